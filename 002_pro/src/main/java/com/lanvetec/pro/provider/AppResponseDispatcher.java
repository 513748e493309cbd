/*
 * Turns each text frame from the socket into event-bus events and a callback to the delivery. The
 * frame is parsed as JSON, and its topic decides which events are posted. The topic and its data
 * string then go to ResponseDelivery.onMessage. Text that cannot be parsed becomes an
 * ErrorResponse with code 11, which onError labels with a description before handing it to the
 * delivery.
 */
package com.lanvetec.pro.provider;

import com.alibaba.fastjson.JSONException;
import com.lanvetec.pro.provider.event.Event;
import com.lanvetec.pro.provider.utils.EventBusUtil;
import com.lanvetec.pro.provider.websocket.SimpleDispatcher;
import com.lanvetec.pro.provider.websocket.dispatcher.ResponseDelivery;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.provider.websocket.response.Response;
import com.lanvetec.pro.provider.websocket.response.ResponseFactory;

import org.json.JSONObject;

public class AppResponseDispatcher
        extends SimpleDispatcher
{

  @Override
  public void onMessage(String message, ResponseDelivery delivery)
  {
    try
    {
        JSONObject jsonObject = new JSONObject(message);
        String topic = jsonObject.optString("topic");
        // the option and AMM screens follow a socket's login reply as Event 57 and each option
        // order the cash socket pushes as Event 53
        if ("login".equals(topic)) {
            EventBusUtil.post(new Event(57, jsonObject.optString("data")));
        } else if ("option_active_order".equals(topic) || "option_lastest_history_order".equals(topic)) {
            EventBusUtil.post(new Event(53, jsonObject.optString("data")));
        } else if ("amm_contract".equals(topic)) {
            // the AMM screens take each contract's new price as Event 97
            org.json.JSONArray prices = jsonObject.optJSONArray("data");
            // When data is missing or is not an array, prices is null and no event is posted; each
            // element is turned back into text, so every contract update is its own event.
            for (int i = 0; prices != null && i < prices.length(); i++) {
                EventBusUtil.post(new Event(97, prices.optJSONObject(i).toString()));
            }
        }
        // Reached for every parsed frame, unknown topics included; optString returns an empty
        // string when topic or data is absent.
        delivery.onMessage(topic,jsonObject.optString("data"));
    }
    catch (JSONException | org.json.JSONException e)
    {
      // json 解析异常
      ErrorResponse errorResponse = ResponseFactory.createErrorResponse();
      Response<String> response = ResponseFactory.createTextResponse();
      response.setResponseData(message);
      errorResponse.setResponse(response);
      // Code 11 is the data-format case in onError's switch, and the raw message is kept so the
      // delivery can see what failed to parse.
      errorResponse.setErrorCode(11);
      errorResponse.setCause(e);
      onError(errorResponse, delivery);
    }
  }

  @Override
  public void onError(ErrorResponse errorResponse, ResponseDelivery delivery)
  {
    // Each known code gets a fixed description; any other code keeps whatever description it
    // already had.
    switch (errorResponse.getErrorCode())
    {
      case 1:
        errorResponse.setDescription("未知错误");
        break;
      case ErrorResponse.ERROR_NO_CONNECT:
        errorResponse.setDescription("网络错误");
        break;
      case 11:
        errorResponse.setDescription("数据格式异常");
        break;
      case 2:
        errorResponse.setDescription("连接未初始化");
        break;
      case 12:
        errorResponse.setDescription("响应码错误");
        break;
      default:
        break;
    }
    delivery.onError(errorResponse);
  }
}
