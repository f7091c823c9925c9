/* Stand-in for the BoomMenu click callback (see BoomMenuButton). */
package com.nightonke.boommenu;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
