/*
 * Binds each NotificationBean to one of four row layouts chosen by its type. Type 17 uses the
 * reward layout, type 11 the audit layout, type 3 the report layout, and any other type the common
 * layout. Each branch parses the bean's JSON content into a NotificationContentBean and fills the
 * texts from it or from string resources. Reward and report rows get click listeners built from
 * this adapter and the bean. Those listeners reach the owning activity through the activity field
 * and contextOf. The relative time shown on every row is computed once from createtime.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.model.GiftsBean;
import com.jallalor.trimo.model.NotificationContentBean;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import androidx.core.content.ContextCompat;

public class SystemMessageAdapter extends CommonAdapter<NotificationBean> {
    /**
     * Used for string lookups in binding, and by RewardClickListener for toasts and claimGift.
     */
    public final SystemMessageActivity activity;

    /**
     * datas is the activity's messages list itself, so the activity's notifyDataSetChanged calls
     * redraw from its current contents.
     */
    public SystemMessageAdapter(SystemMessageActivity activity, Context context, int layoutId, List<NotificationBean> datas) {
        super(context, layoutId, datas);

        this.activity = activity;
    }

    // Exposes the adapter's context to the item click listeners.
    public static Context contextOf(SystemMessageAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Rows are recycled, so each branch sets the visibility of all four layouts again; otherwise a
     * row could keep a layout from its previous item.
     */
    @Override
    public void convert(ViewHolder holder, NotificationBean bean, int position) {
        // createtime is in seconds and is scaled to milliseconds, formatted as a date string, then
        // compared with the current time to get the short relative label.
        String time = DateUtil.dateDiffSimple(DateUtil.getDateToSecString(bean.getCreatetime() * 1000L), DateUtil.getCurrentTimeSec());
        // The top spacer only shows above the first row.
        holder.setVisible(R.id.view_top, position == 0);

        if (bean.getType() == 17) {
//            礼物
            holder.setVisible(R.id.ll_audit, false);
            holder.setVisible(R.id.ll_report, false);
            holder.setVisible(R.id.ll_reward, true);
            holder.setVisible(R.id.ll_common, false);

            // A reward counts as valid unless its end time is positive and already past. Example:
            // end time 0 gives valid (no end time), and a past end time of 100 s (100000 ms) gives
            // invalid.
            boolean isValid = !(bean.getGift_end_time() > 0 && bean.getGift_end_time() * 1000L < System.currentTimeMillis());
            // A reward already received keeps the normal colours even after expiry; only unclaimed
            // expired rewards are greyed.
            if (isValid || bean.getGift_get_num() > 0) {
                holder.setTextColor(R.id.tv_system_reward, ContextCompat.getColor(mContext, R.color.color_2e2c27));
                holder.setTextColor(R.id.tv_reward_time, ContextCompat.getColor(mContext, R.color.color_95908a));
                holder.setTextColor(R.id.tv_reward_content_title, ContextCompat.getColor(mContext, R.color.color_95908a));
                holder.setTextColor(R.id.tv_reward_content_content, ContextCompat.getColor(mContext, R.color.color_c2a38f));
                holder.setTextColor(R.id.tv_reward_tip, ContextCompat.getColor(mContext, R.color.color_95908a));
                holder.setTextColor(R.id.tv_reward_valid_time, ContextCompat.getColor(mContext, R.color.color_4a4843));
            } else {
                holder.setTextColor(R.id.tv_system_reward, ContextCompat.getColor(mContext, R.color.color_cbc8c2));
                holder.setTextColor(R.id.tv_reward_time, ContextCompat.getColor(mContext, R.color.color_cbc8c2));
                holder.setTextColor(R.id.tv_reward_content_title, ContextCompat.getColor(mContext, R.color.color_cbc8c2));
                holder.setTextColor(R.id.tv_reward_content_content, ContextCompat.getColor(mContext, R.color.color_cbc8c2));
                holder.setTextColor(R.id.tv_reward_tip, ContextCompat.getColor(mContext, R.color.color_cbc8c2));
                holder.setTextColor(R.id.tv_reward_valid_time, ContextCompat.getColor(mContext, R.color.color_cbc8c2));
            }
            holder.setText(R.id.tv_reward_time, time);

            TextView tvRewardContent = holder.getView(R.id.tv_reward_content);

            // Content is JSON text; when it cannot be parsed into a NotificationContentBean, the
            // fallback branch below shows only the generic texts.
            NotificationContentBean contentBean = GsonUtils.getObjectFromGson(bean.getContent(), NotificationContentBean.class);
            if (contentBean != null) {
                // The summary is the bundle name, its count and a unit string. It stays empty when
                // the content has no gift name.
                String summary = "";
                if (!TextUtils.isEmpty(contentBean.getGift_name())) {
                    summary = contentBean.getGift_name() + " " + contentBean.getGift_num() + activity.getString(R.string.txt_ge);
                }
                // The detail block only shows when there is a summary.
                holder.setVisible(R.id.ll_reward_content_detail, !TextUtils.isEmpty(summary));

                // Builds one line per gift as name + "x" + count. The separator is a newline when
                // a summary exists and a full-width comma otherwise. Example: gifts A×2 and B×1
                // with no summary give "Ax2，Bx1".
                String detail = "";
                if (contentBean.getGifts() != null && contentBean.getGifts().size() > 0) {
                    for (GiftsBean gift : contentBean.getGifts()) {
                        if (!TextUtils.isEmpty(detail)) {
                            if (!TextUtils.isEmpty(summary)) {
                                detail = detail + "\n";
                            } else {
                                detail = detail + "，";
                            }
                        }
                        // A gift without its own name gets one from getRewardName using its id.
                        if (!TextUtils.isEmpty(gift.getGift_name())) {
                            detail = detail + gift.getGift_name();
                        } else {
                            detail = detail + getRewardName(gift.getGift_id());
                        }
                        detail = detail + "x" + gift.getGift_num();
                    }
                }

                // The inline content shows the summary when there is one, otherwise the joined
                // detail. Its two spans switch to the grey colour once the reward is invalid.
                SpanUtils.with(tvRewardContent)
                        .append(activity.getString(R.string.txt_reward_maohao)).setForegroundColor(isValid ? ContextCompat.getColor(mContext, R.color.color_4a4843) : ContextCompat.getColor(mContext, R.color.color_cbc8c2))
                        .append(TextUtils.isEmpty(summary) ? detail : summary).setForegroundColor(isValid ? ContextCompat.getColor(mContext, R.color.color_c2a38f) : ContextCompat.getColor(mContext, R.color.color_cbc8c2))
                        .create();

                // If the content has no gift name, the title is built from a null gift name.
                holder.setText(R.id.tv_reward_content_title, contentBean.getGift_name() + activity.getString(R.string.prop_detail_maohao));
                holder.setText(R.id.tv_reward_content_content, detail);
                // The tip prefers the remark and falls back to the content text.
                holder.setText(R.id.tv_reward_tip, !TextUtils.isEmpty(contentBean.getRemark()) ? contentBean.getRemark() : contentBean.getContent());

                // The valid-until text is chosen in order: a bean end time of 0 shows the
                // perpetual string, then the content's end_time text if present, then the bean's
                // positive end time formatted from seconds. Otherwise only the prefix is shown.
                if (bean.getGift_end_time() == 0) {
                    holder.setText(R.id.tv_reward_valid_time, activity.getString(R.string.gift_valid_time_to) + activity.getString(R.string.perpetual));
                } else if (!TextUtils.isEmpty(contentBean.getEnd_time())) {
                    holder.setText(R.id.tv_reward_valid_time, activity.getString(R.string.gift_valid_time_to) + contentBean.getEnd_time());
                } else if (bean.getGift_end_time() > 0) {
                    holder.setText(R.id.tv_reward_valid_time, activity.getString(R.string.gift_valid_time_to) + DateUtil.getDateToSecString(bean.getGift_end_time() * 1000L));
                } else {
                    holder.setText(R.id.tv_reward_valid_time, activity.getString(R.string.gift_valid_time_to));
                }
            } else {
                // Fallback for unparsable content. ll_get_reward hidden here is shown again below
                // when gift_get_id is positive.
                holder.setVisible(R.id.ll_reward_content_detail, false);
                holder.setVisible(R.id.ll_get_reward, false);
                tvRewardContent.setText(activity.getString(R.string.txt_reward_maohao));
                holder.setText(R.id.tv_reward_tip, activity.getString(R.string.system_reward_tip));
            }
            // The listener is attached on every bind, but it acts only for unclaimed rewards with
            // a positive gift_get_id.
            holder.setOnClickListener(R.id.tv_get_reward, new RewardClickListener(this, bean));

            // The claim button has three looks. Unclaimed and valid shows the active claim button.
            // Unclaimed and expired shows the expired label. Claimed (gift_get_num above 0) shows
            // the received label.
            if (bean.getGift_get_id() > 0) {
                holder.setVisible(R.id.ll_get_reward, true);
                if (bean.getGift_get_num() == 0) {
                    if (isValid) {
                        holder.setBackgroundRes(R.id.tv_get_reward, R.drawable.shape_c2a38f_100radius_bg);
                        holder.setTextColor(R.id.tv_get_reward, ContextCompat.getColor(mContext, R.color.white));
                        holder.setText(R.id.tv_get_reward, activity.getString(R.string.get_reward));
                    } else {
                        holder.setBackgroundRes(R.id.tv_get_reward, R.drawable.shape_efefef_100radius_bg);
                        holder.setTextColor(R.id.tv_get_reward, ContextCompat.getColor(mContext, R.color.color_cbc8c2));
                        holder.setText(R.id.tv_get_reward, activity.getString(R.string.txt_expired));
                    }
                } else {
                    holder.setBackgroundRes(R.id.tv_get_reward, R.drawable.shape_efefef_100radius_bg);
                    holder.setTextColor(R.id.tv_get_reward, ContextCompat.getColor(mContext, R.color.color_cbc8c2));
                    holder.setText(R.id.tv_get_reward, activity.getString(R.string.already_received));
                }
            } else {
                holder.setVisible(R.id.ll_get_reward, false);
            }
        } else if (bean.getType() == 11) {
            // Audit rows: act type 1 and act type 3 build their texts from string resources, and
            // other act types take their text from the content.
            holder.setVisible(R.id.ll_audit, true);
            holder.setVisible(R.id.ll_report, false);
            holder.setVisible(R.id.ll_reward, false);
            holder.setVisible(R.id.ll_common, false);

            // When the content cannot be parsed, only the time is set on this row.
            NotificationContentBean contentBean = GsonUtils.getObjectFromGson(bean.getContent(), NotificationContentBean.class);
            if (contentBean != null) {
                // For act type 1 a status of 1 counts as passed, and every other status shows the
                // not-passed texts with the memo as reason when present.
                if (bean.getActType() == 1) {
//                    认证
                    if (contentBean.getStatus() == 1) {
                        holder.setText(R.id.tv_audit_title, activity.getString(R.string.s_audit_pass, activity.getString(R.string.verify_account)));
                        holder.setText(R.id.tv_audit_content, activity.getString(R.string.your_s_audit_pass, activity.getString(R.string.verify_account)));

                        holder.setImageResource(R.id.iv_audit_result, R.mipmap.icon_xiaoxi_tongguo);
                    } else {
                        holder.setText(R.id.tv_audit_title, activity.getString(R.string.s_audit_unpass, activity.getString(R.string.verify_account)));
                        if (!TextUtils.isEmpty(contentBean.getMemo())) {
                            holder.setText(R.id.tv_audit_content, activity.getString(R.string.your_s_audit_unpass, activity.getString(R.string.verify_account)) + "，"
                                    + activity.getString(R.string.the_reasons_follows_s, contentBean.getMemo()));
                        } else {
                            holder.setText(R.id.tv_audit_content, activity.getString(R.string.your_s_audit_unpass, activity.getString(R.string.verify_account)));
                        }

                        holder.setImageResource(R.id.iv_audit_result, R.mipmap.icon_xiaoxi_butongguo);
                    }
                } else if (bean.getActType() == 3) {
//                    成为博主
                    if (contentBean.getStatus() == 1) {
                        // For act type 3, status 1 is passed, status 2 uses the title and content
                        // sent by the server, and any other status uses the not-passed resource
                        // texts.
                        holder.setText(R.id.tv_audit_title, activity.getString(R.string.s_audit_pass, activity.getString(R.string.become_blogger)));
                        holder.setText(R.id.tv_audit_content, activity.getString(R.string.your_s_audit_pass, activity.getString(R.string.become_blogger)));

                        holder.setImageResource(R.id.iv_audit_result, R.mipmap.icon_xiaoxi_tongguo);
                    } else if (contentBean.getStatus() == 2) {
                        // The memo, when present, is appended after a full-width comma as the
                        // reason.
                        holder.setText(R.id.tv_audit_title, contentBean.getTitle());
                        if (!TextUtils.isEmpty(contentBean.getMemo())) {
                            holder.setText(R.id.tv_audit_content, contentBean.getContent() + "，"
                                    + activity.getString(R.string.the_reasons_follows_s, contentBean.getMemo()));
                        } else {
                            holder.setText(R.id.tv_audit_content, contentBean.getContent());
                        }

                        holder.setImageResource(R.id.iv_audit_result, R.mipmap.icon_xiaoxi_butongguo);
                    } else {
                        holder.setText(R.id.tv_audit_title, activity.getString(R.string.s_audit_unpass, activity.getString(R.string.become_blogger)));
                        if (!TextUtils.isEmpty(contentBean.getMemo())) {
                            holder.setText(R.id.tv_audit_content, activity.getString(R.string.your_s_audit_unpass, activity.getString(R.string.become_blogger)) + "，"
                                    + activity.getString(R.string.the_reasons_follows_s, contentBean.getMemo()));
                        } else {
                            holder.setText(R.id.tv_audit_content, activity.getString(R.string.your_s_audit_unpass, activity.getString(R.string.become_blogger)));
                        }

                        holder.setImageResource(R.id.iv_audit_result, R.mipmap.icon_xiaoxi_butongguo);
                    }
                } else {
                    // A server title wins. Otherwise act types 5, 7, 9, 11 and 13 each map to
                    // their own title resource, and other act types leave the title as it was.
                    if (!TextUtils.isEmpty(contentBean.getTitle())) {
                        holder.setText(R.id.tv_audit_title, contentBean.getTitle());
                    } else {
                        if (bean.getActType() == 5) {
                            holder.setText(R.id.tv_audit_title, activity.getString(R.string.avatar_audit_result));
                        } else if (bean.getActType() == 7) {
                            holder.setText(R.id.tv_audit_title, activity.getString(R.string.album_audit_results));
                        } else if (bean.getActType() == 9) {
                            holder.setText(R.id.tv_audit_title, activity.getString(R.string.square_dynamic_review_results));
                        } else if (bean.getActType() == 11) {
                            holder.setText(R.id.tv_audit_title, activity.getString(R.string.square_reply_review_results));
                        } else if (bean.getActType() == 13) {
                            holder.setText(R.id.tv_audit_title, activity.getString(R.string.apply_for_studio_review_results));
                        }
                    }
                    // The memo becomes the body text here, and only status 1 shows the passed
                    // icon.
                    holder.setText(R.id.tv_audit_content, contentBean.getMemo());

                    if (contentBean.getStatus() == 1) {
                        holder.setImageResource(R.id.iv_audit_result, R.mipmap.icon_xiaoxi_tongguo);
                    } else {
                        holder.setImageResource(R.id.iv_audit_result, R.mipmap.icon_xiaoxi_butongguo);
                    }
                }
            }

            holder.setText(R.id.tv_audit_time, time);
        } else if (bean.getType() == 3) {
//           举报
            holder.setVisible(R.id.ll_audit, false);
            // Report rows are clickable as a whole; ReportClickListener picks the target screen
            // from the act type.
            holder.setVisible(R.id.ll_report, true);
            holder.setVisible(R.id.ll_reward, false);
            holder.setVisible(R.id.ll_common, false);
//            举报
            holder.setOnClickListener(R.id.ll_report, new ReportClickListener(this, bean));

            // When the content cannot be parsed, only the time is set on this row.
            NotificationContentBean contentBean = GsonUtils.getObjectFromGson(bean.getContent(), NotificationContentBean.class);
            if (contentBean != null) {
                // The reported user id is inserted into the texts only when positive; otherwise an
                // empty string is inserted.
                String userId = "";
                // Only act types 1, 3 and 6 fill the report texts.
                if (bean.getReported_uid() > 0) {
                    userId = String.valueOf(bean.getReported_uid());
                }
                // Act type 1 and act types 3/6 use separate resource sets. In each, statuses 1 and
                // 3 show a title line, and any other status hides the title and puts the id in the
                // content text.
                if (bean.getActType() == 1) {
                    // Status 1 and status 3 differ only in the name and title resources; both use
                    // the same content text.
                    if (contentBean.getStatus() == 1) {
                        holder.setText(R.id.tv_name, activity.getString(R.string.txt_report5, userId));
                        holder.setVisible(R.id.tv_title, true);
                        holder.setText(R.id.tv_title, activity.getString(R.string.txt_report1));
                        holder.setText(R.id.tv_content, activity.getString(R.string.txt_report3));
                    } else if (contentBean.getStatus() == 3) {
                        holder.setText(R.id.tv_name, activity.getString(R.string.txt_report6, userId));
                        holder.setVisible(R.id.tv_title, true);
                        holder.setText(R.id.tv_title, activity.getString(R.string.txt_report2));
                        holder.setText(R.id.tv_content, activity.getString(R.string.txt_report3));
                    } else {
                        holder.setText(R.id.tv_name, activity.getString(R.string.txt_report4));
                        holder.setVisible(R.id.tv_title, false);
                        holder.setText(R.id.tv_content, activity.getString(R.string.txt_report7, userId));
                    }
                } else if (bean.getActType() == 3 || bean.getActType() == 6) {
                    if (contentBean.getStatus() == 1) {
                        holder.setText(R.id.tv_name, activity.getString(R.string.txt_report8, userId));
                        holder.setVisible(R.id.tv_title, true);
                        holder.setText(R.id.tv_title, activity.getString(R.string.txt_report1));
                        holder.setText(R.id.tv_content, activity.getString(R.string.txt_report3));
                    } else if (contentBean.getStatus() == 3) {
                        holder.setText(R.id.tv_name, activity.getString(R.string.txt_report9, userId));
                        holder.setVisible(R.id.tv_title, true);
                        holder.setText(R.id.tv_title, activity.getString(R.string.txt_report2));
                        holder.setText(R.id.tv_content, activity.getString(R.string.txt_report3));
                    } else {
                        holder.setText(R.id.tv_name, activity.getString(R.string.txt_report10));
                        holder.setVisible(R.id.tv_title, false);
                        holder.setText(R.id.tv_content, activity.getString(R.string.txt_report11, userId));
                    }
                }
            }

            holder.setText(R.id.tv_time, time);
        } else {
            // Any other type falls back to the common layout, with the content's title or the
            // system-message string as its heading.
            holder.setVisible(R.id.ll_audit, false);
            holder.setVisible(R.id.ll_report, false);
            holder.setVisible(R.id.ll_reward, false);
            holder.setVisible(R.id.ll_common, true);

            // When the content cannot be parsed, only the time is set on this row.
            NotificationContentBean contentBean = GsonUtils.getObjectFromGson(bean.getContent(), NotificationContentBean.class);
            if (contentBean != null) {
                if (!TextUtils.isEmpty(contentBean.getTitle())) {
                    holder.setText(R.id.tv_common_name, contentBean.getTitle());
                } else {
                    holder.setText(R.id.tv_common_name, activity.getString(R.string.system_message));
                }
                // The body text is the raw content field of the parsed bean.
                holder.setText(R.id.tv_common_content, contentBean.getContent());
            }

            holder.setText(R.id.tv_common_time, time);
        }
    }

    /**
     * Maps ids 1001, 1002, 1004 and 1005 to fixed string resources. Id 1011 gives an empty name.
     * Any other id is looked up through SaveJsonUtil.getPropNameById.
     */
    public final String getRewardName(int giftId) {
        switch (giftId) {
            case 1001:
                return activity.getString(R.string.txt_masonry);
            case 1002:
                return activity.getString(R.string.txt_interactive_currency);
            case 1004:
                return activity.getString(R.string.txt_user_experience_value);
            case 1005:
                return activity.getString(R.string.txt_blogger_experience_value);
            case 1011:
                // Breaking out here instead of returning sends 1011 to the empty string below, so
                // in the detail text it shows only as "x" + count.
                break;
            default:
                return SaveJsonUtil.getPropNameById(mContext, giftId);
        }
        return "";
    }
}
