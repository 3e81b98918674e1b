/*
 * Inflates the mission_add layout, looks up its views and wires click handling, so findById must
 * run before init because init uses the buttons it assigns. Pressing the add button trims the
 * container field and rejects a blank value with a toast. Otherwise it appends a bold, padded
 * label with a close icon to containerLinearLayout. Each label sends its clicks back to the same
 * onClick, which removes that label. NBS calls bracket each lifecycle method so the tracing engine
 * sees the start and end of create, view creation, start and resume.
 */
package com.norsavan.ui.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;

@NBSInstrumented
public class MissionAddFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "MissionAddFragment";
    
    public NBSTraceUnit _nbs_trace;
    
    /**
     * Root view from onCreateView; findById searches inside it, so it must be set before findById
     * runs.
     */
    private View view;
    private TextView flightDateText;
    private TextView flightLocalText;
    private EditText flightNoEdit;
    private EditText containerEdit;
    private Button addBtn;
    private Button infoBtn;
    private Button okBtn;
    private Button resetBtn;
    private LinearLayout containerLinearLayout;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
   	 // Tracing starts before super.onCreate and the end marker follows it, so the measured span
   	 // covers the base class's setup.
   	 NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
           Bundle savedInstanceState) {
	   NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.norsavan.ui.fragment.MissionAddFragment",container);
       // Inflated with a null parent, so root attributes that depend on a parent are not applied;
       // the fragment framework still attaches the returned view.
       view = inflater.inflate(R.layout.mission_add, null);
       // init sets listeners on the buttons findById assigns, so swapping these two calls would
       // leave those fields null when init reads them.
       findById();
       init();
       NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.norsavan.ui.fragment.MissionAddFragment");
       return view;
    }
   
   private void findById(){
       flightNoEdit = (EditText) view.findViewById(R.id.edit_flight_no);
       containerEdit = (EditText) view.findViewById(R.id.edit_container);
       flightDateText = (TextView) view.findViewById(R.id.text_flight_date);
       flightLocalText = (TextView) view.findViewById(R.id.text_flight_local);
       addBtn = (Button) view.findViewById(R.id.add_btn);
       infoBtn = (Button) view.findViewById(R.id.info_btn);
       okBtn = (Button) view.findViewById(R.id.ok_btn);
       resetBtn = (Button) view.findViewById(R.id.reset_btn);
       containerLinearLayout = (LinearLayout) view.findViewById(R.id.ll_container);
       
   }
   
   /**
    * Only add, info and ok get this fragment as listener; info and ok fall into the default branch
    * of onClick, which does nothing.
    */
   private void init(){
       addBtn.setOnClickListener(this);
       infoBtn.setOnClickListener(this);
       okBtn.setOnClickListener(this);
       
   }

    @Override
    public void onClick(View v) {
   	 // The enter and exit calls bracket the whole switch; each branch breaks rather than returns,
   	 // so the exit call runs on every normal path.
   	 NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.add_btn:
                // Trimmed before checking, so "  C12  " becomes "C12" and input of only spaces
                // counts as blank; on a blank value the field is left as typed and only a toast
                // appears.
                String container = containerEdit.getText().toString().trim();
                if (StringUtils.isBlank(container)) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.input_container_no));
                    break;
                }
                // The field is cleared only after a value passes the check, ready for the next
                // entry.
                containerEdit.setText("");
                TextView textView = new TextView(getActivity());
                // 添加drawableRight
                Drawable drawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margin (outside the label) and padding (inside it) are both 5 dp converted to
                // pixels by UIUtil.dpToPx, keeping spacing even across screen densities.
                int sideLength = UIUtil.dpToPx(getActivity(), 5);
                int padding = UIUtil.dpToPx(getActivity(), 5);
                params.setMargins(sideLength, sideLength, sideLength, sideLength);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The paint flag thickens strokes even when the typeface has no real bold face.
                textView.getPaint().setFakeBoldText(true);
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(getResources().getColor(R.color.blue_light));
                textView.setText(container);
                // id 0 marks an added container label; clicking it removes it
                textView.setId(0);
                
                // Registering this fragment lets a tap on the label reach onClick, where its id
                // selects the removal branch.
                textView.setOnClickListener(this);
                // Labels are appended in entry order, and the same number can be added more than
                // once because nothing compares it with existing labels.
                containerLinearLayout.addView(textView); 
                break;
            case 0: 
                // v is the tapped label itself, so only that entry disappears and the others keep
                // their order.
                containerLinearLayout.removeView(v);
                break;
            default:
               
                break;
        }
   	 NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onPause() {
        // Pause is reported before super.onPause, and isVisible tells the tracer whether the
        // fragment was on screen.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume is bracketed like create: a begin marker, the super call, then an end marker.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.MissionAddFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.MissionAddFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.MissionAddFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.MissionAddFragment");
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser){
		// The hint is forwarded to the tracer before the base class records it, so a page in a
		// pager is tracked as it becomes visible or hidden.
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
    
    
}
