/*
 * Lists redeemable commodities in a two-column grid and lets the user spend points on one.
 * GoodsPresenter loads the list at start-up, from the SpringView listener's first callback, and
 * when the empty view is tapped. getGoodsListResult replaces the commodities field and either
 * refreshes or creates the StoreListAdapter. Tapping an item opens an exchange dialog: with enough
 * points it asks for an email and calls exchangeGoods, and otherwise it shows the free-tokens
 * dialog. The JSON code in pointExchangeGoodsResult decides between deducting points locally,
 * logging out, or a toast. The top bar shows the point balance and is rebuilt when the
 * profile-update action arrives.
 */
package com.zendanix.playgame.ui.user;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.library.recyclerview.PullRefreshHeader;
import basic.common.library.recyclerview.SpringView;
import basic.common.login.LoginApi;
import basic.common.model.BaseBean;
import basic.common.model.CloudContact;
import basic.common.util.DensityUtil;
import basic.common.util.ToastUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.CusCommodityExchangeDialog;
import basic.common.widget.view.CusEnterEmailDialog;
import basic.common.widget.view.CusFreeTokensDialog;
import basic.common.widget.view.EmptyFooter;
import basic.common.widget.view.GridSpacingItemDecoration;
import basic.common.widget.view.Topbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendanix.playgame.R;
import com.zendanix.playgame.adapter.StoreListAdapter;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.contract.mall.MallContract;
import com.zendanix.playgame.goods.GoodsPresenter;
import com.zendanix.playgame.model.mall.Commodity;

import basic.common.config.ErrorCodeChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StoreListAct extends AbsBaseFragmentActivity implements View.OnClickListener, MallContract.View2 {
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
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Only this action is handled; it rebuilds the point balance shown in the top bar.
        if ("com.zendanix.playgame.action.update.my.profile.success".equals(action)) {
            setTopBarRight(activity, topbar);
        }
    }

    private Topbar topbar;
    private View emptyView;
    private RecyclerView recyclerView;
    private SpringView refreshView;
    private StoreListAdapter adapter;
    /**
     * Starts empty and is replaced as a whole by each load that returns a non-null list. The item
     * click handler and updateEmptyView always read the current list.
     */
    private List<Commodity> commodities = new ArrayList<>();
    private MallContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_list;
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        topbar = (Topbar) findView(R.id.topbar);
        emptyView = findView(R.id.view_empty);
        refreshView = (SpringView) findView(R.id.swipeRefreshLayout);
        topbar.setTitle("");
        setTopBarRight(activity, topbar);



        // The column count of 2 matches the value passed to GridSpacingItemDecoration. The 10dp
        // gap is converted to pixels for the current screen density.
        GridLayoutManager manager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(activity, 10.0F), true));
        recyclerView.setHasFixedSize(true);
        presenter = new GoodsPresenter(this);
        // The first load is requested before the refresh view is configured. Its result arrives
        // through getGoodsListResult or onError.
        presenter.loadGoodsList(LXApplication.getInstance().getToken2());
        refreshView.setType(SpringView.Type.FOLLOW);
        refreshView.setGive(SpringView.Give.TOP);
        refreshView.setHeader(new PullRefreshHeader(activity));
        refreshView.setFooter(new EmptyFooter(activity));
        refreshView.setListener(new SpringView.b() {
            @Override
            public void a() {
                // Reloads the whole list with the current token; the result replaces commodities
                // in getGoodsListResult.
                presenter.loadGoodsList(LXApplication.getInstance().getToken2());
            }

            @Override
            public void b() {

            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries the same load.
                presenter.loadGoodsList(LXApplication.getInstance().getToken2()); 
            }
        });
    }

    /**
     * Does nothing for a null context or topbar. Otherwise it clears slot 4 of the top bar before
     * inflating, so repeated calls replace the balance view instead of stacking copies. The text
     * is the contact's point value converted to a string, for example 350 becomes "350".
     */
    public static void setTopBarRight(Context context, Topbar topbar) {
        if (context == null || topbar == null) {
            return;
        }

        ViewGroup containers = topbar.getContainer(4);
        containers.removeAllViews();
        RelativeLayout container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_topbar_integral, null);
        containers.addView(container);
        // The view is inflated with no parent, so it receives layout params only from addView.
        // This cast holds only if getContainer(4) returns a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(layoutParams);

        TextView tvTokenNum = container.findViewById(R.id.tv_token_num);
        tvTokenNum.setText(LXApplication.getInstance().getContact2().getPoint() + "");

    }

    /**
     * The adapter is created and attached to the RecyclerView once. Later loads pass it the new
     * list through replaceData and redraw.
     */
    private void bindCommodityAdapter() {
        if (adapter != null) {
            adapter.replaceData(commodities);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new StoreListAdapter(activity, commodities);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Skips positions outside the current list. For example, with 5 items a
                    // position of 5 fails because 5 - 1 < 5.
                    if (commodities == null || commodities.size() - 1 < position) {
                        return;
                    }
                    final Commodity c = commodities.get(position);
                    final CusCommodityExchangeDialog exchangeDialog = new CusCommodityExchangeDialog(activity, c);
                    exchangeDialog.setOnExchangeListener(new CusCommodityExchangeDialog.OnExchangeListener() {
                        @Override
                        public void onExchange(final Commodity commodity) {
                            // Compares the price with the balance stored in the application
                            // contact. Equal values pass, so a 100-point item with 100 points goes
                            // on to the email step.
                            if (commodity.getPoint() > LXApplication.getInstance().getContact2().getPoint()) {
                                exchangeDialog.dismiss();
                                final CusFreeTokensDialog tokensDialog = new CusFreeTokensDialog(activity);
                                tokensDialog.setOnFreeTokensListener(new CusFreeTokensDialog.OnFreeTokensListener() {
                                    @Override
                                    public void onConfirm() {
                                    }
                                });
                                tokensDialog.show();
                            } else {
                                exchangeDialog.dismiss();
                                CusEnterEmailDialog dialog = new CusEnterEmailDialog(activity);
                                dialog.setOnEmailEnteredListener(new CusEnterEmailDialog.OnEmailEnteredListener() {
                                    @Override
                                    public void onEmailEntered(String email) {
                                        // The commodity is passed through the presenter so that
                                        // pointExchangeGoodsResult can deduct its price
                                        // afterwards.
                                        presenter.exchangeGoods(commodity, commodity.getId(),email, LXApplication.getInstance().getToken2());
                                    }
                                });
                                dialog.show();
                            }
                        }
                    });
                    exchangeDialog.showDialog();

                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void composite(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void getGoodsListResult(BaseBean<List<Commodity>> baseBean) {
        refreshView.a();
        // A null list keeps the previous commodities and adapter, but the empty view is still
        // recomputed.
        if (baseBean.getMsg() != null) {
            commodities = baseBean.getMsg();
            bindCommodityAdapter();
        }
        updateEmptyView();
    }

    /**
     * Code 200 shows the congratulations dialog and subtracts the price locally: 350 points minus
     * a 100-point item stores 250 through updateContact. ErrorCodeChecker is consulted before the
     * 8101 branch, so any code it recognises logs out and closes the activity. Any other code is
     * shown raw in a toast, and a parse failure is only printed.
     */
    @Override
    public void pointExchangeGoodsResult(String json, Commodity commodity) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                PageRouter.showCongratulationsDialog(activity);
                CloudContact cloudContact = LXApplication.getInstance().getContact2();
                cloudContact.setPoint(cloudContact.getPoint() - commodity.getPoint());
                LXApplication.getInstance().updateContact(cloudContact);
            } else if (ErrorCodeChecker.isKnownErrorCode(code)) {
                LoginApi.logoutAndGoLogin(this, eventBus);
                finish();
            } else if (code == 8101) {
                ToastUtils.show("The mailbox format is incorrect ");
            } else {
                ToastUtils.show("error code " + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
        // On failure the current list and adapter are kept; only the empty view is re-evaluated.
        refreshView.a();
        updateEmptyView();
    }

    /**
     * The empty view is visible for a null or empty list and hidden once at least one commodity is
     * present.
     */
    private void updateEmptyView() {
        if (null != commodities && commodities.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onClick(View v) {

    }

}
