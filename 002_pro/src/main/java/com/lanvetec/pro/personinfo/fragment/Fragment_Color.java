/*
 * Lets the user pick between two colour schemes, red-up/green-down or green-up/red-down, saved
 * under the preference key "color". On setup, initBeforeView reads the saved value and ticks the
 * matching checkbox. Any other value, including none, leaves both boxes as the layout sets them.
 * Tapping a row saves the new value, posts a scheme-changed event carrying the localized label,
 * updates the checkboxes and closes the hosting activity. The close button finishes the activity
 * without saving.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;

public class Fragment_Color extends LazyLoadFragment {


    /**
     * Holds the value read from preferences; it is only read inside initBeforeView.
     */
    private String colorPref;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.ll_red)
    RelativeLayout llRed;
    @BindView(R.id.check_red)
    CheckBox checkRed;
    @BindView(R.id.rl_green)
    RelativeLayout rlGreen;
    @BindView(R.id.check_green)
    CheckBox checkGreen;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_color;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
    /**
     * Keeps the two checkboxes mutually exclusive; every caller here passes exactly one true.
     */
    private void updateCheckState(boolean isRedCheck,boolean isGreenCheck){
        checkRed.setChecked(isRedCheck);
        checkGreen.setChecked(isGreenCheck);
    }

    @Override
    public void initBeforeView() {

        colorPref = SPUtils.getInstance().getString("color");
        if ("red".equals(colorPref)) {
            updateCheckState(true,false);
        } else if ("green".equals(colorPref)) {
            updateCheckState(false,true);

        }

    }
    @Override
    protected boolean isEventBusEnabled() {
        // Returns false, so this screen does not ask the base class for event delivery; it only
        // posts events.
        return false;
    }
    @Override
    protected void loadData() {

    }

    @OnClick({R.id.iv_delete, R.id.ll_red, R.id.rl_green})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.ll_red:
                // The preference is written before the event is posted, so a listener that
                // re-reads "color" sees the new value.
                SPUtils.getInstance().put("color", "red");
                // 1118464: colour scheme changed
                EventBusUtil.post(new Event(1118464, getResources().getString(R.string.red_up_green_down)));
                // The checkbox update happens just before finish, so it is visible only briefly.
                updateCheckState(true,false);
                getActivity().finish();
                break;
            case R.id.rl_green:
                SPUtils.getInstance().put("color", "green");
                EventBusUtil.post(new Event(1118464, getResources().getString(R.string.green_up_red_down)));
                updateCheckState(false,true);
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
