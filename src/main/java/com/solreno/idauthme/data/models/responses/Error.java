/*
 * Plain holder for an error code, a message and an HTTP code, with public fields that are also
 * reachable through getters and setters.
 */
package com.solreno.idauthme.data.models.responses;

/**
 * Inside this package, the simple name Error refers to this class and not to java.lang.Error.
 */
public class Error {
    public Integer code;

    public String message;

    public Integer http_code;

    public Integer getCode() {
        return code;
    }

    public Integer getHttp_code() {
        return http_code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setHttp_code(Integer http_code) {
        this.http_code = http_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
