/*
 * Shows a list of pictures full screen, one per page, in a ViewPager with an "n/total" label at
 * the bottom. The list and starting page come from the intent. The ViewPager and label are built
 * in code. The adapter creates an ImageView per page, loads it through ImageLoader, and removes it
 * when the ViewPager destroys the page. Every page change updates the label.
 */
package com.jd.dh.common.picture.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jd.dh.common.tools.image.ImageLoader;
import com.jd.dh.common.utils.JfsImgUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture viewer. Extras: "pictures" (ArrayList&lt;String&gt; of urls or image paths) and "position"
 * (the picture shown first). A tap on a picture closes the viewer.
 */
public class ActivityInquirePicturesView extends AppCompatActivity {

    private List<String> mPictures = new ArrayList<>();
    private TextView mIndexView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable pictures = getIntent().getSerializableExtra("pictures");
        // If the extra is missing or is not a List, the field stays an empty list, so the pager
        // shows no pages and the label stays blank.
        if (pictures instanceof List) {
            mPictures = (List<String>) pictures;
        }
        int position = getIntent().getIntExtra("position", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mIndexView = new TextView(this);
        mIndexView.setTextColor(Color.WHITE);
        mIndexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        root.addView(mIndexView, indexParams);
        setContentView(root);

        viewPager.setAdapter(new PicturesAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Page 0 is already current, and out-of-range values are ignored. For example, with 3
        // pictures, position 5 or -1 opens the first picture.
        if (position > 0 && position < mPictures.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Set directly so the label is correct before any page change. For example, position 2
        // with 4 pictures shows "3/4".
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Positions are zero-based and the label is one-based; an empty list gives a blank label.
        mIndexView.setText(mPictures.isEmpty() ? "" : (position + 1) + "/" + mPictures.size());
    }

    private class PicturesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPictures.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new view is built per page and removed again in destroyItem, so off-screen pages
            // are not kept.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.getInstance().displayImage(imageView, JfsImgUtil.getHttpUrl(mPictures.get(position)));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
