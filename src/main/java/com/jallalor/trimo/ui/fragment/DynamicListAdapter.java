/*
 * Binds each post in the personal post list to its row: author header, expandable text, either a
 * video cover or an image grid, a time and place line, like, comment and gift counters, and up to
 * two comment previews. Clicks are passed to the owning PersonalInfoDynamicFragment, which runs
 * the menus and network calls. The fragment's personalInfo supplies the certification badge and
 * age shown on every row. The fragment builds this adapter with its own dynamics list, so its
 * edits show once it notifies the adapter.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.model.ImageBean;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;
import com.jallalor.trimo.ui.square.VideoPlayerActivity;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;
import com.jallalor.trimo.widget.nineimageview.NineGridView;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.core.TextFormatUtil;

/**
 * Rows come from the fragment's dynamics list; the fragment reference gives access to the
 * logged-in user id, the viewed profile and the action methods that clicks call.
 */
class DynamicListAdapter extends CommonAdapter<SquareDynamicBean> {
    PersonalInfoDynamicFragment fragment;

    public DynamicListAdapter(PersonalInfoDynamicFragment fragment, Context context, int layoutId, List<SquareDynamicBean> datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, SquareDynamicBean item, int position) {
        // A post counts as the viewer's own when its owner id equals the logged-in user id read
        // from shared storage; this decides the more-menu layout and the bottom spacer.
        boolean isMine = false;
        if (item.getOwner_id() == TypeConversionUtil.stringToInteger(fragment.sharedManager.getUser_Id())) {
            isMine = true;
        }
        //动态
        holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getId() > 0) {
                    DynamicDetailsActivity.launch(mContext, item.getId());
                }
            }
        });
        GlideImageLoad.loadHeadImage(mContext, item.getOwner_avatar(), (ImageView) holder.getView(R.id.siv_user_header));

        holder.setText(R.id.tv_name, item.getOwner_name());

        TextView ageTV = (TextView) holder.getView(R.id.tv_age);

        // Badge and age come from the viewed profile, not from the post, so every row shows the
        // same values; without profile info the age reads 0 and the badge is uncertified.
        if (fragment.personalInfo != null && fragment.personalInfo.getInfo() != null) {
            //设置是否认证标识
            if (fragment.personalInfo.getInfo().getCertified() == 1) {
                //设置为认证
                holder.setImageResource(R.id.iv_certification, R.mipmap.ic_certification);
            } else {
                holder.setImageResource(R.id.iv_certification, R.mipmap.ic_uncertification);
            }
            ageTV.setText(DateUtil.getAgeByBirthday(fragment.personalInfo.getInfo().getBirthday()));
        } else {
            ageTV.setText("0");
            holder.setImageResource(R.id.iv_certification, R.mipmap.ic_uncertification);
        }

        //1男 2女
        if ("1".equals(item.getOwner_sex())) {
            //男
            CommonHelper.setViewVisibility(ageTV, View.VISIBLE);
            ageTV.setBackgroundResource(R.mipmap.bg_boy);
        } else if ("2".equals(item.getOwner_sex())) {
            CommonHelper.setViewVisibility(ageTV, View.VISIBLE);
            ageTV.setBackgroundResource(R.mipmap.bg_girl);
        } else {
            // Any sex value other than "1" or "2", including null, hides the age label.
            CommonHelper.setViewVisibility(ageTV, View.GONE);
        }
        holder.setText(R.id.tv_address, item.getAddress());
        //选项调用
        boolean finalIsMine = isMine;
        holder.setOnClickListener(R.id.iv_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showMoreMenu(v, finalIsMine, item);
            }
        });

        // Errors while binding the expandable text are printed and swallowed, so the rest of the
        // row is still bound.
        try {
            ExpandTextview etv_content = (ExpandTextview) holder.getView(R.id.etv_content);
            etv_content.setCurrentText(item.getText());
            etv_content.setClickListener(new ExpandTextview.OnExpandClickListener() {
                @Override
                public void onExpandClick(boolean isExpand) {
                    // The expanded state is stored on the bean, so a recycled row gets it back
                    // when setExpand runs at the end of this block.
                    item.setbExpand(!isExpand);
                    etv_content.setExpand(item.isbExpand());
                }

                @Override
                public void onTextClick() {
                    if (item.getId() > 0) {
                        DynamicDetailsActivity.launch(mContext, item.getId());
                    }
                }
            });

            etv_content.setLongClickListener(new ExpandTextview.OnTextLongClickListener() {
                @Override
                public void onLongClick(View view) {
                    fragment.showCopyPopup(etv_content, item);
                }
            });

            etv_content.setExpand(item.isbExpand());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //设置9宫图或视频
        if (!TextUtils.isEmpty(item.getVideo())) {
            //视频
            CommonHelper.setViewVisibility(holder.getView(R.id.nine_view), View.GONE);
            // A non-empty video takes priority over images, and the pics field then supplies the
            // cover image URL.
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_video), View.VISIBLE);
            GlideImageLoad.loadCenterCropImage(mContext, item.getPics(), (ImageView) holder.getView(R.id.siv_video_cover));
        } else if (!TextUtils.isEmpty(item.getPics())) {
            //图片
            CommonHelper.setViewVisibility(holder.getView(R.id.nine_view), View.VISIBLE);
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_video), View.GONE);

            //设置九宫格
            NineGridView nineGridView = holder.getView(R.id.nine_view);
            nineGridView.setCornerSizeDimenRes(R.dimen.dp_8);
            List<ImageBean> photos = new ArrayList<>();
            String[] pics = item.getPics().split(",");
            if (pics != null) {
                for (String img : pics) {
                    // Pics is a comma-separated list whose URLs carry their size after the last
                    // dash, e.g. ".../a-300x200.jpg" gives width "300" (between the last "-" and
                    // the last "x") and height "200" (between the last "x" and the last ".").
                    String imgSize = img.substring(img.lastIndexOf("-") + 1, img.lastIndexOf("x"));
                    String imgMb = img.substring(img.lastIndexOf("x") + 1, img.lastIndexOf("."));

                    ImageBean imageInfo = new ImageBean();
                    imageInfo.setWidth(imgSize);
                    imageInfo.setHeight(imgMb);
                    imageInfo.setImageUrl(img);
                    // The full URL serves as both the image and its thumbnail.
                    imageInfo.setImageThumbUrl(img);
                    photos.add(imageInfo);
                }
            }
            nineGridView.setData(photos);
        } else {
            // With neither a video nor images, both media containers are hidden.
            CommonHelper.setViewVisibility(holder.getView(R.id.nine_view), View.GONE);
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_video), View.GONE);
        }


        //播放视频
        holder.setOnClickListener(R.id.fl_video, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is set even when the video frame is hidden; it passes the post
                // text and the video URL to the player.
                VideoPlayerActivity.newInstance(mContext, item.getText(), item.getVideo());
            }
        });

        // add_time is in seconds; multiplying by the long literal 1000L yields milliseconds in
        // long arithmetic, so large second values cannot overflow an int.
        String time = DateUtil.getDateToSecString(item.getAdd_time() * 1000L);
        String currentTime = DateUtil.getCurrentTimeSec();

        // The info line starts from the difference between post time and now, then gets the
        // address after a middle dot and the distance in parentheses.
        String dateStr = DateUtil.dateDiffSimple(time, currentTime);
        if (!TextUtils.isEmpty(item.getAddress())) {
            dateStr = dateStr + "·";
            dateStr = dateStr + item.getAddress();
        }
        if (item.getDistance() > 0) {
            // When the two-place distance text parses to zero or less, the three-place form is
            // shown instead, so a small positive distance is not written with two decimals only.
            if (TypeConversionUtil.stringToDouble(Util.formatDoubleTwo(item.getDistance())) > 0) {
                dateStr = dateStr + "(" + Util.formatDoubleTwo(item.getDistance()) + "km)";
            } else {
                dateStr = dateStr + "(" + Util.formatDoubleThree(item.getDistance()) + "km)";
            }
        }
        holder.setText(R.id.tv_info, dateStr);
        TextView tv_like = (TextView) holder.getView(R.id.tv_like);
        tv_like.setText(String.valueOf(item.getPick_cnt()));
        tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already liked post sends pick type 3, which the fragment treats as an unlike,
                // and any other sends 1; count and icon change only after the fragment's event
                // returns.
                if (item.isIs_pick()) {
                    fragment.pickDynamic(item, 3);
                } else {
                    fragment.pickDynamic(item, 1);
                }
            }
        });
        if (item.isIs_pick()) {
            tv_like.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_sel, 0, 0, 0);
        } else {
            tv_like.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_nor, 0, 0, 0);
        }
        //评论
        holder.setText(R.id.tv_comment, String.valueOf(item.getComment_cnt()));
        // The gift counter is visible only when isblogger is "1", but its text and click listener
        // are set for every row.
        holder.setVisible(R.id.tv_gift, "1".equals(item.getIsblogger()));
        holder.setText(R.id.tv_gift, String.valueOf(item.getGift_cnt()));
        holder.setOnClickListener(R.id.tv_gift, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showGiftDialog(item);
            }
        });

        // At most the first two comments are shown, each prefixed by its author name and a
        // full-width colon; that prefix, from 0 to its length, is the colored span, e.g. "Ann："
        // colors characters 0 to 4.
        if (item.getComment_list() != null && item.getComment_list().size() > 0) {
            CommonHelper.setViewVisibility(holder.getView(R.id.ll_comment_list), View.VISIBLE);
            CommonHelper.setViewVisibility(holder.getView(R.id.tv_check_all_comment), View.VISIBLE);
            TextView tv_comment1 = holder.getView(R.id.tv_comment1);
            TextView tv_comment2 = holder.getView(R.id.tv_comment2);
            if (item.getComment_list().size() == 1) {
                CommonHelper.setViewVisibility(tv_comment1, View.VISIBLE);
                CommonHelper.setViewVisibility(tv_comment2, View.GONE);
                TextFormatUtil.setClickableText(tv_comment1, item.getComment_list().get(0).getOwner_name()
                                + "：" + item.getComment_list().get(0).getText(),
                        0, (item.getComment_list().get(0).getOwner_name() + "：").length(), R.color.color_485891, null);
            } else {
                CommonHelper.setViewVisibility(tv_comment1, View.VISIBLE);
                CommonHelper.setViewVisibility(tv_comment2, View.VISIBLE);
                TextFormatUtil.setClickableText(tv_comment1, item.getComment_list().get(0).getOwner_name()
                                + "：" + item.getComment_list().get(0).getText(),
                        0, (item.getComment_list().get(0).getOwner_name() + "：").length(), R.color.color_485891, null);

                TextFormatUtil.setClickableText(tv_comment2, item.getComment_list().get(1).getOwner_name()
                                + "：" + item.getComment_list().get(1).getText(),
                        0, (item.getComment_list().get(1).getOwner_name() + "：").length(), R.color.color_485891, null);
            }
        } else {
            CommonHelper.setViewVisibility(holder.getView(R.id.ll_comment_list), View.GONE);
        }

        // The bottom spacer appears only under the last row, and only when that post is not the
        // viewer's own; position is compared with the fragment's list, the same one the adapter
        // renders.
        if (!isMine && position == fragment.dynamics.size() - 1) {
            holder.setVisible(R.id.view_bottom, true);
        } else {
            holder.setVisible(R.id.view_bottom, false);
        }
    }
}
