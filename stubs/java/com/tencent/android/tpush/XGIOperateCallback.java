// Stand-in for XG push's XGIOperateCallback (com.tencent.android.tpush): the XG push SDK is not
// served by any registry (its successor TPNS dropped this API) and needs Tencent's push service.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
