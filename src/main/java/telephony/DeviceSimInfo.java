/*
 * Builds one cached record of the device id and the readiness of two SIM slots, using reflection
 * on the TelephonyManager. getInstance2 fills the record on its first call. For each value it
 * first tries the vendor "Gemini" methods through getIdForSlot and isSimReadyForSlot, then falls
 * back to same-named methods that take a slot index. Both helpers turn any failure into
 * ReflectionException, which drives that fallback order. Later calls return the cached record
 * without querying again.
 */
package telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.device.SdkLogger;

import java.lang.reflect.Method;

import speedtest.ErrorLogger;

public final class DeviceSimInfo {
	/**
	 * Shared record created on the first getInstance2 call; nothing in this class resets it.
	 */
	public static DeviceSimInfo instance;
	public String deviceId;
	public boolean simReady;
	public boolean simReady2;

	@SuppressLint("MissingPermission")
	public static DeviceSimInfo getInstance2(Context context) {
		// Only the first call queries the device, so SIM changes after that are not reflected in
		// the returned fields.
		if (instance == null) {
			// The record is stored before its fields are filled, so if a step throws, the partly
			// filled record is still cached and returned.
			instance = new DeviceSimInfo();
			try {
				@SuppressLint("MissingPermission")
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				DeviceSimInfo.instance.deviceId = manager.getDeviceId();

				instance.deviceId = null;

				try {
					// A missing method throws ReflectionException and moves control to the
					// standard-name fallback; only the slot 1 result is kept in deviceId.
					getIdForSlot(context, "getDeviceIdGemini", 0);
					instance.deviceId = getIdForSlot(context,
							"getDeviceIdGemini", 1);
				} catch (ReflectionException e) {
					try {
						getIdForSlot(context, "getDeviceId", 0);
						instance.deviceId = getIdForSlot(context,
								"getDeviceId", 1);
					} catch (ReflectionException ex) {
						SdkLogger.logError("a",
							"Exception in getInstance(): getDeviceIdGemini: "+e.getMessage());
					}

				}

				// This value from the standard API, compared against the same ready value of 5, is
				// kept only if both reflective attempts below fail.
				instance.simReady = (manager.getSimState() == 5);
				instance.simReady2 = false;
				try {
					instance.simReady = isSimReadyForSlot(context,
							"getSimStateGemini", 0);
					instance.simReady2 = isSimReadyForSlot(context,
							"getSimStateGemini", 1);
				} catch (ReflectionException e) {
					try {
						instance.simReady = isSimReadyForSlot(context,
								"getSimState", 0);
						instance.simReady2 = isSimReadyForSlot(context,
								"getSimState", 1);
					} catch (ReflectionException ex) {
						SdkLogger.logError("a",
								"Exception in getInstance(): getSimStateGemini: "+e.getMessage());
					}
				}
			} catch (Exception e) {
				ErrorLogger.logException(e, "Exception in getInstance(): ", "a");
			}
		}
		return instance;
	}

	/**
	 * Looks up a public method by name with a single int parameter on the runtime class of the
	 * TelephonyManager, calls it with the slot index and returns its result as a string, or null
	 * when it returns null. Any Exception or Error becomes a ReflectionException that carries only
	 * the method name, so the original cause is dropped.
	 */
	public static String getIdForSlot(Context context, String methodName, int slotId) throws ReflectionException {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			Object[] args = (Object[]) null;
			Class managerClass = Class.forName(telephonyManager.getClass()
					.getName());
			Object method = managerClass.getMethod(methodName,
					new Class[] { Integer.TYPE });
			args = new Object[1];
			args[0] = Integer.valueOf(slotId);
			Object result = ((Method) method).invoke(
					telephonyManager, ((Object[]) args));
			if (result == null) {
				return null;
			}
			return result.toString();
		} catch (Exception e) {
			throw new ReflectionException(methodName);
		} catch (Error e) {
			throw new ReflectionException(methodName);
		}
	}

	/**
	 * Same reflective lookup as getIdForSlot, but the result is parsed as an integer and compared
	 * with the ready state. A null result or another state gives false, while a non-numeric result
	 * makes parseInt throw, which surfaces as ReflectionException.
	 */
	public static boolean isSimReadyForSlot(Context context,
			String methodName, int slotId) throws ReflectionException {

		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Object[] args = (Object[]) null;

			Class managerClass = Class.forName(telephonyManager.getClass().getName());
			Method method = managerClass.getMethod(methodName,
					new Class[] { Integer.TYPE });
			args = new Object[1];
			args[0] = Integer.valueOf(slotId);

			Object result = method.invoke(telephonyManager,
					args);
			// 5 is TelephonyManager.SIM_STATE_READY
			if ((result != null)
					&& (Integer.parseInt(result.toString()) == 5)) {
				return true;
			}
		} catch (Exception e) {
			throw new ReflectionException(methodName);
		} catch (Error e) {
			throw new ReflectionException(methodName);
		}
		return false;
	}

	/**
	 * Checked exception, so callers must handle a missing or failing reflective method, as
	 * getInstance2 does by trying the next method name.
	 */
	public static final class ReflectionException extends Exception {
		public ReflectionException(String message) {
			super(message);
		}
	}
}
