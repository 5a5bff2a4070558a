/*
 * Shows one of two share pages, chosen by the "Type" argument set in newInstance. Type "1" shows
 * the invite-code image and a QR code, and type "2" hides the QR code and shows the link image.
 * For type "1" it also fetches the invite URL, gives it to the host ShareActivity and draws the
 * URL as a QR code. Any other type leaves the views as the layout defines them.
 */
package com.elvevan.blindbox.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.blankj.utilcode.util.SizeUtils;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.app.AppFragment;
import com.elvevan.blindbox.http.api.ShareApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.activity.ShareActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class ShareFragment extends AppFragment<ShareActivity> {

    private AppCompatImageView ivStareImage;
    private AppCompatImageView ivStareQrCode;

    /**
     * Stores the share type under "Type", the key that initData switches on.
     */
    @Log
    public static ShareFragment newInstance(String type) {
        ShareFragment fragment = new ShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share;
    }

    @Override
    protected void initView() {
        ivStareImage = findViewById(R.id.iv_stare_image);
        ivStareQrCode = findViewById(R.id.iv_stare_qr_code);
    }

    @Override
    protected void initData() {
        switch (getString("Type")) {
            // The invite request starts first. The image and QR visibility are set at once, but
            // the QR bitmap appears only after the response.
            case "1":
                getMyIninvite();
                ivStareImage.setImageResource(R.mipmap.share_code_ic);
                ivStareQrCode.setVisibility(View.VISIBLE);
                break;
            case "2":
                ivStareQrCode.setVisibility(View.GONE);
                ivStareImage.setImageResource(R.mipmap.share_url_ic);
                break;
            default:
                break;
        }
    }

    private void getMyIninvite() {
        EasyHttp.post(this).api(new ShareApi())
                .request(new HttpCallback<HttpData<ShareApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ShareApi.Bean> data) {
                        // Passes the invite URL to the host activity through setShare.
                        getAttachActivity().setShare(data.getData().getInvite_url());
                        // The QR code is built from the same invite URL inside a posted task and
                        // placed in the QR view. Its size is 100 dp converted to pixels, e.g. 300
                        // px on a screen with density 3.
                        post(() -> {
                            Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(data.getData().getInvite_url(), SizeUtils.dp2px(100));
                            ivStareQrCode.setImageBitmap(bitmap);
                        }, 0);
                    }
                });
    }
}
