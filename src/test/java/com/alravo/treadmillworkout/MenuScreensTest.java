/*
 * Follows each item of the main screen's popup menu, and the heart rate zone button, to what it
 * opens, and checks that screen's contents. pick() opens the menu the way the settings button's
 * click handler does. It hands the chosen item to onMenuItemClick and returns the intent the main
 * activity tried to start. open() checks that the intent names the expected activity, then
 * launches it for real. The settings tests follow written preferences back into the main screen,
 * and the donate test checks that no purchase flow starts.
 */
package com.alravo.treadmillworkout;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;

import app.billing.PurchaseState;
import app.fitness.workout.runner.stepper.StepItem;
import app.workout.WorkoutStep;

import com.alravo.treadmillworkout.donate.SkusActivity;
import com.alravo.treadmillworkout.heartratezones.HeartRateZonesActivity;
import com.alravo.treadmillworkout.history.HistoryActivity;
import com.alravo.treadmillworkout.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens of the main screen's popup menu and its heart rate zone button: settings, help, more
 * apps, share, donate, heart rate zones.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /**
     * JUnit builds a new test object for each test, so each test gets its own set-up MainActivity.
     */
    private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

    /** Opens the popup menu as the settings button does and picks the item; returns what it started. */
    private Intent pick(int itemId) {
        MainActivity activity = main.get();
        activity.showSettingsOnClick(activity.findViewById(R.id.showSettingsButton));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // onMenuItemClick must report the item as handled. The intent is taken from the shadow
        // because Robolectric records started activities instead of launching them.
        assertTrue(activity.onMenuItemClick(popup.getMenu().findItem(itemId)));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Comparing class names checks the intent's explicit component before the activity is
        // built from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static PreferenceFragmentCompat settingsFragment(SettingsActivity settings) {
        // The settings screen's preferences live in the fragment placed in settingsContainer.
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
    }

    @Test
    public void settingsScreenHoldsExactlyTheKeysTheAppReadsWithTheirDefaults() {
        PreferenceScreen screen = settingsFragment(open(SettingsActivity.class, pick(R.id.action_settings))).getPreferenceScreen();
        Map<String, Preference> byKey = new HashMap<>();
        // Only top-level preferences are keyed; the count of 8 shows the screen holds no others at
        // that level.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            byKey.put(screen.getPreference(i).getKey(), screen.getPreference(i));
        }
        assertEquals(8, byKey.size());
        // The speed unit defaults to "0" and the weight to "75", both stored as strings.
        assertEquals("0", ((ListPreference) byKey.get("general_speed_unit_list")).getValue());
        assertEquals("75", ((EditTextPreference) byKey.get("general_weight")).getText());
        SeekBarPreference volume = (SeekBarPreference) byKey.get("pref_general_volume");
        assertEquals(25, volume.getValue());
        assertEquals(0, volume.getMin());
        assertEquals(100, volume.getMax());
        for (String key : new String[]{"pref_general_vibrate", "pref_general_voice_prompts",
                "pref_general_voice_prompts_interval_speed", "pref_general_voice_prompts_interval_incline",
                "general_share_data_with_google_fit"}) {
            // Each switch is off by default.
            assertFalse(key, ((SwitchPreferenceCompat) byKey.get(key)).isChecked());
        }
        // the volume is read as an int
        volume.setValue(60);
        // setValue writes through to the default shared preferences at once, so the new 60 is read
        // back rather than the 25 default.
        assertEquals(60, PreferenceManager.getDefaultSharedPreferences(main.get()).getInt("pref_general_volume", 25));
    }

    @Test
    public void settingsReachTheSpeedUnitTheStepperAndTheCalorieWeight() {
        MainActivity activity = main.get();
        // the action bar's overflow serves the same items as the popup
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_history));
        // The History item starts HistoryActivity from the action bar, just as it does from the
        // popup.
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        PreferenceFragmentCompat fragment = settingsFragment(open(SettingsActivity.class, shadowOf(activity).getNextStartedActivity()));
        // Before any change the speed unit is 0.
        assertEquals(0, WorkoutStep.getSpeedUnit(activity));

        ((ListPreference) fragment.findPreference("general_speed_unit_list")).setValue("1");
        ((EditTextPreference) fragment.findPreference("general_weight")).setText("82");

        assertEquals(1, WorkoutStep.getSpeedUnit(activity));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // The weight is stored as text and parsed, here giving 82.
        assertEquals(82, Integer.parseInt(sp.getString("general_weight", "75")));
        main.pause().resume(); // back on the main screen: the stepper is reloaded in mph
        List<StepItem> items = activity.stepperFragment.stepAdapter.items;
        // Item 1 holds a speed, so after the resume its summary must carry the mph label.
        assertTrue(items.get(1).summary, items.get(1).summary.contains(activity.getString(R.string.mph)));
    }

    @Test
    public void helpMoreAppsAndShare() {
        HelpActivity help = open(HelpActivity.class, pick(R.id.action_help));
        String text = ((TextView) help.findViewById(R.id.helpText)).getText().toString();
        // The help text is only checked for mentioning the History screen.
        assertTrue(text.contains("History"));
        assertEquals(help.getString(R.string.action_help), help.getSupportActionBar().getTitle());

        Intent moreApps = pick(R.id.action_more_apps);
        // More apps opens a store listing through a market-scheme view intent.
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals("market", moreApps.getData().getScheme());
        assertTrue(moreApps.getData().toString().contains("pub:sample_studio"));

        Intent share = pick(R.id.action_share);
        // Share sends plain text carrying the app's store page as EXTRA_TEXT.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.alravo.treadmillworkout",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void heartRateZonesScreenListsTheFiveZones() {
        MainActivity activity = main.get();
        // This button, not the popup menu, opens the zones screen.
        activity.findViewById(R.id.heartRateZoneButton).performClick();
        HeartRateZonesActivity zones = open(HeartRateZonesActivity.class, shadowOf(activity).getNextStartedActivity());
        ListView list = (ListView) zones.findViewById(R.id.heartRateZonesList);
        assertEquals(5, list.getAdapter().getCount());
        // Item 4 is the last zone, and its text shows the 90–100% range.
        assertTrue(list.getAdapter().getItem(4).toString().contains("90–100%"));
    }

    @Test
    public void donateScreenListsTheFiveProductsAndPaysNothing() throws Exception {
        SkusActivity skus = open(SkusActivity.class, pick(R.id.action_donate));
        // Idling runs the posted work that fills product and the list before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(skus.product != null);
        ListView list = (ListView) skus.findViewById(R.id.skusList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        // One row per product id, in the order getDonationProductIds returns them.
        assertEquals(TreadmillWorkoutApplication.getDonationProductIds(), rows);
        assertEquals(skus.getString(R.string.donate_not_available),
                ((TextView) skus.findViewById(R.id.skusStatus)).getText().toString());

        // getView builds row 0, so performItemClick has a view to pass to the listener.
        View first = list.getAdapter().getView(0, null, list);
        list.performItemClick(first, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // With products unavailable, a tap only repeats the notice as a toast. No activity starts,
        // and the ad-free flag stays off.
        assertEquals(skus.getString(R.string.donate_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(skus).getNextStartedActivity());
        assertFalse(PurchaseState.isAdFree(skus));
    }
}
