// Stand-in for the permissions helper: the one version a registry serves is built on AndroidX, not on
// the support library this app uses, and asks for a rationale. The members the app calls, on the
// support library's permission calls.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class EasyPermissions {
	private EasyPermissions() {
	}

	/** Whether every permission is granted. */
	public static boolean hasPermissions(Context context, String... permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** Asks for the permissions; the answer comes to the activity with this request code. */
	public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
		// Asks even when all are granted; the library then skips the dialog and reports them
		// granted.
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}
}
