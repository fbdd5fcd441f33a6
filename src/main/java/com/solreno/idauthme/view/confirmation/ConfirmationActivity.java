package com.solreno.idauthme.view.confirmation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import okhttp3.ResponseBody;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.R;
import com.solreno.idauthme.data.models.Document;
import com.solreno.idauthme.data.models.S3;
import com.solreno.idauthme.data.models.responses.ErrorResponseBody;
import com.solreno.idauthme.data.models.responses.InitializationCallResponse;
import com.solreno.idauthme.networking.RetrofitClient;
import com.solreno.idauthme.singleton.UserSession;
import com.solreno.idauthme.utils.ActivityNavigator;
import com.solreno.idauthme.utils.AlertHelper;
import com.solreno.idauthme.view.welcome.WelcomeActivity;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.Map;

import retrofit2.Call;

/**
 * Screen where the user enters a company name and token. A successful initialization call fills
 * UserSession and then opens the welcome screen.
 */
public class ConfirmationActivity extends Activity {

    private ProgressDialog progressDialog;

    EditText etCompanyName;
    EditText etToken;
    Button btnNextStep;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_token);
        ButterKnife.bind(this);
        // setupViews attaches the listener to btnNextStep, so it has to run before the
        // performClick below or the simulated click would do nothing.
        setupViews();
        String token = null;
        String companyName = null;
        Bundle extras = getIntent().getExtras();
        if(extras !=null) {
             token = extras.getString("token", null);
             companyName = extras.getString("company", null);
        }


        // Both extras must be present. Then the form is filled and the click is simulated, so
        // initialization starts with no user input. If either extra is missing, the fields stay as
        // the layout left them.
        if (companyName !=null && token!=null) {
            etCompanyName.setText(companyName);
            etToken.setText(token);
            btnNextStep.performClick();
        }

    }


    private void setupViews() {
        btnNextStep.setOnClickListener(new ConfirmationClickListener(this));
        SpinKitView spinKitView = new SpinKitView(this);
        spinKitView.setColor(Color.RED);
        createProgressDialog();
    }

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("");
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
    }

    /**
     * Method used to start the initialization process with the entered company name and token.
     */
    final void startInitialization() {
        try {
           String nameOfCompany = etCompanyName.getText().toString();
           String token = etToken.getText().toString();

            // Company and token go into the session before the network check, so they are kept
            // even when the request is not sent.
            UserSession.getInstance().setCompany(nameOfCompany);
            UserSession.getInstance().setUrlToken(token);

            Call<InitializationCallResponse> call = RetrofitClient.createInitializationCallRequest();

            // Checked again here as well as in ConfirmationClickListener. The progress dialog is
            // shown only when the call is actually queued.
            if (ActivityNavigator.isNetworkAvailable(getApplicationContext())) {
                showProgressDialog();
                InitializationCallback initializationCallback = new InitializationCallback(this);
                call.enqueue(initializationCallback);

            } else {
                showMessage(getString(R.string.internet_connection), FancyToast.WARNING);
                hideProgressDialog();
            }
        } catch (IllegalArgumentException e) {
            AlertHelper.showAlert(this, e.getMessage());
            hideProgressDialog();
        }
    }

    /**
     * Method used to parse the response content of the API Call
     * @param responseObject is the response from the Initialization API call.
     */
    void applyInitializationResponse(InitializationCallResponse responseObject) {
        try {
            String rtmpConnectionUrl = responseObject.getRtmp();
            String apiUrl = responseObject.getApiUrl();
            String apiAuthToken = responseObject.getApiAuthToken();
            String termsAndConditionsUrl = responseObject.getTermsAndConditionsUrl();
            String companyLogo = responseObject.getCompanyLogo();
            String extraImagesPerDocument = responseObject.getExtraImagesPerDocument();
            String thankYouPageContent = responseObject.getThankYouPageContent();
            String startScreenText = responseObject.getStartScreenText();

            //Building a Document Object with all document types that appear on the response.
            Document root = new Document();
            // The root Document carries only children: the top-level document types.
            // RegisterActivity builds its first spinner from this root.
            Map<String, Document> documents = responseObject.getDocuments();
            root.setChildren(documents);

            S3 s3 = responseObject.getS3();

            /*
              Storing in the session singleton the information obtained from the Initialization
              API Call response.
             */
            UserSession.getInstance().setRtmp(rtmpConnectionUrl);
            UserSession.getInstance().setApiUrl(apiUrl);
            UserSession.getInstance().setApiAuthToken(apiAuthToken);
            UserSession.getInstance().setTermsAndConditionsUrl(termsAndConditionsUrl);
            // apiUrl and companyLogo are joined as-is with no separator added, so any slash must
            // already be part of one of them.
            UserSession.getInstance().setCompanyLogo(apiUrl + companyLogo);
            UserSession.getInstance().setExtraImagesPerDocument(extraImagesPerDocument);
            UserSession.getInstance().setRoot(root);
            //adding S3 object
            UserSession.getInstance().setS3(s3);
            UserSession.getInstance().setThankYouPageContent(thankYouPageContent);
            UserSession.getInstance().setStartScreenText(startScreenText);

            hideProgressDialog();
            // Runs only after every session value above is stored. Moving it earlier would run it
            // before the new API URL and token are in the session.
            RetrofitClient.refreshClient();
            //Proceed to Welcome Screen
            openWelcomeScreen();

        } catch (Exception e) {
            e.printStackTrace();
            showMessage(getString(R.string.error_occurred), FancyToast.ERROR);
            hideProgressDialog();
        }
    }

    /**
     * Method that is responsible of parsing and showing the content of the error API Message in
     * a generic dialog window.
     * @param errorResponse is the API Call error response.
     */
    void showApiError(ResponseBody errorResponse) {
        if (errorResponse != null) {
            try {
                String jsonErrResponse = errorResponse.string();
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.configure(
                        DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                ErrorResponseBody responseObject = objectMapper.readValue(jsonErrResponse,
                        ErrorResponseBody.class);
                String error = responseObject.getError().getMessage();
                AlertHelper.showAlert(this, error);
            } catch (Exception e) {
                showMessage(e.getMessage(), FancyToast.ERROR);
            }
        }
    }

    /**
     * Method used to proceed to the Welcome Screen after the Token is confirmed.
     */
    private void openWelcomeScreen() {
        Intent openWelcomeScreenIntent = new Intent(this, WelcomeActivity.class);
        startActivity(openWelcomeScreenIntent);
    }

    final void showMessage(String msg, int style) {
        FancyToast.makeText(this, msg, Toast.LENGTH_SHORT, style, false).show();
    }

    /**
     * hide() keeps the dialog object so it can be shown again on a retry. onDestroy cancels it, as
     * a hidden dialog still holds its window.
     */
    final void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancels the dialog, shown or hidden, when the activity goes away, for example when the
        // welcome screen replaced this one mid-load.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }
}
