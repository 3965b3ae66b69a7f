/*
 * Callback run when a request fails without a response, such as on a network error.
 */
package com.solvorio.rainbow.net.callback;

//网络错误
public interface IFailure {
    void onFailure();
}
