package com.ixnelin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;

import androidx.core.app.NotificationCompat;

import com.ixnelin.api.ApiClient;
import com.ixnelin.api.model.HistoryEntry;
import com.ixnelin.api.model.InboxMessage;
import com.ixnelin.api.model.SessionManager;
import com.ixnelin.api.model.SmsRule;
import com.ixnelin.app.KuotaInfo;
import com.ixnelin.handler.core.Response;
import com.ixnelin.handler.core.RuleSet;
import com.ixnelin.service.dt.DeviceTrackingService;
import com.ixnelin.util.AppPrefs;
import com.ixnelin.util.MessageStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSReceiver extends BroadcastReceiver {
    private Context context;
    private SmsObserver smsObserver;

    private void showKuotaNotification(Context context, String message) {
        Intent notIntent = new Intent(context, KuotaInfo.class);
        notIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notIntent.putExtra("MSG", message);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder =
            (new NotificationCompat.Builder(context))
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setSmallIcon(R.drawable.notif_bar)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationManager.notify(R.drawable.ic_launcher, builder.build());
        } else {
            notificationManager.notify(R.drawable.ic_launcher, builder.getNotification());
        }
    }

    private void showMainNotification(Context context, String message, int from) {
        showSplashNotification(context, message, from, -1);
    }

    private void showSplashNotification(Context context, String message, int from, int regexIndex) {
        Intent notIntent = new Intent(context, SplashActivity.class);
        notIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notIntent.putExtra("FROM", from);
        if (from == 17 && regexIndex > -1) {
            notIntent.putExtra("INDEX", regexIndex);
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder =
            (new NotificationCompat.Builder(context))
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setSmallIcon(R.drawable.notif_bar)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationManager.notify(R.drawable.ic_launcher, builder.build());
        } else {
            notificationManager.notify(R.drawable.ic_launcher, builder.getNotification());
        }
    }

    private void saveInboxMessage(Context context, String sender, String msg) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        Date currentDate = (new Date());
        InboxMessage iMsg = new InboxMessage();
        iMsg.setText(sender + " " + msg);
        iMsg.setDate(sdf.format(currentDate));

        MessageStore.save(context, iMsg);
    }

    private void saveHistoryEntry(Context context, String message) {
        if (AppPrefs.isHistoryEnabled(this.context)) {
            if (AppPrefs.isNotificationEnabled(this.context)) {
                Date currentDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String dateTime = sdf.format(currentDate);
                String session = (System.currentTimeMillis() / 1000) + "";
                HistoryEntry entity = new HistoryEntry();
                entity.setId(session);
                entity.setDateTime(dateTime);
                entity.setMessage(message);
                ArrayList<HistoryEntry> entities = AppPrefs.getHistoryEntries(context);
                if (entities != null) {
                    entities.add(0, entity);
                } else {
                    entities = new ArrayList<HistoryEntry>();
                    entities.add(0, entity);
                }

                AppPrefs.saveHistoryEntries(context, entities);
                if (MainActivity.getInstance() != null) {
                    Response response = new Response() {
                        @Override
                        public void parse(Object object) {
                        }
                    };
                    response.setAction(8);
                    MainActivity.getInstance().handleResponse(response);
                } else {
                    showMainNotification(this.context, message, 8);
                }
            }
        }
    }

    private void showScheduledNotification(String sender, String message) {
        SharedPreferences store = context.getSharedPreferences("_shedule_setting_", 0);
        if (store.getBoolean("_status_", true)) {
            saveInboxMessage(context, sender, message);
            showMainNotification(context, message, -1);
        }
    }

    public void processIncomingSms(String sender, String message) {
        context.getContentResolver().unregisterContentObserver(smsObserver);

        if ((message != null) && (sender != null)) {
            if (message.indexOf(". Info:888.") > -1 || message.indexOf(". info:888.") > -1) {
                Intent iService = new Intent(context, DeviceTrackingService.class);
                context.startService(iService);
            } else {
                SessionManager oCM = ApiClient.getInstance().getSession();

                if (oCM != null && oCM.getSmsRules() == null) {
                    RuleSet aRuleSet = new RuleSet();
                    try {
                        aRuleSet.parse(new JSONObject(AppPrefs.getConfigJson(context)));
                        oCM.setSmsRules(aRuleSet.getRules());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (oCM != null && oCM.getSmsRules() != null) {
                    int currentRule = 0;
                    for (Iterator it = oCM.getSmsRules().iterator(); it.hasNext();) {
                        boolean matchNumber = false;
                        boolean matchMsg = false;
                        SmsRule oItem = (SmsRule) it.next();

                        for (Iterator itn = oItem.getSenders().iterator(); itn.hasNext();) {
                            CharSequence number = (CharSequence) itn.next();
                            if (number.equals(sender)) {
                                matchNumber = true;
                                break;
                            }
                        }

                        if (matchNumber) {
                            StringBuffer regex = new StringBuffer();
                            for (int i = 0; i < oItem.getPatterns().size(); i++) {
                                if (i == 0) {
                                    regex.append("(");
                                }
                                regex.append(oItem.getPatterns().get(i));
                                if (i < (oItem.getPatterns().size() - 1)) {
                                    regex.append("|");
                                } else {
                                    regex.append(")");
                                }
                            }
                            matchMsg = message.matches(regex.toString());
                        }

                        if (matchMsg) {
                            switch (oItem.getAction()) {
                                case 201:
                                    showScheduledNotification(sender, message);
                                    break;
                                case 202:
                                    saveHistoryEntry(context, message);
                                    break;
                                case 203:
                                    showKuotaNotification(context, oItem.getMessage());
                                    break;
                                case 204:
                                    showKuotaNotification(context, oItem.getMessage());
                                    break;
                                case 205:
                                    showSplashNotification(context, message, 17, currentRule);
                                    break;
                                default:
                                    if (oItem.getAction() > 2050) {
                                        showSplashNotification(context, message, 17, currentRule);
                                    } else {
                                        showMainNotification(context, message, oItem.getAction());
                                    }
                                    break;
                            }
                            break;
                        }

                        currentRule++;
                    }
                }
            }
        }
    }

    public void onReceive(Context context, Intent intent) {
        this.context = context;

        boolean isSMSReceived = intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED");
        try {
            if (isSMSReceived) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Object[] pdus = (Object[]) bundle.get("pdus");

                    if (pdus != null) {
                        SmsMessage[] sms = null;
                        sms = new SmsMessage[pdus.length];

                        boolean processSuccessful = false;
                        for (int i = 0; i < pdus.length; i++) {
                            sms[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                            if (sms != null && sms.length > -1) {
                                String sender = sms[i].getOriginatingAddress();
                                String message = sms[i].getMessageBody();
                                if (sender != null && message != null && sender.length() > 0 && message.length() > 0) {
                                    smsObserver = new SmsObserver(this.context, this, new Handler());
                                    this.context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true,
                                                                                                smsObserver);

                                    processSuccessful = true;
                                    break;
                                }
                                // only the first message is examined
                                break;
                            }
                        }

                        if (!processSuccessful) {
                            smsObserver = new SmsObserver(this.context, this, new Handler());
                            this.context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true,
                                                                                        smsObserver);
                        }
                    } else {
                        smsObserver = new SmsObserver(this.context, this, new Handler());
                        this.context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
                    }
                } else {
                    smsObserver = new SmsObserver(this.context, this, new Handler());
                    this.context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
                }
            }
        } catch (Exception e) {
            smsObserver = new SmsObserver(this.context, this, new Handler());
            this.context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        } catch (OutOfMemoryError oome) {
            smsObserver = new SmsObserver(this.context, this, new Handler());
            this.context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        }
    }
}
