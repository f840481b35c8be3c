package com.detailpage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.share.launch.ShareData;
import app.strings.TextDecoder;

/**
 * The detail page that ShareHelper.openDetail opens: shows the text of the ShareData it is given.
 */
public class DetailActivity extends Activity {

    public ShareData shareData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareData = getIntent().getParcelableExtra(TextDecoder.decode(new byte[]{}, 115));
        TextView text = new TextView(this);
        if (shareData != null) {
            text.setText(shareData.text);
        }
        setContentView(text);
    }
}
