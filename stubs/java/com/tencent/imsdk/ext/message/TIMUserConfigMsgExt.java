/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk). The served build (imsdk 5.1.62) calls native
 * code that can't load on this JVM and needs Tencent's remote IM service, so this small in-memory
 * replacement keeps only the calls the app makes.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

/**
 * The user config with the message options. Messages are always kept in memory here and there
 * are no read receipts to send, so the two flags are only recorded.
 */
public class TIMUserConfigMsgExt extends TIMUserConfig {
    private boolean storage;
    private boolean readReceipt;

    public TIMUserConfigMsgExt(TIMUserConfig config) {
        super(config);
        if (config instanceof TIMUserConfigMsgExt) {
            storage = ((TIMUserConfigMsgExt) config).storage;
            readReceipt = ((TIMUserConfigMsgExt) config).readReceipt;
        }
    }

    public TIMUserConfigMsgExt enableStorage(boolean storage) {
        this.storage = storage;
        return this;
    }

    public TIMUserConfigMsgExt enableReadReceipt(boolean readReceipt) {
        this.readReceipt = readReceipt;
        return this;
    }
}
