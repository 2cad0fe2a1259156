/*
 * Builds a full-screen translucent dialog entirely in code: a centred column holding a bold title
 * strip above a text panel with one confirm button, and tapping that button closes the dialog and
 * reports true to the listener. The view tree is built inside show(), after the base dialog has
 * been shown. Sizes, scale, the image loader and the pixel helper getWidth come from BaseDialog.
 * The dialog cannot be cancelled by the back key or an outside touch, so the button is the only
 * way out.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

/**
 * The real-name notice shown when NewCertificationDialog is closed: the notice text and one
 * button that closes it and reports true. Like CertificationDialog, the text is fixed; the only
 * caller passes buttonNum 1 and "".
 */
public class CertificationToastDialog extends BaseDialog {
    private static final String draw_mail_bg = "assets/certification/draw_mail_bg.png";
    private static final String draw_mail_title = "assets/certification/draw_mail_title.png";
    private static final String draw_button = "assets/certification/draw_mail_shur2.png";
    private static final String showText = "根据有关部门的规定,网络游戏用户需要使用有效身份信息进行实名注册."
            + "未实名注册的用户将受到游戏时长和充值限制,您可以随时在游戏中完成实名注册.";

    private CheckCodeListener listener = null;

    /**
     * Only the listener is kept; the translucent no-title full-screen theme lets the root cover
     * the screen while whatever is behind stays visible around the centred column.
     */
    public CertificationToastDialog(Context context, int buttonNum, String text, CheckCodeListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.listener = listener;
    }

    @Override
    public void show() {
        // initView runs after super.show() and ends in setContentView, so each call to show()
        // rebuilds the view tree and replaces the previous content.
        super.show();
        initView();
        setCancelable(false);
    }

    private void initView() {
        // The column is sized from the shorter side so it fits in either orientation; e.g. with
        // width 1920 and height 1080, curWidth is 1080 and the column is 1080 * 7 / 8 = 945 px
        // wide.
        int curWidth = Math.min(width, height);

        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new RelativeLayout.LayoutParams(RL_MP, RL_MP));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(curWidth * 7 / 8, RL_WP);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setLayoutParams(layoutParams);

        TextView tvTitle = new TextView(context);
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LL_MP, LL_WP));
        // A null drawable here just clears the background, so a missing image leaves a plain title
        // rather than failing.
        tvTitle.setBackgroundDrawable(util.getDrawable(draw_mail_title, scale));
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(0, getWidth(20), 0, getWidth(20));
        tvTitle.setText("温馨提示");
        tvTitle.setTextSize(15);
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setTextColor(Color.BLACK);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setLayoutParams(new LinearLayout.LayoutParams(LL_MP, LL_WP));
        content.setBackgroundDrawable(util.getDrawable(draw_mail_bg, scale));
        content.setPadding(getWidth(50), getWidth(30), getWidth(50), getWidth(30));

        TextView tvText = new TextView(context);
        tvText.setLayoutParams(new LinearLayout.LayoutParams(LL_MP, LL_WP));
        tvText.setTextSize(12);
        tvText.setTextColor(Color.BLACK);
        tvText.setText(showText);

        // The button is wrap-content, so the scaled background image largely decides its size.
        TextView btnOk = new TextView(context);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LL_WP, LL_WP);
        btnParams.setMargins(0, getWidth(40), 0, 0);
        btnOk.setLayoutParams(btnParams);
        btnOk.setBackgroundDrawable(util.getDrawable(draw_button, scale));
        btnOk.setGravity(Gravity.CENTER);
        btnOk.setText("确定");
        btnOk.setTextSize(12);
        btnOk.setTextColor(Color.BLACK);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so anything the listener shows
                // does not sit under this dialog; the null check lets a caller pass no listener.
                dismiss();
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });

        // The addView order is the top-to-bottom order on screen: text above button in the panel,
        // title above panel in the column.
        content.addView(tvText);
        content.addView(btnOk);
        layout.addView(tvTitle);
        layout.addView(content);
        root.addView(layout);
        setContentView(root);
    }
}
