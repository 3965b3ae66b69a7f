// Stand-in for ProgressManager (me.jessyan.progressmanager), not served by any registry: an OkHttp interceptor
// that counts the bytes read from each response body and reports them, on the main thread, to the listeners
// added for that URL.
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public final class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();
    private final Map<String, List<ProgressListener>> mResponseListeners = new HashMap<>();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    /** Adds the counting interceptor to the builder and returns it. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        // Only response bodies are wrapped here, so only download progress is reported; the
        // library also wraps request bodies and offers addRequestListener for upload progress,
        // which this stub lacks.
        return builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                if (response.body() == null) {
                    return response;
                }
                return response.newBuilder()
                        .body(new CountingBody(response.body(), chain.request().url().toString())).build();
            }
        });
    }

    public void addResponseListener(String url, ProgressListener listener) {
        synchronized (mResponseListeners) {
            String key = key(url);
            if (!mResponseListeners.containsKey(key)) {
                mResponseListeners.put(key, new ArrayList<ProgressListener>());
            }
            mResponseListeners.get(key).add(listener);
        }
    }

    private static String key(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed != null ? parsed.toString() : url;
    }

    /** Posts to the main thread: progress when info is set, else the error. */
    private void report(String url, final ProgressInfo info, final long id, final Exception error) {
        final List<ProgressListener> listeners;
        synchronized (mResponseListeners) {
            List<ProgressListener> found = mResponseListeners.get(url);
            if (found == null) {
                return;
            }
            listeners = new ArrayList<>(found);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ProgressListener listener : listeners) {
                    if (info != null) {
                        listener.onProgress(info);
                    } else {
                        listener.onError(id, error);
                    }
                }
            }
        });
    }

    private final class CountingBody extends ResponseBody {
        private final ResponseBody mBody;
        private final String mUrl;
        private final long mId = System.currentTimeMillis();
        private BufferedSource mSource;

        CountingBody(ResponseBody body, String url) {
            mBody = body;
            mUrl = url;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (mSource == null) {
                mSource = Okio.buffer(new ForwardingSource(mBody.source()) {
                    private long mRead;
                    private long mLastReport;
                    private boolean mFinished;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n;
                        try {
                            n = super.read(sink, byteCount);
                        } catch (IOException e) {
                            report(mUrl, null, mId, e);
                            throw e;
                        }
                        if (mFinished) {
                            return n;
                        }
                        long length = mBody.contentLength();
                        if (n > 0) {
                            mRead += n;
                        }
                        mFinished = n == -1 || mRead == length;
                        long now = System.nanoTime() / 1000000;
                        if (mFinished || mLastReport == 0 || now - mLastReport >= 100) {
                            mLastReport = now;
                            report(mUrl, new ProgressInfo(mRead, length), mId, null);
                        }
                        return n;
                    }
                });
            }
            return mSource;
        }
    }
}
