/*
 * Reads the text, icon and custom layout resource from a TabItem's XML attributes into final
 * fields that other classes in this package can read.
 */
package com.zalritix.education.businesslib.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zalritix.education.businesslib.R;

public final class ZalritixTabItem extends View {
    final CharSequence mText;
    final Drawable mIcon;
    final int mCustomLayout;

    public ZalritixTabItem(Context context) {
        this(context, null);
    }

    public ZalritixTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Load the tab item attributes
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabItem);
        mText = array.getText(R.styleable.TabItem_android_text);
        mIcon = array.getDrawable(R.styleable.TabItem_android_icon);
        // When the layout attribute is absent this is 0, which stands for no custom layout.
        mCustomLayout = array.getResourceId(R.styleable.TabItem_android_layout, 0);
        // The array is recycled only after all three values are read, because a recycled
        // TypedArray must not be used again.
        array.recycle();
    }
}
