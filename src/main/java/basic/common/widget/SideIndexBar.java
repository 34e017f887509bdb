/*
 * Draws a vertical column of index labels, two leading non-letter entries followed by A to Z, and
 * turns touches on it into a selected row. onSizeChanged splits the view height into equal rows of
 * whole-pixel height and centres the leftover pixels with topOffset. onDraw and onTouchEvent both
 * use those two values, so a touch maps back to the row drawn under it. While a finger is down,
 * the touched row is highlighted, an optional hint TextView shows its label and the listener hears
 * each change of row. Lifting or cancelling clears all three.
 */
package basic.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zendanix.playgame.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 侧边索引视图
 *
 * <p>主要展示A-Z的索引，并监听字母点击回调</p>
 *
 */
public class SideIndexBar extends View {

    // 索引字母显示的文本
    private static final String[] INDEX_LETTERS = {
            "定位", "热门",
            "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y",
            "Z"
    };

    /**
     * Called once per change of touched row, not on every move event; itemIndex is the position in
     * the label list, so 0 and 1 are the two leading entries and A is 2.
     */
    public interface OnLetterSelectedListener {

        /**
         * 字母选择回调
         *
         * @param letter     字母
         * @param itemIndex  当前位置
         */
        void onLetterSelected(String letter, int itemIndex);
    }

    // 控件参数
    private List<String> letterList;

    private int viewWidth;

    private int viewHeight;

    /**
     * Row height in pixels; it always holds a whole number even though it is a float, because it
     * comes from integer division.
     */
    private float letterHeight;


    // 绘制参数
    private float topOffset;

    /**
     * Index of the highlighted row, or -1 when no finger is down; onDraw compares each row against
     * it.
     */
    private int currentIndex = -1;

    private int textSize;

    private int normalColor;

    private int selectedColor;

    private Paint normalPaint;

    private Paint selectedPaint;

    // 事件回调
    private OnLetterSelectedListener listener;

    // 展示选择字母的文本视图
    private TextView hintView;

    public SideIndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SideIndexBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Copies the fixed labels into a mutable list and builds two paints that share one text size
     * and differ only in colour. The selected colour comes from the theme attribute when the theme
     * defines it, and from a fixed fallback otherwise.
     */
    private void initView(Context context) {
        letterList = new ArrayList<>();
        letterList.addAll(Arrays.asList(INDEX_LETTERS));

        TypedValue typedValue = new TypedValue();
        //---- 初始化配置
        textSize = getResources().getDimensionPixelSize(R.dimen.font_standard);
        normalColor = Color.parseColor("#292828");
        // With resolveRefs true, a colour reference is followed so typedValue.data holds the final
        // colour value.
        boolean resolved = context.getTheme().resolveAttribute(R.attr.cpIndexBarSelectedTextColor, typedValue, true);
        selectedColor = resolved ? typedValue.data : Color.parseColor("#222222");

        //---- 初始化画笔
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setTextSize(textSize);
        normalPaint.setColor(normalColor);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setColor(selectedColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < letterList.size(); i++) {
            String letter = letterList.get(i);
            Paint paint = i == currentIndex ? selectedPaint : normalPaint;

            // Metrics and width come from normalPaint for every row, including the selected one;
            // this gives the same result because both paints have the same text size.
            Paint.FontMetrics fontMetrics = normalPaint.getFontMetrics();
            float textWidth = normalPaint.measureText(letter);
            float startX = (viewWidth - textWidth) / 2;
            // The baseline is the row centre plus half the font height minus its descent, which
            // centres the glyph box in the row; row i is shifted down by i row heights plus
            // topOffset.
            float startY = letterHeight / 2
                    + (fontMetrics.bottom - fontMetrics.top) / 2
                    - fontMetrics.bottom
                    + letterHeight * i
                    + topOffset;

            canvas.drawText(letter, startX, startY, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        // Keeping the larger of the new and old height means a view that shrinks keeps the earlier
        // row size.
        viewHeight = Math.max(h, oldh);

        // 整数除法，剩余高度由 topOffset 上下平分
        letterHeight = viewHeight / letterList.size();

        // Example: a height of 1000 with 28 labels gives rows of 1000 / 28 = 35 px, 980 px used,
        // and topOffset (1000 - 980) / 2 = 10 px above and below.
        topOffset = (viewHeight - letterHeight * letterList.size()) / 2f ;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        performClick();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // End of gesture: clear the highlight and the hint so the next touch starts fresh.
                currentIndex = -1;

                if (hintView != null) {
                    hintView.setVisibility(View.GONE);
                }

                invalidate();
                break;

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                int letterSize = letterList.size();
                // topOffset is subtracted from the touch position before dividing by row height.
                // Values outside the range are clamped to the first or last entry.
                int index = (int) ((y - topOffset) / letterHeight);

                // Example with 35 px rows and a 10 px offset: y = 400 gives 390 / 35 = 11.1, cast
                // to 11, the label J; y = 5 gives -0.14, which the cast truncates to 0; a y below
                // the last row is clamped to 27.
                if (index < 0) {
                    index = 0;
                } else if (index >= letterSize) {
                    index = letterSize - 1;
                }

                // Selection state, hint and redraw change only when a listener is attached; the
                // range test always passes after the clamping above.
                if (listener != null && index >= 0 && index < letterSize) {

                    // 避免重复刷新
                    if (index != currentIndex) {
                        String letter = letterList.get(index);
                        currentIndex = index;
                        if (hintView != null) {
                            hintView.setVisibility(View.VISIBLE);
                            hintView.setText(letterList.get(index));
                        }

                        // Fires after currentIndex is updated, so a listener that reads the bar
                        // sees the new row.
                        listener.onLetterSelected(letter, index);
                        invalidate();
                    }
                }
                break;
        }
        // Consuming every event keeps the view receiving MOVE and UP for the whole gesture.
        return true;
    }

}
