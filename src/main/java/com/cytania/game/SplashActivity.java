/*
 * Splash screen with a white background that, when the platform splash ends, starts MainActivity
 * and finishes itself so Back won't return here.
 */
package com.cytania.game;

import android.content.Intent;
import android.graphics.Color;

import com.jauokxiaomi.GameSplashActivity;

public class SplashActivity extends GameSplashActivity
{
	//实现该方法，进入游戏
    @Override
	public void onSplashStop()
	{
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
