/*
 * Shows the level list and keeps a set of public static lists that other screens read. refresh
 * runs on create and on every resume. It groups the logotable rows that are not downloaded into
 * levels by category and counts each level's logos and solved logos. It then decides which levels
 * are open, records newly opened levels in myDB, lists the downloaded logos by date and reloads
 * the coin balance. The adapter reads the same per-level lists, so notifyDataSetChanged must come
 * after they are filled. logo.db holds logos and coins; myDB holds unlock records.
 */
package brinoria.logoquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.OnBMClickListener;

import java.util.ArrayList;

/**
 * The level list. Levels open in order: the first always, each later one once the level before it
 * has at least half of its logos solved. The static lists are read by the other screens and are
 * filled again whenever this list is shown.
 */
public class listOflevels extends AppCompatActivity {

    /**
     * Level titles in display order; refresh replaces the whole list.
     */
    public static ArrayList<String> leveltitle = new ArrayList<>();
    public static int total_logos = 0, total_solved_logos = 0;
    /**
     * 1 when a coin purchase is recorded in preferences, otherwise 0; the banner loader hides ads
     * while it is 1.
     */
    public static int coin_purches = 0;
    /**
     * Dates that have downloaded logos, newest first. img_list holds, at the same index, the image
     * name of that date's lowest-id logo.
     */
    public static ArrayList<String> date_list = new ArrayList<>();
    public static ArrayList<String> img_list = new ArrayList<>();
    /**
     * Ids of every downloaded logo, in id order.
     */
    public static ArrayList<Integer> logoposition = new ArrayList<>();
    /**
     * A number from 1 to 6 for each date entry, cycling through the dates.
     */
    public static ArrayList<Integer> level_color_download = new ArrayList<>();
    public static ArrayList<Integer> date_id_list = new ArrayList<>();
    public static ArrayList<String> isfinish = new ArrayList<>();
    public static int play_count = 0;

    static final String PRIVACY_POLICY_URL = "http://logoquiz.example/privacy_policy.html";
    static final String FEEDBACK_MAIL = "feedback@logoquiz.example";

    SharedPreference sp = new SharedPreference();
    SQLiteDatabase mydb, mydb1;
    /**
     * Per-level logo count, solved count and open flag, each indexed the same way as leveltitle.
     */
    ArrayList<Integer> level_total = new ArrayList<>();
    ArrayList<Integer> level_solved = new ArrayList<>();
    ArrayList<Boolean> level_open = new ArrayList<>();
    TextView coin_txt;
    CustomListView level_list;
    LevelAdapter levelAdapter = new LevelAdapter();
    Typeface Zootopia_otf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_levels);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Zootopia_otf = Typeface.createFromAsset(getAssets(), "GothamNarrow-Medium.otf");
        mydb = openOrCreateDatabase("logo.db", MODE_PRIVATE, null);
        mydb1 = openOrCreateDatabase("myDB", MODE_PRIVATE, null);

        coin_txt = findViewById(R.id.coin_txt);
        coin_txt.setTypeface(Zootopia_otf);
        level_list = findViewById(R.id.level_list);
        level_list.setAdapter(levelAdapter);
        level_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open_level(position);
            }
        });

        findViewById(R.id.daily_quiz_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(listOflevels.this, download_listview.class));
            }
        });

        BoomMenuButton bmb = findViewById(R.id.bmb);
        // Six buttons are added, and the index each one reports selects the action in menu_action.
        for (int i = 0; i < 6; i++) {
            bmb.addBuilder(BuilderManager.getTextOutsideCircleButtonBuilder().listener(new OnBMClickListener() {
                @Override
                public void onBoomButtonClick(int index) {
                    menu_action(index);
                }
            }));
        }

        // Filled here so the list has rows before onResume fills it again.
        refresh();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A game_type of daily_test goes straight on to the daily screen; otherwise a
            // playcoin_noti extra opens the free gems screen.
            if ("daily_test".equals(extras.getString("game_type"))) {
                startActivity(new Intent(this, download_listview.class));
            } else if (extras.getString("playcoin_noti") != null) {
                startActivity(new Intent(this, Free_Gems_page.class));
            }
        }

        // "daily_notify" reads 0 until it is stored, so the daily reminder is scheduled whenever
        // it is still 0, which includes a first start.
        if (sp.getInt(this, "daily_notify") == 0) {
            new Daily_Notification().set_time(this);
        }

        // The unlock info call is made only when a network is connected.
        if (Utililty.isNetworkAvailable(this)) {
            new unlock_info(this).info();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Level list screen", null);
        IronSource.onResume(this);
        // Runs again on each return, so progress from a played logo shows up in the counts and
        // locks.
        refresh();
        load_addFromMain_Ads(this, findViewById(R.id.ads_lay));
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /** Fills the static lists, the levels' counts and lock states, and the coin balance. */
    void refresh() {
        // Any non-empty "coin_purches" value counts as a purchase.
        coin_purches = sp.getString(this, "coin_purches").equals("") ? 0 : 1;

        // Built aside and published at once: unlock_info's posts read these from another thread.
        ArrayList<String> titles = new ArrayList<>();
        int logos = 0, solved = 0;
        level_total.clear();
        level_solved.clear();
        level_open.clear();
        // Only rows whose download column holds the text "null" form levels. sum(isfinish=1)
        // counts solved logos because each comparison gives 1 or 0. Ordering the groups by their
        // smallest id keeps the levels in the order their logos were added.
        Cursor c = mydb.rawQuery("select categories, count(*), sum(isfinish=1) from logotable where download=? group by categories order by min(id)", new String[]{"null"});
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            titles.add(c.getString(0));
            level_total.add(c.getInt(1));
            level_solved.add(c.getInt(2));
            logos += c.getInt(1);
            solved += c.getInt(2);
            // Index 0 is always open; any other level opens when twice the previous level's solved
            // count reaches its total. For example, 9 logos need 5 solved, since 10 >= 9 while 8 <
            // 9. Reading index i - 1 works because that level's numbers were added on the previous
            // pass.
            level_open.add(i == 0 || level_solved.get(i - 1) * 2 >= level_total.get(i - 1));
        }
        c.close();
        // Published before the loop below, because record_unlock reads leveltitle.
        leveltitle = titles;
        total_logos = logos;
        total_solved_logos = solved;

        int open_levels = 0;
        for (int i = 0; i < leveltitle.size(); i++) {
            if (level_open.get(i)) {
                open_levels++;
                record_unlock(i);
            }
        }
        // The number of open levels is saved as "level_complete".
        sp.putInt(this, "level_complete", open_levels);

        date_list.clear();
        img_list.clear();
        level_color_download.clear();
        // The inner query picks the lowest id for each date among downloaded rows, so each date
        // appears once with that logo's image; the newest date comes first.
        c = mydb.rawQuery("select date, img_name from logotable where id in (select min(id) from logotable where download=? group by date) order by date desc", new String[]{"download"});
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            date_list.add(c.getString(0));
            img_list.add(c.getString(1));
            // Cycles from 1 to 6, so the seventh date gets 1 again.
            level_color_download.add(i % 6 + 1);
        }
        c.close();
        logoposition.clear();
        c = mydb.rawQuery("select id from logotable where download=? order by id", new String[]{"download"});
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            logoposition.add(c.getInt(0));
        }
        c.close();

        // Reads the first score row only; if the table is empty, the label keeps its old text.
        c = mydb.rawQuery("select score_coin from score", null);
        if (c.moveToFirst()) {
            coin_txt.setText("" + c.getInt(0));
        }
        c.close();
        levelAdapter.notifyDataSetChanged();
    }

    /** The first time level i is open, it gets its row in unlock_update. */
    void record_unlock(int i) {
        // The title is upper-cased for both the lookup and the insert, so titles that differ only
        // in case share one row.
        String levelid = leveltitle.get(i).toUpperCase();
        Cursor c = mydb1.rawQuery("select id from unlock_update where levelid=?", new String[]{levelid});
        boolean known = c.getCount() > 0;
        c.close();
        if (!known) {
            ContentValues values = new ContentValues();
            // The saved androidId goes into the email column. cate_id holds the level index,
            // stored as text like the two counts.
            values.put("email", sp.getString(this, "androidId"));
            values.put("levelid", levelid);
            values.put("unlocktype", "play");
            values.put("app_name", "logoquiz");
            values.put("cate_id", "" + i);
            values.put("total_logos", "" + level_total.get(i));
            values.put("solved_logos", "" + level_solved.get(i));
            mydb1.insert("unlock_update", null, values);
        }
    }

    void open_level(int position) {
        // Level 0 is always open, so the else branch only runs for a position of at least 1, and
        // position - 1 is always valid.
        if (level_open.get(position)) {
            Intent in = new Intent(this, level_screen.class);
            in.putExtra("levelid", position);
            in.putExtra("categories_name", leveltitle.get(position));
            startActivity(in);
        } else {
            // The logos still needed to reach half of the previous level, rounded up: with 9 logos
            // and 3 solved it is (9 + 1) / 2 - 3 = 2. Because labels count from 1, the number
            // position names the previous level as it is labelled.
            int needed = (level_total.get(position - 1) + 1) / 2 - level_solved.get(position - 1);
            Toast.makeText(this, "Solve " + needed + " more logos of LEVEL " + position + " to open this level", Toast.LENGTH_SHORT).show();
        }
    }

    void menu_action(int index) {
        switch (index) {
            case 0:
                startActivity(new Intent(this, Noti_Fragment.class));
                break;
            case 1:
                settings_dialog();
                break;
            case 2:
                // The market scheme opens the store page for this package.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                break;
            case 3:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "LOGO QUIZ");
                share.putExtra(Intent.EXTRA_TEXT, "Play with our logo quiz:\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(share, "Share via"));
                break;
            case 4:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL)));
                break;
            case 5:
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_MAIL));
                mail.putExtra(Intent.EXTRA_SUBJECT, "Logo Quiz feedback");
                startActivity(mail);
                break;
        }
    }

    /** Sound, daily notifications and leaderboards, each a checkbox that writes its preference. */
    void settings_dialog() {
        final Dialog settings = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        settings.setContentView(R.layout.settings_dialog);
        final CheckBox sound_check = settings.findViewById(R.id.sound_check);
        final CheckBox noti_check = settings.findViewById(R.id.noti_check);
        final CheckBox lead_check = settings.findViewById(R.id.lead_check);
        // Each box is ticked when its preference holds the "on" value: 0 for sound and for
        // notifications, "yes" for leaderboards.
        sound_check.setChecked(sp.getInt(this, "sounder") == 0);
        noti_check.setChecked(sp.getInt(this, "offline_notification") == 0);
        lead_check.setChecked(sp.getString(this, "lead_achieve").equals("yes"));
        // Each change is written at once; unticking stores 1, or "" for leaderboards.
        sound_check.setOnCheckedChangeListener((button, checked) -> sp.putInt(this, "sounder", checked ? 0 : 1));
        noti_check.setOnCheckedChangeListener((button, checked) -> sp.putInt(this, "offline_notification", checked ? 0 : 1));
        lead_check.setOnCheckedChangeListener((button, checked) -> sp.putString(this, "lead_achieve", checked ? "yes" : ""));
        settings.findViewById(R.id.settings_close).setOnClickListener(v -> settings.dismiss());
        settings.show();
    }

    public static void load_addFromMain_Ads(Activity activity, LinearLayout ads_lay) {
        IronSource_load_addFromMain(activity, ads_lay);
    }

    /** Loads a banner into the layout, or hides the layout once coins were ever bought. */
    public static void IronSource_load_addFromMain(Activity activity, final LinearLayout ads_lay) {
        // A recorded purchase sets the static flag to 1. Nothing here sets it back to 0; only
        // refresh does that.
        if (!new SharedPreference().getString(activity, "coin_purches").equals("")) {
            coin_purches = 1;
        }
        if (coin_purches == 1) {
            // GONE frees the banner's space entirely.
            ads_lay.setVisibility(View.GONE);
            return;
        }
        IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);
        final IronSourceBannerLayout banner = IronSource.createBanner(activity, ISBannerSize.SMART);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // The loaded banner replaces whatever the layout held before.
                ads_lay.setVisibility(View.VISIBLE);
                ads_lay.removeAllViews();
                ads_lay.addView(banner);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                System.out.println("-----Banner load failed : " + error.getErrorMessage());
                // On failure the layout is emptied but keeps its visibility.
                ads_lay.removeAllViews();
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
        IronSource.loadBanner(banner);
    }

    class LevelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return leveltitle.size();
        }

        @Override
        public Object getItem(int position) {
            return leveltitle.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; otherwise a new row is inflated without being attached,
            // because the list view attaches it.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(listOflevels.this).inflate(R.layout.level_list_item, parent, false);
            TextView level_no = row.findViewById(R.id.level_no);
            TextView level_name = row.findViewById(R.id.level_name);
            TextView level_progress = row.findViewById(R.id.level_progress);
            ImageView lock_img = row.findViewById(R.id.lock_img);
            // Labels count from 1 while positions start at 0.
            level_no.setText("LEVEL " + (position + 1));
            level_name.setText(leveltitle.get(position).toUpperCase());
            level_name.setTypeface(Zootopia_otf);
            level_progress.setText(level_solved.get(position) + " / " + level_total.get(position));
            // The lock shows only for closed levels.
            lock_img.setVisibility(level_open.get(position) ? View.GONE : View.VISIBLE);
            return row;
        }
    }
}
