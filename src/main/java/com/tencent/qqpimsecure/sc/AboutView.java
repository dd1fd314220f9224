/*
 * Shows an about screen whose content view comes from an AboutPage, with a back icon that closes
 * the activity; each time the activity resumes, the page is told to dismiss its root dialog and
 * refresh.
 */
package com.tencent.qqpimsecure.sc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.cleaner.AboutPage;
import app.cleaner.TaskContext;
import app.cleaner.UiHelper;

public class AboutView extends Activity {

	AboutPage titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UiHelper is set up with this activity's context before initTitleBar runs, so the page is
		// built after it.
		UiHelper.init(new TaskContext(this));
		initTitleBar();
		setContentView(titleBar.getPageView());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (titleBar != null) {
			titleBar.dismissRootDialog();
			titleBar.refreshIfBuilt();
		}
	}

	private void initTitleBar() {
		this.titleBar = new AboutPage(this, getString(R.string.about_title));
		titleBar.setLeftIcon(R.drawable.titlebar_icon_return_selector);
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
