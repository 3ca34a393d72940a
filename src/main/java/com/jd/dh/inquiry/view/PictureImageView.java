/*
 * Image view that is always square: its height is forced to equal the width it is given.
 */
package com.jd.dh.inquiry.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 宽高相等的正方形图片
 */
public class PictureImageView extends AppCompatImageView {

    public PictureImageView(Context context) {
        super(context);
    }

    public PictureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PictureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度固定为宽度
        int imageWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width spec of 300px gives an exact 300px height, ignoring the parent's height
        // spec and the image's aspect ratio.
        int squareHeightSpec = MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, squareHeightSpec);

    }
}
