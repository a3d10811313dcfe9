package com.ixnelin.b;

import com.ixnelin.b.a.Product;
import com.ixnelin.b.a.SessionManager;

import java.util.ArrayList;

/**
 * Holds the info pages' session and the packages on offer.
 */
public final class ApiClient {
    private static final ApiClient instance = new ApiClient();
    private final SessionManager session = new SessionManager();
    private final ArrayList<Product> products = new ArrayList<>();

    public static ApiClient getInstance() {
        return instance;
    }

    public SessionManager getSession() {
        return session;
    }

    /** The packages on offer, which a gift page's action opens by code. */
    public ArrayList<Product> getProducts() {
        return products;
    }
}
