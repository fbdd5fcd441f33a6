/*
 * Process-wide holder of one enrollment's values, created once and reached through getInstance.
 * The initialization call reads company and urlToken. The dialog client is built from apiUrl and
 * apiAuthToken. PrivacyPolicyDialog reads the terms URL. Every accessor is a plain field read or
 * write with no locking, and nothing in the class clears values, so a new enrollment overwrites
 * the old one field by field.
 */
package com.solreno.idauthme.singleton;

import com.solreno.idauthme.data.models.Document;
import com.solreno.idauthme.data.models.DocumentsNumber;
import com.solreno.idauthme.data.models.S3;

import java.util.List;

/**
 * The values of one enrollment, shared by every screen of the process.
 */
public class UserSession {

    /**
     * The instance is created when the class loads, so getInstance never returns null and every
     * caller shares these same fields.
     */
    private static final UserSession instance = new UserSession();

    /**
     * RetrofitClient reads this field and urlToken when it builds the initialization call: the
     * company goes into the URL path and the token into the query.
     */
    private String company;
    private String urlToken;
    private String rtmp;
    /**
     * RetrofitClient reads this field and apiAuthToken only when it builds the dialog client.
     * Changing them later has no effect until refreshClient runs.
     */
    private String apiUrl;
    private String apiAuthToken;
    /**
     * PrivacyPolicyDialog reads this value when it is created, so a dialog that is already showing
     * keeps the URL it loaded.
     */
    private String termsAndConditionsUrl;
    private String companyLogo;
    /**
     * This holds a count kept as text, like maxRecordingDuration, so any parsing is up to whoever
     * reads it.
     */
    private String extraImagesPerDocument;
    /**
     * The top of the document tree. The spinners show each document's children, and each document
     * keeps its own selected child.
     */
    private Document root;
    private S3 s3;
    private String thankYouPageContent;
    private String startScreenText;
    private String dialogId;
    private String nextStep;
    private String maxRecordingDuration;
    /**
     * The setter keeps the list reference it is given, so later changes the caller makes to that
     * list show through here.
     */
    private List<DocumentsNumber> documentsToBeScanned;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return instance;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getUrlToken() {
        return urlToken;
    }

    public void setUrlToken(String urlToken) {
        this.urlToken = urlToken;
    }

    public String getRtmp() {
        return rtmp;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getApiAuthToken() {
        return apiAuthToken;
    }

    public void setApiAuthToken(String apiAuthToken) {
        this.apiAuthToken = apiAuthToken;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getExtraImagesPerDocument() {
        return extraImagesPerDocument;
    }

    public void setExtraImagesPerDocument(String extraImagesPerDocument) {
        this.extraImagesPerDocument = extraImagesPerDocument;
    }

    public Document getRoot() {
        return root;
    }

    public void setRoot(Document root) {
        this.root = root;
    }

    public S3 getS3() {
        return s3;
    }

    public void setS3(S3 s3) {
        this.s3 = s3;
    }

    public String getThankYouPageContent() {
        return thankYouPageContent;
    }

    public void setThankYouPageContent(String thankYouPageContent) {
        this.thankYouPageContent = thankYouPageContent;
    }

    public void setStartScreenText(String startScreenText) {
        this.startScreenText = startScreenText;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public String getMaxRecordingDuration() {
        return maxRecordingDuration;
    }

    public void setMaxRecordingDuration(String maxRecordingDuration) {
        this.maxRecordingDuration = maxRecordingDuration;
    }

    public List<DocumentsNumber> getDocumentsToBeScanned() {
        return documentsToBeScanned;
    }

    public void setDocumentsToBeScanned(List<DocumentsNumber> documentsToBeScanned) {
        this.documentsToBeScanned = documentsToBeScanned;
    }
}
