/*
 * Builds an ordered walkthrough of overlays; each dims the window, draws a ring around one target
 * view and offers a button to go on. start checks and sets a per-id flag in its own preferences
 * file. showItem then schedules each overlay on the main thread after the configured delay. Each
 * overlay's button removes it and schedules the next, so items appear strictly one at a time.
 * Items and config must be set before start is called.
 */
package brinoria.logoquiz.guide_window;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A walkthrough: one overlay after another, each ringing a view with a text and a dismiss button.
 * A sequence is shown once per id; that it was shown is remembered across starts.
 */
public class MaterialShowcaseSequence {

    /**
     * A separate file from the game's other preferences, holding one boolean per sequence id.
     */
    private static final String PREFS_NAME = "material_showcaseview_prefs";

    private final Activity activity;
    private final String sequenceId;
    private final List<Item> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    private static class Item {
        final View target;
        final String content;
        final String dismissText;

        Item(View target, String content, String dismissText) {
            this.target = target;
            this.content = content;
            this.dismissText = dismissText;
        }
    }

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        items.add(new Item(target, content, dismissText));
        return this;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void start() {
        // An empty sequence returns without setting the flag, so it can still run once it has
        // items.
        if (prefs().getBoolean(sequenceId, false) || items.isEmpty()) {
            return;
        }
        // The flag is saved before the first item appears, so a walkthrough abandoned half way is
        // not shown again.
        prefs().edit().putBoolean(sequenceId, true).apply();
        showItem(0);
    }

    private void showItem(final int index) {
        // Past the last item the walkthrough simply ends.
        if (index >= items.size()) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the item if the screen started closing during the delay.
                if (!activity.isFinishing()) {
                    show(index);
                }
            }
        }, config.getDelay());
    }

    private void show(final int index) {
        final Item item = items.get(index);
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout overlay = new FrameLayout(activity) {
            private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void dispatchDraw(Canvas canvas) {
                // The dim fill covers the whole overlay before the ring is drawn on top of it.
                canvas.drawColor(0xB3000000);
                int[] at = new int[2];
                // The target's position in the window matches the overlay's coordinates because
                // the overlay fills the decor view. The position is read again on every draw.
                item.target.getLocationInWindow(at);
                ring.setStyle(Paint.Style.STROKE);
                ring.setStrokeWidth(6);
                ring.setColor(Color.WHITE);
                // The ring's radius is the target's larger side, so a 120 by 40 button gets a ring
                // of radius 120.
                canvas.drawCircle(at[0] + item.target.getWidth() / 2f, at[1] + item.target.getHeight() / 2f,
                        Math.max(item.target.getWidth(), item.target.getHeight()), ring);
                super.dispatchDraw(canvas);
            }
        };
        overlay.setWillNotDraw(false);
        // Clickable so that taps land on the overlay and not on the views beneath it.
        overlay.setClickable(true);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        TextView content = new TextView(activity);
        content.setText(item.content);
        content.setTextColor(Color.WHITE);
        content.setTextSize(18);
        Button dismiss = new Button(activity);
        dismiss.setText(item.dismissText);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed first and only then is the next item scheduled, so two
                // overlays never overlap.
                decor.removeView(overlay);
                showItem(index + 1);
            }
        });
        box.addView(content);
        box.addView(dismiss);
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
