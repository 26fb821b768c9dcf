/*
 * Singleton that hands out one headless PermissionFragment per FragmentManager. findFragmentByTag
 * only finds a fragment after its add transaction has run, so the map covers the gap in between. A
 * main-looper message removes the map entry afterwards, which stops repeated calls from adding a
 * second fragment.
 */
package app.permission;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentManager;

import com.obsalin.android.common.permission.PermissionFragment;

import java.util.HashMap;
import java.util.Map;

public class PermissionFragmentManager implements Handler.Callback {

    private static final int MSG_REMOVE_FRAGMENT = 1;

    private static final String FRAGMENT_TAG = "com.obsalin.android.views.permission";

    private static final PermissionFragmentManager INSTANCE = new PermissionFragmentManager();

    /**
     * Only touched from getPermissionFragment and the main-looper handler, and entries live only
     * until the queued removal message runs.
     */
    private final Map<FragmentManager, PermissionFragment> fragments = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    private PermissionFragmentManager() {
    }

    public static PermissionFragmentManager getInstance() {
        return INSTANCE;
    }

    public PermissionFragment getPermissionFragment(FragmentManager fragmentManager) {
        PermissionFragment current = (PermissionFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (current == null) {
            // A miss by tag can still mean an add is pending, so the map is checked before
            // creating a new fragment.
            current = fragments.get(fragmentManager);
            if (current == null) {
                current = new PermissionFragment();
                fragments.put(fragmentManager, current);
                // commitAllowingStateLoss lets the add go ahead even if the host's state has
                // already been saved.
                fragmentManager.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
                // Drop the pending entry once the queued commit has been executed
                handler.obtainMessage(MSG_REMOVE_FRAGMENT, fragmentManager).sendToTarget();
            }
        }
        return current;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REMOVE_FRAGMENT:
                FragmentManager fm = (FragmentManager) msg.obj;
                fragments.remove(fm);
                return true;

        }
        return false;
    }
}
