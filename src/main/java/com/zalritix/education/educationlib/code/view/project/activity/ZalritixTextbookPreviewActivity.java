/*
 * Shows the textbook preview for one lesson. It places a preview fragment, built from the lesson
 * id, inside a frame under a title bar whose back image closes the screen. start packs the id into
 * the launching intent. onCreate sets the layout, binds the views and, on first creation only,
 * adds the fragment.
 */
package com.zalritix.education.educationlib.code.view.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.businesslib.widget.ZalritixLoadResultView;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.view.category.ZalritixTextbookPreviewFragment;

/**
 * 课本预览
 */

public class ZalritixTextbookPreviewActivity extends ZalritixBaseActivity implements View.OnClickListener {
    private static final String TAG = ZalritixTextbookPreviewFragment.class.getSimpleName();
    private ImageView backButton;
    private TextView titleText;
    private ZalritixLoadResultView loadingView;
    private FrameLayout contentLayout;
    private FragmentManager fragmentManager;

    /**
     * The id travels as a long extra under "lesson_id", the same key loadFragment reads.
     */
    public static void start(Context context, long lesson_id) {
        Intent starter = new Intent(context, ZalritixTextbookPreviewActivity.class);
        starter.putExtra("lesson_id", lesson_id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalritix_activity_textbook_preview);
        initViews();
        // A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            loadFragment();
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.img_left);
        titleText = (TextView) findViewById(R.id.title_text);
        loadingView = (ZalritixLoadResultView) findViewById(R.id.loading_view);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content_text_book);
        // The title comes from a fixed string resource, not from the intent.
        titleText.setText(getResources().getString(R.string.string_textbook_preview));
        backButton.setOnClickListener(this);
    }

    private void loadFragment() {
        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        if (intent != null) {
            // -1 is returned when the extra is missing. In that case, and for an id that really is
            // -1, no fragment is added and only the title bar shows.
            long lesson_id = intent.getLongExtra("lesson_id", -1);
            if (lesson_id != -1) {
                ZalritixTextbookPreviewFragment fragment = ZalritixTextbookPreviewFragment.newInstance(lesson_id);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (!fragment.isAdded()) {
                    // commit only schedules the transaction, so the fragment is attached after
                    // onCreate returns rather than during this call.
                    transaction.add(R.id.fl_content_text_book, fragment)
                            .show(fragment)
                            .commit();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so any other id is ignored.
        if (v.getId() == R.id.img_left) {
            finish();
        }
    }
}
