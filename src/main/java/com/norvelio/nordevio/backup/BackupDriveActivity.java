/*
 * Backs up the app's local database file to Google Drive, or restores it from a Drive file the
 * user picks. Sign-in is requested as soon as the screen is created, and its result comes back
 * through onActivityResult, which builds a Drive client and wraps it in driveHelper. Both buttons
 * do nothing until driveHelper exists, so backup and restore depend on a successful sign-in. Each
 * operation runs as a Task whose listeners finish the screen and show a toast, and a successful
 * restore also notifies six content URIs.
 */
package com.norvelio.nordevio.backup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.norvelio.nordevio.R;
import com.norvelio.nordevio.helpers.AppPreferences;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import drive.DriveServiceHelper;

import provider.AchievementContract;
import provider.CravingContract;
import provider.GoalContract;
import provider.HealthContract;
import provider.ReasonContract;
import provider.SavingsContract;

import java.io.File;
import java.util.Collections;

public class BackupDriveActivity extends AppCompatActivity {

    private static final String TAG = "BackupDriveActivity";
    /**
     * These request codes tell onActivityResult which startActivityForResult call a result belongs
     * to, so they only need to differ from each other.
     */
    private static final int REQUEST_SIGN_IN = 1;
    private static final int REQUEST_OPEN_FILE = 2;

    /**
     * This stays null until sign-in succeeds, and every Drive action checks it first. Sign-in is
     * requested only in onCreate, so after a cancelled or failed sign-in the buttons stay inert
     * for the life of this instance.
     */
    private DriveServiceHelper driveHelper;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_drive);
        progressBar = findViewById(R.id.progressBarDrive);
        findViewById(R.id.btnRestore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchFilePicker();
            }
        });
        findViewById(R.id.btnBackup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadBackup();
            }
        });
        // Sign-in runs on every creation, including recreation after a configuration change,
        // because nothing here saves driveHelper across instances.
        requestSignIn();
    }

    private void requestSignIn() {
        Log.d(TAG, "Requesting sign-in");
        // The email is requested only so it can be logged. The two scopes cover files this app
        // creates or opens, plus the app data folder.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"),
                                new Scope("https://www.googleapis.com/auth/drive.appdata"))
                        .build();
        // The result arrives in onActivityResult under REQUEST_SIGN_IN.
        startActivityForResult(GoogleSignIn.getClient(this, signInOptions).getSignInIntent(), REQUEST_SIGN_IN);
    }

    private void handleSignInResult(Intent result) {
        // This Task pulls the signed-in account out of the returned intent. Listeners added
        // without an executor run on the main thread, so touching activity state here is allowed.
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                    @Override
                    public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                        Log.d(TAG, "Signed in as " + googleSignInAccount.getEmail());

                        GoogleAccountCredential credential =
                                GoogleAccountCredential.usingOAuth2(BackupDriveActivity.this, Collections.singleton("https://www.googleapis.com/auth/drive.file"));
                        // The credential is tied to this account, and Drive requests made through
                        // the client are authorized with it.
                        credential.setSelectedAccount(googleSignInAccount.getAccount());

                        Drive googleDriveService =
                                new Drive.Builder(
                                        AndroidHttp.newCompatibleTransport(),
                                        new GsonFactory(),
                                        credential)
                                        .setRootUrl(new AppPreferences(BackupDriveActivity.this).getDriveRootUrl())
                                        .setApplicationName(getResources().getString(R.string.app_name))
                                        .build();

                        // Once this is assigned, both buttons become active.
                        driveHelper = new DriveServiceHelper(googleDriveService);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        Log.e(TAG, "Unable to sign in.", exception);
                    }
                });
    }

    private void launchFilePicker() {
        // Without a helper the tap is ignored with no message.
        if (driveHelper != null) {
            Log.d(TAG, "Opening file picker.");
            Intent pickerIntent = driveHelper.createFilePickerIntent();
            startActivityForResult(pickerIntent, REQUEST_OPEN_FILE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // For both requests, a cancelled result or null data is ignored. Other request codes fall
        // through to super untouched.
        switch (requestCode) {
            case REQUEST_SIGN_IN:
                if (resultCode == RESULT_OK && resultData != null) {
                    handleSignInResult(resultData);
                }
                break;
            case REQUEST_OPEN_FILE:
                if (resultCode == RESULT_OK && resultData != null) {
                    Uri uri = resultData.getData();
                    if (uri != null) {
                        restoreFromUri(uri);
                    }
                }
                break;
        }
        // The superclass is called for every result, after this class has handled its own codes.
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    private void restoreFromUri(Uri fileUri) {

        progressBar.setVisibility(View.VISIBLE);

        if (driveHelper != null) {
            // restoreFile reads the picked file through the content resolver and completes with no
            // value.
            driveHelper.restoreFile(getContentResolver(), fileUri)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            progressBar.setVisibility(View.INVISIBLE);
                            // Each notifyChange tells observers registered on that contract's URI
                            // that its data changed, so lists showing cravings, goals, health,
                            // achievements, reasons and savings reload the restored data.
                            getContentResolver().notifyChange(CravingContract.CONTENT_URI, null);
                            getContentResolver().notifyChange(GoalContract.CONTENT_URI, null);
                            getContentResolver().notifyChange(HealthContract.CONTENT_URI, null);
                            getContentResolver().notifyChange(AchievementContract.CONTENT_URI, null);
                            getContentResolver().notifyChange(ReasonContract.CONTENT_URI, null);
                            getContentResolver().notifyChange(SavingsContract.CONTENT_URI, null);
                            // The toast uses the application context because it is shown after
                            // finish(), when the activity is no longer the right context to show
                            // it.
                            finish();
                            Toast.makeText(getApplicationContext(), R.string.backup_success, Toast.LENGTH_SHORT).show();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    finish();
                    Toast.makeText(getApplicationContext(), R.string.backup_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Creates a file on Drive and uploads the local database into it.
     */
    private void uploadBackup() {
        if (driveHelper != null) {
            progressBar.setVisibility(View.VISIBLE);
            // This listens for completion rather than success, so the upload starts either way.
            // The string result of createFile is passed on when the task succeeded, and null is
            // passed when it did not.
            driveHelper.createFile().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // The database path is resolved when the upload starts, so it points at the
                    // file as it is at that moment.
                    File file = getDatabasePath("nordeVio.db");
                    // The file is sent under the name nordeVio.db, matching the local database
                    // file name.
                    driveHelper.uploadFile(task.isSuccessful() ? task.getResult() : null, "nordeVio.db", file)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    // The activity closes only after the upload task succeeds; the
                                    // spinner stays visible while the task runs.
                                    finish();
                                    Toast.makeText(getApplicationContext(), R.string.backup_success, Toast.LENGTH_SHORT).show();

                                }
                            }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            finish();
                            Toast.makeText(getApplicationContext(), R.string.backup_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

}
