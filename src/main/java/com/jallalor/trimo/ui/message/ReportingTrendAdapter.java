/*
 * Binds each notification to a row. The JSON in its content is parsed into a
 * NotificationContentBean, and that bean's status together with actType picks the name, title and
 * content strings, some of which include the user id. Tapping a row opens the linked item's
 * details when actType is 1 and the user's homepage for any other actType. The time is always
 * shown as a gap from now.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.view.View;

import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.model.NotificationContentBean;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ReportingTrendAdapter extends CommonAdapter<NotificationBean> {
    private final ReportingTrendActivity activity;
    public ReportingTrendAdapter(ReportingTrendActivity activity, Context context, int layoutId, List<NotificationBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, final NotificationBean bean, int position) {
        // The tap target is chosen from actType alone, so it works even when the content JSON
        // can't be parsed.
        holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.getActType() == 1) {
                    DynamicDetailsActivity.launch(mContext, bean.getLinkId());
                } else {
                    PersonalHomepageActivity.start(mContext, bean.getUserid());
                }
            }
        });
        // When parsing yields null, none of the name, title or content views are set in this call;
        // only the time is.
        NotificationContentBean sysContent = GsonUtils.getObjectFromGson(bean.getContent(), NotificationContentBean.class);
        if (sysContent != null) {
            // actType 1 and 3 use separate sets of name and content strings. Any other actType
            // leaves the text views untouched.
            if (bean.getActType() == 1) {
                // Status 1 and 3 show a title and share the same content text. Any other status
                // hides the title and puts the user id in the content instead.
                if (sysContent.getStatus() == 1) {
                    holder.setText(R.id.tv_name, activity.getString(R.string.txt_report5, String.valueOf(bean.getUserid())));
                    holder.setVisible(R.id.tv_title, true);
                    holder.setText(R.id.tv_title, activity.getString(R.string.txt_report1));
                    holder.setText(R.id.tv_content, activity.getString(R.string.txt_report3));
                } else if (sysContent.getStatus() == 3) {
                    holder.setText(R.id.tv_name, activity.getString(R.string.txt_report6, String.valueOf(bean.getUserid())));
                    holder.setVisible(R.id.tv_title, true);
                    holder.setText(R.id.tv_title, activity.getString(R.string.txt_report2));
                    holder.setText(R.id.tv_content, activity.getString(R.string.txt_report3));
                } else {
                    holder.setText(R.id.tv_name, activity.getString(R.string.txt_report4));
                    holder.setVisible(R.id.tv_title, false);
                    holder.setText(R.id.tv_content, activity.getString(R.string.txt_report7, String.valueOf(bean.getUserid())));
                }
            } else if (bean.getActType() == 3) {
                if (sysContent.getStatus() == 1) {
                    holder.setText(R.id.tv_name, activity.getString(R.string.txt_report8, String.valueOf(bean.getUserid())));
                    holder.setVisible(R.id.tv_title, true);
                    holder.setText(R.id.tv_title, activity.getString(R.string.txt_report1));
                    holder.setText(R.id.tv_content, activity.getString(R.string.txt_report3));
                } else if (sysContent.getStatus() == 3) {
                    holder.setText(R.id.tv_name, activity.getString(R.string.txt_report9, String.valueOf(bean.getUserid())));
                    holder.setVisible(R.id.tv_title, true);
                    holder.setText(R.id.tv_title, activity.getString(R.string.txt_report2));
                    holder.setText(R.id.tv_content, activity.getString(R.string.txt_report3));
                } else {
                    holder.setText(R.id.tv_name, activity.getString(R.string.txt_report10));
                    holder.setVisible(R.id.tv_title, false);
                    holder.setText(R.id.tv_content, activity.getString(R.string.txt_report11, String.valueOf(bean.getUserid())));
                }
            }
        }
        // createtime is taken as seconds and scaled to milliseconds. The 1000L makes the
        // multiplication long, so a value such as 1,700,000,000 seconds does not overflow int.
        holder.setText(R.id.tv_time, DateUtil.dateDiffSimple(DateUtil.getDateToSecString(bean.getCreatetime() * 1000L), DateUtil.getCurrentTimeSec()));
    }
}
