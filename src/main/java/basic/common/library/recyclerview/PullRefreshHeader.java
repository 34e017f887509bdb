/*
 * Supplies the header shown while a RecyclerView list is pulled to refresh. createView inflates a
 * layout holding a loading image and keeps a reference to it. The refresh callbacks then start or
 * stop that image's animation. The image reference is set only in createView, so
 * onRefreshStateChanged, startLoading and stopLoading depend on createView having run first.
 */
package basic.common.library.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import basic.common.widget.image.CusLoadingImageView;

import com.zendanix.playgame.R;

public class PullRefreshHeader extends BaseRefreshHeader {

    // ---------------------------------------------------------------------
    //
    // 构造函数
    //
    // ---------------------------------------------------------------------

    private Context context;

    public PullRefreshHeader(Context context) {
        this.context = context;
    }

    // ---------------------------------------------------------------------
    //
    // 内部变量
    //
    // ---------------------------------------------------------------------

    private CusLoadingImageView loadingImage;

    // ---------------------------------------------------------------------
    //
    // 重写函数
    //
    // ---------------------------------------------------------------------

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With attachToRoot true, inflate returns viewGroup itself rather than the new layout, so
        // rootView is the parent and the lookup below searches the whole parent.
        View rootView = inflater.inflate(R.layout.pullrefresh_recycler_default_header, viewGroup, true);
        loadingImage = (CusLoadingImageView) rootView.findViewById(R.id.headerLoading);
        return rootView;
    }

    @Override
    public void onPulling(View container, int fraction) {

    }

    @Override
    public void onRefreshStateChanged(View container, boolean flag) {
        // Only a true flag starts the animation; false does nothing here, and stopping is left to
        // stopLoading.
        if (flag) {
            loadingImage.startLoadingAnim();
        }
    }

    @Override
    public void onReset(View container) {

    }

    @Override
    public void startLoading() {
        loadingImage.startLoadingAnim();
    }

    @Override
    public void stopLoading() {
        loadingImage.stopLoadingAnim();
    }
}
