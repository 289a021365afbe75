package booster.phone.autocleancache;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water inside the battery ring: filled from the bottom up to the battery percent, with a wavy top.
 * The level may be set from any thread.
 */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private volatile int progressValue = 0;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x55FFFFFF);
    }

    /** The level in percent, 0..100. */
    public void setProgressValue(int percent) {
        progressValue = Math.max(0, Math.min(100, percent));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float top = height - height * progressValue / 100f;
        float amplitude = progressValue == 0 || progressValue == 100 ? 0 : height / 30f;
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            path.lineTo(x, top + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(1, width)));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
