package com.brarolia.digistore.api;

import android.os.Handler;
import android.os.Looper;

import com.brarolia.digistore.utils.Constants;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit for the store's REST API. The system property "store.base_url" points it at
 * another store, such as the stand-in in stubs/; Constants.BASE_URL is the default.
 */
public class ApiClient {

    /**
     * A new Retrofit is built on every call and the property is read then, so setting it later
     * affects only clients built afterwards.
     */
    public static Retrofit getClient() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("store.base_url", Constants.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks touch views, so they run on the main thread.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
