// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement of its runtime-permission task: runs the granted task when all permissions are held, else the denied one (it does not prompt).
package android.taobao.windvane.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionProposer {

    public static PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionRequestTask(context, permissions);
    }

    public static class PermissionRequestTask {

        private final Context mContext;

        private final String[] mPermissions;

        private Runnable mGranted;

        private Runnable mDenied;

        PermissionRequestTask(Context context, String[] permissions) {
            mContext = context;
            mPermissions = permissions;
        }

        public PermissionRequestTask setTaskOnPermissionGranted(Runnable task) {
            mGranted = task;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionDenied(Runnable task) {
            mDenied = task;
            return this;
        }

        public void execute() {
            boolean granted = mContext != null;
            if (granted && mPermissions != null) {
                for (String p : mPermissions) {
                    if (ContextCompat.checkSelfPermission(mContext, p) != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            Runnable task = granted ? mGranted : mDenied;
            if (task != null) {
                task.run();
            }
        }
    }
}
