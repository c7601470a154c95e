/*
 * Drives the Nat eraser end to end under Robolectric: ErPhone fills the phone with data, the main
 * screen scans it, and the work then deletes and overwrites it or is stopped part way. The first
 * test reaches the main screen through the old-phone screen's button and deletes from the details
 * screen. The second starts the main screen directly and stops it during deletion. Both wait on
 * the status in the ErDisplayUiModel singleton, which also holds the sizes checked at the end.
 */
package com.obtatec.dataghost.eraser;

import static com.obtatec.dataghost.eraser.ErPhone.rows;
import static com.obtatec.dataghost.eraser.ErPhone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.content.Intent;
import android.provider.CallLog;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.ui.nat.NatOldMobilePhoneActivity;
import com.obtatec.dataghost.eraser.business.core.msg.ErMessage;
import com.obtatec.dataghost.eraser.ui.nat.NatErMainActivity;
import com.obtatec.dataghost.eraser.ui.nat.NatErQueryDetailsActivity;
import com.obtatec.dataghost.eraser.ui.uiModel.ErDisplayUiModel;
import com.obtatec.dataghost.eraser.ui.uiModel.ErDisplayUiModel.Status;

@RunWith(RobolectricTestRunner.class)
public class NatErMainActivityTest {

    @Test
    public void scanDetailsDeleteEraseThenPrivacySettings() throws Exception {
        ErPhone.fill(3, 2, 1, 2);
        // "clear data" on the old-phone screen
        NatOldMobilePhoneActivity old = Robolectric.buildActivity(NatOldMobilePhoneActivity.class).setup().get();
        old.findViewById(R.id.receive_apple_data).performClick();
        Intent clear = shadowOf(old).getNextStartedActivity();
        assertEquals(NatErMainActivity.INTENT_ACTION, clear.getAction());
        assertEquals(NatErMainActivity.class.getName(), clear.getComponent().getClassName());
        // The intent captured from the old-phone screen is passed on, so the main screen starts
        // with the action and component checked above.
        ActivityController<NatErMainActivity> main = Robolectric.buildActivity(NatErMainActivity.class, clear).setup();
        NatErMainActivity a = main.get();
        ErPhone.waitFor(Status.QUERY_COMPLETE);
        // 8 is the sum of the counts given to fill, 3 + 2 + 1 + 2, and matches the four rows the
        // details screen lists below.
        assertEquals("8", text(a, R.id.process_main_tv));

        a.findViewById(R.id.look_items_button).performClick();
        // Main is paused while details is in front and is resumed only after details finishes,
        // which is the order the system would use.
        main.pause();
        NatErQueryDetailsActivity details = Robolectric.buildActivity(NatErQueryDetailsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("Messages 3", "Contacts 2", "Call log 1", "Files 2"), rows(details));
        details.findViewById(R.id.bottom_bt).performClick();
        ErPhone.confirm();
        // Confirming on the details screen closes it, and the deletion then goes on behind the
        // resumed main screen.
        assertTrue(details.isFinishing());
        main.resume();

        ErPhone.waitFor(Status.ERASER_COMPLETE);
        assertEquals(0, ErPhone.allRows());
        assertEquals(0, ErPhone.files());
        // Once the overwrite completes, the needed size and the erased size both equal
        // ErPhone.LIMIT, so erased over needed is LIMIT / LIMIT and shows as 100%.
        assertEquals(ErPhone.LIMIT, ErDisplayUiModel.getInstance().getEraserNeededSize());
        assertEquals(ErPhone.LIMIT, ErDisplayUiModel.getInstance().getEraseredSize());
        assertEquals("100%", text(a, R.id.process_main_tv));
        // After completion, the same process button no longer starts work and instead opens the
        // system privacy settings.
        a.findViewById(R.id.process_button).performClick();
        assertEquals(Settings.ACTION_PRIVACY_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        main.pause().stop().destroy();
    }

    @Test
    public void stopWhileDeletingKeepsTheRestAndSkipsTheErase() throws Exception {
        ErPhone.fill(2, 2, 2, 1);
        ActivityController<NatErMainActivity> main = Robolectric.buildActivity(NatErMainActivity.class).setup();
        NatErMainActivity a = main.get();
        ErPhone.waitFor(Status.QUERY_COMPLETE);
        // The gate is created before the click so it can hold the first delete update, and it is
        // released in the finally block whatever the assertions do.
        ErPhone.Gate gate = new ErPhone.Gate(ErMessage.ER_DELETE_UPDATE);
        try {
            a.findViewById(R.id.process_button).performClick();
            ErPhone.confirm();
            gate.awaitReached();
            // 7 equals the 2 + 2 + 2 + 1 items filled.
            assertEquals("7", text(a, R.id.process_main_tv));
            a.findViewById(R.id.process_button).performClick();
            ErPhone.confirm();
            // The second click and confirm stop the work: the status here is only ERASER_STOPPING,
            // and the screen finishes without waiting for the held worker.
            assertEquals(Status.ERASER_STOPPING, ErDisplayUiModel.getInstance().getStatus());
            assertTrue(a.isFinishing());
            main.pause().stop().destroy();
        } finally {
            gate.release();
        }
        // The wait comes after the release, so the held step can run on to the cancel.
        ErPhone.waitFor(Status.DELETE_CANCELED);
        // the messages went before the stop, the rest stays and nothing is overwritten
        assertEquals(0, ErPhone.rows(ErPhone.SMS));
        assertEquals(2, ErPhone.rows(CallLog.Calls.CONTENT_URI));
        assertEquals(1, ErPhone.files());
        assertEquals(0, ErDisplayUiModel.getInstance().getEraseredSize());
    }
}
