/*
 * RelativeLayout subclass with only the XML-inflation constructor and no added behaviour.
 */
package de.telnedor.coachyyplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PitchingView extends RelativeLayout {

	public PitchingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
