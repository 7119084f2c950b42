/*
 * Shows a list of image paths as swipeable full pages, opening at a given index, with an "n/total"
 * counter over them. createInstance packs the paths and the start index into arguments. initData
 * builds one PreviewFragment per path, and the inner Adapter hands them to the ViewPager by index.
 * Each page loads its image with Glide behind a loading view, and tapping the image finishes the
 * host activity.
 */
package com.iflytek.app_student.modules.punchHomework;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RealSizePreviewFragment extends BaseMvpFragment {
    public static final String IMAGES_KEY = "KEY_IMG";
    public static final String POSITION_KEY = "KEY_POSITION";

    private ViewPager pager;
    private TextView indicator;

    private int position;
    private ArrayList<String> imagePaths;
    private Adapter pagerAdapter;
    private List<PreviewFragment> previewFragments;

    /**
     * The list and index travel in the arguments bundle, which initData reads back.
     */
    public static RealSizePreviewFragment createInstance(ArrayList<String> imagePaths, int position) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(IMAGES_KEY, imagePaths);
        bundle.putInt(POSITION_KEY, position);
        RealSizePreviewFragment imagePreviewFragment = new RealSizePreviewFragment();
        imagePreviewFragment.setArguments(bundle);
        return imagePreviewFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_preview;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // initData needs a non-null path list, since it calls size() on it.
        imagePaths = args.getStringArrayList(IMAGES_KEY);
        position = args.getInt(POSITION_KEY);
        previewFragments = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            previewFragments.add(PreviewFragment.newInstance(imagePaths.get(i)));
        }
        // Adapter is an inner class, so it reads imagePaths and previewFragments from this
        // fragment; both hold the same number of entries after the loop above.
        pagerAdapter = new Adapter(getChildFragmentManager());
    }

    @Override
    public void initView() {
        pager = (ViewPager) $(R.id.pager);
        indicator = (TextView) $(R.id.indicator);

        pager.setAdapter(pagerAdapter);
        // The counter is 1-based, so start index 0 with three images shows "1/3".
        indicator.setText((position + 1) + "/" + pager.getAdapter().getCount());
        pager.setCurrentItem(position);
        // With zero or one image the counter is hidden, since there is nothing to page through.
        if (pager.getAdapter().getCount() < 2) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page-change events set the counter again from the new index in the same 1-based
                // form.
                indicator.setText((position + 1) + "/" + pager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    public static class PreviewFragment extends BaseMvpFragment {
        public ImageView imageView;
        private View loading;
        public String imgPath;

        public static PreviewFragment newInstance(String imgPath) {
            Bundle bundle = new Bundle();
            bundle.putString("img", imgPath);
            PreviewFragment previewFragment = new PreviewFragment();
            previewFragment.setArguments(bundle);
            return previewFragment;
        }

        @Override
        public int layoutId() {
            return R.layout.fragment_preview_detail;
        }

        @Override
        public void initData() {
            Bundle bundle = getArguments();
            imgPath = bundle.getString("img");
        }

        @Override
        public void initView() {
            imageView = (ImageView) $(R.id.iv_preview);
            loading = $(R.id.loading);

            // The image stays hidden behind the loading view until Glide reports either a result
            // or a failure.
            imageView.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(imgPath).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                    imageView.setImageDrawable(resource);
                    loading.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // On a failed load a default drawable is shown instead, so the page never
                    // keeps spinning.
                    imageView.setImageResource(R.drawable.hw_stu_res_default);
                    loading.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }
            });

        }

        @Override
        public void initEvent() {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image closes the whole host activity.
                    mActivity.finish();
                }
            });
        }

    }

    /**
     * Pages are the fragments built in initData; the count comes from imagePaths, which has the
     * same length.
     */
    public class Adapter extends FragmentPagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return previewFragments.get(position);
        }

        @Override
        public int getCount() {
            return CommonUtils.getCollectionSize(imagePaths);
        }
    }
}
