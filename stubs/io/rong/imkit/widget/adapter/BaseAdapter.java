// Stand-in for RongCloud IMKit's BaseAdapter (io.rong.imkit.widget.adapter): a RecyclerView adapter
// over a list of items, each drawn by the provider (mProviderManager) that takes it; an item no
// provider takes is drawn as an empty row.
package io.rong.imkit.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected ProviderManager<T> mProviderManager = new ProviderManager<>();
    protected List<T> mDataList = new ArrayList<>();
    /** Where providers report clicks on items: the stand-in's lists route clicks themselves. */
    protected IViewProviderListener<T> mListener;

    public void setDataCollection(List<T> data) {
        mDataList = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mProviderManager.getItemViewType(mDataList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewProvider<T> provider = mProviderManager.getProvider(viewType);
        if (provider == null) {
            View empty = new View(parent.getContext());
            return new ViewHolder(parent.getContext(), empty);
        }
        return provider.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IViewProvider<T> provider = mProviderManager.getProvider(getItemViewType(position));
        if (provider != null) {
            provider.bindViewHolder(holder, mDataList.get(position), position, mDataList, mListener);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
