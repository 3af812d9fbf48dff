/*
 * Turns animation progress into a rotation angle that jumps in 45-degree steps instead of turning
 * smoothly. The start angle comes from the from value, and the to value is never read.
 */
package app.anim;

import android.animation.TypeEvaluator;

public final class RotationEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float scale, Object fromValue, Object toValue) {
        // A null from value counts as 0. For example, start 30 at scale 0.3 falls in the third
        // eighth, giving (30 + 90) % 360 = 120.
        int startValue = fromValue != null ? (Integer) fromValue : 0;

        // Steps the angle in 45-degree increments over eight equal parts of the animation
        return scale <= 0.125 ? startValue % 360 :
                scale <= 0.25 ? (startValue + 45) % 360 :
                        scale <= 0.375 ? (startValue + 90) % 360 :
                                scale <= 0.5 ? (startValue + 135) % 360 :
                                        scale <= 0.625 ? (startValue + 180) % 360 :
                                                scale <= 0.75 ? (startValue + 225) % 360 :
                                                        scale <= 0.875 ? (startValue + 270) % 360 :
                                                                (startValue + 315) % 360;
    }
}
