// Stand-in for BaseRecyclerViewAdapterHelper 3's BaseNodeAdapter (not served here): shows a tree
// of BaseNodes as a flat list (each node followed by its children), each row bound by the
// BaseNodeProvider of its type.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseNodeAdapter extends BaseQuickAdapter<BaseNode, BaseViewHolder> {
    private final SparseArray<BaseNodeProvider> providers = new SparseArray<>();

    public BaseNodeAdapter() {
        super(0);
    }

    public void addNodeProvider(BaseNodeProvider provider) {
        providers.put(provider.getItemType(), provider);
    }

    /** The type (provider) of the row at this position of the flat list. */
    protected abstract int getItemType(List<? extends BaseNode> data, int position);

    @Override
    protected int getDefItemViewType(int position) {
        return getItemType(getData(), position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseNodeProvider provider = providers.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("ViewType: " + viewType + " has no provider: addNodeProvider() it first");
        }
        provider.context = parent.getContext();
        return createBaseViewHolder(parent, provider.getLayoutId());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BaseNode item) {
        providers.get(holder.getItemViewType()).convert(holder, item);
    }

    @Override
    public void setList(Collection<? extends BaseNode> list) {
        super.setList(flatten(list));
    }

    private static List<BaseNode> flatten(Collection<? extends BaseNode> nodes) {
        List<BaseNode> flat = new ArrayList<>();
        if (nodes == null) {
            return flat;
        }
        for (BaseNode node : nodes) {
            flat.add(node);
            List<BaseNode> children = node.getChildNode();
            if (children != null && !children.isEmpty()) {
                flat.addAll(flatten(children));
            }
        }
        return flat;
    }
}
