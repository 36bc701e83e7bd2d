/*
 * Binds each NotificationBean to a row: click targets, avatar, a sentence chosen by act type, and
 * a cover image read from the bean's JSON content. The adapter reads string resources and, for
 * type 11, the current user's avatar data through the owning activity's sharedManager. Rows are
 * recycled, so every bind overwrites the avatar, the text and the cover rather than leaving a
 * previous row's values. For type 11 the text is written twice: a plain line in the switch, then a
 * line with gifts after the content is parsed.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.model.GiftsBean;
import com.jallalor.trimo.model.NotificationContentBean;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.ssp.picture.lib.tools.DoubleUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import androidx.core.content.ContextCompat;

public class DynamicNotificationAdapter extends CommonAdapter<NotificationBean> {

    /**
     * Used for getString and for sharedManager, which must have been created in the activity's
     * initData before binding.
     */
    private final DynamicNotificationActivity activity;

    /**
     * datas is the activity's notificationList, so the activity's clear, addAll and
     * notifyDataSetChanged calls drive what is shown.
     */
    public DynamicNotificationAdapter(DynamicNotificationActivity activity, Context context, int layoutId, List<NotificationBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, NotificationBean bean, int position) {
        // The avatar and content-area listeners have no fast-double-click guard, unlike the spans
        // inside the text.
        holder.setOnClickListener(R.id.fl_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalHomepage2Activity.start(mContext, bean.getUserid());
            }
        });
        // Taps on the text spans also open the post, so the content area and its spans lead to the
        // same screen.
        holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicDetailsActivity.launch(mContext, bean.getLinkId());
            }
        });

        // Set on every bind because recycled holders would otherwise keep the spacer from the
        // first row.
        holder.setVisible(R.id.view_top, position == 0);

        // createtime is in seconds and is multiplied by 1000L, so the product is computed as a
        // long. A value of 1,700,000,000 seconds becomes 1,700,000,000,000 ms without overflowing
        // int arithmetic.
        String msgTime = DateUtil.dateDiffSimple(DateUtil.getDateToSecString(bean.getCreatetime() * 1000L), DateUtil.getCurrentTimeSec());
        TextView tv_content = (TextView) holder.getView(R.id.tv_content);

        // Act types 1, 3, 7 and 9 build a sentence of name, relative time and action text, with
        // each part clickable. The name opens the user's page and the rest opens the post. Type 5
        // and any other type only set the avatar and leave tv_content empty.
        tv_content.setText("");
        switch (bean.getActType()) {
            case 1:
                // Cases 1, 3, 5, 7, 9 and default load the avatar frame and photo from the
                // notification's sender; only case 11 takes them from the current user.
                DressUpUtils.showAvatarFrame((ImageView) holder.getView(R.id.iv_avatar_frame), bean.getAvatar_frame_id());
                GlideImageLoad.loadAvatar(mContext, (ImageView) holder.getView(R.id.siv_user_header), (ImageView) holder.getView(R.id.iv_auditing), bean.getAvatar(), bean.getAvatar_status());

                // Name in one color opens the sender's page; the relative time in a lighter color
                // and the action text both open the post.
                SpanUtils.with(tv_content).append(bean.getName()).setClickSpan(ContextCompat.getColor(mContext, R.color.color_c2a38f), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A second tap within the double-click window does not navigate again.
                                if (!DoubleUtils.isFastDoubleClick()) {
                                    PersonalHomepage2Activity.start(mContext, bean.getUserid());
                                }
                            }
                        })
                        .append(" " + msgTime + " ").setClickSpan(ContextCompat.getColor(mContext, R.color.color_bfc0ba), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!DoubleUtils.isFastDoubleClick()) {
                                    DynamicDetailsActivity.launch(mContext, bean.getLinkId());
                                }
                            }
                        })
                        .append(activity.getString(R.string.give_your_work_pick)).setClickSpan(ContextCompat.getColor(mContext, R.color.color_595a4f), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!DoubleUtils.isFastDoubleClick()) {
                                    DynamicDetailsActivity.launch(mContext, bean.getLinkId());
                                }
                            }
                        }).create();
                break;
            case 3:
                DressUpUtils.showAvatarFrame((ImageView) holder.getView(R.id.iv_avatar_frame), bean.getAvatar_frame_id());
                GlideImageLoad.loadAvatar(mContext, (ImageView) holder.getView(R.id.siv_user_header), (ImageView) holder.getView(R.id.iv_auditing), bean.getAvatar(), bean.getAvatar_status());

                // Same three-part sentence as type 1 with a different action string, plus a
                // setForegroundColor call before create().
                SpanUtils.with(tv_content).append(bean.getName()).setClickSpan(ContextCompat.getColor(mContext, R.color.color_c2a38f), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!DoubleUtils.isFastDoubleClick()) {
                                    PersonalHomepage2Activity.start(mContext, bean.getUserid());
                                }
                            }
                        })
                        .append(" " + msgTime + " ").setClickSpan(ContextCompat.getColor(mContext, R.color.color_bfc0ba), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!DoubleUtils.isFastDoubleClick()) {
                                    DynamicDetailsActivity.launch(mContext, bean.getLinkId());
                                }
                            }
                        })
                        .append(activity.getString(R.string.reviewed_your_work)).setClickSpan(ContextCompat.getColor(mContext, R.color.color_595a4f), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!DoubleUtils.isFastDoubleClick()) {
                                    DynamicDetailsActivity.launch(mContext, bean.getLinkId());
                                }
                            }
                        })
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f)).create();
                break;
            case 5:
                // Type 5 still gets its cover from the content parsing below.
                DressUpUtils.showAvatarFrame((ImageView) holder.getView(R.id.iv_avatar_frame), bean.getAvatar_frame_id());
                GlideImageLoad.loadAvatar(mContext, (ImageView) holder.getView(R.id.siv_user_header), (ImageView) holder.getView(R.id.iv_auditing), bean.getAvatar(), bean.getAvatar_status());
                break;
            case 7:
                DressUpUtils.showAvatarFrame((ImageView) holder.getView(R.id.iv_avatar_frame), bean.getAvatar_frame_id());
                GlideImageLoad.loadAvatar(mContext, (ImageView) holder.getView(R.id.siv_user_header), (ImageView) holder.getView(R.id.iv_auditing), bean.getAvatar(), bean.getAvatar_status());

                // Same three-part sentence as type 1, differing only in the action string.
                SpanUtils.with(tv_content).append(bean.getName()).setClickSpan(ContextCompat.getColor(mContext, R.color.color_c2a38f), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!DoubleUtils.isFastDoubleClick()) {
                                    PersonalHomepage2Activity.start(mContext, bean.getUserid());
                                }
                            }
                        })
                        .append(" " + msgTime + " ").setClickSpan(ContextCompat.getColor(mContext, R.color.color_bfc0ba), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!DoubleUtils.isFastDoubleClick()) {
                                    DynamicDetailsActivity.launch(mContext, bean.getLinkId());
                                }
                            }
                        })
                        .append(activity.getString(R.string.gave_you_an_interactive_special_effect)).setClickSpan(ContextCompat.getColor(mContext, R.color.color_595a4f), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!DoubleUtils.isFastDoubleClick()) {
                                    DynamicDetailsActivity.launch(mContext, bean.getLinkId());
                                }
                            }
                        })
                        .create();
                break;
            case 9:
                DressUpUtils.showAvatarFrame((ImageView) holder.getView(R.id.iv_avatar_frame), bean.getAvatar_frame_id());
                GlideImageLoad.loadAvatar(mContext, (ImageView) holder.getView(R.id.siv_user_header), (ImageView) holder.getView(R.id.iv_auditing), bean.getAvatar(), bean.getAvatar_status());

                // Same three-part sentence as type 1, differing only in the action string.
                SpanUtils.with(tv_content).append(bean.getName()).setClickSpan(ContextCompat.getColor(mContext, R.color.color_c2a38f), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!DoubleUtils.isFastDoubleClick()) {
                                    PersonalHomepage2Activity.start(mContext, bean.getUserid());
                                }
                            }
                        })
                        .append(" " + msgTime + " ").setClickSpan(ContextCompat.getColor(mContext, R.color.color_bfc0ba), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!DoubleUtils.isFastDoubleClick()) {
                                    DynamicDetailsActivity.launch(mContext, bean.getLinkId());
                                }
                            }
                        })
                        .append(activity.getString(R.string.join_your_game_of_spin)).setClickSpan(ContextCompat.getColor(mContext, R.color.color_595a4f), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!DoubleUtils.isFastDoubleClick()) {
                                    DynamicDetailsActivity.launch(mContext, bean.getLinkId());
                                }
                            }
                        })
                        .create();
                break;
            case 11:
                // shows the current user's own avatar
                DressUpUtils.showAvatarFrame((ImageView) holder.getView(R.id.iv_avatar_frame), activity.sharedManager.getUserAvatarFrameId());
                // The current user's frame id, icon and icon status come from sharedManager
                // instead of the bean.
                GlideImageLoad.loadAvatar(mContext, (ImageView) holder.getView(R.id.siv_user_header), (ImageView) holder.getView(R.id.iv_auditing), activity.sharedManager.getUser_Icon(), activity.sharedManager.getUserIconStatus());

                // This text stays only when the content has no gift list; otherwise it is replaced
                // after parsing. Its single span opens the post.
                SpanUtils.with((TextView) holder.getView(R.id.tv_content)).append(activity.getString(R.string.expired_game_return_maohao)).setClickSpan(ContextCompat.getColor(mContext, R.color.color_595a4f), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!DoubleUtils.isFastDoubleClick()) {
                                    DynamicDetailsActivity.launch(mContext, bean.getLinkId());
                                }
                            }
                        })
                        .create();
                break;
            default:
                // Unknown types still get the sender's avatar and cover but no text.
                DressUpUtils.showAvatarFrame((ImageView) holder.getView(R.id.iv_avatar_frame), bean.getAvatar_frame_id());
                GlideImageLoad.loadAvatar(mContext, (ImageView) holder.getView(R.id.siv_user_header), (ImageView) holder.getView(R.id.iv_auditing), bean.getAvatar(), bean.getAvatar_status());
                break;
        }

        // content holds JSON and is parsed on every bind. When the result is null, the cover shows
        // the layout's placeholder and the type 11 gift text is not set.
        NotificationContentBean contentBean = GsonUtils.getObjectFromGson(bean.getContent(), NotificationContentBean.class);
        if (contentBean != null) {
            // An empty or null cover shows icon_voice6. Setting an image in both branches replaces
            // whatever a recycled row showed before.
            if (!TextUtils.isEmpty(contentBean.getCover())) {
                GlideImageLoad.loadCenterCropImage(mContext, contentBean.getCover(), (ImageView) holder.getView(R.id.siv_dynamic_pic));
            } else {
                holder.setImageResource(R.id.siv_dynamic_pic, R.mipmap.icon_voice6);
            }

            // Only type 11 uses the gift list, even if other types' content carries one.
            if (bean.getActType() == 11) {
                if (contentBean.getGift() != null && !contentBean.getGift().isEmpty()) {
                    // Joins gifts with a full-width comma. Gifts {A, 2} and {B, 1} give "<name of
                    // A>x2，<name of B>x1". The separator goes in only once prop is non-empty, and
                    // prop is never empty after the first gift because "x" is always appended.
                    String prop = "";
                    for (GiftsBean gift : contentBean.getGift()) {
                        if (!TextUtils.isEmpty(prop)) {
                            prop += "，";
                        }
                        // The gift name is looked up from gift_id through SaveJsonUtil and joined
                        // to the count with a bare "x".
                        prop += SaveJsonUtil.getPropNameById(mContext, gift.getGift_id()) + "x" + gift.getGift_num();
                    }
                    // Rebuilds tv_content from scratch: the returned-game text, then the gift list
                    // in the name color. Both parts open the post.
                    SpanUtils.with(tv_content)
                            .append(activity.getString(R.string.expired_game_return_maohao)).setClickSpan(ContextCompat.getColor(mContext, R.color.color_595a4f), false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!DoubleUtils.isFastDoubleClick()) {
                                        DynamicDetailsActivity.launch(mContext, bean.getLinkId());
                                    }
                                }
                            }).append(prop).setClickSpan(ContextCompat.getColor(mContext, R.color.color_c2a38f), false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!DoubleUtils.isFastDoubleClick()) {
                                        DynamicDetailsActivity.launch(mContext, bean.getLinkId());
                                    }
                                }
                            })
                            .create();
                }
            }
        } else {
            // Unparseable or null content uses the general placeholder rather than the empty-cover
            // icon.
            holder.setImageResource(R.id.siv_dynamic_pic, R.drawable.placeholder);
        }
    }
}
