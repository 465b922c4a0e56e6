// Stand-in for the Google Mobile Ads SDK: it shows no ads and makes no network calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
