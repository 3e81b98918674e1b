/*
 * Drives the login screen: it restores remembered credentials, switches the screen's labels
 * between two languages, and picks which main activity to open. A login tap signs in online
 * through UserNet, or offline against the username and password kept in PreUtils when there is no
 * network and an airport was stored earlier. On success the user fields from the server reply are
 * copied into PreUtils, then the chosen main activity starts and this one finishes; isToLogin
 * guards that hand-off against repeats. The file also holds an upgrade flow that compares the
 * server's version code with 109, then reuses or downloads an APK for InstallUtil, and an EMMMgr
 * registration whose listener callbacks mostly log. onDestroy unregisters from EMMMgr and cancels
 * any pending download.
 */
package com.norsavan.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.SwitchCheckBtn;
import com.norsavan.attr.activity.BaseActivity;
import com.norsavan.attr.activity.WebViewActivity;
import com.norsavan.bag.R;
import com.norsavan.net.PdaVersionNet;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.bean.PdaVersion;
import com.norsavan.net.callback.PdaVersionCallback;
import com.norsavan.ui.newui.activity.UpdatePasswordActivity;
import com.norsavan.util.DESCoder;
import com.norsavan.util.DateUtils;
import com.norsavan.util.FileUtil;
import com.norsavan.util.InstallUtil;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.PreUtils;
import com.norsavan.util.RegexValidateUtil;
import com.norsavan.util.SystemManager;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.SocketException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.sytavik.wbpalmstar.platform.emmnative.EMMListener;
import org.sytavik.wbpalmstar.platform.emmnative.EMMMgr;

/**
 * The lifecycle and input overrides below wrap their super calls in matching begin and end hooks
 * from the tracing instrumentation.
 */
@NBSInstrumented
public class LoginActivity extends BaseActivity implements EMMListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * ButterKnife injects these views in onCreate, so they are null until bind runs; init and
     * every handler depend on that order.
     */
    @BindView(R.id.edit_username) EditText usernameEdit;
    @BindView(R.id.edit_password) EditText passwordEdit;
    @BindView(R.id.tv_version) TextView appVersionText;
    /**
     * Despite its name, this holds the forgotten-password label, whose text the language switch
     * replaces.
     */
    @BindView(R.id.tv_forget_pwd) TextView forgetLanguageText;
    @BindView(R.id.tv_help_guide) TextView helpGuideText;
    @BindView(R.id.tv_select_language) TextView selectLanguageText;
    @BindView(R.id.tv_obradex_website) TextView obradexWebsiteText;
    @BindView(R.id.btn_login) Button loginBtn;
    /**
     * Its checked state chooses the main screen (checked means Main2Activity). init checks it,
     * which matches the default that init assigns.
     */
    @BindView(R.id.btn_select_version) SwitchCheckBtn btnSelectVersion;
    @BindView(R.id.tv_dowload_url) TextView tvDownloadUrl;

    /**
     * Set to true in init and not changed in this class; it is written to rememberpass after a
     * successful login so that the next launch refills the fields.
     */
    private boolean isRememberPassword;
    /**
     * Set once a login succeeds, so a second success reply or a repeated tap cannot start the main
     * screen twice; offlineLogin clears it again when it redirects to the password change.
     */
    private boolean isToLogin;
    /**
     * The activity class opened after login, either Main2Activity or MainActivity, chosen by
     * btnSelectVersion.
     */
    private Class mainActivity;
    /**
     * Equals this activity and is used by the handlers and the network callbacks for resources and
     * toasts.
     */
    Context context;

    /**
     * Stays null until emmRegister runs, which is why onDestroy checks it before releasing.
     */
    private EMMMgr mEMMMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured, and it ends
        // after init.
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before init, because init reads and changes the bound views.
        ButterKnife.bind(this);
        context = this;
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * Fills both fields from the stored username and password. init calls it only when
     * rememberpass is true.
     */
    private void defaultSign() {
        String userName = App.getInstance().getPreUtils().username.getValue();
        String userpass = App.getInstance().getPreUtils().userpass.getValue();
        usernameEdit.setText(userName);
        passwordEdit.setText(userpass);
    }

    private void init() {
        // Main2Activity is the default until the version switch says otherwise.
        mainActivity = Main2Activity.class;
        // Underlines the download link text by setting the paint flag directly instead of using
        // spanned text.
        tvDownloadUrl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下载地址
        // Joins the version label string and the app version name with no separator; for example a
        // prefix "V" and version name "1.0" give "V1.0".
        appVersionText.setText(String.format(Locale.getDefault(), "%s%s", getResources().getString(R.string.current_version), Utils.getAppVersionName(this))); //App version
        isRememberPassword = true;
        isToLogin = false;
        // Registers this activity in the App's activity list so that App can reach it later.
        App.getInstance().addActivityToLists(this);

        // Only restores the fields if the last successful login saved rememberpass as true.
        if (App.getInstance().getPreUtils().rememberpass.getValue()) {
            defaultSign();
        }

        btnSelectVersion.setChecked(true);
    }

    /**
     * Requests the storage permissions on Android 6.0 and above when write access is missing, then
     * sets a permissive StrictMode policy and starts EMMMgr. The permission request does not
     * block, so in the no-rationale branch registration goes on before the user answers, and the
     * answer comes back in onRequestPermissionsResult.
     */
    private void emmRegister() {
        // Android 6.0需要手动给APP授权
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Ask again and skip the rest of the registration.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                // In the rationale branch the method stops here, so neither StrictMode nor EMMMgr
                // is set up on this call.
                return;
            } else {
                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                // MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE is an
                // app-defined int constant. The callback method gets the
                // result of the request.
            }
        }

        // Replaces this thread's StrictMode policy with one that permits everything, so the disk
        // and network work of the EMM setup that follows raises no StrictMode penalties.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();

            StrictMode.setThreadPolicy(policy);

        }

        mEMMMgr = EMMMgr.getInstance(this, Utils.appId, Utils.appKey, 0);
        // The listener is registered before startWithAppKey, so callbacks such as
        // cbStartReportCompleted reach this activity.
        mEMMMgr.registerListener(this);
        mEMMMgr.startWithAppKey(this, Utils.appKey, Utils.appId, Utils.channelCode, R.drawable.ic_launcher, 0x2710);
    }

    /**
     * Handles both switches. The language switch swaps every label and hint between the resources
     * with the _e suffix (checked) and the plain ones (unchecked). The version switch sets
     * mainActivity and stores "2" or "1" in defaultUI.
     */
    @OnCheckedChanged({R.id.btn_select_language, R.id.btn_select_version})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.btn_select_language:
                if (isChecked) {
                    usernameEdit.setHint(context.getResources().getString(R.string.user_account_e));
                    passwordEdit.setHint(context.getResources().getString(R.string.user_pwd_e));
                    selectLanguageText.setText(context.getResources().getString(R.string.select_chinese));
                    obradexWebsiteText.setText(context.getResources().getString(R.string.obradex_website_e));
                    forgetLanguageText.setText(context.getResources().getString(R.string.forget_pwd_e));
                    helpGuideText.setText(context.getResources().getString(R.string.help_guide_e));
                    // The checked branch uses login_e, while the unchecked branch uses
                    // system_login rather than a plain login string.
                    loginBtn.setText(context.getResources().getString(R.string.login_e));
                    // Rebuilds the version label in the same way as init, with the _e prefix
                    // string.
                    appVersionText.setText(String.format(Locale.getDefault(), "%s%s", context.getResources().getString(R.string.current_version_e), Utils.getAppVersionName(this)));
                } else {
                    usernameEdit.setHint(context.getResources().getString(R.string.user_account));
                    passwordEdit.setHint(context.getResources().getString(R.string.user_pwd));
                    selectLanguageText.setText(context.getResources().getString(R.string.select_english));
                    obradexWebsiteText.setText(context.getResources().getString(R.string.obradex_website));
                    forgetLanguageText.setText(context.getResources().getString(R.string.forget_pwd));
                    helpGuideText.setText(context.getResources().getString(R.string.help_guide));
                    appVersionText.setText(String.format(Locale.getDefault(), "%s%s", context.getResources().getString(R.string.current_version), Utils.getAppVersionName(this)));
                    loginBtn.setText(context.getResources().getString(R.string.system_login));
                }
                break;
            case R.id.btn_select_version:
                // Both fields change together, so the class in memory and the stored defaultUI
                // value stay in step for the rest of the session.
                if (isChecked) {
                    mainActivity = Main2Activity.class;
                    App.getInstance().getPreUtils().defaultUI.setValue("2");
                } else {
                    mainActivity = MainActivity.class;
                    App.getInstance().getPreUtils().defaultUI.setValue("1");
                }
                break;
        }
    }

    /**
     * Handles every clickable label and the login button. The instrumentation enter and exit calls
     * bracket the switch, so every case has to fall through to the end rather than return.
     */
    @OnClick({R.id.tv_update_pwd, R.id.btn_login, R.id.tv_dowload_url, R.id.tv_obradex_website, R.id.tv_help_guide, R.id.tv_forget_pwd, R.id.tv_version})
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent = null;
        switch (v.getId()) {
            //修改密码
            case R.id.tv_update_pwd:
                lauchUpdatePassword();
                break;
            //登录
            case R.id.btn_login:
                // This catch only sees exceptions thrown before the network call goes out (for
                // example in validation or in offlineLogin); failures of the request itself arrive
                // in the callback's onError.
                try {
                    // With no network, an offline login is tried only if an airport is already
                    // stored, and that value is written by an earlier successful online login.
                    if (!Utils.isNetworkConnected(this)) {
                        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().airport.getValue())) {
                            offlineLogin();
                        } else {
                            ToastUtil.toast(context, "请检查您的网络");
                        }
                    } else {
                        login();
                    }
                } catch (Exception e) {
                    ToastUtil.toast(context, context.getResources().getString(R.string.login_activity_timeout));
                }
                // An analytics event is sent after every login tap, whatever the outcome, tagged
                // with the view id and the current time in "yyyy-MM-dd HH:mm:ss" format.
                TalkingDataUtil.getTalkingData(this, "示例行李", "示例行李",
                        App.getInstance().getTdBean("", "登录btn", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss")));
                break;
            // The download link and the version label share one case and open the same page in
            // WebViewActivity.
            case R.id.tv_dowload_url:
            case R.id.tv_version:
                intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", "http://apps.airline.example");
                intent.putExtra("title", "示例官网");
                startActivity(intent);
                break;
            case R.id.tv_obradex_website:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "https://m.airline.example");
                intent.putExtra("title", "示例官网");
                startActivity(intent);
                break;
            case R.id.tv_forget_pwd:
                // Shows a fixed toast; there is no in-app reset flow.
                ToastUtil.toast(this, "请与地服BOCC联系");
                break;
            case R.id.tv_help_guide:
                intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                // The help page URL comes from PFConfig rather than being hard-coded here.
                intent.putExtra("url", PFConfig.HELP_CENTER);
                intent.putExtra("title", "帮助中心");
                startActivity(intent);
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 进入修改密码界面
     */
    private void lauchUpdatePassword() {
        // Passes whatever is in the username field, which may be empty, as the "account" extra.
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, UpdatePasswordActivity.class);
        intent.putExtra("account", usernameEdit.getText().toString());
        startActivity(intent);
    }

    /**
     * 在线登录
     */
    private void login() {
        // Both values are trimmed, so input made only of spaces counts as blank below.
        String username = usernameEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();

        if (StringUtils.isNullOrBlank(username)) {
            ToastUtil.toast(context, context.getResources().getString(R.string.login_activity_username_not_null));
            return;
        } else if (StringUtils.isNullOrBlank(password)) {
            ToastUtil.toast(context, context.getResources().getString(R.string.login_activity_passwd_not_null));
            return;
        } else if (!RegexValidateUtil.isValidPassword(password)) {
            lauchUpdatePassword();
            return;
        } else {
            // The progress dialog shown here is hidden in both onError and onResponse.
            showProDialog();
            // The password is encrypted with DESCoder before it is sent, and the true argument is
            // passed through to UserNet.login.
            UserNet.login(context, username, DESCoder.encrypt(password), true, new com.zhy.http.okhttp.callback.Callback<JSONObject>() {
                // These fields shadow the outer locals. onBefore fills them from the outgoing
                // request's headers, and this.username below reads the header value, not the text
                // field.
                private String username;
                private String password;

                @Override
                public void onBefore(Request request, int id) {
                    username = request.header("username");
                    password = request.header("password");
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "network error:", e);
                    hidDialog();
                    ToastUtil.toast(LoginActivity.this, getResources().getString(R.string.network_error));
                }

                @Override
                public void onResponse(JSONObject object, int id) {
                    hidDialog();
                    // A null reply, or one whose success flag is false or missing, goes to the
                    // else branch.
                    if (object != null && object.getBooleanValue("success")) {
                        JSONObject data = object.getJSONObject("body");
                        PreUtils PU = App.getInstance().getPreUtils();
                        // These five keys are written even when absent, which stores null. The
                        // optional keys below are written only when present, so their earlier
                        // stored values survive a reply that lacks them.
                        PU.name.setValue(data.getString("name"));
                        PU.userid.setValue(data.getString("userid"));
                        PU.airport.setValue(data.getString("airport"));
                        PU.nativePlace.setValue(data.getString("nativePlace"));
                        PU.token.setValue(data.getString("token"));
                        if (data.containsKey("airports")) {
                            PU.airports.setValue(data.getString("airports"));
                        }
                        if (data.containsKey("containerTypes")) {
                            PU.containerTypes.setValue(data.getString("containerTypes"));
                        }
                        if (data.containsKey("containerKinds2")) {
                            // The containerKinds2 array becomes a list of Dict held on App in
                            // memory, not in PreUtils, so it is only set after an online login.
                            App.getInstance().containerKinds = data.getJSONArray("containerKinds2").toJavaList(Dict.class);
                        }
                        if (data.containsKey("clearCode")) {
                            PU.clearCode.setValue(data.getString("clearCode"));
                        }

                        if (data.containsKey("permission")) {
                            PU.permission.setValue(data.getString("permission"));
                            Log.v(TAG, "xxx permission = " + data.getString("permission"));
                        }
                        if (data.containsKey("PDAMessageSwitch")) {
                            PU.PDAMessageSwitch.setValue(data.getString("PDAMessageSwitch"));
                        }


                        // Guards against a second success reply or a repeated tap before finish
                        // takes effect.
                        if (!isToLogin) {
                            isToLogin = true;

                            //登陆成功后才保存记住密码
                            App.getInstance().getPreUtils().username.setValue(this.username);
                            // The password field text is stored here, not the encrypted form, and
                            // offlineLogin later compares against it.
                            App.getInstance().getPreUtils().userpass.setValue(passwordEdit.getText().toString().trim());
                            App.getInstance().getPreUtils().rememberpass.setValue(isRememberPassword);

                            startActivity(mainActivity);
                            // finish removes the login screen, so Back from the main screen does
                            // not return to it.
                            finish();
                        }
                    } else {
                        // A null reply shows nothing; otherwise the server's "msg" is shown, even
                        // if that key is missing.
                        if (object != null && object.toJSONString() != null && object.toJSONString().length() > 0) {
                            ToastUtil.toast(LoginActivity.this, object.getString("msg"));
                        }
                    }
                }

                @Override
                public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
                    // Runs on the network thread and parses the whole body as a fastjson object
                    // for onResponse.
                    String body = response.body().string();
                    JSONObject res = JSONObject.parseObject(body);
                    return res;
                }
            });
        }
    }

    /**
     * 离线登录
     */
    private void offlineLogin() {
        // Checks the same non-blank rules as login, then compares the input with the stored
        // username and password exactly (case-sensitive).
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        if (StringUtils.isNullOrBlank(username)) {
            ToastUtil.toast(context, context.getResources().getString(R.string.login_activity_username_not_null));
            return;
        } else if (StringUtils.isNullOrBlank(password)) {
            ToastUtil.toast(context, context.getResources().getString(R.string.login_activity_passwd_not_null));
            return;
        } else {
            String savedUsername = App.getInstance().getPreUtils().username.getValue();
            String savedPassword = App.getInstance().getPreUtils().userpass.getValue();
            App.getInstance().getPreUtils().username.setValue(savedUsername);
            App.getInstance().getPreUtils().userpass.setValue(savedPassword);
            // The stored values are the receivers of equals, so a null stored username would throw
            // here, and onClick's catch turns that into the timeout toast.
            if (savedUsername.equals(username) && savedPassword.equals(password)) {
                if (!isToLogin) {
                    isToLogin = true;

                    // The stored password is checked against the same rule as online login; on
                    // failure isToLogin is cleared again so a later attempt can still go through.
                    if (!RegexValidateUtil.isValidPassword(savedPassword)) {
                        isToLogin = false;
                        lauchUpdatePassword();
                        return;
                    } else {
                        //登陆成功后才保存记住密码
                        App.getInstance().getPreUtils().username.setValue(savedUsername);
                        App.getInstance().getPreUtils().userpass.setValue(savedPassword);
                        App.getInstance().getPreUtils().rememberpass.setValue(isRememberPassword);

                        startActivity(mainActivity);
                        finish();
                    }
                }
            } else {
                // A credential mismatch shows the network error string, not a wrong-password
                // message.
                ToastUtil.toast(context, getResources().getString(R.string.network_error));
            }
        }
    }

    /**
     * 升级
     */
    RequestCall requestCall;

    /**
     * The request code used by emmRegister's permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    /**
     * Only the first result, write access, is checked. A refusal or an empty (cancelled) result
     * shows a toast and does nothing else.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.toast(this, "没有权限，无法升级");
                }
                return;
            }
            default:
                // Other request codes are passed to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Asks PdaVersionNet for the latest version and offers an upgrade dialog when it is newer than
     * build 109. Confirming either installs a matching APK that is already downloaded, or
     * downloads a new one with a cancellable progress dialog.
     */
    private void updateQuery() {
        PdaVersionNet.getLastVersion(new PdaVersionCallback() {
            @Override
            public void onResponse(final PdaVersion version, int id) {
                // A null version means there is nothing to compare, so no dialog is shown.
                if (null == version) {
                    return;
                }
                Log.i(TAG, "your version " + version.getVersionName() + ", newtest vwesion01.00.0109-dt50");
                // 109 is the version code of this build
                if (!version.getVersionCode().equals(109)
                        && version.getVersionCode() > 109) {
                    String title = "升级提示";
                    String message = "新版本" + version.getVersionName() + "可以升级";
                    // A non-blank server description replaces the default "new version" message.
                    if (StringUtils.isNotBlank(version.getDescription())) {
                        message = version.getDescription();
                    }
                    MaterialDialogUtil.showText(LoginActivity.this, title,
                            message, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    Log.i(TAG, "startDownload");
                                    // The APK always uses the same fixed name in the app's
                                    // external downloads folder, so a new download overwrites an
                                    // earlier one.
                                    final File file = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "exampleBag.apk");
                                    if (file.exists()) {
                                        PackageManager manager = getApplicationContext().getPackageManager();
                                        // Reads the archive's version; info is null if the file
                                        // cannot be parsed, and then the flow falls through to a
                                        // new download.
                                        PackageInfo info = manager.getPackageArchiveInfo(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/exampleBag.apk", PackageManager.GET_ACTIVITIES);
                                        if (info != null) {
                                            String localVersion = String.valueOf(info.versionCode);
                                            Log.i(TAG, "安装本地安装包么？" + version.getVersionCode() + " vs " + localVersion);
                                            // A local APK is installed only if its version code
                                            // equals the server's; for example local 110 with
                                            // server 110 installs at once, while local 109 with
                                            // server 110 downloads again.
                                            if (String.valueOf(version.getVersionCode()).equals(localVersion)) {
                                                InstallUtil.install(getApplicationContext(), getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/exampleBag.apk",false);
                                                Log.i(TAG, "安装本地安装包");
                                                return;
                                            }
                                        }
                                    }
                                    // Deletes the old APK before the new download writes to the
                                    // same name.
                                    FileUtil.clearApk(LoginActivity.this, "exampleBag.apk");
                                    requestCall = PdaVersionNet.downloadApk(
                                            version.getDownloadUrl());
                                    // A determinate dialog with a maximum of 100 matches the
                                    // percent value computed in inProgress; its cancel button
                                    // stops requestCall.
                                    final MaterialDialog downloadDialog = new MaterialDialog.Builder(context)
                                            .title("下载")
                                            .negativeText(android.R.string.cancel)
                                            .onNegative((dialog1, which1) -> {
                                                        requestCall.cancel();
                                                    }
                                            )
                                            .progress(false, 100)
                                            .build();
                                    downloadDialog.show();
                                    // The target directory is the file path cut at its last slash;
                                    // for example ".../Download/exampleBag.apk" gives
                                    // ".../Download".
                                    requestCall.execute(new FileCallBack(
                                            file.getAbsolutePath().substring(0,
                                                    file.getAbsolutePath().lastIndexOf("/")),
                                            "exampleBag.apk") {
                                        @Override
                                        public void inProgress(float progress, long total, int id) {
                                            // progress is a fraction from 0 to 1, scaled and
                                            // truncated to a percent; for example 0.456 becomes
                                            // 45.
                                            Log.i(TAG, "inProgress" + Float.valueOf(100 * progress).intValue() + "%");
                                            downloadDialog.setProgress(Float.valueOf(100 * progress).intValue());
                                            super.inProgress(progress, total, id);
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            downloadDialog.hide();
                                            Log.e(TAG, "网络异常", e);
                                            // A SocketException only hides the dialog and logs,
                                            // with no toast; other errors also show a toast.
                                            if (e instanceof SocketException) {
                                                return;
                                            }
                                            ToastUtil.toast(LoginActivity.this, "网络异常");
                                        }

                                        @Override
                                        public void onResponse(File response, int id) {
                                            String apkPath = response.getPath();

                                            Log.d(TAG, apkPath);

                                            // An empty path only logs an error; otherwise file
                                            // permissions are set before install is called.
                                            if (!apkPath.isEmpty()) {
                                                SystemManager.setPermission(apkPath);
                                                InstallUtil.install(context, apkPath, false);
                                            } else {
                                                Log.e(TAG, "apkPath is null");
                                            }
                                            // The dialog is hidden after the install is handed
                                            // off, in both branches.
                                            downloadDialog.hide();
                                        }
                                    });
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        // Restart is measured between the begin hook and the end hook.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told about the start before super.onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        // The state monitor is told about the stop before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public App getApplicationContext() {
        return (App) super.getApplicationContext();
    }


    @Override
    protected void onDestroy() {
        // Releases EMMMgr only if emmRegister created it.
        if (mEMMMgr != null) {
            mEMMMgr.unRegisterListener(this);
            mEMMMgr.clear();
        }
        // Cancelling the download stops its callbacks from updating a dialog that belongs to a
        // destroyed activity.
        if (requestCall != null) {
            requestCall.cancel();
        }


        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the tracing instrumentation, then keeps the default key
        // handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After EMMMgr finishes its start report, it asks for the login property, and the result comes
     * back in cbGetLoginProperty.
     */
    @Override
    public void cbStartReportCompleted() {

        Log.d(TAG, "LoginActivity  ==  cbStartReportCompleted");

        // mEMMMgr is set here, because this callback only arrives after emmRegister has registered
        // the listener.
        mEMMMgr.getLoginProperty();

    }

    @Override
    public void cbGetLoginProperty(String json) {
        // The login property JSON is only logged; nothing in this class parses it.
        Log.d(TAG, "LoginActivity  ==  cbGetLoginProperty");
        Log.d(TAG, json);
    }

    @Override
    public void cbGetAccessToken(String s) {

        // Logs the event only; the token argument is not used.
        Log.d(TAG, "LoginActivity  ==  cbGetAccessToken");
    }

    @Override
    public void cbLogin(String s) {

        // Logs the callback and its payload without acting on them.
        Log.d(TAG, "LoginActivity  ==  cbLogin");
        Log.d(TAG, s);
    }

    /**
     * Intentionally empty, like the other callbacks that have no body.
     */
    @Override
    public void cbLogout(String s) {

    }

    @Override
    public void cbRegist(String s) {

    }

    @Override
    public void cbSsoLogin(String s) {

        // Logs the event only; the argument is not used.
        Log.d(TAG, "LoginActivity  ==  cbSsoLogin");
    }

    @Override
    public void cbBindUserRelation(String s) {

        // Logs the event only; the argument is not used.
        Log.d(TAG, "LoginActivity  ==  cbBindUserRelation");
    }

    @Override
    public void cbBoundOtherInfo(String s) {

        // Logs the event only; the argument is not used.
        Log.d(TAG, "LoginActivity  ==  cbBoundOtherInfo");
    }

    @Override
    public void cbValidateCode(String s) {

    }

    /**
     * Empty; this activity does nothing on bind code validation.
     */
    @Override
    public void cbValidateBindCode(String s) {

    }
}
