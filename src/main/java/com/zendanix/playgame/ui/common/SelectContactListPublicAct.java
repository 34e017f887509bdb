/*
 * Shows a sortable, filterable list of contacts built from ContactController's contact map and
 * lets the user tick several of them. The ticked contacts are returned in the result under
 * RETURN_KEY_SELECTED when the topbar "完成" button is pressed. One list, selectedContacts, is
 * shared by three things: the row checkboxes, the horizontal strip of selected avatars above the
 * search field, and the result. Every add or remove goes through addContact or removeContact,
 * which refresh the strip, the rows, the strip width and the button label together. initSearchBar
 * must run before any selection change, because those methods use selectedAdapter and
 * recyclerView2.
 */
package com.zendanix.playgame.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.controller.ContactController;
import basic.common.model.CloudContact;
import basic.common.util.DensityUtil;
import basic.common.util.ImageLoader;
import basic.common.util.ScreenUtils;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsPersonListActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.image.CircularImage;
import basic.common.widget.view.LXContactLogo;
import basic.common.widget.view.Topbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 选择联系人列表Act
 *
 */
public class SelectContactListPublicAct extends AbsPersonListActivity<CloudContact> {

    /**
     * Bundle key for the already selected contacts; initData reads it only from the saved instance
     * state.
     */
    public static final String KEY_SELECTED = "KEY_SELECTED";  //默认已经选择的用户
    /**
     * Bundle key for contacts that are hidden from the list; they are matched by account id.
     */
    public static final String KEY_TAKE_OUT = "KEY_TAKE_OUT";  //需要移除的用户
    public static final String KEY_EXTRA_1 = "KEY_EXTRA_1";
    public static final String KEY_EXTRA_2 = "KEY_EXTRA_2";
    public static final String KEY_EXTRA_3 = "KEY_EXTRA_3";
    public static final String KEY_EXTRA_4 = "KEY_EXTRA_4";

    /**
     * Result extra that carries the whole selectedContacts list back to the caller.
     */
    public static final String RETURN_KEY_SELECTED = "RETURN_KEY_SELECTED";

    /**
     * Created lazily by the first onSortData call and reused on every later sort.
     */
    protected Comparator<CloudContact> sortComparator;

    /**
     * Candidate rows: loadContacts fills them, removeTakenOutContacts trims them, and every
     * getDataList call re-sorts them in place.
     */
    protected ArrayList<CloudContact> contacts = new ArrayList<>();
    /**
     * The same list instance is handed to SelectedLogoAdapter, so the avatar strip shows these
     * entries after notifyDataSetChanged. Entries are matched by account id, not by object
     * identity.
     */
    protected ArrayList<CloudContact> selectedContacts = new ArrayList<CloudContact>();
    /**
     * Becomes null when restored from a bundle that lacks KEY_TAKE_OUT, which is why
     * removeTakenOutContacts checks for null.
     */
    protected ArrayList<CloudContact> takeOutContacts = new ArrayList<CloudContact>();

    private SelectedLogoAdapter selectedAdapter;

    private RecyclerView recyclerView2;

    /**
     * Share of the screen width at which the avatar strip stops growing; on a 1080px screen this
     * is about 594px.
     */
    private final float widthRatio = 0.55f;
    /**
     * Pixel width of the strip when it first reaches widthRatio; it stays 0 until then.
     */
    private int maxWidth = 0;
    /**
     * Selection count at the moment maxWidth was captured; 0 means the cap has not been reached
     * yet.
     */
    private int fullWidthCount = 0;


    @Override
    protected void initData(Bundle savedInstanceState) {
        // On a fresh start savedInstanceState is null, so the selection begins empty.
        if (savedInstanceState != null) {
            ArrayList<CloudContact> arrayList = (ArrayList<CloudContact>) savedInstanceState.getSerializable(KEY_SELECTED);
            if (arrayList != null) {
                selectedContacts.addAll(arrayList);
            }
            // Replaces the list reference outright, so it can become null here.
            takeOutContacts = (ArrayList<CloudContact>) savedInstanceState.getSerializable(KEY_TAKE_OUT);
        }
    }

    @Override
    protected void setupTopbar(Topbar topbar) {
        // The title comes from bindViews(), so a subclass can change it by overriding that method.
        topbar.setTitleAndButtons(bindViews(), true, false, true);
        topbar.setRightAreaTextBtn("完成", 4);
        topbar.setmListener(new Topbar.TopbarListener() {
            @Override
            public void onRightAreaTextBtnClick(View rightAreaTextBtn) {
                sendResult();
            }

            @Override
            public void onCenterAreaClick(View centerArea) {
            }

            @Override
            public void onLeftAreaImageBtnClick(View leftAreaImageBtn) {
                // 9002 is the search EditText bound in initSearchBar; its window token is needed
                // to hide the keyboard.
                inputMethodManager.hideSoftInputFromWindow(viewFinder.findView(9002).getWindowToken(), 0);

                finish();
            }
        });

        // With 3 selected the label reads "完成(3)"; with none it reads "完成" and cannot be clicked,
        // so an empty result is never sent from this button.
        topbar.setRightAreaTextBtn("完成" + (selectedContacts.size() > 0 ? String.format("(%d)", selectedContacts.size()) : ""), 4);
        topbar.setRightAreaTextBtnClickable(selectedContacts.size() > 0);
    }

    //点击完成按钮回调方法
    protected void sendResult() {
        Intent intent = new Intent();
        intent.putExtra(RETURN_KEY_SELECTED, selectedContacts);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }


    // 重新定义联系人list列表顶部的搜索栏
    protected void initSearchBar() {
        // Container 10000 is emptied and refilled with a layout that holds both the avatar strip
        // and the search field.
        viewFinder.getContainer(10000).removeAllViews();
        LayoutInflater.from(activity).inflate(R.layout.layout_search_top_bar_with_logos_public, viewFinder.getContainer(10000));

        recyclerView2 = (RecyclerView) this.findViewById(R.id.recyclerView);
        recyclerView2.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView2.setLayoutManager(layoutManager);
        // The adapter shares selectedContacts, so a strip position is also an index into that
        // list.
        selectedAdapter = new SelectedLogoAdapter(this.selectedContacts);
        selectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping an avatar deselects that contact through the same path as unticking its
                // row.
                removeContact(selectedContacts.get(position));
            }
        });

        recyclerView2.setAdapter(selectedAdapter);


        // The ids 9001 to 9003 register the views so other methods, such as the topbar back
        // button, can look them up.
        viewFinder.bindView(findView(R.id.group_search_rl), 9001);
        View searchBar = viewFinder.findView(9001);
        viewFinder.bindView(searchBar.findViewById(R.id.EditText_Search), 9002);
        viewFinder.bindView(searchBar.findViewById(R.id.btn_del_search_parent), 9003);
        View clearButton = viewFinder.findView(9003);
        final EditText searchEditText = viewFinder.findView(9002, EditText.class);
        //搜索
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is delegated to the base adapter's filter and is skipped until that
                // adapter and the data exist.
                if (adapter != null && getDataList() != null) {
                    adapter.getFilter().filter(s);
                }
                // hasSearchText and the clear button's visibility both follow whether the field is
                // empty after each edit.
                if (StringUtils.isEmpty(searchEditText.getText().toString())) {
                    hasSearchText = false;
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    hasSearchText = true;
                    clearButton.setVisibility(View.VISIBLE);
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
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which removes the filter and hides the
                // clear button.
                searchEditText.setText("");
            }
        });
        // 整个搜索栏被点
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.requestFocus();
                inputMethodManager.showSoftInput(searchEditText, 0);
            }
        });
        // Sets the initial clear-button state, because the watcher only runs on later edits.
        if (StringUtils.isEmpty(searchEditText.getText().toString())) {
            clearButton.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onItemClicked(CloudContact item) {
        toggleContact(item);
    }

    @Override
    protected ArrayList<CloudContact> getDataList() {
        // 数据排序
        onSortData(contacts);
        return contacts;
    }

    protected String bindViews() {
        return "选择联系人";
    }


    @Override
    protected void initContentViews() {
        // The search bar is built first so the strip exists. loadContacts runs before
        // removeTakenOutContacts so there are rows to remove, and a single refresh then shows the
        // final list.
        initSearchBar();

        //联系人
        loadContacts();

        //需要移除的联系人
        removeTakenOutContacts();

        refreshList();

        getSideBar().setVisibility(View.VISIBLE);
    }

    @Override
    protected void configureAdapter() {
        // Adds the floating section decoration to the list, then redraws it.
        addFloatingItemDecoration();

        refreshList();
    }

    protected void loadContacts() {
        // If the map is null, contacts keeps whatever it held before.
        HashMap<Long, CloudContact> followMap = ContactController.getContactMap(LXApplication.getInstance());
        if (followMap != null) {
            this.contacts.clear();
            this.contacts.addAll(followMap.values());
        }
    }

    //从列表中去掉需要移除的联系人
    private void removeTakenOutContacts() {
        // For each excluded contact, only the first row with a matching account id is removed. The
        // break stops the inner loop right after remove shifts the later indices.
        if (this.takeOutContacts != null) {
            for (int i = 0; i < this.takeOutContacts.size(); ++i) {
                CloudContact takeOut = this.takeOutContacts.get(i);
                for (int j = 0; j < this.contacts.size(); ++j) {
                    if (this.contacts.get(j).getAccountId() == takeOut.getAccountId()) {
                        this.contacts.remove(j);
                        break;
                    }
                }
            }
        }
    }

    //toggling操作，有就去除，没有就加上
    private void toggleContact(CloudContact contact) {
        // The first scan only decides the branch. removeContact does its own match by account id,
        // so the passed object need not be the stored instance.
        boolean exist = false;

        //search exist
        for (int j = 0; j < this.selectedContacts.size(); ++j) {
            if (this.selectedContacts.get(j).getAccountId() == contact.getAccountId()) {
                exist = true;
                break;
            }
        }
        if (exist) {
            for (int i = 0; i < this.selectedContacts.size(); ++i) {
                if (this.selectedContacts.get(i).getAccountId() == contact.getAccountId()) {
                    removeContact(contact);
                    break;
                }
            }
        } else {
            // addContact does not check for duplicates, so it is only reached after the scan above
            // found no match.
            addContact(contact);
        }

    }

    protected void removeContact(CloudContact contact) {
        // Removes at most one entry, the first with the same account id.
        for (int i = 0; i < this.selectedContacts.size(); ++i) {
            if (this.selectedContacts.get(i).getAccountId() == contact.getAccountId()) {
                this.selectedContacts.remove(i);
                break;
            }
        }

        // A full rebind lets the new last avatar drop its right margin in bindLogo; refreshList
        // redraws the row checkboxes.
        this.selectedAdapter.notifyDataSetChanged();
        refreshList();

        //adjust recyclerView2 width
        updateListWidth(selectedContacts.size());

        // 9000 is the id the topbar is looked up under; the label is recomputed exactly as in
        // setupTopbar.
        Topbar topbar = viewFinder.findView(9000, Topbar.class);
        topbar.setRightAreaTextBtn("完成" + (selectedContacts.size() > 0 ? String.format("(%d)", selectedContacts.size()) : ""), 4);
        topbar.setRightAreaTextBtnClickable(selectedContacts.size() > 0 ? true : false);
    }


    private void addContact(CloudContact contact) {
        selectedContacts.add(contact);

        selectedAdapter.notifyDataSetChanged();
        refreshList();

        // scroll to the last selected logo
        recyclerView2.post(new Runnable() {
            @Override
            public void run() {
                recyclerView2.scrollToPosition(selectedContacts.size() - 1);
            }
        });


        // The strip may need to widen for the extra avatar, or it stays capped once fullWidthCount
        // is reached.
        updateListWidth(selectedContacts.size());

        Topbar topbar = viewFinder.findView(9000, Topbar.class);
        topbar.setRightAreaTextBtn("完成" + (selectedContacts.size() > 0 ? String.format("(%d)", selectedContacts.size()) : ""), 4);
        topbar.setRightAreaTextBtnClickable(selectedContacts.size() > 0 ? true : false);
    }

    /**
     * dynamic adjust recyclerView2 width
     */
    private synchronized void adjustListWidth(int count) {

        if (maxWidth > 0) return;
        else {
            int currentWidth = recyclerView2.getWidth();

            // At this point maxWidth is 0, so this returns while the strip has not been measured
            // yet (width 0).
            if (currentWidth <= maxWidth) return;
            else if ((currentWidth / (float) ScreenUtils.getScreenWidth(activity)) >= widthRatio) {
                if (maxWidth == 0) {
                    maxWidth = currentWidth;

                    fullWidthCount = count;
                } else {
                    currentWidth = maxWidth;
                }
            }

            // Pins the wrap-content width to its measured pixel value.
            ViewGroup.LayoutParams layoutParams = recyclerView2.getLayoutParams();
            layoutParams.width = currentWidth;

            recyclerView2.requestLayout();
        }
    }


    /**
     * used to change  recyclerView2 width
     */
    private void updateListWidth(final int count) {
        // Below the captured count, or before any capture, the width goes back to WRAP_CONTENT and
        // is re-measured after layout. At or above the count it is fixed at maxWidth, and further
        // avatars scroll inside it. With fullWidthCount=5, 4 selected wraps and 6 selected stays
        // at 600px.
        if (fullWidthCount == 0 || count < fullWidthCount) {
            recyclerView2.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

            recyclerView2.post(new Runnable() {
                @Override
                public void run() {
                    adjustListWidth(count);
                }
            });
        } else {
            recyclerView2.getLayoutParams().width = maxWidth;
        }

        recyclerView2.requestLayout();
    }


    @Override
    public boolean onSortData(ArrayList<CloudContact> arrayList) {
        if (sortComparator == null) {
            sortComparator = new Comparator<CloudContact>() {

                @Override
                public int compare(CloudContact lhs, CloudContact rhs) {
                    return compareContacts(lhs, rhs);
                }

                public int compareContacts(CloudContact lhs, CloudContact rhs) {
                    // Top chars A to Z come first in letter order, and every other char follows in
                    // char order. For lhs 'B' and rhs '#' it returns -1 at the inner else; for lhs
                    // '#' and rhs 'B' it returns 1 at the outer else; for two non-letters both
                    // conditions hold and the chars are compared.
                    if ((lhs.getTopChar() >= 'A' & lhs.getTopChar() <= 'Z') || (rhs.getTopChar() < 'A' | rhs.getTopChar() > 'Z')) {
                        if ((rhs.getTopChar() >= 'A' & rhs.getTopChar() <= 'Z') || (lhs.getTopChar() < 'A' | lhs.getTopChar() > 'Z')) {
                            if (lhs.getTopChar() > rhs.getTopChar()) {
                                return 1;
                            } else if (lhs.getTopChar() < rhs.getTopChar()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        } else {
                            return -1;
                        }
                    } else {
                        return 1;
                    }
                }
            };
        }
        Collections.sort(this.contacts, sortComparator);

        return false;
    }

    @Override
    public boolean onFillingSection(BaseViewHolder baseViewHolder, CloudContact t, CloudContact t1, TextView sectionView) {
        return false;
    }

    @Override
    public boolean onFillingLogo(BaseViewHolder baseViewHolder, CloudContact t, LXContactLogo logoView) {
        return false;
    }

    @Override
    public boolean onFillingName(BaseViewHolder baseViewHolder, CloudContact t, TextView nameView) {
        return false;
    }

    @Override
    public boolean onFillingLeftCheckBox(BaseViewHolder baseViewHolder, CloudContact t, CheckBox checkBox) {
        // Runs on every row bind, so refreshList after each toggle keeps the ticks in step with
        // selectedContacts.
        checkBox.setVisibility(View.VISIBLE);

        //set check
        boolean isExist = false;
        // Matches by account id, so a restored selection ticks rows even when they are different
        // object instances.
        for (int i = 0; i < this.selectedContacts.size(); ++i) {
            if (this.selectedContacts.get(i).getAccountId() == t.getAccountId()) {
                isExist = true;
                break;
            }
        }

        if (isExist) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        return true;
    }

    @Override
    public boolean onFillingLogoBottomIcon(BaseViewHolder baseViewHolder, CloudContact t, ImageView iconView) {
        return false;
    }

    @Override
    public boolean onFillingNameTailImg(BaseViewHolder baseViewHolder, CloudContact t, ImageView iconView) {
        return false;
    }

    /**
     * Raw BaseQuickAdapter over selectedContacts that renders the avatar strip.
     */
    private class SelectedLogoAdapter extends BaseQuickAdapter {

        @Override
        protected void convert(final BaseViewHolder baseViewHolder, Object o) {
            bindLogo(baseViewHolder, (CloudContact) o);
        }

        public SelectedLogoAdapter(@Nullable List<CloudContact> data) {
            super(R.layout.item_select_contact_list_public_selected_list_logo, data);
        }


        /**
         * Loads the contact's logo into the round image. Only the last avatar gets no right
         * margin; all others are spaced 15dp apart.
         */
        protected void bindLogo(final BaseViewHolder baseViewHolder, CloudContact cloudContact) {
            CircularImage logoView = (CircularImage) baseViewHolder.getView(R.id.logo);

            ImageLoader.getInstance().loadImage(activity, logoView, cloudContact.getLogo());
            if (baseViewHolder.getAdapterPosition() == getItemCount() - 1) {
                ((ViewGroup.MarginLayoutParams) logoView.getLayoutParams()).rightMargin = 0;
            } else {
                ((ViewGroup.MarginLayoutParams) logoView.getLayoutParams()).rightMargin = DensityUtil.dpToPx(activity, 15.0F);
            }

            // Needed so the changed margin takes effect on a view that is being reused.
            logoView.requestLayout();
        }

    }
}
