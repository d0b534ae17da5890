/*
 * Picks a random recipe from the current language's data set and posts a notification whose tap
 * opens RecipeDetailsActivity with that recipe as the extra. An empty data set posts nothing. A
 * fixed notification ID and pending-intent request code make each run replace the previous
 * notification and intent.
 */
package com.torbenex.cakerecipes.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.RecipeItem;
import com.torbenex.cakerecipes.Tools;
import com.torbenex.cakerecipes.activity.RecipeDetailsActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * The daily alarm: posts a notification naming a recipe of the current language, which opens
 * that recipe.
 */
public class RecipeOfTheDayReceiver extends BroadcastReceiver {

    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList<RecipeItem> recipeItems = Tools.getDataSetForAdapter(context);
        if (recipeItems.isEmpty()) {
            return;
        }
        // The index is uniform over 0 to size minus 1; with 12 recipes it is 0 to 11.
        RecipeItem recipeItem = recipeItems.get(new Random().nextInt(recipeItems.size()));

        Intent details = new Intent(context, RecipeDetailsActivity.class);
        details.putExtra(Tools.CHOOSED_RECIPE, recipeItem);
        // With request code 0 and FLAG_UPDATE_CURRENT the existing pending intent is reused with
        // the new extras, so a tap opens the latest pick.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, details, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notification_recipe_of_the_day))
                .setContentText(recipeItem.getName())
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed ID replaces the previous day's notification instead of stacking another.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
