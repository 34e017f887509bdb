/*
 * Abstract list screen for AbsModel items, with a search box, a letter side bar, an optional
 * floating section header decoration and a bubble showing the touched letter. initView runs
 * bindViews (views, adapter and listeners), then setupTopbar, bindSearchViews, initExtraViews and
 * setupRecyclerView, so the adapter and RecyclerView exist before the adapter is attached. Views
 * are stored in a ViewFinder under integer keys and read back by key. Search text and side bar
 * touches set hasSearchText and sideBarTouching, whose OR is isSearching, and back first closes an
 * open search. refreshList pushes the current list into the side bar index, the headers and the
 * adapter.
 */
package basic.common.widget.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import basic.common.controller.ViewFinder;
import basic.common.library.recyclerview.SpringView;
import basic.common.model.AbsModel;
import basic.common.util.ClipboardUtil;
import basic.common.util.DensityUtil;
import basic.common.util.IndexUtils;
import basic.common.util.StringUtils;
import basic.common.widget.adapter.NormalPersonAdapter;
import basic.common.widget.view.AbsItemDecoration;
import basic.common.widget.view.EmptyRecyclerView;
import basic.common.widget.view.FloatingItemDecoration;
import basic.common.widget.view.Topbar;
import basic.common.widget.view.sidebar.QuickSideBarBubbleView;
import basic.common.widget.view.sidebar.SideBar;
import basic.common.widget.view.sidebar.SideBarListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用人员列表页面
 *
 */
public abstract class AbsPersonListActivity<T extends AbsModel> extends
        AbsBaseFragmentActivity implements View.OnClickListener, NormalPersonAdapter.OnPersonItemListener<T>, SideBarListener {
    /**
     * Maps integer keys to views; bindViews and bindSearchViews fill it, and the rest of the class
     * looks views up by key.
     */
    protected ViewFinder viewFinder = new ViewFinder();

    // 是否在搜索模式中
    protected boolean isSearching = false;

    protected boolean hasSearchText = false;

    /**
     * True while the side bar has selected a letter; cleared by the side search delete button or
     * by closeSearchIfOpen.
     */
    protected boolean sideBarTouching = false;

    protected RecyclerView recyclerView;

    protected SpringView springView;

    /**
     * Stays null unless addFloatingItemDecoration is called; onLetterChanged and
     * updateSectionHeaders behave differently depending on that.
     */
    protected AbsItemDecoration itemDecoration;

    protected InputMethodManager inputMethodManager;

    protected NormalPersonAdapter<T> adapter;

    protected abstract void onItemClicked(T model);

    protected abstract void setupTopbar(Topbar topbar);

    protected abstract ArrayList<T> getDataList();

    /**
     * Every read of the data in this class goes through here, so overriding it changes what the
     * adapter, the index and the headers see.
     */
    protected ArrayList<T> getPersonList() { return getDataList(); }

    protected QuickSideBarBubbleView sideBarBubble;

    @Override
    protected void initView(View rootView) {
        bindViews();
        setupTopbar(viewFinder.findAs(9000, Topbar.class));
        bindSearchViews();
        initExtraViews();
        setupRecyclerView();
        clearSearchFocus();
    }

    protected void clearSearchFocus() {
        viewFinder.find(9002).clearFocus();
    }

    protected void setupRecyclerView() {
        // This hook runs after bindViews has created the adapter and before the adapter is
        // attached.
        configureAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The header height is 34 dp converted to pixels for the current screen density.
     */
    protected void addFloatingItemDecoration() {
        itemDecoration = new FloatingItemDecoration(this);
        itemDecoration.setHeaderHeight(DensityUtil.dp2px(this, 34.0F));
        recyclerView.addItemDecoration(itemDecoration);
    }

    private void bindViews() {
        viewFinder.bind(findView(R.id.topbar), 9000);
        viewFinder.bind(findView(R.id.group_search_rl), 9001);
        viewFinder.bind(findView(R.id.EditText_Search), 9002);
        viewFinder.bind(findView(R.id.btn_del_search), 9003);
        viewFinder.bind(findView(R.id.sideBar), 9005);
        viewFinder.bind(findView(R.id.ll_search_side), 9006);
        viewFinder.bind(findView(R.id.et_search_side), 9007);
        viewFinder.bind(findView(R.id.btn_del_search_side), 9008);
        viewFinder.bind(findView(R.id.search_parent), 10000);
        viewFinder.bind(findView(R.id.cus_hide_top_view), 9010);
        viewFinder.bind(findView(R.id.list_parent), 9999);
        viewFinder.bind(findView(R.id.block_touch_root), 9998);
        viewFinder.bind(findView(R.id.btn_del_search_side_frame), 9012);

        viewFinder.find(9012).setOnClickListener(this);

        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Sets recyclerView, which setEmptyView at the end of this method needs.
        initRecyclerView();

        adapter = createAdapter();
        adapter.setOnPersonItemListener(this);
        // Each time the adapter reports loaded data, the section headers are rebuilt for that
        // list.
        adapter.setOnDataLoadedListener(new NormalPersonAdapter.OnDataLoadedListener<T>() {
            @Override
            public void onDataLoaded(List<T> list) {
                updateSectionHeaders(list);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClipboardUtil.hideSoftInput(activity, viewFinder.findAs(9002, EditText.class));

                // The position is checked against the adapter's current data, which may be a
                // filtered subset.
                List<T> list = adapter.getData();
                if (position < 0 || position >= list.size()) {
                    return;
                }

                onItemClicked(list.get(position));
            }
        });

        viewFinder.findAs(9005, SideBar.class).setOnTouchingLetterChangedListener(this);
        // Hides the keyboard on any side bar touch; returning false lets the side bar still handle
        // the event.
        viewFinder.findAs(9005, SideBar.class).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(viewFinder.findAs(9002, EditText.class).getWindowToken(), 0); //强制隐藏键盘
                return false;
            }
        });


        View emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_public_empty_view, null);
        adapter.setHeaderAndEmpty(true);
        setEmptyView(emptyView);

        // May be null when the layout has no bubble; the callbacks below check for that.
        sideBarBubble = (QuickSideBarBubbleView) findViewById(R.id.sideBarBubble);
    }

    protected void initRecyclerView() {
        springView = (SpringView) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(viewFinder.findAs(9002, EditText.class).getWindowToken(), 0); //强制隐藏键盘
                return false;
            }
        });
    }

    protected SideBar getSideBar() {
        return viewFinder.findAs(9005, SideBar.class);
    }

    protected void configureAdapter() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_abs_person_list;
    }

    protected abstract void initContentViews();

    protected void initExtraViews() { initContentViews(); }

    /**
     * Returns null when no item has an id above 0, which includes an empty list; otherwise it
     * delegates to IndexUtils. Example: ids 0, 0, 5 build an index, while ids 0, 0 give null.
     */
    protected HashMap<Character, Integer> buildLetterIndex(ArrayList<T> list) {
        HashMap<Character, Integer> indexMap = null;
        boolean buildIndex = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() > 0) {
                buildIndex = true;
                break;
            }
        }

        if (buildIndex) {
            indexMap = IndexUtils.buildIndex(list);
        }

        return indexMap;
    }

    protected void refreshList() {
        ArrayList<T> list = getPersonList();
        if (list == null) {
            return;
        }
        HashMap<Character, Integer> indexMap = buildLetterIndex(list);
        //如需更新头部
        updateFloatingHeaders();

        // The side bar receives the map even when it is null.
        viewFinder.findAs(9005, SideBar.class).updateIndex(null, indexMap);
        adapter.updateData(list);
        adapter.notifyDataSetChanged();
    }

    protected void updateFloatingHeaders() {
        updateSectionHeaders(getPersonList());
    }


    /**
     * Keys are adapter positions, so each list index is shifted by the header count, and a new
     * entry starts whenever the first character differs from the previous item's. Example: first
     * characters A, A, B, A with one header give {1: A, 3: B, 4: A}. Does nothing without a
     * decoration or a list.
     */
    protected void updateSectionHeaders(List<T> list) {
        if (itemDecoration != null) {
            if(list == null) {
                return;
            }

            int headerCount = adapter.getHeaderLayoutCount();
            HashMap<Integer, String> sectionHeaders = new HashMap<>();
            String sectionLetter = "";
            for (int i = 0; i < list.size(); i++) {
                String topChar = list.get(i).getTopChar() + "";
                if (!TextUtils.isEmpty(topChar) && (sectionLetter.equals("") || !sectionLetter.equals(topChar))) {
                    sectionHeaders.put(i + headerCount, topChar);
                    sectionLetter = topChar;
                }
            }
            itemDecoration.setSectionHeaders(sectionHeaders);
        }
    }


    /**
     * An EmptyRecyclerView shows the empty view inside the list_parent container; any other
     * RecyclerView hands it to the adapter.
     */
    protected void setEmptyView(View emptyView) {
        if (recyclerView instanceof EmptyRecyclerView) {
            ((EmptyRecyclerView) recyclerView).attachEmptyView(R.id.list_parent, emptyView);
        } else {
            adapter.setEmptyView(emptyView);
        }
    }


    /**
     * Returns true when it closed a search, so back is consumed. Clearing the text fires the text
     * watcher, which refilters with an empty query and leaves isSearching false.
     */
    protected boolean closeSearchIfOpen() {
        if (isSearching) {
            isSearching = false;
            sideBarTouching = false;
            hasSearchText = false;
            inputMethodManager.hideSoftInputFromWindow(viewFinder.findAs(9002, EditText.class).getWindowToken(), 0); //强制隐藏键盘
            viewFinder.findAs(9002, EditText.class).setText("");
            viewFinder.find(9006).setVisibility(View.GONE);
            viewFinder.findAs(9005, SideBar.class).reset();
            return true;
        }
        return false;
    }

    protected void updateSearchState(){
        isSearching = hasSearchText || sideBarTouching;
    }

    /**
     * A null list becomes an empty one, so the adapter always receives a list.
     */
    protected NormalPersonAdapter<T> createAdapter() {
        ArrayList<T> userEntities = getPersonList();
        if (userEntities == null) {
            userEntities = new ArrayList<>();
        }
        return new NormalPersonAdapter(activity, userEntities);
    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * Binds the search views again under the same keys as bindViews and adds the delete button's
     * parent under 9011.
     */
    protected void bindSearchViews() {
        viewFinder.bind(findView(R.id.group_search_rl), 9001);
        viewFinder.bind(findView(R.id.EditText_Search), 9002);
        viewFinder.bind(findView(R.id.btn_del_search), 9003);
        viewFinder.bind(findView(R.id.btn_del_search_parent), 9011);

        final View searchGroup = viewFinder.find(9001);
        final View searchDel = viewFinder.find(9003);
        final View searchDelParent = viewFinder.find(9011);
        final EditText searchEdit = viewFinder.findAs(9002, EditText.class);

        /**
         * 根据输入框输入值的改变来过滤搜索
         */
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each text change refilters the adapter when both the adapter and the data exist.
                if (adapter != null && getPersonList() != null) {
                    adapter.getFilter().filter(s);
                }

                // The delete button is set INVISIBLE rather than GONE, so it keeps its space in
                // the layout.
                if (StringUtils.isEmpty(searchEdit.getText().toString())) {
                    hasSearchText = false;
                    searchDel.setVisibility(View.INVISIBLE);
                } else {
                    hasSearchText = true;
                    searchDel.setVisibility(View.VISIBLE);
                }
                updateSearchState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.requestFocus();
                inputMethodManager.showSoftInput(searchEdit, 0);

            }
        });

        // Sets the initial delete button state, since the watcher only runs on later changes.
        if (StringUtils.isEmpty(searchEdit.getText().toString())) {
            searchDel.setVisibility(View.INVISIBLE);
        }

        // Tapping the delete button's parent clears the text, which runs the watcher above.
        searchDelParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
    }

    @Override
    public boolean onFillingContentView(BaseViewHolder baseViewHolder, T t, TextView textView) {
        return false;
    }


    /**
     * Called by the side bar when the touched letter changes; letterPosY places the bubble.
     */
    @Override
    public void onLetterChanged(String searchContent, int index, float letterPosY) {
        sideBarTouching = true;
        updateSearchState();
        viewFinder.findText(9007).setText(searchContent);

        // With a header decoration the list scrolls to the matching section; without one the
        // adapter filters by the letter instead.
        if (this.itemDecoration != null) {
            Map<Integer, String> sectionHeaders = (Map<Integer, String>) this.itemDecoration.getSectionHeaders();
            if (sectionHeaders != null) {

                // Stays 0 when there are no headers; otherwise the loop stops at the first header
                // whose letter equals the touched one.
                int targetPosition = 0;
                for (Map.Entry<Integer, String> entry : sectionHeaders.entrySet()) {
                    targetPosition = entry.getKey();
                    if (entry.getValue().equals(searchContent)) {
                        break;
                    }
                }

                // Stopping any fling first keeps it from moving the list away again, and offset 0
                // puts the section at the top; the cast holds because initRecyclerView set a
                // LinearLayoutManager.
                recyclerView.stopScroll();
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(targetPosition, 0);
            }
        } else {
            adapter.getLetterFilter().filter(searchContent);
        }

        if (sideBarBubble != null) {
            sideBarBubble.setVisibility(View.VISIBLE);
            // "#" hides the bubble, "*" shows its star form and anything else shows the letter.
            if ("#".equals(searchContent)) {
                sideBarBubble.setVisibility(View.INVISIBLE);
            } else if ("*".equals(searchContent)) {
                sideBarBubble.showStar();
            } else {
                sideBarBubble.showLetter(searchContent);
            }

            sideBarBubble.setBubbleY(letterPosY);
        }

    }

    @Override
    public void onLetterTouching(String searchContent, boolean touching) {
        if (sideBarBubble != null) {
            // "#" and empty input always hide the bubble, whatever the touch state.
            if ("#".equals(searchContent) || TextUtils.isEmpty(searchContent)) {

                touching = false;
            }

            sideBarBubble.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The side search delete button hides the side search row, removes the filter and ends the
        // side bar part of the search state.
        if (v == viewFinder.find(9012)) {
            viewFinder.find(9006).setVisibility(View.GONE);
            adapter.getFilter().filter("");
            sideBarTouching = false;
            updateSearchState();
        }
    }

    @Override
    public void onBackPressed() {
        // An open search is closed first and the back press stops there; the next press leaves.
        if (closeSearchIfOpen()) {
            return;
        }
        super.onBackPressed();
    }
}
