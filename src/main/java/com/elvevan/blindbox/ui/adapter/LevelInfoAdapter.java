/*
 * Lists level thresholds. Each row shows the minimum experience for a level and that level's
 * badge, taken from the wealth set or the charm set according to the type string.
 */
package com.elvevan.blindbox.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.ui.bean.LevelInfoBean;

import java.util.List;

public class LevelInfoAdapter extends BaseQuickAdapter<LevelInfoBean.LevelinfoBean, BaseViewHolder> {
    private String type;
    public LevelInfoAdapter(int layoutResId, @Nullable List<LevelInfoBean.LevelinfoBean> data,String type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, LevelInfoBean.LevelinfoBean item) {
        if(item == null) return;
        // Concatenating with an empty string turns the number into text; passing the int alone
        // would select the string-resource overload of setText.
        helper.setText(R.id.tv_my_grade_num,""+item.getMin_needexp());

        // Any type other than "wealth", including a misspelling, falls through to the charm
        // badges.
        if(type.equals("wealth")){
            helper.setImageResource(R.id.iv_my_grade_img, ConstantUtils.getWealth(""+item.getLevel()));
        }else{
            helper.setImageResource(R.id.iv_my_grade_img, ConstantUtils.getCharm(""+item.getLevel()));
        }

    }
}
