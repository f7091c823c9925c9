/*
 * Keeps the items, round count, touch flag and listener given by the setters, and draws the items
 * as equal pie slices clockwise from the top. The spin method divides the full turn by the same
 * item count as onDraw, so the slice it picks ends under the top. The spin rotates the whole view
 * with its property animator, and the result is reported only when that animation ends. Setting
 * data first matters because both drawing and spinning work from the current item count.
 */
package brinoria.logoquiz.luckeywheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import brinoria.logoquiz.luckeywheel.model.LuckyItem;

/**
 * A wheel of one coloured segment per item, each with its text and icon, under a pointer at the
 * top. startLuckyWheelWithTargetIndex turns it the set number of full rounds and stops with the
 * chosen segment under the pointer, then reports that segment.
 */
public class LuckyWheelView extends View {

    private List<LuckyItem> items = new ArrayList<>();
    private int rounds = 3;
    private boolean touchEnabled = true;
    private LuckyRoundItemSelectedListener listener;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    public void setRound(int rounds) {
        this.rounds = rounds;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled, false is returned without calling super, so the view does not
        // handle that touch and no click is performed.
        return touchEnabled && super.onTouchEvent(event);
    }

    /** Segment i is drawn from i sweeps clockwise of the top; its middle comes under the pointer. */
    public void startLuckyWheelWithTargetIndex(final int index) {
        // Each slice spans 360 / n degrees. With 8 items, sweep is 45.
        float sweep = 360f / items.size();
        // Rotating clockwise by stop moves the middle of slice index to the top. Example with 8
        // items and index 2: the slice middle sits 112.5 degrees clockwise of the top, stop = 360
        // - (90 + 22.5) = 247.5, and 112.5 + 247.5 = 360.
        float stop = 360f - (index * sweep + sweep / 2);
        // rotation() animates to an absolute angle, so the view is reset first. Otherwise a second
        // spin would start at the last target and barely move.
        setRotation(0);
        // With 3 rounds and stop 247.5, the view turns to 1327.5 degrees over 3000 ms, slowing
        // towards the end.
        animate().rotation(rounds * 360f + stop)
                .setDuration(rounds * 1000L)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view's property animator is shared, so the listener is cleared to
                        // stop it firing again on later animate() calls.
                        animate().setListener(null);
                        if (listener != null) {
                            listener.LuckyRoundItemSelected(index);
                        }
                    }
                })
                .start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        // The wheel is the largest square centred in the view, so a non-square view leaves equal
        // margins on the longer side.
        float size = Math.min(getWidth(), getHeight());
        RectF wheel = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float sweep = 360f / items.size();
        float radius = size / 2;
        // Text height is a sixth of the radius, so labels scale with the view size.
        textPaint.setTextSize(radius / 6);
        for (int i = 0; i < items.size(); i++) {
            LuckyItem item = items.get(i);
            // Canvas angles start at the 3 o'clock position and run clockwise, so subtracting 90
            // starts slice 0 at the top.
            float start = -90 + i * sweep;
            arcPaint.setColor(item.color);
            canvas.drawArc(wheel, start, sweep, true, arcPaint);
            double middle = Math.toRadians(start + sweep / 2);
            // Labels sit at 75% of the radius along the slice's middle line. Icons sit at 45%,
            // nearer the centre.
            float textX = (float) (wheel.centerX() + radius * 0.75 * Math.cos(middle));
            float textY = (float) (wheel.centerY() + radius * 0.75 * Math.sin(middle));
            canvas.drawText(item.topText, textX, textY, textPaint);
            // The icon is decoded from resources on every draw. If decoding yields null, the label
            // is still drawn and only the icon is skipped.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), item.icon);
            if (icon != null) {
                float iconX = (float) (wheel.centerX() + radius * 0.45 * Math.cos(middle));
                float iconY = (float) (wheel.centerY() + radius * 0.45 * Math.sin(middle));
                // The icon is drawn into a square with sides of radius / 5, centred on its point.
                float half = radius / 10;
                canvas.drawBitmap(icon, null, new RectF(iconX - half, iconY - half, iconX + half, iconY + half), null);
            }
        }
        arcPaint.setColor(Color.WHITE);
        // A white hub of radius / 8 is drawn last, so it covers the slice tips at the centre.
        canvas.drawCircle(wheel.centerX(), wheel.centerY(), radius / 8, arcPaint);
    }

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }
}
