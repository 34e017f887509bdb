/*
 * Lists the user's withdrawal history with pull-to-refresh. initView shows a progress dialog and
 * calls loadHistory, and each pull-down calls it again. Every response, success or failure, ends
 * the refresh animation and the dialog and then toggles the empty view. On success, the parsed
 * entries replace historyList before the adapter is refreshed.
 */
package com.zendanix.playgame.ui.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import basic.common.http.HttpCallback;
import basic.common.library.recyclerview.PullRefreshHeader;
import basic.common.library.recyclerview.SpringView;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.view.EmptyFooter;
import basic.common.widget.view.Topbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendanix.playgame.R;
import com.zendanix.playgame.adapter.CashHistoryListAdapter;
import com.zendanix.playgame.api.AppApi;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.model.user.CashHistory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawHistoryAct extends AbsBaseFragmentActivity{

    private RecyclerView recyclerView;
    private Topbar topBar;
    private SpringView springView;
    private View emptyView;
    private TextView tipText;

    private CashHistoryListAdapter historyAdapter;

    private List<CashHistory> historyList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_cash_history;
    }

    @Override
    protected void initView(View view) {
        recyclerView =  (RecyclerView) findViewById(R.id.rv_list);
        topBar = (Topbar) findView(R.id.topbar);
        emptyView = findView(R.id.view_empty);
        tipText = (TextView)findView(R.id.tv_tip);
        // Tip text of the empty state that updateEmptyView shows when the list has no entries.
        tipText.setText("暂无提现记录");
        springView = (SpringView) findView(R.id.swipeRefreshLayout);
        topBar.setTitle("提现记录");
        topBar.setRightButton("帮助", 4);
        topBar.setmListener(new Topbar.TopbarListener() {
            @Override
            public void onRightClick(View view) {
                PageRouter.startFeedBack(activity);
            }

            @Override
            public void onCenterClick(View view) {

            }

            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // Only refresh is handled: onLoadmore is empty and the footer is an EmptyFooter, so
        // pulling loads data only through onRefresh.
        springView.setType(SpringView.Type.FOLLOW);
        springView.setGive(SpringView.Give.TOP);
        springView.setHeader(new PullRefreshHeader(activity));
        springView.setFooter(new EmptyFooter(activity));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                loadHistory();
            }

            @Override
            public void onLoadmore() {

            }
        });
        // The dialog is dismissed in both callbacks of loadHistory; refreshes started by pulling
        // do not show it.
        showProgressDialog();
        loadHistory();
    }

    /**
     * Both callbacks end the spring animation and dismiss the dialog, so a refresh cannot stay
     * stuck. updateEmptyView runs after either outcome, so a failed first load shows the empty tip
     * while a failed refresh keeps the old entries on screen.
     */
    private void loadHistory() {
        AppApi.getMoneyLog(new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject result) {
                dismissProgressDialog();
                springView.onFinishFreshAndLoad();
                parseHistory(result);
                updateEmptyView();
            }

            @Override
            public void onFailure(Object tag, String msg) {
                springView.onFinishFreshAndLoad();
                dismissProgressDialog();
                showToast(msg);
                updateEmptyView();
            }
        });
    }

    /**
     * Builds into a temporary list so that a JSON error partway through leaves historyList
     * untouched. A null result or a missing msg array produces an empty list and clears the
     * history.
     */
    private void parseHistory(JSONObject result) {
        try {
            List<CashHistory> histories = new ArrayList<>();
            if (result != null) {
                JSONArray msg = result.optJSONArray("msg");
                if (msg != null && msg.length() > 0) {
                    for (int i = 0; i < msg.length(); i++) {
                        JSONObject obj = msg.getJSONObject(i);
                        CashHistory history = new CashHistory(obj);
                        histories.add(history);
                    }
                }
            }
            historyList.clear();
            historyList.addAll(histories);
            refreshAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the adapter over historyList and attaches it; later calls hand the
     * current list to replaceData and then notify.
     */
    private void refreshAdapter() {
        if (historyAdapter != null) {
            historyAdapter.replaceData(historyList);
            historyAdapter.notifyDataSetChanged();
        } else {
            historyAdapter = new CashHistoryListAdapter(activity, historyList);
            historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Positions past the end of the list are ignored; a click has no other effect.
                    if (historyList == null || historyList.size() - 1 < position) return;
                }
            });
            recyclerView.setAdapter(historyAdapter);
        }
    }

    /**
     * A null or empty historyList shows the empty view; any entry hides it.
     */
    private void updateEmptyView() {
        if (historyList != null && historyList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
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
        if (intent == null) return;
        String action = intent.getAction();
        if ("com.zendanix.playgame.action.update.my.profile.success".equals(action)) {

        }
    }

}
