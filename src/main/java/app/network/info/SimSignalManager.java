/*
 * Collects signal and network parameters for the primary and secondary SIM from two signal
 * monitors and passes them on to registered app listeners. The monitors call the two callBackToApp
 * methods, which store snapshots in the shared fields. notifyCallbackToApp then merges those
 * snapshots into one CommonParameters object, records which SIM carries default data, and hands
 * the result to each DataCollectionCallBack, adding converted signal values when paramsRequested
 * is set. Callers obtain the lazily created singleton, call registerCallback and then
 * registerCallbackForPrimary or registerCallbackForSecondary to start deliveries, and use the
 * request methods to ask the monitors for fresh cell info. Most methods log and swallow exceptions
 * instead of throwing.
 */
package app.network.info;

import android.content.Context;
import android.text.TextUtils;

import app.device.NetworkStateManager;
import app.device.SdkLogger;
import app.lte.signal.LteSignalCapture;
import app.lte.signal.PrimarySimSignalMonitor;
import app.network.SdkNetworkParamHelper;
import app.signal.LteSignalCapturer;
import app.signal.SecondarySimSignalMonitor;
import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.android10.primarysim.callback.PrimarySimSignalCallback;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimSignalParameters;
import com.welvador.nvcore.android10.secondarysim.callback.SecondarySimSignalCallback;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimSignalParameters;
import com.welvador.nvcore.bean.SdkSignalParameters;
import sim.DualSimChecker;
import speedtest.ErrorLogger;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Implements both monitor callback interfaces, so this one object is what gets registered with,
 * and later removed from, both PrimarySimSignalMonitor and SecondarySimSignalMonitor.
 */
public final class SimSignalManager implements PrimarySimSignalCallback, SecondarySimSignalCallback
{
    public String tag = SimSignalManager.class.getSimpleName();
    public Context context;
    /**
     * Set only by getParamsForPrimarySim2 and getParamsForSecondarySim2. When true, notifications
     * also carry SdkSignalParameters, and primary updates on dual-SIM devices are forwarded.
     */
    public boolean paramsRequested;
    /**
     * Latest snapshots from the monitors. Only registerCallbackForPrimary replaces them with empty
     * objects; null updates leave them untouched.
     */
    public PrimarySimParameters primarySimParameters;
    public SecondarySimParameters secondarySimParameters;
    /**
     * Shared aggregate sent to every listener. It is created lazily in notifyCallbackToApp and
     * filled in place on each notification.
     */
    public CommonParameters commonParameters;
    public CaptureEventCallback captureEventCallback;
    public static SimSignalManager instance;
    /**
     * Cached output of getSdkSignalParametersFromCommonData. It is reused across calls, so values
     * set by an earlier conversion remain unless a later one overwrites them.
     */
    public SdkSignalParameters sdkSignalParameters;
    /**
     * Vector methods are synchronised. Duplicates are not filtered, so a listener added twice is
     * notified twice.
     */
    public Vector<DataCollectionCallBack> callbacks = new Vector<>();

    public SimSignalManager(Context context)
    {
        this.context = context;
    }

    /**
     * Lazy singleton without synchronisation; the Context from the first call is kept for the
     * lifetime of the instance.
     */
    public static SimSignalManager getInstance(Context context)
    {
        if (instance == null)
            instance = new SimSignalManager(context);

        return instance;
    }

    //region Callback method implementation
    @Override
    public void callBackToAppForPrimarySimParams(PrimarySimParameters primarySimParameters)
    {
        try
        {
            // A null update is ignored and the previous primary snapshot stays in place.
            if (primarySimParameters != null)
            {
                this.primarySimParameters = primarySimParameters.copy(primarySimParameters);

                // On a single-SIM device every primary update is forwarded. On a dual-SIM device
                // it is forwarded only after a getParams...2 call has set paramsRequested to true.
                if (!DualSimChecker.getInstance(context).isDualSim())
                    notifyCallbackToApp();
                else if (paramsRequested)
                    notifyCallbackToApp();
            }
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in  callBackToAppForPrimarySimParams() : ", tag);
        }
    }

    @Override
    public void callBackToAppForSecondarySimParams(SecondarySimParameters secondarySimParameters)
    {
        try
        {
            if (secondarySimParameters != null)
            {
                this.secondarySimParameters = secondarySimParameters.copy(secondarySimParameters);

                // All three branches call notifyCallbackToApp, so every non-null secondary update
                // is forwarded whatever the SIM count or flag.
                if (DualSimChecker.getInstance(context).isDualSim())
                    notifyCallbackToApp();
                else if (paramsRequested)
                    notifyCallbackToApp();
                else
                    notifyCallbackToApp();
            }
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in callBackToAppForSecondarySimParams() : ", tag);
        }
    }

    //This method will take common key parameters and send to parent application
    public void notifyCallbackToApp()
    {
        // Created on first use so notifications work even if registerCallbackForPrimary was never
        // called.
        if (commonParameters == null)
            commonParameters = new CommonParameters();

        SdkLogger.logDebug(tag,"notifyCallbackToApp commomParameters "+commonParameters.toString());

        try
        {
            // Only non-null snapshots are written, so CommonParameters can keep an older value for
            // a SIM that has not reported since.
            if (primarySimParameters != null)
                commonParameters.setPrimarySimParameters(primarySimParameters);

            if (secondarySimParameters != null)
                commonParameters.setSecondarySimParameters(secondarySimParameters);

            // Recomputed on every notification and may be null when neither SIM's subscription id
            // matches the default data subscription.
            commonParameters.setDataEnabledSim(getDefaultDataSimString());

            if (callbacks != null)
            {
                Enumeration enumeration = callbacks.elements();

                SdkLogger.logDebug(tag, "notifyCallbackToApp, CallBack elements has more element : " + enumeration.hasMoreElements() +
                        "\nNotify to parent application : " + commonParameters.toString());

                // The whole loop sits inside one try block, so an exception thrown by a listener
                // ends this round and later listeners are not notified.
                while (enumeration.hasMoreElements())
                {
                    DataCollectionCallBack dataCollectionCallBack = (DataCollectionCallBack) enumeration.nextElement();
                    dataCollectionCallBack.onCommonParameters(commonParameters);
                    // Signal values are converted for each listener in turn, but every call works
                    // on the same cached sdkSignalParameters object.
                    if (paramsRequested)
                        dataCollectionCallBack.onSignalParameters(getSdkSignalParametersFromCommonData(commonParameters));
                }
            }
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in notifyCallbackToApp() : ", tag);
        }
    }
    //endregion

    //region Registering data collection callback
    //Method to register data collection callback
    public void registerCallback(DataCollectionCallBack dataCollectionCallBack)
    {
        try
        {
            // Recreates the list if it has been set to null, so registration cannot fail on a null
            // field.
            if (callbacks == null)
                callbacks = new Vector<>();

            callbacks.addElement(dataCollectionCallBack);
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in registerCallback() : ", tag);
        }
    }

    //Method to unregister data collection callback and the sim signal callbacks
    public void unregisterCallback(DataCollectionCallBack dataCollectionCallBack)
    {
        try
        {
            // removeElement removes only the first matching entry, so a listener registered twice
            // still receives one copy of each notification.
            if (callbacks != null)
                callbacks.removeElement(dataCollectionCallBack);

            // Detaches this manager from both monitors on every call, even when other listeners
            // are still registered, so no further updates reach any of them until it is registered
            // again.
            PrimarySimSignalMonitor.getInstance(context).unregisterCallback2(this);
            SecondarySimSignalMonitor.getInstance(context).removeCallback(this);
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in unregisterCallback() : ", tag);
        }
    }

    public void registerCallbackForPrimary()
    {
        try
        {
            // Replaces all three holders with empty objects before registering, so the next
            // notification starts from fresh parameters instead of earlier snapshots.
            primarySimParameters = new PrimarySimParameters();
            secondarySimParameters = new SecondarySimParameters();
            commonParameters = new CommonParameters();

            PrimarySimSignalMonitor.getInstance(context).registerCallback2(this);
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in registerCallbackForPrimary() : ", tag);
        }
    }

    public void registerCallbackForSecondary()
    {
        try
        {
            SecondarySimSignalMonitor.getInstance(context).addCallback(this);
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in registerCallbackForSecondary() : ", tag);
        }
    }
    //endregion

    public PrimarySimNetworkParameters getPrimarySimNetworkParameter()
    {
        try
        {
            // The cached snapshot is used only when it already carries an operator name; otherwise
            // a one-off capture is done without waiting for a signal callback.
            if (primarySimParameters != null && primarySimParameters.getPrimarySimNetworkParameters() != null && primarySimParameters.getPrimarySimNetworkParameters().getOperatorName() != null)
            {
                return primarySimParameters.getPrimarySimNetworkParameters();
            }

            return getPrimarySimNetworkParamsWithOutSignal();
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in getPrimarySimNetworkParameter() : ", tag);
        }

        // Reached only when an exception was thrown and logged.
        return null;
    }

    public SecondarySimNetworkParameters getSecondarySimNetworkParameter()
    {
        try
        {
            if (secondarySimParameters != null && secondarySimParameters.getSecondarySimNetworkParameters() != null && secondarySimParameters.getSecondarySimNetworkParameters().getOperatorName() != null)
            {
                return secondarySimParameters.getSecondarySimNetworkParameters();
            }

            return getSecondarySimNetworkParamsWithOutSignal();
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in getSecondarySimNetworkParameter() : ", tag);
        }

        return null;
    }

    //Method to get network names from the SIM;s
    public PrimarySimNetworkParameters getPrimarySimNetworkParamsWithOutSignal()
    {
        try
        {
            // Uses a local object so the one-off capture does not overwrite the cached primary
            // snapshot. The subscription id is -1 if the lookup failed.
            PrimarySimParameters primarySimParameters = new PrimarySimParameters();
            PrimarySimSignalMonitor.getInstance(context).captureNetworkData(primarySimParameters, getSubIdPrimarySim());

            if (primarySimParameters.getPrimarySimNetworkParameters() != null)
            {
                return primarySimParameters.getPrimarySimNetworkParameters();
            }
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in getPrimarySimNetworkParamsWithOutSignal() : ", tag);
        }

        return null;
    }

    //Method to get network names from the SIM;s
    public SecondarySimNetworkParameters getSecondarySimNetworkParamsWithOutSignal()
    {
        try
        {
            // Uses a local object, so the cached secondary snapshot stays as it was. Returns null
            // when the monitor filled no network parameters.
            SecondarySimParameters secondarySimParameters = new SecondarySimParameters();

            SecondarySimSignalMonitor.getInstance(context).captureNetworkData(secondarySimParameters, getSubIdSecondarySim());

            if (secondarySimParameters.getSecondarySimNetworkParameters() != null)
            {
                return secondarySimParameters.getSecondarySimNetworkParameters();
            }
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in getSecondarySimNetworkParamsWithOutSignal() : ", tag);
        }

        return null;
    }


    //Method to get subscription id of install I/F0
    public Integer getSubIdPrimarySim()
    {
        // Holds -1 if SimInfoHelper throws. Later callers treat -1 as no valid subscription.
        Integer subId = -1;

        try
        {
            subId = SimInfoHelper.getInstance(context).getSubIdSim1();
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in getSubIdPrimarySim() : ", tag);
        }

        return subId;
    }

    //Method to get subscription id of install I/F1
    public Integer getSubIdSecondarySim()
    {
        // Holds -1 if SimInfoHelper throws, which the request methods then read as ineligible.
        Integer subId = -1;

        try
        {
            subId = SimInfoHelper.getInstance(context).getSubIdSim2();
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in getSubIdSecondarySim() : ", tag);
        }

        return subId;
    }

    //region MainSignal Controller APIs
    //method to register the active Data subscription listener
    public void registerActiveDataSubscription()
    {
        try
        {
            // Delegates entirely to ActiveDataSubscriptionTracker; failures are only logged.
            ActiveDataSubscriptionTracker.getInstance(context).registerActiveDataSubscription();
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in registerActiveDataSubscription() : ", tag);
        }
    }

    //method to get sim which is recognised by Active Data subscription
    public String getDefaultDataSimString()
    {
        try
        {
            // The default data subscription is compared against both SIM slots; null or -1 ids
            // never match.
            Integer defaultDataSubId = SdkNetworkParamHelper.getInstance(context).getDefaultDataSubId();
            Integer primarySubId = getSubIdPrimarySim();
            Integer secondarySubId = getSubIdSecondarySim();

            //If Null or invalid sub_id, no need to move further
            if ((defaultDataSubId != null && primarySubId != null) && (defaultDataSubId != -1 && primarySubId != -1) && defaultDataSubId.intValue() == primarySubId.intValue())
                return "Primary_Sim";
            else if ((defaultDataSubId != null && secondarySubId != null) && (defaultDataSubId != -1 && secondarySubId != -1) && defaultDataSubId.intValue() == secondarySubId.intValue())
                return "Secondary_Sim";
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in getDefaultDataSimString() : ", tag);
        }

        return null;
    }
    //endregion

    //method to register the default data sim callback
    public void registerDefaultDataSimCallback2()
    {
        try
        {
            // Uses the same matching as getDefaultDataSimString to decide which monitor to attach
            // to.
            Integer defaultDataSubId = SdkNetworkParamHelper.getInstance(context).getDefaultDataSubId();
            Integer primarySubId = getSubIdPrimarySim();
            Integer secondarySubId = getSubIdSecondarySim();

            //If Null or invalid sub_id, no need to move further
            if ((defaultDataSubId != null && primarySubId != null) && (defaultDataSubId != -1 && primarySubId != -1) && defaultDataSubId.intValue() == primarySubId.intValue())      //If true, register listener on primary sim
                PrimarySimSignalMonitor.getInstance(context).registerCallback2(this);
            else if ((defaultDataSubId != null && secondarySubId != null) && (defaultDataSubId != -1 && secondarySubId != -1) && defaultDataSubId.intValue() == secondarySubId.intValue()) //If true, register listener on secondary sim
                SecondarySimSignalMonitor.getInstance(context).addCallback(this);
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in registerDefaultDataSimCallback() : ", tag);
        }
    }

    public void requestPrimarySimParams()
    {
        try
        {
            Integer primarySubId = getSubIdPrimarySim();

            // No request is made without a valid subscription id or below Android 7; results
            // arrive later through callBackToAppForPrimarySimParams.
            if ((primarySubId != null && primarySubId != -1) && NetworkStateManager.getInstance(context).isAndroid7OrLater())      //If true: Android7 and above and eligible to get signal parameter
                PrimarySimSignalMonitor.getInstance(context).requestCellInfoUpdate2(primarySubId);
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in getParamsForPrimarySim() : ", tag);
        }
    }

    public void requestSecondarySimParams()
    {
        try
        {
            Integer secondarySubId = getSubIdSecondarySim();

            // Same gate as the primary request. Results come back through
            // callBackToAppForSecondarySimParams.
            if ((secondarySubId != null && secondarySubId != -1) && NetworkStateManager.getInstance(context).isAndroid7OrLater())    //If true: Android7 and above and eligible to get signal parameter
                SecondarySimSignalMonitor.getInstance(context).requestCellInfo(secondarySubId);
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in getParamsForSecondarySim() : ", tag);
        }
    }

    public void getParamsForPrimarySim2(boolean paramsRequested)
    {
        try
        {
            // The flag is set before the request so that the callback triggered by this request
            // already sees it, both in the dual-SIM check and when deciding to attach signal
            // values.
            this.paramsRequested = paramsRequested;
            Integer primarySubId = getSubIdPrimarySim();

            if ((primarySubId != null && primarySubId != -1) && NetworkStateManager.getInstance(context).isAndroid7OrLater())      //If true: Android7 and above and eligible to get signal parameter
                PrimarySimSignalMonitor.getInstance(context).requestCellInfoUpdate2(primarySubId);
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in getParamsForPrimarySim() : ", tag);
        }
    }

    public void getParamsForSecondarySim2(boolean paramsRequested)
    {
        try
        {
            // Overwrites the same shared flag as getParamsForPrimarySim2, so the most recent call
            // of either method decides.
            this.paramsRequested = paramsRequested;
            Integer secondarySubId = getSubIdSecondarySim();

            //Try to request signal params
            if ((secondarySubId != null && secondarySubId != -1) && NetworkStateManager.getInstance(context).isAndroid7OrLater())    //If true: Android7 and above and eligible to get signal parameter
                SecondarySimSignalMonitor.getInstance(context).requestCellInfo(secondarySubId);
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in getParamsForSecondarySim() : ", tag);
        }
    }

    public SdkSignalParameters getSdkSignalParameters2(PrimarySimSignalParameters primarySimSignalParameters, SecondarySimSignalParameters secondarySimSignalParameters)
    {
        // Always returns a new object. Fields for a SIM whose parameters are null remain at their
        // defaults.
        SdkSignalParameters signalParameters = new SdkSignalParameters();

        //Update Primary signal parameter
        try
        {
            // Each SIM is copied inside its own try block, so a failure while copying primary
            // values still lets the secondary values be copied. Errors as well as exceptions are
            // caught.
            if (primarySimSignalParameters != null)
            {
                signalParameters.setRsrp(primarySimSignalParameters.getRsrp());
                signalParameters.setRsrq(primarySimSignalParameters.getRsrq());
                signalParameters.setRssi(primarySimSignalParameters.getRssi());
                signalParameters.setSinr(primarySimSignalParameters.getSinr());
                signalParameters.setRscp(primarySimSignalParameters.getRscp());
                signalParameters.setEcNo(primarySimSignalParameters.getEcNo());
                signalParameters.setEcIo(primarySimSignalParameters.getEcIo());
                signalParameters.setRxLevel(primarySimSignalParameters.getRxLevel());
                signalParameters.setRxquality(primarySimSignalParameters.getRxquality());
                signalParameters.setCqi(primarySimSignalParameters.getCqi());
                signalParameters.setTimingAdvance(primarySimSignalParameters.getTimingAdvance());

                // An empty or null flag does not clear a value set earlier.
                if (!TextUtils.isEmpty(primarySimSignalParameters.getIsgwEnabled()))
                    signalParameters.setIsgwEnabled(primarySimSignalParameters.getIsgwEnabled());
            }
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in getSdkSignalParameters() : ", tag);
        }
        catch (Error err)
        {
            ErrorLogger.logError(err, "Error in getSdkSignalParameters() : ", tag);
        }

        try
        {
            if (secondarySimSignalParameters != null)
            {
                // Secondary SIM readings go into the Voice-prefixed fields, keeping them apart
                // from the primary readings in the unprefixed fields.
                signalParameters.setVoiceRsrp(secondarySimSignalParameters.getRsrp());
                signalParameters.setVoiceRsrq(secondarySimSignalParameters.getRsrq());
                signalParameters.setVoiceRssi(secondarySimSignalParameters.getRssi());
                signalParameters.setVoiceSinr(secondarySimSignalParameters.getSinr());
                signalParameters.setVoiceRscp(secondarySimSignalParameters.getRscp());
                signalParameters.setVoiceEcNo(secondarySimSignalParameters.getEcNo());
                signalParameters.setVoiceEcIo(secondarySimSignalParameters.getEcIo());
                signalParameters.setVoiceRxLevel(secondarySimSignalParameters.getRxLevel());
                signalParameters.setVoiceRxquality(secondarySimSignalParameters.getRxquality());
                signalParameters.setVoiceCqi(secondarySimSignalParameters.getCqi());
                signalParameters.setVoiceTimingAdvance(secondarySimSignalParameters.getTimingAdvance());

                // Runs after the primary copy, so a non-empty secondary flag replaces the primary
                // one.
                if (!TextUtils.isEmpty(secondarySimSignalParameters.getIsgwEnabled()))
                    signalParameters.setIsgwEnabled(secondarySimSignalParameters.getIsgwEnabled());
            }

            SdkLogger.logDebug(tag, "getSdkSignalParameters(), Signal parameters are : " + signalParameters.toString());
        }
        catch (Exception exp)
        {
            ErrorLogger.logException(exp, "Exception in getSdkSignalParameters() : ", tag);
        }
        catch (Error err)
        {
            ErrorLogger.logError(err, "Error in getSdkSignalParameters() : ", tag);
        }

        return signalParameters;
    }

    //Method to extract signal parameters from common parameters data
    public SdkSignalParameters getSdkSignalParametersFromCommonData(CommonParameters commonParameterData)
    {
        // The cached object is created once and then filled in place by the converters.
        if (sdkSignalParameters == null)
            sdkSignalParameters = new SdkSignalParameters();

        // Called through the singleton rather than on this object; both resolve the data SIM from
        // the same subscription ids.
        String dataEnabledSim = getInstance(context).getDefaultDataSimString();

        if (!TextUtils.isEmpty(dataEnabledSim))
        {
            // The match ignores case. Primary values are converted by LteSignalCapture, secondary
            // values by LteSignalCapturer, and both write into the cached object.
            if (dataEnabledSim.equalsIgnoreCase("Primary_Sim"))
            {
                if (commonParameterData != null && commonParameterData.getPrimarySimParameters() != null && commonParameterData.getPrimarySimParameters().getPrimarySimSignalParameters() != null)
                    LteSignalCapture.getInstance(context, "LTE").convertToSdkParameters(commonParameterData.getPrimarySimParameters().getPrimarySimSignalParameters(), sdkSignalParameters);
            }
            else if (dataEnabledSim.equalsIgnoreCase("Secondary_Sim"))
            {
                if (commonParameterData != null && commonParameterData.getSecondarySimParameters() != null && commonParameterData.getSecondarySimParameters().getSecondarySimSignalParameters() != null)
                    LteSignalCapturer.getInstance(context, "LTE").getSdkSignalParameters(commonParameterData.getSecondarySimParameters().getSecondarySimSignalParameters(), sdkSignalParameters);
            }
        }

        // Returned unchanged when the data SIM is unknown or its signal parameters are missing, so
        // it may still hold values from an earlier conversion.
        return sdkSignalParameters;
    }
}
