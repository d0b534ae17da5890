/*
 * Creates and upgrades the app's SQLite database. It holds one shopping_list table of recipe
 * titles with their "~"-joined ingredient strings, plus a trigger that deletes rows inserted with
 * empty ingredients. saveIngredients writes a row through the shared insert-or-replace prefix,
 * keyed on the title.
 */
package com.torbenex.cakerecipes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class RecipesAppDbHelper extends SQLiteOpenHelper {

    public final static String TAG = "RecipesAppDbHelper";

    public static final String SQL_PERSONAL_LIST = "Personal List";
    /**
     * Prefix only: the subselect looks up the row already stored for a title, and callers complete
     * it with the title and the three column values. With no match the _id is NULL and SQLite
     * assigns a new one; otherwise the old row is replaced.
     */
    public static final String SQL_INSERT_OR_REPLACE_INGREDIENTS = "INSERT OR REPLACE INTO shopping_list(_id,title,ingredients,checked_ingredients) VALUES (" +
            "(SELECT _id FROM shopping_list WHERE title = ";
    /**
     * Prefix that takes the title to delete appended after it.
     */
    public static final String SQL_DELETE_INGREDIENTS = "DELETE FROM shopping_list WHERE title = ";
    /**
     * Runs after inserts that pass its WHEN test, including rows written by INSERT OR REPLACE, and
     * deletes every row sharing the inserted title.
     */
    public static final String SQL_TRIGGER_DELETE_WHEN_INGREDIENTS_IS_EMPTY = "CREATE TRIGGER test_if_empty" +
            " AFTER INSERT ON shopping_list" +
            " WHEN NEW.ingredients == \"\"" +
            " BEGIN" +
                " DELETE FROM shopping_list WHERE title == NEW.title;" +
            " END";

    public abstract static class IngredientsEntry implements BaseColumns{
        public static final String TABLE_NAME = "shopping_list";
        public static final String COLUMN_NAME_RECIPE_TITLE = "title";
        public static final String COLUMN_NAME_INGREDIENT_LIST = "ingredients";
        public static final String COLUMN_NAME_CHECKED_INGREDIENT_LIST = "checked_ingredients";
    }

    public static final String DATABASE_NAME = "RecipeAppDB.db";
    public static final int DATABASE_VERSION = 1;

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + IngredientsEntry.TABLE_NAME + " (" +
                    IngredientsEntry._ID + " INTEGER PRIMARY KEY," +
                    IngredientsEntry.COLUMN_NAME_RECIPE_TITLE + TEXT_TYPE + COMMA_SEP +
                    IngredientsEntry.COLUMN_NAME_INGREDIENT_LIST + TEXT_TYPE + COMMA_SEP +
                    IngredientsEntry.COLUMN_NAME_CHECKED_INGREDIENT_LIST + TEXT_TYPE + " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + IngredientsEntry.TABLE_NAME;

    public RecipesAppDbHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Saves a recipe's "~"-joined ingredient lists, replacing its row if it has one. An empty
     * ingredient list makes the trigger remove the recipe.
     */
    public static void saveIngredients(SQLiteDatabase db, String title, String ingredients, String checkedIngredients) {
        // The title is bound twice: once for the _id lookup that closes the subselect, and once as
        // the title column.
        db.execSQL(SQL_INSERT_OR_REPLACE_INGREDIENTS + "?), ?, ?, ?)",
                new Object[]{title, title, ingredients, checkedIngredients});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, SQL_TRIGGER_DELETE_WHEN_INGREDIENTS_IS_EMPTY);
        db.execSQL(SQL_CREATE_ENTRIES);
        // The table must exist before the trigger that refers to it is created.
        db.execSQL(SQL_TRIGGER_DELETE_WHEN_INGREDIENTS_IS_EMPTY);
        Log.d(TAG, "Database created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every saved list on a version change. SQLite drops the table's trigger along with
        // it, so onCreate can create the trigger again without a name clash.
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }
}
