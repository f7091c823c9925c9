/*
 * Schedules a daily logo-quiz alarm and builds the logo-quiz notification. When the receiver
 * fires, it clears two stored preference strings, cancels its own pending alarm and re-arms it for
 * 08:00 the next day, saving that day as "dd/mm/yyyy". generateNotification opens logo.db and runs
 * auto_notification, which picks a random logo id from the category that matches how many logos
 * are finished. It then reads that logo's image name and posts notification 100, whose tap opens
 * Myswipe with the id as an extra. The two methods share mydb, the cursors and today_quiz through
 * fields, so mydb must be opened before auto_notification runs.
 */
package brinoria.logoquiz;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class Daily_Notification extends BroadcastReceiver {

    SharedPreference sp = new SharedPreference();
    Cursor finishedCursor, noti_cursor;
    SQLiteDatabase mydb;
    ArrayList<Integer> auto_qus = new ArrayList<Integer>();
    NotificationManager mManager;
    /**
     * A new instance starts with today_quiz at 1, and it keeps that value when auto_notification
     * finds more than 479 finished logos, because no branch there assigns it.
     */
    int id, today_quiz = 1;
    String logo_name = "";
    Drawable drawable;
    Random auto_qus_random = new Random();

    @Override
    public void onReceive(Context context, Intent intent) {

        // Both keys are reset to empty strings on every firing, before the alarm is re-armed.
        sp.putString(context, "download_noti", "");
        sp.putString(context, "daily_list_show", "");

        // The cancel must come before set_time: both use request code 0 and the same target class,
        // so cancelling afterwards would remove the alarm that was just set.
        cnclalarm(context);
        set_time(context);
    }

    @SuppressWarnings("deprecation")
    public void generateNotification(Context context) {

        // mydb has to be open before auto_notification, which queries it through the field.
        mydb = context.openOrCreateDatabase("logo.db", Context.MODE_PRIVATE, null);

        // auto_notification leaves today_quiz set and finishedCursor open, and it may also leave
        // noti_cursor open, so both are closed before noti_cursor is reused.
        auto_notification();
        finishedCursor.close();
        // noti_cursor stays null when no category branch ran, for example with more than 479
        // finished logos on a fresh instance.
        if (noti_cursor != null) {
            noti_cursor.close();
        }
        System.out.print("today_quiz" + today_quiz);
        // This query fetches the image name of the chosen id, and getString reads it from the
        // first row returned.
        noti_cursor = mydb.rawQuery("select " + "img_name" + " from  logotable" + " where id=" + "'" + today_quiz + "'", null);
        noti_cursor.moveToFirst();

        logo_name = noti_cursor.getString(noti_cursor.getColumnIndex("img_name"));
        noti_cursor.close();
        mydb.close();

        // getIdentifier looks up img_name as a drawable resource name in this package, so the
        // stored names must match drawable file names for the large icon to load.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                context.getResources().getIdentifier(logo_name, "drawable", context.getPackageName()));
        // The same value 100 serves as the PendingIntent request code and the notification id. A
        // later notification therefore replaces the earlier one, and FLAG_UPDATE_CURRENT refreshes
        // the today_quiz extra on the existing PendingIntent.
        int notificationId = 100;
        Intent notificationIntent = new Intent(context, Myswipe.class);
        notificationIntent.putExtra("daily_noti_done", "daily_noti_done");
        notificationIntent.putExtra("today_quiz", String.valueOf(today_quiz));
        // With CLEAR_TOP and SINGLE_TOP, a Myswipe already at the top of the task receives the
        // intent instead of a new instance being created.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent = PendingIntent
                .getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Notification.Builder.build() exists from API 16, which is the first level above 15.
        if (Build.VERSION.SDK_INT > 15) {

            Notification.Builder mBuilder = new Notification.Builder(context)
                    .setContentTitle("Find the Logo ?")
                    .setContentText("Logo Quiz")
                    .setAutoCancel(true)
                    .setLargeIcon(bitmap)
                    .setSound(sound)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.mipmap.notification_logo);

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(notificationId, mBuilder.build());
        } else {

            // Devices below API 16 use the deprecated constructor, which the method's
            // @SuppressWarnings covers.
            Notification notification = new Notification(R.mipmap.notification_logo, "Find the Logo?", System.currentTimeMillis());

            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSound(sound);
            // In the vibrate pattern, the first value is a 500 ms delay and the second is 1000 ms
            // of vibration. Only this pre-API-16 path reads the "vibrate" preference.
            if (sp.getBoolean(context, "vibrate")) {
                mBuilder.setVibrate(new long[]{500, 1000});
            }

            mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mManager.notify(100, mBuilder.build());
            // Both notify calls use id 100, so the second call's notification takes the place of
            // the first.
            mManager.notify(100, notification);
        }
    }

    /**
     * Computes tomorrow at 08:00:00 local time, saves that date in preferences and arms a wake-up
     * alarm for it.
     */
    public void set_time(Context context) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // Calendar is lenient, so day + 1 past the end of a month rolls over. For example, day 31
        // in a 31-day month becomes day 1 of the next month, and the year advances when that month
        // is December.
        calendar.set(Calendar.DAY_OF_MONTH, day + 1);

        // Milliseconds are not cleared, so the trigger is 08:00:00 plus whatever millisecond
        // getInstance returned.
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        String dd = Utils.pad(calendar.get(Calendar.DAY_OF_MONTH) + "");
        // Calendar.MONTH is zero-based, so 1 is added: 1 Feb 2024 is stored as "01/02/2024".
        String mm = Utils.pad((calendar.get(Calendar.MONTH) + 1) + "");
        String yyyy = calendar.get(Calendar.YEAR) + "";

        String set_date = dd + "/" + mm + "/" + yyyy;

        // "sett_date" holds the date the next alarm is due, in dd/mm/yyyy form.
        sp.putString(context, "sett_date", set_date);
        sp.putInt(context, "daily_notify", 1);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, Daily_Notification.class);
        // AlarmManager ignores extras when it matches intents, so cnclalarm's intent without this
        // extra still matches this alarm.
        i.putExtra("daily_req", 0);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        // RTC_WAKEUP wakes the device at the trigger time. On API 19 and later, set() may deliver
        // the alarm somewhat late.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);

    }

    /**
     * Builds an intent with the same target class and request code 0 as set_time so that
     * AlarmManager.cancel matches the pending alarm. FLAG_CANCEL_CURRENT also cancels the old
     * PendingIntent before a new one is made.
     */
    public void cnclalarm(Context context) {
        Intent i1 = new Intent(context, Daily_Notification.class);
        PendingIntent pi1 = PendingIntent.getBroadcast(context, 0, i1, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am1 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am1.cancel(pi1);

        System.out.println("Cancel alarm");
    }

    /**
     * Picks today_quiz from the count of rows with isfinish=1. Counts 0 to 5 use leveltitle index
     * 0 and counts 6 to 15 use index 1. After that, each band of 15 moves up one index through
     * 210, which uses index 14, and counts 211 to 479 use index 15. For example, 20 finished logos
     * fall in the band up to 30, which gives index 2. The chosen category needs at least one row,
     * because nextInt(0) throws.
     */
    public void auto_notification() {

        finishedCursor = mydb.rawQuery("select * from logotable where isfinish=1", null);
        finishedCursor.moveToFirst();

        // The list is cleared first, so ids from an earlier call on this instance cannot mix into
        // the draw.
        auto_qus.clear();


        if (finishedCursor.getCount() <= 5) {

            // The category column is compared with the lowercased level title, so stored category
            // names must be lowercase to match.
            noti_cursor = mydb.rawQuery("select * from logotable where categories=" +
                    "'" + listOflevels.leveltitle.get(0).toLowerCase() + "'", null);

            // Every id in the category is collected, and one is then drawn uniformly at random.
            for (int i = 0; i < noti_cursor.getCount(); i++) {
                noti_cursor.moveToPosition(i);
                auto_qus.add(noti_cursor.getInt(noti_cursor.getColumnIndex("id")));
            }
            today_quiz = auto_qus.get(auto_qus_random.nextInt(auto_qus.size()));

        } else if (finishedCursor.getCount() <= 15) {

            noti_cursor = mydb.rawQuery("select * from logotable where categories=" +
                    "'" + listOflevels.leveltitle.get(1).toLowerCase() + "'", null);


            for (int i = 0; i < noti_cursor.getCount(); i++) {
                noti_cursor.moveToPosition(i);
                auto_qus.add(noti_cursor.getInt(noti_cursor.getColumnIndex("id")));
            }

            today_quiz = auto_qus.get(auto_qus_random.nextInt(auto_qus.size()));


        } else if (finishedCursor.getCount() <= 30) {

            noti_cursor = mydb.rawQuery("select * from logotable where categories=" +
                    "'" + listOflevels.leveltitle.get(2).toLowerCase() + "'", null);
            for (int i = 0; i < noti_cursor.getCount(); i++) {
                noti_cursor.moveToPosition(i);
                auto_qus.add(noti_cursor.getInt(noti_cursor.getColumnIndex("id")));
            }

            today_quiz = auto_qus.get(auto_qus_random.nextInt(auto_qus.size()));


        } else if (finishedCursor.getCount() <= 45) {

            noti_cursor = mydb.rawQuery("select * from logotable where categories=" +
                    "'" + listOflevels.leveltitle.get(3).toLowerCase() + "'", null);

            for (int i = 0; i < noti_cursor.getCount(); i++) {
                noti_cursor.moveToPosition(i);
                auto_qus.add(noti_cursor.getInt(noti_cursor.getColumnIndex("id")));
            }

            today_quiz = auto_qus.get(auto_qus_random.nextInt(auto_qus.size()));


        } else if (finishedCursor.getCount() <= 60) {

            noti_cursor = mydb.rawQuery("select * from logotable where categories=" +
                    "'" + listOflevels.leveltitle.get(4).toLowerCase() + "'", null);
            for (int i = 0; i < noti_cursor.getCount(); i++) {
                noti_cursor.moveToPosition(i);
                auto_qus.add(noti_cursor.getInt(noti_cursor.getColumnIndex("id")));
            }

            today_quiz = auto_qus.get(auto_qus_random.nextInt(auto_qus.size()));


        } else if (finishedCursor.getCount() <= 75) {

            noti_cursor = mydb.rawQuery("select * from logotable where categories=" +
                    "'" + listOflevels.leveltitle.get(5).toLowerCase() + "'", null);

            for (int i = 0; i < noti_cursor.getCount(); i++) {
                noti_cursor.moveToPosition(i);
                auto_qus.add(noti_cursor.getInt(noti_cursor.getColumnIndex("id")));
            }

            today_quiz = auto_qus.get(auto_qus_random.nextInt(auto_qus.size()));


        } else if (finishedCursor.getCount() <= 90) {

            noti_cursor = mydb.rawQuery("select * from logotable where categories=" +
                    "'" + listOflevels.leveltitle.get(6).toLowerCase() + "'", null);

            for (int i = 0; i < noti_cursor.getCount(); i++) {
                noti_cursor.moveToPosition(i);
                auto_qus.add(noti_cursor.getInt(noti_cursor.getColumnIndex("id")));
            }

            today_quiz = auto_qus.get(auto_qus_random.nextInt(auto_qus.size()));


        } else if (finishedCursor.getCount() <= 105) {
            noti_cursor = mydb.rawQuery("select * from logotable where categories=" +
                    "'" + listOflevels.leveltitle.get(7).toLowerCase() + "'", null);

            for (int i = 0; i < noti_cursor.getCount(); i++) {
                noti_cursor.moveToPosition(i);
                auto_qus.add(noti_cursor.getInt(noti_cursor.getColumnIndex("id")));
            }

            today_quiz = auto_qus.get(auto_qus_random.nextInt(auto_qus.size()));

        } else if (finishedCursor.getCount() <= 120) {
            noti_cursor = mydb.rawQuery("select * from logotable where categories=" +
                    "'" + listOflevels.leveltitle.get(8).toLowerCase() + "'", null);

            for (int i = 0; i < noti_cursor.getCount(); i++) {
                noti_cursor.moveToPosition(i);
                auto_qus.add(noti_cursor.getInt(noti_cursor.getColumnIndex("id")));
            }
            today_quiz = auto_qus.get(auto_qus_random.nextInt(auto_qus.size()));

        } else if (finishedCursor.getCount() <= 135) {
            noti_cursor = mydb.rawQuery("select * from logotable where categories=" +
                    "'" + listOflevels.leveltitle.get(9).toLowerCase() + "'", null);

            for (int i = 0; i < noti_cursor.getCount(); i++) {
                noti_cursor.moveToPosition(i);
                auto_qus.add(noti_cursor.getInt(noti_cursor.getColumnIndex("id")));
            }

            today_quiz = auto_qus.get(auto_qus_random.nextInt(auto_qus.size()));

        } else if (finishedCursor.getCount() <= 150) {
            noti_cursor = mydb.rawQuery("select * from logotable where categories=" +
                    "'" + listOflevels.leveltitle.get(10).toLowerCase() + "'", null);

            for (int i = 0; i < noti_cursor.getCount(); i++) {
                noti_cursor.moveToPosition(i);
                auto_qus.add(noti_cursor.getInt(noti_cursor.getColumnIndex("id")));
            }

            today_quiz = auto_qus.get(auto_qus_random.nextInt(auto_qus.size()));

        } else if (finishedCursor.getCount() <= 165) {
            noti_cursor = mydb.rawQuery("select * from logotable where categories=" +
                    "'" + listOflevels.leveltitle.get(11).toLowerCase() + "'", null);

            for (int i = 0; i < noti_cursor.getCount(); i++) {
                noti_cursor.moveToPosition(i);
                auto_qus.add(noti_cursor.getInt(noti_cursor.getColumnIndex("id")));
            }

            today_quiz = auto_qus.get(auto_qus_random.nextInt(auto_qus.size()));

        } else if (finishedCursor.getCount() <= 180) {
            noti_cursor = mydb.rawQuery("select * from logotable where categories=" +
                    "'" + listOflevels.leveltitle.get(12).toLowerCase() + "'", null);

            for (int i = 0; i < noti_cursor.getCount(); i++) {
                noti_cursor.moveToPosition(i);
                auto_qus.add(noti_cursor.getInt(noti_cursor.getColumnIndex("id")));
            }

            today_quiz = auto_qus.get(auto_qus_random.nextInt(auto_qus.size()));

        } else if (finishedCursor.getCount() <= 195) {
            noti_cursor = mydb.rawQuery("select * from logotable where categories=" +
                    "'" + listOflevels.leveltitle.get(13).toLowerCase() + "'", null);


            for (int i = 0; i < noti_cursor.getCount(); i++) {
                noti_cursor.moveToPosition(i);
                auto_qus.add(noti_cursor.getInt(noti_cursor.getColumnIndex("id")));
            }

            today_quiz = auto_qus.get(auto_qus_random.nextInt(auto_qus.size()));

        } else if (finishedCursor.getCount() <= 210) {
            noti_cursor = mydb.rawQuery("select * from logotable where categories=" +
                    "'" + listOflevels.leveltitle.get(14).toLowerCase() + "'", null);


            for (int i = 0; i < noti_cursor.getCount(); i++) {
                noti_cursor.moveToPosition(i);
                auto_qus.add(noti_cursor.getInt(noti_cursor.getColumnIndex("id")));
            }

            today_quiz = auto_qus.get(auto_qus_random.nextInt(auto_qus.size()));

        } else if (finishedCursor.getCount() <= 479) {
            noti_cursor = mydb.rawQuery("select * from logotable where categories=" +
                    "'" + listOflevels.leveltitle.get(15).toLowerCase() + "'", null);


            for (int i = 0; i < noti_cursor.getCount(); i++) {
                noti_cursor.moveToPosition(i);
                auto_qus.add(noti_cursor.getInt(noti_cursor.getColumnIndex("id")));
            }

            today_quiz = auto_qus.get(auto_qus_random.nextInt(auto_qus.size()));
        }
    }
}
