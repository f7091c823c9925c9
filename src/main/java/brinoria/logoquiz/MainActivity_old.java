/*
 * Runs the splash screen that prepares the bundled logo quiz database and then opens the level
 * list. onCreate copies the packaged database on first run, creates the notification tables, swaps
 * loading images on a timer, and after three seconds starts DBTask. DBTask's background call
 * starts a chain of steps: firstFunc, secondFunc, thirdFunc, then finalFunc. Each step runs on its
 * own worker thread and posts a message to the handler when it ends, so the next step starts only
 * after the previous one has finished. The steps share fields: firstFunc saves the downloaded
 * rows, the finished-row progress and the score, and the later steps write them back. The
 * preference flags "db_move" and "db_move1" decide which steps do work.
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

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;

public class MainActivity_old extends AppCompatActivity {

    /**
     * Message codes read by handler; each one selects the step that runs next in the chain.
     */
    private static final int STEP_ONE_COMPLETE = 0;
    private static final int STEP_TWO_COMPLETE = 1;
    private static final int STEP_THREE_COMPLETE = 2;
    /**
     * Both fonts load the same asset; Patagonia_ttf is applied to loading_txt.
     */
    Typeface Zootopia_otf, Patagonia_ttf;
    SharedPreference sp = new SharedPreference();
    Cursor cursor;
    Random random = new Random();
    /**
     * These fields (logo_name, AB, random_value, store_value, ans_input and count) are scratch
     * state for thirdFunc's per-row letter shuffle, and they are reset after every row.
     */
    String logo_name = "", AB;
    String random_value = "", store_value = "";
    ArrayList<String> ans_input = new ArrayList<>();
    int count = 0;

    /**
     * Created in secondFunc and reused by thirdFunc for each row's "suffleword" update, so
     * thirdFunc depends on secondFunc having run first in the chain.
     */
    ContentValues contentValues;
    DbHelper myDbHelper;
    SQLiteDatabase mydb, mydb1;
    ImageView loading_img;
    TextView loading_txt;
    /**
     * Ids of finished rows read in firstFunc. Entry i here belongs with entry i of old_maintainer,
     * and thirdFunc pairs them by index.
     */
    ArrayList<String> ans = new ArrayList<>();
    ArrayList<old_maintain> old_maintainer = new ArrayList<>();
    Cursor scorecursor;
    /**
     * Folder under the external storage root that finalFunc may delete.
     */
    File file1;
    /**
     * Read from the score table in firstFunc and written back to score row 1 in thirdFunc.
     */
    int leader_score, score_coin;

    /**
     * Depth first: children are deleted before their directory, because File.delete removes only
     * empty directories.
     */
    public void deleteRecursive(File fileOrDirectory) {

        System.out.println("My_folder_update del :done");
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        }

        fileOrDirectory.delete();

    }

    /**
     * Set in onCreate to the external storage directory path, which is used to build file1.
     */
    String root = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // permitAll lifts StrictMode's thread checks for the thread that runs onCreate.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            myDbHelper = new DbHelper(this);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // A "db_move" value of 0 means the packaged database still has to be copied. secondFunc
        // later sets the flag to 1, and thirdFunc sets it to 2 after rebuilding the letters.
        if (sp.getInt(getApplicationContext(), "db_move") == 0) {
            sp.putInt(getApplicationContext(), "db_move", 1);
            try {

                myDbHelper.createDataBase();
                System.out.println("createDataBase");

            } catch (IOException ioe) {
                System.out.println(ioe + "Unable to create database");
                throw new Error("Unable to create database");
            }
            myDbHelper.openDataBase();
        }

        // All later queries go through this handle to "logo.db".
        mydb = this.openOrCreateDatabase("logo.db", Context.MODE_PRIVATE, null);

        // firstFunc compares this with the stored "vcode" to detect an upgrade.
        ver_code = Utils.versioncode_get(this);


        // Store the device's Android ID
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        System.out.println("androidId : " + androidId);
        sp.putString(getApplicationContext(), "androidId", androidId);

        Zootopia_otf = Typeface.createFromAsset(getAssets(),
                "GothamNarrow-Medium.otf");
        Patagonia_ttf = Typeface.createFromAsset(getAssets(),
                "GothamNarrow-Medium.otf");


        loading_img = findViewById(R.id.loading_img);
        loading_txt = findViewById(R.id.loading_txt);
        loading_txt.setTypeface(Patagonia_ttf);


        // The storage root gives the base path for file1.
        root = Environment.getExternalStorageDirectory().toString();

        file1 = new File((root + "/.Brinoria/logoquiz_ori/"));


        // Handler on the current looper. At 2 s it shows load_2, and at 3 s it shows load_3 and
        // starts DBTask, so the database work starts only after that delay.
        Handler handler2 = new Handler(Looper.myLooper());

        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_img.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.load_2));
            }
        }, 2000);

        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {

                loading_img.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.load_3));

                new DBTask().execute();

            }
        }, 3000);


        // Separate "myDB" database whose three tables are created only when they are absent, so
        // repeat launches keep their rows.
        mydb1 = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        mydb1.execSQL("CREATE TABLE IF NOT EXISTS " + "noti_cal" +
                " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR," +
                "isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");

        mydb1.execSQL("CREATE TABLE IF NOT EXISTS share_noti (id integer NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "title VARCHAR,sahre_msg VARCHAR,date VARCHAR,time VARCHAR);");

        mydb1.execSQL("CREATE TABLE IF NOT EXISTS unlock_update"
                + "(id integer NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "email VARCHAR,levelid VARCHAR,unlocktype VARCHAR,app_name VARCHAR)");

    }

    /**
     * Runs on the looper of the thread that builds the activity. Each case only starts the next
     * step, and that step starts its own thread, so handleMessage returns quickly.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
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

    /**
     * onPreExecute runs on the UI thread and schedules the daily alarm once. doInBackground only
     * calls firstFunc, which starts its own thread, so the task ends almost at once and
     * onPostExecute adds nothing.
     */
    public class DBTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            firstFunc();

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // An empty "dailytest_set" marks the first run. It is set to "yes" before the alarm is
            // scheduled, so SetAlarm1 is called only once, with the result of
            // armTodayOrTomo1("21", "0").
            if (sp.getString(MainActivity_old.this, "dailytest_set").equals("")) {
                sp.putString(MainActivity_old.this, "dailytest_set", "yes");

                Dailytest_p dt = new Dailytest_p();

                MainActivity_old li = MainActivity_old.this;
                try {
                    dt.SetAlarm1(li, Dailytest_p.armTodayOrTomo1("21", "0"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Five parallel lists with one entry per downloaded logo row; index j means the same row in
     * every list. firstFunc fills them and secondFunc inserts them again.
     */
    ArrayList<String> download_img = new ArrayList<>();
    ArrayList<String> categories = new ArrayList<>();
    ArrayList<String> wikipedia = new ArrayList<>();
    ArrayList<String> wikipedia_url = new ArrayList<>();
    ArrayList<String> date = new ArrayList<>();

    public void firstFunc() {

        Thread thread = new Thread() {

            @Override
            public void run() {
                // The upgrade branch runs only when setup has completed before (db_move1 not 0)
                // and the stored "vcode" is lower than the current version code.
                if (sp.getInt(MainActivity_old.this, "db_move1") != 0) {
                    if (sp.getInt(MainActivity_old.this, "vcode") < ver_code) {

                        File sdCard1 = Environment.getExternalStorageDirectory();
                        File from;
                        from = new File(sdCard1 + "/Brinoria/");

                        if (from.exists()) {
                            System.out.println("filename1 :" + from.getName());
                            System.out.println("filename2  :" + from.getParent());

                            // Renames the folder to a dot-prefixed name in the same parent
                            // directory.
                            String file_name = "." + from.getName();

                            File to = new File(sdCard1, file_name);
                            from.renameTo(to);

                        }

                        // Saves the rows marked download='download' so secondFunc can insert them
                        // again as new unplayed rows. Categories are uppercased on the way in.
                        Cursor c2 = mydb.rawQuery("select * from logotable where download='download'", null);
                        System.out.println("------xx firstFunc() c2.getCount() : " + c2.getCount());

                        date.clear();
                        categories.clear();
                        download_img.clear();
                        wikipedia.clear();
                        wikipedia_url.clear();

                        if (c2.getCount() != 0) {
                            for (int p2 = 0; p2 < c2.getCount(); p2++) {
                                c2.moveToPosition(p2);

                                date.add(c2.getString(c2.getColumnIndex("date")));
                                categories.add(c2.getString(c2.getColumnIndex("categories")).toUpperCase());
                                download_img.add(c2.getString(c2.getColumnIndex("img_name")));
                                wikipedia.add(c2.getString(c2.getColumnIndex("wikipedia")));
                                wikipedia_url.add(c2.getString(c2.getColumnIndex("wikipedia_url")));

                            }
                        }
                        c2.close();
                        System.out.println("download_img : " + download_img.size());


                        // Matches finished rows whose download column holds the text 'null'. Their
                        // progress goes into old_maintainer in the same order as their ids in ans.
                        Cursor c = mydb.rawQuery("select * from logotable where isfinish='1' and download='null'", null);

                        ans.clear();
                        System.out.println("------xx firstFunc() c.getCount() :" + c.getCount());
                        if (c.getCount() != 0) {
                            for (int k = 0; k < c.getCount(); k++) {
                                c.moveToPosition(k);


                                String playtime = c.getString(c.getColumnIndex("playtime"));
                                String hind_word = c.getString(c.getColumnIndex("hind_word"));
                                String hind_letter = c.getString(c.getColumnIndex("hind_letter"));
                                String delete_count = c.getString(c.getColumnIndex("delete_count"));
                                String hind_random = c.getString(c.getColumnIndex("hind_random"));
                                String solve_ans = c.getString(c.getColumnIndex("solve_ans"));
                                String special_hint = c.getString(c.getColumnIndex("special_hint"));

                                old_maintain ma = new old_maintain(playtime, hind_word, hind_letter, delete_count, hind_random, solve_ans, special_hint);
                                old_maintainer.add(ma);
                                ans.add(c.getString(c.getColumnIndex("id")));

                            }

                            // The score is read only when at least one finished row exists.
                            // Otherwise leader_score and score_coin stay 0, and thirdFunc also
                            // skips the score update, because that update is gated on ans being
                            // non-empty.
                            Cursor c3 = mydb.rawQuery("select * from score", null);
                            c3.moveToFirst();
                            leader_score = c3.getInt(c3.getColumnIndex("leader_score"));
                            score_coin = c3.getInt(c3.getColumnIndex("score_coin"));
                            c3.close();

                        }
                        c.close();

                        // onCreate copies the packaged database only on a first install, so it is
                        // copied again here; secondFunc then adds the saved downloads to the copy.
                        mydb.close();
                        try {
                            myDbHelper.createDataBase();
                        } catch (IOException ioe) {
                            throw new Error("Unable to create database");
                        }
                        myDbHelper.openDataBase();
                        mydb = openOrCreateDatabase("logo.db", Context.MODE_PRIVATE, null);

                        // Resetting both flags to 0 makes the check below send STEP_ONE_COMPLETE,
                        // so secondFunc and thirdFunc redo the setup.
                        sp.putInt(getApplicationContext(), "db_move", 0);
                        sp.putInt(getApplicationContext(), "db_move1", 0);

                    }
                }

                // A db_move1 of 0 (fresh install or upgrade just reset) runs the full chain and
                // clears "My_folder_update" so finalFunc deletes file1. Otherwise, for example on
                // a normal relaunch with an unchanged version, control jumps straight to
                // finalFunc.
                if (sp.getInt(MainActivity_old.this, "db_move1") == 0) {
                    sp.putString(getApplicationContext(), "My_folder_update", "");
                    Message msg = Message.obtain();
                    msg.what = STEP_ONE_COMPLETE;
                    handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = STEP_THREE_COMPLETE;
                    handler.sendMessage(msg);
                }
            }
        };
        thread.start();
    }

    public void secondFunc() {
        Thread thread = new Thread() {

            @Override
            public void run() {

                // Created here and then used by thirdFunc for every shuffle update.
                contentValues = new ContentValues();
                // First-time bookkeeping: the install date is stored as yyyy-MM-dd. Setting
                // db_move and db_move1 to 1 makes thirdFunc rebuild the letters in this run and
                // lets later launches skip setup.
                if (sp.getInt(getApplicationContext(), "db_move1") == 0) {

                    System.out.println("db move done: move 0");
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                    sp.putString(getApplicationContext(), "install_date", sdf.format(cal.getTime()));
                    sp.putString(getApplicationContext(), "new user", "yes");
                    sp.putString(MainActivity_old.this, "first_install", "yes");
                    sp.putInt(getApplicationContext(), "db_move", 1);
                    sp.putInt(getApplicationContext(), "db_move1", 1);
                    sp.putString(getApplicationContext(), "level_list", "level_list");

                }

                scorecursor = mydb.rawQuery("select * from score", null);
                scorecursor.close();


                System.out.println("------xx secondFunc() download_img.size() :" + download_img.size());
                // Re-adds each saved download as a new unplayed row. img_name, ori_img, ans and
                // replace_ans all take the saved image name.
                if (download_img.size() != 0) {

                    for (int j = 0; j < download_img.size(); j++) {
                        ContentValues values = new ContentValues();
                        values.put("date", date.get(j));
                        values.put("download", "download");
                        values.put("categories", categories.get(j));
                        values.put("img_name", download_img.get(j));
                        values.put("ori_img", download_img.get(j));
                        values.put("ans", download_img.get(j));
                        values.put("replace_ans", download_img.get(j));
                        values.put("wikipedia", wikipedia.get(j));
                        values.put("wikipedia_url", wikipedia_url.get(j));
                        values.put("isfinish", "0");
                        values.put("suffleword", "");
                        values.put("playtime", "0");
                        values.put("whatsapp_coin", "0");
                        values.put("check_count", "0");
                        values.put("random_hind", "");
                        values.put("random_maintain", "");
                        // Twelve entries match the 12 letter tiles that thirdFunc builds: one "nb"
                        // per tile, tile indices 0 to 11, and twelve zero answer slots.
                        values.put("not_enable", "nb,nb,nb,nb,nb,nb,nb,nb,nb,nb,nb,nb");

                        values.put("qus_maintain", "0,1,2,3,4,5,6,7,8,9,10,11");
                        values.put("qus_remove", "");
                        values.put("ans_maintain", "0,0,0,0,0,0,0,0,0,0,0,0");

                        values.put("hind_word", "0");
                        values.put("hind_letter", "0");
                        values.put("delete_count", "0");
                        values.put("hind_random", "0");
                        values.put("special_hint", "0");

                        mydb.insert("logotable", null, values);

                    }


                }

                Message msg = Message.obtain();
                msg.what = STEP_TWO_COMPLETE;
                handler.sendMessage(msg);

            }
        };
        thread.start();

    }

    int ver_code;

    public void thirdFunc() {
        Thread thread = new Thread() {

            @Override
            public void run() {
                // The rebuild runs only while "db_move" is 1, which secondFunc sets. It ends by
                // setting the flag to 2, so later passes only forward to finalFunc.
                cursor = mydb.rawQuery("select * from logotable", null);
                if (sp.getInt(getApplicationContext(), "db_move") == 1) {
                    System.out.println("db move done: update over");
                    System.out.println("------xx thirdFunc() cursor.getCount() :" + cursor.getCount());

                    for (int i = 0; i < cursor.getCount(); i++) {

                        // AB is reset for each row, because the loop below removes that row's
                        // answer letters from it.
                        AB = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";


                        cursor.moveToPosition(i);


                        logo_name = cursor.getString(cursor.getColumnIndex("ans"));
                        System.out.println("------ss logo_name : " + logo_name);


                        // This is the number of filler letters that pads the answer to 12 tiles.
                        // For example, "NIKE" has length 4 and so gets 8 fillers.
                        count = 12 - logo_name.length();


                        // Remove the answer's letters from the filler alphabet
                        for (int j = 0; j < logo_name.length(); j++) {
                            // Letters are uppercased before matching, and replace removes every
                            // occurrence, so no filler ever repeats an answer letter. For "NIKE",
                            // AB loses N, I, K and E, leaving 22 letters.
                            String single_logo = String.valueOf(logo_name.charAt(j)).toUpperCase();

                            for (int k = 0; k < AB.length(); k++) {
                                if (single_logo.equals(String.valueOf(AB.charAt(k)))) {

                                    AB = AB.replace(single_logo, "");

                                }
                            }
                        }


                        // Fillers are drawn at random from what is left of AB, with replacement,
                        // so the fillers may repeat each other.
                        for (int l = 0; l < count; l++) {
                            char ch = AB.charAt(random.nextInt(AB.length()));
                            random_value += String.valueOf(ch);
                        }


                        // For example, "NIKE" plus eight fillers gives 12 characters. Each is
                        // uppercased into ans_input, the list is shuffled, and the result is
                        // joined into store_value.
                        logo_name = logo_name + random_value;


                        for (int m = 0; m < logo_name.length(); m++) {
                            ans_input.add(String.valueOf(logo_name.charAt(m)).toUpperCase());
                        }

                        Collections.shuffle(ans_input);


                        for (int n = 0; n < ans_input.size(); n++) {
                            store_value += ans_input.get(n);
                        }
                        contentValues.put("suffleword", store_value);

                        // This updates the row whose id is i+1, so cursor position i has to hold
                        // id i+1 for the right row to change.
                        mydb.update("logotable", contentValues, "id=" + "'" + (i + 1) + "'", null);

                        // Clears the scratch fields so the next row starts from empty values.
                        count = 0;
                        logo_name = "";
                        random_value = "";
                        ans_input.clear();
                        store_value = "";


                    }


                    // Restores each saved finished row by its id, pairing ans[i] with
                    // old_maintainer[i] and setting isfinish back to 1. The saved score totals
                    // then go back into score row 1.
                    if (ans.size() != 0) {

                        for (int ans_i = 0; ans_i < ans.size(); ans_i++) {
                            ContentValues values = new ContentValues();
                            values.put("isfinish", 1);
                            values.put("playtime", old_maintainer.get(ans_i).getPlaytime());
                            values.put("hind_word", old_maintainer.get(ans_i).getHind_word());
                            values.put("hind_letter", old_maintainer.get(ans_i).getHind_letter());
                            values.put("delete_count", old_maintainer.get(ans_i).getDelete_count());
                            values.put("hind_random", old_maintainer.get(ans_i).getHind_random());
                            values.put("solve_ans", old_maintainer.get(ans_i).getSolve_ans());
                            values.put("special_hint", old_maintainer.get(ans_i).getSpecial_hint());

                            mydb.update("logotable", values, "id=" + "'" + (ans.get(ans_i)) + "'", null);

                        }


                        ContentValues values = new ContentValues();
                        values.put("leader_score", leader_score);
                        values.put("score_coin", score_coin);
                        mydb.update("score", values, "id=" + "'" + (1) + "'", null);

                    }

                    sp.putInt(getApplicationContext(), "db_move", 2);

                }
                cursor.close();

                Message msg = Message.obtain();
                msg.what = STEP_THREE_COMPLETE;
                handler.sendMessage(msg);

            }
        };
        thread.start();

    }


    /**
     * The worker thread only hands the work to the UI thread, because views and startActivity need
     * it.
     */
    public void finalFunc() {
        Thread thread = new Thread() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        System.out.println("------xx finalFunc()()  :" + sp.getString(getApplicationContext(), "My_folder_update"));

                        // From API 23 the storage write permission is granted at runtime, so the
                        // folder is deleted only if that permission is held. In both branches, an
                        // empty "My_folder_update" (cleared in firstFunc) triggers the deletion.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(MainActivity_old.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                if (sp.getString(getApplicationContext(), "My_folder_update").equals("")) {
                                    deleteRecursive(file1);
                                }

                            }
                        } else {
                            if (sp.getString(getApplicationContext(), "My_folder_update").equals("")) {
                                deleteRecursive(file1);
                            }
                        }


                        loading_img.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.load_4));

                        // Continue to the level list
                        Intent startActivityIntent = new Intent(MainActivity_old.this,
                                listOflevels.class);
                        // The splash is finished before the level list starts, so it leaves the
                        // back stack.
                        finish();
                        startActivity(startActivityIntent);

                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Back is ignored so the user cannot leave the splash while setup threads are still running.
     */
    @Override
    public void onBackPressed() {
        //Disabling back button
    }

    /**
     * Holds one finished row's progress columns as strings, copied from the database before setup
     * and written back unchanged by thirdFunc.
     */
    public class old_maintain {
        String playtime = "", hind_word = "", hind_letter = "", delete_count = "", hind_random = "", solve_ans = "", special_hint = "";

        public old_maintain(String playtime, String hind_word,
                            String hind_letter, String delete_count,
                            String hind_random, String solve_ans, String special_hint) {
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


}
