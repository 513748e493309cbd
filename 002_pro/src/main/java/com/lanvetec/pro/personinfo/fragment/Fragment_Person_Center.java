/*
 * Shows the signed-in user's identity record and its audit state, and opens the verification
 * screens. initBeforeView fills the user id from SPUtils and the account from the intent, then
 * calls loadIdentity. That fetches the record, and showIdentity fills the texts and sets
 * visibility by auditStatus. Bus events can reload the record (69905, posted by the passport
 * confirm fragment) or redirect the second-identity row to a fixed screen (1118225, 1118465).
 * Clicks use the idType from the last load to choose which confirmation screen to open.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.IndetifyBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;

import okhttp3.Call;

public class Fragment_Person_Center extends LazyLoadFragment {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.rl_identify)
    RelativeLayout rlIdentify;
    @BindView(R.id.rl_second_ind)
    RelativeLayout rlSecondInd;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_userId)
    TextView tvUserId;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_reason)
    TextView tv_reason;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.ll_info)
    LinearLayout ll_info;

    private String userName;
    private int level = 0;
    /**
     * Set from the last loaded record: 1 opens the ID card screen and 2 the passport screen on
     * rl_second_ind clicks. It is 0 before any load, and then those clicks do nothing.
     */
    private int idType = 0;
    /**
     * Holds -2 until the first successful load; only showIdentity changes it.
     */
    private int auditStatus = -2;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_person_center;
    }

    @Override
    public void initBeforeView() {
        // Shadows are applied before any data arrives, so the panels are styled even if the
        // request fails.
        AppConstant.applyShadow(getActivity(), 68, rlIdentify);
        AppConstant.applyShadow(getActivity(), 68, ll_info);
        tvUserId.setText(SPUtils.getInstance().getString("userId"));
        if (getActivity().getIntent().hasExtra("username")) {
            userName = getActivity().getIntent().getStringExtra("username");
            tvAccount.setText(userName);
        }
        // The request is asynchronous; the views show empty texts until showIdentity runs.
        loadIdentity();
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Enables event delivery to onEventReceived, which the refresh after submission depends
        // on.
        return true;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onEventReceived(Event event) {
        switch (event.getCode()) {
            case 69905:
                //认证提交后刷新
                loadIdentity();
                break;
            case 1118225:
                rlIdentify.setClickable(false);
                // Replaces the listener Butter Knife installed, so from now on the row always
                // opens the passport screen, whatever idType is.
                rlSecondInd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.PASSPORT_VER_C, bundle);
                    }
                });
                break;
            case 1118465:
                rlIdentify.setClickable(false);
                // Same replacement, but the row then always opens the ID card confirmation screen.
                rlSecondInd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.IDENTIFY_VER_C, bundle);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
    }


    /**
     * 请求身份信息
     */
    private void loadIdentity() {
        // A new request is made on every call, so each 69905 event fetches the record again.
        LanveTecUtils.getIdentityInfo(new LanveTecStringCallBack(getActivity()) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(Fragment_Person_Center.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj obj = JsonProvider.parseResult(response);
                if ("0".equals(obj.getCode())) {
                    // If parsing yields null, the screen keeps whatever it showed before.
                    IndetifyBean bean = JsonProvider.fromJson(obj.getData(), IndetifyBean.class);
                    if (bean != null) {
                        showIdentity(bean);
                    }
                } else {
                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * 显示身份信息和审核状态
     */
    private void showIdentity(IndetifyBean bean) {
        level = bean.getLevel();
        idType = bean.getIdType();
        tvCountry.setText(bean.getNation());
        tvName.setText(bean.getRealName());
        tvNumber.setText(bean.getIdNumber());
        tv_reason.setText(bean.getReason());

        auditStatus = bean.getAuditStatus();
        // 0 and any unknown status hide retry, reason and details; 1 shows details only; -1 shows
        // retry and reason but leaves ll_info as it was.
        if (auditStatus == 0) {
            tvStatus.setText(getActivity().getResources().getString(R.string.to_approval));
            tv_next.setVisibility(View.GONE);
            tv_reason.setVisibility(View.GONE);
            ll_info.setVisibility(View.GONE);
        } else if (auditStatus == 1) {
            tvStatus.setText(getActivity().getResources().getString(R.string.approve));
            tv_next.setVisibility(View.GONE);
            tv_reason.setVisibility(View.GONE);
            ll_info.setVisibility(View.VISIBLE);
        } else if (auditStatus == -1) {
            tvStatus.setText(getActivity().getResources().getString(R.string.disapprove));
            tv_next.setVisibility(View.VISIBLE);
            tv_reason.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setText("");
            tv_next.setVisibility(View.GONE);
            tv_reason.setVisibility(View.GONE);
            ll_info.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.iv_delete, R.id.rl_second_ind, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                //发送事件后关闭页面
                EventBusUtil.post(new Event(0));
                getActivity().finish();
                break;
            case R.id.rl_identify:
                Bundle bundle = new Bundle();
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.IDENTIFY_VER, bundle);
                break;
            case R.id.rl_second_ind:
                // Uses idType from the last completed load; before that, or for other values,
                // nothing opens.
                if (idType == 1) {
                    Bundle bundleIdCard = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.IDENTIFY_VER_C, bundleIdCard);
                } else if (idType == 2) {
                    Bundle bundlePassport = new Bundle();
                    My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.PASSPORT_VER_C, bundlePassport);
                }
                break;
            case R.id.tv_next:
                //去重新认证
                Bundle bundleReverify = new Bundle();
                // Opens the verification flow again, then finishes this screen so it is not left
                // on the back stack.
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.IDENTIFY_VER, bundleReverify);
                getActivity().finish();
                break;
        }
    }
}
