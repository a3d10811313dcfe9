package com.ixnelin.api.gson;

import com.ixnelin.data.model.CustomerInfo;

/**
 * The reply to a customer-detail fetch: the customer, filled with its data.
 */
public class CustomerDetailGson extends BaseGson {
    private final CustomerInfo customerInfo;

    public CustomerDetailGson(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }
}
