/*
 * Draws one outlined dot per adapter page, evenly spaced and centred, plus one filled dot for the
 * current page. It listens to a ViewPager to move that dot. Without snap the filled dot slides
 * with the swipe fraction; with snap it jumps only on page selection. Nothing draws until
 * setViewPager is called, and destroy detaches by clearing the pager's single listener.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot a page of a ViewPager, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private boolean snap;
    private int current;
    private float offset;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the pager; with snap the filled dot moves once a page is selected, not while swiping. */
    public void setViewPager(ViewPager pager, boolean snap) {
        this.pager = pager;
        this.snap = snap;
        current = pager.getCurrentItem();
        // setOnPageChangeListener keeps one listener, so this replaces any listener already on the
        // pager.
        pager.setOnPageChangeListener(this);
        invalidate();
    }

    /** Lets go of the pager. */
    public void destroy() {
        if (pager != null) {
            pager.setOnPageChangeListener(null);
            pager = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a pager and its adapter there is no page count, so nothing is drawn.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        // The radius is a quarter of the height, so a dot spans half of it. Centres sit three
        // radii apart, leaving one radius of gap. Example: height 40 with 5 pages gives radius 10,
        // spacing 30, and a first centre at (width - 120) / 2.
        float radius = getHeight() / 4f;
        float spacing = radius * 3;
        float left = (getWidth() - spacing * (count - 1)) / 2;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        // current plus offset puts the filled dot between two outlined ones during a swipe. Page 1
        // at offset 0.5 sits 1.5 spacings right of the first dot.
        canvas.drawCircle(left + (current + offset) * spacing, cy, radius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With snap, scroll events leave the state alone, so the dot waits for onPageSelected.
        if (!snap) {
            current = position;
            offset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        // Resetting offset stops a fraction left over from an earlier swipe from shifting the
        // selected dot.
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
