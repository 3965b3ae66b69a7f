package com.solvorio.rainbow.net.download;

//下载进度监听
public interface DownloadProgressListener {
    /**
     * done is true on the final update; contentLength is the total size.
     */
    void update(long bytesRead, long contentLength, boolean done);
}
