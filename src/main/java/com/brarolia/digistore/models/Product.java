/*
 * Holds one product as Gson fills it from the products JSON; price stays the server's string, such
 * as "29.95".
 */
package com.brarolia.digistore.models;

public class Product {
    int id;
    String title;
    String sku;
    String price;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
