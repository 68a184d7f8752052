/*
 * Wraps a list of Category objects in the product_categories field, which a getter and a setter
 * read and replace.
 */
package com.brarolia.digistore.models;

import java.util.List;

public class CategoryList {
    List<Category> product_categories;

    public List<Category> getProductCategories() {
        return product_categories;
    }

    public void setProductCategories(List<Category> product_categories) {
        this.product_categories = product_categories;
    }
}
