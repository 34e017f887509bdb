/*
 * Shows the daily red-packet page in a WebView and runs the reward flow behind it. The page calls
 * the bridge's playAd with a packet index. The activity then reports the ad start to the server,
 * keeps the returned count in adCount, and opens the reward video screen if an ad is available.
 * When an Intent with the video-closed action arrives over EventBus, it reports the ad end. It
 * then asks the server to open the packet using adCount and redPacketIndex, shows the gold dialog
 * and tells the page to reload its list. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.zendanix.playgame.ui.mission;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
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
import com.tencent.smtt.sdk.ValueCallback;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 福利中心
 */
public class DailyWelfareActivity extends BaseDataActivity {

    @BindView(R.id.topbar)
    Topbar topbar;
    @BindView(R.id.web_view)
    WebView mWebView;
    private static String TAG = "DailyWelfareActivity";
    private int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * redPacketIndex is written only by the page through playAd. adCount is written only by a
     * successful start-ad response and is sent to both endAd and openDailyRedPacket. If that
     * response has not arrived or failed to parse, those calls send the earlier value, or 0 at
     * first.
     */
    private int redPacketIndex, adCount; //红包次序，开始广告接口返回值
    /**
     * Backing list of the dialog's recommend adapter; it is replaced on the UI thread when the
     * cached games load.
     */
    private List<RecommendGame> recommendGames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_welfare);
        // Binding must come before initViews, which uses topbar and mWebView; both are null until
        // bound.
        ButterKnife.bind(this);
        initViews();
        // Without this registration onEventMainThread never receives the video-closed Intent, so
        // no packet would be opened.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        topbar.setTitle("福利红包");
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
            @Override
            public void onRightClick(View v) {
            }
            @Override
            public void onTitleClick(View v) {
            }
        });
        WebSettings webSetting = mWebView.getSettings();
        // 支持 JavaScript
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以访问文件
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 设置支持缩放
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);

        //js调用原生
        mWebView.addJavascriptInterface(new RedPacketJsBridge(), "daily_welfare");
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);   //不使用缓存
        // 接口回调
        mWebView.setWebViewClient(new RedPacketWebViewClient());
        // Page alerts are confirmed at once and reported as handled, so no dialog appears and the
        // script continues as if the user pressed OK.
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                jsResult.confirm();
                return true;
            }
        });
        // The user token is concatenated straight onto the end of envelopeUrl, with no separator
        // added here.
        mWebView.loadUrl(WebUrls.envelopeUrl + LXApplication.getInstance().getToken2());
        TCAgent.onEvent(this, "游戏福利红包_H5页面_展示次数");
    }


    /**
     * @param goldNum 奖励数
     * @Description: 拆红包奖励数dialog
     */
    private void showRewardDialog(int goldNum) {
        View dialogV = LayoutInflater.from(this).inflate(R.layout.cus_daily_welfare_get_reward, null, false);
        AlertDialog mAlertDialog = new AlertDialog.Builder(this, R.style.dialog)
                .setView(dialogV)
                .setCancelable(false)
                .create();
        int totalGold = LXApplication.getInstance().getContact2().getGoldInfo().getTotal();
        ((TextView) dialogV.findViewById(R.id.tv_gold_num)).setText("+ " + goldNum); //奖励金额
        ((TextView) dialogV.findViewById(R.id.tv_total_gold)).setText("我的金币 " + totalGold + " = "); //总金币
        TextView mTvTotalMoney = (TextView) dialogV.findViewById(R.id.tv_total_money);
        // At 10000 gold per yuan, anything under 100 gold is below 0.01, so it is shown as zero
        // without formatting.
        if(totalGold < 100){
            mTvTotalMoney.setText("¥ 0.00");
        }else {
            // Example: 12345 gold gives 1.2345.
            double moneyCNY = totalGold / 10000.0;
            String moneyCNYTo = "0.00";
            try {
                // 截取到小数点后两位，不足两位时补零
                if (Double.toString(moneyCNY).length() - Double.toString(moneyCNY).indexOf(".") > 2) {
                    moneyCNYTo = Double.toString(moneyCNY).substring(0, Double.toString(moneyCNY).indexOf(".") + 3);
                } else {
                    String str1 = Double.toString(moneyCNY) + "0000";
                    moneyCNYTo = str1.substring(0, str1.indexOf(".") + 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTvTotalMoney.setText("¥ " + moneyCNYTo);
        }

        //推荐游戏
        View recommendLayout = dialogV.findViewById(R.id.recommend_layout);
        RecyclerView rvRecommend = (RecyclerView) dialogV.findViewById(R.id.rv_recommend);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.HORIZONTAL);
        rvRecommend.setLayoutManager(manager);
        // 5dp is converted to pixels for the spacing between the horizontal items.
        rvRecommend.addItemDecoration(new LandscapeItemDecoration(ToastUtil.dp2px(5.0F)));

        // The adapter starts with whatever recommendGames holds now, which is the list from an
        // earlier load or empty.
        BaseQuickAdapter gameAdapter = new BaseQuickAdapter<RecommendGame, BaseViewHolder>(R.layout.item_recommend_game, recommendGames) {
            @Override
            protected void convert(BaseViewHolder helper, RecommendGame item) {
                helper.setText(R.id.tv_name, item.getName());
                ImageView ivImage = helper.getView(R.id.iv_image);
                ImageLoader.getInstance().loadImage(DailyWelfareActivity.this, ivImage,
                        item.getSmall_img(), R.drawable.bg_game_logo_white, R.drawable.bg_game_logo_white);
            }
        };
        gameAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The clicked game is looked up in the field by position, so the field must stay the
            // same list the adapter shows. The dialog closes after the game starts.
            GameShareUtils.startGame(this, recommendGames.get(position), 7);
            mAlertDialog.dismiss();
        });
        gameAdapter.bindToRecyclerView(rvRecommend);

        // On success the list is swapped on the UI thread. On failure the whole recommend section
        // is hidden, also on the UI thread.
        GameShareUtils.loadCachedGames(new RecommendCallback() {
            @Override
            public void onSuccess(final List<RecommendGame> recommendGameList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reassigning the field before setNewData keeps the click handler's
                        // recommendGames.get(position) pointing at the list being displayed.
                        recommendGames = recommendGameList;
                        gameAdapter.setNewData(recommendGames);
                        gameAdapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recommendLayout.setVisibility(View.GONE);
                    }
                });
            }
        });

        ImageView tvDel = (ImageView) dialogV.findViewById(R.id.iv_del);
        tvDel.setOnClickListener(v -> mAlertDialog.dismiss());
        // Window features must be requested before show, which is when the dialog installs its
        // content.
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.getWindow().setGravity(Gravity.CENTER);
        mAlertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the EventBus unregistration and before the base class
        // teardown.
        if (mWebView != null) {
            mWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class RedPacketJsBridge {
        @JavascriptInterface
        public void playAd(int index) { //h5提供的红包次序，点第几个红包
            redPacketIndex = index;
            showRewardAd();
        }

        @JavascriptInterface
        public void noEnoughTime() {
            ToastUtil.show("还未达标，请继续加油~");
        }

        @JavascriptInterface
        public void alreadyUsed() {
            ToastUtil.show("已领取该奖励，请明天再来呦~");
        }
    }

    /**
     * @Description: 展示广告
     */
    private void showRewardAd() {
        // The start request runs asynchronously and is not awaited; the video screen opens right
        // away. When no ad is available, the start request is still sent but no video opens. No
        // closed event follows, so no packet is opened.
        requestAdStart();
        //展示广告
        if (!AdManager.getInstance(this, "main").isRewardAdUnavailable(2)) {
            startActivity(new Intent(this, RewardVideoActivity.class).putExtra("from_type", 105));
        }
    }

    /**
     * @Description: 开始广告
     */
    private void requestAdStart() {
        MissionApi api = RetrofitHelper.create(MissionApi.class);
        composite(
                api.startAd("110",LXApplication.getInstance().getToken2())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new BaseCallback<BaseBean>(this) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                // msg must hold a number. It is parsed as a double and cut to int,
                                // e.g. "3.0" gives 3. A parse failure is caught and leaves adCount
                                // unchanged.
                                if (200 == baseBean.getCode()) {
                                    try {
                                        adCount = (int) Double.parseDouble(baseBean.getMsg().toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    LogUtil.log(TAG, "ad start success");
                                } else {
                                    LogUtil.log(TAG, "ad start failure");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                LogUtil.log(TAG, "ad start failure");
                            }
                        })
        );
    }

    /**
     * @Description: 返回广告
     */
    private void requestAdEnd() {
        MissionApi api = RetrofitHelper.create(MissionApi.class);
        composite(
                api.endAd(adCount,LXApplication.getInstance().getToken2())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new BaseCallback<BaseBean>(this) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                // Only a 200 end-ad response goes on to open the packet. Any other
                                // code or an error just logs, and the packet stays closed.
                                if (200 == baseBean.getCode()) {
                                    openRedPacket();
                                    LogUtil.log(TAG, "ad end success");
                                } else {
                                    LogUtil.log(TAG, "ad end failure");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                LogUtil.log(TAG, "ad end failure");
                            }
                        })
        );
    }

    /**
     * @Description: 拆红包
     */
    private void openRedPacket() {
        MissionApi api = RetrofitHelper.create(MissionApi.class);
        composite(
                api.openDailyRedPacket(adCount, redPacketIndex,LXApplication.getInstance().getToken2())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new BaseCallback<BaseBean>(this) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                // The reward amount comes from msg, parsed and truncated like
                                // adCount, but outside a try. A zero or negative amount skips both
                                // the dialog and the page reload, yet still logs success.
                                int goldNum = 0;
                                if (200 == baseBean.getCode()) {
                                    goldNum = (int)Double.parseDouble(baseBean.getMsg().toString());
                                    if (goldNum > 0) {
                                        showRewardDialog(goldNum);
                                        //拆开后刷新列表
                                        if (Build.VERSION.SDK_INT < 18) {
                                            mWebView.loadUrl("javascript:reloadList()");
                                        } else {
                                            mWebView.evaluateJavascript("javascript:reloadList()", new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String s) {
                                                }
                                            });
                                        }
                                    }
                                    LogUtil.log(TAG, "open redpacket success");
                                } else {
                                    LogUtil.log(TAG, "open redpacket failure");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                LogUtil.log(TAG, "open redpacket failure");
                            }
                        })
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {
        // Intents posted with null are ignored.
        if (intent == null) {
            return;
        }

        // Any other Intent posted on the bus is ignored here; only the video-closed action reaches
        // the server.
        if ("com.zendanix.playgame.daily.welfare.reward.video.closed".equals(intent.getAction())) {
            //视频广告关闭，请求后台开红包
            requestAdEnd();
        }
    }

    /**
     * The title is set on the topbar in initViews, not through this hook.
     */
    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    /**
     * Keeps links to the envelope host inside this WebView, which carries the daily_welfare
     * bridge. Every other link is handed to an outside app.
     */
    private class RedPacketWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = url == null ? null : Uri.parse(url);
            if (isEnvelopePage(uri)) {
                view.loadUrl(url);
                // Returning true after the manual load stops the WebView from also running its own
                // default navigation.
                return true;
            }
            // 非福利页面的链接交给系统处理，不在带有 js 接口的页面内打开
            if (uri != null) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // true is returned for every URL, so a non-envelope or null URL is never loaded here.
            // This holds even when no app can open it and the exception is only printed.
            return true;
        }

        private boolean isEnvelopePage(Uri uri) {
            if (uri == null) {
                return false;
            }
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return false;
            }
            String host = uri.getHost();
            // If envelopeUrl has no host, envelopeHost is null and equalsIgnoreCase returns false,
            // so every URL is sent outside.
            String envelopeHost = Uri.parse(WebUrls.envelopeUrl).getHost();
            return host != null && host.equalsIgnoreCase(envelopeHost);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //开始加载
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.log(TAG, "loadfinish" + url);
        }
    }
}
