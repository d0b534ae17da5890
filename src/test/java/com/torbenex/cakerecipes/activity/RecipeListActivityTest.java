/*
 * Drives the recipe list activity from its splash steps to the list and the screens reached from
 * it. The splash shows a more-apps page, then a promotion or a notification, then the list. Once
 * the download has ended, these pages take their content from the server's config; before that
 * they use the bundled one, and a failed download skips them. Tests start the server on the stubs
 * folder or a generated one, wait until the fragment reports the download done, then advance the
 * main looper's clock past the splash timer.
 */
package com.torbenex.cakerecipes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.RecipeItem;
import com.torbenex.cakerecipes.TestSupport;
import com.torbenex.cakerecipes.Tools;
import com.torbenex.cakerecipes.fragment.RecipeListFragmentAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * Native graphics mode gives views real pixels, which saveScreen needs when it draws the window
 * into a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecipeListActivityTest {

    /**
     * Set by each test before the helpers below read it; startToList sets it for the tests that
     * begin at the list.
     */
    private RecipeListActivity activity;

    /**
     * Clearing the fragment's static flags keeps one test's download result from being seen by the
     * next test's waitFor.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer();
        RecipeListFragmentAccess.reset();
    }

    /**
     * Timed steps such as the splash timer run only when this advances the looper's clock; real
     * waiting does not move it.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recipe_list);
    }

    /** Starts the app with the server down: the failed download skips the chain to the list. */
    private void startToList() throws Exception {
        activity = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        // With the server down, this waits for the failed download to be reported.
        TestSupport.waitFor(RecipeListFragmentAccess::downloaded);
        // Five seconds of looper time carry the splash past its timer.
        idle(5);
        assertEquals(View.VISIBLE, list().getVisibility());
        idle(1);
    }

    /**
     * Filtering and category changes reach the adapter through the looper, so it is idled before
     * the count is read.
     */
    private int shownRecipes() {
        idle(1);
        return list().getAdapter().getItemCount();
    }

    @Test
    public void startRunsTheSplashChainWithTheServersConfigToTheList() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        // The action bar stays hidden during the splash and shows again once the list is reached,
        // as the end of this test checks.
        assertFalse(activity.getSupportActionBar().isShowing());
        TestSupport.waitFor(RecipeListFragmentAccess::downloaded);
        idle(5);

        // With the server's config, the first splash page lists more apps filled from its data.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.moreAppsLyaout).getVisibility());
        assertEquals("Cookie Recipes", text(R.id.tvAppLabel1));
        final ImageButton lastIcon = activity.findViewById(R.id.ibAppIcon6);
        // The app icons load in the background, so the test waits for the sixth, the last one
        // shown.
        TestSupport.waitFor(() -> lastIcon.getDrawable() != null);
        idle(1);
        // The picture is written under target, and no assertion reads it.
        TestSupport.saveScreen(activity, "target/screen.png");
        // An app icon opens its app's store page through a market link.
        lastIcon.performClick();
        assertEquals("market://details?id=com.example.pastarecipes",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Leaving the more-apps page leads to the promotion page, which shows the server's promo
        // title.
        activity.findViewById(R.id.btnGotoRecipes).performClick();

        assertEquals("Server promotion", text(R.id.tvPromoTitle));
        // Declining the promotion ends the splash at the list, which then holds all six recipes of
        // the default language.
        activity.findViewById(R.id.btnNoThanks).performClick();

        assertEquals(View.VISIBLE, list().getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(6, shownRecipes());
    }

    @Test
    public void beforeTheDownloadEndsTheBundledConfigIsUsed() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        TestSupport.waitFor(RecipeListFragmentAccess::downloaded);
        // Resetting as soon as the download is done makes the fragment act as if it had not ended,
        // so the pages below come from the bundled config.
        RecipeListFragmentAccess.reset();
        idle(5);

        assertEquals("Cookie Recipes", text(R.id.tvAppLabel1));
        activity.findViewById(R.id.btnGotoRecipes).performClick();
        // The bundled promo's value is 0, so its notification comes next.
        assertEquals(View.GONE, activity.findViewById(R.id.promoLayout).getVisibility());
        assertEquals("Bundled notification", text(R.id.tvNotificationTitle));
        // The install button both opens the store page of the notification's app and ends the
        // splash at the list.
        activity.findViewById(R.id.btnInstallApp).performClick();
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals("market://details?id=com.example.breadrecipes",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void leavingDuringTheSplashStopsItsTimerAndADetachedDownloadEndsEmpty() throws Exception {
        TestSupport.startServer();
        ActivityController<RecipeListActivity> controller = Robolectric.buildActivity(RecipeListActivity.class).setup();
        TestSupport.waitFor(RecipeListFragmentAccess::downloaded);
        // The activity is destroyed before the five seconds of splash time run, so its timer must
        // not fire into it.
        controller.pause().stop().destroy();
        idle(5);

        // A download that ends while the fragment is detached leaves an empty string as its
        // result.
        assertEquals("", RecipeListFragmentAccess.downloadWhileDetached());
    }

    /**
     * Single quotes become double quotes so the JSON can be written without escapes; any
     * apostrophe inside a value would turn into a quote as well.
     */
    private static void write(File folder, String name, String json) throws Exception {
        Files.write(new File(folder, name).toPath(), json.replace('\'', '"').getBytes("UTF-8"));
    }

    @Test
    public void aServerWithFewerThanSixAppsShowsThoseItHas() throws Exception {
        // The server's root is this folder's parent, so the files sit under _android, as the image
        // URLs below expect.
        File folder = new File("target/few-apps/_android");
        new File(folder, "images").mkdirs();
        // Only app1.png is copied, since both apps point their icon and image at it.
        Files.copy(Paths.get("stubs/server/_android/images/app1.png"), folder.toPath().resolve("images/app1.png"),
                StandardCopyOption.REPLACE_EXISTING);
        String app = "{'name':'Cookie Recipes','description':'','link':'market://details?id=com.example.cookierecipes',"
                + "'icon_url':'https://recipe-apps.example/_android/images/app1.png',"
                + "'image_url':'https://recipe-apps.example/_android/images/app1.png'}";
        // Two apps with empty promotion and notification lists, so leaving the more-apps page goes
        // straight to the list.
        write(folder, "allrecipes.json", "{'applications':[" + app + "," + app.replace("Cookie", "Bread")
                + "],'promo':[],'notification':[]}");
        // The single app here matches the single row the more-recipes screen shows at the end of
        // the test.
        write(folder, "morerecipes.json", "{'applications':[" + app + "]}");
        TestSupport.startServer(folder.getParentFile());
        activity = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        TestSupport.waitFor(RecipeListFragmentAccess::downloaded);
        idle(5);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.moreAppsLyaout).getVisibility());
        // With two apps, the second label shows Bread Recipes, the copy made by replacing Cookie.
        assertEquals("Bread Recipes", text(R.id.tvAppLabel2));
        activity.findViewById(R.id.btnGotoRecipes).performClick();
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(1, openMoreScreen(R.id.action_more_recipes).getAdapter().getItemCount());
    }

    @Test
    public void tappingARecipeOpensItsDetails() throws Exception {
        startToList();
        // The first row is Carrot Cake, the first of the default language's name-sorted list.
        list().findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped item is passed whole, as a Serializable extra.
        assertEquals("Carrot Cake", ((RecipeItem) intent.getSerializableExtra(Tools.CHOOSED_RECIPE)).getName());
    }

    @Test
    public void searchFiltersByNameOrIngredientWithinTheCategory() throws Exception {
        startToList();
        // Clicking the menu's search item puts the SearchView into the window, where find looks it
        // up.
        activity.findViewById(R.id.action_search).performClick();
        SearchView searchView = find(activity.getWindow().getDecorView(), SearchView.class);

        // Passing false only sets the text, and filtering follows the text alone: cocoa matches
        // two recipes and carrot matches one.
        searchView.setQuery("cocoa", false);
        assertEquals(2, shownRecipes());
        searchView.setQuery("carrot", false);
        assertEquals(1, shownRecipes());

        // At spinner position 4 the count is two, and cocoa then narrows it to one.
        spinner().setSelection(4);
        assertEquals(2, shownRecipes());
        searchView.setQuery("cocoa", false);
        assertEquals(1, shownRecipes());

        // A favorite added straight through Tools shows once the favorites entry is chosen, and
        // there the query cake leaves only Carrot Cake.
        Tools.addFavoriteItem(activity, "Carrot Cake");
        spinner().setSelection(1);
        searchView.setQuery("cake", false);
        assertEquals(1, shownRecipes());
    }

    @Test
    public void spinnerShowsAllFavoritesOrOneCategory() throws Exception {
        startToList();
        Spinner spinner = spinner();
        // Five entries: position 0 is every recipe, 1 the favorites, and from 2 on one category
        // each, starting with Cakes.
        assertEquals(5, spinner.getCount());
        assertEquals("Cakes", spinner.getItemAtPosition(2));

        spinner.setSelection(2);
        // The Cakes category holds three of the six recipes.
        assertEquals(3, shownRecipes());

        Tools.addFavoriteItem(activity, "Carrot Cake");
        Tools.addFavoriteItem(activity, "Vanilla Cupcakes");
        spinner.setSelection(1);
        assertEquals(2, shownRecipes());

        Tools.removeItemFromFavorite(activity, "Carrot Cake");
        // The spinner sits at 1 here, so choosing 0 first makes the later choice of 1 a change;
        // the favorites are read again and now give one.
        spinner.setSelection(0);
        assertEquals(6, shownRecipes());
        spinner.setSelection(1);
        assertEquals(1, shownRecipes());
    }

    /** Opens a "more" screen from the menu and waits for its list of apps. */
    private RecyclerView openMoreScreen(int menuItem) throws Exception {
        shadowOf(activity).clickMenuItem(menuItem);
        return shownApps();
    }

    private RecyclerView shownApps() throws Exception {
        idle(1);
        final RecyclerView apps = activity.findViewById(R.id.more_recipes_list);
        // The adapter is set only after the apps arrive from the background download, hence the
        // wait.
        TestSupport.waitFor(() -> apps.getAdapter() != null);
        idle(1);
        // Each row's image must hold a bitmap, so the images have loaded and not just the text.
        for (int i = 0; i < apps.getAdapter().getItemCount(); i++) {
            ImageView image = apps.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.more_app_image);
            assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        }
        return apps;
    }

    @Test
    public void moreRecipesShowsTheServersAppsAndBackReturnsToTheList() throws Exception {
        startToList();
        // The list was reached with the server down; starting it now lets this screen's download
        // succeed.
        TestSupport.startServer();
        RecyclerView apps = openMoreScreen(R.id.action_more_recipes);
        // The server's more-recipes data gives four apps here.
        assertEquals(4, apps.getAdapter().getItemCount());
        View first = apps.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cookie Recipes", ((TextView) first.findViewById(R.id.more_app_title)).getText().toString());
        first.performClick();
        assertEquals("market://details?id=com.example.cookierecipes",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Back removes the more screen's view and returns to the list without showing the splash
        // again.
        activity.onBackPressed();
        idle(1);
        assertNull(activity.findViewById(R.id.more_recipes_list));
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.splash_screen).getVisibility());
    }

    @Test
    public void moreGamesShowsTheServersGames() throws Exception {
        startToList();
        TestSupport.startServer();
        RecyclerView apps = openMoreScreen(R.id.action_more_games);
        assertEquals(3, apps.getAdapter().getItemCount());
        assertEquals("Cake Puzzle", ((TextView) apps.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.more_app_title)).getText().toString());

        // Detaching and attaching again builds the screen's view anew.
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment games = fragments.findFragmentById(R.id.container);
        fragments.beginTransaction().detach(games).commitNow();
        fragments.beginTransaction().attach(games).commitNow();
        // The rebuilt view shows the same three apps with loaded images.
        assertEquals(3, shownApps().getAdapter().getItemCount());
    }

    @Test
    public void withTheServerDownMoreGamesStaysEmpty() throws Exception {
        startToList();
        shadowOf(activity).clickMenuItem(R.id.action_more_games);
        // Fifty rounds give the failing download about one second of real time and fifty seconds
        // of looper time.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle(1);
        }
        // The view exists, but no adapter is set when the download fails.
        assertNull(((RecyclerView) activity.findViewById(R.id.more_recipes_list)).getAdapter());
        activity.onBackPressed();
        idle(1);
        assertEquals(View.VISIBLE, list().getVisibility());
    }

    /**
     * The category spinner is the action bar's custom view.
     */
    private Spinner spinner() {
        return (Spinner) activity.getSupportActionBar().getCustomView();
    }

    /**
     * Depth-first search that checks the view itself first, then its children in order, and
     * returns the first match or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
