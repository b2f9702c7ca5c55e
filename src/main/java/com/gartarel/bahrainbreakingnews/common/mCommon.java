/*
 * Holds one public static int that any code can read or set through the class.
 */
package com.gartarel.bahrainbreakingnews.common;

public class mCommon {
    public static int action;
}
