/*
 * A plain holder for one goods item's title, icon and two prices, all kept as strings.
 */
package tw.dorlenor.com.fe276.object;

public class BranchGoodsObject {
    public String title;
    public String icon;
    public String old_price;
    public String price;
}
