/*
 * Tests the app's scheduled receivers by firing the alarms Robolectric records. alarmFor finds an
 * alarm by its receiver class, fire sends its PendingIntent and drains the main looper, and
 * assertNext checks that the re-armed alarm falls on the given hour within the next 24 hours.
 * clockAt moves the device clock forward to test time-of-day rules from a chosen moment.
 * storedDate builds the day string that the receivers keep in sett_date. The tests that fire
 * alarms call TestApp.start first, so those alarms exist.
 */
package brinoria.logoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The scheduled work, delivered as Android delivers the receivers' broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    static NotificationManager notifications() {
        return (NotificationManager) TestApp.context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Moves the device clock on to the next time of day given. */
    static void clockAt(int hour, int minute) {
        Time now = new Time();
        now.setToNow();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(now.toMillis(false));
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        // An equal or earlier time rolls over to the next day, so the clock only moves forward;
        // asking for 10:00 at 10:00 gives 10:00 tomorrow.
        if (at.getTimeInMillis() <= now.toMillis(false)) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        SystemClock.setCurrentTimeMillis(at.getTimeInMillis());
    }

    /** The alarm is set for the next time the clock shows the hour given, on the hour. */
    static void assertNext(ShadowAlarmManager.ScheduledAlarm alarm, int hour) {
        long now = System.currentTimeMillis();
        Calendar at = day(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The trigger must be strictly after now and at most 24 hours ahead, so an alarm left on
        // an earlier day fails, and at 21:00 exactly the next one must be tomorrow.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + 24 * 3600 * 1000);
    }

    static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws PendingIntent.CanceledException {
        // Sends the PendingIntent as the alarm would, then idles so the receiver's work finishes
        // before the assertions run.
        alarm.operation.send();
        TestApp.idle();
    }

    static Calendar day(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        return day;
    }

    @Test
    public void the21OClockAlarmIsForTodayBeforeAndTomorrowFrom21() throws Exception {
        // 20:59 is still before 21:00, so the alarm is for today; 21:00 itself counts as passed,
        // so it is for tomorrow.
        clockAt(20, 59);
        assertEquals("today", Dailytest_p.armTodayOrTomo1("21", "0"));
        clockAt(21, 0);
        assertEquals("tomo", Dailytest_p.armTodayOrTomo1("21", "0"));
    }

    static void assertOpensTheDailyQuizList(Notification notification) {
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("daily_test", tap.getStringExtra("game_type"));
        listOflevels levels = TestApp.show(listOflevels.class, tap);
        TestApp.open(levels, download_listview.class);
    }

    @Test
    public void theDailyAlarmPostsItsNotificationAndArmsTheNextDay() throws Exception {
        TestApp.start();
        assertNext(TestApp.alarmFor(Dailytest_p.class), 21);
        // Firing posts exactly one notification and re-arms the alarm for 21:00 on the next day
        // within reach.
        fire(TestApp.alarmFor(Dailytest_p.class));
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        assertOpensTheDailyQuizList(posted.get(0));
        assertNext(TestApp.alarmFor(Dailytest_p.class), 21);
    }

    @Test
    public void withNotificationsOffOrOnBootTheAlarmIsOnlyArmedAgain() throws Exception {
        TestApp.start();
        // With offline_notification at 1, firing posts nothing but still re-arms the alarm.
        TestApp.prefs().putInt(TestApp.context(), "offline_notification", 1);
        fire(TestApp.alarmFor(Dailytest_p.class));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertNext(TestApp.alarmFor(Dailytest_p.class), 21);

        TestApp.prefs().putInt(TestApp.context(), "offline_notification", 0);
        // After the alarm is cancelled, a boot broadcast alone sets it again without posting.
        TestApp.alarms().cancel(TestApp.alarmFor(Dailytest_p.class).operation);
        TestApp.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(TestApp.context().getPackageName()));
        TestApp.idle();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertNext(TestApp.alarmFor(Dailytest_p.class), 21);
    }

    @Test
    public void everyDailyStylePostsAndOpensTheDailyQuizList() throws Exception {
        TestApp.start();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        // Gives logo row 21 today's date and writes an 8 by 8 image file named daily_3.webp into
        // the game's folder on external storage before the styles are built.
        TestApp.db("logo.db").execSQL("update logotable set date=? where id=21", new Object[]{today});
        File images = new File(Environment.getExternalStorageDirectory(), ".Brinoria/logoquiz");
        images.mkdirs();
        FileOutputStream image = new FileOutputStream(new File(images, "daily_3.webp"));
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
        image.close();

        Dailytest_p_NotificationHelper helper = new Dailytest_p_NotificationHelper(TestApp.context());
        // Each style posts under its own id: 3 for the double style, 7 for the plain and expanding
        // ones, and 4 for the big-picture and normal ones, so a later call replaces the earlier
        // notification with that id.
        helper.createNotification_double(TestApp.context(), 5);
        Notification daily = shadowOf(notifications()).getNotification(3);
        assertEquals(R.layout.daily_expand_pic, daily.bigContentView.getLayoutId());
        assertOpensTheDailyQuizList(daily);
        helper.noexpandNoti(TestApp.context());
        assertOpensTheDailyQuizList(shadowOf(notifications()).getNotification(7));
        helper.expandNoti(TestApp.context());
        // expandNoti swaps notification 7 to the daily_expand_nopic big layout, and its collapsed
        // view shows the testing_1 drawable.
        assertEquals(R.layout.daily_expand_nopic, shadowOf(notifications()).getNotification(7).bigContentView.getLayoutId());
        View collapsed = shadowOf(notifications()).getNotification(7).contentView.apply(TestApp.context(), null);
        assertEquals(R.drawable.testing_1, shadowOf(((ImageView) collapsed.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        helper.bigPic(TestApp.context());
        assertOpensTheDailyQuizList(shadowOf(notifications()).getNotification(4));
        helper.normalNoti(TestApp.context());
        assertEquals("Logo Quiz", shadowOf(notifications()).getNotification(4).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void the8OClockResetClearsTheDayAndArmsTheNextDay() throws Exception {
        TestApp.start();
        // The 08:00 receiver clears both day flags, re-arms itself for 08:00 on the next calendar
        // day and stores tomorrow's date in sett_date.
        TestApp.prefs().putString(TestApp.context(), "download_noti", "download_noti");
        TestApp.prefs().putString(TestApp.context(), "daily_list_show", "yes");
        fire(TestApp.alarmFor(Daily_Notification.class));
        assertEquals("", TestApp.prefs().getString(TestApp.context(), "download_noti"));
        assertEquals("", TestApp.prefs().getString(TestApp.context(), "daily_list_show"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar next = day(TestApp.alarmFor(Daily_Notification.class).getTriggerAtMs());
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        assertEquals(8, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(storedDate(1), TestApp.prefs().getString(TestApp.context(), "sett_date"));
    }

    /** The stored 08:00 date, as the receivers write it: dd/MM/yyyy. */
    static String storedDate(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Calendar months count from 0, hence the +1. Day 5 of the third month comes out as 05/03/
        // followed by the year.
        return Utils.pad("" + day.get(Calendar.DAY_OF_MONTH)) + "/" + Utils.pad("" + (day.get(Calendar.MONTH) + 1)) + "/" + day.get(Calendar.YEAR);
    }

    static void changeClock(String action) {
        // setPackage limits the broadcast to this app's receivers, and idle runs them before
        // returning.
        TestApp.context().sendBroadcast(new Intent(action).setPackage(TestApp.context().getPackageName()));
        TestApp.idle();
    }

    @Test
    public void aClockChangeReArmsThe8OClockAlarmOnlyWhenItIsMoreThanADayAway() {
        TestApp.start();
        // With the alarm cancelled and sett_date set to tomorrow, a time change leaves it unarmed
        // and the date unchanged.
        TestApp.alarms().cancel(TestApp.alarmFor(Daily_Notification.class).operation);
        TestApp.prefs().putString(TestApp.context(), "sett_date", storedDate(1));
        changeClock(Intent.ACTION_TIME_CHANGED);
        assertNull(TestApp.alarmFor(Daily_Notification.class));
        assertEquals(storedDate(1), TestApp.prefs().getString(TestApp.context(), "sett_date"));

        // With sett_date three days back, a boot broadcast still arms nothing. Once the clock
        // moves on to 10:00, a time change arms 08:00 and stores tomorrow's date.
        TestApp.prefs().putString(TestApp.context(), "sett_date", storedDate(-3));
        changeClock(Intent.ACTION_BOOT_COMPLETED);
        assertNull(TestApp.alarmFor(Daily_Notification.class));
        clockAt(10, 0);
        changeClock(Intent.ACTION_TIME_CHANGED);
        assertNext(TestApp.alarmFor(Daily_Notification.class), 8);
        assertEquals(storedDate(1), TestApp.prefs().getString(TestApp.context(), "sett_date"));
    }

    @Test
    public void theLowCoinReminderShowsAndOpensTheFreeCoinsPage() throws Exception {
        level_screen screen = LevelScreenTest.openLevel(TestApp.start(), 0);
        // Coins are cut to 50 and the level screen is resumed, after which the playcoin_noti alarm
        // must exist to be fired.
        TestApp.db("logo.db").execSQL("update score set score_coin=50");
        TestApp.resume(screen);
        fire(TestApp.alarmFor(playcoin_noti.class));
        // The reminder posts under id 9 with the play_coin_noti layout and leaves alrem_set false.
        // Its tap opens listOflevels, which goes on to Free_Gems_page.
        Notification reminder = shadowOf(notifications()).getNotification(9);
        assertEquals(R.layout.play_coin_noti, reminder.contentView.getLayoutId());
        assertTrue(!TestApp.prefs().getBoolean(TestApp.context(), "alrem_set"));
        listOflevels levels = TestApp.show(listOflevels.class, shadowOf(reminder.contentIntent).getSavedIntent());
        TestApp.open(levels, Free_Gems_page.class);
    }
}
