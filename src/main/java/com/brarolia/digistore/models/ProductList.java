package com.brarolia.digistore.models;

import java.util.List;

/**
 * The field name matches the JSON key of the products endpoint.
 */
public class ProductList {
    List<Product> products;

    public List<Product> getProducts() {
        // Null when the response has no products key.
        return products;
    }
}
