package drive;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.norvelio.nordevio.MyApplication;
import com.norvelio.nordevio.content.DiaryContract;
import com.norvelio.nordevio.content.DiaryProvider;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Backs the app's database up to Drive and restores it from a picked file; the work runs off the
 * main thread and each call answers with a Task.
 */
public class DriveServiceHelper {

    private static final String MIME_TYPE = "application/x-sqlite3";

    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Drive drive;

    public DriveServiceHelper(Drive drive) {
        this.drive = drive;
    }

    /** A document picker for the backup file to restore. */
    public Intent createFilePickerIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        return intent;
    }

    /** Creates an empty file in the Drive root; the Task gives its id. */
    public Task<String> createFile() {
        return Tasks.call(executor, () -> {
            File metadata = new File()
                    .setParents(Collections.singletonList("root"))
                    .setMimeType(MIME_TYPE)
                    .setName(DiaryProvider.DATABASE_NAME);
            return drive.files().create(metadata).execute().getId();
        });
    }

    /** Uploads the local file as the content of the Drive file with this id. */
    public Task<Void> uploadFile(final String fileId, final String name, final java.io.File file) {
        return Tasks.call(executor, () -> {
            closeDatabase(MyApplication.getAppContext().getContentResolver());
            Drive.Files.Update update = drive.files().update(fileId, new File().setName(name), new FileContent(MIME_TYPE, file));
            update.getMediaHttpUploader().setDirectUploadEnabled(true);
            update.execute();
            return null;
        });
    }

    /** Copies the picked file over the app's database, which the provider then serves. */
    public Task<Void> restoreFile(final ContentResolver contentResolver, final Uri uri) {
        return Tasks.call(executor, () -> {
            closeDatabase(contentResolver);
            java.io.File database = MyApplication.getAppContext().getDatabasePath(DiaryProvider.DATABASE_NAME);
            for (String suffix : new String[]{"-wal", "-shm", "-journal"}) {
                new java.io.File(database.getPath() + suffix).delete();
            }
            try (InputStream in = contentResolver.openInputStream(uri);
                 OutputStream out = new FileOutputStream(database)) {
                in.transferTo(out);
            }
            return null;
        });
    }

    /** Makes the provider write out and close the database, so the file holds all of it. */
    private static void closeDatabase(ContentResolver contentResolver) {
        contentResolver.call(DiaryContract.BASE_URI, DiaryProvider.METHOD_CLOSE_DATABASE, null, null);
    }
}
