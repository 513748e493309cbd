package com.lanvetec.pro.fragment.amm;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.MainActivity;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.lanvetec.pro.provider.websocket.WebSocketHandler;
import com.lanvetec.pro.provider.websocket.WebSocketManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Opens the AMM page (MainActivity's page 5) for a new account and finds its parts: fragments, popups, list rows. */
public final class AmmScreens {

    public static final String PASSWORD = "Amm2024pass";

    private AmmScreens() {
    }

    /** A new account whose AMM account holds usdt USDT and btc BTC, logged in, on the AMM page with BTC/USDT loaded. */
    public static AmmTradeFragment openAmm(ExchangeRule exchange, String email, String usdt, String btc) throws Exception {
        exchange.server.openAccount(email, PASSWORD, 3, "0");
        exchange.server.credit(email, 8, 3, usdt);
        exchange.server.credit(email, 8, 2, btc);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExchangeRule.waitFor(() -> !SPUtils.getInstance().getString("rate").isEmpty());
        ExchangeRule.logIn(email, PASSWORD);
        click(main.getWindow().getDecorView(), R.id.ll_amm);
        ExchangeRule.idleFor(500);
        AmmTradeFragment trade = fragment(main.getSupportFragmentManager(), AmmTradeFragment.class);
        ExchangeRule.waitFor(() -> text(trade.getView(), R.id.tv_market).equals("BTC/USDT")
                && text(trade.getView(), R.id.tv_market_balance).startsWith(usdt));
        // positions change on screen through the account's pushes
        ExchangeRule.waitFor(() -> exchange.server.socketSubscribed("amm", email, "amm_posi"));
        settle();
        return trade;
    }

    /** Ends a test as a closed app would: the requests in flight come back, its screens stop listening to the sockets. */
    public static void closeApp() throws Exception {
        settle();
        for (WebSocketManager manager : managers()) {
            ((List<?>) field("listeners").get(manager)).clear();
        }
    }

    @SuppressWarnings("unchecked")
    private static Collection<WebSocketManager> managers() throws Exception {
        Field managers = WebSocketHandler.class.getDeclaredField("MANAGERS");
        managers.setAccessible(true);
        return ((Map<String, WebSocketManager>) managers.get(null)).values();
    }

    private static Field field(String name) throws Exception {
        Field field = WebSocketManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Opens a long at the preselected 1X for amount USDT at market and waits for it in the positions list. */
    public static AmmCurrentFragment openLong(AmmTradeFragment trade, String amount) throws Exception {
        ((android.widget.EditText) trade.getView().findViewById(R.id.ed_cc_number)).setText(amount);
        click(trade.getView(), R.id.tv_confirm);
        AmmCurrentFragment current = fragment(trade.getChildFragmentManager(), AmmCurrentFragment.class);
        ExchangeRule.waitFor(() -> rows(current.getView(), R.id.recyclerView) == 1);
        settle();
        return current;
    }

    /** Lets the requests in flight come back (so no late answer overwrites what a test does next). */
    public static void settle() throws InterruptedException {
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        ExchangeRule.waitFor(() -> calls.runningCallsCount() == 0);
        ExchangeRule.idleFor(300);
    }

    /** The first fragment of a type, searched through the child fragments too. */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The popup of a type shown over an activity (the XPopup stand-in adds it to the decor view), or null. */
    public static <T extends View> T popup(Activity activity, Class<T> type) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(decor.getChildAt(i))) {
                return type.cast(decor.getChildAt(i));
            }
        }
        return null;
    }

    /** Clicks a view, then lets the main looper run (ButterKnife takes no second click before it ran). */
    public static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        ExchangeRule.idleFor(100);
    }

    /** The next intent that started an activity of the type (earlier intents, such as a login screen's, are skipped). */
    public static android.content.Intent started(Class<? extends Activity> type) {
        return started(intent -> type.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()), type.getSimpleName());
    }

    /** The next intent with the action that started an activity. */
    public static android.content.Intent started(String action) {
        return started(intent -> action.equals(intent.getAction()), action);
    }

    private static android.content.Intent started(java.util.function.Predicate<android.content.Intent> wanted, String what) {
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        android.content.Intent intent;
        do {
            intent = app.getNextStartedActivity();
        } while (intent != null && !wanted.test(intent));
        if (intent == null) {
            throw new AssertionError("no " + what + " started");
        }
        return intent;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static int rows(View parent, int recyclerId) {
        RecyclerView list = parent.findViewById(recyclerId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A list's row at position: laid out, or else made and bound by the list's adapter. */
    @SuppressWarnings("unchecked")
    public static View row(View parent, int recyclerId, int position) {
        RecyclerView list = parent.findViewById(recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
            holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }
}
