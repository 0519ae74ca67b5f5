package provider;

import android.net.Uri;

import com.norvelio.nordevio.content.DiaryContract;

/**
 * The uri under the app's provider whose observers hear of a change to the cravings.
 */
public final class CravingContract {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(DiaryContract.BASE_URI, "cravings");

    private CravingContract() {
    }
}
