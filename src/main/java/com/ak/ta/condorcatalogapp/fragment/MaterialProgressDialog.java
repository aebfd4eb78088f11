/*
 * A dialog with no title that cannot be cancelled, whose only content is a CircularProgressBar on
 * a transparent window. Because back cannot close it, the caller must dismiss it.
 */
package com.ak.ta.condorcatalogapp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * A dialog holding only a spinning progress indicator.
 */
public class MaterialProgressDialog extends Dialog {

    public MaterialProgressDialog(Context context) {
        super(context);
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(new CircularProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
