/*
 * Previews the local image named by the "path" extra, scaled to fit the screen and rotated by its
 * EXIF orientation, and offers a checkbox to send the original. The top bar's right button returns
 * "path" and the "isOri" checkbox state with RESULT_OK, while the left button finishes without
 * setting a result. A file that does not exist or whose bounds decode to no width finishes the
 * activity.
 */
package com.zendanix.playgame.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;

import java.io.File;
import java.io.IOException;

public class ImagePreviewActivity extends Activity {
    private String imagePath;
    private CheckBox oriCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        imagePath = getIntent().getStringExtra("path");
        oriCheckBox = (CheckBox) findViewById(R.id.isOri);
        Topbar topbar = (Topbar) findViewById(R.id.topbar);
        topbar.setTitle(getString(R.string.chat_image_preview_title));
        topbar.setRightText(getString(R.string.chat_image_preview_send), 4);
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View caller) {
                finish();
            }

            @Override
            public void onCenterClick(View caller) {

            }

            @Override
            public void onRightClick(View caller) {
                Intent intent = new Intent();

                intent.putExtra("path", imagePath);
                intent.putExtra("isOri", oriCheckBox.isChecked());

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        showImage();
    }

    /**
     * Decodes bounds only first, to size the target and the size label, then decodes a subsampled
     * bitmap and scales and rotates it with one Matrix.
     */
    private void showImage() {
        if (imagePath.equals("")) {
            return;
        }
        File file = new File(imagePath);
        if (file.exists()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            // Finishes when bounds decoding found no width, i.e.
            // nothing to show.
            if (opts.outWidth <= 0) {
                finish();
                return;
            }

            long imageSize = file.length();
            // When the file length reads 0, the size is estimated as pixels / 3: for example,
            // 1200x900 gives 360000, shown as "351K".
            if (imageSize == 0) {
                imageSize = opts.outWidth * opts.outHeight / 3;
            }

            int widthSize = opts.outWidth;
            int heightSize = opts.outHeight;
            int width;
            int height;
            // fit the longer side to the screen
            if (widthSize > heightSize) {
                width = getWindowManager().getDefaultDisplay().getWidth();
                height = width * heightSize / widthSize;
            } else {
                height = getWindowManager().getDefaultDisplay().getHeight();
                width = widthSize * height / heightSize;
            }

            // The sample size doubles while both halves still exceed the target. For 4000x3000
            // into 1080x810, the halves are 2000x1500: at 1 both are larger, so it becomes 2; then
            // 750 is not above 810, so it stops at 2 and the decode is 2000x1500.
            int sampleSize = 1;
            if (heightSize > height || widthSize > width) {
                int halfHeight = heightSize / 2;
                int halfWidth = widthSize / 2;
                while (halfHeight / sampleSize > height && halfWidth / sampleSize > width) {
                    sampleSize *= 2;
                }
            }

            oriCheckBox.setText(getString(R.string.chat_image_preview_ori) + "(" + formatSize(imageSize) + ")");

            // load file & show
            try {
                opts.inSampleSize = sampleSize;
                opts.inJustDecodeBounds = false;

                // These factors scale the subsampled size back to the target: 1080 / (4000 / 2) =
                // 0.54 and 810 / (3000 / 2) = 0.54.
                float factorWidth = (float) width / (widthSize / sampleSize);
                float factorHeitht = (float) height / (heightSize / sampleSize);
                Matrix matrix = new Matrix();
                matrix.postScale(factorWidth, factorHeitht);

                Bitmap image = BitmapFactory.decodeFile(imagePath, opts);

                ExifInterface exif = new ExifInterface(imagePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                // Rotation is applied after the scale, so for 90 and 270 the final bitmap's width
                // and height are swapped.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        break;
                }

                image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);

                ImageView preview = (ImageView) findViewById(R.id.image);
                preview.setImageBitmap(image);
            } catch (IOException e) {
                Toast.makeText(this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
            }
        } else {
            finish();
        }
    }

    /**
     * Uses integer division, so values truncate: 1536 bytes shows "1K" and 5,500,000 shows "5M".
     */
    private String formatSize(long fileSize) {
        StringBuilder formated = new StringBuilder();
        if (fileSize < 1024) {
            formated.append(fileSize).append("B");
        } else if (fileSize < 1024 * 1024) {
            formated.append((fileSize / 1024)).append("K");
        } else {
            formated.append((fileSize / 1024 / 1024)).append("M");
        }

        return formated.toString();
    }
}
