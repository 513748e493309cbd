/*
 * Keeps a view's height equal to the bottom edge of the window's visible frame, so content shrinks
 * when the soft keyboard covers the window. attach registers a global layout listener that
 * measures the frame on each layout pass and resizes the view only when the value changes.
 */
package com.lanvetec.pro.provider;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug54971Workaround
{

  private View target;

  private int previousHeight;

  private ViewGroup.LayoutParams layoutParams;

  private AndroidBug54971Workaround(View target)
  {
    this.target = target;
    this.target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      public void onGlobalLayout()
      {
        adjustContentHeight(computeVisibleHeight());
      }
    });
    layoutParams = this.target.getLayoutParams();
  }

  public static void attach(View view)
  {
    new AndroidBug54971Workaround(view);
  }

  private void adjustContentHeight(int visibleHeight)
  {
    // Skipping equal values stops requestLayout from starting layout passes over and over; e.g. a
    // bottom going from 1920 to 1100 sets height 1100 once, and later passes at 1100 do nothing.
    if (visibleHeight != previousHeight)
    {
      layoutParams.height = visibleHeight;
      target.requestLayout();
      previousHeight = visibleHeight;
    }
  }

  private int computeVisibleHeight()
  {
    Rect rect = new Rect();
    target.getWindowVisibleDisplayFrame(rect);
    //不包含键盘的rect高度
    return rect.bottom;
  }
}
