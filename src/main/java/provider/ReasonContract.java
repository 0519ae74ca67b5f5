package provider;

import android.net.Uri;
import android.provider.BaseColumns;

import com.norvelio.nordevio.content.DiaryContract;

/**
 * The user's reasons to quit, served by the app's provider.
 */
public final class ReasonContract implements BaseColumns {

    public static final String TABLE = "reasons";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DiaryContract.BASE_URI, TABLE);
    public static final String COLUMN_REASON = "reason";

    private ReasonContract() {
    }
}
