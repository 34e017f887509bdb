package basic.common.widget.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.common.library.recyclerview.SpringView;
import basic.common.model.AbsModel;
import basic.common.model.CloudContact;
import basic.common.util.IndexUtils;
import basic.common.widget.adapter.NormalPersonAdapter;
import basic.common.widget.view.LXContactLogo;
import basic.common.widget.view.LXProgressDialog;
import basic.common.widget.view.Topbar;
import basic.common.widget.view.sidebar.SideBar;
import basic.common.widget.view.sidebar.SideBarListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab listing people: title bar, pull-to-refresh list of contacts with letter sections and a
 * letter side bar (hidden until a subclass shows it) that jumps to the letter. Subclasses give
 * the data (getDataList), load it (loadData) and fill the rows (onFilling*).
 *
 * Hooks come under two sets of names; each first name passes on to the second, so a subclass
 * overrides whichever it uses: initView/onInitView, registerComponent/registerEventBus,
 * unRegisterComponet/unregisterEventBus, onItemClick/openProfile. initArguments gets the
 * fragment arguments and initData the saved state.
 */
public abstract class AbsPersonListFragment extends Fragment {

    protected Activity activity;
    protected Context context;
    protected EventBus eventBus = EventBus.getDefault();
    protected SpringView springView;
    /** The list's rows; footer views go after them. */
    protected NormalPersonAdapter<CloudContact> listView;

    private RecyclerView recyclerView;
    private SideBar sideBar;
    private LXProgressDialog loadingDialog;

    // ---- what subclasses provide ----

    protected abstract ArrayList<CloudContact> getDataList();

    protected abstract void initTopbar(Topbar topbar);

    protected abstract void loadData();

    public abstract boolean onFillingSection(BaseViewHolder helper, Object person, Object prev, TextView section);

    public abstract boolean onFillingLeftCheckBox(BaseViewHolder helper, Object person, CheckBox checkBox);

    public abstract boolean onFillingLogo(BaseViewHolder helper, Object person, LXContactLogo logo);

    public abstract boolean onFillingName(BaseViewHolder helper, Object person, TextView name);

    public abstract boolean onFillingNameTailImg(BaseViewHolder helper, Object person, ImageView icon);

    /** Sorts the list in place. */
    public abstract boolean onSortData(ArrayList data);

    // ---- hooks with defaults ----

    protected void initArguments(Bundle arguments) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView(View view) {
        onInitView(view);
    }

    protected void onInitView(View view) {
    }

    protected void onInitListener(View view) {
    }

    public void registerComponent() {
        registerEventBus();
    }

    public void registerEventBus() {
    }

    public void unRegisterComponet() {
        unregisterEventBus();
    }

    public void unregisterEventBus() {
    }

    protected void onItemClick(AbsModel person) {
        openProfile(person);
    }

    protected void openProfile(AbsModel person) {
    }

    /** Intents posted on the event bus, once the subclass has registered. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {
    }

    // ---- lifecycle ----

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments(getArguments());
        initData(savedInstanceState);
        registerComponent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        Topbar topbar = new Topbar(context);
        root.addView(topbar);
        FrameLayout body = new FrameLayout(context);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        springView = new SpringView(context);
        body.addView(springView);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        springView.addView(recyclerView);
        sideBar = new SideBar(context);
        sideBar.setVisibility(View.GONE);
        body.addView(sideBar, new FrameLayout.LayoutParams(
                (int) (24 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

        listView = new NormalPersonAdapter<>(context, new ArrayList<CloudContact>());
        listView.setOnPersonItemListener(new RowFiller());
        listView.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<CloudContact> rows = listView.getData();
                if (position >= 0 && position < rows.size()) {
                    AbsPersonListFragment.this.onItemClick(rows.get(position));
                }
            }
        });
        recyclerView.setAdapter(listView);
        sideBar.setOnTouchingLetterChangedListener(new SideBarListener() {
            @Override
            public void onLetterChanged(String letter, int index, float letterPosY) {
                if (index >= 0) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, 0);
                }
            }

            @Override
            public void onLetterTouching(String letter, boolean touching) {
            }
        });

        initTopbar(topbar);
        initView(root);
        onInitListener(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        unRegisterComponet();
    }

    // ---- helpers for subclasses ----

    /** Shows getDataList() again and updates the side bar's index. */
    protected void refreshList() {
        if (listView == null) {
            return;
        }
        ArrayList<CloudContact> list = getDataList();
        listView.updateData(list);
        sideBar.setIndexData(null, IndexUtils.buildIndex(list));
    }

    /** The letter side bar. */
    protected SideBar getListView() {
        return sideBar;
    }

    /** Same as {@link #getListView()}. */
    protected SideBar getAdapter() {
        return getListView();
    }

    protected void showLoading() {
        if (loadingDialog == null && activity != null) {
            loadingDialog = new LXProgressDialog(activity, null);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void showToast(String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Passes the adapter's row filling on to the hooks above. */
    private class RowFiller implements NormalPersonAdapter.OnPersonItemListener<CloudContact> {

        @Override
        public boolean onFillingSection(BaseViewHolder helper, CloudContact item, CloudContact prev, TextView section) {
            return AbsPersonListFragment.this.onFillingSection(helper, item, prev, section);
        }

        @Override
        public boolean onFillingLeftCheckBox(BaseViewHolder helper, CloudContact item, CheckBox checkBox) {
            return AbsPersonListFragment.this.onFillingLeftCheckBox(helper, item, checkBox);
        }

        @Override
        public boolean onFillingLogo(BaseViewHolder helper, CloudContact item, LXContactLogo logo) {
            return AbsPersonListFragment.this.onFillingLogo(helper, item, logo);
        }

        @Override
        public boolean onFillingLogoBottomIcon(BaseViewHolder helper, CloudContact item, ImageView icon) {
            return false;
        }

        @Override
        public boolean onFillingName(BaseViewHolder helper, CloudContact item, TextView name) {
            return AbsPersonListFragment.this.onFillingName(helper, item, name);
        }

        @Override
        public boolean onFillingNameTailImg(BaseViewHolder helper, CloudContact item, ImageView icon) {
            return AbsPersonListFragment.this.onFillingNameTailImg(helper, item, icon);
        }

        @Override
        public boolean onFillingContentView(BaseViewHolder helper, CloudContact item, TextView content) {
            return false;
        }

        @Override
        public boolean onSortData(ArrayList<CloudContact> data) {
            return AbsPersonListFragment.this.onSortData(data);
        }
    }
}
