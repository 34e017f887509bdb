package basic.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Base of PageRouter: the plain Intent launchers every route goes through.
 */
public class ActivityStarter {

    public static void startActivity(Context context, Intent intent) {
        // A context that is not an Activity can only start an Activity in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
