/*
 * Holds the token string that HostTokenReceiver passes to a successful callback; the token may be
 * null.
 */
package com.meltera.ssosublibrary.data;

/**
 * rp token数据对象
 *
 */
public class RPToken {
    private String token;

    public RPToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
