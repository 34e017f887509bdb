// Stand-in for QQ connect's IUiListener (com.tencent.tauth): QQ connect is not served by any
// registry this build reaches, and its sign-in needs the QQ app or QQ's servers.
package com.tencent.tauth;

/** The answer of a QQ connect call. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
