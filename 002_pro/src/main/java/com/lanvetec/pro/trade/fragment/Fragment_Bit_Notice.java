/*
 * Builds the screen for creating a price alert on one trading pair. It shows the pair's cached
 * name, last price and change ratio, and lets the user pick an up or down direction and a price or
 * change-rate alert type, plus a repeat period for rate alerts, before posting the alert. Pair
 * data comes from SharedPreferences through loadInstrument, which runs at setup when the host
 * intent carries an instrumentId and again on event code 19. The popups and radio group only write
 * the direction, noticeType and ratePeriod fields and swap which input row is visible.
 * afterTextChanged keeps tvNext enabled only while the visible row's field has text, and the
 * tv_next click reads those fields into submitNotice.
 */
package com.lanvetec.pro.trade.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.InstrumentBean;
import com.lanvetec.pro.provider.bean.MarketPriceBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.DensityUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.StringUtils;
import com.lanvetec.pro.trade.Activity_Market_View;
import com.lanvetec.pro.trade.My_Market_Config;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;

import okhttp3.Call;

/**
 * 设置预警
 */
public class Fragment_Bit_Notice extends LazyLoadFragment implements TextWatcher {

    @BindView(R.id.rg_bit)
    RadioGroup rgBit;
    @BindView(R.id.tv_instrument_name)
    TextView tvInstrumentName;
    @BindView(R.id.tv_bit_price)
    TextView tv_bit_price;
    @BindView(R.id.tv_change)
    TextView tv_change;
    @BindView(R.id.iv_rate)
    ImageView iv_rate;
    @BindView(R.id.iv_notice)
    ImageView iv_notice;
    @BindView(R.id.iv_type)
    ImageView iv_type;
    @BindView(R.id.tv_notice_type)
    TextView tvNoticeType;
    @BindView(R.id.tv_rate)
    TextView tvRate;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.ed_price)
    EditText edPrice;
    @BindView(R.id.ed_rate)
    EditText edRate;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.ll_up_down)
    LinearLayout llUpDown;

    //类型弹窗
    private TextView tvNoticePrice;
    private TextView tvNoticeRate;
    private TextView tvCancel;

    //涨幅预警期限
    private TextView tvOnce;
    private TextView tvThree;
    private TextView tvFive;
    private TextView tvReview;
    /**
     * Used as-is when the host intent has no "instrumentId" extra; in that case loadInstrument is
     * not called at setup, so the header views keep their layout text until an event with code 19
     * arrives.
     */
    private String instrumentId = "1";
    private InstrumentBean instrumentBean;
    //默认涨
    private int  direction = 0;
    //默认价格预警
    private int  noticeType  = 1;
    //默认涨幅一次预警
    private int ratePeriod = 1;

    /**
     * Kept in fields so a second tap while a popup is showing returns early instead of stacking
     * another window.
     */
    private CommonPopupWindow typePopup;
    private CommonPopupWindow ratePopup;

    /**
     * 初始化下拉预警
     */
    private void showTypePopup() {
        if (typePopup != null && typePopup.isShowing()) {
            return;
        }
        // This copy is inflated only to measure its height; the builder inflates its own view from
        // the same layout id, and the listeners below are bound to that second view, not to
        // upView.
        View upView = LayoutInflater.from(getActivity()).inflate(R.layout.notice_bit_type, null);
        DensityUtils.measureView(upView);
        //创建并显示popWindow
        typePopup = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.notice_bit_type)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.DialogAnimation)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        //价格达到通知
                        tvNoticePrice = (TextView) view.findViewById(R.id.tv_notice_price);
                        tvNoticePrice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Copies the row's label into the type selector, so the visible
                                // text always matches the chosen noticeType.
                                tvNoticeType.setText(tvNoticePrice.getText().toString());
                                noticeType = 1;//1 是达到价格
                                llPrice.setVisibility(View.VISIBLE);
                                llUpDown.setVisibility(View.GONE);
                                // afterTextChanged ignores its argument, so passing null just
                                // re-runs the enable check on tvNext against the row that is now
                                // visible; without it the button would keep the state computed for
                                // the field that was just hidden.
                                afterTextChanged(null);
                                typePopup.dismiss();
                            }
                        });

                        //涨幅达到预警
                        tvNoticeRate = (TextView) view.findViewById(R.id.tv_notice_rate);
                        tvNoticeRate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tvNoticeType.setText(tvNoticeRate.getText().toString());
                                noticeType = 0;//0是达到涨幅
                                llPrice.setVisibility(View.GONE);
                                llUpDown.setVisibility(View.VISIBLE);
                                afterTextChanged(null);
                                typePopup.dismiss();
                            }
                        });
                        //取消
                        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                typePopup.dismiss();
                            }
                        });
                    }
                }).create();
        //弹出的位置
        typePopup.showAtLocation(this.getView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 初始化弹窗涨幅预警
     */
    private void showRatePopup() {
        if (ratePopup != null && ratePopup.isShowing()) {
            return;
        }

        View upView = LayoutInflater.from(getActivity()).inflate(R.layout.notice_bit_rate, null);
        DensityUtils.measureView(upView);
        //创建并显示popWindow
        ratePopup = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.notice_bit_rate)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.DialogAnimation)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        tvOnce = (TextView) view.findViewById(R.id.tv_once);
                        tvOnce.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each row copies its label into tvRate and stores its period, so
                                // the label and ratePeriod stay in step.
                                tvRate.setText(tvOnce.getText().toString());
                                ratePeriod = 1;
                                ratePopup.dismiss();
                            }
                        });

                        tvThree = (TextView) view.findViewById(R.id.tv_three);
                        tvThree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tvRate.setText(tvThree.getText().toString());
                                ratePeriod = 3;
                                ratePopup.dismiss();
                            }
                        });
                        tvFive = (TextView) view.findViewById(R.id.tv_five);
                        tvFive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tvRate.setText(tvFive.getText().toString());
                                ratePeriod = 5;
                                ratePopup.dismiss();
                            }
                        });

                        tvReview = (TextView) view.findViewById(R.id.tv_review);
                        tvReview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tvRate.setText(tvReview.getText().toString());
                                // -1 is the period value sent when the tv_review row is chosen.
                                ratePeriod = -1;
                                ratePopup.dismiss();
                            }
                        });
                    }
                }).create();
        //弹出的位置
        ratePopup.showAtLocation(this.getView(), Gravity.BOTTOM, 0, 0);
    }

    @OnClick({R.id.iv_delete, R.id.iv_notice, R.id.tv_instrument_name, R.id.tv_next, R.id.tv_notice_type, R.id.tv_rate})
    public void OnClick(View view) {
        // One handler for every view bound with OnClick, dispatching on view id.
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.iv_notice:
                // The login flag is read from default SharedPreferences; when logged in, iv_notice
                // opens the market activity with type 3, the same target a successful submit
                // opens, and otherwise it opens the login screen.
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    Bundle bundle = new Bundle();
                    My_Market_Config.startActivityWithType(getActivity(), Activity_Market_View.class, 3, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;
            case R.id.tv_instrument_name:
                Bundle bundlemarket = new Bundle();
                // Opens the market activity with type 1; this fragment reloads its pair when an
                // event with code 19 arrives.
                My_Market_Config.startActivityWithType(getActivity(), Activity_Market_View.class, 1, bundlemarket);
                break;
            case R.id.tv_notice_type:
                showTypePopup();
                break;
            case R.id.tv_rate:
                showRatePopup();
                break;
            case R.id.tv_next:
                if (SPUtils.getInstance().getBoolean("isLogin")) {
                    // The field unused by the current type is sent as an empty string, e.g. a
                    // price alert sends rate "" and the price text; lastPrice is whatever
                    // tv_bit_price shows, which is still its layout text if no cached market price
                    // was found.
                    if (noticeType == 1) {
                        submitNotice(ratePeriod, "", edPrice.getText().toString(), noticeType, tv_bit_price.getText().toString(), direction, instrumentId);
                    } else {
                        submitNotice(ratePeriod, edRate.getText().toString(), "", noticeType, tv_bit_price.getText().toString(), direction, instrumentId);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.LOGIN, bundle);
                }
                break;

        }
    }

    @Override
    public void initView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bit_notice;
    }

    @Override
    public void initBeforeView() {
        if (getActivity().getIntent().hasExtra("instrumentId")) {
            instrumentId = getActivity().getIntent().getStringExtra("instrumentId");
            loadInstrument(instrumentId);
        }
        // Checked before the listener is attached, so updateDirection is not called here;
        // direction already starts at 0, which matches rb_up.
        rgBit.check(R.id.rb_up);
        rgBit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                updateDirection(i);
            }
        });
        // Both fields share this fragment as TextWatcher, so an edit in either one re-runs
        // afterTextChanged.
        edPrice.addTextChangedListener(this);
        edRate.addTextChangedListener(this);
    }

    /**
     * 切换涨跌
     */
    private void updateDirection(int i) {
        // Any id other than rb_up and rb_down leaves both direction and the icon unchanged.
        switch (i) {
            case R.id.rb_up:
                direction = 0;
                iv_type.setImageResource(R.mipmap.plus);
                break;
            case R.id.rb_down:
                direction = 1;
                iv_type.setImageResource(R.mipmap.minus);
                break;
        }
    }

    /**
     * 加载币对
     */
    private void loadInstrument(String instrumentId) {
        this.instrumentId = instrumentId;
        // Pair JSON is cached in the "instrumentIdBean" preferences under the pair id; if parsing
        // yields null, the method returns before touching any view.
        String beansStr = SPUtils.getInstance("instrumentIdBean").getString(instrumentId);
        instrumentBean = JsonProvider.fromJson(beansStr, InstrumentBean.class);
        if (instrumentBean == null) {
            return;
        }
        // Dashes become slashes for display, e.g. a symbol "BTC-USDT" is shown as "BTC/USDT".
        tvInstrumentName.setText(instrumentBean.getSymbol().replace("-", "/"));
        String priceTick = instrumentBean.getPriceTick();
        // The price scale stays 0 when priceTick is null; otherwise it is the decimal count that
        // StringUtils.getDecimalPlaces reports for priceTick.
        int point = 0;
        if (priceTick != null) {
            point = StringUtils.getDecimalPlaces(priceTick);
        }
        if (instrumentBean != null) {
            // The market snapshot is cached in "marketPrice" under the bean's instrument id; when
            // nothing parses, the price and change views keep their previous content.
            String instrumentIdPrice = SPUtils.getInstance("marketPrice").getString(instrumentBean.getInstrumentId() + "");
            MarketPriceBean marketPriceBean = JsonProvider.fromJson(instrumentIdPrice, MarketPriceBean.class);
            if (marketPriceBean != null) {
                tv_bit_price.setText(BigDecimalUtil.formatStringScale(marketPriceBean.getLast(), point));
                String rate = marketPriceBean.getChangeRatio();
                if (rate != null) {
                    String add = BigDecimalUtil.formatStringScale(rate, 2);
                    // Only a ratio strictly above zero counts as a rise. For example, "1.5" shows
                    // "+1.50%" in green with the up icon, while "0" shows "0.00%" in red with the
                    // down icon because zero is not greater than zero. A negative ratio such as
                    // "-2" keeps its own sign and shows "-2.00%".
                    if (BigDecimalUtil.isGreaterThan(rate, "0")) {
                        tv_change.setTextColor(getResources().getColor(R.color.color_29a76c));
                        tv_change.setText("+" + add + "%");
                        iv_rate.setImageResource(R.mipmap.green_up);
                    } else {
                        tv_change.setTextColor(getResources().getColor(R.color.color_eb3c3c));
                        tv_change.setText(add + "%");
                        iv_rate.setImageResource(R.mipmap.red_down);
                    }
                }
            }
        }


    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onEventReceived(Event event) {
        // An event with code 19 carries a pair id as its data, and its toString value is reloaded;
        // every other code is ignored.
        switch (event.getCode()) {
            case 19:
                instrumentId = event.getData().toString();
                loadInstrument(instrumentId);
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each flag is true when its field has text after trimming, so a field holding only spaces
        // counts as empty and disables tvNext.
        boolean isEmpty1 = edPrice.getText().toString().trim().length() > 0;
        boolean isEmpty2 = edRate.getText().toString().trim().length() > 0;
        // isShown is true only while llPrice and all its ancestors are visible, which is the price
        // mode; in any other state the rate field decides.
        if (llPrice.isShown()) {
            if (isEmpty1) {
                tvNext.setEnabled(true);
            } else {
                tvNext.setEnabled(false);
            }
        } else {
            if (isEmpty2) {
                tvNext.setEnabled(true);
            } else {
                tvNext.setEnabled(false);
            }
        }

    }

    /**
     * 提交设置预警
     */
    private void submitNotice(int ratePeriod, String rate, String price, int noticeType, String lastPrice, int dir, String instrumentId) {
        // The LanveTecStringCallBack is given the activity and true. A response code of "0" opens
        // the market activity with type 3 and finishes the host activity. Any other code passes
        // the server code and message to openPage. A transport failure shows the connect_error
        // toast instead.
        LanveTecUtils.addNotice(ratePeriod, rate, price, noticeType, lastPrice, dir, instrumentId, new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    Bundle bundle = new Bundle();
                    My_Market_Config.startActivityWithType(Fragment_Bit_Notice.this.getActivity(), Activity_Market_View.class, 3, bundle);
                    Fragment_Bit_Notice.this.getActivity().finish();
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(Fragment_Bit_Notice.this.context.getResources().getString(R.string.connect_error));
            }
        });
    }

}
