/*
 * Shows a recipe list behind a staged start-up sequence: a splash screen, then a panel of other
 * apps, then an optional promo, then an optional notice, and only then the searchable list.
 * onCreateView starts a background download of a JSON config into the shared static string, and
 * onViewCreated schedules hideSplashScreen after a fixed delay. Each stage method parses that
 * string, or the bundled asset copy while it is still null, and then either fills its own panel or
 * calls the next stage. hideNotification ends the chain by showing the list and telling the host
 * activity. After that, search text and setCategory both narrow the adapter's data, with
 * mRecipeItemsByCategory holding the active subset.
 */
package com.torbenex.cakerecipes.fragment;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdsManager;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.torbenex.cakerecipes.ApplicationItem;
import com.torbenex.cakerecipes.NotificationItem;
import com.torbenex.cakerecipes.PromoItem;
import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.RecipeItem;
import com.torbenex.cakerecipes.Tools;
import com.torbenex.cakerecipes.activity.RecipeDetailsActivity;
import com.torbenex.cakerecipes.activity.RecipeListActivity;
import com.torbenex.cakerecipes.adapter.RecipeListAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.ldoublem.loadingviewlib.LVCircularJump;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement OnSplashScreenStateChangeListener, and setCategory also casts
 * the host to RecipeListActivity. Clicks on adapter rows come back through onRecipeItemClick.
 */
public class RecipeListFragment extends Fragment implements RecipeListAdapter.OnItemClickListener {

    public static final String TAG = "RecipeListFragment";

    /**
     * Kept so hideSplashScreen, which runs later from the delayed handler, can list the asset
     * images without going back through the activity.
     */
    private AssetManager mAssetManager;

    private ArrayList<RecipeItem> mRecipeItems;
    /**
     * Null means no filter is active. Otherwise it holds the subset chosen by setCategory, which
     * search text then narrows further.
     */
    private ArrayList<RecipeItem> mRecipeItemsByCategory = null;
    private RecipeListAdapter mAdapter;
    private RecyclerView mRecipeList;

    private FrameLayout mSplashScreen;
    private LinearLayout mMoreAppsLayout;
    private ConstraintLayout mPromoLayout;
    private ConstraintLayout mNotificationLayout;

    private NativeAdsManager mNativeAdsManager;

    /**
     * Created in onViewCreated and cleared in onDestroyView, so it is only valid while the view
     * exists.
     */
    private Handler mSplashHandler;

    public RecipeListFragment() {}

    /**
     * Static, so it outlives any single fragment instance and is shared by all of them. It stays
     * null until a download's onPostExecute runs, and every stage method treats null as "read the
     * bundled asset copy instead".
     */
    static String allRecipesJsonString = null;

    /**
     * Passes an empty arguments bundle; nothing in this class reads the arguments.
     */
    public static RecipeListFragment newInstance() {
        Bundle args = new Bundle();
        RecipeListFragment fragment = new RecipeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The download runs at the same time as the splash delay. If it has not finished when
        // hideSplashScreen runs, the stages read the assets instead. Because onCreateView runs
        // again whenever the view is rebuilt, each rebuild starts another download and another
        // splash sequence.
        new GetAllRecipesFromServer().execute();

        mAssetManager = getActivity().getAssets();
        View view = inflater.inflate(R.layout.fragment_recipe_list, container, false);
        setHasOptionsMenu(true);

        // The cast throws ClassCastException when the host does not implement the interface. The
        // host is told about the splash before any view lookups happen.
        mListener = (OnSplashScreenStateChangeListener) getActivity();
        mListener.onShowSplashScreen();

        mSplashScreen = view.findViewById(R.id.splash_screen);

        mMoreAppsLayout = view.findViewById(R.id.moreAppsLyaout);
        mPromoLayout = view.findViewById(R.id.promoLayout);
        mNotificationLayout = view.findViewById(R.id.notificationLayout);

        LVCircularJump animationView = view.findViewById(R.id.animation);
        animationView.startAnim();



        KenBurnsView kenBurnsView = view.findViewById(R.id.splash_background);
        try {
            // Picks one asset image at random as the animated splash background. An IOException
            // only skips the background; the rest of the setup continues.
            String[] images = getActivity().getAssets().list(Tools.IMAGE_FOLDER_NAME);

            Random random = new Random();
            // The folder must hold at least one file, since nextInt(0) throws.
            int randomNumber = random.nextInt(images.length);

            String imagePath = "images/"+images[randomNumber];
            kenBurnsView.setImageBitmap(Tools.getBitmapFromAssets(getActivity(), imagePath));

        } catch (IOException e) {
            e.printStackTrace();
        }


        // The manager is handed to the adapter below, so ads requested here can be shown among the
        // recipe rows.
        mNativeAdsManager = new NativeAdsManager(getActivity(), getString(R.string.facebook_placement_id_recipes_list), Tools.NUMBER_OF_UNIQUE_ADS);
        mNativeAdsManager.loadAds();

        // The full, unfiltered data set. "All recipes", search without a category and category
        // filtering all start from it.
        mRecipeItems = Tools.getDataSetForAdapter(getActivity());

        mAdapter = new RecipeListAdapter(mRecipeItems, getActivity(), mNativeAdsManager, this);

        mRecipeList = view.findViewById(R.id.recipe_list);
        mRecipeList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecipeList.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The Handler is created on the main thread, so the posted Runnable runs where changing
        // view visibility is allowed.
        mSplashHandler = new Handler();
        mSplashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSplashScreen();
            }
        }, Tools.SPLASH_SCREEN_DELAY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again posts its own timer, so this one must not fire on a fragment that left.
        mSplashHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Assigned in onCreateView. Every stage method calls through it, so none of them may run
     * before the view is created.
     */
    private OnSplashScreenStateChangeListener mListener;

    /**
     * onShowSplashScreen is called when the view is created, onShowAds when the user leaves the
     * apps panel, and onHideSplashScreen only when the list finally appears.
     */
    public interface OnSplashScreenStateChangeListener {
        void onShowSplashScreen();

        void onHideSplashScreen();

        void onShowAds();
    }


    /**
     * Resolves a view id from its resource name at run time. This lets the slot loop below address
     * ibAppIcon1..6 without listing each id by hand.
     */
    private int getResId(String resName) {

        return getResources().getIdentifier(resName, "id", getContext().getPackageName());
    }

    private void openMarket(String link) {
        Tools.openMarket(getActivity(), link);
    }

    /**
     * First stage. It sets a random picture, builds the app entries, wires the panel's buttons and
     * then shows only this panel. If the downloaded config does not parse as a JSON object, it
     * skips straight to hideMoreApps.
     */
    private void hideSplashScreen() {

        ImageView ivRecipes = mMoreAppsLayout.findViewById(R.id.ivRecipes);

        // Any failure while loading the picture is swallowed. The image stays unset, but the stage
        // still goes on.
        try {
            String[] images = mAssetManager.list(Tools.IMAGE_FOLDER_NAME);

            Random random = new Random();
            int randomNumber = random.nextInt(images.length);

            String imagePath = "images/" + images[randomNumber];


            ivRecipes.setImageBitmap(Tools.getBitmapFromAssets(getActivity(), imagePath));
        } catch (Exception e) {
        }

        JSONArray jsonArray;

        // The same null-or-parse pattern repeats in every stage, so they all read one source: the
        // latest download, or the assets until a download arrives.
        if (allRecipesJsonString == null) {
            jsonArray = Tools.getApplicationsFromAllRecipes(Tools.getAllRecipesJsonObjectFromAssets(getActivity()));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(allRecipesJsonString);
                jsonArray = Tools.getApplicationsFromAllRecipes(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                hideMoreApps();
                return;
            }

        }

        ArrayList<ApplicationItem> applicationItems = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // The try sits inside the loop, so an entry with a missing key drops only that entry
            // and the others keep their order. For example, if the second of seven entries lacks a
            // link, six remain and slot 2 shows the third entry.
            try {
                ApplicationItem item = new ApplicationItem();
                JSONObject object = jsonArray.getJSONObject(i);
                item.setName(object.getString(Tools.APPLICATION_NAME));
                item.setImageUrl(object.getString(Tools.APPLICATION_IMAGE_URL));
                item.setIconUrl(object.getString(Tools.APPLICATION_ICON_URL));
                item.setLink(object.getString(Tools.APPLICATION_LINK));
                item.setDescription(object.getString(Tools.APPLICATION_DESCRIPTION));
                applicationItems.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This is the only way forward from the apps panel. Tapping it starts the promo stage.
        Button btnGotoRecipes = mMoreAppsLayout.findViewById(R.id.btnGotoRecipes);
        btnGotoRecipes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMoreApps();
            }
        });

        Button btnAboutAds = mMoreAppsLayout.findViewById(R.id.btnAboutAds);
        btnAboutAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(getResources().getString(R.string.about_ads_url));
                Intent goToAboutAds = new Intent(Intent.ACTION_VIEW, uri);
                // Opens the page without keeping it in history and as a separate document in its
                // own task, so the app's back stack is left untouched.
                goToAboutAds.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // If no activity can handle the link, the exception is caught and the tap does
                // nothing.
                try {
                    startActivity(goToAboutAds);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // The layout has exactly six slots, ibAppIcon1..6 and tvAppLabel1..6, looked up by name.
        // Entries that fail are dropped above, so with fewer than six the last slots stay unset.
        for (int i = 1; i <= 6 && i <= applicationItems.size(); i++) {
            final ApplicationItem item = applicationItems.get(i - 1);
            ImageButton imageButton = mMoreAppsLayout.findViewById(getResId("ibAppIcon" + i));
            Picasso.with(getActivity()).load(item.getIconUrl()).into(imageButton);
            TextView textView = mMoreAppsLayout.findViewById(getResId("tvAppLabel" + i));
            textView.setText(item.getName());
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMarket(item.getLink());
                }
            });
        }


        // Shows only the apps panel. Each stage sets all five containers, so exactly one of them
        // is visible at a time.
        mSplashScreen.setVisibility(View.GONE);
        mMoreAppsLayout.setVisibility(View.VISIBLE);
        mPromoLayout.setVisibility(View.GONE);
        mNotificationLayout.setVisibility(View.GONE);
        mRecipeList.setVisibility(View.GONE);


    }

    /**
     * Second stage. It tells the host that ads may now appear, then decides whether to show a
     * promo or move on to the notice stage.
     */
    private void hideMoreApps() {

        mListener.onShowAds();

        JSONArray jsonArray;
        if (allRecipesJsonString == null) {
            jsonArray = Tools.getPromosFromAllRecipes(Tools.getAllRecipesJsonObjectFromAssets(getActivity()));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(allRecipesJsonString);
                jsonArray = Tools.getPromosFromAllRecipes(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                hidePromo();
                return;
            }

        }

        ArrayList<PromoItem> promoItems = new ArrayList<>();

        // Unlike the app list, an entry that fails partway is still added, with only the fields
        // set before the failing key.
        for (int i = 0; i < jsonArray.length(); i++) {
            PromoItem item = new PromoItem();
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                item.setValue(object.getInt(Tools.VALUE));
                item.setIcon(object.getString(Tools.PROMO_ICON));
                item.setLink(object.getString(Tools.PROMO_LINK));
                item.setDescription(object.getString(Tools.PROMO_DESCRIPTION));
                item.setTitle(object.getString(Tools.PROMO_TITLE));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            promoItems.add(item);
        }

        // Only the first entry counts, and a value of 0 means the promo is switched off. For
        // example, [{value 0}, {value 1}] skips the promo even though the second entry is on.
        if (promoItems.size() > 0) {
            final PromoItem item = promoItems.get(0);
            if (item.getValue() == 0)
                hidePromo();
            else {
                TextView tvPromoTitle = mPromoLayout.findViewById(R.id.tvPromoTitle);
                CircleImageView promoIcon = mPromoLayout.findViewById(R.id.ivPromoIcon);
                TextView tvPromoDescription = mPromoLayout.findViewById(R.id.tvPromoDescription);
                Button btnInstall = mPromoLayout.findViewById(R.id.btnInstall);
                Button btnNoThanks = mPromoLayout.findViewById(R.id.btnNoThanks);

                // A missing or empty title falls back to a fixed label, so the header is never
                // blank.
                if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                    tvPromoTitle.setText(item.getTitle());
                } else {
                    tvPromoTitle.setText("Promotion");
                }


                Picasso.with(getActivity()).load(item.getIcon()).into(promoIcon);
                tvPromoDescription.setText(item.getDescription());

                // Install opens the store but does not move the sequence on. The promo panel stays
                // until No thanks is tapped.
                btnInstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMarket(item.getLink());
                    }
                });

                btnNoThanks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hidePromo();
                    }
                });

                mSplashScreen.setVisibility(View.GONE);
                mMoreAppsLayout.setVisibility(View.GONE);
                mPromoLayout.setVisibility(View.VISIBLE);
                mNotificationLayout.setVisibility(View.GONE);
                mRecipeList.setVisibility(View.GONE);
            }

        } else {
            hidePromo();
        }
    }


    /**
     * Third stage. It follows the promo stage: it parses the notifications and shows the first one
     * unless its value is 0.
     */
    private void hidePromo() {

        JSONArray jsonArray;
        if (allRecipesJsonString == null) {
            jsonArray = Tools.getNotificationsFromAllRecipes(Tools.getAllRecipesJsonObjectFromAssets(getActivity()));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(allRecipesJsonString);
                jsonArray = Tools.getNotificationsFromAllRecipes(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                hideNotification();
                return;
            }

        }

        ArrayList<NotificationItem> notificationItems = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            NotificationItem item = new NotificationItem();
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                item.setValue(object.getInt(Tools.VALUE));
                item.setLink(object.getString(Tools.NOTIFICATION_LINK));
                item.setDescription(object.getString(Tools.NOTIFICATION_DESCRIPTION));
                item.setTitle(object.getString(Tools.NOTIFICATION_TITLE));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notificationItems.add(item);
        }

        // The same first-entry rule applies here: an empty list or a value of 0 goes straight on
        // to the list.
        if (notificationItems.size() > 0) {
            final NotificationItem item = notificationItems.get(0);
            if (item.getValue() == 0)
                hideNotification();
            else {
                TextView tvNotificationTitle = mNotificationLayout.findViewById(R.id.tvNotificationTitle);
                TextView tvNotificationDescription = mNotificationLayout.findViewById(R.id.tvNotificationDescription);
                Button btnInstallApp = mNotificationLayout.findViewById(R.id.btnInstallApp);

                if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                    tvNotificationTitle.setText(item.getTitle());
                } else {
                    tvNotificationTitle.setText("Notification");
                }

                tvNotificationDescription.setText(item.getDescription());

                // The list is made visible before the store opens, so returning to the app lands
                // on the recipes rather than the notice.
                btnInstallApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideNotification();
                        openMarket(item.getLink());
                    }
                });

                mSplashScreen.setVisibility(View.GONE);
                mMoreAppsLayout.setVisibility(View.GONE);
                mPromoLayout.setVisibility(View.GONE);
                mNotificationLayout.setVisibility(View.VISIBLE);
                mRecipeList.setVisibility(View.GONE);
            }

        } else {
            hideNotification();
        }
    }

    /**
     * End of the chain. It is the only place that makes the list visible and tells the host the
     * splash is over.
     */
    private void hideNotification() {
        mSplashScreen.setVisibility(View.GONE);
        mMoreAppsLayout.setVisibility(View.GONE);
        mPromoLayout.setVisibility(View.GONE);
        mNotificationLayout.setVisibility(View.GONE);
        mRecipeList.setVisibility(View.VISIBLE);
        mListener.onHideSplashScreen();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so the data sets and the category filter
        // are kept. onCreateView still runs again and rebuilds the views and the adapter.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_recipe_list, menu);

        super.onCreateOptionsMenu(menu, inflater);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        // Keeps the search field expanded in the action bar instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling.
                // Filtering happens on every keystroke below instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                ArrayList<RecipeItem> filteredRecipesList;
                // Search is narrowed to the chosen category or the favorites when one is set,
                // otherwise it covers all recipes.
                if (mRecipeItemsByCategory != null) {
                    filteredRecipesList = searchFilter(mRecipeItemsByCategory, query);
                } else {
                    filteredRecipesList = searchFilter(mRecipeItems, query);
                }
                // animateTo swaps the adapter's contents. Scrolling to 0 keeps the first match in
                // view after the list shrinks.
                mAdapter.animateTo(filteredRecipesList);
                mRecipeList.scrollToPosition(0);
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
        // "&cd" is the screen name parameter
        easyTracker.set("&cd", "Recipes Listing");
        easyTracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row each time the fragment resumes, including on return from the details
        // screen opened by onRecipeItemClick.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Lower-cases both sides, then matches the query as a substring of the name or of the
     * ingredients' string form. For example, "choc" matches "Chocolate Cake". An empty query keeps
     * every item, because every string contains "".
     */
    private ArrayList<RecipeItem> searchFilter(ArrayList<RecipeItem> items, String query) {
        String s = query.toLowerCase();
        final ArrayList<RecipeItem> filteredList = new ArrayList<>();
        for (RecipeItem item : items) {
            String title = item.getName().toLowerCase();
            String ingredients = "";
            if (item.getIngredients() != null)
                ingredients = item.getIngredients().toString().toLowerCase();
            if (title.contains(s) || ingredients.contains(s)) {
                filteredList.add(item);
            }

        }
        return filteredList;
    }

    private ArrayList<RecipeItem> getFavoriteList(ArrayList<RecipeItem> items) {


        ArrayList<RecipeItem> favoritesList = new ArrayList<>();

        // Favorites are stored as recipe names, so matching below is by name and not by identity.
        String[] favorites = Tools.getFavoriteList(getActivity());

        Log.d(TAG, Arrays.toString(favorites));

        // The result follows the order of items, not the stored order of the favorites. Every
        // recipe whose name is listed is included.
        for (RecipeItem item : items) {
            if (Arrays.asList(favorites).contains(item.getName()))
                favoritesList.add(item);
        }

        Log.d(TAG, favoritesList.toString());
        return favoritesList;
    }

    /**
     * This must be called only after onCreateView, because it uses mRecipeList and mAdapter. The
     * category is compared with the localized spinner labels, and any other text is treated as a
     * category name.
     */
    public void setCategory(String category) {
        String allRecipes = getResources().getString(R.string.spinner_all_recipes);
        String favorites = getResources().getString(R.string.spinner_favorites);


        mRecipeList.scrollToPosition(0);
        if (category.equals(allRecipes)) {
            // Clearing the subset makes later searches cover every recipe again.
            mRecipeItemsByCategory = null;
            mAdapter.animateTo(mRecipeItems);

        } else if (category.equals(favorites)) {
            mRecipeItemsByCategory = getFavoriteList(mRecipeItems);
            mAdapter.animateTo(mRecipeItemsByCategory);
            ((RecipeListActivity) getActivity()).showInterstitial(Tools.SHARED_PREFS_INTERSTITIAL_FAVORITES_COUNTER, Tools.TARGET_IMPRESSIONS);
        } else {
            // The subset is kept so that later search text filters within this category only.
            mRecipeItemsByCategory = Tools.categoryFilter(mRecipeItems, category);
            mAdapter.animateTo(mRecipeItemsByCategory);
        }
        // Forces a full rebind after the animated swap, so every visible row matches the new data.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onRecipeItemClick(int position) {

        // Adapter positions are turned into an index in the recipe dataset. Any result outside
        // that dataset is ignored by the check below.
        int actualPosition = mAdapter.getActualRecipePosition(position);

        if (actualPosition < 0 || actualPosition >= mAdapter.getRecipesDataset().size())
            return;

        RecipeItem item = mAdapter.getRecipesDataset().get(actualPosition);
        Intent i = new Intent(getActivity(), RecipeDetailsActivity.class);
        // The chosen recipe travels to the details screen as an intent extra under the
        // Tools.CHOOSED_RECIPE key.
        i.putExtra(Tools.CHOOSED_RECIPE, item);
        getActivity().startActivity(i);
    }


    /**
     * Downloads the config at the URL held in a string resource and returns the response body as
     * one string, which onPostExecute stores in the shared static field.
     */
    class GetAllRecipesFromServer extends AsyncTask<String, String, String> {
        HttpURLConnection urlConnection;

        @Override
        protected String doInBackground(String... args) {
            StringBuilder result = new StringBuilder();

            try {
                URL url = new URL(getResources().getString(R.string.json_config));
                urlConnection = (HttpURLConnection) url.openConnection();
                // Lines are appended without separators. This is harmless for JSON, but the text
                // is not byte-identical to the response.
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. It overwrites the shared string that every later stage, and
            // every other instance, will read.
            allRecipesJsonString = result;

            Log.d("ALL RECIPES JSON", result);
        }
    }
}
