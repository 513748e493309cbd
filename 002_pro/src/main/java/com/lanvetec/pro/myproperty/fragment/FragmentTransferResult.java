/*
 * Shows the outcome after a transfer or withdrawal. It reads the amount text, origin type and
 * status from the host activity's intent, then shows the amount, a success or failure icon with
 * its caption, and a completed button in the top bar. The completed button posts an EventBus event
 * chosen by the origin type, then either finishes the activity or starts MainActivity. While
 * attached to Activity_Property_View, the fragment registers itself as that activity's back
 * listener and turns on back-press handling; onDetach undoes both.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.FragmentBackListener;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.views.TopBarView;

public class FragmentTransferResult extends LazyLoadFragment implements FragmentBackListener {
    @BindView(R.id.head)
    TopBarView head;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.tv_tip)
    TextView tv_tip;


    /**
     * Each field stays null when its intent extra is absent.
     */
    private String bitNum;
    private String status;
    private String fromType;

    @Override
    public void initView() {

    }

    @Override
    public void initBeforeView() {
        if (getActivity().getIntent().hasExtra("bitNum")) {
            bitNum = getActivity().getIntent().getStringExtra("bitNum");
        }
        if (getActivity().getIntent().hasExtra("fromType")) {
            fromType = getActivity().getIntent().getStringExtra("fromType");
        }
        if (getActivity().getIntent().hasExtra("status")) {
            status = getActivity().getIntent().getStringExtra("status");
        }
        tv_num.setText(bitNum);
        head.setRightButtonText(getActivity().getResources().getString(R.string.completed));
        head.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Origins "cash_right", "experience" and "contract_right" post event 39 and close
                // the activity, and "withDraw" posts 40 and closes. Any other origin posts event
                // 18 carrying the origin string and opens MainActivity without finishing this
                // activity.
                if (fromType.equals("cash_right") || fromType.equals("experience") || fromType.equals("contract_right")) {
                    EventBusUtil.post(new Event(39));
                    getActivity().finish();
                } else if (fromType.equals("withDraw")) {  /** 提币成功*/
                    EventBusUtil.post(new Event(40));
                    getActivity().finish();
                } else {
                    EventBusUtil.post(new Event(18, fromType));
                    startActivity(new Intent(getActivity(), MainActivity.class));
                }
            }
        });
        // Only "fail" shows the failure icon and caption. "success" and any other status show the
        // success ones.
        if(status.equals("success")){
            tv_tip.setText(getActivity().getResources().getString(R.string.success));
            iv_image.setImageResource(R.mipmap.success);
        }else if(status.equals("fail")){
            tv_tip.setText(getActivity().getResources().getString(R.string.fail));
            iv_image.setImageResource(R.mipmap.transfer_fail);
        }else {
            tv_tip.setText(getActivity().getResources().getString(R.string.success));
            iv_image.setImageResource(R.mipmap.success);
        }
    }

    @Override
    public void initData() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_result;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onFragmentBack() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only an Activity_Property_View host gets the back listener and back-press handling, so
        // other hosts are left unchanged.
        if (activity instanceof Activity_Property_View) {
            Activity_Property_View homeAty = (Activity_Property_View) activity;
            homeAty.setBackListener(this);
            homeAty.setBackPressEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Mirrors onAttach: clears the back listener and turns off back-press handling on the same
        // host type.
        if (getActivity() instanceof Activity_Property_View) {
            ((Activity_Property_View) getActivity()).setBackListener(null);
            ((Activity_Property_View) getActivity()).setBackPressEnabled(false);
        }
    }
}
