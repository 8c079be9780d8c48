// Stand-in for the cloud backup host SDK (com.evmerel.cloud.backupsdk), which ships with the backup app:
// a bean that converts to and from JSON.
package com.evmerel.cloud.backupsdk.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

public interface IJson<T> {
    T toData(JSONObject o);

    JSONObject toJsonObj() throws JSONException;
}
