/*
 * Draws three expanding, fading white rings over a button while a looping animator runs. The
 * animator moves progress from 0 to 1 every two seconds and redraws on each update; each ring runs
 * a third of a cycle ahead of the one before. The centre stays at 0,0, the top-left corner, until
 * setDimension sets it.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button with waves spreading from a centre while waving.
 */
public class RippleView extends Button {
    private static final int WAVES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator wave;
    private float cx;
    private float cy;
    private float progress;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    /** The centre the waves spread from. */
    public void setDimension(int cx, int cy) {
        this.cx = cx;
        this.cy = cy;
    }

    public void startWave() {
        // Stopping first keeps only one animator alive, so repeated starts do not stack update
        // listeners.
        stopWave();
        wave = ValueAnimator.ofFloat(0f, 1f);
        wave.setDuration(2000);
        wave.setRepeatCount(ValueAnimator.INFINITE);
        wave.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        wave.start();
    }

    public void stopWave() {
        if (wave != null) {
            // After cancel no more updates arrive. Dropping the reference makes onDraw skip the
            // rings, and invalidate clears the last frame of them.
            wave.cancel();
            wave = null;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (wave == null) {
            return;
        }
        // Rings grow to the longer side, so on the shorter side they pass the view's edge before
        // vanishing.
        float maxRadius = Math.max(getWidth(), getHeight());
        for (int i = 0; i < WAVES; i++) {
            // Ring i is offset by i thirds and wrapped into 0 to 1, so at progress 0.5 the rings
            // sit at fractions 0.5, about 0.83 and about 0.17. Alpha falls linearly from 255 at
            // fraction 0 to 0 at full size.
            float fraction = (progress + (float) i / WAVES) % 1f;
            paint.setAlpha((int) (255 * (1 - fraction)));
            canvas.drawCircle(cx, cy, fraction * maxRadius, paint);
        }
    }
}
