/*
 * Main launcher activity. It stacks a GL surface view, a transparent layer for ordinary views and
 * a label bar in one FrameLayout, renders through a static MainRenderer workspace, and hosts app
 * widgets. Work reaches the GL side through glView.queueEvent and the UI side through
 * runOnUiThread, in small Runnable classes. Static fields (instance, workspace, appContext, screen
 * size) expose the most recently created activity to the rest of the program, so they are only
 * usable after onCreate. Results from launched pickers and editors return through onActivityResult
 * and are routed by request code.
 */
package com.welvono.fslkernel.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.welvono.fslfree.R;
import com.welvono.fslkernel.core.AppRegistry;
import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslkernel.core.WallActions;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.infos.ContactInfo;
import com.welvono.fslkernel.storage.DeviceUtils;
import com.welvono.fslkernel.tiles.ApplicationTile;
import com.welvono.fslkernel.tiles.FolderTile;
import com.welvono.fslkernel.tiles.HDContactTile;
import com.welvono.fslkernel.ui.AddItemDialogListener;
import com.welvono.fslkernel.ui.AddShortcutDialogListener;
import com.welvono.fslkernel.ui.IntroActivity;
import com.welvono.fslkernel.ui.activities.RenameActivity;
import com.welvono.fslkernel.ui.tileedit.TileEditDialog;
import com.welvono.fslsdk.engine.MyGLSurfaceView;
import com.welvono.fslsdk.util.DebugLog;
import com.welvono.fslsdk.util.RemoteControl;

public class FSL extends SherlockActivity {
	/**
	 * Shared by FSL and FSLAppDrawer, and replaced by each onCreate, so static callers see the
	 * renderer of the last activity created.
	 */
	protected static MainRenderer workspace = null;
	/**
	 * Filled in pixels from the default display metrics in FSL.onCreate.
	 */
	public static int screenWidth, screenHeight;

	protected static FSL instance = null;
	protected FrameLayout rootLayout;
	protected WallLabel wallLabel;
	protected HomeWidgetHost appWidgetHost;
	protected AppWidgetManager appWidgetManager;
	/**
	 * Transparent layer above the GL view, managed by addView and removeView; its children are
	 * changed only through runnables posted to the UI thread.
	 */
	protected FrameLayout backgroundLayout;
	/**
	 * True when the system reports a live wallpaper, meaning getWallpaperInfo is non-null; it
	 * chooses the theme and the first GL task.
	 */
	protected boolean wallpaperMode;
	private MyGLSurfaceView glView;
	private boolean visible = true;
	public static Context appContext;
	public static long idleTime = 0L;

	public ProgressDialog progressDialog;

	public static MainRenderer getWorkspace() {
		return workspace;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DebugLog.debug("action onNewIntent = %s", intent.getAction());
		handleIntent(intent);
	}

	/**
	 * Only extras whose FSL_ACTION equals "FSL_ADD_HD_CONTACT" trigger anything; intents without
	 * extras or with other actions are ignored. It is called from onCreate for the launch intent
	 * and from onNewIntent for later intents.
	 */
	private void handleIntent(Intent intent) {
		DebugLog.logCaller();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			DebugLog.logCaller();
			String action = extras.getString("FSL_ACTION");
			if (action != null && action.equals("FSL_ADD_HD_CONTACT")) {
				addHdContact(extras);
			}
		}
	}

	/**
	 * Builds a contact tile at 0,0 from the file path, id and display name extras; a missing
	 * FSL_ID reads as 0. Loading and placement are queued on the GL view, so glView must already
	 * exist.
	 */
	private void addHdContact(Bundle extras) {
		DebugLog.logCaller();
		String filePath = extras.getString("FSL_FILE_PATH");
		long contactId = extras.getLong("FSL_ID");
		String contactName = extras.getString("FSL_DISPLAY_NAME");

		ContactInfo ci = new ContactInfo(contactName, contactId);
		final HDContactTile contactTile = new HDContactTile(0, 0, filePath, ci);
		getGlView().queueEvent(new AddHdContactRunnable(this, contactTile));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DebugLog.debug("action onCreate= %s", getIntent().getAction());

		// Runs before the window is set up and may start IntroActivity over this one.
		showChangeLogIfNeeded();

		if (DeviceUtils.isKernel(this)) {
			RemoteControl.getInstance().start2();
		}
		WallpaperManager wm = WallpaperManager.getInstance(this);

		wallpaperMode = false;
		if (wm != null)
			wallpaperMode = (wm.getWallpaperInfo() != null);

		// Window features must be requested before content is set, which happens later in
		// initGlView.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_PROGRESS);

		// The theme is applied before super.onCreate so that the window is created with it.
		if (wallpaperMode == true)
			setTheme(R.style.Theme_Styled_WallPaper);
		else
			setTheme(R.style.Theme_Styled);

		super.onCreate(savedInstanceState);
		backgroundLayout = new FrameLayout(this);
		backgroundLayout.setBackgroundColor(Color.TRANSPARENT);

		// instance and appContext must be set before WallLabel is built, because its constructor
		// calls FSL.getInstance().
		instance = this;
		appContext = this;
		AppRegistry.getInstance(this);
		Preferences.loadPreferences(this);
		wallLabel = new WallLabel(this);

		appWidgetManager = AppWidgetManager.getInstance(this);
		appWidgetHost = new HomeWidgetHost(this, 1024);
		// The host must be listening to receive widget updates; onDestroy stops it.
		appWidgetHost.startListening();

		DebugLog.logCaller();
		workspace = new MainRenderer(this, false);

		WindowManager w = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics metrics = new DisplayMetrics();
		w.getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// Seeds the wall layout from the screen size only when the default preferences do not yet
		// hold a "pWallNbrTileX" key.
		if (!PreferenceManager.getDefaultSharedPreferences(this).contains("pWallNbrTileX"))
			WallLayout.getInstance().setScreenSize(metrics.widthPixels, metrics.heightPixels);

		// The renderer is created and started before initGlView installs it with setRenderer.
		workspace.start();

		rootLayout = new FrameLayout(this);
		initGlView();

		// A FrameLayout draws children in the order they were added: the GL view from initGlView
		// at the bottom, then backgroundLayout, then the label bar on top.
		rootLayout.addView(backgroundLayout);
		rootLayout.addView(wallLabel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Handled last so that the contact tile path can reach the GL view built above.
		handleIntent(getIntent());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// A failure here is only logged, so destruction still completes.
			appWidgetHost.stopListening();
		} catch (NullPointerException ex) {
			DebugLog.error(ex, "problem while stopping AppWidgetHost during Launcher destruction");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key goes to the GL view, and its return value decides whether the event counts as
		// handled.
		return glView.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		glView.onPause();
	}

	public static FSL getInstance() {
		return instance;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog ret = null;
		switch (id) {
		case 0: {
			AddItemDialogListener builder = new AddItemDialogListener();
			ret = builder.createDialog(this, true);
		}
			break;
		case 1: {
			AddItemDialogListener builder = new AddItemDialogListener();
			ret = builder.createDialog(this, false);
		}
			break;
		case 2:
			ret = new AddShortcutDialogListener().createDialog(this);
			break;
		case 3:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Downloading file..");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(true);
			progressDialog.show();
			ret = progressDialog;
			break;
		case 4:
			ret = new TileEditDialog().createDialog();
			break;
		default:
			ret = super.onCreateDialog(id);
			break;
		}
		return ret;
	}

	/**
	 * Can be called from any thread; the dialog is shown from the UI thread through DialogShower.
	 */
	public static void showAddItemDialog(boolean folderAllowed) {
		getInstance().runOnUiThread(new DialogShower(folderAllowed));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 6:
				queueTileLabel(data);
				break;
			case 7:
				queueWidgetPadding(data);
				break;
			case 3:
				startAddAppWidget(data);
				break;
			case 4:
				completeAddAppWidget(data);
				break;
			case 5:
				addFolderFromResult(data);
				break;
			case 0:
				handleShortcut(data);
				break;
			}
		} else if (requestCode == 3
				|| requestCode == 4) {
			// A cancelled widget pick or configuration frees the id allocated for it. For example,
			// a cancel carrying EXTRA_APPWIDGET_ID 12 deletes id 12, while a missing extra reads
			// as -1 and is skipped.
			if (resultCode == RESULT_CANCELED && data != null) {

				int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
				if (appWidgetId != -1) {
					appWidgetHost.deleteAppWidgetId(appWidgetId);
				}
			}
		}
	}

	/**
	 * Activity results arrive on the UI thread; this one and the tile label result are applied
	 * later through glView.queueEvent instead.
	 */
	private void queueWidgetPadding(final Intent data) {
		glView.queueEvent(new WidgetPaddingUpdater(this, data));
	}

	private void queueTileLabel(final Intent data) {
		glView.queueEvent(new TileLabelUpdater(this, data));
	}

	/**
	 * The name comes from the "RESULTAT" extra of the RenameActivity opened for request 5. The
	 * tile starts at 0,0 and is added to the workspace directly from the UI thread.
	 */
	private void addFolderFromResult(final Intent data) {
		String newFolderName = data.getStringExtra("RESULTAT");
		FolderTile folderTile = new FolderTile(0, 0, newFolderName);

		getWorkspace().addTile(folderTile);
	}

	/**
	 * Final step for both widget paths: it looks up the provider info for the id, asks the host
	 * for a view, and hands both to the workspace. It is reached from the configure activity's
	 * result or directly from startAddAppWidget.
	 */
	private void completeAddAppWidget(Intent data) {
		Bundle extras = data.getExtras();
		int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		DebugLog.info("completeAddAppWidget = %d", appWidgetId);
		AppWidgetProviderInfo appWidgetInfo = getAppWidgetManager().getAppWidgetInfo(appWidgetId);
		AppWidgetHostView hostView = appWidgetHost.createView(this, appWidgetId, appWidgetInfo);
		getWorkspace().addWidget(hostView, appWidgetInfo, appWidgetId);
	}

	/**
	 * A "search_widget" custom pick only releases its id. Otherwise, a provider that declares a
	 * configure activity is sent there with request code 4, and one without is completed at once
	 * by calling onActivityResult(4, RESULT_OK, data), which reaches completeAddAppWidget with the
	 * same intent.
	 */
	void startAddAppWidget(Intent data) {
		int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		String customWidget = data.getStringExtra("custom_widget");

		if ("search_widget".equals(customWidget)) {
			appWidgetHost.deleteAppWidgetId(appWidgetId);
		} else {
			AppWidgetProviderInfo appWidget = getAppWidgetManager().getAppWidgetInfo(appWidgetId);

			// check if there's an activity to configure the widget
			if (appWidget.configure != null) {
				// launch over to configure widget, if needed
				Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
				intent.setComponent(appWidget.configure);

				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				startActivityForResult(intent, 4);
			} else {
				// bind widget if no configuration is needed
				onActivityResult(4, RESULT_OK, data);
			}
		}
	}

	/**
	 * Needs workspace and rootLayout to exist already. The GL view is given the workspace as its
	 * renderer and a translucent surface format, and it becomes the first child of rootLayout
	 * before rootLayout is set as content.
	 */
	protected void initGlView() {
		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		glView = new MyGLSurfaceView(this);
		glView.setEGLConfigChooser(8, 8, 8, 8, 8, 0);
		SurfaceHolder holder = glView.getHolder();
		holder.setFormat(PixelFormat.TRANSLUCENT);
		glView.setRenderer(workspace);

		// Both branches attach the view the same way. Only the first GL task differs:
		// WallpaperUpdater without a live wallpaper, WallpaperEffectReleaser with one.
		if (!wallpaperMode) {
			DebugLog.logCaller();
			rootLayout.addView(glView);
			setContentView(rootLayout);
			glView.queueEvent(new WallpaperUpdater(this, wallpaperManager));
		} else {
			DebugLog.logCaller();
			rootLayout.addView(glView);
			setContentView(rootLayout);
			glView.queueEvent(new WallpaperEffectReleaser(this));
		}
	}

	/**
	 * A picked shortcut whose name equals the group_folder string is dropped; any other shortcut
	 * intent is launched as returned, with request code 1.
	 */
	private void handleShortcut(Intent data) {
		DebugLog.logCaller();

		String groupName = getResources().getString(R.string.group_folder);
		String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);

		if (groupName != null && groupName.equals(name)) {
			ignoreShortcut();
		} else {
			startActivityForResult(data, 1);
		}
	}

	private void ignoreShortcut() {

	}

	public void openFeedback() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.examplesoft.example/Feedback"));
		startActivity(browserIntent);
	}

	/**
	 * Offers the apps that handle ACTION_SET_WALLPAPER in a chooser titled with chooser_wallpaper.
	 */
	public void chooseWallpaper() {
		final Intent pick = new Intent(Intent.ACTION_SET_WALLPAPER);
		Intent chooser = Intent.createChooser(pick, getText(R.string.chooser_wallpaper));
		getInstance().startActivityForResult(chooser, 2);
	}

	public void clearCaches() {

		// The clearing work is enqueued on AppRegistry rather than run on the caller's thread.
		AppRegistry.getInstance(getInstance()).enqueue(new CacheClearer(this));
	}

	public void openSystemSettings() {
		Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
		startActivity(settingsIntent);
	}

	public void openTranslatePage() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("http://www.examplesoft.example/Translate"));
		startActivity(i);
	}

	/**
	 * addView and removeView can be called from any thread; the change is posted to the UI thread
	 * and happens after the call returns.
	 */
	public void addView(View view) {
		runOnUiThread(new AddViewRunnable(this, view));
	}

	public void removeView(View view) {
		runOnUiThread(new RemoveViewRunnable(this, view));
	}

	public HomeWidgetHost getAppWidgetHost() {
		return appWidgetHost;
	}

	/**
	 * The home item goes back one wall through WallActions; other items go to the current wall, if
	 * there is one. Every item is reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			WallActions.goBack();
		} else {
			if (getWorkspace().getCurrentWall() != null)
				getWorkspace().getCurrentWall().onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (getWorkspace().getCurrentWall() != null) {
			getWorkspace().getCurrentWall().createOptionsMenu(menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	public AppWidgetManager getAppWidgetManager() {
		return appWidgetManager;
	}

	/**
	 * Static so that runnables and other classes can reach the GL view; it goes through
	 * getInstance(), so onCreate must have run.
	 */
	public static MyGLSurfaceView getGlView() {
		return getInstance().glView;
	}

	public void hideActionBarTitle() {
		runOnUiThread(new HideActionBarTitleRunnable(this));
	}

	public static void showAddShortcutDialog() {
		getInstance().runOnUiThread(new ShowDialogRunnable());
	}

	public void showProgress() {
		runOnUiThread(new ProgressStart(this));
	}

	public void hideProgress() {
		runOnUiThread(new ProgressStop(this));
	}

	/**
	 * Its result returns as request 5 and becomes a folder tile in addFolderFromResult.
	 */
	public static void openNewFolderDialog() {
		Intent intent = new Intent(getInstance(), RenameActivity.class);
		intent.putExtra("TITLE", getInstance().getString(R.string.new_folder_title));
		intent.putExtra("INFO", getInstance().getString(R.string.new_folder_info));
		getInstance().startActivityForResult(intent, 5);
	}

	/**
	 * Both download helpers only post their runnable to the UI thread and return immediately.
	 */
	public void downloadPromo(String path, String packageName, ApplicationTile tile) {
		runOnUiThread(new PromoDownloader(this, packageName, tile, path));
	}

	public void downloadIcon(String path, String packageName, ApplicationTile tile) {
		runOnUiThread(new IconDownloader(this, packageName, tile, path));
	}

	/**
	 * Exceptions raised while posting, such as a null instance before onCreate, are logged rather
	 * than thrown.
	 */
	public static void launchIntent(Intent intent) {
		try {
			getInstance().runOnUiThread(new ActivityLauncher(intent));
		} catch (Exception ex) {
			DebugLog.error(ex, "impossible de lancer l'intent");
		}

	}

	/**
	 * Records the current version code as changeLogVersion before opening IntroActivity, so the
	 * next launch of the same version does not count as an update.
	 */
	public void showIntro(boolean openChangeLog) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = sharedPrefs.edit();
		edit.putInt("changeLogVersion", getVersionCode());
		edit.commit();

		Intent explainIntent = new Intent(this, IntroActivity.class);
		explainIntent.putExtra("EXTRA_WITH_CHANGE_LOG", openChangeLog);

		startActivity(explainIntent);
	}

	/**
	 * A stored version of -1 (never recorded) shows the intro without the change log only if
	 * showOnStartup is true, its default. A stored version that differs, such as 5 against a
	 * current 6, forces the intro with the change log even when showOnStartup is false. A matching
	 * version follows showOnStartup alone.
	 */
	private void showChangeLogIfNeeded() {
		boolean openChangeLog = false;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean showOnStartup = sharedPrefs.getBoolean("showOnStartup", true);
		int changeLogVersion = sharedPrefs.getInt("changeLogVersion", -1);
		if (changeLogVersion != -1 && changeLogVersion != getVersionCode()) {
			openChangeLog = true;
			showOnStartup = true;
		}

		if (showOnStartup) {
			showIntro(openChangeLog);
		}
	}

	/**
	 * Returns -1 when the package lookup fails, which is also the "not recorded" value read by
	 * showChangeLogIfNeeded.
	 */
	private int getVersionCode() {
		PackageManager manager = getPackageManager();
		int code = -1;
		try {
			code = manager.getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return code;
	}

	/**
	 * Reads wallpaperMode of the most recently created activity.
	 */
	public static boolean isWallpaperMode() {

		return getInstance().wallpaperMode;
	}
}
