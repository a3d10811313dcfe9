package analytics;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.ixnelin.R;
import com.ixnelin.widget.MainWidgetProvider;
import com.ixnelin.widget.data.MainWidgetData;

import java.io.InputStream;
import java.net.URL;

import app.widget.WidgetDataStore;

/**
 * Draws the main widget from the stored MainWidgetData: LOADING, SUCCESS, ERROR or LOGOUT, with
 * the refresh and close-error actions and a link for each deeplink field.
 */
public final class CallAnalyticsDbHelper {
    private final Context context;

    public CallAnalyticsDbHelper(Object context) {
        this.context = (Context) context;
    }

    /**
     * afterError draws the error state and loggedOut the logged-out state, whatever is stored;
     * otherwise the stored status decides. The time of drawing is stored as lastUiApplied. Draws
     * (from workers on several threads) run one at a time, so an older state never covers a newer one.
     */
    public void renderWidget(boolean afterError, boolean loggedOut) {
        synchronized (CallAnalyticsDbHelper.class) {
            render(afterError, loggedOut);
        }
    }

    private void render(boolean afterError, boolean loggedOut) {
        WidgetDataStore store = new WidgetDataStore(context);
        MainWidgetData data = store.getMainWidgetData();
        String status = loggedOut ? "LOGOUT" : afterError ? "ERROR" : data.getStatus();

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.main_widget);
        views.setViewVisibility(R.id.main_widget_content, "LOGOUT".equals(status) ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.main_widget_loading, "LOADING".equals(status) ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.main_widget_error, "ERROR".equals(status) ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.main_widget_logout, "LOGOUT".equals(status) ? View.VISIBLE : View.GONE);

        views.setTextViewText(R.id.main_widget_mdn, data.getMdn());
        views.setTextViewText(R.id.main_widget_expired_date, data.getExpiredDate());
        views.setTextViewText(R.id.main_widget_last_updated, data.getLastUpdated());
        views.setTextViewText(R.id.main_widget_balance, data.getBalance());
        views.setTextViewText(R.id.main_widget_max_balance, data.getMaxBalance());
        views.setTextViewText(R.id.main_widget_quota, data.getQuota());
        views.setTextViewText(R.id.main_widget_recommendation_title, data.getRecommendationTitle());
        views.setTextViewText(R.id.main_widget_recommendation_quota, data.getRecommendationQuota());
        views.setTextViewText(R.id.main_widget_recommendation_price, data.getRecommendationDiscountedPrice());
        views.setTextViewText(R.id.main_widget_recommendation_original_price, data.getRecommendationOriginalPrice());
        views.setTextViewText(R.id.main_widget_recommendation_label, data.getRecommendationLabel());

        views.setOnClickPendingIntent(R.id.main_widget_refresh, broadcast(1, "com.ixnelin.REFRESH_MAIN_WIDGET_ACTION"));
        views.setOnClickPendingIntent(R.id.main_widget_retry, broadcast(2, "com.ixnelin.REFRESH_MAIN_WIDGET_ACTION"));
        views.setOnClickPendingIntent(R.id.main_widget_close_error, broadcast(3, "com.ixnelin.CLOSE_ERROR_MAIN_WIDGET_ACTION"));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            views.setOnClickPendingIntent(R.id.main_widget_logout, PendingIntent.getActivity(context, 4, launch,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        link(views, R.id.main_widget_mdn, 10, data.getMdnDeeplink());
        link(views, R.id.main_widget_balance, 11, data.getBalanceDeeplink());
        link(views, R.id.main_widget_quota, 12, data.getQuotaDeeplink());
        link(views, R.id.main_widget_buy_package, 13, data.getBuyPackageDeeplink());
        link(views, R.id.main_widget_see_bonus, 14, data.getSeeBonusDeeplink());
        link(views, R.id.main_widget_check_history, 15, data.getCheckHistoryDeeplink());
        link(views, R.id.main_widget_recommendation, 16, data.getRecommendationDeeplink());
        link(views, R.id.main_widget_banner, 17, data.getBannerDeeplink());

        // The banner image is fetched only for a drawn success; without it the banner stays hidden.
        views.setViewVisibility(R.id.main_widget_banner, View.GONE);
        if ("SUCCESS".equals(status) && !data.getBannerUrl().isEmpty()) {
            try (InputStream in = new URL(data.getBannerUrl()).openStream()) {
                views.setImageViewBitmap(R.id.main_widget_banner, BitmapFactory.decodeStream(in));
                views.setViewVisibility(R.id.main_widget_banner, View.VISIBLE);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, MainWidgetProvider.class)), views);
        MainWidgetData latest = store.getMainWidgetData();
        latest.setLastUiApplied(System.currentTimeMillis());
        store.saveMainWidgetData(latest);
    }

    private PendingIntent broadcast(int requestCode, String action) {
        Intent intent = new Intent(context, MainWidgetProvider.class).setAction(action);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void link(RemoteViews views, int viewId, int requestCode, String deeplink) {
        if (deeplink == null || deeplink.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).setPackage(context.getPackageName());
        views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
