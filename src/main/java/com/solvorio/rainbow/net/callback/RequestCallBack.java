/*
 * Retrofit callback that routes a string response to the success, error or failure listener, any
 * of which may be null. Both paths end in onRequestFinish. That step clears RestCreator's shared
 * params map, reports the end to IRequest and posts the loader stop to the global Handler.
 */
package com.solvorio.rainbow.net.callback;

import android.os.Handler;

import com.solvorio.rainbow.app.RainBow;
import com.solvorio.rainbow.net.RestCreator;
import com.solvorio.rainbow.ui.loader.LoadingViewStyle;
import com.solvorio.rainbow.ui.loader.RainbowLaoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RequestCallBack implements Callback<String> {
    /**
     * Read during class initialization, so the first RequestCallBack must be created after
     * configure() or the ready check throws.
     */
    private static final Handler HANDLER = RainBow.getHandler();

    private final IRequest REQUEST;
    private final ISuccess SUCCESS;
    private final IFailure FAILURE;
    private final IError ERROR;
    private final LoadingViewStyle LOADINGVIEW_STYLE;

    public RequestCallBack(IRequest request, ISuccess success, IFailure failure, IError error,LoadingViewStyle loadingviewStyle) {
        this.REQUEST = request;
        this.SUCCESS = success;
        this.FAILURE = failure;
        this.ERROR = error;
        this.LOADINGVIEW_STYLE = loadingviewStyle;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response!=null){
            // Successful means a 2xx status; any other code goes to IError with the status line
            // message.
            if (response.isSuccessful()) {
                if (call.isExecuted()) {
                    if (SUCCESS!=null){
                        SUCCESS.onSuccess(response.body());
                    }
                }
            } else {
                if (ERROR != null) {
                    ERROR.onError(response.code(), response.message());
                }
            }
        }else {
            if (ERROR != null) {
                ERROR.onError(response.code(), response.message());
            }
        }

        onRequestFinish();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (FAILURE != null) {
            FAILURE.onFailure();
        }
        onRequestFinish();
    }

    /**
     * clear params
     * reset the LoadingView
     */
    private void onRequestFinish() {
        // Empties RestCreator's shared params map once this request is done, whatever the outcome.
        RestCreator.getParams().clear();
        if (this.REQUEST != null) {
            this.REQUEST.onRequestEnd();
        }
        // Posted to the Handler so stopLoading runs on that Handler's thread; it is skipped when
        // no loader style was given.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (LOADINGVIEW_STYLE!=null){
                    RainbowLaoder.stopLoading();
                }
            }
        });

    }


}
