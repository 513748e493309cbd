/*
 * Base for OkHttpUtils callbacks that receive the response body as plain text. The one-argument
 * constructor turns the progress dialog off. With showProgress on, onBefore opens a modal
 * LoadProgress on a live Activity and onAfter dismisses and clears it. Failures are logged and
 * passed to the subclass's handleError.
 */
package com.lanvetec.pro.provider;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.LoadProgress;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class LanveTecStringCallBack
        extends Callback<String>
{

  private LoadProgress progressDialog = null;

  private Context context;

  private boolean showProgress;

  private Request request;

  public LanveTecStringCallBack(Context context)
  {
    this(context, false);
  }

  public LanveTecStringCallBack(Context context, boolean showProgress)
  {
    this.context = context;
    this.showProgress = showProgress;
  }

  @Override
  public void onAfter(int id)
  {
      try
      {
          if (progressDialog != null)
          {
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
      // When a dialog from an earlier request is still showing, it is kept and the method returns
      // at once, which also skips super.onBefore.
      if (progressDialog != null && progressDialog.isShowing())
      {
        return;
      }
      // Otherwise a fresh dialog replaces any dismissed one on each request.
      progressDialog = new LoadProgress(context, R.style.dialog);
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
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
      // String.valueOf turns a null message into the text null, so logging cannot fail on it.
      Log.e("LanveTec", String.valueOf(e.getMessage()));
      handleError(call, e, id);
  }

  @Override
  public String parseNetworkResponse(Response response, int id)
          throws IOException
  {
      // Reads the whole body as one string; the body can be consumed only once.
      return response.body().string();
  }

  /**
   * 处理错误
   */
  public abstract void handleError(Call call, Exception exception, int id);
}
