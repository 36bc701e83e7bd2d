package app.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.networklib.bean.SquareCommentRepliedBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;

/**
 * Binds one reply under a square comment (type 2). The replier's name takes the same highlight
 * colour as the prop names of SquareCommentItem: color_7b5094 for highlightMode 1, else color_c2a38f.
 */
public class SquareCommentRepliedItem extends BaseNodeProvider {

    public int highlightMode;

    public SquareCommentRepliedItem(int highlightMode) {
        this.highlightMode = highlightMode;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_square_comment_replied_item;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull BaseNode multiTypeItem) {
        final SquareCommentRepliedBean bean = (SquareCommentRepliedBean) multiTypeItem;
        GlideImageLoad.loadAvatar(getContext(), (ImageView) baseViewHolder.getView(R.id.user_ic), (ImageView) baseViewHolder.getView(R.id.iv_auditing), bean.owner_avatar, bean.owner_avatar_status);
        TextView nameView = baseViewHolder.getView(R.id.tv_name);
        nameView.setText(bean.owner_name);
        nameView.setTextColor(ContextCompat.getColor(getContext(), highlightMode == 1 ? R.color.color_7b5094 : R.color.color_c2a38f));
        baseViewHolder.setText(R.id.tv_content, bean.text);
        // add_time is in seconds.
        baseViewHolder.setText(R.id.tv_time, DateUtil.dateDiffSimple(DateUtil.getDateToSecString(bean.add_time * 1000L), DateUtil.getCurrentTimeSec()));
        // position is the reply's place under its comment; the last one (set by the screen) closes
        // the block with the bottom space.
        baseViewHolder.setGone(R.id.view_bottom, bean.position != 1 && bean.position != 2);
        View.OnClickListener openHomepage = v -> PersonalHomepageActivity.start(getContext(), bean.owner_id);
        baseViewHolder.getView(R.id.user_ic).setOnClickListener(openHomepage);
        nameView.setOnClickListener(openHomepage);
    }
}
