/*
 * Connects FragmentNewTransfer's view fields and its OnClick handler to views found inside the
 * root view passed to the constructor, and undoes that in unbind. The constructor looks up each
 * required id, casts the view to the field's type, and for nine clickable views also keeps a
 * private reference and attaches a debouncing listener that forwards to target.OnClick. unbind may
 * run only once after construction: it clears target, nulls every fragment field it set, then
 * detaches the listeners through the kept references.
 */
package com.lanvetec.pro.myproperty.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvetec.pro.R;
import com.lanvetec.pro.views.ClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

@SuppressWarnings( {"unchecked", "UnusedDeclaration"})
public class FragmentNewTransfer_ViewBinding implements Unbinder {
  // Fragment being bound; unbind sets it to null, which is how a second unbind call is detected
  // and rejected.
  private FragmentNewTransfer target;

  // Each of these View fields holds a view that received a click listener, so unbind can remove
  // that listener later; for the history, change and all views, which have no fragment field, this
  // is the only handle.
  private View ivDeleteView;

  private View tvBitView;

  private View tvNextView;

  private View tvSendView;

  private View rlLeftView;

  private View rlRightView;

  private View ivHistoryView;

  private View ivChangeView;

  private View tvAllView;

  // The lookups throw if an id is missing from source, using the description string as the
  // message, so every id listed here must exist in the fragment's layout.
  @UiThread
  public FragmentNewTransfer_ViewBinding(final FragmentNewTransfer target, View source) {
    this.target = target;

    View view;
    // The same view both fills the field and gets the click listener, so the description names
    // both uses for the error message.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click's re-enable
    // has been posted back, so a rapid double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Views that only fill a field and take no clicks are found and cast in a single call.
    target.edTextNum = Utils.findRequiredViewAsType(source, R.id.edText_num, "field 'edTextNum'", ClearEditText.class);
    target.edTextCode = Utils.findRequiredViewAsType(source, R.id.edText_code, "field 'edTextCode'", ClearEditText.class);
    target.edTextGoo = Utils.findRequiredViewAsType(source, R.id.edText_goo, "field 'edTextGoo'", ClearEditText.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bit, "field 'tvBit' and method 'OnClick'");
    target.tvBit = Utils.castView(view, R.id.tv_bit, "field 'tvBit'", TextView.class);
    tvBitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tv_danwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tv_danwei'", TextView.class);
    target.tv_danwei1 = Utils.findRequiredViewAsType(source, R.id.tv_danwei1, "field 'tv_danwei1'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'OnClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'OnClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_left, "field 'rl_left' and method 'OnClick'");
    target.rl_left = Utils.castView(view, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    rlLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_right, "field 'rl_right' and method 'OnClick'");
    target.rl_right = Utils.castView(view, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
    rlRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.iv_down_left = Utils.findRequiredViewAsType(source, R.id.iv_down_left, "field 'iv_down_left'", ImageView.class);
    target.iv_down_right = Utils.findRequiredViewAsType(source, R.id.iv_down_right, "field 'iv_down_right'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // These three ids only route clicks to OnClick; the fragment has no field for them, so the
    // view is stored only in this binding.
    view = Utils.findRequiredView(source, R.id.iv_history, "method 'OnClick'");
    ivHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change, "method 'OnClick'");
    ivChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'OnClick'");
    tvAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing the field first makes a repeated call find null and throw
    // instead of running the cleanup twice.
    FragmentNewTransfer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view hierarchy be released while the fragment
    // instance itself stays alive.
    target.ivDelete = null;
    target.edTextNum = null;
    target.edTextCode = null;
    target.edTextGoo = null;
    target.tv_left = null;
    target.tv_right = null;
    target.tvBit = null;
    target.tv_danwei = null;
    target.tv_danwei1 = null;
    target.tv_balance = null;
    target.tvNext = null;
    target.tvSend = null;
    target.rl_left = null;
    target.rl_right = null;
    target.iv_down_left = null;
    target.iv_down_right = null;
    target.refreshLayout = null;

    // Removing each listener drops the reference from the view to the fragment captured by the
    // anonymous listener.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvBitView.setOnClickListener(null);
    tvBitView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
    rlRightView.setOnClickListener(null);
    rlRightView = null;
    ivHistoryView.setOnClickListener(null);
    ivHistoryView = null;
    ivChangeView.setOnClickListener(null);
    ivChangeView = null;
    tvAllView.setOnClickListener(null);
    tvAllView = null;
  }
}
