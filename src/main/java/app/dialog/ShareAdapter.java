/*
 * Fills the share dialog's horizontal row of external platforms, one cell per ShareBean with its
 * icon resource and label. Each bind attaches a ShareItemClickListener that picks the platform
 * from the icon resource id, so the icon id doubles as the item's identity. The numbered context
 * accessors all return the same adapter context.
 */
package app.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.yyhj_lib.model.ShareBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.sight.R;

import java.util.List;

public class ShareAdapter extends CommonAdapter<ShareBean> {
    /**
     * The owning dialog, read by the click listener for the title, content and image URL, and
     * dismissed after a share.
     */
    public final ShareDialog shareDialog;

    public ShareAdapter(ShareDialog shareDialog, Context context, int layoutId, List<ShareBean> datas) {
        super(context, layoutId, datas);
        this.shareDialog = shareDialog;
    }

    public static Context getContext1(ShareAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getContext2(ShareAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getContext3(ShareAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getContext4(ShareAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getContext5(ShareAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getContext6(ShareAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getContext7(ShareAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getContext8(ShareAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getContext9(ShareAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getContext10(ShareAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, ShareBean item, int position) {
        ImageView iv_image = holder.getView(R.id.iv_image);
        TextView tv_name = holder.getView(io.rong.imkit.R.id.tv_name);

        // This image resource id is also what ShareItemClickListener switches on, so a new
        // platform entry needs a matching case there.
        iv_image.setImageResource(item.getImageId());
        tv_name.setText(item.getName());

        holder.setOnClickListener(com.jallalor.trimo.R.id.cl_share, new ShareItemClickListener(this, item));
    }

}
