// Stand-in for skin-support-appcompat (android.support.v7.app.SkinAppCompatDelegateImpl): gives
// each activity one AppCompatDelegate (the plain appcompat one, as skins are only recorded).
package android.support.v7.app;

import java.util.Map;
import java.util.WeakHashMap;

public class SkinAppCompatDelegateImpl {

    private static final Map<AppCompatActivity, AppCompatDelegate> DELEGATES = new WeakHashMap<>();

    public static AppCompatDelegate get(AppCompatActivity activity, AppCompatCallback callback) {
        AppCompatDelegate delegate = DELEGATES.get(activity);
        if (delegate == null) {
            delegate = AppCompatDelegate.create(activity, callback);
            DELEGATES.put(activity, delegate);
        }
        return delegate;
    }
}
