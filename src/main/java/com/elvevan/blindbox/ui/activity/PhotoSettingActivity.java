/*
 * Lets the user turn a photo lock on or off and choose its price. On load, getPrices posts for the
 * price list and stores it in mPrices. Turning the switch on opens a PhotoLockDialog built from
 * that list; picking a price posts is_lock "1" with it, while cancelling turns the switch back
 * off. Turning the switch off posts is_lock "2" with price "0". A failed lock request also turns
 * the switch back off.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.CheckNet;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.UserPhotoSettingApi;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.dialog.PhotoLockDialog;
import com.elvevan.blindbox.ui.dialog.UpLoadTipsDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class PhotoSettingActivity extends AppActivity  {
    private Switch tool_switch;
    private Switch auth_switch;
    private PhotoLockDialog photoLockDialog;
    private UpLoadTipsDialog upLoadTipsDialog;
    /**
     * Price options handed to the lock dialog; null until the price request succeeds.
     */
    private List<String> mPrices;

    // Network check and logging are woven in by the CheckNet and Log aspects.
    @CheckNet
    @Log
    public static void start(Context context,int photo_lock) {
        Intent intent = new Intent(context, PhotoSettingActivity.class);
        intent.putExtra("photo_lock",photo_lock);
        // Starting an activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }




    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_setting;
    }

    @Override
    protected void initView() {
        tool_switch = findViewById(R.id.tool_switch);
        auth_switch = findViewById(R.id.auth_switch);
        // The checked state is set before the listener is attached, so showing a saved lock value
        // of 1 sends no request.
        tool_switch.setChecked(getInt("photo_lock") == 1);
        tool_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                photoLockDialog = new PhotoLockDialog(this,R.style.home_vip_dialog,mPrices);
                photoLockDialog.show();
                photoLockDialog.setPhotoLockListener((price)->{
                    openPhoto(price);
                });
                photoLockDialog.setOnCancelListener((dialog)->{
                    // setChecked(false) fires this same listener with isChecked false, so
                    // cancelling the dialog also runs closePhoto.
                    tool_switch.setChecked(false);
                });
            }else {
                closePhoto();
            }

        });
    }

    @Override
    protected void initData() {
        getPrices();
    }

    private void openPhoto(String price){
        EasyHttp.post(this)
                .api(new UserPhotoSettingApi()
                .setIs_lock("1")
                .setPrice(price))
                .request(new HttpCallback<HttpData<UserPhotoSettingApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserPhotoSettingApi.Bean> result) {
                        toast(result.getMessage());
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Unchecking here also fires the switch listener, which sends a closePhoto
                        // request.
                        tool_switch.setChecked(false);
                    }
                });
    }
    private void closePhoto(){
        EasyHttp.post(this)
                .api(new UserPhotoSettingApi().setIs_lock("2").setPrice("0"))
                .request(new HttpCallback<HttpData<UserPhotoSettingApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserPhotoSettingApi.Bean> result) {

                    }
                });
    }

    private void getPrices(){
        EasyHttp.post(this)
                .api("userattr/photo_lock_price")
                .request(new HttpCallback<HttpData<List<String>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<String>> result) {
                        // Each successful load builds a new list, replacing any earlier one.
                        mPrices = new ArrayList<>();
                        mPrices.addAll(result.getData());
                    }
                });
    }
}
