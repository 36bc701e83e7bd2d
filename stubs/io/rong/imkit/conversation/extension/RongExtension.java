// Stand-in for RongCloud IMKit's RongExtension (io.rong.imkit.conversation.extension): the input
// area under a conversation: the input bar (InputPanel) and, below it, the emoticon board (the
// kit's emoji and the extension modules' tabs as they are when it opens, on a page of the
// keyboard's height) or the plugin board. It sends what is typed to the
// bound conversation through IMCenter.
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.inputpanel.InputPanel;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {
    private final InputPanel inputPanel;
    private final FrameLayout board;
    private Fragment fragment;
    private RongExtensionViewModel viewModel;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private final List<IEmoticonTab> tabs = new ArrayList<>();

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inputPanel = new InputPanel(context, this);
        board = new FrameLayout(context);
        board.setVisibility(GONE);
        addView(inputPanel.getRootView());
        addView(board, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Binds the input area to a conversation shown by fragment (the system emoji stay offered). */
    public void bindToConversation(Fragment fragment, ConversationIdentifier conversation, boolean disableSystemEmoji) {
        Conversation.ConversationType type = conversation.getType();
        String targetId = conversation.getTargetId();
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        viewModel = new ViewModelProvider(fragment).get(RongExtensionViewModel.class);
        plugins.clear();
        plugins.addAll(RongExtensionManager.getInstance().getExtensionConfig().getPluginModules(type, targetId));
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(fragment, this);
        }
    }

    /** The modules' emoticon tabs as they are now (a module's props may have changed since the last opening). */
    private void loadTabs() {
        tabs.clear();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IEmoticonTab> moduleTabs = module.getEmoticonTabs();
            if (moduleTabs != null) {
                tabs.addAll(moduleTabs);
            }
        }
        for (IEmoticonTab tab : tabs) {
            if (tab.getEditInfo() != null) {
                tab.getEditInfo().observe(fragment, text -> {
                    if (text != null) {
                        inputPanel.getEditText().append(text);
                    }
                });
            }
        }
    }

    /** Unbinds the extension modules when the conversation screen goes away. */
    public void onDestroy() {
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onDetachedFromExtension();
        }
    }

    public InputPanel getInputPanel() {
        return inputPanel;
    }

    public String getTargetId() {
        return targetId;
    }

    /** The board under the input bar is open. */
    public boolean isExtensionExpanded() {
        return board.getVisibility() == VISIBLE;
    }

    public void collapseExtension() {
        board.setVisibility(GONE);
        board.removeAllViews();
        if (viewModel != null) {
            viewModel.getInputModeLiveData().setValue(InputMode.TextInput);
        }
    }

    /** Opens the board of a mode, or closes it when it is already open. */
    public void toggle(InputMode mode) {
        InputMode current = viewModel == null ? InputMode.TextInput : viewModel.getInputModeLiveData().getValue();
        if (mode == InputMode.TextInput || (mode == current && isExtensionExpanded())) {
            collapseExtension();
            return;
        }
        board.removeAllViews();
        board.addView(mode == InputMode.EmoticonMode ? emoticonBoard() : pluginBoard());
        board.setVisibility(VISIBLE);
        if (viewModel != null) {
            viewModel.getInputModeLiveData().setValue(mode);
        }
    }

    /**
     * Lays every plugin out in one row of equal-width cells with no paging, unlike IMKit's plugin
     * board, which pages its plugins in a grid.
     */
    private View pluginBoard() {
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < plugins.size(); i++) {
            final IPluginModule plugin = plugins.get(i);
            final int index = i;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(plugin.obtainDrawable(getContext()));
            TextView title = new TextView(getContext());
            title.setText(plugin.obtainTitle(getContext()));
            cell.addView(icon);
            cell.addView(title);
            cell.setOnClickListener(v -> plugin.onClick(fragment, this, index));
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    private View emoticonBoard() {
        loadTabs();
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        final FrameLayout page = new FrameLayout(getContext());
        LinearLayout tabBar = new LinearLayout(getContext());
        ImageView emojiTab = new ImageView(getContext());
        emojiTab.setImageDrawable(AndroidEmoji.getEmojiDrawable(getContext(), 0));
        emojiTab.setOnClickListener(v -> {
            page.removeAllViews();
            page.addView(emojiGrid());
        });
        tabBar.addView(emojiTab);
        for (int i = 0; i < tabs.size(); i++) {
            final IEmoticonTab tab = tabs.get(i);
            final int position = i + 1;
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(tab.obtainTabDrawable(getContext()));
            icon.setOnClickListener(v -> {
                page.removeAllViews();
                View pager = tab.obtainTabPager(getContext(), page);
                if (pager != null && pager.getParent() == null) {
                    page.addView(pager);
                }
                tab.onTableSelected(position);
            });
            tabBar.addView(icon);
        }
        page.addView(emojiGrid());
        column.addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (250 * getResources().getDisplayMetrics().density)));
        column.addView(tabBar);
        return column;
    }

    /**
     * Puts every emoji in one scrolling eight-column grid with no paging, unlike IMKit's emoji
     * tab, which splits the emoji into pages in a pager.
     */
    private View emojiGrid() {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(8);
        List<String> emoji = new ArrayList<>();
        for (int i = 0; i < AndroidEmoji.getEmojiSize(); i++) {
            emoji.add(new String(Character.toChars(AndroidEmoji.getEmojiCode(i))));
        }
        grid.setAdapter(new android.widget.ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, emoji));
        grid.setOnItemClickListener((parent, view, position, id) -> inputPanel.getEditText().append(emoji.get(position)));
        return grid;
    }

    /** Sends typed text to the bound conversation. */
    public void sendText(String text) {
        if (targetId == null) {
            return;
        }
        TextMessage content = TextMessage.obtain(text);
        IMCenter.getInstance().sendMessage(Message.obtain(targetId, conversationType, content), null, null, null);
    }

    /** Passes a result the plugins asked for back to them. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IPluginModule plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
