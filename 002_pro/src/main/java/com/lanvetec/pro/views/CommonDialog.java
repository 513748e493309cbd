/*
 * Builds a two-button alert dialog in a fluent style. build must run first, because it inflates
 * the layout that every setter writes to and it creates the Dialog. The setters then fill in texts
 * and listeners and record in flags which parts were used. show turns those flags into visibility
 * and button backgrounds before displaying. reset hides every part and clears the flags so the
 * same instance can be filled again.
 */
package com.lanvetec.pro.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetec.pro.R;

public class CommonDialog {
  private Display display;
  private LinearLayout bgLayout;
  private TextView titleView;
  private TextView messageView;
  private Button negButton;
  private Button posButton;
  private ImageView lineView;
  private boolean hasTitle = false;
  private boolean hasMessage = false;
  private boolean hasPositive = false;
  private boolean hasNegative = false;
  private Context context;
  private Dialog dialog;

  public CommonDialog(Context context) {
    this.context = context;
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    display = windowManager.getDefaultDisplay();
  }

  /**
   * Relies on reset having hidden every part, since this method only ever makes views visible.
   */
  private void applyVisibility() {
    // With neither a title nor a message, an empty title row is still shown.
    if (!hasTitle && !hasMessage) {
      titleView.setText("");
      titleView.setVisibility(View.VISIBLE);
    }

    if (hasTitle) {
      titleView.setVisibility(View.VISIBLE);
    }

    if (hasMessage) {
      messageView.setVisibility(View.VISIBLE);
    }

    // With no buttons set, an empty positive button with the full-width background is shown, and
    // it only closes the dialog.
    if (!hasPositive && !hasNegative) {
      posButton.setText("");
      posButton.setVisibility(View.VISIBLE);
      posButton.setBackgroundResource(R.drawable.alert_dialog_selector);
      posButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
        }
      });
    }

    // With two buttons, the positive one sits on the right and the negative on the left, with the
    // divider shown between them.
    if (hasPositive && hasNegative) {
      posButton.setVisibility(View.VISIBLE);
      posButton.setBackgroundResource(R.drawable.alert_dialog_right_selector);
      negButton.setVisibility(View.VISIBLE);
      negButton.setBackgroundResource(R.drawable.alert_dialog_left_selector);
      lineView.setVisibility(View.VISIBLE);
    }

    if (hasPositive && !hasNegative) {
      posButton.setVisibility(View.VISIBLE);
      posButton.setBackgroundResource(R.drawable.alert_dialog_selector);
    }

    if (!hasPositive && hasNegative) {
      negButton.setVisibility(View.VISIBLE);
      negButton.setBackgroundResource(R.drawable.alert_dialog_selector);
    }
  }

  public CommonDialog build() {
    View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
    bgLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
    titleView = (TextView) view.findViewById(R.id.txt_title);
    messageView = (TextView) view.findViewById(R.id.txt_msg);
    negButton = (Button) view.findViewById(R.id.btn_neg);
    posButton = (Button) view.findViewById(R.id.btn_pos);
    lineView = (ImageView) view.findViewById(R.id.img_line);

    reset();

    dialog = new Dialog(context, R.style.AlertDialogStyle);
    dialog.setContentView(view);
    // Width is 85% of the display, for example 918 px on a screen 1080 px wide; height wraps the
    // content.
    bgLayout.setLayoutParams(
        new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
    return this;
  }

  public CommonDialog setPositiveButton(String text, final View.OnClickListener clickListener) {
    return setPositiveButton(text, -1, clickListener);
  }

  public CommonDialog setPositiveButton(String text, int color, final View.OnClickListener clickListener) {
    hasPositive = true;
    if ("".equals(text)) {
      posButton.setText("");
    } else {
      posButton.setText(text);
    }
    // -1 means keep the layout's text color. As an ARGB int, -1 is 0xFFFFFFFF (opaque white), so
    // white cannot be set through this parameter.
    if (color != -1) {
      posButton.setTextColor(color);
    }

    // The caller's listener runs first and then the dialog closes; with a null listener the click
    // just closes it.
    posButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onClick(v);
        }
        dismiss();
      }
    });

    return this;
  }

  public CommonDialog reset() {
    // The views exist only after build, so before that only the flags are cleared.
    if (bgLayout != null) {
      titleView.setVisibility(View.GONE);
      messageView.setVisibility(View.GONE);
      negButton.setVisibility(View.GONE);
      posButton.setVisibility(View.GONE);
      lineView.setVisibility(View.GONE);
    }
    hasTitle = false;
    hasMessage = false;
    hasPositive = false;
    hasNegative = false;
    return this;
  }

  public void show() {
    applyVisibility();
    dialog.show();
  }

  public void dismiss() {
    // A call before build, when no Dialog exists yet, does nothing.
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public CommonDialog setMessagePadding(int padding) {
    messageView.setPadding(padding, padding, padding, padding);
    return this;
  }

  public CommonDialog setMessage(String msg) {
    hasMessage = true;
    // Null and empty messages both show as "", but hasMessage is still set, so the message view is
    // made visible.
    if (TextUtils.isEmpty(msg)) {
      messageView.setText("");
    } else {
      messageView.setText(msg);
    }

    return this;
  }

  public CommonDialog setNegativeButton(String text, final View.OnClickListener clickListener) {
    return setNegativeButton(text, -1, clickListener);
  }

  public CommonDialog setNegativeButton(String text, int color, final View.OnClickListener clickListener) {
    hasNegative = true;
    if ("".equals(text)) {
      negButton.setText("");
    } else {
      negButton.setText(text);
    }
    if (color != -1) {
      negButton.setTextColor(color);
    }

    negButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onClick(v);
        }
        dismiss();
      }
    });
    return this;
  }
}
