// Stand-in for ProgressManager (me.jessyan.progressmanager.body), not served by any registry: one progress report.
package me.jessyan.progressmanager.body;

public class ProgressInfo {
    private final long mId;
    private final long mCurrentBytes;
    private final long mContentLength;
    private final boolean mFinish;

    public ProgressInfo(long id, long currentBytes, long contentLength, boolean finish) {
        mId = id;
        mCurrentBytes = currentBytes;
        mContentLength = contentLength;
        mFinish = finish;
    }

    public long getId() {
        return mId;
    }

    public long getCurrentbytes() {
        return mCurrentBytes;
    }

    public long getContentLength() {
        return mContentLength;
    }

    public boolean isFinish() {
        return mFinish;
    }

    public int getPercent() {
        return mCurrentBytes <= 0 || mContentLength <= 0 ? 0 : (int) (100 * mCurrentBytes / mContentLength);
    }
}
