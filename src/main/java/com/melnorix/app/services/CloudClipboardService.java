/*
 * Declares the Retrofit upload call: uploadImage sends a multipart POST to /api/inks with the file
 * in the "image" part and delivers the response to the callback as an UploadedImage holding a key
 * and a URL.
 */
package com.melnorix.app.services;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface CloudClipboardService {

    @Multipart
    @POST("/api/inks")
    void uploadImage(@Part("image") TypedFile file
            , Callback<UploadedImage> cb);

    public class UploadedImage {
        private String key;
        private String url;

        public String getKey() {
            return key;
        }

        public String getUrl() {
            return url;
        }
    }
}
