package com.lordanix.drinkhelper;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.Model.AreaCartModel;
import com.lordanix.drinkhelper.Model.WholeSaleWineBean;
import com.lordanix.drinkhelper.Model.WineGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * App-wide state lives in static fields. The cart map is held only in memory and ends with the
 * process.
 */
public class DrinkHelperApplication extends Application {

    /** Setting that points the app at another server: the base address before "/wine/v1/". */
    public static final String SERVER_PROPERTY = "drinkhelper.server";

    private static DrinkHelperApplication instance;

    public static boolean isDebug = false;

    public static boolean isLogon = false;

    /** The activity that resumed last. */
    public static BaseActivity baseActivity;

    public static int screenWidth;

    /** Map marker icons of verified and unverified shops. */
    public static Bitmap poi_ver, poi_unver;

    /** Wholesale carts by area code. */
    public static Map<String, AreaCartModel> areaCartMap = new HashMap<String, AreaCartModel>();

    public static DrinkHelperApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first, so getInstance works for everything later in start-up.
        instance = this;
        poi_ver = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_ver_poi);
        poi_unver = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_unver_poi);
    }

    /**
     * Puts goods into the cart of an area, one group per shop. With isSet the goods' own count
     * becomes the count of its line (the cart's count buttons); otherwise isAdd adds one piece and
     * !isAdd takes one away. A line at 0 and a shop without lines leave the cart.
     */
    public static void addWineToCart(WineGoods goods, boolean isSet, boolean isAdd, String areaCode) {
        // The area's cart is made on first use, even when this call then adds nothing.
        AreaCartModel cart = areaCartMap.get(areaCode);
        if (cart == null) {
            cart = new AreaCartModel();
            cart.setWholeSaleWineBeanList(new ArrayList<WholeSaleWineBean>());
            areaCartMap.put(areaCode, cart);
        }
        WholeSaleWineBean shop = null;
        // If shop ids repeat, the last match wins.
        for (WholeSaleWineBean bean : cart.getWholeSaleWineBeanList()) {
            if (bean.getShopId() == goods.getShopId()) {
                shop = bean;
            }
        }
        // A new shop group is added at once. It is removed again below if it ends up with no
        // lines.
        if (shop == null) {
            shop = new WholeSaleWineBean();
            shop.setShopId(goods.getShopId());
            shop.setShopName(goods.getShopName());
            shop.setWineGoodsList(new ArrayList<WineGoods>());
            cart.getWholeSaleWineBeanList().add(shop);
        }
        WineGoods line = null;
        for (WineGoods item : shop.getWineGoodsList()) {
            if (item.getId() == goods.getId()) {
                line = item;
            }
        }
        int count;
        if (isSet) {
            // With isSet the count comes from the goods passed in, not from the cart line.
            count = goods.getCount();
        } else if (line == null) {
            count = isAdd ? 1 : 0;
        } else {
            count = line.getCount() + (isAdd ? 1 : -1);
        }
        // The passed goods object itself becomes the cart line, so later changes to it change the
        // cart.
        if (line == null && count > 0) {
            line = goods;
            shop.getWineGoodsList().add(line);
        }
        if (line != null) {
            // For example, a line at 3 with one removal becomes 2. A line at 1 becomes 0 and is
            // dropped.
            line.setCount(count);
            if (count <= 0) {
                shop.getWineGoodsList().remove(line);
            }
        }
        if (shop.getWineGoodsList().isEmpty()) {
            cart.getWholeSaleWineBeanList().remove(shop);
        }
        // The cart is recounted after every change, so cartCount and hasErrorNum match the lines.
        countCart(cart);
    }

    /** Takes one shop's goods out of the cart of an area (after its order was submitted). */
    public static void clearShopCart(long shopId, String areaCode) {
        AreaCartModel cart = areaCartMap.get(areaCode);
        if (cart != null) {
            // The loop runs backwards, so a removal does not skip the next entry.
            for (int i = cart.getWholeSaleWineBeanList().size() - 1; i >= 0; i--) {
                if (cart.getWholeSaleWineBeanList().get(i).getShopId() == shopId) {
                    cart.getWholeSaleWineBeanList().remove(i);
                }
            }
            // An area without that shop is still recounted. A missing area is left alone.
            countCart(cart);
        }
    }

    /**
     * Sums one shop's lines into its price (fen: box price x count) and deposit flag; true when a
     * line's count is under its minimum batch or over its limit (0 = no limit).
     */
    public static boolean countShop(WholeSaleWineBean shop) {
        long price = 0;
        boolean deposit = false;
        boolean error = false;
        for (WineGoods item : shop.getWineGoodsList()) {
            // For example, a box price of 12800 fen x 3 gives 38400 fen.
            price += item.getShopPrice() * item.getCount();
            // The shop needs a deposit if any of its lines does.
            deposit |= item.isNeedDeposit();
            error |= isCountWrong(item);
        }
        shop.setShopPrice(price);
        shop.setNeedDeposit(deposit);
        return error;
    }

    public static boolean isCountWrong(WineGoods goods) {
        // With min 6 and max 0, a count of 5 is wrong and 60 is fine. With max 24, a count of 30
        // is wrong.
        return goods.getCount() < goods.getMinBuyCount()
                || (goods.getMaxBuyCount() > 0 && goods.getCount() > goods.getMaxBuyCount());
    }

    private static void countCart(AreaCartModel cart) {
        int count = 0;
        boolean error = false;
        for (WholeSaleWineBean shop : cart.getWholeSaleWineBeanList()) {
            error |= countShop(shop);
            // cartCount counts pieces, not lines: lines of 6 and 3 give 9.
            for (WineGoods item : shop.getWineGoodsList()) {
                count += item.getCount();
            }
        }
        cart.cartCount = count;
        cart.hasErrorNum = error;
    }
}
