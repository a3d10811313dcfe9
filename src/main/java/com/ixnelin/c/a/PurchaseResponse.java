package com.ixnelin.c.a;

/**
 * The reply to a package purchase.
 */
public class PurchaseResponse extends Response {
}
