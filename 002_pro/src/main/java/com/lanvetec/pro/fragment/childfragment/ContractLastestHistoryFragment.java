/*
 * Shows contract positions or trade history in one of two RecyclerViews, switching between them
 * with two tab labels. currentTab decides which HTTP request initView and the tab clicks send,
 * whether a finished response is applied, and which list refreshList appends to. Because
 * refreshList only appends, callers clear the matching list first. Positions are also pushed over
 * the socket named "main", whose listener is added in initBeforeView and removed in onDestroyView.
 * Every incoming list is sorted by open time with reversed comparator arguments before display.
 * Each position row can open a share dialog that hands back a bitmap to send to an installed app
 * or to save.
 */
package com.lanvetec.pro.fragment.childfragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.fragment.adapter.ContractHistoryAdapter;
import com.lanvetec.pro.fragment.adapter.ContractPositionAdapter;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.myproperty.My_Property_Config;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.ContractHistoryBeans;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.ImageUtils;
import com.lanvetec.pro.provider.utils.ShareUtils;
import com.lanvetec.pro.provider.websocket.SimpleListener;
import com.lanvetec.pro.provider.websocket.SocketListener;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.views.CustomDialog;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ContractLastestHistoryFragment extends LazyLoadFragment {
    @BindView(R.id.rv_position)
    RecyclerView rv_position;
    @BindView(R.id.rv_history)
    RecyclerView rv_history;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_position)
    TextView tv_position;
    @BindView(R.id.tv_history)
    TextView tv_history;
    private ContractPositionAdapter positionAdapter;
    private ContractHistoryAdapter historyAdapter;
    /**
     * Both lists are handed to their adapters in initBeforeView and are afterwards only cleared or
     * appended to, never reassigned. That is why calling notifyDataSetChanged on the adapter is
     * enough to show their current contents.
     */
    private List<ContractHistoryBeans> positionList = new ArrayList<>();
    private List<ContractHistoryBeans> historyList = new ArrayList<>();
    /**
     * Obtained in initBeforeView. onDestroyView uses it without a null check, so it must be set by
     * then.
     */
    private WebSocketManager webSocketManager;
    private String category = "";
    /**
     * Besides picking the visible list, this value gates every response: a loaded list or socket
     * push for the tab that is not showing is discarded.
     */
    private int currentTab = 1;//1 持仓 2 历史

    /**
     * 委托列表的实时返回
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnectFailed(Throwable throwable) {
            if (throwable != null) {
                log("onConnectFailed:" + throwable.toString());
            } else {
                log("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            log("onDisconnect");
        }

        @Override
        public void onConnected() {
            log("onConnected");
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            log(errorResponse.getDescription());
            errorResponse.getCause();
        }

        @Override
        public <T> void onMessage(String channel, T data) {

            if (channel != null) {
                // Only the futures_history_order channel is handled, and only while the positions
                // tab is showing. Pushes that arrive while history is visible are ignored, and
                // choosing the positions tab again refetches through loadPositions.
                if ("futures_history_order".equals(channel) && positionList != null && currentTab == 1) {
                    // The list is emptied before parsing because refreshList appends. If the
                    // payload parses to null, the list stays empty and refreshList shows the
                    // no-data view.
                    positionList.clear();
                    List<ContractHistoryBeans> contractArray = JsonProvider.gson.fromJson(data.toString(), new TypeToken<List<ContractHistoryBeans>>() {
                    }.getType());
                    // The arguments are passed as (o2, o1), so the order is the reverse of
                    // compareStrings on open time. For example, if compareStrings places "100"
                    // before "200", the row opened at "200" comes first.
                    if (contractArray != null) Collections.sort(contractArray, new Comparator<ContractHistoryBeans>() {
                        @Override
                        public int compare(ContractHistoryBeans o1, ContractHistoryBeans o2) {
                            return BigDecimalUtil.compareStrings(o2.getOpenTime(), o1.getOpenTime());
                        }
                    });
                    refreshList(contractArray);
                }
            }
        }
    };
 

    /**
     * 加载历史成交数据
     */
    private void loadHistory() {
        // A network failure only shows the connect_error toast. A parsed result with code "0"
        // counts as success; any other code goes to openPage together with its message.
        LanveTecUtils.requestContractHistory("1", new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                ContractLastestHistoryFragment.this.showToast(ContractLastestHistoryFragment.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String responseStr, int id) {
                ResultObj result = JsonProvider.parseResult(responseStr);
                if ("0".equals(result.getCode())) {
                    //请求成功
                    List<ContractHistoryBeans> historyList = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<ContractHistoryBeans>>() {
                    }.getType());
                    if (historyList != null) Collections.sort(historyList, new Comparator<ContractHistoryBeans>() {
                        @Override
                        public int compare(ContractHistoryBeans o1, ContractHistoryBeans o2) {
                            return BigDecimalUtil.compareStrings(o2.getOpenTime(), o1.getOpenTime());
                        }
                    });
                    // The tab check drops a history response that arrives after the user has
                    // switched to positions, so history rows never end up in the visible position
                    // list.
                    if (currentTab == 2) refreshList(historyList);


                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }


    /**
     * 加载当前持仓数据
     */
    private void loadPositions() {
        LanveTecUtils.requestContractPositions("1", new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                ContractLastestHistoryFragment.this.showToast(ContractLastestHistoryFragment.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String responseStr, int id) {
                ResultObj result = JsonProvider.parseResult(responseStr);
                // Success is judged by the code string alone. When the data field parses to null,
                // the list passed on is null and refreshList shows the no-data view.
                if ("0".equals(result.getCode())) {
                    //请求成功
                    List<ContractHistoryBeans> positionList = JsonProvider.gson.fromJson(result.getData(), new TypeToken<List<ContractHistoryBeans>>() {
                    }.getType());
                    if (positionList != null) Collections.sort(positionList, new Comparator<ContractHistoryBeans>() {
                        @Override
                        public int compare(ContractHistoryBeans o1, ContractHistoryBeans o2) {
                            return BigDecimalUtil.compareStrings(o2.getOpenTime(), o1.getOpenTime());
                        }
                    });
                    // Mirrors the history load: a positions response that comes back after the
                    // user has moved to the history tab is discarded.
                    if (currentTab == 1) refreshList(positionList);


                } else {
                    openPage(result.getCode(), result.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * Null and empty data both hide the more link and show the no-data view without touching
     * either list. Otherwise the rows are appended to the current tab's list and that adapter is
     * notified. For example, with currentTab 2 and three rows, historyList grows by three and
     * tv_more becomes visible. Because this appends rather than replaces, every caller must clear
     * the list beforehand.
     */
    private void refreshList(List<ContractHistoryBeans> data) {
        if (data != null) {
            if (data.size() == 0) {
                tvMore.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
            } else {
                tvMore.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
                if (currentTab == 1) {
                    positionList.addAll(data);
                    positionAdapter.notifyDataSetChanged();
                } else {
                    historyList.addAll(data);
                    historyAdapter.notifyDataSetChanged();
                }
            }
        } else {
            tvMore.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_delete, R.id.tv_more, R.id.tv_position, R.id.tv_history})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Closing the delete icon finishes the whole hosting activity, not just this
                // fragment.
                getActivity().finish();
                break;
            case R.id.tv_more:
                // The current tab value, 1 or 2, is passed under the key "type" to the page opened
                // in Activity_Property_View with the FRAGMENT_SUBSCRIBE_HISTORY type.
                Bundle bundle = new Bundle();
                bundle.putInt("type", currentTab);
                My_Property_Config.startFragmentActivity(getActivity(), Activity_Property_View.class, My_Property_Config.ContactType.FRAGMENT_SUBSCRIBE_HISTORY, bundle);
                break;
            case R.id.tv_position:
                // Switching tabs clears the target list and notifies its adapter before the
                // request goes out. Old rows vanish at once, and the reload's appended rows do not
                // pile onto stale ones. Tapping the tab that is already selected reloads it in the
                // same way.
                currentTab = 1;
                tv_position.setTextColor(ContextCompat.getColor(context, R.color.black));
                tv_history.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                rv_position.setVisibility(View.VISIBLE);
                rv_history.setVisibility(View.GONE);
                positionList.clear();
                positionAdapter.notifyDataSetChanged();
                loadPositions();
                break;
            case R.id.tv_history:
                currentTab = 2;
                tv_position.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                tv_history.setTextColor(ContextCompat.getColor(context, R.color.black));
                rv_position.setVisibility(View.GONE);
                rv_history.setVisibility(View.VISIBLE);
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                loadHistory();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contract_more;
    }

    @Override
    public void initView() {
        // currentTab starts at 1, so the first load fetches positions unless the history tab was
        // chosen earlier.
        if (currentTab == 1) {
            loadPositions();
        } else {
            loadHistory();
        }
    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initBeforeView() {

        // refreshList and the tab clicks call notifyDataSetChanged on these adapters, so they must
        // exist before any request completes.
        positionAdapter = new ContractPositionAdapter(context, positionList);
        // Each position row's share action opens a dialog for that row's position. The dialog
        // passes a bitmap to whichever channel callback below the user picks.
        positionAdapter.setShareClick(new ContractPositionAdapter.ShareClick() {
            @Override
            public void onShare(View view, ContractHistoryBeans position) {
                CustomDialog.showShareContractDialog(context, position, new CustomDialog.OnShareContractListener() {
                    @Override
                    public void onKakaoShare(Bitmap bitmap) {
                        // Each sharing channel first checks that the receiving app's package is
                        // installed, and shows the share_tip toast instead of sharing when it is
                        // not. Success, failure and cancel each get their own toast from the share
                        // result listener.
                        if (AppConstant.isAppInstalled(getActivity(), "com.kakao.talk")) {
                            // 分享到kakao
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
                    public void onWechatShare(Bitmap bitmap) {
                        if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            // 分享到微信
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
                    public void onFriendCircleShare(Bitmap bitmap) {
                        if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            // 分享到朋友圈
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
                        // Saving skips a null bitmap, so nothing is written when no image was
                        // passed.
                        if (bitmap != null) {
                            ImageUtils.saveBitmap(context, bitmap);
                        }
                    }

                    @Override
                    public void onTelegramShare(Bitmap bitmap) {
                        if (AppConstant.isAppInstalled(getActivity(), "org.telegram.messenger")) {
                            // 分享到Telegram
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
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_position.setLayoutManager(layoutmanager);
        rv_position.setAdapter(positionAdapter);

        historyAdapter = new ContractHistoryAdapter(context, historyList);
        // History rows accept clicks and long clicks but do nothing with them. Returning false
        // from the long click leaves the event unconsumed.
        historyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        LinearLayoutManager layoutmanager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_history.setLayoutManager(layoutmanager1);
        rv_history.setAdapter(historyAdapter);

        // The fragment only adds its listener here and removes it in onDestroyView. It never
        // closes the connection itself.
        webSocketManager = WebSocketHandler.getWebSocket("main");
        webSocketManager.addListener(socketListener);
    }

    @Override
    public void onDestroyView() {
        // Removing the listener before the view is torn down stops later pushes from calling
        // refreshList on views that are going away. It also stops the socket from keeping the
        // fragment reachable.
        webSocketManager.removeListener(socketListener);
        super.onDestroyView();
    }


    @Override
    protected void loadData() {

    }


    private void log(String msg) {
    }
}
