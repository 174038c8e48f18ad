/*
 * Shared checked exception base that both HTTP error subclasses extend, with no data of its own.
 */
package com.callevex.play.sdk.http.error;

public class HttpBaseError extends Exception {

    public HttpBaseError() {

    }

}
