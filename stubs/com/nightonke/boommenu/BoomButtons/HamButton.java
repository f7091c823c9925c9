/* Stand-in for the BoomMenu bar button with a second line (see BoomMenuButton). */
package com.nightonke.boommenu.BoomButtons;

public class HamButton {
    public static class Builder extends BoomButtonBuilder<Builder> {
        public Builder subNormalText(String subNormalText) {
            return this;
        }
    }
}
