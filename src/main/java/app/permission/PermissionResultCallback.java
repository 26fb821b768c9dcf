/*
 * Callback that receives a request code, the requested permissions and their matching grant
 * results.
 */
package app.permission;

import androidx.annotation.NonNull;

public interface PermissionResultCallback {

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

}
