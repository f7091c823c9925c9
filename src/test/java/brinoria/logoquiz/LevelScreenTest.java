/*
 * Robolectric tests of level_screen as reached by tapping a row of the level list. They cover the
 * logo grid and its filter, the one-time walkthrough, the status dialog, the coin menu and the
 * low-coin reminder alarm. They also cover the download of original logo images that a later level
 * starts on its first visit. openLevel unlocks a level by finishing all earlier logos, and
 * openLaterLevel also grants storage permission and free space so the download runs. The download
 * tests check files under .Brinoria/logoquiz_ori on external storage and make GameServers fail or
 * leave out lengths. Some tests read or set static fields of level_screen, such as logoposition
 * and isloading, which keep their values between screens of the same run.
 */
package brinoria.logoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.io.File;
import java.util.Arrays;

import brinoria.logoquiz.Utilities.Utility;
import servers.GameServers;

/** The level screen, as the level list opens it. */
@RunWith(RobolectricTestRunner.class)
public class LevelScreenTest {

    /** Opens level index level from the level list, solving the levels before it. */
    static level_screen openLevel(listOflevels levels, int level) {
        // Level n is reached by finishing every logo with id up to n*3, because each level holds
        // three logos; for example, level 5 finishes ids 1 to 15. Resuming lets the list see this.
        // Level 0 is open from the start, so it needs no change.
        if (level > 0) {
            TestApp.db("logo.db").execSQL("update logotable set isfinish=1 where id<=?", new Object[]{level * 3});
            TestApp.resume(levels);
        }
        LevelListTest.tap(levels, level);
        return TestApp.open(levels, level_screen.class);
    }

    /**
     * Builds a grid cell the same way LevelListTest.row builds a row: a fresh view from the
     * adapter, so it shows the current data.
     */
    static View cell(level_screen screen, int position) {
        GridView grid = screen.findViewById(R.id.logo_gridview);
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Logo 2 is finished, so the first level's grid has 3 cells with a tick only on the second.
     * The header shows 1 / 3 and 33% (1 of 3 is 33.3%, shown without decimals), level number 1,
     * title STARTER and 100 coins.
     */
    @Test
    public void theGridShowsTheLevelsLogosWithTicksAndCounts() {
        listOflevels levels = TestApp.start();
        // The change is made before the screen is opened, so the screen reads it when it is
        // created and no resume is needed.
        TestApp.db("logo.db").execSQL("update logotable set isfinish=1 where id=2");
        level_screen screen = openLevel(levels, 0);
        assertEquals(3, ((GridView) screen.findViewById(R.id.logo_gridview)).getAdapter().getCount());
        assertEquals(View.GONE, cell(screen, 0).findViewById(R.id.right_ans_img).getVisibility());
        assertEquals(View.VISIBLE, cell(screen, 1).findViewById(R.id.right_ans_img).getVisibility());
        assertEquals("1 / 3", TestApp.text(screen, R.id.fini_count));
        assertEquals("33%", TestApp.text(screen, R.id.game_complete));
        assertEquals("1", TestApp.text(screen, R.id.level_no));
        assertEquals("STARTER", TestApp.text(screen, R.id.level_title));
        assertEquals("100", TestApp.text(screen, R.id.coin_txt));
    }

    /**
     * With daily_notification set and today_quiz 4, a level_screen started with no extras shows
     * level 2, the level that holds logo 4 (ids 4 to 6). Tapping a cell then stores that level's
     * lower-cased title as logo_categories. The level list has already been passed through once
     * before this screen is shown.
     */
    @Test
    public void theDailyNotificationsLevelOpensAsThatLevel() {
        openLevel(TestApp.start(), 0);
        TestApp.prefs().putString(TestApp.context(), "daily_notification", "daily_notification");
        TestApp.prefs().putInt(TestApp.context(), "today_quiz", 4);
        level_screen screen = TestApp.show(level_screen.class, new Intent(TestApp.context(), level_screen.class));
        assertEquals("2", TestApp.text(screen, R.id.level_no));
        ((GridView) screen.findViewById(R.id.logo_gridview)).performItemClick(null, 0, 0);
        assertEquals(listOflevels.leveltitle.get(1).toLowerCase(), TestApp.prefs().getString(screen, "logo_categories"));
    }

    /**
     * logoposition holds the logo ids in the order the grid shows them. With logo 1 finished,
     * turning the filter on stores filter as the preference, swaps the icon and reorders the ids
     * to 2, 3, 1: unfinished logos first, so the tick moves to the last cell. Turning the filter
     * off restores the order by id and the other icon.
     */
    @Test
    public void theFilterPutsUnfinishedLogosFirstAndShowsItsState() {
        listOflevels levels = TestApp.start();
        TestApp.db("logo.db").execSQL("update logotable set isfinish=1 where id=1");
        level_screen screen = openLevel(levels, 0);
        assertEquals(Arrays.asList(1, 2, 3), level_screen.logoposition);
        ImageView filter = screen.findViewById(R.id.filter_img);
        filter.performClick();
        assertEquals("filter", TestApp.prefs().getString(screen, "filter"));
        assertEquals(R.drawable.filte_yes, shadowOf(filter.getBackground()).getCreatedFromResId());
        assertEquals(Arrays.asList(2, 3, 1), level_screen.logoposition);
        assertEquals(View.VISIBLE, cell(screen, 2).findViewById(R.id.right_ans_img).getVisibility());
        filter.performClick();
        assertEquals(R.drawable.filters_no, shadowOf(filter.getBackground()).getCreatedFromResId());
        assertEquals(Arrays.asList(1, 2, 3), level_screen.logoposition);
    }

    /**
     * Advances the main looper by a second so a delayed walkthrough has time to appear. It then
     * searches the whole window for the walkthrough's hint text.
     */
    static boolean walkthroughShown(level_screen screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        decor.findViewsWithText(found, "Click to filter the unfinished logos... ", View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * isloading is a private static field. Setting it to true stands for a new start of the app in
     * a fresh process. The first visit shows the walkthrough, but a second visit after resetting
     * isloading does not. So isloading alone does not decide whether the walkthrough is shown.
     */
    @Test
    public void theWalkthroughPointsAtTheFilterOnTheFirstVisitOnly() throws Exception {
        Field loading = level_screen.class.getDeclaredField("isloading");
        loading.setAccessible(true);
        loading.set(null, true);
        listOflevels levels = TestApp.start();
        level_screen first = openLevel(levels, 0);
        assertTrue(walkthroughShown(first));
        // The next start of the app, in a new process, remembers it.
        loading.set(null, true);
        LevelListTest.tap(levels, 0);
        assertTrue(!walkthroughShown(TestApp.open(levels, level_screen.class)));
    }

    /**
     * Logos 1 and 2 are finished, and only logo 2 carries help: one shown answer, 2 special
     * letters and 3 random letters. The dialog shows 2 / 3 solved, 1 / 3 perfect (logo 1, solved
     * with no help) and 1 / 3 shown answers. It shows 2 special and 3 random letters, 0 full
     * levels and 1 unlocked level. Close hides it.
     */
    @Test
    public void theStatusDialogCountsTheLevelsSolvedPerfectAndHelpedLogos() {
        listOflevels levels = TestApp.start();
        TestApp.db("logo.db").execSQL("update logotable set isfinish=1 where id in (1, 2)");
        TestApp.db("logo.db").execSQL("update logotable set solve_ans=1, special_hint=2, hind_random=3 where id=2");
        level_screen screen = openLevel(levels, 0);
        screen.findViewById(R.id.status_lay).performClick();
        Dialog status = ShadowDialog.getLatestDialog();
        assertTrue(status.isShowing());
        assertEquals("2 / 3", TestApp.text(status, R.id.solve_count));
        assertEquals("1 / 3", TestApp.text(status, R.id.perfect_count));
        assertEquals("1 / 3", TestApp.text(status, R.id.show_ans_count));
        assertEquals("2", TestApp.text(status, R.id.special_letter_count));
        assertEquals("3", TestApp.text(status, R.id.random_letter_count));
        assertEquals("0", TestApp.text(status, R.id.level_full_count));
        assertEquals("1", TestApp.text(status, R.id.level_unlock_count));
        status.findViewById(R.id.close_txt).performClick();
        assertTrue(!status.isShowing());
    }

    /**
     * The coin layout opens a dialog each time it is clicked, so it is clicked again before the
     * second choice. The buy row starts coin_buy, and the free row starts Free_Gems_page.
     */
    @Test
    public void theCoinButtonOffersBuyingAndFreeCoins() {
        level_screen screen = openLevel(TestApp.start(), 0);
        screen.findViewById(R.id.coin_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_coin_lay).performClick();
        TestApp.open(screen, coin_buy.class);
        screen.findViewById(R.id.coin_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.free_coin_lay).performClick();
        TestApp.open(screen, Free_Gems_page.class);
    }

    /**
     * At 90 coins a resume arms a playcoin_noti alarm 15 minutes ahead and sets alrem_set. The
     * time window is bounded by the clock before and after the resume, because the trigger time is
     * taken during it. A second resume keeps the same trigger, so the alarm is armed only once. At
     * 100 coins the alarm is cancelled and the flag is cleared.
     */
    @Test
    public void fewerThan100CoinsArmTheReminderOnceAnd100CancelIt() {
        level_screen screen = openLevel(TestApp.start(), 0);
        assertNull(TestApp.alarmFor(playcoin_noti.class));
        TestApp.db("logo.db").execSQL("update score set score_coin=90");
        long before = System.currentTimeMillis();
        TestApp.resume(screen);
        long at = TestApp.alarmFor(playcoin_noti.class).getTriggerAtMs();
        assertTrue(at >= before + 15 * 60 * 1000 && at <= System.currentTimeMillis() + 15 * 60 * 1000);
        assertTrue(TestApp.prefs().getBoolean(screen, "alrem_set"));
        TestApp.resume(screen);
        assertEquals(at, TestApp.alarmFor(playcoin_noti.class).getTriggerAtMs());
        TestApp.db("logo.db").execSQL("update score set score_coin=100");
        TestApp.resume(screen);
        assertNull(TestApp.alarmFor(playcoin_noti.class));
        assertTrue(!TestApp.prefs().getBoolean(screen, "alrem_set"));
        // The coin achievements are checked again, and stay locked without a signed-in player.
        TestApp.db("logo.db").execSQL("update score set score_coin=60000");
        // Resuming at 60000 coins refreshes the coin text.
        TestApp.resume(screen);
        assertEquals("60000", TestApp.text(screen, R.id.coin_txt));
        // Joining the two strings checks in one assertion that neither the 10k nor the 50k coin
        // preference was written.
        assertEquals("", TestApp.prefs().getString(screen, "10k_coins") + TestApp.prefs().getString(screen, "50k_coins"));
    }

    /**
     * Registers storage statistics for external storage: 1,000,000 blocks in total, with free and
     * available blocks equal to bytes / 4096. Free space is therefore rounded down to whole 4 KiB
     * blocks; for example, 100_000_000 gives 24414 blocks.
     */
    static void freeSpace(long bytes) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, (int) (bytes / 4096), (int) (bytes / 4096));
    }

    /**
     * Points to where the unpacked original logos are expected, under a hidden folder on external
     * storage.
     */
    static File original(String name) {
        return new File(Environment.getExternalStorageDirectory(), ".Brinoria/logoquiz_ori/" + name);
    }

    /** Opens the sixth level with the storage permission and room to spare, as its first visit downloads the originals. */
    static level_screen openLaterLevel(listOflevels levels) {
        // Granting the permission before opening the level skips the dialog that asks for it,
        // which aPermissionRefusedForGoodIsNotAskedAgain covers on its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        freeSpace(100_000_000);
        return openLevel(levels, 5);
    }

    /**
     * Level index 5 holds logos 16 to 18. Its first visit unpacks ori_16, ori_17 and ori_18 as
     * webp files, deletes the zip and sets My_folder_update to yes. It then finishes and starts a
     * fresh level_screen. Logo 16 was finished beforehand, so the first cell of the reopened grid
     * shows a bitmap decoded from that original file.
     */
    @Test
    public void laterLevelsDownloadTheOriginalLogosAndShowThemOnceSolved() {
        listOflevels levels = TestApp.start();
        TestApp.db("logo.db").execSQL("update logotable set isfinish=1 where id=16");
        level_screen screen = openLaterLevel(levels);
        // The screen starting its next activity is the sign that the download and unpacking have
        // ended; the test waits for it.
        TestApp.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(original("ori_16.webp").exists() && original("ori_17.webp").exists() && original("ori_18.webp").exists());
        assertTrue(!original("logoquiz.zip").exists());
        assertEquals("yes", TestApp.prefs().getString(screen, "My_folder_update"));
        assertTrue(screen.isFinishing());
        level_screen again = TestApp.open(screen, level_screen.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) cell(again, 0).findViewById(R.id.gridview_img)).getDrawable()).getBitmap();
        assertEquals(original("ori_16.webp").getAbsolutePath(), shadowOf(shown).getCreatedFromPath());
    }

    /**
     * With lengths turned off on the servers, the archive must still be saved in full and
     * unpacked; the first and last originals are checked.
     */
    @Test
    public void anArchiveSentWithoutItsLengthIsSavedAndUnpackedToo() {
        listOflevels levels = TestApp.start();
        GameServers.sendLengths(false);
        level_screen screen = openLaterLevel(levels);
        TestApp.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(original("ori_16.webp").exists() && original("ori_18.webp").exists());
    }

    /**
     * Two failures are tried in turn: an HTTP 500 status and a status of 0. Each must end with the
     * progress dialog closed, a network alert shown, nothing started and the screen not finishing.
     * The alert is dismissed before the next round, which opens the level again.
     */
    @Test
    public void aFailedDownloadShowsTheNetworkDialogAndTheScreenStays() {
        listOflevels levels = TestApp.start();
        for (int status : new int[]{500, 0}) {
            GameServers.status("quizfiles.example", status);
            level_screen screen = openLaterLevel(levels);
            // Utility.mProgressDialog is a static dialog, and its closing is taken as the end of
            // the download attempt.
            TestApp.idleUntil(() -> !Utility.mProgressDialog.isShowing());
            AlertDialog dialog = TestApp.lastShown(AlertDialog.class);
            assertTrue(dialog.isShowing());
            assertEquals("Network connection not available, please check it!", TestApp.text(dialog, R.id.alertTitle));
            assertTrue(!screen.isFinishing() && shadowOf(screen).peekNextStartedActivity() == null);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
    }

    /**
     * With zero free space, no request goes to quizfiles.example, a storage alert appears and the
     * originals folder is never created.
     */
    @Test
    public void withoutFreeSpaceTheStorageDialogOpensInsteadOfTheDownload() {
        listOflevels levels = TestApp.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        freeSpace(0);
        level_screen screen = openLevel(levels, 5);
        assertTrue(GameServers.requests().stream().noneMatch(request -> request.contains("quizfiles.example")));
        AlertDialog dialog = TestApp.lastShown(AlertDialog.class);
        assertEquals("No free space clean your storage", TestApp.text(dialog, android.R.id.message));
        assertTrue(!new File(Environment.getExternalStorageDirectory(), ".Brinoria/logoquiz_ori").exists());
        // Ok opens the device's storage settings.
        ResolveInfo settings = new ResolveInfo();
        // Robolectric's package manager resolves nothing by default. Registering a storage
        // settings activity for the intent lets the intent started by Ok be checked as resolvable.
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.StorageSettings";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS), settings);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertNotNull(shadowOf(screen).getNextStartedActivity().resolveActivity(screen.getPackageManager()));
    }

    /**
     * Without the permission, opening level 5 first shows a dialog explaining why it is needed,
     * and Ok requests WRITE_EXTERNAL_STORAGE. A denial stores no_need5 as yes and shows a second
     * dialog that points to settings. After Cancel, opening the level again shows no new dialog:
     * the latest dialog is still that settings one.
     */
    @Test
    public void aPermissionRefusedForGoodIsNotAskedAgain() {
        listOflevels levels = TestApp.start();
        level_screen screen = openLevel(levels, 5);
        AlertDialog ask = TestApp.lastShown(AlertDialog.class);
        assertEquals("Grant Access to the storage permission for explore original logos ...", TestApp.text(ask, android.R.id.message));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // The permission result is delivered by hand, with request code 151 and a denial for the
        // single requested permission.
        screen.onRequestPermissionsResult(151, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("yes", TestApp.prefs().getString(screen, "no_need5"));
        AlertDialog settings = TestApp.lastShown(AlertDialog.class);
        assertTrue(settings.isShowing() && settings != ask);
        settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        LevelListTest.tap(levels, 5);
        TestApp.open(levels, level_screen.class);
        assertTrue(TestApp.lastShown(AlertDialog.class) == settings);
    }
}
