/*
 * On a long press, shows a short MessageBar for built-in modes and otherwise opens
 * ChargingTipDialog's options dialog for that row position.
 */
package booster.phone.autocleancache.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import booster.phone.autocleancache.R;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final phoneActivity activity;

	ItemLongClickListener(phoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// built-in modes cannot be edited
		if (phoneActivity.saveModes.get(position).getEditable().equals("false")) {
			com.ui.messagebar.MessageBarManager.show(com.ui.messagebar.MessageBar.create((Context) activity)
					.setText(R.string.it_is_fixed_mode)
					.setActionLabel(R.string.close)
					.setActionColor(Color.parseColor("#FF8A80"))
					.setDuration(com.ui.messagebar.MessageBarDuration.LENGTH_SHORT));
		} else {
			new booster.phone.autocleancache.ChargingTipDialog(activity).showModeOptionsDialog(activity, position);
		}
		// Returning true consumes the long press in either branch, so the list does not also
		// deliver a normal item click.
		return true;
	}
}
