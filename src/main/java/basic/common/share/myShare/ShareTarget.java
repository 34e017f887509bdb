/*
 * Base for platform share targets: it stores the construction context, and each subclass
 * implements share.
 */
package basic.common.share.myShare;

import android.content.Context;

public abstract class ShareTarget {
    protected Context context;

    public ShareTarget(Context context) {
        this.context = context;
    }

    /**
     * 根据分享内容请求调转装起分享类型
     */
    public abstract void share(ShareData shareData);
}
