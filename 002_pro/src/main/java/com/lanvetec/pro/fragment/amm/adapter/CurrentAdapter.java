/*
 * Renders each AmmCurrentListBean as a position card. It formats quantities and prices with
 * BigDecimal ROUND_DOWN, derives income, income rate and margin rate, and wires buttons that open
 * the price and margin popups or hand a CurrentShareBean to the OnShareListener. Lot sizes, close
 * fee rate, coinSize, productSize and currentPrice are adapter fields that convert rewrites for
 * each row before using them. With useMarketData set, those values come from the marketCoins entry
 * whose symbol matches, so setMarketCoins must run before rows bind. Each show method keeps its
 * newest popup in a field, which dismissPopups reads.
 */
package com.lanvetec.pro.fragment.amm.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.custom.BinSizeTextView;
import com.lanvetec.pro.custom.BinTextView;
import com.lanvetec.pro.custom.SpanUtils;
import com.lanvetec.pro.provider.utils.StringUtils;
import com.lanvetec.pro.custom.xpopup.AmmTradeShiPricePopup;
import com.lanvetec.pro.custom.xpopup.AmmTradeXianPricePopup;
import com.lanvetec.pro.custom.xpopup.AmmTradeZJBZJPopup;
import com.lanvetec.pro.fragment.amm.bean.AmmCurrentListBean;
import com.lanvetec.pro.fragment.amm.bean.AmmMarketCoinBean;
import com.lanvetec.pro.fragment.amm.bean.CurrentShareBean;
import com.lanvetec.pro.views.base.CommonAdapter;
import com.lanvetec.pro.views.base.ViewHolder;
import com.lxj.xpopup.XPopup;

import java.math.BigDecimal;
import java.util.List;

public class CurrentAdapter extends CommonAdapter<AmmCurrentListBean> {

    /**
     * Most recently created popup of each kind, replaced on every open and null until the first
     * one; dismissPopups checks these.
     */
    AmmTradeShiPricePopup shiPricePopup;
    AmmTradeXianPricePopup xianPricePopup;
    AmmTradeZJBZJPopup marginPopup;
    /**
     * Activity handed to every popup constructor; the XPopup builders use the adapter's context
     * instead.
     */
    Activity activity;
    /**
     * Receives the share bean built when im_share is tapped; it must be non-null by then because
     * it is called without a check.
     */
    CurrentAdapter.OnShareListener shareListener;


    /**
     * Per-row inputs of the income formulas; convert sets them from AppConstant or from the
     * matching market coin before each use.
     */
    private String coinSize;
    private String productSize;
    List<AmmMarketCoinBean> marketCoins;
    /**
     * Price used for the margin rate and passed to the popups; convert starts each row from
     * AppConstant.totalBalance.
     */
    private String currentPrice;

    /**
     * Set only by the five-argument constructor. When true, rows hide ll_but and im_share and take
     * price, lot sizes, fee and sizes from marketCoins.
     */
    boolean useMarketData = false;

    /**
     * Lot-size strings passed to StringUtils.getDecimalPlaces to pick the rounding scale of the
     * shown amounts; the setters change them, and market mode overwrites them per row.
     */
    private String productLotSize  = "0.00000";
    private String  coinLotSize= "0.00000";
    /**
     * Fee fraction applied as (1 - closeFeeRate) in both income formulas; "0" leaves income
     * unchanged.
     */
    private String closeFeeRate = "0";

    /**
     * Leaves useMarketData false, so the setters and AppConstant supply the row inputs.
     */
    public CurrentAdapter(Context context, Activity activity, OnShareListener shareListener, List<AmmCurrentListBean> datas) {
        super(context, R.layout.item_amm_current_layout, datas);
        this.activity = activity;
        this.shareListener = shareListener;

    }

    public CurrentAdapter(Context context,Activity activity, OnShareListener shareListener,  boolean useMarketData, List<AmmCurrentListBean> datas) {
        super(context, R.layout.item_amm_current_layout, datas);
        this.activity = activity;
        this.shareListener = shareListener;
        this.useMarketData = useMarketData;

    }

    public interface OnShareListener {
        void onShare(CurrentShareBean shareBean);
    }

    /**
     * Takes effect only while useMarketData is false; in market mode convert overwrites it for
     * every row.
     */
    public void setCoinLotSize(String coinLotSize) {
        this.coinLotSize = coinLotSize;
    }

    /**
     * Same rule as setCoinLotSize: kept only outside market mode.
     */
    public void setProductLotSize(String productLotSize) {
        this.productLotSize = productLotSize;
    }

    /**
     * Builds a fresh popup on every call and keeps it in xianPricePopup, dropping the reference to
     * any earlier one. XPopup.setShadowBgColor is a static setting, so it is set again before each
     * show.
     */
    public void showXianPricePopup(AmmCurrentListBean listBean, String currentPrice) {

        xianPricePopup = new AmmTradeXianPricePopup(activity, listBean, currentPrice);
        XPopup.setShadowBgColor(Color.parseColor("#99000000"));
        new XPopup.Builder(context).asCustom(xianPricePopup).show();
    }

    public void dismissPopups() {
        // Checks the popups in the order shi, xian, margin. Only the first whose isShow() is true gets
        // dismissOrHideSoftInput(); the rest are left alone.
        if (shiPricePopup != null && shiPricePopup.isShow()) {
            shiPricePopup.dismissOrHideSoftInput();
        } else if (xianPricePopup != null && xianPricePopup.isShow()) {
            xianPricePopup.dismissOrHideSoftInput();
        } else if (marginPopup != null && marginPopup.isShow()) {
            marginPopup.dismissOrHideSoftInput();
        }
    }

    /**
     * Outside market mode this rate applies to every row; in market mode convert replaces it per
     * row.
     */
    public void setCloseFeeRate(String closeFeeRate) {
        this.closeFeeRate = closeFeeRate;
    }

    /**
     * Stores the list reference; convert iterates it directly in market mode, so it must be
     * non-null before any row binds there.
     */
    public void setMarketCoins(List<AmmMarketCoinBean> marketCoins) {
        this.marketCoins = marketCoins;
    }

    @Override
    protected void convert(ViewHolder holder, AmmCurrentListBean bean, int position) {

        // Fallback price for rows with no matching market coin, and the only source when
        // useMarketData is false.
        currentPrice = AppConstant.totalBalance;

        if(useMarketData){
            coinSize = AppConstant.floatingProfit;
            productSize = AppConstant.marketValue;
            // Reset before the lookup so a row without a matching symbol does not inherit the
            // previous row's values.
            productLotSize = "0.00000";
            coinLotSize = "0.00000";
            closeFeeRate = "0";
            // Scans every coin without breaking, so if two entries share a symbol the last one
            // wins.
            for(AmmMarketCoinBean coinBean : marketCoins){
                if(TextUtils.equals(bean.getSymbol(),coinBean.getSymbol()) ){
                    currentPrice = coinBean.getPrice();
                    productLotSize = coinBean.getProductLotSize();
                    coinLotSize = coinBean.getCoinLotSize();
                    closeFeeRate = coinBean.getCloseFeeRate();
                    coinSize = coinBean.getCoinSize();
                    productSize = coinBean.getProductSize();
                }
            }
        }else {
            coinSize = AppConstant.floatingProfit;
            productSize = AppConstant.marketValue;
        }

        holder.setText(R.id.tv_symbol, bean.getSymbol());
        // The symbol must contain "/": zhi is the part before it and biao the part after, so
        // "BTC/USDT" gives "BTC" and "USDT". Without a slash, split[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] split = bean.getSymbol().split("/");
        String zhi = split[0];
        String biao = split[1];

        holder.setVisible(R.id.ll_but,!useMarketData);
        holder.setVisible(R.id.im_share,!useMarketData);

        // A getLeverage() of 1 selects sell_more in c_34D89C, and any other value selects
        // sell_empty in c_E75455. The same test picks the units and formulas below.
        holder.setText(R.id.tv_posiSide, bean.getLeverage().intValue() == 1 ? context.getString(R.string.sell_more) : context.getString(R.string.sell_empty));
        holder.setTextColor(R.id.tv_posiSide, bean.getLeverage().intValue() == 1 ? ContextCompat.getColor(context, R.color.c_34D89C) : ContextCompat.getColor(context, R.color.c_E75455));

        // The leverage label is getCreateTime() plus "X"; only its color follows getLeverage().
        holder.setText(R.id.tv_leverage, bean.getCreateTime() + "X");
        holder.setTextColor(R.id.tv_leverage, bean.getLeverage().intValue() == 1 ? ContextCompat.getColor(context, R.color.c_34D89C) : ContextCompat.getColor(context, R.color.c_E75455));

        //持仓量
        BinSizeTextView tvOpenQty = holder.getView(R.id.tv_openQty);
        // getOpenPrice() serves as the quantity. It is rounded down to the scale
        // StringUtils.getDecimalPlaces gives for coinLotSize when getLeverage() is 1, or for
        // productLotSize otherwise, and is labeled zhi or biao to match.
        String openQty = new BigDecimal(bean.getOpenPrice()).setScale(StringUtils.getDecimalPlaces(bean.getLeverage().intValue() == 1 ? coinLotSize :productLotSize), BigDecimal.ROUND_DOWN).toString();
        CharSequence buildSpan = buildSpan(openQty, bean.getLeverage().intValue() == 1 ? zhi:biao);
        tvOpenQty.setText(buildSpan);

        //开仓价
        BinSizeTextView tvOpenPrice = holder.getView(R.id.tv_openPrice);
        // Always scaled by productLotSize and labeled in biao, whatever the side.
        String openPriceStr = new BigDecimal(bean.getPrice()).setScale(StringUtils.getDecimalPlaces(productLotSize), BigDecimal.ROUND_DOWN).toString();
        CharSequence buildSpan2 = buildSpan(openPriceStr, biao);
        tvOpenPrice.setText(buildSpan2);


        //开仓量
        BinSizeTextView tvOpenQtyKP = holder.getView(R.id.tv_openQty_kp);

        BigDecimal decimal1 = new BigDecimal(bean.getOpenPrice());
        BigDecimal dec1 = new BigDecimal(bean.getCloseTime());//未成交数量

        // Filled amount is getOpenPrice() minus getCloseTime(): 10 and 3 give 7 before rounding,
        // and a larger getCloseTime() gives a negative value.
        String openQtyKP  = decimal1.subtract(dec1).setScale(StringUtils.getDecimalPlaces(bean.getLeverage().intValue() == 1 ? coinLotSize : productLotSize), BigDecimal.ROUND_DOWN).toString();

        CharSequence buildSpanKP = buildSpan(openQtyKP, bean.getLeverage().intValue() == 1 ? zhi : biao);
        tvOpenQtyKP.setText(buildSpanKP);


        // Both sizes are multiplied by ten before the formulas, so coinSize "5" becomes "50". new
        // BigDecimal throws NumberFormatException if either string is not numeric.
        String scaledCoinSize = BigDecimal.TEN.multiply(new BigDecimal(coinSize)).toString();
        String scaledProductSize = BigDecimal.TEN.multiply(new BigDecimal(productSize)).toString();

        BigDecimal decimal;
        //收益币
                if (bean.getLeverage().intValue() == 1) {
                    // Rounding is ROUND_DOWN. Example with coinSize 5, productSize 100,
                    // quantity 10 and fee 0: 50 / (1000 + 10) ≈ 0.0495, times 10 ≈ 0.495, before
                    // getOrderType() and getRemark() are subtracted.
                    BigDecimal divide = new BigDecimal(scaledCoinSize).divide(new BigDecimal(scaledProductSize).add(new BigDecimal(bean.getOpenPrice())), 18, BigDecimal.ROUND_DOWN);

                    // Applies the fee as quantity times ratio times (1 - closeFeeRate), so a rate
                    // of 0.001 keeps 99.9%.
                    BigDecimal openPriceTimes = new BigDecimal(bean.getOpenPrice()).multiply(divide).multiply(BigDecimal.ONE.subtract(new BigDecimal( closeFeeRate)));
                    holder.setText(R.id.tv_shouyi_coin, context.getString(R.string.tv_income) + "(" + biao + ")");
                    // Income is that amount minus getOrderType() and getRemark(); it is shown in
                    // biao at coinLotSize's scale.
                    decimal = openPriceTimes.subtract(new BigDecimal(bean.getOrderType())).subtract(new BigDecimal(bean.getRemark()));

                    holder.setText(R.id.tv_showyi, decimal.setScale(StringUtils.getDecimalPlaces(coinLotSize), BigDecimal.ROUND_DOWN).toString());


                } else {
                    // On the other side the ratio is (10·coinSize + quantity) / (10·productSize).
                    // With coinSize 5, productSize 100, quantity 10 and fee 0 this is 60 / 1000 =
                    // 0.06, and 10 / 0.06 ≈ 166.67 before getOrderType() and getRemark() are
                    // subtracted. A zero productSize throws ArithmeticException.
                    BigDecimal divide2 = new BigDecimal(scaledCoinSize).add(new BigDecimal(bean.getOpenPrice())).divide(new BigDecimal(scaledProductSize), 18, BigDecimal.ROUND_DOWN);

                    // Dividing by divide2 also throws ArithmeticException when divide2 is zero.
                    BigDecimal amount1 = new BigDecimal(bean.getOpenPrice()).divide(divide2, 18, BigDecimal.ROUND_DOWN).multiply(BigDecimal.ONE.subtract(new BigDecimal(closeFeeRate)));
                    holder.setText(R.id.tv_shouyi_coin, context.getString(R.string.tv_income) + "(" + zhi + ")");

                    decimal = ((amount1.subtract(new BigDecimal(bean.getOrderType()))).subtract(new BigDecimal(bean.getRemark())));
                    // This side's income is shown at productLotSize's scale and labeled in zhi.
                    holder.setText(R.id.tv_showyi, decimal.setScale(StringUtils.getDecimalPlaces(productLotSize), BigDecimal.ROUND_DOWN).toString());
                }

            //收益率
            BigDecimal multiply = decimal.divide(new BigDecimal(bean.getRemark()), 18, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100));

            // multiply is income divided by getRemark(), times 100, at 18 places: income 0.495
            // over a remark of 5 gives 9.9, shown as "9.90%". A zero getRemark() throws
            // ArithmeticException.
            holder.setText(R.id.tv_shouyi_rate, multiply.setScale(2, BigDecimal.ROUND_DOWN).toString() + "%");

            ImageView im_shouyi = holder.getView(R.id.im_shouyi);

            BigDecimal margin = BigDecimal.ZERO;

            // Only a negative rate turns income and rate c_E75455 with amm_trade_item_die_icon.
            // Zero counts with the gains and uses c_49DE8A and amm_trade_item_zhang_icon.
            if (multiply.compareTo(margin) == -1) {
                holder.setTextColor(R.id.tv_showyi, ContextCompat.getColor(context, R.color.c_E75455));
                holder.setTextColor(R.id.tv_shouyi_rate, ContextCompat.getColor(context, R.color.c_E75455));
                im_shouyi.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.amm_trade_item_die_icon));
            } else {
                holder.setTextColor(R.id.tv_showyi, ContextCompat.getColor(context, R.color.c_49DE8A));
                holder.setTextColor(R.id.tv_shouyi_rate, ContextCompat.getColor(context, R.color.c_49DE8A));
                im_shouyi.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.amm_trade_item_zhang_icon));
            }

            //保证金率
            String saveOn = bean.getSaveOn();
            String arrearage = bean.getSide();

            // The numerator is getSaveOn() + getSide() + income; the denominator is currentPrice ×
            // quantity.
            BigDecimal margin2 = new BigDecimal(saveOn).add(new BigDecimal(arrearage)).add(decimal);
            BigDecimal amount2 = new BigDecimal(currentPrice).multiply(new BigDecimal(bean.getOpenPrice()));

            // With saveOn 100, side 0, income 5, price 2 and quantity 10 this gives 105 / 20 × 100
            // = 525, shown as "525.00%". A zero price or quantity throws ArithmeticException.
            // toPlainString keeps the text out of exponent notation.
            BigDecimal mercinRate = margin2.divide(amount2, 18, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100));

            holder.setText(R.id.tv_bzj_rate, mercinRate.setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "%");


            BigDecimal bzj = new BigDecimal(bean.getStatus()).divide(new BigDecimal(bean.getCreateTime()), 18, BigDecimal.ROUND_DOWN).multiply(new BigDecimal("0.1"));



            BinSizeTextView tvGuaDangCount = holder.getView(R.id.tv_ygqp_price);

            // getAmount() is shown at productLotSize's scale and labeled in biao.
            String guadan = new BigDecimal(bean.getAmount()).setScale(StringUtils.getDecimalPlaces(productLotSize), BigDecimal.ROUND_DOWN).toString();
            CharSequence buildSpan3 = buildSpan(guadan, biao);
            tvGuaDangCount.setText(buildSpan3);



            // Reads tv_bzj_rate's text when clicked, which is the rounded percentage string, and
            // passes it together with this row's unrounded income to the margin popup.
            holder.setOnClickListener(R.id.tv_zyzs, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppCompatTextView tvMercinRate = (BinTextView) holder.getView(R.id.tv_bzj_rate);
                    String string = tvMercinRate.getText().toString();

                    showMarginPopup(bean, string, decimal, currentPrice);

                }
            });
            holder.setOnClickListener(R.id.tv_shi_price, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShiPricePopup(bean, currentPrice);
                }
            });
            holder.setOnClickListener(R.id.tv_xian_price, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showXianPricePopup(bean, currentPrice);
                }
            });

        // Only visible when useMarketData is false. shareName, price and remark copy the rendered
        // texts of tv_posiSide, tv_leverage and tv_shouyi_rate; fee takes the unrounded rate, time
        // takes getPrice() and symbol takes AppConstant.totalBalance.
        holder.setOnClickListener(R.id.im_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrentShareBean shareBean = new CurrentShareBean();
                shareBean.setCoinName(bean.getSymbol());
                shareBean.setShareName(((TextView)holder.getView(R.id.tv_posiSide)).getText().toString());
                shareBean.setShareCount(bean.getLeverage().intValue());
                shareBean.setPrice(((TextView)holder.getView(R.id.tv_leverage)).getText().toString());
                shareBean.setRemark(((TextView)holder.getView(R.id.tv_shouyi_rate)).getText().toString());
                shareBean.setFee(multiply.toPlainString());
                shareBean.setTime(bean.getPrice());
                shareBean.setSymbol(AppConstant.totalBalance);

                shareListener.onShare(shareBean);
            }
        });



    }

    /**
     * Joins the amount with a space and the symbol, so "7" and "BTC" give "7 BTC", with a #4E5467
     * foreground set through SpanUtils. Every quantity cell uses it.
     */
    public CharSequence buildSpan(String amount, String symbol) {
        return new SpanUtils().append(amount).append(" " + symbol)
                .setForegroundColor(Color.parseColor("#4E5467")).create();
    }


    /**
     * Replaces marginPopup with a new instance on each call; mercinRate arrives as already
     * formatted percentage text.
     */
    public void showMarginPopup(AmmCurrentListBean bean, String mercinRate, BigDecimal decimal, String currentPrice) {
        marginPopup = new AmmTradeZJBZJPopup(activity, bean, mercinRate, decimal, currentPrice);
        XPopup.setShadowBgColor(Color.parseColor("#99000000"));
        new XPopup.Builder(context).asCustom(marginPopup).show();

    }

    /**
     * Keeps the new instance in shiPricePopup, which dismissPopups checks first.
     */
    public void showShiPricePopup(AmmCurrentListBean listBean, String currentPrice) {
        shiPricePopup = new AmmTradeShiPricePopup(activity, listBean, currentPrice);
        XPopup.setShadowBgColor(Color.parseColor("#99000000"));
        new XPopup.Builder(context).asCustom(shiPricePopup).show();


    }
}
