/*
 * Shows the Google authenticator secret used for binding, and lets the user copy it or move on to
 * the next page. initView requests the secret. On a "0" result the secret text goes into tvCode,
 * and the qrcode string goes to showQrCode, which encodes it off the main thread and sets the
 * bitmap on qrCode. The copy button reads back whatever tvCode holds at that moment. The next
 * button opens the GOOV3 page and closes the current activity.
 */
package com.lanvetec.pro.personinfo.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.My_Login_Config;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.GooSecretBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;

import java.util.concurrent.Callable;

/**
 * 绑定谷歌认证，获取谷歌认证secret和二维码
 */

public class Fragment_GooV2 extends LazyLoadFragment {
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.qr_code)
    ImageView qrCode;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Encodes on an io thread and delivers the bitmap on the main thread, since qrCode may only be
     * touched there. The image is 280 pixels, black modules on white. An encoding error reaches
     * onError and is dropped, so the image stays empty.
     */
    private void showQrCode(final String codeString) {
        Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return QRCodeEncoder.syncEncodeQRCode(codeString, 280, Color.BLACK,
                        Color.WHITE, null);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        qrCode.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void initBeforeView() {
    }

    @Override
    public void initView() {
        // Runs once the view is built, so tvCode and qrCode are already bound when the response
        // arrives. A network failure only shows the connect_error toast, and both views keep their
        // layout contents.
        LanveTecUtils.getGooSecret(new LanveTecStringCallBack(getActivity(), true) {
            @Override
            public void handleError(Call call, Exception e, int id) {
                showToast(context.getResources().getString(R.string.connect_error));
            }

            @Override
            public void onResponse(String responseJson, int id) {
                ResultObj resultObj = JsonProvider.parseResult(responseJson);
                // Only code "0" carries a GooSecretBean in its data. Any other code goes to
                // openPage, together with its message and the error title.
                if ("0".equals(resultObj.getCode())) {
                    GooSecretBean gooSecretBean = JsonProvider.fromJson(resultObj.getData(), GooSecretBean.class);
                    tvCode.setText(gooSecretBean.getSecret());
                    showQrCode(gooSecretBean.getQrcode());
                } else {
                    openPage(resultObj.getCode(), resultObj.getMsg(), R.string.error);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goo_v2;
    }

    @OnClick({R.id.tv_copy, R.id.tv_next, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_copy:
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text as tvCode shows it, so before the secret has loaded this is the
                // layout's initial text.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", tvCode.getText().toString()));
                showToast(R.string.coped);
                break;
            case R.id.tv_next:
                Bundle bundle = new Bundle();
                // The bundle is empty, so the GOOV3 key alone picks the next page. The activity is
                // finished after the launch, so pressing back does not return here.
                My_Login_Config.launchActivity(getActivity(), Activity_Login_View.class, My_Login_Config.GOOV3, bundle);
                getActivity().finish();
                break;
            case R.id.iv_delete:
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
