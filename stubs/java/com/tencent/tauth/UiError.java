// Stand-in for QQ connect's UiError (com.tencent.tauth): QQ connect is not served by any registry
// this build reaches, and its sign-in needs the QQ app or QQ's servers.
package com.tencent.tauth;

/** A failed QQ connect call. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
