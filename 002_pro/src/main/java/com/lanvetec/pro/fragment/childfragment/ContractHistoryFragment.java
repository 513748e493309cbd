/*
 * Shows one paged, filterable list of contract records: position history when the launching
 * intent's "type" extra is 1 or missing, and order history otherwise. Three bottom popups set the
 * type, contract and direction filters. Each choice triggers autoRefresh, whose listener resets
 * pageNum to 1, clears the shared positionList and calls requestPositionList or
 * requestHistoryList. Load-more increments pageNum before requesting, and the network callbacks
 * append records, switch between the list and the empty view, and step pageNum back on failure. An
 * event with code 54 whose data equals one of the two request paths restarts that list at page 1.
 */
package com.lanvetec.pro.fragment.childfragment;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.lanvetec.pro.fragment.adapter.ContractHistoryAdapter;
import com.lanvetec.pro.fragment.adapter.ContractIdAdapter;
import com.lanvetec.pro.fragment.adapter.ContractPositionAdapter;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.ContractHistoryBean;
import com.lanvetec.pro.provider.bean.ContractHistoryBeans;
import com.lanvetec.pro.provider.bean.ContractInfoBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.DensityUtils;
import com.lanvetec.pro.provider.utils.ImageUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.ShareUtils;
import com.lanvetec.pro.views.CustomDialog;
import com.lanvetec.pro.views.PopupWindow.CommonPopupWindow;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ContractHistoryFragment extends LazyLoadFragment {
    /**
     * Owns pull-to-refresh and load-more; its two listeners, set in initBeforeView, are the only
     * place requests start from user gestures.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Empty-state container, made visible instead of recyclerView whenever the accumulated list
     * ends up empty or a response has no record list.
     */
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_type)
    TextView tv_type;
    /**
     * Label for the contract filter, set to the chosen contract's symbol from contractList.
     */
    @BindView(R.id.tv_instrument)
    TextView tv_instrument;
    @BindView(R.id.tv_type_name)
    TextView tv_type_name;
    /**
     * Label for the direction filter; reset to the default tv_direction string when "all" is
     * chosen.
     */
    @BindView(R.id.tv_direction)
    TextView tv_direction;
    /**
     * Title text chosen from pageType in initBeforeView.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_income)
    TextView tv_income;
    @BindView(R.id.tv_disc_main)
    TextView tv_disc_main;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_profit_one)
    TextView tv_profit_one;
    @BindView(R.id.tv_profit_two)
    TextView tv_profit_two;
    /**
     * Share image picked by the saved "language" preference in initBeforeView.
     */
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.scrollview)
    ScrollView scrollview;

    /**
     * The three popups are kept in fields so a second tap while one is showing is ignored and so
     * their own click handlers can dismiss them.
     */
    private CommonPopupWindow typePopup;
    private CommonPopupWindow contractPopup;
    private CommonPopupWindow directionPopup;
    /**
     * Both adapters are built over the same positionList; only one is attached to recyclerView,
     * chosen by pageType.
     */
    private ContractHistoryAdapter historyAdapter;
    private ContractPositionAdapter positionAdapter;
    /**
     * Recreated each time the contract popup is built, always over contractList.
     */
    private ContractIdAdapter contractIdAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Filter values sent with every request; an empty string means no filter for that field, which
     * is the state after "all" is chosen.
     */
    private String typeFilter = "",contractId = "",directionFilter = "";
    /**
     * pageType 1 selects position history and any other value order history; pageNum is the
     * 1-based page the next request asks for, and pageSize is passed unchanged to both requests.
     */
    private int pageType = 1,pageNum = 1,pageSize = 10,offset = 0 ;
    /**
     * Passed unchanged as the time range of every request.
     */
    private String startTime = "", endTime = "";
    /**
     * Backing list shared by both adapters: cleared on refresh and on a matching event, appended
     * to by each successful response.
     */
    private List<ContractHistoryBeans> positionList = new ArrayList<>();
    /**
     * Entry 0 is always the "all" option with an empty id, followed by the contracts read from
     * preferences in initView.
     */
    private List<ContractInfoBean> contractList = new ArrayList<>();

    /**
     * Routes the bound clicks; iv_delete finishes the host activity, closing the whole screen
     * rather than just this fragment.
     */
    @OnClick({R.id.iv_delete,R.id.ll_type,R.id.ll_direction,R.id.ll_select,R.id.ll_main})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.ll_type:
                showTypePopup();
                break;
            case R.id.ll_direction:
                showDirectionPopup();
                break;
            case R.id.ll_select:
                showContractPopup();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the direction popup from the common_type layout, relabelling its first and second
     * rows for this filter. Each option stores directionFilter, updates tv_direction, calls
     * autoRefresh so the refresh listener reloads page 1 with the new filter, then dismisses the
     * popup.
     */
    private void showDirectionPopup() {
        // Prevents stacking a second popup over one already on screen.
        if (directionPopup != null && directionPopup.isShowing()) return;
        // This inflated copy is only measured to get the height; the builder inflates the layout
        // again for the popup itself.
        View upView = LayoutInflater.from(getActivity()).inflate(R.layout.common_type, null);
        //测量View的宽高
        DensityUtils.measureView(upView);
        directionPopup = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.common_type)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.DialogAnimation)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView tv_all=view.findViewById(R.id.tv_all);
                        tv_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clearing the value removes the direction filter; the label goes
                                // back to its default text.
                                directionFilter = "";
                                tv_direction.setText(context.getResources().getString(R.string.tv_direction));
                                refreshLayout.autoRefresh();
                                // Checked before dismissing because the popup may already be
                                // closing.
                                if (directionPopup.isShowing()){
                                    directionPopup.dismiss();
                                }
                            }
                        });
                        TextView tv_first=view.findViewById(R.id.tv_first);
                        tv_first.setText(context.getResources().getString(R.string.open_more));
                        tv_first.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // "1" is the value sent alongside the open_more label.
                                directionFilter = "1";
                                tv_direction.setText(context.getResources().getString(R.string.open_more));
                                refreshLayout.autoRefresh();
                                if (directionPopup.isShowing()){
                                    directionPopup.dismiss();
                                }
                            }
                        });
                        TextView tv_second=view.findViewById(R.id.tv_second);
                        tv_second.setText(context.getResources().getString(R.string.open_clear));
                        tv_second.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // "-1" is the value sent alongside the open_clear label.
                                directionFilter = "-1";
                                tv_direction.setText(context.getResources().getString(R.string.open_clear));
                                refreshLayout.autoRefresh();
                                if (directionPopup.isShowing()){
                                    directionPopup.dismiss();
                                }
                            }
                        });
                        // Cancel only closes the popup and leaves the current filter and list
                        // untouched.
                        TextView tv_cancel=view.findViewById(R.id.tv_cancel);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (directionPopup.isShowing()){
                                    directionPopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
        // Anchored to the bottom of the window at full width with the measured height, dimming the
        // background to half.
        directionPopup.showAtLocation(upView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds the contract popup as a vertical list over contractList; picking a row sets
     * contractId and the tv_instrument label, refreshes from page 1, then dismisses.
     */
    private void showContractPopup() {
        if (contractPopup != null && contractPopup.isShowing()) return;
        View upView = LayoutInflater.from(getActivity()).inflate(R.layout.common_list_type, null);
        //测量View的宽高
        DensityUtils.measureView(upView);
        contractPopup = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.common_list_type)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.DialogAnimation)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        // A new adapter over the current contractList is attached each time the
                        // popup is created.
                        contractIdAdapter = new ContractIdAdapter(getActivity(),contractList);
                        RecyclerView recycleView=view.findViewById(R.id.recycleView);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        recycleView.setLayoutManager(linearLayoutManager);
                        recycleView.setAdapter(contractIdAdapter);

                        contractIdAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // The position indexes contractList directly, so row 0 yields the
                                // empty id of the "all" entry and clears the contract filter.
                                contractId = contractList.get(position).getContractId();
                                tv_instrument.setText(contractList.get(position).getContractSymbol());
                                refreshLayout.autoRefresh();
                                if (contractPopup.isShowing()){
                                    contractPopup.dismiss();
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                        TextView tv_cancel=view.findViewById(R.id.tv_cancel);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (contractPopup.isShowing()){
                                    contractPopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
        contractPopup.showAtLocation(upView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same common_type layout as the direction popup, relabelled for order type; each option
     * stores typeFilter, updates tv_type, refreshes from page 1 and dismisses.
     */
    private void showTypePopup() {
        if (typePopup != null && typePopup.isShowing()) return;
        View upView = LayoutInflater.from(getActivity()).inflate(R.layout.common_type, null);
        //测量View的宽高
        DensityUtils.measureView(upView);
        typePopup = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.common_type)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.DialogAnimation)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView tv_all=view.findViewById(R.id.tv_all);
                        tv_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Empty typeFilter means all types, and the label returns to the
                                // default type string.
                                typeFilter = "";
                                tv_type.setText(context.getResources().getString(R.string.type));
                                refreshLayout.autoRefresh();
                                if (typePopup.isShowing()){
                                    typePopup.dismiss();
                                }
                            }
                        });
                        TextView tv_first=view.findViewById(R.id.tv_first);
                        tv_first.setText(context.getResources().getString(R.string.plan_order));
                        tv_first.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // "1" is the value sent alongside the plan_order label.
                                typeFilter = "1";
                                tv_type.setText(context.getResources().getString(R.string.plan_order));
                                refreshLayout.autoRefresh();
                                if (typePopup.isShowing()){
                                    typePopup.dismiss();
                                }
                            }
                        });
                        TextView tv_second=view.findViewById(R.id.tv_second);
                        tv_second.setText(context.getResources().getString(R.string.market_trade));
                        tv_second.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // "3" is the value sent alongside the market_trade label.
                                typeFilter = "3";
                                tv_type.setText(context.getResources().getString(R.string.market_trade));
                                refreshLayout.autoRefresh();
                                if (typePopup.isShowing()){
                                    typePopup.dismiss();
                                }
                            }
                        });
                        TextView tv_cancel=view.findViewById(R.id.tv_cancel);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (typePopup.isShowing()){
                                    typePopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .create();
        typePopup.showAtLocation(upView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycle_refresh_contract;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initData() {
    }

    /**
     * Rebuilds contractList: clears both lists so repeated calls don't duplicate entries, adds the
     * "all" entry, then appends each contract stored as JSON in the "contractBean" preferences
     * store. It finishes with autoRefresh, which relies on the refresh listener set in
     * initBeforeView to load page 1.
     */
    @Override
    public void initView() {
        positionList.clear();
        contractList.clear();

        ContractInfoBean allBean = new ContractInfoBean();
        allBean.setContractId("");
        allBean.setContractSymbol(getResources().getString(R.string.all));
        contractList.add(allBean);
        //获取 SharedPreferences 的 Map
        Map<String, ?> map = SPUtils.getInstance("contractBean").getAll();
        //遍历
        Iterator<? extends Map.Entry<String, ?>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ?> entry = it.next();
            // Each key's string value is parsed as a ContractInfoBean JSON object and appended in
            // the map's iteration order.
            ContractInfoBean contractInfo= JsonProvider.fromJson(SPUtils.getInstance("contractBean").getString(entry.getKey()),ContractInfoBean.class);
            contractList.add(contractInfo);
        }

        // Starts the first load through the same path as a manual pull, so pageNum and the list
        // are reset there.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    /**
     * Sets up everything the later refresh depends on: pageType from the intent, title, share
     * image, both adapters with the share callback, the chosen adapter, and the refresh and
     * load-more listeners.
     */
    @Override
    public void initBeforeView() {
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        Intent intent = getActivity().getIntent();
        // Without the extra, pageType keeps its default 1, so the screen shows position history.
        if (intent.hasExtra("type")) {
            pageType = intent.getIntExtra("type", 1);
        }
        if (pageType == 1) {
            tv_title.setText(getResources().getString(R.string.history_pos));
        } else {
            tv_title.setText(getResources().getString(R.string.order_history));
        }

        // "zh_CN" and "zh_TW" get their own share images, and every other value falls back to the
        // English one.
        String language=SPUtils.getInstance().getString("language");
        if (language.equals("zh_CN")){
            iv_share.setImageResource(R.mipmap.share_qr);
        }else if (language.equals("zh_TW")){
            iv_share.setImageResource(R.mipmap.share_qr_tw);
        }else{
            iv_share.setImageResource(R.mipmap.share_qr_en);
        }

        // Only positionAdapter gets a share callback, so sharing is offered only in
        // position-history mode.
        historyAdapter = new ContractHistoryAdapter(context, positionList);
        positionAdapter = new ContractPositionAdapter(context, positionList);
        positionAdapter.setShareClick(new ContractPositionAdapter.ShareClick() {
            @Override
            public void onShare(View view, ContractHistoryBeans beans) {
                // The dialog renders the chosen record into a bitmap and calls back with one of
                // the target methods below.
                CustomDialog.showShareContractDialog(context, beans, new CustomDialog.OnShareContractListener() {
                    @Override
                    public void onFriendCircleShare(Bitmap bitmap) {
                        // Sharing is attempted only if the target app's package is installed;
                        // otherwise the share_tip toast is shown and nothing is sent.
                        if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            ShareUtils.shareImageToMoments(bitmap, new PlatformActionListener() {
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
                    public void onSaveShare(Bitmap bitmap) {
                        // A null bitmap is skipped so nothing is written.
                        if (bitmap != null) {
                            ImageUtils.saveBitmap(context, bitmap);
                        }
                    }

                    @Override
                    public void onWechatShare(Bitmap bitmap) {
                        // Same installed-app check and the same toasts as the other share targets.
                        if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            ShareUtils.shareImageToWechat(bitmap, new PlatformActionListener() {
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
                    public void onKakaoShare(Bitmap bitmap) {
                        // Checks a different package from the two targets above before sharing.
                        if (AppConstant.isAppInstalled(getActivity(), "com.kakao.talk")) {
                            ShareUtils.shareImageToKakao(bitmap, new PlatformActionListener() {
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
                    public void onTelegramShare(Bitmap bitmap) {
                        // Same pattern for the last target: installed check, then a toast for
                        // success, failure or cancel.
                        if (AppConstant.isAppInstalled(getActivity(), "org.telegram.messenger")) {
                            ShareUtils.shareImageToTelegram(bitmap, new PlatformActionListener() {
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

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is fixed here for the fragment's lifetime, so later code can reach it
        // through recyclerView.getAdapter().
        if (pageType == 1) {
            recyclerView.setAdapter(positionAdapter);
        } else {
            recyclerView.setAdapter(historyAdapter);
        }

        // Pull-to-refresh restarts at page 1: the list is cleared and the adapter notified at once
        // so stale rows vanish before the response. finishRefresh is called right after the
        // request is queued, so the spinner stops without waiting for the network.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                positionList.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                if (pageType == 1) {
                    requestPositionList(contractId,typeFilter,directionFilter,startTime,endTime,pageSize);
                } else {
                    requestHistoryList(contractId,typeFilter,directionFilter,startTime,endTime,pageSize);
                }
                refreshlayout.finishRefresh();
            }
        });
        // Load-more raises pageNum before requesting, so the request asks for the next page; if it
        // fails, the callback steps it back. For example, 2 becomes 3 and returns to 2 on an
        // error.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum += 1;
                if (pageType == 1) {
                    requestPositionList(contractId,typeFilter,directionFilter,startTime,endTime,pageSize);
                } else {
                    requestHistoryList(contractId,typeFilter,directionFilter,startTime,endTime,pageSize);
                }
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * The parameters mirror the fields, but the page number is read from the pageNum field, so
     * callers must set pageNum before calling.
     */
    private void requestPositionList(String contractId,String typeFilter,String directionFilter,String startTime,String endTime,int pageSize) {
        LanveTecUtils.getPositionHistory(contractId,typeFilter,directionFilter,startTime,endTime,pageNum,pageSize,new LanveTecStringCallBack(getActivity(),false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                // Undoes the load-more increment; page 1 is never lowered, keeping pageNum
                // 1-based.
                if (pageNum > 1) {
                    pageNum-=1;
                }
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // A response code of "0" is treated as success; any other code goes to the error
                // page below.
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    ContractHistoryBean historyBean= JsonProvider.fromJson(result.getData(),ContractHistoryBean.class);
                    List<ContractHistoryBeans> contractHistoryBeans=historyBean.getRecords();
                    if (contractHistoryBeans != null) {
                        // Fewer than 10 records marks the last page. With pageSize 10, a page of 7
                        // stops further load-more, and a full page of 10 leaves it enabled.
                        if (contractHistoryBeans.size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // The list is shown first, then hidden again only if the combined list is
                        // still empty after appending. For example, an empty page 1 gives size 0
                        // and the no-data view.
                        recyclerView.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        positionList.addAll(contractHistoryBeans);
                        if (positionList.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                        // Notifies whichever adapter pageType attached, since both share
                        // positionList.
                        if (pageType == 1) {
                            positionAdapter.notifyDataSetChanged();
                        } else {
                            historyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A missing record list hides the list and shows the empty view, even when
                        // earlier pages are already loaded.
                        recyclerView.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (pageNum > 1) {
                        pageNum-=1;
                    }
                    // Rolls back the page and opens an error page carrying the code, message and
                    // this request's path; the same path is what onEventReceived later matches to
                    // reload this list.
                    openPageWithSubtitle(result.getCode(), result.getMsg(),AppConstantUrl.cfdPositionHistoryPath,R.string.error);
                }
            }
        });
    }

    /**
     * Event code 54 carries a path as data; whichever request path it equals is reloaded from page
     * 1 with the current filters after clearing the shared list.
     */
    @Override
    protected void onEventReceived(Event event) {
        if (event.getCode() == 54){
            if (event.getData().toString().equals(AppConstantUrl.cfdOrderHistoryPath)){
                pageNum = 1;
                positionList.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                requestHistoryList(contractId,typeFilter,directionFilter,startTime,endTime,pageSize);
            }
            if (event.getData().toString().equals(AppConstantUrl.cfdPositionHistoryPath)){
                pageNum = 1;
                positionList.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                requestPositionList(contractId,typeFilter,directionFilter,startTime,endTime,pageSize);
            }
        }
    }

    /**
     * Order-history counterpart of requestPositionList with the same paging, empty-view and
     * rollback rules. On success it always notifies historyAdapter, and on error it reports the
     * order-history path.
     */
    private void requestHistoryList(String contractId,String typeFilter,String directionFilter,String startTime,String endTime,int pageSize) {
        LanveTecUtils.getOrderHistory(contractId,typeFilter,directionFilter,startTime,endTime,pageNum,pageSize,new LanveTecStringCallBack(getActivity(),false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                if (pageNum > 1) {
                    pageNum-=1;
                }
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                if ("0".equals(result.getCode())) {
                    ContractHistoryBean historyBean= JsonProvider.fromJson(result.getData(),ContractHistoryBean.class);
                    List<ContractHistoryBeans> contractHistoryBeans=historyBean.getRecords();
                    if (contractHistoryBeans != null) {
                        // Same last-page rule: a page with fewer than 10 records disables further
                        // load-more.
                        if (contractHistoryBeans.size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        positionList.addAll(contractHistoryBeans);
                        if (positionList.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Keeps pageNum on the last page that loaded so a later load-more retries the
                    // failed page.
                    if (pageNum > 1) {
                        pageNum-=1;
                    }
                    openPageWithSubtitle(result.getCode(), result.getMsg(),AppConstantUrl.cfdOrderHistoryPath,R.string.error);
                }
            }
        });
    }
}
