package com.ixnelin.app;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixnelin.b.a.Product;

/**
 * Asks the user to confirm the purchase of a package; on "Buy" the listener buys it.
 */
public class PurchaseDialog {
    /** Buys a confirmed product; sameDialog tells whether the asking screen stays open. */
    public interface Listener {
        void onBuyProduct(Product product, boolean sameDialog);
    }

    private final AlertDialog dialog;

    public PurchaseDialog(Activity activity, final Product product, final Listener listener,
                          final boolean sameDialog, String title) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("Buy " + product.getCode() + " for Rp " + product.getPrice() + "?")
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Buy", (d, which) -> {
                    if (listener != null) listener.onBuyProduct(product, sameDialog);
                })
                .create();
    }

    /** A gift's offer: the same confirmation, titled with the gift (giftOffer). */
    public PurchaseDialog(Activity activity, Product product, Listener listener, boolean sameDialog, String title,
                          boolean giftOffer) {
        this(activity, product, listener, sameDialog, title);
    }

    public void show() {
        dialog.show();
    }
}
