/*
 * Checks the settings screen's two daily reminders and its language choice. Each reminder is set
 * through a time dialog and a checkbox, which schedules a repeating alarm. The test then sends the
 * alarm's intent itself, reads the one notification that results, and follows its tap into the
 * screen it opens. The language test keeps a list activity stopped while the setting changes, then
 * restarts it to see the other language's recipes.
 */
package com.torbenex.cakerecipes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.TestSupport;
import com.torbenex.cakerecipes.Tools;
import com.torbenex.cakerecipes.database.RecipesAppDbHelper;
import com.torbenex.cakerecipes.fragment.RecipeListFragmentAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's alarm service, used to read what the screen scheduled and to see whether
     * switching off removed it.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /**
     * The language test starts a list activity, which runs a download, so the server and the
     * fragment's flags are cleared after every test.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer();
        RecipeListFragmentAccess.reset();
    }

    private static SettingsActivity settings() {
        // Each call builds a new screen, so a later call sees only what was saved.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Sets a reminder's time to 08:30 and switches it on, then fires its alarm. */
    private Notification switchOnAt0830AndFire(SettingsActivity settings, int checkBox, int timeButton) throws Exception {
        // The time is set before the box is ticked, so the alarm is scheduled with the chosen
        // time.
        settings.findViewById(timeButton).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(8, 30);
        // The positive button is what keeps the chosen time.
        dialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        settings.findViewById(checkBox).performClick();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar time = Calendar.getInstance();
        // The trigger time is read in local time: hour 8 and minute 30, repeating every day.
        time.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, time.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Sending the alarm's intent does what the alarm would do, and idling lets the resulting
        // work post the notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must exist, so each reminder posts exactly one.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** Taps the notification and starts the activity it opens. */
    private static <T extends android.app.Activity> T open(Notification notification, Class<T> type) throws Exception {
        // Sending the content intent records an activity start, which is then built with that same
        // intent.
        notification.contentIntent.send();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void recipeOfTheDayNotifiesAtTheChosenTimeAndOpensTheRecipe() throws Exception {
        SettingsActivity settings = settings();
        Notification notification = switchOnAt0830AndFire(settings,
                R.id.settings_recipe_of_the_day, R.id.settings_recipe_of_the_day_time);
        // The notification names the chosen recipe, and the details screen it opens shows the same
        // name.
        String recipe = notification.extras.getString(Notification.EXTRA_TEXT);
        RecipeDetailsActivity details = open(notification, RecipeDetailsActivity.class);
        assertEquals(recipe, ((TextView) details.findViewById(R.id.details_name)).getText().toString());

        // The choice stays for the next start of the settings; switching off cancels the alarm.
        settings = settings();
        CheckBox checkBox = settings.findViewById(R.id.settings_recipe_of_the_day);
        // The box is still ticked in a new screen, so the choice was saved.
        assertTrue(checkBox.isChecked());
        checkBox.performClick();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void shoppingReminderNamesTheListsRecipesAndOpensTheList() throws Exception {
        // Two recipes are put on the shopping list directly in the database before the reminder
        // fires.
        SQLiteDatabase database = new RecipesAppDbHelper(app).getWritableDatabase();
        RecipesAppDbHelper.saveIngredients(database, "Carrot Cake", "carrots", "");
        RecipesAppDbHelper.saveIngredients(database, "Chocolate Cake", "cocoa", "");
        database.close();

        Notification notification = switchOnAt0830AndFire(settings(),
                R.id.settings_shopping_reminder, R.id.settings_shopping_reminder_time);
        // The reminder's text lists the recipe names on the list, joined by a comma and a space.
        assertEquals("Carrot Cake, Chocolate Cake", notification.extras.getString(Notification.EXTRA_TEXT));
        ShoppingListActivity list = open(notification, ShoppingListActivity.class);
        // The list it opens shows one card for each saved recipe.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.shopping_list)).getAdapter().getItemCount());
    }

    @Test
    public void languageChoiceSwitchesTheRecipeList() throws Exception {
        ActivityController<RecipeListActivity> controller = Robolectric.buildActivity(RecipeListActivity.class).setup();
        TestSupport.waitFor(RecipeListFragmentAccess::downloaded);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Stopped rather than destroyed, so restart can bring the same activity back after the
        // language changes.
        controller.pause().stop();

        Spinner language = settings().findViewById(R.id.settings_language);
        language.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The choice is saved at once, and a new settings screen shows it again.
        assertEquals(1, Tools.getLanguagePosition(app));
        assertEquals(1, ((Spinner) settings().findViewById(R.id.settings_language)).getSelectedItemPosition());

        controller.restart();
        // After the restart, the list must rebuild for language position 1: five recipes, with
        // Apfelkuchen first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        RecipeListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recipe_list);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Apfelkuchen", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_title)).getText().toString());
    }
}
