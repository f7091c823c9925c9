package brinoria.logoquiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

    /** The progress dialog last made by mProgress(Context, String, boolean). */
    public static ProgressDialog mProgress;

    /** The installed versionCode, or 0 when the package cannot be read. */
    public static int versioncode_get(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Two digits, zero padded: "5" becomes "05", "12" stays "12". */
    public static String pad(String value) {
        return value.length() == 1 ? "0" + value : value;
    }

    public static String android_id(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The date n days from today, as yyyy-MM-dd. */
    public static String get_curday(int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, n);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /** A pulse that grows the view by a tenth and back, repeating for as long as it runs. */
    public static Animation heartAnim() {
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        return pulse;
    }

    public static ProgressDialog mProgress(Context context, String message, boolean cancelable) {
        mProgress = new ProgressDialog(context);
        mProgress.setMessage(message);
        mProgress.setCancelable(cancelable);
        return mProgress;
    }
}
