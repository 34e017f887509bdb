package basic.common.widget.view.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Vertical letter index beside a contact list. It draws the letters (A-Z and # unless given
 * others), greys out those with no entry in the index, and reports the letter under the finger.
 */
public class SideBar extends View {

    private static final List<String> DEFAULT_LETTERS = Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> letters = DEFAULT_LETTERS;
    private Map<Character, Integer> index;
    private SideBarListener listener;
    private int chosen = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(SideBarListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the letters to show (null: A-Z and #) and the index of the list, each letter mapped
     * to the position of its first entry.
     */
    public void setIndexData(List<String> letters, Map<Character, Integer> index) {
        this.letters = letters == null ? DEFAULT_LETTERS : letters;
        this.index = index;
        invalidate();
    }

    /** Same as {@link #setIndexData(List, Map)}. */
    public void setIndexLetters(List<String> letters, Map<Character, Integer> index) {
        setIndexData(letters, index);
    }

    /** Same as {@link #setIndexData(List, Map)}. */
    public void updateIndex(List<String> letters, Map<Character, Integer> index) {
        setIndexData(letters, index);
    }

    /** Same as {@link #setIndexData(List, Map)}. */
    public void setData(List<String> letters, Map<Character, Integer> index) {
        setIndexData(letters, index);
    }

    /** Clears the highlighted letter. */
    public void reset() {
        chosen = -1;
        invalidate();
    }

    private int positionOf(String letter) {
        if (index == null || letter.isEmpty()) {
            return -1;
        }
        Integer position = index.get(letter.charAt(0));
        return position == null ? -1 : position;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            String letter = letters.get(i);
            paint.setColor(i == chosen ? 0xff3f47f4 : index == null || positionOf(letter) >= 0 ? 0xff666666 : 0xffcccccc);
            float y = getPaddingTop() + cell * i + (cell - fm.bottom - fm.top) / 2;
            canvas.drawText(letter, getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        float cell = cellHeight();
        int i = (int) ((event.getY() - getPaddingTop()) / cell);
        i = Math.max(0, Math.min(letters.size() - 1, i));
        String letter = letters.get(i);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (i != chosen) {
                    boolean first = chosen < 0;
                    chosen = i;
                    invalidate();
                    if (listener != null) {
                        if (first) {
                            listener.onLetterTouching(letter, true);
                        }
                        listener.onLetterChanged(letter, positionOf(letter), getTop() + getPaddingTop() + cell * (i + 0.5f));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                invalidate();
                if (listener != null) {
                    listener.onLetterTouching(letter, false);
                }
                return true;
            default:
                return true;
        }
    }
}
