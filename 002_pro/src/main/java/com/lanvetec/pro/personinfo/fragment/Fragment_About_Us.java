/*
 * Shows the app version and a set of social and website links picked by the stored language
 * setting, and opens any link or policy page in MyWebViewActivity when tapped. initBeforeView
 * fills the text views and three notice URL fields; onViewClicked reads those same values back as
 * the page to open. The notice fields stay null until initBeforeView has run, and stay null for
 * any language value other than the five it checks.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.MyWebViewActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.utils.AppTools;
import com.lanvetec.pro.provider.utils.SPUtils;

public class Fragment_About_Us extends LazyLoadFragment {
    /**
     * Read once when the fragment object is built, so a later change to the stored language does
     * not affect this instance.
     */
    private String language = SPUtils.getInstance().getString("language");
    /**
     * These three URLs are assigned only inside the language branches of initBeforeView; for an
     * unmatched language they stay null and null is what gets passed as the "path" extra.
     */
    private String selfNoticeUrl;
    private String safeNoticeUrl;
    private String serverNoticeUrl;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_web)
    TextView tvWeb;
    @BindView(R.id.tv_twitter)
    TextView tvTwitter;
    @BindView(R.id.tv_fb)
    TextView tvFb;
    @BindView(R.id.tv_tg)
    TextView tvTg;

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initBeforeView() {
        // A version name of 1.2.0, for example, shows as "v 1.2.0".
        tvVersion.setText("v " + AppTools.getVersionName(context));
        // Set for every language, before the branches; onViewClicked later reads this text back as
        // the URL to open.
        tvWeb.setText("https://www.exchange.example");
        // Exact string match against codes such as "en_US"; a value matching none of the five
        // branches leaves the link texts as the layout defines them.
        if (language.equals("en_US")) {
            tvTwitter.setText("https://twitter.com/ExampleExchangeEN");
            tvFb.setText("https://www.facebook.com/ExampleExchangeEN");
            tvTg.setText("https://t.me/exampleexchangeen");
            serverNoticeUrl = "https://www.exchange.example/page/ex/termsOfUse";
            safeNoticeUrl = "https://www.exchange.example/page/ex/privacyPolicy";
            selfNoticeUrl = "https://www.exchange.example/page/ex/disclaimer";
        } else if (language.equals("ko_KR")) {
            tvTwitter.setText("https://twitter.com/ExampleExchangeKR");
            tvFb.setText("https://www.facebook.com/ExampleExchange.KR");
            tvTg.setText("https://twitter.com/ExampleExchangeKR");
            serverNoticeUrl = "https://www.exchange.example/page/ex/termsOfUse";
            safeNoticeUrl = "https://www.exchange.example/page/ex/privacyPolicy";
            selfNoticeUrl = "https://www.exchange.example/page/ex/disclaimer";
        } else if (language.equals("vi_VN")) {
            tvTwitter.setText("https://twitter.com/ExampleExchangeVN");
            tvFb.setText("https://dwz.cn/exampleFbVN");
            tvTg.setText("https://t.me/exampleexchangevn");
            serverNoticeUrl = "https://www.exchange.example/page/ex/termsOfUse";
            safeNoticeUrl = "https://www.exchange.example/page/ex/privacyPolicy";
            selfNoticeUrl = "https://www.exchange.example/page/ex/disclaimer";
        } else if (language.equals("zh_CN")) {
            tvTwitter.setText("https://twitter.com/ExampleExchangeEN");
            tvFb.setText("https://0x9.me/exampleFbCN");
            tvTg.setText("https://t.me/exampleexchangecn");
            serverNoticeUrl = "https://www.exchange.example/page/ex/termsOfUse";
            safeNoticeUrl = "https://www.exchange.example/page/ex/privacyPolicy";
            selfNoticeUrl = "https://www.exchange.example/page/ex/disclaimer";
        } else if (language.equals("zh_TW")) {
            tvTwitter.setText("https://twitter.com/ExampleExchangeEN");
            tvFb.setText("https://0x9.me/exampleFbCN");
            tvTg.setText("https://t.me/exampleexchangecn");
            serverNoticeUrl = "https://www.exchange.example/page/ex/termsOfUse";
            safeNoticeUrl = "https://www.exchange.example/page/ex/privacyPolicy";
            selfNoticeUrl = "https://www.exchange.example/page/ex/disclaimer";
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }

    /**
     * One handler serves three notice rows and four link texts; Fragment_About_Us_ViewBinding
     * attaches it to each of these ids.
     */
    @OnClick({R.id.rl_self, R.id.rl_safe, R.id.rl_server, R.id.tv_tg, R.id.tv_fb, R.id.tv_twitter, R.id.tv_web})
    public void onViewClicked(View view) {
        // Notice rows open their stored URL under their own title string, while link texts open
        // whatever text they currently show under the app name as title.
        switch (view.getId()) {
            case R.id.rl_server:
                startActivity(new Intent(getActivity(), MyWebViewActivity.class).putExtra("title", context.getResources().getString(R.string.server_notice)).putExtra("path", serverNoticeUrl));
                break;
            case R.id.rl_safe:
                startActivity(new Intent(getActivity(), MyWebViewActivity.class).putExtra("title", context.getResources().getString(R.string.safe_notice)).putExtra("path", safeNoticeUrl));
                break;
            case R.id.rl_self:
                startActivity(new Intent(getActivity(), MyWebViewActivity.class).putExtra("title", context.getResources().getString(R.string.self_notice)).putExtra("path", selfNoticeUrl));
                break;
            case R.id.tv_web:
                // The path is the displayed text itself, so the shown link and the opened page can
                // never differ.
                startActivity(new Intent(getActivity(), MyWebViewActivity.class).putExtra("title", context.getResources().getString(R.string.app_name)).putExtra("path", tvWeb.getText().toString()));
                break;
            case R.id.tv_twitter:
                startActivity(new Intent(getActivity(), MyWebViewActivity.class).putExtra("title", context.getResources().getString(R.string.app_name)).putExtra("path", tvTwitter.getText().toString()));
                break;
            case R.id.tv_fb:
                startActivity(new Intent(getActivity(), MyWebViewActivity.class).putExtra("title", context.getResources().getString(R.string.app_name)).putExtra("path", tvFb.getText().toString()));
                break;
            case R.id.tv_tg:
                startActivity(new Intent(getActivity(), MyWebViewActivity.class).putExtra("title", context.getResources().getString(R.string.app_name)).putExtra("path", tvTg.getText().toString()));
                break;
        }


    }
}
