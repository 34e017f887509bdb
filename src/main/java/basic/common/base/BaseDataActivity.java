package basic.common.base;

import android.app.ActionBar;
import android.view.MenuItem;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the pages that load data: their requests are disposed of with the page. Loading is
 * drawn by the page itself, so showLoading/dismissLoading do nothing unless overridden.
 */
public abstract class BaseDataActivity extends BaseActivity implements BaseView {

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void composite(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    public void setCustomTitle(String title) {
        setTitle(title);
    }

    /**
     * Shows the up arrow in the action bar, if the page has one; tapping it closes the page.
     */
    public void setDefaultBack() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
