/*
 * Turns a four-letter MBTI type code such as "INTJ" into display data drawn from Android
 * resources. Each of the three static lookups builds a fresh HashMap holding all sixteen codes on
 * every call, resolving every string through the given Context, and then returns the entry for the
 * requested code or null. The sixteen codes fall into four groups of four, tagged nt, nf, sj and
 * sp in the resource names. Within a group the detail entries share background and box images, a
 * group color and one label from the my_mbti_type array. The group color is the same one that
 * getMbtiShowData returns for that code.
 */
package app.intimacy;

import android.content.Context;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.MbtiBean;
import com.jallalor.yyhj_lib.model.MbtiShowDataBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: MBTI-数据提供
 */
public class MbtiDataProvider {

    /**
     * Builds the detail bean for one type code. The whole map is rebuilt before the lookup, so
     * every call creates sixteen beans, makes thirty-two getString calls and reads the string
     * array, whatever code is asked for. Each call returns a new bean instance, so nothing is
     * cached or shared between callers.
     */
    public static MbtiBean getMbtiBean(Context context, String myMbtiType) {
        // The array must hold at least four items, because indexes 0 to 3 are read while the map
        // is filled. With a shorter array the call throws an IndexOutOfBoundsException, even when
        // the requested code would only need index 0.
        List<String> stringList = Arrays.asList(context.getResources().getStringArray(R.array.my_mbti_type));
        Map<String, MbtiBean> map = new HashMap<>();
        // Every entry passes its arguments in the same order: group background image, an image for
        // this type, another type code, a color that varies within the group, group box background
        // image, the type code itself, the group color, the title string, the explanation string
        // and the group label. Here the third argument is ENFP, and the ENFP entry names INTJ in
        // turn.
        map.put("INTJ",new MbtiBean(
                R.mipmap.dialog_nt_bg,
                R.mipmap.dialog_intj,
                "ENFP",
                io.rong.imkit.R.color.color_73efbf,
                R.mipmap.dialog_nt_language_box_bg,
                "INTJ",
                io.rong.imkit.R.color.color_816891,
                context.getString(R.string.mbti_nt_intj),
                context.getString(R.string.mbti_nt_intj_explain),
                stringList.get(0)));
        // In the NT group all four entries use label index 0 and color_816891 as the group color.
        // The varying color is color_73efbf or color_e7c0fd.
        map.put("INTP",new MbtiBean(
                R.mipmap.dialog_nt_bg,
                R.mipmap.dialog_intp,
                "ENTJ",
                io.rong.imkit.R.color.color_e7c0fd,
                R.mipmap.dialog_nt_language_box_bg,
                "INTP",
                io.rong.imkit.R.color.color_816891,
                context.getString(R.string.mbti_nt_intp),
                context.getString(R.string.mbti_nt_intp_explain),
                stringList.get(0)));
        map.put("ENTJ",new MbtiBean(
                R.mipmap.dialog_nt_bg,
                R.mipmap.dialog_entj,
                "INTP",
                io.rong.imkit.R.color.color_e7c0fd,
                R.mipmap.dialog_nt_language_box_bg,
                "ENTJ",
                io.rong.imkit.R.color.color_816891,
                context.getString(R.string.mbti_nt_entj),
                context.getString(R.string.mbti_nt_entj_explain),
                stringList.get(0)));
        map.put("ENTP",new MbtiBean(
                R.mipmap.dialog_nt_bg,
                R.mipmap.icon_entp,
                "INFJ",
                io.rong.imkit.R.color.color_73efbf,
                R.mipmap.dialog_nt_language_box_bg,
                "ENTP",
                io.rong.imkit.R.color.color_816891,
                context.getString(R.string.mbti_nt_entp),
                context.getString(R.string.mbti_nt_entp_explain),
                stringList.get(0)));
        // In the NF group the entries use their own background and box images, color_259067 as the
        // group color and label index 1.
        map.put("INFJ",new MbtiBean(
                R.mipmap.dialog_nf_bg,
                R.mipmap.dialog_infj,
                "ENFJ",
                io.rong.imkit.R.color.color_e7c0fd,
                R.mipmap.dialog_nf_language_box_bg,
                "INFJ",
                io.rong.imkit.R.color.color_259067,
                context.getString(R.string.mbti_nf_infj),
                context.getString(R.string.mbti_nf_infj_explain),
                stringList.get(1)));
        map.put("INFP",new MbtiBean(
                R.mipmap.dialog_nf_bg,
                R.mipmap.dialog_infp,
                "ENTP",
                io.rong.imkit.R.color.color_73efbf,
                R.mipmap.dialog_nf_language_box_bg,
                "INFP",
                io.rong.imkit.R.color.color_259067,
                context.getString(R.string.mbti_nf_infp),
                context.getString(R.string.mbti_nf_infp_explain),
                stringList.get(1)));
        map.put("ENFJ",new MbtiBean(
                R.mipmap.dialog_nf_bg,
                R.mipmap.dialog_enfj,
                "INFP",
                io.rong.imkit.R.color.color_73efbf,
                R.mipmap.dialog_nf_language_box_bg,
                "ENFJ",
                io.rong.imkit.R.color.color_259067,
                context.getString(R.string.mbti_nf_enfj),
                context.getString(R.string.mbti_nf_enfj_explain),
                stringList.get(1)));
        map.put("ENFP",new MbtiBean(
                R.mipmap.dialog_nf_bg,
                R.mipmap.dialog_enfp,
                "INTJ",
                io.rong.imkit.R.color.color_e7c0fd,
                R.mipmap.dialog_nf_language_box_bg,
                "ENFP",
                io.rong.imkit.R.color.color_259067,
                context.getString(R.string.mbti_nf_enfp),
                context.getString(R.string.mbti_nf_enfp_explain),
                stringList.get(1)));
        // In the SJ group the entries use label index 2 and color_357e8c as the group color. All
        // four use color_eed65a as the varying color.
        map.put("ISTJ",new MbtiBean(
                R.mipmap.dialog_sj_bg,
                R.mipmap.dialog_istj,
                "ESFP",
                io.rong.imkit.R.color.color_eed65a,
                R.mipmap.dialog_sj_language_box_bg,
                "ISTJ",
                io.rong.imkit.R.color.color_357e8c,
                context.getString(R.string.mbti_sj_istj),
                context.getString(R.string.mbti_sj_istj_explain),
                stringList.get(2)));
        map.put("ISFJ",new MbtiBean(
                R.mipmap.dialog_sj_bg,
                R.mipmap.dialog_isfj,
                "ESTP",
                io.rong.imkit.R.color.color_eed65a,
                R.mipmap.dialog_sj_language_box_bg,
                "ISFJ",
                io.rong.imkit.R.color.color_357e8c,
                context.getString(R.string.mbti_sj_isfj),
                context.getString(R.string.mbti_sj_isfj_explain),
                stringList.get(2)));
        map.put("ESTJ",new MbtiBean(
                R.mipmap.dialog_sj_bg,
                R.mipmap.dialog_estj,
                "ISFP",
                io.rong.imkit.R.color.color_eed65a,
                R.mipmap.dialog_sj_language_box_bg,
                "ESTJ",
                io.rong.imkit.R.color.color_357e8c,
                context.getString(R.string.mbti_sj_estj),
                context.getString(R.string.mbti_sj_estj_explain),
                stringList.get(2)));
        map.put("ESFJ",new MbtiBean(
                R.mipmap.dialog_sj_bg,
                R.mipmap.dialog_esfj,
                "ISTP",
                io.rong.imkit.R.color.color_eed65a,
                R.mipmap.dialog_sj_language_box_bg,
                "ESFJ",
                io.rong.imkit.R.color.color_357e8c,
                context.getString(R.string.mbti_sj_esfj),
                context.getString(R.string.mbti_sj_esfj_explain),
                stringList.get(2)));
        // In the SP group the entries use label index 3 and color_caab4f as the group color, and
        // all four use color_73efbf as the varying color. Across SJ and SP the third-argument
        // codes pair up both ways: ISTJ with ESFP, ISFJ with ESTP, ESTJ with ISFP, and ESFJ with
        // ISTP.
        map.put("ISTP",new MbtiBean(
                R.mipmap.dialog_sp_bg,
                R.mipmap.dialog_istp,
                "ESFJ",
                io.rong.imkit.R.color.color_73efbf,
                R.mipmap.dialog_sp_language_box_bg,
                "ISTP",
                io.rong.imkit.R.color.color_caab4f,
                context.getString(R.string.mbti_sp_istp),
                context.getString(R.string.mbti_sp_istp_explain),
                stringList.get(3)));
        map.put("ISFP",new MbtiBean(
                R.mipmap.dialog_sp_bg,
                R.mipmap.dialog_isfp,
                "ESTJ",
                io.rong.imkit.R.color.color_73efbf,
                R.mipmap.dialog_sp_language_box_bg,
                "ISFP",
                io.rong.imkit.R.color.color_caab4f,
                context.getString(R.string.mbti_sp_isfp),
                context.getString(R.string.mbti_sp_isfp_explain),
                stringList.get(3)));
        map.put("ESTP",new MbtiBean(
                R.mipmap.dialog_sp_bg,
                R.mipmap.dialog_estp,
                "ISFJ",
                io.rong.imkit.R.color.color_73efbf,
                R.mipmap.dialog_sp_language_box_bg,
                "ESTP",
                io.rong.imkit.R.color.color_caab4f,
                context.getString(R.string.mbti_sp_estp),
                context.getString(R.string.mbti_sp_estp_explain),
                stringList.get(3)));
        map.put("ESFP",new MbtiBean(
                R.mipmap.dialog_sp_bg,
                R.mipmap.dialog_esfp,
                "ISTJ",
                io.rong.imkit.R.color.color_73efbf,
                R.mipmap.dialog_sp_language_box_bg,
                "ESFP",
                io.rong.imkit.R.color.color_caab4f,
                context.getString(R.string.mbti_sp_esfp),
                context.getString(R.string.mbti_sp_esfp_explain),
                stringList.get(3)));
        // The lookup is exact and case-sensitive, so "intj", " INTJ" or any unlisted text returns
        // null. A null code also returns null, because HashMap allows null in containsKey and no
        // null key was put. Since no stored value is null, this gives the same result as a plain
        // get.
        if (map.containsKey(myMbtiType)) {
            return map.get(myMbtiType);
        } else {
            return null;
        }
    }


    /**
     * Returns a short name plus the group color for a type code. It uses the same sixteen keys and
     * the same four group colors as the seventh argument in getMbtiBean. No images or label array
     * are involved, so only one string resource is read per type.
     */
    public static MbtiShowDataBean getMbtiShowData(Context context, String mbtiType) {
        Map<String, MbtiShowDataBean> map = new HashMap<>();
        // The colors follow the groups: NT codes get color_816891, NF codes color_259067, SJ codes
        // color_357e8c and SP codes color_caab4f.
        map.put("INTJ",new MbtiShowDataBean(context.getString(R.string.mbti_intj),io.rong.imkit.R.color.color_816891));
        map.put("INTP",new MbtiShowDataBean(context.getString(R.string.mbti_intp),io.rong.imkit.R.color.color_816891));
        map.put("ENTJ",new MbtiShowDataBean(context.getString(R.string.mbti_entj),io.rong.imkit.R.color.color_816891));
        map.put("ENTP",new MbtiShowDataBean(context.getString(R.string.mbti_entp),io.rong.imkit.R.color.color_816891));
        map.put("INFJ",new MbtiShowDataBean(context.getString(R.string.mbti_infj),io.rong.imkit.R.color.color_259067));
        map.put("INFP",new MbtiShowDataBean(context.getString(R.string.mbti_infp),io.rong.imkit.R.color.color_259067));
        map.put("ENFJ",new MbtiShowDataBean(context.getString(R.string.mbti_enfj),io.rong.imkit.R.color.color_259067));
        map.put("ENFP",new MbtiShowDataBean(context.getString(R.string.mbti_enfp),io.rong.imkit.R.color.color_259067));
        map.put("ISTJ",new MbtiShowDataBean(context.getString(R.string.mbti_istj),io.rong.imkit.R.color.color_357e8c));
        map.put("ISFJ",new MbtiShowDataBean(context.getString(R.string.mbti_isfj),io.rong.imkit.R.color.color_357e8c));
        map.put("ESTJ",new MbtiShowDataBean(context.getString(R.string.mbti_estj),io.rong.imkit.R.color.color_357e8c));
        map.put("ESFJ",new MbtiShowDataBean(context.getString(R.string.mbti_esfj),io.rong.imkit.R.color.color_357e8c));
        map.put("ISTP",new MbtiShowDataBean(context.getString(R.string.mbti_istp),io.rong.imkit.R.color.color_caab4f));
        map.put("ISFP",new MbtiShowDataBean(context.getString(R.string.mbti_isfp),io.rong.imkit.R.color.color_caab4f));
        map.put("ESTP",new MbtiShowDataBean(context.getString(R.string.mbti_estp),io.rong.imkit.R.color.color_caab4f));
        map.put("ESFP",new MbtiShowDataBean(context.getString(R.string.mbti_esfp),io.rong.imkit.R.color.color_caab4f));
        // The same matching rule as getMbtiBean applies: only the exact upper-case codes match,
        // and anything else, null included, gives null.
        if (map.containsKey(mbtiType)) {
            return map.get(mbtiType);
        } else {
            return null;
        }
    }

    /**
     * Returns a bean holding only the bracket string for the code. It is built with the
     * one-argument MbtiShowDataBean constructor, so this code sets no color on it; the group color
     * comes from getMbtiShowData.
     */
    public static MbtiShowDataBean getMbtiBracketData(Context context, String mbtiType) {
        Map<String, MbtiShowDataBean> map = new HashMap<>();
        map.put("INTJ",new MbtiShowDataBean(context.getString(R.string.mbti_intj_bracket)));
        map.put("INTP",new MbtiShowDataBean(context.getString(R.string.mbti_intp_bracket)));
        map.put("ENTJ",new MbtiShowDataBean(context.getString(R.string.mbti_entj_bracket)));
        map.put("ENTP",new MbtiShowDataBean(context.getString(R.string.mbti_entp_bracket)));
        map.put("INFJ",new MbtiShowDataBean(context.getString(R.string.mbti_infj_bracket)));
        map.put("INFP",new MbtiShowDataBean(context.getString(R.string.mbti_infp_bracket)));
        map.put("ENFJ",new MbtiShowDataBean(context.getString(R.string.mbti_enfj_bracket)));
        map.put("ENFP",new MbtiShowDataBean(context.getString(R.string.mbti_enfp_bracket)));
        map.put("ISTJ",new MbtiShowDataBean(context.getString(R.string.mbti_istj_bracket)));
        map.put("ISFJ",new MbtiShowDataBean(context.getString(R.string.mbti_isfj_bracket)));
        map.put("ESTJ",new MbtiShowDataBean(context.getString(R.string.mbti_estj_bracket)));
        map.put("ESFJ",new MbtiShowDataBean(context.getString(R.string.mbti_esfj_bracket)));
        map.put("ISTP",new MbtiShowDataBean(context.getString(R.string.mbti_istp_bracket)));
        map.put("ISFP",new MbtiShowDataBean(context.getString(R.string.mbti_isfp_bracket)));
        map.put("ESTP",new MbtiShowDataBean(context.getString(R.string.mbti_estp_bracket)));
        map.put("ESFP",new MbtiShowDataBean(context.getString(R.string.mbti_esfp_bracket)));
        // Unknown, lower-case or null codes yield null, so callers have to check the result before
        // reading the string.
        if (map.containsKey(mbtiType)) {
            return map.get(mbtiType);
        } else {
            return null;
        }
    }
}
