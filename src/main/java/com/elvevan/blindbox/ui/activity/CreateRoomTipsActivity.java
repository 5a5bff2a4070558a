/*
 * Collects a room tag, name, cover image and type, then creates a voice room and opens it with
 * this user as anchor. initData loads the type list into VoiceRoomTypeAdapter, and taps on that
 * list move the selection tracked by TypeIndex. Tapping the cover picks an image, crops it and
 * uploads it; the upload response fills ImagePath and shows the preview. The start button checks
 * the four inputs and calls createRoom. When createRoom succeeds, it stores the room in
 * SpConfigUtils and ConstantUtils, starts VoiceRoomActivity and closes this screen.
 */
package com.elvevan.blindbox.ui.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.CreateRoomApi;
import com.elvevan.blindbox.http.api.UpdateImageApi;
import com.elvevan.blindbox.http.api.VoiceRoomTypeApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.adapter.VoiceRoomTypeAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.model.FileContentResolver;
import com.hjq.widget.view.ClearEditText;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建房间提示
 */

public class CreateRoomTipsActivity extends AppActivity {
    private RecyclerView rvRoomTypeList;
    private ClearEditText etRoomCreatTag;
    private ClearEditText etRoomCreatName;
    private AppCompatImageView ivRoomCreatImage;
    private AppCompatButton btnRoomStart;
    private VoiceRoomTypeAdapter mVoiceRoomTypeAdapter;

    /**
     * Adapter position of the selected room type. It starts at 0, so the first type is shown as
     * selected once the list loads, and only item taps change it.
     */
    private int TypeIndex = 0;
    /**
     * Cover path from the upload response's url field, not fullurl. It stays empty until an upload
     * succeeds, and the start button refuses to go on while it is empty.
     */
    private String ImagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_room_tips;
    }

    @Override
    protected void initView() {
        rvRoomTypeList = findViewById(R.id.rv_room_type_list);
        etRoomCreatTag = findViewById(R.id.et_room_creat_tag);
        etRoomCreatName = findViewById(R.id.et_room_creat_name);
        ivRoomCreatImage = findViewById(R.id.iv_room_creat_image);
        btnRoomStart = findViewById(R.id.btn_room_start);

        // Both views send their clicks to onClick below.
        setOnClickListener(ivRoomCreatImage, btnRoomStart);

        mVoiceRoomTypeAdapter = new VoiceRoomTypeAdapter(this);
        // Moving the selection refreshes only the two affected rows: the tapped item is marked,
        // the previous one is unmarked, and each is redrawn with notifyItemChanged.
        mVoiceRoomTypeAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // Tapping the type that is already selected does nothing, so a type can never be left
            // unselected this way.
            if (position != TypeIndex) {
                mVoiceRoomTypeAdapter.getItem(position).setSelected(true);
                mVoiceRoomTypeAdapter.notifyItemChanged(position);

                mVoiceRoomTypeAdapter.getItem(TypeIndex).setSelected(false);
                mVoiceRoomTypeAdapter.notifyItemChanged(TypeIndex);

                // Updated last because the lines above still need the old index to find the item
                // to unmark.
                TypeIndex = position;
            }
        });
        rvRoomTypeList.setAdapter(mVoiceRoomTypeAdapter);
    }

    @Override
    protected void initData() {
        getRoomType();
    }

    @Override
    public void onClick(View v) {
        if (v == ivRoomCreatImage) {
            // Only the first returned path is used, and it goes straight to cropping.
            ImageSelectActivity.start(this, data -> cropImageFile(new File(data.get(0))));
        } else if (v == btnRoomStart) {
            // Checks run in the order tag, name, cover, type. The first one that fails shows its
            // toast and stops.
            if (TextUtils.isEmpty(etRoomCreatTag.getText().toString())) {
                toast("房间标签不能为空");
                return;
            }
            if (TextUtils.isEmpty(etRoomCreatName.getText().toString())) {
                toast("房间名称不能为空");
                return;
            }
            if (TextUtils.isEmpty(ImagePath)) {
                toast("房间封面不能为空");
                return;
            }
            // TypeIndex only ever takes tapped positions, so this check fails only while the list
            // is empty. For example, before getRoomType returns, the count is 0 and TypeIndex is
            // 0, so the toast is shown.
            if (TypeIndex >= mVoiceRoomTypeAdapter.getItemCount()) {
                toast("房间类型不能为空");
                return;
            }
            createRoom();
        }
    }

    /**
     * 获取房间类型
     */
    private void getRoomType() {
        // Requests the available room types. On success, the adapter's data is replaced by a fresh
        // list built from the response.
        EasyHttp.post(this)
                .api(new VoiceRoomTypeApi())
                .request(new HttpCallback<HttpData<List<VoiceRoomTypeApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<VoiceRoomTypeApi.Bean>> result) {
                        List<VoiceRoomTypeApi.Bean> mList = new ArrayList<>();
                        mList.addAll(result.getData());
                        // The current selection is marked on the new list only when the server
                        // returns at least TypeIndex + 1 types.
                        if (TypeIndex < mList.size()) {
                            mList.get(TypeIndex).setSelected(true);
                        }
                        mVoiceRoomTypeAdapter.setData(mList);
                    }
                });
    }

    /**
     * 裁剪图片
     */
    private void cropImageFile(File file) {
        // Opens the cropper with 1 and 1 as its size arguments. Both callbacks end in an upload.
        ImageCropActivity.start(this, file, 1, 1, new ImageCropActivity.OnCropListener() {
            @Override
            public void onSucceed(Uri fileUri, String fileName) {
                File file;
                // From Android 10 (Q) on, the result Uri is wrapped in EasyHttp's
                // FileContentResolver so it can be uploaded by Uri and name. Earlier versions turn
                // the Uri into a File. If it can't be parsed as a URI, the Uri string is used as a
                // path instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    file = new FileContentResolver(getActivity(), fileUri, fileName);
                } else {
                    try {
                        file = new File(new URI(fileUri.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        file = new File(fileUri.toString());
                    }
                }
                updateCropImage(file, true);
            }

            @Override
            public void onError(String details) {
                // When cropping fails, the uncropped file passed to cropImageFile is uploaded
                // instead.
                updateCropImage(file, false);
            }
        });
    }

    /**
     * 上传裁剪后的图片作为房间封面
     */
    private void updateCropImage(File file, boolean isSucceed) {
        // Uploads under the event "roomcover". Only success is handled here, so after a failed
        // upload ImagePath and the preview keep their previous values.
        EasyHttp.post(this)
                .api(new UpdateImageApi().setImage(file).setEvent("roomcover"))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> result) {
                        // The short url is kept for createRoom, while fullurl is used only to
                        // display the image.
                        ImagePath = result.getData().getUrl();
                        // CenterCrop runs before RoundedCorners, so the corners are rounded on the
                        // already cropped bitmap. The dp_10 dimension is read in pixels and
                        // truncated to int.
                        GlideApp.with(getActivity())
                                .load(result.getData().getFullurl())
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_10))))
                                .into(ivRoomCreatImage);

                    }
                });
    }

    /**
     * 创建房间
     */
    private void createRoom() {
        // Sends the typed name and tag, the id of the type at TypeIndex and the uploaded cover
        // path.
        EasyHttp.post(this)
                .api(new CreateRoomApi().setRoom_name(etRoomCreatName.getText().toString())
                        .setRoom_tag(etRoomCreatTag.getText().toString())
                        .setRoom_type_id(String.valueOf(mVoiceRoomTypeAdapter.getItem(TypeIndex).getId()))
                        .setRoom_image(ImagePath))
                .request(new HttpCallback<HttpData<CreateRoomApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CreateRoomApi.Bean> result) {
                        // Shows the server's message, then records the new room as the current
                        // one.
                        toast(result.getMessage());

                        // The id is kept in preferences and also, with the other room details, in
                        // the ConstantUtils statics that are then passed to
                        // VoiceRoomActivity.start.
                        SpConfigUtils.setRoomID(String.valueOf(result.getData().getId()));
                        ConstantUtils.xToastRoomID = String.valueOf(result.getData().getId());
                        ConstantUtils.xToastRoomUniqueId = String.valueOf(result.getData().getRoom_unique_id());
                        ConstantUtils.xToastRoomName = result.getData().getRoom_name();
                        ConstantUtils.xToastRoomImage = result.getData().getRoom_image();
                        ConstantUtils.xToastRoomUserID = String.valueOf(SpConfigUtils.getUserId());
                        // The creator always enters as anchor.
                        ConstantUtils.xToastRoomUserType = VoiceRoomActivity.ROOM_USER_TYPE_ANCHOR;

                        VoiceRoomActivity.start(getContext(), ConstantUtils.xToastRoomUserType, ConstantUtils.xToastRoomID, ConstantUtils.xToastRoomUniqueId, ConstantUtils.xToastRoomUserID);

                        // Closed so that pressing Back in the room does not return to this form.
                        finish();
                    }
                });
    }
}
