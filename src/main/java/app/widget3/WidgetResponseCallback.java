/*
 * Handles the widget data response from the request that WidgetUpdater sends. An invalid response
 * or a transport failure marks the loading state as an error. A valid response has its data mapped
 * field by field into a MainWidgetData, with missing parts becoming empty strings; the result is
 * saved through updater.widgetStore.store, and a UI update is queued. Every path ends by stopping
 * the fetch service through the updater.
 */
package app.widget3;

import androidx.annotation.NonNull;

import com.ixnelin.network.WidgetResponse;
import com.ixnelin.widget.data.MainWidgetData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class WidgetResponseCallback implements Callback<WidgetResponse> {

    /**
     * Gives access to the widget store and to stopFetchService; the updater that sent the request
     * passes itself in here.
     */
    public final WidgetUpdater updater;

    public WidgetResponseCallback(WidgetUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onResponse(@NonNull Call<WidgetResponse> call,
                           @NonNull Response<WidgetResponse> response) {
        // The && chain short-circuits, so each getter runs only after the object it is called on
        // has been checked for null.
        boolean isResponseValid =
                response.isSuccessful() &&
                        response.body() != null &&
                        response.body().getResult() != null &&
                        response.body().getResult().getData() != null;

        // Nothing is saved on this path; the widget only switches from loading to error.
        if (!isResponseValid) {
            updater.widgetStore.markLoadingAsError();
            updater.stopFetchService();
        } else {
            // On this branch the validity check has passed, so data is not null; the guards repeat
            // that check.
            WidgetResponse.Data data =
                    response.body() != null && response.body().getResult() != null
                            ? response.body().getResult().getData() : null;

            // Only the first banner and the first recommendation are used; a null or empty list
            // gives null here and empty strings further down.
            WidgetResponse.PromoBanner banner =
                    data != null && data.getPromoBannerList() != null && !data.getPromoBannerList().isEmpty()
                            ? data.getPromoBannerList().get(0) : null;

            WidgetResponse.Recommendation recommendation =
                    data != null && data.getRecommendationList() != null && !data.getRecommendationList().isEmpty()
                            ? data.getRecommendationList().get(0) : null;

            WidgetResponse.Deeplink deeplink = data != null ? data.getDeeplink() : null;

            MainWidgetData widgetData = new MainWidgetData();

            widgetData.setStatus("SUCCESS");
            widgetData.setMdn(data != null ? data.getMdn() : "");

            String validity = data != null ? data.getValidity() : "";

            // Turns a year-month-day string into a zero-padded day followed by the abbreviated
            // month name in the device locale.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());

            // Missing or unparseable validity text leaves the expiry date empty.
            try {
                Date date = inputFormat.parse(validity);
                // Any null from parsing becomes a NullPointerException, so it lands in the same
                // catch as a parse failure.
                Objects.requireNonNull(date);
                widgetData.setExpiredDate(outputFormat.format(date));
            } catch (ParseException | NullPointerException e) {
                e.getMessage();
                widgetData.setExpiredDate("");
            }

            try {
                // Stamps the refresh time as an unpadded day, the abbreviated month, a 24-hour
                // hour and two-digit minutes.
                widgetData.setLastUpdated(new SimpleDateFormat("d MMM H:mm", Locale.getDefault()).format(new Date()));
            } catch (NullPointerException e) {
                e.getMessage();
                widgetData.setLastUpdated("");
            }

            // Balance and maximum balance go through the rupiah formatter, while quota text is
            // stored unchanged.
            widgetData.setBalance(CurrencyFormatter.formatRupiah(data != null ? data.getBalanceInfo() : ""));
            widgetData.setMaxBalance(CurrencyFormatter.formatRupiah(data != null ? data.getMaxBalance() : ""));
            widgetData.setQuota(data != null ? data.getQuotaInfo() : "");

            widgetData.setRecommendationTitle(recommendation != null ? recommendation.getCommercialName() : "");
            widgetData.setRecommendationQuota(recommendation != null && recommendation.getBenefits() != null ? recommendation.getBenefits().getValue() : "");
            widgetData.setRecommendationDiscountedPrice(CurrencyFormatter.formatRupiah(recommendation != null ? recommendation.getPrice() : ""));

            String basePrice = recommendation != null && recommendation.getBasePrice() != null ? recommendation.getBasePrice() : "";
            // Spaces are removed before the comparison, so " 0 " also counts as zero and leaves
            // the original price empty; "15000" becomes "Rp 15.000".
            widgetData.setRecommendationOriginalPrice(basePrice.replace(" ", "").equals("0") ? "" : CurrencyFormatter.formatRupiah(basePrice));

            widgetData.setRecommendationLabel(recommendation != null ? recommendation.getLabel() : "");

            widgetData.setBannerUrl(banner != null ? banner.getImage() : "");

            // A non-null deeplink could only come from a non-null data, so reading
            // data.getDeeplink() again here cannot hit a null data.
            widgetData.setMdnDeeplink(deeplink != null ? data.getDeeplink().getMdn() : "");
            widgetData.setBalanceDeeplink(deeplink != null ? data.getDeeplink().getBalanceInfo() : "");
            widgetData.setQuotaDeeplink(deeplink != null ? data.getDeeplink().getQuotaInfo() : "");
            widgetData.setBuyPackageDeeplink(deeplink != null ? data.getDeeplink().getBuyPackage() : "");
            widgetData.setSeeBonusDeeplink(deeplink != null ? data.getDeeplink().getWelcomeBonus() : "");
            widgetData.setCheckHistoryDeeplink(deeplink != null ? data.getDeeplink().getHistory() : "");
            widgetData.setRecommendationDeeplink(deeplink != null ? data.getDeeplink().getRecommendationPackage() : "");
            widgetData.setBannerDeeplink(banner != null ? banner.getDeeplink() : "");

            widgetData.setStatus("SUCCESS");
            // Saving happens before the UI update is queued; the service is stopped last, as on
            // the error paths.
            updater.widgetStore.store.saveMainWidgetData(widgetData);
            updater.widgetStore.enqueueUiUpdate();

            updater.stopFetchService();
        }
    }

    @Override
    public void onFailure(@NonNull Call<WidgetResponse> call,
                          @NonNull Throwable throwable) {
        // A transport or conversion failure gets the same handling as an invalid response.
        throwable.getMessage();
        updater.widgetStore.markLoadingAsError();
        updater.stopFetchService();
    }
}
