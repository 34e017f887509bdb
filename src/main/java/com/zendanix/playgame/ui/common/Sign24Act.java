/*
 * Activity that shows a grid of hourly sign-in slots and a row of up to four lottery boxes that
 * unlock after a number of sign-ins. On start it shows the cached slot list at once, then fetches
 * the slot list and the box list from AppApi. Those callbacks update the shared fields signInList,
 * signedCount and lotteryBox1 to lotteryBox4, then rebind the views. Tapping the slot for the
 * current hour signs in, plays a reward video and re-fetches the boxes. Claiming a box stores it
 * in pendingLotteryBox and plays a video; a later event-bus Intent then calls getLotteryBoxReward
 * for that box.
 */
package com.zendanix.playgame.ui.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.base.BaseView;
import basic.common.http.HttpCallback;
import basic.common.log.Logger;
import basic.common.model.SignIn24;
import basic.common.model.SignIn24LotteryBox;
import basic.common.statics.AdManager;
import basic.common.util.VideoAdUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.adapter.SignIn24Adapter;
import basic.common.widget.view.GoldRewardDialog;
import basic.common.widget.view.Sign24Box;
import basic.common.widget.view.Topbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.statusbar.util.StatusBarUtil;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.api.AppApi;
import com.zendanix.playgame.misc.RewardVideoManager;
import com.zendanix.playgame.misc.SignInCache;
import com.zendanix.playgame.model.manager.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class Sign24Act extends AbsBaseFragmentActivity implements BaseView {
    private final static String TAG = "Sign24Act";
    private Topbar topbar;
    private RecyclerView recyclerView;
    private LinearLayout boxContainer;
    private Sign24Box signBox1;
    private Sign24Box signBox2;
    private Sign24Box signBox3;
    private Sign24Box signBox4;
    private TextView bottomDesc;
    private RelativeLayout bannerContainer;
    /**
     * Shares its list object with SignInCache and the adapter once setData runs; get24List refills
     * this same object in place, so the adapter sees the new items.
     */
    private List<SignIn24> signInList = new ArrayList<>();
    /**
     * Number of slots whose isSign is 1, recounted from scratch in get24List and after each
     * sign-in; bindLotteryBox subtracts it from each box's required count.
     */
    private int signedCount = 0;
    private SignIn24Adapter adapter;
    private boolean signedNow = false;
    /**
     * Reward-video type code passed to showRewardVideo: "27" after a sign-in, "201" for a box
     * claim, or the value carried by an event-bus Intent.
     */
    private String type;
    private SignIn24LotteryBox lotteryBox1;
    private SignIn24LotteryBox lotteryBox2;
    private SignIn24LotteryBox lotteryBox3;
    private SignIn24LotteryBox lotteryBox4;
    /**
     * Box picked for claiming while its reward video plays; the lottery-box event in
     * onEventMainThread reads it to request the reward.
     */
    private SignIn24LotteryBox pendingLotteryBox;

    @Override
    protected int getLayoutId() {
        return R.layout.act_sign_24;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void composite(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void dismissLoading() {

    }


    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForView(this, 0, topbar);
        StatusBarUtil.setStatusBarStyle(this);
    }

    @Override
    protected void initView(View contentView) {
        TCAgent.onEvent(activity, "首页_打开签到页面_打开次数");

        topbar = (Topbar) findView(R.id.topbar);
        recyclerView = contentView.findViewById(R.id.sign_rlv);
        boxContainer = contentView.findViewById(R.id.ll_box);
        signBox1 = contentView.findViewById(R.id.sign24Box1);
        signBox2 = contentView.findViewById(R.id.sign24Box2);
        signBox3 = contentView.findViewById(R.id.sign24Box3);
        signBox4 = contentView.findViewById(R.id.sign24Box4);
        bottomDesc = contentView.findViewById(R.id.tv_desc_bottom);

        bannerContainer = contentView.findViewById(R.id.banner_container);
        topbar.setTopBarStyle(3);
        topbar.setButtonImage(R.mipmap.top_sign_in_24_back, 1);
        topbar.getRootLayout().setBackgroundResource(R.color.transparent);
        topbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
        topbar.setTitle("签到得金币");
        topbar.setmListener(new Topbar.TopbarListener() {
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
        // Six spans per row, so 24 slots, for example, would fill four rows; layout is frozen and
        // nested scrolling is off so the grid does not scroll on its own.
        recyclerView.setLayoutFrozen(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 6);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // Order matters: setData shows cached slots right away so the grid is never empty while
        // get24List and getLotteryBoxList wait on the network.
        setData();
        get24List();
        getLotteryBoxList();
        // On first entry all four boxes are still null here, so the box row starts INVISIBLE until
        // the getLotteryBoxList callback rebinds it.
        bindLotteryBoxes();
        String s = "·完成相应签到次数获得额外奖励，最高得" + "1300金币";
        highlightText(bottomDesc, "1300金币", s);

        AdManager.getInstance(activity, "main").showBanner(activity, bannerContainer, 2);
    }

    /**
     * Colors the first occurrence of high inside allStr; if high is absent, indexOf returns -1,
     * setSpan throws, and the catch falls back to plain text.
     */
    private void highlightText(TextView tv, String high, String allStr) {
        try {
            SpannableString spanString = new SpannableString(allStr);
            ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.public_txt_color_FFA73B));
            spanString.setSpan(span, allStr.indexOf(high), allStr.indexOf(high) + high.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //处理spanTxt点击后的背景色
            tv.setHighlightColor(activity.getResources().getColor(R.color.transparent));
            //开始响应点击事件
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(spanString);
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText(allStr);
        }

    }

    /**
     * Only the slot whose hour equals the server's current hour and that is not yet signed starts
     * a request; taps on any other slot do nothing.
     */
    private void signIn(final SignIn24 sign) {
        if (sign == null) {
            return;
        }
        if (sign.getHour() == sign.getCurrent_hour() && sign.getIsSign() != 1) {

            TCAgent.onEvent(activity, "签到页面_点击签到按钮_点击次数");

            AppApi.doing24(new HttpCallback() {
                @Override
                public void onSuccess(Object tag, JSONObject obj) {
                    // Guards against counting the same slot twice if it was already marked signed
                    // before the reply arrived.
                    if (sign.getIsSign() != 1) {
                        sign.setIsSign(1);
                        signedNow = true;
                    }
                    SignInCache.getInstance().setCurrent(sign);
                    // This action string is not one of those that this activity's
                    // onEventMainThread checks, so only other subscribers react to it.
                    eventBus.post(new Intent("com.zendanix.playgame.action.update.click.sign.24.success"));
                    // Recount after marking the matching hour; for example, 3 slots already signed
                    // plus this one gives signedCount 4, which bindLotteryBox later uses.
                    signedCount = 0;
                    if (signInList != null && signInList.size() > 0) {
                        for (int i = 0; i < signInList.size(); i++) {
                            if (sign.getHour() == signInList.get(i).getHour()) {
                                signInList.get(i).setIsSign(1);
                            }
                            if (signInList.get(i).getIsSign() == 1) {
                                signedCount++;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    TCAgent.onEvent(activity, "签到页面_点击签到按钮_签到成功次数");
                    type = "27";
                    // Plays the sign-in reward video with type "27".
                    RewardVideoManager.getInstance().showRewardVideo(106, type, false);

                    // refresh the lottery boxes after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getLotteryBoxList();
                        }
                    }, 1000);
                }

                @Override
                public void onFailure(Object tag, String msg) {
                    // Redraws the grid without changing any data, after showing the server
                    // message.
                    Logger.show(activity, msg);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Uses INVISIBLE when all four boxes are null, so the row keeps its space; each missing box is
     * still set to GONE by bindLotteryBox.
     */
    private void bindLotteryBoxes() {
        if (lotteryBox1 == null && lotteryBox2 == null && lotteryBox3 == null && lotteryBox4 == null) {
            boxContainer.setVisibility(View.INVISIBLE);
        } else {
            boxContainer.setVisibility(View.VISIBLE);
        }
        bindLotteryBox(signBox1, lotteryBox1);
        bindLotteryBox(signBox2, lotteryBox2);
        bindLotteryBox(signBox3, lotteryBox3);
        bindLotteryBox(signBox4, lotteryBox4);
    }

    /**
     * Status 2 shows the opened image with the gold label hidden, and status 1 shows the closed
     * box in its claimable state. Any other status picks a style from the number of sign-ins still
     * needed.
     */
    private void bindLotteryBox(Sign24Box signBox, final SignIn24LotteryBox lotteryBox) {
        if (lotteryBox != null) {
            // For example, cnt 10 with signedCount 8 gives 2, which is nearly claimable;
            // signedCount 12 gives -2, which is the normal style. The value is fixed at bind time
            // and only changes at the next bind.
            final int remaining = lotteryBox.getCnt() - signedCount;
            signBox.setVisibility(View.VISIBLE);
            signBox.getIv_top().setText("" + lotteryBox.getRewardGold());
            signBox.getIv_bottom().setText("" + lotteryBox.getCnt() + "次");
            if (lotteryBox.getStatus() == 2) {
                signBox.getIv_box().setImageResource(lotteryBox.getBoxOpenImageRource());
                signBox.getIv_top().setVisibility(View.INVISIBLE);
                signBox.setNormalState();
            } else if (lotteryBox.getStatus() == 1) {
                signBox.getIv_box().setImageResource(lotteryBox.getBoxImageRource());
                signBox.getIv_top().setVisibility(View.VISIBLE);
                signBox.setClaimableState();
            } else {
                if (remaining >= 0 && remaining <= 2) {
                    signBox.getIv_box().setImageResource(lotteryBox.getBoxImageRource());
                    signBox.getIv_top().setVisibility(View.VISIBLE);
                    signBox.setNearlyClaimableState();
                } else {
                    signBox.getIv_box().setImageResource(lotteryBox.getBoxImageRource());
                    signBox.getIv_top().setVisibility(View.INVISIBLE);
                    signBox.setNormalState();
                }
            }

            // A new listener replaces the old one on every bind; status is read live from the box
            // object, while remaining comes from the last bind.
            signBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lotteryBox.getStatus() == 2) {
                        showToast("此宝箱已领过，明天再来");
                    } else if (lotteryBox.getStatus() == 1) {
                        // Keep the box so the video-finished event can claim it; type "201" marks
                        // the video as a box claim.
                        pendingLotteryBox = lotteryBox;
                        type = "201";
                        RewardVideoManager.getInstance().showRewardVideo(106, type, false);
                    } else if (remaining > 0) {
                        showToast("再签到" + remaining + "次可领取此宝箱");
                    }
                }
            });
        } else {
            signBox.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds signInList in place from the "msg" array and recounts signedCount. It saves the
     * list to SignInCache and rebinds the boxes because their remaining counts depend on
     * signedCount.
     */
    public void get24List() {
        AppApi.get24List(new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject obj) {
                try {
                    if (obj != null) {
                        signInList.clear();
                        signedCount = 0;
                        JSONArray array = obj.optJSONArray("msg");
                        if (array != null&&array.length()>0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                SignIn24 sign = new SignIn24(json);
                                signInList.add(sign);
                                if (sign.getHour() == sign.getCurrent_hour() && sign.getIsSign() != 1) {
                                    signedNow = true;

                                }
                                if (sign.getIsSign() == 1) {
                                    signedCount++;
                                }

                            }
                        }
                        SignInCache.getInstance().setHours(signInList);
                        bindLotteryBoxes();
                    }
                    // Runs even when obj is null, which keeps the adapter in sync with whatever
                    // signInList holds.
                    showSignInList();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Object tag, String msg) {

            }
        });
    }

    /**
     * Reads keys "1" to "4" of the "msg" object into the four box fields. A missing key leaves
     * that field as it was, so a box from an earlier fetch is kept.
     */
    public void getLotteryBoxList() {
        AppApi.getLotteryBoxList(new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject obj) {
                try {
                    if (obj != null) {
                        JSONObject msg = obj.optJSONObject("msg");

                        if (msg != null && msg.has("1")) {
                            JSONObject json1 = msg.optJSONObject("1");
                            lotteryBox1 = new SignIn24LotteryBox(json1);
                        }

                        if (msg != null && msg.has("2")) {
                            JSONObject json2 = msg.optJSONObject("2");
                            lotteryBox2 = new SignIn24LotteryBox(json2);
                        }
                        if (msg != null && msg.has("3")) {
                            JSONObject json3 = msg.optJSONObject("3");
                            lotteryBox3 = new SignIn24LotteryBox(json3);
                        }
                        if (msg != null && msg.has("4")) {
                            JSONObject json4 = msg.optJSONObject("4");
                            lotteryBox4 = new SignIn24LotteryBox(json4);

                        }

                    }
                    // Rebinds even when obj is null, so the views always match the current box
                    // fields.
                    bindLotteryBoxes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object tag, String msg) {

            }
        });
    }

    /**
     * Requests the reward for one box with the given multiple. On success it re-fetches the boxes
     * so the claimed one can show as opened, then opens GetRewardActivity with the box's gold and
     * no transition animation.
     */
    public void getLotteryBoxReward(final SignIn24LotteryBox lotteryBox, int multiple) {
        if (lotteryBox == null) {
            return;
        }
        AppApi.getLotteryBoxReward(lotteryBox.getId(), multiple, new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject obj) {

                getLotteryBoxList();
                Log.d("dialoglog", "Sign24ACT getLotteryBoxReward");
                startActivity(new Intent(activity, GetRewardActivity.class)
                        .putExtra("game_reward", lotteryBox.getRewardGold())
                        .putExtra("title", "宝箱奖励")
                        .putExtra("sourceType", 1));
                overridePendingTransition(0, 0);
            }

            @Override
            public void onFailure(Object tag, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Takes the slot list held by SignInCache, so signInList and the cache share one object from
     * here on.
     */
    public void setData() {
        signInList.clear();
        signInList = SignInCache.getInstance().getHours();

        showSignInList();

    }


    /**
     * Creates the adapter and click handler only once; later calls just notify it to redraw.
     */
    private void showSignInList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new SignIn24Adapter(activity, signInList);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Bounds check: for example, size 24 and position 24 gives 23 < 24, so the tap
                    // is ignored.
                    if (signInList == null || signInList.size() - 1 < position) {
                        return;
                    }
                    SignIn24 sign = signInList.get(position);

                    TCAgent.onEvent(activity, "签到页面_点击签到按钮_点击次数");
                    signIn(sign);
                }
            });
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Subscribes this activity to eventBus so onEventMainThread receives posted Intents;
     * unRegisterComponet removes the subscription.
     */
    @Override
    public void registerComponent() {
        this.eventBus.register(this);
    }

    @Override
    public void unRegisterComponet() {
        this.eventBus.unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {
        if (intent == null) {
            return;
        }
        String action;
        action = intent.getAction();
        if ("com.zendanix.hifun.sign.24.video.closed".equals(action)) {
            // Reports the reward once the sign-in video is closed.
            RewardVideoManager.getInstance().reportReward();

        }
        if ("com.zendanix.hifun.action.watch.video.get.more.gold.sign.24".equals(action)) {
            boolean isLandscape = intent.getBooleanExtra("islandscape", false);
            // The video type comes from the Intent rather than a fixed code, and the time of this
            // extra reward is stored in UserModel.
            type = intent.getStringExtra("type");
            RewardVideoManager.getInstance().showRewardVideo(106, type, false);
            UserModel.setLastExtraRewardTime(VideoAdUtils.getCurrentTime());
        }
        if ("com.zendanix.hifun.action.video.finished.to.sign.24".equals(action)) {
            // Shows the gold dialog; reward defaults to 0 when the extra is absent.
            new GoldRewardDialog(activity, intent.getIntExtra("reward", 0), intent.getBooleanExtra("islandscape", false), false).show();
        }
        if ("com.zendanix.hifun.action.update.click.sign.24".equals(action)) {
            Log.d("dialoglog", "Sign24ACT ACTION_UPDATE_CLICK_SIGN_24_");
            // Opens the sign-in reward screen with the reward from the Intent, 0 if absent, and no
            // transition animation.
            startActivity(new Intent(activity, GetRewardActivity.class)
                    .putExtra("game_reward", intent.getIntExtra("reward", 0))
                    .putExtra("title", "签到奖励")
                    .putExtra("sourceType", 1));
            overridePendingTransition(0, 0);
        }
        if ("com.zendanix.hifun.action.update.click.sign.24.LotteryBox".equals(action)) {
            Log.d("dialoglog", "Sign24ACT ACTION_UPDATE_CLICK_SIGN_24_LOTTERY_BOX");
            // Claims the box stored by the last box click, using the reward id from
            // RewardVideoManager as the multiple; getLotteryBoxReward returns early if no box is
            // pending.
            getLotteryBoxReward(pendingLotteryBox, RewardVideoManager.getInstance().getRewardId());
        }
    }
}
