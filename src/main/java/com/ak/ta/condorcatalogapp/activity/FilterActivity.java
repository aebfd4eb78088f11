/*
 * Builds a filter picker and returns the choice to the calling activity through setResult. It
 * creates one radio row per entry of the filter_option array and one checkbox row per category
 * from CondorUtils.getCategory. It restores an earlier choice from the "result_data" and
 * "selected_item" extras. Selecting option index 3 reveals the category list, and any other option
 * hides it. Apply returns the encoded selection and the chosen index, while Cancel closes without
 * setting a result.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.bean.CategoryListBean;
import com.ak.ta.condorcatalogapp.util.CondorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterActivity extends AppCompatActivity implements View.OnClickListener
{
	private String[] mFilterOptions;
	RadioButton[] mFilterRedioButton;
	CheckBox[] mOptionItemCheckBoxes;
	private RadioGroup mFilterRadioGroup;
	private LinearLayout mProductOptionLayout;
	private TextView mCancelTextView, mApplyTextView;
	ArrayList<CategoryListBean> mCategoryList;
	String mFinalSlectedString = "";
	/**
	 * Sentinel meaning no filter option is selected; createFilterLayout skips restoring while it
	 * holds this value.
	 */
	int mSelectedItem = 99999;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			String preSelectedV = extras.getString("result_data");
			// The index is restored only when the string is non-empty, so an index never comes
			// back without its selection string.
			if(preSelectedV != null && preSelectedV.length() != 0) {
				mSelectedItem = extras.getInt("selected_item");
				mFinalSlectedString = preSelectedV;
			}
		}

		mFilterOptions = getResources().getStringArray(R.array.filter_option);
		// Both arrays are sized here, before the layout methods fill them by position.
		mFilterRedioButton = new RadioButton[mFilterOptions.length];
		mCategoryList = CondorUtils.getCategory(this);
		mOptionItemCheckBoxes = new CheckBox[mCategoryList.size()];
		
		mFilterRadioGroup = (RadioGroup) findViewById(R.id.filter_selection_layout);
		mProductOptionLayout = (LinearLayout) findViewById(R.id.filter_product_option_layout);
		mCancelTextView = (TextView)findViewById(R.id.filter_textview_cancel);
		mApplyTextView = (TextView)findViewById(R.id.filter_textview_apply);
		
		mCancelTextView.setOnClickListener(this);
		mApplyTextView.setOnClickListener(this);
		
		// Restoring a radio button fires its listener, which reads mProductOptionLayout. That view
		// is already looked up above this call.
		createFilterLayout(mFilterOptions, mFilterRadioGroup);
		createProductOptionLayout(mCategoryList, mProductOptionLayout);
	}

	private void createProductOptionLayout(ArrayList<CategoryListBean> categoryList, LinearLayout productOptionLayout)
	{
		LayoutInflater layoutInflater = getLayoutInflater();
		// The first entry is the filter option; the checked category ids follow it.
		List<String> selectedIds = Arrays.asList(mFinalSlectedString.split(","));
		for (int i = 0; i < categoryList.size(); i++)
		{
			View view = layoutInflater.inflate(R.layout.product_option_item, null);
			productOptionLayout.addView(view);
			CheckBox button = (CheckBox) view.findViewById(R.id.filter_name_checkbox);
			mOptionItemCheckBoxes[i] = button;
			TextView textview = (TextView) view.findViewById(R.id.filter_name_textview);
			textview.setText(categoryList.get(i).getCatName());
			button.setTag(i);
			// A CheckBox argument selects the CheckBox overload, whose listener only reads the
			// tag. Category boxes therefore keep their own state and are read only by
			// getSelectedString.
			setOnCheckListener(button);
			if( mFinalSlectedString != null && mFinalSlectedString.length() > 0){
				// The first entry is skipped. Example: "3,12,15" checks categories 12 and 15. A
				// lone "1" gives an empty sublist, so nothing is checked.
				if(selectedIds.subList(1, selectedIds.size()).contains(categoryList.get(i).getCatId()))
					button.setChecked(true);
			}
			
		}
		
	}

	private void createFilterLayout(String[] filterOptions, RadioGroup filterRadioGroup)
	{
		LayoutInflater layoutInflater = getLayoutInflater();
		for (int i = 0; i < filterOptions.length; i++)
		{
			// Each RadioButton sits inside its own inflated row rather than directly in the
			// RadioGroup. The group's built-in exclusivity does not apply, so resetOtherCheck
			// clears the others by hand.
			View view = layoutInflater.inflate(R.layout.filter_raw, null);
			RadioButton button = (RadioButton) view.findViewById(R.id.filter_item_radio_btn);
			TextView textview = (TextView) view.findViewById(R.id.filter_name_textview);
			textview.setText(filterOptions[i]);
			mFilterRedioButton[i] = button;
			filterRadioGroup.addView(view);
			button.setTag(i);
			// RadioButton is not a CheckBox, so this resolves to the CompoundButton overload that
			// tracks the selected option.
			setOnCheckListener(button);
		}

		try
		{
			// A restored index outside the array throws, and the exception is caught and printed,
			// leaving no option checked. A valid index fires the listener, which also sets
			// mSelectedItem and shows the categories for index 3.
			if(mSelectedItem!=99999){
			mFilterRedioButton[mSelectedItem].setChecked(true);}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	
	private void setOnClickListener(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == mApplyTextView.getId())
		{
			Intent intent = new Intent();
			// "result_data" and "selected_item" are the same keys onCreate reads, so passing this
			// result back on the next launch restores the selection.
			intent.putExtra("result_data", getSelectedString());
			intent.putExtra("selected_item", mSelectedItem);
			setResult(RESULT_OK, intent);
			finish();
		}
		else if (v.getId() == mCancelTextView.getId())
		{
			finish();
		}
	}
	
	public void setOnCheckListener(CheckBox button){
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton v, boolean isChecked) {
				int pos = (Integer) v.getTag();
			}
		});
	}
	
	/**
	 * Unchecking the other buttons runs their listeners with isChecked false, which only adjust
	 * the category list's visibility. The caller sets the final visibility after this returns.
	 */
	void resetOtherCheck(CompoundButton clickedCheckBox){
		for (int i = 0; i < mFilterRedioButton.length; i++){
			mFilterRedioButton[i].setChecked(false);
			mFilterRedioButton[i].setTag(i);
		}
		clickedCheckBox.setChecked(true);
	}
	
	// A checked filter option other than the last one is returned alone;
	// otherwise the checked category ids are appended, comma separated.
	String getSelectedString() {
		String str = "";

		for (int i = 0; i < mFilterRedioButton.length; i++)
		{
			if (mFilterRedioButton[i].isChecked())
			{
				// Example with four options: checking index 1 returns "1" at once. Checking index
				// 3 with categories 12 and 15 ticked continues below and gives "3,12,15".
				str = str + i;
				if (i < mFilterRedioButton.length - 1)
					return str;
				else
					break;
			}
		}
		for (int i = 0; i < mOptionItemCheckBoxes.length; i++)
		{
			if (mOptionItemCheckBoxes[i].isChecked())
			{
				// With no option checked, the string starts directly with the first checked
				// category id.
				if (str.length() == 0)
					str = str + "" + mCategoryList.get(i).getCatId();
				else
					str = str + "," + mCategoryList.get(i).getCatId();
			}
			
		}
		return str;
	}
	public void setOnCheckListener(CompoundButton button)
	{
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton v, boolean isChecked)
			{
				int pos = (Integer) v.getTag();

				if (isChecked)
				{
					resetOtherCheck(v);
					mSelectedItem = pos;
				}

				// Every change hides the category list first, and only position 3 shows it again.
				// Selecting any other option therefore leaves it hidden.
				mProductOptionLayout.setVisibility(View.GONE);
				switch (pos)
				{
				case 3:
						showOptions();
					break;

				default:
					break;
				}
			}
		});
	}

	private void showOptions() {
		mProductOptionLayout.setVisibility(View.VISIBLE);
	}
}
