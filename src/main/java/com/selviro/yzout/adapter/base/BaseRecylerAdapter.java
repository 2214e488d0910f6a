/*
 * Keeps the items for a RecyclerView and connects each bound row's click to an optional listener.
 * Subclasses create and fill the holders, inflating rows with createView. A subclass that
 * overrides onBindViewHolder without calling super gets no row clicks. setList swaps in a new list
 * and addAll appends to the current one, and each redraws every row.
 */
package com.selviro.yzout.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selviro.yzout.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list; a tap on a row reports the row's item to the listener.
 */
public abstract class BaseRecylerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected BaseActivity mContext;
    /**
     * Starts empty, so addAll works before any setList.
     */
    protected List<T> mList = new ArrayList<T>();
    private OnItemClickListener mOnItemClickListener;

    public BaseRecylerAdapter(BaseActivity context) {
        mContext = context;
    }

    protected View createView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The listener is read at click time, so one set after binding still receives the click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is captured at bind time. It stays right because setList and
                    // addAll both rebind every row through notifyDataSetChanged.
                    mOnItemClickListener.onItemClick(v, mList.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // setList may store null, and the count is then 0.
        return mList == null ? 0 : mList.size();
    }

    /**
     * The list is kept by reference, so later changes to it show after the next notify.
     */
    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    public void addAll(List<T> list) {
        // Appends to whatever list setList passed in, so the caller's list changes too and must be
        // modifiable.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Object item, int position);
    }
}
