package basic.common.base;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tendcloud.tenddata.TCAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the tab fragments that load data: requests are disposed of with the view, and the
 * fragment is reported to statistics under its title.
 */
public abstract class BaseDataFragment extends Fragment implements BaseView {

    private final CompositeDisposable disposables = new CompositeDisposable();

    protected abstract String getCustomTitle();

    @Override
    public void composite(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(getActivity(), getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getActivity(), getPageName());
    }

    private String getPageName() {
        String title = getCustomTitle();
        return TextUtils.isEmpty(title) ? getClass().getSimpleName() : title;
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
