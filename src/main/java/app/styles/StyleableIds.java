package app.styles;

import com.soltalix.chat.yame.R;

/**
 * The attribute sets the custom views pass to obtainStyledAttributes; each view reads its values by
 * position in its array (res/values/attrs.xml).
 */
public final class StyleableIds {

    public static final int[] avatarWithFrame = {R.attr.awfClickable};

    /**
     * Positions 0, 2 and 4 are declared but not read by the view.
     */
    public static final int[] HEAD_FRAME_IMAGE_VIEW = {R.attr.hfivAvatarFrame, R.attr.hfivAvatarSize,
            R.attr.hfivFrameSrc, R.attr.hfivShowStatus, R.attr.hfivStatusColor, R.attr.hfivStatusSize};

    public static final int[] DressedSeekBar = {R.attr.dsbCircleSize, R.attr.dsbEmptyColor, R.attr.dsbLeftOffset,
            R.attr.dsbProgressColor, R.attr.dsbTextGap, R.attr.dsbTextSize, R.attr.dsbTrackWidth};

    public static final int[] DragSmallFrameLayout = {R.attr.dsflAttachToEdge, R.attr.dsflDragEnabled};

    public static final int[] VideoRecordingProgressBar = {R.attr.vrpbBackgroundColor, R.attr.vrpbProgressColor,
            R.attr.vrpbStrokeWidth};
}
