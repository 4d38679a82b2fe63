/*
 * Lists a lesson's textbook preview pages as a vertical run of image items, each labelled with its
 * page number and the page count. The lesson id comes from the arguments. onViewCreated builds an
 * inflater from the attached context and asks the presenter for the page image URLs, which come
 * back through showNames or showError. An empty or failed result adds one blank item in place of
 * the pages.
 */
package com.zalritix.education.educationlib.code.view.category;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.baselib.utils.ZalritixImageLoader;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.category.CategoryContract;
import com.zalritix.education.educationlib.code.presenter.category.CategoryPresenter;

import java.util.ArrayList;

public class ZalritixTextbookPreviewFragment extends ZalritixBaseFragment implements CategoryContract.StringListView {
    private static final String TAG = ZalritixTextbookPreviewFragment.class.getSimpleName();
    private LinearLayout pageContainer;
    private long lessonId;
    private LayoutInflater inflater;
    private Context context;
    private CategoryPresenter presenter;

    /**
     * Both onAttach overloads store the host context, which loadPreview and showNames use.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            lessonId = getArguments().getLong("lesson_id");
            // The presenter is created only when arguments exist; newInstance always supplies
            // them, and loadPreview needs the presenter.
            presenter = new CategoryPresenter(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.zalritix_fragment_textbook_preview, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPreview();
    }

    private void loadPreview(){
        // The inflater has to exist before the presenter answers, because showNames and
        // addPlaceholderPage inflate with it.
        inflater = LayoutInflater.from(context);
        presenter.loadPreviewList(lessonId);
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

    private void initViews(View v) {
        pageContainer = (LinearLayout) v.findViewById(R.id.rv_text_book_preview);
    }

    public static ZalritixTextbookPreviewFragment newInstance(long lessonId) {
        ZalritixTextbookPreviewFragment fragment = new ZalritixTextbookPreviewFragment();
        Bundle args = new Bundle();
        args.putLong("lesson_id", lessonId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showNames(ArrayList<String> data) {
        if (data != null && !data.isEmpty()) {
            // Each URL becomes one item added at index i, so the items keep the list's order. With
            // three URLs, the labels are formatted with 1 and 3, then 2 and 3, then 3 and 3.
            for (int i = 0; i < data.size(); i++) {
                String pageUrl = data.get(i);
                View pageView = inflater.inflate(R.layout.zalritix_layout_text_book_preview_item, pageContainer, false);
                ImageView previewImage = (ImageView) pageView.findViewById(R.id.iv_text_book_preview);
                TextView pageNoText = (TextView) pageView.findViewById(R.id.tv_page_no);
                // Loads the page image by URL, rounded with 10, and shows the error drawable if
                // loading fails.
                ZalritixImageLoader.getInstance().showImageRound(context,pageUrl,10,R.drawable.ic_image_error,previewImage);
                String pageStatFormat = context.getResources().getString(R.string.string_page_no);
                pageNoText.setText(String.format(pageStatFormat, String.valueOf(i + 1), String.valueOf(data.size())));
                pageContainer.addView(pageView, i);
            }
        } else {
            addPlaceholderPage();
        }
    }

    private void addPlaceholderPage(){
        View v = inflater.inflate(R.layout.zalritix_layout_text_book_preview_item, pageContainer, false);
        ImageView previewImage = (ImageView) v.findViewById(R.id.iv_text_book_preview);
        TextView pageNoText = (TextView) v.findViewById(R.id.tv_page_no);
        // Clearing the label background and the image leaves a blank item with no page number set.
        pageNoText.setBackground(null);
        previewImage.setImageDrawable(null);
        pageContainer.addView(v, 0);
    }

    @Override
    public void showError(String error) {
        // A failure shows the same blank item as an empty list.
        addPlaceholderPage();
    }
}
