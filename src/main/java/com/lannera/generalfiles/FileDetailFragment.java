/*
 * Shows the details screen for one file given in the fragment arguments and wires its download,
 * preview, rating and report controls. onAttach stores the hosting activity and application,
 * onCreate builds the connection error handlers from them, and onCreateView loads the arguments,
 * merges them with the cached record in the file database, fills the views and sets up the buttons
 * in a fixed order. fileInfo holds the data passed in, while fileRecord is the cached copy that
 * keeps per-file state such as the vote and the sent reports. Many small listener classes call
 * back into package-visible methods and fields here, such as showActivateDialog, createRateDialog,
 * sendReport and startDownload.
 */
package com.lannera.generalfiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lannera.generalfiles.data.DataList;
import com.lannera.generalfiles.data.FileData;
import com.lannera.generalfiles.data.FileDataParcelable;
import com.lannera.generalfiles.data.UserData;
import com.lannera.generalfiles.database.FileDatabase;
import com.lannera.generalfiles.logging.ConnectionErrorHandler;
import com.lannera.generalfiles.logging.DialogClickListener;
import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfilesdonate.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class FileDetailFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Set only by startDownload, and only when the download URL parses; after a parse failure it
	 * keeps its earlier value.
	 */
	URL fileUrl;
	private Bundle arguments;
	/**
	 * fileInfo is built fresh from the arguments; fileRecord is the database copy that carries the
	 * "voted" and "reported" state across visits.
	 */
	FileData fileRecord, fileInfo;
	/**
	 * Null when the arguments carry no "fileproxy_data"; configureDownloadButtons then hides the
	 * premium speed button.
	 */
	private DataList fileProxy;
	LogHelper logger = new LogHelper(this);
	ActivitySearch activity;
	DownloaderApplication app;
	ConnectionErrorHandler downloadErrorHandler, previewErrorHandler;
	Handler handler = new PlayerMessageHandler(this);
	FileDatabase fileCache;
	View rootView;
	Button ratingButton1, ratingButton2, ratingButton3, ratingButton4, ratingButton5;
	/**
	 * Listener objects are created once per fragment; downloadRetryListener is the retry action
	 * that startDownload hands to the connection error dialog.
	 */
	DialogInterface.OnClickListener downloadRetryListener = new StartDownloadRetryListener(this);
    DialogClickListener downloadListener = new RetryListener(this);
    DialogClickListener previewRetryListener = new PreviewRetryListener(this);
    DialogInterface.OnClickListener reportDialogListener = new FileReportDialogListener(this);
    FileDataParcelable fileData;
    AudioPlayerController audioPlayer;
	String fileName;
	AudioType loadState = AudioType.NULL;
	/**
	 * These three are the actions configureDownloadButtons can give the premium speed button:
	 * download, activate dialog or login dialog.
	 */
	private View.OnClickListener downloadClickListener=new StartDownloadListener(this);
	private View.OnClickListener activateClickListener=new ActivateDialogClickListener(this);
	private View.OnClickListener loginClickListener=new ShowLoginDialogClickListener(this);
	/**
	 * Reset to 0 each time bindFileInfo runs.
	 */
	int ratingValue = 0;
	String fileDescription;
	String hostingName;
	String fileType;
	CheckBox additionalButtonsCheckBox, infoCheckBox;
	/**
	 * Mirrors the "fullInfo" preference and decides whether syncCheckBoxes opens or closes both
	 * panels.
	 */
	private boolean fullInfo;
	DialogInterface.OnClickListener voteDialogListener = new FileVoteDialogListener(this);
	/**
	 * Filled from fileRecord when the report dialog opens and passed to each report task.
	 */
	private String fileId = "";
	/**
	 * The order matters: an index here is also the index into reportedFlags and the row position
	 * in the report list, so sendReport can map a tapped row straight to a key.
	 */
	private String[] reportKeys = new String[]{"good", "virus_free", "pass_free", "adult", "ban", "broken", "virus", "fake", "protect"};
	/**
	 * One flag per reportKeys entry; true means that report was already sent and its row shows the
	 * active icon.
	 */
	boolean[] reportedFlags;
	SimpleAdapter reportAdapter;
	ArrayList reportItems;
	private AlertDialog.Builder reportDialogBuilder;
	PreviewViewHolder previewViews;
	
	/**
	 * Must run after onAttach, since it reads activity, and the arguments must contain
	 * "file_data".
	 */
	private void loadArguments()
	{
	    arguments = this.getArguments();
	    
	    fileData = (FileDataParcelable)arguments.getParcelable("file_data");
	    fileInfo = fileData.toFileData();
	    fileProxy = (DataList)arguments.getSerializable("fileproxy_data");
	    
		fileCache = ((DownloaderApplication)activity.getApplication()).getDatabase();
		// The cache is keyed by "d_id"; a miss returns null.
		fileRecord = fileCache.getMap(fileInfo.getString("d_id"));
		// On the first visit the fresh data becomes the record and a copy is stored; on later
		// visits the cached record keeps its own extra keys but takes the fresh values from a copy
		// of fileInfo.
		if (fileRecord==null) {
			fileRecord = fileInfo;
			fileCache.saveMap(fileRecord.duplicate());
		}
		else {
			fileRecord.copyFrom(fileInfo.duplicate());
		}
	}
	
	private void setupPreferences()
	{
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	    // The listener is registered here and removed in onDestroyView.
	    prefs.registerOnSharedPreferenceChangeListener(this);
		// Defaults to true, so both panels start open unless the user turned the preference off.
		fullInfo=prefs.getBoolean("fullInfo", true);
	}
	
	/**
	 * Needs fileInfo and rootView, so it runs after loadArguments and the inflate in onCreateView.
	 */
	private void setupButtons()
	{
		Button downloadButton = (Button)rootView.findViewById(R.id.Button02);
		Button shareLink = (Button)rootView.findViewById(R.id.share_link);
		Button premiumSpeedButton = (Button)rootView.findViewById(R.id.btn_premium_speed);
		configureDownloadButtons(downloadButton, premiumSpeedButton);
		// A separate instance of the same listener type as downloadClickListener, used for the
		// plain download button.
		View.OnClickListener downloadListener = new StartDownloadListener(this);
		
		downloadButton.setOnClickListener(downloadListener);
		
		shareLink.setOnClickListener(new ShareLinkListener(this));
		
		String host = fileInfo.getString("hosting");
		// Hosts missing from the direct-link filter get a different download button label.
		if (!isHostingAllowed(host))
		{
			downloadButton.setText(getString(R.string.button_file_download_from_fh));
		}
		
		previewViews = new PreviewViewHolder(rootView);
		// Preview listeners are attached only when the host passes the direct-link filter and the
		// type code is "2"; otherwise the preview buttons get no handlers here.
		if (isHostingAllowed(host) && (fileInfo.getString("type_txt").equals("2")))
		{
			previewViews.setState(1);
			previewViews.playButton.setOnClickListener(new PreviewListener(this));
			previewViews.stopButton.setOnClickListener(new StopPreviewListener(this));
		}
		
		Button openOnHosterButton = (Button)rootView.findViewById(R.id.open_on_web); 
		openOnHosterButton.setOnClickListener(new StartDirectDownloadListener(this));
		
		Button openOnSite = (Button)rootView.findViewById(R.id.open_on_site);
		openOnSite.setOnClickListener(new OpenOnSiteClickListener(this));
	}
	
	/**
	 * Called from ActivateDialogClickListener; the fixed "100" fills the format placeholder of the
	 * message, and the positive button opens the user panel.
	 */
	final void showActivateDialog()
	{
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(getString(R.string.activate_dialog_title));
        b.setMessage(String.format(getString(R.string.activate_dialog_message), "100"));
        b.setPositiveButton(getString(R.string.user_panel), new OpenUserInfoListener(this));
        
        b.setNegativeButton(getString(R.string.button_cancel), null);
        b.create().show();
	}
	/**
	 * Same dialog shape as showActivateDialog, but the positive button opens sign-in instead of
	 * the user panel.
	 */
	final void showLoginDialog()
	{
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(getString(R.string.login_and_activate_dialog_title));
        b.setMessage(String.format(getString(R.string.login_and_activate_dialog_message), "100"));
        b.setPositiveButton(getString(R.string.login_registration), new OpenSignInListener(this));
        b.setNegativeButton(getString(R.string.button_cancel), null);
        b.create().show();
	}
	
	/**
	 * Uses performClick rather than setChecked so each checkbox listener runs and shows or hides
	 * its panel; clicking only when the state differs makes repeated calls harmless.
	 */
	private void syncCheckBoxes()
	{
		if (fullInfo)
		{
			if (!additionalButtonsCheckBox.isChecked())
				additionalButtonsCheckBox.performClick();
			if (!infoCheckBox.isChecked())
				infoCheckBox.performClick();
		}
		else
		{
			if (additionalButtonsCheckBox.isChecked())
				additionalButtonsCheckBox.performClick();
			if (infoCheckBox.isChecked())
				infoCheckBox.performClick();
		}
	}
	
	/**
	 * Reads from fileInfo for display and from fileRecord for the stored vote, so loadArguments
	 * must have run first.
	 */
	private void bindFileInfo()
	{
		TextView fileName = (TextView)rootView.findViewById(R.id.TextFileName);
		TextView fileDesc = (TextView)rootView.findViewById(R.id.TextFileDesc);
		ImageView ratingImage = (ImageView)rootView.findViewById(R.id.rating);
		Button rate = (Button)rootView.findViewById(R.id.rate_btn);
		Button report = (Button)rootView.findViewById(R.id.report_btn);
		Button reportCopyright = (Button)rootView.findViewById(R.id.report_copyright_btn);
		Button volumesButton = (Button)rootView.findViewById(R.id.button_volumes);
		TextView textFileReports = (TextView)rootView.findViewById(R.id.TextFileReports);
		TextView hosting = (TextView)rootView.findViewById(R.id.TextFileHosting);
		TextView size = (TextView)rootView.findViewById(R.id.TextFileSize);
		TextView date = (TextView)rootView.findViewById(R.id.TextFileDate);
		TextView type = (TextView)rootView.findViewById(R.id.TextFileType);
		TextView linksource = (TextView)rootView.findViewById(R.id.TextFileLinksource);
		TextView downloadsText = (TextView)rootView.findViewById(R.id.TextFileDownloads);
		
		fileName.setText(fileInfo.getString("name"));
		// The description and link source blocks are made visible only when a value exists;
		// otherwise they stay as the layout defines them.
		if (fileInfo.getString("desc")!=null)
		{
			((LinearLayout)rootView.findViewById(R.id.desc_block)).setVisibility(View.VISIBLE);
			fileDesc.setText(fileInfo.getString("desc"));
		}
		if (fileInfo.getString("linksource")!=null)
		{
			((LinearLayout)rootView.findViewById(R.id.linksource_block)).setVisibility(View.VISIBLE);
			linksource.setText(fileInfo.getString("linksource"));
		}
		int ratingLevel = 0;
		try
		{
			// The rating string is scaled by 100, so "3.5" gives level 350; an unparsable or
			// missing value is logged and leaves the level at 0.
			ratingLevel = (int)(Float.parseFloat(fileInfo.getString("rating")) * 100f);
		}
		catch (Exception e)
		{
			logger.logException(e);
		}
		// Caps the level at 500, so "6" becomes 500 rather than 600.
		if (ratingLevel>500)
			ratingLevel = 500;
		ShowRateDialogClickListener ratingDialogListener = new ShowRateDialogClickListener(this);
		ShowReportDialogClickListener reportListener = new ShowReportDialogClickListener(this);
		OpenComplaintListener complaintListener = new OpenComplaintListener(this);
		ratingValue = 0;
		// A negative vote is reset to 0 and saved, so createRateDialog treats the file as not yet
		// rated. The star buttons exist only once a rate dialog has been built.
		if (fileRecord.getInt("voted") < 0)
		{
			if (ratingButton1 != null)
			{
				ratingButton5.setClickable(true);
				ratingButton4.setClickable(true);
				ratingButton3.setClickable(true);
				ratingButton2.setClickable(true);
				ratingButton1.setClickable(true);
				ratingButton5.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
				ratingButton4.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
				ratingButton3.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
				ratingButton2.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
				ratingButton1.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
			}
			fileRecord.setValue("voted", 0);
			fileCache.saveMap(fileRecord.duplicate());
		}
		// The scaled level drives which image of the rating drawable is shown.
		ratingImage.setImageLevel(ratingLevel);
		ratingImage.setOnClickListener(ratingDialogListener);
		rate.setOnClickListener(ratingDialogListener);
		report.setOnClickListener(reportListener);
		reportCopyright.setOnClickListener(complaintListener);
		// The volumes button is shown and wired only when "multipart" is "1".
		if (fileInfo.getString("multipart").equals("1"))
		{
			volumesButton.setVisibility(View.VISIBLE);
			volumesButton.setOnClickListener(new ShowVolumesClickListener(this));
		}
		hosting.setText(fileInfo.getString("hosting_name"));
		size.setText(fileInfo.getString("size_formated"));
		date.setText(fileInfo.getString("date"));
		fileType = fileInfo.getString("type_txt");
		// Finds the display name for the file's type by matching type_id in the activity's type
		// filter; the last match wins, and an unmatched type shows an empty string.
		String[] filteredIds = activity.typeFilter.getValues("type_id");
		String[] filteredValues = activity.typeFilter.getValues("type");
		String filteredType = "";
		for (int cnt = 0; cnt<filteredIds.length; cnt++)
		{
			if (filteredIds[cnt].equals(fileInfo.getString("type_txt")))
				filteredType = filteredValues[cnt];
		}
		type.setText(filteredType);
		
		String downloads = fileInfo.getString("downloads");
		// A missing download count leaves the text view unchanged.
		if (downloads!=null)
		{
			downloadsText.setText(downloads);
		}
		
		// Shows an icon and block for each report key with a positive count and totals those
		// counts; for example broken=2, virus=0, good=3 shows broken and good and sets the total
		// to 5.
		HashMap reports = fileInfo.getMap("reports");
    	if (reports!=null&&!reports.isEmpty())
    	{
    		Object[] reportsKeys = reports.keySet().toArray();
    		HashMap reportsIds = new HashMap();
    		reportsIds.put("broken", R.id.broken);
    		reportsIds.put("virus", R.id.virus);
    		reportsIds.put("protect", R.id.protect);
    		reportsIds.put("fake", R.id.fake);
    		reportsIds.put("good", R.id.good);
    		reportsIds.put("virus_free", R.id.virus_free);
    		reportsIds.put("pass_free", R.id.pass_free);
    		reportsIds.put("adult", R.id.adult);
    		reportsIds.put("ban", R.id.ban);
    		HashMap linearIds = new HashMap();
    		linearIds.put("broken", R.id.broken_block);
    		linearIds.put("virus", R.id.virus_block);
    		linearIds.put("protect", R.id.protect_block);
    		linearIds.put("fake", R.id.fake_block);
    		linearIds.put("good", R.id.good_block);
    		linearIds.put("virus_free", R.id.virus_free_block);
    		linearIds.put("pass_free", R.id.pass_free_block);
    		linearIds.put("adult", R.id.adult_block);
    		linearIds.put("ban", R.id.ban_block);
    		int sum = 0;
    		for (Object key : reportsKeys)
    		{
    			String keyString = key.toString();
				// Counts must be integer strings; this parse sits outside the try below.
				int count = (Integer.parseInt(reports.get(keyString).toString()));
				if (count>0) {
					try
					{
						logger.addParam(keyString, reports.get(keyString).toString());
						((ImageView)rootView.findViewById((Integer)reportsIds.get(keyString))).setVisibility(View.VISIBLE);
						((LinearLayout)rootView.findViewById((Integer)linearIds.get(keyString))).setVisibility(View.VISIBLE);
						// The sum is added only after both views are shown, so a key missing from
						// the id maps fails on unboxing a null id, is logged and is not counted.
						sum+=count;
					}
					catch (Exception e)
					{
						logger.logException(e);
					}
				}
    		}
    		logger.logInt("sum", sum);
    		textFileReports.setText(""+sum);
    	}
	}
	
	/**
	 * Also assigns the five star button fields, which bindFileInfo and showRating then rely on.
	 */
	final Dialog createRateDialog()
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
		// The dialog cannot be dismissed by back or outside taps; both buttons go to
		// voteDialogListener, which tells them apart by the button pressed.
		ab.setCancelable(false);
		ab.setTitle(getString(R.string.alert_rate_file_pos));
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View innerView = inflater.inflate(R.layout.rate, null);
		RatingStarsListener ratingButtonClickListener = new RatingStarsListener(this);
		ratingButton1 = (Button)innerView.findViewById(R.id.rating1);
		ratingButton2 = (Button)innerView.findViewById(R.id.rating2);
		ratingButton3 = (Button)innerView.findViewById(R.id.rating3);
		ratingButton4 = (Button)innerView.findViewById(R.id.rating4);
		ratingButton5 = (Button)innerView.findViewById(R.id.rating5);
		// A stored vote of 0 means not yet rated, so the stars take clicks; otherwise they get no
		// listener and only show the earlier vote.
		if (fileRecord.getInt("voted")==0)
		{
			ratingButton1.setOnClickListener(ratingButtonClickListener);
			ratingButton2.setOnClickListener(ratingButtonClickListener);
			ratingButton3.setOnClickListener(ratingButtonClickListener);
			ratingButton4.setOnClickListener(ratingButtonClickListener);
			ratingButton5.setOnClickListener(ratingButtonClickListener);
		}
		else
		{
			((TextView)innerView.findViewById(R.id.comment)).setText(R.string.your_rating_is);
			// For example a stored vote of 3 lights stars 1 to 3.
			showRating(fileRecord.getInt("voted"));
		}
		
        ab.setView(innerView);
        ab.setIcon(android.R.drawable.ic_dialog_info);
        ab.setPositiveButton(R.string.alert_rate_file_pos, voteDialogListener);
        ab.setNegativeButton(R.string.button_cancel, voteDialogListener);
        return ab.create();
	}
	
	/**
	 * Отображает выбранное количество звёзд рейтинга на кнопках.
	 * @param rating Количество звёзд.
	 */
	private void showRating(int rating)
	{
		// All stars are switched off first, so showing a lower rating after a higher one clears
		// the extra stars; a value outside 1 to 5 leaves every star off.
		ratingButton5.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
		ratingButton4.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
		ratingButton3.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
		ratingButton2.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
		ratingButton1.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
		switch (rating)
		{
		// В любом из случаев, начиная сзади, зажигаем все звёзды.
		case 5:
			ratingButton5.setBackgroundResource(R.drawable.rate_star_big_on_holo_dark);
		case 4:
			ratingButton4.setBackgroundResource(R.drawable.rate_star_big_on_holo_dark);
		case 3:
			ratingButton3.setBackgroundResource(R.drawable.rate_star_big_on_holo_dark);
		case 2:
			ratingButton2.setBackgroundResource(R.drawable.rate_star_big_on_holo_dark);
		case 1:
			ratingButton1.setBackgroundResource(R.drawable.rate_star_big_on_holo_dark);
			break;
		}
	}
	
	/**
	 * Needs reportedFlags and an empty reportItems, both prepared by showReportDialog; sendReport
	 * clears the list before calling it again.
	 */
	private void buildReportItems()
	{
		HashMap reports = new HashMap();
		reports.put("good", R.drawable.icon_16_1);
		reports.put("virus_free", R.drawable.icon_17_1);
		reports.put("pass_free", R.drawable.icon_18_1);
		reports.put("adult", R.drawable.icon_19_1);
		reports.put("ban", R.drawable.icon_20_1);
		reports.put("broken", R.drawable.icon_21_1);
		reports.put("virus", R.drawable.icon_22_1);
		reports.put("fake", R.drawable.icon_23_1);
		reports.put("protect", R.drawable.icon_24_1);
		HashMap reportsActive = new HashMap();
		reportsActive.put("good", R.drawable.icon_16_2);
		reportsActive.put("virus_free", R.drawable.icon_17_2);
		reportsActive.put("pass_free", R.drawable.icon_18_2);
		reportsActive.put("adult", R.drawable.icon_19_2);
		reportsActive.put("ban", R.drawable.icon_20_2);
		reportsActive.put("broken", R.drawable.icon_21_2);
		reportsActive.put("virus", R.drawable.icon_22_2);
		reportsActive.put("fake", R.drawable.icon_23_2);
		reportsActive.put("protect", R.drawable.icon_24_2);
		HashMap labels = new HashMap();
		labels.put("broken", R.string.report_broken);
		labels.put("virus", R.string.report_virus);
		labels.put("protect", R.string.report_protect);
		labels.put("fake", R.string.report_fake);
		labels.put("good", R.string.report_good);
		labels.put("virus_free", R.string.report_virus_free);
		labels.put("pass_free", R.string.report_pass_free);
		labels.put("adult", R.string.report_adult);
		labels.put("ban", R.string.report_ban);
		// One row per key in reportKeys order, so row positions match flag indexes.
		for (int cnt = 0; cnt<reportKeys.length; cnt++)
		{
			HashMap map = new HashMap();
			// Already reported keys get the active icon, the others the plain one.
			if (reportedFlags[cnt])
				map.put("image", reportsActive.get(reportKeys[cnt]));
			else
				map.put("image", reports.get(reportKeys[cnt]));
			map.put("text", getString((Integer)labels.get(reportKeys[cnt])));
			reportItems.add(map);
		}
	}
	
	private void showConnectionErrorDialog(DialogInterface.OnClickListener listener)
	{
		activity.showConnectionErrorDialog(listener);
	}
	
	/**
	 * Decides per file whether the premium speed button downloads, opens the activate or login
	 * dialog, or is hidden; in some cases it also hides the plain download button.
	 */
	private void configureDownloadButtons(Button downloadButton, Button premiumSpeedButton)
	{
		String hostingName = fileInfo.getString("hosting_name");
		
		// No proxy data or a "direct link" host means the premium button is never offered.
		if (fileProxy==null||hostingName.equals("direct link"))
		{
			premiumSpeedButton.setVisibility(View.GONE);
			return;
		}
		
		String packageName = getActivity().getPackageName();
		// In the pro build the premium button always downloads and replaces the plain button, with
		// no host or account check.
		if (packageName.equals("com.lannera.generalfilespro"))
		{
			premiumSpeedButton.setOnClickListener(downloadClickListener);
			downloadButton.setVisibility(View.GONE);
		}
		else
		{
			boolean isHostAllowed = false;
			String host = fileInfo.getString("hosting_name");
			// The host qualifies when any proxy item has a "name" equal to the file's hosting
			// name.
			ArrayList indices = fileProxy.getIndices();
			for (Object object : indices)
			{
				 Integer index = (Integer)object;
				 if (fileProxy.getItem(index.intValue()).getString("name").equals(host))
				 {
					 isHostAllowed = true;
					 break;
				 }
			}
			HashMap appData = app.getMap();
			// A stored user model means a logged-in user; without one a qualifying host leads to
			// the login dialog.
			if (appData!=null&&appData.get("userModel")!=null)
			{
				UserData userData = (UserData)appData.get("userModel");
				HashMap expires = userData.getMap("expires_data");
				// The "fileproxy_3" entry of the user's expiry data is parsed as a number; for
				// example "120" passes the check below and "30" does not.
				Long diff = Long.parseLong((String)(expires.get("fileproxy_3")));
				// Above 60 the premium button downloads directly and hides the plain download
				// button; at 60 or below it opens the activate dialog instead.
				if (diff>60)
    			{
					if (isHostAllowed)
					{
    					premiumSpeedButton.setOnClickListener(downloadClickListener);
    					downloadButton.setVisibility(View.GONE);
					}
					else
						premiumSpeedButton.setVisibility(View.GONE);
    			}
				else
				{
					if (isHostAllowed)
						premiumSpeedButton.setOnClickListener(activateClickListener);
					else
						premiumSpeedButton.setVisibility(View.GONE);
				}
			}
			else
			{
				if (isHostAllowed)
					premiumSpeedButton.setOnClickListener(loginClickListener);
				else
					premiumSpeedButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Checks the network first, then external storage, and only then hands the download to the
	 * activity.
	 */
	void startDownload(String downloadUrl, String hosting, String name, String size)
	{
		if (DownloaderApplication.isNetworkAvailable(activity, false))
    	{
    		try
    		{
    			logger.addParam("file_url", downloadUrl);
    			// A malformed URL is only logged; the raw string is still passed on to
    			// openDownload.
    			fileUrl=new URL(downloadUrl);
    		}catch (Exception e)
    		{
    			logger.logException(e);
    		}
    		// 2 means mounted and writable (see getStorageState); read-only or missing storage
    		// only shows a toast.
    		if (getStorageState()==2)
    		{
    			activity.openDownload(hosting, downloadUrl, name, size);
    		}
    		else
    		{
    			Toast.makeText(activity, getString(R.string.ext_storage_not_writable), Toast.LENGTH_LONG).show();
    		}
    	}
    	else
    	{
    		// Without network a connection error dialog offers a retry through
    		// downloadRetryListener.
    		showConnectionErrorDialog(downloadRetryListener);
    	}
	}
	
	/**
	 * Maps the external storage state to 2 for mounted, 1 for mounted read-only and 0 for anything
	 * else.
	 */
	protected int getStorageState()
	{
		String state = Environment.getExternalStorageState();
	
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return 2;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        return 1;
	    } else {
	        return 0;
	    }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so its root layout parameters are not applied
		// here.
		rootView = inflater.inflate(R.layout.fragment_file, null);
		// The order matters: loadArguments fills fileInfo and fileRecord for the binders,
		// setupPreferences reads fullInfo, and both checkboxes must exist before syncCheckBoxes
		// clicks them.
		loadArguments();
		bindFileInfo();
		setupPreferences();
		setupButtons();
		initAdditionalButtons();
		initInfoCheckBox();
		syncCheckBoxes();
		
		// Created last; onPause relies on it being set.
		audioPlayer = new AudioPlayerController(this);
		
		return rootView;
	}
	
	/**
	 * The checkbox listener shows or hides the additional buttons block via toggleVisibility.
	 */
	public void initAdditionalButtons()
	{
		additionalButtonsCheckBox = (CheckBox)rootView.findViewById(R.id.check_box);
		additionalButtonsCheckBox.setOnClickListener(new AdditionalButtonsClickListener(this));
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host must be an ActivitySearch, or this cast throws; activity and app are used by
		// onCreate and nearly every method here.
		this.activity = (ActivitySearch)activity;
		app = (DownloaderApplication)activity.getApplication();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs after onAttach, so activity is already set for both error handlers.
		downloadErrorHandler = new ConnectionErrorHandler(activity, downloadListener);
		previewErrorHandler = new ConnectionErrorHandler(activity, previewRetryListener);
	}

	/**
	 * The view passed in must be a CheckBox; the target view's visibility follows its checked
	 * state.
	 */
	public void toggleVisibility(View button, int viewId)
	{
		CheckBox bt = (CheckBox)button;
		View v = rootView.findViewById(viewId);
		if (bt.isChecked())
			v.setVisibility(View.VISIBLE);
		else
			v.setVisibility(View.GONE);
	}

	/**
	 * True when the host name appears among the "name" values of the activity's direct-link
	 * filter.
	 */
	public boolean isHostingAllowed(String host)
	{
		
		return ActivitySearch.containsString(activity.createDirectLinkFilter().getValues(
				"name"), host);
	}
	
	public void initInfoCheckBox()
	{
		infoCheckBox = (CheckBox)rootView.findViewById(R.id.check_box_info);
		infoCheckBox.setOnClickListener(new ToggleAdditionalInfoListener(this));
	}
	
	/**
	 * Sends each report key at most once: an already flagged index is ignored, and a new one is
	 * flagged and redrawn with its active icon.
	 */
	public void sendReport(int which)
	{
		if (!reportedFlags[which])
		{
			new FileDetailReportTask(this, fileId, reportKeys[which]).execute();
			// The toast appears right after the task is started, before any reply arrives.
			Toast.makeText(activity, "Report was successfully sent", Toast.LENGTH_SHORT).show();
			reportedFlags[which] = true;
			reportItems.clear();
			buildReportItems();
			reportAdapter.notifyDataSetChanged();
		}
	}
	
	public void showReportDialog()
	{
		// Flags start all false and are replaced by the record's stored "reported" array when one
		// exists, so earlier reports show as active.
		fileId = fileRecord.getString("d_id");
		reportedFlags = new boolean[reportKeys.length];
		for (int cnt = 0; cnt<reportKeys.length; cnt++)
		{
			reportedFlags[cnt] = false;
		}
		if (fileRecord.getBooleanArray("reported")!=null)
		{
			reportedFlags = fileRecord.getBooleanArray("reported");
		}
		reportDialogBuilder = new AlertDialog.Builder(activity);
		reportDialogBuilder.setTitle(getResources().getText(R.string.file_reports));
		
		reportItems = new ArrayList();
		String[] from = new String[] {"image", "text"};
		buildReportItems();
		
		// Rows bind "image" to the icon view and "text" to the label view of each list item.
		reportAdapter = new SimpleAdapter(activity, reportItems, R.layout.my_list_item, from, new int[]{R.id.imageView, R.id.textView});
		reportDialogBuilder.setAdapter(reportAdapter, null);
		reportDialogBuilder.setNegativeButton(R.string.button_ok, this.reportDialogListener);
        AlertDialog reportDialog = reportDialogBuilder.create();
        ListView listView = reportDialog.getListView();
        // Taps are handled on the dialog's list view, since setAdapter was given no click
        // listener.
        listView.setOnItemClickListener(new ReportItemClickListener(this));
        reportDialog.show();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs,
			String key) {
		// Only the "fullInfo" key is handled; a missing value keeps the current setting.
		if (key.equals("fullInfo"))
		{
			fullInfo = prefs.getBoolean(key, fullInfo);
			syncCheckBoxes();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// audioPlayer is set only in onCreateView.
		audioPlayer.stop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in setupPreferences.
		PreferenceManager.getDefaultSharedPreferences(activity).unregisterOnSharedPreferenceChangeListener(this);
	}
}
