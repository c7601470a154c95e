/*
 * Exercises both About screens, AboutActivity and NatAboutActivity, through their list rows. A
 * VersionServer built by UpgradeFixture over a temporary folder answers upgrade checks and
 * downloads. ShadowInstallSession decides each install's outcome by its static status and counts
 * commits; ShadowManagedDialogs is also installed. setUp restarts the upgrade state, resets those
 * statics and starts a server; tearDown stops it. Upgrade results arrive later than the click, so
 * tests poll with await for the dialog, toast or state they expect. Other tests check where each
 * row leads, the feedback dialog, received apps and the question list.
 */
package com.obtatec.dataghost.upgrade;

import static com.obtatec.appupgrade.UpgradeFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtatec.appupgrade.UpgradeFixture;
import com.obtatec.appupgrade.host.ShadowInstallSession;
import com.obtatec.appupgrade.host.VersionServer;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.ui.ApkManagerActivity;
import com.obtatec.dataghost.data.ui.nat.NatApkManagerActivity;
import com.obtatec.dataghost.exchange.mgr.DataPersistenceManager;
import com.obtatec.dataghost.exchange.ui.ReceiveDetailsActivity;
import com.obtatec.dataghost.exchange.ui.nat.NatReceiveDetailsActivity;
import com.obtatec.dataghost.share.ui.AppShareNaviActivity;
import com.obtatec.dataghost.share.ui.nat.NatAppShareNaviActivity;
import com.obtatec.dataghost.ui.AboutActivity;
import com.obtatec.dataghost.ui.QuestionsActivity;
import com.obtatec.dataghost.ui.nat.NatAboutActivity;
import com.obtatec.dataghost.ui.nat.NatQuestionsActivity;
import com.obtatec.dataghost.upgrade.host.ShadowManagedDialogs;
import com.obtatec.feedback.FeedbackApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The About screens (both families) from their rows, with the version server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowInstallSession.class, ShadowManagedDialogs.class})
public class AboutScreensTest {
    // TemporaryFolder is created fresh for each test and deleted afterwards, and the server's
    // files are placed in it.
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Context app;
    private VersionServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The upgrade state is restarted before each test, so no earlier check or download carries
        // over.
        UpgradeFixture.restartProcess();
        // These static fields outlive a single test, so they are reset to a successful install and
        // zero commits every time.
        ShadowInstallSession.status = PackageInstaller.STATUS_SUCCESS;
        ShadowInstallSession.commits = 0;
        server = UpgradeFixture.server(tmp.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // performItemClick needs the row's view, so a new one is taken from the adapter, and the
    // position is passed as both position and id.
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    // Polls until the latest dialog is a showing AlertDialog with this exact title, then returns
    // it. String.valueOf turns a missing title into "null", so the comparison never throws.
    private static AlertDialog awaitDialog(String title) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** check, download prompt, download with progress, install prompt, install */
    private void upgrade(Activity about, ListView list, int upgradeRow) throws InterruptedException {
        // The upgrade row starts a version check, and the first dialog expected is the new-version
        // prompt.
        click(list, upgradeRow);
        AlertDialog prompt = awaitDialog(app.getString(R.string.upgrade_new_app_title));
        String text = String.valueOf(shadowOf(prompt).getMessage());
        // The prompt's message is expected to hold the current version 1.0, the remote version
        // 2.0, the size and, at its end, the release notes.
        assertTrue(text, text.contains(app.getString(R.string.upgrade_new_app_curr_version) + "1.0"));
        assertTrue(text, text.contains(app.getString(R.string.upgrade_new_app_remote_version) + "2.0"));
        // The size is shown in MB with two decimals: 556 / 1024 / 1024 is about 0.00053, which
        // formats as "0.00", so the text must contain "0.00MB".
        assertTrue(text, text.contains(String.format("%.2f", 556 / 1024.0 / 1024) + "MB"));
        assertTrue(text, text.endsWith("bug fixes"));

        // The positive button starts the download. The install dialog appears only after it has
        // finished, together with the notification checked below.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog install = awaitDialog(app.getString(R.string.upgrade_install_title));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(R.id.upgrade_notification_id);
        assertEquals(app.getString(R.string.upgrade_install_prompt), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Exactly one download request was recorded in the server's range list.
        assertEquals(1, server.ranges.size());

        // The install dialog's positive button hands the file to the install session.
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void natAboutChecksDownloadsAndInstallsTheNewVersion() throws Exception {
        NatAboutActivity about = Robolectric.setupActivity(NatAboutActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.current_version_tv)).getText().toString());
        // The upgrade row is index 4 on the Nat screen, the fifth label checked in
        // natAboutRowsOpenWhatTheyName; the plain About uses index 3.
        upgrade(about, (ListView) about.findViewById(R.id.content_listview), 4);
        // The upgrade is done when the session was committed once and the manager has gone back to
        // nil.
        await(() -> ShadowInstallSession.commits == 1 && UpgradeManager.getInstance().getState() == UpgradeState.nil);
    }

    @Test
    public void aboutChecksDownloadsAndInstallsTheNewVersion() throws Exception {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.current_version_tv)).getText().toString());
        upgrade(about, (ListView) about.findViewById(R.id.content_listview), 3);
        await(() -> ShadowInstallSession.commits == 1 && UpgradeManager.getInstance().getState() == UpgradeState.nil);
    }

    @Test
    public void aRejectedInstallIsToastedAndOfferedAgain() throws Exception {
        // Every install is made to fail with STATUS_FAILURE_INVALID for this test.
        ShadowInstallSession.status = PackageInstaller.STATUS_FAILURE_INVALID;
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        upgrade(about, (ListView) about.findViewById(R.id.content_listview), 3);
        // The failure is expected as the invalid-apk toast. The install dialog is then offered
        // again, and the state stays downloadFinish.
        await(() -> app.getString(R.string.error_install_failed_invalid_apk).equals(ShadowToast.getTextOfLatestToast()));
        awaitDialog(app.getString(R.string.upgrade_install_title));
        assertEquals(UpgradeState.downloadFinish, UpgradeManager.getInstance().getState());
    }

    @Test
    public void checkWithoutNewVersionOrWithServerErrorToasts() throws Exception {
        NatAboutActivity about = Robolectric.setupActivity(NatAboutActivity.class);
        ListView list = (ListView) about.findViewById(R.id.content_listview);
        // With failWith set to 503 the server answers the check with that error, and the screen is
        // expected to show the network-error toast without leaving a dialog up.
        server.failWith = 503;
        click(list, 4);
        await(() -> app.getString(R.string.upgrade_error_net_connect).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        server.stop();
        // The new server is built with "1.0", the version the screens show as current, so the next
        // check finds nothing newer.
        server = new VersionServer(UpgradeFixture.newVersionApk(tmp.getRoot()), 1, "1.0").install();
        click(list, 4);
        await(() -> app.getString(R.string.upgrade_check_no_new_version).equals(ShadowToast.getTextOfLatestToast()));
        // One check reached the new server, so the toast came from a real answer and not from the
        // earlier error.
        assertEquals(1, server.checks.size());
    }

    /** a closed About gets no upgrade results (no dialog on its dead window); a reopened one does */
    @Test
    public void closedAboutLetsGoOfUpgradeResults() throws Exception {
        for (Class<? extends Activity> type : java.util.Arrays.asList(AboutActivity.class, NatAboutActivity.class)) {
            // Putting the upgrade library's state back to INITIAL lets each pass run a fresh
            // check.
            com.obtatec.appupgrade.jar.logic.AppUpgrade.getInstance(app, app.getPackageName())
                    .setState(com.obtatec.appupgrade.jar.logic.State.INITIAL);
            // The screen is taken all the way to destroy before the check starts, so no live About
            // exists when the result comes.
            Robolectric.buildActivity(type).setup().pause().stop().destroy();
            // The check is started directly on the manager, with no screen passed in.
            UpgradeManager.getInstance().checkUpgrade(null);
            await(() -> UpgradeManager.getInstance().getState() == UpgradeState.checkFinish);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // After the result and an idled looper there is still no dialog, so the destroyed
            // screen no longer received upgrade results.
            assertEquals(null, ShadowDialog.getLatestDialog());
        }
        // A newly opened About does get the new-version prompt from its own upgrade row.
        NatAboutActivity about = Robolectric.setupActivity(NatAboutActivity.class);
        click((ListView) about.findViewById(R.id.content_listview), 4);
        awaitDialog(app.getString(R.string.upgrade_new_app_title));
    }

    @Test
    public void natAboutRowsOpenWhatTheyName() {
        NatAboutActivity about = Robolectric.setupActivity(NatAboutActivity.class);
        ListView list = (ListView) about.findViewById(R.id.content_listview);
        // The expected labels are in row order, from received apps to the update check at index 4.
        String[] labels = {app.getString(R.string.received_app), app.getString(R.string.install_ami_exchange),
                app.getString(R.string.question), app.getString(R.string.user_feedback), app.getString(R.string.inspect_update)};
        for (int i = 0; i < labels.length; i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.about_content_tv);
            assertEquals(labels[i], row.getText().toString());
        }
        click(list, 0);
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(NatReceiveDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The default passed is true, so the intent must carry isCountShow set to false for this
        // to pass.
        assertEquals(false, started.getBooleanExtra("isCountShow", true));
        click(list, 1);
        started = shadowOf(about).getNextStartedActivity();
        assertEquals(NatAppShareNaviActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("About", started.getStringExtra("Activity_From"));
        click(list, 2);
        assertEquals(NatQuestionsActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.about_iv).performLongClick(); // 导出应用数据
        // The long press is expected to create an export folder that holds a shared_prefs
        // directory.
        assertTrue(new java.io.File(app.getExternalFilesDir("export"), "shared_prefs").isDirectory());

        click(list, 3);
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        // getView on the dialog's shadow returns its custom view, which here is the text field.
        EditText input = (EditText) shadowOf(feedback).getView();
        input.setText("the transfer stopped at 80%");
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the send posted by the positive button run before the sent list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only the last sent entry is checked, so earlier entries in the list do not matter.
        assertEquals("the transfer stopped at 80%", FeedbackApi.getSent().get(FeedbackApi.getSent().size() - 1));
    }

    @Test
    public void aboutRowsOpenWhatTheyName() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        ListView list = (ListView) about.findViewById(R.id.content_listview);
        // On the plain About, rows 0 to 2 open the receive details, app share and question screens
        // in that order.
        Class<?>[] opens = {ReceiveDetailsActivity.class, AppShareNaviActivity.class, QuestionsActivity.class};
        for (int i = 0; i < opens.length; i++) {
            click(list, i);
            assertEquals(opens[i].getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void receivedAppsRowOpensTheApkManagerOfItsFamily() {
        // Counts for three types are saved so that the details screen has rows to list.
        java.util.Map<DataType, Long> received = new java.util.EnumMap<DataType, Long>(DataType.class);
        received.put(DataType.DOC, 2L);
        received.put(DataType.APP, 1L);
        received.put(DataType.OWNAPP, 1L);
        DataPersistenceManager.getInstance().saveReceiveResult(received);
        Activity[] abouts = {Robolectric.setupActivity(NatAboutActivity.class), Robolectric.setupActivity(AboutActivity.class)};
        // Each family has its own details screen and its own APK manager, paired with the About at
        // the same index.
        Class<?>[][] opens = {{NatReceiveDetailsActivity.class, NatApkManagerActivity.class}, {ReceiveDetailsActivity.class, ApkManagerActivity.class}};
        DataType[] rows = {DataType.APP, DataType.OWNAPP};
        for (int i = 0; i < 2; i++) {
            click((ListView) abouts[i].findViewById(R.id.content_listview), 0);
            ActivityController<? extends Activity> details = Robolectric.buildActivity(
                    opens[i][0].asSubclass(Activity.class), shadowOf(abouts[i]).getNextStartedActivity()).setup();
            ListView list = (ListView) details.get().findViewById(R.id.receive_details_lv);
            // The row index is the type's place in DOC, APP, OWNAPP, the order the details list is
            // expected to show. APP gives 1 on the Nat screen and OWNAPP gives 2 on the plain one.
            click(list, java.util.Arrays.asList(DataType.DOC, DataType.APP, DataType.OWNAPP).indexOf(rows[i]));
            assertEquals(opens[i][1].getName(), shadowOf(details.get()).getNextStartedActivity().getComponent().getClassName());
            // The details screen is destroyed before the next pass, so two of them are never open
            // together.
            details.pause().stop().destroy();
        }
    }

    @Test
    public void questionsOpenEachToItsAnswer() {
        // The two arrays are read as parallel lists, with answer i belonging to question i.
        String[] questions = app.getResources().getStringArray(R.array.qustion);
        String[] answers = app.getResources().getStringArray(R.array.answer);
        for (Activity screen : new Activity[] {Robolectric.setupActivity(NatQuestionsActivity.class),
                Robolectric.setupActivity(QuestionsActivity.class)}) {
            android.widget.ExpandableListView list = (android.widget.ExpandableListView) screen.findViewById(R.id.questions_listview);
            android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
            assertEquals(questions.length, adapter.getGroupCount());
            for (int i = 0; i < questions.length; i++) {
                TextView q = (TextView) adapter.getGroupView(i, false, null, list).findViewById(R.id.question_tv);
                assertEquals(questions[i], q.getText().toString());
                // expandGroup returns true only when a collapsed group becomes expanded, so each
                // group starts collapsed.
                assertTrue(list.expandGroup(i));
                // Every question is expected to have exactly one child row, which holds its
                // answer.
                assertEquals(1, adapter.getChildrenCount(i));
                TextView a = (TextView) adapter.getChildView(i, 0, true, null, list).findViewById(R.id.answer_tv);
                assertEquals(answers[i], a.getText().toString());
            }
        }
    }
}
