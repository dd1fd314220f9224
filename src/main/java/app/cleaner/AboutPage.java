/*
 * Builds the about page: a scrolling header with the app icon, name and version, above a group of
 * rows that can be rebuilt. The rows cover root access, a full-mode switch, an optional row for
 * another package and an upgrade check. setupContent inflates the header, calls refreshBody to
 * fill the rows, attaches the scroll view and may start a root request whose reply comes back
 * through mHandler. refreshBody throws away the old row group and rebuilds every row from
 * buildItems, so changes to stored preferences, root state or usage access appear only after a
 * rebuild. The mode switch, the usage dialog and the handler all end by calling refreshBody.
 */
package app.cleaner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import app.usage.UsageTracker;

import com.tencent.bugly.beta.Beta;
import com.tencent.qqpimsecure.sc.R;
import com.tencent.qqpimsecure.sc.SpecificCleaner;
import com.tencent.uilib.components.QTextView;

import java.util.ArrayList;
import java.util.List;

public class AboutPage extends ListPage
{
    /**
     * Current row group inside main_body, kept so refreshBody can remove it before adding its
     * replacement.
     */
    private SettingGroupLayout bodyView;
    private ScrollView scrollView;
    RootManager rootManager;
    /**
     * Loading dialog shown by the root row while a root request runs; the handler or a cancel
     * closes it.
     */
    LoadingDialog rootDialog;
    LoadingDialog extraDialog;
    boolean built = false;
    /**
     * Static, so taps on the icon are counted across every AboutPage instance; a background thread
     * resets it to 0 one second after the first tap.
     */
    private static volatile int clickCount = 0; 
    /**
     * Set when the user leaves for the usage-access settings screen; the next buildItems consumes
     * it and turns full mode on if access was granted or usage tracking is unsupported.
     */
    boolean usagePending = false;

    public AboutPage(Context context, String title)
    {
        super(context, title, null, null, null);
        setupContent();
    }

    /**
     * refreshBody needs scrollView from setupContent, so calls made before the page is built are
     * dropped.
     */
    public void refreshIfBuilt()
    {
        if (built)
        {
            refreshBody();
        }
    }

    private void setupContent()
    {
    	// Must be fetched before refreshBody runs, because buildRootItem and the handler both
    	// query it.
    	rootManager = (RootManager)SpecificCleaner.getService("root_manager");
    	rootDialog = new LoadingDialog(mContext);
    	extraDialog = new LoadingDialog(mContext);
        titleBar.setBackgroundColor(UiHelper.getAppColor(mContext,
                R.color.blue_bg));

        // Inflated without a parent; it is added to pageLayout only after the rows are filled in.
        scrollView = (ScrollView) UiHelper.inflate(R.layout.layout_about,null);
        ImageView scIcon = (ImageView) scrollView
                .findViewById(R.id.sc_icon);

        // 点击多线程/单线程切换扫描速度
        scIcon.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tap 1 starts a one-second timer that resets the count, and tap 3 before the
                // reset toggles the stored mode. Taps 2 and 4 or more do nothing, so five quick
                // taps toggle once.
                clickCount++;
                if (clickCount == 1)
                {
                    new Thread(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                Thread.sleep(1000);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                            clickCount = 0;
                        }
                    }).start();
                }
                else if (clickCount == 3)
                {
                    // scanstate is the current value, defaulting to true, and the toast names the
                    // mode being switched to: a stored true shows the multi-thread text and writes
                    // false.
                    SharedPreferences sharedPreference = mContext.getSharedPreferences("sc_store", Context.MODE_PRIVATE);
                    boolean scanstate = sharedPreference.getBoolean("single", true);
                    String tips = "多线程扫描";
                    if(!scanstate)
                    {
                        tips = "单线程扫描";
                    }
                    Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
                    PrefStore.putBoolean("single", !scanstate);
                }
            }
        });

        QTextView productName = (QTextView) scrollView
                .findViewById(R.id.product_name);
        
        productName.setTextStyleByName("b_black");
        QTextView buildInfo = (QTextView) scrollView
                .findViewById(R.id.build_info);

        // Kept as the text when the package lookup or the format throws; the exception is
        // swallowed.
        String buildInfoString = "1.0 build 0000";
        try
        {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            buildInfoString = String.format(
                    mContext.getString(R.string.build_info_text),
                    packageInfo.versionName, packageInfo.versionCode);
        }
        catch (Exception ignore)
        {
        }

        buildInfo.setText(buildInfoString);
        buildInfo.setTextStyleByName("c_gray");

        // Must run after scrollView is inflated, since refreshBody looks up main_body inside it.
        refreshBody();

        RelativeLayout.LayoutParams scrollViewLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Index 0 places the scroll view first among pageLayout's children.
        pageLayout.addView(scrollView, 0, scrollViewLp);

        // Only a state of -1 triggers a request at construction; the reply arrives as a message on
        // mHandler.
        if(rootManager.getRootState() == -1)
        {
        	rootManager.requestRoot(mHandler);
        }

        // Set last, so refreshIfBuilt does nothing until the whole page exists.
        built = true;
    }

	/**
	 * Replaces the row group: the old group is removed from main_body, and a new
	 * SettingGroupLayout filled from buildItemViews is added with a 26 dp top margin. Every row,
	 * including the switch state and the root text, is read fresh each time.
	 */
	private void refreshBody()
    {
        LinearLayout bg = (LinearLayout) scrollView.findViewById(R.id.main_body);
        if(bodyView != null)
        {
            bg.removeView(bodyView);
        }
        bodyView = new SettingGroupLayout(mContext);

        ArrayList<View> viewlist = buildItemViews();
        bodyView.setViewList(viewlist);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dipToPx(mContext, 26.0f);
        bg.addView(bodyView, layoutParams);

    }

    /**
     * Dismisses the dialog only if it is on screen; callable from outside the page.
     */
    public void dismissRootDialog(){
		if (rootDialog != null && rootDialog.isShowing())
		{
			rootDialog.dismiss();
		}
	}
    
    /**
     * Field initializers run after super() and before setupContent, so mHandler exists when setupContent
     * passes it to requestRoot. It binds to the Looper of the constructing thread.
     */
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Root request finished: the granted flag is read from rootManager and stored, the
			// loading dialog is closed, and the intro is shown when root was refused. refreshBody
			// then updates the root row text.
			case 10:
                boolean isRooted = rootManager.isRootGranted();
                PrefStore.setRootGot(isRooted);
				rootDialog.dismiss();
				
				if(!isRooted){
					showRootIntro();
				}
				refreshBody();
				break;
			// Shows the intro without touching the dialog, the preferences or the rows.
			case 12:
				showRootIntro();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Single-button dialog whose OK button only dismisses it.
	 */
	private void showRootIntro(){
		final MessageDialog dialog = new MessageDialog(mContext);
		dialog.setTitle(mContext.getString(R.string.root_notgot2));
		dialog.setMessage(mContext.getString(R.string.root_introduction));
		dialog.setPositiveButton(mContext.getString(R.string.ok), new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButtonType(19);
		dialog.show();
	}
	/**
	 * Cannot be cancelled or closed by an outside touch, so the user must pick either the settings
	 * button or cancel.
	 */
	private void showUsageDialog(){
		final MessageDialog dialog = new MessageDialog(mContext);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setTitle(mContext.getString(R.string.usage_permission_title));
		dialog.setMessage(mContext.getString(R.string.usage_permission));
		dialog.setPositiveButton(mContext.getString(R.string.go_settings), new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// Set before startActivity so the next rebuild can tell that the user went to
					// grant access.
					usagePending = true;
					Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
					mContext.startActivity(intent);
				}catch(Exception e){
					// The settings screen could not be opened, so usage tracking is marked
					// unsupported and the rows are rebuilt. Because usagePending is already true,
					// buildItems then turns full mode on.
					UsageTracker.supported = false;
					refreshBody();
				}
				
				dialog.dismiss();
			}
		});
		dialog.setPositiveButtonType(19);
		dialog.setNegativeButtonType(17);
		dialog.setNegativeButton(mContext.getString(R.string.cancel), new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rebuilds so the switch shows the stored value, which is still off.
				refreshBody();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

    /**
     * Places added content between the scroll view and the button bar, instead of ListPage's
     * placement below the title bar.
     */
    @Override
    protected void addContentView(View view)
    {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, scrollView.getId());
        layoutParams.addRule(RelativeLayout.ABOVE, buttonBar.getId());
        pageLayout.addView(view, layoutParams);
    }

    private ArrayList<View> buildItemViews()
    {
        List<ListItem> itemList = buildItems();
        ArrayList<View> viewList = new ArrayList<View>();
        for (ListItem item : itemList)
        {
            // Each view from ElementViewFactory must implement ItemBinder, or the cast throws
            // ClassCastException.
            View view = ElementViewFactory.createView(mContext, item);
            ((ItemBinder)view).bindItem(item);
            viewList.add(view);
        }
        return viewList;
    }

    /**
     * Rows in order: root, mode switch, then the package row and the upgrade row when they are
     * non-null. Before the switch is built, the stored sc_full flag is reconciled with usage
     * access.
     */
    private List<ListItem> buildItems()
    {
    	final SharedPreferences sharedPreference = mContext.getSharedPreferences("sc_store", Context.MODE_PRIVATE);
        List<ListItem> items = new ArrayList<ListItem>();
        //root
        items.add(buildRootItem());
        //mode
        boolean buttonState = sharedPreference.getBoolean("sc_full", false);
       
        // Usage tracking supported but access missing: a stored true is reset to false. Access
        // present with usagePending set: the user has just granted it, so sc_full is turned on and
        // the flag cleared.
        if(UsageTracker.supported){
        	boolean hasUsePermission = UsageTracker.instance.hasUsageStatsAccess();
        	if(!hasUsePermission){
        		Log.e("tstk", "AppInfoManager.open && !hasUsePermission "+ buttonState);
        		if(buttonState){
        			//1.fix data
                    SharedPreferences.Editor editor = sharedPreference.edit();
                    editor.putBoolean("sc_full", false);
                    editor.commit();
                    buttonState = false;
        		}
        	}else if(usagePending){
        		//2.fix flow
        		usagePending = false;
        		if(!buttonState){
                    SharedPreferences.Editor editor = sharedPreference.edit();
                    editor.putBoolean("sc_full", true);
                    editor.commit();
                    buttonState = true;        		
        		}	
        	}
        }
        // If opening settings failed, the catch cleared supported, so a pending request turns full
        // mode on anyway. Example: tap the switch, tap the settings button, startActivity throws;
        // supported becomes false, refreshBody runs, and this branch writes sc_full true.
        if(usagePending && !UsageTracker.supported){
    		usagePending = false;
    		if(!buttonState){
                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.putBoolean("sc_full", true);
                editor.commit();
                buttonState = true;        		
    		}	
    	}
        String modeTitle = mContext.getString(R.string.sc_mode_select);
        String modeDesc = mContext.getString(R.string.sc_mode_tips);

        // The switch shows the reconciled value, not the raw stored one.
        SwitchItem modeItem = new SwitchItem(null, modeTitle,modeDesc,"", buttonState);
        modeItem.setClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(ListItem item, int position)
            {
            	// Reads the stored flag at click time rather than the value used when the row was
            	// built.
            	boolean buttonState = sharedPreference.getBoolean("sc_full", false);
            	boolean hasUsePermission = false;
            	if(UsageTracker.supported){
            		hasUsePermission = UsageTracker.instance.hasUsageStatsAccess();
            	}
            	
            	// On: the tap always turns it off. Off: if usage tracking is supported and access
            	// is missing, the dialog is shown and nothing is written; otherwise it turns on.
            	// Each write is followed by refreshBody.
            	if(buttonState){
            		//close
            		SharedPreferences.Editor editor = sharedPreference.edit();
                    editor.putBoolean("sc_full", !buttonState);
                    editor.commit();
                    refreshBody();
            	}else{
            		if(UsageTracker.supported && !hasUsePermission){
            			showUsageDialog();
            		}else{
            			//open
                		SharedPreferences.Editor editor = sharedPreference.edit();
                        editor.putBoolean("sc_full", !buttonState);
                        editor.commit();
                        refreshBody();
            		}
            	}
            }
        });
        items.add(modeItem);
        //update
        TripleTextItem updateItem = buildUpdateItem();
        if(updateItem != null){
        	items.add(updateItem);
        }
        //upgrade
        TripleTextItem upgradeItem = buildUpgradeItem();
        if(upgradeItem != null){
        	items.add(upgradeItem);
        }
        
        return items;
    }

    /**
     * Returns null, so the row is left out, when this app's own package equals the package-name
     * string resource.
     */
    private TripleTextItem buildUpdateItem()
    {
    	final String qqpimPackage = mContext.getString(R.string.qqpim_package);
    	TripleTextItem item = null;
        if (!mContext.getPackageName().equals(qqpimPackage))
        {
        	final String title = mContext.getString(R.string.qqpim_title);
            final String desc = mContext.getString(R.string.qqpim_summary);
            item = new TripleTextItem(null, title, desc, null);
            item.setClickListener(new OnItemClickListener()
            {

                @Override
                public void onItemClick(ListItem item, int position)
                {
                	// Installed means getPackageInfo did not throw NameNotFoundException.
                	boolean installed = false;
                	try
                	{
                		 mContext.getPackageManager().getPackageInfo(qqpimPackage, 0);
                		 installed = true;
                	}
                	catch(PackageManager.NameNotFoundException e)
                	{
                		e.printStackTrace();
                	}
                    if(installed)
                    {
                    	try
                    	{
                    		// Launches a hard-coded package name; any exception from the lookup or
                    		// the launch is swallowed.
                    		Intent i=mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.qqpimsecure");
                    		mContext.startActivity(i);
                    	}catch (Exception e)
						{
						}
                    }
                    else
                    {
                    	try
                    	{
                    		// Not installed: opens a web page with ACTION_VIEW, and any failure,
                    		// such as no app to handle it, is ignored.
                    		Intent viewIntent = new Intent();
                    		viewIntent.setAction(Intent.ACTION_VIEW);
                      		viewIntent.setData(Uri.parse("http://m.qq.com/"));
                      		mContext.startActivity(viewIntent);
                    	}
                    	catch(Exception e)
                    	{
                    	}
                    }
                }
            });
        }
        return item;
        
    }
    
    private TripleTextItem buildRootItem()
    {
        String title = mContext.getString(R.string.root_get_now);
        // Three states: no su binary, su present but root not granted, and root granted.
        String rootInfo = RootShell.hasSuBinary()
                ? (rootManager.isRootGranted() ? mContext.getString(R.string.root_got2) : mContext.getString(R.string.root_request2))
                : mContext.getString(R.string.root_not_install2);
        
        TripleTextItem item = new TripleTextItem(null, title, rootInfo, null);
        item.setClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(ListItem item, int position)
            {
            	// With su present and root not granted, the tap shows the loading dialog and
            	// requests root; mHandler's case 10 later closes the dialog and rebuilds. With
            	// root already granted the tap does nothing. Without su it opens a web page.
            	if(RootShell.hasSuBinary())
            	{
            		if(!rootManager.isRootGranted())
            		{
            			rootDialog.setMessage(mContext.getString(R.string.root_getting) + mContext.getString(R.string.root_request));
            			rootDialog.show();
            			// Cancelling only dismisses the dialog; nothing here stops the root
            			// request.
            			rootDialog.setOnCancelListener(new OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								rootDialog.dismiss();
							}
						});
                        rootManager.requestRoot(mHandler);
            		}
            	}
            	else
            	{
            		try
            		{
            			Intent viewIntent = new Intent();
                  		viewIntent.setAction(Intent.ACTION_VIEW);
                  		viewIntent.setData(Uri.parse("http://zh.kingroot.net"));
                  		mContext.startActivity(viewIntent);
            		}
            		catch(Exception e){
            		}
            	}
            }
        });
        return item;
    }

    /**
     * Always returns a row, whose tap asks the Beta library to check for an upgrade.
     */
    private TripleTextItem buildUpgradeItem()
    {
        String title = mContext.getString(R.string.check_upgrade);
        String desc = mContext.getString(R.string.check_upgrade_introduction);
        TripleTextItem item = new TripleTextItem(null,title,desc,null);

        item.setClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(ListItem listItem, int itemPos)
            {
                Beta.checkUpgrade();
            }
        });
        return item;
    }
}
