package com.zendanix.playgame.ui.mission;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.base.BaseCallback;
import basic.common.base.BaseDataFragment;
import basic.common.http.HttpCallback;
import basic.common.library.recyclerview.PullRefreshHeader;
import basic.common.library.recyclerview.SpringView;
import basic.common.model.BaseBean;
import basic.common.util.GameShareUtils;
import basic.common.util.GlideImageLoader;
import basic.common.util.LogUtil;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.EmptyFooter;
import basic.common.widget.view.GoldenBoxDialog;
import basic.common.widget.view.LotteryDialog;
import basic.common.widget.view.NoticeView;
import basic.common.widget.view.Topbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;
import com.zendanix.playgame.api.AppApi;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.mission.MissionManager;
import com.zendanix.playgame.model.api.AdApi;
import com.zendanix.playgame.model.api.GameApi;
import com.zendanix.playgame.model.api.MissionApi;
import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.model.mission.MissionList;
import com.zendanix.playgame.model.mission.SignLog;
import com.zendanix.playgame.model.sys.BannerBean;
import com.zendanix.playgame.ui.common.CommonWebViewActivity;
import com.zendanix.playgame.ui.common.GameWebViewH5Activity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Mission tab: sign-in entry with the signed days, treasure box, lucky wheel, happy-lottery
 * progress, the daily and growth mission lists, and the banners. Pull down reloads everything.
 */
public class MissionFragment extends BaseDataFragment implements OnBannerListener {
    private final String logTag = getClass().getName();

    @BindView(R.id.notice_view)
    NoticeView noticeView;
    @BindView(R.id.ll_sign_in)
    LinearLayout llSignIn;
    @BindView(R.id.rv_mission)
    RecyclerView rvMission;
    @BindView(R.id.srl)
    SpringView srl;
    @BindView(R.id.topbar)
    Topbar topbar;
    @BindView(R.id.rv_daily)
    RecyclerView rvDaily;
    @BindView(R.id.ll_mission)
    LinearLayout llMission;
    @BindView(R.id.ll_daily)
    LinearLayout llDaily;
    @BindView(R.id.ll_treasure_box)
    ImageView ivTreasureBox;
    @BindView(R.id.tv_signed_day)
    TextView tvSignedDay;
    @BindView(R.id.ll_sign_total)
    LinearLayout tvSignTotal;
    @BindView(R.id.view_empty)
    View emptyView;
    @BindView(R.id.cv_mission)
    CardView cvMission;
    @BindView(R.id.ll_lottery_progress)
    LinearLayout llLotteryProgress;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv_activity)
    RecyclerView rvActivity;
    @BindView(R.id.iv_lucky_card)
    ImageView ivLuckyCard;
    @BindView(R.id.banner_container)
    RelativeLayout bannerContainer;
    @BindView(R.id.tv_progress_num)
    TextView tvProgressNum;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.iv_lottery)
    ImageView ivLottery;
    private Unbinder unbinder;

    private final List<MissionList.DailyBean> dailyMissions = new ArrayList<>();
    private final List<MissionList.GrowUpBean> growUpMissions = new ArrayList<>();
    private BaseQuickAdapter<MissionList.DailyBean, BaseViewHolder> dailyAdapter;
    private BaseQuickAdapter<MissionList.GrowUpBean, BaseViewHolder> growUpAdapter;
    private List<BannerBean> banners = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mission, container, false);
        unbinder = ButterKnife.bind(this, view);
        initTopbar();
        initContent();
        EventBus.getDefault().register(this);
        loadAll();
        return view;
    }

    private void initTopbar() {
        topbar.setTitle(getString(R.string.mission_title));
        PageRouter.addLogoToTopbar(getActivity(), topbar, EventBus.getDefault(), 2);
    }

    private void initContent() {
        String[] notices = getResources().getStringArray(R.array.notice_view);
        noticeView.setNotices(Arrays.asList(notices));
        noticeView.setOnNoticeClickListener((position, text) ->
                startActivity(new Intent(getActivity(), InviteActivity.class)));
        noticeView.startFlipping();

        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(this);
        banner.setDelayTime(3000);
        // Nothing fills the activity list or the banner-ad slot, so both stay hidden.
        rvActivity.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.GONE);

        rvDaily.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDaily.setNestedScrollingEnabled(false);
        dailyAdapter = missionAdapter(dailyMissions);
        rvDaily.setAdapter(dailyAdapter);

        rvMission.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMission.setNestedScrollingEnabled(false);
        growUpAdapter = missionAdapter(growUpMissions);
        rvMission.setAdapter(growUpAdapter);

        // The treasure box opens the golden box dialog; its open button posts "action.invite".
        ivTreasureBox.setOnClickListener(v -> new GoldenBoxDialog(getActivity()));

        srl.setType(SpringView.Type.FOLLOW);
        srl.setGive(SpringView.Give.TOP);
        srl.setHeader(new PullRefreshHeader(getActivity()));
        srl.setFooter(new EmptyFooter(getActivity()));
        srl.setListener(new SpringView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAll();
            }

            @Override
            public void onLoadMore() {
            }
        });
        startLuckyCardAnimation();
    }

    /**
     * A mission row: title, gold and whether it is done (daily missions are grow-up missions too).
     */
    private static <T extends MissionList.GrowUpBean> BaseQuickAdapter<T, BaseViewHolder> missionAdapter(List<T> missions) {
        return new BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_mission_task, missions) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_gold_num, "+" + item.getGoldNum() + "金币");
                helper.setText(R.id.tv_status, item.getStatus() == 1 ? "已完成" : "未完成");
            }
        };
    }

    @OnClick({R.id.ll_sign_in, R.id.view_empty, R.id.ll_lottery_progress, R.id.iv_lucky_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sign_in:
                PageRouter.startSign24(getActivity());
                break;
            case R.id.view_empty:
                loadAll();
                break;
            case R.id.ll_lottery_progress:
                startActivity(new Intent(getActivity(), WithdrawRewardLotteryActivity.class));
                break;
            case R.id.iv_lucky_card:
                // The wheel's close button posts "start.mission.animation", which restarts it.
                ivLuckyCard.clearAnimation();
                new LotteryDialog(getActivity()).show();
                break;
            default:
                break;
        }
    }

    private void loadAll() {
        loadMissions();
        loadSignDays();
        loadLotteryProgress();
        loadBanners();
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
        if (srl != null) {
            srl.finishRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tabs are hidden and shown rather than resumed, so coming back to the tab reloads here.
        if (!hidden) {
            loadAll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    private void loadMissions() {
        composite(RetrofitHelper.create(MissionApi.class).getMissionList(LXApplication.getInstance().getToken2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseCallback<BaseBean<MissionList>>(this) {
                    @Override
                    public void onSuccess(BaseBean<MissionList> result) {
                        if (result.getCode() == 200 && result.getMsg() != null) {
                            showMissions(result.getMsg());
                            MissionManager.getInstance().update(result.getMsg());
                        } else {
                            LogUtil.d(logTag, "get missions failure");
                        }
                        updateEmptyView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.d(logTag, "get missions failure");
                        updateEmptyView();
                    }
                }));
    }

    /**
     * Replaces both lists; a section without missions is hidden.
     */
    private void showMissions(MissionList missions) {
        dailyMissions.clear();
        if (missions.getDaily() != null) {
            dailyMissions.addAll(missions.getDaily());
        }
        dailyAdapter.notifyDataSetChanged();
        llDaily.setVisibility(dailyMissions.isEmpty() ? View.GONE : View.VISIBLE);

        growUpMissions.clear();
        if (missions.getGrowUp() != null) {
            growUpMissions.addAll(missions.getGrowUp());
        }
        growUpAdapter.notifyDataSetChanged();
        cvMission.setVisibility(growUpMissions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The empty view (tap to reload) shows while neither list has a mission.
     */
    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        emptyView.setVisibility(dailyMissions.isEmpty() && growUpMissions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The signed days are the days of the login strip (sign/getListLog/) marked isSign 1.
     */
    private void loadSignDays() {
        AppApi.getListLog(new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject json) {
                if (tvSignedDay == null || json == null) {
                    return;
                }
                int signedDays = 0;
                JSONArray logs = json.optJSONArray("msg");
                if (logs != null) {
                    for (int i = 0; i < logs.length(); i++) {
                        JSONObject log = logs.optJSONObject(i);
                        if (log != null && new SignLog(log).getIsSign() == 1) {
                            signedDays++;
                        }
                    }
                }
                tvSignedDay.setText(String.valueOf(signedDays));
            }

            @Override
            public void onFailure(Object tag, String msg) {
                LogUtil.d(logTag, "get sign log failure");
            }
        });
    }

    /**
     * Happy-lottery progress: the play seconds against 300, capped at 100%.
     */
    private void loadLotteryProgress() {
        composite(RetrofitHelper.create(GameApi.class).getHappyLotteryTime(LXApplication.getInstance().getToken2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseCallback<BaseBean<Integer>>(this) {
                    @Override
                    public void onSuccess(BaseBean<Integer> result) {
                        if (result.getCode() == 200 && result.getMsg() != null) {
                            int p = (int) (((double) result.getMsg() / 300d) * 100);
                            if (p > 100) p = 100;
                            progressBar.setProgress(p);
                            tvProgressNum.setText(p + "%");
                        } else {
                            LogUtil.d(logTag, "get lottery time failure");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.d(logTag, "get lottery time failure");
                    }
                }));
    }

    private void loadBanners() {
        composite(RetrofitHelper.create(AdApi.class).getBanners(1, LXApplication.getInstance().getToken2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseCallback<BaseBean<List<BannerBean>>>(this) {
                    @Override
                    public void onSuccess(BaseBean<List<BannerBean>> result) {
                        if (result.getCode() != 200) {
                            LogUtil.d(logTag, "get banner failure");
                            return;
                        }
                        if (result.getMsg() == null || result.getMsg().isEmpty()) {
                            banner.setVisibility(View.GONE);
                            return;
                        }
                        banners = result.getMsg();
                        List<String> images = new ArrayList<>();
                        for (BannerBean bean : banners) {
                            images.add(bean.getImg());
                        }
                        banner.setVisibility(View.VISIBLE);
                        banner.setImages(images);
                        banner.start();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.d(logTag, "get banner failure");
                    }
                }));
    }

    /**
     * Same routing as the home banners.
     */
    @Override
    public void OnBannerClick(int position) {
        if (banners == null || banners.size() <= position) {
            return;
        }
        BannerBean bean = banners.get(position);
        if (bean.getIs_relative() == 1) {
            String path = bean.getRelative_path();
            if ("1".equals(path)) {
                List<RecommendGame> games = GameShareUtils.getGameData();
                if (games != null) {
                    for (RecommendGame game : games) {
                        if (game.getId() == bean.getGame_id()) {
                            GameShareUtils.startGame(getActivity(), game, 21);
                        }
                    }
                }
            } else if ("2".equals(path)) {
                PageRouter.startActivity(getActivity(), new Intent(getActivity(), InviteActivity.class));
            } else if ("4".equals(path)) {
                PageRouter.startActivity(getActivity(), new Intent(getActivity(), ConsumeRewardLotteryActivity.class));
            } else if ("10".equals(path)) {
                startActivity(new Intent(getActivity(), WithdrawRewardLotteryActivity.class));
            } else if ("6".equals(path)) {
                startActivity(new Intent(getActivity(), GameWebViewH5Activity.class));
            } else if ("12".equals(path)) {
                PageRouter.startActivity(getActivity(), new Intent(getActivity(), DailyWelfareActivity.class));
            }
        } else if (bean.getIs_relative() == 2) {
            startActivity(new Intent(getActivity(), CommonWebViewActivity.class).putExtra(CommonWebViewActivity.URL, bean.getImg_link()));
        }
    }

    /**
     * The lucky card pulses until it is tapped.
     */
    private void startLuckyCardAnimation() {
        Animation pulse = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(800);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        ivLuckyCard.startAnimation(pulse);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // A completed mission changes the lists.
        if ("com.zendanix.playgame.action.messge.gold.num".equals(action)
                || "com.zendanix.playgame.action.update.login.process.end".equals(action)) {
            loadAll();
        }
        if ("com.zendanix.playgame.action.update.my.profile.success".equals(action)) {
            PageRouter.addLogoToTopbar(getActivity(), topbar, EventBus.getDefault(), 2);
        }
        if ("com.zendanix.playgame.action.start.mission.animation".equals(action)) {
            startLuckyCardAnimation();
        }
        // Posted by the golden box dialog's open button.
        if ("com.zendanix.playgame.action.invite".equals(action)) {
            startActivity(new Intent(getActivity(), InviteActivity.class));
        }
    }
}
