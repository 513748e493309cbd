/*
 * Shows the main trading dashboard: a banner carousel, overall and per-product totals, and tiles
 * that open chart screens. loadData starts two requests, getOptionShowData for the figures and
 * getBanners("1") for the slides, and also reads two stored strings. Each reply updates the views
 * from its own callback. Banner replies are sorted and filtered into two parallel lists, imageUrls
 * for the carousel and banners for click handling, and these lists must stay index-aligned. Taps
 * on the help texts open MyWebViewActivity with localized addresses built in initBeforeView.
 */
package com.lanvetec.pro.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.CashLineGuessPorChatActivity;
import com.lanvetec.pro.CashLineGuessTwoPorChatActivity;
import com.lanvetec.pro.CashLinePorChatActivity;
import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.MyWebViewActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BannerBean;
import com.lanvetec.pro.provider.bean.OptionBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

public class CashGuessFragment extends LazyLoadFragment implements OnBannerListener {

    @BindView(R.id.tv_cash_tip)
    TextView tv_cash_tip;
    @BindView(R.id.tv_guess_tip)
    TextView tv_guess_tip;
    @BindView(R.id.tv_users)
    TextView tv_users;
    @BindView(R.id.tv_total_amount)
    TextView tv_total_amount;
    @BindView(R.id.tv_guess_users)
    TextView tv_guess_users;
    @BindView(R.id.tv_guess_24)
    TextView tv_guess_24;
    @BindView(R.id.tv_guess_two_agree)
    TextView tv_guess_two_agree;
    @BindView(R.id.tv_guess_two_24)
    TextView tv_guess_two_24;
    @BindView(R.id.tv_option_users)
    TextView tv_option_users;
    @BindView(R.id.tv_option_24)
    TextView tv_option_24;
    @BindView(R.id.tv_option_defi_users)
    TextView tv_option_defi_users;
    @BindView(R.id.tv_option_defi_24)
    TextView tv_option_defi_24;
    @BindView(R.id.ll_guess_king)
    LinearLayout ll_guess_king;
    @BindView(R.id.ll_guess_agree)
    LinearLayout ll_guess_agree;
    @BindView(R.id.ll_defi)
    LinearLayout ll_defi;
    @BindView(R.id.ll_num)
    LinearLayout ll_num;
    @BindView(R.id.tv_defi_24)
    TextView tv_defi_24;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_option_defi)
    TextView tv_option_defi;



    //网络语言
    private String language;
    private String helpSectionUrl;
    /**
     * Built in initBeforeView and read by the click handler for the two help texts.
     */
    private String cashHelpUrl;
    private String guessHelpUrl;
    /**
     * Filled from stored settings on each loadData call.
     */
    private String onlineOptionHtml;
    private String optionHtml;

    /**
     * Kept parallel to banners: entry n in both lists comes from the same BannerBean, and
     * OnBannerClick relies on this to map a slide to its bean.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<BannerBean> banners = new ArrayList<>();

    /**
     * The carousel calls displayImage for each entry given to setImages. The cast to String holds
     * because setImages only ever receives imageUrls, and Glide loads the image with a rounding
     * argument of 5.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideUtils.loadRoundedImage(context,(String) path ,5,imageView);
        }
    }

    /**
     * Configures the carousel and starts it; start is called after every setting so that it runs
     * with all of them applied.
     */
    private void showBanner(List<String> imageUrls) {
        banner.setBannerStyle(1);
        banner.setImageLoader(new MyLoader());
        banner.setImages(imageUrls);
        banner.setBannerAnimation(Transformer.Default);
        // Slides advance every 3000 ms while autoplay is on.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        // setIndicatorGravity returns the banner, so the listener and start chain on it, and this
        // fragment receives slide taps through OnBannerClick.
        banner.setIndicatorGravity(6).setOnBannerListener(this).start();
    }
    @Override
    public void OnBannerClick(int position) {
        // position indexes banners, which follows the slide order. For example, sorted beans A
        // (image address set) and B (blank address) give imageUrls [A's address] and banners [A],
        // so a tap on slide 0 opens A's jumpUrl titled with A's title.
        startActivity(new Intent(getActivity(), MyWebViewActivity.class).putExtra("title", banners.get(position).getTitle()).putExtra("path", banners.get(position).getJumpUrl()));
    }

    private void loadBanners() {
        // Both lists are reset only when a non-empty result arrives, so a reload does not duplicate
        // slides and a failed one keeps the lists matching the shown slides.
        LanveTecUtils.getBanners("1",new LanveTecStringCallBack(getActivity(),false){
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(CashGuessFragment.this.context.getResources().getString(R.string.connect_error));
            }
            @Override
            public void onResponse(String response, int id) {
                ResultObj obj=JsonProvider.parseResult(response);
                if("0".equals(obj.getCode())) {
                    // The data field is parsed as a list of BannerBean through a TypeToken, which
                    // keeps the generic element type that Gson needs.
                    List<BannerBean> beans= JsonProvider.gson.fromJson(obj.getData(),new TypeToken<List<BannerBean>>(){}.getType());
                    // Sorting comes before filtering, so the kept slides stay in the order given
                    // by comparing the getPosition values, each turned into a string for
                    // BigDecimalUtil.compareStrings. A null list skips the sort.
                    if (beans != null) Collections.sort(beans,new Comparator<BannerBean>(){

                        @Override
                        public int compare(BannerBean o1, BannerBean o2) {
                            return BigDecimalUtil.compareStrings(o1.getPosition()+"", o2.getPosition()+"");
                        }
                    });
                    if(beans == null || beans.size() == 0){
                        return;
                    }else{
                        imageUrls.clear();
                        banners.clear();
                        for (BannerBean bannerBean : beans) {
                            // Null beans and beans whose image address is null, empty or a single
                            // space are dropped from both lists together, which keeps their
                            // indexes aligned.
                            if(bannerBean!=null){
                                String url=bannerBean.getAppImgUrl();
                                if(url!=null&&!"".equals(url)&&!" ".equals(url)){
                                    imageUrls.add(url);
                                    banners.add(bannerBean);
                                }
                            }
                        }
                        // If every bean was dropped, the carousel is started with an empty list.
                        showBanner(imageUrls);
                    }
                }else{
                    // Any code other than "0" goes to openPage with its message and
                    // R.string.error.
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }


    private void loadOptionData() {
        LanveTecUtils.getOptionShowData(new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                // The toast needs getString, which requires the fragment to be attached, so it is
                // skipped after the fragment detaches.
                if(CashGuessFragment.this.isAdded()){
                    showToast(getString(R.string.connect_error));
                }
            }
            @Override
            public void onResponse(String response, int id) {
                ResultObj obj= JsonProvider.parseResult(response);
                if("0".equals(obj.getCode())) {
                    OptionBean optionBean=JsonProvider.fromJson(obj.getData(), OptionBean.class);
                    // Each product row pairs an online count with a "$"-prefixed trade total from
                    // the same OptionBean, and only the overall total uses "$ " with a space.
                    // tv_guess_users and tv_guess_24 take the minute figures, while tv_option_defi
                    // and tv_defi_24 take the guest figures.
                    tv_users.setText(optionBean.getJoinTotal());
                    tv_total_amount.setText("$ "+optionBean.getTradeTotal());

                    tv_guess_users.setText(optionBean.getMinuteOnline());
                    tv_option_defi.setText(optionBean.getGuestOnline());
                    tv_guess_24.setText("$"+optionBean.getMinuteTrade());
                    tv_defi_24.setText("$"+optionBean.getGuestTrade());
                    tv_option_users.setText(optionBean.getOptionOnline());
                    tv_option_24.setText("$"+optionBean.getOptionTrade());
                    tv_option_defi_users.setText(optionBean.getDefiOptionOnline());
                    tv_option_defi_24.setText("$"+optionBean.getDefiOptionTrade());
                }else{
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    @Override
    protected boolean isForceLoad() {
        // Answers true to the base class's force-load hook, as CashChooseFragment does.
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initBeforeView() {
        // Reads the saved language once; the three help addresses below share the base path and
        // the segment from AppConstant.localeToWebLanguage, and differ only in their trailing
        // path.
        language = SPUtils.getInstance().getString("language");
        helpSectionUrl= "https://support.example/hc/" + AppConstant.localeToWebLanguage(language) + "/sections/360006389574";
        guessHelpUrl= "https://support.example/hc/" + AppConstant.localeToWebLanguage(language) + "/articles/360039175694";
        cashHelpUrl= "https://support.example/hc/" + AppConstant.localeToWebLanguage(language) + "/articles/360039670333";

    }

    /**
     * ll_defi_option and ll_guess_two_agree have no fields and are bound only for clicks.
     */
    @OnClick({R.id.tv_guess_tip, R.id.tv_cash_tip, R.id.ll_guess_king,R.id.ll_guess_agree,R.id.ll_defi_option,R.id.ll_guess_two_agree,R.id.ll_defi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_guess_tip:
                Bundle bundleGuessHelp = new Bundle();
                bundleGuessHelp.putString("path", guessHelpUrl);
                bundleGuessHelp.putString("title", getResources().getString(R.string.help));
                openActivity(MyWebViewActivity.class, bundleGuessHelp);
                break;
            case R.id.tv_cash_tip:
                Bundle bundleCashHelp = new Bundle();
                bundleCashHelp.putString("path", cashHelpUrl);
                bundleCashHelp.putString("title", getResources().getString(R.string.help));
                openActivity(MyWebViewActivity.class, bundleCashHelp);
                break;
            case R.id.ll_guess_king:
                // Each chart tile passes a fixed productId string. "1" here and "5" for
                // ll_defi_option open CashLinePorChatActivity, while "2" and "4" open
                // CashLineGuessPorChatActivity, so ll_guess_agree and ll_defi differ only in that
                // extra.
                startActivity(new Intent(getActivity(), CashLinePorChatActivity.class).putExtra("productId","1"));
                break;
            case R.id.ll_guess_agree:
                startActivity(new Intent(getActivity(), CashLineGuessPorChatActivity.class).putExtra("productId","2"));

                break;
            case R.id.ll_defi:
                startActivity(new Intent(getActivity(), CashLineGuessPorChatActivity.class).putExtra("productId","4"));

                break;
            case R.id.ll_guess_two_agree:
                // This tile starts its screen without a productId extra.
                startActivity(new Intent(getActivity(), CashLineGuessTwoPorChatActivity.class));
                break;
            case R.id.ll_defi_option:
                startActivity(new Intent(getActivity(), CashLinePorChatActivity.class).putExtra("productId","5"));
                break;
        }
    }

    @Override
    protected void onEventReceived(Event event) {
        event.getCode();
    }

    /**
     * Each call refetches the totals and the banners. loadBanners clears its own lists on reply.
     */
    @Override
    public void loadData() {
        loadOptionData();
        // The two stored strings are read between the start of the two requests. Both replies
        // arrive later through callbacks, so this order does not change what they display.
        onlineOptionHtml =  SPUtils.getInstance().getString("updateOptionHtmlOnline");
        optionHtml=  SPUtils.getInstance().getString("updateOptionHtml");
        loadBanners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_cash_guess;
    }

    @Override
    public void initData() {

    }




}
