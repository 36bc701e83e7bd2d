// Stand-in for the app's customised RongCloud IMKit IEmoticonTab (io.rong.imkit.conversation
// .extension.component.emoticon): a tab of the emoticon board, its icon and its page; the app's
// tabs also name the prop they belong to and publish text to put into the input box.
package io.rong.imkit.conversation.extension.component.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;

public interface IEmoticonTab {
    Drawable obtainTabDrawable(Context context);

    View obtainTabPager(Context context, ViewGroup parent);

    void onTableSelected(int position);

    /** Text the tab wants put into the input box. */
    LiveData<String> getEditInfo();

    int getPropid();
}
