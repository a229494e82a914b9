// Stand-in for Fast Android Networking (not served): hands a transfer's progress to its listener.
package com.androidnetworking.internal;

public class ProgressRunnable implements Runnable {
    public interface Listener {
        void onProgress(long bytesDone, long totalBytes, long extra, boolean isDownload);
    }

    public static Listener listener;
    private final long bytesDone;
    private final long totalBytes;
    private final long extra;
    private final boolean isDownload;

    public ProgressRunnable(long bytesDone, long totalBytes, long extra, boolean isDownload) {
        this.bytesDone = bytesDone;
        this.totalBytes = totalBytes;
        this.extra = extra;
        this.isDownload = isDownload;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onProgress(bytesDone, totalBytes, extra, isDownload);
        }
    }
}
