/*
 * Robolectric tests of the level list screen (listOflevels). Each test starts the app with
 * TestApp.start, changes the logo database or preferences directly, resumes the screen, and checks
 * the rows, toasts, started intents or server requests that follow. The helpers row, locked and
 * tap build rows from the list's adapter and click them. LevelScreenTest and PlayTest reuse these
 * helpers to reach deeper screens. The expected values come from the data the app starts with: a
 * first level STARTER of 3 logos, 6 levels and 18 logos in all, and 100 coins.
 */
package brinoria.logoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servers.GameServers;

/** The level list. */
@RunWith(RobolectricTestRunner.class)
public class LevelListTest {

    /**
     * Asks the adapter for a new view with no recycled view, so the row shows the current data
     * even if the ListView has never laid out that position.
     */
    static View row(listOflevels levels, int position) {
        ListView list = levels.findViewById(R.id.level_list);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * A level counts as locked exactly when its row shows the lock image; the tests use no other
     * sign of it.
     */
    static boolean locked(listOflevels levels, int position) {
        return row(levels, position).findViewById(R.id.lock_img).getVisibility() == View.VISIBLE;
    }

    /**
     * Clicks through the ListView so its item click listener runs as it would for a user, with the
     * fresh row as the clicked view and the position also passed as the id.
     */
    static void tap(listOflevels levels, int position) {
        ListView list = levels.findViewById(R.id.level_list);
        list.performItemClick(row(levels, position), position, position);
    }

    /**
     * Only level 0 starts open and level_complete starts at 1. With 1 of STARTER's 3 logos solved,
     * level 1 stays locked, and a tap on it only toasts that 1 more logo is needed. With 2 solved,
     * level 1 opens, level_complete becomes 2 and one unlock_update row is written. A tap then
     * starts level_screen for levelid 1 in the classic category.
     */
    @Test
    public void levelsOpenInOrderAsHalfOfTheLevelBeforeIsSolved() {
        listOflevels levels = TestApp.start();
        assertEquals("STARTER", ((android.widget.TextView) row(levels, 0).findViewById(R.id.level_name)).getText().toString());
        assertEquals("0 / 3", ((android.widget.TextView) row(levels, 0).findViewById(R.id.level_progress)).getText().toString());
        assertTrue(!locked(levels, 0));
        for (int i = 1; i < 6; i++) {
            assertTrue(locked(levels, i));
        }
        assertEquals(1, TestApp.prefs().getInt(levels, "level_complete"));

        // Play is simulated by marking a logo finished in the database and resuming the screen.
        // The following assertions therefore rely on the list reading the database again when it
        // resumes.
        TestApp.db("logo.db").execSQL("update logotable set isfinish=1 where id=1");
        TestApp.resume(levels);
        assertTrue("one of three is not half", locked(levels, 1));
        tap(levels, 1);
        // A tap on a locked level must start no activity; it only shows the toast.
        assertNull(shadowOf(levels).getNextStartedActivity());
        assertEquals("Solve 1 more logos of LEVEL 1 to open this level", ShadowToast.getTextOfLatestToast());

        TestApp.db("logo.db").execSQL("update logotable set isfinish=1 where id=2");
        TestApp.resume(levels);
        assertTrue(!locked(levels, 1));
        assertTrue(locked(levels, 2));
        assertEquals(2, TestApp.prefs().getInt(levels, "level_complete"));
        // unlock_update lives in the separate myDB database. This checks for exactly one row
        // recording that CLASSIC was unlocked by play, in category 1, with 3 logos.
        assertEquals(1, TestApp.queryInt("myDB", "select count(*) from unlock_update where levelid=? and unlocktype='play' and cate_id='1' and total_logos='3'", "CLASSIC"));

        tap(levels, 1);
        Intent opened = shadowOf(levels).getNextStartedActivity();
        assertEquals(level_screen.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("levelid", -1));
        assertEquals("classic", opened.getStringExtra("categories_name"));
    }

    /**
     * Presses the bmb button and then the item at index item inside the first child of the
     * dialog's content view. It asserts that the dialog closed afterwards. It returns the intent
     * the item started, or null when the item started none.
     */
    static Intent menu(listOflevels levels, int item) {
        levels.findViewById(R.id.bmb).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) menu.findViewById(android.R.id.content);
        ((ViewGroup) buttons.getChildAt(0)).getChildAt(item).performClick();
        assertTrue(!menu.isShowing());
        return shadowOf(levels).getNextStartedActivity();
    }

    /**
     * Items 0, 2, 3, 4 and 5 open, in order, the notifications screen, the store page for the
     * package, a share chooser, the privacy policy URL and a feedback mail.
     */
    @Test
    public void theMenuOpensEachOfItsScreens() {
        listOflevels levels = TestApp.start();
        assertEquals(Noti_Fragment.class.getName(), menu(levels, 0).getComponent().getClassName());
        assertEquals("market://details?id=brinoria.logoquiz", menu(levels, 2).getDataString());
        // The share item starts a chooser, so the ACTION_SEND intent that carries the text is
        // nested in its EXTRA_INTENT.
        Intent share = menu(levels, 3).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("brinoria.logoquiz"));
        assertEquals(listOflevels.PRIVACY_POLICY_URL, menu(levels, 4).getDataString());
        Intent mail = menu(levels, 5);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + listOflevels.FEEDBACK_MAIL, mail.getDataString());
    }

    /**
     * Item 1 starts nothing and shows the settings dialog. Its boxes start as sound on,
     * notifications on and leaderboard off, and each click writes its preference at once.
     * Unchecking sound stores sounder 1, and checking it again stores 0.
     */
    @Test
    public void settingsWriteTheSoundNotificationAndLeaderboardPreferences() {
        listOflevels levels = TestApp.start();
        assertNull(menu(levels, 1));
        Dialog settings = ShadowDialog.getLatestDialog();
        CheckBox sound = settings.findViewById(R.id.sound_check);
        CheckBox noti = settings.findViewById(R.id.noti_check);
        CheckBox lead = settings.findViewById(R.id.lead_check);
        assertTrue(sound.isChecked() && noti.isChecked() && !lead.isChecked());
        sound.performClick();
        noti.performClick();
        lead.performClick();
        assertEquals(1, TestApp.prefs().getInt(levels, "sounder"));
        assertEquals(1, TestApp.prefs().getInt(levels, "offline_notification"));
        assertEquals("yes", TestApp.prefs().getString(levels, "lead_achieve"));
        sound.performClick();
        assertEquals(0, TestApp.prefs().getInt(levels, "sounder"));
    }

    /**
     * A listOflevels intent with game_type daily_test must lead on to download_listview, which
     * TestApp.open then shows.
     */
    @Test
    public void theDailyNotificationOpensTheDailyQuizList() {
        TestApp.start();
        Intent fromNotification = new Intent(TestApp.context(), listOflevels.class).putExtra("game_type", "daily_test");
        listOflevels levels = TestApp.show(listOflevels.class, fromNotification);
        TestApp.open(levels, download_listview.class);
    }

    /**
     * Waits until at least two requests have reached the servers, then keeps the last request to
     * each endpoint. The per-level post carries STARTER with 3 logos and 100 coins. The game post
     * carries 18 logos over 6 levels, none solved and 1 level unlocked.
     */
    @Test
    public void theProgressPostCarriesTheLevelsCoinsAndTotals() {
        TestApp.start();
        TestApp.idleUntil(() -> GameServers.requests().size() >= 2);
        String levels = null, game = null;
        for (String request : GameServers.requests()) {
            if (request.contains("get_logo_data.php")) levels = request;
            if (request.contains("get_game_data.php")) game = request;
        }
        // The request text is used as the assertion message, so a failure prints the whole post.
        assertTrue(levels, levels.contains("action=logo_data") && levels.contains("cat_name=STARTER")
                && levels.contains("total_cat_logos=3") && levels.contains("total_coins=100"));
        assertTrue(game, game.contains("total_logos=18") && game.contains("total_levels=6")
                && game.contains("total_solved_logos=0") && game.contains("total_unlock_level=1"));
    }
}
