package com.zendanix.playgame.misc;

import android.content.Intent;

import basic.common.http.HttpCallback;
import basic.common.model.CloudContact;

import com.zendanix.playgame.api.SocialApi;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the user's friends (mutual follows), followed users and fans. Each load replaces its list
 * and posts "…update.{friends,followed,fans}.list.success"; a failed load posts
 * "…update.contacts.list.failed".
 */
public class ContactManager {

    private static ContactManager instance;

    private final ArrayList<CloudContact> friends = new ArrayList<>();
    private final ArrayList<CloudContact> followed = new ArrayList<>();
    private final ArrayList<CloudContact> fans = new ArrayList<>();

    public static ContactManager getInstance() {
        if (instance == null) {
            instance = new ContactManager();
        }
        return instance;
    }

    public ArrayList<CloudContact> getFriends() {
        return friends;
    }

    public ArrayList<CloudContact> getFollowed() {
        return followed;
    }

    public ArrayList<CloudContact> getFans() {
        return fans;
    }

    public void loadFriends() {
        SocialApi.getContactList(new ListCallback(friends, "com.zendanix.playgame.action.update.friends.list.success"));
    }

    public void loadFollowed() {
        SocialApi.getFollowList(new ListCallback(followed, "com.zendanix.playgame.action.update.followed.list.success"));
    }

    public void loadFans() {
        SocialApi.getFansList(new ListCallback(fans, "com.zendanix.playgame.action.update.fans.list.success"));
    }

    /** Drops the held lists (log-out), so the next account loads its own. */
    public void clear() {
        friends.clear();
        followed.clear();
        fans.clear();
    }

    public void refreshFriendsIfEmpty() {
        if (friends.isEmpty()) {
            loadFriends();
        }
    }

    public void refreshFollowedIfEmpty() {
        if (followed.isEmpty()) {
            loadFollowed();
        }
    }

    public void refreshFansIfEmpty() {
        if (fans.isEmpty()) {
            loadFans();
        }
    }

    /**
     * Applies a follow (isFollow 1) or an unfollow of user to the held lists. An unfollowed user
     * is no friend any more either.
     */
    public void updateFollowState(CloudContact user) {
        if (user == null) {
            return;
        }
        remove(followed, user);
        if (user.getIsFollow() == 1) {
            followed.add(user);
        } else {
            remove(friends, user);
        }
    }

    private static void remove(ArrayList<CloudContact> list, CloudContact user) {
        for (Iterator<CloudContact> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getId() == user.getId()) {
                it.remove();
            }
        }
    }

    /**
     * Fills list from the reply's "msg" array and posts successAction.
     */
    private static class ListCallback extends HttpCallback {

        private final ArrayList<CloudContact> list;
        private final String successAction;

        ListCallback(ArrayList<CloudContact> list, String successAction) {
            this.list = list;
            this.successAction = successAction;
        }

        @Override
        public void onSuccess(Object tag, JSONObject json) {
            ArrayList<CloudContact> items = new ArrayList<>();
            try {
                JSONArray msg = json.optJSONArray("msg");
                if (msg != null) {
                    for (int i = 0; i < msg.length(); i++) {
                        items.add(new CloudContact(msg.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(tag, e.getMessage());
                return;
            }
            list.clear();
            list.addAll(items);
            EventBus.getDefault().post(new Intent(successAction));
        }

        @Override
        public void onFailure(Object tag, String msg) {
            EventBus.getDefault().post(new Intent("com.zendanix.playgame.action.update.contacts.list.failed"));
        }
    }
}
