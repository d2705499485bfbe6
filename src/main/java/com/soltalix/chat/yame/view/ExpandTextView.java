/*
 * TextView that folds its text to two lines ending in "..." unless it is marked expanded.
 * setContent must run before the first measure. onMeasure lays out fullText itself at the content
 * width and picks the shown text from the line count and expanded. It then reports the outcome
 * through the listener and sets its own height from the lines kept.
 */
package com.soltalix.chat.yame.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可展开/收起的文本
 *
 */

public class ExpandTextView extends AppCompatTextView {
    // 默认显示的最大行数
	public final int maxLines ;
	// 缩略文本显示的内容：省略号
	public final String ellipsis;
	//接口对象
	public ExpandListener expandListener;
	// 拓展文本显示的内容
	public String fullText;
    // 记录内容显示的状态
	public boolean expanded;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
		maxLines = 2;
		ellipsis = "...";
    }

    /**
     * 设置展开的文本内容以及相关属性
     * @param fullText ------ 完整内容
     * @param expanded ------ 当前状态
     * @param expandListener 接口对象，用于更新状态以及设置UI显示
     */
	public void setContent(String fullText, boolean expanded, ExpandListener expandListener) {
		this.fullText = fullText;
		this.expanded = expanded;
		this.expandListener = expandListener;

		setText(fullText);
	}


	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 完整文本内容布局
		StaticLayout staticLayout = new StaticLayout(fullText, getPaint(),
				getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
				Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
		int lineCount = staticLayout.getLineCount();

		if (lineCount > maxLines) {
			// 判断是否已经超过默认显示的最大行数,收起状态:超过，展开状态 : 不超过
			if (!expanded) {
				// 计算有多少文字符合最大行数
				float ellipsisWidth = getPaint().measureText(ellipsis);
				// Only the last kept line is trimmed, losing the shortest tail whose width is at
				// least that of the ellipsis, so "hello world" may become "hello wor...". If no
				// tail is that wide, indexOf stays 0 and the whole line becomes the ellipsis.
				int lineStart = staticLayout.getLineStart(maxLines-1);
				int lineEnd = staticLayout.getLineEnd(maxLines-1);
				String ellipString = fullText.substring(lineStart, lineEnd);

				int indexOf = 0;
				// 计算省略号位置(最后一个字符开始循环)
				for (int i = ellipString.length() - 1; i >= 0; i--) {
					String substring = ellipString.substring(i);
					float measureText = getPaint().measureText(substring);
					if (measureText >= ellipsisWidth) {
						indexOf = i;
						break;
					}
				}

				ellipString = ellipString.substring(0, indexOf) + ellipsis;

				String showString = fullText.substring(0, lineStart)+ellipString;
				setText(showString);
				expandListener.onTruncated();
				// The height loop below then counts only the kept lines of the full layout.
				lineCount = maxLines;
			} else {    // 设置文本内容，并向外界表示是展开状态
				setText(fullText);
				// 通知外界已展开的状态
				expandListener.onExpanded();
			}
		} else {    // 适应现有状态，显示文本内容
			setText(fullText);
			expandListener.onFitted();
		}

		// The height is the summed line bounds of the kept lines plus vertical padding, and it
		// replaces the height measured by super.
		int height = 0;
		for (int i = 0; i < lineCount; i++) {
			Rect lineBounds = new Rect();

			staticLayout.getLineBounds(i, lineBounds);
			height += lineBounds.height();
		}

		height += getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(getMeasuredWidth(), height);
	}

    /**
     * The new expanded state takes effect on the next measure. setMaxHeight requests that layout
     * and raises the height cap to the screen height.
     */
    public void setChanged(boolean isChanged) {
	    // 更新展开状态
        this.expanded = isChanged;

        // 设置展开时最大高度为全屏
        setMaxHeight(getResources().getDisplayMetrics().heightPixels);
    }

    public interface ExpandListener {

		//省略后的状态
		void onTruncated();
		//全文显示的状态
		void onExpanded();
		//未截断的状态
		void onFitted();
	}

}
