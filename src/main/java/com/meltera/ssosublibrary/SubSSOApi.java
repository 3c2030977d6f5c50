/*
 * Sends a token request broadcast with an app id and uri to receivers holding the request
 * permission, using literal extra keys and storing no callback, so no reply is routed back here.
 */
package com.meltera.ssosublibrary;

import android.content.Context;
import android.content.Intent;

import com.meltera.ssosublibrary.constants.Constants;

/**
 * Sub SSO api
 */
public class SubSSOApi {


    public static void requestToken(Context context, String appId, String uri) {
        Intent intent = new Intent(Constants.ACTION_REQUEST_TOKEN);
        intent.putExtra("app_id", appId);
        intent.putExtra("uri", uri);
        context.sendBroadcast(intent, Constants.PERMISSION_REQUEST_TOKEN);
    }
}
