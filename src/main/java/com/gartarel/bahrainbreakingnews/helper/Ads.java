/*
 * Holds ad network identifiers as public static fields that any code can read or reassign at run
 * time.
 */
package com.gartarel.bahrainbreakingnews.helper;

public class Ads {

    // Ad network ids
    public static String StartApp_ID="YOUR_STARTAPP_APP_ID";
    public static String FB_Banner="YOUR_FB_BANNER_PLACEMENT_ID";
    public static String FB_Interstitial="YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String FB_Native="YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String FB_Hash_Key="YOUR_FB_TEST_DEVICE_HASH";
}
