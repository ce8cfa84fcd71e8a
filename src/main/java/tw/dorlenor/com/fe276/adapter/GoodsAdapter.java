/*
 * Shows goods two per row in a RecyclerView, with a load-more footer row when the goods count is
 * even. getItemCount and getItemViewType map each row r to list indexes 2r and 2r+1.
 * onCreateViewHolder inflates the goods or footer layout by type, and onBindViewHolder fills
 * either the two cells or the footer text, depending on which views the holder found.
 * changeMoreStatus switches the footer text and redraws, and cell clicks report the list index,
 * not the row, to the callback passed in.
 */
package tw.dorlenor.com.fe276.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.Collection;

import tw.dorlenor.com.fe276.R;
import tw.dorlenor.com.fe276.object.BranchGoodsObject;
import tw.dorlenor.com.fe276.pic.PicImageView;

public class GoodsAdapter extends BaseAdapter<BranchGoodsObject, GoodsAdapter.ViewHolder> {


    /**
     * Values for load_more_status: the footer shows a pull-up prompt for the first and a loading
     * message for the second.
     */
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    /**
     * The footer row inflates the load-more layout, every other row the goods layout.
     */
    private static final int TYPE_FOOTER = VIEWTYPE_FOOTER;
    private static final int TYPE_ITEM = 1;

    /**
     * Read only when a footer is bound, so a change takes effect through the full redraw in
     * changeMoreStatus.
     */
    private int load_more_status = PULLUP_LOAD_MORE;

    public GoodsAdapter(IOnItemClick iOnItemClick) {
        super(iOnItemClick);
    }

    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public GoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View view = null;
        // Any type other than TYPE_ITEM gets the footer layout.
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_shop_item_view2, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_load_more_layout, viewGroup, false);
        }

        // Both layouts share one holder class; its views are optional, so each holder keeps only
        // the ids its layout has.
        return new ViewHolder(view, getIOnItemClick());
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if(holder.type2ItemModulePrice1 != null){
            // Reaching here means the holder has a first price view and is a goods row; holders
            // without that view are treated as the footer in the else branch. setFlags replaces
            // the whole paint flag set with strike-through for the old price.
            holder.type2ItemModulePrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Row r shows list items 2r and 2r+1; row 1, for example, shows items 2 and 3.
            int itemPosition=position*2;
            // With an even count the extra last row is the footer, which does not come here.
            if (itemPosition < getData().size()) {
                holder.type2ItemModuleName1.setText(getData().get(itemPosition).title);
                // A null or empty icon clears the picture that the view last held.
                if(getData().get(itemPosition).icon!=null&&!getData().get(itemPosition).icon.equals("")){
                    holder.type2ItemModuleIcon1.setPic(getData().get(itemPosition).icon);
                }else{
                    ((ImageView)holder.type2ItemModuleIcon1.findViewById(R.id.pic_imageView)).setImageDrawable(null);
                }
                ((ImageView)holder.type2ItemModuleIcon1.findViewById(R.id.pic_imageView)).setScaleType(ImageView.ScaleType.CENTER_CROP);

                holder.type2ItemModulePrice1.setText(getData().get(itemPosition).old_price);

                // The sale price gets an NT prefix, while the old price is set as it stands.
                holder.type2CommodityModuleSalePrice1.setText("NT"+getData().get(itemPosition).price);
            }
            // With an odd count the last row has no second item: 5 items give rows 0 to 2, and row
            // 2 finds index 5 out of range and hides the second cell.
            itemPosition=position*2+1;
            if(itemPosition < getData().size()){
                // Visibility is set back explicitly because a recycled holder may still be hidden
                // from an earlier odd last row.
                holder.type2ItemModule2.setVisibility(View.VISIBLE);
                holder.type2ItemModuleName2.setText(getData().get(itemPosition).title);
                if(getData().get(itemPosition).icon!=null&&!getData().get(itemPosition).icon.equals("")){
                    holder.type2ItemModuleIcon2.setPic(getData().get(itemPosition).icon);
                }else{
                    ((ImageView)holder.type2ItemModuleIcon2.findViewById(R.id.pic_imageView)).setImageDrawable(null);
                }
                ((ImageView)holder.type2ItemModuleIcon2.findViewById(R.id.pic_imageView)).setScaleType(ImageView.ScaleType.CENTER_CROP);

                holder.type2ItemModulePrice2.setText(getData().get(itemPosition).old_price);

                holder.type2CommodityModuleSalePrice2.setText("NT"+getData().get(itemPosition).price);
                holder.type2ItemModulePrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            } else {
                // INVISIBLE keeps the hidden cell's space in the layout.
                holder.type2ItemModule2.setVisibility(View.INVISIBLE);
            }
        }else{
            // A status other than the two constants leaves the footer text as it was.
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    holder.foot_view_item_tv.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    holder.foot_view_item_tv.setText("正在加载更多数据...");
                    break;

            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Both branches give size/2+1. For example, 4 items give 3 rows (two goods rows and the
        // footer), 5 items give 3 goods rows and no footer, and an empty list gives one footer
        // row.
        if (getData().size() % 2 == 0) {
            return (getData().size() / 2) + 1;
        } else {
            return (getData().size() / 2) + 1;
        }

    }

    /**
     * A row is the footer only when twice its index equals an even size. With 4 items, row 2 gives
     * 4 == 4; with 5 items, no row doubles to 5, so every row is a goods row.
     */
    @Override
    public int getItemViewType(int position) {
        // With an even count the extra last row is the footer; every other row shows goods.
        return position * 2 == getData().size() && getData().size() % 2 == 0 ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Widened to public so callers can replace the goods list; it only delegates to the base
     * class.
     */
    @Override
    public void setContent(Collection<BranchGoodsObject> data) {
        super.setContent(data);
    }

    @Override
    protected BranchGoodsObject getItem(int position) {
        return super.getItem(position);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.type2_item_module1)
        RelativeLayout type2ItemModule1;
        @Nullable
        @BindView(R.id.type2_item_module_icon1)
        PicImageView type2ItemModuleIcon1;
        @Nullable
        @BindView(R.id.type2_item_module_name1)
        TextView type2ItemModuleName1;
        @Nullable
        @BindView(R.id.type2_item_module_price1)
        TextView type2ItemModulePrice1;
        @Nullable
        @BindView(R.id.type2_commodity_module_sale_price1)
        TextView type2CommodityModuleSalePrice1;
        @Nullable
        @BindView(R.id.type2_commodity_module_sale_price_layout1)
        RelativeLayout type2CommodityModuleSalePriceLayout1;

        @Nullable
        @BindView(R.id.type2_item_module_title_1)
        LinearLayout type2ItemModuleTitle1;
        @Nullable
        @BindView(R.id.type2_item_module2)
        RelativeLayout type2ItemModule2;
        @Nullable
        @BindView(R.id.type2_item_module_icon2)
        PicImageView type2ItemModuleIcon2;
        @Nullable
        @BindView(R.id.type2_item_module_name2)
        TextView type2ItemModuleName2;
        @Nullable
        @BindView(R.id.type2_item_module_price2)
        TextView type2ItemModulePrice2;
        @Nullable
        @BindView(R.id.type2_commodity_module_sale_price2)
        TextView type2CommodityModuleSalePrice2;
        @Nullable
        @BindView(R.id.type2_commodity_module_sale_price_layout2)
        RelativeLayout type2CommodityModuleSalePriceLayout2;

        @Nullable
        @BindView(R.id.type2_item_module_title_2)
        LinearLayout type2ItemModuleTitle2;
        @Nullable
        @BindView(R.id.foot_view_item_tv)
        TextView foot_view_item_tv;
        /**
         * The callback given by the adapter; when it is null, clicks do nothing.
         */
        private IOnItemClick mListener;

        public IOnItemClick getListener() {
            return mListener;

        }
        public ViewHolder(View view, IOnItemClick listener) {
            super(view);

            // Fills the annotated fields and attaches the cell click listeners; views missing from
            // the layout stay null.
            ButterKnife.bind(this, view);
            mListener = listener;
        }

        @Optional
        @OnClick(R.id.type2_item_module1)
        void onClickGoods1Action(View view) {
            IOnItemClick listener = getListener();
            if (listener != null) {
                // Converts the row to the list index of the left cell, so row 2 reports index 4;
                // the right cell below reports 2r+1, index 5.
                listener.onItemClick(getAdapterPosition()*2);
            }
        }
        @Optional
        @OnClick(R.id.type2_item_module2)
        void onClickGoods2Action(View view) {
            IOnItemClick listener = getListener();
            if (listener != null) {
                listener.onItemClick(getAdapterPosition()*2+1);
            }
        }
    }


}
