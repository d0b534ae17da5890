package com.torbenex.cakerecipes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.TestSupport;
import com.torbenex.cakerecipes.fragment.RecipeListFragmentAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecipeListActivityTest {

    @After
    public void tearDown() {
        TestSupport.stopServer();
        RecipeListFragmentAccess.reset();
    }

    @Test
    public void startRunsTheSplashChainWithTheServersConfigToTheList() throws Exception {
        TestSupport.startServer();
        final RecipeListActivity activity = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        assertTrue(!activity.getSupportActionBar().isShowing());
        TestSupport.waitFor(RecipeListFragmentAccess::downloaded);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        View moreApps = activity.findViewById(R.id.moreAppsLyaout);
        assertEquals(View.VISIBLE, moreApps.getVisibility());
        assertEquals("Cookie Recipes", ((TextView) activity.findViewById(R.id.tvAppLabel1)).getText().toString());
        activity.findViewById(R.id.btnGotoRecipes).performClick();

        assertEquals("Server promotion", ((TextView) activity.findViewById(R.id.tvPromoTitle)).getText().toString());
        activity.findViewById(R.id.btnNoThanks).performClick();

        RecyclerView list = activity.findViewById(R.id.recipe_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
