/*
 * Shows the grid of logos for one quiz category and opens the puzzle screen for a tapped logo,
 * reading rows from logotable and the coin balance from the score table in the private "logo.db"
 * database. onCreate resolves the category, either from the launch extras or, for the daily quiz,
 * from the row named by the "today_quiz" preference, and then calls all_function. all_function
 * rebuilds four index-aligned lists (ids, finish flags, answers, bitmaps) that the inner adapter
 * reads by grid position. A return with result code 1000 writes per-category totals to
 * unlock_update in "myDB", rebuilds the grid and recomputes the completion percentage. Each change
 * of the coin text re-checks the coin achievements and a low-balance reminder alarm, Play Games
 * sign-in supplies the achievements client, and several request codes credit 5 coins through one
 * shared dialog.
 */
package brinoria.logoquiz;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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

import brinoria.logoquiz.Utilities.Utility;
import brinoria.logoquiz.guide_window.MaterialShowcaseSequence;
import brinoria.logoquiz.guide_window.ShowcaseConfig;

import pl.droidsonroids.gif.GifImageView;

public class level_screen extends AppCompatActivity {

    /**
     * Holds the logotable id of each grid cell in display order. It is static, so every instance
     * of this screen shares it and it outlives the activity; each all_function call clears and
     * refills it.
     */
    static ArrayList<Integer> logoposition = new ArrayList<Integer>();
    /**
     * Index of the category in listOflevels.leveltitle. The header shows it one-based, and the
     * grid tap uses it to pick the category name handed to the puzzle screen. It is static, so it
     * keeps its last value between launches.
     */
    public static int levelopen = 0;
    /**
     * Category being shown. Every logotable query lowercases it and the unlock_update key
     * uppercases it. It is static, so when the launch intent carries no extras, the value from the
     * previous launch is used again.
     */
    public static String categories_name = "";
    Cursor levelcursor, scorecursor;
    SQLiteDatabase mydb, mydb1;
    GridView logo_gridview;

    /**
     * Lowercased img_name of every row in the category, whatever the filter setting. The grid tap
     * handler compares its size with in_imag to decide whether grid positions need ad-slot
     * correction.
     */
    ArrayList<String> logoname = new ArrayList<>();
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Answer text for each grid cell, index-aligned with bitmaps, isfinish_list and logoposition.
     * The value "native_ad" marks a cell that opens an ad dialog instead of a puzzle, and the
     * adapter shows the ad badge for it.
     */
    ArrayList<String> in_imag = new ArrayList<String>();
    /**
     * isfinish column for each grid cell. The adapter shows the tick image only where the value is
     * 1.
     */
    ArrayList<Integer> isfinish_list = new ArrayList<>();
    SharedPreference sp = new SharedPreference();
    String btn_str;
    MediaPlayer back_sound,open_sound;
    TextView coin_txt, fini_count;
    /**
     * Cached score_coin value. The credit listeners read it again from the score table before
     * adding to it, so coin_txt mirrors the stored balance.
     */
    int r_check = 0;
    Dialog credit_dialog;
    TextView coin_title, coin_txt_content, coin_value, credit_doner;
    ImageView credit_dismisser, back_arrow;
    LinearLayout coin_layout;
    MediaPlayer coin_credit_sound = new MediaPlayer();
    Dialog credit_done_dialog;
    Typeface Zootopia_otf, Patagonia_ttf;
    TextView level_title, level_no;
    String cate_name = "";
    int id1 = 1;
    fav_show_adapter favShowAdapter;
    ImageView filter_img;
    /**
     * cate_level is the category's index in the level titles. It decides whether the storage
     * permission and original-logo download apply (index above 4) and forms the per-category
     * "no_need" preference key.
     */
    int setting_access = 0, cate_level = 0;
    Dialog status_dialog;
    RelativeLayout point_lay,level_unlock_lay,level_complete_lay;
    TextView report_title, help_txt_title, close_txt;
    TextView solve_txt,solve_count;
    TextView total_txt,total_count;
    TextView perfect_txt,perfect_count;
    TextView point_txt,point_count;
    TextView level_unlock_txt,level_unlock_count;
    TextView achive_unlock_txt,achive_unlock_count;
    TextView level_full_txt,level_full_count;
    TextView show_ans_txt,show_ans_count;
    TextView special_letter_txt,special_letter_count;
    TextView random_letter_txt,random_letter_count;
    TextView remove_letter_txt,remove_letter_count;
    TextView word_pronunce_txt,word_pronunce_count;
    TextView letter_pronunce_txt,letter_pronunce_count;
    File file1;
    Bitmap bitmap;
    GifImageView loading_screen;
    Dialog native_advance_ad;
    TextView game_complete;
    /**
     * Static, so the filter guide sequence is queued only on the first onCreate in the process;
     * later launches skip it.
     */
    private static boolean isloading = true;
    private int lastPosition = -1;
    private int last_row = 0;
    /**
     * Builds the views and dialogs, reads the coin balance, resolves the category and wires the
     * listeners, then fills the grid last through all_function. The score table must hold at least
     * one row, because score_coin is read after moveToFirst without checking its result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_level_screen);

            //for maximize screen
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            loading_screen = findViewById(R.id.loading_screen);
            sp.putString(getApplicationContext(), "playcoin_page", "levelscreen");

            // Reports result code 2000 to the launching activity. No other setResult call appears
            // here, so the caller receives 2000 whenever this screen finishes.
            setResult(2000, new Intent());
            sp.putString(getApplicationContext(), "download_noti", "");
            id1 = sp.getInt(getApplicationContext(), "level_complete");

            // Built with the games sign-in options. signInSilently and startSignInIntent both use
            // it, so it has to exist before onStart and onResume run.
            mGoogleSignInClient = GoogleSignIn.getClient(this,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());

            //init fonts
            Zootopia_otf = Typeface.createFromAsset(getAssets(), "GothamNarrow-Medium.otf");
            Patagonia_ttf = Typeface.createFromAsset(getAssets(), "GothamNarrow-Medium.otf");

            //db init
            mydb = openOrCreateDatabase("logo.db", MODE_PRIVATE, null);
            // logo.db (mydb) holds logotable and score. myDB (mydb1) holds unlock_update, which is
            // written after each puzzle session.
            mydb1 = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
            // score_coin of the first score row is the coin balance used throughout this screen.
            scorecursor = mydb.rawQuery("select * from score", null);
            scorecursor.moveToFirst();
            r_check = scorecursor.getInt(scorecursor.getColumnIndex("score_coin"));

            //credit dialog
            credit_dialog = new Dialog(level_screen.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            credit_dialog.setContentView(R.layout.design_message);
            credit_dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);

            //playing back sound and click sound
            back_sound = MediaPlayer.create(this, R.raw.startup);
            open_sound = MediaPlayer.create(this, R.raw.normal_click);

            //coin balance sound
            coin_credit_sound = MediaPlayer.create(level_screen.this, R.raw.coins);

            //init
            back_arrow = findViewById(R.id.back_arrow);
            coin_txt = findViewById(R.id.coin_txt);
            fini_count = findViewById(R.id.fini_count);
            logo_gridview = findViewById(R.id.logo_gridview);


             // Statistics dialog opened from status_lay. Its point, level-unlock and
             // level-complete sections start hidden, and its count views are filled again on every
             // open.
             status_dialog = new Dialog(level_screen.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
             status_dialog.setContentView(R.layout.status_dialog);
             status_dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);

            point_lay = status_dialog.findViewById(R.id.point_lay);
            level_unlock_lay = status_dialog.findViewById(R.id.level_unlock_lay);
            level_complete_lay = status_dialog.findViewById(R.id.level_complete_lay);

            point_lay.setVisibility(View.GONE);
            level_unlock_lay.setVisibility(View.GONE);
            level_complete_lay.setVisibility(View.GONE);
            report_title = status_dialog.findViewById(R.id.report_title);
            help_txt_title= status_dialog.findViewById(R.id.help_txt_title);
            close_txt= status_dialog.findViewById(R.id.close_txt);


            solve_txt= status_dialog.findViewById(R.id.solve_txt);
            solve_count= status_dialog.findViewById(R.id.solve_count);
            total_txt= status_dialog.findViewById(R.id.total_txt);
            total_count= status_dialog.findViewById(R.id.total_count);
            perfect_txt= status_dialog.findViewById(R.id.perfect_txt);
            perfect_count= status_dialog.findViewById(R.id.perfect_count);
            point_txt= status_dialog.findViewById(R.id.point_txt);
            point_count= status_dialog.findViewById(R.id.point_count);
            level_unlock_txt= status_dialog.findViewById(R.id.level_unlock_txt);
            level_unlock_count= status_dialog.findViewById(R.id.level_unlock_count);
            achive_unlock_txt= status_dialog.findViewById(R.id.achive_unlock_txt);
            achive_unlock_count= status_dialog.findViewById(R.id.achive_unlock_count);
            level_full_txt= status_dialog.findViewById(R.id.level_full_txt);
            level_full_count= status_dialog.findViewById(R.id.level_full_count);
            show_ans_txt= status_dialog.findViewById(R.id.show_ans_txt);
            show_ans_count= status_dialog.findViewById(R.id.show_ans_count);
            special_letter_txt= status_dialog.findViewById(R.id.special_letter_txt);
            special_letter_count= status_dialog.findViewById(R.id.special_letter_count);
            random_letter_txt= status_dialog.findViewById(R.id.random_letter_txt);
            random_letter_count= status_dialog.findViewById(R.id.random_letter_count);
            remove_letter_txt= status_dialog.findViewById(R.id.remove_letter_txt);
            remove_letter_count= status_dialog.findViewById(R.id.remove_letter_count);
            word_pronunce_txt= status_dialog.findViewById(R.id.word_pronunce_txt);
            word_pronunce_count= status_dialog.findViewById(R.id.word_pronunce_count);
            letter_pronunce_txt= status_dialog.findViewById(R.id.letter_pronunce_txt);
            letter_pronunce_count= status_dialog.findViewById(R.id.letter_pronunce_count);

            report_title.setTypeface(Zootopia_otf);
            help_txt_title.setTypeface(Zootopia_otf);
            close_txt.setTypeface(Zootopia_otf);
            solve_txt.setTypeface(Patagonia_ttf);
            solve_count.setTypeface(Patagonia_ttf);
            total_txt.setTypeface(Patagonia_ttf);
            total_count.setTypeface(Patagonia_ttf);
            perfect_txt.setTypeface(Patagonia_ttf);
            perfect_count.setTypeface(Patagonia_ttf);
            point_txt.setTypeface(Patagonia_ttf);
            point_count.setTypeface(Patagonia_ttf);
            level_unlock_txt.setTypeface(Patagonia_ttf);
            level_unlock_count.setTypeface(Patagonia_ttf);
            achive_unlock_txt.setTypeface(Patagonia_ttf);
            achive_unlock_count.setTypeface(Patagonia_ttf);
            level_full_txt.setTypeface(Patagonia_ttf);
            level_full_count.setTypeface(Patagonia_ttf);
            show_ans_txt.setTypeface(Patagonia_ttf);
            show_ans_count.setTypeface(Patagonia_ttf);
            special_letter_txt.setTypeface(Patagonia_ttf);
            special_letter_count.setTypeface(Patagonia_ttf);
            random_letter_txt.setTypeface(Patagonia_ttf);
            random_letter_count.setTypeface(Patagonia_ttf);
            remove_letter_txt.setTypeface(Patagonia_ttf);
            remove_letter_count.setTypeface(Patagonia_ttf);
            word_pronunce_txt.setTypeface(Patagonia_ttf);
            word_pronunce_count.setTypeface(Patagonia_ttf);
            letter_pronunce_txt.setTypeface(Patagonia_ttf);
            letter_pronunce_count.setTypeface(Patagonia_ttf);


            status_lay = findViewById(R.id.status_lay);
            status_img = findViewById(R.id.status_img);
            game_complete= findViewById(R.id.game_complete);
            filter_img= findViewById(R.id.filter_img);

            // The showcase is keyed by its sequence name and points only at the filter button.
            if (isloading){
                isloading =false;
                ShowcaseConfig config = new ShowcaseConfig();
                config.setDelay(100); // delay between each showcase view
                MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(level_screen.this, "sequence example wn1");
                sequence.setConfig(config);
                sequence.addSequenceItem(filter_img, "Click to filter the unfinished logos... ", "OK");
                sequence.start();
            }

            close_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    status_dialog.dismiss();
                }
            });


            //-----------achive finish
            credit_done_dialog = new Dialog(level_screen.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            // Shared reward dialog. Request codes 11, 12 and 15 in onActivityResult each give its
            // OK button a listener that adds 5 coins; setOnClickListener replaces the previous
            // listener, so the button runs whichever was set last. The dialog cannot be cancelled
            // and its close icon is hidden, so OK is the only way out.
            credit_done_dialog.setContentView(R.layout.daily_bones);
            credit_done_dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            credit_done_dialog.setCancelable(false);

            coin_title = credit_done_dialog.findViewById(R.id.coin_title);
            coin_txt_content = credit_done_dialog.findViewById(R.id.coin_txt_content);
            coin_value = credit_done_dialog.findViewById(R.id.coin_value);
            credit_doner = credit_done_dialog.findViewById(R.id.ok_y);
            credit_dismisser = credit_done_dialog.findViewById(R.id.dismiss);
            credit_dismisser.setVisibility(View.INVISIBLE);


            coin_title.setTypeface(Zootopia_otf);
            credit_doner.setTypeface(Zootopia_otf);
            coin_txt_content.setTypeface(Patagonia_ttf);
            coin_value.setTypeface(Patagonia_ttf);


            // The dialog shows the 5 coins that every credit listener below adds.
            coin_title.setText("COINS EARNED");
            coin_txt_content.setText("YOU HAVE EARNED");
            coin_value.setText("5");

            coin_title.setTypeface(Zootopia_otf);
            coin_txt_content.setTypeface(Patagonia_ttf);



            coin_layout = findViewById(R.id.coin_layout);

            // A tap plays the coin sound only when the "sounder" preference is 0, then offers the
            // buy or free-coin choice.
            coin_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sp.getInt(getApplicationContext(), "sounder") == 0) {
                        coin_credit_sound.start();
                    }
                    coin_gain_type();
                }
            });


            //init achievemen icon and credits
            coin_txt.setText("" + r_check);

            //for comming the particular day noti for particular level
            if (!sp.getString(getApplicationContext(), "daily_notification").equals("daily_notification")) {

                // Get data via the key
                Bundle extras = getIntent().getExtras();
                // This branch runs unless the "daily_notification" preference holds that same
                // word. The category index and name then come from the "levelid" and
                // "categories_name" extras; without extras the static fields keep their earlier
                // values.
                if (extras != null) {
                    levelopen = extras.getInt("levelid");
                    categories_name = extras.getString("categories_name");
                }

                // Only a null category closes the screen here; returning skips the rest of setup.
                if (categories_name == null) {
                    finish();
                    return;
                }
                sp.putString(getApplicationContext(), "daily_notification", "");

                //---caregoty leve wise unlock
                for (int i = 0; i < listOflevels.leveltitle.size(); i++) {
                    // Case-insensitive match that stops at the first hit. With no match,
                    // cate_level stays 0, so the permission and download step below is skipped.
                    if (categories_name.equalsIgnoreCase(listOflevels.leveltitle.get(i))) {
                        cate_level = i;
                        break;
                    }
                }

                // Categories past index 4 use original logo images on external storage. On Android
                // 6.0 and later, a missing write permission is requested unless this category's
                // "no_need" flag was set after a permanent denial. Older versions grant the
                // permission at install, so the folder check runs at once.
                if (cate_level > 4) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(level_screen.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (sp.getString(getApplicationContext(), "no_need" + (cate_level)).equals("")) {
                                permission();
                            }
                        } else {
                            ori_img_download();
                        }
                    } else {
                        ori_img_download();
                    }
                }
            } else {

                // Daily quiz path: the row id comes from the "today_quiz" preference, and that
                // row's categories value becomes the screen's category. The row must exist, since
                // moveToFirst is not checked.
                levelcursor = mydb.rawQuery("select * from logotable where id='" + sp.getInt(getApplicationContext(), "today_quiz") + "'", null);
                levelcursor.moveToFirst();
                categories_name = levelcursor.getString(levelcursor.getColumnIndex("categories"));
                // levelopen follows the category, as the level list's extras set it.
                for (int i = 0; i < listOflevels.leveltitle.size(); i++) {
                    if (categories_name.equalsIgnoreCase(listOflevels.leveltitle.get(i))) {
                        // There is no break, so if two titles match, the later index wins.
                        levelopen = i;
                    }
                }
                sp.putString(getApplicationContext(), "daily_notification", "");
            }

            Cursor cursor = null,cursor1  = null;

            // The completion percentage uses integer division and truncates. For example, 7 solved
            // out of 20 gives 700 / 20 = 35%, and 1 out of 3 gives 33%. The finally block closes
            // both cursors even if a query throws.
            try {
                cursor = mydb.rawQuery("select id from logotable where categories='" + categories_name.toLowerCase() + "'", null);
                cursor1 = mydb.rawQuery("select id from logotable where isfinish=1 and categories='" + categories_name.toLowerCase() + "'", null);
                int co = (cursor1.getCount()*100)/cursor.getCount();
                game_complete.setText(co+"%");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (cursor1 != null) {
                    cursor1.close();
                }
            }

            // Each tap recomputes the statistics over rows of this category whose download column
            // holds the text 'null'. cs keeps that row count as the shared denominator, while cs1
            // is reused for each numerator query.
            status_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Cursor cs,cs1;
                    cs = mydb.rawQuery("select id from logotable where download='null' and categories='" + categories_name.toLowerCase() + "'", null);
                    cs1 = mydb.rawQuery("select id from logotable where isfinish=1 and download='null' and categories='" + categories_name.toLowerCase() + "'", null);
                    solve_count.setText(cs1.getCount()+" / "+cs.getCount());

                    // Counts rows with a negative playtime against the same total.
                    cs1 = mydb.rawQuery("select id from logotable where playtime<0 and download='null' and categories='" + categories_name.toLowerCase() + "'", null);
                    total_count.setText(cs1.getCount()+" / "+cs.getCount());

                    // A solve counts as perfect only when the row is finished and each of
                    // delete_count, hind_word, hind_letter, hind_random, solve_ans and
                    // special_hint is still '0'.
                    cs1 = mydb.rawQuery("select id from logotable where download='null' and categories='" + categories_name.toLowerCase() + "' and isfinish=1 and delete_count='0' and hind_word='0' and hind_letter='0' and hind_random='0' and solve_ans='0' and special_hint='0'", null);

                    perfect_count.setText(cs1.getCount()+" / "+cs.getCount());

                    cs1 = mydb.rawQuery("select * from score",null);

                    cs1.moveToFirst();
                    point_count.setText(""+cs1.getInt(cs1.getColumnIndex("score_coin")));

                    // Shows the "level_complete" preference exactly as stored.
                    level_unlock_count.setText(""+sp.getInt(getApplicationContext(),"level_complete"));

                    // Fixed text; no query supplies this value.
                    achive_unlock_count.setText("100/1000");

                    // The grouped query returns one row only when the category has rows and all of
                    // them are finished, because COUNT(*) - SUM(isfinish) is then 0. With 20 rows
                    // and 19 finished the difference is 1, no row comes back, and the view shows
                    // 0.
                    cs1 = mydb.rawQuery("SELECT categories from logotable where download='null' and categories='" + categories_name.toLowerCase() + "' group by categories having  COUNT(*) - SUM(isfinish ) = 0",null);
                    level_full_count.setText(""+cs1.getCount());

                    cs1 = mydb.rawQuery("select id from logotable where download='null' and categories='" + categories_name.toLowerCase() + "' and solve_ans='1'",null);

                    show_ans_count.setText(cs1.getCount()+" / "+cs.getCount());

                    // Adds up special_hint over rows where it is not '0' and reads the sum by
                    // column index 0. The random-letter count below follows the same pattern with
                    // hind_random.
                    cs1 = mydb.rawQuery("select sum(special_hint) as s_hint from logotable where download='null' and categories='" + categories_name.toLowerCase() + "' and  special_hint !='0'",null);
                    cs1.moveToFirst();
                    special_letter_count.setText(""+cs1.getInt((0)));

                    cs1 = mydb.rawQuery("select sum(hind_random) as t_rhint from logotable where download='null' and categories='" + categories_name.toLowerCase() + "' and  hind_random !='0'",null);
                    cs1.moveToFirst();
                    random_letter_count.setText(""+cs1.getInt((0)));

                    // These last three counts compare the flag column with '1', so each row adds
                    // at most one.
                    cs1 = mydb.rawQuery("select id from logotable where download='null' and categories='" + categories_name.toLowerCase() + "' and  delete_count='1'",null);
                    remove_letter_count.setText(""+cs1.getCount());

                    cs1 = mydb.rawQuery("select id from logotable where download='null' and categories='" + categories_name.toLowerCase() + "' and  hind_word='1'",null);
                    word_pronunce_count.setText(""+cs1.getCount());

                    cs1 = mydb.rawQuery("select id from logotable where download='null' and categories='" + categories_name.toLowerCase() + "' and  hind_letter='1'",null);
                    letter_pronunce_count.setText(""+cs1.getCount());


                  status_dialog.show();

                }
            });


            //on item click list listener
            logo_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The grid tap clears the "enable" and "download_list_process" preferences and
                    // plays the click sound when sound is on. It hands the puzzle screen its
                    // starting cell through the "moving_position", "logo_categories" and
                    // "column_name" preferences; the only intent extras are the two flags set
                    // below.
                    sp.putString(getApplicationContext(),"enable","");
                    if (sp.getInt(getApplicationContext(), "sounder") == 0) {
                        if (open_sound != null) {
                            open_sound.start();
                        }
                    }

                    sp.putString(getApplicationContext(),"download_list_process","");

                    Intent in = new Intent(level_screen.this, Myswipe.class);
                    sp.putString(getApplicationContext(), "column_name", "categories");

                    // When every category row has a cell, the grid position equals the row index
                    // and is passed unchanged. Myswipe is started for result 1000, which
                    // onActivityResult answers by result code.
                    if (in_imag.size() == logoname.size()) {
                        sp.putString(getApplicationContext(), "moving_position", "" + position);
                        sp.putString(getApplicationContext(), "logo_categories", listOflevels.leveltitle.get(levelopen).toLowerCase());
                        in.putExtra("daily_noti_done", "");
                        in.putExtra("game_type", "regular_game");
                        startActivityForResult(in, 1000);

                    }

                    else {

                        if (!in_imag.get(position).equals("native_ad")) {

                            // Otherwise ad slots are counted at positions 5, 14, 23 and onward
                            // every 9 cells. Each slot at or below the tapped position adds 9 to
                            // count and 1 to position_ad, for at most in_imag.size() rounds. For
                            // example, position 20 passes 5 and 14 but not 23, so position_ad is 2
                            // and pos becomes 18.
                            int position_ad = 0, pos = position, count = 5;




                            for (int i = 0; i < in_imag.size(); i++) {
                                if (pos >= count) {
                                    count = count + 9;
                                    position_ad++;
                                }

                            }

                            pos = position - position_ad;

                            sp.putString(getApplicationContext(), "logo_categories", listOflevels.leveltitle.get(levelopen).toLowerCase());
                            sp.putString(getApplicationContext(), "moving_position", "" + pos);

                            in.putExtra("daily_noti_done", "");
                            in.putExtra("game_type", "regular_game");
                            startActivityForResult(in, 1000);
                        }

                        else {

                            // Ad cell: a new full-screen dialog opens with its ad frame emptied,
                            // and the grid is rebuilt through all_function before the dialog is
                            // shown.
                            native_advance_ad = new Dialog(level_screen.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                            native_advance_ad.setContentView(R.layout.dialog_native_advance);
                            FrameLayout fl = native_advance_ad.findViewById(R.id.adframe);
                            fl.removeAllViews();
                            all_function();

                            native_advance_ad.show();



                        }
                    }
                }
            });

            //-----------------filter light--------------
            if (sp.getString(getApplicationContext(), "filter").equals("filter")) {
                // The "filter" preference is either "filter", which lists unfinished logos first,
                // or empty. The button background shows the stored state at start.
                filter_img.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.filte_yes));

            } else {
                filter_img.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.filters_no));
            }

            filter_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Switches the stored value and the background, then rebuilds the grid,
                    // because all_function reads this preference to choose the ordering.
                    if (sp.getString(getApplicationContext(), "filter").equals("")) {
                        //------filter turning on-----//
                        sp.putString(getApplicationContext(), "filter", "filter");
                        filter_img.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.filte_yes));

                    } else {
                        //------filter  turning off----//
                        sp.putString(getApplicationContext(), "filter", "");
                        filter_img.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.filters_no));
                    }

                    all_function();

                }
            });


            //---------------back button listener--------------
            back_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A "sounder" value of 0 means sounds are on, here and in the other click
                    // handlers.
                    if (sp.getInt(getApplicationContext(), "sounder") == 0) {

                        back_sound.start();

                    }

                    finish();

                }
            });

            //for font
            level_no = findViewById(R.id.level_no);
            level_title = findViewById(R.id.level_title);
            // The header number is one-based: levelopen 0 shows "1".
            level_no.setText(levelopen + 1 + "");
            level_title.setText(categories_name.toUpperCase());
            level_title.setTypeface(Zootopia_otf);
            coin_txt.setTypeface(Zootopia_otf);
            fini_count.setTypeface(Zootopia_otf);


            //----------coin txt view watcher--------
            coin_txt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each coin text change runs the achievement check, and afterTextChanged then
                    // arms or cancels the reminder alarm. The watcher is attached only after the
                    // initial balance is written, so the first change it sees is the reload in
                    // onResume or a credit.
                    coin_achive();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    free_play_coin();
                }
            });
            // Runs last, once categories_name is settled and every view it touches exists.
            all_function();
            
        }
        finally{

        }
    }

    /**
     * Opens a choice dialog that dismisses itself before starting either coin_buy or
     * Free_Gems_page. Neither is started for a result, so the new balance reaches coin_txt through
     * the reload in onResume.
     */
    public void coin_gain_type() {
        final Dialog coin_gain_dia = new Dialog(level_screen.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        coin_gain_dia.setContentView(R.layout.dia_coin_gain_type);
        coin_gain_dia.getWindow().getAttributes().windowAnimations = R.style.anim_in_out;
        coin_gain_dia.show();

        RelativeLayout buy_coin_lay = coin_gain_dia.findViewById(R.id.buy_coin_lay);
        RelativeLayout free_coin_lay = coin_gain_dia.findViewById(R.id.free_coin_lay);
        TextView dai_close = coin_gain_dia.findViewById(R.id.dai_close);
        TextView credit_heading = coin_gain_dia.findViewById(R.id.credit_heading);
        TextView free_coin_txt = coin_gain_dia.findViewById(R.id.free_coin_txt);
        TextView buy_coin_txt = coin_gain_dia.findViewById(R.id.buy_coin_txt);

        free_coin_txt.setTypeface(Zootopia_otf);
        buy_coin_txt.setTypeface(Zootopia_otf);
        dai_close.setTypeface(Zootopia_otf);
        credit_heading.setTypeface(Patagonia_ttf);

        buy_coin_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coin_gain_dia.dismiss();
                Intent in = new Intent(level_screen.this, coin_buy.class);
                startActivity(in);
            }
        });

        free_coin_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coin_gain_dia.dismiss();
                Intent in = new Intent(level_screen.this, Free_Gems_page.class);
                startActivity(in);
            }
        });

        dai_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coin_gain_dia.dismiss();
            }
        });

    }

    /**
     * Explains the request first and asks for write-storage access with request code 151 only if
     * access is still missing when OK is pressed. onRequestPermissionsResult handles the answer.
     */
    public void permission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(level_screen.this).create();
            alertDialog.setMessage("Grant Access to the storage permission for explore original logos ...");
            alertDialog.setCancelable(false);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (ContextCompat.checkSelfPermission(level_screen.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(level_screen.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 151);


                    }

                }
            });
            alertDialog.show();
        }

    }

    /**
     * External storage root path, reassigned each time a path to an original image is built.
     */
    String root = "";
    /**
     * ori_img value of the row being decoded in the unfiltered branch of all_function.
     */
    String ori_img_name = "";

    /**
     * Acts only when the .Brinoria/logoquiz_ori folder is absent. An empty "My_folder_update" first
     * removes that path recursively. Both the empty and "yes" states then call checkmemory, but
     * only while a network is available.
     */
    public void ori_img_download() {

        System.out.println("My_folder_update id:" + cate_level);
        root = Environment.getExternalStorageDirectory().toString();
        file1 = new File(root + java.io.File.separator + ".Brinoria" + java.io.File.separator + "logoquiz_ori" + java.io.File.separator);
        if (!file1.exists()) {

            System.out.println("My_folder_update :" + sp.getString(getApplicationContext(), "My_folder_update"));

            if (sp.getString(getApplicationContext(), "My_folder_update").equals("")) {
                // MainActivity is created only to call deleteRecursive on the folder path; no
                // activity is started.
                MainActivity ma = new MainActivity();
                ma.deleteRecursive(file1);
                if (Utililty.isNetworkAvailable(level_screen.this)) {
                    Utility u = new Utility();
                    u.checkmemory(level_screen.this);
                }
            } else if (sp.getString(getApplicationContext(), "My_folder_update").equals("yes")) {
                if (!file1.exists()) {
                    if (Utililty.isNetworkAvailable(level_screen.this)) {
                        Utility u = new Utility();
                        u.checkmemory(level_screen.this);
                    }
                }
            }
        }
    }



    /**
     * Handles only request 151. If granted, it runs the folder check. If denied with no rationale
     * to show, as after a "don't ask again" choice, it stores "yes" under "no_need" plus
     * cate_level so onCreate stops asking for this category, and offers the app's details settings
     * page. An empty grantResults array changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 151) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ori_img_download();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                boolean b = shouldShowRequestPermissionRationale(permissions[0]);
                System.out.println("PERMISSION_DENIED : " + b);

                if (!b) {
                    sp.putString(getApplicationContext(), "no_need" + (cate_level), "yes");
                    AlertDialog alertDialog;
                    alertDialog = new AlertDialog.Builder(level_screen.this).create();
                    alertDialog.setMessage("To give better service you need to grant access to this permissions allow");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Setting ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent i = new Intent();
                            // The settings page is started from the application context, which is
                            // why FLAG_ACTIVITY_NEW_TASK is added.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                            getApplicationContext().startActivity(i);
                            setting_access = 1;
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Exit ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                        }
                    });
                    alertDialog.show();
                }

            }
        }

    }

    /**
     * Reads the balance from the score table, not from coin_txt. Under 100 coins, it sets a
     * one-shot alarm that broadcasts to playcoin_noti 15 minutes ahead (15 * 60 * 1000 = 900000
     * ms); the "alrem_set" flag stops later calls from setting it again. At 100 coins or more, it
     * cancels the alarm and clears the flag, so a later drop below 100 sets it again.
     */
    public void free_play_coin() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(level_screen.this, playcoin_noti.class);
        // The same request code 101 and intent produce an equal PendingIntent on every call, which
        // is how cancel below matches the alarm that set registered.
        PendingIntent pintent = PendingIntent.getBroadcast(getApplicationContext(), 101, intent, 0);
        // onCreate opens scorecursor before the watcher can call this; closing and querying again
        // yields the current balance.
        scorecursor.close();
        scorecursor = mydb.rawQuery("select * from score", null);
        scorecursor.moveToFirst();
        if (scorecursor.getInt(scorecursor.getColumnIndex("score_coin")) < 100) {
            if (!sp.getBoolean(getApplicationContext(), "alrem_set")) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 15 * 60 * 1000, pintent);


                sp.putBoolean(getApplicationContext(), "alrem_set", true);
            }

        } else {
            alarmManager.cancel(pintent);
            sp.putBoolean(getApplicationContext(), "alrem_set", false);
        }

    }

    /**
     * Unlocks up to three achievements at 10000, 25000 and 50000 coins as shown in coin_txt; for
     * example, "26000" meets the first two thresholds. Each threshold's preference flag is written
     * only after unlockImmediate runs, which needs a network, a signed-in account and a connected
     * client, so a missed unlock is tried again on the next coin change. coin_txt must hold a
     * plain integer for parseInt.
     */
    public void coin_achive() {

        if (sp.getString(getApplicationContext(), "10k_coins").equals("")) {

            if (Integer.parseInt(coin_txt.getText().toString()) >= 10000) {

                if (Utililty.isNetworkAvailable(level_screen.this)) {
                    if (isSignedIn()) {
                        if (mAchievementsClient != null) {
                            mAchievementsClient.unlockImmediate(getResources().getString(R.string.achievement_earn_the_gold));
                            sp.putString(getApplicationContext(), "10k_coins", "10k_coins");
                        }
                    }
                }


            }
        }

        if (sp.getString(getApplicationContext(), "25k_coins").equals("")) {

            // The two higher thresholds read the coin text too, as the score table may not yet
            // hold a credit that is already shown.
            if (Integer.parseInt(coin_txt.getText().toString()) >= 25000) {
                if (Utililty.isNetworkAvailable(level_screen.this)) {
                    if (isSignedIn()) {
                        if (mAchievementsClient != null) {
                            mAchievementsClient.unlockImmediate(getResources().getString(R.string.achievement_perfect_player));
                            sp.putString(getApplicationContext(), "25k_coins", "25k_coins");
                        }

                    }
                }

            }

        }

        if (sp.getString(getApplicationContext(), "50k_coins").equals("")) {

            if (Integer.parseInt(coin_txt.getText().toString()) >= 50000) {
                if (Utililty.isNetworkAvailable(level_screen.this)) {

                    if (isSignedIn()) {
                        if (mAchievementsClient != null) {
                            mAchievementsClient.unlockImmediate(getResources().getString(R.string.achievement_good_striker));
                            sp.putString(getApplicationContext(), "50k_coins", "50k_coins");
                        }
                    }

                }

            }

        }
    }

    /**
     * Rebuilds the grid from scratch. It clears the four parallel lists and refills them with
     * exactly one entry per row in each list, so index i of logoposition, isfinish_list, bitmaps
     * and in_imag describes the same cell. Then it installs a new adapter. Every bitmap is decoded
     * on the calling thread.
     */
    public void all_function() {


        logoposition.clear();
        bitmaps.clear();
        in_imag.clear();
        isfinish_list.clear();

        loading_screen.setVisibility(View.VISIBLE);
        logo_gridview.setVisibility(View.GONE);

        //getting the levels logo image only for images
        levelcursor = mydb.rawQuery("select * from logotable where categories='" + categories_name.toLowerCase() + "'", null);
        // logoname covers the whole category whatever the filter setting, so the tap handler can
        // compare its size with in_imag.
        logoname.clear();

        for (int z = 0; z < levelcursor.getCount(); z++) {
            levelcursor.moveToPosition(z);
            logoname.add(levelcursor.getString(levelcursor.getColumnIndex("img_name")).toLowerCase());

            System.out.println("images_name "+z+" :"+logoname.get(z));
        }

        System.out.println("images_name:" + logoname);



        // Filter on: unfinished rows come first with their puzzle image, followed by finished rows
        // with their original image.
        if (sp.getString(getApplicationContext(), "filter").equals("filter")) {

            levelcursor = mydb.rawQuery("select * from logotable where categories='" + categories_name.toLowerCase() + "' and isfinish='0'", null);
            if (levelcursor.getCount() != 0) {
                for (int x = 0; x < levelcursor.getCount(); x++) {
                    levelcursor.moveToPosition(x);

                    logoposition.add(levelcursor.getInt(levelcursor.getColumnIndex("id")));
                    isfinish_list.add(levelcursor.getInt(levelcursor.getColumnIndex("isfinish")));

                    // getIdentifier maps the lowercased img_name to a bundled drawable id.
                    int id = getResources().getIdentifier(levelcursor.getString(levelcursor.getColumnIndex("img_name")).toLowerCase(), "drawable", getPackageName());
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), id);
                    bitmaps.add(bmp);
                    in_imag.add(levelcursor.getString(levelcursor.getColumnIndex("ans")));
                }
            }

            levelcursor = mydb.rawQuery("select * from logotable where categories='" + categories_name.toLowerCase() + "' and isfinish=1", null);
            if (levelcursor.getCount() != 0) {

                for (int x = 0; x < levelcursor.getCount(); x++) {
                    levelcursor.moveToPosition(x);
                    String ori_img = levelcursor.getString(levelcursor.getColumnIndex("ori_img")).toLowerCase();

                    logoposition.add(levelcursor.getInt(levelcursor.getColumnIndex("id")));
                    isfinish_list.add(levelcursor.getInt(levelcursor.getColumnIndex("isfinish")));
                    root = Environment.getExternalStorageDirectory().toString();
                    file1 = new File(root + "/.Brinoria/logoquiz_ori/" + ori_img + ".webp");
                    int id = getResources().getIdentifier(ori_img.toLowerCase(), "drawable", getPackageName());

                    // Image lookup order for a solved logo: first a bundled drawable named by
                    // ori_img. Next, the downloaded .webp under .Brinoria/logoquiz_ori on external
                    // storage, read only while the storage permission is granted. Otherwise the
                    // unsolved puzzle image named by img_name. getIdentifier returns 0 when no
                    // drawable has that name, which is what moves the lookup to the next source.
                    if (id != 0) {
                        bitmap = BitmapFactory.decodeResource(getResources(), id);
                    } else if (file1.exists() && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        String folderName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Brinoria/logoquiz_ori/";
                        bitmap = BitmapFactory.decodeFile(folderName + ori_img + ".webp");
                    } else {
                        id = getResources().getIdentifier(levelcursor.getString(levelcursor.getColumnIndex("img_name")).toLowerCase(), "drawable", getPackageName());
                        bitmap = BitmapFactory.decodeResource(getResources(), id);
                    }
                    bitmaps.add(bitmap);
                    in_imag.add(levelcursor.getString(levelcursor.getColumnIndex("ans")));
                }
            }
        }
        else {
            // Filter off: rows appear in query order. Finished rows use the same three-step image
            // lookup described above, and unfinished rows use their puzzle image.
            levelcursor = mydb.rawQuery("select * from logotable where categories='" + categories_name.toLowerCase() + "'", null);

            for (int x = 0; x < levelcursor.getCount(); x++) {
                levelcursor.moveToPosition(x);
                logoposition.add(levelcursor.getInt(levelcursor.getColumnIndex("id")));
                isfinish_list.add(levelcursor.getInt(levelcursor.getColumnIndex("isfinish")));
                int finish = levelcursor.getInt(levelcursor.getColumnIndex("isfinish"));

                System.out.println("ans img_name "+x+" :"+levelcursor.getString(levelcursor.getColumnIndex("img_name")).toLowerCase());

                if (finish == 1) {
                    ori_img_name = levelcursor.getString(levelcursor.getColumnIndex("ori_img"));
                    root = Environment.getExternalStorageDirectory().toString();
                    file1 = new File(root + "/.Brinoria/logoquiz_ori/" + ori_img_name + ".webp");
                    int id = getResources().getIdentifier(ori_img_name.toLowerCase(), "drawable", getPackageName());

                    if (id != 0) {
                        bitmap = BitmapFactory.decodeResource(getResources(), id);
                    } else if (file1.exists() && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        String folderName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Brinoria/logoquiz_ori/";
                        bitmap = BitmapFactory.decodeFile(folderName + ori_img_name + ".webp");
                    } else {
                        id = getResources().getIdentifier(levelcursor.getString(levelcursor.getColumnIndex("img_name")).toLowerCase(), "drawable", getPackageName());
                        bitmap = BitmapFactory.decodeResource(getResources(), id);
                    }
                } else {
                    int id = getResources().getIdentifier(levelcursor.getString(levelcursor.getColumnIndex("img_name")).toLowerCase(), "drawable", getPackageName());
                    bitmap = BitmapFactory.decodeResource(getResources(), id);
                }

                bitmaps.add(bitmap);

                in_imag.add(levelcursor.getString(levelcursor.getColumnIndex("ans")));
            }
        }

        System.out.println("aaa in_imag: "+in_imag);
        System.out.println("aaa bitmaps: "+bitmaps);

        System.out.println("aaa in_imag: "+in_imag.size()+" "+bitmaps.size()+"="+logoname.size());

        // The counter reads "solved / shown", for example "12 / 40". The denominator is the number
        // of cells just built.
        Cursor cursor = mydb.rawQuery("select * from logotable where isfinish=1 and categories='" + categories_name.toLowerCase() + "'", null);

        String fin = cursor.getCount() + " / " + logoposition.size();
        fini_count.setText(fin);
        fini_count.setVisibility(View.VISIBLE);
        loading_screen.setVisibility(View.GONE);
        logo_gridview.setVisibility(View.VISIBLE);


        // The adapter receives the bitmaps list itself and reads in_imag and isfinish_list from
        // this activity, so it always sees the lists' current contents.
        favShowAdapter = new fav_show_adapter(bitmaps, level_screen.this);
        logo_gridview.setAdapter(favShowAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Forwards the pause to IronSource; onResume makes the matching IronSource.onResume call.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * Starts a silent Play Games sign-in, logs the screen to Firebase Analytics, loads the banner
     * into ads_lay, re-enables the coin counter and reloads the balance. The setText fires the
     * coin TextWatcher, so achievements and the reminder alarm are checked again each time the
     * screen returns, for example after buying coins.
     */
    @Override
    protected void onResume() {
        signInSilently();
        super.onResume();
        FirebaseAnalytics iFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        iFirebaseAnalytics.setCurrentScreen(this, "Logos list screen", null);
        IronSource.onResume(this);
        listOflevels.load_addFromMain_Ads(level_screen.this, findViewById(R.id.ads_lay));
        coin_layout.setEnabled(true);
        scorecursor = mydb.rawQuery("select * from score", null);
        scorecursor.moveToFirst();
        r_check = scorecursor.getInt(scorecursor.getColumnIndex("score_coin"));
        coin_txt.setText("" + r_check);


    }

    /**
     * Request code for the interactive sign-in started in onStart.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleSignInClient mGoogleSignInClient;
    private LeaderboardsClient mLeaderboardsClient;
    /**
     * Set by onConnected after a successful silent sign-in and cleared by onDisconnected.
     * coin_achive skips unlocking while it is null.
     */
    private AchievementsClient mAchievementsClient;

    ImageView status_img;
    RelativeLayout status_lay;

    /**
     * Checks only that a last signed-in account is cached; it does not wait for the achievements
     * client to be set.
     */
    private boolean isSignedIn() {
        return (GoogleSignIn.getLastSignedInAccount(this) != null);
    }

    /**
     * Try to sign in without displaying dialogs to the user.
     * <p>
     * If the user has already signed in previously, it will not show dialog.
     */
    private void signInSilently() {
        System.out.println("-----test signInSilently()");
        // The listener is bound to this activity, so it is removed if the activity stops before
        // the task completes.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            System.out.println("-----test signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            System.out.println("-----test signInSilently(): failure" + task.getException());

                            onDisconnected();

                        }
                    }
                });
    }

    /**
     * Shows the interactive sign-in only when the "lead_achieve" preference is "yes", a network is
     * available and no account is cached. onActivityResult does not read that result; the silent
     * sign-in in the next onResume picks up the account.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (sp.getString(getApplicationContext(), "lead_achieve").equals("yes")) {
            if (Utililty.isNetworkAvailable(level_screen.this)) {
                if (!isSignedIn()) {
                    startSignInIntent();
                }
            }
        }
    }

    /**
     * Creates both games clients from the signed-in account, which enables unlocks in coin_achive.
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
     * Builds the error text from the status_exception_error string with the details, status code
     * and exception. The status stays 0 when the exception is not an ApiException.
     */
    private void handleException(Exception e, String details) {
        int status = 0;

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }


        String message = getString(R.string.status_exception_error, details, status, e);


        new AlertDialog.Builder(this)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Start a sign in activity.
     */
    private void startSignInIntent() {
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Stores pendingAction by its constant name, for example "NONE", under
     * PENDING_ACTION_BUNDLE_KEY.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
    }


    /**
     * Grid adapter over the bitmap list. The cell count is the bitmap count, while answer text and
     * finish flag come from the activity's in_imag and isfinish_list at the same position, which
     * is why all_function keeps the lists aligned.
     */
    protected class fav_show_adapter extends BaseAdapter {
        ArrayList<Bitmap> bitmaps;
        Context context;
        /**
         * Overwritten on each getView call, so these fields refer only to the most recently built
         * cell.
         */
        ImageView gridview_img, right_ans_img,ad_badge_img;
        TextView img_name;
        Animation list_anim = null;



        //-------------album gridview-----------//
        public fav_show_adapter(ArrayList<Bitmap> bitmaps, Context context) {

            this.context = context;
            this.bitmaps = bitmaps;
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        /**
         * Returns the position itself, not logo data.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Builds a new cell on every call; the passed-in view is not used. The 500 ms slide-in
         * animation runs each time a cell is bound, including while scrolling.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View grid = inflater.inflate(R.layout.design_grid_view, null);


            list_anim = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
            gridview_img = grid.findViewById(R.id.gridview_img);
            right_ans_img = grid.findViewById(R.id.right_ans_img);
            ad_badge_img = grid.findViewById(R.id.ad_badge_img);
            img_name= grid.findViewById(R.id.img_name);
            // The answer text is set but stays hidden.
            img_name.setVisibility(View.GONE);
            img_name.setText(in_imag.get(position)+"");
            // Only the value 1 makes the tick visible; otherwise the layout's own visibility for
            // right_ans_img applies.
            if (isfinish_list.get(position) == 1) {
                right_ans_img.setVisibility(View.VISIBLE);
            }
            if (in_imag.get(position).equals("native_ad")){
                ad_badge_img.setVisibility(View.VISIBLE);
            }
            else{
                ad_badge_img.setVisibility(View.GONE);
            }

            gridview_img.setImageBitmap(bitmaps.get(position));

            list_anim.setDuration(500);
            grid.startAnimation(list_anim);
            list_anim = null;



            return grid;
        }


    }

    /**
     * Passes the argument to getPackageInfo as a package name. NameNotFoundException is the signal
     * that the package is not installed.
     */
    public boolean appInstalledOrNot(String url) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    /**
     * onSaveInstanceState saves the name of one of these constants; only NONE is assigned in this
     * class.
     */
    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }
    private final String PENDING_ACTION_BUNDLE_KEY =
            "com.facebook.samples.hellofacebook:PendingAction";
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Result code 1000 from any request refreshes the totals after a puzzle session. Requests 11,
     * 12 and 15, each with its own success code, set up the 5-coin reward dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("=======requestCode : " + requestCode);
        System.out.println("=======resultCode : " + resultCode);
        if (resultCode == 1000) {

            Cursor cu = null,cu1=null,cu2=null,cu3=null;
            try {
                // Only rows whose download column holds the text 'null' count toward progress.
                // This category's totals go to the unlock_update row keyed by the uppercased name,
                // so a category "cars" updates levelid 'CARS'.
                cu= mydb.rawQuery("select * from logotable where download='null' and categories='" + categories_name.toLowerCase() + "'", null);
                cu1= mydb.rawQuery("select * from logotable where download='null'and categories='" + categories_name.toLowerCase() + "' and isfinish=1",null);
                //-------level unlock for complete
                ContentValues values = new ContentValues();
                values.put("total_logos", cu.getCount());
                values.put("solved_logos", cu1.getCount());
                mydb1.update("unlock_update", values, "levelid='"+categories_name.toUpperCase()+"'", null);

                // Totals across every category are stored in static fields of listOflevels.
                cu2= mydb.rawQuery("select * from logotable where download='null'",null);
                cu3= mydb.rawQuery("select * from logotable where download='null' and isfinish=1",null);

                listOflevels.total_logos=cu2.getCount();
                listOflevels.total_solved_logos=cu3.getCount();

            }
            finally{

                if(cu!=null){
                    cu.close();
                }

                if(cu1!=null){
                    cu1.close();
                }
                if(cu2!=null){
                    cu2.close();
                }
                if(cu3!=null){
                    cu3.close();
                }
            }
            // When a network is available, it opens unlock_update and sets the "unlock_hole"
            // preference to "done".
            if (Utililty.isNetworkAvailable(level_screen.this)){
                Cursor cs = mydb1.rawQuery("select * from unlock_update",null);

                if (cs!=null){
                    sp.putString(getApplicationContext(),"unlock_hole", "done");
                }

                if(cs!=null){
                    cs.close();
                }

            }

            // Rebuilds the grid so newly solved logos show their tick and original image. The
            // percentage below repeats the calculation from onCreate.
            all_function();

            Cursor cursor = null, cursor1 = null;

            try {
                cursor = mydb.rawQuery("select id from logotable where categories='" + categories_name.toLowerCase() + "'", null);
                cursor1 = mydb.rawQuery("select id from logotable where isfinish=1 and categories='" + categories_name.toLowerCase() + "'", null);
                int co = (cursor1.getCount()*100)/cursor.getCount();
                game_complete.setText(co+"%");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (cursor1 != null) {
                    cursor1.close();
                }
            }

        }
        // Request 11 with result code 1: OK reads score_coin again before adding, so credits made
        // elsewhere are kept; 120 stored becomes 125 in the table and in coin_txt, and the text
        // change fires the coin watcher.
        if (requestCode==11&&resultCode==1){
            credit_doner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scorecursor = mydb.rawQuery("select * from score", null);
                    scorecursor.moveToFirst();
                    r_check = scorecursor.getInt(scorecursor.getColumnIndex("score_coin"));
                    r_check = r_check + 5;
                    String setValue = Integer.toString(r_check);
                    coin_txt.setText(setValue);
                    mydb.execSQL("UPDATE score SET score_coin='" + r_check + "'");
                    credit_done_dialog.dismiss();
                }
            });
            credit_done_dialog.show();
        }

        if (requestCode ==12 && resultCode == RESULT_OK) {
            // Request 12 pays only once. The "level_list" preference must equal "level_list", and
            // it is cleared here and again on OK, so any later result shows the toast instead.
            if (sp.getString(getApplicationContext(), "level_list").equals("level_list")) {

                sp.putString(getApplicationContext(), "level_list", "");

                credit_doner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        scorecursor = mydb.rawQuery("select * from score", null);
                        scorecursor.moveToFirst();
                        r_check = scorecursor.getInt(scorecursor.getColumnIndex("score_coin"));
                        r_check = r_check + 5;
                        String setValue = Integer.toString(r_check);
                        coin_txt.setText(setValue);
                        mydb.execSQL("UPDATE score SET score_coin='" + r_check + "'");
                        sp.putString(getApplicationContext(), "level_list", "");
                        credit_done_dialog.dismiss();
                    }
                });

                credit_done_dialog.show();
            } else {
                Toast.makeText(level_screen.this, "Credit via whatsapp already earned...", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode==15){
            if (resultCode==RESULT_OK) {
                // Request 15 with RESULT_OK credits the same 5 coins, with no one-time guard.
                credit_doner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        scorecursor = mydb.rawQuery("select * from score", null);
                        scorecursor.moveToFirst();
                        r_check = scorecursor.getInt(scorecursor.getColumnIndex("score_coin"));
                        r_check = r_check + 5;
                        String setValue = Integer.toString(r_check);
                        coin_txt.setText(setValue);
                        mydb.execSQL("UPDATE score SET score_coin='" + r_check + "'");

                        credit_done_dialog.dismiss();
                    }
                });
                credit_done_dialog.show();
            }
        }


    }
}
