/*
 * Builds a settings screen as a ListView of SetItem rows, and each row carries its own click
 * listener that onItemClick dispatches to by position. initView reads the account, builds the rows
 * in initSettingItems and creates the logout presenter; the password, phone, QQ, WeChat and
 * account-page rows appear only for non-guest users. QQ and WeChat binding run through a
 * ThirdLoginHandler whose callbacks store the openId and type, after which bindThirdAccount posts
 * them and, on code 200, updates the cached contact and the matching row. Logout goes through the
 * presenter, and both its result callback and its error callback clear the local login and close
 * the screen. Intents from the event bus refresh the list.
 */
package com.zendanix.playgame.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import basic.common.config.AppConfig;
import basic.common.controller.IPermissionEnum;
import basic.common.http.HTTPException;
import basic.common.http.HttpCallback2;
import basic.common.log.Logger;
import basic.common.login.BindMobileAct;
import basic.common.login.LoginApi;
import basic.common.login.ModifyPsdAct;
import basic.common.login.third.ThirdLoginFactory;
import basic.common.login.third.ThirdLoginHandler;
import basic.common.model.AccountInfo;
import basic.common.model.BaseBean;
import basic.common.model.CloudContact;
import basic.common.util.BitmapUtil;
import basic.common.util.ClipboardUtil;
import basic.common.util.ImageLoader;
import basic.common.util.ResponseMessages;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.LXDialog;
import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;
import com.zendanix.playgame.adapter.SetItemAdapter;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.config.MessageSettings;
import com.zendanix.playgame.contract.user.UserContract;
import com.zendanix.playgame.model.user.SetItem;
import com.zendanix.playgame.account.AccountPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingAct extends AbsBaseFragmentActivity implements AdapterView.OnItemClickListener, ThirdLoginHandler.LoginListener, UserContract.View2 {

    private ListView listView;
    private ArrayList<SetItem> items;
    /**
     * Switch row whose checked state mirrors the MessageSettings show-detail flag; its listener
     * flips that flag and saves it.
     */
    private SetItem toggleItem;
    /**
     * Created only for non-guest users whose contact has a cellphone, so otherwise it stays null.
     */
    private SetItem pwdItem;
    /**
     * 绑定手机
     */
    private SetItem phoneItem;
    /**
     * 绑定微信
     */
    private SetItem wechatItem;

    /**
     * 绑定QQ
     */
    private SetItem qqItem;
    private SetItemAdapter adapter;

    /**
     * 用户登录的并处理第三方登录的辅助类
     */
    private ThirdLoginHandler thirdLoginHelper;
    /**
     * 暂存用户登录的信息
     */
    private AccountInfo accountInfo;
    /**
     * 第三方登录返回的用户的openId
     */
    private String thirdOpenId;
    /**
     * Set from the "thirdName" entry returned by ThirdLoginHandler.getUserInfo during
     * bindThirdAccount.
     */
    private String thirdName;
    /**
     * 第三方登录的类型，4为微信，9为QQ
     */
    private int thirdLoginType;
    /**
     * Created in initView with this activity as its view, so logout outcomes come back through
     * logoutResult or onError.
     */
    private UserContract.Presenter logoutPresenter;

    /**
     * Codes for messageHandler; both logout codes lead to MSG_LOGOUT_FORWARD, which finishes the
     * activity.
     */
    public static final int MSG_LOGOUT_SUCCESS = 1001;
    public static final int MSG_LOGOUT_FAIL = 1002;
    public static final int MSG_CLEAR_IMAGCHACHE_FAIL = 1003;
    public static final int MSG_CLEAR_IMAGCHACHE_SUCCESS = 1004;
    public static final int MSG_LOGOUT_FORWARD = 1005;

    /**
     * Read from the launch bundle in initData, and stays null when no bundle is given.
     */
    private String parentActivity;

    /**
     * Bound to the looper of the thread that constructs the activity, and every message dismisses
     * the progress dialog before it is handled.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case MSG_CLEAR_IMAGCHACHE_FAIL:
                    showToast("");
                    break;
                case MSG_CLEAR_IMAGCHACHE_SUCCESS:
                    showToast("清除缓存图片成功");
                    break;
                case MSG_LOGOUT_SUCCESS:
                case MSG_LOGOUT_FAIL:
                    // Re-posting to itself instead of finishing here puts finish() off to a later
                    // pass of the message loop.
                    sendEmptyMessage(MSG_LOGOUT_FORWARD);
                    break;
                case MSG_LOGOUT_FORWARD:
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView(View layoutView) {
        // The account is cached before the rows are built.
        accountInfo = LXApplication.getInstance().getAccountInfo();
        ((Topbar) findView(R.id.topbar)).setTitle("", 0, null);
        listView = (ListView) layoutView.findViewById(R.id.set_list);
        listView.setOnItemClickListener(this);
        // The rows must exist before the adapter is created, because SetItemAdapter is given this
        // same items list.
        initSettingItems();
        adapter = new SetItemAdapter(this, items);
        listView.setAdapter(adapter);
        // The presenter is created last; only the logout dialog uses it.
        logoutPresenter = new AccountPresenter(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        if (bundle != null) {
            // Only the "parentActivity" key is read from the bundle.
            parentActivity = bundle.getString("parentActivity");
        }
    }

    @Override
    public void registerComponent() {
        // Subscribes this activity so that onEventMainThread receives posted intents;
        // unRegisterComponet undoes this.
        eventBus.register(this);
    }

    @Override
    public void unRegisterComponet() {
        eventBus.unregister(this);
    }

    @Override
    public void onEventMainThread(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.lianxi.action.update.my.profile".equals(action)) {//用户资料发生了更新
            // The adapter check covers an event that arrives before initView has run.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if ("com.lianxi.ismpbc.bind.accound.phone.success".equals(action)) {//绑定手机成功的页面关闭回调
            // phoneItem is null for guests, because initSettingItems creates it only for non-guest
            // users.
            if (phoneItem != null && adapter != null) {
                phoneItem.setName("");
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化设置项列表
     */
    private void initSettingItems() {
        // Rows are added in on-screen order, and onItemClick indexes this same list. For example,
        // a guest with domainType other than 1 gets 9 rows: separator, toggle, about, separator,
        // clear cache, separator, export, separator, separator, so the export row sits at position
        // 6.
        items = new ArrayList<>();
        // SetItem(true) rows are built without a listener here and sit between the groups.
        SetItem setItem = new SetItem(true);
        items.add(setItem);
        toggleItem = new SetItem("", new SetItem.ClickLisener() {
            @Override
            public void onclick() {
                showProgressDialog();
                // The flag is flipped and then saved, so the stored setting and the row stay in
                // step; notifyDataSetChanged redraws the switch.
                toggleItem.setChecked(!toggleItem.isChecked());
                MessageSettings.setShowDetail(activity, toggleItem.isChecked());
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
            }
        });
        toggleItem.setType(1);
        toggleItem.setType(1);
        // The starting state comes from the stored setting.
        toggleItem.setChecked(MessageSettings.isShowDetail(activity));
        items.add(toggleItem);
        // Every row inside this block is left out for guest users.
        if (!LXApplication.getInstance().isGuest()) {
            // The password row and its header are added only when a cellphone is already on the
            // contact.
            if (StringUtils.isNotEmpty(LXApplication.getInstance().getContact2().getCellphone())) {
                SetItem setItem2 = new SetItem(true);
                setItem2.setText("");
                items.add(setItem2);
                pwdItem = new SetItem("", new SetItem.ClickLisener() {//点击修改进入修改密码界面
                    @Override
                    public void onclick() {
                        Intent it = new Intent(activity, ModifyPsdAct.class);
                        PageRouter.startActivity(activity, it);
                    }
                });
                pwdItem.setType(2);
                items.add(pwdItem);
            }
            SetItem setItem1 = new SetItem(true);
            setItem1.setText("");
            items.add(setItem1);
            phoneItem = new SetItem("", new SetItem.ClickLisener() {
                @Override
                public void onclick() {
                    //如果没有绑定手机号码，则点击进入绑定
                    if (StringUtils.isEmpty(LXApplication.getInstance().getContact2().getCellphone())) {
                        Intent it = new Intent(activity, BindMobileAct.class);
                        PageRouter.startActivity(activity, it);
                    }
                }
            });
            phoneItem.setType(2);
            phoneItem.setName(StringUtils.isNotEmpty(LXApplication.getInstance().getContact2().getCellphone()) ? "" : "");
            items.add(phoneItem);
            qqItem = new SetItem("", new SetItem.ClickLisener() {
                @Override
                public void onclick() {
                    // A QQ login (type 9) starts only while no QQ uid is stored, and its results
                    // come back to onThirdLoginCompelete or onThirdLoginError on this activity.
                    if (StringUtils.isEmpty(LXApplication.getInstance().getContact2().getQq_uid())) {
                        // The new handler takes the place of any earlier one in thirdLoginHelper;
                        // it is released in the login callbacks and in onDestroy.
                        thirdLoginHelper = ThirdLoginFactory.createHandler(activity, 9, SettingAct.this);
                        thirdLoginHelper.login();
                    }
                }
            });
            qqItem.setType(2);
            qqItem.setName(StringUtils.isNotEmpty(LXApplication.getInstance().getContact2().getQq_uid()) ? "" : "");
            items.add(qqItem);
            wechatItem = new SetItem("", new SetItem.ClickLisener() {
                @Override
                public void onclick() {
                    if (StringUtils.isEmpty(LXApplication.getInstance().getContact2().getWechat_uid())) {
                        // WeChat binding first checks that the WeChat package is installed, and
                        // shows a toast instead of starting the type 4 login when it is not.
                        boolean exist = ClipboardUtil.isAppInstalled(activity, "com.tencent.mm");//判断微信是否安装
                        if (exist) {
                            thirdLoginHelper = ThirdLoginFactory.createHandler(activity, 4, SettingAct.this); //微信登录
                            thirdLoginHelper.login();
                        } else {
                            Logger.showToast(activity, activity.getString(R.string.weixin_uninstall));
                        }
                    }
                }
            });
            wechatItem.setType(2);
            wechatItem.setName(StringUtils.isNotEmpty(LXApplication.getInstance().getContact2().getWechat_uid()) ? "" : "");
            items.add(wechatItem);
            SetItem setItem3 = new SetItem(true);
            items.add(setItem3);
            // These three rows only open other pages through PageRouter.
            SetItem item = new SetItem("", new SetItem.ClickLisener() {
                @Override
                public void onclick() {
                    PageRouter.startRealNameCertification(activity);
                }
            });
            item.setType(2);
            items.add(item);
            item = new SetItem("", new SetItem.ClickLisener() {
                @Override
                public void onclick() {
                    PageRouter.startSettingPrivacy(activity);
                }
            });
            item.setType(2);
            items.add(item);
            item = new SetItem("", new SetItem.ClickLisener() {
                @Override
                public void onclick() {
                    PageRouter.openMessagePage(activity);
                }
            });
            item.setType(2);
            items.add(item);
        }
        // From here on the rows are shown to guests as well.
        SetItem item1 = new SetItem("", new SetItem.ClickLisener() {
            @Override
            public void onclick() {
                PageRouter.startSettingAbout(activity);
            }
        });
        item1.setType(2);
        items.add(item1);
        SetItem setItem5 = new SetItem(true);
        items.add(setItem5);
        SetItem setItem6 = new SetItem("", new SetItem.ClickLisener() {
            @Override
            public void onclick() {
                showClearCacheDialog();
            }
        });
        setItem6.setType(2);
        items.add(setItem6);
        SetItem setItem8 = new SetItem(true);
        items.add(setItem8);
        SetItem setItem9 = new SetItem("", new SetItem.ClickLisener() {
            @Override
            public void onclick() {
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                // The export runs later, in dealPermissionsRequest, once this permission request
                // returns.
                requestPermission(new IPermissionEnum.PERMISSION[]{IPermissionEnum.PERMISSION.WRITE_EXTERNAL_STORAGE});

            }
        });
        setItem9.setType(2);
        items.add(setItem9);
        SetItem setItem10 = new SetItem(true);
        items.add(setItem10);
        // The test entry and its separator are added only when AppConfig.domainType is 1.
        if (AppConfig.domainType == 1) {
            SetItem setItem11 = new SetItem("", new SetItem.ClickLisener() {
                @Override
                public void onclick() {
                    PageRouter.startTestButton(activity);
                }
            });
            setItem11.setType(2);
            items.add(setItem11);
            SetItem setItem12 = new SetItem(true);
            items.add(setItem12);
        }
        SetItem item = new SetItem("", new SetItem.ClickLisener() {
            @Override
            public void onclick() {
                showLogoutDialog();
            }
        });
        item.setType(-1);
        // The logout row is always created but is listed only for non-guests, so guests cannot
        // reach showLogoutDialog from the list.
        if (!LXApplication.getInstance().isGuest()) {
            items.add(item);
        }

        SetItem setItem15 = new SetItem(true);
        items.add(setItem15);
    }

    @Override
    public boolean dealPermissionsRequest(int requestCode, IPermissionEnum.PERMISSION[] permissions, boolean[] result) {
        super.dealPermissionsRequest(requestCode, permissions, result);
        // Only the first permission and its result are checked, which matches the single
        // permission the export row asks for; the export runs only when that permission is
        // granted.
        if (permissions[0] == IPermissionEnum.PERMISSION.WRITE_EXTERNAL_STORAGE && result[0]) {
            BitmapUtil.exportToStorage(activity, false);
        }
        // Returns true whatever the outcome, after the base class has handled the request.
        return true;
    }

    /**
     * 清理缓存文件
     */
    private void showClearCacheDialog() {
        new LXDialog.DialogBuilder(activity).setMessage("").setPositiveButton("", new LXDialog.DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(DialogInterface dialog, View view) {
                // Clearing runs on the click's thread, so the progress dialog is shown and
                // dismissed within this one call.
                showProgressDialog();
                clearCache();
                showToast("");
                dismissProgressDialog();
            }
        }).create().show();
    }

    /**
     * 清除图片等缓存文件
     */
    private void clearCache() {
        // The disk cache is cleared first, then the memory cache.
        ImageLoader.getInstance().clearCache(activity);
        ImageLoader.getInstance().clearMemory(activity);
    }

    /**
     * 弹出注销登陆的对话框，并尝试退出登陆
     */
    private void showLogoutDialog() {
        new LXDialog.DialogBuilder(activity).setMessage("").setPositiveButton("", new LXDialog.DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(DialogInterface dialog, View view) {
                showProgressDialog();
                // Sends the current token; the progress dialog stays up until logoutResult or
                // onError dismisses it.
                logoutPresenter.logout(LXApplication.getInstance().getToken2());
            }
        }).create().show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row's own ClickLisener does the work; this method only picks the row by position.
        items.get(position).getListener().onclick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen, and the key event still goes on to the base class.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper exists only if a QQ or WeChat login was started on this screen.
        if (thirdLoginHelper != null) {
            thirdLoginHelper.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getStatisticsEventId() {
        // Identifier this screen reports for statistics.
        return "page_setting";
    }

    @Override
    public void setHiddenGpsResult(int resultCode, BaseBean baseBean) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_set_list;
    }

    protected void onStateChanged(boolean state) {
    }

    @Override
    public void logoutResult(BaseBean baseBean) {
        dismissProgressDialog();
        // The success and error paths both clear the local login and close the screen, so a failed
        // server logout still logs the user out on the device.
        LoginApi.logout(activity, eventBus);
        finish();
    }

    @Override
    public void onError() {
        dismissProgressDialog();
        // Same clean-up as logoutResult, so the outcome on the device does not depend on the
        // server reply.
        LoginApi.logout(activity, eventBus);
        finish();
    }

    @Override
    public void composite(Disposable d) {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * 发起绑定第三方账号的请求
     */
    private void bindThirdAccount() {
        showProgressDialog();
        // Relies on thirdOpenId and thirdLoginType having been set by onThirdLoginCompelete before
        // this call.
        HashMap<String, String> inputVal = ThirdLoginHandler.getUserInfo(activity, thirdOpenId, thirdLoginType);
        thirdName = inputVal.get("thirdName");
        String unionId = inputVal.get("unionid");
        ThirdLoginHandler.getAccessToken(activity, thirdOpenId, thirdLoginType);
        ThirdLoginHandler.getRefreshToken(thirdLoginType);
        // Posts the openId, the unionid from the user info and the login type; the progress dialog
        // is dismissed in both callbacks.
        LoginApi.bindThirdAccount(activity, thirdOpenId, unionId, thirdLoginType, new HttpCallback2() {

            @Override
            public void onError(Object data, HTTPException e) {
                dismissProgressDialog();
                Logger.showNetworkError(SettingAct.this.activity);
            }

            @Override
            public void onComplete(Object data, String response) {
                dismissProgressDialog();
                try {
                    JSONObject jsobj = new JSONObject(response);
                    int code = jsobj.optInt("code");
                    // On code 200 the openId is stored as the contact's WeChat uid (type 4) or QQ
                    // uid (type 9) and the matching row is updated; the contact is then saved
                    // through updateContact, and any other type changes no uid but still redraws.
                    if (code == 200) {
                        CloudContact profile = LXApplication.getInstance().getContact2();
                        if (thirdLoginType == 4) {
                            profile.setWechat_uid(thirdOpenId);
                            wechatItem.setName("");
                        } else if (thirdLoginType == 9) {
                            profile.setQq_uid(thirdOpenId);
                            qqItem.setName("");
                        }
                        adapter.notifyDataSetChanged();
                        LXApplication.getInstance().updateContact(profile);
                    } else {
                        String msg = "";
                        // Code 8295 gets a message chosen by login type, and every other code is
                        // mapped through ResponseMessages.
                        if (code == 8295) {
                            if (thirdLoginType == 4) {
                                msg = "该微信账号已绑定其他账号";
                            } else if (thirdLoginType == 9) {
                                msg = "该QQ账号已绑定其他账号";
                            } else {
                                msg = "该账号已绑定其他账号";
                            }
                        } else {
                            msg = ResponseMessages.getInstance().getMessage(code);
                        }
                        showToast(msg);
                    }
                } catch (Exception e) {
                    Logger.showToast(activity, "");
                }
            }
        });
    }

    @Override
    public void onThirdLoginCompelete(String openId, int type) {
        // A missing or empty openId stops the bind; otherwise openId and type are stored for
        // bindThirdAccount to read.
        if (StringUtils.isEmpty(openId)) {
            Logger.showToast(activity, "");
        } else {
            this.thirdOpenId = openId;
            this.thirdLoginType = type;
            bindThirdAccount();
        }
        // The helper is released in both branches once the login flow has returned.
        if (thirdLoginHelper != null) {
            thirdLoginHelper.release();
        }
    }

    @Override
    public void onThirdLoginError(int errcode) {
        Logger.showToast(activity, "");
        // On error the helper is released just as on completion, and no bind request is made.
        if (thirdLoginHelper != null) {
            thirdLoginHelper.release();
        }
    }
}
