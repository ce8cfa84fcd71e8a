/*
 * Tests GoodsAdapter inside a real RecyclerView of a bare activity: two goods to a row, pictures
 * loaded from a file URI, the struck-through old price, the positions passed to the click callback
 * and the footer text of each load-more state. JUnit makes a new instance for each test, so the
 * fields start fresh every time; showList attaches the list, and row() forces a layout so the rows
 * exist before they are read.
 */
package tw.dorlenor.com.fe276.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tw.dorlenor.com.fe276.R;
import tw.dorlenor.com.fe276.object.BranchGoodsObject;

@RunWith(RobolectricTestRunner.class)
public class GoodsAdapterTest {

    /**
     * Holds the positions the adapter hands to its click callback, in the order they arrive.
     */
    private final List<Integer> clicked = new ArrayList<>();
    private final GoodsAdapter adapter = new GoodsAdapter(position -> clicked.add(position));
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final RecyclerView list = new RecyclerView(activity);

    @Before
    public void showList() {
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
    }

    /**
     * The prices are fixed, so the expected texts are known: the old price "200" appears unchanged
     * and the price 150 appears as "NT150".
     */
    private static BranchGoodsObject goods(String title, String icon) {
        BranchGoodsObject goods = new BranchGoodsObject();
        goods.title = title;
        goods.icon = icon;
        goods.old_price = "200";
        goods.price = "150";
        return goods;
    }

    private GoodsAdapter.ViewHolder row(int position) {
        // Measuring and laying out at 720 by 2000 px makes the list bind its visible rows now.
        // findViewHolderForAdapterPosition only finds attached rows, and every call lays out
        // again, so content changes made since the last call are bound first.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return (GoodsAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void showsTwoGoodsARowLoadsTheirPicturesAndReportsTaps() throws Exception {
        // An 8 by 8 PNG in a temporary file; its file: URI becomes goods A's icon.
        File picture = File.createTempFile("goods", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Three goods make two rows, A with B and then C alone; B has an empty icon and C a null
        // one.
        adapter.setContent(Arrays.asList(goods("A", picture.toURI().toString()), goods("B", ""), goods("C", null)));

        GoodsAdapter.ViewHolder first = row(0);
        assertEquals("A", first.type2ItemModuleName1.getText().toString());
        assertEquals("B", first.type2ItemModuleName2.getText().toString());
        assertEquals("200", first.type2ItemModulePrice1.getText().toString());
        assertTrue((first.type2ItemModulePrice1.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("NT150", first.type2CommodityModuleSalePrice1.getText().toString());
        ImageView pic = first.type2ItemModuleIcon1.findViewById(R.id.pic_imageView);
        // The picture loads asynchronously, so this polls up to 200 times at 25 ms, about 5 s,
        // running the main looper's queued tasks each time. If it never arrives, the next line
        // fails on a null drawable.
        for (int i = 0; i < 200 && pic.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(8, pic.getDrawable().getIntrinsicWidth());

        // An odd count: the last row shows one goods and hides its second slot.
        GoodsAdapter.ViewHolder last = row(1);
        assertEquals("C", last.type2ItemModuleName1.getText().toString());
        assertEquals(View.INVISIBLE, last.type2ItemModule2.getVisibility());

        // Goods B in the first row's second slot is position 1 and goods C in the last row's first
        // slot is position 2, which gives [1, 2].
        first.type2ItemModule2.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        last.type2ItemModule1.performClick();
        assertEquals(Arrays.asList(1, 2), clicked);

        // The row is bound again to goods without a picture: the earlier one does not stay.
        adapter.setContent(Arrays.asList(goods("D", null)));
        // row(0) lays out again, so the first row is bound to D, and its image view must have been
        // emptied.
        assertNull(((ImageView) row(0).type2ItemModuleIcon1.findViewById(R.id.pic_imageView)).getDrawable());

        View slot = first.type2ItemModule1;
        // A fresh bind followed by unbind clears the holder's bound fields and drops the slot's
        // click listener, so performClick reports that no listener ran.
        ButterKnife.bind(first, first.itemView).unbind();
        assertNull(first.type2ItemModule1);
        assertFalse(slot.performClick());
    }

    @Test
    public void anEvenCountEndsWithTheLoadMoreFooter() {
        // Two goods fill exactly one row, so adapter position 1 is the footer.
        adapter.setContent(Arrays.asList(goods("A", null)));
        adapter.addContent(Arrays.asList(goods("B", null)));
        adapter.changeMoreStatus(GoodsAdapter.PULLUP_LOAD_MORE);
        assertEquals("上拉加载更多...", row(1).foot_view_item_tv.getText().toString());
        adapter.changeMoreStatus(GoodsAdapter.LOADING_MORE);
        assertEquals("正在加载更多数据...", row(1).foot_view_item_tv.getText().toString());
        // clear removes the goods but keeps the load status, so the footer moves to position 0
        // with the last text.
        adapter.clear();
        assertEquals("正在加载更多数据...", row(0).foot_view_item_tv.getText().toString());
    }
}
