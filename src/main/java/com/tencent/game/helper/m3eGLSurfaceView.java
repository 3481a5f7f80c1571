/*
 * Configures a GLES 2.0 surface and a renderer built from the hosting activity, then turns
 * UI-thread callbacks into runnables queued on the GL thread. Every renderer handler called here
 * therefore runs on that thread, in the order the events arrived. Values from touches and the text
 * field are read on the UI thread before queueing, because the runnable runs later on another
 * thread.
 */
package com.tencent.game.helper;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The GLES 2.0 view that hosts m3eRenderer. Input, pause, resume and the UI-thread notice are
 * handed to the renderer on the GL thread.
 */
public class m3eGLSurfaceView extends GLSurfaceView {

	private m3eRenderer mRenderer;

	public m3eGLSurfaceView(Context context) {
		super(context);
		initView(context);
	}

	public m3eGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setEGLContextClientVersion(2);
		setPreserveEGLContextOnPause(true);
		// The constructor's context must be an Activity; any other context fails this cast.
		mRenderer = new m3eRenderer((Activity) context);
		setRenderer(mRenderer);
		setFocusableInTouchMode(true);
	}

	/** True when the EGL context is kept while the view is paused. */
	public boolean supportEGLPreserved() {
		return getPreserveEGLContextOnPause();
	}

	public void handleGLPause() {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				mRenderer.handleOnPause();
			}
		});
	}

	public void handleGLResume() {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				mRenderer.handleOnResume();
			}
		});
	}

	public void OnUiThreadInitialed() {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				mRenderer.handleOnUiThreadInitialed();
			}
		});
	}

	/** When the user finishes editing, the field's text and input type go to the renderer. */
	public void setTextField(EditText textField) {
		textField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Text and input type are copied now, because the field may change before the GL
				// thread runs the runnable.
				final String text = v.getText().toString();
				final int inputType = v.getInputType();
				queueEvent(new Runnable() {
					@Override
					public void run() {
						mRenderer.handleSetInputText(text, inputType);
					}
				});
				// Returning false leaves the action unconsumed, so the platform's default handling
				// for it still runs.
				return false;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int count = event.getPointerCount();
		// Every pointer is copied into arrays owned by the queued runnable, because the event's
		// values must be read before that runnable runs.
		final int[] ids = new int[count];
		final int[] xs = new int[count];
		final int[] ys = new int[count];
		for (int i = 0; i < count; i++) {
			ids[i] = event.getPointerId(i);
			xs[i] = (int) event.getX(i);
			ys[i] = (int) event.getY(i);
		}
		// For ACTION_DOWN this is 0. For a pointer down or up it is the index of the pointer that
		// changed, for example 1 when a second finger lifts.
		final int index = event.getActionIndex();

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			queueEvent(new Runnable() {
				@Override
				public void run() {
					mRenderer.handleOnTouchDown(ids[index], xs[index], ys[index]);
				}
			});
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			queueEvent(new Runnable() {
				@Override
				public void run() {
					mRenderer.handleOnTouchUp(ids[index], xs[index], ys[index]);
				}
			});
			break;
		case MotionEvent.ACTION_MOVE:
			queueEvent(new Runnable() {
				@Override
				public void run() {
					// Moves and cancels pass all pointers at once, while down and up pass only the
					// pointer that changed.
					mRenderer.handleOnTouchMove(ids, xs, ys);
				}
			});
			break;
		case MotionEvent.ACTION_CANCEL:
			queueEvent(new Runnable() {
				@Override
				public void run() {
					mRenderer.handleOnTouchCancel(ids, xs, ys);
				}
			});
			break;
		}
		// Returning true for every action keeps the rest of the gesture coming to this view.
		return true;
	}

	/** The back key is left to the activity, which asks before quitting. */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		queueEvent(new Runnable() {
			@Override
			public void run() {
				mRenderer.handleOnKeyDown(keyCode);
			}
		});
		// Any other key counts as handled once it is queued for the engine.
		return true;
	}
}
