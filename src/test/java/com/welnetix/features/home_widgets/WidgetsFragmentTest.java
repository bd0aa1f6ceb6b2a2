/*
 * Tests the home widgets page on its clean main screen. setUp resets the test CMS server and loads
 * the key's application. open builds CleanMainActivity with the start page's intent, takes the
 * WidgetsFragment from the root fragment's child manager, and waits until rows appear or the
 * coming-soon panel shows. Rows and nested item lists are reached by adapter position through row,
 * images are recognised by bitmap size through assertImage, and topPage reports which page a tap
 * opened. Tests change the server's data or the stored key, session and prefix URL before calling
 * open again, and tearDown destroys every opened screen.
 */
package com.welnetix.features.home_widgets;

import static com.welnetix.configuration.ConfigTestLoader.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cmsserver.CmsServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shopenning.preview.R;
import com.welnetix.configuration.ConfigTestLoader;
import com.welnetix.configuration.LoadConfigActivity;
import com.welnetix.global_helper.ColorHelper;
import com.welnetix.structure.cleanstyle.CleanMainActivity;
import com.welnetix.utilities.SessionHelper;
import com.welnetix_cms.CMSManager;
import com.welnetix_config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The home widgets page of the "Widget Corner" application (data/widgets.json), on its clean main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WidgetsFragmentTest {

    private Application app;
    private CmsServer server;
    private CleanMainActivity activity;
    /**
     * open may run several times in one test, leaving several screens alive.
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

    /** Opens the main screen as LoadConfigActivity does and waits for the widgets request. */
    private WidgetsFragment open() {
        AppConfig config = AppConfig.getInstance();
        ActivityController<CleanMainActivity> controller = Robolectric.buildActivity(CleanMainActivity.class,
                LoadConfigActivity.resolveNextIntent(app, config.getPage(config.getStartPageId())));
        opened.add(controller);
        activity = controller.setup().get();
        Fragment root = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        WidgetsFragment page = (WidgetsFragment) root.getChildFragmentManager().findFragmentById(R.id.clean_layout_style);
        // Either outcome ends the wait, so the failure cases can use open too.
        await(() -> page.recyclerView.getChildCount() > 0 || page.comingSoon.getVisibility() == View.VISIBLE);
        return page;
    }

    /** The row at the position once the list has laid it out. */
    private static View row(RecyclerView list, int position) {
        // A holder exists only once the list has laid out that position.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits until the image view shows a bitmap of the size, e.g. "48x24" (the test images differ in size). */
    private static void assertImage(String size, View view) {
        // Passes only for a BitmapDrawable of exactly that width and height; anything else keeps
        // waiting until the 20-second timeout.
        await(() -> ((ImageView) view).getDrawable() instanceof BitmapDrawable && size.equals(
                ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth() + "x"
                + ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getHeight()));
    }

    /** The page on top of the main screen's stack: its page id and the item id it was opened for. */
    private String topPage() {
        // Idles so the transaction started by a tap is committed before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Reads the arguments the page was opened with; a missing id prints as null, as in
        // "hw_member/null".
        return top.getArguments().getString("page_id") + "/" + top.getArguments().getString("id");
    }

    @Test
    public void highlightShowsItemImagesOrTheDefaultAndOpensTheItemsPage() {
        // a second highlight row, bound after the first: a tap on the first still opens the first's item
        server.data().getAsJsonObject("home_widgets").getAsJsonObject("KEY-HOME-WIDGETS").add("w5", JsonParser.parseString(
                "{\"widget_type\":\"highlight\",\"list\":{\"h3\":{\"id\":\"503\",\"name\":\"Flash deal\","
                + "\"type\":\"promotion\",\"applayout_id\":\"31\"},\"h4\":{\"id\":\"504\",\"name\":\"Clearance\","
                + "\"type\":\"promotion\",\"applayout_id\":\"31\"}}}"));
        RecyclerView widgets = open().recyclerView;
        // Row 4 is the added highlight; waiting for it makes sure both highlights are bound before
        // the tap.
        row(widgets, 4);
        View highlight = row(widgets, 0);
        assertEquals(View.VISIBLE, highlight.findViewById(R.id.highlight_viewpager).getVisibility());
        ImageView withImage = findSlide(highlight, "Summer sale");
        ImageView withoutImage = findSlide(highlight, "New arrivals");
        assertImage("48x24", withImage);      // hw_slide_sale.png
        assertImage("30x30", withoutImage);   // the page's default image, hw_default.png

        withoutImage.performClick();
        // The tapped slide opens its own item, 502, not an item of the added highlight.
        assertEquals("hw_promotions/502", topPage());
    }

    private static ImageView findSlide(View row, String title) {
        ArrayList<View> found = new ArrayList<>();
        // Slides are matched by content description, which carries the slide title.
        row.findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return (ImageView) found.get(0);
    }

    @Test
    public void listAndSlideShowTheirItemsAndOpenTheConfiguredPageWithTheItemId() {
        WidgetsFragment page = open();
        // Rows by position: 0 highlight, 1 member card, 2 list, 3 slide.
        View list = row(page.recyclerView, 2);
        assertEquals("News", text(list, R.id.adapter_home_widgets_list_name));
        View news = row((RecyclerView) list.findViewById(R.id.recycler_view), 0);
        assertEquals("Shop opening", text(news, R.id.member_card_reward_name));
        assertEquals("Our second shop opens in the old town.", text(news, R.id.member_card_reward_desc));
        assertImage("20x20", news.findViewById(R.id.member_card_reward_image));

        View slide = row(page.recyclerView, 3);
        assertEquals("Picks", text(slide, R.id.adapter_home_widgets_list_name));
        View lamp = row((RecyclerView) slide.findViewById(R.id.recycler_view), 0);
        assertEquals("Desk lamp", text(lamp, R.id.adapter_home_widgets_slide_name));
        assertImage("22x22", lamp.findViewById(R.id.adapter_home_widgets_slide_image));
        // a slide item takes taps on its item layout
        row((RecyclerView) slide.findViewById(R.id.recycler_view), 1)
                .findViewById(R.id.adapter_home_widgets_slide_item).performClick();
        assertEquals("hw_promotions/702", topPage());

        // a list item: type "news" is configured under news_detail.<applayout id>
        row((RecyclerView) row(open().recyclerView, 2).findViewById(R.id.recycler_view), 0).performClick();
        assertEquals("hw_news/601", topPage());
    }

    @Test
    public void itemsWithoutAnImageShowTheDefaultWhenBoundAgain() {
        WidgetsFragment page = open();
        // Each pair is a widget row position and the image view id of its items.
        int[][] rows = {{2, R.id.member_card_reward_image}, {3, R.id.adapter_home_widgets_slide_image}};   // list, slide
        for (int[] widget : rows) {
            RecyclerView items = row(page.recyclerView, widget[0]).findViewById(R.id.recycler_view);
            assertImage("30x30", row(items, 1).findViewById(widget[1]));
            ((ImageView) row(items, 1).findViewById(widget[1])).setImageDrawable(null);
            // Clearing the image and then rebinding checks that binding sets the default again
            // rather than leaving the view empty.
            items.getAdapter().notifyDataSetChanged();   // binds the items again on the holders they have
            assertImage("30x30", row(items, 1).findViewById(widget[1]));
        }
    }

    @Test
    public void memberCardShowsLoginPromptThenTheMembersCardAndOpensItsPage() {
        View card = row(open().recyclerView, 1);
        // Before the login, the card shows the login prompt and the default card image.
        assertEquals("Please", text(card, R.id.adapter_home_widgets_member_card_point));
        assertEquals("Login", text(card, R.id.adapter_home_widgets_member_card_point_txt));
        assertEquals("to see your points", text(card, R.id.adapter_home_widgets_member_card_point_level));
        assertImage("40x25", card.findViewById(R.id.adapter_home_widgets_member_card_image));

        // Ann logs in: the server holds her session, the app its code (as a member login does)
        JsonObject session = new JsonObject();
        session.addProperty("key", "KEY-HOME-WIDGETS");
        session.addProperty("user_id", "hw1");
        session.addProperty("email", "ann@shop.test");
        server.data().getAsJsonObject("member_sessions").add("ann-code", session);
        CMSManager.getInstance().setSessionCode(app, "ann-code");
        // A new screen is opened below, so the card is bound with this session.
        SessionHelper.setLoggedIn(true);

        RecyclerView widgets = open().recyclerView;
        // The row is read again on each turn, so the wait sees the card once the points have been
        // bound.
        await(() -> text(row(widgets, 1), R.id.adapter_home_widgets_member_card_point).equals("1250"));
        card = row(widgets, 1);
        assertEquals("point", text(card, R.id.adapter_home_widgets_member_card_point_txt));
        assertEquals("Level : Gold", text(card, R.id.adapter_home_widgets_member_card_point_level));
        assertImage("44x28", card.findViewById(R.id.adapter_home_widgets_member_card_image));

        card.findViewById(R.id.layout_member_card_home_widgets).performClick();
        // The member page is opened without an item id.
        assertEquals("hw_member/null", topPage());
    }

    @Test
    public void failedRequestErrorCodeOrNoWidgetsShowComingSoon() {
        CMSManager.getInstance().setKeyAPI(app, "KEY-UNKNOWN");           // error_code "1"
        assertEquals(View.VISIBLE, open().comingSoon.getVisibility());

        CMSManager.getInstance().setKeyAPI(app, "KEY-HOME-WIDGETS");      // no widgets
        server.data().getAsJsonObject("home_widgets").remove("KEY-HOME-WIDGETS");
        assertEquals(View.VISIBLE, open().comingSoon.getVisibility());

        CMSManager.getInstance().setPrefixUrl(app, "http://127.0.0.1:1/cms");  // no connection
        WidgetsFragment page = open();
        assertEquals(View.VISIBLE, page.comingSoon.getVisibility());
        // A failed request lays out no rows at all.
        assertEquals(0, page.recyclerView.getChildCount());
    }

    @Test
    public void backgroundImageAndColoursComeFromTheConfiguration() {
        WidgetsFragment page = open();
        assertImage("36x64", page.backgroundListFragment);   // hw_background.png under background_key
        int text = Color.parseColor("#263238");                          // palette colour 4
        View list = row(page.recyclerView, 2);
        View news = row((RecyclerView) list.findViewById(R.id.recycler_view), 0);
        assertEquals(text, ((TextView) list.findViewById(R.id.adapter_home_widgets_list_name)).getCurrentTextColor());
        assertEquals(text, ((TextView) news.findViewById(R.id.member_card_reward_name)).getCurrentTextColor());
        // The description takes ColorHelper's description colour, not the palette text colour.
        assertEquals(ColorHelper.getDescriptionColor(), ((TextView) news.findViewById(R.id.member_card_reward_desc)).getCurrentTextColor());
        View lamp = row((RecyclerView) row(page.recyclerView, 3).findViewById(R.id.recycler_view), 0);
        assertEquals(text, ((TextView) lamp.findViewById(R.id.adapter_home_widgets_slide_name)).getCurrentTextColor());
    }
}
