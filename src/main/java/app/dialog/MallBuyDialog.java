/*
 * Shows a confirmation dialog for buying or gifting a mall item. It lays out the item's props,
 * price, quantity and discount timing, collects a quantity and, where needed, a recipient ID, then
 * passes the result to a callback the caller supplies. The caller sets the MallBean, and
 * optionally the repository and callback, before showing. The views are built in onCreateView, and
 * setUiBeforShow reads those views, copies id, count and price from the bean and fills in the
 * layout. The +/- buttons and a watcher on the quantity field keep buyNumber and the total in
 * step. In gift mode the confirm button stays disabled until searchUser resolves the typed ID.
 */
package app.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.MallBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TimeUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.LanguagesWebView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundLinearLayout;
import com.miretix.widgetlib.widget.CountdownTextView;

import app.core.TextFormatUtil;
import app.social.AppApiRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Two flags fixed at construction drive the layout: isHot picks the colour scheme and the
 * discount/price views, and isGift switches from buying (for oneself or for a bound ID) to gifting
 * to a user who must first be found by search.
 */
public class MallBuyDialog extends BaseDialog<MallBuyDialog> implements View.OnClickListener {
    public Context context;
    public boolean isHot;
    public boolean isGift;
    /**
     * True when the purchase targets the current user; set by the oneself toggle or by typing
     * exactly the stored user ID, and sent to the callback as use_pass 0 instead of 1.
     */
    public boolean isSelf = false;
    public MallBean mallBean;
    public SharedManager sharedManager;
    public int goodsId;
    /**
     * Replaced by the bean's cnt in setUiBeforShow and shown in masonryText only in hot mode; the
     * +/- buttons do not check it.
     */
    public int goodsCount = 20;
    /**
     * Total shown is unitPrice * buyNumber; buyNumber starts at 1 and is rewritten from the
     * quantity field on every edit, so it can be 0 while the field is empty, which the confirm
     * handler rejects.
     */
    public int unitPrice = 0;
    public int buyNumber = 1;
    /**
     * Set from the bind flag of the single prop, or of the first prop when there are several; when
     * true a normal purchase shows the ID row and must send a recipient ID.
     */
    public boolean isBound = false;
    public String goodsName = "";
    /**
     * In gift mode, the ID confirmed by the last successful search; it stays empty until then, so
     * the confirm handler sees no recipient.
     */
    public String targetId = "";
    public String targetNickname = "";

    public ImageView closeImage;
    public ImageView hotHintImage;
    public FrameLayout giftLayout;
    public ImageView exclusiveImage;
    public FrameLayout twoVouchersLayout;
    public ShapeableImageView voucher1Image;
    public ShapeableImageView voucher2Image;
    public ShapeableImageView voucherImage;
    public TextView nameText;
    public TextView masonryText;
    public TextView masonry1Text;
    public View divider;
    public ImageView currentDiamondImage;
    public TextView currentDiamondText;
    public TextView originalPriceText;
    public TextView subButton;
    public EditText numberInput;
    public TextView addButton;
    public RoundLinearLayout contentLayout;
    public TextView contentText;
    public TextView numberText;
    public TextView number1Text;
    public LanguagesWebView webView;
    public TextView discountRemainingText;
    public TextView titleDiscountText;
    public CountdownTextView countdownView;
    public TextView totalPriceText;
    public LinearLayout exclusiveLayout;
    public TextView exclusiveIdText;
    public EditText idInput;
    public TextView selfButton;
    public TextView searchButton;
    public TextView searchHintText;
    public TextView noButton;
    public TextView yesButton;
    /**
     * Needed only by searchUser; while it is null, tapping search does nothing.
     */
    public AppApiRepository presenter;
    public BuyCallback buyListener;

    /**
     * The flags are read when views are built and again in click and text handlers; the dialog can
     * be cancelled by back press or by a touch outside it.
     */
    public MallBuyDialog(Context context, boolean isHot, boolean isGift) {
        super(context, true);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.context = context;
        this.isHot = isHot;
        this.isGift = isGift;
        sharedManager = SharedManager.getInstance(context);
    }

    /**
     * Must be called before the dialog is shown, because setUiBeforShow skips all filling when the
     * bean is null.
     */
    public MallBuyDialog setMallBean(MallBean mallBean) {
        this.mallBean = mallBean;
        return this;
    }

    public MallBuyDialog setBuyListener(BuyCallback listener) {
        buyListener = listener;
        return this;
    }

    /**
     * The countdown is reset here so its onFinish cannot fire and dismiss again after the dialog
     * has already closed.
     */
    @Override
    public void dismiss() {
        KeyBoardUtil.closeKeyBoard(mContext, numberInput);
        stopTimer();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_no) {
            dismiss();
        } else if (id == R.id.tv_yes) {
            // A purchase is refused when the field is empty or parsed to 0; the watcher's
            // leading-zero trimming turns a typed "0" into an empty field.
            String strNum = numberInput.getText().toString().trim();
            if (buyNumber == 0 || TextUtils.isEmpty(strNum)) {
                WKToast.show(context.getString(R.string.please_input_buy_number));
                return;
            }
            // Stays 0 for a normal purchase of an unbound item, where no recipient is needed.
            int userId = 0;
            if (isGift || isBound) {
                // Gift mode uses targetId set by a successful search, not the raw field text, so
                // an unsearched or edited ID counts as empty; bound purchases read the field
                // directly.
                String recipientId = isGift ? targetId : idInput.getText().toString().trim();
                if (!isSelf && TextUtils.isEmpty(recipientId)) {
                    // The gift prompt depends on the blogger flag: 1 asks for a user ID, anything
                    // else asks for a blogger ID.
                    int blogger = sharedManager.getIsBlogger();
                    if (isGift) {
                        WKToast.show(context.getString(blogger == 1 ? R.string.fill_user_id_please : R.string.fill_blogger_id_please));
                    } else {
                        WKToast.show(context.getString(R.string.fill_blogger_id_please));
                    }
                    return;
                }
                // Self purchases send the stored user ID rather than the field text; otherwise the
                // recipient string is converted to an int.
                userId = isSelf ? TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()) : TypeConversionUtil.stringToInteger(recipientId);
            }
            // use_pass is 1 whenever isSelf is false, including plain purchases where userId is 0.
            int use_pass = isSelf ? 0 : 1;
            if (buyListener != null) {
                buyListener.onBuy(goodsId, buyNumber, userId, use_pass, targetNickname);
            }
        } else if (id == R.id.tv_sub) {
            // The quantity never drops below 1 this way; for example buyNumber 3 and unitPrice 50
            // become 2 and a total of "100". setText also fires the quantity watcher, which parses
            // the same value back.
            if (buyNumber > 1) {
                buyNumber--;
                numberInput.setText(String.valueOf(buyNumber));
                numberInput.setSelection(numberInput.length());
                totalPriceText.setText(String.valueOf(unitPrice * buyNumber));
            }
        } else if (id == R.id.tv_add) {
            // No upper limit is applied here.
            buyNumber++;
            numberInput.setText(String.valueOf(buyNumber));
            numberInput.setSelection(numberInput.length());
            totalPriceText.setText(String.valueOf(unitPrice * buyNumber));
        } else if (id == R.id.tv_oneself) {
            // Turning the toggle on writes the user's own ID into idInput, and the ID watcher then
            // re-derives isSelf as true; turning it off only changes the flag and icon and leaves
            // the text as it is.
            if (isSelf) {
                isSelf = false;
                selfButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_select_gou_def, 0, 0, 0);
            } else {
                isSelf = true;
                selfButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_select_gou_sel, 0, 0, 0);
                idInput.setText(sharedManager.getUser_Id());
            }
        } else if (id == R.id.tv_search) {
            // Only a non-blank, trimmed ID is searched; the local name hides the field of the same
            // name, which searchUser sets only on success.
            String targetId = idInput.getText().toString().trim();
            if (!TextUtils.isEmpty(targetId))
                searchUser(targetId);
        }
    }

    @Override
    public View onCreateView() {
        // Each view is styled by isHot, using the gold drawables and colours when it is set and
        // the blue ones otherwise; the click listener is attached only to the close, sub, add,
        // oneself, search, no and yes views.
        View inflate = View.inflate(mContext, R.layout.dialog_new_mall_buy, null);
        closeImage = inflate.findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);
        hotHintImage = inflate.findViewById(R.id.iv_hot_hint);
        giftLayout = inflate.findViewById(R.id.fl_gift);
        giftLayout.setBackgroundResource(isHot ? R.mipmap.mall_gift_hot_bg : R.mipmap.mall_gift_normal_bg);
        exclusiveImage = inflate.findViewById(R.id.iv_exclusive);
        twoVouchersLayout = inflate.findViewById(R.id.fl_two_vouchers);
        voucher1Image = inflate.findViewById(R.id.iv_vouchers1);
        voucher2Image = inflate.findViewById(R.id.iv_vouchers2);
        voucherImage = inflate.findViewById(R.id.iv_voucher);
        nameText = inflate.findViewById(R.id.tv_name);
        masonryText = inflate.findViewById(R.id.tv_masonry);
        masonry1Text = inflate.findViewById(R.id.tv_masonry1);
        divider = inflate.findViewById(R.id.view);
        currentDiamondImage = inflate.findViewById(R.id.iv_current_diamond);
        currentDiamondText = inflate.findViewById(R.id.tv_current_diamond);
        originalPriceText = inflate.findViewById(R.id.tv_original_price_colon);
        subButton = inflate.findViewById(R.id.tv_sub);
        subButton.setBackgroundResource(isHot ? R.drawable.shape_a88900_oval_bg : R.drawable.shape_5768d2_oval_bg);
        subButton.setOnClickListener(this);
        numberInput = inflate.findViewById(R.id.et_num);
        numberInput.setBackgroundResource(isHot ? R.drawable.shape_a88900_5radius_bg : R.drawable.shape_5768d2_5radius_bg);
        addButton = inflate.findViewById(R.id.tv_add);
        addButton.setBackgroundResource(isHot ? R.drawable.shape_a88900_oval_bg : R.drawable.shape_5768d2_oval_bg);
        addButton.setOnClickListener(this);
        contentLayout = inflate.findViewById(R.id.rll_content);
        contentLayout.getDelegate().setStrokeColor(isHot ? mContext.getColor(R.color.color_a88900) : mContext.getColor(R.color.color_5768d2));
        contentText = inflate.findViewById(R.id.tv_content);
        numberText = inflate.findViewById(R.id.tv_number);
        number1Text = inflate.findViewById(R.id.tv_number1);
        webView = inflate.findViewById(R.id.webview);
        initWebView();
        discountRemainingText = inflate.findViewById(R.id.tv_discount_remaining);
        titleDiscountText = inflate.findViewById(R.id.tv_discount_remaining_title);
        countdownView = inflate.findViewById(R.id.ctv_countdown);
        // These show by hot mode at first; setUiBeforShow later sets them again from the remaining
        // discount time.
        CommonHelper.setViewVisibility(titleDiscountText, isHot ? View.VISIBLE : View.GONE);
        CommonHelper.setViewVisibility(discountRemainingText, isHot ? View.VISIBLE : View.GONE);
        CommonHelper.setViewVisibility(countdownView, isHot ? View.VISIBLE : View.GONE);
        totalPriceText = inflate.findViewById(R.id.tv_total_masonry);
        totalPriceText.setTextColor(isHot ? mContext.getColor(R.color.color_a88900) : mContext.getColor(R.color.color_5768d2));
        totalPriceText.setCompoundDrawablesWithIntrinsicBounds(isHot ? mContext.getDrawable(R.mipmap.icon_hot_diamond) : mContext.getDrawable(R.mipmap.icon_normal_diamond), null, null, null);
        exclusiveLayout = inflate.findViewById(R.id.ll_exclusive);
        exclusiveIdText = inflate.findViewById(R.id.tv_exclusive_id);
        exclusiveIdText.setTextColor(isHot ? mContext.getColor(R.color.color_a88900) : mContext.getColor(R.color.color_5768d2));
        exclusiveIdText.setText(mContext.getString(isGift ? R.string.receive_id_maohao : R.string.exclusive_id_maohao));
        idInput = inflate.findViewById(R.id.et_id);
        // Same hint choice as the confirm handler's empty-recipient toast: in gift mode blogger
        // flag 1 asks for a user ID, anything else asks for a blogger ID.
        int blogger = sharedManager.getIsBlogger();
        if (isGift) {
            idInput.setHint(context.getString(blogger == 1 ? R.string.fill_user_id_please : R.string.fill_blogger_id_please));
        } else {
            idInput.setHint(context.getString(R.string.fill_blogger_id_please));
        }
        selfButton = inflate.findViewById(R.id.tv_oneself);
        selfButton.setTextColor(isHot ? mContext.getColor(R.color.color_a88900) : mContext.getColor(R.color.color_5768d2));
        selfButton.setOnClickListener(this);
        // The oneself toggle exists only for purchases, and the search button only for gifts.
        CommonHelper.setViewVisibility(selfButton, isGift ? View.GONE : View.VISIBLE);
        searchButton = inflate.findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        CommonHelper.setViewVisibility(searchButton, isGift ? View.VISIBLE : View.GONE);
        searchHintText = inflate.findViewById(R.id.tv_search_hint);
        noButton = inflate.findViewById(R.id.tv_no);
        noButton.setBackgroundResource(isHot ? R.drawable.shape_50a88900_30radius_bg : R.drawable.shape_505768d2_30radius_bg);
        noButton.setOnClickListener(this);
        yesButton = inflate.findViewById(R.id.tv_yes);
        yesButton.setText(mContext.getString(isGift ? R.string.give_away : R.string.purchase));
        yesButton.setTextColor(mContext.getColor(isGift ? R.color.color_cbc8c2 : R.color.white));
        // In gift mode the confirm button starts greyed and disabled; searchUser enables it once a
        // user is found.
        yesButton.setBackgroundResource(isGift ? R.drawable.shape_efefef_100radius_bg : (isHot ? R.drawable.shape_a88900_100radius_bg : R.drawable.shape_5768d2_100radius_bg));
        yesButton.setEnabled(!isGift);
        yesButton.setOnClickListener(this);
        // Hot items show the current price, original count and divider; normal items show a single
        // price text instead.
        if (!isHot) {
            CommonHelper.setViewVisibility(masonry1Text, View.VISIBLE);
            CommonHelper.setViewVisibility(currentDiamondImage, View.GONE);
            CommonHelper.setViewVisibility(currentDiamondText, View.GONE);
            CommonHelper.setViewVisibility(originalPriceText, View.GONE);
            CommonHelper.setViewVisibility(masonryText, View.GONE);
            CommonHelper.setViewVisibility(divider, View.GONE);
        } else {
            CommonHelper.setViewVisibility(masonry1Text, View.GONE);
            CommonHelper.setViewVisibility(currentDiamondImage, View.VISIBLE);
            CommonHelper.setViewVisibility(currentDiamondText, View.VISIBLE);
            CommonHelper.setViewVisibility(originalPriceText, View.VISIBLE);
            CommonHelper.setViewVisibility(masonryText, View.VISIBLE);
            CommonHelper.setViewVisibility(divider, View.VISIBLE);
        }
        // Attached only after every view is found, since the watchers update yesButton,
        // searchButton, selfButton and totalPriceText.
        addInputListeners();
        return inflate;
    }

    private void addInputListeners() {
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The total is refreshed only for a positive quantity, so clearing the field
                // leaves the last total on screen while buyNumber is 0. The product is taken in
                // long here, so 100000 × 30000 shows 3000000000.
                buyNumber = TypeConversionUtil.stringToInteger(s.toString());
                if (buyNumber > 0) {
                    totalPriceText.setText(String.valueOf((long) unitPrice * buyNumber));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String strBuyNumber = s.toString();
                    // If the text begins with 0, that leading 0 is dropped. The delete
                    // re-enters this watcher, so trimming repeats until the text no longer starts
                    // with 0. A lone "0" becomes empty, and "05" becomes "5".
                    if (strBuyNumber.indexOf("0") == 0) {
                        s.delete(0, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The watcher behaves differently by mode: gifts invalidate the last search result, and
        // purchases keep the oneself toggle in step with the text.
        idInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String inputText = s.toString();
                    if (isGift) {
                        // Any edit drops the searched target until a new search succeeds.
                        targetId = "";
                        targetNickname = "";
                        yesButton.setEnabled(false);
                        yesButton.setTextColor(getNumberContext(MallBuyDialog.this).getColor(R.color.color_cbc8c2));
                        yesButton.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
                        // Search is enabled only while the field holds text; an empty field greys
                        // it out again.
                        if (!TextUtils.isEmpty(inputText)) {
                            searchButton.setEnabled(true);
                            searchButton.setTextColor(getContentContext(MallBuyDialog.this).getColor(R.color.white));
                            searchButton.setBackgroundResource(isHot ? R.drawable.shape_a88900_100radius_bg : R.drawable.shape_5768d2_100radius_bg);
                        } else {
                            searchButton.setEnabled(false);
                            searchButton.setTextColor(getNumberContext(MallBuyDialog.this).getColor(R.color.color_cbc8c2));
                            searchButton.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
                        }
                    } else {
                        // The comparison is exact and untrimmed: with a stored ID of "123", typing
                        // "123" checks the toggle and "1234" or an empty field unchecks it.
                        if (!TextUtils.isEmpty(inputText)) {
                            if (inputText.equals(sharedManager.getUser_Id())) {
                                isSelf = true;
                            } else {
                                isSelf = false;
                            }
                        } else {
                            isSelf = false;
                        }
                        if (isSelf) {
                            selfButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_select_gou_sel, 0, 0, 0);
                        } else {
                            selfButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_select_gou_def, 0, 0, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Prepares the view that renders HTML prop descriptions: no caching, wide viewport, mixed
     * content allowed and JavaScript enabled; scroll bars stay hidden until a page finishes
     * loading.
     */
    private void initWebView() {
        webView.setSaveEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        if (!Build.MODEL.equals("X9077")) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        webView.setWebViewClient(new MallBuyDialog.BuyWebViewClient());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Turns scroll bars back on only after a page has loaded.
     */
    public class BuyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setVerticalScrollBarEnabled(true);
            view.setHorizontalScrollBarEnabled(true);
        }
    }

    /**
     * Returns only a suffix for the caller to append. It has an optional validity in days when the
     * expiry is positive, then a message count (model 1) or a use duration in minutes (model 2)
     * when positive, and "，" goes in front of each part that follows earlier text. For example,
     * with text "Card", an expiry and a count of 5 it gives "，" + days + day_validity + "，" +
     * number_of_messages + "5". It returns "" when nothing applies.
     */
    private String buildPropValidityText(String text, EmoticonsConfBean.EmoticonsConfListBean confListBean) {
        String result = "";
        long expire_time = SaveJsonUtil.getPropExpiretimeByBean(confListBean);
        if (expire_time > 0) {
            // Here result is still empty, so only the caller's text decides whether a separator is
            // needed.
            if (!TextUtils.isEmpty(text)) {
                result += "，";
            }
            result += TimeUtils.getDaysFormSeconds(expire_time);
            result += mContext.getString(R.string.day_validity);
        }
        int model = SaveJsonUtil.getPropModelByBean(confListBean);
        if (model == 1) {
            int useCount = SaveJsonUtil.getPropUsecountByBean(confListBean);
            if (useCount > 0) {
                // A separator is needed if either the validity part or the caller's text came
                // before.
                if (!(TextUtils.isEmpty(result) && TextUtils.isEmpty(text))) {
                    result += "，";
                }
                result += mContext.getString(R.string.number_of_messages);
                result += useCount;
            }
        } else if (model == 2) {
            long useTime = SaveJsonUtil.getPropUsetimeByBean(confListBean);
            if (useTime > 0) {
                if (!(TextUtils.isEmpty(result) && TextUtils.isEmpty(text))) {
                    result += "，";
                }
                result += mContext.getString(R.string.duration_of_use);
                result += TimeUtils.getMinutesFormSeconds(useTime);
                result += mContext.getString(R.string.minutes);
            }
        }
        return result;
    }

    /**
     * Sets the name and image for one prop and returns the name. The bean's name wins over the
     * prop config's name, and goodsName is set to match. For the icon it tries the bean image,
     * then the config icon, and then a built-in drawable chosen from the first key in the
     * propsmap's iteration order.
     */
    public final String setOperator(ImageView imageView, TextView nameText, EmoticonsConfBean.EmoticonsConfListBean confListBean) {
        goodsName = "";
        String name = "";
        if (mallBean != null) {
            name = mallBean.getName();
            goodsName = name;
            if (TextUtils.isEmpty(name)) {
                name = confListBean.getName();
                goodsName = name;
            }
            nameText.setText(name);
            String icon = mallBean.getImage();
            if (TextUtils.isEmpty(icon)) {
                icon = confListBean.getIcon();
                if (TextUtils.isEmpty(icon)) {
                    Map<String, Integer> propMap = mallBean.getPropsmap();
                    if (propMap != null && propMap.size() > 0) {
                        Set<String> propsIds = propMap.keySet();
                        List<String> ids = new ArrayList<>();
                        if (propsIds.size() > 0) {
                            for (String id : propsIds) {
                                ids.add(id);
                            }
                        }
                        if (ids.size() > 0) {
                            String operatorId = ids.get(0);
                            // The built-in drawable path leaves icon empty, so the Glide load
                            // below does not overwrite it.
                            setOperator(operatorId, imageView);
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(icon)) {
                GlideImageLoad.loadFitCenterImage(mContext, icon, imageView);
            }
        }
        return name;
    }

    /**
     * Maps a few prop IDs to built-in drawables, and 1004 and 1005 share one; any other ID leaves
     * the image unchanged.
     */
    public final void setOperator(String operatorId, ImageView imageView) {
        switch (operatorId) {
            case "1001":
                imageView.setImageResource(R.mipmap.icon_diamond3);
                break;
            case "1002":
                imageView.setImageResource(R.mipmap.icon_interaction);
                break;
            case "1004":
                imageView.setImageResource(R.mipmap.icon_experience);
                break;
            case "1005":
                imageView.setImageResource(R.mipmap.icon_experience);
                break;
            default:
                break;
        }
    }

    /**
     * Everything is skipped without a bean. It sets goods fields, then lays out one prop or
     * several, then price icons, total, the ID row, the price display, the discount timer and the
     * tag image.
     */
    @Override
    public void setUiBeforShow() {
        if (mallBean != null) {
            goodsId = mallBean.getId();
            goodsCount = mallBean.getCnt();
            unitPrice = mallBean.getPrice();
            if (mallBean.getPropsmap() != null) {
                // Exactly one prop uses the single voucher image and its own description; any
                // other size, including an empty map, goes to the multi-prop branch.
                if (mallBean.getPropsmap().size() == 1) {
                    CommonHelper.setViewVisibility(twoVouchersLayout, View.GONE);
                    CommonHelper.setViewVisibility(voucherImage, View.VISIBLE);
                    Set<String> propsIds = mallBean.getPropsmap().keySet();
                    for (String key : propsIds) {
                        EmoticonsConfBean.EmoticonsConfListBean confListBean = SaveJsonUtil.getPropConfById(mContext, TypeConversionUtil.stringToInteger(key));
                        int bind = SaveJsonUtil.getPropBindByBean(confListBean);
                        // With one prop this alone decides isBound and the exclusive badge.
                        isBound = bind == 1;
                        CommonHelper.setViewVisibility(exclusiveImage, bind == 1 ? View.VISIBLE : View.GONE);
                        setOperator(voucherImage, nameText, confListBean);
                        String desc = SaveJsonUtil.getPropDescByBean(confListBean);
                        int model = SaveJsonUtil.getPropModelByBean(confListBean);
                        // Model 3000 descriptions are rendered as HTML in the WebView; any other
                        // model shows plain text with the validity suffix.
                        if (model == 3000) {
                            CommonHelper.setViewVisibility(webView, View.VISIBLE);
                            CommonHelper.setViewVisibility(contentText, View.GONE);
                            // The meta tags fix the viewport to device width with zoom disabled,
                            // and the style stretches images to full width.
                            String headerStr = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'>" +
                                    "<meta name='apple-mobile-web-app-capable' content='yes'>" +
                                    "<meta name='apple-mobile-web-app-status-bar-style' content='black'>" +
                                    "<meta name='format-detection' content='telephone=no'>" +
                                    "<style type='text/css'>img{width:100%} p{font-size:15px}</style>";
                            // Plain newlines in the description would collapse in HTML, so they
                            // become line breaks.
                            String bodyInfo = desc.replace("\n", "<br/>");
                            StringBuilder builder = new StringBuilder();
                            builder.append(headerStr);
                            builder.append(bodyInfo);
                            // The HTML is loaded as UTF-8 text with no base URL, so a '#' or '%' in
                            // the description is kept as it is.
                            webView.getSettings().setDefaultTextEncodingName("UTF-8");
                            webView.loadDataWithBaseURL(null, builder.toString(), "text/html", "UTF-8", null);
                        } else {
                            CommonHelper.setViewVisibility(webView, View.GONE);
                            CommonHelper.setViewVisibility(contentText, View.VISIBLE);
                            String content;
                            // An empty description falls back to the bean name without a validity
                            // suffix; otherwise the suffix is appended with the description as its
                            // lead text.
                            if (TextUtils.isEmpty(desc)) {
                                content = mallBean.getName();
                            } else {
                                desc += buildPropValidityText(desc, confListBean);
                                content = desc;
                            }
                            contentText.setText(content);
                        }
                        int num = mallBean.getPropsmap().get(key);
                        // The "x" quantity badges appear only for bloggers on diamond-exchange
                        // items.
                        if (sharedManager.getIsBlogger() == 1 && mallBean.isDiamondExchange()) {
                            numberText.setText("x" + num);
                            number1Text.setText("x" + num);
                            CommonHelper.setViewVisibility(numberText, View.VISIBLE);
                            CommonHelper.setViewVisibility(number1Text, View.VISIBLE);
                        } else {
                            CommonHelper.setViewVisibility(numberText, View.GONE);
                            CommonHelper.setViewVisibility(number1Text, View.GONE);
                        }
                    }
                } else {
                    CommonHelper.setViewVisibility(twoVouchersLayout, View.VISIBLE);
                    CommonHelper.setViewVisibility(voucherImage, View.GONE);
                    Set<String> propsIds = mallBean.getPropsmap().keySet();
                    String text = "";
                    int index = 0;
                    // The first prop fills voucher1Image and alone sets isBound and the badge;
                    // every later prop goes to voucher2Image, each overwriting the last. Parts are
                    // joined with "；", giving for example "A，7…；B…". An empty map runs no
                    // iterations and leaves text empty.
                    for (String key : propsIds) {
                        EmoticonsConfBean.EmoticonsConfListBean confListBean = SaveJsonUtil.getPropConfById(mContext, TypeConversionUtil.stringToInteger(key));
                        if (index == 0) {
                            text += setOperator(voucher1Image, nameText, confListBean);
                            text += buildPropValidityText(text, confListBean);
                            int bind = SaveJsonUtil.getPropBindByBean(confListBean);
                            isBound = bind == 1;
                            CommonHelper.setViewVisibility(exclusiveImage, bind == 1 ? View.VISIBLE : View.GONE);
                        } else {
                            if (!TextUtils.isEmpty(text)) {
                                text += "；";
                            }
                            text += setOperator(voucher2Image, nameText, confListBean);
                            text += buildPropValidityText(text, confListBean);
                        }
                        index++;
                    }
                    // With a bean name, content reads "name：details"; without one the joined text
                    // serves as name and content.
                    if (!TextUtils.isEmpty(mallBean.getName())) {
                        goodsName = mallBean.getName();
                        nameText.setText(goodsName);
                        contentText.setText(goodsName + "：" + text);
                    } else {
                        goodsName = text;
                        nameText.setText(text);
                        contentText.setText(text);
                    }
                }
            } else {
                // No propsmap hides all voucher images and the badge, and leaves isBound
                // unchanged.
                CommonHelper.setViewVisibility(twoVouchersLayout, View.GONE);
                CommonHelper.setViewVisibility(voucherImage, View.GONE);
                CommonHelper.setViewVisibility(exclusiveImage, View.GONE);
            }
            // All times are in seconds. The item is active strictly between begin and end, so with
            // begin 1000, end 5000 and now 3000 it is active and 2000 seconds remain.
            long time = System.currentTimeMillis() / 1000;
            long start = mallBean.getBegin_time();
            long end = mallBean.getEnd_time();
            long endElapsed = end - time;
            boolean isStart = time > start && time < end;
            // Type 1 items use diamond icons and others interaction icons; the hot variant is
            // shown only while the item is active.
            if (mallBean.getType() == 1) {
                masonry1Text.setCompoundDrawablesWithIntrinsicBounds(isStart ? R.mipmap.icon_hot_diamond : R.mipmap.icon_normal_diamond, 0, 0, 0);
                totalPriceText.setCompoundDrawablesWithIntrinsicBounds(isStart ? R.mipmap.icon_hot_diamond : R.mipmap.icon_normal_diamond, 0, 0, 0);
            } else {
                masonry1Text.setCompoundDrawablesWithIntrinsicBounds(isStart ? R.mipmap.ic_interaction : R.mipmap.ic_interaction_normal, 0, 0, 0);
                totalPriceText.setCompoundDrawablesWithIntrinsicBounds(isStart ? R.mipmap.ic_interaction : R.mipmap.ic_interaction_normal, 0, 0, 0);
            }
            // Shows the starting total, normally unitPrice × 1.
            totalPriceText.setText(String.valueOf(unitPrice * buyNumber));

            // Gifts always need a recipient row; purchases show it only for bound props.
            if (isGift) {
                CommonHelper.setViewVisibility(exclusiveLayout, View.VISIBLE);
            } else {
                CommonHelper.setViewVisibility(exclusiveLayout, isBound ? View.VISIBLE : View.GONE);
            }

            if (!isHot) {
                CommonHelper.setViewVisibility(masonry1Text, View.VISIBLE);
                masonry1Text.setText(String.valueOf(unitPrice));
            } else {
                CommonHelper.setViewVisibility(masonry1Text, View.GONE);
                currentDiamondText.setText(String.valueOf(unitPrice));
                masonryText.setText(String.valueOf(goodsCount));
            }

            // More than a day left shows whole days, for example 200000 s gives 2. Between 1 s and
            // a day it starts the countdown in milliseconds. At 0 or less the title stays
            // invisible and the other two keep their onCreateView visibility.
            CommonHelper.setViewVisibility(titleDiscountText, View.INVISIBLE);
            if (endElapsed > 24 * 60 * 60) {
                discountRemainingText.setText(mContext.getString(R.string.s_days, String.valueOf(endElapsed / 24 / 60 / 60)));
                CommonHelper.setViewVisibility(discountRemainingText, View.VISIBLE);
                CommonHelper.setViewVisibility(countdownView, View.INVISIBLE);
                CommonHelper.setViewVisibility(titleDiscountText, View.VISIBLE);
            } else if (endElapsed > 0) {
                CommonHelper.setViewVisibility(discountRemainingText, View.INVISIBLE);
                CommonHelper.setViewVisibility(countdownView, View.VISIBLE);
                CommonHelper.setViewVisibility(titleDiscountText, View.VISIBLE);
                startTimer(endElapsed * 1000);
            }

            // The tag is an image URL; with no tag the hint image is hidden.
            String hint = mallBean.getTag();
            if (TextUtils.isEmpty(hint)) {
                CommonHelper.setViewVisibility(hotHintImage, View.GONE);
            } else {
                GlideImageLoad.loadNormalPicture(mContext, hint, hotHintImage);
                CommonHelper.setViewVisibility(hotHintImage, View.VISIBLE);
            }
        }
    }

    /**
     * Shows the dialog without dimming what is behind it.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public void setPresenter(AppApiRepository presenter) {
        this.presenter = presenter;
    }

    /**
     * quantity is buyNumber; targetId is 0 when no recipient is needed; usePass is 0 for self and
     * 1 otherwise; targetNickname is empty unless a gift search succeeded.
     */
    public interface BuyCallback {
        void onBuy(int goodsId, int quantity, int targetId, int usePass, String targetNickname);
    }

    /**
     * Takes milliseconds. When the countdown ends it posts a mall-list refresh event and closes
     * the dialog, and dismiss resets this countdown.
     */
    private void startTimer(long timer) {
        countdownView.setTime(timer);
        countdownView.setOnCountdownListener(new CountdownTextView.TextCountdownListener() {
            @Override
            public void onTick(long time) {
            }

            @Override
            public void onFinish() {
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_MALL_LIST_DATA));
                MallBuyDialog.this.dismiss();
            }
        });
        countdownView.start();
    }

    /**
     * countdownView is null until onCreateView has run, so dismissing earlier must not touch it.
     */
    private void stopTimer() {
        if (countdownView != null)
            countdownView.reset();
    }

    /**
     * Looks up the typed ID and decides whether the gift can proceed. An empty rongyunid shows a
     * not-found message and keeps confirm disabled. Any other result stores the searched text as
     * targetId, shortens the nickname, enables confirm and shows a hint naming recipient and
     * goods. A false status or missing info changes nothing, and errors only show a toast.
     */
    private void searchUser(String targetId) {
        if (presenter != null) {
            presenter.getUserMaterial2(targetId, 0, new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
                @Override
                public void onSuccess(BaseBean<PersonalInfoBean> ret) {
                    if (ret.isStatu()) {
                        PersonalInfoBean infoBean = ret.getData();
                        if (null != infoBean && null != infoBean.getInfo()) {
                            String uid = infoBean.getInfo().getRongyunid();
                            CommonHelper.setViewVisibility(searchHintText, View.VISIBLE);
                            if (TextUtils.isEmpty(uid)) {
                                MallBuyDialog.this.targetId = "";
                                MallBuyDialog.this.targetNickname = "";
                                searchHintText.setTextColor(getNumber1Context(MallBuyDialog.this).getColor(R.color.color_d14953));
                                searchHintText.setText(getContextValue(MallBuyDialog.this).getString(R.string.the_id_you_entered_does_not_exist_please_re_enter));

                                yesButton.setEnabled(false);
                                yesButton.setTextColor(getWebContext(MallBuyDialog.this).getColor(R.color.color_cbc8c2));
                                yesButton.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
                            } else {
                                // The ID typed by the user is stored, not the returned rongyunid.
                                MallBuyDialog.this.targetId = targetId;
                                targetNickname = TextFormatUtil.ellipsize(infoBean.getInfo().getNickname());
                                searchHintText.setTextColor(getDiscountContext(MallBuyDialog.this).getColor(R.color.color_95908a));

                                yesButton.setEnabled(true);
                                yesButton.setTextColor(getTitleContext(MallBuyDialog.this).getColor(R.color.white));
                                yesButton.setBackgroundResource(isHot ? R.drawable.shape_a88900_100radius_bg : R.drawable.shape_5768d2_100radius_bg);

                                String hint = getContextValue(MallBuyDialog.this).getString(R.string.after_gifting_s_will_receive_your_s, targetNickname, goodsName);

                                // Colours the first occurrence of the nickname in the formatted
                                // hint; an empty nickname gives a zero-length span at 0.
                                int start = hint.indexOf(targetNickname);
                                int end = start + targetNickname.length();
                                SpannableString spannableString = new SpannableString(hint);
                                spannableString.setSpan(new ForegroundColorSpan(getCountdownContext(MallBuyDialog.this).getColor(R.color.color_a88900)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                searchHintText.setText(spannableString);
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
    }

    /**
     * These helpers all return the base dialog's mContext and differ only in name.
     */
    private static Context getTitleContext(MallBuyDialog mallBuyDialog) {
        return mallBuyDialog.mContext;
    }

    private static Context getCountdownContext(MallBuyDialog mallBuyDialog) {
        return mallBuyDialog.mContext;
    }

    private static Context getContentContext(MallBuyDialog mallBuyDialog) {
        return mallBuyDialog.mContext;
    }

    private static Context getNumberContext(MallBuyDialog mallBuyDialog) {
        return mallBuyDialog.mContext;
    }

    private static Context getNumber1Context(MallBuyDialog mallBuyDialog) {
        return mallBuyDialog.mContext;
    }

    private static Context getWebContext(MallBuyDialog mallBuyDialog) {
        return mallBuyDialog.mContext;
    }

    private static Context getDiscountContext(MallBuyDialog mallBuyDialog) {
        return mallBuyDialog.mContext;
    }

    /**
     * Unlike the helpers above, this one returns the context passed to the constructor.
     */
    private static Context getContextValue(MallBuyDialog mallBuyDialog) {
        return mallBuyDialog.context;
    }
}
