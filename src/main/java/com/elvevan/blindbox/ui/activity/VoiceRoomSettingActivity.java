/*
 * Loads a voice room's settings from the server, lets the user edit the name, password, tag, type
 * and cover, and posts them back. Every resume calls getRoomInfo, which refreshes the notice and
 * background URL, fills the edit fields on the first load only, and asks getRoomType for the type
 * list while the adapter is still empty. getRoomType preselects the room's current type and
 * records its position in TypeIndex, which item taps then move. Tapping the cover runs image
 * selection, then cropping, then upload, and keeps the returned path in ImagePath. The right
 * button saves, with the new cover only if an upload succeeded.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.CheckNet;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.UpdateImageApi;
import com.elvevan.blindbox.http.api.VoiceRoomInfoApi;
import com.elvevan.blindbox.http.api.VoiceRoomManageApi;
import com.elvevan.blindbox.http.api.VoiceRoomTypeApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.ui.adapter.VoiceRoomTypeAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.model.FileContentResolver;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.ClearEditText;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 语音房间设置
 */
public class VoiceRoomSettingActivity extends AppActivity
        implements BaseAdapter.OnItemClickListener{

    private SettingBar sbRoomSettingBackground,sbRoomSettingBlacklist,
            sbRoomSettingNotice;
    private RecyclerView rvRoomSettingType;
    private ClearEditText etRoomSettingName,etRoomSettingPwd,etRoomSettingTag;
    private AppCompatImageView ivRoomSettingCover;

    private VoiceRoomTypeAdapter mRoomTypeAdapter;

    /**
     * Adapter position of the selected room type; starts at 0, is set by getRoomType and
     * onItemClick, and supplies the type id sent on save.
     */
    private int TypeIndex = 0;

    /** Set once the editable fields have been filled from the server. */
    private boolean mInfoLoaded = false;

    /**
     * mRoomBackGroundUrl and mNotice are refreshed on every getRoomInfo and handed to the
     * background and notice screens; ImagePath stays empty until a cover upload succeeds, then
     * holds the server's short url that setManageRoom sends.
     */
    private String mRoomBackGroundUrl = "",ImagePath = "",mNotice = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_room_setting;
    }

    @Override
    protected void initView() {
        etRoomSettingName = findViewById(R.id.et_room_setting_name);
        etRoomSettingPwd = findViewById(R.id.et_room_setting_pwd);
        sbRoomSettingBackground = findViewById(R.id.sb_room_setting_background);
        sbRoomSettingBlacklist = findViewById(R.id.sb_room_setting_blacklist);
        sbRoomSettingNotice = findViewById(R.id.sb_room_setting_notice);
        rvRoomSettingType = findViewById(R.id.rv_room_setting_type);
        ivRoomSettingCover = findViewById(R.id.iv_room_setting_cover);

        mRoomTypeAdapter = new VoiceRoomTypeAdapter(this);
        mRoomTypeAdapter.setOnItemClickListener(this);
        rvRoomSettingType.setAdapter(mRoomTypeAdapter);
        etRoomSettingTag = findViewById(R.id.et_room_setting_tag);
        // All four views route to onClick, which tells them apart by identity.
        setOnClickListener(sbRoomSettingBackground,sbRoomSettingBlacklist,
                sbRoomSettingNotice,ivRoomSettingCover);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not just on first open, so returning from the background,
        // notice or blacklist screens reloads mNotice and mRoomBackGroundUrl from the server. The
        // fields are filled only on the first load.
        getRoomInfo();
    }

    @Override
    public void onRightClick(View view) {
        // While the type list has not loaded the adapter count is 0, so TypeIndex 0 fails this
        // check and nothing is saved; setManageRoom therefore only reads a position the adapter
        // has.
        if (TypeIndex >= mRoomTypeAdapter.getItemCount()){
            return;
        }
        // Chooses the overload: without an uploaded cover the request leaves room_image unset.
        if (ImagePath.isEmpty()){
            setManageRoom();
        }else {
            setManageRoom(ImagePath);
        }
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view == sbRoomSettingBackground){
            // The room id comes from the intent extra set in start; the cached URL and notice are
            // passed so those screens open with current values.
            VoiceRoomBackgroundActivity.start(getContext(),getString("id"),mRoomBackGroundUrl);
        }else if (view == sbRoomSettingBlacklist){
            VoiceRoomBlackListActivity.start(getContext(),getString("id"));
        }else if (view == sbRoomSettingNotice){
            VoiceRoomNoticeActivity.start(getContext(),getString("id"),mNotice);
        }else if (view == ivRoomSettingCover){
            // Only the first selected file is used and goes straight to cropping.
            ImageSelectActivity.start(this, new ImageSelectActivity.OnPhotoSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    cropImageFile(new File(data.get(0)));
                }
            });
        }
    }

    /**
     * 跳转到语音房间设置
     */
    @CheckNet
    @Log
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, VoiceRoomSettingActivity.class);
        intent.putExtra("id",id);
        // Starting an activity from a non-Activity context needs a new task, so the flag is added
        // only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 获取房间信息
     */
    private void getRoomInfo(){
        EasyHttp.post(this)
                .api(new VoiceRoomInfoApi()
                .setRoom_id(getString("id")))
                .request(new HttpCallback<HttpData<VoiceRoomInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<VoiceRoomInfoApi.Bean> data) {
                        // Only the response wrapper is null-checked; getData() is used as
                        // returned.
                        if (data != null){
                            mRoomBackGroundUrl = data.getData().getRoom_background_url();
                            // A null notice keeps the previous value, while the background URL is
                            // overwritten whatever the server sends.
                            if (data.getData().getRoom_notice() != null){
                                mNotice = data.getData().getRoom_notice();
                            }
                            // Filling the fields only once keeps later resumes from overwriting
                            // edits the user has typed but not yet saved.
                            if (!mInfoLoaded){
                                mInfoLoaded = true;
                                etRoomSettingName.setText(data.getData().getRoom_name());
                                etRoomSettingTag.setText(data.getData().getRoom_tag());
                                // A stored password of 0 leaves the field empty; on save an empty
                                // field is sent back as "0", so the two ends agree.
                                if (data.getData().getRoom_password() != 0){
                                    etRoomSettingPwd.setText(String.valueOf(data.getData().getRoom_password()));
                                }
                                GlideApp.with(getContext())
                                        .load(data.getData().getRoom_image())
                                        .transform(new MultiTransformation<>(
                                                new CenterCrop(),
                                                new RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_10))))
                                        .into(ivRoomSettingCover);
                            }
                            // The type list is fetched once; the current type name is passed so it
                            // can be marked selected.
                            if (mRoomTypeAdapter.getItemCount() == 0){
                                getRoomType(data.getData().getRoom_type_name());
                            }
                        }
                    }
                });
    }

    /**
     * 设置房间
     */
    private void setManageRoom(){
        String Pwd = "";
        // Empty input becomes "0", the same value that getRoomInfo treats as no password; any
        // other text is sent unchanged.
        if (etRoomSettingPwd.getText().toString().equals("")){
            Pwd = "0";
        }else {
            Pwd = etRoomSettingPwd.getText().toString();
        }
        // The type id is read from the adapter item at TypeIndex, which onRightClick has checked
        // is in range.
        EasyHttp.post(this)
                .api(new VoiceRoomManageApi()
                        .setRoom_id(getString("id"))
                        .setRoom_name(etRoomSettingName.getText().toString())
                        .setRoom_tag(etRoomSettingTag.getText().toString())
                        .setRoom_password(Pwd)
                        .setRoom_type_id(mRoomTypeAdapter.getItem(TypeIndex).getId().toString()))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // On success the user sees a confirmation and the screen closes.
                        if (data != null){
                            toast("设置成功");
                            finish();
                        }
                    }
                });
    }
    /**
     * 设置房间
     */
    private void setManageRoom(String imagePath){
        String Pwd = "";
        if (etRoomSettingPwd.getText().toString().equals("")){
            Pwd = "0";
        }else {
            Pwd = etRoomSettingPwd.getText().toString();
        }
        // Same request as the overload above, plus the uploaded cover path.
        EasyHttp.post(this)
                .api(new VoiceRoomManageApi()
                        .setRoom_id(getString("id"))
                        .setRoom_name(etRoomSettingName.getText().toString())
                        .setRoom_tag(etRoomSettingTag.getText().toString())
                        .setRoom_password(Pwd)
                        .setRoom_type_id(mRoomTypeAdapter.getItem(TypeIndex).getId().toString())
                        .setRoom_image(imagePath))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data != null){
                            toast("设置成功");
                            finish();
                        }
                    }
                });
    }

    /**
     * 更换封面
     */
    private void updateCropImage(File file, boolean cropSuggest) {
        // The file is uploaded under the "roomcover" event; on success the preview shows the new
        // cover at once, but the room only changes when the user saves.
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setImage(file)
                        .setEvent("roomcover"))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                        // The short url is kept for the save request, while the fullurl from the
                        // same response is what Glide loads for the preview.
                        ImagePath = data.getData().getUrl();
                        GlideApp.with(getActivity())
                                .load(data.getData().getFullurl())
                                .transform(new MultiTransformation<>(
                                        new CenterCrop(),
                                        new RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_10))))
                                .into(ivRoomSettingCover);
                    }
                });
    }
    /**
     * Cropping is fixed at a 1:1 aspect ratio, matching the center-cropped square preview.
     */
    private void cropImageFile(File inputFile) {
                // 启动图片裁剪界面
                ImageCropActivity.start(this, inputFile, 1, 1, new ImageCropActivity.OnCropListener() {

                    @Override
                    public void onSucceed(Uri imageUri, String imagePath) {
                        File outputFile;
                        // From Android Q a content Uri may not map to a file path, so it is
                        // wrapped in FileContentResolver; older versions convert the Uri to a
                        // File, and if it cannot be parsed the raw string is used as a path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            outputFile = new FileContentResolver(getActivity(), imageUri, imagePath);
                        } else {
                            try {
                                outputFile = new File(new URI(imageUri.toString()));
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                                outputFile = new File(imageUri.toString());
                            }
                        }
                        // 更换封面
                        updateCropImage(outputFile, true);
                    }

                    // If cropping fails, the original uncropped file is uploaded instead.
                    @Override
                    public void onError(String message) {
                        // 不进行裁剪就更换封面
                        updateCropImage(inputFile, false);
                    }
                });
    }
    /**
     * 获取房间分类
     */
    private void getRoomType(String name) {
        EasyHttp.post(this)
                .api(new VoiceRoomTypeApi())
                .request(new HttpCallback<HttpData<List<VoiceRoomTypeApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<VoiceRoomTypeApi.Bean>> data) {
                        // Items are copied into a new list before their selection flags are set
                        // and the list is given to the adapter.
                        List<VoiceRoomTypeApi.Bean> list = new ArrayList<>();
                        list.addAll(data.getData());
                        // Marks only the item whose name matches the room's type; for example
                        // types [A, B, C] with name "B" give TypeIndex 1 with B selected and A, C
                        // cleared.
                        for (int i = 0; i < list.size(); i++) {
                            if (name.equals(list.get(i).getName())){
                                TypeIndex = i;
                                list.get(i).setSelected(true);
                            }else {
                                list.get(i).setSelected(false);
                            }
                        }
                        // With no match TypeIndex stays 0 and the first type is marked, so the
                        // save always has a selected type to send.
                        if (TypeIndex == 0){
                            list.get(0).setSelected(true);
                        }
                        mRoomTypeAdapter.setData(list);
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Selects the tapped row, clears the old one, refreshes both rows and moves TypeIndex, so
        // exactly one row stays marked; tapping the row that is already selected changes nothing.
        // For example, with TypeIndex 1, tapping 3 marks row 3, clears row 1 and sets TypeIndex to
        // 3.
        if (position != TypeIndex){
            mRoomTypeAdapter.getItem(position).setSelected(true);
            mRoomTypeAdapter.notifyItemChanged(position);
            mRoomTypeAdapter.getItem(TypeIndex).setSelected(false);
            mRoomTypeAdapter.notifyItemChanged(TypeIndex);
            TypeIndex = position;
        }
    }
}
