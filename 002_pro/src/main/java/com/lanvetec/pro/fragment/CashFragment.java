/*
 * Shows overall and per-product trading figures, and opens help pages or chart screens when
 * tapped. initBeforeView builds three localized help addresses from the stored "language" setting
 * and styles one card. initView then requests the option summary, and the reply either fills the
 * text fields or passes an error code to openPage. The click handler chooses its target by view
 * id: the help texts open MyWebViewActivity with a path and a title, and the two cards start chart
 * activities directly.
 */
package com.lanvetec.pro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.CashLineChatActivity;
import com.lanvetec.pro.CashLineGuessChatActivity;
import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.MyWebViewActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.OptionBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.SPUtils;

import okhttp3.Call;

public class CashFragment extends LazyLoadFragment{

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
    @BindView(R.id.tv_option_users)
    TextView tv_option_users;
    @BindView(R.id.tv_option_24)
    TextView tv_option_24;
    @BindView(R.id.ll_guess_king)
    LinearLayout ll_guess_king;
    @BindView(R.id.ll_guess_agree)
    LinearLayout ll_guess_agree;

    @BindView(R.id.ll_num)
    LinearLayout ll_num;



    //网络语言
    private String language;
    /**
     * The help addresses are built only in initBeforeView, so a language change shows up only
     * after that method runs again.
     */
    private String helpSectionUrl;
    private String cashHelpUrl;
    private String guessHelpUrl;

    /**
     * Asks the server for the summary totals; the reply arrives in the callback, which writes
     * straight into the bound text views.
     */
    private void loadOptionData() {
        LanveTecUtils.getOptionShowData(new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                // getString needs the fragment to be attached to its activity, so the error toast
                // is skipped once the fragment has been detached.
                if(CashFragment.this.isAdded()){
                    showToast(getString(R.string.connect_error));
                }
            }
            @Override
            public void onResponse(String response, int id) {
                ResultObj obj= JsonProvider.parseResult(response);
                // A code of "0" marks success; any other code goes to openPage with its message
                // and R.string.error.
                if("0".equals(obj.getCode())) {
                   OptionBean optionBean=JsonProvider.fromJson(obj.getData(), OptionBean.class);

                    tv_users.setText(optionBean.getJoinTotal());
                    // Money fields get a "$ " prefix in front of the server's string, while the
                    // user counts are shown as sent.
                    tv_total_amount.setText("$ "+optionBean.getTradeTotal());

                    tv_guess_users.setText(optionBean.getGuestOnline());
                    tv_guess_24.setText("$ "+optionBean.getGuestTrade());
                    tv_option_users.setText(optionBean.getOptionOnline());
                    tv_option_24.setText("$ "+optionBean.getOptionTrade());

                }else{
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    @Override
    protected boolean isForceLoad() {
        // Answers false to the base class's force-load hook, unlike CashGuessFragment and
        // CashChooseFragment.
        return false;
    }



    @Override
    public void initView() {
        // The summary request starts each time initView runs; loadData stays empty.
        loadOptionData();
    }

    @Override
    public void initBeforeView() {
        // Runs after the views are bound, and only the guess-king card gets the shadow.
        AppConstant.applyShadow(context,10,ll_guess_king);
        language = SPUtils.getInstance().getString("language");
        // All three addresses share the same base and the language segment from
        // AppConstant.localeToWebLanguage; only the trailing path differs.
        helpSectionUrl= "https://support.example/hc/" + AppConstant.localeToWebLanguage(language) + "/sections/360006389574";
        guessHelpUrl= "https://support.example/hc/" + AppConstant.localeToWebLanguage(language) + "/articles/360039175694";
        cashHelpUrl= "https://support.example/hc/" + AppConstant.localeToWebLanguage(language) + "/articles/360039670333";


    }

    /**
     * iv_option is listed here but has no field, so it is bound only to receive clicks.
     */
    @OnClick({R.id.tv_guess_tip, R.id.tv_cash_tip, R.id.ll_guess_king,R.id.ll_guess_agree,R.id.iv_option})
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
                // The two cards open their chart screens with no extras, unlike the help texts,
                // which pass "path" and "title" in a Bundle.
                startActivity(new Intent(getActivity(), CashLineChatActivity.class));

                break;
            case R.id.ll_guess_agree:
                startActivity(new Intent(getActivity(), CashLineGuessChatActivity.class));

                break;
            case R.id.iv_option:
                Bundle bundleHelpSection = new Bundle();
                bundleHelpSection.putString("path", helpSectionUrl);
                bundleHelpSection.putString("title", getResources().getString(R.string.help));
                openActivity(MyWebViewActivity.class, bundleHelpSection);
                break;
        }
    }

    @Override
    protected void onEventReceived(Event event) {
        event.getCode();
    }



    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_cash;
    }

    @Override
    public void initData() {

    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
