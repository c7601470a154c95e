package com.obtatec.appupgrade.host;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;

/**
 * Stands in for the platform's package manager answering a committed install session: like the
 * platform it sends the session's status IntentSender with EXTRA_STATUS (Robolectric's own session
 * sends it without extras). The status is {@link #status}, success unless a test sets a failure.
 */
@Implements(value = PackageInstaller.Session.class, isInAndroidSdk = false)
public class ShadowInstallSession extends ShadowPackageInstaller.ShadowSession {
    public static int status = PackageInstaller.STATUS_SUCCESS;
    /** how many sessions were committed */
    public static int commits;

    @Implementation
    @Override
    protected void commit(IntentSender statusReceiver) {
        commits++;
        Intent fillIn = new Intent().putExtra(PackageInstaller.EXTRA_STATUS, status);
        try {
            statusReceiver.sendIntent(RuntimeEnvironment.getApplication(), 0, fillIn, null, null);
        } catch (IntentSender.SendIntentException e) {
            throw new RuntimeException(e);
        }
    }
}
