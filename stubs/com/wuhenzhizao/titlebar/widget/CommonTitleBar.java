// Stand-in for the title bar widget library: a RelativeLayout holding a left back button, a centred title, a right
// text, a right image button and a bottom divider line; clicks on the left button, right text and right button are
// reported to the OnTitleBarListener with the action codes 2, 3 and 4. The layout may set the title, the right text
// and the left and right buttons' type and icon.
package com.wuhenzhizao.titlebar.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonTitleBar extends RelativeLayout {
    public static final int ACTION_LEFT_BUTTON = 2;
    private static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;
    /** The leftType/rightType value of an image button (none 0, textView 1, imageButton 2, customView 3). */
    private static final int TYPE_IMAGE_BUTTON = 2;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    private final ImageButton leftImageButton;
    private final TextView centerTextView;
    private final TextView rightTextView;
    private final ImageButton rightImageButton;
    private final View bottomLine;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(48));
        leftImageButton = new ImageButton(context);
        leftImageButton.setContentDescription("back");
        rightImageButton = new ImageButton(context);
        rightImageButton.setId(generateViewId());
        for (ImageButton button : new ImageButton[]{leftImageButton, rightImageButton}) {
            button.setBackground(null);
            button.setPadding(dp(12), dp(12), dp(12), dp(12));
        }
        centerTextView = new TextView(context);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTextView.setTypeface(Typeface.DEFAULT_BOLD);
        centerTextView.setSingleLine();
        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding(dp(12), 0, dp(12), 0);

        addView(leftImageButton, params(ALIGN_PARENT_START, 0));
        addView(centerTextView, params(CENTER_IN_PARENT, 0));
        addView(rightImageButton, params(ALIGN_PARENT_END, 0));
        addView(rightTextView, params(START_OF, rightImageButton.getId()));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(0xFFE5E5E5);
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLine, lineParams);

        // The layout may give the title and the right text (app:centerText, app:rightText) and, under the library's
        // names, the left and right buttons: leftType/rightType ("imageButton" shows the button; "none", "textView"
        // and "customView" take the image button away) and leftImageResource/rightImageResource (the button's icon).
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{com.soltalix.chat.yame.R.attr.centerText, com.soltalix.chat.yame.R.attr.leftImageResource,
                        com.soltalix.chat.yame.R.attr.leftType, com.soltalix.chat.yame.R.attr.rightImageResource,
                        com.soltalix.chat.yame.R.attr.rightText, com.soltalix.chat.yame.R.attr.rightType});
        centerTextView.setText(a.getText(0));
        leftImageButton.setImageDrawable(a.getDrawable(1));
        if (a.hasValue(2) && a.getInt(2, TYPE_IMAGE_BUTTON) != TYPE_IMAGE_BUTTON) {
            leftImageButton.setVisibility(GONE);
        }
        rightImageButton.setImageDrawable(a.getDrawable(3));
        rightTextView.setText(a.getText(4));
        if (a.hasValue(5) && a.getInt(5, TYPE_IMAGE_BUTTON) != TYPE_IMAGE_BUTTON) {
            rightImageButton.setVisibility(GONE);
        }
        a.recycle();
        leftImageButton.setOnClickListener(v -> notifyClick(v, ACTION_LEFT_BUTTON));
        rightTextView.setOnClickListener(v -> notifyClick(v, ACTION_RIGHT_TEXT));
        rightImageButton.setOnClickListener(v -> notifyClick(v, ACTION_RIGHT_BUTTON));
    }

    /** A wrap-content bar stays 48dp high (the divider aligned to its bottom would otherwise stretch it). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private LayoutParams params(int rule, int subject) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(rule, subject == 0 ? TRUE : subject);
        lp.addRule(CENTER_VERTICAL);
        return lp;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void notifyClick(View v, int action) {
        if (listener != null) {
            listener.onClicked(v, action, null);
        }
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    public View getBottomLine() {
        return bottomLine;
    }

    /** Switches the hosting window's status bar between dark and light icons. */
    public void toggleStatusBarMode() {
        if (getContext() instanceof Activity) {
            View decor = ((Activity) getContext()).getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
