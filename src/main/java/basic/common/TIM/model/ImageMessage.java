package basic.common.TIM.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

/**
 * A picture message; the bubble shows a scaled-down copy of the local file.
 */
public class ImageMessage extends ChatMessage {

    private static final int THUMB_SIZE = 198;

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /** isOri sends the original picture instead of a compressed one. */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    private String getPath() {
        return ((TIMImageElem) message.getElement(0)).getPath();
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    @Override
    protected void showContent(RelativeLayout bubble, Context context) {
        ImageView imageView = new ImageView(context);
        String path = getPath();
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= THUMB_SIZE || options.outHeight / (sample * 2) >= THUMB_SIZE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        }
        bubble.addView(imageView);
    }

    @Override
    public void save() {
        String path = getPath();
        if (path != null) {
            saveFile(path, new File(path).getName());
        }
    }
}
