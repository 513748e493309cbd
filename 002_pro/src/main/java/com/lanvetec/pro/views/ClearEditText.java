/*
 * Text field with a clear icon in the right compound-drawable slot. The icon shows only while the
 * field has focus and holds text, and lifting a finger over the icon empties the field. It can
 * also build a horizontal shake animation whose start and end set a private shaking flag, which
 * clearAnimation also resets.
 */
package com.lanvetec.pro.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AutoCompleteTextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.utils.DensityUtils;

/**
 * 带有删除按钮的edittext
 */
public class ClearEditText extends AutoCompleteTextView implements View.OnFocusChangeListener, TextWatcher {
    public Animation shakeAnimation;
    public boolean focused = false;
    private Drawable clearDrawable;
    private boolean shaking;

    public ClearEditText(Context context) {
        // The chained three-argument constructor already calls init, so init runs twice when this
        // constructor is used.
        this(context, null);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 此处主要用到 compound这个伪属性来定义插入到text左右两边的Drawable
     */
    private void init() {
        // Index 2 is the right-hand slot, since the order is left, top, right, bottom. A drawable
        // set in XML is kept; otherwise the bundled delete icon is used. setBounds is needed
        // because setCompoundDrawables draws with the drawable's own bounds, not its intrinsic
        // size.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.mipmap.icon_edit_delete);
        }
        if (clearDrawable != null) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 16.0F));
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // focused gates onTextChanged, so text set while the field lacks focus does not show the
        // icon.
        this.focused = hasFocus;
        if (hasFocus) {
            boolean isVisible = getText().length() > 0;
            setClearIconVisible(isVisible);
        } else {
            setClearIconVisible(false);
        }
    }

    public void setClearIconVisible(boolean visible) {
        // Only the right slot is swapped; the other three drawables are passed back as they were.
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            boolean isVisible = s.length() > 0;
            setClearIconVisible(isVisible);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        // Five cycles of the 800 ms shake, attached with setAnimation rather than started
        // directly.
        this.setAnimation(createShakeAnimation(5));
    }

    // 核心方法，当我们按下的位置在  EditText 的宽度 - 图标到控件右边的间距 - 图标的宽度  和
    // EditText的宽度 - 图标到控件右边的间距之间我们才算点中了图标，竖直方向没有考虑
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // Take width 300, paddingRight 10, a 40 px icon and 16 px drawable padding:
                // getTotalPaddingRight is 66, so a release between x 234 and 290 counts as a tap
                // on the icon. Clearing fires onTextChanged, which hides the icon if focused, and
                // the event still goes on to super.
                if (event.getX() > getWidth()
                        - getTotalPaddingRight()
                        && (event.getX() < ((getWidth() - getPaddingRight())))) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Resets shaking whenever the view's animation is cleared, whatever the animation listener
        // did.
        shaking = false;
    }

    // cycleTimes 动画执行的次数
    public Animation createShakeAnimation(int cycleTimes) {
        // Moves 5 px left and right. CycleInterpolator repeats that cycleTimes times within 800
        // ms, so 5 cycles give one every 160 ms. Each call replaces shakeAnimation.
        shakeAnimation = new TranslateAnimation(-5, 5, 0, 0);
        shakeAnimation.setInterpolator(new CycleInterpolator(cycleTimes));
        shakeAnimation.setDuration(800);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                shaking = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shaking = false;
            }
        });
        return shakeAnimation;
    }
}
