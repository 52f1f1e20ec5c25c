/*
 * Handles taps on outlet markers. It swaps pin icons so only the tapped marker shows the selected
 * pin, then fills the fragment's detail panel with the outlet's name, address, city and distance
 * from the current fix.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.lantalio.android.pizzahut.database.model.Outlet;
import com.mcr.pizzahutpak.R;

class OutletMarkerClickListener implements GoogleMap.OnMarkerClickListener
{
    final OutletFragment owner;

    OutletMarkerClickListener(OutletFragment outletFragment)
    {
        this.owner = outletFragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        if (owner.selectedMarker != null)
        {
            owner.selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mappin_inactive));
        }
        owner.selectedMarker = marker;
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mappin_selected));
        owner.detailLayout.setVisibility(View.VISIBLE);
        // Refreshes lastLocation so distance uses the newest fix, leaving the camera where it is.
        owner.lastLocation = owner.map.getMyLocation();
        // The marker carries the outlet's list index as text
        int index = Integer.parseInt(marker.getTitle());
        // The index stays valid because loadOutlets replaces outlets and redraws the markers
        // together.
        Outlet outlet = (Outlet) owner.outlets.get(index);
        owner.addressText.setText(outlet.name + "\n" + outlet.address + ", " + outlet.city);
        // With no fix, distanceKm returns 0, so the hidden text still reads "0 km".
        int distance = owner.distanceKm(owner.lastLocation, outlet.latitude, outlet.longitude);
        int visibility = View.VISIBLE;
        // The distance is hidden when there is no location.
        if (owner.lastLocation == null)
        {
            visibility = View.INVISIBLE;
        }
        owner.distanceText.setVisibility(visibility);
        owner.distanceText.setText(distance + " km");
        // Returning true consumes the tap, so the map skips its default marker handling of showing
        // an info window and moving the camera.
        return true;
    }
}
