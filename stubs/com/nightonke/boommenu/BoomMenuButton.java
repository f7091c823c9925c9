/*
 * Stand-in for the BoomMenu widget, which no package registry serves: a small working menu. A tap
 * on the button shows its buttons in a dialog, each with its icon and label; a tap on one closes
 * the menu and reports that button's index to its listener.
 */
package com.nightonke.boommenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the BoomMenu library animates its buttons bursting out from the button over the screen,
 * this stub shows them in a plain full-screen translucent dialog as one still column, with no
 * animation, and uses only each builder's icon, label, colour, text size and listener.
 */
public class BoomMenuButton extends FrameLayout {
    private final List<BoomButtonBuilder> builders = new ArrayList<>();
    private Dialog menu;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public void addBuilder(BoomButtonBuilder builder) {
        builders.add(builder);
    }

    public void boom() {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        column.setBackgroundColor(0xCC000000);
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            final BoomButtonBuilder builder = builders.get(i);
            LinearLayout button = new LinearLayout(getContext());
            button.setGravity(Gravity.CENTER_VERTICAL);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(builder.getNormalImageRes());
            icon.setBackgroundColor(builder.getPieceColor());
            TextView label = new TextView(getContext());
            label.setText(builder.getNormalText());
            label.setTextColor(Color.WHITE);
            label.setTextSize(builder.getTextSize());
            button.addView(icon);
            button.addView(label);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    if (builder.getListener() != null) {
                        builder.getListener().onBoomButtonClick(index);
                    }
                }
            });
            column.addView(button);
        }
        menu = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        menu.setContentView(column);
        menu.show();
    }

}
