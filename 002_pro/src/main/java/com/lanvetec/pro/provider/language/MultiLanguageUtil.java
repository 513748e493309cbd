package com.lanvetec.pro.provider.language;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import com.lanvetec.pro.provider.utils.SPUtils;

import java.util.Locale;

/**
 * Applies the language the user chose (SP "language": "en_US", "zh_CN", "zh_TW", ...) to
 * contexts. With no choice stored the system language is used.
 */
public class MultiLanguageUtil {

    private static MultiLanguageUtil instance;

    private final Context context;

    private MultiLanguageUtil(Context context) {
        this.context = context;
    }

    /** Runs from CApplication.attachBaseContext, before SPUtils can reach the application. */
    public static void init(Context context) {
        if (instance == null) {
            instance = new MultiLanguageUtil(context);
        }
    }

    public static MultiLanguageUtil getInstance() {
        return instance;
    }

    /** The base context wrapped so that its resources use the chosen language. */
    public static Context attachBaseContext(Context base) {
        Locale locale = chosenLocale(base);
        if (locale == null) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return base.createConfigurationContext(configuration);
    }

    /** The chosen language, or the system's when none is chosen. */
    public Locale getLanguageLocale() {
        Locale locale = chosenLocale(context);
        return locale != null ? locale : Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /** Makes the chosen language the default locale again (after a system change). */
    public void setConfiguration(Context target) {
        Locale.setDefault(getLanguageLocale());
    }

    /**
     * type: 1 English, 2 Simplified Chinese, 3 Traditional Chinese. Sets it as the default locale;
     * the screens opened or recreated after it take the stored choice in attachBaseContext.
     */
    public void updateLanguage(Activity activity, int type) {
        Locale locale;
        switch (type) {
            case 2:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            default:
                locale = Locale.US;
                break;
        }
        Locale.setDefault(locale);
    }

    /** The stored choice as a Locale, or null. Read straight from the file: SPUtils may not be ready. */
    private static Locale chosenLocale(Context context) {
        String language = context.getSharedPreferences(SPUtils.DEFAULT_NAME, Context.MODE_PRIVATE)
                .getString("language", "");
        if (language.isEmpty()) {
            return null;
        }
        String[] parts = language.split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }
}
