/*
 * Image carousel template: toJson starts from the base object carrying the type, then writes the
 * columns as a JSON array in which each column contributes its own object with an image URL and a
 * single action.
 */
package chat.template;

import java.util.List;

import com.linecorp.linesdk.message.Jsonable;
import androidx.annotation.NonNull;
import com.linecorp.linesdk.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageCarouselTemplate extends Template
{
	@NonNull
	public List<ImageCarouselColumn> columns;

	public ImageCarouselTemplate(@NonNull List<ImageCarouselColumn> columns)
	{
		super(TemplateType.IMAGE_CAROUSEL);
		this.columns = columns;
	}

	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject jo = super.toJson();
		JSONUtils.putArray(jo, "columns", columns);
		return jo;
	}


	/**
	 * One carousel cell; its toJson builds a fresh object with no type key, because columns carry
	 * no template type.
	 */
	public static class ImageCarouselColumn implements Jsonable
	{
		@NonNull
		public String imageUrl;
		@NonNull
		public Action action;

		public ImageCarouselColumn(@NonNull String imageUrl, @NonNull Action action)
		{
			this.imageUrl = imageUrl;
			this.action = action;
		}

		@NonNull
		@Override
		public JSONObject toJson() throws JSONException
		{
			JSONObject jo = new JSONObject();
			JSONUtils.put(jo, "imageUrl", imageUrl);
			JSONUtils.put(jo, "action", action);
			return jo;
		}
	}
}
