/*
 * The dialog cannot be cancelled and takes the whole screen; only its root background, its text
 * colour, its text and whether that text shows can be changed from outside. Every change to the
 * tips or the percent rebuilds the single text line through updateText. The constructor calls
 * updateText once, so the dialog reads "0%" before any setter runs.
 */
package com.cytania.game;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

//游戏加载时的全屏启动页：背景、提示语和加载进度
public class SplashDialog extends Dialog {
    private View mRoot;
    private TextView mText;
    private String[] mTips = new String[0];
    private int mPercent = 0;

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        setContentView(R.layout.splash_dialog);
        setCancelable(false);
        mRoot = findViewById(R.id.splash_root);
        mText = findViewById(R.id.splash_text);
        updateText();
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        dismiss();
    }

    public void setBackgroundColor(int color) {
        mRoot.setBackgroundColor(color);
    }

    public void setFontColor(int color) {
        mText.setTextColor(color);
    }

    public void setTips(String[] tips) {
        // Tips must not be null, since updateText reads their length at once.
        mTips = tips;
        updateText();
    }

    public void setPercent(int percent) {
        mPercent = percent;
        updateText();
    }

    public void showTextInfo(boolean show) {
        mText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    //每条提示语占加载进度的相同一段
    private void updateText() {
        String tip = "";
        if (mTips.length > 0) {
            // Java division truncates; with two tips, 0–49% picks tips[0] and 50% picks
            // tips[50*2/100] = tips[1]. The clamp turns 100% (index 2) into the last tip, and a
            // negative percent into the first.
            tip = mTips[Math.max(0, Math.min(mPercent * mTips.length / 100, mTips.length - 1))] + " ";
        }
        mText.setText(tip + mPercent + "%");
    }
}
