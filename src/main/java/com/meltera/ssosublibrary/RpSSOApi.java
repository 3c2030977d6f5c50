/*
 * Sends token requests from this app to a host app that answers by broadcast, and sends a global
 * logout broadcast. Both request methods put the caller's callback in the static
 * HostTokenReceiver.callback before sending, so the receiver can hand it the one reply. If nothing
 * can handle the intent, the callback is cleared and false is returned. Only one request can wait
 * at a time, since a later call overwrites the stored callback.
 */
package com.meltera.ssosublibrary;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.meltera.ssosublibrary.constants.Constants;
import com.meltera.ssosublibrary.interfaces.TokenResultCallback;
import com.meltera.ssosublibrary.log.StatLog;
import com.meltera.ssosublibrary.receiver.HostTokenReceiver;
import com.meltera.ssosublibrary.utils.Util;

import java.util.List;

/**
 * RP SSO api
 */
public class RpSSOApi {
    private static final String TAG = RpSSOApi.class.getSimpleName();

    /**
     * 请求token
     *
     * @param appName 请求token的应用的名字
     */
    public static boolean requestToken(Activity activity, String username, String appName, TokenResultCallback resultCallback) {
        // The callback is stored before the broadcast goes out so that a fast reply finds it; the
        // failure path below clears it again.
        HostTokenReceiver.callback = resultCallback;
        String facetId = Util.getFacetID(activity);

        StatLog.printLog(TAG, "request token username: " + username + " appName: " + appName + " facetId: " + facetId);
        Intent intent=new Intent(Constants.ACTION_REQUEST_TOKEN);
        intent.putExtra(Constants.APP_NAME_KEY,appName);
        intent.putExtra(Constants.RP_USERNAME_KEY,username);
        intent.putExtra(Constants.FACET_ID_KEY,facetId);

        PackageManager packageManager = activity.getPackageManager();
        // Checks that at least one receiver is registered for the action; without one the
        // broadcast would reach nobody and the stored callback would never be called.
        List<ResolveInfo> apps = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS);
        if (apps != null && apps.size() > 0) {
            // Only receivers holding PERMISSION_REQUEST_TOKEN get the request, which carries the
            // app name, username and facet id.
            activity.sendBroadcast(intent, Constants.PERMISSION_REQUEST_TOKEN);
            return true;
        }

        HostTokenReceiver.callback = null;
        return false;
    }

    /**
     * 请求token（通过Activity确认）
     *
     * @param appName 请求token的应用的名字
     */
    public static boolean requestTokenWithConfirm(Activity activity, String username, String appName, TokenResultCallback resultCallback) {
        HostTokenReceiver.callback = resultCallback;
        String facetId = Util.getFacetID(activity);

        Intent intent=new Intent(Constants.ACTION_REQUEST_TOKEN);
        intent.putExtra(Constants.APP_NAME_KEY,appName);
        intent.putExtra(Constants.RP_USERNAME_KEY,username);
        intent.putExtra(Constants.FACET_ID_KEY,facetId);
        PackageManager manager = activity.getPackageManager();
        // Same extras as requestToken, but the intent is resolved to an activity, so the host can
        // show a confirmation screen; null means no matching activity is installed.
        ComponentName cn = intent.resolveActivity(manager);

        if (cn == null) {
            HostTokenReceiver.callback = null;
            return false;
        }

        activity.startActivity(intent);
        return true;
    }

    /**
     * 注销全局会话
     */
    public static void logoutOverall(Context context) {
        StatLog.printLog(TAG, "slo");
        Intent intent = new Intent(Constants.ACTION_RP_SLO);
        // Sent with no permission or package, so any receiver registered for ACTION_RP_SLO gets
        // it.
        context.sendBroadcast(intent);
    }

    /**
     * 获取FacetId
     */
    public static String getFacetId(Context context) {
        return Util.getFacetID(context);
    }
}
