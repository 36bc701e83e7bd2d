/*
 * Bottom-sheet filter where the user picks a blogger mode (0 all, 1 online) and any of the
 * "zh"/"en" languages, then gets both back through FilterConfirmListener on confirm. The
 * constructor seeds the state. onCreateView inflates the layout and hands it to initView, which
 * may clear the languages and hide the language rows by region; refreshState then paints every row
 * and the confirm button from that state. onClick edits filterMode and selectedLanguages and
 * repaints only the rows it touches, so refreshState and onClick must agree on which drawables and
 * colors mean selected.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GsonUtils;

public class BloggerFilterDialog extends BottomBaseDialog<BloggerFilterDialog> implements View.OnClickListener {

    public Context context;
    //筛选接口
    public interface FilterConfirmListener {
        /**
         * Receives the mode and the comma-joined language string as they stand when confirm is
         * tapped; the string may be empty, for instance after the region check in initView cleared
         * it.
         */
        void onFilterConfirmed(int filterMode, String selectedLanguages);
    }

    /**
     * May stay null, in which case confirm only dismisses the dialog.
     */
    public FilterConfirmListener listener;

    public void setFilterListener(FilterConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * These are null until onCreateView and initView have looked them up, so refreshState and
     * onClick can only run after the dialog view exists.
     */
    public TextView determineButton,allBloggerText,onlineText,languageTypeText,zhBloggerText,enBloggerText;
    public LinearLayout onlineLayout,allBloggerLayout,languageTypeLayout,zhBloggerLayout,enBloggerLayout;
    /**
     * Values other than 0 and 1 leave both mode rows with their inflated look in refreshState,
     * until a mode row is tapped and sets 0 or 1.
     */
    public int filterMode = 1;//0.全部博主 1.在线博主
    /**
     * Holds "", "zh", "en", or both joined by a comma in tap order, such as "en,zh"; refreshState
     * reads any comma as both selected.
     */
    public String selectedLanguages = "";
    public SharedManager sharedManager;

    /**
     * Only stores the given state, and nothing is painted until onCreateView runs; a null language
     * string later counts as empty through TextUtils.isEmpty.
     */
    public BloggerFilterDialog(Context context, int filterMode, String selectedLanguages) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.filterMode = filterMode;
        this.selectedLanguages = selectedLanguages;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_home_filter_bottom, null);
        inflate.findViewById(R.id.iv_close).setOnClickListener(this);
        determineButton = inflate.findViewById(R.id.tv_determine);
        determineButton.setOnClickListener(this);
        // Runs after determineButton is assigned because initView ends with refreshState, which
        // sets the button's enabled state and colors.
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        sharedManager = SharedManager.getInstance(context);
        allBloggerLayout = inflate.findViewById(R.id.ll_all_blogger);
        allBloggerLayout.setOnClickListener(this);
        onlineLayout = inflate.findViewById(R.id.ll_online);
        onlineLayout.setOnClickListener(this);
        languageTypeText = inflate.findViewById(R.id.tv_language_type);
        languageTypeLayout = inflate.findViewById(R.id.ll_language_type);
        // The stored region is a JSON string parsed into CountriesBean; an empty value, a null
        // parse result or any thrown exception skips this step and keeps the language rows visible
        // with the passed-in selection.
        String belongsCode = sharedManager.getBelongingRegion();
        if(!TextUtils.isEmpty(belongsCode)){
            try{
                CountriesBean ch = GsonUtils.fromJson(belongsCode,CountriesBean.class);
                if (ch != null){
                    String countriesCode = ch.getCode();
                    // For region code TW, in any letter case, the language choice is wiped and
                    // both language views are hidden, so confirm will report an empty language
                    // string.
                    if("TW".equalsIgnoreCase(countriesCode)){
                        selectedLanguages = "";
                    }
                    CommonHelper.setViewVisibility(languageTypeText,"TW".equalsIgnoreCase(countriesCode) ? View.GONE : View.VISIBLE);
                    CommonHelper.setViewVisibility(languageTypeLayout,"TW".equalsIgnoreCase(countriesCode) ? View.GONE : View.VISIBLE);
                }
            }catch (Exception ignored){

            }
        }
        zhBloggerLayout = inflate.findViewById(R.id.ll_zh_blogger);
        zhBloggerLayout.setOnClickListener(this);
        enBloggerLayout = inflate.findViewById(R.id.ll_en_blogger);
        enBloggerLayout.setOnClickListener(this);
        allBloggerText = inflate.findViewById(R.id.tv_all_blogger);
        onlineText = inflate.findViewById(R.id.tv_online);
        zhBloggerText = inflate.findViewById(R.id.tv_zh_blogger);
        enBloggerText = inflate.findViewById(R.id.tv_en_blogger);

        // Runs last so every view it paints has been found and the region rule above has already
        // adjusted selectedLanguages.
        refreshState();
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * Turns off the background dim before showing; a plain show keeps whatever dim the base dialog
     * uses.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            // Mode taps repaint only the two mode rows and do not change the confirm button.
            case R.id.ll_all_blogger:
                filterMode = 0;
                allBloggerLayout.setBackgroundResource(R.drawable.shape_c2a38f_12radius_bg);
                allBloggerText.setTextColor(mContext.getColor(R.color.white));
                allBloggerText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_all_blogger),null,null,null);
                onlineLayout.setBackgroundResource(R.drawable.shape_f5f5f5_30radius_bg);
                onlineText.setTextColor(mContext.getColor(R.color.color_2e2c27));
                onlineText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_home_online),null,null,null);
                break;
            case R.id.ll_online:
                filterMode = 1;
                allBloggerLayout.setBackgroundResource(R.drawable.shape_f5f5f5_30radius_bg);
                allBloggerText.setTextColor(mContext.getColor(R.color.color_2e2c27));
                allBloggerText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_all_blogger_unselecte),null,null,null);
                onlineLayout.setBackgroundResource(R.drawable.shape_c2a38f_12radius_bg);
                onlineText.setTextColor(mContext.getColor(R.color.white));
                onlineText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_home_online),null,null,null);
                break;
            case R.id.ll_zh_blogger:
                // Toggles zh in the comma list: "" becomes "zh", "en" becomes "en,zh", "en,zh"
                // becomes "en", and "zh" becomes "". The both-selected check has to come before
                // the single contains check, or "en,zh" would fall into the clear-all branch.
                if (TextUtils.isEmpty(selectedLanguages)) {
                    selectedLanguages = "zh";
                    zhBloggerLayout.setBackgroundResource(R.drawable.shape_c2a38f_12radius_bg);
                    zhBloggerText.setTextColor(mContext.getColor(R.color.white));
                } else if (selectedLanguages.contains("zh") && selectedLanguages.contains("en")) {
                    selectedLanguages = "en";
                    zhBloggerLayout.setBackgroundResource(R.drawable.shape_f5f5f5_30radius_bg);
                    zhBloggerText.setTextColor(mContext.getColor(R.color.color_2e2c27));
                } else if (selectedLanguages.contains("zh")) {
                    selectedLanguages = "";
                    zhBloggerLayout.setBackgroundResource(R.drawable.shape_f5f5f5_30radius_bg);
                    zhBloggerText.setTextColor(mContext.getColor(R.color.color_2e2c27));
                } else {
                    // When the string holds neither code, this replaces it with plain "zh" instead
                    // of appending to it.
                    selectedLanguages = selectedLanguages.contains("en") ? selectedLanguages + ",zh" : "zh";
                    zhBloggerLayout.setBackgroundResource(R.drawable.shape_c2a38f_12radius_bg);
                    zhBloggerText.setTextColor(mContext.getColor(R.color.white));
                }
                // Unlike refreshState, this ignores the region and disables confirm whenever no
                // language remains.
                determineButton.setEnabled(!TextUtils.isEmpty(selectedLanguages));
                determineButton.setTextColor(TextUtils.isEmpty(selectedLanguages) ? mContext.getColor(R.color.color_cbc8c2) : mContext.getColor(R.color.white));
                determineButton.setBackgroundResource(TextUtils.isEmpty(selectedLanguages) ? R.drawable.shape_efefef_100radius_bg : R.drawable.shape_c2a38f_100radius_bg);
                break;
            case R.id.ll_en_blogger:
                // Mirrors the zh case: "" becomes "en", "zh" becomes "zh,en", "zh,en" becomes
                // "zh", and "en" becomes "".
                if (TextUtils.isEmpty(selectedLanguages)) {
                    selectedLanguages = "en";
                    enBloggerLayout.setBackgroundResource(R.drawable.shape_c2a38f_12radius_bg);
                    enBloggerText.setTextColor(mContext.getColor(R.color.white));
                } else if (selectedLanguages.contains("zh") && selectedLanguages.contains("en")) {
                    selectedLanguages = "zh";
                    enBloggerLayout.setBackgroundResource(R.drawable.shape_f5f5f5_30radius_bg);
                    enBloggerText.setTextColor(mContext.getColor(R.color.color_2e2c27));
                } else if (selectedLanguages.contains("en")) {
                    selectedLanguages = "";
                    enBloggerLayout.setBackgroundResource(R.drawable.shape_f5f5f5_30radius_bg);
                    enBloggerText.setTextColor(mContext.getColor(R.color.color_2e2c27));
                } else {
                    selectedLanguages = selectedLanguages.contains("zh") ? selectedLanguages + ",en" : "en";
                    enBloggerLayout.setBackgroundResource(R.drawable.shape_c2a38f_12radius_bg);
                    enBloggerText.setTextColor(mContext.getColor(R.color.white));
                }
                determineButton.setEnabled(!TextUtils.isEmpty(selectedLanguages));
                determineButton.setTextColor(TextUtils.isEmpty(selectedLanguages) ? mContext.getColor(R.color.color_cbc8c2) : mContext.getColor(R.color.white));
                determineButton.setBackgroundResource(TextUtils.isEmpty(selectedLanguages) ? R.drawable.shape_efefef_100radius_bg : R.drawable.shape_c2a38f_100radius_bg);
                break;
            case R.id.tv_determine:
                if (listener!=null){
                    // The listener runs before dismiss, while the fields still hold the final
                    // choice.
                    listener.onFilterConfirmed(filterMode, selectedLanguages);
                }
                dismiss();
        }
    }

    // 根据当前筛选状态刷新UI
    public final void refreshState() {
        // Mode 0 highlights the all row and 1 the online row, using the same drawables and colors
        // as the matching onClick cases.
        if (filterMode == 0) {
            allBloggerLayout.setBackgroundResource(R.drawable.shape_c2a38f_12radius_bg);
            allBloggerText.setTextColor(mContext.getColor(R.color.white));
            allBloggerText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_all_blogger),null,null,null);
            onlineLayout.setBackgroundResource(R.drawable.shape_f5f5f5_30radius_bg);
            onlineText.setTextColor(mContext.getColor(R.color.color_2e2c27));
            onlineText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_home_online),null,null,null);
        } else if (filterMode == 1) {
            allBloggerLayout.setBackgroundResource(R.drawable.shape_f5f5f5_30radius_bg);
            allBloggerText.setTextColor(mContext.getColor(R.color.color_2e2c27));
            allBloggerText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_all_blogger_unselecte),null,null,null);
            onlineLayout.setBackgroundResource(R.drawable.shape_c2a38f_12radius_bg);
            onlineText.setTextColor(mContext.getColor(R.color.white));
            onlineText.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_home_online),null,null,null);
        }

        // 更新语言选择状态
        if (TextUtils.isEmpty(selectedLanguages)) {
            zhBloggerLayout.setBackgroundResource(R.drawable.shape_f5f5f5_30radius_bg);
            zhBloggerText.setTextColor(mContext.getColor(R.color.color_2e2c27));

            enBloggerLayout.setBackgroundResource(R.drawable.shape_f5f5f5_30radius_bg);
            enBloggerText.setTextColor(mContext.getColor(R.color.color_2e2c27));
        } else if (selectedLanguages.contains(",")) {
            zhBloggerLayout.setBackgroundResource(R.drawable.shape_c2a38f_12radius_bg);
            zhBloggerText.setTextColor(mContext.getColor(R.color.white));

            enBloggerLayout.setBackgroundResource(R.drawable.shape_c2a38f_12radius_bg);
            enBloggerText.setTextColor(mContext.getColor(R.color.white));
        } else if ("zh".equals(selectedLanguages)) {
            zhBloggerLayout.setBackgroundResource(R.drawable.shape_c2a38f_12radius_bg);
            zhBloggerText.setTextColor(mContext.getColor(R.color.white));

            enBloggerLayout.setBackgroundResource(R.drawable.shape_f5f5f5_30radius_bg);
            enBloggerText.setTextColor(mContext.getColor(R.color.color_2e2c27));
        } else if ("en".equals(selectedLanguages)) {
            zhBloggerLayout.setBackgroundResource(R.drawable.shape_f5f5f5_30radius_bg);
            zhBloggerText.setTextColor(mContext.getColor(R.color.color_2e2c27));

            enBloggerLayout.setBackgroundResource(R.drawable.shape_c2a38f_12radius_bg);
            enBloggerText.setTextColor(mContext.getColor(R.color.white));
        }

        // Confirm starts enabled and is disabled only when the region parses to a code other than
        // TW and no language is chosen. With no stored region or a failed parse it stays enabled
        // even with no language. Example: region US with "" disables it, and region TW with ""
        // keeps it enabled.
        boolean enabled = true;
        String belongsCode = sharedManager.getBelongingRegion();
        if (!TextUtils.isEmpty(belongsCode)) {
            try {
                CountriesBean ch = GsonUtils.fromJson(belongsCode, CountriesBean.class);
                if (ch != null) {
                    String countriesCode = ch.getCode();
                    if(!"TW".equalsIgnoreCase(countriesCode) && TextUtils.isEmpty(selectedLanguages)){
                        enabled = false;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        determineButton.setEnabled(enabled);
        determineButton.setTextColor(enabled ? mContext.getColor(R.color.white) : mContext.getColor(R.color.color_cbc8c2));
        determineButton.setBackgroundResource(enabled ? R.drawable.shape_c2a38f_100radius_bg : R.drawable.shape_efefef_100radius_bg);

    }

}
