/*
 * Click callback for list rows, passing the row position and the clicked view.
 */
package com.ak.ta.condorcatalogapp.listners;

import android.view.View;

/**
 * OnItemClickListener interface for adapter view, recycler view.
 *
 */
public interface RecyclerListClickListner {

    public void onItemClick(int position, View view);

}
