/*
 * Drives the RP request calls against a host registered in the same Robolectric app, checking what
 * each call returns, which broadcasts it sends and what reaches the callback. Answers travel as
 * broadcasts, so each check first idles the main looper. The broadcast list and the results list
 * both grow over a whole test, so later assertions count everything sent so far.
 */
package com.meltera.ssosublibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.meltera.ssosublibrary.constants.Constants;
import com.meltera.ssosublibrary.data.RPToken;
import com.meltera.ssosublibrary.interfaces.TokenResultCallback;
import com.meltera.ssosublibrary.receiver.HostTokenReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ssohost.SsoHostStandIn;

@RunWith(RobolectricTestRunner.class)
public class SSOApiTest {
    /**
     * Holds token strings and error codes in arrival order, so a single list can be compared
     * against a mix such as 103 then 101.
     */
    private final List<Object> results = new ArrayList<>();
    private final TokenResultCallback callback = new TokenResultCallback() {
        @Override
        public void requestSuccess(RPToken token) {
            results.add(token.getToken());
        }

        @Override
        public void requestError(int error) {
            results.add(error);
        }
    };
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        // The callback field is static, so it is cleared to start each test with none registered.
        HostTokenReceiver.callback = null;
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private List<Intent> sent(String action) {
        // Idling first delivers queued broadcasts, so the host has answered and callbacks have run
        // before the intents are listed.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    private String onlyToken() {
        sent(Constants.ACTION_RECEIVE_TOKEN);
        // Exactly one outcome is allowed across the whole test, so a second call shows that a
        // later request added nothing.
        assertEquals(1, results.size());
        return (String) results.get(0);
    }

    @Test
    public void requestTokenDeliversTheHostsToken() {
        // No host is installed yet, so nothing resolves the request and the call reports false.
        assertFalse(RpSSOApi.requestToken(activity, "alice", "mail", callback));
        SsoHostStandIn.install(app);
        assertTrue(RpSSOApi.requestToken(activity, "alice", "mail", callback));
        assertTrue(onlyToken().contains("app_name=mail"));
        // With the permission denied, no second outcome may reach the callback, whatever
        // requestToken returns.
        shadowOf(app).denyPermissions(Constants.PERMISSION_REQUEST_TOKEN);
        RpSSOApi.requestToken(activity, "alice", "mail", callback);
        onlyToken();
    }

    @Test
    public void requestTokenWithConfirmAnswersOnceTheUserSaysYes() {
        assertFalse(RpSSOApi.requestTokenWithConfirm(activity, "alice", "mail", callback));
        SsoHostStandIn host = SsoHostStandIn.install(app);
        assertTrue(RpSSOApi.requestTokenWithConfirm(activity, "alice", "mail", callback));
        // The confirm variant starts the host's screen instead of broadcasting, and handing that
        // intent to confirm plays the user's yes.
        Intent started = shadowOf(activity).getNextStartedActivity();
        host.confirm(app, started);
        assertTrue(onlyToken().contains("username=alice"));
    }

    @Test
    public void errorsReachTheCallback() {
        SsoHostStandIn.install(app);
        RpSSOApi.requestToken(activity, "alice", null, callback);
        sent(Constants.ACTION_RECEIVE_TOKEN);
        // The host marks itself signed out only on ACTION_RP_SLO, so the later 101 shows that
        // logoutOverall sends that action.
        RpSSOApi.logoutOverall(app);
        RpSSOApi.requestToken(activity, "alice", "mail", callback);
        sent(Constants.ACTION_RECEIVE_TOKEN);
        assertEquals(List.of(103, 101), results);
    }

    @Test
    public void facetIdIsTheCertificateHashAndRequestsCarryIt() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // Three certificate bytes give a fixed SHA-1, whose 20 bytes encode unpadded to the
        // 27-character hash below.
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(app.getPackageManager()).installPackage(info);
        String facetId = "android:apk-key-hash:cDeAcZjCKn0rCAc3HXY3eahP388";
        assertEquals(facetId, RpSSOApi.getFacetId(app));
        SsoHostStandIn.install(app);
        RpSSOApi.requestToken(activity, "alice", "mail", callback);
        assertEquals(facetId, sent(Constants.ACTION_REQUEST_TOKEN).get(0).getStringExtra(Constants.FACET_ID_KEY));
    }

    @Test
    public void withoutCallbackOnlyAGoodAnswerIsBroadcastToTheOwnPackage() {
        SsoHostStandIn.install(app);
        RpSSOApi.requestToken(activity, "alice", "mail", callback);
        onlyToken();
        // There is no callback here, so a good answer must come back as ACTION_RP_TOKEN_RECEIVED
        // limited to this package, and the earlier callback must not fire again.
        SubSSOApi.requestToken(app, "notes", "content://notes");
        Intent received = sent(Constants.ACTION_RP_TOKEN_RECEIVED).get(0);
        assertEquals(app.getPackageName(), received.getPackage());
        assertTrue(received.getStringExtra(Constants.TOKEN_KEY).contains("app_id=notes"));
        assertEquals(1, results.size());

        // Once signed out, the host answers 101, which is not rebroadcast, so the cumulative count
        // stays at one.
        RpSSOApi.logoutOverall(app);
        SubSSOApi.requestToken(app, "notes", "content://notes");
        assertEquals(1, sent(Constants.ACTION_RP_TOKEN_RECEIVED).size());
    }
}
