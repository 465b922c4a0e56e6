/*
 * Shows the live Wi-Fi signal of the current connection and loads a banner ad. A background thread
 * wakes every 333 ms and posts a Runnable to the UI thread. That Runnable reads the RSSI, maps it
 * to a percentage with a lookup ladder, shows the dBm value and a quality label, and animates both
 * the on-screen number and a circular progress bar toward the new value. The number shown in
 * signalStrengthText is also state: each tick parses it back as the start of the next count
 * animation. onDestroy interrupts the thread to end the loop.
 */
package com.belrarix.purewifisignal;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    TextView signalStrengthText;
    TextView signalStrengthDBmText;
    TextView signalStrengthDBmMeaningText;

     private String appAdId = "ca-app-pub-0000000000000000~0000000000";
     String bannerAdUnitId = "ca-app-pub-0000000000000000/0000000000";


    private AdView bannerAdView;
    private Thread pollingThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ads SDK is initialized here, before the banner below is asked to load.
        MobileAds.initialize(this, appAdId);

        bannerAdView =findViewById(R.id.adViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);

        signalStrengthText = findViewById(R.id.signalStrengthText);
        signalStrengthDBmText= findViewById(R.id.signalStrengthDBmText);
        signalStrengthDBmMeaningText = findViewById(R.id.signalStrengthDBmMeaningText);

        Drawable drawable = getResources().getDrawable(R.drawable.progress_circle);

        // The progress bar is scaled so each percentage point is 60 units (see
        // setProgressAnimate), which gives the animator fine steps to move through.
        final ProgressBar circularProgressBar = findViewById(R.id.circularProgressbar);
        circularProgressBar.setProgress(0);
        circularProgressBar.setSecondaryProgress(60);
        circularProgressBar.setMax(100);
        circularProgressBar.setProgressDrawable(drawable);

        // This replaces the max of 100 set above with 100 * 100 = 10000. A full 100% signal
        // reaches 6000, so the bar fills at most 60 percent of its range.
        setProgressMax(circularProgressBar,100);

        // Polls the Wi-Fi RSSI about three times a second and refreshes the UI until onDestroy
        pollingThread = new Thread()
        {
            public void run()
            {
                // An interrupt that arrives during sleep clears the interrupted flag and throws
                // instead. The catch block sets the flag again so this condition sees it and the
                // loop ends.
                while (!this.isInterrupted())
                {
                    try
                    {
                        // Sleeping 333 ms gives about three readings a second. The UI work is
                        // posted with runOnUiThread, because views must only be touched on the
                        // main thread.
                        Thread.sleep(333);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The currently displayed number is the start of the count
                                // animation, so the number moves on from whatever is on screen.
                                // parseInt throws if the text is not a plain integer; the count
                                // animator only ever writes integers into it.
                                int currentSignalStrengthPercentage = Integer.parseInt(signalStrengthText.getText().toString());
                                int currentRSSIValue = getWifiRssi(getApplicationContext());
                                int newSignalStrengthPercentage = getWifiSignalStrengthPercentage(currentRSSIValue);
                                String newSignalStrengthDBmValue = currentRSSIValue + " dBm";
                                signalStrengthDBmText.setText(newSignalStrengthDBmValue);
                                startCountAnimation(currentSignalStrengthPercentage,newSignalStrengthPercentage);
                                setProgressAnimate(circularProgressBar,newSignalStrengthPercentage);
                                updateQualityText(currentRSSIValue);
                            }
                        });
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                        this.interrupt();
                    }
                }
            }
        };
        pollingThread.start();
    }

    @Override
    protected void onDestroy() {
        pollingThread.interrupt();
        super.onDestroy();
    }

    private void setProgressMax(ProgressBar pb, int max) {
        pb.setMax(max * 100);
    }

    private void setProgressAnimate(ProgressBar pb,int progressTo)
    {
        // Animates the bar from its current progress to 60 units per percentage point over 200 ms,
        // slowing toward the end. For example, 75% ends at 4500 of 10000.
        ObjectAnimator animation = ObjectAnimator.ofInt(pb, "progress", pb.getProgress(), 60*progressTo);
        animation.setDuration(200);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /**
     * The animation runs for 250 ms, so it usually ends before the next 333 ms tick starts another
     * one. Each frame writes the current integer into signalStrengthText, which keeps that text
     * parseable for the next tick.
     */
    private void startCountAnimation(int countFrom,int countTo) {
        ValueAnimator animator = ValueAnimator.ofInt(countFrom,countTo);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                signalStrengthText.setText(animation.getAnimatedValue().toString());
            }
        });
        animator.start();
    }

    /**
     * Maps the dBm value to a label: -63 and above is High, -64 to -75 is Medium, -76 to -83 is
     * Low, and anything lower is Unusable. For example, -70 gives Medium. The last two branches
     * set the same text.
     */
    private void updateQualityText(int currentRSSIValue){
        if(currentRSSIValue>= -63){
            signalStrengthDBmMeaningText.setText("High Quality");
        }
        else if(currentRSSIValue>= -75){
            signalStrengthDBmMeaningText.setText("Medium Quality");
        }
        else if(currentRSSIValue>= -83){
            signalStrengthDBmMeaningText.setText("Low  Quality");
        }
        else if(currentRSSIValue>= -90){
            signalStrengthDBmMeaningText.setText("Unusable  Quality");
        }
        else{
            signalStrengthDBmMeaningText.setText("Unusable  Quality");
        }
    }

    /**
     * Returns the RSSI in dBm reported by WifiManager for the current connection.
     */
    private int getWifiRssi(Context context)
    {
        WifiManager wifiManager =
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getRssi();
    }

    /**
     * Checks thresholds from strongest to weakest and takes the first one the rssi meets or
     * exceeds. The steps are not even, and some percentages never occur, such as 77 and 72.
     * Examples: -52 gives 76, -60 gives 66, -95 gives 1.
     */
    private int getWifiSignalStrengthPercentage(int rssi) {

        // This default of 1 is kept for readings from -101 down to -126, because neither of the
        // last two branches matches them. Only readings below -126 give 0.
        int percentage = 1;

        if (rssi >= -20)
            percentage = 100;
        else if (rssi >= -23)
            percentage = 99;
        else if (rssi >= -26)
            percentage = 98;
        else if (rssi >= -28)
            percentage = 97;
        else if (rssi >= -30)
            percentage = 96;
        else if (rssi >= -32)
            percentage = 95;
        else if (rssi >= -33)
            percentage = 94;
        else if (rssi >= -35)
            percentage = 93;
        else if (rssi >= -36)
            percentage = 92;
        else if (rssi >= -37)
            percentage = 91;
        else if (rssi >= -39)
            percentage = 90;
        else if (rssi >= -40)
            percentage = 89;
        else if (rssi >= -41)
            percentage = 88;
        else if (rssi >= -42)
            percentage = 87;
        else if (rssi >= -43)
            percentage = 86;
        else if (rssi >= -44)
            percentage = 85;
        else if (rssi >= -45)
            percentage = 84;
        else if (rssi >= -46)
            percentage = 83;
        else if (rssi >= -47)
            percentage = 82;
        else if (rssi >= -48)
            percentage = 81;
        else if (rssi >= -49)
            percentage = 80;
        else if (rssi >= -50)
            percentage = 79;
        else if (rssi >= -51)
            percentage = 78;
        else if (rssi >= -52)
            percentage = 76;
        else if (rssi >= -53)
            percentage = 75;
        else if (rssi >= -54)
            percentage = 74;
        else if (rssi >= -55)
            percentage = 73;
        else if (rssi >= -56)
            percentage = 71;
        else if (rssi >= -57)
            percentage = 70;
        else if (rssi >= -58)
            percentage = 69;
        else if (rssi >= -59)
            percentage = 67;
        else if (rssi >= -60)
            percentage = 66;
        else if (rssi >= -61)
            percentage = 64;
        else if (rssi >= -62)
            percentage = 63;
        else if (rssi >= -63)
            percentage = 61;
        else if (rssi >= -64)
            percentage = 60;
        else if (rssi >= -65)
            percentage = 58;
        else if (rssi >= -66)
            percentage = 56;
        else if (rssi >= -67)
            percentage = 55;
        else if (rssi >= -68)
            percentage = 53;
        else if (rssi >= -69)
            percentage = 51;
        else if (rssi >= -70)
            percentage = 50;
        else if (rssi >= -71)
            percentage = 48;
        else if (rssi >= -72)
            percentage = 46;
        else if (rssi >= -73)
            percentage = 44;
        else if (rssi >= -74)
            percentage = 42;
        else if (rssi >= -75)
            percentage = 40;
        else if (rssi >= -76)
            percentage = 38;
        else if (rssi >= -77)
            percentage = 36;
        else if (rssi >= -78)
            percentage = 34;
        else if (rssi >= -79)
            percentage = 32;
        else if (rssi >= -80)
            percentage = 30;
        else if (rssi >= -81)
            percentage = 28;
        else if (rssi >= -82)
            percentage = 26;
        else if (rssi >= -83)
            percentage = 24;
        else if (rssi >= -84)
            percentage = 22;
        else if (rssi >= -85)
            percentage = 20;
        else if (rssi >= -86)
            percentage = 17;
        else if (rssi >= -87)
            percentage = 15;
        else if (rssi >= -88)
            percentage = 13;
        else if (rssi >= -89)
            percentage = 10;
        else if (rssi >= -90)
            percentage = 8;
        else if (rssi >= -91)
            percentage = 6;
        else if (rssi >= -92)
            percentage = 3;
        else if (rssi >= -100)
            percentage = 1;
        else if (rssi < -126)
            percentage = 0;

        // The result is always between 0 and 100: -20 dBm or stronger gives 100.
        return percentage;
    }
}
