package booster.phone.autocleancache.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Done on the CPU cooler: returns RESULT_OK and goes back.
 */
class CoolDownClickListener implements View.OnClickListener {
	final CoolDownCPUActivity activity;

	CoolDownClickListener(CoolDownCPUActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK, new Intent());
		activity.onBackPressed();
	}
}
