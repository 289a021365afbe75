/*
 * Shows the user's ignored apps in one list and, in an edit mode, a second list of apps to pick
 * from, with a floating add button and a back button. onCreate inflates the layout, colours the
 * status bar, binds views, applies the shared ActivityQC colours, reads the ignored packages from
 * SettingsStore and starts LoadAppsTask. Separate listener classes, each built with this activity,
 * handle button clicks, item taps on each list and scrolling. The editMode flag decides what the
 * back key does: leave edit mode or close the screen.
 */
package booster.phone.autocleancache.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.adapter.AppItem;
import booster.phone.autocleancache.adapter.AppSelectAdapter;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.circularprogress.CircularProgressView;
import booster.phone.autocleancache.fab.FloatingActionButton;

import java.util.ArrayList;

public class IgnoreAppActivity extends Activity {

	/**
	 * apps holds the ignored entries whose count appCountText shows; onDestroy clears and nulls it
	 * and candidates, so neither may be used after destruction.
	 */
	public ArrayList apps = new ArrayList();
	public ArrayList candidates = new ArrayList();
	public AppSelectAdapter adapter;
	public AppSelectAdapter candidateAdapter;

	CircularProgressView progressBar;
	ListView listView;
	ListView appListView;
	TextView emptyText;
	TextView appCountText;
	TextView titleText;
	FloatingActionButton addButton;
	int lastFirstVisibleItem;

	public ArrayList ignoredPackages = new ArrayList();
	SettingsStore database;
	/**
	 * True while the candidate list is shown in place of the ignored list; onBackPressed sets it
	 * back to false.
	 */
	boolean editMode = false;

	private LinearLayout backButton;
	private FrameLayout frameView;

	// applyTheme
	private void applyTheme() {

		frameView = (FrameLayout) findViewById(R.id.frameview);

		// Must run after bindViews, since progressBar and addButton are only assigned there; run
		// earlier, these calls throw NullPointerException.
		frameView.setBackgroundColor(ActivityQC.themeColor1);
		progressBar.setColor(ActivityQC.themeColor3);
		addButton.setColorNormal(ActivityQC.themeColor3);
		addButton.setColorPressed(ActivityQC.themeColor4);
		addButton.setColorRipple(ActivityQC.themeColor5);
	}

	// Moves every user app to the front of the list
	public ArrayList sortUserAppsFirst(ArrayList apps) {

		// A user app found at index i is inserted at 0, which shifts it to i + 1, where it is
		// removed; the next item then sits at i + 1, so none is skipped. User apps end up in
		// reverse order and the others keep theirs: [S1, U1, S2, U2] becomes [U1, S1, S2, U2] at i
		// = 1, then [U2, U1, S1, S2] at i = 3. The list is changed in place and the same object
		// returned.
		for (int i = 0; i < apps.size(); i++) {

			// Only an item whose type equals the text of the user_app string resource counts as a
			// user app.
			if (((AppItem) apps.get(i)).getType().equals(
					getString(R.string.user_app))) {
				apps.add(0, (AppItem) apps.get(i));
				apps.remove(i + 1);
			}
		}

		return apps;
	}

	public void bindViews() {

		Typeface FontRobotoLight = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light.ttf");

		Typeface FontRobotoMedium = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		backButton = (LinearLayout) findViewById(R.id.icon_back);
		// clickListener is already built by its field initializer when onCreate calls this, so one
		// listener serves both the back and the add button.
		backButton.setOnClickListener(clickListener);
		addButton = (FloatingActionButton) findViewById(R.id.fab_add);
		addButton.setOnClickListener(clickListener);
		progressBar = (CircularProgressView) findViewById(R.id.progress_bar);
		listView = (ListView) findViewById(R.id.list_view);
		appListView = (ListView) findViewById(R.id.list_view_app);
		emptyText = (TextView) findViewById(R.id.tv_no_item);
		appCountText = (TextView) findViewById(R.id.app_count);
		titleText = (TextView) findViewById(R.id.title_name);

		emptyText.setTypeface(FontRobotoLight);
		appCountText.setTypeface(FontRobotoLight);
		titleText.setTypeface(FontRobotoMedium);
	}

	public void tintStatusBar(View statusBar, int color) {

		// Below KitKat nothing happens; from KitKat the status bar is made translucent and the
		// placeholder view under it is sized to the bar's height and coloured.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int statusBarHeight = getStatusBarHeight();
			statusBar.getLayoutParams().height = statusBarHeight;
			statusBar.setBackgroundColor(color);
		}
	}

	public int getStatusBarHeight() {

		int result = 0;
		// If the platform has no status_bar_height dimension the id is 0 and the height stays 0,
		// which collapses the placeholder view.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");

		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	View.OnClickListener clickListener = new IgnoreAppClickListener(this);

	@Override
	public void onBackPressed() {

		// In edit mode, back leaves edit mode instead of closing: the count and title are
		// restored, and the ignored list, or the empty text when apps is empty, replaces the
		// candidate list.
		if (editMode) {

			adapter.notifyDataSetChanged();
			// Joining with an empty string turns the int into text; passing the int alone would be
			// read as a string resource id.
			appCountText.setText("" + apps.size());
			editMode = false;
			titleText.setText(R.string.app_ignore);
			emptyText.setVisibility(View.GONE);

			if (apps.size() > 0) {

				appListView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {

				appListView.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			}
			addButton.show(true);
		} else {

			super.onBackPressed();
			// Follows super.onBackPressed(), which finishes the activity, so the exit uses these
			// animations.
			overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.ignore_app_activity);

		// From Lollipop the window draws its own status bar in themeColor2; older versions fall
		// back to tintStatusBar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ActivityQC.themeColor2);
		} else {
			tintStatusBar(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
		}

		// Order matters: views are bound before applyTheme colours them, and database is created
		// before ignoredPackages is read from it.
		bindViews();
		applyTheme();

		database = new SettingsStore(getApplicationContext());
		ignoredPackages = database.getIgnoredApps();

		new LoadAppsTask(this).execute(new String[0]);

		// Taps on the ignored list go to UnignoreItemClickListener and taps on the candidate list
		// to IgnoreItemClickListener.
		listView.setOnItemClickListener(new UnignoreItemClickListener(this));

		appListView.setOnItemClickListener(new IgnoreItemClickListener(this));
		listView.setOnScrollListener(new IgnoreListScrollListener(this));
	}

	@Override
	public void onDestroy() {
		
		// Each list is cleared and nulled before super.onDestroy(); code reaching these fields
		// afterwards sees null.
		if (ignoredPackages != null) {
			ignoredPackages.clear();
			ignoredPackages = null;
		}
		
		if (apps != null) {
			apps.clear();
			apps = null;
		}

		if (candidates != null) {
			candidates.clear();
			candidates = null;
		}

		super.onDestroy();
	}
}
