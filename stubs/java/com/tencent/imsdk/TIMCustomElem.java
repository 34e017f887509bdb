/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk). The served build (imsdk 5.1.62) calls native
 * code that can't load on this JVM and needs Tencent's remote IM service, so this small in-memory
 * replacement keeps only the calls the app makes.
 */
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private String desc = "";

    public TIMCustomElem() {
        super(TIMElemType.Custom);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
