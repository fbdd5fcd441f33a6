/*
 * Builds Retrofit clients that use Jackson conversion. The initialization client is new on every
 * call and reads its base URL from a system property. The dialog client is cached in a static
 * field and adds a bearer header from the session's token, so after the session's apiUrl or
 * apiAuthToken changes, refreshClient (or nullifyClient and then getClient) must run before the
 * new values apply. A separate OkHttp client serves uploads. All static accessors that touch the
 * cache are synchronized on the class.
 */
package com.solreno.idauthme.networking;

import com.solreno.idauthme.data.models.responses.InitializationCallResponse;
import com.solreno.idauthme.singleton.UserSession;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds the API clients. The initialization server's base URL is the setting
 * {@value #INITIALIZATION_URL_SETTING}; the dialog client uses the apiUrl and apiAuthToken that
 * the initialization call stored in UserSession.
 */
public class RetrofitClient {

    public static final String INITIALIZATION_URL_SETTING = "idauthme.initializationUrl";
    static final String AUTH_HEADER = "Authorization";

    private static IdAuthMeAPI client;
    private static OkHttpClient s3Client;

    private RetrofitClient() {
    }

    /**
     * Throws IllegalArgumentException when the setting is missing or not a URL.
     */
    public static Call<InitializationCallResponse> createInitializationCallRequest() {
        String baseUrl = System.getProperty(INITIALIZATION_URL_SETTING);
        // Only a missing setting is caught here. A malformed URL, or one that does not end in "/",
        // reaches Retrofit's baseUrl, which throws IllegalArgumentException itself.
        if (baseUrl == null) {
            throw new IllegalArgumentException("No initialization server is set (" + INITIALIZATION_URL_SETTING + ")");
        }
        UserSession session = UserSession.getInstance();
        // This client carries no Authorization header. The session's company fills the path and
        // its urlToken fills the token query parameter.
        return build(baseUrl, new OkHttpClient()).initialize(session.getCompany(), session.getUrlToken());
    }

    public static synchronized IdAuthMeAPI getClient() {
        if (client == null) {
            refreshClient();
        }
        return client;
    }

    public static synchronized void refreshClient() {
        // The token is read once, when the client is built, and later session changes do not reach
        // this client. If no token has been stored yet, every request sends "Bearer null".
        final String authToken = UserSession.getInstance().getApiAuthToken();
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header(AUTH_HEADER, "Bearer " + authToken).build()))
                .build();
        client = build(UserSession.getInstance().getApiUrl(), httpClient);
    }

    /**
     * The next getClient call rebuilds the client from whatever the session holds at that moment.
     */
    public static synchronized void nullifyClient() {
        client = null;
    }

    public static synchronized OkHttpClient getS3Client() {
        if (s3Client == null) {
            // A 60-second write timeout gives large image uploads time to finish. Every other
            // timeout keeps OkHttp's default.
            s3Client = new OkHttpClient.Builder().writeTimeout(60, TimeUnit.SECONDS).build();
        }
        return s3Client;
    }

    private static IdAuthMeAPI build(String baseUrl, OkHttpClient httpClient) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .client(httpClient)
                .build()
                .create(IdAuthMeAPI.class);
    }
}
