/*
 * Drives a trading screen for one instrument at a time. It reads the instrument's cached metadata,
 * fetches the order book, taker fee, active orders and wallet balances over HTTP, and keeps the
 * book, last price, orders and balances current from a shared websocket. loadInstrument is the
 * entry point, reached from initView and switchInstrument: through updateInstrumentInfo it sets
 * priceScale and amountScale, then it wires the seek bar, text watchers and adapters and starts
 * the requests. side, orderType and maxBuyAmount are shared state read by the price and amount
 * watchers, the seek bar and updateBalanceDisplay, so the order-entry totals reflect whichever of
 * them ran last.
 */
package com.lanvetec.pro.fragment;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.JsonConstant;
import com.lanvetec.pro.fragment.adapter.TradeBuyAdapter;
import com.lanvetec.pro.fragment.adapter.TradeSellAdapter;
import com.lanvetec.pro.kline.NewKlineActivity;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.personinfo.fragment.childadapter.OrderTradeActiveAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BaseEventBean;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.bean.MarketBean;
import com.lanvetec.pro.provider.bean.MarketPriceBean;
import com.lanvetec.pro.provider.bean.OrdersBean;
import com.lanvetec.pro.provider.bean.TradeParamBean;
import com.lanvetec.pro.provider.bean.WalletBalanceBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.DensityUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.StringUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.trade.Activity_Market_View;
import com.lanvetec.pro.trade.My_Market_Config;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily loaded fragment that is also the popup's view callback, so getChildView receives the
 * inflated order-type chooser created in OnClick.
 */
public class TradeFragment extends LazyLoadFragment implements CommonPopupWindow.ViewInterface {

    @BindView(R.id.tv_instrument)
    TextView tvInstrument;
    @BindView(R.id.rv_buy)
    RecyclerView rvBuy;
    @BindView(R.id.rv_sell)
    RecyclerView rvSell;
    @BindView(R.id.rb_buy)
    RadioButton rb_buy;
    @BindView(R.id.rb_sell)
    RadioButton rb_sell;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.iv_plus)
    LinearLayout iv_plus;
    @BindView(R.id.iv_minus)
    LinearLayout iv_minus;
    @BindView(R.id.ed_bit_price)
    EditText edBitPrice;
    @BindView(R.id.tv_danwei)
    TextView tvDanwei;
    @BindView(R.id.ed_num)
    EditText edNum;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_total_buy)
    TextView tv_total_buy;
    @BindView(R.id.tv_trade)
    TextView tvTrade;
    @BindView(R.id.tv_bit_price)
    TextView tv_bit_price;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_price2)
    TextView tv_price2;
    @BindView(R.id.tv_bit_name)
    TextView tv_bit_name;
    @BindView(R.id.tv_bit_balance)
    TextView tv_bit_balance;
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    @BindView(R.id.tv_cancel_all)
    TextView tv_cancel_all;
    @BindView(R.id.tv_precent)
    TextView tv_precent;
    @BindView(R.id.rl_ztjy)
    LinearLayout rl_ztjy;
    @BindView(R.id.ll_limit)
    LinearLayout ll_limit;
    @BindView(R.id.ll_market)
    LinearLayout ll_market;
    @BindView(R.id.ll_trade)
    LinearLayout ll_trade;
    @BindView(R.id.rg_trade)
    RadioGroup rgTrade;

    /**
     * Kept so that a second tap on tv_limit while the chooser is showing returns early instead of
     * stacking another popup, and so that MyPopuClickListener can dismiss it.
     */
    private CommonPopupWindow limitPopupWindow;
    private List<OrdersBean> placeholderOrders = new ArrayList<>();
    /**
     * Every ask level from the last book load or snapshot, in the order received. displayAsks
     * holds at most the first six, re-sorted by descending price and bound to sellAdapter. Both
     * lists are cleared and refilled in place, because the adapter keeps a reference to the
     * display list object.
     */
    private List<MarketBean> askLevels = new ArrayList<>();
    private List<MarketBean> displayAsks = new ArrayList<>();
    /**
     * Bid counterpart of askLevels. displayBids holds at most the first six levels in received
     * order and is the list object bound to buyAdapter.
     */
    private List<MarketBean> bidLevels = new ArrayList<>();
    private List<MarketBean> displayBids = new ArrayList<>();
    /**
     * The list object bound to orderAdapter. updateOrderList copies activeOrders into it rather
     * than reassigning it, because the adapter keeps this reference.
     */
    List<OrdersBean> displayOrders = new ArrayList<>();
    /**
     * Replaced wholesale by the loadWalletBalances response. asset messages then edit its entries
     * in place.
     */
    List<WalletBalanceBean> walletBalances = new ArrayList<>();
    private int seekProgress;
    String baseCoinName;
    String quoteCoinName;
    String basePriceRate;
    String quotePriceRate;
    String lastPrice;
    String priceTick;
    String lotSize;
    String takerFeeRatio;
    private InstrumentBean instrument;
    private WebSocketManager socketManager;
    private Vibrator vibrator;
    private List<String> orderIds = new ArrayList<>();
    /**
     * Scratch sums for cumulative depth. Each is reset to zero before the inner loop for every
     * row, so a row's sum covers only that row and the rows above it.
     */
    private double bidRunningAmount;
    private double askRunningAmount;
    private String instrumentId = "3";
    private int baseCoinId = 3;
    private int quoteCoinId = 1;
    /**
     * Display decimals per coin. The default of 6 applies until updateInstrumentInfo reads the
     * displayPrecision store, which also falls back to 6 for coins it does not list.
     */
    private int quoteDisplayPrecision = 6;
    private int baseDisplayPrecision = 6;
    /**
     * Allowed decimals for price and amount. The defaults 5 and 3 hold until updateInstrumentInfo
     * derives the values from the instrument's priceTick and lotSize. They cap typing in the two
     * fields, set the plus/minus step and gate placeOrder.
     */
    private int priceScale = 5;
    private int amountScale = 3;
    private int currencyPrecision = 2;
    /**
     * Largest amount the balance allows on the selected side. updateBalanceDisplay and the price
     * watcher recompute it, and loadWalletBalances and a successful order reset it to zero. The
     * seek bar turns its percentage of this value into the amount.
     */
    private double maxBuyAmount = 0;
    /**
     * Sum of the amounts of the displayed levels only (at most six). Each row's depth progress
     * uses it as the denominator.
     */
    private double totalBidAmount = 0;
    private double totalAskAmount = 0;
    /**
     * 1 for buy and -1 for sell. It is sent unchanged as placeOrder's side, and it chooses between
     * the buy and sell arithmetic in the watchers, the seek bar and the balance display.
     */
    private int side = 1;
    /**
     * 1 after the limit entry is picked in the popup and 5 after the market entry. The trade
     * button handles only these two values.
     */
    private int orderType = 1;
    private int reserved = 0;
    private TradeSellAdapter sellAdapter;
    private TradeBuyAdapter buyAdapter;
    private OrderTradeActiveAdapter orderAdapter;
    public Handler handler = new Handler();
    /**
     * Text form of side, "buy" or "sell". applyColorScheme, updateInstrumentInfo and
     * loadInstrument read it to pick colours and labels and to restore the radio selection.
     */
    private String orderSideName = "buy";
    private TextView limitTypeView;
    private TextView marketTypeView;
    private TextView cancelView;
    /**
     * Both values are read once when the fragment is created. loadInstrument re-reads legalSymbol,
     * and colorScheme changes only in the 1118464 event case.
     */
    private String legalSymbol = SPUtils.getInstance().getString("legalSymbol");
    private String colorScheme = SPUtils.getInstance().getString("color");

    /**
     * Listens on the socket manager named "main". It is added in updateInstrumentInfo and removed
     * in onDestroyView. Each message carries a channel name, and its payload is parsed from
     * data.toString().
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

        @Override
        public void onConnected() {
            // Re-sends the snapshot_book subscription through loadData, so after a reconnect the
            // book updates resume for the current instrumentId.
            loadData();
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            logMessage(errorResponse.getDescription());
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String channel, T data) {
            if (channel != null) {
                switch (channel) {
                    case "snapshot_market":
                        // Replaces the whole marketPrice store. It is cleared first, so an
                        // instrument missing from this snapshot loses its cached price; then each
                        // entry is written as JSON under its instrument id. updateInstrumentInfo
                        // later reads the last price back from this store.
                        List<MarketPriceBean> priceBeans = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<MarketPriceBean>>() {
                        }.getType());
                        SPUtils.getInstance("marketPrice").clear();
                        for (MarketPriceBean priceBean : priceBeans) {
                            Gson gson = new Gson();
                            String result = gson.toJson(priceBean);
                            SPUtils.getInstance("marketPrice").put("" + priceBean.getInstrumentId(), result);
                        }
                        break;
                    case "snapshot_book":
                        // Rebuilds both sides of the book the same way loadOrderBook does. Totals
                        // and lists are reset first, so amounts from the previous snapshot are not
                        // counted again.
                        totalBidAmount = 0;
                        totalAskAmount = 0;
                        askLevels.clear();
                        displayAsks.clear();
                        bidLevels.clear();
                        displayBids.clear();
                        try {
                            JSONObject response = new JSONObject(data.toString());
                            String last = response.optString("last");
                            String legalRmb = SPUtils.getInstance().getString("rate");
                            // The last price is shown at priceScale. The legal-currency estimate
                            // is last × basePriceRate × the stored rate, formatted to
                            // currencyPrecision. For example, last "2", basePriceRate "0.5" and
                            // rate "7" give 7, shown as "≈ " + legalSymbol + " 7.00" when the
                            // precision is 2. Without a stored rate, tv_price2 is left unchanged.
                            tv_bit_price.setText(BigDecimalUtil.formatStringScale(last, priceScale));
                            if (!"".equals(legalRmb)) {
                                double newValue = BigDecimalUtil.multiply2(BigDecimalUtil.multiplyStrings(last, basePriceRate), Double.parseDouble(legalRmb));
                                BigDecimalUtil.multiplyStrings(quotePriceRate, legalRmb);
                                String bidLegalValue = BigDecimalUtil.formatScale3(newValue, currencyPrecision);
                                tv_price2.setText("≈ " + legalSymbol + " " + bidLegalValue);
                            }
                            JSONArray asks = response.optJSONArray("asks");
                            JSONArray bids = response.optJSONArray("bids");
                            if (asks != null) {
                                for (int i = 0; i < asks.length(); i++) {
                                    MarketBean marketBeanRecord = new MarketBean();
                                    // Each level arrives as an array of [price, amount] and both
                                    // parts are read as strings. Every bean is stamped with the
                                    // current scales, so its price is formatted to the
                                    // instrument's decimals wherever it is later shown or copied.
                                    marketBeanRecord.setPrice(asks.optJSONArray(i).getString(0));
                                    marketBeanRecord.setAmount(asks.optJSONArray(i).getString(1));
                                    marketBeanRecord.setPriceScal(priceScale);
                                    marketBeanRecord.setAmountScal(amountScale);
                                    askLevels.add(marketBeanRecord);
                                }
                                // Only the first six levels as received are displayed. All later
                                // sums and sorting work on this capped list.
                                if (askLevels.size() > 6) {
                                    displayAsks.addAll(askLevels.subList(0, 6));
                                } else {
                                    displayAsks.addAll(askLevels);
                                }
                                for (MarketBean askBean : displayAsks) {
                                    totalAskAmount = BigDecimalUtil.addStrings(askBean.getAmount(), totalAskAmount + "");
                                }
                                // Each row's progress is its running amount over the total, as a
                                // truncated percent. With displayed amounts 2, 3 and 5 the total
                                // is 10, and the running sums 2, 5 and 10 give 20, 50 and 100. If
                                // divideDefault throws, the row gets no new progress.
                                for (int i = 0; i < displayAsks.size(); i++) {
                                    askRunningAmount = 0;
                                    for (int j = 0; j <= i; j++) {
                                        askRunningAmount = BigDecimalUtil.add2(askRunningAmount, Double.parseDouble(displayAsks.get(j).getAmount()));
                                    }
                                    try {
                                        int progressBook = (int) (BigDecimalUtil.divideDefault(askRunningAmount, totalAskAmount) * 100);
                                        displayAsks.get(i).setProgress(progressBook);
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The sort runs after progress is set on each bean, so each row
                                // keeps the cumulative figure computed in received order. Asks end
                                // up highest price first; for example, prices 1.01, 1.02, 1.03
                                // display as 1.03, 1.02, 1.01.
                                Collections.sort(displayAsks, new Comparator<MarketBean>() {
                                    @Override
                                    public int compare(MarketBean o1, MarketBean o2) {
                                        return BigDecimalUtil.compareStrings(o2.getPrice(), o1.getPrice());
                                    }
                                });
                                sellAdapter.notifyDataSetChanged();

                            }
                            if (bids != null) {
                                for (int j = 0; j < bids.length(); j++) {
                                    MarketBean marketBeanRecord = new MarketBean();
                                    marketBeanRecord.setPrice(bids.optJSONArray(j).getString(0));
                                    marketBeanRecord.setAmount(bids.optJSONArray(j).getString(1));
                                    marketBeanRecord.setPriceScal(priceScale);
                                    marketBeanRecord.setAmountScal(amountScale);
                                    bidLevels.add(marketBeanRecord);
                                }
                                if (bidLevels.size() > 6) {
                                    displayBids.addAll(bidLevels.subList(0, 6));
                                } else {
                                    displayBids.addAll(bidLevels);
                                }
                                for (MarketBean bidBean : displayBids) {
                                    totalBidAmount = BigDecimalUtil.addStrings(bidBean.getAmount(), totalBidAmount + "");
                                }
                                // Bids get the same six-level cap and cumulative progress but are
                                // not re-sorted, so they display in the order received.
                                for (int j = 0; j < displayBids.size(); j++) {
                                    bidRunningAmount = 0;
                                    for (int k = 0; k <= j; k++) {
                                        bidRunningAmount = BigDecimalUtil.add2(bidRunningAmount, Double.parseDouble(displayBids.get(k).getAmount()));
                                    }
                                    try {
                                        int progressBook = (int) (BigDecimalUtil.divideDefault(bidRunningAmount, totalBidAmount) * 100);
                                        displayBids.get(j).setProgress(progressBook);
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }
                                buyAdapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "active_order":
                        // Applied only when the order's instrument matches instrumentId. An entry
                        // in activeOrders with the same orderId is replaced while its status is
                        // outside 4 to 8 and removed when the status is 4, 5, 6, 7 or 8. An id not
                        // found in orderIds is inserted at the top only when its status is 0 to 3.
                        // The list is then redrawn through updateOrderList.
                        OrdersBean orderrecord = JsonProvider.fromJson(data.toString(), OrdersBean.class);
                        if (activeOrders != null){

                            if ((orderrecord.getInstrumentId() + "").equals(instrumentId)) {
                                for (int i = 0; i < activeOrders.size(); i++) {
                                    orderIds.add(activeOrders.get(i).getOrderId());
                                    if (orderrecord.getOrderId().equals(activeOrders.get(i).getOrderId())) {
                                        if (orderrecord.getStatus() != 4 && orderrecord.getStatus() != 6 && orderrecord.getStatus() != 8 && orderrecord.getStatus() != 5 && orderrecord.getStatus() != 7) {
                                            activeOrders.set(i, orderrecord);
                                        } else {
                                            activeOrders.remove(i);
                                        }
                                    }

                                }
                                if (!orderIds.contains(orderrecord.getOrderId())) {
                                    if (orderrecord.getStatus() == 0 || orderrecord.getStatus() == 1 || orderrecord.getStatus() == 2 || orderrecord.getStatus() == 3) {
                                        activeOrders.add(0, orderrecord);
                                    }

                                }
                                updateOrderList(activeOrders);
                            }
                        }

                        break;
                    case "asset":
                        // Copies free and frozen into the existing entry that has the same coinId.
                        // A coin that is not already in walletBalances is not added.
                        // updateBalanceDisplay then recomputes the derived fields and the balance
                        // line for the current side.
                        WalletBalanceBean walletBalanceBean = JsonProvider.fromJson(data.toString(), WalletBalanceBean.class);
                        if (walletBalances != null) {
                            for (WalletBalanceBean walletBalance : walletBalances) {
                                if (walletBalance.getCoinId() == walletBalanceBean.getCoinId()) {
                                    walletBalance.setFree(walletBalanceBean.getFree());
                                    walletBalance.setFrozen(walletBalanceBean.getFrozen());
                                }
                            }
                        }
                        updateBalanceDisplay(walletBalances);
                        break;
                    default:
                        break;

                }

            }
        }
    };
    private List<OrdersBean> activeOrders = new ArrayList<>();

    @OnClick({R.id.tv_limit, R.id.rl_ztjy, R.id.iv_tokline, R.id.tv_deposit, R.id.ll_all_order, R.id.ll_price,
            R.id.tv_instrument, R.id.tv_cancel_all, R.id.tv_trade, R.id.iv_plus, R.id.iv_minus})
    public void OnClick(View view) {
        // One handler for all bound views, dispatching on the clicked view's id.
        int i = view.getId();
        if (i == R.id.iv_plus) {
            // Steps the price up by one unit of its last allowed decimal. With priceScale 5 the
            // step is 1/10^5 = 0.00001, so 1.23450 becomes 1.23451. The sum is formatted back to
            // priceScale decimals.
            double priceStep = 0;
            try {
                priceStep = BigDecimalUtil.divideDefault(1, Math.pow(10, priceScale));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            String priceStepText = BigDecimalUtil.formatScale3(priceStep, priceScale);
            String currentPrice = edBitPrice.getText().toString().trim();
            double numPlus = BigDecimalUtil.addStrings(currentPrice, priceStepText);
            edBitPrice.setText(BigDecimalUtil.formatScale3(numPlus, priceScale));
        } else if (i == R.id.iv_minus) {
            double priceStep = 0;
            try {
                priceStep = BigDecimalUtil.divideDefault(1, Math.pow(10, priceScale));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            String priceStepText = BigDecimalUtil.formatScale3(priceStep, priceScale);
            String currentPrice = edBitPrice.getText().toString().trim();
            // The same step downward. A result of zero or below writes the fixed text "0.000000"
            // into the field instead of a negative price.
            double num = BigDecimalUtil.subtractAsDouble(currentPrice, priceStepText);
            if (num > 0) {
                edBitPrice.setText(BigDecimalUtil.formatScale3(num, priceScale));
            } else {
                edBitPrice.setText("0.000000");
            }

        } else if (i == R.id.iv_tokline) { //K线图
            startActivity(new Intent(context, NewKlineActivity.class).putExtra("instrumentid", instrumentId));
        } else if (i == R.id.tv_limit) {
            if (limitPopupWindow != null && limitPopupWindow.isShowing()) return;
            // The layout is inflated and measured once first so that the popup can be sized full
            // width with its measured height. Passing this fragment as the view listener lets
            // getChildView wire the three entries.
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.limit_type, null);
            DensityUtils.measureView(contentView);
            limitPopupWindow = new CommonPopupWindow.Builder(getActivity())
                    .setView(R.layout.limit_type)
                    .setWidthAndHeight(ActionBar.LayoutParams.MATCH_PARENT, contentView.getMeasuredHeight())
                    .setBackGroundLevel(0.5f)
                    .setAnimationStyle(R.style.DialogAnimation)
                    .setViewOnclickListener(this)
                    .create();
            limitPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        } else if (i == R.id.tv_trade) {
            // A logged-out user is sent to the login screen instead. An empty amount is rejected
            // for both order types. A limit order (orderType 1) also needs a price, while a market
            // order (orderType 5) is sent with an empty price; placeOrder checks the decimals
            // before anything is sent.
            if (SPUtils.getInstance().getBoolean("isLogin")) {
                String number = edNum.getText().toString().trim();
                String price = edBitPrice.getText().toString().trim();
                if ("".equals(number)) {
                    showToast(context.getResources().getString(R.string.input_count));
                    return;
                }
                if (orderType == 1) {
                    if ("".equals(price)) {
                        showToast(context.getResources().getString(R.string.input_price));
                        return;
                    }
                    placeOrder(instrumentId, side, price, number, orderType, 2);
                } else if (orderType == 5) {
                    placeOrder(instrumentId, side, "", number, orderType, 2);
                }
            } else {

                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
            }
        } else if (i == R.id.ll_all_order) {
            if (SPUtils.getInstance().getBoolean("isLogin")) {
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.ORDERS_ALL, bundle);
            } else {
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
            }

        } else if (i == R.id.ll_price) {
            // Copies the displayed last price into the price field with the cursor at its end, and
            // copies tv_price2's legal-currency text into tvPrice. Nothing happens while the last
            // price is blank.
            String benAmount = tv_bit_price.getText().toString();
            if (!"".equals(benAmount)) {

                edBitPrice.setText(benAmount);
                edBitPrice.setSelection(benAmount.length());
                tvPrice.setText(tv_price2.getText().toString());
            }
        } else if (i == R.id.tv_instrument) {
            Bundle bundle = new Bundle();
            My_Market_Config.startActivityWithType(getActivity(), Activity_Market_View.class, 1, bundle);
        } else if (i == R.id.tv_cancel_all) {
            cancelAllOrders();
        } else if (i == R.id.tv_deposit) {
            if (SPUtils.getInstance().getBoolean("isLogin")) {
                Bundle bundle = new Bundle();
                // The deposit screen opens for baseCoinId, the coin set from the current
                // instrument.
                bundle.putInt("coinId", baseCoinId);
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.DEPOSIT, bundle);
            } else {
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
            }
        }


    }

    @Override
    public void onDestroyView() {
        // The listener is removed before super so that the shared "main" manager stops calling
        // code that writes to this fragment's bound views once they are being torn down.
        if (socketManager != null) {
            socketManager.removeListener(socketListener);
        }
        super.onDestroyView();

    }

    /**
     * Replaces activeOrders with the server's list for the given instrument; later active_order
     * messages edit that same list. Code "0" means success, and any other code goes to openPage
     * together with the server message.
     */
    private void loadActiveOrders(String instrumentID) {

        LanveTecUtils.getActiveOrders(instrumentID, new LanveTecStringCallBack(getActivity(), false) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    activeOrders = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<OrdersBean>>() {
                    }.getType());
                    updateOrderList(activeOrders);

                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }

            }
        });
    }

    /**
     * The request takes no instrument argument. On code "0" a toast is shown and loadData re-sends
     * the book subscription and refreshes the instrument labels.
     */
    private void cancelAllOrders() {

        LanveTecUtils.cancelAllOrders(new LanveTecStringCallBack(getActivity(), true) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    showToast(context.getResources().getString(R.string.do_success));
                    loadData();
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }

            }
        });
    }

    /**
     * maxBuyAmount and the list are reset before the request, so until the response arrives the
     * seek bar yields zero amounts. The response replaces the list object instead of filling the
     * cleared one.
     */
    private void loadWalletBalances() {
        maxBuyAmount = 0;
        walletBalances.clear();
        LanveTecUtils.getExchangeBalance(new LanveTecStringCallBack(getActivity(), true) {

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    walletBalances = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<WalletBalanceBean>>() {
                    }.getType());
                    updateBalanceDisplay(walletBalances);

                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        if (socketManager != null) {
            socketManager.send(JsonConstant.subscribeSnapshotBook(instrumentId));
        }
        if (instrument != null) {
            updateInstrumentInfo(instrument);
        }

    }

    /**
     * Switches the order panel to one side. It stores side and orderSideName, zeroes the seek bar
     * and recolours the radio buttons and trade button. The price field is prefilled from the
     * book: for buy with the last displayed ask, which after the descending sort is the lowest
     * ask, and for sell with the first bid as received. Balances are refetched when logged in,
     * because the balance shown depends on the side.
     */
    private void onSideChanged(int chechedId) {
        switch (chechedId) {
            case R.id.rb_buy:
                rgTrade.check(R.id.rb_buy);
                side = 1;
                orderSideName = "buy";
                seekBar.setProgress(0);
                // Under the "red" scheme buying is shown in red and selling in green; any other
                // value uses the reverse pairing.
                if ("red".equals(colorScheme)) {
                    tvTrade.setBackgroundResource(R.drawable.red_conner_trade);
                    rb_buy.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
                    rb_sell.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                } else {
                    tvTrade.setBackgroundResource(R.drawable.green_conner_trade);
                    rb_buy.setTextColor(ContextCompat.getColor(context, R.color.color_29a76c));
                    rb_sell.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                }

                tv_bit_name.setText(baseCoinName);
                if (displayAsks != null && displayAsks.size() != 0) {
                    MarketBean marketBean = displayAsks.get(displayAsks.size() - 1);
                    edBitPrice.setText(BigDecimalUtil.formatStringScale(marketBean.getPrice(), marketBean.getPriceScal()));
                    edBitPrice.setSelection(BigDecimalUtil.formatStringScale(marketBean.getPrice(), marketBean.getPriceScal()).length());
                }
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    loadWalletBalances();
                    tvTrade.setText(context.getResources().getString(R.string.buy) + "  " + quoteCoinName);

                } else {
                    tvTrade.setText(context.getResources().getString(R.string.login));
                }
                break;
            case R.id.rb_sell:
                rgTrade.check(R.id.rb_sell);
                side = -1;
                seekBar.setProgress(0);
                if ("red".equals(colorScheme)) {
                    tvTrade.setBackgroundResource(R.drawable.green_conner_trade);
                    rb_buy.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                    rb_sell.setTextColor(ContextCompat.getColor(context, R.color.color_29a76c));
                } else {
                    tvTrade.setBackgroundResource(R.drawable.red_conner_trade);
                    rb_buy.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                    rb_sell.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
                }


                tv_bit_name.setText(quoteCoinName);
                orderSideName = "sell";
                if (displayBids != null && displayBids.size() != 0) {
                    MarketBean marketBean = displayBids.get(0);
                    edBitPrice.setText(BigDecimalUtil.formatStringScale(marketBean.getPrice(), marketBean.getPriceScal()));
                    edBitPrice.setSelection(BigDecimalUtil.formatStringScale(marketBean.getPrice(), marketBean.getPriceScal()).length());
                }

                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    loadWalletBalances();
                    tvTrade.setText(context.getResources().getString(R.string.sell) + "  " + quoteCoinName);
                } else {
                    tvTrade.setText(context.getResources().getString(R.string.login));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows an instrument: initView calls it with the default id and switchInstrument with a new
     * one. The fee request is sent first but answers later, so takerFeeRatio keeps its earlier
     * value until the response arrives. Metadata is read as JSON from the instrumentIdBean store;
     * when the id is absent, updateInstrumentInfo is skipped and the earlier scales and names
     * stay.
     */
    private void loadInstrument(String instrumentID) {

        instrumentId = instrumentID;
        legalSymbol = SPUtils.getInstance().getString("legalSymbol");
        loadTradeFee(instrumentID);
        applyColorScheme(colorScheme);
        instrument = JsonProvider.fromJson(SPUtils.getInstance("instrumentIdBean").getString(instrumentID), InstrumentBean.class);
        if (instrument != null) {
            updateInstrumentInfo(instrument);
            baseCoinId = instrument.getCoinId();
            // rl_ztjy is shown only when the instrument's status is 4 and hidden otherwise.
            rl_ztjy.setVisibility(instrument.getStatus() == 4 ? View.VISIBLE : View.GONE);
        }


        // The bar runs from 0 to 100, so its progress is read directly as a percentage of
        // maxBuyAmount.
        seekBar.setMax(100);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The amount is progress/100 of maxBuyAmount at amountScale and is written into
                // edNum. For buy, the total is that share of tv_bit_balance; for sell it is amount
                // × price plus the taker fee. Example: maxBuyAmount 9.98004 at 50% gives 4.990
                // with amountScale 3, and selling at price 10 with fee 0.002 gives 49.9 + 0.0998 =
                // 49.9998.
                seekProgress = progress;
                tv_precent.setText(progress + "%");
                double percent = progress;
                double fraction = 0;
                try {
                    fraction = BigDecimalUtil.divideDefault(percent, 100);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                double amount = BigDecimalUtil.multiply2(maxBuyAmount, fraction);
                String amountText = BigDecimalUtil.formatScale3(amount, amountScale);
                double total;
                if (side == 1) {
                    total = BigDecimalUtil.multiplyStrings(tv_bit_balance.getText().toString(), fraction + "");
                } else {
                    total = BigDecimalUtil.multiplyStrings(amountText, edBitPrice.getText().toString().trim());
                    double fee = BigDecimalUtil.multiplyStrings(total + "", takerFeeRatio);
                    total = BigDecimalUtil.add2(total, fee);
                }

                // Setting edNum triggers its own watcher, which writes a total first. The seek bar
                // writes tv_total afterwards, so its figure is the one left on screen.
                edNum.setText(amountText);
                // Both order types format the total the same way, at baseDisplayPrecision followed
                // by baseCoinName, and a zero total shows "- -".
                if (orderType == 1) {
                    if (total == 0) {
                        tv_total.setText("- -");
                    } else {
                        tv_total.setText(BigDecimalUtil.formatScale3(total, baseDisplayPrecision) + " " + baseCoinName);
                    }

                } else if (orderType == 5) {
                    if (total == 0) {
                        tv_total.setText("- -");
                    } else {
                        tv_total.setText(BigDecimalUtil.formatScale3(total, baseDisplayPrecision) + " " + baseCoinName);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        edBitPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the price text to priceScale decimals while typing. With priceScale 2,
                // "1.234" has its dot at index 1 and 5 − 1 − 1 = 3 decimals, so it is cut to
                // subSequence(0, 4) = "1.23" and the cursor moves to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > priceScale) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + priceScale + 1);
                        edBitPrice.setText(s);
                        edBitPrice.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only on non-empty text and only when a conversion rate is stored. A leading
                // zero before a digit is dropped ("05" becomes "5") and the method returns,
                // because the edit re-runs this watcher. A leading dot gets a zero in front (".5"
                // becomes "0.5") through setText, which also re-runs the watcher.
                if (s.length() > 0) {
                    String priceStr = edBitPrice.getText().toString().trim();

                    String rmb = SPUtils.getInstance().getString("rate");
                    if ("".equals(rmb)) return;
                    if (s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) != '.') {
                        s.delete(0, 1);
                        return;
                    }
                    if (priceStr.startsWith(".")) {
                        edBitPrice.setText("0" + priceStr);
                        edBitPrice.setSelection(priceStr.length() + 1);
                    } else {
                        // The legal estimate is price × basePriceRate × rate, fixed at two
                        // decimals. For example, price 10, basePriceRate 0.5 and rate 7 show "≈ "
                        // + legalSymbol + " 35.00".
                        double newValue = BigDecimalUtil.multiply2(BigDecimalUtil.multiplyStrings(edBitPrice.getText().toString().trim(), basePriceRate), Double.parseDouble(rmb));
                        String priceRmb = BigDecimalUtil.formatScale3(newValue, 2);
                        tvPrice.setText("≈ " + legalSymbol + " " + priceRmb);
                        // For a positive price, the buy maximum is balance / (price × (1 + fee)).
                        // With balance 100, fee 0.002 and price 10, r = 10.02 and maxBuyAmount is
                        // 9.98004, shown as "9.980" plus quoteCoinName at amountScale 3. On the
                        // sell side the maximum is the balance itself and tv_total_buy is not
                        // touched.
                        if (BigDecimalUtil.isGreaterThan(edBitPrice.getText().toString(), "0")) {
                            maxBuyAmount = 0;
                            if (side == 1) {
                                double r = BigDecimalUtil.multiplyStrings(BigDecimalUtil.addStrings("1", takerFeeRatio) + "", edBitPrice.getText().toString());
                                try {
                                    maxBuyAmount = BigDecimalUtil.divideDefaultStrings(tv_bit_balance.getText().toString(), r + "");
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                                tv_total_buy.setText(BigDecimalUtil.formatScale3(maxBuyAmount, amountScale) + quoteCoinName);
                            } else {
                                try {
                                    maxBuyAmount = BigDecimalUtil.divideDefaultStrings(tv_bit_balance.getText().toString(), "1");
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The total is price × amount plus the taker fee on that product. Price 10
                        // and amount 2 with fee 0.002 give 20 + 0.04 = 20.04. A zero product shows
                        // "- -" instead.
                        double dayin = BigDecimalUtil.multiplyStrings(edBitPrice.getText().toString(), edNum.getText().toString());
                        double fee = BigDecimalUtil.multiplyStrings(dayin + "", takerFeeRatio);
                        double total = BigDecimalUtil.add2(dayin, fee);
                        if (dayin == 0) {
                            tv_total.setText("- -");
                        } else {
                            tv_total.setText(BigDecimalUtil.formatScale3(total, baseDisplayPrecision) + " " + baseCoinName);
                        }
                    }
                }

            }
        });
        edNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same truncation as the price field but to amountScale decimals: with amountScale
                // 3, "0.12345" is cut to "0.123".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > amountScale) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + amountScale + 1);
                        edNum.setText(s);
                        edNum.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the same leading-zero and leading-dot handling as the price watcher,
                // then shows amount × price × (1 + fee). Unlike the price watcher, it does not
                // need a stored rate.
                if (edNum.getText().toString().trim().length() > 0) {
                    tv_bit_balance.getText().toString();
                    String numStr = edNum.getText().toString().trim();
                    if (s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) != '.') {
                        s.delete(0, 1);
                        return;
                    }
                    if (numStr.startsWith(".")) {
                        edNum.setText("0" + numStr);
                        edNum.setSelection(numStr.length() + 1);
                    } else {
                        double dayin = BigDecimalUtil.multiplyStrings(edNum.getText().toString(), edBitPrice.getText().toString());
                        double fee = BigDecimalUtil.multiplyStrings(dayin + "", takerFeeRatio);
                        double total = BigDecimalUtil.add2(dayin, fee);
                        if (dayin == 0) {
                            tv_total.setText("- -");
                        } else {
                            tv_total.setText(BigDecimalUtil.formatScale3(total, baseDisplayPrecision) + " " + baseCoinName);
                        }
                    }
                }
            }
        });
        // On the first call no change listener is attached yet, so restoring the radio selection
        // here does not run onSideChanged and its balance request.
        if (orderSideName.equals("buy")) {
            rgTrade.check(R.id.rb_buy);
        } else {
            rgTrade.check(R.id.rb_sell);
        }
        rgTrade.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onSideChanged(checkedId);
            }
        });
        placeholderOrders.clear();
        for (int i = 0; i < 6; i++) {
            OrdersBean placeholder = new OrdersBean();
            placeholderOrders.add(placeholder);
        }

        // Clicking an ask row vibrates for 30 ms and copies that level's price into the price
        // field at the level's own scale, which in turn fires the price watcher.
        sellAdapter = new TradeSellAdapter(context, displayAsks);
        sellAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                vibrator.vibrate(30);
                MarketBean marketBeanRecord = displayAsks.get(position);
                edBitPrice.setText(BigDecimalUtil.formatStringScale(marketBeanRecord.getPrice(), marketBeanRecord.getPriceScal()));

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The book lists cannot scroll on their own, so each shows its six or fewer rows at full
        // height. stackFromEnd anchors the ask rows to the bottom, which keeps the lowest ask at
        // the bottom edge when there are fewer rows than space.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setStackFromEnd(true);
        rvBuy.setLayoutManager(layoutManager);
        // rvBuy is given the ask adapter and rvSell the bid adapter.
        rvBuy.setAdapter(sellAdapter);

        buyAdapter = new TradeBuyAdapter(context, displayBids);
        buyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                vibrator.vibrate(30);
                MarketBean marketBeanRecord = displayBids.get(position);
                edBitPrice.setText(BigDecimalUtil.formatStringScale(marketBeanRecord.getPrice(), marketBeanRecord.getPriceScal()));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvSell.setLayoutManager(layoutManager2);
        rvSell.setAdapter(buyAdapter);

        orderAdapter = new OrderTradeActiveAdapter(context, displayOrders);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvOrder.setLayoutManager(linearLayoutManager);
        rvOrder.setAdapter(orderAdapter);
        // The book is requested for everyone. Active orders and balances are fetched only when the
        // isLogin flag is set.
        loadOrderBook(instrumentID);
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            loadActiveOrders(instrumentID);
            loadWalletBalances();
        }

    }

    @Override
    public void initView() {
        // Loads whatever instrumentId currently holds, which is the field's initial value on first
        // creation.
        loadInstrument(instrumentId);

    }

    /**
     * "red" gives the buy button the red selector and "green" gives it the green one. Any other
     * string leaves backgrounds and colours as they are. Text colours and the trade button follow
     * orderSideName.
     */
    private void applyColorScheme(String colorScheme) {
        if ("red".equals(colorScheme)) {
            rb_buy.setBackgroundResource(R.drawable.rb_red_selector);
            rb_sell.setBackgroundResource(R.drawable.rb_green_selector);
            if (orderSideName.equals("buy")) {
                rb_buy.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
                rb_sell.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                tvTrade.setBackgroundResource(R.drawable.red_conner_trade);
            } else {
                rb_sell.setTextColor(ContextCompat.getColor(context, R.color.color_29a76c));
                rb_buy.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                tvTrade.setBackgroundResource(R.drawable.green_conner_trade);
            }
        } else if ("green".equals(colorScheme)) {
            rb_buy.setBackgroundResource(R.drawable.rb_green_selector);
            rb_sell.setBackgroundResource(R.drawable.rb_red_selector);
            if (orderSideName.equals("buy")) {
                rb_buy.setTextColor(ContextCompat.getColor(context, R.color.color_29a76c));
                rb_sell.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                tvTrade.setBackgroundResource(R.drawable.green_conner_trade);
            } else {
                rb_sell.setTextColor(ContextCompat.getColor(context, R.color.color_eb3c3c));
                rb_buy.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                tvTrade.setBackgroundResource(R.drawable.red_conner_trade);
            }
        }
    }

    /**
     * HTTP counterpart of the snapshot_book handler. Totals and lists are cleared before the
     * request, so the book shows empty until the response arrives. Both sides are then rebuilt the
     * same way, and the price field is prefilled for the current side.
     */
    private void loadOrderBook(String instrumentId) {
        totalAskAmount = 0;
        totalBidAmount = 0;
        askLevels.clear();
        displayAsks.clear();
        bidLevels.clear();
        displayBids.clear();
        LanveTecUtils.getOrderBook(instrumentId, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    try {
                        JSONObject orderBook = new JSONObject(response);
                        // The book is taken from the raw response's data field as text and parsed
                        // again into an object rather than through resultObj.
                        String data = orderBook.getString("data");
                        JSONObject dataObject = new JSONObject(data);

                        JSONArray asks = dataObject.optJSONArray("asks");
                        JSONArray bids = dataObject.optJSONArray("bids");
                        if (asks != null) {
                            for (int i = 0; i < asks.length(); i++) {
                                MarketBean marketBeanRecord = new MarketBean();
                                marketBeanRecord.setPrice(asks.optJSONArray(i).getString(0));
                                marketBeanRecord.setAmount(asks.optJSONArray(i).getString(1));
                                marketBeanRecord.setPriceScal(priceScale);
                                marketBeanRecord.setAmountScal(amountScale);
                                askLevels.add(marketBeanRecord);
                            }
                            if (askLevels.size() > 6) {
                                displayAsks.addAll(askLevels.subList(0, 6));
                            } else {
                                displayAsks.addAll(askLevels);
                            }
                            for (MarketBean askBean : displayAsks) {
                                totalAskAmount = BigDecimalUtil.addStrings(askBean.getAmount(), totalAskAmount + "");
                            }
                            for (int i = 0; i < displayAsks.size(); i++) {
                                askRunningAmount = 0;
                                for (int j = 0; j <= i; j++) {
                                    askRunningAmount = BigDecimalUtil.add2(askRunningAmount, Double.parseDouble(displayAsks.get(j).getAmount()));
                                }
                                try {
                                    int progressBook = (int) (BigDecimalUtil.divideDefault(askRunningAmount, totalAskAmount) * 100);
                                    displayAsks.get(i).setProgress(progressBook);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }

                            Collections.sort(displayAsks, new Comparator<MarketBean>() {
                                @Override
                                public int compare(MarketBean o1, MarketBean o2) {
                                    return BigDecimalUtil.compareStrings(o2.getPrice(), o1.getPrice());
                                }
                            });
                            sellAdapter.notifyDataSetChanged();

                        }
                        if (bids != null) {
                            for (int j = 0; j < bids.length(); j++) {
                                MarketBean marketBeanRecord = new MarketBean();
                                marketBeanRecord.setPrice(bids.optJSONArray(j).getString(0));
                                marketBeanRecord.setAmount(bids.optJSONArray(j).getString(1));
                                marketBeanRecord.setPriceScal(priceScale);
                                marketBeanRecord.setAmountScal(amountScale);
                                bidLevels.add(marketBeanRecord);
                            }

                            if (bidLevels.size() > 6) {
                                displayBids.addAll(bidLevels.subList(0, 6));
                            } else {
                                displayBids.addAll(bidLevels);
                            }
                            for (MarketBean bidBean : displayBids) {
                                totalBidAmount = BigDecimalUtil.addStrings(bidBean.getAmount(), totalBidAmount + "");
                            }
                            for (int j = 0; j < displayBids.size(); j++) {
                                bidRunningAmount = 0;
                                for (int k = 0; k <= j; k++) {
                                    bidRunningAmount = BigDecimalUtil.add2(bidRunningAmount, Double.parseDouble(displayBids.get(k).getAmount()));
                                }
                                try {
                                    int progressBook = (int) (BigDecimalUtil.divideDefault(bidRunningAmount, totalBidAmount) * 100);
                                    displayBids.get(j).setProgress(progressBook);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                            buyAdapter.notifyDataSetChanged();

                        }
                        // Buy prefills with the last displayed ask (the lowest after the
                        // descending sort) and sell with the first bid. An empty side leaves the
                        // price field untouched.
                        if (side == 1) {
                            if (displayAsks != null) {
                                int lastIndex = displayAsks.size() - 1;
                                if (displayAsks.size() != 0) {
                                    MarketBean marketBean = displayAsks.get(lastIndex);
                                    edBitPrice.setText(BigDecimalUtil.formatStringScale(marketBean.getPrice(), marketBean.getPriceScal()));
                                    edBitPrice.setSelection(BigDecimalUtil.formatStringScale(marketBean.getPrice(), marketBean.getPriceScal()).length());
                                }
                            }

                        } else {
                            if (displayBids != null) {
                                if (displayBids.size() != 0) {
                                    MarketBean marketBean = displayBids.get(0);
                                    edBitPrice.setText(BigDecimalUtil.formatStringScale(marketBean.getPrice(), marketBean.getPriceScal()));
                                    edBitPrice.setSelection(BigDecimalUtil.formatStringScale(marketBean.getPrice(), marketBean.getPriceScal()).length());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }

        });
    }

    public void setOrderSide(String side) {
        orderSideName = side;
        // Any value other than "buy" selects the sell side. onSideChanged then sets orderSideName
        // again and checks the matching radio button.
        if (side.equals("buy")) {
            onSideChanged(R.id.rb_buy);
        } else {
            onSideChanged(R.id.rb_sell);
        }

    }

    private void updateInstrumentInfo(InstrumentBean instrument) {
        // The symbol is shown with its dash replaced by a slash, so "AAA-BBB" reads "AAA/BBB".
        // Coin names, price rates and precisions come from key-value stores keyed by coin id.
        // currencyPrecision falls back to 2 and the display precisions fall back to 6.
        tvInstrument.setText(instrument.getSymbol().replace("-", "/"));

        baseCoinId = instrument.getCoinId();
        quoteCoinId = instrument.getProductId();
        currencyPrecision = SPUtils.getInstance("currencyPrecision").getInt("" + instrument.getProductId(), 2);
        baseCoinName = SPUtils.getInstance("bit").getString("" + baseCoinId);
        quoteCoinName = SPUtils.getInstance("bit").getString("" + quoteCoinId);

        basePriceRate = SPUtils.getInstance("price").getString("" + baseCoinId);
        quotePriceRate = SPUtils.getInstance("price").getString("" + quoteCoinId);
        quoteDisplayPrecision = SPUtils.getInstance("displayPrecision").getInt("" + quoteCoinId, 6);
        baseDisplayPrecision = SPUtils.getInstance("displayPrecision").getInt("" + baseCoinId, 6);

        priceTick = instrument.getPriceTick();
        lotSize = instrument.getLotSize();
        // The scales change only when the instrument supplies a non-empty tick or lot size;
        // otherwise the previous instrument's scales remain.
        if (!"".equals(priceTick)) {
            priceScale = StringUtils.getDecimalPlaces(priceTick);
        }
        if (!"".equals(lotSize)) {
            amountScale = StringUtils.getDecimalPlaces(lotSize);
        }
        // Labels are refreshed only when a market price is cached for this instrument. tvPrice
        // gets last × basePriceRate × rate, while tv_price2 gets quotePriceRate × rate, both at
        // currencyPrecision. With no stored rate, the names and the trade button keep their
        // earlier text.
        MarketPriceBean marketPriceBean = JsonProvider.fromJson(SPUtils.getInstance("marketPrice").getString("" + instrument.getInstrumentId()), MarketPriceBean.class);
        if (marketPriceBean != null) {
            String last = BigDecimalUtil.formatStringScale(marketPriceBean.getLast(), priceScale);
            instrument.setPriceBit(last);
            tv_bit_price.setText(last);
            lastPrice = last;

            String legalRmb = SPUtils.getInstance().getString("rate");
            if (!"".equals(legalRmb)) {
                double newValue = BigDecimalUtil.multiply2(BigDecimalUtil.multiplyStrings(instrument.getPriceBit(), basePriceRate), Double.parseDouble(legalRmb));
                double absBidChange = BigDecimalUtil.multiplyStrings(quotePriceRate, legalRmb);
                String bidLegalValue = BigDecimalUtil.formatScale3(newValue, currencyPrecision);
                String absAskChange = BigDecimalUtil.formatScale3(absBidChange, currencyPrecision);
                tvPrice.setText("≈ " + legalSymbol + " " + bidLegalValue);
                tv_price2.setText("≈ " + legalSymbol + " " + absAskChange);
                tvDanwei.setText(quoteCoinName);
                tv_bit_name.setText(" " + baseCoinName);

                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    if (orderSideName.equals("buy")) {
                        tvTrade.setText(context.getResources().getString(R.string.buy) + "  " + quoteCoinName);
                    } else {
                        tvTrade.setText(context.getResources().getString(R.string.sell) + "  " + quoteCoinName);
                    }
                } else {
                    // When logged out, the balance is shown as "0.000000" and the buyable amount
                    // is blanked.
                    tvTrade.setText(context.getResources().getString(R.string.login));
                    tv_bit_balance.setText("0.000000");
                    tv_total_buy.setText("");
                }
            }
        }


        // Runs on every call, whether or not a market price was cached. It fetches the "main"
        // manager, registers the listener and subscribes the book for instrumentId.
        socketManager = WebSocketHandler.getWebSocket("main");
        socketManager.addListener(socketListener);
        socketManager.send(JsonConstant.subscribeSnapshotBook(instrumentId));
    }

    public void switchInstrument(String instrumentID) {
        // Public entry for changing instruments from outside; it reloads everything through
        // loadInstrument.
        loadInstrument(instrumentID);
    }

    private void updateBalanceDisplay(List<WalletBalanceBean> walletBalances2) {

        // An empty list leaves the display as it was. Entries are walked in order, and
        // fillBalanceFields runs on each one before it is checked.
        if (walletBalances2.size() == 0) {
            return;
        }
        for (WalletBalanceBean walletBalanceBean : walletBalances2) {
            fillBalanceFields(walletBalanceBean);
            // Buy looks for baseCoinId and sell for quoteCoinId. The first match shows its
            // available amount, sets maxBuyAmount and returns, so later entries are skipped. Each
            // non-matching entry reached before that writes "0.000000" and "--", which is what
            // remains when nothing matches.
            if (side == 1) {
                if (baseCoinId == walletBalanceBean.getCoinId()) {
                    tv_bit_balance.setText(walletBalanceBean.getAvailable());
                    // Buy maximum = available / ((1 + fee) × price). Available 50 at price 5 with
                    // fee 0.002 gives r = 5.01 and maxBuyAmount 9.98003992, shown as "9.980" at
                    // amountScale 3.
                    double r = BigDecimalUtil.multiplyStrings(BigDecimalUtil.addStrings("1", takerFeeRatio) + "", edBitPrice.getText().toString());
                    try {
                        maxBuyAmount = BigDecimalUtil.divideDefaultStrings(walletBalanceBean.getAvailable(), r + "");
                        tv_total_buy.setText(BigDecimalUtil.formatScale3(maxBuyAmount, amountScale) + quoteCoinName);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    return;
                } else {
                    tv_bit_balance.setText("0.000000");
                    tv_total_buy.setText("--");
                }
            } else {
                if (quoteCoinId == walletBalanceBean.getCoinId()) {
                    tv_bit_balance.setText(walletBalanceBean.getAvailable());
                    // On the sell side the maximum is simply the available balance multiplied by
                    // 1.
                    maxBuyAmount = BigDecimalUtil.multiplyStrings(walletBalanceBean.getAvailable(), "1");
                    tv_total_buy.setText(BigDecimalUtil.formatScale3(maxBuyAmount, amountScale) + quoteCoinName);

                    return;
                } else {
                    tv_bit_balance.setText("0.000000");
                    tv_total_buy.setText("--");
                }
            }
        }
    }

    private void loadTradeFee(String instrumentId) {
        // Stores the instrument's taker fee ratio string, which every total and the buy maximum
        // multiply by. A null bean leaves the earlier ratio in place.
        LanveTecUtils.getTradeParam(instrumentId, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    TradeParamBean tradeParamBean = JsonProvider.fromJson(resultObj.getData(), TradeParamBean.class);
                    if (tradeParamBean != null) {
                        takerFeeRatio = tradeParamBean.getTakerFeeRatio();
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }

        });
    }


    @Override
    public void initBeforeView() {
        // The vibrator is fetched before the views are built, because the book row click handlers
        // use it.
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onEventReceived(Event event) {

        // Dispatches on the event code; a code not listed here is ignored.
        switch (event.getCode()) {
            case 0:
                loadData();
                break;
            // Returns the panel to its logged-out look: zero balance, no buyable amount and a
            // login label on the trade button.
            case 32:
                tv_bit_balance.setText("0.000000");
                tv_total_buy.setText("");
                tvTrade.setText(context.getResources().getString(R.string.login));
                break;
            // The payload carries both a side and an instrument id. The side is applied first,
            // then the instrument is reloaded.
            case 21:
                BaseEventBean baseEventBean = (BaseEventBean) event.getData();
                setOrderSide(baseEventBean.getType());
                instrumentId = baseEventBean.getData();
                switchInstrument(instrumentId);
                break;
            // Blanks the price fields and drops the displayed levels before switching, so stale
            // figures do not show while the new book loads.
            case 19:
                edBitPrice.setText("0.00");
                displayAsks.clear();
                displayBids.clear();
                tv_bit_price.setText("0.00");
                tvPrice.setText("0.00");
                instrumentId = event.getData().toString();
                switchInstrument(instrumentId);
                break;
            case 20:
                loadData();
                break;
            // Re-reads the stored colour scheme and reapplies it to the side buttons.
            case 1118464:
                colorScheme = SPUtils.getInstance().getString("color");
                Log.e("color", colorScheme);
                applyColorScheme(colorScheme);
                break;

            case 80:
                // Proceeds only when both coin names are still empty. It loads the instrument from
                // cache if needed and fills the labels.
                if (!TextUtils.isEmpty(baseCoinName) || !TextUtils.isEmpty(quoteCoinName)) return;
                if (instrument == null) {
                    instrument = JsonProvider.fromJson(SPUtils.getInstance("instrumentIdBean").getString(instrumentId), InstrumentBean.class);
                }
                if (instrument != null) {
                    updateInstrumentInfo(instrument);
                }
                break;
        }

    }

    private void placeOrder(String instrumentId, int side, String price, String size, int orderType, int reserved) {
        // The price and amount are checked against priceScale and amountScale before any request.
        // An excess shows a toast naming priceTick or lotSize and nothing is sent.
        int a = StringUtils.getDecimalPlaces(price);
        int b = StringUtils.getDecimalPlaces(size);
        if (a > priceScale) {
            showToast(context.getResources().getString(R.string.price_tick) + " " + priceTick);
            return;
        }
        if (b > amountScale) {
            showToast(context.getResources().getString(R.string.lot_tick) + " " + lotSize);
            return;
        }
        LanveTecUtils.placeOrder(instrumentId, side, price, size, orderType, reserved, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                // On success the amount is reset to zero at amountScale (for example "0.000" with
                // scale 3) and the seek bar and maxBuyAmount are zeroed. This callback does not
                // reload the order list.
                if ("0".equals(resultObj.getCode())) {
                    showToast(context.getResources().getString(R.string.order_success));
                    edNum.setText(BigDecimalUtil.formatStringScale("0", amountScale));
                    seekBar.setProgress(0);
                    maxBuyAmount = 0;
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }

            }
        });
    }

    @Override
    public void getChildView(View contentView, int layoutResId) {
        // Called with the inflated chooser. Each of the three entries gets its own
        // MyPopuClickListener and is remembered so that the chosen entry's text can be copied to
        // tvLimit.
        if (layoutResId == R.layout.limit_type) {
            limitTypeView = (TextView) contentView.findViewById(R.id.tv_limit_type);
            limitTypeView.setOnClickListener(new MyPopuClickListener());
            marketTypeView = (TextView) contentView.findViewById(R.id.tv_market_type);
            marketTypeView.setOnClickListener(new MyPopuClickListener());
            cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
            cancelView.setOnClickListener(new MyPopuClickListener());
        }
    }

    /**
     * Handles the chooser entries. Limit sets orderType 1 and shows the limit row, the price hint
     * and ll_trade. Market sets orderType 5, shows the market row and makes tvPrice and ll_trade
     * invisible, so they keep their space.
     */
    private class MyPopuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_limit_type:
                    tvLimit.setText(limitTypeView.getText().toString());
                    orderType = 1;
                    ll_limit.setVisibility(View.VISIBLE);
                    ll_market.setVisibility(View.GONE);
                    tvPrice.setVisibility(View.VISIBLE);
                    if (limitPopupWindow != null) {
                        limitPopupWindow.dismiss();
                    }
                    ll_trade.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_market_type:
                    tvLimit.setText(marketTypeView.getText().toString());
                    orderType = 5;
                    ll_limit.setVisibility(View.GONE);
                    ll_market.setVisibility(View.VISIBLE);
                    tvPrice.setVisibility(View.INVISIBLE);
                    if (limitPopupWindow != null) {
                        limitPopupWindow.dismiss();
                    }
                    ll_trade.setVisibility(View.INVISIBLE);
                    // falls through
                case R.id.tv_cancel:
                    if (limitPopupWindow != null) {
                        limitPopupWindow.dismiss();
                    }
                    break;
                case R.id.tv_cancel_all:
                    cancelAllOrders();
                    break;
            }
        }
    }

    private void updateOrderList(List<OrdersBean> list) {
        // The display list is always cleared. An empty source hides the list and the cancel-all
        // button and shows the no-data view; otherwise the orders are copied in and the adapter is
        // notified.
        displayOrders.clear();
        if (list.size() == 0) {
            rvOrder.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
            tv_cancel_all.setVisibility(View.GONE);
        } else {
            rvOrder.setVisibility(View.VISIBLE);
            ll_nodata.setVisibility(View.GONE);
            tv_cancel_all.setVisibility(View.VISIBLE);
            displayOrders.addAll(list);
            orderAdapter.notifyDataSetChanged();
        }

    }

    private void fillBalanceFields(WalletBalanceBean balance) {
        // Fills the derived fields on the bean. For example, free 1.5 and frozen 0.5 give totalBit
        // "2.000000"; with a price rate of 3 and a stored rate of 7 this is 2 × 3 × 7 = 42, so
        // totalPrice is "42.000000". Available is free formatted to the coin's display precision,
        // default 6.
        double m = BigDecimalUtil.addStrings(balance.getFree(), balance.getFrozen());
        String totalBit = BigDecimalUtil.formatScale3(m, 6);
        balance.setTotalBit(totalBit);
        double v = BigDecimalUtil.multiplyStrings(totalBit, SPUtils.getInstance("price").getString("" + balance.getCoinId()));
        double rmb = BigDecimalUtil.multiply2(v, Double.parseDouble(SPUtils.getInstance().getString("rate")));
        String totalPrice = BigDecimalUtil.formatScale3(rmb, 6);
        balance.setTotalPrice(totalPrice);
        balance.setLegalSymbol(SPUtils.getInstance().getString("legalSymbol"));
        int displayPrecision = SPUtils.getInstance("displayPrecision").getInt("" + balance.getCoinId(), 6);
        String freeBit = BigDecimalUtil.formatStringScale(balance.getFree(), displayPrecision);
        balance.setAvailable(freeBit);
    }

    private void logMessage(String msg) {
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected boolean isForceLoad() {
        return true;
    }
}
