/*
 * Shows a row of gift icons: each bound row loads the icon looked up from its gift id, shows the
 * right-side view only on the first row, and reports icon taps to a single listener by adapter
 * position. setGifts replaces the backing list and lets DiffUtil dispatch the changes.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

import java.util.ArrayList;
import java.util.List;

import diff.GiftDiffCallback;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

    /**
     * Starts empty, and setGifts clears and refills this same list rather than replacing it.
     */
    public List<SquareDynamicBean.GiftsUserBean> gifts = new ArrayList<>();
    public OnItemClickListener2 listener;

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_square_child_gif_item,parent,false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        int x = holder.getAdapterPosition();
        SquareDynamicBean.GiftsUserBean g = gifts.get(x);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != listener){
                    // The position is read when the tap happens, not captured at bind time, so a
                    // row moved by a later diff update reports where it is now.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        // Only the first gift (position 0) shows the right-side view. Every later row sets it to
        // GONE, so it takes no space.
        CommonHelper.setViewVisibility(holder.rightView,x == 0? View.VISIBLE:View.GONE);
        // The icon is resolved from the gift's id rather than carried on the bean, and is loaded
        // with the application context.
        GlideImageLoad.loadFitCenterImage(holder.itemView.getContext().getApplicationContext(), SaveJsonUtil.getPropIconById(holder.itemView.getContext(),g.getGiftid()),holder.imageView);
    }

    @Override
    public int getItemCount() {
        return null != gifts ? gifts.size():0;
    }

    public void setGifts(List<SquareDynamicBean.GiftsUserBean> giftList){
        // The diff is computed while gifts still holds the old items, because clearing first would
        // compare the new list against an empty one. Updates are dispatched only after the list
        // holds the new items, so the count the adapter reports matches them.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new GiftDiffCallback(gifts,giftList));
        gifts.clear();
        gifts.addAll(giftList);
        result.dispatchUpdatesTo(this);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener){
        this.listener = listener;
    }

    public static class GiftViewHolder extends RecyclerView.ViewHolder{
        public View rightView;
        public ShapeableImageView imageView;
        public TextView nameView;

        public GiftViewHolder(View itemView){
            super(itemView);
            rightView = itemView.findViewById(io.rong.imkit.R.id.view_right);
            imageView = itemView.findViewById(io.rong.imkit.R.id.siv_image);
            nameView = itemView.findViewById(io.rong.imkit.R.id.tv_name);
        }
    }

    public interface OnItemClickListener2{
        void onItemClick(int position);
    }
}
