/*
 * Shows a swipeable gallery of bag pictures passed in by intent and, on demand, the flight details
 * of the bag in view. init builds the picture list and one fragment per picture, so a page index
 * is also a list index. The page listener then keeps currentItem, picture and the bag-number label
 * on the page shown. Toggling the details layout calls queryInfo for that picture, which shows a
 * progress dialog; bagReturnResponseCallback fills the flight fields and hides the dialog on
 * success or failure. onCreate must inflate the layout and find the views before init runs, since
 * init writes to them at once.
 */
package com.norsavan.ui.bag;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavan.App;
import com.norsavan.adapter.SimpleFragmentAdapter;
import com.norsavan.attr.ExpandableLayout;
import com.norsavan.attr.PhotoViewPager;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.bean.BagPictures;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.fragment.PhotoShowFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

@NBSInstrumented
public class PhotoShowActivity extends BaseFragmentActivity {
    public NBSTraceUnit _nbs_trace;
	private TextView textFlightNo;
	private TextView textFlightDate;
	private TextView textFlightDeparture;
	private TextView textFlightDestination;
	private TextView bagNoEdit;
    private TextView mCurrMatrixTv;
    private Matrix mCurrentDisplayMatrix = null;
    
    private Toast mCurrentToast;
    
    private ExpandableLayout expandableLayout;
    
    private PhotoViewPager pvpImage;
    private SimpleFragmentAdapter mFragmentAdapter;
    
    
    /**
     * Pictures in page order; page i of pvpImage shows pictureList.get(i).
     */
    private List<BagPictures> pictureList;
    /**
     * Index of the page shown, starting from the "position" extra and kept in step with pvpImage
     * by onPageSelected.
     */
    private int currentItem = 0;
    /**
     * Picture of the page shown; queryInfo reads its bag number, flight number and flight date.
     */
    private BagPictures picture;
	
	/**
	 * Must run after setContentView, as every lookup searches the inflated layout; an id not in it
	 * gives null here.
	 */
	private void findById() {
    	this.mCurrMatrixTv = (TextView) findViewById(R.id.tv_current_matrix);
		this.bagNoEdit = (TextView) findViewById(R.id.bag_no_edit);
		this.textFlightNo = (TextView) findViewById(R.id.text_flight_no);
		this.textFlightDate = (TextView) findViewById(R.id.text_flight_date);
		this.textFlightDeparture = (TextView) findViewById(R.id.text_flight_departure);
		this.textFlightDestination = (TextView) findViewById(R.id.text_flight_destination);
		this.expandableLayout = (ExpandableLayout) findViewById(R.id.app_detail_safety_info);
		this.pvpImage = (PhotoViewPager) findViewById(R.id.pvp_image);
    }
    
    private void init() {
    	// A blank flight number marks the details as not loaded yet, which the expand listener
    	// tests.
    	textFlightNo.setText("");
    	Intent intent = getIntent();
    	currentItem = intent.getIntExtra("position", 0);
    	picture = (BagPictures) intent.getSerializableExtra("picture");
    	pictureList = new LinkedList<>();
    	// The list extra is optional; without it the list starts empty.
    	if(intent.hasExtra("pictureList")) {
    		pictureList.addAll((List<BagPictures>)intent.getSerializableExtra("pictureList"));
    	}
    	
    	// A picture extra becomes the last page while currentItem still comes from "position": an
    	// intent with one picture, no list and no position gives a one-page gallery at index 0.
    	if(picture != null) {
    		pictureList.add(picture);
    	}else {
    		// Without a picture extra the list must hold an entry at currentItem, else get throws;
    		// an empty list throws here for any position.
    		picture = pictureList.get(currentItem);
    	}
    	
    	mCurrMatrixTv.setText(picture.getBagNo());
    	
    	// Load flight info lazily the first time the details are toggled
    	expandableLayout.setOnExpandListener(isExpand -> {
			// The query runs only when the listener reports false and no flight number is shown
			// yet, so a page is queried once until a response fills textFlightNo; a response whose
			// flight number is blank leaves it open to another query.
			if(!isExpand && StringUtils.isBlank(textFlightNo.getText().toString())) {
				queryInfo();
			}
		});
    	
    	
    	// One fragment per picture, in list order, keeps page and list indexes equal.
    	List<Fragment> fragments = new LinkedList<>();
    	for(BagPictures picture: pictureList) {
    		fragments.add(PhotoShowFragment.newInstance(picture));
    	}
        mFragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager(), fragments);
        pvpImage.setAdapter(mFragmentAdapter);
        
        // init has already set picture and the label for this starting page; the listener below
        // follows the pages selected afterwards.
        pvpImage.setCurrentItem(currentItem);
        
        pvpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				NBSActionInstrumentation.onPageSelectedEnter(position, this);
				// Updating picture here is what points the next queryInfo at this page's bag.
				currentItem = position;
				picture = pictureList.get(currentItem);
				// Blank again, so the next toggle queries this page's bag.
				textFlightNo.setText("");
		    	mCurrMatrixTv.setText(pictureList.get(currentItem).getBagNo());
				NBSActionInstrumentation.onPageSelectedExit();
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
        	
        });
    }
    
    /**
     * Shared by every query; both paths hide the dialog that queryInfo shows, so each
     * showProDialog is matched by one hidDialog.
     */
    BagReturnResponseCallback bagReturnResponseCallback = new BagReturnResponseCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			super.onError(call, e, id);
			hidDialog();
			ToastUtil.toast(PhotoShowActivity.this, getResources().getString(R.string.bag_info_activity_network_error));
		}

		@Override
		public void onResponse(BagReturnResponse response, int id) {
			// A null response leaves the previous field values in place and only shows an error
			// toast.
			if (response != null) {
				bagNoEdit.setText(response.getBagNo());
				textFlightNo.setText(response.getFlightNo());
				textFlightDate.setText(DateUtils.format(response.getFlightDate()));
				textFlightDeparture.setText(response.getDeparture());
				textFlightDestination.setText(response.getDestination());
			} else {
				ToastUtil.toast(PhotoShowActivity.this, getResources().getString(R.string.unknown_error));
			}
			hidDialog();
		}
	};
	
	/**
	 * Called from the expand listener; the dialog stays up until bagReturnResponseCallback
	 * answers.
	 */
	private void queryInfo() {
		showProDialog();
		// Queries with the picture of the page shown, and the airport stored in the app
		// preferences.
		BagInfoNet.query(App.getInstance().getPreUtils().airport.getValue(), picture.getBagNo(), picture.getFlightNo(),
				DateUtils.format(picture.getFlightDate()), bagReturnResponseCallback);
	}
    
    private void setupBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("图片查看");
        toolbar.setNavigationOnClickListener(view -> finish());
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The trace begins before super.onCreate and is closed by activityCreateEndIns after init,
    	// so it spans the whole setup.
    	NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // setupBar, findById and init all need this layout, and init needs the views findById
        // stores, so this order must hold.
        setContentView(R.layout.activity_photo_show);
        setupBar();
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

	/**
	 * Each lifecycle override only brackets its super call with instrumentation calls and adds no
	 * behaviour of its own.
	 */
	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
  
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the key to the instrumentation and leaves its handling to the superclass.
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}
}
