/*
 * Prepares one page of square posts. Each post gets its VIP level and gift names from lookups in
 * locally saved JSON, then is appended to the fragment's list. On the first page, non-bloggers may
 * get a recommendation slot inserted, after which a SquareUiUpdateTask is posted.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

import java.util.List;
import java.util.Random;

/**
 * Run by SquareListCallback on the main thread, where the adapter reads the list, then hands UI
 * work to the main handler.
 */
public class SquareDataProcessTask implements Runnable {
    public final SquareListCallback callback;
    public final BaseBean<List<SquareDynamicBean>> response;

    public SquareDataProcessTask(final SquareListCallback callback, final BaseBean<List<SquareDynamicBean>> response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            for (final SquareDynamicBean dynamicBean : response.getData()) {
                dynamicBean.setVipLevel(SaveJsonUtil.getUserLevel(callback.fragment.getContext(), dynamicBean.getVipscore()));
                // A gift name is looked up only when the nested data exists and carries a positive
                // gift id; otherwise the name stays unset.
                if (dynamicBean.getGame_data() != null && dynamicBean.getGame_data().getGift_id() > 0) {
                    dynamicBean.setGameGiftName(SaveJsonUtil.getPropNameById(callback.fragment.getContext(), dynamicBean.getGame_data().getGift_id()));
                }
                if (dynamicBean.getGift_data() != null && dynamicBean.getGift_data().getGift_id() > 0) {
                    dynamicBean.setGiftName(SaveJsonUtil.getPropNameById(callback.fragment.getContext(), dynamicBean.getGift_data().getGift_id()));
                }
                callback.fragment.dynamicList.add(dynamicBean);
            }
            final boolean isBlogger = callback.fragment.sharedManager.getIsBlogger() == 1;
            if (!isBlogger && callback.page == 1) {
                int max = callback.fragment.dynamicList.size();
                if (max > 8) {
                    max = 8;
                }
                Random random = new Random();
                // With 5 posts, max is 5, so nextInt gives 0 to 4 and the index is 2 to 6. An
                // index of 5 or 6 is not below the size, so no slot is added.
                int randomIndex = random.nextInt(max) + 2;   // 2-9

                if (randomIndex < callback.fragment.dynamicList.size()) {
                    SquareDynamicBean dynamicBean = new SquareDynamicBean();
                    dynamicBean.setItemType(2);
                    // The placeholder is marked with item type 2, and loadBloggerRecommend
                    // receives the index it was inserted at.
                    callback.fragment.dynamicList.add(randomIndex, dynamicBean);
                    callback.fragment.loadBloggerRecommend(randomIndex);
                }
            }
            HomeSquareChildFragment.mainHandler.post(new SquareUiUpdateTask(this));
        } catch (final Exception e) {
            // The UI task is posted on failure too, so the adapter is still notified and the
            // load-more state still finishes.
            e.printStackTrace();
            HomeSquareChildFragment.mainHandler.post(new SquareUiUpdateTask(this));
        }
    }
}
