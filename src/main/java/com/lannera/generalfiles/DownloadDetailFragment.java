/*
 * Displays one download's progress and file details next to the search record it came from, and
 * routes each button to a host callback or to a dialog built here. onAttach stores the host
 * activity, the application and its database. onCreateView then reads both arguments, binds every
 * view, registers a DownloadDetailHandler with the application, and fills the screen through
 * updateDetails and updateActionButtons. Later progress updates arrive through refreshProgress.
 * Rating and reporting work through dialogs whose listeners hold this fragment and call back into
 * showRatingStars and reportFile. onDetach removes the handler again.
 */
package com.lannera.generalfiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lannera.generalfiles.data.FileData;
import com.lannera.generalfiles.database.FileDatabase;
import com.lannera.generalfiles.filelist.DownloadItem;
import com.lannera.generalfiles.logging.FileUtils;
import com.lannera.generalfilesdonate.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the details of a download together with the file's search info,
 * and offers the actions for it (open, send, delete, resume, pause, rate,
 * report, share).
 */

public class DownloadDetailFragment extends Fragment implements
	View.OnClickListener {

    /**
     * Bundle key under which the DownloadItem is stored; onCreateView reads it back with
     * getSerializable.
     */
    private static final String ARGUMENT_DOWNLOAD = "model_download";
    /**
     * Bundle key for the FileData search record; it may map to null, and updateDetails then hides
     * every search-info view.
     */
    private static final String ARGUMENT_MODEL = "model_search";

    private DownloadItem download;
    /**
     * Set in onAttach, so it is available before onCreateView registers the handler and reads
     * preferences and the data store.
     */
    private DownloaderApplication app;

    // For callbacks from this fragment
    FileActionCallback callback;
    View rootView;
    Activity activity;
    FileDatabase database;

    private Button openButton;
    private Button sendButton;
    private Button deleteButton;
    private Button resumeButton;
    private Button pauseButton;

    private ProgressBar progressBar;
    /**
     * Created in onCreateView and handed to the application, which keeps it until onDetach clears
     * it.
     */
    private Handler handler;

    // For refreshing the UI
    private TextView fileNameText;
    private TextView fileDateText;
    private TextView fileSizeText;
    private TextView downLoadedSizeText;
    private TextView pathText;
    private TextView resumeStatusText;

    private TextView hostingText;
    private ImageView ratingImage;
    private TextView dateText;
    private TextView typeText;
    private TextView downloadsText;
    private TextView reportsText;
    private TextView descText;
    private TextView linkSourceText;

    private View infoButtonsView;
    private Button infoButton;
    private Button rateButton;
    private Button reportButton;
    private Button copyrightButton;
    
    private Button openOnSiteButton;
    private Button shareButton;
    
    private View divider;
    private View descBlock;
    private View linkSourceBlock;
    private View smContainer;
    private View resumeContainer;
    private View reportsContainer;
    
    /**
     * Search record for the file; may be null, in which case only the download's own details are
     * shown.
     */
    FileData model;

    /**
     * Star buttons of the rate dialog; they are reassigned from a freshly inflated layout each
     * time showRateDialog runs.
     */
    Button ratingButton1;
    Button ratingButton2;
    Button ratingButton3;
    Button ratingButton4;
    Button ratingButton5;
    int ratingValue = 0;
    
    /**
     * Shared by the positive and negative buttons of the rate dialog, so that listener must tell
     * the two buttons apart itself.
     */
    DialogInterface.OnClickListener rateDialogListener = new VoteDialogListener(this);
    
    /**
     * Empty until showReportDialog copies the record's "d_id" into it.
     */
    private String fileId = "";
    /**
     * Order matters: index i here is the same index in reported[], in the rows built by
     * buildReportItems, and in the position passed to reportFile.
     */
    private String[] reportTypes = new String[] { "good", "virus_free", 	"pass_free", "adult", "ban", "broken", "virus", "fake", "protect" };
    
    View.OnClickListener copyrightListener = new ComplaintClickListener(this);

    /**
     * Backing list of the report dialog's SimpleAdapter; each entry is a map with "image" and
     * "text" keys.
     */
    private ArrayList items;
    private SimpleAdapter adapter;
    private AlertDialog.Builder reportDialogBuilder;
    
    /**
     * One flag per entry of reportTypes; a set flag shows the checked icon and blocks a second
     * report of that type.
     */
    boolean reported[];
    DialogInterface.OnClickListener reportDialogListener = new ReportDialogListener(this);
    
    /**
     * Turns the record's "rating" string into a level for the rating image by multiplying by 100
     * and capping at 500. For example "3.5" gives 350 and "6" gives 600, which becomes 500. A
     * missing or unparsable rating leaves rating at 0, so the level is 0.
     */
    private int getRatingScore(){
	    float rating = 0;
	    try {
		rating = Float.parseFloat(model.getString("rating"));
	    } catch (Exception ex) {
	    }
	    float scale = Float.parseFloat("100");
	    int res = (int) (rating * scale);
	    return res > 500 ? 500 : res;
	}
	
	/**
	 * Looks up a display label by matching "type_txt" against the "type_id" values and returning
	 * the "type" value at the same index, so both arrays must be in the same order. No match, or a
	 * null type_txt, gives "".
	 */
	private String getFileType(){
	    // The type list is loaded by the search screen; without it the type stays blank.
	    if(app.getDataStore() == null){
		return "";
	    }
	    String[] ids = app.getDataStore().getValues("type_id");
	    String[] labels = app.getDataStore().getValues("type");
	    for(int i = 0; i < ids.length; i++){
		if(ids[i].equals(model.getString("type_txt"))){
		    return labels[i];
		}
	    }
	    return "";
	}

    /**
     * Appends one row per report type, in reportTypes order, to items without clearing it, so
     * callers must start from an empty list. A row gets the checked icon when reported[i] is set
     * and the plain icon otherwise. Every type needs an entry in names, because a missing one
     * would unbox null and throw.
     */
    private void buildReportItems() {    		
		HashMap<String, Integer> imgResReg = new HashMap<String, Integer>();
		imgResReg.put("good", R.drawable.icon_16_1);
		imgResReg.put("virus_free", R.drawable.icon_17_1);
		imgResReg.put("pass_free", R.drawable.icon_18_1);
		imgResReg.put("adult", R.drawable.icon_19_1);
		imgResReg.put("ban", R.drawable.icon_20_1);
		imgResReg.put("broken", R.drawable.icon_21_1);
		imgResReg.put("virus", R.drawable.icon_22_1);
		imgResReg.put("fake", R.drawable.icon_23_1);
		imgResReg.put("protect", R.drawable.icon_24_1);
		
		HashMap<String, Integer> imgResRegChecked = new HashMap<String, Integer>();
		imgResRegChecked.put("good", R.drawable.icon_16_2);
		imgResRegChecked.put("virus_free", R.drawable.icon_17_2);
		imgResRegChecked.put("pass_free", R.drawable.icon_18_2);
		imgResRegChecked.put("adult", R.drawable.icon_19_2);
		imgResRegChecked.put("ban", R.drawable.icon_20_2);
		imgResRegChecked.put("broken", R.drawable.icon_21_2);
		imgResRegChecked.put("virus", R.drawable.icon_22_2);
		imgResRegChecked.put("fake", R.drawable.icon_23_2);
		imgResRegChecked.put("protect", R.drawable.icon_24_2);
		
		HashMap<String, Integer> names = new HashMap<String, Integer>();
		names.put("broken", R.string.report_broken);
		names.put("virus", R.string.report_virus);
		names.put("protect", R.string.report_protect);
		names.put("fake", R.string.report_fake);
		
		names.put("good", R.string.report_good);
		names.put("virus_free", R.string.report_virus_free);
		names.put("pass_free", R.string.report_pass_free);
		names.put("adult", R.string.report_adult);
		names.put("ban", R.string.report_ban);
		
		    
		for (int i = 0; i < reportTypes.length; i++) {
		    HashMap<String, Object> hm = new HashMap<String, Object>();
		    
		    if(reported[i]){
		    	hm.put("image", imgResRegChecked.get(reportTypes[i]));
		    }else{
		    	hm.put("image", imgResReg.get(reportTypes[i]));
		    }
		    
		    hm.put("text", getString(names.get(reportTypes[i])));
		    items.add(hm);
		}    	    
    }
    
    /**
     * Picks visible buttons from the download state. A finished download shows open, send and
     * delete. An active one shows resume only while paused, and never shows pause. An inactive one
     * in error behaves the same way. An inactive one without an error shows the pause button,
     * labelled pause when paused and stop otherwise, and hides resume. Delete is visible in every
     * case.
     */
    private void updateActionButtons() {
    	if (!download.isFinished()) {
		    openButton.setVisibility(View.GONE);
		    sendButton.setVisibility(View.GONE);
		    deleteButton.setVisibility(View.VISIBLE);
	
		    if (download.isActive()) {
			if (download.isPaused()) {
				resumeButton.setVisibility(View.VISIBLE);
			} else {
				resumeButton.setVisibility(View.GONE);
			}
			pauseButton.setVisibility(View.GONE);
		    } else {
			if (download.isError()) {
			    pauseButton.setVisibility(View.GONE);
	
			    if(download.isPaused()){
			    	resumeButton.setVisibility(View.VISIBLE);
	    	    	}else{
	    	    		resumeButton.setVisibility(View.GONE);
	    	    	}
			    
			} else {
			    if (download.isPaused()) {
					pauseButton.setText(getString(R.string.button_pause));
			    } else {
					pauseButton.setText(getString(R.string.button_stop));
			    }
			    pauseButton.setVisibility(View.VISIBLE);
			    resumeButton.setVisibility(View.GONE);
			}
		    }
		} else {
		    openButton.setVisibility(View.VISIBLE);
		    sendButton.setVisibility(View.VISIBLE);
		    deleteButton.setVisibility(View.VISIBLE);
		    resumeButton.setVisibility(View.GONE);
		    pauseButton.setVisibility(View.GONE);
		}
    }
    
    /**
     * Builds a non-cancelable dialog, so it closes only through its two buttons, both handled by
     * rateDialogListener.
     */
    private void showRateDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);
		builder.setTitle(getString(R.string.alert_rate_file_pos));
	
		LayoutInflater inflater = (LayoutInflater) activity
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.rate, null);
	
		RatingStarListener listener = new RatingStarListener(this);
	
		ratingButton1=(Button) view.findViewById(R.id.rating1);
		ratingButton2=(Button) view.findViewById(R.id.rating2);
		ratingButton3=(Button) view.findViewById(R.id.rating3);
		ratingButton4=(Button) view.findViewById(R.id.rating4);
		ratingButton5=(Button) view.findViewById(R.id.rating5);
		
		// A "voted" value of 0 means no earlier vote, so the stars are clickable. Otherwise the
		// stars only display the stored vote and get no listener.
		if(model.getInt("voted") == 0){
			ratingButton1.setOnClickListener(listener);
			ratingButton2.setOnClickListener(listener);
			ratingButton3.setOnClickListener(listener);
			ratingButton4.setOnClickListener(listener);
			ratingButton5.setOnClickListener(listener);
		}else {
			TextView comment=(TextView) view.findViewById(R.id.comment);
			comment.setText(R.string.your_rating_is);
			showRatingStars(model.getInt("voted"));					
		}
		    
		builder.setView(view);
		builder.setIcon(android.R.drawable.ic_dialog_info);
	
		builder.setPositiveButton(R.string.alert_rate_file_pos, rateDialogListener);
	
		builder.setNegativeButton(R.string.button_cancel, rateDialogListener);
	
		AlertDialog dlg = builder.create();
		dlg.show();
    }
    
    /**
     * Sends the file's page address, built from "d_id", as plain text through a chooser titled
     * with the app name.
     */
    private void shareLink(){
    	Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String msg = "http://www.downloads-portal.example/download/" + model.getString("d_id");
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.app_name)));
    }
    
    /**
     * Opens the same page address that shareLink sends, built from the record's "d_id".
     */
    private void openInBrowser(){
    	String url = "http://www.downloads-portal.example/download/" + model.getString("d_id");
    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }
    
    /**
     * Any state other than VISIBLE, so either INVISIBLE or GONE, becomes VISIBLE.
     */
    private void toggleInfoButtons(){
    	if(infoButtonsView.getVisibility() == View.VISIBLE) {
    		infoButtonsView.setVisibility(View.GONE);
    	} else {
    		infoButtonsView.setVisibility(View.VISIBLE);			    		
    	}
    }
    
    /**
     * Reads the "fullInfo" preference, which counts as false when it has never been set.
     */
    private boolean isFullInfoEnabled(){
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		return prefs.getBoolean("fullInfo", false);
    }
    
    // Updates the UI
    final void refreshProgress() {
		// Called from DownloadDetailHandler on message codes 0 and 2. Progress is a percentage,
		// matching setMax(100) in onCreateView; the int cast truncates it.
		if (!download.isActive()) {
		    // The bar is shown while isActive() is false and hidden while it is true, and it holds
		    // the progress value only when shown.
		    progressBar.setVisibility(ProgressBar.VISIBLE);
		    progressBar.setProgress((int) download.getProgress());
		} else {
		    progressBar.setVisibility(ProgressBar.GONE);
		}
	
		// Progress is printed as is, so a value of 42.5 appears as "(42.5%)" while the bar shows
		// 42.
		downLoadedSizeText.setText(FileUtils.formatSize(download.getDownloaded()) + " ("
			+ String.valueOf(download.getProgress()) + "%)");
		
		if (download.isFinished()) {
	    	resumeContainer.setVisibility(View.GONE);
		} else {			    
		    if (download.isPaused()) {
				resumeStatusText.setTextColor(Color.GREEN);
				resumeStatusText.setText(getString(R.string.possible));
		    } else {
				resumeStatusText.setTextColor(Color.RED);
				resumeStatusText.setText(getString(R.string.not_possible));
		    }		    
		}
	
		// Button visibility is recomputed on every progress refresh, so it follows state changes
		// that arrive through the handler.
		updateActionButtons();
    }
    
    private void updateDetails() {

	if (model != null) {								
		hostingText.setText(model.getString("hosting_name"));
		// Level comes from getRatingScore, which is in the range 0 to 500.
		ratingImage.setImageLevel(getRatingScore());
	    
		dateText.setText(model.getString("date"));	
		typeText.setText(getFileType());	
		
		String downloads = model.getString("downloads");
		// A null count leaves the text as the layout defines it.
		if(downloads != null) {
		    downloadsText.setText(downloads);
		}
		
		// countReports also makes the icon for each reported type visible, as a side effect.
		int reportsCount = countReports();
		if(reportsCount == 0) {
		    reportsContainer.setVisibility(View.GONE);
		} else {
		    reportsText.setText(String.valueOf(reportsCount));
		}
		
		if(isFullInfoEnabled()) {
			// performClick runs onClick, so the info row is flipped by toggleInfoButtons exactly
			// as if the user had tapped the button.
			infoButton.performClick(); 			
		}
		
		if(model.getString("desc") != null){
		    descText.setText(model.getString("desc"));
		} else {
		    descBlock.setVisibility(View.GONE);
		}
		
		if(model.getString("linksource") != null){
		    linkSourceText.setText(model.getString("linksource"));
		} else {
		    linkSourceBlock.setVisibility(View.GONE);
		}			
		
	}else{
		// Without a search record, everything built from it is hidden; the download's own fields
		// below are still filled.
		divider.setVisibility(View.GONE);
		
		hostingText.setVisibility(View.GONE);
		ratingImage.setVisibility(View.GONE);
	    dateText.setVisibility(View.GONE);
	    typeText.setVisibility(View.GONE);
	    reportsText.setVisibility(View.GONE);			
		infoButton.setVisibility(View.GONE);
	    infoButtonsView.setVisibility(View.GONE);
	    
	    descBlock.setVisibility(View.GONE);
	    linkSourceBlock.setVisibility(View.GONE);
	    
	    smContainer.setVisibility(View.GONE);						    	    
	
		reportsContainer.setVisibility(View.GONE);
	}
	
	fileNameText.setText(download.getFile().getName());
	// Formatter is created per call, with a fixed pattern of date then time to the second.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	String strDate = sdf.format(download.getFile().getDate());
	fileDateText.setText(strDate);

	fileSizeText.setText(FileUtils.formatSize(download.getFile().getSize()));
	downLoadedSizeText.setText(FileUtils.formatSize(download.getDownloaded()) + " ("
		+ String.valueOf(download.getProgress()) + "%)");
	pathText.setText(download.getSavePath());

	// Same resume-status logic as refreshProgress, applied here for the initial fill.
	if (download.isFinished()) {   
	    resumeContainer.setVisibility(View.GONE);
	} else {
	    if (download.isPaused()) {
		resumeStatusText.setTextColor(Color.GREEN);
		resumeStatusText.setText(getString(R.string.possible));
	    } else {
		resumeStatusText.setTextColor(Color.RED);
		resumeStatusText.setText(getString(R.string.not_possible));
	    }
	}
    }
    
    /**
     * Adds up the counts in the record's "reports" map and shows the icon of every type with a
     * positive count. Every value must parse as an int. For example {virus=2, fake=0, good=1}
     * returns 3 and shows the virus and good icons. A key with no icon id unboxes null inside the
     * try, so it is neither shown nor counted.
     */
    private int countReports(){
	int reportsCount = 0;
	
	HashMap reports = model.getMap("reports");
	
	if(reports != null && !reports.isEmpty()){
	    Object[] keys = reports.keySet().toArray();
	    
	    HashMap<String, Integer> reportsImages = new HashMap<String, Integer>();
	    reportsImages.put("broken", R.id.fragment_download_broken);
	    reportsImages.put("virus", R.id.fragment_download_virus);
	    reportsImages.put("protect", R.id.fragment_download_protect);
	    reportsImages.put("fake", R.id.fragment_download_fake);
	    
	    reportsImages.put("good", R.id.fragment_download_good);
	    reportsImages.put("virus_free", R.id.fragment_download_virus_free);
	    reportsImages.put("pass_free", R.id.fragment_download_pass_free);
	    reportsImages.put("adult", R.id.fragment_download_adult);
	    reportsImages.put("ban", R.id.fragment_download_ban);
	    
	    HashMap<String, Integer> blocksImages = new HashMap<String, Integer>();
	    blocksImages.put("broken", R.id.fragment_download_broken_block);
	    blocksImages.put("virus", R.id.fragment_download_virus_block);
	    blocksImages.put("protect", R.id.fragment_download_protect_block);
	    blocksImages.put("fake", R.id.fragment_download_fake_block);
	    
	    blocksImages.put("good", R.id.fragment_download_good_block);
	    blocksImages.put("virus_free", R.id.fragment_download_virus_free_block);
	    blocksImages.put("pass_free", R.id.fragment_download_pass_free_block);
	    blocksImages.put("adult", R.id.fragment_download_adult_block);
	    blocksImages.put("ban", R.id.fragment_download_ban_block);
	    
	    for(Object k : keys){
		String key = k.toString();
		int count = Integer.parseInt(reports.get(key).toString());
		if(count > 0){
		    try{
			((ImageView) rootView.findViewById(reportsImages.get(key)))
				.setVisibility(View.VISIBLE);
			reportsCount += count;
		    } catch (Exception e){
			// report types without an icon are not counted
		    }
		}
	    }
	}
	return reportsCount;
    }
    
    /**
     * Turns all five stars off, then relies on case fall-through to light stars 1 to val. For
     * example 3 lights stars 3, 2 and 1. Values outside 0 to 5 leave them all off.
     */
    private void showRatingStars(int val){
    	
    	ratingButton5.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
		ratingButton4.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
		ratingButton3.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
		ratingButton2.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
		ratingButton1.setBackgroundResource(R.drawable.rate_star_big_off_holo_dark);
	    
	    switch(val){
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
	    case 0:
	    	break;
	    }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {

	// Both arguments must have been stored under these keys when the fragment was created;
	// download is used below without a null check.
	download = (DownloadItem) getArguments().getSerializable(ARGUMENT_DOWNLOAD);
	// Null is allowed here; updateDetails checks model before using it.
	model = (FileData) getArguments().getSerializable(ARGUMENT_MODEL);

	// Inflated without a parent, so the layout's root layout parameters are not applied from the
	// container.
	rootView = inflater.inflate(R.layout.fragment_download_details, null);

	fileNameText = (TextView) rootView
		.findViewById(R.id.fragment_download_details_filename);

	fileDateText = (TextView) rootView
	    .findViewById(R.id.fragment_download_details_date);
	
	fileSizeText = (TextView) rootView
		.findViewById(R.id.fragment_download_details_size);

	downLoadedSizeText = (TextView) rootView
		.findViewById(R.id.fragment_download_details_downloaded_size);

	pathText = (TextView) rootView
		.findViewById(R.id.fragment_download_details_path);

	resumeStatusText = (TextView) rootView
		.findViewById(R.id.fragment_download_details_resume);
	
	resumeContainer = rootView
		.findViewById(R.id.resume_cont);
	
	smContainer = rootView
		.findViewById(R.id.sm_cont);

	hostingText = (TextView) rootView
		.findViewById(R.id.fragment_download_details_hosting);
	
	ratingImage = (ImageView) rootView
		.findViewById(R.id.fragment_download_rating);

	dateText = (TextView) rootView
		.findViewById(R.id.fragment_download_TextFileDate);
	
	typeText = (TextView) rootView
		.findViewById(R.id.fragment_download_TextFileType);
	
	downloadsText = (TextView) rootView
		.findViewById(R.id.fragment_download_TextFileDownloads);
	
	reportsText = (TextView) rootView
		.findViewById(R.id.fragment_download_TextFileReports);
	
	reportsContainer = rootView
		.findViewById(R.id.fragment_download_TextFileReports_cnt);

	infoButtonsView = rootView
		.findViewById(R.id.fragment_download_additional_info_btns);

	infoButton = (Button) rootView
		.findViewById(R.id.fragment_download_check_box_info);
	infoButton.setOnClickListener(this);
	
	rateButton = (Button) rootView
		.findViewById(R.id.fragment_download_rate_btn);
	rateButton.setOnClickListener(this);
	
	reportButton = (Button) rootView
		.findViewById(R.id.fragment_download_report_btn);
	reportButton.setOnClickListener(this);
	
	copyrightButton = (Button) rootView
		.findViewById(R.id.fragment_download_report_copyright_btn);
	copyrightButton.setOnClickListener(copyrightListener);
	
	openOnSiteButton = (Button) rootView
			.findViewById(R.id.fragment_download_open_on_site);
	openOnSiteButton.setOnClickListener(this);
	
	shareButton = (Button) rootView
			.findViewById(R.id.fragment_download_share_link);
	shareButton.setOnClickListener(this);
	
	divider = rootView
			.findViewById(R.id.fragment_download_divider);
	
	descBlock = rootView
			.findViewById(R.id.fragment_download_desc_block);
	
	linkSourceBlock = rootView
			.findViewById(R.id.fragment_dowload_linksource_block);
	
	descText = (TextView) rootView
			.findViewById(R.id.fragment_download_TextFileDesc);
	
	linkSourceText = (TextView) rootView
			.findViewById(R.id.fragment_download_TextFileLinksource);

	openButton = (Button) rootView.findViewById(R.id.fragment_download_open);
	openButton.setOnClickListener(this);

	sendButton = (Button) rootView.findViewById(R.id.fragment_download_send);
	sendButton.setOnClickListener(this);

	deleteButton = (Button) rootView
		.findViewById(R.id.fragment_download_delete);
	deleteButton.setOnClickListener(this);

	resumeButton = (Button) rootView
		.findViewById(R.id.fragment_download_resume);
	resumeButton.setOnClickListener(this);

	pauseButton = (Button) rootView
		.findViewById(R.id.fragment_download_pause);
	pauseButton.setOnClickListener(this);

	progressBar = (ProgressBar) rootView
		.findViewById(R.id.fragment_download_progress);
	// Max of 100 makes setProgress take a percentage directly.
	progressBar.setMax(100);
	// Hidden until refreshProgress decides whether to show it.
	progressBar.setVisibility(ProgressBar.GONE);

	rootView.findViewById(R.id.header).setOnClickListener(this);

	handler = new DownloadDetailHandler(this);
	// app was set in onAttach, which the fragment lifecycle runs before onCreateView.
	app.setHandler(handler);
	// updateDetails must come after every view is bound, since it writes to them all.
	updateDetails();
	updateActionButtons();

	return rootView;
    }
    
    /**
     * Requires a non-null model, since it reads "d_id" and "reported" from it.
     */
    public void showReportDialog(){
		// fileId stays empty until this runs; reportFile sends it.
		fileId = model.getString("d_id");
		
		// Starts with no type reported; the stored array, when present, replaces it and must have
		// at least reportTypes.length entries.
		reported = new boolean[reportTypes.length];
		for (int i = 0; i < reportTypes.length; i++) {
			reported[i] = false;
		}	
		
		if(model.getBooleanArray("reported") != null){
			reported = model.getBooleanArray("reported");
		}					
		
		reportDialogBuilder = new AlertDialog.Builder(activity);
		reportDialogBuilder.setTitle(getResources().getText(R.string.file_reports));
	
		// New list for each dialog, so buildReportItems appends to an empty list.
		items = new ArrayList();
		String[] from = { "image", "text" };
		
		buildReportItems();
			    
		adapter = new SimpleAdapter(activity, items, R.layout.my_list_item, from,
			 new int[] { R.id.imageView, R.id.textView });
	
		// No builder listener; item taps are routed below to DownloadReportItemClickListener on
		// the dialog's list view, which exists once the dialog is created.
		reportDialogBuilder.setAdapter(adapter, null);
		reportDialogBuilder.setNegativeButton(R.string.button_ok, reportDialogListener);
		AlertDialog dlg = reportDialogBuilder.create();
		ListView lv = dlg.getListView();	
		lv.setOnItemClickListener(new DownloadReportItemClickListener(this));	
		dlg.show();
    }

    /**
     * Called when this fragment is first attached to its activity.
     */
    @Override
    public void onAttach(Activity activity) {
	// Stores the callback, the application, the activity and the database for later use in
	// onCreateView and the click handlers.
	super.onAttach(activity);
	// The host activity must implement FileActionCallback and run under DownloaderApplication,
	// or these casts throw.
	callback = (FileActionCallback) activity;
	app = (DownloaderApplication) activity.getApplication();
	this.activity = activity;
	database = app.getDatabase();
    }    
    
    /**
     * Reports the type at this position only if it has not been reported yet. The toast appears as
     * soon as the task is started. The flag is then set, and the rows are rebuilt so the open
     * dialog shows the checked icon. Requires showReportDialog to have set reported, items and
     * adapter.
     */
    public void reportFile(int position){
		if(!reported[position]){
		    new ReportFileTask(this, fileId, reportTypes[position]).execute();
		    Toast.makeText(activity, "Report was successfully sent", Toast.LENGTH_SHORT).show();
		    reported[position]= true;
	
		    // Clearing first is needed because buildReportItems only appends; otherwise every row
		    // would appear twice.
		    items.clear();
		    buildReportItems();
		    adapter.notifyDataSetChanged();
		}
    }

    @Override
    public void onClick(View v) {
	// Dispatches by view id. Download actions go to the host through callback, while rate, report,
	// browser, share and info-toggle are handled inside this fragment.
	switch (v.getId()) {
	case R.id.header:
	    callback.onBackPressed();
	    break;

	case R.id.fragment_download_open:
	    callback.openFile(download);
	    break;

	case R.id.fragment_download_send:
	    callback.shareFile(download);
	    break;

	case R.id.fragment_download_delete:
	    callback.confirmDeleteFile(download);
	    break;

	case R.id.fragment_download_resume:
	    callback.resumeDownload(download.getId());
	    break;

	case R.id.fragment_download_pause:
	    // The pause button, whether labelled pause or stop, always calls stopDownload.
	    callback.stopDownload(download.getId());
	    break;
	    
	case R.id.fragment_download_rate_btn:
		showRateDialog();
		break;
		
	case R.id.fragment_download_report_btn:
		showReportDialog();
		break;
		
	case R.id.fragment_download_open_on_site:
		openInBrowser();
		break;
		
	case R.id.fragment_download_share_link:
		shareLink();
		break;
		
	case R.id.fragment_download_check_box_info:
		toggleInfoButtons();
		break;

	}
    }

    @Override
    public void onDetach() {
	super.onDetach();
	// Unregisters the handler set in onCreateView.
	app.setHandler(null);
    }
}
