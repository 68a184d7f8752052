package com.brarolia.digistore.models;

/**
 * One entry of the store's product_categories list.
 */
public class Category {
    /**
     * Gson fills these from the keys name and count; id has no field and is dropped.
     */
    String name;
    int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
