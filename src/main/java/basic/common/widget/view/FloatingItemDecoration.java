package basic.common.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import basic.common.util.DensityUtil;

/**
 * Letter section headers drawn above the first row of each section; the header of the section at
 * the top stays pinned until the next section's header pushes it up.
 */
public class FloatingItemDecoration extends AbsItemDecoration {

    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textLeft;

    public FloatingItemDecoration(Context context) {
        backgroundPaint.setColor(0xfff5f5f5);
        textPaint.setColor(0xff8b9baf);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                context.getResources().getDisplayMetrics()));
        textLeft = DensityUtil.dip2px(context, 15);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (sectionHeaders.containsKey(parent.getChildAdapterPosition(view))) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = sectionHeaders.get(parent.getChildAdapterPosition(child));
            if (title != null) {
                drawHeader(c, parent, child.getTop() - headerHeight, title);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String title = currentTitle(position);
        if (title == null) {
            return;
        }
        int top = 0;
        // The next section's header pushes the pinned one up as it arrives.
        if (parent.getChildCount() > 1 && sectionHeaders.containsKey(position + 1)) {
            top = Math.min(0, parent.getChildAt(1).getTop() - 2 * headerHeight);
        }
        drawHeader(c, parent, top, title);
    }

    /** Title of the section holding the given position. */
    private String currentTitle(int position) {
        for (int p = position; p >= 0; p--) {
            String title = sectionHeaders.get(p);
            if (title != null) {
                return title;
            }
        }
        return null;
    }

    private void drawHeader(Canvas c, RecyclerView parent, int top, String title) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                top + headerHeight, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = top + (headerHeight - fm.bottom - fm.top) / 2;
        c.drawText(title, parent.getPaddingLeft() + textLeft, baseline, textPaint);
    }
}
