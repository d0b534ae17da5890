/*
 * Static helpers shared across the app: they read recipe data from JSON assets, keep a favorites
 * list in SharedPreferences, query the ingredients table and schedule daily notification alarms.
 * getDataSetForAdapter picks an asset file through the language index saved in the settings
 * preferences, parses the file, sorts it by name and turns each object into a RecipeItem.
 * Favorites are kept as one ';'-joined string under the favorites key of the favorites preferences
 * file. Each alarm method rebuilds the same broadcast PendingIntent as its set or cancel partner,
 * so that cancel finds the alarm that set created.
 */
package com.torbenex.cakerecipes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.torbenex.cakerecipes.database.RecipesAppDbHelper.IngredientsEntry;
import com.torbenex.cakerecipes.receiver.RecipeOfTheDayReceiver;
import com.torbenex.cakerecipes.receiver.ShoppingReminderReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Tools {
    public static final String TAG = "Tools";

    public static final String ALL_RECIPES_FILENAME = "allrecipes.json";

    public static final String PIDL = "YOUR_PUBLISHER_ID";
    public static final String PIDD = "YOUR_PUBLISHER_ID";
    /**
     * Top-level key of allrecipes.json whose array getApplicationsFromAllRecipes returns; the keys
     * below it name fields inside each entry.
     */
    public static final String APPLICATIONS = "applications";
    public static final String APPLICATION_NAME = "name";
    public static final String APPLICATION_DESCRIPTION = "description";
    public static final String APPLICATION_LINK = "link";
    public static final String APPLICATION_ICON_URL = "icon_url";
    public static final String APPLICATION_IMAGE_URL = "image_url";

    /**
     * Top-level keys of allrecipes.json read by getNotificationsFromAllRecipes and
     * getPromosFromAllRecipes.
     */
    public static final String NOTIFICATION = "notification";
    public static final String NOTIFICATION_LINK = "notificationt_link";
    public static final String NOTIFICATION_DESCRIPTION = "notificationt_description";
    public static final String NOTIFICATION_TITLE = "title_notification";
    public static final String PROMO = "promo";
    public static final String PROMO_LINK = "promo_link";
    public static final String PROMO_DESCRIPTION = "promo_description";
    public static final String PROMO_TITLE = "title_promotion";
    public static final String PROMO_ICON = "promo_icon";

	public static final String ADS_TITLE = "title";
	public static final String ADS_DESC = "desc";
    public static final String ADS_STORY_IMAGE = "story_image";
    public static final String ADS_SPONSOR_URL = "sponsor_url";
    public static final String IMPRESSION_PIXEL_AD = "impr_pixel";

    public static final String RELATED_RECIPES = "related_recipes";
    
    public static final String INGREDIENTS_TAG = "ingredients";
    public static final String INGREDIENTS_JSON_ARRAY = "ingredients_array";

    /**
     * getDataSetForAdapter requires IMAGE, NAME, SOURCE, SOURCE_NAME, CATEGORY, DIRECTIONS and
     * STATUS in every recipe object and skips a recipe that lacks one; NAME_TAG is also the sort
     * key in sortJsonArray.
     */
    public static final String IMAGE_TAG = "image";
    public static final String NAME_TAG = "name";
    public static final String VALUE = "value";
    public static final String SOURCE_TAG = "source";
    public static final String SOURCE_NAME_TAG = "source_name";
    public static final String CATEGORY_TAG = "category";
    public static final String DIRECTIONS_TAG = "directions";
    public static final String STATUS_TAG = "status";
    public static final String SUMMARY_TAG = "summary";


    /**
     * Preferences file that putStringInPreferences and getStringFromPreferences open for every
     * favorites read and write.
     */
    public static final String SHARED_PREFS_FAVORITES = "shared_favourites";
    /**
     * Key in the settings preferences file under which getLanguagePosition reads the language
     * index.
     */
    public static final String SHARED_PREFS_POSITION = "title";
    public static final String SHARED_PREFS_SETTINGS = "settings";
    /**
     * Preferences file name that InterstitialAdHelper uses for its impression counters.
     */
    public static final String SHARED_PREFS_INTERSTITIAL = "interstitial";
    public static final String SHARED_PREFS_IS_FIRST_LAUNCH = "isFirstLaunch";
    public static final String SHARED_PREFS_IS_FIRST_RECIPES = "isFirstRecipes";



    public static final String SHARED_PREFS_INTERSTITIAL_RECIPE_DETAILS_COUNTER = "counter_details";
    public static final String SHARED_PREFS_INTERSTITIAL_SHOPPING_LIST_COUNTER = "counter_shopping";
    public static final String SHARED_PREFS_INTERSTITIAL_FAVORITES_COUNTER = "counter_favorites";

    /**
     * Keys in the settings file that hold alarm start times in milliseconds, read by getSavedTime.
     */
    public static final String SHARED_PREFS_RECIPE_OF_THE_DAY_TIME = "recipe_time";
    public static final String SHARED_PREFS_SHOPPING_REMINDER_TIME = "shopping_time";
    public static final String SHARED_PREFS_RECIPE_OF_THE_DAY_CHECKBOX_STATE = "recipe_state";
    public static final String SHARED_PREFS_SHOPPING_REMINDER_CHECKBOX_STATE = "shopping_state";

    // Bundle stuffs
    public static final String BUNDLE_CHECKBOX = "checkbox";
    public static final String BUNDLE_DATE = "date";
    public static final String BUNDLE_WHICH = "which";

	public static final String CHOOSED_RECIPE = "choosed_recipe";

    public static final String DRAWER_FAVORITES = "favorites";

    public static final String IMAGE_FOLDER_NAME = "images";

    /**
     * Key inside the favorites file that holds the ';'-joined favorites string.
     */
    public static final String FAVORITES = "favorites";

    public static final int RELATED_RECIPES_QTY = 3;

    public static final int AD_FREQUENCY = 20;
    public static final String RECIPE_ITEM_AD = "Ads";
    public static final int NUMBER_OF_ADS = 5;
    public static final int FIRST_AD_NUMBER = 3;
    public static final int SPACE_BETWEEN_ADS = 10;
    public static final int NUMBER_OF_UNIQUE_ADS = 10;

	public static final int SPLASH_SCREEN_DELAY = 5000;

    public static final int ALL_RECIPES_ITEM_SPINNER_POSITION = 0;
    public static final int FAVORITE_ITEM_SPINNER_POSITION = 1;

    public static final String ABOUT_ADS_URL = "http://yahoo.com";

    /**
     * Passed as targetImpressions to the interstitial counter, 3 makes an ad show on the second
     * eligible call and then on every fourth.
     */
    public static final int TARGET_IMPRESSIONS = 3;

    /**
     * Util method to read file from Assets, return JSONObject from this file
     *
     * @param context
     *            - application context
     * @return JSONObject from allrecipes.json, if error occurs when reading
     *         file, return new JSONObject()
     */
    public static JSONObject getAllRecipesJsonObjectFromAssets(Context context) {
        // Reads the whole asset into one buffer sized by available(), decodes it as UTF-8 and
        // drops every character at or above the fixed bound before parsing. On any read or parse
        // error, the empty object created here is returned, so the extractors below then return
        // null.
        AssetManager assetManager = context.getAssets();
        InputStream is;
        JSONObject jsonObject = new JSONObject();
        try {
            is = assetManager.open(ALL_RECIPES_FILENAME);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            StringBuilder properString = new StringBuilder("");
            for (char ch : json.toCharArray()) {
                if (ch < '\ufde8') {
                    properString.append(ch);
                }
            }
            jsonObject = new JSONObject(properString.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Extract applications from allrecipes.json
     *
     * @param object
     *            - JSONObject from allrecipes.json
     * @return JSONArray with applications, null if JSONException occurs
     */
    public static JSONArray getApplicationsFromAllRecipes(JSONObject object) {
        // Stays null when the key is missing or isn't an array, which is the case for the empty
        // object returned after a failed asset read.
        JSONArray jsonArray = null;
        try {
            jsonArray = object.getJSONArray(APPLICATIONS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Extract notifications from allrecipes.json
     *
     * @param object
     *            - JSONObject from allrecipes.json
     * @return JSONArray with notifications, null if JSONException occurs
     */
    public static JSONArray getNotificationsFromAllRecipes(JSONObject object) {
        JSONArray jsonArray = null;
        try {
            jsonArray = object.getJSONArray(NOTIFICATION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Extract promos from allrecipes.json
     *
     * @param object
     *            - JSONObject from allrecipes.json
     * @return JSONArray with promos, null if JSONException occurs
     */
    public static JSONArray getPromosFromAllRecipes(JSONObject object) {
        JSONArray jsonArray = null;
        try {
            jsonArray = object.getJSONArray(PROMO);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Util method to read file from Assets, return JSONArray from this file
     *
     * @param context
     *            - application context
     * @param fileName
     *            - name of the asset file
     * @return JSONArray from the file, if error occurs when reading
     *         file, return new JSONArray()
     */
    public static JSONArray getJsonArrayFromAssets(Context context,
                                                   String fileName) {
        AssetManager assetManager = context.getAssets();
        InputStream is;
        // An empty array rather than null is returned on failure, so getDataSetForAdapter then
        // yields an empty list instead of throwing.
        JSONArray jsonArray = new JSONArray();
        try {
            is = assetManager.open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            StringBuilder properString = new StringBuilder("");
            for (char ch : json.toCharArray()) {
                // Same filter as in the object reader: characters at or above the bound are
                // removed, so they never reach the parser.
                if (ch < '\ufde8') {
                    properString.append(ch);
                }
            }
            jsonArray = new JSONArray(properString.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Extract content from the recipes file and puts it into ArrayList<RecipeItem>
     * @param context   Application context
     */
    public static ArrayList<RecipeItem> getDataSetForAdapter(Context context) {
        // The saved language index selects the asset file; index 0 is used until a language has
        // been saved.
        String fileName = getFileName(context, getLanguagePosition(context));
        JSONArray jsonArray = getJsonArrayFromAssets(context, fileName);
        // Sorting before conversion makes the returned list alphabetical by name.
        jsonArray = sortJsonArray(jsonArray);
        ArrayList<RecipeItem> recipeItems = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // The try wraps one recipe, so an object that lacks a required key is skipped and the
            // loop goes on with the next index.
            try {
                RecipeItem recipeItem = new RecipeItem();
                JSONObject jObject = jsonArray.getJSONObject(i);

                ArrayList<String> ingredients = new ArrayList<>();
                JSONArray ingredient = jObject.getJSONArray(Tools.INGREDIENTS_TAG);
                for (int j = 0; j < ingredient.length(); j++) {
                    // Each ingredient entry is cast to String, so the ingredient arrays are
                    // expected to hold plain strings.
                    ingredients.add((String) ingredient.get(j));
                }

                recipeItem.setSource(jObject.getString(SOURCE_TAG));
                recipeItem.setSourceName(jObject.getString(SOURCE_NAME_TAG));
                recipeItem.setStatus(jObject.getString(STATUS_TAG));
                recipeItem.setCategory(jObject.getString(CATEGORY_TAG));
                recipeItem.setName(jObject.getString(NAME_TAG));
                recipeItem.setImage(jObject.getString(IMAGE_TAG));
                recipeItem.setDirections(jObject.getString(DIRECTIONS_TAG));
                recipeItem.setIngredients(ingredients);

                recipeItems.add(recipeItem);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return recipeItems;
    }

    public static JSONArray sortJsonArray(JSONArray jsonArray) {
        List<JSONObject> jsonObjectList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // Elements that are not objects are dropped here, so the result can be shorter
                // than the input.
                jsonObjectList.add(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // String.compareTo orders by UTF-16 code units, so the sort is case-sensitive: "Zucchini
        // cake" comes before "apple pie" because 'Z' is below 'a'. Collections.sort is stable, so
        // equal names keep their input order.
        Collections.sort(jsonObjectList, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject lhs, JSONObject rhs) {
                String nameOfLhs = null;
                String nameOfRhs = null;
                try {
                    nameOfLhs = lhs.getString(Tools.NAME_TAG);
                    nameOfRhs = rhs.getString(Tools.NAME_TAG);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                assert nameOfLhs != null;
                assert nameOfRhs != null;
                return nameOfLhs.compareTo(nameOfRhs);
            }
        });
        // A new array is built from the sorted list; the input array keeps its order.
        return new JSONArray(jsonObjectList);
    }

    /**
     * Opens an app's market link, or its web page when no app handles the market link.
     */
    public static void openMarket(Context context, String link) {
        Uri uri = Uri.parse(link);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the opened screen off the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/" + link.split("://")[1])));
        }
    }

    public static Bitmap getBitmapFromAssets(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try{
            is = assetManager.open(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When open fails, is stays null and decodeStream receives null; the null check below
        // keeps close from being called on it.
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Appends without checking for duplicates, so adding "a" twice stores "a;a". Starting from
     * nothing or from "", adding "a" then "b" stores "a;b". A value containing ";" reads back as
     * separate entries.
     */
    public static boolean addFavoriteItem(Activity activity, String value) {
        String listStr = getStringFromPreferences(activity, null, FAVORITES);
        if (listStr != null && !listStr.isEmpty()) {
            listStr += ";" + value;
        } else {
            listStr = value;
        }
        return putStringInPreferences(activity, listStr, FAVORITES);
    }

    public static boolean removeItemFromFavorite(Activity activity, String value) {
        String listStr = getStringFromPreferences(activity, null, FAVORITES);
        // With nothing stored, newString stays null and null is written back, which
        // SharedPreferences treats as removing the key.
        String newString = listStr;
        if (listStr != null) {
            // Rebuild the ";"-separated list without entries equal to value
            StringBuilder builder = new StringBuilder();
            // Removing "a" from "a;b;a" stores "b", and removing the only entry stores "", which
            // addFavoriteItem treats as empty.
            for (String item : listStr.split(";")) {
                if (!item.equals(value)) {
                    if (builder.length() > 0) {
                        builder.append(";");
                    }
                    builder.append(item);
                }
            }
            newString = builder.toString();
        }
            return putStringInPreferences(activity, newString, FAVORITES);
    }

    public static String[] getFavoriteList(Activity activity) {
        String listStr = getStringFromPreferences(activity, null, FAVORITES);
        // With nothing stored, the result is one empty string rather than an empty array, so
        // callers see length 1.
        return convertStringToArray(listStr);
    }

    /**
     * Gets instance of SharedPreferences from activity and puts value in it
     *
     * @param activity
     *            - Activity used to access SharedPreferences
     * @param value
     *            - string value
     * @param tag
     *            - key on which string have to be putted
     * @return always true
     */
    private static boolean putStringInPreferences(Activity activity,
                                                  String value, String tag) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after it already sees the new value.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                SHARED_PREFS_FAVORITES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(tag, value);
        editor.apply();
        return true;
    }

    /**
     * Gets instance to SharedPreferences and get a String from it
     *
     * @param activity
     *            - Activity used to access SharedPreferences
     * @param defValue
     *            - default value
     * @param tag
     *            - key on which string we are looking for
     * @return string, find by specified key
     */
    public static String getStringFromPreferences(Activity activity,
                                                  String defValue, String tag) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                SHARED_PREFS_FAVORITES, Context.MODE_PRIVATE);
        return sharedPreferences.getString(tag, defValue);
    }

    /**
     * Util method, which splits a ";"-separated String into a String array
     *
     * @param str
     *            - String, which represents list of recipes
     * @return array of items, or an array with one empty string if str is null
     */
    private static String[] convertStringToArray(String str) {
        // "a;b" gives ["a", "b"]; split drops trailing empty strings, so "a;" gives ["a"].
        return str != null ? str.split(";") : new String[]{""};
    }

    public static boolean isItemInFavorites(Activity activity, String value) {

        boolean ret = false;

        // Matching is exact and case-sensitive; because an empty store yields [""], an empty value
        // counts as a favorite in that case.
        String[] favorites = getFavoriteList(activity);
        for (String id : favorites) {
            if (id.equals(value)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Keeps the input order and matches categories by exact, case-sensitive equality; equals is
     * called on each item's category, so categories are expected to be non-null.
     */
    public static ArrayList<RecipeItem> categoryFilter(ArrayList<RecipeItem> recipeItems, String categoryName){
        ArrayList<RecipeItem> filteredRecipeItems = new ArrayList<>();
        for (RecipeItem recipeItem : recipeItems) {
            String category = recipeItem.getCategory();
            if (category.equals(categoryName)) {
                filteredRecipeItems.add(recipeItem);
            }
        }
        return filteredRecipeItems;
    }

    public static Cursor getIngredientsList(SQLiteDatabase database) {
        String[] ingredientsColumns = {IngredientsEntry.COLUMN_NAME_RECIPE_TITLE, IngredientsEntry.COLUMN_NAME_INGREDIENT_LIST, IngredientsEntry.COLUMN_NAME_CHECKED_INGREDIENT_LIST};
        // Null selection and ordering return every row in storage order, with the columns in the
        // order of the array above; the caller owns the cursor and has to close it.
        return database.query(IngredientsEntry.TABLE_NAME, ingredientsColumns, null, null, null, null, null);
    }

    public static Cursor getIngredientsByRecipe(SQLiteDatabase database, String recipeName) {
        String[] ingredientsColumns = {IngredientsEntry.COLUMN_NAME_INGREDIENT_LIST, IngredientsEntry.COLUMN_NAME_CHECKED_INGREDIENT_LIST};
        String selection = IngredientsEntry.COLUMN_NAME_RECIPE_TITLE + " = ?";
        // The recipe name is bound as a ? argument, so quotes in it need no escaping; only rows
        // whose title equals it exactly are returned.
        return database.query(IngredientsEntry.TABLE_NAME, ingredientsColumns, selection, new String[]{recipeName}, null, null, null);
    }

    public static int getLanguagePosition(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS_SETTINGS, Context.MODE_PRIVATE);
        // 0 is the default, so until a choice is saved the first entry of each language array is
        // used.
        return preferences.getInt(SHARED_PREFS_POSITION, 0);
    }

    public static String getFileName(Context context, int languagePosition) {
        String[] files = context.getResources().getStringArray(R.array.settings_language_file);
        // languagePosition indexes a string-array resource and has to lie within it;
        // getAbbreviation reads its array the same way, so entry n of each array belongs to the
        // same language index.
        return files[languagePosition];
    }

    public static String getAbbreviation(Context context, int languagePosition) {
        String[] abbrs = context.getResources().getStringArray(R.array.settings_language_abbreviation);
        return abbrs[languagePosition];
    }

    public static long getSavedTime(Context context, String which){
        // The default is today at 16:00 with the current seconds and milliseconds kept: called at
        // 09:30:12.500, it yields today at 16:00:12.500. A saved value, when present, replaces it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 16);
        calendar.set(Calendar.MINUTE, 0);
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_SETTINGS, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(which, calendar.getTimeInMillis());
    }

    public static void setNotificationForRecipeOfTheDay(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notifyIntent = new Intent(context, RecipeOfTheDayReceiver.class);
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(context, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Cancelling first clears any alarm set earlier for this receiver, so repeated calls leave
        // a single repeating alarm. The Intent targets RecipeOfTheDayReceiver by class, so it does
        // not match the shopping alarm although both use request code 0.
        alarmManager.cancel(notifyPendingIntent);
        long date = getSavedTime(context, SHARED_PREFS_RECIPE_OF_THE_DAY_TIME);

        // Repeats every day, starting from the saved time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, date,
                AlarmManager.INTERVAL_DAY, notifyPendingIntent);

    }
    public static void cancelRecipeOfTheDayNotification(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notifyIntent = new Intent(context, RecipeOfTheDayReceiver.class);
        // Builds an Intent equal to the one in setNotificationForRecipeOfTheDay so that
        // AlarmManager.cancel matches and removes that alarm; changing only one of the two Intents
        // would leave the alarm running.
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(context, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(notifyPendingIntent);
    }
    public static void setShoppingReminderNotification(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notifyIntent = new Intent(context, ShoppingReminderReceiver.class);
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(context, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Same cancel-then-set pattern as the recipe alarm, on ShoppingReminderReceiver, with the
        // time saved under the shopping key.
        alarmManager.cancel(notifyPendingIntent);
        long date = getSavedTime(context, SHARED_PREFS_SHOPPING_REMINDER_TIME);
        Log.d(TAG, "Shopping reminder notification");
        Log.d(TAG, "Date: " + new Date(date));
            // RTC_WAKEUP wakes the device at that wall-clock time, and INTERVAL_DAY repeats the
            // reminder every 24 hours from date.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, date,
                    AlarmManager.INTERVAL_DAY, notifyPendingIntent);
    }
    public static void cancelShoppingReminderNotification(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notifyIntent = new Intent(context, ShoppingReminderReceiver.class);
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(context, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Matches only if the Intent above equals the one built in
        // setShoppingReminderNotification.
        alarmManager.cancel(notifyPendingIntent);
    }
}
