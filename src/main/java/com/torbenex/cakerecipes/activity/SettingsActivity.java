/*
 * Edits the settings preferences directly from three controls: a language spinner and two
 * reminders. Each reminder pairs a checkbox and a time button under a state key and a time key,
 * and the same setup routine wires both. Turning a reminder on or off, or picking a new time while
 * it is on, asks Tools to set or cancel that reminder's alarm. updateAlarm tells the two reminders
 * apart by the time key.
 */
package com.torbenex.cakerecipes.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.Tools;

import java.util.Calendar;

/**
 * The language of the recipes, and the daily recipe and shopping reminder with their times. Every
 * choice is saved under the keys Tools reads.
 */
public class SettingsActivity extends AppCompatActivity {

    public static final String TAG = "SettingsActivity";

    private SharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mPreferences = getSharedPreferences(Tools.SHARED_PREFS_SETTINGS, Context.MODE_PRIVATE);

        Spinner language = findViewById(R.id.settings_language);
        // The saved position is applied before the listener is attached.
        language.setSelection(Tools.getLanguagePosition(this));
        language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored, not the language name; RecipeListActivity compares these
                // positions to notice a change.
                mPreferences.edit().putInt(Tools.SHARED_PREFS_POSITION, position).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        setUpReminder(R.id.settings_recipe_of_the_day, R.id.settings_recipe_of_the_day_time,
                Tools.SHARED_PREFS_RECIPE_OF_THE_DAY_CHECKBOX_STATE, Tools.SHARED_PREFS_RECIPE_OF_THE_DAY_TIME);
        setUpReminder(R.id.settings_shopping_reminder, R.id.settings_shopping_reminder_time,
                Tools.SHARED_PREFS_SHOPPING_REMINDER_CHECKBOX_STATE, Tools.SHARED_PREFS_SHOPPING_REMINDER_TIME);
    }

    /**
     * The keys choose the reminder; the same wiring serves both.
     */
    private void setUpReminder(int checkBoxId, int timeButtonId, final String stateKey, final String timeKey) {
        final CheckBox checkBox = findViewById(checkBoxId);
        final Button timeButton = findViewById(timeButtonId);
        // A reminder never set up starts unticked.
        checkBox.setChecked(mPreferences.getBoolean(stateKey, false));
        showTime(timeButton, timeKey);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPreferences.edit().putBoolean(stateKey, isChecked).apply();
                // The choice is saved before the alarm is updated, so Tools sees the new state.
                updateAlarm(timeKey, isChecked);
            }
        });
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the saved hour and minute.
                Calendar saved = Calendar.getInstance();
                saved.setTimeInMillis(Tools.getSavedTime(SettingsActivity.this, timeKey));
                new TimePickerDialog(SettingsActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Today's date is kept with the picked time and the seconds and
                        // milliseconds zeroed; picking 7:30 stores today at 07:30:00.000.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        mPreferences.edit().putLong(timeKey, calendar.getTimeInMillis()).apply();
                        showTime(timeButton, timeKey);
                        // A new time only reschedules a reminder that is switched on; an unticked
                        // one stays off.
                        if (checkBox.isChecked()) {
                            updateAlarm(timeKey, true);
                        }
                    }
                }, saved.get(Calendar.HOUR_OF_DAY), saved.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(SettingsActivity.this)).show();
            }
        });
    }

    private void showTime(Button timeButton, String timeKey) {
        // The time is formatted the device's way, 12- or 24-hour.
        timeButton.setText(DateFormat.getTimeFormat(this).format(Tools.getSavedTime(this, timeKey)));
    }

    private void updateAlarm(String timeKey, boolean on) {
        // Any key other than the recipe-of-the-day time is treated as the shopping reminder.
        boolean recipeOfTheDay = timeKey.equals(Tools.SHARED_PREFS_RECIPE_OF_THE_DAY_TIME);
        if (on && recipeOfTheDay) {
            Tools.setNotificationForRecipeOfTheDay(this);
        } else if (on) {
            Tools.setShoppingReminderNotification(this);
        } else if (recipeOfTheDay) {
            Tools.cancelRecipeOfTheDayNotification(this);
        } else {
            Tools.cancelShoppingReminderNotification(this);
        }
    }
}
