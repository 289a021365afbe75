/*
 * Stores the tapped row in runningPosition, then opens ChargingTipDialog's mode dialog for the
 * save mode at that position in phoneActivity.saveModes.
 */
package booster.phone.autocleancache.activity;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final phoneActivity activity;

	ItemClickListener(phoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long defId) {
		activity.runningPosition = position;
		new booster.phone.autocleancache.ChargingTipDialog(activity).showModeDialog(activity, phoneActivity.saveModes.get(position));
	}
}
