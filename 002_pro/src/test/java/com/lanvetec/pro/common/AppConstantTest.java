/*
 * Robolectric tests of AppConstant against the server that the class rule ExchangeRule runs. The
 * first test logs in, stores the tokens in SPUtils and expires them on the server. It then expects
 * a request answered with "401" to be routed through openPageWithSubtitle, which should post an
 * event of code 54 carrying the request's tag and replace the stored access token. A repeat
 * request must then succeed. The second test empties the caches and checks that refreshAllData
 * fills coinBeans and the SPUtils stores. The events and answers lists are where the callbacks
 * leave their results, and ExchangeRule.waitFor polls them.
 */
package com.lanvetec.pro.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.lanvetec.pro.ExchangeRule;
import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.JsonProvider;
import com.lanvetec.pro.provider.LanveTecStringCallBack;
import com.lanvetec.pro.provider.LanveTecUtils;
import com.lanvetec.pro.provider.ResultObj;
import com.lanvetec.pro.provider.bean.TokenBean;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class AppConstantTest {

    @ClassRule
    public static ExchangeRule exchange = new ExchangeRule();

    /**
     * JUnit makes a new instance for each test, so both lists start empty in every test.
     */
    private final List<Event> events = new ArrayList<>();
    private final List<ResultObj> answers = new ArrayList<>();

    @Subscribe
    public void onEvent(Event event) {
        // Only code 54 is kept, so other bus traffic cannot satisfy the wait on a non-empty events
        // list.
        if (event.getCode() == 54) {
            events.add(event);
        }
    }

    /**
     * Each response is parsed and appended in arrival order, so answers index 0 is the login,
     * index 1 the first userInfo call and index 2 the retry. Any code but "0" hands code, message
     * and tag to openPageWithSubtitle.
     */
    private LanveTecStringCallBack answer(final Activity activity, final String tag) {
        return new LanveTecStringCallBack(activity, false) {
            @Override
            public void onResponse(String response, int id) {
                ResultObj result = JsonProvider.parseResult(response);
                answers.add(result);
                // The comparison starts from the constant, so a null code also takes the error
                // path.
                if (!"0".equals(result.getCode())) {
                    AppConstant.openPageWithSubtitle(activity, result.getCode(), result.getMsg(), tag, R.string.error);
                }
            }

            // Transport errors are dropped without adding to answers, so any wait on
            // answers.size() would not be met.
            @Override
            public void handleError(Call call, Exception e, int id) {
            }
        };
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestBehindTheTagIsAskedFor() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registration comes before the requests, so the code-54 event cannot be posted before
        // this subscriber exists.
        EventBus.getDefault().register(this);
        LanveTecUtils.login(1, "maker@exchange.example", "Maker2024pass", answer(activity, "login"));
        ExchangeRule.waitFor(() -> answers.size() == 1);
        TokenBean token = JsonProvider.fromJson(answers.get(0).getData(), TokenBean.class);
        SPUtils.getInstance().put("access_token", token.getAccess_token());
        SPUtils.getInstance().put("refresh_token", token.getRefresh_token());
        // From here on, the server refuses the stored access token, so the next userInfo call
        // answers "401".
        exchange.server.expireTokens("maker@exchange.example");

        LanveTecUtils.getUserInfo(answer(activity, "userInfo"));
        ExchangeRule.waitFor(() -> !events.isEmpty());
        LanveTecUtils.getUserInfo(answer(activity, "userInfo"));
        ExchangeRule.waitFor(() -> answers.size() == 3);
        EventBus.getDefault().unregister(this);

        assertEquals("401", answers.get(1).getCode());
        assertEquals("userInfo", events.get(0).getData());
        assertNotEquals(token.getAccess_token(), SPUtils.getInstance().getString("access_token"));
        assertEquals("0", answers.get(2).getCode());
    }

    @Test
    public void refreshAllDataFillsTheCachesFromTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both caches are emptied first, so the wait below can only be met by data this call
        // fetches.
        AppConstant.coinBeans.clear();
        SPUtils.getInstance("instrumentIdBean").clear();

        AppConstant.refreshAllData(activity);
        ExchangeRule.waitFor(() -> !AppConstant.coinBeans.isEmpty() && !SPUtils.getInstance("instrumentIdBean").getAll().isEmpty());

        // The coin id becomes the string key of the "bit" store, so an id of 1 is looked up as
        // "1", and its value must be that coin's name.
        String firstCoin = "" + AppConstant.coinBeans.get(0).getCoinId();
        assertEquals(AppConstant.coinBeans.get(0).getName(), SPUtils.getInstance("bit").getString(firstCoin));
        assertFalse(SPUtils.getInstance("instrumentIdBean").getAll().isEmpty());
        assertFalse(SPUtils.getInstance("arr").getString("arr").isEmpty());
    }
}
