/*
 * Shows a web-based lottery page and bridges it to native dialogs, rewarded ads and navigation.
 * onCreate binds the views and configures the WebView. It exposes LotteryJsInterface to the page
 * as lottery_draw, then loads lotteryUrl with getToken2() appended. The page calls back into that
 * interface to show a result dialog, start an ad, open the prop screen or show a toast. An ad runs
 * in four steps: a start request, RewardVideoActivity, a video-closed Intent delivered over
 * EventBus, and an end request. The end request's success hands adId back to the page, so adId is
 * the state that links the two requests.
 */
package com.zendanix.playgame.ui.mission;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.config.WebUrls;
import basic.common.base.BaseCallback;
import basic.common.base.BaseDataActivity;
import basic.common.model.BaseBean;
import basic.common.statics.AdManager;
import basic.common.util.GameShareUtils;
import basic.common.util.ImageLoader;
import basic.common.util.LogUtil;
import basic.common.util.RecommendCallback;
import basic.common.util.ToastUtil;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.model.api.MissionApi;
import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.ui.common.ttad.RewardVideoActivity;
import com.zendanix.playgame.ui.game.adapter.LandscapeItemDecoration;
import com.zendanix.playgame.ui.mine.MyPropActivity;
import com.zendanix.playgame.ui.user.WalletHomeAct;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawRewardLotteryActivity extends BaseDataActivity {
    private static String LOG_TAG = "WithdrawRewardLotteryActivity";

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.topbar)
    Topbar topbar;
    /**
     * Read once. onPageFinished uses it to choose between loadUrl and evaluateJavascript.
     */
    private int sdkVersion = android.os.Build.VERSION.SDK_INT;
    /**
     * Set from the start-ad response and sent by the end-ad request. It stays 0 until a start
     * succeeds with a numeric message, and it keeps the previous ad's value if a later start
     * fails.
     */
    private int adId;
    /**
     * Shared by every result dialog. Each adapter starts on this list and item clicks index it, so
     * onLoaded replaces the field and the adapter data together.
     */
    private List<RecommendGame> recommendGames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_reward_lottery);
        // Binding must come before initViews, which dereferences topbar and mWebView.
        ButterKnife.bind(this);
        initViews();
        // Registered here and unregistered in onDestroy. The subscriber at the end of the class
        // waits for the video-closed Intent.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        topbar.setTitle("开心抽一抽");
        topbar.setmListener(new Topbar.TopbarClickListener() {
            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                // 返回
                finish();
            }
        });

        // JavaScript must stay enabled, because the page drives the flow through the lottery_draw
        // object and the authority() call made after each page load.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持Javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置布局算法
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件。 若为false,则该WebView不可缩放
        webSettings.setUseWideViewPort(true);// 使用宽视口，适应手机屏幕
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存

        // The page reaches the methods of LotteryJsInterface through the global object named
        // lottery_draw.
        mWebView.addJavascriptInterface(new LotteryJsInterface(), "lottery_draw");
        mWebView.setWebViewClient(new LotteryWebViewClient());
        // Alerts are confirmed at once and reported as handled, so no native alert appears and the
        // page's script carries on.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
        });
        // The getToken2() value is concatenated directly onto lotteryUrl, so that URL must end
        // exactly where the token belongs.
        mWebView.loadUrl(WebUrls.lotteryUrl + LXApplication.getInstance().getToken2());
        // 进入webView页面
        TCAgent.onEvent(this, "开心抽一抽_H5页面_展示次数");
    }

    /**
     * Bridge invoked by the page. showResultWindow posts to the UI thread before building a
     * dialog. The other methods start the ad flow, start an activity or show a toast directly.
     */
    class LotteryJsInterface {
        @JavascriptInterface
        public void showResultWindow(final int type, final String num) {
            Log.d("Lottery", "JavascriptInterface showResultWindow num:" + num + "type:" + type);
            LogUtil.log(LOG_TAG, type + "" + num);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRewardDialog(type, num);
                }
            });
        }

        @JavascriptInterface
        public void playAd() {
            Log.d("Lottery", "JavascriptInterface playAd");
            // Sends the start request and, when an ad is ready, launches the video screen.
            playRewardAd();
            TCAgent.onEvent(WithdrawRewardLotteryActivity.this, "开心抽一抽_点击GO按钮_点击次数");
        }

        @JavascriptInterface
        public void goToMyProp() {
            startActivity(new Intent(WithdrawRewardLotteryActivity.this, MyPropActivity.class));
        }

        @JavascriptInterface
        public void noEnoughTime() {
            ToastUtil.show("游戏时间不足，快去玩游戏吧～");
        }
    }

    /**
     * Builds and shows a modal result dialog. Type 1 inflates the reward layout and shows the gold
     * total, its cash value and a wallet button. Type 2 inflates the withdraw layout, picks an
     * image from num and opens the prop screen. Any other type gets the withdraw layout with
     * neither branch applied. The inflated layout must contain every view used below without a
     * null check.
     */
    private void showRewardDialog(int type, String num) {
        Log.d("Lottery", "showWindow num:" + num + "type:" + type);
        View content;
        if (type == 1) {
            content = LayoutInflater.from(this).inflate(R.layout.reward_dialog_recommend, null, false);
        } else
        {
            content = LayoutInflater.from(this).inflate(R.layout.withdraw_dialog_recommend, null, false);
        }
        // Not cancelable, so only the close icon, the action button or a game click dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(WithdrawRewardLotteryActivity.this, R.style.dialog)
                .setView(content)
                .setCancelable(false)
                .create();

        RelativeLayout withdrawInfoLl = content.findViewById(R.id.ll_withdraw);
        LinearLayout rewardInfoLl = content.findViewById(R.id.ll_reward);
        Button lotteryBotton = content.findViewById(R.id.lottery_btn);

        if(type == 1){
            rewardInfoLl.setVisibility(View.VISIBLE);
            withdrawInfoLl.setVisibility(View.GONE);
            lotteryBotton.setBackground(getResources().getDrawable(R.mipmap.lottery_withdraw_btn_to_wallet));
            // goldTotal is the total read from getContact2(), not the num just won, which is shown
            // separately.
            int goldTotal = LXApplication.getInstance().getContact2().getGoldInfo().getTotal();
            ((TextView)content.findViewById(R.id.tv_gold_num)).setText("+ "+num);
            ((TextView)content.findViewById(R.id.tv_total_gold)).setText("我的金币"+goldTotal + " = ");
            TextView moneyText = content.findViewById(R.id.tv_total_money);
            // Totals under 100 gold are worth less than 0.01 at 10000 gold per unit, so they show
            // 0.00 with no formatting.
            if(goldTotal < 100){
                moneyText.setText("¥ 0.00");
            }else{
                double money = goldTotal / 10000.0;
                String moneyShow = "0.00";
                // Keeps two decimals by truncating the Double.toString text, not by rounding. For
                // 12345 gold, money is 1.2345, its point is at index 1, and substring(0, 4) gives
                // 1.23. For 5000 gold, the text 0.5 is shorter than 4, so appending zeros gives
                // 0.50000 and the cut yields 0.50. For 199 gold, 0.0199 becomes 0.01.
                try {
                    // 截取到小数点后两位，不足两位时补零
                    if(Double.toString(money).length() >= Double.toString(money).indexOf(".") + 3){
                        moneyShow = Double.toString(money).substring(0, Double.toString(money).indexOf(".") + 3);
                    }else{
                        String moneyTemp = Double.toString(money) + "0000";
                        moneyShow = moneyTemp.substring(0, moneyTemp.indexOf(".") + 3);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                moneyText.setText("¥ " + moneyShow);
            }

            lotteryBotton.setOnClickListener(v -> {
                startActivity(new Intent(this, WalletHomeAct.class));
                dialog.dismiss();
            });

        }
        else if (type == 2) {
            rewardInfoLl.setVisibility(View.GONE);
            withdrawInfoLl.setVisibility(View.VISIBLE);

            ImageView iv_withdraw = (ImageView) content.findViewById(R.id.iv_withdraw);
            // Only these three exact strings change the image. Any other num, such as 1, leaves
            // the layout's default image.
            if(num.equals("0.3")){
                iv_withdraw.setImageDrawable(getResources().getDrawable(R.mipmap.withdraw_0_3));
            }else if(num.equals("0.5")){
                iv_withdraw.setImageDrawable(getResources().getDrawable(R.mipmap.withdraw_0_5));
            }else if(num.equals("1.0")){
                iv_withdraw.setImageDrawable(getResources().getDrawable(R.mipmap.withdraw_1_0));
            }
            TextView recommendTextView = (TextView)content.findViewById(R.id.tv_title_recommend);
            recommendTextView.setVisibility(View.GONE);
            lotteryBotton.setOnClickListener(v -> {
                startActivity(new Intent(this, MyPropActivity.class));
                dialog.dismiss();
            });
        }

        // Hidden when the cached games fail to load.
        final View recommend_layout = content.findViewById(R.id.recommend_layout);
        // recommend view
        RecyclerView recommendView = content.findViewById(R.id.rv_recommend);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendView.setLayoutManager(linearLayoutManager);
        LandscapeItemDecoration landscapeItemDecoration = new LandscapeItemDecoration(ToastUtil.dp2px(5.0F));
        recommendView.addItemDecoration(landscapeItemDecoration);

        // A new adapter is built for each dialog on the shared list. convert delegates to
        // convertGame, which sets the name and loads the small image, using the same drawable for
        // placeholder and error.
        final BaseQuickAdapter gameAdapter = new BaseQuickAdapter<RecommendGame, BaseViewHolder>(R.layout.lottery_item_recommend_game, recommendGames) {

            @Override
            protected void convert(BaseViewHolder holder, RecommendGame item) {
                convertGame(holder, item);
            }

            protected void convertGame(BaseViewHolder holder, final RecommendGame item) {
                Log.d("Lottery", "get" + "Name：" + item.getName());
                holder.setText(R.id.tv_name, item.getName());
                ImageView imageScreen = holder.getView(R.id.iv_image);
                ImageLoader.getInstance().loadImage(WithdrawRewardLotteryActivity.this, imageScreen, item.getSmall_img(), R.drawable.bg_game_logo_white, R.drawable.bg_game_logo_white);
            }
        };
        // position indexes the field, not the adapter. This stays correct because onLoaded assigns
        // the same list to both.
        gameAdapter.setOnItemClickListener((adapter, view1, position) -> {
            GameShareUtils.startGame(this, recommendGames.get(position), 0x7);
            dialog.dismiss();
        });
        gameAdapter.bindToRecyclerView(recommendView);

        // onLoaded and onFailed both post to the UI thread.
        GameShareUtils.loadCachedGames(new RecommendCallback() {
            @Override
            public void onLoaded(final List<RecommendGame> recommendGames1) {
                WithdrawRewardLotteryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recommendGames = recommendGames1;
                        gameAdapter.setNewData(recommendGames);
                        gameAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailed() {
                WithdrawRewardLotteryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recommend_layout.setVisibility(View.GONE);
                    }
                });
            }
        });

        ImageView del = content.findViewById(R.id.iv_del);
        del.setOnClickListener(v -> dialog.dismiss());

        // A window feature must be requested before the dialog's content is installed, which
        // show() does, so this call comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        dialog.show();

        // Sizes are applied after show(). The shorter screen side becomes the width and the longer
        // the height, so on a 1920x1080 landscape display the dialog is 1080 wide and 1920 tall.
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int dialogWidth = Math.min(screenWidth, screenHeight);
        int dialogHeight = Math.max(screenWidth, screenHeight);
        params.width = dialogWidth;
        params.height = dialogHeight;
        window.setAttributes(params);
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy. Unregistering balances the EventBus
        // register in onCreate.
        if (mWebView != null) {
            mWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Keeps navigation to the lottery host inside the WebView and hands every other URL to the
     * system.
     */
    private class LotteryWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isLotteryHost(url)) {
                view.loadUrl(url);
            } else {
                // Both branches return true, so the WebView never navigates on its own. If
                // starting the external view throws, the exception is printed and the page stays
                // where it is.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * True only for http or https URLs whose host matches lotteryUrl's host, ignoring case.
         * Null, host-less URLs, other schemes such as tel: and subdomains of the base host all
         * give false.
         */
        private boolean isLotteryHost(String url) {
            if (url == null) {
                return false;
            }
            Uri target = Uri.parse(url);
            Uri base = Uri.parse(WebUrls.lotteryUrl);
            String scheme = target.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && target.getHost() != null
                    && target.getHost().equalsIgnoreCase(base.getHost());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.log(LOG_TAG, "loadfinish" + url);
            // After every page load, the page's authority() function is called. Older SDK levels
            // use a javascript: URL, and newer ones use evaluateJavascript with an empty result
            // callback.
            if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWebView.loadUrl("javascript:authority()");

            } else {
                mWebView.evaluateJavascript("javascript:authority()", value -> {
                });
            }
        }
    }

    /**
     * The start request is sent whether or not an ad is ready. RewardVideoActivity is launched
     * only when isRewardAdUnavailable(2) returns false.
     */
    private void playRewardAd() {
        requestAdStart();
        AdManager customAdManager = AdManager.getInstance(WithdrawRewardLotteryActivity.this, "main");
        boolean rewardAdUnavailable = customAdManager.isRewardAdUnavailable(2);
        if (!rewardAdUnavailable) {
            Intent intent1 = new Intent(WithdrawRewardLotteryActivity.this, RewardVideoActivity.class).putExtra("from_type", 0x67);
            startActivity(intent1);
        }
    }

    private void requestAdStart() {
        Log.d("Lottery", "adStart");
        // Subscribed on the io scheduler and observed on the main thread, so onSuccess can update
        // fields directly.
        composite(
                RetrofitHelper.create(MissionApi.class).startAd("28", LXApplication.getInstance().getToken2())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new BaseCallback<BaseBean>(this) {
                            @Override
                            public void onSuccess(BaseBean response2) {
                                // On code 200, the message is parsed as a double and truncated to
                                // int, so 57 and 57.0 both give adId 57. An unparseable message
                                // only prints the exception and keeps the previous adId.
                                if (response2.getCode() == 200) {
                                    try {
                                        adId = (int)Double.parseDouble(response2.getMsg().toString());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    LogUtil.log(LOG_TAG, "ad start success");
                                } else {
                                    LogUtil.log(LOG_TAG, "ad start failure");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                LogUtil.log(LOG_TAG, "ad start failure");
                            }
                        })
        );

    }

    /**
     * Reports the end of the ad identified by adId. On code 200, it passes the id as a quoted
     * string to the page's lotteryAdId function, for example lotteryAdId('57'). It picks loadUrl
     * or evaluateJavascript by SDK level.
     */
    private void requestAdEnd() {
        Log.d("Lottery", "adEnd");
        composite(
                RetrofitHelper.create(MissionApi.class).endAd(adId, LXApplication.getInstance().getToken2())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new BaseCallback<BaseBean>(this) {
                            @Override
                            public void onSuccess(BaseBean response2) {
                                if (response2.getCode() == 200) {
                                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                        mWebView.loadUrl("javascript:lotteryAdId('"+adId+"')");
                                    } else {
                                        mWebView.evaluateJavascript("javascript:lotteryAdId('"+adId+"')", value -> {
                                        });
                                    }
                                    LogUtil.log(LOG_TAG, "ad end success");
                                } else {
                                    LogUtil.log(LOG_TAG, "ad end failure");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                LogUtil.log(LOG_TAG, "ad end failure");
                            }
                        })
        );
    }

    /**
     * EventBus delivers each posted Intent here on the main thread. Only the video-closed action
     * triggers the end request; null intents and other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.zendanix.playgame.withdraw.video.closed".equals(action)) {
            // 观看视频结束
            requestAdEnd();
        }
    }
}
