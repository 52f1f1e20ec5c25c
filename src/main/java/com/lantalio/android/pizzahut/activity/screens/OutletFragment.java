/*
 * Shows outlets on a map, with a detail panel for the one tapped. onCreate shows a progress dialog
 * and starts an OutletLoadTask sync from the last saved sync date. onCreateView checks for Google
 * Play services, sets up the map, centres it on a fixed point when there is no location fix, and
 * draws the outlets already in the database. When the sync ends, the task reloads the outlets and
 * every marker is redrawn. Marker titles hold indexes into outlets, which
 * OutletMarkerClickListener uses to fill the panel and get the distance from distanceKm.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.database.model.Outlet;
import com.lantalio.android.pizzahut.fragments.BaseFragment;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.mcr.pizzahutpak.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class OutletFragment extends BaseFragment
{

    /**
     * Most recent fix taken from the map; null when none is known, which makes distanceKm return
     * 0.
     */
    Location lastLocation;
    GoogleMap map;
    MapView mapView;

    /**
     * Raw list of Outlet objects indexed by the marker titles. loadOutlets replaces it and the
     * markers together.
     */
    ArrayList outlets;
    LinearLayout detailLayout;
    TextViewPlus addressText;
    TextViewPlus distanceText;

    /**
     * Marker now showing the selected pin; it is switched back to the inactive pin when another
     * marker is tapped.
     */
    Marker selectedMarker;


    /**
     * Haversine distance rounded to whole kilometres; a null location gives 0.
     */
    final int distanceKm(Location location, double latitude, double longitude)
    {
        int distance = 0;
        if (location == null)
        {
            distance = 0;
        }
        else
        {

            // Worked case: for a fix at 0°, 0° and an outlet at 0°, 1°, dLon is 0.017453 rad and a
            // is sin²(0.0087266) ≈ 0.00007615. That makes c ≈ 0.017453 and d ≈ 6367000 × 0.017453
            // ≈ 111125 m, which gives 111 km.
            int earthRadiusMetres = 6367000;
            double lat1 = location.getLatitude();
            double lat2 = latitude;
            double lon1 = location.getLongitude();
            double lon2 = longitude;
            double dLat = (lat2 - lat1) * (Math.PI / 180);
            double dLon = (lon2 - lon1) * (Math.PI / 180);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1 * (Math.PI / 180))
                * Math.cos(lat2 * (Math.PI / 180)) * Math.pow(Math.sin(dLon / 2), 2);
            double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            double d = earthRadiusMetres * c;
            // Rounded to whole km, so 3.7 becomes 4 and distances under half a km come out as 0.
            BigDecimal bd = new BigDecimal(d / 1000);
            bd = bd.setScale(0, RoundingMode.HALF_UP);
            distance = bd.intValue();
        }
        return distance;
    }


    public static OutletFragment newInstance(int sectionNumber)
    {
        OutletFragment fragment = new OutletFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    public OutletFragment()
    {
    }

    final void initBaseState()
    {
        // getMyLocation is null until a fix exists. In that case the camera jumps to a fixed
        // coordinate at zoom 12; with a fix, the camera is left alone.
        lastLocation = map.getMyLocation();
        if (lastLocation == null)
        {
            CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(
                24.88d, 67.08d), 12);
            map.moveCamera(camera);
        }
    }

    private void addMarkers()
    {

        // map stays null when Play services are unavailable, so the outlets are then stored
        // without being drawn.
        if (map != null)
        {
            // Clearing first drops markers from any earlier load, so the map then holds one marker
            // per entry of outlets.
            map.clear();
            for (int k = 0; k < outlets.size(); k++)
            {

                final Outlet outlet = (Outlet) outlets.get(k);
                // The title holds the outlet's position in outlets as decimal text for the click
                // listener to parse back. Every marker starts with the inactive pin.
                map.addMarker(new MarkerOptions().position(new LatLng(outlet.latitude, outlet.longitude)).title("" + k).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.mappin_inactive)));
            }
        }
    }

    /**
     * Reloaded after a sync finishes; the markers added in onCreateView are replaced.
     */
    final void loadOutlets()
    {
        outlets = databaseHelper.getOutlets();
        addMarkers();
    }


    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The dialog stays up until OutletLoadTask.handleResult dismisses it.
        showProgress(getString(R.string.dialog_outlet_loading));

        String lastDate = AppUtils.getPrefString(MainActivity.appContext, "OutletLastDate");
        // Starting the sync in onCreate runs it once per fragment instance, not each time the view
        // is recreated.
        OutletLoadTask syncTask = new OutletLoadTask(this);
        // OutletLoadTask saves the date once the sync has succeeded.
        syncTask.startSync(lastDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_outlet, container, false);

        detailLayout = (LinearLayout) view.findViewById(R.id.outletDetailLayout);
        addressText = (TextViewPlus) view.findViewById(R.id.outletAddress);
        distanceText = (TextViewPlus) view.findViewById(R.id.outletDistance);

        detailLayout.setVisibility(View.GONE);

        // An initialisation failure is only printed; the availability check below still decides
        // whether the map is set up.
        try
        {
            MapsInitializer.initialize(getActivity());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

        // Only SUCCESS sets up the map. The other cases show a toast, the default one showing the
        // raw status code, and leave map unset.
        switch (status)
        {
            case ConnectionResult.SUCCESS:
                mapView = (MapView) view.findViewById(R.id.map);
                // MapView needs its host's lifecycle calls forwarded; this onCreate pairs with the
                // onResume and onDestroy forwarding further down.
                mapView.onCreate(savedInstanceState);
                // Gets to GoogleMap from the MapView and does initialization stuff
                if (mapView != null)
                {
                    map = mapView.getMap();
                    map.getUiSettings().setMyLocationButtonEnabled(true);
                    map.setMyLocationEnabled(true);
                    // Runs after the my-location layer is enabled, because it reads the map's
                    // current fix.
                    initBaseState();

                    // Draws the outlets already stored in the database while the sync is still
                    // running.
                    loadOutlets();

                    map.setOnMarkerClickListener(new OutletMarkerClickListener(this));
                }

                break;
            case ConnectionResult.SERVICE_MISSING:
                AppUtils.showToast(getActivity(), "SERVICE MISSING");
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                AppUtils.showToast(getActivity(), "UPDATE REQUIRED");
                break;
            default:
                AppUtils.showToast(getActivity(), "" + GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()));
        }

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // mapView is null when Play services were unavailable, so nothing is forwarded.
        if (mapView != null)
        {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

    @Override
    public void onResume()
    {
        // Skipped when the map was never created.
        if (mapView != null)
        {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        MainActivity.instance.trackScreen("Find Restaurants Screen");
    }
}
