/*
 * Runs once per process before any activity is created, setting the application context on the
 * shared AppHandler first and then its image loader and pre-initialisation.
 */
package edu.raldavio.hhstutalent.base;

import android.app.Application;

import edu.raldavio.hhstutalent.handler.AppHandler;

/**
 * 应用入口：先设置 AppHandler 的 Context 与图片加载器，再做友盟预初始化
 */
public class TalentApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppHandler.getInstance().setContext(this);
		AppHandler.getInstance().setImageLoader();
		AppHandler.getInstance().initUmengConfigPre(this);
	}
}
