/*
 * Checks UtilFunctions' formatting and network helpers against shadowed Android services.
 * getDuration formats milliseconds in Bangla or Latin digits, following CONVERT_NUMBER. getNetwork
 * maps the telephony network type to a generation label, and getNetworkType names the active
 * connection.
 */
package com.bralavio.audiogeetabangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bralavio.audiogeetabangla.Common.Common;
import com.bralavio.audiogeetabangla.Common.UtilFunctions;

import io.paperdb.Paper;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class UtilFunctionsTest extends AppTestBase {

    @Test
    public void durationInBanglaOrLatinDigitsWithHours() {
        // 65 seconds gives 01:05; 2 h 3 min 9 s gives ২:০৩:০৯, where the hour has no leading zero
        // but minutes and seconds keep two digits.
        assertEquals("০১:০৫", UtilFunctions.getDuration(65_000));
        assertEquals("২:০৩:০৯", UtilFunctions.getDuration(2 * 3_600_000 + 189_000));
        Paper.book().write(Common.CONVERT_NUMBER, false);
        // 65,999 ms still shows 01:05, so leftover milliseconds are dropped, not rounded up.
        assertEquals("01:05", UtilFunctions.getDuration(65_999));
    }

    @Test
    public void networkGenerationFromTheTelephonyType() {
        Context context = app;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // One sample type per label; NR is expected to give Unknown.
        int[] types = {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSPAP,
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_NR};
        String[] generations = {"2G", "3G", "4G", "Unknown"};
        for (int i = 0; i < types.length; i++) {
            shadowOf(telephony).setNetworkType(types[i]);
            assertEquals(generations[i], UtilFunctions.getNetwork(context));
        }
    }

    @Test
    public void networkTypeIsWifiMobileOrNone() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("Wifi", UtilFunctions.getNetworkType(app));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("Mobile", UtilFunctions.getNetworkType(app));
        // With no active network, the result must be null rather than a label.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(UtilFunctions.getNetworkType(app));
    }
}
