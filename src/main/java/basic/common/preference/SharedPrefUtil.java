package basic.common.preference;

/**
 * The app's preference store (basic.common.storage.PrefsHelper) under this package's name;
 * getInstance is inherited.
 */
public class SharedPrefUtil extends basic.common.storage.PrefsHelper {

    private SharedPrefUtil(android.content.Context context, long id) {
        super(context, id);
    }
}
