/*
 * Checks two Tools helpers: favorites kept as one semicolon-joined preference string, and sorting
 * a JSON recipe array by its name field.
 */
package com.torbenex.cakerecipes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void favoritesAreASemicolonList() {
        // The activity is only built, not started; it serves as the Context whose preferences hold
        // the favorites.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Tools.addFavoriteItem(activity, "a");
        Tools.addFavoriteItem(activity, "b");
        Tools.addFavoriteItem(activity, "c");
        Tools.removeItemFromFavorite(activity, "b");
        // Removing b drops it with one separator, and the remaining adds keep their order.
        assertEquals("a;c", Tools.getStringFromPreferences(activity, null, Tools.FAVORITES));
        assertFalse(Tools.isItemInFavorites(activity, "b"));
        assertTrue(Tools.isItemInFavorites(activity, "c"));

        Tools.removeItemFromFavorite(activity, "a");
        Tools.removeItemFromFavorite(activity, "c");
        // With every favorite removed, the list comes back as one empty string rather than an
        // empty array.
        assertArrayEquals(new String[]{""}, Tools.getFavoriteList(activity));
    }

    @Test
    public void recipesAreSortedByCaseSensitiveName() throws Exception {
        // Names compare by character code, so capitals come first: A (65) and Z (90) sort before a
        // (97), giving Apple, Zebra, apple.
        JSONArray array = new JSONArray("[{\"name\":\"apple\"},{\"name\":\"Zebra\"},{\"name\":\"Apple\"}]");
        JSONArray sorted = Tools.sortJsonArray(array);
        assertEquals("Apple", ((JSONObject) sorted.get(0)).getString("name"));
        assertEquals("Zebra", ((JSONObject) sorted.get(1)).getString("name"));
        assertEquals("apple", ((JSONObject) sorted.get(2)).getString("name"));
    }
}
