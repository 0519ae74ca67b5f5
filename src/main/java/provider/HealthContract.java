package provider;

import android.net.Uri;

import com.norvelio.nordevio.content.DiaryContract;

/**
 * The uri under the app's provider whose observers hear of a change to the health.
 */
public final class HealthContract {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(DiaryContract.BASE_URI, "health");

    private HealthContract() {
    }
}
