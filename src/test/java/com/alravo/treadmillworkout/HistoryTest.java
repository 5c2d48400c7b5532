/*
 * Drives the history screen end to end. Records are seeded straight into Realm, and the screen is
 * opened through the main screen's popup menu. Its totals line, list page and chart page are read
 * back after each grouping, clear, export and import. open() and group() idle the main looper
 * after acting, because the pages are filled by posted work. rows() and bars() rebuild what the
 * two pages show as strings, so a whole screen can be compared at once, and controller, set by
 * open(), lets a test recreate the activity.
 */
package com.alravo.treadmillworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.history.HistoryAdapter;
import app.history.HistoryChartFragment;
import app.history.HistoryEntry;
import app.workout.WorkoutRecord;

import com.alravo.treadmillworkout.history.HistoryActivity;
import com.github.mikephil.charting.data.BarDataSet;

import io.realm.Realm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The history screen, opened from the main screen's popup menu. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Gives each test its own folder for exported and imported CSV files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HistoryActivity> controller;

    /**
     * Calendar months count from 0, so 2 is March and 3 is April. clear() zeroes the fields not
     * set, so minutes, seconds and milliseconds are exact.
     */
    private static Date at(int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, month, day, hour, 0);
        return c.getTime();
    }

    /** Four workouts: two on Wed 13 March, one the next week, one in April; 500 cal, 3725 s in all. */
    private void seed() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Each row is date, duration in seconds as a Long and calories as an Integer. The casts in
        // the loop need exactly these boxed types, so 1500L can't be written as 1500.
        Object[][] rows = {{at(2, 13, 9), 1500L, 200}, {at(2, 13, 18), 1000L, 150},
                {at(2, 20, 10), 625L, 100}, {at(3, 2, 10), 600L, 50}};
        for (Object[] row : rows) {
            WorkoutRecord r = realm.createObject(WorkoutRecord.class);
            r.assignDate((Date) row[0]);
            r.assignDuration((Long) row[1]);
            r.assignCalories((Integer) row[2]);
        }
        realm.commitTransaction();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's popup menu → History → the activity it starts. */
    private HistoryActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the settings button shows the popup menu; the latest one is then taken from the
        // shadow, and History is chosen from it.
        main.findViewById(R.id.showSettingsButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(R.id.action_history, 0);
        // The started intent is caught rather than launched, then used to build HistoryActivity,
        // so it gets the same component and extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(HistoryActivity.class, intent).setup();
        // Lets the pages load their data before the test reads them.
        idle();
        return controller.get();
    }

    private static void group(HistoryActivity activity, int itemId) {
        activity.findViewById(R.id.periodGroupButton).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private static String totals(Activity activity) {
        return ((TextView) activity.findViewById(R.id.totalsHistoryTextView)).getText().toString();
    }

    /** The list page's rows as "title | calories | duration". */
    private static List<String> rows(HistoryActivity activity) {
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every row uses view type 0. A fresh holder is bound for each position, so the
            // adapter's own row layout and binding are exercised without any scrolling.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            ViewGroup row = (ViewGroup) holder.itemView;
            StringBuilder text = new StringBuilder();
            for (int v = 0; v < row.getChildCount(); v++) {
                // Joins each row's TextView children with " | ", giving title, calories and
                // duration in layout order.
                text.append(v == 0 ? "" : " | ").append(((TextView) row.getChildAt(v)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    /** The chart page's bars as "label = calories", left to right. */
    private static List<String> bars(HistoryActivity activity) {
        // Page 1 of the pager is the chart. With nothing to show, its chart holds no data and the
        // returned list stays empty.
        HistoryChartFragment chart = (HistoryChartFragment) activity.pagerAdapter.pages.get(1);
        List<String> bars = new ArrayList<>();
        if (chart.chart.getData() == null) {
            return bars;
        }
        BarDataSet set = chart.chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            // The x-axis formatter turns bar index i into its period label; each bar's y value is
            // its calories.
            bars.add(chart.chart.getXAxis().getValueFormatter().getFormattedValue(i) + " = "
                    + (int) set.getEntryForIndex(i).getY());
        }
        return bars;
    }

    private static int storedRecords() {
        return Realm.getDefaultInstance().where(WorkoutRecord.class).findAll().size();
    }

    @Test
    public void opensFromTheMainMenuWithTotalsListAndChartInEachGrouping() {
        seed();
        HistoryActivity activity = open();
        // 3725 s is 1 h, 2 min and 5 s. The hour part is padded to two characters, hence the
        // leading space.
        assertEquals("500cal /  1h 02min 05s", totals(activity));
        // The list runs newest first while the chart runs oldest first. Durations show as mm:ss,
        // so 1500 s is 25:00 and 625 s is 10:25.
        assertEquals(Arrays.asList("Apr 2, 2024 | 50cal | 10:00", "Mar 20, 2024 | 100cal | 10:25",
                "Mar 13, 2024 | 150cal | 16:40", "Mar 13, 2024 | 200cal | 25:00"), rows(activity));
        assertEquals(Arrays.asList("Mar 13, 2024 = 200", "Mar 13, 2024 = 150", "Mar 20, 2024 = 100",
                "Apr 2, 2024 = 50"), bars(activity));

        group(activity, R.id.action_history_group_by_day);
        assertEquals("By day", ((TextView) activity.findViewById(R.id.periodGroupButton)).getText().toString());
        // Day grouping adds up the two same-day records: 200 + 150 = 350 cal and 1500 + 1000 =
        // 2500 s, shown as 41:40.
        assertEquals(Arrays.asList("Apr 2, 2024 | 50cal | 10:00", "Mar 20, 2024 | 100cal | 10:25",
                "Mar 13, 2024 | 350cal | 41:40"), rows(activity));
        assertEquals("Mar 13, 2024 = 350", bars(activity).get(0));

        group(activity, R.id.action_history_group_by_week);
        // Week labels span seven days and end with the year; the two same-day records still make
        // one group.
        assertEquals(Arrays.asList("Mar 31 - Apr 6, 2024 | 50cal | 10:00", "Mar 17 - Mar 23, 2024 | 100cal | 10:25",
                "Mar 10 - Mar 16, 2024 | 350cal | 41:40"), rows(activity));

        // After recreate the pages come back from the fragment manager instead of being built
        // anew, so grouping must reach those restored pages; controller.get() then returns the new
        // activity.
        controller.recreate(); // a rotation: the pages come back from the fragment manager
        idle();
        activity = controller.get();
        group(activity, R.id.action_history_group_by_month);
        // Month grouping merges the first month's three records: 200 + 150 + 100 = 450 cal and
        // 3125 s, shown as 52:05.
        assertEquals(Arrays.asList("April, 2024 | 50cal | 10:00", "March, 2024 | 450cal | 52:05"), rows(activity));
        assertEquals(Arrays.asList("March, 2024 = 450", "April, 2024 = 50"), bars(activity));
    }

    @Test
    public void weekGroupingKeepsTheNewYearsWeekApartFromTheYearsFirstWeek() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Both dates lie in weeks that java.util.Calendar numbers 1 under the default locale, so
        // grouping by week number alone would merge them into one row.
        for (Date date : new Date[] {at(0, 2, 9), at(11, 30, 9)}) { // Tue 2 Jan and Mon 30 Dec 2024
            WorkoutRecord r = realm.createObject(WorkoutRecord.class);
            r.assignDate(date);
            r.assignDuration(600L);
            r.assignCalories(50);
        }
        realm.commitTransaction();
        HistoryActivity activity = open();
        group(activity, R.id.action_history_group_by_week);
        assertEquals(Arrays.asList("Dec 29 - Jan 4, 2024 | 50cal | 10:00", "Dec 31 - Jan 6, 2024 | 50cal | 10:00"),
                rows(activity));
    }

    @Test
    public void totalsFormatHoursMinutesAndSeconds() {
        HistoryActivity activity = open();
        // With no records the totals read 0 cal and 0 s.
        assertEquals("0cal / 0s", totals(activity));
        // Each case is a duration in seconds paired with the expected text. 125 s gives 2 min 05
        // s. 3720 s has no seconds part, so the text ends after the minutes. 36061 s gives 10 h 01
        // min 01 s.
        long[][] cases = {{5}, {125}, {3725}, {3720}, {36000 + 60 + 1}};
        String[] expected = {"5s", "2min 05s", " 1h 02min 05s", " 1h 02min ", "10h 01min 01s"};
        for (int i = 0; i < cases.length; i++) {
            // Two entries of 7 and 3 cal make a constant 10 cal. The second adds 0 s, so the
            // summed duration equals the case's value.
            activity.workoutEntries = new ArrayList<>(Arrays.asList(new HistoryEntry(new Date(), cases[i][0], 7),
                    new HistoryEntry(new Date(), 0, 3)));
            // Setting workoutEntries directly bypasses the store; updateTotalsText reads the list
            // as it stands.
            activity.updateTotalsText();
            assertEquals("10cal / " + expected[i], totals(activity));
        }
    }

    private AlertDialog askClear(HistoryActivity activity) {
        // Clear is picked from the activity's options menu, and its confirm dialog must appear
        // with the expected question.
        shadowOf(activity).clickMenuItem(R.id.action_clear_history);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.clear_history_question),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void clearAsksFirstThenEmptiesStoreTotalsAndBothPages() {
        seed();
        HistoryActivity activity = open();
        AlertDialog dialog = askClear(activity);
        // Declining leaves the store and both pages untouched.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(4, storedRecords());
        assertEquals(4, rows(activity).size());
        assertEquals(4, bars(activity).size());

        askClear(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, storedRecords());
        assertEquals("0cal / 0s", totals(activity));
        assertTrue(rows(activity).isEmpty());
        // With no rows the list page shows its empty-history text, and the chart has its data
        // removed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_history_text_view_list).getVisibility());
        assertNull(((HistoryChartFragment) activity.pagerAdapter.pages.get(1)).chart.getData());
    }

    private static Intent picked(File file) {
        // Builds a picked-file result in the root-path form: a "root" segment followed by the
        // absolute path, the only form fileFromRootUri accepts.
        return new Intent().setData(Uri.parse("file:///root" + file.getAbsolutePath()));
    }

    @Test
    public void exportThenImportRestoresHistoryOnceAndWrongHeaderIsRefused() throws Exception {
        seed();
        HistoryActivity activity = open();
        File dir = tmp.newFolder();
        // Request code 1 exports into the picked folder; code 2, used below, imports from a picked
        // file.
        activity.onActivityResult(1, Activity.RESULT_OK, picked(dir));
        assertEquals(app.getString(R.string.export_success), ShadowToast.getTextOfLatestToast());
        File csv = new File(dir, "TreadmillWorkoutHistory.csv");
        List<String> lines = Files.readAllLines(csv.toPath());
        // The header and all fields are quoted. The first data row is the latest record, with its
        // date in epoch milliseconds, so rows are written newest first. The file has 5 lines: the
        // header plus four records.
        assertEquals("\"DATE\",\"DURATION\",\"CALORIES\"", lines.get(0));
        assertEquals("\"" + at(3, 2, 10).getTime() + "\",\"600\",\"50\"", lines.get(1));
        assertEquals(5, lines.size());

        askClear(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Importing after the clear brings back all four records and refreshes the totals and both
        // pages.
        activity.onActivityResult(2, Activity.RESULT_OK, picked(csv));
        assertEquals(app.getString(R.string.import_success), ShadowToast.getTextOfLatestToast());
        assertEquals(4, storedRecords());
        assertEquals("500cal /  1h 02min 05s", totals(activity));
        assertEquals(4, rows(activity).size());
        assertEquals(4, bars(activity).size());

        // A second import of the same file leaves the count at 4, so rows already stored are not
        // added again.
        activity.onActivityResult(2, Activity.RESULT_OK, picked(csv));
        assertEquals(4, storedRecords());

        File wrong = tmp.newFile("wrong.csv");
        // A header without the CALORIES column gets the whole file refused with an error toast,
        // and nothing is stored.
        Files.write(wrong.toPath(), "DATE,DURATION\n1000,60\n".getBytes(StandardCharsets.UTF_8));
        activity.onActivityResult(2, Activity.RESULT_OK, picked(wrong));
        assertEquals(app.getString(R.string.import_error) + ". " + app.getString(R.string.import_wrong_format_error),
                ShadowToast.getTextOfLatestToast());
        assertEquals(4, storedRecords());
    }

    @Test
    public void importSkipsBadDatesAndShortRowsAndDefaultsBadNumbersToOne() throws Exception {
        HistoryActivity activity = open();
        File csv = tmp.newFile("h.csv");
        // An unparsable date is skipped and so is a two-field row. A bad duration and an empty
        // calories field fall back to 1. The last row is kept as written.
        Files.write(csv.toPath(), ("DATE,DURATION,CALORIES\nyesterday,60,10\n1000,60\n"
                + "2000,x,\n3000,90,12\n").getBytes(StandardCharsets.UTF_8));
        activity.onActivityResult(2, Activity.RESULT_OK, picked(csv));
        List<String> stored = new ArrayList<>();
        for (WorkoutRecord r : Realm.getDefaultInstance().where(WorkoutRecord.class).findAll().sort("date")) {
            stored.add(r.getDate().getTime() + "/" + r.getDuration() + "/" + r.getCalories());
        }
        // Sorted by date: the row at 2000 ms with duration and calories both 1, then the intact
        // row.
        assertEquals(Arrays.asList("2000/1/1", "3000/90/12"), stored);
        group(activity, R.id.action_history_group_by_day);
        // The two kept records lie one second apart, so day grouping makes one row, and period
        // records the chosen mode.
        assertEquals(1, rows(activity).size());
        assertEquals(HistoryAdapter.GroupMode.DAY, activity.period);
    }
}
