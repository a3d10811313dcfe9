/*
 * Runs one network speed test as a process-wide singleton: a connection check, a ping, a timed
 * download phase, a timed upload phase and, for a "Full Test", three browse fetches, each later
 * stage started from the previous task's onPostExecute or from a runnable posted there. While the
 * test runs, a java.util.Timer task ticks every 500 ms (1000 ms for Full Test). Each tick
 * refreshes radio readings, checks connectivity and operator, and samples the current download or
 * upload rate into dlHolders or ulHolders. Signal callbacks are posted to the Handler, which
 * appends per-technology values and averages them into signalParamListHolder. The testRunning flag
 * is the shared switch read by the tick, the phase waits and the hand-offs, and the stop paths
 * clear it and tear down the timer, tasks and listeners. Results build up in testHistory, which
 * onSuccessfulCompletion finishes, sends to the bound callback as JSON and saves.
 */
package speedtest;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.activetest.holder.BrowseHolder;
import com.welvador.activetest.holder.BrowseHolderHolder;
import com.welvador.activetest.holder.DataHolder;
import com.welvador.activetest.holder.PingValueHolder;
import com.welvador.activetest.holder.SignalParamListHolder;
import com.welvador.activetest.holder.TestHistory;
import com.welvador.activetest.holder.TransferRateHolder;
import com.welvador.callback.CommonServiceBinder;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.expose.Config;
import com.welvador.feedback.holder.ActiveTestPerSecondCallBack;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.bean.NeighbourInfo;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.capture.PassiveCommandHandler;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.capture.TrafficRateTracker;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.detection.IndoorOutdoorDetector;
import com.welvador.passivesdk.location.LocationTracker;
import com.welvador.passivesdk.preferences.PassivePreferences;
import com.welvador.passivesdk.receiver.GlobalRemoteReceiver;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;

import app.analytics.QuadaRenHelper;
import app.device.DeviceHelper;
import app.device.DeviceInfoCollector;
import app.device.NetworkStateManager;
import app.network.SdkNetworkHelper;
import app.network.SdkNetworkParamHelper;
import app.network.info.SimSignalManager;
import app.notify.SpeedTestController;
import app.notify.StartTestNotifier;
import app.speedtest.NearestServerFetcher;
import asynctask.CoroutineTask;
import crypto.AesCipher;
import callback.SignalCallback;
import network.PingTester;
import network.RateComparator;
import network.SpeedTester;
import network.WifiScanner;
import aidl.IRegisterCallback;
import signal.EventCallbackHelper;
import storage.HistoryDatabase;
import sim.DualSimChecker;
import speedtest.util.ExternalConfigPreferences;
import speedtest.util.NetworkUtils;
import speedtest.util.PreferenceHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton test driver that also receives radio readings as SignalCallback and
 * DataCollectionCallBack. The lint suppression covers the SimpleDateFormat in
 * startPassiveSpeedTest, which has no explicit Locale, so the stored date text follows the
 * device's default locale.
 */
@SuppressLint("SimpleDateFormat")
public final class SpeedTestManager2 implements SignalCallback, DataCollectionCallBack {
    /**
     * Last fix from LocationTracker, written by setCurrentLocation. Because it is static,
     * FindAddressTask shares it and setSpeedTestData reads it again; a missing fix leaves it null
     * for that test.
     */
    public static Location lastLocation;
    /**
     * Replaced only when a lookup returns a non-empty address, so after a failed lookup it can
     * still hold the address found for an earlier test.
     */
    public static String currentAddress;
    /**
     * Assigned lazily by getInstance; the constructor itself does not set it.
     */
    public static SpeedTestManager2 instance;
    /**
     * Upload curve. The key is the point index from 0 to maxPoints - 1 and the value is the top
     * average at that moment. LinkedHashMap keeps insertion order, so values().toString() lists
     * the points in time order, e.g. "[3.1, 4.0, 4.2]".
     */
    public static LinkedHashMap ulPointsMap = new LinkedHashMap();
    /**
     * Download curve, built the same way by updateDownloadMap. DownloadTask.onPreExecute clears
     * both maps at the start of every download phase.
     */
    public static LinkedHashMap dlPointsMap = new LinkedHashMap();
    /**
     * Latest download top average from getTopAverage. It is reset to 0 when the point limit is hit
     * and by resetParametersOnStopTest.
     */
    public static double dlAvg = 0.0d;
    public static double ulAvg = 0.0d;

    /**
     * Server kind handed to selectServer and to PingTester; startPassiveSpeedTest always sets it
     * to "HTTP".
     */
    public String pingAddress;
    /**
     * Built by startKpiTimer and scheduled by startPassiveSpeedTest. A java.util.TimerTask cannot
     * be scheduled twice, so each test needs a freshly built task.
     */
    public TimerTask kpiTimerTask;
    public Config config;
    /**
     * Bound-service callback. When it is null, status and per-second values go to
     * CommonServiceBinder's DataCollectionCallBack instead, and final results are sent only
     * through this field.
     */
    public IRegisterCallback callback;
    /**
     * Read once in startKpiTimer and reused on every tick, so the tick does not pick up a data-SIM
     * switch made during the test.
     */
    public String defaultDataSim;
    public String testNotificationId;
    /**
     * Network type at test start; checkNetworkChange compares it with currentNetworkType on each
     * tick.
     */
    public String previousNetworkType;
    public String currentNetworkType;
    /**
     * Set when the type flips between LTE and 5G during the test; setSpeedTestData then sets the
     * stored type back to the start type.
     */
    public boolean networkChangedDuringTest;
    /**
     * Counts ticks without connectivity. With stop-on-loss disabled, the test stops when the count
     * reaches 10. resetParametersOnStopTest resets it, and so does checkNetworkChange when either
     * operator name is null, so the lost ticks need not be consecutive.
     */
    public int networkCheckCounter;
    public String currentOperatorName;
    /**
     * Last raw download rate, capped at 100 after the holder has been stored in dlHolders; only
     * the capped copy goes into rateAverages.
     */
    public double dlLastRate;
    public double ulLastRate;
    public WifiManager wifiManager;
    public String simOperatorName;
    /**
     * The shown code only ever sets these presence flags to true. They are handed to
     * setSignalDetailsByType together with the averaged values.
     */
    public boolean ecnoPresent;
    public boolean rxQlPresent;
    public boolean snrPresent;
    public boolean wifiRssiPresent;
    /**
     * Fixed pool of three for the browse fetches. startPassiveSpeedTest and the last browse step
     * call shutdownNow on it.
     */
    public ExecutorService executorService;
    public PingLatencyTask pingLatencyTask;
    public DownloadTask downloadTask;
    public UploadTask uploadTask;
    public BrowseTask browseTask;
    public String networkType;
    public String networkLabel;
    public String previousOperatorName;
    /**
     * volatile so that BrowseTask's spin loop, on another thread, sees the write made by the pool
     * thread; the same holds for the two flags below.
     */
    public volatile boolean googleBrowseDone;
    public TestHistory testHistory;
    public volatile boolean facebookBrowseDone;
    public volatile boolean youtubeBrowseDone;
    /**
     * Upper bound for each browse wait, read from ExternalConfigPreferences in instantiate().
     */
    public long maxBrowseTimeMillis;
    /**
     * Dual-SIM result from startPassiveSpeedTest, passed to every network parameter lookup.
     */
    public boolean dualSim;

    public Long lastRateTime = null;
    public ArrayList rateAverages = new ArrayList();
    /**
     * Shared on/off switch. The KPI tick, waitForThroughputTest, the task hand-offs and the browse
     * chain check it, and each stop path and onSuccessfulCompletion set it false.
     */
    public boolean testRunning = false;
    /**
     * These two flags pick which rate holder the tick reads. They also gate which signal averages
     * are recorded: RSRP only while uploading, SINR only while downloading.
     */
    public boolean uploadRunning = false;
    public boolean downloadRunning = false;
    public TelephonyManager telephonyManager = null;
    public String previousNetworkLabel = null;
    public Timer timer = null;
    /**
     * All the value lists are null until instantiate() creates them. A signal message or Wi-Fi
     * broadcast that arrives earlier throws NullPointerException, which its catch block logs.
     */
    public ArrayList<Double> sinrValues = null;
    public ArrayList<Double> wifiSignalValues = null;
    public ArrayList<Double> wifiLinkSpeedValues = null;
    public ArrayList<Integer> rsrpValues = null;
    public ArrayList<Integer> rsrqValues = null;
    public ArrayList<Integer> rssiValues = null;
    public ArrayList<Integer> rxValues = null;
    public ArrayList<Integer> rxQlValues = null;
    public ArrayList<Integer> wifiRssiValues = null;
    public ArrayList<Integer> ecnoValues = null;
    public ArrayList<Integer> ecioValues = null;
    public ArrayList<Integer> cqiValues = null;
    public ArrayList<Integer> rscpValues = null;
    public ArrayList<Integer> snrValues = null;
    /**
     * Receives one averaged value per signal callback; setSpeedTestData hands it to
     * setSignalDetailsByType.
     */
    public SignalParamListHolder signalParamListHolder = null;
    /**
     * Tick counters that drive ulSampleReady and dlSampleReady; resetParametersOnStopTest zeroes
     * them.
     */
    public int ulSampleCount = 0;
    public int dlSampleCount = 0;
    /**
     * Next key to write into dlPointsMap or ulPointsMap. Once it reaches maxPoints, no more points
     * are added for that direction.
     */
    public int dlPointIndex = 0;
    public int ulPointIndex = 0;
    /**
     * Raw DataHolder samples for each phase. getTopAverage sorts them in place on every tick, and
     * the task's onPostExecute clears them after computing the result.
     */
    public ArrayList dlHolders = new ArrayList();
    public ArrayList ulHolders = new ArrayList();
    /**
     * Point limit per direction. It is 16 and is raised to 20 by the tick when the history type is
     * 5G; resetParametersOnStopTest does not lower it again.
     */
    public int maxPoints = 16;
    public boolean ulSampleReady = false;
    public boolean dlSampleReady = false;
    public ArrayList dlRateSamples = new ArrayList();
    /**
     * Phase length for a quick test. waitForThroughputTest uses fullTestWaitMillis (21 s) for a
     * Full Test and 23 s for any 5G test.
     */
    public long defaultWaitMillis = 10000L;
    public long fullTestWaitMillis = 21000L;
    /**
     * Delay before the upload phase starts when the download average is at least 50.
     */
    public long downloadDelayMillis = 1000L;
    /**
     * Live values for the host. sendPerSecondValue serializes the whole object, and
     * SpeedTestHistoryManager resets it after completion.
     */
    public ActiveTestPerSecondCallBack perSecondCallBack = new ActiveTestPerSecondCallBack();
    /**
     * PCI of the serving cell, stored only when the lookup returns a real value, and passed with
     * mnc to the neighbour capture.
     */
    public Integer pci = null;
    /**
     * Wi-Fi details filled in by WifiMonitorReceiver while no test is running, and copied into the
     * history by wifiMonitorSsidBlock.
     */
    public ScanResult scanResult = null;
    public String securityType = null;
    public String wifiBand = null;
    public Integer channel = null;
    public Integer frequency = null;
    /**
     * Checked once in startPassiveSpeedTest after setup; when it is true the test does not start
     * and the flag is cleared.
     */
    public boolean manuallyStopped = false;
    public Integer mnc = null;
    /**
     * NR readings from SIM 1, filled by set5GSignalParams.
     */
    public ArrayList<Integer> ssRsrpValues = null;
    public ArrayList<Integer> ssRsrqValues = null;
    public ArrayList<Double> ssSinrValues = null;

    /**
     * Handed to the executor as a Runnable, so run() executes on a pool thread; the shown code
     * never calls start() on this Thread object.
     */
    public Thread googleBrowseThread = new Thread() {
        @Override
        public final void run() {
            // The holder is published before the volatile flag is set, so a reader that sees
            // googleBrowseDone as true also sees the holder.
            BrowseHolder googleBrowseHolder = new SpeedTester().measureSpeed("https://google.com");
            BrowseHolderHolder.getInstance1().setBrowseHolder(googleBrowseHolder);
            googleBrowseDone = true;
        }
    };

    /**
     * Same pattern as googleBrowseThread, for the second browse site and its own holder instance.
     */
    public Thread facebookBrowseThread = new Thread() {
        @Override
        public final void run() {
            BrowseHolder facebookBrowseHolder = new SpeedTester().measureSpeed("https://facebook.com");
            BrowseHolderHolder.getInstance2().setBrowseHolder(facebookBrowseHolder);
            facebookBrowseDone = true;
        }
    };

    /**
     * Same pattern for the third browse site and the third holder instance.
     */
    public Thread youtubeBrowseThread = new Thread() {
        @Override
        public final void run() {
            BrowseHolder youtubeBrowseHolder = new SpeedTester().measureSpeed("https://youtube.com");
            BrowseHolderHolder.getInstance3().setBrowseHolder(youtubeBrowseHolder);
            youtubeBrowseDone = true;
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this instance, so
     * the first getInstance call must run on a Looper thread. Message 1 records server details and
     * message 13 processes a signal reading; any other message is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            int statusKey = msg.what;
            switch (statusKey) {
                case 1:
                    // nearest server details
                    if (testHistory != null && SpeedTestManager.fallbackHost != null) {
                        // fallbackHost is stored in the city field as it stands; selectServer sets
                        // it to "" for FTP.
                        testHistory.setNearestServerCity(SpeedTestManager.fallbackHost);
                    }
                    if (testHistory != null && SpeedTestManager.host != null) {
                        // Keeps the text before the first colon, so "host:8080" becomes "host"; a
                        // value with no colon is kept whole.
                        String ip = SpeedTestManager.host.split(":")[0];
                        testHistory.setNearestServerIP(ip);
                    }
                    break;
                case 13:
                    // On Wi-Fi, the cellular technology reported alongside Wi-Fi decides which set
                    // and calculate pair runs, so cellular signal is still sampled during a Wi-Fi
                    // test.
                    if ("WiFi".equalsIgnoreCase(networkType)) {
                        SdkSignalParameters sdkSignalParameters = (SdkSignalParameters) msg.obj;
                        try {
                            String networkSubTypeWhenConnectedToWifi = SdkNetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
                            // A callback may post a null reading; the latest parameters are then
                            // pulled from EventCallbackHelper instead.
                            if (sdkSignalParameters == null) {
                                SdkActiveLogging.d("TEST", "HomeActivity captureSignalParametersWhenWiFi");
                                sdkSignalParameters = EventCallbackHelper.getInstance(context).getSignalParameters();
                            }
                            if (sdkSignalParameters != null) {
                                if ("2G".equalsIgnoreCase(networkSubTypeWhenConnectedToWifi)) {
                                    set2GSignalParams(sdkSignalParameters);
                                } else if ("3G".equalsIgnoreCase(networkSubTypeWhenConnectedToWifi)) {
                                    set3GSignalParams(sdkSignalParameters);
                                } else if ("LTE".equalsIgnoreCase(networkSubTypeWhenConnectedToWifi)) {
                                    setLteSignalParams(sdkSignalParameters);
                                } else if ("5G".equalsIgnoreCase(networkSubTypeWhenConnectedToWifi)) {
                                    set5GSignalParams(sdkSignalParameters);
                                }
                            }
                        } catch (Exception e) {
                            SdkActiveLogging.e("c", "Exception in captureSignalParametersWhenWiFi : " + e.getMessage());
                        }
                        // Separate try block, so averaging still runs when appending failed; the
                        // cellular type is looked up again here.
                        try {
                            String networkSubTypeWhenConnectedToWifi = SdkNetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
                            if ("5G".equalsIgnoreCase(networkSubTypeWhenConnectedToWifi)) {
                                calculate5GSignalParams();
                            } else if ("LTE".equalsIgnoreCase(networkSubTypeWhenConnectedToWifi)) {
                                calculateLteSignalParams();
                            } else if ("3G".equalsIgnoreCase(networkSubTypeWhenConnectedToWifi)) {
                                calculate3GSignalParams();
                            } else if ("2G".equalsIgnoreCase(networkSubTypeWhenConnectedToWifi)) {
                                calculate2GSignalParams();
                            }
                        } catch (Exception e) {
                            SdkActiveLogging.e("c", "Exception in calculateSignalParameterWhenWiFi : " + e.getMessage());
                        }
                    } else {
                        // On mobile, networkType selects the lists. setNetworkType keeps it
                        // current, and checkNetworkChange may switch it to 5G.
                        SdkSignalParameters sdkSignalParameters2 = (SdkSignalParameters) msg.obj;
                        try {
                            if (sdkSignalParameters2 == null) {
                                sdkSignalParameters2 = EventCallbackHelper.getInstance(context).getSignalParameters();
                            }
                            if (sdkSignalParameters2 != null) {
                                if ("2G".equalsIgnoreCase(networkType)) {
                                    set2GSignalParams(sdkSignalParameters2);
                                } else if ("3G".equalsIgnoreCase(networkType)) {
                                    set3GSignalParams(sdkSignalParameters2);
                                } else if ("LTE".equalsIgnoreCase(networkType)) {
                                    setLteSignalParams(sdkSignalParameters2);
                                } else if ("5G".equalsIgnoreCase(networkType)) {
                                    set5GSignalParams(sdkSignalParameters2);
                                }
                            }
                        } catch (Exception e) {
                            SdkActiveLogging.e("c", "Exception in captureSignalParameters : " + e.getMessage());
                        }
                        // Each message therefore appends, then at once averages and clears. The
                        // per-type lists hold at most one reading, and signalParamListHolder gets
                        // one entry per callback.
                        calculateSignalParameter();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CheckConnectionTask checkConnectionTask = null;
    public Context context;
    public WifiMonitorReceiver wifiMonitorReceiver;

    /**
     * The receiver is created here only when already on Wi-Fi. calculateNetworkParameter registers
     * it later and also creates it if it is still null.
     */
    public SpeedTestManager2(Context context) {
        this.context = context;
        if (SdkAppHelper.getInstance(context).isConnectedToWifi2() && wifiMonitorReceiver == null) {
            wifiMonitorReceiver = new WifiMonitorReceiver();
        }
    }

    /**
     * Checks the nearest server for the given server type and falls back to the global HTTP server when it is not reachable.
     */
    public static void selectServer(SpeedTestManager2 speedTestManager2, String serverType) {
        // FTP only clears fallbackHost, with no reachability probe, and any other type leaves
        // settings untouched. For HTTP, an empty host goes straight to the global server;
        // otherwise the host is probed and replaced if it fails.
        switch (serverType) {
            case "FTP":
                SpeedTestManager.fallbackHost = "";
                break;
            case "HTTP":
                NearestServerFetcher fetcher = NearestServerFetcher.getInstance(speedTestManager2.context);
                if (!"FTP".equalsIgnoreCase(serverType) && "HTTP".equalsIgnoreCase(serverType)) {
                    // isEmpty throws if host is null. CheckConnectionTask's catch then logs it,
                    // and the probe is skipped.
                    if (SpeedTestManager.host.isEmpty()) {
                        fetcher.setHttpServerGlobally();
                        SpeedTestManager.getInstance(fetcher.context).refreshServer();
                        SdkActiveLogging.d("SpeedTest", "setHttpServerGlobally");
                    } else {
                        // host may carry a port, which is kept in the URL.
                        String serverUrl = "http://" + SpeedTestManager.host + "/assets/joker.jpg";
                        boolean isReachable = true;
                        HttpURLConnection connection = null;
                        try {
                            SdkActiveLogging.d("NearestServer", "Http serverURL to connect: " + serverUrl);
                            connection = (HttpURLConnection) new URL(serverUrl).openConnection();
                            // The connect and read timeouts are both set, at 20 s each.
                            connection.setConnectTimeout(20000);
                            connection.setReadTimeout(20000);
                            // getResponseCode sends the request. Only a final 200 counts; any
                            // other code, an exception, or a timeout after 20 s leads to the
                            // fallback.
                            int responseCode = connection.getResponseCode();
                            SdkActiveLogging.d("NearestServer", "statusCode= " + responseCode);
                            // The shared connected flag is written only when a code arrives; on an
                            // exception it keeps its earlier value.
                            // CheckConnectionTask.onPostExecute reads it to decide whether to
                            // ping.
                            SpeedTestManager.getInstance(fetcher.context).connected = responseCode == 200;
                            if (responseCode != 200) {
                                isReachable = false;
                            }
                        } catch (IOException e) {
                            SdkActiveLogging.e("NearestServer", "exception : " + e);
                            isReachable = false;
                        } catch (Exception e) {
                            SdkActiveLogging.e("NearestServer", "exception : " + e);
                            isReachable = false;
                        } finally {
                            if (connection != null) {
                                // Releases the connection on every path, including exceptions.
                                connection.disconnect();
                            }
                        }
                        SdkActiveLogging.i("SpeedTest", " Nearest server isReachable" + isReachable);
                        if (!isReachable) {
                            // After the fallback, refreshServer runs on SpeedTestManager, as in
                            // the empty-host case.
                            fetcher.setHttpServerGlobally();
                            SpeedTestManager.getInstance(fetcher.context).refreshServer();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The context of the first call is kept. Later calls return the same instance whatever context
     * they pass, though startTest replaces the context field.
     */
    public static SpeedTestManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new SpeedTestManager2(context);
        }
        return instance;
    }

    public static void waitForThroughputTest(SpeedTestManager2 speedTestManager2) {
        try {
            // Called at the start of each download and upload phase, before the wait.
            initializeRxTxParams();
            long d1 = System.currentTimeMillis();
            // Worked limits: a quick test on LTE waits 10 000 ms, a Full Test on LTE 21 000 ms,
            // and any 5G test 23 000 ms.
            long maxTime = speedTestManager2.defaultWaitMillis;
            if ("5G".equalsIgnoreCase(speedTestManager2.testHistory.getType())) {
                maxTime = 23000L;
            }

            if (SpeedTestHistoryManager.getInstance(speedTestManager2.context).quickTestLabel.equalsIgnoreCase("Full Test")) {
                maxTime = speedTestManager2.fullTestWaitMillis;
                if ("5G".equalsIgnoreCase(speedTestManager2.testHistory.getType())) {
                    maxTime = 23000L;
                }
            }

            // busy-wait while the throughput test runs or until the time limit is reached
            while (speedTestManager2.testRunning) {
                // testRunning normally stays true for the whole test, so a phase usually ends on
                // this timeout; a stop path that clears the flag ends it early. The loop does not
                // sleep between checks.
                if (System.currentTimeMillis() - d1 >= maxTime) {
                    return;
                }
            }
        } catch (Exception e3) {
            // An exception ends the wait at once, for example a null testHistory when its type is
            // read.
            SdkActiveLogging.e("c", "Exception in waitTillThroughputTest : " + e3.getMessage());
        }
    }

    /**
     * Any Exception or Error from the tracker is logged and swallowed, so a failed baseline does
     * not stop the phase.
     */
    public static void initializeRxTxParams() {
        try {
            TrafficRateTracker.getInstance().captureBaseline();
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Exception in initializeRxTxReadingParams : " + e.getMessage());
        } catch (Error er) {
            SdkActiveLogging.d("SpeedTest", "Error in initializeRxTxReadingParams : " + er.getMessage());
        }
    }

    /**
     * Reports "Failure" with the message when a callback is bound. It then tears everything down
     * through unregisterOnStop, whether or not the report succeeded.
     */
    public final void stopWithFailure(String statusMessage) {
        try {
            if (callback != null) {
                SdkActiveLogging.d("CheckCallBack", "inside stopService 1");
                callback.sendActiveTestResult("Failure", statusMessage, null);
            }
        } catch (Exception e2) {
            SdkActiveLogging.e("SpeedTest", "stopService Exception: " + e2.getMessage());
        } catch (Error error) {
            SdkActiveLogging.d("SpeedTest", " stopService Exception: " + error.getMessage());
        }
        unregisterOnStop();
    }

    /**
     * Averages the samples at the end of the RateComparator order. It sorts the list in place,
     * walks back from the last element and sums up to 12 positive rates (15 for 5G), then divides
     * by how many it took. Worked: sorted rates 0, 2, 4, 6 give 6 + 4 + 2 = 12 over 3, so 4. A
     * list with no positive rate, or any exception, returns 0.
     */
    public final double getTopAverage(List<DataHolder> dp) {
        int maxNrOfValues;
        double sum = 0;
        try {
            Collections.sort(dp, new RateComparator());
            maxNrOfValues = 12;

            if ("5G".equalsIgnoreCase(testHistory.getType())) {
                maxNrOfValues = 15;
            }
            int count = 0;

            if (null != dp) {
                // The loop stops at the cap or at the start of the list, so a list with fewer
                // positive values than the cap uses all of them.
                for (int i = dp.size() - 1; i >= 0; --i) {

                    if (count == maxNrOfValues) {
                        break;
                    }
                    Double rate = dp.get(i).getRate();
                    // Zero or negative rates are skipped and not counted in the divisor.
                    if (rate > 0) {
                        sum += rate;
                        count++;
                    }
                }
            }
            if (count == 0) {
                return 0;
            } else {
                return sum / count;
            }
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Exception in getTopAverage : " + e.getMessage());
            return 0.0;
        } catch (Error er) {
            SdkActiveLogging.d("SpeedTest", "Error in getTopAverage : " + er.getMessage());
            return 0.0;
        }
    }

    /**
     * Asks DeviceInfoCollector for neighbours using networkType, pci and mnc. The result is
     * returned even when empty, but the history field is written only when at least one neighbour
     * exists and testHistory is set.
     */
    public final NeighbourInfoParams captureNeighbourInfo2(Context appContext) {
        NeighbourInfoParams neighbour = new NeighbourInfoParams();
        try {
            DeviceInfoCollector deviceInfoCollector2 = new DeviceInfoCollector(appContext);
            neighbour = deviceInfoCollector2.captureNeighbourInfo4(appContext, networkType, pci, mnc);
            List<NeighbourInfo> list = neighbour.getNeighbourCellHolders();
            if (null != list && list.size() > 0) {
                NeighbourInfoParams temp = new NeighbourInfoParams();
                temp.setNeighbourCellHolders(list);
                if (null != this.testHistory) {
                    Gson t = new Gson();
                    // Every comma in the JSON becomes an underscore, e.g. {"a":1,"b":2} is stored
                    // as {"a":1_"b":2}.
                    String jsonStrab = t.toJson(temp).replace(",", "_");
                    this.testHistory.setNeighboursInfo(jsonStrab);
                }
            }
        } catch (Exception ep2) {
            SdkActiveLogging.e("c", "captureNeighbourInfo() Exception: " + ep2.getMessage());
        }
        return neighbour;
    }

    /**
     * Hands the current per-second values (rates, latency) to the bound service, or to the host's
     * callback when no binder is connected.
     */
    public final void sendPerSecondValue() {
        try {
            // The whole perSecondCallBack is serialized each time, so values set earlier, such as
            // latency, are sent again with each new rate.
            String json = new Gson().toJson(perSecondCallBack);
            if (callback != null) {
                // The bound callback takes priority; the DataCollectionCallBack receives values
                // only when no callback is bound.
                callback.sendSpeedValue(json);
            } else if (CommonServiceBinder.getInstance(context).getDataCollectionCallBack() != null) {
                CommonServiceBinder.getInstance(context).getDataCollectionCallBack().onResultPerSecond(json);
            }
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Exception in sendPerSecondValue : " + e.getMessage());
        }
    }

    public final void sendPerSecondUl(TransferRateHolder ulTransRateHolder) {
        try {
            // Stores the upload phase average, then pushes the full snapshot; isRcpConnectBuild is
            // only logged.
            perSecondCallBack.setUlValue(ulTransRateHolder.getAvg());
            boolean isRcpConnectBuild = SdkAppHelper.getInstance(context).isRCPConnectBuild();
            SdkActiveLogging.d("c", "sendPerSecondValueForUL : isRcpConnectBuild : " + isRcpConnectBuild);
            sendPerSecondValue();
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Exception in sendPerSecondValueForUL : " + e.getMessage());
        }
    }

    /**
     * Remembers the network label and the serving PCI while on Wi-Fi. Nothing happens until
     * startPassiveSpeedTest has set telephonyManager.
     */
    public final void setNetworkParamsWhenWiFi(SdkNetworkParamHolder networkParamHolder) {
        try {

            if (telephonyManager != null && networkLabel != null) {
                // The net effect is previousNetworkLabel = networkLabel.
                if (previousNetworkLabel == null || !previousNetworkLabel.equals(networkLabel)) {
                    previousNetworkLabel = networkLabel;
                }

                // Integer.MAX_VALUE is the platform's unavailable marker for cell fields. It is
                // filtered out along with null, so an older PCI is kept.
                if (networkParamHolder.getPci() != null && Integer.MAX_VALUE != networkParamHolder.getPci()) {
                    pci = networkParamHolder.getPci();
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in setNetworkParamsWhenWiFi : " + e.getMessage());
        }
    }

    /**
     * Computes the avg, max and min of one phase from its sorted samples. It drops the first
     * minimum entries and cuts off the top share: 3 entries and 95% normally, 15 and 96% for 5G.
     * Fewer than minimum samples give avg 0, which getMeasurements treats as a failed phase.
     */
    public final TransferRateHolder measureTestValues(List<DataHolder> dp) {
        TransferRateHolder finalRateHolder = new TransferRateHolder();
        try {
            double percent;
            int minimum;

            // percent comes from float literals, so 0.95f widens to about 0.94999999. This places
            // positions just below whole numbers.
            if ("5G".equalsIgnoreCase(testHistory.getType())) {
                minimum = 15;
                percent = 0.96f;
            } else {
                minimum = 3;
                percent = 0.95f;
            }
            double value2 = 0.0D;
            double min = 0.0D;
            double avg = 0.0D;
            Collections.sort(dp, new RateComparator());
            int maximumPos = dp.size();
            // Worked: 20 LTE samples give 20 × 0.95f ≈ 18.9999998, not above 19, so maximumPos =
            // ceil = 19. 10 samples give about 9.4999998, above 9, so maximumPos = 9. For 5G, 20
            // samples give about 19.2, above 19, and maximumPos stays 20.
            double position = maximumPos * percent;

            if (position > dp.size() - 1) {
                if (!"5G".equalsIgnoreCase(testHistory.getType())) {
                    maximumPos = dp.size() - 1;
                }
            } else {
                maximumPos = (int) Math.ceil(position);
            }
            // With exactly 3 LTE samples, maximumPos is 2, the sum loop runs zero times and flag
            // is -1, so avg is 0. 15 samples on 5G likewise give avg 0.
            if (dp.size() >= minimum) {
                if (dp.size() > minimum) {
                    // min is the rate at index minimum, the first kept entry; it stays 0 when the
                    // list has exactly minimum entries.
                    min = dp.get(minimum).getRate();
                }

                // max is the last kept entry, dp[maximumPos - 1], e.g. dp[18] for 20 LTE samples.
                value2 = dp.get(maximumPos - 1).getRate();
                double sum = 0.0d;
                // Sums indexes minimum to maximumPos - 1; for 20 LTE samples that is 3 to 18,
                // sixteen values. On Wi-Fi, rates of 0.1 or less are left out of the sum but still
                // counted in the divisor.
                for (int i = minimum; i <= (maximumPos - 1); i++) {
                    DataHolder t = dp.get(i);
                    if (t.getRate() > 0.1d || !isWifiNetwork()) {
                        sum += t.getRate();
                    }
                }
                // The divisor is the number of indexes in the range, so 20 LTE samples divide by
                // 16 and 20 5G samples by 5.
                int flag = maximumPos - minimum;
                avg = flag > 0 ? sum / flag : 0.0d;
            }
            finalRateHolder.setAvg(avg);
            finalRateHolder.setMax(value2);
            finalRateHolder.setMin(min);
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in measureTestValues : " + e.getMessage());
        }
        return finalRateHolder;
    }

    /**
     * Turns the 2G readings from one callback into one entry each: logarithmicAverage for RXLEV
     * and a plain integer average for RXQUAL. Empty lists add nothing, and both lists are cleared
     * so the next callback starts fresh.
     */
    public final void calculate2GSignalParams() {
        try {
            int rxQlAvg = 0;
            int rxAvg = 0;

            if (!rxValues.isEmpty()) {
                rxAvg = NetworkUtils.logarithmicAverage(rxValues);
                signalParamListHolder.addRxValue(rxAvg);
            }
            if (!rxQlValues.isEmpty()) {
                rxQlAvg = NetworkUtils.averageOfIntegers(rxQlValues);
                signalParamListHolder.addRxQlValue(rxQlAvg);
            }
            rxValues.clear();
            rxQlValues.clear();

        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in calculate2GNetworkSignalParameters : " + e.getMessage());
        }

    }

    /**
     * Appends RXLEV and RXQUAL from one reading and skips nulls; a null sparams throws and is
     * logged.
     */
    public final void set2GSignalParams(SdkSignalParameters sparams) {
        try {
            Integer RXLEV = sparams.getRxLevel();
            Integer RXQUAL = sparams.getRxquality();

            if (RXLEV != null) {
                rxValues.add(RXLEV);
            }
            if (RXQUAL != null) {
                // Once a quality value has arrived, rxQlPresent stays true for the rest of the
                // instance's life.
                rxQlPresent = true;
                rxQlValues.add(RXQUAL);
            }
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in set2GSignalParams : " + e.getMessage());
        }
    }

    /**
     * Same per-callback scheme for 3G: integer averages for Ec/No, Ec/Io and CQI, and a
     * logarithmic average for RSCP. All four lists are cleared afterwards.
     */
    public final void calculate3GSignalParams() {
        try {
            int ecnoAvg = 0;
            int ecioAvg = 0;
            int cqiAvg = 0;
            int rscpAvg = 0;
            if (!ecnoValues.isEmpty()) {
                ecnoAvg = NetworkUtils.averageOfIntegers(ecnoValues);
                signalParamListHolder.addECNOValue(ecnoAvg);
            }
            if (!ecioValues.isEmpty()) {
                ecioAvg = NetworkUtils.averageOfIntegers(ecioValues);
                signalParamListHolder.addECIOValue(ecioAvg);
            }
            if (!cqiValues.isEmpty()) {
                cqiAvg = NetworkUtils.averageOfIntegers(cqiValues);
                signalParamListHolder.addCQIValue(cqiAvg);
            }
            if (!rscpValues.isEmpty()) {
                rscpAvg = NetworkUtils.logarithmicAverage(rscpValues);
                signalParamListHolder.addRSCPValue(rscpAvg);
            }
            ecioValues.clear();
            ecnoValues.clear();
            cqiValues.clear();
            rscpValues.clear();
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in calculate3GNetworkSignalParameters : " + e.getMessage());
        }
    }

    /**
     * Appends RSCP, Ec/No and CQI from one reading, skipping nulls; any Ec/No value marks
     * ecnoPresent.
     */
    public final void set3GSignalParams(SdkSignalParameters sparams) {
        try {
            Integer RSCP = sparams.getRscp();
            Integer ECNO = sparams.getEcNo();
            Integer CQI = sparams.getCqi();

            if (RSCP != null) {
                rscpValues.add(RSCP);
            }
            if (ECNO != null) {
                ecnoPresent = true;
                ecnoValues.add(ECNO);
            }
            if (CQI != null) {
                cqiValues.add(CQI);
            }
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in set3GSignalParams : " + e.getMessage());
        }

    }

    /**
     * Runs getMeasurements on a snapshot copy of dlHolders. It returns null when there are no
     * samples, when the measurement fails, or on any exception. On a null result, DownloadTask
     * does not go on to the upload phase.
     */
    public final TransferRateHolder calculateDownloadPassiveDataPoint() {
        TransferRateHolder dlHolder = null;
        try {
            if (dlHolders != null && dlHolders.size() != 0) {
                List dp = new ArrayList();
                dp.addAll(dlHolders);
                // getMeasurements also stops the test when the computed average is 0.
                dlHolder = getMeasurements(dp);
                return dlHolder;
            }
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Exception in calculateDownloadPassiveDataPoint : " + e.getMessage());
        } catch (Error er) {
            SdkActiveLogging.d("SpeedTest", "Error in calculateDownloadPassiveDataPoint : " + er.getMessage());
        }
        return null;
    }

    /**
     * Appends the LTE values of one reading, skipping nulls; the averaging happens in
     * calculateLteSignalParams.
     */
    public final void setLteSignalParams(SdkSignalParameters sparams) {
        try {
            Integer RSRP = sparams.getRsrp();
            Integer RSRQ = sparams.getRsrq();
            Integer RSSI = sparams.getRssi();
            Double SINR = sparams.getSinr();

            if (RSRP != null) {
                rsrpValues.add(RSRP);
            }
            if (RSRQ != null) {
                rsrqValues.add(RSRQ);
            }
            if (RSSI != null) {
                rssiValues.add(RSSI);
            }
            if (SINR != null) {
                sinrValues.add(SINR);
            }

        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in setLTESignalParams : " + e.getMessage());
        }
    }

    /**
     * Runs the LTE averaging first, which also empties the LTE lists, then the NR averaging.
     * SS-RSRP uses the logarithmic average and is recorded only while uploading, SS-RSRQ in any
     * phase, and SS-SINR only while downloading. Values outside those phases are averaged, then
     * dropped by the clear.
     */
    public final void calculate5GSignalParams() {
        try {
            calculateLteSignalParams();
            int ssRsrpAvg = 0;
            int ssRsrqAvg = 0;
            double ssSinrAvg = 0.0;

            if (ssRsrpValues.size() != 0) {
                ssRsrpAvg = NetworkUtils.logarithmicAverage(ssRsrpValues);
                if (uploadRunning) {
                    signalParamListHolder.addssRSRPValue(ssRsrpAvg);
                }
            }
            if (ssRsrqValues.size() != 0) {
                ssRsrqAvg = NetworkUtils.averageOfIntegers(ssRsrqValues);
                signalParamListHolder.addssRSRQValue(ssRsrqAvg);
            }

            if (ssSinrValues.size() != 0) {
                ssSinrAvg = NetworkUtils.averageOfDoubles(ssSinrValues);
                if (downloadRunning) {
                    signalParamListHolder.addssSINRValue(ssSinrAvg);
                }
            }
            ssRsrpValues.clear();
            ssRsrqValues.clear();
            ssSinrValues.clear();
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in calculateNetworkSignalParameters : " + e.getMessage());
        }
    }

    /**
     * A 5G reading also feeds the LTE lists through setLteSignalParams, then adds the SIM 1 NR
     * values.
     */
    public final void set5GSignalParams(SdkSignalParameters sparams) {
        try {
            setLteSignalParams(sparams);

            Integer ssRsrp = sparams.getNrRsrpSim1();
            Integer ssRsrq = sparams.getNrRsrqSim1();
            Integer ssSinr = sparams.getNrSinrSim1();

            if (ssRsrp != null) {
                ssRsrpValues.add(ssRsrp);
            }
            if (ssRsrq != null) {
                ssRsrqValues.add(ssRsrq);
            }
            if (ssSinr != null) {
                // ssSinr unboxes to int, and dividing by 1.0 widens it to double (12 becomes 12.0)
                // to match the Double list.
                Double d = ssSinr / 1.0;
                ssSinrValues.add(d);
            }

        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in setLTESignalParams : " + e.getMessage());
        }
    }

    /**
     * The SINR average is recorded only while downloading and RSRP only while uploading; RSRQ and
     * RSSI are recorded in any phase. All four lists are cleared even when their value was
     * dropped.
     */
    public final void calculateLteSignalParams() {
        try {
            double sinrAverage = 0;
            if (sinrValues.size() != 0) {
                sinrAverage = NetworkUtils.averageOfDoubles(sinrValues);
                if (downloadRunning) {
                    signalParamListHolder.addSINRValue(sinrAverage);
                }
            }

            int rsrqAverage = 0;
            int rsrpAverage = 0;
            int rssiAverage = 0;

            if (rsrpValues.size() != 0) {
                rsrpAverage = NetworkUtils.logarithmicAverage(rsrpValues);
                if (uploadRunning) {
                    signalParamListHolder.addRSRPValue(rsrpAverage);
                }
            }
            if (rsrqValues.size() != 0) {
                rsrqAverage = NetworkUtils.averageOfIntegers(rsrqValues);
                signalParamListHolder.addRSRQValue(rsrqAverage);
            }
            if (rssiValues.size() != 0) {
                rssiAverage = NetworkUtils.logarithmicAverage(rssiValues);
                signalParamListHolder.addRSSIValue(rssiAverage);
            }

            sinrValues.clear();
            rsrpValues.clear();
            rsrqValues.clear();
            rssiValues.clear();
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in calculateNetworkSignalParameters : " + e.getMessage());
        }
    }

    /**
     * Dispatches on networkType. "WiFi" and any other value match no branch; Wi-Fi sampling goes
     * through the handler's Wi-Fi branch instead.
     */
    public final void calculateSignalParameter() {

        try {
            if ("5G".equalsIgnoreCase(networkType)) {
                calculate5GSignalParams();
            } else if ("LTE".equalsIgnoreCase(networkType)) {
                calculateLteSignalParams();
            } else if ("3G".equalsIgnoreCase(networkType)) {
                calculate3GSignalParams();
            } else if ("2G".equalsIgnoreCase(networkType)) {
                calculate2GSignalParams();
            }
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in calculateSignalParameter : " + e.getMessage());
        }
    }

    /**
     * Same as the download version but on ulHolders. An empty list logs twice and returns null
     * without stopping the test.
     */
    public final TransferRateHolder calculateUploadPassiveDataPoint() {
        try {
            if (ulHolders != null && ulHolders.size() != 0) {
                List dp = new ArrayList();
                dp.addAll(ulHolders);
                return getMeasurements(dp);
            }
            SdkActiveLogging.d("Issue", "Upload DataHolder is null ?" + (ulHolders == null));
            SdkActiveLogging.d("Issue", "Upload DataHolder is null ?" + (ulHolders == null));
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Exception in calculateUploadPassiveDataPoint : " + e.getMessage());
        } catch (Error er) {
            SdkActiveLogging.d("SpeedTest", "Error in calculateUploadPassiveDataPoint : " + er.getMessage());
        }
        return null;
    }

    /**
     * Cancels all running test tasks.
     */
    public final void cancelTasks() {
        // Clearing the flag first lets the wait loops and hand-offs see the stop even if a cancel
        // fails. Null entries are skipped. An exception from one cancel returns at once, leaving
        // the later tasks in the array untouched.
        testRunning = false;
        for (CoroutineTask activeTask : new CoroutineTask[]{checkConnectionTask, pingLatencyTask, downloadTask, uploadTask, browseTask}) {

            try {
                if (null != activeTask) {
                    activeTask.cancel();
                }
            } catch (Exception e2) {
                SdkActiveLogging.e("c", "Exception in cancelTasks : " + e2.getMessage());
                return;
            }
        }

    }

    /**
     * Stops the test when the operator or the network type changed during the test.
     */
    public final void checkNetworkChange() {
        try {

            if (wifiManager == null) {
                wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }
            // Both values come fresh from SdkNetworkHelper on each tick. The operator is the
            // mobile operator name on cellular and the SSID on Wi-Fi, and it is also written to
            // the history as the client operator.
            String networkTypeFromGlobalNetworkProvider = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
            String connectionType = SdkNetworkHelper.getInstance(context).getNetworkConnectivityType();
            if ("Mobile".equalsIgnoreCase(connectionType)) {
                currentOperatorName = SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi(networkTypeFromGlobalNetworkProvider, dualSim).getOperatorName();
                testHistory.setClientOperatorName(currentOperatorName);
                currentNetworkType = networkTypeFromGlobalNetworkProvider;
            } else if ("WiFi".equalsIgnoreCase(connectionType)) {
                currentNetworkType = networkTypeFromGlobalNetworkProvider;

                String ssid;
                // Above API 23 with location off, the SSID is read through getSsidWhenGpsDisabled
                // instead of WifiInfo.
                if (Build.VERSION.SDK_INT > 23 && !SdkAppHelper.getInstance(context).isLocationEnabled2(context)) {
                    ssid = SdkAppHelper.getInstance(context).getSsidWhenGpsDisabled(wifiManager);
                } else {
                    ssid = wifiManager.getConnectionInfo().getSSID();
                }
                // Quotes are stripped, so a quoted SSID matches the unquoted form that
                // WifiMonitorReceiver stores in previousOperatorName.
                currentOperatorName = ssid.replaceAll("\"", "");
                testHistory.setClientOperatorName(currentOperatorName);
            }


            SdkLogger.debug("SpeedTest", "checkNetworkChange, Previous Operator Name : " + previousOperatorName + ", Current Operator Name : " + currentOperatorName +
                    ", " +
                    "Previous Network Type : " + previousNetworkType + ", Current Network Type : " + currentNetworkType +
                    "\n " +
                    "NetworkType from globalNetworkProvider : " + networkTypeFromGlobalNetworkProvider + ", ConnectionType : " + connectionType);

            // If either name is unknown, the check resets networkCheckCounter and returns without
            // comparing types.
            if (previousOperatorName != null && currentOperatorName != null) {
                // Any operator change, compared without case, stops the test with the
                // network-change failure and clears the stored name.
                if (!previousOperatorName.equalsIgnoreCase(currentOperatorName)) {
                    SdkLogger.debug("SpeedTest", "checkNetworkChange, Operator Name not matched : " + previousOperatorName + ", " + currentOperatorName);
                    stopTestAndResetThreadPool();
                    previousOperatorName = null;
                    return;
                }

                if (previousNetworkType != null && currentNetworkType != null &&
                        !previousNetworkType.equalsIgnoreCase(currentNetworkType)) {
                    SdkLogger.debug("SpeedTest", "checkNetworkChange, Network Type not matched : " + previousNetworkType + ", " + currentNetworkType);
                    // Only an LTE to 5G switch, or back, is tolerated, and this check is
                    // case-sensitive. LTE to 5G sets the flag and switches networkType to "5G";
                    // LTE to 3G stops the test. previousNetworkType is not updated, so the flag is
                    // set again on every tick while the types differ.
                    if (("5G".equals(previousNetworkType) && "LTE".equals(currentNetworkType)) ||
                            ("5G".equals(currentNetworkType) && "LTE".equals(previousNetworkType))) {
                        networkChangedDuringTest = true;
                        if ("5G".equals(currentNetworkType)) {
                            networkType = currentNetworkType;

                        }
                        SdkActiveLogging.d("SpeedTest", "NetworkChangeDuringSpeedTest: checkNetworkChange, Network has been Changed During SpeedTest");
                    } else {
                        SdkLogger.debug("SpeedTest", "checkNetworkChange, Network Type not matched : " + previousNetworkType + ", " + currentNetworkType);
                        stopTestAndResetThreadPool();
                        previousNetworkType = null;
                        return;
                    }

                } else if (previousNetworkType == null || currentNetworkType == null) {
                    return;
                }
            } else {
                networkCheckCounter = 0;
                return;
            }
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Exception in checkNetworkChange : " + e.getMessage());
        } catch (Error er) {
            SdkActiveLogging.d("SpeedTest", "Error in checkNetworkChange : " + er.getMessage());
        }

    }

    /**
     * Clears the three done flags and runs the three fetches in parallel on a fresh pool. It then
     * starts the BrowseTask chain at index 0, which waits for each flag in turn.
     */
    public final void startBrowseTest() {
        try {
            youtubeBrowseDone = false;
            facebookBrowseDone = false;
            googleBrowseDone = false;

            executorService = Executors.newFixedThreadPool(3);
            executorService.execute(googleBrowseThread);
            executorService.execute(facebookBrowseThread);
            executorService.execute(youtubeBrowseThread);
            // shutdown accepts no new work but lets the three fetches finish.
            executorService.shutdown();
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in startBrowseTest : " + e.getMessage());
        }
        // Runs even if the pool could not be started. In that case each step waits up to
        // maxBrowseTimeMillis and finds no holder.
        browseTask = new BrowseTask(0);
        browseTask.executeSerially(new String[]{"https://google.com"});
    }

    /**
     * Creates the test history and the signal value lists for a new test.
     */
    public final void instantiate() {
        // Must run before any signal message or Wi-Fi broadcast, because the value lists start out
        // null. If reading the browse time throws, the catch skips the remaining lines and the
        // timer and lists keep their earlier values.
        try {
            testHistory = new TestHistory();

            maxBrowseTimeMillis = Long.valueOf(ExternalConfigPreferences.getInstance(context).getMaxBrowseTime());

            // A new timer for each test: stopKpiTimer cancels and drops the previous one, and a
            // cancelled java.util.Timer cannot take new tasks.
            timer = new Timer();
            sinrValues = new ArrayList<>();
            rsrpValues = new ArrayList<>();
            rsrqValues = new ArrayList<>();
            rssiValues = new ArrayList<>();
            rxValues = new ArrayList<>();
            rxQlValues = new ArrayList<>();
            wifiRssiValues = new ArrayList<>();
            wifiSignalValues = new ArrayList<>();
            wifiLinkSpeedValues = new ArrayList<>();
            snrValues = new ArrayList<>();
            ecnoValues = new ArrayList<>();
            ecioValues = new ArrayList<>();
            cqiValues = new ArrayList<>();
            rscpValues = new ArrayList<>();
            ssRsrpValues = new ArrayList<>();
            ssRsrqValues = new ArrayList<>();
            ssSinrValues = new ArrayList<>();
            signalParamListHolder = new SignalParamListHolder();
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in instantiate : " + e.getMessage());
        }


    }

    /**
     * True only for the type "WiFi", compared without case; measureTestValues uses it to skip tiny
     * Wi-Fi rates.
     */
    public final boolean isWifiNetwork() {
        if (networkType != null && "WiFi".equalsIgnoreCase(networkType)) {
            return true;
        }
        return false;
    }

    /**
     * Applies only when isPackageNameNotNv is true. It then returns true if no stored device id
     * decrypts to a value, if the Android-ID combination changed, or if the parent app was
     * upgraded. Otherwise, or on any exception, it returns false.
     */
    public final boolean isAbleToCallForDeviceId() {
        try {
            if (SdkAppHelper.getInstance(context).isPackageNameNotNv(context)) {

                boolean combination = false;
                String encryDeviceId = DeviceInfoDBHelper.getInstance(context).getDeviceId2();
                String androidID = SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId();
                DeviceInfoCollector deviceIdForNvLopper = new DeviceInfoCollector(context);
                combination = deviceIdForNvLopper.isCombinationChanged(androidID, true);
                String oldDeviceId = encryDeviceId;
                if (encryDeviceId != null) {
                    // The stored id is decrypted with the transformation string passed here; a
                    // null stored id stays null.
                    oldDeviceId = AesCipher.decrypt(encryDeviceId, "AES/CBC/PKCS5Padding");
                }
                return oldDeviceId == null || combination || SdkAppHelper.getInstance(context).isParentAppUpgraded(context);
            }
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in isAbleTocallForDeviceId" + e.getMessage());
        }

        return false;
    }

    /**
     * Final sequence of a completed test, and the order matters. Neighbour info and the remaining
     * history fields are filled before toJsonResult. The JSON then goes to the callback, the
     * record is saved and pending uploads run. Only then does unregisterOnStop tear down the
     * timer, listeners and location updates.
     */
    public final void onSuccessfulCompletion() {
        try {
            SdkActiveLogging.i("SpeedTest", "onSuccessfulCompletion :");

            captureNeighbourInfo2(context);
            setSpeedTestData(testHistory);
            testRunning = false;
            // Refreshes the network type and parameters once more, after testRunning has been
            // cleared.
            calculateNetworkParameter(context);
            // The progress value passed is 25, as at the other stages, not 100.
            sendStatusToApplication("Test Complected", 25);
            String jsonData = SpeedTestHistoryManager.getInstance(context).toJsonResult(testHistory);
            try {
                if (callback != null) {
                    SdkActiveLogging.d("CheckCallBack", "inside sendFinalActiveTestResult 1");
                    callback.sendActiveTestResult("Success", jsonData, null);
                }
            } catch (Exception e) {
                SdkActiveLogging.e("c", "Exception in sendFinalActiveTestResult : " + e.getMessage());
            }
            HistoryDatabase.getInstance(context).saveTestHistory(testHistory);
            // LTE or 5G results for one particular operator name are saved to the operator
            // history; every other result goes through onSpeedTestCompleted instead.
            if (testHistory != null && ("LTE".equalsIgnoreCase(testHistory.getType()) || "5G".equalsIgnoreCase(testHistory.getType()))
                    && "rakuten".equalsIgnoreCase(currentOperatorName)) {
                HistoryDatabase.getInstance(context).saveOperatorHistory(testHistory);
            } else {
                SdkAppHelper.getInstance(context).onSpeedTestCompleted();
            }
            SpeedTestHistoryManager.getInstance(context).uploadPendingHistory();
            SpeedTestHistoryManager.getInstance(context).resetPerSecondCallBack(perSecondCallBack);
            if (testHistory != null) {
                testHistory.setId(0);
                SdkActiveLogging.i("SpeedTest", "TestHistory : " + testHistory.toString());
            }
            unregisterOnStop();
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in onSuccessfulCompletion : " + e.getMessage());
        }
    }

    /**
     * Clears all per-test sampling state and resets SpeedTestManager's flags; it runs at the start
     * of each test, before testRunning is set. It does not touch the point maps, maxPoints or the
     * presence flags.
     */
    public final void resetParametersOnStopTest() {
        testRunning = false;
        try {
            SpeedTestManager.getInstance(context).uploading =
                    SpeedTestManager.getInstance(context).downloading = Boolean.FALSE;
            SpeedTestManager.getInstance(context).reset();
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exeception in resetParametersOnStopTest: " + e.getMessage());
        }
        try {

            // The two try blocks are independent, so local state is still cleared when the
            // SpeedTestManager reset fails.
            ulHolders.clear();
            dlHolders.clear();
            dlRateSamples.clear();
            rateAverages.clear();
            this.uploadRunning = false;
            this.downloadRunning = false;
            this.ulSampleReady = false;
            this.dlSampleReady = false;
            this.networkCheckCounter = 0;
            this.ulSampleCount = 0;
            this.dlSampleCount = 0;
            this.ulPointIndex = 0;
            this.dlPointIndex = 0;
            this.dlLastRate = 0.0d;
            this.ulLastRate = 0.0d;
            // dlAvg and ulAvg are static, so all instances share them.
            dlAvg = 0.0d;
            ulAvg = 0.0d;
        } catch (Exception e2) {
            SdkActiveLogging.e("c", "Exception in resetParametersOnStopTest : " + e2.getMessage());
        }
    }

    /**
     * Stores the tracker's current fix in lastLocation, null included, and when there is a fix
     * resolves its address on a pool thread. The address arrives asynchronously, so
     * setSpeedTestData may still see an older one.
     */
    public final void setCurrentLocation() {
        try {

            Location location = LocationTracker.getInstance(context).getLocation();
            lastLocation = location;
            if (location != null) {
                SdkActiveLogging.i("SpeedTest", location.toString());
                SdkActiveLogging.d("SpeedTest", "MyCurrentLocation is :" + lastLocation);
                new FindAddressTask().executeThreadPool(new Void[0]);
            } else {
                SdkActiveLogging.d("location", "Location Not Available!");
            }
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in setCurrentLocation : " + e.getMessage());
        }
    }

    /**
     * When PassiveCommandHandler has no device id yet and permissions are granted, it asks
     * GlobalRemoteReceiver by broadcast to create one. The broadcast is not awaited, so the id may
     * still be empty for this test.
     */
    public final void setDeviceId() {
        try {
            if (TextUtils.isEmpty(PassiveCommandHandler.getInstance(context).getDeviceId())) {
                SdkActiveLogging.i("c", "Going to get device id from remote process");
                if (SdkAppHelper.getInstance(context).arePermissionsGranted()) {
                    Intent intent = new Intent(context, GlobalRemoteReceiver.class);
                    intent.setAction("com.welvador.passivesdk.receiver.ACTION_INITIALIZE_DEVICE_ID");
                    context.sendBroadcast(intent);
                } else {
                    SdkActiveLogging.i("c", "getDeviceID: Permissions are not granted");
                }
            }
        } catch (final Exception e1) {
            SdkActiveLogging.e("c", "Exception in setDeviceID : " + e1.getMessage());
        } catch (final Error er) {
            SdkActiveLogging.e("c", "Error in setDeviceID : " + er.getMessage());
        }
    }

    /**
     * Copies the app version, baseband, build number and dual-SIM state into testHistory; a
     * failing dual-SIM check counts as single SIM. A null testHistory throws and skips all of it.
     */
    public final void setDeviceParams() {
        try {

            if (NetworkUtils.getInstance(context).getAppVersionName(context) != null) {
                testHistory.setVersionName(NetworkUtils.getInstance(context).getAppVersionName(context));
            }

            testHistory.setBaseband(new DeviceInfoCollector(context).getDeviceParams2().getBasebandVersion());
            testHistory.setBuildNumber(new DeviceInfoCollector(context).getDeviceParams2().getBuildNumber());
            boolean isDualSimReady;
            try {
                isDualSimReady = DualSimChecker.getInstance(context).isPhoneDualSim();
            } catch (Exception e) {
                app.device.SdkLogger.logDebug("b", "Exception: isPhoneDualSim() :" + e.getMessage());
                isDualSimReady = false;
            } catch (Error er) {
                app.device.SdkLogger.logDebug("b", "Error: isPhoneDualSim() :" + er.getMessage());
                isDualSimReady = false;
            }
            testHistory.setIsDualSimCardReady(isDualSimReady);
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in setDeviceParams : " + e.getMessage());
        }
    }

    /**
     * Sets the network type and its label (LTE, WiFi or NR).
     */
    public final void setNetworkType() {
        // Maps the global type to a label: LTE and WiFi keep their names and "5G" (case-sensitive)
        // becomes "NR". Other types, such as 2G or 3G, leave networkLabel at its previous value.
        try {
            networkType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();

            if ("LTE".equalsIgnoreCase(networkType)) {
                networkLabel = "LTE";
            } else if ("WiFi".equalsIgnoreCase(networkType)) {
                networkLabel = "WiFi";
            } else if ("5G".equals(networkType)) {
                networkLabel = "NR";
            }
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in setNetworkType" + e.getMessage());
        }
    }

    /**
     * Fills the battery, charger, GPS and Wi-Fi band fields of testHistory. Quick Test calls it
     * after upload, and Full Test at the last browse step.
     */
    public final void setParametersInResultHolder() {
        try {
            boolean isConnectedToWifi2 = false;

            setDeviceParams();
            testHistory.setChargerConnected(new DeviceInfoCollector(context).getBatteryParams2().isChargingStatus());

            String batteryPercent = null;
            // registerReceiver with a null receiver returns the current sticky battery intent
            // without registering anything.
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = batteryIntent.getIntExtra("level", -1);
            // Level 57 becomes "57%". A missing extra yields -1 and so "-1%", while level 0 leaves
            // the field null.
            if (level != 0) {
                batteryPercent = level + "" + "%";
            }
            testHistory.setBatteryLevel(batteryPercent);
            testHistory.setVoltage(new DeviceInfoCollector(context).getBatteryParams2().getBatteryVoltage());
            testHistory.setTemperature(new DeviceInfoCollector(context).getBatteryParams2().getBatteryTemperature());
            testHistory.setChargerType(new DeviceInfoCollector(context).getBatteryParams2().getChargerType());
            // GPS status is "On" or "Off", taken from isLocationEnabled3.
            boolean choice = SdkNetworkHelper.getInstance(context).isLocationEnabled3();
            if (choice) {
                testHistory.setGpsStatus("On");
            } else {
                testHistory.setGpsStatus("Off");
            }

            try {
                isConnectedToWifi2 = SdkNetworkHelper.getInstance(context).isWifiOnAndConnected();
            } catch (Exception e) {
                app.device.SdkLogger.logDebug("b", "Exception: isConnectedToWifi() :" + e.getMessage());
            } catch (Error er) {
                app.device.SdkLogger.logDebug("b", "error: isConnectedToWifi() :" + er.getMessage());
            }

            if (isConnectedToWifi2) {

                String wifiBandLocal;
                try {
                    wifiBandLocal = SdkNetworkHelper.getInstance(context).getWifiBand();
                } catch (Exception e) {
                    app.device.SdkLogger.logDebug("b", "Exception: getWifiBand() :" + e.getMessage());
                    wifiBandLocal = null;
                } catch (Error er) {
                    app.device.SdkLogger.logDebug("b", "Error: getWifiBand() :" + er.getMessage());
                    wifiBandLocal = null;
                }
                // The band is read twice; a null from either read leaves the history's band unset.
                if (wifiBandLocal != null) {
                    String band = null;
                    try {
                        band = SdkNetworkHelper.getInstance(context).getWifiBand();
                    } catch (Exception e) {
                        app.device.SdkLogger.logDebug("b", "Exception: getWifiBand() :" + e.getMessage());
                    } catch (Error er) {
                        app.device.SdkLogger.logDebug("b", "Error: getWifiBand() :" + er.getMessage());
                    }
                    if (band != null) {
                        testHistory.setWifiBand(band);
                    }
                }
            }

        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in setParametersInResultHolder : " + e.getMessage());
        }
    }

    /**
     * Snapshot of the type before the test, compared with the current type on each tick.
     */
    public final void setPreviousNetworkType() {
        try {
            previousNetworkType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Error setPreviousNetworkType : " + e.getMessage());
        }

    }

    /**
     * Builds the tick but does not schedule it; startPassiveSpeedTest does that. It first triggers
     * one signal refresh straight away.
     */
    public final void startKpiTimer() {

        try {
            if (timer == null) {
                timer = new Timer();
            }

            // Below API 24, readings come from DeviceInfoCollector's listener. From API 24,
            // SimSignalManager is asked for the default data SIM's parameters.
            if (pre_nought()) {
                new DeviceInfoCollector(context).startSignalListener();
            } else {
                String defaultDataSimString;
                try {
                    defaultDataSimString = SimSignalManager.getInstance(context).getDefaultDataSimString();
                } catch (Exception e) {
                    app.device.SdkLogger.logDebug("b", "Exception in getDefaultDataSimString  " + e.getMessage());
                    defaultDataSimString = null;
                }
                defaultDataSim = defaultDataSimString;
                try {
                    SimSignalManager simSignalManager = SimSignalManager.getInstance(context);
                    simSignalManager.paramsRequested = true;
                    // An empty or unknown SIM string requests nothing, but paramsRequested is
                    // still set.
                    if (!TextUtils.isEmpty(defaultDataSimString)) {
                        if (defaultDataSimString.equalsIgnoreCase("Primary_Sim")) {
                            simSignalManager.getParamsForPrimarySim2(true);
                        } else if (defaultDataSimString.equalsIgnoreCase("Secondary_Sim")) {
                            simSignalManager.getParamsForSecondarySim2(true);
                        }
                    }
                } catch (Exception e) {
                    app.device.SdkLogger.logDebug("b", "Exception in listenForDataSim  " + e.getMessage());
                }
            }

            kpiTimerTask = new TimerTask() {
                @Override
                public final void run() {
                    // Every step of the tick runs only while testRunning is true. After a stop,
                    // the task keeps firing until stopKpiTimer cancels the timer.
                    if (testRunning) {
                        if (pre_nought()) {
                            new DeviceInfoCollector(context).startSignalListener();
                        } else {
                            String dataSim = defaultDataSim;
                            try {
                                SimSignalManager simSignalManager = SimSignalManager.getInstance(context);
                                simSignalManager.paramsRequested = true;
                                if (!TextUtils.isEmpty(dataSim)) {
                                    if (dataSim.equalsIgnoreCase("Primary_Sim")) {
                                        simSignalManager.getParamsForPrimarySim2(true);
                                    } else if (dataSim.equalsIgnoreCase("Secondary_Sim")) {
                                        simSignalManager.getParamsForSecondarySim2(true);
                                    }
                                }
                            } catch (Exception e) {
                                app.device.SdkLogger.logDebug("b", "Exception in listenForDataSim  " + e.getMessage());
                            }
                        }

                        // network check
                        try {
                            boolean networkConnected;
                            try {
                                networkConnected = SdkNetworkHelper.getInstance(context).isNetworkConnected();
                            } catch (Exception e) {
                                app.device.SdkLogger.logDebug("b", "Exception: isNetworkConnected() :" + e.getMessage());
                                networkConnected = false;
                            } catch (Error er) {
                                app.device.SdkLogger.logDebug("b", "Error: isNetworkConnected() :" + er.getMessage());
                                networkConnected = false;
                            }
                            // Worked: with stop-on-loss disabled and 500 ms ticks, the tenth lost
                            // tick (about 5 s of loss) stops the test; with the option enabled,
                            // the first lost tick stops it. The equality test fires only at
                            // exactly 10.
                            if (!networkConnected) {
                                networkCheckCounter++;
                                SdkActiveLogging.d("checking", "networkCheck counter:" + networkCheckCounter);
                                if (!SdkAppHelper.getInstance(context).isStopOnNetworkLossEnabled()) {
                                    if (networkCheckCounter == 10) {
                                        stopTestAndResetThreadPool();
                                    }
                                } else {
                                    stopTestAndResetThreadPool();
                                }
                            } else if (testRunning) {
                                // While connected, each tick compares the operator and type with
                                // the values from the start of the test.
                                checkNetworkChange();
                            } else {
                                testRunning = true;
                                networkCheckCounter = 0;
                            }
                        } catch (Exception e) {
                            SdkActiveLogging.e("c", "Exception in checkNetwork : " + e.getMessage());
                        }

                        // throughput sampling
                        try {
                            if (testRunning) {
                                // lastRateTime is written here and after each map update.
                                if (lastRateTime == null) {
                                    lastRateTime = System.currentTimeMillis();
                                }
                                DataHolder rateHolder;
                                // Download takes precedence. Between phases, such as during the
                                // ping, neither flag is set and the tick samples nothing.
                                if (downloadRunning) {
                                    rateHolder = TrafficRateTracker.getInstance().getDlRateHolder2();
                                } else if (uploadRunning) {
                                    rateHolder = TrafficRateTracker.getInstance().getUlRateHolder();
                                } else {
                                    rateHolder = null;
                                }
                                if (rateHolder != null) {
                                    if (downloadRunning) {
                                        // Raising maxPoints to 20 for 5G applies to both
                                        // directions and stays in effect.
                                        if ("5G".equalsIgnoreCase(testHistory.getType())) {
                                            maxPoints = 20;
                                        }
                                        // Once the point limit is reached, the average is zeroed
                                        // and the sample lists are cleared; updateDownloadMap adds
                                        // nothing at this index.
                                        if (dlPointIndex >= maxPoints) {
                                            dlAvg = 0.0;
                                            updateDownloadMap();
                                            dlRateSamples.clear();
                                            rateAverages.clear();
                                            lastRateTime = null;
                                        } else if (dlSampleReady) {
                                            DataHolder holder = new DataHolder();
                                            // The values are copied into a new DataHolder rather
                                            // than storing the tracker's object.
                                            holder.setBytes(rateHolder.getBytes());
                                            holder.setDuration(rateHolder.getDuration());
                                            holder.setRate(rateHolder.getRate());
                                            dlLastRate = holder.getRate();
                                            dlHolders.add(holder);
                                            // The cap of 100 applies only to dlLastRate and
                                            // rateAverages. The holder in dlHolders keeps the raw
                                            // rate, so a raw 130 stays 130 there and is 100 in
                                            // rateAverages.
                                            if (dlLastRate > 100.0) {
                                                dlLastRate = 100.0;
                                            }
                                            rateAverages.add(Double.valueOf(dlLastRate));
                                            // A point is added, and lastRateTime updated, only
                                            // when the running average is positive; with all-zero
                                            // samples no point appears.
                                            if ((dlAvg = getTopAverage(dlHolders)) > 0.0) {
                                                updateDownloadMap();
                                                lastRateTime = System.currentTimeMillis();
                                            }
                                        }
                                        isWifiNetwork();
                                        // the first two samples are skipped
                                        dlSampleReady = dlSampleCount > 1;
                                        dlSampleCount++;
                                    } else if (uploadRunning) {
                                        if ("5G".equalsIgnoreCase(testHistory.getType())) {
                                            maxPoints = 20;
                                        }
                                        // Mirrors the download branch, with its own index,
                                        // counters and map.
                                        if (ulPointIndex >= maxPoints) {
                                            ulAvg = 0.0;
                                            updateUploadMap();
                                            rateAverages.clear();
                                            dlRateSamples.clear();
                                            lastRateTime = null;
                                        } else if (ulSampleReady) {
                                            DataHolder holder = new DataHolder();
                                            holder.setBytes(rateHolder.getBytes());
                                            holder.setDuration(rateHolder.getDuration());
                                            holder.setRate(rateHolder.getRate());
                                            ulLastRate = rateHolder.getRate();
                                            ulHolders.add(holder);
                                            if (ulLastRate > 100.0) {
                                                ulLastRate = 100.0;
                                            }
                                            rateAverages.add(Double.valueOf(ulLastRate));
                                            if ((ulAvg = getTopAverage(ulHolders)) > 0.0) {
                                                updateUploadMap();
                                                lastRateTime = System.currentTimeMillis();
                                            }
                                        }
                                        isWifiNetwork();
                                        // The same readiness trace as for download applies: the
                                        // first upload holder is stored on the fourth sampled
                                        // tick.
                                        ulSampleReady = ulSampleCount > 1;
                                        ulSampleCount++;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            SdkActiveLogging.e("c", "Exception in captureNetworkThrougthPut : " + e.getMessage());
                        }
                    }
                }

            };

        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in startKpiTimer : " + e.getMessage());
        }

    }


    /**
     * Sets up and launches one test. It records the start network and fails at once if there is
     * none, builds fresh state, and registers for signal callbacks. It then schedules the KPI tick
     * and starts the task chain with CheckConnectionTask. Any exception or Error is logged and can
     * leave the test partly set up.
     */
    public final void startPassiveSpeedTest() {
        try {
            setDeviceId();
            sendStatusToApplication("Start test", 0);
            if (config != null) {
                // Assigns a static label that SpeedTestHistoryManager instances read; without a
                // config, the previous label stays.
                SpeedTestHistoryManager.quickTestLabel = config.getTestType();
            }
            SdkActiveLogging.i("SpeedTest", "going For startPassiveSpeedTest test type " + SpeedTestHistoryManager.getInstance(context).quickTestLabel);
            pingAddress = "HTTP";


            String globalNetworkType = SdkNetworkHelper.getInstance(context).getGlobalNetworkType();
            networkChangedDuringTest = false;
            // Saved start type; setSpeedTestData reads it back as the type when the network
            // changed during the test.
            PreferenceHelper.getInstance(context).setSpeedTestNetworkType2(globalNetworkType);

            // Cleared so that calculateNetworkParameter or the Wi-Fi receiver can seed it with
            // this test's operator.
            previousOperatorName = null;
            // A null type fails the test right away through stopWithFailure, before any state is
            // created.
            if (globalNetworkType == null) {
                stopWithFailure("No network available, Please try again later.");
                return;
            }

            LocationTracker.getInstance(context).startLocationUpdates(context);
            boolean isPhoneDualSim;
            try {
                isPhoneDualSim = DualSimChecker.getInstance(context).isPhoneDualSim();
            } catch (Exception e) {
                app.device.SdkLogger.logDebug("b", "Exception: isPhoneDualSim() :" + e.getMessage());
                isPhoneDualSim = false;
            } catch (Error er) {
                app.device.SdkLogger.logDebug("b", "Error: isPhoneDualSim() :" + er.getMessage());
                isPhoneDualSim = false;
            }
            dualSim = isPhoneDualSim;

            ExternalConfigPreferences.getInstance(context).getNumOfDlThreadForLatency();
            ExternalConfigPreferences.getInstance(context).getNumOfUlThreadForLatency();
            // The lists must exist before calculateSignalParameter runs and before any callback
            // registered below fires.
            instantiate();
            if (null == telephonyManager) {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            setPreviousNetworkType();
            // Seeds previousOperatorName (on cellular), mnc and pci; on Wi-Fi it also registers
            // the receiver.
            calculateNetworkParameter(context);

            calculateSignalParameter();
            setCurrentLocation();

            SdkActiveLogging.d("SpeedTest", "PassiveTest PassiveSpeedTest started");
            // Clears counters, buffers and SpeedTestManager flags left by any earlier test, before
            // the flag goes true.
            resetParametersOnStopTest();
            if (manuallyStopped) {
                SdkActiveLogging.i("SpeedTest", "Test is manually stopped ");
                manuallyStopped = false;
                return;
            }

            testRunning = true;
            // Stops any browse fetches still running from a previous test.
            if (null != executorService) {
                executorService.shutdownNow();
            }

            // Replaces the history made in instantiate() with one that carries the start time and
            // type.
            testHistory = new TestHistory();
            testHistory.setStartedOn(new Date().getTime());
            Date date2 = Calendar.getInstance().getTime();
            // Day, full month name, four-digit year and 12-hour time with milliseconds and the
            // AM/PM marker, joined by slashes and underscores, in the default locale.
            testHistory.setDate(new SimpleDateFormat("dd/MMMM/yyyy_hh:mm:ss.SSS_a").format(date2));
            testHistory.setType(globalNetworkType);
            testHistory.setNetworkSubtype(networkLabel);
            testHistory.setActiveTestType(SpeedTestHistoryManager.getInstance(context).quickTestLabel);

            // Below API 24, readings arrive through EventCallbackHelper. From API 24 they come
            // through SimSignalManager, which also gets a default-data-SIM callback.
            if (pre_nought()) {
                EventCallbackHelper.getInstance(context).signalCallback = this;
            } else {
                try {
                    SimSignalManager.getInstance(context).registerCallback(SpeedTestManager2.this);
                } catch (Exception e) {
                    app.device.SdkLogger.logDebug("b", "registerCallBackForAndroid10() Exception : " + e.getMessage());
                } catch (Error er) {
                    app.device.SdkLogger.logDebug("b", "registerCallBackForAndroid10() Error : " + er.getMessage());
                }
                try {
                    SimSignalManager.getInstance(context).registerDefaultDataSimCallback2();
                } catch (Exception e) {
                    app.device.SdkLogger.logDebug("b", "Exception in registerDefaultDataSimCallback  " + e.getMessage());
                }
            }
            // The task is built before it is scheduled. Its first run is immediate, then every
            // 1000 ms for a Full Test and every 500 ms otherwise.
            startKpiTimer();
            if (SpeedTestHistoryManager.getInstance(context).quickTestLabel.equalsIgnoreCase("Full Test")) {
                timer.scheduleAtFixedRate(kpiTimerTask, 0L, 1000L);
            } else {
                timer.scheduleAtFixedRate(kpiTimerTask, 0L, 500L);
            }

            // Runs serially; its onPostExecute starts the ping task, which in turn starts the
            // download.
            checkConnectionTask = new CheckConnectionTask();
            checkConnectionTask.executeSerially(new String[0]);
            // Extra listening for Wi-Fi tests on devices below Android 7.
            if (globalNetworkType.equalsIgnoreCase("WiFi") && NetworkStateManager.getInstance(context).isBelowAndroid7()) {
                EventCallbackHelper.getInstance(context).startListening(2);
            }

            IndoorOutdoorDetector.getInstance(context).initActivityRecognizer();
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Exception in startPassiveSpeedTest : " + e.getMessage());
        } catch (Error er) {
            SdkActiveLogging.d("SpeedTest", "Error in startPassiveSpeedTest : " + er.getMessage());
        }
    }

    /**
     * Cancels the tasks, stops the timer, resets SpeedTestManager and unregisters the signal
     * source for the current API level, then clears the notification.
     */
    public final void stopAllThreads() {

        cancelTasks();
        stopKpiTimer();

        try {
            SpeedTestManager.getInstance(context).downloading =
                    SpeedTestManager.getInstance(context).uploading = Boolean.FALSE;
            SpeedTestManager.getInstance(context).reset();
            stopPhoneStateListener();

            if (pre_nought()) {
                new DeviceInfoCollector(context).unregisterCallBack();
            } else {
                try {
                    SimSignalManager.getInstance(context).unregisterCallback(SpeedTestManager2.this);
                } catch (Exception e) {
                    app.device.SdkLogger.logDebug("b", "unregisterCallBackForAndroid10() Exception : " + e.getMessage());
                } catch (Error er) {
                    app.device.SdkLogger.logDebug("b", "unregisterCallBackForAndroid10() Error : " + er.getMessage());
                }
            }

            StartTestNotifier.getInstance(context).clearNotification();

        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in stopAllThreads" + e.getMessage());
        }
    }

    /**
     * Cancels and purges the timer, then drops the reference so that instantiate() or
     * startKpiTimer creates a new one; a cancelled Timer cannot be reused.
     */
    public final void stopKpiTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in stopKpiTimer : " + e.getMessage());
        }
    }

    /**
     * Stops EventCallbackHelper's listening and detaches this instance as its signal callback.
     */
    public final void stopPhoneStateListener() {
        try {
            EventCallbackHelper.getInstance(context).stopListening(4);
            EventCallbackHelper.getInstance(context).signalCallback = null;
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in stopPhoneStateListener : " + e.getMessage());
        }
    }

    /**
     * Used for both network loss and network change. It clears the flag, tears down, reports "Test
     * is stopped due to network change" and resets SpeedTestManager again. stopWithFailure's own
     * teardown runs stopAllThreads a second time.
     */
    public final void stopTestAndResetThreadPool() {
        try {
            testRunning = false;
            stopAllThreads();
            stopWithFailure("Test is stopped due to network change");
            SpeedTestManager.getInstance(context).uploading =
                    SpeedTestManager.getInstance(context).downloading = Boolean.FALSE;
            SpeedTestManager.getInstance(context).reset();
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Exception in stopTestAndResetThreadPool : " + e.getMessage());
        }
    }

    /**
     * Full teardown shared by success and failure; beyond stopAllThreads it stops
     * DeviceInfoCollector's signal listener and location updates.
     */
    public final void unregisterOnStop() {
        try {
            testRunning = false;
            stopAllThreads();
            new DeviceInfoCollector(context).stopSignalListener();
            QuadaRenHelper.getInstance(context);
            LocationTracker.getInstance(context).stopLocationUpdates();
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest", "Exception in unregisterOnStop");
        }
    }

    /**
     * Stores dlAvg under the current index and advances the index. The live push happens only
     * while the test runs and the new index is still below maxPoints. With 16 points, indexes 0 to
     * 15 are stored but index 15 is not pushed.
     */
    public final void updateDownloadMap() {
        try {
            if (dlPointIndex < maxPoints) {
                int dlPointIndex1 = dlPointIndex;
                double d1 = dlAvg;

                dlPointsMap.put(dlPointIndex1, d1);
                dlPointIndex++;
                if (testRunning) {
                    if (dlPointIndex < maxPoints) {
                        SdkActiveLogging.i("SpeedTest", "Dl Avg Point " + dlAvg);
                        perSecondCallBack.setDlValue(dlAvg);
                        boolean isRcpConnectBuild = SdkAppHelper.getInstance(context).isRCPConnectBuild();
                        SdkActiveLogging.d("c", "updateDownloadMap : isRcpConnectBuild : " + isRcpConnectBuild);
                        sendPerSecondValue();
                    }
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Exception in updateDownloadMap : " + e.getMessage());
        } catch (Error er) {
            SdkActiveLogging.d("SpeedTest", "Error in updateDownloadMap : " + er.getMessage());
        }

    }

    /**
     * Upload version of updateDownloadMap, using ulPointIndex and ulAvg.
     */
    public final void updateUploadMap() {
        try {
            if (ulPointIndex < maxPoints) {
                int ulPointIndex1 = ulPointIndex;
                double d1 = ulAvg;

                ulPointsMap.put(ulPointIndex1, d1);
                ulPointIndex++;
                if (testRunning) {
                    if (ulPointIndex < maxPoints) {
                        SdkActiveLogging.i("SpeedTest", "Ul Avg Point " + ulAvg);
                        perSecondCallBack.setUlValue(ulAvg);
                        boolean isRcpConnectBuild = SdkAppHelper.getInstance(context).isRCPConnectBuild();
                        SdkActiveLogging.d("c", "updateUploadMap : isRcpConnectBuild : " + isRcpConnectBuild);
                        sendPerSecondValue();
                    }
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Exception in updateUploadMap : " + e.getMessage());
        } catch (Error er) {
            SdkActiveLogging.d("SpeedTest", "Error in updateUploadMap : " + er.getMessage());
        }


    }

    /**
     * Returns the phase result, or null for an empty list. A zero average counts as a failed
     * phase: everything is stopped, "Test is stopped due to network problem" is reported and
     * message 10 is posted to the handler.
     */
    public final TransferRateHolder getMeasurements(List<DataHolder> dp) {
        TransferRateHolder transferRateHolder = null;

        try {
            if (!dp.isEmpty()) {
                transferRateHolder = measureTestValues(dp);
                if (transferRateHolder.getAvg() == 0.0d) {
                    stopAllThreads();
                    stopWithFailure("Test is stopped due to network problem");
                    handler.sendEmptyMessage(10);
                    return null;
                }
                return transferRateHolder;
            }
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in getMeasurements : " + e.getMessage());
        }
        return null;
    }

    /**
     * Refreshes networkType and pulls network parameters. On cellular it records the operator, mnc
     * and mcc, and seeds previousOperatorName once per test unless the operator is "Emergency
     * calls only" or the type is "NONE". On Wi-Fi it queries with the cellular type reported under
     * Wi-Fi and registers WifiMonitorReceiver for Wi-Fi state changes.
     */
    public final void calculateNetworkParameter(Context context) {

        try {
            setNetworkType();
            if (networkType != null) {
                SdkNetworkParamHolder networkParamHolder = null;
                if ("WiFi".equalsIgnoreCase(networkType)) {
                    String swiftNetworkType = SdkNetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi();
                    networkParamHolder = SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi(swiftNetworkType, dualSim);

                } else {
                    networkParamHolder = SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi(networkType, dualSim);
                    simOperatorName = networkParamHolder.getOperatorName();

                    testHistory.setMnc(networkParamHolder.getMnc());
                    mnc = networkParamHolder.getMnc();

                    testHistory.setMcc(networkParamHolder.getMcc());

                    if (previousOperatorName == null && !"Emergency calls only".equalsIgnoreCase(simOperatorName) && !"NONE".equalsIgnoreCase(networkType)) {
                        previousOperatorName = simOperatorName;
                    }
                }
                if ("WiFi".equalsIgnoreCase(networkType)) {

                    if (SdkAppHelper.getInstance(context).isConnectedToWifi2() && wifiMonitorReceiver == null) {
                        wifiMonitorReceiver = new WifiMonitorReceiver();
                    }
                    IntentFilter wifiIntentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
                    context.registerReceiver(wifiMonitorReceiver, wifiIntentFilter);
                    setNetworkParamsWhenWiFi(networkParamHolder);
                } else {
                    setNetworkParams(networkParamHolder);
                }

            }
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in calculateNetworkParameter : " + e.getMessage());
        }
    }

    /**
     * Fills the remaining history fields before the JSON is built. When the network switched
     * during the test, the last step sets the type back to the start type, whatever the first
     * check did. For example, a test started on LTE that moved to 5G is still stored as LTE.
     */
    public final void setSpeedTestData(TestHistory testHistoryObj) {
        try {
            if (networkChangedDuringTest && "5G".equals(PreferenceHelper.getInstance(context).getSpeedTestNetworkType2())) {
                testHistoryObj.setType(PreferenceHelper.getInstance(context).getSpeedTestNetworkType2());
            }
            SdkActiveLogging.d("c", "NetworkChangeDuringSpeedTest: setSpeedTestData, Is Network Change During SpeedTest : " + networkChangedDuringTest);
            testHistoryObj.setNetworkChangeDuringSpeedTest(networkChangedDuringTest);
            testHistoryObj.setNetworkTypeWhenSpeedTestStart(PreferenceHelper.getInstance(context).getSpeedTestNetworkType2());
            testHistoryObj.setNetworkSubtype(testHistoryObj.getNetworkSubtype());

            SpeedTestHistoryManager.getInstance(context).setSignalDetailsByType(testHistoryObj, signalParamListHolder, ecnoPresent, rxQlPresent, snrPresent, wifiRssiPresent);

            if (lastLocation != null) {
                boolean locationEnabled;
                try {
                    locationEnabled = SdkNetworkHelper.getInstance(context).isLocationEnabled3();
                } catch (Exception e) {
                    app.device.SdkLogger.logDebug("b", "Exception: isLocationEnabled() :" + e.getMessage());
                    locationEnabled = false;
                } catch (Error er) {
                    app.device.SdkLogger.logDebug("b", "Error: isLocationEnabled() :" + er.getMessage());
                    locationEnabled = false;
                }
                if (locationEnabled) {
                    // The end time is written only when a location exists and location services
                    // are on; commit writes synchronously.
                    SharedPreferences preference = SpeedTestHistoryManager.getInstance(context).context.getSharedPreferences("Passive_SpeedTest_Settings", 0);
                    Long endTime = new Date().getTime();
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putLong("key_2min_speedtest_endTime", endTime);
                    editor.commit();
                }
            }
            testHistoryObj.setClientPingIpAddress(new DeviceInfoCollector(context).getLocalIpAddress2(true));
            SpeedTestHistoryManager.getInstance(context).setDeviceDetails(testHistoryObj);
            SpeedTestHistoryManager.getInstance(context).setNetworkDetails(testHistoryObj, networkType, dualSim);
            SpeedTestHistoryManager.getInstance(context).setLocationDetails(testHistoryObj, lastLocation, currentAddress);
            testHistoryObj.setProfileId(PassivePreferences.getInstance(context).getProfileId());

            testHistoryObj.setNvModule(DeviceHelper.getInstance(context).getModuleName2());

            testHistoryObj.setIpV4(new DeviceInfoCollector(context).getLocalIpAddress2(true));
            testHistoryObj.setIpV6(new DeviceInfoCollector(context).getLocalIpAddress2(false));

            Boolean roaming;
            try {
                roaming = SdkNetworkHelper.getInstance(context).getNetworkRoaming();
            } catch (Exception e) {
                app.device.SdkLogger.logDebug("b", "Exception: isNetworkRoaming() :" + e.getMessage());
                roaming = Boolean.FALSE;
            } catch (Error er) {
                app.device.SdkLogger.logDebug("b", "Error: isNetworkRoaming() :" + er.getMessage());
                roaming = Boolean.FALSE;
            }
            testHistoryObj.setRomingStatus(roaming);

            testHistoryObj.setStarRating(SpeedTestHistoryManager.getInstance(context).calculateRating(testHistoryObj));

            testHistoryObj.setIsManual("No");
            // -1 marks a missing fetch time and is stored as null.
            long nearestServerFetchTime = NearestServerFetcher.getInstance(context).context.getSharedPreferences("UE_DETAILS_PREFERENCE", Context.MODE_PRIVATE).getLong("nearestServerFetchTime", -1L);
            testHistoryObj.setNearestServerFetchTime(nearestServerFetchTime != -1L ? Long.valueOf(nearestServerFetchTime) : null);
            String nearestServerFrom = NearestServerFetcher.getInstance(context).context.getSharedPreferences("UE_DETAILS_PREFERENCE", Context.MODE_PRIVATE).getString("nearestServerFrom", null);
            testHistoryObj.setNearestServerFrom(nearestServerFrom);
            testHistoryObj.setIsEnterprise("false");
            testHistoryObj.setTestNotificationId(testNotificationId);

            if (networkChangedDuringTest) {
                testHistoryObj.setType(PreferenceHelper.getInstance(context).getSpeedTestNetworkType2());
            }

            SpeedTestController.getInstance(context).captureIndoorOutdoorData3(testHistoryObj, context);

        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in setSpeedTestData : " + e.getMessage());
        }
    }

    /**
     * Download version of sendPerSecondUl.
     */
    public final void sendPerSecondDl(TransferRateHolder dlTransRateHolder) {
        try {
            perSecondCallBack.setDlValue(dlTransRateHolder.getAvg());
            boolean isRcpConnectBuild = SdkAppHelper.getInstance(context).isRCPConnectBuild();
            SdkActiveLogging.d("c", "sendPerSecondValueForDL : isRcpConnectBuild : " + isRcpConnectBuild);
            sendPerSecondValue();
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Exception in sendPerSecondValueForDL : " + e.getMessage());
        }
    }

    /**
     * Null holders are ignored. "Download" or "Upload", in any case, picks the fields, and the
     * point map is stored as its bracketed value list; any other state does nothing.
     */
    public final void setValuesInDownloadUpload(TransferRateHolder rateHolderValue, String state) {
        if (rateHolderValue != null) {
            try {
                if (state.equalsIgnoreCase("Download")) {
                    sendPerSecondDl(rateHolderValue);
                    testHistory.setMaxDlRate(rateHolderValue.getMax());
                    testHistory.setMinDlRate(rateHolderValue.getMin());
                    testHistory.setAvgDlRate(rateHolderValue.getAvg());
                    if (dlPointsMap != null && dlPointsMap.values() != null) {
                        testHistory.setDlPoints(dlPointsMap.values().toString());
                    }
                } else if (state.equalsIgnoreCase("Upload")) {
                    sendPerSecondUl(rateHolderValue);
                    testHistory.setMaxUlRate(rateHolderValue.getMax());
                    testHistory.setMinUlRate(rateHolderValue.getMin());
                    testHistory.setAvgUlRate(rateHolderValue.getAvg());
                    if (ulPointsMap != null && ulPointsMap.values() != null) {
                        testHistory.setUlPoints(ulPointsMap.values().toString());
                    }
                }
            } catch (Exception e) {
                SdkActiveLogging.e("SpeedTest", "Exception in setValuesInDownloadUpload : " + e.getMessage());
            } catch (Error er) {
                SdkActiveLogging.d("SpeedTest", "Error in setValuesInDownloadUpload : " + er.getMessage());
            }
        }
    }

    /**
     * Stores the notification id and clears manuallyStopped on every call, even while a test is
     * already running.
     */
    public final void startTest(final Config config, final Context context, final String testNotificationId) {
        this.testNotificationId = testNotificationId;
        manuallyStopped = false;

        // The context and config are replaced only when no test is running.
        if (!testRunning) {
            this.context = context;
            this.config = config;
            try {
                SdkActiveLogging.d("SpeedTest", "onServiceConnected");
                // new Handler() binds to the calling thread's Looper, so startTest must be called
                // on a thread that has one. 5 s later, on the binder that the service has
                // connected by then, RegistrationRunnable fetches the server configuration,
                // registers the device or starts the test.
                new Handler().postDelayed(new RegistrationRunnable(this), 5000L);
                SdkActiveLogging.d("CheckCallBack", "onServiceConnected after wait: " + callback);
                HistoryDatabase.getInstance(this.context);
            } catch (Exception e) {
                SdkActiveLogging.e("c", "Exception in onServiceConnected() :" + e.getMessage());
            }

        } else {
            SdkActiveLogging.i("SpeedTest", "Test is already running");
        }
    }

    /**
     * Cellular version of setNetworkParamsWhenWiFi, with the same PCI filter.
     */
    public final void setNetworkParams(SdkNetworkParamHolder networkParamHolder) {
        try {

            if (telephonyManager != null) {
                if (networkLabel != null) {
                    if (previousNetworkLabel == null || !previousNetworkLabel.equals(networkLabel)) {
                        previousNetworkLabel = networkLabel;
                    }
                }

                if (networkParamHolder.getPci() != null && Integer.MAX_VALUE != networkParamHolder.getPci()) {
                    pci = networkParamHolder.getPci();
                }

            }

        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in setNetworkParams : " + e.getMessage());
        }
    }

    /**
     * Sends a status string and a progress value to the bound callback, or else to the
     * DataCollectionCallBack; with neither present, the status is dropped.
     */
    public final void sendStatusToApplication(String status, int percentage) {
        try {
            SdkActiveLogging.d("CheckCallBack", "inside sendStatusToApplication iRegisterCallback : " + callback);
            if (callback != null) {
                SdkActiveLogging.d("CheckCallBack", "inside sendStatusToApplication");
                callback.sendStatus(status, percentage);
            } else if (CommonServiceBinder.getInstance(context).getDataCollectionCallBack() != null) {
                CommonServiceBinder.getInstance(context).getDataCollectionCallBack().onSpeedTestStatus(status, percentage);
            }
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Exception sendStatusToApplication : " + e.getMessage());
        } catch (Error er) {
            SdkActiveLogging.e("SpeedTest", "Error sendStatusToApplication : " + er.getMessage());
        }
    }

    @Override
    public final void onSignalParameters(SdkSignalParameters sparams) {
        try {
            Message message = new Message();
            message.what = 13;
            message.obj = sparams;
            handler.sendMessage(message);
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in callBackToAppForDataSignalParameter : " + e.getMessage());
        }
    }

    @Override
    public final void onSignalStrengthsChanged(SdkSignalParameters sparams) {
        try {
            Message message = new Message();
            message.what = 13;
            message.obj = sparams;
            handler.sendMessage(message);
        } catch (Exception e) {
            SdkActiveLogging.e("c", "Exception in onSignalStrengthsChanged : " + e.getMessage());
        }
    }

    public final boolean pre_nought() {
        // True below API 24 (Android 7.0), which selects the older signal path.
        boolean bx = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
        return bx;
    }

    @Override
    public final void onCommonParameters(CommonParameters common) {

    }

    /**
     * Runs the three browse steps one after another: waits for the browse thread result and stores it.
     */
    public final class BrowseTask extends CoroutineTask {
        /**
         * Each task has its own array and writes only index i, so the value passes from
         * doInBackground to onPostExecute of the same task.
         */
        public BrowseHolder[] browseHolders = new BrowseHolder[3];
        /**
         * Step index: 0, 1 and 2 for the three sites; callAsyncTaskRecursive increments it before
         * building the next task.
         */
        public int i;

        public BrowseTask(int i) {
            this.i = i;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            runStep(i, 1);
            return null;
        }

        /**
         * Step 0 (onPreExecute) matches no branch and does nothing. Step 1 runs in the background
         * and collects the result. Step 2 records it and starts the next task, or finishes the
         * test after index 2.
         */
        public final void runStep(int index, int step) {
            switch (index) {
                case 0:
                    if (step == 1) {
                        long t1 = System.currentTimeMillis();
                        // Spins without sleeping until the fetch flag is set or
                        // maxBrowseTimeMillis has passed, e.g. at most 10 s for a configured
                        // 10000.
                        while (!googleBrowseDone && System.currentTimeMillis() - t1 <= maxBrowseTimeMillis) {

                        }
                        // The shared holder is read and then cleared, so each holder is taken
                        // once; null means the fetch had not finished in time.
                        browseHolders[i] = BrowseHolderHolder.getInstance1().getBrowseHolder();
                        BrowseHolderHolder.getInstance1().setBrowseHolder(null);

                    } else if (step == 2) {
                        setUrlValue("URL1", browseHolders, i);
                        callAsyncTaskRecursive("https://facebook.com");
                    }
                    break;

                case 1:
                    if (step == 1) {
                        long t1 = System.currentTimeMillis();
                        while (!facebookBrowseDone && System.currentTimeMillis() - t1 <= maxBrowseTimeMillis) {

                        }
                        browseHolders[i] = BrowseHolderHolder.getInstance2().getBrowseHolder();
                        BrowseHolderHolder.getInstance2().setBrowseHolder(null);

                    } else if (step == 2) {
                        setUrlValue("URL2", browseHolders, i);
                        callAsyncTaskRecursive("https://youtube.com");
                    }
                    break;

                case 2:
                    if (step == 1) {
                        long t1 = System.currentTimeMillis();
                        while (!youtubeBrowseDone && System.currentTimeMillis() - t1 <= maxBrowseTimeMillis) {

                        }
                        browseHolders[i] = BrowseHolderHolder.getInstance3().getBrowseHolder();
                        BrowseHolderHolder.getInstance3().setBrowseHolder(null);

                        // Battery, GPS and Wi-Fi band are collected here, in the background,
                        // before the final step.
                        setParametersInResultHolder();
                    } else if (step == 2) {
                        setUrlValue("URL3", browseHolders, i);

                        // Shuts down the fetch pool before finishing, interrupting any fetch still
                        // running.
                        if (executorService != null) {
                            executorService.shutdownNow();
                        }
                        boolean networkConnected;
                        try {
                            networkConnected = SdkNetworkHelper.getInstance(context).isNetworkConnected();
                        } catch (Exception e) {
                            app.device.SdkLogger.logDebug("b", "Exception: isNetworkConnected() :" + e.getMessage());
                            networkConnected = false;
                        } catch (Error er) {
                            app.device.SdkLogger.logDebug("b", "Error: isNetworkConnected() :" + er.getMessage());
                            networkConnected = false;
                        }
                        // Completion is only reported while the network is connected; otherwise the
                        // test ends with a failure.
                        if (networkConnected) {
                            onSuccessfulCompletion();
                        } else {
                            stopWithFailure("Test is stopped due to network problem");
                        }
                    }
                    break;

                default:
                    break;
            }

        }

        /**
         * Records a result only when the time is a number, the status is 200 and the time is
         * within the limit. Otherwise nothing is written, not even the URL.
         */
        public final void setBrowseValue(BrowseHolder browseParams) {
            try {
                Double responseTime = browseParams.getResponseTime();
                Integer statusCode = browseParams.getStatusCode();
                if (responseTime != null && !responseTime.isNaN()
                        && statusCode != null && statusCode == 200
                        && responseTime <= maxBrowseTimeMillis / 1000) {
                    setValuesInBrowsingTest(browseParams);
                }
            } catch (Exception e) {
                SdkActiveLogging.e("c", "Exception in setBrowseValue : " + e.getMessage());
            }
        }

        /**
         * Does nothing once testRunning is false, so a stopped test ends the chain.
         */
        public final void callAsyncTaskRecursive(String getBase) {
            try {
                if (testRunning) {
                    browseTask = null;
                    // Each step runs as a new task with the next index, and the chain stops as
                    // soon as testRunning is false. doInBackground does not read the URL
                    // argument.
                    i++;
                    browseTask = new BrowseTask(i);
                    browseTask.executeSerially(new String[]{getBase});
                }
            } catch (Exception ep2) {
                SdkActiveLogging.e("c", "Exception in callAsyncTaskRecursive : " + ep2.getMessage());
            }
        }

        /**
         * A null holder stores only the site URL, with no response code or time; a non-null holder
         * goes through setBrowseValue's checks.
         */
        public final void setUrlValue(String urlName, BrowseHolder[] browseHolder, int index) {

            switch (urlName) {

                case "URL1":
                    if (browseHolder[index] != null) {
                        setBrowseValue(browseHolder[index]);
                    } else {
                        testHistory.setUrl1("https://google.com");
                    }
                    break;

                case "URL2":
                    if (browseHolder[index] != null) {
                        setBrowseValue(browseHolder[index]);
                    } else {
                        testHistory.setUrl2("https://facebook.com");
                    }
                    break;

                case "URL3":
                    if (browseHolder[index] != null) {
                        setBrowseValue(browseHolder[index]);
                    } else {
                        testHistory.setUrl3("https://youtube.com");
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Picks URL1, URL2 or URL3 by the holder's URL, ignoring case; an unmatched URL is
         * ignored.
         */
        public final void setValuesInBrowsingTest(BrowseHolder browseParams) {
            try {
                SdkActiveLogging.d("SpeedTest", "setValuesInBrowsingTest : " + browseParams.toString());
                if (browseParams.getUrl().equalsIgnoreCase("https://google.com")) {
                    testHistory.setUrl1(browseParams.getUrl());
                    testHistory.setUrl1ResponseCode(browseParams.getStatusCode());
                    testHistory.setUrl1BrowseTime(browseParams.getResponseTime());
                } else if (browseParams.getUrl().equalsIgnoreCase("https://facebook.com")) {
                    testHistory.setUrl2(browseParams.getUrl());
                    testHistory.setUrl2ResponseCode(browseParams.getStatusCode());
                    testHistory.setUrl2BrowseTime(browseParams.getResponseTime());
                } else if (browseParams.getUrl().equalsIgnoreCase("https://youtube.com")) {
                    testHistory.setUrl3(browseParams.getUrl());
                    testHistory.setUrl3ResponseCode(browseParams.getStatusCode());
                    testHistory.setUrl3BrowseTime(browseParams.getResponseTime());
                }
            } catch (Exception e) {
                SdkActiveLogging.e("c", "Exception in setValuesInBrowsingTest : " + e.getMessage());
            }
        }

        @Override
        public final void onPostExecute(Object result) {
            runStep(i, 2);
        }

        @Override
        public final void onPreExecute() {
            runStep(i, 0);
        }
    }

    /**
     * Measures the upload throughput.
     */
    public final class UploadTask extends CoroutineTask {

        /**
         * Upload phase result; it is null when there were no samples or the phase failed.
         */
        public TransferRateHolder ulHolder;

        @Override
        public final Object doInBackground(Object[] params) {

            SdkActiveLogging.i("SpeedTest", "Start UploadTask ");
            try {
                // Waits 1 s before the upload phase; an interruption is logged and the phase goes
                // ahead.
                Thread.sleep(1000L);
            } catch (Exception e) {
                SdkActiveLogging.e("c", "Exception in UploadTask doInBackground" + e.getMessage());
            }

            try {
                // Marks the upload phase for the tick and for RSRP recording during the wait.
                uploadRunning = true;
                waitForThroughputTest(SpeedTestManager2.this);
                uploadRunning = false;
                SpeedTestManager.getInstance(context).uploading = Boolean.FALSE;
                // The upload side resets SpeedTestManager here, while DownloadTask only clears the
                // downloading flag.
                SpeedTestManager.getInstance(context).reset();
            } catch (Exception e) {
                SdkActiveLogging.e("SpeedTest", "Exception UploadTask in doInBackground : " + e.getMessage());
            } catch (Error er) {
                SdkActiveLogging.d("SpeedTest", "Error UploadTask in doInBackground : " + er.getMessage());
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            // Status "Upload is running", with progress 25.
            sendStatusToApplication("Upload is running", 25);
        }

        @Override
        public final void onPostExecute(Object result) {
            try {
                // Computed before ulHolders is cleared; clearing first would leave nothing to
                // measure.
                ulHolder = calculateUploadPassiveDataPoint();
                ulHolders.clear();
                SdkActiveLogging.d("SpeedTest", "onPostExecute() in UploadTask. ulHolder " + ulHolder + " istestrunning " + testRunning);
                // The KPI tick ends here, so no network or operator checks run during the browse
                // phase.
                if (timer != null) {

                    stopKpiTimer();
                }

                SdkActiveLogging.d("SpeedTest", "onPostExecute() in UploadTask ");


                if (ulHolder != null) {
                    setValuesInDownloadUpload(ulHolder, "Upload");
                }

                // For Quick Test, a null ulHolder still completes successfully, because an empty
                // sample list returns null without reporting a failure.
                if (SpeedTestHistoryManager.getInstance(context).quickTestLabel.equalsIgnoreCase("Quick Test")) {
                    setParametersInResultHolder();
                }

                if (SpeedTestHistoryManager.getInstance(context).quickTestLabel.equalsIgnoreCase("Quick Test")) {
                    onSuccessfulCompletion();
                } else {

                    // the browse test only runs while the network is connected
                    boolean isNetworkConnected;
                    try {
                        isNetworkConnected = SdkNetworkHelper.getInstance(context).isNetworkConnected();
                    } catch (Exception e) {
                        app.device.SdkLogger.logDebug("b", "Exception: isNetworkConnected() :" + e.getMessage());
                        isNetworkConnected = false;
                    } catch (Error er) {
                        app.device.SdkLogger.logDebug("b", "Error: isNetworkConnected() :" + er.getMessage());
                        isNetworkConnected = false;
                    }

                    // A Full Test goes on only when connected and still running, and fails when
                    // there is no upload average. Any label other than Quick Test or Full Test
                    // ends here with neither outcome.
                    if (isNetworkConnected && testRunning && SpeedTestHistoryManager.getInstance(context).quickTestLabel.equalsIgnoreCase("Full Test")) {
                        if (testHistory != null && testHistory.getAvgUlRate() != null) {
                            startBrowseTest();
                        } else {
                            stopWithFailure("Test is stopped due to network problem");
                        }
                    }
                }

            } catch (Exception e) {
                SdkActiveLogging.e("SpeedTest", "Exception UploadTask in onPostExecute : " + e.getMessage());
            } catch (Error er) {
                SdkActiveLogging.d("SpeedTest", "Error UploadTask in onPostExecute : " + er.getMessage());
            }
        }
    }

    /**
     * Measures the download throughput.
     */
    public final class DownloadTask extends CoroutineTask {

        public final SpeedTestManager2 outer = SpeedTestManager2.this;

        public TransferRateHolder dlHolder;

        @Override
        public final Object doInBackground(Object[] params) {
            SdkActiveLogging.d("SpeedTest", "doInBackground() in DownloadTask ");
            try {
                // downloadRunning selects download sampling in the tick and gates SINR recording.
                downloadRunning = true;
                waitForThroughputTest(SpeedTestManager2.this);
                downloadRunning = false;
                // Only the downloading flag is cleared here; the SpeedTestManager reset is left to
                // the upload task and the stop paths.
                SpeedTestManager.getInstance(context).downloading = Boolean.FALSE;
            } catch (Exception e) {
                SdkActiveLogging.e("SpeedTest", "Exception DownloadTask in doInBackground : " + e.getMessage());
            } catch (Error er) {
                SdkActiveLogging.d("SpeedTest", "Error DownloadTask in doInBackground : " + er.getMessage());
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            SdkActiveLogging.i("SpeedTest", "Start DownloadTask ");

            // Both curves are cleared at the start of each download, which also drops upload
            // points left from a previous test.
            if (null != ulPointsMap) {
                ulPointsMap.clear();
            }

            if (null != dlPointsMap) {
                dlPointsMap.clear();
            }
            sendStatusToApplication("Download is running", 25);
        }

        @Override
        public final void onPostExecute(Object result) {
            try {
                // The result is taken from a snapshot first, then the samples are cleared so the
                // upload starts with an empty list.
                dlHolder = calculateDownloadPassiveDataPoint();
                dlHolders.clear();
                SdkActiveLogging.d("SpeedTest", "onPostExecute() in DownloadTask. dlHolder " + dlHolder + " istestrunning " + testRunning);

                // A null result (no samples, or a failure already reported by getMeasurements) or
                // a stopped test ends the chain here.
                if (dlHolder != null && testRunning) {

                    setValuesInDownloadUpload(dlHolder, "Download");
                    boolean networkConnected;
                    try {
                        networkConnected = SdkNetworkHelper.getInstance(context).isNetworkConnected();
                    } catch (Exception e) {
                        app.device.SdkLogger.logDebug("b", "Exception: isNetworkConnected() :" + e.getMessage());
                        networkConnected = false;
                    } catch (Error er) {
                        app.device.SdkLogger.logDebug("b", "Error: isNetworkConnected() :" + er.getMessage());
                        networkConnected = false;
                    }

                    if (networkConnected) {
                        // An average of at least 50 posts UploadStartRunnable after
                        // downloadDelayMillis (1000 ms), through a new Handler on this thread's
                        // Looper. Lower averages start four upload threads and UploadTask at once:
                        // 62.5 takes the delayed path, 49.9 the immediate one.
                        if (testHistory != null && testHistory.getAvgDlRate() != null && testHistory.getAvgDlRate() >= 50.0) {
                            new Handler().postDelayed(new UploadStartRunnable(this), downloadDelayMillis);

                        } else {
                            SpeedTestManager.getInstance(context).startThreads("UPLOAD", 4);
                            uploadTask = new UploadTask();
                            uploadTask.executeThreadPool(new String[0]);
                        }
                    }
                }
            } catch (Exception e) {
                SdkActiveLogging.e("SpeedTest", "Exception DownloadTask in onPostExecute : " + e.getMessage());
            } catch (Error er) {
                SdkActiveLogging.d("SpeedTest", "Error DownloadTask in onPostExecute : " + er.getMessage());
            }
        }
    }

    /**
     * Measures the ping latency and starts the download test afterwards.
     */
    @SuppressLint("DefaultLocale")
    public final class PingLatencyTask extends CoroutineTask implements Runnable {

        @Override
        public final Object doInBackground(Object[] params) {
            PingValueHolder resultHolder = null;
            try {
                PingTester pingTester = new PingTester();
                // Pings secondaryHost with the server kind and test label. A null result leaves
                // the latency fields unset, but the chain continues.
                resultHolder = pingTester.getLatencyResult2(context, SpeedTestManager.secondaryHost, pingAddress, SpeedTestHistoryManager.getInstance(context).quickTestLabel);
                if (resultHolder != null) {
                    setValuesInTestHistory(resultHolder);
                    testHistory.setDestinationPingIpAddress(SpeedTestManager.secondaryHost);
                }
            } catch (Exception e) {
                SdkActiveLogging.e("c", "Exception in PingLatencyTask, doInBackground : " + e.getMessage());
            }
            SdkActiveLogging.d("SpeedTest", "doInBackground() in PingLatencyTask. resultHolder " + resultHolder + " istestrunning: " + testRunning);
            return null;
        }

        @Override
        public final void onPreExecute() {
            SdkActiveLogging.i("SpeedTest", "Start PingLatencyTask ");
            // Starts a side thread running run() alongside the background work.
            new Thread(this).start();
        }

        /**
         * Null fields are skipped one by one. Latency, jitter and loss reach the live values only
         * when a minimum latency exists.
         */
        public final void setValuesInTestHistory(PingValueHolder resultHolder) {
            try {
                if (resultHolder.getMinLatency() != null) {
                    SdkActiveLogging.i("SpeedTest", "latency Value " + resultHolder.getMinLatency());
                    perSecondCallBack.setLatency(resultHolder.getMinLatency());
                    perSecondCallBack.setJitter(resultHolder.getAvgJitter());
                    perSecondCallBack.setPcktLoss(resultHolder.getPcktLoss());

                    boolean isRcpConnectBuild = SdkAppHelper.getInstance(context).isRCPConnectBuild();
                    SdkActiveLogging.d("c", "setValuesInTestHistory : isRcpConnectBuild : " + isRcpConnectBuild);
                    sendPerSecondValue();

                    testHistory.setMinLatency(resultHolder.getMinLatency());
                }
                if (resultHolder.getMaxLatency() != null) {
                    testHistory.setMaxLatency(resultHolder.getMaxLatency());
                }
                if (resultHolder.getAvgLatency() != null) {
                    testHistory.setAvgLatency(resultHolder.getAvgLatency());
                }
                if (resultHolder.getPcktTransmitted() != null) {
                    testHistory.setPcktTransmitted(resultHolder.getPcktTransmitted());
                }
                if (resultHolder.getPcktReceived() != null) {
                    testHistory.setPcktReceived(resultHolder.getPcktReceived());
                }
                if (resultHolder.getTime() != null) {
                    testHistory.setTime(resultHolder.getTime());
                }
                if (resultHolder.getAvgJitter() != null) {
                    testHistory.setJitter(resultHolder.getAvgJitter());
                }
                if (resultHolder.getPcktLoss() != null) {
                    testHistory.setPcktLoss(resultHolder.getPcktLoss());
                }
            } catch (Exception e) {
                SdkActiveLogging.e("c", "Exception in setValuesInTestHistory : " + e.getMessage());
            }
        }

        @Override
        public final void run() {
            SdkActiveLogging.d("pingthread", "status:" + isActive());
            // The side thread repeats while isActive() returns true and the test
            // runs, waiting 4 s per pass in two 2 s sleeps.
            while (isActive()) {
                SdkActiveLogging.d("pingthread", "status (Inside loop):" + isActive());
                if (!testRunning) {
                    break;
                }
                try {
                    Thread.sleep(2000L);
                } catch (Exception e) {
                    SdkActiveLogging.e("c", "Exception in run TWO_SECOND" + e.getMessage());
                }
                try {
                    Thread.sleep(2000L);
                } catch (Exception e2) {
                    SdkActiveLogging.e("c", "Exception run" + e2.getMessage());
                }
            }
        }

        @Override
        public final void onPostExecute(Object result) {
            try {
                SdkActiveLogging.i("SpeedTest", "Complected PingLatencyTask ");
                SdkActiveLogging.d("SpeedTest", "IsDownload Running : " + testRunning);
                boolean networkConnected;
                try {
                    networkConnected = SdkNetworkHelper.getInstance(context).isNetworkConnected();
                } catch (Exception e) {
                    app.device.SdkLogger.logDebug("b", "Exception: isNetworkConnected() :" + e.getMessage());
                    networkConnected = false;
                } catch (Error er) {
                    app.device.SdkLogger.logDebug("b", "Error: isNetworkConnected() :" + er.getMessage());
                    networkConnected = false;
                }

                // Download uses 12 threads for 5G and 4 otherwise. Without connectivity, or after
                // a stop, the chain ends here and no failure is reported.
                if (networkConnected && testRunning) {
                    SdkActiveLogging.d("SpeedTest", "Do Download called");
                    if ("5G".equalsIgnoreCase(testHistory.getType())) {
                        SpeedTestManager.getInstance(context).startThreads("DOWNLOAD", 12);
                    } else {
                        SpeedTestManager.getInstance(context).startThreads("DOWNLOAD", 4);
                    }
                    SdkActiveLogging.d("SpeedTest", "context: " + context);

                    downloadTask = new DownloadTask();
                    downloadTask.executeThreadPool(new String[0]);
                }
            } catch (Exception e) {
                SdkActiveLogging.e("c", "Exception in PingLatencyTask, onPostExecute : " + e.getMessage());
            }
        }
    }

    /**
     * Fetches the nearest server and checks that it can be reached.
     */
    public final class CheckConnectionTask extends CoroutineTask {

        /**
         * Fetches the nearest server and saves it into testHistory, then probes it through
         * selectServer. Returns the raw response, or null on failure.
         */
        @Override
        public final Object doInBackground(Object[] params) {
            SdkActiveLogging.i("SpeedTest", "CheckConnectionTask");
            String response = null;
            try {

                // Status "Check Connection", with progress 25.
                sendStatusToApplication("Check Connection", 25);

                response = NearestServerFetcher.getInstance(context).fetchNearestServer();
                NearestServerFetcher.getInstance(context).saveNearestServer(response, testHistory);

                selectServer(SpeedTestManager2.this, pingAddress);
            } catch (Exception e) {
                SdkActiveLogging.e("SpeedTest", "Exception in CheckConnectionTask : " + e.getMessage());
            } catch (Error er) {
                SdkActiveLogging.d("SpeedTest", "Error in CheckConnectionTask : " + er.getMessage());
            }

            return response;
        }

        /**
         * Connection failure path: clears the flag, cancels the tasks and reports "Connection not
         * established. Please try again later."
         */
        public final void onConnectionFailure() {
            try {
                SdkActiveLogging.d("SpeedTest", "onConnectionFailure()");
                testRunning = false;
                cancelTasks();
                stopWithFailure("Connection not established. Please try again later.");
            } catch (Exception e) {
                SdkActiveLogging.e("SpeedTest", "Exception in onConnectionFailure : " + e.getMessage());
            } catch (Error er) {
                SdkActiveLogging.d("SpeedTest", "Error in onConnectionFailure : " + er.getMessage());
            }
        }

        @Override
        public final void onPostExecute(Object serverDetail) {
            SdkActiveLogging.d("SpeedTest", "CheckConnectionTask onPostExecute()");

            try {
                // Message 1 copies the server host and IP into the history on the handler thread.
                handler.sendEmptyMessage(1);

                // connected holds the probe's result when a response code arrived.
                if (SpeedTestManager.getInstance(context).connected) {
                    pingLatencyTask = new PingLatencyTask();
                    pingLatencyTask.executeThreadPool(new String[0]);
                } else {
                    onConnectionFailure();
                }
                // The shared SpeedTestManager.instance field is cleared after the decision has
                // been made.
                SpeedTestManager.instance = null;
            } catch (Exception e) {
                SdkActiveLogging.e("c", "Exception in CheckConnectionTask, onPostExecute : " + e.getMessage());
            }

        }
    }

    /**
     * Resolves the address of the last known location.
     */
    public final class FindAddressTask extends CoroutineTask {

        public String address;

        /**
         * Resolves lastLocation to an address in the background; a null or empty result leaves
         * currentAddress as it was, while address keeps the raw result.
         */
        @Override
        public final Object doInBackground(Object[] params) {
            try {
                if (lastLocation != null) {

                    String foundAddress = NetworkUtils.getInstance(context).getAddressFromLocation(context, lastLocation);
                    address = foundAddress;
                    if (foundAddress != null && !foundAddress.isEmpty()) {
                        currentAddress = address;
                    }
                }
            } catch (Exception e) {
                SdkActiveLogging.e("c", "Exception in FindCurrentAddressTask, doInBackground : " + e.getMessage());
            }
            return null;
        }

    }

    /**
     * Broadcast receiver that collects the wifi status and rssi values.
     */
    public final class WifiMonitorReceiver extends BroadcastReceiver {
        public String ssid = null;
        public String bsid = null;
        public String deviceIPAddress = null;

        /**
         * Averages one broadcast's Wi-Fi samples into signalParamListHolder: a logarithmic average
         * for RSSI, plain averages for signal and link speed, and SNR only when no test is
         * running. It then clears all four lists.
         */
        public final void calculateWifiSignalParams() {
            try {
                // While a test runs, null is passed as the SNR entry.
                Integer snrAverage = !testRunning ? NetworkUtils.averageOfIntegers(snrValues) : null;

                Integer avgRssi = NetworkUtils.logarithmicAverage(wifiRssiValues);
                Double signal = NetworkUtils.averageOfDoubles(wifiSignalValues);
                Double linkSpeed = NetworkUtils.averageOfDoubles(wifiLinkSpeedValues);

                signalParamListHolder.addWifiRssiValue(avgRssi);

                signalParamListHolder.addSnrValue(snrAverage);
                // Null or NaN averages are not recorded.
                if (signal != null && !signal.isNaN()) {

                    signalParamListHolder.addSignalValue(signal);
                }
                if (linkSpeed != null && !linkSpeed.isNaN()) {
                    signalParamListHolder.addLinkSpeedValue(linkSpeed);

                }
                wifiSignalValues.clear();
                snrValues.clear();
                wifiRssiValues.clear();
                wifiLinkSpeedValues.clear();

            } catch (Exception e) {
                SdkActiveLogging.e("c", "Exception in calculateWifiSignalParamters : " + e.getMessage());
            }
        }

        /**
         * Samples the connected network's RSSI and link speed. RSSI is kept only within -120 to 0
         * and SNR only within 0 to 120, so an RSSI of -67 is kept and +5 is dropped.
         */
        public final void setWifiParams() {
            try {
                int signal = wifiManager.getConnectionInfo().getRssi();
                Integer linkSpeed = wifiManager.getConnectionInfo().getLinkSpeed();
                Double snrValue;
                Integer snr;
                // The neighbour scan runs only while no test is running. An SNR is used only when
                // the scan returns non-null and the static field read in the condition is
                // non-null.
                if (!testRunning && new WifiScanner().scanNeighbors(context) != null
                        && (snrValue = com.bumptech.glide.g_2.a) != null) {
                    snr = snrValue.intValue();
                } else {
                    snr = null;
                }

                if (linkSpeed != null) {
                    wifiLinkSpeedValues.add(Double.valueOf(linkSpeed.intValue()));
                }
                if (signal >= -120 && signal <= 0) {
                    wifiRssiValues.add(signal);
                    wifiRssiPresent = true;
                }
                if (snr != null && snr >= 0 && snr <= 120) {
                    snrValues.add(snr);
                    snrPresent = true;
                }
            } catch (Exception e) {
                SdkActiveLogging.e("c", "Exception in setWifiParams : " + e.getMessage());
            }
        }

        /**
         * Copies the IP, band, BSSID, frequency and channel into testHistory. It also seeds
         * previousOperatorName with the SSID when none is set, which checkNetworkChange then
         * compares against.
         */
        public final void wifiMonitorSsidBlock() {
            try {
                if (deviceIPAddress != null) {
                    testHistory.setInternalIp(deviceIPAddress);
                }

                if (testHistory != null && wifiBand != null) {

                    testHistory.setWifiBand("" + wifiBand);
                }
                if (testHistory != null) {
                    testHistory.setBssid(bsid);
                    if (null != frequency) {
                        testHistory.setFrequency(frequency);
                    }
                    if (null != channel) {
                        testHistory.setChannel(channel);
                    }
                }
                if (previousOperatorName == null) {
                    previousOperatorName = ssid;
                }
            } catch (Exception e) {
                SdkActiveLogging.e("c", "Exception in wifiMonitorSSidNotNullBlock : " + e.getMessage());
            }

        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                setNetworkType();
                Context appContext = SpeedTestManager2.this.context;
                boolean isConnectedToWifi;
                try {
                    isConnectedToWifi = SdkNetworkHelper.getInstance(appContext).isWifiOnAndConnected();
                } catch (Exception e) {
                    app.device.SdkLogger.logDebug("b", "Exception: isConnectedToWifi() :" + e.getMessage());
                    isConnectedToWifi = false;
                } catch (Error er) {
                    app.device.SdkLogger.logDebug("b", "error: isConnectedToWifi() :" + er.getMessage());
                    isConnectedToWifi = false;
                }
                // wifiManager is null until startPassiveSpeedTest or checkNetworkChange sets it,
                // so earlier broadcasts only log.
                if (null != wifiManager && wifiManager.isWifiEnabled() && isConnectedToWifi) {

                    if (!testRunning) {
                        scanResult = NetworkUtils.getInstance(appContext).getConnectedScanResult();
                        boolean readFromConnectionInfo = false;
                        // Above API 21 with location off, frequency, band and channel come from
                        // WifiInfo and the scan result is skipped.
                        if (Build.VERSION.SDK_INT > 21) {
                            boolean locationEnabled;
                            try {
                                locationEnabled = SdkNetworkHelper.getInstance(appContext).isLocationEnabled3();
                            } catch (Exception e) {
                                app.device.SdkLogger.logDebug("b", "Exception: isLocationEnabled() :" + e.getMessage());
                                locationEnabled = false;
                            } catch (Error er) {
                                app.device.SdkLogger.logDebug("b", "Error: isLocationEnabled() :" + er.getMessage());
                                locationEnabled = false;
                            }
                            if (!locationEnabled && wifiManager.getConnectionInfo() != null) {
                                frequency = wifiManager.getConnectionInfo().getFrequency();
                                wifiBand = SdkNetworkHelper.getInstance(appContext).getWifiBand();
                                channel = NetworkUtils.frequencyToChannel(wifiManager.getConnectionInfo().getFrequency());
                                readFromConnectionInfo = true;
                            }
                        }
                        // Otherwise the matching scan result is preferred, with WifiInfo as the
                        // fallback when there is none.
                        if (!readFromConnectionInfo) {
                            if (scanResult != null) {
                                frequency = scanResult.frequency;
                                wifiBand = SdkNetworkHelper.getInstance(appContext).getWifiBand();
                                channel = NetworkUtils.frequencyToChannel(scanResult.frequency);
                                // Capabilities are checked in the order WEP, PSK, EAP. A network
                                // listing both PSK and EAP counts as PSK, and one with none of the
                                // three as SECURITY_NONE.
                                String security = "EAP";
                                if (scanResult != null) {
                                    if (scanResult.capabilities.contains("WEP")) {
                                        security = "WEP";
                                    } else if (scanResult.capabilities.contains("PSK")) {
                                        security = "PSK";
                                    } else if (!scanResult.capabilities.contains("EAP")) {
                                        security = "SECURITY_NONE";
                                    }
                                } else {
                                    security = "SECURITY_NONE";
                                }
                                securityType = security;
                            } else if (wifiManager.getConnectionInfo() != null) {
                                frequency = wifiManager.getConnectionInfo().getFrequency();
                                wifiBand = SdkNetworkHelper.getInstance(appContext).getWifiBand();
                                channel = NetworkUtils.frequencyToChannel(wifiManager.getConnectionInfo().getFrequency());
                            }
                        }
                    }

                    // Tries the WLAN IPv4 address first and falls back to any IPv4 address.
                    if ((deviceIPAddress = NetworkUtils.getInstance(appContext).getWlanIpv4Address()) == null) {
                        deviceIPAddress = NetworkUtils.getInstance(appContext).getIPv4Address();
                    }
                    if (wifiManager.getConnectionInfo() != null) {
                        ssid = wifiManager.getConnectionInfo().getSSID();
                        // Above API 23 with location off, the SSID comes from the saved networks.
                        if (Build.VERSION.SDK_INT > 23) {
                            boolean locationEnabled = false;
                            try {
                                locationEnabled = SdkNetworkHelper.getInstance(appContext).isLocationEnabled3();
                            } catch (Exception e) {
                                app.device.SdkLogger.logDebug("b", "Exception: isLocationEnabled() :" + e.getMessage());
                            } catch (Error er) {
                                app.device.SdkLogger.logDebug("b", "Error: isLocationEnabled() :" + er.getMessage());
                            }
                            if (!locationEnabled) {
                                // without location access the SSID is taken from the current configured network
                                List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
                                String currentSsid = "<unknown ssid>";
                                if (configuredNetworks != null && configuredNetworks.size() > 0) {
                                    for (WifiConfiguration configuration : configuredNetworks) {
                                        // Status 0 is WifiConfiguration.Status.CURRENT, the
                                        // network the device is connected to; without a match,
                                        // "<unknown ssid>" stays.
                                        if (configuration.status == 0) {
                                            currentSsid = configuration.SSID.replaceAll("\"", "");
                                            break;
                                        }
                                    }
                                }
                                ssid = currentSsid;
                            } else {
                                ssid = wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
                            }
                        } else {
                            ssid = wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
                        }
                        // The BSSID is read directly from WifiInfo.
                        bsid = wifiManager.getConnectionInfo().getBSSID();
                    }
                    if (ssid != null) {
                        wifiMonitorSsidBlock();
                    }
                    // simOperatorName takes the SSID, which may be null.
                    simOperatorName = ssid;
                    if (ssid != null) {
                        testHistory.setSsid(ssid);
                    }
                    if (securityType != null) {
                        testHistory.setSecurityType(securityType);
                    }

                    // Sampling and averaging run together, so each broadcast adds one entry per
                    // Wi-Fi field.
                    setWifiParams();
                    calculateWifiSignalParams();

                } else {
                    SdkActiveLogging.d("c", "You are not connected to WIFI");
                }
            } catch (Exception e) {
                SdkActiveLogging.e("c", "Exception in WifiMonitor, onReceive : " + e.getMessage());
            }
        }
    }
}
