/*
 * Keeps an 08:00 wake-up alarm to Daily_Notification in step with a date saved in shared
 * preferences under "sett_date". On any broadcast except boot completion, onReceive compares that
 * saved date with today through getSignedDiffInDays. When the two are two or more days apart, it
 * cancels the pending alarm with cnclalarm and calls set_time. set_time schedules a one-shot alarm
 * for 08:00 today or tomorrow and saves that day as the new sett_date. Both steps build the same
 * PendingIntent (Daily_Notification, request code 0), so the cancel finds what set_time scheduled.
 */
package brinoria.logoquiz;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyReceiver1 extends BroadcastReceiver {

    /**
     * Assigned only at the start of onReceive, so set_time depends on onReceive having run first
     * on this instance.
     */
    private SharedPreference sharedPreference;

   @Override
   public void onReceive(Context context, Intent intent) {
       String act = intent.getAction();

       sharedPreference = new SharedPreference();

       System.out.println("Receiver Call");

       // A null action falls through to the else branch. A boot broadcast only logs and registers
       // no alarm.
       if (act != null && act.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {

           System.out.println("isBooted");

               System.out.println("Receiver Call");

       } else {
           try {

               Calendar c1 = Calendar.getInstance(); // today
               SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

               Date my_date = sdf.parse(sharedPreference.getString(context,"sett_date"));// stored notification date

               String pdate = Utils.pad(""+ c1.get(Calendar.DAY_OF_MONTH)) + "/" + Utils.pad("" + (c1.get(Calendar.MONTH) + 1)) + "/" + c1.get(Calendar.YEAR);
               String[] ary1 = pdate.split("\\/");

               Calendar calendar_pick = Calendar.getInstance(); // TODAY
               // calendar_pick gets today's date back and keeps the current time of day, so days
               // is normally 0 and is only printed.
               calendar_pick.set(Calendar.DAY_OF_MONTH, Integer.parseInt(ary1[0])); // date
               calendar_pick.set(Calendar.MONTH, Integer.parseInt(ary1[1]) - 1); // month
               calendar_pick.set(Calendar.YEAR, Integer.parseInt(ary1[2])); //year

               long today_mil = Calendar.getInstance().getTimeInMillis();

               long picked_mil = calendar_pick.getTimeInMillis();

               long sec = (today_mil - picked_mil);
               // Both dates carry the month counted from 1, as set_time stores it. For example,
               // 5 March 2024 becomes "05/03/2024".
               long days = sec / (1000 * 60 * 60 * 24);
               // Positive when today is after the saved date. For example, a saved "05/03/2024"
               // and a pdate of "08/03/2024" give 3, which triggers rescheduling; a saved date two
               // days ahead gives -2, which also does.
               int diff = getSignedDiffInDays(my_date, sdf.parse(pdate));

               // Reschedule only when the stored date is more than one day away from today
               if(diff == 0 || diff == 1 || diff == -1){

                   System.out.println(days + "date2 is Greater than my date10");

               }else {

                   System.out.println(days + "date2 is Greater than my date11 OK");
                   cnclalarm(context);
                   Time today = new Time();
                   today.setToNow();
                   String tday = today.hour + ":" + today.minute;
                   // The time of day in minutes is compared with 08:00. At or before that, the
                   // alarm is set for today; otherwise for tomorrow.
                   int tmin = today.hour * 60 + today.minute;
                   if (tmin < 8 * 60) {
                       System.out.println(tday + "before8:0");
                       set_time(context,0);
                   } else if (tmin == 8 * 60) {
                       System.out.println(tday + "equals8:0");

                       set_time(context,0);

                   } else if (tmin > 8 * 60) {
                       System.out.println(tday + "after8:0");
                       // At 09:15, tmin is 555, which is above 480, so the alarm goes to 08:00 on
                       // the next day.
                       set_time(context,1);
                   }
               }

           }catch (ParseException e){
               // If the saved text does not parse as dd/MM/yyyy, nothing is cancelled or
               // scheduled.
               e.printStackTrace();
           }
       }
   }

    public static int getSignedDiffInDays(Date beginDate, Date endDate) {
        long beginMS = getDateToLong(beginDate);
        long endMS = getDateToLong(endDate);

        // Both values are midnights in UTC, so whole days divide exactly; long division truncates
        // toward zero.
        long diff = (endMS - beginMS) / (24 * 60 * 60 * 1000);

        return (int) diff;
    }

    private static long getDateToLong(Date date) {
        // Date.UTC takes the year minus 1900 and a 0-based month, which is exactly what getYear
        // and getMonth return. Each date therefore maps to its UTC midnight, and time-zone or
        // daylight-saving shifts cannot change the day count.
        return Date.UTC(date.getYear(), date.getMonth(), date.getDate(), 0, 0, 0);
    }
   public void cnclalarm(Context context) {

       Intent myIntent = new Intent(context, Daily_Notification.class);
       // AlarmManager matches intents without comparing extras, so this cancels the alarm from
       // set_time even though it carries no daily_req extra.
       PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent,   PendingIntent.FLAG_CANCEL_CURRENT);
       AlarmManager alarmManager = (AlarmManager)  context.getSystemService(Context.ALARM_SERVICE);
       alarmManager.cancel(pendingIntent);
       System.out.println("Cancel alarm");
   }

   public void set_time(Context context, int i) {

       Calendar retv_cal = Calendar.getInstance();
       retv_cal.set(Calendar.HOUR_OF_DAY,8);
       retv_cal.set(Calendar.MINUTE,0);
       retv_cal.set(Calendar.SECOND,0);
       if(i != 0) {
           // Calendar.add rolls past month and year ends, for example from 31/12 to 01/01 of the
           // next year.
           retv_cal.add(Calendar.DAY_OF_MONTH, i);
       }
       // Stored in the "dd/MM/yyyy" layout, month counted from 1, so onReceive can parse and
       // compare it.
       sharedPreference.putString(context,"sett_date",Utils.pad(""+ retv_cal.get(Calendar.DAY_OF_MONTH)) + "/" + Utils.pad("" + (retv_cal.get(Calendar.MONTH) + 1)) + "/" + retv_cal.get(Calendar.YEAR));
       sharedPreference.putInt(context,"daily_notify",1);
       AlarmManager alarmMgr1 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
       Intent intent1 = new Intent(context, Daily_Notification.class);
       intent1.putExtra("daily_req",0);
       PendingIntent alarmIntent1 = PendingIntent.getBroadcast(context, 0, intent1, 0);
       // A one-shot alarm: this code sets no repeat, so the next one is scheduled only through a
       // later onReceive.
       alarmMgr1.set(AlarmManager.RTC_WAKEUP, retv_cal.getTimeInMillis(),alarmIntent1);

   }


}
