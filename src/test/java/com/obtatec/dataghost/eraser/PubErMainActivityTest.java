/*
 * Runs the Pub eraser the same way: ErPhone fills the phone, the main screen scans, then it
 * deletes and overwrites. Here the main screen is reached from the entrance's eraser button. Both
 * the delete and the stop go through the main screen's own process button, and the details screen
 * is opened only to read its rows. The second test holds the worker at its first overwrite update
 * so that it can stop in the middle of the overwrite.
 */
package com.obtatec.dataghost.eraser;

import static com.obtatec.dataghost.eraser.ErPhone.rows;
import static com.obtatec.dataghost.eraser.ErPhone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.ui.EntranceActivity;
import com.obtatec.dataghost.eraser.business.core.msg.ErMessage;
import com.obtatec.dataghost.eraser.ui.PubErMainActivity;
import com.obtatec.dataghost.eraser.ui.PubErQueryDetailsActivity;
import com.obtatec.dataghost.eraser.ui.uiModel.ErDisplayUiModel;
import com.obtatec.dataghost.eraser.ui.uiModel.ErDisplayUiModel.Status;

@RunWith(RobolectricTestRunner.class)
public class PubErMainActivityTest {

    @Test
    public void scanDetailsDeleteEraseThenPrivacySettings() throws Exception {
        ErPhone.fill(2, 1, 3, 1);
        // the entrance's eraser button
        EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        entrance.findViewById(R.id.eraser_data_thorough_button).performClick();
        Intent clear = shadowOf(entrance).getNextStartedActivity();
        assertEquals(PubErMainActivity.INTENT_ACTION, clear.getAction());
        ActivityController<PubErMainActivity> main = Robolectric.buildActivity(PubErMainActivity.class, clear).setup();
        PubErMainActivity a = main.get();
        ErPhone.waitFor(Status.QUERY_COMPLETE);
        // 7 is 2 + 1 + 3 + 1, the counts given to fill.
        assertEquals("7", text(a, R.id.process_main_tv));
        a.findViewById(R.id.look_items_button).performClick();
        // Details is built from the started intent only to read its rows; main is not paused, and
        // the delete is started from main right after.
        PubErQueryDetailsActivity details = Robolectric.buildActivity(PubErQueryDetailsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("Messages 2", "Contacts 1", "Call log 3", "Files 1"), rows(details));

        a.findViewById(R.id.process_button).performClick();
        // Confirming starts the deletion, and the overwrite follows it without a further click.
        ErPhone.confirm();
        ErPhone.waitFor(Status.ERASER_COMPLETE);
        assertEquals(0, ErPhone.allRows());
        assertEquals(0, ErPhone.files());
        // The erased size reaches ErPhone.LIMIT, which is what the 100% text reflects.
        assertEquals(ErPhone.LIMIT, ErDisplayUiModel.getInstance().getEraseredSize());
        assertEquals("100%", text(a, R.id.process_main_tv));
        // Once the work is complete, the process button opens the system privacy settings.
        a.findViewById(R.id.process_button).performClick();
        assertEquals(Settings.ACTION_PRIVACY_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        main.pause().stop().destroy();
    }

    @Test
    public void stopWhileErasingEndsTheOverwrite() throws Exception {
        ErPhone.fill(1, 1, 1, 1);
        ActivityController<PubErMainActivity> main = Robolectric.buildActivity(PubErMainActivity.class).setup();
        PubErMainActivity a = main.get();
        ErPhone.waitFor(Status.QUERY_COMPLETE);
        // The gate holds the first overwrite update so the screen can be read and stopped mid-way,
        // and it is released in the finally block whatever the assertions do.
        ErPhone.Gate gate = new ErPhone.Gate(ErMessage.ER_ERASER_UPDATE);
        try {
            a.findViewById(R.id.process_button).performClick();
            ErPhone.confirm();
            gate.awaitReached();
            // one 64 KB chunk of the 200 KB bound
            assertEquals("32%", text(a, R.id.process_main_tv));
            a.findViewById(R.id.process_button).performClick();
            ErPhone.confirm();
            // Stopping closes the main screen at once, and the held overwrite goes on only after
            // the release.
            assertTrue(a.isFinishing());
            main.pause().stop().destroy();
        } finally {
            gate.release();
        }
        ErPhone.waitFor(Status.ERASER_CANCELED);
        // Deletion had finished before the overwrite began, so the rows and files are gone, while
        // the erased size stays below LIMIT because the overwrite ended early.
        assertEquals(0, ErPhone.allRows());
        assertEquals(0, ErPhone.files());
        assertTrue(ErDisplayUiModel.getInstance().getEraseredSize() < ErPhone.LIMIT);
    }
}
