/*
 * Detail settings a logging interceptor can choose, from NONE to BODY.
 */
package com.syralix.hollylib.http.http.interceptor.logging;

public enum Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
