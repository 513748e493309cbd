// Stand-in for skin-support (skin.support.SkinCompatManager): records the chosen skin (name and
// loader strategy) in SharedPreferences so it survives restarts; the app's own code applies it.
package skin.support;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import skin.support.utils.Slog;

public class SkinCompatManager {

    public static final int SKIN_LOADER_STRATEGY_ASSETS = 0;

    private static final String KEY_NAME = "skin-name";
    private static final String KEY_STRATEGY = "skin-strategy";
    private static SkinCompatManager instance;

    private final SharedPreferences prefs;
    private String skinName = "";
    private int strategy = SKIN_LOADER_STRATEGY_ASSETS;

    private SkinCompatManager(Context context) {
        prefs = context.getSharedPreferences("skin-support", Context.MODE_PRIVATE);
    }

    public static SkinCompatManager withoutActivity(Application application) {
        if (instance == null) {
            instance = new SkinCompatManager(application);
        }
        return instance;
    }

    public static SkinCompatManager getInstance() {
        if (instance == null) {
            // Throws before withoutActivity, whereas skin-support's getInstance returns the
            // instance even when it is null.
            throw new IllegalStateException("SkinCompatManager.withoutActivity was not called");
        }
        return instance;
    }

    /** Takes up the skin recorded last time (the default theme if none). */
    public void loadSkin() {
        skinName = prefs.getString(KEY_NAME, "");
        strategy = prefs.getInt(KEY_STRATEGY, SKIN_LOADER_STRATEGY_ASSETS);
        Slog.i("skin restored: '" + skinName + "', strategy " + strategy);
    }

    public void loadSkin(String skinName, int strategy) {
        this.skinName = skinName;
        this.strategy = strategy;
        // Records the skin at once and loads nothing, whereas skin-support loads it in the
        // background and saves it only on success.
        prefs.edit().putString(KEY_NAME, skinName).putInt(KEY_STRATEGY, strategy).apply();
        Slog.i("skin chosen: '" + skinName + "', strategy " + strategy);
    }

    public void restoreDefaultTheme() {
        loadSkin("", SKIN_LOADER_STRATEGY_ASSETS);
    }
}
