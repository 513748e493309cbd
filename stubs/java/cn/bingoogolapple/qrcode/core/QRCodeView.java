// Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode.core.QRCodeView): the scanner view
// without a camera (a device this host lacks): it draws the scan frame, keeps the camera and torch
// switches, and reports codes decoded from pictures (ZXingView.decodeQRCode) to the Delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate delegate;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean previewing;
    private boolean showRect;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFF000000);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Only sets a flag: no camera opens, so no frames are scanned and onScanQRCodeOpenCameraError
     * is never sent.
     */
    public void startCamera() {
        previewing = true;
    }

    public void stopCamera() {
        previewing = false;
        showRect = false;
        flashlightOn = false;
        invalidate();
    }

    public void startSpotAndShowRect() {
        if (!previewing) {
            startCamera();
        }
        showRect = true;
        invalidate();
    }

    public void openFlashlight() {
        // No torch lights, unlike the library; the flag, kept only while previewing, just turns
        // the drawn frame white.
        flashlightOn = previewing;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showRect) {
            return;
        }
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        Rect frame = new Rect((getWidth() - side) / 2, (getHeight() - side) / 2,
                (getWidth() + side) / 2, (getHeight() + side) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        paint.setColor(flashlightOn ? 0xFFFFFFFF : 0xFF00FF00);
        canvas.drawRect(frame, paint);
    }
}
