/*
 * updateBackground builds a state list of two coloured ovals, wrapped in a ripple on newer
 * systems, and each colour setter rebuilds it. show and hide both go through toggle, which moves
 * the button by translation and records the requested state in visible. The label is read once
 * from the layout attributes and drawn by onDraw over the image.
 */
package booster.phone.autocleancache.fab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * A round button in a normal and a pressed colour (with a ripple where the system has one) that
 * slides out of view below its parent's edge on hide() and back on show(). The layout's
 * android:text, if any, is drawn in white along the button's bottom, so the word slides with it.
 */
public class FloatingActionButton extends ImageButton
{
    private int colorNormal = 0xFF2196F3;
    private int colorPressed = 0xFF1976D2;
    /**
     * ARGB: white at alpha 0x66, about 40 percent.
     */
    private int colorRipple = 0x66FFFFFF;
    /**
     * Holds the requested shown state, not the view's visibility. It starts true, so a first show
     * only sets VISIBLE.
     */
    private boolean visible = true;
    private String label;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatingActionButton(Context context)
    {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        updateBackground();
        // getAttributeResourceValue returns 0 when android:text is absent or is a literal string
        // rather than a resource, and then no label is drawn.
        int labelId = attrs == null ? 0
                : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
        if (labelId != 0) {
            label = context.getString(labelId);
            labelPaint.setColor(Color.WHITE);
            labelPaint.setTextAlign(Paint.Align.CENTER);
            // 12 scaled pixels, converted with the display's font scale.
            labelPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (label != null) {
            // The baseline sits one text size above the bottom edge, centred across the width.
            canvas.drawText(label, getWidth() / 2f, getHeight() - labelPaint.getTextSize(), labelPaint);
        }
    }

    public void setColorNormal(int color)
    {
        colorNormal = color;
        updateBackground();
    }

    public void setColorPressed(int color)
    {
        colorPressed = color;
        updateBackground();
    }

    public void setColorRipple(int color)
    {
        colorRipple = color;
        updateBackground();
    }

    public void show(boolean animate)
    {
        // Visibility is restored first because hide never changes it, and a GONE or INVISIBLE
        // button would otherwise move unseen.
        setVisibility(VISIBLE);
        toggle(true, animate);
    }

    public void hide(boolean animate)
    {
        toggle(false, animate);
    }

    private void toggle(boolean show, boolean animate)
    {
        // A call for the current state returns here, so a repeated hide does not restart the
        // animation.
        if (visible == show) {
            return;
        }
        visible = show;
        int offset = 0;
        if (!show) {
            // Example: a height of 56 px and a bottom margin of 16 px move the button 72 px down.
            // Before layout the height is 0, so only the margin counts.
            offset = getHeight();
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                offset += ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin;
            }
        }
        if (animate) {
            animate().translationY(offset).setDuration(200);
        } else {
            setTranslationY(offset);
        }
    }

    private void updateBackground()
    {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        // The empty state set matches every state, so it has to come after the pressed entry,
        // because the first match wins.
        states.addState(new int[]{}, circle(colorNormal));
        // RippleDrawable exists only from API 21, so older systems get the bare state list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBackground(new RippleDrawable(ColorStateList.valueOf(colorRipple), states, null));
        } else {
            setBackground(states);
        }
    }

    private static Drawable circle(int color)
    {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        return drawable;
    }
}
