/*
 * Provides static Android helpers for the soft keyboard, for checking whether a home-screen app is
 * in front, and for turning period strings into localized labels. The keyboard helpers fetch
 * InputMethodManager from the context passed in. The launcher check compares the package of the
 * top running task with every package that resolves the HOME intent. The methods share no state.
 */
package com.lanvetec.pro.provider.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanvetec.pro.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FunctionUtils {

    public static void hideKeyboard(Context context, View v) {
        try {
            // Any exception is swallowed, and a view with no window token (not attached) is
            // skipped, so a failure leaves the keyboard as it was.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                IBinder iBinder = v.getWindowToken();
                if (null != iBinder) {
                    imm.hideSoftInputFromWindow(iBinder, InputMethodManager.RESULT_UNCHANGED_SHOWN);
                }
            }
        } catch (Exception e) {
        }
    }

    public static boolean isLauncherForeground(Context context) {
        // True when the top task's package is among the packages that answer the HOME intent.
        return getLauncherPackages(context).contains(getTopPackageName(context));
    }

    private static List<String> getLauncherPackages(Context context) {
        List<String> result = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY keeps only activities that also accept CATEGORY_DEFAULT; a package
        // appears once for each matching activity.
        List<ResolveInfo> launcherList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : launcherList) {
            result.add(resolveInfo.activityInfo.packageName);
        }

        return result;
    }

    public static String getTopPackageName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested; an empty result list makes get(0) throw
        // IndexOutOfBoundsException.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTask = runningTasks.get(0);
        ComponentName componentName = runningTask.topActivity;
        return componentName.getPackageName();
    }

    public static void showKeyboard(Context context, EditText et) {
        // Focus is requested first so the keyboard attaches to this field; SHOW_IMPLICIT lets the
        // system decline to show it.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void disableSoftInput(Activity context, EditText editText) {
        // On API 10 and below, clearing the input type to TYPE_NULL stops the keyboard; later
        // versions hide it for the window and turn off show-on-focus for this field.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                // getMethod also finds inherited public methods, so the lookup resolves the
                // TextView method; any reflection failure is printed and ignored.
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a period string such as "15" to its string resource; "1" and any unlisted value give an
     * empty string, and null data throws NullPointerException.
     */
    public static String getTimeLabel(Context context, String data) {
        String period = "";
        if (data.equals("1")) {
            period = "";
        } else if (data.equals("2")) {
            period = context.getResources().getString(R.string._2min);
        } else if (data.equals("3")) {
            period = context.getResources().getString(R.string._3min);
        } else if (data.equals("5")) {
            period = context.getResources().getString(R.string._5min);
        } else if (data.equals("10")) {
            period = context.getResources().getString(R.string._10min);
        } else if (data.equals("15")) {
            period = context.getResources().getString(R.string._15min);
        } else if (data.equals("30")) {
            period = context.getResources().getString(R.string._30min);
        } else if (data.equals("60")) {
            period = context.getResources().getString(R.string._60min);
        } else if (data.equals("240")) {
            period = context.getResources().getString(R.string._240min);

        } else if (data.equals("480")) {
            period = context.getResources().getString(R.string._480min);
        } else if (data.equals("720")) {
            period = context.getResources().getString(R.string._720min);
        } else if (data.equals("1440")) {
            period = context.getResources().getString(R.string._1440min);
        } else if (data.equals("10080")) {
            period = context.getResources().getString(R.string._10080min);
        }
        return period;
    }


}
