package com.obtatec.dataghost.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.env.DataGhostApp;
import com.obtatec.dataghost.eraser.ui.PubErMainActivity;
import com.obtatec.dataghost.ui.AboutActivity;
import com.obtatec.dataghost.ui.EntranceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The plain entrance: permission request and welcome prompt together, its buttons, its title bar. */
@RunWith(RobolectricTestRunner.class)
public class EntranceActivityTest {

    @Test
    public void entranceShowsPromptAndButtons() {
        EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        assertEquals(2000, shadowOf(entrance).getLastRequestedPermission().requestCode);
        assertEquals("Phone move", ((TextView) entrance.findViewById(R.id.action_bar_title)).getText().toString());

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        ((CheckBox) prompt.findViewById(R.id.rember_cb)).setChecked(true);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertTrue(DataGhostApp.getGlobalSp().getBoolean("allow_comein_ami", false));

        entrance.findViewById(R.id.eraser_data_thorough_button).performClick();
        Intent eraser = shadowOf(entrance).getNextStartedActivity();
        assertEquals("com.obtatec.dataghost.eraser.ErMain", eraser.getAction());
        assertEquals(PubErMainActivity.class.getName(), eraser.getComponent().getClassName());
        entrance.findViewById(R.id.action_bar_right_icon).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(entrance).getNextStartedActivity().getComponent().getClassName());
        entrance.findViewById(R.id.action_bar_back).performClick();
        assertTrue(entrance.isFinishing());

        // once remembered, the next start shows no prompt
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(EntranceActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void quitInPromptClosesEntrance() {
        EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entrance.isFinishing());
        assertFalse(DataGhostApp.getGlobalSp().getBoolean("allow_comein_ami", false));
    }
}
