/*
 * Wheel-style picker that replaces NumberPicker's drawing. It hides the text input and draws
 * eleven labels from getDisplayedValues around the selection, pulling outer ones towards the
 * centre and shrinking them. It then draws two divider lines in the theme colour. Indices wrap, so
 * the wheel runs past the last value to the first, and the pressed highlight is drawn only while
 * idle.
 */
package de.telnedor.coachyyplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import de.telnedor.coachyyplayer.R;

public class MySportartenPicker extends NumberPicker {

	public MySportartenPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInputText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Field initialisers run after the super constructor and before the constructor body, so each
	 * picker loads its own font asset.
	 */
	private Drawable mSelectionDivider = new ColorDrawable(getResources().getColor(R.color.mycoachyyplayertheme_color));
	private Typeface font = Typeface.createFromAsset(getResources().getAssets(),"L_10646.TTF");
	private int[] newSelIndices = new int[11];

	@Override
	public void onDraw(Canvas canvas) {
		float x = (getRight() - getLeft())/2;

		if (mVirtualButtonPressedDrawable != null
				&& mScrollState == SCROLL_STATE_IDLE) {
			if (mDecrementVirtualButtonPressed) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					mVirtualButtonPressedDrawable.setState(PRESSED_STATE_SET);
				mVirtualButtonPressedDrawable.setBounds(0, 0, getRight(),
						mTopSelectionDividerTop);
				mVirtualButtonPressedDrawable.draw(canvas);
			}
			if (mIncrementVirtualButtonPressed) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					mVirtualButtonPressedDrawable.setState(PRESSED_STATE_SET);
				mVirtualButtonPressedDrawable.setBounds(0,
						mBottomSelectionDividerBottom, getRight(),
						getBottom());
				mVirtualButtonPressedDrawable.draw(canvas);
			}
		}


		// Extends the three wheel indices by four on each side, modulo getMaxValue()+1. Adding
		// getMaxValue() before the modulo steps back without going negative; e.g. max 9 and first
		// index 1 give 7, 8, 9, 0 in slots 0 to 3.
		newSelIndices[0] = ( mSelectorIndices[0]-3 + getMaxValue())%(getMaxValue()+1);
		newSelIndices[1] = ( mSelectorIndices[0]-2 + getMaxValue())%(getMaxValue()+1);
		newSelIndices[2] = ( mSelectorIndices[0]-1 + getMaxValue())%(getMaxValue()+1);
		newSelIndices[3] = ( mSelectorIndices[0] + getMaxValue())%(getMaxValue()+1);
		newSelIndices[4] = mSelectorIndices[0];
		newSelIndices[5] = mSelectorIndices[1];
		newSelIndices[6] = mSelectorIndices[2];
		newSelIndices[7] = ( mSelectorIndices[2]+1)%(getMaxValue()+1);
		newSelIndices[8] = ( mSelectorIndices[2]+2)%(getMaxValue()+1);
		newSelIndices[9] = ( mSelectorIndices[2]+3)%(getMaxValue()+1);
		newSelIndices[10] = ( mSelectorIndices[2]+4)%(getMaxValue()+1);

		float textsize = 24 * getContext().getResources().getDisplayMetrics().density;
		// Slots are spaced half an element height apart, with slot 5 at offs, and they shift with
		// the scroll offset.
		int offs = (getHeight()/2 + mCurrentScrollOffset/2 - mSelectorElementHeight/4);
		for (int i = 0; i < newSelIndices.length; i++) {
			mSelectorWheelPaint.setTypeface(font);
			mSelectorWheelPaint.setColor(Color.WHITE);

			String who = getDisplayedValues()[newSelIndices[i]];
			float wo = offs + mSelectorElementHeight/2*(i-5);
			float m = getHeight()/2.0f-wo;
			// entries further from the centre are drawn closer together and smaller
			float y;
			if(m < 0){
				m = -m;
				// m is the distance from the centre, drawn at m times 1-m/(2·height); e.g. height
				// 200 and m 100 give 75, and scale 0.75 makes the text 24dp·0.5625.
				y = getHeight()/2.0f + (1-(m/getHeight()/2)) * m;
			}else {
				y = getHeight() / 2.0f - (1 - (m / getHeight() / 2)) * m;
			}

			float scale = 1-m/getHeight()/2;
			float fnt =  textsize *scale*scale;

			mSelectorWheelPaint.setTextSize(fnt);
			// Adding a quarter of the text size lowers the baseline so the text sits roughly
			// centred on y.
			canvas.drawText(who, x, y + fnt/4, mSelectorWheelPaint);
		}

		if(mSelectionDivider!=null) {
			// The dividers sit 16dp above and end 19dp below the centre, each
			// mSelectionDividerHeight thick.
			int topOfFirstDivider = (int) (getHeight() / 2 - 16 * getContext().getResources().getDisplayMetrics().density);
			int bottomOfFirstDivider = topOfFirstDivider + mSelectionDividerHeight;
			mSelectionDivider.setBounds(0, topOfFirstDivider, getRight(), bottomOfFirstDivider);
			mSelectionDivider.draw(canvas);

			// draw the bottom divider
			int bottomOfBottomDivider = (int) (getHeight() / 2 + 19 * getContext().getResources().getDisplayMetrics().density);
			int topOfBottomDivider = bottomOfBottomDivider - mSelectionDividerHeight;
			mSelectionDivider.setBounds(0, topOfBottomDivider, getRight(), bottomOfBottomDivider);
			mSelectionDivider.draw(canvas);
		}
	}
}
