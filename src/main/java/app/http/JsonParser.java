/*
 * Turns a response JSONObject whose code is 200 into the callback's result.
 */
package app.http;

import org.json.JSONObject;

public interface JsonParser {
	Object parse(JSONObject json);
}
