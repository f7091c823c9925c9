/*
 * Handles push tokens and incoming push messages. A new token starts a background job that saves
 * the screen's size figures into the game's preferences. The job then either registers the device
 * or updates its record, depending on whether "vcode" is still 0. An incoming message becomes a
 * noti_cal row, and the row id that the insert returns is used as the posted notification's id,
 * which ties the two together.
 */
package brinoria.logoquiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * The app's push receiver. A new token registers the device with the notification server; a
 * message is stored in myDB's noti_cal, which the notification list shows, and posted with
 * NotificationHelper under that row's id.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    SharedPreference sp = new SharedPreference();

    @Override
    public void onNewToken(final String token) {
        // Kept off the calling thread because the server calls below go over the network.
        new Thread() {
            @Override
            public void run() {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                sp.putString(getApplicationContext(), "smallestWidth", "" + getResources().getConfiguration().smallestScreenWidthDp);
                sp.putString(getApplicationContext(), "widthPixels", "" + metrics.widthPixels);
                sp.putString(getApplicationContext(), "heightPixels", "" + metrics.heightPixels);
                sp.putString(getApplicationContext(), "density", "" + metrics.density);
                // getInt returns 0 when "vcode" was never stored, so a device without that value
                // takes the registration path rather than the update path.
                if (sp.getInt(getApplicationContext(), "vcode") == 0) {
                    ServerUtilities.gcmpost(token, sp.getString(getApplicationContext(), "androidId"), BuildConfig.VERSION_NAME,
                            Utils.versioncode_get(getApplicationContext()), getApplicationContext());
                } else {
                    ServerUtilities.gcmupdate(getApplicationContext(), BuildConfig.VERSION_NAME,
                            Utils.versioncode_get(getApplicationContext()), token);
                }
            }
        }.start();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // value() turns every missing key into "", so the row never receives null and the ntype
        // comparisons below cannot throw.
        String title = value(data, "title");
        String message = value(data, "message");
        String type = value(data, "type");
        String url = value(data, "url");
        String ntype = value(data, "ntype");
        String bm = value(data, "bm");

        Calendar now = Calendar.getInstance();
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("message", message);
        row.put("date", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(now.getTime()));
        // A moment at 15:05 is stored as "3:05 pm": the hour is not padded and the marker is
        // lower-cased.
        row.put("time", new SimpleDateFormat("h:mm a", Locale.US).format(now.getTime()).toLowerCase(Locale.US));
        row.put("isclose", 0);
        row.put("type", type);
        row.put("bm", bm);
        row.put("ntype", ntype);
        row.put("url", url);
        SQLiteDatabase myDB = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        // The table must exist before the insert, because the database helper creates no tables.
        // IF NOT EXISTS makes this line do nothing after the first message.
        myDB.execSQL("CREATE TABLE IF NOT EXISTS noti_cal (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        // insert returns the new row's id as a long; it is narrowed here to the int that the
        // notification calls take.
        int idd = (int) myDB.insert("noti_cal", null, row);

        NotificationHelper helper = new NotificationHelper(this);
        if (ntype.equals("normal")) {
            helper.Notification_normal(idd, title, message, url, type, bm, 1, Shown_msg.class);
        } else if (ntype.equals("link")) {
            // The message is the link that the notification's picture opens.
            helper.Notification1(idd, title, message, url, type, message, 1, ST_Activity.class);
        } else if (ntype.equals("custom")) {
            helper.Notification_custom(idd, title, message, url, type, bm, 1, ST_Activity.class);
        } else {
            // Every ntype other than normal, link or custom ends here, including the empty string
            // that a missing key gives.
            helper.Notification_bm(idd, title, message, url, type, bm, 1, ST_Activity.class);
        }
    }

    /**
     * Looks up key and substitutes "" for an absent or null value.
     */
    private static String value(Map<String, String> data, String key) {
        String value = data.get(key);
        return value == null ? "" : value;
    }
}
