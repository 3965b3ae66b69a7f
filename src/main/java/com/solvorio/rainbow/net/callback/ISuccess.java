/*
 * Callback receiving the body of a successful response as a string.
 */
package com.solvorio.rainbow.net.callback;

public interface ISuccess {
    void onSuccess(String response);
}
