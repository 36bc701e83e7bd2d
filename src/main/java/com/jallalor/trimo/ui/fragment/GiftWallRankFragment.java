/*
 * Shows the ranking for one gift on a gift wall and lets the user send that gift to the chat
 * partner named by rongyunId. loadGiftWallRank fetches the rank data through AppApiRepository,
 * fills the header, the rank list and the user's own row, and keeps the response in rankBean.
 * Tapping the diamond area builds a GiftWallSendGiftBean from rankBean and the local emoticon
 * config and opens the send panel. The give button prices the order and asks for confirmation;
 * sendGift then calls the server, sends a RongIM gift message on success and reloads the rank. A
 * global layout listener detects the soft keyboard and switches the count between a label and an
 * edit box; loadGiftWallRank must run only after initView, since it writes views and reads
 * sharedManager.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.social.AppApiRepository;

import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.GiftNumberBean;
import com.jallalor.networklib.bean.GiftWallRankBean;
import com.jallalor.networklib.bean.GiftWallSendGiftBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.mine.MineRechargeGemActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseAsyncFragment;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundLinearLayout;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.ssp.picture.lib.tools.DoubleUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.callkit.messagemodel.GiftMessage;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.dialog.GiftWallSendGiftDialog;

/**
 * Implements OnClickListener for every clickable view set up in initView, and
 * OnGlobalLayoutListener so keyboard height can be checked on each layout pass.
 */
public class GiftWallRankFragment extends BaseAsyncFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private FrameLayout contentLayout;
    /**
     * Created in initData and added as a lifecycle observer there; removed from the lifecycle in
     * onDestroy.
     */
    private AppApiRepository giftWallPresenter;
    private SharedManager sharedManager;
    private Context context;
    /**
     * The return button switches this pager back to page 0.
     */
    private ViewPager viewPager;

    private ConstraintLayout recipientLayout;
    private RecyclerView rankRecyclerView;
    private TextView rankingText;
    private CommonAdapter<GiftWallRankBean.RankListBean> rankAdapter;
    /**
     * Shared with rankAdapter; it is cleared and refilled in place so notifyDataSetChanged shows
     * the new rows.
     */
    private List<GiftWallRankBean.RankListBean> rankList = new ArrayList<>();
    private ShapeableImageView avatarImage;
    private TextView nicknameText;
    private TextView idText;
    private TextView totalDiamondText;
    private TextView giftNameTitleText;
    private TextView proportionText;
    private TextView lightTotalText;
    private TextView zuanshiNumberText;
    private LinearLayout zuanshiLayout;

    private View bgView;
    private RoundLinearLayout numberPanel;
    private TextView integralText;
    private TextView rechargeNowText;

    private RoundLinearLayout giftInfoPanel;
    private TextView giftNameText;
    private TextView numberText;
    private EditText numberEdit;
    private ImageView selectNumberIcon;
    private View lineView;
    private RoundTextView giveAwayButton;
    private RecyclerView numberRecyclerView;
    private CommonAdapter<GiftNumberBean> numberAdapter;
    /**
     * Filled with four fixed entries in setupRecyclerViews.
     */
    private List<GiftNumberBean> numberList = new ArrayList<>();
    private int giftNumber = 1; // 礼物个数
    private int unitDiamond; // 礼物单个价值
    private int totalDiamond; //  所需钻石
    private int propId; // 礼物Id
    /**
     * Null until prepareGiftSend finds the prop in the local config; while null, the give button
     * and sendGift do nothing.
     */
    private GiftWallSendGiftBean sendGiftBean;
    /**
     * Kept so prepareGiftSend can remove the previous watcher before adding a new one, which stops
     * watchers from piling up when the panel is opened again.
     */
    private TextWatcher numberWatcher;

    private View rootView;
    private View topView;
    private View bottomView;
    /**
     * Chat id of the receiver; it is sent with the rank query and stored in the send bean as the
     * message target.
     */
    private String rongyunId;
    /**
     * Overwritten by every loadGiftWallRank call and reused when resetGiftSelection reloads the
     * rank.
     */
    private int giftWallId;
    private int rankPage = 0;
    private GiftWallRankBean.RankListBean userRank;
    private GiftWallSendGiftDialog giftSendDialog;
    /**
     * When false, the diamond area is disabled and its click is ignored, and the user's own rank
     * row is hidden.
     */
    private boolean rankEnabled;
    /**
     * Written as the receiver field of the gift message JSON.
     */
    private String receiverName;
    /**
     * Last successful rank response. It is cleared when a different gift is requested, so
     * prepareGiftSend cannot price or name the old gift while the new request is still pending.
     */
    private GiftWallRankBean rankBean;

    /**
     * No-argument form needed for framework re-creation; the fields set by the other constructor
     * then keep their default values.
     */
    public GiftWallRankFragment() {
    }

    public GiftWallRankFragment(Context context, ViewPager viewPager, String rongyunId, boolean rankEnabled,String receiverName) {
        this.context = context;
        this.viewPager = viewPager;
        this.rongyunId = rongyunId;
        this.rankEnabled = rankEnabled;
        this.receiverName = receiverName;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // ADJUST_PAN pans the window instead of resizing it, so onGlobalLayout can read the
        // keyboard height as the gap between the visible frame and the root view.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        rootView = inflater.inflate(R.layout.fragment_gift_wall_rank, container, false);
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A new repository is made for each initData call and attached to the fragment lifecycle.
        giftWallPresenter = new AppApiRepository();
        getLifecycle().addObserver(giftWallPresenter);
    }

    @Override
    public void initView(View parentView) {
        // Source of the cached diamond balance and the user profile used when sending and building
        // the gift message.
        sharedManager = SharedManager.getInstance(mContext);
        contentLayout = parentView.findViewById(R.id.fl_content);

        parentView.findViewById(R.id.iv_return).setOnClickListener(this);
        giftNameTitleText = parentView.findViewById(R.id.tv_gift_name_title);
        proportionText = parentView.findViewById(R.id.tv_light_proportion);
        lightTotalText = parentView.findViewById(R.id.tv_light_total);
        zuanshiNumberText = parentView.findViewById(R.id.tv_zuanshi_number);
        zuanshiLayout = parentView.findViewById(R.id.ll_about_zuanshi);
        // The disabled state follows rankEnabled; onClick also checks the flag, so both guards
        // apply.
        zuanshiLayout.setEnabled(rankEnabled);
        zuanshiLayout.setOnClickListener(this);
        rankRecyclerView = parentView.findViewById(R.id.rv_gift_wall_rank);

        recipientLayout = parentView.findViewById(R.id.cl_gift_recipient);
        rankingText = parentView.findViewById(R.id.tv_ranking);
        avatarImage = parentView.findViewById(R.id.siv_avatar);
        nicknameText = parentView.findViewById(R.id.tv_nickname);
        idText = parentView.findViewById(R.id.tv_id);
        totalDiamondText = parentView.findViewById(R.id.tv_give_gift_number);
        bgView = parentView.findViewById(R.id.view_bg);
        numberPanel = parentView.findViewById(R.id.rll_gift_number);
        integralText = parentView.findViewById(R.id.tv_integral);
        rechargeNowText = parentView.findViewById(R.id.tv_recharge_now);
        rechargeNowText.setOnClickListener(this);
        giftInfoPanel = parentView.findViewById(R.id.rll_gift_info);
        giftNameText = parentView.findViewById(R.id.tv_gift_name);
        numberText = parentView.findViewById(R.id.tv_number);
        numberEdit = parentView.findViewById(R.id.et_number);
        lineView = parentView.findViewById(R.id.line);
        selectNumberIcon = parentView.findViewById(R.id.iv_select_gift_number);
        selectNumberIcon.setOnClickListener(this);
        giveAwayButton = parentView.findViewById(R.id.rtv_give_away);
        giveAwayButton.setOnClickListener(this);
        numberRecyclerView = parentView.findViewById(R.id.rv_gift_number);

        topView = parentView.findViewById(R.id.view_top);
        topView.setOnClickListener(this);
        bottomView = parentView.findViewById(R.id.view_bottom);

        // Must run after the lookups above, because the adapters bind to numberText, numberEdit
        // and lineView.
        setupRecyclerViews();

        // Starts keyboard detection; onDestroyView removes the listener.
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    private void setupRecyclerViews() {
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Binds each rank row. The crown shows only for rank text "1", and the avatar loads only
        // when a URL is present.
        rankAdapter = new CommonAdapter<GiftWallRankBean.RankListBean>(mContext, R.layout.item_gift_wall_rank_layout, rankList) {
            @Override
            protected void convert(ViewHolder holder, GiftWallRankBean.RankListBean rankListBean, int position) {
                holder.setText(R.id.tv_ranking, rankListBean.getRank());
                holder.setVisible(R.id.iv_crown, "1".equals(rankListBean.getRank()));
                ShapeableImageView iv_avatar = holder.getView(R.id.siv_avatar);
                if (rankListBean.getAvatar() != null){
                    GlideImageLoad.loadCircleHeadImage(mContext, rankListBean.getAvatar(), iv_avatar);
                }
                holder.setText(R.id.tv_nickname, rankListBean.getUser_name());
                holder.setText(R.id.tv_id, "ID:" + rankListBean.getUser_id());
                holder.setText(R.id.tv_give_gift_number, String.valueOf(rankListBean.getNum()));
            }
        };
        rankRecyclerView.setAdapter(rankAdapter);

        // The first option is the custom entry with count 0; the others are presets 1, 3 and 5.
        // The custom entry is recognised by its title matching R.string.custom, not by its count.
        numberList.clear();
        numberList.add(new GiftNumberBean(getString(R.string.custom), 0));
        numberList.add(new GiftNumberBean("", 1));
        numberList.add(new GiftNumberBean("", 3));
        numberList.add(new GiftNumberBean("", 5));

        numberRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        numberAdapter = new CommonAdapter<GiftNumberBean>(mContext, R.layout.item_gift_number_layout, numberList) {
            @Override
            protected void convert(ViewHolder holder, GiftNumberBean numberBean, int position) {
                if (getString(R.string.custom).equals(numberBean.getTitle())) {
                    holder.setText(R.id.tv_gift_number, numberBean.getTitle());
                } else {
                    holder.setText(R.id.tv_gift_number, "x" + numberBean.getNumber());
                }
                holder.setOnClickListener(R.id.ll_gift_number, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Custom choice shows the edit box filled with the current count and opens
                        // the keyboard; onGlobalLayout reads the typed value back once the
                        // keyboard closes.
                        if (getString(R.string.custom).equals(numberBean.getTitle())) {
                            numberText.setVisibility(View.GONE);
                            numberEdit.setVisibility(View.VISIBLE);
                            numberEdit.setText(String.valueOf(giftNumber));
                            lineView.setVisibility(View.VISIBLE);
                            KeyBoardUtil.forceNewOpen(GiftWallRankFragment.this.getActivity(), numberEdit);
                        } else {
                            // A preset sets giftNumber directly and also writes it into
                            // numberEdit, so a later readNumberInput parses the same value.
                            giftNumber = numberBean.getNumber();
                            numberText.setText("x" + giftNumber);
                            numberEdit.setText(String.valueOf(giftNumber));
                            numberText.setVisibility(View.VISIBLE);
                            numberEdit.setVisibility(View.GONE);
                            lineView.setVisibility(View.GONE);
                            KeyBoardUtil.hideFragmentKeyboard(GiftWallRankFragment.this.getActivity());
                        }
                        // The panel was open for this tap, so the toggle closes it after either
                        // choice.
                        toggleNumberPanel();
                    }
                });
            }
        };
        numberRecyclerView.setAdapter(numberAdapter);
    }

    @Override
    public void onClick(View v) {
        // Each case first drops rapid repeat taps through DoubleUtils.isFastDoubleClick.
        switch (v.getId()) {
            case R.id.iv_return:
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // Clears the same state as resetGiftSelection but does not reload the rank, then
                // returns the pager to page 0.
                giftNameText.setText("");
                numberEdit.setText("");
                numberEdit.setVisibility(View.GONE);
                giftNumber = 1;
                unitDiamond = 0;
                totalDiamond = 0;
                numberText.setText("x" + giftNumber);
                numberText.setVisibility(View.VISIBLE);
                numberPanel.setVisibility(View.GONE);
                setPanelVisible(false);
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_about_zuanshi:
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                if (!rankEnabled){
                    return;
                }
                prepareGiftSend();
                break;
            case R.id.iv_select_gift_number:
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                toggleNumberPanel();
                break;
            case R.id.tv_recharge_now:
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                MineRechargeGemActivity.newInstance(mContext);
                break;
            case R.id.rtv_give_away:
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // sendGiftBean is null if prepareGiftSend never ran or the prop was missing from
                // the local config.
                if (numberEdit == null || sendGiftBean == null) {
                    return;
                }
                KeyBoardUtil.hideFragmentSoftInPut(getActivity(), numberEdit);
                // If the edit box is still showing, the typed count is read now instead of waiting
                // for the keyboard-close layout pass.
                if (numberEdit.getVisibility() == View.VISIBLE) {
                    readNumberInput();
                }
                // Example: unitDiamond 10 and giftNumber 3 give 30, which is written into the bean
                // before the dialog shows it.
                totalDiamond = unitDiamond * giftNumber;
                sendGiftBean.setGift_number(giftNumber);
                sendGiftBean.setTotal_diamond(totalDiamond);
                giftSendDialog = new GiftWallSendGiftDialog(mContext, sendGiftBean);
                giftSendDialog.setListener(new GiftWallSendGiftDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Only the dialog's confirm starts the network request.
                        sendGift();
                    }
                });
                giftSendDialog.show();
                break;
            case R.id.view_top:
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // view_top is visible only while the keyboard is open; hiding the keyboard lets
                // onGlobalLayout commit the typed count.
                KeyBoardUtil.hideFragmentSoftInPut(getActivity(), numberEdit);
                break;
        }
    }

    /**
     * 切换数量面板显示/隐藏
     */
    private void toggleNumberPanel() {
        if (numberPanel == null || numberRecyclerView == null) {
            return;
        }
        // Each time the panel opens, the list scrolls back to its first entry, the custom option.
        if (numberPanel.getVisibility() == View.VISIBLE) {
            numberPanel.setVisibility(View.GONE);
        } else {
            if (numberRecyclerView != null) {
                numberRecyclerView.scrollToPosition(0);
            }
            numberPanel.setVisibility(View.VISIBLE);
        }
    }

    public void loadGiftWallRank(int giftId, int giftWallId) {
        // Stored before the request, so a reload after sending uses the wall id from the latest
        // call.
        this.giftWallId = giftWallId;
        // propId holds the prop of the last loaded response, so a different giftId means rankBean
        // no longer fits.
        if (giftId != propId) {
            rankBean = null;
        }

        if (giftWallPresenter != null) {
            giftWallPresenter.getGiftWallRank(giftId, rongyunId, new AppApiRepository.ResultCallback<BaseBean<GiftWallRankBean>>() {
                @Override
                public void onSuccess(BaseBean<GiftWallRankBean> result) {
                    if (result.isStatu()) {
                        // The list is cleared only when the server reports success; a failed
                        // status leaves the previous rows in place.
                        rankList.clear();
                        if (result.isStatu()) {
                            if (result.getData() != null) {
                                rankBean = result.getData();
                                // propId is taken from the response; resetGiftSelection reloads
                                // using this value.
                                propId = rankBean.getProp_id();
                                proportionText.setText(String.valueOf(rankBean.getTotal_num()));
                                // The two texts read as a progress fraction, for example "12"
                                // followed by "/50".
                                lightTotalText.setText("/" + rankBean.getNeed_num());

                                if (rankBean.getRank_list() != null){
                                    rankList.addAll(rankBean.getRank_list());
                                }
                                giftNameTitleText.setText(rankBean.getProp_name());
                                int zuanshiNumber = rankBean.getDiamond();
                                zuanshiNumberText.setText(String.valueOf(zuanshiNumber));
                                // The user's own row shows only when user_rank exists, has a
                                // non-zero user_id, and ranking is enabled.
                                if (rankBean.getUser_rank() != null && rankBean.getUser_rank().getUser_id()!=0 && rankEnabled){
                                    recipientLayout.setVisibility(View.VISIBLE);
                                    showUserRank(rankBean.getUser_rank());
                                }else {
                                    recipientLayout.setVisibility(View.GONE);
                                }
                            }
                            if (rankAdapter != null) {
                                rankAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }

        // The balance comes from the local cache and is shown at once, without waiting for the
        // request.
        integralText.setText(String.valueOf(sharedManager.getDiamond()));
    }

    // 展示上榜用户信息
    private void showUserRank(GiftWallRankBean.RankListBean userRank) {
        // Fills the separate recipient row with the same fields used for a list item.
        rankingText.setText(userRank.getRank());
        if (userRank.getAvatar() != null){
            GlideImageLoad.loadCircleHeadImage(mContext, userRank.getAvatar(), avatarImage);
        }
        nicknameText.setText(userRank.getUser_name());
        idText.setText("ID:" + userRank.getUser_id());
        totalDiamondText.setText(String.valueOf(userRank.getNum()));
    }

    // 准备发送礼物
    private void prepareGiftSend() {
        // The panel is shown before the bean is built, so it opens even when rankBean is null.
        setPanelVisible(true);
        sendGiftBean = null;
        if (rankBean != null){
            // The unit price is the same diamond value shown in zuanshiNumberText.
            unitDiamond = rankBean.getDiamond(); // 默认一个礼物的价值
            String giftName = rankBean.getProp_name();
            // The gift name is taken from prop_name_list by the app language code, falling back to
            // prop_name when there is no entry.
            String language = AppUtil.LanguageCode(mContext);
            if (!TextUtils.isEmpty(language) && rankBean.getProp_name_list() != null && rankBean.getProp_name_list().containsKey(language)) {
                giftName = rankBean.getProp_name_list().get(language);
            }
            giftNameText.setText(giftName);

            numberEdit.removeTextChangedListener(numberWatcher);
            numberWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Updates giftNumber on every edit. Empty or unparsable text, including
                    // numbers too big for an int, keeps the last value; for example, deleting "12"
                    // down to "" leaves giftNumber at 1.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            giftNumber = Integer.parseInt(s.toString());
                        } catch (NumberFormatException e) {
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            numberEdit.addTextChangedListener(numberWatcher);

            // The icon and description come from the locally saved emoticon config, looked up by
            // prop id.
            EmoticonsConfBean.EmoticonsConfListBean giftBean = SaveJsonUtil.getEmoticonsConfListBean(mContext, rankBean.getProp_id());
            if (giftBean != null){
                String propResource = giftBean.getIcon();
                String propDesc = SaveJsonUtil.getPropDescByBean(giftBean);
                // The bean captures giftNumber and totalDiamond as they are now. Both are replaced
                // when the give button is pressed. If the prop is not in the local config,
                // sendGiftBean is cleared and the give button does nothing.
                sendGiftBean = new GiftWallSendGiftBean(rankBean.getProp_id(),rongyunId,giftWallId,propResource,giftName,propDesc,giftNumber,totalDiamond);
            } else {
                sendGiftBean = null;
            }
        }
    }

    // 设置礼物信息面板显示/隐藏
    private void setPanelVisible(boolean visible) {
        // All four views switch together, so the balance, the recharge link and the gift info
        // appear and hide as one panel.
        int visibility = visible ? View.VISIBLE : View.GONE;
        bgView.setVisibility(visibility);
        integralText.setVisibility(visibility);
        rechargeNowText.setVisibility(visibility);
        giftInfoPanel.setVisibility(visibility);
    }

    // 发送礼物
    private void sendGift() {
        if (giftWallPresenter != null && sendGiftBean != null) {
            // The ids are read from the bean, so the request targets the prop and wall captured
            // when the panel opened.
            int propId = sendGiftBean.getPropid();
            String rongyunId = sendGiftBean.getRongyunid();
            int giftWallId = sendGiftBean.getGift_wall_id();
            int giftNumber = sendGiftBean.getGift_number();

            giftWallPresenter.sendGiftWall2(propId, rongyunId, giftWallId, giftNumber, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {
                    // On success the diamonds are deducted locally, the chat message is sent, and
                    // the server's message is shown.
                    if (result.isStatu()) {
                        onGiftSent();
                        WKToast.show(result.getMsg());
                    } else {
                        // On a failed status, a cached balance below the order total is taken as
                        // insufficient funds: the dialog closes and the recharge screen opens.
                        // Otherwise nothing is shown.
                        if (sharedManager.getDiamond() < totalDiamond) {
                            if (giftSendDialog != null) {
                                giftSendDialog.dismiss();
                            }
                            MineRechargeGemDialogActivity.start(mContext, 1, 0L, 0L);
                        }
                    }
                    // Runs after both success and failed status, but not after onError.
                    resetGiftSelection();
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    // 重置礼物选择状态
    private void resetGiftSelection() {

        // The dialog may already be closed by the insufficient-funds path, so isShowing is checked
        // first.
        if (giftSendDialog != null && giftSendDialog.isShowing()) {
            giftSendDialog.dismiss();
        }
        giftNameText.setText("");
        numberEdit.setText("");
        numberEdit.setVisibility(View.GONE);
        giftNumber = 1;
        unitDiamond = 0;
        totalDiamond = 0;
        numberText.setText("x" + giftNumber);
        numberText.setVisibility(View.VISIBLE);
        numberPanel.setVisibility(View.GONE);
        setPanelVisible(false);

        // Reloads with the prop id from the last response and the stored wall id; this also
        // refreshes the balance text.
        loadGiftWallRank(propId, giftWallId);
    }

    // 当确认发送礼物
    public void onGiftSent() {
        // Deducts totalDiamond computed when give was pressed; for example, a balance of 100 and
        // an order of 30 leave 70. The event lets other screens refresh their balance.
        sharedManager.setDiamond(sharedManager.getDiamond() - totalDiamond);
        integralText.setText(String.valueOf(sharedManager.getDiamond()));
        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.UPDATE_DIAMOND));
        sendGiftMessage();
    }

    // 发送礼物消息
    private void sendGiftMessage() {
        EmoticonsConfBean.EmoticonsConfListBean giftBean = SaveJsonUtil.getEmoticonsConfListBean(mContext, sendGiftBean.getPropid());
        JSONObject jsonObject = new JSONObject();
        try {
            String nickName = sharedManager.getUserNickName();
            if (TextUtils.isEmpty(nickName)) {
                // Falls back to the account name when no nickname is stored.
                nickName = sharedManager.getUser_Account();
            }
            UserInfo userInfo = new UserInfo(sharedManager.getRongId(), nickName, Uri.parse(sharedManager.getUser_Icon()));

            // JSON payload of the gift message; giftId is sent as a string.
            jsonObject.put("giftId", String.valueOf(sendGiftBean.getPropid()));
            jsonObject.put("name", SaveJsonUtil.getPropNameByBean(giftBean));
            jsonObject.put("sender", nickName);
            jsonObject.put("receiver", receiverName);

            GiftMessage giftMessage = new GiftMessage(jsonObject.toString().getBytes("utf-8"));
            giftMessage.setUserInfo(userInfo);
            // Addressed to the receiver in a private conversation.
            Message message = Message.obtain(sendGiftBean.getRongyunid(), Conversation.ConversationType.PRIVATE, giftMessage);

            // The same string resource is passed as both push text arguments. The callbacks are
            // empty, so the send result does not change any state here.
            RongIM.getInstance().sendMessage(message, getString(R.string.txt_new_gift_message), getString(R.string.txt_new_gift_message),
                    new io.rong.imlib.IRongCallback.ISendMediaMessageCallback() {

                        @Override
                        public void onProgress(io.rong.imlib.model.Message message, int i) {

                        }

                        @Override
                        public void onCanceled(io.rong.imlib.model.Message message) {

                        }

                        @Override
                        public void onAttached(io.rong.imlib.model.Message message) {

                        }

                        @Override
                        public void onSuccess(io.rong.imlib.model.Message message) {

                        }

                        @Override
                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                        }
                    });
            // The event carries the gift id taken back from the message, as an integer, for the
            // chat screen's gift animation.
            EventBusEntity entity = new EventBusEntity();
            entity.emoticonId = TypeConversionUtil.stringToInteger(giftMessage.getGiftId());
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.CHAT_CLICK_SHOW_GIF, entity));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 读取数量输入框的数值
    private void readNumberInput() {
        // Switches back to the label. Empty or unparsable input keeps the previous giftNumber; for
        // example, "abc" leaves it at 3 if it was 3.
        numberEdit.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        String input = numberEdit.getText().toString();
        if (!TextUtils.isEmpty(input)) {
            try {
                giftNumber = Integer.parseInt(input.toString());
            } catch (NumberFormatException e) {
            }
        }
        numberText.setText("x" + giftNumber);
        numberText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGlobalLayout() {
        // Keyboard height is the root view height minus the bottom of the visible frame. Example:
        // root 2000 px and r.bottom 1200 give 800, which is above the threshold of 300.
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();
        int topHeight = getResources().getDimensionPixelSize(R.dimen.dp_54);
        int keypadHeight = screenHeight - r.bottom;

        // The 15% threshold keeps small gaps such as system bars from counting as an open
        // keyboard.
        if (keypadHeight > screenHeight * 0.15) {
            numberText.setVisibility(View.GONE);
            // The box is filled from giftNumber only when it opens, so later layout passes while
            // the keyboard is up leave the typed text alone.
            if (numberEdit.getVisibility() != View.VISIBLE) {
                numberEdit.setText(String.valueOf(giftNumber));
            }
            numberEdit.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            if (numberEdit != null) {
                readNumberInput();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer that initData added.
        if (giftWallPresenter != null) {
            getLifecycle().removeObserver(giftWallPresenter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the layout listener added in initView so it does not run against a view that is
        // gone.
        if (rootView != null && rootView.getViewTreeObserver() != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
