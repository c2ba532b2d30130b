/*
 * Launch screen that picks the first screen the user sees. onCreate builds the database helper and
 * local settings, then opens a billing connection whose setup callback queries owned in-app
 * purchases and sets the pro flag in LocalData. It applies the stored dark-mode choice, inflates
 * the layout and loads the logo with Glide. checkSetting then routes: with at least one stored
 * user it opens ProfileDetail after a half-second pause; otherwise it saves first-run preferences,
 * schedules the daily reminder and opens StartPage. Both branches finish this activity.
 */
package com.melmemex.bmi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.bumptech.glide.Glide;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Notification.AlarmReceiver;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.Notification.NotificationScheduler;

import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    private BillingClient billingClient;
    private DatabaseHelper db;
    private LocalData localData;
    /**
     * Product id matched against each purchase's SKU list; only purchases listing this id turn on
     * the pro flag.
     */
    private String sku = "pro_upgrade";
    /**
     * Only assigned in the first-run branch of checkSetting.
     */
    SharedPreferences.Editor editor;
    // Point Apache POI's StAX lookups at the Aalto implementations
    static {
        // These properties are set once, when the class is first loaded, so they are in place
        // before any instance code runs.
        System.setProperty(
                "org.apache.poi.javax.xml.stream.XMLInputFactory",
                "com.fasterxml.aalto.stax.InputFactoryImpl"
        );
        System.setProperty(
                "org.apache.poi.javax.xml.stream.XMLOutputFactory",
                "com.fasterxml.aalto.stax.OutputFactoryImpl"
        );
        System.setProperty(
                "org.apache.poi.javax.xml.stream.XMLEventFactory",
                "com.fasterxml.aalto.stax.EventFactoryImpl"
        );
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // localData must exist before setupBillingClient, because the asynchronous billing
        // callback writes the pro flag through it.
        db = new DatabaseHelper(this);
        localData = new LocalData(this);
        setupBillingClient();

        super.onCreate(savedInstanceState);
        // The night mode is chosen before setContentView, so the layout is inflated under the
        // stored dark-mode setting.
        if (localData.getDarkMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_main);
        ImageView imageView = findViewById(R.id.img_logo_main_activity);
        Glide.with(this).load(R.drawable.ic_new_logo).into(imageView);
        checkSetting();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    public void checkSetting(){
        if(db.getUsersCount()>0) {
            // The half-second delay runs on a separate thread, so the main thread keeps drawing
            // the logo while it waits.
            Thread mThread = new Thread() {

                @Override
                public void run() {

                    try {
                        super.run();
                        sleep(500);
                    } catch (Exception e) {
                        // open the profile screen even if the delay was interrupted
                    } finally {
                        // Placed in finally so the profile screen still opens if sleep throws.
                        Intent intent = new Intent(getApplicationContext(), ProfileDetail.class);
                        startActivity(intent);
                        finish();
                    }
                }
            };

            mThread.start();
        }
        else {
            // Language codes are tested in order with a substring match, and the first hit wins.
            // For example, "fr" becomes "French", and a code not in the list, such as "pl", falls
            // through to "English".
            String language = Locale.getDefault().getLanguage();
            String lang;
            lang = language.contains("vi") ? "Vietnamese" :
                    language.contains("zh") ? "Chinese" :
                            language.contains("ar") ? "Arabic" :
                                    language.contains("da") ? "Danish" :
                                            language.contains("de") ? "German" :
                                                    language.contains("es") ? "Spanish" :
                                                            language.contains("fi") ? "Finnish" :
                                                                    language.contains("fr") ? "French" :
                                                                            language.contains("hi") ? "Hindi" :
                                                                                    language.contains("it") ? "Italian" :
                                                                                            language.contains("ja") ? "Japanese" :
                                                                                                    language.contains("ko") ? "Korean" :
                                                                                                            language.contains("nl") ? "Dutch" :
                                                                                                                    language.contains("no") ? "Norwegian" :
                                                                                                                            language.contains("pt") ? "Portuguese" :
                                                                                                                                    language.contains("ru") ? "Russian" :
                                                                                                                                            language.contains("sv") ? "Swedish" :
                                                                                                                                                    language.contains("th") ? "Thai" :
                                                                                                                                                            "English";

            editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("Language",lang);
            // Reminders start switched on for a new install.
            editor.putBoolean("reminder_switch_key",true );
            // The alarm uses the hour and minute held in LocalData. The "Time" text written next
            // is a fixed string and is not read from those values.
            NotificationScheduler.setReminder(this, AlarmReceiver.class, localData.get_hour(), localData.get_min());
            editor.putString("Time","20:00" );
            // commit writes synchronously, so StartPage reads the saved language and reminder
            // settings when it opens.
            editor.commit();
            startActivity(new Intent(this,StartPage.class));
            finish();
        }
    }

    private void setupBillingClient() {
        // Registering this activity as the listener routes purchase updates to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Owned purchases are queried only after a successful setup. A disconnect is
                // ignored, so the pro flag is only refreshed on a later launch.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    checkIfPurchase();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    private void checkIfPurchase(){
        if (billingClient.isReady()) {
            // Response code 0 is the OK result; a null list is skipped.
            billingClient.queryPurchasesAsync("inapp", (billingResult, list) -> {
                if (billingResult.getResponseCode() == 0 && list != null) {
                    handleOwnedPurchases(list);
                }
            });
        }
    }

    /**
     * Pending or other non-purchased states are ignored. The flag is only ever set to true here
     * and never cleared, so one matching purchase is enough.
     */
    private void handleOwnedPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && purchase.getSkus().contains(sku)) {
                localData.setProUpgrade(true);
            }
        }
    }

    /**
     * History records carry no purchase state, so any record listing the SKU sets the flag. A null
     * list raises the caught NullPointerException, which shows a toast instead of changing the
     * flag.
     */
    private void handleItemAlreadyPurchase(List<PurchaseHistoryRecord> purchases) {

        try {
            for (PurchaseHistoryRecord purchase : purchases) {
                if (purchase.getSkus().contains(sku)) {
                    localData.setProUpgrade(true);
                }
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
            Toast.makeText(this, "No item purchased", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Purchase updates are not handled here. The pro flag changes only through the owned-purchase
     * query at startup.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

    }

}
