/*
 * Shows a list of Bag items in a dialog fragment and hands item clicks to a listener supplied by
 * the caller. The constructor stores the list, the listener and the context. onCreateDialog builds
 * an AlertDialog whose ListView is backed by a ChooseBagAdapter over that list, and onStart then
 * stretches the dialog window to the full screen width. The dialog does not close itself when a
 * row is clicked, so the listener decides when to dismiss it.
 */
package com.norsavan.attr.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsavan.adapter.ChooseBagAdapter;
import com.norsavan.bag.R;
import com.tallevia.model.bag.Bag;

import java.util.List;

public class BagSelectDialog extends DialogFragment {

    protected final String TAG = getClass().getSimpleName();

    /**
     * Passed to the adapter as given; a null list marks an instance that was recreated through the
     * no-argument constructor.
     */
    private List<Bag> mDatas;

    private AdapterView.OnItemClickListener onItemClickListener;

    private ListView bagsListView;

    /**
     * Must be an Activity, because onStart casts it to read the screen size.
     */
    private Context context;

    public BagSelectDialog(Context context, List<Bag> datas,
            AdapterView.OnItemClickListener onItemClickListener) {

        this.mDatas = datas;

        this.onItemClickListener = onItemClickListener;

        this.context = context;

    }

    /**
     * The system recreates a shown dialog through this constructor, after a rotation or a process
     * restart. The list, listener and context are gone then, so the dialog closes at once.
     */
    public BagSelectDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mDatas == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Log.i(TAG, "onCreateDialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.bag_select, null);

        bagsListView = (ListView) view.findViewById(R.id.listview);

        ChooseBagAdapter adapter = new ChooseBagAdapter(this.getActivity(), mDatas);

        bagsListView.setAdapter(adapter);
        // Clicks go straight to the caller's listener, which receives the ListView, the row view,
        // the position and the id.
        bagsListView.setOnItemClickListener(onItemClickListener);

        builder.setTitle("请选择").setView(view);

        return builder.create();
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();

        Dialog dialog = getDialog();

        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();// 获取屏幕宽、高用

        // Only the width is changed and the other window attributes keep their values; for
        // example, a screen 1080 pixels wide gives a dialog 1080 pixels wide.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);

        p.width = dm.widthPixels;

        dialog.getWindow().setAttributes(p);
    }

}
