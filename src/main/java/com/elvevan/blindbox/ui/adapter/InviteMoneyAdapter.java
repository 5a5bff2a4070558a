/*
 * Binds income history rows, each with a label, a formatted time and a plus-signed amount. The
 * type string given at construction decides how every row is labelled. With "all", the numeric
 * record type maps to a fixed Chinese label and the row shows record_price. With "box", "voice" or
 * "video", the label is built around the other user's nickname and the row shows amount. Any other
 * type string binds nothing.
 */
package com.elvevan.blindbox.ui.adapter;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.http.api.InviteMoneyInfoApi;

import java.util.List;

public class InviteMoneyAdapter extends BaseQuickAdapter<InviteMoneyInfoApi.Bean.ListDTO.DataDTO, BaseViewHolder> {
    /**
     * Fixed for the adapter's lifetime and compared with equals on every bind.
     */
    private String type;

    public InviteMoneyAdapter(List<InviteMoneyInfoApi.Bean.ListDTO.DataDTO> data, String type) {
        super(R.layout.item_soubrette_invite, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteMoneyInfoApi.Bean.ListDTO.DataDTO item) {
        if (item == null) return;

        // Only record types 14, 2, 6, 7, 8 and 10 are labelled. Any other code sets none of the
        // three views, so a recycled row keeps the text it showed before.
        if(type.equals("all")){
            if(item.getRecord_type() == 14){
                // createtime is in seconds. The 1000L literal makes the product a long before
                // millis2String formats it, so 2000000000 seconds becomes 2000000000000 ms instead
                // of passing the int limit of 2147483647.
                helper.setText(R.id.action_tv,"被拆盒收入").
                        setText(R.id.time_tv,TimeUtils.millis2String(item.getCreatetime()* 1000L)).
                        setText(R.id.money_tv,"+"+item.getRecord_price());
            }else if(item.getRecord_type() == 2){
                helper.setText(R.id.action_tv,"积分兑换钻石").
                        setText(R.id.time_tv,TimeUtils.millis2String(item.getCreatetime()* 1000L)).
                        setText(R.id.money_tv,"+"+item.getRecord_price());
            }else if(item.getRecord_type() == 6){
                helper.setText(R.id.action_tv,"收到礼物").
                        setText(R.id.time_tv,TimeUtils.millis2String(item.getCreatetime()* 1000L)).
                        setText(R.id.money_tv,"+"+item.getRecord_price());
            }else if(item.getRecord_type() == 7){
                helper.setText(R.id.action_tv,"积分提现").
                        setText(R.id.time_tv,TimeUtils.millis2String(item.getCreatetime()* 1000L)).
                        setText(R.id.money_tv,"+"+item.getRecord_price());
            }else if(item.getRecord_type() == 8){
                helper.setText(R.id.action_tv,"管理调整").
                        setText(R.id.time_tv,TimeUtils.millis2String(item.getCreatetime()* 1000L)).
                        setText(R.id.money_tv,"+"+item.getRecord_price());
            }else if(item.getRecord_type() == 10){
                helper.setText(R.id.action_tv,"通话收入").
                        setText(R.id.time_tv,TimeUtils.millis2String(item.getCreatetime()* 1000L)).
                        setText(R.id.money_tv,"+"+item.getRecord_price());
            }
        }else if (type.equals("box")){
            // These three types read getAmount rather than getRecord_price and splice the nickname
            // into the label.
            helper.setText(R.id.action_tv,"被"+item.getNickname()+"拆盒收入").
                    setText(R.id.time_tv,TimeUtils.millis2String(item.getCreatetime()* 1000L)).
                    setText(R.id.money_tv,"+"+item.getAmount());
        }else if (type.equals("voice")){
            helper.setText(R.id.action_tv,"和"+item.getNickname()+"语音通话收入").
                    setText(R.id.time_tv,TimeUtils.millis2String(item.getCreatetime()* 1000L)).
                    setText(R.id.money_tv,"+"+item.getAmount());
        }else if (type.equals("video")){
            helper.setText(R.id.action_tv,"和"+item.getNickname()+"视频通话收入").
                    setText(R.id.time_tv,TimeUtils.millis2String(item.getCreatetime()* 1000L)).
                    setText(R.id.money_tv,"+"+item.getAmount());
        }

    }
}
