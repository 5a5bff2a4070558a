/*
 * Shows the user's photos with a fixed add tile at position 0 and each later item's
 * file_path_image after it. Later rows show the authentication mark when is_authentication is 1,
 * and a check box otherwise. The box is checked only at the position equal to mIndex.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.UserVideoImgGetApi;
import com.elvevan.blindbox.http.glide.GlideApp;

public class PictureAdapter extends AppAdapter<UserVideoImgGetApi.Bean.PhotoData> {
    /**
     * The position whose check box is checked. Position 0 hides its box, so an mIndex of 0 checks
     * nothing.
     */
    private int mIndex ;
    public PictureAdapter(@NonNull Context context,int index) {
        super(context);
        this.mIndex = index;
    }

    /**
     * Nothing is notified here, so the checked box moves only after the caller refreshes the rows.
     */
    public void setIndex(int index) {
        this.mIndex = index;
    }

    @NonNull
    @Override
    public PictureAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PictureAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {


        /**
         * Java runs these initializers after the super(...) call in the constructor, so the
         * lookups search the item_pictrue layout passed there.
         */
        private final AppCompatImageView ivPictruePhoto = findViewById(R.id.iv_pictrue_photo);
        private final AppCompatImageView ivPictrueIs = findViewById(R.id.iv_pictrue_is);
        private final FrameLayout flPictrueCheck = findViewById(R.id.fl_pictrue_check);
        private final AppCompatCheckBox ivPictrueCheck = findViewById(R.id.iv_pictrue_check);


        private ViewHolder() {
            super(R.layout.item_pictrue);
        }

        @Override
        public void onBindView(int position) {

            UserVideoImgGetApi.Bean.PhotoData mPhotoData = getItem(position);
            // Position 0 ignores its item's image and loads the m_add resource. Both overlay views
            // are hidden so that a recycled row does not keep them.
            if (position == 0) {
                GlideApp.with(getContext())
                        .load(R.mipmap.m_add)
                        .centerCrop()
                        .into(ivPictruePhoto);
                flPictrueCheck.setVisibility(View.GONE);
                ivPictrueIs.setVisibility(View.GONE);
            } else {
                GlideApp.with(getContext())
                        .load(getItem(position).getFile_path_image())
                        .centerCrop()
                        .into(ivPictruePhoto);
                // Authenticated photos show the mark and offer no check box; the others show the
                // check frame.
                if (mPhotoData.getIs_authentication() == 1) {
                    ivPictrueIs.setVisibility(View.VISIBLE);
                    flPictrueCheck.setVisibility(View.GONE);
                } else {
                    ivPictrueIs.setVisibility(View.GONE);
                    flPictrueCheck.setVisibility(View.VISIBLE);
                }
                // With mIndex 2, only position 2 is checked, and rebinding any other row clears
                // its box.
                ivPictrueCheck.setChecked(mIndex == position);

            }


        }
    }
}
