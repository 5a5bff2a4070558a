/*
 * Binds the user's activity posts: title, time, tag, open count and creation time, plus a
 * NineImageLayout picture grid. On each bind a new anonymous NineImageAdapter is attached, and it
 * reads that row's image URL list. It loads each picture, and when the post has exactly one
 * picture it also hands the bitmap's natural size to the layout. Tapping a picture opens the
 * preview at that index, and the row's more button is forwarded to the adapter's child-click
 * listener.
 */
package com.elvevan.blindbox.ui.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.ui.activity.ImagePreviewActivity;
import com.elvevan.blindbox.ui.bean.MineActivesBean;
import com.elvevan.blindbox.widget.NineImageLayout;

import java.util.List;

public class MineActivesAdapter extends BaseQuickAdapter<MineActivesBean.DataBean, BaseViewHolder> {

    /**
     * Refers to the grid of whichever row was bound last, because every convert call reassigns it.
     */
    private NineImageLayout nilActivityNineImage;

    public MineActivesAdapter(int layoutResId, @Nullable List<MineActivesBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineActivesBean.DataBean item) {
        if (item == null) return;

        helper.setText(R.id.actives_title, item.getAct_theme())
                .setText(R.id.actives_time, item.getAct_time())
                .setText(R.id.actives_tag, item.getAct_other())
                .setText(R.id.mine_actives_open_num, "" + item.getOpen_nums())
                .setText(R.id.mine_actives_time, TimeUtils.millis2String(item.getCreatetime() * 1000L));

        nilActivityNineImage = (NineImageLayout) helper.getView(R.id.nil_activity_nine_image);
        // The async bitmap callback uses this final local copy. By the time the bitmap arrives,
        // the field may already point at another row's grid.
        final NineImageLayout rowNineImage = nilActivityNineImage;

        // An empty URL list only hides the grid; a new adapter is attached only when there are
        // pictures.
        if (item.getImages_url().isEmpty()) {
            nilActivityNineImage.setVisibility(View.GONE);
        } else {
            nilActivityNineImage.setVisibility(View.VISIBLE);

            nilActivityNineImage.setAdapter(new NineImageAdapter() {
                @Override
                public int getItemCount() {
                    // Reads the list through the captured item on each call rather than from a
                    // copy taken at bind time.
                    return item.getImages_url().size();
                }

                @Override
                public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, int itemLayoutId) {
                    return layoutInflater.inflate(R.layout.item_img_layout, viewGroup, false);
                }

                @Override
                public void bindView(View itemView, int position) {
                    ImageView imageView = itemView.findViewById(R.id.iv_image_show_image);

                    GlideApp.with(mContext)
                            .load(item.getImages_url().get(position))
                            .into(imageView);

                    // With a single picture, the bitmap is loaded only to pass its width and
                    // height to setSingleImage. The view keeps the image from the first load
                    // above.
                    if (item.getImages_url().size() == 1) {
                        GlideApp.with(mContext)
                                .asBitmap()
                                .load(item.getImages_url().get(position))
                                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.dp_10))))
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        int width = resource.getWidth();
                                        int height = resource.getHeight();
                                        rowNineImage.setSingleImage(width, height, imageView);
                                    }
                                });
                    } else {
                        // Two or more pictures are center-cropped with corners rounded by the
                        // dp_10 dimension and placed straight into their cells.
                        GlideApp.with(mContext)
                                .load(item.getImages_url().get(position))
                                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.dp_10))))
                                .into(imageView);
                    }
                }

                @Override
                public void OnItemClick(int position, View view) {
                    super.OnItemClick(position, view);
                    // Passes the post's whole URL list with the tapped index, so the preview opens
                    // at the tapped picture.
                    ImagePreviewActivity.start(mContext, item.getImages_url(), position);
                }
            });

        }

        helper.addOnClickListener(R.id.actives_list_more);
    }
}
