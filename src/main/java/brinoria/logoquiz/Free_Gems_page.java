/*
 * Runs the free-rewards screen, where the player earns coins and free hints in three ways: a
 * once-a-day bonus, a wheel spin with a 15-minute cooldown, and a rewarded video from the
 * IronSource SDK. Claim state is kept in SharedPreference strings: the date of the last daily
 * claim, the date of the last spin, and the spin deadline in epoch millis. Coins live in the score
 * table of the local logo.db, and hints live under the "timer_hint" preference. reverseTimer
 * writes hh:mm:ss text, and TextWatchers on those views switch a card back to "CLAIM NOW" when the
 * text reaches 00:00:00. Each reward path ends in luckey_collect_fun, which maps the reward to
 * coins or hints, stores the new totals and shows the collect dialog.
 */
package brinoria.logoquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import brinoria.logoquiz.luckeywheel.LuckyWheelView;
import brinoria.logoquiz.luckeywheel.model.LuckyItem;

public class Free_Gems_page extends Activity {

    /**
     * Preference helper that holds both claim dates, the spin deadline ("newTime") and the hint
     * count ("timer_hint").
     */
    SharedPreference sp = new SharedPreference();
    TextView gems_count_txt, ff_count_txt;
    TextView daily_bonus_txt, spinner_txt, reward_video_txt, title_free_txt, spinner_claim_txt, dailybonus_claim_txt, spinner_timmer_txt, daily_timmer_txt;
    RelativeLayout daily_bonus_lay, spinner_bonus_lay, reward_bonus_lay, spinner_timmer_lay, daily_timmer_lay;
    Typeface Zootopia_otf, Patagonia_ttf;
    /**
     * current_date is today's string from Utils.get_curday(0), compared with the stored claim
     * dates. luckey_done_value holds the new-total text shown after collecting, and an empty value
     * means nothing was won; it is a field so the dialog callbacks can read it.
     */
    String current_date = "", luckey_done_value = "";
    ImageView go_back_img;
    Animation move_anim;
    /**
     * Last coin total read from the score table by gems_counter.
     */
    int gems_count = 0;
    SQLiteDatabase inner_myDB;
    LinearLayout ads_lay;

    /**
     * Wheel items; their order has to match the index branches in luckey_collect_fun.
     */
    List<LuckyItem> data = new ArrayList<>();
    int spin_pos = -1;
    /**
     * Every countdown started by reverseTimer is kept here so onDestroy can cancel it.
     */
    List<CountDownTimer> timers = new ArrayList<>();

    // counts down the time left until the end of the current day
    public void every_day() {
       SimpleDateFormat formattedDate = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        Calendar calendar = Calendar.getInstance();

        int hr = calendar.get(Calendar.HOUR_OF_DAY);
        int mn = calendar.get(Calendar.MINUTE);
        int sc = calendar.get(Calendar.SECOND);
        System.out.println("#############hr"+hr+"#########mn"+mn+"############sc"+sc);

        // Remaining time is measured to 23:59:59, and the extra second that reverseTimer adds
        // carries the count to midnight. At 22:30:15 this gives 1 h, 29 min and 44 s, so sec =
        // 3600 + 1740 + 44 = 5384.
        int nhr = 23-hr;
        int nmn  = 59-mn;
        int nsc  = 59-sc;
        System.out.println("#############hr"+nhr+"#########mn"+nmn+"############sc"+nsc);

int sec = nhr*60*60 + nmn*60 + nsc ;

        reverseTimer(sec,daily_timmer_txt);

    }




    // counts down the spinner cooldown saved under "newTime"
    public void every15(){


        // An empty "newTime" means no spin reward has been collected yet, so no countdown starts
        // and the spinner card keeps the layout that onCreate chose.
        if (!sp.getString(Free_Gems_page.this, "newTime").equals("")) {
            Calendar calendar = Calendar.getInstance();

            // The saved deadline is in epoch millis, and the difference is truncated to whole
            // seconds, so 125400 ms left gives 125 s. A past deadline gives zero or a negative
            // count, so the countdown ends at once or within a second by writing 00:00:00, which
            // the spinner watcher turns into the claim state.
            long futureMillis = Long.parseLong(sp.getString(Free_Gems_page.this, "newTime")) - calendar.getTimeInMillis();

            int tsec = (int) (futureMillis / 1000);

            reverseTimer(tsec,spinner_timmer_txt);

        }


        }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_free_gems);

        // Result code 2000 is set before anything else, so the calling screen gets it however this
        // page closes. This local Intent hides the data field only inside onCreate.
        Intent data = new Intent();
        setResult(2000, data);
        // The rewarded-video listener is registered before the page can be tapped, so a reward
        // always has a handler.
        IronSourceReward();
        // gems_counter and luckey_collect_fun read the coin total from the score table of this
        // database, and luckey_collect_fun writes it back.
        inner_myDB = openOrCreateDatabase("logo.db", Context.MODE_PRIVATE, null);

        sp.putString(Free_Gems_page.this, "daily_bonus_date", Utils.get_curday(0));

        Zootopia_otf = Typeface.createFromAsset(getAssets(), "GothamNarrow-Medium.otf");
        Patagonia_ttf = Typeface.createFromAsset(getAssets(), "GothamNarrow-Medium.otf");

        ads_lay = findViewById(R.id.ads_lay);
        daily_bonus_lay = findViewById(R.id.daily_bonus_lay);
        spinner_bonus_lay = findViewById(R.id.spinner_bonus_lay);
        reward_bonus_lay = findViewById(R.id.reward_bonus_lay);
        spinner_timmer_lay = findViewById(R.id.spinner_timmer_lay);
        daily_timmer_lay = findViewById(R.id.daily_timmer_lay);
        spinner_claim_txt = findViewById(R.id.spinner_claim_txt);
        dailybonus_claim_txt = findViewById(R.id.dailybonus_claim_txt);

        go_back_img = findViewById(R.id.go_back_img);
        go_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        reward_bonus_lay.startAnimation(Utils.heartAnim());

        ff_count_txt = findViewById(R.id.ff_count_txt);
        gems_count_txt = findViewById(R.id.gems_count_txt);

        daily_timmer_txt = findViewById(R.id.daily_timmer_txt);
        title_free_txt = findViewById(R.id.title_free_txt);
        daily_bonus_txt = findViewById(R.id.daily_bonus_txt);
        spinner_txt = findViewById(R.id.spinner_txt);
        reward_video_txt = findViewById(R.id.reward_video_txt);
        spinner_timmer_txt = findViewById(R.id.spinner_timmer_txt);

        spinner_claim_txt.setTypeface(Zootopia_otf);
        dailybonus_claim_txt.setTypeface(Zootopia_otf);

        ff_count_txt.setTypeface(Zootopia_otf);
        gems_count_txt.setTypeface(Zootopia_otf);

        title_free_txt.setTypeface(Patagonia_ttf);
        daily_bonus_txt.setTypeface(Patagonia_ttf);
        spinner_txt.setTypeface(Patagonia_ttf);
        reward_video_txt.setTypeface(Patagonia_ttf);

        // Every countdown tick rewrites this view's text, so this watcher runs once per second
        // while the daily timer runs.
        daily_timmer_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }






            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                System.out.println("----every15() --s : " + s);
                System.out.println("----every15() --spinner_timmer_txt.getText() : " + spinner_timmer_txt.getText().toString());

                // 00:00:00 means the day has ended. The watcher clears the stored spin date, shows
                // the claim button and refreshes current_date. The daily click check then compares
                // against the new day instead of the day the page was opened on.
                if (String.valueOf(s).equals("00:00:00")) {
                    sp.putString(Free_Gems_page.this, "get_spinner_bonus", "");
                    daily_timmer_lay.setVisibility(View.GONE);
                    dailybonus_claim_txt.setVisibility(View.VISIBLE);
                    dailybonus_claim_txt.setText("CLAIM NOW");
                    dailybonus_claim_txt.startAnimation(Utils.heartAnim());
                    current_date = Utils.get_curday(0);
                } else {
                    daily_timmer_lay.setVisibility(View.VISIBLE);
                    dailybonus_claim_txt.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // Reacts to every tick of the spin cooldown countdown started by every15.
        spinner_timmer_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }





            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                System.out.println("----every15() --s : " + s);
                System.out.println("----every15() --spinner_timmer_txt.getText() : " + spinner_timmer_txt.getText().toString());

                // When the cooldown reaches zero, the stored spin date is cleared. The spinner
                // click check compares that date with current_date, so the player can spin again.
                if (String.valueOf(s).equals("00:00:00")) {
                    sp.putString(Free_Gems_page.this, "get_spinner_bonus", "");
                    spinner_timmer_lay.setVisibility(View.GONE);
                    spinner_claim_txt.setVisibility(View.VISIBLE);
                    spinner_claim_txt.setText("CLAIM NOW");
                    spinner_claim_txt.startAnimation(Utils.heartAnim());
                } else {
                    spinner_timmer_lay.setVisibility(View.VISIBLE);
                    spinner_claim_txt.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // current_date is set and both watchers are already attached before any countdown starts,
        // so the first tick already drives the card layouts.
        current_date = Utils.get_curday(0);

        every15();


        System.out.println("########---current_date : " +  current_date);

        // A stored daily-claim date equal to today means the bonus was taken, so the card shows
        // the countdown to the end of the day. Otherwise it shows a pulsing claim button.
        if (sp.getString(Free_Gems_page.this, "get_daily_bonus").equals(current_date)) {
            daily_timmer_lay.setVisibility(View.VISIBLE);
            dailybonus_claim_txt.setVisibility(View.GONE);

            every_day();

        } else {
            daily_timmer_lay.setVisibility(View.GONE);
            dailybonus_claim_txt.setVisibility(View.VISIBLE);
            dailybonus_claim_txt.setText("CLAIM NOW");
            dailybonus_claim_txt.startAnimation(Utils.heartAnim());
        }

        // Only the layout is chosen here; the countdown text inside it comes from the every15 call
        // above.
        if (sp.getString(Free_Gems_page.this, "get_spinner_bonus").equals(current_date)) {
            spinner_timmer_lay.setVisibility(View.VISIBLE);
            spinner_claim_txt.setVisibility(View.GONE);
        } else {
            spinner_timmer_lay.setVisibility(View.GONE);
            spinner_claim_txt.setVisibility(View.VISIBLE);
            spinner_claim_txt.setText("CLAIM NOW");
            spinner_claim_txt.startAnimation(Utils.heartAnim());
        }




        //Daily bonus button onclick listener
        daily_bonus_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The claim date is saved before the reward is shown, so a second tap today falls
                // into the toast branch. The value 20 with type "daily_bonus" selects the fixed
                // 20-coin branch of luckey_collect_fun.
                if (!sp.getString(Free_Gems_page.this, "get_daily_bonus").equals(current_date)) {

                    if (dailybonus_claim_txt.getAnimation() != null) {
                        dailybonus_claim_txt.getAnimation().cancel();
                        dailybonus_claim_txt.clearAnimation();
                    }

                    sp.putString(Free_Gems_page.this, "get_daily_bonus", Utils.get_curday(0));
                    daily_timmer_lay.setVisibility(View.VISIBLE);
                    dailybonus_claim_txt.setVisibility(View.GONE);
                    luckey_collect_fun(20, "daily_bonus");
                    every_day();

                } else {
                    Toast.makeText(Free_Gems_page.this, "You have already collected your Daily Bonus!!", Toast.LENGTH_SHORT).show();

                }
            }
        });
        spinner_bonus_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel opens only if no spin is recorded for today. The cooldown watcher
                // clears that record when the countdown ends.
                if (!sp.getString(Free_Gems_page.this, "get_spinner_bonus").equals(current_date)) {
                    luckeywheel_fun();


                } else
                    Toast.makeText(Free_Gems_page.this, "You have already collected your Spinner Bonus!!", Toast.LENGTH_SHORT).show();
            }
        });

        reward_bonus_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The network check comes first. The video plays only when IronSource reports one
                // ready, and the coins arrive later through onRewardedVideoAdRewarded.
                boolean isRewardedVideoAvailable = IronSource.isRewardedVideoAvailable();


                if (Utililty.isNetworkAvailable(Free_Gems_page.this)) {

                    if (isRewardedVideoAvailable) {
                        IronSource.showRewardedVideo("Reward_EarnCoin");
                    } else {

                        Toast.makeText(Free_Gems_page.this, "Video not available try later...", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(Free_Gems_page.this, "Please check your internet..", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    public void IronSourceReward() {
        // The SDK is initialised once without an ad-unit list and once naming rewarded video. The
        // listener is then registered so rewards reach this page.
        IronSource.init(Free_Gems_page.this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.init(Free_Gems_page.this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                System.out.println("###########################onRewardedVideoAdOpened");

            }

            @Override
            public void onRewardedVideoAdClosed() {
                System.out.println("###########################onRewardedVideoAdClosed");


            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {
                System.out.println("###########################onRewardedVideoAvailabilityChanged");


            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                System.out.println("###########################onRewardedVideoAdClicked");


            }

            @Override
            public void onRewardedVideoAdStarted() {
                System.out.println("###########################onRewardedVideoAdStarted");


            }

            @Override
            public void onRewardedVideoAdEnded() {
                System.out.println("###########################onRewardedVideoAdEnded");


            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                System.out.println("###########################onRewardedVideoAdRewarded");

                // The amount comes from the placement. A non-zero amount is passed on as the coin
                // count with type "rewardvideo"; zero only shows a toast.
                int rewardAmount = placement.getRewardAmount();
                if (rewardAmount != 0) {
                    luckey_collect_fun(rewardAmount, "rewardvideo");
                } else {
                     Toast.makeText(Free_Gems_page.this, "Please watch the full video to earn 25 Coins", Toast.LENGTH_SHORT).show();
                }




            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                System.out.println("###########################onRewardedVideoAdShowFailed");


            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // On each resume the screen name is reported, the SDK is told the activity is in front,
        // and both counters are re-read from storage.
        FirebaseAnalytics mFirebaseAnalytics= FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(Free_Gems_page.this, "Free coin collect screen", null);



        IronSource.onResume(this);

        gems_counter();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with IronSource.onResume in onResume.
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdowns go with the page.
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
    }


    // shows a hh:mm:ss countdown of the given seconds in the text view
    public void reverseTimer(int Seconds, TextView t) {


        // The timer runs one second longer than Seconds and ticks every second; each tick splits
        // the remaining millis into hours, minutes and seconds. For Seconds = 3725 the first tick
        // sees about 3726000 ms. That is 3726 s, which gives 62 minutes, so 1 hour, 2 minutes and
        // 6 seconds, or "01:02:06".
        timers.add(new CountDownTimer(Seconds * 1000 + 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = (seconds / 60) ;

                int hours = (minutes/60);
                minutes = minutes % 60;

                seconds  = (seconds % 60);

                t.setText(String.format("%02d", hours)+":"+String.format("%02d", minutes)+":"+String.format("%02d", seconds));
            }

            public void onFinish() {

                // This writes exactly the string that both TextWatchers test for to switch a card
                // to its claim state.
                t.setText("00:00:00");
            }
        }.start());

    }

    /**
     * Runs on the UI thread so it can be called from any thread. The hint count comes from
     * preferences. The coin total is score_coin of the first row of score, and an empty table
     * leaves both gems_count and the shown total unchanged.
     */
    public void gems_counter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ff_count_txt.setText(sp.getInt(getApplicationContext(), "timer_hint") + "");

                Cursor c = null;
                try {
                    c = inner_myDB.rawQuery("select  * from score", null);
                    if (c.getCount() > 0) {
                        c.moveToFirst();
                        gems_count = c.getInt(c.getColumnIndex("score_coin"));
                        gems_count_txt.setText(gems_count + "");
                    }
                } finally {
                    // The cursor is closed in finally, so it is released even if the query or
                    // column lookup throws.
                    if (c != null) {
                        c.close();
                    }
                }
            }
        });
    }

    public void luckeywheel_fun() {
        // Full-screen translucent dialog that hosts the wheel; it is created anew each time the
        // spinner card is tapped.
        Dialog luckeywheel_dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        luckeywheel_dialog.setContentView(R.layout.luckeywheeel_page);
        luckeywheel_dialog.show();

        LuckyWheelView luckyWheelView = luckeywheel_dialog.findViewById(R.id.luckyWheel);
        // Touch is off, so the wheel turns only through the play button.
        luckyWheelView.setTouchEnabled(false);

        // The list is cleared first so that reopening the wheel does not append a second set.
        // luckey_collect_fun receives the landing index and maps 0..7 to 5 coins, 10 coins, 3
        // hints, 5 hints, 15 coins, 20 coins, 7 hints and 10 hints, which matches these labels and
        // icons.
        data.clear();
        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.topText = "5";
        luckyItem1.icon = R.drawable.coin;
        luckyItem1.color = 0xFFE0000B;
        data.add(luckyItem1);
        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.topText = "10";
        luckyItem2.icon = R.drawable.coin;
        luckyItem2.color = 0xFFA810A3;
        data.add(luckyItem2);
        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.topText = "3";
        luckyItem3.icon = R.drawable.hint_spi;
        luckyItem3.color = 0xFF20CF37;
        data.add(luckyItem3);
        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.topText = "5";
        luckyItem4.icon = R.drawable.hint_spi;
        luckyItem4.color = 0xFFFFCB01;
        data.add(luckyItem4);
        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.topText = "15";
        luckyItem5.icon = R.drawable.coin;
        luckyItem5.color = 0xFF00ADEF;
        data.add(luckyItem5);
        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.topText = "20";
        luckyItem6.icon = R.drawable.coin;
        luckyItem6.color = 0xFFFF1A76;
        data.add(luckyItem6);
        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.topText = "7";
        luckyItem7.icon = R.drawable.hint_spi;
        luckyItem7.color = 0xFF6819A6;
        data.add(luckyItem7);
        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.topText = "10";
        luckyItem8.icon = R.drawable.hint_spi;
        luckyItem8.color = 0xFFFF9415;
        data.add(luckyItem8);

        luckyWheelView.setData(data);
        luckyWheelView.setRound(5);


        // These are the dialog's own views. The page fields with the same names still point at the
        // page's counters.
        TextView title_cat_txt = luckeywheel_dialog.findViewById(R.id.title_cat_txt);
        TextView gems_count_txt = luckeywheel_dialog.findViewById(R.id.gems_count_txt);
        TextView ff_count_txt = luckeywheel_dialog.findViewById(R.id.ff_count_txt);
        Button luckey_wheelplay = luckeywheel_dialog.findViewById(R.id.luckey_wheelplay);
        luckey_wheelplay.startAnimation(Utils.heartAnim());
        title_cat_txt.setTypeface(Patagonia_ttf);
        luckey_wheelplay.setTypeface(Zootopia_otf);
        gems_count_txt.setTypeface(Zootopia_otf);
        ff_count_txt.setTypeface(Zootopia_otf);

        luckey_wheelplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Today's date is stored before the spin starts. The spinner card then refuses
                // another spin until the cooldown watcher clears the date.
                sp.putString(Free_Gems_page.this, "get_spinner_bonus", Utils.get_curday(0));

                if (luckey_wheelplay.getAnimation() != null) {
                    luckey_wheelplay.getAnimation().cancel();
                    luckey_wheelplay.clearAnimation();
                }

                luckey_wheelplay.setVisibility(View.INVISIBLE);

                // The landing slot is chosen here at random, and the wheel is animated to it.
                int index = getRandomIndex();
                luckyWheelView.startLuckyWheelWithTargetIndex(index);


                // With the dialog not cancelable, back or an outside touch cannot close it
                // mid-spin; only the landing callback dismisses it.
                luckeywheel_dialog.setCancelable(false);


                if (spinner_claim_txt.getAnimation() != null) {
                    spinner_claim_txt.getAnimation().cancel();
                    spinner_claim_txt.clearAnimation();
                }

                // The page card switches to its timer layout now, but its countdown starts only
                // when the reward dialog closes.
                spinner_timmer_lay.setVisibility(View.VISIBLE);
                spinner_claim_txt.setVisibility(View.GONE);
            }
        });

        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(final int index) {
                System.out.println("--------" + data.get(index).topText);

                Handler handler = new Handler(Looper.myLooper());
                // A one-second pause lets the player see the landing slot. The index itself, not
                // the item label, is then passed as the reward value with type "spinner".
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        luckey_collect_fun(index, "spinner");
                        luckeywheel_dialog.dismiss();
                    }


                }, 1000);
            }
        });
    }

    private int getRandomIndex() {
        // nextInt(bound) returns 0..bound-1, so with the eight wheel items this picks 0..7. An
        // empty data list makes the bound 0, and nextInt throws for that.
        int rand = new Random().nextInt(data.size());
        return rand + 0;
    }

    /**
     * Returns 15 to 24, since nextInt(10) gives 0..9.
     */
    private int getRandomRound() {
        int rand = new Random().nextInt(10);
        return rand + 15;
    }

    /**
     * Shows the reward dialog for one win and stores the new totals. luckey_value12 is a wheel
     * index 0..7 for "spinner", 20 for "daily_bonus", or the coin amount for "rewardvideo".
     */
    public void luckey_collect_fun(int luckey_value12, String type) {

        // The coin total is read fresh from the database. This local hides the gems_count field.
        int gems_count = 0;
        Cursor c = null;
        try {
            c = inner_myDB.rawQuery("select  * from score", null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                gems_count = c.getInt(c.getColumnIndex("score_coin"));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        int ffcount = sp.getInt(getApplicationContext(), "timer_hint");

        Dialog luckey_dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        luckey_dialog.setContentView(R.layout.luckey_collect_dia);
        // Not cancelable, so the collect button is the only way to close it, and the totals shown
        // always match what was stored.
        luckey_dialog.setCancelable(false);
        luckey_dialog.show();

        luckey_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {




                        // The cooldown starts only for spin rewards and only once this dialog is
                        // gone. The deadline is now plus 900000 ms, saved as an epoch-millis
                        // string, and every15 reads it back and subtracts the current time.
                        if (type.equals("spinner")) {

                            // the spinner becomes available again after 15 minutes
                            long reminingTimeInMillis = Calendar.getInstance().getTimeInMillis() +900000;
                            System.out.println("-----f_sec----1 : "+reminingTimeInMillis);

                            String saveTime15m = String.valueOf(reminingTimeInMillis);
                            sp.putString(Free_Gems_page.this, "newTime", saveTime15m);
                            every15();

                        }
            }
        });

        ImageView icon_img = luckey_dialog.findViewById(R.id.luckey_icon_img);
        TextView luckey_text_view = luckey_dialog.findViewById(R.id.luckey_txt);
        TextView total_count_txt = luckey_dialog.findViewById(R.id.total_count_txt);
        TextView collect_txt = luckey_dialog.findViewById(R.id.luckey_collect_txt);

        RippleView collect_ripple = luckey_dialog.findViewById(R.id.luckey_collect);
        TextView title_txt = luckey_dialog.findViewById(R.id.title_txt);

        title_txt.setTypeface(Patagonia_ttf);
        collect_txt.setTypeface(Zootopia_otf);
        luckey_text_view.setTypeface(Zootopia_otf);
        total_count_txt.setTypeface(Zootopia_otf);

        String luckey_text = "";
        String luckey_value = "";
        int img_id = 0;

        String title_dis = "Spinner Bonus";
        // This is reset on every call so that an earlier win's text is never shown for a no-reward
        // result.
        luckey_done_value = "";

        // Even values 0, 2, 4 and 6 match these branches whatever the type; odd values 1, 3, 5 and
        // 7 need type "spinner". The total label first shows the old total. For example, index 1
        // with 40 coins shows "TOTAL COINS : 40", and after the animation it shows "TOTAL COINS :
        // 50".
        if ((luckey_value12 == 0) || (luckey_value12 == 1 && type.equals("spinner"))) {
            total_count_txt.setText("TOTAL COINS : " + gems_count);
            if (luckey_value12 == 0) {
                luckey_value = "Five ";
                gems_count = gems_count + 5;
            } else {
                luckey_value = "10 ";
                gems_count = gems_count + 10;
            }
            luckey_done_value = "TOTAL COINS : " + (gems_count);
            luckey_text = "Fantastic!! You Got " + luckey_value + "Coins";
            img_id = R.drawable.coin;
        } else if ((luckey_value12 == 2) || (luckey_value12 == 3 && type.equals("spinner"))) {
            // Hint branch: index 3 with 4 stored hints gives ffcount 9, so the label moves from
            // "TOTAL Free Hints : 4" to "TOTAL Free Hints : 9".
            total_count_txt.setText("TOTAL Free Hints : " + sp.getInt(getApplicationContext(), "timer_hint"));
            if (luckey_value12 == 2) {
                luckey_value = "Three - ";
                ffcount = ffcount + 3;
            } else {
                luckey_value = "Five - ";
                ffcount = ffcount + 5;
            }

            luckey_done_value = "TOTAL Free Hints : " + ffcount;
            luckey_text = "Awesome!! You Got " + luckey_value + "Free Hints Rewards!!";
            img_id = R.drawable.hintbulb;
        } else if ((luckey_value12 == 4 || (luckey_value12 == 5 && type.equals("spinner")))) {
            total_count_txt.setText("TOTAL COINS : " + gems_count);
            if (luckey_value12 == 4) {
                luckey_value = "15 ";
                gems_count = gems_count + 15;
            } else {
                luckey_value = "20 ";
                gems_count = gems_count + 20;
            }
            luckey_done_value = "TOTAL COINS : " + (gems_count);
            luckey_text = "Fantastic!! You Got " + luckey_value + "Coins";
            img_id = R.drawable.coin;
        } else if ((luckey_value12 == 6 || (luckey_value12 == 7 && type.equals("spinner")))) {
            total_count_txt.setText("TOTAL Free Hints : " + sp.getInt(getApplicationContext(), "timer_hint"));
            if (luckey_value12 == 6) {
                luckey_value = "Seven - ";
                ffcount = ffcount + 7;
            } else {
                luckey_value = "10 - ";
                ffcount = ffcount + 10;
            }
            luckey_done_value = "TOTAL Free Hints : " + ffcount;
            luckey_text = "Awesome!! You Got " + luckey_value + "Free Hints Rewards!!";
            img_id = R.drawable.hintbulb;
        } else if (luckey_value12 == 20 && type.equals("daily_bonus")) {
            title_dis = "Daily Bonus";

            total_count_txt.setText("TOTAL COINS : " + gems_count);

            luckey_value = "20 ";
            gems_count = gems_count + 20;

            luckey_done_value = "TOTAL COINS : " + (gems_count);
            luckey_text = "Lucky!! You Got " + luckey_value + "Coins";
            img_id = R.drawable.coin;

        } else if (type.equals("rewardvideo")) {
            title_dis = "Reward Bonus";

            total_count_txt.setText("TOTAL COINS : " + gems_count);

            luckey_value = luckey_value12 + "";
            gems_count = gems_count + luckey_value12;

            luckey_done_value = "TOTAL COINS : " + (gems_count);
            luckey_text = "Reward Bonus!! You Got " + luckey_value + " Coins";
            img_id = R.drawable.coin;

        } else {
            luckey_value = "";
            luckey_text = "Sorry!! You don’t get any bonus";
        }
        // The totals are written back even when nothing was won; they are then the values just
        // read. Coins go to the score row with ID 1, and hints go to the "timer_hint" preference.
        ContentValues cv = new ContentValues();
        cv.put("score_coin", gems_count);
        inner_myDB.update("score", cv, "ID = ?", new String[]{
                "1"
        });
        sp.putInt(getApplicationContext(), "timer_hint", ffcount);
        title_txt.setText(title_dis);

        System.out.println("------luckey_value : " + luckey_value);
        luckey_value = (luckey_value.equals("0") ? "OK " : "Collect");

        icon_img.setBackgroundResource(img_id);
        TextView luckey_txt = luckey_text_view;
        luckey_txt.setText(luckey_text);
        collect_txt.setText(luckey_value);
        if (luckey_done_value.equals(""))
            total_count_txt.setVisibility(View.GONE);

        Animation heartAnim = Utils.heartAnim();
        RippleView luckey_collect = collect_ripple;
        luckey_collect.startAnimation(heartAnim);

        // Collecting either closes the dialog at once (no reward) or plays the fly-to-total
        // animation first.
        luckey_collect.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                luckey_collect.setVisibility(View.GONE);
                if (luckey_done_value.equals("")) {
                    luckey_dialog.dismiss();
                } else {

                    // Refreshes the page counters from the values just stored.
                    gems_counter();

                    // The animation is built at tap time, when both views are laid out and their
                    // positions are known.
                    move_anim = move_anim(luckey_txt, total_count_txt);
                    luckey_txt.startAnimation(move_anim);
                    move_anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // clearAnimation drops the fill-after offset before the text is
                            // hidden. The total then fades while it switches to the new value, and
                            // the dialog closes one second later, which for spin rewards also
                            // starts the cooldown in the dismiss listener.
                            luckey_txt.clearAnimation();
                            luckey_txt.setVisibility(View.GONE);
                            Animation animation_fade = AnimationUtils.loadAnimation(Free_Gems_page.this, R.anim.fadein_fadeout);
                            animation_fade.reset();
                            total_count_txt.clearAnimation();
                            total_count_txt.startAnimation(animation_fade);
                            total_count_txt.setText(luckey_done_value);
                            Handler handler = new Handler(Looper.myLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    luckey_dialog.dismiss();

                                }
                            }, 1000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        });
    }

    public Animation move_anim(View view1, View view_to) {
        // The offsets are the differences of the two views' getX and getY. For views in the same
        // parent, this moves view1's top-left corner onto view_to's. The animation runs 1.5 s, and
        // fillAfter holds the end position until the caller clears it.
        TranslateAnimation animation = new TranslateAnimation(0.0f, view_to.getX() - view1.getX(), 0.0f, view_to.getY() - view1.getY());
        animation.setRepeatMode(0);
        animation.setDuration(1500);
        animation.setFillAfter(true);
        return animation;
    }

}
