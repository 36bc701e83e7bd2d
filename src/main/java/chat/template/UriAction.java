package chat.template;

import n.o0_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OpenLink
 */
public class UriAction extends Action
{
	@o0_2
	public String uri;
	@o0_2
	public String label;

	/**
	 * @param label 标签
	 * @param uri   URI
	 */
	public UriAction(@o0_2 String label, @o0_2 String uri)
	{
		// Action.toJson writes this string as "type".
		type = "uri";
		this.uri = uri;
		this.label = label;
	}

	@o0_2
	@Override
	public JSONObject toJson() throws JSONException
	{
		// A null uri or label leaves that key out, since JSONObject.put stores nothing for null.
		JSONObject jo = super.toJson();
		jo.put("uri", uri);
		jo.put("label", label);
		return jo;
	}
}
