/*
 * An input method whose keyboard area is a drawing canvas. The user picks brushes from a
 * horizontal list and draws; committing renders the canvas, shrinks and compresses it, uploads it
 * and types the returned link into the focused editor. onCreate starts two background threads, one
 * loading the native drawing library and one building the upload service; onShowInputRequested and
 * the commit path join them before relying on their results. When the brush list opens or closes,
 * a still bitmap in an ImageView stands in for the live canvas during the slide, and
 * switchGLCanvas swaps the live canvas back. Canvas callbacks keep the undo button and the brush
 * adapter in step with the canvas.
 */
package com.melnorix.app;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.a.a.z;
import com.melnorix.app.services.BitmapTypedFile;
import com.melnorix.app.services.CloudClipboardService;
import com.melnorix.app.services.Melnorix;
import com.melnorix.app.views.CircleButton;
import com.melnorix.app.views.PieProgressBar;
import com.melnorix.sdk.adapters.BrushesAdapter;
import com.melnorix.sdk.canvas.DLBrush;
import com.melnorix.sdk.canvas.DLBrushType;
import com.melnorix.sdk.canvas.MelnorixLib;
import com.melnorix.sdk.listeners.DLCanvasEventsListener;
import com.melnorix.sdk.listeners.DLRenderToImageListener;
import com.melnorix.sdk.views.MelnorixView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MelnorixKeyboard extends InputMethodService
		implements BrushesAdapter.OnBrushClickListener, DLCanvasEventsListener {
	
	/**
	 * Cache file that a successful upload saves the canvas to before erasing it; long-pressing the
	 * commit button reloads it.
	 */
	private static final String FILE_LAST_DOODLE = "last_doodle.dlv";
	private static final BitmapTypedFile.ImageType DOODLE_SEND_AS = BitmapTypedFile.ImageType.JPEG_HIGH;
	/**
	 * Tension 0.85 gives a slight bounce past the target; every slide and fade in this class uses
	 * this interpolator.
	 */
	final static OvershootInterpolator ANIM_INTERPOLATOR = new OvershootInterpolator(0.85f);
	/**
	 * One instance is reused for every upload; prepare() refills it with freshly compressed data
	 * before each upload call.
	 */
	BitmapTypedFile mBitmapTypedFile = new BitmapTypedFile(DOODLE_SEND_AS);

	CloudClipboardService mService;
	MelnorixView mMelnorixView;
	View mRootView;
	ImageView mImageViewFakeCanvas;
	ConnectivityManager mConMngr;
	/**
	 * Both thread fields hold the running thread and are set to null by that thread when it
	 * finishes, so non-null means the work may still be running; readers copy the field to a local
	 * before joining because it can turn null at any moment.
	 */
	Thread thDoodleLibInit;
	Thread thRetrofitInit;
	PieProgressBar mPieProgressUploading;
	CircleButton mButtonChangeBrush;
	ImageButton mButtonSwitchKeyboard;
	ViewGroup mLayoutDrawingView;
	View mViewCover;
	RecyclerView mRecyclerViewBrushes;
	private BrushesAdapter mBrushesAdapter;
	private LinearLayoutManager mLayoutManagerBrushes;
	private ImageButton mButtonCommit, mButtonUndo;
	/**
	 * True while the brush list is slid down and the canvas is slid up; onChangeBrushClick toggles
	 * on it.
	 */
	private boolean mIsBrushChooserShown;
	/**
	 * mAnim1 and mAnim2 drive the slides on HONEYCOMB_MR1 and later, mAnim3 and mAnim4 on older
	 * releases; they are kept so hideBrushChooser can cancel a slide that is still running.
	 */
	protected ViewPropertyAnimator mAnim1;
	protected ViewPropertyAnimator mAnim2;
	protected TranslateAnimation mAnim3;
	protected TranslateAnimation mAnim4;
	/**
	 * Brush count used when the adapter was last built; a different count on a later canvas init
	 * rebuilds the adapter.
	 */
	private int mBrushesCount = 0;
	/**
	 * Set when the offline dialog is shown so that the next onWindowHidden (for example, after
	 * opening settings) keeps the drawing instead of erasing it; that call resets the flag.
	 */
	boolean mKeepDrawing = false;
	protected DLBrush mSelectedBrush;

	/**
	 * Called from the upload success callback and needs an active input connection, since the
	 * result of getCurrentInputConnection is used unchecked.
	 */
	final void commitText(CloudClipboardService.UploadedImage img) {
		InputConnection ic = getCurrentInputConnection();
		// Reads at most one character, so at the start of a field the text is empty and no newline
		// is added.
		CharSequence oldText = ic.getTextBeforeCursor(1, 0);
		// start the link on a new line unless the cursor already follows whitespace
		if(oldText.length() > 0 && !oldText.toString().matches("\\s$")) ic.commitText("\n", 1);
		ic.commitText(img.getUrl(), 1);
		// Ends any composing region so the link stays as plain committed text.
		ic.finishComposingText();
	}

	@SuppressLint("NewApi")
	private void hideBrushChooser() {
		mIsBrushChooserShown = false;

		// No listener is passed, so the still image keeps the bitmap that showBrushChooser put
		// into it.
		mMelnorixView.renderDrawingCache(null);
		mImageViewFakeCanvas.setVisibility(View.VISIBLE);

		// Posted so the live canvas hides only after the image is showing; the check skips hiding
		// if switchGLCanvas has already removed the image.
		mImageViewFakeCanvas.post(new Runnable() {
			@Override
			public void run() {
				if(mImageViewFakeCanvas.getVisibility() == View.VISIBLE)
					mMelnorixView.setVisibility(View.INVISIBLE);
			}
		});

		// Cancelling first lets a quick close start from wherever the opening slide has reached.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			if(mAnim1 != null) mAnim1.cancel();
			if(mAnim2 != null) mAnim2.cancel();
			mAnim1 = mLayoutDrawingView.animate().y(0).setInterpolator(ANIM_INTERPOLATOR);
			// The list ends at 10% of the drawing layout's height; for a 400 px layout it moves
			// from y 180 (where showBrushChooser put it) to y 40.
			mAnim2 = mRecyclerViewBrushes.animate().y(mLayoutDrawingView.getHeight() * 0.1f)
				.setInterpolator(ANIM_INTERPOLATOR)
				.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animator) {

					}

					@Override
					public void onAnimationEnd(Animator animator) {
						switchGLCanvas();
					}

					@Override
					public void onAnimationCancel(Animator animator) {

					}

					@Override
					public void onAnimationRepeat(Animator animator) {

					}
				});
		} else {
			// View animations move only the drawing, not the layout, so the end runnable corrects
			// the list's top margin afterwards.
			if(mAnim3 != null) mAnim3.cancel();
			if(mAnim4 != null) mAnim4.cancel();
			// Without a runnable, moveAnim sets fill-after, so the layout stays at 0 once the
			// animation ends.
			mLayoutDrawingView.startAnimation(mAnim3 = moveAnim(-mLayoutDrawingView.getHeight() * 0.5f, 0f, null));
			// The list is laid out at the 45% margin, so it slides up from there by that margin.
			mRecyclerViewBrushes.startAnimation(mAnim4 = moveAnim(0f, -mLayoutDrawingView.getHeight() * 0.45f, new Runnable() {
				@Override
				public void run() {
					switchGLCanvas();
					RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mRecyclerViewBrushes.getLayoutParams();
					// Undoes the margin that showBrushChooser set: with a 400 px layout it was
					// 180, so it drops back by 180.
					rlp.topMargin -= (int)(mLayoutDrawingView.getHeight() * 0.45f);
					mRecyclerViewBrushes.setLayoutParams(rlp);
					// On this path showBrushChooser set both buttons to GONE, so they fade back in
					// here.
					showAnim(mButtonChangeBrush, true);
					showAnim(mButtonSwitchKeyboard, true);
				}
			}));
		}
	}

	/**
	 * Builds the upload service off the main thread; clearing the field tells onCommitClick that
	 * mService is ready.
	 */
	private void initRetrofit() {
		thRetrofitInit = new Thread(new Runnable() {
			@Override
			public void run() {
				mService = Melnorix.getCloudClipboardService();
				thRetrofitInit = null;
			}
		});
		thRetrofitInit.start();
	}

	/**
	 * A 300 ms vertical move. With a runnable there is no fill-after, so the caller must
	 * reposition the view itself in that runnable; without one, fill-after holds the end position.
	 */
	final TranslateAnimation moveAnim(float fromY, float toY, final Runnable runnable) {
		TranslateAnimation ta = new TranslateAnimation(0, 0, fromY, toY);
		ta.setDuration(300);
		ta.setInterpolator(ANIM_INTERPOLATOR);
		if(runnable != null) {
			ta.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					runnable.run();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		} else {
			ta.setFillAfter(true);
		}
		return ta;
	}

	/**
	 * Applies the brush to the canvas and tints the change-brush button with the brush's colour,
	 * so the button always shows the current brush.
	 */
	private void setBrush(DLBrush brush) {
		this.mSelectedBrush = brush;
		mMelnorixView.setBrush(mSelectedBrush, 0);
		mButtonChangeBrush.setColor(mSelectedBrush.getColorInt());
	}

	/**
	 * Fades a view in or out over 300 ms. Fade-in makes the view visible first so the fade can be
	 * seen; fade-out sets GONE only when the fade ends, so the view stays on screen while it
	 * fades.
	 */
	final void showAnim(final View v, boolean show) {
		Animation a;
		if (show) a = new AlphaAnimation(0, 1);
		else a = new AlphaAnimation(1, 0);
		a.setDuration(300);
		a.setInterpolator(ANIM_INTERPOLATOR);
		if(show) {
			v.setVisibility(View.VISIBLE);
		} else {
			a.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					v.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}
		v.startAnimation(a);
	}

	private void showBrushChooser() {
		// Set before the asynchronous render, so a second click during that render already takes
		// the hide path.
		mIsBrushChooserShown = true;

		// When the list sits at its start, it scrolls by 90% of the first item's width unless it
		// is already that far along. With a 100 px item the scroll is 90 px, and it is skipped
		// once the item's left edge is at -90 or less.
		if(mLayoutManagerBrushes.getChildCount() > 0 && mLayoutManagerBrushes.findFirstVisibleItemPosition() == 0) {
			View first = mLayoutManagerBrushes.findViewByPosition(0);
			int scroll = (int)(first.getWidth() * 0.9f);
			if(first.getLeft() > -scroll)
				mRecyclerViewBrushes.scrollBy(scroll, 0);
		}

		// The snapshot arrives asynchronously; every slide starts inside the callback so the still
		// image is in place before the canvas moves.
		mMelnorixView.renderDrawingCache(new DLRenderToImageListener() {
			@SuppressLint("NewApi")
			@Override
			public void onImageRendered(Bitmap bitmap) {
				mImageViewFakeCanvas.setImageBitmap(bitmap);
				mImageViewFakeCanvas.setVisibility(View.VISIBLE);
				mMelnorixView.post(new Runnable() {
					@Override
					public void run() {
						if(mImageViewFakeCanvas.getVisibility() == View.VISIBLE)
							mMelnorixView.setVisibility(View.INVISIBLE);
					}
				});
				if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					// With a 400 px layout, the drawing moves to y -200 and the list to y 180.
					// setListener(null) is needed because animate() returns the same animator on
					// each call, and the listener from the hide path would otherwise call
					// switchGLCanvas when this opening slide ends.
					mAnim1 = mLayoutDrawingView.animate().y(-mLayoutDrawingView.getHeight() * 0.5f)
							.setInterpolator(ANIM_INTERPOLATOR);
					mAnim2 = mRecyclerViewBrushes.animate().y(mLayoutDrawingView.getHeight() * 0.45f)
							.setInterpolator(ANIM_INTERPOLATOR).setListener(null);
				} else {
					// On old releases the buttons are hidden outright; hideBrushChooser fades them
					// back in.
					mButtonChangeBrush.setVisibility(View.GONE);
					mButtonSwitchKeyboard.setVisibility(View.GONE);
					mLayoutDrawingView.startAnimation(mAnim3 = moveAnim(0f, -mLayoutDrawingView.getHeight() * 0.5f, null));
					mRecyclerViewBrushes.startAnimation(mAnim4 = moveAnim(0f, mLayoutDrawingView.getHeight() * 0.45f, new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams rlp =
                                    (RelativeLayout.LayoutParams) mRecyclerViewBrushes.getLayoutParams();
                            // The runnable disables fill-after, so the margin is set to the final
                            // offset to keep the list in place after the animation.
                            rlp.topMargin = (int) (mLayoutDrawingView.getHeight() * 0.45f);
                            mRecyclerViewBrushes.setLayoutParams(rlp);
                        }
                    }));
				}
			}
		});
	}

	/**
	 * Shows the live canvas, then on the next pass hides the still image, but only if nothing has
	 * hidden the canvas again in the meantime.
	 */
	final void switchGLCanvas() {
		mMelnorixView.setVisibility(View.VISIBLE);
		mMelnorixView.post(new Runnable() {
			@Override
			public void run() {
				if(mMelnorixView.getVisibility() == View.VISIBLE) {
					mImageViewFakeCanvas.setVisibility(View.GONE);
					mImageViewFakeCanvas.setBackgroundColor(Color.WHITE);
				}
			}
		});
	}

	/**
	 * Builds the same view as onCreateInputView from the given context and also starts both init
	 * threads. Unlike that method, it wires click handlers for brush change and undo, and hides
	 * the commit button.
	 */
	public View createView(Context context) {
		initRetrofit();

		 mConMngr = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);

		 thDoodleLibInit = new Thread(new Runnable() {
		 public void run() {
				 MelnorixLib.loadLib();
				 thDoodleLibInit = null;
			 }
		 });
		 thDoodleLibInit.start();

		mRootView = LayoutInflater.from(context).inflate(R.layout.inputview, null, false);

		mMelnorixView = (MelnorixView) mRootView.findViewById(R.id.doodleView);
		mLayoutDrawingView = (ViewGroup) mRootView.findViewById(R.id.layoutDrawingView);
		mRecyclerViewBrushes = (RecyclerView) mRootView.findViewById(R.id.recyclerViewBrushes);
		mButtonCommit = (ImageButton) mRootView.findViewById(R.id.buttonCommitDrawing);
		mButtonUndo = (ImageButton) mRootView.findViewById(R.id.buttonUndo);
		mButtonChangeBrush = (CircleButton) mRootView.findViewById(R.id.buttonChangeBrush);
		mButtonSwitchKeyboard = (ImageButton) mRootView.findViewById(R.id.buttonSwitchKeyboard);
		mImageViewFakeCanvas = (ImageView) mRootView.findViewById(R.id.imageViewFakeCanvas);
		mPieProgressUploading = (PieProgressBar) mRootView.findViewById(R.id.progressUploadDrawing);
		mViewCover = mRootView.findViewById(R.id.coverLayout);

		mMelnorixView.setDLCanvasEventsListener(this);

		mButtonChangeBrush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onChangeBrushClick(mButtonChangeBrush);
			}
		});

		mButtonCommit.setVisibility(View.GONE);

		mButtonUndo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onUndoCLick(v);
			}
		});

		mButtonUndo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mMelnorixView.erase();
				return true;
			}
		});

		mRecyclerViewBrushes.setHasFixedSize(true);
		mLayoutManagerBrushes = new LinearLayoutManager(this);
		mLayoutManagerBrushes.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerViewBrushes.setLayoutManager(mLayoutManagerBrushes);

		if (mBrushesAdapter != null) {
			mRecyclerViewBrushes.setAdapter(mBrushesAdapter);
		}

		return mRootView;
	}

	/**
	 * The undo button's enabled state mirrors the canvas's undo history (see
	 * onDrawingHistoryChanged); false before any view exists.
	 */
	public boolean hasChanges() {
		return mButtonUndo != null && mButtonUndo.isEnabled();
	}

	@Override
	public void onBrushClicked(DLBrush brush) {
		hideBrushChooser();
		setBrush(brush);
	}

	@Override
	public void onCanvasDestroy(MelnorixView melnorixView) {

	}

	@Override
	public void onCanvasInit(MelnorixView doodleView) {
		// With no brushes, it returns early and leaves the placeholder image over the canvas.
		List<DLBrush> brushes = mMelnorixView.getBrushes();
		if(brushes == null || brushes.size() == 0) return;

		// The loop runs backwards so remove(i) never shifts an entry that is still to be visited.
		// The last assignment wins, so the selected brush is the lowest-index brush that is
		// neither Eraser nor MagicEraser; for [Eraser, Pen, Marker, MagicEraser] MagicEraser is
		// removed and Pen is selected.
		if (mBrushesAdapter == null || brushes.size() != mBrushesCount){
            mBrushesCount = brushes.size();
			for(int i=brushes.size()-1;i>=0;i--) {
				DLBrush brush = brushes.get(i);
				if(brush.getBrushType() == DLBrushType.MagicEraser)
					brushes.remove(i);
				else if(brush.getBrushType() != DLBrushType.Eraser)
					mSelectedBrush = brush;
			}
			mRecyclerViewBrushes.setAdapter(mBrushesAdapter = new BrushesAdapter(this, brushes));
		} else
		if(mSelectedBrush == null) mSelectedBrush = mMelnorixView.getBrushes().get(2);

		if(mSelectedBrush != null) setBrush(mSelectedBrush);

		// The canvas is ready, so the placeholder shown by onCanvasInitBegan is removed.
		mImageViewFakeCanvas.setVisibility(View.GONE);
		mImageViewFakeCanvas.setBackgroundColor(Color.WHITE);
	}
	
	@Override
	public void onCanvasInitBegan(MelnorixView melnorixView) {
		mImageViewFakeCanvas.setVisibility(View.VISIBLE);
	}

	public void onChangeBrushClick(View v) {
		if(!mIsBrushChooserShown) showBrushChooser();
		else hideBrushChooser();
	}

	public void onCommitClick(View v) {
		// A black cover at alpha 128 of 255 fades in over the keyboard while the upload runs.
		mViewCover.setBackgroundColor(Color.argb(128, 0, 0, 0));
		mViewCover.setVisibility(View.VISIBLE);
		AlphaAnimation a = new AlphaAnimation(0f, 1f);
		a.setInterpolator(new DecelerateInterpolator());
		a.setDuration(300);
		mViewCover.startAnimation(a);

		// Progress goes to 0 here and to 1 when rendering finishes. During the transfer it then
		// runs from 0 to 0.8 and goes to 1 on success.
		mPieProgressUploading.setProgress(0);
		mPieProgressUploading.setVisibility(View.VISIBLE);

		mMelnorixView.renderFullCanvas(new DLRenderToImageListener() {

			// shrinks the bitmap so that neither side exceeds 640 px, keeping the aspect ratio
			final Bitmap scaleBitmapToFit(Bitmap src) {
				final int maxDim = 640;
				if(src.getWidth() <= maxDim && src.getHeight() <= maxDim) return src;
				int ow = src.getWidth(), oh = src.getHeight();
				// The longer side becomes 640 and the other side scales with integer division:
				// 1280x720 gives 640x360, and a 720x720 square takes the else branch to 640x640.
				if(ow > oh) {
					oh = (maxDim * oh) / ow;
					ow = maxDim;
				} else {
					ow = (maxDim * ow) / oh;
					oh = maxDim;
				}
				return Bitmap.createScaledBitmap(src, ow, oh, true);
			}

			@Override
			public void onImageRendered(final Bitmap bitmap) {
				mPieProgressUploading.setProgress(1);
				NetworkInfo netInfo = mConMngr.getActiveNetworkInfo();
				// With no usable network, it shows a dialog instead of uploading.
				if (netInfo != null && netInfo.isConnectedOrConnecting()) {

					// Every upload goes as JPEG_HIGH, the type the field was built with (it names the part's MIME type).
					mBitmapTypedFile.setImageType(BitmapTypedFile.ImageType.JPEG_HIGH);
					mBitmapTypedFile.prepare(new BitmapTypedFile.BitmapTypedFileRequest() {
						@Override
						public void requestBitmapData(BitmapTypedFile.ImageType type, ByteArrayOutputStream bos) {
							// Scaling happens only when prepare asks for data; only the scaled
							// copy is recycled, never the rendered bitmap itself.
							Bitmap src = scaleBitmapToFit(bitmap);
							src.compress(type.format(), type.quality(), bos);
							if(bitmap != src) src.recycle();
						}

						@Override
						public void onTransfer(int written, int total) {
							// Maps the transfer fraction onto 0 to 0.8; 50 of 100 bytes written
							// shows 0.4.
							mPieProgressUploading.setProgress(0.8f*((float) written / total));
						}
					});

					// the upload service is created on a background thread, which clears the field when done
					Thread retrofitInit = thRetrofitInit;
					if(retrofitInit != null) {
						try {
							// Blocks this callback's thread until the service exists; an
							// interruption is ignored and mService is used anyway.
							retrofitInit.join();
						}catch (InterruptedException e) {
							;
						}
					}

					mService.uploadImage(mBitmapTypedFile, new Callback<CloudClipboardService.UploadedImage>() {
						@Override
						public void success(CloudClipboardService.UploadedImage img, Response response) {
							mPieProgressUploading.setProgress(1);
							commitText(img);
							// Saved before erasing, so a long press on commit can bring the
							// drawing back.
							mMelnorixView.saveTo(new File(getCacheDir(), FILE_LAST_DOODLE));
							mMelnorixView.erase();
							mPieProgressUploading.setVisibility(View.GONE);
							mViewCover.setVisibility(View.GONE);
						}

						@Override
						public void failure(RetrofitError error) {
							z.a(error);
							Toast.makeText(getApplicationContext(), R.string.error_failed_upload,
									Toast.LENGTH_LONG).show();
							mPieProgressUploading.setVisibility(View.GONE);
							mViewCover.setVisibility(View.GONE);
						}
					});
				} else {
					// The offline dialog can lead to settings, which hides the keyboard; the flag
					// stops that hide from erasing the drawing.
					mKeepDrawing = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext(), R.style.Theme_Dialog);
					builder.setTitle(getString(R.string.drawboard_name));
					builder.setMessage(getString(R.string.error_no_connection));
					builder.setPositiveButton(getText(R.string.label_settings), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
							// FLAG_ACTIVITY_NEW_TASK is required because the activity is started
							// from the application context, not from an activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getApplicationContext().startActivity(intent);
						}
					}).setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							// However the dialog closes, the cover and progress indicator are
							// removed.
							mPieProgressUploading.setVisibility(View.GONE);
							mViewCover.setVisibility(View.GONE);
						}
					});

					// attach the dialog to the keyboard window so it can be shown from the service
					AlertDialog alertDialog = builder.create();
					Window window = alertDialog.getWindow();
					WindowManager.LayoutParams lp = window.getAttributes();
					lp.token = mRootView.getWindowToken();
					lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
					window.setAttributes(lp);
					window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					alertDialog.show();
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Portrait crops the still image to fill the area; landscape fits it whole. Before any
		// view exists, nothing happens.
		if(mImageViewFakeCanvas != null) {
			if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
				mImageViewFakeCanvas.setScaleType(ImageView.ScaleType.CENTER_CROP);
			else
				mImageViewFakeCanvas.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initRetrofit();

		mConMngr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		thDoodleLibInit = new Thread(new Runnable() {
			public void run() {
				MelnorixLib.loadLib();
				thDoodleLibInit = null;
			}
		});
		thDoodleLibInit.start();
	}

	@Override
	public View onCreateInputView() {
		final ViewGroup vg = (ViewGroup) getWindow().getWindow().findViewById(android.R.id.inputArea);

		// Inflated against the system input area so layout parameters resolve, without being
		// attached to it.
		mRootView = getLayoutInflater().inflate(R.layout.inputview, vg, false);

		mMelnorixView = (MelnorixView) mRootView.findViewById(R.id.doodleView);
		mLayoutDrawingView = (ViewGroup) mRootView.findViewById(R.id.layoutDrawingView);
		mRecyclerViewBrushes = (RecyclerView) mRootView.findViewById(R.id.recyclerViewBrushes);
		mButtonCommit = (ImageButton) mRootView.findViewById(R.id.buttonCommitDrawing);
		mButtonUndo = (ImageButton) mRootView.findViewById(R.id.buttonUndo);
		mButtonChangeBrush = (CircleButton) mRootView.findViewById(R.id.buttonChangeBrush);
		mButtonSwitchKeyboard = (ImageButton) mRootView.findViewById(R.id.buttonSwitchKeyboard);
		mImageViewFakeCanvas = (ImageView) mRootView.findViewById(R.id.imageViewFakeCanvas);
		mPieProgressUploading = (PieProgressBar) mRootView.findViewById(R.id.progressUploadDrawing);
		mViewCover = mRootView.findViewById(R.id.coverLayout);

		mMelnorixView.setDLCanvasEventsListener(this);

		mButtonCommit.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				File f = new File(getCacheDir(), FILE_LAST_DOODLE);
				// Returns false when no saved drawing exists, so the long press is not consumed.
				if(f.exists()) {
					mMelnorixView.loadFrom(f);
					return true;
				}
				return false;
			}
		});

		mButtonUndo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mMelnorixView.erase();
				return true;
			}
		});

		mLayoutManagerBrushes = new LinearLayoutManager(this);
		mLayoutManagerBrushes.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerViewBrushes.setLayoutManager(mLayoutManagerBrushes);

		// A recreated view reattaches the existing adapter; onCanvasInit rebuilds it only if the
		// brush count changes.
		if (mBrushesAdapter != null) {
			mRecyclerViewBrushes.setAdapter(mBrushesAdapter);
		}

		return mRootView;
	}

	@Override
	public void onDrawingHistoryChanged(boolean isUndoable, boolean isRedoable) {
		// Only undo is reflected; the redo state is ignored.
		mButtonUndo.setEnabled(isUndoable);
	}

	@Override
	public boolean onShowInputRequested(int flags, boolean configChange) {
		// the native drawing library must be loaded before the input view is shown
		Thread doodleLibInit = thDoodleLibInit;
		if(doodleLibInit != null) {
			try {
				// An interruption is ignored, and the input view may then be shown before the
				// library has loaded.
				doodleLibInit.join();
			}catch (InterruptedException e) {
				;
			}
		}
		return super.onShowInputRequested(flags, configChange);
	}

	public void onSwitchKeyboardClick(View iv) {
		((InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
			.showInputMethodPicker();
	}

	public void onUndoCLick(View v) {
		mMelnorixView.undo();
	}

	public void saveState(File savePath) {
		mMelnorixView.saveTo(savePath);
	}

	@Override
	public void onWindowHidden() {
		// Erases the drawing on every hide unless mKeepDrawing was set, which spares it for one
		// hide only; the canvas is paused either way.
		if(mMelnorixView != null) {
			if (mKeepDrawing) mKeepDrawing = false;
			else mMelnorixView.erase();
			mMelnorixView.onPause();
		}
		super.onWindowHidden();
	}

	@Override
	public void onWindowShown() {
		super.onWindowShown();
		// Reports an analytics event with the editor's package name, or null when there is no
		// editor info.
		App.sendEvent("UX", "Keyboard Shown", getCurrentInputEditorInfo() == null ? null : getCurrentInputEditorInfo().packageName);
		if(mMelnorixView != null) mMelnorixView.onResume();
	}

	/**
	 * Returns false, without calling the listener, when no input view has been built yet.
	 */
	public boolean renderImage(DLRenderToImageListener renderToImageListener) {
		if(mMelnorixView != null) {
			mMelnorixView.renderFullCanvas(renderToImageListener);
			return true;
		} else {
			return false;
		}
	}
}
