/*
 * Supplies one process-wide RestService and a shared parameter map. Each comes from a nested
 * holder class whose static field the JVM initialises, exactly once, on first access.
 * getRestService loads RestServiceHolder, which needs RetrofitHolder, which needs OKHttpHolder.
 * The API_HOST and INTERCEPTOR configuration must therefore be set before that first call.
 * getParams touches only ParamsHolder, so asking for the map never builds the HTTP client.
 */
package com.solvorio.rainbow.net;

import android.os.Handler;
import android.os.Looper;

import com.solvorio.rainbow.app.ConfigType;
import com.solvorio.rainbow.app.RainBow;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressManager;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the OkHttp client and the Retrofit service once, from the API host and interceptors in
 * the RainBow configuration. Replies are delivered on the main looper, as on a device.
 */
public final class RestCreator {

    //所有请求共用的参数容器，回复后由RequestCallBack清空
    private static final class ParamsHolder {
        private static final WeakHashMap<String, Object> PARAMS = new WeakHashMap<>();
    }

    public static WeakHashMap<String, Object> getParams() {
        return ParamsHolder.PARAMS;
    }

    public static RestService getRestService() {
        return RestServiceHolder.REST_SERVICE;
    }

    private static final class OKHttpHolder {
        private static final int TIME_OUT = 60;
        /**
         * Built on the first access to OK_HTTP_CLIENT, which happens while RetrofitHolder
         * initialises.
         */
        private static final OkHttpClient OK_HTTP_CLIENT = build();

        /**
         * Connect and read timeouts are 60 seconds each. The configured interceptors are added in
         * list order.
         */
        private static OkHttpClient build() {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS);
            final ArrayList<Interceptor> interceptors = RainBow.getConfiguration(ConfigType.INTERCEPTOR);
            // A missing INTERCEPTOR entry means the client simply gets no extra interceptors.
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            //下载进度监听
            return ProgressManager.getInstance().with(builder).build();
        }
    }

    private static final class RetrofitHolder {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        /**
         * Retrofit rejects a null base URL, and a base URL whose path does not end in "/". With
         * only the scalars converter registered, bodies convert to and from String and primitive
         * types, not mapped objects.
         */
        private static final Retrofit RETROFIT_CLIENT = new Retrofit.Builder()
                .baseUrl((String) RainBow.getConfiguration(ConfigType.API_HOST))
                .client(OKHttpHolder.OK_HTTP_CLIENT)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Retrofit delivers callbacks through this executor, so posting each one
                        // to the main-looper Handler runs every response handler on the UI thread.
                        MAIN.post(command);
                    }
                })
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    private static final class RestServiceHolder {
        private static final RestService REST_SERVICE = RetrofitHolder.RETROFIT_CLIENT.create(RestService.class);
    }
}
