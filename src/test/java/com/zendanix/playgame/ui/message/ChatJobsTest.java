package com.zendanix.playgame.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import basic.common.TIM.model.TextMessage;
import basic.common.widget.application.LXApplication;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.zendanix.playgame.Idle;
import com.zendanix.playgame.R;
import com.zendanix.playgame.StandInTestBase;
import com.zendanix.playgame.TestServer;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.misc.LoginManager;
import com.zendanix.playgame.ui.common.MainActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** The chat jobs: send and resend, a reply arriving, the background notification, a stranger in the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends StandInTestBase {

    @Test
    public void failedSendShowsInTheListAndResendsAfterLogin() throws Exception {
        String me = startApp();
        String sign = LXApplication.getInstance().getContact2().getIm_tencent_sign();
        JSONObject peer = newUser();
        TIMManager.getInstance().logout(null);
        ChatCoverDetailAct chat = openChat(peer).get();

        send(chat, "hi");
        Idle.until(() -> row(chat, 0).findViewById(R.id.sendError).getVisibility() == View.VISIBLE, 5000);

        TIMManager.getInstance().login(me, sign, null);
        chat.onContextItemSelected(menuItem(2, 0));
        Idle.until(() -> row(chat, 0).findViewById(R.id.sendError).getVisibility() == View.GONE, 5000);
        assertEquals(1, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void replyFromTheOtherUserAppearsInTheOpenChatAndIsRead() throws Exception {
        String me = startApp();
        JSONObject peer = newUser();
        ChatCoverDetailAct chat = openChat(peer).get();

        reply(peer, me, "hello");
        Idle.until(() -> ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount() == 1, 5000);
        ViewGroup bubble = row(chat, 0).findViewById(R.id.leftMessage);
        assertEquals("hello", ((TextView) bubble.getChildAt(0)).getText().toString());
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer.getString("id")).getUnreadMessageNum());
    }

    @Test
    public void messageArrivingWithTheScreenOffPostsANotification() throws Exception {
        String me = startApp();
        JSONObject peer = newUser();
        openChat(peer).pause().stop();

        reply(peer, me, "hello");
        NotificationManager manager = (NotificationManager) LXApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Idle.until(() -> shadowOf(manager).size() == 1, 5000);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(peer.getString("id"), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("hello", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void strangersConversationShowsTheirName() throws Exception {
        String me = startApp();
        JSONObject peer = newUser();
        reply(peer, me, "hello");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.rbMessage).performClick();
        Idle.forMillis(100);
        ListView list = main.findViewById(R.id.lv_conversation);
        Idle.until(() -> list.getAdapter().getCount() > 1, 5000);
        Idle.until(() -> peer.getString("name").equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.name)).getText().toString()), 5000);
    }

    /** The other user, logged in on the IM, sends text to me; then I log in again. */
    private static void reply(JSONObject peer, String me, String text) throws Exception {
        String sign = LXApplication.getInstance().getContact2().getIm_tencent_sign();
        TIMManager.getInstance().login(peer.getString("id"), peer.getString("im_tencent_sign"), null);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, me).sendMessage(new TextMessage(text).getMessage(), null);
        TIMManager.getInstance().login(me, sign, null);
    }

    /** Starts the app's account job: a guest token, the profile and the IM login; returns the IM id. */
    private static String startApp() throws Exception {
        LoginManager.getInstance().startLogin();
        Idle.until(() -> String.valueOf(LXApplication.getInstance().getAccountId()).equals(TIMManager.getInstance().getLoginUser()), 10000);
        return TIMManager.getInstance().getLoginUser();
    }

    /** A second user on the server: its profile plus "token". */
    private static JSONObject newUser() throws Exception {
        String token = TestServer.guest();
        return TestServer.api("user/getOne/", "token", token).getJSONObject("msg").put("token", token);
    }

    /** Opens the chat with the user as a profile's "发消息" does, once its name shows. */
    private static ActivityController<ChatCoverDetailAct> openChat(JSONObject user) throws Exception {
        LXApplication app = LXApplication.getInstance();
        PageRouter.startChatCoverDetail(app, user.getLong("id"), TIMConversationType.C2C);
        ActivityController<ChatCoverDetailAct> chat = Robolectric.buildActivity(ChatCoverDetailAct.class,
                shadowOf(app).getNextStartedActivity()).setup();
        TextView name = chat.get().findViewById(R.id.tv_name);
        Idle.until(() -> user.getString("name").equals(name.getText().toString()), 5000);
        return chat;
    }

    /** Types the text and taps the bar's send button. */
    private static void send(ChatCoverDetailAct chat, String text) {
        chat.bottomBar.setEditString(text);
        chat.bottomBar.findViewById(R.id.iv_send).performClick();
    }

    private static View row(ChatCoverDetailAct chat, int position) {
        ListView list = chat.findViewById(R.id.list);
        return list.getAdapter().getView(position, null, list);
    }

    /** The long-press menu's item for the list row at position. */
    private static RoboMenuItem menuItem(int id, int position) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }
}
