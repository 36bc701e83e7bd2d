/*
 * A bottom-anchored voting sheet for one contest entry. startVote stores the entry, API repository
 * and shared cache, then takes one of two paths. If a free vote is available, a confirmation
 * dialog submits it directly. Otherwise the server is asked how many paid votes remain, and the
 * sheet is shown only after that answer arrives. show() fills the grid with six fixed packages;
 * tapping an affordable package makes it the only selection, and the confirm button either opens
 * recharge or calls submitVote. submitVote updates the cached diamond balance or free-vote count
 * and the entry's total, then notifies the listener and closes the sheet.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.GridSpacingDecoration;
import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.GoddessContestDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.miretix.widgetlib.widget.MenuRecycleView;
import com.miretix.widgetlib.widget.StyleTextView;

import dialog.BaseDialog2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.annotation.NonNull;

import androidx.core.content.ContextCompat;

public class GoddessGamePollDialog extends BaseDialog2 implements View.OnClickListener {

    /**
     * Contest entry being voted for. Its contest and blogger ids go into both API calls, and its
     * vote total is raised locally after a successful vote; it is assigned only by startVote.
     */
    public GoddessContestDetailBean.ListBean listBean;

    public MenuRecycleView<GoddessGamePollDialog.VoteItemHolder, GoddessGamePollDialog.VoteOption> menuRecycleView;

    /**
     * Both this and api stay null until startVote runs, yet onClick and submitVote dereference
     * them, so startVote must come first.
     */
    public SharedManager sharedManager;
    public AppApiRepository api;

    public final VoteSuccessListener listener;
    // Votes the user may still cast today; options above this are shown disabled
    public int votesLeft = 100;
    // Blocks duplicate vote requests until shortly after a response arrives
    public boolean voting = false;

    public static GoddessGamePollDialog create(Context context, VoteSuccessListener listener) {
        return new GoddessGamePollDialog(context, R.layout.dialog_goddess_game_poll, listener);
    }

    public GoddessGamePollDialog(Context context, int contentView, VoteSuccessListener listener) {
        super(context, contentView);
        this.listener = listener;
        // Back press and outside taps cannot close the sheet; only the close icon, a finished vote
        // or a failed one closes it.
        setCancelableAndOutside(false, false)
                .setTransparentBackground()
                .setFullWidth()
                .setGravity(Gravity.BOTTOM);
        bindViews();
        menuRecycleView.setItemClass(VoteItemHolder.class);
        menuRecycleView.addItemDecoration(new GridSpacingDecoration(3, 12, false));
        menuRecycleView.setOnListener(new MenuRecycleView.ItemListener<VoteItemHolder, VoteOption>() {
            @Override
            public void onItemClick(VoteItemHolder vh, int viewType, VoteOption data) {
            }

            @Override
            public void onBind(VoteItemHolder vh, int poi, VoteOption bean) {
                // A fresh listener is installed on every bind so it captures the option currently
                // bound to this recycled holder.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<VoteOption> list = menuRecycleView.getMenuAdapter().data;

                        // With votesLeft = 20, the options for 1, 5, 10 and 20 votes can be
                        // selected, while 50 and 100 only show a toast with the remaining count.
                        if (bean.votes <= votesLeft) {
                            if (list != null) {
                                // Clearing every option first keeps exactly one selected, and
                                // refreshAll rebinds all cells so the highlight moves.
                                for (VoteOption otherBean : list) {
                                    otherBean.selected = false;
                                }
                                bean.selected = true;
                                menuRecycleView.getMenuAdapter().refreshAll();
                            }
                        } else {
                            WKToast.show(context.getString(R.string.today_vote_left) + votesLeft);
                        }
                    }
                });


                if (bean.selected) {
                    VoteItemHolder.getItemLayout(vh).setBackgroundResource(R.drawable.shape_d14953_2stroke_0_solid_8radius_bg);
                } else {
                    VoteItemHolder.getItemLayout(vh).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                }

                // Uses the same threshold as the click check. Both branches set every styled view
                // so a recycled holder never keeps the previous cell's colours.
                if (bean.votes <= votesLeft) {
                    VoteItemHolder.getRootLayout(vh).setBackgroundResource(R.drawable.shape_efe7da_8radius_bg);
                    VoteItemHolder.getExchangeLabel(vh).setTextColor(ContextCompat.getColor(getContext(), R.color.color_c2a38f));
                    VoteItemHolder.getTicketLayout(vh).setBackgroundResource(R.drawable.shape_ffffff_5radius_bg);
                    VoteItemHolder.getTicketCountText(vh).setTextColor(ContextCompat.getColor(getContext(), R.color.color_2e2c27));
                    VoteItemHolder.getDiamondLayout(vh).setBackgroundResource(R.drawable.shape_66f6dba4_100radius_bg);
                    VoteItemHolder.getDiamondCountText(vh).setTextColor(ContextCompat.getColor(getContext(), R.color.color_fa5151));
                    VoteItemHolder.getDiamondIcon(vh).setImageResource(R.mipmap.icon_diamond2);
                } else {
                    VoteItemHolder.getRootLayout(vh).setBackgroundResource(R.drawable.shape_f5f5f5_8radius_bg);
                    VoteItemHolder.getExchangeLabel(vh).setTextColor(ContextCompat.getColor(getContext(), R.color.color_c4c4c4));
                    VoteItemHolder.getTicketLayout(vh).setBackgroundResource(R.drawable.shape_f9f9f9_5radius_bg);
                    VoteItemHolder.getTicketCountText(vh).setTextColor(ContextCompat.getColor(getContext(), R.color.color_95908a));
                    VoteItemHolder.getDiamondLayout(vh).setBackgroundResource(R.drawable.shape_f5f5f5_100radius_bg);
                    VoteItemHolder.getDiamondCountText(vh).setTextColor(ContextCompat.getColor(getContext(), R.color.color_808275));
                    VoteItemHolder.getDiamondIcon(vh).setImageResource(R.mipmap.icon_diamond2_transparent);
                }

                // Counts are written on every bind for the same reason: holders are reused across
                // options.
                VoteItemHolder.getTicketCountText(vh).setTextContent(String.valueOf(bean.votes));

                VoteItemHolder.getDiamondCountText(vh).setTextContent(String.valueOf(bean.diamonds));
            }
        });
    }

    private void bindViews() {
        menuRecycleView = (MenuRecycleView) this.findContentViewById(R.id.mrv_list);

        setChildClickListener(R.id.iv_close, this);
        setChildClickListener(R.id.tv_stand_up_for_her, this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            cancel();
        } else if (view.getId() == R.id.tv_stand_up_for_her) {
            // No list means nothing has been shown yet, so the button does nothing.
            List<VoteOption> list = menuRecycleView.getMenuAdapter().data;
            if (list == null) {
                return;
            }
            VoteOption selectBean = null;

            // The first selected, non-null option wins; if none is selected the tap is ignored.
            for (VoteOption bean : list) {
                if (bean != null && bean.selected) {
                    selectBean = bean;
                    break;
                }
            }
            if (selectBean != null) {
                // The affordability check uses the locally cached balance. For example, a balance
                // of 30 against a 50-diamond option opens the recharge screen, passing the
                // required 50 and the current 30, and no vote is sent.
                if (sharedManager.getDiamond() < selectBean.diamonds) {
                    MineRechargeGemDialogActivity.start(getContext(), 5, selectBean.diamonds, sharedManager.getDiamond());
                    return;
                }
                submitVote(selectBean);
            }
        }
    }

    @Override
    public void show() {
        // The list is rebuilt on every show, so any earlier selection is lost. Each package costs
        // ten diamonds per vote, from 1 vote for 10 up to 100 for 1000.
        List<VoteOption> list = new ArrayList<>();
        list.add(new VoteOption(1, 10));
        list.add(new VoteOption(5, 50));
        list.add(new VoteOption(10, 100));
        list.add(new VoteOption(20, 200));
        list.add(new VoteOption(50, 500));
        list.add(new VoteOption(100, 1000));
        // Data is replaced before super.show() so the grid is already filled when the sheet
        // appears.
        menuRecycleView.getMenuAdapter().replaceData(list);
        super.show();
    }

    /**
     * Does nothing without an entry. The sheet opens only on a true response status; a false
     * status shows nothing, and an error shows only a toast.
     */
    public final void fetchVoteCount() {
        if (listBean != null) {

            api.getGoddessContestVotesLeft(listBean.getContest_id(), listBean.getBlogger_id(), new AppApiRepository.ResultCallback<BaseBean<Integer>>() {
                @Override
                public void onSuccess(BaseBean<Integer> response) {

                    if (response.isStatu()) {
                        // Every later bind and click compares option votes against this server
                        // value.
                        votesLeft = response.getData();
                        show();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    public final void submitVote(VoteOption option) {
        if (listBean != null) {

            // The flag is set before the request and cleared only by a delayed callback, so taps
            // made during the request are dropped.
            if (voting) {
                return;
            }

            voting = true;

            // A null option is the free vote, which costs no diamonds
            api.voteGoddessContest(1,listBean.getContest_id(), listBean.getBlogger_id(), (option == null) ? 0 : option.diamonds, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> response) {
                    // Only a true status changes local state, but the flag reset and cancel below
                    // run for either status.
                    if (response.isStatu()) {
                        if (option != null) {
                            // For example, a balance of 120 minus a 50-diamond option stores 70.
                            long newDiamond = sharedManager.getDiamond() - option.diamonds;
                            sharedManager.setDiamond(newDiamond);
                        } else {
                            // A free vote lowers the shared free-vote count, so the next startVote
                            // finds 0 and takes the paid path.
                            GoddessContestDetailBean goddessContestDetailBean = HostActivity.goddessContestDetail;
                            if (goddessContestDetailBean != null) {
                                goddessContestDetailBean.setFree_votes(goddessContestDetailBean.getFree_votes() - 1);
                            }
                        }
                        // A free vote adds 1 to the entry's total; a paid package adds its own
                        // count, e.g. 10.
                        listBean.setVotes(listBean.getVotes() + (option != null ? option.votes : 1));
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        WKToast.show(getContext().getString(R.string.label_polls_success));

                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.GODDESS_CONTEST_REFRESH));
                    }
                    if (menuRecycleView != null) {
                        // The flag is cleared one second after the response rather than at once,
                        // which also swallows rapid repeat attempts. If the list view is null, the
                        // flag stays set until the next startVote.
                        menuRecycleView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                voting = false;
                            }
                        }, 1000);
                    }
                    // The sheet closes after every response, whatever the status.
                    cancel();
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getMessage());
                    if (menuRecycleView != null) {
                        menuRecycleView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                voting = false;
                            }
                        }, 1000);
                    }
                    cancel();
                }
            });
        }
    }

    /**
     * Entry point that must precede any interaction; it prepares the fields the click and vote
     * paths read.
     */
    public void startVote( GoddessContestDetailBean.ListBean listBean, AppApiRepository appApiRepository) {
        // Clears any flag left set by an earlier use of this dialog instance.
        voting = false;
        this.listBean = listBean;
        api = appApiRepository;
        sharedManager = SharedManager.getInstance(getContext());

        // The paid sheet is used only when contest details are known and the free votes are
        // exactly 0. A null detail or a nonzero count leads to the free-vote dialog, and this
        // sheet itself is never shown on that path.
        if (HostActivity.goddessContestDetail != null
                && HostActivity.goddessContestDetail.getFree_votes() == 0) {
            fetchVoteCount();
        } else {
            new GoddessGameFreeVoteDialog(getContext())
                    .setYesListener(new GoddessGameFreeVoteDialog.YesClickListener() {
                        @Override
                        public void onYesClick() {
                            submitVote(null);
                        }
                    })
                    .show();
        }
    }


    /**
     * Caches one grid cell's views so onBind can restyle them without repeated lookups; the static
     * getters just return these fields.
     */
    public static class VoteItemHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout rootLayout;
        public LinearLayout itemLayout;
        public TextView exchangeLabel;

        public LinearLayout ticketLayout;

        public StyleTextView ticketCountText;

        public LinearLayout diamondLayout;
        public ImageView diamondIcon;

        public StyleTextView diamondCountText;

        public VoteItemHolder(@NonNull View itemView) {
            super(itemView);

            // Every id must exist in the cell layout with the cast view type, or binding fails.
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_content);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            exchangeLabel = (TextView) itemView.findViewById(R.id.tv_label_exchange);
            ticketLayout = (LinearLayout) itemView.findViewById(R.id.ll_content2);
            ticketCountText = (StyleTextView) itemView.findViewById(R.id.stv_ticket_count);
            diamondLayout = (LinearLayout) itemView.findViewById(R.id.ll_content3);
            diamondCountText = (StyleTextView) itemView.findViewById(R.id.stv_diamond);
            diamondIcon = (ImageView) itemView.findViewById(R.id.iv_diamond);
        }

        public static ConstraintLayout getRootLayout(VoteItemHolder vh) {
            return vh.rootLayout;
        }

        public static ImageView getDiamondIcon(VoteItemHolder vh) {
            return vh.diamondIcon;
        }

        public static LinearLayout getItemLayout(VoteItemHolder vh) {
            return vh.itemLayout;
        }

        public static LinearLayout getTicketLayout(VoteItemHolder vh) {
            return vh.ticketLayout;
        }

        public static LinearLayout getDiamondLayout(VoteItemHolder vh) {
            return vh.diamondLayout;
        }

        public static StyleTextView getDiamondCountText(VoteItemHolder vh) {
            return vh.diamondCountText;
        }

        public static StyleTextView getTicketCountText(VoteItemHolder vh) {
            return vh.ticketCountText;
        }

        public static TextView getExchangeLabel(VoteItemHolder holder) {
            return holder.exchangeLabel;
        }
    }

    /**
     * One vote package. selected is UI state that the cell click handler flips, and show()
     * discards it by building new instances.
     */
    public static class VoteOption {
        public int votes;
        public int diamonds;
        public boolean selected;

        public VoteOption(int votes, int diamonds) {
            this.votes = votes;
            this.diamonds = diamonds;
        }

        public static boolean isSelected(VoteOption vh) {
            return vh.selected;
        }

        public static int getDiamonds(VoteOption vh) {
            return vh.diamonds;
        }

        public static int getVotes(VoteOption vh) {
            return vh.votes;
        }

        public static void setSelected(VoteOption vh, boolean selected) {
            vh.selected = selected;
        }
    }

    /**
     * Called only after a successful vote, before the success toast and the refresh event.
     */
    public interface VoteSuccessListener {
        void onSuccess();
    }
}
