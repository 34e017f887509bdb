package com.zendanix.playgame.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zendanix.playgame.R;
import com.zendanix.playgame.TestServer;
import com.zendanix.playgame.ui.message.ImagePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Issue 9's jobs: start, main shell, background syncs, ads and update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartShellJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /** Chat's image pick → ImagePreviewActivity decodes the file (NATIVE graphics) and shows it with its size. */
    @Test
    public void imagePreviewShowsThePickedPicture() throws Exception {
        File png = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent(app, ImagePreviewActivity.class).putExtra("path", png.getPath())).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(preview.getWindowManager().getDefaultDisplay().getWidth(), shown.getWidth());
        assertTrue(((CheckBox) preview.findViewById(R.id.isOri)).getText().toString().endsWith("(" + png.length() + "B)"));
    }
}
