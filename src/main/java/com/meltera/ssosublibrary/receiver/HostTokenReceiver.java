/*
 * Receives the host's token reply and sends it either to the callback stored by RpSSOApi or, when
 * none is stored, on as a broadcast inside this app. Any other action is logged and ignored.
 */
package com.meltera.ssosublibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltera.ssosublibrary.constants.Constants;
import com.meltera.ssosublibrary.data.RPToken;
import com.meltera.ssosublibrary.interfaces.TokenResultCallback;
import com.meltera.ssosublibrary.log.StatLog;

public class HostTokenReceiver extends BroadcastReceiver {
    private static final String TAG = HostTokenReceiver.class.getSimpleName();
    public static TokenResultCallback callback;


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        StatLog.printLog(TAG, "token receiver received action: " + action);

        if (Constants.ACTION_RECEIVE_TOKEN.equals(action)) {
            handleToken(context, intent);
        }
    }

    private void handleToken(Context context, Intent intent) {
        // A missing error extra defaults to 0, so a reply without one counts as success even if
        // its token is null.
        int error = intent.getIntExtra(Constants.ERROR_KEY, 0);
        if (callback != null) {//如果callback不为空，则用回调接口返回给rp
            StatLog.printLog(TAG, "has token callback,error: " + error);
            synchronized (callback) {
                if (error == 0) {
                    //get token ok
                    String token = intent.getStringExtra(Constants.TOKEN_KEY);
                    StatLog.printLog(TAG, "get token");

                    callback.requestSuccess(new RPToken(token));
                } else {
                    callback.requestError(error);
                }
                // Cleared after one reply, so a second reply for the same request takes the
                // no-callback branch.
                callback = null;//回调只使用一次
            }
        } else {//如果当前没有回调
            // With no waiting callback, errors are dropped, and a success is re-sent as
            // ACTION_RP_TOKEN_RECEIVED, which setPackage limits to this app's own package.
            if (error == 0) {//且是成功态，则广播给本应用
                Intent localIntent = new Intent(Constants.ACTION_RP_TOKEN_RECEIVED);
                String token = intent.getStringExtra(Constants.TOKEN_KEY);
                localIntent.putExtra(Constants.TOKEN_KEY, token);
                localIntent.setPackage(context.getPackageName());
                context.sendBroadcast(localIntent);
            }
        }
    }
}
