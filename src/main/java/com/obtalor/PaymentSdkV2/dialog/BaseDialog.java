/*
 * Base for the SDK's full-window dialogs: the constructor removes the title bar, reads the screen
 * metrics, picks a size tier and starts a home-key watcher. Subclasses build their views from
 * width, height, scale and util, and use adapterWidth or getWidth to shrink pixel sizes for
 * smaller screens. Pressing home dismisses the dialog unless a subclass overrides
 * canDismissAfterHome, and dismiss stops the watcher again.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.listener.HomeWatcher;

public class BaseDialog extends Dialog {
	/**
	 * Set by calc from the screen's shorter side: 1 at 1000 px or more, 0.6 from 720 to 999,
	 * otherwise 0.4.
	 */
	protected float scale;// 缩放比例
	protected SDKDrawableUtil util = null;
	protected Context context;
	protected int width, height;
	protected DisplayMetrics dm = null;
	protected float density;
	protected final static int LL_MP = LinearLayout.LayoutParams.MATCH_PARENT;
	protected final static int LL_WP = LinearLayout.LayoutParams.WRAP_CONTENT;
	protected final static int RL_MP = RelativeLayout.LayoutParams.MATCH_PARENT;
	protected final static int RL_WP = RelativeLayout.LayoutParams.WRAP_CONTENT;
	private HomeWatcher mHomeWatcher = null;// 监听home键

	public BaseDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		util = SDKDrawableUtil.getInstance(context);
		// A window feature must be requested before any content is set, so this runs in the
		// constructor, ahead of any setContentView a subclass makes.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		calc();
		// Each instance starts its watcher at construction, not at show, and keeps it running
		// until dismiss.
		getHomeWatcher();
	}

	/**
	 * Subclasses return false to keep the dialog open when home is pressed.
	 */
	protected boolean canDismissAfterHome() {
		return true;
	}

	private void getHomeWatcher() {
		// If creating or starting the watcher throws, the error is only printed and the dialog
		// works without home handling.
		try {
			mHomeWatcher = new HomeWatcher(context);
			// 设置相应的监听
			mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
				@Override
				public void onHomePressed() {
					if (canDismissAfterHome()) {
						dismiss();
					}
				}

				@Override
				public void onHomeLongPressed() {
				}

			});
			mHomeWatcher.startWatch();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * 判断分辨率
	 */
	private void calc() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
		FALog.i("BaseDialog", "width =" + width);
		FALog.i("BaseDialog", "height =" + height);
		FALog.i("BaseDialog", "dpi =" + dm.densityDpi);
		FALog.i("BaseDialog", "density =" + dm.density);

		// Example: 1080x1920 portrait uses width 1080, giving 1; 1280x720 landscape uses height
		// 720, giving 0.6.
		if (width < height) {
			// vs;
			if (width >= 1000) {
				scale = 1;
			} else if (width >= 720 && width < 1000) {
				scale = 0.6f;
			} else {
				scale = 0.4f;
			}
		} else {// hs;
			if (height >= 1000) {
				scale = 1;
			} else if (height >= 720 && height < 1000) {
				scale = 0.6f;
			} else {
				scale = 0.4f;
			}
		}

	}

	/**
	 * 根据分辨率缩放宽度大小
	 */

	protected int adapterWidth(int ori) {
		// Uses the same tiers as scale, in integer arithmetic: ori 25 on an 800 px short side
		// gives 25*6/10 = 15, and below 720 px gives 25*4/10 = 10.
		if (width < height) {
			// vs;
			if (width >= 1000) {
				return ori;
			} else if (width >= 720 && width < 1000) {
				return ori * 6 / 10;
			} else {
				return ori * 4 / 10;
			}
		} else {// hs;
			if (height >= 1000) {
				return ori;
			} else if (height >= 720 && height < 1000) {
				return ori * 6 / 10;
			} else {
				return ori * 4 / 10;
			}
		}

	}

	/**
	 * Differs from adapterWidth only in the lowest tier, which halves: ori 20 on a 480 px short
	 * side gives 10 here but 8 there.
	 */
	protected int getWidth(int ori) {
		if (width < height) {
			// vs;
			if (width >= 1000) {
				return ori;
			} else if (width >= 720 && width < 1000) {
				return ori * 6 / 10;
			} else {
				return ori * 5 / 10;
			}
		} else {// hs;
			if (height >= 1000) {
				return ori;
			} else if (height >= 720 && height < 1000) {
				return ori * 6 / 10;
			} else {
				return ori * 5 / 10;
			}
		}

	}
	@Override
	public void dismiss() {
		super.dismiss();
		try {
			// The null check covers the case where constructing the watcher failed.
			if (mHomeWatcher != null) {
				mHomeWatcher.stopWatch();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
