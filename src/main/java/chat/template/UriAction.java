/*
 * Link-opening action: the constructor sets the inherited type to "uri", and toJson appends uri
 * and label to the type-only object built by Action.
 */
package chat.template;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OpenLink
 */
public class UriAction extends Action
{
	@NonNull
	public String uri;
	@NonNull
	public String label;

	/**
	 * @param label 标签
	 * @param uri   URI
	 */
	public UriAction(@NonNull String label, @NonNull String uri)
	{
		type = "uri";
		this.uri = uri;
		this.label = label;
	}

	@NonNull
	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject jo = super.toJson();
		jo.put("uri", uri);
		jo.put("label", label);
		return jo;
	}
}
