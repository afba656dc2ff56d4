/*
 * Location picker made of a Baidu map with a fixed center pin, a list of nearby places and a
 * search panel. The first center comes either from GPS coordinates passed as gisx/gisy extras,
 * converted to Baidu coordinates, or from the app's device fix via onLocation. Each time the map
 * stops moving, the center is reverse geocoded and the results refill the place list, unless the
 * move came from tapping a row, which the skipGeocode flag suppresses once. Confirming geocodes
 * the selected place a second time. With locateOnResult set, that result is packed into a
 * PoiLocation in GPS coordinates and returned as the "address" extra.
 */
package net.quamebex.android.locate;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.MapUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;

import app.jsbridge.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

import net.quamebex.android.base.BaseActivity;
import net.quamebex.android.base.BaseApplication;
import net.quamebex.android.locate.model.PoiLocation;
import net.quamebex.scsypublic.R;
import net.mutil.common.ActivityBinder;
import net.mutil.common.ViewUtils;

/**
 * 位置选择界面
 */
public class BdLocationActivity extends BaseActivity implements
        OnGetGeoCoderResultListener, LocateCallback {
    private MapView mapView;
    private BaiduMap baiduMap;
    private GeoCoder geoCoder;
    private List<PoiInfo> poiList;
    private PoiAdapter poiAdapter;
    private ListView nearbyListView;
    /**
     * Place the confirm button returns: the first result after each list refresh, or the tapped
     * row after that.
     */
    private PoiInfo selectedPoi;
    /**
     * Row that PoiAdapter draws highlighted; reset to 0 whenever a new list arrives.
     */
    private int selectedIndex = 0;
    private ProgressBar progressBar;
    private RelativeLayout checkPositionButton;
    private RelativeLayout pointLayout;//中心点布局
    private ImageView searchButton;
    /**
     * Set by a row tap so the map move it triggers does not geocode again and replace the list;
     * the next onMapStatusChangeFinish consumes it.
     */
    private boolean skipGeocode;
    /**
     * Tells onGetReverseGeoCodeResult whether the pending geocode was started by the confirm
     * button, in which case the result ends the screen instead of refreshing the list.
     */
    private boolean locateOnResult;
    private SearchFragment searchFragment;
    /**
     * First device fix received. Once set it stays set, so later fixes only move the blue dot. It
     * is also passed to the search panel for its city.
     */
    private BDLocation currentLocation;
    /**
     * Map center of the latest list geocode. It replaces the first result's coordinate, so the
     * default pick is exactly where the pin is.
     */
    private LatLng targetPoint;
    /**
     * gisx is read as longitude and gisy as latitude (see the LatLng built in initViews); both
     * default to 0 when the extras are missing.
     */
    private double gisX;
    private double gisY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_location);

        View statusBar = findViewById(R.id.statusBarView);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();

        // Sizes the placeholder view to the status bar height, since BaseActivity lays the screen
        // out full screen behind the status bar.
        layoutParams.height = ActivityHelper.getStatusBarHeight(this);

        setProgressBarVisibility(true);

        gisX = getIntent().getDoubleExtra("gisx", 0d);
        gisY = getIntent().getDoubleExtra("gisy", 0d);

        // Needs gisX and gisY, so the extras are read first.
        initViews();
    }


    /**
     * 函数名称 : initViews
     * 功能描述 : 初始化界面
     * 参数及返回值说明：
     */
    private void initViews() {
        pointLayout = findViewById(R.id.rl_point);
        searchButton = findViewById(R.id.btn_map_search);
        new ActivityBinder(this);
        checkPositionButton = findViewById(R.id.btn_check_position);
        progressBar = findViewById(R.id.map_progressbar);
        nearbyListView = findViewById(R.id.lv_location_nearby);
        mapView = findViewById(R.id.mapview_location);

        poiList = new ArrayList<PoiInfo>();
        // The adapter keeps this same list object, so rows change by clearing and refilling
        // poiList and then calling notifyDataSetChanged.
        poiAdapter = new PoiAdapter(this, poiList);
        nearbyListView.setAdapter(poiAdapter);

        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        geoCoder = GeoCoder.newInstance();
        // Every reverse geocode result, whether from map moves or from the confirm button, arrives
        // in onGetReverseGeoCodeResult.
        geoCoder.setOnGetGeoCodeResultListener(this);

        // initMap registers this screen with the location helper, so onLocation can fire from here
        // on.
        initMap();

        // Hidden again when the first list geocode result comes back.
        progressBar.setVisibility(View.VISIBLE);

        // Both extras positive means a point was passed in; e.g. gisx=119.5, gisy=26.2 becomes
        // LatLng(26.2, 119.5) in GPS terms and is converted to Baidu coordinates before centering.
        // Otherwise a device fix is requested, and onLocation does the centering.
        if (gisY>0 && gisX>0){
            LatLng ll = new LatLng( gisY, gisX);
            LatLng llbd = MapUtil.getInstance().gps2bd(ll);
            // 设置放大级别
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(llbd).zoom(18.0f);
            // 定位到中心
            baiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newMapStatus(builder.build()));
            // Starts the first list fill for the passed point.
            geocodeLocation(llbd);
        }else{
            // The resulting fix arrives through onLocation, which centers the map only once.
            BaseApplication.instance.startLocation();
        }

    }


    public void initMap() {
        // 设置地图为普通模式
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // 配置定位图层显示方式,默认的定位图标
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, null));
        // 设置地图成为可定位
        baiduMap.setMyLocationEnabled(true);

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // A row tap sets skipGeocode; this finish skips one geocode and clears the flag,
                // so the next user drag geocodes again.
                if (!skipGeocode) {
                    geocodeLocation(mapStatus.target);
                }
                skipGeocode = false;
            }
        });

        // 注册 位置获取监听器
        BaseApplication.instance.locationHelper.addListener(this);
    }

    private void geocodeLocation(LatLng target) {
        targetPoint = target;
        ViewUtils.animate(pointLayout);
        // reverseGeoCode returns false when the request is not sent; otherwise the result comes
        // later in onGetReverseGeoCodeResult.
        if (!geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(target))) {
            Toast.makeText(getApplicationContext(), "定位失败，请检查网络后重试",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // After the base cleanup, this screen is unregistered from the application's location
        // helper so it is no longer called, and the geocoder and map view are released.
        super.onDestroy();
        // 回收位置获取监听器
        BaseApplication.instance.locationHelper.removeListener(this);
        geoCoder.destroy();
        mapView.onDestroy();
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Set only by locationbtn, and cleared first so the next result goes back to the list
        // path.
        if (locateOnResult) {
            locateOnResult = false;

            Intent intent = new Intent();
            PoiLocation poi = new PoiLocation();

            // 将选中点的百度坐标转换为GPS坐标
            double latitude = MapUtil.getInstance()
                    .bd2gps(selectedPoi.location).latitude;
            // 转换后保留6位小数
            latitude = Math.round(latitude * 1000000d) / 1000000d;

            double longitude = MapUtil.getInstance()
                    .bd2gps(selectedPoi.location).longitude;
            // Rounds to six decimals; e.g. 26.12345678 × 1e6 = 26123456.78, which rounds to
            // 26123457 and divides back to 26.123457. Latitude is rounded the same way.
            longitude = Math.round(longitude * 1000000d) / 1000000d;

            poi.setLatitude(latitude);
            poi.setLongitude(longitude);

            // The stored name is the place's address text, and the administrative code comes from
            // this second geocode of the selected point.
            poi.setName(selectedPoi.address);
            poi.setAdcode("" + result.getAdcode());

            intent.putExtra("address", poi);

            // The caller reads the PoiLocation from the "address" extra.
            setResult(RESULT_OK, intent);
            finish();
        } else {
            progressBar.setVisibility(View.GONE);
            poiList.clear();
            // An empty or missing list leaves poiList empty, and the buttons keep whatever
            // visibility they had.
            if (result.getPoiList() == null
                    || result.getPoiList().size() <= 0) {
                Toast.makeText(getApplicationContext(), "定位失败，请检查网络后重试",
                        Toast.LENGTH_SHORT).show();
            } else {
                selectedIndex = 0;

                searchButton.setVisibility(View.VISIBLE);
                checkPositionButton.setVisibility(View.VISIBLE);
                // The first entry gets the geocoded center coordinate, so confirming without
                // tapping a row returns the pin position.
                result.getPoiList().get(0).location=targetPoint;
                selectedPoi = result.getPoiList().get(0);
                poiList.addAll(result.getPoiList());
            }

            poiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLocation(BDLocation bdLocation) {

        // 显示一个蓝色的小点，表示位置点
        MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
                .direction(100).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        // The blue dot is updated on every fix.
        baiduMap.setMyLocationData(locData);

        // Only the first fix centers the map and fills the list; later ones just move the dot.
        if (currentLocation == null) {
            currentLocation = bdLocation;
            LatLng ll = new LatLng(bdLocation.getLatitude(),
                    bdLocation.getLongitude());
            // 设置放大级别
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            // 定位到中心
            baiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newMapStatus(builder.build()));
            geocodeLocation(ll);
        }
    }

    @Override
    public void onError(String msg) {
        // do no thing
    }

    /**
     * Click handler. The fragment is created once with the location known at that moment and only
     * shown again after that, so its city does not follow later fixes.
     */
    public void toSearchList(View view) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        if (searchFragment == null) {
            searchFragment = SearchFragment.newInstance();

            Bundle args = new Bundle();
            args.putParcelable("location", currentLocation);
            searchFragment.setArguments(args);

            transaction.add(R.id.fl, searchFragment);
        } else {
            transaction.show(searchFragment);
        }

        // commitAllowingStateLoss avoids an exception when the state was already saved, at the
        // cost of the change being lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    public void cancle(View view) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (searchFragment != null) {
            // Hidden rather than removed, so typed text and suggestions are kept for the next
            // open.
            transaction.hide(searchFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 函数名称 : locationbtn
     * 功能描述 : 定位按钮
     * 参数及返回值说明：
     *
     * @param view
     */
    public void locationbtn(View view) {
        // The GPS coordinates are written synchronously before the reverse geocode, even if that
        // request later fails.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("GPS", Context.MODE_PRIVATE);
        // selectedPoi must be set. That happens with the first non-empty list result, which also
        // makes this button visible.
        SharedPreferences.Editor editor = sp.edit();
        // 将GPS坐标传到上一个窗口
        editor.putString("eventlatitude", MapUtil.getInstance().bd2gps(selectedPoi.location).latitude + "");
        editor.putString("eventlongitude", MapUtil.getInstance().bd2gps(selectedPoi.location).longitude + "");
        editor.commit();
        // Coordinates were stored as unrounded strings, unlike the six-decimal values in the
        // result intent. The flag is set before the request and reset at once if the request is
        // not sent.
        locateOnResult = true;
        if (!geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(selectedPoi.location))) {
            locateOnResult = false;
            Toast.makeText(getApplicationContext(), "定位失败，请检查网络后重试",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void fh(View view) {
        // Explicit cancel result, so the caller can tell no place was chosen.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 函数名称 : onSuggestionSelected
     * 功能描述 : 搜索框点击
     * 参数及返回值说明：
     *
     * @param info
     */
    public void onSuggestionSelected(SuggestionResult.SuggestionInfo info) {
        // A null suggestion only closes the panel. Panning ends in onMapStatusChangeFinish with
        // skipGeocode clear, so the list is refilled around the suggestion's point.
        if (info != null) {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(info.pt);
            baiduMap.animateMapStatus(update);
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (searchFragment != null) {
            transaction.hide(searchFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        switch (requestCode) {
            // A layout id serves as the request code. A returned poi clears overlays and pans the
            // map there, which again ends in a list geocode.
            case R.layout.activity_bd_list:
                baiduMap.clear();
                PoiInfo poi = intent.getParcelableExtra("poi");
                if (poi != null) {
                    MapStatusUpdate update = MapStatusUpdateFactory
                            .newLatLng(poi.location);
                    baiduMap.animateMapStatus(update);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    // 设置返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes without setResult, so the caller sees the default canceled result.
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }


    /**
     * Reads the activity's poiList and selectedIndex; a row tap changes the selection and the map
     * without a new geocode.
     */
    public class PoiAdapter extends BaseAdapter implements ListAdapter {
        private List<PoiInfo> poiList;
        private LayoutInflater inflater;
        private Context context;

        public PoiAdapter(Context context, List<PoiInfo> poiList) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.poiList = poiList;
        }

        @Override
        public int getCount() {
            return poiList == null ? 0 : poiList.size();
        }

        @Override
        public Object getItem(int position) {
            return poiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            // Rows are recycled, so the background is set on both branches to clear a stale
            // highlight.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.near_list_item, null);
            }

            TextView tvPoiName = convertView.findViewById(R.id.poi_name);
            TextView tvPoiAddr = convertView.findViewById(R.id.poi_address);

            tvPoiName.setText(poiList.get(i).name);
            tvPoiAddr.setText(poiList.get(i).address);

            if (selectedIndex == i) {
                convertView.setBackgroundColor(Color.parseColor("#EFEFEF"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Must be set before animating, so the move's finish callback skips the
                    // geocode that would replace this list.
                    skipGeocode = true;
                    selectedIndex = i;
                    PoiAdapter.this.notifyDataSetChanged();
                    // Clears map overlays before panning to the tapped place.
                    baiduMap.clear();
                    PoiInfo poi = poiList.get(i);
                    MapStatusUpdate update = MapStatusUpdateFactory
                            .newLatLng(poi.location);
                    baiduMap.animateMapStatus(update);
                    selectedPoi = poiList.get(i);
                }
            });

            return convertView;
        }

    }
}
