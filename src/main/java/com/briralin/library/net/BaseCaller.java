package com.briralin.library.net;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds one Retrofit service for a base address, on BaseClient's shared OkHttp client (Scalars
 * before Gson, as BaseClient does).
 */
public abstract class BaseCaller<T> {
    private final T api;

    protected BaseCaller(String baseUrl, Class<T> clazz) {
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(BaseClient.INSTANCE.getMOkHttpClient())
                .build()
                .create(clazz);
    }

    public T getApi() {
        return api;
    }
}
