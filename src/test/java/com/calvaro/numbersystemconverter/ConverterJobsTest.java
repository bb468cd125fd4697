/*
 * Drives the converter app end to end under Robolectric, starting each case from whatever activity
 * the manifest resolves as MAIN/LAUNCHER. The helpers chain in a fixed order: launch builds the
 * entry screen, click taps one of its buttons and captures what it started, and open builds
 * ConvertActivity from that captured intent, so the extra and transition options reach the
 * converter as they would on a device. openFromDecimal then flips the direction, and convert types
 * into the field, taps Convert and reads the result line. Tests cover labels, direction switching,
 * input types, the double-back exit timing, empty-input errors, and conversions with leading
 * zeros, values past int range and zero.
 */
package com.calvaro.numbersystemconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Runs each job of the app as a user does: from the launcher activity, by clicks and typing. */
@RunWith(RobolectricTestRunner.class)
public class ConverterJobsTest {

    /** The entry screen's buttons, in the order binary, octal, hexadecimal. */
    private static final int[] BUTTONS = {R.id.binary, R.id.octal, R.id.hexadecimal};

    /** Starts the activity that the manifest names as MAIN/LAUNCHER. */
    private static Activity launch() throws ClassNotFoundException {
        // The package filter limits resolution to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // With flags 0 the best match is returned; if no launcher activity were declared this is
        // null and the next line throws NullPointerException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // Loading the resolved name keeps the entry class out of the test; asSubclass throws
        // ClassCastException for a non-Activity, and setup() runs create, start and resume so
        // views exist before any click.
        return Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
    }

    /**
     * Returns the intent and options of the activity this click started for result; if the click
     * started nothing that way the result is null and callers fail on its fields.
     */
    private static ShadowActivity.IntentForResult click(Activity selection, int button) {
        selection.findViewById(button).performClick();
        return shadowOf(selection).getNextStartedActivityForResult();
    }

    /** Taps a button of the entry screen and starts the converter with the intent of that tap. */
    private static ConvertActivity open(int button) throws ClassNotFoundException {
        return Robolectric.buildActivity(ConvertActivity.class, click(launch(), button).intent).setup().get();
    }

    /** Opens the converter as above and taps its second radio button, decimal to that base. */
    private static ConvertActivity openFromDecimal(int button) throws ClassNotFoundException {
        ConvertActivity converter = open(button);
        converter.findViewById(R.id.decimal).performClick();
        return converter;
    }

    /**
     * The view must be a TextView; buttons qualify because Button extends TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the input, taps Convert and returns the result line; the field is emptied after it. */
    private static String convert(ConvertActivity converter, String input) {
        EditText field = converter.findViewById(R.id.editText_value);
        field.setText(input);
        converter.findViewById(R.id.relative_layout_btn).performClick();
        // The converter clears the field after every tap of Convert, empty input included, so
        // every conversion in these tests also checks that clearing.
        assertEquals("", field.getText().toString());
        return text(converter, R.id.textView_result);
    }

    @Test
    public void launcherShowsTheThreeButtons() throws Exception {
        Activity selection = launch();
        assertTrue(selection instanceof SelectionActivity);
        assertEquals("Binary", text(selection, R.id.binary_textView));
        assertEquals("Octal", text(selection, R.id.octal_textView));
        assertEquals("Hexadecimal", text(selection, R.id.hexadecimal_textView));
    }

    @Test
    public void eachButtonOpensTheConverterWithASceneTransition() throws Exception {
        String[] types = {"binary", "octal", "hexadecimal"};
        Activity selection = launch();
        for (int i = 0; i < BUTTONS.length; i++) {
            ShadowActivity.IntentForResult started = click(selection, BUTTONS[i]);
            assertEquals(ConvertActivity.class.getName(), started.intent.getComponent().getClassName());
            // types[i] pairs with BUTTONS[i], so the extra names the base in the same order as the
            // buttons.
            assertEquals(types[i], started.intent.getStringExtra("convert_type"));
            // The shared element names must equal the transition names checked on the converter
            // below, or the title and button would not be paired in the animation.
            ActivityOptions options = ActivityOptions.fromBundle(started.options);
            assertEquals(ActivityOptions.ANIM_SCENE_TRANSITION, options.getAnimationType());
            assertEquals(Arrays.asList("text", "button"),
                    options.getSceneTransitionInfo().getSharedElementNames());
        }
        ConvertActivity converter = open(R.id.binary);
        assertEquals("text", converter.findViewById(R.id.textView_title).getTransitionName());
        assertEquals("button", converter.findViewById(R.id.relative_layout_btn).getTransitionName());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        Activity selection = launch();
        selection.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(selection.isFinishing());

        // 2001 ms lets the first press expire; reset drops the old toast so the next assertion
        // proves a new one was shown.
        ShadowLooper.idleMainLooper(2001, TimeUnit.MILLISECONDS);
        ShadowToast.reset();
        selection.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(selection.isFinishing());

        // This press comes 1999 ms after the second, inside the two-second window, so only now
        // does the activity finish.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        selection.onBackPressed();
        assertTrue(selection.isFinishing());
    }

    @Test
    public void radioButtonsSwitchTheDirection() throws Exception {
        String[] bases = {"Binary", "Octal", "Hexadecimal"};
        for (int i = 0; i < BUTTONS.length; i++) {
            ConvertActivity converter = open(BUTTONS[i]);
            EditText field = converter.findViewById(R.id.editText_value);
            String toDecimal = bases[i] + " to Decimal", fromDecimal = "Decimal to " + bases[i];
            assertEquals(toDecimal, text(converter, R.id.textView_title));
            assertEquals(toDecimal, text(converter, R.id.binary));
            assertEquals(fromDecimal, text(converter, R.id.decimal));

            converter.findViewById(R.id.decimal).performClick();
            assertEquals(fromDecimal, text(converter, R.id.textView_title));
            // Decimal input accepts only digits for every base.
            assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());

            converter.findViewById(R.id.binary).performClick();
            assertEquals(toDecimal, text(converter, R.id.textView_title));
            // In base-to-decimal mode only hexadecimal (index 2) takes text, since its digits A to
            // F are letters.
            assertEquals(i == 2 ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER, field.getInputType());
        }
    }

    @Test
    public void baseToDecimal() throws Exception {
        // Worked: 101 in base 2 is 4+1 = 5, 17 in base 8 is 8+7 = 15, and 1F in base 16 is 16+15 =
        // 31.
        assertEquals("(101)2 = (5)10", convert(open(R.id.binary), "101"));
        assertEquals("(17)8 = (15)10", convert(open(R.id.octal), "17"));
        ConvertActivity hexadecimal = open(R.id.hexadecimal);
        assertEquals("(1F)16 = (31)10", convert(hexadecimal, "1F"));
        // Lowercase input is echoed as typed but gives the same value.
        assertEquals("(1f)16 = (31)10", convert(hexadecimal, "1f"));
    }

    @Test
    public void decimalToBase() throws Exception {
        String[] inputs = {"6", "9", "255"};
        // 6 = 4+2 gives 110, 9 = 8+1 gives 11, and 255 = 15·16+15 gives FF, with hex digits in
        // upper case.
        String[] results = {"(6)10 = (110)2", "(9)10 = (11)8", "(255)10 = (FF)16"};
        for (int i = 0; i < BUTTONS.length; i++) {
            assertEquals(results[i], convert(openFromDecimal(BUTTONS[i]), inputs[i]));
        }
    }

    @Test
    public void emptyInputSetsAnErrorAndKeepsTheResult() throws Exception {
        String[] errors = {"Enter the digits", "Enter the digits", "Enter the digits & characters"};
        for (int i = 0; i < BUTTONS.length; i++) {
            ConvertActivity converter = open(BUTTONS[i]);
            // A first conversion fills the result and leaves no error, so the empty case can be
            // shown to keep that result unchanged.
            String result = convert(converter, "1");
            EditText field = converter.findViewById(R.id.editText_value);
            assertNull(field.getError());
            assertEquals(result, convert(converter, ""));
            assertEquals(errors[i], field.getError().toString());
        }
    }

    @Test
    public void baseToDecimalKeepsLeadingZerosAndDigitsBeyondAnInt() throws Exception {
        ConvertActivity binary = open(R.id.binary);
        // The input is echoed as typed, so the leading zero stays inside the parentheses while the
        // value is still 5.
        assertEquals("(0101)2 = (5)10", convert(binary, "0101"));
        // Eleven ones make 2^11−1 = 2047; read as a decimal number the same string exceeds
        // Integer.MAX_VALUE, so the result must still come out right.
        assertEquals("(11111111111)2 = (2047)10", convert(binary, "11111111111"));
        assertEquals("(017)8 = (15)10", convert(open(R.id.octal), "017"));
    }

    @Test
    public void decimalToBaseGivesDigitsBeyondAnIntAndZero() throws Exception {
        // Long.MAX_VALUE is 2^63−1, so binary gives 63 ones, octal 21 sevens (63 bits in groups of
        // three), and hex a 7 followed by fifteen F.
        String longMax = String.valueOf(Long.MAX_VALUE);
        assertEquals("(" + longMax + ")10 = (" + "1".repeat(63) + ")2",
                convert(openFromDecimal(R.id.binary), longMax));

        ConvertActivity octal = openFromDecimal(R.id.octal);
        // 1073741824 is 2^30 = 8^10, so octal is a 1 and ten zeros, a digit string that as a
        // decimal number exceeds Integer.MAX_VALUE.
        assertEquals("(1073741824)10 = (10000000000)8", convert(octal, "1073741824"));
        assertEquals("(" + longMax + ")10 = (" + "7".repeat(21) + ")8", convert(octal, longMax));
        // A single digit below eight comes back unchanged.
        assertEquals("(5)10 = (5)8", convert(octal, "5"));

        ConvertActivity hexadecimal = openFromDecimal(R.id.hexadecimal);
        // Zero must yield "0" rather than an empty digit string.
        assertEquals("(0)10 = (0)16", convert(hexadecimal, "0"));
        assertEquals("(" + longMax + ")10 = (7FFFFFFFFFFFFFFF)16", convert(hexadecimal, longMax));
    }
}
