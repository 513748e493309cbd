/*
 * First step of identity verification: the user fills two text fields, picks a country and a
 * document type, and continues to the ID page or the passport page. Both fields share one
 * TextWatcher, which enables tv_next only while both hold non-blank text. The country comes back
 * from PickActivity through onActivityResult under request code 111. The type is chosen in a popup
 * at the bottom of the screen, which sets idType. On next, the entries are checked, packed into a
 * Bundle and passed to Activity_Person_View; an event with code 69905 closes the activity.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.BaseFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.countrypick.PickActivity;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.DensityUtils;
import com.lanvetec.pro.provider.utils.FunctionUtils;
import com.lanvetec.pro.provider.utils.StringUtils;
import com.lanvetec.pro.views.ClearEditText;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;

/**
 * 验证身份
 */

public class Fragment_Identify_Ver extends BaseFragment implements TextWatcher {
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.edText_f_name)
    ClearEditText edTextFName;
    @BindView(R.id.edText_l_name)
    ClearEditText edTextLName;
    @BindView(R.id.rl_country)
    RelativeLayout rlCountry;
    @BindView(R.id.rl_type)
    RelativeLayout rl_type;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    /**
     * Both are set each time the popup builds its content view, so they point to the rows of the
     * latest popup.
     */
    private TextView passTypeView, idTypeView;
    private CommonPopupWindow typePopup;
    /**
     * 1 routes to the ID page and 2 to the passport page. It starts at 1, so the ID page is used
     * when no type has been picked.
     */
    private int idType = 1;
    /**
     * Stays empty until a country is picked, and tv_next refuses to continue while it is empty.
     */
    private String nation = "";

    //选择卡类型
    private void showTypePopup() {
        // Returns while a popup is showing, so repeated taps do not stack popups. A dismissed
        // popup is replaced by a new one below.
        if (typePopup != null) {
            if (typePopup.isShowing()) {
                return;
            }
        }

        // This copy of the layout is inflated only to measure its height, because the popup uses
        // that height at full width. The builder inflates its own copy from the same layout id.
        View contentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.id_type, null);
        DensityUtils.measureView(contentView);
        typePopup = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.id_type)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, contentView.getMeasuredHeight())
                .setOutsideTouchable(true)
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.DialogAnimation)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        idTypeView = (TextView) view.findViewById(R.id.tv_id_type);
                        idTypeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each row copies its own label into tv_type and sets idType
                                // before dismissing the popup.
                                tv_type.setText(idTypeView.getText().toString());
                                idType = 1;
                                typePopup.dismiss();
                            }
                        });
                        passTypeView = (TextView) view.findViewById(R.id.tv_pass_type);
                        passTypeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_type.setText(passTypeView.getText().toString());
                                idType = 2;
                                typePopup.dismiss();
                            }
                        });
                    }
                }).create();
        // Anchored to the fragment's root view at the bottom edge, with no offset.
        typePopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean fName = edTextFName.getText().toString().trim().length() > 0;
        boolean lName = edTextLName.getText().toString().trim().length() > 0;
        // Both fields are read on every change, so editing either one updates the button from the
        // state of both.
        boolean enable = fName & lName;
        if (enable) {
            tv_next.setEnabled(true);
        } else {
            tv_next.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void initBeforeView() {
        // Adds the shadow to the country row and the content block before the two fields get this
        // fragment as their watcher.
        AppConstant.applyShadow(getActivity(), 68, rlCountry);
        AppConstant.applyShadow(getActivity(), 68, ll_content);
        edTextLName.addTextChangedListener(this);
        edTextFName.addTextChangedListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_identify_ver;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 matches the request started from the rl_country click. The displayed name goes to
        // tvCountry, while realCountry is kept in nation for the bundle.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            String country = data.getStringExtra("country");
            nation = data.getStringExtra("realCountry");
            tvCountry.setText(country);
        }
    }

    @OnClick({R.id.iv_delete, R.id.tv_next, R.id.rl_country, R.id.rl_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // The keyboard is hidden through rlCountry after finish is requested, because
                // finish does not end the activity at once.
                getActivity().finish();
                FunctionUtils.hideKeyboard(getActivity(), rlCountry);
                break;
            case R.id.tv_next:
                Bundle bundle = new Bundle();
                // The value from edTextLName is sent as realName and must contain no digit. The
                // value from edTextFName is sent as idNumber and must contain a digit. For
                // example, "Ann" in edTextLName and "A123" in edTextFName pass, while "Ann" and
                // "Bob" stop at input_kyc_tip.
                String fName = edTextLName.getText().toString().trim();
                String lName = edTextFName.getText().toString().trim();
                if (StringUtils.containsDigit(fName)) {
                    showToast(R.string.input_kyc_tip2);
                    return;
                }
                if (!StringUtils.containsDigit(lName)) {
                    showToast(R.string.input_kyc_tip);
                    return;
                }
                // Checked last, so the name checks report first even when no country has been
                // chosen.
                if (nation.equals("")) {
                    showToast(context.getResources().getString(R.string.conuntry_tip));
                    return;
                }
                bundle.putString("realName", fName);
                bundle.putString("idNumber", lName);
                bundle.putString("nation", nation);
                //默认是ID类型
                bundle.putInt("idType", idType);
                // Both pages get the same bundle; only the page key passed to launchActivity
                // differs.
                if (idType == 1) {
                    My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.IDENTIFY_VER_C, bundle);
                } else if (idType == 2) {
                    My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.PASSPORT_VER_C, bundle);
                }
                break;
            case R.id.rl_country:
                // The picker is started for a result, and its choice comes back in
                // onActivityResult under the same code, 111.
                Intent intent = new Intent(getContext(), PickActivity.class).putExtra("type", "kyc");
                startActivityForResult(intent, 111);
                break;
            case R.id.rl_type:
                showTypePopup();
                break;
            default:
                break;
        }
    }

    /**
     * Returning true lets onEventReceived get posted events.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onEventReceived(Event event) {
        // Only code 69905 is handled, by closing the hosting activity. Every other event code is
        // ignored.
        switch (event.getCode()) {
            case 69905:
                getActivity().finish();
                break;
            default:
        }
    }
}
