/*
 * Builds a home screen with a flipping notice strip, an image banner and five three-column game
 * grids, each filled by a network request whose callback refills the grid's backing list and
 * notifies its adapter. The paged main list, the boutique grid and the newest grid arrive through
 * the presenter's View2 callbacks. Developer games, unreviewed games and banners are fetched here
 * with Retrofit and RxJava and handed to the inherited composite. Paging is driven by a scroll
 * listener on the outer NestedScrollView, which shares page, totalPage, loadingMore and
 * canLoadMore with getGameListResult and cancelLoadMore. A grid tap either starts the game at once
 * or first opens a splash-ad activity, and a later EventBus intent then starts the remembered
 * selectedGame.
 */
package com.zendanix.playgame.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.config.AppInfo;
import basic.common.base.BaseCallback;
import basic.common.base.BaseDataFragment;
import basic.common.library.recyclerview.PullRefreshHeader;
import basic.common.library.recyclerview.SpringView;
import basic.common.model.BaseBean;
import basic.common.model.CloudContact;
import basic.common.statics.AdDetail;
import basic.common.statics.AdManager;
import basic.common.statics.RSplashActivity;
import basic.common.statics.SplashActivity;
import basic.common.util.GameCache;
import basic.common.util.GameShareUtils;
import basic.common.util.GlideImageLoader;
import basic.common.util.LogUtil;
import basic.common.util.NetworkUtil;
import basic.common.util.ToastUtil;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;
import basic.common.widget.image.CusLoadingImageView;
import basic.common.widget.view.EmptyFooter;
import basic.common.widget.view.NoticeView;
import basic.common.widget.view.Topbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.adapter.PersonGameListAdapter;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.contract.game.GameListContract;
import com.zendanix.playgame.gamelist.GameListPresenter;
import com.zendanix.playgame.model.api.AdApi;
import com.zendanix.playgame.model.api.GameApi;
import com.zendanix.playgame.model.game.GamePageInfo;
import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.model.manager.UserModel;
import com.zendanix.playgame.model.sys.BannerBean;
import com.zendanix.playgame.ui.common.CommonWebViewActivity;
import com.zendanix.playgame.ui.common.GameWebViewH5Activity;
import com.zendanix.playgame.ui.common.ttad.SplashAdActivity;
import com.zendanix.playgame.ui.mission.ConsumeRewardLotteryActivity;
import com.zendanix.playgame.ui.mission.DailyWelfareActivity;
import com.zendanix.playgame.ui.mission.InviteActivity;
import com.zendanix.playgame.ui.mission.WithdrawRewardLotteryActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the presenter's view and as the banner click listener, so all result callbacks and
 * banner taps land on this one instance and share its fields.
 */
public class GameFragment extends BaseDataFragment implements GameListContract.View2, OnBannerListener {
    @BindView(R.id.mLoading)
    CusLoadingImageView mLoading;
    Topbar topbar;
    private final String logTag = getClass().getName();

    /**
     * Created in onCreateView before initContent runs, because initContent already calls
     * requestRecommend and, through loadGameList, the other presenter requests.
     */
    private GameListContract.Presenter presenter;
    @BindView(R.id.swipe_refresh_layout)
    SpringView swipeRefreshLayout;
    @BindView(R.id.rv_boutique)
    RecyclerView rvBoutique;
    @BindView(R.id.rv_newest)
    RecyclerView rvNewest;
    @BindView(R.id.rv_picker)
    RecyclerView rvPicker;
    @BindView(R.id.rv_developer)
    RecyclerView rvDeveloper;
    @BindView(R.id.ll_developer)
    LinearLayout llDeveloper;
    @BindView(R.id.rv_unreviewed)
    RecyclerView rvUnreviewed;
    @BindView(R.id.ll_unreviewed)
    LinearLayout llUnreviewed;
    Unbinder unbinder;
    /**
     * Each adapter wraps one of the lists below. The callbacks change those lists in place and
     * then call notifyDataSetChanged, so a list must not be swapped for a new object after its
     * adapter is built.
     */
    private PersonGameListAdapter boutiqueAdapter, newestAdapter, pickerAdapter, developerAdapter, unreviewedAdapter;
    private List<RecommendGame> boutiqueGames = new ArrayList<>();
    private List<RecommendGame> newestGames = new ArrayList<>();
    private List<RecommendGame> pickerGames = new ArrayList<>();
    private List<RecommendGame> developerGames = new ArrayList<>();
    private List<RecommendGame> unreviewedGames = new ArrayList<>();
    /**
     * Kept in a field rather than a local variable because, when an ad is shown first, the game is
     * started later from onEventMainThread. That handler reads whichever game was tapped last.
     */
    private RecommendGame selectedGame;
    /**
     * Holds the unpadded games of every page loaded so far. pickerGames is built from it as a
     * copy, which may be padded.
     */
    private List<RecommendGame> gameList = new ArrayList<>();
    /**
     * One-based page of the main list. The scroll listener raises it before requesting; refresh,
     * retry and login reset it to 1; cancelLoadMore lowers it again when a requested page comes
     * back empty.
     */
    private int page = 1;
    /**
     * Taken from the page info of the latest main-list result. It stays 0 until the first result
     * arrives, so no load-more can start before then.
     */
    private int totalPage;
    /**
     * Tells getGameListResult whether the arriving page should be appended (true) or should
     * replace the list (false).
     */
    private boolean loadingMore = false;
    /**
     * Shared by the picker, developer and unreviewed grids, so a tap in one of them also blocks
     * taps in the other two for 500 ms.
     */
    private long lastClickTime = 0;
    /**
     * Replaced by loadBanners with the server list. Its index order matches the image list passed
     * to the banner, which is why OnBannerClick can index into it by position.
     */
    private List<BannerBean> banners = new ArrayList<>();
    @BindView(R.id.banner)
    Banner banner;
    private int bannerPosition = 0;
    @BindView(R.id.footer_view)
    RelativeLayout footerView;
    @BindView(R.id.ll_notice_view)
    LinearLayout llNoticeView;
    /**
     * Shown only while pickerGames is empty; tapping it retries the game lists.
     */
    private View emptyView;
    /**
     * Starts true. It becomes false once a next-page request is sent and true again when
     * getGameListResult or cancelLoadMore handles the answer.
     */
    private boolean canLoadMore = true;
    private NestedScrollView nestedScrollView;
    private CloudContact userInfo;
    @BindView(R.id.notice_view)
    NoticeView noticeView;
    @BindView(R.id.tv_newest)
    TextView tvNewest;
    @BindView(R.id.tv_boutique)
    TextView tvBoutique;
    @BindView(R.id.tv_developer)
    TextView tvDeveloper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        // Must run before initContent, which uses the bound views such as noticeView, banner and
        // the RecyclerViews.
        ButterKnife.bind(this, view);
        presenter = new GameListPresenter(this);
        topbar = view.findViewById(R.id.topbar);
        emptyView = view.findViewById(R.id.view_empty);
        nestedScrollView = view.findViewById(R.id.nslview);
        initContent();
        initTopbar();
        // Binds again only to keep the Unbinder, which onDestroyView needs to release the views.
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister call in onDestroyView. Without it onEventMainThread would
        // receive no intents, and the ad-then-start flow would never start the game.
        EventBus.getDefault().register(this);
        TCAgent.onEvent(getActivity(), "首页_打开首页_打开次数");
        return view;
    }

    /**
     * Sets an empty title and lets PageRouter add the logo, the sign item and the current sign
     * status. A right tap switches the main screen to tab 3.
     */
    private void initTopbar() {
        topbar.setTitle("");
        PageRouter.addLogoToTopbar(getActivity(), topbar, EventBus.getDefault(), 0);
        PageRouter.addSign24ToTopbar(getActivity(), topbar, EventBus.getDefault());
        PageRouter.addSignStatusToTopbar(getActivity(), topbar, UserModel.getSignStatus());
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View view) {

            }

            @Override
            public void onCenterClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                PageRouter.startMainTab(getActivity(), 3);
            }
        });
    }

    /**
     * Wires every widget once per view creation. The first network loads also start here: banners,
     * the page-1 lists and the recommend list.
     */
    private void initContent() {

        // Each notice comes from a string-array resource. Whichever notice is tapped, the listener
        // opens InviteActivity, because the position and text are ignored.
        String[] notices = getResources().getStringArray(R.array.notice_view);
        noticeView.setNotices(Arrays.asList(notices));
        noticeView.setOnNoticeClickListener((position, text) -> {
            Intent intent = new Intent(getActivity(), InviteActivity.class);
            startActivity(intent);
        });
        noticeView.startFlipping();

        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置点击事件
        banner.setOnBannerListener(this);
        // Banner pages switch every 3000 ms, which is 3 seconds.
        banner.setDelayTime(3000);
        loadBanners();

        userInfo = LXApplication.getInstance().getContact2();
        // page is still 1 here, so this loads the first page of the main list together with the
        // newest, boutique, developer and unreviewed sections.
        loadGameList(page);
        // The answer only goes to getRecommendResult, which caches it and binds nothing to a grid.
        presenter.requestRecommend(1, LXApplication.getInstance().getToken2());
        //全部竖排列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rvBoutique.setLayoutManager(gridLayoutManager);
        boutiqueAdapter = new PersonGameListAdapter(getContext(), boutiqueGames);
        rvBoutique.setAdapter(boutiqueAdapter);
        boutiqueAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads the game from the adapter's own data, which is the boutiqueGames list it was
            // built with.
            selectedGame = (RecommendGame) adapter.getData().get(position);
            AdManager adManager;
            adManager = AdManager.getInstance(getActivity(), "main");
            // Asks the "main" ad manager for a splash ad. Only a non-null detail with a non-empty
            // ad code sends the tap through an ad screen.
            AdDetail adDetail = adManager.getToShowSplashAd();
            if (adDetail != null && adDetail.getAd() != null && !adDetail.getAd().equals("")) {
                // Reports the show to the ad manager before any ad activity is started, using the
                // same ad code.
                adManager.updateConfigAfterShow(4, adDetail.getAd());
                // The ad source picks the activity class. All three get the same extras: game
                // name, ad code, game_src 2 and from_id 1001. A source outside 1 to 3 starts
                // nothing, and the game is not started either.
                if (adDetail.getSource() == 1) {
                    //穿山甲
                    startActivity(new Intent(getActivity(), SplashAdActivity.class)
                            .putExtra("game_name", selectedGame.getName())
                            .putExtra("code_id", adDetail.getAd()).putExtra("game_src", 2).putExtra("from_id", 1001));
                } else if (adDetail.getSource() == 2) {
                    startActivity(new Intent(getActivity(), SplashActivity.class)
                            .putExtra("game_name", selectedGame.getName())
                            .putExtra("code_id", adDetail.getAd()).putExtra("game_src", 2).putExtra("from_id", 1001));
                } else if (adDetail.getSource() == 3) {
                    startActivity(new Intent(getActivity(), RSplashActivity.class)
                            .putExtra("game_name", selectedGame.getName())
                            .putExtra("code_id", adDetail.getAd()).putExtra("game_src", 2).putExtra("from_id", 1001));
                }
            } else {
                // With no usable ad the game starts at once with source 2. In the ad branch the
                // start waits for the load-finished intent.
                GameShareUtils.startGame(getActivity(), selectedGame, 2);
            }
            // Sends an analytics event whose name includes the game name, on both the ad and the
            // direct path.
            TCAgent.onEvent(getActivity(), "【" + selectedGame.getName() + "】_首页点击_点击次数");
        });
        //更新新游
        //全部竖排列表
        rvNewest.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        newestAdapter = new PersonGameListAdapter(getContext(), newestGames);
        rvNewest.setAdapter(newestAdapter);
        newestAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Same ad-or-direct flow as the boutique grid, reading from newestGames, with no tap
            // debounce.
            selectedGame = (RecommendGame) adapter.getData().get(position);
            AdManager adManager;
            adManager = AdManager.getInstance(getActivity(), "main");
            AdDetail adDetail = adManager.getToShowSplashAd();
            if (adDetail != null && adDetail.getAd() != null && !adDetail.getAd().equals("")) {
                adManager.updateConfigAfterShow(4, adDetail.getAd());
                if (adDetail.getSource() == 1) {
                    //穿山甲
                    startActivity(new Intent(getActivity(), SplashAdActivity.class)
                            .putExtra("game_name", selectedGame.getName())
                            .putExtra("code_id", adDetail.getAd()).putExtra("game_src", 2).putExtra("from_id", 1001));
                } else if (adDetail.getSource() == 2) {
                    startActivity(new Intent(getActivity(), SplashActivity.class)
                            .putExtra("game_name", selectedGame.getName())
                            .putExtra("code_id", adDetail.getAd()).putExtra("game_src", 2).putExtra("from_id", 1001));
                } else if (adDetail.getSource() == 3) {
                    startActivity(new Intent(getActivity(), RSplashActivity.class)
                            .putExtra("game_name", selectedGame.getName())
                            .putExtra("code_id", adDetail.getAd()).putExtra("game_src", 2).putExtra("from_id", 1001));
                }
            } else {
                GameShareUtils.startGame(getActivity(), selectedGame, 2);
            }
            TCAgent.onEvent(getActivity(), "【" + selectedGame.getName() + "】_首页点击_点击次数");
        });
        // 更新为你/画廊竖排列表
        rvPicker.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        pickerAdapter = new PersonGameListAdapter(getContext(), pickerGames);
        rvPicker.setAdapter(pickerAdapter);
        pickerAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Drops a tap that comes within 500 ms of the last accepted one. For example, a tap at
            // 1000 ms and another at 1300 ms start only one game.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // pickerGames may end with padded duplicates from the front of the list, so tapping a
            // padded cell starts that earlier game.
            selectedGame = (RecommendGame) adapter.getData().get(position);
            AdManager adManager;
            adManager = AdManager.getInstance(getActivity(), "main");

            AdDetail adDetail = adManager.getToShowSplashAd();
            if (adDetail != null && adDetail.getAd() != null && !adDetail.getAd().equals("")) {
                adManager.updateConfigAfterShow(4, adDetail.getAd());
                if (adDetail.getSource() == 1) {
                    //穿山甲
                    startActivity(new Intent(getActivity(), SplashAdActivity.class)
                            .putExtra("game_name", selectedGame.getName())
                            .putExtra("code_id", adDetail.getAd()).putExtra("game_src", 2).putExtra("from_id", 1001));
                } else if (adDetail.getSource() == 2) {
                    startActivity(new Intent(getActivity(), SplashActivity.class)
                            .putExtra("game_name", selectedGame.getName())
                            .putExtra("code_id", adDetail.getAd()).putExtra("game_src", 2).putExtra("from_id", 1001));
                } else if (adDetail.getSource() == 3) {
                    startActivity(new Intent(getActivity(), RSplashActivity.class)
                            .putExtra("game_name", selectedGame.getName())
                            .putExtra("code_id", adDetail.getAd()).putExtra("game_src", 2).putExtra("from_id", 1001));
                }
            } else {
                GameShareUtils.startGame(getActivity(), selectedGame, 2);
            }
            TCAgent.onEvent(getActivity(), "【" + selectedGame.getName() + "】_首页点击_点击次数");
        });
        // 开发者游戏
        rvDeveloper.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        developerAdapter = new PersonGameListAdapter(getContext(), developerGames);
        rvDeveloper.setAdapter(developerAdapter);
        developerAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Uses the same debounce and ad flow as the picker grid, without the analytics event.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            selectedGame = (RecommendGame) adapter.getData().get(position);
            AdManager adManager;
            adManager = AdManager.getInstance(getActivity(), "main");

            AdDetail adDetail = adManager.getToShowSplashAd();
            if (adDetail != null && adDetail.getAd() != null && !adDetail.getAd().equals("")) {
                adManager.updateConfigAfterShow(4, adDetail.getAd());
                if (adDetail.getSource() == 1) {
                    //穿山甲
                    startActivity(new Intent(getActivity(), SplashAdActivity.class)
                            .putExtra("game_name", selectedGame.getName())
                            .putExtra("code_id", adDetail.getAd()).putExtra("game_src", 2).putExtra("from_id", 1001));
                } else if (adDetail.getSource() == 2) {
                    startActivity(new Intent(getActivity(), SplashActivity.class)
                            .putExtra("game_name", selectedGame.getName())
                            .putExtra("code_id", adDetail.getAd()).putExtra("game_src", 2).putExtra("from_id", 1001));
                } else if (adDetail.getSource() == 3) {
                    startActivity(new Intent(getActivity(), RSplashActivity.class)
                            .putExtra("game_name", selectedGame.getName())
                            .putExtra("code_id", adDetail.getAd()).putExtra("game_src", 2).putExtra("from_id", 1001));
                }
            } else {
                GameShareUtils.startGame(getActivity(), selectedGame, 2);
            }
        });

        //未推荐游戏
        rvUnreviewed.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        unreviewedAdapter = new PersonGameListAdapter(getContext(), unreviewedGames);
        rvUnreviewed.setAdapter(unreviewedAdapter);
        unreviewedAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Same debounce and ad flow as the developer grid, reading from unreviewedGames.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            selectedGame = (RecommendGame) adapter.getData().get(position);
            AdManager adManager;
            adManager = AdManager.getInstance(getActivity(), "main");

            AdDetail adDetail = adManager.getToShowSplashAd();
            if (adDetail != null && adDetail.getAd() != null && !adDetail.getAd().equals("")) {
                adManager.updateConfigAfterShow(4, adDetail.getAd());
                if (adDetail.getSource() == 1) {
                    //穿山甲
                    startActivity(new Intent(getActivity(), SplashAdActivity.class)
                            .putExtra("game_name", selectedGame.getName())
                            .putExtra("code_id", adDetail.getAd()).putExtra("game_src", 2).putExtra("from_id", 1001));
                } else if (adDetail.getSource() == 2) {
                    startActivity(new Intent(getActivity(), SplashActivity.class)
                            .putExtra("game_name", selectedGame.getName())
                            .putExtra("code_id", adDetail.getAd()).putExtra("game_src", 2).putExtra("from_id", 1001));
                } else if (adDetail.getSource() == 3) {
                    startActivity(new Intent(getActivity(), RSplashActivity.class)
                            .putExtra("game_name", selectedGame.getName())
                            .putExtra("code_id", adDetail.getAd()).putExtra("game_src", 2).putExtra("from_id", 1001));
                }
            } else {
                GameShareUtils.startGame(getActivity(), selectedGame, 2);
            }
        });
        // Only the top edge gives a pull gesture. The footer is an EmptyFooter and onLoadMore does
        // nothing, because paging is driven by the scroll listener below.
        swipeRefreshLayout.setType(SpringView.Type.FOLLOW);
        swipeRefreshLayout.setGive(SpringView.Give.TOP);
        swipeRefreshLayout.setHeader(new PullRefreshHeader(getActivity()));
        swipeRefreshLayout.setFooter(new EmptyFooter(getActivity()));
        swipeRefreshLayout.setListener(new SpringView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads page 1 of every section and also the banners. loadingMore must be
                // cleared first so that getGameListResult replaces the list instead of appending.
                loadingMore = false;
                page = 1;
                loadGameList(page);
                loadBanners();
            }

            @Override
            public void onLoadMore() {

            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries page 1 of the game sections only; the banners are not reloaded here.
                loadingMore = false;
                page = 1;
                loadGameList(page);
            }
        });
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // This compares the content height with the viewport height. With content 3000 px
                // tall and a viewport of 1200 px, the bottom is reached when scrollY is exactly
                // 1800.
                int scrollViewHeight = v.getChildAt(0).getMeasuredHeight();
                int nestScrollViewHeight = v.getMeasuredHeight();
                if (scrollY == scrollViewHeight - nestScrollViewHeight) {
                    // canLoadMore blocks repeat requests while a page is in flight. It is set back
                    // to true in getGameListResult when the result arrives.
                    if (canLoadMore) { //上次加载更多完成前不再请求
                        // Stops at the last page and when offline. For example, with totalPage 3
                        // and page 3 nothing is sent, and the log line below still runs.
                        if (page < totalPage && NetworkUtil.isAvailable()) {
                            //设置滑到底部自动刷新
                            mLoading.startLoading();
                            // loadingMore is set and page raised before the request, so that the
                            // result is appended and cancelLoadMore can step page back if it is
                            // empty.
                            loadingMore = true;
                            page++;
                            loadGameList(page);
                            canLoadMore = false;
                        }
                        LogUtil.d(logTag, ".getChild.getMeasuredHeight()" + v.getChildAt(0).getMeasuredHeight() + "\r\nv.getMeasuredHeight()" + v.getMeasuredHeight() + "\r\nscrolly" + scrollY);
                    }
                }
            }
        });
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    /**
     * Without a network only a toast is shown, and page and loadingMore keep the values the caller
     * set. Otherwise it starts five requests whose results arrive through separate callbacks, in
     * no fixed order.
     */
    private void loadGameList(int page) {
        if (!NetworkUtil.isAvailable()) {
            ToastUtil.show(R.string.no_net);
            return;
        }
        // Only this request takes the page number. It sends the channel id, while the other
        // sections send the login token and always load in full.
        presenter.requestGameList(page, AppInfo.getChannelId());
        presenter.requestNewest(2, LXApplication.getInstance().getToken2());
        presenter.requestBoutique(3, LXApplication.getInstance().getToken2());
        loadDeveloperGames();
        loadUnreviewedGames();
    }


    @Override
    public void onDestroyView() {
        // Unregisters and unbinds here, pairing the register and bind calls made in onCreateView.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
        swipeRefreshLayout.finishRefresh();
    }

    @Override
    public void getRecommendResult(BaseBean<List<RecommendGame>> result) {
        // The result is only stored as JSON in GameCache when it is non-empty, so an empty answer
        // keeps the previous cache.
        if (result.getMsg() != null && result.getMsg().size() > 0) {
            GameCache.getInstance(getActivity()).saveRecommendGames(new Gson().toJson(result.getMsg()));
        }

    }

    @Override
    public void getBoutiqueResult(BaseBean<List<RecommendGame>> result) {
        if (result.getMsg() == null || result.getMsg().size() == 0) {
            tvBoutique.setVisibility(View.GONE);
            return;
        }
        boutiqueGames.clear();

        // Keeps at most the first six games, which is two rows of three. A result of 8 games shows
        // items 0 to 5, and a result of 4 shows all 4.
        if (result.getMsg().size() > 6) {
            for (int i = 0; i < 6; i++) {
                boutiqueGames.add(result.getMsg().get(i));
            }
        } else {
            boutiqueGames.addAll(result.getMsg());
        }
        boutiqueAdapter.notifyDataSetChanged();
        tvBoutique.setVisibility(View.VISIBLE);
    }

    @Override
    public void getNewestResult(BaseBean<List<RecommendGame>> result) {
        if (result.getMsg() == null || result.getMsg().size() == 0) {
            tvNewest.setVisibility(View.GONE);
            return;
        }
        newestGames.clear();
        if (result.getMsg().size() > 3) {
            for (int i = 0; i < 3; i++) {
                newestGames.add(result.getMsg().get(i));
            }
        } else {
            newestGames.addAll(result.getMsg());
        }
        newestAdapter.notifyDataSetChanged();
        tvNewest.setVisibility(View.VISIBLE);
    }

    /**
     * Empty state follows pickerGames, the main paged list, alone; the other sections do not
     * affect it.
     */
    private void updateEmptyView() {
        if (pickerGames != null && pickerGames.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getGameListResult(BaseBean<GamePageInfo> result) {

        swipeRefreshLayout.finishRefresh();
        if (result.getMsg() != null) {
            totalPage = result.getMsg().getPageInfo().getTotalPage();
        }
        // An empty or missing page does not touch the lists. If it answered a load-more,
        // cancelLoadMore undoes the page step.
        if (result.getMsg() == null || result.getMsg().getList() == null || result.getMsg().getList().size() == 0) {
            cancelLoadMore();
        } else {
            if (loadingMore) {
                // Appends the new page to the unpadded gameList. The padded copy is rebuilt from
                // all pages so that padding never piles up between loads.
                gameList.addAll(result.getMsg().getList());
                // Padding example: 7 games leaves 7 % 3 = 1, so 3 - 1 = 2 games from the front
                // (items 0 and 1) are appended to give 9 cells. 9 games need no padding.
                int lastUnaligned = gameList.size() % 3;
                List<RecommendGame> temGames = new ArrayList<>();
                temGames.addAll(gameList);
                // 用开头的游戏补满最后一行
                if (gameList.size() > 2 && lastUnaligned > 0) {
                    for (int i = 0; i < 3 - lastUnaligned; i++) {
                        temGames.add(gameList.get(i));
                    }
                }
                pickerGames.clear();
                pickerGames.addAll(temGames);
                pickerAdapter.notifyDataSetChanged();
                pickerAdapter.loadMoreComplete();
                // UserModel receives the unpadded list, so the padded duplicates exist only in the
                // picker grid.
                UserModel.setGameData(gameList);
                canLoadMore = true;
                //footerview要移除
                if (footerView.getVisibility() == View.VISIBLE) {
                    mLoading.stopLoading();
                    footerView.setVisibility(View.GONE);
                }
            } else {
                gameList.clear();
                // On page 1 the list becomes the result's own list object, so later appends add to
                // that list.
                gameList = result.getMsg().getList();
                int lastUnaligned = gameList.size() % 3;
                List<RecommendGame> temGames = new ArrayList<>();
                temGames.addAll(gameList);
                if (gameList.size() > 2 && lastUnaligned > 0) {
                    for (int i = 0; i < 3 - lastUnaligned; i++) {
                        temGames.add(gameList.get(i));
                    }
                }
                pickerGames.clear();
                pickerGames.addAll(temGames);
                pickerAdapter.notifyDataSetChanged();
                UserModel.setGameData(gameList);
                canLoadMore = true;
            }
        }
        // The footer stays visible while more pages remain. For example, page 2 of 5 shows it and
        // page 5 of 5 hides it.
        if (page < totalPage) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
        updateEmptyView();
    }

    @Override
    public void onError() {
        swipeRefreshLayout.finishRefresh();
        updateEmptyView();
    }

    /**
     * Acts only when an empty page answered a load-more that is still pending. For example, if
     * page was raised from 2 to 3 and page 3 came back empty, page returns to 2 and scrolling may
     * request again.
     */
    private void cancelLoadMore() {
        if (loadingMore && !canLoadMore) {
            page--;
            canLoadMore = true;
            mLoading.stopLoading();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.zendanix.playgame.action.update.my.profile.success".equals(action)) {
            // After a profile update the cached contact is refreshed and the topbar logo and sign
            // status are redrawn.
            userInfo = LXApplication.getInstance().getContact2();
            PageRouter.addLogoToTopbar(getActivity(), topbar, EventBus.getDefault(), 0);
            PageRouter.addSignStatusToTopbar(getActivity(), topbar, UserModel.getSignStatus());
        }
        if ("com.zendanix.playgame.ad.loadfinished.before.game.start".equals(action)) {
            // Starts the game remembered from the last grid tap, using the game_src extra carried
            // by the intent, or 0 when the intent has none.
            int gamesrc = intent.getIntExtra("game_src", 0);
            GameShareUtils.startGame(getActivity(), selectedGame, gamesrc);
        }
        // A finished login reloads every section from page 1, since most requests send
        // the token.
        if ("com.zendanix.playgame.action.update.login.process.end".equals(action)) {
            // loadingMore must be false so that the first page replaces the list rather than being
            // appended to it.
            loadingMore = false;
            page = 1;
            loadGameList(page);
        }
        if ("com.zendanix.playgame.sign.status.update".equals(action)) {
            PageRouter.addSignStatusToTopbar(getActivity(), topbar, UserModel.getSignStatus());
        }

        // Once a token is obtained only the banners are fetched again, as they are requested with
        // the token.
        if ("com.zendanix.playgame.action.get.token.success".equals(action)) {
            loadBanners();
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Guards the index, since banners may be replaced by a later loadBanners while the banner
        // still shows older images.
        if (banners != null && banners.size() > position) {
            if (banners.get(position).getIs_relative() == 1) {
                if (banners.get(position).getRelative_path().equals("1")) {
                    if (pickerGames != null) {
                        for (RecommendGame game : pickerGames) {
                            // Looks for the banner's game only in pickerGames and starts the first
                            // match with source 21. If the game is not loaded there, nothing
                            // happens.
                            if (game.getId() == banners.get(position).getGame_id()) {
                                GameShareUtils.startGame(getActivity(), game, 21);
                                break;
                            }
                        }

                    }
                } else if (banners.get(position).getRelative_path().equals("2")) {
                    Intent intent = new Intent(getActivity(), InviteActivity.class);
                    PageRouter.startActivity(getActivity(), intent);
                } else if (banners.get(position).getRelative_path().equals("3")) {
                    // Code "3" switches the main screen to tab 2 instead of starting an activity.
                    PageRouter.startMainTab(getActivity(), 2);
                } else if (banners.get(position).getRelative_path().equals("4")) {
                    Intent intent = new Intent(getActivity(), ConsumeRewardLotteryActivity.class);
                    PageRouter.startActivity(getActivity(), intent);
                } else if (banners.get(position).getRelative_path().equals("10")) {
                    startActivity(new Intent(getActivity(), WithdrawRewardLotteryActivity.class));
                    TCAgent.onEvent(getActivity(), "首页_开心抽一抽banner_点击次数");
                } else if (banners.get(position).getRelative_path().equals("6")) {
                    startActivity(new Intent(getActivity(), GameWebViewH5Activity.class));
                    TCAgent.onEvent(getActivity(), "首页_幸运趣刮刮banner_点击次数");
                } else if (banners.get(position).getRelative_path().equals("12")) {
                    Intent intent = new Intent(getActivity(), DailyWelfareActivity.class);
                    PageRouter.startActivity(getActivity(), intent);
                }
            } else if (banners.get(position).getIs_relative() == 2) {
                startActivity(new Intent(getActivity(), CommonWebViewActivity.class).putExtra(CommonWebViewActivity.URL, banners.get(position).getImg_link()));
            }
        }
    }

    /**
     * A code of 200 with an empty list hides the developer section. Any other code, or an error,
     * only logs and leaves the section as it was.
     */
    private void loadDeveloperGames() {
        composite(RetrofitHelper.create(GameApi.class).getDeveloperGames(LXApplication.getInstance().getToken2())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseCallback<BaseBean<List<RecommendGame>>>(this) {
                    @Override
                    public void onSuccess(BaseBean<List<RecommendGame>> result) {
                        if (result.getCode() == 200) {
                            // The list is cleared before the empty check, so an empty answer also
                            // drops games shown before.
                            developerGames.clear();
                            if (result.getMsg() == null || result.getMsg().size() == 0) {
                                llDeveloper.setVisibility(View.GONE);
                            } else {
                                developerGames.addAll(result.getMsg());
                                developerAdapter.notifyDataSetChanged();
                                llDeveloper.setVisibility(View.VISIBLE);
                            }

                            LogUtil.d(logTag, "get dev success");
                        } else {
                            LogUtil.d(logTag, "get dev failure");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.d(logTag, "get dev failure");
                    }
                }));
    }

    /**
     * Follows the same rules as loadDeveloperGames, for the unreviewed section and its container.
     */
    private void loadUnreviewedGames() {
        composite(RetrofitHelper.create(GameApi.class).getUnreviewedGames(LXApplication.getInstance().getToken2())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseCallback<BaseBean<List<RecommendGame>>>(this) {
                    @Override
                    public void onSuccess(BaseBean<List<RecommendGame>> result) {
                        if (result.getCode() == 200) {
                            unreviewedGames.clear();
                            if (result.getMsg() == null || result.getMsg().size() == 0) {
                                llUnreviewed.setVisibility(View.GONE);
                            } else {
                                unreviewedGames.addAll(result.getMsg());
                                unreviewedAdapter.notifyDataSetChanged();
                                llUnreviewed.setVisibility(View.VISIBLE);
                            }

                            LogUtil.d(logTag, "get unreviewed success");
                        } else {
                            LogUtil.d(logTag, "get unreviewed failure");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.d(logTag, "get unreviewed failure");
                    }
                }));
    }


    /**
     * Requests banner set 1 with the current token. A code of 200 with no items hides the banner,
     * and other codes or errors only log.
     */
    private void loadBanners() {
        composite(RetrofitHelper.create(AdApi.class).getBanners(1, LXApplication.getInstance().getToken2())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseCallback<BaseBean<List<BannerBean>>>(this) {
                    @Override
                    public void onSuccess(BaseBean<List<BannerBean>> result) {
                        if (result.getCode() == 200) {
                            if (result.getMsg() == null || result.getMsg().size() <= 0) {
                                banner.setVisibility(View.GONE);
                            } else {
                                banner.setVisibility(View.VISIBLE);
                                // Keeps the server list so that OnBannerClick can map a banner
                                // position back to its link data.
                                banners = result.getMsg();
                                // The image URLs are collected in the same order as banners, so
                                // banner position i matches banners.get(i).
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < banners.size(); i++) {
                                    Log.d("banner", "getImg:" + banners.get(i).getImg());
                                    list.add(banners.get(i).getImg());
                                }
                                // Restarts the banner with the new images, which applies the delay
                                // set in initContent again.
                                if (list != null && list.size() > 0) {
                                    banner.setImages(list);
                                    banner.start();
                                }

                            }


                            LogUtil.d(logTag, "get banner success");
                        } else {
                            LogUtil.d(logTag, "get banner failure");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.d(logTag, "get banner failure");
                    }
                }));
    }

}
