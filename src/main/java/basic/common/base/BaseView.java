package basic.common.base;

import io.reactivex.disposables.Disposable;

/**
 * A screen that runs requests: it keeps their subscriptions and is told when a request starts
 * and ends.
 */
public interface BaseView {

    /** Keeps a running request so it can be disposed of with the screen. */
    void composite(Disposable disposable);

    void showLoading();

    void dismissLoading();
}
