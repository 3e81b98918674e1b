/*
 * Shows a query form with an employee number field, a query button, a confirm button and a list of
 * mission rows in which at most one row appears checked. A query with a non-blank number calls
 * queryByEmpno, which refills the shared mData list through the CheckBoxAdapter and resets the
 * selection. Tapping a row stores its position in the adapter and redraws the list, so only that
 * row's checkbox is ticked. The confirm button opens BagActivity. findById must run before init,
 * which attaches listeners and the adapter to the views it finds.
 */
package com.norsavan.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.ui.BagActivity;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class MissionQueryFragment extends BaseFragment implements View.OnClickListener {

   private static final String TAG = "MissionQueryFragment";
   
   public NBSTraceUnit _nbs_trace;
   
   private View view;
   private EditText empnoEdit;
   private Button queryBtn;
   private Button okBtn;
   private ListView listview;
   /**
    * Backing list handed to the adapter in init; queryByEmpno clears it before new rows are added.
    */
   private List<MissionInfoBean> mData; 
   
   /**
    * Row model for one mission: flight number, destination, date text and a count; num is an
    * Integer, so it can be null.
    */
   private class MissionInfoBean implements Serializable{

       private static final long serialVersionUID = 1L;
       private String flightNo;
       private String flightDestination;
       private String date;
       private Integer num;
       public String getDate() {
           return date;
       }
       public String getFlightDestination() {
           return flightDestination;
       }
       public String getFlightNo() {
           return flightNo;
       }
       public Integer getNum() {
           return num;
       }
       public void setDate(String date) {
           this.date = date;
       }
       public void setFlightDestination(String flightDestination) {
           this.flightDestination = flightDestination;
       }
       public void setFlightNo(String flightNo) {
           this.flightNo = flightNo;
       }
       public void setNum(Integer num) {
           this.num = num;
       }
       
       
   
   }
   
   /**
    * Single-choice adapter: rather than storing checkbox state per row, it keeps one selected
    * position, and each convert call derives the checkbox from it.
    */
   private class CheckBoxAdapter extends CommonBaseAdapter<MissionInfoBean> {
       /**
        * -1 means no row is selected, since no list position is negative; the instance initializer
        * sets it before the constructor body runs.
        */
       private int singCheck;
       {
           singCheck = -1;
       }
       
       public CheckBoxAdapter(Context context, int layoutId, List<MissionInfoBean> datas) {
           super(context, layoutId, datas);
       }

       @Override
       public void convert(int position, CommonViewHolder viewHolder) {
           MissionInfoBean data = getItem(position);
           viewHolder.setText(R.id.text_flight_no, data.getFlightNo());
           viewHolder.setText(R.id.text_flight_destination, data.getFlightDestination());
           viewHolder.setText(R.id.text_date, data.getDate());
           // Concatenation turns the Integer into text; a null num would show as the word "null".
           viewHolder.setText(R.id.text_num,""+data.getNum());
           CheckBox checkBox = (CheckBox) viewHolder.getViewById(R.id.checkbox);
           // The state is set on every bind, so if a row view is reused it cannot keep the tick of
           // the row it showed before.
           checkBox.setChecked(position == singCheck);
       }

       /**
        * Only stores the position; callers must call notifyDataSetChanged for the list to redraw.
        */
       public void setCheckState(int checkID) {
           this.singCheck = checkID;
       }
   
   }

   private CheckBoxAdapter adapter;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
  	 NBSTraceEngine.startTracingInFragment(getClass().getName());
       super.onCreate(savedInstanceState);
       NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
           Bundle savedInstanceState) {
	   NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.norsavan.ui.fragment.MissionQueryFragment",container);
       // Inflated with a null parent, so parent-dependent root attributes are not applied.
       view = inflater.inflate(R.layout.mission_query, null);
       findById();
       init();
       NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.norsavan.ui.fragment.MissionQueryFragment");
       return view;
    }
   
   private void findById(){
       empnoEdit = (EditText) view.findViewById(R.id.edit_empno);
       queryBtn = (Button) view.findViewById(R.id.query_btn);
       okBtn = (Button) view.findViewById(R.id.ok_btn);
       listview = (ListView) view.findViewById(R.id.listview);
       
   }
   
   private void init(){
       queryBtn.setOnClickListener(this);
       okBtn.setOnClickListener(this);
       mData = new ArrayList<MissionInfoBean>();
       // mission_list_item must contain every id bound in convert, including the checkbox.
       adapter = new CheckBoxAdapter(getActivity(), R.layout.mission_list_item, mData);
       listview.setAdapter(adapter);
       listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	   
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          	 NBSActionInstrumentation.onItemClickEnter(view,position, this);
               // The toggle gives instant feedback, but notifyDataSetChanged then redraws every
               // row from singCheck, so the tapped row ends up checked either way: tapping row 2
               // twice leaves singCheck at 2 and row 2 ticked.
               CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
               checkBox.toggle();
               adapter.setCheckState(position);
               adapter.notifyDataSetChanged();
          	 NBSActionInstrumentation.onItemClickExit();
           }
       });
       // Applies to the host activity's window, so the keyboard starts hidden instead of opening
       // for the employee number field.
       getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
       
   }

    @Override
    public void onClick(View v) {
   	 NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.query_btn:
                // Unlike the container field in MissionAddFragment, this text is not trimmed; a
                // value StringUtils.isBlank reports as blank only triggers a toast, and any other
                // value is passed on as typed.
                String empno = empnoEdit.getText().toString();
                if(StringUtils.isBlank(empno)){
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.input_right_username));
                    break;
                }
                queryByEmpno(empno);
                break;
            case R.id.ok_btn: 
                // Explicit intent with no extras, so BagActivity opens the same way whichever row
                // is checked.
                Intent intent = new Intent();
                intent.setClass(getActivity(), BagActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
   	 NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * Fills a new list with four MissionInfoBean rows that carry equal flight, destination, date
     * and count; a new object is made for each row, so the list holds four distinct instances.
     */
    private void queryByEmpno(String empno){
        MissionInfoBean info = null;
        List<MissionInfoBean> list = new LinkedList<MissionInfoBean>();
        info = new MissionInfoBean();
        info.setFlightNo("MU551");
        info.setFlightDestination("DDW");
        info.setDate("2016-06-23");
        info.setNum(81);
        list.add(info);
        
        info = new MissionInfoBean();
        info.setFlightNo("MU551");
        info.setFlightDestination("DDW");
        info.setDate("2016-06-23");
        info.setNum(81);
        list.add(info);
        
        info = new MissionInfoBean();
        info.setFlightNo("MU551");
        info.setFlightDestination("DDW");
        info.setDate("2016-06-23");
        info.setNum(81);
        list.add(info);
        
        info = new MissionInfoBean();
        info.setFlightNo("MU551");
        info.setFlightDestination("DDW");
        info.setDate("2016-06-23");
        info.setNum(81);
        list.add(info);
        
        // The assembled list replaces the previous results in one call, after all rows are built.
        mData.clear();
        // Resetting to -1 keeps an earlier selection from ticking a row in the new results; for
        // example, if row 3 was chosen before, no row is ticked after the query.
        adapter.setCheckState(-1);
        // mData, already emptied, is the list given to the adapter in init, so repeated queries
        // replace rows instead of piling them up.
        adapter.addDatas(list);
        
        
        
    }

    @Override
    public void onPause() {
        // Pause is reported before super.onPause, with isVisible telling the tracer whether the
        // fragment was on screen.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume and start are bracketed the same way: a begin marker, the super call, then an end
        // marker.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.MissionQueryFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.MissionQueryFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.MissionQueryFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.MissionQueryFragment");
    }

   @Override
   public void setUserVisibleHint(boolean isVisibleToUser){
	   // The hint reaches the tracer before the base class records it, so visibility changes
	   // inside the pager are tracked.
	   NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
       super.setUserVisibleHint(isVisibleToUser);
   }
   
}
