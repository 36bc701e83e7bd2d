/*
 * Shows a full-screen dialog that the user cannot cancel. It greets the user on a given sign-in
 * day and lays out daily login prizes in a three-column grid. The day count is kept in the
 * fragment arguments, so it survives re-creation. onCreateView inflates the layout, switches the
 * host activity's window to adjust-pan and calls initView, which wires both buttons, builds the
 * adapter over loginPrizes and requests the daily task data. On success the prizes are appended to
 * that list and the grid is refreshed, with each row drawn by renderRewardItem.
 */
package com.jallalor.trimo.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.DailyTaskBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.mine.TaskActivity;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HomeSignInDayDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set by the constructor, then read again from the arguments in initView. It fills the
     * greeting, and the value 15 selects a different second hint.
     */
    public long signInDay;
    /**
     * Captured in onCreateView before the activity's mode is overridden, so onDestroyView can put
     * it back.
     */
    private int originalSoftInputMode;
    public AppApiRepository signInPresenter;
    public TextView hintView;
    public TextView distanceHintView;
    public RecyclerView rewardsList;
    public CommonAdapter<DailyTaskBean.LoginPrizeBean> rewardAdapter;
    /**
     * Starts empty and is only filled in place by addAll in loadLoginPrizes, after which the
     * adapter is notified.
     */
    public List<DailyTaskBean.LoginPrizeBean> loginPrizes = new ArrayList<>();
    public View rootView;

    /**
     * Lets the framework re-create the fragment. The day is then restored from the arguments, not
     * from this constructor.
     */
    public HomeSignInDayDialog() {
    }

    /**
     * Stores the day under the "signInDay" key, which is the key initView reads back with
     * requireArguments.
     */
    public HomeSignInDayDialog(long signInDay) {
        this.signInDay = signInDay;
        Bundle args = new Bundle();
        args.putLong("signInDay", signInDay);
        setArguments(args);
    }

    /**
     * Rows whose prize list is empty are skipped in convert, and only the first prize of a row is
     * rendered.
     */
    private void setupRewardList() {
        rewardsList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rewardAdapter =
                new CommonAdapter<DailyTaskBean.LoginPrizeBean>(getContext(), R.layout.dialog_new_user_rewards_item,
                        loginPrizes) {
                    @Override
                    public void convert(ViewHolder holder, DailyTaskBean.LoginPrizeBean loginPrizeBean,
                                           int position) {
                        TextView day = holder.getView(R.id.tv_day);
                        ShapeableImageView gift = holder.getView(R.id.iv_gift);
                        ImageView mark = holder.getView(R.id.iv_mark);
                        StrokeTextView number = holder.getView(R.id.stv_number);
                        StrokeTextView number1 = holder.getView(R.id.stv_number1);
                        TextView giftName = holder.getView(R.id.tv_gift_name);

                        boolean isComplete = loginPrizeBean.isComplete();
                        int doneNum = loginPrizeBean.getDone_num();
                        List<DailyTaskBean.LoginPrizeBean.PrizeBean> prizes = loginPrizeBean.getPrize();
                        if (!prizes.isEmpty()) {
                            int giftId = prizes.get(0).getGift_id();
                            int giftNum = prizes.get(0).getGift_num();
                            renderRewardItem(day, gift, mark, number, number1, giftName,
                                    loginPrizeBean.getTitle(), giftId, giftNum, isComplete, doneNum);
                        }
                    }
                };
        rewardsList.setAdapter(rewardAdapter);
    }

    private void initView(View rootView) {
        // Back presses and outside taps do not close the dialog; only the two buttons in onClick
        // do.
        setCancelable(false);
        // requireArguments throws IllegalStateException if no arguments were set, so the fragment
        // must be created through the one-argument constructor.
        signInDay = requireArguments().getLong("signInDay");
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sign_in_immediately).setOnClickListener(this);

        signInPresenter = new AppApiRepository();
        // Registers the repository on this fragment's lifecycle, so it receives the fragment's
        // lifecycle events.
        getLifecycle().addObserver(signInPresenter);

        hintView = rootView.findViewById(R.id.tv_hint);
        distanceHintView = rootView.findViewById(R.id.tv_hint1);
        rewardsList = rootView.findViewById(R.id.rv_rewards);

        // The day is converted to a string to fill the placeholder in the greeting resource. For
        // example, day 7 gives the greeting with "7" inserted.
        hintView.setText(getResources().getString(R.string.welcome_to_your_s_day_at_trimo, String.valueOf(signInDay)));
        // Only exactly day 15 shows the distance hint; every other day shows the other thirty-day
        // reward string.
        distanceHintView.setText(signInDay == 15 ? getResources().getString(R.string.distance_to_day_reward_thirty_hint):getResources().getString(R.string.day_reward_thirty_hint));

        // The adapter is built before the request starts, so the notify in onSuccess normally
        // finds it.
        setupRewardList();
        loadLoginPrizes();
    }

    /**
     * giftId chooses the icon and name. 1001, 1002, 1004 and 1005 use fixed resources, with 1004
     * and 1005 sharing an icon but not a name. 1011 leaves the icon, count and name untouched. Any
     * other id is looked up in the saved prop config. Title, colors, mark and alpha are then set
     * from isComplete and doneNum.
     */
    public final void renderRewardItem(TextView day, ShapeableImageView gift, ImageView mark, StrokeTextView number,
                                  StrokeTextView number1, TextView giftName, String title, int giftId, int giftNum, boolean isComplete, int doneNum) {
        switch (giftId) {
            case 1001:
                gift.setImageResource(R.mipmap.icon_diamond3);
                number.setText("x" + giftNum);
                number1.setText("x" + giftNum);
                giftName.setText(getResources().getString(R.string.txt_masonry));
                break;
            case 1002:
                gift.setImageResource(R.mipmap.icon_interaction);
                number.setText("x" + giftNum);
                number1.setText("x" + giftNum);
                giftName.setText(getResources().getString(R.string.txt_interactive_currency));
                break;
            case 1004:
                gift.setImageResource(R.mipmap.icon_experience);
                number.setText("x" + giftNum);
                number1.setText("x" + giftNum);
                giftName.setText(getResources().getString(R.string.txt_user_experience_value));
                break;
            case 1005:
                gift.setImageResource(R.mipmap.icon_experience);
                number.setText("x" + giftNum);
                number1.setText("x" + giftNum);
                giftName.setText(getResources().getString(R.string.txt_blogger_experience_value));
                break;
            case 1011:
                break;
            default:
                // For unknown ids the icon is loaded with Glide when the config has one; otherwise
                // a default image is used.
                EmoticonsConfBean.EmoticonsConfListBean propBeanById = SaveJsonUtil.getPropConfById(getContext(), giftId);
                String propName = SaveJsonUtil.getPropNameByBean(propBeanById);
                String propIcon = SaveJsonUtil.getPropIconByBean(propBeanById);
                if (!TextUtils.isEmpty(propIcon)) {
                    GlideImageLoad.loadFitCenterImage(getContext().getApplicationContext(), propIcon, gift);
                } else {
                    gift.setImageResource(R.mipmap.icon_default_image);
                }
                number.setText("x" + giftNum);
                number1.setText("x" + giftNum);
                giftName.setText(propName);
                break;
        }
        day.setText(title);
        // Icon alpha: 255 is fully opaque and 128 is about half, which dims the prize once it is
        // no longer pending.
        int gi = 255;
        // Complete rows show the signed mark, a pale color, the second count view and a dimmed
        // icon.
        if (isComplete) {
            CommonHelper.setViewVisibility(mark, View.VISIBLE);
            mark.setImageResource(R.mipmap.icon_sign_in_mark);
            day.setTextColor(getContext().getColor(R.color.color_ffd491));
            giftName.setTextColor(getContext().getColor(R.color.color_ffd491));
            CommonHelper.setViewVisibility(number, View.GONE);
            CommonHelper.setViewVisibility(number1, View.VISIBLE);
            gi = 128;
        } else if (!isComplete && doneNum != -2) {
            if (!isComplete && doneNum == 0) {
                CommonHelper.setViewVisibility(mark, View.INVISIBLE);
                day.setTextColor(getContext().getColor(R.color.color_fd9621));
                giftName.setTextColor(getContext().getColor(R.color.color_fd9621));
                CommonHelper.setViewVisibility(number, View.VISIBLE);
                CommonHelper.setViewVisibility(number1, View.GONE);
                gi = 255;
            } else if (!isComplete && doneNum == -1) {
                CommonHelper.setViewVisibility(mark, View.INVISIBLE);
                day.setTextColor(getContext().getColor(R.color.color_ffd491));
                giftName.setTextColor(getContext().getColor(R.color.color_ffd491));
                CommonHelper.setViewVisibility(number, View.GONE);
                CommonHelper.setViewVisibility(number1, View.VISIBLE);
                gi = 128;
            }
        } else {
            CommonHelper.setViewVisibility(mark, View.VISIBLE);
            mark.setImageResource(R.mipmap.icon_unsign_in_mark);
            day.setTextColor(getContext().getColor(R.color.color_ffd491));
            giftName.setTextColor(getContext().getColor(R.color.color_ffd491));
            CommonHelper.setViewVisibility(number, View.GONE);
            CommonHelper.setViewVisibility(number1, View.VISIBLE);
            gi = 128;
        }
        gift.setImageAlpha(gi);
    }

    @Override
    public void onClick(View view) {
        // Only the sign-in button calls TaskActivity.newInstance with the host activity. Both
        // buttons then dismiss.
        if (view.getId() == R.id.tv_sign_in_immediately) {
            TaskActivity.newInstance(getActivity());
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for the no-title
        // full-screen theme to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.FullScreenDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_home_sign_in_day, container, false);
        // This sets the soft input mode of the host activity's window, not the dialog's window.
        // onDestroyView restores the old mode.
        originalSoftInputMode = getActivity().getWindow().getAttributes().softInputMode;
        // Adjust-pan is applied to the host activity's window while this view exists.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the mode captured in onCreateView. This relies on onCreateView having run for
        // this view.
        getActivity().getWindow().setSoftInputMode(originalSoftInputMode);
    }

    public void loadLoginPrizes() {
        signInPresenter.fetchDailyTask(new AppApiRepository.ResponseCallback<BaseBean<DailyTaskBean>>() {
            @Override
            public void onSuccess(BaseBean<DailyTaskBean> data) {
                // Both the status flag and a non-null payload are required. Otherwise the response
                // is ignored silently and the grid stays empty.
                if (data.isStatu() && data.getData() != null) {
                    List<DailyTaskBean.LoginPrizeBean> loginPrizes2 = data.getData().getLogin_prize();
                    // An empty prize list adds nothing and skips the refresh.
                    if (!loginPrizes2.isEmpty()) {
                        loginPrizes.addAll(loginPrizes2);
                        // Guards against a callback arriving when no adapter has been built.
                        if (rewardAdapter != null) {
                            rewardAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException exception) {
                // Failures only show a toast. The dialog stays open with an empty grid until a
                // button is pressed.
                WKToast.show(exception.getDisplayMessage());
            }
        });
    }
}
