package basic.common.base;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of one request: the reply goes to onSuccess (callers check its code themselves), and
 * the view is told when the request starts and when it ends, with or without an error.
 */
public abstract class BaseCallback<T> extends DisposableObserver<T> {

    private static final String TAG = "BaseCallback";

    protected final BaseView view;

    public BaseCallback(BaseView view) {
        this.view = view;
    }

    public abstract void onSuccess(T result);

    @Override
    protected void onStart() {
        super.onStart();
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onNext(T result) {
        onSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "request failed", e);
        if (view != null) {
            view.dismissLoading();
        }
    }

    @Override
    public void onComplete() {
        if (view != null) {
            view.dismissLoading();
        }
    }
}
