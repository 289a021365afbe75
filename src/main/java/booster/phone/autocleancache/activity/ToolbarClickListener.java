/*
 * Routes taps on the toolbar and the floating button: back closes the screen, and each of the
 * other three opens another screen with a slide-in-left transition.
 */
package booster.phone.autocleancache.activity;

import android.content.Intent;
import android.view.View;

import booster.phone.autocleancache.R;

class ToolbarClickListener implements View.OnClickListener {
	final phoneActivity activity;

	ToolbarClickListener(phoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
			case R.id.icon_back:
				activity.onBackPressed();
				break;
			case R.id.icon_setting:
				intent = new Intent(activity.getApplicationContext(), SaveModeSettingActivityNA.class);
				// Request code 2 identifies this launch when its result comes back to the
				// activity's onActivityResult.
				activity.startActivityForResult(intent, 2);
				activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
				break;
			case R.id.icon_schedule:
				intent = new Intent(activity.getApplicationContext(), ScheduleSettingActivityNA.class);
				// Started without a request code, so no result returns to this screen.
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
				break;
			case R.id.fab_add:
				intent = new Intent(activity.getApplicationContext(), AddModeActivity.class);
				// Request code 6 marks a result from the add-mode screen.
				activity.startActivityForResult(intent, 6);
				activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
				break;
		}
	}
}
