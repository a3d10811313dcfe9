/*
 * Runs a throughput test against host using parallel HTTP downloads and uploads. startThreads
 * submits a given number of workers to a fixed thread pool. Each worker keeps reading or writing 1
 * KB blocks while the volatile downloading or uploading flag stays true, and reset clears both
 * flags, which ends the loops. checkConnection requests a test file and sets connected only on
 * HTTP 200. The three URLs are built from the static host in the constructor and again in
 * refreshServer.
 */
package speedtest;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welvador.callback.SdkActiveLogging;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SpeedTestManager {
    public String downloadUrl;
    /**
     * This counter only numbers thread names. It keeps growing across startThreads calls and
     * returns to zero only with a new instance.
     */
    public int downloadCount;
    /**
     * Worker threads read these flags on every loop pass. Volatile makes a change from another
     * thread visible to them.
     */
    public volatile Boolean downloading;
    public String testFileUrl;
    public String uploadUrl;
    public int uploadCount;
    public volatile Boolean uploading;
    public boolean connected = false;
    /**
     * setUrls is the only reader of host, so a change takes effect only after refreshServer or on
     * a new instance.
     */
    public static String host = "";
    public static String fallbackHost = "";
    public static String secondaryHost = "";
    public String TAG = SpeedTestManager.class.getSimpleName();
    public static SpeedTestManager instance;

    public final class DownloadRunnable implements Runnable {
        public String threadName;

        public DownloadRunnable(String str) {
            threadName = str;
        }

        @Override
        public final void run() {
            try {
                Thread.currentThread().setName("DlThread:_" + threadName);
                SpeedTestManager.this.downloadFile();
            } catch (Exception e) {
                SdkActiveLogging.e(SpeedTestManager.this.TAG, e.getMessage());
            }
        }
    }

    public final class UploadRunnable implements Runnable {
        public String threadName;

        public UploadRunnable(String str) {
            threadName = str;
        }

        @Override
        public final void run() {
            try {
                Thread.currentThread().setName("ULThread:_" + threadName);
                SpeedTestManager.this.uploadFile2();
            } catch (Exception e) {
                SdkActiveLogging.e(SpeedTestManager.this.TAG, e.getMessage());
            }
        }
    }

    /**
     * The context is not used. The single instance is created on first call and kept until reset
     * clears it.
     */
    public static SpeedTestManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpeedTestManager();
        }
        return instance;
    }

    public SpeedTestManager() {
        downloading = Boolean.valueOf(false);
        uploading = Boolean.valueOf(false);
        setUrls();
    }

    private void setUrls() {
        downloadUrl = "http://" + host + "/nvelocity/fileUpload/download";
        uploadUrl = "http://" + host + "/nvelocity/fileUpload/fileUpload";
        testFileUrl = "http://" + host + "/assets/joker.jpg";
    }

    /**
     * Points this manager at the current host (after the server was changed) and checks it again,
     * which sets connected.
     */
    public final void refreshServer() {
        setUrls();
        checkConnection();
    }

    /**
     * "DOWNLOAD", compared case-insensitively, starts download workers, and any other string
     * starts upload workers. The pool size equals i, so every worker runs at once. shutdown lets
     * the submitted tasks finish and then frees the threads. For example, two calls with i = 4
     * name threads "DThread : 1" to "DThread : 8". An i of 0 or less makes newFixedThreadPool
     * throw, which is only logged.
     */
    public final void startThreads(String str, int i) {
        try {
            int i2 = 0;
            if ("DOWNLOAD".equalsIgnoreCase(str)) {
                ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(i);
                // The flag is set before submitting, so each worker's loop begins with it true.
                downloading = true;
                while (i2 < i) {
                    downloadCount++;
                    newFixedThreadPool.submit(new DownloadRunnable("DThread : " + downloadCount));
                    i2++;
                }
                newFixedThreadPool.shutdown();
                return;
            }
            ExecutorService newFixedThreadPool2 = Executors.newFixedThreadPool(i);
            uploading = true;
            while (i2 < i) {
                uploadCount++;
                newFixedThreadPool2.submit(new UploadRunnable("UThread : " + uploadCount));
                i2++;
            }
            newFixedThreadPool2.shutdown();
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, e.getMessage());
        }
    }

    /**
     * Both timeouts are 20 seconds. If anything throws, i stays 0, so connected ends false. A
     * redirect or error status such as 301 or 500 also gives false.
     */
    public final void checkConnection() {
        HttpURLConnection httpURLConnection = null;
        int i = 0;
        try {
            SdkActiveLogging.d(TAG, "SpeedTest, connect: URL= " + testFileUrl);
            httpURLConnection = (HttpURLConnection) new URL(testFileUrl).openConnection();
            httpURLConnection.setConnectTimeout(20000);
            httpURLConnection.setReadTimeout(20000);
            i = httpURLConnection.getResponseCode();
            SdkActiveLogging.d(TAG, "SpeedTest, connect: statusCode= " + i);
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, e.getMessage());
            connected = false;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        connected = i == 200;
    }


    /**
     * Opens the download URL again after each complete response, for as long as downloading stays
     * true. The read data is thrown away. "identity" asks the server to send the body
     * uncompressed.
     */
    public final void downloadFile() {
        BufferedInputStream bufferedInputStream = null;
        try {
            SdkActiveLogging.d(TAG, "downloadFileNew() URL: " + downloadUrl);
            while (downloading) {
                URLConnection openConnection = new URL(downloadUrl).openConnection();
                openConnection.setUseCaches(false);
                openConnection.setDoInput(true);
                openConnection.setDoOutput(false);
                openConnection.setRequestProperty("Accept-Encoding", "identity");
                bufferedInputStream = new BufferedInputStream(openConnection.getInputStream(), 1024);
                byte[] bArr = new byte[1024];
                // read returns -1 at the end of the body, which ends the inner loop. Clearing
                // downloading also ends it after the current block.
                while (bufferedInputStream.read(bArr) > 0 && this.downloading) {
                    // drain the response until it ends or the test stops
                }
                bufferedInputStream.close();
                bufferedInputStream = null;
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in downloadFileNew : " + e.getMessage());
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Exception e) {
                    ErrorLogger.logException(e, new StringBuilder("Exception in downloadFileNew finally : "), TAG);
                }
            }
        }

    }

    /**
     * Dropping the singleton makes the next getInstance build a fresh object with counters at zero
     * and URLs rebuilt. Setting both flags false stops any worker still looping on this object.
     */
    public final void reset() {
        instance = null;
        uploading = Boolean.valueOf(false);
        downloading = uploading;
    }

    @SuppressLint({"NewApi"})
    public final void uploadFile2() {
        HttpURLConnection ps = null;
        try {
            SdkActiveLogging.d(TAG, "uploadFile() URL: " + uploadUrl);
            ps = (HttpURLConnection) new URL(uploadUrl).openConnection();
            ps.setDoInput(true);
            ps.setDoOutput(true);
            ps.setUseCaches(false);
            // Chunked mode sends data as it is written. Without a fixed or chunked mode,
            // HttpURLConnection would buffer the whole body in memory before sending it.
            ps.setChunkedStreamingMode(1024);
            ps.setRequestMethod("POST");
            ps.setRequestProperty("Connection", "Keep-Alive");
            try (DataOutputStream dataOutputStream = new DataOutputStream(ps.getOutputStream())) {
                byte[] bytes = new byte[1024];
                while (uploading) {
                    boolean isWriteExceptionOccured = false;
                    try {
                        dataOutputStream.write(bytes, 0, bytes.length);
                    } catch (OutOfMemoryError ex1) {
                        isWriteExceptionOccured = true;
                        SdkActiveLogging.e(TAG, ex1.getMessage());
                    } catch (IOException ex2) {
                        isWriteExceptionOccured = true;
                        SdkActiveLogging.e(TAG, ex2.getMessage());
                    }
                    if (isWriteExceptionOccured) {
                        break;
                    }
                }
                dataOutputStream.flush();
                ps.disconnect();
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, e.getMessage());
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, e.getMessage());
        } finally {
            // The connection is disconnected here as well, so it is released even when opening or
            // writing throws.
            if (ps != null) {
                ps.disconnect();
            }
        }
    }

}
