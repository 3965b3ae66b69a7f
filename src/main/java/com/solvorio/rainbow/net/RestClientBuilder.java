/*
 * Fluent builder that collects one call's URL, callbacks, upload file, download directory and
 * name, and loading-dialog context, then hands them to a RestClient in build. Each setter stores
 * one value and returns this, so calls chain. Unset fields reach RestClient as null. Parameters
 * are not kept per builder: they go straight into the map returned by RestCreator.getParams.
 */
package com.solvorio.rainbow.net;

import android.content.Context;

import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.ui.loader.LoadingViewStyle;

import java.io.File;
import java.util.WeakHashMap;

/**
 * Collects one request; the params go into the shared map of RestCreator.
 */
public final class RestClientBuilder {
    /**
     * This is captured once, when the class loads, and is the very map RestCreator hands out, so
     * every builder and every RestClient share it. Nothing in this builder removes entries.
     */
    private static final WeakHashMap<String, Object> PARAMS = RestCreator.getParams();
    private String mUrl = null;
    private ISuccess mISuccess = null;
    private IFailure mIFailure = null;
    private IError mIError = null;
    private File mFile = null;
    private String mDownloadDir = null;
    private String mName = null;
    private Context mContext = null;
    private LoadingViewStyle mLoadingViewStyle = null;

    /**
     * The constructor is package-private, so only code in this package can create builders.
     */
    RestClientBuilder() {
    }

    public final RestClientBuilder setUrl(String url) {
        this.mUrl = url;
        return this;
    }

    /**
     * Copies every entry into the shared map; a key already present gets the new value.
     */
    public final RestClientBuilder setParams(WeakHashMap<String, Object> params) {
        PARAMS.putAll(params);
        return this;
    }

    public final RestClientBuilder setParams(String key, Object value) {
        PARAMS.put(key, value);
        return this;
    }

    /**
     * Only wraps the path in a File and does not touch the disk. A null path makes the File
     * constructor throw NullPointerException.
     */
    public final RestClientBuilder file(String file) {
        this.mFile = new File(file);
        return this;
    }

    public final RestClientBuilder dir(String dir) {
        this.mDownloadDir = dir;
        return this;
    }

    public final RestClientBuilder name(String name) {
        this.mName = name;
        return this;
    }

    public final RestClientBuilder success(ISuccess iSuccess) {
        this.mISuccess = iSuccess;
        return this;
    }

    public final RestClientBuilder failure(IFailure iFailure) {
        this.mIFailure = iFailure;
        return this;
    }

    public final RestClientBuilder error(IError iError) {
        this.mIError = iError;
        return this;
    }

    /**
     * Stores the context and picks CircleProgress, the enum's only style. Without this call both
     * fields stay null.
     */
    public final RestClientBuilder setLoadingView(Context context) {
        this.mContext = context;
        this.mLoadingViewStyle = LoadingViewStyle.CircleProgress;
        return this;
    }

    public final RestClient build() {
        // PARAMS goes in as the same shared reference, not a per-builder map.
        return new RestClient(mUrl, PARAMS, mISuccess, mIFailure, mIError,
                mFile, mDownloadDir, mName, mContext, mLoadingViewStyle);
    }
}
