/*
 * Shows a full-screen, swipeable gallery of images from the URL list passed to start, opening at
 * imgIndex. A label shows the 1-based position over the total and is updated as pages change.
 * Tapping any photo closes the screen. Fade animations play on both opening and closing, and the
 * status bar is made translucent on each resume.
 */
package com.soltalix.chat.yame.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityPhotoView extends BaseActivity {

    public static void start(ArrayList<String> imgUrls, int imgIndex) {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityPhotoView.class)
                .putStringArrayListExtra("imgUrls", imgUrls)
                .putExtra("imgIndex", imgIndex)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_photo_view);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        TextView tvPhotoIndex = (TextView) findViewById(R.id.tv_photo_index);
        HackyViewPager viewPager = findViewById(R.id.view_pager);
        int imgIndex = getIntent().getIntExtra("imgIndex", 0);
        List<String> imageUrls = getIntent().getStringArrayListExtra("imgUrls");
        // Converts the 0-based index to 1-based: imgIndex 2 with 5 URLs shows "3/5".
        tvPhotoIndex.setText(String.format(Locale.US, "%s/%s", imgIndex + 1, imageUrls.size()));
        viewPager.setAdapter(new PhotoPagerAdapter(this, imageUrls));
        // Set after the adapter, so the index falls within its pages.
        viewPager.setCurrentItem(imgIndex);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvPhotoIndex.setText(String.format(Locale.US, "%s/%s", position + 1, imageUrls.size()));
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow finish so that the fade replaces the default exit animation.
        overridePendingTransition(R.anim.anim_fade_in_disappear, R.anim.anim_fade_out_disappear);
    }

    public static class PhotoPagerAdapter extends PagerAdapter {

        public List<String> imageUrls;
        public Activity activity;

        public PhotoPagerAdapter(Activity activity, List<String> imageUrls) {
            this.activity = activity;
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return imageUrls != null ? imageUrls.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Creates one PhotoView per page, fitted inside the page and zoomable up to 2.5 times. It
         * loads the URL into the view and adds the view to the container.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String photoUrl = imageUrls.get(position);
            PhotoView photoView = new PhotoView(activity);
            photoView.enable();
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoView.setMaxScale(2.5f);
            // Any tap on a photo finishes the activity through onPhotoClick.
            photoView.setOnClickListener(this::onPhotoClick);
            ImageLoadUtil.loadUrlWithError(activity, photoUrl, photoView);
            container.addView(photoView);
            return photoView;
        }

        public final void onPhotoClick(View view) {
            activity.finish();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every page is stale, so notifyDataSetChanged
            // rebuilds all pages.
            return POSITION_NONE;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume.
        QMUIStatusBarHelper.translucent(this);
    }
}
