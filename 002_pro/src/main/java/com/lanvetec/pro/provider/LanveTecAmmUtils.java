/*
 * Builds the HTTP calls for the AMM screens with OkHttpUtils and hands each response to a
 * LanveTecStringCallBack. Every request carries a Call-Source header set to ANDROID. Most also
 * send a Bearer token that SPUtils reads under access_token at call time, so a token saved later
 * is used by the next call. The GET methods send ids and filters as query parameters. createOrder,
 * closePosition, openPosition and adjustMargin post a JSON body built with org.json instead. The
 * methods share no state, and each takes its endpoint from AppConstantUrl.
 */
package com.lanvetec.pro.provider;

import android.text.TextUtils;
import android.util.Log;

import com.lanvetec.pro.common.AppConstantUrl;
import com.lanvetec.pro.provider.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

import org.json.JSONObject;

public class LanveTecAmmUtils
{

  /**
   * 获取用户的资产总额、收益、风险度
   */
  public static void getUserInfo(LanveTecStringCallBack stringCallBack)
  {
      // The token is read again on every call rather than cached, so each request uses whatever is
      // stored at that moment.
      String authorization = "Bearer " + SPUtils.getInstance().getString("access_token");
      OkHttpUtils.get().url(AppConstantUrl.ammAccountOverviewUrl)
              .addHeader("Call-Source", "ANDROID")
              .addHeader("Authorization", authorization)
              .build()
              .execute(stringCallBack);
  }

  /**
   * 获取TradeSettings
   */
  public static void getTradeSettings(LanveTecStringCallBack lanveTecCallBack)
  {
    // Sent without an Authorization header, like getPublicTrades, getFundingRate and getKLineData;
    // only Call-Source goes with it.
    OkHttpUtils.get().url(AppConstantUrl.ammLiquidityPoolUrl)
            .addHeader("Call-Source","ANDROID")
            .build()
            .execute(lanveTecCallBack);
  }

  /**
   * 获取各rbp币资产
   */
  public static void getAssetList(LanveTecStringCallBack lanveTecCallBack)
  {
      String authorization = "Bearer " + SPUtils.getInstance().getString("access_token");
      // Authenticated GET of ammLiquidityPosiUrl with no parameters.
      OkHttpUtils.get().url(AppConstantUrl.ammLiquidityPosiUrl)
              .addHeader("Call-Source", "ANDROID")
              .addHeader("Authorization", authorization)
              .build()
              .execute(lanveTecCallBack);
  }

  /**
   * 获取用户当前合约的持仓
   */
  public static void getOpenPositions(int contractId,LanveTecStringCallBack lanveTecCallBack)
  {
      String authorization = "Bearer " + SPUtils.getInstance().getString("access_token");
      // contractId is sent as its decimal text, e.g. 7 becomes contractId=7, to ammOrderActiveUrl.
      OkHttpUtils.get().url(AppConstantUrl.ammOrderActiveUrl)
              .addHeader("Call-Source", "ANDROID")
              .addHeader("Authorization", authorization)
              .addParams("contractId", String.valueOf(contractId))
              .build()
              .execute(lanveTecCallBack);
  }

  /**
   * 获取成交信息接口
   */
  public static void getPublicTrades(int contractId,LanveTecStringCallBack lanveTecCallBack)
  {
    // Goes to ammCandleLatestDayUrl with no token; the contract id is its only parameter.
    OkHttpUtils.get().url(AppConstantUrl.ammCandleLatestDayUrl)
            .addHeader("Call-Source","ANDROID")
            .addParams("contractId", String.valueOf(contractId))
            .build()
            .execute(lanveTecCallBack);
  }

  /**
   * 获取交易对的持仓(市价、盈利、持仓)
   */
  public static void getMarketList(LanveTecStringCallBack lanveTecCallBack)
  {
      String authorization = "Bearer " + SPUtils.getInstance().getString("access_token");
      // Authenticated GET of ammAccountUrl with no parameters.
      OkHttpUtils.get().url(AppConstantUrl.ammAccountUrl)
              .addHeader("Call-Source", "ANDROID")
              .addHeader("Authorization", authorization)
              .build()
              .execute(lanveTecCallBack);
  }

  /**
   * 获取合约列表信息
   */
  public static void getTickerList(LanveTecStringCallBack lanveTecCallBack)
  {
      String authorization = "Bearer " + SPUtils.getInstance().getString("access_token");
      // Authenticated GET of ammContractListUrl with no parameters; the callback gets the body as
      // text.
      OkHttpUtils.get().url(AppConstantUrl.ammContractListUrl)
              .addHeader("Call-Source", "ANDROID")
              .addHeader("Authorization", authorization)
              .build()
              .execute(lanveTecCallBack);
  }

  /**
   * 获取mbp和pcp深度信息
   */
  public static void getOrderBook(int contractId,LanveTecStringCallBack lanveTecCallBack)
  {
      String authorization = "Bearer " + SPUtils.getInstance().getString("access_token");
      // Shares ammPosiListUrl with getCoinInfo; this call sends contractId, while getCoinInfo
      // sends coinId to the same URL.
      OkHttpUtils.get().url(AppConstantUrl.ammPosiListUrl)
              .addHeader("Call-Source", "ANDROID")
              .addHeader("Authorization", authorization)
              .addParams("contractId", String.valueOf(contractId))
              .build()
              .execute(lanveTecCallBack);
  }

  /**
   * 创建RBP/XRC
   */
  public static void createOrder(String amount, String side,String contractId,LanveTecStringCallBack lanveTecStringCallBack)
  {
      String authorization = "Bearer " + SPUtils.getInstance().getString("access_token");
      // The body keys are productAmount, side and contractId, all strings as given. Android's
      // JSONObject.put removes a key whose value is null, so a null amount is simply absent from
      // the body.
      JSONObject jsonObject = new JSONObject();
      try {
          jsonObject.put("productAmount",amount);
          jsonObject.put("side",side);
          jsonObject.put("contractId",contractId);
      }catch (Exception e){
          e.printStackTrace();
      }
      // Logs the full body under the OkHttp tag before sending.
      Log.e("OkHttp",jsonObject.toString());
      // postString sends the JSON text as the request body, with the given media type.
      OkHttpUtils
              .postString()
              .url(AppConstantUrl.ammLiquidityPosiMakeUrl)
              .addHeader("Call-Source", "ANDROID")
              .addHeader("Authorization", authorization)
              .content(jsonObject.toString())
              .mediaType(MediaType.parse("application/json; charset=utf-8"))
              .build()
              .execute(lanveTecStringCallBack);
  }

  /**
   * 获取币的详情
   */
  public static void getCoinInfo(int coinId,LanveTecStringCallBack lanveTecCallBack)
  {
      String authorization = "Bearer " + SPUtils.getInstance().getString("access_token");
      // Uses the same URL as getOrderBook and differs only in the coinId parameter.
      OkHttpUtils.get().url(AppConstantUrl.ammPosiListUrl)
              .addHeader("Call-Source", "ANDROID")
              .addHeader("Authorization", authorization)
              .addParams("coinId", String.valueOf(coinId))
              .build()
              .execute(lanveTecCallBack);
  }

    /**
     * 获取成交历史
     */
    public static void getOrderHistory(int contractId, int orderType, int side,
                                       int positionEffect, int orderStatus,
                                       String days, int current, int size,
                                       LanveTecStringCallBack lanveTecCallBack) {
        // A value of -1 turns a filter into an empty string, so the parameter is still sent but
        // blank; e.g. side -1 sends side= while side 1 sends side=1. days, current and size are
        // sent as given.
        String authorization = "Bearer " + SPUtils.getInstance().getString("access_token");
        OkHttpUtils.get().url(AppConstantUrl.ammOrderHistoryUrl)
                .addHeader("Call-Source", "ANDROID")
                .addHeader("Authorization", authorization)
                .addParams("contractId", String.valueOf(contractId == -1 ? "" : contractId))
                .addParams("orderType", String.valueOf(orderType == -1 ? "" : orderType))
                .addParams("side", String.valueOf(side == -1 ? "" : side))
                .addParams("positionEffect", String.valueOf(positionEffect == -1 ? "" : positionEffect))
                .addParams("orderStatus", String.valueOf(orderStatus == -1 ? "" : orderStatus))
                .addParams("days", days)
                .addParams("current", current + "")
                .addParams("size", size + "")
                .build()
                .execute(lanveTecCallBack);
    }

  /**
   * 平仓，市价价、限价价、不传为市价价（可空）
   */
  public static void closePosition(String posiId, String entrustPrice, String marketPrice, LanveTecStringCallBack lanveTecCallBack)
  {
    String authorization = "Bearer " + SPUtils.getInstance().getString("access_token");
    JSONObject jsonObject = new JSONObject();
    try {
        jsonObject.put("posiId",posiId);
        // Null or empty prices become empty strings, so both keys are always present; e.g.
        // entrustPrice null and marketPrice 1.5 send an empty entrustPrice and a marketPrice of
        // 1.5.
        jsonObject.put("entrustPrice",TextUtils.isEmpty(entrustPrice)?"":entrustPrice);
        jsonObject.put("marketPrice",TextUtils.isEmpty(marketPrice)?"":marketPrice);
    }catch (Exception e){
        e.printStackTrace();
    }
    Log.e("OkHttp",jsonObject.toString());
    OkHttpUtils
            .postString()
            .url(AppConstantUrl.ammOrderCloseUrl)
            .addHeader("Call-Source", "ANDROID")
            .addHeader("Authorization", authorization)
            .content(jsonObject.toString())
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(lanveTecCallBack);
  }

    /**
     * 下单
     */
    public static void openPosition(int contractId, int side,
                                    String amount, String entrustPrice, String leverage, String marketPrice,
                                    LanveTecStringCallBack lanveTecCallBack) {
        String authorization = "Bearer " + SPUtils.getInstance().getString("access_token");
        JSONObject jsonObject = new JSONObject();
        try {
            // Numbers go into the body as strings. entrustPrice, marketPrice and leverage are put
            // as given, so unlike closePosition a null price leaves its key out instead of sending
            // an empty string.
            jsonObject.put("contractId", String.valueOf(contractId));
            jsonObject.put("side", String.valueOf(side));
            jsonObject.put("amount", amount);
            jsonObject.put("entrustPrice", entrustPrice);
            jsonObject.put("marketPrice", marketPrice);
            jsonObject.put("leverage", leverage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("OkHttp", jsonObject.toString());
        // Posted as JSON to ammOrderPlaceUrl with the same headers as the other writes.
        OkHttpUtils
                .postString()
                .url(AppConstantUrl.ammOrderPlaceUrl)
                .addHeader("Call-Source", "ANDROID")
                .addHeader("Authorization", authorization)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(lanveTecCallBack);
    }

  /**
   * 获取fundingRate和nextWaitDisplay
   */
  public static void getFundingRate(LanveTecStringCallBack lanveTecCallBack)
  {
    // Plain GET of ammContractFundingRateUrl with only the Call-Source header.
    OkHttpUtils.get().url(AppConstantUrl.ammContractFundingRateUrl)
            .addHeader("Call-Source","ANDROID")
            .build()
            .execute(lanveTecCallBack);
  }

    /**
     * 仓位加保证金
     *
     * @param posiId           仓位 id
     * @param margin           加的保证金
     */
    public static void adjustMargin(String posiId, String margin, LanveTecStringCallBack lanveTecCallBack) {
        String authorization = "Bearer " + SPUtils.getInstance().getString("access_token");
        JSONObject jsonObject = new JSONObject();
        try {
            // posiId and margin are put as given, with no checks here; a null value drops its key
            // from the body.
            jsonObject.put("posiId", posiId);
            jsonObject.put("margin", margin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("OkHttp", jsonObject.toString());
        OkHttpUtils
                .postString()
                .url(AppConstantUrl.ammPosiAddMarginUrl)
                .addHeader("Call-Source", "ANDROID")
                .addHeader("Authorization", authorization)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(lanveTecCallBack);
    }

  /**
   * 获取委托列表
   */
  public static void getOrderDetail(LanveTecStringCallBack lanveTecCallBack)
  {
      String authorization = "Bearer " + SPUtils.getInstance().getString("access_token");
      // Authenticated GET of ammLiquidityPosiReleaseAllUrl with no parameters.
      OkHttpUtils.get().url(AppConstantUrl.ammLiquidityPosiReleaseAllUrl)
              .addHeader("Call-Source", "ANDROID")
              .addHeader("Authorization", authorization)
              .build()
              .execute(lanveTecCallBack);
  }

  /**
   * 取消委托
   */
  public static void cancelOrder(String orderId,LanveTecStringCallBack lanveTecCallBack)
  {
      String authorization = "Bearer " + SPUtils.getInstance().getString("access_token");
      // Cancellation goes out as a GET with orderId in the query, not as a posted body.
      OkHttpUtils.get().url(AppConstantUrl.ammOrderCancelUrl)
              .addHeader("Call-Source", "ANDROID")
              .addHeader("Authorization", authorization)
              .addParams("orderId", orderId)
              .build()
              .execute(lanveTecCallBack);
  }

  /**
   * 单品种行情详情
   */
  public static void getContractDetail(int contractId,LanveTecStringCallBack lanveTecCallBack)
  {
      String authorization = "Bearer " + SPUtils.getInstance().getString("access_token");
      // Authenticated GET of ammContractCollectUrl keyed by contractId.
      OkHttpUtils.get().url(AppConstantUrl.ammContractCollectUrl)
              .addHeader("Call-Source", "ANDROID")
              .addHeader("Authorization", authorization)
              .addParams("contractId", String.valueOf(contractId))
              .build()
              .execute(lanveTecCallBack);
  }

  /**
   * 品种取消收藏
   */
  public static void cancelCollectContract(int contractId,LanveTecStringCallBack lanveTecCallBack)
  {
      String authorization = "Bearer " + SPUtils.getInstance().getString("access_token");
      // Same shape as getContractDetail, but sent to ammContractCancelCollectUrl.
      OkHttpUtils.get().url(AppConstantUrl.ammContractCancelCollectUrl)
              .addHeader("Call-Source", "ANDROID")
              .addHeader("Authorization", authorization)
              .addParams("contractId", String.valueOf(contractId))
              .build()
              .execute(lanveTecCallBack);
  }

  /**
   * 获取K线数据
   */
  public static void getKLineData(int contractId,String range,LanveTecStringCallBack lanveTecCallBack)
  {
    // range is passed through unchanged and goes in the query like contractId; no token is sent.
    OkHttpUtils.get().url(AppConstantUrl.ammCandleListUrl)
            .addHeader("Call-Source","ANDROID")
            .addParams("contractId",String.valueOf(contractId))
            .addParams("range",range)
            .build()
            .execute(lanveTecCallBack);
  }
}
