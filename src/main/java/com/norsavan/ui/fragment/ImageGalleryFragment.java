/*
 * Searches bag photos by creation date and bag number, and shows the results in a two-column
 * staggered grid. createDate holds the full date string sent to the server, while createDateEdit
 * shows only month and day. Both start at today in init and change together in the date picker
 * listener. queryAction runs from the query button, from the send or enter action on the
 * bag-number field, and from onViewCreated when the activity's intent carries a bagNo; each run
 * replaces the grid's data with the response. Tapping a photo opens PhotoShowActivity with the
 * whole current list and the tapped position.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.GlideApp;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.net.BagPicturesNet;
import com.norsavan.net.bean.BagPictures;
import com.norsavan.net.callback.BagPicturesListCallback;
import com.norsavan.ui.bag.PhotoShowActivity;
import com.norsavan.util.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

@NBSInstrumented
public class ImageGalleryFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private RecyclerView recyclerview;
    private EditText createDateEdit;
    private EditText bagNoEdit;
    private TextView hintText;
    /**
     * Full-format date produced by DateUtils.format, and the value that queryAction actually
     * sends. It is kept in step with the month-day text in createDateEdit.
     */
    private String createDate;
    private BagPictureAdapter adapter;

    public ImageGalleryFragment() {
        // Required empty public constructor
    }

    private void findById() {
        recyclerview = (RecyclerView) view.findViewById(R.id.grid_recycler);
        createDateEdit = (EditText) view.findViewById(R.id.create_date_edit);
        bagNoEdit = (EditText) view.findViewById(R.id.bag_no_edit);
        hintText = (TextView) view.findViewById(R.id.hint_text);

        view.findViewById(R.id.query_btn).setOnClickListener(this);
        createDateEdit.setOnClickListener(this);
        bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
    }

    /**
     * Debounces the keyboard action so that a query runs only when more than 1000 ms have passed
     * since the last accepted one. firstTime starts at 1000, so with a real epoch time the first
     * press always passes. A second press 400 ms later is consumed but does not query.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Send, Done and Enter-key events all count. Returning true consumes them even when
            // the debounce skips the query.
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                    actionId == EditorInfo.IME_ACTION_DONE) {
                long secondTime = DateUtils.getSystemDate().getTime();
                if (secondTime - firstTime > 1000) {
                    queryAction();
                    firstTime = secondTime;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Sets both date fields to the device's current date before any query, so a query made without
     * picking a date searches today. The date picker instead starts from PFConfig.nowTime.
     */
    private void init() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        createDateEdit.setText(DateUtils.format(new Date(), "MM-dd"));
        createDate = DateUtils.format(new Date());
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(gridLayoutManager);
        // The adapter starts empty and is reused for every query. queryAction swaps its data
        // rather than creating a new adapter.
        adapter = new BagPictureAdapter(new ArrayList());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BagPictures bagPictures = (BagPictures)adapter.getItem(position);
                Intent intent = new Intent(getContext(),
                        PhotoShowActivity.class);
                intent.putExtra("position",position);
                // Passes the adapter's whole current list, cast to Serializable, so
                // PhotoShowActivity can page through all results starting at the tapped position.
                intent.putExtra("pictureList",(Serializable)adapter.getData());
                startActivity(intent);
            }
        });
        recyclerview.setAdapter(adapter);
    }

    /**
     * Sends the stored createDate and the raw bag-number text, which may be empty. On success the
     * grid is replaced by the response. On error the old results stay and only the hint text
     * changes.
     */
    private void queryAction() {
        showProDialog();
        BagPicturesNet.queryByDate(createDate, bagNoEdit.getText().toString(), new BagPicturesListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                super.onError(call, e, id);
                hintText.setText(getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(List<BagPictures> bagPictures, int id) {
                hidDialog();
                adapter.setNewData(bagPictures);
                hintText.setText(getResources().getString(R.string.query_success));

            }
        });
    }

    private void setupBar() {
        ((TextView) view.findViewById(R.id.navigation_title))
                .setText("图片画廊");
    }

    /**
     * Takes its starting time of day from PFConfig.nowTime and replaces only the year, month and
     * day. The month is zero-based as the picker reports it, which matches Calendar.MONTH; for
     * example, picking March gives 2.
     */
    private DatePickerDialog.OnDateSetListener createDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(PFConfig.nowTime);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            createDate = DateUtils.format(calendar.getTime());
            createDateEdit.setText(DateUtils.format(calendar.getTime(), "MM-dd"));
        }
    };


    /**
     * Trace unit field for the NBS instrumentation. Nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.ImageGalleryFragment", container);
        // The view must be inflated before setupBar and findById run, and init must come after
        // findById because it uses the fields that findById fills.
        view = inflater.inflate(R.layout.fragment_image_grallery, container, false);
        setupBar();
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.ImageGalleryFragment");
        return view;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.ImageGalleryFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.ImageGalleryFragment");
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
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.ImageGalleryFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.ImageGalleryFragment");
    }

    /**
     * Runs after onCreateView, so the fields already exist. A bagNo passed in the activity's
     * intent is filled in and queried at once, using today's date from init.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String bagNo = getActivity().getIntent().getStringExtra("bagNo");
        if (bagNo != null) {
            bagNoEdit.setText(bagNo);
            queryAction();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {

            // The picker always opens at PFConfig.nowTime's date, not at the date chosen
            // previously.
            case R.id.create_date_edit:
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(PFConfig.nowTime);
                DatePickerDialog dateDialog = new DatePickerDialog(getActivity(),
                        createDateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dateDialog.show();
                break;
            case R.id.bag_no_edit:
                break;
            case R.id.query_btn:
                queryAction();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Binds each BagPictures item to its bag-number text and loads its webpath image with a
     * cross-fade, using the adapter's mContext. The one-argument constructor uses the
     * item_image_grallery layout.
     */
    public class BagPictureAdapter extends BaseQuickAdapter<BagPictures, BaseViewHolder> {

        public BagPictureAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        public BagPictureAdapter(@Nullable List data) {

            this(R.layout.item_image_grallery, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, BagPictures item) {
            holder.setText(R.id.bag_no, item.getBagNo());
            GlideApp.with(mContext)
                    .load(item.getWebpath())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into((ImageView) holder.getView(R.id.iv));
        }
    }
}
