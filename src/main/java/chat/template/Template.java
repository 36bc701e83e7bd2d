package chat.template;

import json.JsonSerializable;
import n.o0_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of all templates; type is final and fixed by each subclass constructor.
 */
public abstract class Template implements JsonSerializable
{
	@o0_2
	public final TemplateType type;

	public Template(@o0_2 TemplateType type)
	{
		this.type = type;
	}

	@o0_2
	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject jo = new JSONObject();
		// Writes the enum's string value, not its constant name.
		jo.put("type", type.getValue());
		return jo;
	}
}
