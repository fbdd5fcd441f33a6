package com.solreno.idauthme.data.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The body of a failed call: {"error": {"code": ..., "message": ..., "http_code": ...}}.
 */
public class ErrorResponseBody {

    @JsonProperty("error")
    private Error error;

    public Error getError() {
        return error;
    }
}
