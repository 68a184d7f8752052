/*
 * Declares Retrofit calls against v2 store paths for a paged product list, a product lookup by
 * SKU, and the category list. Each call sends the consumer key and secret as query parameters.
 */
package com.brarolia.digistore.api;

import com.brarolia.digistore.models.CategoryList;
import com.brarolia.digistore.models.ProductList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("v2/products")
    Call<ProductList> getProducts(@Query("consumer_key") String consumerKey, @Query("consumer_secret") String consumerSecret,
                                  @Query("page") int page);

    /**
     * Uses the same path as getProducts, narrowed by the filter[sku] query, so it still returns a
     * ProductList.
     */
    @GET("v2/products")
    Call<ProductList> getProductBySku(@Query("filter[sku]") String sku, @Query("consumer_key") String consumerKey, @Query("consumer_secret") String consumerSecret);

    @GET("v2/products/categories")
    Call<CategoryList> getCategories(@Query("consumer_key") String consumerKey, @Query("consumer_secret") String consumerSecret);
}
