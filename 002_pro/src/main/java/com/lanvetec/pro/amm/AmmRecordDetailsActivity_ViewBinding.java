/*
 * Connects AmmRecordDetailsActivity to its layout in the ButterKnife pattern. The constructor
 * finds each required view by id, casts it into the matching activity field, and gives only the
 * back view a debouncing click listener that forwards to onViewClicked. unbind nulls every field
 * and removes that listener; calling unbind again throws IllegalStateException.
 */
package com.lanvetec.pro.amm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.custom.BinSizeTextView;
import com.lanvetec.pro.custom.BinTextView;

public class AmmRecordDetailsActivity_ViewBinding implements Unbinder {
  private AmmRecordDetailsActivity target;

  /**
   * A separate reference to the back view, kept so unbind can still remove its listener after the
   * iv_back field has been nulled.
   */
  private View backView;

  @UiThread
  public AmmRecordDetailsActivity_ViewBinding(final AmmRecordDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The back view is bound to both a field and the click method. findRequiredView fails if the
    // layout lacks the id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Each lookup checks both presence and type, so a wrong view class in the layout fails here
    // instead of at use.
    target.tv_symbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tv_symbol'", TextView.class);
    target.tv_side = Utils.findRequiredViewAsType(source, R.id.tv_side, "field 'tv_side'", TextView.class);
    target.tv_leverage = Utils.findRequiredViewAsType(source, R.id.tv_leverage, "field 'tv_leverage'", TextView.class);
    target.tv_orderTime = Utils.findRequiredViewAsType(source, R.id.tv_orderTime, "field 'tv_orderTime'", BinTextView.class);
    target.tv_updateTime = Utils.findRequiredViewAsType(source, R.id.tv_updateTime, "field 'tv_updateTime'", BinTextView.class);
    target.tv_openPrice = Utils.findRequiredViewAsType(source, R.id.tv_openPrice, "field 'tv_openPrice'", BinSizeTextView.class);
    target.tv_openAmt = Utils.findRequiredViewAsType(source, R.id.tv_openAmt, "field 'tv_openAmt'", BinSizeTextView.class);
    target.tv_fee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tv_fee'", BinSizeTextView.class);
    target.tv_shouyi = Utils.findRequiredViewAsType(source, R.id.tv_shouyi, "field 'tv_shouyi'", BinSizeTextView.class);
    target.tv_order_type = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tv_order_type'", TextView.class);
    target.ll_shouyi = Utils.findRequiredViewAsType(source, R.id.ll_shouyi, "field 'll_shouyi'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AmmRecordDetailsActivity target = this.target;
    // Setting target to null before clearing the fields is what makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_symbol = null;
    target.tv_side = null;
    target.tv_leverage = null;
    target.tv_orderTime = null;
    target.tv_updateTime = null;
    target.tv_openPrice = null;
    target.tv_openAmt = null;
    target.tv_fee = null;
    target.tv_shouyi = null;
    target.tv_order_type = null;
    target.ll_shouyi = null;

    // The saved reference is used because the back view's field was already set to null above.
    backView.setOnClickListener(null);
    backView = null;
  }
}
