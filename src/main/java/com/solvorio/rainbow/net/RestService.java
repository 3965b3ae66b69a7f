package com.solvorio.rainbow.net;

import java.util.WeakHashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RestService {
    /**
     * get
     * @param url
     * @param params
     * @return Call<String>
     */
    @GET
    Call<String> get(@Url String url, @QueryMap WeakHashMap<String,Object> params);
    /**
     * post
     * @param url
     * @param params
     * @return Call<String>
     */
    @FormUrlEncoded
    @POST
    Call<String> post(@Url String url, @FieldMap WeakHashMap<String,Object> params);
    /**
     * postRaw
     * @param url
     * @param body
     * @return Call<String>
     */
    @POST
    Call<String> postRaw(@Url String url, @Body RequestBody body);
    /**
     * upload
     * @param url
     * @param file
     * @return Call<String>
     */
    @Multipart
    @POST
    Call<String> upload(@Url String url, @Part MultipartBody.Part file);
    /**
     * uploads
     * @param url
     * @param files
     * @return Call<String>
     */
    @Multipart
    @POST
    Call<String> uploads(@Url String url,@PartMap WeakHashMap<String,RequestBody> files);
    /**
     * uploadAndParams
     * @param url
     * @param file
     * @param params
     * @return Call<String>
     */
    @Multipart
    @POST
    Call<String> uploadAndParams(@Url String url,@Part MultipartBody.Part file,@QueryMap WeakHashMap<String,Object> params);
    @Streaming
    @GET
    Call<ResponseBody> download(@Header("RANGE") String range, @Url String url, @QueryMap WeakHashMap<String, Object> params);
    /**
     * Same as above but always fetches from the start.
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url, @QueryMap WeakHashMap<String, Object> params);
}
