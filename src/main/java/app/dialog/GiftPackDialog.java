/*
 * A modal dialog that shows one mall gift pack and lets the user buy it or give it away to another
 * user. The constructor's isGiveAway flag decides which controls are shown and whether the confirm
 * button starts disabled. initView wires the views from onCreateView, and setUiBeforShow then
 * fills them from the MallBean, including the gift grid and a remaining-time readout that may
 * start a countdown. In give-away mode the confirm button is only enabled after searchUser
 * confirms the typed ID, and it stays enabled while the field still matches that ID. Confirming
 * hands the result to the GiftSendListener instead of sending a request itself.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TextFormatUtil;
import app.social.AppApiRepository;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.MallBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TimeUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.miretix.widgetlib.widget.CountdownTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The dialog cannot be dismissed by back or outside touch, so it closes through the close and
 * cancel buttons, the countdown finishing, or a caller's dismiss.
 */
public class GiftPackDialog extends BaseDialog<GiftPackDialog> implements View.OnClickListener {

    /**
     * Kept apart from the base class's mContext and used for the toast and search-hint strings.
     */
    private Context context;
    private MallBean mallBean;
    private int giftId;
    /**
     * The adapter is built over this same list instance, so setUiBeforShow refills it in place
     * instead of replacing it.
     */
    private List<EmoticonsConfBean.EmoticonsConfListBean> giftList = new ArrayList<>();

    private CountdownTextView countdownView;
    private TextView remainingView, giftNameView, diamondView,
            yesView, masonryView, contentView, remainingTitleView, totalMasonryView, oneselfView, searchView, searchHintView, exclusiveIdView;
    private ImageView hotHintView;
    private LinearLayout exclusiveLayout;
    private EditText idEdit;

    private CommonAdapter giftAdapter;
    private RecyclerView recyclerView;
    @SuppressWarnings("FieldCanBeLocal")
    private SharedManager sharedManager;
    /**
     * Chosen once in the constructor and never changed, so the layout decisions in initView and
     * the branches in the watcher and onClick all agree.
     */
    private boolean isGiveAway;
    private String giftName;
    private AppApiRepository presenter;
    private boolean isOneselfSelected = false;
    /**
     * Shared between searchUser, the text watcher and onClick: checkId holds the last ID a search
     * confirmed and nickname that user's shortened name, and both are reset to empty whenever the
     * typed ID stops matching.
     */
    private String checkId = "", nickname = "";
    private GiftSendListener sendListener;

    public GiftPackDialog(Context context, MallBean mallBean, boolean isGiveAway) {
        super(context);
        // 让dialog不能返回
        setCancelable(false);
        // 让dialog外面禁止点击
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.mallBean = mallBean;
        this.isGiveAway = isGiveAway;
    }

    /**
     * Returns the dialog itself so the call can be chained onto the constructor.
     */
    public GiftPackDialog setOnGiftSendListener(GiftSendListener listener) {
        sendListener = listener;
        return this;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_mall_gift_pack, null);
        initView(view);
        return view;
    }

    /**
     * Lays gifts out three per row, vertically; each cell loads the item's icon and shows its
     * count as "x" followed by the number, e.g. a count of 5 shows "x5".
     */
    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        giftAdapter = new CommonAdapter<EmoticonsConfBean.EmoticonsConfListBean>(mContext, R.layout.layout_mall_gift_pack_item, giftList) {
            @Override
            public void convert(ViewHolder holder, EmoticonsConfBean.EmoticonsConfListBean item, int position) {
                ImageView giftView = holder.getView(R.id.iv_gift);
                StrokeTextView numView = holder.getView(R.id.stv_number);
                GlideImageLoad.loadNormalPicture(mContext, item.getIcon(), giftView);
                numView.setText("x" + item.getCnt());
            }
        };
        recyclerView.setAdapter(giftAdapter);
    }

    /**
     * Give-away mode starts with the confirm button greyed and disabled, shows the search button
     * and the receiver-ID row, and hides the send-to-self toggle; purchase mode does the reverse
     * and enables confirm at once.
     */
    private void initView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_no).setOnClickListener(this);
        yesView = view.findViewById(R.id.tv_yes);
        yesView.setText(mContext.getString(isGiveAway ? R.string.give_away : R.string.purchase));
        yesView.setTextColor(mContext.getColor(isGiveAway ? R.color.color_cbc8c2 : R.color.white));
        yesView.setBackgroundResource(isGiveAway ? R.drawable.shape_efefef_100radius_bg : R.drawable.shape_a88900_100radius_bg);
        yesView.setEnabled(!isGiveAway);
        yesView.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recyclerview);
        contentView = view.findViewById(R.id.tv_content);
        remainingView = view.findViewById(R.id.tv_discount_remaining);
        remainingTitleView = view.findViewById(R.id.tv_discount_remaining_title);
        countdownView = view.findViewById(R.id.ctv_countdown);
        totalMasonryView = view.findViewById(R.id.tv_total_masonry);
        giftNameView = view.findViewById(R.id.tv_gift_name);
        diamondView = view.findViewById(R.id.tv_current_diamond);
        masonryView = view.findViewById(R.id.tv_masonry);
        hotHintView = view.findViewById(R.id.iv_hot_hint);
        exclusiveLayout = view.findViewById(R.id.ll_exclusive);
        exclusiveIdView = view.findViewById(R.id.tv_exclusive_id);
        exclusiveIdView.setText(mContext.getString(isGiveAway ? R.string.receive_id_maohao : R.string.exclusive_id_maohao));
        idEdit = view.findViewById(R.id.et_id);
        oneselfView = view.findViewById(R.id.tv_oneself);
        oneselfView.setOnClickListener(this);
        CommonHelper.setViewVisibility(oneselfView, isGiveAway ? View.GONE : View.VISIBLE);
        searchView = view.findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);
        CommonHelper.setViewVisibility(searchView, isGiveAway ? View.VISIBLE : View.GONE);
        searchHintView = view.findViewById(R.id.tv_search_hint);
        CommonHelper.setViewVisibility(exclusiveLayout, isGiveAway ? View.VISIBLE : View.GONE);

        ImageView rightImageView = view.findViewById(R.id.iv_current_diamond);
        TextView leftTextView = view.findViewById(R.id.tv_original_price_colon);
        View rightView = view.findViewById(R.id.view);

        // 活动期间显示当前价格，原价始终显示
        if(mallBean != null) {
            // Server times are in seconds, so the clock is divided by 1000 before comparing; both
            // bounds are strict, so exactly at the begin or end second the current-price views
            // stay in their layout-default state.
            long currentTimestamp = System.currentTimeMillis() / 1000;
            long beginTimestamp = mallBean.getBegin_time();
            long endTimestamp = mallBean.getEnd_time();
            if (currentTimestamp > beginTimestamp && currentTimestamp < endTimestamp) {
                CommonHelper.setViewVisibility(rightImageView, View.VISIBLE);
                CommonHelper.setViewVisibility(diamondView, View.VISIBLE);
                CommonHelper.setViewVisibility(rightView, View.VISIBLE);
            }
            CommonHelper.setViewVisibility(leftTextView, View.VISIBLE);
            CommonHelper.setViewVisibility(masonryView, View.VISIBLE);
        }

        initRecyclerView();
        // Registered last because the watcher touches yesView, searchView and oneselfView, which
        // must already be assigned.
        addSearchInputWatcher();
    }

    private void addSearchInputWatcher() {
        idEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // In give-away mode any edit whose trimmed text differs from the confirmed checkId
            // clears the confirmation and disables confirm, so retyping the same ID keeps it; the
            // search button is enabled whenever the raw text is non-empty, even if it is only
            // spaces.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String editString = s.toString();
                    if (isGiveAway) {
                        if (!editString.trim().equals(checkId)) {
                            checkId = "";
                            nickname = "";
                            yesView.setEnabled(false);
                            yesView.setTextColor(mContext.getColor(R.color.color_cbc8c2));
                            yesView.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
                        }
                        // 搜索UserId
                        if (!TextUtils.isEmpty(editString)) {
                            searchView.setEnabled(true);
                            searchView.setTextColor(mContext.getColor(R.color.white));
                            searchView.setBackgroundResource(R.drawable.shape_a88900_100radius_bg);
                        } else {
                            searchView.setEnabled(false);
                            searchView.setTextColor(mContext.getColor(R.color.color_cbc8c2));
                            searchView.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
                        }
                    } else {
                        // 如果是自己的ID则把"送给自己"选上
                        if (!TextUtils.isEmpty(editString)) {
                            // Compared without trimming, so typing the current user's ID with
                            // extra spaces does not tick the send-to-self toggle.
                            if (editString.equals(sharedManager.getUser_Id())) {
                                isOneselfSelected = true;
                            } else {
                                isOneselfSelected = false;
                            }
                        } else {
                            isOneselfSelected = false;
                        }
                        if (isOneselfSelected) {
                            oneselfView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_select_gou_sel, 0, 0, 0);
                        } else {
                            oneselfView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_select_gou_def, 0, 0, 0);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setUiBeforShow() {
        sharedManager = SharedManager.getInstance(mContext);
        if (mallBean != null) {
            giftId = mallBean.getId();
            // Cleared first so a repeated call does not duplicate entries from the previous fill.
            giftList.clear();
            Map<String, Integer> propsMap = mallBean.getPropsmap();
            if (propsMap != null) {
                // Each key is a prop ID looked up in locally saved config and its map value
                // becomes the displayed count; a failed lookup, including a null bean hitting
                // setCnt, lands in the catch and is skipped.
                for (String key : propsMap.keySet()) {
                    try {
                        EmoticonsConfBean.EmoticonsConfListBean bean = SaveJsonUtil.getEmoticonsConfListBean(mContext, key);
                        bean.setCnt(propsMap.get(key));
                        giftList.add(bean);
                    } catch (Exception e) {
                        // 无法解析的道具直接跳过
                    }
                }
            }

            // The pack name wins; only when it is empty is the first gift's own name used instead.
            giftName = mallBean.getName();
            if (giftList != null && !giftList.isEmpty()) {
                EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = giftList.get(0);
                if (emoticonsConfListBean != null && TextUtils.isEmpty(giftName)) {
                    giftName = emoticonsConfListBean.getName();
                }
            }

            giftNameView.setText(giftName);
            // The same price is written to both the current-price view and the total view below,
            // while masonryView shows the pack's cnt as the original price.
            diamondView.setText(String.valueOf(mallBean.getPrice()));
            masonryView.setText(String.valueOf(mallBean.getCnt()));

            String tag = mallBean.getTag();
            if (TextUtils.isEmpty(tag)) {
                CommonHelper.setViewVisibility(hotHintView, View.GONE);
            } else {
                GlideImageLoad.loadNormalPicture(mContext, tag, hotHintView);
                CommonHelper.setViewVisibility(hotHintView, View.VISIBLE);
            }

            // A non-empty brief gets the first gift's validity and usage text appended; an empty
            // brief falls back to the pack name with no property text.
            String content = mallBean.getBrief();
            CommonHelper.setViewVisibility(contentView, View.VISIBLE);
            if (TextUtils.isEmpty(content)) {
                content = mallBean.getName();
            } else {
                if (giftList != null && !giftList.isEmpty()) {
                    content += buildPropertyDescription(content, giftList.get(0));
                }
            }
            contentView.setText(content);

            long currentTimestamp = System.currentTimeMillis() / 1000;
            long beginTimestamp = mallBean.getBegin_time();
            long endTimestamp = mallBean.getEnd_time();
            // Seconds left until end. More than one day shows whole days, e.g. 200000 s gives
            // 200000 / 86400 = 2; from 1 s up to exactly 86400 s a live countdown runs, e.g. 3600
            // s starts a 3,600,000 ms timer; zero or negative leaves both readouts and the title
            // untouched, with the title hidden.
            long timestamp = endTimestamp - currentTimestamp;
            CommonHelper.setViewVisibility(remainingTitleView, View.INVISIBLE);
            if (timestamp > 86400) {
                remainingView.setText(mContext.getString(R.string.s_days, String.valueOf(timestamp / (24 * 60 * 60))));
                CommonHelper.setViewVisibility(remainingView, View.VISIBLE);
                CommonHelper.setViewVisibility(countdownView, View.INVISIBLE);
                CommonHelper.setViewVisibility(remainingTitleView, View.VISIBLE);
            } else if (timestamp > 0) {
                CommonHelper.setViewVisibility(remainingView, View.INVISIBLE);
                CommonHelper.setViewVisibility(countdownView, View.VISIBLE);
                CommonHelper.setViewVisibility(remainingTitleView, View.VISIBLE);
                startTimer(timestamp * 1000);
            }

            totalMasonryView.setText(String.valueOf(mallBean.getPrice()));
        }
    }

    /**
     * Called from dismiss so the countdown is reset when the dialog closes by any route.
     */
    private void stopTimer() {
        if (countdownView != null) {
            countdownView.reset();
        }
    }

    /**
     * Returns only the text to append, not content itself. Parts are validity days, then a message
     * count for model 1 or minutes of use for model 2, each skipped when its value is not
     * positive. A separator goes before a part when content or an earlier part is non-empty, and
     * since the caller only passes non-empty content, every part gets a leading separator.
     */
    private String buildPropertyDescription(String content, EmoticonsConfBean.EmoticonsConfListBean bean) {
        String subtitle = "";
        long expiretime = SaveJsonUtil.getPropExpiretimeByBean(bean);
        if (expiretime > 0) {
            if (!TextUtils.isEmpty(content)) {
                subtitle += "，";
            }
            subtitle += TimeUtils.getDaysFormSeconds(expiretime) + mContext.getString(R.string.day_validity);
        }
        int model = SaveJsonUtil.getPropModelByBean(bean);
        if (model == 1) {
            int usecount = SaveJsonUtil.getPropUsecountByBean(bean);
            if (usecount > 0) {
                if (!TextUtils.isEmpty(subtitle) || !TextUtils.isEmpty(content)) {
                    subtitle += "，";
                }
                subtitle += mContext.getString(R.string.number_of_messages) + usecount;
            }
        } else if (model == 2) {
            long usetime = SaveJsonUtil.getPropUsetimeByBean(bean);
            if (usetime > 0) {
                if (!TextUtils.isEmpty(subtitle) || !TextUtils.isEmpty(content)) {
                    subtitle += "，";
                }
                subtitle += mContext.getString(R.string.duration_of_use) + TimeUtils.getMinutesFormSeconds(usetime) + mContext.getString(R.string.minutes);
            }
        }
        return subtitle;
    }

    @Override
    public void dismiss() {
        // The base dismiss runs before the timer is reset.
        super.dismiss();
        stopTimer();
    }

    /**
     * Takes milliseconds. When the countdown ends it posts an event asking the mall list to
     * refresh, because the offer has just expired, and then closes this dialog.
     */
    public final void startTimer(long millisFuture) {
        countdownView.setTime(millisFuture);
        countdownView.setOnCountdownListener(new CountdownTextView.TextCountdownListener() {
            @Override
            public void onTick(long timer) {
            }

            @Override
            public void onFinish() {
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_MALL_LIST_DATA));
                dismiss();
            }
        });
        countdownView.start();
    }

    @SuppressLint({"NonConstantResourceId", "UseCompatLoadingForDrawables"})
    @Override
    public void onClick(View v) {
        // The close and cancel buttons share one branch, so both just dismiss.
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.tv_no:
                dismiss();
                break;
            case R.id.tv_oneself:
                // Ticking the toggle fills the ID field with the current user's ID, which also
                // fires the watcher; unticking leaves the field text as it is.
                isOneselfSelected = !isOneselfSelected;
                if (isOneselfSelected) {
                    oneselfView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_select_gou_sel, 0, 0, 0);
                    idEdit.setText(sharedManager.getUser_Id());
                } else {
                    oneselfView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_select_gou_def, 0, 0, 0);
                }
                break;
            case R.id.tv_search:
                // The ID is trimmed here, so a search succeeds on the same trimmed value that the
                // watcher compares against checkId.
                String userId = idEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(userId)) {
                    searchUser(userId);
                }
                break;
            case R.id.tv_yes:
                // 购买或送礼
                int receiverId = 0;
                if (isGiveAway) {
                    // checkId is set only by a successful searchUser. Editing the field afterwards
                    // to a different ID clears it.
                    if (isOneselfSelected || !TextUtils.isEmpty(checkId)) {
                        // In purchase mode receiverId stays 0.
                        receiverId = isOneselfSelected ? TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()) : TypeConversionUtil.stringToInteger(checkId);
                    } else {
                        int roleType = sharedManager.getIsBlogger();
                        WKToast.show(context.getString(roleType == 1 ? R.string.fill_user_id_please : R.string.fill_blogger_id_please));
                        return;
                    }
                }
                // Mode 0 means sent to self and 1 otherwise; in give-away mode the watcher never
                // changes the toggle and the toggle is hidden, so this is normally 1 there, while
                // in purchase mode it follows the toggle.
                int giftMode = isOneselfSelected ? 0 : 1;
                if (sendListener != null) {
                    // The quantity is always 1; in purchase mode nickname is normally empty
                    // because only a search sets it.
                    sendListener.onSend(giftId, 1, receiverId, giftMode, nickname);
                }
                break;
        }
    }

    /**
     * Does nothing when no presenter has been set through setPresenter, so callers must set one
     * before the search button can work.
     */
    public final void searchUser(String userId) {
        if (presenter != null) {
            presenter.getUserMaterial2(userId, 0, new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
                @Override
                public void onSuccess(BaseBean<PersonalInfoBean> data) {
                    // A failed status or a missing info object changes nothing, leaving the hint
                    // and confirm button as they were.
                    if (data.isStatu()) {
                        PersonalInfoBean personalInfoBean = data.getData();
                        if (personalInfoBean != null && personalInfoBean.getInfo() != null) {
                            String rongyunId = personalInfoBean.getInfo().getRongyunid();
                            CommonHelper.setViewVisibility(searchHintView, View.VISIBLE);
                            // An empty ID from the server is treated as the user not existing, so
                            // the confirmation is cleared and confirm disabled.
                            if (TextUtils.isEmpty(rongyunId)) {
                                checkId = "";
                                nickname = "";
                                searchHintView.setTextColor(mContext.getColor(R.color.color_d14953));
                                searchHintView.setText(context.getString(R.string.the_id_you_entered_does_not_exist_please_re_enter));
                                yesView.setEnabled(false);
                                yesView.setTextColor(mContext.getColor(R.color.color_cbc8c2));
                                yesView.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
                            } else {
                                // Stores the trimmed ID that was searched, which the watcher then
                                // compares against to decide whether a later edit voids the
                                // confirmation.
                                checkId = userId;
                                nickname = TextFormatUtil.ellipsize(personalInfoBean.getInfo().getNickname());
                                searchHintView.setTextColor(mContext.getColor(R.color.color_95908a));
                                yesView.setEnabled(true);
                                yesView.setTextColor(mContext.getColor(R.color.white));
                                yesView.setBackgroundResource(R.drawable.shape_a88900_100radius_bg);

                                String content = context.getString(R.string.after_gifting_s_will_receive_your_s, nickname, giftName);
                                // Colours the first place the nickname appears in the formatted
                                // hint, which assumes the nickname text occurs in the string built
                                // just above.
                                int start = content.indexOf(nickname);
                                int end = start + nickname.length();
                                SpannableString span = new SpannableString(content);
                                span.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.color_a88900)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                searchHintView.setText(span);
                            }
                        }
                    }
                }

                @Override
                public void onError(ApiException ex) {
                    // Network and server errors only show a toast, leaving the previous
                    // confirmation state unchanged.
                    WKToast.show(ex.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Shows the dialog without dimming the screen behind it; the dim setting is changed before the
     * base show runs.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public void setPresenter(AppApiRepository presenter) {
        this.presenter = presenter;
    }

    /**
     * Gets the pack ID, a quantity, the receiver ID (0 when buying), the send mode and the
     * receiver's shortened nickname.
     */
    public interface GiftSendListener {
        void onSend(int giftId, int number, int receiverId, int giftMode, String toUser);
    }
}
