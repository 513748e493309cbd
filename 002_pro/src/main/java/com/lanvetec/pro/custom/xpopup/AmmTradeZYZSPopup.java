package com.lanvetec.pro.custom.xpopup;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lanvetec.pro.BaseActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.utils.BlurBitmap;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Center popup whose background is a blurred capture of the window of
 * BaseActivity.getCurrentActivity(), not of the context passed in.
 */
public class AmmTradeZYZSPopup extends CenterPopupView implements View.OnClickListener {


    ImageView bgImage;
    Bitmap blurredBitmap;


    Context context;

    private OnAmmTradeZYZSListener listener;

    public interface OnAmmTradeZYZSListener {

    }

    public AmmTradeZYZSPopup(@NonNull Context context, OnAmmTradeZYZSListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        loadBlurBackground();


    }

    private void loadBlurBackground(){

        bgImage = (ImageView)findViewById(R.id.im_bg);


        View decorView = BaseActivity.getCurrentActivity().getWindow().getDecorView();

        // Capture the current window content as a bitmap
        decorView.setDrawingCacheEnabled(true);
        // Destroying the cache before building it forces a fresh capture of the current content
        // rather than reuse of an earlier cached one.
        decorView.destroyDrawingCache();
        decorView.buildDrawingCache();
        Bitmap b1 = decorView.getDrawingCache();



        // Blur the captured screen and use it as the popup background
        blurredBitmap = BlurBitmap.blur(BaseActivity.getCurrentActivity(), b1);
        bgImage.setImageBitmap(blurredBitmap);


    }






    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_amm_trade_zyzs;

    }
}
