/*
 * Tests the location features that a web page reaches through X5WebViewActivity. getMyLocation
 * answers from a GPS fix set up with Robolectric. locate opens BdLocationActivity, whose nearby
 * list, map and search fragment pick a place that is sent back under a callback id. A closed
 * picker must ignore answers that come late. LocationHelper dispatches each fix or error to its
 * listeners. The helpers share state and must run in order: device sets a, open sets req and
 * picker, and back uses all three.
 */
package net.quamebex.android.locate;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import net.quamebex.android.AppTest;
import net.quamebex.android.activity.pub.X5WebViewActivity;
import net.quamebex.android.base.BaseApplication;
import net.quamebex.androidscfz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocateTest extends AppTest {
    private X5WebViewActivity a;
    private ShadowActivity.IntentForResult req;
    private ActivityController<BdLocationActivity> picker;

    /**
     * Grants both location permissions and sets a last-known GPS fix before the activity launches.
     */
    private void device(double lat, double lon) {
        shadowOf(BaseApplication.instance).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        shadowOf((LocationManager) BaseApplication.instance.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", l);
        a = launch();
    }

    private BdLocationActivity open(String json) throws Exception {
        // locate answers nothing synchronously; the place arrives later under a callback id.
        assertNull(call(a, "locate", json));
        req = shadowOf(a).getNextStartedActivityForResult();
        // 103 is the request code the picker must be started with.
        assertEquals(103, req.requestCode);
        picker = Robolectric.buildActivity(BdLocationActivity.class, req.intent).setup();
        return picker.get();
    }

    private void back(BdLocationActivity b) {
        // The picker must have finished itself before its result is passed back to the page.
        assertTrue(b.isFinishing());
        shadowOf(a).receiveResult(req.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
    }

    private static View row(ListView lv, int i) {
        // Populates the list so that child i exists. With nothing scrolled, child i is row i.
        shadowOf(lv).populateItems();
        return lv.getChildAt(i);
    }

    private static int bg(View v) {
        // Holds only while the row's background is a plain ColorDrawable; any other drawable
        // throws ClassCastException.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static LatLng center(BdLocationActivity b) {
        return ((MapView) b.findViewById(R.id.mapview_location)).getMap().getMapStatus().target;
    }

    @Test
    public void getMyLocationAnswersTheGpsFixOrToastsWithoutPermission() throws Exception {
        device(26.0812341, 119.2934567);
        // Coordinates are rounded to six decimals: 26.0812341 becomes 26.081234 and 119.2934567
        // becomes 119.293457.
        assertEquals("{\"adcode\":\"350102\",\"city\":\"福州市\",\"latitude\":26.081234,\"longitude\":119.293457,"
                + "\"name\":\"福州市鼓楼区乌山路\"}", call(a, "getMyLocation", "{}"));
        // Denying only the fine permission is enough to get null and the "cannot locate" toast,
        // even with coarse still granted.
        shadowOf(BaseApplication.instance).denyPermissions(ACCESS_FINE_LOCATION);
        assertNull(call(a, "getMyLocation", "{}"));
        assertEquals("无法定位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locatePicksANearbyPlaceAndAnswersItInGpsAndBackAnswersNothing() throws Exception {
        device(26.0812341, 119.2934567);
        // gisx carries the longitude and gisy the latitude.
        BdLocationActivity b = open("{\"gisx\":\"119.3\",\"gisy\":\"26.085\"}");
        ListView lv = b.findViewById(R.id.lv_location_nearby);
        // Row 0 starts highlighted in 0xFFEFEFEF. Clicking row 1 moves both the map centre and the
        // highlight to that place.
        assertEquals(0xFFEFEFEF, bg(row(lv, 0)));
        PoiInfo p = (PoiInfo) lv.getItemAtPosition(1);
        row(lv, 1).performClick();
        idle();
        assertEquals(p.location, center(b));
        assertEquals(0xFFEFEFEF, bg(row(lv, 1)));
        b.findViewById(R.id.btn_check_position).performClick();
        idle();
        back(b);
        // The picked place is answered with adcode, coordinates and name, but without the city key
        // that getMyLocation adds.
        assertEquals("{\"adcode\":\"350102\",\"latitude\":26.0805,\"longitude\":119.2985,\"name\":\"福州市鼓楼区八一七中路\"}",
                answer(a, "cb_1"));

        b = open("{}");
        // With no coordinates given, the map starts centred at latitude 26.084333.
        assertEquals(26.084333, center(b).latitude, 1e-6);
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back(b);
        // Leaving with the back key sends no answer for the second call.
        assertNull(answer(a, "cb_2"));
    }

    /**
     * The search button shows SearchFragment in R.id.fl, through the platform fragment manager.
     * Setting the text starts the search, and idle lets it finish.
     */
    private SearchFragment search(BdLocationActivity b, String key) {
        b.findViewById(R.id.btn_map_search).performClick();
        idle();
        SearchFragment f = (SearchFragment) b.getFragmentManager().findFragmentById(R.id.fl);
        ((EditText) f.getView().findViewById(R.id.search_input)).setText(key);
        idle();
        return f;
    }

    @Test
    public void searchListsPlacesOfTheLocatedCityElseFuzhouAndMovesTheMapThere() throws Exception {
        device(24.4386, 118.0970);
        BdLocationActivity b = open("{}");
        SearchFragment f = search(b, "");
        ((ViewGroup) f.getView().findViewById(R.id.search_bar)).getChildAt(1).performClick();
        idle();
        assertTrue(f.isHidden());
        search(b, "中");
        assertFalse(f.isHidden());
        row(f.getView().findViewById(R.id.list_view), 0).performClick();
        idle();
        assertTrue(f.isHidden());
        // Choosing the first hit hides the search, centres the map exactly on latitude 24.459674,
        // and makes that place the first nearby entry.
        assertEquals(24.459674, center(b).latitude, 0);
        assertEquals("中山路步行街", ((PoiInfo) ((ListView) b.findViewById(R.id.lv_location_nearby)).getItemAtPosition(0)).name);
        f = search(open("{\"gisx\":\"118.1\",\"gisy\":\"24.44\"}"), "中");
        // For the same key, a picker opened with explicit coordinates lists "中亭街" first instead.
        assertEquals("中亭街", ((TextView) row(f.getView().findViewById(R.id.list_view), 0).findViewById(R.id.poi_name)).getText());
    }

    @Test
    public void aClosedPickerTakesNoLateSearchOrGeocodeAnswer() throws Exception {
        device(24.4386, 118.0970);
        BdLocationActivity b = open("{}");
        SearchFragment f = search(b, "");
        ListView found = f.getView().findViewById(R.id.list_view);
        ((EditText) f.getView().findViewById(R.id.search_input)).setText("中");
        b.findViewById(R.id.btn_check_position).performClick();
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        picker.pause().stop().destroy();
        idle();
        back(b);
        assertNull(answer(a, "cb_1"));
        // Answers that arrive after destroy must neither answer the page nor fill the result list.
        assertEquals(0, found.getAdapter().getCount());
    }

    @Test
    public void receiverReportsFixesInChinaOnlyToEveryListenerAndEveryOutcomeStopsTheHelper() {
        LocationHelper h = BaseApplication.instance.locationHelper;
        List<String> got = new ArrayList<>();
        // This listener throws on every call. The test passes only if that does not stop the other
        // listeners or abort onReceiveLocation.
        h.addListener(new LocateCallback() {
            public void onLocation(BDLocation l) { throw new IllegalStateException(); }
            public void onError(String m) { throw new IllegalStateException(); }
        });
        LocateCallback once = new LocateCallback() {
            // Removes itself while being notified, so dispatch must tolerate the listener list
            // changing mid-loop.
            public void onLocation(BDLocation l) { h.removeListener(this); }
            public void onError(String m) { h.removeListener(this); }
        };
        LocateCallback all = new LocateCallback() {
            public void onLocation(BDLocation l) { got.add("ok"); }
            public void onError(String m) { got.add(m); }
        };
        // Each row is {locType, latitude, longitude}. Types 61, 66 and 161 inside China count as
        // fixes; 161 at 40.7, -74, and the error types 62, 63 and 167, count as failures.
        for (double[] c : new double[][] {{61, 26.08, 119.3}, {66, 26.08, 119.3}, {161, 26.08, 119.3},
                {161, 40.7, -74}, {62, 0, 0}, {63, 0, 0}, {167, 0, 0}}) {
            BDLocation l = new BDLocation();
            l.setLocType((int) c[0]);
            l.setLatitude(c[1]);
            l.setLongitude(c[2]);
            // all is removed and re-added each round so that it stays registered once and after
            // once.
            h.removeListener(all);
            h.addListener(once);
            h.addListener(all);
            h.start();
            h.locationListener.onReceiveLocation(l);
            idle();
        }
        // Every failure reaches onError with the same message, "定位失败".
        String f = "定位失败";
        assertEquals(Arrays.asList("ok", "ok", "ok", f, f, f, f), got);
    }
}
