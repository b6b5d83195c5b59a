// Stand-in for the maker's widget library's CTTextView: a plain TextView.
package com.dranoria.culturelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView declared in layouts. */
public class CTTextView extends TextView {

    public CTTextView(Context context) {
        super(context);
    }

    public CTTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
