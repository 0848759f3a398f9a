package com.lorvalio.abroad.tools;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising id from Google Play services. Blocks, so call it off the main thread.
 */
public class GoogleAdId {

    public static String getGoogleAdId(Context context) {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
