// Stand-in for the LINE SDK's com.linecorp.linesdk.message.Jsonable (not served here): a message
// part that writes itself as JSON. Written from its users (chat.template).
package com.linecorp.linesdk.message;

import org.json.JSONException;
import org.json.JSONObject;

public interface Jsonable {
    JSONObject toJson() throws JSONException;
}
