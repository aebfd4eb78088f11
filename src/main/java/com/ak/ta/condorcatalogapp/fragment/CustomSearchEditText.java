/*
 * Plain EditText subclass that has only the layout-inflation constructor, so it is built from XML.
 */
package com.ak.ta.condorcatalogapp.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search field of the top bar.
 */
public class CustomSearchEditText extends EditText {

    public CustomSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
