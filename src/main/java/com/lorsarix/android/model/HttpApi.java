package com.lorsarix.android.model;

import android.os.Handler;
import android.os.Looper;

import com.lorsarix.android.AppConstant;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit client of the app, built on AppConstant.strServerHostURL.
 */
public class HttpApi {

    private static IApiService mApiService;

    /**
     * Builds the client; callbacks are delivered on the main thread, so listeners may touch views.
     */
    public static void initialize() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstant.strServerHostURL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        mApiService = retrofit.create(IApiService.class);
    }

    public static IApiService getApiService() {
        return mApiService;
    }
}
