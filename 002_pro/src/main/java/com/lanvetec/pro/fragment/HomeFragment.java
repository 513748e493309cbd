/*
 * Runs the home screen: a banner carousel, a scrolling notice strip, a top-five ranking for a day,
 * week or month period, and a paged grid of up to six instruments, plus the navigation drawer
 * whose header shows account data. Server data arrives through LanveTecUtils callbacks, which act
 * on a ResultObj only when its code is "0" and otherwise hand the code and message to openPage.
 * Live prices come from the "main" WebSocket: socketListener rewrites SPUtils stores, and
 * refreshInstruments reads them back. initView relies on initBeforeView having run first, because
 * it uses the drawer menu item, adapters and lists that initBeforeView sets up.
 */
package com.lanvetec.pro.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lanvetec.pro.CashLinePorChatActivity;
import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.MyWebViewActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.custom.db.hawk.HawkKey;
import com.lanvetec.pro.fragment.adapter.HomeHorizAdapter;
import com.lanvetec.pro.fragment.adapter.HomeRateAdapter;
import com.lanvetec.pro.fragment.adapter.SimpleFragmentPagerAdapter;
import com.lanvetec.pro.kline.NewKlineActivity;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BannerBean;
import com.lanvetec.pro.provider.bean.BitPriceUsdBean;
import com.lanvetec.pro.provider.bean.IndetifyBean;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.bean.MarketPriceBean;
import com.lanvetec.pro.provider.bean.NoticeBean;
import com.lanvetec.pro.provider.bean.RankBean;
import com.lanvetec.pro.provider.bean.RateBean;
import com.lanvetec.pro.provider.bean.UserInfoBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.lanvetec.pro.provider.utils.ImageUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.ShareUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.trade.Activity_Market_View;
import com.lanvetec.pro.trade.My_Market_Config;
import com.lanvetec.pro.views.CommonDialog;
import com.lanvetec.pro.views.CustomDialog;
import com.lanvetec.pro.views.JudgeNestedScrollView;
import com.lanvetec.pro.views.MyViewPager;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.lanvetec.pro.views.pagescroll.PagerGridLayoutManager;
import com.lanvetec.pro.views.pagescroll.PagerGridSnapHelper;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Lazily loaded home fragment that also handles banner clicks and drawer menu selections.
 * OnBannerClick indexes bannerBeans by carousel position, so that list must stay parallel to the
 * image list given to the banner.
 */
public class HomeFragment extends LazyLoadFragment implements OnBannerListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Carousel filled by setupBanner with the URLs collected in bannerImageUrls.
     */
    @BindView(R.id.banner)
    Banner banner;
    /**
     * Floating header, hidden until the scroll view has scrolled past the banner's height.
     */
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    /**
     * Notice strip showing noticeTitles. It flips only between onStart and onStop.
     */
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    /**
     * Panel whose visibility is toggled by the ll_rate click, based on the parity of
     * rateToggleCount.
     */
    @BindView(R.id.ll_rate_select)
    LinearLayout ll_rate_select;
    @BindView(R.id.ll_rate)
    LinearLayout ll_rate;
    @BindView(R.id.ll_bit)
    LinearLayout ll_bit;
    @BindView(R.id.ll_deposit)
    LinearLayout ll_deposit;
    /**
     * Vertical list of ranking rows backed by rankBeans through rateAdapter.
     */
    @BindView(R.id.recycle_view_rate)
    RecyclerView recycleViewRate;
    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tv_month)
    TextView tv_month;
    @BindView(R.id.tv_week)
    TextView tv_week;
    /**
     * Period check boxes, set together by setPeriodChecks so that only the selected period is
     * checked.
     */
    @BindView(R.id.check_month)
    CheckBox check_month;
    @BindView(R.id.check_week)
    CheckBox check_week;
    @BindView(R.id.check_day)
    CheckBox check_day;
    @BindView(R.id.ll_trade)
    LinearLayout ll_trade;
    @BindView(R.id.ll_submit)
    LinearLayout ll_submit;
    /**
     * Horizontally paged instrument grid driven by pageLayoutManager and instrumentAdapter.
     */
    @BindView(R.id.l_recycle_view)
    RecyclerView lRecycleView;
    /**
     * Scroll container whose offset decides whether rl_head is shown.
     */
    @BindView(R.id.myscroll)
    JudgeNestedScrollView myscroll;
    @BindView(R.id.iv_etf)
    RoundedImageView iv_etf;
    /**
     * Container for the two page-indicator image views created in initBeforeView.
     */
    @BindView(R.id.ll_image_view)
    LinearLayout ll_image_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Arrow icon that switches between up and down as the rate panel opens and closes.
     */
    @BindView(R.id.iv_point)
    ImageView iv_point;
    @BindView(R.id.ll_income)
    LinearLayout ll_income;

    /**
     * Looked up in the host activity, not in this fragment's layout, so it stays null until
     * initBeforeView runs.
     */
    private DrawerLayout drawerLayout;
    private HomeRateAdapter rateAdapter;
    private NavigationView navigationView;
    /**
     * Views in the drawer header: the back button, the account name and the UID line. They are
     * filled by loadUserInfo and reset by event 32.
     */
    private TextView backText, accountText, uidText;
    private ImageView avatarImage;
    private LinearLayout homeHelpLayout, homeShareLayout;
    /**
     * Banner height in pixels, measured once after the first layout. Until then it is 0, so any
     * scrollY is at least 0 and the header shows fully opaque.
     */
    private int bannerHeight;
    /**
     * Filled from the user info and passed to the security screen as "isGooVer". Logout resets it
     * to 0.
     */
    private int hasGoogleCode = 0;
    private MenuItem logoutMenuItem;
    /**
     * Binding flags copied from the user info and passed to the security screen. The default "0"
     * is what that screen receives before loadUserInfo succeeds.
     */
    private String hasPhoneBind = "0", hasEmailBind = "0";
    /**
     * Copied from the user info and passed to the security screen as "loginVerify". It defaults to
     * 1 until the first successful load.
     */
    private int loginVerify = 1;

    /**
     * 认证审核字段
     */
    private int auditStatus = -2;//身份审核状态（-2:未提交管理员审核）

    /**
     * 排行榜的列表项
     */
    private List<RankBean> rankBeans = new ArrayList<>();
    ////操作工具的执行对象
    private HomeHorizAdapter instrumentAdapter;
    /**
     * The list instance owned by instrumentAdapter. refreshInstruments clears and refills it in
     * place, so the adapter keeps seeing the same object. It holds at most six entries.
     */
    private List<InstrumentBean> displayInstruments = new ArrayList<>();

    /**
     * Every instrument that passes the status, fresh-flag and price checks, sorted by position
     * before the first six are copied out.
     */
    private List<InstrumentBean> sortedInstruments = new ArrayList<>();
    private int selectedIndex = 0;

    /**
     * 分页：每页的行列数
     */
    private int rowCount = 1;
    /**
     * Passed with rowCount to PagerGridLayoutManager. At 1 by 3, a page holds three cells, so the
     * six-item cap fills at most two pages, which is the number of indicator views built in
     * initBeforeView.
     */
    private int columnCount = 3;

    /**
     * Adapter for the three tab fragments. It is created only in the delayed runnable posted from
     * initBeforeView.
     */
    private SimpleFragmentPagerAdapter pagerAdapter;

    /**
     * Decoded once in initBeforeView according to the language setting. Every share target and the
     * save action use this same image.
     */
    private Bitmap shareBitmap;
    /**
     * Username from the last successful user info load. The person-center launch from the drawer
     * header sends it as "username".
     */
    private String userName;
    /**
     * Invite code from the last user info load, sent to the invite screen as "code". It is null
     * until that load succeeds.
     */
    private String inviteCode;
    /**
     * Click counter for the rate panel. Odd values show the panel and even values hide it, so the
     * first click (0 to 1) opens it and the second (1 to 2) closes it.
     */
    private int rateToggleCount = 0;

    /**
     * 周期类型
     */
    private int periodType = 2;//0,月榜，1，周榜，2日榜


    /**
     * Restarts the marquee every time the fragment becomes visible. onStop stops it only if it is
     * actually flipping.
     */
    @Override
    public void onStart() {
        super.onStart();
        marqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (marqueeView.isFlipping()) {
            marqueeView.stopFlipping();
        }
    }

    /**
     * Drops any pending handler work, including the two-second tab setup if it has not run yet, so
     * nothing later touches this fragment's views. It also detaches socketListener so socket
     * messages stop rewriting stores and calling refreshInstruments. Both happen before
     * super.onDestroy.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        WebSocketHandler.getWebSocket("main").removeListener(socketListener);
        super.onDestroy();
    }

    /**
     * Single handler for all ButterKnife-bound clicks. Actions that need an account check the
     * "isLogin" flag in SPUtils and open the login screen otherwise.
     */
    @OnClick({R.id.iv_select_account, R.id.ll_deposit, R.id.ll_bit, R.id.tv_more, R.id.ll_rate,
            R.id.rl_notice, R.id.rl_account, R.id.rl_account_two, R.id.rl_notice_two, R.id.ll_trade, R.id.ll_submit, R.id.rl_month, R.id.rl_week, R.id.rl_day, R.id.iv_etf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each period case stores periodType (2 day, 1 week, 0 month), highlights its label in
            // orange, greys the others, checks only its box and reloads the ranking. loadRank's
            // callback compares against the stored field, so the field must be set before the
            // request.
            case R.id.rl_day:
                periodType = 2;
                tv_month.setTextColor(ContextCompat.getColor(context, R.color.color_a6a6a6));
                tv_week.setTextColor(ContextCompat.getColor(context, R.color.color_a6a6a6));
                tv_day.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                setPeriodChecks(false, false, true);
                loadRank(periodType);
                break;
            case R.id.rl_week:
                periodType = 1;
                tv_month.setTextColor(ContextCompat.getColor(context, R.color.color_a6a6a6));
                tv_week.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                tv_day.setTextColor(ContextCompat.getColor(context, R.color.color_a6a6a6));
                setPeriodChecks(false, true, false);
                loadRank(periodType);
                break;
            case R.id.rl_month:
                periodType = 0;
                tv_month.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                tv_week.setTextColor(ContextCompat.getColor(context, R.color.color_a6a6a6));
                tv_day.setTextColor(ContextCompat.getColor(context, R.color.color_a6a6a6));
                setPeriodChecks(true, false, false);
                loadRank(periodType);
                break;
            // Both account views toggle the drawer. When logged in, they also refresh user info
            // and audit status, so the header text and the routing of ll_login reflect the current
            // server state each time the drawer is touched.
            case R.id.rl_account_two:
            case R.id.rl_account:
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    loadUserInfo();
                    loadAuditStatus();
                }
                break;
            case R.id.rl_notice_two:
            case R.id.rl_notice:
                // The help-center link takes its language segment from
                // AppConstant.localeToWebLanguage applied to the stored language.
                // MyWebViewActivity receives it as "path", with the localized "news" string as
                // "title".
                String url2 = "https://support.example/hc/" + AppConstant.localeToWebLanguage(SPUtils.getInstance().getString("language")) + "/categories/360001800494";
                Bundle bundleNotice = new Bundle();
                bundleNotice.putString("path", url2);
                bundleNotice.putString("title", getResources().getString(R.string.news));
                openActivity(MyWebViewActivity.class, bundleNotice);
                break;
            case R.id.tv_more:
                // The skip listener is replaced before skipToPage is called. This listener moves
                // the pager to page 1 without smooth scrolling and selects the market tab. The
                // ll_trade case installs a different listener that goes to page 2.
                MainActivity mainActivity1 = (MainActivity) getActivity();
                mainActivity1.setSkipListener(new MainActivity.FragmentSkipInterface() {
                    @Override
                    public void skipPage(ViewPager viewPager, String instrumentId) {
                        viewPager.setCurrentItem(1, false);
                        mainActivity1.selectTab(R.id.ll_market);
                    }
                });
                mainActivity1.skipToPage("");
                break;
            case R.id.ll_deposit:
                // A logged-in user goes to the property activity in deposit mode with coinId 3.
                // Anyone else goes to the login screen.
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    Bundle bundleDeposit = new Bundle();
                    bundleDeposit.putInt("coinId", 3);
                    My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.DEPOSIT, bundleDeposit);
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.ll_bit:
                // A logged-in user opens the market activity with type 2 and instrumentId "1".
                // Otherwise the login screen opens.
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    Bundle bundleBit = new Bundle();
                    bundleBit.putString("instrumentId", "1");
                    My_Market_Config.startActivityWithType(getActivity(), Activity_Market_View.class, 2, bundleBit);
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.ll_rate:
                // Counts clicks and uses parity to choose the state. The panel visibility, the
                // arrow icon and the income row background change together.
                rateToggleCount++;
                if (rateToggleCount % 2 == 0) {
                    ll_rate_select.setVisibility(View.GONE);
                    iv_point.setImageResource(R.mipmap.home_down);
                    ll_income.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FAFAFB));
                } else {
                    ll_rate_select.setVisibility(View.VISIBLE);
                    iv_point.setImageResource(R.mipmap.home_up);
                    ll_income.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                break;
            case R.id.ll_trade:
                // A logged-in user gets a skip listener that moves the pager to page 2 and selects
                // the trade tab, and then skipToPage is called. Otherwise the login screen opens.
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.setSkipListener(new MainActivity.FragmentSkipInterface() {
                        @Override
                        public void skipPage(ViewPager viewPager, String instrumentId) {
                            viewPager.setCurrentItem(2, false);
                            mainActivity.selectTab(R.id.ll_trade);
                        }
                    });
                    mainActivity.skipToPage("");
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.ll_submit:
                // The ticket-submission page is built like the notice link, with the same language
                // segment but a requests path and the localized "submit_order" title.
                String url3 = "https://support.example/hc/" + AppConstant.localeToWebLanguage(SPUtils.getInstance().getString("language")) + "/requests/new";
                Bundle bundleSubmit = new Bundle();
                bundleSubmit.putString("path", url3);
                bundleSubmit.putString("title", getResources().getString(R.string.submit_order));
                openActivity(MyWebViewActivity.class, bundleSubmit);
                break;
            case R.id.iv_etf:
                AppConstant.localeToCountryCode(SPUtils.getInstance().getString("language"));
                StringBuffer sb = new StringBuffer();
                // Only a logged-in user reaches the ETF web page, titled "ETF". Others are sent to
                // login.
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    sb.append("https://etf.example/").append("etf");
                    Bundle bundleEtf = new Bundle();
                    bundleEtf.putString("path", sb.toString());
                    bundleEtf.putString("title", "ETF");
                    openActivity(MyWebViewActivity.class, bundleEtf);

                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
        }
    }

    /**
     * Asks the server for the receive status. When the code is "0" and the data equals the string
     * "1", a dialog appears whose confirm button opens CashLinePorChatActivity with the extra
     * "start". Any other code goes to openPage with the error title.
     */
    private void checkChatPrompt() {
//客服小助手提示
        LanveTecUtils.getReceiveStatus(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                final ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    if (resultObj.getData() != null && resultObj.getData().equals("1")) {
                        // The response can arrive after the fragment has left its activity. With
                        // no activity, the dialog is skipped.
                        if (getActivity() != null) {
                            CustomDialog.showReceiveDialog(getActivity(), new CustomDialog.DialogImageClick() {
                                @Override
                                public void onConfirm() {
                                    startActivity(new Intent(getActivity(), CashLinePorChatActivity.class).putExtra("start", "start"));
                                }
                            });
                        }
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * 加载认证状态
     */
    private void loadAuditStatus() {
        // Updates auditStatus from the identity info. A missing bean resets it to -2, which makes
        // the ll_login click send a logged-in user to identity verification. A failed code goes to
        // openPageWithSubtitle with kycInfoPath, the same path that event 54 matches to reload
        // this status.
        LanveTecUtils.getIdentityInfo(new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                // getString needs an attached fragment, so the error toast is shown only while
                // isAdded is true.
                if (isAdded()) {
                    showToast(getString(R.string.connect_error));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    IndetifyBean indetifyBean = JsonProvider.fromJson(resultObj.getData(), IndetifyBean.class);
                    if (indetifyBean != null) {
                        auditStatus = indetifyBean.getAuditStatus();
                    } else {
                        auditStatus = -2;
                    }
                } else {
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(), AppConstantUrl.kycInfoPath, R.string.error);
                }
            }
        });
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // On success, it caches the whole bean in Hawk under USER_INFO, writes username, phone,
        // email and userId to SPUtils, fills the drawer header and keeps the binding flags, login
        // verification and invite code that later drawer items pass on.
        LanveTecUtils.getUserInfo(new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                if (isAdded()) {
                    showToast(getString(R.string.connect_error));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                final ResultObj resultObj = JsonProvider.parseResult(response);

                if ("0".equals(resultObj.getCode())) {
                    UserInfoBean userInfoBean = JsonProvider.fromJson(resultObj.getData(), UserInfoBean.class);
                    Hawk.put(HawkKey.USER_INFO, userInfoBean);
                    SPUtils.getInstance().put("userName", userInfoBean.getUsername());
                    SPUtils.getInstance().put("phone", userInfoBean.getPhone());
                    SPUtils.getInstance().put("email", userInfoBean.getEmail());
                    SPUtils.getInstance().put("userId", userInfoBean.getUserId());

                    accountText.setText(userInfoBean.getUsername());
                    uidText.setText("UID: " + userInfoBean.getUserId());
                    hasGoogleCode = userInfoBean.isHasBindGoogleCode();
                    hasPhoneBind = userInfoBean.getHasBindPhone();
                    hasEmailBind = userInfoBean.getHasBindEmail();
                    userName = userInfoBean.getUsername();
                    loginVerify = userInfoBean.getLoginVerify();
                    inviteCode = userInfoBean.getInviteCode();
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Parallel lists filled in the same loop, so a marquee item's position indexes both its title
     * and its URL.
     */
    private ArrayList<String> noticeTitles = new ArrayList<>();
    private List<String> noticeUrls = new ArrayList<>();

    /**
     * 加载公告
     */
    private void loadNotices() {


        // Maps the stored locale to the language code sent with the notice request. Any value not
        // listed keeps the default "en-us"; for example, "zh_TW" sends "en-us".
        String lanString = SPUtils.getInstance().getString("language");

        String lang = "en-us";
        if (lanString.equals("en_US")) {
            lang = "en-us";
        } else if (lanString.equals("ko_KR")) {
            lang = "ko";
        } else if (lanString.equals("vi_VN")) {
            lang = "vi";
        } else if (lanString.equals("zh_CN")) {
            lang = "zh-cn";
        }

        LanveTecUtils.getNotices(lang, new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(HomeFragment.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    // Only a non-empty list replaces the titles and URLs and restarts the marquee.
                    // A null or empty list leaves the previous notices running.
                    List<NoticeBean> noticeList = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<NoticeBean>>() {
                    }.getType());
                    if (noticeList != null && noticeList.size() != 0) {
                        noticeTitles.clear();
                        noticeUrls.clear();
                        for (NoticeBean noticeBean : noticeList) {
                            noticeTitles.add(noticeBean.getName());
                            noticeUrls.add(noticeBean.getHtmlUrl());
                        }
                        marqueeView.startWithList(noticeTitles);
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * 刷新工具
     */
    private void refreshInstruments() {
        // Rebuilds the instrument grid from cached data only, with no network call. Each entry of
        // the "instrumentBean" store is parsed, enriched with its cached market price, filtered,
        // sorted by position and trimmed to six.
        Map<String, ?> allInstrument = SPUtils.getInstance("instrumentBean").getAll();
        displayInstruments.clear();

        sortedInstruments.clear();
        for (Map.Entry<String, ?> entry : allInstrument.entrySet()) {
            String key = entry.getKey();
            String[] keyParts = key.split("_");
            String id = keyParts[0];
            String keyString = entry.getKey();
            InstrumentBean instanceBean = JsonProvider.fromJson(SPUtils.getInstance("instrumentBean").getString(keyString), InstrumentBean.class);
            String symbol = instanceBean.getSymbol();
            // A symbol with exactly one dash is split into product and coin names; for example,
            // "ABC-XYZ" gives product "ABC" and coin "XYZ". Symbols with no dash or more than one
            // dash keep their stored names.
            String[] symbolInfos = symbol.split("-");
            if (symbolInfos.length == 2) {
                instanceBean.setProductName(symbolInfos[0]);
                instanceBean.setCoinName(symbolInfos[1]);
            }
            AppConstant.fillInstrumentBean(instanceBean);
            int scale = instanceBean.getScalePrice();
            // Looks up the latest price by instrumentId in the "marketPrice" store, which
            // socketListener rewrites on every snapshot_market message. Instruments without a
            // stored price are skipped entirely.
            MarketPriceBean priceBean = JsonProvider.fromJson(SPUtils.getInstance("marketPrice").getString("" + instanceBean.getInstrumentId()), MarketPriceBean.class);

            if (priceBean != null) {
                // Formats the last price to the instrument's price scale before it is stored as
                // the display string.
                String dispaly = BigDecimalUtil.formatStringScale(priceBean.getLast(), scale);
                instanceBean.setVolume(priceBean.getVolume());
                instanceBean.setChangeRatio(priceBean.getChangeRatio());
                instanceBean.setPriceBit(dispaly);
                int status = instanceBean.getStatus();
                String fresh = instanceBean.getFresh();
                // Only instruments with status 2, 3 or 4, a fresh value of "2" and a non-null
                // change ratio enter the sorted list. For example, status 1 or fresh "1" is never
                // displayed.
                if ((status == 2 || status == 3 || status == 4) && (fresh != null && "2".equals(fresh))) {
                    if (priceBean.getChangeRatio() != null)
                        sortedInstruments.add(instanceBean);
                }
            }
        }
        // Positions are turned into strings and ordered by BigDecimalUtil.compareStrings. The same
        // ordering is used for banners.
        Collections.sort(sortedInstruments, new Comparator<InstrumentBean>() {
            @Override
            public int compare(InstrumentBean o1, InstrumentBean o2) {
                String s1 = o1.getPosition() + "";
                String s2 = o2.getPosition() + "";
                return BigDecimalUtil.compareStrings(s1, s2);
            }
        });
        // Copies at most the first six sorted items. With nine candidates, positions one to six
        // are shown; with four, all four are shown.
        if (sortedInstruments.size() > 6) {
            List<InstrumentBean> instrumentBeans = sortedInstruments.subList(0, 6);
            displayInstruments.addAll(instrumentBeans);
        } else {
            displayInstruments.addAll(sortedInstruments);
        }
        // The adapter exists only after initBeforeView, so a call before then refills the lists
        // without notifying.
        if (instrumentAdapter != null) {
            instrumentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载排名
     */
    private void loadRank(final int periodType) {
        // rankBeans is the list held by rateAdapter and is emptied when the request starts. Only a
        // successful response for the period still selected replaces its contents, capped at 5
        // entries.
        rankBeans.clear();
        rateAdapter.notifyDataSetChanged();
        LanveTecUtils.getRankList(periodType, new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(HomeFragment.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    List<RankBean> rankList = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<RankBean>>() {
                    }.getType());

                    // The parameter is the period this request was made for, and the field is the
                    // one selected now. If week (1) is requested and day (2) is tapped before the
                    // reply, the week reply sees 1 != 2 and is discarded.
                    if (periodType != HomeFragment.this.periodType) {
                        return;
                    }
                    rankBeans.clear();
                    if (rankList == null || rankList.size() == 0) {
                        rateAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Caps the ranking at five rows; for example, eight returned entries show the
                    // first five.
                    if (rankList.size() > 5) {
                        rankBeans.addAll(rankList.subList(0, 5));
                    } else {
                        rankBeans.addAll(rankList);
                    }
                    rateAdapter.notifyDataSetChanged();
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    private List<String> bannerImageUrls = new ArrayList<>();
    private List<BannerBean> bannerBeans = new ArrayList<>();

    /**
     * 加载Banner
     */
    private void loadBanners() {
        // Both banner lists are cleared and refilled only when a non-empty banner list arrives.
        // They keep their previous contents if the call fails or returns nothing.
        LanveTecUtils.getBanners("0", new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(HomeFragment.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                final ResultObj resultObj = JsonProvider.parseResult(response);
                final String RESPONSE_OK = "0";
                if (RESPONSE_OK.equals(resultObj.getCode())) {
                    List<BannerBean> bannerList = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<BannerBean>>() {
                    }.getType());

                    if (bannerList == null || bannerList.size() == 0) {
                        return;
                    }
                    bannerImageUrls.clear();
                    bannerBeans.clear();

                    // Banners are ordered by their position field before filtering, so carousel
                    // order follows position.
                    Collections.sort(bannerList, new Comparator<BannerBean>() {
                        @Override
                        public int compare(BannerBean o1, BannerBean o2) {
                            String s1 = o1.getPosition() + "";
                            String s2 = o2.getPosition() + "";
                            return BigDecimalUtil.compareStrings(s1, s2);
                        }
                    });

                    for (BannerBean banner : bannerList) {
                        if (banner != null) {
                            String url = banner.getAppImgUrl();
                            // Entries that are null, or whose app image URL is null, empty or a
                            // single space, are dropped from both lists together. This keeps index
                            // i of the carousel matched to bannerBeans.get(i) in OnBannerClick.
                            if (url != null && !"".equals(url) && !" ".equals(url)) {
                                bannerImageUrls.add(url);
                                bannerBeans.add(banner);
                            }
                        }
                    }
                    setupBanner(bannerImageUrls);
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    @Override
    public void initBeforeView() {

        // The language chooses the ETF icon and the share image. zh_CN and zh_TW share the same
        // icon but decode different share images, and every other language uses the English icon
        // and image.
        String lanString = SPUtils.getInstance().getString("language");
        if (lanString.equals("zh_CN")) {
            iv_etf.setImageResource(R.mipmap.etf_ico);
            shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_cn, null);
        } else if (lanString.equals("zh_TW")) {
            iv_etf.setImageResource(R.mipmap.etf_ico);
            shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_tw, null);
        } else {
            iv_etf.setImageResource(R.mipmap.etf_en_ico);
            shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_en, null);

        }

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                AppConstant.refreshAllData(getActivity());
                initView();
                refreshLayout.finishRefresh();
            }
        });

        //侧边栏初始处理
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        navigationView = getActivity().findViewById(R.id.nav_view);
        // A null tint list makes the menu icons draw in their own colors instead of the navigation
        // view's tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        View naviagteHeader = navigationView.getHeaderView(0);
        backText = naviagteHeader.findViewById(R.id.tv_back);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
            }
        });
        // The avatar opens the account screen without checking login.
        avatarImage = naviagteHeader.findViewById(R.id.iv_select_account);
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.ACCOUNT, bundle);
            }
        });

        // Kept so that initView, the logout confirm and event 32 can show or hide the logout
        // entry.
        logoutMenuItem = navigationView.getMenu().findItem(R.id.nav_out);
        homeHelpLayout = getActivity().findViewById(R.id.ll_home_help);
        homeHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url1 = "https://support.example/hc/" + AppConstant.localeToWebLanguage(SPUtils.getInstance().getString("language")) + "/categories/360001794134";
                Bundle bundle = new Bundle();
                bundle.putString("path", url1);
                bundle.putString("title", getResources().getString(R.string.help));
                openActivity(MyWebViewActivity.class, bundle);
            }
        });

        homeShareLayout = getActivity().findViewById(R.id.ll_home_share);
        // Closes the drawer if it is open, then shows the share dialog. Each messaging target
        // first checks that its app package is installed, shows share_tip if not, and otherwise
        // shares shareBitmap with toasts for completion, error and cancel.
        homeShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                CustomDialog.showShareAppDialog(getContext(), new CustomDialog.OnShareClickListener() {
                    @Override
                    public void onWechat() {
                        if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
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
                        if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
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
                    public void onSave() {
                        // decodeResource can return null, so saving is skipped when no image was
                        // decoded.
                        if (shareBitmap != null) {
                            ImageUtils.saveBitmap(context, shareBitmap);
                        }

                    }

                    @Override
                    public void onKakao() {
                        if (AppConstant.isAppInstalled(getActivity(), "com.kakao.talk")) {
                            ShareUtils.shareImageToKakao(shareBitmap, new PlatformActionListener() {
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
                    public void onTelegram() {
                        if (AppConstant.isAppInstalled(getActivity(), "org.telegram.messenger")) {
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
                });
            }
        });

        accountText = naviagteHeader.findViewById(R.id.tv_account);
        uidText = naviagteHeader.findViewById(R.id.tv_uid);

        LinearLayout loginLayout = naviagteHeader.findViewById(R.id.ll_login);
        // Routing order: not logged in goes to login; logged in with auditStatus -2 goes to
        // identity verification; any other status goes to the person center with the username.
        // Until loadAuditStatus returns, auditStatus is still -2.
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    //已登录，判断是否已身份审核
                    if (auditStatus == -2) {
                        Bundle bundle = new Bundle();
                        My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.IDENTIFY_VER, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("username", userName);
                        My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.TO_PERSON_CENTER, bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }

            }
        });

        // The header starts transparent and is shown only after scrolling past the banner.
        rl_head.setAlpha(0);
        // The banner has no height before layout. The listener removes itself on the first call,
        // so the height is measured once and later layouts do not overwrite it.
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                bannerHeight = banner.getHeight();  // 获取高度就在这个回调里拿
            }
        });

        myscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The header is fully hidden while scrollY is below the banner height and fully
                // shown otherwise. With a 400-pixel banner, scrollY 399 hides it and 400 shows it.
                if (scrollY < bannerHeight) {
                    int alpha = bannerHeight;
                    rl_head.setAlpha(0);
                } else {
                    rl_head.setAlpha(1);
                }
            }
        });
        initListeners();

        ////跑马灯注册事件
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // Opens the notice at the clicked position, using the title and URL lists filled
                // together in loadNotices.
                startActivity(new Intent(getActivity(), MyWebViewActivity.class)
                        .putExtra("title", noticeTitles.get(position))
                        .putExtra("path", noticeUrls.get(position)));
            }
        });

        // ////排行榜RecyclerView 处理
        rateAdapter = new HomeRateAdapter(getContext(), rankBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleViewRate.setLayoutManager(layoutManager);
        recycleViewRate.setAdapter(rateAdapter);

        //操作工具的分页RecyclerView
        pageLayoutManager = new PagerGridLayoutManager(rowCount, columnCount, 1);
        instrumentAdapter = new HomeHorizAdapter(getContext(), displayInstruments);
        instrumentAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the chart activity for the tapped instrument, passing its id as a string
                // under "instrumentid".
                startActivity(new Intent(context, NewKlineActivity.class).putExtra("instrumentid", displayInstruments.get(position).getInstrumentId() + ""));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        lRecycleView.setLayoutManager(pageLayoutManager);
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(lRecycleView);
        lRecycleView.setAdapter(instrumentAdapter);
        //设置指示器的布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 4);
        params.setMargins(10, 0, 10, 0);
        // Two indicators, one per page of the grid. Index 0 starts highlighted.
        indicatorViews = new ImageView[2];

        //加入指示器
        for (int i = 0; i < 2; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.drawable.conner_f2f3f4_2);
            indicatorViews[i] = imageView;
            indicatorViews[0].setBackgroundResource(R.drawable.conner_ff9100_four);
            ll_image_view.addView(imageView);
        }
        //设置监听，切换时更新指示器
        pageLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSelected(int pageIndex) {
                // Only the view whose index equals pageIndex is highlighted. A pageIndex of 2 or
                // more would leave both dim.
                for (int i = 0; i < indicatorViews.length; i++) {
                    if (i == pageIndex) {
                        indicatorViews[i].setBackgroundResource(R.drawable.conner_ff9100_four);
                    } else {
                        indicatorViews[i].setBackgroundResource(R.drawable.conner_f2f3f4_2);
                    }
                }
            }

            @Override
            public void onPageSizeChanged(int pageSize) {
            }
        });

        // The tab fragments, their adapter and the tab titles are set up 2000 ms later. Fragments
        // and titles are added in the same order: ETF, performers, turnover. onDestroy cancels
        // this runnable if the fragment goes away first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabFragments = new ArrayList<>();
                etfFragment = new HomeETFFragment();
                tabFragments.add(etfFragment);
                upFragment = new HomeUpFragment();
                tabFragments.add(upFragment);
                turnOverFragment = new HomeTurnOverFragment();
                tabFragments.add(turnOverFragment);

                pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), tabFragments);
                view_pager.setAdapter(pagerAdapter);
                stl_main.setViewPager(view_pager, new String[]{context.getResources().getString(R.string.etf_own),
                        context.getResources().getString(R.string.performer), context.getResources().getString(R.string.turnover_top)});

            }
        }, 2000);


        //注册websocket接受数据
        WebSocketHandler.getWebSocket("main").addListener(socketListener);
    }

    /**
     * Starts the banner and notice requests, sets logout visibility and the chat prompt by login
     * state, loads user info when logged in, and redraws the grid from cached prices.
     * Pull-to-refresh, event 0 and the logout confirm call it again.
     */
    @Override
    public void initView() {
        //加载Banner
        loadBanners();
        //加载公告
        loadNotices();
        // A logged-in user also gets the chat prompt check, and the logout menu entry is shown
        // only in that case.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            checkChatPrompt();
            logoutMenuItem.setVisible(true);
        } else {
            logoutMenuItem.setVisible(false);
        }
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            loadUserInfo();
        }
        //刷新操作工具
        refreshInstruments();
    }

    ////操作工具，分页显示的处理
    private PagerGridLayoutManager pageLayoutManager;
    private ImageView[] indicatorViews;////分页指示器

    /**
     * A granted request with code 2020 opens the property activity in scan mode.
     * onPermissionAlreadyGranted does the same, so scanning opens whether the permission was just
     * granted or already held.
     */
    @Override
    protected void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);

        if (requestCode == 2020) {
            Bundle bundle7 = new Bundle();
            My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.SCAN, bundle7);
        }
    }

    @Override
    protected void onPermissionAlreadyGranted(int requestCode) {
        super.onPermissionAlreadyGranted(requestCode);

        if (requestCode == 2020) {
            Bundle bundle7 = new Bundle();
            My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.SCAN, bundle7);

        }
    }

    private void logMessage(String message) {
    }

    /**
     * Sets the three period boxes at once. Every caller passes exactly one true.
     */
    private void setPeriodChecks(boolean monthC, boolean weekC, boolean dayC) {
        check_month.setChecked(monthC);
        check_week.setChecked(weekC);
        check_day.setChecked(dayC);
    }


    /**
     * Configures the carousel style, loader, images, default transition, a 3000 ms delay,
     * autoplay, indicator gravity and click listener, then calls start as the last chained step
     * after all settings are in place.
     */
    private void setupBanner(List<String> images) {
        banner.setBannerStyle(1);
        banner.setImageLoader(new MyLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.Default);
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6).setOnBannerListener(this).start();
    }

    /**
     * The banner's images are URL strings, so the path is cast to String and loaded with corners
     * of radius 5 through GlideUtils.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideUtils.loadRoundedImage(context, (String) path, 5, imageView);
        }
    }

    /**
     * Tab strip bound to view_pager in the delayed setup, with three titles matching the three
     * fragments.
     */
    @BindView(R.id.stl_main)
    SlidingTabLayout stl_main;
    private HomeTurnOverFragment turnOverFragment;
    private HomeETFFragment etfFragment;
    private HomeUpFragment upFragment;
    /**
     * Created only when the delayed runnable runs, so it is null for the first two seconds.
     */
    private List<Fragment> tabFragments;

    @BindView(R.id.view_pager)
    MyViewPager view_pager;
    /**
     * Created with the fragment on the thread that constructs it. It carries only the delayed tab
     * setup, which onDestroy clears.
     */
    private Handler handler = new Handler();


    private void initListeners() {

    }

    /**
     * Opens the banner's jump URL with its title. Position indexes bannerBeans, which loadBanners
     * keeps in step with the image list.
     */
    @Override
    public void OnBannerClick(int position) {
        startActivity(new Intent(getActivity(), MyWebViewActivity.class)
                .putExtra("title", bannerBeans.get(position).getTitle())
                .putExtra("path", bannerBeans.get(position).getJumpUrl()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    public void initData() {
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Reacts to event codes from the event bus. Code 0 reloads everything, code 32 resets the
     * drawer header to its logged-out text, code 54 reloads account data only when the data equals
     * kycInfoPath, code 69905 reloads the audit status, and code 123457 opens withdrawal with
     * coinId 2 and the event data as "homeAddress".
     */
    @Override
    protected void onEventReceived(Event event) {
        switch (event.getCode()) {
            case 0:
                initView();
                loadUserInfo();
                loadAuditStatus();
                break;
            case 32:
                // The logout confirm in this class posts this code, so the header reset runs here
                // for this fragment's own logout as well.
                logoutMenuItem.setVisible(false);
                accountText.setText(getResources().getString(R.string.not_logged_in));
                uidText.setText(getResources().getString(R.string.unlock_more));
                break;
            case 54:
                // getData().toString() assumes the event carries data; for this code, only a match
                // with kycInfoPath triggers the reloads.
                if (event.getData().toString().equals(AppConstantUrl.kycInfoPath)) {
                    loadAuditStatus();
                    loadUserInfo();
                }
                break;
            case 69905:
                loadAuditStatus();
                break;
            case 123457:
                Bundle bundle7 = new Bundle();
                bundle7.putInt("coinId", 2);
                bundle7.putString("homeAddress", event.getData().toString());
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.WITHDRAW, bundle7);
                break;
            default:
                break;
        }
    }

    /**
     * Handles drawer menu items and returns true for every item, including unknown ones, which
     * marks each as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_out:
                CommonDialog dialog = new CommonDialog(getActivity());
                // On confirm, it clears the login flag, both tokens, the username and userId,
                // removes the push alias and posts event 32. It then resets two binding flags and
                // reruns initView, which now hides the logout item and skips the user info load.
                dialog.build().reset().setMessage(getString(R.string.confirm_out)).setMessagePadding(50).setNegativeButton(getString(R.string.cancel_list), null).setPositiveButton(getString(R.string.yes_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPUtils.getInstance().put("isLogin", false);
                        SPUtils.getInstance().remove("access_token");
                        SPUtils.getInstance().remove("refresh_token");
                        SPUtils.getInstance().remove("userName");
                        SPUtils.getInstance().remove("userId");
                        AppConstant.removePushAlias(getActivity());
                        EventBusUtil.post(new Event(32));
                        hasGoogleCode = 0;
                        hasPhoneBind = "0";
                        initView();
                    }
                }).show();
                break;
            case R.id.nav_order:
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    Bundle bundleOrder = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.ORDERS_ALL, bundleOrder);
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.nav_new:
                String url = "https://support.example/hc/" + AppConstant.localeToWebLanguage(SPUtils.getInstance().getString("language")) + "/categories/360001800494";
                Bundle bundleNews = new Bundle();
                bundleNews.putString("path", url);
                bundleNews.putString("title", getResources().getString(R.string.news));
                openActivity(MyWebViewActivity.class, bundleNews);
                break;
            case R.id.nav_us:
                Bundle bundleAbout = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.ABOUT, bundleAbout);
                break;
            case R.id.nav_set:
                Bundle bundleSettings = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.SETTING, bundleSettings);
                break;
            case R.id.nav_safe:
                // Passes the flags from the last loadUserInfo. Before that load succeeds, the
                // security screen receives 0, "0", 1 and "0".
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    Bundle bundleSecurity = new Bundle();
                    bundleSecurity.putInt("isGooVer", hasGoogleCode);
                    bundleSecurity.putString("isPhoneVer", hasPhoneBind);
                    bundleSecurity.putInt("loginVerify", loginVerify);
                    bundleSecurity.putString("isBindEmail", hasEmailBind);
                    My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.SECURITY, bundleSecurity);
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.nav_friend:
                // A logged-in user opens the invite screen with inviteCode, which stays null if
                // user info never loaded. Others go to login.
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    Bundle bundleInvite = new Bundle();
                    bundleInvite.putString("code", inviteCode);
                    My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.INVITE, bundleInvite);
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    @Override
    protected void loadData() {
    }


    /**
     * Listener attached to the "main" socket in initBeforeView. The connection callbacks only
     * build text for logMessage, and onMessage updates SPUtils stores by channel.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnectFailed(final Throwable e) {
            if (e != null) {
                logMessage("onConnectFailed:" + e.toString());
            } else {
                logMessage("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            logMessage("onDisconnect");
        }

        @Override
        public void onConnected() {
            logMessage("onConnected");
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            logMessage(errorResponse.getDescription());
            errorResponse.getCause();
        }

        @Override
        public <T> void onMessage(final String channel, final T data) {

            if (null != channel) {
                // Clears the whole "marketPrice" store before writing one JSON entry per
                // instrumentId, so instruments missing from the latest snapshot lose their price
                // and drop out of the grid when refreshInstruments runs right after.
                if ("snapshot_market".equals(channel)) {
                    List<MarketPriceBean> priceBean = JsonProvider.gson.fromJson(data.toString(), new com.google.gson.reflect.TypeToken<List<MarketPriceBean>>() {
                    }.getType());
                    SPUtils.getInstance("marketPrice").clear();
                    for (MarketPriceBean bitPrice : priceBean) {
                        String json = new Gson().toJson(bitPrice);
                        SPUtils.getInstance("marketPrice").put("" + bitPrice.getInstrumentId(), json);
                    }

                    refreshInstruments();
                } else if ("coin_price".equals(channel)) {
                    // Replaces the "price" store with one entry per coin id, mapping the id as a
                    // string to its price.
                    List<BitPriceUsdBean> bitUsdBeans = JsonProvider.gson.fromJson(data.toString(), new com.google.gson.reflect.TypeToken<List<BitPriceUsdBean>>() {
                    }.getType());
                    SPUtils.getInstance("price").clear();
                    for (BitPriceUsdBean bitPrice : bitUsdBeans) {
                        final String symbol = bitPrice.getCoinId() + "";
                        SPUtils.getInstance("price").put("" + symbol, bitPrice.getPrice());
                    }

                } else if ("exchange_rate".equals(channel)) {
                    // Publishes the rate list through AppConstant.rateBeans and stores the rate
                    // and symbol of the entry whose name matches the upper-cased currency setting.
                    // An empty setting means "usd", which matches "USD". If no entry matches, the
                    // previous rate and symbol stay.
                    List<RateBean> rateBeans = JsonProvider.gson.fromJson(data.toString(), new com.google.gson.reflect.TypeToken<List<RateBean>>() {
                    }.getType());
                    AppConstant.rateBeans = rateBeans;
                    String legal = SPUtils.getInstance().getString("currency");
                    if ("".equals(legal)) {
                        legal = "usd";
                    }
                    for (RateBean rateBean : rateBeans) {
                        if (rateBean.getName() != null) {
                            if (rateBean.getName().equals(legal.toUpperCase())) {
                                SPUtils.getInstance().put("rate", rateBean.getRate() + "");
                                SPUtils.getInstance().put("legalSymbol", rateBean.getSymbol());
                            }
                        }
                    }
                }
            }
        }
    };

}
