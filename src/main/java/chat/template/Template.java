/*
 * Abstract base for chat templates: the final type fixed at construction becomes the JSON type
 * value, and the subclasses here start their toJson from this object.
 */
package chat.template;

import com.linecorp.linesdk.message.Jsonable;
import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Template implements Jsonable
{
	@NonNull
	public final TemplateType type;

	public Template(@NonNull TemplateType type)
	{
		this.type = type;
	}

	@NonNull
	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject jo = new JSONObject();
		jo.put("type", type.getValue());
		return jo;
	}
}
