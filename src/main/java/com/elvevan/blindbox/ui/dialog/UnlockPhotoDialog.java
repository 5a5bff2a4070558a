/*
 * Builds a centered dialog that offers to unlock a photo album, either by paying a price or by
 * opening VIP, and shows a circular avatar. The constructor must run first because it inflates the
 * layout that setPrice and setAvatar write into. Callers then chain setPrice, setAvatar and
 * setListener. Taps are routed by view id. The close icon dismisses directly, while the two action
 * buttons only notify the listener, which decides whether to close the dialog.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.action.ToastAction;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.hjq.base.BaseDialog;

/**
 * 解锁相册
 */
public class UnlockPhotoDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements ToastAction {

        private AppCompatImageView ivUnlockPhotoAvatar;
        private AppCompatTextView tvUnlockPhotoCommit;
        private AppCompatTextView tvUnlockPhotoVip;
        private AppCompatImageView ivRealCertificationClose;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_unlock_photo);
            setGravity(Gravity.CENTER);
            tvUnlockPhotoCommit = findViewById(R.id.tv_unlock_photo_commit);
            tvUnlockPhotoVip = findViewById(R.id.tv_unlock_photo_vip);
            ivRealCertificationClose = findViewById(R.id.iv_real_certification_close);
            ivUnlockPhotoAvatar = findViewById(R.id.iv_unlock_photo_avatar);
            // Clicks are registered by resource id rather than through the fields, which is why
            // onClick switches on view.getId(). The avatar is not registered, so tapping it does
            // nothing.
            setOnClickListener(R.id.tv_unlock_photo_commit, R.id.tv_unlock_photo_vip, R.id.iv_real_certification_close);

        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setPrice(CharSequence price){
            // The price is put in front of fixed text, so setPrice("30") shows 30钻石解锁查看. A null
            // price shows null钻石解锁查看, because Java string concatenation turns null into that word.
            tvUnlockPhotoCommit.setText(price+ "钻石解锁查看");
            return this;
        }
        public Builder setAvatar(String url) {
            // Glide loads the image asynchronously, tied to the host activity. MultiTransformation
            // applies the transforms in order: CenterCrop first fills the view bounds, then
            // CircleCrop cuts a circle from that result.
            GlideApp.with(getActivity())
                    .load(url)
                    .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                    .into(ivUnlockPhotoAvatar);

            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // The close icon dismisses without telling the listener. The commit and VIP taps leave
            // the dialog open unless the listener closes it, and do nothing when no listener is
            // set.
            switch (view.getId()) {
                case R.id.iv_real_certification_close:
                    dismiss();
                    break;
                case R.id.tv_unlock_photo_commit:
                    if (mListener != null) {
                        mListener.onLock(getDialog());
                    }
                    break;
                case R.id.tv_unlock_photo_vip:
                    if (mListener != null) {
                        mListener.onOpenVip(getDialog());

                    }
                    break;
                default:
                    break;
            }

        }


    }

    public interface OnListener {

        void onLock(BaseDialog dialog);

        void onOpenVip(BaseDialog dialog);

    }

}
