/*
 * Collects per-SIM details from the active subscription list that SubscriptionManager returns on
 * API 22 and later. The constructor obtains the manager once; each public query checks the SDK
 * level and READ_PHONE_STATE before reading the list, because the manager stays null on older
 * versions. getActiveSubscriptionInfo2 maps each subscription through getActiveNetworkDualSim2,
 * getDualSimInfo2 finds MCC and MNC through setMccMncFromSubscriptionInfo2, and getDualSubId2
 * resolves per-slot subscription ids through getSubIdFromSubscriptionInfo2 or SimInfoHelper.
 * Failures are logged and end in null, an empty list or a partly filled object rather than an
 * exception.
 */
package telephony;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.device.NetworkStateManager;
import app.device.SdkLogger;
import app.network.SdkNetworkHelper;
import app.network.info.SimInfoHelper;

import com.welvador.nvcore.bean.ActiveNetworkDualSim;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;

import java.util.ArrayList;
import java.util.List;

import speedtest.ErrorLogger;

public final class DualSimManager {
	public Context context;
	/**
	 * Remains null below API 22, so callers must check the SDK level before using it, as the query
	 * methods do.
	 */
	public SubscriptionManager subscriptionManager = null;
	public String	 			   				 tag = DualSimManager.class.getSimpleName();

	/**
	 * The constructor assigns the Context to the local instance of the Context.
	 *
	 * @param context The Context to be assigned.
	 */
	public DualSimManager(Context context) {
		this.context = context;
		try {
			if (subscriptionManager == null && android.os.Build.VERSION.SDK_INT >= 22) {
				subscriptionManager = SubscriptionManager.from(context);
			}
		} catch (Exception e) {
			SdkLogger.logDebug(tag, "Exception: BatteryReceiver() :" + e.getMessage());
		} catch (Error e) {
			SdkLogger.logDebug(tag, "Error: BatteryReceiver() :" + e.getMessage());
		}
	}
	/**
	 * Method to get Active Network Sim Slot On Lollipop
	 *
	 * @param simSlot       The slot which is currently handled
	 * @param subscription  The SubscriptionInfo from which the information will be gathered
	 * @return The activeNetworkDualSim.
	 */
	public ActiveNetworkDualSim getActiveNetworkDualSim2(int simSlot, SubscriptionInfo subscription) {
		// Any exception after this point is caught below, so the caller may get this object with
		// only some fields set.
		ActiveNetworkDualSim activeNetworkDualSim = new ActiveNetworkDualSim();
		try {
			if (subscription.getDisplayName() != null) {
				activeNetworkDualSim.setOperatorName(String.valueOf(subscription.getDisplayName())); // Sim Operator Name
			}
			activeNetworkDualSim.setIccId(subscription.getIccId()); // Sim IccId
			activeNetworkDualSim.setSimSlotIndex(subscription.getSimSlotIndex()); // Sim Slot Index
			// The default is "0", which stays in place for every entry except the first, and also
			// for the first when the helper returns null.
			activeNetworkDualSim.setRoaming("0"); // Sim Roaming

			// Roaming state and subscriber id are only filled in for the first subscription
			if (simSlot == 0) {
				TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				Boolean value; // Get Sim Roaming
				try {
					value = SdkNetworkHelper.getInstance(context).getNetworkRoaming();
				} catch (Exception e) {
					SdkLogger.logError("b", "Exception: isNetworkRoaming() :" + e.getMessage());
					// A failing roaming lookup is treated as not roaming, so the entry still gets
					// "0".
					value = Boolean.FALSE;
				} catch (Error e) {
					SdkLogger.logError("b", "Error: isNetworkRoaming() :" + e.getMessage());
					value = Boolean.FALSE;
				}
				if (value != null)
					activeNetworkDualSim.setRoaming(value ? "1" : "0"); // Sim Roaming

				// On Android 9 or earlier, an empty ICCID is replaced with the subscriber id, so
				// the ICCID field may hold a different identifier.
				if (TextUtils.isEmpty(activeNetworkDualSim.getIccId()) && NetworkStateManager.getInstance(context).isAndroid9OrEarlier()) {
					@SuppressLint("MissingPermission") String subscriberId = telManager.getSubscriberId();
					activeNetworkDualSim.setIccId(subscriberId);
				}
			}
		} catch (Exception e) {
			ErrorLogger.logException(e, "Exception: getActiveNetworkDualSim() : ", tag);
		} catch (Error e) {
			ErrorLogger.logError(e, "Error: getActiveNetworkDualSim() : ", tag);
		}
		return activeNetworkDualSim;
	}


	/**
	 * Get Dual Sim Info From Lollipop
	 *
	 * @return The sdkNetworkParamHolder.
	 */
	public SdkNetworkParamHolder getDualSimInfo2(String operatorName) {
		try {
			// Returns null for a low SDK level, a missing permission, a null subscription list or
			// any exception; otherwise it returns a holder whose MCC and MNC are set only if an
			// operator matched.
			if (android.os.Build.VERSION.SDK_INT < 22) {
				SdkLogger.logInfo(tag, "getDualSimInfo: Android version is lower than Lollipop");
				return null;
			}

			// Check for required permissions
			if (context.checkPermission(
					Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {

				SdkLogger.logDebug(tag, "getDualSimInfo, READ_PHONE_STATE permission is not granted");
				return null;
			}

			@SuppressLint("MissingPermission") List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
			SdkNetworkParamHolder sdkNetworkParamHolder = new SdkNetworkParamHolder();

			// This particular operator name is swapped for an alternative spelling before
			// carrier-name matching.
			if ((operatorName != null) && operatorName.equalsIgnoreCase("Idea")) {
				operatorName = "!dea";
			}

			if (subscriptionInfoList != null) {
				setMccMncFromSubscriptionInfo2(operatorName, subscriptionInfoList, sdkNetworkParamHolder);
			} else {
				SdkLogger.logInfo(tag, "getDualSimInfo: SubscriptionInfo is not available");
				return null;
			}
			return sdkNetworkParamHolder;
		} catch (Exception e) {
			ErrorLogger.logException(e, "Exception: getDualSimInfo() : ", tag);
		} catch (Error e) {
			ErrorLogger.logError(e, "Error: getDualSimInfo() : ", tag);
		}
		return null;
	}

	/**
	 * Set Network Type And Its Mcc And Mnc From SubscriptionInfo
	 *
	 * @param operatorName  The Name of the operator.
	 * @param subscriptionInfo  The SubscriptionInfo list.
	 * @param sdkNetworkParamHolder Holder for the required parameter.
	 * @return The SdkNetworkParamHolder
	 */
	public SdkNetworkParamHolder setMccMncFromSubscriptionInfo2(String operatorName, List<SubscriptionInfo> subscriptionInfo, SdkNetworkParamHolder sdkNetworkParamHolder) {
		try {
			// Scans the list in order and stops at the first subscription whose carrier name
			// matches; if none match, the holder is returned unchanged.
			for (int j = 0; j < subscriptionInfo.size(); j++) {
				SubscriptionInfo subscriptionInfoObj = subscriptionInfo.get(j);
				SdkLogger.logDebug(tag, "setMccMncFromSubscriptionInfo, Subscription Info : " + subscriptionInfoObj.toString() + " list size " + subscriptionInfo.size());

				if (operatorName != null && !operatorName.trim().isEmpty()) {
					String carrierName = subscriptionInfoObj.getCarrierName().toString();
					boolean availableSubscriptionInfo = false;
					// On versions after Android 9, the carrier name comes from SimInfoHelper for
					// SIM 1 on every pass, not from the current list entry.
					if (!NetworkStateManager.getInstance(context).isAndroid9OrEarlier()) {
						carrierName = SimInfoHelper.getInstance(context).getOperatorNameSim1(context);
					}

					SdkLogger.logDebug(tag, "setMccMncFromSubscriptionInfo, Operator Name : " + operatorName.trim().toLowerCase() +
							", and Carrier Name from SubscriptionInfo : " + carrierName.trim().toLowerCase());

					// Matching is a case-insensitive substring test in either direction after
					// trimming, so "Example Tel" and "example" match each other.
					if (operatorName.trim().toLowerCase().contains(carrierName.trim().toLowerCase()) ||
							carrierName.trim().toLowerCase().contains(operatorName.trim().toLowerCase())) {
						availableSubscriptionInfo = true;
					}

					if (availableSubscriptionInfo) {
						if (NetworkStateManager.getInstance(context).isAndroid9OrEarlier()) {
							sdkNetworkParamHolder.setMcc(subscriptionInfoObj.getMcc());
							sdkNetworkParamHolder.setMnc(subscriptionInfoObj.getMnc());
						} else {
							// The list from SimInfoHelper for slot 0 is read as MCC at index 0 and
							// MNC at index 1.
							ArrayList<Integer> mccMNCArray = (ArrayList<Integer>) SimInfoHelper.getInstance(context).getNetworkMccMncSimSlotIndex(context, 0);
							sdkNetworkParamHolder.setMcc(mccMNCArray.get(0));
							sdkNetworkParamHolder.setMnc(mccMNCArray.get(1));
						}
						break;
					}
				} else {
					// With a blank operator name no match can happen, so this message is logged
					// once for each subscription in the list.
					SdkLogger.logInfo(tag, "setMccMncFromSubscriptionInfo: Unable to recognize operator");
				}
			}
		} catch (Exception e) {
			ErrorLogger.logException(e, "Exception in setMccMncFromSubscriptionInfo : ", tag);
		} catch (Error e) {
			ErrorLogger.logError(e, "Error in setMccMncFromSubscriptionInfo() : ", tag);
		}
		return sdkNetworkParamHolder;
	}

	/**
	 * Method to return an array of two elements.
	 * First element is sim1 subscription id.
	 * Second element is sim2 subscription id.
	 *
	 * @param subscriptionInfoList  The SubscriptionInfo List.
	 * @param slot0SubId            The sub Id of the first slot.
	 * @param slot1SubId            The sub Id of the second slot.
	 * @return SubscriptionId
	 */
	public Integer[] getSubIdFromSubscriptionInfo2(List<SubscriptionInfo> subscriptionInfoList, Integer slot0SubId, Integer slot1SubId) {
		try {
			// Slot indexes other than 0 and 1 are ignored. A later entry for the same slot
			// overwrites an earlier one, and a slot with no entry keeps its starting value.
			for (int j = 0; j < subscriptionInfoList.size(); j++) {
				SubscriptionInfo subscriptionInfoObj = subscriptionInfoList.get(j);
				if (subscriptionInfoObj != null) {
					if (subscriptionInfoObj.getSimSlotIndex() == 0) {
						slot0SubId = subscriptionInfoObj.getSubscriptionId();
					} else if (subscriptionInfoObj.getSimSlotIndex() == 1) {
						slot1SubId = subscriptionInfoObj.getSubscriptionId();
					}
				} else {
					SdkLogger.logDebug(tag, "getSubIdFromSubscriptionInfo, SubscriptionInfo is not initialized");
				}
			}
			// Example: starting values of -1 and a list holding only slot 1 with subscription id 3
			// give {-1, 3}. Reassigning the parameters does not change the caller's variables.
			Integer[] subscriptionId = {slot0SubId, slot1SubId};
			return subscriptionId;
		} catch (Exception e) {
			ErrorLogger.logException(e, "Exception in getSubIdFromSubscriptionInfo : ", tag);
		} catch (Error e) {
			ErrorLogger.logError(e, "Error: getSubIdFromSubscriptionInfo() : ", tag);
		}
		return null;
	}

	/**
	 * Method to Get Dual Sub Id From SubscriptionInfo
	 *
	 * @return The {@link #getSubIdFromSubscriptionInfo2}
	 */
	public Integer[] getDualSubId2() {
		try {
			// This path is checked before the SDK and permission checks, so when SimInfoHelper is
			// used those checks do not apply here.
			if (NetworkStateManager.getInstance(context).shouldUseSimInfoHelper()) {
				Integer[] subscriptionIdList = SimInfoHelper.getInstance(context).getSubIdFromSubscriptionInfo();

				return subscriptionIdList;
			}

			if (android.os.Build.VERSION.SDK_INT < 22) {
				SdkLogger.logDebug(tag, "getDualSubId: Android version is lower than Lollipop");
				return null;
			}

			// Check for required permissions
			if (context.checkPermission(
					Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {

				SdkLogger.logDebug(tag, "getDualSubId, READ_PHONE_STATE permission is not granted");
				return null;
			}

			@SuppressLint("MissingPermission") List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
			if (subscriptionInfoList != null) {
				// -1 marks a slot with no active subscription in the returned pair.
				Integer slot0SubId = -1;
				Integer slot1SubId = -1;
				return getSubIdFromSubscriptionInfo2(subscriptionInfoList, slot0SubId, slot1SubId);
			} else {
				SdkLogger.logDebug(tag, "getDualSubId: SubscriptionInfo is not available");
			}
		} catch (Exception e) {
			ErrorLogger.logException(e, "Exception: getDualSubId() : ", tag);
		} catch (Error e) {
			ErrorLogger.logError(e, "Error: getDualSubId() : ", tag);
		}
		return null;
	}

	/**
	 * Get Active SubscriptionInfo from Lollipop
	 *
	 * @return list of ActiveNetworkDualSim
	 */
	public List<ActiveNetworkDualSim> getActiveSubscriptionInfo2() {
		List<ActiveNetworkDualSim> activeNetworkDualSims = new ArrayList<>();

		try {
			// Unlike getDualSimInfo2, this method returns an empty list rather than null when it
			// cannot query the device.
			if (android.os.Build.VERSION.SDK_INT < 22) {
				SdkLogger.logDebug(tag, "getActiveSubscriptionInfo: Android version is higher than Lollipop");
				return activeNetworkDualSims;
			}

			// Check for required permissions
			if (context.checkPermission(
					Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {

				SdkLogger.logDebug(tag, "getActiveSubscriptionInfo, READ_PHONE_STATE permission is not granted");
				return activeNetworkDualSims;
			}

			@SuppressLint("MissingPermission") List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
			if (subscriptionInfoList != null) {
				for (int j = 0; j < subscriptionInfoList.size(); j++) {
					SubscriptionInfo subscriptionInfoObj = subscriptionInfoList.get(j);
					// Null entries are skipped, but j still counts them, so only an entry at list
					// position 0 gets its roaming and subscriber-id details filled.
					if (subscriptionInfoObj != null) {
						activeNetworkDualSims.add(getActiveNetworkDualSim2(j, subscriptionInfoObj));
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.logException(e, "Exception: getActiveSubscriptionInfo() :", tag);
		} catch (Error e) {
			ErrorLogger.logError(e, "Error: getActiveSubscriptionInfo() :", tag);
		}
		return activeNetworkDualSims;
	}
}
