/*
 * Base RecyclerView holder that caches child views by id in a SparseArray, so a found child is
 * searched for under the item view only once; subclasses supply bind through ItemBinder.
 */
package chat.list;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder implements ItemBinder{
    @NonNull
    public SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder2(View v) {
        super(v);
    }


    /**
     * A null result is also cached, but get returns null for it as well, so an id with no view is
     * searched again on every call.
     */
    private View findView(@IdRes int vId) {
        View v = views.get(vId);
        if (v == null) {
            v = this.itemView.findViewById(vId);
            views.put(vId, v);
        }
        return v;
    }

    public View getView(@IdRes int viewId) {
        return findView(viewId);
    }
}
