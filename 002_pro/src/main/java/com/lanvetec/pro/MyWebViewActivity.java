package com.lanvetec.pro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.lanvetec.pro.provider.bean.BaseEventBean;
import com.lanvetec.pro.provider.bean.ContractHistoryBeans;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.networkutils.NetworkMonitor;
import com.lanvetec.pro.provider.networkutils.NetworkType;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.ImageUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.ShareUtils;
import com.lanvetec.pro.views.CustomDialog;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Adds itself to CApplication.pendingFinishActivities in onCreate and turns on event bus delivery
 * through isEventBusEnabled.
 */
public class MyWebViewActivity extends BaseActivity {

    @BindView(R.id.wv)
    WebView wv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Set from the "path" extra in initData; a missing extra becomes "", so the later contains
     * checks and loadUrl never get null from here.
     */
    private String pagePath = "";
    private String pageTitle = "";
    /**
     * Never reassigned in this class and passed through Integer.parseInt for the transfer screens,
     * so it must stay a decimal integer string.
     */
    private String coinId = "3";
    /**
     * userLanguage and webLanguage both hold localeToLanguageCode of the stored "language"
     * setting. userLanguage goes to getUserInfo and webLanguage to pushCurrencyInfo;
     * languageSetting also picks the language of the help article URL.
     */
    private String userLanguage, webLanguage, languageSetting;

    @Override
    protected void initView() {
        // Every id bound in MyWebViewActivity_ViewBinding must exist in this layout, or the
        // binding throws.
        setContentView(R.layout.web_view_refresh);
    }

    /**
     * Called from page script through the "android" bridge, off the UI thread. It builds {"token",
     * "language"} and hands the JSON text to the page's getUserInfoCallBack, posting the call to
     * the WebView's thread.
     */
    @JavascriptInterface
    public void getUserInfo() {
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("token", SPUtils.getInstance().getString("access_token"));
            userInfo.put("language", userLanguage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // JSONObject.toString gives at least "{}", so in practice only the wv null check can stop
        // the post.
        if (!"".equals(userInfo.toString()) && wv != null) {
            wv.post(() -> {
                // The URL is checked when the posted task runs, not when the request came in, so a
                // page that has since left the base URL gets nothing.
                if (!isAppPage(wv.getUrl())) {
                    return;
                }
                // The JSON text is embedded inside a single-quoted script string, so the page
                // receives a string to parse; the empty callback drops the result.
                wv.evaluateJavascript("javascript:getUserInfoCallBack('" + userInfo.toString() + "')", s -> {

                });
            });
        }
    }

    /**
     * True when url is the base itself or the base followed by "/", "?" or "#". With base "B", the
     * URLs "B", "B/x", "B?q" and "B#h" match, but "Bx" does not. A base that already ends in "/"
     * is used as its own prefix. A null url or empty base gives false.
     */
    private boolean isAppPage(String url) {
        String base = AppConstant.getWebBaseUrl(self);
        if (url == null || TextUtils.isEmpty(base)) {
            return false;
        }
        String prefix = base.endsWith("/") ? base : base + "/";
        return url.equals(base) || url.startsWith(prefix) || url.startsWith(base + "?") || url.startsWith(base + "#");
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        AndroidBug54971Workaround.attach(findViewById(android.R.id.content));

        languageSetting = SPUtils.getInstance().getString("language");
        userLanguage = AppConstant.localeToLanguageCode(languageSetting);
        webLanguage = AppConstant.localeToLanguageCode(languageSetting);


        Intent param = getIntent();

        // A missing extra becomes "", so pageTitle and pagePath are never null.
        pagePath = param.getStringExtra("path") == null ? "" : param.getStringExtra("path");
        pageTitle = param.getStringExtra("title") == null ? "" : param.getStringExtra("title");
        tv_title.setText(pageTitle);

        // With no title, the title row is hidden and ll_empty is shown in its place.
        if ("".equals(pageTitle)) {
            ll_title.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_title.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
        }
        tv_title.setSelected(true);

        //返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            // The back arrow steps back in web history, except that a current URL containing
            // "quantFund/list" closes the screen even when history exists. With no history it also
            // closes.
            @Override
            public void onClick(View view) {
                if (wv != null) {
                    String url = wv.getUrl();
                    if (wv.canGoBack()) {
                        if (url.contains("quantFund/list")) {
                            MyWebViewActivity.this.finish();
                        } else {
                            wv.goBack();
                        }
                    } else {
                        MyWebViewActivity.this.finish();
                    }
                }
            }
        });

        // Pull-to-refresh does not reload the page. It only sends the token and currency payload
        // again, then ends the refresh animation at once.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (wv != null) {
                    pushCurrencyInfo();
                }

                refreshlayout.finishRefresh();
            }

        });

        // The cache is cleared only when the title is exactly "ETF", before settings are applied
        // and the URL is loaded.
        if (pageTitle.equals("ETF")) {
            //清除webview缓存
            wv.clearCache(true);
        }
        final WebSettings settings = wv.getSettings();
        // JavaScript must be on for the "android" bridge and the injected calls to work; wide
        // viewport with overview mode scales the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        settings.setAllowFileAccessFromFileURLs(true); //允许通过file url加载的Javascript访问其他本地文件
        settings.setAllowUniversalAccessFromFileURLs(true); //允许通过file url加载的Javascript访问任意来源

        // Makes this activity's @JavascriptInterface methods callable from page script as
        // window.android.
        wv.addJavascriptInterface(this, "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the app's debuggable flag; the API check is there because
            // this static method appeared in KitKat.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        wv.loadUrl(pagePath);
        // When the path contains the messenger link prefix checked here, no custom client is set,
        // so that page gets neither payload pushes nor link routing.
        if (!pagePath.contains("https://t.me/")) {
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Runs on every finished load; isAppPage inside pushCurrencyInfo keeps foreign
                    // pages from receiving the tokens.
                    pushCurrencyInfo();

                }

                // Runs off the UI thread. Any request whose URL contains the charting host string
                // gets a made-up response with MIME "text", whose body is the text of base +
                // "/index.html#/contract". Every other request goes to default loading.
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Nullable
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    if (request != null && request.getUrl() != null && request.getUrl().toString().contains("https://www.tradingview.com")) {
                        String testResponse = AppConstant.getWebBaseUrl(self) + "/" + "index.html#/contract";
                        return new WebResourceResponse("text", "utf-8", new ByteArrayInputStream(testResponse.getBytes()));
                    }
                    return super.shouldInterceptRequest(view, request);
                }

                // Checks run top to bottom with contains, so the first match wins. Returning false
                // lets the WebView load the URL itself, and true means it was handled here. Any
                // URL that matches nothing is loaded into this same view, so navigation stays
                // inside this activity.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.contains("https://www.tradingview.com")) {
                        return false;
                    }
                    // Opens the all-orders screen and keeps this page open; "etffinish" below does
                    // the same and then closes this screen.
                    if (url.contains("lanvetec://etforderrecords")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "webView");
                        My_Login_Config.launchActivity(MyWebViewActivity.this, Activity_Person_View.class, My_Login_Config.ORDERS_ALL, bundle);
                        return true;
                    }
                    if (url.contains("lanvetec://etffinish")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "webView");
                        My_Login_Config.launchActivity(MyWebViewActivity.this, Activity_Person_View.class, My_Login_Config.ORDERS_ALL, bundle);
                        finish();
                        return true;
                    }
                    // Opens the dual order detail screen with "type" and a "coinType" taken from
                    // the first three characters of the URL.
                    if (url.contains("lanvetec://financeOrderRecords")) {
                        String coinType = url.substring(0, 3);

                        Bundle bundle = new Bundle();
                        bundle.putString("type", "webView");
                        bundle.putString("coinType", coinType);
                        My_Property_Config.startFragmentActivity(MyWebViewActivity.this, Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_DUALORDER_DETAIL, bundle);
                        return true;
                    }
                    if (url.contains("lanvetec://tologin")) {
                        // Hands the stored refresh token to the login flow.
                        AppConstant.toLogin(MyWebViewActivity.this, SPUtils.getInstance().getString("refresh_token"));
                        return true;
                    }
                    if (url.contains("lanvetec://contract_href")) {
                        // Builds the help article URL in the web language mapped from the setting
                        // and opens it in a new instance of this activity. Its non-empty title
                        // makes that instance show the title row.
                        String url_contract = "https://support.exchange.example/hc/" + AppConstant.localeToWebLanguage(languageSetting) + "/articles/360061860033";
                        openWebPage(url_contract
                                , getResources().getString(R.string.contract_info));
                        return true;
                    }
                    // Opens the transfer screen for coinId; "gototransfer" below does the same
                    // with a different "from" value.
                    if (url.contains("lanvetec://financeRecharge")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("coinId", Integer.parseInt(coinId));
                        bundle.putString("from", "dual_right");
                        My_Property_Config.startFragmentActivity(MyWebViewActivity.this, Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, bundle);
                        return true;

                    }
                    if (url.contains("lanvetec://financeTrade")) {
                        // Posts event 21 with a "buy" bean built from "4", then brings up
                        // MainActivity.
                        BaseEventBean baseEventBean = new BaseEventBean(String.valueOf(4));
                        baseEventBean.setType("buy");
                        EventBusUtil.post(new Event(21, baseEventBean));
                        startActivity(new Intent(MyWebViewActivity.this, MainActivity.class));
                        return true;
                    }

                    if (url.contains("lanvetec://backtoapp")) {
                        MyWebViewActivity.this.finish();
                        return true;
                    }
                    //跳转历史记录
                    if (url.contains("lanvetec://historyrecords")) {
                        Bundle bundle = new Bundle();
                        My_Property_Config.startFragmentActivity(MyWebViewActivity.this, Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_SUBSCRIBE_REALTIME_HISTORY, bundle);
                        return true;
                    }
                    //跳转到划转页面
                    if (url.contains("lanvetec://gototransfer")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("coinId", Integer.parseInt(coinId));
                        bundle.putString("from", "contract_right");
                        My_Property_Config.startFragmentActivity(MyWebViewActivity.this, Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, bundle);
                        return true;
                    }
                    // Static chart library files are left to the WebView's own loading.
                    if (url.contains("charting_library/static")) {
                        return false;
                    }
                    // Fallback: every unmatched URL is loaded into this WebView.
                    view.loadUrl(url);
                    return true;
                }
            });
        }


        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Hidden at 100 and shown with the current value below that; progressBar is
                // null-checked because unbind clears it.
                if (progress == 100) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                } else if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }
        });
        wv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch-down at the very top, the page is scrolled 1 pixel down, so scrollY is
                // never 0 when a gesture starts. Returning false still lets the WebView handle the
                // touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN && wv.getScrollY() <= 0) {
                    wv.scrollTo(0, 1);
                }
                return false;
            }
        });
    }

    /**
     * Sends {"token":{access_token, refresh_token}, "curRate":{name, rate, symbol}, "language",
     * "contractId":"100"} to the page's callJsFunction as a single-quoted JSON string. The call is
     * posted and made only while isAppPage accepts the current URL. It is called from
     * onPageFinished and from pull-to-refresh.
     */
    public void pushCurrencyInfo() {
        //发送用户信息
        JsonObject object = new JsonObject();
        object.addProperty("access_token", SPUtils.getInstance().getString("access_token"));
        object.addProperty("refresh_token", SPUtils.getInstance().getString("refresh_token"));

        //发送币种和汇率
        JsonObject mCurrency = new JsonObject();
        // The stored currency code is upper-cased, for example "usd" becomes "USD".
        mCurrency.addProperty("name", SPUtils.getInstance().getString("currency").toUpperCase());
        mCurrency.addProperty("rate", SPUtils.getInstance().getString("rate"));
        mCurrency.addProperty("symbol", SPUtils.getInstance().getString("legalSymbol"));

        JsonObject params = new JsonObject();
        params.add("token", object);
        params.add("curRate", mCurrency);
        params.addProperty("language", webLanguage);
        params.addProperty("contractId", "100");

        // Gson's toString is never empty, so only the wv check can stop the post.
        if (!"".equals(params.toString()) && wv != null) {
            wv.post(() -> {
                if (!isAppPage(wv.getUrl())) {
                    return;
                }
                wv.evaluateJavascript("javascript:callJsFunction('" + params.toString() + "')", s -> {

                });
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered only after super.onCreate has run.
        CApplication.pendingFinishActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key steps back through web history when it can. Otherwise it finishes
        // and still passes the key to super. Unlike the back arrow, it has no "quantFund/list"
        // exception.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads the current page when NetworkMonitor reports a connection; a disconnect does
     * nothing.
     */
    @NetworkMonitor(type = NetworkType.CONNECTED)
    public void onNetworkConnect(@NonNull NetworkType type) {
        if (wv != null) {
            wv.reload();
        }
    }

    @NetworkMonitor(type = NetworkType.DISCONNECTED)
    public void onNetworkDisconnected() {

    }

    /**
     * Parses the page's JSON into ContractHistoryBeans and posts it as event 49, which
     * onEventReceived turns into the share dialog. An empty or null string is ignored.
     */
    @android.webkit.JavascriptInterface
    public void sendOrderInfo(String s) {
        Log.e("12345678", "s===" + s);
        if (!TextUtils.isEmpty(s)) {
            ContractHistoryBeans contractHistoryBeans = JsonProvider.fromJson(s, ContractHistoryBeans.class);
            EventBusUtil.post(new Event(49, contractHistoryBeans));
        }
    }

    /**
     * "show" turns pull-to-refresh off, and any other non-empty value turns it on. Null or empty
     * leaves it as it is. The change is posted because bridge calls arrive off the UI thread.
     */
    @android.webkit.JavascriptInterface
    public void sendPopFlag(String showType) {
        Log.e("12345678", "showType===" + showType);
        if (wv != null) {
            wv.post(new Runnable() {
                @Override
                public void run() {
                    if (showType != null && !TextUtils.isEmpty(showType)) {
                        if (showType.equals("show")) {
                            refreshLayout.setEnableRefresh(false);
                        } else {
                            refreshLayout.setEnableRefresh(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * A non-empty name replaces the title, while null or empty restores the title from the
     * launching intent. It is posted to the UI thread like the other bridge methods.
     */
    @android.webkit.JavascriptInterface
    public void sendProductName(String productName) {
        Log.e("12345678", "s===" + productName);
        if (wv != null) {
            wv.post(new Runnable() {
                @Override
                public void run() {
                    if (productName != null && !TextUtils.isEmpty(productName)) {
                        tv_title.setText(productName);
                    } else {
                        tv_title.setText(pageTitle);
                    }
                }
            });
        }
    }


    /**
     * Starts a fresh instance of this activity with the "path" and "title" extras that initData
     * reads.
     */
    private void openWebPage(String url, String title) {
        Intent intent = new Intent(this, MyWebViewActivity.class);
        intent.putExtra("path", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Code 49 expects ContractHistoryBeans data, as sendOrderInfo posts, and any other type fails
     * the cast. Codes 0, 50 and 54 reload the page, and other codes get only the base handling.
     */
    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        int id = event.getCode();
        switch (id) {
            case 49:
                ContractHistoryBeans contractHistoryBeans = (ContractHistoryBeans) event.getData();
                showShareDialog(contractHistoryBeans);
                break;
            case 0:
            case 50:
            case 54:
                if (wv != null) {
                    wv.reload();
                }
                break;
        }
    }


    /**
     * Each share target first checks that its app is installed by package name and shows share_tip
     * if it is not. Share results map to success, fail or cancel toasts. Only saving checks the
     * bitmap for null.
     */
    private void showShareDialog(ContractHistoryBeans contractHistoryBeans) {
        CustomDialog.showShareContractDialog(MyWebViewActivity.this, contractHistoryBeans, new CustomDialog.OnShareContractListener() {
            @Override
            public void onWechatShare(Bitmap bitmap) {
                if (AppConstant.isAppInstalled(MyWebViewActivity.this, "com.tencent.mm")) {
                    ShareUtils.shareImageToWechat(bitmap, new PlatformActionListener() {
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
            public void onFriendCircleShare(Bitmap bitmap) {
                if (AppConstant.isAppInstalled(MyWebViewActivity.this, "com.tencent.mm")) {
                    ShareUtils.shareImageToMoments(bitmap, new PlatformActionListener() {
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
            public void onTelegramShare(Bitmap bitmap) {
                if (AppConstant.isAppInstalled(MyWebViewActivity.this, "org.telegram.messenger")) {
                    ShareUtils.shareImageToTelegram(bitmap, new PlatformActionListener() {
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
            public void onKakaoShare(Bitmap bitmap) {
                if (AppConstant.isAppInstalled(MyWebViewActivity.this, "com.kakao.talk")) {
                    ShareUtils.shareImageToKakao(bitmap, new PlatformActionListener() {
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
            public void onSaveShare(Bitmap bitmap) {
                if (bitmap != null) {
                    ImageUtils.saveBitmap(MyWebViewActivity.this, bitmap);
                }
            }

        });
    }


    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

}
