/* Stand-in for the BoomMenu button with its label inside (see BoomMenuButton). */
package com.nightonke.boommenu.BoomButtons;

public class TextInsideCircleButton {
    public static class Builder extends BoomButtonBuilder<Builder> {
    }
}
