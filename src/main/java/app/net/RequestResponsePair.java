/*
 * Holds an HttpRequest together with an okhttp Response; both final fields are set once by the
 * constructor.
 */
package app.net;

import app.request.HttpRequest;

import okhttp3.Response;

public final class RequestResponsePair {
	public final HttpRequest request;
	public final Response response;

	public RequestResponsePair(HttpRequest request, Response response) {
		this.request = request;
		this.response = response;
	}
}
