/*
 * Drives the app through its first screens and saves each one as a PNG. It builds the launcher
 * activity, then builds MainActivity from the intent that activity starts and waits until the
 * marquee has children. It then clicks three bottom-bar tabs in turn. After each click it captures
 * either MainActivity itself or the activity the click started, built from that intent. Started
 * intents come from Robolectric's shadow queue, so the queue is drained before each click; each
 * capture then pairs with its own click. show() draws the window's decor view into a bitmap and
 * writes it under screens.
 */
package com.lanvetec.pro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ViewFlipper;

import com.lanvetec.pro.common.CApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): runs the app from its launcher against the stand-in exchange that the start
 * command runs as a process, prints each screen it reaches and saves a PNG of it in target/screens.
 * Left out of the test suite; the start command names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h840dp", application = CApplication.class)
public class StartRun {

    private final File screens = new File("target/screens");

    @Test
    public void run() throws Exception {
        // The folder must exist before show() opens files in it. The result of mkdirs is ignored,
        // so an existing folder is fine.
        screens.mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        ExchangeRule.idleFor(1000);
        show(start, "1-splash");
        ExchangeRule.idleFor(1500);

        // The splash's next intent is read only after the idling above, so AppStart must have
        // started it by then. That intent, extras included, builds MainActivity.
        Intent next = shadowOf(start).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        ViewFlipper marquee = main.findViewById(R.id.marqueeView);
        ExchangeRule.waitFor(() -> marquee.getChildCount() > 0);
        ExchangeRule.idleFor(3000);
        show(main, "2-home");
        // the bottom bar's tabs, found by their icons: the pages reuse the tabs' ids
        int[] tabs = {R.id.iv_market, R.id.iv_my, R.id.iv_trade};
        String[] names = {"3-market", "4-options", "5-trade-asks-for-login"};
        for (int i = 0; i < tabs.length; i++) {
            // Drains intents left in the queue, so the one read after the click is the one that
            // click started.
            while (shadowOf(main).getNextStartedActivity() != null) {
                continue;
            }
            ((View) main.findViewById(tabs[i]).getParent()).performClick();
            ExchangeRule.idleFor(3000);
            Intent opened = shadowOf(main).getNextStartedActivity();
            if (opened == null) {
                show(main, names[i]);
            } else {
                show(Robolectric.buildActivity(resolve(opened), opened).setup().visible().get(), names[i]);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
        // Works only for explicit intents, whose component names the class to load. The cast is
        // unchecked.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero size, so a decor view that was never laid out (0x0) gives a
        // 1x1 image instead of failing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(screens, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + name + ": " + activity.getClass().getSimpleName() + " -> " + png.getAbsolutePath());
    }
}
