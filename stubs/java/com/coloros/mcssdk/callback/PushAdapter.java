// Stand-in for OPPO push's PushAdapter (com.coloros.mcssdk, shipped as a jar by OPPO only): not
// served by any registry and needs OPPO's push service on the device.
package com.coloros.mcssdk.callback;

/** PushCallback with empty bodies, to override only what is needed. */
public class PushAdapter implements PushCallback {

    @Override
    public void onRegister(int responseCode, String registerID) {
    }
}
