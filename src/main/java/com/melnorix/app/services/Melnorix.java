/*
 * Builds the Retrofit client for the clipboard API, taking the endpoint from the melnorix.url
 * system property and falling back to MELNORIX_URL. Each call builds a new adapter.
 */
package com.melnorix.app.services;

import retrofit.RestAdapter;

public class Melnorix {

    public static final String MELNORIX_URL = "https://service.example/";

    public static CloudClipboardService getCloudClipboardService() {
        return new RestAdapter.Builder()
            .setEndpoint(System.getProperty("melnorix.url", MELNORIX_URL))
            .build()
            .create(CloudClipboardService.class);
    }
}
