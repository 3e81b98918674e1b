/*
 * Base activity for screens whose layout holds a custom title bar with left and right slots, a
 * title, a result text, a spinner and a content area. setupNavigationBar(title) must run after
 * setContentView: it looks up these views, wires the back icon to finish, and hides the setup and
 * search buttons. After that, baseSetContentView adds a screen's own layout to the content area,
 * addBackBtn replaces the left slot, and addSelect shows the spinner. It also shares a reusable
 * progress dialog and TCAgent page tracking, and it has helpers that open activities or fragments
 * hosted in NavActivity or NavToolBarActivity.
 */
package com.norsavan.attr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsavan.attr.dialog.ProgressDialog;
import com.norsavan.bag.R;
import com.norsavan.ui.NavActivity;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.tenddata.TCAgent;

public abstract class BaseFragmentActivity extends AppCompatActivity {
    /**
     * Simple name of the runtime subclass, so each screen tags its output with its own name.
     */
    protected final String TAG = this.getClass().getSimpleName();
    private ImageButton imgBtnSearch;

    private TextView mTextTitle;
    private TextView mResultText;
    /**
     * Content area filled by baseSetContentView; it stays null until setupNavigationBar runs, and
     * until then added views are dropped without notice.
     */
    private RelativeLayout mLayoutContentView;

    private ImageView imgBtnBack;

    private ViewGroup mFlLeftView;
    private ViewGroup mFlRightView;

    //进度框
    private ProgressDialog mProgressdlg;

    /**
     * Assigned in setupNavigationBar and hidden by default; addSelect uses it without a null
     * check, so the bar must be set up first.
     */
    protected Spinner selectSp;

    /**
     * Hides the default iv_icon, empties the left slot and puts an inflated back button there. The
     * left slot is filled only if setupNavigationBar already ran, but iv_icon is looked up
     * directly and must exist in the layout.
     */
    protected void addBackBtn(final View.OnClickListener listener) {
        ImageView img = (ImageView) findViewById(R.id.iv_icon);
        img.setVisibility(View.GONE);
        // 设置左边图片
        View backBtnView = getLayoutInflater().inflate(R.layout.navigation_bar_btn, null);
        LinearLayout titleLeftBtn = (LinearLayout) backBtnView.findViewById(R.id.title_left_btn);
        TextView textView = (TextView) backBtnView.findViewById(R.id.navigation_text);

        titleLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The keyboard is hidden before the listener or finish runs, on both branches.
                hideSoftKeyboard();
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    // The default path closes the screen with the slide-right transition.
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (mFlLeftView != null) {
            // Removes children one at a time from index 0 until none are left; each child has its
            // animation cleared before it is detached.
            while (mFlLeftView.getChildCount() > 0) {
                mFlLeftView.getChildAt(0).clearAnimation();
                mFlLeftView.removeViewAt(0);
            }
            mFlLeftView.addView(backBtnView);
        }
    }

    /**
     * Attaches the listener before UIUtil fills the spinner with selectStr, then makes the spinner
     * visible.
     */
    protected void addSelect(String[] selectStr, AdapterView.OnItemSelectedListener listener) {
        selectSp.setOnItemSelectedListener(listener);
        UIUtil.setSpinnerValue(this, selectSp, selectStr);
        selectSp.setVisibility(View.VISIBLE);
    }

    protected void baseSetContentView(int id) {
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so match_parent params are set by hand. Views are
        // appended, not replaced, so repeated calls stack them in the RelativeLayout.
        View v = li.inflate(id, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mLayoutContentView != null) {
            mLayoutContentView.addView(v);
        }
    }

    protected void baseSetContentView(View v) {
        if (mLayoutContentView != null) {
            mLayoutContentView.addView(v);
        }
    }

    protected void baseSetTitle(int id) {
        // Title setters do nothing before setupNavigationBar has found the title view.
        if (mTextTitle != null) {
            mTextTitle.setText(id);
        }
    }

    protected void baseSetTitle(String text) {
        if (mTextTitle != null) {
            mTextTitle.setText(text);
        }
    }

    public TextView getResultText() {
        return mResultText;
    }


    public TextView getTextTitle() {
        return mTextTitle;
    }

    /**
     * Unlike the BaseActivity version, an exception from dismiss is not caught here.
     */
    protected void hidDialog() {
        if (mProgressdlg != null) {
            mProgressdlg.dismiss();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftKeyboard() {
        // Uses the focused view's window token; with nothing focused there is no token, so nothing
        // is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // Page end is reported before super.onPause, keyed by the full class name to pair with
        // onPageStart in onResume.
        TCAgent.onPageEnd(getBaseContext(), getClass().getName());
        super.onPause();
    }

    @Override
    protected void onResume() {
        TCAgent.onPageStart(getBaseContext(), getClass().getName());
        super.onResume();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // 基础设置
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * 设置标题和图片
     *
     * @param title
     */
    protected void setupNavigationBar(String title) {
        // Every lookup searches the current content view. iv_icon, btn_setup, btn_search and
        // navigation_title are dereferenced right away, so the layout must contain them.
        mFlLeftView = (ViewGroup) findViewById(R.id.fl_left_view);
        mFlRightView = (ViewGroup) findViewById(R.id.fl_right_view);
        mLayoutContentView = (RelativeLayout) findViewById(R.id.content_title);
        mTextTitle = (TextView) findViewById(R.id.navigation_title);
        mResultText = (TextView) findViewById(R.id.result_text_title);
        imgBtnBack = (ImageView) findViewById(R.id.iv_icon);
        imgBtnSearch = (ImageButton) findViewById(R.id.btn_search);
        selectSp = (Spinner) findViewById(R.id.sp_select);
        // The default back icon only finishes the activity, with no custom transition, unlike
        // addBackBtn's default path.
        imgBtnBack.setOnClickListener(v -> finish());
        findViewById(R.id.btn_setup).setVisibility(View.GONE);
        findViewById(R.id.btn_search).setVisibility(View.GONE);

        mTextTitle.setText(title);
    }

    protected void showProDialog() {
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
    }

    protected void showProDialog(String title, String msg) {
        // The same lazy, non-cancelable dialog as in BaseActivity, reused across calls; show is
        // not guarded here.
        if (mProgressdlg == null) {
            mProgressdlg = new ProgressDialog(this);
            mProgressdlg.setCancelable(false);
        }
        mProgressdlg.setTitle(title);
        mProgressdlg.setMessage(msg);
        mProgressdlg.show();
    }

    /**
     * 跳转到指定Activity
     */
    public void startActivity(Class<?> cls) {
        Intent i = new Intent();
        i.setClass(this, cls);
        startActivity(i);
    }

    /**
     * 跳转到指定Activity
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent i = new Intent();
        i.setClass(this, cls);
        // putExtras copies the bundle's entries to the top level of the intent, whereas the
        // fragment helpers nest their bundle under the "bundle" key.
        i.putExtras(bundle);
        startActivity(i);
    }

    public void startActivityWithToolbar(Class<? extends Fragment> cls, Bundle bundle) {
        Intent it = new Intent();
        // Starts NavToolBarActivity with the fragment class in "fragmentName" and the arguments in
        // "bundle".
        it.setClass(this, NavToolBarActivity.class);
        it.putExtra("fragmentName", cls);
        it.putExtra("bundle", bundle);
        startActivity(it);
    }

    /**
     * 跳转Actvity
     *
     * @param tClass
     */
    public void startFragment(Class<? extends Fragment> tClass) {
        Intent it = new Intent();
        // Starts NavActivity with only the fragment class in "fragmentName" and no arguments.
        it.setClass(this, NavActivity.class);
        it.putExtra("fragmentName", tClass);
        startActivity(it);
    }

    public void startFragment(Class<? extends Fragment> tClass, Bundle bundle) {
        Intent it = new Intent();
        it.setClass(this, NavActivity.class);
        it.putExtra("fragmentName", tClass);
        // Same as the overload without a bundle, plus the arguments nested under the "bundle"
        // extra.
        it.putExtra("bundle", bundle);
        startActivity(it);
    }

}
