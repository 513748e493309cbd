/*
 * Holds one country (dialing code, names, locale codes, flag drawable id) and loads the full list
 * from a server request, caching it in static fields. loadCountries and loadCountriesAlt each
 * return a shared list at once. They fill that same list from the JSON response when onResponse
 * runs, so the caller's reference gains entries later rather than being replaced. Which name field
 * is read from the response depends on the language saved in preferences. The pinyin of the name
 * is computed on first request and reused.
 */
package com.lanvetec.pro.countrypick;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.utils.SPUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Country implements PyEntity {
    /**
     * Shared result of loadCountries. It stays empty until a response has been handled, and
     * becomes empty again after a failed parse.
     */
    private static ArrayList<Country> cachedCountries;

    /**
     * Separate cache for loadCountriesAlt, filled by its own request, so the two lists never share
     * entries.
     */
    private static ArrayList<Country> cachedCountriesAlt;


    public int telephoneCode;
    public String name;
    public String commonName;
    public String locale;
    public String locale2;
    public int flagResId;
    /**
     * Set lazily by getPinyin and null until first asked for.
     */
    public String cachedPinyin;

    public Country(int telephoneCode, String name, String commonName, String locale, String locale2, int resId) {
        this.telephoneCode = telephoneCode;
        this.name = name;
        this.commonName = commonName;
        this.flagResId = resId;
        this.locale = locale;
        this.locale2 = locale2;
    }

    @Override
    public int hashCode() {
        return telephoneCode;
    }

    @Override public String toString() {
        return "Country{" +
                "code='" + telephoneCode + "'" +
                "flag='" + flagResId + "'" +
                ", name='" + name + '\'' +
                ", commonName='" + commonName + "'" +
                ", locale='" + locale + "'" +
                ", locale2='" + locale2 + "'" +
                '}';
    }

    public static ArrayList<Country> loadCountries(@NonNull final Context context, @Nullable ExceptionCallback exceptionCallback) {
        // Only a non-empty cache short-circuits. An empty one, with the response pending, the
        // request failed or the parse cleared, triggers a fresh request and a new list.
        if (cachedCountries != null && cachedCountries.size() > 0) {
            return cachedCountries;
        }
        final ArrayList<Country> countries = new ArrayList<>();
        // The empty list is cached before the request starts, and the callback below writes into
        // this same object.
        cachedCountries = countries;
        LanveTecUtils.requestCountries(new LanveTecStringCallBack(context, false) {
            @Override
            public void onResponse(String jsonResponse, int id) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonResponse);
                    String displayNameKey = getDisplayNameKey(context);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        String locale = item.getString("id");
                        // locale is optional and becomes "" when absent. id, telephoneCode, the
                        // display-name key and commonName are required, and a missing one throws
                        // JSONException.
                        String locale2 = item.optString("locale", "");
                        int flagResId = 0;
                        if (!TextUtils.isEmpty(locale)) {
                            // The flag drawable is named flag_ plus the lower-cased id, e.g. id
                            // "GB" looks up drawable flag_gb. getIdentifier gives 0 when no such
                            // drawable exists, and an empty id leaves it 0 too.
                            flagResId = context.getResources().
                                    getIdentifier("flag_" + locale.toLowerCase(), "drawable", context.getPackageName());
                        }
                        countries.add(new Country(Integer.parseInt(item.getString("telephoneCode")),
                                item.getString(displayNameKey),
                                item.getString("commonName"),
                                locale,
                                locale2, flagResId
                        ));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Drops entries added before the bad item, so the cache ends up empty and the
                    // next load call requests again.
                    countries.clear();
                }
            }
            // Errors do nothing here, so the list stays empty.
            @Override
            public void handleError(Call call, Exception e, int id) {
            }
        });
        // This is the cached list itself; whether it has entries yet depends on whether onResponse
        // has run.
        return cachedCountries;
    }
    /**
     * Same logic as loadCountries but backed by cachedCountriesAlt, so it issues its own request
     * and its results are independent of the other cache.
     */
    public static ArrayList<Country> loadCountriesAlt(@NonNull final Context context, @Nullable ExceptionCallback exceptionCallback) {
        if (cachedCountriesAlt != null && cachedCountriesAlt.size() > 0) {
            return cachedCountriesAlt;
        }
        final ArrayList<Country> countries = new ArrayList<>();
        cachedCountriesAlt = countries;
        LanveTecUtils.requestCountries(new LanveTecStringCallBack(context, false) {
            @Override
            public void onResponse(String jsonResponse, int id) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonResponse);
                    String displayNameKey = getDisplayNameKey(context);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        String locale = item.getString("id");
                        String locale2 = item.optString("locale", "");
                        int flagResId = 0;
                        if (!TextUtils.isEmpty(locale)) {
                            flagResId = context.getResources().
                                    getIdentifier("flag_" + locale.toLowerCase(), "drawable", context.getPackageName());
                        }
                        countries.add(new Country(Integer.parseInt(item.getString("telephoneCode")),
                                item.getString(displayNameKey),
                                item.getString("commonName"),
                                locale,
                                locale2, flagResId
                        ));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    countries.clear();
                }
            }
            @Override
            public void handleError(Call call, Exception e, int id) {
            }
        });
        return cachedCountriesAlt;
    }

    // Chinese UI languages read the "chineseName" field, all others "displayName"
    private static String getDisplayNameKey(Context context) {
        String displayNameKey = "displayName";
        String language = SPUtils.getInstance().getString("language");
        // The comparison ignores case, so "zh_cn" also selects chineseName. Any other value, null
        // included, keeps displayName.
        if ("zh_CN".equalsIgnoreCase(language) || "zh_TW".equalsIgnoreCase(language)) {
            displayNameKey = "chineseName";
        }
        return displayNameKey;
    }

    @Override
    @NonNull public String getPinyin() {
        // Computed once from name. A later change to name does not refresh it.
        if (cachedPinyin == null) {
            cachedPinyin = PinyinUtil.toPinyin(name);
        }
        return cachedPinyin;
    }

}
