/*
 * Shows the user's per-coin asset balances and their combined valuation, with a check box to hide
 * small balances, one to mask amounts, a search filter, and links to transfer and trading. On
 * load, buildBalances fills walletBalances with a zero-valued entry per enabled coin of type 1 or
 * 2. requestBalances then fetches real balances into responseBalances, and calculateBalances
 * merges them by coin id and recomputes per-coin values and totals through calculateBalance. The
 * check boxes, the websocket price listener and an event-bus event each rerun calculateBalances or
 * loadData against the same shared lists. totalBtc and totalPrice are rebuilt from zero on every
 * pass.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.myproperty.adapter.AssetsSearchAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BitBean;
import com.lanvetec.pro.provider.bean.BitPriceUsdBean;
import com.lanvetec.pro.provider.bean.WalletBalanceBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FragmentAssets extends LazyLoadFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_asset_price)
    TextView tvAssetPrice;
    @BindView(R.id.tv_btc)
    TextView tvBtc;
    @BindView(R.id.cb_bit)
    CheckBox cb_bit;
    @BindView(R.id.cb_funds)
    CheckBox cb_funds;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;
    private AssetsSearchAdapter assetsAdapter;

    /**
     * The list handed to the adapter; buildBalances clears and refills this same instance, so the
     * adapter's reference stays valid across reloads.
     */
    private List<WalletBalanceBean> walletBalances = new ArrayList<>();
    /**
     * The server balances from the last request; cleared when a request starts and replaced by the
     * parsed response list when it succeeds.
     */
    private List<WalletBalanceBean> responseBalances = new ArrayList<WalletBalanceBean>();
    private List<WalletBalanceBean> mData = new ArrayList<WalletBalanceBean>();
    /**
     * Running sums reset at the start of calculateBalances and accumulated per coin by
     * calculateBalance: totalBtc from amount times relative price, totalPrice from legal-currency
     * value.
     */
    private double totalBtc = 0.00;
    private double totalPrice;
    private String legalSymbol;
    /**
     * Read once at construction; calculateBalance reads the same key again into a local instead of
     * using this field.
     */
    private String priceUnit = SPUtils.getInstance("price").getString("2");
    private WebSocketManager webSocketManager;
    private String totalPriceText;
    /**
     * Decimal places for the tvBtc total, read under key "2" with default 6; buildBalances and
     * calculateBalance use per-coin locals of the same name.
     */
    private int displayPrecision = SPUtils.getInstance("displayPrecision").getInt("2", 6);
    /**
     * When true, the next coin_price message runs a full loadData instead of a recompute and then
     * resets the flag.
     */
    public boolean isRefresh = false;
    /**
     * Mirrors cb_bit and is passed as hideSmallBalances to every calculateBalances call.
     */
    private boolean defaultSelection = false;
    /**
     * When false, calculateBalances writes asterisks instead of totals and the adapter is told to
     * hide amounts.
     */
    public boolean balanceStatus = true;
    /**
     * Number of unShow entries counted after cb_bit is checked, used to decide whether to show the
     * empty-state image.
     */
    private int filterSize = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_assets;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.ll_transfer, R.id.ll_exchange})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_transfer:
                Bundle from = new Bundle();
                from.putInt("coinId", 3);
                from.putString("from", "cash_right");

                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.TRANSFER, from);
                break;
            case R.id.ll_exchange:
                // The cast requires the host activity to be a MainActivity and throws
                // ClassCastException otherwise.
                final MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.setSkipListener(new MainActivity.FragmentSkipInterface() {
                    @Override
                    public void skipPage(ViewPager viewPager, String instrumentId) {
                        viewPager.setCurrentItem(2);
                        mainActivity.selectTab(R.id.ll_trade);
                    }
                });
                mainActivity.skipToPage("");
                break;
            default:
                break;
        }
    }

    /**
     * 构建各币种余额为零的初始列表
     *
     * @return
     */

    private List<WalletBalanceBean> buildBalances() {
        // Clearing rather than reassigning keeps the list shared with the adapter. Each call
        // rebuilds every entry from AppConstant.coinBeans.
        walletBalances.clear();

        List<BitBean> bitList = AppConstant.coinBeans;
        legalSymbol = SPUtils.getInstance().getString("legalSymbol");
        for (int i = 0; i < bitList.size(); i++) {
            // Only coins with enabled 0 and coin type 1 or 2 get an entry, so the order follows
            // coinBeans.
            if (bitList.get(i).getEnabled() == 0 && (bitList.get(i).getCoinType() == 1 || bitList.get(i).getCoinType() == 2)) {
                String price = SPUtils.getInstance("price").getString(bitList.get(i).getCoinId() + "");
                String imgUrl = SPUtils.getInstance("imgUrl").getString(bitList.get(i).getCoinId() + "");
                // Per-coin precisions default to 2 here, while calculateBalance defaults display
                // precision to 6.
                int displayPrecision = SPUtils.getInstance("displayPrecision").getInt(bitList.get(i).getCoinId() + "", 2);
                int currencyPrecision = SPUtils.getInstance("currencyPrecision").getInt(bitList.get(i).getCoinId() + "", 2);
                String available = BigDecimalUtil.formatStringScale("0", displayPrecision);
                String totalBit = BigDecimalUtil.formatStringScale("0", displayPrecision);
                String totalPrice = BigDecimalUtil.formatStringScale2("0", currencyPrecision);
                WalletBalanceBean walletBalance = new WalletBalanceBean(bitList.get(i).getCoinId());
                walletBalance.setLegalSymbol(legalSymbol);
                walletBalance.setAvailable(available);
                walletBalance.setTotalBit(totalBit);
                walletBalance.setTotalPrice(totalPrice);
                walletBalance.setImgUrl(imgUrl);
                walletBalance.setShowType("show");
                walletBalance.setCoinType(bitList.get(i).getCoinType());
                walletBalances.add(walletBalance);

            }
        }
        // The adapter is null until initBeforeView has created it.
        if (assetsAdapter != null) {
            assetsAdapter.notifyDataSetChanged();
        }
        return walletBalances;
    }

    @Override
    public void loadData() {
        List<WalletBalanceBean> walletBalances = buildBalances();
        requestBalances(walletBalances);
    }

    @Override
    protected boolean isForceLoad() {
        return true;
    }

    @Override
    public void initBeforeView() {


        //勾选
        cb_bit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    defaultSelection = true;
                    filterSize = 0;
                    if (responseBalances != null) {
                        calculateBalances(responseBalances, walletBalances, defaultSelection);
                    }
                    // This counts hidden entries after the recompute. For example, 5 entries that
                    // are all unShow swap in the empty-state image, while 4 of 5 leaves the list
                    // visible.
                    for (WalletBalanceBean d : walletBalances) {
                        if (d.getShowType().equals("unShow")) {
                            filterSize += 1;
                        }
                    }
                    if (filterSize == walletBalances.size()) {
                        recyclerView.setVisibility(View.GONE);
                        iv_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    defaultSelection = false;
                    recyclerView.setVisibility(View.VISIBLE);
                    iv_nodata.setVisibility(View.GONE);
                    if (responseBalances != null) {
                        calculateBalances(responseBalances, walletBalances, defaultSelection);
                    }
                }
            }
        });

        // The adapter runs the search filter and reports the matches back here, where they replace
        // its displayed items.
        assetsAdapter = new AssetsSearchAdapter(getActivity(), walletBalances, new AssetsSearchAdapter.FilterListener() {
            @Override
            public void onItemsFiltered(List<WalletBalanceBean> filteredItems) {
                assetsAdapter.setItems(filteredItems);
            }
        });
        // 设置Item点击事件
        assetsAdapter.setOnItemClickListener(new AssetsSearchAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(WalletBalanceBean data, int position) {
                // Entries of coin type 2 do nothing when tapped. Others open the ASSET_CENTER view
                // with their coin id.
                if (data.getCoinType() != 2) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("coinId", data.getCoinId());
                    My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.ASSET_CENTER, bundle);
                }
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(assetsAdapter);

        // Both branches recompute so the totals switch between real text and asterisks, then tell
        // the adapter whether to show per-coin amounts.
        cb_funds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    balanceStatus = true;
                    if (responseBalances != null) {
                        calculateBalances(responseBalances, walletBalances, defaultSelection);
                        assetsAdapter.setFundsVisible(true);
                        assetsAdapter.notifyDataSetChanged();
                    }
                } else {
                    balanceStatus = false;
                    if (responseBalances != null) {
                        calculateBalances(responseBalances, walletBalances, defaultSelection);
                        assetsAdapter.setFundsVisible(false);
                        assetsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        //搜索框编监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (assetsAdapter != null) {
                    // Each text change reruns the adapter filter with the full current text.
                    assetsAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Registers on the socket named "main". onDestroyView removes the same listener, so the
        // price handler stops touching this fragment's views once they are gone.
        webSocketManager = WebSocketHandler.getWebSocket("main");
        webSocketManager.addListener(socketListener);


    }

    public void setBalanceVisible(boolean status) {
        // Updates the flag and the adapter but does not recompute. tvAssetPrice and tvBtc keep
        // their current text until the next calculateBalances call.
        balanceStatus = status;
        if (assetsAdapter != null) {
            assetsAdapter.setFundsVisible(balanceStatus);
            assetsAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroyView() {
        webSocketManager.removeListener(socketListener);
        super.onDestroyView();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onEventReceived(Event event) {
        // Only an event with code 54 whose data, as a string, equals cashAssetPath triggers a
        // reload; all other events are ignored.
        if (event.getCode() == 54) {
            String url = event.getData().toString();
            if (url.equals(AppConstantUrl.cashAssetPath)) {
                loadData();
            }

        }

    }


    /**
     * 请求资产余额
     *
     * @param balanceList
     */

    private void requestBalances(final List<WalletBalanceBean> balanceList) {
        // Because this list is cleared first, a toggle that fires before the response arrives
        // recomputes with no server data to merge.
        responseBalances.clear();

        LanveTecUtils.getExchangeBalance(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                // Code "0" takes the success path: the data array replaces responseBalances and is
                // merged into balanceList. Any other code opens an error page for the cash asset
                // path.
                if ("0".equals(result.getCode())) {
                    responseBalances = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<WalletBalanceBean>>() {
                    }.getType());
                    calculateBalances(responseBalances, balanceList, defaultSelection);
                } else {
                    openPageWithSubtitle(result.getCode(), result.getMsg(), AppConstantUrl.cashAssetPath, R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                // On a network failure only a toast is shown, and the entries keep the zero values
                // from buildBalances.
                showToast(context.getResources().getString(R.string.connect_error));
            }
        });
    }


    /**
     * 计算估值以及总量
     *
     * @param responseBalances
     * @param balanceList
     * @param hideSmallBalances
     */
    private void calculateBalances(List<WalletBalanceBean> responseBalances, List<WalletBalanceBean> balanceList, boolean hideSmallBalances) {
        // The totals restart at zero, so each call yields sums over balanceList alone.
        totalPrice = 0.00;
        totalBtc = 0.00;
        boolean anyShown = false;
        for (WalletBalanceBean balance : balanceList) {
            // This nested scan matches entries by coin id. If several response entries share an
            // id, the last one wins. Coins absent from the response keep their previous values.
            for (WalletBalanceBean b : responseBalances) {
                if (b.getCoinId() == balance.getCoinId()) {

                    balance.setLocked(b.getFrozen());
                    balance.setTotalBit(b.getTotalBit());
                    balance.setTotalPrice(b.getTotalPrice());
                    // available comes from the response's free field and locked from frozen. The
                    // totalBit and totalPrice set here are overwritten by calculateBalance.
                    balance.setAvailable(b.getFree());
                }
            }
            calculateBalance(balance, hideSmallBalances);
            if ("show".equals(balance.getShowType())) {
                anyShown = true;
            }
        }
        // This step only makes the list visible, never hides it. Hiding it when nothing is shown
        // is done in the cb_bit handler.
        if (anyShown) {
            recyclerView.setVisibility(View.VISIBLE);
            iv_nodata.setVisibility(View.GONE);
        }
        // The legal-currency total uses the precision stored under key "2", with a default of 2.
        int legalScale = SPUtils.getInstance("currencyPrecision").getInt("2", 2);
        totalPriceText = BigDecimalUtil.formatScale3(totalPrice, legalScale);
        if (balanceStatus) {
            tvAssetPrice.setText(legalSymbol + " " + totalPriceText);
            tvBtc.setText(BigDecimalUtil.formatScale2(totalBtc, displayPrecision));
        } else {
            tvBtc.setText("*****");
            tvAssetPrice.setText("*****");
        }
        // Requires the adapter and the bound views to exist, so this must not run before
        // initBeforeView.
        assetsAdapter.notifyDataSetChanged();
    }

    /**
     * 计算单个币种的估值
     *
     * @param balance
     * @param hideSmallBalances
     */
    private void calculateBalance(WalletBalanceBean balance, boolean hideSmallBalances) {
        int displayPrecision = SPUtils.getInstance("displayPrecision").getInt(balance.getCoinId() + "", 6);
        int currencyPrecision = SPUtils.getInstance("currencyPrecision").getInt(balance.getCoinId() + "", 2);

        // The amount is available plus locked; for example "1.5" and "0.5" give 2.0, which is then
        // formatted to displayPrecision.
        double totalBit1 = BigDecimalUtil.addStrings(balance.getAvailable(), balance.getLocked());
        String totalBit = BigDecimalUtil.formatScale2(totalBit1, displayPrecision);
        balance.setTotalBit(totalBit);
        String price = SPUtils.getInstance("price").getString("" + balance.getCoinId());
        String priceUnit = SPUtils.getInstance("price").getString("2");

        double uPrice = 0.00;
        try {
            // The coin's price is divided by the price stored under key "2". If
            // IllegalAccessException is thrown, the ratio stays 0 and the coin adds nothing to
            // totalBtc. For example, with price 200 and unit price 100 the ratio is 2, and amount
            // 2.0 adds 4.0.
            uPrice = BigDecimalUtil.divideDefaultStrings(price, priceUnit);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        double a = BigDecimalUtil.multiply2(totalBit1
                , uPrice);
        // The hide-small test uses only the available part times the ratio, rounded to
        // displayPrecision and compared with 0.001. For example, 0.0004 available at ratio 2 gives
        // 0.0008, so the entry is marked unShow.
        double available = BigDecimalUtil.multiply2(Double.parseDouble(balance.getAvailable()), uPrice);
        if (hideSmallBalances) {
            if (BigDecimalUtil.isGreaterOrEqual(BigDecimalUtil.formatScale2(available, displayPrecision), "0.001")) {
                balance.setShowType("show");
            } else {
                balance.setShowType("unShow");
            }
        } else {
            balance.setShowType("show");
        }
        totalBtc = BigDecimalUtil.add2(a, totalBtc);
        // The legal value multiplies the formatted amount by the raw price and then by the stored
        // rate; for example, amount 2 at price 10 with rate 7 gives 140.
        double usd = BigDecimalUtil.multiplyStrings(totalBit, price);
        double b = BigDecimalUtil.multiply2(
                usd, Double.parseDouble(SPUtils.getInstance().getString("rate")));
        balance.setTotalPrice(BigDecimalUtil.formatScale3(b, currencyPrecision));
        balance.setLegalSymbol(SPUtils.getInstance().getString("legalSymbol"));

        // available is reformatted in place, so the next call parses the already formatted string.
        balance.setAvailable(BigDecimalUtil.formatStringScale(balance.getAvailable(), displayPrecision));
        totalPrice = BigDecimalUtil.add2(b, totalPrice);
    }


    /**
     * Only coin_price messages are acted on. The connection callbacks just pass status text to
     * logSocketMessage.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnected() {
            logSocketMessage("onConnected");
        }

        @Override
        public void onConnectFailed(Throwable e) {
            if (e != null) logSocketMessage("onConnectFailed:" + e.toString());
            else logSocketMessage("onConnectFailed:null");
        }

        @Override
        public void onDisconnect() {
            logSocketMessage("onDisconnect");
        }

        @Override
        public void onError(ErrorResponse error) {
            logSocketMessage(error.getDescription());
            error.release();
        }


        @Override
        public <T> void onMessage(String message, T data) {
            if (message == null) {
                return;
            }
            // 更新价格
            if ("coin_price".equals(message)) {
                List<BitPriceUsdBean> list = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<BitPriceUsdBean>>() {
                }.getType());

                // The price store is emptied before refilling, so a coin missing from the message
                // has no stored price until a later message includes it.
                SPUtils.getInstance("price").clear();
                for (BitPriceUsdBean bitPriceUsdBean : list) {
                    SPUtils.getInstance("price").put(bitPriceUsdBean.getCoinId() + "", bitPriceUsdBean.getPrice());
                }
                // When isRefresh is set, the whole list is rebuilt and re-requested. Otherwise
                // only the valuations are recomputed from the last response.
                if (isRefresh) {
                    loadData();
                    isRefresh = false;
                } else {
                    if (null != responseBalances) {
                        calculateBalances(responseBalances, walletBalances, defaultSelection);
                    }
                }
                return;
            }


        }

    };


    /**
     * The body is empty, so the status text passed in has no effect.
     */
    private void logSocketMessage(String message) {

    }

}
