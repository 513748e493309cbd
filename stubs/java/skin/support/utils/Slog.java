// Stand-in for skin-support (skin.support.utils.Slog): the switch for skin-support's debug log.
package skin.support.utils;

import android.util.Log;

public class Slog {

    public static boolean DEBUG = false;

    public static void i(String message) {
        if (DEBUG) {
            Log.i("skin-support", message);
        }
    }
}
