/*
 * Tests start-up through MainActivity and TestApp.start. The first start installs logo.db, fills
 * the level list and schedules Dailytest_p for 21:00. A second start that day hands straight to
 * listOflevels. Two upgrade paths are checked to keep the player's progress. Each upgrade test
 * resets the preference values that start-up reads, either db_move_now and indroScreen or db_move,
 * db_move1 and vcode, so the next start installs the database again.
 */
package brinoria.logoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** The start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartOfTheDayInstallsTheGameAndOpensTheLevelList() {
        listOflevels levels = TestApp.start();
        ListView list = levels.findViewById(R.id.level_list);
        assertEquals(6, list.getAdapter().getCount());

        // For each of the 21 rows, suffleword must hold 12 tiles, and every letter of the
        // upper-cased answer must be found and then removed, so a repeated letter needs as many
        // tiles; APPLE needs two P tiles.
        Cursor c = TestApp.db("logo.db").rawQuery("select ans, suffleword from logotable", null);
        assertEquals(21, c.getCount());
        while (c.moveToNext()) {
            String tiles = c.getString(1);
            assertEquals(12, tiles.length());
            for (char letter : c.getString(0).toUpperCase().toCharArray()) {
                assertTrue(tiles + " lacks " + letter, tiles.indexOf(letter) >= 0);
                tiles = tiles.replaceFirst(String.valueOf(letter), "");
            }
        }
        c.close();

        ShadowAlarmManager.ScheduledAlarm daily = TestApp.alarmFor(Dailytest_p.class);
        assertNotNull(daily);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }

    @Test
    public void aLaterStartThatDayOpensTheLevelListAtOnce() {
        TestApp.start();
        // A later MainActivity finishes during setup and has already started listOflevels, with no
        // wait for the splash.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertTrue(again.isFinishing());
        TestApp.open(again, listOflevels.class);
    }

    @Test
    public void progressSurvivesAReinstallOfTheBundledDatabase() {
        TestApp.start();
        // The progress set before the reinstall is: id 2 finished, 250 coins, and id 1's tiles
        // cleared. Afterwards, id 2 and the coins carry over, id 1 stays unfinished, and its tiles
        // are rebuilt to 12 letters.
        TestApp.db("logo.db").execSQL("update logotable set isfinish=1 where id=2");
        TestApp.db("logo.db").execSQL("update score set score_coin=250 where id=1");
        TestApp.db("logo.db").execSQL("update logotable set suffleword='' where id=1");
        // A new version of the game starts: its logo.db replaces the old one, whose progress moves over.
        TestApp.prefs().putInt(TestApp.context(), "db_move_now", 0);
        TestApp.prefs().putString(TestApp.context(), "indroScreen", "");
        TestApp.start();

        assertEquals(1, TestApp.queryInt("logo.db", "select isfinish from logotable where id=2"));
        assertEquals(0, TestApp.queryInt("logo.db", "select isfinish from logotable where id=1"));
        assertEquals(250, TestApp.coins());
        assertEquals(12, TestApp.queryInt("logo.db", "select length(suffleword) from logotable where id=1"));
    }

    @Test
    public void theOldSplashKeepsEachDownloadedLogoOnceAcrossAnUpgrade() {
        TestApp.start();
        // A downloaded daily row, daily_4, is added before the old splash runs; a count of one
        // shows the upgrade neither drops it nor copies it twice.
        TestApp.db("logo.db").execSQL("insert into logotable (categories, download, date, img_name, ans, isfinish) values ('daily', 'download', '2026-12-15', 'daily_4', 'sunrise', 0)");
        // An older version of the game was set up by this splash; the new one starts it explicitly.
        TestApp.prefs().putInt(TestApp.context(), "db_move", 2);
        TestApp.prefs().putInt(TestApp.context(), "db_move1", 1);
        TestApp.prefs().putInt(TestApp.context(), "vcode", 1);
        MainActivity_old splash = Robolectric.buildActivity(MainActivity_old.class).setup().get();
        // The splash works across threads, so the test waits until it has started the next screen.
        TestApp.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        TestApp.open(splash, listOflevels.class);
        assertEquals(1, TestApp.queryInt("logo.db", "select count(*) from logotable where img_name='daily_4'"));
    }
}
