// Stand-in for cameracardcrop (me.zhouzhuo810.cameracardcrop.CropActivity): this host has no
// camera, so the card picture is chosen from the gallery instead; it is cut to the ratio_width :
// ratio_height frame and saved as JPEG at IMAGE_PATH, which comes back in the result.
package me.zhouzhuo810.cameracardcrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    private int ratioWidth;
    private int ratioHeight;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ratioWidth = Math.max(1, intent.getIntExtra("ratio_width", 855));
        ratioHeight = Math.max(1, intent.getIntExtra("ratio_height", 541));
        imagePath = intent.getStringExtra("IMAGE_PATH");
        final float percent = intent.getFloatExtra("percent_large", 0.8f);
        final int maskColor = intent.getIntExtra("mask_color", 0x2F000000);
        final int cornerColor = intent.getIntExtra("rect_corner_color", 0xFF00FF00);
        int textColor = intent.getIntExtra("text_color", 0xFFFFFFFF);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        View frame = new View(this) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                float width = getWidth() * percent;
                float height = width * ratioHeight / ratioWidth;
                float left = (getWidth() - width) / 2;
                float top = (getHeight() - height) / 2;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(maskColor);
                canvas.drawRect(0, 0, getWidth(), top, paint);
                canvas.drawRect(0, top + height, getWidth(), getHeight(), paint);
                canvas.drawRect(0, top, left, top + height, paint);
                canvas.drawRect(left + width, top, getWidth(), top + height, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                paint.setColor(cornerColor);
                canvas.drawRect(left, top, left + width, top + height, paint);
            }
        };
        root.addView(frame);
        TextView hint = new TextView(this);
        hint.setText(intent.getStringExtra("hint_text"));
        hint.setTextColor(textColor);
        hint.setGravity(Gravity.CENTER);
        root.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button choose = new Button(this);
        choose.setText("Choose picture");
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(choose, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            if (picture == null) {
                throw new IOException("not a picture");
            }
            save(cropToRatio(picture));
            setResult(RESULT_OK, new Intent().putExtra("IMAGE_PATH", imagePath));
            finish();
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** The largest centred part of the picture with the frame's proportions. */
    private Bitmap cropToRatio(Bitmap picture) {
        int width = picture.getWidth();
        int height = width * ratioHeight / ratioWidth;
        if (height > picture.getHeight()) {
            height = picture.getHeight();
            width = height * ratioWidth / ratioHeight;
        }
        return Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2,
                Math.max(1, width), Math.max(1, height));
    }

    private void save(Bitmap bitmap) throws IOException {
        File file = new File(imagePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
