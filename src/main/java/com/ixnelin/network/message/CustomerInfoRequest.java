package com.ixnelin.network.message;

/**
 * The request for the signed-in customer's session (its token is in the app's settings).
 */
public class CustomerInfoRequest {
}
