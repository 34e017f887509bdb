package basic.common.widget.view.clipview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the picture at "image-path" to the aspect ratio aspectX:aspectY (1:1 by default),
 * keeping its centre, at most 640 px wide. The topbar's button saves the crop as a JPEG in the
 * cache and returns its path under "image-path" with RESULT_OK; back returns nothing.
 */
public class ClipImageAct extends Activity {

    private static final int MAX_SIZE = 640;

    /** The crop shown, and saved by the topbar's button. */
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap source = decode(getIntent().getStringExtra("image-path"));
        if (source == null) {
            finish();
            return;
        }
        cropped = crop(source);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Topbar topbar = new Topbar(this);
        topbar.setTextButton(getString(R.string.ok), 4);
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                save();
            }
        });
        root.addView(topbar);
        ImageView image = new ImageView(this);
        image.setImageBitmap(cropped);
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** Decodes path (an optional "file://" prefix is dropped), sampled down to about 2x MAX_SIZE. */
    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The centred crop of the source at the requested ratio, scaled down to MAX_SIZE wide. */
    private Bitmap crop(Bitmap source) {
        int ax = Math.max(1, getIntent().getIntExtra("aspectX", 1));
        int ay = Math.max(1, getIntent().getIntExtra("aspectY", 1));
        int width = source.getWidth();
        int height = width * ay / ax;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * ax / ay;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        if (width > MAX_SIZE) {
            cropped = Bitmap.createScaledBitmap(cropped, MAX_SIZE, height * MAX_SIZE / width, true);
        }
        return cropped;
    }

    private void save() {
        File out = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra("image-path", out.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }
}
