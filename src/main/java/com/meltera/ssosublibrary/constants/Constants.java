/*
 * Intent actions, extra keys and permission names that tie the requesting app, the host and
 * HostTokenReceiver together.
 */
package com.meltera.ssosublibrary.constants;

public interface Constants {

    /**
     * Both sides look extras up by these exact names, so the keys must match what the host reads
     * and writes.
     */
    String RP_USERNAME_KEY = "username";
    String APP_NAME_KEY = "app_name";
    String FACET_ID_KEY = "facet_id";
    String TOKEN_KEY = "token";
    String ERROR_KEY = "error";

    String PERMISSION_REQUEST_TOKEN="com.meltera.REQUEST_TOKEN_PERMISSION";
    String PERMISSION_RECEIVE_TOKEN="com.meltera.RECEIVE_TOKEN_PERMISSION";
    String PERMISSION_SLO="com.meltera.SLO_PERMISSION";
    String ACTION_REQUEST_TOKEN = "com.meltera.ACTION_REQUEST_TOKEN";
    String ACTION_RECEIVE_TOKEN = "com.meltera.ACTION_RECEIVE_TOKEN";

    /**
     * The rp actions stay inside the requesting app: a local notice that a token arrived, and the
     * logout broadcast.
     */
    String ACTION_RP_TOKEN_RECEIVED="com.meltera.rp.ACTION_TOKEN_RECEIVED";
    String ACTION_RP_SLO = "com.meltera.rp.ACTION_SLO";
}
