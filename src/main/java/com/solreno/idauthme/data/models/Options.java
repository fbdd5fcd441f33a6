/*
 * Holds the upload form values that accompany an S3 bucket URL. It maps the JSON keys Policy and
 * acl and the hyphenated x-amz-* names onto Java-legal fields, and it stores every value as an
 * unchecked string.
 */
package com.solreno.idauthme.data.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Options {

    @JsonProperty("Policy")
    private String Policy;
    @JsonProperty("acl")
    private String acl;
    @JsonProperty("x-amz-algorithm")
    private String x_amz_algorithm;
    @JsonProperty("x-amz-credential")
    private String x_amz_credential;
    @JsonProperty("x-amz-date")
    private String x_amz_date;
    @JsonProperty("x-amz-signature")
    private String x_amz_signature;

    public String getAcl() {
        return acl;
    }

    public String getPolicy() {
        return Policy;
    }

    public String getX_amz_algorithm() {
        return x_amz_algorithm;
    }

    public String getX_amz_credential() {
        return x_amz_credential;
    }

    public String getX_amz_date() {
        return x_amz_date;
    }

    public String getX_amz_signature() {
        return x_amz_signature;
    }

    public void setAcl(String acl) {
        this.acl = acl;
    }

    public void setPolicy(String policy) {
        Policy = policy;
    }

    public void setX_amz_algorithm(String x_amz_algorithm) {
        this.x_amz_algorithm = x_amz_algorithm;
    }

    public void setX_amz_credential(String x_amz_credential) {
        this.x_amz_credential = x_amz_credential;
    }

    public void setX_amz_date(String x_amz_date) {
        this.x_amz_date = x_amz_date;
    }

    public void setX_amz_signature(String x_amz_signature) {
        this.x_amz_signature = x_amz_signature;
    }
}
