/*
 * Extends ViewPager with a map from position to the page object, filled through
 * setObjectForPosition. findViewFromObject uses it to find the child showing a position, asking
 * the adapter's isViewFromObject. In Tablet mode each scroll step looks up the two pages in view
 * and turns them about their vertical centre lines before the base class handles the scroll.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager that knows which object each position shows and animates pages while swiping.
 */
public class JazzyViewPager extends ViewPager {
    public enum TransitionEffect {
        Standard, Tablet
    }

    private static final float TABLET_ANGLE = 30f;

    private TransitionEffect effect = TransitionEffect.Standard;
    /**
     * Entries are only ever put, never removed. A position whose page is gone keeps its object,
     * and the lookup then finds no matching child and returns null.
     */
    private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    /** The child showing the object set for this position, or null. */
    public View findViewFromObject(int position) {
        Object object = objects.get(position);
        if (object == null || getAdapter() == null) {
            return null;
        }
        // Children are checked one by one, so the cost grows with the number of pages the pager
        // keeps alive.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, object)) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        // position is the left page in view, and offset runs from 0 to 1 as that page leaves. At
        // offset 0.25 the left page turns 7.5 degrees and the right page -22.5.
        if (effect == TransitionEffect.Tablet) {
            // The leaving page and the coming one turn about their vertical axes.
            tilt(findViewFromObject(position), TABLET_ANGLE * offset);
            // Without the zero check, the next page would sit at -30 degrees whenever scrolling
            // settles on a page.
            tilt(findViewFromObject(position + 1), offset == 0 ? 0 : -TABLET_ANGLE * (1 - offset));
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }

    private static void tilt(View page, float angle) {
        if (page != null) {
            // Pivots are set on every call because a page's size may have changed; turning about
            // the centre keeps the page in place.
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setRotationY(angle);
        }
    }
}
