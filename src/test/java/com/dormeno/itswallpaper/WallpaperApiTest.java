/*
 * Runs each API call of the app through its real request classes and shared Volley queue against a
 * local WallpaperApiServer, then checks the ResponseMessage that reaches the listener. Each test
 * starts a server with fresh records and points the shared HttpClient at it as an HTTP proxy, so
 * URLs built from ServerUrl.SERVER_URL arrive there and are routed by path. The reply helper turns
 * a listener callback into a return value by pumping the main looper. A second, never-started
 * queue lets a test push a hand-written body straight into onResponse.
 */
package com.dormeno.itswallpaper;

import static com.dormeno.itswallpaper.ImageLoaderTest.await;
import static com.dormeno.itswallpaper.ImageLoaderTest.loadImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.dormeno.itswallpaper.data.WallpaperInfomation;
import com.dormeno.itswallpaper.protocol.GetCategoryWallpaperRequest;
import com.dormeno.itswallpaper.protocol.GetDetailWallpapersRequest;
import com.dormeno.itswallpaper.protocol.GetNewWallpaperRequest;
import com.dormeno.itswallpaper.protocol.GetPopularWallpapersRequest;
import com.dormeno.itswallpaper.protocol.GetSearchWallpaperRequest;
import com.dormeno.itswallpaper.protocol.ResponseListener;
import com.dormeno.itswallpaper.protocol.ResponseMessage;
import com.dormeno.itswallpaper.protocol.ServerUrl;
import com.dormeno.itswallpaper.protocol.WallpaperDownloadCountRequest;
import com.dormeno.itswallpaper.volley.VolleyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wallpaperapi.WallpaperApiServer;

/**
 * Jobs 1-7 through the app's own start and request classes, against the stand-in API server,
 * which the shared client reaches as its HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperApiTest {

    /**
     * The seq rides in the query string; the server reads fields from both the query and the body,
     * so it is found either way.
     */
    private static final String DETAIL_URL = ServerUrl.SERVER_URL + "/app/pic/detail.ncn?seq=";

    /**
     * Replaced before every test, so the download count that one test raises never leaks into
     * another.
     */
    private WallpaperApiServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Sends through the HttpClient that VolleyManager built, which is the client whose proxy the
     * setup changes.
     */
    private final RequestQueue queue = VolleyManager.getInstance().getRequestQueue();
    /** Never started, so a test hands the request its reply body itself. */
    private final RequestQueue idle = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));

    /**
     * The proxy must be set before any request is queued; otherwise calls would go to the real
     * host instead of the loopback port.
     */
    @Before
    public void startServer() throws Exception {
        server = WallpaperApiServer.start(0);
        VolleyManager.getInstance().getHttpClient().getParams().setParameter(
                ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", server.port()));
    }

    @After
    public void stopServer() {
        // After this, calls through the shared queue can no longer connect, which the
        // transport-failure test relies on.
        server.stop();
    }

    /**
     * The listener is just the reference's setter; await gives up after ten seconds, and a null
     * result then fails with "no reply".
     */
    private static ResponseMessage reply(Consumer<ResponseListener> request) throws InterruptedException {
        AtomicReference<ResponseMessage> reply = new AtomicReference<>();
        request.accept(reply::set);
        ResponseMessage message = await(reply::get);
        assertNotNull("no reply", message);
        return message;
    }

    /** The seqs of a "00" reply's list, in order. */
    @SuppressWarnings("unchecked")
    private static List<Integer> seqs(ResponseMessage message) {
        // A non-"00" code fails here with the reply's message as the failure text, before the data
        // is cast to a list.
        assertEquals(message.getMessage(), "00", message.getCode());
        List<Integer> seqs = new ArrayList<>();
        for (WallpaperInfomation info : (List<WallpaperInfomation>) message.getData()) {
            seqs.add(info.getSeq());
        }
        return seqs;
    }

    private ResponseMessage detail(int seq) throws InterruptedException {
        return reply(l -> new GetDetailWallpapersRequest(context).request(queue, l, DETAIL_URL + seq));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void popularListsByDownloadCountThenAnEmptyPage() throws Exception {
        ResponseMessage first = reply(l -> new GetPopularWallpapersRequest(context).request(queue, l, 1));
        assertEquals(Arrays.asList(104, 102, 107), seqs(first));
        WallpaperInfomation top = ((List<WallpaperInfomation>) first.getData()).get(0);
        assertEquals(55, top.getDownloadcnt());
        assertEquals("Sleeping Cat", top.getTitle());
        assertEquals("03", top.getCate());
        assertEquals(ServerUrl.SERVER_URL + "/upload/mid/104.png", top.getMidsrc());

        // The server skips (9 - 1) * 3 = 24 records sorted by download count, so the expected
        // empty list means there are no more records.
        ResponseMessage pastTheEnd = reply(l -> new GetPopularWallpapersRequest(context).request(queue, l, 9));
        assertEquals(Arrays.asList(), seqs(pastTheEnd));
    }

    @Test
    public void newestPagesByTheLastSeenSeq() throws Exception {
        assertEquals(Arrays.asList(107, 106, 105),
                seqs(reply(l -> new GetNewWallpaperRequest(context).request(queue, l, 0))));
        // Only records with seq below 105 qualify, newest first and cut to three: 104, 103, 102.
        assertEquals(Arrays.asList(104, 103, 102),
                seqs(reply(l -> new GetNewWallpaperRequest(context).request(queue, l, 105))));

        GetNewWallpaperRequest request = new GetNewWallpaperRequest(context);
        // The body is pushed straight into onResponse without any network call; a record holding
        // only a seq is expected to come back as NET with no data.
        ResponseMessage unreadable = reply(l -> {
            request.request(idle, l, 0);
            request.onResponse("{\"rtncode\":\"00\",\"list\":[{\"seq\":108}]}");
        });
        assertEquals("NET", unreadable.getCode());
        assertNull(unreadable.getData());
    }

    @Test
    public void categoryListsOnlyThatCategory() throws Exception {
        // Seq 0 keeps all records, so only the cate filter narrows this list.
        assertEquals(Arrays.asList(106, 103, 101),
                seqs(reply(l -> new GetCategoryWallpaperRequest(context).request(queue, l, 0, "01"))));
    }

    @Test
    public void searchKeepsKeywordOrTitleMatches() throws Exception {
        // 107 matches by title only ("Deep Sea Turtle"), 106 by keyword and title.
        assertEquals(Arrays.asList(107, 106),
                seqs(reply(l -> new GetSearchWallpaperRequest(context).request(queue, l, 0, "sea"))));
    }

    @Test
    public void detailOfOneSeqAndAnUnknownOne() throws Exception {
        ResponseMessage known = detail(103);
        assertEquals("00", known.getCode());
        assertEquals("Pine Forest", ((WallpaperInfomation) known.getData()).getTitle());

        ResponseMessage unknown = detail(999);
        // The server finds no record with seq 999 and answers rtncode FAILURE_CODE with no detail.
        assertEquals(WallpaperApiServer.FAILURE_CODE, unknown.getCode());
        assertNull(unknown.getData());

        GetDetailWallpapersRequest request = new GetDetailWallpapersRequest(context);
        ResponseMessage unreadable = reply(l -> {
            request.request(idle, l, DETAIL_URL + 108);
            request.onResponse("{\"rtncode\":\"00\",\"detail\":{\"seq\":108}}");
        });
        assertEquals("NET", unreadable.getCode());
        assertNull(unreadable.getData());
    }

    @Test
    public void downloadCountAddsOne() throws Exception {
        ResponseMessage counted = reply(l -> new WallpaperDownloadCountRequest(context).request(queue, l, 105, "02"));
        assertEquals("00", counted.getCode());
        assertNull(counted.getData());
        // The server adds one to the stored count, so 4 means record 105 started this test at 3.
        assertEquals(4, ((WallpaperInfomation) detail(105).getData()).getDownloadcnt());
    }

    @Test
    public void recordImageLoadsOverHttp() throws Exception {
        // Any path ending in .png is answered with the same placeholder bytes, so the expected
        // width is that image's, whatever the record.
        String smallsrc = ((WallpaperInfomation) detail(101).getData()).getSmallsrc();
        Object image = await(loadImage(smallsrc)::get);
        assertTrue(String.valueOf(image), image instanceof Bitmap);
        assertEquals(4, ((Bitmap) image).getWidth());
    }

    @Test
    public void transportFailuresGiveNet() throws Exception {
        // An unknown path gets an HTTP 404 from the server, which the app reports as NET.
        ResponseMessage notFound = reply(l -> new GetDetailWallpapersRequest(context)
                .request(queue, l, ServerUrl.SERVER_URL + "/no/such/path"));
        assertEquals("NET", notFound.getCode());
        assertTrue(notFound.getMessage(), notFound.getMessage().endsWith("Response code 404"));
        assertNull(notFound.getData());

        server.stop();
        ResponseMessage down = reply(l -> new GetPopularWallpapersRequest(context).request(queue, l, 1));
        assertEquals("NET", down.getCode());
        assertNull(down.getData());
    }
}
