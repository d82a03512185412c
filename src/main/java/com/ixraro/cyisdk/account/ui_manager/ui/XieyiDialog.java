/*
 * Builds a full-screen dialog in code that shows a text fetched through XieyiPresenter, with a
 * spinner until the text arrives. The constructor reads screen metrics, shows the dialog, builds
 * the view tree in initView, wires the close button in initEvent, starts the fetch and only then
 * sets the content view. dealShowXieyi takes a fetch result (success flag and text) and posts a
 * Runnable that hides the spinner and reveals the scrolling text or an error message. Every size
 * is a portrait or landscape design value multiplied by the ScreenUtil scale factor.
 */
package com.ixraro.cyisdk.account.ui_manager.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.presenter.XieyiPresenter;
import com.ixraro.cyisdk.account.ui_manager.util.NewAccountCallback;
import com.ixraro.cyisdk.account.ui_manager.util.ScreenUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;

@SuppressLint({"NewApi", "ResourceAsColor"})
public class XieyiDialog {
	private RelativeLayout relativeLayout_all;
	private LinearLayout linearLayout_all;
	private TextView textView_Message;
	LinearLayout linearLayout_xieyiall;
	ScrollView scrollView_xieyi;
	private ImageButton imageButton_Title;
	private ImageButton imageButton_close;
	private NewAccountCallback callback;
	ProgressBar progressBar_xieyi;
	TextView textView_xieyi;
	// Created by the no-argument constructor, so it binds to the looper of the thread that builds
	// the dialog, and the Runnables posted in dealShowXieyi run on that thread; the dialog
	// therefore has to be built on a thread that has a Looper.
	Handler handler = new Handler();
	XieyiPresenter xieyiPresenter;
	// Scale factor multiplied into every design dimension in initView; with size 2 the portrait
	// panel is 720 by 1280 pixels.
	protected float size;
	protected float fontSize;
	// Read once in the constructor to choose between the 360x640 portrait design and the 640x360
	// landscape design; nothing in this class updates it afterwards.
	boolean isVertical = false;

	private Dialog dialog;
	// Decides whether the logo row is added, and initView also uses it to choose the height of the
	// text area.
	private boolean isShowLogo;
	int w;
	int h;

	public XieyiDialog(Context context, String cySdkId, String lan_type,
			boolean isShowLogo, NewAccountCallback callback) {
		this.callback = callback;
		size = ScreenUtil.getSize(context, true);
		fontSize = ScreenUtil.getFontSize(context);
		isVertical = ScreenUtil.isVertical(context);
		dialog = new Dialog(context,
				ResourcesUtil.getStyle("Dialog_Fullscreen"));
		dialog.show();
		Window window = dialog.getWindow();
		xieyiPresenter = new XieyiPresenter(context, this);
		this.isShowLogo = isShowLogo;
		// Forced to false before initView runs, so CXSSS never gets the logo row and its text area
		// uses the taller no-logo height.
		if (AccountManager.getInstance().logoType
				.equals(AccountManager.LogoType.CXSSS)) {
			this.isShowLogo = false;
		}

		// initView has to run before startGetXieyi, because a result delivered through
		// dealShowXieyi posts Runnables that touch the progress bar, text and scroll views that
		// initView creates.
		initView(context);
		startGetXieyi(context, cySdkId, lan_type);

		// The content view is set after show(), using the tree initView has just built.
		window.setContentView(relativeLayout_all);
		w = (int) ScreenUtil.getWidth(context);
		h = (int) ScreenUtil.getHeight(context);
	}

	private void initView(Context context) {
		relativeLayout_all = new RelativeLayout(context);
		relativeLayout_all.setGravity(Gravity.CENTER);
		linearLayout_all = new LinearLayout(context);
		LayoutParams layoutParams_all;
		// The outer panel fills the whole design canvas, 360x640 in portrait or 640x360 in
		// landscape, before scaling.
		if (isVertical) {
			layoutParams_all = new LayoutParams((int) (360 * size),
					(int) (640 * size));
		} else {
			layoutParams_all = new LayoutParams((int) (640 * size),
					(int) (360 * size));
		}
		linearLayout_all.setLayoutParams(layoutParams_all);
		linearLayout_all.setOrientation(LinearLayout.VERTICAL);
		linearLayout_all.setBackgroundResource(ResourcesUtil
				.getMipmap("bg_4"));
		// 额外
		LinearLayout linearLayout_more = new LinearLayout(context);
		LayoutParams layoutParams_more;
		if (isVertical) {
			layoutParams_more = new LayoutParams((int) (360 * size),
					(int) (50 * size));
		} else {
			layoutParams_more = new LayoutParams((int) (640 * size),
					(int) (29 * size));
		}
		// The top strip only holds the close button; in portrait it is 50 units tall and the
		// content below it is 580, which together stay within the 640 canvas.
		linearLayout_more.setLayoutParams(layoutParams_more);
		// 退出按钮
		imageButton_close = new ImageButton(context);
		LayoutParams layoutParams_close;
		if (isVertical) {
			layoutParams_close = new LayoutParams((int) (44 * size),
					(int) (45 * size));
			// The left margin pushes the button to the right edge: in portrait 310 + 44 = 354 of
			// 360 units, and in landscape 588 + 24 = 612 of 640.
			layoutParams_close.setMargins((int) (310 * size), (int) (5 * size),
					0, 0);
		} else {
			layoutParams_close = new LayoutParams((int) (24 * size),
					(int) (25 * size));
			layoutParams_close.setMargins((int) (588 * size), (int) (3 * size),
					0, 0);
		}
		imageButton_close.setBackgroundResource(ResourcesUtil
				.getMipmap("close"));
		imageButton_close.setLayoutParams(layoutParams_close);
		linearLayout_more.addView(imageButton_close);
		// 内容框
		LinearLayout linearLayout_contentall = new LinearLayout(context);
		LayoutParams layoutParams_contentall;
		if (isVertical) {
			layoutParams_contentall = new LayoutParams((int) (350 * size),
					(int) (580 * size));
		} else {
			layoutParams_contentall = new LayoutParams((int) (610 * size),
					(int) (321 * size));
		}
		linearLayout_contentall.setOrientation(LinearLayout.VERTICAL);
		linearLayout_contentall.setGravity(Gravity.CENTER_HORIZONTAL);
		// Centers the content box horizontally inside the vertical outer panel, which is 10 units
		// wider in portrait and 30 units wider in landscape.
		layoutParams_contentall.gravity = Gravity.CENTER_HORIZONTAL;
		linearLayout_contentall.setLayoutParams(layoutParams_contentall);
		// 内容Logo
		LinearLayout linearLayout_tilte = new LinearLayout(context);
		LayoutParams layoutParams_tilte;
		if (isVertical) {
			layoutParams_tilte = new LayoutParams((int) (350 * size),
					(int) (59 * size));
			layoutParams_tilte.setMargins(0, (int) (20 * size), 0, 0);
		} else {
			layoutParams_tilte = new LayoutParams((int) (610 * size),
					(int) (59 * size));
			layoutParams_tilte.setMargins(0, (int) (30 * size), 0, 0);
		}

		linearLayout_tilte.setLayoutParams(layoutParams_tilte);
		linearLayout_tilte.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout_tilte.setOrientation(LinearLayout.HORIZONTAL);
		imageButton_Title = new ImageButton(context);
		LayoutParams layoutParams_imageButton_Title = new LayoutParams(
				(int) (55 * size), (int) (59 * size));
		layoutParams_imageButton_Title.gravity = Gravity.CENTER_HORIZONTAL;
		imageButton_Title.setLayoutParams(layoutParams_imageButton_Title);

		// The logo image depends on the account manager's logo type, and any type not listed falls
		// back to the generic icon_logo.
		if (AccountManager.getInstance().logoType
				.equals(AccountManager.LogoType.Cyou)) {
			imageButton_Title.setBackgroundResource(ResourcesUtil
					.getMipmap("icon_logo_cyou"));
		} else if (AccountManager.getInstance().logoType
				.equals(AccountManager.LogoType.GameBox)) {
			imageButton_Title.setBackgroundResource(ResourcesUtil
					.getMipmap("icon_logo_gamebox"));
		} else if (AccountManager.getInstance().logoType
				.equals(AccountManager.LogoType.GameNuts)) {
			imageButton_Title.setBackgroundResource(ResourcesUtil
					.getMipmap("icon_logo"));
		} else if (AccountManager.getInstance().logoType
				.equals(AccountManager.LogoType.CXSSS)) {
			// A background of 0 leaves the logo image empty; the constructor also forces
			// isShowLogo off for this type, so the row is never added.
			imageButton_Title.setBackgroundResource(0);
		} else {
			imageButton_Title.setBackgroundResource(ResourcesUtil
					.getMipmap("icon_logo"));
		}
		linearLayout_tilte.addView(imageButton_Title);
		// The logo row is built in every case but is only attached when the logo is shown.
		if (isShowLogo) {
			linearLayout_contentall.addView(linearLayout_tilte);
		}
		// 内容中
		linearLayout_xieyiall = new LinearLayout(context);
		LayoutParams layoutParams_xieyiall;
		// Without the logo the text area is exactly 59 units taller (549 against 490 in portrait,
		// 308 against 249 in landscape), which is the height of the logo row it replaces.
		if (isShowLogo) {
			if (isVertical) {
				layoutParams_xieyiall = new LayoutParams((int) (350 * size),
						(int) (490 * size));
			} else {
				layoutParams_xieyiall = new LayoutParams((int) (610 * size),
						(int) (249 * size));
			}
			layoutParams_xieyiall.topMargin = (int) (21 * size);
		} else {
			if (isVertical) {
				layoutParams_xieyiall = new LayoutParams((int) (350 * size),
						(int) (549 * size));
				layoutParams_xieyiall.topMargin = (int) (21 * size);
			} else {
				layoutParams_xieyiall = new LayoutParams((int) (610 * size),
						(int) (308 * size));
				layoutParams_xieyiall.topMargin = (int) (31 * size);

			}
		}

		linearLayout_xieyiall.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout_xieyiall.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout_xieyiall.setLayoutParams(layoutParams_xieyiall);
		// 协议文本
		LinearLayout linearLayout_txtsall = new LinearLayout(context);
		LayoutParams layoutParams_txtsall;
		if (isVertical) {
			layoutParams_txtsall = new LayoutParams((int) (340 * size),
					LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams_txtsall = new LayoutParams((int) (580 * size),
					LayoutParams.WRAP_CONTENT);
		}
		linearLayout_txtsall.setLayoutParams(layoutParams_txtsall);
		textView_xieyi = new TextView(context);
		textView_xieyi.setTextColor(Color.parseColor("#000000"));
		// The product 4 * fontSize is truncated to an int before being used as the text size, so
		// any fractional part is dropped.
		textView_xieyi.setTextSize((int) (4 * fontSize));
		textView_xieyi
				.setText(ResourcesUtil.getMessage("xieyi"));
		textView_xieyi.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout_txtsall.addView(textView_xieyi);

		// The ScrollView wraps a fixed-width, content-height container, so long text scrolls
		// vertically inside the fixed-height text area.
		scrollView_xieyi = new ScrollView(context);
		scrollView_xieyi.addView(linearLayout_txtsall);
		// The scroll view and its container start hidden, and dealShowXieyi makes both visible
		// again once a result arrives.
		scrollView_xieyi.setVisibility(View.GONE);
		linearLayout_xieyiall.addView(scrollView_xieyi);
		// 进度条
		progressBar_xieyi = new ProgressBar(context);
		LayoutParams layoutParams_progressBar_xieyi = new LayoutParams(
				(int) (100 * size), (int) (100 * size));
		progressBar_xieyi.setLayoutParams(layoutParams_progressBar_xieyi);
		// 添加 所有布局
		linearLayout_contentall.addView(linearLayout_xieyiall);
		// Set to GONE so it takes no space while loading and the progress bar, added next in the
		// same vertical box, sits near the top of the content.
		linearLayout_xieyiall.setVisibility(View.GONE);
		linearLayout_contentall.addView(progressBar_xieyi);
		linearLayout_all.addView(linearLayout_more);
		linearLayout_all.addView(linearLayout_contentall);
		relativeLayout_all.addView(linearLayout_all);
		initEvent(context);
	}

	private void initEvent(Context context) {
		imageButton_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		textView_xieyi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				textView_xieyi.getText().length();
			}
		});
	}

	public void dealShowXieyi(final Context context, boolean suc,
			final String xieyi) {
		// The non-short-circuit & still evaluates both sides; the text is shown only when suc is
		// true and xieyi is not null, and any other case shows the error message resource.
		if (suc & xieyi != null) {
			// Both branches post to the handler instead of touching views directly, so the
			// caller's thread does not matter.
			handler.post(new Runnable() {

				@Override
				public void run() {
					// INVISIBLE rather than GONE, so the spinner keeps its 100x100 slot below the
					// revealed text.
					progressBar_xieyi.setVisibility(View.INVISIBLE);
					textView_xieyi.setText(xieyi);
					scrollView_xieyi.setVisibility(View.VISIBLE);
					linearLayout_xieyiall.setVisibility(View.VISIBLE);
				}
			});
		} else {
			handler.post(new Runnable() {

				@Override
				public void run() {
					progressBar_xieyi.setVisibility(View.INVISIBLE);
					// The error text goes through the same reveal steps, so a failed fetch still
					// ends with the spinner hidden and a message visible.
					textView_xieyi.setText(ResourcesUtil.getMessage(
							"isdk_third_email_reg_textView_xieyi_error"));
					scrollView_xieyi.setVisibility(View.VISIBLE);
					linearLayout_xieyiall.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	// Passes the id and language on to the presenter created in the constructor, which was also
	// given this dialog.
	void startGetXieyi(final Context context, final String cySdkId,
			final String lan_type) {
		xieyiPresenter.getXieyi(context, cySdkId, lan_type);
	}

}
