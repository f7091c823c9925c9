/*
 * Shows a store of five coin packs, runs the purchase through IAPHelper and adds the bought coins
 * to the player's balance in the local database. onCreate starts the helper with the five product
 * ids and reads the current balance from the first row of the score table. It also sets each pack
 * row to start a billing flow when a network is available. The helper returns product details
 * through onSkuListResponse, which fills the map that launch reads. It reports finished buys
 * through onPurchaseCompleted, which passes them to updatePurchase. There the pack's coins are
 * added to the cached balance and written back, the purchase is recorded in preferences and a
 * static flag, and the screen closes.
 */
package brinoria.logoquiz;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import brinoria.logoquiz.purchase.IAPHelper;

public class coin_buy extends Activity implements IAPHelper.IAPHelperListener
{
    TextView buy_1k_txt, buy_2k_txt, buy_3k_txt, buy_4k_txt, buy_5k_txt, buy_close, buy_2k_coin, buy_1k_coin, buy_3k_coin, buy_4k_coin, buy_5k_coin, cencel_btn1, credit_heading, credit_content;
    IAPHelper iapHelper;
    /**
     * Empty until onSkuListResponse delivers the helper's product details, and launch refuses to
     * start a flow while it is still empty.
     */
    HashMap<String, SkuDetails> skuDetailsHashMap = new HashMap<>();

    /**
     * Each id is sent to the helper, used as a key into skuDetailsHashMap and used as a switch
     * case label; the labels compile because these are final fields with constant initializers.
     */
    final String oneK_coins = "1k_coins";
    final String twoK_coins = "2.5k_coins";
    final String fiveK_coins = "5k_coins";
    final String tenK_coins = "10k_coins";
    final String twentyfivek_coins = "25k_coins";

    private List<String> skuList = Arrays.asList(oneK_coins, twoK_coins, fiveK_coins, tenK_coins, twentyfivek_coins);

    SQLiteDatabase mydb;
    /**
     * Balance read once in onCreate and then only changed by updatePurchase, so each write stores
     * the balance at open plus the coins bought since.
     */
    int my_coin = 0;
    RelativeLayout inapp_lay1, inapp_lay2, inapp_lay3, inapp_lay4, inapp_lay5, ads_cont_lay;
    Typeface Zootopia_otf, Patagonia_ttf;
    SharedPreference sp = new SharedPreference();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dia_inapp);
        iapHelper = new IAPHelper(this, this, skuList);
        mydb = openOrCreateDatabase("logo.db", MODE_PRIVATE, null);
        // Needs at least one row in score: on an empty table moveToFirst returns false, and the
        // getInt that follows throws.
        Cursor resultSet = mydb.rawQuery("select * from score", null);
        resultSet.moveToFirst();
        my_coin = resultSet.getInt(resultSet.getColumnIndex("score_coin"));

        // Keeps a touch outside the window from closing the store while a purchase may be under
        // way.
        this.setFinishOnTouchOutside(false);
        Zootopia_otf = Typeface.createFromAsset(getAssets(),"GothamNarrow-Medium.otf");
        Patagonia_ttf = Typeface.createFromAsset(getAssets(),"GothamNarrow-Medium.otf");


        inapp_lay1 = findViewById(R.id.inapp_lay1);
        inapp_lay2 = findViewById(R.id.inapp_lay2);
        inapp_lay3 = findViewById(R.id.inapp_lay3);
        inapp_lay4 = findViewById(R.id.inapp_lay4);
        inapp_lay5 = findViewById(R.id.inapp_lay5);

        buy_1k_txt = findViewById(R.id.buy_1k_txt);
        buy_2k_txt = findViewById(R.id.buy_2k_txt);
        buy_3k_txt = findViewById(R.id.buy_3k_txt);
        buy_4k_txt = findViewById(R.id.buy_4k_txt);
        buy_5k_txt = findViewById(R.id.buy_5k_txt);

        buy_1k_coin = findViewById(R.id.buy_1k_coin);
        buy_2k_coin = findViewById(R.id.buy_2k_coin);
        buy_3k_coin = findViewById(R.id.buy_3k_coin);
        buy_4k_coin = findViewById(R.id.buy_4k_coin);
        buy_5k_coin = findViewById(R.id.buy_5k_coin);

        cencel_btn1 = findViewById(R.id.cencel_btn1);
        credit_heading = findViewById(R.id.credit_heading);
        credit_content = findViewById(R.id.credit_content);
        buy_close = findViewById(R.id.buy_close);
        ads_cont_lay = findViewById(R.id.ads_cont_lay);

        // The ad area is hidden once any pack has been bought, because updatePurchase stores "yes"
        // under this key for every pack.
        if(!sp.getString(getApplicationContext(),"coin_purches").equals("")){

            ads_cont_lay.setVisibility(View.INVISIBLE);

        }

        inapp_lay1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
// Without a network only a toast appears and no billing flow starts; the other four pack rows
// follow the same pattern with their own ids.
if(Utililty.isNetworkAvailable(coin_buy.this)){
    launch(oneK_coins);
}else {
    Toast.makeText(getApplicationContext(),"Please check your internet..",Toast.LENGTH_SHORT).show();
}

            }
        });

        inapp_lay2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
if(Utililty.isNetworkAvailable(coin_buy.this)){
    launch(twoK_coins);
}else {
    Toast.makeText(getApplicationContext(),"Please check your internet..",Toast.LENGTH_SHORT).show();
}


            }
        });

        inapp_lay3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(Utililty.isNetworkAvailable(coin_buy.this)){
                    launch(fiveK_coins);
                }else {
                    Toast.makeText(getApplicationContext(),"Please check your internet..",Toast.LENGTH_SHORT).show();
                }

            }
        });

        inapp_lay4.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(Utililty.isNetworkAvailable(coin_buy.this)){
                    launch(tenK_coins);
                }else {
                    Toast.makeText(getApplicationContext(),"Please check your internet..",Toast.LENGTH_SHORT).show();
                }


            }
        });

        inapp_lay5.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(Utililty.isNetworkAvailable(coin_buy.this)){
                    launch(twentyfivek_coins);
                }else {
                    Toast.makeText(getApplicationContext(),"Please check your internet..",Toast.LENGTH_SHORT).show();
                }


            }
        });

        buy_close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        buy_close.setTypeface(Zootopia_otf);
        buy_1k_txt.setTypeface(Zootopia_otf);
        buy_2k_txt.setTypeface(Zootopia_otf);
        buy_3k_txt.setTypeface(Zootopia_otf);
        buy_4k_txt.setTypeface(Zootopia_otf);
        buy_5k_txt.setTypeface(Zootopia_otf);
        credit_content.setTypeface(Zootopia_otf);
        buy_1k_coin.setTypeface(Zootopia_otf);
        buy_2k_coin.setTypeface(Zootopia_otf);
        buy_3k_coin.setTypeface(Zootopia_otf);
        buy_4k_coin.setTypeface(Zootopia_otf);
        buy_5k_coin.setTypeface(Zootopia_otf);
        cencel_btn1.setTypeface(Patagonia_ttf);
        credit_heading.setTypeface(Patagonia_ttf);


    }

    /**
     * Taps made before the product details arrive are dropped with no message, because the map is
     * still empty then.
     */
    private void launch(String sku) {
        if (!skuDetailsHashMap.isEmpty())
            iapHelper.launchBillingFLow(skuDetailsHashMap.get(sku));


    }

    @Override
    public void onSkuListResponse(HashMap<String, SkuDetails> skuDetailsHashMap) {
        // Replaces the whole map, so launch only sees the products in the latest response.
        this.skuDetailsHashMap = skuDetailsHashMap;

    }

    @Override
    public void onPurchasehistoryResponse(List<Purchase> purchase) {

        if(purchase != null) {
            for (Purchase p : purchase) {
                switch (p.getSku()) {
                    case fiveK_coins:
                        break;
                    case oneK_coins:
                        break;
                    case twentyfivek_coins:
                        break;
                    case twoK_coins:
                        break;
                    case tenK_coins:
                        break;
                }
            }
        }
    }

    @Override
    public void onPurchaseCompleted(Purchase purchase) {

        // The toast is shown before any coins are credited; updatePurchase then adds the coins and
        // closes the screen.
        Toast.makeText(getApplicationContext(),"Purchase Successful",Toast.LENGTH_SHORT).show();

        updatePurchase(purchase);
    }

    private void updatePurchase(Purchase purchase) {

        // Every case follows the same steps: increment its own purchase counter, set the shared
        // purchase flags, add the pack's coins, write the total and finish. For example, a balance
        // of 300 plus a "2.5k_coins" buy writes 2800. An id that matches no case credits nothing
        // and leaves the screen open.
        switch (purchase.getSku()) {
            case oneK_coins:

                int one_doller_purchase_count = sp.getInt(coin_buy.this, "one_doller_purchase");

                one_doller_purchase_count = one_doller_purchase_count+1;
                sp.putInt(coin_buy.this,"one_doller_purchase",one_doller_purchase_count);
                sp.putString(coin_buy.this,"coin_purches","yes");
                // A static flag on listOflevels, so that screen can see a purchase in this run
                // without reading preferences.
                listOflevels.coin_purches = 1;


                my_coin = my_coin + 1000;
                // The statement has no WHERE clause, so every row of score gets the new total,
                // written as a quoted literal built from my_coin.
                mydb.execSQL("UPDATE score SET score_coin='" + my_coin + "'");
                Toast.makeText(coin_buy.this,"1000 coins credited",Toast.LENGTH_SHORT).show();

                // Closing right after crediting means one pack is credited per visit to this
                // screen.
                finish();
                break;

            case twoK_coins:

                int two_doller_purchase_count = sp.getInt(coin_buy.this, "two_doller_purchase");
                two_doller_purchase_count = two_doller_purchase_count+1;
                sp.putInt(coin_buy.this,"two_doller_purchase",two_doller_purchase_count);
                sp.putString(coin_buy.this,"coin_purches","yes");
                listOflevels.coin_purches = 1;

                my_coin = my_coin + 2500;
                mydb.execSQL("UPDATE score SET score_coin='" + my_coin + "'");
                Toast.makeText(coin_buy.this,"2500 coins credited",Toast.LENGTH_SHORT).show();
                finish();
                break;

            case fiveK_coins:

                int three_doller_purchase_count = sp.getInt(coin_buy.this, "three_doller_purchase");
                three_doller_purchase_count = three_doller_purchase_count+1;
                sp.putInt(coin_buy.this,"three_doller_purchase",three_doller_purchase_count);
                sp.putString(coin_buy.this,"coin_purches","yes");

                listOflevels.coin_purches = 1;

                my_coin = my_coin + 5000;
                mydb.execSQL("UPDATE score SET score_coin='" + my_coin + "'");
                Toast.makeText(coin_buy.this,"5000 coins credited",Toast.LENGTH_SHORT).show();


                finish();
                break;

            case tenK_coins:
                int four_doller_purchase_count = sp.getInt(coin_buy.this, "four_doller_purchase");
                four_doller_purchase_count = four_doller_purchase_count+1;
                sp.putInt(coin_buy.this,"four_doller_purchase",four_doller_purchase_count);
                sp.putString(coin_buy.this,"coin_purches","yes");
                listOflevels.coin_purches = 1;
                my_coin = my_coin + 10000;
                mydb.execSQL("UPDATE score SET score_coin='" + my_coin + "'");
                Toast.makeText(coin_buy.this,"10000 coins credited",Toast.LENGTH_SHORT).show();


                finish();
                break;

            case twentyfivek_coins:
                int five_doller_purchase_count = sp.getInt(coin_buy.this, "five_doller_purchase");
                five_doller_purchase_count = five_doller_purchase_count+1;
                sp.putInt(coin_buy.this,"five_doller_purchase",five_doller_purchase_count);
                sp.putString(coin_buy.this,"coin_purches","yes");
                listOflevels.coin_purches = 1;
                my_coin = my_coin + 25000;
                mydb.execSQL("UPDATE score SET score_coin='" + my_coin + "'");
                Toast.makeText(coin_buy.this,"25000 coins credited",Toast.LENGTH_SHORT).show();


                finish();
                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the billing connection that the constructor in onCreate opened.
        if (iapHelper != null)
            iapHelper.endConnection();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's name to Firebase Analytics each time it returns to the foreground.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(coin_buy.this);
        firebaseAnalytics.setCurrentScreen(coin_buy.this,"Coin buy screen",null );
    }
}
