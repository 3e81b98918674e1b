/*
 * Mutable holder of a hint, bag number, optional resource id, button label and click listener,
 * with no behavior of its own.
 */
package com.norsavan.ui.rfid;

import android.view.View;

public class DialogAttachData {
    public String hint;
    public String bagNo;
    public Integer resourceId;
    public String buttonText;
    public View.OnClickListener onClickListener;
}
