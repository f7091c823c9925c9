/*
 * Shows one stored notification row as a title and a WebView body, and places banner and
 * interstitial ads around it. onCreate creates the tables if absent and starts interstitial
 * loading. It reads the row given by the "idd" extra from noti_cal, marks it closed, then loads
 * the message either as a URL or wrapped in an HTML page; if no row matches, it jumps to
 * listOflevels. The Noti_add extra picks the banner path and the final screen. Leaving runs
 * through onBackPressed, exit_fun and go_back, and the interstitial close listener repeats
 * go_back's date check so the next screen is chosen the same way after an ad.
 */
package brinoria.logoquiz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ST_Activity extends AppCompatActivity {

    TextView tit_txt;
    SQLiteDatabase myDB;
    /**
     * Row id taken from the "idd" extra; stays 0 when the intent carries no extras.
     */
    int idd;
    ImageView back_arrow, share_img;
    WebView content_view;
    /**
     * summary is the HTML page built in onCreate, and the share button reads it later.
     */
    String title, summary;
    String message, msgType, date, time;
    String str_title = "";
    /**
     * Table name concatenated into the create, select and update statements below.
     */
    String tablenew = "noti_cal";
    /**
     * 1 makes this activity load its own banner and leave by restarting at listOflevels; 0 uses
     * the listOflevels banner helper in onResume and leaves with a plain finish.
     */
    int Noti_add = 0;
    /**
     * Every ad decision here is gated on its "coin_purches" string: ads are shown only while that
     * string is empty.
     */
    SharedPreference sp = new SharedPreference();
    /**
     * Assigned only at the end of onCreate; onResume and the banner callback use it after that.
     */
    LinearLayout ads_lay;
    IronSourceBannerLayout bannerIronSource;

    /**
     * Initialises the banner unit, creates a SMART banner, attaches the listener and requests a
     * load. The banner reaches the screen only inside onBannerAdLoaded, not in this method.
     */
    public void IronSource_load_add() {
        System.out.println("-----Banner loaded called--ST_Activity");
        IronSource.init(ST_Activity.this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);
        bannerIronSource = IronSource.createBanner(ST_Activity.this, ISBannerSize.SMART);
        bannerIronSource.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // An empty "coin_purches" string shows the banner; any other value hides the
                // container instead.
                if (sp.getString(ST_Activity.this, "coin_purches").equals("")) {
                    try {
                        if (bannerIronSource != null) {
                            // A view may have only one parent, so the banner is removed from any
                            // earlier parent first; otherwise addView would throw
                            // IllegalStateException.
                            ViewGroup parentView = (ViewGroup) bannerIronSource.getParent();
                            if (parentView != null) {
                                parentView.removeAllViews();
                            }
                        }
                        ads_lay.setVisibility(View.VISIBLE);
                        // Clearing the container first keeps a repeated load from stacking a
                        // second banner.
                        ads_lay.removeAllViews();
                        ads_lay.addView(bannerIronSource);

                    } catch (Exception e) {
                        System.out.println("Ad Exception " + e);
                    }
                } else {
                    ads_lay.setVisibility(View.GONE);
                }
                System.out.println("-----Banner loaded sucessfully--ST_Activity");
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                Log.i("AdListener", "Failed");
                Log.i("AdListener", error.getErrorMessage());
                System.out.println("-----Banner loaded failed--mainactivity");
                // Posted to the UI thread because view changes must be made there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerIronSource.removeAllViews();
                    }
                });

            }

            @Override
            public void onBannerAdClicked() {
            }

            @Override
            public void onBannerAdScreenPresented() {

            }

            @Override
            public void onBannerAdScreenDismissed() {
            }

            @Override
            public void onBannerAdLeftApplication() {
            }
        });
        IronSource.loadBanner(bannerIronSource);
        // Runs right after the load request, so it only acts if the banner already had a parent at
        // this point.
        if (bannerIronSource != null) {
            ViewGroup parentView = (ViewGroup) bannerIronSource.getParent();
            if (parentView != null) {
                parentView.removeAllViews();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_series_detail4);

        myDB = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        // Interstitial loading starts first, so an ad has the whole reading time to become ready
        // for the exit path.
        IronSource_indus_load_Noti();
        // IF NOT EXISTS keeps existing rows on every later launch.
        myDB.execSQL("CREATE TABLE IF NOT EXISTS " + tablenew + " (id integer NOT NULL PRIMARY KEY " +
                "AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        myDB.execSQL("CREATE TABLE IF NOT EXISTS share_noti (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,sahre_msg VARCHAR,date VARCHAR,time VARCHAR);");
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for an absent key, so a missing Noti_add takes the 0 path.
        if (bundle != null) {
            idd = bundle.getInt("idd");
            Noti_add = bundle.getInt("Noti_add");
        }
        if (Noti_add == 1) {
            IronSource_load_add();
        }
        tit_txt = findViewById(R.id.sticky);
        content_view = findViewById(R.id.web);
        back_arrow = findViewById(R.id.back_arrow);
        share_img = findViewById(R.id.share_img);

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit_fun();
            }
        });

        // Consuming the long press stops the WebView from opening its text-selection menu.
        content_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //Don't allow long touch
                return true;
            }
        });

        content_view.setLongClickable(false);

        // id is the primary key, so the cursor holds at most one row.
        Cursor c = myDB.rawQuery("select * from " + tablenew + " where id =" + idd + " ", null);
        if (c.getCount() != 0) {
            c.moveToFirst();
            // The heading comes from the "bm" column, not from "title".
            title = c.getString(c
                    .getColumnIndex("bm"));
            message = c.getString(c.getColumnIndex("message"));
            msgType = c.getString(c.getColumnIndex("type"));
            date = c.getString(c.getColumnIndex("date"));
            time = c.getString(c.getColumnIndex("time"));

            str_title = title;
            // Sets isclose to 1 for this row before it is shown.
            myDB.execSQL("update " + tablenew + " set isclose='1' where id='" + idd + "'");
            tit_txt.setText(str_title);
            content_view.getSettings().setJavaScriptEnabled(true);

            // Update summary
            summary = "<!DOCTYPE html> <html><head> </head> <body ><br>" + message + "</body></html>";
            String publisher_url = "";
            // Only a message of more than four characters can match. For example, "Hello world"
            // gives the prefix "Hell" and is rendered as HTML. A message that is exactly "http"
            // keeps the empty prefix and is also rendered as HTML. Anything starting with "http"
            // is loaded as a page.
            if (message.length() > 4) {
                publisher_url = message.substring(0, 4);
            }
            if (publisher_url.equals("http")) {
                content_view.loadUrl(message);
            } else {
                // An empty base URL is used, with the wrapped message as the page content.
                content_view.loadDataWithBaseURL("", summary, "text/html", "utf-8", null);
            }


        } else {
            // No matching row: the task is cleared and listOflevels opens instead. The cursor is
            // still closed below.
            finishAffinity();
            Intent in = new Intent(ST_Activity.this, listOflevels.class);
            startActivity(in);
        }
        c.close();

        // Links followed inside the page are handed to an external browser through ACTION_VIEW
        // with the BROWSABLE category. Returning true stops the WebView from loading them itself.
        // The first loadUrl call does not pass through this method.
        content_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A progress dialog opens at each page start and is dismissed in onPageFinished.
                // Any error from that dismiss is swallowed.
                Utils.mProgress(ST_Activity.this, "Loading Please Wait", true).show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    Utils.mProgress.dismiss();
                } catch (Exception e) {

                }
                super.onPageFinished(view, url);
            }
        });

        share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // Strips the tags from the wrapped page. For example, a message "<b>Sale</b>"
                // becomes the share text "Sale".
                String share = Html.fromHtml(summary).toString();
                String publisher_url = "";
                if (message.length() > 4) {
                    publisher_url = message.substring(0, 4);
                }
                // A message starting with "http" is shared as the raw address instead.
                if (publisher_url.equals("http")) {
                    share = message;
                }
                String shareBody = Html.fromHtml(share).toString() + "\n\nPlay with our logo quiz, designed with simple and easy use of playing.";
                sharingIntent.setType("text/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "LOGO QUIZ");
                // The final text is the promo line, the download link, the body and the link
                // again, in that order.
                String sAux = "Play with our logo quiz, designed with simple and easy use of playing." + "\n\n Click on the below link to download this Logo Quiz App:\n\n" + "http://logoquiz.example/download" + " \n\n" + shareBody + "\n\n Click on the below link to download this Logo Quiz App:\n\n" + "http://logoquiz.example/download";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
        ads_lay = findViewById(R.id.ads_lay);
    }

    @Override
    protected void onDestroy() {
        if (bannerIronSource != null) {
            // Only set when Noti_add was 1, so the 0 path skips this.
            IronSource.destroyBanner(bannerIronSource);

        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Logs this screen name to Firebase Analytics.
        mFirebaseAnalytics.setCurrentScreen(this, "Notification read screen", null /* class override */);

        // Paired with IronSource.onPause below, so the SDK follows the activity lifecycle.
        IronSource.onResume(this);

        // With Noti_add 0 the banner comes from the listOflevels helper. With 1 it was already
        // requested in onCreate, so this only hides the container when "coin_purches" is not
        // empty.
        if (Noti_add == 0) {
            listOflevels.IronSource_load_addFromMain(this, ads_lay);
        } else {

            if (!sp.getString(ST_Activity.this, "coin_purches").equals("")) {
                ads_lay.setVisibility(View.GONE);
            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);

    }

    /**
     * Builds a full-screen translucent confirmation dialog from the feed layout. Both typefaces
     * are loaded from the same font asset.
     */
    public void exit_fun() {
        Dialog exit;

        Typeface tf_byker_hand = Typeface.createFromAsset(getAssets(),
                "GothamNarrow-Medium.otf");
        Typeface tf_text = Typeface.createFromAsset(getAssets(),
                "GothamNarrow-Medium.otf");
        exit = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        exit.setContentView(R.layout.feed);
        exit.show();
        TextView txt = exit.findViewById(R.id.do_like_txt);
        Button ok = exit.findViewById(R.id.button1);
        Button no = exit.findViewById(R.id.button2);
        CheckBox cb = exit.findViewById(R.id.checkbox_dontask);
        txt.setText("Do you want exit the game ?");
        txt.setTypeface(tf_text);
        ok.setTypeface(tf_byker_hand);
        no.setTypeface(tf_byker_hand);
        cb.setTypeface(tf_byker_hand);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // button1 only dismisses the dialog, so the user stays on this screen.
                exit.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // button2 dismisses the dialog, then shows the interstitial if one is ready;
                // navigation then happens in onInterstitialAdClosed. Otherwise it falls through to
                // go_back.
                exit.dismiss();
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial("Game_Exit_Ins");
                } else {
                    go_back();
                }

            }
        });

    }

    /**
     * Picks the next screen. With no purchase, a ready interstitial takes precedence and the close
     * listener navigates afterwards. Otherwise today's date, formatted as day-abbreviated
     * month-year in the default locale, is compared with the stored "indroScreen" string. If they
     * differ, the task is cleared and MainActivity starts. If they are equal, Noti_add 0 just
     * finishes and 1 restarts at listOflevels.
     */
    public void go_back() {
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String currentcat = df.format(c);
        if (sp.getString(ST_Activity.this, "coin_purches").equals("")) {
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial("Game_Exit_Ins");
            } else if (!Dailytest_p_NotificationHelper.sharedPreference.getString(ST_Activity.this, "indroScreen").equals(currentcat)) {
                finishAffinity();
                Intent in = new Intent(ST_Activity.this, MainActivity.class);
                startActivity(in);
            } else {

                if (Noti_add == 0) {

                    finish();

                }
                else {
                    finishAffinity();
                    Intent in = new Intent(ST_Activity.this, listOflevels.class);
                    startActivity(in);
                }

            }

        } else if (!Dailytest_p_NotificationHelper.sharedPreference.getString(ST_Activity.this, "indroScreen").equals(currentcat)) {
            finishAffinity();
            Intent in = new Intent(ST_Activity.this, MainActivity.class);
            startActivity(in);
        } else {

            if (Noti_add == 0) {

                finish();

            }
            else {
                finishAffinity();
                Intent in = new Intent(ST_Activity.this, listOflevels.class);
                startActivity(in);
            }

        }
    }


    @Override
    public void onBackPressed() {


        if (sp.getString(ST_Activity.this, "coin_purches").equals("")) {
            // The exit dialog appears only when an ad is ready and nothing was purchased. Every
            // other case navigates directly.
            if (IronSource.isInterstitialReady()) {
                exit_fun();
            } else {
                go_back();
            }
        } else {
            go_back();
        }


    }


    //***********************************Interstial*******************

    private void IronSource_indus_load_Noti() {
        // Initialises the interstitial unit and starts loading. Only the close callback below
        // acts; the others are empty.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();

        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdClicked() {

            }

            @Override
            public void onInterstitialAdClosed() {
                // Posted to the UI thread before finishing or starting activities. It repeats
                // go_back's date and Noti_add branches but leaves out the interstitial check, so
                // closing one ad never triggers another.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Date c = Calendar.getInstance().getTime();
                        System.out.println("Current time => " + c);

                        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                        String currentcat = df.format(c);
                        if (!Dailytest_p_NotificationHelper.sharedPreference.getString(ST_Activity.this, "indroScreen").equals(currentcat)) {
                            finishAffinity();
                            Intent in = new Intent(ST_Activity.this, MainActivity.class);
                            startActivity(in);
                        } else {

                            if (Noti_add == 0) {

                                finish();

                            }

                            else {

                                finishAffinity();
                                Intent in = new Intent(ST_Activity.this, listOflevels.class);
                                startActivity(in);
                            }

                        }
                    }
                });
            }
        });

    }
}
