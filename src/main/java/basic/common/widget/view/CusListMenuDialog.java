package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zendanix.playgame.R;

/**
 * Bottom menu listing the given items, with a cancel row unless told otherwise. Picking an item
 * closes the menu and reports the item's position.
 */
public class CusListMenuDialog extends Dialog {

    /** Callers override one of the two names; onItemSelect passes on to onItemSelected. */
    public interface OnItemSelectListener {
        default void onItemSelect(BaseAdapter adapter, int position) {
            onItemSelected(adapter, position);
        }

        default void onItemSelected(BaseAdapter adapter, int position) {
        }
    }

    private OnItemSelectListener listener;

    public CusListMenuDialog(Context context, String[] items) {
        this(context, items, true);
    }

    public CusListMenuDialog(Context context, String[] items, boolean showCancel) {
        super(context, R.style.transparentFrameWindowStyle);
        setContentView(R.layout.cus_list_menu_dialog);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1, items);
        ListView list = (ListView) findViewById(R.id.lv_menu);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemSelect(adapter, position);
                }
            }
        });
        View cancel = findViewById(R.id.tv_cancel);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void showMenu() {
        show();
    }

    /** Same as {@link #showMenu()}. */
    public void showDialog() {
        showMenu();
    }
}
