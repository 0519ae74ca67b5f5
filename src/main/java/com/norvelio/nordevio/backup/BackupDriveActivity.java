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

import c7.d_2;
import c7.e_2;
import c7.f_2;
import c7.h_2;

import com.norvelio.nordevio.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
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
    private static final int REQUEST_SIGN_IN = 1;
    private static final int REQUEST_OPEN_FILE = 2;

    private DriveServiceHelper driveHelper;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_drive);
        progressBar = (ProgressBar) findViewById(R.id.progressBarDrive);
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
        requestSignIn();
    }

    private void requestSignIn() {
        Log.d(TAG, "Requesting sign-in");
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.D)
                        .b()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"),
                                new Scope("https://www.googleapis.com/auth/drive.appdata"))
                        .a();
        startActivityForResult(GoogleSignIn.getClient(this, signInOptions).r(), REQUEST_SIGN_IN);
    }

    private void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .f(new f_2<GoogleSignInAccount>() {
                    @Override
                    public void a(GoogleSignInAccount googleSignInAccount) {
                        Log.d(TAG, "Signed in as " + googleSignInAccount.g());

                        g8.a_2 credential =
                                g8.a_2.d(BackupDriveActivity.this, Collections.singleton("https://www.googleapis.com/auth/drive.file"));
                        credential.c(googleSignInAccount.e());

                        Drive googleDriveService =
                                new Drive.Builder(
                                        d8.a_2.a(),
                                        new q8.a_2(),
                                        credential)
                                        .setApplicationName(getResources().getString(R.string.app_name))
                                        .build();

                        driveHelper = new DriveServiceHelper(googleDriveService);
                    }
                })
                .d(new e_2() {
                    @Override
                    public void d(Exception exception) {
                        Log.e(TAG, "Unable to sign in.", exception);
                    }
                });
    }

    private void launchFilePicker() {
        if (driveHelper != null) {
            Log.d(TAG, "Opening file picker.");
            Intent pickerIntent = driveHelper.createFilePickerIntent();
            startActivityForResult(pickerIntent, REQUEST_OPEN_FILE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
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
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    private void restoreFromUri(Uri fileUri) {

        progressBar.setVisibility(View.VISIBLE);

        if (driveHelper != null) {
            driveHelper.restoreFile(getContentResolver(), fileUri)
                    .f(new f_2<Void>() {
                        @Override
                        public void a(Void aVoid) {
                            progressBar.setVisibility(View.INVISIBLE);
                            getContentResolver().notifyChange(CravingContract.CONTENT_URI, null);
                            getContentResolver().notifyChange(GoalContract.CONTENT_URI, null);
                            getContentResolver().notifyChange(HealthContract.CONTENT_URI, null);
                            getContentResolver().notifyChange(AchievementContract.CONTENT_URI, null);
                            getContentResolver().notifyChange(ReasonContract.CONTENT_URI, null);
                            getContentResolver().notifyChange(SavingsContract.CONTENT_URI, null);
                            finish();
                            Toast.makeText(getApplicationContext(), R.string.backup_success, Toast.LENGTH_SHORT).show();
                        }
                    }).d(new e_2() {
                @Override
                public void d(Exception exception) {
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
            driveHelper.createFile().b(new d_2() {
                @Override
                public void a(h_2 dataSnapshot) {
                    File file = new File(Environment.getDataDirectory()
                            + "/data/com.norvelio.nordevio/databases/nordeVio.db");
                    driveHelper.uploadFile((String) dataSnapshot.m(), "nordeVio.db", file)
                            .f(new f_2<Void>() {
                                @Override
                                public void a(Void aVoid) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    finish();
                                    Toast.makeText(getApplicationContext(), R.string.backup_success, Toast.LENGTH_SHORT).show();

                                }
                            }).d(new e_2() {
                        @Override
                        public void d(Exception exception) {
                            finish();
                            Toast.makeText(getApplicationContext(), R.string.backup_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

}
