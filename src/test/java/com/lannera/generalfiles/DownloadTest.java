/*
 * Drives the file details screen through Robolectric against LocalServer and checks each way of
 * getting the file. openDetails reaches a file as the user would, and serverBytes fetches what the
 * server sends so it can be compared with what the app wrote; waiting, idling, started activities
 * and alerts come from the inherited AppTest helpers. Most tests end by checking the Intent the
 * details screen starts for ActivityDownload, whose url, name, file_id and type_id extras carry
 * the user's choice on. The first test also runs DownloaderService on that Intent until the file
 * is on disk. Media playback is shadowed, and the ShadowMediaPlayer entries registered before the
 * app starts decide whether a preview plays or fails.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.lannera.generalfiles.filelist.DownloadItem;
import com.lannera.generalfilesdonate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9, J11, J12, J17: getting a file from its details screen. */
public class DownloadTest extends AppTest {
    /**
     * Base of the direct file URLs; tests append the file id and name, as in "1001/song.mp3".
     */
    static final String FILES = "http://files.example:4180/files/";

    /** Opens a file's details from the start page as the user does: a category, then its row. */
    static FileDetailFragment openDetails(ActivitySearch activity, String name) {
        ListView list = activity.findViewById(R.id.lvSimple);
        // The start page fills its list in the background, so the clicks wait for the first rows.
        waitFor("tops", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int[] categories = {R.id.latest_added_files, R.id.hot_files, R.id.most_downloaded_mp3, R.id.most_downloaded_3gp, R.id.most_downloaded_avi};
        // Each category button refills the same list. Rows are maps whose "name" is matched
        // exactly, and the first match in category order wins.
        for (int category : categories) {
            activity.findViewById(category).performClick();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(((Map) list.getAdapter().getItem(i)).get("name"))) {
                    // Clicks by position and id with no row view, which is enough for the list's
                    // item click listener.
                    list.performItemClick(null, i, i);
                    // Runs pending main-thread work so the details fragment is added before it is
                    // looked up by its "Fileinfo" tag.
                    idle();
                    return (FileDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("Fileinfo");
                }
            }
        }
        // Fails the test when no category lists the name.
        throw new AssertionError(name + " is not on the start page");
    }

    /** The next activity the app started, once it has. */
    /** The whole file as the server sends it. */
    static byte[] serverBytes(String url) throws Exception {
        // Asks for the range from byte 0 onward, which covers the whole file, and reads the stream
        // to its end.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Range", "bytes=0-");
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void downloadButtonFetchesLinkAndDownloadsServerBytes() throws Exception {
        ActivitySearch search = startAppWithFilters();
        FileDetailFragment details = openDetails(search, "song.mp3");
        // Button02 is the plain download button. On a direct-link file it starts ActivityDownload
        // with the file's URL, its id and type "2", the type DownloadRulesTest puts in the Audio
        // folder.
        details.rootView.findViewById(R.id.Button02).performClick();
        Intent open = startedActivity(search);
        assertEquals(ActivityDownload.class.getName(), open.getComponent().getClassName());
        assertEquals(FILES + "1001/song.mp3", open.getStringExtra("url"));
        assertEquals("1001", open.getStringExtra("file_id"));
        assertEquals("2", open.getStringExtra("type_id"));

        // setup runs create, start and resume, so the list already holds the one download built
        // from the extras.
        ActivityDownload downloads = Robolectric.buildActivity(ActivityDownload.class, open).setup().get();
        ListView list = downloads.findViewById(R.id.activity_main_downloadsList);
        assertEquals(1, list.getAdapter().getCount());
        DownloadItem item = (DownloadItem) list.getAdapter().getItem(0);
        // The system starts the service with the Intent the app sent.
        Intent start = shadowOf(DownloadListTest.app()).getNextStartedService();
        // startCommand with flags 0 and start id 1 runs the download as the system would.
        Robolectric.buildService(DownloaderService.class, start).create().startCommand(0, 1);
        // Waits for the item to finish and then for the background threads, so the file on disk is
        // complete before it is measured.
        waitFor("download", item::isFinished);
        DownloadListTest.waitForThreads();
        File file = new File(item.getSavePath(), "song.mp3");
        // Both the file and the item report the server's 1048576 bytes, and the bytes match a
        // fresh fetch.
        assertEquals(1048576, file.length());
        assertEquals(1048576, item.getFile().getSize());
        assertArrayEquals(serverBytes(FILES + "1001/song.mp3"), Files.readAllBytes(file.toPath()));
        // The server must also see a write_to_history call for id 1001; the test waits for it
        // because it may come after the file.
        waitFor("history", () -> LocalServer.events().stream().anyMatch(e -> e.endsWith("write_to_history id=1001")));
    }

    @Test
    public void premiumUserDownloadsThroughFileProxy() {
        // launchApp returns the controller, so the test can pause the start activity and later
        // hand it the sign-in result.
        ActivityController<ActivitySearch> controller = launchApp();
        ActivitySearch search = controller.get();
        // typeFilter being set marks the end of start-up work.
        waitFor("init", () -> search.typeFilter != null);

        search.findViewById(R.id.login).performClick();
        ActivitySignIn signIn = Robolectric.buildActivity(ActivitySignIn.class, startedActivity(search)).setup().get();
        // Pausing the start activity mimics the sign-in screen coming to the front.
        controller.pause();
        ((EditText) signIn.findViewById(R.id.login_et)).setText("premium");
        ((EditText) signIn.findViewById(R.id.password_et)).setText("premium");
        // Saving finishes the sign-in activity and starts the start activity again. That Intent
        // goes in through newIntent before resume.
        signIn.findViewById(R.id.save_and_signin_btn).performClick();
        assertTrue(signIn.isFinishing());
        controller.newIntent(startedActivity(signIn)).resume();
        // The account arrives in the background, and the nick then shows the server's name for it.
        waitFor("sign-in", () -> search.userAccount != null);
        assertEquals("PremiumUser", ((TextView) search.findViewById(R.id.nick)).getText().toString());

        FileDetailFragment details = openDetails(search, "movie.avi");
        // For a signed-in premium user on a hoster file, the premium button replaces the plain
        // download button.
        Button premium = details.rootView.findViewById(R.id.btn_premium_speed);
        assertEquals(View.VISIBLE, premium.getVisibility());
        assertEquals(View.GONE, details.rootView.findViewById(R.id.Button02).getVisibility());
        premium.performClick();
        Intent open = startedActivity(search);
        assertEquals(ActivityDownload.class.getName(), open.getComponent().getClassName());
        // The link goes through the proxy path with the same id and name, instead of the files
        // path.
        assertEquals("http://files.example:4180/proxy/1003/movie.avi", open.getStringExtra("url"));
    }

    @Test
    public void playButtonStreamsMp3IntoPlayer() {
        String url = FILES + "1001/song.mp3";
        // Registers the URL as playable media with a 30000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        ActivitySearch search = startAppWithFilters();
        FileDetailFragment details = openDetails(search, "song.mp3");
        View play = details.rootView.findViewById(R.id.audio_preview);
        // The play block is shown before anything plays.
        assertEquals(View.VISIBLE, details.rootView.findViewById(R.id.play_block).getVisibility());
        play.performClick();
        // The player is created asynchronously, so the test waits for it.
        waitFor("player", () -> details.audioPlayer.player != null);
        ShadowMediaPlayer player = shadowOf(details.audioPlayer.player);
        // The player streams the file URL itself and is started at once.
        assertEquals(DataSource.toDataSource(url), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        View stop = details.rootView.findViewById(R.id.audio_preview_stop);
        assertEquals(View.VISIBLE, stop.getVisibility());
        stop.performClick();
        // Stop moves the player to END, while the play block stays visible for another try.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertEquals(View.VISIBLE, details.rootView.findViewById(R.id.play_block).getVisibility());
    }

    @Test
    public void previewCaptchaAndRetryPlayTheFileWithoutDownloadingIt() throws Exception {
        // This track needs a captcha before its link is given, and playing it must not start a
        // download.
        String url = FILES + "1005/rare.track.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        ActivitySearch search = startAppWithFilters();
        FileDetailFragment details = openDetails(search, "rare.track.mp3");
        details.rootView.findViewById(R.id.audio_preview).performClick();
        String captcha = search.getString(R.string.captcha_title);
        waitFor("captcha", () -> SearchTest.shown(captcha) == 1);
        // The answer comes from LocalServer for the captcha id read off the dialog.
        FileDetailsTest.answer(latestAlert(), LocalServer.captchaAnswer(FileDetailsTest.captchaId(latestAlert())));
        waitFor("player", () -> details.audioPlayer.player != null);
        assertEquals(DataSource.toDataSource(url), shadowOf(details.audioPlayer.player).getDataSource());
        // No activity was started, so the preview did not hand the file to ActivityDownload.
        assertNull(shadowOf(search).getNextStartedActivity());

        // The lookup fails 5 times: the dialog's Retry looks the file up for the preview again.
        details.rootView.findViewById(R.id.audio_preview_stop).performClick();
        // Keeps the first player so a fresh one can be told apart after the retry.
        MediaPlayer first = details.audioPlayer.player;
        String cantReceive = search.getString(R.string.cant_receive_data);
        // withApiDown makes getlink fail while the block runs and returns how many lookups were
        // tried: 5 before the can't-receive dialog appears.
        int lookups = withApiDown("getlink", () -> {
            details.rootView.findViewById(R.id.audio_preview).performClick();
            waitFor("can't-receive dialog", () -> SearchTest.shown(cantReceive) == 1);
        });
        assertEquals(5, lookups);
        // The positive button is Retry: a new lookup asks for the captcha again, and once that is
        // answered a new player replaces the first.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("captcha again", () -> SearchTest.shown(captcha) == 1);
        FileDetailsTest.answer(latestAlert(), LocalServer.captchaAnswer(FileDetailsTest.captchaId(latestAlert())));
        waitFor("player again", () -> details.audioPlayer.player != first);
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void unplayableAudioHidesPreview() {
        // Makes the shadow player throw an IOException for this source, as it would for a file
        // that is not playable audio.
        ShadowMediaPlayer.addException(DataSource.toDataSource(FILES + "1001/song.mp3"), new IOException("not audio"));
        ActivitySearch search = startAppWithFilters();
        FileDetailFragment details = openDetails(search, "song.mp3");
        details.rootView.findViewById(R.id.audio_preview).performClick();
        View block = details.rootView.findViewById(R.id.play_block);
        // The failure is reported in the background: the play block hides, a toast explains why,
        // and the play button hides too.
        waitFor("preview error", () -> block.getVisibility() == View.GONE);
        assertEquals(search.getString(R.string.bad_audio_or_unavailable_for_preview), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, details.rootView.findViewById(R.id.audio_preview).getVisibility());
        // No play button for audio on a hoster that is not downloadable directly.
        assertEquals(View.GONE, openDetails(search, "ringtone.mp3").rootView.findViewById(R.id.play_block).getVisibility());
    }

    @Test
    public void premiumButtonAsksGuestsToSignInAndIsHiddenForDirectLinks() {
        // A guest still sees the premium button on a hoster file.
        ActivitySearch search = startAppWithFilters();
        Button premium = openDetails(search, "movie.avi").rootView.findViewById(R.id.btn_premium_speed);
        assertEquals(View.VISIBLE, premium.getVisibility());
        premium.performClick();
        // Tapping it shows the sign-in and activate dialog, whose positive button opens
        // ActivitySignIn.
        assertEquals(search.getString(R.string.login_and_activate_dialog_title), shadowOf(latestAlert()).getTitle().toString());
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ActivitySignIn.class.getName(), startedActivity(search).getComponent().getClassName());
        // For a direct-link file the premium button is gone.
        assertEquals(View.GONE, openDetails(search, "song.mp3").rootView.findViewById(R.id.btn_premium_speed).getVisibility());
    }

    @Test
    public void hosterPageOpensInAppBrowserWhoseDownloadGoesToDownloader() throws Exception {
        ActivitySearch search = startAppWithFilters();
        FileDetailFragment details = openDetails(search, "movie.avi");
        Button download = details.rootView.findViewById(R.id.Button02);
        // On a hoster file the plain download button says it downloads from the file host, and it
        // opens the hoster page in the in-app WebView fragment tagged "Webview".
        assertEquals(search.getString(R.string.button_file_download_from_fh), download.getText().toString());
        download.performClick();
        waitFor("browser", () -> search.getSupportFragmentManager().findFragmentByTag("Webview") != null);
        WebView web = search.getSupportFragmentManager().findFragmentByTag("Webview").getView().findViewById(R.id.webview);
        String page = "http://filehost.example:4180/page/1003/movie.avi";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // What the user taps on that page: its download link.
        String html = new String(serverBytes(page), StandardCharsets.UTF_8);
        // The first href on the page is the download link.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, link.find());
        // Calls the WebView's download listener with that link, an empty user agent and content
        // disposition, the video MIME type and a length of 2097152, as the WebView does when a
        // link leads to a download.
        shadowOf(web).getDownloadListener().onDownloadStart(link.group(1), "", "", "video/x-msvideo", 2097152);
        Intent open = startedActivity(search);
        assertEquals(ActivityDownload.class.getName(), open.getComponent().getClassName());
        // The downloader gets the link's URL with the name, id "1003" and type "3", which
        // DownloadRulesTest puts in the Video folder, even though the content disposition was
        // empty.
        assertEquals(FILES + "1003/movie.avi", open.getStringExtra("url"));
        assertEquals("movie.avi", open.getStringExtra("name"));
        assertEquals("1003", open.getStringExtra("file_id"));
        assertEquals("3", open.getStringExtra("type_id"));
    }
}
