/*
 * Shows the lesson list of one course and opens a preview for a tapped lesson. onCreate reads the
 * course id and creates the presenter only when arguments exist, so the fragment must be built
 * through newInstance. Once the view exists, loadData asks the presenter for lessons and sets a
 * fresh adapter on a vertical list whose own scrolling is turned off. The presenter answers
 * through showLessons or showError, which fill the adapter and set the load-result view.
 */
package com.zalritix.education.educationlib.code.view.category;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.businesslib.widget.ZalritixLoadResultView;
import com.zalritix.education.businesslib.widget.ZalritixNoScrollLinearlayoutManager;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.category.CategoryContract;
import com.zalritix.education.educationlib.code.bean.category.ZalritixLessonBean;
import com.zalritix.education.educationlib.code.presenter.category.CategoryPresenter;
import com.zalritix.education.educationlib.code.view.category.adapter.ZalritixCourseContentAdapter;
import com.zalritix.education.educationlib.code.view.project.activity.ZalritixTextbookPreviewActivity;

import java.util.ArrayList;

public class ZalritixCourseContentFragment extends ZalritixBaseFragment implements CategoryContract.LessonListView{
    private static final String TAG = ZalritixCourseContentFragment.class.getSimpleName();
    private Context context;
    private ZalritixLoadResultView loadResultView;
    private long courseId;
    private ZalritixCourseContentAdapter adapter;
    private RecyclerView recyclerView;
    private CategoryPresenter presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both attach overloads keep a context for the adapter, layout manager and preview launch.
        this.context = getContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, courseId stays 0 and presenter stays null.
            courseId = getArguments().getLong("course_id");
            presenter = new CategoryPresenter(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zalritix_fragment_course_content, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public static ZalritixCourseContentFragment newInstance(long courseId) {
        ZalritixCourseContentFragment fragment = new ZalritixCourseContentFragment();
        Bundle args = new Bundle();
        args.putLong("course_id", courseId);
        fragment.setArguments(args);
        return fragment;
    }


    private void loadData() {
        // Each new view gets a new adapter and layout manager.
        presenter.loadLessons(courseId);
        adapter = new ZalritixCourseContentAdapter(context);
        ZalritixNoScrollLinearlayoutManager layoutManager = new ZalritixNoScrollLinearlayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Turns off scrolling on the list's own layout manager.
        layoutManager.setScrollEnable(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showLessons(ArrayList<ZalritixLessonBean> lessons) {
        // An empty or null lesson list shows NO_DATA with the no-preview text.
        if (lessons == null || lessons.isEmpty()) {
            if (loadResultView != null) {
                loadResultView.setState(ZalritixLoadResultView.NO_DATA);
                // The view's own resources: the answer can come after the fragment has left.
                loadResultView.setTvLoadResult(loadResultView.getResources().getString(R.string.string_without_preview));
            }
        } else {
            adapter.setLessons(lessons);
            // The click listener is set again on each non-empty result.
            adapter.setOnLessonClickListener(new ZalritixCourseContentAdapter.OnLessonClickListener() {
                @Override
                public void onLessonClick(ZalritixLessonBean bean) {
                    // Opens the textbook preview for the tapped lesson's id.
                    ZalritixTextbookPreviewActivity.start(context, bean.getId());
                }
            });

            if (loadResultView != null) {
                loadResultView.setState(ZalritixLoadResultView.GONE);
            }
        }
    }

    @Override
    public void showError(String error) {
        Log.e(TAG, "getLessonListFail: " + error);
        // A failure shows NO_DATA, without the no-preview text that an empty result sets.
        if (loadResultView != null) {
            loadResultView.setState(ZalritixLoadResultView.NO_DATA);
        }
    }


    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.course_content_recycleview);
        // Load-result view; the callbacks check it for null before use.
        loadResultView = (ZalritixLoadResultView) rootView.findViewById(R.id.loading_view);
    }
}
