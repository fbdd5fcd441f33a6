package com.solreno.idauthme.data.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Asks the server to open a dialog for the enrollment token.
 */
public class DialogStateRequest {

    @JsonProperty("token")
    private final String token;

    public DialogStateRequest(String token) {
        this.token = token;
    }
}
