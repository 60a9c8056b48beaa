/*
 * Static helpers that send HTTP requests to paths under Constants.strbasePath through Retrofit.
 * Each call builds its own Retrofit instance with the scalars converter, so response bodies arrive
 * as raw strings. getMethod puts params in the query string, postMethod and postMethodString send
 * them as form fields, and postJson turns them into a JSON body with Gson. All requests are
 * enqueued asynchronously. dispose parses the body into a Map for MyCallBack, while disposeString
 * passes the raw text to MyCallBackString.
 */
package com.prirara.logisticsSupply.http;

import com.google.gson.Gson;
import com.prirara.logisticsSupply.util.Constants;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpManger {

    public static void getMethod(String url, Map<String,String> params,final MyCallBack myCallBack){
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(Constants.strbasePath)
                .addConverterFactory(ScalarsConverterFactory.create())  //增加返回值为字符串的支持
                .build();
        //创建网络请求接口实例
        RetrofitApi request = retrofit.create(RetrofitApi.class);
        Call<String> call=request.getMethod(url,params);
        dispose(call,myCallBack);
    }
    public static void postMethod(String url, Map<String,String> params,final MyCallBack myCallBack){
        // Each post helper builds a new OkHttpClient that retries on connection failure.
        OkHttpClient.Builder builder=new OkHttpClient.Builder().retryOnConnectionFailure(true);
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(Constants.strbasePath)
                .addConverterFactory(ScalarsConverterFactory.create())  //增加返回值为字符串的支持
                .client(builder.build())
                .build();
        //创建网络请求接口实例
        RetrofitApi request = retrofit.create(RetrofitApi.class);
        Call<String> call=request.postMethod(url,params);
        dispose(call,myCallBack);
    }
    public static void postMethodString(String url, Map<String,String> params,final MyCallBackString myCallBack){
        OkHttpClient.Builder builder=new OkHttpClient.Builder().retryOnConnectionFailure(true);
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(Constants.strbasePath)
                .addConverterFactory(ScalarsConverterFactory.create())  //增加返回值为字符串的支持
                .client(builder.build())
                .build();
        //创建网络请求接口实例
        RetrofitApi request = retrofit.create(RetrofitApi.class);
        Call<String> call=request.postMethod(url,params);
        disposeString(call,myCallBack);
    }
    public static void postJson(String url, Map<String,String> params,final MyCallBack myCallBack){
        Gson gson = new Gson();
        // For example, params with a mapped to 1 become the body {"a":"1"}, sent as UTF-8 JSON.
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),json);
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(Constants.strbasePath)
                .addConverterFactory(ScalarsConverterFactory.create())  //增加返回值为字符串的支持
                .build();
        //创建网络请求接口实例
        RetrofitApi request = retrofit.create(RetrofitApi.class);
        Call<String> call=request.postJson(url,body);
        dispose(call,myCallBack);
    }
    public static void dispose(Call<String> call,final MyCallBack callback){
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // parse the JSON response body into a Map
                Gson gson = new Gson();
                // Retrofit leaves body() null for non-2xx replies, and Gson then returns null, so
                // HTTP errors reach onResponse with a null map instead of reaching onFailure.
                // Parsing to Map.class turns JSON numbers into Double, so {"code":200} gives
                // 200.0.
                Map map=gson.fromJson(response.body(),Map.class);
                callback.onResponse(map);
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached for network errors or exceptions while making the call, not for HTTP
                // error codes.
                callback.onFailure(t);
            }
        });
    }
    public static void disposeString(Call<String> call,final MyCallBackString callback){
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The body is passed on unchanged and is null for non-2xx replies.
                callback.onResponse(response.body());
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

}
