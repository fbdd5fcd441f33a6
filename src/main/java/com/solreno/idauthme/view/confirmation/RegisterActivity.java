package com.solreno.idauthme.view.confirmation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import butterknife.ButterKnife;

import okhttp3.ResponseBody;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.R;
import com.solreno.idauthme.data.models.Document;
import com.solreno.idauthme.data.models.requests.PostDialogDataRequest;
import com.solreno.idauthme.data.models.responses.DialogStateResponse;
import com.solreno.idauthme.data.models.responses.ErrorResponseBody;
import com.solreno.idauthme.networking.RetrofitClient;
import com.solreno.idauthme.singleton.UserSession;
import com.solreno.idauthme.utils.AlertHelper;
import com.solreno.idauthme.utils.EditTextUtils;
import com.solreno.idauthme.view.biometry.BiometryActivity;
import com.solreno.idauthme.view.widgets.DocumentAdapter;
import com.solreno.idauthme.view.widgets.DocumentSpinner;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

/**
 * Registration form with personal data, a date of birth taken from three spinners, and a chain of
 * document spinners built from the session's root Document. The data is posted to the dialog whose
 * id the session holds.
 */
public class RegisterActivity extends FragmentActivity {

     ImageView ivLogo;
     ScrollView scrollView;
     TextView tvTOS;
     EditText etFirstName;
     EditText etLastName;
     EditText etEmail;
     EditText etMobileNo;
     Spinner yearSpinner;
     Spinner monthSpinner;
     Spinner daySpinner;
     Button btnNextStep;
     SwitchCompat switchTOS;
     LinearLayout additionalLayout;

     /**
      * Invariant: index 0 is the root, and each later element is the selected child of the one
      * before. The list is rebuilt only by populatePathList.
      */
     List<Document> documentPath = new ArrayList<>();
     private float screenDensity;
     /**
      * Stays empty until isDateSelected returns true, and submitRegistration sends whatever it
      * holds at that point.
      */
     private String dateOfBirth = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        Glide.with(this).load(UserSession.getInstance()
                .getCompanyLogo())
                .into(ivLogo);

        // Used to turn dp values into pixels; at density 2.0, 12dp becomes 24 px.
        screenDensity = getResources().getDisplayMetrics().density;
        tvTOS.setOnClickListener(new TosClickListener(this));

        // "YYYY" is the placeholder that isDateSelected rejects. Years then run from the current
        // year Y down to 1940 inclusive, which gives Y − 1939 entries after the placeholder.
        List<String> yearArr = new ArrayList();

        yearArr.add("YYYY");
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        for (int i = year; i >= 1940; i--) {
            yearArr.add(Integer.toString(i));
        }

        ArrayAdapter yearAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_dropdown_item, yearArr);

        yearSpinner.setAdapter(yearAdapter);
        monthSpinner.setOnItemSelectedListener(new DaySpinnerListener(this));
        btnNextStep.setOnClickListener(new ConfirmClickListener(this));

        // First spinner, tagged spinner_0, offers the root's children. refreshLinearLayout later
        // replaces it along with everything else in additionalLayout.
        addDocumentSpinner(UserSession.getInstance().getRoot(), 0);
    }


    /**
     * Method used to populate the documentPath list with the root Document and its selected
     * descendants.
     */
     final void populatePathList() {
        //Clearing out the list so new data can be inserted
        documentPath.clear();
        Document rootDocument = UserSession.getInstance().getRoot();
        //Adding First Selection (Root)
        documentPath.add(rootDocument);
        addSelectedDocument(rootDocument);

        Log.d("ScauthSpinner", "populatePathList called: Elements are beneath:");

        for (int i = 0; i < documentPath.size(); i++) {
            Document curr_doc = documentPath.get(i);
            String el = curr_doc.toString();
            Log.d("ScauthSpinner", "populatePathList Element[" + i + "]=" + el);
        }
    }


    /**
     * Method that is used to remove all of the currently rendered objects and redraw their updated
     * values in the LinearLayout.
     */
    final void refreshLinearLayout() {
        additionalLayout.removeAllViews();
        Log.d("ScauthSpinner", "refreshLinearLayout called: generalListPath size = " + documentPath.size());

        int i = 0;
        // A document with a selection gets a spinner plus a number field. One with children but no
        // selection gets only a spinner. A leaf with no selection gets nothing. Tags use the path
        // index, so spinner_i and edittext_i belong to documentPath[i].
        while (i < documentPath.size()) {
            Document document = documentPath.get(i);
            if (document.getSelectedDocument() != null) { //  A lower level was selected
                Log.d("ScauthSpinner", "refreshLinearLayout: add spinner & edittext. Document = " + document.toString());
                addDocumentSpinner(document, i);
                addNumberField(document, i);
            } else if (document.getHasChildren().equals("1")) {//add only if this document has children
                Log.d("ScauthSpinner", "refreshLinearLayout: add only spinner. Document = " + document.toString());
                addDocumentSpinner(document, i);
            }
            i++;
        }

        invalidateViews(scrollView);
    }

    /**
     * Method used to invalidate the children of a view group recursively and request a new layout
     */
    public void invalidateViews(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                invalidateViews((ViewGroup) child);
            }
            else {
                child.invalidate();
            }
            child.requestLayout();
        }
    }

    /**
     * Method used to add a Spinner element to the screen and manage all of its' dynamic
     * UI characteristics, and button interaction.
     *
     * @param document     is the Document whose children are offered by the Spinner
     * @param registeredID is the unique tag id for the Spinner
     */
    private void addDocumentSpinner(Document document, final int registeredID) {
        //Drawing Visual Spinner Element
        DocumentSpinner documentSpinner = new DocumentSpinner(this, document, new
                DocumentChangeHandler(this));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Spinner and number field share the same spacing: 1dp above and below, no side margin,
        // 8dp side padding and 12dp top and bottom padding.
        params.setMargins((int) (0 * screenDensity), (int) (1 * screenDensity), (int) (0 * screenDensity),
                (int) (1 * screenDensity));
        documentSpinner.setLayoutParams(params);
        documentSpinner.setPadding((int) (8 * screenDensity), (int) (12 * screenDensity),
                (int) (8 * screenDensity), (int) (12 * screenDensity));
        documentSpinner.setBackground(getDrawable(R.drawable.spinner_bg));
        ArrayAdapter<Document> spinnerArrayAdapter = new DocumentAdapter(this, android.R.layout
                .simple_spinner_dropdown_item, document);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        documentSpinner.setAdapter(spinnerArrayAdapter);
        // This offset is in pixels and is not scaled by screenDensity.
        documentSpinner.setDropDownVerticalOffset(120);
        documentSpinner.setTag("spinner_" + registeredID);
        // A fresh id is generated on every rebuild. The tag, not the id, carries the path index.
        documentSpinner.setId(View.generateViewId());
        additionalLayout.addView(documentSpinner);
    }

    /**
     * Method used to add EditText Field
     *
     * @param document is the Document whose selected child gets a number field
     * @param editID   is used in the tag of the EditText
     */
    private void addNumberField(Document document, final int editID) {
        EditText tx = new EditText(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) (0 * screenDensity), (int) (1 * screenDensity), (int) (0 * screenDensity),
                (int) (1 * screenDensity));
        tx.setBackgroundColor(Color.WHITE);
        tx.setPadding((int) (8 * screenDensity), (int) (12 * screenDensity), (int) (8 *
                screenDensity), (int) (12 * screenDensity));
        tx.setHint(document.getSelectedDocument().getLabel() + " No*");
        tx.setTag("edittext_" + editID);
        tx.setId(View.generateViewId());
        tx.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        tx.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        tx.setMaxLines(1);
        tx.setSingleLine(true);
        tx.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});

        // Restores the number already stored on the selected document, so a rebuild of the layout
        // keeps what was typed.
        tx.setText(document.getSelectedDocument().getDocumentNumberText());

        tx.setLayoutParams(params);
        tx.setCursorVisible(true);
        tx.addTextChangedListener(new DocumentNumberWatcher(this, tx));
        additionalLayout.addView(tx);
        // Posted so that focusing runs after the current rebuild has finished and the field is in
        // the layout.
        tx.post(new FocusRunnable(this, tx));
    }

    /**
     * Method used to add the selected child of a Document, and recursively its selected
     * descendants, to the documentPath list.
     * @param document is the parent Document
     */
    private void addSelectedDocument(Document document) {
        //Proceed to adding children
        Document selectedDocument = document.getSelectedDocument();
        if (selectedDocument == null) {
            return;
        }
        documentPath.add(selectedDocument);
        addSelectedDocument(selectedDocument);
    }


    /**
     * Method used to check that the fields marked as mandatory are filled.
     * @return true if all the fields are not empty, and false otherwise.
     */
    final boolean areRequiredFieldsFilled() {
        // Only name and email are required here. Mobile number and date are not checked by this
        // method.
        return (!EditTextUtils.isEmpty(etFirstName) &&
                !EditTextUtils.isEmpty(etLastName) &&
                !EditTextUtils.isEmpty(etEmail));
    }

    /**
     * Method used to check if a date has been selected from the three date spinners
     * @return true if a date has been selected, false otherwise
     */
    final boolean isDateSelected() {
        String selectedYear = yearSpinner.getSelectedItem().toString();
        String selectedMonth = monthSpinner.getSelectedItem().toString();
        String selectedDay = daySpinner.getSelectedItem().toString();
        //Making sure a date was selected, otherwise return.
        if (selectedYear.equals("YYYY") || selectedMonth.equals("MM") || selectedDay.equals("DD")) {
            return false;
        }

        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Spinner months are 1-based and Calendar months are 0-based, so "03" becomes month 2 and
        // is formatted back as "03".
        Calendar yourDate = new GregorianCalendar(Integer.valueOf(selectedYear),
                Integer.valueOf(selectedMonth) - 1, Integer.valueOf(selectedDay));

        // Written only when a full date is selected. On false the previous value is kept.
        dateOfBirth = simpleDateFormat.format(yourDate.getTime());

        return true;
    }

    /**
     * Method used to validate and submit registration data to the backend.
     */
    final void submitRegistration() {
        //Verifying that there is at least one Document selected.
        int size = documentPath.size();
        if (size > 0) {
            Document lastDocument = documentPath.get(size - 1);
            //Verifying that user selected the last Spinner item if children (inner Spinner) exists
            //for that Spinner entry.
            if (lastDocument.getHasChildren().equals("1") && lastDocument.getSelectedDocument() == null) {
                showMessage("Error: Document " + lastDocument.getLabel() + " is not selected", FancyToast.ERROR);
                return;
            }
        } else {
            showMessage(getString(R.string.select_document_type), FancyToast.ERROR);
            return;
        }

        //Forming the Document and Document Number data
        ///Elements from documentPath are instances of Document, with SelectedDocument.
        for (int index = 0 ; index < size; ++index)
        {
            Document selectedDoc = documentPath.get(index).getSelectedDocument();
            if (selectedDoc!=null&&selectedDoc.getDocumentNumberText().isEmpty())
            {
                showMessage("Error: Document " + selectedDoc.getLabel() + " is empty", FancyToast.ERROR);
                return;
            }
        }

        Map<String, String> documentTypes = new HashMap<>();
        Map<String, String> documentNumbers = new HashMap<>();

        int index = 0;

        // Both maps are keyed by level. If two selected documents share a level, the later one in
        // the path overwrites the earlier.
        while (index < size) {
            Document selectedDocument = documentPath.get(index).getSelectedDocument();
            if ((selectedDocument!=null)&&(!selectedDocument.getDocumentNumberText().isEmpty())) {
                String level = selectedDocument.getLevel();
                documentTypes.put(level, selectedDocument.getID());
                documentNumbers.put(level, selectedDocument.getDocumentNumberText());
            }
            index++;
        }

        String dialogId = UserSession.getInstance().getDialogId();
        PostDialogDataRequest requestModel = new PostDialogDataRequest();
        requestModel.setLastName(etLastName.getText().toString());
        requestModel.setFirstName(etFirstName.getText().toString());
        requestModel.setDateOfBirth(dateOfBirth);
        requestModel.setEmail(etEmail.getText().toString());
        requestModel.setMobile(etMobileNo.getText().toString());
        requestModel.setDocumentType(documentTypes);
        requestModel.setDocument(documentNumbers);


        // No progress dialog is shown for this call, and the button stays active while it runs.
        Call<DialogStateResponse> call = RetrofitClient.getClient().postRegistrationData(dialogId,
                requestModel);
        DialogStateCallback dialogStateCallback = new DialogStateCallback(this);
        call.enqueue(dialogStateCallback);
    }

    /**
     * Method that is used to handle DialogStateResponse object properties and deserialize the
     * documents to be scanned.
     * @param response is the Dialog State Response object associated with the API Call.
     */
    void handleDialogState(DialogStateResponse response) {
        try {
            if (response.getError() != null) {
                showMessage(getString(R.string.error_occurred), FancyToast.ERROR);
                return;
            }

            String nextStep = response.getNextStep();
            String maxRecordingTime = response.getMaxRecordingDuration();

            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            DocumentsNumberTypeReference typeRef = new DocumentsNumberTypeReference();
            
            //Deserializing json object documents_to_be_scanned
            String documentsNumber = response.getDocumentsNumbers();

            // A null or malformed documents string throws here and ends in the catch, which shows
            // the error message in the warning style.
            List documentsToBeScanned = objectMapper.readValue(documentsNumber, typeRef);
            
            UserSession instance = UserSession.getInstance();
            
            instance.setNextStep(nextStep);
            instance.setMaxRecordingDuration(maxRecordingTime);
            instance.setDocumentsToBeScanned(documentsToBeScanned);
            /* === DYNAMIC REDIRECT   === */
            if ((nextStep == null) || nextStep.isEmpty() || nextStep.equals("data") || nextStep.equals
                    ("face")) {
                // Do nothing !!
            }
            else if (nextStep.equals("startRecording")) {
                // Proceed to the biometry screen
                Intent intent = new Intent(this, BiometryActivity.class);
                startActivity(intent);
            }
            else {
                showMessage(getString(R.string.error_occurred), FancyToast.ERROR);
            }
        } catch (Exception e) {
            showMessage(getString(R.string.error_occurred), FancyToast.WARNING);
            e.printStackTrace();
        }
    }

    void showMessage(String msg, int style) {
        FancyToast.makeText(this, msg, Toast.LENGTH_SHORT, style, false).show();
    }

    /**
     * Method that is responsible of parsing and showing the content of the error API Message in
     * a generic dialog window.
     *
     * @param errorResponse is the API Call error response.
     */
    void showApiError(ResponseBody errorResponse) {
        if (errorResponse != null) {
            try {
                String jsonErrResponse = errorResponse.string();
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                ErrorResponseBody responseObject = objectMapper.readValue(jsonErrResponse,
                        ErrorResponseBody.class);
                String error = responseObject.getError().getMessage();
                AlertHelper.showAlert(this, error);
            } catch (Exception e) {
                showMessage(e.getMessage(), FancyToast.ERROR);
            }
        }
    }
}
