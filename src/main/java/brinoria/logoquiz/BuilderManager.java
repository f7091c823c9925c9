/*
 * Builds preconfigured boom menu buttons, filling each one's icon and label from two fixed
 * six-entry tables. Two static cursors read the tables, advance on every call and wrap to zero, so
 * the icon and label a builder gets depend on how many builders came before it. Ham builders take
 * two labels but only one icon, which pulls the cursors out of step: after one ham builder the
 * image cursor is 1 and the text cursor is 2. Every builder method is static, and getInstance
 * returns an instance created eagerly.
 */
package brinoria.logoquiz;

import android.graphics.Color;
import android.graphics.Rect;

import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomButtons.SimpleCircleButton;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;

public class BuilderManager {

    /**
     * Icons in menu order; entry i matches textResources[i] only while both cursors are equal.
     */
    private static int[] imageResources = {
            R.drawable.menu_notification_icon,
            R.drawable.menu_settings,
            R.drawable.menu_rateus,
            R.drawable.menu_share,
            R.drawable.menu_privacy,
            R.drawable.menu_feedback
    };

    private static String[] textResources = {
            "NOTIFICATION",
            "SETTINGS",
            "RATE US",
            "SHARE APP",
            "PRIVACY POLICY",
            "FEEDBACK"
    };

    /**
     * These cursors are shared by all builder methods and hold the next index to hand out. Each is
     * reset just before use once it reaches its table's length.
     */
    private static int imageResourceIndex = 0, textResourceIndex = 0;

    private static BuilderManager ourInstance = new BuilderManager();

    /**
     * Returns the current icon, then advances. With six entries, the seventh call wraps and
     * returns the first icon again.
     */
    static int getImageResource() {
        if (imageResourceIndex >= imageResources.length) imageResourceIndex = 0;
        return imageResources[imageResourceIndex++];
    }

    static String getTextResource() {
        if (textResourceIndex >= textResources.length) textResourceIndex = 0;
        return textResources[textResourceIndex++];
    }

    static SimpleCircleButton.Builder getSimpleCircleButtonBuilder() {
        return new SimpleCircleButton.Builder()
                .normalImageRes(getImageResource());
    }

    static TextInsideCircleButton.Builder getTextInsideCircleButtonBuilder() {
        return new TextInsideCircleButton.Builder()
                .normalImageRes(getImageResource())
                .normalText(getTextResource());
    }

    static TextInsideCircleButton.Builder getTextInsideCircleButtonBuilderWithDifferentPieceColor() {
        return new TextInsideCircleButton.Builder()
                .normalImageRes(getImageResource())
                .normalText(getTextResource())
                .pieceColor(Color.WHITE);
    }

    /**
     * The label sits under the circle at text size 14, and the icon is inset by 25 on every side.
     */
    public static TextOutsideCircleButton.Builder getTextOutsideCircleButtonBuilder() {
        return new TextOutsideCircleButton.Builder()
                .normalImageRes(getImageResource())
                .normalText(getTextResource())
                .textSize(14)
                .imagePadding(new Rect(25, 25, 25, 25));
    }

    static TextOutsideCircleButton.Builder getTextOutsideCircleButtonBuilderWithDifferentPieceColor() {
        return new TextOutsideCircleButton.Builder()
                .normalImageRes(getImageResource())
                .normalText(getTextResource())
                .pieceColor(Color.WHITE);
    }

    /**
     * This takes two labels in a row, so the subtext is the next table entry, for example
     * "NOTIFICATION" with "SETTINGS" beneath it.
     */
    static HamButton.Builder getHamButtonBuilder() {
        return new HamButton.Builder()
                .normalImageRes(getImageResource())
                .normalText(getTextResource())
                .subNormalText(getTextResource());
    }

    static HamButton.Builder getHamButtonBuilderWithDifferentPieceColor() {
        return new HamButton.Builder()
                .normalImageRes(getImageResource())
                .normalText(getTextResource())
                .subNormalText(getTextResource())
                .pieceColor(Color.WHITE);
    }

    public static BuilderManager getInstance() {
        return ourInstance;
    }

    private BuilderManager() {
    }

}
