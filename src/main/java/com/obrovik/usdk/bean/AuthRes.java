/*
 * Plain mutable holder for an authentication result. The constructor fills code, random and
 * response, and each has a getter and a setter, so any code holding the object can change a field
 * after construction.
 */
package com.obrovik.usdk.bean;

/**
 * Result of a tag authentication: status code, the random challenge and the tag's response.
 */
public class AuthRes {
    private int code;
    private String random;
    private String response;

    public AuthRes(int code, String random, String response) {
        this.code = code;
        this.random = random;
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
