package diff;

import androidx.recyclerview.widget.DiffUtil;

import com.jallalor.networklib.bean.SquareDynamicBean;

import java.util.List;

/**
 * Compares the gift row of a post before and after a refresh, so GiftAdapter only rebinds the
 * gifts that changed. A gift is the same entry when its record id is; its content is unchanged
 * when the sender and the gift are and it stays in, or out of, the first place.
 */
public class GiftDiffCallback extends DiffUtil.Callback {

    private final List<SquareDynamicBean.GiftsUserBean> oldGifts;
    private final List<SquareDynamicBean.GiftsUserBean> newGifts;

    public GiftDiffCallback(List<SquareDynamicBean.GiftsUserBean> oldGifts, List<SquareDynamicBean.GiftsUserBean> newGifts) {
        this.oldGifts = oldGifts;
        this.newGifts = newGifts;
    }

    @Override
    public int getOldListSize() {
        return oldGifts == null ? 0 : oldGifts.size();
    }

    @Override
    public int getNewListSize() {
        return newGifts == null ? 0 : newGifts.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldGifts.get(oldItemPosition).getId() == newGifts.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        SquareDynamicBean.GiftsUserBean oldGift = oldGifts.get(oldItemPosition);
        SquareDynamicBean.GiftsUserBean newGift = newGifts.get(newItemPosition);
        // A gift moving into or out of the first place is rebound, since only the first shows the marker.
        return oldGift.getUserid() == newGift.getUserid() && oldGift.getGiftid() == newGift.getGiftid()
                && (oldItemPosition == 0) == (newItemPosition == 0);
    }
}
