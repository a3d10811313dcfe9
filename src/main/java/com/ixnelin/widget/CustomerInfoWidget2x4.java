/*
 * Drives a home-screen widget that shows the customer's number, balance or usage, and data quota,
 * or else a loading, message, login or update panel. Taps and system updates arrive as broadcasts
 * in onReceive or onUpdate, which store the context in appContext and usually call refresh.
 * refresh either redraws from the static customerInfo while it is recent or sends a
 * CustomerInfoRequest with this provider as its ApiCallback; results come back through onResult
 * and onError. Each show method builds a fresh RemoteViews for the whole layout and pushes it to
 * every instance of this provider. customerInfo, lastUpdateTime and appContext are static so they
 * outlive the per-broadcast receiver instances.
 */
package com.ixnelin.widget;

import android.Manifest;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.ixnelin.R;
import com.ixnelin.SplashActivity;
import com.ixnelin.api.ApiClient;
import com.ixnelin.api.model.DataQuota;
import com.ixnelin.api.model.SessionManager;
import com.ixnelin.callback.ApiCallback;
import com.ixnelin.callback.CustomerInfoCallback;
import com.ixnelin.network.message.CustomerInfoRequest;
import com.ixnelin.network.message.CustomerInfoResponse;
import com.ixnelin.network.message.Response;
import com.ixnelin.network.message.RetryLoginHandler;
import com.ixnelin.util.AppInitializer;
import com.ixnelin.util.AppPrefs;

import java.util.Locale;

public class CustomerInfoWidget2x4 extends AppWidgetProvider implements ApiCallback {

    /**
     * Set by onReceive and onUpdate; while it is null, onResult and onError leave the widget
     * unchanged.
     */
    static Context appContext;
    /**
     * Milliseconds at which user data was first shown after the last fetch. 0 marks the data as
     * stale, so the next refresh fetches again.
     */
    static long lastUpdateTime = 0;
    /**
     * Shared session that showUserData renders; fetch results and retry handlers replace it.
     */
    private static SessionManager customerInfo;

    /**
     * Lazily fills customerInfo from the ApiClient session, or with a new empty SessionManager
     * when there is none, so callers can dereference it afterwards. An existing value is returned
     * as is, even if the ApiClient session has changed since.
     */
    public static SessionManager getCustomerInfo() {
        if (customerInfo == null) {
            if (ApiClient.getInstance().getSession() != null) {
                customerInfo = ApiClient.getInstance().getSession();
            } else {
                customerInfo = new SessionManager();
            }
        }
        return customerInfo;
    }

    static void showLoading(Context context) {

        /*
         * Pre-Retrieve the instance of the AppWidgetManager and the ComponentName of our AppWidget
         */
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, CustomerInfoWidget2x4.class);

        /*
         * Call the constructor for using our widget layout
         */
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_customer_info2x4);
        // updateAppWidget replaces the whole widget state, so each show method sets every panel's
        // visibility explicitly rather than relying on a previous call.
        views.setViewVisibility(R.id.user_info_view, View.GONE);
        views.setViewVisibility(R.id.no_data_view, View.GONE);
        views.setViewVisibility(R.id.progress, View.VISIBLE);
        views.setViewVisibility(R.id.refresh, View.GONE);
        views.setTextViewText(R.id.label_loading, context.getString(R.string.loading_));
        views.apply(context, null);
        /*
         * Tell the AppWidgetManager to perform an update on the current app widget
         */
        appWidgetManager.updateAppWidget(componentName, views);
    }

    static void showMessage(Context context, String message) {

        /*
         * Pre-Retrieve the instance of the AppWidgetManager and the ComponentName of our AppWidget
         */
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, CustomerInfoWidget2x4.class);

        /*
         * Call the constructor for using our widget layout
         */
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_customer_info2x4);
        views.setViewVisibility(R.id.user_info_view, View.GONE);
        views.setViewVisibility(R.id.no_data_view, View.VISIBLE);
        views.setViewVisibility(R.id.progress, View.GONE);
        views.setViewVisibility(R.id.refresh, View.GONE);
        views.setTextViewText(R.id.no_data, message);
        // The OK button and the message area both send ACTION_WIDGET_OPENAPPMANAGER, which
        // onReceive turns into opening SplashActivity and then refreshing.
        views.setViewVisibility(R.id.button1, View.VISIBLE);
        views.setTextViewText(R.id.button1, "OK");
        Intent intentOpen = new Intent(context, CustomerInfoWidget2x4.class);
        intentOpen.setAction("com.ixnelin.widget.CustomerInfoWidget2x4.ACTION_WIDGET_OPENAPPMANAGER");
        // The request codes differ (R.id.img_refresh here, R.id.user_info_view below), so two
        // PendingIntents with the same action and target stay separate and FLAG_UPDATE_CURRENT
        // does not merge them.
        PendingIntent pendingIntentOpen = PendingIntent.getBroadcast(context, R.id.img_refresh, intentOpen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.button1, pendingIntentOpen);
        views.apply(context, null);
        Intent intentLoad = new Intent(context, CustomerInfoWidget2x4.class);
        intentLoad.setAction("com.ixnelin.widget.CustomerInfoWidget2x4.ACTION_WIDGET_OPENAPPMANAGER");
        PendingIntent pendingLoad = PendingIntent.getBroadcast(context,
                R.id.user_info_view, intentLoad,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.no_data_view, pendingLoad);
        views.apply(context, null);
        /*
         * Tell the AppWidgetManager to perform an update on the current app widget
         */
        appWidgetManager.updateAppWidget(componentName, views);
    }

    /**
     * Shows a message panel whose button sends REFRESH_ACTION when isRefresh is true. Tapping the
     * message area always opens the app.
     */
    static void showMessageWithRefresh(Context context, String message, boolean isRefresh) {

        /*
         * Pre-Retrieve the instance of the AppWidgetManager and the ComponentName of our AppWidget
         */
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, CustomerInfoWidget2x4.class);

        /*
         * Call the constructor for using our widget layout
         */
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_customer_info2x4);
        views.setViewVisibility(R.id.user_info_view, View.GONE);
        views.setViewVisibility(R.id.no_data_view, View.VISIBLE);
        views.setViewVisibility(R.id.progress, View.GONE);
        views.setViewVisibility(R.id.refresh, View.GONE);
        views.setTextViewText(R.id.no_data, message);
        if (isRefresh) {
            views.setTextViewText(R.id.button1, "Refresh");
            Intent intentRefresh = new Intent(context, CustomerInfoWidget2x4.class);
            intentRefresh.setAction("com.ixnelin.widget.CustomerInfoWidget2x4.REFRESH_ACTION");
            PendingIntent pendingRefresh = PendingIntent.getBroadcast(context, R.id.img_refresh, intentRefresh,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.button1, pendingRefresh);
            views.apply(context, null);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the message layout does not
            // shift.
            views.setViewVisibility(R.id.button1, View.INVISIBLE);
        }
        Intent intentLoad = new Intent(context, CustomerInfoWidget2x4.class);
        intentLoad.setAction("com.ixnelin.widget.CustomerInfoWidget2x4.ACTION_WIDGET_OPEN");
        PendingIntent pendingLoad = PendingIntent.getBroadcast(context,
                R.id.user_info_view, intentLoad,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.no_data_view, pendingLoad);
        views.apply(context, null);
        /*
         * Tell the AppWidgetManager to perform an update on the current app widget
         */
        appWidgetManager.updateAppWidget(componentName, views);
    }

    /**
     * Renders customerInfo, choosing labels by payment type. Without a session or number it falls
     * back to the no-network message with a Refresh button.
     */
    static void showUserData(Context context) {
        /*
         * Pre-Retrieve the instance of the AppWidgetManager and the ComponentName of our AppWidget
         */
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, CustomerInfoWidget2x4.class);

        /*
         * Call the constructor for using our widget layout
         */
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_customer_info2x4);
        views.setViewVisibility(R.id.user_info_view, View.VISIBLE);
        views.setViewVisibility(R.id.no_data_view, View.GONE);
        views.setViewVisibility(R.id.progress, View.GONE);
        views.setViewVisibility(R.id.refresh, View.VISIBLE);
        if (customerInfo != null && customerInfo.getMsisdn() != null) {
            // A stored 628123456789 becomes 8123456789, is grouped by PhoneNumberUtils, and is
            // shown with a leading 0 and the account label.
            String msisdn = customerInfo.getMsisdn().replaceFirst("62", "").trim();
            SpannableStringBuilder formattedNumber = new SpannableStringBuilder();
            formattedNumber.append(msisdn);
            PhoneNumberUtils.formatNanpNumber(formattedNumber);
            views.setTextViewText(R.id.text_mobile_number, "0" + formattedNumber.toString() + "," +customerInfo.getAccountLabel(true));
            // Payment type 0 shows the remaining balance and the expiry date; any other value
            // shows current usage against the credit limit, both as rupiah amounts.
            if (customerInfo.getPaymentType() == 0) {
                views.setTextViewText(R.id.textview_curr_usage, context.getString(R.string.label_remain));
                views.setTextViewText(R.id.textview_credit_limit, context.getString(R.string.label_exp));
                views.setTextViewText(R.id.text_curr_usage, "Rp " + AppPrefs.formatCurrency(customerInfo.getBalance() + ""));
                views.setTextViewText(R.id.text_credit_limit, AppPrefs.formatDate(customerInfo.getExpiryDate()));
            } else {
                views.setTextViewText(R.id.textview_curr_usage, context.getString(R.string.label_curr_use));
                views.setTextViewText(R.id.textview_credit_limit, context.getString(R.string.label_credit));
                views.setTextViewText(R.id.text_curr_usage, "Rp " + AppPrefs.formatCurrency(customerInfo.getCurrentUsage() + ""));
                views.setTextViewText(R.id.text_credit_limit, "Rp " + AppPrefs.formatCurrency(customerInfo.getCreditLimit() + ""));
            }
            views.setTextViewText(R.id.label_sisa_data, context.getString(R.string.label_data_quota));
            // Every quota writes to the same text views, so the last entry in the list decides
            // what appears; a null or empty list leaves the layout's default text.
            if(customerInfo.getDataQuotas() != null && customerInfo.getDataQuotas().size() > 0) {
                for(DataQuota dataQuota : customerInfo.getDataQuotas()) {
                    if (customerInfo.isUnlimited(context, dataQuota)) {
                        views.setTextViewText(R.id.text_sisa_data, "UNLIMITED");
                    } else {
                        views.setTextViewText(R.id.text_sisa_data, AppPrefs.formatDataSize((double) dataQuota.getRemaining()));
                    }
                    // An empty FUP string hides the line, so it takes no space when absent.
                    if (dataQuota.getFupInfo().length() > 0) {
                        views.setViewVisibility(R.id.fup_info, View.VISIBLE);
                        views.setTextViewText(R.id.fup_info, dataQuota.getFupInfo());
                    } else {
                        views.setViewVisibility(R.id.fup_info, View.GONE);
                    }
                }
            }

            if (views != null) {
                Intent intentRefresh = new Intent(context, CustomerInfoWidget2x4.class);
                intentRefresh.setAction("com.ixnelin.widget.CustomerInfoWidget2x4.REFRESH_ACTION");
                PendingIntent pendingRefresh = PendingIntent.getBroadcast(context, R.id.refresh, intentRefresh,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Refresh uses R.id.refresh as its request code, so it does not replace the
                // REFRESH_ACTION PendingIntent that the message panels register under
                // R.id.img_refresh.
                views.setOnClickPendingIntent(R.id.refresh, pendingRefresh);
                Intent intentLoad = new Intent(context, CustomerInfoWidget2x4.class);
                intentLoad.setAction("com.ixnelin.widget.CustomerInfoWidget2x4.ACTION_WIDGET_OPEN");
                PendingIntent pendingLoad = PendingIntent.getBroadcast(context,
                        R.id.user_info_view, intentLoad,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.user_info_view, pendingLoad);
                views.apply(context, null);
            }
            /*
             * Tell the AppWidgetManager to perform an update on the current app widget
             */
            appWidgetManager.updateAppWidget(componentName, views);
            // Stamped only on the first display after a fetch, so refresh's five-minute window
            // counts from the fetch and not from later redraws from the cache.
            if (lastUpdateTime == 0) {
                lastUpdateTime = System.currentTimeMillis();
            }
        } else {
            showMessageWithRefresh(context, context.getString(R.string.no_net), true);
        }
    }

    /**
     * Shows the message with an Update button; the button's UPDATE_APP broadcast makes onReceive
     * open the store page or the update URL.
     */
    static void showUpdatePrompt(Context context, String message) {
        /*
         * Pre-Retrieve the instance of the AppWidgetManager and the ComponentName of our AppWidget
         */
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, CustomerInfoWidget2x4.class);

        /*
         * Call the constructor for using our widget layout
         */
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_customer_info2x4);
        views.setViewVisibility(R.id.user_info_view, View.GONE);
        views.setViewVisibility(R.id.no_data_view, View.VISIBLE);
        views.setViewVisibility(R.id.progress, View.GONE);
        views.setViewVisibility(R.id.refresh, View.GONE);
        views.setTextViewText(R.id.no_data, message);
        views.setTextViewText(R.id.button1, "Update");
        Intent intentUpdate = new Intent(context, CustomerInfoWidget2x4.class);
        intentUpdate.setAction("com.ixnelin.widget.CustomerInfoWidget2x4.UPDATE_APP");
        PendingIntent pendingUpdate = PendingIntent.getBroadcast(context, R.id.img_refresh, intentUpdate,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.button1, pendingUpdate);
        views.apply(context, null);
        /*
         * Tell the AppWidgetManager to perform an update on the current app widget
         */
        appWidgetManager.updateAppWidget(componentName, views);
    }

    /**
     * Picks one of three outcomes in order: the welcome message when phone permissions are
     * missing, a stored notice, or loading followed by cached or freshly fetched data.
     */
    private void refresh(Context context) {
        // The welcome message appears only on API 23+ and only when all three permissions are
        // denied; holding any one of them lets the refresh continue.
        if (Build.VERSION.SDK_INT >= 23 &&
                context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED &&
                context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED &&
                context.checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG)
                        != PackageManager.PERMISSION_GRANTED) {
            // The greeting language follows the stored language preference: "Indonesia" in any
            // letter case picks the Indonesian text, and any other value picks English.
            showMessage(context, AppPrefs.getLanguage(context).equalsIgnoreCase("Indonesia") ? "Selamat datang di myoperator" :
                    "Welcome to myoperator");
        } else if (!TextUtils.isEmpty(AppPrefs.getNotice(context))) {
            // A non-empty notice takes priority over data and is shown without a Refresh button.
            showMessageWithRefresh(context, AppPrefs.getNotice(context), false);
        } else {
            showLoading(context);
            new AppInitializer(context);
            // With lastUpdateTime at 0 this equals the current epoch time, far above 300000, so
            // the cache check fails and a fetch runs.
            long updateInterval = System.currentTimeMillis() - lastUpdateTime;
            // Reuse the cached data if it is less than five minutes old
            if (customerInfo != null && customerInfo.getMsisdn() != null && updateInterval < 300000) {
                // The loading panel pushed above stays for 500 ms before the cached data replaces
                // it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showUserData(context);
                    }
                }, 500);
            } else {
                // Guarantees that customerInfo is non-null before execute. lastUpdateTime is reset
                // so that the showUserData call after this fetch stamps a new time.
                getCustomerInfo();
                lastUpdateTime = 0;
                customerInfo.execute(new CustomerInfoRequest(), new CustomerInfoCallback(context, this));
            }
        }
    }

    /**
     * Shows the message with a Login button whose LOGIN broadcast makes onReceive open
     * SplashActivity.
     */
    static void showLoginPrompt(Context context, String message) {
        /*
         * Pre-Retrieve the instance of the AppWidgetManager and the ComponentName of our AppWidget
         */
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, CustomerInfoWidget2x4.class);

        /*
         * Call the constructor for using our widget layout
         */
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_customer_info2x4);
        views.setViewVisibility(R.id.user_info_view, View.GONE);
        views.setViewVisibility(R.id.no_data_view, View.VISIBLE);
        views.setViewVisibility(R.id.progress, View.GONE);
        views.setViewVisibility(R.id.refresh, View.GONE);
        views.setTextViewText(R.id.no_data, message);
        views.setTextViewText(R.id.button1, "Login");
        Intent intentLogin = new Intent(context, CustomerInfoWidget2x4.class);
        intentLogin.setAction("com.ixnelin.widget.CustomerInfoWidget2x4.LOGIN");
        PendingIntent pendingLogin = PendingIntent.getBroadcast(context, R.id.img_refresh, intentLogin,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.button1, pendingLogin);
        views.apply(context, null);
        /*
         * Tell the AppWidgetManager to perform an update on the current app widget
         */
        appWidgetManager.updateAppWidget(componentName, views);
    }

    /**
     * A CustomerInfoResponse replaces customerInfo and redraws the widget. A RetryLoginHandler
     * swaps in its session and starts fetchCustomerInfo again with this provider as callback, so
     * the data arrives in a later onResult. Always returns 0.
     */
    @Override
    public int onResult(Response response) {
        if (response instanceof CustomerInfoResponse) {
            if (appContext != null) {
                customerInfo = ((CustomerInfoResponse) response).getSession();
                showUserData(appContext);
                if (customerInfo != null) {
                    // Runs after showUserData, so the widget is redrawn before the number is
                    // passed to AppInitializer.
                    AppInitializer.updateMsisdn(appContext, customerInfo.getMsisdn());
                }
            }
        } else if (response instanceof RetryLoginHandler) {
            customerInfo = ((RetryLoginHandler) response).getSession();
            if (customerInfo != null) {
                customerInfo.fetchCustomerInfo(appContext, null, new CustomerInfoResponse(customerInfo), this);
            }
        }
        return 0;
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp, Object data) {

    }

    /**
     * Checks in priority order: a required app update shows the update prompt; status -1 shows the
     * login prompt, keeping a retry handler's session for the later LOGIN_SUCCESS fetch; any other
     * failure shows the no-network message with Refresh.
     */
    @Override
    public void onError(Response fail) {
        if (appContext != null) {
            if (customerInfo != null && customerInfo.isUpdateRequired()) {
                showUpdatePrompt(appContext, fail.getMessage());
            } else if (fail.getStatusCode() == -1) {
                if (fail instanceof RetryLoginHandler) {
                    customerInfo = ((RetryLoginHandler) fail).getSession();
                }
                showLoginPrompt(appContext, fail.getMessage());
            } else {
                showMessageWithRefresh(appContext, appContext.getString(R.string.no_net), true);
            }
        }
    }

    /**
     * Resets lastUpdateTime so the first update after the widget is enabled fetches fresh data.
     * The language preference maps "Indonesia" to the "in" locale and anything else to "en". That
     * locale becomes the process default and is applied to the resources, so later getString calls
     * use it.
     */
    @Override
    public void onEnabled(Context context) {
        lastUpdateTime = 0;
        String lang = AppPrefs.getLanguage(context).equalsIgnoreCase("Indonesia") ? "in" : "en";

        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration configuration = new Configuration();
        configuration.locale = myLocale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());

        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Stored before dispatch so that callbacks from a request started during this broadcast
        // have a context to draw with.
        appContext = context;

        String action = intent.getAction();
        // Broadcasts with no action get only the base class's handling.
        if (action == null) {
            super.onReceive(context, intent);
            return;
        }

        if (action.equals("com.ixnelin.widget.CustomerInfoWidget2x4.REFRESH_ACTION")) {
            refresh(context);
        } else if (action.equals("com.ixnelin.widget.CustomerInfoWidget2x4.LOGIN")) {
            Intent intentWidget = new Intent(context, SplashActivity.class);
            intentWidget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The SplashActivity launch carries the ISWIDGET extra with the value 2.
            intentWidget.putExtra("ISWIDGET", 2);
            context.startActivity(intentWidget);
        } else if (action.equalsIgnoreCase("com.ixnelin.widget.CustomerInfoWidget2x4.LOGIN_SUCCESS")) {
            getCustomerInfo();
            if (customerInfo != null) {
                customerInfo.fetchCustomerInfo(context, null, new CustomerInfoResponse(customerInfo), this);
            }
        } else if (action.equalsIgnoreCase("com.ixnelin.widget.CustomerInfoWidget2x4.UPDATE_APP")) {
            // Tries the market: URI first. If starting that activity throws, it opens the
            // session's update URL instead, and does nothing when there is no session.
            try {
                Intent intentUpdate = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.ixnelin"));
                intentUpdate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentUpdate);
            } catch (Exception e) {
                if (customerInfo != null) {
                    String url = customerInfo.getUpdateUrl();
                    Intent intentUpdate = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intentUpdate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentUpdate);
                }
            }

        } else if (intent.getAction().equals("com.ixnelin.widget.CustomerInfoWidget2x4.ACTION_WIDGET_OPEN")) {
            Intent intentWidget = new Intent(context, SplashActivity.class);
            intentWidget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentWidget);
        } else if (intent.getAction().equals("com.ixnelin.widget.CustomerInfoWidget2x4.HAS_SUB_DATA")) {
            // Redraws from the cached customerInfo without a network request.
            showUserData(context);
        } else if (intent.getAction().equals("com.ixnelin.widget.CustomerInfoWidget2x4.ACTION_WIDGET_OPENAPPMANAGER")) {
            Intent intentWidget = new Intent(context, SplashActivity.class);
            intentWidget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentWidget);
            // Opens the app and then refreshes the widget in the same broadcast.
            refresh(context);
        }
        // Every broadcast, handled here or not, also reaches the base class, which dispatches
        // standard widget broadcasts such as APPWIDGET_UPDATE to onUpdate.
        super.onReceive(context, intent);
    }

    /**
     * All instances are refreshed together, because the show methods update by component name and
     * do not use appWidgetIds.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        appContext = context;
        refresh(context);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
