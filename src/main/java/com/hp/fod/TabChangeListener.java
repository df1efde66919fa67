/*
 * Restyles a tab bar, assumed to have five tabs, whenever the selected tab changes. onTabChanged
 * first paints every tab background in the unselected blue. By tab id it then swaps the icon in
 * each tab (found by tags img0 to img4) and recolours each label (txt0 to txt4), and last it
 * paints the current tab white. Selected labels get the blue and the rest white, the inverse of
 * their backgrounds. The logout tab instead opens a confirmation dialog whose two button listeners
 * are handed this listener, so the Yes button can reach activity.
 */
package com.hp.fod;

import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

class TabChangeListener implements TabHost.OnTabChangeListener {

	private final TabHost tabHost;
	/**
	 * Package-visible so TabLogoutConfirmListener can finish the activity through this listener.
	 */
	final TabActivityClass activity;
	TabChangeListener(TabActivityClass activity, TabHost tabHost){
		this.activity = activity;
		this.tabHost = tabHost;
	}
	@Override
	public void onTabChanged(String tabId) {
		// Resetting every background first means the branches only restyle icons and labels, and
		// the single white background is applied once after them.
		for(int i=0;i<tabHost.getTabWidget().getChildCount();i++)
        {
                tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.rgb(0, 115, 164)); // unselected

        }
       // This id is matched exactly, while tabAppDetail and tabAppBugDetail below are matched
       // ignoring case; a null tabId throws here.
       if(tabId.equals("tabDashboard")) {
        	// Each lookup assumes the tab holds a view with that tag; findViewWithTag returns null
        	// when none matches, and the next call would then throw.
        	ImageView dashboardImage = (ImageView)tabHost.getTabWidget().getChildAt(0).findViewWithTag("img0");
        	dashboardImage.setImageResource(R.drawable.dashboardsel);
        	TextView dashboardText = (TextView)tabHost.getTabWidget().getChildAt(0).findViewWithTag("txt0"); 
        	dashboardText.setTextColor(Color.rgb(0, 115, 164));
        	// Only this branch checks the child count. With fewer than five tabs just the
        	// dashboard icon and label change, whereas the other branches index tab 4 without a
        	// check.
        	if(tabHost.getTabWidget().getChildCount()>=5)
        	{
	        	// Tabs 1 to 3 share the applicationdsel drawable here, and heatmap gets
	        	// heatmapdsel.
	        	ImageView applicationImage = (ImageView)tabHost.getTabWidget().getChildAt(1).findViewWithTag("img1");
	        	applicationImage.setImageResource(R.drawable.applicationdsel);
	        	ImageView releaseImage = (ImageView)tabHost.getTabWidget().getChildAt(2).findViewWithTag("img2");
	        	releaseImage.setImageResource(R.drawable.applicationdsel);
	        	ImageView bugImage = (ImageView)tabHost.getTabWidget().getChildAt(3).findViewWithTag("img3");
	        	bugImage.setImageResource(R.drawable.applicationdsel);
	        	ImageView heatmapImage = (ImageView)tabHost.getTabWidget().getChildAt(4).findViewWithTag("img4");
	        	heatmapImage.setImageResource(R.drawable.heatmapdsel);
	        	
	        	TextView applicationText = (TextView)tabHost.getTabWidget().getChildAt(1).findViewWithTag("txt1"); 
	        	applicationText.setTextColor(Color.WHITE);
	        	
	        	TextView releaseText = (TextView)tabHost.getTabWidget().getChildAt(2).findViewWithTag("txt2"); 
	        	releaseText.setTextColor(Color.WHITE);
	        	
	        	TextView bugText = (TextView)tabHost.getTabWidget().getChildAt(3).findViewWithTag("txt3"); 
	        	bugText.setTextColor(Color.WHITE);
	        	
	        	TextView heatText = (TextView)tabHost.getTabWidget().getChildAt(4).findViewWithTag("txt4"); 
	        	heatText.setTextColor(Color.WHITE);
	        	
	          	
        	}
       }
        else if(tabId.equals("tabApplications") || tabId.equalsIgnoreCase("tabAppDetail") || tabId.equalsIgnoreCase("tabAppBugDetail"))
        {
        	// Three tab ids share this styling: tabs 1 to 3 are shown together as the active group
        	// with applicationsel and the blue label, while the dashboard and heatmap labels turn
        	// white.
        	ImageView dashboardImage = (ImageView)tabHost.getTabWidget().getChildAt(0).findViewWithTag("img0");
        	dashboardImage.setImageResource(R.drawable.dashboarsel);
        	ImageView applicationImage = (ImageView)tabHost.getTabWidget().getChildAt(1).findViewWithTag("img1");
        	applicationImage.setImageResource(R.drawable.applicationsel);
        	ImageView releaseImage = (ImageView)tabHost.getTabWidget().getChildAt(2).findViewWithTag("img2");
        	releaseImage.setImageResource(R.drawable.applicationsel);
        	ImageView bugImage = (ImageView)tabHost.getTabWidget().getChildAt(3).findViewWithTag("img3");
        	bugImage.setImageResource(R.drawable.applicationsel);
        	ImageView heatmapImage = (ImageView)tabHost.getTabWidget().getChildAt(4).findViewWithTag("img4");
        	heatmapImage.setImageResource(R.drawable.heatmapdsel);
        
          	TextView applicationText = (TextView)tabHost.getTabWidget().getChildAt(1).findViewWithTag("txt1"); 
        	applicationText.setTextColor(Color.rgb(0, 115, 164));
        	
        	TextView releaseText = (TextView)tabHost.getTabWidget().getChildAt(2).findViewWithTag("txt2"); 
        	releaseText.setTextColor(Color.rgb(0, 115, 164));
        	
        	TextView bugText = (TextView)tabHost.getTabWidget().getChildAt(3).findViewWithTag("txt3"); 
        	bugText.setTextColor(Color.rgb(0, 115, 164));
        	
        	TextView dashText = (TextView)tabHost.getTabWidget().getChildAt(0).findViewWithTag("txt0");  
        	dashText.setTextColor(Color.WHITE);
        	
        	TextView heatmapText = (TextView)tabHost.getTabWidget().getChildAt(4).findViewWithTag("txt4");  
        	heatmapText.setTextColor(Color.WHITE);
        	
        	
        }
        else if(tabId.equals("tabHeatmap"))
        {
        	
        	// Tab 4 alone gets heatmapsel and the blue label; tabs 1 to 3 get applicationdsel as
        	// in the dashboard branch, and every other label turns white.
        	ImageView dashboardImage = (ImageView)tabHost.getTabWidget().getChildAt(0).findViewWithTag("img0");
        	dashboardImage.setImageResource(R.drawable.dashboarsel);
        	
        	ImageView applicationImage = (ImageView)tabHost.getTabWidget().getChildAt(1).findViewWithTag("img1");
        	applicationImage.setImageResource(R.drawable.applicationdsel);
        	
        	ImageView releaseImage = (ImageView)tabHost.getTabWidget().getChildAt(2).findViewWithTag("img2");
        	releaseImage.setImageResource(R.drawable.applicationdsel);
        	
        	ImageView bugImage = (ImageView)tabHost.getTabWidget().getChildAt(3).findViewWithTag("img3");
        	bugImage.setImageResource(R.drawable.applicationdsel);
        	
        	ImageView heatmapImage = (ImageView)tabHost.getTabWidget().getChildAt(4).findViewWithTag("img4");
        	heatmapImage.setImageResource(R.drawable.heatmapsel);
        	
        	TextView heatmapText = (TextView)tabHost.getTabWidget().getChildAt(4).findViewWithTag("txt4"); 
        	heatmapText.setTextColor(Color.rgb(0, 115, 164));
        	
        	TextView dashText = (TextView)tabHost.getTabWidget().getChildAt(0).findViewWithTag("txt0");  
        	dashText.setTextColor(Color.WHITE);
        	
        	TextView applicationText = (TextView)tabHost.getTabWidget().getChildAt(1).findViewWithTag("txt1"); 
        	applicationText.setTextColor(Color.WHITE);
        	
        	TextView releaseText = (TextView)tabHost.getTabWidget().getChildAt(2).findViewWithTag("txt2"); 
        	releaseText.setTextColor(Color.WHITE);
        	
        	TextView bugText = (TextView)tabHost.getTabWidget().getChildAt(3).findViewWithTag("txt3"); 
        	bugText.setTextColor(Color.WHITE);
        	
        	
        }
        else if(tabId.equals("tabLogout")){
        	
        	// Focus moves to the widget's tab at index 1 before the dialog opens, and no icon or
        	// label changes in this branch.
        	tabHost.getTabWidget().focusCurrentTab(1);
        	
        	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
           		builder.setTitle("Fod Mobile");
           		builder.setMessage("Do you really want logout.");

           	    // No only cancels the dialog; Yes finishes the TabActivityClass passed to the
           	    // constructor.
           	    builder.setNegativeButton("NO", new TabLogoutCancelListener(this));

           	    builder.setPositiveButton("YES", new TabLogoutConfirmListener(this));
        	    	
           	    AlertDialog alert = builder.create();           
           	    alert.show();
        }
    
        // Runs for every tab id, including tabLogout and ids no branch matches, so the TabHost's
        // current tab ends with a white background.
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.WHITE); // selected

		
	}
}
