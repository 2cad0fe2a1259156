/*
 * Shows a modal real-name form with an explanatory text, a name field, an ID-number field, a
 * submit button and, when buttonNum is 2, a close button. Every call to show builds the views,
 * wires the click handlers and lazily opens the shared preferences file. Submitting checks the
 * name and the ID locally, then uploads them on a worker thread through PaymentLimitBiz; the
 * main-looper handler re-enables the button. A reply with status 1 stores both values and
 * dismisses the dialog. dismiss reports to the listener whether the last outcome was a confirmed
 * verification.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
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
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;
import com.obtalor.PaymentSdkV2.utils.IDCardUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationDialog extends BaseDialog {
	private static final String draw_mail_bg = "assets/certification/draw_mail_bg.png";
	private static final String draw_mail_shur = "assets/certification/draw_mail_shur.png";
	private static final String draw_mail_title = "assets/certification/draw_mail_title.png";
	private static final String draw_close_btn = "assets/certification/chacha.png";
	private static final String draw_tijiao_btn = "assets/certification/tijiao.png";
	private static final int CANCEL_TYPE = 0;// 手动关闭
	private static final int CONFIRM_TYPE = 1;// 输入正确
	
	/**
	 * Static, so every instance shares it; it is created on the first show and holds the last
	 * verified name and ID under the keys xmString and IDString.
	 */
	public static SharedPreferences pre = null;
	
	private Context mContext = null;
	private int curWidth = 0;// 屏幕较短边的长度
	private ImageView ivCancel = null;// 取消按钮
	private ImageView ivConfirm = null;// 提交按钮
	private ImageView ivClose = null;// 关闭按钮
	private EditText tvLine_2 = null;
	private EditText tvLine_3 = null;

	private CheckCodeListener listener = null;
	/**
	 * 2 adds the close button to the title bar; any other value leaves submit as the only button.
	 */
	private int buttonNum = 2;
	/**
	 * Text shown above the two input fields.
	 */
	private String showText = "根据有关部门的规定,网络游戏用户需要使用有效身份信息进行实名注册,为享受健康游戏生活,请玩家尽快实名注册.我们承诺将严格保护您的个人信息,不会对外泄露.";
	/**
	 * Stays -1 until a button sets it; dismiss reports true only for CONFIRM_TYPE, so -1 and
	 * CANCEL_TYPE both report false.
	 */
	private int curClickType = -1;// 当前点击的是哪种按钮
	
	/**
	 * Bound to the main looper so the worker thread can re-enable the submit button on the UI
	 * thread; what == 1 is the only message acted on.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(android.os.Message msg) {
			if(msg.what==1) {
				ivConfirm.setEnabled(true);
			}
			super.handleMessage(msg);
		}
	};

	public CertificationDialog(Context context, int buttonNum, String showText,
			CheckCodeListener listener) {
		// Fullscreen translucent theme: the root fills the screen and the centered box floats over
		// the app.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mContext = context;
		this.listener = listener;
		this.buttonNum = buttonNum;
	}

	@Override
	public void show() {
		// The content is built after super.show on every call, so showing the same instance again
		// rebuilds and replaces its views.
		super.show();
		initView();
		setFunction();
		// Together with canDismissAfterHome returning false, back, home and outside touches cannot
		// close the dialog.
		setCancelable(false);
		if(pre==null){
			pre = mContext.getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
		}
	}

	@Override
	protected boolean canDismissAfterHome() {
		return false;
	}

	/**
	 * 布局初始化
	 */
	private void initView() {
		// curWidth is the shorter side; at 1080x1920 it is 1080, so the box is 1080*7/8 = 945 px
		// wide.
		if (width > height) {
			curWidth = height;
		} else
		{
			curWidth = width;
		}
		// 弹框最外层的布局
		RelativeLayout root = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				RL_MP, RL_MP);
		root.setLayoutParams(rootParams);
		// 所有View所在的布局
		RelativeLayout layout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				curWidth * 7 / 8, RL_WP);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setLayoutParams(layoutParams);
		// 上面的布局
		RelativeLayout rlTitle = new RelativeLayout(mContext);
		// 标题布局的id
		rlTitle.setId(0x1017);
		RelativeLayout.LayoutParams rlTitleParams = new RelativeLayout.LayoutParams(
				curWidth * 7 / 8, RL_WP);
		rlTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlTitle.setLayoutParams(rlTitleParams);

		rlTitle.setBackgroundDrawable(util.getDrawable(draw_mail_title, scale));

		ivClose = new ImageView(mContext);
		RelativeLayout.LayoutParams ivCloseParams = new RelativeLayout.LayoutParams(
				LL_WP, LL_WP);
		ivCloseParams.setMargins(getWidth(20), 0, getWidth(20), 0);
		ivCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ivCloseParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ivClose.setLayoutParams(ivCloseParams);
		ivClose.setImageDrawable(util.getDrawable(draw_close_btn, scale));

		TextView tvTitle = new TextView(mContext);
		RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams(
				LL_WP, LL_WP);
		tvTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tvTitleParams.setMargins(0, getWidth(20), 0, getWidth(20));
		tvTitle.setLayoutParams(tvTitleParams);
		tvTitle.setText("实名认证");
		tvTitle.setTextSize(15);
		tvTitle.getPaint().setFakeBoldText(true);// 字体加粗
		tvTitle.setTextColor(Color.BLACK);

		RelativeLayout rlContent = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams rlContentParams = new RelativeLayout.LayoutParams(
				curWidth * 7 / 8, curWidth * 11 / 20);
		rlContentParams.addRule(RelativeLayout.BELOW, 0x1017);
		rlContent.setLayoutParams(rlContentParams);
		rlContent.setBackgroundDrawable(util.getDrawable(draw_mail_bg, scale));

		LinearLayout llLine_1 = new LinearLayout(mContext);
		// getWidth scales the paddings: 50 stays 50 on a 1080 px short side but becomes 25 on a
		// 600 px one.
		llLine_1.setPadding(getWidth(50), getWidth(15), getWidth(35), getWidth(15));
		RelativeLayout.LayoutParams llLine_1Params = new RelativeLayout.LayoutParams(
				LL_WP, LL_WP);
		llLine_1.setOrientation(LinearLayout.VERTICAL);
		llLine_1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		llLine_1.setGravity(Gravity.CENTER);
		llLine_1.setLayoutParams(llLine_1Params);
		TextView tvLine_1 = new TextView(mContext);
		RelativeLayout.LayoutParams tvLine_1Params = new RelativeLayout.LayoutParams(
				LL_WP, LL_WP);
		tvLine_1.setPadding(getWidth(15), getWidth(15), getWidth(35), getWidth(15));
		tvLine_1.setTextSize(12);
		tvLine_1.setId(10);
		tvLine_1.setTextColor(Color.BLACK);
		tvLine_1.setLayoutParams(tvLine_1Params);

		tvLine_1.setText(showText);
		tvLine_2 = new EditText(mContext);
		tvLine_2.setTextSize(11);
		tvLine_2.setId(11);
		tvLine_2.setHint("请输入真实姓名");
		// Caps the name at 8 characters; the ID field is capped at 18 further down, and IDCardUtil
		// still checks its content.
		tvLine_2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		tvLine_2.setHintTextColor(Color.GRAY);
		tvLine_2.setBackgroundDrawable(util.getDrawable(draw_mail_shur, scale));
		tvLine_2.setPadding(getWidth(15), getWidth(15), getWidth(35), getWidth(15));
		tvLine_2.setTextColor(Color.GRAY);

		// 两个输入框之间的间隔
		TextView tvLine_4 = new TextView(mContext);
		// Empty text at size 5, used only as vertical space between the two inputs.
		tvLine_4.setTextSize(5);

		tvLine_3 = new EditText(mContext);
		tvLine_3.setTextSize(11);
		tvLine_3.setId(12);
		tvLine_3.setPadding(getWidth(15), getWidth(20), getWidth(35), getWidth(15));
		tvLine_3.setHint("请输入身份证号");
		tvLine_3.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		tvLine_3.setHintTextColor(Color.GRAY);
		tvLine_3.setBackgroundDrawable(util.getDrawable(draw_mail_shur, scale));
		tvLine_3.setTextColor(Color.GRAY);
		// 按钮所在的布局
		LinearLayout llLine_3_1 = new LinearLayout(mContext);
		llLine_3_1.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams llLine_3_1Params = new RelativeLayout.LayoutParams(
				curWidth * 7 / 8, LL_WP);
		llLine_3_1Params.setMargins(0, getWidth(40), 0, getWidth(15));
		llLine_3_1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		llLine_3_1.setLayoutParams(llLine_3_1Params);
		// The rule still applies because it changes the same params object the view already holds,
		// and it is read at layout time.
		llLine_3_1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		llLine_3_1.setOrientation(LinearLayout.HORIZONTAL);
		// 按钮外层布局的参数
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LL_WP, LL_WP);
		// llConfirm and llCancel share these params, but only llConfirm is added, so it fills the
		// row and centers the submit image.
		btnParams.weight = 1;

		// 确定
		LinearLayout llConfirm = new LinearLayout(context);
		llConfirm.setGravity(Gravity.CENTER);
		llConfirm.setLayoutParams(btnParams);
		// 提交按钮
		ivConfirm = new ImageView(context);
		LinearLayout.LayoutParams ivConfirmParams = new LinearLayout.LayoutParams(
				LL_WP, LL_WP);
		ivConfirm.setLayoutParams(ivConfirmParams);
		ivConfirm.setBackgroundDrawable(util.getDrawable(draw_tijiao_btn, scale));

		// 取消
		LinearLayout llCancel = new LinearLayout(context);
		llCancel.setGravity(Gravity.CENTER);
		llCancel.setLayoutParams(btnParams);

		// 根据按钮数量决定是否显示关闭按钮
		if (buttonNum == 2) {
			rlTitle.addView(ivClose);
		}
		rlTitle.addView(tvTitle);
		llConfirm.addView(ivConfirm);
		llLine_3_1.addView(llConfirm);

		layout.addView(rlTitle);
		layout.addView(rlContent);
		llLine_1.addView(tvLine_1);
		llLine_1.addView(tvLine_2);
		llLine_1.addView(tvLine_4);
		llLine_1.addView(tvLine_3);
		
		rlContent.addView(llLine_1);
		rlContent.addView(llLine_3_1);
		root.addView(layout);
		setContentView(root);

	}

	@Override
	public void dismiss() {
		// super.dismiss stops the home watcher first; the listener is then called once for this
		// dismiss call.
		super.dismiss();
		if (listener != null) {
			if (curClickType == CONFIRM_TYPE) {
				listener.onResult(true);
			} else {
				listener.onResult(false);
			}
		}
	}

	/**
	 * 按钮的监听事件
	 */
	private void setFunction() {
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks a manual close so the listener receives false.
				curClickType = CANCEL_TYPE;
				dismiss();
			}
		});
		ivConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String xmString = tvLine_2.getText().toString().trim();
				// After trimming, only an empty name is rejected; the 8-character filter is the
				// only other limit.
				if ("".equals(xmString)) {
					Utils.showToast(mContext, "姓名输入不合法");
					return;
				}
				final String id = tvLine_3.getText().toString().trim();
				String result = IDCardUtil.IDCardValidate(id);
				// IDCardValidate returns "yes", in any case, on success; any other string is an
				// error message and is shown as the toast.
				if(!"yes".equalsIgnoreCase(result)){
					Utils.showToast(mContext, result);
					return;
				}
				
				// Disabled so repeated taps cannot start parallel uploads while the request runs.
				ivConfirm.setEnabled(false);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// The upload runs off the main thread.
						PaymentLimitBiz biz = new PaymentLimitBiz(mContext);
						String reply = biz.uploaduseList(xmString, id);
						// Sent before parsing, so the button is re-enabled whatever the reply
						// turns out to be.
						mHandler.sendEmptyMessage(1);
						JSONObject retJson;
						try {
							retJson = new JSONObject(reply);
							FALog.i("retJson="+retJson);
							// The reply must be JSON with status 1; a missing status, any other
							// status, or a parse failure shows 验证失败 and leaves the dialog open.
							if(!retJson.has("status")) {
								Utils.showToast(mContext, "验证失败");
								return;
							}
							int status = retJson.getInt("status");
							if(status!=1) {
								Utils.showToast(mContext, "验证失败");
								return;
							}
							if (pre != null) {
								// Each value is written with its own editor and commit.
								pre.edit().putString("xmString", xmString).commit();
								pre.edit().putString("IDString", id).commit();
							}
							Utils.showToast(mContext, retJson.getString("msg"));//验证成功
							// Set before dismiss so the listener receives true.
							curClickType = CONFIRM_TYPE;
							dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.showToast(mContext, "验证失败");
						}
					}
				}).start();
			}
		});

	}
}
