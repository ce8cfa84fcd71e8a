/*
 * Holds a list of items for a RecyclerView adapter, plus an optional item-click callback that
 * subclasses read through the protected accessors. clear and setContent replace the list and
 * redraw every row. getItemCount reports one row per item unless a subclass overrides it.
 */
package tw.dorlenor.com.fe276.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAdapter<A, B extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<B> {

    public final static int VIEWTYPE_FOOTER = 0;

    private IOnItemClick            mIOnItemClick  = null;
    private final List<A> mData          = new ArrayList<>();

    public BaseAdapter() {
    }

    public BaseAdapter(IOnItemClick iOnItemClick) {
        mIOnItemClick = iOnItemClick;
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected IOnItemClick getIOnItemClick() {
        return mIOnItemClick;
    }

    /**
     * Null data just empties the list, so the view redraws with no rows.
     */
    protected void setContent(Collection<A> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        //提醒資料已經更新
        notifyDataSetChanged();
    }

    protected void addContent(Collection<A> data) {
        if (data != null) {
            mData.addAll(data);
        }


    }

    /**
     * Returns the live list, so changes made through it bypass the redraw calls in this class.
     */
    protected List<A> getData() {
        return mData;
    }

    protected A getItem(int position) {
        return mData.get(position);
    }

    public interface IOnItemClick {
        void onItemClick(int position);
    }
}
