/*
 * Shows a centered popup that fills a share card from a CurrentShareBean and adds the user's
 * invite code and a QR code. It then saves a snapshot of the card to the device image store and
 * opens a system share chooser for that image. onCreate binds the views, copies the bean's getters
 * into them and colors two of them, then calls share(). share() queues the QR and snapshot work on
 * the view queues and, 500 ms later on a Handler, sends an ACTION_SEND intent carrying shareUri.
 * The snapshot step and the intent share state only through the shareUri field.
 */
package com.lanvetec.pro.custom.xpopup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.BinTextView;
import com.lanvetec.pro.custom.db.hawk.HawkKey;
import com.lanvetec.pro.custom.utils.AppUtils1;
import com.lanvetec.pro.fragment.amm.bean.CurrentShareBean;
import com.lanvetec.pro.provider.bean.UserInfoBean;
import com.lxj.xpopup.core.CenterPopupView;
import com.orhanobut.hawk.Hawk;

import java.math.BigDecimal;

public class CurrentSharePopup extends CenterPopupView implements View.OnClickListener{
    private Bitmap qrBitmap;
    private Activity activity;
    BinTextView openPrice;
    BinTextView newPrice;

    Uri shareUri;
    TextView inviteCode;
    private ImageView qrCode;
    private LinearLayout shareLayout;

    TextView symbol;
    TextView posiSide;
    TextView leverage;
    BinTextView shouyiRate;

    /**
     * Supplied at construction and read only in onCreate, where its getters fill the six text
     * views and pick two colors.
     */
    CurrentShareBean shareBean;
    public CurrentSharePopup(@NonNull Activity context, CurrentShareBean shareBean) {
        super(context);
        this.activity = context;
        this.shareBean = shareBean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_current_share;
    }



    /**
     * Runs after onCreate has filled the texts. The QR runnable is posted before the snapshot
     * runnable, so the QR image is already set when the card is drawn. The chooser reads shareUri
     * when its 500 ms delay ends, so it relies on both posted runnables having run by then.
     */
    private void share(){
        // The invite code comes from the user record stored in Hawk under USER_INFO; when none is
        // stored, the field keeps its layout text.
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
                // Posting waits for layout, so the ImageView has real dimensions; the code is a
                // square of the smaller side, for example 240 x 200 gives 200.
                qrBitmap = AppUtils1.generateQrCode(url, Math.min(qrCode.getWidth(), qrCode.getHeight()));
                qrCode.setImageBitmap(qrBitmap);
            }
        });

        //截图
        shareLayout.post(new Runnable() {
            @Override
            public void run() {
                // Draws the whole card, including the texts and the QR set above, into a bitmap
                // and inserts it into MediaStore with no title or description.
                Bitmap bitmap = viewToBitmap(shareLayout);
                String insertedUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null,null);
                // insertImage returns null when the insert fails; shareUri is then null, and the
                // intent below carries a null stream.
                shareUri = insertedUri == null ? null : Uri.parse(insertedUri);
            }
        });

        // The Handler is created on the thread running onCreate, so the chooser starts on that
        // thread 500 ms after share() is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //分享截图
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                intent.setType("image/*");
                // The chooser result returns to the host activity's onActivityResult with request
                // code 44.
                activity.startActivityForResult(Intent.createChooser(intent,activity.getString(R.string.share_to)), 44);
            }
        },500);

    }
    @Override
    protected void onCreate() {
        super.onCreate();
        inviteCode=(TextView)findViewById(R.id.tv_inviteCode);
        shareLayout =(LinearLayout)findViewById(R.id.ll_share_main);
        qrCode =(ImageView)findViewById(R.id.qr_code);


        symbol = (TextView)findViewById(R.id.tv_symbol);
        posiSide = (TextView)findViewById(R.id.tv_posiSide);
        leverage = (TextView)findViewById(R.id.tv_leverage);
        shouyiRate = (BinTextView)findViewById(R.id.tv_shouyi_rate);
        newPrice = findViewById(R.id.tv_new_price);
        openPrice = findViewById(R.id.tv_openPrice);


        symbol.setText(shareBean.getCoinName());
        posiSide.setText(shareBean.getShareName());
        leverage.setText(shareBean.getPrice());
        shouyiRate.setText(shareBean.getRemark());
        newPrice.setText(shareBean.getSymbol());
        openPrice.setText(shareBean.getTime());


        // getFee must be a decimal string, because new BigDecimal throws NumberFormatException on
        // other text. A negative fee such as "-1.5" makes compareTo return -1 and colors the rate
        // c_E75455; zero or a positive fee uses c_49DE8A.
        BigDecimal fe = new BigDecimal(shareBean.getFee());
        if(fe.compareTo(BigDecimal.ZERO)==-1){
            shouyiRate.setTextColor(ContextCompat.getColor(activity,R.color.c_E75455));
        }else {
            shouyiRate.setTextColor(ContextCompat.getColor(activity,R.color.c_49DE8A));
        }
        // A share count of exactly 1 colors the side label c_49DE8A; any other count, including 0,
        // uses c_E75455.
        if(shareBean.getShareCount()==1){
            posiSide.setTextColor(ContextCompat.getColor(activity,R.color.c_49DE8A));
        }else {
            posiSide.setTextColor(ContextCompat.getColor(activity,R.color.c_E75455));
        }



        // Called last so that the snapshot taken in share() contains the texts and colors set
        // above.
        share();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
    /**
     * Sizes the bitmap from the view's layout params, so both must be fixed pixel sizes:
     * MATCH_PARENT and WRAP_CONTENT are negative, and Bitmap.createBitmap rejects them. The view
     * is laid out at that size at the origin and drawn into a new ARGB_8888 bitmap that the caller
     * owns.
     */
    public  static  Bitmap viewToBitmap(View view) {
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        view.layout(0,0, view.getLayoutParams().width, view.getLayoutParams().height);
        view.draw(canvas);
        return screenshot;
    }
}
