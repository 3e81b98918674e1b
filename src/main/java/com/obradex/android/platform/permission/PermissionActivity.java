/*
 * Runs one permission request for a caller and reports the outcome through PermissionHelper.
 * onCreate reads a transaction id and a JSON-encoded PermissionData from the intent, and each
 * onResume re-checks the listed permissions. The first time any are missing it asks the system for
 * them. When the activity resumes after that request, it either completes or, if the data is
 * marked required, shows a PermissionDialog that can send the user to the settings screen. Every
 * exit path goes through requestPermissionComplete, which dispatches the result for the
 * transaction and finishes the activity.
 */
package com.obradex.android.platform.permission;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.obradex.android.platform.R;
import com.obradex.android.utility.JsonUtil;
import com.obradex.android.utility.StringUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class PermissionActivity extends AppCompatActivity {
    public NBSTraceUnit _nbs_trace;

    private final String TAG = "PermissionActivity";

    /**
     * Passed to requestPermissions, but onRequestPermissionsResult ignores it because the outcome
     * is re-checked in onResume instead.
     */
    private final int REQUEST_CODE_PERMISSION = 1;
    /**
     * True from onCreate until applyPermission runs, so this activity instance makes the system
     * request at most once; after that, onResume chooses between the dialog and completion.
     */
    private boolean mNeverRequestPermission;
    /**
     * Read from the KEY_TRANSACTION extra and handed unchanged to dispatchCallback together with
     * the result.
     */
    private String mTransaction;
    private PermissionData mPermissionData;

    private PermissionDialog mPermissionDialog;

    /**
     * Clears the first-request flag before anything else, so the resume that follows the system
     * request takes the dialog-or-complete branch instead of requesting again.
     */
    private void applyPermission() {
        mNeverRequestPermission = false;

        List<Permission> unpermittedPermissionList = new ArrayList<>();
        List<Permission> permissionList = mPermissionData.getPermissionList();
        for (Permission permission : permissionList) {
            boolean permitted = ActivityCompat.checkSelfPermission(this, permission.getCode()) == PackageManager.PERMISSION_GRANTED;

            if (!permitted) {
                unpermittedPermissionList.add(permission);
            }
        }

        // If every listed permission is already granted, this completes at once instead of
        // starting a request with an empty array.
        if (unpermittedPermissionList.isEmpty()) {
            requestPermissionComplete();
        } else {
            String[] unpermittedPermissions = new String[unpermittedPermissionList.size()];
            for (int i = 0; i < unpermittedPermissions.length; ++i) {
                unpermittedPermissions[i] = unpermittedPermissionList.get(i).getCode();
            }

            ActivityCompat.requestPermissions(this, unpermittedPermissions, REQUEST_CODE_PERMISSION);
        }
    }

    private boolean checkPermission() {
        return PermissionHelper.getInstance().checkPermission(this, mPermissionData.getPermissionList());
    }

    private boolean forwardPermissionSetting() {
        return PermissionHelper.getInstance().forwardPermissionSetting(getApplicationContext());
    }

    /**
     * Looks up the application's label resource; if the label is a literal string, labelRes is 0
     * and getString throws, so the method logs a warning and returns an empty string into the
     * subtitle.
     */
    private String getAppName() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;

            return getResources().getString(labelRes);
        } catch (Exception e) {
            Log.w(TAG, "getAppName", e);
        }

        return "";
    }

    private void hidePermissionDialog() {
        // The dialog is created lazily by showPermissionDialog, so onDestroy can reach this before
        // one exists.
        if (mPermissionDialog == null) {
            return;
        }

        mPermissionDialog.dismiss();
    }

    /**
     * Builds one "- name" line per distinct missing permission name, separated by newlines with no
     * trailing newline; for example, denied Camera, Storage and Storage give "- Camera\n-
     * Storage".
     */
    private String makePermissionDescription() {
        StringBuilder description = new StringBuilder();

        List<String> unpermittedPermissionNameList = new ArrayList<>();
        List<Permission> permissionList = mPermissionData.getPermissionList();
        for (Permission permission : permissionList) {
            boolean permitted = ActivityCompat.checkSelfPermission(this, permission.getCode()) == PackageManager.PERMISSION_GRANTED;

            // Permissions with an empty name are left out, and names already listed are skipped,
            // so permissions sharing a name produce one line.
            if (!permitted && StringUtil.isNotEmpty(permission.getName())) {
                if (!unpermittedPermissionNameList.contains(permission.getName())) {
                    unpermittedPermissionNameList.add(permission.getName());
                }
            }
        }

        for (Iterator<String> it = unpermittedPermissionNameList.iterator(); it.hasNext(); ) {
            String unpermittedPermissionName = it.next();

            description.append("-");
            description.append(" ");
            description.append(unpermittedPermissionName);

            if (it.hasNext()) {
                description.append("\n");
            }
        }

        return description.toString();
    }

    /**
     * Reports the current grant state from checkPermission rather than what the system request
     * returned, then closes the activity.
     */
    private void requestPermissionComplete() {
        PermissionHelper.getInstance().dispatchCallback(mTransaction, checkPermission());

        finish();
    }

    private void showPermissionDialog() {
        // The dialog is built and filled only once; later calls, such as after returning from
        // settings with permission still missing, re-show the same dialog with its original texts.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
            mPermissionDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    hidePermissionDialog();
                    requestPermissionComplete();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mPermissionDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The dialog stays up if the settings screen could not be opened; otherwise
                    // the user comes back through onResume, which re-checks and may show the
                    // dialog again.
                    if (forwardPermissionSetting()) {
                        hidePermissionDialog();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            if (StringUtil.isNotEmpty(mPermissionData.getTitle())) {
                mPermissionDialog.setTitle(mPermissionData.getTitle());
            }
            if (StringUtil.isNotEmpty(mPermissionData.getSubTitle())) {
                mPermissionDialog.setSubTitle(mPermissionData.getSubTitle());
            } else {
                // With no subtitle given, the subtitle comes from a string resource formatted with
                // the app name, which may be empty.
                mPermissionDialog.setSubTitle(getString(R.string.com_obradex_android_platform_permission_dialog_sub_title, getAppName()));
            }
            if (StringUtil.isNotEmpty(mPermissionData.getDescription())) {
                mPermissionDialog.setDescription(mPermissionData.getDescription());
            } else {
                mPermissionDialog.setDescription(makePermissionDescription());
            }
            if (StringUtil.isNotEmpty(mPermissionData.getCancelText())) {
                mPermissionDialog.setCancelText(mPermissionData.getCancelText());
            }
            if (StringUtil.isNotEmpty(mPermissionData.getConfirmText())) {
                mPermissionDialog.setConfirmText(mPermissionData.getConfirmText());
            }
        }

        mPermissionDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Reports and finishes before the default back handling runs.
        requestPermissionComplete();

        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        mNeverRequestPermission = true;

        // Both extras are read only here, so every later step depends on mPermissionData having
        // been parsed.
        mTransaction = getIntent().getStringExtra("KEY_TRANSACTION");

        mPermissionData = JsonUtil.parseBean(getIntent().getStringExtra("KEY_PERMISSION_DATA"), PermissionData.class);

        Log.d(TAG, "onCreate");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog so its window does not outlive the activity.
        hidePermissionDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These lifecycle and key overrides only wrap the super call with the instrumentation
        // agent's begin and end calls.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty because the grant outcome is read in onResume, which runs again when the system
     * permission prompt closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        // For example, granted means complete; missing and never requested means a system request;
        // missing after a request means the dialog if required, otherwise completion with the
        // denial.
        if (!checkPermission()) {
            if (mNeverRequestPermission) {
                applyPermission();
            } else {
                if (mPermissionData.isRequired()) {
                    showPermissionDialog();
                } else {
                    requestPermissionComplete();
                }
            }
        } else {
            requestPermissionComplete();
        }


        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(String.valueOf(this.getClass().getName()));
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(String.valueOf(this.getClass().getName()));
        super.onStop();
    }
}
