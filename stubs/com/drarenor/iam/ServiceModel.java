/* Stand-in for the IAM client's request to the IAM service. */
package com.drarenor.iam;

import java.util.Map;

public class ServiceModel {

    private String token;
    private Map<String, Object> params;
    private String invokeURL;

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map<String, Object> getParams() {
        return this.params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setInvokeURL(String invokeURL) {
        this.invokeURL = invokeURL;
    }
}
