package basic.common.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import basic.common.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes one picture with the system camera and returns it as a JPEG file: the path comes back
 * under RETURN_KEY_PIC with RESULT_OK. Without a camera app, or when the user backs out, the
 * result is RESULT_CANCELED.
 */
public class CameraActivity extends Activity {
    public static final String RETURN_KEY_PIC = "return_key_pic";
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The capture is already running.
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (capture.resolveActivity(getPackageManager()) == null) {
            ToastUtil.show("未找到相机");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap picture = null;
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null
                && data.getExtras() != null) {
            // Without EXTRA_OUTPUT the camera hands back the picture itself under "data".
            picture = (Bitmap) data.getExtras().get("data");
        }
        String path = picture == null ? null : save(picture);
        if (path != null) {
            setResult(RESULT_OK, new Intent().putExtra(RETURN_KEY_PIC, path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String save(Bitmap picture) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
