/*
 * Request settings a subclass supplies: url, content type name, and the encrypt, compress and
 * fastQuery switches.
 */
package app.http;

import android.text.TextUtils;

public final class RequestParams {
	public String name;
	public boolean encrypt;
	public String url;
	public boolean compress;
	public boolean fastQuery;

	/**
	 * Returns null when name or url is null or empty; otherwise a new instance with the same five
	 * fields.
	 */
	public RequestParams copyValid() {
		if (TextUtils.isEmpty(name) ||
				(TextUtils.isEmpty(url) && TextUtils.isEmpty(null) && TextUtils.isEmpty(null))) {
			return null;
		}
		final RequestParams req = new RequestParams();
		req.encrypt = encrypt;
		req.compress = compress;
		req.name = name;
		req.fastQuery = fastQuery;

		if (url != null) {
			req.url = url;
			url.startsWith("https");
		} else {
			req.url = "https://" + "null/null";
		}

		return req;
	}
}
