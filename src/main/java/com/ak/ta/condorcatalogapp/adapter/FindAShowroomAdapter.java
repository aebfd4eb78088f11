/*
 * Lists showrooms in a RecyclerView, one inflated cell per bean showing its name, address and
 * phone. onBindViewHolder stores each row's bean as the tag of the map and phone views. The map
 * click listener reads that tag back and sends the bean's language, address and coordinates to
 * MapActivity, or shows a toast when either coordinate is empty. A phone tap dials the first
 * number in the cell's text through makeCall. Two geocoder helpers turn an address into an Address
 * and coordinates into a one-line place string, and each returns null when nothing matches or an
 * IOException occurs.
 */
package com.ak.ta.condorcatalogapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.activity.MapActivity;
import com.ak.ta.condorcatalogapp.bean.AllShowRoomBean;
import com.ak.ta.condorcatalogapp.util.CondorUtils;

import java.io.IOException;
import java.util.List;

/**
 * Use to populate data in RecyclerView
 */
public class FindAShowroomAdapter extends RecyclerView.Adapter<FindAShowroomAdapter.ViewHolder> {

    /**
     * Backing list whose size drives getItemCount; notifyData replaces it as a whole.
     */
    private List<AllShowRoomBean> mDataSet;
    /**
     * Context used to start MapActivity and the call intent and to read the toast string, so it
     * must be able to start activities.
     */
    private Context mContext;

    /**
     * Non-static inner class, so its click listeners can reach the adapter's mContext and
     * makeCall.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle, mDesc;
        TextView mPhone;
        TextView mViewMap;

        public ViewHolder(View v) {
            super(v);
            mTitle = (TextView) v.findViewById(R.id.showroom_title);
            mDesc = (TextView) v.findViewById(R.id.showroom_desc);
            mViewMap = (TextView) v.findViewById(R.id.showroom_map);
            mPhone = (TextView) v.findViewById(R.id.showroom_mobile_no);

            // The listener is set once per holder, but the row it acts on comes from the tag that
            // onBindViewHolder sets on each rebind, so a recycled cell opens the showroom it
            // currently shows.
            mViewMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllShowRoomBean allShowRoomBean = (AllShowRoomBean) v.getTag();

                    // isEmpty is called directly on both strings, so neither may be null; the
                    // values go to MapActivity as unparsed strings.
                    if (!allShowRoomBean.getMap_latitude().isEmpty() && !allShowRoomBean.getMap_longitude().isEmpty()) {
                        Intent intent = new Intent(mContext, MapActivity.class);
                        // These extra keys must match the keys MapActivity reads back, or the
                        // value is lost.
                        intent.putExtra("pref_condor.language", allShowRoomBean.getLanguage());
                        intent.putExtra("pref_address_key", allShowRoomBean.getAddress());
                        intent.putExtra("pref_lati_key", allShowRoomBean.getMap_latitude());
                        intent.putExtra("pref_longi_key", allShowRoomBean.getMap_longitude());
                        mContext.startActivity(intent);
                    } else {
                        CondorUtils.showToastMessage(mContext, mContext.getResources().getString(R.string.msg_location_unavailable));
                    }
                }
            });

            // The number comes from the displayed text rather than the tag, so it is whatever
            // onBindViewHolder last set.
            mPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Several numbers may be separated by "/"; call the first one
                    String phoneNumbers[] = mPhone.getText().toString().split("/");
                    // split always returns at least one element, so phoneNumbers[0] exists. With
                    // no "/" it is the whole text, e.g. "021 111/021 222" dials "021 111".
                    makeCall(phoneNumbers[0]);
                }
            });

        }

    }


    public FindAShowroomAdapter(List<AllShowRoomBean> myDataset,Context context) {
        mDataSet = myDataset;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.showroom_cell, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTitle.setText(mDataSet.get(position).getName());
        holder.mDesc.setText(mDataSet.get(position).getAddress());
        holder.mPhone.setText(mDataSet.get(position).getPhone());
        // The map listener depends on this tag to know which showroom was tapped.
        holder.mViewMap.setTag(mDataSet.get(position));
        holder.mPhone.setTag(mDataSet.get(position));
    }

    /**
     * Asks for up to 5 matches and returns the first. Returns null when strAddress is null, nothing
     * matches or the geocoder throws IOException.
     */
    Address getLatLongFromAddress(Geocoder coder, String strAddress) {
        Address location = null;
        List<Address> address = null;
        if (strAddress == null) {
            return null;
        }
        try {

            // Up to five candidates are requested, but only the first is kept.
            address = coder.getFromLocationName(strAddress, 5);
            if (address != null && address.size() > 0)
                location = address.get(0);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return location;
    }

    /**
     * Takes one match for the coordinates and formats it as "line, locality, country";
     * String.format prints a null locality or country as "null". Returns null when there is no
     * match or an IOException occurs.
     */
    static String getAddressFromLatLong(Geocoder geocoder, Context context, Double latitude, Double longitude){
        List<Address> addresses = null;
        String myLocation = null;

        try {
            // The Double arguments are unboxed here, so a null latitude or longitude throws
            // NullPointerException, which the IOException catch does not handle.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {

                Address address = addresses.get(0);
                // The first address line is used when there is one (getMaxAddressLineIndex() is -1
                // when there is none). Otherwise that part is empty, giving ", locality, country".
                myLocation = String.format("%s, %s, %s",
                        address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
                        address.getLocality(), address.getCountryName());

            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return myLocation;
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    // Call this method with updated data if any
    public void notifyData(List<AllShowRoomBean> myDataset) {
        // The caller's list reference becomes the adapter's data without a copy, and every row is
        // then redrawn.
        mDataSet = myDataset;
        notifyDataSetChanged();
    }


    /**
     * ACTION_CALL dials at once instead of opening the dialer; it needs the CALL_PHONE permission,
     * and startActivity throws SecurityException without it.
     */
    public void makeCall(String phone) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));
        mContext.startActivity(callIntent);
    }

}
