/*
 * Runs a prize wheel of twelve coin slots: a Play tap picks a random slot index and spins the
 * wheel to it, and when the wheel stops a dialog offers that slot's value, which is added to the
 * balance. The balance shown in balance_tv is what every credit step parses, changes and then
 * writes back to DatabaseHelper row "1". The share button sends text through WhatsApp, and after a
 * 10 second timer it credits 5 and lowers a per-day share count kept in the task table. A
 * background task fetches a share link that replaces the default one used in the shared text.
 */
package spin.dhamaka.freespin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Endpoint that GetShareLink requests, taken from the "share.url" system property when set,
     * otherwise the literal default.
     */
    private static String url = System.getProperty("share.url", "https://spinapp.example/api/share_spin.php");
    DatabaseHelper SpinDb;
    TextView balance_tv;
    Button transfer,share;
    ImageView privecy;
    private InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * List order is wheel slot order, so an index into data gives the value printed on that slot;
     * onCreate fills it with twelve items.
     */
    List<LuckyItem> data = new ArrayList<>();
    /**
     * Added to the stored balance when it is shown in viewAll, and increased by each saved balance
     * in UpdateData.
     */
    int bal=0;
    final Context context = this;
    int counter =0;
    int sharectr =0;
    /**
     * Set just before each spin and read by dialogbox after the wheel stops, so the dialog credits
     * the slot the wheel was sent to.
     */
    int targetIndex=0;
    int num=0;
    private String last_date;
    private String current_date;
    private String val;
    String sdate;
    int point=0;
    private String TAG = MainActivity.class.getSimpleName();
    private ProgressDialog pDialog;
    /**
     * Default link inserted into the share text; onPostExecute replaces it only when the server
     * returned one.
     */
    String share_link = "https://play.google.com/store/apps/details?id=spin.dhamaka.freespin";
    private TextView link_tv;
    String shareLink ="https://play.google.com/store/apps/details?id=spin.dhamaka.freespin";
    /**
     * Stays null unless the server response parsed and held a "shareLink" key.
     */
    String share_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        AudienceNetworkAds.initialize(this);
        // Banner ad added to the banner_container layout and loaded as soon as the activity is
        // created.
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        SpinDb = new DatabaseHelper(this);
        transfer = findViewById(R.id.transfer);
        share = findViewById(R.id.share);
        transfer.setOnClickListener(this);
        share.setOnClickListener(this);
        final LuckyWheelView luckyWheelView = findViewById(R.id.luckyWheel);

        balance_tv = findViewById(R.id.tvBal);
        LuckyItem luckyItem = new LuckyItem();
        luckyItem.text = "1";
        luckyItem.icon = R.drawable.coins;
        luckyItem.color = Color.RED;
        data.add(luckyItem);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.text = "10";
        luckyItem2.icon = R.drawable.coins;
        luckyItem2.color = 0xffFE00DC;
        data.add(luckyItem2);

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.text = "15";
        luckyItem3.icon = R.drawable.coins;
        luckyItem3.color = Color.RED;
        data.add(luckyItem3);

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.text = "20";
        luckyItem4.icon = R.drawable.coins;
        luckyItem4.color = 0xffFE00DC;
        data.add(luckyItem4);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.text = "25";
        luckyItem5.icon = R.drawable.coins;
        luckyItem5.color = Color.RED;
        data.add(luckyItem5);

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.text = "30";
        luckyItem6.icon = R.drawable.coins;
        luckyItem6.color = 0xffFE00DC;
        data.add(luckyItem6);

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.text = "35";
        luckyItem7.icon = R.drawable.coins;
        luckyItem7.color = Color.RED;
        data.add(luckyItem7);

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.text = "40";
        luckyItem8.icon = R.drawable.coins;
        luckyItem8.color = 0xffFE00DC;
        data.add(luckyItem8);

        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.text = "45";
        luckyItem9.icon = R.drawable.coins;
        luckyItem9.color = Color.RED;
        data.add(luckyItem9);

        LuckyItem luckyItem11 = new LuckyItem();
        luckyItem11.text = "50";
        luckyItem11.icon = R.drawable.coins;
        luckyItem11.color = 0xffFE00DC;
        data.add(luckyItem11);

        LuckyItem luckyItem12 = new LuckyItem();
        luckyItem12.text = "100";
        luckyItem12.icon = R.drawable.coins;
        luckyItem12.color = Color.RED;
        data.add(luckyItem12);

        LuckyItem luckyItem13 = new LuckyItem();
        luckyItem13.text = "150";
        luckyItem13.icon = R.drawable.coins;
        luckyItem13.color = 0xffFE00DC;
        data.add(luckyItem13);

        luckyWheelView.setData(data);
        // getRandomRound gives 10 to 19 full turns per spin.
        luckyWheelView.setRound(getRandomRound());

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chosen before the spin starts, so the outcome is fixed by this random draw and
                // not by the animation.
                int index = getRandomIndex();
                targetIndex = index;
                luckyWheelView.startLuckyWheelWithTargetIndex(index);

            }
        });

        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
              // Runs once the wheel stops: it shows the win dialog and starts loading an
              // interstitial ad.
              OnButtonClickAd();

            }
        });

        // getCurrentDate also sets sdate, which getYesterday parses, so it has to run before
        // viewTask can call AddTask.
        current_date= getCurrentDate();
        viewAll();
        viewTask();
        // Runs asynchronously; until it finishes, shares use the default share_link.
        new GetShareLink().execute();

    }

    @Override
        public void onClick(View v) {
            if(transfer == v){
                // The transfer button opens the Withdraw screen.
                startActivity(new Intent(this, Withdraw.class));
            }
          if(share == v)
            {
              Cursor res1 = SpinDb.getAllTask();
              if (res1.getCount()==-1)
              {
                  SpinDb.insertTask(current_date,20,20);
              }
              // When the table has several rows, the values of the last row are the ones kept.
              while (res1.moveToNext()) {
                  last_date = res1.getString(1);
                  counter = res1.getInt(2);
                  sharectr = res1.getInt(3);
              }
              res1.close();

              // a new day gives the share counter back
              if (!current_date.equals(last_date)) {
                  SpinDb.updateTask("1",current_date,20,20);
                  last_date = current_date;
                  counter = 20;
                  sharectr = 20;
              }
          // Each finished share stores sharectr minus 1, so a day allows up to 20 credited shares
          // before the next date reset.
          if(sharectr >0){
              // Disabled so a second share cannot start while the timer runs; the failure branch
              // and onFinish enable it again.
              share.setEnabled(false);
              Intent sendIntent = new Intent();
              sendIntent.setAction(Intent.ACTION_SEND);
              sendIntent.setType("text/plain");
              // Because the package is fixed, startActivity throws ActivityNotFoundException when
              // no matching app is installed, and no reward timer is started.
              sendIntent.setPackage("com.whatsapp");       // send the message through WhatsApp only
              String shareText = "Spin\n \ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\n \u0926\u094b\u0938\u094d\u0924\u094b\u0902 \u0911\u0928\u0932\u093e\u0907\u0928 \u092a\u0948\u0938\u0947 \u0915\u092e\u093e\u0928\u0947 \u0915\u093e \u090f\u0915 \u0928\u092f\u093e \u0924\u0930\u0940\u0915\u093e | \u092e\u0948\u0902\u0928\u0947 \u0905\u092d\u0940 5000 \u0930\u0941\u092a\u090f \u0915\u092e\u093e\u0910 \u0939\u0948\u0902|\n\u0906\u092a\u0915\u094b \u0930\u094b\u091c\u093e\u0928\u093e \u0915\u0941\u091b \u0938\u092e\u092f \u0915\u0947 \u0932\u093f\u090f \u090f\u0915 \u0917\u0947\u092e \u0916\u0947\u0932\u0928\u093e \u0939\u0948\u0902 |\n\ud83d\ude04\ud83d\ude04\ud83d\ude04\ud83d\ude04\ud83d\ude04\ud83d\ude04\ud83d\ude04\ud83d\ude04\ud83d\ude04\ud83d\ude04\ud83d\ude04\u0906\u092a\u0915\u094b \u090f\u0915 \u092a\u0939\u093f\u092f\u093e \u0926\u093f\u0916\u093e\u0908 \u0926\u0947\u0917\u093e \u091c\u093f\u0938 \u092a\u0930 \u0915\u0941\u091b \u0905\u0902\u0915 \u0932\u093f\u0916\u0947 \u0939\u0948\u0902 \u0907\u0938  \u092a\u0939\u093f\u092f \u0915\u094b \u092a\u094d\u0932\u0947 (PLAY) \u092c\u091f\u0928 \u092a\u0930 \u0915\u094d\u0932\u093f\u0915 \u0915\u0930\u0915\u0947 \u0918\u0941\u092e\u093e\u0928\u093e \u0939\u0948\u0902 | \u0914\u0930 \u091c\u093f\u0938 \u092d\u0940 \u0905\u0902\u0915 \u092a\u0930 \u092a\u0939\u093f\u092f\u093e \u0930\u0941\u0915\u0947\u0917\u093e \u0935\u0939 \u0930\u093e\u0936\u093f \u0906\u092a\u0915\u0947 \u092c\u0948\u0932\u0947\u0902\u0938 \u092e \u091c\u094b\u095c \u0926\u0940 \u091c\u093e\u090f\u0917\u0940 \u0914\u0930 \u092b\u093f\u0930 \u0906\u092a \u092a\u0948\u0938\u094b \u091f\u094d\u0930\u093e\u0902\u0938\u092b\u0930 \u0915\u0930 \u0938\u0915\u0924\u0947 \u0939\u0948\u0902|\n"
                      +share_link+"\n\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\u0906\u092a \u092d\u0940 \u092f\u0947 \u0917\u0947\u092e \u0916\u0947\u0932 \u0915\u0930 \u0915\u092e\u093e \u0938\u0915\u0924\u0947 \u0939\u0948\u0902 \u0939\u091c\u093e\u0930\u094b \u0930\u0941\u092a\u090f \u0939\u0930 \u0930\u094b\u091c |\n\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47"+share_link;
              sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Spin");
              sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
              try {
                  startActivity(sendIntent);
              } catch (ActivityNotFoundException e) {
                  share.setEnabled(true);
                  return;
              }

              // credit the share reward once the timer has run out
              new CountDownTimer(10000, 10) {
                  public void onTick(long millisUntilFinished) {
                  }

                  public void onFinish() {
                      // The displayed balance is the source of the value; text that is not an
                      // integer makes parseInt throw.
                      final String bal = balance_tv.getText().toString().trim();
                      int b= Integer.parseInt(bal);
                      // Above 4700 the balance drops by 500 to 1499: Math.random()*1000 cast to
                      // int gives 0 to 999, plus 500. For example, 4800 minus 600 leaves 4200.
                      if(b>4700) {

                         b=b- ((int) (Math.random() * 1000)+500)   ;
                          showMessage("Alert!", " Reduced your amount due to elligal activity done you");
                          balance_tv.setText(String.valueOf(b));
                      }

                      // Stores the balance plus the 5 point share reward; following the example
                      // above, 4205 is written to row "1".
                      SpinDb.updateData("1", "AAA", "BBB", String.valueOf(b +5));
                      point = b +5;
                      balance_tv.setText(String.valueOf(point));
                      // Keeps the spin counter and writes the share count lowered by one under
                      // today's date.
                      SpinDb.updateTask("1",current_date,counter,sharectr-1);
                      share.setEnabled(true);
                  }
              }.start();

          }
            }

        }

    private int getRandomIndex() {
        // Uniform index from 0 to data.size()-1, that is 0 to 11 for the twelve slots.
        return new Random().nextInt(data.size());
    }

    private int getRandomRound() {
       return new Random().nextInt(10) + 10;
    }

    /**
     * Loads the stored balance into balance_tv, or sets up the first-run bonus when the data table
     * is empty.
     */
    public void viewAll() {

        Cursor res = SpinDb.getAllData();
        if (res.getCount() == 0) {
            // first start: store the bonus balance
            res.close();
            // Inserts the stored balance "100" before the bonus dialog is shown and the text is
            // set to 100.
            AddData();
            showMessage("Congratulation", " You get 100 rupees bonus");
            balance_tv.setText("100");
            return;
        }

        while (res.moveToNext()) {
            // Column 3 holds the balance as text, and it is parsed as an int before bal is added.
            String name = res.getString(3);
            int r=Integer.parseInt(name);
            balance_tv.setText(String.valueOf(bal+r));
        }
        res.close();
    }

    /**
     * Loads the last share date and both counts, or inserts a first task row when the table is
     * empty.
     */
    public void viewTask() {

        Cursor res1 = SpinDb.getAllTask();
        if (res1.getCount() == 0) {
            res1.close();
            // counter and sharectr are still 0 at this point, so the first row holds zero counts
            // dated yesterday.
            AddTask();
            return;
        }

        while (res1.moveToNext()) {
               last_date = res1.getString(1);
               counter = res1.getInt(2);
               sharectr = res1.getInt(3);
        }
        res1.close();
    }

    public void showMessage(String title, String Message) {
        // The dialog cannot be cancelled by tapping outside it or with Back, and OK only closes
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(title);
        alert.setMessage(Message);
        alert.show();
    }
    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        // The pattern, including its spaces and trailing space, must match the one in getYesterday
        // and the stored dates; otherwise date comparisons fail and the share counts reset.
        SimpleDateFormat df = new SimpleDateFormat("yyyy / MM / dd ");
        sdate = df.format(c.getTime());
        return sdate;
    }
    /**
     * Steps sdate back one calendar day using the same pattern; if parsing fails, for example
     * because sdate is still null, the catch block leaves yd as "".
     */
    public String getYesterday(){
        String yd="";
        try {
        SimpleDateFormat df = new SimpleDateFormat("yyyy / MM / dd ");
            Date ydate = df.parse(sdate);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(ydate);
            c1.add(Calendar.DAY_OF_YEAR, -1);
            yd = df.format(c1.getTime());
        }
        catch (Exception ex) {

        }
        return yd;

    }

    /**
     * Seeds the task table with yesterday's date so the first share tap on any day sees a new
     * date.
     */
    public void AddTask(){

        String yesterday = getYesterday();
        boolean isInserted = SpinDb.insertTask(yesterday,counter,sharectr);
        // The insert result is only used to print the counter and date to standard output.
        if(isInserted == true) {  System.out.print("counter"+ String.valueOf(counter));
            System.out.print("date"+ String.valueOf(current_date));
        }
    }
    public void AddData(){

            // Stores the starting balance of "100" under fixed name fields, and then adds bal to
            // the balance parsed from the text view.
            SpinDb.insertData("AAA", "BBB", "100");
            final String balance = balance_tv.getText().toString().trim();
               int b= Integer.parseInt(balance);
            balance_tv.setText(String.valueOf(b+bal));

    }
    public void UpdateTask() {

        // Writes the in-memory date and counts back to task row "1".
        SpinDb.updateTask("1",last_date,counter,sharectr);
    }


/**
 * Persists the displayed balance; the same 4700 cap applies, but the reduction here is 1000 to
 * 1999.
 */
public void UpdateData(){
    final String balance = balance_tv.getText().toString().trim();
    int b= Integer.parseInt(balance);
    if(b>4700) {
    b=b- ((int) (Math.random() * 1000)  + 1000)   ;

        showMessage("Alert!", " Reduced your amount due to elligal activity done by you");
    balance_tv.setText(String.valueOf(b));
}

        SpinDb.updateData("1", "AAA", "BBB", String.valueOf(b));
        // bal grows by every saved balance, not by the amount won.
        bal=bal+b;
}

   public void saveBalance() {
         // UpdateData reads balance_tv after dialogbox has already added the win, so the stored
         // value includes it.
         UpdateData();
     UpdateTask();

    }

     public void OnButtonClickAd() {
        // The win dialog opens first, and the ad loads independently of it.
        dialogbox();
        if (interstitialAd != null) {
            // Destroys the previous spin's ad before a new one is created, so only one
            // interstitial is held at a time.
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                 Log.e(TAG, "Interstitial ad displayed.");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                 Log.e(TAG, "Interstitial ad dismissed.");

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                 Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                 Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");

                // Shown as soon as it loads, on top of the win dialog when that is still open.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                 Log.d(TAG, "Interstitial ad impression logged!");

            }
        });
       interstitialAd.loadAd();

         }

    private void showInterstitial() {

    }

    public void dialogbox(){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom);
        dialog.setTitle("Congratulation...");
        TextView text = dialog.findViewById(R.id.text2);
        // parseInt works because every slot text set in onCreate is a plain integer.
        final int won = Integer.parseInt(data.get(targetIndex).text); // the value printed on the slot
        text.setText("आपने "+String.valueOf(won)+" रुपए जीते हैं |");

        ImageView image = dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.congrate);
        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, credit the win and close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // This local shadows the field bal; for example, a shown balance of 120 and a win
                // of 35 writes 155 before saveBalance stores it.
                int bal = Integer.parseInt(balance_tv.getText().toString());
                bal=bal+ won;
                balance_tv.setText(String.valueOf(bal));
                saveBalance();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Releases both ad objects before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
    }
    /**
     * Fetches the share link from url while a progress dialog that cannot be cancelled blocks the
     * screen, then applies it on the UI thread.
     */
    private class GetShareLink extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                   JSONObject jsonObject = new JSONObject(jsonStr);
                        // Updates shareLink and share_str only when the JSON parses and has the
                        // "shareLink" key; getString throws JSONException otherwise.
                        shareLink = jsonObject.getString("shareLink");
                   share_str = shareLink;

                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Please check your net connection errors!",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // keep the default link when the server gave none
            if (share_str != null)
                share_link = share_str;

        }
    }
}
