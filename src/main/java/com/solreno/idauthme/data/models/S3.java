/*
 * Pairs a bucket URL with an Options object, which Jackson fills from the nested "options" JSON
 * object.
 */
package com.solreno.idauthme.data.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class S3 {

    @JsonProperty("bucketUrl")
    private String bucketUrl;
    @JsonProperty("options")
    private Options options;

    public String getBucketUrl() {
        return bucketUrl;
    }

    public Options getOptions() {
        return options;
    }

    public void setBucketUrl(String bucketUrl) {
        this.bucketUrl = bucketUrl;
    }

    public void setOptions(Options options) {
        this.options = options;
    }
}
