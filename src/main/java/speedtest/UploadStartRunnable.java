package speedtest;

/**
 * Starts four upload worker threads, then a new UploadSpeedTask kept in uploadSpeedTask.
 */
public final class UploadStartRunnable implements Runnable {
    public final SpeedTestManager2.DownloadTask owner;

    @Override
    public final void run() {
        SpeedTestManager.getInstance(owner.outer.context).startThreads("UPLOAD", 4);
        SpeedTestManager2 manager = owner.outer;
        (manager.uploadSpeedTask = manager.new UploadSpeedTask()).execute(new String[0]);
    }

    public UploadStartRunnable(SpeedTestManager2.DownloadTask g) {
        owner = g;
    }
}
