/*
 * Hosts three contact tabs (FriendsFragment, FollowFragment, FansFragment) in a NoScrollViewPager
 * driven by a SlidingTabLayout, under a Topbar whose left action closes the activity and whose
 * right action opens AddContactActivity. initView finds the views and sets up the top bar, then
 * calls initTabs to build the fragment list. The pager adapter and onActivityResult both index
 * into that list. The activity registers with the shared event bus, but its event handler does
 * nothing.
 */
package com.zendanix.playgame.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import basic.common.util.DensityUtil;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.adapter.MyPagerAdapter;
import basic.common.widget.view.NoScrollViewPager;
import basic.common.widget.view.Topbar;

import com.flyco.tablayout.SlidingTabLayout;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;

import java.util.ArrayList;

public class ContactActivity extends AbsBaseFragmentActivity {

    private final String TAG = ContactActivity.class.getSimpleName();
    private Topbar topBar = null;
    private SlidingTabLayout tabLayout = null;
    private NoScrollViewPager viewPager = null;
    /**
     * Pages in tab order, so a pager position is also an index into this list; onActivityResult
     * relies on that.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Passed to MyPagerAdapter with fragments, one entry per page, so its length has to stay equal
     * to the three fragments added in initTabs.
     */
    private final String[] titles = {"", "", ""};

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view)
    {
        // Records an analytics event each time the view is built.
        TCAgent.onEvent(activity, "");
        topBar = (Topbar) findView(R.id.topbar);
        tabLayout = (SlidingTabLayout) findView(R.id.tabLyout);
        viewPager = (NoScrollViewPager) findView(R.id.viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        // Passing false allows parent views to intercept touch events on the pager again.
        viewPager.requestDisallowInterceptTouchEvent(false);
        topBar.setTitle("");
        topBar.setIcon(R.drawable.contact_icon_add_friend, 4);
        topBar.getLine().setVisibility(View.VISIBLE);
        // Left closes this screen, right opens the add-contact screen, and title clicks do
        // nothing.
        topBar.setmListener(new Topbar.OnTopbarClickListener() {

            @Override
            public void onLeftClick(View v) {
                activity.finish();
            }

            @Override
            public void onRightClick(View v) {
                // Records an analytics event before the add-contact screen starts.
                TCAgent.onEvent(activity, "");
                Intent intent = new Intent(activity, AddContactActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        // Must come after the findView calls above, because initTabs uses viewPager and tabLayout.
        initTabs();
    }
    /**
     * Builds the three pages, installs the adapter, sizes the tabs, and links the tab strip to the
     * pager.
     */
    private void initTabs() {
        fragments.add(createFriendsFragment());
        fragments.add(createFollowFragment());
        fragments.add(createFansFragment());
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // Tab width is one fifth of the screen width in dp. If px2dip turns a 1080 px screen at
        // density 3 into 360 dp, tabs are 72 dp wide and indicators, on the next line, are 52 dp
        // wide.
        tabLayout.setTabWidth(DensityUtil.px2dip(activity, DensityUtil.getScreenWidth(activity))/5);
        tabLayout.setIndicatorWidth(DensityUtil.px2dip(activity, DensityUtil.getScreenWidth(activity))/5-20);
        // Runs after setAdapter because the tab strip builds its tabs from the pager's adapter.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Each factory gives its fragment an empty argument Bundle, so getArguments is non-null inside
     * the fragment.
     */
    private Fragment createFriendsFragment() {
        Fragment friendsFragment = new FriendsFragment();
        friendsFragment.setArguments(new Bundle());
        return friendsFragment;
    }
    private Fragment createFollowFragment() {
        Fragment followFragment = new FollowFragment();
        followFragment.setArguments(new Bundle());
        return followFragment;
    }
    private Fragment createFansFragment() {
        Fragment fansFragment = new FansFragment();
        fansFragment.setArguments(new Bundle());
        return fansFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    public void registerComponent() {
        // Paired with unRegisterComponet so this activity is removed from the bus it joined.
        eventBus.register(this);
    }

    @Override
    public void unRegisterComponet() {
        eventBus.unregister(this);
    }

    @Override
    public void onEventMainThread(Intent intent) {

    }
    /**
     * Forwards the result only to the page currently shown. Any exception, for example from an
     * empty fragment list, is caught and printed, so the activity itself keeps running.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
