/*
 * Carries one request's URL, params, file and callbacks, and runs it as a GET, POST, multipart
 * upload or download through the shared RestService from RestCreator. The GET, POST and upload
 * calls are handed to RequestCallBack along with the success, failure and error callbacks and the
 * loader style. download handles its own reply: it writes the body to external storage on a worker
 * thread and posts the outcome back through the RainBow handler. A null callback is skipped.
 */
package com.solvorio.rainbow.net;

import android.content.Context;
import android.os.Environment;

import com.solvorio.rainbow.app.RainBow;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.net.callback.RequestCallBack;
import com.solvorio.rainbow.ui.loader.LoadingViewStyle;
import com.solvorio.rainbow.ui.loader.RainbowLaoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One request built by RestClientBuilder; the reply reaches success, error or failure.
 */
public final class RestClient {
    private final String URL;
    private final WeakHashMap<String, Object> PARAMS;
    private final ISuccess SUCCESS;
    private final IFailure FAILURE;
    private final IError ERROR;
    private final File FILE;
    private final String DOWNLOAD_DIR;
    private final String NAME;
    private final Context CONTEXT;
    private final LoadingViewStyle LOADER_STYLE;

    /**
     * Package-private, so instances come from RestClientBuilder through builder().
     */
    RestClient(String url, WeakHashMap<String, Object> params, ISuccess success, IFailure failure, IError error,
               File file, String downloadDir, String name, Context context, LoadingViewStyle loaderStyle) {
        this.URL = url;
        this.PARAMS = params;
        this.SUCCESS = success;
        this.FAILURE = failure;
        this.ERROR = error;
        this.FILE = file;
        this.DOWNLOAD_DIR = downloadDir;
        this.NAME = name;
        this.CONTEXT = context;
        this.LOADER_STYLE = loaderStyle;
    }

    public static RestClientBuilder builder() {
        return new RestClientBuilder();
    }

    private void request(HttpMethods method) {
        final RestService service = RestCreator.getRestService();
        Call<String> call = null;
        if (LOADER_STYLE != null) {
            // The loading view shows only when a loader style was set. The style is then passed to
            // RequestCallBack with the call.
            RainbowLaoder.showLoading(CONTEXT);
        }
        switch (method) {
            case GET:
                call = service.get(URL, PARAMS);
                break;
            case POST:
                call = service.post(URL, PARAMS);
                break;
            case UPLOADANDPARAMS:
                // Upload needs FILE to be set. The file goes as a form part named file under its
                // own name, alongside PARAMS.
                final RequestBody requestBody = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), FILE);
                final MultipartBody.Part body = MultipartBody.Part.createFormData("file", FILE.getName(), requestBody);
                call = service.uploadAndParams(URL, body, PARAMS);
                break;
            // Only the three listed kinds build a call; any other value sends nothing.
            default:
                break;
        }
        if (call != null) {
            call.enqueue(new RequestCallBack(null, SUCCESS, FAILURE, ERROR, LOADER_STYLE));
        }
    }

    public final void get() {
        request(HttpMethods.GET);
    }

    public final void post() {
        request(HttpMethods.POST);
    }

    public final void uploadAndParams() {
        request(HttpMethods.UPLOADANDPARAMS);
    }

    /**
     * Streams the reply to <external storage>/<dir>/<name> off the main thread; success gets the
     * saved file's path.
     */
    public final void download() {
        RestCreator.getRestService().download(URL, PARAMS).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // The map from RestCreator.getParams is emptied on every reply and on failure,
                // before the result is handled.
                RestCreator.getParams().clear();
                if (!response.isSuccessful()) {
                    if (ERROR != null) {
                        // A non-2xx status reaches ERROR with the HTTP code and message, and no
                        // file is written.
                        ERROR.onError(response.code(), response.message());
                    }
                    return;
                }
                // The copy runs on a new thread because Retrofit delivers this callback on the
                // main thread on Android.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The folder under external storage is made if missing. A file already
                        // named NAME is overwritten.
                        final File dir = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIR);
                        dir.mkdirs();
                        final File file = new File(dir, NAME);
                        // try-with-resources closes both the body stream and the file, whether the
                        // copy succeeds or fails.
                        try (InputStream in = response.body().byteStream();
                             OutputStream out = new FileOutputStream(file)) {
                            final byte[] buffer = new byte[8192];
                            int read;
                            // Copies up to 8192 bytes at a time until read returns -1 at the end
                            // of the body.
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        } catch (Exception e) {
                            // Any exception during the copy is reported to FAILURE on the
                            // handler's thread, and success is not sent.
                            RainBow.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (FAILURE != null) {
                                        FAILURE.onFailure();
                                    }
                                }
                            });
                            return;
                        }
                        RainBow.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (SUCCESS != null) {
                                    SUCCESS.onSuccess(file.getPath());
                                }
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure, such as no connection, reaches FAILURE only.
                RestCreator.getParams().clear();
                if (FAILURE != null) {
                    FAILURE.onFailure();
                }
            }
        });
    }
}
