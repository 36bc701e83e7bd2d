/*
 * Shows a purchase sheet for one mall item. setMallBean supplies the item, and setUiBeforShow
 * reads its price, type and prop map to fill the voucher icons, names, description, unit price and
 * total. The +/- buttons, the quantity field's text watcher and the confirm check all share the
 * count field, and they keep the total label at unitPrice times count. When the single or first
 * prop is binding, an ID row appears and confirming needs a target ID, either typed or the stored
 * user ID picked through the self toggle. Confirm passes the item id, count and that ID to
 * BuyConfirmListener; setUiBeforShow does nothing unless setMallBean was called first.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.jallalor.yyhj_lib.widget.LanguagesWebView;
import com.jallalor.yyhj_lib.widget.WKToast;

import java.util.Map;
import java.util.Set;

public class MallBuyDialog extends BaseDialog<MallBuyDialog> implements View.OnClickListener {

    public ImageView iv_close;
    public ImageView iv_exclusive;
    public FrameLayout fl_two_vouchers;
    public ShapeableImageView iv_vouchers1;
    public ShapeableImageView iv_vouchers2;
    public ShapeableImageView iv_voucher;
    public TextView tv_name;
    public TextView tv_masonry;
    public TextView tv_sub;
    public EditText et_num;
    public TextView tv_add;
    public TextView tv_content;
    public LanguagesWebView webview;
    public TextView tv_total_masonry;
    public LinearLayout ll_exclusive;
    public EditText et_id;
    public TextView tv_oneself;
    public TextView tv_no;
    public TextView tv_yes;
    public Context context;
    public SharedManager sharedManager;
    /**
     * Used only until setUiBeforShow replaces it with mallBean.getCnt(); every total shown
     * multiplies it by count.
     */
    public int unitPrice = 20;
    /**
     * Both buttons and the et_num watcher write this, and the watcher takes whatever the text
     * parses to, so clearing the field can leave it at 0; tv_yes refuses to confirm in that case.
     */
    public int count = 1;
    public MallBean mallBean;
    /**
     * Copied from mallBean in setUiBeforShow and passed as goodsID on confirm; it stays 0 if no
     * bean was set.
     */
    public int mallId;
    public BuyConfirmListener buyListener;
    /**
     * Taken from the binding flag (== 1) of the only prop, or of the first prop when there are
     * several; it drives the exclusive badge, the ll_exclusive ID row and whether confirm asks for
     * an ID.
     */
    public boolean isVoucherBinding = false;
    /**
     * Flipped by the tv_oneself click and recomputed by the et_id watcher after each edit, so it
     * turns true whenever the typed ID equals the stored user ID.
     */
    public boolean isSelfSelected = false;

    /**
     * Back press and outside touch both close this dialog; sharedManager supplies the stored user
     * ID for the self option.
     */
    public MallBuyDialog(Context context) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        sharedManager = SharedManager.getInstance(context);
    }

    public MallBuyDialog setMallBean(MallBean mallBean) {
        this.mallBean = mallBean;
        return this;
    }

    /**
     * Called once from onCreateView right after the web view is found. Scroll bars start hidden
     * and are turned back on by PageFinishedWebClient when a page finishes loading.
     */
    private void setWebview() {

        webview.setSaveEnabled(false);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setSupportZoom(true);
        // With LOAD_NO_CACHE, every load of the description skips the WebView cache.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        if (!Build.MODEL.equals("X9077")) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }

        webview.setWebViewClient(new PageFinishedWebClient());

        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);

        webview.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Turns the scroll bars that setWebview hid back on each time a page finishes.
     */
    public class PageFinishedWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            view.setVerticalScrollBarEnabled(true);
            view.setHorizontalScrollBarEnabled(true);
        }
    }

    public MallBuyDialog setBuyListener(BuyConfirmListener iBuyListener) {
        this.buyListener = iBuyListener;
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.tv_sub:
                // The minus button never takes count below 1. setText also fires the et_num
                // watcher, which parses the same value again; for example, count 3 at unitPrice 20
                // becomes 2 with a total of 40.
                if (count > 1) {
                    count--;
                    et_num.setText(String.valueOf(count));
                    // Puts the cursor after the new digits so that further typing appends to them.
                    et_num.setSelection(et_num.length());
                    tv_total_masonry.setText(String.valueOf(unitPrice * count));
                }
                break;
            case R.id.tv_add:
                // There is no upper bound: count 1 at unitPrice 20 becomes 2 with a total of 40.
                count++;
                et_num.setText(String.valueOf(count));
                et_num.setSelection(et_num.length());
                tv_total_masonry.setText(String.valueOf(unitPrice * count));
                break;
            case R.id.tv_oneself:
                // Selecting writes the stored ID into et_id, whose watcher then sets the flag true
                // and draws the checked icon again. Deselecting leaves the ID text in place and
                // only clears the flag and the icon.
                if (isSelfSelected) {
                    isSelfSelected = false;
                    tv_oneself.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_select_gou_def, 0, 0, 0);
                } else {
                    isSelfSelected = true;
                    tv_oneself.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_select_gou_sel, 0, 0, 0);
                    et_id.setText(sharedManager.getUser_Id());
                }
                break;
            case R.id.tv_no:
                this.dismiss();
                break;
            case R.id.tv_yes:
                String sNum = et_num.getText().toString().trim();
                // count is 0 when the field was cleared or holds text that parses to 0, because
                // the watcher copies the parsed value straight into count.
                if (count == 0 || TextUtils.isEmpty(sNum)) {
                    WKToast.show(context.getString(R.string.please_input_buy_number));
                    return;
                }

                // Stays 0 for non-binding items, so the listener receives 0 whenever no ID row is
                // shown.
                int userID = 0;
                if (isVoucherBinding) {
                    if (!isSelfSelected && TextUtils.isEmpty(et_id.getText().toString().trim())) {
                        WKToast.show(context.getString(R.string.fill_blogger_id_please));
                        return;
                    }
                    // With self selected, the stored user ID is used, otherwise the typed text;
                    // both go through stringToInteger.
                    userID = isSelfSelected ? TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()) : TypeConversionUtil.stringToInteger(et_id.getText().toString().trim());
                }

                // Nothing here dismisses the dialog, so closing it after a confirm is left to the
                // listener or the caller.
                if (buyListener != null) {
                    buyListener.onBuyConfirm(mallId, count, userID);
                }
                break;
        }
    }


    @Override
    public View onCreateView() {
        // Inflates the layout and binds every view. setWebview and initTextWatchers run only after
        // webview, et_num, et_id and tv_total_masonry are found, because they use those fields.
        // Click handling is wired to close, minus, plus, self, cancel and confirm.
        View inflate = View.inflate(mContext, R.layout.dialog_mall_buy, null);

        iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        iv_exclusive = (ImageView) inflate.findViewById(R.id.iv_exclusive);
        fl_two_vouchers = (FrameLayout) inflate.findViewById(R.id.fl_two_vouchers);
        iv_vouchers1 = (ShapeableImageView) inflate.findViewById(R.id.iv_vouchers1);
        iv_vouchers2 = (ShapeableImageView) inflate.findViewById(R.id.iv_vouchers2);
        iv_voucher = (ShapeableImageView) inflate.findViewById(R.id.iv_voucher);
        tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        tv_masonry = (TextView) inflate.findViewById(R.id.tv_masonry);
        tv_sub = (TextView) inflate.findViewById(R.id.tv_sub);
        tv_sub.setOnClickListener(this);
        et_num = (EditText) inflate.findViewById(R.id.et_num);
        tv_add = (TextView) inflate.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        tv_content = (TextView) inflate.findViewById(R.id.tv_content);

        webview = (LanguagesWebView) inflate.findViewById(R.id.webview);
        setWebview();

        tv_total_masonry = (TextView) inflate.findViewById(R.id.tv_total_masonry);
        ll_exclusive = (LinearLayout) inflate.findViewById(R.id.ll_exclusive);
        et_id = (EditText) inflate.findViewById(R.id.et_id);
        tv_oneself = (TextView) inflate.findViewById(R.id.tv_oneself);
        tv_oneself.setOnClickListener(this);
        tv_no = (TextView) inflate.findViewById(R.id.tv_no);
        tv_no.setOnClickListener(this);
        tv_yes = (TextView) inflate.findViewById(R.id.tv_yes);
        tv_yes.setOnClickListener(this);

        initTextWatchers();

        return inflate;
    }

    /**
     * Attaches one watcher to et_num, which keeps count and the total in step with typing, and one
     * to et_id, which keeps the self checkmark in step with the typed ID.
     */
    public final void initTextWatchers() {
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing and the buttons share one count because this assigns the parsed text to
                // it on every change.
                int tempNum = TypeConversionUtil.stringToInteger(s.toString());
                MallBuyDialog.this.count = tempNum;
                // When the parsed value is not positive, count still takes that value but the
                // total label keeps its last text.
                if (MallBuyDialog.this.count > 0) {
                    // The product is formed as a long, so large quantities do not wrap around:
                    // unitPrice 20 times a count of 200000000 gives 4000000000, which is above the
                    // int maximum.
                    long current_diamond = (long) unitPrice * MallBuyDialog.this.count;
                    tv_total_masonry.setText(String.valueOf(current_diamond));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    String sNum = s.toString();
                    // When the text starts with 0, that leading 0 is cut, so a lone "0" is
                    // cleared.
                    if (sNum.indexOf("0") == 0) {
                        // Deleting from the Editable fires the watchers again, so "007" loses one
                        // zero per pass until it reads "7", and each pass also updates count.
                        s.delete(0, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        et_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    // The flag and the checkmark follow the text: they are checked only while the
                    // ID equals the stored user ID, and unchecked when the text is empty or
                    // differs.
                    String id = s.toString();
                    if (!TextUtils.isEmpty(id)) {
                        if (id.equals(sharedManager.getUser_Id())) {
                            isSelfSelected = true;
                        } else {
                            isSelfSelected = false;
                        }
                    } else {
                        isSelfSelected = false;
                    }

                    if (isSelfSelected) {
                        tv_oneself.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_select_gou_sel, 0, 0, 0);
                    } else {
                        tv_oneself.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_select_gou_def, 0, 0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void dismiss() {

        // Closes the keyboard opened for et_num before the window goes away; both iv_close and
        // tv_no reach this override.
        KeyBoardUtil.closeKeyBoard(mContext, et_num);

        super.dismiss();
    }

    @Override
    public void setUiBeforShow() {

        // Only the single-prop path shows the web view or the plain description; the other paths
        // leave those views as the layout set them.
        if (mallBean != null) {
            mallId = mallBean.getId();
            // The unit price comes from getCnt and replaces the default of 20 before any total is
            // drawn below.
            unitPrice = mallBean.getCnt();
            int type = 1;

            Map<String, Integer> propsmap = mallBean.getPropsmap();

            if (propsmap != null) {
                int size = mallBean.getPropsmap().size();

                // Exactly one entry takes the single-icon path; any other size, including an empty
                // map, takes the two-icon path.
                if (size == 1) {
                    CommonHelper.setViewVisibility(fl_two_vouchers, View.GONE);
                    CommonHelper.setViewVisibility(iv_voucher, View.VISIBLE);

                    Set<String> voucherSet = mallBean.getPropsmap().keySet();
                    for (String voucher : voucherSet) {

                        // Map keys are strings, so each key is parsed to an int to look up its
                        // prop config.
                        EmoticonsConfBean.EmoticonsConfListBean propItem = SaveJsonUtil.getPropConfById(mContext, TypeConversionUtil.stringToInteger(voucher));

                        isVoucherBinding = (SaveJsonUtil.getPropBindByBean(propItem) == 1);
                        CommonHelper.setViewVisibility(iv_exclusive, isVoucherBinding ? View.VISIBLE : View.GONE);

                        // setOperator sets iv_voucher and tv_name from the voucher id and the
                        // quantity stored in the map.
                        setOperator(iv_voucher, tv_name, TypeConversionUtil.stringToInteger(voucher), mallBean.getPropsmap().get(voucher), propItem);

                        int propDisplayType = SaveJsonUtil.getPropModelByBean(propItem);
                        String propDesc = SaveJsonUtil.getPropDescByBean(propItem);
                        // A display model of 3000 renders the description as HTML in the web view;
                        // any other value shows it as plain text in tv_content.
                        if (propDisplayType == 3000) {
                            CommonHelper.setViewVisibility(webview, View.VISIBLE);
                            CommonHelper.setViewVisibility(tv_content, View.GONE);

                            // The viewport meta fixes the page to the device width and turns off
                            // user zoom, and the style stretches images to full width and sets the
                            // paragraph font size.
                            String header = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'>" +
                                                    "<meta name='apple-mobile-web-app-capable' content='yes'>" +
                                                    "<meta name='apple-mobile-web-app-status-bar-style' content='black'>" +
                                                    "<meta name='format-detection' content='telephone=no'>" +
                                                    "<style type='text/css'>img{width:100%} p{font-size:15px}</style>";
                            // Newlines become <br/> tags because HTML rendering would otherwise
                            // fold them into spaces.
                            propDesc = propDesc.replace("\n", "<br/>");
                            String bodyInfo = header + propDesc;
                            webview.getSettings().setDefaultTextEncodingName("UTF-8");
                            webview.loadDataWithBaseURL(null, bodyInfo, "text/html", "UTF-8", null);
                        } else {
                            CommonHelper.setViewVisibility(webview, View.GONE);
                            CommonHelper.setViewVisibility(tv_content, View.VISIBLE);

                            // An empty description falls back to the mall name. Otherwise the
                            // suffix is appended, and because the description is passed as the
                            // name argument, the suffix starts with "，".
                            if (TextUtils.isEmpty(propDesc)) {
                                propDesc = mallBean.getName();
                            } else {
                                propDesc += buildPropSuffix(propDesc, propItem);
                            }

                            tv_content.setText(propDesc);
                        }
                    }
                } else {
                    // The first entry fills iv_vouchers1 and sets the binding flag. Every later
                    // entry draws into iv_vouchers2, so with three or more entries only the last
                    // icon remains there, while all their texts are joined.
                    CommonHelper.setViewVisibility(fl_two_vouchers, View.VISIBLE);
                    CommonHelper.setViewVisibility(iv_voucher, View.GONE);
                    String voucherDesc = "";

                    Set<String> voucherSet = mallBean.getPropsmap().keySet();
                    int index = 0;
                    for (String voucher : voucherSet) {

                        EmoticonsConfBean.EmoticonsConfListBean propItem = SaveJsonUtil.getPropConfById(mContext, TypeConversionUtil.stringToInteger(voucher));

                        if (index == 0) {
                            voucherDesc += setOperator(iv_vouchers1, tv_name, TypeConversionUtil.stringToInteger(voucher), mallBean.getPropsmap().get(voucher), propItem);
                            // Passing the text built so far as the name argument makes the suffix
                            // begin with "，": for example, "Ax2" with a use count of 5 becomes
                            // "Ax2，" followed by number_of_messages and "5".
                            voucherDesc += buildPropSuffix(voucherDesc, propItem);

                            isVoucherBinding = (SaveJsonUtil.getPropBindByBean(propItem) == 1);
                            CommonHelper.setViewVisibility(iv_exclusive, isVoucherBinding ? View.VISIBLE : View.GONE);
                            index++;
                        } else {
                            if (!TextUtils.isEmpty(voucherDesc)) {
                                // "；" separates the texts of consecutive entries.
                                voucherDesc += "；";
                            }
                            voucherDesc += setOperator(iv_vouchers2, tv_name, TypeConversionUtil.stringToInteger(voucher), mallBean.getPropsmap().get(voucher), propItem);
                            voucherDesc += buildPropSuffix(voucherDesc, propItem);

                        }
                    }

                    // setOperator wrote tv_name for each entry; this block sets it once more. A
                    // non-empty mall name replaces it and prefixes the content with "name：", and
                    // otherwise both views show the joined text.
                    if (!TextUtils.isEmpty(mallBean.getName())) {
                        tv_name.setText(mallBean.getName());
                        voucherDesc = mallBean.getName() + "：" + voucherDesc;
                        tv_content.setText(voucherDesc);
                    } else {
                        tv_name.setText(voucherDesc);
                        tv_content.setText(voucherDesc);
                    }
                }
            } else {
                // With no prop map, all voucher icons and the badge are hidden, and
                // isVoucherBinding keeps its earlier value, which is false on a new dialog.
                CommonHelper.setViewVisibility(fl_two_vouchers, View.GONE);
                CommonHelper.setViewVisibility(iv_voucher, View.GONE);
                CommonHelper.setViewVisibility(iv_exclusive, View.GONE);
            }

            tv_masonry.setText(String.valueOf(unitPrice));
            type = mallBean.getType();
            // Type 1 puts the diamond icon on both price labels; any other type uses the
            // interaction icon.
            if (type == 1) {
                tv_masonry.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_diamond1, 0, 0, 0);
                tv_total_masonry.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_diamond1, 0, 0, 0);
            } else {
                tv_masonry.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_interaction, 0, 0, 0);
                tv_total_masonry.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_interaction, 0, 0, 0);
            }

            // The total is recomputed with the new unit price and the current count: getCnt 50
            // with count 1 shows 50.
            tv_total_masonry.setText(String.valueOf(unitPrice * count));
            CommonHelper.setViewVisibility(ll_exclusive, isVoucherBinding ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * Builds the validity and usage suffix for one prop. name is only checked for emptiness, to
     * decide whether a leading "，" is needed. Returns "" when the expiry is not positive and the
     * model adds nothing, for example a count model whose use count is 0.
     */
    public final String buildPropSuffix(String name, EmoticonsConfBean.EmoticonsConfListBean item) {

        String propDesc = "";
        //道具有效期
        long propExpiretime = SaveJsonUtil.getPropExpiretimeByBean(item);
        // A positive expiry adds the days value from TimeUtils.getDaysFormSeconds followed by
        // day_validity.
        if (propExpiretime > 0) {
            if (!TextUtils.isEmpty(name)) {
                propDesc += "，";
            }
            propDesc += TimeUtils.getDaysFormSeconds(propExpiretime);
            propDesc += mContext.getString(R.string.day_validity);
        }

        //道具使用模式 1:次数 2:时间
        int propModel = SaveJsonUtil.getPropModelByBean(item);
        // Model 1 appends a use count and model 2 appends a use time in minutes; any other model
        // adds nothing here.
        if (propModel == 1) {//次数
            int propUsecount = SaveJsonUtil.getPropUsecountByBean(item);
            if (propUsecount > 0) {
                // A comma is added only if the expiry part or the name already produced text.
                if (!TextUtils.isEmpty(propDesc) || !TextUtils.isEmpty(name)) {
                    propDesc += "，";
                }
                propDesc += mContext.getString(R.string.number_of_messages);
                propDesc += propUsecount;
            }

        } else if (propModel == 2) {//时长
            long propUsetime = SaveJsonUtil.getPropUsetimeByBean(item);
            if (propUsetime > 0) {
                if (!TextUtils.isEmpty(propDesc) || !TextUtils.isEmpty(name)) {
                    propDesc += "，";
                }

                propDesc += mContext.getString(R.string.duration_of_use);
                propDesc += TimeUtils.getMinutesFormSeconds(propUsetime);
                propDesc += mContext.getString(R.string.minutes);
            }
        }

        return propDesc;
    }

    /**
     * Picks the icon and the label "<name>x<count>" for a voucher id; count here is the quantity
     * from the prop map, not the purchase count. The four fixed ids use built-in icons and
     * strings. 1011 returns "" and leaves both the icon and the name view untouched. Any other id
     * loads its icon with Glide and its name from the prop config. The returned label is also
     * written into name.
     */
    public final String setOperator(ImageView voucherIcon, TextView name, int voucher, int count, EmoticonsConfBean.EmoticonsConfListBean item) {

        String voucherDesc = "";

        switch (voucher) {
            case 1001://钻石
                voucherIcon.setImageResource(R.mipmap.icon_diamond3);
                voucherDesc = context.getString(R.string.txt_masonry) + "x" + count;
                name.setText(voucherDesc);
                break;
            case 1004:// 用户经验值
                voucherIcon.setImageResource(R.mipmap.icon_experience);
                voucherDesc = context.getString(R.string.txt_user_experience_value) + "x" + count;
                name.setText(voucherDesc);
                break;
            case 1002:// 互动货币
                voucherIcon.setImageResource(R.mipmap.icon_interaction);
                voucherDesc = context.getString(R.string.txt_interactive_currency) + "x" + count;
                name.setText(voucherDesc);
                break;

            case 1005:// 主播经验值
                voucherIcon.setImageResource(R.mipmap.icon_experience);
                voucherDesc = context.getString(R.string.txt_blogger_experience_value) + "x" + count;
                name.setText(voucherDesc);
                break;

            case 1011:
                break;

            default:

                GlideImageLoad.loadFitCenterImage(mContext, SaveJsonUtil.getPropIconByBean(item), voucherIcon);

                voucherDesc = SaveJsonUtil.getPropNameByBean(item) + "x" + count;
                name.setText(voucherDesc);
                break;
        }

        return voucherDesc;
    }

    /**
     * Shows the dialog with the dim behind the window turned off, instead of calling show().
     */
    public void showDimBehindDisable() {
        this.dimEnabled(false);
        super.show();
    }

    /**
     * goodsID is mallId, goodsCount is the validated count, and userID is 0 unless the item is
     * binding.
     */
    public interface BuyConfirmListener {
        void onBuyConfirm(int goodsID, int goodsCount, int userID);
    }

}
