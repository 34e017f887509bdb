package basic.common.widget.view.sidebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Round bubble beside the side bar showing the letter being touched, at the letter's height.
 */
public class QuickSideBarBubbleView extends TextView {

    public QuickSideBarBubbleView(Context context) {
        this(context, null);
    }

    public QuickSideBarBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0xcc3f47f4);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        setGravity(Gravity.CENTER);
    }

    public void showLetter(String letter) {
        setText(letter);
    }

    public void showStar() {
        setText("\u2605");
    }

    /** Centres the bubble vertically on y (in the parent's coordinates). */
    public void setBubbleY(float y) {
        setTranslationY(y - getTop() - getHeight() / 2f);
    }
}
