/*
 * Provides a base list adapter whose rows hold a SwipeLayout with a hidden action bar behind the
 * row. createView gives each row view one SwipeStateListener, and bindView reuses it: each bind
 * resets the shared swipe flags, wires click-to-close and tags the listener with the object from
 * getItemExtra. The listener callbacks write adapter-level fields (isOpening, isSwiping,
 * swipeLayout, pendingItem), so these always reflect the most recent event from any row. After a
 * rebind, the row whose tag matches pendingItem is reopened. Subclasses supply the layout id and
 * fillItem, and may enable swiping or supply row tags through the protected hooks.
 */
package basic.common.widget.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;

import basic.common.widget.view.TouchBlockableRelativeLayout;

import com.daimajia.swipe.SwipeLayout;
import com.zendanix.playgame.R;

import java.util.ArrayList;

/**
 * 开源的侧滑删除left/right视图的程序略坑，需要使用ViewHolder.getSwipeListener().item
 * 作为Swipe唯一标识使用
 */
public abstract class SwipeItemAdapter<ItemDataType> extends BaseListAdapter<ItemDataType> implements Filterable {

    /**
     * Overwritten on every bindView call, so it holds the position of the most recently bound row,
     * not of any particular row.
     */
    public int position;

    /**
     * isOpening is true in the idle or closed state: closeAllItems and onClose set it, and the
     * other callbacks clear it. onHandRelease reads it to decide whether touches reach the parent
     * again.
     */
    private boolean isSwiping = false;
    private boolean isOpening = false;
    /**
     * The layout that last reported movement in onUpdate; onClose re-enables that layout's surface
     * view.
     */
    private SwipeLayout swipeLayout;
    private TouchBlockableRelativeLayout touchBlockLayout;
    /**
     * Tag of the row that was last fully opened. It is compared by reference in bindSwipeItem and
     * cleared when that row is reopened or any row closes.
     */
    private Object pendingItem = null;

    public SwipeItemAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * 创建item内容
     */
    @Override
    public View createView(int position, ViewGroup parent) {
        // A null convert view makes ViewHolder build a fresh row, so each row view gets exactly
        // one listener, which later binds reuse.
        ViewHolder holder = ViewHolder.create(null, parent, getItemLayoutId(), position);
        holder.setSwipeListener(new SwipeStateListener());
        return holder.getConvertView();
    }

    /**
     * 更新条目内容
     */
    @Override
    public void bindView(int position, View view) {
        ItemDataType item = (ItemDataType) getItem(position);
        // The bind is skipped only when the item is null and swiping is off. With swiping enabled
        // a null item still reaches bindSwipeItem and fillItem.
        if (item == null && !isSwipeEnabled()) {
            return;
        }
        this.position = position;
        ViewHolder holder = ViewHolder.create(view, null, getItemLayoutId(), position);
        bindSwipeItem(holder, item);
        fillItem(holder, item);
    }

    /**
     * 绑定SwipeItem的操作横栏
     */
    protected void bindSwipeItem(ViewHolder holder, final ItemDataType item) {
        final SwipeLayout itemLayout = holder.findView(R.id.swipe_layout);
        // Layouts without R.id.swipe_layout get no swipe wiring, but fillItem still runs for them.
        if (itemLayout == null) return;
        // Every bind resets the shared flags and unblocks parent touches, because a recycled row
        // must not inherit a half-finished swipe state.
        closeAllItems();

        //当item可以点击时，需点击item后关闭操作
        if (itemLayout.getParent() != null && !(itemLayout.getParent() instanceof AdapterView)) {
            // Clicks on the row are forwarded to the list by onSwipeItemClick, but only while the
            // row is closed.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSwipeItemClick(itemLayout);
                }
            });
        }
        itemLayout.setClickToClose(true);
        // Removing before adding keeps a recycled row from registering the same listener twice and
        // so firing callbacks twice.
        itemLayout.removeSwipeListener(holder.getSwipeListener());
        itemLayout.addSwipeListener(holder.getSwipeListener());
        // With the default getItemExtra the tag is null, and onOpen then stores null in
        // pendingItem. The restore check below therefore never matches unless a subclass returns a
        // real object.
        holder.getSwipeListener().item = getItemExtra(holder, item);
        //保持上次滑动的页面是开启状态
        if (pendingItem != null && holder.getSwipeListener().item == pendingItem) {
            pendingItem = null;
            // Opens the matching row again after a data refresh has rebound it, so the row the
            // user opened stays open.
            itemLayout.open(true, false);
        }
    }

    /**
     * 侧滑SwipeItem点击
     */
    private void onSwipeItemClick(SwipeLayout itemLayout) {
        if (itemLayout == null) return;
        // An open row does not forward the click; setClickToClose(true) lets that click close the
        // row instead.
        if (itemLayout.getOpenStatus() != SwipeLayout.Status.Close) return;
        ViewParent parent = itemLayout.getParent();
        // Walks up the ancestors until an AdapterView is found. If the root is reached first,
        // parent ends as null and the method returns.
        while (parent != null) {
            if (parent instanceof AdapterView) {
                break;
            }
            parent = parent.getParent();
        }

        if (parent == null) return;
        AdapterView<?> adapterView = (AdapterView<?>) parent;
        int position = adapterView.getPositionForView(itemLayout);
        if (position != AdapterView.INVALID_POSITION) {
            // Child indexes count only visible rows: position 12 with first visible position 10
            // gives child 2.
            View childAt = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
            adapterView.performItemClick(childAt, position, adapterView.getAdapter().getItemId(position));
        }
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter. The constraint is not read, so filtering republishes the
        // current data list as it is.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<ItemDataType> tempList = new ArrayList<>();
                filterResults.values = getDataList();
                // A null data list gives a count of 0 and null values, which publishResults turns
                // into an empty list.
                filterResults.count = getDataList() == null ? 0 : getDataList().size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                ArrayList<ItemDataType> filtered = (ArrayList<ItemDataType>) results.values;
                if (filtered == null) {
                    filtered = new ArrayList<>();
                }
                setDataList(filtered);
                // An empty result calls notifyDataSetInvalidated; any non-empty result calls
                // notifyDataSetChanged.
                if (filtered != null && filtered.size() > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    //item是否包含在当前触点中
    public static boolean isTouchInside(MotionEvent event, View view) {
        // Raw screen coordinates are compared with the view's on-screen bounds, inclusive on the
        // left and top edges only: at x 100 with width 50, x 100 to 149 count as inside.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        return (x >= location[0]) && (x < (location[0] + view.getWidth())) &&
                (y >= location[1]) && (y < (location[1] + view.getHeight()));
    }

    //disable parent ui touch event
    protected void disableParentTouch() {
        // Both touch-blocking helpers do nothing while touchBlockLayout is null.
        if (touchBlockLayout == null) {
            return;
        }
        touchBlockLayout.setBlocking(true);
    }

    //enable parent ui touch event
    protected void enableParentTouch() {
        if (touchBlockLayout == null) {
            return;
        }
        touchBlockLayout.setBlocking(false);
    }

    //close All Items
    public void closeAllItems() {
        // Only the shared flags and parent touch blocking change here; no SwipeLayout is closed by
        // this method.
        isOpening = true;
        isSwiping = false;
        enableParentTouch();
    }


    /**
     * 获取item内容布局文件，继承类中必须指定改方法返回值
     */
    public abstract int getItemLayoutId();

    /**
     * 完成item内容的填充
     */
    public abstract void fillItem(ViewHolder holder, ItemDataType item);

    @Override
    public int getSwipeViewId(int position) {
        // Every position reports the same swipe view id.
        return R.id.swipe_layout;
    }

    //判断子类是否支持SwipeItem的滑动
    protected boolean isSwipeEnabled() {
        return false;
    }

    /**
     * Subclasses return a stable object per item to keep an opened row open across rebinds. The
     * match uses reference equality, so the same instance must come back each time.
     */
    protected Object getItemExtra(ViewHolder holder, ItemDataType item) {
        return null;
    }

    /**
     * Callbacks from every row write the same adapter fields, so the last event from any row wins.
     */
    class SwipeStateListener implements SwipeLayout.SwipeListener {

        //上次开启的item
        Object item;

        @Override
        public void onStartOpen(SwipeLayout layout) {
            isOpening = false;
            isSwiping = false;
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            isSwiping = true;
            isOpening = false;
            pendingItem = item;
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
            isSwiping = false;
            isOpening = false;
        }

        @Override
        public void onClose(SwipeLayout layout) {
            isOpening = true;
            isSwiping = false;
            // Undoes the surface disabling done in onUpdate. It uses the layout stored there, so
            // onUpdate must have run for some row first.
            swipeLayout.getSurfaceView().setEnabled(true);
            enableParentTouch();
            pendingItem = null;
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            swipeLayout = layout;
            // The surface view is disabled while the row moves, so a drag is not also taken as a
            // click on the row content.
            swipeLayout.getSurfaceView().setEnabled(false);
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            // After a close or closeAllItems, isOpening is true and the parent gets touches again.
            // Otherwise the parent stays blocked, so the list does not take the gesture from a row
            // that is dragged or open.
            if (isOpening) {
                enableParentTouch();
            } else {
                disableParentTouch();
            }
        }
    }

}
