package com.zendanix.playgame.ui.common;

import static com.zendanix.playgame.Screens.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import basic.common.widget.view.CusSignIn24Dialog;
import basic.common.widget.view.Sign24Box;

import com.zendanix.playgame.Idle;
import com.zendanix.playgame.R;
import com.zendanix.playgame.StandInTestBase;
import com.zendanix.playgame.ui.common.ttad.RewardVideoActivity;

import java.time.LocalTime;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The hourly sign-in page and the home sign-in dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Sign24JobsTest extends StandInTestBase {

    /** The page shows its box row, and the page, boxes and texts each have their own colour. */
    @Test
    public void signInPageShowsItsBoxes() throws Exception {
        Sign24Act page = openPage();
        Sign24Box box = page.findViewById(R.id.sign24Box1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_box).getVisibility());

        int pageColour = ((ColorDrawable) ((View) page.findViewById(R.id.ll_box).getParent().getParent().getParent()).getBackground()).getColor();
        int boxColour = ((BitmapDrawable) box.getIv_box().getDrawable()).getBitmap().getPixel(0, 0);
        TextView footer = page.findViewById(R.id.tv_desc_bottom);
        int footerColour = ((Spanned) footer.getText()).getSpans(0, footer.length(), ForegroundColorSpan.class)[0].getForegroundColor();
        for (int colour : new int[]{boxColour, box.getIv_top().getCurrentTextColor(), box.getIv_bottom().getCurrentTextColor(), footerColour, footer.getCurrentTextColor()}) {
            assertNotEquals(pageColour, colour);
        }
        assertNotEquals(boxColour, box.getIv_top().getCurrentTextColor());
        assertNotEquals(boxColour, box.getIv_bottom().getCurrentTextColor());
    }

    /** Signing the hour on the page opens the home sign-in dialog through its event; its lit box pays. */
    @Test
    public void signingTheHourOpensTheDialogWhoseBoxPays() throws Exception {
        Sign24Act page = openPage();
        RecyclerView slots = page.findViewById(R.id.sign_rlv);
        slots.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        slots.layout(0, 0, slots.getMeasuredWidth(), slots.getMeasuredHeight());
        slots.findViewHolderForAdapterPosition(LocalTime.now().getHour()).itemView.performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof CusSignIn24Dialog && ShadowDialog.getLatestDialog().isShowing(), 5000);

        ShadowDialog.getLatestDialog().findViewById(R.id.rl_button).performClick();
        Robolectric.buildActivity(RewardVideoActivity.class, started(RewardVideoActivity.class, 102)).setup();
        Idle.forMillis(5000);
        Intent reward = started(GetRewardActivity.class, 0);
        assertEquals("宝箱奖励", reward.getStringExtra("title"));
        assertEquals(150, reward.getIntExtra("game_reward", 0));
    }

    /** Before the hour is signed the dialog's box stays unlit and a tap starts no box video. */
    @Test
    public void unsignedUserGetsNoBoxReward() throws Exception {
        openPage();
        EventBus.getDefault().post(new Intent("com.zendanix.playgame.action.update.click.sign.24.success"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CusSignIn24Dialog && dialog.isShowing());
        dialog.findViewById(R.id.rl_button).performClick();
        Idle.forMillis(1000);
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(app, RewardVideoActivity.class), next.getComponent());
        }
    }

    // ---------------------------------------------------------------- helpers

    /** MainActivity, then the sign-in page (the topbar shortcut's Intent) with its slots loaded. */
    private Sign24Act openPage() throws Exception {
        // The user has allowed what MainActivity asks for, so it loads the ad list.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = launchMain();
        Sign24Act page = Robolectric.buildActivity(Sign24Act.class, new Intent(main, Sign24Act.class)).setup().get();
        Sign24Box box = page.findViewById(R.id.sign24Box1);
        Idle.until(() -> "3次".equals(box.getIv_bottom().getText().toString()), 5000);
        Idle.forMillis(100);
        return page;
    }

    /** Waits for the app to start cls (with that from_type, 0 for any) and returns its Intent. */
    private Intent started(Class<?> cls, int fromType) throws Exception {
        Intent[] found = new Intent[1];
        Idle.until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && new ComponentName(app, cls).equals(next.getComponent())
                    && (fromType == 0 || next.getIntExtra("from_type", 0) == fromType)) {
                found[0] = next;
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }
}
