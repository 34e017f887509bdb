/*
 * Lets the signed-in user view and edit their own nickname, gender and avatar, and pushes each
 * change to the server. The contact is read from the application, and every row is filled from it.
 * Avatar edits run as a chain of activity results: picker, permission check, gallery or camera,
 * square crop, then preview and multipart upload. On success the returned URL is kept in logoUrl.
 * Nickname and gender edits write into the pending fields nickName and gender and are submitted at
 * once. submitProfileInfo always sends all three pending values together, and successful saves
 * post refresh events on eventBus.
 */
package com.zendanix.playgame.ui.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.common.camera.activity.CameraActivity;
import basic.common.controller.IPermissionEnum.PERMISSION;
import basic.common.log.Logger;
import basic.common.http.HTTPException;
import basic.common.http.HttpCallback;
import basic.common.http.FileUploader;
import basic.common.http.HttpResultListener;
import basic.common.model.CloudContact;
import basic.common.util.JsonUtils;
import basic.common.util.ImageLoader;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.CusListMenuDialog;
import basic.common.widget.view.LXContactLogo;
import basic.common.widget.view.LXDialog;
import basic.common.widget.view.Topbar;
import basic.common.widget.view.clipview.ClipImageAct;
import basic.common.widget.view.selectphoto.widget.PicSelectAct;

import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.api.SocialApi;
import com.zendanix.playgame.config.AppConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on the profile rows through onClick, and acts as an HttpResultListener whose
 * onComplete and onError tell responses apart by the tags "getMobilePerson" and "editMTProfile".
 */
public class EditProfilAct extends AbsBaseFragmentActivity implements View.OnClickListener, HttpResultListener {
    /**
     * Permission request codes, matched again in dealPermissionsRequest to choose the gallery or
     * the camera; they are kept apart from the activity-result codes 7011, 7012, 7014, 7015 and 9.
     */
    public static final int PERMISSION_REQUEST_CODE_SELECT_LOCAL_PHOTO_ALBUM = 2001;
    public static final int PERMISSION_REQUEST_CODE_SELECT_CAMERA            = 2002;

    private Topbar       topbar;
    private LinearLayout imgLayout;
    private LinearLayout nickNameLayout;
    private LinearLayout friendIdLayout;
    private LinearLayout sexLayout;
    private TextView     nickNameText;
    private TextView     friendIdText;
    private TextView     sexText;

    /**
     * The current user's contact from the application; it is replaced when a "getMobilePerson"
     * response arrives.
     */
    protected CloudContact contact;

    private String avatarPath;
    /**
     * Stays null until the nickname editor returns a non-empty value.
     */
    private String nickName;
    /**
     * 0 means the gender is unchanged; onGenderSelected sets 1 or 2, and saveProfile treats any
     * value <= 0 as no change.
     */
    private int    gender = 0;

    /**
     * Set from the "msg" field of a successful upload response and sent with every
     * submitProfileInfo; it is null before any upload.
     */
    private String logoUrl;

    private LXContactLogo contactLogo;


    @Override protected int getLayoutId() {
        return R.layout.act_person_info_edit;
    }

    /**
     * The rest of the screen reads contact without null checks, so a missing contact logs a
     * message and closes the activity.
     */
    @Override protected void initData(Bundle savedInstanceState) {
        contact = LXApplication.getInstance().getContact2();
        if (contact == null) {
            Logger.log(activity, "无效的联系人");
            finish();
            return;
        }
    }

    /**
     * findViews must run first because initContentViews and showContactInfo use the fields it
     * assigns.
     */
    @Override protected void initView(View finder) {
        findViews();
        initContentViews();
    }

    private void findViews() {
        topbar = (Topbar) findView(R.id.topbar);
        imgLayout = (LinearLayout) findView(R.id.ll_img);
        contactLogo = (LXContactLogo) findView(R.id.iv_head);
        nickNameLayout = (LinearLayout) findView(R.id.ll_nick_name);
        nickNameText = (TextView) findView(R.id.tv_nick_name);
        friendIdLayout = (LinearLayout) findView(R.id.ll_friend_id);
        friendIdText = (TextView) findView(R.id.tv_friend_id);
        sexLayout = (LinearLayout) findView(R.id.ll_sex);
        sexText = (TextView) findView(R.id.tv_sex);
    }

    /**
     * The left top-bar button closes without asking, and the right button runs saveProfile.
     */
    private void initContentViews() {
        topbar.setTitle("编辑资料");
        topbar.setTextButton("保存", 4);
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override public void onLeftClick(View v) {
                finish();
            }

            @Override public void onRightClick(View v) {
                saveProfile();
            }

            @Override public void onTitleClick(View v) {
            }
        });

        // All four rows route to onClick; the friend-id row matches no case there, so tapping it
        // does nothing.
        imgLayout.setOnClickListener(this);
        friendIdLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);

        showContactInfo();
    }

    /**
     * The negative button closes the screen and drops any pending fields. The positive button runs
     * saveProfile and leaves the screen open.
     */
    public void showFinishBuild() {
        LXDialog.DialogBuilder mDialog = new LXDialog.DialogBuilder(this);
        mDialog.setMessage("是否保存修改？");
        mDialog.setNegativeButton("不保存", new LXDialog.DialogBuilder.DialogButtonListener() {
            @Override public void onClick(DialogInterface dialog, View v) {
                finish();
            }
        });
        mDialog.setPositiveButton("保存", new LXDialog.DialogBuilder.DialogButtonListener() {
            @Override public void onClick(DialogInterface dialog, View v) {
                saveProfile();
            }
        });
        mDialog.create().show();
    }

    /**
     * An empty name shows "未设置", and a gender other than 1 or 2 shows empty text. Tapping the logo
     * opens the same picker as the image row.
     */
    private void showContactInfo() {
        nickNameText.setText(textOrDefault(contact.getName()));
        sexText.setText(genderText(contact.getGender()));
        friendIdText.setText(contact.getId() + "");

        contactLogo.setContact(contact.getId(), contact.getLogo());

        contactLogo.setmClickListener(new LXContactLogo.LogoClickListener() {
            @Override public void onClick() {
                showPhotoPicker();
            }
        });
    }

    /**
     * Choosing the gallery (position 0) asks only for storage. Choosing the camera (position 1)
     * also asks for camera and audio. The outcome arrives in dealPermissionsRequest.
     */
    private void showPhotoPicker() {
        String[] fn = { "从手机相册选择", "拍摄" };
        CusListMenuDialog dialog = new CusListMenuDialog(activity, fn);
        dialog.setOnItemSelectListener(new CusListMenuDialog.OnItemSelectListener() {
            @Override public void onItemSelected(BaseAdapter adapter, int position) {
                switch (position) {
                    case 0:
                        requestPermission(PERMISSION_REQUEST_CODE_SELECT_LOCAL_PHOTO_ALBUM,
                                new PERMISSION[] { PERMISSION.WRITE_EXTERNAL_STORAGE });
                        break;
                    case 1:
                        requestPermission(PERMISSION_REQUEST_CODE_SELECT_CAMERA,
                                new PERMISSION[] { PERMISSION.WRITE_EXTERNAL_STORAGE, PERMISSION.CAMERA,
                                        PERMISSION.RECORD_AUDIO });
                        break;
                }
            }
        });
        dialog.showMenu();
    }

    /**
     * If checkPermissionResults accepts the grant results, this opens the gallery picker (result
     * 7015) or the camera (result 7014); otherwise it shows a toast for that request code. It
     * always returns true.
     */
    @Override public boolean dealPermissionsRequest(int requestcode, PERMISSION[] permissions, boolean[] isSuccess) {
        super.dealPermissionsRequest(requestcode, permissions, isSuccess);
        if (checkPermissionResults(isSuccess)) {
            if (requestcode == PERMISSION_REQUEST_CODE_SELECT_LOCAL_PHOTO_ALBUM) {
                Intent intent = new Intent(activity, PicSelectAct.class);
                AppConfig.setMaxGameCount(1); // 普通头像只能选一张图片
                startActivityForResult(intent, 7015);
            } else if (requestcode == PERMISSION_REQUEST_CODE_SELECT_CAMERA) {
                PageRouter.startCamera(activity, 0, 7014);
            }
        } else {
            if (requestcode == PERMISSION_REQUEST_CODE_SELECT_LOCAL_PHOTO_ALBUM) {
                showToast("需要存储权限");
            } else if (requestcode == PERMISSION_REQUEST_CODE_SELECT_CAMERA) {
                showToast("需要存储,相机,录音等权限");
            } else {
                showToast("需要权限");
            }
        }

        return true;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_img:
                showPhotoPicker();
                break;
            case R.id.ll_nick_name:
                // Request code 9 must match case 9 in onActivityResult; the current name is passed
                // in as the starting text.
                PageRouter.startEdit(activity, 9, 1,
                        10, "请输入昵称", "设置昵称", contact.getName());
                break;
            case R.id.ll_sex:
                String[] fn = { "男", "女" };
                CusListMenuDialog dialog = new CusListMenuDialog(activity, fn, false);
                dialog.setOnItemSelectListener(new CusListMenuDialog.OnItemSelectListener() {
                    @Override public void onItemSelected(BaseAdapter adapter, int position) {
                        onGenderSelected(position);
                    }
                });
                dialog.showMenu();
                break;
        }
    }

    /**
     * Opens ClipImageAct for the given image with a fixed square ratio. When a fragment is given,
     * the result goes to that fragment's onActivityResult; otherwise it goes to the activity's.
     */
    public static void startToCrop(Activity activity, Fragment fragment, String path, int PHOTO_CROP_CODE) {
        Intent intent = new Intent(activity, ClipImageAct.class);
        intent.putExtra("image-path", path);
        intent.putExtra("scale", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        if (fragment != null)
            fragment.startActivityForResult(intent, PHOTO_CROP_CODE);
        else
            activity.startActivityForResult(intent, PHOTO_CROP_CODE);
    }

    /**
     * resultCode is never checked; each step only tests data for null, so a result with no data
     * stops the chain at that step.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 7014:
                if (data != null) {
                    // Camera output goes to crop with 7011; gallery output uses 7012. Both codes
                    // are handled by the same case below.
                    String tempFilePath = data.getStringExtra(CameraActivity.RETURN_KEY_PIC);
                    startToCrop(activity, null, tempFilePath, 7011);
                }
                break;

            case 7015:
                if (data != null) {
                    ArrayList<String> picList = data.getStringArrayListExtra("images_strlist");
                    // A missing or empty selection logs an error and returns without cropping.
                    if (picList == null || picList.isEmpty()) {
                        Logger.log(activity, "错误，请重试");
                        return;
                    }
                    // Only the first image is used, since the picker was limited to one.
                    String tempFilePath = picList.get(0);
                    Log.v("test", "PHOTO_CROP tempFilePath111 =" + tempFilePath);
                    startToCrop(activity, null, tempFilePath, 7012);
                }
                break;
            case 7012:
            case 7011:
                if (data != null) {
                    String path = data.getStringExtra("image-path");
                    Log.v("test", "PHOTO_CROP path =" + path);
                    if (StringUtils.isNotEmpty(path)) {
                        avatarPath = path.startsWith("file://") ? path : "file://" + path;
                        ImageLoader.getInstance().loadImage(activity, contactLogo.getLogo(), avatarPath);
                        uploadAvatar();
                    }
                }
                break;
            // A non-empty nickname is written to nickName, to both contact name fields and to the
            // row, then submitted at once; an empty result is ignored.
            case 9:
                if (data != null) {
                    String singRet = data.getStringExtra("return_value");
                    if (StringUtils.isNotEmpty(singRet)) {
                        nickName = singRet;
                        contact.setName(singRet);
                        contact.setNickname(singRet);
                        nickNameText.setText(singRet);

                        submitProfileInfo();

                        TCAgent.onEvent(activity, "自己的个人页_编辑昵称_成功次数");
                    }
                }
                break;
        }
    }

    /**
     * A non-zero propertyId only shows the progress dialog; zero uploads the avatar.
     */
    public void updateContactDetail(int propertyId) {
        if (propertyId != 0) {
            showProgressDialog();

        } else {//头像
            uploadAvatar();
        }
    }

    /**
     * The toast appears only when nickName and avatarPath are both empty and gender is <= 0. For
     * example, with only gender == 2 set, it calls submitProfileInfo. A pending avatar takes
     * priority, and its upload handler stores logoUrl for a later submission.
     */
    private void saveProfile() {
        if (!StringUtils.isNotEmpty(nickName) && !StringUtils.isNotEmpty(avatarPath) && gender <= 0)
            showToast("未修改任何信息");
        else{
            if (StringUtils.isNotEmpty(avatarPath)) {
                uploadAvatar();
            } else {
                submitProfileInfo();
            }
        }
    }

    /**
     * Sends nickName, logoUrl and gender together with three empty strings. On success it closes
     * the progress dialog and posts the profile-refresh event; on failure it shows the server's
     * message.
     */
    private void submitProfileInfo() {
        SocialApi.updateUserInfo(nickName, logoUrl, gender, "", "", "", new HttpCallback() {
            @Override public void onSuccess(Object tag, JSONObject json) {
                dismissProgressDialog();
                PageRouter.postMyProfileNeed(eventBus);
            }

            @Override public void onFailure(Object tag, String message) {
                dismissProgressDialog();
                showToast(message);
            }
        });
    }


    /**
     * Uploads the file at avatarPath under the form field "avatar". The JSON response counts as
     * success only when "code" is 200, and then "msg" holds the new logo URL. An IOException
     * thrown while starting the upload closes the dialog and shows a failure toast.
     */
    private void uploadAvatar() {
        showProgressDialog();
        try {
            FileUploader.upload(SocialApi.getUpAvatarUrl(), "avatar", avatarPath, new HttpResultListener() {
                @Override public void onComplete(Object tag, String responseString) {
                    dismissProgressDialog();
                    try {
                        // Comparing the result with 200 unboxes the Integer; any exception from
                        // parsing is caught below and only printed, with no toast.
                        boolean isSuccess = JsonUtils.getValue(responseString, "code", Integer.class) == 200;
                        if (isSuccess) {
                            String logo = JsonUtils.getValue(responseString, "msg", String.class);
                            logoUrl=logo;
                            PageRouter.postMyProfileNeed(eventBus);
                            TCAgent.onEvent(activity, "自己的个人页_编辑头像并保持_成功次数");
                        } else {
                            showToast("上传失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Object tag, HTTPException e) {
                    dismissProgressDialog();
                    showToast("头像上传失败");
                }
            }, null);
        } catch (IOException e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("头像上传失败");
        }
    }

    /**
     * The JSON "ok" flag decides the outcome. "getMobilePerson" replaces contact and redraws it,
     * and "editMTProfile" goes to onProfileSaved. A failure message is shown only for
     * "editMTProfile".
     */
    @Override
    public void onComplete(Object tag, String responseString) {
        dismissProgressDialog();
        dismissLoadingDelayed();
        try {
            JSONObject jobj = new JSONObject(responseString);
            String msg = jobj.optString("msg");
            boolean ok = jobj.optBoolean("ok");
            int code = jobj.optInt("code");
            if (ok) {
                if (tag.equals("getMobilePerson")) {
                    contact = CloudContact.toCloudContact(jobj.optJSONObject("data"));
                    showContactInfo();
                } else if (tag.equals("editMTProfile")) {
                    onProfileSaved();
                }
            } else {
                if (tag.equals("editMTProfile"))
                    showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the rows, stores the contact back in the application, then notifies eventBus
     * subscribers.
     */
    private void onProfileSaved() {
        hideProgressDialog();
        showContactInfo();
        LXApplication.getInstance().updateContact(contact);
        sendProfileUpdateBroadcast();
    }

    /**
     * For "getMobilePerson", the rows are redrawn from the existing contact so they stay filled; a
     * network-error toast is shown for every tag.
     */
    @Override
    public void onError(Object tag, HTTPException e) {
        dismissProgressDialog();
        dismissLoadingDelayed();
        if (tag.equals("getMobilePerson")) {
            showContactInfo();
        }
        showToast(getString(R.string.net_error));
    }

    /**
     * A new Handler is bound to the calling thread's looper, and hideLoading runs 300 ms later.
     */
    private void dismissLoadingDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 300);
    }

    /**
     * The action string is wrapped in an Intent and posted on eventBus, not sent as a system
     * broadcast.
     */
    private void sendProfileUpdateBroadcast() {
        Intent intent = new Intent("com.lianxi.action.update.my.profile");
        eventBus.post(intent);
    }

    /**
     * Position 0 sets gender 1 ("男") and position 1 sets gender 2 ("女"). Each choice is submitted
     * at once; any other position changes nothing.
     */
    private void onGenderSelected(int position) {
        switch (position) {
            case 0:
                gender = 1;
                sexText.setText("男");
                submitProfileInfo();
                break;
            case 1:
                gender = 2;
                sexText.setText("女");
                submitProfileInfo();
                break;
        }
    }

    /**
     * Returns the text unchanged when it is non-empty; otherwise returns "未设置".
     */
    private String textOrDefault(String text) {
        String result = null;
        if (StringUtils.isNotEmpty(text)) {
            result = text;
        } else {
            result = "未设置";
        }
        return result;
    }

    /**
     * Copies the extras of the extra intent into the new intent when extra is not null, then
     * starts the target class for a result with the given code.
     */
    public void openActivityForResult(Class<? extends Activity> clazz, Intent extra, int requestforresult) {
        Intent it = new Intent(activity, clazz);
        if (extra != null)
            it.putExtras(extra);
        startActivityForResult(it, requestforresult);
    }

    /**
     * Maps 1 to "男" and 2 to "女"; any other value, such as 0, gives an empty string.
     */
    private String genderText(int gender) {
        String text = "";
        if (gender == 1)
            text = "男";
        else if (gender == 2)
            text = "女";
        return text;
    }
}
