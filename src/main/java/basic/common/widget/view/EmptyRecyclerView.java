/*
 * Keeps a RecyclerView and a separate empty-state view in sync with how many real items a
 * BaseQuickAdapter holds. attachEmptyView places the empty view into an ancestor. setAdapter moves
 * the data observer to the new adapter and evaluates the state at once. Every data change then
 * recomputes visibility through onChanged.
 */
package basic.common.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import basic.common.util.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class EmptyRecyclerView extends RecyclerView {

    /**
     * Remains null until attachEmptyView is called; while null, the observer does nothing.
     */
    private View emptyView;

    /**
     * Every range callback forwards to onChanged, because visibility depends only on the total
     * item count.
     */
    private AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (emptyView == null) {
                return;
            }
            // The adapter must be a BaseQuickAdapter; any other adapter fails this cast on the
            // first change.
            BaseQuickAdapter adapter = (BaseQuickAdapter) getAdapter();
            // Headers and footers are not data. One header and one footer with no data gives 2 − 1
            // − 1 = 0, which counts as empty.
            boolean isEmpty = (adapter.getItemCount() - adapter.getHeaderLayoutCount() - adapter.getFooterLayoutCount()) <= 0;//计算item个数是否为0
            if (isEmpty) {
                // With a header present, the list stays visible so the header still shows, and the
                // empty view is shifted down below it.
                if (adapter.getHeaderLayoutCount() > 0) {
                    int headerHeight = adapter.getHeaderLayout().getHeight();
                    // A header that has not been laid out yet reports height 0. It is measured
                    // with a large AT_MOST bound to get its natural height.
                    if(headerHeight == 0){
                        adapter.getHeaderLayout().measure(View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST));
                        headerHeight = adapter.getHeaderLayout().getMeasuredHeight();
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setTranslationY(headerHeight);//设置emptyView在header下面
                    emptyView.measure(View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.UNSPECIFIED));
                    // The empty view's height is its natural measured height plus 50 dp converted
                    // to pixels.
                    emptyView.getLayoutParams().height = emptyView.getMeasuredHeight() + DensityUtil.dpToPx(getContext(), 50.0F);//设置emptyView高度
                    emptyView.requestLayout();
                    setVisibility(View.VISIBLE);
                } else {
                    // Without a header, the list is hidden entirely and only the empty view shows.
                    emptyView.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                }
            } else {
                // The translation is reset so the empty view has no leftover offset the next time
                // it appears without a header.
                emptyView.setTranslationY(0);
                emptyView.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Walks up the parent chain to the ancestor with parentViewId and adds the empty view there.
     * It returns false when no ancestor matches, but the view is stored either way. Call it before
     * setAdapter, or the first state check runs without it.
     */
    public boolean attachEmptyView(int parentViewId, View emptyView) {
        this.emptyView = emptyView;
        ViewGroup av = this;
        do {
            av = (ViewGroup) av.getParent();
            if (av == null) {
                return false;
            }
        } while (av.getId() != parentViewId);

        av.addView(this.emptyView);
        return true;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is removed from the previous adapter so its later changes no longer toggle
        // this view.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
            // The state is computed immediately so a new empty adapter shows the empty view
            // without waiting for a change. A null adapter registers nothing and leaves visibility
            // as it was.
            adapterDataObserver.onChanged();
        }
    }
}
