/*
 * Static JSON helpers. They use org.json to read single fields and one shared Gson instance to map
 * whole text onto a class.
 */
package com.lanvetec.pro.provider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class JsonProvider
{

  public static final Gson gson = new GsonBuilder().create();

  public static ResultObj parseResult(String result)
  {
    ResultObj res = new ResultObj();
    // Null or empty input returns a ResultObj with nothing set; a missing key stops the filling,
    // e.g. no msg leaves both msg and data unset.
    if (result != null && !"".equals(result))
    {
      try
      {
        JSONObject obj = new JSONObject(result);
        res.setCode(obj.getString("code"));
        res.setMsg(obj.getString("msg"));
        res.setData(obj.getString("data"));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return res;
  }

  public static String getJsonString(String json, String key)
  {
    String ret = "";
    try
    {
      JSONObject obj = new JSONObject(json);
      // Invalid JSON or an absent key yields an empty string.
      ret = obj.getString(key);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }

  public static <T> T fromJson(String jsonResult, Class<T> classOfT)
  {
    return gson.fromJson(jsonResult, classOfT);
  }
}
