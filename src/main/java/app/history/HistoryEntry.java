/*
 * Holds one workout's date, duration, calories and per-phase times, which Gson reads and writes
 * under m-prefixed JSON keys, and builds the group header title for that entry. getTitle picks a
 * format from the adapter's group mode. WORKOUT and DAY give a localized date, MONTH gives a month
 * name with the year, and WEEK gives a first-to-last-day range. Month names come from string
 * resources, so the Context passed to getTitle is used only on the MONTH path.
 */
package app.history;

import android.content.Context;

import com.alravo.treadmillworkout.R;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static app.util.WorkoutUtilsKt.formatDateNoYear;
import static app.util.WorkoutUtilsKt.weekYear;

public class HistoryEntry {


    @SerializedName("mDate")
    public Date date;
    @SerializedName("mDuration")
    public long duration;
    @SerializedName("mCalories")
    public int calories;


    public ArrayList<Date> dates = new ArrayList<>();

    public String getTitle(HistoryAdapter.GroupMode historyMode, Context context) {

        // A mode that matches no branch, including null, falls through to the fixed fallback
        // string at the end.
        if (historyMode == HistoryAdapter.GroupMode.WORKOUT) {
            // WORKOUT and DAY produce identical text, the default-locale date style from
            // DateFormat.getDateInstance().
            return DateFormat.getDateInstance().format(date);
        } else if (historyMode == HistoryAdapter.GroupMode.MONTH) {

            return getMonthTitle(context);

        } else if (historyMode == HistoryAdapter.GroupMode.DAY) {
            return DateFormat.getDateInstance().format(date);
        } else if (historyMode == HistoryAdapter.GroupMode.WEEK) {

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // clear() drops the time and every other field, so only the week's year and the week
            // count. The date then resolves to the first day of that week under the default
            // locale's week start.
            Calendar c = new GregorianCalendar();
            c.clear();
            // The year is taken from weekYear(cal) rather than Calendar.YEAR, so that it pairs
            // with the WEEK_OF_YEAR value set on the next line.
            c.set(Calendar.YEAR, weekYear(cal));
            c.set(Calendar.WEEK_OF_YEAR,cal.get(Calendar.WEEK_OF_YEAR));
            Date w1 =  c.getTime();
            // Adding 6 days reaches the last day of the seven-day week, so a week starting on a
            // Monday the 3rd ends on Sunday the 9th.
            c.add(Calendar.DAY_OF_YEAR, 6);
            Date w2 =  c.getTime();
            // The trailing year is the calendar year of the entry's own date, not of w1 or w2, so
            // a range that spans New Year carries the entry's year.
            return formatDateNoYear(w1) + " - " + formatDateNoYear(w2) + ", " + cal.get(Calendar.YEAR);

        }

        return "wrong";
    }



    /**
     * Produces "month, year" text from a calendar in the default time zone and locale, with the
     * month name looked up in string resources.
     */
    public final String getMonthTitle(Context context) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);

        String monthTitle = "";

        // Calendar.MONTH is zero-based, so it is incremented to match the 1 to 12 branches below:
        // a March date gives MONTH 2, monthInt 3 and the R.string.march text.
        int monthInt = month;
        monthInt++;

        String monthString;

        if (monthInt == 1){
            monthString = context.getString(R.string.jan);
        } else if(monthInt == 2){
            monthString = context.getString(R.string.feb);
        } else if(monthInt == 3){
            monthString = context.getString(R.string.march);
        } else if(monthInt == 4){
            monthString = context.getString(R.string.apr);
        } else if(monthInt == 5){
            monthString = context.getString(R.string.may);
        } else if(monthInt == 6){
            monthString = context.getString(R.string.june);
        } else if(monthInt == 7){
            monthString = context.getString(R.string.jule);
        } else if(monthInt == 8){
            monthString = context.getString(R.string.aug);
        } else if(monthInt == 9){
            monthString = context.getString(R.string.sept);
        } else if(monthInt == 10){
            monthString = context.getString(R.string.okt);
        } else if(monthInt == 11){
            monthString = context.getString(R.string.nov);
        } else if(monthInt == 12){
            monthString = context.getString(R.string.dec);
        } else {
            monthString = "Н/Д";
        }

        monthTitle = monthString + ", " + year;
        return monthTitle;
    }

    /**
     * Per-phase times, also stored under m-prefixed JSON keys; the constructor leaves each of them
     * at 0.
     */
    @SerializedName("mWarmUp")
    public int warmUpTime;
    @SerializedName("mJogging")
    public int joggingTime;
    @SerializedName("mWalking")
    public int walkingTime;
    @SerializedName("mSprint")
    public int sprintTime;

    /**
     * Sets only date, duration and calories, so the phase times stay 0 and dates stays an empty
     * list.
     */
    public HistoryEntry(Date date, long duration, int calories) {
        this.date = date;
        this.duration = duration;
        this.calories = calories;
    }
}
