/*
 * Shows the search layout and nothing more; it binds no views and sets no listeners.
 */
package com.zalritix.education.educationlib.code.view.search;

import android.os.Bundle;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.educationlib.R;

public class ZalritixSearchActivity extends ZalritixBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalritix_activity_search);
    }
}
