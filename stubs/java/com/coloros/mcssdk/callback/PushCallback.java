// Stand-in for OPPO push's PushCallback (com.coloros.mcssdk, shipped as a jar by OPPO only): not
// served by any registry and needs OPPO's push service on the device.
package com.coloros.mcssdk.callback;

/** Results of OPPO push calls. */
public interface PushCallback {

    void onRegister(int responseCode, String registerID);
}
