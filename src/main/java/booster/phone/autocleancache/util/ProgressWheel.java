/*
 * Draws a translucent full ring with a bar arc on top, both stroked inside the padding. Every
 * progress change goes through setProgress, which clamps the value, ends spinning and posts a
 * redraw. The volatile fields let writes from other threads reach onDraw on the UI thread. While
 * spinning, each onDraw advances the arc and schedules the next frame itself.
 */
package booster.phone.autocleancache.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top, one step per degree (0..360). Progress may be changed
 * from any thread. After startSpinning() a short arc circles until the next step sets a progress.
 */
public class ProgressWheel extends View
{
    private static final int SPIN_ARC = 90;
    private static final int SPIN_STEP = 8;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private volatile int progress = 0;
    private volatile boolean spinning = false;
    private int spinOffset = 0;

    public ProgressWheel(Context context)
    {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Stroke of 6 dp in pixels: a density of 2 gives 12 px.
        float width = 6 * context.getResources().getDisplayMetrics().density;
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(0xFFFFFFFF);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(0x44FFFFFF);
    }

    public void setProgress(int degrees)
    {
        spinning = false;
        // Clamps the value, e.g. 370 becomes 360 and -5 becomes 0, so incrementing at 360 stays
        // there.
        progress = Math.max(0, Math.min(360, degrees));
        postInvalidate();
    }

    public void incrementProgress()
    {
        setProgress(progress + 1);
    }

    public void decrementProgress()
    {
        setProgress(progress - 1);
    }

    public void reset()
    {
        setProgress(0);
    }

    public void startSpinning()
    {
        spinning = true;
        postInvalidate();
    }

    public void setBarColor(int color)
    {
        barPaint.setColor(color);
        postInvalidate();
    }

    public void setRimColor(int color)
    {
        rimPaint.setColor(color);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the whole stroke inside the padded area.
        float inset = barPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (spinning) {
            // Angle 0 is at three o'clock, so -90 starts at the top; 8 degrees per frame gives a
            // full turn in 45 frames.
            canvas.drawArc(bounds, spinOffset - 90, SPIN_ARC, false, barPaint);
            spinOffset = (spinOffset + SPIN_STEP) % 360;
            // The loop ends on its own once spinning is false, since the other branch posts
            // nothing.
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(bounds, -90, progress, false, barPaint);
        }
    }
}
