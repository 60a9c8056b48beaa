/*
 * Declares the Retrofit endpoints. Each takes its path at call time through @Url and returns the
 * body as Call<String>. getMethod sends a query map, postMethod sends form-encoded fields, and
 * postJson sends a prebuilt RequestBody with JSON headers.
 */
package com.prirara.logisticsSupply.http;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RetrofitApi {
    @GET()
    Call<String>  getMethod(@Url String url, @QueryMap Map<String, String> params);
    @FormUrlEncoded
    @POST
    Call<String> postMethod(@Url String url, @FieldMap Map<String, String> params);
    // JSON body is sent as-is, so no form encoding here
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST
    Call<String> postJson(@Url String url, @Body RequestBody route);
}
