/*
 * Shows the containers of one flight. onCreate lays out the screen, reads the flight number and
 * date from the launching intent, then queries the server after filling those and the airport
 * value from getPreUtils() into the PFConfig.InstalledContainer URL template. parseNetworkResponse
 * turns the response body into a list of InstalledContainer. onResponse then either shows a toast
 * that nothing was found or binds the list to the ListView through an adapter that fills each row
 * and spells out its status code. A busy dialog is shown before the request and hidden in both the
 * error path and the response path.
 */
package com.tallevia.model.bag;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.attr.activity.BaseActivity;
import com.norsavan.bag.R;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ToastUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class InstalledContainerActivity extends BaseActivity {

	private ListView mListView;
	private String flightNo;
	private String flightDate;
	private CommonBaseAdapter<InstalledContainer> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.installed_container_detail);
		// Must follow setContentView, since the bar and list view are looked up in that layout.
		// initDatas comes last because the query result is put into mListView.
		initBar();
		initViews();
		initDatas();
	}

	private void initBar() {
		setupNavigationBar(R.id.navigation_top_bar);
		addBackBtn(null);
		setTitle(this.getResources().getString(R.string.installed_containerlist));
	}

	/** 初始化View 对象 */
	private void initViews() {
		mListView = (ListView) this.findViewById(R.id.lv_listview);
	}

	/** 初始化数据 */
	private void initDatas() {
		// Both extras must come from the starting intent: getExtras() is null when no extras were
		// put, and a missing key yields null, which the replace calls in query cannot take as a
		// replacement.
		this.flightNo = getIntent().getExtras().getString("flightNo");
		this.flightDate = getIntent().getExtras().getString("flightDate");
		query();
	}

	/** 查询在航集装箱信息 */
	private void query() {
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
		// String.replace swaps every occurrence of each placeholder literally, with no URL
		// encoding of the inserted values.
		String url = PFConfig.InstalledContainer.replace("{airport}", App.getInstance().getPreUtils().airport.getValue())
				.replace("{flightNo}", this.flightNo).replace("{flightDate}", this.flightDate);
		Log.d(TAG, "url  == " + url);
		HttpUtils.get().url(url).build().execute(new Callback<List<InstalledContainer>>() {

			@Override
			public void onError(Call call, Exception e, int id) {
				hidDialog();
				Log.e(TAG, "network error", e);
				ToastUtil.toast(InstalledContainerActivity.this, getResources().getString(R.string.installed_no_data));
			}

			@Override
			public void onResponse(List<InstalledContainer> response, int id) {
				// A null or empty list leaves the ListView without an adapter and only shows a
				// toast; the dialog is still hidden further down.
				if (response == null || response.size() == 0) {
					ToastUtil.toast(InstalledContainerActivity.this,
							getResources().getString(R.string.installed_no_data));
				} else {
					mAdapter = new CommonBaseAdapter<InstalledContainer>(InstalledContainerActivity.this,
							R.layout.installed_container_list, response) {
						@Override
						public void convert(int position, CommonViewHolder holder) {
							// Only rows with goods type "0" get their texts set. For any other
							// row, convert clears the texts.
							if ("0".equals(getData().get(position).getGoodsType())) {
								holder.setText(R.id.tv_container_no, getData().get(position).getContainerNo());
								holder.setText(R.id.tv_container_type, getData().get(position).getType());
								holder.setText(R.id.tv_container_count, getData().get(position).getPiece());
								holder.setText(R.id.tv_container_weight, getData().get(position).getWeight());
								// curStatus is matched as text: "0" to "3" get their own labels,
								// and anything else, such as "4" or null, falls through to 已拉下.
								holder.setText(R.id.tv_container_status,
										"0".equals(getData().get(position).getCurStatus()) ? "分拣中"
												: ("1".equals(getData().get(position).getCurStatus()) ? "运送中"
														: ("2".equals(getData().get(position).getCurStatus()) ? "运送退回"
																: ("3".equals(getData().get(position).getCurStatus())
																		? "已装仓" : "已拉下"))));
							} else {
								// If the holder's views were used for an earlier row, blanking
								// every field keeps that row's old texts from showing.
								holder.setText(R.id.tv_container_no, "");
								holder.setText(R.id.tv_container_type, "");
								holder.setText(R.id.tv_container_count, "");
								holder.setText(R.id.tv_container_weight, "");
								holder.setText(R.id.tv_container_status, "");
							}
						}
					};
					mListView.setAdapter(mAdapter);
				}
				hidDialog();
			}

			@Override
			public List<InstalledContainer> parseNetworkResponse(Response response, int id) throws Exception {
				String jsonResult = response.body().string();
				Log.d(TAG, "response  == " + jsonResult);
				return JSONArray.parseArray(jsonResult, InstalledContainer.class);
			}
		});

	}
}
