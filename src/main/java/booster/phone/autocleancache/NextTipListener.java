/*
 * Advances a ChargingTipDialog's tip pager by one page, up to four pages, and shows that page's
 * title and text while toggling previousButton or nextButton. It writes the dialog's tipIndex,
 * tipTitle, tipContent and button fields directly and mirrors PreviousTipListener, so the two must
 * stay in step.
 */
package booster.phone.autocleancache;

import android.view.View;

class NextTipListener implements View.OnClickListener {

    final ChargingTipDialog chargingTipDialog;

    NextTipListener(ChargingTipDialog owner) {
        chargingTipDialog = owner;
    }


    @Override
    public void onClick(View view) {
        {
            // Caps the index at 4; from 4 the index stays put and page 4 is shown again.
            if (chargingTipDialog.tipIndex < 4) {
                chargingTipDialog.tipIndex++;
            }

            // Runs even at the upper bound, reapplying the current page. Each case changes only
            // one of previousButton and nextButton, so the other keeps whatever visibility earlier
            // clicks left. Cases mirror PreviousTipListener.
            switch (chargingTipDialog.tipIndex) {
                case 1:
                    chargingTipDialog.tipTitle.setText(R.string.healthy_charging_tips);
                    chargingTipDialog.tipContent.setText(R.string.healthy_charging_tips_content);
                    chargingTipDialog.previousButton.setVisibility(View.GONE);
                    break;
                // For example, going from page 1 to 2 reveals previousButton so the user can step
                // back.
                case 2:
                    chargingTipDialog.tipTitle.setText(R.string.healthy_charging_tips_1);
                    chargingTipDialog.tipContent.setText(R.string.healthy_charging_tips_1_content);
                    chargingTipDialog.previousButton.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    chargingTipDialog.tipTitle.setText(R.string.healthy_charging_tips_2);
                    chargingTipDialog.tipContent.setText(R.string.healthy_charging_tips_2_content);
                    chargingTipDialog.nextButton.setVisibility(View.VISIBLE);
                    break;
                // Reaching the last page hides nextButton, which page 3 shows again when the user
                // steps back.
                case 4:
                    chargingTipDialog.tipTitle.setText(R.string.healthy_charging_tips_3);
                    chargingTipDialog.tipContent.setText(R.string.healthy_charging_tips_3_content);
                    chargingTipDialog.nextButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }
}
