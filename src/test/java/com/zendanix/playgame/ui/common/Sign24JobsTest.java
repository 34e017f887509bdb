package com.zendanix.playgame.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Sign24Box;

import com.zendanix.playgame.Idle;
import com.zendanix.playgame.R;
import com.zendanix.playgame.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The hourly sign-in page and the home sign-in dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Sign24JobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /** G1: the page shows its box row, and the page, boxes and texts each have their own colour. */
    @Test
    public void signInPageShowsItsBoxes() throws Exception {
        MainActivity main = launchMain();
        Sign24Act page = Robolectric.buildActivity(Sign24Act.class, new Intent(main, Sign24Act.class)).setup().get();
        Sign24Box box = page.findViewById(R.id.sign24Box1);
        Idle.until(() -> "3次".equals(box.getIv_bottom().getText().toString()), 5000);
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

    // ---------------------------------------------------------------- helpers

    /** Launcher → StartActivity (session opens) → MainActivity once the account is loaded. */
    private static MainActivity launchMain() throws Exception {
        StartActivity start = StartActivityTest.launch();
        Idle.until(() -> !TextUtils.isEmpty(LXApplication.getInstance().getToken2())
                && LXApplication.getInstance().getContact2().getId() > 0, 5000);
        Idle.forMillis(1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartActivityTest.nextMain(start)).setup().get();
        Idle.forMillis(100);
        return main;
    }
}
