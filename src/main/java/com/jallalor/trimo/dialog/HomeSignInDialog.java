/*
 * Shows a full-screen, non-cancelable sign-in dialog with seven fixed day slots and a three-column
 * grid of login prizes, both filled from two requests started when the view is created.
 * onCreateView saves and replaces the host activity's soft input mode, then initView gathers each
 * slot's views into parallel lists indexed by day position and starts loadSignLog and
 * loadDailyTasks. The sign-log callback copies the response into allSignBeans, flags today's
 * pending entry, slices the first week into signDays through pickWeekSigns, and paints the slots
 * with refreshSignViews and bindSignItem. The task callback replaces loginPrizes and builds the
 * grid, whose cells are bound by bindPropView. Either button dismisses the dialog; only the
 * sign-in button first opens TaskActivity.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.jallalor.yyhj_lib.model.SignBean;
import com.jallalor.yyhj_lib.model.SignLogListBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the close and sign-in buttons that initView registers.
 */
public class HomeSignInDialog extends DialogFragment implements View.OnClickListener {

    public AppApiRepository requester;
    public View rootView;
    /**
     * Seven views per row kind, one per day slot. initView adds them in order to the matching
     * lists below, so index i in every list refers to the same slot.
     */
    public ImageView signedOne,signedTwo,signedThree,signedFour,signedFive,signedSix,signedSeven;
    public ImageView giftImageOne,giftImageTwo,giftImageThree,giftImageFour,giftImageFive,giftImageSix,giftImageSeven;
    public StrokeTextView numberOne,numberTwo,numberThree,numberFour,numberFive,numberSix,numberSeven;
    public TextView giftNameOne,giftNameTwo,giftNameThree,giftNameFour,giftNameFive,giftNameSix,giftNameSeven;
    public RoundTextView templateOne,templateTwo,templateThree,templateFour,templateFive,templateSix,templateSeven;
    /**
     * Passed unchanged to getSignLogList2. Nothing in this class changes it from zero.
     */
    public int currentDay=0;
    /**
     * Holds at most seven entries for the visible week and is rebuilt by pickWeekSigns. Its
     * indices are used directly on the seven-element view lists, so it must never hold more than
     * seven.
     */
    public List<SignBean> signDays=new ArrayList<>();
    /**
     * Full sign-log list from the latest successful response whose list was non-empty.
     */
    public List<SignBean> allSignBeans=new ArrayList<>();
    public List<ImageView> giftImages=new ArrayList<>();
    public List<StrokeTextView> numberViews=new ArrayList<>();
    public List<TextView> giftNameViews=new ArrayList<>();
    public List<RoundTextView> templateViews=new ArrayList<>();
    public List<ImageView> signedMarks=new ArrayList<>();
    /**
     * Latest sign-log response data. It is stored even when its list is empty.
     */
    public SignLogListBean signLog;
    public CommonAdapter<DailyTaskBean.LoginPrizeBean> rewardAdapter;
    public RecyclerView rewardsView;
    public List<DailyTaskBean.LoginPrizeBean> loginPrizes=new ArrayList<>();
    /**
     * Host activity's soft input mode, captured before the dialog changes it and restored in
     * onDestroyView.
     */
    private int originalSoftInputMode;

    /**
     * Finds the first entry that is either flagged as today's pending sign-in or not yet signed,
     * and uses its position to decide whether the first week is shown. For example, with ten
     * entries and the first unsigned one at index 3, signDays becomes entries 0 to 6. If the first
     * unsigned entry is at index 8, or every entry is signed and none is flagged, signDays keeps
     * what it had, which loadSignLog has just cleared.
     */
    private void pickWeekSigns() {
        for (int i = 0, size = allSignBeans.size(); i < size; i++) {
            SignBean sign = allSignBeans.get(i);
            final boolean isFillerDay = sign.isbTodayUnSign() || sign.getIs_sign() == 0;
            if (isFillerDay) {
                // When that first day falls in the first seven entries, signDays becomes a copy
                // of allSignBeans' first seven entries (or fewer). Otherwise signDays stays empty
                // and no slot is refreshed.
                if (i < 7) {
                    signDays = new ArrayList<>(allSignBeans.subList(0, Math.min(7, size)));
                }
                break;
            }
        }
    }

    /**
     * Requests the sign log for currentDay and, on success, rebuilds allSignBeans and signDays
     * before repainting the seven slots. Errors are only shown as a toast and leave the slots
     * unchanged.
     */
    private void loadSignLog() {
        requester.getSignLogList2(currentDay, new AppApiRepository.ResultCallback<BaseBean<SignLogListBean>>() {
            @Override
            public void onSuccess(BaseBean<SignLogListBean> baseBean) {
                // A failed status or missing data leaves every list and slot as it was.
                if (!baseBean.isStatu() || baseBean.getData() == null) {
                    return;
                }
                // signLog is replaced before the list check, so a response with an empty list
                // still updates it while the slots keep showing the previous week.
                signLog = baseBean.getData();
                if (baseBean.getData().getList() == null || baseBean.getData().getList().isEmpty()) {
                    return;
                }
                // already_days is used as the zero-based index of the next day to sign. With
                // already_days 3 and today_is_sign 0, the fourth entry gets bTodayUnSign set and
                // the loop stops. If already_days is at or past the list size, or today_is_sign is
                // non-zero, no entry is flagged.
                int currentSigns = baseBean.getData().getAlready_days();
                allSignBeans.clear();
                allSignBeans.addAll(baseBean.getData().getList());
                int cnt = allSignBeans.size();
                for ( int i = 0 ; i < cnt ; i++) {
                    SignBean sign = allSignBeans.get(i);
                    final boolean signedToday = currentSigns == i && baseBean.getData().getToday_is_sign() == 0;
                    if (signedToday) {
                        sign.setbTodayUnSign(true);
                        break;
                    }
                }
                // Cleared first so that, when pickWeekSigns finds no qualifying day within the
                // first seven, refreshSignViews updates no slot instead of repainting old entries.
                signDays.clear();
                pickWeekSigns();
                refreshSignViews();
            }
            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    /**
     * Runs once the layout is inflated. It builds all five view lists before starting either
     * request, because the callbacks index into those lists.
     */
    private void initView(View view) {
        // Back presses and outside touches no longer dismiss the dialog, so the two buttons wired
        // below are the only ways to close it.
        setCancelable(false);
        view.findViewById(R.id.iv_close).setOnClickListener(this);//点击关闭
        view.findViewById(R.id.tv_sign_in_immediately).setOnClickListener(this);//即可签到
        requester = new AppApiRepository();
        // Registers the repository with this fragment's lifecycle so that it receives the same
        // lifecycle events as the dialog.
        getLifecycle().addObserver(requester);
        giftImageOne=view.findViewById(R.id.iv_gift_one);
        giftImageTwo=view.findViewById(R.id.iv_gift_two);
        giftImageThree=view.findViewById(R.id.iv_gift_three);
        giftImageFour=view.findViewById(R.id.iv_gift_four);
        giftImageFive=view.findViewById(R.id.iv_gift_five);
        giftImageSix=view.findViewById(R.id.iv_gift_six);
        giftImageSeven=view.findViewById(R.id.iv_gift_seven);
        // Clearing before adding keeps each list at exactly seven items if the view is created
        // again on the same fragment instance. The add order, one to seven, sets the slot index
        // that refreshSignViews uses.
        giftImages.clear();
        giftImages.add(giftImageOne);
        giftImages.add(giftImageTwo);
        giftImages.add(giftImageThree);
        giftImages.add(giftImageFour);
        giftImages.add(giftImageFive);
        giftImages.add(giftImageSix);
        giftImages.add(giftImageSeven);

        numberOne=view.findViewById(R.id.stv_number_one);
        numberTwo=view.findViewById(R.id.stv_number_two);
        numberThree=view.findViewById(R.id.stv_number_three);
        numberFour=view.findViewById(R.id.stv_number_four);
        numberFive=view.findViewById(R.id.stv_number_five);
        numberSix=view.findViewById(R.id.stv_number_six);
        numberSeven=view.findViewById(R.id.stv_number_seven);
        numberViews.clear();
        numberViews.add(numberOne);
        numberViews.add(numberTwo);
        numberViews.add(numberThree);
        numberViews.add(numberFour);
        numberViews.add(numberFive);
        numberViews.add(numberSix);
        numberViews.add(numberSeven);

        giftNameOne=view.findViewById(R.id.tv_gift_name_one);
        giftNameTwo=view.findViewById(R.id.tv_gift_name_two);
        giftNameThree=view.findViewById(R.id.tv_gift_name_three);
        giftNameFour=view.findViewById(R.id.tv_gift_name_four);
        giftNameFive=view.findViewById(R.id.tv_gift_name_five);
        giftNameSix=view.findViewById(R.id.tv_gift_name_six);
        giftNameSeven=view.findViewById(R.id.tv_gift_name_seven);
        giftNameViews.clear();
        giftNameViews.add(giftNameOne);
        giftNameViews.add(giftNameTwo);
        giftNameViews.add(giftNameThree);
        giftNameViews.add(giftNameFour);
        giftNameViews.add(giftNameFive);
        giftNameViews.add(giftNameSix);
        giftNameViews.add(giftNameSeven);

        templateOne=view.findViewById(R.id.rtv_template_one);
        templateTwo=view.findViewById(R.id.rtv_template_two);
        templateThree=view.findViewById(R.id.rtv_template_three);
        templateFour=view.findViewById(R.id.rtv_template_four);
        templateFive=view.findViewById(R.id.rtv_template_five);
        templateSix=view.findViewById(R.id.rtv_template_six);
        templateSeven=view.findViewById(R.id.rtv_template_seven);
        templateViews.clear();
        templateViews.add(templateOne);
        templateViews.add(templateTwo);
        templateViews.add(templateThree);
        templateViews.add(templateFour);
        templateViews.add(templateFive);
        templateViews.add(templateSix);
        templateViews.add(templateSeven);

        signedOne=view.findViewById(R.id.iv_signed_one);
        signedTwo=view.findViewById(R.id.iv_signed_two);
        signedThree=view.findViewById(R.id.iv_signed_three);
        signedFour=view.findViewById(R.id.iv_signed_four);
        signedFive=view.findViewById(R.id.iv_signed_five);
        signedSix=view.findViewById(R.id.iv_signed_six);
        signedSeven=view.findViewById(R.id.iv_signed_seven);
        signedMarks.clear();
        signedMarks.add(signedOne);
        signedMarks.add(signedTwo);
        signedMarks.add(signedThree);
        signedMarks.add(signedFour);
        signedMarks.add(signedFive);
        signedMarks.add(signedSix);
        signedMarks.add(signedSeven);

        // rewardsView is looked up before loadDailyTasks starts, because only that request's
        // callback reads it.
        loadSignLog();
        rewardsView=view.findViewById(R.id.rv_rewards);
        loadDailyTasks();
    }
    /**
     * Fetches the daily tasks and uses only their login prizes to fill the reward grid. Errors are
     * shown as a toast.
     */
    public void loadDailyTasks() {
        requester.fetchDailyTask(new AppApiRepository.ResultCallback<BaseBean<DailyTaskBean>>() {
            @Override
            public void onSuccess(BaseBean<DailyTaskBean> baseBean) {
                if (!baseBean.isStatu() || baseBean.getData() == null) {
                    return;
                }

                List<DailyTaskBean.LoginPrizeBean> prizeBeans = baseBean.getData().getLogin_prize();
                // An empty prize list returns before loginPrizes is cleared, so a grid that was
                // already built stays as it was.
                if (prizeBeans.isEmpty()) return;

                // Earlier prizes are replaced by the newly loaded ones.
                loginPrizes.clear();
                loginPrizes.addAll(prizeBeans);
                if (!loginPrizes.isEmpty()) {
                    setupRewardList(loginPrizes);
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }
    /**
     * Each call installs a new three-column layout manager and a new adapter over the given list.
     * Each cell shows only the first prize of its item.
     */
    public final void setupRewardList(List<DailyTaskBean.LoginPrizeBean> prizeBeans) {
        rewardsView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        //构建适配器
        CommonAdapter<DailyTaskBean.LoginPrizeBean> adapter = new CommonAdapter<DailyTaskBean.LoginPrizeBean>(getContext(), R.layout.dialog_new_user_rewards_item, prizeBeans) {
            @Override
            public void convert(ViewHolder holder, DailyTaskBean.LoginPrizeBean item, int position) {
                TextView dayView = holder.getView(R.id.tv_day);
                ShapeableImageView giftImage = holder.getView(R.id.iv_gift);
                ImageView signedMark = holder.getView(R.id.iv_mark);
                StrokeTextView numberView1 = holder.getView(R.id.stv_number);
                StrokeTextView numberView2 = holder.getView(R.id.stv_number1);
                TextView giftNameView = holder.getView(R.id.tv_gift_name);

                boolean isComplete = item.isComplete();
                int now_time = item.getDone_num();

                List<DailyTaskBean.LoginPrizeBean.PrizeBean> prizeBean = item.getPrize();
                // Items with no prizes return before any view is bound.
                if (prizeBean.isEmpty()) {
                    return;
                }
                int giftId=prizeBean.get(0).getGift_id();
                int giftNum=prizeBean.get(0).getGift_num();
                bindPropView(dayView, giftImage,signedMark, numberView1, numberView2, giftNameView, item.getTitle(), giftId, giftNum);
            }
        };
        rewardsView.setAdapter(adapter);
    }
    /**
     * Paints slot i from signDays entry i, and slots past the size of signDays are not touched. A
     * signed day (is_sign 1) shows both the signed mark and the template label. Any other value
     * hides the mark with INVISIBLE, which keeps its space, and removes the template with GONE.
     */
    public final void refreshSignViews(){
        if(signDays!=null) {
            for (int i = 0; i < signDays.size(); i++) {
                int day = signDays.get(i).getDay();
                //是否已签到
                int is_sign = signDays.get(i).getIs_sign();
                int gift_type=signDays.get(i).getGift_type();
                int gift_id=signDays.get(i).getGift_id();
                int gift_num=signDays.get(i).getGift_num();
                String logo_url=signDays.get(i).getLogo_url();
                //是否可签到
                boolean bTodayUnSign = signDays.get(i).isbTodayUnSign();

                ImageView signedView=signedMarks.get(i);
                RoundTextView templateView=templateViews.get(i);
                ImageView giftView=giftImages.get(i);
                StrokeTextView numberView=numberViews.get(i);
                TextView giftNameView=giftNameViews.get(i);

                CommonHelper.setViewVisibility(signedView, is_sign==1?View.VISIBLE:View.INVISIBLE);
                CommonHelper.setViewVisibility(templateView, is_sign==1?View.VISIBLE:View.GONE);

                bindSignItem(giftView,numberView,giftNameView,gift_id,gift_num,gift_type,logo_url);
            }
        }
    }
    /**
     * Chooses icon, count and name by gift type, then by id. Type 2 is a pack: it shows logo_url
     * or the default image and the pack name, and keeps the default count X1 whatever gift_num is.
     * For other types, ids 1001, 1002, 1004 and 1005 map to bundled icons and string names; for
     * example, id 1002 with gift_num 50 gives the interaction icon and X50.
     */
    public final void bindSignItem(ImageView giftView, StrokeTextView numberView, TextView giftNameView, int gift_id, int gift_num, int gift_type, String logo_url) {
        String giftName = "";
        String giftNumber = "X1";
        if (gift_type != 2) {
            if (gift_id == 1001) {
                giftView.setImageResource(R.mipmap.icon_diamond3);
                giftNumber = "X" + gift_num;
                giftName = getString(R.string.txt_masonry);
            } else if (gift_id == 1002) {
                giftView.setImageResource(R.mipmap.icon_interaction);
                giftNumber = "X" + gift_num;
                giftName = getString(R.string.txt_interactive_currency);
            } else if (gift_id == 1004) {
                giftView.setImageResource(R.mipmap.icon_experience);
                giftNumber = "X" + gift_num;
                giftName = getString(R.string.txt_user_experience_value);
            } else if (gift_id == 1005) {
                giftView.setImageResource(R.mipmap.icon_experience);
                giftNumber = "X" + gift_num;
                giftName = getString(R.string.txt_blogger_experience_value);
            } else if (gift_id != 1011) {
                EmoticonsConfBean.EmoticonsConfListBean emoticonsConf = SaveJsonUtil.getPropConfById(getActivity(), gift_id);
                giftNumber = "X" + gift_num;
                giftName = SaveJsonUtil.getPropNameByBean(emoticonsConf);
                String propIcon = SaveJsonUtil.getPropIconByBean(emoticonsConf);
                if (!TextUtils.isEmpty(propIcon)) {
                    // Glide is given the application context, so the load is not tied to this
                    // fragment's lifecycle.
                    GlideImageLoad.loadFitCenterImage(getContext().getApplicationContext(), propIcon, giftView);
                } else {
                    giftView.setImageResource(R.mipmap.icon_default_image);
                }
            }
        } else {
            if (!TextUtils.isEmpty(logo_url)) {
                GlideImageLoad.loadFitCenterImage(getContext().getApplicationContext(), logo_url, giftView);
            } else {
                giftView.setImageResource(R.mipmap.icon_default_image);
            }
            giftName = getString(R.string.gift_pack);
        }
        numberView.setText(giftNumber);
        giftNameView.setText(giftName);
    }
    /**
     * Uses the same id mapping as bindSignItem for grid cells, but with a lowercase x, the count
     * written to both number views, and no gift-type branch. For id 1011 only the title is set, so
     * the image, counts and name keep their previous values. signedMark is never changed here.
     */
    public final void bindPropView(TextView dayView, ShapeableImageView giftImage, ImageView signedMark, StrokeTextView numberView1,StrokeTextView numberView2, TextView giftNameView, String title, int gift_id, int gift_num) {
        if (gift_id==1001) {
            giftImage.setImageResource(R.mipmap.icon_diamond3);
            numberView1.setText("x"+gift_num);
            numberView2.setText("x"+gift_num);
            giftNameView.setText(getResources().getString(R.string.txt_masonry));
        } else if (gift_id==1002) {
            giftImage.setImageResource(R.mipmap.icon_interaction);
            numberView1.setText("x"+gift_num);
            numberView2.setText("x"+gift_num);
            giftNameView.setText(getResources().getString(R.string.txt_interactive_currency));
        } else if (gift_id==1004) {
            giftImage.setImageResource(R.mipmap.icon_experience);
            numberView1.setText("x"+gift_num);
            numberView2.setText("x"+gift_num);
            giftNameView.setText(getResources().getString(R.string.txt_user_experience_value));
        } else if (gift_id==1005) {
            giftImage.setImageResource(R.mipmap.icon_experience);
            numberView1.setText("x"+gift_num);
            numberView2.setText("x"+gift_num);
            giftNameView.setText(getResources().getString(R.string.txt_blogger_experience_value));
        } else if (gift_id!=1011) {
            EmoticonsConfBean.EmoticonsConfListBean emoticonsConf= SaveJsonUtil.getPropConfById(getContext(),gift_id);
            String propName=SaveJsonUtil.getPropNameByBean(emoticonsConf);
            String propIcon=SaveJsonUtil.getPropIconByBean(emoticonsConf);
            if (!TextUtils.isEmpty(propIcon)) {
                GlideImageLoad.loadFitCenterImage(getContext().getApplicationContext(),propIcon,giftImage);
            } else {
                giftImage.setImageResource(R.mipmap.icon_default_image);
            }
            numberView1.setText("x"+gift_num);
            numberView2.setText("x"+gift_num);
            giftNameView.setText(propName);
        }
        dayView.setText(title);
    }

    /**
     * Every click dismisses the dialog. The sign-in button first opens TaskActivity, while
     * getActivity() is still attached.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sign_in_immediately) {
            TaskActivity.newInstance(getActivity());
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate rather than onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.dialog_home_sign_in, container,false);
        // This sets the host activity's window, not the dialog's. onDestroyView restores the old
        // mode.
        originalSoftInputMode = getActivity().getWindow().getAttributes().softInputMode;
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts back the mode captured in onCreateView, so the host activity's window returns to
        // its own setting once the dialog's view is gone.
        getActivity().getWindow().setSoftInputMode(originalSoftInputMode);
    }
}
