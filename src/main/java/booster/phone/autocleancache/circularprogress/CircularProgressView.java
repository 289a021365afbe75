/*
 * A ProgressBar fixed in indeterminate mode, whose spinner colour setColor replaces.
 */
package booster.phone.autocleancache.circularprogress;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * An indeterminate circular spinner in one colour.
 */
public class CircularProgressView extends ProgressBar
{
    public CircularProgressView(Context context)
    {
        // Delegates so that instances built in code are indeterminate too.
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setColor(int color)
    {
        // SRC_IN keeps the drawable's shape and alpha but paints it entirely in the given colour.
        getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
