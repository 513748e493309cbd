/*
 * Shows a centered popup that places a bitmap supplied by the caller above the user's invite code
 * and a QR code. It saves a snapshot of that card to the device image store and opens a share
 * chooser for it. onCreate binds the views, sets the supplied image, then calls share(). share()
 * posts the QR and snapshot work on the view queues and, after 500 ms on a Handler, sends an
 * ACTION_SEND intent with the saved image's uri. The flow matches CurrentSharePopup, but the
 * snapshot is taken through the view's drawing cache.
 */
package com.lanvetec.pro.custom.xpopup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.db.hawk.HawkKey;
import com.lanvetec.pro.custom.utils.AppUtils1;
import com.lanvetec.pro.provider.bean.UserInfoBean;
import com.lxj.xpopup.core.CenterPopupView;
import com.orhanobut.hawk.Hawk;

public class KlineSharePopup extends CenterPopupView implements View.OnClickListener{
    private Bitmap qrBitmap;
    /**
     * Image supplied by the caller; it is shown in mainShareImage and so is captured in the
     * snapshot.
     */
    private Bitmap shareBitmap;
    private Activity activity;

    Uri shareUri;
    TextView inviteCode;
    private ImageView qrCode;
    private LinearLayout shareLayout;

    private ImageView mainShareImage;

    public KlineSharePopup(@NonNull Activity context, Bitmap shareBitmap) {
        super(context);
        this.activity = context;
        this.shareBitmap = shareBitmap;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_kline_share;
    }



    private void share(){
        // Fills the invite code from the Hawk user record when one is stored; otherwise the layout
        // text stays.
        UserInfoBean userInfoBean = Hawk.get(HawkKey.USER_INFO);
        if(userInfoBean!=null){
            inviteCode.setText(userInfoBean.getInviteCode());
        }
        //获取二维码
        qrCode.post(new Runnable() {
            @Override
            public void run() {
                //生成二维码
                String url = getResources().getString(R.string.downloadAll);
                // Posted so that the ImageView is laid out and has its size; the QR is a square of
                // the smaller side.
                qrBitmap = AppUtils1.generateQrCode(url, Math.min(qrCode.getWidth(), qrCode.getHeight()));
                qrCode.setImageBitmap(qrBitmap);
            }
        });

        //截图
        shareLayout.post(new Runnable() {
            @Override
            public void run() {
                // The card is re-measured and laid out before capture, so the snapshot uses its
                // own unconstrained size rather than its on-screen size.
                Bitmap bitmap = viewToBitmap(shareLayout);
                String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null,null);
                // On a failed insert, shareUri keeps its previous value, null for a new popup, and
                // the intent below sends that value.
                if (path != null) {
                    shareUri = Uri.parse(path);
                }
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //分享截图
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                intent.setType("image/*");
                // The result returns to the host activity with request code 2; the 500 ms delay
                // gives the two posted runnables time to set shareUri first.
                activity.startActivityForResult(Intent.createChooser(intent,activity.getString(R.string.share_to)), 2);
            }
        },500);

    }
    @Override
    protected void onCreate() {
        super.onCreate();
        inviteCode=(TextView)findViewById(R.id.tv_inviteCode);
        mainShareImage =(ImageView)findViewById(R.id.im_main_share_img);
        shareLayout =(LinearLayout)findViewById(R.id.ll_share_main);
        qrCode =(ImageView)findViewById(R.id.qr_code);

        mainShareImage.setImageBitmap(shareBitmap);

        shareLayout.setOnClickListener(this);

        share();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
    /**
     * Measures with UNSPECIFIED in both directions, so the view takes its natural content size,
     * then lays it out at the origin. The returned bitmap is the view's drawing cache, which
     * belongs to the view rather than to the caller.
     */
    public  static  Bitmap viewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0,0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
}
