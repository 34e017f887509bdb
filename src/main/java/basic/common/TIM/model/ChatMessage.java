package basic.common.TIM.model;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import basic.common.TIM.TimeFormatter;
import basic.common.TIM.chat.ChatAdapter;
import basic.common.util.FileUtil2;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.io.File;
import java.io.IOException;

/**
 * A chat row wrapping one TIMMessage. Subclasses fill the bubble with their content.
 */
public abstract class ChatMessage {

    /** Rows more than this many seconds after the previous one show their time. */
    private static final long TIME_GAP = 5 * 60;

    protected TIMMessage message;
    private boolean hasTime = true;
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    /** Deletes the message from the local store. */
    public void remove() {
        new TIMMessageExt(message).remove();
    }

    /** Saves the message's file; only image and file messages have one. */
    public void save() {
    }

    /** A note shown under one's own bubble (e.g. why the send failed). */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /** The time line shows when there is no earlier message or the gap to it is long. */
    public void setPreviousMessage(TIMMessage previous) {
        hasTime = previous == null || message.timestamp() - previous.timestamp() > TIME_GAP;
    }

    /** One line for the conversation list. */
    public abstract String getSummary();

    /** Fills the bubble (already emptied) with this message's content. */
    protected abstract void showContent(RelativeLayout bubble, Context context);

    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        viewHolder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        viewHolder.systemMessage.setText(TimeFormatter.format(message.timestamp()));
        viewHolder.senderName.setVisibility(View.GONE);
        // A revoked message keeps only its time line.
        boolean shown = message.status() != TIMMessageStatus.HasRevoked;
        viewHolder.leftPanel.setVisibility(shown && !isSelf() ? View.VISIBLE : View.GONE);
        viewHolder.rightPanel.setVisibility(shown && isSelf() ? View.VISIBLE : View.GONE);
        if (!shown) {
            return;
        }
        RelativeLayout bubble = isSelf() ? viewHolder.rightMessageLayout : viewHolder.leftMessageLayout;
        bubble.removeAllViews();
        bubble.setOnClickListener(null);
        showContent(bubble, context);

        viewHolder.sendingProgress.setVisibility(message.status() == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.sendErrorIcon.setVisibility(message.status() == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
        viewHolder.rightDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        viewHolder.rightDesc.setText(desc);
    }

    /** Copies a local file into the public Download folder. */
    protected void saveFile(String path, String fileName) {
        if (path == null) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        try {
            FileUtil2.copyFile(new File(path), new File(dir, new File(fileName).getName()), true);
        } catch (IOException e) {
            Log.e("ChatMessage", "save failed: " + e);
        }
    }
}
