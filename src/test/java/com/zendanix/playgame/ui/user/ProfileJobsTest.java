package com.zendanix.playgame.ui.user;

import static com.zendanix.playgame.Screens.find;
import static com.zendanix.playgame.TestServer.guest;
import static com.zendanix.playgame.TestServer.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import basic.common.login.RegPerfectInformationAct;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.zendanix.playgame.Idle;
import com.zendanix.playgame.R;
import com.zendanix.playgame.StandInTestBase;
import com.zendanix.playgame.TestServer;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.misc.LoginManager;
import com.zendanix.playgame.misc.UiShowConfigManager;
import com.zendanix.playgame.ui.common.MainActivity;

import java.io.File;
import java.io.FileOutputStream;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile jobs: avatar uploads, gender, the person page and the edit screen's topbar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends StandInTestBase {

    private String token;

    /** A signed-in guest whose profile is loaded, with the main shell running (it reloads the profile). */
    @Before
    public void signIn() throws Exception {
        token = guest();
        LXApplication.getInstance().setToken(token);
        LoginManager.getInstance().startLogin();
        Robolectric.buildActivity(MainActivity.class).setup();
        Idle.until(() -> LXApplication.getInstance().getContact2().getId() == me().getLong("id"), 10000);
    }

    /** EditProfilAct's cropped avatar (a file:// path) is uploaded; the profile reload shows the server's logo. */
    @Test
    public void editProfileAvatarUploadShowsAfterReload() throws Exception {
        EditProfilAct edit = Robolectric.buildActivity(EditProfilAct.class).setup().get();
        shadowOf(edit).callOnActivityResult(7012, Activity.RESULT_OK, new Intent().putExtra("image-path", png()));

        Idle.until(() -> !me().getString("logo").isEmpty(), 10000);
        Idle.until(() -> me().getString("logo").equals(LXApplication.getInstance().getContact2().getLogo()), 10000);
    }

    /** RegPerfectInformationAct's cropped avatar is uploaded on "continue"; the profile reload shows it. */
    @Test
    public void registrationAvatarUploadShowsAfterReload() throws Exception {
        RegPerfectInformationAct reg = Robolectric.buildActivity(RegPerfectInformationAct.class).setup().get();
        shadowOf(reg).callOnActivityResult(7012, Activity.RESULT_OK, new Intent().putExtra("image-path", png()));
        reg.findViewById(R.id.regGoon).performClick();

        Idle.until(() -> !me().getString("logo").isEmpty(), 10000);
        Idle.until(() -> me().getString("logo").equals(LXApplication.getInstance().getContact2().getLogo()), 10000);
    }

    /** Picking 女 in EditProfilAct saves gender 2; after the profile reload a new edit screen shows it. */
    @Test
    public void savedGenderShowsAfterReload() throws Exception {
        EditProfilAct edit = Robolectric.buildActivity(EditProfilAct.class).setup().get();
        edit.findViewById(R.id.ll_sex).performClick();
        ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        menu.performItemClick(null, 1, 1);

        Idle.until(() -> LXApplication.getInstance().getContact2().getGender() == 2, 10000);
        EditProfilAct again = Robolectric.buildActivity(EditProfilAct.class).setup().get();
        assertEquals("女", ((TextView) again.findViewById(R.id.tv_sex)).getText().toString());
    }

    /** EditProfilAct's topbar shows the save word; saving with nothing changed says so. */
    @Test
    public void editProfileTopbarSaves() throws Exception {
        EditProfilAct edit = Robolectric.buildActivity(EditProfilAct.class).setup().get();
        ViewGroup save = ((Topbar) edit.findViewById(R.id.topbar)).getContainer(4);
        assertTrue(find(save, TextView.class).isShown());
        assertEquals("保存", find(save, TextView.class).getText().toString());

        save.performClick();
        assertEquals("未修改任何信息", ShadowToast.getTextOfLatestToast());
    }

    /** Another user's page with chat switched off shows the follow button and hides only the chat entry. */
    @Test
    public void personPageShowsFollowWithChatHidden() throws Exception {
        JSONObject other = api("user/getOne/", "token", guest()).getJSONObject("msg");
        Idle.until(() -> UiShowConfigManager.getInstance().getUiShowConfigs().containsKey("chat"), 10000);
        UiShowConfigManager.getInstance().getUiShowConfigs().remove("chat");
        Activity screen = Robolectric.setupActivity(Activity.class);
        PageRouter.startPersonInformation(screen, other.getLong("id"));
        PersonInformationAct page = Robolectric.buildActivity(PersonInformationAct.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();

        TextView name = page.findViewById(R.id.tv_name);
        Idle.until(() -> other.getString("name").equals(name.getText().toString()), 10000);
        assertTrue(page.findViewById(R.id.tv_follow).isShown());
        assertEquals(View.GONE, page.findViewById(R.id.ll_message).getVisibility());
    }

    /** A small PNG on disk, as the crop screen leaves it. */
    private static String png() throws Exception {
        File file = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13});
        }
        return file.getPath();
    }

    private JSONObject me() throws Exception {
        return api("user/getOne/", "token", token).getJSONObject("msg");
    }
}
