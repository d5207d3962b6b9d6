/*
 * Hosts the download screens: a list fragment and a detail fragment swapped in and out of one
 * container. currentScreen records which one is shown, so Back returns from the detail screen to
 * the list. Download actions arrive through the CallbackListener and FileActionCallback methods.
 * They become commands to DownloaderService (key_code 0 to start or resume, 1 to stop), intents
 * for viewing or sharing files, or changes to the application's download list and database.
 * onCreate picks the first list from the launching intent, and the lifecycle methods manage the ad
 * banner and analytics.
 */
package com.lannera.generalfiles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannera.generalfiles.database.FileDatabase;
import com.lannera.generalfiles.filelist.DownloadItem;
import com.lannera.generalfiles.logging.FileUtils;
import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfilesdonate.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;

public class ActivityDownload extends MainActivity implements CallbackListener,
		FileActionCallback {

	final int requestCodeFirst = 11;
	final int requestCodeSecond = 12;
	final int requestCodeThird = 13;
	final int requestCodeFourth = 14;
	final int requestCodeFifth = 15;
    
	final String downloadListTag = "download_list";
	final String downloadDetailTag = "download_detail";

	private String currentScreen;

	LogHelper activityHelper = new LogHelper(this);

	/**
	 * Set in onCreate. The download and ad methods all read it, so none of them may run before
	 * onCreate.
	 */
	DownloaderApplication app;



	 @Override
    public void resumeDownload(int id) {
    	// Without a connection only a toast is shown and no command reaches the service.
    	if (!DownloaderApplication.isNetworkAvailable(this, true)) {
    		 Toast.makeText(ActivityDownload.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    	}
    	else {
    		Intent i = new Intent(this, DownloaderService.class);
  			i.putExtra("key_code", 0);
  			i.putExtra("key_id", id);
  			// The resume flag set to true is what sets this apart from startDownload, which sends
  			// the same code 0 with the flag false.
  			i.putExtra("key_resume_download", true);
  			startService(i);
    	}
    
	 }
	 
	 @Override
	    public void showDownloadError(int id, String errorMessage) {
	    	final Dialog dialog = new Dialog(this);
	        LayoutInflater inflater = LayoutInflater.from(this);
	        View v = inflater.inflate(R.layout.dialog_error, null);
	        TextView errorText = (TextView) v.findViewById(R.id.dialog_error_textview_error);
	        
	        // When no download has this id, the message keeps the layout's default text, yet the
	        // buttons below still receive the null model.
	        DownloadItem model = app.findDownload(id);
	        
	        if (model != null) {
	        	// Builds a three-part message: the error, the file name, and the source URL on its
	        	// own line.
	        	errorText.setText(getString(R.string.error) + ": " + errorMessage + "\n" +
	        	getString(R.string.listview_item_files_fileName) + ": " + model.getFile().getName() + "\n " +
	        	getString(R.string.from_url) + " \n" + model.getUrl());
	        }
	       
	        
	        dialog.setContentView(v);
	        dialog.setTitle(getString(R.string.error));
	        
	        // Each button's listener receives the model and the dialog; what a click does is
	        // decided inside those listener classes.
	        Button report = (Button) dialog.findViewById(R.id.dialog_error_id_button_cancel);
	        report.setOnClickListener(new OpenFileClickListener(this, model, dialog));
	        Button deleteFile = (Button) dialog.findViewById(R.id.dialog_error_id_button_deleteFile);
	        deleteFile.setOnClickListener(new ReportAndDeleteListener(this, model, dialog));
	        Button tryAgain = (Button) dialog.findViewById(R.id.dialog_error_id_button_tryAgain);
	        tryAgain.setOnClickListener(new RetryDownloadClickListener(this, model, dialog));
	        dialog.show();
	        
	    }

	public void showDownloadDetail(DownloadItem model) {
			// Create bundle with
			// arguments for creating fragment
		 	Bundle args = new Bundle();
			// The detail fragment receives both the download model and the stored map for the
			// file's URL, under separate keys.
			args.putSerializable("model_download", model);
			DownloaderApplication app = (DownloaderApplication) ActivityDownload.this.getApplication();
			FileDatabase db = app.getDatabase();
			args.putSerializable("model_search", db.getMap(model.getFile().getUrl()));
			
			// Replace current fragment with download detail fragment
			android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			DownloadDetailFragment downloadDetailFragment = new DownloadDetailFragment();
			downloadDetailFragment.setArguments(args);
			ft.replace(R.id.downloads_cont, downloadDetailFragment, downloadDetailTag);
			// Recording the detail tag is what lets onBackPressed go back to the list instead of
			// closing the activity.
			currentScreen = downloadDetailTag;
			ft.commit();
		}
		
		/**
		 * Steps run in this order: stop request, deletion of the file under its save path, removal
		 * of the database row by id, then removal from the application's list.
		 */
		public void removeDownload(DownloadItem model) {
			// stop service if needed
			stopIfRunning(model);
			// remove downloaded file
			app.deleteFile(model.getSavePath(), model.getFile().getName());
			// remove download id
			app.getDatabase().deleteFile(model.getId());
			// remove model from list
			app.removeDownload(model);
		}
		
		
		 @Override
		public void stopDownload(int id) {
			// Code 1 asks the service to stop the download with this id. Unlike starting, no
			// network check is made first.
			Intent i = new Intent(this, DownloaderService.class);
			i.putExtra("key_code", 1);
			i.putExtra("key_id", id);
			startService(i);	
		}
		
		@Override
		public void openFile(DownloadItem model) {
			// The file is looked up at its save path plus file name, the same location that
			// removeDownload deletes.
			File f = new File(model.getSavePath(), model.getFile().getName());
			
		    Intent intent = new Intent();
		    intent.setAction(android.content.Intent.ACTION_VIEW);
		    String fileName = model.getFile().getName();
		    
		    //get the file's content type from extension
		    String ext = FileUtils.getExtension(fileName);
		    // getMimeTypeFromExtension returns null for an unknown extension, in which case the
		    // intent is sent with a null type.
		    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

		    intent.setDataAndType(Uri.fromFile(f), type);
		    
		    // The catch keeps the activity running when no installed app can handle the file; the
		    // user gets a toast instead.
		    try {
		    	startActivity(intent);
		    }
		    catch (ActivityNotFoundException e) {
    		Toast.makeText(this, getString(R.string.can_not_open_this_type_of_file), Toast.LENGTH_SHORT).show(); 
		    }
		}
		
		public void reportBrokenLink(String url) {
			// The task receives the literal reason "broken" along with the URL.
			new BrokenReportTask(this, url, "broken").execute();
		}

		public void stopIfRunning(DownloadItem model) {
			if (!model.isActive()) {
				stopDownload(model.getId());
			}
		}
		

		
		@Override
		public void shareFile(DownloadItem model) {
			File f = new File(model.getSavePath(), model.getFile().getName());

		    Intent intent = new Intent();
		    intent.setAction(android.content.Intent.ACTION_SEND);
		    Uri uri = Uri.fromFile(f);
		    intent.putExtra(Intent.EXTRA_STREAM, uri);
		  
		    // The extension is taken from the URI string. For example, report.pdf gives pdf, which
		    // maps to application/pdf.
		    String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
		    String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		    intent.setType(mimetype);
		    
		   // The chooser title ends with the file name, so the user sees which file is being
		   // shared.
		   startActivity(Intent.createChooser(intent, getString(R.string.share_file) + " " +f.getName()));
			
		}
		
		@Override
		public void confirmDeleteFile(DownloadItem model) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setMessage(String.format(getString(R.string.dialog_file_delete_message), model.getFile().getName()));
			// Deletion happens only through DeleteConfirmListener; the cancel button has no
			// listener and just dismisses the dialog.
			builder.setPositiveButton(getString(R.string.delete_file), new DeleteConfirmListener(this, model));
			builder.setNegativeButton(getString(R.string.button_cancel), null);
			
			AlertDialog dialog = builder.create();
			dialog.show ();
		}
		

		  /**
		   * Same network check and service command as resumeDownload, but the resume flag is false
		   * and the id comes from the model.
		   */
		  public void startDownload(DownloadItem model) {
			  if (!DownloaderApplication.isNetworkAvailable(this, true)) {
					 Toast.makeText(ActivityDownload.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
			  }
			  else {
				  Intent i = new Intent(this, DownloaderService.class);
				  i.putExtra("key_code", 0);
				  i.putExtra("key_id", model.getId());
				  i.putExtra("key_resume_download", false);
				  startService(i);	  
			  }
			
		 }
		  
		  public void showDownloadListScreen() {
					// Passing newDownload as false means the fragment gets no arguments at all.
					showDownloadListFragment(false, false, null, null, null, null);
			}

		/**
		 * The first parameter receives the caller's full flag. When it is true, url, name, file_id
		 * and type_id are stored with full=true; when false, only the url is stored, with
		 * full=false.
		 */
		private  Bundle createArgs(boolean newDownload, String url,
					 String name, String file_id, String type_id) {
				Bundle args = new Bundle();
				if (newDownload) {
					args.putBoolean("full", true);
					args.putString("url", url);
					args.putString("name", name);
					args.putString("file_id", file_id);
					args.putString("type_id", type_id);
				}
				else {
					args.putBoolean("full", false);
					args.putString("url", url);
				}
				return args;
			}

	  /**
	   * Always builds a new DownloadsFragment and replaces whatever the container holds; arguments
	   * are attached only when newDownload is true. For example, showDownloadListForUrl passes
	   * newDownload true and full false, so the fragment gets full=false and just the url.
	   */
	  private void showDownloadListFragment(boolean newDownload, boolean full,
					String url, String name, String file_id, String type_id) {
				android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
				
				// Create the download list fragment
				DownloadsFragment downloadsList = new DownloadsFragment();

				android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
				if (newDownload) {
					Bundle args = createArgs(full, url, name, file_id, type_id);	
					downloadsList.setArguments(args);

				}
				
				ft.replace(R.id.downloads_cont, downloadsList, downloadListTag);
				currentScreen = downloadListTag;
				ft.commit();
				
			}


	 	private void showDownloadList(String url, String name, String file_id, String type_id) {
			showDownloadListFragment(true, true, url, name, file_id, type_id);
		}
		
		 
		 private  void showDownloadListForUrl(String url) {
			 showDownloadListFragment(true, false, url, null, null, null);
		}
		 
		 @Override
		 public void onBackPressed() { 
			 // Every show method sets currentScreen, and onCreate always calls one of them, so it
			 // is not null by the time Back is pressed.
			 if (currentScreen.equals(downloadDetailTag)) {
				 showDownloadListScreen();
			 }	 
			 else {
			 super.onBackPressed();
			 }
		 }

		      private com.google.ads.AdView adView;
		      
		      private LinearLayout adContainer;
		      private boolean adsShown = false;

		   
		      /**
		       * Creates a new smart banner using the publisher id from resources, adds it to the
		       * ad container and starts loading. Each call adds another view, which is why
		       * onConfigurationChanged empties the container first and onResume checks adsShown.
		       */
		      private void initAdView() {
		    	  
		        adView =
		            new com.google.ads.AdView(this, com.google.ads.AdSize.SMART_BANNER,
		                                       getString(R.string.admob_publisher_id));

		         
		        adContainer = (LinearLayout) findViewById(R.id.ad_mob_cont);
		  
		        adContainer.addView(adView);
		        
		        adView.loadAd(new com.google.ads.AdRequest());
		      }
		      /** 
		       * On configuration changed. 
		       * Remove all views from the container layout and re-add the ad banner.*/
		      @Override
		      public void onConfigurationChanged(Configuration newConfig) {
		        super.onConfigurationChanged(newConfig);
		        // adView is non-null only once onResume has built the banner, so nothing is
		        // rebuilt while ads are disabled or not yet shown.
		        if (app.getAdsEnabled() && adView != null) { 
		           adContainer.removeAllViews();
			       initAdView();
		        }
		      }
		  

		      @Override
		      protected void onResume() {
		        super.onResume();
		        // adsShown stops the banner from being added again each time this activity
		        // instance resumes.
		        if (app.getAdsEnabled() && adsShown == false) {
		          initAdView();
		          adsShown = true;
		        }
		      }
		
			
		  
		      @Override
		      protected void onPause() {
		        super.onPause();
		  
		      }
		  
		     
		      @Override
		      public void onCreate(Bundle savedInstanceState) {
		    	 // Must come before setContentView, for the same window-feature rule as in the
		    	 // other activities.
		    	 requestWindowFeature(Window.FEATURE_NO_TITLE);
		     	super.onCreate(savedInstanceState);
		        setContentView(R.layout.activity_download);
		        // Must be set before the show methods and lifecycle callbacks that read app.
		        app = (DownloaderApplication) getApplication();
		     
		  	  Intent intent = getIntent();
				if (intent != null) {
					String url = intent.getStringExtra("url");
					String name = intent.getStringExtra("name");
					String file_id = intent.getStringExtra("file_id");
					String type_id = intent.getStringExtra("type_id");
		
					// A view intent with an http URI overrides any url extra and also submits the
					// link through SubmitLinkTask.
					Uri data = intent.getData();
					if (data != null) {
						if (data.getScheme().equals("http")) {
							url = intent.getData().toString();
							new SubmitLinkTask(ActivityDownload.this, url).execute();
						}
					}
					// Picks the first screen. A non-empty url with both name and file_id opens the
					// full new-download list, even if type_id is null. A url alone opens the
					// url-only list. A missing or empty url opens the plain list.
					if (url != null) {
						if (!url.equals("")) {
							if (name != null && file_id != null) {
								showDownloadList(url, name, file_id, type_id);
							} else {
								showDownloadListForUrl(url);
							}
		
						} else {
							showDownloadListScreen();
						}
					} else {
						showDownloadListScreen();
					}
				} else {
					showDownloadListScreen();
				}
		  
		      }
		 
		      @Override
		      public void onStart() {
		        super.onStart();
		        // activityStart here is paired with activityStop in onStop for analytics tracking.
		        EasyTracker.getInstance().activityStart(this);
		      }
		      
		      @Override
		      public void onStop() {
		        super.onStop();
		        EasyTracker.getInstance().activityStop(this); 
		      }
		      

		   
}
