/*
 * Draws a filled rounded rectangle and paints a string centred on it in bold, sized to half the
 * drawable's height. Instances are created only through Builder.buildRoundRect.
 */
package brinoria.logoquiz;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.ShapeDrawable;

import java.util.Arrays;

/** A rounded badge in one colour with its text centred in white. */
public class TextDrawable extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color, int radius) {
        super(new RoundRectShape(roundCorners(radius), null, null));
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    private static float[] roundCorners(int radius) {
        // The eight values are an x and a y radius for each of the four corners, and all get the
        // same radius.
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        return radii;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        RectF bounds = new RectF(getBounds());
        // Text size follows the bounds, so a badge 100 pixels tall uses 50-pixel text.
        textPaint.setTextSize(bounds.height() / 2);
        // The baseline moves down by half of ascent plus descent. With ascent -40 and descent 10
        // it sits 15 pixels below the centre, which centres the glyphs vertically.
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(text, color, radius);
        }
    }
}
