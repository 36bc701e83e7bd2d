/*
 * Binds one contest entry into a ContestViewHolder in one of two modes, chosen on every bind by
 * whether the fragment's tabIcon is selected: the "my polls" list mode (selected) or the contest
 * grid mode. Both modes read the contest cached in the static HostActivity.goddessContestDetail to
 * compare its end time with now. onBind attaches click listeners that call back into this class:
 * onItemViewClick opens the short-video page, onVoteClick hands the entry to the fragment's poll
 * dialog, and onLikeClick sends a request whose result LikeResultCallback applies. The
 * itemBackground field carries one saved background across bindings so it can be put back when a
 * view returns to grid mode.
 */
package com.jallalor.trimo.route.fragments;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import app.util.DateUtils2;
import app.util.ImageLoader;

import com.jallalor.networklib.bean.GoddessContestDetailBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.miretix.widgetlib.widget.MenuRecycleView;

import com.jallalor.trimo.route.HostPageType;

public class ContestItemBinder
        implements MenuRecycleView.ItemListener<GoddessGameListFrag.ContestViewHolder, GoddessContestDetailBean.ListBean> {
    /**
     * Public so LikeResultCallback can reach the fragment and trigger a contest reload after a
     * like.
     */
    public final GoddessGameListFrag fragment;
    /**
     * Holds one ConstantState shared by every row this binder handles. My-polls mode saves a row's
     * background here before clearing it, and grid mode builds a fresh drawable from it for any
     * row that arrives with no background. It stays null until a row with a background is bound in
     * my-polls mode, so until then grid rows cannot be restored.
     */
    private Drawable.ConstantState itemBackground;

    public ContestItemBinder(final GoddessGameListFrag frag) {
        this.fragment = frag;
    }

    /**
     * The position is the one captured when the row was bound, not one looked up at click time.
     * Taps do nothing while the my-polls tab is active; only grid rows open the SHORT_VIDEO page
     * with that index under the "position" key.
     */
    private void onItemViewClick(final int postion, final View v) {
        if (!GoddessGameListFrag.getTabIcon(fragment).isSelected()) {
            HostActivity.launchModuleWithArg(HostPageType.SHORT_VIDEO, "position", postion);
        }
    }

    /**
     * Only opens the vote flow: the fragment's poll dialog receives the entry together with the
     * fragment's repository and performs the vote through it. The dialog was created with
     * refreshFreeVotes as its callback, which is how the free-vote count and rows get refreshed.
     */
    public final void onVoteClick(final GoddessContestDetailBean.ListBean bean, final View v) {
        GoddessGameListFrag.getDialog(fragment).startVote(bean, GoddessGameListFrag.getContestRequest(fragment));
    }

    /**
     * Sends the request with the fragment's current contestId and the entry's blogger id. The
     * count and the liked state are changed only later, in LikeResultCallback, once the server
     * reports success, so a failed request leaves the row as it was.
     */
    public final void onLikeClick(final GoddessContestDetailBean.ListBean bean, final GoddessGameListFrag.ContestViewHolder holder, final View v) {
        GoddessGameListFrag.getContestRequest(fragment).voteGoddessContest(2, GoddessGameListFrag.getContestId(fragment), bean.getBlogger_id(), 0, new LikeResultCallback(this, bean, holder));
    }

    /**
     * Holders are recycled, so every view whose state depends on the entry or the mode is set
     * again on each bind. Any branch that skips a view leaves whatever a previous binding set on
     * it.
     */
    @Override
    public void onBind(GoddessGameListFrag.ContestViewHolder holder, int position, GoddessContestDetailBean.ListBean bean) {
        // Avatar, nickname and odds are shown in both modes, so they are set before the mode
        // branch.
        ImageLoader.create().loadUrl(GoddessGameListFrag.ContestViewHolder.getHeadImage(holder), bean.getAvatar());
        GoddessGameListFrag.ContestViewHolder.getNameText(holder).setText(bean.getNick_name());
        GoddessGameListFrag.ContestViewHolder.getRebateText(holder).setFormatArgs(bean.getOdds());
        // Replaces any listener left by an earlier binding, so a recycled row opens the index it
        // now shows.
        holder.itemView.setOnClickListener(view -> onItemViewClick(position, view));
        holder.itemView.setPadding(0, 0, 0, 0);
        // tabIcon is selected exactly when the fragment's tab listener saw tab position 1, so it
        // is the only mode flag this method reads.
        if (GoddessGameListFrag.getTabIcon(fragment).isSelected()) {
            // Saves the background before it is cleared. A row that was already cleared has a null
            // background and does not overwrite the saved state, so only a background that was
            // still present is kept.
            if (holder.itemView.getBackground() != null && holder.itemView.getBackground().getConstantState() != null) {
                itemBackground = holder.itemView.getBackground().getConstantState();
            }
            holder.itemView.setBackground(null);
            GoddessGameListFrag.ContestViewHolder.getMyTicketText(holder).setText(String.valueOf(bean.getVotes()));
            GoddessGameListFrag.ContestViewHolder.getTotalTicketText(holder).setFormatArgs(String.valueOf(bean.getTotal_votes()));
            GoddessGameListFrag.ContestViewHolder.getRebateLabelText(holder).setText(fragment.getString(R.string.label_predict_rebate));
            // An empty or null award is shown as "0" rather than as an empty format argument.
            GoddessGameListFrag.ContestViewHolder.getRebateDiamondText(holder).setFormatArgs(TextUtils.isEmpty(bean.getAward()) ? "0" : bean.getAward());
            GoddessGameListFrag.ContestViewHolder.getIssueNumText(holder).setVisibility(View.GONE);
            GoddessGameListFrag.ContestViewHolder.getViewDetailText(holder).setVisibility(View.GONE);
            // Without a cached contest the end time is unknown, so the total-votes layout is
            // hidden.
            if (HostActivity.goddessContestDetail != null) {
                GoddessContestDetailBean.DetailBean contestDetail = HostActivity.goddessContestDetail.getDetail();
                // The current time is requested in the pattern detected from end_time itself
                // before compareDates2 compares the two. A positive result is the case the code
                // treats as the end time not yet reached: the vote button is enabled only then,
                // and the fragment's finish overlay appears only at zero or below. So the
                // total-votes layout appears only when the result is zero or negative.
                int compareVal = DateUtils2.compareDates2(contestDetail.getEnd_time(), DateUtils2.getCurrentTime(DateUtils2.detectPattern(contestDetail.getEnd_time())));
                GoddessGameListFrag.ContestViewHolder.getTotalTicketLayout(holder).setVisibility(compareVal > 0 ? View.GONE : View.VISIBLE);
            } else {
                GoddessGameListFrag.ContestViewHolder.getTotalTicketLayout(holder).setVisibility(View.GONE);
            }
            // My-polls rows have no like counter; grid mode makes it visible again.
            GoddessGameListFrag.ContestViewHolder.getLikeNumIcon(holder).setVisibility(View.GONE);
            // The win code picks which badge set to show. "1", "2" and "3" each pick their own
            // rebate text image, crown icon, gradient and label with the popularity icon hidden;
            // "99" shows only the popularity icon and its own crown and background; "199", "299"
            // and "399" show both icons and reuse the sets of "1", "2" and "3". Any other
            // non-empty code is handled like an empty one.
            if (!TextUtils.isEmpty(bean.getWin())) {
                GoddessGameListFrag.ContestViewHolder.getBestLayout(holder).setVisibility(View.VISIBLE);
                // Here and in each code branch below, visibility is set before the images, so a
                // row reused from another code shows exactly this code's views.
                if ("1".equals(bean.getWin())) {
                    GoddessGameListFrag.ContestViewHolder.getBestTalentTextImage(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestPopularityIcon(holder).setVisibility(View.GONE);
                    GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentTextImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_text1);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setIconDrawableRes(R.drawable.ic_best_talent_goddess_crown_ver1);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setBackgroundResource(R.drawable.gradient_ffb37b_2_ff9255_cr360);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setText(fragment.getString(R.string.label_best_talent));
                    GoddessGameListFrag.ContestViewHolder.getCrownImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_crown1);
                    GoddessGameListFrag.ContestViewHolder.getRebateBgImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                } else if ("2".equals(bean.getWin())) {
                    GoddessGameListFrag.ContestViewHolder.getBestTalentTextImage(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestPopularityIcon(holder).setVisibility(View.GONE);
                    GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentTextImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_text2);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setIconDrawableRes(R.drawable.ic_best_talent_goddess_crown_ver2);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setBackgroundResource(R.drawable.gradient_d9d9d9_2_c1c1c1_cr360);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setText(fragment.getString(R.string.label_best_talent2));
                    GoddessGameListFrag.ContestViewHolder.getCrownImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_crown1);
                    GoddessGameListFrag.ContestViewHolder.getRebateBgImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                } else if ("3".equals(bean.getWin())) {
                    GoddessGameListFrag.ContestViewHolder.getBestTalentTextImage(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestPopularityIcon(holder).setVisibility(View.GONE);
                    GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentTextImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_text3);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setIconDrawableRes(R.drawable.ic_best_talent_goddess_crown_ver3);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setBackgroundResource(R.drawable.gradient_e1cec2_2_c2a38f_cr360);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setText(fragment.getString(R.string.label_best_talent3));
                    GoddessGameListFrag.ContestViewHolder.getCrownImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_crown1);
                    GoddessGameListFrag.ContestViewHolder.getRebateBgImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                } else if ("99".equals(bean.getWin())) {
                    GoddessGameListFrag.ContestViewHolder.getBestTalentTextImage(holder).setVisibility(View.GONE);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setVisibility(View.GONE);
                    GoddessGameListFrag.ContestViewHolder.getBestPopularityIcon(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getCrownImage(holder).setImageResource(R.drawable.ic_best_popularity_goddess_crown);
                    GoddessGameListFrag.ContestViewHolder.getRebateBgImage(holder).setImageResource(R.drawable.ic_best_popularity_goddess_rebate_bg);
                } else if ("199".equals(bean.getWin())) {
                    GoddessGameListFrag.ContestViewHolder.getBestTalentTextImage(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestPopularityIcon(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentTextImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_text1);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setIconDrawableRes(R.drawable.ic_best_talent_goddess_crown_ver1);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setBackgroundResource(R.drawable.gradient_ffb37b_2_ff9255_cr360);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setText(fragment.getString(R.string.label_best_talent));
                    GoddessGameListFrag.ContestViewHolder.getCrownImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_crown1);
                    GoddessGameListFrag.ContestViewHolder.getRebateBgImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                } else if ("299".equals(bean.getWin())) {
                    GoddessGameListFrag.ContestViewHolder.getBestTalentTextImage(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestPopularityIcon(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setIconDrawableRes(R.drawable.ic_best_talent_goddess_crown_ver2);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentTextImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_text2);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setBackgroundResource(R.drawable.gradient_d9d9d9_2_c1c1c1_cr360);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setText(fragment.getString(R.string.label_best_talent2));
                    GoddessGameListFrag.ContestViewHolder.getCrownImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_crown1);
                    GoddessGameListFrag.ContestViewHolder.getRebateBgImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                } else if ("399".equals(bean.getWin())) {
                    GoddessGameListFrag.ContestViewHolder.getBestTalentTextImage(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestPopularityIcon(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentTextImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_text3);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setIconDrawableRes(R.drawable.ic_best_talent_goddess_crown_ver3);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setBackgroundResource(R.drawable.gradient_e1cec2_2_c2a38f_cr360);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setText(fragment.getString(R.string.label_best_talent3));
                    GoddessGameListFrag.ContestViewHolder.getCrownImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_crown1);
                    GoddessGameListFrag.ContestViewHolder.getRebateBgImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                } else {
                    GoddessGameListFrag.ContestViewHolder.getBestTalentTextImage(holder).setVisibility(View.GONE);
                    GoddessGameListFrag.ContestViewHolder.getBestLayout(holder).setVisibility(View.INVISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setVisibility(View.GONE);
                    GoddessGameListFrag.ContestViewHolder.getBestPopularityIcon(holder).setVisibility(View.GONE);
                    GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.GONE);
                }
            } else {
                GoddessGameListFrag.ContestViewHolder.getBestTalentTextImage(holder).setVisibility(View.GONE);
                GoddessGameListFrag.ContestViewHolder.getBestLayout(holder).setVisibility(View.INVISIBLE);
                GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setVisibility(View.GONE);
                GoddessGameListFrag.ContestViewHolder.getBestPopularityIcon(holder).setVisibility(View.GONE);
                GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.GONE);
            }
        } else {
            // Gives a row that my-polls mode left without a background its look back. newDrawable
            // builds a separate Drawable for each row, so the rows do not share one drawable's
            // bounds or state.
            if (holder.itemView.getBackground() == null && itemBackground != null) {
                holder.itemView.setBackground(itemBackground.newDrawable());
            }
            // Turns back on the views that my-polls mode hides and hides the best-talent views,
            // which grid rows do not use.
            GoddessGameListFrag.ContestViewHolder.getLikeNumIcon(holder).setVisibility(View.VISIBLE);
            GoddessGameListFrag.ContestViewHolder.getIssueNumText(holder).setVisibility(View.VISIBLE);
            GoddessGameListFrag.ContestViewHolder.getViewDetailText(holder).setVisibility(View.VISIBLE);
            GoddessGameListFrag.ContestViewHolder.getBestTalentTextImage(holder).setVisibility(View.GONE);
            GoddessGameListFrag.ContestViewHolder.getBestTalentIcon(holder).setVisibility(View.GONE);
            GoddessGameListFrag.ContestViewHolder.getBestPopularityIcon(holder).setVisibility(View.GONE);
            GoddessGameListFrag.ContestViewHolder.getLikeNumIcon(holder).setText(String.valueOf(bean.getTotal_likes()));
            // Only is_liked == 1 marks the counter selected; any other value clears it.
            GoddessGameListFrag.ContestViewHolder.getLikeNumIcon(holder).setSelected(bean.getIs_liked() == 1);
            GoddessGameListFrag.ContestViewHolder.getTicketNumIcon(holder).setText(String.valueOf(bean.getTotal_hosts()));
            // The vote listener is attached only in grid mode, and it captures this bind's entry.
            GoddessGameListFrag.ContestViewHolder.getStandUpText(holder).setOnClickListener(view -> onVoteClick(bean, view));
            // The button is enabled only when the user's sex code is 1, the user is not a blogger
            // and compareVal is positive. With no cached contest, the enabled state is left as the
            // view already had it.
            if (HostActivity.goddessContestDetail != null) {
                GoddessContestDetailBean.DetailBean contestDetail = HostActivity.goddessContestDetail.getDetail();
                int compareVal = DateUtils2.compareDates2(contestDetail.getEnd_time(), DateUtils2.getCurrentTime(DateUtils2.detectPattern(contestDetail.getEnd_time())));
                // Voting is only enabled for non-blogger users with sex code 1 while the contest is still running
                GoddessGameListFrag.ContestViewHolder.getStandUpText(holder).setEnabled(!(GoddessGameListFrag.getSharedManager(fragment).getUserSex() != 1 || GoddessGameListFrag.getSharedManager(fragment).getIsBlogger() == 1 || compareVal <= 0));
            }

            // The cover image is loaded only in grid mode.
            ImageLoader.create().loadUrl(GoddessGameListFrag.ContestViewHolder.getCoverImage(holder), bean.getDaily_pic());
            // The holder is passed along so that LikeResultCallback can update this row's counter
            // directly.
            GoddessGameListFrag.ContestViewHolder.getLikeNumIcon(holder).setOnClickListener(view -> onLikeClick(bean, holder, view));
            // Grid mode shows only the rebate badge, never the best-talent views. Codes "99" use
            // the popularity crown and background; every other listed code uses the first crown
            // and background set.
            if (!TextUtils.isEmpty(bean.getWin())) {
                if ("1".equals(bean.getWin())) {
                    GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getCrownImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_crown1);
                    GoddessGameListFrag.ContestViewHolder.getRebateBgImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                } else if ("2".equals(bean.getWin())) {
                    GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getCrownImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_crown1);
                    GoddessGameListFrag.ContestViewHolder.getRebateBgImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                } else if ("3".equals(bean.getWin())) {
                    GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getCrownImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_crown1);
                    GoddessGameListFrag.ContestViewHolder.getRebateBgImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                } else if ("99".equals(bean.getWin())) {
                    GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getCrownImage(holder).setImageResource(R.drawable.ic_best_popularity_goddess_crown);
                    GoddessGameListFrag.ContestViewHolder.getRebateBgImage(holder).setImageResource(R.drawable.ic_best_popularity_goddess_rebate_bg);
                } else if ("199".equals(bean.getWin())) {
                    GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getCrownImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_crown1);
                    GoddessGameListFrag.ContestViewHolder.getRebateBgImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                } else if ("299".equals(bean.getWin())) {
                    GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getCrownImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_crown1);
                    GoddessGameListFrag.ContestViewHolder.getRebateBgImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                } else if ("399".equals(bean.getWin())) {
                    GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.VISIBLE);
                    GoddessGameListFrag.ContestViewHolder.getCrownImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_crown1);
                    GoddessGameListFrag.ContestViewHolder.getRebateBgImage(holder).setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                } else {
                    // An unknown win code hides the badge, the same as an empty code.
                    GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.GONE);
                }
            } else {
                GoddessGameListFrag.ContestViewHolder.getRebateBadge(holder).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Left empty: row taps are handled by the listener that onBind sets on itemView.
     */
    @Override
    public void onItemClick(GoddessGameListFrag.ContestViewHolder holder, int position, GoddessContestDetailBean.ListBean bean) {
    }
}
