/*
 * Callbacks for a canvas view's lifecycle and for whether its drawing history allows undo or redo.
 */
package com.melnorix.sdk.listeners;

import com.melnorix.sdk.views.MelnorixView;

public interface DLCanvasEventsListener {

	void onCanvasInit(MelnorixView view);
	void onCanvasInitBegan(MelnorixView view);
	void onCanvasDestroy(MelnorixView view);
	void onDrawingHistoryChanged(boolean stepsLeftToUndo, boolean stepsLeftToRedo);

}
