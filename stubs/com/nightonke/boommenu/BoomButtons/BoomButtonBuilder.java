/* Stand-in for the BoomMenu button builders (see BoomMenuButton): what one menu button shows. */
package com.nightonke.boommenu.BoomButtons;

import com.nightonke.boommenu.OnBMClickListener;

@SuppressWarnings("unchecked")
public abstract class BoomButtonBuilder<T extends BoomButtonBuilder<T>> {
    private int normalImageRes;
    private String normalText = "";
    private int pieceColor = 0xFF3F51B5;
    private int textSize = 12;
    private OnBMClickListener listener;

    public T normalImageRes(int normalImageRes) {
        this.normalImageRes = normalImageRes;
        return (T) this;
    }

    public T normalText(String normalText) {
        this.normalText = normalText;
        return (T) this;
    }

    public T pieceColor(int pieceColor) {
        this.pieceColor = pieceColor;
        return (T) this;
    }

    public T textSize(int textSize) {
        this.textSize = textSize;
        return (T) this;
    }

    public T listener(OnBMClickListener listener) {
        this.listener = listener;
        return (T) this;
    }

    public int getNormalImageRes() {
        return normalImageRes;
    }

    public String getNormalText() {
        return normalText;
    }

    public int getPieceColor() {
        return pieceColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public OnBMClickListener getListener() {
        return listener;
    }
}
