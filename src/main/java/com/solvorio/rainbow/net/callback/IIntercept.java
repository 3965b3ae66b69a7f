/*
 * Single-method callback that takes a string key and answers with a boolean.
 */
package com.solvorio.rainbow.net.callback;

//拦截器
public interface IIntercept {
    boolean onIItercept(String key);
}
