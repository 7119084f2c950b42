/*
 * Full-screen image viewer: paths and a start index arrive in the argument Bundle and feed a
 * ViewPager with one child PreviewFragment per path, created in initData. A "current/total"
 * indicator is hidden when there are fewer than two images and is updated as pages are selected.
 * Each PreviewFragment loads its image with Glide, showing a spinner until the image arrives or a
 * default picture on failure, and tapping the image finishes the host activity.
 */
package com.iflytek.newclass.app_student.modules.punchHomework;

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
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RealSizePreviewFragment extends BaseMvpFragment {

    public static final String IMG_LIST_KEY = "KEY_IMG";
    public static final String POSITION_KEY = "KEY_POSITION";
    private ArrayList<String> imagePaths;
    private int position;
    private ViewPager pager;
    private TextView indicator;
    private Adapter pagerAdapter;
    private List<PreviewFragment> previewFragments;

    /**
     * Packs the paths and start index into arguments so initData can read them back.
     */
    public static RealSizePreviewFragment newInstance2(ArrayList<String> imagePaths, int position) {
        Bundle args = new Bundle();
        args.putStringArrayList(IMG_LIST_KEY, imagePaths);
        args.putInt(POSITION_KEY, position);
        RealSizePreviewFragment fragment = new RealSizePreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_preview;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // The list must be non-null here, since size() is called on it right after.
        imagePaths = bundle.getStringArrayList(IMG_LIST_KEY);
        position = bundle.getInt(POSITION_KEY);
        previewFragments = new ArrayList<>();
        // Each page's fragment is built in advance and reused, so getItem only returns entries
        // from previewFragments.
        for (int i = 0; i < imagePaths.size(); i++) {
            previewFragments.add(PreviewFragment.newInstance(imagePaths.get(i)));
        }
        // The child fragment manager keeps the page fragments nested inside this fragment.
        pagerAdapter = new Adapter(getChildFragmentManager());
    }

    @Override
    public void initView() {
        pager = (ViewPager) $(R.id.pager);
        indicator = (TextView) $(R.id.indicator);
        pager.setAdapter(pagerAdapter);

        // The indicator is 1-based: start index 0 of three images reads "1/3".
        indicator.setText((position + 1) + "/" + pager.getAdapter().getCount());
        pager.setCurrentItem(position);
        // With zero or one image, the indicator is hidden because there is no other page to count.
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
                // Keeps the indicator in step with swipes, using the same 1-based format as
                // initView.
                indicator.setText((position + 1) + "/" + pager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Static so that the system can re-create it from its arguments; the image path travels under
     * the "img" key.
     */
    public static class PreviewFragment extends BaseMvpFragment {
        public ImageView imageView;
        public String imgPath;
        private View loading;

        public static PreviewFragment newInstance(String imgPath) {
            Bundle args = new Bundle();
            args.putString("img", imgPath);
            PreviewFragment fragment = new PreviewFragment();
            fragment.setArguments(args);
            return fragment;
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
            // The image stays hidden behind the loading view until Glide reports success or
            // failure; both callbacks swap the two views.
            imageView.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(imgPath).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    imageView.setImageDrawable(resource);
                    loading.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // On a failed load, a bundled default drawable replaces the image, so the page
                    // never stays on the spinner.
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
                    // A tap on the image closes the whole host activity, not just this page.
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * Inner, not static, so that it can read the outer fragment's previewFragments and imagePaths.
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
            // The page count comes from imagePaths rather than previewFragments; both have the
            // same size after initData.
            return CommonUtils.getCollectionSize(imagePaths);
        }

    }

}
