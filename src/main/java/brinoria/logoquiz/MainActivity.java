/*
 * Splash screen that, at most once per calendar day, shows a staged loading animation and runs a
 * chain of background steps before opening listOflevels; on other launches that day it opens
 * listOflevels at once. The chain is firstFunc, secondFunc, thirdFunc, finalFunc: each runs on its
 * own thread and sends a message to the main-thread handler, which starts the next. The first
 * three run only while the db_move_now preference is 0. They copy downloaded logos, finished-level
 * progress and score out of an existing logo.db, let DbHelper create and open the database, write
 * that data back, and build a shuffled 12-letter tile string for every logo. The steps pass data
 * through the activity's shared lists and fields. finalFunc may delete a folder on external
 * storage and then leaves for listOflevels.
 */
package brinoria.logoquiz;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
    ImageView loading_img;
    SQLiteDatabase mydb, mydb1;
    SharedPreference sp = new SharedPreference();
    TextView loading_txt;
    Cursor cursor, scorecursor;
    Typeface Zootopia_otf, Patagonia_ttf;
    /**
     * Each code names the step that just finished; the handler answers with the following step.
     */
    private static final int STEP_ONE_COMPLETE = 0;
    private static final int STEP_TWO_COMPLETE = 1;
    private static final int STEP_THREE_COMPLETE = 2;
    /**
     * leader_score and score_coin are read from the old score row in firstFunc and written back in
     * thirdFunc; they stay 0 when no finished rows were found.
     */
    int ver_code, leader_score, score_coin;
    Random random = new Random();
    /**
     * Scratch strings for thirdFunc's per-row tile building; they are reset at the end of every
     * row.
     */
    String logo_name = "", random_value = "", AB, store_value = "";
    ArrayList<String> ans_input = new ArrayList<>();
    /**
     * Number of filler letters needed to pad an answer to 12 tiles.
     */
    int count = 0;
    /**
     * Created in secondFunc and reused by thirdFunc, so thirdFunc depends on secondFunc having run
     * first, as the handler chain ensures.
     */
    ContentValues contentValues;
    /**
     * Ids of finished rows from the old table; index p here matches index p in old_maintainer.
     */
    ArrayList<String> ans = new ArrayList<>();
    ArrayList<old_maintain> old_maintainer = new ArrayList<>();
    /**
     * download_img, categories, wikipedia, wikipedia_url and date are parallel lists: the same
     * index describes the same downloaded row.
     */
    ArrayList<String> download_img = new ArrayList<>();
    ArrayList<String> categories = new ArrayList<>();
    ArrayList<String> wikipedia = new ArrayList<>();
    ArrayList<String> wikipedia_url = new ArrayList<>();
    ArrayList<String> date = new ArrayList<>();

    /**
     * Removes directories depth first, children before their parent, because File.delete only
     * removes empty directories. The results of delete are not checked.
     */
    public void deleteRecursive(File fileOrDirectory) {
        System.out.println("My_folder_update del :done");
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    String root = "";
    /**
     * Points inside the /.Brinoria folder that firstFunc may create by renaming; finalFunc deletes
     * it.
     */
    File file1;
    DbHelper myDbHelper;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * even though the worker threads send the messages. Each step therefore starts its successor's
     * thread from the main thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Codes not listed are ignored.
            switch (msg.what) {
                case STEP_ONE_COMPLETE:
                    secondFunc();
                    break;
                case STEP_TWO_COMPLETE:
                    thirdFunc();
                    break;
                case STEP_THREE_COMPLETE:
                    finalFunc();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        ver_code = Utils.versioncode_get(MainActivity.this);
        sp.putString(MainActivity.this, "go_back", "");
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        System.out.println("androidId : " + androidId);
        sp.putString(getApplicationContext(), "androidId", androidId);
        Zootopia_otf = Typeface.createFromAsset(getAssets(), "GothamNarrow-Medium.otf");
        Patagonia_ttf = Typeface.createFromAsset(getAssets(), "GothamNarrow-Medium.otf");

        loading_img = findViewById(R.id.loading_img);
        loading_txt = findViewById(R.id.loading_txt);
        loading_txt.setTypeface(Patagonia_ttf);

        // Base path for file1 and for the folder rename in firstFunc.
        root = Environment.getExternalStorageDirectory().toString();

        file1 = new File(root + "/.Brinoria/logoquiz_ori/");

        Calendar calendar = Calendar.getInstance();
        Date d = calendar.getTime();
        System.out.println("Current time => " + d);

        // The pattern follows the default locale, so both the day and the locale decide whether
        // the stored string still matches.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String formattedDate = df.format(d);
        // Daily gate: when the stored string already equals today's formatted date, the intro and
        // migration are skipped and listOflevels opens directly.
        if (!sp.getString(MainActivity.this, "indroScreen").equals(formattedDate)) {
            sp.putString(MainActivity.this, "indroScreen", formattedDate);

            // Both delays are measured from this moment: load_2 appears after 2 s, then load_3
            // appears and DBTask starts 1 s later.
            final Handler handler0 = new Handler(Looper.myLooper());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    loading_img.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.load_2));
                }
            };
            handler0.postDelayed(runnable, 2000);

            Runnable runnable1 = new Runnable() {
                @Override
                public void run() {
                    loading_img.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.load_3));
                    DBTask dbtask = new DBTask();
                    dbtask.execute();
                }
            };
            handler0.postDelayed(runnable1, 3000);


        } else {
            // onCreate keeps running after finish(), so the myDB setup below runs on both
            // branches.
            Intent in = new Intent(getApplicationContext(), listOflevels.class);
            finish();
            startActivity(in);
        }
        // myDB is a separate database from logo.db and holds the notification and unlock tables.
        mydb1 = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        mydb1.execSQL("CREATE TABLE IF NOT EXISTS " + "noti_cal"
                + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        mydb1.execSQL("CREATE TABLE IF NOT EXISTS " + "share_noti"
                + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,sahre_msg VARCHAR,date VARCHAR,time VARCHAR);");
        mydb1.execSQL("CREATE TABLE IF NOT EXISTS unlock_update"
                + "(id integer NOT NULL PRIMARY KEY AUTOINCREMENT," + "email VARCHAR"
                + "," + "levelid VARCHAR" + "," + "unlocktype VARCHAR" + "," + "app_name VARCHAR)");
        // Only bla_total_logos decides anything; the other two results are just printed.
        boolean bla_unlocktype = existsColumnInTable(mydb1, "unlock_update", "unlocktype");
        boolean bla_total_logos = existsColumnInTable(mydb1, "unlock_update", "total_logos");
        boolean bla_cate_id = existsColumnInTable(mydb1, "unlock_update", "cate_id");
        System.out.println("------sss bla_unlocktype : " + bla_unlocktype);
        System.out.println("------sss bla_total_logos : " + bla_total_logos);
        System.out.println("------sss bla_cate_id : " + bla_cate_id);
        // The three columns are added together, so the presence of total_logos stands for all
        // three.
        if (!bla_total_logos) {
            mydb1.execSQL("ALTER TABLE unlock_update ADD total_logos TEXT");
            mydb1.execSQL("ALTER TABLE unlock_update ADD solved_logos TEXT");
            mydb1.execSQL("ALTER TABLE unlock_update ADD cate_id TEXT");
        }
    }

    /**
     * Any exception, such as a missing table, is reported as a missing column. The cursor is
     * closed on every path by the finally block.
     */
    private boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) {
        Cursor mCursor = null;
        try {
            // Query no rows, only the column layout
            mCursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);

            // getColumnIndex() gives us the index (0 to ...) of the column - otherwise we get a -1
            if (mCursor.getColumnIndex(columnToCheck) != -1)
                return true;
            else
                return false;

        } catch (Exception Exp) {
            // Something went wrong. Missing the database? The table?
            return false;
        } finally {
            if (mCursor != null) mCursor.close();
        }
    }

    /**
     * Runs on a new thread, even when called from DBTask's background thread, so DBTask finishes
     * right away while this work continues. On the migration path it captures the old data and
     * ends by sending STEP_ONE_COMPLETE; otherwise it sends STEP_THREE_COMPLETE and skips straight
     * to finalFunc.
     */
    public void firstFunc() {
        Thread t = new Thread() {
            @Override
            public void run() {
                System.out.println("------xx firstFunc() sp-vcode : " + sp.getInt(MainActivity.this, "vcode"));
                System.out.println("------xx firstFunc() tableExists : " + tableExists(mydb, "logotable"));
                System.out.println("------xx firstFunc() checkDataBase : " + checkDataBase("logo.db"));

                // The old data is read only if logo.db exists as a file and contains logotable;
                // the DbHelper steps below run either way.
                if (sp.getInt(MainActivity.this, "db_move_now") == 0) {
                    // checkDataBase only checks that the file exists, so the database is not
                    // opened unless it is there.
                    if (checkDataBase("logo.db")) {
                        mydb = openOrCreateDatabase("logo.db", Context.MODE_PRIVATE, null);
                        if (tableExists(mydb, "logotable")) {
                            // Renames /Brinoria to /.Brinoria; that is the parent folder of file1.
                            // The renameTo result is ignored.
                            File dir_check = Environment.getExternalStorageDirectory();
                            File file = new File(dir_check + "/Brinoria/");
                            if (file.exists()) {
                                System.out.println("filename1 :" + file.getName());
                                System.out.println("filename2  :" + file.getParent());
                                file.renameTo(new File(dir_check, "." + file.getName()));
                            }

                            // Downloaded rows are collected so that secondFunc can insert them
                            // again; the lists are cleared first so a second run does not append
                            // to earlier entries.
                            Cursor c2 = mydb.rawQuery("select * from logotable where download='download'", null);
                            System.out.println("------xx firstFunc() c2.getCount() : " + c2.getCount());
                            date.clear();
                            categories.clear();
                            download_img.clear();
                            wikipedia.clear();
                            wikipedia_url.clear();
                            if (c2.getCount() != 0) {
                                for (int i = 0; i < c2.getCount(); i++) {
                                    c2.moveToPosition(i);

                                    date.add(c2.getString(c2.getColumnIndex("date")));
                                    categories.add(c2.getString(c2.getColumnIndex("categories")).toUpperCase());
                                    download_img.add(c2.getString(c2.getColumnIndex("img_name")));
                                    wikipedia.add(c2.getString(c2.getColumnIndex("wikipedia")));
                                    wikipedia_url.add(c2.getString(c2.getColumnIndex("wikipedia_url")));

                                }
                            }
                            c2.close();
                            System.out.println("download_img : " + download_img.size());

                            // download='null' matches the text null, not SQL NULL.
                            Cursor c = mydb.rawQuery("select * from logotable where isfinish='1' and download='null'", null);
                            ans.clear();
                            System.out.println("------xx firstFunc() c.getCount() :" + c.getCount());
                            if (c.getCount() != 0) {
                                for (int i = 0; i < c.getCount(); i++) {
                                    c.moveToPosition(i);

                                    String playtime = c.getString(c.getColumnIndex("playtime"));
                                    String hind_word = c.getString(c.getColumnIndex("hind_word"));
                                    String hind_letter = c.getString(c.getColumnIndex("hind_letter"));
                                    String delete_count = c.getString(c.getColumnIndex("delete_count"));
                                    String hind_random = c.getString(c.getColumnIndex("hind_random"));
                                    String solve_ans = c.getString(c.getColumnIndex("solve_ans"));
                                    String special_hint = c.getString(c.getColumnIndex("special_hint"));

                                    // Adding to old_maintainer and ans in the same iteration keeps
                                    // them index-aligned for thirdFunc.
                                    old_maintainer.add(new old_maintain(playtime, hind_word, hind_letter, delete_count, hind_random, solve_ans, special_hint));
                                    ans.add(c.getString(c.getColumnIndex("id")));
                                }

                                // The score is read only inside this branch, so with no finished
                                // rows the scores stay 0 and thirdFunc writes no score.
                                Cursor cc = mydb.rawQuery("select * from score", null);
                                cc.moveToFirst();

                                leader_score = cc.getInt(cc.getColumnIndex("leader_score"));
                                score_coin = cc.getInt(cc.getColumnIndex("score_coin"));
                                cc.close();

                            }
                            c.close();
                        }
                        // The old handle is closed before DbHelper works on the database.
                        mydb.close();
                    }

                    try {
                        // A failing constructor only prints its trace; myDbHelper then stays null
                        // for the next call.
                        myDbHelper = new DbHelper(MainActivity.this);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                    try {
                        myDbHelper.createDataBase();
                        System.out.println("createDataBase");
                    } catch (IOException ioe) {
                        System.out.println(ioe + "Unable to create database");
                        // The Error ends this worker thread, so no step message is sent and the
                        // chain stops on the loading screen.
                        throw new Error("Unable to create database");
                    }
                    myDbHelper.openDataBase();

                    // This new handle is the mydb that secondFunc and thirdFunc write to.
                    mydb = openOrCreateDatabase("logo.db", Context.MODE_PRIVATE, null);
                    Message complete = Message.obtain();
                    complete.what = STEP_ONE_COMPLETE;
                    // The message is sent before the flag is saved; the next step runs on its own
                    // thread, so the order of the two does not matter to it.
                    handler.sendMessage(complete);

                    // With db_move_now at 1, later launches go straight to finalFunc. Clearing
                    // My_folder_update lets finalFunc delete file1.
                    sp.putInt(getApplicationContext(), "db_move_now", 1);
                    sp.putString(getApplicationContext(), "My_folder_update", "");
                } else {
                    Message complete = Message.obtain();
                    complete.what = STEP_THREE_COMPLETE;
                    handler.sendMessage(complete);
                }
            }
        };
        t.start();
    }

    /**
     * Saves the install date, then inserts each downloaded row captured by firstFunc again with
     * fresh play state. It creates the shared contentValues and ends by sending STEP_TWO_COMPLETE.
     */
    public void secondFunc() {
        Thread t = new Thread() {
            @Override
            public void run() {
                contentValues = new ContentValues();

                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                sp.putString(getApplicationContext(), "install_date", simpleDateFormat.format(calendar.getTime()));
                sp.putString(getApplicationContext(), "level_list", "level_list");

                scorecursor = mydb.rawQuery("select * from score", null);
                scorecursor.close();
                System.out.println("------xx secondFunc() download_img.size() :" + download_img.size());
                // img_name, ori_img, ans and replace_ans all get the image name, so a downloaded
                // logo's answer text equals its image name.
                if (download_img.size() != 0) {
                    for (int im = 0; im < download_img.size(); im++) {
                        ContentValues d1 = new ContentValues();
                        d1.put("date", date.get(im));
                        d1.put("download", "download");
                        d1.put("categories", categories.get(im));
                        d1.put("img_name", download_img.get(im));
                        d1.put("ori_img", download_img.get(im));
                        d1.put("ans", download_img.get(im));
                        d1.put("replace_ans", download_img.get(im));
                        d1.put("wikipedia", wikipedia.get(im));
                        d1.put("wikipedia_url", wikipedia_url.get(im));
                        d1.put("isfinish", "0");
                        d1.put("suffleword", "");
                        d1.put("playtime", "0");
                        d1.put("whatsapp_coin", "0");
                        d1.put("check_count", "0");
                        d1.put("random_hind", "");
                        d1.put("random_maintain", "");
                        // Each of these four strings has 12 slots, matching the 12 tiles thirdFunc
                        // builds for every row.
                        d1.put("not_enable", "nb,nb,nb,nb,nb,nb,nb,nb,nb,nb,nb,nb");
                        d1.put("qus_maintain", "0,1,2,3,4,5,6,7,8,9,10,11");
                        d1.put("qus_remove", "");
                        d1.put("ans_maintain", "0,0,0,0,0,0,0,0,0,0,0,0");
                        d1.put("hind_word", "0");
                        d1.put("hind_letter", "0");
                        d1.put("delete_count", "0");
                        d1.put("hind_random", "0");
                        d1.put("special_hint", "0");

                        mydb.insert("logotable", null, d1);
                    }
                }


                Message complete = Message.obtain();
                complete.what = STEP_TWO_COMPLETE;
                handler.sendMessage(complete);
            }

        };
        t.start();
    }

    /**
     * For every logotable row, pads the answer with random letters it does not contain up to 12
     * tiles and stores the shuffled result in suffleword. It then restores the finished rows and
     * score captured by firstFunc and sends STEP_THREE_COMPLETE.
     */
    public void thirdFunc() {
        Thread t = new Thread() {
            @Override
            public void run() {
                cursor = mydb.rawQuery("select * from logotable", null);
                System.out.println("db move done: update over");
                System.out.println("------xx thirdFunc() cursor.getCount() :" + cursor.getCount());

                for (int i = 0; i < cursor.getCount(); i++) {

                    // Each row starts from the full alphabet again, because letters are removed
                    // from AB below.
                    AB = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                    cursor.moveToPosition(i);
                    logo_name = cursor.getString(cursor.getColumnIndex("ans"));
                    System.out.println("------ss logo_name : " + logo_name);
                    // For the answer STAR, count is 12 - 4 = 8. An answer longer than 12 gives a
                    // negative count, so no filler is added.
                    count = 12 - logo_name.length();
                    for (int k = 0; k < logo_name.length(); k++) {
                        String e = String.valueOf(logo_name.charAt(k)).toUpperCase();

                        // String.replace drops every copy of the letter, so repeated answer
                        // letters are handled; characters that are not A to Z match nothing and
                        // stay only in the answer.
                        for (int l = 0; l < AB.length(); l++) {
                            if (e.equals(String.valueOf(AB.charAt(l)))) {
                                AB = AB.replace(e, "");
                            }
                        }
                    }

                    for (int j = 0; j < count; j++) {
                        // Filler letters never appear in the answer but may repeat among
                        // themselves. When count > 0 the answer has at most 11 letters, so at
                        // least 15 letters remain in AB and nextInt never gets 0.
                        char temp = AB.charAt(random.nextInt(AB.length()));
                        random_value = random_value + String.valueOf(temp);
                    }
                    logo_name = logo_name + random_value;

                    for (int k = 0; k < logo_name.length(); k++) {
                        // Answer letters are uppercased here; the filler letters are already
                        // uppercase.
                        ans_input.add(String.valueOf(logo_name.charAt(k)).toUpperCase());
                    }
                    Collections.shuffle(ans_input);
                    for (int k = 0; k < ans_input.size(); k++) {
                        store_value = store_value + ans_input.get(k);
                    }

                    // The row at cursor position i is written to id i+1, which matches only while
                    // the ids run 1, 2, 3… in query order.
                    contentValues.put("suffleword", store_value);
                    mydb.update("logotable", contentValues, "id='" + (i + 1) + "'", null);

                    // Without these resets the strings and list would keep growing from row to
                    // row.
                    count = 0;
                    logo_name = "";
                    random_value = "";
                    ans_input.clear();
                    store_value = "";
                }

                // Restores progress by old id: each finished row gets isfinish 1 and its saved
                // fields back. The score goes to the row with id 1.
                if (ans.size() != 0) {
                    for (int p = 0; p < ans.size(); p++) {
                        System.out.println("------zzz ans.get(k) : " + ans.get(p));

                        ContentValues d = new ContentValues();
                        d.put("isfinish", 1);
                        d.put("playtime", old_maintainer.get(p).getPlaytime());
                        d.put("hind_word", old_maintainer.get(p).getHind_word());
                        d.put("hind_letter", old_maintainer.get(p).getHind_letter());
                        d.put("delete_count", old_maintainer.get(p).getDelete_count());
                        d.put("hind_random", old_maintainer.get(p).getHind_random());
                        d.put("solve_ans", old_maintainer.get(p).getSolve_ans());
                        d.put("special_hint", old_maintainer.get(p).getSpecial_hint());

                        mydb.update("logotable", d, "id='" + ans.get(p) + "'", null);
                    }

                    ContentValues d = new ContentValues();
                    d.put("leader_score", leader_score);
                    d.put("score_coin", score_coin);
                    mydb.update("score", d, "id='" + 1 + "'", null);
                }
                cursor.close();

                Message complete = Message.obtain();
                complete.what = STEP_THREE_COMPLETE;
                handler.sendMessage(complete);
            }
        };
        t.start();
    }

    /**
     * The thread only posts its work to the UI thread, because deleting files and changing views
     * and activities happen together there.
     */
    public void finalFunc() {
        Thread t = new Thread() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("------xx finalFunc()()  :" + sp.getString(getApplicationContext(), "My_folder_update"));
                        // From API 23 onwards, deletion also needs WRITE_EXTERNAL_STORAGE to be
                        // granted at runtime; below that only the preference is checked.
                        if (Build.VERSION.SDK_INT >= 23) {

                            if (ContextCompat.checkSelfPermission(MainActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED && sp.getString(getApplicationContext(), "My_folder_update").equals("")) {
                                deleteRecursive(file1);
                            }

                        } else {
                            if (sp.getString(getApplicationContext(), "My_folder_update").equals("")) {
                                deleteRecursive(file1);
                            }
                        }
                        loading_img.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.load_4));
                        Intent in = new Intent(MainActivity.this, listOflevels.class);
                        finish();
                        startActivity(in);
                    }
                });
            }
        };
        t.start();
    }

    /**
     * Checks only the file at the app's database path; it does not open the file.
     */
    private boolean checkDataBase(String dbName) {
        File dbFile = getDatabasePath(dbName);
        return dbFile.exists();
    }

    /**
     * Counts matching sqlite_master entries, with bound parameters; a null table, a null database
     * or a closed database gives false.
     */
    boolean tableExists(SQLiteDatabase db, String table) {
        if (table == null || db == null || !db.isOpen()) {
            return false;
        }
        Cursor cursor = db
                .rawQuery(
                        "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                        new String[]{"table", table});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }


    /**
     * Holds one finished row's progress as strings, copied from the old table by firstFunc and
     * written back by thirdFunc.
     */
    public class old_maintain {
        String playtime = "", hind_word = "", hind_letter = "", delete_count = "", hind_random = "", solve_ans = "", special_hint = "";

        public old_maintain(String playtime, String hind_word, String hind_letter, String delete_count, String hind_random, String solve_ans, String special_hint) {
            this.playtime = playtime;
            this.hind_word = hind_word;
            this.hind_letter = hind_letter;
            this.delete_count = delete_count;
            this.hind_random = hind_random;
            this.solve_ans = solve_ans;
            this.special_hint = special_hint;
        }


        public String getPlaytime() {
            return playtime;
        }

        public void setPlaytime(String playtime) {
            this.playtime = playtime;
        }

        public String getHind_word() {
            return hind_word;
        }

        public void setHind_word(String hind_word) {
            this.hind_word = hind_word;
        }

        public String getHind_letter() {
            return hind_letter;
        }

        public void setHind_letter(String hind_letter) {
            this.hind_letter = hind_letter;
        }

        public String getDelete_count() {
            return delete_count;
        }

        public void setDelete_count(String delete_count) {
            this.delete_count = delete_count;
        }

        public String getHind_random() {
            return hind_random;
        }

        public void setHind_random(String hind_random) {
            this.hind_random = hind_random;
        }

        public String getSolve_ans() {
            return solve_ans;
        }

        public void setSolve_ans(String solve_ans) {
            this.solve_ans = solve_ans;
        }

        public String getSpecial_hint() {
            return special_hint;
        }

        public void setSpecial_hint(String special_hint) {
            this.special_hint = special_hint;
        }
    }


    /**
     * onPreExecute runs on the UI thread; doInBackground only starts firstFunc's own thread and
     * returns, so onPostExecute comes at once and the step chain continues through the handler.
     */
    public class DBTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... strings) {
            firstFunc();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The flag is saved before the alarm attempt, so a ParseException still leaves it set
            // and the alarm is not tried again.
            if (sp.getString(MainActivity.this, "dailytest_set").equals("")) {
                sp.putString(MainActivity.this, "dailytest_set", "yes");
                Dailytest_p ds = new Dailytest_p();
                try {
                    ds.SetAlarm1(MainActivity.this, Dailytest_p.armTodayOrTomo1("21", "0"));
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }

            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is recorded in Firebase Analytics on every resume.
        FirebaseAnalytics.getInstance(MainActivity.this).setCurrentScreen(MainActivity.this, "Game loading screen", null);
    }

    /**
     * Back presses are ignored, so the user cannot leave the screen while the steps run.
     */
    @Override
    public void onBackPressed() {
    }
}
