/*
 * Loads the signed-in user's profile, the tag data and the job list when the screen starts, and
 * shows the profile in a column of setting rows. Tapping a row opens a dialog (text input, date,
 * address, single choice or label list), and the result is written both into the mUserinfo bean
 * and into the row's text. A new avatar goes through a permission check, the image picker, the
 * crop screen and an upload; the returned URLs are kept for display and for the profile request.
 * The commit button blocks ages under 18 and otherwise posts the whole bean. On success it saves
 * the nickname and avatar to preferences and signals the handler, which shows a finish dialog
 * whose buttons close this screen.
 */
package com.elvevan.blindbox.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.CheckNet;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.http.api.GetTagsApi;
import com.elvevan.blindbox.http.api.GetWorksApi;
import com.elvevan.blindbox.http.api.UpdateImageApi;
import com.elvevan.blindbox.http.api.UserInfoApi;
import com.elvevan.blindbox.http.api.UserInfoUpdateApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.dialog.AddressDialog;
import com.elvevan.blindbox.ui.dialog.DateDialog;
import com.elvevan.blindbox.ui.dialog.InputDialog;
import com.elvevan.blindbox.ui.dialog.LabelListDialog;
import com.elvevan.blindbox.ui.dialog.MakeBoxFinishDialog;
import com.elvevan.blindbox.ui.dialog.PermissionTipsDialog;
import com.elvevan.blindbox.ui.dialog.SingleSelectDialog;
import com.elvevan.blindbox.widget.CustomButton;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.model.FileContentResolver;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.layout.SettingBar;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Edit-profile screen. Edits from each row go only into this screen's fields and the row text; nothing is
 * sent until the commit button calls setUserInfo, which sends every field in one request.
 */
public class EditUserInfoActivity extends AppActivity {

    /**
     * URL string from the latest avatar upload's getUrl(); it stays empty when nothing was
     * uploaded in this session, and setUserInfo then falls back to the avatar value loaded with
     * the profile.
     */
    private String mAvatarUrl = "";
    /**
     * Birthday picked in this session; null until one is picked, then setUserInfo sends it.
     */
    private String mBirthday;
    /**
     * Profile bean from getUserInfo, null until that request succeeds. Every row listener writes
     * its result here and setUserInfo reads each field back out, so it is the working copy of all
     * edits.
     */
    private UserInfoApi.Bean mUserinfo;
    private SettingBar flEditUserinfoAvatar;
    private AppCompatImageView ivEditUserinfoAvatar;
    private SettingBar sbEditUserinfoNickname;
    private SettingBar sbEditUserinfoSex;
    private SettingBar sbEditUserinfoBirthday;
    private SettingBar sbEditUserinfoAddress;
    private CustomButton commitBox;
    /**
     * Tag data from getAllTags, passed to both label dialogs; it stays null until that request
     * returns non-null data.
     */
    private GetTagsApi.Bean allTagsBean;
    /**
     * Job names for the work dialog; null until getWorks succeeds, then replaced by a new list on
     * each success.
     */
    private List<String> jobList;
    private SettingBar sbEditUserinfoRealname, sbEditUserinfoWork, sbEditUserinfoHeight, sbEditUserinfoWeight, sbEditUserinfoTag, sbEditUserinfoTa, sbEditUserinfoWechat, sbEditUserinfoCipher, sbEditUserinfoSignature;
    private LinearLayout topHeadLl,makeBoxTwoLl,makeBoxOneLl;
    /**
     * Choice lists for the height and weight dialogs, built once in initView.
     */
    private List<String> heightList,weightList;

    @CheckNet
    @Log
    public static void start(Context context) {
        // An activity started from a non-Activity context such as the application context needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start; an Activity context keeps the new
        // screen in its own task.
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }
    /**
     * Text view that only startAnimationtwo restyles.
     */
    private TextView mineMakeTwoTv;
    /**
     * commit_box is bound to the same view id as commitBox; onClick compares clicks against
     * commitBox.
     */
    private CustomButton makeBoxOneNextBtn,commit_box;
    @Override
    protected void initView() {
        commit_box=(CustomButton)findViewById(R.id.commit_box);
        heightList=new ArrayList<>();
        // Upper bound is exclusive: heights 150 through 199, 50 entries, shown with a "cm" suffix
        // in the dialog.
        for (int i=150;i<200;i++) {
            heightList.add(String.format("%d",i));
        }
        weightList=new ArrayList<>();
        // Weights 35 through 99, 65 entries, shown with a "kg" suffix.
        for (int i=35;i<100;i++) {
            weightList.add(String.format("%d",i));
        }
        topHeadLl = (LinearLayout) findViewById(R.id.top_head_ll);
        mineMakeTwoTv = (TextView) findViewById(R.id.mine_make_two_tv);
        makeBoxTwoLl = (LinearLayout) findViewById(R.id.make_box_two_ll);
        makeBoxOneLl = (LinearLayout) findViewById(R.id.make_box_one_ll);
        flEditUserinfoAvatar =  (SettingBar) findViewById(R.id.fl_edit_userinfo_avatar);
        ivEditUserinfoAvatar =  (AppCompatImageView) findViewById(R.id.iv_edit_userinfo_avatar);
        sbEditUserinfoNickname =  (SettingBar) findViewById(R.id.sb_edit_userinfo_nickname);
        sbEditUserinfoSex =  (SettingBar) findViewById(R.id.sb_edit_userinfo_sex);
        sbEditUserinfoBirthday =  (SettingBar) findViewById(R.id.sb_edit_userinfo_birthday);
        sbEditUserinfoAddress =  (SettingBar) findViewById(R.id.sb_edit_userinfo_address);
        makeBoxOneNextBtn =(CustomButton) findViewById(R.id.make_box_one_next_btn);
        sbEditUserinfoRealname =  (SettingBar) findViewById(R.id.sb_edit_userinfo_realname);
        sbEditUserinfoWork =  (SettingBar) findViewById(R.id.sb_edit_userinfo_work);
        sbEditUserinfoHeight =  (SettingBar) findViewById(R.id.sb_edit_userinfo_height);
        sbEditUserinfoWeight =  (SettingBar) findViewById(R.id.sb_edit_userinfo_weight);
        sbEditUserinfoTag =  (SettingBar) findViewById(R.id.sb_edit_userinfo_tag);
        sbEditUserinfoTa =  (SettingBar) findViewById(R.id.sb_edit_userinfo_ta);
        sbEditUserinfoWechat =  (SettingBar) findViewById(R.id.sb_edit_userinfo_wechat);
        sbEditUserinfoCipher =  (SettingBar) findViewById(R.id.sb_edit_userinfo_cipher);
        sbEditUserinfoSignature =  (SettingBar) findViewById(R.id.sb_edit_userinfo_signature);
        commitBox = (CustomButton) findViewById(R.id.commit_box);
        // Every view listed here is routed to onClick, which tells them apart by reference
        // comparison.
        setOnClickListener(flEditUserinfoAvatar,
                ivEditUserinfoAvatar,
                sbEditUserinfoNickname,
                sbEditUserinfoSex,
                sbEditUserinfoBirthday,
                sbEditUserinfoAddress,
                makeBoxOneNextBtn,
                sbEditUserinfoRealname,
                sbEditUserinfoWork,
                sbEditUserinfoHeight,
                sbEditUserinfoWeight,
                sbEditUserinfoTag,
                sbEditUserinfoTa,
                sbEditUserinfoWechat,
                sbEditUserinfoCipher,
                sbEditUserinfoSignature,
                commitBox);
    }

    @Override
    protected void initData() {
        // The three requests are independent; each callback fills only its own field, so their
        // completion order does not matter.
        getAllTags();
        getWorks();
        getUserInfo();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Until the profile has loaded, every view except the gender row returns here, because the
        // listeners below write into mUserinfo; the gender row only shows a toast and never
        // touches the bean.
        if (mUserinfo == null && view != sbEditUserinfoSex) {
            return;
        }
        if (view == flEditUserinfoAvatar) {
            //这里的逻辑是首先判断一下权限是否授予了，如果有，直接选择图片，没有的话再申请权限。
            if (XXPermissions.isGranted(this, Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)) {
                // Only the first returned path is used; it is handed to the crop screen before any
                // upload.
                ImageSelectActivity.start(this, data -> {
                    // 裁剪头像
                    cropImageFile(new File(data.get(0)));
                });
            } else {
                // The explanation dialog is shown just before the system permission request, so
                // the user sees why album access is asked.
                PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(this, R.style.home_vip_dialog);
                permissionTipsDialog.show();
                permissionTipsDialog.setTitleTips("相册权限说明");
                permissionTipsDialog.setInfo("相册：允许和ta访问相册来选取图片来上传修改您的头像");
                // Read and write storage are requested together; onGranted opens the same
                // picker-and-crop path as the branch above, and onDenied only shows a toast.
                XXPermissions.with(EditUserInfoActivity.this)
                        .permission(Permission.READ_EXTERNAL_STORAGE)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // 跳转到图片选择页
                                ImageSelectActivity.start(EditUserInfoActivity.this, data -> {
                                    // 裁剪头像
                                    cropImageFile(new File(data.get(0)));
                                });
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                toast("你拒绝了权限，无法访问相册");
                            }
                        });
            }
        } else if (view == ivEditUserinfoAvatar) {
            //查看头像
            if (mUserinfo != null) {
                // After an upload the bean's avatar holds the full URL set in updateCropImage, so
                // the preview shows the new image.
                ImagePreviewActivity.start(getActivity(), mUserinfo.getAvatar());
            }
        } else if (view == sbEditUserinfoNickname) {
            // Prefilled with the current nickname; the listener stores the confirmed text as it
            // is, with no length or empty check here.
            new InputDialog.Builder(this)
                    .setTitle(getString(R.string.personal_data_name_hint))
                    .setContent(mUserinfo.getNickname())
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener((dialog, content) -> {
                        sbEditUserinfoNickname.setRightText(content);
                        mUserinfo.setNickname(content);
                    })
                    .show();
        } else if (view == sbEditUserinfoSex) {
            // Gender cannot be edited on this screen; setUserInfo resends the loaded value
            // unchanged.
            toast(R.string.personal_data_sex_hint);
        } else if (view == sbEditUserinfoBirthday) {
            // The picker opens on a fixed starting date, not on the stored birthday.
            new DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))

                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    // 设置日期
                    .setDate("2002-01-01")
                    .setListener((dialog, year, month, day) -> {
                        // The dialog's month is 1-based, while Calendar.MONTH is 0-based, hence
                        // month - 1. Picking 5 March 2002 gives month 3, Calendar gets 2, and the
                        // row and mBirthday read "2002-3-5" with no zero padding.
                        sbEditUserinfoBirthday.setRightText(year + "-" + month + "-" + day);
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month - 1);
                        calendar.set(Calendar.DATE, day);
                        // The picked date and the derived age are both kept for setUserInfo.
                        mBirthday = year + "-" + month + "-" + day;
                        // This derived age is the value the commit check compares with 18 and the
                        // one setAge sends.
                        mUserinfo.setAge(ConstantUtils.BirthdayToAge(calendar));
                    })
                    .show();
        } else if (view == sbEditUserinfoAddress) {
            // Province is dropped and the county level is skipped, so only the city reaches the
            // row and resident_city; the bean's separate city field is left unchanged.
            new AddressDialog.Builder(this)
                    .setTitle(getString(R.string.address_title))
                    // 不选择县级区域
                    .setIgnoreArea()
                    .setListener((dialog, province, city, area) -> {
                        sbEditUserinfoAddress.setRightText(city);
                        mUserinfo.setResident_city(city);
                    })
                    .show();
        } else if (view == makeBoxOneNextBtn) {

        } else if (view == sbEditUserinfoRealname) {
            new InputDialog.Builder(this)
                    .setTitle(getString(R.string.personal_data_realname))
                    .setHint(getString(R.string.personal_data_realname_hint))
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener((dialog, content) -> {
                        sbEditUserinfoRealname.setRightText(content);
                        mUserinfo.setTruename(content);
                    })
                    .show();
        } else if (view == sbEditUserinfoWork) {
            // Empty suffix because job names need no unit; an empty result leaves both the row and
            // the bean unchanged.
            SingleSelectDialog mWorkDialog = new SingleSelectDialog(getActivity(), R.style.home_vip_dialog, jobList,"");
            mWorkDialog.show();
            mWorkDialog.setTitle(getString(R.string.personal_data_work));
            mWorkDialog.setSelectCommitListener(result -> {
                if (!TextUtils.isEmpty(result)) {
                    sbEditUserinfoWork.setRightText(result);
                    mUserinfo.setWork(result);
                }

            });
        } else if (view == sbEditUserinfoHeight) {
            // The same single-choice dialog as for work, fed with heightList and a "cm" unit; it
            // keeps the same empty-result rule.
            SingleSelectDialog mHeightDialog = new SingleSelectDialog(getActivity(), R.style.home_vip_dialog, heightList, "cm");
            mHeightDialog.show();

            mHeightDialog.setTitle(getString(R.string.personal_data_height));

            mHeightDialog.setSelectCommitListener(result -> {
                if (!TextUtils.isEmpty(result)) {
                    sbEditUserinfoHeight.setRightText(result);
                    mUserinfo.setHeight(result);
                }

            });
        } else if (view == sbEditUserinfoWeight) {
            // Same pattern as height, with weightList and a "kg" unit.
            SingleSelectDialog mWeightDialog = new SingleSelectDialog(getActivity(), R.style.home_vip_dialog, weightList, "kg");
            mWeightDialog.show();

            mWeightDialog.setTitle(getString(R.string.personal_data_weight));

            mWeightDialog.setSelectCommitListener(result -> {
                if (!TextUtils.isEmpty(result)) {
                    sbEditUserinfoWeight.setRightText(result);
                    mUserinfo.setWeight(result);
                }
            });
        } else if (view == sbEditUserinfoTag) {
            // Both label rows share allTagsBean; this one writes my_tag, while the row below
            // writes dream_tag.
            LabelListDialog wantLabel = new LabelListDialog(getActivity(), R.style.home_vip_dialog, allTagsBean);
            wantLabel.show();
            wantLabel.setTitle(getString(R.string.personal_data_tag));
            wantLabel.setLabelSelectResultListener(result -> {
                if (!TextUtils.isEmpty(result)) {
                    sbEditUserinfoTag.setRightText(result);
                    mUserinfo.setMy_tag(result);
                }

            });
        } else if (view == sbEditUserinfoTa) {
            LabelListDialog wantLabel = new LabelListDialog(getActivity(), R.style.home_vip_dialog, allTagsBean);
            wantLabel.show();
            wantLabel.setTitle(getString(R.string.personal_data_ta));
            wantLabel.setLabelSelectResultListener(result -> {
                if (!TextUtils.isEmpty(result)) {
                    sbEditUserinfoTa.setRightText(result);
                    mUserinfo.setDream_tag(result);
                }

            });
        } else if (view == sbEditUserinfoWechat) {
            // The confirmed text goes to the wechat field without validation.
            new InputDialog.Builder(this)
                    .setTitle(getString(R.string.personal_data_wechat))
                    .setHint(getString(R.string.personal_data_wechat_hint))
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener((dialog, content) -> {
                        sbEditUserinfoWechat.setRightText(content);
                        mUserinfo.setWechat(content);
                    })
                    .show();
        } else if (view == sbEditUserinfoCipher) {
            // The cipher row is stored in wechat_code.
            new InputDialog.Builder(this)
                    .setTitle(getString(R.string.personal_data_cipher))
                    .setHint(getString(R.string.personal_data_cipher_hint))
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener((dialog, content) -> {
                        sbEditUserinfoCipher.setRightText(content);
                        mUserinfo.setWechat_code(content);
                    })
                    .show();
        } else if (view == sbEditUserinfoSignature) {
            // The signature row is stored in bio.
            new InputDialog.Builder(this)
                    .setTitle(getString(R.string.personal_data_signature))
                    .setHint(getString(R.string.personal_data_signature_hint))
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener((dialog, content) -> {
                        sbEditUserinfoSignature.setRightText(content);
                        mUserinfo.setBio(content);
                    })
                    .show();
        } else if (view == commitBox) {
            // The age comes from the loaded profile or from a birthday picked in this session;
            // under 18, nothing is sent and the screen stays open.
            if (mUserinfo.getAge() < 18){
                toast("未满十八岁禁止注册");
                return;
            }

            setUserInfo();
        }
    }

    /**
     * Fetches the profile for the user id kept in preferences and sends it as a string.
     */
    private void getUserInfo(){
        EasyHttp.post(this)
                .api(new UserInfoApi()
                        .setUser_id(SpConfigUtils.getUserId() + ""))
                .request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> result) {
                        // The bean is kept first so that the rows below, and any later clicks, can
                        // read it.
                        if (result != null) {
                            mUserinfo = result.getData();
                            // Missing coordinates become "0.0", so setUserInfo sends a value for
                            // lat and lng rather than null.
                            if (mUserinfo.getLat() == null) {
                                mUserinfo.setLat("0.0");
                            }
                            if (mUserinfo.getLng() == null) {
                                mUserinfo.setLng("0.0");
                            }
                            // CenterCrop first scales the image to fill the view's box, then
                            // CircleCrop clips that square area to a circle; updateCropImage uses
                            // the same chain.
                            GlideApp.with(getActivity())
                                    .load(mUserinfo.getAvatar())
                                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                    .into(ivEditUserinfoAvatar);
                            sbEditUserinfoNickname.setRightText(mUserinfo.getNickname());
                            // A gender of 0 shows the first label; any other value shows the
                            // second.
                            sbEditUserinfoSex.setRightText(mUserinfo.getGender() == 0 ? "男" : "女");
                            sbEditUserinfoBirthday.setRightText(mUserinfo.getBirthday());
                            // A null resident city shows a placeholder label; the optional rows
                            // below are set only when their value is non-null, otherwise the
                            // layout's default text stays.
                            if (mUserinfo.getResident_city() != null)
                                sbEditUserinfoAddress.setRightText(mUserinfo.getResident_city());
                            else sbEditUserinfoAddress.setRightText("全国");
                            if (mUserinfo.getTruename() != null)
                                sbEditUserinfoRealname.setRightText(mUserinfo.getTruename());

                            if (mUserinfo.getWork() != null)
                                sbEditUserinfoWork.setRightText(mUserinfo.getWork());

                            if (mUserinfo.getHeight() != null)
                                sbEditUserinfoHeight.setRightText(mUserinfo.getHeight());


                            if (mUserinfo.getWeight() != null)
                                sbEditUserinfoWeight.setRightText(mUserinfo.getWeight());


                            if (mUserinfo.getMy_tag() != null)
                                sbEditUserinfoTag.setRightText(mUserinfo.getMy_tag());

                            if (mUserinfo.getDream_tag() != null)
                                sbEditUserinfoTa.setRightText(mUserinfo.getDream_tag());

                            if (mUserinfo.getWechat() != null)
                                sbEditUserinfoWechat.setRightText(mUserinfo.getWechat());

                            if (mUserinfo.getWechat_code() != null)
                                sbEditUserinfoCipher.setRightText(mUserinfo.getWechat_code());

                            if (mUserinfo.getBio() != null)
                                sbEditUserinfoSignature.setRightText(mUserinfo.getBio());
                        }
                    }
                });
    }

    private void getWorks(){
        // Fetches the job names that feed the work dialog.
        EasyHttp.post(this)
                .api(new GetWorksApi()
                )
                .request(new HttpCallback<HttpData<List<String>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<String>> result) {
                        if (result != null && result.getData() != null) {
                            jobList = new ArrayList<>();
                            // The new list holds the server's entries; a null wrapper or list
                            // keeps the previous list.
                            jobList.addAll(result.getData());
                        }
                    }
                });
    }

    /**
     * 裁剪图片
     */
    final void cropImageFile(File sourceFile) {
        // Opens the crop screen for the picked file; a successful crop uploads the crop output,
        // and a failed crop uploads the original file instead.
        ImageCropActivity.start(this, sourceFile, 1, 1, new ImageCropActivity.OnCropListener() {

            @Override
            public void onSucceed(Uri fileUri, String fileName) {
                File cropFile = null;
                // From Android 10 (Q) on, the result is wrapped in EasyHttp's FileContentResolver,
                // a File subclass, so the upload reads it through the content resolver instead of
                // a filesystem path; older versions turn the Uri string into a File.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    cropFile = new FileContentResolver(getActivity(), fileUri, fileName);
                } else {
                    try {
                        // new File(URI) needs a parsable file URI; if parsing fails, the raw Uri
                        // string is used as the path.
                        cropFile = new File(new URI(fileUri.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        cropFile = new File(fileUri.toString());
                    }
                }

                // 上传头像
                updateCropImage(cropFile,true);
            }

            @Override
            public void onError(String details) {
                // 上传头像
                updateCropImage(sourceFile,false);
            }
        });
    }

    //上传头像
    private void updateCropImage(File file,boolean deleteFile){
        // Uploads the image with event "header". On success, getUrl is kept in mAvatarUrl for the
        // profile request, while getFullurl goes into the bean and is drawn into the avatar view.
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setImage(file)
                        .setEvent("header"))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> data) {
                        mAvatarUrl = data.getData().getUrl();
                        mUserinfo.setAvatar(data.getData().getFullurl());
                        GlideApp.with(getActivity())
                                .load(data.getData().getFullurl())
                                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                .into(ivEditUserinfoAvatar);
                        if (deleteFile) {
                            // The temporary file is removed only after a successful upload; if the
                            // request fails, the file stays in place.
                            file.delete();
                        }
                    }
                });
    }

    private MakeBoxFinishDialog makeBoxFinishDialog;

    private void getAllTags(){
        // Requests page "1" of the tags, using setListRows with no arguments, and keeps the result
        // for both label dialogs.
        EasyHttp.post(this)
                .api(new GetTagsApi()
                        .setListRows()
                        .setPage("1"))
                .request(new HttpCallback<HttpData<GetTagsApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetTagsApi.Bean> result) {
                        if (result.getData() != null) {
                            allTagsBean = result.getData();
                        }
                    }
                });
    }

    private void setUserInfo() {

        // With no upload this session, the profile's current avatar value is sent back, so the
        // request never carries an empty avatar.
        if (mAvatarUrl.equals("")) mAvatarUrl = mUserinfo.getAvatar();
        // Numeric fields are sent as strings. The birthday is the one picked this session,
        // otherwise the loaded one, and every other field is read from mUserinfo as the dialogs
        // left it.
        EasyHttp.post(this)
                .api(new UserInfoUpdateApi()
                        .setNickname(mUserinfo.getNickname())
                        .setGender(mUserinfo.getGender() + "")
                        .setBirthday(mBirthday != null ? mBirthday : mUserinfo.getBirthday())
                        .setAvatar(mAvatarUrl)
                        .setCity(mUserinfo.getCity())
                        .setLng(mUserinfo.getLng())
                        .setLat(mUserinfo.getLat())
                        .setAge(mUserinfo.getAge().toString())
                        .setResident_city(mUserinfo.getResident_city())
                        .setTruename(mUserinfo.getTruename())
                        .setWork(mUserinfo.getWork())
                        .setHeight(mUserinfo.getHeight())
                        .setWeight(mUserinfo.getWeight())
                        .setMy_tag(mUserinfo.getMy_tag())
                        .setDream_tag(mUserinfo.getDream_tag())
                        .setWechat(mUserinfo.getWechat())
                        .setWechat_code(mUserinfo.getWechat_code())
                        //个人宣言
                        .setBio(mUserinfo.getBio()))
                .request(new HttpCallback<HttpData<UserInfoUpdateApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoUpdateApi.Bean> data) {
                        // The nickname and avatar from the server's response are cached in
                        // preferences, and the commit flag is set. The finish dialog is then shown
                        // through the handler with message 1.
                        SpConfigUtils.setNickName(data.getData().getUserinfo().getNickname());
                        SpConfigUtils.setAvatar(data.getData().getUserinfo().getAvatar());
                        SpConfigUtils.setCommitBox(true);
                        handler.sendEmptyMessage(1);
                    }
                });
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates the activity, its
     * main thread, so handleMessage can show a dialog. Only what == 1 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                makeBoxFinishDialog = new MakeBoxFinishDialog(EditUserInfoActivity.this, R.style.home_vip_dialog);
                makeBoxFinishDialog.show();

                makeBoxFinishDialog.setConfirmText("查看我的宇宙星球");
                makeBoxFinishDialog.setContent("宇宙星球创建完成\n坐等被拆领取收益吧");

                // finish opens MineBoxCenterActivity and then closes this screen; close only
                // dismisses and closes this screen.
                makeBoxFinishDialog.setMakeBoxFinishListener(new MakeBoxFinishDialog.MakeBoxFinishListener() {
                    @Override
                    public void finish() {
                      makeBoxFinishDialog.dismiss();
                      startActivity(MineBoxCenterActivity.class);
                      EditUserInfoActivity.this.finish();
                    }

                    @Override
                    public void close() {
                       makeBoxFinishDialog.dismiss();
                       EditUserInfoActivity.this.finish();
                    }
                });
            }
        }
    };

    /**
     * 渐隐动画
     */
    private void startAnimationone(View view) {
        // Fades from opaque to transparent over 1000 ms; setFillAfter keeps the final alpha when
        // the animation ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(1000);// 动画持续时间
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (view != null) {
                    // GONE also frees the view's layout space, which the zero alpha alone would
                    // not.
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * 由透明~显示
     */
    private void startAnimationtwo(View view) {

        // Fade-in from transparent to opaque over 1000 ms, with the final alpha kept.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1000);// 动画持续时间
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (view != null) {
                    // Made visible as the animation starts, so the fade-in is seen rather than
                    // running on a hidden view.
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The text view takes one background and the F787F7 color resource when the first
                // container fades in, and the other background with white text when the second one
                // does; any other view leaves it unchanged.
                if (view.getId() == R.id.make_box_one_ll) {
                    mineMakeTwoTv.setBackground(getResources().getDrawable(R.drawable.cirle_shape_f787f7_bk));
                    mineMakeTwoTv.setTextColor(getColor(R.color.color_F787F7));
                } else if (view.getId() == R.id.make_box_two_ll) {
                    mineMakeTwoTv.setBackground(getResources().getDrawable(R.drawable.cirle_shape_f787f7));
                    mineMakeTwoTv.setTextColor(Color.WHITE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

}
