/*
 * Tests backup and restore of the diary database through `BackupDriveActivity`, against a
 * `LocalDriveServer` started before and stopped after each test. The server's root URL is written
 * into app_preferences so the app sends its requests there. `openSignedIn` goes main screen, then
 * backup screen, then a sign-in result carrying an email. `awaitToast` polls with `waitFor` until
 * the expected toast text appears, because uploads and restores finish asynchronously.
 */
package com.norvelio.nordevio.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.norvelio.nordevio.DiaryActivity;
import com.norvelio.nordevio.R;
import com.norvelio.nordevio.activities.ActivityMain;
import com.norvelio.nordevio.content.DiaryContract;
import com.norvelio.nordevio.content.DiaryProvider;
import com.norvelio.nordevio.model.DiaryEntry;
import com.norvelio.nordevio.model.DiaryEntry.DiaryEntryStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import drive.server.LocalDriveServer;

import static com.norvelio.nordevio.DiaryTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LocalDriveServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalDriveServer();
        // Committed before any activity starts, so the backup screen reads this server's URL.
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
                .putString("driveRootUrl", server.getRootUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void addEntry(String comment) {
        DiaryEntry entry = new DiaryEntry();
        entry.setTimestamp(System.currentTimeMillis());
        entry.setHealthLevel(3);
        entry.setCravings(2);
        entry.setComment(comment);
        DiaryEntryStore.insert(context, entry);
    }

    private BackupDriveActivity openSignedIn() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.btn_backup).performClick();
        BackupDriveActivity backup = Robolectric.buildActivity(BackupDriveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Intent signIn = shadowOf(backup).getNextStartedActivityForResult().intent;
        // The result must carry `EXTRA_EMAIL`: `getSignedInAccountFromIntent` fails when the extra
        // is absent or the data is null.
        shadowOf(backup).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "user@example.com"));
        // Runs work the sign-in result posted to the main looper before the screen is used.
        shadowOf(Looper.getMainLooper()).idle();
        return backup;
    }

    private void awaitToast(int messageId) {
        waitFor(() -> context.getString(messageId).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backupSendsTheDatabaseAndFailsWhenTheServerIsDown() throws Exception {
        addEntry("backed up");
        BackupDriveActivity backup = openSignedIn();
        backup.findViewById(R.id.btnBackup).performClick();
        awaitToast(R.string.backup_success);
        // The first upload is stored as "file1" under the database's file name, and its bytes must
        // equal the database file on disk.
        assertEquals("nordeVio.db", server.getName("file1"));
        assertArrayEquals(Files.readAllBytes(context.getDatabasePath(DiaryProvider.DATABASE_NAME).toPath()), server.getContent("file1"));

        server.stop();
        // Clears earlier toasts so the latest toast can only come from the second, failing
        // attempt.
        ShadowToast.reset();
        BackupDriveActivity failing = openSignedIn();
        failing.findViewById(R.id.btnBackup).performClick();
        awaitToast(R.string.backup_failed);
    }

    @Test
    public void restoreFromAPickedFileShowsItsEntries() throws Exception {
        addEntry("from the backup");
        // The provider closes its database before the file is copied, so the copy is not taken
        // while the provider holds it open.
        context.getContentResolver().call(DiaryContract.BASE_URI, DiaryProvider.METHOD_CLOSE_DATABASE, null, null);
        File picked = File.createTempFile("picked", ".db");
        Files.copy(context.getDatabasePath(DiaryProvider.DATABASE_NAME).toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Every entry is deleted and "current" added, so after a working restore only the
        // backed-up entry remains.
        context.getContentResolver().delete(DiaryContract.Entries.CONTENT_URI, null, null);
        addEntry("current");

        BackupDriveActivity backup = openSignedIn();
        backup.findViewById(R.id.btnRestore).performClick();
        Intent picker = shadowOf(backup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The copied file's Uri comes back as the picked document, as an `ACTION_OPEN_DOCUMENT`
        // picker would return it.
        shadowOf(backup).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        awaitToast(R.string.backup_success);

        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        RecyclerView list = diary.findViewById(R.id.recyclerDiary);
        // Waits until the adapter exists and holds exactly one entry, the restored one rather than
        // both.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("from the backup", DiaryEntryStore.load(context, 1).getComment());
    }
}
