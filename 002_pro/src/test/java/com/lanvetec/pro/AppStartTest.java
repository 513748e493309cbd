/*
 * Robolectric tests of the launcher screen, run against one exchange server that the class rule
 * starts for the whole class. The first test grants storage, lets AppStart run for 2.5 s of app
 * time, follows the activity it started into MainActivity and waits for the notice marquee to get
 * views. The second test answers the permission request with denials and checks the dialog that
 * asks again.
 */
package com.lanvetec.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ViewFlipper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @Test
    public void launcherLeadsToMainActivityWithTheExchangesNotices() throws Exception {
        // Both storage permissions are granted up front; the second test covers the screen when
        // they are refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        // Advances the main looper 2.5 s of app time, so work AppStart posted within that time
        // runs before its next activity is read.
        ExchangeRule.idleFor(2500);

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records started activities but does not create them, so MainActivity is
        // built by hand from the recorded intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewFlipper marquee = main.findViewById(R.id.marqueeView);
        // The notices arrive from the server asynchronously. waitFor gives up after 20 s without
        // failing, so the assertion that follows is what reports a timeout.
        ExchangeRule.waitFor(() -> marquee.getChildCount() > 0);
        assertTrue(marquee.getChildCount() > 0);
    }

    @Test
    public void refusedStorageIsAskedForAgain() throws Exception {
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // The denial is fed straight into the screen's permission callback, using the request code
        // of the request it actually made.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission is needed. Please allow it.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
