/*
 * Shows the children of one category in a two-column grid and routes taps deeper into the catalog.
 * The category name and id arrive as intent extras in onCreate. Each onResume looks the id up in
 * the category tree held by HomeActivity, searching three levels, and binds the children to an
 * ItemListGridAdapter. Tapping a child that has children of its own opens another instance of this
 * activity for it, and tapping a leaf opens ProductListActivity with both this category and the
 * child. The search icon opens SearchActivity.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.adapter.ItemListGridAdapter;
import com.ak.ta.condorcatalogapp.bean.CategoryListBean;
import com.ak.ta.condorcatalogapp.bean.SubCategoryListBean;
import com.ak.ta.condorcatalogapp.listners.RecyclerListClickListner;
import com.ak.ta.condorcatalogapp.util.CondorUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class CategoryListGridActivity extends BaseActivity {
	
	private static String LOG_TAG = CategoryListGridActivity.class.getSimpleName();
	private static final String TAG = CategoryListGridActivity.class.getSimpleName();
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private ArrayList<SubCategoryListBean> mSubCategoryListResults;
	private String mCategoryID;
	private String mCategoryName="";
	private CircularProgressBar mCircularProgressBar;

	/**
	 * Binds the activity to the subclasss UI
	 */
	@Override
	public int getLayoutById() {
		// Bind the XML associated with it
		return R.layout.activity_item_listview;
	}

	/**
	 * Initialize all the required UI elements of the class
	 */
	@Override
	public void initializeUI() {
		mRecyclerView = (RecyclerView) findViewById(R.id.activity_item_listview_recycler_view);
		mCircularProgressBar = (CircularProgressBar) findViewById(R.id.circular_progress_bar);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first: BaseActivity.onCreate inflates the layout and calls initializeUI, which
		// assigns mRecyclerView before the lines below use it.
		super.onCreate(savedInstanceState);
		// Initialize Default settings
		mRecyclerView.setHasFixedSize(true);
		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this,2);
		mRecyclerView.setLayoutManager(mLayoutManager);
		Bundle mBundle = getIntent().getExtras();
		// Without extras, mCategoryName stays "" and mCategoryID stays null; no level then
		// matches, and the no-subcategory alert is shown.
		if(mBundle != null)
		{
		mCategoryName = mBundle.getString("pref_category_name_key");
		mCategoryID = mBundle.getString("pref_category_id_key");
		mCategoryName = mCategoryName == null ? "" : mCategoryName;
		setHeaderText(mCategoryName);
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running the lookup in onResume rebuilds the list each time the screen returns to the
		// front, and reuses the adapter once it exists.
		showSubCategories();
	}

	/**
	 * Shows the subcategories of the current category, taken from the
	 * category list held by HomeActivity
	 */
	private void showSubCategories() {
		try {
			// If HomeActivity has no instance, nothing is shown and no alert appears.
			if(HomeActivity.getInstance()!= null)
			{
			ArrayList<CategoryListBean> categoryListBeans = HomeActivity
					.getInstance().getCategoryListBeans();
			mSubCategoryListResults = new ArrayList<SubCategoryListBean>();
			// A null or empty category tree also shows nothing, with no alert.
			if(categoryListBeans!=null && categoryListBeans.size()>0){
			ArrayList<SubCategoryListBean> categoryresultbean = getCategoryToShowResult(categoryListBeans);
			if (categoryresultbean != null) {
				mSubCategoryListResults.addAll(categoryresultbean);
				if (mAdapter == null) {
		mAdapter = new ItemListGridAdapter(this,
				mSubCategoryListResults);
		mRecyclerView.setAdapter(mAdapter);
		} else {
		mAdapter.notifyDataSetChanged();
		}
		if(mSubCategoryListResults!=null)
		{
			// A category whose child list is empty still gets an adapter but also shows the alert.
			if(mSubCategoryListResults.size()==0)
			{
				CondorUtils.showAlertDialog(CategoryListGridActivity.this, getString(R.string.no_subcategory_feeds));
			}
		}
	if (mAdapter != null && mSubCategoryListResults != null && mSubCategoryListResults.size() >=0) {
			((ItemListGridAdapter) mAdapter)
							.setOnItemClickListener(new RecyclerListClickListner() {
								@Override
								public void onItemClick(int position, View v) {
									Log.i(LOG_TAG, " Clicked on Item " + position);
									
									// A child with its own non-empty list opens this activity
									// again under the child's id and name; the new instance then
									// finds that id at the second or third level.
									if (mSubCategoryListResults.get(position).getSubCategory()!=null && 
											mSubCategoryListResults.get(position).getSubCategory().size() !=0) {
										Intent mIntent = new Intent(
												CategoryListGridActivity.this,
												CategoryListGridActivity.class);
										mIntent.putExtra("pref_category_name_key",
												mSubCategoryListResults.get(position)
												.getName());
										mIntent.putExtra(
												"pref_category_id_key",
												mSubCategoryListResults.get(position)
														.getId());
										startActivity(mIntent);
										
										} else {
										// A leaf opens the product list with this screen's
										// category name and id plus the tapped child's id and
										// name.
										Intent mIntent = new Intent(
												CategoryListGridActivity.this,
												ProductListActivity.class);
										mIntent.putExtra(
												"pref_category_name_key",
												mCategoryName);
										mIntent.putExtra(
												"pref_category_id_key",
												mCategoryID);
										mIntent.putExtra(
												"pref_sub_category_id_key",
												mSubCategoryListResults.get(position)
														.getId());
										mIntent.putExtra(
												"pref_sub_category_name_key",
												mSubCategoryListResults.get(position)
														.getName());
										startActivity(mIntent);
									}
								}
							});
		}
			}
	else{
		CondorUtils.showAlertDialog(CategoryListGridActivity	.this,getString(R.string.no_subcategory_feeds));
		}
			}
			}
			} catch(Exception e){
			// Exceptions are only logged, and the grid keeps whatever it showed before.
			e.printStackTrace();
		 }
		}


	/**
	 * Finds the subcategories of mCategoryID, searching the top, second and third category levels
	 */
	private ArrayList<SubCategoryListBean> getCategoryToShowResult(
			ArrayList<CategoryListBean> getResult) {
		ArrayList<SubCategoryListBean> subcategorylistBeans = null;
		try{
		// The loop does not stop at a match, so when several entries match, the last one's child
		// list wins.
		for (int i = 0; i < getResult.size(); i++) {
			// The top level is matched on getCatId, the deeper levels on getId; only the tree's
			// ids are trimmed, not mCategoryID.
			if (mCategoryID!=null && mCategoryID.equals(getResult.get(i).getCatId().trim())) {
			subcategorylistBeans = getResult.get(i)
			.getSubCategory();
			}
		}
		}
		catch(Exception e){
		e.printStackTrace();
	    }
		// The second level is searched only when the top level found nothing. A leaf has no child
		// list and is skipped. Exceptions here are not caught locally and reach the caller's catch.
		if (subcategorylistBeans == null){
			// Example: if "7" is the id of a second-level entry, the first level finds no catId
			// "7" and this pass returns that entry's children. A first-level match whose child
			// list is null also leaves the result null and falls through to here.
			for (int i = 0; i < getResult.size(); i++) {
				ArrayList<SubCategoryListBean> subGetResult = getResult.get(i)
		.getSubCategory();
				for (int j = 0; subGetResult != null && j < subGetResult.size(); j++) {
					if (mCategoryID!=null && mCategoryID.equals(subGetResult.get(j).getId().trim())) {
					subcategorylistBeans = subGetResult.get(j)
							.getSubCategory();
				}
			}
		}
		}

		if (subcategorylistBeans == null){

			for (int i = 0; i < getResult.size(); i++) {
				ArrayList<SubCategoryListBean> subGetResult = getResult.get(i)
						.getSubCategory();
				for (int j = 0; subGetResult != null && j < subGetResult.size(); j++) {
					ArrayList<SubCategoryListBean> subGetResultSub = subGetResult.get(j)
							.getSubCategory();
				// Third level: the children of the children of each top-level entry, searched only
				// when both levels above gave null.
				for (int k = 0; subGetResultSub != null && k < subGetResultSub.size(); k++) {
				if (mCategoryID!=null && mCategoryID.equals(subGetResultSub.get(k).getId().trim())) {
					subcategorylistBeans = subGetResultSub.get(k).getSubCategory();
						}

					}
				}
			}
		}
		// Returns null when no level yields a list; the caller then shows the no-subcategory
		// alert.
		return subcategorylistBeans;
	}



	@Override
	public void onPreviousClicked() {
		super.onPreviousClicked();
		// The back icon closes this level, returning to the screen that opened it.
		finish();
	}

	@Override
	public void onSearch() {
		super.onSearch();
		Intent intentSearch = new Intent(this, SearchActivity.class);
		intentSearch.putExtra("pref_category_id_key",mCategoryID);
		/*
		 * Sending the mCategoryID as the category name too, as there is no differentiation between Category name and ID in the Search Activity.
		 */
		intentSearch.putExtra("pref_category_name_key",mCategoryID);
		startActivity(intentSearch);
	}
}
