/*
 * Shows a user's invitation page: it puts the invite code from the starting intent on screen,
 * picks a banner image by locale, and during view setup starts four independent requests that fill
 * in the invited-person count, the return amount, the top three inviters and a QR code image URL.
 * Click handlers copy the code, open the rules page, launch the history or ranking screens, or
 * open share dialogs that send a registration link built from inviteUrlPrefix, the code and the
 * converted language code. The image share path first asks for write-storage permission, and the
 * permission callbacks then open a dialog that needs qrUrl from the QR request. That dialog's save
 * option also needs qrBitmap, which Glide fills in later. The fields are mutable state written by
 * setup and by network callbacks and read by click handlers, so tapping the image share before the
 * QR response arrives shows a no_photo toast instead of the dialog.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.MyWebViewActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class Fragment_invite extends LazyLoadFragment {
    @BindView(R.id.iv_invite)
    ImageView iv_invite;
    @BindView(R.id.tv_person)
    TextView tv_person;
    @BindView(R.id.tv_return)
    TextView tv_return;
    @BindView(R.id.tv_user_one)
    TextView tv_user_one;
    @BindView(R.id.tv_amount_one)
    TextView tv_amount_one;
    @BindView(R.id.tv_user_two)
    TextView tv_user_two;
    @BindView(R.id.tv_amount_two)
    TextView tv_amount_two;
    @BindView(R.id.tv_user_three)
    TextView tv_user_three;
    @BindView(R.id.tv_amount_three)
    TextView tv_amount_three;
    @BindView(R.id.tv_invite_code)
    TextView tv_invite_code;
    @BindView(R.id.tv_copy)
    TextView tv_copy;
    /**
     * Invite code taken from the hosting activity's intent extra "code". It stays null when the
     * extra is missing, and it is reused for the clipboard, every share link and the bundles
     * passed to the record and top screens.
     */
    private String inviteCode;
    /**
     * Read once when the fragment is constructed and holds a locale string such as "zh_CN".
     * initBeforeView then replaces it with the result of AppConstant.localeToLanguageCode, so
     * every click handler and share link sees the converted form, not the raw locale.
     */
    private String language = SPUtils.getInstance().getString("language");
    /**
     * Registration link prefix set in initBeforeView. Share links append the code, then
     * "&language=" and the converted language, so a code ABC gives the prefix followed by
     * "ABC&language=" and the language value.
     */
    private String inviteUrlPrefix;
    /**
     * Image URL taken from the data field of a successful QR response. It stays null until a
     * response with code "0" arrives, and showShareDialog uses that null to show a toast instead
     * of the dialog.
     */
    private String qrUrl;
    /**
     * Decoded QR image set by the Glide callback in loadQrCode. Only the image share dialog's save
     * option reads it, and saving is skipped while it is still null, for example if the download
     * has not finished or has failed.
     */
    private Bitmap qrBitmap;

    /**
     * Left empty, so all network loading is started from initView.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void initView() {
        // The four requests are started back to back with no ordering between them. Each callback
        // writes only its own views or field, so responses may arrive in any order without
        // interfering.
        loadPersonCount();
        loadReturnAmount();
        loadTopUsers();
        loadQrCode();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invite;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void initBeforeView() {
        // Attaches the workaround helper to the activity's root content view before anything else
        // on the page is set up.
        AndroidBug54971Workaround.attach(getActivity().findViewById(android.R.id.content));
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("code")) {
            inviteCode = intent.getStringExtra("code");
        }
        // Uses the bound TextView, so the ButterKnife bindings must already be in place when this
        // runs. A missing extra passes null, which leaves the text empty.
        tv_invite_code.setText(inviteCode);
        // Three locales share the invite_en banner, while zh_CN and zh_TW each get their own
        // image. Any other value leaves whatever image the layout declares.
        if (language.equals("en_US")) {
            iv_invite.setImageResource(R.mipmap.invite_en);
        } else if (language.equals("ko_KR")) {
            iv_invite.setImageResource(R.mipmap.invite_en);
        } else if (language.equals("vi_VN")) {
            iv_invite.setImageResource(R.mipmap.invite_en);
        } else if (language.equals("zh_CN")) {
            iv_invite.setImageResource(R.mipmap.invite_cn);
        } else if (language.equals("zh_TW")) {
            iv_invite.setImageResource(R.mipmap.invite_tw);
        }
        // The banner checks above compare against raw locale names, so they must run before this
        // conversion overwrites the field.
        language = AppConstant.localeToLanguageCode(language);
        inviteUrlPrefix = "https://m.tradeapp.example/register?invite_code=";
    }

    @Override
    public void initData() {

    }

    /**
     * One handler serves all seven clickable views through a switch on the clicked view's id. Ids
     * not listed in the annotation never reach it.
     */
    @OnClick({R.id.tv_copy, R.id.ll_delete, R.id.ll_rule, R.id.tv_website, R.id.tv_photo, R.id.tv_record, R.id.tv_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_delete:
                // Finishes the whole hosting activity rather than just removing this fragment.
                getActivity().finish();
                break;
            case R.id.ll_rule:
                // Builds the rules article path from localeToWebLanguage applied to language,
                // which already holds the converted code from initBeforeView. The page is then
                // opened in MyWebViewActivity with the path and the localized title passed in a
                // bundle.
                String path = "https://support.tradeapp.example/hc/" + AppConstant.localeToWebLanguage(language) + "/articles/360033931993";
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                bundle.putString("title", getResources().getString(R.string.active_rule));
                openActivity(MyWebViewActivity.class, bundle);
                break;
            case R.id.tv_copy:
                // Puts the invite code on the system clipboard as plain text under a fixed label,
                // then confirms with a toast. A null code is copied as is.
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                String label = "LabelCode";
                ClipData clipData = ClipData.newPlainText(label, inviteCode);
                clipboardManager.setPrimaryClip(clipData);
                showToast(R.string.coped);
                break;
            case R.id.tv_website:
                // Each platform button first checks that the target app package is installed and
                // otherwise shows the share_tip toast. Outcomes come back through
                // PlatformActionListener as success, failure or cancel toasts.
                CustomDialog.showLinkShareDialog(getActivity(), new CustomDialog.OnShareClickListener() {
                    @Override
                    public void onWechat() {
                        if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            // Shares a webpage with share_content as both title and description,
                            // the built invite link and the launcher icon decoded from resources
                            // as the thumbnail.
                            ShareUtils.shareWebpageToMoments(context.getResources().getString(R.string.share_content), inviteUrlPrefix + inviteCode + "&language=" + language, context.getResources().getString(R.string.share_content), ImageUtils.decodeResource(context, R.mipmap.ic_launcher), new PlatformActionListener() {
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
                            // The Kakao and Telegram link shares send only the link and the
                            // share_content text, with no image.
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

                    @Override
                    public void onTelegram() {
                        if (AppConstant.isAppInstalled(getActivity(), "org.telegram.messenger")) {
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
                    public void onFriendCircle() {
                        if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            // Same webpage share as onWechat, except that the title is
                            // invite_friends and a different ShareUtils method is used.
                            ShareUtils.shareWebpageToWechat(context.getResources().getString(R.string.invite_friends), inviteUrlPrefix + inviteCode + "&language=" + language, context.getResources().getString(R.string.share_content), ImageUtils.decodeResource(context, R.mipmap.ic_launcher), new PlatformActionListener() {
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

                    // The link dialog's save option has nothing to save, so it does nothing.
                    @Override
                    public void onSave() {
                    }
                });
                break;
            case R.id.tv_photo:
                // The result of this request arrives in one of the three permission callbacks
                // below with the same request code. Only a grant leads to the image share dialog.
                String[] permissionWrite = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestAppPermissions(permissionWrite, 2020);
                break;
            case R.id.tv_record:
                Bundle bundleRecord = new Bundle();
                // Passes the invite code under the key "code", while
                // My_Login_Config.INVITE_HISTORY tells Activity_Person_View which page to show.
                bundleRecord.putString("code", inviteCode);
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.INVITE_HISTORY, bundleRecord);
                break;
            case R.id.tv_top:
                Bundle bundleTop = new Bundle();
                bundleTop.putString("code", inviteCode);
                // Same launch as the record button, but INVITE_TOP selects the ranking page.
                My_Login_Config.launchActivity(getActivity(), Activity_Person_View.class, My_Login_Config.INVITE_TOP, bundleTop);
                break;
        }
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // A fresh grant and an existing grant both open the same dialog, so the flow does not
        // depend on whether the system prompt appeared. Other request codes only reach the base
        // class.
        if (requestCode == 2020) {
            showShareDialog();
        }
    }

    @Override
    protected void onPermissionAlreadyGranted(int requestCode) {
        super.onPermissionAlreadyGranted(requestCode);
        if (requestCode == 2020) {
            showShareDialog();
        }
    }

    @Override
    protected void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        if (requestCode == 2020) {
            // Denial of the storage request only shows a hint toast, and no dialog opens.
            showToast(R.string.apply_tip);
        }
    }

    //展示分享界面
    private void showShareDialog() {

        // qrUrl is set only by a successful QR response. Until then, or after a failed request,
        // the user sees the no_photo toast.
        if (qrUrl != null) {
            CustomDialog.showShareDialog(getActivity(), new CustomDialog.OnShareClickListener() {
                @Override
                public void onWechat() {
                    if (AppConstant.isAppInstalled(getActivity(), "com.tencent.mm")) {
                        // The WeChat-type buttons share only the QR image URL, while the Kakao and
                        // Telegram buttons below send the invite link text together with that
                        // image URL.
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
                public void onKakao() {
                    if (AppConstant.isAppInstalled(getActivity(), "com.kakao.talk")) {
                        ShareUtils.shareTitledTextAndImageUrlToKakao(inviteUrlPrefix + inviteCode + "&language=" + language, context.getResources().getString(R.string.share_content), qrUrl, new PlatformActionListener() {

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
                        ShareUtils.shareTitledTextAndImageUrlToTelegram(inviteUrlPrefix + inviteCode + "&language=" + language, context.getResources().getString(R.string.share_content), qrUrl, new PlatformActionListener() {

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
                public void onSave() {
                    // The bitmap may still be null while Glide is downloading, and in that case
                    // the tap is silently ignored.
                    if (qrBitmap != null) {
                        ImageUtils.saveBitmap(context, qrBitmap);
                    }
                }
            });

        } else {
            showToast(R.string.no_photo);
        }

    }

    //获取邀请人数
    private void loadPersonCount() {
        // Reports transport failures as a connect_error toast. On a response, only code "0"
        // updates the count, and other codes leave the view unchanged without a message.
        LanveTecUtils.getInvitePersonCount(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    String jsonData = resultObj.getData();
                    //解析一个字段
                    String count = JsonProvider.getJsonString(jsonData, "count");
                    tv_person.setText(count);
                }
            }
        });
    }

    //获取折返币金额
    private void loadReturnAmount() {

        // Same pattern as loadPersonCount, but the count field from this endpoint goes into
        // tv_return.
        LanveTecUtils.getInviteReturnCount(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    String jsonData = resultObj.getData();
                    //解析一个字段
                    String count = JsonProvider.getJsonString(jsonData, "count");
                    tv_return.setText(count);
                }
            }
        });
    }

    private void loadTopUsers() {
        // Unlike the count requests, a non-"0" code here is passed to openPage along with the
        // server message.
        LanveTecUtils.getInviteTopList(new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                ResultObj resultObj = JsonProvider.parseResult(response);
                if ("0".equals(resultObj.getCode())) {
                    // Parses the data string as a JSON array of InvistTopBean using a TypeToken,
                    // so the generic list type survives erasure.
                    List<InvistTopBean> list = JsonProvider.gson.fromJson(resultObj.getData(), new TypeToken<List<InvistTopBean>>() {
                    }.getType());
                    if (list != null) {
                        // Each of the three slots is filled only if the list is long enough. For
                        // example, a list of two entries fills the first and second rows and
                        // leaves the third row with its layout text.
                        InvistTopBean first = list.size() > 0 ? list.get(0) : null;
                        if (first != null) {
                            tv_user_one.setText(first.getUsername());
                            tv_amount_one.setText(first.getAccumulatedAmount());
                        }
                        InvistTopBean second = list.size() > 1 ? list.get(1) : null;
                        if (second != null) {
                            tv_user_two.setText(second.getUsername());
                            tv_amount_two.setText(second.getAccumulatedAmount());
                        }
                        InvistTopBean third = list.size() > 2 ? list.get(2) : null;
                        if (third != null) {
                            tv_user_three.setText(third.getUsername());
                            tv_amount_three.setText(third.getAccumulatedAmount());
                        }
                    }
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }

            }
        });
    }

    private void loadQrCode() {
        LanveTecUtils.getInviteQrCode(new LanveTecStringCallBack(getActivity(), false) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // Only this callback checks the parsed result for null before reading its code.
                ResultObj resultObj = JsonProvider.parseResult(response);
                if (resultObj != null) {
                    if ("0".equals(resultObj.getCode())) {
                        qrUrl = resultObj.getData();

                        // Downloads the image at qrUrl as a Bitmap asynchronously. qrUrl is
                        // already set before the download finishes, so the share dialog can open
                        // while qrBitmap is still null.
                        Glide.with(context).load(qrUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                qrBitmap = bitmap;
                            }
                        });

                    } else {
                        // Failure codes are handed to openPage, which leaves qrUrl null so the
                        // image share keeps showing the no_photo toast.
                        openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                    }
                }
            }
        });
    }
}
