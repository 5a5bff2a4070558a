/*
 * Lists each prop card with its use, its current price and its original price, all read from the
 * static CardConfig fields that HomeActivity fills from the card-config request. The cue card
 * shows only its price.
 */
package com.elvevan.blindbox.ui.activity;

import android.widget.TextView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.app.CardConfig;

/**
 * 道具卡说明：各卡用途和当前价格（CardConfig）
 */
public final class CardExplainActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_explain;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setCard(R.id.tv_card_explain_magic, "宇宙星球", "开启全网活跃的ta", CardConfig.magic_card, CardConfig.magic_card_prime);
        setCard(R.id.tv_card_explain_city, "同城星球", "开启同城的星球，开启失败不扣除钻石", CardConfig.city_card, CardConfig.city_card_prime);
        setCard(R.id.tv_card_explain_location, "定位星球", "切换城市，开启指定城市的星球", CardConfig.location_card, CardConfig.location_card_prime);
        setCard(R.id.tv_card_explain_perspective, "透视卡", "开启前查看星球主人的资料，开启享8折", CardConfig.perspective_card, CardConfig.perspective_card_prime);
        this.<TextView>findViewById(R.id.tv_card_explain_cue).setText("提示卡：" + CardConfig.cue_card + "钻/次");
    }

    private void setCard(int id, String name, String use, String price, String primePrice) {
        TextView textView = findViewById(id);
        // Builds two lines; for example, price "80" and primePrice "100" give "name：use" followed
        // by "80钻/次（原价100钻/次）".
        textView.setText(name + "：" + use + "\n" + price + "钻/次（原价" + primePrice + "钻/次）");
    }
}
