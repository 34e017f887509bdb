package basic.common.TIM.model;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

/**
 * A file message; the bubble shows the file name.
 */
public class FileMessage extends ChatMessage {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    public FileMessage(String filePath) {
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(filePath);
        elem.setFileName(new File(filePath).getName());
        message.addElement(elem);
    }

    private TIMFileElem getElem() {
        return (TIMFileElem) message.getElement(0);
    }

    @Override
    public String getSummary() {
        return "[文件] " + getElem().getFileName();
    }

    @Override
    protected void showContent(RelativeLayout bubble, Context context) {
        TextView textView = new TextView(context);
        textView.setText(getElem().getFileName());
        bubble.addView(textView);
    }

    @Override
    public void save() {
        saveFile(getElem().getPath(), getElem().getFileName());
    }
}
