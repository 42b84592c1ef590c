/*
 * Lets screens check network availability through PidHelper.isNetworkAvailable.
 */
package com.welbedor;

import android.content.Context;

import app.auth.PidHelper;

public class DetectConnection {

    public static boolean checkInternetConnection(Context context) {
        return PidHelper.isNetworkAvailable(context);
    }
}
