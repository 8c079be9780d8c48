/*
 * Receives a request's outcome: the parser's result, or a numeric error code and message.
 */
package app.http;

public interface RequestCallback {
	void onSuccess(Object parsedResult);
	void onError(int errCode, String errMsg);
}
