// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.bean;

public class RequestResult {
    public int status;
    public String data;

    public RequestResult() {
    }

    public RequestResult(int status, String data) {
        this.status = status;
        this.data = data;
    }
}
