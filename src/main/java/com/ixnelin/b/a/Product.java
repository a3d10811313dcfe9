package com.ixnelin.b.a;

/**
 * A package that a notification or info page offers to buy: category, code, price (Rp) and
 * quantity (a number, or a text such as "30 hari").
 */
public class Product {
    private String category;
    private String code;
    private long price;
    private int quantity;
    private String quantityText;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setQuantityText(String quantityText) {
        this.quantityText = quantityText;
    }
}
