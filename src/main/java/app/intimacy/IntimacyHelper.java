/*
 * Binds intimacy display data to Android views: reward entries looked up by code, task-history
 * icons and type names, and the icons, names and stroke colours for intimacy levels 1 to 10. The
 * two reward binders share the static intimacyFuncMap. Either binder fills it on first use by
 * parsing the JSON list saved through OtherManager, so no setup call is needed before binding. The
 * other methods are stateless switches from an integer to a resource, and each has a fallback for
 * values outside its cases, so any int can be passed.
 */
package app.intimacy;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.model.IntimacyFuncItemBean;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.StrokeTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class IntimacyHelper {
    /**
     * Cache of reward entries keyed by their code, shared by both bind methods. It is filled only
     * while empty, so after one successful parse later changes to the saved list are not seen here
     * unless other code clears the map. A saved list that is empty or yields nothing leaves it
     * empty, and the parse then runs again on every call. Entries with the same code overwrite
     * each other, and the last one in the list wins.
     */
    public static Map<String, IntimacyFuncItemBean> intimacyFuncMap = new HashMap<>();

    /**
     * 亲密度奖励功能
     */
    public static void bindFuncReward(Context context,String key,ImageView ivReward,TextView tvReward){
        // Lazy fill of the shared cache. It must run before the lookup below, because the lookup
        // reads only the map and never the saved string.
        if (intimacyFuncMap.isEmpty()){
            String intimacyFunc = OtherManager.getInstance(context).getSaveIntimacyFuncList();
            if (!TextUtils.isEmpty(intimacyFunc)){
                // The saved string is parsed into a bean list; a null result is skipped and the
                // map stays empty for this call.
                List<IntimacyFuncItemBean> tmp = GsonUtils.getListFromGson(intimacyFunc, IntimacyFuncItemBean.class);
                if (Objects.nonNull(tmp)){
                    for (IntimacyFuncItemBean bean : tmp){
                        String code = bean.getCode();
                        intimacyFuncMap.put(code, bean);
                    }
                }
            }
        }
        // Three outcomes follow. The two ui_ codes use fixed resources, any other known code shows
        // the first prop in its values with an id above 1, and an unknown code sets only the logo.
        // In the unknown case the label is not touched and keeps whatever it showed before.
        if (intimacyFuncMap.containsKey(key)) {
            IntimacyFuncItemBean bean = intimacyFuncMap.get(key);
            if (bean != null) {
                // These two codes use bundled image and string resources and ignore the entry's
                // values, but they still need an entry in the map to reach this branch.
                if ("ui_nickname_prefix".equals(key)) {
                    ivReward.setImageResource(R.mipmap.icon_intimate_reward_four);
                    tvReward.setText(context.getString(R.string.nickname_prefix));
                } else if ("ui_display_position".equals(key)) {
                    ivReward.setImageResource(R.mipmap.icon_intimate_reward_ten);
                    tvReward.setText(context.getString(R.string.double_person_space_display_booth));
                } else {
                    List<Integer> ids = bean.getValues();
                    for (int i = 0; i < ids.size(); i++) {
                        int id = ids.get(i);
                        // Ids of 0 and 1 are passed over. For example, values [1, 0, 57, 80] binds
                        // prop 57 and never looks at 80. If no id is above 1, neither view is
                        // changed.
                        if (id > 1) {
                            String icon = SaveJsonUtil.getPropIconById(context, id);
                            String name = SaveJsonUtil.getPropNameById(context, id);
                            // With an empty icon the image view keeps its previous picture, but
                            // the name is still written even when it is empty.
                            if (!TextUtils.isEmpty(icon)) {
                                GlideImageLoad.loadNormalPicture(context, icon, ivReward);
                            }
                            tvReward.setText(name);
                            // 取到第一个 id 大于 1 的道具后退出
                            break;
                        }
                    }
                }
            }
        } else {
            // Only the image falls back here; the label is left as it was.
            ivReward.setImageResource(R.mipmap.logo);
        }
    }

    /**
     * 亲密度奖励功能详情
     */
    public static void bindFuncRewardDetail(Context context,String key,ImageView ivReward,TextView tvReward,TextView tvRewardDesc){
        // Same lazy fill and lookup as bindFuncReward, with a third view for a description. The
        // two ui_ codes use fixed hint strings, and other codes use the chosen prop's description.
        if (intimacyFuncMap.isEmpty()){
            String intimacyFunc = OtherManager.getInstance(context).getSaveIntimacyFuncList();
            if (!TextUtils.isEmpty(intimacyFunc)){
                List<IntimacyFuncItemBean> tmp = GsonUtils.getListFromGson(intimacyFunc, IntimacyFuncItemBean.class);
                if (Objects.nonNull(tmp)){
                    for (IntimacyFuncItemBean bean : tmp){
                        String code = bean.getCode();
                        intimacyFuncMap.put(code, bean);
                    }
                }
            }
        }
        if (intimacyFuncMap.containsKey(key)) {
            IntimacyFuncItemBean bean = intimacyFuncMap.get(key);
            if (bean != null) {
                if ("ui_nickname_prefix".equals(key)) {
                    ivReward.setImageResource(R.mipmap.icon_intimate_reward_four);
                    tvReward.setText(context.getString(R.string.nickname_prefix));
                    tvRewardDesc.setText(context.getString(R.string.intimacy_nickname_prefix_hint));
                } else if ("ui_display_position".equals(key)) {
                    ivReward.setImageResource(R.mipmap.icon_intimate_reward_ten);
                    tvReward.setText(context.getString(R.string.double_person_space_display_booth));
                    tvRewardDesc.setText(context.getString(R.string.intimacy_dual_space_display_hint));
                } else {
                    List<Integer> ids = bean.getValues();
                    for (int i = 0; i < ids.size(); i++) {
                        int id = ids.get(i);
                        // The same rule picks the first id above 1, so the name, icon and
                        // description all come from one prop.
                        if (id > 1) {
                            String icon = SaveJsonUtil.getPropIconById(context, id);
                            String name = SaveJsonUtil.getPropNameById(context, id);
                            String desc = SaveJsonUtil.getPropDescById(context, id);
                            if (!TextUtils.isEmpty(icon)) {
                                GlideImageLoad.loadNormalPicture(context, icon, ivReward);
                            }
                            tvReward.setText(name);
                            // The description is parsed as HTML and converted back to a plain
                            // string, so tags are dropped and any styling they carried is not
                            // shown.
                            tvRewardDesc.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT).toString());
                            // 取到第一个 id 大于 1 的道具后退出
                            break;
                        }
                    }
                }
            }
        } else {
            // For an unknown code the name and description views keep their previous text.
            ivReward.setImageResource(R.mipmap.logo);
        }
    }

    /**
     * 获取任务历史记录的图标
     */
    public static int getHistoryTaskIcon(int id){
        // Ids 1 to 4 each get their own icon; every other value, including 0 and negatives, gets
        // the generic icon.
        switch (id) {
            case 1:
                return R.mipmap.icon_interactive_history_task_voice;
            case 2:
                return R.mipmap.icon_interactive_history_task_video;
            case 3:
                return R.mipmap.icon_interactive_history_task_chat;
            case 4:
                return R.mipmap.icon_interactive_history_task_gift;
            default:
                return R.mipmap.icon_interactive_history_task_other;
        }
    }

    /**
     * 任务类型名称
     * @param ctx
     * @param id
     * @return
     */
    public static String getTaskTypeName(Context ctx,int id){
        // Ids 1 to 10 map to localized labels. Any other id returns an empty string rather than
        // null, so the result can always be set on a TextView.
        switch (id) {
            case 1:
                return ctx.getString(R.string.txt_yyth);
            case 2:
                return ctx.getString(R.string.txt_spth);
            case 3:
                return ctx.getString(R.string.private_message_chat);
            case 4:
                return ctx.getString(R.string.gift_interaction);
            case 5:
                return ctx.getString(R.string.daily_voice_task);
            case 6:
                return ctx.getString(R.string.daily_video_task);
            case 7:
                return ctx.getString(R.string.daily_private_message_task);
            case 8:
                return ctx.getString(R.string.interactive_game);
            case 9:
                return ctx.getString(R.string.piggy_bank);
            case 10:
                return ctx.getString(R.string.system_deduction);
            default:
                return "";
        }
    }

    /**
     * 设置双方亲密值图标
     * @param iv
     * @param id 亲密值
     */
    public static void setIntimacyIcon(ImageView iv,int id){
        // 获取阶段
        switch (id) {
            // Values 1 to 10 pick the matching icon; anything outside that range, such as 0 or 11,
            // shows the level-one icon.
            case 1:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_one);
                break;
            case 2:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_two);
                break;
            case 3:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_three);
                break;
            case 4:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_four);
                break;
            case 5:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_five);
                break;
            case 6:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_six);
                break;
            case 7:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_seven);
                break;
            case 8:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_eight);
                break;
            case 9:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_nine);
                break;
            case 10:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_ten);
                break;
            default:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_one);
                break;
        }
    }

    /**
     * 设置亲密等级图标
     * @param iv
     * @param id  阶段
     */
    public static void setIntimateLevelIcon(ImageView iv,int id){
        // 获取阶段
        switch (id) {
            // Same mapping as setIntimacyIcon over a different icon set, again falling back to
            // level one for out-of-range values.
            case 1:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimate_level_one_icon);
                break;
            case 2:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimate_level_two_icon);
                break;
            case 3:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimate_level_three_icon);
                break;
            case 4:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimate_level_four_icon);
                break;
            case 5:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimate_level_five_icon);
                break;
            case 6:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimate_level_six_icon);
                break;
            case 7:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimate_level_seven_icon);
                break;
            case 8:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimate_level_eight_icon);
                break;
            case 9:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimate_level_nine_icon);
                break;
            case 10:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimate_level_ten_icon);
                break;
            default:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimate_level_one_icon);
                break;
        }
    }

    /**
     * Sets the list-style icon for levels 1 to 10, falling back to the level-one icon for any
     * other value.
     */
    public static void setIntimacyListIcon(ImageView iv,int lastLevel){
        switch (lastLevel){
            case 1:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_list_one);
                break;
            case 2:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_list_two);
                break;
            case 3:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_list_three);
                break;
            case 4:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_list_four);
                break;
            case 5:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_list_five);
                break;
            case 6:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_list_six);
                break;
            case 7:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_list_seven);
                break;
            case 8:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_list_eight);
                break;
            case 9:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_list_nine);
                break;
            case 10:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_list_ten);
                break;
            default:
                iv.setImageResource(io.rong.imkit.R.mipmap.icon_intimacy_list_one);
                break;
        }
    }

    /**
     * 绑定亲密等级
     * @param ctx
     * @param ivIntimateLevel
     * @param strokeTextViewIcon
     * @param strokeTextViewLevel
     * @param tvLevelName
     * @param lastLevel
     */
    public static void bindIntimateLevel(Context ctx,ImageView ivIntimateLevel, StrokeTextView strokeTextViewIcon, StrokeTextView strokeTextViewLevel,
                                         TextView tvLevelName,int lastLevel){
        // These defaults serve level 1 and every out-of-range level. Each case below replaces only
        // what differs. For a level outside 1 to 10 the name also stays as a dash.
        int imgIntimacy = R.mipmap.icon_intimate_level_zero_or_one;
        int colorIntimacyText = io.rong.imkit.R.color.color_e389f9;
        int imgLevelBg = R.mipmap.intimate_level_name_zero_to_five_bg;
        String intimacyLevel = "—";
        // 获取阶段
        switch (lastLevel) {
            // Levels 2 to 5 change only the name and icon, while 6 to 10 also change the stroke
            // colour and name background. For example, lastLevel 7 gives the nostalgia name, the
            // level-seven icon, color_ff736f and the seven background.
            case 1:
                intimacyLevel = ctx.getString(R.string.first_encounter);
                break;
            case 2:
                intimacyLevel = ctx.getString(R.string.acquaintance);
                imgIntimacy = R.mipmap.icon_intimate_level_two;
                break;
            case 3:
                intimacyLevel = ctx.getString(R.string.friend);
                imgIntimacy = R.mipmap.icon_intimate_level_three;
                break;
            case 4:
                intimacyLevel = ctx.getString(R.string.bosom_friend);
                imgIntimacy = R.mipmap.icon_intimate_level_four;
                break;
            case 5:
                intimacyLevel = ctx.getString(R.string.close_friend);
                imgIntimacy = R.mipmap.icon_intimate_level_five;
                break;
            case 6:
                intimacyLevel = ctx.getString(R.string.heartthrob);
                imgIntimacy = R.mipmap.icon_intimate_level_six;
                colorIntimacyText = io.rong.imkit.R.color.color_ff8f8c;
                imgLevelBg = R.mipmap.intimate_level_name_six_bg;
                break;
            case 7:
                intimacyLevel = ctx.getString(R.string.nostalgia);
                imgIntimacy = R.mipmap.icon_intimate_level_seven;
                colorIntimacyText = io.rong.imkit.R.color.color_ff736f;
                imgLevelBg = R.mipmap.intimate_level_name_seven_bg;
                break;
            case 8:
                intimacyLevel = ctx.getString(R.string.depend);
                imgIntimacy = R.mipmap.icon_intimate_level_eight;
                colorIntimacyText = io.rong.imkit.R.color.color_efb03b;
                imgLevelBg = R.mipmap.intimate_level_name_eight_bg;
                break;
            case 9:
                intimacyLevel = ctx.getString(R.string.soulmate);
                imgIntimacy = R.mipmap.icon_intimate_level_nine;
                colorIntimacyText = io.rong.imkit.R.color.color_b776e8;
                imgLevelBg = R.mipmap.intimate_level_name_nine_bg;
                break;
            case 10:
                intimacyLevel = ctx.getString(R.string.unique);
                imgIntimacy = R.mipmap.icon_intimate_level_ten;
                colorIntimacyText = io.rong.imkit.R.color.color_7a64de;
                imgLevelBg = R.mipmap.intimate_level_name_ten_bg;
                break;
        }
        ivIntimateLevel.setImageResource(imgIntimacy);// 设置图标
        // The colour resource is resolved to a colour value once, and that same value goes to both
        // stroke views so the icon and number outlines always match.
        int colorText = ctx.getColor(colorIntimacyText);
        strokeTextViewIcon.setStrokeColorOut(colorText);// 设置描边颜色
        strokeTextViewLevel.setStrokeColorOut(colorText);
        // The raw number is shown even when out of range, so lastLevel 0 displays 0 beside the
        // dash name and the default images.
        strokeTextViewLevel.setText(String.valueOf(lastLevel));
        tvLevelName.setText(intimacyLevel);
        tvLevelName.setBackgroundResource(imgLevelBg);
    }

    /**
     * 设置亲密等级文字
     * @param ctx
     * @param tvLevelName
     * @param lastLevel 亲密等级
     */
    public static void setIntimateLevelText(Context ctx,TextView tvLevelName,int lastLevel){
        // 获取阶段
        String intimacyLevel = "—";
        // Same level-to-name mapping as bindIntimateLevel, but only the text is produced; no
        // images or colours are set.
        switch (lastLevel) {
            case 1:
                intimacyLevel = ctx.getString(R.string.first_encounter);
                break;
            case 2:
                intimacyLevel = ctx.getString(R.string.acquaintance);
                break;
            case 3:
                intimacyLevel = ctx.getString(R.string.friend);
                break;
            case 4:
                intimacyLevel = ctx.getString(R.string.bosom_friend);
                break;
            case 5:
                intimacyLevel = ctx.getString(R.string.close_friend);
                break;
            case 6:
                intimacyLevel = ctx.getString(R.string.heartthrob);
                break;
            case 7:
                intimacyLevel = ctx.getString(R.string.nostalgia);
                break;
            case 8:
                intimacyLevel = ctx.getString(R.string.depend);
                break;
            case 9:
                intimacyLevel = ctx.getString(R.string.soulmate);
                break;
            case 10:
                intimacyLevel = ctx.getString(R.string.unique);
                break;
        }
        // For example, lastLevel 3 yields Lv3, a space and the friend string, while 0 yields Lv0
        // followed by a dash.
        tvLevelName.setText("Lv" + lastLevel + " " +intimacyLevel);
    }
}
