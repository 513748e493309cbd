package com.lanvetec.pro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.CApplication;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.utils.SPUtils;

import org.json.JSONObject;

public class MyWebViewLinkActivity extends BaseActivity {
    @BindView(R.id.wv)
    WebView wv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Both start as empty strings and are reassigned in initData with an empty fallback, so the
     * later contains() and equals() calls never see null.
     */
    private String path = "";
    private String pageTitle = "";
    /**
     * savedLanguage holds the stored language setting; languageParam (the code sent to the page by
     * getUserInfo) and languageLocale are derived from it in initData.
     */
    private String savedLanguage;
    private String languageParam;
    private String languageLocale;

    /**
     * Called by page script through the "android" bridge, and it answers asynchronously by calling
     * the page's global getUserInfoCallBack with the JSON text, e.g. {"token":...,"language":...},
     * wrapped in single quotes as one string argument.
     */
    @JavascriptInterface
    public void getUserInfo(){
        JSONObject json = new JSONObject();
        // If reading the preference or putting a field throws, the stack trace is printed and the
        // fields already added are still used for the reply.
        try {
            String token = SPUtils.getInstance().getString("access_token");
            json.put("token",token);
            json.put("language",languageParam);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(!"".equals(json.toString())){
            if(wv != null){
                // Bridge calls arrive off the UI thread while WebView methods must run on it,
                // hence the post; the URL check inside therefore sees the page that is current
                // when the reply is about to be sent.
                wv.post(new Runnable() {
                    @Override
                    public void run() {
                        // only a page of the exchange's own web host gets the token
                        if (wv.getUrl() == null || !wv.getUrl().startsWith(AppConstant.getWebBaseUrl(MyWebViewLinkActivity.this) + "/")) {
                            return;
                        }
                        // The value returned by the page function is ignored; the empty callback
                        // only fills evaluateJavascript's parameter.
                        wv.evaluateJavascript("javascript:getUserInfoCallBack('" + json.toString() + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }
                });
            }
        }
    }


    @Override
    protected void initView() {
        setContentView(R.layout.web_view);

    }

    /**
     * Language fields are set before the bridge is registered, so any bridge call already finds
     * languageParam filled.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        AndroidBug54971Workaround.attach(findViewById(android.R.id.content));
        this.savedLanguage = SPUtils.getInstance().getString("language");
        this.languageParam = AppConstant.localeToLanguageCode(savedLanguage);
        this.languageLocale = AppConstant.localeToCountryCode(savedLanguage);

        Intent intent = getIntent();
        path = intent.getStringExtra("path") == null ? "" : intent.getStringExtra("path");
        pageTitle = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : "";
        tv_title.setText(pageTitle);
        // Selecting the title is what lets a marquee-ellipsized TextView scroll a long title, if
        // the layout uses marquee.
        tv_title.setSelected(true);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as onKeyDown: step back through page history first, finish only when
                // there is none.
                if(wv != null){
                    if(wv.canGoBack()){
                        wv.goBack();
                    }else{
                        finish();
                    }
                }
            }
        });

        Log.e("123456","path=="+path);
        //清除缓存
        if(pageTitle.equals("ETF")){
            // Only a page opened with the exact title "ETF" starts from a cleared cache, disk
            // files included.
            wv.clearCache(true);
        }
        WebSettings ws = wv.getSettings();
        ws.setJavaScriptEnabled(true);
        //允许加载JS
        ws.setDomStorageEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setAllowContentAccess(true);
        ws.setAllowFileAccessFromFileURLs(true);
        ws.setAllowUniversalAccessFromFileURLs(true);

        //可以对象传递
        wv.addJavascriptInterface(this,"android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is on only in builds whose application flags mark
            // them debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        wv.loadUrl(path);
        if (!path.contains("https://t.me/")) {
            //不使用浏览器打开必须加
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Markers are substring matches tried in order, so the first match wins; every
                    // branch returns true, meaning the WebView never navigates by itself and any
                    // other URL is reloaded in this same view.
                    if (url.contains("lanvetec://etforderrecords")){
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "webView");
                        My_Login_Config.launchActivity(MyWebViewLinkActivity.this,
                                                        Activity_Person_View.class,
                                                        My_Login_Config.ORDERS_ALL, bundle);
                        return true ;
                    } else if (url.contains("lanvetec://etffinish")) {
                        //跳转我的订单
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "webView");
                        My_Login_Config.launchActivity(MyWebViewLinkActivity.this,
                                Activity_Person_View.class,
                                My_Login_Config.ORDERS_ALL, bundle);
                        // Unlike the etforderrecords case, this page is closed once the order list
                        // has been launched.
                        finish();
                        return true ;
                    } else if (url.contains("lanvetec://financeOrderRecords")) {
                        //跳转自己的活期理财记录
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "webView");
                        My_Property_Config.startFragmentActivity(MyWebViewLinkActivity.this, Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_DUALORDER_DETAIL,bundle);
                        return true ;
                    } else if (url.contains("lanvetec://tologin")) {
                        //跳转登录
                        Bundle bundle = new Bundle();
                        // Login gets an empty bundle, unlike the other routes, which pass
                        // type=webView.
                        My_Login_Config.launchActivity(MyWebViewLinkActivity.this, Activity_Person_View.class, My_Login_Config.LOGIN,bundle);
                        return true;
                    } else {
                        view.loadUrl(url);
                        return true;
                    }
                }
            });
        }

        //设置条完成的回调事件
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value, e.g. 45, shows it again and sets its
                // progress to 45, so each new navigation makes it reappear.
                if(newProgress == 100){
                    if(progressBar != null){
                        progressBar.setVisibility(View.GONE);
                    }
                }else{
                    if(progressBar != null){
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
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance in the shared pendingFinishActivities collection on
        // CApplication.
        CApplication.pendingFinishActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history, back steps the WebView back and is consumed; without it the activity
        // finishes and the key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(wv.canGoBack()){
                wv.goBack();
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
