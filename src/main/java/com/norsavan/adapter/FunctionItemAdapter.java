/*
 * Fills a grid of function entries with text and icon, and opens the matching screen when an entry
 * is tapped. On the home screen the grid shows at most seven entries plus a trailing 更多 entry with
 * no target, while functionItems keeps the full list. Tapping an entry without a target opens
 * FunctionActivity with that full list. An Activity or FragmentActivity target is started
 * directly. Any other target is passed under fragmentName to a host activity.
 */
package com.norsavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.norsavan.attr.FunctionItem;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.ui.NavActivity;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.newui.activity.FunctionActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class FunctionItemAdapter extends CommonBaseAdapter<FunctionItem> {

    BaseFragmentActivity activity;
    List<FunctionItem> functionItems;

    public FunctionItemAdapter(BaseFragmentActivity activity, List<FunctionItem> list, boolean isHome) {
        super(activity, R.layout.main_item, list);
        this.activity = activity;
        this.functionItems=list;
        if (isHome) {
            List<FunctionItem> items = new LinkedList<FunctionItem>();
            // Copying into a new list leaves the caller's list untouched: with 10 items the home
            // grid shows 7 plus 更多, and with 5 items it shows all 5 plus 更多.
            items.addAll(list.size() > 7 ? list.subList(0, 7) : list);
            items.add(new FunctionItem("更多", R.drawable.ic_function_more2, null));
            // Swapped in after the super call, which received the full list.
            this.mDatas = items;
        }
    }

    @Override
    public void convert(int position, CommonViewHolder helper) {
        FunctionItem item = getItem(position);
        helper.setText(R.id.text, item.getText());
        helper.setImageRes(R.id.image, item.getImage());
    }

    public AdapterView.OnItemClickListener functionItemOnclick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            FunctionItem item = getItem(position);
            if (item.getTarget() == null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("functionItems", (Serializable) functionItems);
                activity.startActivity(FunctionActivity.class, bundle);
            } else if((Activity.class).isAssignableFrom(item.getTarget()) ||
                    FragmentActivity.class.isAssignableFrom(item.getTarget())){
                activity.startActivity(item.getTarget());
            }else{
                Intent intentSub;
                // Items whose version is "navTool" are hosted by NavToolBarActivity and all others
                // by NavActivity; both receive the target class under the same fragmentName key.
                if("navTool".equals(item.getVersion())){
                    intentSub = new Intent();
                    intentSub.setClass(activity,NavToolBarActivity.class);
                    intentSub.putExtra("fragmentName",item.getTarget());
                    activity.startActivity(intentSub);
                }else {
                    intentSub = new Intent();
                    intentSub.setClass(activity,NavActivity.class);
                    intentSub.putExtra("fragmentName",item.getTarget());
                    activity.startActivity(intentSub);
                }
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };
}
