/*
 * Shows the stored workout history in a two-page pager, with totals, period grouping and CSV
 * export and import. onCreate opens a Realm instance and has groupEntries turn the records into
 * four lists held in fields: per workout, day, week and month. It then sums the totals and
 * attaches the pager adapter. Picking a period stores it in period, and refreshPages hands the
 * matching list to both pages; a CSV import rebuilds lists, totals and pages, all through the one
 * Realm that onDestroy closes.
 */
package com.alravo.treadmillworkout.history;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.util.WorkoutUtilsKt;
import app.history.ClearHistoryCancelListener;
import app.history.ClearHistoryConfirmListener;
import app.history.HistoryAdapter;
import app.history.HistoryEntry;
import app.history.HistoryListener;
import app.history.HistoryPagerAdapter;
import app.workout.WorkoutRecord;

import com.alravo.treadmillworkout.R;
import com.alravo.treadmillworkout.editors.CustomFilePickerActivity;
import com.nononsenseapps.filepicker.AbstractFilePickerActivity;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

	/**
	 * Opened in onCreate and closed in onDestroy; loadWorkouts and CSV import go through it, so
	 * neither works outside that span.
	 */
	public Realm realm;

	// Workout history entries
	public ArrayList<HistoryEntry> workoutEntries;
	/**
	 * Rebuilt together by groupEntries; each holds one summed entry per calendar day, week or
	 * month, newest group first.
	 */
	public ArrayList<HistoryEntry> dayEntries;
	public ArrayList<HistoryEntry> weekEntries;
	public ArrayList<HistoryEntry> monthEntries;

	/**
	 * Its pages list must hold at least two pages implementing HistoryListener, since getFirstPage
	 * and getSecondPage cast indexes 0 and 1.
	 */
	public HistoryPagerAdapter pagerAdapter;

	public Button periodGroupButton = null;

	/**
	 * Current grouping; set to WORKOUT in onCreate, changed by onMenuItemClick and reused when
	 * pages are refreshed after an import.
	 */
	public HistoryAdapter.GroupMode period;

	public TextView emptyHistoryTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		realm = Realm.getDefaultInstance();

		emptyHistoryTextView = (TextView) findViewById(R.id.empty_history_text_view_list);

		// Period switch
		periodGroupButton = (Button) findViewById(R.id.periodGroupButton);
		periodGroupButton.setText(R.string.action_history_group_by_workout);
		// Clearing the transformation turns off the button's default all-caps styling, so the
		// label keeps the case of the string resource.
		periodGroupButton.setTransformationMethod(null);

		// Must run before updateTotalsText, which loops over workoutEntries and would throw while
		// that field is still null.
		groupEntries();
		updateTotalsText();

		period = HistoryAdapter.GroupMode.WORKOUT;

		ViewPager historyPager = (ViewPager) findViewById(R.id.historyPager);


		// Adapter
		pagerAdapter = new HistoryPagerAdapter(this, getSupportFragmentManager());
		historyPager.setAdapter(pagerAdapter);

	}

	// All workout records, newest first
	public final List<WorkoutRecord> loadWorkouts() {
		// The sorted results come from realm, so call this only while that instance is open.
		return realm.where(WorkoutRecord.class).findAll().sort("date", Sort.DESCENDING);
	}

	public final HistoryListener getFirstPage() {
		// Throws if the adapter has no page at index 0 or that page is not a HistoryListener.
		return (HistoryListener) pagerAdapter.pages.get(0);
	}

	public final HistoryListener getSecondPage() {
		return (HistoryListener) pagerAdapter.pages.get(1);
	}

	/**
	 * Makes four passes over the newest-first records. Each LinkedHashMap keeps insertion order,
	 * so groups come out newest first; a group's entry is built from its first, and so newest,
	 * record, and each later record in it adds its duration, calories and date.
	 */
	public final void groupEntries() {


		List<WorkoutRecord> historyRecords = loadWorkouts();
		// One entry per workout
		ArrayList<HistoryEntry> workoutEntries = new ArrayList<>();
		for (WorkoutRecord record : historyRecords) {
			HistoryEntry entry = new HistoryEntry(record.getDate(), record.getDuration(), record.getCalories());
			// An entry's dates list holds the date of each record it covers, so a per-workout
			// entry holds exactly one.
			entry.dates.add(record.getDate());
			workoutEntries.add(entry);
		}
		this.workoutEntries = workoutEntries;

		// Group by day

		Map<Date, HistoryEntry> dayMap = new LinkedHashMap<>();

		for (WorkoutRecord workoutRecord : historyRecords) {

			// Key: the workout date truncated to midnight
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(workoutRecord.getDate());
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// Date equality compares milliseconds, so every field below the day is zeroed: a
			// workout at 14:35:12.250 and one at 08:01 on the same local day get the same key.
			Date displayDate = calendar.getTime();

			if (dayMap.containsKey(displayDate)) {
				dayMap.get(displayDate).duration += workoutRecord.getDuration();
				dayMap.get(displayDate).calories += workoutRecord.getCalories();
				dayMap.get(displayDate).dates.add(workoutRecord.getDate());
			}
			else {
				// The entry keeps the record's real date, not the midnight key.
				HistoryEntry addedEntry = new HistoryEntry(workoutRecord.getDate(), workoutRecord.getDuration(), workoutRecord.getCalories());
				dayMap.put(displayDate, addedEntry);
				dayMap.get(displayDate).dates.add(workoutRecord.getDate());
			}

		}

		dayEntries = new ArrayList<>(dayMap.values());

		// Group by month

		Map<Integer, HistoryEntry> monthMap = new LinkedHashMap<>();

		for (WorkoutRecord workoutRecord : historyRecords) {

			// Key: year * 100 + month
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(workoutRecord.getDate());
			// MONTH counts from 0 and never exceeds 11, so March gives year * 100 + 2 and keys
			// from different years cannot collide.
			int displayMonth = calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH);

			if (monthMap.containsKey(displayMonth)) {
				monthMap.get(displayMonth).duration += workoutRecord.getDuration();
				monthMap.get(displayMonth).calories += workoutRecord.getCalories();
				monthMap.get(displayMonth).dates.add(workoutRecord.getDate());
			}
			else {
				HistoryEntry addedEntry = new HistoryEntry(workoutRecord.getDate(), workoutRecord.getDuration(), workoutRecord.getCalories());
				monthMap.put(displayMonth, addedEntry);
				monthMap.get(displayMonth).dates.add(workoutRecord.getDate());
			}

		}
		monthEntries = new ArrayList<>(monthMap.values());

		// Group by week

		Map<Integer, HistoryEntry> weekMap = new LinkedHashMap<>();

		for (WorkoutRecord workoutRecord : historyRecords) {

			// Key: the week's year * 100 + week of year
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(workoutRecord.getDate());
			// Calendar.getInstance uses the default locale, so the first day of the week and the
			// week numbering follow device settings; WEEK_OF_YEAR stays below 100, keeping keys
			// distinct.
			int displayWeek = WorkoutUtilsKt.weekYear(calendar) * 100 + calendar.get(Calendar.WEEK_OF_YEAR);

			if (weekMap.containsKey(displayWeek)) {
				weekMap.get(displayWeek).duration += workoutRecord.getDuration();
				weekMap.get(displayWeek).calories += workoutRecord.getCalories();
				weekMap.get(displayWeek).dates.add(workoutRecord.getDate());
			}
			else {
				HistoryEntry addedEntry = new HistoryEntry(workoutRecord.getDate(), workoutRecord.getDuration(), workoutRecord.getCalories());
				weekMap.put(displayWeek, addedEntry);
				weekMap.get(displayWeek).dates.add(workoutRecord.getDate());
			}

		}

		weekEntries = new ArrayList<>(weekMap.values());

	}

	/**
	 * Sums each per-workout entry, treats the time total as seconds, and shows calories and time
	 * split into hours, minutes and seconds.
	 */
	public final void updateTotalsText() {
		TextView totals = (TextView)findViewById(R.id.totalsHistoryTextView);
		int totalCal = 0;
		int totalTime = 0;

		for (HistoryEntry entry : workoutEntries) {
			totalCal += entry.calories;
			totalTime += entry.duration;
		}

		String caloriesStr = totalCal + getString(R.string.cal);
		// Example: 3725 gives hh 1, mm 2, ss 5 and takes the last branch; 125 gives mm 2, ss 5
		// with no hours part; 3600 gives hh 1, ss 0 and shows hours and 00 minutes.
		int hh = (totalTime / 3600);
		int mm = (totalTime % 3600) / 60;
		int ss = (totalTime % 3600) % 60;
		String timeStr;
		if (hh == 0) {
			if (mm == 0) {
				timeStr = String.format("%1d", ss) + getString(R.string.history_seconds_short);
			} else {
				timeStr = String.format("%1d", mm) + getString(R.string.history_minutes_short) + " "
						+ String.format("%02d", ss) + getString(R.string.history_seconds_short);
			}
		} else {
			if (ss == 0) {
				// With hours present, %2d pads a one-digit hour with a leading space, and this
				// branch drops the seconds, leaving a trailing space.
				timeStr = String.format("%2d", hh) + getString(R.string.history_hours) + " "
						+ String.format("%02d", mm) + getString(R.string.history_minutes_short) + " ";
			} else {
				timeStr = String.format("%2d", hh) + getString(R.string.history_hours) + " "
						+ String.format("%02d", mm) + getString(R.string.history_minutes_short) + " "
						+ String.format("%02d", ss) + getString(R.string.history_seconds_short);
			}
		}


		totals.setText(caloriesStr + " / " + timeStr);

	}

	/**
	 * Both pages get the same list for the given mode; a mode matching none of the four, such as
	 * null, leaves the pages unchanged.
	 */
	public final void refreshPages(HistoryAdapter.GroupMode groupMode) {
		if (groupMode == HistoryAdapter.GroupMode.WORKOUT) {

			getFirstPage().onHistoryChanged(workoutEntries, groupMode);
			getSecondPage().onHistoryChanged(workoutEntries, groupMode);
		}

		if (groupMode == HistoryAdapter.GroupMode.DAY) {

			getFirstPage().onHistoryChanged(dayEntries, groupMode);
			getSecondPage().onHistoryChanged(dayEntries, groupMode);
		}
		if (groupMode == HistoryAdapter.GroupMode.WEEK) {

			getFirstPage().onHistoryChanged(weekEntries, groupMode);
			getSecondPage().onHistoryChanged(weekEntries, groupMode);
		}
		if (groupMode == HistoryAdapter.GroupMode.MONTH) {
			getFirstPage().onHistoryChanged(monthEntries, groupMode);
			getSecondPage().onHistoryChanged(monthEntries, groupMode);
		}
	}


	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		// The branches are independent ifs; an unmatched id leaves period unchanged but still
		// refreshes the pages and consumes the click.
		int itemId = menuItem.getItemId();
		if (itemId == R.id.action_history_group_by_workout) {
			period = HistoryAdapter.GroupMode.WORKOUT;
			periodGroupButton.setText(R.string.action_history_group_by_workout);
		}
		if (itemId == R.id.action_history_group_by_day) {
			period = HistoryAdapter.GroupMode.DAY;
			periodGroupButton.setText(R.string.action_history_group_by_day);
		}
		if (itemId == R.id.action_history_group_by_week) {
			period = HistoryAdapter.GroupMode.WEEK;
			periodGroupButton.setText(R.string.action_history_group_by_week);
		}
		if (itemId == R.id.action_history_group_by_month) {
			period = HistoryAdapter.GroupMode.MONTH;
			periodGroupButton.setText(R.string.action_history_group_by_month);
		}

		refreshPages(period);

		return true;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These codes match the ones passed to startActivityForResult in onOptionsItemSelected.
		final int REQUEST_EXPORT = 1;
		final int REQUEST_IMPORT = 2;
		if(requestCode == REQUEST_EXPORT && resultCode == Activity.RESULT_OK){
			// Both launches pass false for EXTRA_ALLOW_MULTIPLE, so the single picked item
			// normally arrives through getData.
			if (!data.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)){
				// The picker URI is turned into a File and back into a file URI before the full
				// history is written as CSV; the toast reports the boolean result.
				Uri uri = Uri.fromFile(WorkoutUtilsKt.fileFromRootUri(data.getData()));
				Toast.makeText(this,
						WorkoutUtilsKt.exportHistoryCsv(loadWorkouts(), uri) ? R.string.export_success:R.string.export_error,
						Toast.LENGTH_LONG).show();
			}else{
				// In multiple mode each returned path gets the whole history exported to it and
				// its own toast.
				ArrayList<String> paths = data.getStringArrayListExtra("nononsense.intent.PATHS");
				if (paths != null) {
					for (String path: paths) {
						Uri uri = Uri.fromFile(WorkoutUtilsKt.fileFromRootUri(Uri.parse(path)));
						Toast.makeText(this,
								WorkoutUtilsKt.exportHistoryCsv(loadWorkouts(), uri) ? R.string.export_success:R.string.export_error,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		if (requestCode == REQUEST_IMPORT && resultCode == Activity.RESULT_OK) {
			if (!data.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
				Uri uri = Uri.fromFile(WorkoutUtilsKt.fileFromRootUri(data.getData()));
				// Shows whatever message importHistoryCsv returns for the picked file.
				Toast.makeText(this, WorkoutUtilsKt.importHistoryCsv(this, uri, realm), Toast.LENGTH_LONG).show();
			} else {
				ArrayList<String> paths = data.getStringArrayListExtra("nononsense.intent.PATHS");
				if (paths != null)
					for (String path : paths) {
						Uri uri = Uri.fromFile(WorkoutUtilsKt.fileFromRootUri(Uri.parse(path)));
						Toast.makeText(this, WorkoutUtilsKt.importHistoryCsv(this, uri, realm), Toast.LENGTH_LONG).show();
					}
			}

			// Only import changes stored data, so only this branch rebuilds the lists, then totals
			// and pages, in that order, since both read the rebuilt lists.
			groupEntries();
			updateTotalsText();

			refreshPages(period);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_history, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				finish();
				return true;

			case R.id.action_clear_history:
				// Clearing is left to the confirm and cancel listeners, which get this activity.
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme);
				dialogBuilder.setMessage(R.string.clear_history_question);
				dialogBuilder.setCancelable(true);
				dialogBuilder.setPositiveButton(R.string.dialog_ok, new ClearHistoryConfirmListener(this));
				dialogBuilder.setNegativeButton(R.string.dialog_no, new ClearHistoryCancelListener(this));
				AlertDialog dialog = dialogBuilder.create();
				dialog.show();

				return true;

			case R.id.action_history_export:
				Intent export = new Intent(this, CustomFilePickerActivity.class);
				export.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
				export.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
				// Export picks a directory to write into, while import below uses MODE_FILE to
				// pick an existing file; both start at the external storage root.
				export.putExtra("nononsense.intent.MODE", AbstractFilePickerActivity.MODE_DIR);
				export.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());
				startActivityForResult(export, 1);
				return true;
			case R.id.action_history_import:
				Intent import_ = new Intent(this, CustomFilePickerActivity.class);
				import_.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
				import_.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
				import_.putExtra("nononsense.intent.MODE", AbstractFilePickerActivity.MODE_FILE);
				import_.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());
				startActivityForResult(import_, 2);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		realm.close();
	}


	// OnClick methods

	public void periodChangeOnLick(View view) {

		// Choices from this menu reach onMenuItemClick, because the activity registers itself as
		// listener.
		PopupMenu popup = new PopupMenu(this, view);
		popup.setOnMenuItemClickListener(this);
		popup.getMenuInflater().inflate(R.menu.menu_history_periods, popup.getMenu());
		popup.show();

	}
}
