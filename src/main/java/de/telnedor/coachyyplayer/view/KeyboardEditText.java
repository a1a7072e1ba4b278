/*
 * EditText that reports a guessed soft-keyboard state to one optional KeyboardListener. Focus
 * changes report opened, while a released back key before the input method, or any editor action,
 * reports closed.
 */
package de.telnedor.coachyyplayer.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public class KeyboardEditText extends EditText implements TextView.OnEditorActionListener {

	/**
	 * Set through setOnKeyboardListener; while null, no reports are sent.
	 */
	KeyboardListener listener;
	public KeyboardEditText(Context context) {
		super(context);
		this.setOnEditorActionListener(this);
	}

	public KeyboardEditText(Context context, AttributeSet attr){
		super(context, attr);
		// Every constructor registers the editor-action callback.
		this.setOnEditorActionListener(this);
	}

	public KeyboardEditText(Context context, AttributeSet attr, int defStyleAttr){
		super(context, attr, defStyleAttr);
		this.setOnEditorActionListener(this);
	}


	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Reports opened on every focus change, whether focus was gained or lost.
		if(listener!=null)
			listener.onStateChanged(this, true);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the ACTION_UP half of a back press reports, so each press yields one call; the
		// event still goes on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction()
				== KeyEvent.ACTION_UP) {
			if(listener!=null)
				listener.onStateChanged(this, false);
		}

		return super.onKeyPreIme(keyCode, event);
	}

	public void setOnKeyboardListener(KeyboardListener listener){
		this.listener = listener;
	}

	public interface KeyboardListener{
		void onStateChanged(KeyboardEditText editText, boolean opened);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(listener!=null)
			listener.onStateChanged(this, false);
		// Returning false lets the default editor action still run after the report.
		return false;
	}
}
