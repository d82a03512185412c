/*
 * Shows a two-button confirmation card in a fullscreen-styled Dialog and reports the choice to a
 * NewAccountCallback. The constructor stores the four texts, reads size and font scale from
 * ScreenUtil, shows the dialog, then builds the view tree in initView and sets it as content.
 * initView ends by wiring both buttons through initEvent, so the OK button reports onSuccess(0,
 * "") and the cancel button onError(null), and each then dismisses the dialog.
 */
package com.ixraro.cyisdk.account.ui_manager.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.cyisdk.account.ui_manager.util.NewAccountCallback;
import com.ixraro.cyisdk.account.ui_manager.util.ScreenUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;

public class WarningDialog {

    /**
     * Scale factors from ScreenUtil: each dimension below is a design value times size and each
     * text size a factor times fontSize.
     */
    protected float size;
    protected float fontSize;
    // 对话框的标题
    private String title;
    // 对话框的信息
    private String message;
    // 取消按钮的显示字符，点击时回调onError
    private String buttonCancle;
    // 确认的字符，通常对应回调的值是0
    private String buttonOk;
    // 弹出dialog
    private Dialog dialog;
    // 相关回调
    private NewAccountCallback callback;

    private RelativeLayout relativeLayout_all;
    private LinearLayout linearLayout_all;
    private TextView textView_Title, textView_Message;
    private LinearLayout linearLayout_Button;

    private Button button_Ok;
    private Button button_Cancle;

    public WarningDialog(Context nowContext, String title, String message, String buttonOk, String buttonCancle,
            NewAccountCallback callback) {
        super();
        this.title = title;
        this.message = message;
        this.buttonOk = buttonOk;
        this.buttonCancle = buttonCancle;
        this.callback = callback;
        size = ScreenUtil.getSize(nowContext);
        fontSize = ScreenUtil.getFontSize(nowContext);
        // The dialog is shown before its content is built; initView must finish before
        // setContentView because it is what assigns relativeLayout_all.
        dialog = new Dialog(nowContext, ResourcesUtil.getStyle("Dialog_Fullscreen"));
        dialog.show();
        Window window = dialog.getWindow();
        initView(nowContext);
        window.setContentView(relativeLayout_all);
    }

    private void initEvent(final Context context) {
        button_Ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it is invoked while the dialog is still
                // showing.
                callback.onSuccess(0, "");
                dialog.dismiss();
            }
        });
        button_Cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onError(null);
                dialog.dismiss();
            }
        });
    }

    private void initView(final Context context) {
        relativeLayout_all = new RelativeLayout(context);
        relativeLayout_all.setGravity(Gravity.CENTER);
        linearLayout_all = new LinearLayout(context);
        // The card is 341x164 design units; e.g. size 2 gives 682x328 px.
        linearLayout_all.setLayoutParams(new LinearLayout.LayoutParams((int) (341 * size), (int) (164 * size)));
        linearLayout_all.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(10);
        gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) linearLayout_all.setBackground(gradientDrawable);
        textView_Title = new TextView(context);
        textView_Title.setText(title);
        textView_Title.setTextSize((int) (6 * fontSize));
        textView_Title.getPaint().setFakeBoldText(true);
        textView_Title.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER;
        linearLayoutParams.topMargin = (int) (20 * size);
        textView_Title.setLayoutParams(linearLayoutParams);
        textView_Title.setTextColor(Color.parseColor("#000000"));
        // Logs the title's measured text width under the tag TAG; the value is not used for
        // layout.
        Log.e("TAG", "textView_Title.w:" + textView_Title.getPaint().measureText(textView_Title.getText().toString()));
        textView_Title.setIncludeFontPadding(true);
        textView_Message = new TextView(context);
        LinearLayout.LayoutParams LParams_ = new LinearLayout.LayoutParams((int) (300 * size),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LParams_.gravity = Gravity.CENTER;
        LParams_.topMargin = (int) (10 * size);
        textView_Message.setLayoutParams(LParams_);
        // The message is capped at three lines inside a 300-unit width and centered under the
        // title.
        textView_Message.setMaxLines(3);
        textView_Message.setText(message);
        textView_Message.setTextColor(Color.parseColor("#4A4A4A"));
        textView_Message.setTextSize((int) (4 * fontSize));
        textView_Message.setGravity(Gravity.CENTER);
        linearLayout_Button = new LinearLayout(context);
        linearLayout_Button.setOrientation(LinearLayout.HORIZONTAL);
        // The button row spans the card width.
        LinearLayout.LayoutParams LParams_Button = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (36 * size));
        LParams_Button.topMargin = (int) (16 * size);
        linearLayout_Button.setLayoutParams(LParams_Button);
        linearLayout_Button.setGravity(Gravity.CENTER_VERTICAL);
        button_Ok = new Button(context);
        button_Ok.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (79 * size), (int) (36 * size));
        // With 79-unit buttons and left margins of 67 and 50, the row uses 67 + 79 + 50 + 79 = 275
        // of the 341-unit card, leaving 66 on the right so the pair sits close to centered.
        params.leftMargin = (int) (67 * size);
        params.gravity = Gravity.CENTER;
        button_Ok.setLayoutParams(params);
        button_Ok.setBackgroundResource(ResourcesUtil.getMipmap("but_okey"));
        button_Ok.setText(buttonOk);
        button_Ok.setTextSize((int) (4 * fontSize));
        button_Ok.setTextColor(Color.parseColor("#FFFFFF"));
        button_Cancle = new Button(context);
        button_Cancle.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int) (79 * size), (int) (36 * size));
        params2.leftMargin = (int) (50 * size);
        params2.gravity = Gravity.CENTER;
        button_Cancle.setLayoutParams(params2);
        button_Cancle.setBackgroundResource(ResourcesUtil.getMipmap("but_bind"));
        button_Cancle.setText(buttonCancle);
        button_Cancle.setTextSize((int) (4 * fontSize));
        button_Cancle.setTextColor(Color.parseColor("#FFFFFF"));
        linearLayout_all.addView(textView_Title);
        linearLayout_all.addView(textView_Message);
        linearLayout_Button.addView(button_Ok);
        linearLayout_Button.addView(button_Cancle);
        linearLayout_all.addView(linearLayout_Button);
        relativeLayout_all.addView(linearLayout_all);
        // Listeners are attached only after both buttons exist, since initEvent calls methods on
        // button_Ok and button_Cancle.
        initEvent(context);
    }
}
