/*
 * Stateless static helpers: two turn a millisecond count into clock-style or worded text, one
 * swaps ASCII digits for Bengali ones, and two classify the current network connection.
 * getDuration reads the CONVERT_NUMBER flag from the Paper store on each call, so Paper must be
 * initialised before it runs.
 */
package com.bralavio.audiogeetabangla.Common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import io.paperdb.Paper;

public class UtilFunctions {
    /**
     * Splits the count into hours, minutes and seconds, zero-padding minutes and seconds but not
     * hours; e.g. 3725000 ms gives 1:02:05 and 125000 ms gives 02:05.
     */
    public static String getDuration(long milliseconds){
        long sec = (milliseconds / 1000) % 60;
        long min = (milliseconds / (60 * 1000)) % 60;
        long hour = milliseconds / (60 * 60 * 1000);

        String s = (sec < 10) ? "0" + sec : "" + sec;
        String m = (min < 10) ? "0" + min : "" +min;
        String h = "" + hour;

        String time = "";
        if (hour > 0) {
            time = h + ":" + m + ":" + s;
        } else {
            time = m + ":" + s;
        }
        boolean convertNumber = Paper.book().read(Common.CONVERT_NUMBER, true);
        // The flag defaults to true, so digits are converted unless false was stored; this chain
        // is the same mapping as convertNumbersToBangla.
        if (convertNumber)
            time = time.replace("1","১").replace("2","২").replace("3","৩").replace("4","৪")
                    .replace("5","৫").replace("6","৬").replace("7","৭").replace("8","৮")
                    .replace("9","৯").replace("0","০");
        return time;
    }

    /**
     * Same split as getDuration but with unit words and no digit conversion; e.g. 90000 ms gives
     * 01 Min 30 Sec. An hour or more switches to the longer hour, minutes and seconds wording.
     */
    public static String getSleepDuration(long milliseconds){
        long sec = (milliseconds / 1000) % 60;
        long min = (milliseconds / (60 * 1000)) % 60;
        long hour = milliseconds / (60 * 60 * 1000);

        String s = (sec < 10) ? "0" + sec : "" + sec;
        String m = (min < 10) ? "0" + min : "" +min;
        String h = "" + hour;

        String time = "";
        if (hour > 0) {
            time = h + " hour " + m + " minutes " + s + " seconds";
        } else {
            time = m + " Min " + s + " Sec";
        }

        return time;
    }

    /**
     * Replaces each ASCII digit with its Bengali counterpart and leaves other characters alone.
     * The replacement order doesn't matter because no Bengali digit is an ASCII digit. A null
     * argument throws NullPointerException.
     */
    public static String convertNumbersToBangla(String number){
        return number.replace("1","১").replace("2","২").replace("3","৩").replace("4","৪")
                .replace("5","৫").replace("6","৬").replace("7","৭").replace("8","৮")
                .replace("9","৯").replace("0","০");
    }

    /**
     * Groups the telephony network type into a generation label; any type not listed, including an
     * unknown one, yields Unknown.
     */
    public static String getNetwork(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "Unknown";
        }
    }

    /**
     * Returns Wifi or Mobile for the active connection, and null when there is no active network
     * or it is some other type, so callers must handle null.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo != null) {
            // Checking if the network type is WiFi
            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                return "Wifi";
            }
            // Checking if the network type is mobile data
            else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                return "Mobile";
            }
        }
        return null;
    }
}
