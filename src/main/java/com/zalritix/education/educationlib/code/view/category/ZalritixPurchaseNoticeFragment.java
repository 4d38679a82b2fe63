/*
 * Shows a purchase notice as text, or a placeholder image when no notice is available.
 * onViewCreated picks the source: text from the arguments goes straight to the private showNotice,
 * while empty text creates a presenter and asks it for the notice. The answer arrives in the
 * MessageView callbacks. Both paths end in the same visibility switch between the notice text and
 * the placeholder.
 */
package com.zalritix.education.educationlib.code.view.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.category.CategoryContract;
import com.zalritix.education.educationlib.code.presenter.category.CategoryPresenter;

/**
 * Shows the purchase notice. Text passed in the arguments is shown directly; otherwise the notice
 * is fetched and arrives in showNotice(String) or showError.
 */
public class ZalritixPurchaseNoticeFragment extends ZalritixBaseFragment implements CategoryContract.MessageView {
    private static final String TAG = ZalritixPurchaseNoticeFragment.class.getSimpleName();
    private TextView noticeView;
    private String noticeText;
    private CategoryPresenter presenter;
    private ImageView placeholderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This is null when newInstance got null, and onViewCreated treats that like an empty
            // notice and fetches one instead.
            noticeText = getArguments().getString("notice_text");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.zalritix_fragment_purchase_notice, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Deciding here, after initViews, lets the callbacks touch noticeView and placeholderView.
        if (TextUtils.isEmpty(noticeText)){
            // The presenter is only created on this path, so presenter stays null when the text
            // came from the arguments.
            presenter = new CategoryPresenter(this);
            presenter.loadPurchaseNotice();
        } else {
            showNotice();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews(View v) {
        noticeView = (TextView) v.findViewById(R.id.tv_notice);
        placeholderView = (ImageView) v.findViewById(R.id.placeholder_view);
    }

    private void showNotice(){
        // Shared by both paths; noticeText holds either the argument or the fetched notice.
        if (!TextUtils.isEmpty(noticeText)) {
            placeholderView.setVisibility(View.GONE);
            noticeView.setText(noticeText);
        } else {
            placeholderView.setVisibility(View.VISIBLE);
        }
    }


    public static ZalritixPurchaseNoticeFragment newInstance(String noticeText) {
        ZalritixPurchaseNoticeFragment fragment = new ZalritixPurchaseNoticeFragment();
        Bundle args = new Bundle();
        args.putString("notice_text", noticeText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showNotice(String notice) {
        // A non-empty notice replaces noticeText and is shown. An empty one only shows the
        // placeholder and keeps the previous text.
        if (!TextUtils.isEmpty(notice)) {
            placeholderView.setVisibility(View.GONE);
            noticeText = notice;
            showNotice();
        } else {
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String error) {
        Log.e(TAG, "getPurchaseNoticeFail: " + error);
        // A failed fetch leaves the placeholder showing in place of any text.
        placeholderView.setVisibility(View.VISIBLE);
    }
}
