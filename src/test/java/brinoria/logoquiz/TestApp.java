package brinoria.logoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import servers.GameServers;

/** What the tests share: the app's start, the main looper and the databases. */
class TestApp {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets MediaPlayer.create find the three clips, as it does on a device. */
    static void registerSounds() {
        for (int clip : new int[]{R.raw.startup, R.raw.normal_click, R.raw.coins}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://brinoria.logoquiz/" + clip),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    /** Runs the main looper, and lets other threads work, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's first start of the day, as the README's start runs it, from the launcher to the level list it opens. */
    static listOflevels start() {
        GameServers.install();
        controllers.clear();
        registerSounds();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return open(main, listOflevels.class);
    }

    static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** Builds and shows the screen that the given one started last, checking it is of the given class. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return show(screen, next);
    }

    static <T extends Activity> T show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The screen goes to the background and comes back, as when a screen it opened closes. */
    static void resume(Activity screen) {
        controllers.get(screen).pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SQLiteDatabase db(String name) {
        return context().openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }

    static int queryInt(String database, String sql, String... args) {
        Cursor c = db(database).rawQuery(sql, args);
        c.moveToFirst();
        int value = c.getInt(0);
        c.close();
        return value;
    }

    static int coins() {
        return queryInt("logo.db", "select score_coin from score where id=1");
    }

    static AlarmManager alarms() {
        return (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
    }

    /** The alarm set for the given receiver, or null. */
    static ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The dialog of the given type shown last; Google Play services' own warning is passed over. */
    static <T extends Dialog> T lastShown(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) {
                return type.cast(shown.get(i));
            }
        }
        fail("no " + type.getSimpleName() + " was shown");
        return null;
    }

    static SharedPreference prefs() {
        return new SharedPreference();
    }
}
