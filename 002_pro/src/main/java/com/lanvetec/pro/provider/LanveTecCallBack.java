/*
 * Base for OkHttpUtils callbacks whose body is JSON mapped onto ResultObj. onBefore may open a
 * modal LoadProgress, and parseNetworkResponse reads the whole body and converts it with Gson.
 * onError passes failures to the subclass's handleError, and onAfter closes any dialog. The dialog
 * is created once and kept in a field, so it is reused until onAfter clears it.
 */
package com.lanvetec.pro.provider;

import android.app.Activity;
import android.content.Context;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.LoadProgress;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class LanveTecCallBack
        extends Callback<ResultObj>
{

  private Context context;

  private LoadProgress progressDialog;

  private boolean showProgress;

  private Request request;

  @Override
  public void onAfter(int id)
  {
    try
    {
      if (progressDialog != null)
      {
        // Dismissing can throw once the window is gone; the catch lets super.onAfter still run.
        progressDialog.dismiss();
        progressDialog = null;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    super.onAfter(id);
  }

  @Override
  public void onBefore(Request request, int id)
  {
    this.request = request;
    /**
     * 弹框显示进度
     */
    if (showProgress && context != null)
    {
      if (progressDialog == null)
      {
        progressDialog = new LoadProgress(context, R.style.dialog);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
      }
      // Showing is skipped for non-Activity contexts and for finishing Activities, and a dialog
      // already on screen is not shown a second time.
      if (context instanceof Activity && !((Activity) context).isFinishing() && !progressDialog.isShowing())
      {
        progressDialog.show();
      }
    }
    super.onBefore(request, id);
  }

  @Override
  public void onError(Call call, Exception e, int id)
  {
      System.out.println("onError");
      handleError(call, e, id);
  }

  @Override
  public ResultObj parseNetworkResponse(Response response, int id)
          throws IOException
  {
      // The body can be read only once; an empty body makes Gson return null.
      String responseString = response.body().string();
      return new Gson().fromJson(responseString,ResultObj.class);
  }

  /**
   * 处理错误
   */
  public abstract void handleError(Call call, Exception exception, int id);
}
