/*
 * Shows an attached popup for choosing the chart's main status (MA, BOLL or NONE) and a sub child
 * type from 0 to 3, or -1 for none. onCreate binds the eight text views, reads the stored
 * KlineIndicatorsBean through HawkUtils and highlights the current choices in color_ff9100, then
 * registers itself for clicks. A click edits that same bean, hands it to the
 * OnKlineIndicatorsListener and dismisses the popup, so each showing applies one change.
 */
package com.lanvetec.pro.custom.xpopup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.db.pojo.KlineIndicatorsBean;
import com.lanvetec.pro.custom.db.utils.HawkUtils;
import com.lanvetec.pro.custom.xpopup.impl.OnKlineIndicatorsListener;
import com.github.fujianlian.klinechart.draw.Status;
import com.lxj.xpopup.core.AttachPopupView;

public class KlineIndicatorsPopup extends AttachPopupView implements View.OnClickListener {
    TextView maText, bollText, mainHide;
    TextView macdText, kdjText, rsiText, wrText, subHide;

    private OnKlineIndicatorsListener listener;
    Context context;
    /**
     * Loaded in updateSelectedColors and changed in onClick; onClick depends on onCreate having
     * run first so that this is set.
     */
    KlineIndicatorsBean indicatorsBean;

    public KlineIndicatorsPopup(@NonNull Context context, OnKlineIndicatorsListener indicatorsListener) {
        super(context);
        this.context = context;
        this.listener = indicatorsListener;
    }

    /**
     * Only paints the selected entries orange and never resets the others, so it relies on running
     * once on freshly inflated views. A main status other than MA, BOLL or NONE highlights
     * nothing, and a null status throws in the switch.
     */
    private void updateSelectedColors() {
        indicatorsBean = HawkUtils.getKlineIndicators();
        switch (indicatorsBean.getMainStatus()) {
            case MA:
                maText.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                break;
            case BOLL:
                bollText.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                break;
            case NONE:
                mainHide.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                break;
        }

        // Child types 0 to 3 map to the four sub entries in order; -1, which onClick uses for
        // hidden, and any other value fall to default and highlight subHide.
        switch (indicatorsBean.getChildType()) {
            case 0:
                macdText.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                break;
            case 1:
                kdjText.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                break;
            case 2:
                rsiText.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                break;
            case 3:
                wrText.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                break;
            default:
                subHide.setTextColor(ContextCompat.getColor(context, R.color.color_ff9100));
                break;

        }

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_kline_indicators_more;
    }

    private void initViews() {
        maText = (TextView) findViewById(R.id.maText);
        bollText = (TextView) findViewById(R.id.bollText);
        mainHide = (TextView) findViewById(R.id.mainHide);

        macdText = (TextView) findViewById(R.id.macdText);
        kdjText = (TextView) findViewById(R.id.kdjText);
        rsiText = (TextView) findViewById(R.id.rsiText);
        wrText = (TextView) findViewById(R.id.wrText);
        subHide = (TextView) findViewById(R.id.subHide);

        // Must run before any click can arrive, since it loads the indicatorsBean that onClick
        // edits.
        updateSelectedColors();

        maText.setOnClickListener(this);
        bollText.setOnClickListener(this);
        mainHide.setOnClickListener(this);

        macdText.setOnClickListener(this);
        kdjText.setOnClickListener(this);
        rsiText.setOnClickListener(this);
        wrText.setOnClickListener(this);
        subHide.setOnClickListener(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.maText) {
            // Clicking the active main entry turns it off: with MA active, MA becomes NONE; with
            // BOLL active, MA replaces it.
            Status status = indicatorsBean.getMainStatus() == Status.MA ? Status.NONE : Status.MA;
            indicatorsBean.setMainStatus(status);//切换ma boll
        } else if (i == R.id.bollText) {
            Status status = indicatorsBean.getMainStatus() == Status.BOLL ? Status.NONE : Status.BOLL;
            indicatorsBean.setMainStatus(status);//切换ma boll
        } else if (i == R.id.mainHide) {
            indicatorsBean.setMainStatus(Status.NONE);//切换ma boll
        } else if (i == R.id.macdText) {
            // Sub entries toggle the same way; for example, with child type 2 active, tapping
            // rsiText sets -1 and tapping kdjText sets 1.
            indicatorsBean.setChildType(indicatorsBean.getChildType() == 0 ? -1 : 0);//切换指标
        } else if (i == R.id.kdjText) {
            indicatorsBean.setChildType(indicatorsBean.getChildType() == 1 ? -1 : 1);//切换指标
        } else if (i == R.id.rsiText) {
            indicatorsBean.setChildType(indicatorsBean.getChildType() == 2 ? -1 : 2);//切换指标
        } else if (i == R.id.wrText) {
            indicatorsBean.setChildType(indicatorsBean.getChildType() == 3 ? -1 : 3);//切换指标
        } else if (i == R.id.subHide) {
            indicatorsBean.setChildType(-1);//切换指标
        }
        //更新指标
        listener.onIndicatorsSelected(indicatorsBean);
        // Every click, even one that changes nothing, such as mainHide when the status is already
        // NONE, passes the bean to the listener and then closes the popup.
        dismiss();
    }
}
