/*
 * Builds and posts the app's daily-test notifications, each of which opens listOflevels with the
 * extras game_type "daily_test" and "datee" set to today's date. The constructor must run first:
 * it opens logo.db, registers the PRIMARY_CHANNEL channel on Android O and later, and stores
 * today's date in current_date for every method to read. The public methods are independent
 * variants, either a custom RemoteViews layout or a system style. Posts that share an id replace
 * each other: 7 for noexpandNoti and expandNoti, 4 for bigPic and normalNoti, 3 for
 * createNotification_double.
 */
package brinoria.logoquiz;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class Dailytest_p_NotificationHelper extends ContextWrapper
{
    static Context context;
    public static final String PRIMARY_CHANNEL = "dailytest_p";
    /**
     * Cached once per process by getManager and shared by every instance, so the channel creation
     * and notify(int, Builder) use the same service handle.
     */
    private static NotificationManager manager;
    public static SharedPreference sharedPreference = new SharedPreference();
    RemoteViews expandedView;
    NotificationChannel chan1 = null;
    /**
     * Filled one entry per character of the shuffled word by createNotification_double, which then
     * reads entries 0 to 11 into the expanded layout.
     */
    ArrayList<String> ans_input = new ArrayList<>();
    /**
     * Set once in the constructor as year-month-day with two-digit month and day; it is the
     * "datee" extra and the key for the logotable lookup.
     */
    String current_date="";
    SQLiteDatabase mydb;

    public Dailytest_p_NotificationHelper(Context context)
    {
        super(context);
        this.context = context;
        mydb=context.openOrCreateDatabase("logo.db", Context.MODE_PRIVATE,null);
        // A channel must exist before anything posts on PRIMARY_CHANNEL on O and later, so it is
        // registered here rather than in each notify method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            chan1 = new NotificationChannel(PRIMARY_CHANNEL, "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
            chan1.setLightColor(Color.GREEN);
            chan1.setShowBadge(true);
            chan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(chan1);
        }
        // Calendar.MONTH is zero-based, hence the +1; single digits are left-padded, so month 3
        // becomes "03" and day 7 becomes "07", while day 12 stays "12".
        Calendar calender = Calendar.getInstance();
        String year = ""+calender.get(Calendar.YEAR);
        String month = ""+(calender.get(Calendar.MONTH)+1);
        if(month.length()==1){month = "0"+month;}
        String date = ""+calender.get(Calendar.DATE);
        if(date.length()==1){date="0"+date;}
        current_date=year+"-"+month+"-"+date;
    }
    private NotificationManager getManager()
    {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Framework (not compat) big-text style; the helper only chains the three setters and returns
     * the style for the caller to attach.
     */
    public static Notification.BigTextStyle bigtext1(String title, String summaryText, String body)
    {
        return new Notification.BigTextStyle()
                .setBigContentTitle(title)
                .setSummaryText(summaryText)
                .bigText(body);
    }
    /**
     * Framework big-picture style used by bigPic on O and later; the compat style is used below O
     * instead.
     */
    public static Notification.BigPictureStyle bigpic(String title, Bitmap bigPictureStyle)
    {
        return new Notification.BigPictureStyle()
                .setBigContentTitle(title)
                .bigPicture(bigPictureStyle);

    }
    /**
     * Posts a notification whose collapsed view is replaced by the daily_normal_pic3 layout and
     * which has no expanded view.
     */
    public void noexpandNoti(Context context)
    {
        NotificationCompat.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            b=new NotificationCompat.Builder(context, PRIMARY_CHANNEL);
        }else
        {
            b=new NotificationCompat.Builder(context);
        }
        Intent notificationIntent = new Intent(context, listOflevels.class);
        notificationIntent.putExtra("daily_noti_done","daily_noti_download");
        notificationIntent.putExtra("game_type","daily_test");
        notificationIntent.putExtra("datee",current_date);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 7 with FLAG_UPDATE_CURRENT means a later call with the same code and target
        // reuses this PendingIntent and overwrites its extras, such as "datee".
        PendingIntent contentIntent = PendingIntent.getActivity
                (context, 7, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        b.setContentIntent(contentIntent);
        b.setTicker("Its time to solve the logo puzzle !!");
        b.setSmallIcon(R.drawable.notification_logo);
        b.setAutoCancel(true);
        Notification notification = b.build();
        // Assigned after build(), so this layout replaces whatever collapsed view the builder
        // produced.
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.daily_normal_pic3);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 7 is shared with expandNoti, so whichever of the two runs last replaces the other.
        notificationManager.notify(7, notification);
    }
    /**
     * Same intent and id as noexpandNoti, but adds a collapsed image layout and, on Jelly Bean and
     * later, a fixed expanded layout without a picture.
     */
    public void expandNoti(Context context)
    {
        NotificationCompat.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            b=new NotificationCompat.Builder(context, PRIMARY_CHANNEL);
        }else
        {
            b=new NotificationCompat.Builder(context);
        }
        Intent notificationIntent = new Intent(context, listOflevels.class);
        notificationIntent.putExtra("daily_noti_done","daily_noti_download");
        notificationIntent.putExtra("game_type","daily_test");
        notificationIntent.putExtra("datee",current_date);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity
                (context, 7, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        b.setContentIntent(contentIntent);
        b.setTicker("Its time to solve the logo puzzle !!");
        b.setSmallIcon(R.drawable.notification_logo);
        b.setAutoCancel(true);
        Notification notification = b.build();

        /*normal view*/
        RemoteViews normal_pic = new RemoteViews(context.getPackageName(),R.layout.daily_normal_pic);
        // The drawable is looked up by the name "testing_1" at runtime; getIdentifier returns 0
        // when no such drawable exists.
        normal_pic.setImageViewResource(R.id.img, context.getResources().getIdentifier("testing_"+"1", "drawable", context.getPackageName()));
        notification.contentView = normal_pic;

        /*expand view*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.daily_expand_nopic);
            notification.bigContentView = expandedView;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(7, notification);
    }
    /**
     * Posts a big-picture notification with the pic_expand image and the mylogo large icon under
     * id 4, taking a separate builder path on each side of Android O.
     */
    public void bigPic(Context context)
    {
        String title = "Logo Quiz Challenge for boost your Knowledge !!";
        String body = "";
        // This local compat style is only used below O; on O and later the static bigpic(String,
        // Bitmap) helper builds a framework style with the title "Logo Quiz" instead.
        NotificationCompat.BigPictureStyle bigpic = new NotificationCompat.BigPictureStyle();
        bigpic.setBigContentTitle(title);
        bigpic.setSummaryText(body);
        Bitmap icon_img_b = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_expand);
        bigpic.bigPicture(icon_img_b);

        Intent notificationIntent = new Intent(context, listOflevels.class);
        notificationIntent.putExtra("daily_noti_done","daily_noti_download");
        notificationIntent.putExtra("game_type","daily_test");
        notificationIntent.putExtra("datee",current_date);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with the same target as normalNoti, so the two share one PendingIntent
        // and the last caller's extras win.
        PendingIntent contentIntent = PendingIntent.getActivity
                (context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap icon_img = BitmapFactory.decodeResource(context.getResources(), R.drawable.mylogo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Notification.Builder builder = new Notification.Builder(context,PRIMARY_CHANNEL)
                    .setSmallIcon(R.drawable.notification_logo)
                    .setAutoCancel(true)
                    .setLargeIcon(icon_img)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(contentIntent)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(bigpic("Logo Quiz", icon_img_b));
            // Goes through notify(int, Builder), which posts with the cached manager rather than a
            // freshly looked-up one.
            notify(4, builder);
        }
        else
        {
            // Compat builder without a channel id, used only below O where channels do not exist.
            NotificationCompat.Builder b;
            b = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.notification_logo)
                    .setAutoCancel(true)
                    .setLargeIcon(icon_img)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(contentIntent)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(bigpic);
            NotificationManager ns = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            ns.notify(4, b.build());
        }
    }
    /**
     * Plain text notification under id 4, so it replaces a bigPic notification and is replaced by
     * one.
     */
    public void normalNoti(Context context)
    {
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            b = new Notification.Builder(context,PRIMARY_CHANNEL);
        }
        else
        {
            b = new Notification.Builder(context);
        }
        b.setSmallIcon(R.drawable.notification_logo)
                .setContentTitle("Logo Quiz")
                .setContentText("Guess the logos of different brands !!")
                .setAutoCancel(true);
        Intent notificationIntent = new Intent(context, listOflevels.class);
        notificationIntent.putExtra("daily_noti_done","daily_noti_download");
        notificationIntent.putExtra("game_type","daily_test");
        notificationIntent.putExtra("datee",current_date);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Recomputes today's date instead of reading current_date, so "datee" here reflects the
        // time of posting even if the instance was created on an earlier day.
        Calendar calender = Calendar.getInstance();
        String year = ""+calender.get(Calendar.YEAR);
        String month = ""+(calender.get(Calendar.MONTH)+1);
        if(month.length()==1){month = "0"+month;}
        String date = ""+calender.get(Calendar.DATE);
        if(date.length()==1){date="0"+date;}
        notificationIntent.putExtra("datee",year+"-"+month+"-"+date);
        PendingIntent contentIntent = PendingIntent.getActivity
                (context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        b.setContentIntent(contentIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(4, b.build());
    }
    /**
     * Builds the given framework builder and posts it through the shared cached manager.
     */
    public void notify(int id,Notification.Builder notification)
    {
        getManager().notify(id, notification.build());
    }
    /**
     * Posts the daily-test notification under id 3; on Jelly Bean and later, when logotable has a
     * row for current_date and its image file exists, the expanded view shows that image and the
     * first twelve letters of the row's shuffled word. A noti_style of 5 also swaps the
     * expanded background.
     */
    public void createNotification_double(Context context,int noti_style)
    {
        Notification.Builder notificationBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            notificationBuilder = new Notification.Builder(context,PRIMARY_CHANNEL);
        }
        else
        {
            notificationBuilder = new Notification.Builder(context);
        }

        Intent notificationIntent = new Intent(context, listOflevels.class);
        notificationIntent.putExtra("daily_noti_done","daily_noti_download");
        notificationIntent.putExtra("game_type","daily_test");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("datee",current_date);
        PendingIntent contentIntent = PendingIntent.getActivity
                (context, 3, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setTicker(context.getResources().getString(R.string.app_name));

        notificationBuilder.setSmallIcon(R.drawable.notification_logo);
        notificationBuilder.setAutoCancel(true);
        Notification notification_dailytest = notificationBuilder.build();

        // Collapsed view is always daily_normal_pic2, whatever the database lookup below finds.
        notification_dailytest.contentView = new RemoteViews(context.getPackageName(), R.layout.daily_normal_pic2);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            System.out.println("wl_noti : "+current_date);
            // Reads at most one logotable row for today's date from the database opened in the
            // constructor.
            Cursor d = mydb.rawQuery("select * from logotable where date='"+current_date+"' limit 1",null);
            d.moveToFirst();
            System.out.println("wl_noti : "+d.getCount());
            // A count of zero means no puzzle for today, so the no-picture expanded layout is
            // used.
            if (d.getCount()!=0)
            {
                String test = d.getString(d.getColumnIndex("suffleword"));
                String img_name  = d.getString(d.getColumnIndex("img_name"));

                // Splits the shuffled word into single-character strings, one per letter cell of
                // the layout.
                for (int i=0;i<test.length();i++)
                {
                    ans_input.add(String.valueOf(test.charAt(i) ));
                }

                // Today's image is expected on external storage under .Brinoria/logoquiz as the
                // row's img_name plus ".webp".
                String img_path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.Brinoria/logoquiz/";
                File nw_f = new File(img_path + img_name + ".webp");
                // The picture layout is used only when the image file is present; otherwise the
                // row's letters are not shown at all.
                if (nw_f.exists()){
                    expandedView = new RemoteViews(context.getPackageName(), R.layout.daily_expand_pic);

                    // Only noti_style equal to 5 changes the background; any other value keeps the
                    // layout's own.
                    if (noti_style==5)
                    {
                        expandedView.setInt(R.id.expand_noti_view,"setBackgroundResource", R.drawable.daily_expand_img1);
                    }

                    Bitmap mybitmap = BitmapFactory.decodeFile((img_path + img_name + ".webp"));
                    expandedView.setImageViewBitmap(R.id.today_img, mybitmap);
                    // Reads indices 0 to 11, so fewer than twelve entries in ans_input throws
                    // IndexOutOfBoundsException.
                    expandedView.setTextViewText(R.id.txt1,ans_input.get(0));
                    expandedView.setTextViewText(R.id.txt2,ans_input.get(1));
                    expandedView.setTextViewText(R.id.txt3,ans_input.get(2));
                    expandedView.setTextViewText(R.id.txt4,ans_input.get(3));
                    expandedView.setTextViewText(R.id.txt5,ans_input.get(4));
                    expandedView.setTextViewText(R.id.txt6,ans_input.get(5));
                    expandedView.setTextViewText(R.id.txt7,ans_input.get(6));
                    expandedView.setTextViewText(R.id.txt8,ans_input.get(7));
                    expandedView.setTextViewText(R.id.txt9,ans_input.get(8));
                    expandedView.setTextViewText(R.id.txt10,ans_input.get(9));
                    expandedView.setTextViewText(R.id.txt11,ans_input.get(10));
                    expandedView.setTextViewText(R.id.txt12,ans_input.get(11));
                }
                else
                {
                    expandedView = new RemoteViews(context.getPackageName(), R.layout.daily_expand_nopic);
                }
            }
            else
            {
                    System.out.println("wl_noti : nodata");
                    expandedView = new RemoteViews(context.getPackageName(), R.layout.daily_expand_nopic);
            }
            d.close();
            // Every branch above assigns expandedView before this line.
            notification_dailytest.bigContentView = expandedView;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(3, notification_dailytest);
    }
}
