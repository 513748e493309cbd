/*
 * Runs an invite screen: it shows the user's invite code, a ranked list of invitees, and lets the
 * user share an invite link or a QR image. initBeforeView reads the code from the host activity's
 * intent, settles the language and link prefix, and attaches the adapter to topList. initData
 * clears topList and starts two independent requests: loadTopList fills three header slots and
 * appends later ranks to topList, and loadQrCode stores qrUrl and then qrBitmap. The photo button
 * opens the image share dialog only through the permission callbacks that carry the same request
 * code, and that dialog needs qrUrl to be set first.
 */
package com.lanvetec.pro.personinfo.fragment.childfragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lanvetec.pro.personinfo.fragment.childadapter.InviteTopAdapter;
import com.lanvetec.pro.provider.AndroidBug54971Workaround;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.InvistTopBean;
import com.lanvetec.pro.provider.utils.ImageUtils;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.utils.ShareUtils;
import com.lanvetec.pro.views.CustomDialog;
import com.lanvetec.pro.views.JudgeNestedScrollView;
import com.lanvetec.pro.views.base.MultiItemTypeAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Most share targets are guarded by a check that the receiving app's package is installed; when it
 * is missing, only the share_tip toast is shown and nothing is sent.
 */
public class FragmentInviteTop extends LazyLoadFragment {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_invite_code)
    TextView tv_invite_code;
    @BindView(R.id.tv_copy)
    TextView tv_copy;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.scrollView)
    JudgeNestedScrollView scrollView;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.tv_user_one)
    TextView tv_user_one;
    @BindView(R.id.tv_user_two)
    TextView tv_user_two;
    @BindView(R.id.tv_user_three)
    TextView tv_user_three;
    @BindView(R.id.tv_amount_one)
    TextView tv_amount_one;
    @BindView(R.id.tv_amount_two)
    TextView tv_amount_two;
    @BindView(R.id.tv_amount_three)
    TextView tv_amount_three;
    /**
     * Stays null when the intent has no "code" extra; both the copy action and every share link
     * read it as it is.
     */
    private String inviteCode;
    /**
     * The adapter is built on this same list, so it must be changed in place (clear, addAll) and
     * never reassigned. It holds only rank 4 onward, because the first three entries go to the
     * header views.
     */
    private List<InvistTopBean> topList = new ArrayList<>();
    private InviteTopAdapter inviteTopAdapter;
    /**
     * Read from SPUtils once, when the fragment is created; initBeforeView then replaces it with
     * the output of AppConstant.localeToLanguageCode.
     */
    private String language = SPUtils.getInstance().getString("language");
    /**
     * Share links are built as inviteUrlPrefix + inviteCode + "&language=" + language; for
     * example, code "AB12" with language "en" gives the prefix followed by "AB12&language=en".
     */
    private String inviteUrlPrefix;
    /**
     * Null until Glide finishes decoding the image at qrUrl, which can be later than qrUrl being
     * set.
     */
    private Bitmap qrBitmap;

    /**
     * Single handler for the four views the binding class wires up, dispatched by view id.
     */
    @OnClick({R.id.iv_delete, R.id.tv_copy, R.id.tv_website, R.id.tv_photo})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                getActivity().finish();
                break;
            case R.id.tv_copy:
                // Copies the raw code, with no link around it, to the system clipboard under a
                // fixed label.
                ClipboardManager clipBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("LabelCode", inviteCode);
                clipBoard.setPrimaryClip(clipData);
                showToast(R.string.coped);
                break;
            case R.id.tv_website: {
                // Link share: each target receives the built invite URL, and the SDK result
                // callbacks map complete, error and cancel to three toasts.
                CustomDialog.showLinkShareDialog(getActivity(), new CustomDialog.OnShareClickListener() {
                    @Override
                    public void onWechat() {
                        if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            // The title comes from invite_friends, while the moments variant below
                            // uses share_content for both the title and the text.
                            ShareUtils.shareWebpageToWechat(context.getResources().getString(R.string.invite_friends), inviteUrlPrefix + inviteCode + "&language=" + language, context.getResources().getString(R.string.share_content),
                                    ImageUtils.decodeResource(context, R.mipmap.ic_launcher), new PlatformActionListener() {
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

                    }

                    @Override
                    public void onFriendCircle() {
                        if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            ShareUtils.shareWebpageToMoments(context.getResources().getString(R.string.share_content), inviteUrlPrefix + inviteCode + "&language=" + language, context.getResources().getString(R.string.share_content),
                                    ImageUtils.decodeResource(context, R.mipmap.ic_launcher), new PlatformActionListener() {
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
                    public void onTelegram() {
                        if (AppConstant.isAppInstalled(getActivity(), "org.telegram.messenger")) {
                            // For this target only the link text and share_content are sent, with
                            // no image.
                            ShareUtils.shareTitledTextToTelegram(inviteUrlPrefix + inviteCode + "&language=" + language, context.getResources().getString(R.string.share_content), new PlatformActionListener() {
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
                    public void onKakao() {
                        if (AppConstant.isAppInstalled(getActivity(), "com.kakao.talk")) {
                            ShareUtils.shareTitledTextToKakao(inviteUrlPrefix + inviteCode + "&language=" + language, context.getResources().getString(R.string.share_content), new PlatformActionListener() {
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

                break;
            }
            case R.id.tv_photo: {
                // Nothing is shown here directly; the dialog opens from onPermissionGranted or
                // onPermissionAlreadyGranted when they receive this same request code, and
                // onPermissionDenied shows a hint instead.
                requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2022);
                break;
            }
        }
    }

    /**
     * Needs a successful loadQrCode; while qrUrl is null, only the no_photo toast appears. Because
     * qrUrl is set before the bitmap is ready, the dialog can open while qrBitmap is still null.
     */
    private void showShareDialog() {
        if (qrUrl != null) {
            CustomDialog.showImageShareDialog(getActivity(), new CustomDialog.OnShareClickListener() {
                @Override
                public void onWechat() {
                    if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
                        // Shares the image by its URL, not by the downloaded bitmap.
                        ShareUtils.shareImageUrlToWechat(qrUrl, new PlatformActionListener() {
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
                    // Saving needs the decoded bitmap; if Glide has not delivered it yet, the tap
                    // does nothing.
                    if (qrBitmap != null) {
                        ImageUtils.saveBitmap(context, qrBitmap);
                    }
                }

                @Override
                public void onFriendCircle() {
                    if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
                        ShareUtils.shareImageUrlToMoments(qrUrl, new PlatformActionListener() {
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
                public void onTelegram() {
                    if (AppConstant.isAppInstalled(getActivity(), "org.telegram.messenger")) {
                        // This target gets the invite link as text together with the QR image URL
                        // in one share.
                        ShareUtils.shareTitledTextAndImageUrlToTelegram(inviteUrlPrefix + inviteCode + "&language=" + language, context.getResources().getString(R.string.share_content), qrUrl,
                                new PlatformActionListener() {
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
                public void onKakao() {
                    if (AppConstant.isAppInstalled(getActivity(), "com.kakao.talk")) {
                        ShareUtils.shareTitledTextAndImageUrlToKakao(inviteUrlPrefix + inviteCode + "&language=" + language, context.getResources().getString(R.string.share_content), qrUrl,
                                new PlatformActionListener() {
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
        } else {
            showToast(R.string.no_photo);
        }

    }

    /**
     * The QR image URL returned in the response data when the code is "0"; it is null before that.
     */
    private String qrUrl;

    /**
     * On a response, a null parse result is ignored; code "0" stores the URL and starts the image
     * download, and any other code goes to openPage with the server's message.
     */
    private void loadQrCode() {
        LanveTecUtils.getInviteQrCode(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int i) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if (resultObj != null) {
                    if ("0".equals(resultObj.getCode())) {
                        qrUrl = resultObj.getData();
                        // Glide downloads and decodes asynchronously; the SimpleTarget only keeps
                        // the bitmap in qrBitmap for the save action.
                        Glide.with(context).load(qrUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                qrBitmap = resource;
                            }
                        });
                    } else {
                        openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                    }
                }
            }
        });
    }

    /**
     * Parses the response data as a JSON array of InvistTopBean; the TypeToken supplies the
     * generic list type that Gson cannot get from List.class alone.
     */
    private void loadTopList() {
        LanveTecUtils.getInviteTopList(new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int i) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int i) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    // An empty JSON array gives an empty list, and that takes the no-data branch
                    // below.
                    List<InvistTopBean> invistTopBeans = JsonProvider.gson.fromJson(resultObj.getData(),
                            new TypeToken<List<InvistTopBean>>() {
                            }.getType());
                    if (invistTopBeans != null) {
                        // With no entries, the content is hidden and the no-data label shown, and
                        // the method returns before the header or the adapter is touched.
                        if (invistTopBeans.size() == 0) {
                            scrollView.setVisibility(View.GONE);
                            tvNodata.setVisibility(View.VISIBLE);
                            return;
                        }

                        scrollView.setVisibility(View.VISIBLE);
                        tvNodata.setVisibility(View.GONE);
                        // Assigns 1-based ranks in server order: position 0 gets index 1, position
                        // 3 gets index 4, and so on.
                        for (int s = 0; s < invistTopBeans.size(); s++) {
                            InvistTopBean invistTopBean = invistTopBeans.get(s);
                            invistTopBean.setIndex(s + 1);
                        }
                        // The first three entries fill the header, the rest go to the list.
                        InvistTopBean topBean = invistTopBeans.get(0);
                        if (topBean != null) {
                            tv_user_one.setText(topBean.getUsername());
                            tv_amount_one.setText(topBean.getAccumulatedAmount());
                        }
                        // The size checks allow one or two entries; a header slot with no entry
                        // keeps whatever text it already had.
                        InvistTopBean topBeanTwo = invistTopBeans.size() > 1 ? invistTopBeans.get(1) : null;
                        if (topBeanTwo != null) {
                            tv_user_two.setText(topBeanTwo.getUsername());
                            tv_amount_two.setText(topBeanTwo.getAccumulatedAmount());
                        }
                        InvistTopBean topBeanThree = invistTopBeans.size() > 2 ? invistTopBeans.get(2) : null;
                        if (topBeanThree != null) {
                            tv_user_three.setText(topBeanThree.getUsername());
                            tv_amount_three.setText(topBeanThree.getAccumulatedAmount());
                        }

                        // For example, 5 entries put ranks 1 to 3 in the header and copy entries 4
                        // and 5 (subList(3, 5)) into topList; with exactly 3 entries the list
                        // stays empty. Rows are appended, so initData's clear is what keeps a
                        // reload from duplicating them.
                        if (invistTopBeans.size() > 3) {
                            topList.addAll(invistTopBeans.subList(3, invistTopBeans.size()));
                        }
                        // Needed because topList was changed in place; without it the RecyclerView
                        // keeps showing the old rows.
                        inviteTopAdapter.notifyDataSetChanged();

                    } else {
                        // Null data is shown the same way as an empty list.
                        scrollView.setVisibility(View.GONE);
                        tvNodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    /**
     * The base class is called first; then request code 2022, the one the photo button uses, opens
     * the image share dialog.
     */
    @Override
    protected void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == 2022) {
            showShareDialog();
        }
    }

    /**
     * Covers the case where the permission was granted earlier, so a single tap still opens the
     * dialog without a prompt.
     */
    @Override
    protected void onPermissionAlreadyGranted(int requestCode) {
        super.onPermissionAlreadyGranted(requestCode);
        if (requestCode == 2022) {
            showShareDialog();
        }
    }

    @Override
    public void initData() {
        topList.clear();
        loadTopList();
        loadQrCode();
    }

    @Override
    public void initBeforeView() {
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        Intent intent = getActivity().getIntent();
        // Without the extra, inviteCode stays null, and TextView.setText shows null as empty text.
        if (intent.hasExtra("code")) {
            inviteCode = intent.getStringExtra("code");
        }
        tv_invite_code.setText(inviteCode);

        language = AppConstant.localeToLanguageCode(language);
        inviteUrlPrefix = "https://m.invite-site.example/register?invite_code=";
        inviteTopAdapter = new InviteTopAdapter(getActivity(), topList);
        // Rows ignore taps; returning false from the long click leaves that event unconsumed.
        inviteTopAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(inviteTopAdapter);
    }


    /**
     * Only the photo button's request code shows the apply_tip hint; other codes are left to the
     * base class.
     */
    @Override
    protected void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        if (requestCode == 2022) {
            showToast(R.string.apply_tip);
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * The layout whose view ids FragmentInviteTop_ViewBinding looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_invite_top;
    }

    @Override
    public void initView() {

    }
}
