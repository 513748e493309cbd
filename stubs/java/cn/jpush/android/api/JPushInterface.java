// Stand-in for JPush (cn.jpush.android.api.JPushInterface): there is no push service here, so no
// message ever arrives; the alias the app sets is only recorded.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static String alias;

    public static void init(Context context) {
        Log.d(TAG, "init " + context.getPackageName() + ": no push service on this host");
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        Log.d(TAG, "alias #" + sequence + " set to " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.d(TAG, "alias #" + sequence + " " + alias + " deleted");
        alias = null;
    }
}
