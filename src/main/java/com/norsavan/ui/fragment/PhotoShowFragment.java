/*
 * Shows one bag picture in a zoomable PhotoView, loading the image from the picture's web path
 * with Glide. newInstance stores the BagPictures in the fragment arguments under "picture", and
 * init reads it back when the view is created. The fragment therefore has to be built through
 * newInstance. The matrix-change and tap listeners do nothing, and the fling listener reports
 * every single fling as handled.
 */
package com.norsavan.ui.fragment;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnSingleFlingListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.norsavan.GlideApp;
import com.norsavan.bag.R;
import com.norsavan.net.bean.BagPictures;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class PhotoShowFragment extends BaseFragment {


    public NBSTraceUnit _nbs_trace;
    private View view;
    private PhotoView mPhotoView;
    /**
     * Read from the arguments in init. Its web path is the image source.
     */
    private BagPictures picture;

    private void findById() {
        mPhotoView = (PhotoView) view.findViewById(R.id.iv_photo);
    }


    private void init() {
        // The matrix-change and tap listeners attached here have empty bodies.
        mPhotoView.setOnMatrixChangeListener(new MatrixChangeListener());
        mPhotoView.setOnPhotoTapListener(new PhotoTapListener());
        mPhotoView.setOnSingleFlingListener(new SingleFlingListener());
        // Needs arguments holding a BagPictures under "picture". Without arguments, getArguments
        // returns null and this line throws.
        picture = (BagPictures) getArguments().getSerializable("picture");
        // Loading through with(this) ties the image request to this fragment's lifecycle.
        GlideApp.with(this).load(picture.getWebpath()).into(mPhotoView);
    }

    /**
     * The key "picture" must match the one read in init.
     */
    public static PhotoShowFragment newInstance(BagPictures pictures) {
        PhotoShowFragment f = new PhotoShowFragment();
        Bundle args = new Bundle();
        args.putSerializable("picture", pictures);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState  ) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.fragment.PhotoShowFragment", container);
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_photo_show, container, false);
        // findById must run before init, which uses mPhotoView.
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.fragment.PhotoShowFragment");
        return view;
    }

    private class MatrixChangeListener implements OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

    private class PhotoTapListener implements OnPhotoTapListener {

        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
        }
    }

    private class SingleFlingListener implements OnSingleFlingListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Always returns true, so every single-finger fling is reported as consumed.
            return true;
        }
    }

    @Override
    public void onResume () {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.fragment.PhotoShowFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.fragment.PhotoShowFragment");
    }

    @Override
    public void onPause () {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart () {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.fragment.PhotoShowFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.fragment.PhotoShowFragment");
    }

    @Override
    public void setUserVisibleHint ( boolean isVisibleToUser ) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
