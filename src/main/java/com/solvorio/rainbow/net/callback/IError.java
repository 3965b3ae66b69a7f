/*
 * Callback for an HTTP error response, receiving the status code and message.
 */
package com.solvorio.rainbow.net.callback;

//onRequestError 接口回调
public interface IError {
    void onError(int code,String msg);
}
