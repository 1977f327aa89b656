/*
 * Checks that each centred dialog's constructor fills its views from its arguments, then that a
 * shown dialog closes on Back.
 */
package com.valvatec.trackir.view.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatec.trackir.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DialogWithSingleBtn and RequestPermissionDialog are shown and clicked in MainActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Only a key-down event is sent, with no key-up, so the dialog must close on the press itself.
     */
    private static void assertBackDismisses(Dialog dialog) {
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void centredDialogs_showTheirContent_andBackDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogWithText withText = new DialogWithText(activity, "Saving");
        // This is read before show(), so the constructor must already have set the content view;
        // otherwise findViewById gives null and this line throws.
        assertEquals("Saving", ((TextView) withText.findViewById(R.id.dialog_tv)).getText().toString());
        assertBackDismisses(withText);

        DialogHint hint = new DialogHint(activity, R.drawable.ic_choice, "Saved");
        assertEquals("Saved", ((TextView) hint.findViewById(R.id.dialog_hint_tv)).getText().toString());
        ImageView image = hint.findViewById(R.id.dialog_hint_iv);
        // The shadow keeps the resource id the drawable was created from, so ids are compared
        // instead of pixels.
        assertEquals(R.drawable.ic_choice, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertBackDismisses(hint);

        assertBackDismisses(new DialogCircleProgress(activity));
    }
}
