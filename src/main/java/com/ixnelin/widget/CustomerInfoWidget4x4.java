/*
 * Runs a home-screen widget that shows a mobile subscriber's number, status, balance or usage and
 * one benefit at a time, and pushes each screen to every instance of the widget. System broadcasts
 * and the widget's own button broadcasts arrive in onReceive or onUpdate. These store the context
 * and send control to refreshWidget, to benefit paging or to an activity launch. refreshWidget
 * either redraws from the cached customer, if that data was drawn less than five minutes ago, or
 * starts a network request. Results come back through onResponse and onFailure, which pick one of
 * the static show methods. All state is held in static fields, so it carries across the separate
 * provider instances created for each broadcast for as long as the process lives.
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
import com.ixnelin.api.gson.BaseGson;
import com.ixnelin.api.gson.CustomerDetailGson;
import com.ixnelin.api.gson.CustomerInfoGson;
import com.ixnelin.api.gson.CustomerInfoRequest;
import com.ixnelin.callback.CustomerInfoCallback;
import com.ixnelin.callback.ResponseListener;
import com.ixnelin.data.DataManager;
import com.ixnelin.data.model.Benefit;
import com.ixnelin.data.model.CustomerInfo;
import com.ixnelin.data.model.DataPackage;
import com.ixnelin.util.AppInitializer;
import com.ixnelin.util.AppPrefs;

import java.util.ArrayList;
import java.util.Locale;

public class CustomerInfoWidget4x4 extends AppWidgetProvider implements ResponseListener {

	/**
	 * Set on every broadcast in onReceive and onUpdate. The response callbacks have no context of
	 * their own and use this one; while it is null, detail responses and failures draw nothing.
	 */
	static Context appContext;
	/**
	 * Shared cache of the subscriber. It stays null until getCustomerInfo or a response fills it,
	 * and showCustomerInfo falls back to the no-data screen while it is null or has no number.
	 */
	private static CustomerInfo customerInfo;
	static int widgetIndex = 0;
	/**
	 * Position of the benefit currently shown. The paging handlers clamp it to the list bounds,
	 * and it is reset to 0 on enable, on cached redraws and on each new detail response.
	 */
	static int benefitIndex = 0;
	/**
	 * Zero means no fresh data has been drawn yet. With zero, refreshWidget computes an age of the
	 * full epoch time, which is always over the five-minute window, so a fetch is forced.
	 */
	static long lastUpdateTime = 0;

	/**
	 * Fills the cache lazily, first from DataManager and otherwise with an empty CustomerInfo, so
	 * it never returns null. Callers can start requests on the result without checking it. Once
	 * the cache is set, DataManager is not read again.
	 */
	public static CustomerInfo getCustomerInfo() {
		if (customerInfo == null) {
			if (DataManager.getInstance().getCustomerInfo() != null) {
				customerInfo = DataManager.getInstance().getCustomerInfo();
			} else {
				customerInfo = new CustomerInfo();
			}
		}
		return customerInfo;
	}

	/**
	 * @param c
	 *            This method shows a layout while we waiting for server result
	 */
	static void showLoading(Context c) {

		// Each show method builds a new RemoteViews from the same layout and sends it to every
		// instance through the ComponentName. The screen therefore depends only on what that
		// method sets, not on the previous screen.
		AppWidgetManager manager = AppWidgetManager.getInstance(c);
		ComponentName myWidget = new ComponentName(c,
				CustomerInfoWidget4x4.class);
		RemoteViews views = new RemoteViews(c.getPackageName(),
				R.layout.widget_customer_info4x4);
		// The layout has three panels, and each show method leaves exactly one of them visible.
		// Loading uses user_info_view2.
		views.setViewVisibility(R.id.user_info_view2, View.VISIBLE);
		views.setViewVisibility(R.id.user_info_view, View.GONE);
		views.setViewVisibility(R.id.nodata_layout, View.GONE);
		views.setTextViewText(R.id.label_loading,
				c.getString(R.string.loading_));
		views.apply(c, null);
		manager.updateAppWidget(myWidget, views);

	}

	/**
	 * @param c
	 * @param msg
	 *            This method shows a layout that there is no data from server
	 */
	static void showNoDataWithOk(Context c, String msg) {
		AppWidgetManager manager = AppWidgetManager.getInstance(c);
		ComponentName myWidget = new ComponentName(c,
				CustomerInfoWidget4x4.class);
		RemoteViews views = new RemoteViews(c.getPackageName(),
				R.layout.widget_customer_info4x4);
		views.setViewVisibility(R.id.user_info_view2, View.GONE);
		views.setViewVisibility(R.id.user_info_view, View.GONE);
		views.setViewVisibility(R.id.nodata_layout, View.VISIBLE);
		views.setTextViewText(R.id.no_data, msg);

		// Both the OK button and the whole no-data panel broadcast OPENAPPMANAGER. onReceive
		// answers that by starting SplashActivity and then running refreshWidget again.
		views.setViewVisibility(R.id.button1, View.VISIBLE);
		views.setTextViewText(R.id.button1, "OK");

		Intent intent = new Intent(c, CustomerInfoWidget4x4.class);
		intent.setAction("com.ixnelin.widget.CustomerInfoWidget4x4.ACTION_WIDGET_OPENAPPMANAGER");

		// FLAG_ONE_SHOT lets this intent fire only once, so the button does nothing further until
		// a redraw attaches a new one. The request code together with the action keeps this intent
		// separate from others built with the same code.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(c,
				R.id.img_refresh, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

		views.setOnClickPendingIntent(R.id.button1, pendingIntent);
		views.apply(c, null);

		intent = new Intent(c, CustomerInfoWidget4x4.class);
		intent.setAction("com.ixnelin.widget.CustomerInfoWidget4x4.ACTION_WIDGET_OPENAPPMANAGER");

		pendingIntent = PendingIntent.getBroadcast(c, R.id.user_info_view,
				intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.nodata_layout, pendingIntent);
		views.apply(c, null);
		manager.updateAppWidget(myWidget, views);
	}

	/**
	 * @param c
	 * @param msg
	 * @param showRefresh
	 *            This method shows a layout that there is no data from server
	 */
	static void showNoDataWithRefresh(Context c, String msg, boolean showRefresh) {

		AppWidgetManager manager = AppWidgetManager.getInstance(c);
		ComponentName myWidget = new ComponentName(c,
				CustomerInfoWidget4x4.class);
		RemoteViews views = new RemoteViews(c.getPackageName(),
				R.layout.widget_customer_info4x4);
		views.setViewVisibility(R.id.user_info_view2, View.GONE);
		views.setViewVisibility(R.id.user_info_view, View.GONE);
		views.setViewVisibility(R.id.nodata_layout, View.VISIBLE);
		views.setTextViewText(R.id.no_data, msg);
		// With showRefresh, the button reads Refresh and sends REFRESH_ACTION. Without it, the
		// button is made INVISIBLE, so it keeps its space in the layout but cannot be tapped.
		if (showRefresh) {
			views.setTextViewText(R.id.button1, "Refresh");

			Intent intent = new Intent(c, CustomerInfoWidget4x4.class);
			intent.setAction("com.ixnelin.widget.CustomerInfoWidget4x4.REFRESH_ACTION");

			PendingIntent pendingIntent = PendingIntent.getBroadcast(c,
					R.id.img_refresh, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

			views.setOnClickPendingIntent(R.id.button1, pendingIntent);
			views.apply(c, null);
		} else {
			views.setViewVisibility(R.id.button1, View.INVISIBLE);
		}
		// The panel tap uses FLAG_UPDATE_CURRENT instead of one-shot, so opening the app keeps
		// working after repeated taps. It shares its request code and action with the panel intent
		// in showCustomerInfo.
		Intent intent = new Intent(c, CustomerInfoWidget4x4.class);
		intent.setAction("com.ixnelin.widget.CustomerInfoWidget4x4.ACTION_WIDGET_OPEN");

		PendingIntent pendingIntent = PendingIntent.getBroadcast(c,
				R.id.user_info_view, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.nodata_layout, pendingIntent);
		views.apply(c, null);
		manager.updateAppWidget(myWidget, views);
	}

	/**
	 * @param c
	 *            When user has an information, This method shows a layout
	 */
	static void showCustomerInfo(Context c) {
		AppWidgetManager manager = AppWidgetManager.getInstance(c);
		ComponentName myWidget = new ComponentName(c,
				CustomerInfoWidget4x4.class);
		RemoteViews views = new RemoteViews(c.getPackageName(),
				R.layout.widget_customer_info4x4);
		views.setViewVisibility(R.id.user_info_view2, View.GONE);
		views.setViewVisibility(R.id.nodata_layout, View.GONE);
		views.setViewVisibility(R.id.user_info_view, View.VISIBLE);

		// Without a cached number there is nothing to draw. The no-network screen with Refresh
		// replaces this method's screen, and the views prepared above are dropped.
		if (customerInfo == null || customerInfo.getMsisdn() == null) {
			showNoDataWithRefresh(c, c.getString(R.string.no_net), true);
		} else {

			Intent intent;
			PendingIntent pendingIntent;

			views.setViewVisibility(R.id.imagePhone, View.VISIBLE);
			views.setViewVisibility(R.id.imageStatus, View.VISIBLE);
			views.setViewVisibility(R.id.label_estimate, View.VISIBLE);
			views.setViewVisibility(R.id.valid_pack, View.VISIBLE);
			views.setViewVisibility(R.id.textview_credit_limit, View.VISIBLE);
			views.setViewVisibility(R.id.textview_curr_usage, View.VISIBLE);

			// The first "62" is removed, the rest is formatted as a NANP number, and "0" is put in
			// front. For example, "628123456789" becomes "8123456789", then "812-345-6789", then
			// "0812-345-6789". The pattern is not anchored, so the first "62" anywhere in the
			// string is the one removed.
			String num = customerInfo.getMsisdn().replaceFirst("62", "").trim();

			SpannableStringBuilder inputSpannable = new SpannableStringBuilder();
			inputSpannable.append(num);
			PhoneNumberUtils.formatNanpNumber(inputSpannable);
			views.setTextViewText(R.id.text_mobile_number, "0"
					+ inputSpannable.toString());

			views.setTextViewText(R.id.text_status,
					customerInfo.getStatus(true));

			// The package arrows are always hidden; only the benefit arrows page.
			views.setViewVisibility(R.id.imagePackBack, View.GONE);
			views.setViewVisibility(R.id.imagePackNext, View.GONE);

			ArrayList<Benefit> benefits = customerInfo.getBenefits();
			if (benefits != null && benefits.size() > 0) {

				// Both arrows start invisible, and each is shown only when a neighbour exists.
				// With three benefits, index 0 shows only Next, index 2 shows only Back, and a
				// single benefit shows neither.
				views.setViewVisibility(R.id.imageBenefitNext, View.INVISIBLE);
				views.setViewVisibility(R.id.imageBenefitBack, View.INVISIBLE);
				if (benefitIndex < benefits.size() - 1) {
					views.setViewVisibility(R.id.imageBenefitNext, View.VISIBLE);

					// Next broadcasts ACTION_BENEFIT_NEXT, which raises benefitIndex and redraws
					// this screen. The arrow's view id serves as the request code.
					intent = new Intent(c, CustomerInfoWidget4x4.class);
					intent.setAction("com.ixnelin.widget.CustomerInfoWidget4x4.ACTION_BENEFIT_NEXT");
					pendingIntent = PendingIntent.getBroadcast(c,
							R.id.imageBenefitNext, intent,
							PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
					views.setOnClickPendingIntent(R.id.imageBenefitNext,
							pendingIntent);
				}
				if (benefitIndex > 0) {
					views.setViewVisibility(R.id.imageBenefitBack,
							View.VISIBLE);

					intent = new Intent(c, CustomerInfoWidget4x4.class);
					intent.setAction("com.ixnelin.widget.CustomerInfoWidget4x4.ACTION_BENEFIT_BACK");
					pendingIntent = PendingIntent.getBroadcast(c,
							R.id.imageBenefitBack, intent,
							PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
					views.setOnClickPendingIntent(R.id.imageBenefitBack,
							pendingIntent);
				}

				// benefitIndex stays in range for this lookup because the paging handlers clamp it
				// and every new response resets it to 0.
				Benefit benfit = benefits.get(benefitIndex);
				views.setTextViewText(R.id.benefit_name, benfit.getName());
				// The type is compared without regard to case. SMS and voice show the remaining
				// amount with its unit, data is described below, and any other type leaves the
				// text at its layout default.
				if (benfit.getType().equalsIgnoreCase("sms")) {
					views.setTextViewText(R.id.benefit_remain_pakage,
							c.getString(R.string.label_rem_sms) + " :"
									+ benfit.getRemaining() + " " + benfit.getUnit());
				} else if (benfit.getType().equalsIgnoreCase("voice")) {
					views.setTextViewText(R.id.benefit_remain_pakage,
							c.getString(R.string.label_rem_talk) + " :"
									+ benfit.getRemaining() + " " + benfit.getUnit());
				} else if (benfit.getType().equalsIgnoreCase("data")) {
					// For data, the unlimited check comes first. Otherwise the remaining amount is
					// parsed as a whole number for formatDataSize.
					if (customerInfo.isUnlimitedBenefit(c, benfit)) {
						views.setTextViewText(R.id.benefit_remain_pakage,
								c.getString(R.string.quota) + " : UNLIMITED");
					} else {
						try {
							long sisaData = Long.parseLong(benfit.getRemaining());
							views.setTextViewText(
									R.id.benefit_remain_pakage,
									c.getString(R.string.quota)
											+ " :"
											+ AppPrefs.formatDataSize(sisaData));
						} catch (Exception e) {
							// Reached when the remaining amount is not a whole number, such as
							// "1.5", or when formatting throws. The raw text and its unit are
							// shown instead.
							views.setTextViewText(R.id.benefit_remain_pakage,
									c.getString(R.string.quota) + " :"
											+ benfit.getRemaining() + " " + benfit.getUnit());
						}

					}

				}
				views.setTextViewText(R.id.benefit_expiry_pakage, c.getString(R.string.label_valid_until)
						+ " :" + AppPrefs.formatDate(benfit.getExpiryDate()));

				// The package fields are filled only when packages exist. Then the package
				// matching the shown benefit is looked up, and if none matches, its fields are
				// blanked.
				if (customerInfo.getDataPackages() != null
						&& customerInfo.getDataPackages().size() > 0) {

					DataPackage customerInfodataPackage = customerInfo
							.findDataPackage(benfit);

					if (customerInfodataPackage != null) {

						views.setTextViewText(R.id.name,
								customerInfodataPackage.getName());
						views.setTextViewText(R.id.exp_date,
								AppPrefs.formatDate(customerInfodataPackage
										.getExpiryDate()));
						// Both quota views are hidden first, and exactly one is then shown:
						// quota_data2 for the UNLIMITED text, or quota_data for the formatted
						// quota.
						views.setViewVisibility(R.id.quota_data, View.GONE);
						views.setViewVisibility(R.id.quota_data2, View.GONE);
						
						if(customerInfo.isUnlimitedPackage(c, customerInfodataPackage)){
							views.setViewVisibility(R.id.quota_data2, View.VISIBLE);
							views.setTextViewText(R.id.quota_data2, "UNLIMITED");
						}else{
							views.setViewVisibility(R.id.quota_data, View.VISIBLE);
							views.setTextViewText(R.id.quota_data,
									AppPrefs.formatDataSize(customerInfodataPackage
											.getQuota()));
						}
						// The fair-use line is shown only when its text is non-empty, and is
						// removed from the layout otherwise.
						if (customerInfodataPackage.getFupInfo().length() > 0) {

							views.setViewVisibility(R.id.fup_info, View.VISIBLE);
							views.setTextViewText(R.id.fup_info,
									customerInfodataPackage.getFupInfo());
						} else {
							views.setViewVisibility(R.id.fup_info, View.GONE);
						}
						

					} else {
						views.setTextViewText(R.id.name, "");
						views.setTextViewText(R.id.exp_date, "");
						views.setViewVisibility(R.id.quota_data, View.GONE);
						views.setViewVisibility(R.id.quota_data2, View.GONE);
						views.setViewVisibility(R.id.fup_info, View.GONE);
					}

				}

			}

			views.setTextViewText(R.id.label_benefit,
					c.getString(R.string.benefit));
			views.setTextViewText(R.id.label_estimate,
					c.getString(R.string.label_data_quota));
			views.setTextViewText(R.id.valid_pack,
					c.getString(R.string.label_exp_date));

			// The same two rows are relabelled by subscriber type. Type 0 shows balance and expiry
			// date; any other value shows current usage and credit limit. Amounts are turned into
			// strings and prefixed with "Rp ".
			if (customerInfo.getSubscriberType() == 0) {
				// prepaid
				views.setTextViewText(R.id.textview_curr_usage,
						c.getString(R.string.label_remain));
				views.setTextViewText(R.id.textview_credit_limit,
						c.getString(R.string.label_exp));
				views.setTextViewText(R.id.text_curr_usage, "Rp "+AppPrefs.formatCurrency(""
						+ customerInfo.getBalance()));
				views.setTextViewText(R.id.text_credit_limit,
						AppPrefs.formatDate(customerInfo.getExpiryDate()));
			} else {
				// postpaid
				views.setTextViewText(R.id.textview_curr_usage,
						c.getString(R.string.label_curr_use));
				views.setTextViewText(R.id.textview_credit_limit,
						c.getString(R.string.label_credit));
				views.setTextViewText(R.id.text_curr_usage, "Rp "+AppPrefs.formatCurrency("" + customerInfo.getCurrentUsage()));
				views.setTextViewText(R.id.text_credit_limit, "Rp "+AppPrefs.formatCurrency(""
						+ customerInfo.getCreditLimit()));
			}

			// The refresh icon sends a one-shot REFRESH_ACTION. The panel tap reuses the open-app
			// intent from the no-data screen.
			intent = new Intent(c, CustomerInfoWidget4x4.class);
			intent.setAction("com.ixnelin.widget.CustomerInfoWidget4x4.REFRESH_ACTION");
			pendingIntent = PendingIntent.getBroadcast(c, R.id.img_refresh,
					intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			views.setOnClickPendingIntent(R.id.img_refresh, pendingIntent);

			intent = new Intent(c, CustomerInfoWidget4x4.class);
			intent.setAction("com.ixnelin.widget.CustomerInfoWidget4x4.ACTION_WIDGET_OPEN");
			pendingIntent = PendingIntent.getBroadcast(c, R.id.user_info_view,
					intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			views.setOnClickPendingIntent(R.id.user_info_view, pendingIntent);

			views.apply(c, null);
			manager.updateAppWidget(myWidget, views);

			// The time is stamped only when it is zero, so paging and cached redraws do not extend
			// the five-minute window. refreshWidget clears it before a fetch, so the next
			// successful draw restarts the window.
			if (lastUpdateTime == 0) {
				lastUpdateTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Offers an update. The button sends UPDATE_APP, which onReceive answers with the store
	 * listing, or with the customer's update URL if that launch throws.
	 */
	static void showUpdateRequired(Context c, String msg) {

		AppWidgetManager manager = AppWidgetManager.getInstance(c);

		ComponentName myWidget = new ComponentName(c,
				CustomerInfoWidget4x4.class);

		RemoteViews views = new RemoteViews(c.getPackageName(),
				R.layout.widget_customer_info4x4);

		views.setViewVisibility(R.id.user_info_view2, View.GONE);
		views.setViewVisibility(R.id.user_info_view, View.GONE);
		views.setViewVisibility(R.id.nodata_layout, View.VISIBLE);

		views.setTextViewText(R.id.no_data, msg);

		views.setTextViewText(R.id.button1, "Update");

		Intent intent = new Intent(c, CustomerInfoWidget4x4.class);
		intent.setAction("com.ixnelin.widget.CustomerInfoWidget4x4.UPDATE_APP");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(c,
				R.id.img_refresh, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.button1, pendingIntent);

		views.apply(c, null);

		manager.updateAppWidget(myWidget, views);

	}

	/**
	 * Decides between a permission notice, a stored message, a cached redraw and a network fetch.
	 * Only one of these paths draws or starts a request.
	 */
	private void refreshWidget(final Context c) {

		boolean isAccess = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The conditions are joined with &&, so the welcome screen appears only when all three
			// phone permissions are missing; any one granted permission lets the refresh go on. A
			// language preference of "Indonesia" picks the Indonesian text.
			if ((c.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
					&& (c.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
					&& (c.checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED)) {
				String msg = "Selamat datang di myapp";
				if (!AppPrefs.getLanguage(c).equalsIgnoreCase("Indonesia")) {
					msg = "Welcome to myapp";
				}
				showNoDataWithOk(c, msg);
				isAccess = false;
			}
		}

		if (isAccess) {
			// A stored widget message takes priority and is shown without a refresh button, and
			// nothing is fetched.
			if (!TextUtils.isEmpty(AppPrefs.getWidgetMessage(c))) {
				showNoDataWithRefresh(c, AppPrefs.getWidgetMessage(c),false);
			} else {
				showLoading(c);
				new AppInitializer(c);
				// Age of the last fresh draw. The window is 5 * 60 * 1000 = 300000 ms, so data
				// drawn 120000 ms ago is reused and data drawn 400000 ms ago is fetched again.
				long diff = System.currentTimeMillis() - lastUpdateTime;

				// reuse cached data if it is less than five minutes old
				if (customerInfo != null && customerInfo.getMsisdn() != null
						&& diff < 5 * 60 * 1000) {
					// The loading screen stays up for half a second before the cached data is
					// redrawn, starting from the first benefit.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							widgetIndex = 0;
							benefitIndex = 0;
							showCustomerInfo(c);
						}
					}, 500);
				} else {
					// Makes sure the cache object exists before the request is made on it, and
					// zeroes the timestamp so the next draw stamps it. The response reaches
					// onResponse through CustomerInfoCallback with this provider as listener.
					getCustomerInfo();
					lastUpdateTime = 0;
					customerInfo.requestCustomerInfo(new CustomerInfoRequest(),
							new CustomerInfoCallback(c, this));
				}
			}
		}
	}

	/**
	 * @param c
	 * @param msg
	 *            This method shows a layout that user is not login yet
	 */
	static void showLoginPrompt(Context c, String msg) {

		// The Login button sends LOGIN, which onReceive answers by starting SplashActivity with
		// the ISWIDGET extra.
		AppWidgetManager manager = AppWidgetManager.getInstance(c);
		ComponentName myWidget = new ComponentName(c,
				CustomerInfoWidget4x4.class);

		RemoteViews views = new RemoteViews(c.getPackageName(),
				R.layout.widget_customer_info4x4);

		views.setViewVisibility(R.id.user_info_view2, View.GONE);
		views.setViewVisibility(R.id.user_info_view, View.GONE);
		views.setViewVisibility(R.id.nodata_layout, View.VISIBLE);

		views.setTextViewText(R.id.no_data, msg);

		views.setTextViewText(R.id.button1, "Login");

		Intent intent = new Intent(c, CustomerInfoWidget4x4.class);
		intent.setAction("com.ixnelin.widget.CustomerInfoWidget4x4.LOGIN");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(c,
				R.id.img_refresh, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.button1, pendingIntent);

		views.apply(c, null);

		manager.updateAppWidget(myWidget, views);

	}

	/**
	 * Loading happens in two stages. A CustomerInfoGson stores the basic record and requests the
	 * details with this listener. A CustomerDetailGson replaces the cache, resets paging and draws
	 * the screen. It always returns 0.
	 */
	@Override
	public int onResponse(BaseGson iBaseGson) {

		if (iBaseGson instanceof CustomerDetailGson) {
			if (appContext != null) {
				customerInfo = ((CustomerDetailGson) iBaseGson).getCustomerInfo();
				widgetIndex = 0;
				benefitIndex = 0;

				// A null customer from the response is handled by showCustomerInfo, which shows
				// the no-network screen; the number is updated only for a non-null customer.
				CustomerInfoWidget4x4.showCustomerInfo(appContext);

				if (customerInfo != null) {
					AppInitializer.updateNumber(appContext, customerInfo.getMsisdn());
				}

			}
		} else if (iBaseGson instanceof CustomerInfoGson) {
			customerInfo = ((CustomerInfoGson) iBaseGson).getCustomerInfo();
			if (customerInfo != null) {
				customerInfo.requestCustomerDetail(appContext, null, new CustomerDetailGson(customerInfo),
						this);
			}
		}
		return 0;
	}

	@Override
	public void onImageLoaded(Bitmap loadedImage, Object obj) {
	}

	/**
	 * A failure is handled in priority order. An update-required flag on the cached customer wins,
	 * code -1 shows the login prompt with the server message, and any other code shows the
	 * no-network screen with Refresh.
	 */
	@Override
	public void onFailure(BaseGson iBaseGson) {

		if (appContext != null) {

			if (customerInfo != null
					&& customerInfo.isUpdateRequired()) {
				// show update app
				showUpdateRequired(appContext, iBaseGson.getMessage());
			} else {

				if (iBaseGson.getCode() == -1) {
					showLoginPrompt(appContext, iBaseGson.getMessage());
				} else {
					showNoDataWithRefresh(appContext,
							appContext.getString(R.string.no_net), true);
				}
			}
		}
	}

	/**
	 * Called when the first instance is placed. It clears the shared state and sets the locale
	 * from the language preference: "Indonesia" maps to "in", anything else to "en". It updates
	 * both the default locale and the resource configuration, so later getString calls return text
	 * in that language.
	 */
	@Override
	public void onEnabled(Context context) {
		lastUpdateTime = 0;
		widgetIndex = 0;
		benefitIndex = 0;
		String lan = "en";
		if (AppPrefs.getLanguage(context).equalsIgnoreCase("Indonesia")) {
			lan = "in";
		}
		Locale locale = new Locale(lan);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config,
				context.getResources().getDisplayMetrics());
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The context is stored before dispatch so the callbacks of any request started here can
		// draw.
		appContext = context;
		String action = intent.getAction();
		// A broadcast without an action goes only to the base class.
		if (action == null) {
			super.onReceive(context, intent);
			return;
		}
		if (action.equals("com.ixnelin.widget.CustomerInfoWidget4x4.REFRESH_ACTION")) {
			refreshWidget(context);
		} else if (action.equals("com.ixnelin.widget.CustomerInfoWidget4x4.LOGIN")) {
			Intent i = new Intent(context, SplashActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("ISWIDGET", 4);
			context.startActivity(i);

		} else if (action.equalsIgnoreCase("com.ixnelin.widget.CustomerInfoWidget4x4.LOGIN_SUCCESS")) {
			getCustomerInfo();
			if (customerInfo != null) {
				customerInfo.requestCustomerDetail(appContext, null, new CustomerDetailGson(customerInfo),
						CustomerInfoWidget4x4.this);
			}
		} else if (action.equalsIgnoreCase("com.ixnelin.widget.CustomerInfoWidget4x4.UPDATE_APP")) {
			// The store URI is tried first. If no activity can handle it, the launch throws and
			// the update URL from the cached customer is opened instead.
			try {

				Intent i = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.ixnelin"));
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appContext.startActivity(i);

			} catch (Exception e) {
				if (customerInfo != null) {
					String testURL = customerInfo.getUpdateUrl();

					Intent i = new Intent(Intent.ACTION_VIEW, Uri
							.parse(testURL));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startActivity(i);

				}
			}

		} else if (action.equals("com.ixnelin.widget.CustomerInfoWidget4x4.ACTION_BENEFIT_NEXT")) {
			// Next is clamped to the last benefit. With three benefits, index 2 becomes 3 and is
			// set back to 2. Without benefits, the no-network screen is shown.
			if (customerInfo != null && customerInfo.getBenefits() != null) {
				benefitIndex++;
				if (benefitIndex >= customerInfo.getBenefits().size()) {
					benefitIndex = customerInfo.getBenefits().size() - 1;
				}
				showCustomerInfo(context);
			} else {
				showNoDataWithRefresh(context,
						context.getString(R.string.no_net),true);
			}

		} else if (action.equals("com.ixnelin.widget.CustomerInfoWidget4x4.ACTION_BENEFIT_BACK")) {
			// Back is clamped at 0. A missing customer or missing benefits are left to
			// showCustomerInfo, which checks for both.
			benefitIndex--;
			if (benefitIndex < 0) {
				benefitIndex = 0;
			}
			showCustomerInfo(context);
		} else if (action.equals("com.ixnelin.widget.CustomerInfoWidget4x4.ACTION_WIDGET_OPEN")) {
			Intent i = new Intent(context, SplashActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (intent.getAction().equals("com.ixnelin.widget.CustomerInfoWidget4x4.HAS_SUB_DATA")) {
			// Redraws from the cache without fetching.
			showCustomerInfo(context);
		} else if (intent.getAction().equals(
				"com.ixnelin.widget.CustomerInfoWidget4x4.ACTION_WIDGET_OPENAPPMANAGER")) {
			Intent i = new Intent(context, SplashActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			// After opening the app, the widget runs refreshWidget again, which rechecks
			// permissions and may fetch.
			refreshWidget(context);
		}
		// Every action reaches the base class as well, which dispatches the standard widget
		// broadcasts, such as updates, to onUpdate.
		super.onReceive(context, intent);

	}

	/**
	 * The given ids are not used. A single refresh serves every instance, because each show method
	 * updates all of them through the ComponentName.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		appContext = context;
		refreshWidget(context);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
