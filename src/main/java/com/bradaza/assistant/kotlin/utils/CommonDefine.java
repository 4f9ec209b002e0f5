/*
 * Holds one app-wide constant: the app version, as a double.
 */
package com.bradaza.assistant.kotlin.utils;

public class CommonDefine {

    public static final double DF_APP_VERSION_1_0 = 1.0;

}
