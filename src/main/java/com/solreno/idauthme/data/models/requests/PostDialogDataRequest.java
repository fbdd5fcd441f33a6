/*
 * Mutable JSON body for posting a person's registration data to a dialog. Setters fill the
 * personal fields and two maps, and Jackson writes each private field under its annotated name,
 * with no getters needed. A field whose setter was never called stays null.
 */
package com.solreno.idauthme.data.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * The registration form. documentType and document are both keyed by document level: the chosen
 * type's ID and the number typed for it.
 */
public class PostDialogDataRequest {

    @JsonProperty("lastName")
    private String lastName;
    @JsonProperty("firstName")
    private String firstName;
    @JsonProperty("dateOfBirth")
    private String dateOfBirth;
    @JsonProperty("email")
    private String email;
    @JsonProperty("mobile")
    private String mobile;
    /**
     * With two levels the maps line up by key. For example, documentType {"1": "passport", "2":
     * "visa"} goes with document {"1": "N-1", "2": "N-2"}, and "N-2" is the number for the level-2
     * type. Keys are level numbers as strings, counting from "1".
     */
    @JsonProperty("documentType")
    private Map<String, String> documentType;
    @JsonProperty("document")
    private Map<String, String> document;

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDocumentType(Map<String, String> documentType) {
        this.documentType = documentType;
    }

    public void setDocument(Map<String, String> document) {
        this.document = document;
    }
}
