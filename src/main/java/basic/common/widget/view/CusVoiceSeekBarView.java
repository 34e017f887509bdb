/*
 * Compound LinearLayout that inflates a row holding a begin-time label, a SeekBar and an end-time
 * label into itself. It also keeps a target id, a progress value and an optional change listener
 * for its caller.
 */
package basic.common.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanix.playgame.R;

public class CusVoiceSeekBarView extends LinearLayout {
    private Context context;
    private LinearLayout seekBarLayout;
    private TextView beginTimeView;
    private SeekBar seekBar;
    private TextView endTimeView;
    private long targetId;
    private boolean tracking = false;
    private long curProgress;
    public OnVoiceSeekBarChangeListener listener;

    public CusVoiceSeekBarView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Used when the view is inflated from XML; both constructors share initView.
     */
    public CusVoiceSeekBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated layout to this view and returns this, so
        // the lookups below search this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.cus_voice_seekbar_view,this);
        seekBarLayout = (LinearLayout)view.findViewById(R.id.ll_seekbar);
        beginTimeView = (TextView)view.findViewById(R.id.tv_begin_time);
        seekBar = (SeekBar)view.findViewById(R.id.seek_bar);
        endTimeView = (TextView)view.findViewById(R.id.tv_end_time);
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public long getCurProgress() {
        return curProgress;
    }

    /**
     * The listener field is also public, so callers can set it directly; this setter only replaces
     * it.
     */
    public void setOnVoiceSeekBarChangeListener(OnVoiceSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public interface OnVoiceSeekBarChangeListener {

    }
}
