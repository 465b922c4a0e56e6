/*
 * Robolectric tests drive MainActivity with fake Wi-Fi readings and read back what it shows.
 * setRssi places a WifiInfo with the given RSSI into the shadow WifiManager. poll then waits for
 * the activity to take a reading and drains the main looper. The tests check the readout right
 * after start and that a destroyed activity stops updating. They also check a table of RSSI values
 * against the percentage and quality label shown.
 */
package com.belrarix.purewifisignal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void setRssi(int rssi) {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(rssi);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    /** Gives the reading, waits for a poll and lets its animations finish. */
    private static void poll(int rssi) throws InterruptedException {
        setRssi(rssi);
        // The sleep runs in real time, not looper time, so the activity's polling can pick up the
        // new reading. idle then runs the UI updates it posted, and idleFor moves the clock 300 ms
        // ahead so animations can finish.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheLiveReadout() throws InterruptedException {
        // Set before the activity is built so its first reading is already -60.
        setRssi(-60);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        poll(-60);

        assertEquals("-60 dBm", text(activity, R.id.signalStrengthDBmText));
        assertEquals("High Quality", text(activity, R.id.signalStrengthDBmMeaningText));
        assertEquals("66", text(activity, R.id.signalStrengthText));
        ProgressBar ring = activity.findViewById(R.id.circularProgressbar);
        assertEquals(10000, ring.getMax());
        // At -60 dBm the screen shows 66, and the ring is expected at 60 × 66 = 3960 out of 10000.
        assertEquals(60 * 66, ring.getProgress());
    }

    @Test
    public void pollingStopsWhenTheActivityIsDestroyed() throws InterruptedException {
        setRssi(-60);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        poll(-60);
        // The 50 ms sleep and idle after destroy run any update already posted. The later poll at
        // -80 must leave the text at "-60 dBm", which shows that nothing updates it after destroy.
        controller.pause().stop().destroy();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();

        poll(-80);
        assertEquals("-60 dBm", text(controller.get(), R.id.signalStrengthDBmText));
    }

    @Test
    public void readingsFollowTheStepTableAndQualityThresholds() throws InterruptedException {
        setRssi(-70);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each pair is an RSSI and the percentage shown for it; for example, -95 and -110 still
        // show 1, while -127 shows 0.
        int[][] readings = {
                // rssi, percentage shown
                {-70, 50}, {-80, 30}, {-85, 20}, {-95, 1}, {-20, 100}, {-110, 1}, {-127, 0}};
        // Labels are compared exactly, including their double spaces.
        String[] labels = {"Medium Quality", "Low  Quality", "Unusable  Quality", "Unusable  Quality",
                "High Quality", "Unusable  Quality", "Unusable  Quality"};
        for (int i = 0; i < readings.length; i++) {
            poll(readings[i][0]);
            String at = readings[i][0] + " dBm";
            // The first argument names the RSSI under test in any failure message.
            assertEquals(at, at, text(activity, R.id.signalStrengthDBmText));
            assertEquals(at, labels[i], text(activity, R.id.signalStrengthDBmMeaningText));
            assertEquals(at, String.valueOf(readings[i][1]), text(activity, R.id.signalStrengthText));
        }
    }
}
