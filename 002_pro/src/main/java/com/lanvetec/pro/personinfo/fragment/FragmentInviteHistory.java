/*
 * Shows the user's invite code with a copy button, two tabbed child lists (commission history and
 * my invites), and two share dialogs: a link dialog that posts an invite URL to WeChat, Moments,
 * Kakao or Telegram, and an image dialog that shares or saves a QR code image supplied by the
 * server. initBeforeView must run first, because it reads the code from the launching Intent,
 * converts the stored language, sets the URL prefix and builds the pager that every share URL and
 * tab switch rely on. initView then calls loadInviteInfo, which sets qrCodeUrl and later,
 * asynchronously, qrCodeBitmap. The photo button goes through a storage permission request, and
 * the granted callbacks open the image dialog.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.fragment.adapter.SimpleFragmentPagerAdapter;
import com.lanvetec.pro.personinfo.fragment.childfragment.FragmentCommissHistory;
import com.lanvetec.pro.personinfo.fragment.childfragment.FragmentMyInviteHistory;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.utils.ImageUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.ShareUtils;
import com.lanvetec.pro.views.CustomDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 邀请历史
 */

public class FragmentInviteHistory extends LazyLoadFragment {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_invite_code)
    TextView tv_invite_code;
    @BindView(R.id.tv_copy)
    TextView tv_copy;
    @BindView(R.id.stl_history)
    SlidingTabLayout stlHistory;
    @BindView(R.id.pager_history)
    ViewPager pagerHistory;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Holds the two child pages in tab order: index 0 is commission history and index 1 is my
     * invites. The tab title array in initBeforeView must follow the same order.
     */
    private List<Fragment> fragmentList;
    private SimpleFragmentPagerAdapter pagerAdapter;
    /**
     * Kept as fields so the page-change listener can call into the specific child whose tab was
     * selected.
     */
    private FragmentCommissHistory commissHistoryFragment;
    private FragmentMyInviteHistory myInviteHistoryFragment;
    /**
     * Taken from the Intent extra "code". It is shown on screen, copied to the clipboard and
     * appended to every share URL.
     */
    private String inviteCode;
    /**
     * Read from SPUtils when the fragment is constructed, then replaced in initBeforeView by
     * AppConstant.localeToLanguageCode. Share URLs therefore carry the converted value only after
     * initBeforeView has run.
     */
    private String language = SPUtils.getInstance().getString("language");
    private String inviteUrlPrefix;
    private String qrCodeUrl;
    /**
     * Set by Glide only after the QR request succeeds and the image has downloaded. It stays null
     * until then, and in that case Save in the image dialog does nothing.
     */
    private Bitmap qrCodeBitmap;

    /**
     * Single handler for the four clickable views. The binding class routes each one through a
     * debouncing listener, and the switch picks the action by view id.
     */
    @OnClick({R.id.iv_delete, R.id.tv_copy, R.id.tv_photo, R.id.tv_website})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.tv_copy:
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context
                        .CLIPBOARD_SERVICE);  // 复制信息到粘贴板上
                // Puts the invite code on the clipboard as plain text under the label LabelCode,
                // then confirms with a toast.
                ClipData clip = ClipData.newPlainText("LabelCode", inviteCode);
                clipboard.setPrimaryClip(clip);
                showToast(R.string.coped);
                break;
            case R.id.tv_photo:
                // Does not open the image dialog directly. Request code 2021 must match the checks
                // in onPermissionGranted, onPermissionAlreadyGranted and onPermissionDenied, which
                // decide whether the dialog opens or a tip is shown.
                requestAppPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2021);
                break;
            case R.id.tv_website:
                // 生成分享邀请Url
                CustomDialog.showLinkShareDialog(getActivity(), new CustomDialog.OnShareClickListener() {
                    @Override
                    public void onWechat() {
                        if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            // 微信分享
                            ShareUtils.shareWebpageToWechat(context.getResources().getString(R
                                            .string.invite_friends),
                                    inviteUrlPrefix + inviteCode + "&language=" + language,
                                    context.getResources().getString(R.string.share_content),
                                    ImageUtils.decodeResource(context, R.mipmap.ic_launcher),
                                    new PlatformActionListener() {
                                        // Every share listener in this class only maps the three
                                        // outcomes to toasts (success, share_fail or share_cancel)
                                        // and changes no state.
                                        @Override
                                        public void onComplete(Platform platform, int i,
                                                               HashMap<String, Object> hashMap) {
                                            showToast(R.string.success);
                                        }

                                        @Override
                                        public void onError(Platform platform, int i, Throwable
                                                throwable) {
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
                    public void onFriendCircle() {
                        // 朋友圈分享
                        if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            // Moments uses share_content for both title and text, while the WeChat
                            // branch uses invite_friends as the title.
                            ShareUtils.shareWebpageToMoments(
                                    context.getResources().getString(R.string.share_content),
                                    inviteUrlPrefix + inviteCode + "&language=" + language,
                                    context.getResources().getString(R.string.share_content),
                                    ImageUtils.decodeResource(context, R.mipmap.ic_launcher),
                                    new PlatformActionListener() {
                                        @Override
                                        public void onComplete(Platform platform, int i,
                                                               HashMap<String, Object> hashMap) {
                                            showToast(R.string.success);
                                        }

                                        @Override
                                        public void onError(Platform platform, int i, Throwable
                                                throwable) {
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
                    public void onSave() {

                    }

                    @Override
                    public void onKakao() {
                        if (AppConstant.isAppInstalled(getActivity(), "com.kakao.talk")) {
                            // Kakao and Telegram get only the URL and the share_content text, with
                            // no thumbnail.
                            ShareUtils.shareTitledTextToKakao(
                                    inviteUrlPrefix + inviteCode + "&language=" + language,
                                    context.getResources().getString(R.string.share_content),
                                    new PlatformActionListener() {
                                        @Override
                                        public void onComplete(Platform platform, int i,
                                                               HashMap<String, Object> hashMap) {
                                            showToast(R.string.success);
                                        }

                                        @Override
                                        public void onError(Platform platform, int i, Throwable
                                                throwable) {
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
                    public void onTelegram() {
                        if (AppConstant.isAppInstalled(getActivity(), "org.telegram.messenger")) {
                            ShareUtils.shareTitledTextToTelegram(
                                    inviteUrlPrefix + inviteCode + "&language=" + language,
                                    context.getResources().getString(R.string.share_content),
                                    new PlatformActionListener() {
                                        @Override
                                        public void onComplete(Platform platform, int i,
                                                               HashMap<String, Object> hashMap) {
                                            showToast(R.string.success);
                                        }

                                        @Override
                                        public void onError(Platform platform, int i, Throwable
                                                throwable) {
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
                break;
            default:
        }
    }

    // 获取邀请图片地址并预加载位图
    private void loadInviteInfo() {
        // Requests the address of the invite QR image. On a parsed response with code "0", the
        // data string becomes qrCodeUrl and Glide starts downloading it as a Bitmap in the
        // background.
        LanveTecUtils.getInviteQrCode(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                // A null parse result is ignored silently: no toast is shown and qrCodeUrl keeps
                // its previous value.
                if (result != null) {
                    if ("0".equals(result.getCode())) {
                        qrCodeUrl = result.getData();
                        // qrCodeUrl is set before the download finishes. The image dialog can
                        // therefore open and share by URL while qrCodeBitmap is still null.
                        Glide.with(context).load(qrCodeUrl).asBitmap().into(new SimpleTarget<Bitmap>
                                () {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super
                                    Bitmap>
                                                      glideAnimation) {
                                qrCodeBitmap = bitmap;
                            }
                        });
                    } else {
                        // Any code other than "0" is handed to openPage together with the server
                        // message and R.string.error. qrCodeUrl is left unchanged, so if it was
                        // never set the photo button later shows only no_photo.
                        openPage(result.getCode(), result.getMsg(), R.string.error);
                    }
                }
            }

            @Override
            public void handleError(Call call, Exception e, int id) {
                // A network failure only shows connect_error. No retry happens here, so qrCodeUrl
                // stays as it was.
                showToast(context.getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * Reached only from the permission callbacks. It needs qrCodeUrl from loadInviteInfo; if the
     * request failed or has not returned yet, only no_photo is shown.
     */
    private void showShareDialog() {
        if (qrCodeUrl != null) {
            CustomDialog.showImageShareDialog(getActivity(), new CustomDialog.OnShareClickListener() {
                @Override
                public void onWechat() {
                    if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
                        // 微信分享
                        ShareUtils.shareImageUrlToWechat(qrCodeUrl, new PlatformActionListener
                                () {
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
                public void onFriendCircle() {
                    // 朋友圈分享
                    if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
                        ShareUtils.shareImageUrlToMoments(qrCodeUrl, new PlatformActionListener() {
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
                public void onSave() {
                    // Covers the case where the Glide download has not finished yet. The save is
                    // then skipped and no message is shown.
                    if (qrCodeBitmap != null) {
                        ImageUtils.saveBitmap(context, qrCodeBitmap);
                    }
                }

                @Override
                public void onKakao() {
                    if (AppConstant.isAppInstalled(getActivity(), "com.kakao.talk")) {
                        // Kakao and Telegram in this dialog send the invite link text plus the QR
                        // image URL, so they combine both kinds of share.
                        ShareUtils.shareTitledTextAndImageUrlToKakao(
                                inviteUrlPrefix + inviteCode + "&language=" + language,
                                context.getResources().getString(R.string.share_content),
                                qrCodeUrl,
                                new PlatformActionListener() {
                                    @Override
                                    public void onComplete(Platform platform, int i,
                                                           HashMap<String, Object> hashMap) {
                                        showToast(R.string.success);
                                    }

                                    @Override
                                    public void onError(Platform platform, int i, Throwable
                                            throwable) {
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
                public void onTelegram() {
                    if (AppConstant.isAppInstalled(getActivity(), "org.telegram.messenger")) {
                        ShareUtils.shareTitledTextAndImageUrlToTelegram(
                                inviteUrlPrefix + inviteCode + "&language=" + language,
                                context.getResources().getString(R.string.share_content),
                                qrCodeUrl,
                                new PlatformActionListener() {
                                    @Override
                                    public void onComplete(Platform platform, int i,
                                                           HashMap<String, Object> hashMap) {
                                        showToast(R.string.success);
                                    }

                                    @Override
                                    public void onError(Platform platform, int i, Throwable
                                            throwable) {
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
        } else {
            showToast(R.string.no_photo);
        }
    }

    @Override
    protected void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        if (requestCode == 2021) {
            showToast(R.string.apply_tip);
        }
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == 2021) {
            showShareDialog();
        }
    }

    @Override
    protected void onPermissionAlreadyGranted(int requestCode) {
        super.onPermissionAlreadyGranted(requestCode);
        if (requestCode == 2021) {
            showShareDialog();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initView() {
        loadInviteInfo();
    }

    @Override
    public void initBeforeView() {
        // 应用 Android bug 54971 的规避方案
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        /******获取邀请码******/
        Intent intent = getActivity().getIntent();
        // Without the extra, inviteCode stays null and the text view is given null.
        if (intent.hasExtra("code")) {
            inviteCode = intent.getStringExtra("code");
        }
        tv_invite_code.setText(inviteCode);

        /******生成分享邀请码URl****/
        language = AppConstant.localeToLanguageCode(language);
        inviteUrlPrefix = "https://m.invite.example/register?invite_code=";

        // The adapter gets the child fragment manager, so the pages are owned by this fragment
        // rather than by the activity.
        fragmentList = new ArrayList<>();
        commissHistoryFragment = new FragmentCommissHistory();
        fragmentList.add(commissHistoryFragment);
        myInviteHistoryFragment = new FragmentMyInviteHistory();
        fragmentList.add(myInviteHistoryFragment);
        pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        pagerHistory.setAdapter(pagerAdapter);
        // Titles are given in the same order as fragmentList, so the first tab reads my_commission
        // and the second reads my_invite.
        stlHistory.setViewPager(pagerHistory, new String[]{
                context.getResources().getString(R.string.my_commission),
                context.getResources().getString(R.string.my_invite)
        });
        stlHistory.setCurrentTab(0);
        // The page listener is registered only after setCurrentTab(0), so it never reports the
        // starting page. The first tab's data is therefore loaded by hand here.
        commissHistoryFragment.loadData();
        pagerHistory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // There are only two pages, so any position other than 0 means the invite list.
                // Selecting tab 0 calls initView on the commission child and selecting tab 1 calls
                // loadData on the invite child; both cases also update the header title.
                if (position == 0) {
                    commissHistoryFragment.initView();
                    tv_title.setText(context.getResources().getString(R.string.comiss_history));
                } else {
                    myInviteHistoryFragment.loadData();
                    tv_title.setText(context.getResources().getString(R.string.invist_history));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invite_history;
    }
}
