/*
 * Binds three row types, each registered with its own layout. Dynamic and sound-card rows each get
 * a horizontal RecyclerView filled by a TopHotAdapter over three empty strings. The sound-card row
 * forwards taps on its play icon, with the play and card image views, to a PlaySoundListener set
 * from outside. After the switch, the make-box button is registered as a child click for every row
 * type.
 */
package com.elvevan.blindbox.ui.adapter;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.animation.CustomRotateAnim;
import com.elvevan.blindbox.ui.bean.MineBoxEntity;

import java.util.ArrayList;
import java.util.List;

public class MineBoxAdapter extends BaseMultiItemQuickAdapter<MineBoxEntity, BaseViewHolder> {

    /**
     * These fields are reassigned on each bind, so each one refers to the views of the row bound
     * last.
     */
    private RecyclerView mine_box_hot_rv,mine_dyn_hot_rv, mine_sound_hot_rv;
    private List<String> mList;
    private TopHotAdapter hotAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Must be set through setPlaySoundListener before a sound-card play icon is tapped, because
     * the click handler calls it directly.
     */
    private PlaySoundListener playSoundListener;

    public void  setPlaySoundListener(PlaySoundListener playSoundListener){
        this.playSoundListener = playSoundListener;
    }

    public MineBoxAdapter(List<MineBoxEntity> data) {
        super(data);
        addItemType(MineBoxEntity.MINE_BOX_TYPE,R.layout.item_mine_box);
        addItemType(MineBoxEntity.MINE_BOX_DYN_T,R.layout.item_mine_dyn);
        addItemType(MineBoxEntity.MINE_BOX_TYPE_O,R.layout.item_mine_sound_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineBoxEntity item) {
        if (item == null) return;

        switch (item.itemType){
            case MineBoxEntity.MINE_BOX_DYN_T:

                mine_dyn_hot_rv= helper.getView(R.id.mine_dyn_hot_rv);
                linearLayoutManager=new LinearLayoutManager(mContext);
                //设置布局管理器
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                mine_dyn_hot_rv.setLayoutManager(linearLayoutManager);
                mList = new ArrayList<>();
                // Three empty strings give the horizontal list three placeholder cells.
                for (int i = 0; i < 3; i++) {
                    mList.add("");
                }
                hotAdapter = new TopHotAdapter(R.layout.item_hot_top, mList);
                hotAdapter.openLoadAnimation();
                mine_dyn_hot_rv.setAdapter(hotAdapter);

                break;
            case MineBoxEntity.MINE_BOX_TYPE_O:
                mine_sound_hot_rv= helper.getView(R.id.mine_sound_hot_rv);
                linearLayoutManager=new LinearLayoutManager(mContext);
                //设置布局管理器
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                mine_sound_hot_rv.setLayoutManager(linearLayoutManager);
                mList = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    mList.add("");
                }
                hotAdapter = new TopHotAdapter(R.layout.item_hot_top, mList);
                hotAdapter.openLoadAnimation();
                mine_sound_hot_rv.setAdapter(hotAdapter);
                // The click listener is attached again on each bind, so it captures this row's
                // holder and reports that row's two image views.
                helper.getView(R.id.sound_card_play_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSoundListener.play((ImageView) helper.getView(R.id.sound_card_play_iv),(ImageView) helper.getView(R.id.sound_card_play));
                    }
                });
                break;
        }

        helper.addOnClickListener(R.id.mine_box_make_box);

    }

    // 让 view 无限循环匀速旋转
    private void showAnimation(View view) {
        final CustomRotateAnim rotateAnim = CustomRotateAnim.getCustomRotateAnim();
        // Each cycle lasts 3000 ms. A repeat count of -1 equals Animation.INFINITE, and the linear
        // interpolator keeps the speed constant throughout.
        rotateAnim.setDuration(3000);
        rotateAnim.setRepeatCount(-1);
        rotateAnim.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotateAnim);
    }

    /**
     * Callback for the sound-card play icon. play receives the tapped row's play icon and its
     * sound_card_play image view.
     */
    public interface PlaySoundListener{
        void play(ImageView play,ImageView playCard);
    }
}
