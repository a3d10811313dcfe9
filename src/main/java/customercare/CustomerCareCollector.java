/*
 * Fills a CustomerCareParamHolder with location, network identity and signal readings taken from
 * device helpers, and saves or reads a notification id in the "CUSTOMER_CARE" shared preferences
 * file. One instance is created lazily and reused through getInstance. The capture methods work
 * independently of each other, and callers choose their order. Each capture method catches and
 * logs its exceptions, so a failure partway leaves the holder partly filled rather than reaching
 * the caller. ParamTask uploads an already prepared string through ServerApiClient off the calling
 * thread.
 */
package customercare;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.telephony.gsm.GsmCellLocation;

import app.device.DeviceInfoCollector;
import app.network.SdkNetworkHelper;
import asynctask.CoroutineTask;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.capture.ServerApiClient;
import com.welvador.passivesdk.holders.CustomerCareParamHolder;
import com.welvador.passivesdk.location.LocationTracker;
import com.welvador.passivesdk.service.SdkLogger;
import signal.CellLocationHelper;

public final class CustomerCareCollector {

   /**
    * The instance that getInstance hands out; it keeps the context from the first call that
    * created it.
    */
   public static CustomerCareCollector instance;

   public CustomerCareCollector(Context context) {
      this.context = context;
   }

   /**
    * Creates the collector on the first call only; later calls return that same object and ignore
    * the context they pass.
    */
   public static CustomerCareCollector getInstance(Context context) {
      if (instance == null) {
         instance = new CustomerCareCollector(context);
      }

      return instance;
   }

   public final String TAG = customercare.CustomerCareCollector.class.getSimpleName();
   public Context context;

   /**
    * Sets the location reason to one of three fixed strings; latitude and longitude are written
    * only when a fix is actually returned.
    */
   public final void captureLocationParam(CustomerCareParamHolder holder) {
      try {
         boolean isLocationOn;
         // If the location-enabled check throws anything, including an Error, location is treated
         // as off and the reason becomes "Gps off".
         try {
            isLocationOn = SdkNetworkHelper.getInstance(context).isLocationEnabled3();
         } catch (Exception e) {
            app.device.SdkLogger.logDebug("b", "Exception: isLocationEnabled() :" + e.getMessage());
            isLocationOn = false;
         } catch (Error e) {
            app.device.SdkLogger.logDebug("b", "Error: isLocationEnabled() :" + e.getMessage());
            isLocationOn = false;
         }
         if (isLocationOn) {
            Location location = LocationTracker.getInstance(context).getLocation();
            // With location on but no fix, only the reason is set and any coordinates already in
            // the holder stay as they were.
            if (location != null) {
               holder.setLocationReason("Gps on");
               holder.setLatitude(location.getLatitude());
               holder.setLongitude(location.getLongitude());

            } else {
               holder.setLocationReason("Gps on but location not found");
            }
         } else {
            holder.setLocationReason("Gps off");
         }
      } catch (NullPointerException ex) {
         SdkLogger.error(TAG, "NullPointerException in captureLocationParam() : " + ex.getMessage());
      } catch (Exception e) {
         SdkLogger.error(TAG, "Exception in captureLocationParam() : " + e.getMessage());
      }
   }

   /**
    * Copies identity fields from getNetworkParams2(networkType); if that call or a getter throws,
    * the fields not yet copied, including pci, tac, lac and psc, stay unset.
    */
   public final void getNetworkParam(CustomerCareParamHolder customerCareParamHolder, String networkType) {
      try {
         SdkNetworkParamHolder paramHolder = new DeviceInfoCollector(context).getNetworkParams2(networkType);
         customerCareParamHolder.setMcc(paramHolder.getMcc());
         customerCareParamHolder.setMnc(paramHolder.getMnc());
         customerCareParamHolder.setNetworkType(paramHolder.getNetworkType());
         customerCareParamHolder.setNetworkSubtype(paramHolder.getNetworkSubtype());
         customerCareParamHolder.setOperatorName(paramHolder.getOperatorName());
         customerCareParamHolder.setBand(paramHolder.getBand());

         // The cell id from the network params wins; the cached GsmCellLocation is only a fallback
         // when that id is null.
         if (paramHolder.getCellId() != null) {
            customerCareParamHolder.setCellId(paramHolder.getCellId());
         } else {
            GsmCellLocation location1;
            try {
               location1 = CellLocationHelper.getInstance(context).cellLocation;
            } catch (Exception e) {
               app.device.SdkLogger.logDebug("b", "Exception: getCellLocation() :" + e.getMessage());
               location1 = null;
            } catch (Error e) {
               app.device.SdkLogger.logDebug("b", "Error: getCellLocation() :" + e.getMessage());
               location1 = null;
            }
            // The cached location is read first and the reset follows, and the reset runs whether
            // or not the read succeeded.
            new DeviceInfoCollector(context).resetCellLocation2();
            if (location1 != null) {
               int cellid = location1.getCid();
               // Cell ids 0, -1 and Integer.MAX_VALUE are rejected as not real cells, so for
               // example a getCid of -1 leaves the holder's cell id unset.
               if ((cellid != 0 && cellid != -1) && cellid != Integer.MAX_VALUE) {
                  customerCareParamHolder.setCellId(cellid);
               }
            }
         }
         // These fields are copied whichever branch supplied the cell id.
         customerCareParamHolder.setPci(paramHolder.getPci());
         customerCareParamHolder.setTac(paramHolder.getTac());
         customerCareParamHolder.setLac(paramHolder.getLac());
         customerCareParamHolder.setPsc(paramHolder.getPsc());
      } catch (NullPointerException ex) {
         SdkLogger.error(TAG, "getNetworkParam() exception " + ex.getMessage());
      } catch (Exception e) {
         SdkLogger.error(TAG, "getNetworkParam exception " + e.getMessage());
      }
   }

   /**
    * Stores the id as a string; apply() writes it in the background, so a failed write is not
    * reported here.
    */
   public final void setNotificationId(String notificationId) {
      try {
         SharedPreferences sharedPreferences = context.getSharedPreferences("CUSTOMER_CARE", SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess());
         SdkLogger.debug(TAG, "setNotificationId() : " + notificationId);
         SharedPreferences.Editor editor = sharedPreferences.edit();
         editor.putString("NOTIFICATION_ID", notificationId);
         editor.apply();
      } catch (NullPointerException e) {
         SdkLogger.error(TAG, "setNotificationId() exception " + e.getMessage());
      } catch (Exception e) {
         SdkLogger.error(TAG, "setNotificationId exception " + e.getMessage());
      }
   }

   /**
    * Returns null when no id is stored or when the stored text is not an integer; for example "12"
    * gives 12, while "abc" makes Integer.valueOf throw, which is logged, and null is returned.
    */
   public final Integer getNotificationId() {
      Integer notficationId = null;
      try {
         SharedPreferences preferences = context.getSharedPreferences("CUSTOMER_CARE", SdkAppHelper.getInstance(context).getPreferenceModeMultiProcess());
         String value = preferences.getString("NOTIFICATION_ID", null);
         if (value != null) {
            notficationId = Integer.valueOf(value);
         }
      } catch (Exception e) {
         SdkLogger.error(TAG, "getNotificationId exception " + e.getMessage());
      }
      return notficationId;
   }



   /**
    * Each signal metric is copied straight from getSignalParameters2; an exception stops copying
    * at that point and is only logged.
    */
   public final void getSignalParam(CustomerCareParamHolder customerCareParamHolder) {
      try {
         SdkSignalParameters signalParameters = new DeviceInfoCollector(context).getSignalParameters2();
         customerCareParamHolder.setRsrp(signalParameters.getRsrp());
         customerCareParamHolder.setRsrq(signalParameters.getRsrq());
         customerCareParamHolder.setRssi(signalParameters.getRssi());
         customerCareParamHolder.setSinr(signalParameters.getSinr());
         customerCareParamHolder.setRscp(signalParameters.getRscp());
         customerCareParamHolder.setEcIo(signalParameters.getEcIo());
         customerCareParamHolder.setEcNo(signalParameters.getEcNo());
         customerCareParamHolder.setRxLevel(signalParameters.getRxLevel());
         customerCareParamHolder.setRxquality(signalParameters.getRxquality());
      } catch (Exception e) {
         SdkLogger.error(TAG, "getSignalParam() exception " + e.getMessage());
      }
   }


   /**
    * An inner class, so it needs an enclosing collector, whose context picks the ServerApiClient.
    */
   public final class ParamTask extends CoroutineTask<String, Void, String> {
      public String data;

      public ParamTask(String data) {
         this.data = data;
      }

      @Override
      public final String doInBackground(String... strings) {
         String response = null;
         if (data != null) {
            response = ServerApiClient.getInstance(CustomerCareCollector.this.context).uploadDataForCustomerCare(data);
         }

         return response;
      }

   }

}
