/*
 * Shows up to 150 stored notifications, newest first, from a local SQLite table, and lets the user
 * open one or select rows and delete them. setada reads the rows into parallel arrays plus a list
 * of maps that CustomAdapter binds, and every reset path calls setada again to reload. Selection
 * is shared state across the adapter, the toolbar menu and the back key: chk_val switches the row
 * checkboxes on, checkBoxState holds each row's tick, and checkk_val builds the SQL condition for
 * the delete. The menu must be inflated before any row or dialog handler runs, because they all
 * look items up through _menu.
 */
package brinoria.logoquiz;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class Noti_Fragment extends AppCompatActivity {
    TextView del_hint_txt;
    LinearLayout ads_lay;
    SharedPreference sharedPreference;
    CustomAdapter adapter;

    ArrayList<HashMap<String, Object>> players;
    ListView listView;
    RelativeLayout txtNoNotification;
    SQLiteDatabase myDB;
    NotificationManager mNotificationManager;
    /**
     * Id and isclose are indexed by list position and sized by the last setada, in step with
     * players.
     */
    int[] Id, isclose;
    /**
     * Parallel to Id and players; msgTime holds the row's date and time joined by a comma, which
     * getView splits back apart.
     */
    String[] title, message, msgTime, msgType, bm, urll, ntype;
    /**
     * Table that every query, update and delete on this screen targets.
     */
    String tablenew = "noti_cal";
    DataBaseHelper db;
    LayoutInflater inflater;
    private Menu _menu = null;
    /**
     * Accumulated delete condition, one " or id='N'" fragment per selected row, for example " or
     * id='7' or id='3'"; delet_fun drops the leading " or " before using it.
     */
    String checkk_val = "";
    /**
     * chk_val is true while the list is in selection mode; long_val marks that selection began
     * with a long press, and chk_all marks that every row is selected, which makes delete clear
     * the whole table.
     */
    Boolean chk_val = false, long_val = false, chk_all = false;
    /**
     * chkd_val is the position picked by the long press; val is 1 when the table was empty at the
     * last load and 0 otherwise, and gates the refresh item.
     */
    int chkd_val = 0, val = 0;
    /**
     * Tick state per list position; getView restores each recycled row's checkbox from this array,
     * so it must stay the same length as players.
     */
    boolean[] checkBoxState;
    int[] ads_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noti_view);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        sharedPreference = new SharedPreference();
        db = new DataBaseHelper(Noti_Fragment.this);
        // Both tables are created if missing, so setada can query noti_cal even on a first launch
        // before any notification has been stored.
        myDB = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        myDB.execSQL("CREATE TABLE IF NOT EXISTS " + tablenew + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        myDB.execSQL("CREATE TABLE IF NOT EXISTS share_noti (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,sahre_msg VARCHAR,date VARCHAR,time VARCHAR);");
        final Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("Notifications");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Notifications");
        ads_lay = findViewById(R.id.ads_lay_noti);
        txtNoNotification = findViewById(R.id.txtNoNotification);
        del_hint_txt = findViewById(R.id.del_hint_txt);
        listView = findViewById(R.id.listView1);
        // Runs after all views are looked up, because setada changes their visibility.
        setada();

    }

    /**
     * Asks for confirmation and then deletes; id is the accumulated checkk_val condition, and
     * title 0 deletes only those ids while any other value empties the table.
     */
    public void delet_fun(final String id, final int title) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final Dialog no_datefun = new Dialog(Noti_Fragment.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        no_datefun.setContentView(R.layout.nodate_dia);
        no_datefun.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        final Button yesButton = no_datefun.findViewById(R.id.btnSet);
        Button noButton = no_datefun.findViewById(R.id.btnok);
        final AppCompatTextView head_txt = no_datefun.findViewById(R.id.head_txt);
        final AppCompatTextView editText1 = no_datefun.findViewById(R.id.editText1);
        yesButton.setText("YES");
        noButton.setText("NO");
        head_txt.setVisibility(View.GONE);
        // With title 0 the text refers to one notification even when several rows are selected,
        // because the same wording covers any partial selection.
        if (title == 0) {
            editText1.setText("Do you want to delete this notification ?");
        } else {
            editText1.setText("Do you want to delete all notifications ?");
        }
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreference.removeString(Noti_Fragment.this, "imgURL" + id);
                if (title == 0) {
                    // id holds " or id='..' or id='..'", drop the leading " or "
                    myDB.execSQL("delete from noti_cal where " + id.substring(4));
                } else {
                    // Removes every row in the table, including any beyond the 150 that setada
                    // shows.
                    myDB.execSQL("delete from noti_cal ");
                }
                no_datefun.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_datefun.dismiss();
            }
        });
        // Runs when the dialog closes after either button, so both YES and NO leave selection
        // mode, restore the default toolbar and reload the list.
        no_datefun.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MenuItem del = _menu.findItem(R.id.action_delete);
                MenuItem ref = _menu.findItem(R.id.action_refresh);
                MenuItem mrk = _menu.findItem(R.id.action_mark);
                MenuItem srch = _menu.findItem(R.id.action_search);
                MenuItem aln = _menu.findItem(R.id.action_no);
                MenuItem aall = _menu.findItem(R.id.action_all);
                del.setVisible(false);
                aln.setVisible(false);
                aall.setVisible(false);
                ref.setVisible(true);
                mrk.setVisible(false);
                srch.setVisible(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                checkk_val = "";
                chk_val = false;
                long_val = false;
                chk_all = false;
                chkd_val = 0;
                // Reload last, after the flags are cleared, so that rebuilt rows are bound with
                // checkboxes hidden.
                setada();
            }
        });

        no_datefun.show();
    }

    /**
     * Rebuilds everything the adapter reads: a new players list, new parallel arrays and a new
     * all-false checkBoxState, then attaches a fresh adapter; on an empty table it shows the empty
     * view and keeps the old arrays.
     */
    public void setada() {
        // Newest first by id, capped at 150 rows, so list position 0 is the highest id.
        Cursor c = myDB.rawQuery("select * from " + tablenew + " order by id desc limit 150 ", null);
        if (c.getCount() == 0) {
            txtNoNotification.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            del_hint_txt.setVisibility(View.GONE);
            ads_lay.setVisibility(View.GONE);
            // val 1 makes the refresh item ignore taps, since there are no rows to select.
            val = 1;
        } else {
            val = 0;
            txtNoNotification.setVisibility(View.GONE);
            del_hint_txt.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            players = new ArrayList<>();
            // The ad container is loaded only when there is at least one notification; in the
            // empty case it is hidden.
            listOflevels.IronSource_load_addFromMain(this, ads_lay);
            Id = new int[c.getCount()];
            isclose = new int[c.getCount()];
            title = new String[c.getCount()];
            message = new String[c.getCount()];
            msgType = new String[c.getCount()];
            msgTime = new String[c.getCount()];
            bm = new String[c.getCount()];
            urll = new String[c.getCount()];
            ntype = new String[c.getCount()];
            ads_view = new int[c.getCount()];
            // Every array slot i and players entry i come from cursor row i, which keeps positions
            // aligned across Id, isclose and the maps.
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                Id[i] = c.getInt(c.getColumnIndex("id"));
                title[i] = c.getString(c.getColumnIndex("title"));
                message[i] = c.getString(c.getColumnIndex("message"));
                msgType[i] = c.getString(c.getColumnIndex("type"));
                isclose[i] = c.getInt(c.getColumnIndex("isclose"));
                bm[i] = c.getString(c.getColumnIndex("bm"));
                urll[i] = c.getString(c.getColumnIndex("url"));
                ntype[i] = c.getString(c.getColumnIndex("ntype"));
                // Joined with a comma so getView can split it into date and time; a null column
                // becomes the text "null", and a comma inside either value would shift the split.
                msgTime[i] = c.getString(c.getColumnIndex("date")) + "," + c.getString(c.getColumnIndex("time"));
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("idd", Id[i]);
                hashMap.put("title", title[i]);
                hashMap.put("isclose", isclose[i]);
                hashMap.put("msgTime", msgTime[i]);
                hashMap.put("message", message[i]);
                hashMap.put("bm", bm[i]);
                hashMap.put("msgType", msgType[i]);
                hashMap.put("ntype", ntype[i]);
                hashMap.put("urll", urll[i]);
                hashMap.put("date", c.getString(c.getColumnIndex("date")));
                hashMap.put("time", c.getString(c.getColumnIndex("time")));
                players.add(hashMap);
            }

            // New array, all false, so a reload always starts with nothing ticked.
            checkBoxState = new boolean[players.size()];
            adapter = new CustomAdapter(Noti_Fragment.this, R.layout.notify_item, players);
            listView.setAdapter(adapter);
        }
        c.close();
    }

    /**
     * Installs on the given dialog the same reset as delet_fun's dismiss listener: leave selection
     * mode, restore the default toolbar and reload.
     */
    public void dia_dismiss(Dialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MenuItem del = _menu.findItem(R.id.action_delete);
                MenuItem ref = _menu.findItem(R.id.action_refresh);
                MenuItem mrk = _menu.findItem(R.id.action_mark);
                MenuItem srch = _menu.findItem(R.id.action_search);
                MenuItem aall = _menu.findItem(R.id.action_all);
                MenuItem anl = _menu.findItem(R.id.action_no);
                del.setVisible(false);
                aall.setVisible(false);
                anl.setVisible(false);
                ref.setVisible(true);
                srch.setVisible(false);
                mrk.setVisible(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                checkk_val = "";
                chk_val = false;
                long_val = false;
                chk_all = false;
                chkd_val = 0;
                setada();
            }
        });
    }

    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

    /**
     * Binds one players map per row and routes taps, ticks and long presses into the activity's
     * shared selection state.
     */
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {
        public CustomAdapter(Context context, int resource, ArrayList<HashMap<String, Object>> objects) {
            super(context, resource, objects);
        }


        private class ViewHolder {
            LinearLayout root_lay;
            TextView textView1, time_txt, date_txt;
            ImageView cunt;
            AppCompatCheckBox chbk;
        }

        /**
         * Shared across all rows; each getView call reassigns it to the holder of the view being
         * bound.
         */
        ViewHolder viewHolder;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates and caches the child views on the first bind; recycled views reuse the
            // cached holder from their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.notify_item, null);
                viewHolder.root_lay = convertView.findViewById(R.id.root_lay);
                viewHolder.textView1 = convertView.findViewById(R.id.textView1);
                viewHolder.time_txt = convertView.findViewById(R.id.time_txt);
                viewHolder.date_txt = convertView.findViewById(R.id.date_txt);
                viewHolder.cunt = convertView.findViewById(R.id.cunt);
                viewHolder.chbk = convertView.findViewById(R.id.checkk);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Checkbox visibility follows selection mode for every row on each bind.
            if (!chk_val) {
                viewHolder.chbk.setVisibility(View.GONE);
            } else {
                viewHolder.chbk.setVisibility(View.VISIBLE);
            }

            // A new random colour is picked on every bind, so a row's badge colour can change when
            // it scrolls back into view; the badge text is the 1-based position.
            int color1 = mColorGenerator.getRandomColor();
            TextDrawable drawable = TextDrawable.builder().buildRoundRect("" + (position + 1), color1, 15);

            viewHolder.cunt.setImageDrawable(drawable);

            // Restored from checkBoxState because recycled views keep the previous row's tick.
            viewHolder.chbk.setChecked(checkBoxState[position]);

            System.out.println("------bm : " + players.get(position).get("bm"));
            viewHolder.textView1.setText("" + players.get(position).get("bm"));

            // arrr[0] is the date and arrr[1] the time, taken from the "date,time" string built in
            // setada.
            String arrr[] = players.get(position).get("msgTime").toString().split(",");

            // normal_time returns an empty string when the time text does not start with hours and
            // minutes.
            viewHolder.time_txt.setText("" + normal_time(arrr[1]));
            viewHolder.date_txt.setText("" + arrr[0]);

            // Ticking a box toggles this row's id in checkk_val and checkBoxState, and then swaps
            // between the select-all and select-none items depending on whether every row is
            // ticked.
            viewHolder.chbk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chk_all = false;
                    MenuItem del = _menu.findItem(R.id.action_delete);
                    MenuItem ref = _menu.findItem(R.id.action_refresh);
                    MenuItem aall = _menu.findItem(R.id.action_all);
                    MenuItem anol = _menu.findItem(R.id.action_no);
                    del.setVisible(true);
                    anol.setVisible(false);
                    aall.setVisible(true);
                    ref.setVisible(false);
                    if (((CheckBox) view).isChecked()) {
                        checkBoxState[position] = true;
                        // Appends the fragment for this row, for example " or id='12'"; the
                        // closing quote keeps id 1 from matching inside id 12.
                        checkk_val += " or id='" + (players.get(position).get("idd")) + "'";

                    } else {
                        checkBoxState[position] = false;
                        // Removes every copy of this row's fragment; because of the closing quote,
                        // removing " or id='1'" leaves " or id='12'" alone.
                        checkk_val = checkk_val.replace(" or id='" + (players.get(position).get("idd")) + "'", "");
                    }
                    // Only when every position is ticked does chk_all become true, so a later
                    // delete takes the whole-table branch of delet_fun.
                    if (check_all_select()) {
                        aall.setVisible(false);
                        anol.setVisible(true);
                        chk_all = true;
                    } else {
                        aall.setVisible(true);
                        anol.setVisible(false);
                    }

                }
            });
            // isclose 1 marks a notification already opened and draws the row on the white
            // background.
            if (isclose[position] == 1) {// close
                viewHolder.root_lay.setBackgroundResource(R.drawable.progress_background_white);
            } else {
                viewHolder.root_lay.setBackgroundResource(R.drawable.progress_background);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chk_all = false;
                    // In selection mode a tap on the row toggles its checkbox, exactly as ticking
                    // the box does; outside it, the tap opens the notification.
                    if (viewHolder.chbk.getVisibility() == View.VISIBLE) {
                        MenuItem del = _menu.findItem(R.id.action_delete);
                        MenuItem ref = _menu.findItem(R.id.action_refresh);
                        MenuItem aall = _menu.findItem(R.id.action_all);
                        MenuItem anol = _menu.findItem(R.id.action_no);
                        del.setVisible(true);
                        anol.setVisible(false);
                        aall.setVisible(true);
                        ref.setVisible(false);
                        AppCompatCheckBox checkk = view.findViewById(R.id.checkk);
                        if (!checkk.isChecked()) {
                            checkk.setChecked(true);
                            checkBoxState[position] = true;
                            checkk_val += " or id='" + (players.get(position).get("idd")) + "'";

                        } else {
                            checkk.setChecked(false);
                            checkBoxState[position] = false;
                            checkk_val = checkk_val.replace(" or id='" + (players.get(position).get("idd")) + "'", "");
                        }
                        if (check_all_select()) {
                            aall.setVisible(false);
                            anol.setVisible(true);
                            chk_all = true;
                        } else {
                            aall.setVisible(true);
                            anol.setVisible(false);
                        }
                    } else {
                        // Marks the row opened both in memory, so the rebind shows the white
                        // background at once, and in the table, so the next setada keeps it.
                        isclose[position] = 1;
                        myDB.execSQL("update " + tablenew + " set isclose='1' where id='" + (players.get(position).get("idd")) + "'");
                        adapter.notifyDataSetChanged();
                        Intent i = new Intent(Noti_Fragment.this, ST_Activity.class);
                        i.putExtra("message", (String) players.get(position).get("message"));
                        i.putExtra("title", (String) players.get(position).get("bm"));
                        i.putExtra("idd", ((Integer) players.get(position).get("idd")).intValue());
                        i.putExtra("Noti_add", 0);
                        // Request code 2 makes onActivityResult reload the list when this screen
                        // comes back.
                        startActivityForResult(i, 2);
                    }

                }
            });
            // A long press enters selection mode with only the pressed row ticked and shows the
            // delete and select-all items with the up arrow.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MenuItem del = _menu.findItem(R.id.action_delete);
                    MenuItem ref = _menu.findItem(R.id.action_refresh);
                    MenuItem aall = _menu.findItem(R.id.action_all);
                    MenuItem aln = _menu.findItem(R.id.action_no);
                    MenuItem mrk = _menu.findItem(R.id.action_mark);
                    MenuItem srch = _menu.findItem(R.id.action_search);
                    del.setVisible(true);
                    aall.setVisible(true);
                    aln.setVisible(false);
                    ref.setVisible(false);
                    mrk.setVisible(false);
                    srch.setVisible(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    // checkk_val starts again from this row alone, as the ticks below do.
                    checkk_val = " or id='" + (players.get(position).get("idd")) + "'";
                    chk_val = true;
                    long_val = true;
                    chk_all = false;
                    chkd_val = position;
                    checkBoxState[position] = true;
                    // chk_val was just set to true and long_val to true, so this rebuilds the
                    // array with only chkd_val ticked; for example, a press on position 2 of 5
                    // gives false, false, true, false, false.
                    if (chk_val) {
                        checkBoxState = new boolean[players.size()];
                        for (int i = 0; i < players.size(); i++) {
                            if (long_val) {
                                checkBoxState[i] = (chkd_val == i);
                            } else {
                                checkBoxState[i] = chk_all;
                            }
                        }
                    } else {
                        checkBoxState = new boolean[players.size()];
                    }
                    adapter.notifyDataSetChanged();
                    // Returning true consumes the long press, so the row's click does not follow it.
                    return true;
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // IronSource is told of pause and resume so its ads follow this activity's lifecycle.
        IronSource.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myDB.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        FirebaseAnalytics firebaseAnalytics;
        firebaseAnalytics = FirebaseAnalytics.getInstance(Noti_Fragment.this);
        // Reports this screen to Firebase Analytics under a fixed screen name each time it
        // resumes.
        firebaseAnalytics.setCurrentScreen(Noti_Fragment.this, "Notification list screen", null);
    }

    /**
     * Parses a day/month/year date such as "05/03/2021"; on a parse failure it prints the stack
     * trace and returns null, and the second argument is not read.
     */
    public Date convert_str(String date, String t) {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date startDate = null;
        try {
            startDate = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return startDate;
    }

    /**
     * Picks one unit for how long ago the date was and appends a Tamil phrase for it; a null date
     * throws because getTime is called on it.
     */
    public static String getFriendlyTime(Date file, String time) {
        StringBuffer sb = new StringBuffer();
        long current = Calendar.getInstance().getTime().getTime();
        long diff = current - file.getTime();

        long second = diff / 1000;
        long minute = second / 60;
        long hour = minute / 60;
        long day = hour / 24;
        // Months are counted as 30 days and years as 12 such months, so 400 days gives monthh 13
        // and yearr 1, and the single-year phrase is used.
        long monthh = day / 30;
        long yearr = monthh / 12;

        // Each unit is reduced to its remainder within the next unit; only the largest nonzero
        // unit is printed, checked in order from years down to days.
        second = (second >= 60) ? second % 60 : second;

        minute = (minute >= 60) ? minute % 60 : minute;

        hour = (hour >= 24) ? hour % 24 : hour;

        day = (day >= 30) ? day % 30 : day;

        monthh = (monthh >= 12) ? monthh % 12 : monthh;

        // 45 days, for example, gives day 45, monthh 1 and yearr 0, so the single-month phrase is
        // chosen.
        if (yearr > 0) {
            if (yearr == 1) {
                sb.append("ஒரு வருடம் முன்பு");
            } else {
                sb.append(yearr + " ஆண்டுகள் முன்பு");
            }
        } else if (monthh > 0) {
            if (monthh == 1) {
                sb.append("ஒரு மாதம் முன்பு");
            } else {
                sb.append(monthh + " மாதங்கள் முன்பு");
            }
        } else if (day > 0) {
            if (day == 1) {
                sb.append("ஒரு நாள் முன்பு");
            } else {
                sb.append(day + " நாட்கள் முன்பு");
            }
        } else if (hour > 0) {
            sb.append("இன்று " + time_convert(time));
        } else if (minute > 0) {
            sb.append("இன்று " + time_convert(time));
        } else {
            sb.append("இன்று " + time_convert(time));
        }

        return sb.toString();
    }

    public static String time_convert(String time) {
        time = time.replaceAll(" ", "");
        time = time.replaceAll("am", "");
        time = time.replaceAll("pm", "");

        String arr[] = time.split("\\:");

        return "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so the row, dialog, menu and key handlers can show and hide items later; those
        // handlers depend on this having run.
        _menu = menu;
        getMenuInflater().inflate(R.menu.toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // The up arrow leaves selection mode: it clears the selection fields, hides the
            // delete, select-all and select-none items and shows refresh again.
            case android.R.id.home:
                MenuItem del = _menu.findItem(R.id.action_delete);
                MenuItem ref = _menu.findItem(R.id.action_refresh);
                MenuItem srch = _menu.findItem(R.id.action_search);
                MenuItem mrk = _menu.findItem(R.id.action_mark);
                MenuItem aall = _menu.findItem(R.id.action_all);
                MenuItem anl = _menu.findItem(R.id.action_no);
                del.setVisible(false);
                aall.setVisible(false);
                anl.setVisible(false);
                ref.setVisible(true);
                srch.setVisible(false);
                mrk.setVisible(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                checkk_val = "";
                chk_val = false;
                long_val = false;
                chkd_val = 0;
                chk_all = false;
                // chk_val was just set to false, so only the else branch runs here and every row
                // is left unticked.
                if (chk_val) {
                    checkBoxState = new boolean[players.size()];
                    for (int i = 0; i < players.size(); i++) {
                        if (long_val) {
                            checkBoxState[i] = (chkd_val == i);
                        } else {
                            checkBoxState[i] = chk_all;
                        }
                    }
                } else {
                    checkBoxState = new boolean[players.size()];
                }
                adapter.notifyDataSetChanged();
                return true;
            // Refresh enters selection mode with checkboxes shown and none ticked, and only when
            // the last load found rows.
            case R.id.action_refresh:
                if (val == 0) {
                    item.setVisible(false);
                    MenuItem del1 = _menu.findItem(R.id.action_delete);
                    MenuItem aall1 = _menu.findItem(R.id.action_all);
                    MenuItem anl1 = _menu.findItem(R.id.action_no);
                    MenuItem mrk1 = _menu.findItem(R.id.action_mark);
                    MenuItem srch1 = _menu.findItem(R.id.action_search);
                    del1.setVisible(true);
                    aall1.setVisible(true);
                    anl1.setVisible(false);
                    mrk1.setVisible(false);
                    srch1.setVisible(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    checkk_val = "";
                    chk_val = true;
                    long_val = false;
                    chkd_val = 0;
                    // chk_val is true and long_val false here, so each box takes the current
                    // chk_all value.
                    if (chk_val) {
                        checkBoxState = new boolean[players.size()];
                        for (int i = 0; i < players.size(); i++) {
                            if (long_val) {
                                checkBoxState[i] = (chkd_val == i);
                            } else {
                                checkBoxState[i] = chk_all;
                            }

                        }
                    } else {
                        checkBoxState = new boolean[players.size()];
                    }
                    adapter.notifyDataSetChanged();
                }
                return true;

            // Does nothing while no row has been ticked; otherwise it confirms through delet_fun,
            // and chk_all chooses between deleting only the listed ids and clearing the table.
            case R.id.action_delete:

                if (!checkk_val.equals("")) {
                    if (chk_all) {
                        delet_fun(checkk_val, 1);
                    } else {
                        delet_fun(checkk_val, 0);
                    }
                }
                return true;
            case R.id.action_mark:
                return true;
            case R.id.action_search:

                return true;
            // Select-all builds the condition from every loaded Id, ticks every row and sets
            // chk_all, so a following delete empties the whole table.
            case R.id.action_all:
                MenuItem del2 = _menu.findItem(R.id.action_delete);
                MenuItem ref2 = _menu.findItem(R.id.action_refresh);
                MenuItem srch2 = _menu.findItem(R.id.action_search);
                MenuItem mrk2 = _menu.findItem(R.id.action_mark);
                MenuItem aall2 = _menu.findItem(R.id.action_all);
                MenuItem anl2 = _menu.findItem(R.id.action_no);
                del2.setVisible(true);
                anl2.setVisible(true);
                aall2.setVisible(false);
                ref2.setVisible(false);
                srch2.setVisible(false);
                mrk2.setVisible(false);
                checkk_val = "";
                // With 3 loaded ids 9, 8 and 7, checkk_val becomes " or id='9' or id='8' or
                // id='7'".
                for (int x = 0; x < Id.length; x++) {
                    checkk_val += " or id='" + Id[x] + "'";
                }
                chk_all = true;
                chk_val = true;
                long_val = false;
                checkBoxState = new boolean[players.size()];
                for (int i = 0; i < players.size(); i++) {
                    checkBoxState[i] = true;
                }
                adapter.notifyDataSetChanged();
                return true;
            // Select-none stays in selection mode but empties checkk_val and unticks every row, so
            // delete will do nothing until a row is ticked again.
            case R.id.action_no:
                MenuItem del1 = _menu.findItem(R.id.action_delete);
                MenuItem ref1 = _menu.findItem(R.id.action_refresh);
                MenuItem mrk1 = _menu.findItem(R.id.action_mark);
                MenuItem srch1 = _menu.findItem(R.id.action_search);
                MenuItem anl1 = _menu.findItem(R.id.action_no);
                MenuItem aall1 = _menu.findItem(R.id.action_all);
                del1.setVisible(true);
                aall1.setVisible(true);
                anl1.setVisible(false);
                srch1.setVisible(false);
                ref1.setVisible(false);
                mrk1.setVisible(false);
                checkk_val = "";
                chk_all = false;
                chk_val = true;
                long_val = false;
                checkBoxState = new boolean[players.size()];
                for (int i = 0; i < players.size(); i++) {
                    checkBoxState[i] = false;
                }
                adapter.notifyDataSetChanged();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed here: in selection mode it only clears the selection and
            // restores the toolbar, and otherwise it closes the activity.
            case KeyEvent.KEYCODE_BACK:
                if (chk_val) {
                    MenuItem del = _menu.findItem(R.id.action_delete);
                    MenuItem ref = _menu.findItem(R.id.action_refresh);
                    MenuItem mrk = _menu.findItem(R.id.action_mark);
                    MenuItem srch = _menu.findItem(R.id.action_search);
                    MenuItem aall = _menu.findItem(R.id.action_all);
                    MenuItem anl = _menu.findItem(R.id.action_no);
                    del.setVisible(false);
                    aall.setVisible(false);
                    anl.setVisible(false);
                    ref.setVisible(true);
                    mrk.setVisible(false);
                    srch.setVisible(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    checkk_val = "";
                    chk_val = false;
                    long_val = false;
                    chkd_val = 0;
                    chk_all = false;
                    checkBoxState = new boolean[players.size()];
                    for (int i = 0; i < players.size(); i++) {
                        checkBoxState[i] = false;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    finish();

                }

                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True when every entry in checkBoxState is ticked, and also for an empty array; a single
     * unticked row makes it false.
     */
    public boolean check_all_select() {
        for (boolean bln : checkBoxState) {
            if (!bln)
                return false;
        }
        return true;
    }


    /**
     * Turns "H:mm" time text into a 12-hour "h:mm" string with an AM or PM suffix, returning an
     * empty string if parsing fails.
     */
    public String normal_time(String get_time) {
        System.out.println("====fff get_time : " + get_time);

        String get_format = " PM";
        // The suffix depends only on whether the text contains "am"; any other text, including a
        // 24-hour value, gets " PM".
        if (get_time.contains("am")) {
            get_format = " AM";
        }
        String return_time = "";

        // Parsing reads only the leading hours and minutes, so trailing text such as " am" is
        // ignored; for example, "9:05 am" parses as 09:05.
        SimpleDateFormat parseFormat = new SimpleDateFormat("H:mm");//H 0 - 23
        Date date = null;
        try {
            date = parseFormat.parse(get_time);
            System.out.println("====fff obj : " + date);

            // h numbers hours from 1 to 12, so 21:15 prints as "9:15" and becomes "9:15 PM", and
            // 12:30 prints as "12:30".
            SimpleDateFormat displayFormat = new SimpleDateFormat("h:mm");

            return_time = displayFormat.format(date);
            return_time = return_time + get_format;

            System.out.println("====fff return_time : " + return_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return return_time;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        System.out.println("=======requestCode : " + requestCode);
        System.out.println("=======resultCode : " + resultCode);
        // A result code of 1000 or a return from request 2 (the ST_Activity launch) reloads the
        // list, so read marks and changes made there show up.
        if (resultCode == 1000) {
            setada();
        } else if (requestCode == 2) {
            setada();
        }
    }


}
