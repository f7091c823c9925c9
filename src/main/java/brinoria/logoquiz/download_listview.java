/*
 * Shows the list of daily quiz dates held in the static lists of listOflevels, with each date's
 * progress counted from the local SQLite file "logo.db", and the coin balance read from its score
 * table. onCreate opens the database, builds the views and the reward dialog, then runs
 * collect_data_fun, which fills listOflevels.isfinish for the adapter to draw from. Tapping a row
 * starts Myswipe, and a returned result code of 1000 runs the count again. Each change to the coin
 * text runs the Google Play Games achievement checks and then the low-coin alarm logic. Returns
 * from request codes 11, 12 and 15 show a dialog that adds 5 coins.
 */
package brinoria.logoquiz;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;

import java.io.File;
import java.util.ArrayList;

/**
 * The adapter and collect_data_fun read date_list, img_list, isfinish and level_color_download by
 * the same position, so these static lists must line up index by index.
 */
public class download_listview extends AppCompatActivity {
    ListView listView;
    Cursor scorecursor, noti_cursor;
    /**
     * Coin balance most recently read from the first row of the score table.
     */
    int r_check = 0;
    TextView title, coin_txt, no_download_txt;
    ImageView back_arrow;
    MediaPlayer open_sound, coin_credit_sound, back_sound;
    String current_date;
    LinearLayout today_coin;
    TextView credit_doner, bonus_txt;
    Dialog credit_done_dialog, credit_dialog;
    SQLiteDatabase mydb;
    String btn_str, isnot_finish;
    LinearLayout coin_layout;
    Typeface Zootopia_otf, Patagonia_ttf;
    /**
     * Created with the activity so that collect_data_fun can call notifyDataSetChanged on the same
     * instance the ListView uses.
     */
    levellistadapter levellistadapter = new levellistadapter();
    /**
     * Preference flags in this class treat an empty string as "not yet done" and a fixed marker
     * string as "done".
     */
    SharedPreference sp = new SharedPreference();
    LinearLayout bonus_coin_lay ,ads_lay;
    int bonous_done = 0, counter = 0, id1 = 1;
    TextView score_coin, coin_title, coin_txt_content, coin_value;
    ImageView img_bonus_coin, credit_dismisser;
    private AchievementsClient mAchievementsClient;
    private LeaderboardsClient mLeaderboardsClient;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code passed with the interactive sign-in intent.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * True when any account has signed in before; the games scope of that account is not checked
     * here.
     */
    private boolean isSignedIn() {
        return (GoogleSignIn.getLastSignedInAccount(this) != null);
    }

    /**
     * Runs asynchronously, so the achievements client is not set when this returns. Passing the
     * activity as the listener owner ties the callback to this activity's lifecycle. On failure
     * both clients are nulled, and coin_achive then skips every unlock.
     */
    private void signInSilently() {
        System.out.println("-----test signInSilently()");
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            System.out.println("-----test signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            System.out.println("-----test signInSilently(): failure"+task.getException());
                            onDisconnected();
                        }
                    }
                });
    }
    /**
     * Builds the games clients for the signed-in account; coin_achive needs mAchievementsClient to
     * be non-null before it will unlock anything.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        System.out.println("-----test onConnected(): connected to Google APIs");
        mAchievementsClient = Games.getAchievementsClient(this, googleSignInAccount);
        mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
    }
    private void onDisconnected() {
        System.out.println("-----test onDisconnected()");
        mAchievementsClient = null;
        mLeaderboardsClient = null;
    }
    /**
     * Status stays 0 unless the exception is an ApiException. The details text, the status and the
     * exception fill the format string, which is then shown in a dialog with a single OK button.
     */
    private void handleException(Exception exception, String details) {
        int status = 0;
        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            status = apiException.getStatusCode();
        }
        String errorString = getString(R.string.status_exception_error, details, status, exception);
        new AlertDialog.Builder(this).setMessage(errorString).setNeutralButton(android.R.string.ok, null).show();
    }
    /**
     * Opens the interactive account picker, as opposed to signInSilently, which shows no UI.
     */
    private void startSignInIntent() {
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * The order of steps matters: the database must be open before collect_data_fun and the score
     * queries run, and the credit dialog must exist before onActivityResult can show it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_listview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        sp.putString(getApplicationContext(), "playcoin_page", "levelscreen");

        mydb = this.openOrCreateDatabase("logo.db", MODE_PRIVATE, null);

        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());

        sp.putString(getApplicationContext(), "download_noti",
                "download_noti");

        Zootopia_otf = Typeface.createFromAsset(getAssets(), "GothamNarrow-Medium.otf");
        Patagonia_ttf = Typeface.createFromAsset(getAssets(),
                "GothamNarrow-Medium.otf");

        title = findViewById(R.id.title);
        title.setText("Daily quiz");
        title.setTypeface(Zootopia_otf);

        listView = findViewById(R.id.download_list);

        coin_txt = findViewById(R.id.coin_txt);
        coin_txt.setTypeface(Zootopia_otf);

        no_download_txt = findViewById(R.id.no_download_txt);
        no_download_txt.setTypeface(Patagonia_ttf);

        back_arrow = findViewById(R.id.back_arrow);

        open_sound = MediaPlayer.create(this, R.raw.normal_click);
        back_sound = MediaPlayer.create(this, R.raw.startup);
        coin_credit_sound = MediaPlayer.create(this, R.raw.coins);

        // Chooses between the empty message and the list from the size of logoposition, and only
        // once, at creation.
        if (listOflevels.logoposition.size() != 0) {
            no_download_txt.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            no_download_txt.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        listView.setAdapter(levellistadapter);

        // Fills isfinish before the first layout pass, which runs after onCreate returns, because
        // getView reads isfinish at each row position.
        collect_data_fun();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sp.putString(getApplicationContext(), "enable", "");
                // Sound plays only when the "sounder" preference is 0.
                if (sp.getInt(getApplicationContext(), "sounder") == 0) {
                    open_sound.start();
                }
                // Writes these string preferences before the launch, so they are stored by the
                // time Myswipe starts.
                sp.putString(getApplicationContext(), "download_list_process", "download_list_process");
                Intent i = new Intent(download_listview.this, Myswipe.class);
                sp.putString(getApplicationContext(), "column_name", "download");
                sp.putString(getApplicationContext(), "moving_position", "0");
                sp.putString(getApplicationContext(), "logo_categories", "download");

                current_date = listOflevels.date_list.get(position);

                i.putExtra("datee", current_date);
                i.putExtra("game_type", "daily_test_list");
                i.putExtra("daily_noti_done", "daily_noti_download");
                i.putExtra("list_date", listOflevels.date_list.get(position));
                // onActivityResult runs the recount whenever the result code is 1000, whatever the
                // request code is.
                startActivityForResult(i, 1000);
            }
        });

        // The score table must have at least one row; on an empty table getInt throws, because
        // moveToFirst fails and the cursor has no current row.
        scorecursor = mydb.rawQuery("select * from score", null);
        scorecursor.moveToFirst();
        r_check = scorecursor.getInt(scorecursor
                .getColumnIndex("score_coin"));

        // This runs before the TextWatcher is attached below, so the first value shown does not
        // trigger the achievement or alarm checks; the setText in onResume does.
        coin_txt.setText(r_check + "");

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getInt(getApplicationContext(), "sounder") == 0) {
                    back_sound.start();
                }
                finish();
            }
        });

        scorecursor = mydb.rawQuery("select * from score", null);
        scorecursor.moveToFirst();
        r_check = scorecursor.getInt(scorecursor
                .getColumnIndex("score_coin"));

        // Built once and reused for every credit. onActivityResult sets a new OK listener before
        // each show, and because the dialog cannot be cancelled, the back key does not close it.
        credit_done_dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        credit_done_dialog.setContentView(R.layout.daily_bones);
        credit_done_dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        credit_done_dialog.setCancelable(false);

        score_coin = credit_done_dialog.findViewById(R.id.score_coin);
        bonus_txt = credit_done_dialog.findViewById(R.id.bonus_txt);
        img_bonus_coin = credit_done_dialog.findViewById(R.id.img_bonus_coin);
        bonus_coin_lay = credit_done_dialog.findViewById(R.id.bonus_coin_lay);
        today_coin = credit_done_dialog.findViewById(R.id.today_coin);
        coin_title = credit_done_dialog.findViewById(R.id.coin_title);
        coin_txt_content = credit_done_dialog.findViewById(R.id.coin_txt_content);
        coin_value = credit_done_dialog.findViewById(R.id.coin_value);
        credit_doner = credit_done_dialog.findViewById(R.id.ok_y);
        credit_dismisser = credit_done_dialog.findViewById(R.id.dismiss);

        coin_value.setVisibility(View.VISIBLE);
        coin_title.setTypeface(Zootopia_otf);
        credit_doner.setTypeface(Zootopia_otf);
        coin_txt_content.setTypeface(Patagonia_ttf);
        coin_value.setTypeface(Patagonia_ttf);

        coin_layout = findViewById(R.id.coin_layout);
        // onResume enables this layout again each time the activity comes back.
        coin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getInt(getApplicationContext(), "sounder") == 0) {
                    coin_credit_sound.start();
                }
                coin_gain_type();
            }
        });

        // Each change to the balance text runs the achievement checks during the change and the
        // alarm logic after it.
        coin_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                coin_achive();
            }

            @Override
            public void afterTextChanged(Editable s) {
                free_play_coin();
            }
        });

    }

    /**
     * Builds a new dialog on each call. Both choices dismiss it before starting their activity, so
     * the dialog does not stay open behind the new screen.
     */
    public void coin_gain_type() {
        Dialog coin_gain_dia = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        coin_gain_dia.setContentView(R.layout.dia_coin_gain_type);
        coin_gain_dia.getWindow().getAttributes().windowAnimations = R.style.anim_in_out;
        coin_gain_dia.show();

        RelativeLayout buy_coin_lay, free_coin_lay;
        TextView close, free_coin_txt, buy_coin_txt, credit_heading;

        buy_coin_lay = coin_gain_dia.findViewById(R.id.buy_coin_lay);
        free_coin_lay = coin_gain_dia.findViewById(R.id.free_coin_lay);

        close = coin_gain_dia.findViewById(R.id.dai_close);
        credit_heading = coin_gain_dia.findViewById(R.id.credit_heading);
        free_coin_txt = coin_gain_dia.findViewById(R.id.free_coin_txt);
        buy_coin_txt = coin_gain_dia.findViewById(R.id.buy_coin_txt);

        free_coin_txt.setTypeface(Zootopia_otf);
        buy_coin_txt.setTypeface(Zootopia_otf);
        close.setTypeface(Zootopia_otf);
        credit_heading.setTypeface(Patagonia_ttf);

        buy_coin_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coin_gain_dia.dismiss();
                Intent i = new Intent(download_listview.this, coin_buy.class);
                startActivity(i);
            }
        });

        free_coin_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coin_gain_dia.dismiss();
                Intent i = new Intent(download_listview.this, Free_Gems_page.class);
                startActivity(i);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coin_gain_dia.dismiss();
            }
        });

    }

    /**
     * For each date, gathers the logotable ids with that date, then runs one query per id to check
     * whether isfinish is '1'. For example, a date with 5 logos of which 3 are finished adds "3"
     * to isfinish and raises play_count by one, while a date with all 5 finished adds "finish". A
     * date with no rows gives a count of 0 equal to a size of 0, so it is marked "finish".
     */
    public void collect_data_fun() {
        // Resetting first keeps repeat calls, such as after returning from a quiz, from appending
        // duplicates, so isfinish ends up the same length as date_list.
        listOflevels.play_count = 0;
        listOflevels.isfinish.clear();
        for (int i = 0; i < listOflevels.date_list.size(); i++) {
            Cursor c = mydb.rawQuery("select * from logotable where date=?", new String[]{listOflevels.date_list.get(i)});
            c.moveToFirst();
            // This shared static list is cleared for each date, so after the loop it holds only
            // the last date's ids.
            listOflevels.date_id_list.clear();
            for (int k = 0; k < c.getCount(); k++) {
                c.moveToPosition(k);
                listOflevels.date_id_list.add(c.getInt(c.getColumnIndex("id")));
            }
            c.close();
            int count = 0;
            for (int j = 0; j < listOflevels.date_id_list.size(); j++) {

                // The id is placed into the SQL as a quoted string; any row returned means that
                // logo is finished.
                Cursor c1 = mydb.rawQuery("select * from logotable where id='" + String.valueOf(listOflevels.date_id_list.get(j)) + "' and isfinish='1'", null);
                if (c1.getCount() > 0) {
                    count++;
                }
                c1.close();
            }

            if (count == listOflevels.date_id_list.size()) {
                listOflevels.isfinish.add("finish");
            } else {
                listOflevels.isfinish.add("" + count);
                listOflevels.play_count++;
            }
        }

        // Redraws the rows from the updated isfinish values.
        levellistadapter.notifyDataSetChanged();
    }

    /**
     * Each threshold is unlocked once. Its preference flag is written only after an unlock call is
     * made, so when the device is offline, not signed in, or has no client yet, the check is tried
     * again on the next text change. For example, a balance of 26000 with no flags set unlocks
     * both the 10k and 25k achievements in one call. parseInt relies on coin_txt holding only
     * digits, as every setText in this class gives it.
     */
    public void coin_achive() {
        if (sp.getString(getApplicationContext(), "10k_coins").equals("") && Integer.parseInt(coin_txt.getText().toString()) >= 10000) {
            if (Utililty.isNetworkAvailable(download_listview.this) && isSignedIn()) {
                if (mAchievementsClient != null) {
                    // The returned task is not awaited, so the flag below is stored whether or not
                    // the unlock succeeds.
                    mAchievementsClient.unlockImmediate(getResources().getString(R.string.achievement_earn_the_gold));
                    sp.putString(getApplicationContext(), "10k_coins", "10k_coins");
                }
            }
        }

        if (sp.getString(getApplicationContext(), "25k_coins").equals("")) {
            // The 25,000 and 50,000 checks read the displayed text too, as the score table may
            // not yet hold a credit that is already shown.
            if (Integer.parseInt(coin_txt.getText().toString()) >= 25000) {
                if (Utililty.isNetworkAvailable(download_listview.this) && isSignedIn()) {
                    if (mAchievementsClient != null) {
                        mAchievementsClient.unlockImmediate(getResources().getString(R.string.achievement_perfect_player));
                        sp.putString(getApplicationContext(), "25k_coins", "25k_coins");
                    }
                }
            }
        }

        if (sp.getString(getApplicationContext(), "50k_coins").equals("")) {
            if (Integer.parseInt(coin_txt.getText().toString()) >= 50000) {
                if (Utililty.isNetworkAvailable(download_listview.this) && isSignedIn()) {
                    if (mAchievementsClient != null) {
                        mAchievementsClient.unlockImmediate(getResources().getString(R.string.achievement_good_striker));
                        sp.putString(getApplicationContext(), "50k_coins", "50k_coins");
                    }
                }
            }
        }
    }

    /**
     * Reads the balance again from the database rather than from the text. Below 100 coins, it
     * schedules one alarm only if none is recorded as set; at 100 or more it cancels the alarm and
     * clears the flag. For example, at 80 coins with no flag, an alarm is set 15 minutes ahead; at
     * 90 coins nothing more happens; at 150 coins it is cancelled.
     */
    public void free_play_coin() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(download_listview.this, playcoin_noti.class);
        // cancel below can only match the alarm set earlier because both use request code 101 and
        // an equal intent.
        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 101, i, 0);

        // Closes the cursor from the last read before replacing it; scorecursor is always set in
        // onCreate, before the watcher can call this.
        scorecursor.close();
        scorecursor = mydb.rawQuery("select * from score", null);
        scorecursor.moveToFirst();

        if (scorecursor.getInt(scorecursor.getColumnIndex("score_coin")) < 100) {
            if (!sp.getBoolean(getApplicationContext(), "alrem_set")) {
                // 15 * 60 * 1000 is 900,000 ms, so the alarm is due 15 minutes from now, and
                // RTC_WAKEUP wakes the device for it.
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (15 * 60 * 1000 * 1), pi);
                sp.putBoolean(getApplicationContext(), "alrem_set", true);
            }
        } else {
            alarmManager.cancel(pi);
            sp.putBoolean(getApplicationContext(), "alrem_set", false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with IronSource.onResume in onResume, so the ad SDK sees the same lifecycle as
        // the activity.
        IronSource.onPause(this);
    }

    /**
     * Runs a silent sign-in on each resume. Because that sign-in is asynchronous, the achievement
     * check set off by the setText below may still find no client.
     */
    @Override
    protected void onResume() {
        signInSilently();
        super.onResume();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "Online game list screen", null);
        IronSource.onResume(this);
        // This local variable hides the field of the same name; ads load only when img_list has
        // entries.
        LinearLayout ads_lay = findViewById(R.id.ads_lay);

        if (listOflevels.img_list.size()>0){
            listOflevels.load_addFromMain_Ads(download_listview.this,ads_lay);
        }else {
            ads_lay.setVisibility(View.GONE);
        }


        // Enables the coin button again each time the activity is shown.
        coin_layout.setEnabled(true);

        // Reloads the balance so that coins earned on other screens appear here. The setText below
        // runs the TextWatcher, and with it the achievement and alarm checks.
        scorecursor = mydb.rawQuery("select * from score", null);
        scorecursor.moveToFirst();
        r_check = scorecursor.getInt(scorecursor
                .getColumnIndex("score_coin"));

        coin_txt.setText(r_check + "");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The interactive sign-in opens only when "lead_achieve" is "yes", the network is up and
        // no account has signed in.
        if (sp.getString(getApplicationContext(), "lead_achieve").equals("yes")) {
            if (Utililty.isNetworkAvailable(download_listview.this)) {
                if (!isSignedIn()) {
                    startSignInIntent();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // pendingAction is private and never reassigned in this class, so the name saved here is
        // "NONE".
        outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
    }

    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    ;
    private final String PENDING_ACTION_BUNDLE_KEY =
            "com.facebook.samples.hellofacebook:PendingAction";
    private PendingAction pendingAction = PendingAction.NONE;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true when PackageManager finds the package by name; NameNotFoundException gives
     * false.
     */
    public boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * A result code of 1000 refreshes the row progress. Request codes 11, 12 and 15 each arm the
     * credit dialog, whose OK button adds 5 coins. For example, a balance of 95 becomes 100 and is
     * written to the score table, and the text change then runs free_play_coin, which cancels any
     * low-coin alarm.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000) {
            collect_data_fun();
        }

        if (requestCode == 11 && resultCode == 1) {
            // The balance is read again from the database, not taken from r_check, so coins
            // changed elsewhere are kept in the sum.
            credit_doner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scorecursor = mydb.rawQuery("select * from score", null);
                    scorecursor.moveToFirst();

                    r_check = scorecursor.getInt(scorecursor
                            .getColumnIndex("score_coin"));
                    r_check += 5;
                    String s1 = Integer.toString(r_check);
                    coin_txt.setText(s1);
                    // The UPDATE has no WHERE clause, so it sets score_coin in every row of the
                    // score table.
                    mydb.execSQL("UPDATE score SET score_coin='" + r_check + "'");

                    credit_done_dialog.dismiss();
                }
            });
            credit_done_dialog.show();
        }

        if (requestCode == 12 && resultCode == RESULT_OK) {
            // The "level_list" flag controls this credit. It is cleared when OK is tapped, so a
            // later return with code 12 shows the toast instead of the dialog.
            if (sp.getString(getApplicationContext(), "level_list").equals("level_list")) {
                credit_doner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scorecursor = mydb.rawQuery("select * from score", null);
                        scorecursor.moveToFirst();

                        r_check = scorecursor.getInt(scorecursor
                                .getColumnIndex("score_coin"));
                        r_check += 5;
                        String s1 = Integer.toString(r_check);
                        coin_txt.setText(s1);
                        mydb.execSQL("UPDATE score SET score_coin='" + r_check + "'");
                        sp.putString(getApplicationContext(), "level_list", "");

                        credit_done_dialog.dismiss();
                    }
                });
                credit_done_dialog.show();

            } else {
                Toast.makeText(download_listview.this, "Credit via whatsapp already earned...", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == 15 && resultCode == RESULT_OK) {
            credit_doner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scorecursor = mydb.rawQuery("select * from score", null);
                    scorecursor.moveToFirst();

                    r_check = scorecursor.getInt(scorecursor
                            .getColumnIndex("score_coin"));
                    r_check += 5;
                    String s1 = Integer.toString(r_check);
                    coin_txt.setText(s1);
                    mydb.execSQL("UPDATE score SET score_coin='" + r_check + "'");
                    credit_done_dialog.dismiss();
                }
            });
            credit_done_dialog.show();
        }
    }

    /**
     * getCount comes from img_list, and getView also reads date_list, level_color_download and
     * isfinish at the same position, so each of them needs at least img_list.size() entries. Each
     * call inflates a new row instead of reusing convertView, and runs a database query for that
     * row.
     */
    public class levellistadapter extends BaseAdapter {

        /**
         * These fields hold the views of the row built most recently and are overwritten by each
         * getView call.
         */
        TextView date_txt, find_txt, finish_status, play_txt;
        ImageView logo_img, find_tick;
        RelativeLayout download_open;
        int progress;
        String finish_status_value = "";

        @Override
        public int getCount() {
            return listOflevels.img_list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.download_list_design, null);

            download_open = v.findViewById(R.id.download_open);

            // Colour codes 1 to 6 choose the background, and any other value keeps the layout's
            // default.
            if (listOflevels.level_color_download.get(position) == 1) {
                download_open.setBackgroundResource(R.drawable.b1);
            } else if (listOflevels.level_color_download.get(position) == 2) {
                download_open.setBackgroundResource(R.drawable.b2);
            } else if (listOflevels.level_color_download.get(position) == 3) {
                download_open.setBackgroundResource(R.drawable.b3);
            } else if (listOflevels.level_color_download.get(position) == 4) {
                download_open.setBackgroundResource(R.drawable.b4);
            } else if (listOflevels.level_color_download.get(position) == 5) {
                download_open.setBackgroundResource(R.drawable.b5);
            } else if (listOflevels.level_color_download.get(position) == 6) {
                download_open.setBackgroundResource(R.drawable.b6);
            }

            logo_img = v.findViewById(R.id.logo_img);
            find_tick = v.findViewById(R.id.find_tick);
            date_txt = v.findViewById(R.id.date_txt);
            find_txt = v.findViewById(R.id.find_txt);
            finish_status = v.findViewById(R.id.finish_status);
            play_txt = v.findViewById(R.id.play_txt);

            date_txt.setText(listOflevels.date_list.get(position));
            find_txt.setTypeface(Zootopia_otf);
            play_txt.setTypeface(Zootopia_otf);

            // Images are read from a folder on external storage and named by their img_list entry
            // plus ".webp". When the file is missing, the layout's default image is kept.
            String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Brinoria/logoquiz/";

            File f1 = new File(filename + listOflevels.img_list.get(position) + ".webp");

            if (f1.exists()) {

                Bitmap bitmap = BitmapFactory.decodeFile(filename + listOflevels.img_list.get(position) + ".webp");

                Resources res = getResources();
                BitmapDrawable bd = new BitmapDrawable(res, bitmap);
                logo_img.setImageDrawable(bd);
            }

            // Counts this date's logotable rows again to get the denominator of the progress text.
            Cursor c = mydb.rawQuery("select * from logotable where date=?", new String[]{listOflevels.date_list.get(position)});
            c.moveToFirst();
            ArrayList<Integer> date_id_list = new ArrayList<>();
            for (int k = 0; k < c.getCount(); k++) {
                c.moveToPosition(k);
                date_id_list.add(c.getInt(c.getColumnIndex("id")));
            }
            c.close();

            // A value of "0" hides both markers. "finish" shows the tick and "Finished" and hides
            // the play text. Any other count shows as count/total, for example "3/5".
            if (listOflevels.isfinish.get(position).equals("0")) {
                find_tick.setVisibility(View.INVISIBLE);
                finish_status.setVisibility(View.INVISIBLE);
            } else if (listOflevels.isfinish.get(position).equals("finish")) {
                find_tick.setVisibility(View.VISIBLE);
                finish_status.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.hint_b1));
                finish_status.setTypeface(Zootopia_otf);
                finish_status.setText("Finished");
                finish_status.setVisibility(View.VISIBLE);
                play_txt.setVisibility(View.GONE);

            } else {
                find_tick.setVisibility(View.INVISIBLE);
                finish_status_value = listOflevels.isfinish.get(position) + "/" + date_id_list.size();

                finish_status.setTypeface(Patagonia_ttf);
                finish_status.setText(finish_status_value);
                finish_status.setVisibility(View.VISIBLE);

            }

            return v;
        }
    }
}
