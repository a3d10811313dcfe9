package com.ixnelin.data;

import com.ixnelin.data.model.CustomerInfo;

/**
 * Holds the customer that the app has signed in, for the 4x4 widget.
 */
public final class DataManager {
    private static final DataManager instance = new DataManager();
    private CustomerInfo customerInfo;

    public static DataManager getInstance() {
        return instance;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

}
