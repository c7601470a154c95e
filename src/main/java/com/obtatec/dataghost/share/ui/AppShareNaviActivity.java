/*
 * Entry screen for app sharing: it shows two HTML-formatted prompts and a button that opens
 * AppLocalShareActivity, with a title chosen from the current role. Its handleMessage does
 * nothing.
 */
package com.obtatec.dataghost.share.ui;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtatec.dataghost.BaseActionBarActivity;
import com.obtatec.dataghost.R;
import com.obtatec.dataghost.env.DataGhostEnv;
import com.obtatec.dataghost.msg.IMessage;

public class AppShareNaviActivity extends BaseActionBarActivity {

    private Button share_local_bt;

    @Override
    protected int getContentView() {
        return R.layout.activity_share_navi;
    }

    @Override
    protected void getViews() {
        super.getViews();
        this.share_local_bt = (Button) findViewById(R.id.share_local_bt);
    }

    @Override
    protected void setContent() {
        super.setContent();
        // Html.fromHtml parses the resource text as HTML into styled Spanned text, so any markup
        // in these prompts renders instead of showing as tags.
        Spanned local_prompt2_str = Html.fromHtml(getResources().getString(R.string.share_local_prompt2));
        TextView local_prompt2_tv = (TextView) findViewById(R.id.local_prompt2_tv);
        local_prompt2_tv.setText(local_prompt2_str);

        Spanned net_prompt3_str = Html.fromHtml(getResources().getString(R.string.share_net_prompt3));
        TextView net_prompt3_tv = (TextView) findViewById(R.id.net_prompt3_tv);
        net_prompt3_tv.setText(net_prompt3_str);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        share_local_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap starts a new AppLocalShareActivity, which begins the Wi-Fi share during
                // its own setup.
                startActivity(new Intent(AppShareNaviActivity.this, AppLocalShareActivity.class));
            }
        });
    }

    @Override
    protected void handleMessage(IMessage imessage, Object data) {
    }

    @Override
    public int getTitleId() {
        // Same cross mapping as AppLocalShareActivity.getTitleId: NewPhone gets the old-phone
        // title, OldPhone the new-phone title, and anything else the generic one.
        switch (DataGhostEnv.getDataGhostRole()) {
            case NewPhone:
                return R.string.app_share_title_old_phone;
            case OldPhone:
                return R.string.app_share_title_new_phone;
            default:
                return R.string.app_share_title_another_phone;
        }
    }

}
