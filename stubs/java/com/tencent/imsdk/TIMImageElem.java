/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk). The served build (imsdk 5.1.62) calls native
 * code that can't load on this JVM and needs Tencent's remote IM service, so this small in-memory
 * replacement keeps only the calls the app makes.
 */
package com.tencent.imsdk;

public class TIMImageElem extends TIMElem {
    private String path;
    /** 0 sends the original picture, 1 a compressed one. */
    private int level = 1;

    public TIMImageElem() {
        super(TIMElemType.Image);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
