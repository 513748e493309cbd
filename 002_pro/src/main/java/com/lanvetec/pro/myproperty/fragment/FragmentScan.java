/*
 * Runs a camera QR scanner screen. Once the views are ready, it points the ZXingView delegate back
 * at this fragment, opens the camera and starts detection. A decoded result is posted on the event
 * bus, and then the host activity closes. The buttons close the screen, toggle the flashlight or
 * open a gallery picker. A picked image is resolved to a file path through MediaStore and passed
 * to the same decoder, so it also ends in onScanQRCodeSuccess. The camera stops in onStop and the
 * view is released in onDestroy.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;

public class FragmentScan extends LazyLoadFragment implements QRCodeView.Delegate {

    //当前态的图片的临时路径
    private String imagePath;
    //标识：确定当前闪光灯状态
    private boolean lightOn = false;
    @BindView(R.id.zxingview)
    ZXingView mZXingView;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.iv_lighting)
    ImageView ivLighting;
    @BindView(R.id.iv_gallery)
    ImageView ivGallery;
    @BindView(R.id.tv_gally)
    TextView tvGally;
    @BindView(R.id.ll_gally)
    LinearLayout llGally;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.ll_myscan)
    LinearLayout llMyscan;
    @BindView(R.id.ll_bottom)
    RelativeLayout llBottom;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_scan;
    }

    @Override
    public void initBeforeView() {
        // The delegate is set before detection starts so that decoded results and camera errors
        // reach this fragment.
        mZXingView.setDelegate(this);
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initView() {


    }

    @Override
    public void initData() {
    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate2();
        // The decoded text leaves this screen only through this event, with code 123456; nothing
        // is returned as an activity result.
        EventBusUtil.post(new Event(123456, result));
        getActivity().finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(getActivity(), "打开相机出错", Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.rl_back, R.id.iv_lighting, R.id.ll_gally})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.iv_lighting:
                if (!lightOn) {
                    lightOn = true;
                    mZXingView.openFlashlight();
                } else {
                    lightOn = false;
                    mZXingView.closeFlashlight();
                }
                break;
            case R.id.ll_gally:

                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 103 is the value onActivityResult checks to recognise the gallery
                // result.
                startActivityForResult(Intent.createChooser(intent, "从相册选择"), 103);

                break;


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Detection restarts on every return from another activity, whatever the result, so
        // scanning resumes after the picker closes.
        mZXingView.startSpotAndShowRect();

        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            try {
                Cursor cursor = getActivity().getContentResolver().query(data.getData(), null, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        // The MediaStore DATA column holds the image file path, which decodeQRCode
                        // takes instead of a content URI.
                        imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                } finally {
                    cursor.close();
                }
                // Decoding runs on the picked file and reports back through onScanQRCodeSuccess
                // like a live scan; any exception from the query or the decode is only logged.
                mZXingView.decodeQRCode(imagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 启动触动效果
     */
    private void vibrate2() {
        // 获取系统振动服务
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }
}
