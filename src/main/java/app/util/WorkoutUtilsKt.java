/*
 * Static helpers for the treadmill app: they turn stored integers into fractions, volumes and
 * hours, format dates without the year and decimals for display, and move workout history and
 * workout presets between Realm and CSV files. The exporters write the same column counts that the
 * importers check in the header, so an exported file can be read back, and each importer runs
 * inside one Realm transaction that its finally block commits. The other methods act on a
 * MainActivity's fields: they start, pause or resume the WorkoutRunner, open and close the
 * floating action button menu, and give feedback by vibration, beep or spoken prompt, each gated
 * by a shared preference.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.InterstitialShowListener;
import app.MenuTransitionListener;
import app.ads.InterstitialListenerAdapter;
import app.billing.PurchaseState;
import app.fitness.workout.helper.AdsPresenter;
import app.fitness.workout.runner.WorkoutRunner;
import app.ui.dialog.Callback;
import app.ui.dialog.CancelClickListener;
import app.ui.dialog.NameConfirmListener;
import app.ui.dialog.PositiveClickListener;
import app.workout.Preset;
import app.workout.StepInfo;
import app.workout.WorkoutRecord;
import app.workout.WorkoutStep;

import com.alravo.treadmillworkout.MainActivity;
import com.alravo.treadmillworkout.R;
import com.alravo.treadmillworkout.TreadmillWorkoutApplication;

import com.google.firebase.components.Component;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;

import io.realm.Case;
import io.realm.Realm;
import io.realm.Sort;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.KotlinVersion;

/**
 * Utility methods used across the app.
 */
public final class WorkoutUtilsKt {

  /**
   * Divides by 100, so 150 becomes 1.5 and negative input stays negative.
   */
  public static double toFraction(final int value) {
    return ((double) value) / 100.0d;
  }

  public static float toVolume(final int value) {
    // A setting of 50 gives 50 × 0.4 / 100 = 0.2 and a setting of 100 gives 0.4, so the 0.4 factor
    // keeps volume below full for settings up to 100.
    return ((float) value) * 0.4f / 100.0f;
  }

  public static int toHours(final long millis) {
    // Integer division truncates, so 5,400,000 ms (1.5 h) gives 1.
    return (int) (millis / 3600000);
  }

  /**
   * The year that the date's WEEK_OF_YEAR counts in: the last days of December may be in week 1 of
   * the next year, the first days of January in the last week of the year before.
   */
  public static int weekYear(Calendar cal) {
    int year = cal.get(Calendar.YEAR);
    int week = cal.get(Calendar.WEEK_OF_YEAR);
    int month = cal.get(Calendar.MONTH);
    // A 31 December reported as week 1 returns year + 1, and a 1 January reported as week 52 or 53
    // returns year − 1; every other date keeps its YEAR.
    return week == 1 && month == Calendar.DECEMBER ? year + 1 : week >= 52 && month == Calendar.JANUARY ? year - 1 : year;
  }

  public static String formatDateNoYear(Date date) {
    // The locale's medium pattern is read as text so the year field can be cut out of it; the cast
    // relies on getDateInstance returning a SimpleDateFormat.
    String replaceAll = ((SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.MEDIUM)).toPattern();
    // The year goes together with the separators around it, and the cut stops at day or month
    // letters, so "MMM d, y" loses ", y" and becomes "MMM d". When the pattern contains "de", d
    // may fall inside the removed run: in "d 'de' MMM 'de' y" the day-stopping regex would halt at
    // the d of the quoted 'de' and leave an unterminated quote, while the M-only regex removes "
    // 'de' y" and leaves "d 'de' MMM".
    String str = replaceAll.contains("de") ? "[^Mm]*[Yy]+[^Mm]*" : "[^DdMm]*[Yy]+[^DdMm]*";
    return new SimpleDateFormat(replaceAll.replaceAll(str, "")).format(date);
  }

  public static String formatDateShortNoYear(Date date) {
    String replaceAll = ((SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
    // This is the same cut as formatDateNoYear on the short pattern, so "M/d/yy" loses "/yy" and
    // becomes "M/d".
    String str = replaceAll.contains("de") ? "[^Mm]*[Yy]+[^Mm]*" : "[^DdMm]*[Yy]+[^DdMm]*";
    return new SimpleDateFormat(replaceAll.replaceAll(str, "")).format(date);
  }

  /**
   * Reads a three-column CSV (epoch-millisecond date, duration, calories) and adds one
   * WorkoutRecord per new date, returning a localized message string rather than throwing. Rows
   * without exactly three fields are ignored. An unparsable date gives 0 and the row is skipped,
   * while an unparsable duration or calorie value is stored as 1.
   */
  public static String importHistoryCsv(Context context, Uri uri, Realm realm) {
    CSVReader csvReader = null;
    try {
      // The transaction opens before the file does, and the finally block commits it on every path
      // (early return, failure partway through, or success), so records created before an error
      // are kept.
      realm.beginTransaction();
      csvReader = new CSVReader(new FileReader(uri.getPath()));
      // Only the header's width is checked. An empty file makes readNext return null, and the
      // resulting NullPointerException lands in the generic catch as import_error.
      if (csvReader.readNext().length != 3) {
        return context.getString(R.string.import_error) + ". " + context.getString(R.string.import_wrong_format_error);
      }
      while (true) {
        String[] line = csvReader.readNext();
        if (line == null) {
          break;
        }
        if (line.length == 3) {
          WorkoutRecord realmWorkoutRecord;
          try {
            long dateTimeData = parseLongOrDefault(line[0], true);
            if (dateTimeData == 0) {
              continue;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateTimeData);
            Date date = calendar.getTime();

            // skip rows whose date is already stored
            // A record with the same timestamp already exists, so the row is skipped. Importing
            // the same file twice adds nothing new.
            if (realm.where(WorkoutRecord.class).equalTo("date", date).findAll().size() > 0) {
              continue;
            }
            // The record is created only after the date has parsed and passed the duplicate check,
            // and an exception up to this point skips the row before any field is set.
            realmWorkoutRecord = realm.createObject(WorkoutRecord.class);
            realmWorkoutRecord.assignDate(date);
          } catch (Exception e4) {
            continue;
          }
          realmWorkoutRecord.assignDuration(parseLongOrDefault(line[1], false));
          realmWorkoutRecord.assignCalories((int) parseLongOrDefault(line[2], false));
        }
      }
    } catch (FileNotFoundException e3) {
      // A missing file gets the plain error message without the wrong-format suffix.
      return context.getString(R.string.import_error);
    } catch (Exception e2) {
      Log.e("MPAndroidChart", "import", e2);
      return context.getString(R.string.import_error);
    } finally {
      realm.commitTransaction();
      if (csvReader != null) {
        try {
          csvReader.close();
        } catch (IOException ignored) {
        }
      }
    }
    return context.getString(R.string.import_success);
  }

  /**
   * Reads a six-column CSV (index, name, duration, color, speed, incline) into a new inactive
   * Preset named after the file, adding one interval per row through
   * TreadmillWorkoutApplication.addWorkoutInterval. Rows without six fields are skipped.
   * Out-of-range values are replaced rather than rejected, so a bad cell alone does not abort the
   * import.
   */
  public static String importWorkoutCsv(Context context, Uri uri, Realm realm) {
    CSVReader csvReader = null;
    try {
      realm.beginTransaction();
      csvReader = new CSVReader(new FileReader(uri.getPath()));
      // The header is checked before the Preset is created, so a wrong-format file adds no preset;
      // the finally block still commits the empty transaction.
      if (csvReader.readNext().length != 6) {
        return context.getString(R.string.import_error) + ". " + context.getString(R.string.import_wrong_format_error);
      }
      // Preset.nextId supplies the primary key that createObject needs.
      Long curPreset = Preset.nextId(realm);
      Preset preset = realm.createObject(Preset.class, curPreset);
      // The name is the file name without its extension, made unique against existing presets:
      // importing "hills.csv" twice gives "hills" and then "hills(1)".
      preset.assignName(uniqueWorkoutName(realm, uri));
      preset.assignActive(false);
      while (true) {
        String[] line = csvReader.readNext();
        if (line == null) {
          break;
        }
        if (line.length == 6) {
          // A negative or unparsable index becomes 0, so several rows can share index 0.
          int index = parseIntOrZero(line[0]);
          if (index < 0) {
            index = 0;
          }

          String stepName = line[1];
          // Both checks are needed because isBlank returns false for the empty string: "" is
          // caught by isNullOrEmpty and "   " by isBlank.
          if (isNullOrEmpty(stepName) || isBlank(stepName)) {
            stepName = "Error";
          }

          int duration = parseIntOrZero(line[2]);
          // Zero, negative or unparsable durations become 10.
          if (duration < 1) {
            duration = 10;
          }

          int color = parseIntOrZero(line[3]);
          // The color is an index from 0 to 8, matching the COLOR(0-8) header written by
          // exportWorkoutCsv. Anything outside that range, including unparsable text, becomes 0.
          if (color < 0 || color > 8) {
            color = 0;
          }

          // A value that neither parser in parseDecimal accepts becomes 0, as in the other columns.
          Double speed;
          try {
            speed = parseDecimal(line[4]);
          } catch (NumberFormatException e) {
            speed = 0.0;
          }
          if (speed < 0) {
            speed = 0.0;
          }

          // A negative incline becomes 0. Fractional text such as "1.5" fails Integer.parseInt and
          // also becomes 0.
          int incline = parseIntOrZero(line[5]);
          if (incline < 0) {
            incline = 0;
          }

          // The literal 0.0 goes in the argument after speed, since the file has no column for it.
          TreadmillWorkoutApplication.addWorkoutInterval(realm, preset, index, duration, stepName, speed, 0.0, incline, color);
        }
      }
    } catch (FileNotFoundException e3) {
      return context.getString(R.string.import_error);
    } catch (Exception e2) {
      Log.e("MPAndroidChart", "import", e2);
      return context.getString(R.string.import_error);
    } finally {
      realm.commitTransaction();
      if (csvReader != null) {
        try {
          csvReader.close();
        } catch (IOException ignored) {
        }
      }
    }
    return context.getString(R.string.import_success);
  }

  /**
   * Uses the system display density rather than a Context's, and truncates to whole pixels before
   * returning a float: 10 dp at density 2.625 gives 26.25, returned as 26.0.
   */
  public static float dpToPx(float dp) {
    Resources resources = Resources.getSystem();
    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    return (int) (dp * displayMetrics.density);
  }

  /**
   * Reads one color from the default_colors array, and an index with no value yields 0. The array
   * is recycled right after this single read, so it must not be touched afterwards.
   */
  public static int defaultColor(Context context, int index) {
    TypedArray obtainTypedArray = context.getResources().obtainTypedArray(R.array.default_colors);
    int color = obtainTypedArray.getColor(index, 0);
    obtainTypedArray.recycle();
    return color;
  }

  public static boolean isNullOrEmpty(String str) {
    return str == null || str.length() == 0;
  }

  // True for null or a non-empty string made only of whitespace
  public static boolean isBlank(String str) {
    if (str == null) {
      return true;
    }
    int length = str.length();
    if (length == 0) {
      return false;
    }
    for (int i = 0; i < length; i++) {
      if (!Character.isWhitespace(str.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  /**
   * The match is exact and case-sensitive, so "Hills" and "hills" count as different names.
   */
  public static boolean workoutNameExists(Realm realm, String workoutName) {
    return realm.where(Preset.class).equalTo("name", workoutName, Case.SENSITIVE).findAll().size() != 0;
  }

  /**
   * A false condition throws a bare IllegalArgumentException with no message.
   */
  public static void checkArgument(boolean condition) {
    if (condition) {
      return;
    }
    throw new IllegalArgumentException();
  }

  /**
   * The value is returned unchanged, while for null, throw null raises a NullPointerException with
   * no message.
   */
  public static <T> T requireNonNull(T value) {
    if (value != null) {
      return value;
    }
    throw null;
  }

  /**
   * Context.getColor exists from API 23. Older devices use the Resources method, which applies no
   * theme.
   */
  public static int getColorCompat(Context context, int colorRes) {
    if (Build.VERSION.SDK_INT >= 23) {
      return context.getColor(colorRes);
    }
    return context.getResources().getColor(colorRes);
  }

  /**
   * Turns an encoded URI path of the form /root/<path> into a File under the filesystem root, so
   * "/root/sdcard/x.csv" gives /sdcard/x.csv after canonicalization. Any first segment other than
   * root (compared ignoring case) raises IllegalArgumentException.
   */
  public static File fileFromRootUri(Uri uri) {
    String encodedPath = uri.getEncodedPath();
    // The first segment ends at the first slash after index 0. A path with no second slash makes
    // indexOf return -1, and the substring call then throws.
    int indexOf = encodedPath.indexOf('/', 1);
    String decode = Uri.decode(encodedPath.substring(1, indexOf));
    String decode2 = Uri.decode(encodedPath.substring(indexOf + 1));
    if ("root".equalsIgnoreCase(decode)) {
      File file = new File("/");
      File file2 = new File(file, decode2);
      try {
        // Canonicalization resolves ".." and links, and the result must still start with the root
        // path or a SecurityException is thrown.
        File canonicalF = file2.getCanonicalFile();
        if (canonicalF.getPath().startsWith(file.getPath())) {
          return canonicalF;
        }
        throw new SecurityException("Resolved path jumped beyond configured root");
      } catch (IOException e3) {
        throw new IllegalArgumentException("Failed to resolve canonical path for " + file2);
      }
    }
    throw new IllegalArgumentException(String.format("Can't decode paths to '%s', only for 'root' paths.", decode));
  }

  /**
   * The default tells the two uses apart: a bad date gives 0, which importHistoryCsv treats as a
   * row to skip, while a bad duration or calorie count gives 1.
   */
  public static long parseLongOrDefault(String value, boolean isTimeField) {
    try {
      return Long.parseLong(value);
    } catch (NumberFormatException ignored) {
      return isTimeField ? 0 : 1;
    }
  }

  /**
   * Any text that Integer.parseInt rejects gives 0, including fractions, blanks and null.
   */
  public static int parseIntOrZero(String value) {
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  public static String uniqueWorkoutName(Realm realm, Uri uri) {
    // The regex removes only the last extension, so "week.1.csv" becomes "week.1".
    String baseName = uri.getLastPathSegment().replaceFirst("[.][^.]+$", "");

    if (!workoutNameExists(realm, baseName)) {
      return baseName;
    }

    // Tries "name(1)" through "name(20)" in order and returns the first free one. Once i reaches
    // 21, "name(21)" is returned without checking whether it exists.
    int i = 1;
    final int limit = 20;

    do {
      final String uniqueName = baseName + "(" + i + ")";
      if (i > limit || !workoutNameExists(realm, uniqueName)) {
        return uniqueName;
      }
      i++;
    } while (true);
  }

  public static Double parseDecimal(String value) {
    // The formatter and the separator both come from the default locale, so the same text can
    // parse differently on different devices.
    NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
    DecimalFormatSymbols formatSymbols = DecimalFormatSymbols.getInstance();
    char decSeparator = formatSymbols.getDecimalSeparator();

    // normalize both separators to the locale's decimal separator
    value = value.replace(',', decSeparator);
    // Both ',' and '.' become the locale separator, so "5.5" and "5,5" each parse as 5.5 in any
    // locale. Grouped input such as "1,000.5" ends up with two separators, and NumberFormat stops
    // at the second one, giving 1.0.
    value = value.replace('.', decSeparator);

    try {
      return format.parse(value).doubleValue();
    } catch (Exception e1) {
      // When NumberFormat rejects the text, Double.parseDouble gets the same text, and its
      // NumberFormatException reaches the caller; importWorkoutCsv catches it.
      return Double.parseDouble(value);
    }
  }

  /**
   * The digit count depends on the value: whole numbers print without decimals (7.0 gives "7"),
   * speeds print with one decimal (5.46 gives "5.5"), and other values with two or more decimals
   * print with two (2.3456 gives "2.35"). The %d and %f forms use the default locale, so a
   * comma-decimal locale prints "5,5", which parseDecimal reads back.
   */
  public static String formatDecimal(double entryValue, boolean isSpeed) {
    if (entryValue == (long)entryValue) {
      // return no decimal places (i.e. 1)
      return String.format(Locale.getDefault(),"%d", (long) entryValue);
    } else {
      if (isSpeed) {
        // return 1 decimal place (i.e. 1.2)
        return String.format(Locale.getDefault(),"%.1f", entryValue);
      }
      // The BigDecimal is built from the Double's string form so that its scale counts the printed
      // decimals: 1.5 has scale 1 and 2.25 has scale 2. With scale 1 the %s form prints
      // Double.toString, which always uses a dot whatever the locale.
      BigDecimal bd = new BigDecimal(String.valueOf(entryValue));
      if (bd.scale() >= 2) {
        // return 2 decimal places
        return String.format(Locale.getDefault(),"%.2f", entryValue);
      } else {
        // return 1 decimal place (i.e. 1.2)
        return String.format(Locale.getDefault(),"%s", entryValue);
      }
    }
  }

  /**
   * Writes a preset's steps to "<dir>/<preset name>.csv" with the six columns that
   * importWorkoutCsv expects, and returns false if anything throws. FileWriter truncates any
   * existing file of that name.
   */
  public static boolean exportWorkoutCsv(Realm realm, Preset workout, Uri dir) {
    boolean writeSuccessful;

    final String allKey = "INDEX", nameKey = "NAME", durationKey = "DURATION(SEC)", colorKey = "COLOR(0-8)", speedKey = "SPEED", inclineKey = "INCLINE";
    CSVWriter csvWriter = null;

    try {
      // Steps are ordered by their repeats field in ascending order, and that field becomes the
      // INDEX column.
      List steps = realm.where(WorkoutStep.class).equalTo("preset.id", workout.getId()).findAll().sort("repeats", Sort.ASCENDING);

      String[] allInfo = new String[]{allKey, nameKey, durationKey, colorKey, speedKey, inclineKey};

      csvWriter = new CSVWriter(new FileWriter(dir.getPath() + "/" + workout.getName() + ".csv"));

      csvWriter.writeNext(allInfo);

      // One array is refilled for every row, and writeNext writes each row before the next
      // overwrite.
      for (WorkoutStep step : (List<WorkoutStep>) steps) {
        allInfo[0] = String.valueOf(step.getRepeats());
        allInfo[1] = step.getDisplayName();
        allInfo[2] = String.valueOf(step.getDuration());
        // The resistance level fills the COLOR(0-8) column, which the importer reads as the color
        // index.
        allInfo[3] = String.valueOf(step.getResistanceLevel());
        allInfo[4] = String.valueOf(step.getSpeedValue());
        allInfo[5] = String.valueOf(step.getIncline());
        csvWriter.writeNext(allInfo);
      }
      writeSuccessful = true;
    } catch (Exception e) {
      Log.e("MPAndroidChart", "exportSecrets", e);
      writeSuccessful = false;
    } finally {
      // A failure while closing is only logged and does not change the result already set.
      try {
        if (csvWriter != null) {
          csvWriter.close();
        }
      } catch (IOException e) {
        Log.e("MPAndroidChart", "exportSecrets", e);
      }
    }
    return writeSuccessful;
  }

  /**
   * Writes the given records in list order to a fixed file name in dir, replacing any earlier
   * export. The three columns match the header width that importHistoryCsv requires.
   */
  public static boolean exportHistoryCsv(List<WorkoutRecord> history, Uri dir) {
    boolean writeSuccessful;

    final String dateKey = "DATE", durationKey = "DURATION", calKey = "CALORIES";
    CSVWriter csvWriter = null;
    try {
      String[] allInfo = new String[]{dateKey, durationKey, calKey};
      csvWriter = new CSVWriter(new FileWriter(dir.getPath() + "/" + "TreadmillWorkoutHistory.csv"));
      csvWriter.writeNext(allInfo);
      for (WorkoutRecord r : history) {
        // The date is written as epoch milliseconds, the form that importHistoryCsv parses with
        // Long.parseLong and uses to detect duplicates.
        allInfo[0] = String.valueOf(r.getDate().getTime());
        allInfo[1] = String.valueOf(r.getDuration());
        allInfo[2] = String.valueOf(r.getCalories());

        csvWriter.writeNext(allInfo);
      }
      writeSuccessful = true;
    } catch (Exception e) {
      Log.e("MPAndroidChart", "exportSecrets", e);
      writeSuccessful = false;
    } finally {
      try {
        if (csvWriter != null) {
          csvWriter.close();
        }
      } catch (IOException e) {
        Log.e("MPAndroidChart", "exportSecrets", e);
      }
    }
    return writeSuccessful;
  }

  /**
   * Drives the pause/play button through the runner's states. STOPPED starts the countdown and
   * PAUSED resumes the runner, and both then fall through to the pause icon and tooltip at the
   * end. RUNNING pauses; unless onlyPause is set, it may also show an interstitial and switch to
   * the play icon. Any other state does nothing.
   */
  public static void toggleRunning(MainActivity act, boolean onlyPause) {
    WorkoutRunner.State status = act.workoutRunner.state;
    if (status == WorkoutRunner.State.STOPPED) {
      act.startCountdown();
    }  else
    if (status == WorkoutRunner.State.PAUSED) {
      WorkoutRunner runnerVar = act.workoutRunner;
      runnerVar.leftControls.setVisibility(View.VISIBLE);
      runnerVar.rightControls.setVisibility(View.VISIBLE);
      // The state is set to RUNNING, and a new timer is built from remainingMillis, so the
      // interval continues from where the pause left it.
      runnerVar.state = WorkoutRunner.State.RUNNING;

      runnerVar.progressView.clearAnimation();
      runnerVar.createTimer(runnerVar.remainingMillis);
      runnerVar.tickTimer.start();
    } else
    if (status == WorkoutRunner.State.RUNNING) {
      // With onlyPause the method returns before any ad or icon change, leaving the button as it
      // was.
      if (onlyPause) {
        act.pauseWorkout();
        return;
      }
      // The round is read before pauseWorkout runs. Rounds 0, 3, 6 and so on give 0 and are the
      // only ones eligible for an ad.
      int round = act.workoutRound % 3;

      act.pauseWorkout();

      // Only on every third round
      if (round == 0) {
        AdsPresenter presenter = act.adsPresenter;
        InterstitialShowListener listener = new InterstitialShowListener();

        // The ad shows only when isAdFree is false, an interstitial is already loaded and the
        // presenter allows it. The adapter wraps the presenter and a fresh listener as the ad's
        // callbacks.
        if (!PurchaseState.isAdFree(presenter.context)
           && presenter.interstitial.isLoaded()
           && presenter.canShowAd()) {
          presenter.interstitial.setAdListener(new InterstitialListenerAdapter(presenter, listener));
          presenter.interstitial.show();
        }
      }
      act.fabPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
      act.pauseToolTip.setText(R.string.fab_resume_action);
      return;
    } else {
      return;
    }
    // This point is reached only from the STOPPED and PAUSED branches.
    act.pauseToolTip.setText(R.string.fab_pause_tooltip_pause);
    act.fabPause.setImageResource(R.drawable.ic_pause_white_24dp);
  }

  /**
   * The shadow view's visibility doubles as the open/closed flag: invisible or gone means closed,
   * so the call opens the menu, and otherwise it closes it.
   */
  public static void toggleMenu(MainActivity v) {
    if (v.shadowView.getVisibility() == View.INVISIBLE ||
        v.shadowView.getVisibility() == View.GONE) {
      v.fabMain.setImageResource(R.drawable.ic_close_white_24dp);
      v.fabPause.setVisibility(View.VISIBLE);
      v.fabFinish.setVisibility(View.VISIBLE);
      v.fabRestart.setVisibility(View.VISIBLE);
      // Settings and info stay disabled while the menu is open, and resetFabState enables them
      // again.
      v.settingsButton.setEnabled(false);
      v.infoButton.setEnabled(false);
      v.shadowView.setVisibility(View.VISIBLE);

      if (Build.VERSION.SDK_INT >= 19) {
        Transition transition = new ChangeBounds();
        transition.addListener(new MenuTransitionListener(v));
        // beginDelayedTransition must come before the size changes below so that ChangeBounds
        // animates the buttons growing from the zero size that collapseFabs left.
        TransitionManager.beginDelayedTransition(v.rootLayout, transition);

      } else {
        // Without transitions the tooltips are shown at once.
        v.pauseToolTip.setVisibility(View.VISIBLE);
        v.restartToolTip.setVisibility(View.VISIBLE);
        v.finishToolTip.setVisibility(View.VISIBLE);
      }

      ViewGroup.LayoutParams params = v.fabFinish.getLayoutParams();
      params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      v.fabFinish.setLayoutParams(params);
      params = v.fabRestart.getLayoutParams();
      params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      v.fabRestart.setLayoutParams(params);
      params = v.fabPause.getLayoutParams();
      params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      v.fabPause.setLayoutParams(params);
    } else {
      // The sizes go to zero first, then the buttons and tooltips are hidden, and resetFabState
      // finally hides the shadow, which marks the menu closed for the next call.
      collapseFabs(v);

      v.fabMain.setImageResource(R.drawable.ic_add_white_24dp);
      v.fabPause.setVisibility(View.INVISIBLE);
      v.fabFinish.setVisibility(View.INVISIBLE);
      v.fabRestart.setVisibility(View.INVISIBLE);

      v.pauseToolTip.setVisibility(View.INVISIBLE);
      v.restartToolTip.setVisibility(View.INVISIBLE);
      v.finishToolTip.setVisibility(View.INVISIBLE);

      resetFabState(v);
    }
  }

  public static void resetFabState(MainActivity activity) {
    if (Build.VERSION.SDK_INT >= 19) {
      // The fade animates the shadow being hidden on API 19 and above, while below that the change
      // is instant.
      Transition transition = new Fade(Fade.OUT);
      TransitionManager.beginDelayedTransition(activity.rootLayout, transition);
    }
    activity.settingsButton.setEnabled(true);
    activity.infoButton.setEnabled(true);
    activity.shadowView.setVisibility(View.INVISIBLE);
  }

  public static void collapseFabs(MainActivity act) {
    ViewGroup.LayoutParams params = act.fabFinish.getLayoutParams();
    // dpToPx(0) is 0 at any density, so each button shrinks to nothing until toggleMenu restores
    // WRAP_CONTENT.
    params.width = (int) WorkoutUtilsKt.dpToPx(0);
    params.height = (int) WorkoutUtilsKt.dpToPx(0);
    act.fabFinish.setLayoutParams(params);
    params = act.fabRestart.getLayoutParams();
    params.width = (int) WorkoutUtilsKt.dpToPx(0);
    params.height = (int) WorkoutUtilsKt.dpToPx(0);
    act.fabRestart.setLayoutParams(params);
    params = act.fabPause.getLayoutParams();
    params.width = (int) WorkoutUtilsKt.dpToPx(0);
    params.height = (int) WorkoutUtilsKt.dpToPx(0);
    act.fabPause.setLayoutParams(params);
  }

  /**
   * Vibration stays off unless pref_general_vibrate is true. This pulse lasts 150 ms, while
   * vibrateLong uses 300 ms.
   */
  public static void vibrateShort(Context context, SharedPreferences sharedPref) {
    // Get instance of Vibrator from current Context
    if (sharedPref.getBoolean("pref_general_vibrate", false)) {
      ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(150);
    }
  }

  public static void vibrateLong(Context context, SharedPreferences sharedPref) {
    // Get instance of Vibrator from current Context
    if (sharedPref.getBoolean("pref_general_vibrate", false)) {
      ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
    }
  }

  /**
   * Shows the name dialog, prefilled only when oldName has visible text, and passes the result to
   * callback through NameConfirmListener. The positive listener is attached after show() because
   * getButton returns null before the dialog is shown.
   */
  public static void showWorkoutNameDialog(Activity activity, String oldName, Callback callback) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme);

    builder.setTitle(R.string.workout_name);
    View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.workout_name_dialog, null);
    EditText nameInput = dialogLayout.findViewById(R.id.workout_name);
    // Prefill only when an existing name is given
    if (!isNullOrEmpty(oldName) && !isBlank(oldName)) {
      nameInput.setText(oldName);
    }
    Drawable drawable = nameInput.getBackground();
    // mutate gives this EditText its own drawable state, so the tint does not spread to other
    // views that share the same background.
    drawable.mutate().setColorFilter(
        getColorCompat(activity, R.color.colorLightText),
        PorterDuff.Mode.SRC_ATOP
    );

    // Use the inflated layout as the dialog's view
    builder.setView(dialogLayout);
    builder.setNegativeButton(android.R.string.cancel, new CancelClickListener());
    builder.setPositiveButton(android.R.string.yes, new PositiveClickListener());
    // The positive button gets its real handler after show(),
    // so the dialog isn't dismissed automatically
    AlertDialog dialog = builder.create();
    dialog.show();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
        new NameConfirmListener(nameInput, activity, callback, dialog));
  }


  // AudioAttributes are only available for API 21+, for this reason we have to check for SDK
  public static SoundPool createSoundPool() {
    // On older devices the pool plays up to five streams at once on the music stream, with quality
    // argument 0.
    if (Build.VERSION.SDK_INT >= 21) {
      //use new SoundPool class
      AudioAttributes attributes = new AudioAttributes.Builder()
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .setUsage(AudioAttributes.USAGE_GAME)
          .build();
      return new SoundPool.Builder().setAudioAttributes(attributes).build();
    } else {
      //use deprecated SoundPool constructor
      return new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }
  }

  /**
   * On API 21 and above the current background is tinted in place with SRC_IN, which keeps its
   * shape. Below that a fresh drawable is loaded from defaultDrawable, which must be a
   * GradientDrawable for the cast to hold, and its fill is set to the color.
   */
  public static void tintBackground(Context context, View view, @ColorInt int currentColor, @DrawableRes int defaultDrawable) {
    if (Build.VERSION.SDK_INT >= 21) {
      Drawable background = view.getBackground();
      background.setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);
    } else {
      GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, defaultDrawable);
      drawable.setColor(currentColor);
      view.setBackground(drawable);
    }
  }

  /**
   * Speaks the interval's name when voice prompts are on and an interval is given, and plays the
   * beep otherwise. Optional speed and incline labels are appended with commas, so "Run" with both
   * options on becomes "Run, <speed label>, <incline label>".
   */
  public static void speakPrompt(SoundPool soundpool, int beepId, SharedPreferences sharedPref,
                                 TextToSpeech textToSpeech, StepInfo currentInterval,
                                 Context context, boolean isInverted) {
    if (sharedPref.getBoolean("pref_general_voice_prompts", false)) {
      if (currentInterval != null) {
        String intervalStr = currentInterval.getDisplayName();
        String speedStr = currentInterval.getSpeedLabel(context, isInverted);
        String inclineStr = currentInterval.getInclineLabel(context);

        if (sharedPref.getBoolean("pref_general_voice_prompts_interval_speed", false)) {
          intervalStr = intervalStr + ", " + speedStr;
        }
        if (sharedPref.getBoolean("pref_general_voice_prompts_interval_incline", false)) {
          intervalStr = intervalStr + ", " + inclineStr;
        }

        if (Build.VERSION.SDK_INT >= 21) {
          // QUEUE_FLUSH drops anything still queued, so a new prompt cuts off the previous one.
          // The utterance id is the engine's hash code on API 21 and above and a fixed id below
          // that.
          textToSpeech.speak(intervalStr, TextToSpeech.QUEUE_FLUSH, null, "" + textToSpeech.hashCode());
        } else {
          HashMap<String, String> params = new HashMap<>();
          params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
          textToSpeech.speak(intervalStr, TextToSpeech.QUEUE_FLUSH, params);
        }
      } else {
        // fallback to beep
        playBeep(soundpool, beepId, sharedPref);
      }

    } else {
      // fallback to beep
      playBeep(soundpool, beepId, sharedPref);
    }
  }

  public static void playBeep(SoundPool soundpool, int beepId, SharedPreferences sharedPref) {
    // The volume setting goes through toVolume. The default 25 gives 25 × 0.4 / 100 = 0.1, and 100
    // gives 0.4.
    float volume = toVolume(sharedPref.getInt("pref_general_volume", 25));
    // Plays at the same volume on both channels, with priority 0, loop 0 so the sound plays once,
    // and rate 1 for normal speed.
    soundpool.play(beepId, volume, volume, 0, 0, 1);
  }

  public static void showPlayButton(MainActivity activity) {
    // Sets the play icon with the "play" tooltip, whereas toggleRunning's pause branch uses the
    // "resume" tooltip.
    activity.fabPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
    activity.pauseToolTip.setText(R.string.fab_pause_tooltip_play);
  }

  public static Component<?> createCredentialComponent(String apiKey, String applicationId) {
    // Passes the two strings to Firebase's LibraryVersionComponent.create, which takes them as a
    // library name and version.
    return LibraryVersionComponent.create(apiKey, applicationId);
  }

  /**
   * Returns the Kotlin standard library version as text, or null when its classes are missing at
   * run time and NoClassDefFoundError is raised.
   */
  public static String kotlinVersion() {
    String version;
    try {
      version = KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      version = null;
    }

    return version;
  }
}
