/*
 * Lets onSuccess receive the whole response JSONObject, code field included.
 */
package app.http;

import org.json.JSONObject;

// Returns parsed JSON unchanged.
public final class PassthroughJsonParser implements JsonParser {
	@Override
	public final Object parse(final JSONObject json) {
		return json;
	}
}
