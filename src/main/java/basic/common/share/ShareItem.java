/*
 * Holds one share entry's label and icon; the dialog fills these from parallel resource arrays and
 * GroupShareAdapter draws them.
 */
package basic.common.share;

import android.graphics.drawable.Drawable;

public class ShareItem {
    /**
     * 分享名称
     */
    private String name;
    /**
     * 分享图标
     */
    private Drawable icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
