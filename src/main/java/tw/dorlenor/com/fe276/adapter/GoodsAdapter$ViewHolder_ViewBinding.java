/*
 * Binds a GoodsAdapter.ViewHolder to the views found in its row layout and later releases them.
 * The constructor looks each field up by id, and any of those views may be absent, so the same
 * holder class serves both the goods row and the footer row. Each goods cell that is present also
 * gets a click listener that forwards to the holder's click methods. unbind clears those fields
 * and listeners and may run only once per binding.
 */
package tw.dorlenor.com.fe276.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tw.dorlenor.com.fe276.R;
import tw.dorlenor.com.fe276.pic.PicImageView;

public class GoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoodsAdapter.ViewHolder target;

  /**
   * Kept only so unbind can detach the listener it was given; stays null when the layout has no
   * first goods cell.
   */
  private View viewType2ItemModule1;

  private View viewType2ItemModule2;

  @UiThread
  public GoodsAdapter$ViewHolder_ViewBinding(final GoodsAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave a field null when the inflated layout lacks that id instead of
    // failing, so a holder built over a layout without these views still binds.
    target.type2ItemModuleIcon1 = Utils.findOptionalViewAsType(source, R.id.type2_item_module_icon1, "field 'type2ItemModuleIcon1'", PicImageView.class);
    target.type2ItemModuleName1 = Utils.findOptionalViewAsType(source, R.id.type2_item_module_name1, "field 'type2ItemModuleName1'", TextView.class);
    target.type2ItemModulePrice1 = Utils.findOptionalViewAsType(source, R.id.type2_item_module_price1, "field 'type2ItemModulePrice1'", TextView.class);
    target.type2CommodityModuleSalePrice1 = Utils.findOptionalViewAsType(source, R.id.type2_commodity_module_sale_price1, "field 'type2CommodityModuleSalePrice1'", TextView.class);
    target.type2CommodityModuleSalePriceLayout1 = Utils.findOptionalViewAsType(source, R.id.type2_commodity_module_sale_price_layout1, "field 'type2CommodityModuleSalePriceLayout1'", RelativeLayout.class);
    target.type2ItemModuleTitle1 = Utils.findOptionalViewAsType(source, R.id.type2_item_module_title_1, "field 'type2ItemModuleTitle1'", LinearLayout.class);
    // The cell is looked up directly so that one raw view can be both stored in the field and,
    // when present, given a click listener.
    view = source.findViewById(R.id.type2_item_module1);
    target.type2ItemModule1 = Utils.castView(view, R.id.type2_item_module1, "field 'type2ItemModule1'", RelativeLayout.class);
    if (view != null) {
      viewType2ItemModule1 = view;
      // Clicks on the first cell reach onClickGoods1Action through ButterKnife's debouncing
      // listener, which drops repeat clicks that arrive in quick succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClickGoods1Action(clicked);
        }
      });
    }
    target.type2ItemModuleIcon2 = Utils.findOptionalViewAsType(source, R.id.type2_item_module_icon2, "field 'type2ItemModuleIcon2'", PicImageView.class);
    target.type2ItemModuleName2 = Utils.findOptionalViewAsType(source, R.id.type2_item_module_name2, "field 'type2ItemModuleName2'", TextView.class);
    target.type2ItemModulePrice2 = Utils.findOptionalViewAsType(source, R.id.type2_item_module_price2, "field 'type2ItemModulePrice2'", TextView.class);
    target.type2CommodityModuleSalePrice2 = Utils.findOptionalViewAsType(source, R.id.type2_commodity_module_sale_price2, "field 'type2CommodityModuleSalePrice2'", TextView.class);
    target.type2CommodityModuleSalePriceLayout2 = Utils.findOptionalViewAsType(source, R.id.type2_commodity_module_sale_price_layout2, "field 'type2CommodityModuleSalePriceLayout2'", RelativeLayout.class);
    target.type2ItemModuleTitle2 = Utils.findOptionalViewAsType(source, R.id.type2_item_module_title_2, "field 'type2ItemModuleTitle2'", LinearLayout.class);
    // Same steps as for the first cell, with clicks routed to onClickGoods2Action.
    view = source.findViewById(R.id.type2_item_module2);
    target.type2ItemModule2 = Utils.castView(view, R.id.type2_item_module2, "field 'type2ItemModule2'", RelativeLayout.class);
    if (view != null) {
      viewType2ItemModule2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClickGoods2Action(clicked);
        }
      });
    }
    // GoodsAdapter writes the load-more status text into this view for holders that have no first
    // price view.
    target.foot_view_item_tv = Utils.findOptionalViewAsType(source, R.id.foot_view_item_tv, "field 'foot_view_item_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type2ItemModuleIcon1 = null;
    target.type2ItemModuleName1 = null;
    target.type2ItemModulePrice1 = null;
    target.type2CommodityModuleSalePrice1 = null;
    target.type2CommodityModuleSalePriceLayout1 = null;
    target.type2ItemModuleTitle1 = null;
    target.type2ItemModule1 = null;
    target.type2ItemModuleIcon2 = null;
    target.type2ItemModuleName2 = null;
    target.type2ItemModulePrice2 = null;
    target.type2CommodityModuleSalePrice2 = null;
    target.type2CommodityModuleSalePriceLayout2 = null;
    target.type2ItemModuleTitle2 = null;
    target.type2ItemModule2 = null;
    target.foot_view_item_tv = null;

    // Listeners are detached so the cell views stop holding the anonymous listeners, which
    // reference the holder.
    if (viewType2ItemModule1 != null) {
      viewType2ItemModule1.setOnClickListener(null);
      viewType2ItemModule1 = null;
    }
    if (viewType2ItemModule2 != null) {
      viewType2ItemModule2.setOnClickListener(null);
      viewType2ItemModule2 = null;
    }
  }
}
