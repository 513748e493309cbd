/*
 * Shows a paged, filterable list of past orders, opens a tapped order in a market view, and turns
 * a chosen order into a shareable image card. Product, direction and coin filters live in fields
 * that the three bottom popups set before calling autoRefresh; the refresh listener then resets
 * paging, clears the list and calls loadOrderRecords. Load-more raises pageIndex and asks for the
 * next page with the same filters, and a failed or rejected response steps pageIndex back. The
 * share path fills the card views inside scrollview, captures them as a bitmap and hands it to a
 * share dialog. An event-bus event with a matching tag also reloads from page one.
 */
package com.lanvetec.pro.fragment.childfragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.fragment.adapter.CashHistoryAdapter;
import com.lanvetec.pro.fragment.adapter.CashHistoryBitAdapter;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.CashBalanceBean;
import com.lanvetec.pro.provider.bean.CashHistoryBean;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.DensityUtils;
import com.lanvetec.pro.provider.utils.ImageUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.ShareUtils;
import com.lanvetec.pro.trade.Activity_Market_View;
import com.lanvetec.pro.trade.My_Market_Config;
import com.lanvetec.pro.views.CustomDialog;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class CashHistoryFragment extends LazyLoadFragment {

    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.tv_instrument)
    TextView tv_instrument;
    @BindView(R.id.tv_direction)
    TextView tv_direction;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.tv_profit_one)
    TextView tv_profit_one;
    @BindView(R.id.tv_profit_two)
    TextView tv_profit_two;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_income)
    TextView tv_income;
    @BindView(R.id.tv_type_name)
    TextView tv_type_name;
    @BindView(R.id.tv_disc_main)
    TextView tv_disc_main;

    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.ll_select)
    LinearLayout ll_select;

    /**
     * Created in initBeforeView over historyList; every change this class makes to historyList is
     * followed by notifyDataSetChanged on this adapter.
     */
    private CashHistoryAdapter historyAdapter;
    /**
     * Rebuilt over coinBalanceList each time the coin popup's content view is set up.
     */
    private CashHistoryBitAdapter coinAdapter;

    /**
     * Each popup field holds the last popup built; the show methods check it so a second copy is
     * not stacked while one is showing, and the click handlers dismiss through it.
     */
    private CommonPopupWindow instrumentPopup;
    private CommonPopupWindow coinPopup;
    private CommonPopupWindow directionPopup;
    /**
     * Filter values sent with every request, where an empty string means no filter. Only the
     * popups in this class change them, and a refresh or load-more reads them when it calls
     * loadOrderRecords.
     */
    private String instrumentType = "";
    private String coinId = "";
    private String direction = "";
    /**
     * Page requested next, starting at 1. A refresh or a matching event resets it to 1 and
     * load-more raises it. A failure steps it back so a retry asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * Page length sent to the server; loadOrderRecords separately treats a page under 10 rows as
     * the last one.
     */
    private int pageSize = 10;
    /**
     * Counts shares made by this fragment instance and picks one of five card taglines in turn.
     */
    private int shareCount = 0;
    /**
     * Nothing in this class assigns startDate or endDate, so each request sends them as empty
     * strings.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Backs the order list. Item clicks index into it by adapter position, so it must stay in step
     * with what the adapter shows.
     */
    private List<CashHistoryBeans> historyList = new ArrayList<>();
    /**
     * Rows for the coin popup: an "all" row with an empty coinId first, then one row per stored
     * coin id, filled in initView.
     */
    private List<CashBalanceBean> coinBalanceList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycle_refresh_cash;
    }

    @Override
    public void initBeforeView() {
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        // Picks the share icon for the saved language: simplified Chinese, traditional Chinese, or
        // else the English image. The match is exact, so a value such as "zh" gets the English
        // icon.
        String language = SPUtils.getInstance().getString("language");
        if (language.equals("zh_CN")) {
            iv_share.setImageResource(R.mipmap.share_qr);
        } else if (language.equals("zh_TW")) {
            iv_share.setImageResource(R.mipmap.share_qr_tw);
        } else {
            iv_share.setImageResource(R.mipmap.share_qr_en);
        }
        historyAdapter = new CashHistoryAdapter(context, historyList);
        historyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The clicked order is passed whole, so CashHistoryBeans must stay Serializable.
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", historyList.get(position));
                // Orders whose productId is 2, 3 or 4 open the market view with type 6, and every
                // other productId opens it with type 5. The bundle carries the whole order for
                // that screen.
                if (historyList.get(position).getProductId().equals("2") || historyList.get(position).getProductId().equals("3") || historyList.get(position).getProductId().equals("4")) {
                    My_Market_Config.startActivityWithType(getActivity(), Activity_Market_View.class, 6, bundle);
                } else {
                    My_Market_Config.startActivityWithType(getActivity(), Activity_Market_View.class, 5, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Fills the share card from the tapped order, captures it and offers share targets. The
        // card views belong to this fragment's layout, so each share overwrites the text of the
        // previous card.
        historyAdapter.setShareClick(new CashHistoryAdapter.ShareClick() {
            @Override
            public void onShare(View view, CashHistoryBeans bean) {
                // deliveryPnl appears twice, both at scale 4: with a leading plus sign as the
                // headline, and plain as the income line.
                String income = bean.getDeliveryPnl();
                String coinName = SPUtils.getInstance("bit").getString(bean.getCoinId());
                tv_profit_one.setText("+" + BigDecimalUtil.formatStringScale(income, 4));
                // Coin id 10000 gets a fixed USDT label. Any other id uses the name stored under
                // that id in the "bit" preferences, looked up just above.
                if (bean.getCoinId().equals("10000")) {
                    tv_profit_two.setText("(USDT)");
                } else {
                    tv_profit_two.setText("(" + coinName + ")");
                }
                String productId = bean.getProductId();
                // 2 and 4 share the one-minute label and 3 gets the 2.5-minute label. Any other
                // productId, including 1 and 5, gets the guess_king label.
                if (productId.equals("2") || productId.equals("4")) {
                    tv_type_name.setText(getResources().getString(R.string._1min_guess));
                } else if (productId.equals("3")) {
                    tv_type_name.setText(getResources().getString(R.string._2_5min_guess));
                } else {
                    tv_type_name.setText(getResources().getString(R.string.guess_king));
                }
                tv_name.setText(bean.getContractSymbol());
                tv_total.setText(bean.getOrderAmt());
                tv_income.setText(BigDecimalUtil.formatStringScale(income, 4));

                // Rotates the tagline by remainder: shareCount 0 gives profit_one, 1 gives
                // profit_two, and 7 (7 % 5 = 2) gives profit_three. shareCount starts at 0 and
                // only grows, so one branch runs per share.
                if (shareCount % 5 == 0) {
                    tv_disc_main.setText(getResources().getString(R.string.profit_one));
                } else if (shareCount % 5 == 1) {
                    tv_disc_main.setText(getResources().getString(R.string.profit_two));
                } else if (shareCount % 5 == 2) {
                    tv_disc_main.setText(getResources().getString(R.string.profit_three));
                } else if (shareCount % 5 == 3) {
                    tv_disc_main.setText(getResources().getString(R.string.profit_four));
                } else if (shareCount % 5 == 4) {
                    tv_disc_main.setText(getResources().getString(R.string.profit_five));
                }
                // Raised after the choice, so the next share shows the following tagline.
                shareCount++;

                // The capture runs after every setText above, so the bitmap holds this order's
                // values. Any Throwable from it, errors included, is caught and leaves bitmap
                // null.
                Bitmap bitmap = null;
                try {
                    bitmap = ImageUtils.captureScrollView(scrollview);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Copied into a local assigned once because the anonymous listener below can
                // capture only effectively final locals, and bitmap is reassigned inside the try
                // block.
                Bitmap shareBitmap = bitmap;
                CustomDialog.showShareDialog(getActivity(), new CustomDialog.OnShareClickListener() {
                    @Override
                    public void onTelegram() {
                        // Each share target first checks by package name that its app is installed
                        // and shows share_tip if it is not. The SDK listener turns complete, error
                        // and cancel into toasts.
                        if (AppConstant.isAppInstalled(context, "org.telegram.messenger")) {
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
                    }

                    @Override
                    public void onFriendCircle() {
                        // WeChat Moments and WeChat chat both depend on the same com.tencent.mm
                        // package check.
                        if (AppConstant.isAppInstalled(context, "com.tencent.mm")) {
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
                        // Saving is skipped when the capture failed and left shareBitmap null.
                        if (shareBitmap != null) {
                            ImageUtils.saveBitmap(context, shareBitmap);
                        }
                    }

                    @Override
                    public void onWechat() {
                        if (AppConstant.isAppInstalled(context, "com.tencent.mm")) {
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
                });
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(historyAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to page 1, then clears and notifies so stale rows vanish at once, then
                // requests page 1 with the current filters. finishRefresh runs right after the
                // asynchronous request starts, so the spinner stops before the response arrives.
                pageIndex = 1;
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                loadOrderRecords(direction, instrumentType, coinId, startDate, endDate, pageSize);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raises the page before the request, and loadOrderRecords lowers it again on
                // failure. Example: after page 2 loads, load-more asks for 3; a network error puts
                // pageIndex back to 2, so the next load-more asks for 3 again.
                pageIndex++;
                loadOrderRecords(direction, instrumentType, coinId, startDate, endDate, pageSize);
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void initView() {
        // Stored coin ids are read as a bracketed, comma-separated string. The first and last
        // characters are dropped and the rest is split on commas, so "[a,b]" gives ids a and b.
        // Spaces are not trimmed, so "[a, b]" gives " b". A string of length 0 or 1 adds no rows,
        // not even the "all" row.
        String arrJson = SPUtils.getInstance("arrCash").getString("arr");
        if (arrJson.length() > 1) {
            addCoinBalances(arrJson.substring(1, arrJson.length() - 1).split(","));
        }
        // Cleared before autoRefresh, whose listener clears again and loads page 1 with the
        // default empty filters.
        historyList.clear();
        refreshLayout.autoRefresh();
    }

    private void addCoinBalances(String[] coins) {
        // This first row carries an empty coinId, so picking it removes the coin filter.
        CashBalanceBean bean = new CashBalanceBean();
        bean.setCoinId("");
        bean.setCoinName(getResources().getString(R.string.all));
        bean.setFree("");
        bean.setFrozen("");
        bean.setImgUrl("");
        bean.setSelect(false);
        coinBalanceList.add(bean);
        for (int i = 0; i < coins.length; i++) {
            // Each id's icon URL and name come from the "imgUrl" and "bit" preferences keyed by
            // that id. The balances are set to fixed zero strings instead of being read.
            String imgUrl = SPUtils.getInstance("imgUrl").getString(coins[i]);
            String coinName = SPUtils.getInstance("bit").getString(coins[i]);
            CashBalanceBean coinBalanceBean = new CashBalanceBean();
            coinBalanceBean.setCoinId(coins[i]);
            coinBalanceBean.setCoinName(coinName);
            coinBalanceBean.setFree("0.00000000");
            coinBalanceBean.setFrozen("0.00000000");
            coinBalanceBean.setImgUrl(imgUrl);
            coinBalanceBean.setSelect(false);
            coinBalanceList.add(coinBalanceBean);
        }
    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onEventReceived(Event event) {
        switch (event.getCode()) {
            // Reloads from page 1 when the event carries optionOrderHistoryPath, the same tag passed
            // to openPageWithSubtitle after a failed response.
            case 54:
                // This reloads by calling loadOrderRecords directly, not through autoRefresh, so
                // the refresh spinner is not shown. The current filters are kept.
                if (event.getData().toString().equals(AppConstantUrl.optionOrderHistoryPath)) {
                    pageIndex = 1;
                    historyList.clear();
                    historyAdapter.notifyDataSetChanged();
                    loadOrderRecords(direction, instrumentType, coinId, startDate, endDate, pageSize);
                }
                break;
        }
    }

    @Override
    protected void loadData() {
    }

    @OnClick({R.id.ll_select, R.id.ll_bit, R.id.ll_direction, R.id.iv_delete,R.id.iv_share})
    public void OnClick(View v) {
        // Dispatches the bound clicks. iv_delete finishes the whole host activity instead of only
        // leaving this fragment.
        switch (v.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.ll_direction:
                showDirectionPopup();
                break;
            case R.id.ll_select:
                showInstrumentPopup();
                break;
            case R.id.ll_bit:
                showCoinPopup();
                break;

        }
    }

    private void showCoinPopup() {
        // A second tap while this popup is open is ignored. Once the popup is dismissed, the next
        // tap builds a fresh popup and a fresh adapter.
        if (coinPopup != null && coinPopup.isShowing())
            return;
        // The layout is inflated here only to measure its natural height for the popup. The
        // builder inflates its own copy from the same id, and this measured copy is passed as the
        // parent view to showAtLocation.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_list_type, null);
        DensityUtils.measureView(view);
        coinPopup = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.common_list_type)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.DialogAnimation)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View contentView, int layoutResId) {
                        coinAdapter = new CashHistoryBitAdapter(getActivity(), coinBalanceList);
                        RecyclerView recyclerView = contentView.findViewById(R.id.recycleView);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        recyclerView.setAdapter(coinAdapter);
                        coinAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // position indexes coinBalanceList directly, so row 0 selects the
                                // empty coinId and shows all coins. autoRefresh then reloads from
                                // page 1 with the new coinId.
                                coinId = coinBalanceList.get(position).getCoinId();
                                refreshLayout.autoRefresh();
                                if (coinPopup.isShowing()) {
                                    coinPopup.dismiss();
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (coinPopup.isShowing()) {
                                    coinPopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
        coinPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void showDirectionPopup() {
        // Uses the same pattern as the coin popup: taps are ignored while it is open, and each
        // open measures, builds and shows a new popup at the bottom.
        if (directionPopup != null && directionPopup.isShowing())
            return;
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_type, null);
        DensityUtils.measureView(view);
        directionPopup = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.common_type)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.DialogAnimation)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View contentView, int layoutResId) {
                        TextView tv_all = contentView.findViewById(R.id.tv_all);
                        tv_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // "" removes the direction filter and restores the header label.
                                // The "1" and "2" options below select up and down, as documented
                                // on loadOrderRecords.
                                direction = "";
                                tv_direction.setText(context.getResources().getString(R.string.tv_direction));
                                refreshLayout.autoRefresh();
                                if (directionPopup.isShowing()) {
                                    directionPopup.dismiss();
                                }
                            }
                        });
                        TextView tv_first = contentView.findViewById(R.id.tv_first);
                        tv_first.setText(context.getResources().getString(R.string.guess_up));
                        tv_first.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                direction = "1";
                                tv_direction.setText(context.getResources().getString(R.string.guess_up));
                                refreshLayout.autoRefresh();
                                if (directionPopup.isShowing()) {
                                    directionPopup.dismiss();
                                }
                            }
                        });
                        TextView tv_second = contentView.findViewById(R.id.tv_second);
                        tv_second.setText(context.getResources().getString(R.string.guess_down));
                        tv_second.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                direction = "2";
                                tv_direction.setText(context.getResources().getString(R.string.guess_down));
                                refreshLayout.autoRefresh();
                                if (directionPopup.isShowing()) {
                                    directionPopup.dismiss();
                                }
                            }
                        });
                        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (directionPopup.isShowing()) {
                                    directionPopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
        directionPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void showInstrumentPopup() {
        // Uses the same build pattern for the product filter. Each option sets instrumentType to a
        // product id documented on loadOrderRecords and shows that option's label in
        // tv_instrument.
        if (instrumentPopup != null && instrumentPopup.isShowing())
            return;
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_three_type, null);
        DensityUtils.measureView(view);
        instrumentPopup = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.common_three_type)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.DialogAnimation)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View contentView, int layoutResId) {
                        TextView tv_all = contentView.findViewById(R.id.tv_all);
                        tv_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                instrumentType = "";
                                tv_instrument.setText(context.getResources().getString(R.string.option_type));
                                refreshLayout.autoRefresh();
                                if (instrumentPopup.isShowing()) {
                                    instrumentPopup.dismiss();
                                }
                            }
                        });

                        TextView tv_first = contentView.findViewById(R.id.tv_first);
                        tv_first.setText(context.getResources().getString(R.string._1min_guess));
                        tv_first.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                instrumentType = "2";
                                tv_instrument.setText(context.getResources().getString(R.string._1min_guess));
                                refreshLayout.autoRefresh();
                                if (instrumentPopup.isShowing()) {
                                    instrumentPopup.dismiss();
                                }
                            }
                        });

                        TextView tv_four = contentView.findViewById(R.id.tv_four);
                        tv_four.setText(context.getResources().getString(R.string._1min_guess_defi));
                        tv_four.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                instrumentType = "4";
                                tv_instrument.setText(context.getResources().getString(R.string._1min_guess_defi));
                                refreshLayout.autoRefresh();
                                if (instrumentPopup.isShowing()) {
                                    instrumentPopup.dismiss();
                                }
                            }
                        });

                        TextView tv_second = contentView.findViewById(R.id.tv_second);
                        tv_second.setText(context.getResources().getString(R.string._2_5min_guess));
                        tv_second.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                instrumentType = "3";
                                tv_instrument.setText(context.getResources().getString(R.string._2_5min_guess));
                                refreshLayout.autoRefresh();
                                if (instrumentPopup.isShowing()) {
                                    instrumentPopup.dismiss();
                                }
                            }
                        });

                        TextView tv_third = contentView.findViewById(R.id.tv_third);
                        tv_third.setText(context.getResources().getString(R.string.guess_king));
                        tv_third.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Here autoRefresh comes before setText. The order has no effect
                                // on the request because the refresh listener reads
                                // instrumentType, not the label.
                                instrumentType = "1";
                                refreshLayout.autoRefresh();
                                tv_instrument.setText(context.getResources().getString(R.string.guess_king));
                                if (instrumentPopup.isShowing()) {
                                    instrumentPopup.dismiss();
                                }
                            }
                        });

                        TextView tv_five = contentView.findViewById(R.id.tv_five);
                        tv_five.setText(context.getResources().getString(R.string.option_defi));
                        tv_five.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                instrumentType = "5";
                                refreshLayout.autoRefresh();
                                tv_instrument.setText(context.getResources().getString(R.string.option_defi));
                                if (instrumentPopup.isShowing()) {
                                    instrumentPopup.dismiss();
                                }
                            }
                        });
                        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (instrumentPopup.isShowing()) {
                                    instrumentPopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
        instrumentPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     *
     * @param direction 方向 1涨 2跌 全部为空
     * @param productId 产品id 1 猜涨跌 2 一分钟 3 2.5分钟 4一分钟defi  5猜涨跌 defi 全部为空
     * @param coinId 币种id 全部为空
     * @param openTimeStart 开始日期
     * @param openTimeEnd 结束日期
     * @param pageSize 每页条数
     */
    private void loadOrderRecords(String direction, String productId, String coinId, String openTimeStart, String openTimeEnd, int pageSize) {
        // pageIndex is read from the field and not passed in, so callers must set it before
        // calling. The filter arguments are the current field values at every call site.
        LanveTecUtils.getOrderRecords(direction, productId, coinId, openTimeStart, openTimeEnd, pageIndex, pageSize, new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                // Only a page above 1 is stepped back, so pageIndex never drops below 1. A failed
                // first page stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                // Only code "0" counts as success. Any other code opens an error page tagged with
                // optionOrderHistoryPath.
                if ("0".equals(resultObj.getCode())) {
                    CashHistoryBean historyBean = JsonProvider.fromJson(resultObj.getData(), CashHistoryBean.class);
                    List<CashHistoryBeans> list = historyBean.getRecords();
                    if (list != null) {
                        // Fewer than 10 rows, the value pageSize holds, marks the last page and
                        // stops load-more. A full page leaves load-more on. With 20 orders in
                        // total, pages 1 and 2 are full and only the empty page 3 stops it.
                        if (list.size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        // Shows the list first, then switches to the empty view only if the
                        // combined list is still empty, as when page 1 returns zero rows.
                        recyclerView.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        historyList.addAll(list);
                        if (historyList.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        // A null records list shows the empty view and leaves historyList and the
                        // adapter untouched.
                        recyclerView.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A rejected request is stepped back like a network error, so the next
                    // load-more asks for the same page.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    openPageWithSubtitle(resultObj.getCode(), resultObj.getMsg(),AppConstantUrl.optionOrderHistoryPath,R.string.error);
                }
            }
        });
    }
}
