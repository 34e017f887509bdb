/*
 * Shows the user's blocked contacts in the shared person-list screen and lets each one be removed.
 * onCreate hands the contacts list to the adapter and calls loadBlackList, which fetches the list
 * and passes the response to parseBlackList; pull-to-refresh and each successful removal reload it
 * the same way. parseBlackList replaces the contents of contacts in place rather than swapping the
 * list, so the adapter and getDataList keep seeing the same instance, then calls refreshList.
 * getDataList sorts that list on every call, and row binding adds a remove button and letter
 * section headers.
 */
package com.zendanix.playgame.ui.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.controller.ContactController;
import basic.common.http.HttpCallback;
import basic.common.library.recyclerview.PullRefreshHeader;
import basic.common.library.recyclerview.SpringView;
import basic.common.log.Logger;
import basic.common.model.CloudContact;
import basic.common.util.DensityUtil;
import basic.common.util.IndexUtils;
import basic.common.widget.activity.AbsPersonListActivity;
import basic.common.widget.view.LXContactLogo;
import basic.common.widget.view.Topbar;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;
import com.zendanix.playgame.api.AppApi;
import com.zendanix.playgame.api.PageRouter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlackListAct extends AbsPersonListActivity<CloudContact> {

    /**
     * The single list instance that the adapter, the side index and the sort all use; only its
     * contents change.
     */
    private ArrayList<CloudContact> contacts = new ArrayList<>();
    /**
     * Defaults to -1 when the intent has no showAccountId extra.
     */
    private long accountId;

    @Override
    protected void setupTopbar(Topbar topbar) {
        topbar.setTitle("黑名单");
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Hides the soft keyboard for the window of view 9002 before leaving the screen.
                inputMethodManager.hideSoftInputFromWindow(
                        viewFinder.findView(9002).getWindowToken(), 0);
                finish();
            }

            @Override
            public void onRightClick(View v) {
            }

            @Override
            public void onCenterClick(View v) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountId = getIntent().getLongExtra("showAccountId", -1);
        bindViews();
    }

    private void bindViews() {
        // Hands the list over only when the base class has already created adapter.
        if (adapter != null) {
            adapter.setData(contacts);
        }


        loadBlackList();
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();

        springView.setHeader(new PullRefreshHeader(this));
        // Pull-down reloads the whole list; load-more does nothing here.
        springView.setListener(new SpringView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBlackList();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void loadBlackList() {
        AppApi.getBlackList(new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject obj) {
                // finishRefresh runs on both success and failure, so the pull header is always
                // released.
                springView.finishRefresh();
                parseBlackList(obj);
            }

            @Override
            public void onFailure(Object tag, String errMsg) {
                Logger.showMessage(activity, errMsg);
                springView.finishRefresh();
            }
        });
    }

    @Override
    protected void setEmptyView(View emptyView) {
        super.setEmptyView(emptyView);
    }

    private void parseBlackList(JSONObject data){
        try{
            // Parses into a local list first. If any item throws, the exception is caught below
            // and the shown list stays as it was.
            ArrayList<CloudContact> contacts = new ArrayList<>();
            if (null != data) {
                JSONArray array = data.optJSONArray("msg");
                // A null response, or a missing or empty msg array, falls through with an empty
                // list, which clears the screen.
                if (null != array && array.length() > 0){
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        contacts.add(new CloudContact(item));
                    }
                }
            }
            // clear and addAll keep the same ArrayList object that the adapter was given.
            this.contacts.clear();
            this.contacts.addAll(contacts);
            refreshList();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onItemClicked(CloudContact obj) {
        PageRouter.startPersonInformation(activity, obj.getAccountId());
    }

    @Override
    protected ArrayList<CloudContact> getDataList() {
        // Sorts in place on each call, so callers get the list in the order
        // ContactController.sortContacts defines.
        onSortData(contacts);
        return contacts;
    }

    @Override
    protected void initContentViews() {
        getSideBar().setVisibility(View.VISIBLE);
        // Index entries come from whatever contacts holds when this runs.
        getSideBar().setIndexData(null, IndexUtils.getIndexList(contacts));
    }

    @Override
    public boolean onFillingName(BaseViewHolder helper, CloudContact obj, TextView tvName) {
        // Rows are recycled, so the remove label is created only once per row view and found again
        // by its id on later binds.
        TextView text_remove = helper.getView(R.id.reverse_text);
        if(text_remove == null){
            RelativeLayout content_frame = helper.getView(R.id.content_frame);
            text_remove = new TextView(activity);
            text_remove.setId(R.id.reverse_text);
            text_remove.setText("移除");
            text_remove.setGravity(Gravity.CENTER);
            text_remove.setTextColor(activity.getResources().getColor(R.color.black));
            text_remove.setTextSize(12);
            text_remove.setBackgroundResource(R.drawable.cus_gray_circle_solid_bg_dadada);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dp2px(activity, 60f), DensityUtil.dp2px(activity, 24f));
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.leftMargin = DensityUtil.dp2px(activity, 10);
            text_remove.setLayoutParams(lp);
            content_frame.addView(text_remove);

            // Anchors the name block to the left of the new label so long names do not run under
            // it.
            View view = helper.getView(R.id.name_frame);
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            llp.addRule(RelativeLayout.LEFT_OF, R.id.reverse_text);
            view.setLayoutParams(llp);
        }
        text_remove.setVisibility(View.VISIBLE);
        // The listener is set again on every bind so it captures the contact currently shown in
        // this recycled row.
        text_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppApi.cancelBlack(obj.getAccountId(), new HttpCallback() {
                    @Override
                    public void onSuccess(Object tag, JSONObject result) {
                        dismissProgressDialog();
                        // On success the contact is marked with selfBlack 2 and posted on
                        // eventBus. The list is then reloaded from the server rather than having
                        // the row removed locally.
                        obj.setSelfBlack(2);
                        PageRouter.postBlackPersonSuccess(eventBus, obj);

                        loadBlackList();
                    }

                    @Override
                    public void onFailure(Object tag, String errMsg) {
                        dismissProgressDialog();
                        showToast(errMsg);
                    }
                });
            }
        });

        return false;
    }

    @Override
    public boolean onFillingLeftCheckBox(BaseViewHolder helper, CloudContact obj, CheckBox checkBox) {
        return false;
    }

    @Override
    public boolean onFillingLogo(BaseViewHolder helper, CloudContact obj, final LXContactLogo logo) {
        return false;
    }

    @Override
    public boolean onFillingLogoBottomIcon(BaseViewHolder helper, CloudContact obj, ImageView img) {
        return false;
    }


    @Override
    public boolean onFillingSection(BaseViewHolder helper, final CloudContact obj, CloudContact sectionObj, TextView tvSection) {
        tvSection.setVisibility(View.VISIBLE);
        // A header letter shows on the first row, or where obj's top character differs from
        // sectionObj's; otherwise the header is hidden.
        if (helper.getPosition() == 0 || sectionObj.getTopChar() != obj.getTopChar()) {
            tvSection.setText("" + obj.getTopChar());
        } else {
            tvSection.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onFillingNameTailImg(BaseViewHolder helper, CloudContact obj, ImageView img) {
        return false;
    }

    @Override
    public boolean onSortData(ArrayList<CloudContact> allData) {
        // Sorts the contacts field in place; when called from getDataList, allData and contacts
        // are the same object.
        ContactController.sortContacts(contacts);
        return false;
    }

}
