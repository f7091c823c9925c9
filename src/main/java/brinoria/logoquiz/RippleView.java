/*
 * Extends a relative layout so that lifting a finger on it counts as a click and draws a circle
 * that grows from the centre. performClick starts a 300 ms animator that grows the radius and
 * redraws on each frame. draw paints the circle over the children while rippling is true. The end
 * callback clears that state and then notifies the listener.
 */
package brinoria.logoquiz;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout that answers a tap with a ripple spreading from its centre and, once the ripple has
 * played, calls its OnRippleCompleteListener.
 */
public class RippleView extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius = 0;
    private boolean rippling = false;
    private OnRippleCompleteListener onCompletionListener;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the layout may skip its own draw pass, and the circle would never be
        // painted.
        setWillNotDraw(false);
        paint.setColor(0x55FFFFFF);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Every touch event is consumed, so this layout keeps the whole gesture, and only
        // ACTION_UP leads to a click.
        return true;
    }

    @Override
    public boolean performClick() {
        // Click listeners run on every click; only a second ripple is refused while one is
        // playing.
        boolean handled = super.performClick();
        if (rippling) {
            return handled;
        }
        rippling = true;
        // The radius ends at the larger side. For a 200 by 100 view it reaches 200, beyond the
        // corner's distance of about 112 from the centre, so the circle covers the whole view.
        ValueAnimator ripple = ValueAnimator.ofFloat(0, Math.max(getWidth(), getHeight()));
        ripple.setDuration(300);
        ripple.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ripple.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // State is reset before the listener runs, so a click made from the listener gets
                // a fresh ripple.
                rippling = false;
                radius = 0;
                invalidate();
                if (onCompletionListener != null) {
                    onCompletionListener.onComplete(RippleView.this);
                }
            }
        });
        ripple.start();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (rippling) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }
}
