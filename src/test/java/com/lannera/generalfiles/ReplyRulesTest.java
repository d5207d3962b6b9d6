/*
 * Drives the checkauth, buyservice and stats parsers with canned XML instead of a live server.
 * replying builds a FileApiRequest whose fetchDocument parses a given string, and anonymous task
 * subclasses swap that request in before execute. Recorder copies each message the task posts, so
 * checkAuth and the buyservice check can read what and obj once waitFor sees a message arrive.
 * stats feeds a prebuilt Document to a StatsClient, calls load, requires error code 0 and returns
 * the map from buildRequest.
 */
package com.lannera.generalfiles;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lannera.generalfiles.data.DataList;
import com.lannera.generalfiles.data.ServiceData;
import com.lannera.generalfiles.data.UserData;
import com.lannera.generalfiles.server.BuyServiceTask;
import com.lannera.generalfiles.server.CheckAuthTask;
import com.lannera.generalfiles.server.FileApiRequest;
import com.lannera.generalfiles.server.StatsClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules under J21, J22 and J28: how checkauth and buyservice replies become the tasks' messages,
 * and how the stats reply's notice parameters are read.
 */
public class ReplyRulesTest extends AppTest {
    /**
     * Shared by replying and stats; normalize merges adjacent text nodes so each element's text
     * reads as a single node.
     */
    private static Document parse(String xml) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        doc.getDocumentElement().normalize();
        return doc;
    }

    /** A request whose server answers this XML, or cannot be reached when xml is null. */
    private static FileApiRequest replying(int action, String xml) {
        return new FileApiRequest(action) {
            @Override
            protected Document fetchDocument() throws IOException {
                // fetchDocument may only throw IOException, so a null xml is turned into the
                // unreachable case and parser failures are wrapped; an IOException is rethrown as
                // it is rather than wrapped a second time.
                try {
                    if (xml == null) throw new IOException("unreachable");
                    return parse(xml);
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        };
    }

    /**
     * Message.obtain(msg) keeps a copy because the Looper recycles the original once handleMessage
     * returns, which would clear what and obj before the test reads them.
     */
    private static final class Recorder extends Handler {
        final List<Message> messages = new ArrayList<>();

        Recorder() {
            // Bound to the main thread's looper, so the task's messages are delivered there.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    }

    private static Message checkAuth(String xml) {
        Recorder handler = new Recorder();
        // The instance initializer runs after CheckAuthTask's constructor, so the canned request
        // replaces the constructor's before execute starts the work; null and false are passed as
        // they stand.
        new CheckAuthTask(null, handler, false) {
            {
                request = replying(9, xml);
            }
        }.execute();
        waitFor("checkauth result", () -> !handler.messages.isEmpty());
        return handler.messages.get(0);
    }

    @Test
    public void checkAuthAndBuyServiceRepliesBecomeMessages() {
        // Outcomes seen: an unreachable server gives what 1, a nonzero error gives 3, and error 0
        // with no userdata also gives 3; only the reply with userdata below gives 2.
        assertEquals(1, checkAuth(null).what);
        assertEquals(3, checkAuth("<xml><error>101</error></xml>").what);
        assertEquals(3, checkAuth("<xml><error>0</error></xml>").what);

        // No fileproxy_data: the user and the bonus list are still read.
        Message ok = checkAuth("<xml><error>0</error><userdata><id>7</id><nick>tester</nick><bonus>250</bonus><rating>12</rating>"
                + "<expires_data><fileproxy_3>3600</fileproxy_3></expires_data></userdata>\n<bonus_desc_for_profile>\n"
                + "<item><key>fileproxy_3</key><description>Premium</description><cost>100</cost><expire>259200</expire></item>"
                + "</bonus_desc_for_profile></xml>");
        assertEquals(2, ok.what);
        // A successful checkauth carries a map under the keys userModel, fileProxyList and
        // bonusDesc.
        Map<?, ?> map = (Map<?, ?>) ok.obj;
        UserData user = (UserData) map.get("userModel");
        assertEquals("tester", user.getString("nick"));
        assertEquals("250", user.getString("bonus"));
        assertEquals("3600", user.getMap("expires_data").get("fileproxy_3"));
        assertNull(map.get("fileProxyList"));
        // getValues("cost") returns the cost of every bonus item as an array; the single item
        // gives "100".
        assertEquals("100", ((DataList) map.get("bonusDesc")).getValues("cost")[0]);

        // BuyServiceTask is given a real set-up Activity, unlike the null that checkAuth passes.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder handler = new Recorder();
        new BuyServiceTask(activity, handler) {
            {
                request = replying(10, "<xml><error>0</error><activated><service_name>fileproxy_3</service_name>"
                        + "<expire>259200</expire><bonus>150</bonus></activated></xml>");
            }
        }.execute();
        waitFor("buyservice result", () -> !handler.messages.isEmpty());
        assertEquals(2, handler.messages.get(0).what);
        ServiceData bought = (ServiceData) handler.messages.get(0).obj;
        // expire comes back as a Long while bonus stays a String, so the buyservice reply converts
        // only some fields.
        assertEquals(Long.valueOf(259200), bought.getLong("expire"));
        assertEquals("150", bought.getString("bonus"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> stats(String xml) throws Exception {
        Document doc = parse(xml);
        StatsClient client = new StatsClient() {
            @Override
            protected Document fetchDocument() {
                return doc;
            }
        };
        // load must run before getErrorCode and buildRequest, which read what it parsed.
        client.load();
        assertEquals(0, client.getErrorCode());
        return client.buildRequest();
    }

    @Test
    public void statsNoticeParamsAreReadWithOrWithoutSpaces() throws Exception {
        Map<String, Object> notice = stats("<xml><info><type>1</type><params>\n<id>n-1</id><title>Hello</title></params></info></xml>");
        // type is read as an int: "1" gives 1, and "one" further down gives 0 rather than an
        // error.
        assertEquals(1, notice.get("type"));
        Map<String, String> expected = new HashMap<>();
        expected.put("id", "n-1");
        expected.put("title", "Hello");
        assertEquals(expected, notice.get("params"));

        // An element right after <params> is read as well.
        Map<String, Object> tight = stats("<xml><info><type>1</type><params><id>n-1</id><title>Hello</title></params></info></xml>");
        assertEquals(1, tight.get("type"));
        assertEquals(expected, tight.get("params"));

        assertEquals(0, stats("<xml><info><type>one</type></info></xml>").get("type"));
    }
}
