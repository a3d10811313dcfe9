package com.ixnelin.api.gson;

import com.ixnelin.data.model.CustomerInfo;

/**
 * The reply to a session renewal: the customer whose details are fetched next.
 */
public class CustomerInfoGson extends BaseGson {
    private final CustomerInfo customerInfo;

    public CustomerInfoGson(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }
}
