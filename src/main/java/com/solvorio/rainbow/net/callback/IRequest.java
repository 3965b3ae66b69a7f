/*
 * Callback pair marking a request's start and end; RequestCallBack calls onRequestEnd on every
 * finish.
 */
package com.solvorio.rainbow.net.callback;

//网络请求
public interface IRequest {
    void onRequestStart();
    void onRequestEnd();
}
