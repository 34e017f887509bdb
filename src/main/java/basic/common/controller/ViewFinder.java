package basic.common.controller;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Views registered under number keys, looked up by key later.
 */
public class ViewFinder {

    private final SparseArray<View> views = new SparseArray<>();

    public void bind(View view, int key) {
        views.put(key, view);
    }

    public void bindView(View view, int key) {
        bind(view, key);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int key) {
        return (T) views.get(key);
    }

    public <T extends View> T findView(int key) {
        return find(key);
    }

    public <T extends View> T findAs(int key, Class<T> type) {
        return type.cast(views.get(key));
    }

    public <T extends View> T findView(int key, Class<T> type) {
        return findAs(key, type);
    }

    public TextView findText(int key) {
        return findAs(key, TextView.class);
    }

    public ViewGroup getContainer(int key) {
        return findAs(key, ViewGroup.class);
    }
}
