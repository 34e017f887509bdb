/*
 * Collects optional profile details after registration (avatar, gender, nickname, password) and
 * sends whichever were filled in. The register button runs validateInput, then submit, which
 * uploads a chosen avatar first and then calls register to update the other fields. The avatar is
 * chosen through a menu, a permission request, then the album picker or camera, and finally a crop
 * screen. onActivityResult chains these steps by request code and stores the cropped path in
 * avatarPath for the upload. Leaving through finish always posts a process-end Intent on eventBus.
 */
package basic.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import basic.common.camera.activity.CameraActivity;
import basic.common.controller.IPermissionEnum;
import basic.common.log.Logger;
import basic.common.http.FileUploader;
import basic.common.http.HTTPException;
import basic.common.http.HttpCallback;
import basic.common.http.HttpCallback3;
import basic.common.util.JsonUtils;
import basic.common.util.ImageLoader;
import basic.common.util.ResponseMessages;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.image.CircularImage;
import basic.common.widget.view.CusListMenuDialog;
import basic.common.widget.view.Topbar;
import basic.common.widget.view.clipview.ClipImageAct;
import basic.common.widget.view.selectphoto.widget.PicSelectAct;

import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.api.SocialApi;
import com.zendanix.playgame.config.AppConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 完善信息，包含：头像、性别、昵称、密码
 *
 */
public class RegPerfectInformationAct extends AbsBaseFragmentActivity {

    /**
     * These request codes only link requestPermission calls to dealPermissionsRequest; the
     * activity result codes 7011, 7012, 7014 and 7015 are separate literals.
     */
    public static final int PERMISSION_REQUEST_CODE_SELECT_LOCAL_PHOTO_ALBUM = 2001;
    public static final int PERMISSION_REQUEST_CODE_SELECT_CAMERA = 2002;

    private Topbar topbar;
    private CircularImage headLogo;
    private EditText nameEdit;
    private EditText passwordEdit;
    private RadioGroup mRGselectGender;
    private Button regButton;


    /**
     * nickname and password are filled by validateInput, avatarPath by the crop result, and
     * avatarUrl by a successful upload. Both register paths read these fields, so they must be set
     * before submit runs.
     */
    private String nickname, avatarUrl, avatarPath, password;
    /**
     * 0 means no choice was made; submit counts any value above 0 as a change to send.
     */
    private int gender = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.reg_act_perfect_information;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View convertView) {
        topbar = findView(R.id.topbar);
        headLogo = findView(R.id.cv_headLogo);
        nameEdit = findView(R.id.et_name);
        passwordEdit = findView(R.id.et_psd);
        mRGselectGender = findView(R.id.rb_gender);
        regButton = findView(R.id.regGoon);

        topbar.setTitle("" + activity.getResources().getString(com.tencent.xgmz.R.string.app_name));
        topbar.setItemsVisible(false, false, true);
        topbar.setItemsText("", "", "");
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        mRGselectGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is read from the group rather than from checkedId. Any id other
                // than the two gender buttons leaves the previous value unchanged.
                int rkId = group.getCheckedRadioButtonId();
                if (rkId == R.id.rb_boy) {
                    gender = 1;//男
                } else if (rkId == R.id.rb_girl) {
                    gender = 2;//女
                }
            }
        });

        setupClickListeners();
    }

    private void setupClickListeners() {
        regButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });
        headLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarSourceMenu();
            }
        });
    }

    private void showAvatarSourceMenu() {
        String[] str = new String[]{"从手机相册选择", ""};
        CusListMenuDialog cusListMenuDialog = new CusListMenuDialog(activity, str);
        cusListMenuDialog.setOnItemSelectListener(new CusListMenuDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(BaseAdapter adapter, int position) {
                switch (position) {
                    case 0:
                        // The album needs only storage permission, while the camera also asks for
                        // camera and audio. The picker or camera opens from
                        // dealPermissionsRequest, not from here.
                        requestPermission(PERMISSION_REQUEST_CODE_SELECT_LOCAL_PHOTO_ALBUM, new IPermissionEnum.PERMISSION[]{IPermissionEnum.PERMISSION.WRITE_EXTERNAL_STORAGE});
                        break;
                    case 1:
                        requestPermission(PERMISSION_REQUEST_CODE_SELECT_CAMERA, new IPermissionEnum.PERMISSION[]{IPermissionEnum.PERMISSION.WRITE_EXTERNAL_STORAGE, IPermissionEnum.PERMISSION.CAMERA, IPermissionEnum.PERMISSION.RECORD_AUDIO});
                        break;
                }
            }
        });
        cusListMenuDialog.show();
    }

    @Override
    public boolean dealPermissionsRequest(int requestCode, IPermissionEnum.PERMISSION[] permissions, boolean[] grantResults) {
        // Both outcomes return true. A grant opens the matching picker, and a denial shows a toast
        // chosen by request code.
        super.dealPermissionsRequest(requestCode, permissions, grantResults);
        if (checkPermissionResults(grantResults)) {
            if (requestCode == PERMISSION_REQUEST_CODE_SELECT_LOCAL_PHOTO_ALBUM) {
                Intent intent = new Intent(activity, PicSelectAct.class);
                // The limit is set to 1 before the picker starts. onActivityResult uses only the
                // first returned path in any case.
                AppConfig.setMaxGameCount(1);
                startActivityForResult(intent, 7015);
            } else if (requestCode == PERMISSION_REQUEST_CODE_SELECT_CAMERA) {
                PageRouter.startCamera(activity, 0, 7014);
            }
        } else {
            if (requestCode == PERMISSION_REQUEST_CODE_SELECT_LOCAL_PHOTO_ALBUM) {
                showToast("需要存储权限");
            } else if (requestCode == PERMISSION_REQUEST_CODE_SELECT_CAMERA) {
                showToast("");
            } else {
                showToast("");
            }
        }
        return true;
    }

    @Override
    public void finish() {
        // The process-end Intent carries isReg 0 and oauthType 1. It is posted on every exit,
        // including the top bar's left button and each successful save.
        Intent intnet = new Intent("com.zendanix.playgame.action.update.login.process.end");
        intnet.putExtra("isReg", 0);
        intnet.putExtra("oauthType", 1);
        eventBus.post(intnet);
        super.finish();
    }

    /**
     * The password is checked only when one was typed, so an empty password passes and is sent as
     * empty.
     */
    private void validateInput() {
        nickname = nameEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        if (StringUtils.isNotEmpty(password)) {
            if (!LoginApi.isValidPassword(password)) {
                Logger.show(activity, getString(R.string.password_noncompliant));
                return;
            }
        }

        // The nickname is passed through removeWhitespace before its length is checked. A
        // 21-character result is rejected, while an empty nickname passes.
        if (StringUtils.isNotEmpty(nickname)) {
            nickname = LoginApi.removeWhitespace(nickname);
        }
        if (nickname.length() > 20) {
            showToast("昵称不能超过二十个字");
            return;
        }
        submit();
    }

    private void submit() {
        // The request goes out only if at least one field was supplied. The avatar must be
        // uploaded first because register sends avatarUrl, which is known only after the upload.
        if (StringUtils.isNotEmpty(nickname) || StringUtils.isNotEmpty(avatarPath) || gender > 0 || StringUtils.isNotEmpty(password)) {
            if (StringUtils.isNotEmpty(avatarPath)) {
                uploadAvatar();
            } else {
                register();
            }
        } else {
            showToast("");
        }
    }

    private void register() {
        showProgressDialog();
        // avatarUrl is still null here when no avatar was chosen. On success, a profile refresh is
        // posted before the activity closes.
        SocialApi.updateUserInfo(nickname, avatarUrl, gender, "", "", password, new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject jsonObject) {
                dismissProgressDialog();
                PageRouter.postMyProfileNeed(eventBus);
                finish();
            }

            @Override
            public void onFailure(Object tag, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }


    private void uploadAvatar() {
        showProgressDialog();
        try {
            FileUploader.upload(SocialApi.getUpAvatarUrl(), "avatar", avatarPath, new HttpCallback3() {
                @Override
                public void onComplete(Object tag, String response) {
                    // The dialog is dismissed before parsing, so a parse exception only prints a
                    // stack trace and leaves the screen open.
                    dismissProgressDialog();
                    try {
                        int code = JsonUtils.getValue(response, "code", Integer.class);
                        // Only code 200 counts as success; for example, a response with code 500
                        // shows the message ResponseMessages maps to 500. On success, the "msg"
                        // field holds the uploaded avatar's URL.
                        boolean isSucceed = (code == 200) ? true : false;
                        if (isSucceed) {
                            String msg = JsonUtils.getValue(response, "msg", String.class);
                            avatarUrl = msg;
                            // If only the avatar changed, there is nothing left to update, so the
                            // profile refresh is posted and the activity closes without calling
                            // register.
                            if (StringUtils.isNotEmpty(nickname) || gender > 0 || StringUtils.isNotEmpty(password)) {
                                register();
                            } else {
                                PageRouter.postMyProfileNeed(eventBus);
                                finish();
                            }
                        } else {
                            showToast(ResponseMessages.getInstance().getMessage(code));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Object tag, HTTPException error) {
                    dismissProgressDialog();
                    showToast("头像上传失败");
                }
            }, null);
        } catch (IOException e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Opens the crop screen with a 1:1 aspect ratio and scaling on. When a fragment is given, the
     * result goes to that fragment's onActivityResult instead of the activity's.
     */
    public static void startToCrop(Activity activity, Fragment fragment, String tempFilePath, int requestcode) {
        Intent intent = new Intent(activity, ClipImageAct.class);
        intent.putExtra("image-path", tempFilePath);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestcode);
        } else {
            activity.startActivityForResult(intent, requestcode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, are ignored with no message.
        if (resultCode == RESULT_OK) {
            // The flow runs in two steps. The camera result (7014) goes to crop with 7011, and the
            // album result (7015) goes to crop with 7012. Both crop codes then end in the branch
            // that stores avatarPath.
            if (requestCode == 7014) {//camera
                // This branch reads data without a null check, unlike the album and crop branches.
                String tempFilePath = data.getStringExtra(CameraActivity.RETURN_KEY_PIC);
                startToCrop(activity, null, tempFilePath, 7011);
            } else if (requestCode == 7015) {
                //直接裁剪头像
                if (data != null) {
                    ArrayList<String> filePathList = data.getStringArrayListExtra("images_strlist");
                    String tempFilePath;
                    if (filePathList != null && !filePathList.isEmpty()) {
                        tempFilePath = filePathList.get(0);
                        Log.v("test", "PHOTO_CROP tempFilePath111 =" + tempFilePath);
                        startToCrop(activity, null, tempFilePath, 7012);
                    } else {
                        Logger.show(activity, "");
                    }
                } else {
                    Logger.show(activity, "");
                }
            } else if (requestCode == 7012 || requestCode == 7011) {
                if (data != null) {
                    String path = data.getStringExtra("image-path");
                    Log.v("test", "PHOTO_CROP path =" + path);
                    if (StringUtils.isNotEmpty(path)) {
                        avatarPath = path;
                        if (!avatarPath.startsWith("file://")) {
                            avatarPath = "file://" + avatarPath;
                        }
                        ImageLoader.getInstance().loadImage(activity, headLogo, avatarPath);
                    }
                } else {
                    Logger.show(activity, "");
                }
            } else {
                Logger.show(activity, "");
            }
        }
    }

}
