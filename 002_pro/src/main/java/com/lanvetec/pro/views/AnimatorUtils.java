/*
 * Helpers for property animations. One is a pulse that scales a view in both directions through
 * fixed keyframes. The other is a type evaluator that uses animation progress to write a growing
 * number into a TextView instead of computing an animated value.
 */
package com.lanvetec.pro.views;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.view.View;
import android.widget.TextView;

import com.lanvetec.pro.provider.utils.BigDecimalUtil;

public class AnimatorUtils {

    /**
     * 控件颤抖
     * 控件的缩放效果
     */
    public static void playShakeAnimation(View view, float scalePX, float scaleX, float rotationAngle, long playTime) {
        // X and Y share the same keyframes, so the view pulses evenly. With scalePX 0.9, scaleX
        // 1.1 and playTime 400, the view is at 0.9 size at 100 ms, at 1.1 from 200 to 300 ms, and
        // back to 1.0 at 400 ms.
        PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.25f, scalePX),
                Keyframe.ofFloat(0.5f, scaleX),
                Keyframe.ofFloat(0.75f, scaleX),
                Keyframe.ofFloat(1.0f, 1.0f));
        PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.25f, scalePX),
                Keyframe.ofFloat(0.5f, scaleX),
                Keyframe.ofFloat(0.75f, scaleX),
                Keyframe.ofFloat(1.0f, 1.0f));
        // 旋转效果未加入动画
        PropertyValuesHolder valuesHolder3 = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -rotationAngle),
                Keyframe.ofFloat(0.2f, rotationAngle),
                Keyframe.ofFloat(0.3f, -rotationAngle),
                Keyframe.ofFloat(0.4f, rotationAngle),
                Keyframe.ofFloat(0.5f, -rotationAngle),
                Keyframe.ofFloat(0.6f, rotationAngle),
                Keyframe.ofFloat(0.7f, -rotationAngle),
                Keyframe.ofFloat(0.8f, rotationAngle),
                Keyframe.ofFloat(0.9f, -rotationAngle),
                Keyframe.ofFloat(1.0f, 0f));
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, valuesHolder1, valuesHolder2);
        objectAnimator.setDuration(playTime);
        objectAnimator.start();
    }

    static class TextViewEvaluator implements TypeEvaluator {
        private String baseValue;
        private int decimalPlaces;

        TextViewEvaluator(String baseValue, int decimalPlaces) {
            this.baseValue = baseValue;
            this.decimalPlaces = decimalPlaces;
        }

        /**
         * Called each frame with the progress fraction, it writes baseValue times fraction,
         * formatted to decimalPlaces, into the TextView passed as endValue. A base of "200"
         * therefore shows 100 at fraction 0.5. endValue must be a TextView or the cast fails.
         * Returning startValue means the animated property itself never changes.
         */
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            ((TextView)endValue).setText(BigDecimalUtil.formatScale3(BigDecimalUtil.multiplyStrings(baseValue, "" + fraction),decimalPlaces));
            return startValue;
        }
    }
}
