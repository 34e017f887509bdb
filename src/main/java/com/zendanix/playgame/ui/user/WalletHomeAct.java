/*
 * Shows the user's coin wallet: balance figures, a list of earnings records and an invite QR card
 * that can be shared as an image. initView wires the views and starts two server requests. The
 * gold-coin info response is stored in the application's contact and then read back by
 * updateGoldInfo, while the gold log response replaces earningsRecords and refreshes the list.
 * Sharing runs from the income button through a storage permission request to
 * dealPermissionsRequest, which captures the QR card into a bitmap and a file whose path is kept
 * so a later save-to-gallery event can be matched to it. Event-bus broadcasts re-read the balance,
 * reload the log or close the screen.
 */
package com.zendanix.playgame.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.config.WebUrls;
import basic.common.controller.IPermissionEnum;
import basic.common.http.HttpCallback;
import basic.common.model.CloudContact;
import basic.common.model.GoldInfo;
import basic.common.qrcode.QrCodeEncoder;
import basic.common.share.CusShareMenuDialog;
import basic.common.share.ShareHelper;
import basic.common.share.myShare.ShareData;
import basic.common.util.BitmapUtils;
import basic.common.util.DensityUtil;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.adapter.EarningsRecordListAdapter;
import com.zendanix.playgame.api.AppApi;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.model.user.EarningsRecord;
import com.zendanix.playgame.ui.mission.InviteActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on AbsBaseFragmentActivity for findView, activity, eventBus, the progress dialog, toasts
 * and the permission callback used below.
 */
public class WalletHomeAct extends AbsBaseFragmentActivity {
    private Topbar topBar;

    private TextView getCashButton;

    private  TextView inviteText;

    private TextView sunIncomeText;
    //收益总额
    private TextView currentCoinText;
    private TextView rmbText;
    //今日金币
    private TextView todayCoinText;
    //总达标金币
    private TextView totalCoinText;

    private RelativeLayout qrCodeLayout;
    private ImageView qrCodeImage;

    /**
     * Encoded QR code shown in qrCodeImage; it is drawn again inside qrCodeLayout when the share
     * image is captured.
     */
    private Bitmap qrBitmap;
    /**
     * Side length in pixels of the square QR bitmap, 160dp converted for the screen density, for
     * example 480 px at a density factor of 3.
     */
    private int qrSize;
    private TextView codeNameText;

    private RecyclerView statementRecyclerView;
    private View headerView;
    private EarningsRecordListAdapter earningsAdapter;

    /**
     * Single backing list for the earnings adapter; parseRecords clears and refills it rather than
     * replacing it, because the adapter is built once over this list and later only notified.
     */
    private List<EarningsRecord> earningsRecords = new ArrayList<>();


    private String shareUrl = ShareHelper.INVITE_SHARE_URL;

    /**
     * Path of the last saved share image; while it is empty the gallery-save branch in
     * onEventMainThread cannot match any event.
     */
    private String shareImagePath = "";

    private Bitmap shareBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        TCAgent.onEvent(activity, "我的_钱包页面_展示次数");
        topBar = (Topbar) findView(R.id.topbar);
        headerView = findView(R.id.view_header);
        getCashButton = (TextView) findView(R.id.getCashBtn);
        currentCoinText = (TextView) findView(R.id.currentCoinTv);
        rmbText = (TextView) findView(R.id.rmbTv);
        todayCoinText = (TextView) findView(R.id.todayCoinTv);
        totalCoinText = (TextView) findView(R.id.totalCoinTv);
        statementRecyclerView = (RecyclerView) findView(R.id.statementRecyclerView);
        inviteText = (TextView) findView(R.id.tv_invite);
        sunIncomeText = (TextView) findView(R.id.tv_sun_income);

        qrCodeLayout = (RelativeLayout) findView(R.id.rl_qrcode_view);
        qrCodeImage = (ImageView) findView(R.id.iv_qrcode);
        codeNameText = (TextView) findView(R.id.tv_code_name);

        topBar.setTitle("我的金币");
        topBar.setmListener(new Topbar.TopbarListener() {
            @Override
            public void onRightClick(View view) {
            }

            @Override
            public void onCenterClick(View view) {
            }

            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });

        // Freezing layout and turning off vertical and nested scrolling makes the list a fixed
        // block that does not scroll by itself.
        statementRecyclerView.setLayoutFrozen(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        statementRecyclerView.setLayoutManager(linearLayoutManager);
        // This replaces the manager set just above, so only this one, which refuses vertical
        // scrolling, is in effect.
        statementRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        statementRecyclerView.setNestedScrollingEnabled(false);
        statementRecyclerView.setHasFixedSize(true);
        statementRecyclerView.setFocusable(false);

        // initQrCode reads the name, invite code and logo straight from the application's contact,
        // so it does not wait for either request.
        loadGoldInfo();
        loadRecords();
        bindClickListeners();
        initQrCode();
    }

    /**
     * Fills the three coin figures from the application's contact and derives the yuan estimate as
     * total coins times the exchange rate. For example, 1500 coins at a rate of 0.0001 give 0.15,
     * formatted as 约0.15元; that text is then set invisible.
     */
    private void updateGoldInfo() {
        CloudContact contact = LXApplication.getInstance().getContact2();
        currentCoinText.setText(contact.getGoldInfo().getTotal()+"");
        todayCoinText.setText(contact.getGoldInfo().getToday()+"");
        totalCoinText.setText(contact.getGoldInfo().getSum()+"");
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        double rmbAmount = contact.getGoldInfo().getTotal() * contact.getExchangeRate();
        rmbText.setText("约" + decimalFormat.format(rmbAmount) + "元");
        contact.getGoldInfo().getTotal();
        rmbText.setVisibility(View.INVISIBLE);
    }

    /**
     * 顶部二维码生成
     */
    private void initQrCode() {
        qrSize = DensityUtil.dpToPx(activity, 160.0F);
        CloudContact contact = LXApplication.getInstance().getContact2();

        // If UTF-8 encoding fails, the name stays empty in the landing URL.
        String name = "";
        try {
            name = URLEncoder.encode(contact.getName(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String content = WebUrls.inviteLandingUrl + "username=" + name + "&code=" + contact.getInvite_code() + "&avatar=" + contact.getLogo();

        // An encoding failure is only logged and leaves qrCodeImage without a bitmap.
        try {
            qrBitmap = QrCodeEncoder.encode(content, qrSize, qrSize, "UTF-8", "H", "0", Color.BLACK, Color.WHITE);
            qrCodeImage.setImageBitmap(qrBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The amount here is fixed text and does not come from the gold info.
        String desc = contact.getName() + "在这里赚了97.98元";
        highlightText(codeNameText, contact.getName(), "97.98", desc);
    }

    /**
     * Colors and enlarges to 17sp the first occurrence of text1 and of text2 inside text. For a
     * two-character name, the spans cover 0 to 2 and 7 to 12 of the description. If either
     * substring is absent, indexOf returns -1 and setSpan throws; a null text1 or text2 also
     * throws. Either way, the catch shows the text without styling.
     */
    private void highlightText(TextView view, String text1, String text2, String text) {
        try {
            SpannableString span = new SpannableString(text);
            span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.public_txt_color_FDF05E)), text.indexOf(text1), text.indexOf(text1) + text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(activity, 17.0F)), text.indexOf(text1), text.indexOf(text1) + text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.public_txt_color_FDF05E)), text.indexOf(text2), text.indexOf(text2) + text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(activity, 17.0F)), text.indexOf(text2), text.indexOf(text2) + text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setHighlightColor(activity.getResources().getColor(R.color.transparent));
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setText(span);
        } catch (Exception e) {
            e.printStackTrace();
            view.setText(text);
        }

    }

    /**
     * The withdraw and invite buttons open their screens through PageRouter, and the income button
     * starts the storage permission request that leads to sharing.
     */
    private void bindClickListeners() {
        getCashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WithdrawHomeAct.class);
                PageRouter.startActivity(activity, intent);
            }
        });

        inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, InviteActivity.class);
                PageRouter.startActivity(activity, intent);
            }
        });

        sunIncomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing continues in dealPermissionsRequest once the result for this permission
                // arrives.
                requestPermission(new IPermissionEnum.PERMISSION[]{IPermissionEnum.PERMISSION.WRITE_EXTERNAL_STORAGE});
            }
        });
    }

    /**
     * On success, the msg object becomes a GoldInfo stored through LXApplication, and
     * updateGoldInfo then reads it back from the application's contact. A null result or a parse
     * error leaves the figures unchanged, and the progress dialog is dismissed on both outcomes.
     */
    private void loadGoldInfo() {
        AppApi.getGoldcoinInfo(new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject result) {
                dismissProgressDialog();
                if (result != null) {
                    try {
                        JSONObject msg = result.optJSONObject("msg");
                        GoldInfo gold = new GoldInfo(msg);
                        LXApplication.getInstance().updateGoldInfo(gold);
                        updateGoldInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object tag, String msg) {
                dismissProgressDialog();
            }
        });
    }

    /*
     * 刷新领奖列表
     * */
    private void refreshRecordList() {
        // The first call creates the adapter over earningsRecords and attaches it; later calls
        // only notify, since the list is refilled in place.
        if (earningsAdapter != null) {
            earningsAdapter.notifyDataSetChanged();
        } else {
            earningsAdapter = new EarningsRecordListAdapter(activity, earningsRecords);
            earningsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                    // Ignores clicks whose position is past the end of the list.
                    if (earningsRecords == null || earningsRecords.size() - 1 < position) return;

                    final EarningsRecord record = earningsRecords.get(position);
                }
            });
            statementRecyclerView.setAdapter(earningsAdapter);
        }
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
        // The profile-update broadcast re-reads figures already stored in the contact without a
        // request, while the gold-number broadcast fetches the log again.
        if (intent == null) return;
        String action = intent.getAction();
        if ("com.zendanix.playgame.action.update.my.profile.success".equals(action)) {
            updateGoldInfo();
        }
        if ("com.zendanix.playgame.action.messge.gold.num".equals(action)) {
            loadRecords();
        }
        if ("com.zendanix.playgame.action.wallet.home.finish".equals(action)) {
            finish();
        }
        // 保存图片 in this screen's share menu: the shared QR card image goes to the gallery.
        if ("com.lianxi.action_save_img_to_gallery".equals(action) && StringUtils.isNotEmpty(shareImagePath)
                && shareImagePath.equals(intent.getStringExtra("imageUrl"))) {
            // Comparing the event's imageUrl with shareImagePath limits the gallery save to the
            // image this screen itself saved.
            BitmapUtils.addToGallery(activity, shareImagePath);
        }
    }

    /**
     * refreshRecordList runs right after the request is issued without waiting for it, so the
     * adapter is attached early, possibly empty; parseRecords refreshes it again when data
     * arrives. A failure only shows the message as a toast.
     */
    private void loadRecords() {
        AppApi.getGoldLog(new HttpCallback() {
            @Override
            public void onSuccess(Object o, JSONObject object) {
                parseRecords(object);
            }

            @Override
            public void onFailure(Object o, String s) {
                showToast(s);
            }
        });
        refreshRecordList();
    }

    /**
     * Builds into a temporary list so that a JSON error partway through leaves earningsRecords
     * untouched. A null result or a missing msg array yields an empty list and clears the records.
     */
    private void parseRecords(JSONObject result) {
        try {
            List<EarningsRecord> records = new ArrayList<>();
            if (result != null) {
                JSONArray msg = result.optJSONArray("msg");
                if (msg != null && msg.length() > 0) {
                    for (int i = 0; i < msg.length(); i++) {
                        JSONObject obj = msg.getJSONObject(i);
                        EarningsRecord record = new EarningsRecord(obj);
                        records.add(record);
                    }
                }
            }
            earningsRecords.clear();
            earningsRecords.addAll(records);
            refreshRecordList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dealPermissionsRequest(int requestCode, IPermissionEnum.PERMISSION[] permissions, boolean[] grantResults) {
        super.dealPermissionsRequest(requestCode, permissions, grantResults);
        if (permissions[0] == IPermissionEnum.PERMISSION.WRITE_EXTERNAL_STORAGE) {
            if (grantResults[0]) {
                ShareData shareData = new ShareData();
                shareData.setTargetUrl(shareUrl);
                shareData.setTitle("晒收入");
                shareData.setSummary("晒收入");
                shareData.setShareType(1);
                shareData.setRemoteImage(false);
                shareData.setAppType(true);
                // Sizing qrCodeLayout to the screen's pixel width and height comes before
                // captureView, which draws that layout into shareBitmap.
                ShareHelper.layoutAndMeasure(qrCodeLayout, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
                shareBitmap = BitmapUtils.captureView(qrCodeLayout);
                shareData.setImage(shareBitmap);
                shareData.setSubType(6);

                // The saved path is also what onEventMainThread later matches for the gallery
                // save. If saving fails, a toast is shown, yet the menu still opens with the
                // bitmap but no image path.
                shareImagePath = BitmapUtils.saveBitmap(activity, shareBitmap, false);
                if (StringUtils.isNotEmpty(shareImagePath))
                    shareData.setImageUrl(shareImagePath);
                else
                    showToast("分享失败，请重新分享");
                CusShareMenuDialog shareMenuDialog = new CusShareMenuDialog(activity, "", shareData, 0, 14);
                shareMenuDialog.showAtBottom();
            }
        }
        return true;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still passes the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
