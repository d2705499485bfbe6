/*
 * Lays out a list of image URLs as ImageViews. A single image is shown at up to two fifths of the
 * width, exactly four images form a 2×2 grid, and other counts fill rows of three. The available
 * width is stored in a static field the first time any instance measures with an exact size.
 * setList called before that point adds only a placeholder, and onMeasure later calls setList
 * again to build the real layout. Sizes and layout params come from that width, and a click on any
 * image passes the whole list and the tapped position to the listener.
 */
package com.soltalix.chat.yame.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

import java.util.ArrayList;

import com.soltalix.chat.yame.common.utils.CommonUtil;

public class MultiImageView extends LinearLayout {
    /**
     * Static, so the first positive width, minus that instance's padding, is shared by every
     * instance and is never recomputed.
     */
    public static int measuredWidth;
    public ArrayList<String> imageUrls;
    /**
     * Edge length of a grid cell: a third of the width after two gaps.
     */
    public int imageSize = 0;
    /**
     * 5dp, computed from the application context when the view is created.
     */
    public int spacing = CommonUtil.dp2px(MyApplication.appContext, 5);
    /**
     * 2 only when exactly four images are shown, otherwise 3. createImageView also uses it to
     * choose which cells get side margins.
     */
    public int columnCount = 3;
    public OnItemClickListener itemClickListener;
    /**
     * Two fifths of the width. It is used as the width of a single image and as that image's
     * maximum height.
     */
    public int maxImageHeight;
    /**
     * Stays null until initLayoutParams runs. onMeasure uses that null to detect an instance that
     * has not yet been laid out with a real width.
     */
    public LinearLayout.LayoutParams singleImageParams;
    public LinearLayout.LayoutParams sideParams;
    public LinearLayout.LayoutParams middleParams;
    public LinearLayout.LayoutParams rowParams;

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken once, on the first measure with a positive size. Any list this instance
        // was given before it had a width is laid out now.
        if (measuredWidth == 0) {
            int measureSpecSize = getMeasuredSpecSize(widthMeasureSpec);
            if (measureSpecSize > 0) {
                measuredWidth = measureSpecSize - getPaddingLeft() - getPaddingRight();
            }
        }
        if (measuredWidth > 0 && singleImageParams == null
                && imageUrls != null && imageUrls.size() > 0) {
            setList(imageUrls);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only an EXACTLY spec yields a width. For AT_MOST and UNSPECIFIED the result is 0, so the
     * shared width waits for an exact measure.
     */
    public final int getMeasuredSpecSize(int widthMeasureSpec) {
        int measuredWidth = 0;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            measuredWidth = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            measuredWidth = Math.min(measuredWidth, size);
        }
        return measuredWidth;
    }

    /**
     * A null list hides the view. Otherwise the list reference is kept, and the layout is rebuilt
     * now or after the width becomes known.
     */
    public void setList(ArrayList<String> lists) throws IllegalArgumentException {
        if (lists == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        imageUrls = lists;
        if (measuredWidth > 0) {
            // The divisor is always 3, even in the 2×2 case. For example, a width of 330 with
            // spacing 15 gives cells of (330 − 30) / 3 = 100 and a single-image limit of 132.
            imageSize = (measuredWidth - spacing * (3 - 1)) / 3;
            maxImageHeight = measuredWidth * 2 / 5;
            initLayoutParams();
        }
        layoutImages();
    }

    public final void initLayoutParams() {
        singleImageParams = new LayoutParams(maxImageHeight, LayoutParams.WRAP_CONTENT);
        sideParams = new LayoutParams(imageSize, imageSize);
        middleParams = new LayoutParams(imageSize, imageSize);
        // Horizontal margins on both sides of the middle cell create the two gaps in a row of
        // three.
        middleParams.setMargins(spacing, 0, spacing, 0);
        rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public final void layoutImages() {
        this.setOrientation(VERTICAL);
        // Every call discards the previous children and rebuilds the layout from imageUrls.
        this.removeAllViews();
        if (measuredWidth == 0) {
            // Without a width only an empty placeholder View is added. onMeasure calls setList
            // again once the width exists.
            this.addView(new View(getContext()));
            return;
        }
        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }
        if (imageUrls.size() == 1) {
            this.addView(createImageView(0, false));
        } else {
            final int imageCnt = imageUrls.size();
            columnCount = (imageCnt == 4 ? 2 : 3);
            // Rounds up. For example, 7 images in 3 columns make 7 / 3 + 1 = 3 rows, and 4 images
            // in 2 columns make 2 rows.
            int rowCnt = imageCnt / columnCount + (imageCnt % columnCount > 0 ? 1 : 0);
            for (int rowNo = 0; rowNo < rowCnt; rowNo++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                rowLayout.setLayoutParams(rowParams);
                if (rowNo != 0) {
                    // Rows after the first get top padding equal to spacing, which forms the
                    // vertical gaps.
                    rowLayout.setPadding(0, spacing, 0, 0);
                }
                int columnCnt = columnCount;
                if (imageCnt % columnCount == 0) {
                    columnCnt = columnCount;
                } else {
                    columnCnt = imageCnt % columnCount;
                }
                // Only the last row uses the remainder; every other row is full. With 7 images the
                // last row holds 7 % 3 = 1 image.
                if (rowNo == rowCnt - 1) {
                    columnCnt = columnCnt;
                } else {
                    columnCnt = columnCount;
                }
                this.addView(rowLayout);
                // The index of the first image in this row, so row 2 of a three-column grid starts
                // at image 6.
                int rowOffset = rowNo * columnCount;
                for (int columnNo = 0; columnNo < columnCnt; columnNo++) {
                    rowLayout.addView(createImageView(columnNo + rowOffset, true));
                }
            }
        }
    }

    public final ImageView createImageView(int position, boolean isMultiImage) {
        String url = "";
        // A null or empty entry is loaded as an empty URL rather than being skipped.
        if (!TextUtils.isEmpty(imageUrls.get(position))) {
            url = imageUrls.get(position);
        }
        ImageView imageView = new ImageView(getContext());
        LayoutParams layoutParams;
        if (isMultiImage) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Cells where position % columnCount equals 1 get the margined params. In a row of
            // three that is the middle cell; in the 2×2 case it is the second column.
            layoutParams = (position % columnCount == 1) ? middleParams : sideParams;
        } else {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setMaxHeight(maxImageHeight);
            layoutParams = singleImageParams;
        }
        imageView.setLayoutParams(layoutParams);
        imageView.setId(url.hashCode());
        // The position is captured so that each image reports its own index when clicked.
        final int finalPosition = position;
        imageView.setOnClickListener(v -> onImageClick(finalPosition, v));
        // The corner radius scales with the screen: a screen 1080 px wide gives 13 px.
        ImageLoadUtil.loadUrlWithRadius(getContext(), url, imageView,
                MyApplication.screenWidth / 80);
        return imageView;
    }

    public final void onImageClick(int position, View view) {
        if (itemClickListener != null) {
            // The listener receives the full URL list, not only the tapped URL.
            itemClickListener.onItemClick(view, imageUrls, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ArrayList<String> list, int position);
    }
}
