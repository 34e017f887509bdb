package basic.common.prefs;

/**
 * The app's preference store (basic.common.storage.PrefsHelper) under this package's name;
 * getInstance is inherited.
 */
public class PrefsHelper extends basic.common.storage.PrefsHelper {

    private PrefsHelper(android.content.Context context, long id) {
        super(context, id);
    }
}
