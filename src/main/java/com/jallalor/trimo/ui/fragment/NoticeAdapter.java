/*
 * Binds each notification row of the inbox list. It parses the row's JSON content, swaps in the
 * title, image and cover for the current language where the content provides them, and sends row
 * clicks to NoticeClickListener. It reads the owning fragment's type to decide which row
 * decorations show. When a row is attached, it looks up the fragment's notices list by adapter
 * position to start an end-time countdown, so that list must be the one the adapter was built
 * with; countdowns stop when the row is detached.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.iwgang.countdownview.CountdownView;

import com.jallalor.networklib.bean.InboxPopupContentBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

public class NoticeAdapter extends CommonAdapter<NotificationBean> {

        /**
         * Owning fragment. The adapter and its click listener reach its type, notices list, shared
         * preferences and read reporting through this reference.
         */
        public final OfficialNoticeFragment fragment;

        public NoticeAdapter(final OfficialNoticeFragment fragment, Context context, int layoutId, List<NotificationBean> datas) {
            super(context, layoutId, datas);
            this.fragment = fragment;
        }

        //供点击监听取用上下文
        public Context getContext() {
            return mContext;
        }

        /**
         * Runs on every bind, including reuse of a recycled holder, so both branches set each
         * view's visibility. With type 1 the end-time row shows and the front icon appears on the
         * first row only; otherwise both stay hidden. Content that is empty or does not parse
         * leaves the title and image views unchanged.
         */
        @Override
        public void convert(ViewHolder holder, final NotificationBean notification, int position) {
            holder.setOnClickListener(R.id.cv_content, new NoticeClickListener(this, notification));
            holder.setVisible(R.id.view_top, position == 0);
            ImageView ivFront = holder.getView(R.id.iv_front);
            if (fragment.type == 1){
                holder.setVisible(R.id.ll_endtime,true);
                CommonHelper.setViewVisibility(ivFront, position == 0 ? View.VISIBLE : View.INVISIBLE);
            } else {
                holder.setVisible(R.id.ll_endtime,false);
                CommonHelper.setViewVisibility(ivFront, View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(notification.getContent())) {
                InboxPopupContentBean inboxPopupContentBean = GsonUtils.getObjectFromGson(notification.getContent(), InboxPopupContentBean.class);
                if (inboxPopupContentBean != null) {
                    //默认显示的语言
                    String title = inboxPopupContentBean.getTitle();
                    String image = inboxPopupContentBean.getImage();
                    String cover = inboxPopupContentBean.getCover();
                    //当前系统语言
                    String langCode = AppUtil.LanguageCode(mContext);
                    Map<String, InboxPopupContentBean.LangBean> langBeanMap = inboxPopupContentBean.getLang_list();
                    // A language entry overrides the defaults field by field and only with
                    // non-empty values, so a translation that has just a title keeps the default
                    // image and cover.
                    if (langBeanMap != null && langBeanMap.containsKey(langCode)) {
                        InboxPopupContentBean.LangBean langBean = langBeanMap.get(langCode);
                        if (langBean != null) {
                            if (!TextUtils.isEmpty(langBean.getTitle())) title = langBean.getTitle();
                            if (!TextUtils.isEmpty(langBean.getImage())) image = langBean.getImage();
                            if (!TextUtils.isEmpty(langBean.getCover())) cover = langBean.getCover();
                        }
                    }

                    // The image takes precedence over the cover; for example, an empty image with
                    // a cover set loads the cover.
                    GlideImageLoad.loadNormalPicture(mContext,TextUtils.isEmpty(image) ? cover : image, (ImageView) holder.getView(R.id.iv_image));
                    holder.setText(R.id.tv_title, title);
                }
            }
        }

        /**
         * The remaining time is recomputed from the wall clock each time the row appears, so a
         * countdown stopped on detach resumes at the correct value. end_time is in seconds: an
         * end_time of 1000 gives 1,000,000 ms, and with the clock at 940,000 ms the view counts
         * down one minute. If the holder has no bound position, the list lookup throws; the
         * exception is caught and the view is left as it was.
         */
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {

            try {
                //设置倒计时
                int position = holder.getBindingAdapterPosition();
                NotificationBean notification = fragment.notices.get(position);
                if (!TextUtils.isEmpty(notification.getContent())) {
                    InboxPopupContentBean inboxPopupContentBean = GsonUtils.getObjectFromGson(notification.getContent(), InboxPopupContentBean.class);
                    if (inboxPopupContentBean != null && inboxPopupContentBean.getEnd_time() > 0) {
                        long currentTime = System.currentTimeMillis();
                        long endTime = inboxPopupContentBean.getEnd_time() * 1000L;
                        long remainTime = endTime - currentTime;
                        startCountdown((CountdownView) holder.getView(R.id.cv_countdownView),remainTime);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            //当Item从屏幕上移除时，暂停该Item的倒计时
            CountdownView countdownView = (CountdownView) holder.getView(R.id.cv_countdownView);
            if(null != countdownView){
                countdownView.stop();
            }
        }

        /**
         * A null view is ignored. A remaining time of zero or less stops the view and shows all
         * zeros instead of starting a countdown.
         */
        public void startCountdown(CountdownView countdownView, long remainTime) {
            if(null == countdownView){
                return;
            }
            if (remainTime > 0) {
                countdownView.start(remainTime);
            } else {
                countdownView.stop();
                countdownView.allShowZero();
            }
        }

    }
