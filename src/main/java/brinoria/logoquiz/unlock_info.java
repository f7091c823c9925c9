/*
 * Reads local unlock and score records and posts two summaries of the player's progress to a
 * remote service. info() loads every row of the unlock_update table into five parallel lists,
 * reads the coin total from the first score row and settles the identifier sent as android_id. It
 * then starts two background tasks and closes its cursors and databases. Each task queues a Volley
 * POST whose getParams builds the form from this object's fields when the request is sent, so
 * those fields are state shared between info() and both requests. Both response handlers write
 * into the same my_status field.
 */
package brinoria.logoquiz;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class unlock_info {

    /**
     * Used to open both databases, read and write preferences, and build each request queue.
     */
    Context My_context;

    /**
     * Starts as an empty string, so the androidId fallback in info() applies only when the package
     * constructor was given null.
     */
    String my_email = "";
    /**
     * my_status gets the status from whichever response is handled last; my_levelid is only
     * logged.
     */
    String my_levelid = "", my_unlocktype = "", my_status = "", my_app_name = "";
    SQLiteDatabase mydb1, mylogodb;
    Cursor unlock_info_cur = null, scorecursor = null;
    int score_coin = 0;
    /**
     * Parallel lists: index i of each one holds a column of the same unlock_update row.
     */
    ArrayList<String> my_levelid_list = new ArrayList<>();
    ArrayList<String> my_cate_id_list = new ArrayList<>();
    ArrayList<String> my_unlocktype_list = new ArrayList<>();
    ArrayList<String> my_total_logos_list = new ArrayList<>();
    ArrayList<String> my_solved_logos_list = new ArrayList<>();
    SharedPreference sp = new SharedPreference();

    public unlock_info(Context context) {
        My_context = context;
    }


    /**
     * A null email here makes info() fall back to the stored androidId; levelid and unlocktype are
     * stored but neither request sends them.
     */
    unlock_info(Context context, String email, String levelid, String unlocktype, String app_name) {
        my_email = email;
        my_levelid = levelid;
        my_unlocktype = unlocktype;
        my_app_name = app_name;
        My_context = context;
    }


    public void info() {

        System.out.println("------sss info() : ");
        // Clearing first keeps rows from an earlier call from being sent twice.
        my_levelid_list.clear();
        my_cate_id_list.clear();
        my_unlocktype_list.clear();
        my_total_logos_list.clear();
        my_solved_logos_list.clear();

        // myDB holds unlock_update and logo.db holds score; both are opened in private mode.
        mydb1 = My_context.openOrCreateDatabase("myDB", My_context.MODE_PRIVATE, null);
        mylogodb = My_context.openOrCreateDatabase("logo.db", My_context.MODE_PRIVATE, null);
        if (my_email == null){
            my_email = sp.getString(My_context, "androidId");
        }
        unlock_info_cur = mydb1.rawQuery("select * from unlock_update", null);
        scorecursor = mylogodb.rawQuery("select * from score", null);

        // Only the first score row is read, so the score table is expected to hold at least one
        // row.
        scorecursor.moveToFirst();
        score_coin = scorecursor.getInt(scorecursor.getColumnIndex("score_coin"));

        if (unlock_info_cur != null) {

            // Email and app_name are overwritten on each row, so the last row's values are kept;
            // with no rows they keep the constructor or preference value.
            for (int i = 0; i < unlock_info_cur.getCount(); i++) {
                unlock_info_cur.moveToPosition(i);

                my_email = unlock_info_cur.getString(unlock_info_cur.getColumnIndex("email"));
                my_app_name = unlock_info_cur.getString(unlock_info_cur.getColumnIndex("app_name"));
                my_levelid_list.add(unlock_info_cur.getString(unlock_info_cur.getColumnIndex("levelid")));
                my_cate_id_list.add(unlock_info_cur.getString(unlock_info_cur.getColumnIndex("cate_id")));
                my_unlocktype_list.add(unlock_info_cur.getString(unlock_info_cur.getColumnIndex("unlocktype")));
                my_total_logos_list.add(unlock_info_cur.getString(unlock_info_cur.getColumnIndex("total_logos")));
                my_solved_logos_list.add(unlock_info_cur.getString(unlock_info_cur.getColumnIndex("solved_logos")));
                System.out.println("my_levelid :" + my_levelid);
            }
            // The game-data post starts once the loop has settled the email, and carries the coin
            // total and the stored counters but none of the per-level lists.
            new game_updateTask1().execute();

            // Stores how many unlock rows were read, for example 4 for four rows.
            sp.putInt(My_context, "unlock_status",unlock_info_cur.getCount());
            // Both requests read the fields only when Volley sends them, so closing the cursors
            // and databases below doesn't change what they send. A second info() call before then
            // would clear the lists they read.
            new updateTask1().execute();

            if (unlock_info_cur != null) {
                unlock_info_cur.close();
            }

            if (scorecursor != null) {
                scorecursor.close();
            }
            mydb1.close();
            mylogodb.close();
        }
    }


    /**
     * Posts one form covering every unlock row, with each column's values joined in row order.
     */
    public class updateTask1 extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            System.out.println("------sss my_cate_id_list : " + my_cate_id_list);
            System.out.println("------sss my_levelid_list : " + my_levelid_list);
            System.out.println("------sss my_total_logos_list : " + my_total_logos_list);
            System.out.println("------sss my_solved_logos_list : " + my_solved_logos_list);
            System.out.println("------sss my_unlocktype_list : " + my_unlocktype_list);


            // A new queue is made on each run. The AsyncTask only enqueues and returns, while
            // Volley performs the POST and delivers the callbacks on the main thread.
            RequestQueue MyRequestQ = Volley.newRequestQueue(My_context);
            StringRequest MyString1 = new StringRequest(Request.Method.POST, "https://quizhost.example/admin/logoquiz/get_logo_data.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                System.out.println("------sss my_status--- : " + response);
                                System.out.println("my_status : " + response);
                                // Expects a JSON array of objects with a status key. The loop
                                // leaves my_status at the last element's status, an empty array
                                // leaves it unchanged, and a malformed body is only logged.
                                JSONArray json = new JSONArray(response);
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject unlockinfo = json.getJSONObject(i);
                                    my_status = unlockinfo.getString("status");
                                }
                            } catch (JSONException e) {
                                System.out.println("------sss JSONException : " + e);
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            System.out.println("------sss error : " + error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    System.out.println("------sss Map---- : ");
                    Map<String, String> MyData = new HashMap<>();
                    MyData.put("action", "logo_data");
                    // Joined with a comma and a space, so category ids 3 and 7 become "3, 7". All
                    // five joined strings keep the same row order, so the nth item of each comes
                    // from the same row.
                    MyData.put("cat_id", TextUtils.join(", ", my_cate_id_list));
                    MyData.put("cat_name", TextUtils.join(", ", my_levelid_list));
                    MyData.put("total_cat_logos", TextUtils.join(", ", my_total_logos_list));
                    MyData.put("completed_cat_logos", TextUtils.join(", ", my_solved_logos_list));
                    MyData.put("total_coins", score_coin + "");
                    MyData.put("unlock_type", TextUtils.join(", ", my_unlocktype_list));
                    // Sends the identifier settled in info(), whether it came from the table, the
                    // constructor or preferences.
                    MyData.put("android_id", my_email);
                    System.out.println("my_levelid parem :" + my_levelid);
                    return MyData;
                }
            };
            MyRequestQ.add(MyString1);
            return null;
        }
    }


    /**
     * Posts one summary of totals and purchase counts rather than per-row lists.
     */
    public class game_updateTask1 extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            RequestQueue MyRequestQ = Volley.newRequestQueue(My_context);
            StringRequest MyString1 = new StringRequest(Request.Method.POST, "https://quizhost.example/admin/logoquiz/get_game_data.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                System.out.println("------sss--- my_status--- : " + response);
                                System.out.println("my_status : " + response);
                                // Parses the response the same way as updateTask1 and writes the
                                // same my_status field, so the response handled last decides its
                                // value.
                                JSONArray json = new JSONArray(response);
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject unlockinfo = json.getJSONObject(i);
                                    my_status = unlockinfo.getString("status");
                                }
                            } catch (JSONException e) {
                                System.out.println("------sss--- JSONException : " + e);
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            System.out.println("------sss--- error : " + error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    System.out.println("------sss--- Map---- : ");
                    System.out.println("------sss--- Map---- one_doller_ : "+ sp.getInt(My_context, "one_doller_purchase"));
                    System.out.println("------sss--- Map---- two_doller_ : " + sp.getInt(My_context, "two_doller_purchase"));
                    System.out.println("------sss--- Map---- three_doller_doller_ : " + sp.getInt(My_context, "three_doller_purchase"));
                    System.out.println("------sss--- Map---- four_doller_ : " + sp.getInt(My_context, "four_doller_purchase"));
                    System.out.println("------sss--- Map---- five_doller_ : " + sp.getInt(My_context, "five_doller_purchase"));

                    Map<String, String> MyData = new HashMap<>();
                    MyData.put("action", "game_data");
                    MyData.put("total_coins", score_coin + "");
                    // These totals come from static fields of listOflevels when the request is
                    // sent; total_levels is the size of its leveltitle list.
                    MyData.put("total_logos", listOflevels.total_logos + "");
                    MyData.put("total_solved_logos", listOflevels.total_solved_logos + "");
                    MyData.put("total_levels", listOflevels.leveltitle.size() + "");
                    // Purchase counts are read from preferences when the request is sent, with one
                    // key for each price tier.
                    MyData.put("no_of_purchase", sp.getInt(My_context, "total_purchase") + "");
                    MyData.put("1_dollar", sp.getInt(My_context, "one_doller_purchase") + "");
                    MyData.put("2_dollar", sp.getInt(My_context, "two_doller_purchase") + "");
                    MyData.put("3_dollar", sp.getInt(My_context, "three_doller_purchase") + "");
                    MyData.put("4_dollar", sp.getInt(My_context, "four_doller_purchase") + "");
                    MyData.put("5_dollar", sp.getInt(My_context, "five_doller_purchase") + "");
                    // Sends the stored level_complete preference under the total_unlock_level key.
                    MyData.put("total_unlock_level", sp.getInt(My_context, "level_complete") + "");
                    MyData.put("android_id", my_email);
                    System.out.println("my_levelid parem :" + my_levelid);
                    return MyData;
                }
            };
            MyRequestQ.add(MyString1);
            return null;
        }
    }

}
