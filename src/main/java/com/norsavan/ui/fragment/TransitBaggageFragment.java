/*
 * Handles transfer scanning of stranded baggage: a bag number, typed or scanned, is sent with the
 * old and new flight, a second bag number and an optional photo URL to a stranded-bind call. The
 * reply's check code drives the result colour, a sound, a vibration and the transfer counter.
 * Replies listing several candidate bags open a picker that sets flight fields and calls transit
 * again. A C18 reply offers a forced resend. Without a network, some paths instead store a local
 * status record. onCreateView must run findById before init, because init uses the views it looks
 * up.
 */
package com.norsavan.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.dialog.BagSelectDialog;
import com.norsavan.bag.R;
import com.norsavan.dao.BagInfoDao;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagInfoBean;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.net.BagFeatureNet;
import com.norsavan.net.BagStranded;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.callback.BagStrandedCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturnResponse;
import com.zhy.http.okhttp.callback.Callback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Barcode codes arrive through returnScanCode. Every click listener set here points at this
 * fragment, so onClick dispatches on the view id.
 */
public class TransitBaggageFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack{


	/**
	 * Attached to the first bag-number field in init. Enter or send on that field triggers
	 * transit(false).
	 */
	class MyOnEditorActionListener implements TextView.OnEditorActionListener {
		/**
		 * Starts at 1000 epoch ms, so the first Enter always passes the check. For example, an
		 * Enter at 5000 is handled and stored, one at 5600 (600 ms later) is dropped, and one at
		 * 6200 is handled.
		 */
		private long firstTime = 1000;

		/**
		 * Enter events arriving within one second of the last handled one
		 * are ignored, so a single scan triggers only one transit.
		 */
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			Log.d(TAG, "bag arrival " + actionId + " key enter");
			// Send, Done and a hardware Enter all return true, even when throttled, so the event
			// is consumed. Other actions return false and get default handling.
			if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
					|| actionId == EditorInfo.IME_ACTION_DONE) {
				long nowTime = DateUtils.getSystemDate().getTime();
				if ((nowTime - firstTime) > 1000) {
					transit(false);
					firstTime = nowTime;
				}
				return true;
			}
			return false;
		}
	}

	private View view;
	private EditText bagNoEt;
	private ImageButton cameraButton;
	private TextView bagInOneText, bagOutOneText, bagInTwoText, bagOutTwoText;
	private TextView resultText;
	private Button resetBtn;
	private EditText flightDateEt;
    private TextView newFlightNoTv;
    private TextView transitCountTv;
    private EditText newBagnoEt;
    private TextView newbagFlightText;
    private TextView newbagDestination;
	private TextView navigationTitleText;
	/**
	 * Seeded with PFConfig.nowTime in init. It holds the date shown when the date picker opens.
	 */
	private Calendar calendar = Calendar.getInstance();
	private BagSelectDialog bagSelectDialog;

	/**
	 * flightNo and flightDate describe the original flight of the scanned bag and are null until
	 * chosen. The picker dialog sets both, the date picker sets flightDate, and reset clears both.
	 * picUrl is the last uploaded photo URL and goes with every transit call.
	 */
	private String flightNo, flightDate, picUrl;

    /**
     * Goes up once for each C01 reply. Reset leaves it unchanged.
     */
    private int transitCount;

    /**
     * Taken from the activity's "flight" extra or from the new-bag picker. It stays null when
     * neither has set it.
     */
    private String newFlightNo;

    private String newFlightDate;

	private BagInfoDao bagInfoDao;
	private BagStatusDao bagStatusDao;
	private VoiceUtils voiceUtils;

	private Flight flight;

	/**
	 * Reads the camera's bitmap from the "data" extra and shows it on the button. It writes the
	 * bitmap as a JPEG at quality 100 and then posts it as multipart field "file". A failed write
	 * clears picUrl and returns before any upload.
	 */
	private void doPhoto(Intent data) {
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");

		cameraButton.setImageBitmap(bitmap);
		// 流
		BufferedOutputStream bos = null;
		// Each photo uses the same path, so a new capture overwrites the previous file before
		// upload.
		File protoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/temp.jpg");
		try {
			bos = new BufferedOutputStream(new FileOutputStream(protoFile));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
		} catch (Exception e) {
			Log.e(TAG, "error", e);
			picUrl = null;
			Toast.makeText(getActivity(), getResources().getString(R.string.upload_failure), Toast.LENGTH_SHORT).show();
			return;
		} finally {
			// Runs on both the success and the failure path, so the stream is closed even when
			// compress or flush throws.
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The upload runs only after the write succeeded.
		HttpUtils.post().url(PFConfig.UploadImage).addFile("file", protoFile.getName(), protoFile).build()
				.execute(new Callback<JSONObject>() {

					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e(TAG, "异常", e);
						Toast.makeText(TransitBaggageFragment.this.getActivity(),
								getResources().getString(R.string.upload_failure), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(JSONObject json, int id) {
						try {
							// A reply without an "error" field throws JSONException. That path
							// only shows a toast and leaves picUrl as it was.
							int error = json.getInt("error");
							// picUrl takes the new URL when error is 0. Any other value clears
							// the earlier URL and shows a failure message.
							if (error == 0) {
								picUrl = json.getString("url");
								Toast.makeText(TransitBaggageFragment.this.getActivity(),
										getResources().getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
							} else {
								picUrl = null;
								Toast.makeText(TransitBaggageFragment.this.getActivity(),
										getResources().getString(R.string.upload_failure), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Log.e(TAG, "error", e);
							Toast.makeText(TransitBaggageFragment.this.getActivity(),
									getResources().getString(R.string.upload_failure), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
						return new JSONObject(response.body().string());
					}
				});
	}

	/**
	 * Needs view to be inflated first. The transit button gets its listener here rather than in
	 * init.
	 */
	private void findById() {
		resetBtn = (Button) view.findViewById(R.id.reset_btn);
		bagNoEt = (EditText) view.findViewById(R.id.edit_bagno);
		bagInOneText = (TextView) view.findViewById(R.id.bag_in_one_text);
		bagInTwoText = (TextView) view.findViewById(R.id.bag_in_two_text);
		bagOutOneText = (TextView) view.findViewById(R.id.bag_out_one_text);
		bagOutTwoText = (TextView) view.findViewById(R.id.bag_out_two_text);
		resultText = (TextView) view.findViewById(R.id.result_text);
		cameraButton = (ImageButton) view.findViewById(R.id.camera_button);
        newFlightNoTv = (TextView) view.findViewById(R.id.tv_new_flight_no);
        transitCountTv = (TextView) view.findViewById(R.id.tv_transit_count);
        newBagnoEt = (EditText) view.findViewById(R.id.edit_new_bagno);
        newbagFlightText = (TextView) view.findViewById(R.id.textview_newbag_flight);
        newbagDestination = (TextView) view.findViewById(R.id.textview_newbag_destination);
        Button transitBtn = (Button) view.findViewById(R.id.transit_btn);
        transitBtn.setOnClickListener(this);
		flightDateEt = (EditText) view.findViewById(R.id.et_flight_date);
	}

	/**
	 * When the launching intent carries a "flight" extra, its number and formatted date become the
	 * new flight. Without it, both stay null and the label shows no flight.
	 */
	private void init() {
		if (getActivity().getIntent().hasExtra("flight")) {
			flight = (Flight) getActivity().getIntent().getSerializableExtra("flight");
            newFlightNo = flight.getFlightNo();

            newFlightDate = DateUtils.format(flight.getFlightDate());

            newFlightNoTv.setText("转运航班：" + flight.getFlightNo());
        } else {
            newFlightNoTv.setText("转运航班");
        }
        transitCountTv.setText("转运件数：0");
        // flightDateEt shows today's MM-dd, but flightDate stays null until a date is picked. The
        // server therefore gets null until then.
        calendar.setTime(PFConfig.nowTime);
		flightDateEt.setText(DateUtils.now("MM-dd"));
		flightDateEt.setOnClickListener(this);

        // Keeps the field in step with the "0" just written to the counter label.
        transitCount = 0;
		resetBtn.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
		bagNoEt.setOnEditorActionListener(new MyOnEditorActionListener());

		voiceUtils = new VoiceUtils(getActivity());
		bagInfoDao = new BagInfoDao(getActivity());
		bagStatusDao = new BagStatusDao(getActivity());
	}

	/**
	 * Offline fallback. It looks the bag up by number and today's yyyy-MM-dd date. A match links
	 * the status record to that bag info. Otherwise the record holds only the bare number and the
	 * preferred airport. Each call uses a fresh random id and status code "14", then reports
	 * success in green with sound and vibration.
	 */
	private void load(String number) {
		BagInfoBean bag = bagInfoDao.queryByNo(number, DateUtils.getSystemDate("yyyy-MM-dd"));
		if (bag != null) {
			BagStatusBean reBag = new BagStatusBean();
			reBag.setId(UUID.randomUUID().toString());
			reBag.setBagInfo(bag);
			reBag.setOpTime(DateUtils.getSystemDate());
			reBag.setOpUserId(App.getInstance().getPreUtils().username.getValue());
			reBag.setStatusCode("14");
			reBag.setStatusName("中转滞留");
			bagStatusDao.createOrUpdate(reBag);
		} else {
			BagStatusBean reBag = new BagStatusBean();
			reBag.setId(UUID.randomUUID().toString());
			reBag.setAirport(App.getInstance().getPreUtils().airport.getValue());
			reBag.setBagNo(number);
			reBag.setOpTime(DateUtils.getSystemDate());
			reBag.setOpUserId(App.getInstance().getPreUtils().username.getValue());
			reBag.setStatusCode("14");
			reBag.setStatusName("中转滞留");
			bagStatusDao.createOrUpdate(reBag);
		}
		resultText.setText(getResources().getString(R.string.offline_mark_success));
		resultText.setBackgroundColor(0xFF00FF00);
		voiceUtils.play(0);
		hidDialog();
		VibratorUtil.Vibrate(getActivity(), new long[] { 100, PFConfig.VIBRATOR_TIME }, false);
	}

	/**
	 * A click on the title-bar icon reaches onClick and finishes the activity. The setup button is
	 * hidden.
	 */
	private void setupBar() {
		navigationTitleText = (TextView) view.findViewById(R.id.navigation_title);
		navigationTitleText.setText(getString(R.string.mission_fragment_transfer_bag_scan));

		ImageView imageIcon = (ImageView) view.findViewById(R.id.iv_icon);
		imageIcon.setOnClickListener(this);

		ImageView imageSetup = (ImageView) view.findViewById(R.id.btn_setup);
		imageSetup.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == getActivity().RESULT_OK && requestCode == 0) {
			doPhoto(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("ResourceAsColor")
	private void showForceDialog(String msg) {
		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
		dialog.setTitle(getResources().getString(R.string.bag_pick_fragment_bag_strong));
		dialog.setMessage(msg);

		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				transit(true);
			}
		});

		dialog.setNegativeButton(android.R.string.cancel, null);
		AlertDialog create = dialog.create();
		create.show();
		// Buttons exist only after show(). BUTTON1 is the positive button, which is styled red
		// with white text.
		Button button = create.getButton(DialogInterface.BUTTON1);
		button.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
		button.setTextColor(getResources().getColor(android.R.color.white));
	}

    /**
     * Sends the first field's bag number, the old flight, the second field's bag number, the new
     * flight, picUrl and confirm. A progress dialog is shown and then hidden in both callbacks.
     */
    private void transit(final boolean confirm) {
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
		BagFeatureNet.strandedBind(bagNoEt.getText().toString(), flightNo, flightDate,
                newBagnoEt.getText().toString(),
                newFlightNo, newFlightDate, picUrl, confirm,
				new BagStrandedCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						super.onError(call, e, id);
						hidDialog();
						resultText.setText(getResources().getString(R.string.network_error));
						resultText.setBackgroundColor(0xFFFF0000);
					}

					@Override
					public void onResponse(BagStranded strangedResponse, int id) {
						hidDialog();
						// A C18 reply also differs from C01. The red failure display below
						// therefore runs under the force dialog.
						if (strangedResponse.getCheckCode().equals("C18")) {
							showForceDialog("检测到不同的目的地，是否强制速运");
						}
						// Only C01 counts as success. Every other code shows the server's message
						// in red with the failure sound.
						if (!strangedResponse.getCheckCode().equals("C01")) {
							resultText.setText(strangedResponse.getCheckResult());
							resultText.setBackgroundColor(0xFFFF0000);
							voiceUtils.play(2);
							VibratorUtil.Vibrate(getActivity(), new long[] { 100, PFConfig.VIBRATOR_TIME }, false);
						} else {
                            transitCount++;
                            transitCountTv.setText("转运件数：" + transitCount);
                            resultText.setText(strangedResponse.getCheckResult());
							resultText.setBackgroundColor(0xFF00FF00);
							voiceUtils.play(0);
							VibratorUtil.Vibrate(getActivity(), new long[] { 100, PFConfig.VIBRATOR_TIME }, false);
						}
                        // The new bag is handled first. If it needs a choice, the method returns,
                        // so old-bag fields update only on the rerun.
                        final BagReturnResponse newBagInfo = strangedResponse.getNewBag();
                        if (newBagInfo != null) {
                            // The picker opens only for C03 with more than one bag. With one bag
                            // or none, or any other code, the reply fields are displayed directly.
                            if ("C03".equals(newBagInfo.checkCode)
                                    && newBagInfo.bags != null
                                    && newBagInfo.bags.size() > 1) {
                                bagSelectDialog = new BagSelectDialog(getActivity(),
                                        newBagInfo.bags, new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                        // arg2 is the clicked row's position in the same bags
                                        // list. The chosen bag's flight becomes the new flight,
                                        // and transit reruns without confirm.
                                        Bag bag = newBagInfo.bags.get(arg2);
                                        newFlightNo = bag.flightNo;
                                        // bag.flightDate is read as epoch milliseconds through new
                                        // Date(long).
                                        newFlightDate = DateUtils.format(new Date(bag.flightDate));
                                        bagSelectDialog.dismiss();
                                        transit(false);
                                    }

                                });
                                bagSelectDialog.show(getFragmentManager(), "missiles");
                                return;
                            } else {
                                if (newBagInfo.getFlightDate() != null) {
                                    newbagFlightText.setText(newBagInfo.getFlightNo() + "  "
                                            + DateUtils.format(newBagInfo.getFlightDate(), "MM-dd"));
                                } else {
                                    newbagFlightText.setText(newBagInfo.getFlightNo());
                                }
                                newbagDestination.setText(newBagInfo.getDestination());
                            }
                        }
						// A null old bag ends handling, leaving the in/out fields as they were.
						final BagReturnResponse bagReturn = strangedResponse.getOldBag();
						if (bagReturn == null) {
							return;
						}
						if ("C03".equals(bagReturn.checkCode)
                                && bagReturn.bags != null
                                && bagReturn.bags.size() > 1) {
							bagSelectDialog = new BagSelectDialog(getActivity(), bagReturn.bags,
									new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
											Bag bag = bagReturn.bags.get(arg2);
											// Here the choice sets the original flight (flightNo,
											// flightDate) instead of the new one.
											flightNo = bag.flightNo;
											flightDate = DateUtils.format(new Date(bag.flightDate));
											bagSelectDialog.dismiss();
											transit(false);
										}

									});
							bagSelectDialog.show(getFragmentManager(), "missiles");
						} else {
							// The i-prefixed getters fill the incoming flight and departure texts.
							// The plain getters fill the outgoing flight and destination.
							if (bagReturn.getiFlightDate() != null) {
								bagInOneText.setText(bagReturn.getiFlightNo() + "  "
										+ DateUtils.format(bagReturn.getiFlightDate(), "MM-dd"));
							} else {
								bagInOneText.setText(bagReturn.getiFlightNo());
							}
							bagInTwoText.setText(bagReturn.getiDeparture());
							if (bagReturn.getFlightDate() != null) {
								bagOutOneText
										.setText(bagReturn.getFlightNo() + "  " + DateUtils.format(bagReturn.getFlightDate(), "MM-dd"));
							} else {
								bagOutOneText.setText(bagReturn.getFlightNo());
							}
							bagOutTwoText.setText(bagReturn.getDestination());
                            //如果新的航班号不为空，需要修改转运航班号
                            if (bagReturn.newFlightNo != null) {
                                // Only the label changes. newFlightNo keeps its earlier value for
                                // the next call.
                                newFlightNoTv.setText("转运航班：" + bagReturn.newFlightNo);
                            }
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_icon:
			getActivity().finish();
			break;
		case R.id.reset_btn:
			bagNoEt.setText("");
			bagInOneText.setText("");
			bagInTwoText.setText("");
			bagOutOneText.setText("");
			bagOutTwoText.setText("");
			resultText.setText("");
            newBagnoEt.setText("");
            newbagFlightText.setText("");
            newbagDestination.setText("");
			flightDate = null;
			flightNo = null;
			break;
		case R.id.ok_btn:
			String number = bagNoEt.getText().toString();
			if (StringUtils.isBlank(number)) {
				ToastUtil.toast(getActivity(), getResources().getString(R.string.load_pick_fragment_input_right_bag_no));
			} else {
				// Online, the old new-bag results are cleared before sending. Offline, the number
				// is stored locally through load.
				if (Utils.isNetworkConnected(getActivity())) {
                    newBagnoEt.setText("");
                    newbagFlightText.setText("");
                    newbagDestination.setText("");
					transit(false);
				} else {
					load(number);
				}
			}

			break;
        case R.id.transit_btn:
            transit(false);
            break;
        case R.id.camera_button: {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera starts only if some activity can take the capture intent. Its result
			// returns with request code 0.
			if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
				startActivityForResult(intent, 0);
			}
			break;
		}
		case R.id.et_flight_date:
			// The picker opens on the calendar's date, which is PFConfig.nowTime until a date is
			// picked.
			new DatePickerDialog(getActivity(), datelistener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void returnScanCode(String code) {
		if (!StringUtils.isBlank(bagNoEt.getText().toString()) &&
                (!StringUtils.isNotBlank(bagNoEt.getText().toString()) || !StringUtils.isNotBlank(newBagnoEt.getText().toString()))) {
			if (StringUtils.isBlank(newBagnoEt.getText().toString())) {
				newBagnoEt.setText(code);
			} else {
				return;
			}
		} else {
            newBagnoEt.setText("");
            newbagFlightText.setText("");
            newbagDestination.setText("");
			bagNoEt.setText(code);
			if (!Utils.isNetworkConnected(getActivity())) {
				load(code);
				return;
			}
		}
		transit(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.transit_baggage_fragment, container, false);

		setupBar();

		findById();
		init();
		return view;
	}

	private DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
			// Both the picker's month and Calendar.MONTH are zero-based, so it is passed through
			// unchanged.
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// The server gets yyyy-MM-dd, while the field shows only MM-dd.
			flightDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
			String time = DateUtils.format(calendar.getTime(), "MM-dd");
			flightDateEt.setText(time);
		}
	};

	Runnable focusRunnable = new Runnable() {
		// When run, it makes the first bag-number field focusable and requests focus on it.
		public void run() {
			bagNoEt.setFocusable(true);
			bagNoEt.requestFocus();
		};
	};

}
