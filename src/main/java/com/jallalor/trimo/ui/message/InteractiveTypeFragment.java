/*
 * Shows one of two vertical lists picked by an integer type in the fragment arguments. Type 0
 * turns a JSON array into summary rows that show a diamond-to-intimacy rate and a score. Type 1
 * turns it into task rows with progress bars and a claim button. newInstance packs the arguments,
 * initData unpacks them and creates the API repository, and initView relies on those fields when
 * it parses the JSON and builds the adapter. Voice, video and chat counts give each task's current
 * progress, and a claim goes through doClaim, which marks the row claimed in taskItems and redraws
 * it.
 */
package com.jallalor.trimo.ui.message;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.IntimacyDetailBean;
import com.jallalor.networklib.bean.SummaryItemBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseFragment;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.intimacy.IntimacyHelper;

import app.core.TextFormatUtil;

public class InteractiveTypeFragment extends BaseFragment {

    /**
     * 0 selects the summary list and 1 the task list; any other value leaves the RecyclerView with
     * no layout manager or adapter.
     */
    public int interactiveType;
    public RecyclerView recyclerView;
    /**
     * JSON array text from the arguments; when it is null or empty the matching list stays the
     * empty default, so the list shows no rows.
     */
    public String dataJson = "";
    public List<SummaryItemBean> summaryItems = new ArrayList<>();
    public List<IntimacyDetailBean.TaskListBean> taskItems = new ArrayList<>();
    /**
     * Holds whichever adapter the setup method built; doClaim uses it to redraw a single row after
     * a claim.
     */
    public CommonAdapter adapter;
    /**
     * These three counts are the current progress for task types 2, 1 and 3; they are read when
     * rows are bound, not when they are created.
     */
    public int videoCount = 0;
    public int voiceCount = 0;
    public int chatCount = 0;
    /**
     * Sent with each task's code when a reward is claimed.
     */
    public int taskId;
    public AppApiRepository rewardPresenter;

    /**
     * The bundle keys here must match the ones read in initData, or the values fall back to 0 or
     * null there.
     */
    public static InteractiveTypeFragment newInstance(int type, String data, int videoCount, int voiceCount, int chatCount, int taskId) {
        InteractiveTypeFragment fragment = new InteractiveTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("video", videoCount);
        bundle.putInt("voice", voiceCount);
        bundle.putInt("chat", chatCount);
        bundle.putInt("id", taskId);
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_interactive_type, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without arguments every field keeps its default: type 0 with empty JSON, which gives an
        // empty summary list.
        if (getArguments() != null) {
            interactiveType = getArguments().getInt("type");
            dataJson = getArguments().getString("data");
            videoCount = getArguments().getInt("video");
            voiceCount = getArguments().getInt("voice");
            chatCount = getArguments().getInt("chat");
            taskId = getArguments().getInt("id");
        }

        // The repository is registered as a lifecycle observer here and removed again in
        // onDestroy.
        rewardPresenter = new AppApiRepository();
        getLifecycle().addObserver(rewardPresenter);
    }

    @Override
    public void initView(View mRootView) {
        recyclerView = mRootView.findViewById(R.id.recyclerview);
        // For example, type 1 with a one-element JSON array gives one task row, and type 1 with
        // empty data gives an empty list.
        if (interactiveType == 0) {
            if (!TextUtils.isEmpty(dataJson)) {
                summaryItems = GsonUtils.getListFromGson(dataJson, SummaryItemBean.class);
            }
            setupSummaryList(recyclerView, summaryItems);
        } else if (interactiveType == 1) {
            if (!TextUtils.isEmpty(dataJson)) {
                taskItems = GsonUtils.getListFromGson(dataJson, IntimacyDetailBean.TaskListBean.class);
            }
            setupTaskList(recyclerView);
        }
    }

    /**
     * Builds the summary list from dataSet; each row's icon, name, rate text and one-decimal score
     * come straight from its bean.
     */
    public final void setupSummaryList(RecyclerView itemView, List<SummaryItemBean> dataSet) {
        itemView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new CommonAdapter<SummaryItemBean>(mContext, R.layout.layout_intimacy_communication_task_item, dataSet) {
            @Override
            public void convert(ViewHolder holder, SummaryItemBean bean, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                ivIcon.setImageResource(bean.getIcon());

                TextView tvTitle = holder.getView(R.id.tv_title);
                tvTitle.setText(bean.getName());

                TextView tvContent = holder.getView(R.id.tv_content);
                String valueLabel = String.valueOf(bean.getDiamond());
                String scoreLabel = String.valueOf(bean.getIntimacy());
                String contentText = mContext.getString(R.string.s_diamond_equal_to_s_intimacy, valueLabel, scoreLabel);
                // indexOf finds the first match, so if both numbers print the same, say 5 and 5,
                // both sets of bold and colour spans land on the first 5.
                int vIndex = contentText.indexOf(valueLabel);
                int vEndIndex = vIndex + valueLabel.length();
                SpannableString valueSpannable = new SpannableString(contentText);
                StyleSpan vStyleSpan = new StyleSpan(Typeface.BOLD);
                valueSpannable.setSpan(vStyleSpan, vIndex, vEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan vColorSpan = new ForegroundColorSpan(mContext.getColor(R.color.color_fcfacd));
                valueSpannable.setSpan(vColorSpan, vIndex, vEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The same bold and colour styling is applied to the intimacy number, found the
                // same way as the diamond number.
                int sIndex = contentText.indexOf(scoreLabel);
                int sEndIndex = sIndex + scoreLabel.length();
                StyleSpan sStyleSpan = new StyleSpan(Typeface.BOLD);
                valueSpannable.setSpan(sStyleSpan, sIndex, sEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan sColorSpan = new ForegroundColorSpan(mContext.getColor(R.color.color_fcfacd));
                valueSpannable.setSpan(sColorSpan, sIndex, sEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(valueSpannable);

                TextView tvScore = holder.getView(R.id.tv_score);
                // The score is the bean's value, formatted by TextFormatUtil with one decimal
                // place.
                tvScore.setText(TextFormatUtil.formatOneDecimal(bean.getValue()));
            }
        };
        itemView.setAdapter(adapter);
    }

    /**
     * Binds straight to the taskItems field rather than to a copy, so status changes doClaim makes
     * to that list appear when the row is redrawn.
     */
    public final void setupTaskList(RecyclerView itemView) {
        itemView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new CommonAdapter<IntimacyDetailBean.TaskListBean>(mContext, R.layout.layout_intimacy_accumulate_task_item, taskItems) {
            @Override
            public void convert(ViewHolder holder, IntimacyDetailBean.TaskListBean bean, int position) {
                TextView tvValue = holder.getView(R.id.tv_value);
                TextView tvTitle = holder.getView(R.id.tv_title);
                TextView tvContent = holder.getView(R.id.tv_content);

                int type = bean.getType();
                String typeName = IntimacyHelper.getTaskTypeName(mContext, type);
                tvTitle.setText(typeName);

                int award = bean.getAward();
                int required = bean.getRequired();
                // Task type 1 uses the voice count, 2 the video count and 3 the chat count; any
                // other type shows zero progress.
                int nowDuration = 0;
                if (type == 1) {
                    nowDuration = voiceCount;
                } else if (type == 2) {
                    nowDuration = videoCount;
                } else if (type == 3) {
                    nowDuration = chatCount;
                }
                // Caps progress at the target, so 15 voice items against a target of 10 show 10/10
                // and a progress of 100.
                if (nowDuration > required) {
                    nowDuration = required;
                }
                String valueLabel = String.valueOf(required);
                // The target number is then found in this built text and made bold and coloured,
                // the same way as in the summary rows.
                String contentText = getString(R.string.cumulative) + " " + typeName + " " + valueLabel + " " + getString(R.string.tiao);
                int vIndex = contentText.indexOf(valueLabel);
                int vEndIndex = vIndex + valueLabel.length();
                SpannableString vSpannable = new SpannableString(contentText);
                StyleSpan vStyleSpan = new StyleSpan(Typeface.BOLD);
                vSpannable.setSpan(vStyleSpan, vIndex, vEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan vColorSpan = new ForegroundColorSpan(mContext.getColor(R.color.color_f0db65));
                vSpannable.setSpan(vColorSpan, vIndex, vEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(vSpannable);

                ProgressBar progressBar = holder.getView(R.id.progress_bar_blue);
                ProgressBar progressBarYellow = holder.getView(R.id.progress_bar_yellow);
                TextView tvProgress = holder.getView(R.id.tv_progress);
                TextView tvButton = holder.getView(R.id.tv_button);

                tvValue.setText(String.valueOf(award));
                tvProgress.setText(nowDuration + "/" + required);
                // Integer maths truncates: 3 done of 7 gives 300 / 7 = 42.
                int progress = nowDuration * 100 / required;
                progressBar.setProgress(progress);
                progressBarYellow.setProgress(progress);

                int status = bean.getStatus();
                // Status 0, 1 and 2 each set the text colours, which bar is visible, the button's
                // look and its click handler; any other status leaves what a recycled row last
                // showed.
                switch (status) {
                    case 0://Not yet claimable
                        tvProgress.setTextColor(mContext.getColor(R.color.white));
                        CommonHelper.setViewVisibility(progressBar, View.VISIBLE);
                        CommonHelper.setViewVisibility(progressBarYellow, View.GONE);
                        tvButton.setText(mContext.getString(R.string.mine_certification_goto_auth));
                        tvButton.setTextColor(mContext.getColor(R.color.white));
                        tvButton.setBackgroundResource(R.mipmap.icon_intimacy_get);
                        // While a task is not yet claimable, the button closes the host activity.
                        tvButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                            }
                        });
                        break;
                    case 1://Can be claimed
                        tvProgress.setTextColor(mContext.getColor(R.color.color_6a3c25));
                        CommonHelper.setViewVisibility(progressBar, View.GONE);
                        CommonHelper.setViewVisibility(progressBarYellow, View.VISIBLE);
                        tvButton.setText(mContext.getString(R.string.draw_down));
                        tvButton.setTextColor(mContext.getColor(R.color.color_6a3c25));
                        tvButton.setBackgroundResource(R.mipmap.icon_intimacy_item_get);
                        // The click keeps the position and code from bind time, so doClaim changes
                        // that row of taskItems.
                        tvButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String code = bean.getCode();
                                doClaim(code, position);
                            }
                        });
                        break;
                    case 2://already claimed
                        tvProgress.setTextColor(mContext.getColor(R.color.color_efda5a));
                        CommonHelper.setViewVisibility(progressBar, View.VISIBLE);
                        CommonHelper.setViewVisibility(progressBarYellow, View.GONE);
                        tvButton.setText(mContext.getString(R.string.txt_completed));
                        tvButton.setTextColor(mContext.getColor(R.color.color_cbc8c2));
                        tvButton.setBackgroundResource(R.mipmap.icon_intimacy_unobtain);
                        // Clears the listener so a recycled row that was claimable cannot still
                        // start a claim.
                        tvButton.setOnClickListener(null);
                        break;
                }
            }
        };
        itemView.setAdapter(adapter);
    }

    /**
     * Sends taskId and the task code through the repository and does nothing if the repository was
     * never created. On a success response the stored item is set to status 2 and its row is
     * rebound, which gives it the completed look.
     */
    public final void doClaim(String code, int pos) {
        if (rewardPresenter != null) {
            rewardPresenter.pickIntimacyTaskAward(taskId, code, new AppApiRepository.ResultCallback<BaseBean<Void>>() {

                @Override
                public void onSuccess(BaseBean<Void> item) {
                    // When the response status is false, nothing changes and no message is shown.
                    if (item.isStatu()) {
                        if (adapter != null) {
                            // Guards against a position past the end of the list; the row is still
                            // asked to redraw either way.
                            if (pos < taskItems.size()) {
                                taskItems.get(pos).setStatus(2);
                            }
                            adapter.notifyItemChanged(pos);
                        }
                        WKToast.show(item.getMsg());
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // On failure only the error message is shown; the item keeps status 1, so the
                    // user can tap again.
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addObserver call in initData; the null check covers the case where initData
        // never ran.
        if (rewardPresenter != null) {
            getLifecycle().removeObserver(rewardPresenter);
        }
    }
}
