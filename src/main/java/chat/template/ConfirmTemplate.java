/*
 * Confirm-type template: the base class writes the type key, then toJson adds the text and the
 * action list, with each action serialized through JSONUtils.
 */
package chat.template;

import java.util.List;

import androidx.annotation.Size;
import androidx.annotation.NonNull;
import com.linecorp.linesdk.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmTemplate extends Template
{
	@NonNull
	public String text;
	@NonNull
	public List<Action> actions;

	/**
	 * @param text    文章
	 * @param actions 一个按钮,两个按钮
	 */
	public ConfirmTemplate(@NonNull String text, @Size(2L) @NonNull List<Action> actions)
	{
		// The @Size(2L) bound is not checked here; the list is stored as given and read only when
		// toJson runs.
		super(TemplateType.CONFIRM);
		this.text = text;
		this.actions = actions;
	}

	@NonNull
	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject jo = super.toJson();
		JSONUtils.put(jo, "text", text);
		JSONUtils.putArray(jo, "actions", actions);
		return jo;
	}
}
