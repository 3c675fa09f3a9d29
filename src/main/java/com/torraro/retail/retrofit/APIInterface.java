/*
 * Retrofit service where every call takes a full URL and returns an RxJava Observable of the raw
 * response as a String. Form posts send params as URL-encoded fields, and uploads send a prebuilt
 * body or multipart parts.
 */
package com.torraro.retail.retrofit;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface APIInterface {

    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Observable<String> get(@Url String url, @QueryMap(encoded = true) Map<String, String> params);

    @POST
    Observable<String> uploadImage(@Url String url, @Body RequestBody file);

    @POST
    Observable<String> uploadAudio(@Url String url, @Body RequestBody file);

    @Multipart
    @POST
    Observable<String> uploadMultiImages(@Url String url, @Part("description") RequestBody description, @Part List<MultipartBody.Part> imageList);
}
