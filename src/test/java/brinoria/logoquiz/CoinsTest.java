/*
 * Robolectric tests that go from the level screen's coin dialog into the coin shop or the free
 * coins page. They check the coin balance, which starts at 100 in these tests, the stored
 * preferences and the latest toast. fromCoinDialog and offline are shared steps. Main-looper time
 * is advanced with idleFor so that animations, delayed dialogs and timers can run.
 */
package brinoria.logoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import brinoria.logoquiz.luckeywheel.LuckyWheelView;

/** Buying coins and the free coins page, opened from the level screen's coin dialog. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    /**
     * Clicks the coin layout, then the row with id choice in the dialog that opens, and returns
     * the activity of class page started from the screen.
     */
    static <T extends android.app.Activity> T fromCoinDialog(level_screen screen, int choice, Class<T> page) {
        screen.findViewById(R.id.coin_layout).performClick();
        TestApp.lastShown(Dialog.class).findViewById(choice).performClick();
        return TestApp.open(screen, page);
    }

    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) TestApp.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the app see no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void buyingOfflineOrWithoutTheStoreMovesNoCoins() {
        level_screen screen = LevelScreenTest.openLevel(TestApp.start(), 0);
        coin_buy buy = fromCoinDialog(screen, R.id.buy_coin_lay, coin_buy.class);
        // Online, tapping a pack keeps the shop open without crediting anything.
        buy.findViewById(R.id.inapp_lay1).performClick();
        assertTrue(!buy.isFinishing());
        offline();
        buy.findViewById(R.id.inapp_lay3).performClick();
        assertEquals("Please check your internet..", ShadowToast.getTextOfLatestToast());
        // Neither tap changed the starting 100 coins.
        assertEquals(100, TestApp.coins());
        buy.findViewById(R.id.buy_close).performClick();
        assertTrue(buy.isFinishing());
    }

    @Test
    public void aReportedPurchaseCreditsItsPackAndHidesTheBanner() throws Exception {
        level_screen screen = LevelScreenTest.openLevel(TestApp.start(), 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ads_lay).getVisibility());
        coin_buy buy = fromCoinDialog(screen, R.id.buy_coin_lay, coin_buy.class);
        // Only a test reports a purchase: the billing stand-in never sells anything.
        Purchase pack = new Purchase("{\"productId\":\"2.5k_coins\",\"purchaseToken\":\"token-1\"}", "");
        // The purchase update is delivered directly, as the billing client would after a sale: an
        // OK result with one purchase of the 2.5k pack.
        buy.iapHelper.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""), Collections.singletonList(pack));
        // 100 starting coins plus the 2500 of the pack gives 2600.
        assertEquals(2600, TestApp.coins());
        assertEquals(1, TestApp.prefs().getInt(buy, "two_doller_purchase"));
        assertEquals("yes", TestApp.prefs().getString(buy, "coin_purches"));
        assertTrue(buy.isFinishing());
        // Resuming makes the level screen read the coins again and hide the banner now that a
        // purchase is recorded.
        TestApp.resume(screen);
        assertEquals("2600", TestApp.text(screen, R.id.coin_txt));
        assertEquals(View.GONE, screen.findViewById(R.id.ads_lay).getVisibility());
    }

    @Test
    public void theDailyBonusPaysOncePerDay() {
        level_screen screen = LevelScreenTest.openLevel(TestApp.start(), 0);
        Free_Gems_page page = fromCoinDialog(screen, R.id.free_coin_lay, Free_Gems_page.class);
        assertEquals("100", TestApp.text(page, R.id.gems_count_txt));
        page.findViewById(R.id.daily_bonus_lay).performClick();
        assertEquals("Lucky!! You Got 20 Coins", TestApp.text(TestApp.lastShown(Dialog.class), R.id.luckey_txt));
        assertEquals(120, TestApp.coins());
        // Two seconds of looper time let the countdown text refresh into hh:mm:ss form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(TestApp.text(page, R.id.daily_timmer_txt).matches("\\d\\d:\\d\\d:\\d\\d"));
        page.findViewById(R.id.daily_bonus_lay).performClick();
        assertEquals("You have already collected your Daily Bonus!!", ShadowToast.getTextOfLatestToast());
        // The second tap pays nothing, so the balance stays 100 + 20.
        assertEquals(120, TestApp.coins());
    }

    @Test
    public void aSpinPaysTheSegmentTheWheelStoppedOnAndStartsTheCooldown() {
        level_screen screen = LevelScreenTest.openLevel(TestApp.start(), 0);
        Free_Gems_page page = fromCoinDialog(screen, R.id.free_coin_lay, Free_Gems_page.class);
        page.findViewById(R.id.spinner_bonus_lay).performClick();
        Dialog wheelDialog = TestApp.lastShown(Dialog.class);
        LuckyWheelView wheel = wheelDialog.findViewById(R.id.luckyWheel);
        wheelDialog.findViewById(R.id.luckey_wheelplay).performClick();
        // Eight seconds of looper time let the spin animation finish and the wheel dialog close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(!wheelDialog.isShowing());

        // The segment under the pointer at the top, from where the wheel came to rest.
        float rest = ((wheel.getRotation() % 360) + 360) % 360;
        // This reverses the view's stop formula for 8 slices of 45 degrees. For example, a rest of
        // 247.5 gives (360 - 247.5) / 45 = 2.5, which truncates to segment 2.
        int segment = (int) (((360 - rest) % 360) / 45);
        String prize = page.data.get(segment).topText;
        boolean coins = page.data.get(segment).icon == R.drawable.coin;
        // A coin segment adds its number to the 100 coins. Any other segment leaves the coins
        // alone and stores its number under timer_hint.
        assertEquals(coins ? 100 + Integer.parseInt(prize) : 100, TestApp.coins());
        assertEquals(coins ? 0 : Integer.parseInt(prize), TestApp.prefs().getInt(page, "timer_hint"));

        Dialog collect = TestApp.lastShown(Dialog.class);
        long before = System.currentTimeMillis();
        collect.findViewById(R.id.luckey_collect).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(!collect.isShowing());
        long cooldown = Long.parseLong(TestApp.prefs().getString(page, "newTime"));
        // The next spin time is stored as milliseconds 900000 (15 minutes) after collecting. It is
        // bounded by the clock read before the click and the clock now.
        assertTrue(cooldown >= before + 900000 && cooldown <= System.currentTimeMillis() + 900000);
        // About 14 minutes remain, so the countdown reads 00:14:ss.
        assertTrue(TestApp.text(page, R.id.spinner_timmer_txt).startsWith("00:1"));
        page.findViewById(R.id.spinner_bonus_lay).performClick();
        assertEquals("You have already collected your Spinner Bonus!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRewardVideoIsNeverAvailable() {
        level_screen screen = LevelScreenTest.openLevel(TestApp.start(), 0);
        Free_Gems_page page = fromCoinDialog(screen, R.id.free_coin_lay, Free_Gems_page.class);
        page.findViewById(R.id.reward_bonus_lay).performClick();
        assertEquals("Video not available try later...", ShadowToast.getTextOfLatestToast());
        offline();
        page.findViewById(R.id.reward_bonus_lay).performClick();
        assertEquals("Please check your internet..", ShadowToast.getTextOfLatestToast());
        // Neither tap credited coins.
        assertEquals(100, TestApp.coins());
        page.findViewById(R.id.go_back_img).performClick();
        assertTrue(page.isFinishing());
    }
}
