/*
 * Shows a banner carousel loaded from the server, above a vertical list of five placeholder
 * DualBean rows, and reloads the banners on pull-to-refresh. initBeforeView builds the list and
 * the refresh listener, and initView starts the first banner request. A successful response fills
 * two parallel lists, imageUrls for the slides and bannerBeans for their data, whose indexes must
 * stay aligned because a banner click looks up bannerBeans by slide position. A click on the back
 * image finishes the hosting activity.
 */
package com.lanvetec.pro.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.MyWebViewActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.myproperty.adapter.DualAdapter;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.BannerBean;
import com.lanvetec.pro.provider.bean.DualBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.BigDecimalUtil;
import com.lanvetec.pro.provider.utils.GlideUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

public class DualHomeFragment extends LazyLoadFragment implements OnBannerListener {
    /**
     * Index i here is the image of bannerBeans entry i; both lists are filled and cleared only
     * together.
     */
    private List<String> imageUrls = new ArrayList<>();

    private List<BannerBean> bannerBeans = new ArrayList<>();
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_dual)
    RecyclerView rv_dual;
    private DualAdapter adapter;
    private List<DualBean> dualList = new ArrayList<>();

    /**
     * Both lists are cleared when a non-empty banner list arrives, so a refresh replaces the banner
     * entries instead of appending to them, and a failed one keeps them matching the shown slides.
     */
    private void loadBanners() {
        LanveTecUtils.getBanners("1", new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                // A failed request only shows a toast, so the banners already on screen stay as
                // they were.
                showToast(DualHomeFragment.this.context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {

                ResultObj obj = JsonProvider.parseResult(response);
                // Code "0" marks success; any other code is passed with its message to openPage.
                if ("0".equals(obj.getCode())) {
                    List<BannerBean> banners = JsonProvider.gson.fromJson(obj.getData(), new TypeToken<List<BannerBean>>() {
                    }.getType());
                    // A null or empty list skips the clearing below, so the previous slides and
                    // click targets remain.
                    if (banners != null && banners.size() != 0) {
                        // banners are shown in ascending order of their position
                        Collections.sort(banners, new Comparator<BannerBean>() {
                            @Override
                            public int compare(BannerBean o1, BannerBean o2) {
                                return BigDecimalUtil.compareStrings(o1.getPosition() + "", o2.getPosition() + "");
                            }
                        });
                        imageUrls.clear();
                        bannerBeans.clear();
                        for (BannerBean bannerData : banners) {
                            // A null entry, or one whose image URL is empty or a single space, is
                            // left out of both lists at once. For example, sorted entries [A, B
                            // with blank URL, C] give slides A and C, and tapping slide 1 opens C.
                            if (bannerData != null) {
                                String imgUrl = bannerData.getAppImgUrl();
                                if (imgUrl != null && !"".equals(imgUrl) && !" ".equals(imgUrl)) {
                                    imageUrls.add(imgUrl);
                                    bannerBeans.add(bannerData);
                                }
                            }
                        }

                        // Every successful load reconfigures and restarts the banner with the
                        // fresh URL list.
                        setupBanner(imageUrls);
                    }
                } else {

                    openPage(obj.getCode(), obj.getMsg(), R.string.error);
                }
            }
        });
    }

    @Override
    public void initView() {

        loadBanners();
    }

    @Override
    public void initBeforeView() {
        // Fills the adapter's list with five empty DualBean items; the adapter is given this same
        // list instance.
        for (int i = 0; i < 5; i++) {
            DualBean bean1 = new DualBean();
            dualList.add(bean1);
        }
        adapter = new DualAdapter(getContext(), dualList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_dual.setLayoutManager(linearLayoutManager);
        rv_dual.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                loadBanners();
                // The refresh indicator is finished right after the request is sent, not when its
                // response arrives.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_dual;
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onEventReceived(final Event event) {
        event.getCode();
    }

    @Override
    protected boolean isForceLoad() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    private void setupBanner(List<String> imageUrls) {
        banner.setBannerStyle(1);
        banner.setImageLoader(new MyLoader());
        banner.setImages(imageUrls);

        banner.setBannerAnimation(Transformer.Default);
        // Each slide stays for 3000 ms before auto-play moves on.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6)
                .setOnBannerListener(this).start();
    }


    @Override
    public void OnBannerClick(int position) {
        // position is a slide index, which is a valid bannerBeans index only because the slides
        // were built from the matching imageUrls.
        startActivity(new Intent(getActivity(), MyWebViewActivity.class)
                .putExtra("title", bannerBeans.get(position).getTitle())
                .putExtra("path", bannerBeans.get(position).getJumpUrl()));
    }

    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The cast holds because setupBanner passes only a List<String> to setImages.
            GlideUtils.loadRoundedImage(context, (String) path, 10, imageView);

        }
    }
}
