/*
 * ProgressBar subclass that has only the layout-inflation constructor, so it is created from XML.
 */
package com.ak.ta.condorcatalogapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinning wheel that a request shows while it runs.
 */
public class ProgressWheel extends ProgressBar {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
