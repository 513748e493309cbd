/*
 * Checks MainActivity's update dialog. Each test publishes a version through the shared rule's
 * server, starts MainActivity and finds the dialog by its commit button. An optional version keeps
 * the cancel button, and committing leads to an ACTION_VIEW intent whose file holds the package. A
 * forced version has no cancel button.
 */
package com.lanvetec.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** MainActivity's update check against the stand-in's version list (the app is 1.0). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * As a ClassRule, one instance serves every test in the class, so each test publishes to the
     * same server.
     */
    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @After
    public void closeScreens() throws Exception {
        ExchangeRule.dropSocketListeners();
    }

    /** Starts the app and waits for its update dialog (the agreement's may show over it). */
    private Dialog updateDialog() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // A one-slot array lets the lambda store what it finds.
        Dialog[] update = new Dialog[1];
        ExchangeRule.waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                // A showing dialog that has the commit button replaces the slot, and any other
                // dialog leaves it as it is. So the last match in the shown list wins, even when
                // another dialog lies over it.
                update[0] = shown.isShowing() && shown.findViewById(R.id.versionchecklib_version_dialog_commit) != null ? shown : update[0];
            }
            return update[0] != null;
        });
        return update[0];
    }

    @Test
    public void anOptionalUpdateDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
        exchange.server.publishVersion("android_pro", "2.0", false);
        Dialog dialog = updateDialog();
        assertNotNull(dialog.findViewById(R.id.versionchecklib_version_dialog_cancel));
        dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        Intent[] install = new Intent[1];
        ExchangeRule.waitFor(() -> {
            // Pops every queued started intent and keeps the last ACTION_VIEW one. Other started
            // screens are skipped.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    install[0] = next;
                }
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file's text must equal "android_pro 2.0", which ties the download to the version
        // published above.
        assertEquals("android_pro 2.0", new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void aForcedUpdateOffersNoCancel() throws Exception {
        exchange.server.publishVersion("android_pro", "3.0", true);
        assertNull(updateDialog().findViewById(R.id.versionchecklib_version_dialog_cancel));
    }
}
