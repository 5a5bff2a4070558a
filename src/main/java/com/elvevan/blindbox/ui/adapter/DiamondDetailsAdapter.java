/*
 * Renders the rows of the diamond account ledger. convert shows the amount signed and coloured by
 * record_mode, the formatted creation time, and a label chosen by record_type. The type string,
 * set through setType, is read only for code 21, where it decides between the spending label and
 * the income label.
 */
package com.elvevan.blindbox.ui.adapter;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.bean.DiamondDetailsBean;

import java.util.List;

/**
 * 钻石收益账户明细
 */
public class DiamondDetailsAdapter extends BaseQuickAdapter<DiamondDetailsBean.DataBean, BaseViewHolder> {

    /**
     * The caller is expected to set this through setType before rows bind. Code 21 calls
     * type.equals, so a null type makes that row's bind throw NullPointerException.
     */
    private String type;

    public DiamondDetailsAdapter(int layoutResId, List<DiamondDetailsBean.DataBean> data) {
        super(layoutResId, data);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiamondDetailsBean.DataBean item) {
        if (item == null) {
            // A null item returns before any view is set, so the row keeps whatever it last
            // showed.
            return;
        }
        // record_mode 1 counts as income, shown with "+" in the color_df5bef colour. Every other
        // mode counts as outgoing, shown with "-" in color_377ac8. For example, mode 1 with price
        // 50 shows "+50", and mode 2 with price 50 shows "-50".
        if (item.getRecord_mode() == 1) {
            helper.setText(R.id.diamond_detail_money_tv, "+" + item.getRecord_price());
            helper.setTextColor(R.id.diamond_detail_money_tv, mContext.getResources().getColor(R.color.color_df5bef));
        } else {
            helper.setText(R.id.diamond_detail_money_tv, "-" + item.getRecord_price());
            helper.setTextColor(R.id.diamond_detail_money_tv, mContext.getResources().getColor(R.color.color_377ac8));
        }
        // createtime is scaled from seconds to milliseconds, and the full time is formatted with
        // TimeUtils' default pattern.
        helper.setText(R.id.diamond_detail_time_tv, TimeUtils.millis2String(item.getCreatetime() * 1000L));
        // Maps server record_type codes to labels. Codes with no case here, such as 19, clear the
        // type text.
        switch (item.getRecord_type()) {
            case 1:
                helper.setText(R.id.diamond_detail_type_tv, "充值钻石");
                break;
            case 2:
                helper.setText(R.id.diamond_detail_type_tv, "积分兑换钻石");
                break;
            case 3:
                helper.setText(R.id.diamond_detail_type_tv, "购买礼物");
                break;
            case 4:
                helper.setText(R.id.diamond_detail_type_tv, "砸金蛋");
                break;
            case 5:
                helper.setText(R.id.diamond_detail_type_tv, "买道具");
                break;
            case 6:
                helper.setText(R.id.diamond_detail_type_tv, "收到礼物");
                break;
            case 7:
                helper.setText(R.id.diamond_detail_type_tv, "积分提现");
                break;
            case 8:
                helper.setText(R.id.diamond_detail_type_tv, "管理调整");
                break;
            case 9:
                helper.setText(R.id.diamond_detail_type_tv, "购买VIP");
                break;
            case 10:
                helper.setText(R.id.diamond_detail_type_tv, "语音通话消费");
                break;
            case 11:
                helper.setText(R.id.diamond_detail_type_tv, "邀请用户充值提成");
                break;
            case 12:
                helper.setText(R.id.diamond_detail_type_tv, "钻石许愿");
                break;
            case 13:
                helper.setText(R.id.diamond_detail_type_tv, "陪玩订单");
                break;
            case 14:
                helper.setText(R.id.diamond_detail_type_tv, "开启星球");
                break;
            case 15:
                helper.setText(R.id.diamond_detail_type_tv, "购买红娘");
                break;
            case 16:
                helper.setText(R.id.diamond_detail_type_tv, "购买道具卡");
                break;
            case 17:
                helper.setText(R.id.diamond_detail_type_tv, "用户真颜认证奖励");
                break;
            case 18:
                helper.setText(R.id.diamond_detail_type_tv, "会长兑换公会流水");
                break;
            case 20:
                helper.setText(R.id.diamond_detail_type_tv, "平台文字聊天补贴");
                break;
            case 21:
                // The same record code is labelled according to the account being viewed. With
                // type "diamond", code 21 reads as text-chat spending. Any other type string reads
                // it as text-chat income.
                if (type.equals("diamond")) {
                    helper.setText(R.id.diamond_detail_type_tv, "文字聊天消费");
                } else {
                    helper.setText(R.id.diamond_detail_type_tv, "文字聊天收入");
                }
                break;
            default:
                helper.setText(R.id.diamond_detail_type_tv, "");
                break;
        }
    }
}
