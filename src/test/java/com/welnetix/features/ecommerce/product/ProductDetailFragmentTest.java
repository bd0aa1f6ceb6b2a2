/*
 * Tests the product detail page reached from the widget page. setUp resets the test CMS server and
 * loads the key's application through ConfigTestLoader. open then builds the main screen with the
 * start page's intent, taps the second item of the third widget row and waits for the product or
 * the no-item panel. Tests edit the server's product and cart data in place, before or after open,
 * and read the page through its getters and view ids. Every main screen opened is kept so that
 * tearDown destroys them all before resetting the server.
 */
package com.welnetix.features.ecommerce.product;

import static com.welnetix.configuration.ConfigTestLoader.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cmsserver.CmsServer;
import com.google.gson.JsonObject;
import com.shopenning.preview.R;
import com.welnetix.configuration.ConfigTestLoader;
import com.welnetix.configuration.LoadConfigActivity;
import com.welnetix.structure.cleanstyle.CleanMainActivity;
import com.welnetix.structure.cleanstyle.CleanStyleFragment;
import com.welnetix_config.AppConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Product "Red sneakers" (data/products.json), opened from the Widget Corner app's widget page (data/widgets.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ProductDetailFragmentTest {

    private Application app;
    private CmsServer server;
    private CleanMainActivity activity;
    /**
     * Kept from the latest open so backGoesBackInTheDescriptionFirst can watch this list's
     * adapter.
     */
    private RecyclerView widgetList;
    /**
     * A test may call open several times, leaving several screens alive, hence the list.
     */
    private final List<ActivityController<CleanMainActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = CmsServer.start(app.getString(R.string.prefix_url));
        // Reset first, so the load below starts from the server's initial data.
        server.reset();
        // The load stores the AppConfig that open reads the start page from.
        ConfigTestLoader.load(app, "KEY-HOME-WIDGETS");
    }

    @After
    public void tearDown() {
        for (ActivityController<CleanMainActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.reset();
    }

    /** Opens the main screen, taps the product item in the widget page's list, waits for the product. */
    private ProductDetailFragment open() {
        AppConfig config = AppConfig.getInstance();
        // resolveNextIntent gives the intent the loading screen would start for the start page.
        ActivityController<CleanMainActivity> controller = Robolectric.buildActivity(CleanMainActivity.class,
                LoadConfigActivity.resolveNextIntent(app, config.getPage(config.getStartPageId())));
        opened.add(controller);
        activity = controller.setup().get();
        Fragment root = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The widget page sits in the root fragment's child fragment manager, under
        // clean_layout_style.
        View widgets = root.getChildFragmentManager().findFragmentById(R.id.clean_layout_style).getView();
        widgetList = widgets.findViewById(R.id.recycler_view);
        // Position 2 of the widget list is a row holding its own RecyclerView; its item at
        // position 1 opens the product.
        RecyclerView list = row(widgetList, 2).findViewById(R.id.recycler_view);
        row(list, 1).performClick();
        // top idles first, so the transaction started by the tap is committed before the container
        // is read.
        ProductDetailFragment page = (ProductDetailFragment) top();
        // Either outcome ends the wait, so unknownProductShowsTheNoItemPanel can reuse open.
        await(() -> page.getProductModel() != null || page.getRelativeNoItem().getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));   // spinners laid out
        return page;
    }

    private Fragment top() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only once the list has laid out that position, so this waits for loading
        // and layout.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> shown(ProductDetailFragment page, int... ids) {
        // Texts come back in the order of the ids given, so PRICES yields old, new, total, unit,
        // amount and stock.
        return Arrays.stream(ids).mapToObj(id -> ((TextView) page.getView().findViewById(id)).getText().toString()).toList();
    }

    /**
     * The order here is the order of the expected lists in the price assertions.
     */
    private static final int[] PRICES = {R.id.old_price, R.id.new_price, R.id.total_price, R.id.total_price_unit, R.id.amount, R.id.inventory_stock};

    private static List<String> imageSizes(ViewGroup pager) {
        List<String> sizes = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Children not yet showing a bitmap are skipped, so the list grows as images load.
            if (((ImageView) pager.getChildAt(i)).getDrawable() instanceof BitmapDrawable image) {
                sizes.add(image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight());
            }
        }
        return sizes;
    }

    /** Chooses a variant in the spinner of a variant group, as the user does. */
    private static void choose(ProductDetailFragment page, int group, int position) {
        ((Spinner) page.getLinearVariant().getChildAt(group)).setSelection(position);
        // AdapterView delivers selections through posted callbacks, so looper time is let pass
        // before the page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private JsonObject product() {
        // The live product object: edits made before open change what the product request returns.
        return server.data().getAsJsonObject("products").getAsJsonObject("KEY-HOME-WIDGETS").getAsJsonObject("602");
    }

    private JsonObject guestCart() {
        // Maps atom ids to quantities, as the cart assertions read them.
        return server.data().getAsJsonObject("carts").getAsJsonObject("KEY-HOME-WIDGETS").getAsJsonObject("guest");
    }

    @Test
    public void showsTheProductsNameImagesDescriptionVariantsPricesAndStock() {
        ProductDetailFragment page = open();
        assertEquals(List.of("Red sneakers", "Runfast"), shown(page, R.id.title_name_txt, R.id.brand_name_txt));
        String html = shadowOf(page.getProductWebviewDetail()).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<h3>Red sneakers</h3><p>Light running shoes"));
        ViewGroup variants = page.getLinearVariant();
        assertEquals(2, variants.getChildCount());
        assertEquals("40 42 44", names((Spinner) variants.getChildAt(0)));
        assertEquals("Regular Wide", names((Spinner) variants.getChildAt(1)));
        // One item at 49.90 gives the total 49.90; the old price 59.90 is shown struck through.
        assertEquals(List.of("59.90 EUR", "49.90 EUR", "49.90", "EUR", "1 qtt.", "In stock"), shown(page, PRICES));
        assertTrue((page.getOldPrice().getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(app.getColor(R.color.color_green_text), page.getInventoryStock().getCurrentTextColor());

        ViewPager pager = page.getView().findViewById(R.id.product_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", page.getTxtPaging().getText().toString());
        // The first two pages' bitmaps are told apart by size; the third page's is awaited after
        // moving there.
        await(() -> imageSizes(pager).containsAll(List.of("60x40", "50x50")));
        pager.setCurrentItem(2);
        await(() -> imageSizes(pager).contains("40x30"));
        assertEquals("3/3", page.getTxtPaging().getText().toString());

        // no atom left in stock
        product().getAsJsonObject("atoms").entrySet().forEach(a -> a.getValue().getAsJsonObject().addProperty("inventory", 0));
        TextView stock = open().getInventoryStock();
        assertEquals("Out of stock", stock.getText().toString());
        assertEquals(app.getColor(R.color.warning_coupon_and_product), stock.getCurrentTextColor());
    }

    private static String names(Spinner spinner) {
        return IntStream.range(0, spinner.getCount()).mapToObj(i -> spinner.getItemAtPosition(i).toString()).collect(Collectors.joining(" "));
    }

    @Test
    public void arrowsChangeTheQuantityAndTotalAndAVariantSelectsTheMatchingAtomAndResetsTheQuantity() {
        // 40 / Wide too: two atoms of size 40
        product().getAsJsonObject("atoms").add("6024", com.google.gson.JsonParser.parseString(
                "{\"variants\":[\"401\",\"502\"],\"price\":\"52.00\",\"price_retail\":\"60.00\",\"inventory\":1}"));
        ProductDetailFragment page = open();
        // The first spinner entries, 40 and Regular, select atom 6021 at first.
        assertEquals("6021", page.getSelectedAtomId());
        View less = page.getView().findViewById(R.id.arrow_left);
        View more = page.getView().findViewById(R.id.arrow_right);
        more.performClick();
        more.performClick();
        // Two taps from 1 give 3, and 3 x 49.90 = 149.70.
        assertEquals(List.of("3 qtt.", "149.70"), shown(page, R.id.amount, R.id.total_price));
        less.performClick();
        assertEquals(List.of("2 qtt.", "99.80"), shown(page, R.id.amount, R.id.total_price));
        less.performClick();
        less.performClick();
        // Two taps from 2 leave 1, not 0: the quantity does not go below 1.
        assertEquals(List.of("1 qtt.", "49.90"), shown(page, R.id.amount, R.id.total_price));

        more.performClick();
        assertEquals("2 qtt.", page.getAmount().getText().toString());
        choose(page, 0, 1);   // 42 / Regular: no such atom, the shown one stays
        choose(page, 1, 1);   // 42 / Wide
        // The quantity was 2 before the change and is 1 after the matching atom was selected.
        assertEquals(List.of("64.00 EUR", "54.50 EUR", "54.50", "EUR", "1 qtt.", "In stock"), shown(page, PRICES));
        choose(page, 0, 2);   // 44 / Wide: none
        choose(page, 1, 0);   // 44 / Regular
        assertEquals("6023", page.getSelectedAtomId());
        // Only the prices are checked for 6023.
        assertEquals(List.of("69.00 EUR", "57.00 EUR", "57.00"), shown(page, R.id.old_price, R.id.new_price, R.id.total_price));
        choose(page, 0, 0);   // 40 / Regular
        assertEquals("6021", page.getSelectedAtomId());
        choose(page, 1, 1);   // 40 / Wide
        // With the added atom, size 40 now has two atoms, and the second spinner picks between
        // them.
        assertEquals("6024", page.getSelectedAtomId());
    }

    @Test
    public void addToCartSendsTheCartChangeAndShowsTheServersAnswer() {
        ProductDetailFragment page = open();
        choose(page, 0, 1);
        choose(page, 1, 1);   // 42 / Wide, 54.50
        page.getView().findViewById(R.id.arrow_right).performClick();
        ImageView button = page.getBtAddToCart();
        button.performClick();
        // The button is disabled while the request runs and enabled again once the answer arrives.
        assertFalse(button.isEnabled());
        await(button::isEnabled);
        // 2 x 54.50 = 109.00; with 49.90 already in the guest cart that makes 158.90 for 3 items.
        assertEquals("Added 2 x Red sneakers (42 / Wide). Your cart: 3 item(s), 158.90 EUR.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, guestCart().get("6022").getAsInt());

        button.performClick();   // only 2 in stock: the server says so
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Only 2 of Red sneakers (42 / Wide) left (2 in your cart).", ShadowToast.getTextOfLatestToast());
        // A refused addition enables the button again too.
        assertTrue(button.isEnabled());
    }

    @Test
    public void addToCartWithNoMatchingAtomAsksForAProductAndReenablesTheButton() {
        product().getAsJsonObject("atoms").remove("6021");   // nothing for 40 / Regular, the first choice
        ProductDetailFragment page = open();
        page.getBtAddToCart().performClick();
        assertEquals(app.getString(R.string.please_specific_product_txt), ShadowToast.getTextOfLatestToast());
        assertTrue(page.getBtAddToCart().isEnabled());
        // 300 ms lets any request reach the server; the cart must still hold only its starting
        // item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("{\"6021\":1}", guestCart().toString());
    }

    @Test
    public void backGoesBackInTheDescriptionFirst() {
        ProductDetailFragment page = open();
        WebView web = page.getProductWebviewDetail();
        // The leading greedy .* makes the regex keep the last href value in the loaded HTML.
        String link = shadowOf(web).getLastLoadDataWithBaseURL().data.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
        assertEquals(server.url("/images/prod_size_guide.png"), link);
        // the WebView's history: the description, then the tapped size guide link
        shadowOf(web).pushEntryToHistory("about:blank");
        shadowOf(web).pushEntryToHistory(link);

        // The first back press goes back in the WebView history, so the detail page stays on top.
        activity.onBackPressed();
        assertSame(page, top());
        // With two history entries, one step back reaches the first, so canGoBack is false.
        assertFalse(web.canGoBack());
        boolean[] reloaded = {false};
        // Registered before the second back press so a reload of the widget list is caught.
        widgetList.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        activity.onBackPressed();
        assertTrue(top() instanceof CleanStyleFragment);
        await(() -> reloaded[0]);   // the widget page, shown again, has reloaded its widgets
    }

    @Test
    public void unknownProductShowsTheNoItemPanel() {
        server.data().getAsJsonObject("products").getAsJsonObject("KEY-HOME-WIDGETS").remove("602");
        assertEquals(View.VISIBLE, open().getRelativeNoItem().getVisibility());
    }
}
