/*
 * Keeps app configuration as JSON strings in OtherManager and answers lookups over it: props and
 * their avatarFrame, huizhang and chatBubble subsets, dress-up props, tags, points levels, unlock
 * rules and per-user records. The list getters first return a non-empty static list held in
 * memory, and only then parse the stored JSON and keep the parsed result, so writes must go
 * through the setters here or the memory copies fall out of step. Prop lookups by id read a stored
 * JSON map keyed by the id string, fall back to scanning a list, and add each hit to that map
 * through addMap. The prop setters work on a new thread: they merge with the old list by id, sort,
 * replace the memory copy, store list and map, and rebuild the three subsets. The user and anchor
 * points-level copies share one country code, and loading a new code for either drops the other
 * copy.
 */
package com.jallalor.yyhj_lib.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltatix.nveffectkit.utils.StringUtils;
import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.AppointmentBean;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.NoticeLastIdBean;
import com.jallalor.yyhj_lib.model.PointsLevelConfBean;
import com.jallalor.yyhj_lib.model.TagEntity;
import com.jallalor.yyhj_lib.model.UnlockConfDataBean;
import com.jallalor.yyhj_lib.model.UnlockIntimacyFamiliarConfBean;
import com.jallalor.yyhj_lib.model.UnlockLevelConfBean;
import com.jallalor.yyhj_lib.model.UserBeautyConfBean;
import com.jallalor.yyhj_lib.model.UserVipFuncBean;
import com.jallalor.yyhj_lib.model.ZbPropBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 操作本地存储
 *
 */
public class SaveJsonUtil {

    /**
     * Type-2 entries of the points-level table for the code held in countryCode. When this is null
     * or empty, getUserPointsLevelList reads storage again on its next call.
     */
    private static List<PointsLevelConfBean.PointsLevelConfListBean> sUserPointsLevelList;
    /**
     * Type-1 entries of the points-level table for the code held in countryCode. When this is null
     * or empty, getAnchorPointsLevelList reads storage again. setPointsLevelList clears it
     * together with the user copy.
     */
    private static List<PointsLevelConfBean.PointsLevelConfListBean> sAnchorPointsLevelList;
    /**
     * Memory copy of the full prop list. getPropConfList hands back this very object whenever it
     * is non-empty, so every caller shares it and any change made by one caller shows up in later
     * calls.
     */
    private static List<EmoticonsConfBean.EmoticonsConfListBean> sPropConfList;
    /**
     * Memory copy of the dress-up prop list. It follows the same rules as sPropConfList and is
     * filled by getPropDressUpConfList, setPropDressUpConfList2 and the setPropDressUpConfList
     * thread.
     */
    private static List<ZbPropBean.ListBean> sPropDressUpConfList;
    /**
     * Model-1000 subset of the prop list. It is set by saveOtherList, or by getAvatarFrameList
     * when stored JSON parses into a list.
     */
    private static List<EmoticonsConfBean.EmoticonsConfListBean> avatarFrameList;
    /**
     * Model-2000 subset of the prop list. It is set by saveOtherList, or by getHuizhangList when
     * stored JSON parses into a list.
     */
    private static List<EmoticonsConfBean.EmoticonsConfListBean> huizhangList;
    /**
     * Model-3000 subset of the prop list. It is set by saveOtherList, or by getChatBubbleList when
     * stored JSON parses into a list.
     */
    private static List<EmoticonsConfBean.EmoticonsConfListBean> chatBubbleList;
    /**
     * Tag list as last stored through setTagList or read from storage. getTagList hands out
     * field-by-field copies of it and never the list itself.
     */
    private static List<TagEntity> sTagList;
    /**
     * Country code that both level copies were loaded for. It changes only when a level getter
     * parses a stored table for a code that differs from it, ignoring case.
     */
    private static String countryCode = "";

    /**
     * Replaces only the memory copy and leaves storage untouched. A null or empty list makes the
     * next getPropConfList read the stored JSON again.
     */
    public static void setPropConfList2(List<EmoticonsConfBean.EmoticonsConfListBean> confList) {
        sPropConfList = confList;
    }

    /**
     * Replaces only the dress-up memory copy, without storing anything. A null or empty list sends
     * the next getPropDressUpConfList back to storage.
     */
    public static void setPropDressUpConfList2(List<ZbPropBean.ListBean> confList) {
        sPropDressUpConfList = confList;
    }

    /**
     * Adds one prop to the stored id map, unless an entry with that id already exists. The whole
     * map is parsed and written back on every call, even when nothing changes. Example: with
     * stored keys "5" and "9", a bean with id 7 leads to keys "5", "7" and "9" being written,
     * while a bean with id 5 writes the same map back. With no stored map, a new map holding only
     * this bean is written.
     */
    private static void addMap(Context context, EmoticonsConfBean.EmoticonsConfListBean bean) {
        String json = OtherManager.getInstance(context).getSaveEmoticonsConfMap();
        if (!TextUtils.isEmpty(json)) {
            Map<String, EmoticonsConfBean.EmoticonsConfListBean> map = new Gson().fromJson(json, new TypeToken<Map<String, EmoticonsConfBean.EmoticonsConfListBean>>(){}.getType());
            // A key that is already present keeps its older entry, so a changed bean with the same
            // id does not replace it here. Only setPropConfList rewrites the whole map with fresh
            // entries.
            if (!map.containsKey(String.valueOf(bean.getId()))) {
                map.put(String.valueOf(bean.getId()), bean);
            }
            OtherManager.getInstance(context).setSaveEmoticonsConfMap(GsonUtils.toJson(map));
        } else {
            Map<String, EmoticonsConfBean.EmoticonsConfListBean> map = new HashMap<>();
            map.put(String.valueOf(bean.getId()), bean);
            OtherManager.getInstance(context).setSaveEmoticonsConfMap(GsonUtils.toJson(map));
        }
    }

    /**
     * Runs saveOtherList on the caller's thread. The three subsets are rebuilt, put into memory
     * and stored before this method returns.
     */
    public static void storeOtherList(Context context, List<EmoticonsConfBean.EmoticonsConfListBean> confList) {
        saveOtherList(context, confList);
    }

    //判断是否能够做保存其他列表
    public static boolean canDoSaveOtherList(Context context) {
        // Starts true and turns false only when all three stored subset strings are non-empty. If
        // reading any of them throws, the catch keeps true. doSaveOtherList is what fills those
        // three stores.
        boolean flag = true;
        try {
            String avatarFrameConf = OtherManager.getInstance(context).getSaveAvatarFrameConf();
            String huizhangConf = OtherManager.getInstance(context).getSaveHuizhangConf();
            String chatBubbleConf = OtherManager.getInstance(context).getSaveChatBubbleConf();
            if (!TextUtils.isEmpty(avatarFrameConf) && !TextUtils.isEmpty(huizhangConf) && !TextUtils.isEmpty(chatBubbleConf)) {
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 复制标签列表
     */
    public static List<TagEntity> copyTagList(List<TagEntity> list) {
        // A null source gives a new empty list rather than null, so callers can loop over the
        // result without a check.
        if (list == null) {
            return new ArrayList<>();
        }
        // Each entry is rebuilt field by field, so changing the select or target flag on a copy
        // leaves the source entry as it was. Fields not copied here start at the defaults of a new
        // TagEntity.
        List<TagEntity> dataList = new ArrayList<>(list.size());
        for (TagEntity bean : list) {
            TagEntity tagEntity = new TagEntity();
            tagEntity.setId(bean.getId());
            tagEntity.setName(bean.getName());
            tagEntity.setType(bean.getType());
            tagEntity.setbSelect(bean.isbSelect());
            tagEntity.setbTarget(bean.isbTarget());
            // A non-null name_list gets its own HashMap, so adding or removing keys on the copy
            // does not touch the source; the strings in it are shared. A null name_list stays null
            // on the copy.
            if (bean.getName_list() != null) {
                tagEntity.setName_list(new HashMap<>(bean.getName_list()));
            }
            dataList.add(tagEntity);
        }
        return dataList;
    }

    //开始做保存其他列表
    public static void doSaveOtherList(Context context) {
        // Returns at once: the prop list is read and split on a new thread. The three stores may
        // still hold their old values when this method returns.
        try {
            L.e("SaveJsonUtilTag", "开始存储其他道具配置列表");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Takes the memory copy when it is non-empty, otherwise the stored prop
                        // list. With neither, the thread returns and the three stores keep what
                        // they held.
                        List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
                        if (confList == null || confList.isEmpty()) {
                            L.e("SaveJsonUtilTag", "开始存储其他道具配置列表--进线程--列表为空");
                            return;
                        }

                        L.e("SaveJsonUtilTag", "开始存储其他道具配置列表--进线程");

                        // Splits the list and stores the three subsets from inside the background
                        // thread, so their memory copies change while other threads may be reading
                        // them.
                        storeOtherList(context, confList);

                        L.e("SaveJsonUtilTag", "开始存储其他道具配置列表--进线程--存储成功");
                    } catch (Exception e) {
                        e.printStackTrace();

                        L.e("SaveJsonUtilTag", "开始存储其他道具配置列表--进线程--有异常");
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();

            L.e("SaveJsonUtilTag", "开始存储其他道具配置列表--有异常");
        }
    }

    /**
     * Turns a score into a level number from the anchor table of the current country. Returns the
     * level as text, with "0" when nothing is found.
     */
    public static String getAnchorLevel(Context context, float score) {
        // Returned when the table is empty or when reading it throws.
        String level = "0";
        try {
            // The country is read from SharedManager on every call. The overload that takes
            // countryCode skips this read.
            String countryCode = SharedManager.getInstance(context).getCountry();
            List<PointsLevelConfBean.PointsLevelConfListBean> list = getAnchorPointsLevelList(context, countryCode);
            // Picks the entry with the highest threshold that is not above score, as long as
            // scores rise through the list; nothing here sorts them. Example with thresholds 0,
            // 100 and 500 for levels 1, 2 and 3: score 50 gives 1, because the next threshold is
            // higher. Score 100 gives 2, because it equals the next threshold. Score 600 gives 3,
            // because it runs past the end. Score -5 gives 1, because anything at or below the
            // first threshold takes the first entry.
            for (int i = 0; i < list.size(); i++) {
                PointsLevelConfBean.PointsLevelConfListBean bean = list.get(i);
                // Only reachable at index 0. Moving past index i-1 means score is above entry i's
                // threshold, so this branch cannot fire again later.
                if (score <= bean.getScore()) {
                    level = String.valueOf(bean.getLevel());
                    break;
                } else if ((i+1) < list.size()) {
                    PointsLevelConfBean.PointsLevelConfListBean bean2 = list.get(i+1);
                    // Score lies between this threshold and the next one, so the current entry
                    // wins.
                    if (score < bean2.getScore()) {
                        level = String.valueOf(bean.getLevel());
                        break;
                    } else if (score == bean2.getScore()) {
                        level = String.valueOf(bean2.getLevel());
                        break;
                    }
                } else {
                    // Last entry and score above it: take it. The loop then ends because i+1 has
                    // reached the size.
                    level = String.valueOf(bean.getLevel());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * Same walk as getAnchorLevel, but returns the entry itself. A miss or a failure gives a new
     * empty entry, never null, so callers can read its fields without a check.
     */
    public static PointsLevelConfBean.PointsLevelConfListBean getAnchorLevelBean(Context context, float score) {
        PointsLevelConfBean.PointsLevelConfListBean levelBean = null;
        try {
            String countryCode = SharedManager.getInstance(context).getCountry();
            List<PointsLevelConfBean.PointsLevelConfListBean> list = getAnchorPointsLevelList(context, countryCode);
            // A score below or on the first threshold returns the first entry, and a score above
            // the last returns the last. An empty table skips the loop and falls through to the
            // empty entry.
            for (int i = 0; i < list.size(); i++) {
                PointsLevelConfBean.PointsLevelConfListBean bean = list.get(i);
                if (score <= bean.getScore()) {
                    levelBean = bean;
                    break;
                } else if ((i+1) < list.size()) {
                    PointsLevelConfBean.PointsLevelConfListBean bean2 = list.get(i+1);
                    if (score < bean2.getScore()) {
                        levelBean = bean;
                        break;
                    } else if (score == bean2.getScore()) {
                        levelBean = bean2;
                        break;
                    }
                } else {
                    levelBean = bean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the table is empty or the lookup threw. The fresh entry carries only the
        // defaults of its class.
        if (levelBean == null) {
            levelBean = new PointsLevelConfBean.PointsLevelConfListBean();
        }
        return levelBean;
    }

    /**
     * Finds the anchor entry by exact level number, with no score walk. The first entry with a
     * matching level wins.
     */
    public static PointsLevelConfBean.PointsLevelConfListBean getAnchorLevelBeanByLevel(Context context, int level) {
        PointsLevelConfBean.PointsLevelConfListBean levelBean = null;
        try {
            String countryCode = SharedManager.getInstance(context).getCountry();
            List<PointsLevelConfBean.PointsLevelConfListBean> list = getAnchorPointsLevelList(context, countryCode);
            // Scans in table order and stops at the first match. A level missing from the table
            // leaves levelBean null for the fallback below.
            for (PointsLevelConfBean.PointsLevelConfListBean bean : list) {
                if (bean.getLevel() == level) {
                    levelBean = bean;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (levelBean == null) {
            levelBean = new PointsLevelConfBean.PointsLevelConfListBean();
        }
        return levelBean;
    }

    /**
     * Same walk as the two-argument getAnchorLevelBean, with the country given by the caller
     * instead of read from SharedManager.
     */
    public static PointsLevelConfBean.PointsLevelConfListBean getAnchorLevelBean(Context context, float score, String countryCode) {
        PointsLevelConfBean.PointsLevelConfListBean levelBean = null;
        try {
            // A null countryCode throws inside getAnchorPointsLevelList. The catch below turns
            // that into the empty entry.
            List<PointsLevelConfBean.PointsLevelConfListBean> list = getAnchorPointsLevelList(context, countryCode);
            for (int i = 0; i < list.size(); i++) {
                PointsLevelConfBean.PointsLevelConfListBean bean = list.get(i);
                if (score <= bean.getScore()) {
                    levelBean = bean;
                    break;
                } else if ((i+1) < list.size()) {
                    PointsLevelConfBean.PointsLevelConfListBean bean2 = list.get(i+1);
                    if (score < bean2.getScore()) {
                        levelBean = bean;
                        break;
                    } else if (score == bean2.getScore()) {
                        levelBean = bean2;
                        break;
                    }
                } else {
                    levelBean = bean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (levelBean == null) {
            levelBean = new PointsLevelConfBean.PointsLevelConfListBean();
        }
        return levelBean;
    }

    /**
     * Exact-level lookup like the two-argument form, for the given country. It returns an empty
     * entry on a miss or on failure.
     */
    public static PointsLevelConfBean.PointsLevelConfListBean getAnchorLevelBeanByLevel(Context context, int level, String countryCode) {
        PointsLevelConfBean.PointsLevelConfListBean levelBean = null;
        try {
            List<PointsLevelConfBean.PointsLevelConfListBean> list = getAnchorPointsLevelList(context, countryCode);
            for (PointsLevelConfBean.PointsLevelConfListBean bean : list) {
                if (bean.getLevel() == level) {
                    levelBean = bean;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (levelBean == null) {
            levelBean = new PointsLevelConfBean.PointsLevelConfListBean();
        }
        return levelBean;
    }

    /**
     * Same walk as getAnchorLevel, but yields the entry's name. The name is taken as stored, with
     * no lookup by language.
     */
    public static String getAnchorLevelName(Context context, float score) {
        // An empty string is returned when the table is empty or the lookup throws.
        String level = "";
        try {
            String countryCode = SharedManager.getInstance(context).getCountry();
            List<PointsLevelConfBean.PointsLevelConfListBean> list = getAnchorPointsLevelList(context, countryCode);
            for (int i = 0; i < list.size(); i++) {
                PointsLevelConfBean.PointsLevelConfListBean bean = list.get(i);
                if (score <= bean.getScore()) {
                    level = bean.getName();
                    break;
                } else if ((i+1) < list.size()) {
                    PointsLevelConfBean.PointsLevelConfListBean bean2 = list.get(i+1);
                    if (score < bean2.getScore()) {
                        level = bean.getName();
                        break;
                    } else if (score == bean2.getScore()) {
                        level = bean2.getName();
                        break;
                    }
                } else {
                    level = bean.getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * getAnchorLevel for a country chosen by the caller. The threshold walk is the same, and "0"
     * is the fallback.
     */
    public static String getAnchorLevel(Context context, float score, String countryCode) {
        String level = "0";
        try {
            // With an unknown or unstored code the list is empty, the loop does nothing, and "0"
            // comes back.
            List<PointsLevelConfBean.PointsLevelConfListBean> list = getAnchorPointsLevelList(context, countryCode);
            for (int i = 0; i < list.size(); i++) {
                PointsLevelConfBean.PointsLevelConfListBean bean = list.get(i);
                if (score <= bean.getScore()) {
                    level = String.valueOf(bean.getLevel());
                    break;
                } else if ((i+1) < list.size()) {
                    PointsLevelConfBean.PointsLevelConfListBean bean2 = list.get(i+1);
                    if (score < bean2.getScore()) {
                        level = String.valueOf(bean.getLevel());
                        break;
                    } else if (score == bean2.getScore()) {
                        level = String.valueOf(bean2.getLevel());
                        break;
                    }
                } else {
                    level = String.valueOf(bean.getLevel());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * Name form of the walk for a given country. An empty string comes back when nothing matches.
     */
    public static String getAnchorLevelName(Context context, float score, String countryCode) {
        String level = "";
        try {
            List<PointsLevelConfBean.PointsLevelConfListBean> list = getAnchorPointsLevelList(context, countryCode);
            for (int i = 0; i < list.size(); i++) {
                PointsLevelConfBean.PointsLevelConfListBean bean = list.get(i);
                if (score <= bean.getScore()) {
                    level = bean.getName();
                    break;
                } else if ((i+1) < list.size()) {
                    PointsLevelConfBean.PointsLevelConfListBean bean2 = list.get(i+1);
                    if (score < bean2.getScore()) {
                        level = bean.getName();
                        break;
                    } else if (score == bean2.getScore()) {
                        level = bean2.getName();
                        break;
                    }
                } else {
                    level = bean.getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * Maps a level to one of nine icon ids with a switch.
     */
    public static int getAnchorLevelIconRes(int level) {
        // Level 1's icon is also the fallback for 0, for negatives and for levels above 9, because
        // the default branch leaves this value in place.
        int iconId = R.mipmap.icon_huizhang_blogger1;
        switch (level) {
            case 1:
                iconId = R.mipmap.icon_huizhang_blogger1;
                break;
            case 2:
                iconId = R.mipmap.icon_huizhang_blogger2;
                break;
            case 3:
                iconId = R.mipmap.icon_huizhang_blogger3;
                break;
            case 4:
                iconId = R.mipmap.icon_huizhang_blogger4;
                break;
            case 5:
                iconId = R.mipmap.icon_huizhang_blogger5;
                break;
            case 6:
                iconId = R.mipmap.icon_huizhang_blogger6;
                break;
            case 7:
                iconId = R.mipmap.icon_huizhang_blogger7;
                break;
            case 8:
                iconId = R.mipmap.icon_huizhang_blogger8;
                break;
            case 9:
                iconId = R.mipmap.icon_huizhang_blogger9;
                break;
            default:
                break;
        }
        return iconId;
    }

    /**
     * Same level-to-icon mapping over the second icon set. Levels outside 1 to 9 also fall back to
     * level 1's icon.
     */
    public static int getHomeAnchorLevelIconRes(int level) {
        int iconId = R.mipmap.icon_huizhang_blogger11;
        switch (level) {
            case 1:
                iconId = R.mipmap.icon_huizhang_blogger11;
                break;
            case 2:
                iconId = R.mipmap.icon_huizhang_blogger22;
                break;
            case 3:
                iconId = R.mipmap.icon_huizhang_blogger33;
                break;
            case 4:
                iconId = R.mipmap.icon_huizhang_blogger44;
                break;
            case 5:
                iconId = R.mipmap.icon_huizhang_blogger55;
                break;
            case 6:
                iconId = R.mipmap.icon_huizhang_blogger66;
                break;
            case 7:
                iconId = R.mipmap.icon_huizhang_blogger77;
                break;
            case 8:
                iconId = R.mipmap.icon_huizhang_blogger88;
                break;
            case 9:
                iconId = R.mipmap.icon_huizhang_blogger99;
                break;
            default:
                break;
        }
        return iconId;
    }

    /**
     * Turns a score into a user level, using the type-2 table of the current country from
     * SharedManager. It uses the same threshold walk as getAnchorLevel.
     */
    public static String getUserLevel(Context context, float score) {
        String level = "0";
        try {
            String countryCode = SharedManager.getInstance(context).getCountry();
            List<PointsLevelConfBean.PointsLevelConfListBean> list = getUserPointsLevelList(context, countryCode);
            // Example with user thresholds 0, 50 and 200: score 120 gives the level of the 50
            // entry, and score 200 gives the level of the 200 entry through the equal-to-next
            // check.
            for (int i = 0; i < list.size(); i++) {
                PointsLevelConfBean.PointsLevelConfListBean bean = list.get(i);
                if (score <= bean.getScore()) {
                    level = String.valueOf(bean.getLevel());
                    break;
                } else if ((i+1) < list.size()) {
                    PointsLevelConfBean.PointsLevelConfListBean bean2 = list.get(i+1);
                    if (score < bean2.getScore()) {
                        level = String.valueOf(bean.getLevel());
                        break;
                    } else if (score == bean2.getScore()) {
                        level = String.valueOf(bean2.getLevel());
                        break;
                    }
                } else {
                    level = String.valueOf(bean.getLevel());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * Looks up a user level entry by its exact number for the current country. It returns an empty
     * entry when the level is absent.
     */
    public static PointsLevelConfBean.PointsLevelConfListBean getUserLevelBeanByLevel(Context context, int level) {
        PointsLevelConfBean.PointsLevelConfListBean levelBean = null;
        try {
            String countryCode = SharedManager.getInstance(context).getCountry();
            List<PointsLevelConfBean.PointsLevelConfListBean> list = getUserPointsLevelList(context, countryCode);
            for (PointsLevelConfBean.PointsLevelConfListBean bean : list) {
                if (bean.getLevel() == level) {
                    levelBean = bean;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (levelBean == null) {
            levelBean = new PointsLevelConfBean.PointsLevelConfListBean();
        }
        return levelBean;
    }

    /**
     * Score walk over the user table of a given country. It returns the matched entry, or an empty
     * entry when the table is empty or reading it fails.
     */
    public static PointsLevelConfBean.PointsLevelConfListBean getUserLevelBean(Context context, float score, String countryCode) {
        PointsLevelConfBean.PointsLevelConfListBean levelBean = null;
        try {
            // A null countryCode throws here, and the catch below turns that into the empty entry.
            List<PointsLevelConfBean.PointsLevelConfListBean> list = getUserPointsLevelList(context, countryCode);
            for (int i = 0; i < list.size(); i++) {
                PointsLevelConfBean.PointsLevelConfListBean bean = list.get(i);
                if (score <= bean.getScore()) {
                    levelBean = bean;
                    break;
                } else if ((i+1) < list.size()) {
                    PointsLevelConfBean.PointsLevelConfListBean bean2 = list.get(i+1);
                    if (score < bean2.getScore()) {
                        levelBean = bean;
                        break;
                    } else if (score == bean2.getScore()) {
                        levelBean = bean2;
                        break;
                    }
                } else {
                    levelBean = bean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (levelBean == null) {
            levelBean = new PointsLevelConfBean.PointsLevelConfListBean();
        }
        return levelBean;
    }

    /**
     * Looks up a user entry by exact level for the given country. The first match wins, and a miss
     * gives an empty entry.
     */
    public static PointsLevelConfBean.PointsLevelConfListBean getUserLevelBeanByLevel(Context context, int level, String countryCode) {
        PointsLevelConfBean.PointsLevelConfListBean levelBean = null;
        try {
            List<PointsLevelConfBean.PointsLevelConfListBean> list = getUserPointsLevelList(context, countryCode);
            for (PointsLevelConfBean.PointsLevelConfListBean bean : list) {
                if (bean.getLevel() == level) {
                    levelBean = bean;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (levelBean == null) {
            levelBean = new PointsLevelConfBean.PointsLevelConfListBean();
        }
        return levelBean;
    }

    /**
     * Level number as text for a user score in a given country. "0" is returned when nothing
     * matches.
     */
    public static String getUserLevel(Context context, float score, String countryCode) {
        String level = "0";
        try {
            List<PointsLevelConfBean.PointsLevelConfListBean> list = getUserPointsLevelList(context, countryCode);
            for (int i = 0; i < list.size(); i++) {
                PointsLevelConfBean.PointsLevelConfListBean bean = list.get(i);
                if (score <= bean.getScore()) {
                    level = String.valueOf(bean.getLevel());
                    break;
                } else if ((i+1) < list.size()) {
                    PointsLevelConfBean.PointsLevelConfListBean bean2 = list.get(i+1);
                    if (score < bean2.getScore()) {
                        level = String.valueOf(bean.getLevel());
                        break;
                    } else if (score == bean2.getScore()) {
                        level = String.valueOf(bean2.getLevel());
                        break;
                    }
                } else {
                    level = String.valueOf(bean.getLevel());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * Level name for a user score in a given country, taken as stored. An empty string comes back
     * when nothing matches.
     */
    public static String getUserLevelName(Context context, float score, String countryCode) {
        String level = "";
        try {
            List<PointsLevelConfBean.PointsLevelConfListBean> list = getUserPointsLevelList(context, countryCode);
            for (int i = 0; i < list.size(); i++) {
                PointsLevelConfBean.PointsLevelConfListBean bean = list.get(i);
                if (score <= bean.getScore()) {
                    level = bean.getName();
                    break;
                } else if ((i+1) < list.size()) {
                    PointsLevelConfBean.PointsLevelConfListBean bean2 = list.get(i+1);
                    if (score < bean2.getScore()) {
                        level = bean.getName();
                        break;
                    } else if (score == bean2.getScore()) {
                        level = bean2.getName();
                        break;
                    }
                } else {
                    level = bean.getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * Returns the avatarFrame subset from three sources in turn: the memory copy, the stored
     * subset JSON, and finally a live filter of the full prop list.
     */
    public static List<EmoticonsConfBean.EmoticonsConfListBean> getAvatarFrameList(Context context) {
        // A non-empty memory copy is returned as the same object, so changes made by a caller show
        // up in later calls.
        if (avatarFrameList != null && !avatarFrameList.isEmpty()) {
            L.e("SaveJsonUtilTag", "头像框列表 最佳获取方式 avatarFrameList = " + avatarFrameList.size());
            return avatarFrameList;
        }

        List<EmoticonsConfBean.EmoticonsConfListBean> dataList = new ArrayList<>();
        try {
            String json = OtherManager.getInstance(context).getSaveAvatarFrameConf();
            // Parsed JSON becomes the memory copy whenever parsing yields a list. An empty parsed
            // list is kept too, but the check above treats it as absent on the next call.
            if (!TextUtils.isEmpty(json)) {
                List<EmoticonsConfBean.EmoticonsConfListBean> confList = GsonUtils.getListFromGson(json, EmoticonsConfBean.EmoticonsConfListBean.class);
                if (confList != null) {
                    dataList.addAll(confList);
                    avatarFrameList = dataList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        L.e("SaveJsonUtilTag", "头像框列表 最佳获取方式 = " + dataList.size());

        // Nothing usable was stored, so the subset is built from the full prop list on the spot.
        // The result is kept neither in memory nor in storage, so each call repeats the filter
        // until the stored subset is filled.
        if (dataList.size() <= 0) {
            try {
                // Uses BaseApplication's context here rather than the context passed in.
                List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(BaseApplication.getContext());
                List<EmoticonsConfBean.EmoticonsConfListBean> confList2 = getAvatarFrameListFromEmoticonsConf(confList);
                dataList = confList2;

                L.e("SaveJsonUtilTag", "头像框列表 = " + (confList2 != null ? confList2.size() : 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return dataList;
    }

    /**
     * Returns the huizhang subset in the same three steps as getAvatarFrameList: memory copy,
     * stored JSON, then a live filter of the prop list.
     */
    public static List<EmoticonsConfBean.EmoticonsConfListBean> getHuizhangList(Context context) {
        if (huizhangList != null && !huizhangList.isEmpty()) {
            L.e("SaveJsonUtilTag", "成就（原来的徽章）列表 最佳获取方式 huizhangList = " + huizhangList.size());
            return huizhangList;
        }

        List<EmoticonsConfBean.EmoticonsConfListBean> dataList = new ArrayList<>();
        try {
            String json = OtherManager.getInstance(context).getSaveHuizhangConf();
            if (!TextUtils.isEmpty(json)) {
                List<EmoticonsConfBean.EmoticonsConfListBean> confList = GsonUtils.getListFromGson(json, EmoticonsConfBean.EmoticonsConfListBean.class);
                if (confList != null) {
                    dataList.addAll(confList);
                    huizhangList = dataList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        L.e("SaveJsonUtilTag", "成就（原来的徽章）列表 最佳获取方式 = " + dataList.size());

        // As with avatar frames, the subset filtered live from the prop list is not cached, so the
        // next call filters again.
        if (dataList.size() <= 0) {
            try {
                List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(BaseApplication.getContext());
                List<EmoticonsConfBean.EmoticonsConfListBean> confList2 = getHuizhangListFromEmoticonsConf(confList);
                dataList = confList2;

                L.e("SaveJsonUtilTag", "成就（原来的徽章）列表 = " + (confList2 != null ? confList2.size() : 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return dataList;
    }

    /**
     * Returns the chatBubble subset in the same three steps as getAvatarFrameList, with model 3000
     * as the filter in the last step.
     */
    public static List<EmoticonsConfBean.EmoticonsConfListBean> getChatBubbleList(Context context) {
        if (chatBubbleList != null && !chatBubbleList.isEmpty()) {
            L.e("SaveJsonUtilTag", "聊天气泡列表 最佳获取方式 chatBubbleList = " + chatBubbleList.size());
            return chatBubbleList;
        }

        List<EmoticonsConfBean.EmoticonsConfListBean> dataList = new ArrayList<>();
        try {
            String json = OtherManager.getInstance(context).getSaveChatBubbleConf();
            if (!TextUtils.isEmpty(json)) {
                List<EmoticonsConfBean.EmoticonsConfListBean> confList = GsonUtils.getListFromGson(json, EmoticonsConfBean.EmoticonsConfListBean.class);
                if (confList != null) {
                    dataList.addAll(confList);
                    chatBubbleList = dataList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        L.e("SaveJsonUtilTag", "聊天气泡列表 最佳获取方式 = " + dataList.size());

        // The subset filtered live from the prop list is returned without being cached.
        if (dataList.size() <= 0) {
            try {
                List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(BaseApplication.getContext());
                List<EmoticonsConfBean.EmoticonsConfListBean> confList2 = getChatBubbleListFromEmoticonsConf(confList);
                dataList = confList2;

                L.e("SaveJsonUtilTag", "聊天气泡列表 = " + (confList2 != null ? confList2.size() : 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return dataList;
    }

    /**
     * Splits one prop list into the three model-filtered subsets. Each one is put into memory and
     * then stored as JSON, in the order avatarFrame, huizhang, chatBubble. A null or empty list
     * yields three empty subsets, and these are still stored.
     */
    private static void saveOtherList(Context context, List<EmoticonsConfBean.EmoticonsConfListBean> confList) {
        //头像框列表
        avatarFrameList = getAvatarFrameListFromEmoticonsConf(confList);
        OtherManager.getInstance(context).setSaveAvatarFrameConf(GsonUtils.toJson(avatarFrameList));

        //成就（原来的徽章）列表
        huizhangList = getHuizhangListFromEmoticonsConf(confList);
        OtherManager.getInstance(context).setSaveHuizhangConf(GsonUtils.toJson(huizhangList));

        //聊天气泡列表
        chatBubbleList = getChatBubbleListFromEmoticonsConf(confList);
        OtherManager.getInstance(context).setSaveChatBubbleConf(GsonUtils.toJson(chatBubbleList));
    }

    /**
     * Keeps the entries whose model is 1000, in input order. A null or empty input gives an empty
     * list, never null.
     */
    private static List<EmoticonsConfBean.EmoticonsConfListBean> getAvatarFrameListFromEmoticonsConf(List<EmoticonsConfBean.EmoticonsConfListBean> confList) {
        List<EmoticonsConfBean.EmoticonsConfListBean> dataList = new ArrayList<>();
        try {
            if (confList != null && !confList.isEmpty()) {
                for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                    // A null entry throws here. The catch then returns whatever was collected
                    // before that entry.
                    if (bean.getModel() == 1000) {
                        dataList.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Keeps the entries whose model is 3000, in input order. A null input gives an empty list.
     */
    private static List<EmoticonsConfBean.EmoticonsConfListBean> getChatBubbleListFromEmoticonsConf(List<EmoticonsConfBean.EmoticonsConfListBean> confList) {
        List<EmoticonsConfBean.EmoticonsConfListBean> dataList = new ArrayList<>();
        try {
            if (confList != null && !confList.isEmpty()) {
                for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                    if (bean.getModel() == 3000) {
                        dataList.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Keeps the entries whose model is 2000, in input order. A null input gives an empty list.
     */
    private static List<EmoticonsConfBean.EmoticonsConfListBean> getHuizhangListFromEmoticonsConf(List<EmoticonsConfBean.EmoticonsConfListBean> confList) {
        List<EmoticonsConfBean.EmoticonsConfListBean> dataList = new ArrayList<>();
        try {
            if (confList != null && !confList.isEmpty()) {
                for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                    if (bean.getModel() == 2000) {
                        dataList.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Returns a fresh copy of the tag list on every call. The copy comes from memory when that is
     * non-empty, otherwise from the stored JSON.
     */
    public static List<TagEntity> getTagList(Context context) {
        if (sTagList != null && !sTagList.isEmpty()) {
            L.e("SaveJsonUtilTag", "存储的标签列表 最佳获取方式 sTagList = " + sTagList.size());
            return copyTagList(sTagList);
        }

        List<TagEntity> dataList = new ArrayList<>();
        try {
            String taglist = OtherManager.getInstance(context).getSaveTagJson();
            if (!TextUtils.isEmpty(taglist)) {
                // The parsed list becomes the memory copy. If parsing or adding throws, sTagList
                // is not set and the result is an empty copy.
                dataList.addAll(GsonUtils.getListFromGson(taglist, TagEntity.class));
                sTagList = dataList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        L.e("SaveJsonUtilTag", "存储的标签列表 = " + dataList.size());

        // Even a freshly parsed list is copied, so the caller never holds sTagList itself.
        return copyTagList(dataList);
    }

    /**
     * Turns a comma-separated id string into tag entries. Ids that match no tag are skipped.
     */
    public static List<TagEntity> getTagEntityListByTagIds(Context context, String tagIds) {
        List<TagEntity> list = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(tagIds)) {
                List<TagEntity> tagList = getTagList(context);
                String[] tagIdList = tagIds.split(",");
                // The outer loop follows the id string, so the output keeps its order. A repeated
                // id adds the same copied entry again. Example: "3,1,3" with tags 1 and 3 stored
                // gives tag 3, tag 1, then the same tag 3 object once more.
                for (String id : tagIdList) {
                    for (TagEntity tagEntity : tagList) {
                        // Each piece is converted with TypeConversionUtil for every tag compared,
                        // and pieces are not trimmed before that.
                        if (tagEntity.getId() == TypeConversionUtil.stringToInteger(id)) {
                            list.add(tagEntity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null, not an empty list, when nothing is stored or parsing fails.
     */
    public static List<UserBeautyConfBean> getUserBeautyConfList(Context context) {
        List<UserBeautyConfBean> userBeautyConfList = null;
        try {
            String userBeautyConf = OtherManager.getInstance(context).getSaveUserBeautyConf();
            if (!TextUtils.isEmpty(userBeautyConf)) {
                userBeautyConfList = GsonUtils.getListFromGson(userBeautyConf, UserBeautyConfBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userBeautyConfList;
    }

    /**
     * Finds the beauty config for one user id. The first match wins.
     */
    public static UserBeautyConfBean getUserBeautyConfByUserid(Context context, int userid) {
        UserBeautyConfBean data = null;
        try {
            List<UserBeautyConfBean> userBeautyConfList = getUserBeautyConfList(context);
            // When the stored list is null this loop throws, and the catch returns null, the same
            // as when no entry has the userid.
            for (UserBeautyConfBean conf : userBeautyConfList) {
                if (conf.getUserid() == userid) {
                    data = conf;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns null when nothing is stored or parsing fails. The setter below never stores an empty
     * list.
     */
    public static List<AppointmentBean> getUserAppointmentDialogedList(Context context) {
        List<AppointmentBean> list = null;
        try {
            String userAppointmentDialogedJson = OtherManager.getInstance(context).getSaveUserAppointmentDialogedJson();
            if (!TextUtils.isEmpty(userAppointmentDialogedJson)) {
                list = GsonUtils.getListFromGson(userAppointmentDialogedJson, AppointmentBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Finds the first stored appointment record with this userid. A miss, a null list or a failure
     * all give null.
     */
    public static AppointmentBean getUserAppointmentDialogedfByUserid(Context context, int userid) {
        AppointmentBean data = null;
        try {
            List<AppointmentBean> list = getUserAppointmentDialogedList(context);
            for (AppointmentBean bean : list) {
                if (bean.getUserid() == userid) {
                    data = bean;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Builds a fresh map keyed by each entry's code on every call. There is no try block, so a
     * failure while reading or parsing reaches the caller.
     */
    public static Map<String, UserVipFuncBean> getVipShowMap(Context context) {
        Map<String, UserVipFuncBean> mapData = new HashMap<>();
        String json = OtherManager.getInstance(context).getSaveUserVipFuncList();
        if (!TextUtils.isEmpty(json)) {
            List<UserVipFuncBean> list = GsonUtils.getListFromGson(json, UserVipFuncBean.class);
            if (list != null) {
                for (UserVipFuncBean bean : list) {
                    // If a code repeats, the later entry replaces the earlier one.
                    mapData.put(bean.getCode(), bean);
                }
            }
        }
        return mapData;
    }

    /**
     * Returns the full prop list, from memory when non-empty, otherwise parsed from storage. An
     * empty list comes back when neither holds data.
     */
    public static List<EmoticonsConfBean.EmoticonsConfListBean> getPropConfList(Context context) {
        // The memory copy is returned as the same object, not a copy. It is set here, by
        // setPropConfList2, and by the setPropConfList thread.
        if (sPropConfList != null && !sPropConfList.isEmpty()) {
            L.e("SaveJsonUtilTag", "道具配置列表 最佳获取方式 sPropConfList = " + sPropConfList.size());
            return sPropConfList;
        }

        List<EmoticonsConfBean.EmoticonsConfListBean> dataList = new ArrayList<>();
        try {
            String json = OtherManager.getInstance(context).getSaveEmoticonsConf();
            if (!TextUtils.isEmpty(json)) {
                // An empty parsed list is still kept, but the check above treats it as absent on
                // the next call.
                List<EmoticonsConfBean.EmoticonsConfListBean> confList = GsonUtils.getListFromGson(json, EmoticonsConfBean.EmoticonsConfListBean.class);
                if (confList != null) {
                    dataList.addAll(confList);
                    sPropConfList = dataList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        L.e("SaveJsonUtilTag", "道具配置列表 = " + dataList.size());

        return dataList;
    }

    /**
     * Same memory-then-storage read as getPropConfList, for the dress-up prop list.
     */
    public static List<ZbPropBean.ListBean> getPropDressUpConfList(Context context) {
        if (sPropDressUpConfList != null && sPropDressUpConfList.size() > 0) {
            L.e("SaveZBJsonUtilTag", "装扮道具配置列表 最佳获取方式 sPropConfList = " + sPropDressUpConfList.size());
            return sPropDressUpConfList;
        }

        List<ZbPropBean.ListBean> dataList = new ArrayList<>();
        try {
            String json = OtherManager.getInstance(context).getSaveZBEmoticonsConf();
            if (!TextUtils.isEmpty(json)) {
                List<ZbPropBean.ListBean> confList = GsonUtils.getListFromGson(json, ZbPropBean.ListBean.class);
                if (confList != null) {
                    dataList.addAll(confList);
                    sPropDressUpConfList = dataList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        L.e("SaveZBJsonUtilTag", "装扮道具配置列表 = " + dataList.size());

        return dataList;
    }

    /**
     * Parses the whole stored dress-up map on each call. A miss, a missing map or a parse failure
     * gives a new empty bean, never null.
     */
    public static ZbPropBean.ListBean getZBEmoticonsConfListBean(Context context, String id) {
        try {
            String json = OtherManager.getInstance(context).getSaveZBEmoticonsConfMap();
            if (!TextUtils.isEmpty(json)) {
                Map<String, ZbPropBean.ListBean> map = new Gson().fromJson(json, new TypeToken<Map<String, ZbPropBean.ListBean>>(){}.getType());
                // id is already a String, so the key is the id text itself: "07" does not find an
                // entry stored under "7".
                if (map.containsKey(String.valueOf(id))) {
                    ZbPropBean.ListBean bean = map.get(String.valueOf(id));
                    return bean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ZbPropBean.ListBean();
    }

    /**
     * Looks the key up exactly as given, so the caller's text must equal the decimal form of the
     * stored id. A miss returns an empty bean.
     */
    public static EmoticonsConfBean.EmoticonsConfListBean getEmoticonsConfListBean(Context context, String id) {
        try {
            String json = OtherManager.getInstance(context).getSaveEmoticonsConfMap();
            if (!TextUtils.isEmpty(json)) {
                Map<String, EmoticonsConfBean.EmoticonsConfListBean> map = new Gson().fromJson(json, new TypeToken<Map<String, EmoticonsConfBean.EmoticonsConfListBean>>(){}.getType());
                if (map.containsKey(id)) {
                    EmoticonsConfBean.EmoticonsConfListBean bean = map.get(id);
                    return bean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty bean marks a miss. The ...ById methods detect it by testing the id against 0.
        return new EmoticonsConfBean.EmoticonsConfListBean();
    }

    /**
     * Int form of the map lookup: the id becomes its decimal string, so 7 looks up "7".
     */
    public static EmoticonsConfBean.EmoticonsConfListBean getEmoticonsConfListBean(Context context, int id) {
        try {
            String json = OtherManager.getInstance(context).getSaveEmoticonsConfMap();
            if (!TextUtils.isEmpty(json)) {
                Map<String, EmoticonsConfBean.EmoticonsConfListBean> map = new Gson().fromJson(json, new TypeToken<Map<String, EmoticonsConfBean.EmoticonsConfListBean>>(){}.getType());
                if (map.containsKey(String.valueOf(id))) {
                    EmoticonsConfBean.EmoticonsConfListBean bean = map.get(String.valueOf(id));
                    return bean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new EmoticonsConfBean.EmoticonsConfListBean();
    }

    /**
     * Filters the full prop list in stored order. setPropConfList sorts that order by show_sort
     * and then id, both descending.
     */
    public static List<EmoticonsConfBean.EmoticonsConfListBean> getEmoticonsConfList(Context context) {
        List<EmoticonsConfBean.EmoticonsConfListBean> list = new ArrayList<>();
        try {
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                // Only status 1 entries pass, and then only those with model 4.
                if (bean.getStatus() == 1) {
                    if (bean.getModel() == 4) {
                        list.add(bean);// 表情
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same filter as getEmoticonsConfList, but keeps status 1 entries with model 6.
     */
    public static List<EmoticonsConfBean.EmoticonsConfListBean> getVideoEmoticonsConfList(Context context) {
        List<EmoticonsConfBean.EmoticonsConfListBean> list = new ArrayList<>();
        try {
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getStatus() == 1) {
                    if (bean.getModel() == 6) {
                        list.add(bean);// 视频表情
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A null bean throws inside the try and yields 0. The other ...ByBean getters return their
     * defaults the same way.
     */
    public static int getPropBindByBean(EmoticonsConfBean.EmoticonsConfListBean bean) {
        int prop_bind = 0;
        try {
            prop_bind = bean.getBind();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prop_bind;
    }

    /**
     * Resolves a prop by id and returns its bind value, or 0 when no prop is found.
     */
    public static int getPropBindById(Context context, int propId) {
        int bind = 0;
        try {
            // Checks the stored id map first. A hit is any entry with a non-zero id, so a prop
            // whose id is 0 is always treated as a miss.
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean.getBind();
            }

            // On a map miss, scan the full prop list. The hit is added to the map, so the next
            // call for this id stops at the map.
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getId() == propId) {
                    addMap(context, bean);
                    bind = bean.getBind();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bind;
    }

    /**
     * Usecount of a given bean. A null bean gives 0.
     */
    public static int getPropUsecountByBean(EmoticonsConfBean.EmoticonsConfListBean bean) {
        int prop_usecount = 0;
        try {
            prop_usecount = bean.getUsecount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prop_usecount;
    }

    /**
     * Map-then-list lookup as in getPropBindById, returning usecount. 0 means no match or a
     * failure.
     */
    public static int getPropUsecountById(Context context, int propId) {
        int usecount = 0;
        try {
            // Each call parses the whole stored id map, even when the prop list is already in
            // memory.
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean.getUsecount();
            }

            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getId() == propId) {
                    addMap(context, bean);
                    usecount = bean.getUsecount();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usecount;
    }

    /**
     * Icon of a given bean. A null bean gives an empty string.
     */
    public static String getPropIconByBean(EmoticonsConfBean.EmoticonsConfListBean bean) {
        String prop_icon = "";
        try {
            prop_icon = bean.getIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prop_icon;
    }

    /**
     * Model of a given bean. A null bean gives 0.
     */
    public static int getPropModelByBean(EmoticonsConfBean.EmoticonsConfListBean bean) {
        int prop_model = 0;
        try {
            prop_model = bean.getModel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prop_model;
    }

    /**
     * Icon for a prop id, found through the id map and then the full list. An empty string is
     * returned on a miss.
     */
    public static String getPropIconById(Context context, int propId) {
        String icon = "";
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean.getIcon();
            }
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getId() == propId) {
                    addMap(context, bean);
                    icon = bean.getIcon();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Model for a prop id, found through the id map and then the full list. 0 is returned on a
     * miss.
     */
    public static int getPropModelById(Context context, int propId) {
        int model = 0;
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean.getModel();
            }
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getId() == propId) {
                    addMap(context, bean);
                    model = bean.getModel();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * The id map holds props of every model, so a hit there returns its icon even when the prop is
     * not model 1000. Only the fallback scan is limited to getAvatarFrameList.
     */
    public static String getAvatarFrameIconById(Context context, int propId) {
        String icon = "";
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean.getIcon();
            }
            // The fallback list may be built live from the prop list when no stored subset exists.
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getAvatarFrameList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getId() == propId) {
                    addMap(context, bean);
                    return bean.getIcon();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Like getAvatarFrameIconById, but the fallback scans the caller's list. A null or empty list
     * gives an empty string.
     */
    public static String getAvatarFrameIconByList(Context context, List<EmoticonsConfBean.EmoticonsConfListBean> confList, int propId) {
        String icon = "";
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean.getIcon();
            }
            if (confList != null && !confList.isEmpty()) {
                for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                    if (bean.getId() == propId) {
                        addMap(context, bean);
                        return bean.getIcon();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Returns the prop bean itself for an id, trying the map first and then the avatarFrame
     * subset. An empty bean comes back on a miss.
     */
    public static EmoticonsConfBean.EmoticonsConfListBean getAvatarFrameBeanById(Context context, int propId) {
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean;
            }
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getAvatarFrameList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getId() == propId) {
                    addMap(context, bean);
                    return bean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new EmoticonsConfBean.EmoticonsConfListBean();
    }

    /**
     * Icon by id: the map is checked first for any model, then the chatBubble subset. An empty
     * string comes back on a miss.
     */
    public static String getChatBubbleIconById(Context context, int propId) {
        String icon = "";
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean.getIcon();
            }
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getChatBubbleList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getId() == propId) {
                    addMap(context, bean);
                    return bean.getIcon();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Like getChatBubbleIconById, but the fallback scans the list given by the caller.
     */
    public static String getChatBubbleIconByList(Context context, List<EmoticonsConfBean.EmoticonsConfListBean> confList, int propId) {
        String icon = "";
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean.getIcon();
            }
            if (confList != null && confList.size() > 0) {
                for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                    if (bean.getId() == propId) {
                        addMap(context, bean);
                        return bean.getIcon();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Bean by id through the map, then the chatBubble subset. An empty bean is returned on a miss.
     */
    public static EmoticonsConfBean.EmoticonsConfListBean getChatBubbleBeanById(Context context, int propId) {
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean;
            }
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getChatBubbleList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getId() == propId) {
                    addMap(context, bean);
                    return bean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new EmoticonsConfBean.EmoticonsConfListBean();
    }

    /**
     * Icon by id through the map, then the huizhang subset. A hit in the subset is written back
     * into the map.
     */
    public static String getHuizhangIconById(Context context, int propId) {
        String icon = "";
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean.getIcon();
            }
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getHuizhangList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getId() == propId) {
                    addMap(context, bean);
                    return bean.getIcon();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Like getHuizhangIconById, but the fallback scans the caller's list. A null or empty list
     * returns an empty string.
     */
    public static String getHuizhangIconByList(Context context, List<EmoticonsConfBean.EmoticonsConfListBean> confList, int propId) {
        String icon = "";
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean.getIcon();
            }
            if (confList != null && !confList.isEmpty()) {
                for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                    if (bean.getId() == propId) {
                        addMap(context, bean);
                        return bean.getIcon();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Bean by id through the map, then the huizhang subset. It never returns null.
     */
    public static EmoticonsConfBean.EmoticonsConfListBean getHuizhangBeanById(Context context, int propId) {
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean;
            }
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getHuizhangList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getId() == propId) {
                    addMap(context, bean);
                    return bean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new EmoticonsConfBean.EmoticonsConfListBean();
    }

    /**
     * Text-id form of the prop lookup. It returns the bean, or an empty bean when none is found.
     */
    public static EmoticonsConfBean.EmoticonsConfListBean getPropConfById(Context context, String propId) {
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean;
            }
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                // Compares text forms, so propId must be the plain decimal id: "7" matches, while
                // "07" or " 7" do not.
                if (String.valueOf(bean.getId()).equals(propId)) {
                    addMap(context, bean);
                    return bean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new EmoticonsConfBean.EmoticonsConfListBean();
    }

    /**
     * Int-id form of the prop lookup, with the same map-then-list order and write-back.
     */
    public static EmoticonsConfBean.EmoticonsConfListBean getPropConfById(Context context, int propId) {
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean;
            }
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getId() == propId) {
                    addMap(context, bean);
                    return bean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new EmoticonsConfBean.EmoticonsConfListBean();
    }

    /**
     * True only when the resolved prop has model 4030. An unknown id resolves to the empty bean.
     */
    public static boolean isEmoji(Context context, String propId) {
        EmoticonsConfBean.EmoticonsConfListBean propBean = getPropConfById(context, propId);
        return propBean != null && propBean.getModel() == 4030;
    }

    /**
     * True when the resolved prop's model is one of six listed values.
     */
    public static boolean isCanSend(Context context, String propId) {
        EmoticonsConfBean.EmoticonsConfListBean propBean = getPropConfById(context, propId);
        boolean flag = false;
        if (propBean != null) {
            int model = propBean.getModel();
            // Every other model, including that of the empty bean returned for an unknown id,
            // leaves false.
            if (model == 1000 || model == 2000
                    || model == 3000 || model == 4010
                    || model == 4020 || model == 4030) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Resolves the prop by id and returns its gifturl. An empty string is returned on a miss.
     */
    public static String getPropGifUrlById(Context context, int propId) {
        String gifturl = "";
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean.getGifturl();
            }
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getId() == propId) {
                    addMap(context, bean);
                    gifturl = bean.getGifturl();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gifturl;
    }

    /**
     * gifturl of a given bean. A null bean gives an empty string.
     */
    public static String getPropGifUrlByBean(EmoticonsConfBean.EmoticonsConfListBean bean) {
        String prop_gifurl = "";
        try {
            prop_gifurl = bean.getGifturl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prop_gifurl;
    }

    /**
     * Returns the prop's name for the current language.
     */
    public static String getPropNameByBean(EmoticonsConfBean.EmoticonsConfListBean bean) {
        String prop_name = "";
        try {
            String curLanguage = AppUtil.LanguageCode(BaseApplication.getContext());
            // Tries the localized name under AppUtil.LanguageCode first. The plain name is used
            // when there is no map, no key for the language, or an empty value under that key.
            Map<String, String> prop_name_list = bean.getProp_name_list();
            if (prop_name_list != null) {
                if (prop_name_list.containsKey(curLanguage)) {
                    prop_name = prop_name_list.get(curLanguage);
                    if (StringUtils.isEmpty(prop_name)) {
                        prop_name = bean.getName();
                    }
                } else {
                    prop_name = bean.getName();
                }
            } else {
                prop_name = bean.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prop_name;
    }

    /**
     * Returns the prop's description for the current language, using the same fallback as names:
     * the localized text first, then illustrate.
     */
    public static String getPropDescByBean(EmoticonsConfBean.EmoticonsConfListBean bean) {
        String prop_illustrate = "";
        try {
            String curLanguage = AppUtil.LanguageCode(BaseApplication.getContext());
            Map<String, String> description_list = bean.getDescription_list();
            if (description_list != null) {
                if (description_list.containsKey(curLanguage)) {
                    prop_illustrate = description_list.get(curLanguage);
                    if (StringUtils.isEmpty(prop_illustrate)) {
                        prop_illustrate = bean.getIllustrate();
                    }
                } else {
                    prop_illustrate = bean.getIllustrate();
                }
            } else {
                prop_illustrate = bean.getIllustrate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prop_illustrate;
    }

    /**
     * Resolves the prop as the other ById getters do, then applies the language fallback of
     * getPropDescByBean. A list hit here is not written into the id map.
     */
    public static String getPropDescById(Context context, int propId) {
        String desc = "";
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                String curLanguage = AppUtil.LanguageCode(BaseApplication.getContext());
                Map<String, String> description_list = propBean.getDescription_list();
                if (description_list != null) {
                    if (description_list.containsKey(curLanguage)) {
                        desc = description_list.get(curLanguage);
                        if (StringUtils.isEmpty(desc)) {
                            desc = propBean.getIllustrate();
                        }
                    } else {
                        desc = propBean.getIllustrate();
                    }
                } else {
                    desc = propBean.getIllustrate();
                }
            } else {
                List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
                for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                    if (bean.getId() == propId) {
                        String curLanguage = AppUtil.LanguageCode(BaseApplication.getContext());
                        Map<String, String> description_list = bean.getDescription_list();
                        if (description_list != null) {
                            if (description_list.containsKey(curLanguage)) {
                                desc = description_list.get(curLanguage);
                                if (StringUtils.isEmpty(desc)) {
                                    desc = bean.getIllustrate();
                                }
                            } else {
                                desc = bean.getIllustrate();
                            }
                        } else {
                            desc = bean.getIllustrate();
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desc;
    }

    /**
     * Same as getPropDescById, but for names, and here a list hit is written into the id map.
     */
    public static String getPropNameById(Context context, int propId) {
        String name = "";
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                String curLanguage = AppUtil.LanguageCode(BaseApplication.getContext());
                Map<String, String> prop_name_list = propBean.getProp_name_list();
                if (prop_name_list != null) {
                    if (prop_name_list.containsKey(curLanguage)) {
                        name = prop_name_list.get(curLanguage);
                        if (StringUtils.isEmpty(name)) {
                            name = propBean.getName();
                        }
                    } else {
                        name = propBean.getName();
                    }
                } else {
                    name = propBean.getName();
                }
            } else {
                List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
                for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                    if (bean.getId() == propId) {
                        addMap(context, bean);
                        String curLanguage = AppUtil.LanguageCode(BaseApplication.getContext());
                        Map<String, String> prop_name_list = bean.getProp_name_list();
                        if (prop_name_list != null) {
                            if (prop_name_list.containsKey(curLanguage)) {
                                name = prop_name_list.get(curLanguage);
                                if (StringUtils.isEmpty(name)) {
                                    name = bean.getName();
                                }
                            } else {
                                name = bean.getName();
                            }
                        } else {
                            name = bean.getName();
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Diamond value of a given bean. A null bean gives 0.
     */
    public static int getPropDiamondByBean(EmoticonsConfBean.EmoticonsConfListBean bean) {
        int prop_diamond = 0;
        try {
            prop_diamond = bean.getDiamond();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prop_diamond;
    }

    /**
     * Resolves the prop by id and returns its diamond value. 0 is returned for a miss, which
     * callers cannot tell apart from a prop priced at 0.
     */
    public static int getPropDiamondById(Context context, int propId) {
        int diamond = 0;
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean.getDiamond();
            }
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getId() == propId) {
                    addMap(context, bean);
                    diamond = bean.getDiamond();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diamond;
    }

    /**
     * Ext field of a given bean. A null bean gives an empty string.
     */
    public static String getPropExtByBean(EmoticonsConfBean.EmoticonsConfListBean bean) {
        String prop_ext = "";
        try {
            prop_ext = bean.getExt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prop_ext;
    }

    /**
     * Resolves the prop by id and returns its ext text. An empty string comes back on a miss.
     */
    public static String getPropExtById(Context context, int propId) {
        String ext = "";
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean.getExt();
            }
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getId() == propId) {
                    addMap(context, bean);
                    ext = bean.getExt();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext;
    }

    /**
     * Usetime of a given bean, as a long. A null bean gives 0.
     */
    public static long getPropUsetimeByBean(EmoticonsConfBean.EmoticonsConfListBean bean) {
        long prop_usetime = 0;
        try {
            prop_usetime = bean.getUsetime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prop_usetime;
    }

    /**
     * Resolves the prop by id and returns its usetime. 0 comes back on a miss.
     */
    public static long getPropUsetimeById(Context context, int propId) {
        long usetime = 0;
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean.getUsetime();
            }
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getId() == propId) {
                    addMap(context, bean);
                    usetime = bean.getUsetime();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usetime;
    }

    /**
     * Expiretime of a given bean. A null bean gives 0.
     */
    public static long getPropExpiretimeByBean(EmoticonsConfBean.EmoticonsConfListBean bean) {
        long prop_expiretime = 0;
        try {
            prop_expiretime = bean.getExpiretime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prop_expiretime;
    }

    /**
     * Resolves the prop by id and returns its expiretime. 0 comes back on a miss.
     */
    public static long getPropExpiretimeById(Context context, int propId) {
        long expiretime = 0;
        try {
            EmoticonsConfBean.EmoticonsConfListBean propBean = getEmoticonsConfListBean(context, propId);
            if (propBean.getId() != 0) {
                return propBean.getExpiretime();
            }
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getId() == propId) {
                    addMap(context, bean);
                    expiretime = bean.getExpiretime();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expiretime;
    }

    /**
     * Picks a display name in layers: the localized name first, then propname.
     */
    public static String getPropPropNameByBean(EmoticonsConfBean.EmoticonsConfListBean bean) {
        String propname = "";
        try {
            String curLanguage = AppUtil.LanguageCode(BaseApplication.getContext());
            Map<String, String> prop_name_list = bean.getProp_name_list();
            if (prop_name_list != null) {
                if (prop_name_list.containsKey(curLanguage)) {
                    propname = prop_name_list.get(curLanguage);
                    if (StringUtils.isEmpty(propname)) {
                        propname = bean.getPropname();
                    }
                } else {
                    propname = bean.getPropname();
                }
            } else {
                propname = bean.getPropname();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If both the localized name and propname are empty, getPropNameByBean is used, which
        // tries the localized name again and then name. Example: with no name map and an empty
        // propname, the result is the bean's name.
        return !TextUtils.isEmpty(propname) ? propname : getPropNameByBean(bean);
    }

    /**
     * Reads the stored unlock config and compares the user's VIP score with its two user
     * thresholds.
     */
    public static int getUserSpeedDatingFrequency(Context context) {
        try {
            String unlockConf = OtherManager.getInstance(context).getSaveLevelUnlockConf();
            if (!TextUtils.isEmpty(unlockConf)) {
                UnlockConfDataBean unlockConfDataBean = GsonUtils.getObjectFromGson(unlockConf, UnlockConfDataBean.class);
                if (unlockConfDataBean != null && unlockConfDataBean.getInfo() != null && unlockConfDataBean.getInfo().getUser() != null) {
                    SharedManager sharedManager = SharedManager.getInstance(context);
                    // The second threshold is checked first, so a score that meets both gets 8.
                    // Example with thresholds 100 and 500: score 600 gives 8, 300 gives 5, and 50
                    // gives 3.
                    if (sharedManager.getVipScore() >= unlockConfDataBean.getInfo().getUser().getMatchPrivilege2()) {
                        return 8;
                    }
                    if (sharedManager.getVipScore() >= unlockConfDataBean.getInfo().getUser().getMatchPrivilege1()) {
                        return 5;
                    }
                    return 3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 3 also covers a missing config, a missing user section and a parse failure.
        return 3;
    }

    /**
     * Parses the full unlock config on every call and returns its user section. If that is missing
     * it returns a new empty bean, never null.
     */
    public static UnlockLevelConfBean getUserLevelUnlockConf(Context context) {
        UnlockLevelConfBean bean = null;
        try {
            String unlockConf = OtherManager.getInstance(context).getSaveLevelUnlockConf();
            if (!TextUtils.isEmpty(unlockConf)) {
                UnlockConfDataBean unlockConfDataBean = GsonUtils.getObjectFromGson(unlockConf, UnlockConfDataBean.class);
                if (unlockConfDataBean != null && unlockConfDataBean.getInfo() != null && unlockConfDataBean.getInfo().getUser() != null) {
                    bean = unlockConfDataBean.getInfo().getUser();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            bean = new UnlockLevelConfBean();
        }
        return bean;
    }

    /**
     * Returns the blogger section of the stored unlock config, parsed afresh on each call. If that
     * is missing it returns an empty bean.
     */
    public static UnlockLevelConfBean getAnchorLevelUnlockConf(Context context) {
        UnlockLevelConfBean bean = null;
        try {
            String unlockConf = OtherManager.getInstance(context).getSaveLevelUnlockConf();
            if (!TextUtils.isEmpty(unlockConf)) {
                UnlockConfDataBean unlockConfDataBean = GsonUtils.getObjectFromGson(unlockConf, UnlockConfDataBean.class);
                if (unlockConfDataBean != null && unlockConfDataBean.getInfo() != null && unlockConfDataBean.getInfo().getBlogger() != null) {
                    bean = unlockConfDataBean.getInfo().getBlogger();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            bean = new UnlockLevelConfBean();
        }
        return bean;
    }

    /**
     * Picks tags of one type, chosen by the user's stored sex, from a fresh copy of the tag list.
     */
    public static List<TagEntity> getTopicTagList(Context context) {
        List<TagEntity> list = new ArrayList<>();
        try {
            List<TagEntity> tagList = getTagList(context);
            SharedManager sharedManager = SharedManager.getInstance(context);
            for (TagEntity bean : tagList) {
                // getUserSex is read once per tag. Any value other than 1 takes the second branch,
                // including an unset value.
                if (sharedManager.getUserSex() == 1) {//男士取类型 2，女士取类型 9
                    if (bean.getType() == 2) {
                        list.add(bean);
                    }
                } else {
                    if (bean.getType() == 9) {
                        list.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps the tags of type 5, whatever the user's sex, in stored order.
     */
    public static List<TagEntity> getHobbyTagList(Context context) {
        List<TagEntity> list = new ArrayList<>();
        try {
            List<TagEntity> tagList = getTagList(context);
            for (TagEntity bean : tagList) {
                if (bean.getType() == 5) {//爱好
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Picks the shape tags for the stored sex of the user, from a copied tag list.
     */
    public static List<TagEntity> getShapeTagList(Context context) {
        List<TagEntity> list = new ArrayList<>();
        try {
            List<TagEntity> tagList = getTagList(context);
            SharedManager sharedManager = SharedManager.getInstance(context);
            for (TagEntity bean : tagList) {
                // Any sex value other than 1 falls to type 8.
                if (sharedManager.getUserSex() == 1) {//是男士拿情绪和体态 1 女士拿情绪和体态8
                    if (bean.getType() == 1) {
                        list.add(bean);
                    }
                } else {
                    if (bean.getType() == 8) {
                        list.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Like getShapeTagList, but the sex comes from the caller. Values other than 1 pick type 8.
     */
    public static List<TagEntity> getShapeTagListBySex(Context context, int sex) {
        List<TagEntity> list = new ArrayList<>();
        try {
            List<TagEntity> tagList = getTagList(context);
            for (TagEntity bean : tagList) {
                if (sex == 1) {//是男士拿情绪和体态 1 女士拿情绪和体态8
                    if (bean.getType() == 1) {
                        list.add(bean);
                    }
                } else {
                    if (bean.getType() == 8) {
                        list.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Picks the personality tags for the stored sex of the user. Any value other than 1 picks the
     * second type.
     */
    public static List<TagEntity> getPersonalityTagList(Context context) {
        List<TagEntity> list = new ArrayList<>();
        try {
            List<TagEntity> tagList = getTagList(context);
            SharedManager sharedManager = SharedManager.getInstance(context);
            for (TagEntity bean : tagList) {
                if (sharedManager.getUserSex() == 1) {//是男士拿个性 3  女士拿个性 10
                    if (bean.getType() == 3) {
                        list.add(bean);
                    }
                } else {
                    if (bean.getType() == 10) {
                        list.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Like getPersonalityTagList, but the caller supplies sex.
     */
    public static List<TagEntity> getPersonalityTagListBySex(Context context, int sex) {
        List<TagEntity> list = new ArrayList<>();
        try {
            List<TagEntity> tagList = getTagList(context);
            for (TagEntity bean : tagList) {
                if (sex == 1) {//是男士拿个性 3  女士拿个性 10
                    if (bean.getType() == 3) {
                        list.add(bean);
                    }
                } else {
                    if (bean.getType() == 10) {
                        list.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps type 10 only, whatever the user's sex.
     */
    public static List<TagEntity> getGirlPersonalityTagList(Context context) {
        List<TagEntity> list = new ArrayList<>();
        try {
            List<TagEntity> tagList = getTagList(context);
            for (TagEntity bean : tagList) {
                if (bean.getType() == 10) {
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps type 4 tags in stored order, from a copy of the tag list.
     */
    public static List<TagEntity> getFrequentPlaceTagList(Context context) {
        List<TagEntity> list = new ArrayList<>();
        try {
            List<TagEntity> tagList = getTagList(context);
            for (TagEntity bean : tagList) {
                if (bean.getType() == 4) {
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps type 6 tags in stored order, from a copy of the tag list.
     */
    public static List<TagEntity> getSocialPurposeTagList(Context context) {
        List<TagEntity> list = new ArrayList<>();
        try {
            List<TagEntity> tagList = getTagList(context);
            for (TagEntity bean : tagList) {
                if (bean.getType() == 6) {
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A sex of -1 means the user's stored sex is read from SharedManager. Any other value is used
     * as given, and values other than 1 pick type 12.
     */
    public static List<TagEntity> getImpressionTagList(Context context, int sex) {
        List<TagEntity> list = new ArrayList<>();
        try {
            int userSex = 0;
            if (sex == -1) {
                userSex = SharedManager.getInstance(context).getUserSex();
            } else {
                userSex = sex;
            }
            List<TagEntity> tagList = getTagList(context);
            for (TagEntity bean : tagList) {
                if (userSex == 1) {//是男士拿印象 7  女士拿印象 12
                    if (bean.getType() == 7) {
                        list.add(bean);
                    }
                } else {
                    if (bean.getType() == 12) {
                        list.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads only the default notice key. It returns null when nothing is stored or parsing fails.
     */
    public static List<NoticeLastIdBean> getNoticeLastIdList(Context context) {
        List<NoticeLastIdBean> list = null;
        try {
            String json = OtherManager.getInstance(context).getSaveNoticelastidJson();
            if (!TextUtils.isEmpty(json)) {
                list = GsonUtils.getListFromGson(json, NoticeLastIdBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns 0 when the list is missing or has no entry for userid. The first match wins.
     */
    public static int getNoticeLastIdByUserid(Context context, int userid) {
        int id = 0;
        try {
            List<NoticeLastIdBean> noticeLastIdList = getNoticeLastIdList(context);
            if (noticeLastIdList != null) {
                for (NoticeLastIdBean bean : noticeLastIdList) {
                    if (bean.getUserid() == userid) {
                        id = bean.getNoticeLastid();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Each call copies the whole tag list through getTagList before scanning it. A missing tag
     * gives an empty string.
     */
    public static String getTagNameByTagId(Context context, int tagId) {
        String name = "";
        try {
            List<TagEntity> tagList = getTagList(context);
            for (TagEntity bean : tagList) {
                if (bean.getId() == tagId) {
                    String curLanguage = AppUtil.LanguageCode(BaseApplication.getContext());
                    Map<String, String> map = bean.getName_list();
                    if (map != null) {
                        // Uses the same language fallback as the prop names: the localized value
                        // first, then the plain name when the value is absent or empty.
                        if (map.containsKey(curLanguage)) {
                            name = map.get(curLanguage);
                            if (StringUtils.isEmpty(name)) {
                                name = bean.getName();
                            }
                        } else {
                            name = bean.getName();
                        }
                    } else {
                        name = bean.getName();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Joins the tag names for a comma-separated id string.
     */
    public static String getTagNamesByTagIds(Context context, String tagIds) {
        String tagNames = "";
        try {
            if (!TextUtils.isEmpty(tagIds)) {
                String[] split = tagIds.split(",");
                for (String id : split) {
                    // The separator is a full-width comma, added only once something non-empty has
                    // been built. Example: for "3,99" with no tag 99, the result is tag 3's name
                    // followed by "，", while "99,3" gives tag 3's name alone.
                    if (!TextUtils.isEmpty(tagNames)) {
                        tagNames += "，";
                    }
                    // Every piece runs a full tag-list copy through getTagNameByTagId, so long id
                    // strings repeat that work each time.
                    tagNames += getTagNameByTagId(context, TypeConversionUtil.stringToInteger(id));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagNames;
    }

    /**
     * Gives one entry per split piece, in order. Ids that match no tag give an empty string, so
     * positions still line up with the pieces.
     */
    public static List<String> getTagNameListByTagIds(Context context, String tagIds) {
        List<String> list = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(tagIds)) {
                String[] split = tagIds.split(",");
                for (String id : split) {
                    list.add(getTagNameByTagId(context, TypeConversionUtil.stringToInteger(id)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Applies the language fallback to an entry the caller already holds. A null bean yields an
     * empty string through the catch.
     */
    public static String getTagName(TagEntity bean) {
        String name = "";
        try {
            String curLanguage = AppUtil.LanguageCode(BaseApplication.getContext());
            Map<String, String> map = bean.getName_list();
            if (map != null) {
                if (map.containsKey(curLanguage)) {
                    name = map.get(curLanguage);
                    if (StringUtils.isEmpty(name)) {
                        name = bean.getName();
                    }
                } else {
                    name = bean.getName();
                }
            } else {
                name = bean.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Keeps status 1 prop entries with model 10, in stored order.
     */
    public static List<EmoticonsConfBean.EmoticonsConfListBean> getFreeVideoReelConfList(Context context) {
        List<EmoticonsConfBean.EmoticonsConfListBean> list = new ArrayList<>();
        try {
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getStatus() == 1) {
                    if (bean.getModel() == 10) {
                        list.add(bean);//短视频
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps status 1 prop entries with model 8, in stored order.
     */
    public static List<EmoticonsConfBean.EmoticonsConfListBean> getInteractionGiftConfList(Context context) {
        List<EmoticonsConfBean.EmoticonsConfListBean> list = new ArrayList<>();
        try {
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getStatus() == 1) {
                    if (bean.getModel() == 8) {
                        list.add(bean);//互动礼物
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps status 1 prop entries with model 3, in stored order.
     */
    public static List<EmoticonsConfBean.EmoticonsConfListBean> getMonthCardConfList(Context context) {
        List<EmoticonsConfBean.EmoticonsConfListBean> list = new ArrayList<>();
        try {
            List<EmoticonsConfBean.EmoticonsConfListBean> confList = getPropConfList(context);
            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                if (bean.getStatus() == 1) {
                    if (bean.getModel() == 3) {
                        list.add(bean);//月卡
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses the full unlock config on every call and returns the freechat part of intimacyinfo.
     * If that part is missing it returns an empty bean, never null.
     */
    public static UnlockIntimacyFamiliarConfBean getFreechatUnlockIntimacyFamiliarConf(Context context) {
        UnlockIntimacyFamiliarConfBean bean = null;
        try {
            String unlockConf = OtherManager.getInstance(context).getSaveLevelUnlockConf();
            if (!TextUtils.isEmpty(unlockConf)) {
                UnlockConfDataBean unlockConfDataBean = GsonUtils.getObjectFromGson(unlockConf, UnlockConfDataBean.class);
                if (unlockConfDataBean != null && unlockConfDataBean.getIntimacyinfo() != null && unlockConfDataBean.getIntimacyinfo().getFreechat() != null) {
                    bean = unlockConfDataBean.getIntimacyinfo().getFreechat();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            bean = new UnlockIntimacyFamiliarConfBean();
        }
        return bean;
    }

    /**
     * Returns the freevideo part of intimacyinfo, parsed afresh each call, or an empty bean.
     */
    public static UnlockIntimacyFamiliarConfBean getFreevideoUnlockIntimacyFamiliarConf(Context context) {
        UnlockIntimacyFamiliarConfBean bean = null;
        try {
            String unlockConf = OtherManager.getInstance(context).getSaveLevelUnlockConf();
            if (!TextUtils.isEmpty(unlockConf)) {
                UnlockConfDataBean unlockConfDataBean = GsonUtils.getObjectFromGson(unlockConf, UnlockConfDataBean.class);
                if (unlockConfDataBean != null && unlockConfDataBean.getIntimacyinfo() != null && unlockConfDataBean.getIntimacyinfo().getFreevideo() != null) {
                    bean = unlockConfDataBean.getIntimacyinfo().getFreevideo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            bean = new UnlockIntimacyFamiliarConfBean();
        }
        return bean;
    }

    /**
     * Returns the freevoice part of intimacyinfo, or an empty bean when it is absent.
     */
    public static UnlockIntimacyFamiliarConfBean getFreevoiceUnlockIntimacyFamiliarConf(Context context) {
        UnlockIntimacyFamiliarConfBean bean = null;
        try {
            String unlockConf = OtherManager.getInstance(context).getSaveLevelUnlockConf();
            if (!TextUtils.isEmpty(unlockConf)) {
                UnlockConfDataBean unlockConfDataBean = GsonUtils.getObjectFromGson(unlockConf, UnlockConfDataBean.class);
                if (unlockConfDataBean != null && unlockConfDataBean.getIntimacyinfo() != null && unlockConfDataBean.getIntimacyinfo().getFreevoice() != null) {
                    bean = unlockConfDataBean.getIntimacyinfo().getFreevoice();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            bean = new UnlockIntimacyFamiliarConfBean();
        }
        return bean;
    }

    /**
     * Returns the fangroup part of intimacyinfo, or an empty bean when it is absent.
     */
    public static UnlockIntimacyFamiliarConfBean getFangroupUnlockIntimacyFamiliarConf(Context context) {
        UnlockIntimacyFamiliarConfBean bean = null;
        try {
            String unlockConf = OtherManager.getInstance(context).getSaveLevelUnlockConf();
            if (!TextUtils.isEmpty(unlockConf)) {
                UnlockConfDataBean unlockConfDataBean = GsonUtils.getObjectFromGson(unlockConf, UnlockConfDataBean.class);
                if (unlockConfDataBean != null && unlockConfDataBean.getIntimacyinfo() != null && unlockConfDataBean.getIntimacyinfo().getFangroup() != null) {
                    bean = unlockConfDataBean.getIntimacyinfo().getFangroup();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            bean = new UnlockIntimacyFamiliarConfBean();
        }
        return bean;
    }

    /**
     * Returns the reserve part of intimacyinfo, or an empty bean when it is absent.
     */
    public static UnlockIntimacyFamiliarConfBean getReserveUnlockIntimacyFamiliarConf(Context context) {
        UnlockIntimacyFamiliarConfBean bean = null;
        try {
            String unlockConf = OtherManager.getInstance(context).getSaveLevelUnlockConf();
            if (!TextUtils.isEmpty(unlockConf)) {
                UnlockConfDataBean unlockConfDataBean = GsonUtils.getObjectFromGson(unlockConf, UnlockConfDataBean.class);
                if (unlockConfDataBean != null && unlockConfDataBean.getIntimacyinfo() != null && unlockConfDataBean.getIntimacyinfo().getReserve() != null) {
                    bean = unlockConfDataBean.getIntimacyinfo().getReserve();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            bean = new UnlockIntimacyFamiliarConfBean();
        }
        return bean;
    }

    /**
     * Returns the secondgift part of intimacyinfo, or an empty bean when it is absent.
     */
    public static UnlockIntimacyFamiliarConfBean getSecondgiftUnlockIntimacyFamiliarConf(Context context) {
        UnlockIntimacyFamiliarConfBean bean = null;
        try {
            String unlockConf = OtherManager.getInstance(context).getSaveLevelUnlockConf();
            if (!TextUtils.isEmpty(unlockConf)) {
                UnlockConfDataBean unlockConfDataBean = GsonUtils.getObjectFromGson(unlockConf, UnlockConfDataBean.class);
                if (unlockConfDataBean != null && unlockConfDataBean.getIntimacyinfo() != null && unlockConfDataBean.getIntimacyinfo().getSecondgift() != null) {
                    bean = unlockConfDataBean.getIntimacyinfo().getSecondgift();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            bean = new UnlockIntimacyFamiliarConfBean();
        }
        return bean;
    }

    /**
     * Returns the thirdgift part of intimacyinfo, or an empty bean when it is absent.
     */
    public static UnlockIntimacyFamiliarConfBean getThirdgiftUnlockIntimacyFamiliarConf(Context context) {
        UnlockIntimacyFamiliarConfBean bean = null;
        try {
            String unlockConf = OtherManager.getInstance(context).getSaveLevelUnlockConf();
            if (!TextUtils.isEmpty(unlockConf)) {
                UnlockConfDataBean unlockConfDataBean = GsonUtils.getObjectFromGson(unlockConf, UnlockConfDataBean.class);
                if (unlockConfDataBean != null && unlockConfDataBean.getIntimacyinfo() != null && unlockConfDataBean.getIntimacyinfo().getThirdgift() != null) {
                    bean = unlockConfDataBean.getIntimacyinfo().getThirdgift();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            bean = new UnlockIntimacyFamiliarConfBean();
        }
        return bean;
    }

    /**
     * Ignores null or empty input, so the stored tags cannot be cleared through this method.
     */
    public static void setTagList(Context context, List<TagEntity> list) {
        try {
            if (list != null && !list.isEmpty()) {
                // The memory copy becomes the caller's list itself, so later changes the caller
                // makes to that list reach the memory copy. getTagList still hands out copies.
                sTagList = list;
                OtherManager.getInstance(context).setSaveTagJson(GsonUtils.toJson(list));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list leaves the stored beauty config as it was.
     */
    public static void setUserBeautyConfList(Context context, List<UserBeautyConfBean> list) {
        try {
            if (list != null && list.size() > 0) {
                OtherManager.getInstance(context).setSaveUserBeautyConf(GsonUtils.toJson(list));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list leaves the stored records as they were.
     */
    public static void setUserAppointmentDialogedList(Context context, List<AppointmentBean> list) {
        try {
            if (list != null && list.size() > 0) {
                OtherManager.getInstance(context).setSaveUserAppointmentDialogedJson(GsonUtils.toJson(list));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null config leaves the stored one in place. The unlock getters parse this JSON again on
     * every call, so a new config takes effect right away.
     */
    public static void setLevelUnlockConf(Context context, UnlockConfDataBean unlockConfDataBean) {
        try {
            if (unlockConfDataBean != null) {
                OtherManager.getInstance(context).setSaveLevelUnlockConf(GsonUtils.toJson(unlockConfDataBean));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a new prop list, merging it with the old one by id when mergeTime is positive.
     */
    public static void setPropConfList(final Context context, final List<EmoticonsConfBean.EmoticonsConfListBean> confList, final long mergeTime) {
        try {
            L.e("SaveJsonUtilTag", "开始存储道具配置列表");

            // Returns before anything is stored: the work runs on a new thread, so a getter called
            // right after may still see the old list.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Null or empty input stores nothing, so the old list, map and subsets
                        // stay as they were.
                        if (confList == null || confList.isEmpty()) {
                            L.e("SaveJsonUtilTag", "开始存储道具配置列表--进线程--列表为空");
                            return;
                        }

                        //设置合并列表
                        List<EmoticonsConfBean.EmoticonsConfListBean> oldList = getPropConfList(context);

                        // Keyed by the id's text form. The map is stored as the id map that the
                        // ...ById lookups read.
                        Map<String, EmoticonsConfBean.EmoticonsConfListBean> map = new HashMap<>();
                        // A mergeTime at or below 0 replaces the stored data: the map holds only
                        // the new entries, and confList keeps any duplicate ids as passed.
                        // Otherwise old entries go in first and new ones overwrite by id. Example:
                        // old ids 1 and 2 with new ids 2 and 3 give 1 from the old list and 2 and
                        // 3 from the new one.
                        if (mergeTime <= 0 || oldList == null) {
                            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                                map.put(String.valueOf(bean.getId()), bean);
                            }
                        } else {
                            for (EmoticonsConfBean.EmoticonsConfListBean bean : oldList) {
                                map.put(String.valueOf(bean.getId()), bean);
                            }

                            for (EmoticonsConfBean.EmoticonsConfListBean bean : confList) {
                                map.put(String.valueOf(bean.getId()), bean);
                            }

                            List<EmoticonsConfBean.EmoticonsConfListBean> confList2 = new ArrayList<>(map.values());
                            // The caller's list is cleared and refilled with the merged values, so
                            // it must accept changes. An unmodifiable list throws here, and the
                            // catch stops the save. HashMap order is arbitrary until the sort
                            // below.
                            confList.clear();
                            confList.addAll(confList2);
                        }

                        L.e("SaveJsonUtilTag", "开始存储道具配置列表--进线程");

                        //list排序
                        Collections.sort(confList, new Comparator<EmoticonsConfBean.EmoticonsConfListBean>() {
                            @Override
                            public int compare(EmoticonsConfBean.EmoticonsConfListBean d1,
                                               EmoticonsConfBean.EmoticonsConfListBean d2) {
                                // Example: entries with id 5 and show_sort 2, id 9 and show_sort
                                // 2, and id 3 and show_sort 7 end up in the order 3, 9, 5. The
                                // caller's list is sorted in place as well.
                                if (d2.getShow_sort() != d1.getShow_sort()) {
                                    return Integer.compare(d2.getShow_sort(), d1.getShow_sort());//值最大的排到最前面
                                } else {
                                    return Integer.compare(d2.getId(), d1.getId());//id最大的排到最前面
                                }
                            }
                        });

                        // From here on, the caller's list object and the memory copy are the same
                        // list.
                        setPropConfList2(confList);

                        // The list and the id map are stored one after the other, and
                        // storeOtherList then rebuilds the three subsets from the sorted list.
                        OtherManager.getInstance(context).setSaveEmoticonsConf(GsonUtils.toJson(confList));
                        OtherManager.getInstance(context).setSaveEmoticonsConfMap(GsonUtils.toJson(map));

                        //保存其他列表
                        storeOtherList(context, confList);

                        L.e("SaveJsonUtilTag", "开始存储道具配置列表--进线程--存储成功");

                    } catch (Exception e) {
                        e.printStackTrace();

                        L.e("SaveJsonUtilTag", "开始存储道具配置列表--进线程--有异常");
                    }
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();

            L.e("SaveJsonUtilTag", "开始存储道具配置列表--有异常");
        }
    }

    /**
     * Follows the same thread, merge and storage steps as setPropConfList, for dress-up props, but
     * does no sorting and builds no subsets.
     */
    public static void setPropDressUpConfList(final Context context, final List<ZbPropBean.ListBean> confList, final long mergeTime) {
        try {
            L.e("SaveJsonUtilTag", "开始存储道具配置列表");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (confList == null || confList.size() <= 0) {
                            L.e("SaveZBJsonUtilTag", "开始存储道具配置列表--进线程--列表为空");
                            return;
                        }

                        //设置合并列表
                        List<ZbPropBean.ListBean> oldList = getPropDressUpConfList(context);

                        Map<String, ZbPropBean.ListBean> map = new HashMap<>();
                        // mergeTime at or below 0 keeps only the new entries. A positive value
                        // overlays the new entries on the old ones by id.
                        if (mergeTime <= 0 || oldList == null) {
                            for (ZbPropBean.ListBean bean : confList) {
                                map.put(String.valueOf(bean.getId()), bean);
                            }
                        } else {
                            for (ZbPropBean.ListBean bean : oldList) {
                                map.put(String.valueOf(bean.getId()), bean);
                            }

                            for (ZbPropBean.ListBean bean : confList) {
                                map.put(String.valueOf(bean.getId()), bean);
                            }

                            List<ZbPropBean.ListBean> confList2 = new ArrayList<>(map.values());
                            // The caller's list is cleared and refilled here too, so it must
                            // accept changes.
                            confList.clear();
                            confList.addAll(confList2);
                        }

                        L.e("SaveJsonUtilTag", "开始存储道具配置列表--进线程");

                        // The caller's list becomes the memory copy, in the order the merge left
                        // it.
                        setPropDressUpConfList2(confList);

                        OtherManager.getInstance(context).setSaveZBEmoticonsConf(GsonUtils.toJson(confList));
                        OtherManager.getInstance(context).setSaveZBEmoticonsConfMap(GsonUtils.toJson(map));

                        L.e("SaveZBJsonUtilTag", "开始存储道具配置列表--进线程--存储成功");

                    } catch (Exception e) {
                        e.printStackTrace();

                        L.e("SaveZBJsonUtilTag", "开始存储道具配置列表--进线程--有异常");
                    }
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();

            L.e("SaveZBJsonUtilTag", "开始存储道具配置列表--有异常");
        }
    }

    /**
     * An empty region string picks the default key, and any other value picks the TW key. The
     * level lists held in memory are dropped, so the getters read the new table.
     */
    public static void setPointsLevelList(Context context, List<PointsLevelConfBean.PointsLevelConfListBean> list, String regionStr) {
        try {
            // Null or empty input changes nothing, not even the memory copies.
            if (list != null && !list.isEmpty()) {
                sUserPointsLevelList = null;
                // The shared countryCode is left as it is. With both copies null, the next level
                // getter reads storage whatever code it is given.
                sAnchorPointsLevelList = null;
                if (TextUtils.isEmpty(regionStr)) {
                    OtherManager.getInstance(context).setSavePointsLevel(GsonUtils.toJson(list));
                } else {
                    OtherManager.getInstance(context).setSaveTWPointsLevel(GsonUtils.toJson(list));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setNoticeLastIdList(Context context, List<NoticeLastIdBean> list) {
        try {
            if (list != null && !list.isEmpty()) {
                // Starts from the plain country in SharedManager.
                String countryCode = SharedManager.getInstance(context).getCountry();
                // When the stored region JSON is present and parses, its code overrides the plain
                // country. A parse failure is swallowed and the plain country stays.
                String regionStr = SharedManager.getInstance(context).getBelongingRegion();
                if (!TextUtils.isEmpty(regionStr)) {
                    try {
                        CountriesBean countriesBean = GsonUtils.fromJson(regionStr, CountriesBean.class);
                        if (countriesBean != null) {
                            countryCode = countriesBean.getCode();
                        }
                    } catch (Exception e) {}
                }

                // Only "TW", in any letter case, selects the TW key. Every other code, null
                // included, writes the default key.
                if ("TW".equalsIgnoreCase(countryCode)) {
                    OtherManager.getInstance(context).setSaveTWNoticelastidJson(GsonUtils.toJson(list));
                } else {
                    OtherManager.getInstance(context).setSaveNoticelastidJson(GsonUtils.toJson(list));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the type-2 entries of the stored points table for countryCode, using the memory copy
     * when it matches that code.
     */
    public static List<PointsLevelConfBean.PointsLevelConfListBean> getUserPointsLevelList(Context context, String countryCode) {
        // The memory copy is used only when countryCode matches the one it was loaded for,
        // ignoring case. A null countryCode throws here, before any try block.
        if (countryCode.equalsIgnoreCase(SaveJsonUtil.countryCode)) {
            if (sUserPointsLevelList != null && !sUserPointsLevelList.isEmpty()) {
                L.e("SaveJsonUtilTag", "用户等级配置列表 最佳获取方式 sUserPointsLevelList = " + sUserPointsLevelList.size());
                return sUserPointsLevelList;
            }
        }

        List<PointsLevelConfBean.PointsLevelConfListBean> dataList = new ArrayList<>();
        try {
            // Reads the stored table for that code and keeps the type-2 entries in stored order.
            String pointsLevel = OtherManager.getInstance(context).getSavePointsLevel(countryCode);
            if (!TextUtils.isEmpty(pointsLevel)) {
                List<PointsLevelConfBean.PointsLevelConfListBean> list = GsonUtils.getListFromGson(pointsLevel, PointsLevelConfBean.PointsLevelConfListBean.class);
                for (PointsLevelConfBean.PointsLevelConfListBean bean : list) {
                    if (bean.getType() == 2) {//用户成长等级
                        dataList.add(bean);
                    }
                }
                // The cache is set even when the filter kept nothing. An empty cache fails the
                // check above, so storage is read again on the next call. The cache is replaced
                // with the requested country's table and tied to that code. An anchor cache tied
                // to another code is dropped.
                if (!countryCode.equalsIgnoreCase(SaveJsonUtil.countryCode)) {
                    sAnchorPointsLevelList = null;
                    SaveJsonUtil.countryCode = countryCode;
                }
                sUserPointsLevelList = dataList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        L.e("SaveJsonUtilTag", "用户等级配置列表 = " + dataList.size());

        // When nothing is stored for the code, the result is empty and neither the memory copy nor
        // countryCode changes.
        return dataList;
    }

    /**
     * Returns the type-1 entries of the stored points table for countryCode, using the memory copy
     * when it matches that code.
     */
    public static List<PointsLevelConfBean.PointsLevelConfListBean> getAnchorPointsLevelList(Context context, String countryCode) {
        // A null countryCode throws here. The score walks above catch that and return their
        // defaults.
        if (countryCode.equalsIgnoreCase(SaveJsonUtil.countryCode)) {
            if (sAnchorPointsLevelList != null && !sAnchorPointsLevelList.isEmpty()) {
                L.e("SaveJsonUtilTag", "博主等级配置列表 最佳获取方式 sAnchorPointsLevelList = " + sAnchorPointsLevelList.size());
                return sAnchorPointsLevelList;
            }
        }

        List<PointsLevelConfBean.PointsLevelConfListBean> dataList = new ArrayList<>();
        try {
            // Reads the same stored table as the user getter and keeps only the type-1 entries.
            String pointsLevel = OtherManager.getInstance(context).getSavePointsLevel(countryCode);
            if (!TextUtils.isEmpty(pointsLevel)) {
                List<PointsLevelConfBean.PointsLevelConfListBean> list = GsonUtils.getListFromGson(pointsLevel, PointsLevelConfBean.PointsLevelConfListBean.class);
                for (PointsLevelConfBean.PointsLevelConfListBean bean : list) {
                    if (bean.getType() == 1) {//博主成长等级
                        dataList.add(bean);
                    }
                }
                // Switching codes drops the user copy, so any copy that is set belongs to the code
                // in countryCode.
                if (!countryCode.equalsIgnoreCase(SaveJsonUtil.countryCode)) {
                    sUserPointsLevelList = null;
                    SaveJsonUtil.countryCode = countryCode;
                }
                // An empty filtered list is still assigned, but it fails the check above, so
                // storage is read again on the next call.
                sAnchorPointsLevelList = dataList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        L.e("SaveJsonUtilTag", "博主等级配置列表 = " + dataList.size());

        return dataList;
    }
}
