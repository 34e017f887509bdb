package basic.common.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import basic.common.library.recyclerview.PullRefreshFooter;

import com.zendanix.playgame.R;

/**
 * Footer that shows a fixed layout and ignores every pull-refresh callback.
 */
public class EmptyFooter extends PullRefreshFooter {

    private Context context;

    public EmptyFooter(Context context) {
        this.context = context;
    }
    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // With attachToRoot set to true, inflate adds the layout to viewGroup and returns
        // viewGroup itself, not the footer layout.
        View view = layoutInflater.inflate(R.layout.pullrefresh_recycler_default_empty_footer, viewGroup, true);

        return view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease(View view) {

    }

    @Override
    public void onFinish(View view, boolean b) {

    }

    @Override
    public void onStateChanged(View view, int state) {

    }
}
