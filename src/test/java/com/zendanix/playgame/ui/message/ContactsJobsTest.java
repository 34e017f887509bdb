package com.zendanix.playgame.ui.message;

import static com.zendanix.playgame.Screens.find;
import static com.zendanix.playgame.TestServer.guest;
import static com.zendanix.playgame.TestServer.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import basic.common.login.LoginApi;
import basic.common.model.CloudContact;
import basic.common.widget.application.LXApplication;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendanix.playgame.Idle;
import com.zendanix.playgame.R;
import com.zendanix.playgame.StandInTestBase;
import com.zendanix.playgame.TestServer;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.misc.ContactManager;
import com.zendanix.playgame.ui.common.MainActivity;
import com.zendanix.playgame.ui.user.PersonInformationAct;

import java.util.ArrayList;
import java.util.List;


import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Contacts: the friends tab (mutual follows and its recommended footer), the message tab's recommended list and the lists after log-out. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest extends StandInTestBase {

    private String token;
    private long mutual;

    /** A signed-in guest who follows two users, one of whom follows back, and has messaged a third. */
    @Before
    public void signIn() throws Exception {
        token = guest();
        String[] others = {guest(), guest(), guest()};
        mutual = id(others[0]);
        api("fans/add/", "token", token, "toUid", String.valueOf(mutual));
        api("fans/add/", "token", token, "toUid", String.valueOf(id(others[1])));
        api("fans/add/", "token", others[0], "toUid", String.valueOf(id(token)));
        api("imMsg/receive/", "token", token, "toUid", String.valueOf(id(others[2])), "content", "hi");
        LXApplication.getInstance().setToken(token);
        ContactManager.getInstance().clear();    // each test starts as a new run, holding no lists
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Contacts screen: the friends tab lists only the mutual follow, and keeps its recommended footer after a tab switch. */
    @Test
    public void friendsTabListsMutualFollowsAndKeepsItsFooter() throws Exception {
        ContactActivity contacts = openContacts();
        FriendsFragment friends = friendsTab(contacts);
        Idle.until(() -> shownIds(friends).size() == 1 && recommendCount(friends) > 0, 10000);
        assertEquals(mutual, (long) shownIds(friends).get(0));

        ViewPager pager = contacts.findViewById(R.id.viewPager);
        pager.setCurrentItem(2, false);
        Idle.forMillis(500);
        assertTrue(friends.getView() == null);
        pager.setCurrentItem(0, false);
        Idle.until(() -> friends.getView() != null && recommendCount(friends) > 0, 10000);
    }

    /** Log-out: the new guest's contacts screen shows none of the old account's friends or follows. */
    @Test
    public void newGuestSeesNoneOfTheOldAccountsContacts() throws Exception {
        ContactActivity contacts = openContacts();
        Idle.until(() -> ContactManager.getInstance().getFollowed().size() == 2
                && !ContactManager.getInstance().getFriends().isEmpty(), 10000);
        contacts.finish();

        LoginApi.logout(contacts, EventBus.getDefault());
        Idle.until(() -> !token.equals(LXApplication.getInstance().getToken2())
                && !LXApplication.getInstance().getToken2().isEmpty(), 10000);
        FriendsFragment friends = friendsTab(openContacts());
        Idle.forMillis(1000);
        Idle.until(() -> ContactManager.getInstance().getFollowed().isEmpty() && shownIds(friends).isEmpty(), 10000);
        assertTrue(ContactManager.getInstance().getFriends().isEmpty());
    }

    /** Message tab: someone followed from their page no longer shows 关注 in the tab's recommended list. */
    @Test
    public void followFromTheirPageUpdatesTheMessageTabsRecommendedList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbMessage).performClick();
        Idle.forMillis(100);
        RecyclerView recommended = main.findViewById(R.id.rv_recommend);
        Idle.until(() -> recommended.getAdapter().getItemCount() > 0, 10000);
        CloudContact person = (CloudContact) ((BaseQuickAdapter<?, ?>) recommended.getAdapter()).getData().get(0);
        assertNotEquals(1, person.getIsFollow());

        Activity screen = Robolectric.setupActivity(Activity.class);
        PageRouter.startPersonInformation(screen, person.getId());
        PersonInformationAct page = Robolectric.buildActivity(PersonInformationAct.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        Idle.until(() -> person.getName().equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()), 10000);
        page.findViewById(R.id.tv_follow).performClick();
        Idle.until(() -> {
            for (Object row : ((BaseQuickAdapter<?, ?>) recommended.getAdapter()).getData()) {
                if (((CloudContact) row).getId() == person.getId() && ((CloudContact) row).getIsFollow() != 1) {
                    return false;
                }
            }
            return true;
        }, 10000);
    }

    private ContactActivity openContacts() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        PageRouter.startContact(screen);
        return Robolectric.buildActivity(ContactActivity.class, shadowOf(screen).getNextStartedActivity()).setup().visible().get();
    }

    private static FriendsFragment friendsTab(ContactActivity contacts) {
        for (Fragment f : contacts.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendsFragment) {
                return (FriendsFragment) f;
            }
        }
        throw new AssertionError("no friends tab");
    }

    /** Ids of the rows the friends list shows. */
    private static List<Long> shownIds(FriendsFragment friends) {
        List<Long> ids = new ArrayList<>();
        RecyclerView list = find(friends.getView(), RecyclerView.class);
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((CloudContact) row).getId());
        }
        return ids;
    }

    /** Rows of the recommended list in the friends tab's footer (0 when it shows none). */
    private static int recommendCount(FriendsFragment friends) {
        View footer = friends.getView().findViewById(R.id.rv_recommend);
        RecyclerView.Adapter<?> adapter = footer == null ? null : ((RecyclerView) footer).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static long id(String token) throws Exception {
        return api("user/getOne/", "token", token).getJSONObject("msg").getLong("id");
    }
}
