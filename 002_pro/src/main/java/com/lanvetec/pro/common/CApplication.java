/*
 * Sets up the app process and keeps process-wide state. attachBaseContext wraps the base context
 * with the stored language before onCreate runs. onCreate initializes toast, storage and the
 * uncaught-exception handler, then first-run language and currency defaults, the shared OkHttp
 * client and two named WebSocket connections. After a three-second delay it starts analytics and
 * the crash-loop check. Activity start and stop callbacks maintain a count of started activities
 * and an inBackground flag, posting an event when the app leaves or returns to the foreground.
 * Static fields expose the instance, application context and activity lists to other code.
 */
package com.lanvetec.pro.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lanvetec.pro.custom.utils.Utils;
import com.lanvetec.pro.provider.AppResponseDispatcher;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.language.MultiLanguageUtil;
import com.lanvetec.pro.provider.networkutils.NetworkMonitorManager;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.FunctionUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.ScreenListener;
import com.lanvetec.pro.provider.utils.UnCeHandler;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketSetting;
import com.hjq.toast.ToastUtils;
import com.mob.MobSDK;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import skin.support.SkinCompatManager;
import skin.support.utils.Slog;

public class CApplication extends Application {
    /**
     * Assigned in onCreate. getContext and getInstance return null if called before that.
     */
    private static CApplication instance;
    public static Context appContext;
    public static ArrayList<Activity> activityStack = new ArrayList<>();

    /**
     * finishAllActivities finishes every non-null entry of this list before killing the process.
     * Only activities placed here are finished that way.
     */
    public static ArrayList<Activity> pendingFinishActivities = new ArrayList<>();

    public static String TAG = "CApplication";
    private Activity currentActivity = null;
    /**
     * Incremented on each activity start and decremented on each stop, so zero means no activity
     * is started. Switching from A to B starts B (2) before stopping A (1), so no background event
     * fires during the switch.
     */
    private int startedActivityCount = 0;
    private boolean inBackground = false;
    private boolean pendingUnlockCheck = false;
    private ScreenListener screenListener;

    /**
     * Set to true by checkCrashLoop when the consecutive quick-crash count exceeds 2.
     */
    private boolean crashLoopDetected;
    /**
     * The Application object is constructed on the main thread, so this Handler posts to the main
     * looper.
     */
    Handler mainHandler = new Handler();

    private void initHttpClient() {
        // Requests are logged under the tag "ExchangeApp". Read, write and connect timeouts are
        // each 60 000 ms, and a failed connection is retried.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                addInterceptor(new LoggerInterceptor("ExchangeApp", true))
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // Installs this client as the one OkHttpUtils uses, so later requests share these timeouts
        // and the logging interceptor.
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Creates and starts the connection registered under the name "main". initCashWebSocket
     * repeats the same settings for the name "cash" with a different endpoint, and both register
     * the network-change receiver.
     */
    private void initWebSocket() {

        // 全局 WebSocket 的通信参数配置
        WebSocketSetting webSocketSetting = new WebSocketSetting();

        // 连接地址
        webSocketSetting.setConnectUrl("wss://socket.exchange.example/websocket");

        // 连接超时
        webSocketSetting.setConnectTimeout(15000);
        // 自动重连间隔
        webSocketSetting.setReconnectInterval(60);
        // 最大连接丢失容忍间隔
        webSocketSetting.setConnectionLostTimeout(60);
        // 全局 WebSocket 的通信返回接收预处理监听器
        webSocketSetting.setResponseProcessDispatcher(new AppResponseDispatcher());

        // 开启WebSocket跟随应用在前台才连接
        webSocketSetting.setConnectOnlyInForeground(true);

        // 开启检查WebSocket状态发送Ping包
        webSocketSetting.setPingCheckEnabled(true);

        // 通过初始化配置，创建一个与配置对应的 WebSocketManager（连接未开始，需要主动调用 start 方法）
        WebSocketHandler.init("main", webSocketSetting).start();

        // 全局注册 WebSocket 监听
        WebSocketHandler.registerNetworkChangedReceiver(this);

    }

    /**
     * Identical to initWebSocket except for the endpoint path and the "cash" name. Callers must
     * use the matching name to reach this connection through WebSocketHandler.
     */
    private void initCashWebSocket() {

        // 全局 WebSocket 的通信参数配置
        WebSocketSetting webSocketSetting = new WebSocketSetting();

        // 连接地址
        webSocketSetting.setConnectUrl("wss://socket.exchange.example/op_websocket");


        // 连接超时
        webSocketSetting.setConnectTimeout(15000);
        // 自动重连间隔
        webSocketSetting.setReconnectInterval(60);
        // 最大连接丢失容忍间隔
        webSocketSetting.setConnectionLostTimeout(60);
        // 全局 WebSocket 的通信返回接收预处理监听器
        webSocketSetting.setResponseProcessDispatcher(new AppResponseDispatcher());

        // 开启WebSocket跟随应用在前台才连接
        webSocketSetting.setConnectOnlyInForeground(true);

        // 开启检查WebSocket状态发送Ping包
        webSocketSetting.setPingCheckEnabled(true);

        // 通过初始化配置，创建一个与配置对应的 WebSocketManager（连接未开始，需要主动调用 start 方法）
        WebSocketHandler.init("cash", webSocketSetting).start();


        // 全局注册 WebSocket 监听
        WebSocketHandler.registerNetworkChangedReceiver(this);

    }

    /**
     * 首次启动时根据系统地区设置默认语言和币种
     */
    private void initLanguageDefaults() {
        // The flag defaults to true when absent. This method reads it but does not clear it, so
        // the defaults below are rewritten on every launch while it stays true.
        boolean isFirst = SPUtils.getInstance().getBoolean("isFirst", true);
        String country = MultiLanguageUtil.getInstance().getLanguageLocale().getCountry();
        // Stores only the country code, such as "CN", not the language.
        AppConstant.currentLocale = country;
        // Countries other than CN, TW and US get no stored language or currency. A "DE" locale,
        // for example, leaves both keys untouched.
        if (isFirst) {
            if ("CN".equals(country)) {//简体中文
                SPUtils.getInstance().put("language", "zh_CN");
                SPUtils.getInstance().put("currency", "cny");
            } else if ("TW".equals(country)) {//繁体中文
                SPUtils.getInstance().put("language", "zh_TW");
                SPUtils.getInstance().put("currency", "cny");
            } else if ("US".equals(country)) {//英语
                SPUtils.getInstance().put("language", "en_US");
                SPUtils.getInstance().put("currency", "usd");
            }
        }
        // Values are in US dollars until the exchange_rate push brings the chosen currency's rate.
        if (SPUtils.getInstance().getString("rate").isEmpty()) {
            SPUtils.getInstance().put("rate", "1");
            SPUtils.getInstance().put("legalSymbol", "$");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // MultiLanguageUtil is initialized with the raw context first because it then builds the
        // locale-adjusted context handed to super. Resources therefore resolve in the stored
        // language from the start.
        MultiLanguageUtil.init(newBase);
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Reapplies the chosen language before super dispatches the change, so a system locale
        // change does not override it.
        MultiLanguageUtil.getInstance().setConfiguration(this);
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();

        ToastUtils.init(this);
        Utils.init(this);
        Hawk.init(this).build();
        appContext = getApplicationContext();
        // Must be assigned before the next line, which hands instance to UnCeHandler, and before
        // the init methods that read it.
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(new UnCeHandler(instance));
        // Runs before the HTTP and WebSocket setup, so the language and currency keys are already
        // in storage when those start.
        initLanguageDefaults();
        initHttpClient();
        initWebSocket();
        initCashWebSocket();
        NetworkMonitorManager.getInstance().init(this);
        MobSDK.init(this);

        Slog.DEBUG = true;
        SkinCompatManager.withoutActivity(instance).loadSkin();
        // Analytics setup and the crash-loop check are deferred by 3000 ms, which keeps them off
        // the launch path.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UMConfigure.init(instance, UMConfigure.DEVICE_TYPE_PHONE, null);  //数据统计 SDK
                //设置手动页面统计模式
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
                UMConfigure.setProcessEvent(true);
                checkCrashLoop();
            }
        }, 3000);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
                // inBackground starts false, so the very first activity start posts nothing. Only
                // a return after a background transition does.
                if (inBackground) {
                    CApplication.this.onAppForeground(activity);
                    EventBusUtil.post(new Event(71));
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // The background event fires only when the last started activity stops. For
                // example, pressing Home with one visible activity takes the count from 1 to 0.
                if (startedActivityCount == 0) {
                    onAppBackground(activity);
                    EventBusUtil.post(new Event(72));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        screenListener = new ScreenListener(instance);
        screenListener.setListener(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                if (FunctionUtils.isLauncherForeground(instance)) {
                    if (pendingUnlockCheck) {
                    }
                }
            }

            @Override
            public void onScreenOff() {
                if (FunctionUtils.isLauncherForeground(instance)) {
                    pendingUnlockCheck = true;
                }
            }

            @Override
            public void onUserPresent() {

            }
        });
    }

    @Override
    public void onTerminate() {
        // Releases the monitor that onCreate initialized.
        NetworkMonitorManager.getInstance().release();
        super.onTerminate();
    }

    /*
     * 获取当前CApplication实例
     */
    public static Context getContext() {
        return instance;
    }

    public static CApplication getInstance() {
        return instance;
    }

    int crashCount;

    private void checkCrashLoop() {
        // A secondary process of the app skips counting and initializes crash reporting without
        // starting it.
        String processName = getProcessName(this, android.os.Process.myPid());
        if (!TextUtils.isEmpty(processName) && !processName.equals(getPackageName())) {
            initCrashReport(false);
            return;
        }
        crashCount = SPUtils.getInstance().getInt("APP_CRASH_FLAG");
        // A stored count of 2 with the last crash 5 s ago becomes 3. The same count with the last
        // crash 20 s ago restarts at 1.
        if (crashCount > 0) {
            long latestCrashTime = SPUtils.getInstance().getLong("APP_CRASH_FLAG_LAST_TIME");
            long interval = System.currentTimeMillis() - latestCrashTime;
            if (interval < 10 * 1000) {
                crashCount = crashCount + 1;
            } else {
                crashCount = 1;
            }
            SPUtils.getInstance().put("APP_CRASH_FLAG_LAST_TIME", System.currentTimeMillis());
        } else {
            // No timestamp is written on this branch.
            crashCount = crashCount + 1;
        }
        SPUtils.getInstance().put("APP_CRASH_FLAG", crashCount);

        // Above 3, initCrashReport is not called at all. At exactly 3, reporting is started.
        if (crashCount > 3) {
            // 出现闪退，停止所有上报
            crashLoopDetected = true;
        } else if (crashCount > 2) {
            crashLoopDetected = true;
            // 初始化异常上报
            initCrashReport(true);
        } else {
            initCrashReport(false);
            // If the app survives 10 s after the check, both keys are cleared. Only launches that
            // end within that window add to the count.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    crashCount = 0;
                    SPUtils.getInstance().remove("APP_CRASH_FLAG");
                    SPUtils.getInstance().remove("APP_CRASH_FLAG_LAST_TIME");
                }
            }, 10 * 1000);
        }
    }


    private void onAppBackground(Activity activity) {
        inBackground = true;
    }

    /**
     * The catch covers only the finishing loop, so the process is killed even if finishing an
     * activity throws.
     */
    public void finishAllActivities() {
        try {
            //退出所有activity
            for (Activity activity : pendingFinishActivities) {
                if (null != activity) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void onAppForeground(Activity activity) {
        inBackground = false;
    }

    /**
     * Initializes Bugly with log upload enabled but calls startCrashReport only when enableReport
     * is true. Any exception is swallowed so startup continues.
     */
    private void initCrashReport(boolean enableReport) {
        try {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
            strategy.setBuglyLogUpload(true);
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
            if (enableReport) {
                CrashReport.startCrashReport();
            }
        } catch (Exception exc) { /*ignore*/ }

    }

    /**
     * 根据进程 id 获取进程名字
     *
     * @param context
     * @param pid
     */
    public static String getProcessName(Context context, int pid) {
        // Returns null when the system gives no process list or when no running process has the
        // given pid.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


}
