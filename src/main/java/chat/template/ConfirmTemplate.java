package chat.template;

import java.util.List;

import n.e1_2;
import n.o0_2;
import utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirm template: a text plus its action list, written after the inherited "type".
 */
public class ConfirmTemplate extends Template
{
	@o0_2
	public String text;
	@o0_2
	public List<Action> actions;

	/**
	 * @param text    文章
	 * @param actions 一个按钮,两个按钮
	 */
	public ConfirmTemplate(@o0_2 String text, @e1_2(2L) @o0_2 List<Action> actions)
	{
		super(TemplateType.CONFIRM);
		this.text = text;
		this.actions = actions;
	}

	@o0_2
	@Override
	public JSONObject toJson() throws JSONException
	{
		// The super call must run first so "type" is present before the text and actions are
		// added.
		JSONObject jo = super.toJson();
		JsonUtils.put(jo, "text", text);
		JsonUtils.putList(jo, "actions", actions);
		return jo;
	}
}
