package speedtest;

/**
 * Starts four upload worker threads, then a new UploadTask kept in uploadTask.
 */
public final class UploadStartRunnable implements Runnable {
    public final SpeedTestManager2.DownloadTask owner;

    @Override
    public final void run() {
        SpeedTestManager.getInstance(owner.outer.context).startThreads("UPLOAD", 4);
        SpeedTestManager2 manager = owner.outer;
        (manager.uploadTask = manager.new UploadTask()).executeThreadPool(new String[0]);
    }

    public UploadStartRunnable(SpeedTestManager2.DownloadTask g) {
        owner = g;
    }
}
