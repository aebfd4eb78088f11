/*
 * Shows the contact screen: hides the top-bar search, sets the header, makes the address text
 * clickable, and places a phone call to a fixed number when the dialer icon is tapped.
 */
package com.ak.ta.condorcatalogapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.ta.condorcatalogapp.R;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener
{
    private static String LOG_TAG = ContactUsActivity.class.getSimpleName();
    private TextView mUrlTxtView;
    private ImageView mDialerImgView;
    private static final String phoneNo = "5555";
    @Override
    public int getLayoutById()
    {
        return R.layout.activity_contact_us;
    }

    @Override
    public void initializeUI()
    {
        setSearchOnTopBarInvisible();
        setHeaderText(getString(R.string.label_contact));
        mUrlTxtView = (TextView)findViewById(R.id.contact_us_url_txtvw);
        mDialerImgView = (ImageView)findViewById(R.id.contact_us_dialer_img_vw);
        // Linkify.ALL makes web URLs, email addresses, phone numbers and map addresses in the text
        // tappable.
        Linkify.addLinks(mUrlTxtView, Linkify.ALL);
        mDialerImgView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPreviousClicked()
    {
        // Runs the base behaviour first and then closes the screen.
        super.onPreviousClicked();
        finish();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.contact_us_dialer_img_vw:
                // ACTION_CALL places the call directly instead of opening the dialer. It needs the
                // CALL_PHONE permission, and startActivity throws a SecurityException without it.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phoneNo));
                startActivity(callIntent);

                break;

            default:
                break;
        }
    }
}
