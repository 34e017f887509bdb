package basic.common.library.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container for one scrolling child. Pulling the child down past the header's
 * height and letting go starts a refresh; pulling it up past the footer's height (when a footer
 * is set and Give allows it) starts loading more. The header and footer follow the content.
 * Either ends with {@link #finishRefresh()}.
 */
public class SpringView extends FrameLayout {

    /** How the header and footer move: they follow the content. */
    public enum Type {
        FOLLOW
    }

    /** Which pulls are allowed: both, or only the top one (refresh). */
    public enum Give {
        BOTH, TOP
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** a() is refresh and b() load more. */
    public interface b {
        void a();

        void b();
    }

    private final int touchSlop;
    private Give give = Give.BOTH;
    private OnRefreshListener listener;

    private BaseRefreshHeader header;
    private PullRefreshFooter footer;
    private FrameLayout headerLayout;
    private FrameLayout footerLayout;
    private View headerView;
    private View footerView;

    private float downY;
    private float lastY;
    private boolean dragging;
    /** Pull distance: positive is down (header), negative is up (footer). */
    private float offset;
    private int footerState = -1;
    private boolean refreshing;
    private boolean loading;
    private ValueAnimator animator;
    private final Runnable headerReset = new Runnable() {
        @Override
        public void run() {
            header.onReset(headerView);
        }
    };

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The header and footer always follow the content. */
    public void setType(Type type) {
    }

    public void setGive(Give give) {
        this.give = give;
    }

    public void setListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setListener(final OnFreshListener listener) {
        this.listener = new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }

            @Override
            public void onLoadMore() {
                listener.onLoadmore();
            }
        };
    }

    public void setListener(final b listener) {
        this.listener = new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.a();
            }

            @Override
            public void onLoadMore() {
                listener.b();
            }
        };
    }

    public void setHeader(BaseRefreshHeader header) {
        removeView(headerLayout);
        this.header = header;
        headerLayout = newHolder(Gravity.TOP);
        headerView = attach(header.createView(LayoutInflater.from(getContext()), headerLayout), headerLayout);
        applyOffset();
    }

    public void setFooter(PullRefreshFooter footer) {
        removeView(footerLayout);
        this.footer = footer;
        footerLayout = newHolder(Gravity.BOTTOM);
        footerView = attach(footer.createView(LayoutInflater.from(getContext()), footerLayout), footerLayout);
        applyOffset();
    }

    private FrameLayout newHolder(int gravity) {
        FrameLayout holder = new FrameLayout(getContext());
        addView(holder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return holder;
    }

    private static View attach(View view, FrameLayout holder) {
        if (view != null && view.getParent() == null) {
            holder.addView(view);
        }
        return view;
    }

    /** Ends a refresh or a load-more: the header or footer slides back out of sight. */
    public void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            header.stopLoading();
            header.onRefreshStateChanged(headerView, false);
            animateTo(0, headerReset);
        }
        if (loading) {
            loading = false;
            footer.onFinish(footerView, true);
            animateTo(0, new Runnable() {
                @Override
                public void run() {
                    footer.onStop();
                }
            });
        }
    }

    /** Same as {@link #finishRefresh()}. */
    public void onFinishFreshAndLoad() {
        finishRefresh();
    }

    /** Same as {@link #finishRefresh()}. */
    public void stopRefresh() {
        finishRefresh();
    }

    /** Same as {@link #finishRefresh()}. */
    public void a() {
        finishRefresh();
    }

    // ---- touch ----

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerLayout && child != footerLayout) {
                return child;
            }
        }
        return null;
    }

    private boolean startsDrag(float y) {
        View content = content();
        if (refreshing || loading || content == null) {
            return false;
        }
        float dy = y - downY;
        if (dy > touchSlop && header != null && !content.canScrollVertically(-1)) {
            return true;
        }
        return dy < -touchSlop && footer != null && give == Give.BOTH && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev.getY())) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startsDrag(ev.getY());
                    lastY = ev.getY();
                    return true;
                }
                boolean down = ev.getY() > downY;
                offset += (ev.getY() - lastY) / 2;
                offset = down || footer == null || give != Give.BOTH ? Math.max(0, offset) : Math.min(0, offset);
                lastY = ev.getY();
                applyOffset();
                onPulled();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onReleased();
                }
                return true;
            default:
                return true;
        }
    }

    private int headerHeight() {
        return headerLayout != null && headerLayout.getHeight() > 0 ? headerLayout.getHeight() : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private int footerHeight() {
        return footerLayout != null && footerLayout.getHeight() > 0 ? footerLayout.getHeight() : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void onPulled() {
        if (offset > 0 && header != null) {
            header.onPulling(headerView, (int) offset);
        } else if (offset < 0 && footer != null) {
            int state = -offset >= footerHeight() ? PullRefreshFooter.STATE_RELEASE_TO_LOAD : PullRefreshFooter.STATE_PULLING;
            if (state != footerState) {
                footerState = state;
                footer.onStateChanged(footerView, state);
            }
        }
    }

    private void onReleased() {
        footerState = -1;
        if (offset > 0 && offset >= headerHeight()) {
            refreshing = true;
            animateTo(headerHeight());
            header.onRefreshStateChanged(headerView, true);
            header.startLoading();
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (offset < 0 && -offset >= footerHeight()) {
            loading = true;
            animateTo(-footerHeight());
            footer.onRelease(footerView);
            footer.onStart();
            if (listener != null) {
                listener.onLoadMore();
            }
        } else {
            animateTo(0, offset > 0 ? headerReset : null);
        }
    }

    // ---- movement ----

    private void animateTo(float target) {
        animateTo(target, null);
    }

    /** Slides to target; then runs end, if given. */
    private void animateTo(float target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }

    private void applyOffset() {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (headerLayout != null) {
            headerLayout.setTranslationY(offset - headerLayout.getHeight());
        }
        if (footerLayout != null) {
            footerLayout.setTranslationY(footerLayout.getHeight() + offset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }
}
