/*
 * Makes and starts a pulse that scales a floating button between 1 and 1.2 on both axes. Each axis
 * repeats forever, reversing each time, so the caller must cancel the returned set to stop it.
 */
package emojikeyboard.shamanland.fab;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

public class FloatingActionButtonAnimator {
    /** Starts a pulse of the button that runs until the returned set is cancelled. */
    public static AnimatorSet getFloatingActionButtonAnimatorSet(FloatingActionButton button) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(button, "scaleX", 1f, 1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(button, "scaleY", 1f, 1.2f);
        for (ObjectAnimator pulse : new ObjectAnimator[] {scaleX, scaleY}) {
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
        }
        AnimatorSet set = new AnimatorSet();
        // The set's 600 ms duration is applied to each child, so one grow or one shrink lasts 600
        // ms and the two axes stay in step.
        set.setDuration(600);
        set.playTogether(scaleX, scaleY);
        set.start();
        return set;
    }
}
