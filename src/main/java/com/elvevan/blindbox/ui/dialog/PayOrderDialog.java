/*
 * A bottom-anchored, full-width dialog that confirms a payment. It shows the price string given to
 * the constructor and, on creation, requests the wallet balance through WalletInfoApi. A
 * successful reply is written to the balance view and also cached, money and score, in
 * SpConfigUtils. The pay button only forwards to PayOrderListener and leaves closing to the
 * caller. The dialog implements LifecycleOwner so that EasyHttp.post can take it as the owner of
 * the request.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.CardConfig;
import com.elvevan.blindbox.http.api.WalletInfoApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.bean.CouponInfoBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.List;

public class PayOrderDialog extends Dialog implements LifecycleOwner {
    private ImageView confirm_pay_close;
    private TextView pay_total_price;
    private TextView confirm_pay_wechat_tip;
    private TextView confirm_order_type_coupon;
    private TextView mine_wall;
    private Button order_pay;
    private RelativeLayout confirm_order_coupon_rl;
    /**
     * Returned by getLifecycle, which is what lets EasyHttp.post(this) accept the dialog as a
     * lifecycle owner.
     */
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);
    private PayOrderListener payOrderListener;
    private String orderNo;
    private String orderId;
    private OnPlaceOrderCouponListener onPlaceOrderCouponListener;
    private List<CouponInfoBean.DataBean> coupons ;
    private int totalPrice = 0;
    private String total;
    private Context context;
    /**
     * The one-argument constructor keeps this "0" and leaves context null.
     */
    private String price = "0";

    public PayOrderDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The only constructor that sets context and price.
     */
    public PayOrderDialog(@NonNull Context context, int themeResId,String price) {
        super(context, themeResId);
        this.context = context;
        this.price = price;
    }


    public void setOnPlaceOrderCouponListener(OnPlaceOrderCouponListener onPlaceOrderCouponListener) {
        this.onPlaceOrderCouponListener = onPlaceOrderCouponListener;
    }


    public void setPayOrderListener(PayOrderListener payOrderListener) {
        this.payOrderListener = payOrderListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_pay);
        pay_total_price = findViewById(R.id.pay_total_price);
        mine_wall = findViewById(R.id.mine_wall);
        confirm_pay_close = findViewById(R.id.confirm_pay_close);
        order_pay = findViewById(R.id.order_pay);
        confirm_pay_wechat_tip = findViewById(R.id.confirm_pay_wechat_tip);
        confirm_order_coupon_rl = findViewById(R.id.confirm_order_coupon_rl);
        confirm_order_type_coupon = findViewById(R.id.confirm_order_type_coupon);

        // The price string is shown exactly as passed; no currency sign or formatting is added
        // here.
        pay_total_price.setText(price);

        confirm_pay_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // pay() does not dismiss the dialog; the listener must be set before this tap and decides
        // when to close.
        order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrderListener.pay();
            }
        });

        // CardConfig.isVis is read once per onCreate. INVISIBLE rather than GONE keeps the tip's
        // space, so the layout does not shift.
        if (CardConfig.isVis){
            confirm_pay_wechat_tip.setVisibility(View.VISIBLE);
        }else {
            confirm_pay_wechat_tip.setVisibility(View.INVISIBLE);
        }

        // Fired from onCreate, so the balance request starts as soon as the dialog is created by
        // show().
        getUserProperty();

        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width=WindowManager.LayoutParams.MATCH_PARENT;
        // Bottom gravity plus MATCH_PARENT width makes the dialog sit as a full-width sheet at the
        // screen's bottom.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

    }

    /**
     * On success, the returned money is shown and cached along with score. onFail is empty, so on
     * failure the balance view keeps whatever text the layout gives it.
     */
    private void getUserProperty() {
        EasyHttp.post(this).api(new WalletInfoApi()).request(new OnHttpListener<HttpData<WalletInfoApi.Bean>>() {
            @Override
            public void onSucceed(HttpData<WalletInfoApi.Bean> result) {
                // The null guard skips both the view update and the SpConfigUtils writes, so a
                // reply without data leaves the cached values unchanged.
                if (result != null && result.getData() !=null){
                    mine_wall.setText(result.getData().getMoney());
                    SpConfigUtils.setUserDiamond(result.getData().getMoney());
                    SpConfigUtils.setUserInte(result.getData().getScore());
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }


    public interface OnPlaceOrderCouponListener {
        void couponList();
    }

    public interface PayOrderListener{
        void pay();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }
}
