/*
 * Jackson model of initialization data: the rtmp value, the API URL and auth token, the logo and
 * text content, the S3 upload settings and a map of top-level Document trees. Unknown keys are
 * ignored on reading. On writing, null fields are dropped and properties follow the listed order.
 * Nested types bind through their own annotations: s3 through S3 and Options, and each documents
 * entry through Document, whose children map nests further.
 */
package com.solreno.idauthme.data.models.responses;

import com.solreno.idauthme.data.models.Document;
import com.solreno.idauthme.data.models.S3;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * startScreenText is missing from the order list below, so Jackson writes it after the nine listed
 * properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "rtmp",
        "apiUrl",
        "apiAuthToken",
        "companyLogo",
        "termsAndConditionsUrl",
        "extraImagesPerDocument",
        "thankYouPageContent",
        "documents",
        "s3"
})
public class InitializationCallResponse {

    @JsonProperty("rtmp")
    private String rtmp;
    @JsonProperty("apiUrl")
    private String apiUrl;
    @JsonProperty("apiAuthToken")
    private String apiAuthToken;
    @JsonProperty("companyLogo")
    private String companyLogo;
    // Stored as a String, so any numeric use requires the caller to parse it.
    @JsonProperty("extraImagesPerDocument")
    private String extraImagesPerDocument;
    @JsonProperty("termsAndConditionsUrl")
    private String termsAndConditionsUrl;
    @JsonProperty("thankYouPageContent")
    private String thankYouPageContent;
    @JsonProperty("startScreenText")
    private String startScreenText;
    @JsonProperty("s3")
    private S3 s3;
    // Starts as an empty HashMap, so a response without "documents" gives an empty map rather than
    // null. Its keys are the JSON object's own keys, and each one maps to a Document.
    @JsonProperty("documents")
    private Map<String, Document> documents = new HashMap<>();

    public String getApiAuthToken() {
        return apiAuthToken;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    // Returns the live map, unlike Document.getChildren, which copies; a caller's edits change
    // this response's state directly.
    public Map<String, Document> getDocuments() {
        return documents;
    }

    public String getExtraImagesPerDocument() {
        return extraImagesPerDocument;
    }

    public String getRtmp() {
        return rtmp;
    }

    public S3 getS3() {
        return s3;
    }

    public String getStartScreenText() {
        return startScreenText;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public String getThankYouPageContent() {
        return thankYouPageContent;
    }

    public void setApiAuthToken(String apiAuthToken) {
        this.apiAuthToken = apiAuthToken;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public void setDocuments(Map<String, Document> documents) {
        this.documents = documents;
    }

    public void setExtraImagesPerDocument(String extraImagesPerDocument) {
        this.extraImagesPerDocument = extraImagesPerDocument;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    public void setS3(S3 s3) {
        this.s3 = s3;
    }

     public void setStartScreenText(String startScreenText) {
        this.startScreenText = startScreenText;
    }

    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    public void setThankYouPageContent(String thankYouPageContent) {
        this.thankYouPageContent = thankYouPageContent;
    }
}
