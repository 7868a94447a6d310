/*
 * Decides at launch whether the game can start at once or must first wait for its expansion file,
 * and shows a download screen meanwhile. onCreate starts CloudSaveActivity when the file exists or
 * when b.a reports 0; otherwise it builds the views and a downloader client. The callbacks of i
 * then drive the screen: a(Messenger) stores downloadService, a(int) maps each state to dashboard,
 * cellular panel, progress style and pause label, and a(DownloadProgressInfo) fills the progress
 * texts. State 5 starts the game. onResume and onStop pass this activity to the client when one
 * exists.
 */
package com.valdevan.boomsticks;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Messenger;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.b;
import com.google.android.vending.expansion.downloader.h;
import com.google.android.vending.expansion.downloader.i;
import com.google.android.vending.expansion.downloader.j;
import com.google.android.vending.expansion.downloader.k;
import com.valdevan.cloudsavelib.CloudSaveActivity;
import com.valdevan.cloudsavelib.LayoutIds;
import com.valdevan.cloudsavelib.StringIds;
import com.valdevan.cloudsavelib.ViewIds;
import com.valdevan.tools.AppState;

import java.io.File;

public class PreloaderActivity extends Activity implements i
{
	private ProgressBar progressBar;
	private TextView statusText;
	private TextView progressAsFraction;
	private TextView progressAsPercentage;
	private TextView progressAverageSpeed;
	private TextView progressTimeRemaining;
	private View downloaderDashboard;
	/**
	 * Visible only for states 8 and 9, and hidden as soon as the user agrees to resume over
	 * cellular.
	 */
	View approveCellular;
	private Button pauseButton;
	private Button wifiSettingsButton;
	/**
	 * setPaused is its only writer, so the flag and the pause button label always change together.
	 */
	boolean paused;

	/**
	 * Created only when a download is required. It stays null on the direct-start path, which is
	 * why onResume and onStop check it.
	 */
	private k downloaderClient;
	/**
	 * Null until a(Messenger) runs; all three click listeners call it.
	 */
	j downloadService;

	private Button.OnClickListener pauseListener = new Button.OnClickListener() 
	{
		@Override
		public void onClick(View view) 
		{
			// The flag flips right after the call without waiting for the service; the next a(int)
			// callback sets it again from the reported state.
			if (paused) 
			{
				downloadService.c();
			} 
			else
			{
				downloadService.b();
			}
			setPaused(!paused);
		}
	};

	private Button.OnClickListener wifiListener = new Button.OnClickListener() 
	{
		@Override
		public void onClick(View view) 
		{
			startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
		}
	};

	private View.OnClickListener resumeListener = new Button.OnClickListener() 
	{
		@Override
		public void onClick(View view) 
		{
			// allow downloading over the cellular network
			downloadService.a(1);
			downloadService.c();
			// Hides the panel at once rather than waiting for the next state callback.
			approveCellular.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Guards startGame, which both onCreate and state 5 can reach.
	 */
	private boolean gameStarted;
	
	private void setPaused(boolean newState) 
	{
		paused = newState;
		pauseButton.setText(newState ? StringIds.text_button_resume : StringIds.text_button_pause);
	}
	
	private void startGame()
	{
		if (gameStarted)
		{
			Log.w("SGG::PreloaderActivity", "Duplicate start game!");
		}
		else
		{
			gameStarted = true;
			Log.d("SGG::PreloaderActivity", "Start game...");
			Intent intent = new Intent(PreloaderActivity.this, CloudSaveActivity.class);
			// NEW_TASK with CLEAR_TASK replaces the whole task, so Back from the game does not
			// return to this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}
	
	/**
	 * Starts at 0, so the first callback with any other state updates the status text; a repeated
	 * state, such as 4 twice, leaves it unchanged.
	 */
	private int downloadState;
	
	private void showDownloadState(int newState)
	{
		if (downloadState != newState)
		{
			downloadState = newState;
			statusText.setText(h.a(downloadState));
		}
	}
	
	private void initViews()
	{
		// Runs only on the download path; on the direct-start path the view fields stay null.
		setContentView(LayoutIds.main);
		progressBar   = (ProgressBar) findViewById(ViewIds.progressBar);
		statusText    = (TextView)    findViewById(ViewIds.statusText);
		progressAsFraction   = (TextView)    findViewById(ViewIds.progressAsFraction);
		progressAsPercentage = (TextView)    findViewById(ViewIds.progressAsPercentage);
		progressAverageSpeed = (TextView)    findViewById(ViewIds.progressAverageSpeed);
		progressTimeRemaining= (TextView)    findViewById(ViewIds.progressTimeRemaining);
		downloaderDashboard  =               findViewById(ViewIds.downloaderDashboard);
		approveCellular      =               findViewById(ViewIds.approveCellular);
		pauseButton          = (Button)      findViewById(ViewIds.pauseButton);
		wifiSettingsButton   = (Button)      findViewById(ViewIds.wifiSettingsButton);
		Button resumeOnCell = (Button) findViewById(ViewIds.resumeOverCellular);
		pauseButton.setOnClickListener(pauseListener);
		wifiSettingsButton.setOnClickListener(wifiListener);
		resumeOnCell.setOnClickListener(resumeListener);
	}
	
	
	@Override
	public void a(int newState) 
	{
		Log.d("SGG::PreloaderActivity", "Update download state... " + newState);
		
		showDownloadState(newState);
		
		 boolean indeterminate;
		 // This local shadows the field; setPaused at the end copies it into the field and the
		 // button label.
		 boolean paused;
		 boolean showDashboard;
		 boolean showCellularApproval;

		// States 1 to 3 show an indeterminate running bar, and 4 a determinate running bar. States
		// 7, 12, 14, 15, 16, 18 and 19 show a determinate paused bar. States 8 and 9 swap the
		// dashboard for the cellular panel, and any other value shows an indeterminate paused bar.
		switch (newState) 
		{
			case 1:
				indeterminate = true;
				paused = false;
				showDashboard = true;
				showCellularApproval = false;
				break;
		        
			case 2:
		    case 3:
		       indeterminate = true;
		   	   paused = false;
			   showDashboard = true;
			   showCellularApproval = false;
			   break;
			   
			case 4:
				indeterminate = false;
				paused = false;
				showDashboard = true;
				showCellularApproval = false;
				break;
		        
			case 5:
				// Returns early, so none of the view updates below run for this state.
				startGame();
				return;
				
			case 7:
				indeterminate = false;
				paused = true;
				showDashboard = true;
				showCellularApproval = false;
				break;
		       
			case 8:
			case 9:
				indeterminate = false;
				paused = true;
				showDashboard = false;
				showCellularApproval = true;
				break;

			case 12:
			case 14:
				indeterminate = false;
				paused = true;
				showDashboard = true;
				showCellularApproval = false;
				break;
		        
			case 15:
			case 16:
			case 18:
			case 19:
				indeterminate = false;
				paused = true;
				showDashboard = true;
				showCellularApproval = false;
				break;

			default:
				indeterminate = true;
				paused = true;
				showDashboard = true;
				showCellularApproval = false;
				break;
		}

		int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
		if (downloaderDashboard.getVisibility() != newDashboardVisibility) 
		{
			downloaderDashboard.setVisibility(newDashboardVisibility);
		}
		int cellNewVisibility = showCellularApproval ? View.VISIBLE : View.GONE;
		if (approveCellular.getVisibility() != cellNewVisibility) 
		{
			approveCellular.setVisibility(cellNewVisibility);
		}
		progressBar.setIndeterminate(indeterminate);
		setPaused(paused);
	}
	
	@Override
	public void a(Messenger m) 
	{
		Log.d("SGG::PreloaderActivity", "Service connected");
		downloadService = com.google.android.vending.expansion.downloader.e.a(m);
		// downloaderClient must already exist here, since its a() result is handed straight to
		// downloadService.
		downloadService.a(downloaderClient.a());
	}
	
	@Override
	public void a(DownloadProgressInfo progress) 
	{
		progressAverageSpeed.setText(getString(StringIds.kilobytes_per_second, h.a(progress.d)));
		progressTimeRemaining.setText(getString(StringIds.time_remaining, h.a(progress.c)));
		// Both values are shifted right by 8, dividing by 256, so they fit the int range while
		// keeping their ratio: a = 1,000,000 and b = 250,000 give max 3906 and progress 976.
		progressBar.setMax((int) (progress.a >> 8));
		progressBar.setProgress((int) (progress.b >> 8));
		// The percentage uses the unshifted values, so 250,000 * 100 / 1,000,000 gives 25%.
		progressAsPercentage.setText(Long.toString(progress.b * 100 / progress.a) + "%");
		progressAsFraction.setText(h.a(progress.b, progress.a));
	}
	
    // checks whether the expansion file is already on the device
    boolean expansionFilesDelivered()
    {
    	try
    	{
    		PackageManager pm = getPackageManager();
        	String packageName = getPackageName();
        	// The file name passed to h.a depends on the installed versionCode, read here through
        	// PackageManager; only the resolved file's existence is tested.
        	int versionCode = pm.getPackageInfo(packageName, 0).versionCode;
        	String expansionFilesName = h.a(this, true, versionCode);
        	
        	Log.d("SGG::PreloaderActivity", "expansionFiles filename=" + expansionFilesName);
        	
        	String expFilePath = h.a(this, expansionFilesName);
        	File expFile = new File(expFilePath);
        	
        	return expFile.exists();
      	
        }
    	catch (PackageManager.NameNotFoundException e)
    	{
        	Log.e("SGG::PreloaderActivity", "expansionFilesDelivered(): Exception "+e.getLocalizedMessage());
        	e.printStackTrace();
    	}
		
    	// Reached only when the package lookup fails, which onCreate treats as the file being
    	// absent before going on to the download check.
    	return false;
    }

	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

		Log.d("SGG::PreloaderActivity", "Create activity...");

        AppState.ready = true;

        // requestWindowFeature must come before setContentView, which initViews calls later on the
        // download path.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (!expansionFilesDelivered())
        {
        	Log.d("SGG::PreloaderActivity", "OBB not found, try download");
        	
	        // The pending intent reopens this activity as a launcher entry; FLAG_UPDATE_CURRENT
	        // replaces the extras of any existing pending intent with request code 0.
	        Intent launchIntent = new Intent(this, PreloaderActivity.class);
	        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	        launchIntent.setAction(Intent.ACTION_MAIN);
	        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	
	        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, 
	                                                                PendingIntent.FLAG_UPDATE_CURRENT);
		
			try 
			{
		        Log.d("SGG::PreloaderActivity", "Check is want download some files...");
		        
		        int startResult = b.a(this, pendingIntent, DownloaderServiceInfo.class);
	
		        if (startResult != 0) 
		        {
		        	Log.d("SGG::PreloaderActivity", "Download required, show UI");
			        downloaderClient = b.a(this, DownloaderServiceInfo.class);
			        initViews();
		        } 
		        else 
		        {
		        	Log.d("SGG::PreloaderActivity", "Download NOT required (DB said NO), starting main activity");
		        	startGame();
		        }
			} 
			catch (PackageManager.NameNotFoundException e) 
			{
				// On this exception neither the download screen nor the game is started, and the
				// activity has no content view.
				Log.e("SGG::PreloaderActivity", "Exception: " + e.getLocalizedMessage());
				e.printStackTrace();
			}
        }
        else
        {
        	Log.d("SGG::PreloaderActivity", "Download NOT required, extension file exists. Start main activity...");
        	startGame();
        }
    }

    @Override
	protected void onResume() 
    {
    	Log.d("SGG::PreloaderActivity", "Resume activity...");
        if (null != downloaderClient) 
        {
            // a(this) here pairs with b(this) in onStop, and each runs only when a client exists.
            downloaderClient.a(this);
        }
        super.onResume();
    }

    @Override
    protected void onStop() 
    {
    	Log.d("SGG::PreloaderActivity", "Stop activity...");
        if (null != downloaderClient) 
        {
            downloaderClient.b(this);
        }
        super.onStop();
    }    
}
