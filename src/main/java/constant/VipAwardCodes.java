/*
 * Holds only static string constants and a private constructor, so the class works as a namespace
 * and is never instantiated. Callers compare incoming award codes against these fields. Strings
 * built at run time are separate objects, so the comparison needs equals rather than ==.
 */
package constant;

/**
 * Codes of VIP awards and functions, compared with the code the backend sends with each award
 * (VipAwardsBean/VIP function beans). The value of each code is its name in lower case.
 */
public final class VipAwardCodes {
    /**
     * The constants are sorted alphabetically by name, with the underscore sorting after letters,
     * so a new code goes in its sorted place.
     */
    public static final String AVATAR_FRAME = "avatar_frame";
    public static final String AV_PAGE_BACKGROUND = "av_page_background";
    public static final String BADGE = "badge";
    /**
     * The two birthday codes are separate values; matching one never matches the other.
     */
    public static final String BIRTHDAY_PRIZE = "birthday_prize";
    public static final String BIRTHDAY_SURPRISE = "birthday_surprise";
    public static final String BOX_PRIZE = "box_prize";
    public static final String CALL_DISPLAY = "call_display";
    public static final String CAMERA_FUNCTION = "camera_function";
    public static final String CHARM_ASSET = "charm_asset";
    public static final String CHAT_CHARTLET = "chat_chartlet";
    public static final String CHAT_ROOM_BACKGROUND = "chat_room_background";
    public static final String CHAT_STICKERS = "chat_stickers";
    /**
     * COLLECTION and COLLECT_FRAME share a prefix but are distinct codes, so a prefix test would
     * confuse them.
     */
    public static final String COLLECTION = "collection";
    public static final String COLLECT_FRAME = "collect_frame";
    public static final String COMMENT_FRAME = "comment_frame";
    public static final String COMMENT_PATTERN = "comment_pattern";
    public static final String COMMENT_VIP_FUNC = "comment_vip_func";
    /**
     * CUSTOMER_SERVICE and VIP_CUSTOMER_SERVICE are separate codes. An endsWith test on the plain
     * one would also match the VIP one.
     */
    public static final String CUSTOMER_SERVICE = "customer_service";
    public static final String CUSTOM_MARQUEE = "custom_marquee";
    public static final String EXPERIENCE_REWARD = "experience_reward";
    public static final String EXPERIENCE_VALUE = "experience_value";
    /**
     * The five tab codes sit apart in this list only because of the alphabetical order; their
     * values all end in _tab_code.
     */
    public static final String FIFTH_TAB_CODE = "fifth_tab_code";
    public static final String FIRST_TAB_CODE = "first_tab_code";
    public static final String FOURTH_TAB_CODE = "fourth_tab_code";
    public static final String GIFT_EFFECTS = "gift_effects";
    public static final String HOMEPAGE_DECORATION = "homepage_decoration";
    public static final String HOMEPAGE_UPDATES = "homepage_updates";
    public static final String HOME_STATE = "home_state";
    public static final String INTERACTIVE_PERSONALIZATION = "interactive_personalization";
    public static final String MARQUEE = "marquee";
    public static final String MATERIAL_AWARD = "material_award";
    public static final String MINE_SET = "mine_set";
    public static final String NICKNAME = "nickname";
    public static final String NOBLE_NICKNAME = "noble_nickname";
    public static final String PHYSICAL_REWARDS = "physical_rewards";
    public static final String SEARCH_FRAME = "search_frame";
    public static final String SEARCH_PATTERN = "search_pattern";
    public static final String SEARCH_VIP_FUNC = "search_vip_func";
    public static final String SECOND_TAB_CODE = "second_tab_code";
    public static final String SEND_MEDIA = "send_media";
    public static final String SQUARE_INTERACTION = "square_interaction";
    /**
     * SQUARE_POST and SQUARE_POSTING are distinct, and startsWith(SQUARE_POST) would match both,
     * so compare whole values.
     */
    public static final String SQUARE_POST = "square_post";
    public static final String SQUARE_POSTING = "square_posting";
    public static final String TREASURE_CHEST = "treasure_chest";
    public static final String VIP_CUSTOMER_SERVICE = "vip_customer_service";
    /**
     * VISITOR_LOG and VISITOR_RECORD are separate codes despite their similar meaning.
     */
    public static final String VISITOR_LOG = "visitor_log";
    public static final String VISITOR_RECORD = "visitor_record";
    public static final String ZB_AWARD = "zb_award";

    /**
     * Private and empty, so no instance can be made outside this class.
     */
    private VipAwardCodes() {
    }
}
