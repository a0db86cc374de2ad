/*
 * POSTs type and detail as a JSON body to report/error with no callback, so the answer is never
 * read.
 */
package com.music.you.tube.net.request;

/**
 * Reports an error (type and detail) to the server; fire and forget.
 */
public class ErrorReporter extends ServerRequest<Object> {

    public ErrorReporter() {
        super("report/error");
    }

    /**
     * For example, code 404 and message "Not Found" give "404: Not Found".
     */
    public static String buildDetail(int code, String message) {
        return code + ": " + message;
    }

    public void setType(String type) {
        params.put("type", type);
    }

    public void setDetail(String detail) {
        params.put("detail", detail);
    }

    public void report() {
        post();
    }
}
