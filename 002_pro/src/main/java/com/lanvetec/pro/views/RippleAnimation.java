/*
 * Circular reveal over a whole activity window. create draws the decor view into a bitmap at that
 * moment, so it must run before the new look is applied; start then lays that picture over the
 * window as its top child and grows a transparent circle from the clicked view's center until the
 * screen is uncovered. The end listener removes the overlay and recycles the bitmap, so one
 * instance serves one run.
 */
package com.lanvetec.pro.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reveal effect for switching the skin: the window as it looked before the switch covers the
 * screen, and a circle growing from the clicked view uncovers the new look.
 */
public class RippleAnimation extends View {

    private final ViewGroup rootView;
    private final Bitmap snapshot;
    private final float centerX;
    private final float centerY;
    private final float maxRadius;
    /**
     * Reused each frame to avoid a new Path per draw.
     */
    private final Path hole = new Path();
    private float radius;
    private long duration = 500L;

    private RippleAnimation(Context context, ViewGroup rootView, Bitmap snapshot, float centerX, float centerY) {
        super(context);
        this.rootView = rootView;
        this.snapshot = snapshot;
        this.centerX = centerX;
        this.centerY = centerY;
        // Distance to the farthest corner: on a 1080 x 1920 root with center (200, 300), w is 880,
        // h is 1620 and maxRadius about 1843.6, so the circle at full size covers every corner.
        float w = Math.max(centerX, rootView.getWidth() - centerX);
        float h = Math.max(centerY, rootView.getHeight() - centerY);
        this.maxRadius = (float) Math.hypot(w, h);
    }

    public static RippleAnimation create(View clickedView) {
        Activity activity = findActivity(clickedView.getContext());
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero size, so a root not yet laid out still gets a 1 x 1
        // bitmap.
        Bitmap snapshot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(snapshot));
        int[] location = new int[2];
        // Window coordinates match those of the decor view, in which the overlay draws.
        clickedView.getLocationInWindow(location);
        return new RippleAnimation(activity, root, snapshot,
                location[0] + clickedView.getWidth() / 2f, location[1] + clickedView.getHeight() / 2f);
    }

    private static Activity findActivity(Context context) {
        // Unwraps wrapper contexts, such as a themed one, until an Activity is reached.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public RippleAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void start() {
        // Added last, so it draws above all other content of the decor view.
        rootView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, maxRadius).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rootView.removeView(RippleAnimation.this);
                // Recycled only after removal, so no later draw of this view uses the freed
                // bitmap.
                snapshot.recycle();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        hole.reset();
        hole.addCircle(centerX, centerY, radius, Path.Direction.CW);
        canvas.save();
        // The snapshot is drawn everywhere but inside the circle, where the live window below
        // shows through.
        canvas.clipOutPath(hole);
        canvas.drawBitmap(snapshot, 0, 0, null);
        canvas.restore();
    }
}
