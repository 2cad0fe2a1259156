/*
 * Shows a full-screen modal real-name verification form and reports its outcome through
 * CheckCodeListener when it is dismissed. The form has two modes: phone number plus SMS code, or
 * name plus ID number. show() builds the views in initView, wires clicks in setFunction, and opens
 * the shared static preferences file that successful checks write to. The tabs flip
 * istelCertification and reuse the same two EditTexts with new hints, and submit runs checkSmsCode
 * or checkId based on that flag. Network calls run on plain background threads and post UI changes
 * through mHandler on the main looper, while curClickType, set just before dismiss(), decides
 * whether the listener gets true or false.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.biz.PaymentLimitBiz;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;
import com.obtalor.PaymentSdkV2.utils.IDCardUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCertificationDialog extends BaseDialog {
	private Context mContext = null;
	private int curWidth = 0;
	private ImageView ivCancel = null, ivConfirm = null, ivClose = null;
	private RelativeLayout tvLine_3Content;
	private EditText tvLine_2 = null, tvLine_3 = null;
	private TextView phoneTab = null, idTab = null, getCodeButton = null;
	/**
	 * True while the phone tab is active, and the submit click uses it to choose checkSmsCode over
	 * checkId. It starts true to match the phone tab being drawn as selected in initView.
	 */
	private boolean istelCertification = true;
	private CheckCodeListener listener = null;
	/**
	 * Only the value 2 has an effect: it is the one case in which the close icon is added to the
	 * title bar.
	 */
	private int buttonNum = 2;// 默认为2个按钮
	// 短信验证更新状态
	private static final int CANCEL_TYPE = 0, CONFIRM_TYPE = 1;
	private String showText = "根据有关部门的规定,网络游戏用户需要使用有效身份信息进行实名注册,为"
			+ "享受健康游戏生活,请玩家尽快实名注册.我们承诺将严格保护您的个人信息,不会对外泄露.";
	/**
	 * Stays -1 until a button sets it. dismiss() reports true to the listener only when it equals
	 * CONFIRM_TYPE, so -1 and CANCEL_TYPE both report false.
	 */
	private int curClickType = -1;
	/**
	 * Static, so every instance shares one preferences handle once the first show() opens it. The
	 * check methods skip saving while it is null.
	 */
	public static SharedPreferences pre = null;
	// 定时器
	private int endtime = 60;
	/**
	 * Runs the SMS countdown and is replaced on each get-code tap. Its thread decrements endtime,
	 * which mHandler reads on the main thread.
	 */
	private Timer timer = null;
	// toast样式背景
	private static final String draw_mail_title = "assets/certification/draw_mail_title.png";
	private static final String draw_mail_bg = "assets/certification/draw_mail_bg.png";
	private static final String draw_mail_shur = "assets/certification/draw_mail_shur.png";
	private static final String draw_mail_shur2 = "assets/certification/draw_mail_shur2.png";
	private static final String draw_tijiao_btn = "assets/certification/tijiao.png";
	private static final String draw_close_btn = "assets/certification/chacha.png";

	/**
	 * text is accepted but not stored; the body copy always comes from showText.
	 */
	public NewCertificationDialog(final Context context, int buttonNum,
			String text, CheckCodeListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mContext = context;
		this.listener = listener;
		this.buttonNum = buttonNum;
	}

	@Override
	public void show() {
		super.show();
		// Views are built after super.show(), so each show() call creates a new content view and
		// binds the listeners to it.
		initView();
		setFunction();
		setCancelable(false);
		if (pre == null) {
			pre = mContext.getSharedPreferences("IDCardUtil_file",
					Context.MODE_PRIVATE);
		}
	}

	@Override
	protected boolean canDismissAfterHome() {
		return false;
	}

	private void initView() {
		// curWidth is the shorter screen side, so sizes are the same in both orientations. For
		// example, 1280x720 gives curWidth 720, a 630 px wide panel (7/8) and a 468 px tall body
		// (13/20).
		if (width > height) {
			this.curWidth = height;
		} else {
			this.curWidth = width;
		}
		// 主容器
		RelativeLayout root = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		root.setLayoutParams(rootParams);

		// 整体外壳
		RelativeLayout layout = new RelativeLayout(mContext);

		// 居中 参数
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(curWidth * 7 / 8,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setLayoutParams(layoutParams);

		// 一整个tital栏
		RelativeLayout rlTitle = new RelativeLayout(mContext);
		// Serves only as an id that the BELOW rule on rlContent refers to.
		rlTitle.setId(4119);
		RelativeLayout.LayoutParams rlTitleParams = new RelativeLayout.LayoutParams(curWidth * 7 / 8,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlTitle.setLayoutParams(rlTitleParams);
		rlTitle.setBackgroundDrawable(util.getDrawable(draw_mail_title, scale));
		ivClose = new ImageView(mContext);
		RelativeLayout.LayoutParams ivCloseParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ivCloseParams.setMargins(getWidth(20), 0, getWidth(20), 0);
		ivCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ivCloseParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ivClose.setLayoutParams(ivCloseParams);

		ivClose.setImageDrawable(util.getDrawable(draw_close_btn, scale));

		TextView tvTitle = new TextView(mContext);
		RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tvTitleParams.setMargins(0, getWidth(20), 0, getWidth(20));// 上下各20
		tvTitle.setLayoutParams(tvTitleParams);
		tvTitle.setText("实名认证");
		tvTitle.setTextSize(15);
		tvTitle.getPaint().setFakeBoldText(true);
		tvTitle.setTextColor(Color.BLACK);

		// 每行的内容
		RelativeLayout rlContent = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams rlContentParams = new RelativeLayout.LayoutParams(
				curWidth * 7 / 8, curWidth * 13 / 20);
		rlContentParams.addRule(RelativeLayout.BELOW, 4119);
		rlContent.setLayoutParams(rlContentParams);
		rlContent.setBackgroundDrawable(util.getDrawable(draw_mail_bg, scale));

		LinearLayout llLine_1 = new LinearLayout(mContext);
		llLine_1.setPadding(getWidth(50), getWidth(15), getWidth(35),
				getWidth(15));
		RelativeLayout.LayoutParams llLine_1Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		llLine_1.setOrientation(LinearLayout.VERTICAL);
		llLine_1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Places the text and the phone/name field under textContent, which carries id 100.
		llLine_1Params.addRule(RelativeLayout.BELOW, 100);
		llLine_1.setId(102);
		llLine_1.setGravity(Gravity.CENTER);
		llLine_1.setLayoutParams(llLine_1Params);

		RelativeLayout textContent = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams textContentParams = new RelativeLayout.LayoutParams(curWidth * 7 / 8,
				curWidth * 1 / 10);
		textContentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textContent.setLayoutParams(textContentParams);
		textContent.setId(100);

		phoneTab = new TextView(mContext);
		RelativeLayout.LayoutParams tvLine_1_1Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		phoneTab.setPadding(getWidth(100), getWidth(35), getWidth(15), getWidth(15));
		phoneTab.setText("手机号码验证");
		phoneTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		phoneTab.setTextSize(14);
		phoneTab.getPaint().setFakeBoldText(true);
		phoneTab.setTextColor(Color.BLUE);
		phoneTab.setId(101);
		phoneTab.setLayoutParams(tvLine_1_1Params);

		idTab = new TextView(mContext);
		RelativeLayout.LayoutParams tvLine_1_2Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		idTab.setPadding(getWidth(15), getWidth(35), getWidth(100), getWidth(15));
		idTab.setText("身份证号码验证");
		idTab.setTextSize(13);
		idTab.getPaint().setFakeBoldText(false);
		// RelativeLayout treats any nonzero value for this parent-alignment rule as set, so
		// passing phoneTab's id simply pins the ID tab to the right edge.
		tvLine_1_2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				phoneTab.getId());
		idTab.setTextColor(Color.BLACK);
		idTab.setLayoutParams(tvLine_1_2Params);

		TextView tvLine_1 = new TextView(mContext);
		RelativeLayout.LayoutParams tvLine_1Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvLine_1.setPadding(getWidth(15), getWidth(15), getWidth(35),
				getWidth(15));
		tvLine_1.setTextSize(12);
		tvLine_1.setId(10);
		tvLine_1.setTextColor(Color.BLACK);

		tvLine_1.setLayoutParams(tvLine_1Params);
		tvLine_1.setText(showText);

		tvLine_2 = new EditText(mContext);
		tvLine_2.setTextSize(11);
		tvLine_2.setId(11);
		tvLine_2.setHint("请输入手机号码");
		// Caps the phone number at 11 chars. The get-code click needs exactly 11 and checkSmsCode
		// rejects fewer, so only a full 11-char entry gets through.
		tvLine_2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		tvLine_2.setHintTextColor(Color.GRAY);
		tvLine_2.setBackgroundDrawable(util
				.getDrawable(draw_mail_shur, scale));
		tvLine_2.setPadding(getWidth(15), getWidth(15), getWidth(35),
				getWidth(15));
		tvLine_2.setTextColor(Color.GRAY);

		// An empty, small-text view used only as spacing under the phone/name field.
		TextView tvLine_4 = new TextView(mContext);
		tvLine_4.setTextSize(5);

		// 验证码
		tvLine_3Content = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams tvLine_3ContentParams = new RelativeLayout.LayoutParams(
				curWidth * 7 / 8, curWidth * 1 / 11);
		tvLine_3Content.setPadding(getWidth(50), 0, getWidth(35), 0);
		tvLine_3Content.setLayoutParams(tvLine_3ContentParams);
		tvLine_3Content.setId(107);
		tvLine_3Content.setBackgroundColor(Color.parseColor("#f6f6f6"));
		// Keeps the code/ID row above the submit row (id 105), which is pinned to the bottom of
		// rlContent.
		tvLine_3ContentParams.addRule(RelativeLayout.ABOVE, 105);

		tvLine_3 = new EditText(mContext);
		tvLine_3.setTextSize(11);
		tvLine_3.setId(12);
		// The 6/8 width leaves room for getCodeButton (1/4 wide) in phone mode. The ID tab widens
		// the field to 7/8 when it hides the button.
		RelativeLayout.LayoutParams tvLine_3Params = new RelativeLayout.LayoutParams(
				curWidth * 6 / 8, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvLine_3.setPadding(getWidth(15), 0, 0, 0);
		tvLine_3.setHint("请输入手机验证码");
		// One field holds both the SMS code and the ID number, so the 18-char cap applies in both
		// modes.
		tvLine_3.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		tvLine_3.setHintTextColor(Color.GRAY);
		tvLine_3.setBackgroundDrawable(util
				.getDrawable(draw_mail_shur, scale));
		tvLine_3.setTextColor(Color.GRAY);
		tvLine_3.setLayoutParams(tvLine_3Params);

		getCodeButton = new TextView(mContext);
		RelativeLayout.LayoutParams getCodeButtonParams = new RelativeLayout.LayoutParams(
				curWidth * 1 / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
		getCodeButton.setPadding(getWidth(15), getWidth(15), getWidth(15), getWidth(5));
		getCodeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, tvLine_3.getId());
		getCodeButton.setText("获取验证码");
		getCodeButton.setBackgroundDrawable(util.getDrawable(draw_mail_shur2,scale));
		getCodeButton.setTextSize(12);
		getCodeButton.setTextColor(Color.BLACK);
		getCodeButton.setLayoutParams(getCodeButtonParams);
		getCodeButton.setGravity(Gravity.CENTER);

		RelativeLayout llLine_3_1 = new RelativeLayout(mContext);
		llLine_3_1.setGravity(Gravity.CENTER);
		llLine_3_1.setId(105);
		RelativeLayout.LayoutParams llLine_3_1Params = new RelativeLayout.LayoutParams(
				curWidth * 7 / 8, RelativeLayout.LayoutParams.WRAP_CONTENT);
		llLine_3_1Params.setMargins(0, getWidth(40), 0, getWidth(15));
		llLine_3_1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		llLine_3_1.setLayoutParams(llLine_3_1Params);
		// This rule is added after setLayoutParams but still applies, because the view holds this
		// same params object and layout runs later.
		llLine_3_1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// 确认按钮
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		btnParams.weight = 1f;

		LinearLayout llConfirm = new LinearLayout(context);
		llConfirm.setGravity(Gravity.CENTER);
		llConfirm.setLayoutParams(btnParams);
		ivConfirm = new ImageView(context);
		LinearLayout.LayoutParams ivCfmParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ivConfirm.setLayoutParams(ivCfmParams);
		ivConfirm.setBackgroundDrawable(util.getDrawable(
				draw_tijiao_btn, scale));

		LinearLayout llCancel = new LinearLayout(context);
		llCancel.setGravity(Gravity.CENTER);
		llCancel.setLayoutParams(btnParams);


		// With any other buttonNum the title has no close icon. Its click listener is still set in
		// setFunction but can never fire.
		if (buttonNum == 2) {
			rlTitle.addView(ivClose);
		}
		rlTitle.addView(tvTitle);
		llConfirm.addView(ivConfirm);
		llLine_3_1.addView(llConfirm);

		// 添加内容
		layout.addView(rlTitle);
		layout.addView(rlContent);

		llLine_1.addView(tvLine_1);
		llLine_1.addView(tvLine_2);
		llLine_1.addView(tvLine_4);
		textContent.addView(phoneTab);
		textContent.addView(idTab);

		tvLine_3Content.addView(tvLine_3);
		tvLine_3Content.addView(getCodeButton);

		rlContent.addView(textContent);
		rlContent.addView(llLine_1);
		rlContent.addView(tvLine_3Content);
		rlContent.addView(llLine_3_1);

		root.addView(layout);
		setContentView(root);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The timer exists only after a get-code tap, hence the null check. Cancelling it stops
		// ticks from posting label updates once the dialog is gone.
		if (timer != null) {
			timer.cancel();// 关闭后不再倒计时
		}
		// 这是通信部分
		if (listener != null) {
			// Any curClickType other than CONFIRM_TYPE, including the initial -1, reports failure.
			if (curClickType == CONFIRM_TYPE) {
				listener.onResult(true);
			} else {
				listener.onResult(false);
			}
		}

	}

	private void setFunction() {
		// 点击手机号码验证
		phoneTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores the phone-mode hints, tab styling, code button and the 6/8 field width
				// that the ID tab changed.
				tvLine_2.setHint("请输入手机号码");
				tvLine_3.setHint("请输入手机验证码");
				istelCertification = true;
				phoneTab.setTextSize(14);
				phoneTab.setTextColor(Color.BLUE);
				idTab.setTextColor(Color.BLACK);
				idTab.setTextSize(13);
				getCodeButton.setVisibility(View.VISIBLE);
				idTab.getPaint().setFlags(0);// 取消下划线
				phoneTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
				phoneTab.getPaint().setFakeBoldText(true);
				idTab.getPaint().setFakeBoldText(false);
				tvLine_3Content.setBackgroundColor(Color.parseColor("#f6f6f6"));
				RelativeLayout.LayoutParams tvLine_3Params = new RelativeLayout.LayoutParams(
						curWidth * 6 / 8, RelativeLayout.LayoutParams.WRAP_CONTENT);
				tvLine_3.setLayoutParams(tvLine_3Params);// 手机号码验证时,要设置长度

			}
		});

		// 点击身份证号码验证
		idTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvLine_2.setHint("请输入真实姓名");
				tvLine_3.setHint("请输入身份证号码");
				// Fields are not cleared on a mode switch, so text typed in one mode stays as
				// input for the other.
				istelCertification = false;
				phoneTab.getPaint().setFlags(0);// 取消下划线
				idTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
				idTab.setTextSize(14);
				idTab.getPaint().setFakeBoldText(true);
				idTab.setTextColor(Color.BLUE);
				phoneTab.getPaint().setFakeBoldText(false);
				phoneTab.setTextColor(Color.BLACK);
				phoneTab.setTextSize(13);
				// 去除验证码
				getCodeButton.setVisibility(View.GONE);
				RelativeLayout.LayoutParams tvLine_3Params = new RelativeLayout.LayoutParams(
						curWidth * 7 / 8, RelativeLayout.LayoutParams.WRAP_CONTENT);

				tvLine_3.setLayoutParams(tvLine_3Params);// 身份证号码验证时,要设置长度
			}
		});
		getCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否获取验证码
				if (tvLine_2.getText().length() == 11) {
					// Input shorter than 11 chars is ignored here silently, with no toast. The
					// countdown starts before the request is sent, and getSmsCode disables the
					// button, which only the countdown's final message re-enables. A failed
					// request therefore still locks the button for 60 s.
					updateCertificationTime();
					getSmsCode();
				}
			}
		});

		// 点击XX图片
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Set before dismiss() so the listener receives false. The follow-up
				// CertificationToastDialog is then shown with a listener that ignores its result.
				curClickType = CANCEL_TYPE;
				dismiss();
				CertificationToastDialog pd = new CertificationToastDialog(
						context, 1, "", new CheckCodeListener() {
							@Override
							public void onResult(boolean isCheckStatus) {
							}
						});
				pd.show();

			}
		});

		// 点击提交
		ivConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode flag set by the tabs decides which check runs.
				if (istelCertification) {
					checkSmsCode();
				} else {
					checkId();
				}
			}
		});
	}

	// 驱动手机验证倒计时
	private void updateCertificationTime() {
		// Reset to 60 on every start. A new Timer is created each time, and the field keeps only
		// the latest one.
		endtime = 60;
		timer = new Timer();
		// The first tick comes after 1 ms, then one every 1000 ms, taking endtime from 60 to 59,
		// 58 and so on. The 60th tick reaches 0, cancels the timer and posts message 3.
		timer.schedule(new TimerTask() {
			public void run() {
				endtime -= 1;
				if (endtime == 0) {
					timer.cancel();// 倒计时结束后取消Timer
					mHandler.sendEmptyMessage(3);// 倒计时结束后才能再获取验证码
				}
				// Sent on every tick, including the last one after message 3. The label therefore
				// counts down and finally returns to the get-code text when endtime is 0.
				mHandler.sendEmptyMessageDelayed(2, 1);
			}
		}, 1, 1000);
	}

	// 公共handel
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// The handler runs on the main looper so background and Timer threads can hand off UI
			// work. Message 1 re-enables submit, 2 refreshes the countdown label, and 3 re-enables
			// the get-code button.
			switch (msg.what) {

			case 1:
				ivConfirm.setEnabled(true);
				break;

			case 2:
				if (endtime == 0) {
					getCodeButton.setText("获取验证码");
				} else {
					getCodeButton.setText("倒计时" + endtime + "秒");
				}
				break;

			case 3:
				getCodeButton.setEnabled(true);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 验证身份证信息
	private void checkId() {

		final String xmString = tvLine_2.getText().toString().trim();

		// Only an empty name is rejected; any non-empty trimmed text passes.
		if ("".equals(xmString)) {
			Utils.showToast(mContext, "姓名输入不合法");
		} else {
			final String id = tvLine_3.getText().toString().trim();

			// 验证身份证号码的合法性
			String result = IDCardUtil.IDCardValidate(id);
			// IDCardValidate returns "yes" for a valid number. Any other return value is shown as
			// the toast text.
			if ("yes".equalsIgnoreCase(result)) {

				// Disabled to block repeat submits while the request runs. The thread sends
				// message 1 before parsing the reply, so submit comes back on after success,
				// failure or a malformed reply alike.
				ivConfirm.setEnabled(false);

				new Thread(new Runnable() {

					@Override
					public void run() {
						final PaymentLimitBiz biz = new PaymentLimitBiz(mContext);
						final String reply = biz.uploaduseList(xmString, id);

						// 每次操作都恢复按钮
						mHandler.sendEmptyMessage(1);
						try {
							JSONObject retJson = new JSONObject(reply);
							FALog.i("retJson=" + retJson);
							// A reply without status, or with any status other than 1, counts as
							// failure and leaves the dialog open.
							if (!retJson.has("status")) {
								Utils.showToast(mContext, "验证失败");
								return;
							}
							int status = retJson.getInt("status");
							if (status != 1) {
								Utils.showToast(mContext, "验证失败");
								return;
							}

							if (pre != null) {
								FALog.i("xmString saved");
								FALog.i("IDString saved");
								// Name and ID are saved under xmString and IDString, each with its
								// own commit, before the dialog closes.
								pre.edit().putString("xmString", xmString)
										.commit();
								pre.edit().putString("IDString", id).commit();
							}

							Utils.showToast(mContext, retJson.getString("msg"));

							// Marked as confirm just before dismiss() so the listener receives
							// true.
							curClickType = CONFIRM_TYPE;
							dismiss();

						} catch (JSONException e) {
							e.printStackTrace();
							Utils.showToast(mContext, "验证失败");
						}

					}
				}).start();
			} else {
				Utils.showToast(mContext, result);
			}
		}
	}

	// 手机验证码验证
	private void checkSmsCode() {

		// Disabled before the thread starts. Every path in the thread sends message 1, including
		// the early returns.
		ivConfirm.setEnabled(false);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The EditText text is read on the background thread rather than before the thread
				// starts.
				final String phone = tvLine_2.getText().toString().trim();
				if ("".equals(phone) || phone.length() < 11) {
					mHandler.sendEmptyMessage(1);
					Utils.showToast(mContext, "手机号码输入不合法");
				} else {

					// Overwrites any code stored by getSmsCode with what the user typed, and this
					// typed value is what gets sent as sms_code.
					smscode = tvLine_3.getText().toString().trim();// 获取验证码
					if (TextUtils.isEmpty(smscode)) {
						mHandler.sendEmptyMessage(1);
						Utils.showToast(mContext, "验证码错误");
						return;
					}

					JSONObject json = new JSONObject();

					try {
						json.put("phone", phone);
						json.put("sms_code", smscode);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// A blocking upload through Utils.uploadparams; its reply is parsed as JSON
					// below.
					final String reply = Utils.uploadparams(UrlConfig.URL_VERIFY_SMS_CODE, json);

					// 每次操作都恢复按钮
					mHandler.sendEmptyMessage(1);
					try {
						JSONObject retJson = new JSONObject(reply);
						FALog.i("retJson=" + retJson);
						if (!retJson.has("status")) {
							Utils.showToast(mContext, "验证失败");
							return;
						}

						int status = retJson.getInt("status");

						// On success the phone number is stored under the xmString key, the same
						// key the ID path uses for the name.
						if (status == 1) {

							if (pre != null) {
								FALog.i("xmString saved");
								pre.edit().putString("xmString", phone)
										.commit();
							}

							Utils.showToast(mContext, "验证成功");
							curClickType = CONFIRM_TYPE;
							dismiss();

						} else {
							// Statuses other than 1, 4003 and 4004 fall through with no toast;
							// only the re-enabled button shows the attempt ended.
							if (status == 4003) {// 验证码错误
								Utils.showToast(mContext, "短信验证码错误");
							} else if (status == 4004) {// 已过期
								Utils.showToast(mContext, "短信验证码过期");
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Utils.showToast(mContext, "验证失败");
					}
				}
			}

		}).start();

	}

	/**
	 * Holds the code from the last get-code reply until checkSmsCode replaces it with the typed
	 * entry. Only this class writes it.
	 */
	private String smscode = "";

	// 获得手机验证码
	private void getSmsCode() {

		// Stays disabled after the reply arrives and is re-enabled only by countdown message 3.
		getCodeButton.setEnabled(false);

		new Thread(new Runnable() {

			@Override
			public void run() {
				final String phone = tvLine_2.getText().toString().trim();
				// Same phone check as checkSmsCode, although the click handler has already
				// required exactly 11 chars.
				if ("".equals(phone) || phone.length() < 11) {
					Utils.showToast(mContext, "手机号码输入不合法");
				} else {

					JSONObject json = new JSONObject();

					try {
						json.put("phone", phone);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					final String reply = Utils.uploadparams(UrlConfig.URL_GET_SMS_CODE, json);
					try {
						JSONObject retJson = new JSONObject(reply);
						FALog.i("retJson=" + retJson);
						if (!retJson.has("status")) {
							Utils.showToast(mContext, "验证失败");
							return;
						}

						int status = retJson.getInt("status");

						if (status != 1) {// 错误
							if (status == 4005) {// 当前手机号次数已达上限，无法获取验证码
								Utils.showToast(mContext, "次数已达上限");
							} else {// 其他错误
								Utils.showToast(mContext, "验证失败");
							}
							return;
						}

						// The phone is saved under xmString as soon as a code is issued, before
						// any check succeeds.
						if (pre != null) {
							FALog.i("xmString saved");
							pre.edit().putString("xmString", phone)
									.commit();
						}

						// data arrives as a string and is parsed again as JSON. A missing data or
						// sms_code key lands in the catch and shows the failure toast, after the
						// phone has already been saved.
						JSONObject obj = new JSONObject(
								retJson.getString("data"));
						smscode = obj.getString("sms_code");
					} catch (JSONException e) {
						e.printStackTrace();
						Utils.showToast(mContext, "验证失败");
					}
				}
			}
		}).start();

	}

}
