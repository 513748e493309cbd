/*
 * Tests the price-alert screens under Robolectric against ExchangeRule's exchange: creating a
 * price alert and deleting it from the list, a change-rate alert on a pair chosen through an
 * event, and the dialog that an alert push raises. Before each test, logIn opens MainActivity,
 * waits until instrument ids and prices are stored, and logs in; after each test, closeScreens
 * closes every screen and drops the socket listeners. openAlertScreen goes from the K-line through
 * tv_notice to Activity_Market_View of type 2. A saved alert finishes that screen and starts the
 * list of type 3, which alertList waits for and lays out.
 */
package com.lanvetec.pro.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.kline.NewKlineActivity;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.utils.SPUtils;

import org.junit.Before;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    @After
    public void closeScreens() throws Exception {
        ExchangeRule.closeAll();
        ExchangeRule.dropSocketListeners();
    }

    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        ExchangeRule.enableClicks();
        main = ExchangeRule.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ExchangeRule.waitFor(() -> !SPUtils.getInstance("instrumentIdBean").getAll().isEmpty()
                && !SPUtils.getInstance("marketPrice").getAll().isEmpty());
        ExchangeRule.logIn("maker@exchange.example", "Maker2024pass");
    }

    /** The alert screen as the K-line's tv_notice opens it. */
    private Activity_Market_View openAlertScreen(String instrumentId) {
        // The K-line's tv_notice must start the alert screen as page type 2. Robolectric only
        // records that start, so the screen is opened from the recorded intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewKlineActivity.class).putExtra("instrumentid", instrumentId);
        NewKlineActivity kline = ExchangeRule.open(NewKlineActivity.class, intent);
        kline.findViewById(R.id.tv_notice).performClick();
        Intent next = shadowOf(kline).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("FRAGMNET_TYPE", -1));
        return ExchangeRule.open(Activity_Market_View.class, next);
    }

    private static RecyclerView alertList(Activity_Market_View list) throws InterruptedException {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list fills from the exchange's answer, so the helper waits for an adapter with rows;
        // the layout then creates the row views that getChildAt returns.
        ExchangeRule.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    @Test
    public void priceAlertIsCreatedListedAndDeleted() throws Exception {
        Activity_Market_View notice = openAlertScreen("1");
        assertEquals("BTC/USDT", ((TextView) notice.findViewById(R.id.tv_instrument_name)).getText().toString());
        ((EditText) notice.findViewById(R.id.ed_price)).setText("99000");
        notice.findViewById(R.id.tv_next).performClick();
        ExchangeRule.waitFor(() -> notice.isFinishing());
        Intent next = shadowOf(notice).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("FRAGMNET_TYPE", -1));

        Activity_Market_View list = ExchangeRule.open(Activity_Market_View.class, next);
        RecyclerView rows = alertList(list);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("BTC/USDT", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The price cell has text before the number, so only its end is compared.
        assertTrue(((TextView) row.findViewById(R.id.tv_price)).getText().toString().endsWith("99000"));

        // Cancelling the only alert empties the list, which the screen shows through ll_nodata.
        row.findViewById(R.id.tv_cancel).performClick();
        ExchangeRule.waitFor(() -> list.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_nodata).getVisibility());
    }

    @Test
    public void changeRateAlertOfAPickedPairNeedsARateAboveZero() throws Exception {
        Activity_Market_View notice = openAlertScreen("1");
        // the pair picker (market type 1) answers with event 19
        notice.findViewById(R.id.tv_instrument_name).performClick();
        ExchangeRule.idleFor(100);
        assertEquals(1, shadowOf(notice).getNextStartedActivity().getIntExtra("FRAGMNET_TYPE", -1));
        // The picker screen is never opened. Posting event 19 for instrument 3 directly must
        // retitle this screen to LTC/USDT.
        EventBusUtil.post(new Event(19, "3"));
        assertEquals("LTC/USDT", ((TextView) notice.findViewById(R.id.tv_instrument_name)).getText().toString());

        // tv_notice_type opens a popup of alert kinds, and tv_notice_rate in that popup switches
        // to a change-rate alert.
        notice.findViewById(R.id.tv_notice_type).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        types.getContentView().findViewById(R.id.tv_notice_rate).performClick();
        ExchangeRule.idleFor(100);
        // tv_rate opens a second popup, and its tv_three is the choice that the saved row later
        // shows as the three_time string.
        notice.findViewById(R.id.tv_rate).performClick();
        ExchangeRule.idleFor(100);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_three).performClick();
        ((EditText) notice.findViewById(R.id.ed_rate)).setText("0");
        notice.findViewById(R.id.tv_next).performClick();
        ExchangeRule.waitFor(() -> "rate must be above 0".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("rate must be above 0", ShadowToast.getTextOfLatestToast());
        assertFalse(notice.isFinishing());

        // Idles so the refused attempt's work is done before the retry with a rate of 5.
        ExchangeRule.idleFor(100);
        ((EditText) notice.findViewById(R.id.ed_rate)).setText("5");
        notice.findViewById(R.id.tv_next).performClick();
        ExchangeRule.waitFor(() -> notice.isFinishing());
        Activity_Market_View list = ExchangeRule.open(Activity_Market_View.class, shadowOf(notice).getNextStartedActivity());
        View row = alertList(list).getChildAt(0);
        assertEquals("LTC/USDT", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_price)).getText().toString().endsWith("5%"));
        assertEquals(list.getString(R.string.three_time), ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void alertPushShowsTheNoticeDialogWhoseConfirmOpensThePair() throws Exception {
        // Sent through LocalBroadcastManager on main, so only receivers registered there for this
        // action get it. The extras carry a JSON object whose data names the instrument, symbol,
        // alarm price and current price.
        Intent push = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION")
                .putExtra("message", "BTC/USDT alert")
                .putExtra("extras", "{\"data\":{\"instrumentId\":\"1\",\"symbol\":\"BTC-USDT\",\"alarmPrice\":\"99000\","
                        + "\"currentPrice\":\"99001\",\"upDown\":\"0\",\"time\":\"2024-01-01 10:00:00\"}}");
        LocalBroadcastManager.getInstance(main).sendBroadcast(push);
        ExchangeRule.idleFor(100);
        // the alert's dialog is on screen (beside the agreement's, which may show too)
        AlertDialog dialog = null;
        // Several dialogs may be up, so the alert's dialog is picked by its message, which starts
        // with the symbol and the current price 99001.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown instanceof AlertDialog
                    && String.valueOf(shadowOf((AlertDialog) shown).getMessage()).startsWith("BTC-USDT  99001")) {
                dialog = (AlertDialog) shown;
            }
        }
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ExchangeRule.idleFor(100);
        Intent next;
        // Other activities may be started before the K-line, so the recorded intents are taken in
        // turn until the K-line's. If none is left, next becomes null and the loop ends with an
        // exception.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (!NewKlineActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals("1", next.getStringExtra("instrumentid"));
    }
}
