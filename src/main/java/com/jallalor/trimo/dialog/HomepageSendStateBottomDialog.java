/*
 * A bottom-sheet dialog shows another user's avatar, nickname, ID and homepage status text, and
 * lets the viewer type a reply that is sent to that user as a private StatusMessage. initView
 * wires the reply field, the send and emoji buttons, and a paged emoji picker. Picker taps travel
 * through the selectedEmoji LiveData to the observer, which edits the reply field. The page-change
 * callback and the two adapters share emojiCountPerPage, currentPage and the indicator row.
 * onCreateView switches the host activity's window to pan mode, and onDestroyView puts back the
 * saved mode, so the two must run as a pair.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.messagemodel.StatusMessage;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.ClickToJudgeUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WKToast;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import keyboard.SoftKeyBoardWatcher;

import org.json.JSONObject;

public class HomepageSendStateBottomDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    public View rootView;

    public Context context;//上下文

    public PersonalInfoBean personalInfo;
    public TextView tv_share_time;
    public TextView tv_nickname;
    public TextView tv_id;
    public TextView tv_msg;

    public EditText et_reply;

    //表情
    public static final String DELETE_KEY = "delete";
    public LinearLayout ll_expression;// 表情选择控件
    /**
     * Set once in initView, either from the resource or from the fallback. Both adapters and the
     * click handler read it as the page size, and a full page's delete key sits at this index.
     */
    public int emojiCountPerPage ;
    public LayoutInflater inflater;
    public LinearLayout indicator;
    public final int initialPosition = 0;
    /**
     * Index of the page the pager last reported as selected. The callback reads it as the old
     * position before overwriting it, so the previous dot can be cleared.
     */
    public int currentPage = 0;
    /**
     * Carries each picker tap to the reply field as either an emoji string or DELETE_KEY. Values
     * are set from grid click handlers on the main thread.
     */
    public MutableLiveData<String> selectedEmoji = new MutableLiveData<>();
    /**
     * Holds the host window's soft-input mode from before onCreateView changed it.
     */
    private int originalSoftInputMode;

    public HomepageSendStateBottomDialog() {
    }

    public HomepageSendStateBottomDialog(Context context, PersonalInfoBean personalInfo) {

        this.context=context;
        this.personalInfo=personalInfo;
    }

    /**
     * The profile and context reach the fragment only through the constructor fields; the Bundle
     * attached here is empty.
     */
    public static HomepageSendStateBottomDialog newInstance(Context context, PersonalInfoBean personalInfo) {
        HomepageSendStateBottomDialog fragment = new HomepageSendStateBottomDialog(context,personalInfo);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentNoPaddingStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_homepage_send_state_bottom, container, false);
        // 软键盘弹出时平移窗口
        Window window = getActivity().getWindow();
        // This changes the host activity's window, not the dialog's. onDestroyView restores it.
        originalSoftInputMode = window.getAttributes().softInputMode;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts back the mode captured in onCreateView.
        getActivity().getWindow().setSoftInputMode(originalSoftInputMode);
    }

    private void initView(View view) {
        RoundImageView riv_avatar = (RoundImageView) view.findViewById(R.id.riv_avatar);
         tv_share_time = (TextView) view.findViewById(R.id.tv_share_time);
         tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
         tv_id = (TextView) view.findViewById(R.id.tv_id);
         tv_msg = (TextView) view.findViewById(R.id.tv_msg);

        et_reply = (EditText) view.findViewById(R.id.et_reply);
        // Focus is requested before the listener is attached on the next lines, so this first
        // focus does not trigger focusListener.
        et_reply.requestFocus();
        et_reply.setFocusable(true);

        et_reply.setOnFocusChangeListener(focusListener);

        //表情
        view.findViewById(R.id.iv_send).setOnClickListener(this);
        view.findViewById(R.id.iv_emoji).setOnClickListener(this);
        ll_expression = view.findViewById(R.id.ll_expression);
        //获取表情容量
        int emojiSize = AndroidEmoji.getEmojiSize();
        try {
            // getIdentifier returns 0 when the integer resource is absent. getInteger(0) then
            // throws, and the catch falls back to 20 emoji per page.
            int resId = getActivity().getResources().getIdentifier("rc_extension_emoji_count_per_page", "integer", getActivity().getPackageName());
            emojiCountPerPage = getActivity().getResources().getInteger(resId);
        } catch (Exception e) {
            emojiCountPerPage = 20;
        }
        // Ceiling division. With, say, 45 emoji at 20 per page, 45/20 gives 2, and the remainder 5
        // adds 1, for 3 pages.
        int pageCount = emojiSize / emojiCountPerPage + ((emojiSize % emojiCountPerPage != 0) ? 1 : 0);
        ViewPager2 viewPager = view.findViewById(R.id.rc_view_pager);
        indicator = view.findViewById(R.id.rc_indicator);
        inflater = LayoutInflater.from(getActivity());
        viewPager.setAdapter(new EmojiPagerAdapter(pageCount));
        // Registered before the indicator dots exist. highlightIndicator's count check makes any
        // early callback a no-op.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                highlightIndicator(currentPage, position);
                currentPage = position;
            }
        });
        // Keeps one neighbouring page built on each side of the visible one.
        viewPager.setOffscreenPageLimit(1);//设置缓存页面
        addIndicators(pageCount, indicator);//添加指示灯
        viewPager.setCurrentItem(initialPosition);//设置初始页面
        // -1 as the old position means no dot is cleared, and only the first dot is lit.
        highlightIndicator(-1, initialPosition);
        // Observing with the fragment as lifecycle owner delivers picks only while the fragment is
        // active and removes the observer when it is destroyed.
        selectedEmoji.observe(HomepageSendStateBottomDialog.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (et_reply == null) {
                    return;
                }
                if (s.equals(DELETE_KEY)) {
                    // A synthetic backspace lets the EditText run its own deletion at the cursor,
                    // rather than this code removing characters by index.
                    et_reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // The emoji goes in at the start of the selection, so with a range selected
                    // the range is kept and the emoji is placed before it.
                    int start = et_reply.getSelectionStart();
                    et_reply.getText().insert(start, s);
                }
            }
        });



        SoftKeyBoardWatcher.addOnSoftKeyBoardVisibleListener(getActivity(), visible -> {
            onKeyboardStateChanged(visible);
        });

        // The header views are filled only when both the bean and its inner info are present;
        // otherwise they keep their layout defaults.
        if (personalInfo!=null && personalInfo.getInfo()!=null){
            String avatar=personalInfo.getInfo().getAvatar();
            String nickname=personalInfo.getInfo().getNickname();
            int id=personalInfo.getInfo().getId();
            String home_page_text=personalInfo.getHome_page_text();

            // Loaded with the application context rather than the fragment's.
            GlideImageLoad.loadHeadImage(getContext().getApplicationContext(),avatar,riv_avatar);
            tv_nickname.setText(nickname);
            tv_id.setText("ID："+id);
            tv_msg.setText(home_page_text);

        }
    }

    public static void onKeyboardStateChanged(boolean visible){

    }

    //发送状态消息给好友
    public final void sendStatusMessage(String content){

        if (personalInfo==null || personalInfo.getInfo()==null){
            return;
        }

        String avatar=personalInfo.getInfo().getAvatar();
        String nickName=personalInfo.getInfo().getNickname();
        String text=personalInfo.getHome_page_text();
        String rongToken=personalInfo.getInfo().getRongyunid();

        JSONObject extra = new JSONObject();

        try {
            String nickname = SharedManager.getInstance(context).getUserNickName();
            // An empty cached nickname falls back to the account name.
            String name = TextUtils.isEmpty(nickname) ? SharedManager.getInstance(context).getUser_Account() : nickname;

            UserInfo userInfo = new UserInfo(SharedManager.getInstance(context).getRongId(), name,
                    Uri.parse(SharedManager.getInstance(context).getUser_Icon()));
            extra.put("avatar",avatar);
            extra.put("nickname",nickName);
            extra.put("statusText",text);
            extra.put("content",content);

            MessageContent imageMessage = new StatusMessage(extra.toString().getBytes("utf-8"));
            imageMessage.setUserInfo(userInfo);

            Message message = Message.obtain(rongToken, Conversation.ConversationType.PRIVATE, imageMessage);

            RongIM.getInstance().sendMessage(message, null, null
                    , new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {

                        }

                        // The dialog closes only on success. onError shows a toast, and the
                        // dialog stays open with the text still typed.
                        @Override
                        public void onSuccess(Message message) {
                            WKToast.show("发送成功");
                            dismiss();
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            WKToast.show("发送失败");
                        }
                    });
        } catch (Exception e) {
            // Any exception while building or sending is printed and swallowed, so the dialog
            // stays open and no toast appears.
            e.printStackTrace();
        }

    }


    /**
     * 表情Adapter
     */
    public class EmojiPagerAdapter extends RecyclerView.Adapter<GridViewHolder> {
        /**
         * Number of pages, as computed in initView.
         */
        public int pageSize;

        public EmojiPagerAdapter(int pageSize) {
            this.pageSize = pageSize;
        }

        @NonNull
        @Override
        public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            GridView gridView = (GridView) inflater.inflate(R.layout.rc_ext_emoji_grid_view, parent, false);
            return new GridViewHolder(gridView);
        }


        @Override
        public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
            GridView gridView = holder.gridView;
            // Each bind builds a fresh grid adapter whose first emoji index is the page number
            // times the page size.
            EmojiGridAdapter adapter = new EmojiGridAdapter(position * emojiCountPerPage, AndroidEmoji.getEmojiSize());
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // The absolute index combines currentPage, the pager's last selected page,
                    // with the tapped cell.
                    int pos2 = currentPage * emojiCountPerPage + pos;
                    // On a full page the extra cell at index emojiCountPerPage is the delete key.
                    if (pos == emojiCountPerPage) { // 删除键
                        selectedEmoji.setValue(DELETE_KEY);
                    } else {// emoji
                        // On the last, partial page the delete cell is at itemCount, which maps
                        // past the end of the emoji list. With 45 emoji, page 2 and cell 5 give
                        // 45, so the tap is treated as delete.
                        if (pos2 >= AndroidEmoji.getEmojiSize()) {
                            selectedEmoji.setValue(DELETE_KEY);
                            return;
                        }
                        int code = AndroidEmoji.getEmojiCode(pos2);
                        // toChars yields one char for a BMP code point and a surrogate pair above
                        // it. The loop appends the remaining chars, so the string holds the whole
                        // code point.
                        char[] chars = Character.toChars(code);
                        StringBuilder emoji = new StringBuilder(Character.toString(chars[0]));
                        for (int i = 1; i < chars.length; i++) {
                            emoji.append(chars[i]);
                        }
                        selectedEmoji.setValue(emoji.toString());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return pageSize;
        }
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public GridView gridView;
        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            gridView = (GridView)itemView;
        }
    }

    public class EmojiGridAdapter extends BaseAdapter {
        public int itemCount;
        public int startIndex;

        public EmojiGridAdapter(int startIndex, int totalCount) {
            // Full pages hold emojiCountPerPage items. The last page holds the remainder, e.g. 45
            // − 40 = 5.
            itemCount = Math.min(emojiCountPerPage, totalCount - startIndex);
            this.startIndex = startIndex;
        }

        @Override
        public int getCount() {
            // The extra slot is always the last cell, so a grid shows between 2 and
            // emojiCountPerPage + 1 cells whenever the page has at least one emoji.
            return itemCount + 1; // itemCount个表情加一个删除按钮
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EmojiItemHolder holder;
            if (convertView == null) {
                holder = new EmojiItemHolder();
                // Views are inflated without a parent and reused through the tag holder when the
                // grid recycles them.
                convertView = inflater.inflate(R.layout.rc_ext_emoji_item, null);
                holder.emojiImage = convertView.findViewById(R.id.rc_ext_emoji_item);
                convertView.setTag(holder);
            } else {
                holder = (EmojiItemHolder) convertView.getTag();
            }
            // 删除键
            if (position == emojiCountPerPage || (startIndex + position == AndroidEmoji.getEmojiSize())) {
                holder.emojiImage.setImageResource(R.drawable.rc_icon_emoji_delete);
            } else {// 展示emoji
                holder.emojiImage.setImageDrawable(
                        AndroidEmoji.getEmojiDrawable(parent.getContext(), startIndex + position)
                );
            }
            return convertView;
        }
    }

    public static class EmojiItemHolder {
        public ImageView emojiImage;
    }

    /**
     * Adds one plain dot per page; count 0 adds nothing.
     */
    public final void addIndicators(int count, LinearLayout indicator) {
        for (int i = 0; i < count; i++) {
            ImageView img = (ImageView) inflater.inflate(R.layout.rc_ext_indicator, null);
            img.setImageResource(R.drawable.rc_ext_indicator);
            indicator.addView(img);
        }
    }

    /**
     * Resets the old dot to plain and lights the new one. A move from 0 to 1 clears dot 0 and
     * lights dot 1. Returns without change when there are no dots or either index is past the last
     * dot, and skips any negative index.
     */
    public final void highlightIndicator(int oldPos, int newPos) {
        int count = indicator.getChildCount();
        if (count <= 0 || oldPos >= count || newPos >= count) {
            return;
        }
        if (oldPos >= 0) {
            ImageView oldIndicator = (ImageView) indicator.getChildAt(oldPos);
            oldIndicator.setImageResource(R.drawable.rc_ext_indicator);
        }
        if (newPos >= 0) {
            ImageView newIndicator = (ImageView) indicator.getChildAt(newPos);
            newIndicator.setImageResource(R.drawable.rc_ext_indicator_hover);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Toggles between the emoji panel and the keyboard, hiding one as the other appears. The
        // flag records which is shown, starting with the panel hidden.
        if (id == R.id.iv_emoji) {
            //是否显示表情
            if (isExpressionVisible) {
                // INVISIBLE keeps the panel's layout space, unlike GONE.
                CommonHelper.setViewVisibility(ll_expression, View.INVISIBLE);
                KeyBoardUtil.openKeyBoard(getActivity());
            } else {
                CommonHelper.setViewVisibility(ll_expression, View.VISIBLE);
                KeyBoardUtil.hideKeyboard(getActivity(), et_reply);
            }
            isExpressionVisible = !isExpressionVisible;
        } else if (id == R.id.iv_send) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // 隐藏软键盘
            inputMethodManager.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);

            String msg=et_reply.getText().toString();
            // Only an empty string is rejected, so whitespace-only text is still sent. A
            // successful send dismisses the dialog from the callback.
            if (!TextUtils.isEmpty(msg)){
                sendStatusMessage(msg);
            }
        }
    }

    // 保存表情窗口是否在显示
    public boolean isExpressionVisible = false;
    /**
     * After gaining focus with a loaded profile, a true result from judgmentIsUnlock for that
     * profile's rongyunid returns before the keyboard request. In every other case, including
     * losing focus, the keyboard is asked for 100 ms later, posted on the reply field so it runs
     * after the focus change finishes.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                PersonalInfoBean personalInfo = HomepageSendStateBottomDialog.this.personalInfo;
                if (personalInfo!=null && personalInfo.getInfo()!=null){
                    String rongId=personalInfo.getInfo().getRongyunid();

                    if (ClickToJudgeUtil.judgmentIsUnlock(context,rongId)) return;
                }
            }

            // 延迟弹出软键盘
            et_reply.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(et_reply, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 100);

        }
    };
}
