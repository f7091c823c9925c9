/* Stand-in for the BoomMenu button with its label outside (see BoomMenuButton). */
package com.nightonke.boommenu.BoomButtons;

import android.graphics.Rect;

public class TextOutsideCircleButton {
    public static class Builder extends BoomButtonBuilder<Builder> {
        public Builder imagePadding(Rect padding) {
            return this;
        }
    }
}
