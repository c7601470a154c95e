/*
 * Dialogs live only in this shadow's map, so unlike the platform they are neither dismissed when
 * the activity is destroyed nor saved and restored with its instance state.
 */
package com.obtatec.dataghost.upgrade.host;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the platform's managed dialogs (Activity.showDialog/dismissDialog/removeDialog):
 * like the platform it builds a dialog once through onCreateDialog(id, args), prepares it with
 * onPrepareDialog(id, dialog, args) on every show, and forgets it on removeDialog. Robolectric's
 * own ShadowActivity calls only onCreateDialog(id), which screens overriding the two-argument
 * form never answer.
 */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {
    @RealObject
    private Activity activity;
    private final Map<Integer, Dialog> dialogs = new HashMap<>();

    @Implementation
    @Override
    protected void showDialog(int id) {
        showDialog(id, null);
    }

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        Dialog dialog = dialogs.get(id);
        if (dialog == null) {
            dialog = (Dialog) call("onCreateDialog", new Class<?>[] {int.class, Bundle.class}, id, args);
            if (dialog == null) {
                return false;
            }
            dialogs.put(id, dialog);
        }
        call("onPrepareDialog", new Class<?>[] {int.class, Dialog.class, Bundle.class}, id, dialog, args);
        dialog.show();
        return true;
    }

    @Implementation
    @Override
    protected void dismissDialog(int id) {
        Dialog dialog = dialogs.get(id);
        if (dialog == null) {
            throw new IllegalArgumentException("no dialog with id " + id + " was ever shown via Activity#showDialog");
        }
        dialog.dismiss();
    }

    @Implementation
    @Override
    protected void removeDialog(int id) {
        Dialog dialog = dialogs.remove(id);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public Dialog getDialogById(int id) {
        return dialogs.get(id);
    }

    private Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method m = Activity.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(activity, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
