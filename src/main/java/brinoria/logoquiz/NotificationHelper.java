/*
 * Builds and posts the app's status-bar notifications, each of which opens a given activity or, in
 * one case, a URI when tapped. Each public posting method first branches on API level. On Android
 * O and later it uses the platform Notification.Builder with the "default" channel; before that it
 * uses NotificationCompat.Builder. It then branches on whether typee is "bt", which chooses an
 * expanded text style over an expanded picture or custom layout. Shared helpers load bitmaps (a
 * URL image or the bundled logo), build the expanded styles and the tap PendingIntent, and post
 * through one lazily fetched NotificationManager whose channel is registered when the helper is
 * constructed.
 */
package brinoria.logoquiz;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A ContextWrapper around the caller's context, so getResources, getPackageName and
 * getSystemService resolve against it; the same context is also kept in a field for the builders
 * and intents.
 */
class NotificationHelper extends ContextWrapper {

    /**
     * Channel id given to every platform builder on O and later; it matches the id registered in
     * the constructor.
     */
    public static final String PRIMARY_CHANNEL = "default";
    /**
     * Stays null below Android O, where no channel is created.
     */
    NotificationChannel channel = null;
    Context context;

    public NotificationHelper(Context context) {
        super(context);
        this.context = context;
        // Channels exist only from API 26, so older devices skip this and rely on the priority and
        // sound that the compat builders set on each notification.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(PRIMARY_CHANNEL, "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            // VISIBILITY_PRIVATE shows the notification on the lock screen with its content
            // hidden.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(channel);

        }
    }

    /**
     * Posts a notification whose title and body are title and text; typee "bt" expands to the full
     * text, and any other value expands to the picture loaded from favicon. idd is both the
     * notification id and an extra for main_cls, so posting twice with one idd replaces the
     * earlier notification. This method has no try block, so a null typee, or a null favicon on
     * any path that calls LargeIcon, throws to the caller.
     */
    public void Notification_normal(int idd, String title, String text, String favicon, final String typee, String title2, int highpriority, Class main_cls) {
        Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only the exact lowercase string "bt" selects the text style; every other value,
            // including an empty string, takes the picture branch.
            if (typee.equals("bt")) {
                // setGroup("" + title) turns a null title into the group key "null"; notifications
                // sharing a title are grouped together. On O and later the large icon is fetched
                // from favicon, whereas the pre-O branches always use the bundled logo.
                android.app.Notification.Builder nb = new android.app.Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle(title)
                        .setSound(mUri)
                        .setContentText(text)
                        .setContentIntent(resultPendingIntent(title, text, idd,main_cls))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(favicon))
                        .setGroup("" + title)
                        .setStyle(bigtext1(title, "Logo Quiz", text))
                        .setAutoCancel(true);
                notify(idd, nb);

            } else {
                android.app.Notification.Builder nb = new android.app.Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle(title)
                        .setSound(mUri)
                        .setContentText(text)
                        .setContentIntent(resultPendingIntent(title, text, idd,main_cls))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(favicon))
                        .setGroup("" + title)
                        .setStyle(bigimg1(title, "Logo Quiz", favicon))
                        .setAutoCancel(true);
                notify(idd, nb);
            }

        } else {

            // Before O there is no channel, so the compat builders set PRIORITY_MAX and the sound
            // on each notification themselves.
            if (typee.equals("bt")) {
                System.out.println("bt___________");
                // The large icon here is always the bundled logo, so on pre-O devices favicon is
                // read only by bigimg in the else branch.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSound(mUri)
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(getlogo1())
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(resultPendingIntent(title, text, idd,main_cls))
                        .setContentTitle(title)
                        .setContentText(text)
                        .setGroup("" + title)
                        .setStyle(bigtext(title, "Logo Quiz", text));
                notify(idd, builder.build());
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSound(mUri)
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(getlogo1())
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(resultPendingIntent(title, text, idd,main_cls))
                        .setContentTitle(title)
                        .setContentText(text)
                        .setGroup("" + title)
                        .setStyle(bigimg(title, "Logo Quiz", favicon));
                notify(idd, builder.build());
            }


        }


    }

    /**
     * Variant whose header shows "Logo Quiz" (text style) or title2 (picture style) and whose
     * visible body is empty; title2 also becomes the expanded text, and the tap intent carries
     * title2 as its title extra together with text. title serves only as the group key. Any
     * exception is printed and swallowed, so a null argument or build error means nothing is
     * posted and the caller is not told.
     */
    public void Notification_bm(int idd, String title, String text, String url, final String typee, String title2, int sound, Class main_cls) {
        try {
            Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            System.out.println("mUri : "+mUri);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (typee.equals("bt")) {
                    android.app.Notification.Builder nb = new android.app.Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle("Logo Quiz")
                            .setSound(mUri)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(title2, text, idd,main_cls))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(url))
                            .setGroup("" + title)
                            .setStyle(bigtext1("Logo Quiz", "Logo Quiz", title2))
                            .setAutoCancel(true);
                    notify(idd, nb);
                } else {
                    // Here the picture style's title is "Logo Quiz" and its summary is title2, the
                    // reverse of the collapsed header.
                    android.app.Notification.Builder nb = new android.app.Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(title2)
                            .setSound(mUri)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(title2, text, idd,main_cls))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(url))
                            .setGroup("" + title)
                            .setStyle(bigimg1("Logo Quiz", title2, url))
                            .setAutoCancel(true);
                    notify(idd, nb);
                }

            } else {

                if (typee.equals("bt")) {
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                            .setSound(mUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(title2, text, idd,main_cls))
                            .setContentTitle("Logo Quiz")
                            .setContentText("")
                            .setGroup("" + title)
                            .setStyle(bigtext("Logo Quiz", "Logo Quiz", title2));
                    notify(idd, mBuilder.build());
                } else {
                    // The compat picture style receives only a title and a bitmap, so the expanded
                    // view shows "Logo Quiz" over the URL image.
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                            .setSound(mUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(title2, text, idd,main_cls))
                            .setContentTitle(title2)
                            .setContentText("")
                            .setGroup("" + title)
                            .setStyle(bigimg("Logo Quiz", title2, url));
                    notify(idd, mBuilder.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("---notifi e : "+e);
        }
    }

    /**
     * Variant with title as both header and group key and an empty body. In the "bt" branch a tap
     * opens main_cls with title2 and text as extras; in the picture branch a tap instead opens
     * title2 through ACTION_VIEW, so there title2 must be a URI string.
     */
    public void Notification1(int idd, String title, String text, String url, final String typee, String title2, int sound, Class main_cls) {
        try {
            Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (typee.equals("bt")) {
                    // The expanded text is empty, so expanding shows only title and the "Logo
                    // Quiz" summary.
                    android.app.Notification.Builder nb = new android.app.Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(title)
                            .setSound(mUri)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(title2, text, idd,main_cls))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(url))
                            .setGroup("" + title)
                            .setStyle(bigtext1(title, "Logo Quiz", ""))
                            .setAutoCancel(true);
                    notify(idd, nb);
                } else {
                    // The tap target here depends only on title2, parsed as a URI; idd and
                    // main_cls do not reach it.
                    android.app.Notification.Builder nb = new android.app.Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(title)
                            .setSound(mUri)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent1(title2))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(url))
                            .setGroup("" + title)
                            .setStyle(bigimg1(title, "Logo Quiz", url))
                            .setAutoCancel(true);
                    notify(idd, nb);
                }

            } else {

                if (typee.equals("bt")) {
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                            .setSound(mUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(title2, text, idd,main_cls))
                            .setContentTitle(title)
                            .setContentText("")
                            .setGroup("" + title)
                            .setStyle(bigtext(title, "Logo Quiz", ""));
                    notify(idd, mBuilder.build());
                } else {
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                            .setSound(mUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent1(title2))
                            .setContentTitle(title)
                            .setGroup("" + title)
                            .setContentText("")
                            .setStyle(bigimg(title, "Logo Quiz", url));
                    notify(idd, mBuilder.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a notification drawn from the app's own layouts. The collapsed view holds the logo and
     * title2; when typee is not "bt", an expanded view also shows the image loaded from url. text
     * reaches only the tap intent, and title is only the group key. Flags and the tap intent are
     * set on the built Notification object rather than through the builder.
     */
    public void Notification_custom(int idd, String title, String text, String url, final String typee, String title2, int sound, Class main_cls) {
        try {

            final RemoteViews notificationView, notificationLayoutBig;
            Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // The layouts need views with ids image and title; the big layout also needs imgg
                // for the fetched bitmap.
                notificationView = new RemoteViews(getPackageName(), R.layout.notification_shown_st);
                notificationView.setImageViewResource(R.id.image, getlogo());
                notificationView.setTextViewText(R.id.title, title2);
                Notification.Builder mBuilder;
                if (typee.equals("bt")) {
                    mBuilder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + title)
                            .setCustomContentView(notificationView);
                } else {
                    notificationLayoutBig = new RemoteViews(getPackageName(), R.layout.notification_shown_bi);
                    notificationLayoutBig.setImageViewResource(R.id.image, getlogo());
                    notificationLayoutBig.setTextViewText(R.id.title, title2);
                    // LargeIcon blocks while the image downloads, so the notification is posted
                    // only after the fetch finishes or falls back to the logo.
                    notificationLayoutBig.setImageViewBitmap(R.id.imgg, LargeIcon(url));

                    mBuilder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setSmallIcon(getSmallIcon())
                            .setGroup("" + title)
                            .setColor(Color.parseColor("#6460AA"))
                            .setCustomContentView(notificationView)
                            .setCustomBigContentView(notificationLayoutBig);
                }


                // The flag and intent changes below edit this built object, so they must come
                // before notify posts it.
                Notification notification = mBuilder.build();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    notification.priority |= Notification.PRIORITY_MAX;
                }

                // FLAG_AUTO_CANCEL dismisses the notification when tapped, matching
                // setAutoCancel(true) in the other methods; FLAG_SHOW_LIGHTS asks for the
                // notification light.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                // Assigned directly because neither builder in this method received a content
                // intent.
                notification.contentIntent = resultPendingIntent(title2, text, idd,main_cls);

                this.getManager().notify(idd, notification);

            } else {
                // Pre-O uses setContent for the collapsed view, the compat counterpart of
                // setCustomContentView.
                notificationView = new RemoteViews(getPackageName(), R.layout.notification_shown_st);
                notificationView.setImageViewResource(R.id.image, getlogo());
                notificationView.setTextViewText(R.id.title, title2);

                NotificationCompat.Builder mBuilder;
                if (typee.equals("bt")) {
                    mBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + title)
                            .setContent(notificationView);
                } else {
                    notificationLayoutBig = new RemoteViews(getPackageName(), R.layout.notification_shown_bi);
                    notificationLayoutBig.setImageViewResource(R.id.image, getlogo());
                    notificationLayoutBig.setTextViewText(R.id.title, title2);
                    notificationLayoutBig.setImageViewBitmap(R.id.imgg, LargeIcon(url));

                    mBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + title)
                            .setContent(notificationView)
                            .setCustomBigContentView(notificationLayoutBig);
                }

                Notification notification = mBuilder.build();

                // This is the only place a sound argument is read. A value of 0 sets the
                // default-sound flag; any other value sets mUri, the default notification sound
                // URI, explicitly. On O and later the channel determines the sound instead.
                if (sound == 0) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                } else {
                    notification.sound = mUri;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    notification.priority |= Notification.PRIORITY_MAX;
                }

                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                notification.contentIntent = resultPendingIntent(title2, text, idd,main_cls);
                getManager().notify(idd, notification);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds the platform builder and posts it under id; the O and later branches use this
     * overload.
     */
    public void notify(int id, android.app.Notification.Builder notification) {
        NotificationManager manager = getManager();
        manager.notify(id, notification.build());
    }

    /**
     * Overload for notifications the compat branches have already built.
     */
    public void notify(int id, Notification notification) {
        NotificationManager manager = getManager();
        manager.notify(id, notification);
    }

    /**
     * The bundled logo decoded as a Bitmap, used as the large icon on pre-O paths.
     */
    private Bitmap getlogo1() {
        return BitmapFactory.decodeResource(getResources(), getlogo());
    }

    // Loads the image at the given URL, falling back to the app logo
    private Bitmap LargeIcon(String url) {
        Bitmap bmp;
        bmp = BitmapFactory.decodeResource(getResources(), getlogo());
        // Anything of five characters or fewer counts as no image: "" has length 0 and "none" has
        // length 4, so both return the logo without a network call, while a null url throws here.
        if (url.length() > 5) {
            try {
                URL in = new URL(url);
                // Opening and reading happen on the calling thread, so the caller waits until the
                // download completes or fails.
                InputStream stream = (InputStream) in.getContent();
                bmp = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
                bmp = BitmapFactory.decodeResource(getResources(), getlogo());
            }
        } else {
            bmp = BitmapFactory.decodeResource(getResources(), getlogo());
        }
        return bmp;
    }

    private NotificationManager manager;

    /**
     * Fetches the system NotificationManager on first use and reuses it afterwards; on O and later
     * the constructor's channel registration is the first call.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Compat expanded-text style for the pre-O builders; bigtext1 is the platform twin for O and
     * later. Every caller passes "Logo Quiz" as the headline, which appears as the summary line.
     */
    public NotificationCompat.BigTextStyle bigtext(String title, String description_headline, String desc) {
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.setBigContentTitle(title);
        bigText.setSummaryText(description_headline);
        bigText.bigText(desc);
        return bigText;
    }

    public Notification.BigTextStyle bigtext1(String title, String description_headline, String desc) {
        Notification.BigTextStyle bigText = new Notification.BigTextStyle();
        bigText.setBigContentTitle(title);
        bigText.setSummaryText(description_headline);
        bigText.bigText(desc);
        return bigText;
    }

    /**
     * Compat picture style that sets the expanded title and the bitmap from LargeIcon(img), so a
     * short img string shows the logo enlarged.
     */
    public NotificationCompat.BigPictureStyle bigimg(String title, String description_headline, String img) {
        NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle();
        bigPicture.setBigContentTitle(title);
        bigPicture.bigPicture(LargeIcon(img));
        return bigPicture;
    }

    /**
     * Platform twin that also sets the summary line. On O and later the same URL is fetched twice
     * per notification: once here and once for setLargeIcon.
     */
    public Notification.BigPictureStyle bigimg1(String title, String description_headline, String img) {
        Notification.BigPictureStyle bigPicture = new Notification.BigPictureStyle();
        bigPicture.setBigContentTitle(title);
        bigPicture.setSummaryText(description_headline);
        bigPicture.bigPicture(LargeIcon(img));
        return bigPicture;
    }

    /**
     * Wraps set_intent in a back stack: addParentStack adds the parent activities declared for
     * main_cls in the manifest, and the notification's intent goes on top, so Back from the opened
     * screen returns to those parents. The request code is the current time truncated to int, so
     * calls made in different milliseconds get distinct PendingIntents and FLAG_UPDATE_CURRENT
     * leaves the extras of notifications already shown unchanged.
     */
    public PendingIntent resultPendingIntent(String string, String msg, int id, Class main_cls) {
        Intent resultIntent = set_intent(context, id, string, msg,main_cls);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(main_cls);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_UPDATE_CURRENT);
        return resultPendingIntent;
    }

    /**
     * Opens link with ACTION_VIEW in whichever app handles it, with no parent stack; it uses the
     * same time-based request code.
     */
    public PendingIntent resultPendingIntent1(String link) {
        Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_UPDATE_CURRENT);
        return resultPendingIntent;
    }

    /**
     * Extras read by mainClass: "message" holds msg, "title" holds string, "idd" holds position,
     * and "Noti_add" is the constant 1. setFlags replaces any existing flags rather than adding to
     * them, leaving only FLAG_ACTIVITY_CLEAR_TASK.
     */
    public Intent set_intent(Context context, int position, String string, String msg, Class mainClass) {
        Intent notificationIntent = new Intent(context, mainClass);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra("message", msg);
        notificationIntent.putExtra("title", string);
        notificationIntent.putExtra("idd", position);
        notificationIntent.putExtra("Noti_add", 1);
        return notificationIntent;
    }

    private int getSmallIcon() {
        return R.drawable.notification_logo;
    }

    /**
     * Drawable id of the logo used for large icons and custom layouts whenever no URL image is
     * loaded.
     */
    private int getlogo() {
        int logo;
        logo = R.drawable.mylogo;
        return logo;
    }

}
