/*
 * Base activity that gives each screen shared plumbing: click and item-selected listeners wrapped
 * in instrumentation hooks, TCAgent page tracking in onResume/onPause, one reusable progress
 * dialog, and helpers that fill a NavigationBar found in the layout. setupNavigationBar must be
 * called after setContentView and before setTitle or getNavigationBar, because both use
 * mNavigationBar. addBackBtn and searchData inflate small views into the bar's left and right
 * slots, and skip attaching them if the bar is not set up yet. The startActivity helpers build
 * explicit intents, including one that hosts a fragment class inside NavToolBarActivity.
 */
package com.norsavan.attr.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.norsavan.attr.NavigationBar;
import com.norsavan.attr.dialog.ProgressDialog;
import com.norsavan.bag.R;
import com.norsavan.ui.NavToolBarActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.tenddata.TCAgent;

/**
 *基础activity
 */
@NBSInstrumented
public class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, NavigationBar.IProvideNavigationBar {
    /**
     * Simple name of the runtime subclass, not of BaseActivity, so each screen tags its output
     * with its own name.
     */
    protected final String TAG = this.getClass().getSimpleName();
    //进度框
    private ProgressDialog mProgressdlg;

    /**
     * Set only by setupNavigationBar and null until then; getNavigationBar turns that into an
     * exception, while addBackBtn and searchData quietly skip attaching their views.
     */
    protected NavigationBar mNavigationBar;

    /**
     * Inflates a new back button on each call and hands it to setLeftView. With a null listener, a
     * click finishes the activity with the slide-right transition. Otherwise only the listener
     * runs, so the caller must finish the activity itself if it wants that.
     */
    protected void addBackBtn(final View.OnClickListener listener) {
        // 设置左边图片
        View backBtnView = getLayoutInflater().inflate(R.layout.navigation_bar_btn, null);
        LinearLayout titleLeftBtn = (LinearLayout) backBtnView.findViewById(R.id.title_left_btn);
        TextView textView = (TextView) backBtnView.findViewById(R.id.navigation_text);
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The enter and exit hooks bracket the handler body so instrumentation records the
                // click; they stay paired on both branches.
                NBSActionInstrumentation.onClickEventEnter(v,this);
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (mNavigationBar != null) {
            mNavigationBar.setLeftView(backBtnView);
        }
    }

    /**
     * Throws instead of returning null, so a subclass that skipped setupNavigationBar fails at its
     * first use of the bar.
     */
    @Override
    public NavigationBar getNavigationBar() {
        if (mNavigationBar == null) {
            throw new RuntimeException("you may have forgotten to call setupNavigationBar!!");
        }
        return mNavigationBar;
    }

    /**
     * Does nothing if showProDialog never ran; any exception from dismiss is swallowed, so hiding
     * never throws to the caller.
     */
    protected void hidDialog() {
        if (mProgressdlg != null) {
            try {
                mProgressdlg.dismiss();
            } catch (Exception e) {

            }
        }
    }

    /**
     * The base handler only records the click for instrumentation; subclasses override it to
     * react.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemSelectedEnter(view,position,this);
        NBSActionInstrumentation.onItemSelectedExit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onPause() {
        // Page end is reported before super.onPause, keyed by the full class name so it pairs with
        // the onPageStart call in onResume.
        TCAgent.onPageEnd(getBaseContext(), getClass().getName());
        super.onPause();
    }

    @Override
    protected void onResume() {
        TCAgent.onPageStart(getBaseContext(), getClass().getName());
        super.onResume();
    }

    /**
     * Puts an inflated switch into the bar's right slot; each toggle forwards the view and its
     * checked state to listener, if listener is not null.
     */
    @SuppressLint("NewApi")
    protected void searchData(final CompoundButton.OnCheckedChangeListener listener) {
        View switchBtnIcon = getLayoutInflater().inflate(R.layout.btn_switch_status, null);
        LinearLayout titleRightBtn = (LinearLayout) switchBtnIcon.findViewById(R.id.title_right_btn);
        Switch swStatus = (Switch) switchBtnIcon.findViewById(R.id.sw_status);
        swStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                System.out.println("----------------------=" + isChecked);
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });

        if (mNavigationBar != null) {
            mNavigationBar.setRightView(switchBtnIcon);
        }
    }

    @Override
    public void setTitle(int stringId) {
        super.setTitle(stringId);
        // Resolves the resource to a string and goes through the CharSequence overload, so the
        // navigation bar shows the title as well.
        setTitle(getResources().getString(stringId));
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(CharSequence title) {
        // Besides the window title, inflates a new white TextView and makes it the bar's middle
        // view. mNavigationBar is used without a null check, so setupNavigationBar must already
        // have run, for setTitle(int) too.
        super.setTitle(title);
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.navigation_bar_title, null);
        textView.setText(title);
        textView.setTextColor(getResources().getColor(R.color.white));
        mNavigationBar.setMiddleView(textView);
    }

    @Override
    public void setupNavigationBar(int id) {
        // findViewById searches the current content view, so this must follow setContentView; a
        // missing id raises a RuntimeException right away.
        mNavigationBar = (NavigationBar) findViewById(id);
        if (mNavigationBar == null) {
            throw new RuntimeException("R.id.navigation_bar_ex resouce not found!!");
        }
    }

    protected void showProDialog() {
        // Uses the default busy and search hint strings as title and message.
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
    }

    protected void showProDialog(String title, String msg) {
        // The dialog is created once and reused, and it cannot be cancelled, so only hidDialog
        // closes it; title and message are overwritten on each call, and an exception from show is
        // swallowed.
        if (mProgressdlg == null) {
            mProgressdlg = new ProgressDialog(this);
            mProgressdlg.setCancelable(false);
        }
        mProgressdlg.setTitle(title);
        mProgressdlg.setMessage(msg);
        try {
            mProgressdlg.show();
        } catch (Exception e) {

        }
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
     * Starts NavToolBarActivity rather than cls itself; the fragment class goes in the
     * "fragmentName" extra and the arguments in the "bundle" extra.
     */
    public void startActivityWithToolbar(Class<? extends Fragment> cls, Bundle bundle) {
        Intent it = new Intent();
        it.setClass(this, NavToolBarActivity.class);
        it.putExtra("fragmentName", cls);
        it.putExtra("bundle", bundle);
        startActivity(it);
    }
}
