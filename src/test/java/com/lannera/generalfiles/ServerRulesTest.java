/*
 * Calls FileApiRequest directly with an action and key/value parameters, then reads its status and
 * parsed results; FileDetailsParser and formatSize are tested on their own. Status 0 is seen for a
 * good reply, 2 for a request refused before sending and 3 for the captcha reply. A search yields
 * a result count and a DataList of FileData, a getlink a single item.
 */
package com.lannera.generalfiles;

import com.lannera.generalfiles.data.DataList;
import com.lannera.generalfiles.data.FileData;
import com.lannera.generalfiles.server.FileApiRequest;
import com.lannera.generalfiles.server.FileDetailsParser;
import com.lannera.generalfilesdonate.R;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The request checks and reply parsing that search, details, volumes and captcha (J5–J10) rest on. */
public class ServerRulesTest extends AppTest {

    static FileApiRequest fetch(int action, String... params) {
        FileApiRequest request = new FileApiRequest(action);
        // params alternate key and value, so its length must be even; an odd count would read past
        // the end of the array.
        for (int i = 0; i < params.length; i += 2) {
            request.addParam(params[i], params[i + 1]);
        }
        // fetchAndParse sends and parses in one call; the getters read what it stored.
        request.fetchAndParse();
        return request;
    }

    @Test
    public void requestsWithoutQueryOrIdAreRefusedBeforeSending() {
        // A query of only spaces is refused with status 2.
        FileApiRequest blank = fetch(2, "q", "  ");
        assertEquals(2, blank.getStatus());
        assertNull(blank.getResultCount()); // no reply was read
        // An empty q is accepted when any_words carries the words, and the reply gives 2 results.
        FileApiRequest anyWords = fetch(2, "q", "", "any_words", "sunset lecture");
        assertEquals(0, anyWords.getStatus());
        assertEquals("2", anyWords.getResultCount());

        // Action 3 with no id and action 7 with a blank id are refused the same way.
        FileApiRequest getlink = fetch(3);
        assertEquals(2, getlink.getStatus());
        assertNull(getlink.getSearchItem());
        assertEquals(2, fetch(7, "id", " ").getStatus());
    }

    @Test
    public void searchGetlinkAndCaptchaRepliesAreParsed() {
        FileApiRequest search = fetch(2, "q", "song mp3", "limit", "20");
        assertEquals(0, search.getStatus());
        assertEquals("2", search.getResultCount());
        DataList items = search.getSearchItems();
        assertEquals(2, items.getItems().size());
        FileData song = (FileData) items.getItem(0);
        assertEquals("song.mp3", song.getString("name"));
        // The type code "2" maps to the type_2 drawable, while type_txt keeps the raw code.
        assertEquals(R.drawable.type_2, song.getObject("type"));
        assertEquals("2", song.getString("type_txt"));
        // size_formated is derived from the byte size by the rules tested in formatSize below.
        assertEquals("1 Mb", song.getString("size_formated"));
        assertEquals("direct link", song.getString("hosting_name"));
        assertEquals("2", song.getMap("reports").get("good"));
        assertEquals("0", song.getString("multipart"));

        FileData link = fetch(3, "id", "1003").getSearchItem();
        assertEquals("filehost.example", link.getString("hosting"));
        assertNotNull(link.getString("url"));
        assertNotNull(link.getString("url_proxy"));

        FileApiRequest captcha = fetch(3, "id", "1005");
        // The reply for id 1005 gives status 3, apart from both refusal and success.
        assertEquals(3, captcha.getStatus());
    }

    @Test
    public void fileFieldsAreDerivedWhileParsing() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
                "<searchItem><d_id>7</d_id><hosting> </hosting><type>9</type><size>1536</size>"
                        + "<reports><good>3</good><fake>1</fake></reports><nothing>x</nothing></searchItem>")));
        // parseBundle walks the child nodes of one record; the null first argument is passed as it
        // stands.
        FileData item = (FileData) new FileDetailsParser(null, new FileData()).parseBundle(doc.getDocumentElement().getChildNodes());
        // A blank hosting becomes "n/a" in both hosting and hosting_name.
        assertEquals("n/a", item.getString("hosting"));
        assertEquals("n/a", item.getString("hosting_name"));
        // The unknown type code 9 falls back to the type_0 drawable, but type_txt still holds "9".
        assertEquals(R.drawable.type_0, item.getObject("type"));
        assertEquals("9", item.getString("type_txt"));
        // 1536 / 1024 = 1.5, hence "1.5 Kb".
        assertEquals("1.5 Kb", item.getString("size_formated"));
        Map<String, String> reports = new HashMap<>();
        reports.put("good", "3");
        reports.put("fake", "1");
        assertEquals(reports, item.getMap("reports"));
        // A tag the parser does not know, such as nothing, is not stored.
        assertEquals(false, item.hasValue("nothing"));

        // A size that is not a whole number of bytes drops the whole record.
        Document bad = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
                "<searchItem><d_id>8</d_id><size>1.5 Mb</size></searchItem>")));
        assertNull(new FileDetailsParser(null, new FileData()).parseBundle(bad.getDocumentElement().getChildNodes()));
    }

    @Test
    public void sizesAreFormattedAtEachUnitBoundary() {
        // Negative sizes read as unknown; below 1024 the count stays in bytes.
        assertEquals("unknown", FileApiRequest.formatSize(-1));
        assertEquals("1023 bytes", FileApiRequest.formatSize(1023));
        // Whole results drop the decimals: 1024 gives "1 Kb" and 1048576 gives "1 Mb".
        assertEquals("1 Kb", FileApiRequest.formatSize(1024));
        assertEquals("1 Mb", FileApiRequest.formatSize(1024 * 1024));
        // 2500000000 / 1073741824 = 2.328..., rounded to two decimals as 2.33.
        assertEquals("2.33 Gb", FileApiRequest.formatSize(2500000000L));
    }
}
