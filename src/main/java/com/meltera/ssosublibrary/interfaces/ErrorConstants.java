/*
 * Error codes the host puts in a token reply's error extra; HostTokenReceiver treats 0 as success
 * and passes any other value to requestError unchanged.
 */
package com.meltera.ssosublibrary.interfaces;

public interface ErrorConstants {
    int ERROR_HOST_NOT_LOGIN = 101;//宿主没有登录
    int ERROR_HOST_LOGIN_TIMEOUT = 102;//宿主会话超时
    int ERROR_REQUEST_TOKEN_ILLEGAL = 103;//RP请求token参数不合法

    int ERROR_GET_TOKEN_SERVER_ERROR = 104;//服务器错误
    int ERROR_HOST_USER_NOT_EXIST = 105;
    int ERROR_HOST_PASSWORD_ERROR = 106;
    int ERROR_HOST_PIN_CODE_ERROR = 107;
    int ERROR_HOST_PIN_CODE_BOUND = 108;
    int ERROR_HOST_DEVICE_ID_ERROR = 109;
    int ERROR_HOST_NOT_BOUND = 110;

    int ERROR_GET_RP_TOKEN_FAILED = 111;
}
