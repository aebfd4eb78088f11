/*
 * Runs the left navigation drawer: each menu entry closes the drawer and opens another screen, and
 * open and close events are passed on to the host activity. onAttach keeps the activity both as
 * the Context for Intents and as the NavigationDrawerCallbacks receiver. onViewCreated wires the
 * menu views to onClick, and setUp supplies the DrawerLayout and a toolbar toggle. setUp must run
 * before any menu tap, because onClick uses mDrawerLayout, which only setUp assigns. Under an
 * Arabic locale the fbicon and applogo images are moved to the right edge.
 */
package com.ak.ta.condorcatalogapp.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.activity.ContactUsActivity;
import com.ak.ta.condorcatalogapp.activity.ProductListActivity;
import com.ak.ta.condorcatalogapp.activity.PromotionActivity;
import com.ak.ta.condorcatalogapp.activity.ServiceCenterListActivity;
import com.ak.ta.condorcatalogapp.activity.SettingsActivity;
import com.ak.ta.condorcatalogapp.activity.ShowroomActivity;
import com.ak.ta.condorcatalogapp.activity.WebPageLoader;
import com.ak.ta.condorcatalogapp.listners.NavigationDrawerCallbacks;

import java.util.Locale;

public class NavigationDrawerLeftFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = NavigationDrawerLeftFragment.class.getSimpleName();

	/**
	 * Set only in setUp. It stays null until setUp runs, and onClick dereferences it.
	 */
	private DrawerLayout mDrawerLayout;
	private NavigationDrawerCallbacks mCallbacks;
	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Assigned in onAttach and used as the source Context for every Intent started from the menu.
	 */
	Context mContext;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// The cast fails when the host activity does not implement NavigationDrawerCallbacks. The
		// rethrown exception carries a message naming the required interface.
		try {
			mCallbacks = (NavigationDrawerCallbacks) activity;
		}catch(ClassCastException e){
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_navigation_drawer, container);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView promotionTextView = (TextView) view.findViewById(R.id.fragment_drawer_text_promotion);
		TextView recentlyVisitedTextView = (TextView) view.findViewById(R.id.fragment_drawer_text_recently_visited);
		TextView findshowroomTextView = (TextView) view.findViewById(R.id.fragment_drawer_text_findshowroom);
		TextView findservicecenterTextView = (TextView) view.findViewById(R.id.fragment_drawer_text_findservicecenter);
		TextView settingsTextView = (TextView) view.findViewById(R.id.fragment_drawer_text_settings);
		TextView contactusTextView = (TextView) view.findViewById(R.id.fragment_drawer_text_contactus);
		ImageView fbiconImageView = (ImageView) view.findViewById(R.id.fragment_drawer_imageView_fbicon);
		ImageView applogoImageView = (ImageView) view.findViewById(R.id.fragment_drawer_imageView_applogo);

		// Every clickable entry routes to this fragment's onClick, which tells them apart by view
		// id.
		promotionTextView.setOnClickListener(this);
		findshowroomTextView.setOnClickListener(this);
		findservicecenterTextView.setOnClickListener(this);
		recentlyVisitedTextView.setOnClickListener(this);
		settingsTextView.setOnClickListener(this);
		contactusTextView.setOnClickListener(this);
		fbiconImageView.setOnClickListener(this);
		applogoImageView.setOnClickListener(this);

		// Passing null still marks the root view clickable. Taps on empty parts of the drawer are
		// then consumed instead of reaching the content underneath.
		view.setOnClickListener(null);

		//region ikonica treba sa desne strane
		Locale current = getResources().getConfiguration().locale;
		// Only the language code is compared, so every Arabic regional variant takes this branch.
		if(current.getLanguage().equals("ar")) {
			applogoImageView.setOnClickListener(this);

			// These are LinearLayout parameters, so the two images must sit directly inside a
			// LinearLayout for the layout to accept them.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			params.gravity = Gravity.RIGHT;
			int marginPx = getResources().getDimensionPixelSize(R.dimen.margin_45);
			int marginPxTop = getResources().getDimensionPixelSize(R.dimen.margin_30);
			// The icon gets the margin_45 size on its left and right and margin_30 above and
			// below, both converted to whole pixels by getDimensionPixelSize.
			params.setMargins(marginPx, marginPxTop, marginPx, marginPxTop);
			fbiconImageView.setLayoutParams(params);

			LinearLayout.LayoutParams paramsApplogo = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsApplogo.gravity = Gravity.RIGHT;
			// The logo gets margin_45 on its left, top and right and no margin below.
			paramsApplogo.setMargins(marginPx,marginPx,marginPx,0);
			applogoImageView.setLayoutParams(paramsApplogo);



		}
		//endregion

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.fragment_drawer_text_promotion:
				// Each case closes the drawer before starting the activity, so the drawer is shut
				// when the user comes back.
				mDrawerLayout.closeDrawer(Gravity.LEFT);
				startActivity(new Intent(mContext,PromotionActivity.class));
				break;
			case R.id.fragment_drawer_text_recently_visited:
				mDrawerLayout.closeDrawer(Gravity.LEFT);
				Intent intent = new Intent(mContext, ProductListActivity.class);
				// The extra "from" with the value "side_menu" lets ProductListActivity tell this
				// entry point apart from others.
				intent.putExtra("from","side_menu");
				startActivity(intent);
				break;
			case R.id.fragment_drawer_text_findshowroom:
				mDrawerLayout.closeDrawer(Gravity.LEFT);
				startActivity(new Intent(mContext,ShowroomActivity.class));
				break;
			case R.id.fragment_drawer_text_findservicecenter:
				mDrawerLayout.closeDrawer(Gravity.LEFT);
				startActivity(new Intent(mContext,ServiceCenterListActivity.class));
				break;
			case R.id.fragment_drawer_text_settings:
				mDrawerLayout.closeDrawer(Gravity.LEFT);
				startActivity(new Intent(mContext,SettingsActivity.class));
				break;
			case R.id.fragment_drawer_text_contactus:
				mDrawerLayout.closeDrawer(Gravity.LEFT);
				startActivity(new Intent(mContext,ContactUsActivity.class));
				break;
			case R.id.fragment_drawer_imageView_fbicon:
				mDrawerLayout.closeDrawer(Gravity.LEFT);
				startActivity(new Intent(mContext,WebPageLoader.class));
				break;
		}
	}


	/**
	 * Stores the drawer layout and builds an ActionBarDrawerToggle tied to the toolbar, so the
	 * toolbar icon follows the drawer state. The toggle also forwards open and close events to
	 * mCallbacks.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar mToolbar) {
		mDrawerLayout = drawerLayout;
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Drawer events can arrive after the fragment is detached. Returning here keeps
				// the host from being called in that state.
				if (!isAdded()) {
					return;
				}
				// Both events report Gravity.LEFT, so the host can tell this drawer apart from any
				// other drawer.
				if(mCallbacks!=null)
					mCallbacks.onDrawerClosed(Gravity.LEFT);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (!isAdded()) {
					return;
				}
				if(mCallbacks!=null)
					mCallbacks.onDrawerOpened(Gravity.LEFT);
			}
		};
		// Posting delays syncState until the DrawerLayout has been laid out. The toggle icon then
		// matches whether the drawer is actually open, including after a restore.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});
		// setDrawerListener keeps a single listener, so this toggle replaces any listener set
		// earlier on the same DrawerLayout.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

}
