/*
 * Shows the bags of one flight and lets the user narrow, sort and search that list. Creation
 * arguments choose a numeric type (0 to 5). The type decides which server query loads the list,
 * how the loaded bags are filtered, which labels and counters the four check boxes show, and the
 * action-bar title. Each load keeps its result in datas and shows it through mAdapter. filter()
 * rebuilds the shown list from datas using the bag-number box, the check boxes and the spinner. A
 * scanned or typed bag number that is not in datas can switch the screen to another flight: a
 * lookup by bag number resets the flight fields, sets type to 5 and reloads.
 */
package com.norsavan.ui.newui.bag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.attr.AutoSoftInputEditText;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.ui.newui.activity.LuggageDetailActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.logger.Logger;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * Receives scan results through returnScanCode; the NBS session calls in the lifecycle overrides
 * only wrap the super calls.
 */
@NBSInstrumented
public class BagListFragment extends BaseFragment implements ScanerCallBack {
	public NBSTraceUnit _nbs_trace;

	@BindView(R.id.sp_type)
	Spinner spType;
	@BindView(R.id.et_bag_no)
	AutoSoftInputEditText etBagNo;
	@BindView(R.id.tv_tb_1)
	CheckBox tvTb1;
	@BindView(R.id.tv_tb_2)
	CheckBox tvTb2;
	@BindView(R.id.tv_tb_3)
	CheckBox tvTb3;
	@BindView(R.id.tv_tb_4)
	CheckBox tvTb4;

	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;

	@BindView(R.id.ll_in_flight_title)
	LinearLayout llInFlightTitle;

	@BindView(R.id.tv_bag_count)
	TextView tvBagCount;

	@BindView(R.id.fl_sort_in_flight)
	FrameLayout flSortInFlight;

	@BindView(R.id.fl_sort_serial)
	FrameLayout flSortSerial;
	@BindView(R.id.fl_search)
	FrameLayout flSearch;

	/**
	 * Set in onCreateView and released in onDestroyView; ButterKnife clears the bound views on
	 * unbind, which the network callbacks check before touching the UI.
	 */
	Unbinder unbinder;
	private String flightNo;
	private String flightDate;
	private String inFlightDate;
	private String inFlightNo;
	/**
	 * Selects the loading and filtering mode; it is always assigned in onCreateView (0 when there
	 * are no arguments) and is changed to 5 after a successful cross-flight search.
	 */
	private Integer type;
	private String departure;
	private String containerNo;

	/**
	 * Spinner position from 0 to 3 passed to filterType; 0 applies no type filter.
	 */
	private Integer bagType;
	/**
	 * The full list from the last load, after the per-type filtering in query(); filter() always
	 * starts from this list and never from what the adapter shows.
	 */
	private List<BagInfo> datas;


	private BaseQuickAdapter<BagInfo, BaseViewHolder> mAdapter;


	public BagListFragment() {
		// Required empty public constructor
	}

	/**
	 * The type argument must not be null, because putInt unboxes it.
	 */
	public static BagListFragment newInstance(String flightNo, String flightDate, String departure, String inFlightNo, String inFlightDate, Integer type) {
		BagListFragment fragment = new BagListFragment();
		Bundle args = new Bundle();
		args.putString("flightNo", flightNo);
		args.putString("flightDate", flightDate);
		args.putString("departure", departure);
		args.putString("inFlightNo", inFlightNo);
		args.putString("inFlightDate", inFlightDate);
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Always uses type 1, which filters bags by container, so containerNo must not be null or
	 * query() will fail on containerNo.equals.
	 */
	public static BagListFragment newInstance(String flightNo, String flightDate, String departure, String inFlightNo, String inFlightDate, String containerNo) {
		BagListFragment fragment = new BagListFragment();
		Bundle args = new Bundle();
		args.putString("flightNo", flightNo);
		args.putString("flightDate", flightDate);
		args.putString("departure", departure);
		args.putString("inFlightNo", inFlightNo);
		args.putString("inFlightDate", inFlightDate);
		args.putString("containerNo", containerNo);
		args.putInt("type", 1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.newui.bag.BagListFragment", container);
		View view = inflater.inflate(R.layout.fragment_bag_list, container, false);
		unbinder = ButterKnife.bind(this, view);
		Bundle arguments = getArguments();
		// Without arguments the fragment falls back to type 0 with a null flightNo, so init()
		// starts no query.
		int type = 0;
		if (arguments != null) {
			flightNo = arguments.getString("flightNo");
			flightDate = arguments.getString("flightDate");
			departure = arguments.getString("departure");
			inFlightNo = arguments.getString("inFlightNo");
			inFlightDate = arguments.getString("inFlightDate");
			containerNo = arguments.getString("containerNo");
			type = arguments.getInt("type");
		}
		this.type = type;
		// setupBar and init read the fields copied from the arguments above, so they must run
		// after them.
		setupBar();

		init();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.newui.bag.BagListFragment");
		return view;
	}

	/**
	 * Puts the screen back to its empty state: "--" placeholders on the labels and counter, check
	 * boxes cleared, type filter and search text reset, and the adapter emptied. On the first call
	 * from init() mAdapter is still null, so the list step is skipped.
	 */
	private void clear() {
		if (type == 0 || 3 == type || 4 == type || 5 == type) {
			tvTb1.setText("高端(--)");
			tvTb2.setText("非高端(--)");
			tvTb3.setText("已分拣(--)");
			tvTb4.setText("未分拣(--)");
		} else if (1 == type) {
			tvTb1.setText("高端(--)");
			tvTb2.setText("非高端(--)");
			tvTb3.setVisibility(View.INVISIBLE);
			tvTb4.setVisibility(View.INVISIBLE);
		} else if (2 == type) {
			tvTb1.setText("高端(--)");
			tvTb2.setText("非高端(--)");
			tvTb3.setText("已拉下(--)");
			tvTb4.setText("未拉下(--)");
		}
		tvTb1.setChecked(false);
		tvTb2.setChecked(false);
		tvTb3.setChecked(false);
		tvTb4.setChecked(false);
		bagType = 0;

		etBagNo.setText("");
		tvBagCount.setText("--");

		if (mAdapter != null) {
			mAdapter.replaceData(new LinkedList<BagInfo>());
		}
	}

	/**
	 * Builds the adapter and the listeners and starts the first load. It also fills the spinner
	 * from the bag_type string array, whose positions are the bagType values used by filterType.
	 */
	private void init() {
		clear();
		mAdapter = new BaseQuickAdapter<BagInfo, BaseViewHolder>(R.layout.item_bag2) {

			// Binds one row: bag number, check-in number, container, delete time, sort icon and
			// VIP marker.
			@Override
			protected void convert(BaseViewHolder holder, BagInfo item) {
				holder.setText(R.id.choose_bag_no, item.getBagNo());
				String flightNum = item.getCkiNumber();
				holder.setText(R.id.choose_bag_flight, flightNum);
				if ("0".equals(item.getBagType())) {
				}

				if ("1".equals(item.getBagType())) {
				}

				if ("2".equals(item.getBagType())) {
				}

				if ("3".equals(item.getBagType())) {
				}
				if ("4".equals(item.getBagType())) {
				}

				holder.setText(R.id.choose_bag_flight_line, item.getContainerNo());

				// A delete time is shown as HH:mm only when it is present and after the epoch;
				// otherwise the cell is blanked, so a recycled row does not keep the previous
				// bag's time.
				if (item.getBagDeleteTime() != null && item.getBagDeleteTime().getTime() > 0) {
					holder.setText(R.id.choose_bag_check, DateUtils.format(item.getBagDeleteTime(), "HH:mm"));
				} else {
					holder.setText(R.id.choose_bag_check, "");
				}
				// A null sort status counts as unsorted, the same rule that the counters and
				// filterSort use.
				holder.setImageResource(R.id.iv_bag_sort, item.getSortStatus() != null && item.getSortStatus() ? R.drawable.ic_sorted : R.drawable.ic_unsort);
				holder.setGone(R.id.iv_vip, item.isVip());
			}
		};
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The clicked item comes from the adapter's current data, so the position matches
				// the filtered and sorted list on screen.
				BagInfo bagInfo = (BagInfo) adapter.getItem(position);
				Intent intent = new Intent(getActivity(), LuggageDetailActivity.class);
				intent.putExtra("bagNo", bagInfo.getBagNo());
				intent.putExtra("flightDate", DateUtils.format(bagInfo.getFlightDate()));
				startActivity(intent);
			}
		});
		Logger.i("type = %d", type);
		// Types 0, 1, 3, 4 and 5 load through query(), while type 2 loads through queryReturn(). A
		// null flightNo loads nothing and leaves the placeholders from clear().
		if (flightNo != null && Arrays.asList(0, 1, 3, 4, 5).contains(type)) {
			query();
		} else if (flightNo != null && 2 == type) {
			queryReturn();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_text1, R.id.tv_text, getResources().getStringArray(R.array.bag_type));
		adapter.setDropDownViewResource(R.layout.spinner_text1);
		spType.setAdapter(adapter);

		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
				// The selected position becomes bagType directly, and the list is refiltered at
				// once.
				bagType = position;
				filter();
				NBSActionInstrumentation.onItemSelectedExit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		etBagNo.setOnEditorActionListener(new MyOnEditorActionListener());

		//避免虚拟键盘的弹出
		if (getActivity() != null)
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * The four boxes work as two pairs (1/2 by VIP, 3/4 by status): checking one unchecks its
	 * partner, so each filter() call applies at most one of each pair. Each box click also resets
	 * bagType to 0. The search button runs the same path as a scan, using the typed text.
	 */
	@OnClick({R.id.fl_search, R.id.tv_tb_1, R.id.tv_tb_2, R.id.tv_tb_3, R.id.tv_tb_4, R.id.fl_sort_serial, R.id.fl_sort_in_flight, R.id.fl_select_type})
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		switch (view.getId()) {
			case R.id.tv_tb_1:
				bagType = 0;
				if (tvTb2.isChecked()) {
					tvTb2.setChecked(false);
					filter();
				} else {
					filter();
				}
				break;
			case R.id.tv_tb_2:
				bagType = 0;
				if (tvTb1.isChecked()) {
					tvTb1.setChecked(false);
					filter();
				} else {
					filter();
				}
				break;
			case R.id.tv_tb_3:
				bagType = 0;
				if (tvTb4.isChecked()) {
					tvTb4.setChecked(false);
					filter();
				} else {
					filter();
				}
				break;
			case R.id.tv_tb_4:
				bagType = 0;
				if (tvTb3.isChecked()) {
					tvTb3.setChecked(false);
					filter();
				} else {
					filter();
				}
				break;
			case R.id.fl_sort_serial:
				sortSerial();
				break;
			case R.id.fl_sort_in_flight:
				sortInFlight();
				break;
			case R.id.fl_select_type:
				spType.performClick();
				break;
			case R.id.fl_search:
				returnScanCode(etBagNo.getText().toString());
				break;
			default:
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Loads the flight's bags through queryHaveStatus and shows them. The callback drops
	 * check-in-deleted bags, applies the filter for the type, stores the result in datas and
	 * updates the counters.
	 */
	private void query() {
		showProDialog();
		BagInfoNet.queryHaveStatus(departure, flightNo, flightDate, new BagInfoListCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				hidDialog();
				Logger.e("network error", e);
				ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
			}

			@Override
			public void onResponse(List<BagInfo> response, int id) {
				hidDialog();
				// A null bound view means the view was destroyed while the request was running, so
				// nothing is drawn.
				if (tvBagCount == null) {
					return;
				}
				if (response != null) {
					if (2 != type) {//不是已拉下，不显示已删除的行李
						List<BagInfo> removeList = new LinkedList<>();
						for (BagInfo info : response) {
							if ("1".equals(info.getCheckinDelete())) { //删除的行李
								removeList.add(info);
							}
						}
						response.removeAll(removeList);
					}
					List<BagInfo> bagInfoList;//节点过滤
					// Type 1 keeps only the bags in containerNo. Types 3 and 4 keep the bags whose
					// inbound flight equals inFlightNo, or, when inFlightNo is blank, the bags
					// with no inbound flight. Every other type keeps the whole response.
					if (1 == type) {
						bagInfoList = new LinkedList<>();
						for (BagInfo info : response) {
							if (containerNo.equals(info.getContainerNo())) {
								bagInfoList.add(info);
							}
						}
					} else if (3 == type || 4 == type) {
						if (StringUtils.isNotBlank(inFlightNo)) {//有进港
							bagInfoList = new LinkedList<>();
							for (BagInfo bagInfo : response) {
								if (inFlightNo.equals(bagInfo.getiFlightNo())) {
									bagInfoList.add(bagInfo);
								}
							}
						} else {//没有进港
							bagInfoList = new LinkedList<>();
							for (BagInfo bagInfo : response) {
								if (StringUtils.isBlank(bagInfo.getiFlightNo())) {
									bagInfoList.add(bagInfo);
								}
							}
						}

					} else {
						bagInfoList = response;
					}

					datas = bagInfoList;
					mAdapter.replaceData(bagInfoList);
					// The counters come from the filtered list. For example, 20 bags with 5 VIP
					// and 12 sorted show 5 and 15 on the first pair and 12 and 8 on the second.
					int bagCount = bagInfoList.size();
					int vipCount = 0;
					int sortCount = 0;
					for (BagInfo info : bagInfoList) {
						if (info.isVip()) {
							vipCount++;
						}
						if (info.getSortStatus() != null && info.getSortStatus()) {
							sortCount++;
						}
					}

					tvBagCount.setText(String.valueOf(bagCount));
					tvTb1.setText(String.format(Locale.getDefault(), "高端(%d)", vipCount));
					tvTb2.setText(String.format(Locale.getDefault(), "非高端(%d)", bagCount - vipCount));
					tvTb3.setText(String.format(Locale.getDefault(), "已分拣(%d)", sortCount));
					tvTb4.setText(String.format(Locale.getDefault(), "未分拣(%d)", bagCount - sortCount));

				}
			}
		});
	}

	/**
	 * Loads the flight's bags for type 2 through queryByFlight with no deletion or node filtering.
	 * A bag whose bagCurStatus is "4" counts as pulled.
	 */
	private void queryReturn() {
		showProDialog();
		BagInfoNet.queryByFlight(departure, flightNo, flightDate, new BagInfoListCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				hidDialog();
				Logger.e("network error", e);
				ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
			}

			@Override
			public void onResponse(List<BagInfo> response, int id) {
				hidDialog();
				if (tvBagCount == null) {
					return;
				}
				// An empty or null response leaves datas, the list and the counters as they were,
				// so the screen keeps its placeholders or its previous data.
				if (response != null && response.size() > 0) {
					datas = response;
					mAdapter.replaceData(response);
					int bagCount = response.size();
					int vipCount = 0;
					int returnCount = 0;
					for (BagInfo info : response) {
						if (info.isVip()) {
							vipCount++;
						}
						if ("4".equals(info.getBagCurStatus())) {
							returnCount++;
						}
					}

					tvBagCount.setText(String.valueOf(bagCount));
					tvTb1.setText(String.format(Locale.getDefault(), "高端(%d)", vipCount));
					tvTb2.setText(String.format(Locale.getDefault(), "非高端(%d)", bagCount - vipCount));
					tvTb3.setText(String.format(Locale.getDefault(), "已拉下(%d)", returnCount));
					tvTb4.setText(String.format(Locale.getDefault(), "未拉下(%d)", bagCount - returnCount));

				}
			}
		});
	}

	/**
	 * Sort direction for the inbound-flight column. It is flipped before each sort, so the first
	 * tap sorts in descending order.
	 */
	boolean firstSortInFlight = true;

	/**
	 * Sorts the adapter's current list in place by inbound flight number, turning the direction
	 * around on each tap. A later filter() rebuilds the list from datas, so the order is not kept.
	 */
	private void sortInFlight() {
		firstSortInFlight = !firstSortInFlight;
		List<BagInfo> data = mAdapter.getData();
		// Null inbound flight numbers become "" before sorting so that compareTo never gets a
		// null. Those bags then sort first in ascending order and last in descending order.
		for (BagInfo datum : data) {
			if (datum.getiFlightNo() == null)
				datum.setiFlightNo("");
		}
		Logger.json(JSON.toJSONString(data));
		Collections.sort(data, new Comparator<BagInfo>() {
			@Override
			public int compare(BagInfo o1, BagInfo o2) {
				if (firstSortInFlight)
					return o1.getiFlightNo().compareTo(o2.getiFlightNo());
				else
					return o2.getiFlightNo().compareTo(o1.getiFlightNo());
			}
		});
		Logger.json(JSON.toJSONString(data));

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Sort direction for the check-in number column, flipped before each sort like
	 * firstSortInFlight.
	 */
	boolean firstSortSerial = true;

	/**
	 * Sorts the shown list in place by check-in number. The comparator replaces a null number with
	 * "" on the item itself, so the change stays on the BagInfo after sorting.
	 */
	private void sortSerial() {
		firstSortSerial = !firstSortSerial;
		Collections.sort(mAdapter.getData(), new Comparator<BagInfo>() {
			@Override
			public int compare(BagInfo o1, BagInfo o2) {
				if (o1.getCkiNumber() == null)
					o1.setCkiNumber("");
				if (o2.getCkiNumber() == null)
					o2.setCkiNumber("");
				if (firstSortSerial)
					return o1.getCkiNumber().compareTo(o2.getCkiNumber());
				else
					return o2.getCkiNumber().compareTo(o1.getCkiNumber());
			}
		});
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the shown list from datas in a fixed order: exact bag-number match (or all bags
	 * when the box is blank), then the VIP pair, then the status pair for the type, then the
	 * spinner type. For example, with 10 bags of which 3 are VIP, a blank box, box 1 checked and
	 * spinner position 0, 3 rows remain.
	 */
	private void filter() {
		// Before the first load finishes there is nothing to filter, and the list stays as it is.
		if (datas == null)
			return;
		// Works on a new list, so the remove steps below never change datas.
		LinkedList<BagInfo> tmpInfos = new LinkedList<>();
		String text = etBagNo.getText().toString();
		if (StringUtils.isNotBlank(text)) {
			for (BagInfo bagInfo : datas) {
				if (text.equals(bagInfo.getBagNo()))
					tmpInfos.add(bagInfo);
			}
		} else
			tmpInfos.addAll(datas);


		if (tvTb1.isChecked()) {
			filterVip(1, tmpInfos);
		} else if (tvTb2.isChecked()) {
			filterVip(2, tmpInfos);
		}

		if (tvTb3.isChecked()) {
			// Types 0, 3, 4 and 5 filter the second pair by sort status, and type 2 filters it by
			// pulled status. Type 1 has no such filter, matching its hidden boxes.
			if (type == 0 || type == 3 || type == 4 || 5 == type) {
				filterSort(1, tmpInfos);
			} else if (type == 2) {
				filterReturn(1, tmpInfos);
			}
		} else if (tvTb4.isChecked()) {
			if (type == 0 || type == 3 || type == 4 || 5 == type) {
				filterSort(2, tmpInfos);
			} else if (type == 2) {
				filterReturn(2, tmpInfos);
			}
		}
		//type
		filterType(bagType, tmpInfos);
		mAdapter.replaceData(tmpInfos);
	}

	/**
	 * Option 1 keeps only VIP bags and option 2 only non-VIP bags; any other option returns
	 * without change. Removal goes through a separate list so the list being looped over is not
	 * changed during the loop.
	 */
	private void filterVip(int option, List<BagInfo> bagInfos) {
		List<BagInfo> removeList;
		if (option == 1) {
			removeList = new LinkedList<>();
			for (BagInfo bagInfo : bagInfos) {
				if (!bagInfo.isVip())
					removeList.add(bagInfo);
			}
		} else if (option == 2) {
			removeList = new LinkedList<>();
			for (BagInfo bagInfo : bagInfos) {
				if (bagInfo.isVip())
					removeList.add(bagInfo);
			}
		} else {
			return;
		}
		bagInfos.removeAll(removeList);
	}


	/**
	 * Option 1 keeps only sorted bags and option 2 keeps unsorted ones, with a null status counted
	 * as unsorted; other options change nothing.
	 */
	private void filterSort(int option, List<BagInfo> bagInfos) {
		List<BagInfo> removeList;
		if (option == 1) {
			removeList = new LinkedList<>();
			for (BagInfo bagInfo : bagInfos) {
				if (bagInfo.getSortStatus() == null || !bagInfo.getSortStatus())
					removeList.add(bagInfo);
			}
		} else if (option == 2) {
			removeList = new LinkedList<>();
			for (BagInfo bagInfo : bagInfos) {
				if (bagInfo.getSortStatus() != null && bagInfo.getSortStatus())
					removeList.add(bagInfo);
			}
		} else {
			return;
		}
		bagInfos.removeAll(removeList);
	}

	/**
	 * Option 1 keeps only bags whose bagCurStatus is "4", and option 2 keeps the rest, including
	 * those with a null status.
	 */
	private void filterReturn(int option, List<BagInfo> bagInfos) {
		List<BagInfo> removeList;
		if (option == 1) {
			removeList = new LinkedList<>();
			for (BagInfo bagInfo : bagInfos) {
				if (!"4".equals(bagInfo.getBagCurStatus())) {
					removeList.add(bagInfo);
				}
			}
		} else if (option == 2) {
			removeList = new LinkedList<>();
			for (BagInfo bagInfo : bagInfos) {
				if ("4".equals(bagInfo.getBagCurStatus())) {
					removeList.add(bagInfo);
				}
			}
		} else {
			return;
		}
		bagInfos.removeAll(removeList);
	}

	/**
	 * Maps the spinner position to a bagType code: 1 keeps "2", 2 keeps "4" and 3 keeps "1".
	 * Position 0 and any other value keep every bag.
	 */
	private void filterType(int option, List<BagInfo> bagInfos) {
		List<BagInfo> removeList;
		if (option == 1) {
			removeList = new LinkedList<>();
			for (BagInfo bagInfo : bagInfos) {
				if (!"2".equals(bagInfo.getBagType()))
					removeList.add(bagInfo);
			}
		} else if (option == 2) {
			removeList = new LinkedList<>();
			for (BagInfo bagInfo : bagInfos) {
				if (!"4".equals(bagInfo.getBagType()))
					removeList.add(bagInfo);
			}
		} else if (option == 3) {
			removeList = new LinkedList<>();
			for (BagInfo bagInfo : bagInfos) {
				if (!"1".equals(bagInfo.getBagType()))
					removeList.add(bagInfo);
			}
		} else {
			return;
		}
		bagInfos.removeAll(removeList);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	/**
	 * Handles a scan or a typed search. It trims the value, writes it into the box and filters
	 * when datas holds that exact bag number. When datas has no such bag, including before the
	 * first load, it offers to look the bag up on another flight. A blank value only refilters
	 * with the current boxes.
	 */
	@Override
	public void returnScanCode(final String result) {
		if (StringUtils.isNotBlank(result)) {
			final String finalResult = result.trim();
			etBagNo.setText(finalResult.trim());
			boolean found = false;
			if (datas != null) {
				for (BagInfo info : datas) {
					if (finalResult.equals(info.getBagNo())) {
						filter();
						found = true;
						break;
					}
				}
			}

			if (!found) {//在其他的航班
				MaterialDialogUtil.showText(getContext(), "请选择", "本航班没有这个行李，去别的航班搜索么?", new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						// The box text is read before clear() empties it and is written back
						// afterwards, so the lookup and the later filter still have the bag
						// number.
						final String bagNoInput = etBagNo.getText().toString();
						clear();
						etBagNo.setText(bagNoInput);
						//去查找航班
						showProDialog();
						BagInfoNet.query(departure, bagNoInput, new BagReturnResponseCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								super.onError(call, e, id);
								hidDialog();
								ToastUtil.toast(getContext(), getResources().getString(R.string.network_error));
							}

							@Override
							public void onResponse(BagReturnResponse response, int id) {
								hidDialog();
								if (getActivity() == null) {
									return;
								}
								// Only a response with checkCode "C01" switches flights. The
								// inbound fields are cleared and type becomes 5, so query() keeps
								// the whole non-deleted list of the new flight, and the title
								// shows the new flight number.
								if (response != null && "C01".equals(response.checkCode) ) {
									flightNo = response.getFlightNo();
									flightDate = DateUtils.format(response.getFlightDate());
									inFlightDate = null;
									inFlightNo = null;
									type = 5;
									getActivity().setTitle(flightNo);
									query();
								}
							}
						});

					}
				});


			}
		} else {
			filter();
		}
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.newui.bag.BagListFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.newui.bag.BagListFragment");
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.newui.bag.BagListFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.newui.bag.BagListFragment");
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	/**
	 * Sets the title for the type, and only while the fragment is visible to the user and has an
	 * action bar. Type 3 shows the inbound flight, or a fixed label when there is none. Options
	 * menus are enabled only when an action bar exists.
	 */
	public void setupBar() {

		if (getUserVisibleHint()) {
			if (getActivity() != null) {
				ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
				if (actionBar != null) {
					if (type == 0) {
						actionBar.setTitle(flightNo);
					} else if (1 == type) {
						actionBar.setTitle(flightNo + " " + containerNo);
					} else if (2 == type) {
						actionBar.setTitle(flightNo + " 已拉/拉下");
					} else if (3 == type) {
						actionBar.setTitle(inFlightNo == null ? "本地始发" : inFlightNo);
					} else if (4 == type || 5 == type) {
						actionBar.setTitle(flightNo);
					}

					setHasOptionsMenu(true);
				}
			}

		}
	}

	/**
	 * Passes the box text to returnScanCode when the keyboard's Done action or Enter is used, at
	 * most once per second.
	 */
	private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
		/**
		 * The start value is far in the past compared with the system clock, so the first
		 * confirmation always passes.
		 */
		private long firstTime = 1000;

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			Log.d(TAG, "bag pick " + actionId + "key enter");
			// The event is consumed for Done and Enter even when the time check skips it, so Enter
			// does not also act on the view.
			if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				long secondTime = DateUtils.getSystemDate().getTime();

				// A key event fires on both down and up, so only ACTION_UP is used. For example, a
				// second Enter 400 ms after the last accepted one gives 400, which is not over
				// 1000, and is ignored.
				if (secondTime - firstTime > 1000 && (event == null || event.getAction() == KeyEvent.ACTION_UP)) {// 避免在限时内多次确认;
					returnScanCode(etBagNo.getText().toString());
					firstTime = secondTime;
				}
				return true;
			} else {
				return false;
			}
		}
	}
}
