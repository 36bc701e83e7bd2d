/*
 * Binds HomeMineCommentRepliedBean nodes, registered as item type 2, into the reply row. It sets
 * the owner's name and avatar, the reply text, and a relative time built from add_time in seconds.
 * The bottom divider's visibility is decided by the bean's position field.
 */
package app.item;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.networklib.bean.HomeMineCommentRepliedBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;

public class HomeMineCommentRepliedItem extends BaseNodeProvider {


    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_mine_comment_replied_item;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull BaseNode multiTypeItem) {
        HomeMineCommentRepliedBean bean = (HomeMineCommentRepliedBean) multiTypeItem;
        baseViewHolder.setText(io.rong.imkit.R.id.tv_name, bean.owner_name);
        GlideImageLoad.loadAvatar(getContext(), (ImageView) baseViewHolder.getView(R.id.user_ic), (ImageView) baseViewHolder.getView(io.rong.sight.R.id.iv_auditing), bean.owner_avatar, bean.avatar_status);
        // add_time is in seconds. It becomes milliseconds as a long before the date string is
        // built and compared with the current time.
        String timeString = DateUtil.dateDiffSimple(DateUtil.getDateToSecString(bean.add_time * 1000L), DateUtil.getCurrentTimeSec());

        baseViewHolder.setText(io.rong.sight.R.id.tv_content, bean.text);
        baseViewHolder.setText(io.rong.imkit.R.id.tv_time, timeString);
        // The bottom divider shows only for position 1 or 2. Every other value hides it.
        if (bean.position == 1 || bean.position == 2) {
            baseViewHolder.setGone(io.rong.imkit.R.id.view_bottom, false);
        } else {
            baseViewHolder.setGone(io.rong.imkit.R.id.view_bottom, true);
        }

    }

}
