/*
 * Receives a request's outcome: the token on success, otherwise an error code.
 */
package com.meltera.ssosublibrary.interfaces;

import com.meltera.ssosublibrary.data.RPToken;

/**
 * rp请求token的结果回调，由rp应用实现
 */
public interface TokenResultCallback {
    void requestSuccess(RPToken token);

    void requestError(int error);
}
