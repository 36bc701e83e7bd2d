package chat.template;

import java.util.List;

import json.JsonSerializable;
import n.o0_2;
import utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carousel of image columns; the type is always IMAGE_CAROUSEL.
 */
public class ImageCarouselTemplate extends Template
{
	@o0_2
	public List<ImageCarouselColumn> columns;

	public ImageCarouselTemplate(@o0_2 List<ImageCarouselColumn> columns)
	{
		super(TemplateType.IMAGE_CAROUSEL);
		this.columns = columns;
	}

	@Override
	public JSONObject toJson() throws JSONException
	{
		// The inherited "type" is written first, then the column list.
		JSONObject jo = super.toJson();
		JsonUtils.putList(jo, "columns", columns);
		return jo;
	}


	/**
	 * One column pairs a single image URL with a single action.
	 */
	public static class ImageCarouselColumn implements JsonSerializable
	{
		@o0_2
		public String imageUrl;
		@o0_2
		public Action action;

		public ImageCarouselColumn(@o0_2 String imageUrl, @o0_2 Action action)
		{
			this.imageUrl = imageUrl;
			this.action = action;
		}

		@o0_2
		@Override
		public JSONObject toJson() throws JSONException
		{
			JSONObject jo = new JSONObject();
			JsonUtils.put(jo, "imageUrl", imageUrl);
			JsonUtils.put(jo, "action", action);
			return jo;
		}
	}
}
