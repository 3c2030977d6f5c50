/*
 * install must run before any request: it makes both components resolvable and registers one live
 * instance. Its signedOut flag, set by the sign-out action, decides every later answer, whether
 * from onReceive or from confirm called directly.
 */
package ssohost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meltera.ssosublibrary.constants.Constants;
import com.meltera.ssosublibrary.interfaces.ErrorConstants;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * Stand-in for the SSO host app, a sign-in service that is not rebuilt: under Robolectric it makes the package
 * manager know a host whose receiver and confirm screen take ACTION_REQUEST_TOKEN, holds PERMISSION_REQUEST_TOKEN
 * and answers each request with ACTION_RECEIVE_TOKEN: 101 after ACTION_RP_SLO, 103 when it names no app, else a
 * token of its extras.
 */
public class SsoHostStandIn extends BroadcastReceiver {
    private boolean signedOut;

    public static SsoHostStandIn install(Context context) {
        IntentFilter filter = new IntentFilter(Constants.ACTION_REQUEST_TOKEN);
        filter.addAction(Constants.ACTION_RP_SLO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        ComponentName receiver = new ComponentName("ssohost", "ssohost.RequestReceiver");
        packageManager.addReceiverIfNotPresent(receiver);
        packageManager.addIntentFilterForReceiver(receiver, filter);
        ComponentName screen = new ComponentName("ssohost", "ssohost.ConfirmActivity");
        packageManager.addActivityIfNotPresent(screen);
        packageManager.addIntentFilterForActivity(screen, filter);

        shadowOf((Application) context).grantPermissions(Constants.PERMISSION_REQUEST_TOKEN);
        SsoHostStandIn host = new SsoHostStandIn();
        context.registerReceiver(host, filter, Context.RECEIVER_EXPORTED);
        return host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Constants.ACTION_RP_SLO.equals(intent.getAction())) {
            signedOut = true;
        } else {
            confirm(context, intent);
        }
    }

    /** Answers a request; for the confirm screen, the started intent once the user says yes. */
    public void confirm(Context context, Intent request) {
        Intent answer = new Intent(Constants.ACTION_RECEIVE_TOKEN);
        if (signedOut) {
            answer.putExtra(Constants.ERROR_KEY, ErrorConstants.ERROR_HOST_NOT_LOGIN);
        } else if (request.getStringExtra(Constants.APP_NAME_KEY) == null && request.getStringExtra("app_id") == null) {
            answer.putExtra(Constants.ERROR_KEY, ErrorConstants.ERROR_REQUEST_TOKEN_ILLEGAL);
        } else {
            answer.putExtra(Constants.TOKEN_KEY, "token" + request.getExtras());
        }
        context.sendBroadcast(answer);
    }
}
