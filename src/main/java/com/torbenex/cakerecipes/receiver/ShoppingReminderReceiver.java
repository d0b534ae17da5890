/*
 * Reads the shopping list through Tools, collects the recipe titles from column 0, and closes the
 * cursor and database before anything else. When there are titles it posts a notification listing
 * them, and a tap on it opens ShoppingListActivity. The fixed ID differs from the
 * recipe-of-the-day one, so both notifications can be shown at once.
 */
package com.torbenex.cakerecipes.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.Tools;
import com.torbenex.cakerecipes.activity.ShoppingListActivity;
import com.torbenex.cakerecipes.database.RecipesAppDbHelper;

import java.util.ArrayList;

/**
 * The daily shopping alarm: posts a notification naming the recipes on the shopping list, which
 * opens the list. With an empty list nothing is posted.
 */
public class ShoppingReminderReceiver extends BroadcastReceiver {

    public static final int NOTIFICATION_ID = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        SQLiteDatabase database = new RecipesAppDbHelper(context).getReadableDatabase();
        Cursor cursor = Tools.getIngredientsList(database);
        ArrayList<String> titles = new ArrayList<>();
        // Starting before the first row, moveToNext visits every row once.
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(0));
        }
        cursor.close();
        database.close();
        // The cursor and database are already closed, so returning here leaves nothing open.
        if (titles.isEmpty()) {
            return;
        }

        // This intent names a different activity from the recipe-of-the-day one, so the shared
        // request code 0 still gives a separate pending intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, ShoppingListActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The titles are joined with ", "; for example "Cheesecake" and "Brownies" show as
        // "Cheesecake, Brownies".
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notification_shopping_reminder))
                .setContentText(TextUtils.join(", ", titles))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
