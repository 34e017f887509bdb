/*
 * Shows privacy settings with one checkable row for hiding the user's location, backed by the
 * CloudContact held in LXApplication. A click asks AccountPresenter to store the opposite
 * hidden_gps value. The presenter answers through setHiddenGpsResult or onError, since this
 * activity is its UserContract.View2. On success, the row is flipped, the new value is written
 * into the application contact through updateContact, and the list is redrawn.
 */
package com.zendanix.playgame.ui.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import basic.common.controller.IPermissionEnum;
import basic.common.model.AccountInfo;
import basic.common.model.BaseBean;
import basic.common.model.CloudContact;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;
import com.zendanix.playgame.account.AccountPresenter;
import com.zendanix.playgame.adapter.SetItemAdapter;
import com.zendanix.playgame.contract.user.UserContract;
import com.zendanix.playgame.model.user.SetItem;

import java.util.ArrayList;

public class SettingPrivacyAct extends AbsBaseFragmentActivity implements AdapterView.OnItemClickListener, UserContract.View2 {
    private ListView listView;

    private AccountInfo accountInfo;
    private ArrayList<SetItem> items;
    private SetItem hiddenGpsItem;
    private SetItemAdapter adapter;

    private UserContract.Presenter presenter;


    @Override
    protected int getLayoutId() {
        return R.layout.act_set_list;
    }

    @Override
    protected void initView(View view) {
        accountInfo = LXApplication.getInstance().getAccountInfo();
        Topbar topbar = (Topbar) findView(R.id.topbar);
        topbar.initTitle("", 0, null);
        listView = view.findViewById(R.id.set_list);
        listView.setOnItemClickListener(this);
        initSettingItems();
        adapter = new SetItemAdapter(this, items);
        listView.setAdapter(adapter);
        // Created after the adapter. The row's listener reads presenter only when clicked, so it
        // need not exist while the items are built.
        presenter = new AccountPresenter(this);
    }

    @Override
    public void composite(io.reactivex.disposables.Disposable d) {

    }

    /**
     * Produces four entries: a SetItem(true) entry, the location row, then two more SetItem(true)
     * entries. Only the location row has a listener.
     */
    private void initSettingItems() {
        items = new ArrayList<>();
        SetItem one = new SetItem(true);
        items.add(one);
        hiddenGpsItem = new SetItem("\u9690\u85cf\u6211\u7684\u4f4d\u7f6e\u4fe1\u606f", new SetItem.ClickLisener() {
            @Override
            public void onclick() {
                showProgressDialog();
                // hidden_gps 1 means hidden, so the request toggles: a stored 1 sends 2, and a
                // stored 2 (or any other value) sends 1.
                presenter.setHiddenGps(LXApplication.getInstance().getContact2().getHidden_gps() == 1 ? 2 : 1, LXApplication.getInstance().getToken2());
            }
        });
        hiddenGpsItem.setType(1);
        // Checked exactly when the stored hidden_gps is 1.
        hiddenGpsItem.setChecked(LXApplication.getInstance().getContact2().getHidden_gps() == 1);
        items.add(hiddenGpsItem);

        SetItem two = new SetItem(true);
        items.add(two);

        SetItem three = new SetItem(true);
        items.add(three);
    }

    @Override
    public boolean dealPermissionsRequest(int requestCode, IPermissionEnum.PERMISSION[] permissions, boolean[] ok) {
        // Returns early when the base class handled the result. Otherwise, a granted READ_CONTACTS
        // permission redraws the list. permissions and ok must each hold at least one element.
        if (super.dealPermissionsRequest(requestCode, permissions, ok)) {
            return true;
        }
        if (permissions[0] == IPermissionEnum.PERMISSION.READ_CONTACTS && ok[0]) {
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SetItem item = items.get(position);
        item.getListener().onclick();
    }

    @Override
    public void setHiddenGpsResult(int hidden_gps, BaseBean baseBean) {
        dismissProgressDialog();
        // The row is flipped rather than set from hidden_gps, so it stays correct only if its
        // checked state matched the stored value before the request.
        hiddenGpsItem.setChecked(!hiddenGpsItem.isChecked());
        CloudContact cloudContact = LXApplication.getInstance().getContact2();
        // The value the presenter reports is copied into the application contact and saved with
        // updateContact, so the next click toggles from the new value.
        cloudContact.setHidden_gps(hidden_gps);
        LXApplication.getInstance().updateContact(cloudContact);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void logoutResult(BaseBean baseBean) {

    }

    @Override
    public void onError() {
        // Only closes the progress dialog; the row and stored hidden_gps keep their previous
        // values.
        dismissProgressDialog();
    }

    @Override
    public void dismissLoading() {

    }
}
