/*
 * Walks identity verification end to end: log in, enter name, number and country, attach three
 * photos through the crop library's screen, submit, and read the pending state back from the
 * person centre. Robolectric does not start activities or deliver their results, so each hop is
 * done by hand. The started Intent is taken from the shadow, the target activity is built from it,
 * and its result is handed back with receiveResult.
 */
package com.lanvetec.pro.personinfo;

import static com.lanvetec.pro.personinfo.AccountScreens.click;
import static com.lanvetec.pro.personinfo.AccountScreens.logIn;
import static com.lanvetec.pro.personinfo.AccountScreens.next;
import static com.lanvetec.pro.personinfo.AccountScreens.open;
import static com.lanvetec.pro.personinfo.AccountScreens.settle;
import static com.lanvetec.pro.personinfo.AccountScreens.toast;
import static com.lanvetec.pro.personinfo.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.R;
import com.lanvetec.pro.countrypick.PickActivity;

import me.zhouzhuo810.cameracardcrop.CropActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * NATIVE graphics makes Bitmap and its compress call do real image work, so the PNG written in the
 * test is one the crop screen can decode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentityTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    /** Taps a photo slot and picks a picture in the crop screen it opens; the crop comes back to the slot. */
    private static void takePhoto(Activity screen, int slot, File picture) throws IOException {
        click(screen, slot);
        Intent cropIntent = shadowOf(screen).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        // The crop screen's gallery button is reached by position: the content root's third child,
        // then that child's second child. A change to that layout breaks this path.
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(2)).getChildAt(1).performClick();
        Intent gallery = shadowOf(crop).getNextStartedActivity();
        // Using the slot's view id in the URI keeps each photo's URI distinct.
        Uri chosen = Uri.parse("content://media/external/images/media/" + slot);
        // Registering the stream lets the crop screen read the PNG file when it opens that URI.
        shadowOf(crop.getContentResolver()).registerInputStream(chosen, new FileInputStream(picture));
        // The gallery's answer goes to the crop screen first, and the crop's own result is then
        // returned to the slot's screen.
        shadowOf(crop).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(chosen));
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void identityIsSubmittedWithThreePhotosAndShownAsPending() throws Exception {
        exchange.server.addAccount("kim@mail.example", "Secret123");
        logIn("kim@mail.example", "Secret123");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 320x200 PNG in the cache directory serves for all three photos.
            Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity identity = open(Activity_Person_View.class, My_Login_Config.IDENTIFY_VER, null);
        // edText_l_name takes the name and edText_f_name the document number; the person centre
        // later shows the name.
        type(identity, R.id.edText_l_name, "Kim Lee");
        type(identity, R.id.edText_f_name, "M1234567");
        click(identity, R.id.rl_country);
        Intent pickIntent = shadowOf(identity).getNextStartedActivity();
        PickActivity pick = Robolectric.buildActivity(PickActivity.class, pickIntent).setup().get();
        settle();
        // The country list loads through a request, so requests are settled and the looper idled
        // before filtering it.
        ExchangeRule.idleFor(400);
        type(pick, R.id.et_search, "Germany");
        RecyclerView countries = pick.findViewById(R.id.rv_country);
        countries.measure(0, 0);
        // Laid out by hand so that position 0, the only match for Germany, has a bound view to
        // tap.
        countries.layout(0, 0, 1000, 1000);
        countries.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(identity).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        click(identity, R.id.tv_next);
        Activity photos = next(identity);

        click(photos, R.id.tv_agree);
        click(photos, R.id.tv_next);
        // Agreeing is not enough: next without photos yields the upload_the_photo toast.
        assertEquals(photos.getString(R.string.upload_the_photo), toast());
        takePhoto(photos, R.id.iv_identify_on, picture);
        takePhoto(photos, R.id.iv_identify_back, picture);
        takePhoto(photos, R.id.iv_take, picture);
        // Lets any requests started by the photo picks come back before submitting.
        settle();
        click(photos, R.id.tv_next);
        settle();
        // A successful submission finishes the photo screen.
        assertTrue(photos.isFinishing());

        Activity centre = open(Activity_Person_View.class, My_Login_Config.TO_PERSON_CENTER, null);
        settle();
        assertEquals(centre.getString(R.string.to_approval), ((TextView) centre.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("Kim Lee", ((TextView) centre.findViewById(R.id.tv_name)).getText().toString());
        // The centre shows the pending status, the name typed earlier, and DE as the code of the
        // country picked.
        assertEquals("DE", ((TextView) centre.findViewById(R.id.tv_country)).getText().toString());
    }
}
