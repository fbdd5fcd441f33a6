package com.solreno.idauthme.networking;

import com.solreno.idauthme.data.models.requests.DialogStateRequest;
import com.solreno.idauthme.data.models.requests.PostDialogDataRequest;
import com.solreno.idauthme.data.models.responses.DialogStateResponse;
import com.solreno.idauthme.data.models.responses.InitializationCallResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The calls the app makes. The initialization call goes to the initialization server, the dialog
 * calls to the apiUrl it hands out, and postImage to the S3 bucket URL.
 */
public interface IdAuthMeAPI {

    @GET("companies/{company}/initialization")
    Call<InitializationCallResponse> initialize(@Path("company") String company, @Query("token") String token);

    @POST("dialogs")
    Call<DialogStateResponse> createAndRegisterToken(@Body DialogStateRequest request);

    @POST("dialogs/{dialogId}/data")
    Call<DialogStateResponse> postRegistrationData(@Path("dialogId") String dialogId, @Body PostDialogDataRequest request);

    @GET("dialogs/{dialogId}")
    Call<DialogStateResponse> getDialogState(@Path("dialogId") String dialogId);

    @POST("dialogs/{dialogId}/documents/{level}")
    Call<DialogStateResponse> postDocument(@Path("dialogId") String dialogId, @Path("level") String level, @Body RequestBody image);

    @POST("dialogs/{dialogId}/face")
    Call<DialogStateResponse> postFace(@Path("dialogId") String dialogId, @Body RequestBody image);

    /** A browser-style form upload: the object key, then the file. */
    @Multipart
    @POST
    Call<ResponseBody> postImage(@Url String url, @Part("key") RequestBody key, @Part MultipartBody.Part file);
}
