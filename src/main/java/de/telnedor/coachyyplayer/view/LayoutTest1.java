/*
 * Two-child row layout: child 0 sits at the left edge and child 1 at the right, each with the
 * width onMeasure assigns. The row is as tall as the taller child.
 */
package de.telnedor.coachyyplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class LayoutTest1 extends ViewGroup {

	/**
	 * Set in onMeasure and read in onLayout, so layout uses whatever the last measure pass
	 * computed.
	 */
	int artWidth;
	int commentWidth;
	String artist;
	String comment;

	public LayoutTest1(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);

		artist = ((TextView)getChildAt(0)).getText().toString();
		comment = ((TextView)getChildAt(1)).getText().toString();

		// A spec of 0 is UNSPECIFIED mode, so each child reports its natural size.
		getChildAt(0).measure(0,0);
		int h1 = getChildAt(0).getMeasuredHeight();;
		getChildAt(1).measure(0,0);
		int h2 = getChildAt(1).getMeasuredHeight();;

		int w1 = getChildAt(0).getMeasuredWidth();
		int w2 = getChildAt(1).getMeasuredWidth();

		// Both children fit at natural width. Otherwise the branch below compares these natural
		// widths. If both exceed half, each gets half (width 400 → 200 and 200); otherwise one
		// child keeps its natural width and the other gets the rest.
		if(width>= (w1+w2)){
			artWidth = w1;
			commentWidth = w2;
			setMeasuredDimension(widthMeasureSpec,  Math.max(getChildAt(0).getMeasuredHeight(), getChildAt(1).getMeasuredHeight()));
		}else{
			if(w1 >(width/2) && w2 >(width/2)){
				artWidth = width/2;
				commentWidth = width/2;
			}else if(w1 >(width/2)){
				// E.g. width 400, w1 350, w2 100 gives art 300, comment 100; with w1 100, w2 350
				// the else branch gives art 100, comment 300.
				artWidth = width - w2;
				commentWidth = w2;
			}else{
				artWidth = w1;
				commentWidth = width - w1;
			}

			// An exact width with an unspecified height lets narrowed text wrap and grow taller.
			getChildAt(0).measure(MeasureSpec.makeMeasureSpec(artWidth, MeasureSpec.EXACTLY), 0);
			h1 = getChildAt(0).getMeasuredHeight();
			getChildAt(1).measure(MeasureSpec.makeMeasureSpec(commentWidth, MeasureSpec.EXACTLY), 0);
			h2 = getChildAt(1).getMeasuredHeight();
			setMeasuredDimension(widthMeasureSpec,  Math.max(getChildAt(0).getMeasuredHeight(), getChildAt(1).getMeasuredHeight()));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		getChildAt(0).layout(0, 0, artWidth, b-t);
		// Child 1 ends at the parent's right edge, with its left at the width minus commentWidth.
		getChildAt(1).layout(r-commentWidth-l, 0, r-l, b-t);
	}
}
