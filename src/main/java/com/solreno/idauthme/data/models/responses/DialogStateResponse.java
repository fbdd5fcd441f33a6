/*
 * Jackson model of a dialog's state: identity and contact fields, document numbers, the next step
 * with its data, a recording limit, outcome flags, a close reason and an error text. Every mapped
 * value is a String, so callers must parse flags such as wasSuccessful and isClosed and the value
 * maxRecordingDuration themselves. Unknown keys are ignored on reading. On writing, null fields
 * are left out and the rest follow the listed order.
 */
package com.solreno.idauthme.data.models.responses;

import com.solreno.idauthme.data.models.DocumentsNumber;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "token",
        "type",
        "lastName",
        "firstName",
        "email",
        "dateOfBirth",
        "documentsNumbers",
        "mobile",
        "nextStep",
        "stepData",
        "maxRecordingDuration",
        "wasSuccessful",
        "isClosed",
        "closeReason",
        "lastAction",
        "error"
})
public class DialogStateResponse {

    @JsonProperty("id")
    private String id;
    @JsonProperty("token")
    private String token;
    @JsonProperty("type")
    private String type;
    @JsonProperty("lastName")
    private String lastName;
    @JsonProperty("firstName")
    private String firstName;
    @JsonProperty("email")
    private String email;
    @JsonProperty("dateOfBirth")
    private String dateOfBirth;
    // Holds the "documentsNumbers" value as one String. Nothing in this class turns it into
    // documentsNumberList, so the two can differ until a caller sets the list.
    @JsonProperty("documentsNumbers")
    private String documentsNumbers;
    // This typed list has no @JsonProperty and does not appear in the order list. It stays null
    // until setDocumentsNumberList is called or Jackson binds a "documentsNumberList" key through
    // the public setter.
    private List<DocumentsNumber> documentsNumberList;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("nextStep")
    private String nextStep;
    @JsonProperty("stepData")
    private String stepData;
    // Stored as a String, so under Jackson's default coercion a JSON number arrives as its text,
    // e.g. 30 becomes "30", and callers must convert it.
    @JsonProperty("maxRecordingDuration")
    private String maxRecordingDuration;
    // This flag and isClosed are strings too, so JSON true binds as "true" under default coercion
    // and callers must compare text rather than test a boolean.
    @JsonProperty("wasSuccessful")
    private String wasSuccessful;
    @JsonProperty("isClosed")
    private String isClosed;
    @JsonProperty("closeReason")
    private String closeReason;
    @JsonProperty("lastAction")
    private String lastAction;
    // Declared as a String, which is separate from this package's Error class.
    @JsonProperty("error")
    private String error;

    public String getCloseReason() {
        return closeReason;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    // Returns the stored list itself, so a caller's changes show up here; returns null if no list
    // was ever set.
    public List<DocumentsNumber> getDocumentsNumberList() {
        return documentsNumberList;
    }

    public String getDocumentsNumbers() {
        return documentsNumbers;
    }

    public String getEmail() {
        return email;
    }

    public String getError() {
        return error;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getIsClosed() {
        return isClosed;
    }

    public String getLastAction() {
        return lastAction;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMaxRecordingDuration() {
        return maxRecordingDuration;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNextStep() {
        return nextStep;
    }

    public String getStepData() {
        return stepData;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getWasSuccessful() {
        return wasSuccessful;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDocumentsNumberList(List<DocumentsNumber> documentsNumberList) {
        this.documentsNumberList = documentsNumberList;
    }

    public void setDocumentsNumbers(String documentsNumbers) {
        this.documentsNumbers = documentsNumbers;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsClosed(String isClosed) {
        this.isClosed = isClosed;
    }

    public void setLastAction(String lastAction) {
        this.lastAction = lastAction;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMaxRecordingDuration(String maxRecordingDuration) {
        this.maxRecordingDuration = maxRecordingDuration;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public void setStepData(String stepData) {
        this.stepData = stepData;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWasSuccessful(String wasSuccessful) {
        this.wasSuccessful = wasSuccessful;
    }
}
