/*
 * Drives the app's home screen: a banner carousel, a notice marquee, featured dual and finance
 * product cards, an option price panel fed by a websocket, a paged shortcut grid, a delayed child
 * ViewPager, and the navigation drawer that lives in the host activity. initData wires views,
 * listeners, adapters and the socket, while initView rebuilds the email-binding dialog and starts
 * the four HTTP loads; initView reruns on pull-to-refresh, event 0 and logout. Each load clears or
 * replaces field lists that adapters and click handlers index by position, so paired lists must
 * stay in step. User fields cached by loadUserInfo and loadIdentity steer drawer navigation, and
 * EventBus codes reaching onEventReceived reload data or resend socket subscriptions.
 */
package com.lanvetec.pro.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lanvetec.pro.CashLineGuessPorChatActivity;
import com.lanvetec.pro.CashLinePorChatActivity;
import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.MyWebViewActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.custom.db.hawk.HawkKey;
import com.lanvetec.pro.fragment.adapter.HomeDualAdapter;
import com.lanvetec.pro.fragment.adapter.HomeFinanceAdapter;
import com.lanvetec.pro.fragment.adapter.HomeHorizListAdapter;
import com.lanvetec.pro.fragment.adapter.SimpleFragmentPagerAdapter;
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
import com.lanvetec.pro.provider.bean.CashAllBean;
import com.lanvetec.pro.provider.bean.DualBean;
import com.lanvetec.pro.provider.bean.DualListBean;
import com.lanvetec.pro.provider.bean.FinanceBean;
import com.lanvetec.pro.provider.bean.IndetifyBean;
import com.lanvetec.pro.provider.bean.NoticeBean;
import com.lanvetec.pro.provider.bean.SocketIndexBean;
import com.lanvetec.pro.provider.bean.SocketQuoteBean;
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
import com.lanvetec.pro.provider.websocket.WebSocketManager;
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
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as its own banner click listener (OnBannerClick) and drawer item listener
 * (onNavigationItemSelected); setupBanner and initData register this instance for both.
 */
public class HomeNewFragment extends LazyLoadFragment implements OnBannerListener , NavigationView.OnNavigationItemSelectedListener {

    public HomeNewFragment() {
    }

    /**
     * Child pages for view_pager, created by the delayed runnable in initData in the order ETF,
     * up, turnover, which must match the three tab titles given to stl_main.
     */
    private List<Fragment> fragments;

    /**
     * Socket fetched under the "cash" key in initData; it is null before that, so most send paths
     * check it first.
     */
    private WebSocketManager webSocketManager;

    @BindView(R.id.banner)
    Banner             banner;
    @BindView(R.id.marqueeView)
    MarqueeView        marqueeView;
    @BindView(R.id.view_pager)
    MyViewPager        view_pager;
    @BindView(R.id.stl_main)
    SlidingTabLayout   stl_main;
    /**
     * tv_rate through tv_time_usdt_tip, with iv_bit, make up the card that fillUsdtProduct fills
     * from the top pricing-coin "3" finance product.
     */
    @BindView(R.id.tv_rate)
    TextView           tv_rate;
    @BindView(R.id.tv_min)
    TextView           tv_min;
    @BindView(R.id.tv_time)
    TextView           tv_time;
    @BindView(R.id.tv_product_usdt_name)
    TextView           tv_product_usdt_name;
    @BindView(R.id.tv_time_usdt_tip)
    TextView           tv_time_usdt_tip;
    /**
     * The tv_btc_* views and iv_btc_bit form the second card, filled by fillBtcProduct from a
     * pricing-coin "2" product or a fallback coin "3" product.
     */
    @BindView(R.id.tv_btc_rate)
    TextView           tv_btc_rate;
    @BindView(R.id.tv_btc_min)
    TextView           tv_btc_min;
    @BindView(R.id.tv_btc_time)
    TextView           tv_btc_time;
    @BindView(R.id.tv_product_btc_name)
    TextView           tv_product_btc_name;
    @BindView(R.id.tv_time_btc_tip)
    TextView           tv_time_btc_tip;
    /**
     * Shows featuredDualBeans through dualAdapter.
     */
    @BindView(R.id.rv_dual)
    RecyclerView       rv_dual;
    /**
     * Shows financeBeans through financeAdapter.
     */
    @BindView(R.id.rv_finance)
    RecyclerView       rv_finance;
    @BindView(R.id.ll_option)
    LinearLayout       ll_option;
    @BindView(R.id.ll_dual)
    LinearLayout       ll_dual;
    @BindView(R.id.ll_funds)
    LinearLayout       ll_funds;
    @BindView(R.id.ll_new_finance)
    LinearLayout       ll_new_finance;
    @BindView(R.id.myscroll)
    JudgeNestedScrollView myscroll;
    @BindView(R.id.iv_btc_bit)
    ImageView          iv_btc_bit;
    @BindView(R.id.iv_bit)
    ImageView          iv_bit;
    /**
     * tv_call and tv_put show percentages derived from option_quote_price messages for
     * callContractId and putContractId.
     */
    @BindView(R.id.tv_call)
    TextView           tv_call;
    @BindView(R.id.tv_put)
    TextView           tv_put;
    @BindView(R.id.iv_call)
    ImageView          iv_call;
    @BindView(R.id.iv_put)
    ImageView          iv_put;
    /**
     * Shows the option_index_price entry whose underlyingId matches the field of that name,
     * formatted with four decimals.
     */
    @BindView(R.id.tv_strike)
    TextView           tv_strike;
    /**
     * Holds the two page indicator dots built in initData.
     */
    @BindView(R.id.ll_image_view)
    LinearLayout       ll_image_view;
    /**
     * Title bar kept transparent until the scroll passes ll_top's height.
     */
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    /**
     * Paged shortcut grid backed by gridItems.
     */
    @BindView(R.id.l_recycle_view)
    RecyclerView   lRecycleView;
    /**
     * Top block whose measured height is the threshold for showing rl_head.
     */
    @BindView(R.id.ll_top)
    LinearLayout   ll_top;
    /**
     * Pull-to-refresh container; its listener reruns initView and resends the socket
     * subscriptions.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Drawer widgets belong to the host activity's layout rather than fragment_home, so initData
     * looks them up through getActivity() and needs the activity to contain them.
     */
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Drawer header texts, written by loadUserInfo and reset by event 32.
     */
    private TextView accountText, uidText, backText;
    private ImageView selectAccountImage;
    private LinearLayout homeHelpLayout, homeShareLayout;
    /**
     * Logout entry, visible only while the "isLogin" flag is set.
     */
    private MenuItem logoutItem;

    /**
     * Cached by loadUserInfo; userName goes to the person-center screen and inviteCode to the
     * invite screen.
     */
    private String userName, inviteCode;
    /**
     * Language-specific image decoded in initData and used by every share channel and by the save
     * action.
     */
    private Bitmap shareBitmap;

    /**
     * 2 rows by 4 columns gives 8 shortcuts per page; the 11 items from initData fill one page and
     * 3 slots of a second, which matches the two indicator dots built in initData.
     */
    private int pageRows = 2;
    private int pageColumns = 4;
    /**
     * bannerUrls and bannerBeans are filled in step by loadBanners, so banner position i maps to
     * bannerBeans index i in OnBannerClick.
     */
    private List<String> bannerUrls = new ArrayList<>();
    private List<BannerBean> bannerBeans = new ArrayList<>();
    /**
     * Raw categories from the dual reply; only categories "10" and "11" are copied into the two
     * lists below.
     */
    private List<DualListBean> dualListBeans = new ArrayList<>();
    private List<DualBean> dualBeans = new ArrayList<>();
    private List<DualBean> dualBeansCategory11 = new ArrayList<>();
    /**
     * Backing list handed to dualAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list object.
     */
    private List<DualBean> featuredDualBeans = new ArrayList<>();

    /**
     * Backing list handed to financeAdapter; rv_finance clicks read titles and product ids from it
     * by position.
     */
    private List<FinanceBean> financeBeans = new ArrayList<>();

    /**
     * Finance products bucketed by pricing coin "2" and "3" after sorting, used to choose the two
     * product cards.
     */
    private List<FinanceBean> financeBeansCoin2 = new ArrayList<>();
    private List<FinanceBean> financeBeansCoin3 = new ArrayList<>();

    private SimpleFragmentPagerAdapter pagerAdapter;
    private HomeUpFragment          homeUpFragment;
    private HomeETFFragment         homeEtfFragment;
    private HomeTurnOverFragment homeTurnOverFragment;

    private HomeDualAdapter dualAdapter;
    private HomeFinanceAdapter financeAdapter;
    private HomeHorizListAdapter horizListAdapter;
    private PagerGridLayoutManager gridLayoutManager;
    /**
     * Dots under the grid; onPageSelected highlights the one whose index equals the current page.
     */
    private ImageView[] pageIndicators;

    /**
     * Email-binding prompt, rebuilt by loadChildrenNotHidden and shown or dismissed by
     * loadUserInfo.
     */
    Dialog bindEmailDialog;
    /**
     * Binding flags and login-verify setting cached by loadUserInfo and passed to the security
     * screen; logout restores these initial values.
     */
    private int hasBindGoogleCode = 0;
    private String hasBindPhone = "0", hasBindEmail = "0";
    private int loginVerify = 1;
    /**
     * -2 stands for no identity data: it is the initial value, is set again when identity data is
     * absent and on logout, and routes the drawer account tap to identity verification.
     */
    private int auditStatus = -2;

    /**
     * Height of ll_top in pixels, 0 until the first layout pass measures it.
     */
    private int llTopHeight;

    /**
     * Product looked up by loadCashProducts; productId may be overwritten with the matched value
     * and underlyingId with its first underlying's id.
     */
    private String productId = "2";
    private String underlyingId = "2";
    /**
     * Delivery type found by loadCashProducts, null until that reply.
     */
    private String deliveryType;

    /**
     * Empty until updateContractIds builds them; the resubscribe paths send call-contract messages
     * only when callContractId is non-empty.
     */
    private String callContractId = "";
    private String putContractId = "";

    private int pendingCount = 0;

    /**
     * Created with the fragment, so it posts to the looper of the constructing thread; used for
     * the delayed pager setup.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initBeforeView() {

    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts event 64, the code onEventReceived answers by resending the index subscription
        // and, once known, the call-contract subscriptions, so coming back to this screen
        // resubscribes.
        if(callContractId != null) {
            EventBusUtil.post(new Event(64));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The marquee flips only between onStart and onStop; onStop checks isFlipping before
        // stopping it.
        marqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(marqueeView.isFlipping()){
            marqueeView.stopFlipping();
        }
    }

    @Override
    public void onDestroy() {
        // The listener is detached before super.onDestroy so the socket stops delivering messages
        // into this fragment's views; event 72 detaches it the same way.
        if (webSocketManager != null) {
            webSocketManager.removeListener(socketListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onPermissionGranted(int messageCode) {
        super.onPermissionGranted(messageCode);
        // Request code 2020 opens the property screen in SCAN mode; onPermissionAlreadyGranted
        // handles the same code identically, so the scan screen opens whether the permission was
        // just granted or already held.
        if(messageCode == 2020){
            Bundle bundle = new Bundle();
            My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,My_Property_Config.ContactType.SCAN,bundle);
        }
    }

    @OnClick({R.id.ll_up, R.id.ll_down, R.id.iv_logo, R.id.tv_more, R.id.rl_account, R.id.rl_account_two,
            R.id.rl_notice, R.id.rl_notice_two, R.id.tv_more_dual, R.id.tv_more_finance, R.id.ll_new_finance,
            R.id.ll_futures, R.id.im_test_socket})
    public void onViewClicked(View view) {
        // ll_up and ll_down open the guess chat screen without a login check; the web-route cases
        // need the "isLogin" flag and otherwise open the login screen in LOGIN mode.
        switch (view.getId()) {
            case R.id.ll_down:
            case R.id.ll_up:
                    Intent intent = new Intent(getActivity(), CashLineGuessPorChatActivity.class);
                    startActivity(intent);
                break;
            case R.id.ll_new_finance:
                StringBuffer newFinancePath = new StringBuffer();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    // The path is the web base URL for this context plus a hash route, handed to
                    // MyWebViewActivity as "path" together with a "title".
                    newFinancePath.append(AppConstant.getWebBaseUrl(context) + "/index.html#/quantFund/list");
                    Bundle bundle = new Bundle();
                    bundle.putString("path", newFinancePath.toString());
                    bundle.putString("title", context.getResources().getString(R.string.q_finance));
                    openActivity(MyWebViewActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.ll_futures:
                StringBuffer futuresPath = new StringBuffer();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    futuresPath.append(AppConstant.getWebBaseUrl(context) + "/index.html#/contract");
                    Bundle bundle = new Bundle();
                    bundle.putString("path", futuresPath.toString());
                    // The futures page opens with an empty title.
                    bundle.putString("title", "");
                    openActivity(MyWebViewActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.rl_notice:
            case R.id.rl_notice_two:
                //消息
                String noticePath = "https://support.exchange.example/hc/" + AppConstant.localeToWebLanguage(SPUtils.getInstance().getString("language")) + "/categories/360001800494";
                // The help-center link depends on the stored "language" passed through
                // localeToWebLanguage; the drawer's nav_new item builds the same link.
                Bundle bundleNotice = new Bundle();
                bundleNotice.putString("path", noticePath);
                bundleNotice.putString("title", getResources().getString(R.string.news));
                openActivity(MyWebViewActivity.class, bundleNotice);
                break;
            case R.id.rl_account_two:
            case R.id.rl_account:
                // The same view toggles the drawer, so a second tap closes it.
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);//关闭
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                // Opening the drawer while logged in refetches user and identity data so the
                // header and auditStatus are current; logged out, event 32 resets the header
                // texts.
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    loadUserInfo();
                    loadIdentity();
                } else {
                    EventBusUtil.post(new Event(32));
                }
                break;
            case R.id.tv_more:
                // The cast assumes the host is MainActivity; any other host throws
                // ClassCastException here.
                MainActivity mainActivity = (MainActivity) getActivity();
                // The skip listener installed here moves the main pager to page 1 without
                // animation and selects the market tab; skipToPage is then called with an empty
                // instrument id.
                mainActivity.setSkipListener(new MainActivity.FragmentSkipInterface() {
                    @Override
                    public void skipPage(ViewPager viewPager, String instrumentId) {
                        viewPager.setCurrentItem(1, false);
                        mainActivity.selectTab(R.id.ll_market);
                    }
                });
                mainActivity.skipToPage("");
                break;
            case R.id.tv_more_dual:
                StringBuffer dualPath = new StringBuffer();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    dualPath.append(AppConstant.getWebBaseUrl(context) + "/index.html#/finance/list");
                    Bundle bundle = new Bundle();
                    bundle.putString("path", dualPath.toString());
                    bundle.putString("title", context.getResources().getString(R.string.dual_title));
                    openActivity(MyWebViewActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.tv_more_finance:
                StringBuffer financePath = new StringBuffer();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    financePath.append(AppConstant.getWebBaseUrl(context) + "/index.html#/quant/list");
                    Bundle bundle = new Bundle();
                    bundle.putString("path", financePath.toString());
                    bundle.putString("title", context.getResources().getString(R.string.q_finance));
                    openActivity(MyWebViewActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
        }
    }

    /**
     * 加载双币产品
     */
    private void loadDualProducts() {
        // Pending OkHttpUtils calls tagged 1 are cancelled and all four lists cleared before
        // asking again, so each load starts from empty lists.
        OkHttpUtils.getInstance().cancelTag(1);
        dualListBeans.clear();
        dualBeans.clear();
        dualBeansCategory11.clear();
        featuredDualBeans.clear();
        // Reply handling parses the categories, groups their products, sorts each group and picks
        // at most one top product per group into featuredDualBeans.
        LanveTecUtils.getDualProducts(1, new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                if (isAdded())
                    showToast(getString(R.string.connect_error));
            }
            @Override
            public void onResponse(String s, int i) {
                ResultObj result = JsonProvider.parseResult(s);
                if ("0".equals(result.getCode())) {
                    // dualListBeans is replaced by the parsed list, which can be null, hence the
                    // check before grouping.
                    dualListBeans = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<DualListBean>>() {}.getType());
                    if (dualListBeans != null) {
                        for (DualListBean dualListBean : dualListBeans) {
                            // Category "10" products go to dualBeans and "11" to
                            // dualBeansCategory11; any other category is dropped.
                            if (dualListBean.getCategoryId().equals("10")) {
                                dualBeans.addAll(dualListBean.getProducts());
                            } else if (dualListBean.getCategoryId().equals("11")) {
                                dualBeansCategory11.addAll(dualListBean.getProducts());
                            }
                        }
                        // Both comparators swap their arguments, giving highest annualized yield
                        // first: yields "0.12", "0.30", "0.05" end up ordered 0.30, 0.12, 0.05.
                        Collections.sort(dualBeans, new Comparator<DualBean>() {
                            @Override
                            public int compare(DualBean db1, DualBean db2) {
                                return BigDecimalUtil.compareStrings(db2.getAnnualizedYield(), db1.getAnnualizedYield());
                            }
                        });
                        Collections.sort(dualBeansCategory11, new Comparator<DualBean>() {
                            @Override
                            public int compare(DualBean db1, DualBean db2) {
                                return BigDecimalUtil.compareStrings(db2.getAnnualizedYield(), db1.getAnnualizedYield());
                            }
                        });
                        // Each category contributes its top product: with two or more it adds
                        // index 0, otherwise addAll copies the zero or one item present, so
                        // featuredDualBeans ends with zero to two entries, category "10" first.
                        if(dualBeans.size() > 1){
                            featuredDualBeans.add(dualBeans.get(0));
                        }else{
                            featuredDualBeans.addAll(dualBeans);
                        }
                        if(dualBeansCategory11.size() > 1){
                            featuredDualBeans.add(dualBeansCategory11.get(0));
                        }else{
                            featuredDualBeans.addAll(dualBeansCategory11);
                        }
                    }
                    // dualAdapter is created in initData; the null check skips the refresh if this
                    // reply arrives before it exists.
                    if (dualAdapter != null) {
                        dualAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any code other than "0" goes to openPage with the code, the server message
                    // and the generic error string.
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * 加载理财产品
     */
    private void loadFinanceProducts() {
        // Same pattern as loadDualProducts with tag 2; financeBeans is cleared here along with the
        // two coin buckets.
        OkHttpUtils.getInstance().cancelTag(2);
        financeBeans.clear();
        financeBeansCoin2.clear();
        financeBeansCoin3.clear();
        LanveTecUtils.getFinanceProducts(2, new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                if (isAdded())
                    showToast(getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String s, int i) {
                ResultObj result = JsonProvider.parseResult(s);
                if ("0".equals(result.getCode())) {
                    List<FinanceBean> datas = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<FinanceBean>>() {}.getType());
                    if (datas != null) {
                        // Sorted by expected annualized yield, highest first, before bucketing, so
                        // index 0 of each bucket holds its best yield.
                        Collections.sort(datas, new Comparator<FinanceBean>() {
                            @Override
                            public int compare(FinanceBean td1, FinanceBean td2) {
                                return BigDecimalUtil.compareStrings(td2.getExpectedAnnualizedYield(), td1.getExpectedAnnualizedYield());
                            }
                        });
                        for (FinanceBean financeBean : datas) {
                            String financeShowStatus = financeBean.getConfig().getShowStatus();
                            // Products with productStatus "1" or config showStatus "2" are
                            // skipped; of the rest, only pricing coins "2" and "3" are kept.
                            if ("1".equals(financeBean.getProductStatus()) || "2".equals(financeShowStatus)) {
                                continue;
                            } else  {
                                if(financeBean.getPricingCoin().equals("2")){
                                    financeBeansCoin2.add(financeBean);
                                }else if(financeBean.getPricingCoin().equals("3")){
                                    financeBeansCoin3.add(financeBean);
                                }
                            }
                        }
                        // The stored language decides which localized product name the fill
                        // methods show.
                        String language = SPUtils.getInstance().getString("language");
                        // The tv_btc_* card takes the top coin "2" product; without one it takes
                        // the second coin "3" product so it does not repeat the first, which the
                        // tv_rate card shows. With no coin "2" products and coin "3" yields 8% and
                        // 5%, tv_rate shows 8% and tv_btc_rate 5%; with a single coin "3" product
                        // the tv_btc_* card is left untouched.
                        if(financeBeansCoin2.size() > 0){
                            FinanceBean financeBeanCoin2 = financeBeansCoin2.get(0);
                            fillBtcProduct(financeBeanCoin2,language);
                        }else if(financeBeansCoin3.size() > 1){
                            //若无计价币种2的产品，取计价币种3的第二个产品
                            FinanceBean financeBeanCoin2 = financeBeansCoin3.get(1);
                            fillBtcProduct(financeBeanCoin2,language);
                        }
                        // The tv_rate card is filled only when at least one coin "3" product
                        // passed the filter; otherwise it keeps its previous contents.
                        if(financeBeansCoin3.size() > 0){
                            FinanceBean financeBeanCoin3 = financeBeansCoin3.get(0);
                            fillUsdtProduct(financeBeanCoin3,language);
                        }
                    }
                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * 弹窗
     */
    private void showStartupDialog() {
        // Asks the server for a receive status; data equal to "1" opens the receive dialog, whose
        // confirm starts CashLinePorChatActivity with a "start" extra.
        LanveTecUtils.getReceiveStatus(new LanveTecStringCallBack(getActivity(),false) {

            @Override
            public void handleError(Call call, Exception e, int i) {
                if (isAdded())
                    showToast(getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String s, int i) {
                ResultObj result = JsonProvider.parseResult(s);
                if ("0".equals(result.getCode())) {
                    if(result.getData() != null && result.getData().equals("1") ){
                        // getActivity is null if the fragment detached while the request was in
                        // flight, and the dialog is skipped then.
                        if(getActivity() != null) {
                            CustomDialog.showReceiveDialog(getActivity(), new CustomDialog.DialogImageClick() {
                                @Override
                                public void onConfirm() {
                                    startActivity(new Intent(getActivity(), CashLinePorChatActivity.class)
                                            .putExtra("start", "start"));

                                }
                            });
                        }
                    }
                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }


    private void loadIdentity() {
        // The result goes into auditStatus, which the drawer account tap reads to choose identity
        // verification (-2) or the person center.
        LanveTecUtils.getIdentityInfo(new LanveTecStringCallBack(getActivity()) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    IndetifyBean indetifyBean = JsonProvider.fromJson(result.getData(), IndetifyBean.class);
                    if (indetifyBean != null) {
                        auditStatus = indetifyBean.getAuditStatus();
                    } else {
                        // Missing identity data resets auditStatus to -2 instead of keeping an
                        // older value.
                        auditStatus = -2;
                    }
                } else {
                    // The error page gets kycInfoPath as subtitle; event 54 carrying that same
                    // path later triggers loadIdentity and loadUserInfo again.
                    openPageWithSubtitle(result.getCode(), result.getMsg(), AppConstantUrl.kycInfoPath, R.string.error);
                }
            }
            @Override
            public void handleError(Call call, Exception e, int i) {
                if (isAdded())
                    showToast(getString(R.string.connect_error));
            }
        });
    }

    private void loadUserInfo() {
        // Refreshes the cached user record, the drawer header, the fields passed to other screens,
        // and the email-binding prompt.
        LanveTecUtils.getUserInfo(new LanveTecStringCallBack(getActivity()) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    UserInfoBean userInfoBean = JsonProvider.fromJson(result.getData(), UserInfoBean.class);
                    // Null data returns early and leaves every cached value as it was.
                    if (userInfoBean == null) {
                        return;
                    }

                    // The SPUtils keys userName and userId written below are removed again on
                    // logout, while the Hawk record is not touched there.
                    Hawk.put(HawkKey.USER_INFO, userInfoBean);

                    SPUtils.getInstance().put("userName", userInfoBean.getUsername());
                    SPUtils.getInstance().put("phone", userInfoBean.getPhone());
                    SPUtils.getInstance().put("email", userInfoBean.getEmail());
                    SPUtils.getInstance().put("userId", userInfoBean.getUserId());
                    SPUtils.getInstance().put("inviteCode", userInfoBean.getInviteCode());

                    // accountText and uidText come from the drawer header found in initData, so
                    // that lookup must have run before a reply lands here.
                    accountText.setText(userInfoBean.getUsername());
                    uidText.setText("UID: " + userInfoBean.getUserId());

                    // These copies feed nav_safe, the person-center bundle and nav_friend.
                    hasBindGoogleCode = userInfoBean.isHasBindGoogleCode();
                    hasBindPhone = userInfoBean.getHasBindPhone();
                    hasBindEmail = userInfoBean.getHasBindEmail();
                    userName = userInfoBean.getUsername();
                    loginVerify = userInfoBean.getLoginVerify();
                    inviteCode = userInfoBean.getInviteCode();
                    // bindEmailDialog must already exist; it is shown unless hasBindEmail is
                    // exactly "1", and dismissed once it is.
                    if (!TextUtils.equals(userInfoBean.getHasBindEmail(), "1")) {
                        bindEmailDialog.show();
                    } else {
                        bindEmailDialog.dismiss();
                    }
                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
            @Override
            public void handleError(Call call, Exception e, int i) {
                if (isAdded())
                    showToast(getString(R.string.connect_error));
            }
        });
    }

    /**
     * mVerticalList and noticeUrls are filled in step, so marquee position i gives both the title
     * and the link.
     */
    private ArrayList<String> mVerticalList = new ArrayList<>();
    private List<String> noticeUrls = new ArrayList<>();
    private void loadNotices() {
        String langContext = SPUtils.getInstance().getString("language");
        String locale;
        // zh_CN maps to zh-cn, zh_TW to zh-tw, and any other stored language to en-us.
        if (langContext.equals("zh_CN")) {
            locale = "zh-cn";
        } else if (langContext.equals("zh_TW")) {
            locale = "zh-tw";
        } else {
            locale = "en-us";
        }
        LanveTecUtils.getNotices(locale, new LanveTecStringCallBack(getActivity(),false) {

            @Override
            public void handleError(Call call, Exception e, int i) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String s, int i) {
                ResultObj result = JsonProvider.parseResult(s);
                if ("0".equals(result.getCode())) {
                    List<NoticeBean> list = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<NoticeBean>>() {}.getType());
                    // The two lists are replaced only when the reply holds at least one notice; an
                    // empty or null list leaves the marquee as it was.
                    if (!(list == null || list.size() == 0)) {
                        mVerticalList.clear();
                        noticeUrls.clear();
                        for (NoticeBean title : list) {
                            mVerticalList.add(title.getName());
                            noticeUrls.add(title.getHtmlUrl());
                        }
                        // startWithList receives mVerticalList itself, the same list the marquee
                        // click handler indexes.
                        marqueeView.startWithList(mVerticalList);
                    }
                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    private void loadBanners() {
        // Both banner lists are cleared before the request and refilled together in the reply.
        bannerUrls.clear();
        bannerBeans.clear();
        LanveTecUtils.getBanners("0",new LanveTecStringCallBack(getActivity(),false) {

            @Override
            public void handleError(Call call, Exception e, int i) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String s, int i) {
                ResultObj result = JsonProvider.parseResult(s);
                if ("0".equals(result.getCode())) {
                    List<BannerBean> list = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<BannerBean>>() {}.getType());
                    if (list != null) {
                        // Positions are compared through their string forms with compareStrings,
                        // smallest first, so positions 3, 1, 2 display as 1, 2, 3.
                        Collections.sort(list, new Comparator<BannerBean>() {
                            @Override
                            public int compare(BannerBean t1, BannerBean t2) {
                                return BigDecimalUtil.compareStrings( t1.getPosition() + "", t2.getPosition() + "");
                            }
                        });
                    }
                    if (!(list == null || list.size() == 0)) {
                        for (BannerBean bannerBean : list) {
                            // Null beans and beans whose image URL is null, empty or a single
                            // space are dropped from both lists together, keeping indices aligned.
                            if (bannerBean != null) {
                                String imageUrl = bannerBean.getAppImgUrl();
                                if (imageUrl == null || "".equals(imageUrl) || " ".equals(imageUrl)) {
                                    continue;
                                }
                                bannerUrls.add(imageUrl);
                                bannerBeans.add(bannerBean);
                            }
                        }
                        // setupBanner runs whenever the parsed list was non-empty, even if
                        // filtering left bannerUrls empty.
                        setupBanner(bannerUrls);
                    }
                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Lazy-load hook from the base class; it refreshes user info only when logged in.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            loadUserInfo();
        }
    }

    public void loadChildrenNotHidden() {
        // A dialog still on screen is dismissed before the field is replaced, since initView
        // reruns this on refresh, event 0 and logout and the old dialog would otherwise stay up
        // with no reference to it.
        if (bindEmailDialog != null && bindEmailDialog.isShowing()) {
            bindEmailDialog.dismiss();
        }
        bindEmailDialog = new Dialog(getContext(), R.style.dialog);
        // The prompt cannot be closed by back or outside taps; loadUserInfo is what dismisses it
        // once hasBindEmail is "1".
        bindEmailDialog.setCancelable(false);
        bindEmailDialog.setCanceledOnTouchOutside(false);
        bindEmailDialog.setContentView(R.layout.view_bind_email_dialog);
        TextView confirm = (TextView) bindEmailDialog.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("verType", 0);
                My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.SMS_VER, bundle);
            }
        });
    }

    @Override
    protected void onPermissionAlreadyGranted(int requestCode) {
        super.onPermissionAlreadyGranted(requestCode);
        if(requestCode == 2020){
            Bundle bundle = new Bundle();
            My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,My_Property_Config.ContactType.SCAN,bundle);
        }
    }

    @Override
    public void initView() {
        // The four loads run independently and may finish in any order; each clears or replaces
        // only its own lists.
        loadChildrenNotHidden();
        loadBanners();
        loadNotices();
        loadDualProducts();
        loadFinanceProducts();
    }

    private List<NoticeBean> gridItems = new ArrayList<>();
    @Override
    public void initData() {
        // Item order matters because the grid click switch keys on list position: guess_king 0,
        // order_etf 1, coin_trade 2, dual_title 3, q_finance 4, deposit 5, connect_service 6,
        // submit_order 7, guan_group 8, new_help 9, bit_notice 10, whatever the variable suffix
        // says.
        NoticeBean notice1 = new NoticeBean(context.getResources().getString(R.string.guess_king), R.mipmap.option_ico);
        gridItems.add(notice1);
        NoticeBean notice2 = new NoticeBean(context.getResources().getString(R.string.order_etf), R.mipmap.option_etf);
        gridItems.add(notice2);
        NoticeBean notice3 = new NoticeBean(context.getResources().getString(R.string.coin_trade), R.mipmap.home_trade);
        gridItems.add(notice3);
        NoticeBean notice7 = new NoticeBean(context.getResources().getString(R.string.dual_title), R.mipmap.home_dual_ico);
        gridItems.add(notice7);
        NoticeBean notice8 = new NoticeBean(context.getResources().getString(R.string.q_finance), R.mipmap.finance_home);
        gridItems.add(notice8);
        NoticeBean notice4 = new NoticeBean(context.getResources().getString(R.string.deposit), R.mipmap.home_deposit);
        gridItems.add(notice4);
        NoticeBean notice5 = new NoticeBean(context.getResources().getString(R.string.connect_service), R.mipmap.service_kefu);
        gridItems.add(notice5);
        NoticeBean notice6 = new NoticeBean(context.getResources().getString(R.string.submit_order), R.mipmap.home_submit);
        gridItems.add(notice6);
        NoticeBean notice9 =  new NoticeBean(context.getResources().getString(R.string.guan_group), R.mipmap.group_ico);
        gridItems.add(notice9);
        NoticeBean notice10 = new NoticeBean(context.getResources().getString(R.string.new_help), R.mipmap.home_help);
        gridItems.add(notice10);
        NoticeBean notice11 = new NoticeBean(context.getResources().getString(R.string.bit_notice), R.mipmap.home_notice);
        gridItems.add(notice11);

        // The language is read once here; the option images, share bitmap and finance item titles
        // keep this choice until initData runs again.
        final String language = SPUtils.getInstance().getString("language");
        if (language.equals("zh_CN")) {//简体中文
            iv_call.setImageResource(R.mipmap.home_call_cn);
            iv_put.setImageResource(R.mipmap.home_put_cn);
            shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_cn, null);
        } else if (language.equals("zh_TW")) {//繁体中文
            iv_call.setImageResource(R.mipmap.home_call_tw);
            iv_put.setImageResource(R.mipmap.home_put_cn);
            shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_tw, null);
        } else {
            iv_call.setImageResource(R.mipmap.home_call_en);
            iv_put.setImageResource(R.mipmap.home_put_en);
            shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_en, null);
        }
        // Refresh reruns refreshAllData and initView, then resends the index subscription and,
        // when known, the call-contract subscriptions.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                AppConstant.refreshAllData(getActivity());
                initView();
                // finishRefresh is called right after the requests start, so the spinner ends
                // before their replies arrive.
                refreshlayout.finishRefresh();
                if (webSocketManager != null) {
                    webSocketManager.send(JsonConstant.subscribeOptionIndexPrice());
                    if(!"".equals(callContractId)) {
                        webSocketManager.send(JsonConstant.subscribeOptionQuotePrice(callContractId));
                        webSocketManager.send(JsonConstant.subscribeOptionContractInfo(callContractId));
                    }
                }
            }
        });

        // Looked up in the activity; a host without drawer_layout or nav_view leaves these null
        // and the following calls throw.
        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);

        // A null tint list keeps the menu icons' own colors instead of tinting them.
        navigationView.setItemIconTintList(null);
        //响应点击事件
        navigationView.setNavigationItemSelectedListener(this);
        // Header view 0 holds the back text, the account switch icon, the account and UID texts
        // and the login row.
        View headerView = navigationView.getHeaderView(0);
        backText = (TextView) headerView.findViewById(R.id.tv_back);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);//关闭
                }
            }
        });
        // The account icon opens the person view in ACCOUNT mode without a login check.
        selectAccountImage = (ImageView) headerView.findViewById(R.id.iv_select_account);
        selectAccountImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class,My_Login_Config.ACCOUNT,bundle);
            }
        });
        logoutItem = navigationView.getMenu().findItem(R.id.nav_out);
        //绑定help page
        homeHelpLayout = (LinearLayout) getActivity().findViewById(R.id.ll_home_help);
        // Opens the same help category as grid position 9, titled with the help string.
        homeHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String helpPath = "https://support.exchange.example/hc/" + AppConstant.localeToWebLanguage(SPUtils.getInstance().getString("language")) + "/categories/360001794134";
                Bundle bundleHelp = new Bundle();
                bundleHelp.putString("path", helpPath);
                bundleHelp.putString("title", getResources().getString(R.string.help));
                openActivity(MyWebViewActivity.class,bundleHelp);
            }
        });
        //分享
        homeShareLayout = (LinearLayout) getActivity().findViewById(R.id.ll_home_share);
        homeShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed before the share dialog appears.
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);//关闭
                }
                CustomDialog.showShareAppDialog(getContext(), new CustomDialog.OnShareClickListener() {
                    @Override
                    public void onWechat() {
                        // Each channel first checks the target app's package with isAppInstalled
                        // and shows only the share_tip toast if it is missing; all channels send
                        // the same shareBitmap and map complete, error and cancel to the success,
                        // share_fail and share_cancel toasts.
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
                            // Same checks and toasts as onWechat, sent through
                            // shareImageToMoments.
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
                    public void onTelegram() {

                        if (AppConstant.isAppInstalled(getActivity(), "org.telegram.messenger")) {
                            // Same flow with its own package check and shareImageToTelegram.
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
                    public void onKakao() {

                        if (AppConstant.isAppInstalled(getActivity(), "com.kakao.talk")) {
                            // Same flow with its own package check and shareImageToKakao.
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
                    public void onSave() {
                        // Save writes the bitmap through ImageUtils only when decoding produced
                        // one.
                        if (shareBitmap != null) {
                            ImageUtils.saveBitmap(context, shareBitmap);
                        }
                    }
                });
            }
        });
        accountText = (TextView) headerView.findViewById(R.id.tv_account);
        uidText = (TextView) headerView.findViewById(R.id.tv_uid);
        LinearLayout accountLayout = (LinearLayout) headerView.findViewById(R.id.ll_login);
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged in with auditStatus -2 goes to identity verification, any other status to
                // the person center with the cached userName; logged out goes to login.
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    if (auditStatus == -2) {
                        Bundle bundle = new Bundle();
                        My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class,My_Login_Config.IDENTIFY_VER,bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("username", userName);
                        My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class,My_Login_Config.TO_PERSON_CENTER,bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
            }
        });

        //滚动超过顶部区域高度时显示标题栏
        rl_head.setAlpha(0);
        // ll_top has no height before layout, so its height is read on the first global layout and
        // the listener removes itself to run only once.
        ViewTreeObserver vto2 = ll_top.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_top.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                llTopHeight = ll_top.getHeight();
            }
        });

        // rl_head is hidden while scrollY is below llTopHeight and fully shown from there on; with
        // llTopHeight 480, scrollY 300 keeps it hidden and 480 shows it. Before measurement
        // llTopHeight is 0, so any scroll event shows it.
        myscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(scrollY < llTopHeight){
                    rl_head.setAlpha(0);
                }else{
                    rl_head.setAlpha(1);
                }
            }
        });
        initEmptyHook();

        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // position indexes both mVerticalList and noticeUrls, which loadNotices keeps
                // aligned.
                startActivity(new Intent(getActivity(), MyWebViewActivity.class)
                        .putExtra("title", mVerticalList.get(position))
                        .putExtra("path", noticeUrls.get(position)));
            }
        });

        // dualAdapter holds featuredDualBeans by reference, which is why loadDualProducts only
        // clears and refills that list.
        dualAdapter = new HomeDualAdapter(getContext(), featuredDualBeans);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_dual.setLayoutManager(mLayoutManager2);
        rv_dual.setAdapter(dualAdapter);

        dualAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                StringBuffer buffer = new StringBuffer();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    // The detail route is the finance/detail hash path plus the product id; the
                    // title is the product name.
                    buffer.append(AppConstant.getWebBaseUrl(context) + "/index.html#/finance/detail/").append(featuredDualBeans.get(position).getProductId());
                    Bundle bundle = new Bundle();
                    bundle.putString("path", buffer.toString());
                    bundle.putString("title", featuredDualBeans.get(position).getProductName());
                    openActivity(MyWebViewActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Same wiring for financeBeans, with the quant detail route.
        financeAdapter = new HomeFinanceAdapter(getContext(), financeBeans);
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_finance.setLayoutManager(mLayoutManager3);
        rv_finance.setAdapter(financeAdapter);

        financeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                StringBuffer buffer = new StringBuffer();
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    buffer.append(AppConstant.getWebBaseUrl(context) + "/index.html#/quant/detail/").append(financeBeans.get(position).getProductId());
                    Bundle bundle = new Bundle();
                    bundle.putString("path", buffer.toString());
                    // The title is the zh_CN, zh_TW or English name, chosen by the language
                    // captured above.
                    if (language.equals("zh_CN")) {//简体中文
                        bundle.putString("title", financeBeans.get(position).getProductNameCn());
                    }else if (language.equals("zh_TW")) {//繁体中文
                        bundle.putString("title", financeBeans.get(position).getProductNameTw());
                    } else {//英文
                        bundle.putString("title", financeBeans.get(position).getProductNameEn());
                    }
                    openActivity(MyWebViewActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //分页网格，每页2行4列
        gridLayoutManager = new PagerGridLayoutManager(pageRows, pageColumns, 1);
        // Attached to lRecycleView after the layout manager is set below.
        PagerGridSnapHelper snapHelper = new PagerGridSnapHelper();
        //设置适配器
        horizListAdapter = new HomeHorizListAdapter(getContext(), gridItems);

        // Cases 0 to 10 follow gridItems order; cases with a login rule open the login screen when
        // logged out.
        horizListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                switch (position) {
                    // Position 0 opens the chat screen with no login check.
                    case 0:
                        Intent intent = new Intent(getActivity(), CashLinePorChatActivity.class);
                        startActivity(intent);
                        break;
                    case 1://ETF
                        Bundle bundleQicle = new Bundle();
                        StringBuffer buffer = new StringBuffer();
                        if (SPUtils.getInstance().getBoolean("isLogin")) {
                            buffer.append(AppConstant.getWebBaseUrl(context) + "/index.html#/etf/list/");
                            bundleQicle.putString("path", buffer.toString());
                            bundleQicle.putString("title", "ETF");
                            openActivity(MyWebViewActivity.class, bundleQicle);
                        } else {
                            My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundleQicle);
                        }
                        break;
                    // Position 2 installs a skip listener that moves the main pager to page 2 and
                    // selects the trade tab.
                    case 2://币币交易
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
                    case 3://双币
                        StringBuffer dualPath = new StringBuffer();
                        if (SPUtils.getInstance().getBoolean("isLogin")) {
                            dualPath.append(AppConstant.getWebBaseUrl(context) + "/index.html#/finance/list");
                            Bundle bundle = new Bundle();
                            bundle.putString("path", dualPath.toString());
                            bundle.putString("title", context.getResources().getString(R.string.dual_title));
                            openActivity(MyWebViewActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                        }
                        break;
                    case 4://理财
                        StringBuffer financePath = new StringBuffer();
                        if (SPUtils.getInstance().getBoolean("isLogin")) {
                            financePath.append(AppConstant.getWebBaseUrl(context) + "/index.html#/quantFund/list");
                            Bundle bundle = new Bundle();
                            bundle.putString("path", financePath.toString());
                            bundle.putString("title", context.getResources().getString(R.string.q_finance));
                            openActivity(MyWebViewActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                        }
                        break;
                    // Position 5 opens the deposit screen with coinId 3.
                    case 5:
                        if (SPUtils.getInstance().getBoolean("isLogin")) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("coinId", 3);
                            My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,My_Property_Config.ContactType.DEPOSIT,bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                        }
                        break;
                    case 6:
                        String servicePath = "https://support.exchange.example/hc/" + AppConstant.localeToWebLanguage(SPUtils.getInstance().getString("language"))+"/articles/360056512714";
                        Bundle bundleService = new Bundle();
                        bundleService.putString("path", servicePath);
                        bundleService.putString("title", context.getResources().getString(R.string.connect_service));
                        openActivity(MyWebViewActivity.class,bundleService);
                        break;
                    case 7://提交工单
                        String orderPath = "https://support.exchange.example/hc/" + AppConstant.localeToWebLanguage(SPUtils.getInstance().getString("language")) + "/requests/new";
                        Bundle bundleOrder = new Bundle();
                        bundleOrder.putString("path", orderPath);
                        bundleOrder.putString("title", context.getResources().getString(R.string.submit_order));
                        openActivity(MyWebViewActivity.class,bundleOrder);
                        break;
                    // Simplified and traditional Chinese get localized help-center articles; any
                    // other language gets an external group link.
                    case 8://社群
                        String groupPathOne = SPUtils.getInstance().getString("language");
                        String groupPath;
                        if("zh_CN".equals(groupPathOne)){
                            groupPath = "https://support.exchange.example/hc/zh-cn/articles/360048677214";
                        }else if("zh_TW".equals(groupPathOne)){
                            groupPath = "https://support.exchange.example/hc/zh-tw/articles/360048677214";
                        }else{
                            groupPath = "https://t.me/exchange_en";
                        }

                        Bundle bundleGroup = new Bundle();
                        bundleGroup.putString("path", groupPath);
                        bundleGroup.putString("title", getResources().getString(R.string.guan_group));
                        openActivity(MyWebViewActivity.class,bundleGroup);

                        break;
                    case 9://帮助中心
                        String helpPath = "https://support.exchange.example/hc/" + AppConstant.localeToWebLanguage(SPUtils.getInstance().getString("language")) + "/categories/360001794134";
                        Bundle bundleHelp = new Bundle();
                        bundleHelp.putString("path", helpPath);
                        bundleHelp.putString("title", getResources().getString(R.string.new_help));
                        openActivity(MyWebViewActivity.class,bundleHelp);
                        break;
                    // Position 10 opens the market view with type 2 and instrumentId "1".
                    case 10:
                        if (SPUtils.getInstance().getBoolean("isLogin")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("instrumentId", "1");
                            My_Market_Config.startActivityWithType(getActivity(), Activity_Market_View.class,2,bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                        }
                        break;
                    case 11://研究院
                        StringBuffer institutePath = new StringBuffer();
                        institutePath.append(AppConstant.getWebBaseUrl(context) + "/index.html#/instituteOf/newsList");
                        Bundle bundleInstitute = new Bundle();
                        bundleInstitute.putString("path", institutePath.toString());
                        bundleInstitute.putString("title", context.getResources().getString(R.string.institute));
                        openActivity(MyWebViewActivity.class, bundleInstitute);
                        break;
                    case 12://行情
                        StringBuffer analysisPath = new StringBuffer();
                        analysisPath.append(AppConstant.getWebBaseUrl(context) + "/index.html#/instituteOf/hqList");
                        Bundle bundleAnalysis = new Bundle();
                        bundleAnalysis.putString("path", analysisPath.toString());
                        bundleAnalysis.putString("title", context.getResources().getString(R.string.analysis));
                        openActivity(MyWebViewActivity.class, bundleAnalysis);
                        break;
                    case 13://视频
                        StringBuffer videoPath = new StringBuffer();
                        videoPath.append(AppConstant.getWebBaseUrl(context) + "/index.html#/instituteOf/videoList");
                        Bundle bundleVideo = new Bundle();
                        bundleVideo.putString("path", videoPath.toString());
                        bundleVideo.putString("title", context.getResources().getString(R.string.video));
                        openActivity(MyWebViewActivity.class, bundleVideo);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The layout manager goes first, then the snap helper, then the adapter.
        lRecycleView.setLayoutManager(gridLayoutManager);
        snapHelper.attachToRecyclerView(lRecycleView);
        lRecycleView.setAdapter(horizListAdapter);

        // LayoutParams take pixels, so each dot is 10 by 10 px with 10 px on both sides.
        LinearLayout.LayoutParams mParam =  new LinearLayout.LayoutParams(10,10);
        mParam.setMargins(10,0,10,0);
        // Two dots, the first highlighted at start; the count is fixed rather than taken from the
        // page count.
        pageIndicators = new ImageView[2]; //创建指示器
        for (int i = 0; i < 2; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(mParam);

            imageView.setBackgroundResource(R.drawable.conner_f2f3f4_2);
            pageIndicators[i] = imageView;
            if (i==0){
                pageIndicators[i].setBackgroundResource(R.drawable.conner_ff9100_four);
            }
            ll_image_view.addView(pageIndicators[i]);
        }
        gridLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSelected(int currentPage) {
                // Only the dot whose index equals currentPage gets the highlight drawable; the
                // rest get the plain one.
                for(int i = 0;i<pageIndicators.length;i++){
                    if (i==currentPage){
                        pageIndicators[i].setBackgroundResource(R.drawable.conner_ff9100_four);
                    }else {
                        pageIndicators[i].setBackgroundResource(R.drawable.conner_f2f3f4_2);
                    }
                }
            }
            @Override
            public void onPageSizeChanged(int pageSize) {
            }
        });

        // The child pager is built 2000 ms after initData.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragments = new ArrayList<>();
                // Each child is created only while its field is null; the list keeps the order
                // ETF, up, turnover that the tab titles follow.
                if(homeEtfFragment == null){
                    homeEtfFragment = new HomeETFFragment();
                    fragments.add(homeEtfFragment);
                }
                if (homeUpFragment == null) {
                    homeUpFragment = new HomeUpFragment();
                    fragments.add(homeUpFragment);
                }
                if(homeTurnOverFragment == null){
                    homeTurnOverFragment = new HomeTurnOverFragment();
                    fragments.add(homeTurnOverFragment);
                }
                // The fragment may have been detached during the delay, and
                // getChildFragmentManager needs it attached.
                if(!isAdded()){
                    return;
                }
                pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), fragments);
                view_pager.setAdapter(pagerAdapter);
                stl_main.setViewPager(view_pager, new String[]{context.getResources().getString(R.string.etf_own), context.getResources().getString(R.string.performer),context.getResources().getString(R.string.turnover_top)});
            }
        },2000);

        // The listener is added before the first send and the index subscription goes out at once;
        // call-contract subscriptions follow once loadCashProducts has built the ids.
        webSocketManager = WebSocketHandler.getWebSocket("cash");
        webSocketManager.addListener(socketListener);
        webSocketManager.send(JsonConstant.subscribeOptionIndexPrice());
        loadCashProducts(productId);
        // The email dialog is built first because a loadUserInfo response may show or dismiss it.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            // The startup dialog request and the visible logout item apply only when logged in.
            showStartupDialog();
            logoutItem.setVisible(true);
        } else {
            logoutItem.setVisible(false);
        }
    }
    /**
     * Socket callbacks: connect failures and disconnects are only passed to logMessage,
     * onConnected resubscribes, and onMessage updates the option panel.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnectFailed(Throwable e) {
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

        // Resends the subscriptions on each connect, the same set sent by refresh and by events 64
        // and 71.
        @Override
        public void onConnected() {
            if(webSocketManager != null) {
                webSocketManager.send(JsonConstant.subscribeOptionIndexPrice());
                if(!"".equals(callContractId)) {
                    webSocketManager.send(JsonConstant.subscribeOptionQuotePrice(callContractId));
                    webSocketManager.send(JsonConstant.subscribeOptionContractInfo(callContractId));
                }
            }
        }

        @Override
        public void onError(ErrorResponse error) {
            // The error is released after its description is read.
            logMessage(error.getDescription());
            error.release();
        }

        @Override
        public <T> void onMessage(String channel, T data) {
            if (channel != null) {
                if ("option_index_price".equals(channel)) {
                    // data is parsed from its toString() form; each entry with a matching
                    // underlyingId rewrites tv_strike, so the last match wins.
                    List<SocketIndexBean> datas = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<SocketIndexBean>>() {}.getType());
                    if(datas != null){
                        for(SocketIndexBean socketIndexBean:datas){
                            if(socketIndexBean.getUnderlyingId().equals(underlyingId)) {
                                String settlePrice = socketIndexBean.getPrice();
                                // Shows "$ " plus the price formatted with scale 4.
                                tv_strike.setText("$ "+BigDecimalUtil.formatStringScale(settlePrice, 4));
                            }
                        }
                    }
                } else if ("option_quote_price".equals(channel)) {
                    List<SocketQuoteBean> datas = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<SocketQuoteBean>>() {}.getType());
                    if(datas != null){
                        for(SocketQuoteBean bean: datas){
                            if(bean.getContractId().equals(callContractId)){
                                if(bean.getBidPrice() != null) {
                                    String callValue = null;
                                    try {
                                        // The value is 100 divided by bidPrice, formatted with
                                        // scale 0 plus "%": a bid of 1.25 gives 1/1.25 = 0.8,
                                        // times 100 = 80, shown as "80%". Null bids are skipped,
                                        // and an IllegalAccessException from BigDecimalUtil is
                                        // printed and leaves the text unchanged.
                                        callValue = BigDecimalUtil.formatScale(BigDecimalUtil.multiply2(BigDecimalUtil.divideDefaultStrings("1", bean.getBidPrice()), 100.0),0) + "%";
                                        tv_call.setText(callValue);
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // putContractId goes through the same formula into tv_put.
                            if(bean.getContractId().equals(putContractId)){
                                if(bean.getBidPrice() != null) {
                                    String putValue = null;
                                    try {
                                        putValue = BigDecimalUtil.formatScale(BigDecimalUtil.multiply2(BigDecimalUtil.divideDefaultStrings("1", bean.getBidPrice()), 100.0),0) + "%";
                                        tv_put.setText(putValue);
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    private void logMessage(String message) {
    }

    /**
     * Fills the tv_rate card: yield as a percent, date range, minimum purchase with coin suffix,
     * image, and either the localized name or the dates.
     */
    private void fillUsdtProduct(FinanceBean financeBean,String language){
        // The yield string times 100, formatted with scale 2: "0.0825" becomes 8.25 and shows as
        // "8.25%".
        final String convertRate = BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(financeBean.getExpectedAnnualizedYield(), "100"), 2);
        tv_rate.setText(convertRate + "%");
        String startTime = financeBean.getSubscribeStartTime();
        if (!TextUtils.isEmpty(startTime)) {
            // Keeps the part before the first space and turns dashes into dots, so "Y-M-D time"
            // becomes "Y.M.D"; an empty or null value skips this and is concatenated into tv_time
            // as it is.
            startTime = startTime.split(" ")[0].replace("-", ".");
        }
        String endTime = financeBean.getExpiryTime();
        if (!TextUtils.isEmpty(endTime)) {
            endTime = endTime.split(" ")[0].replace("-", ".");
        }

        // The "bit" SPUtils store maps a pricing-coin id to the suffix appended to the minimum
        // purchase amount.
        String pricePoins = SPUtils.getInstance("bit").getString(financeBean.getPricingCoin());

        tv_min.setText(financeBean.getMinPurchaseNum() + pricePoins);
        String url = financeBean.getImageUrl();
        GlideUtils.loadImage(context, url, iv_bit);
        // productType "1" shows the name and hides the dates; any other type does the reverse.
        // INVISIBLE keeps each hidden view's space in the layout.
        if("1".equals(financeBean.getProductType())){
            tv_product_usdt_name.setVisibility(View.VISIBLE);

            tv_time.setVisibility(View.INVISIBLE);
            tv_time_usdt_tip.setVisibility(View.INVISIBLE);
        }else{
            tv_product_usdt_name.setVisibility(View.INVISIBLE);

            tv_time.setVisibility(View.VISIBLE);
            tv_time_usdt_tip.setVisibility(View.VISIBLE);
        }

        tv_time.setText(startTime + " - " + endTime);
        List<FinanceBean.DesBean> desBeans = financeBean.getDes();
        // Each des entry whose locale equals the language overwrites the name, so the last match
        // wins; with no match the previous text stays.
        for (FinanceBean.DesBean desBean : desBeans) {
            if (desBean.getLocale().equals(language)) {
                tv_product_usdt_name.setText(desBean.getProductName());
            }
        }
    }

    /**
     * Finds the product with the given id, takes its first underlying and a delivery type, then
     * builds and subscribes the contract ids.
     */
    private void loadCashProducts(final String productId) {
        LanveTecUtils.getOptionProducts(0,new LanveTecStringCallBack(getActivity(),false) {

            @Override
            public void onResponse(String s, int i) {
                ResultObj result = JsonProvider.parseResult(s);
                if ("0".equals(result.getCode())) {
                    List<CashAllBean> cashAllBeans = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<CashAllBean>>() {}.getType());

                    for(int j = 0;j<cashAllBeans.size();j++){
                        // Only products whose id equals the argument are used; with none,
                        // underlyingId and deliveryType keep their earlier values.
                        if(productId.equals(cashAllBeans.get(j).getProductId())){
                            List<CashAllBean.UnderLyings> underLyings = cashAllBeans.get(j).getUnderlyings();
                            for(int m=0 ; m < underLyings.size();m++){
                                if(m == 0){//取列表第一个标的
                                    // Index 0 sets the productId field, reached through
                                    // HomeNewFragment.this because the parameter has the same
                                    // name, and underlyingId.
                                    HomeNewFragment.this.productId = cashAllBeans.get(j).getProductId();
                                    underlyingId = underLyings.get(m).getUnderlyingId();
                                }
                                List<CashAllBean.UnderLyings.Dliverys> allDeliverys = underLyings.get(m).getDeliverys();
                                for(int n = 0 ; n < allDeliverys.size();n++){
                                    // deliveryType is set from index 0 of each underlying's list,
                                    // so with several underlyings it ends as the first delivery of
                                    // the last one.
                                    if(n == 0){
                                        deliveryType = allDeliverys.get(n).getDeliveryType();
                                    }
                                }
                            }
                        }
                    }
                    // The ids are rebuilt from whatever the fields hold, whether or not a product
                    // matched.
                    updateContractIds(HomeNewFragment.this.productId, deliveryType, underlyingId);
                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int i) {
                if (isAdded())
                    showToast(getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * Banner image loader: each item is a URL string from bannerUrls, drawn through
     * GlideUtils.loadRoundedImage with 5 as its rounding argument.
     */
    private class MyLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object o, ImageView imageView) {
            // The cast holds because setupBanner passes bannerUrls, a List<String>.
            String url = (String) o;
            GlideUtils.loadRoundedImage(context, url, 5, imageView);
        }
    }

    /**
     * Configures the carousel with 3000 ms between slides, autoplay and this fragment as click
     * listener, then starts it.
     */
    private void setupBanner(List<String> list) {
        banner.setBannerStyle(0);
        banner.setImageLoader(new MyLoader());
        banner.setImages(list);
        banner.setBannerAnimation(Transformer.Default);
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6);
        // The listener is set on the same chain that calls start, so clicks work from the first
        // slide.
        banner.setOnBannerListener(this).start();
    }

    @Override
    public void OnBannerClick(int position) {
        // Positions outside bannerBeans are ignored, for example when a new load has just cleared
        // the lists.
        if (position < 0 || position >= bannerBeans.size()) {
            return;
        }
        // needLogin 1 requires the "isLogin" flag and otherwise opens login; any other value opens
        // the jump URL directly.
        if(bannerBeans.get(position).getNeedLogin() == 1){
            if(SPUtils.getInstance().getBoolean("isLogin")){
                startActivity(new Intent(getActivity(), MyWebViewActivity.class)
                        .putExtra("title", bannerBeans.get(position).getTitle())
                        .putExtra("path", bannerBeans.get(position).getJumpUrl()));
            }else{
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
            }
        }else {
            startActivity(new Intent(getActivity(), MyWebViewActivity.class)
                    .putExtra("title", bannerBeans.get(position).getTitle())
                    .putExtra("path", bannerBeans.get(position).getJumpUrl()));
        }
    }

    @Override
    protected void onEventReceived(Event event) {
        // Each code maps to a fixed reaction; codes not listed are ignored.
        switch (event.getCode()) {
            // 24 refetches user info.
            case 24:
                loadUserInfo();
                break;
            // 0 reruns initView and refetches user and identity data.
            case 0:
                initView();
                loadUserInfo();
                loadIdentity();
                break;
            // 32, posted on logout and from the logged-out drawer tap, hides the logout item and
            // shows the not-logged-in texts.
            case 32:
                logoutItem.setVisible(false);
                accountText.setText(getResources().getString(R.string.not_logged_in));
                uidText.setText(getResources().getString(R.string.unlock_more));
                break;
            // Opens the withdraw screen with coinId 2 and the string form of the event data as
            // homeAddress, so this event must carry non-null data.
            case 123457:
                Bundle bundle = new Bundle();
                bundle.putInt("coinId", 2);
                bundle.putString("homeAddress", event.getData().toString());
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class,My_Property_Config.ContactType.WITHDRAW,bundle);
                break;
            // 71 re-adds the socket listener and resubscribes; 72 below removes the listener.
            case 71:
                if(webSocketManager != null) {
                    webSocketManager.addListener(socketListener);
                    webSocketManager.send(JsonConstant.subscribeOptionIndexPrice());
                    if(!"".equals(callContractId)) {
                        webSocketManager.send(JsonConstant.subscribeOptionQuotePrice(callContractId));
                        webSocketManager.send(JsonConstant.subscribeOptionContractInfo(callContractId));
                    }
                }
                break;
            // 68 closes the drawer if it is open.
            case 68:
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);//关闭
                }
                break;
            // 64 resubscribes without touching the listener; onResume posts it.
            case 64:
                if(webSocketManager != null) {
                    webSocketManager.send(JsonConstant.subscribeOptionIndexPrice());
                    if(!"".equals(callContractId)) {
                        webSocketManager.send(JsonConstant.subscribeOptionQuotePrice(callContractId));
                        webSocketManager.send(JsonConstant.subscribeOptionContractInfo(callContractId));
                    }
                }
                break;
            // 72 detaches socketListener from the socket.
            case 72:
                webSocketManager.removeListener(socketListener);
                break;
            // 54 reloads identity and user data only when the data equals kycInfoPath, the
            // subtitle that loadIdentity's error page carries.
            case 54:
                if (event.getData().toString().equals(AppConstantUrl.kycInfoPath)) {
                    loadIdentity();
                    loadUserInfo();
                }
                break;
            // 69905 refetches identity data only.
            case 69905:
                loadIdentity();
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Logout asks for confirmation first; the negative button has no action.
        if (id == R.id.nav_out) {
            CommonDialog commonDialog = new CommonDialog(getActivity()).build();
            commonDialog.reset()
                    .setMessage(getString(R.string.confirm_out))
                    .setMessagePadding(50)
                    .setNegativeButton(getString(R.string.cancel_list), null)
                    .setPositiveButton(getString(R.string.yes_tip), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the login flag, both tokens and the stored name and id, then
                            // removes the push alias.
                            SPUtils.getInstance().put("isLogin", false);
                            SPUtils.getInstance().remove("access_token");
                            SPUtils.getInstance().remove("refresh_token");
                            SPUtils.getInstance().remove("userName");
                            SPUtils.getInstance().remove("userId");
                            AppConstant.removePushAlias(getActivity());

                            // Event 32 resets the drawer header; the fields below return to their
                            // declared defaults and initView reloads the home lists.
                            EventBusUtil.post(new Event(32));
                            hasBindGoogleCode = 0;
                            hasBindPhone = "0";
                            hasBindEmail = "0";
                            userName = null;
                            loginVerify = 1;
                            auditStatus = -2;
                            initView();
                        }
                    }).show();
        } else if (id == R.id.nav_set) {
            Bundle bundle = new Bundle();
            My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class,My_Login_Config.SETTING,bundle);
        } else if (id == R.id.nav_safe) {
            // Passes the flags cached by loadUserInfo; until it has run these are the defaults.
            if (SPUtils.getInstance().getBoolean("isLogin")) {
                Bundle bundle = new Bundle();
                bundle.putInt("isGooVer", hasBindGoogleCode);
                bundle.putString("isPhoneVer", hasBindPhone);
                bundle.putInt("loginVerify", loginVerify);
                bundle.putString("isBindEmail", hasBindEmail);
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class,My_Login_Config.SECURITY,bundle);
            } else {
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
            }
        } else if (id == R.id.nav_order) {
            if (SPUtils.getInstance().getBoolean("isLogin")) {
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class,My_Login_Config.ORDERS_ALL,bundle);
            } else {
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
            }
        } else if (id == R.id.nav_new) {
            String noticePath = "https://support.exchange.example/hc/" + AppConstant.localeToWebLanguage(SPUtils.getInstance().getString("language")) + "/categories/360001800494";
            Bundle bundleNotice = new Bundle();
            bundleNotice.putString("path", noticePath);
            bundleNotice.putString("title", getResources().getString(R.string.news));
            openActivity(MyWebViewActivity.class, bundleNotice);
        } else if (id == R.id.nav_us) {
            Bundle bundle = new Bundle();
            My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class,My_Login_Config.ABOUT,bundle);

        } else if (id == R.id.nav_friend) {
            if (SPUtils.getInstance().getBoolean("isLogin")) {
                Bundle bundle = new Bundle();
                // inviteCode is the value cached by loadUserInfo, null before it has run.
                bundle.putString("code", inviteCode);
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class,My_Login_Config.INVITE,bundle);
            } else {
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
            }
        }
        // Returning true marks the selected item as handled, so NavigationView shows it as
        // selected.
        return true;
    }

    //合约ID由标的ID、交割类型、产品ID拼接，末位1为看涨、2为看跌
    private void updateContractIds(String productId,String deliveryType,String underlyingId) {
        // With underlyingId "2", deliveryType "1" and productId "2", the call id is "2121" and the
        // put id "2122".
        callContractId = underlyingId + deliveryType + productId +"1";
        putContractId = underlyingId + deliveryType + productId +"2";
        // Only the call contract is subscribed for quotes and contract info; the put id is matched
        // against whatever quote entries arrive.
        if(webSocketManager != null && !"".equals(callContractId)) {
            webSocketManager.send(JsonConstant.subscribeOptionQuotePrice(callContractId));
            webSocketManager.send(JsonConstant.subscribeOptionContractInfo(callContractId));
        }
    }
    /**
     * Same steps as fillUsdtProduct, writing into the tv_btc_* views and iv_btc_bit instead.
     */
    private void fillBtcProduct(FinanceBean financeBean,String language){
            final String convertRate = BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(financeBean.getExpectedAnnualizedYield(), "100"), 2);
            tv_btc_rate.setText(convertRate + "%");
            String startTime = financeBean.getSubscribeStartTime();
            if (!TextUtils.isEmpty(startTime)) {
                startTime = startTime.split(" ")[0].replace("-", ".");
            }
            String endTime = financeBean.getExpiryTime();
            if (!TextUtils.isEmpty(endTime)) {
                endTime = endTime.split(" ")[0].replace("-", ".");
            }
            String pricePoins = SPUtils.getInstance("bit").getString(financeBean.getPricingCoin());

            tv_btc_min.setText(financeBean.getMinPurchaseNum() + pricePoins);
            String url = financeBean.getImageUrl();
            GlideUtils.loadImage(context, url, iv_btc_bit);
            if("1".equals(financeBean.getProductType())){
                tv_product_btc_name.setVisibility(View.VISIBLE);

                tv_btc_time.setVisibility(View.INVISIBLE);
                tv_time_btc_tip.setVisibility(View.INVISIBLE);
            }else{
                tv_product_btc_name.setVisibility(View.INVISIBLE);

                tv_btc_time.setVisibility(View.VISIBLE);
                tv_time_btc_tip.setVisibility(View.VISIBLE);
            }

            tv_btc_time.setText(startTime + " - " + endTime);
            List<FinanceBean.DesBean> desBeans = financeBean.getDes();
            for (FinanceBean.DesBean desBean : desBeans) {
                if (desBean.getLocale().equals(language)) {
                    tv_product_btc_name.setText(desBean.getProductName());
                }
            }
    }

    private void initEmptyHook() {
    }

}
