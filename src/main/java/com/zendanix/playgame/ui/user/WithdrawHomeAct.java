/*
 * Shows the withdrawal screen: the user's gold-coin total and its approximate yuan value, a
 * two-column grid of cash amounts from the server, and a seven-column grid of sign-in log entries.
 * initView starts four independent requests (cash amounts, exchange rate, gold info, sign logs),
 * and each callback refreshes only its own part, so they may finish in any order. Submitting takes
 * the selected amount, checks it against total × exchange rate and for a WeChat uid, then calls
 * the withdraw endpoint with withdrawToken. The result code picks the action of
 * CusWithdrawStatusDialog, and reward-video events arriving on the event bus can set withdrawToken
 * and resubmit.
 */
package com.zendanix.playgame.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import basic.common.config.WebUrls;
import basic.common.http.HttpCallback;
import basic.common.login.LoginApi;
import basic.common.model.CloudContact;
import basic.common.model.GoldInfo;
import basic.common.share.CusShareMenuDialog;
import basic.common.share.ShareHelper;
import basic.common.share.myShare.ShareData;
import basic.common.util.DensityUtil;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.CusWithdrawStatusDialog;
import basic.common.widget.view.Topbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendanix.playgame.R;
import com.zendanix.playgame.adapter.SelectCashNumAdapter;
import com.zendanix.playgame.adapter.SignLogAdapter;
import com.zendanix.playgame.api.AppApi;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.misc.RewardVideoManager;
import com.zendanix.playgame.model.mission.SignLog;
import com.zendanix.playgame.model.user.SelectCashNum;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawHomeAct extends AbsBaseFragmentActivity {
    private SelectCashNumAdapter   cashNumAdapter;
    /**
     * Shared by the adapter, the item-click handler and submitWithdraw; parseCashNums refills it
     * in place, so the adapter created once keeps pointing at the current data.
     */
    private List<SelectCashNum>    cashNumList = new ArrayList<>();
    private RecyclerView         cashNumGrid;
    private Topbar               topBar;
    private TextView             kCoinSumText;
    private TextView             availableRmbText;
    private TextView             submitDescText;
    private TextView             descText;
    private TextView             submitButton;
    private TextView             attentionText;
    private CloudContact         userContact;
    /**
     * Refilled in place by parseSignLogs for the same reason as cashNumList.
     */
    private List<SignLog>        signLogs    = new ArrayList<>();
    private RecyclerView         signLogList;
    private SignLogAdapter       signLogAdapter;
    /**
     * Sent with every withdraw request; set from RewardVideoManager's reward id by the video-end
     * event and reset to empty after a success or result-code response, but left as is on
     * onFailure.
     */
    private String               withdrawToken = "";

    @Override
    protected void initView(View rootView) {
        // May be null, in which case showBalance leaves the balance texts untouched.
        userContact = LXApplication.getInstance().getContact2();
        topBar = (Topbar) findView(R.id.topbar);
        kCoinSumText = (TextView) findView(R.id.kCoinSumTv);
        availableRmbText = (TextView) findView(R.id.availableRmbTv);
        submitDescText = (TextView) findView(R.id.submit_desc);
        cashNumGrid = (RecyclerView) findView(R.id.moneySelectGridView);
        signLogList = (RecyclerView) findView(R.id.rlv_signLog);
        descText = (TextView) findView(R.id.tv_desc);
        attentionText = (TextView) findView(R.id.tv_attention);
        submitButton = (TextView) findView(R.id.submitBtn);

        topBar.setTitle("我要提现");
        topBar.setRightText("提现记录", 4);
        topBar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                Intent intent = new Intent(activity, WithdrawHistoryAct.class);
                PageRouter.startActivity(activity, intent);
            }

            @Override
            public void onTitleClick(View view) {

            }
        });
        attentionText.setText(Html.fromHtml(toHtmlBreaks(activity.getResources().getString(R.string.get_cash_regular_detail))));
        // Both grids are frozen and have nested scrolling turned off so they sit inside the page
        // without scrolling on their own.
        cashNumGrid.setLayoutFrozen(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        cashNumGrid.setLayoutManager(gridLayoutManager);
        cashNumGrid.setNestedScrollingEnabled(false);
        signLogList.setLayoutFrozen(true);
        gridLayoutManager = new GridLayoutManager(activity, 7);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        signLogList.setLayoutManager(gridLayoutManager);
        signLogList.setNestedScrollingEnabled(false);
        // Draws the balance from the contact cached right now; loadExchangeRate and loadGoldInfo
        // call showBalance again once fresh values arrive.
        showBalance();
        reloadCashNums();
        bindClickListeners();
        loadExchangeRate();
        loadGoldInfo();
        loadSignLogs();
    }

    /**
     * Html.fromHtml treats plain newlines as whitespace, so each is turned into a <br>; null or
     * empty input is returned unchanged.
     */
    private String toHtmlBreaks(String src) {
        if (StringUtils.isNotEmpty(src)) {
            src = src.replace("\n", "<br>");
            return src;
        }

        return src;
    }

    private void showBalance() {
        if (null == userContact) {

        } else {
            kCoinSumText.setText(userContact.getGoldInfo().getTotal() + "");
            DecimalFormat df = new DecimalFormat("0.00");
            // Example: a total of 5000 coins at a rate of 0.0001 gives 0.5, shown as "约0.50元"
            // because of the "0.00" pattern.
            double rmb = userContact.getGoldInfo().getTotal() * userContact.getExchangeRate();
            availableRmbText.setText("约" + df.format(rmb) + "元");
        }
    }

    private void loadExchangeRate() {
        AppApi.exchangeGoldcoinToRmb(new HttpCallback(){
            @Override
            public void onSuccess(Object tag, JSONObject json) {
                dismissProgressDialog();
                if (json != null) {
                    try {
                        // The rate is the number under "msg"; it is stored on the app-wide contact
                        // so submitWithdraw and requestWithdraw, which read LXApplication's
                        // contact, use the same value.
                        double exchangeRate = json.optDouble("msg");
                        // If getContact2 returns null the next line throws, the catch swallows it,
                        // and the display stays as it was.
                        CloudContact userContact = LXApplication.getInstance().getContact2();
                        userContact.setExchangeRate(exchangeRate);
                        LXApplication.getInstance().updateContact(userContact);
                        // The field is re-read from LXApplication after the update so showBalance
                        // works from the stored contact.
                        WithdrawHomeAct.this.userContact = LXApplication.getInstance().getContact2();
                        WithdrawHomeAct.this.showBalance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object tag, String errMsg) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Colors and resizes the first occurrence of targetText inside allText. If targetText is
     * absent, indexOf gives -1, setSpan throws, and the catch falls through to setting allText as
     * plain text.
     */
    private void highlightText(TextView descText, String targetText, String allText) {
        try {
            SpannableString languageSpannableString = new SpannableString(allText);
            languageSpannableString.setSpan(new ForegroundColorSpan(activity.getResources().
                            getColor(R.color.public_txt_color_FF4A55)), allText.indexOf(targetText),
                            allText.indexOf(targetText) + targetText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            languageSpannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(activity,
                            13)), allText.indexOf(targetText),
                    allText.indexOf(targetText) + targetText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight stops the text from being tinted when touched under
            // LinkMovementMethod.
            descText.setHighlightColor(activity.getResources().getColor(R.color.transparent));
            descText.setMovementMethod(LinkMovementMethod.getInstance());
            descText.setText(languageSpannableString);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        descText.setText(allText);
    }

    private void showCashNumTip(SelectCashNum cashNum) {
        if (null == cashNum) {
            return;
        }
        String targetText = "";
        // The match is on exact strings, so only "1" and "0.5" get the instant-arrival text and
        // hide the sign-log grid; "1.0" or any other amount shows the grid and the seven-day login
        // text.
        if (cashNum.getCashNum().equals("1") || cashNum.getCashNum().equals("0.5")) {
            targetText = cashNum.getCashNum() + "元提现即可立即到账";
            signLogList.setVisibility(View.GONE);
        } else {
            signLogList.setVisibility(View.VISIBLE);
            targetText = "连续登录7天可获得一次" + cashNum.getCashNum() + "元提现机会，但不可累积。";
        }
        // targetText is appended after the title so highlightText can find and mark it.
        String allText = activity.getResources().getString(R.string.title_get_cash_regular) + targetText;
        highlightText(descText, targetText, allText);
    }

    private void loadSignLogs() {
        AppApi.getListLog(new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject json) {
                dismissProgressDialog();
                // parseSignLogs also runs for a null json, which clears the list.
                parseSignLogs(json);
            }

            @Override
            public void onFailure(Object tag, String errMsg) {
                dismissProgressDialog();
            }
        });
    }

    private void loadGoldInfo() {
        AppApi.getGoldcoinInfo(new HttpCallback(){
            @Override
            public void onSuccess(Object tag, JSONObject json) {
                dismissProgressDialog();
                if (json != null) {
                    try {
                        JSONObject infoJson = json.optJSONObject("msg");
                        // The gold info is built from the "msg" object; updateGoldInfo stores it
                        // app-wide before the contact is re-read.
                        GoldInfo goldInfo = new GoldInfo(infoJson);
                        LXApplication.getInstance().updateGoldInfo(goldInfo);
                        WithdrawHomeAct.this.userContact = LXApplication.getInstance().getContact2();
                        WithdrawHomeAct.this.showBalance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object tag, String errMsg) {
                dismissProgressDialog();
            }
        });
    }
    private void bindClickListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWithdraw();
            }
        });
        submitDescText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.showSubmitDescription(activity);
            }
        });
    }

    private void submitWithdraw() {
        // The first selected entry wins; parseCashNums and the item click normally leave one entry
        // selected.
        SelectCashNum selectCashNum = null;
        if(cashNumList != null && cashNumList.size() > 0) {
            for(int i = 0; i < cashNumList.size(); i++) {
                if(cashNumList.get(i).isSelect()) {
                    selectCashNum = cashNumList.get(i);
                    break;
                }
            }
        }
        if(selectCashNum == null) {
            showToast("请选择提现金额");
            return;
        }
        try {
            double cash = Double.parseDouble(selectCashNum.getCashNum());
            // Example: choosing 1 yuan with 8000 coins at rate 0.0001 gives 0.8 < 1, so the dialog
            // opens with code 8286 and nothing is sent. A parse error only skips this check and
            // falls through to the WeChat check.
            double userWithdraw = LXApplication.getInstance().getContact2().getGoldInfo().getTotal() * LXApplication.getInstance().getContact2().getExchangeRate();
            if(cash > userWithdraw) {
                showWithdrawStatus(8286);
                return;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Code 8283 makes the dialog's confirm action run the WeChat login path.
        if(StringUtils.isEmpty(userContact.getWechat_uid())) {//wx not login
            showWithdrawStatus(8283);//msg: login wx
            return;
        }
        requestWithdraw(selectCashNum);
    }

    @Override
    public void registerComponent() {
        eventBus.register(this);
    }

    @Override
    public void unRegisterComponet() {
        eventBus.unregister(this);
    }

    @Override
    public void onEventMainThread(Intent intent) {
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        if ("com.zendanix.playgame.action.update.my.profile.success".equals(action)) {
            userContact = LXApplication.getInstance().getContact2();
            showBalance();
        }
        if("com.zendanix.playgame.withdraw.video.closed".equals(action)) {
            RewardVideoManager.getInstance().reportReward();
        }
        if("com.zendanix.playgame.withdraw.video.closed.end".equals(action)) {
            // The reward id becomes the token, and submitWithdraw reruns every check with the
            // current selection before sending it.
            withdrawToken = RewardVideoManager.getInstance().getRewardId() + "";
            submitWithdraw();
        }
    }

    private void reloadCashNums(){
        fetchCashNums();
    }

    /**
     * The first call builds the adapter over cashNumList and attaches it; later calls only notify,
     * since the list object never changes.
     */
    private void setupCashNumAdapter() {
        if (cashNumAdapter != null) {
            cashNumAdapter.notifyDataSetChanged();
        } else {
            cashNumAdapter = new SelectCashNumAdapter(activity, cashNumList);
            cashNumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position)
                {
                    // Ignores clicks whose position is past the end of the list.
                    if (cashNumList == null || cashNumList.size() - 1 < position)
                    {
                        return;
                    }
                    SelectCashNum cashNum = cashNumList.get(position);
                    // The entry with id 100000 that parseCashNums appends opens the more-options
                    // page and never becomes the selection through a click.
                    if (cashNum.getElement_id() == 100000) {
                        PageRouter.openMoreWithdrawOptions(activity);
                        return;
                    }
                    for (int i = 0; i < cashNumList.size(); i++) {
                        // Matching is by element_id, so every entry that shares the clicked id is
                        // selected and all others are cleared.
                        if (cashNumList.get(i).getElement_id() == cashNum.getElement_id()) {
                            cashNumList.get(i).setSelect(true);
                        } else {
                            cashNumList.get(i).setSelect(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    showCashNumTip(cashNum);
                }
            });
            cashNumGrid.setAdapter(cashNumAdapter);
        }
    }

    private void setupSignLogAdapter() {
        if (signLogAdapter != null) {
            signLogAdapter.notifyDataSetChanged();
        } else {
            signLogAdapter = new SignLogAdapter(activity, signLogs);
            signLogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position)
                {
                }
            });
            signLogList.setAdapter(signLogAdapter);
        }
    }

    /**
     * Unlike the other loaders, a failure here shows the error message as a toast.
     */
    private void fetchCashNums() {
        AppApi.getMoneyElement(new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject json) {
                dismissProgressDialog();
                parseCashNums(json);
            }

            @Override
            public void onFailure(Object tag, String errMsg) {
                dismissProgressDialog();
                showToast(errMsg);
            }
        });
    }

    /**
     * Entries are parsed into a temporary list first, so an exception in the loop leaves the
     * previous logs shown instead of a half-filled list.
     */
    private void parseSignLogs(JSONObject json) {
        try {
            final List<SignLog> signLogs = new ArrayList<>();
            if(json != null) {
                JSONArray jsonArray = json.optJSONArray("msg");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        SignLog signLog = new SignLog(object);
                        signLogs.add(signLog);
                    }
                }
            }
            this.signLogs.clear();
            this.signLogs.addAll(signLogs);
            setupSignLogAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only entries whose allow is 0, appends the 100000 entry, sorts ascending, preselects
     * the first and updates its tip. New objects are created each time, so earlier selections are
     * not carried over.
     */
    private void parseCashNums(JSONObject json) {
        try {
            final List<SelectCashNum> cashNums = new ArrayList<>();
            if(json != null) {
                JSONArray jsonArray = json.optJSONArray("msg");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        SelectCashNum cashNum = new SelectCashNum(object);
                        if (cashNum.getAllow() == 0) {
                            cashNums.add(cashNum);
                        }
                    }
                }
            }
            cashNumList.clear();
            cashNumList.addAll(cashNums);
            // Extra entry with id 100000, handled separately on click
            SelectCashNum cashNum = new SelectCashNum();
            cashNum.setCashNum("100000");
            cashNum.setElement_id(100000);
            cashNumList.add(cashNum);
            sortCashNums(cashNumList);
            // The list is never empty here because of the added entry; if the server sent no
            // usable amounts, that entry itself is preselected.
            if(cashNumList.size() > 0) {
                cashNumList.get(0).setSelect(true);
            }
            setupCashNumAdapter();
            showCashNumTip(cashNumList.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sortCashNums(List<SelectCashNum> cashNums) {
        try {
            if(cashNums != null && cashNums.size() > 0) {
                // A cashNum that is not a number makes parseDouble throw inside the sort; the
                // catch swallows it and the list is then not guaranteed to be in ascending order.
                Collections.sort(cashNums, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareCashNums((SelectCashNum) o1, (SelectCashNum) o2);
                    }

                    // Compares numeric values rather than strings, so "10" sorts after "5".
                    public int compareCashNums(SelectCashNum o1, SelectCashNum o2) {
                        double s1 = Double.parseDouble(o1.getCashNum());
                        double s2 = Double.parseDouble(o2.getCashNum());
                        if (s1 > s2) {
                            return 1;
                        } else if (s1 < s2) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestWithdraw(final SelectCashNum cashNum) {
        // The progress dialog is closed by whichever of the three callbacks runs.
        showProgressDialog();
        AppApi.getMoney(cashNum.getElement_id(), withdrawToken, new HttpCallback(){
            @Override
            public void onSuccess(Object tag, JSONObject json) {
                dismissProgressDialog();
                showWithdrawStatus(200);
                try {
                    CloudContact contact = LXApplication.getInstance().getContact2();
                    // Subtracts the coins matching the withdrawn amount from the local copy; e.g.
                    // 1 yuan at rate 0.0001 is 10000 coins. The cast to int truncates, and the
                    // loadGoldInfo call below replaces these values with the server's.
                    contact.getGoldInfo().setTotal((int) (contact.getGoldInfo().getTotal() - Double.parseDouble(cashNum.getCashNum()) / LXApplication.getInstance().getContact2().getExchangeRate()));
                    contact.getGoldInfo().setToday((int) (contact.getGoldInfo().getToday() - Double.parseDouble(cashNum.getCashNum()) / LXApplication.getInstance().getContact2().getExchangeRate()));
                    LXApplication.getInstance().updateContact(contact);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reloads gold info, amounts and sign logs so the screen reflects the completed
                // withdrawal.
                loadGoldInfo();
                fetchCashNums();
                loadSignLogs();
                // The token is cleared, so another withdraw sends an empty token until a new
                // reward-video end event sets one.
                withdrawToken = "";
            }

            @Override
            public void onFailure(Object tag, String errMsg) {
                dismissProgressDialog();
            }

            @Override
            public void onResultCode(Object tag, String code, String msg, int msgid) {
                super.onResultCode(tag, code, msg, msgid);
                dismissProgressDialog();
                showWithdrawStatus(msgid);
                loadGoldInfo();
                withdrawToken = "";
            }
        });
    }

    /**
     * The confirm action depends on the code: 8283 goes to login, 8301 opens the invite share
     * menu, 8322, 8304, 8306 and 8071 play reward video 107, and 8302 only closes. Any other code,
     * including 200 and 8286, closes the wallet home, opens the red packet page and finishes this
     * screen.
     */
    private void showWithdrawStatus(int w) {
        CusWithdrawStatusDialog dialog = new CusWithdrawStatusDialog(activity, w, "");
        dialog.setListener(new CusWithdrawStatusDialog.OnStatusConfirmListener(){
            @Override
            public void onConfirm(int w) {
                if(w == 8283) {
                    dialog.dismiss();
                    // When goLoginIfGuest returns true, the WeChat login page is not opened.
                    if(LoginApi.goLoginIfGuest(activity )) {
                        return;
                    }

                    PageRouter.startWechatLogin(activity);
                } else if(w == 8301) {
                    dialog.dismiss();
                    ShareData shareData = new ShareData();
                    CloudContact contact = LXApplication.getInstance().getContact2();
                    String name = "";
                    try {
                        //url编码
                        name = URLEncoder.encode(contact.getName(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    shareData.setTargetUrl(WebUrls.inviteLandingUrl + "username=" + name + "&code=" + contact.getInvite_code() + "&avatar=" + contact.getLogo());
                    shareData.setTitle("你有一个红包待领取");
                    shareData.setSummary("开心玩赚小游戏 随时随地交朋友 快来和我一起吧~");
                    shareData.setShareType(16);
                    shareData.setAppType(false);
                    shareData.setImageUrl(ShareHelper.INVITE_SHARE_URL);
                    shareData.setRemoteImage(true);
                    shareData.setSubType(62);
                    CusShareMenuDialog m = new CusShareMenuDialog(activity, "", shareData, 0, 14);
                    m.showAtBottom();
                } else if(w == 8322) {
                    dialog.dismiss();
                    // The "withdraw.video.closed" and "withdraw.video.closed.end" cases in
                    // onEventMainThread report the reward, set withdrawToken and resubmit.
                    RewardVideoManager.getInstance().showRewardVideo(107, "200", false);
                } else if(w == 8304 || w == 8306 || w == 8071) {
                    dialog.dismiss();
                    RewardVideoManager.getInstance().showRewardVideo(107, "200", false);
                } else if(w == 8302) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    // The finish intent goes out on the shared event bus before the red packet
                    // page opens and this activity closes.
                    Intent intent = new Intent("com.zendanix.playgame.action.wallet.home.finish");
                    eventBus.post(intent);
                    PageRouter.openRedPacket(activity, 2);
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_cash;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
