package basic.common.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.model.AbsModel;
import basic.common.model.CloudContact;
import basic.common.widget.view.LXContactLogo;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Person rows (section letter, checkbox, avatar, name, description) for the contact lists. Each
 * part is first offered to the {@link OnPersonItemListener}; when it returns false the part gets
 * its default: letter shown at the first row of each letter, checkbox and icons hidden, the
 * contact's avatar and name. The rows can be narrowed by a name filter or a letter filter, and
 * footer views can follow them.
 */
public class NormalPersonAdapter<T extends AbsModel> extends CodeRowAdapter<T> {

    /**
     * Fills the parts of a row; return true when the part was filled, false to get the default.
     * prev is the row above (the row itself for the first one).
     */
    public interface OnPersonItemListener<T> {
        boolean onFillingSection(BaseViewHolder helper, T item, T prev, TextView section);

        boolean onFillingLeftCheckBox(BaseViewHolder helper, T item, CheckBox checkBox);

        boolean onFillingLogo(BaseViewHolder helper, T item, LXContactLogo logo);

        boolean onFillingLogoBottomIcon(BaseViewHolder helper, T item, ImageView icon);

        boolean onFillingName(BaseViewHolder helper, T item, TextView name);

        boolean onFillingNameTailImg(BaseViewHolder helper, T item, ImageView icon);

        boolean onFillingContentView(BaseViewHolder helper, T item, TextView content);

        /** Sorts data in place; the lists call it before handing their data over. */
        boolean onSortData(ArrayList<T> data);
    }

    /** The rows shown changed (new data or a filter result). */
    public interface OnDataLoadedListener<T> {
        void onDataLoaded(List<T> list);
    }

    private static final int FOOTER_VIEW = 0x00000333;

    private ArrayList<T> source;
    private OnPersonItemListener<T> personListener;
    private OnDataLoadedListener<T> dataLoadedListener;
    private LinearLayout footerLayout;

    public NormalPersonAdapter(Context context, ArrayList<T> data) {
        super(data);
        this.source = data;
    }

    public void setOnPersonItemListener(OnPersonItemListener<T> listener) {
        this.personListener = listener;
    }

    public void setOnDataLoadedListener(OnDataLoadedListener<T> listener) {
        this.dataLoadedListener = listener;
    }

    /** Shows list, replacing any filter result. */
    public void updateData(ArrayList<T> list) {
        source = list == null ? new ArrayList<T>() : list;
        show(source);
    }

    /** Same as {@link #updateData(ArrayList)}. */
    public void setData(ArrayList<T> list) {
        updateData(list);
    }

    private void show(List<T> list) {
        setNewData(list);
        if (dataLoadedListener != null) {
            dataLoadedListener.onDataLoaded(list);
        }
    }

    // ---- filters ----

    /** Keeps the rows whose name contains the text (any case); an empty text shows all. */
    public Filter getFilter() {
        return new RowFilter() {
            @Override
            boolean keep(T item, String text) {
                return nameOf(item).toLowerCase().contains(text.toLowerCase());
            }
        };
    }

    /** Keeps the rows filed under the letter; an empty letter shows all. */
    public Filter getLetterFilter() {
        return new RowFilter() {
            @Override
            boolean keep(T item, String letter) {
                return item.getTopChar() == letter.charAt(0);
            }
        };
    }

    private abstract class RowFilter extends Filter {

        abstract boolean keep(T item, String text);

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<T> kept = new ArrayList<>();
            String text = constraint == null ? "" : constraint.toString().trim();
            for (T item : new ArrayList<>(source)) {
                if (text.isEmpty() || keep(item, text)) {
                    kept.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = kept;
            results.count = kept.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            boolean all = constraint == null || constraint.toString().trim().isEmpty();
            show(all ? source : (List<T>) results.values);
        }
    }

    private static String nameOf(Object item) {
        String name = item instanceof CloudContact ? ((CloudContact) item).getName() : null;
        return name == null ? "" : name;
    }

    // ---- footers ----

    /** Adds a view after the rows (once). */
    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (footer.getParent() != footerLayout) {
            footerLayout.addView(footer);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View footer) {
        if (footerLayout != null && footer != null && footer.getParent() == footerLayout) {
            footerLayout.removeView(footer);
            notifyDataSetChanged();
        }
    }

    private int footerCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position >= super.getItemCount() ? FOOTER_VIEW : super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW) {
            if (footerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerLayout.getParent()).removeView(footerLayout);
            }
            return createBaseViewHolder(footerLayout);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    // ---- rows ----

    /** Views of one row, kept as the row's tag. */
    private static class Row {
        TextView section;
        CheckBox checkBox;
        LXContactLogo logo;
        ImageView logoBottomIcon;
        TextView name;
        ImageView nameTail;
        TextView content;
    }

    @Override
    protected View createRow(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (15 * density);
        Row row = new Row();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        row.section = new TextView(context);
        row.section.setPadding(pad, pad / 3, pad, pad / 3);
        row.section.setBackgroundColor(0xfff5f5f5);
        row.section.setTextColor(0xff8b9baf);
        root.addView(row.section, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout content = new RelativeLayout(context);
        content.setId(R.id.content_frame);
        content.setPadding(pad, pad / 2, pad, pad / 2);
        content.setMinimumHeight((int) (60 * density));
        root.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        row.checkBox = new CheckBox(context);
        row.checkBox.setId(View.generateViewId());
        // The row takes the taps; the checkbox only shows the state.
        row.checkBox.setClickable(false);
        row.checkBox.setFocusable(false);
        RelativeLayout.LayoutParams checkLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkLp.addRule(RelativeLayout.CENTER_VERTICAL);
        content.addView(row.checkBox, checkLp);

        int logoSize = (int) (44 * density);
        row.logo = new LXContactLogo(context);
        row.logo.setId(View.generateViewId());
        RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(logoSize, logoSize);
        logoLp.addRule(RelativeLayout.CENTER_VERTICAL);
        logoLp.addRule(RelativeLayout.RIGHT_OF, row.checkBox.getId());
        content.addView(row.logo, logoLp);

        row.logoBottomIcon = new ImageView(context);
        int iconSize = (int) (14 * density);
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconLp.addRule(RelativeLayout.ALIGN_BOTTOM, row.logo.getId());
        iconLp.addRule(RelativeLayout.ALIGN_RIGHT, row.logo.getId());
        content.addView(row.logoBottomIcon, iconLp);

        LinearLayout nameFrame = new LinearLayout(context);
        nameFrame.setId(R.id.name_frame);
        nameFrame.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameLp.addRule(RelativeLayout.CENTER_VERTICAL);
        nameLp.addRule(RelativeLayout.RIGHT_OF, row.logo.getId());
        nameLp.leftMargin = pad * 2 / 3;
        content.addView(nameFrame, nameLp);

        LinearLayout nameLine = new LinearLayout(context);
        nameLine.setGravity(Gravity.CENTER_VERTICAL);
        nameFrame.addView(nameLine);
        row.name = new TextView(context);
        row.name.setTextSize(15);
        row.name.setTextColor(0xff31373f);
        row.name.setSingleLine(true);
        nameLine.addView(row.name);
        row.nameTail = new ImageView(context);
        nameLine.addView(row.nameTail, new LinearLayout.LayoutParams(iconSize, iconSize));
        row.content = new TextView(context);
        row.content.setTextSize(12);
        row.content.setTextColor(0xff8b9baf);
        nameFrame.addView(row.content);

        root.setTag(row);
        return root;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        Row row = (Row) helper.itemView.getTag();
        int index = helper.getLayoutPosition() - getHeaderLayoutCount();
        T prev = index > 0 && index <= mData.size() ? mData.get(index - 1) : item;
        OnPersonItemListener<T> l = personListener;

        if (l == null || !l.onFillingSection(helper, item, prev, row.section)) {
            boolean first = index <= 0 || prev.getTopChar() != item.getTopChar();
            row.section.setText(String.valueOf(item.getTopChar()));
            row.section.setVisibility(first ? View.VISIBLE : View.GONE);
        }
        if (l == null || !l.onFillingLeftCheckBox(helper, item, row.checkBox)) {
            row.checkBox.setVisibility(View.GONE);
        }
        if (l == null || !l.onFillingLogo(helper, item, row.logo)) {
            row.logo.showLogo(item.getId(), item instanceof CloudContact ? ((CloudContact) item).getLogo() : null);
        }
        if (l == null || !l.onFillingLogoBottomIcon(helper, item, row.logoBottomIcon)) {
            row.logoBottomIcon.setVisibility(View.GONE);
        }
        if (l == null || !l.onFillingName(helper, item, row.name)) {
            row.name.setText(nameOf(item));
        }
        if (l == null || !l.onFillingNameTailImg(helper, item, row.nameTail)) {
            row.nameTail.setVisibility(View.GONE);
        }
        if (l == null || !l.onFillingContentView(helper, item, row.content)) {
            row.content.setVisibility(View.GONE);
        }
    }
}
