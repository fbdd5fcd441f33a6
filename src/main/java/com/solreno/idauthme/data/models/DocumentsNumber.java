/*
 * Jackson-bound record of one document number that maps the JSON keys "no", "level" and "type"
 * onto fields with different names and keeps all three as strings.
 */
package com.solreno.idauthme.data.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unlike Document, this class has no ignoreUnknown setting, so extra JSON keys are handled by the
 * ObjectMapper's own unknown-property rule.
 */
public class DocumentsNumber {

    @JsonProperty("no")
    private String documentNr;
    @JsonProperty("level")
    private String level;
    @JsonProperty("type")
    private String documentType;

    public String getDocumentNr(){
        return documentNr;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getLevel() {
        return level;
    }

    public void setDocumentNr(String documentNr) {
        this.documentNr = documentNr;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
