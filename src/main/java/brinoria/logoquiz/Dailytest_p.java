/*
 * Posts a randomly styled daily notification and re-arms itself for 21:00. Each firing draws a
 * style from 1 to 7 and formats today as yyyy-MM-dd into current_date. When the intent is not
 * BOOT_COMPLETED and the "offline_notification" preference is 0, it passes the style to
 * Dailytest_p_NotificationHelper. Whatever the trigger, it then cancels its alarm and sets a new
 * one: armTodayOrTomo1 decides whether 21:00 is still ahead today, and SetAlarm1 turns that answer
 * into a trigger time.
 */
package brinoria.logoquiz;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class Dailytest_p extends BroadcastReceiver {

    public static final String ONE_TIME = "onetime";
    SharedPreference sp = new SharedPreference();
    int noti_style = 0;
    Dailytest_p_NotificationHelper dailytest_p_notificationHelper = null;
    String current_date = "";

    @Override
    public void onReceive(Context context, Intent intent) {

        Random r = new Random();
        // noti_style is in the range 1..7. Values 4 and 5 both use the double layout, and 2 and 6
        // both use bigPic, which weights those two styles.
        noti_style = r.nextInt(7) + 1;

        Calendar c = Calendar.getInstance();           // for current date
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Month is zero-based, so 1 is added. For example, month index 2 and day 5 become "03" and
        // "05".
        String selectedDate = Integer.toString(month + 1);
        if (selectedDate.length() == 1) {
            selectedDate = "0" + selectedDate;
        }
        String selectedDate1 = Integer.toString(day);
        if (selectedDate1.length() == 1) {
            selectedDate1 = "0" + selectedDate1;
        }

        current_date = year + "-" + selectedDate + "-" + selectedDate1;

        System.out.println("---------cc i1 : " + noti_style);
        boolean isBootup = false;
        // Alarms set by SetAlarm1 carry no action, so for them isBootup stays false.
        String action = intent.getAction();
        if (action != null) {
            if (action.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
                isBootup = true;
            } else {
                isBootup = false;
            }
        }

        dailytest_p_notificationHelper = new Dailytest_p_NotificationHelper(context);

        System.out.println("---------cc i2 : " + noti_style);
        // After a boot the receiver posts nothing and only reschedules.
        if (!isBootup) {
            System.out.println("---------cc i3 : " + noti_style);
            if (sp.getInt(context, "offline_notification") == 0) {

                if (noti_style == 1) {

                    dailytest_p_notificationHelper.noexpandNoti(context);

                } else if (noti_style == 2) {

                    dailytest_p_notificationHelper.bigPic(context);

                } else if (noti_style == 3) {

                    dailytest_p_notificationHelper.normalNoti(context);

                } else if (noti_style == 4) {

                    dailytest_p_notificationHelper.createNotification_double(context,noti_style);

                } else if (noti_style == 5) {

                    dailytest_p_notificationHelper.createNotification_double(context,noti_style);

                } else if (noti_style == 6) {

                    dailytest_p_notificationHelper.bigPic(context);

                } else if (noti_style == 7) {

                    dailytest_p_notificationHelper.expandNoti(context);

                }

            }
        }
        // The cancel runs first, and CancelAlarm also cancels the PendingIntent itself, so the
        // getBroadcast call in SetAlarm1 creates a fresh one.
        CancelAlarm(context);
        try {
            // The "21" and "0" passed here must match the 21:00 that SetAlarm1 sets on its own.
            SetAlarm1(context, armTodayOrTomo1("21", "0"));
            System.out.println("Aleram-----4");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void SetAlarm1(Context context, String TodayOrTomo) {


        Intent i = new Intent(context, Dailytest_p.class);
        i.putExtra(ONE_TIME, Boolean.FALSE);
        // The flags value 3 holds no PendingIntent flag (it is Intent.FILL_IN_ACTION |
        // FILL_IN_DATA), so the alarm's PendingIntent is reused. CancelAlarm uses the same
        // request code 3 and flags.
        PendingIntent pi = PendingIntent.getBroadcast(context, 3, i, 3);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar cc = Calendar.getInstance();
        cc.setTimeInMillis(System.currentTimeMillis());
        // The hour and minute are fixed at 21:00 here, whatever values were passed to
        // armTodayOrTomo1.
        cc.set(Calendar.HOUR_OF_DAY, 21);
        cc.set(Calendar.MINUTE, 0);
        cc.set(Calendar.SECOND, 0);
        if (TodayOrTomo.equals("tomo")) {
            cc.add(Calendar.DAY_OF_MONTH, 1);
        }
        // RTC does not wake the device, so the alarm is delivered once the device is next awake.
        am.set(AlarmManager.RTC, cc.getTimeInMillis(), pi);
    }

    /**
     * Returns "tomo" when the current time is at or after the target and "today" otherwise; 21:00
     * exactly gives "tomo" and 20:59 gives "today". Both strings are parsed with the same pattern,
     * so only the time of day is compared. Unpadded values such as "9:5" parse as 09:05.
     */
    public static String armTodayOrTomo1(String Hour, String Minut) throws ParseException {

        String s2 = "0";
        Time now = new Time();

        now.setToNow();

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date1 = sdf.parse(now.hour + ":" + now.minute);
        Date date2 = sdf.parse(Hour + ":" + Minut);
        System.out.println("curTime 2 : " + now.hour + ":" + now.minute);
        System.out.println("newTime 2 : " + Hour + ":" + Minut);
        if (date1.compareTo(date2) >= 0) {
            s2 = "tomo";
        } else {
            s2 = "today";
        }
        System.out.println("A4----------" + s2);
        return s2;
    }

    public void CancelAlarm(Context context) {


        Intent intent = new Intent(context, Dailytest_p.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 3, intent, 3);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(sender);

        sender.cancel();
    }

    /**
     * Returns a 200x200 transparent bitmap with the text in white, bold and 20 px, centred at x
     * 100 on a baseline at y 140.
     */
    public Bitmap buildUpdate(String time) {
        Bitmap myBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_4444);
        Canvas myCanvas = new Canvas(myBitmap);
        Paint paint = new Paint();


        paint.setTextSize(20);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
        myCanvas.drawText(time, 100, 140, paint);

        return myBitmap;
    }
}
