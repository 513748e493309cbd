/*
 * Binds Fragment_Bit_Notice's annotated fields to views in an inflated layout and routes clicks on
 * six views to its OnClick method. The constructor runs on the UI thread with the fragment's root
 * view. It looks up each id, casts the view to the field's type and stores each clickable view in
 * its own field so that unbind can later detach its listener. unbind clears every bound field and
 * listener, and a second call throws.
 */
package com.lanvetec.pro.trade.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;

public class Fragment_Bit_Notice_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private Fragment_Bit_Notice target;

  /**
   * These view fields exist only so unbind can remove the click listeners set in the constructor.
   */
  private View instrumentNameView;

  private View noticeIconView;

  private View noticeTypeView;

  private View rateView;

  private View nextView;

  /**
   * iv_delete has no field in the fragment, so this is the only reference to it.
   */
  private View deleteView;

  @UiThread
  public Fragment_Bit_Notice_ViewBinding(final Fragment_Bit_Notice target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired helpers throw with the given description when the id is missing
    // from source, so a layout lacking any of these views fails at bind time rather than later.
    target.rgBit = Utils.findRequiredViewAsType(source, R.id.rg_bit, "field 'rgBit'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_instrument_name, "field 'tvInstrumentName' and method 'OnClick'");
    target.tvInstrumentName = Utils.castView(view, R.id.tv_instrument_name, "field 'tvInstrumentName'", TextView.class);
    instrumentNameView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been reset, so rapid double taps reach OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.tv_bit_price = Utils.findRequiredViewAsType(source, R.id.tv_bit_price, "field 'tv_bit_price'", TextView.class);
    target.tv_change = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_change'", TextView.class);
    target.iv_rate = Utils.findRequiredViewAsType(source, R.id.iv_rate, "field 'iv_rate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'iv_notice' and method 'OnClick'");
    target.iv_notice = Utils.castView(view, R.id.iv_notice, "field 'iv_notice'", ImageView.class);
    noticeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.iv_type = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_notice_type, "field 'tvNoticeType' and method 'OnClick'");
    target.tvNoticeType = Utils.castView(view, R.id.tv_notice_type, "field 'tvNoticeType'", TextView.class);
    noticeTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rate, "field 'tvRate' and method 'OnClick'");
    target.tvRate = Utils.castView(view, R.id.tv_rate, "field 'tvRate'", TextView.class);
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'OnClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.edPrice = Utils.findRequiredViewAsType(source, R.id.ed_price, "field 'edPrice'", EditText.class);
    target.edRate = Utils.findRequiredViewAsType(source, R.id.ed_rate, "field 'edRate'", EditText.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    target.llUpDown = Utils.findRequiredViewAsType(source, R.id.ll_up_down, "field 'llUpDown'", LinearLayout.class);
    // Only the method is named in the description because iv_delete binds a click without a field.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'OnClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_Bit_Notice target = this.target;
    // Guards against a second unbind, after which the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgBit = null;
    target.tvInstrumentName = null;
    target.tv_bit_price = null;
    target.tv_change = null;
    target.iv_rate = null;
    target.iv_notice = null;
    target.iv_type = null;
    target.tvNoticeType = null;
    target.tvRate = null;
    target.tvNext = null;
    target.edPrice = null;
    target.edRate = null;
    target.llPrice = null;
    target.llUpDown = null;

    // Removing the listeners means the views no longer reach the fragment through these anonymous
    // callbacks once the fields are cleared.
    instrumentNameView.setOnClickListener(null);
    instrumentNameView = null;
    noticeIconView.setOnClickListener(null);
    noticeIconView = null;
    noticeTypeView.setOnClickListener(null);
    noticeTypeView = null;
    rateView.setOnClickListener(null);
    rateView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
