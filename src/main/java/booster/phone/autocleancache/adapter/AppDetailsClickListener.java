/*
 * Handles a tap on a running-app row's stop button. It reads the row index from the view's tag,
 * looks up that item's package name and stores the index and package in RunningAppAdapter's static
 * fields, then opens the system app-details screen for that package.
 */
package booster.phone.autocleancache.adapter;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class AppDetailsClickListener
    implements android.view.View.OnClickListener
{

    AppDetailsClickListener(RunningAppAdapter runningappadapter)
    {
        adapter = runningappadapter;
    }

    public void onClick(View view)
    {
        packageName = ((AppItem)adapter.items.get(((Integer)view.getTag()).intValue())).getPackageName();
        RunningAppAdapter.selectedPosition = ((Integer)view.getTag()).intValue();
        RunningAppAdapter.selectedPackage = packageName;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse((new StringBuilder()).append("package:").append(packageName).toString()));
        // The result comes back to the adapter's activity under request code 4.
        adapter.activity.startActivityForResult(intent, 4);
    }

    private String packageName;
    final RunningAppAdapter adapter;
}
