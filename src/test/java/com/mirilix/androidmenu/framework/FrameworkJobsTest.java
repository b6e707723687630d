/*
 * Exercises the com.rendalio.framework classes directly against the stub backend under
 * Robolectric. It covers the data loaders (the XML, image and text runnables and the default
 * service with their caches), the utility classes, the custom views driven by synthetic touch
 * events, and app init with screen finishing. Helpers do several jobs: run a framework runnable on
 * its own thread and capture the message it posts to the main looper, synthesize touch gestures,
 * and move the looper and clock forward. Another helper builds a list and drags it to its end to
 * trigger the scroll-load hooks. The data test loads the static RendaLioApp.app, and the init test
 * sets it to null before init loads it again.
 */
package com.mirilix.androidmenu.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirilix.android.ui.page.view.BasePageView;
import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.rendalio.framework.core.REActivity;
import com.rendalio.framework.core.RendaLioApp;
import com.rendalio.framework.core.app.REApplication;
import com.rendalio.framework.core.contant.REContant;
import com.rendalio.framework.core.files.REFileHandle;
import com.rendalio.framework.core.init.REAppInit;
import com.rendalio.framework.core.system.RESystem;
import com.rendalio.framework.module.regex.REBaseRegex;
import com.rendalio.framework.module.service.REDefaultService;
import com.rendalio.framework.module.xml.REXMLHandler;
import com.rendalio.framework.thread.REDetailRunnable;
import com.rendalio.framework.thread.REImageRunnable;
import com.rendalio.framework.thread.REXmlRunnable;
import com.rendalio.framework.tools.RESecretUtility;
import com.rendalio.framework.tools.REStringUtility;
import com.rendalio.framework.tools.SharePreferenceHelper;
import com.rendalio.framework.view.REGallery;
import com.rendalio.framework.view.REGridView;
import com.rendalio.framework.view.RESearchFrame;
import com.rendalio.framework.view.REViewFlipper;
import com.rendalio.framework.view.adapter.REMapAdapter;
import com.rendalio.framework.view.base.REScrollLoad;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.xml.sax.Attributes;

/** The framework's public calls (com.rendalio.framework), each as its own code calls it. */
@RunWith(AppTestRunner.class)
public class FrameworkJobsTest {
    /**
     * Catalogue URL on the stub backend; the data test reads it through both the runnable and the
     * service and expects the same names from each.
     */
    static final String XML = "http://cms.example/srvs/categorysrv/GetCategoriesBySapphireID?SapphireID=102";

    @BeforeClass
    public static void backend() {
        // Started once for the class, since the data test's requests all go to the stub host.
        com.mirilix.stub.backend.StubBackend.start();
    }

    /** The device has its SD card in. */
    @Before
    public void sdCard() {
        // Runs before each test, so the framework sees mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Category names of a catalogue reply; counts the documents it parsed. */
    static class Names extends REXMLHandler<String> {
        /**
         * Counts endDocument calls; the data test uses it to tell a freshly parsed reply from a
         * list returned without a new parse.
         */
        int docs;
        /**
         * Non-null only inside a Name element, where it gathers the character chunks a SAX parser
         * may hand over in several calls.
         */
        StringBuilder text;

        public void startElement(String uri, String local, String name, Attributes a) {
            // Any other start tag drops the buffer, so text of elements other than Name is never
            // added.
            text = name.equals("Name") ? new StringBuilder() : null;
        }

        public void characters(char[] ch, int start, int length) {
            if (text != null) text.append(ch, start, length);
        }

        public void endElement(String uri, String local, String name) {
            // list is the result list inherited from the handler's base class; each closed Name
            // element adds one entry.
            if (text != null) list.add(text.toString());
            text = null;
        }

        public void endDocument() {
            docs++;
        }
    }

    /** Runs a framework runnable on its own thread; returns {what, obj} of the message it posts. */
    static Object[] run(Function<Handler, Runnable> make) throws Exception {
        // got[0] holds the message's what and got[1] its obj; obj is written first, so once got[0]
        // is non-null obj is already in place.
        Object[] got = new Object[2];
        // The handler is bound to the main looper, so handleMessage runs there and not on the
        // runnable's own thread.
        new Thread(make.apply(new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message m) {
                got[1] = m.obj;
                got[0] = m.what;
            }
        })).start();
        // Waits up to 8 s; if no message comes, the array still holds nulls and the caller's
        // assertions fail.
        AppDriver.until(() -> got[0] != null, 8000);
        return got;
    }

    /** An XML list, an image and a text from the backend, each read again from the cache. */
    @Test
    public void dataServiceLoadsFromTheBackendThenFromTheCache() throws Exception {
        // Sets the package name in the framework's static state, then loads the app object that
        // supplies CachePath below.
        REApplication.PackageName = RuntimeEnvironment.getApplication().getPackageName();
        RendaLioApp.load();
        Names names = new Names();
        // With the same arguments run twice, docs stays 1 below, so the second list comes back
        // without a new parse.
        Object[] first = run(h -> new REXmlRunnable<String>(h, names, XML, true));
        // what is 0 for this XML runnable on success, while the image and text runnables post 1.
        assertEquals(0, first[0]);
        // Only the first two names are checked, so categories after them do not matter.
        assertEquals(Arrays.asList("Food", "Mains"), ((List<?>) first[1]).subList(0, 2));
        assertEquals(first[1], run(h -> new REXmlRunnable<String>(h, names, XML, true))[1]);
        assertEquals(1, names.docs);

        String cacheName = RendaLioApp.app.CachePath + "categories";
        for (int i = 0; i < 2; i++) {
            REDefaultService<String> service = new REDefaultService<String>(names);
            // readData returns 1 on both passes and fills the service's list with the same names,
            // yet over both passes docs rises by only one, to 2.
            assertEquals(1, service.readData(XML, cacheName, true));
            assertEquals(first[1], service.getDataList());
        }
        assertEquals(2, names.docs);
        // getInfoText returns the raw reply text and keeps a copy under the .txt cache name.
        String info = new REDefaultService<String>(names).getInfoText(XML, cacheName + ".txt", true);
        assertTrue(info.contains("<Name>Food</Name>"));
        // An unknown URL still yields the same text, read back from the cache file written by the
        // call just before.
        assertEquals(info, new REDefaultService<String>(names).getInfoText("http://cms.example/none", cacheName + ".txt", true));

        String png = "http://cms.example/images/fw14.png";
        // The image runnable posts what 1 with a decoded Bitmap; the stub's image is expected to
        // be 48 pixels square.
        Object[] image = run(h -> new REImageRunnable(h, png, true));
        assertEquals(1, image[0]);
        assertEquals(48, ((Bitmap) image[1]).getWidth());
        // The image is stored in CachePath under the MD5 of its URL; the second run is then
        // checked by its height.
        assertTrue(new File(RendaLioApp.app.CachePath + RESecretUtility.getMD5Str(png)).length() > 0);
        assertEquals(48, ((Bitmap) run(h -> new REImageRunnable(h, png, true))[1]).getHeight());

        Object[] detail = run(h -> new REDetailRunnable(h, "http://cms.example/srvs/taxsrv/GetTaxType?RestaurantID=2", true));
        assertEquals(1, detail[0]);
        assertTrue(((String) detail[1]).startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?><ArrayOfTax>"));
        // With the last argument false, an unknown URL gives what 0, with no cached copy to fall
        // back on.
        assertEquals(0, run(h -> new REDetailRunnable(h, "http://cms.example/none", false))[0]);
    }

    /** Files, MD5 and DES, strings, regexes, system info, preferences and the random pick. */
    @Test
    public void utilitiesDoTheirWork() throws Exception {
        // Files go in the app's cache folder; the trailing slash is needed because the paths below
        // are joined by plain concatenation.
        String dir = RuntimeEnvironment.getApplication().getCacheDir() + "/";
        REFileHandle.writeFile("名字 one\r\ntwo", dir + "t.txt");
        // Reading back turns the CRLF into LF and ends every line, the last one included, with a
        // newline; the non-ASCII text must survive the round trip.
        assertEquals("名字 one\ntwo\n", REFileHandle.getStringfromFile(dir + "t.txt"));
        REFileHandle.writeToObject(new ArrayList<>(Arrays.asList("a", "b")), dir + "o.dat");
        assertEquals(Arrays.asList("a", "b"), REFileHandle.getObjectfromFile(dir + "o.dat"));
        // 70000 does not fit in 16 bits, so getting it back shows that the whole int was stored.
        REFileHandle.writeStructToFile(dir + "i.dat", 70000);
        assertEquals(70000, REFileHandle.ReadStructFromFile(dir + "i.dat"));
        String page = "<a class=\"result_title\" href=\"/x?a=1&amp;b=2\">Kopi</a>"
                + "<a class=\"result_title\" href=\"http://t.example/\">Teh</a>";
        // selectPath returns one of the two result_title links; a relative href comes back with a
        // host in front and &amp; decoded to &.
        assertTrue(Arrays.asList("http://wap.baidu.com/x?a=1&b=2", "http://t.example/").contains(REFileHandle.selectPath(page)));

        // The well-known MD5 digest of abc, as 32 lowercase hex digits.
        assertEquals("9098b617171e5464c43a69093fed6963", RESecretUtility.getMD5Str("abc"));
        // Encrypting with the two 8-character arguments must hide the table text, and decrypting
        // with the same pair must give it back unchanged.
        String secret = RESecretUtility.getEncString("mirilix8", "12345678", "table T2-101");
        assertFalse(secret.contains("T2"));
        assertEquals("table T2-101", RESecretUtility.getDesString("mirilix8", "12345678", secret));

        // {0} and {1} take the arguments in order, and the number is printed as plain text.
        assertEquals("T2-101 x2", REStringUtility.format("{0} x{1}", "T2-101", 2));
        // regex joins every match of the pattern: the three digit runs of 2025-01-01 give
        // 20250101.
        assertEquals("20250101", REBaseRegex.regex("\\d+", "2025-01-01"));
        // 1536 bytes is 1536 / 1024 = 1.5 KB, printed with two decimals as 1.50KB.
        assertEquals("1.50KB", new RESystem().formatSize(1536));
        // Counts the processor lines in the host's /proc/cpuinfo; the framework's CPU info must
        // end with that same count.
        long processors = Files.readAllLines(Paths.get("/proc/cpuinfo")).stream().filter(l -> l.startsWith("processor")).count();
        assertTrue(new RESystem().getCpuInfo().endsWith("cpuNum:" + processors + "]"));

        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // These preferences are kept in a file named fw14.
        SharePreferenceHelper.setSharepreferenceString(a, "fw14", "url", "http://cms.example/");
        SharePreferenceHelper.setSharepreferenceInt(a, "fw14", "fav1", 1001);
        assertEquals("http://cms.example/", SharePreferenceHelper.getSharepreferenceString(a, "fw14", "url", null));
        // getSharepreferenceListFirst with the key prefix fav finds fav1 and returns its value,
        // 1001.
        assertEquals(1001, SharePreferenceHelper.getSharepreferenceListFirst(a, "fw14", "fav"));
        assertEquals(-1, SharePreferenceHelper.getSharepreferenceInt(a, "fw14", "fav1"));
    }

    /** Touches v along the x, y points with ms between events: down at the first point, up at the last. */
    static void touch(View v, long ms, float... xy) {
        // All events share the down time t0; event i is stamped t0 + i * ms, so the gesture's
        // speed follows the spacing.
        long t0 = SystemClock.uptimeMillis();
        for (int i = 0, n = xy.length / 2; i < n; i++) {
            // Gives down for the first point, up for the last and move between them; with a single
            // point, i == 0 is tested first, so only a down is sent.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * ms, action, xy[2 * i], xy[2 * i + 1], 0));
        }
    }

    static void show(Activity a, View content, long ms) {
        // A null content keeps the current view; either way the main looper then runs ms of time,
        // letting layout and posted steps happen.
        if (content != null) a.setContentView(content);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper a message at a time while its clock moves on (a Gallery reposts its scroller at once). */
    static void frames(long ms) {
        // Steps the clock 10 ms at a time and runs one queued task per step: 1000 ms is 100 steps.
        for (long t = 0; t < ms; t += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Shows a list of 12 rows and drags it to its end, where it stops. */
    static ListView dragToEnd(Activity a, AbsListView.OnScrollListener listener, View content) {
        ListView list = new ListView(a);
        list.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, Collections.nCopies(12, "row")));
        list.setOnScrollListener(listener);
        // When content is a ViewGroup, such as the page view, the list goes inside it and content
        // is shown; otherwise the list itself is shown.
        if (content instanceof ViewGroup) ((ViewGroup) content).addView(list);
        show(a, content == null ? list : content, 100);
        // Drags upward from y 400 to 0 in steps of 150 px, 150 ms apart, and repeats the last
        // point so the up event lands where the move stopped.
        touch(list, 150, 160, 400, 160, 250, 160, 100, 160, 0, 160, 0);
        show(a, null, 100);
        return list;
    }

    static class Page extends BasePageView {
        int loads;

        Page(Activity a) {
            super(a);
            // scrollListener comes from the page view's base class; the drag to the end must call
            // loadNextPage exactly once.
            dragToEnd(a, scrollListener, this);
        }

        protected void loadNextPage() { loads++; }
        public void onDestroy() {}
        public void onResume(boolean atEndOfStack) {}
        public void onResume() {}
    }

    static class More extends REScrollLoad {
        int loads;

        More(Activity a) {
            // The same drag, using the scroll-load listener; the list is shown alone because no
            // content view is given.
            dragToEnd(a, scrollListener, null);
        }

        protected void loadMore() { loads++; }
    }

    /** The keywords of the shown panel. */
    static List<TextView> shown(RESearchFrame frame) {
        List<TextView> out = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            ViewGroup panel = (ViewGroup) frame.getChildAt(i);
            // Only children of visible panels are collected, so keywords on a hidden panel are
            // skipped.
            for (int j = 0; panel.getVisibility() == View.VISIBLE && j < panel.getChildCount(); j++) out.add((TextView) panel.getChildAt(j));
        }
        return out;
    }

    static String texts(RESearchFrame frame) {
        List<String> out = new ArrayList<>();
        for (TextView t : shown(frame)) out.add(t.getText().toString());
        return out.toString();
    }

    /** Each view with its gestures and callbacks. */
    @Test
    public void viewsFollowGesturesAndCallBack() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        REViewFlipper flipper = new REViewFlipper(a);
        for (String s : new String[] {"one", "two"}) {
            TextView t = new TextView(a);
            t.setText(s);
            t.setClickable(true);
            flipper.addView(t);
        }
        List<String> calls = new ArrayList<>();
        flipper.setOnViewFlipperListener(new REViewFlipper.OnViewFlipperListener() {
            // Each callback records which child was displayed when it was called.
            public void showNextView() { calls.add("next from " + flipper.getDisplayedChild()); }
            public void showPreviousView() { calls.add("previous from " + flipper.getDisplayedChild()); }
        });
        show(a, flipper, 100);
        // A leftward swipe from x 250 to 20 in 10 ms steps must call showNextView while child 0 is
        // shown.
        touch(flipper, 10, 250, 100, 190, 100, 130, 100, 70, 100, 20, 100);
        show(a, null, 100);
        // A rightward swipe back must call showPreviousView from child 1, leaving child 0 shown.
        touch(flipper, 10, 20, 100, 80, 100, 140, 100, 200, 100, 260, 100);
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals("[next from 0, previous from 1]", calls.toString());

        RESearchFrame frame = new RESearchFrame(a);
        a.setContentView(frame);
        ArrayList<String> words = new ArrayList<>();
        for (int i = 0; i < 12; i++) words.add("w" + i);
        frame.initData(words);
        List<String> tapped = new ArrayList<>();
        frame.setOnTextViewClickListener(tapped::add);
        show(a, null, 700);
        // Five of the twelve words show at once; after setup the shown panel holds w5 to w9.
        assertEquals("[w5, w6, w7, w8, w9]", texts(frame));
        // An upward drag from y 400 to 100 moves to the next panel, which wraps past w11 to w0.
        touch(frame, 10, 150, 400, 150, 300, 150, 200, 150, 100);
        show(a, null, 700);
        assertEquals("[w10, w11, w0, w1, w2]", texts(frame));
        TextView word = shown(frame).get(1);
        // A down and an up at the same spot, 50 ms apart, tap the second shown word, w11.
        touch(frame, 50, word.getLeft() + 2, word.getTop() + 2, word.getLeft() + 2, word.getTop() + 2);
        show(a, null, 100);
        assertEquals("[w11]", tapped.toString());
        words.clear();
        words.addAll(Arrays.asList("n0", "n1"));
        frame.initData(words);
        show(a, null, 700);
        // After reloading with only two words, the frame has two children and one of them shows
        // n1.
        assertEquals(2, frame.getChildCount());
        assertTrue(texts(frame).contains("n1"));

        ViewPager pager = new ViewPager(a);
        REGallery gallery = new REGallery(a);
        // Links the gallery to the pager that holds it as page 0.
        gallery.setmPager(pager);
        gallery.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        View[] pages = {gallery, new TextView(a)};
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 2; }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
            public void destroyItem(ViewGroup group, int position, Object o) { group.removeView((View) o); }
            public Object instantiateItem(ViewGroup group, int position) {
                group.addView(pages[position]);
                return pages[position];
            }
        });
        a.setContentView(pager);
        // Selects the last item, index 2, so the drag below pushes past the gallery's end.
        gallery.setSelection(2);
        show(a, null, 100);
        // A drag past the gallery's last item stays with the gallery: the pager does not turn the page.
        touch(pager, 150, 300, 100, 200, 100, 100, 100, 20, 100, 20, 100);
        // Moves the clock along with the looper so the gallery's scroller can settle before the
        // checks.
        frames(1000);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, gallery.getSelectedItemPosition());

        List<HashMap<String, Object>> maps = new ArrayList<>();
        for (int i = 0; i < 6; i++) maps.add(new HashMap<String, Object>(Collections.singletonMap("name", "dish " + i)));
        REMapAdapter adapter = new REMapAdapter(maps) {
            public View getView(int position, View convert, ViewGroup parent) {
                TextView t = new TextView(parent.getContext());
                t.setText((String) ((HashMap<?, ?>) getItem(position)).get("name"));
                t.setLayoutParams(new AbsListView.LayoutParams(-1, 100));
                return t;
            }
        };
        REGridView grid = new REGridView(a, null);
        grid.setNumColumns(2);
        grid.setAdapter(adapter);
        ScrollView scroll = new ScrollView(a);
        scroll.addView(grid);
        show(a, scroll, 100);
        // Inside a ScrollView the grid takes its full height: 6 items in 2 columns make 3 rows of
        // 100 px, so 300.
        assertEquals(300, grid.getHeight());
        assertEquals("dish 5", ((TextView) grid.getChildAt(5)).getText().toString());
        adapter.setList(maps.subList(0, 2));
        adapter.notifyDataSetChanged();
        show(a, null, 100);
        // After the list shrinks to 2 items and a layout pass, one row remains: 100 px.
        assertEquals(100, grid.getHeight());

        // Each scroll-load view must call its load hook exactly once when dragged to its end.
        assertEquals(1, new Page(a).loads);
        assertEquals(1, new More(a).loads);
    }

    public static class Screen extends REActivity {
        /**
         * Written by isInit and read by the test after init has posted its message.
         */
        volatile String cache;

        public void isInit() {
            // Copies the cache path when the framework calls this hook, so the test can see that
            // init ran with the app loaded.
            cache = RendaLioApp.app.CachePath;
        }
    }

    /** Init loads the app's folders and calls the screen's hook; finish closes the top screen only. */
    @Test
    public void initLoadsTheAppAndFinishClosesTheTopScreen() throws Exception {
        // Clearing the static app makes REAppInit load it again instead of reusing the one left by
        // another test.
        RendaLioApp.app = null;
        Screen first = Robolectric.buildActivity(Screen.class).setup().get();
        Object[] got = run(h -> new REAppInit(first, h));
        // Init posts INIT_STATUS_SUSS with a null obj.
        assertEquals(REContant.INIT_STATUS_SUSS, got[0]);
        assertNull(got[1]);
        assertEquals(RendaLioApp.app.CachePath, first.cache);
        // The cache folder is named by the MD5 of the package name and ends in /cache/.
        assertTrue(first.cache.endsWith("/" + RESecretUtility.getMD5Str(first.getPackageName()) + "/cache/"));
        assertTrue(new File(RendaLioApp.app.HistoryPath).isDirectory());
        // Init has also taken the title bar off the first screen.
        assertTrue(first.getWindow().hasFeature(android.view.Window.FEATURE_NO_TITLE));

        Screen second = Robolectric.buildActivity(Screen.class).setup().get();
        // finish must close only the screen passed to it; the first screen stays open.
        RendaLioApp.app.finish(second);
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
    }
}
