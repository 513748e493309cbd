/*
 * Hosts a web page in a WebView inside a pull-to-refresh layout and links it to native screens.
 * initData reads path, title and type from the launching Intent, sets up the WebView, exposes this
 * activity to page scripts as "android", and loads the path. Custom URL schemes caught in
 * shouldOverrideUrlLoading open native screens instead of loading. A page calling getShareData has
 * its JSON posted as event 49, which onEventReceived turns into a profit share dialog built from
 * the views found in bindViews. getUserInfo sends the stored token and language back to the page
 * through getUserInfoCallBack.
 */
package com.lanvetec.pro;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.CApplication;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.ImageUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.ShareUtils;
import com.lanvetec.pro.trade.Activity_Market_View;
import com.lanvetec.pro.trade.My_Market_Config;
import com.lanvetec.pro.views.CustomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

import org.json.JSONObject;

public class MyWebH5Activity extends BaseActivity {
    /**
     * Page URL from the "path" extra, or empty when the extra is absent; initData loads it as it
     * is.
     */
    private String path = "";
    private String title = "";

    @BindView(R.id.wv)
    WebView wv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * These views are looked up by hand in bindViews rather than through BindView;
     * showProfitDialog fills them and captures scrollView as the share image.
     */
    private ScrollView scrollView;
    private TextView profitOneView;
    private TextView profitTwoView;
    private TextView typeNameView;
    private TextView contractNameView;
    private TextView totalView;
    private TextView incomeView;
    private TextView discountMainView;
    /**
     * Kept so that a profit event arriving while this dialog is still visible is ignored instead
     * of stacking a second dialog.
     */
    private Dialog shareDialog;
    /**
     * Counts the dialogs actually shown; taken modulo 5 to pick one of five message texts, and
     * also passed to the dialog itself.
     */
    private int profitIndex = 0;
    private String language;
    /**
     * Value of the "type" extra, or empty; its only use is choosing which chart screen the
     * horizontal scheme opens.
     */
    private String type;
    /**
     * Read once, when the activity is constructed, from the stored "isDark" preference (false if
     * unset), and returned by isTransparentStatusBar.
     */
    private boolean lightMode = SPUtils.getInstance().getBoolean("isDark", false);

    /**
     * findViewById returns null until a content view holding these ids is set, so this must run
     * after the layout from initView is in place.
     */
    private void bindViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        profitOneView = (TextView) findViewById(R.id.tv_profit_one);
        profitTwoView = (TextView) findViewById(R.id.tv_profit_two);
        typeNameView = (TextView) findViewById(R.id.tv_type_name);
        contractNameView = (TextView) findViewById(R.id.tv_name);
        totalView = (TextView) findViewById(R.id.tv_total);
        incomeView = (TextView) findViewById(R.id.tv_income);
        discountMainView = (TextView) findViewById(R.id.tv_disc_main);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.web_view_refresh);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        // 键盘遮挡输入框处理
        AndroidBug54971Workaround.attach(findViewById(android.R.id.content));
        // The stored locale value is normalized through AppConstant before getUserInfo sends it to
        // the page.
        language = SPUtils.getInstance().getString("language");
        language = AppConstant.localeToLanguageCode(language);
        Intent intent = getIntent();
        // Missing extras become empty strings, so the later equals checks on type and the loadUrl
        // call never receive null.
        path = intent.getStringExtra("path") == null ? "" : intent.getStringExtra("path");
        title = intent.getStringExtra("title") == null ? "" : intent.getStringExtra("title");
        type = intent.getStringExtra("type") == null ? "" : intent.getStringExtra("type");
        tv_title.setText(title);
        tv_title.setSelected(true);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh spinner is closed at once rather than when the reload finishes; load
                // progress is shown by progressBar through onProgressChanged instead.
                wv.reload();
                refreshlayout.finishRefresh();
            }
        });

        WebSettings wsetting = wv.getSettings();
        wsetting.setJavaScriptEnabled(true);
        wsetting.setDomStorageEnabled(true);
        wsetting.setUseWideViewPort(true);
        wsetting.setLoadWithOverviewMode(true);
        wsetting.setAllowContentAccess(true);
        wsetting.setAllowFileAccessFromFileURLs(true);
        wsetting.setAllowUniversalAccessFromFileURLs(true);
        // The two JavascriptInterface methods below, getUserInfo and getShareData, become callable
        // from page scripts as window.android.
        wv.addJavascriptInterface(this, "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of WebView content is on only for debuggable builds; the call
            // exists from KitKat onward, hence the version check.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        Log.e("LanveTec", "path==" + path);
        wv.loadUrl(path);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // One bundle serves all branches; the order and login branches pass it empty.
                Bundle bundle = new Bundle();
                if (url.contains("lanvetec://")) {
                    bundle.putString("type", "webView");
                    My_Login_Config.launchActivity(MyWebH5Activity.this, Activity_Person_View.class, My_Login_Config.ORDERS_ALL, bundle);
                    return true;
                } else if (url.contains("bitofferoption://")) {
                    // The two property branches both pass a coinId and a "from" tag, and differ
                    // only in those values and the screen mode requested.
                    bundle.putInt("coinId", Integer.parseInt("3"));
                    bundle.putString("from", "cash_right");
                    My_Property_Config.startFragmentActivity(MyWebH5Activity.this, Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, bundle);
                    return true;
                } else if (url.contains("bitofferpractice://")) {
                    bundle.putInt("coinId", Integer.parseInt("10000"));
                    bundle.putString("from", "experience");
                    My_Property_Config.startFragmentActivity(MyWebH5Activity.this, Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_TRANSFER_EXCHANGE, bundle);
                    return true;
                } else if (url.contains("bitofferorder://")) {
                    My_Market_Config.startActivityWithType(MyWebH5Activity.this, Activity_Market_View.class, 4, bundle);
                    return true;
                } else if (url.contains("bitofferlogin://")) {
                    My_Login_Config.launchActivity(MyWebH5Activity.this, Activity_Person_View.class, My_Login_Config.LOGIN, bundle);
                    return true;
                } else if (url.contains("bitofferhorizontal://")) {
                    // For "1", "2" or "3" the matching chart screen opens; for any other value,
                    // such as an empty extra, nothing opens but this page still closes.
                    if (type.equals("1")) {
                        startActivity(new Intent(MyWebH5Activity.this, CashLineChatActivity.class));
                    } else if (type.equals("2")) {
                        startActivity(new Intent(MyWebH5Activity.this, CashLineGuessChatActivity.class));
                    } else if (type.equals("3")) {
                        startActivity(new Intent(MyWebH5Activity.this, CashLineGuessTwoChatActivity.class));
                    }
                    finish();
                    return true;
                }
                // Reached only when no scheme matched; loading here and returning true keeps the
                // navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it and sets the percentage, so a
                // later reload or refresh makes it reappear.
                if (newProgress == 100) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }

                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected boolean isTransparentStatusBar() {
        // Returns the preference read into lightMode at construction, so a change to it applies
        // only to activities created afterwards.
        return lightMode;
    }

    @Override
    protected void onCreate(final Bundle b) {
        super.onCreate(b);
        // Registers this activity in a collection shared at application level.
        CApplication.pendingFinishActivities.add(this);
        bindViews();
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Opting in lets onEventReceived get events such as code 49, which getShareData posts.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onEventReceived(final Event event) {
        super.onEventReceived(event);
        switch (event.getCode()) {
            // Code 49 carries the CashHistoryBeans parsed in getShareData; the cast throws
            // ClassCastException if any other sender posts 49 with different data.
            case 49:
                CashHistoryBeans beans = (CashHistoryBeans) event.getData();
                showProfitDialog(beans);
                break;
            // Codes 0 and 50 both only reload the current page; every other code is ignored.
            case 0:
            case 50:
                if (wv != null) {
                    wv.reload();
                }
                break;
        }
    }

    /**
     * Fills the result views from beans, captures the scroll view as a bitmap, and shows a share
     * dialog whose buttons send or save that bitmap. The profit amount is formatted to scale 4 for
     * both the headline, with a leading "+", and the income field.
     */
    private void showProfitDialog(CashHistoryBeans beans) {
        String deliveryPnl = beans.getDeliveryPnl();
        profitOneView.setText("+" + BigDecimalUtil.formatStringScale(deliveryPnl, 4));
        // The coin name comes from the "bit" preferences keyed by coin id; it is shown only when
        // the id is not "10000", which shows (USDT) instead.
        String coinName = SPUtils.getInstance("bit").getString(beans.getCoinId());
        if (beans.getCoinId().equals("10000")) {
            profitTwoView.setText("(USDT)");
        } else {
            profitTwoView.setText("(" + coinName + ")");
        }
        String productId = beans.getProductId();
        // Product ids "2" and "3" get the guess_agree label; any other id, including an unexpected
        // one, gets guess_king.
        if (productId.equals("2") || productId.equals("3")) {
            typeNameView.setText(getResources().getString(R.string.guess_agree));
        } else {
            typeNameView.setText(getResources().getString(R.string.guess_king));
        }
        contractNameView.setText(beans.getContractSymbol());
        totalView.setText(beans.getOrderAmt());
        incomeView.setText(BigDecimalUtil.formatStringScale(deliveryPnl, 4));
        // profitIndex cycles the message through five strings: the first dialog (index 0) uses
        // profit_one, the sixth (index 5) wraps back to profit_one, and the eighth (index 7) uses
        // profit_three.
        if (profitIndex % 5 == 0) {
            discountMainView.setText(getResources().getString(R.string.profit_one));
        } else if (profitIndex % 5 == 1) {
            discountMainView.setText(getResources().getString(R.string.profit_two));
        } else if (profitIndex % 5 == 2) {
            discountMainView.setText(getResources().getString(R.string.profit_three));
        } else if (profitIndex % 5 == 3) {
            discountMainView.setText(getResources().getString(R.string.profit_four));
        } else if (profitIndex % 5 == 4) {
            discountMainView.setText(getResources().getString(R.string.profit_five));
        }

        Bitmap bitmap = null;
        try {
            // Any capture failure, including an Error such as out-of-memory, is caught so the
            // dialog can still open; the bitmap then stays null and onSave skips saving.
            bitmap = ImageUtils.captureScrollView(scrollView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Returning while a dialog is showing also skips the profitIndex increment, so ignored
        // events do not advance the message cycle.
        if (shareDialog != null && shareDialog.isShowing()) {
            return;
        }
        // Effectively final copy so the anonymous listeners below can capture the bitmap.
        Bitmap shareBitmap = bitmap;
        shareDialog = CustomDialog.createCashShareDialog(this, beans, profitIndex, new CustomDialog.OnShareClickListener() {
            @Override
            public void onTelegram() {
                // Sharing proceeds only if this messaging app's package is installed; otherwise
                // share_tip is shown. The share result is reported by toasts in the listener.
                if (AppConstant.isAppInstalled(MyWebH5Activity.this, "org.telegram.messenger")) {
                    ShareUtils.shareImageToTelegram(shareBitmap, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            showToast(R.string.success);
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            showToast(R.string.share_fail);
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            showToast(R.string.share_cancel);
                        }
                    });
                } else {
                    showToast(R.string.share_tip);
                }
            }

            @Override
            public void onWechat() {
                // The chat option and onFriendCircle check the same package and differ only in
                // which ShareUtils method they call.
                if (AppConstant.isAppInstalled(MyWebH5Activity.this, "com.tencent.mm")) {
                    ShareUtils.shareImageToWechat(shareBitmap, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            showToast(R.string.success);
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            showToast(R.string.share_fail);
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            showToast(R.string.share_cancel);
                        }
                    });
                } else {
                    showToast(R.string.share_tip);
                }
            }

            @Override
            public void onFriendCircle() {
                if (AppConstant.isAppInstalled(MyWebH5Activity.this, "com.tencent.mm")) {
                    ShareUtils.shareImageToMoments(shareBitmap, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            showToast(R.string.success);
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            showToast(R.string.share_fail);
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            showToast(R.string.share_cancel);
                        }
                    });
                } else {
                    showToast(R.string.share_tip);
                }
            }

            @Override
            public void onKakao() {

            }

            @Override
            public void onSave() {
                // A null bitmap means the capture failed, so there is nothing to save.
                if (shareBitmap != null) {
                    ImageUtils.saveBitmap(MyWebH5Activity.this, shareBitmap);
                }
            }
        });
        shareDialog.show();
        // Incremented only after the dialog is shown, so the next dialog gets the next of the five
        // messages.
        profitIndex++;
    }

    /**
     * Called from page script on the JavaScript bridge thread; collects the stored access token
     * and language and hands the JSON back to the page.
     */
    @JavascriptInterface
    public void getUserInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", SPUtils.getInstance().getString("access_token"));
            json.put("language", language);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!"".equals(json.toString()) && wv != null) {  // 把token和语言回传给页面
            final JSONObject finalJson = json;
            // WebView methods such as getUrl and evaluateJavascript must run on the UI thread, so
            // the work is posted rather than run on the bridge thread.
            wv.post(new Runnable() {
                @Override
                public void run() {
                    // only a page of the exchange's own web host gets the token
                    if (wv.getUrl() == null || !wv.getUrl().startsWith(AppConstant.getWebBaseUrl(MyWebH5Activity.this) + "/")) {
                        return;
                    }
                    // The JSON text is wrapped in single quotes, so the page receives one string
                    // argument and must parse it itself; the value the script returns is not used.
                    wv.evaluateJavascript("javascript:getUserInfoCallBack('" + finalJson.toString() + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Page script passes the order result as JSON; it is parsed into CashHistoryBeans and posted
     * as event 49, so showProfitDialog is reached through onEventReceived rather than called from
     * the bridge thread.
     */
    @JavascriptInterface
    public void getShareData(String data) {
        if (wv != null) {
            Log.e("LanveTec", "js回传===" + data);
            CashHistoryBeans beans = JsonProvider.fromJson(data, CashHistoryBeans.class);
            EventBusUtil.post(new Event(49, beans));
        }
    }
}
