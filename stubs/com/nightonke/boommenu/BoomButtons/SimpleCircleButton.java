/* Stand-in for the BoomMenu icon-only button (see BoomMenuButton). */
package com.nightonke.boommenu.BoomButtons;

public class SimpleCircleButton {
    public static class Builder extends BoomButtonBuilder<Builder> {
    }
}
