/*
 * Shows a read-only detail screen for one departure record passed in through fragment arguments.
 * newInstance stores the record in a Bundle and onCreateView reads it back. onCreateView then
 * inflates the layout and calls setupBar, findById and init in that order, because init writes
 * into the TextViews that findById looks up from the inflated view. init fills the flight header,
 * baggage counts, container rows grouped into send batches, and the staff and time fields, adding
 * T1/S1 breakdowns only when the configured airport value is "PVG". The lifecycle overrides wrap
 * each super call with begin and end calls to the imported tracing session.
 */
package com.norsavan.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.util.DateUtils;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;

/**
 * Fragment whose state is the departure record plus the views found once from the inflated layout;
 * init runs only from onCreateView, so the screen shows the record as it was when the view was
 * created.
 */
@NBSInstrumented
public class DepartureShowDetailFragment extends BaseFragment {
	
	/**
	 * Read from the "basDeparture" argument in onCreateView; init dereferences it without a null
	 * check, so the argument must be present before the view is built.
	 */
	private BasDeparture basDeparture;
	/**
	 * Root of the inflated layout; findById and setupBar search inside it, so it must be assigned
	 * before either of them runs.
	 */
	private View view;
	private TextView sortUserText;
	private TextView tvTransportOverTime;
	private TextView transportTimeText;
	private TextView checkUserText;
	private TextView transportGroupText;
	private TextView transportUserText;
	private TextView actSortCountText;
	private TextView sortTime;
	private TextView destinationTv;
	private TextView flightNoTv;
	private TextView flightDateTv;
	private TextView stdTv;
	private TextView regNoTv;
	private TextView jiaoyunTv;
	private TextView suyunTv;

	/**
	 * Rows holding the T1 and S1 box and car counts; init hides both unless the airport is "PVG".
	 */
	private LinearLayout llT1Container;
	private LinearLayout llS1BoxContainer;
	private TextView carNumTvT1;
	private TextView containerNumTvT1;

	private TextView containerNumTvS1;
	private TextView carNumTvS1;

	private TextView bagsTotalCount;
	private TextView actCheckinWeightEt;
	private TextView carNumTv;
	private TextView containerNumTv;
	private LinearLayout containerInfoLl;
	private TextView closeUserText;
	private TextView closeTimeText;
	private TextView remarkEt;
	private TextView closeTotalText;

	private LinearLayout llS1Container;
	private TextView s1SortUserText;
	private TextView s1ActSortCountText;
	private TextView s1SortTime;

	private TextView tvSortUserLabel;
	private TextView tvSortPieceLabel;
	private TextView tvSortTimeLabel;

	/**
	 * Only caches view references and sets no text, so it can run before init, but it must run
	 * after view is inflated.
	 */
	private void findById(){
		flightNoTv = (TextView)view.findViewById(R.id.tv_flight_no);
		flightDateTv = (TextView)view.findViewById(R.id.tv_flight_date);
		regNoTv = (TextView)view.findViewById(R.id.tv_reg_no);
		stdTv = (TextView)view.findViewById(R.id.tv_std);
		destinationTv = (TextView)view.findViewById(R.id.destination_tv);
		jiaoyunTv = (TextView)view.findViewById(R.id.jiaoyun_tv);
		suyunTv =  (TextView)view.findViewById(R.id.tv_suyun);
		bagsTotalCount = (TextView)view.findViewById(R.id.total_text);
		actCheckinWeightEt = (TextView)view.findViewById(R.id.et_act_checkin_weight);
		carNumTv = (TextView)view.findViewById(R.id.car_num_tv);

		llT1Container = (LinearLayout) view.findViewById(R.id.ll_T1_container);
		llS1BoxContainer = (LinearLayout) view.findViewById(R.id.ll_S1box_container);

		carNumTvT1 = (TextView)view.findViewById(R.id.car_num_tv_t1);
		containerNumTvT1 = (TextView)view.findViewById(R.id.container_num_tv_t1);

		containerNumTvS1 = (TextView)view.findViewById(R.id.container_num_tv_s1);
		carNumTvS1 = (TextView)view.findViewById(R.id.car_num_tv_s1);

		containerNumTv = (TextView)view.findViewById(R.id.container_num_tv);
		containerInfoLl = (LinearLayout)view.findViewById(R.id.container_info_ll);
		closeUserText = (TextView)view.findViewById(R.id.close_user_text);
		closeTimeText = (TextView)view.findViewById(R.id.close_time_text);
		actSortCountText = (TextView)view.findViewById(R.id.act_sort_count_text);
		sortUserText = (TextView)view.findViewById(R.id.sort_user_text);
		transportTimeText = (TextView)view.findViewById(R.id.transport_time_text);
		checkUserText = (TextView)view.findViewById(R.id.check_user_text);
		transportGroupText = (TextView)view.findViewById(R.id.transport_group_text);
		transportUserText = (TextView)view.findViewById(R.id.transport_user_text);

		remarkEt = (TextView)view.findViewById(R.id.et_remark);
		closeTotalText = (TextView)view.findViewById(R.id.close_total_text);
		sortTime = (TextView) view.findViewById(R.id.sort_time_text);


		tvSortUserLabel = (TextView) view.findViewById(R.id.tv_sort_user_label);
		tvSortPieceLabel = (TextView) view.findViewById(R.id.tv_sort_piece_label);
		tvSortTimeLabel = (TextView) view.findViewById(R.id.tv_sort_time_label);

		llS1Container = (LinearLayout) view.findViewById(R.id.ll_s1_container);
		s1SortUserText = (TextView)view.findViewById(R.id.sort_s1_user_text);
		s1ActSortCountText = (TextView)view.findViewById(R.id.act_sort_s1_count_text);
		s1SortTime = (TextView)view.findViewById(R.id.sort_s1_time_text);

		tvTransportOverTime = (TextView) view.findViewById(R.id.transport_over_time_text);

	}
	/**
	 * Maps status codes 0 to 5 to fixed display labels; any other code falls through the switch
	 * and returns null.
	 */
	private String getCurStatus(int status){
		String ret = null;
		switch(status){
		case 0:
			ret = "分拣中";
			break;
		case 1:
			ret = "已关闭";
			break;
		case 2:
			ret = "运送退回";
			break;
		case 3:
			ret = "已装载";
			break;
		case 4:
			ret = "已拉下";
			break;
		case 5:
			ret = "已运送";
			break;
		}
		return ret;
	}

	/**
	 * Fills every cached view from basDeparture. Most fields are only written when the source
	 * value is present and non-blank, so the layout's own default text stays visible otherwise.
	 */
	private void init(){
		containerNumTv.setText("");
		flightNoTv.setText(basDeparture.getFlightNo());
		if(basDeparture.getFlightDate() != null){
			flightDateTv.setText(DateUtils.format(basDeparture.getFlightDate(),"MM-dd"));
		}
		if(StringUtils.isNotBlank(basDeparture.getRegNo()))
			regNoTv.setText(basDeparture.getRegNo());
		if(basDeparture.getStd() != null)
			stdTv.setText(DateUtils.format(basDeparture.getStd(), "HH:mm"));
		if(StringUtils.isNotBlank(basDeparture.getDestinations())){
			destinationTv.setText(basDeparture.getDestinations());
		}
		if(StringUtils.isNotBlank(basDeparture.getCheckinDetail())){
			jiaoyunTv.setText(basDeparture.getCheckinDetail());
		}
		if(StringUtils.isNotBlank(basDeparture.getTransportDetail())){
			suyunTv.setText(basDeparture.getTransportDetail());
		}
		// A missing check-in weight is shown as "0" rather than left blank.
		actCheckinWeightEt.setText((basDeparture.getActCheckinWeight() != null)?basDeparture.getActCheckinWeight().toString():"0");
		// Read once here for the top branch; the T1/S1 count block further down reads the same
		// preference again.
		String airCode=App.getInstance().getPreUtils().airport.getValue();
		if ("PVG".equals(airCode)){
			int count=0;
			// Integer.parseInt throws NumberFormatException on non-numeric text, so both counts
			// must be plain integers when present. Example: depart "12" and transfer "3" give 15.
			if(basDeparture.getDepartCount() != null&&basDeparture.getDepartCount().length()>0) {
				count = count + Integer.parseInt(basDeparture.getDepartCount());
			}

			if(basDeparture.getTransferCount() != null&&basDeparture.getTransferCount().length()>0) {
				count = count + Integer.parseInt(basDeparture.getTransferCount());
			}
			bagsTotalCount.setText("" + count);
			closeTotalText.setText("" + count);
			// A non-null actual check-in count replaces the summed figure just written, so the sum
			// shows only when that count is missing.
			if(basDeparture.getActCheckinCount() != null) {
				bagsTotalCount.setText(basDeparture.getActCheckinCount().toPlainString());
				closeTotalText.setText(basDeparture.getActCheckinCount().toPlainString());
			}

			// This value can be overwritten later by the received-pieces step, which writes the
			// same view when a sort user is set.
			if(basDeparture.getActSortCount() != null && basDeparture.getActSortCount().toPlainString().length()>0)
				actSortCountText.setText(basDeparture.getActSortCount().toPlainString());

			// The extra S1 block is filled from checkUser, which in this branch holds
			// pipe-separated fields.
			llS1Container.setVisibility(View.VISIBLE);

			//checkUser  赋值
			if(basDeparture.getCheckUser()!=null && basDeparture.getCheckUser().contains("|")){
				// split takes a regex, so the pipe must be escaped; an unescaped "|" would split
				// between every character.
				String[] checkUserList = basDeparture.getCheckUser().split("\\|");
				// At least three parts are needed. Example: "40|A|10:30" gives 40 as the piece
				// count, A as the sort user and 10:30 as the time; any parts after the third are
				// ignored.
				if(checkUserList!=null && checkUserList.length>2){
					s1SortUserText.setText(checkUserList[1]);
					s1ActSortCountText.setText(checkUserList[0]);
					s1SortTime.setText(checkUserList[2]);
				}
			}

		}else{

			// Outside "PVG" the S1 block is hidden and the shared sort labels are retitled
			// instead; the summed depart and transfer count is not computed here.
			llS1Container.setVisibility(View.GONE);

			tvSortUserLabel.setText("分拣员");
			tvSortPieceLabel.setText("实收件数");
			tvSortTimeLabel.setText("交接时间");
			if(basDeparture.getActCheckinCount() != null) {
				bagsTotalCount.setText(basDeparture.getActCheckinCount().toPlainString());
				closeTotalText.setText(basDeparture.getActCheckinCount().toPlainString());
			}
		}
		tvTransportOverTime.setText(DateUtils.format(basDeparture.getTransportTime(),"HH:mm"));
		remarkEt.setText(basDeparture.getRemarks());

		//集装箱信息
		containerInfoLl.removeAllViews();
		if(basDeparture.getContainers() != null){
			// Sorts the departure's own list in place, so both loops below walk it in send start
			// order, earliest first. A container with no start time, or none at all, sorts last.
			Collections.sort(basDeparture.getContainers(), new Comparator<FlightContainer>() {
				@Override
				public int compare(FlightContainer o1, FlightContainer o2) {
					// When either start time is missing, the result is (o1 missing ? 1 : 0) minus
					// (o2 missing ? 1 : 0). Example: only o1 missing gives 1 - 0 = 1, only o2
					// missing gives 0 - 1 = -1, and both missing gives 0.
					if(o1 == null || o1.getSendStartTime() == null || o2==null || o2.getSendStartTime() == null)
						return (o1 == null || o1.getSendStartTime() == null ? 1 : 0) - (o2 == null || o2.getSendStartTime() == null ? 1 : 0);
					Long d1 = o1.getSendStartTime().getTime();
					Long d2 = o2.getSendStartTime().getTime();
					return d1.compareTo(d2);
				}
			});
			// Totals cover every container in the list, whatever its send times; T1 and S1 are
			// subtotals, so a container with any other native place counts only in the totals.
			int boxnum = 0;
			int carnum = 0;

			int boxnumT1 = 0;
			int carnumT1 = 0;

			int boxnumS1 = 0;
			int carnumS1 = 0;

			for(FlightContainer container : basDeparture.getContainers()){
				// getContainerNo is dereferenced directly, so every container needs a number.
				// Numbers starting with "AKE" count as boxes.
				if(container.getContainerNo().startsWith("AKE")){
					boxnum += 1;

					if("T1".equals(container.getNativePlace())){
						boxnumT1++;
					} else if("S1".equals(container.getNativePlace())){
						boxnumS1++;
					}
					continue;
				}
				// Numbers with this prefix are counted neither as boxes nor as cars.
				if(container.getContainerNo().startsWith("追加")){
					continue;
				}
				// Any other number counts as a car.
				carnum += 1;

				if("T1".equals(container.getNativePlace())){
					carnumT1++;
				} else if("S1".equals(container.getNativePlace())){
					carnumS1++;
				}
			}
			containerNumTv.setText(""+boxnum);
			carNumTv.setText(""+carnum);


			// Only "PVG" shows the T1/S1 split; elsewhere the rows are hidden and their counts are
			// never written.
			if("PVG".equals(App.getInstance().getPreUtils().airport.getValue())){
				containerNumTvT1.setText(""+boxnumT1);
				carNumTvT1.setText(""+carnumT1);

				containerNumTvS1.setText(""+boxnumS1);
				carNumTvS1.setText(""+carnumS1);
			}else{
				llT1Container.setVisibility(View.GONE);
				llS1BoxContainer.setVisibility(View.GONE);
			}

			// iInt numbers the batches from 1; iLong holds the send time of the last batch header
			// written, in epoch milliseconds.
			int iInt=1;
			long iLong=0;
			// dpToPx converts density-independent units to pixels, so the padding and the 1dp
			// divider keep the same physical size on every screen density.
			int padding = UIUtil.dpToPx(getContext(),10);
			int lrpadding = UIUtil.dpToPx(getContext(), 5);
			int height = UIUtil.dpToPx(getContext(), 1);
			for(FlightContainer container : basDeparture.getContainers()){
				// A new header is written each time a container's send time differs from the
				// previous header's. The list is ordered by send start time, not send time, so the
				// times A, A, B, A give three headers. Containers with no send time get no row in
				// this loop.
				if(container.getSendTime() != null && container.getSendTime().getTime()!=iLong){
					//分批-横线
					View view = new View(getContext());
					LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
					view.setLayoutParams(layoutParams);
					view.setBackgroundColor(getResources().getColor(R.color.grey_line));
					containerInfoLl.addView(view);
					iLong=container.getSendTime().getTime();

					//分批布局
					FrameLayout frameLayout = new FrameLayout(getContext());
					frameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					TextView batchNumTv = new TextView(getContext());
					batchNumTv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					batchNumTv.setPadding(padding, padding, padding, padding);
					batchNumTv.setTextColor(getResources().getColor(R.color.black));
					batchNumTv.setTextSize(16);
					if(StringUtils.isNotBlank(container.getSendUserName()))
						batchNumTv.setText("第" + (iInt++) + "批(" + container.getSendUserName() + ")");
					else
						batchNumTv.setText("第" + (iInt++) + "批(" + container.getSendUserId() + ")");
					frameLayout.addView(batchNumTv);

					TextView batchTimeTv = new TextView(getContext());
					batchTimeTv.setText(DateUtils.format(container.getSendTime(), "HH:mm"));
					FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
					fParams.setMargins(lrpadding, 0, lrpadding, 0);
					batchTimeTv.setLayoutParams(fParams);
					batchTimeTv.setPadding(padding, padding, padding, padding);
					batchTimeTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					frameLayout.addView(batchTimeTv);

					containerInfoLl.addView(frameLayout);
				}
				// After a header is written iLong equals this container's send time, so the row
				// always lands under its own header. A send time of exactly epoch 0 matches the
				// initial iLong, so that container gets a row but no header.
				if(container.getSendTime() != null && container.getSendTime().getTime()==iLong){
					// Inflating with a null parent ignores the layout's root layout_ attributes,
					// so the row takes the default LinearLayout params of containerInfoLl.
					View containView = getLayoutInflater().inflate(R.layout.container_departure_join_detail_view,	null);
					// The native place tag shows only for "PVG" with a non-empty place; T1 and S1
					// get distinct backgrounds, and any other place keeps the layout's background.
					if("PVG".equals(airCode) && container.getNativePlace()!=null && container.getNativePlace().length()>0 ) {
						containView.findViewById(R.id.tv_native_place).setVisibility(View.VISIBLE);
						if("T1".equals(container.getNativePlace())) {
							containView.findViewById(R.id.tv_native_place).setBackgroundResource(R.color.molv);
						}else if("S1".equals(container.getNativePlace())){
							containView.findViewById(R.id.tv_native_place).setBackgroundResource(R.color.red);
						}
						((TextView)containView.findViewById(R.id.tv_native_place)).setText(container.getNativePlace());
					}else {
						containView.findViewById(R.id.tv_native_place).setVisibility(View.GONE);
					}
					((TextView)containView.findViewById(R.id.tv_container_no)).setText(container.getContainerNo() + "(" + container.getType() + ")");
					((TextView)containView.findViewById(R.id.tv_status)).setText(container.getCurStatusName(getContext()));
					((TextView)containView.findViewById(R.id.tv_piece)).setText(container.getPiece() + "件");
					containerInfoLl.addView(containView);
				}
			}

			//其它
			//分批-横线
			View view = new View(getContext());
			// The "Other" divider and header are always added once the container list exists, even
			// when no container qualifies for the section below.
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
			view.setLayoutParams(layoutParams);
			view.setBackgroundColor(getResources().getColor(R.color.grey_line));
			containerInfoLl.addView(view);
			//分批布局
			FrameLayout frameLayout = new FrameLayout(getContext());
			frameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			TextView batchNumTv = new TextView(getContext());
			batchNumTv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			batchNumTv.setPadding(padding, padding, padding, padding);
			batchNumTv.setTextColor(getResources().getColor(R.color.black));
			batchNumTv.setTextSize(16);
			batchNumTv.setText("其它");
			frameLayout.addView(batchNumTv);
			containerInfoLl.addView(frameLayout);

			// Lists containers with no send start time. One that has a send time too also appears
			// in a batch above, so it shows twice.
			for(FlightContainer container : basDeparture.getContainers()){
				if(container.getSendStartTime() == null){
					View containView = getLayoutInflater().inflate(R.layout.container_departure_join_detail_view,	null);
					// Unlike the batch rows, this check has no airport test, and an empty place
					// leaves the tag with its inflated visibility.
					if(container.getNativePlace()!=null && container.getNativePlace().length()>0) {
						containView.findViewById(R.id.tv_native_place).setVisibility(View.VISIBLE);
						if("T1".equals(container.getNativePlace())) {
							containView.findViewById(R.id.tv_native_place).setBackgroundResource(R.color.molv);
						}else if("S1".equals(container.getNativePlace())){
							containView.findViewById(R.id.tv_native_place).setBackgroundResource(R.color.red);
						}
						((TextView)containView.findViewById(R.id.tv_native_place)).setText(container.getNativePlace());
					}
					((TextView)containView.findViewById(R.id.tv_container_no)).setText(container.getContainerNo() + "(" + container.getType() + ")");
					((TextView)containView.findViewById(R.id.tv_status)).setText(container.getCurStatusName(getContext()));
					((TextView)containView.findViewById(R.id.tv_piece)).setText(container.getPiece() + "件");
					containerInfoLl.addView(containView);
				}
			}
		}

		//关闭员
		if(StringUtils.isNotBlank(basDeparture.getCloseUserName())){
			// Each staff field prefers the display name and falls back to the raw user value. For
			// "PVG" the check user may be the whole pipe-joined string.
			closeUserText.setText(basDeparture.getCloseUserName());
		}else if(StringUtils.isNotBlank(basDeparture.getCloseUser())){
			closeUserText.setText(basDeparture.getCloseUser());
		}
		//关闭时间
		if(basDeparture.getCloseTime() != null) {
			closeTimeText.setText(DateUtils.format(basDeparture.getCloseTime(), "HH:mm"));
		}
		//分拣员
		if(StringUtils.isNotBlank(basDeparture.getSortUserName())){
			sortUserText.setText(basDeparture.getSortUserName());
		}else if(StringUtils.isNotBlank(basDeparture.getSortUser())){
			sortUserText.setText(basDeparture.getSortUser());
		}
		//实收件数
		if(basDeparture.getActSortCount() != null){
			// The received piece count is only written when a sort user is set, and it then
			// replaces the value written in the "PVG" branch.
			if(StringUtils.isNotBlank(basDeparture.getSortUser())) {
				actSortCountText.setText(basDeparture.getActSortCount().toPlainString());
			}
		}
		//分拣时间
		if(basDeparture.getSortTime() != null){
			sortTime.setText(DateUtils.format(basDeparture.getSortTime(), "HH:mm"));
		}

		//运送时间
		if(basDeparture.getTransportTime() != null){
			transportTimeText.setText(DateUtils.format(basDeparture.getTransportTime(),"HH:mm"));
		}

		//验收员
		if(StringUtils.isNotBlank(basDeparture.getCheckUserName())){
			checkUserText.setText(basDeparture.getCheckUserName());
		}else if(StringUtils.isNotBlank(basDeparture.getCheckUser())){
			checkUserText.setText(basDeparture.getCheckUser());
		}
		//运送组
		if(StringUtils.isNotBlank(basDeparture.getTransportGroup()))
			transportGroupText.setText(basDeparture.getTransportGroup());
		//运送员
		if(StringUtils.isNotBlank(basDeparture.getTransportUserName())){
			transportUserText.setText(basDeparture.getTransportUserName());
		}else if(StringUtils.isNotBlank(basDeparture.getTransportUser())){
			transportUserText.setText(basDeparture.getTransportUser());
		}

	}
	/**
	 * 返回新实例
	 */
	public static DepartureShowDetailFragment newInstance(BasDeparture basDeparture) {
		// The record goes into the arguments Bundle, which is retained when the system recreates
		// the fragment, so BasDeparture must be Serializable.
		DepartureShowDetailFragment fragment = new DepartureShowDetailFragment();
		Bundle args=new Bundle();
		args.putSerializable("basDeparture", basDeparture);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Sets the title text and hides the setup button; it reads from view, so it must run after
	 * inflation.
	 */
	private void setupBar() {
		// 设置标题栏
		TextView title = ((TextView) view.findViewById(R.id.navigation_title));
		title.setText(getResources().getString(R.string.send_scan));
		ImageView back = ((ImageView) view.findViewById(R.id.iv_icon));
		ImageView ivSetup = ((ImageView) view.findViewById(R.id.btn_setup));
		ivSetup.setVisibility(View.GONE);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and the end marker follows it, so the traced span
		// covers the base class work.
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.DepartureShowDetailFragment", container);
		// attachToRoot is false, so the view is returned to the fragment manager rather than added
		// to container here.
		view = inflater.inflate(R.layout.fragment_departure_detail_show, container,false);
		
		Bundle bundle = getArguments();
		// The key is set by newInstance; if it is missing, basDeparture stays null and init fails
		// on its first field read.
		if(bundle.containsKey("basDeparture"))
			basDeparture = (BasDeparture)bundle.getSerializable("basDeparture");
		setupBar();
		
		// findById must come before init, which writes into the views it caches.
		findById();
		init();
		View rootView = view;
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.DepartureShowDetailFragment");
		return rootView;
	}
	
	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.DepartureShowDetailFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.DepartureShowDetailFragment");
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint( isVisibleToUser, getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.DepartureShowDetailFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.DepartureShowDetailFragment");
	}
	
	@Override
	public void onPause() {
		// The pause event records isVisible() before super.onPause runs.
		NBSFragmentSession.getInstance().fragmentSessionPause( getClass().getName(), isVisible());
		super.onPause();
	}
	
	public NBSTraceUnit _nbs_trace;
}
