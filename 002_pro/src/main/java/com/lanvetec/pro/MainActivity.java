/*
 * Main tabbed screen: six fragments sit in a pager that cannot be swiped, and a bottom bar
 * switches between them. Creation registers a local push receiver, uploads the device info and
 * opens the "main" web socket. Two listeners resend the subscriptions on each connection and keep
 * the exchange rate preferences current. initData builds the pages and fetches the version list,
 * which can start an app update or download option chart packages. Event-bus codes and push
 * broadcasts then drive tab changes, socket listener add and remove, and price-alert dialogs,
 * which showDialogQueue shows one at a time. State is shared through SPUtils preferences (isLogin,
 * access_token, currency, rate) and static AppConstant fields.
 */
package com.lanvetec.pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.custom.db.hawk.HawkKey;
import com.lanvetec.pro.fragment.CashGuessFragment;
import com.lanvetec.pro.fragment.HomeNewFragment;
import com.lanvetec.pro.fragment.MarketFragment;
import com.lanvetec.pro.fragment.PropertyFragment;
import com.lanvetec.pro.fragment.TabAmmOptionsFragment;
import com.lanvetec.pro.fragment.TradeFragment;
import com.lanvetec.pro.fragment.adapter.SimpleFragmentPagerAdapter;
import com.lanvetec.pro.jpush.JPushUtil;
import android.support.v4.content.LocalBroadcastManager;
import com.lanvetec.pro.kline.NewKlineActivity;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BitNoticePushBean;
import com.lanvetec.pro.provider.bean.RateBean;
import com.lanvetec.pro.provider.bean.TVersionInfo;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.AppActivityManager;
import com.lanvetec.pro.provider.utils.AppTools;
import com.lanvetec.pro.provider.utils.DeviceIdFactory;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.MyLocationUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.ZipUtils;
import com.lanvetec.pro.provider.utils.SystemInfoUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.views.AnimatorUtils;
import com.lanvetec.pro.views.CommonDialog;
import com.lanvetec.pro.views.CustomDialog;
import com.lanvetec.pro.common.NoScrollViewPager;
import com.lanvetec.pro.views.UpdateDialog;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import skin.support.SkinCompatManager;

public class MainActivity extends BaseActivity {
    /**
     * Public so the separate callback class can log under the same tag.
     */
    public final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.main_pager)
    NoScrollViewPager main_pager;
    /**
     * Tab containers: each is both a click target in onViewClicked and an id that selectTab
     * accepts.
     */
    @BindView(R.id.ll_home)
    LinearLayout ll_home;
    @BindView(R.id.ll_market)
    LinearLayout ll_market;
    @BindView(R.id.ll_trade)
    LinearLayout ll_trade;
    @BindView(R.id.ll_property)
    LinearLayout ll_property;
    @BindView(R.id.ll_my)
    LinearLayout ll_my;
    @BindView(R.id.ll_amm)
    LinearLayout ll_amm;
    /**
     * Tab icons, swapped between normal and selected drawables by selectTab.
     */
    @BindView(R.id.iv_home)
    ImageView iv_home;
    @BindView(R.id.iv_market)
    ImageView iv_market;
    @BindView(R.id.iv_trade)
    ImageView iv_trade;
    @BindView(R.id.iv_property)
    ImageView iv_property;
    @BindView(R.id.iv_my)
    ImageView iv_my;
    @BindView(R.id.iv_amm)
    ImageView iv_amm;

    /**
     * Floating option entry. onCreate picks its image by language; clicking it opens the image
     * option dialog.
     */
    @BindView(R.id.iv_option)
    ImageView iv_option;

    /**
     * Tab labels, colored color_ff9100 when selected and font_tab otherwise.
     */
    @BindView(R.id.tv_home)
    TextView tv_home;
    @BindView(R.id.tv_market)
    TextView tv_market;
    @BindView(R.id.tv_trade)
    TextView tv_trade;
    @BindView(R.id.tv_property)
    TextView tv_property;
    @BindView(R.id.tv_my)
    TextView tv_my;
    @BindView(R.id.tv_amm)
    TextView tv_amm;
    /**
     * initData creates each page fragment only while its field is still null.
     */
    private HomeNewFragment homeFragment;
    private MarketFragment marketFragment;
    private TradeFragment tradeFragment;
    private PropertyFragment propertyFragment;
    private CashGuessFragment cashGuessFragment;
    /**
     * Order here fixes the pager index of each page.
     */
    private ArrayList<Fragment> fragments;
    private SimpleFragmentPagerAdapter pagerAdapter;
    /**
     * Static flag, true between onResume and onPause of this screen.
     */
    public static boolean isForeground = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so both must run in pairs.
     */
    private MessageReceiver messageReceiver;
    /**
     * skipToPage does nothing while this is null.
     */
    private FragmentSkipInterface skipListener;
    /**
     * Replaced on every checkUpdate call, so it refers only to the most recent update mission.
     */
    private DownloadBuilder updateBuilder;
    /**
     * Set by initSocket. Event codes 32 and 72 dereference it without a null check, so they need
     * initSocket to have run first.
     */
    private WebSocketManager webSocketManager;
    private MyLocationUtils locationUtils;

    /**
     * Pending dialogs in arrival order. currentDialog is the one on screen, or null when none is
     * showing.
     */
    private Queue<Dialog> dialogQueue = new LinkedList<>();
    private Dialog currentDialog = null;
    private String deviceId;
    /**
     * extraInfo and sessionToken are never reassigned here, so uploadDeviceInfo sends them as
     * empty strings.
     */
    private String channelId = "",
            sessionToken = "", extraInfo = "", deviceInfo = "";
    /**
     * Selects which appType checkVersion treats as this build: global to android_pro, lanvetec to
     * android, zhuce to android_zhuce, adv360 to android_360. Any other value matches no entry.
     */
    private String versionChannel = "global";
    /**
     * Holds the stored "isDark" preference, false when absent. initView loads the night skin only
     * when this is false.
     */
    private boolean isLightMode = SPUtils.getInstance().getBoolean("isDark", false);

    private Timer refreshTimer = new Timer();
    private TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
        }
    };

    /**
     * Sends the market snapshot, coin price and exchange rate subscriptions on each connection,
     * reconnects included. When isLogin is set it also sends the login message and the order
     * subscription.
     */
    private SocketListener mainSocketListener = new SimpleListener() {
        @Override
        public void onConnectFailed(Throwable e) {
            // A failure can arrive without a throwable, so null is logged explicitly instead of
            // calling toString on it.
            if (e != null) {
                logSocket("onConnectFailed:" + e.toString());

            } else {
                logSocket("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            logSocket("onDisconnect");
        }

        @Override
        public void onConnected() {
            logSocket("onConnected");
            // The manager can still be null if a connection event arrives before initSocket
            // assigns the field.
            if (null != webSocketManager) {
                webSocketManager.send(JsonConstant.subscribeSnapshotMarket());
                webSocketManager.send(JsonConstant.subscribeCoinPrice());
                webSocketManager.send(JsonConstant.subscribeExchangeRate());
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    webSocketManager.send(JsonConstant.buildLoginMessage(SPUtils.getInstance().getString("access_token")));
                    webSocketManager.send(JsonConstant.subscribeOrders());
                }
            }
        }

        @Override
        public <T> void onMessage(String url, T t) {
            if ("exchange_rate".equals(url)) {
                // the currency list, and the rate and symbol of the chosen currency ("usd" until one is chosen)
                AppConstant.rateBeans = JsonProvider.gson.fromJson(t.toString(), new TypeToken<List<RateBean>>() {
                }.getType());
                // Stored codes are uppercased to match RateBean names; for example "cny" becomes
                // "CNY", and the default "usd" becomes "USD".
                String currency = SPUtils.getInstance().getString("currency", "usd").toUpperCase();
                // Every matching entry overwrites rate and legalSymbol, so the last match wins.
                // With no match, both keep their previous values.
                for (RateBean rateBean : AppConstant.rateBeans) {
                    if (currency.equals(rateBean.getName())) {
                        SPUtils.getInstance().put("rate", rateBean.getRate());
                        SPUtils.getInstance().put("legalSymbol", rateBean.getSymbol());
                    }
                }
            }
        }

        @Override
        public void onError(ErrorResponse error) {
            // Reads the description before release, because the error object is handed back after
            // this call.
            logSocket(error.getDescription());
            error.release();
        }
    };

    /**
     * Only logs. initSocket removes it straight away for logged-out users, and event codes 32 and
     * 72 remove it later.
     */
    private SocketListener loginSocketListener = new SimpleListener() {
        @Override
        public void onConnectFailed(Throwable e) {
            if (e != null) {
                logSocket("onConnectFailed:" + e.toString());
            } else {
                logSocket("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            logSocket("onDisconnect");
        }

        @Override
        public void onConnected() {
            logSocket("onConnected");
        }

        @Override
        public <T> void onMessage(String url, T t) {

        }

        @Override
        public void onError(ErrorResponse error) {
            logSocket(error.getDescription());
            error.release();
        }
    };

    /**
     * Fetches the version list once, from initData. Each entry is tested against the build channel
     * for an app update and, independently, against the two option package types. Two entries of
     * the matching app type would start two update missions.
     */
    private void checkVersion() {
        LanveTecUtils.getVersionList(new LanveTecStringCallBack(this, false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj r = JsonProvider.parseResult(response);
                if ("0".equals(r.getCode())) {
                    List<TVersionInfo> list = JsonProvider.gson.fromJson(r.getData(), new TypeToken<List<TVersionInfo>>() {
                    }.getType());
                    if (list != null) {
                        for (TVersionInfo info : list) {
                            // Compares versionChannel against the literals, so the field must
                            // never be null.
                            if (versionChannel.equals("global")) {
                                if (info.getAppType().equals("android_pro")) {
                                    checkUpdate(info);
                                }
                            } else if (versionChannel.equals("lanvetec")) {
                                if (info.getAppType().equals("android")) {
                                    checkUpdate(info);
                                }
                            } else if (versionChannel.equals("zhuce")) {
                                if (info.getAppType().equals("android_zhuce")) {
                                    checkUpdate(info);
                                }
                            } else if (versionChannel.equals("adv360")) {
                                if (info.getAppType().equals("android_360")) {
                                    checkUpdate(info);
                                }
                            }
                            // Runs for every channel. option_kline is stored under
                            // updateOptionHtml and option_h5 under updateOptionH5.
                            if (info.getAppType().equals("option_kline")) {
                                downloadOptionPackage(info, "updateOptionHtml");
                            } else if (info.getAppType().equals("option_h5")) {
                                downloadOptionPackage(info, "updateOptionH5");
                            }
                        }
                    }
                } else {
                    // Any non-"0" code is shown through openPage with the generic error title.
                    openPage(r.getCode(), r.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Downloads an option chart package unless prefKey already holds its version, unzips it into
     * the app's Downloads folder and then stores the version under prefKey.
     */
    private void downloadOptionPackage(final TVersionInfo info, final String prefKey) {
        // Skips the download when prefKey already holds this exact version string, so each package
        // is fetched once per version.
        if (info.getVersion().equals(SPUtils.getInstance().getString(prefKey))) {
            return;
        }
        final String dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // Saves the archive into the app's external Downloads folder, named after the key, for
        // example updateOptionHtml.zip.
        OkHttpUtils.get().url(info.getDownloadUrl()).build().execute(new FileCallBack(dir, prefKey + ".zip") {
            @Override
            public void onResponse(File response, int id) {
                try {
                    // The version is stored only after extraction succeeds. A failed unzip leaves
                    // the old value, and the next version check downloads again.
                    ZipUtils.extractZip(response.getAbsolutePath(), dir);
                    SPUtils.getInstance().put(prefKey, info.getVersion());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // Progress is a fraction, so 1.0 marks the finished transfer.
                if (progress == 1.0f) {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a failed download the version is not stored, so the next check retries.
                dismissProgressDialog();
            }
        });
    }

    private void initSocket() {
        // Socket configuration is initialised before the named "main" manager is fetched and used.
        AppConstant.initSocketConfig(MainActivity.this);
        webSocketManager = WebSocketHandler.getWebSocket("main");
        webSocketManager.addListener(mainSocketListener);
        webSocketManager.addListener(loginSocketListener);
        // Subscriptions are sent right away here; mainSocketListener sends them again on each
        // connection.
        webSocketManager.send(JsonConstant.subscribeSnapshotMarket());
        webSocketManager.send(JsonConstant.subscribeCoinPrice());
        webSocketManager.send(JsonConstant.subscribeExchangeRate());
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            webSocketManager.send(JsonConstant.buildLoginMessage(SPUtils.getInstance().getString("access_token")));
            webSocketManager.send(JsonConstant.subscribeOrders());
            // Push registration and the alias from the stored userId happen only for a logged-in
            // user.
            JPushInterface.init(getApplicationContext());
            AppConstant.setPushAlias(SPUtils.getInstance().getString("userId"));
        } else {
            // Logged-out users keep only mainSocketListener; event code 71 adds
            // loginSocketListener back.
            webSocketManager.removeListener(loginSocketListener);
        }
    }

    /**
     * Runs on every onResume. Hawk's SWITCH_STATE becomes true only when the data is exactly "1";
     * "0", any other text or null all give false. Errors are ignored, so the stored value stays as
     * it was.
     */
    private void loadSwitchState() {
        LanveTecUtils.getSwitchState(new LanveTecStringCallBack(this, false) {
            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, response);
                ResultObj r = JsonProvider.parseResult(response);
                if ("0".equals(r.getCode())) {
                    Hawk.put(HawkKey.SWITCH_STATE, TextUtils.equals(r.getData(), "1"));
                } else {
                    openPage(r.getCode(), r.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Pure appearance: the chosen tab gets its selected icon and color_ff9100, every other tab
     * gets its normal icon and font_tab. The status bar is dark for property, my and amm, and
     * light for home, market and trade. The pager is not moved, so callers set the page
     * themselves. An unknown id changes nothing.
     */
    public void selectTab(int id) {
        if (R.id.ll_home == id) {
            setStatusBarDark(false);
            iv_home.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_discovery_selected));
            tv_home.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff9100));
            iv_market.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_selection_normal));
            tv_market.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_trade.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_weike_normal));
            tv_trade.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_property.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_profile_normal));
            tv_property.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_my.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabar_my_nomal));
            tv_my.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_amm.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabar_my_nomal));
            tv_amm.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
        } else if (R.id.ll_market == id) {
            setStatusBarDark(false);
            iv_home.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_discovery_normal));
            tv_home.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_market.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_selection_selected));
            tv_market.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff9100));
            iv_trade.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_weike_normal));
            tv_trade.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_property.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_profile_normal));
            tv_property.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_my.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabar_my_nomal));
            tv_my.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_amm.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabar_my_nomal));
            tv_amm.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
        }else if (R.id.ll_trade == id) {
            setStatusBarDark(false);
            iv_home.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_discovery_normal));
            tv_home.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_market.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_selection_normal));
            tv_market.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_trade.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_weike_sel));
            tv_trade.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff9100));
            iv_property.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_profile_normal));
            tv_property.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_my.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabar_my_nomal));
            tv_my.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_amm.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabar_my_nomal));
            tv_amm.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
        } else if (R.id.ll_property == id) {
            setStatusBarDark(true);
            iv_home.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_discovery_normal));
            tv_home.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_market.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_selection_normal));
            tv_market.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_trade.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_weike_normal));
            tv_trade.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_property.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_profile_selected));
            tv_property.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff9100));
            iv_my.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabar_my_nomal));
            tv_my.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_amm.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabar_my_nomal));
            tv_amm.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
        } else if (R.id.ll_my == id) {
            setStatusBarDark(true);
            iv_home.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_discovery_normal));
            tv_home.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_market.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_selection_normal));
            tv_market.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_trade.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_weike_normal));
            tv_trade.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_property.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_profile_normal));
            tv_property.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_my.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabar_my_selected));
            tv_my.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff9100));
            iv_amm.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabar_my_nomal));
            tv_amm.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
        }else if (R.id.ll_amm == id) {
            setStatusBarDark(true);
            iv_home.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_discovery_normal));
            tv_home.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_market.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_selection_normal));
            tv_market.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_trade.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_weike_normal));
            tv_trade.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_property.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabbar_profile_normal));
            tv_property.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_my.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabar_my_nomal));
            tv_my.setTextColor(ContextCompat.getColor(getContext(), R.color.font_tab));
            iv_amm.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.tabar_my_selected));
            tv_amm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff9100));
        }
    }

    @Override
    protected void initView() {
        // The layout is set before the skin loads and before the content view is looked up for the
        // workaround.
        setContentView(R.layout.activity_main);
        if (!isLightMode) {
            SkinCompatManager.getInstance().loadSkin("night.skin", 0);
        }
        // Needs the content view, so it must follow setContentView.
        AndroidBug54971Workaround.attach(findViewById(android.R.id.content));
    }

    @Override
    protected void initData() {
        // The list is rebuilt on each call, but the null checks add a page only while its field is
        // unset. The 0 to 5 order therefore holds on the first call.
        fragments = new ArrayList<>();
        if (null == homeFragment) {
            homeFragment = new HomeNewFragment();
            fragments.add(homeFragment);
        }
        if (null == marketFragment) {
            marketFragment = new MarketFragment();
            fragments.add(marketFragment);
        }
        if (null == tradeFragment) {
            tradeFragment = new TradeFragment();
            fragments.add(tradeFragment);
        }
        if (null == propertyFragment) {
            propertyFragment = new PropertyFragment();
            fragments.add(propertyFragment);
        }
        if (null == cashGuessFragment) {
            cashGuessFragment = new CashGuessFragment();
            fragments.add(cashGuessFragment);
        }
        fragments.add(new TabAmmOptionsFragment());
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        main_pager.setAdapter(pagerAdapter);
        // With six pages, a limit of 5 keeps every other page alive from any position, so
        // switching tabs never recreates a fragment.
        main_pager.setOffscreenPageLimit(5);
        main_pager.setCurrentItem(0, false);
        selectTab(R.id.ll_home);
        // Loads the shared data, then asks the server for the version list.
        AppConstant.refreshAllData(this);
        checkVersion();

    }

    /**
     * Trade, property and amm need isLogin. Without it the login screen opens and the current tab
     * and page stay as they were.
     */
    @OnClick({R.id.ll_home, R.id.ll_market, R.id.ll_trade, R.id.ll_property, R.id.ll_my, R.id.ll_amm, R.id.iv_option})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_home:
                selectTab(R.id.ll_home);
                AnimatorUtils.playShakeAnimation(iv_home, .8f, 1.0f, 0f, 500L);
                main_pager.setCurrentItem(0, false);
                break;
            case R.id.ll_market:
                selectTab(R.id.ll_market);
                AnimatorUtils.playShakeAnimation(iv_market, .8f, 1.0f, 0f, 500L);
                main_pager.setCurrentItem(1, false);
                break;
            case R.id.ll_trade:
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    selectTab(R.id.ll_trade);
                    AnimatorUtils.playShakeAnimation(iv_trade, .8f, 1.0f, 0f, 500L);
                    main_pager.setCurrentItem(2, false);
                } else {
                    My_Login_Config.launchActivity(MainActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, new Bundle());
                }
                break;
            case R.id.ll_property:
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    selectTab(R.id.ll_property);
                    AnimatorUtils.playShakeAnimation(iv_property, .8f, 1.0f, 0f, 500L);
                    main_pager.setCurrentItem(3, false);
                } else {
                    My_Login_Config.launchActivity(MainActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, new Bundle());
                }
                break;
            case R.id.ll_my:
                selectTab(R.id.ll_my);
                AnimatorUtils.playShakeAnimation(iv_my, .8f, 1.0f, 0f, 500L);
                // The my tab shows page 4, the slot filled by the cash guess fragment.
                main_pager.setCurrentItem(4, false);
                break;
            case R.id.ll_amm:
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    selectTab(R.id.ll_amm);
                    AnimatorUtils.playShakeAnimation(iv_amm, .8f, 1.0f, 0f, 500L);
                    main_pager.setCurrentItem(5, false);
                } else {
                    My_Login_Config.launchActivity(MainActivity.this, Activity_Login_View.class, My_Login_Config.LOGIN, new Bundle());
                }
                break;
            case R.id.iv_option:
                // Confirming in the dialog opens CashLinePorChatActivity; dismissing it changes
                // nothing here.
                CustomDialog.createImageOptionDialog((Context) MainActivity.this, new CustomDialog.DialogImageClick() {
                    @Override
                    public void onConfirm() {
                        startActivity(new Intent(MainActivity.this, CashLinePorChatActivity.class));
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Listens only for the one push action, through LocalBroadcastManager, so only broadcasts sent
     * within this app reach it.
     */
    public void initMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked: any result for request 44 posts event 82 after a 500
        // ms delay.
        if (requestCode == 44) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBusUtil.post(new Event(82));
                }
            }, 500L);
        }
    }

    /**
     * Skips the super call, so nothing, fragment state included, is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //do nothing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMessageReceiver();
        // Clears the first-launch flag once the main screen is created.
        SPUtils.getInstance().put("isFirst", false);
        deviceId = DeviceIdFactory.getInstance(MainActivity.this).getDeviceId();
        // Three parts joined by semicolons: the app version code, AppConstant.PLATFORM, and the
        // system device string built with the "lanvetec" label.
        deviceInfo = AppTools.getVersionCode(MainActivity.this) + ";" + AppConstant.PLATFORM + ";" + SystemInfoUtils.getDeviceInfo(MainActivity.this, "lanvetec");

        channelId = AppConstant.getChannel(MainActivity.this);

        // Sent on every creation of this screen. The callback ignores both the response and any
        // error.
        uploadDeviceInfo(deviceId, deviceInfo, extraInfo, sessionToken, channelId);
        String language = SPUtils.getInstance().getString("language");
        // zh_CN and zh_TW both use the Chinese icon; every other language gets the English one.
        // iv_option must already be bound when this runs.
        if (language.equals("zh_CN")) {
            iv_option.setImageResource(R.mipmap.home_ico_cn);
        } else if (language.equals("zh_TW")) {
            iv_option.setImageResource(R.mipmap.home_ico_cn);
        } else {
            iv_option.setImageResource(R.mipmap.home_ico_en);
        }
        // The socket is opened last, after device info and the icon are set.
        initSocket();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, while the context is still fully valid.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
        if (null != locationUtils) {
            locationUtils.stop();
        }
    }

    /**
     * Builds a toast text of "message : <message>" plus an "extras : <extras>" line when extras
     * are present. Non-empty extras are also posted as event 33, which onEventReceived turns into
     * a notice dialog. Any exception is caught and dropped.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                    String messge = intent.getStringExtra("message");
                    String extras = intent.getStringExtra("extras");
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!JPushUtil.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                        // a price alert: {"data": BitNoticePushBean}
                        EventBusUtil.post(new Event(33, extras));
                    }
                    showToast(showMsg.toString());
                }
            } catch (Exception e) {

            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, repeat count 0, opens the exit confirmation. Confirming
        // finishes this activity and cancelling just closes the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.build().reset().setMessage(getContext().getResources().getString(R.string.out_tip)).setMessagePadding(50)
                    .setNegativeButton(getContext().getResources().getString(R.string.cancel_list), null).setPositiveButton(getContext().getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).show();
        }
        // Returns false for every key and never calls super.
        return false;
    }


    @Override
    protected void onPause() {
        // The static flags mirror visibility: false and background while paused.
        isForeground = false;
        AppConstant.isBackground = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        AppConstant.isBackground = false;
        // The switch state is refreshed on every return to the foreground.
        loadSwitchState();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    private void logSocket(String msg) {
        // Socket logs go out at error level with a fixed tag and the "mainSocket==" prefix.
        Log.e("xxxxxx", "mainSocket==" + msg);
    }

    public void setSkipListener(FragmentSkipInterface skipListener) {
        this.skipListener = skipListener;
    }

    /**
     * Delegates the page change to the registered listener with the pager. An empty id skips
     * switchInstrument, but null is passed on, since "".equals(null) is false.
     */
    public void skipToPage(String instrumentId) {
        if (null != skipListener) {
            skipListener.skipPage(main_pager, instrumentId);
            if (!"".equals(instrumentId)) {
                tradeFragment.switchInstrument(instrumentId);
            }
        }
    }


    public interface FragmentSkipInterface {
        void skipPage(ViewPager mainPager, String instrumentId);
    }

    // Shows queued dialogs one after another: the next one appears when the current one is dismissed
    private void showDialogQueue(Dialog dialog) {
        // A null argument adds nothing and only tries to show the next queued dialog.
        if (null != dialog) {
            dialogQueue.offer(dialog);
        }
        // Only one dialog shows at a time. If A is showing when B arrives, B waits; dismissing A
        // clears currentDialog and polls B.
        if (null == currentDialog) {
            currentDialog = dialogQueue.poll();
            if (null != currentDialog) {
                currentDialog.show();
                // The dismiss listener is attached after show, and it is what drives the queue
                // forward.
                currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        currentDialog = null;
                        showDialogQueue(null);
                    }
                });
            }
        }
    }

    /**
     * Drops the dots and compares the results as integers: for example server "2.1.0" gives 210,
     * local "2.0.5" gives 205, so an update starts. A version with non-numeric parts throws
     * NumberFormatException.
     */
    private void checkUpdate(TVersionInfo info) {
        if (Integer.parseInt(info.getVersion().replace(".", "")) > Integer.parseInt(AppTools.getVersionName(getContext()).replace(".", ""))) {
            //May be a new version
            if (info.getIsUpdate().equals("1")) {//0 非强制更新 1 强制更新
                // Mandatory path: the offer dialog uses the must-update layout, and only the
                // download button gets text.
                updateBuilder = AllenVersionChecker.getInstance()
                        .downloadOnly(UIData.create().setContent(info.getDescribe()).setTitle(getContext().getResources().getString(R.string.update_app)).setDownloadUrl(info.getDownloadUrl()));
                // The newest version code is set to this app's own version code, not to a value
                // from the server.
                updateBuilder.setNewestVersionCode(AppTools.getVersionCode(getContext()));
                updateBuilder.setCustomVersionDialogListener(new CustomVersionDialogListener() {
                    @Override
                    public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                        Dialog dialog = new UpdateDialog(context, R.style.dialog, R.layout.view_update_must_dialog);
                        // Neither outside touches nor back can close the offer, so the user must
                        // act on it.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        TextView txt_title = dialog.findViewById(R.id.txt_title);
                        txt_title.setText(versionBundle.getTitle());// 更新标题
                        TextView txt_msg = dialog.findViewById(R.id.txt_msg);
                        // The server description is rendered as HTML.
                        txt_msg.setText(Html.fromHtml(versionBundle.getContent()));// 更新内容
                        Button btn_download = dialog.findViewById(R.id.versionchecklib_version_dialog_commit);
                        btn_download.setText(getContext().getResources().getString(R.string.update_now));  // 立即更新
                        return dialog;
                    }
                });
                updateBuilder.setCustomDownloadingDialogListener(new CustomDownloadingDialogListener() {
                    @Override
                    public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                        Dialog dialog = new UpdateDialog(context, R.style.dialog, R.layout.view_download_layout);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        return dialog;
                    }

                    @Override
                    public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
                        TextView textView = dialog.findViewById(R.id.tv_progress);
                        ProgressBar pb = dialog.findViewById(R.id.pb);
                        pb.setProgress(progress);
                        textView.setText(getString(R.string.versionchecklib_progress, progress));
                    }
                });
                updateBuilder.setCustomDownloadFailedListener(new CustomDownloadFailedListener() {
                    @Override
                    public Dialog getCustomDownloadFailed(Context context, UIData versionBundle) {
                        Dialog dialog = new UpdateDialog(context, R.style.dialog, R.layout.view_download_fail_layout);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        TextView textView = dialog.findViewById(R.id.tv_title);
                        textView.setText(getContext().getResources().getString(R.string.download_fail));  // 更新失败
                        TextView versionchecklib_failed_dialog_cancel = dialog.findViewById(R.id.versionchecklib_failed_dialog_cancel);
                        versionchecklib_failed_dialog_cancel.setText(getContext().getResources().getString(R.string.cancel_list));  // 取消
                        TextView versionchecklib_failed_dialog_retry = dialog.findViewById(R.id.versionchecklib_failed_dialog_retry);
                        versionchecklib_failed_dialog_retry.setText(getContext().getResources().getString(R.string.retry));  // 重试
                        return dialog;
                    }
                });
                // Starts the check-and-download flow built above.
                updateBuilder.executeMission(getContext());
            } else {
                // Optional path: same setup, but the layout carries a "later" button, which gets
                // the later_tip text.
                updateBuilder = AllenVersionChecker.getInstance()
                        .downloadOnly(UIData.create().setContent(info.getDescribe()).setTitle(getContext().getResources().getString(R.string.update_app)).setDownloadUrl(info.getDownloadUrl()));
                updateBuilder.setNewestVersionCode(AppTools.getVersionCode(getContext()));
                updateBuilder.setCustomVersionDialogListener(new CustomVersionDialogListener() {
                    @Override
                    public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                        Dialog dialog = new UpdateDialog(context, R.style.dialog, R.layout.view_update_dialog);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        TextView txt_title = dialog.findViewById(R.id.txt_title);
                        txt_title.setText(versionBundle.getTitle());// 更新标题
                        TextView txt_msg = dialog.findViewById(R.id.txt_msg);
                        txt_msg.setText(Html.fromHtml(versionBundle.getContent()));// 更新内容
                        Button btnclose = dialog.findViewById(R.id.versionchecklib_version_dialog_cancel);
                        btnclose.setText(getContext().getResources().getString(R.string.later_tip));  // 以后再说
                        Button btn_download = dialog.findViewById(R.id.versionchecklib_version_dialog_commit);
                        btn_download.setText(getContext().getResources().getString(R.string.update_now));  // 立即更新
                        return dialog;
                    }
                });
                updateBuilder.setCustomDownloadingDialogListener(new CustomDownloadingDialogListener() {
                    @Override
                    public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                        Dialog dialog = new UpdateDialog(context, R.style.dialog, R.layout.view_download_layout);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        return dialog;
                    }

                    @Override
                    public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
                        TextView textView = dialog.findViewById(R.id.tv_progress);
                        ProgressBar pb = dialog.findViewById(R.id.pb);
                        pb.setProgress(progress);
                        textView.setText(getString(R.string.versionchecklib_progress, progress));
                    }
                });
                updateBuilder.setCustomDownloadFailedListener(new CustomDownloadFailedListener() {
                    @Override
                    public Dialog getCustomDownloadFailed(Context context, UIData versionBundle) {
                        Dialog dialog = new UpdateDialog(context, R.style.dialog, R.layout.view_download_fail_layout);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        TextView textView = dialog.findViewById(R.id.tv_title);
                        textView.setText(getContext().getResources().getString(R.string.download_fail));  // 更新失败
                        TextView versionchecklib_failed_dialog_cancel = dialog.findViewById(R.id.versionchecklib_failed_dialog_cancel);
                        versionchecklib_failed_dialog_cancel.setText(getContext().getResources().getString(R.string.cancel_list));  // 取消
                        TextView versionchecklib_failed_dialog_retry = dialog.findViewById(R.id.versionchecklib_failed_dialog_retry);
                        versionchecklib_failed_dialog_retry.setText(getContext().getResources().getString(R.string.retry));  // 重试
                        return dialog;
                    }
                });
                updateBuilder.executeMission(getContext());
            }
        }
    }

    /**
     * Fire-and-forget: the response and errors are both ignored, so nothing here depends on the
     * upload.
     */
    private void uploadDeviceInfo(String did, String dtp, String dext, String dtk, String dch) {
        LanveTecUtils.uploadDeviceInfo(did, dtp, dext, dtk, dch, new LanveTecStringCallBack(this, false) {
            @Override
            public void onResponse(String response, int id) {
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
            }
        });
    }

    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        // Codes act on the pager, the socket listeners and the dialog queue.
        switch (event.getCode()) {
            case 0:
                // logged in: the coins of each account (arrWallet ... arrAmm) are the new user's
                AppConstant.refreshAllData(this);
                break;
            // Back to home on page 0 and drops loginSocketListener. webSocketManager must already
            // be set.
            case 32:
                selectTab(R.id.ll_home);
                webSocketManager.removeListener(loginSocketListener);
                main_pager.setCurrentItem(0, false);
                break;
            case 71:
                // re-register the socket listeners and resend the subscriptions
                if (null != webSocketManager) {
                    webSocketManager.addListener(mainSocketListener);
                    webSocketManager.addListener(loginSocketListener);
                    webSocketManager.send(JsonConstant.subscribeSnapshotMarket());
                    webSocketManager.send(JsonConstant.subscribeCoinPrice());
                    webSocketManager.send(JsonConstant.subscribeExchangeRate());
                    if (SPUtils.getInstance().getBoolean("isLogin")) {
                        webSocketManager.send(JsonConstant.buildLoginMessage(SPUtils.getInstance().getString("access_token")));
                        webSocketManager.send(JsonConstant.subscribeOrders());
                    }
                }
                break;
            // Detaches both listeners but keeps the manager itself. Code 71 restores them.
            case 72:
                this.webSocketManager.removeListener(mainSocketListener);
                this.webSocketManager.removeListener(loginSocketListener);
                break;
            // Opens the amm page directly, with no isLogin check, unlike the tab click.
            case 88:
                selectTab(R.id.ll_amm);
                AnimatorUtils.playShakeAnimation(iv_amm, .8f, 1.0f, 0f, 500L);
                main_pager.setCurrentItem(5, false);
                break;
            // Highlights home and shakes its icon, then moves to page 2 and highlights trade. The
            // visible result is the trade tab, with the shake on the home icon.
            case 21:
                selectTab(R.id.ll_home);
                AnimatorUtils.playShakeAnimation(iv_home, .8f, 1.0f, 0f, 500L);
                main_pager.setCurrentItem(2, false);
                selectTab(R.id.ll_trade);
                break;
            // Expects the push extras JSON: the data field becomes a BitNoticePushBean shown in a
            // notice dialog on the current top activity. With no current activity, nothing is
            // shown.
            case 33:
                String pushData = event.getData().toString();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(pushData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String retData = obj.optString("data");
                Activity activity = AppActivityManager.getInstance().currentActivity();

                BitNoticePushBean noticeBean = JsonProvider.fromJson(retData, BitNoticePushBean.class);
                if (activity != null) {
                    // Confirming opens the kline screen for the id the dialog returns; cancelling
                    // does nothing.
                    final Dialog dialog = CustomDialog.createNoticeDialog(activity, noticeBean, new CustomDialog.DialogBitNoticeClick() {
                        @Override
                        public void onConfirm(String id) {
                            startActivity(new Intent(getContext(), NewKlineActivity.class).putExtra("instrumentid", id));
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // Queued so several alerts arriving together appear one after another instead
                    // of stacking.
                    showDialogQueue(dialog);
                }
                break;
            // The event data, as text, is the instrument id passed to the kline screen.
            case 34:
                String btData = event.getData().toString();
                Intent pushActivity = new Intent(getContext(), NewKlineActivity.class).putExtra("instrumentid", btData);
                startActivity(pushActivity);
                break;
            default:
                break;
        }
    }

}
