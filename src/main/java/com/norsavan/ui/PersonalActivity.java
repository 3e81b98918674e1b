/*
 * Shows the signed-in user's profile and lets the user edit name, password, mobile and email
 * through four prebuilt dialogs, plus a QR code of the stored user ID. onCreate inflates the
 * layout, then runs setupBar, findById and init in that order, because init wires listeners on
 * views that findById has just looked up. init builds all four dialogs once and starts
 * queryUserInfo, which fills the text views from the server. Each dialog's apply button calls
 * updateUserInfo with only its own field set. A successful update calls queryUserInfo again, so
 * the screen shows the saved values.
 */
package com.norsavan.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.norsavan.App;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.Role;
import com.norsavan.net.bean.User;
import com.norsavan.net.callback.UserCallback;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;

import java.util.Hashtable;

import okhttp3.Call;

/**
 * 个人中心
 */
@NBSInstrumented
public class PersonalActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Opaque black in Android's ARGB int format. createQRCode paints set modules with it and
     * leaves every other pixel at 0, which is fully transparent.
     */
    private static final int BLACK = 0xff000000;
    public NBSTraceUnit _nbs_trace;
    private ImageView barcodeImg;
    private LinearLayout headLl;
    private FrameLayout nameFl;
    private FrameLayout passwordFl;
    private TextView nameTv;        //姓名
    private TextView roleTv;        //角色
    private TextView noTv;          //员工号
    private TextView officeNameTv;  //机构
    private TextView mobileTv;
    private TextView name2Tv;
    private TextView emailTv;
    private FrameLayout mobileFl;
    private FrameLayout emailFl;
    /**
     * The four dialogs are built once in init and reused on every tap. The EditText fields below
     * are their input views, kept as fields so the apply callbacks can read them later.
     */
    private AlertDialog mobileDialog;
    private AlertDialog emailDialog;
    private AlertDialog nameDialog;
    private AlertDialog passwordDialog;
    /**
     * In the password dialog, passwordEt2 is the first field (密码) and passwordEt is the
     * confirmation field (确认密码).
     */
    private EditText passwordEt;
    private EditText passwordEt2;
    private EditText mobileEt;
    private EditText emailEt;
    private EditText nameEt;

    /**
     * Builds the email dialog around a new EditText. A blank entry only shows a toast; otherwise
     * the text goes to updateUserInfo as the email (fourth) argument, with the other three null.
     */
    private void crateChangeEmailDialog(){
        emailEt = new EditText(this);
        emailDialog = new AlertDialog.Builder(this).setTitle
                ("修改邮箱").setIcon(android.R.drawable.ic_dialog_info).setView
                (emailEt).setPositiveButton(getString(R.string.apply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = emailEt.getText().toString();
                if(StringUtils.isBlank(password)){
                    ToastUtil.toast(PersonalActivity.this,"请填写数据");
                    return;
                }
                updateUserInfo(null,null,null,password);

            }
        }).create();
    }
    /**
     * Same pattern as the email dialog, but the text is passed as the mobile (third) argument.
     */
    private void crateChangeMobileDialog(){
        mobileEt = new EditText(this);
        mobileDialog = new AlertDialog.Builder(this).setTitle
                ("修改手机").setIcon(android.R.drawable.ic_dialog_info).setView
                (mobileEt).setPositiveButton(getString(R.string.apply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = mobileEt.getText().toString();
                if(StringUtils.isBlank(password)){
                    ToastUtil.toast(PersonalActivity.this,"请填写数据");
                    return;
                }
                updateUserInfo(null,null,password,null);

            }
        }).create();
    }
    /**
     * Same pattern again, with the text passed as the name (second) argument.
     */
    private void crateChangeNameDialog(){
        nameEt = new EditText(this);
        nameDialog = new AlertDialog.Builder(this).setTitle
                ("修改姓名").setIcon(android.R.drawable.ic_dialog_info).setView
                (nameEt).setPositiveButton(getString(R.string.apply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = nameEt.getText().toString();
                if(StringUtils.isBlank(password)){
                    ToastUtil.toast(PersonalActivity.this,"请填写数据");
                    return;
                }
                updateUserInfo(null,password,null,null);

            }
        }).create();
    }
    /** 创建一个含有两个EditText的修改密码对话框 */
    private void createChangePasswordDialog() {
        // Two horizontal rows, each a label plus a field, are stacked in a vertical container. The
        // password input type masks the typed characters.
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);           //垂直排列

        ll.setPadding(10, 10, 10, 10);
        LinearLayout ll1 = new LinearLayout(this);
        ll1.setOrientation(LinearLayout.HORIZONTAL);        //两个水平
        TextView tt1 = new TextView(this);
        tt1.setText("密码");

        passwordEt2 = new EditText(this);
        passwordEt2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        passwordEt2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        ll1.addView(tt1);
        ll1.addView(passwordEt2);
        LinearLayout ll2 = new LinearLayout(this);
        ll2.setOrientation(LinearLayout.HORIZONTAL);        //两个水平
        TextView tt2 = new TextView(this);
        tt2.setText("确认密码");
        passwordEt = new EditText(this);
        passwordEt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        ll2.addView(tt2);
        ll2.addView(passwordEt);
        ll.addView(ll1);
        ll.addView(ll2);
        passwordDialog = new AlertDialog.Builder(this).setTitle
                ("修改密码").setIcon(android.R.drawable.ic_dialog_info).setView
                (ll).setPositiveButton(getString(R.string.apply), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 点击“确认”后的操作
                String password = passwordEt.getText().toString();
                String password2 = passwordEt2.getText().toString();
                // Only the confirmation field is checked for blank. The equality test below still
                // rejects an empty first field: for example, "" against "abc" fails and shows the
                // mismatch toast.
                if(StringUtils.isBlank(password)){
                    ToastUtil.toast(PersonalActivity.this,"请填写数据");
                    return;
                }
                // A mismatch only shows a toast, and neither field is cleared. On a match, the
                // password goes as the first argument, with name, mobile and email null.
                if(password.equals(password2)){
                    passwordDialog.dismiss();
                    updateUserInfo(password,null,null,null);
                }else{
                    ToastUtil.toast(PersonalActivity.this,"两次密码不一致");
                }
            }
        }).create();
    }

    /**
     * Encodes the given text as a square QR code of widthAndHeight pixels, with a UTF-8
     * character-set hint, then copies the BitMatrix into an ARGB_8888 bitmap. A WriterException
     * from the encoder goes to the caller; Create2QR catches it.
     */
    public static Bitmap createQRCode(String url, int widthAndHeight) throws WriterException {
        Hashtable<EncodeHintType, String> hst = new Hashtable();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

        BitMatrix matrix = new MultiFormatWriter().encode(url,
                BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);

        // Width and height are read back from the matrix and used for both the pixel array and the
        // bitmap, so the row stride given to setPixels matches the array layout.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The array is filled row by row: with a 64-pixel width, module (x=3, y=2) lands
                // at 2*64+3 = 131. Unset modules keep the array's default 0.
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = BLACK;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Caches the views that init and the callbacks use, so it must run after setContentView. The
     * suggestion row is only wired for clicks and is not kept as a field.
     */
    private void findById() {
        barcodeImg = (ImageView) findViewById(R.id.img_barcode);
        headLl = (LinearLayout) findViewById(R.id.ll_head);
        nameFl = (FrameLayout) findViewById(R.id.fl_name);
        passwordFl = (FrameLayout) findViewById(R.id.fl_password);
        nameTv = (TextView) findViewById(R.id.tv_name);
        roleTv = (TextView) findViewById(R.id.tv_role);
        noTv = (TextView) findViewById(R.id.tv_no);
        officeNameTv = (TextView) findViewById(R.id.tv_office_name);
        mobileTv = (TextView) findViewById(R.id.tv_mobile);
        name2Tv = (TextView) findViewById(R.id.tv_name2);
        emailTv = (TextView) findViewById(R.id.tv_email);
        mobileFl = (FrameLayout) findViewById(R.id.fl_mobile);
        emailFl = (FrameLayout) findViewById(R.id.fl_email);
        FrameLayout flSuggest = (FrameLayout) findViewById(R.id.fl_suggest);
        flSuggest.setOnClickListener(this);
    }

    /**
     * Wires the four edit rows and the header to onClick, then sets a 64-pixel QR thumbnail when
     * one could be made. It then builds the dialogs that onClick shows directly, and finally loads
     * the profile.
     */
    private void init() {
        nameFl.setOnClickListener(this);
        passwordFl.setOnClickListener(this);
        mobileFl.setOnClickListener(this);
        emailFl.setOnClickListener(this);
        headLl.setOnClickListener(this);
        Bitmap qr = Create2QR(64);      //用户ID二维码
        // Create2QR returns null when encoding fails; in that case the image is simply not set.
        if (qr != null) {
            barcodeImg.setImageBitmap(qr);
        }
        crateChangeEmailDialog();
        crateChangeMobileDialog();
        crateChangeNameDialog();
        createChangePasswordDialog();
        queryUserInfo();
    }

    /**
     * Shows a progress dialog, fetches the current user and copies its fields into the views. Both
     * callbacks hide the progress dialog, including when the response is null.
     */
    private void queryUserInfo() {
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        UserNet.findInfo(new UserCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
            }

            @Override
            public void onResponse(User response, int id) {
                if (response != null) {
                    nameTv.setText(response.getName());
                    name2Tv.setText(response.getName());
                    // Role names are joined with commas and wrapped in parentheses, so roles A and
                    // B give "(A,B)". A null or empty list leaves the role view unchanged.
                    if(response.getRoleList()!=null&&response.getRoleList().size()>0){
                        StringBuilder stringBuilder = new StringBuilder();
                        for(Role role:response.getRoleList()){
                            if(stringBuilder.length()!=0)
                                stringBuilder.append(",");
                            stringBuilder.append(role.getName());
                        }
                        roleTv.setText("("+stringBuilder.toString()+")");
                    }
                    noTv.setText("员工号：" + response.getNo());

                    mobileTv.setText(response.getMobile());
                    emailTv.setText(response.getEmail());
                    // The office is optional; without it, the office view keeps its previous text.
                    if (response.getOffice() != null) {
                        officeNameTv.setText(response.getOffice().getName());
                    }
                }
                hidDialog();
            }
        });
    }

    /**
     * Sets the title, routes the back icon's clicks to onClick and hides the setup button.
     */
    private void setupBar() {
        TextView title = (TextView) findViewById(R.id.navigation_title);
        title.setText("个人中心");
        ImageView icon = (ImageView) findViewById(R.id.iv_icon);
        icon.setOnClickListener(this);
        ImageView setup = (ImageView) findViewById(R.id.btn_setup);
        setup.setVisibility(View.GONE);
    }
    /**
     * Sends one profile change, passing null for every field the caller is not editing. On success
     * it does not hide the progress dialog itself. Instead it calls queryUserInfo, whose callbacks
     * hide it after reloading the profile. On error it hides the dialog, then passes the failure
     * to the base callback.
     */
    private void updateUserInfo(String password,String name,String mobile,String email){
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        UserNet.updateInfo(password, name, mobile, email, new UserCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(User response, int id) {
                queryUserInfo();
            }
        });
    }

    /**
     * 根据用户ID生成二维码图片
     */
    public Bitmap Create2QR(int widthAndHeight) {
        // The code is the user ID stored in the app's preferences. An encoding failure is logged
        // and null is returned, so callers must check for null.
        String code = App.getInstance().getPreUtils().userid.getValue();

        Bitmap qr = null;
        try {
            qr = createQRCode(code, widthAndHeight);
        } catch (WriterException e) {
            Log.e(TAG, "error", e);
        }
        return qr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the end marker comes after init, so the
        // measured span covers layout inflation and setup.
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        // The layout must be set before setupBar and findById, which both look up views in it.
        setContentView(R.layout.activity_personal);
        setupBar();
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onClick(View v) {
        // Every branch breaks rather than returns, so each enter call here is paired with the exit
        // call at the end.
        NBSActionInstrumentation.onClickEventEnter(v, this);

        switch (v.getId()) {
            case R.id.fl_suggest:
                Intent intent2 = new Intent();
                intent2.setClass(this, SuggestActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_head:
                // Builds a QR preview sized to 80% of the screen width, so a 1080-pixel-wide
                // screen gives an 864-pixel code. Tapping the image closes the dialog.
                final ImageView view = new ImageView(this);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                Bitmap qr = Create2QR((int) (UIUtil.getScreenWidth(this)*0.8));
                if (qr != null) {
                    view.setImageBitmap(qr);
                }

                // show() returns the dialog, and the image's listener captures it so that a tap
                // can dismiss it.
                final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
                view.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v){
                        NBSActionInstrumentation.onClickEventEnter(v, this);

                        dialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            // These dialogs were created in init and are only shown here; their apply buttons
            // drive updateUserInfo.
            case R.id.fl_name:
                nameDialog.show();
                break;
            case R.id.fl_password:
                passwordDialog.show();
                break;
            case R.id.fl_mobile:
                mobileDialog.show();
                break;
            case R.id.fl_email:
                emailDialog.show();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the monitoring agent, then defers to the base handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override brackets its super call with the agent's begin and end hooks so the
     * agent can time that step. onStop only reports the stop.
     */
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
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();
    }

}
