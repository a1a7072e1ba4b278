/*
 * Wraps a permission name and builds launchers that request it through the AndroidX
 * activity-result API. The companion's register extensions create a Launcher from an activity or
 * fragment, registering a RequestPermission contract whose callback runs the listener only when
 * the user grants. Each Launcher call then checks the current grant state and either runs the
 * listener directly or starts the system request. Registration has to happen before the activity
 * or fragment is started, as that API requires.
 */
package de.telnedor.coachyyplayer.base

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

// A helper class to work with [ActivityResultLauncher]s for requesting permissions.
class Permission(private val permission: String) {

    class Launcher(
        private val context: Context,
        private val permission: Permission,
        private val launcher: ActivityResultLauncher<String>,
        private val listener: () -> Unit
    ) {

        /**
         * Queried fresh on every call, so a grant revoked in system settings is noticed.
         */
        fun isGranted() = context.isGranted(permission)

        // Launches the permission launcher or calls the listener if already granted.
        fun launch() {
            if (isGranted()) {
                listener()
            } else {
                // The answer arrives in the callback registered by register, which runs the
                // listener on a grant and does nothing on a denial.
                launcher.launch(permission.permission)
            }
        }

        // Calls the listener only if permission was already granted
        fun launchIfGranted() {
            if (isGranted()) {
                listener()
            }
        }

        // Launches the permission launcher only if permission wasn't already granted
        fun launchIfNotGranted() {
            if (!isGranted()) {
                launcher.launch(permission.permission)
            }
        }
    }

    companion object {
        /**
         * Any result other than PERMISSION_GRANTED, including a denial, yields false.
         */
        fun Context.isGranted(permission: Permission) =
            checkSelfPermission(permission.permission) == PackageManager.PERMISSION_GRANTED

        fun ComponentActivity.register(permission: Permission, listener: () -> Unit): Launcher = Launcher(
            this,
            permission,
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                if (it) listener()
            },
            listener
        )

        /**
         * requireContext throws when the fragment is not attached, so call this only once it is
         * attached, for example in onCreate.
         */
        fun Fragment.register(permission: Permission, listener: () -> Unit): Launcher = Launcher(
            requireContext(),
            permission,
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                if (it) listener()
            },
            listener
        )
    }

}
