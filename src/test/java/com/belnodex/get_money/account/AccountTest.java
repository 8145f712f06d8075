/*
 * Static helpers that tests in this package use to open screens, type text, tap views, read alerts
 * and toasts, and check which activity a screen started. They read Robolectric's shadows, so they
 * see only what the screen has already done. alert and awaitToast wait through ServerTest.await,
 * while started does not wait.
 */
package com.belnodex.get_money.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnodex.get_money.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers for driving the account screens against the stand-in server. */
abstract class AccountTest extends ServerTest {

    /**
     * Built through every lifecycle step and made visible, so views can be clicked and measured.
     */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().visible().get();
    }

    /**
     * Use with the intent returned by started to open the screen that another screen launched.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap: the app's touch listeners act on ACTION_UP. */
    static void tap(View view) {
        // Both events share one timestamp and the point (0, 0); performClick would not reach
        // listeners that only handle touch events.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Waits for DialogUtils' alert, closes it and gives "title: message". */
    static String alert() {
        // Waits until the latest dialog is a support AlertDialog and is showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText()
                + ": " + ((TextView) dialog.findViewById(android.R.id.message)).getText();
        // Dismissing makes the next alert call wait for a new dialog instead of returning this one
        // again.
        dialog.dismiss();
        return shown;
    }

    /**
     * Checks only the latest toast, so a matching toast that another toast followed does not
     * count.
     */
    static void awaitToast(String expected) {
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity the screen started, checked to be the given one. */
    static Intent started(Activity activity, Class<?> screen) {
        // Consumes the intent, so a second call sees the next started activity; a screen that
        // started nothing gives null here, and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
