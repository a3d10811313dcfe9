package com.ixnelin.data.model;

import android.app.Dialog;
import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.ixnelin.api.gson.CustomerDetailGson;
import com.ixnelin.api.gson.CustomerInfoRequest;
import com.ixnelin.api.model.SessionManager;
import com.ixnelin.callback.CustomerInfoCallback;
import com.ixnelin.callback.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fuller customer model of the 4x4 widget: the session and data of SessionManager plus the
 * customer's benefits and data packages.
 */
public class CustomerInfo extends SessionManager {
    @SerializedName("benefits")
    private ArrayList<Benefit> benefits;
    @SerializedName("dataPackages")
    private List<DataPackage> dataPackages;

    /** The line's status, in capitals when upperCase is set. */
    public String getStatus(boolean upperCase) {
        String text = status == null ? "" : status;
        return upperCase ? text.toUpperCase() : text;
    }

    /** 0 = prepaid, any other value postpaid. */
    public int getSubscriberType() {
        return paymentType;
    }

    public ArrayList<Benefit> getBenefits() {
        return benefits;
    }

    public boolean isUnlimitedBenefit(Context context, Benefit benefit) {
        return benefit.unlimited;
    }

    public List<DataPackage> getDataPackages() {
        return dataPackages;
    }

    /** The data package that a benefit comes from (same name), or null. */
    public DataPackage findDataPackage(Benefit benefit) {
        if (dataPackages == null) return null;
        for (DataPackage dataPackage : dataPackages) {
            if (dataPackage.getName() != null && dataPackage.getName().equals(benefit.getName())) return dataPackage;
        }
        return null;
    }

    public boolean isUnlimitedPackage(Context context, DataPackage dataPackage) {
        return dataPackage.unlimited;
    }

    public void requestCustomerInfo(CustomerInfoRequest request, CustomerInfoCallback callback) {
        renewSession(callback);
    }

    public void requestCustomerDetail(Context context, final Dialog dialog, final CustomerDetailGson response,
                                      final ResponseListener listener) {
        requestData(context, (code, message) -> {
            if (dialog != null) dialog.dismiss();
            if (code == 200) {
                listener.onResponse(response);
            } else {
                response.setStatus(code, message);
                listener.onFailure(response);
            }
        });
    }
}
