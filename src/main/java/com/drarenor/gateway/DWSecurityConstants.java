package com.drarenor.gateway;

/**
 * String constants only: two name HTTP headers, one names a failure-reason key.
 */
public class DWSecurityConstants {
    /** Http Header key: token. */
    public static final String HTTP_HEADER_KEY_TOKEN = "token";
    /** Http Header key: accesstoken. */
    public static final String HTTP_HEADER_KEY_ACCESS_TOKEN = "accesstoken";
    public static final String AUTH_FIEAILED_REASON = "authFailedReason";
}
