/*
 * Builds one list of choices for each category named in the beauty_cam_makeup_categories array,
 * from the files under the app's files/makeup directory. load keeps the application context and
 * calls reload; onResume calls reload again only if load has already run. reload clears both lists
 * and refills them in place, so the list returned by getCategories stays the same object, while
 * getMakeupList returns a new list after each reload. Category 0 reads compose json files; every
 * later category installs packages of one NveMakeupTypeEnum value into the SDK's package manager.
 */
package com.veltatix.libmakeup;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jallalor.trimo.R;
import com.meicam.sdk.NvsAssetPackageManager;
import com.veltatix.libmakeup.bean.MakeupCategory;
import com.veltatix.libmakeup.bean.MakeupListData;
import com.veltatix.nveffectkit.entity.EffectContent;
import com.veltatix.nveffectkit.makeup.NveComposeMakeup;
import com.veltatix.nveffectkit.makeup.NveMakeup;
import com.veltatix.nveffectkit.makeup.NveMakeupTypeEnum;
import com.veltatix.nveffectkit.makeup.NveSingleMakeUp;
import com.veltatix.nveffectkit.utils.NveAssetPackageManagerUtil;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 美妆素材: 应用 files/makeup 目录下已下载的素材.
 * <ul>
 * <li>makeup/compose/名字.json: 组合妆容(EffectContent 的 json)</li>
 * <li>makeup/部位/包id.makeup(部位为 NveMakeupTypeEnum 的小写名, 如 lip): 单组化妆包, 装进 SDK 的包管理;
 * 同名的 .lic 为其授权文件</li>
 * </ul>
 * 类别 0 为组合妆容, 其后按 NveMakeupTypeEnum 的顺序; 每个类别的第 0 项为"无"(其 NveMakeup 为 null).
 * onResume 时重新读取, 以便用上暂停期间下载的素材.
 */
public class MakeupHelper {
    private static final String TAG = "MakeupHelper";

    /**
     * Null until load is called, and reload depends on it.
     */
    private Context mContext;
    private final List<MakeupCategory> mCategories = new ArrayList<>();
    /**
     * Runs parallel to mCategories: entry i holds the choices for category i.
     */
    private final List<List<MakeupListData>> mMakeupLists = new ArrayList<>();

    public MakeupHelper() {
    }

    public void load(Context context) {
        mContext = context.getApplicationContext();
        reload();
    }

    public void onResume() {
        if (mContext != null) {
            reload();
        }
    }

    public List<MakeupCategory> getCategories() {
        return mCategories;
    }

    public List<MakeupListData> getMakeupList(int category) {
        // Throws for an index outside the categories, including any index before load has run.
        return mMakeupLists.get(category);
    }

    private void reload() {
        mCategories.clear();
        mMakeupLists.clear();
        File root = new File(mContext.getFilesDir(), "makeup");
        // The length of the array sets the number of categories; every entry after the first needs
        // a matching NveMakeupTypeEnum value at position i - 1, or values()[i - 1] throws.
        String[] names = mContext.getResources().getStringArray(R.array.beauty_cam_makeup_categories);
        for (int i = 0; i < names.length; i++) {
            MakeupCategory category = new MakeupCategory();
            category.setId(i);
            category.setDisplayName(names[i]);
            mCategories.add(category);
            List<MakeupListData> list = new ArrayList<>();
            MakeupListData none = new MakeupListData();
            none.setName(mContext.getString(R.string.beauty_cam_none));
            list.add(none);
            if (i == 0) {
                loadComposeMakeups(new File(root, "compose"), list);
            } else {
                NveMakeupTypeEnum type = NveMakeupTypeEnum.values()[i - 1];
                // The none entry of a part category carries that part's type; the compose none
                // entry has no type.
                none.setType(type);
                loadSingleMakeups(new File(root, type.name().toLowerCase()), type, list);
            }
            mMakeupLists.add(list);
        }
    }

    private static File[] sortedFiles(File dir, String suffix) {
        // listFiles returns null when the directory is missing or unreadable, and that is turned
        // into an empty array.
        File[] files = dir.listFiles((d, name) -> name.endsWith(suffix));
        if (files == null) {
            return new File[0];
        }
        // Sorting by path keeps the list order the same across reloads, so a.json comes before
        // b.json.
        Arrays.sort(files);
        return files;
    }

    private static String baseName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Strips only the last extension; a name whose only dot is its first character, such as
        // .json, is kept whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private void loadComposeMakeups(File dir, List<MakeupListData> list) {
        Gson gson = new Gson();
        for (File file : sortedFiles(dir, ".json")) {
            // A file that fails to read or parse is logged and skipped, and the remaining files
            // are still loaded.
            try (Reader reader = new FileReader(file)) {
                EffectContent content = gson.fromJson(reader, EffectContent.class);
                // Gson returns null for an empty file, so an empty file is skipped as well.
                if (content == null) {
                    continue;
                }
                NveMakeup makeup = new NveMakeup();
                makeup.setComposeMakeup(new NveComposeMakeup(content));
                MakeupListData data = new MakeupListData();
                data.setName(baseName(file));
                data.setNvMakeup(makeup);
                list.add(data);
            } catch (IOException | JsonParseException e) {
                Log.e(TAG, "loadComposeMakeups: " + file + ": " + e.getMessage());
            }
        }
    }

    private void loadSingleMakeups(File dir, NveMakeupTypeEnum type, List<MakeupListData> list) {
        for (File file : sortedFiles(dir, ".makeup")) {
            // The licence file shares the base name, so brow1.makeup pairs with brow1.lic; the
            // path is passed as null when the file is absent.
            File lic = new File(dir, baseName(file) + ".lic");
            String packageId = NveAssetPackageManagerUtil.installFxPackage(file.getAbsolutePath(),
                    lic.isFile() ? lic.getAbsolutePath() : null, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_MAKEUP);
            // An empty id counts as a failed install, and that package is left out of the list.
            if (packageId.isEmpty()) {
                continue;
            }
            // 只放进表里, 不经过 addSingleMakeUp: 选中之前不设到特效上
            NveMakeup makeup = new NveMakeup();
            // Keyed by this category's type, so each single entry holds exactly one part.
            makeup.getSingleMakeUpHashMap().put(type, new NveSingleMakeUp(packageId));
            MakeupListData data = new MakeupListData();
            data.setName(baseName(file));
            data.setType(type);
            data.setNvMakeup(makeup);
            list.add(data);
        }
    }
}
