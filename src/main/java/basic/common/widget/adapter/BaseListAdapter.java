package basic.common.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over an ArrayList: subclasses create a row view once and bind data into it on
 * every getView.
 */
public abstract class BaseListAdapter<ItemDataType> extends BaseAdapter {

    protected Context context;

    protected ArrayList<ItemDataType> dataList = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<ItemDataType> getDataList() {
        return dataList;
    }

    /** Replaces the rows (null clears them) and redraws. */
    public void setDataList(ArrayList<ItemDataType> dataList) {
        this.dataList = dataList == null ? new ArrayList<ItemDataType>() : dataList;
        notifyDataSetChanged();
    }

    /** Same as {@link #setDataList(ArrayList)}. */
    public void setData(ArrayList<ItemDataType> dataList) {
        setDataList(dataList);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : createView(position, parent);
        bindView(position, view);
        return view;
    }

    public abstract View createView(int position, ViewGroup parent);

    public abstract void bindView(int position, View view);

    /** Id of the swipe layout in the row at position; 0 when rows do not swipe. */
    public int getSwipeViewId(int position) {
        return 0;
    }
}
