package basic.common.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * BaseQuickAdapter whose rows are built in code by {@link #createRow(Context)} instead of being
 * inflated from a layout. Data rows are view type 0 there; header and empty rows stay with the
 * base class. A tap on a row reports its data position, as in the base class.
 */
abstract class CodeRowAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private OnItemClickListener itemClickListener;

    CodeRowAdapter(List<T> data) {
        super(0, data);
    }

    protected abstract View createRow(Context context);

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
        itemClickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 0) {
            return super.onCreateViewHolder(parent, viewType);
        }
        mContext = parent.getContext();
        final BaseViewHolder holder = createBaseViewHolder(createRow(mContext));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (itemClickListener != null && position >= 0) {
                    itemClickListener.onItemClick(CodeRowAdapter.this, v, position);
                }
            }
        });
        return holder;
    }
}
