/*
 * Adapter for a grid of user photos built on AppAdapter; each cell loads its image path
 * center-cropped and may show an authentication badge, a selection checkbox and an overflow count.
 * isShow and number together drive a "+N" label on the third cell for photos beyond three, while
 * isDelete switches the checkbox on or off. The setters only store values and notify nothing, so
 * callers must refresh the adapter for already bound cells to change.
 */
package com.elvevan.blindbox.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.UserVideoImgGetApi;
import com.elvevan.blindbox.http.glide.GlideApp;

public class UserPhontAdapter extends AppAdapter<UserVideoImgGetApi.Bean.PhotoData> {
    /**
     * Boxed Boolean that is unboxed only when position 2 is bound, so a null passed to the
     * constructor throws there.
     */
    private Boolean isShow;
    /**
     * The default 1 keeps the checkbox hidden; only the value 2 shows it.
     */
    private int isDelete = 1;
    /**
     * Total photo count for the overflow label; it stays 0 until setType is called, which keeps
     * the label hidden.
     */
    private int number;

    public UserPhontAdapter(Context context, Boolean isShow) {
        super(context);
        this.isShow = isShow;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setType(int number) {
        this.number = number;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new UserPhontAdapter.ViewHolder();
    }

    /**
     * ivSelect and imageSelected are both looked up from the same image_selected ID, so they refer
     * to one view.
     */
    private final class ViewHolder extends AppAdapter<UserVideoImgGetApi.Bean.PhotoData>.ViewHolder {
        private AppCompatImageView ivImageAdd;
        private AppCompatTextView tvImageNumber;
        private ImageView ivSelect;
        private AppCompatImageView ivIsAuth;
        private ImageView imageSelected;

        private ViewHolder() {
            super(R.layout.item_image_add);
            ivImageAdd = findViewById(R.id.iv_image_add);
            ivSelect = findViewById(R.id.image_selected);
            tvImageNumber = findViewById(R.id.tv_image_number);
            ivIsAuth = findViewById(R.id.iv_is_auth);
            imageSelected = findViewById(R.id.image_selected);
        }
        private void initView() {
        }
        @Override
        public void onBindView(int position) {
            // Hiding the label first on every bind stops a recycled cell from keeping an overflow
            // count from the third position.
            tvImageNumber.setVisibility(View.GONE);
            if (position == 2 && isShow) {
                // Example: number 7 puts "+ 4" on the third cell; with 3 or fewer photos the label
                // stays hidden.
                if (number > 3) {
                    tvImageNumber.setVisibility(View.VISIBLE);
                    tvImageNumber.setText("+ " + (number - 3));
                }
            }

            if (getItem(position).getIs_authentication() == 1) {
                ivIsAuth.setVisibility(View.VISIBLE);
            } else {
                ivIsAuth.setVisibility(View.GONE);
            }

            if (isDelete==2){
                ivSelect.setVisibility(View.VISIBLE);
            }else{
                ivSelect.setVisibility(View.GONE);
            }

            // The checkbox image follows each item's is_selected flag even while hidden, so
            // switching isDelete to 2 and refreshing shows the current selections.
            if (getItem(position).isIs_selected()){
                ivSelect.setImageResource(R.mipmap.checkbox_checked_ic);
            }else {
                ivSelect.setImageResource(R.mipmap.compound_normal_ic);
            }
            UserVideoImgGetApi.Bean.PhotoData photoData = getItem(position);
            GlideApp.with(getContext())
                    .load(photoData.getFile_path_image())
                    .centerCrop()
                    .into(ivImageAdd);
        }
    }
}
