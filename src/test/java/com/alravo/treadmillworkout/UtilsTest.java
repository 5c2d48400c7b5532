/*
 * Pins the behaviour of the top-level Kotlin helpers in WorkoutUtilsKt: number formatting and
 * lenient parsing, date labels without a year, mapping root-path URIs to files, and a
 * library-version component. Each test calls the helpers directly and compares exact outputs.
 */
package com.alravo.treadmillworkout;

import android.net.Uri;

import app.util.WorkoutUtilsKt;

import com.google.firebase.components.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The public utility calls of WorkoutUtilsKt. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void formatsAndParsesNumbers() {
        // With true a value is rounded to one decimal and a zero fraction is dropped, so 7.46
        // gives 7.5. With false up to two decimals are kept, so 1.234 gives 1.23 and 1.5 stays
        // 1.5.
        assertEquals("3", WorkoutUtilsKt.formatDecimal(3.0, true));
        assertEquals("7.5", WorkoutUtilsKt.formatDecimal(7.46, true));
        assertEquals("1.23", WorkoutUtilsKt.formatDecimal(1.234, false));
        assertEquals("1.5", WorkoutUtilsKt.formatDecimal(1.5, false));
        // A comma is read as the decimal separator.
        assertEquals(2.5, WorkoutUtilsKt.parseDecimal("2,5"), 0);
        // On text that isn't a number the flag picks the fallback: true gives 0 and false gives 1.
        assertEquals(0, WorkoutUtilsKt.parseLongOrDefault("x", true));
        assertEquals(1, WorkoutUtilsKt.parseLongOrDefault("x", false));
        // A decimal string is not an int, so the result is 0.
        assertEquals(0, WorkoutUtilsKt.parseIntOrZero("1.5"));
        assertTrue(WorkoutUtilsKt.isBlank(" \t"));
        assertFalse(WorkoutUtilsKt.isBlank(""));
        assertEquals(0.75, WorkoutUtilsKt.toFraction(75), 0);
        assertEquals(0.1f, WorkoutUtilsKt.toVolume(25), 1e-6);
    }

    @Test
    public void datesLoseTheirYear() {
        Date date = new GregorianCalendar(2024, 2, 5).getTime();
        // The long form gives the month abbreviation and the day; the short form gives month/day
        // as digits.
        assertEquals("Mar 5", WorkoutUtilsKt.formatDateNoYear(date));
        assertEquals("3/5", WorkoutUtilsKt.formatDateShortNoYear(date));
    }

    @Test
    public void mapsOnlyRootUris() {
        // Everything after the "root" segment becomes an absolute path, with ".." segments
        // resolved. Any other first segment throws with the message checked below.
        assertEquals(new File("/sdcard/x.csv"), WorkoutUtilsKt.fileFromRootUri(Uri.parse("content://picker/root/sdcard/x.csv")));
        assertEquals(new File("/etc"), WorkoutUtilsKt.fileFromRootUri(Uri.parse("content://picker/root/sdcard/../etc")));
        try {
            WorkoutUtilsKt.fileFromRootUri(Uri.parse("content://picker/home/x.csv"));
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Can't decode paths to 'home', only for 'root' paths.", expected.getMessage());
        }
    }

    @Test
    public void componentsAndVersions() {
        Component<?> component = WorkoutUtilsKt.createCredentialComponent("api", "app");
        // Creating from the factory with a null container still works and yields a library-version
        // value holding both strings.
        assertEquals("LibraryVersion{libraryName=api, version=app}", component.getFactory().create(null).toString());
        // kotlinVersion returns the runtime's KotlinVersion.CURRENT as text.
        assertEquals(kotlin.KotlinVersion.CURRENT.toString(), WorkoutUtilsKt.kotlinVersion());
    }
}
