/*
 * Minimal click action: toJson writes only the type string, which subclasses set and then extend
 * with their own keys.
 */
package chat.template;

import com.linecorp.linesdk.message.Jsonable;
import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class Action implements Jsonable
{
	public String type;

	@NonNull
	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject jo = new JSONObject();
		jo.put("type", type);
		return jo;
	}
}
