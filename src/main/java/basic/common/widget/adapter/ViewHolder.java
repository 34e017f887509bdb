package basic.common.widget.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of a {@link BaseListAdapter}, kept as the row view's tag: caches child views by id
 * and remembers the row's position and swipe listener.
 */
public class ViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    private int position;
    private SwipeItemAdapter.SwipeStateListener swipeListener;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    /**
     * The holder of convertView, or, when convertView is null, a new row inflated from layoutId
     * for parent.
     */
    public static ViewHolder create(View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    /** Same as {@link #findView(int)}. */
    public View getView(int id) {
        return findView(id);
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public SwipeItemAdapter.SwipeStateListener getSwipeListener() {
        return swipeListener;
    }

    public void setSwipeListener(SwipeItemAdapter.SwipeStateListener swipeListener) {
        this.swipeListener = swipeListener;
    }
}
