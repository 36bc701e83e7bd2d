/*
 * Shows the rules of a contest as a list of title and content rows, with one rule set for ordinary
 * users and another for bloggers. The constructor inflates the given layout and blocks cancelling
 * by back press or outside touch. It then looks up the views in initViews and binds each RuleItem
 * into a RuleViewHolder row. showRules fills the list and shows the dialog. A web view in the same
 * layout is configured but hidden by showRules, and dismiss destroys it.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.widget.LanguagesWebView;
import com.miretix.widgetlib.widget.MenuRecycleView;

import androidx.annotation.NonNull;
import dialog.BaseDialog2;

import java.util.ArrayList;
import java.util.List;

public class GoddessRuleDialog extends BaseDialog2 {

    public MenuRecycleView<RuleViewHolder, RuleItem> menuList;
    public FrameLayout webContainer;
    public LanguagesWebView webView;

    /**
     * Supplies the layout that the view ids looked up in initViews belong to; any other layout
     * passed to the constructor must contain the same ids.
     */
    public static GoddessRuleDialog create(Context context) {
        return new GoddessRuleDialog(context, R.layout.dialog_goddess_game_activity_rule);
    }

    public GoddessRuleDialog(Context context, int layoutResID) {
        super(context, layoutResID);
        // Neither back press nor an outside touch closes the dialog, so the close icon is the
        // user's only way out.
        setCancelableAndOutside(false, false)
                .setTransparentBackground();
        // Must run before the list setup below, because it assigns menuList.
        initViews();

        menuList.setItemClass(RuleViewHolder.class);
        menuList.setOnListener(new MenuRecycleView.ItemListener<RuleViewHolder, RuleItem>() {
            @Override
            public void onItemClick(RuleViewHolder holder, int pos, RuleItem item) {

            }

            @Override
            public void onBind(RuleViewHolder holder, int pos, RuleItem item) {
                // An item's title and content map one to one onto the row's two text views.
                RuleViewHolder.getTitle(holder).setText(item.title);
                RuleViewHolder.getSubtitle(holder).setText(item.content);
            }
        });
    }


    /**
     * Declared final because the constructor calls it; a subclass override would otherwise run
     * before that subclass's own fields are set.
     */
    public final void initViews() {
        menuList = (MenuRecycleView) findContentViewById(R.id.mrv_list);
        webContainer = (FrameLayout) findContentViewById(R.id.fl_webview);
        webView = (LanguagesWebView) findContentViewById(R.id.webview);

        setChildClickListener(io.rong.imkit.R.id.iv_close, this::onCloseClick);

        // Scrollbars start hidden, and RuleWebViewClient turns them back on when a page finishes
        // loading.
        webView.setSaveEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Single-column layout is skipped only on the one device model named here.
        if (!android.os.Build.MODEL.equals("X9077")) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        webView.setWebViewClient(new RuleWebViewClient());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);

    }

    public final void onCloseClick(View view) {
        cancel();
    }

    /**
     * Switches to list mode by showing the rule list and hiding the web container, then fills the
     * list and shows the dialog. When isBlogger is false the list gets seven user rules; when true
     * it gets four blogger rules. Each rule pairs a title string with the content string of the
     * same number.
     */
    public void showRules(boolean isBlogger) {
        CommonHelper.setViewVisibility(menuList, View.VISIBLE);
        CommonHelper.setViewVisibility(webContainer, View.GONE);
        List<RuleItem> rules = new ArrayList<>();
        if (!isBlogger) {
            rules.add(new RuleItem(context.getString(R.string.goddess_contest_user_rule_title1), context.getString(R.string.goddess_contest_user_rule_content1)));
            rules.add(new RuleItem(context.getString(R.string.goddess_contest_user_rule_title2), context.getString(R.string.goddess_contest_user_rule_content2)));
            rules.add(new RuleItem(context.getString(R.string.goddess_contest_user_rule_title3), context.getString(R.string.goddess_contest_user_rule_content3)));
            rules.add(new RuleItem(context.getString(R.string.goddess_contest_user_rule_title4), context.getString(R.string.goddess_contest_user_rule_content4)));
            rules.add(new RuleItem(context.getString(R.string.goddess_contest_user_rule_title5), context.getString(R.string.goddess_contest_user_rule_content5)));
            rules.add(new RuleItem(context.getString(R.string.goddess_contest_user_rule_title6), context.getString(R.string.goddess_contest_user_rule_content6)));
            rules.add(new RuleItem(context.getString(R.string.goddess_contest_user_rule_title7), context.getString(R.string.goddess_contest_user_rule_content7)));
        } else {
            rules.add(new RuleItem(context.getString(R.string.goddess_contest_blogger_rule_title1), context.getString(R.string.goddess_contest_blogger_rule_content1)));
            rules.add(new RuleItem(context.getString(R.string.goddess_contest_blogger_rule_title2), context.getString(R.string.goddess_contest_blogger_rule_content2)));
            rules.add(new RuleItem(context.getString(R.string.goddess_contest_blogger_rule_title3), context.getString(R.string.goddess_contest_blogger_rule_content3)));
            rules.add(new RuleItem(context.getString(R.string.goddess_contest_blogger_rule_title4), context.getString(R.string.goddess_contest_blogger_rule_content4)));
        }

        // The data is replaced rather than appended. Calling this first for users and then for
        // bloggers leaves only the four blogger rules.
        menuList.getMenuAdapter().replaceData(rules);
        super.show();
    }


    /**
     * Destroys the web view before closing, so after dismiss that web view must not be loaded or
     * shown again. The null check covers the case where the layout lookup found no view.
     */
    @Override
    public void dismiss() {
        if (webView != null) {
            webView.destroy();
        }
        super.dismiss();
    }

    /**
     * Turns the scrollbars back on, after initViews switched them off, once the page has finished
     * loading.
     */
    public class RuleWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(true);
        }
    }

    /**
     * An inner class rather than a static one, so each item keeps a reference to its dialog; items
     * are only created inside showRules.
     */
    public class RuleItem {
        public String title;
        public String content;

        public RuleItem(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    /**
     * Static, so creating a row holder needs no enclosing dialog instance.
     */
    public static class RuleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, subtitleView;

        public RuleViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(io.rong.imkit.R.id.tv_title);
            subtitleView = view.findViewById(R.id.tv_subtitle);
        }

        /**
         * Used by onBind; these accessors just return the fields looked up in the constructor.
         */
        public static TextView getTitle(RuleViewHolder self) {
            return self.titleView;
        }

        public static TextView getSubtitle(RuleViewHolder self) {
            return self.subtitleView;
        }
    }
}
