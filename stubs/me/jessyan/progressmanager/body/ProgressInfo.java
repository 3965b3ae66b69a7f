// Stand-in for ProgressManager (me.jessyan.progressmanager.body), not served by any registry: one progress report.
package me.jessyan.progressmanager.body;

/**
 * Holds only bytes read and length; the library's ProgressInfo also carries an id, speed and a
 * finished flag.
 */
public class ProgressInfo {
    private final long mCurrentBytes;
    private final long mContentLength;

    public ProgressInfo(long currentBytes, long contentLength) {
        mCurrentBytes = currentBytes;
        mContentLength = contentLength;
    }

    public long getCurrentbytes() {
        return mCurrentBytes;
    }

    public long getContentLength() {
        return mContentLength;
    }

    public int getPercent() {
        return mCurrentBytes <= 0 || mContentLength <= 0 ? 0 : (int) (100 * mCurrentBytes / mContentLength);
    }
}
