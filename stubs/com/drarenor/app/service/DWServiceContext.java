/* Stand-in for the framework's context of the current call, one per thread, holding the caller's token. */
package com.drarenor.app.service;

public class DWServiceContext {

    private static final ThreadLocal<DWServiceContext> CONTEXT = ThreadLocal.withInitial(DWServiceContext::new);

    private String token;

    public static DWServiceContext getContext() {
        return CONTEXT.get();
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
