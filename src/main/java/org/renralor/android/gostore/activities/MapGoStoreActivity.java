/*
 * Shows stores on a map. onCreate starts a background load of the store list, and when it
 * completes each store gets a marker, grey for "pending" status and orange otherwise, with the
 * marker-to-store link kept in markerStores. Tapping a marker fills the bottom panel from that map
 * and tags the panel with the Store, and tapping the panel opens the shop details activity with
 * that store as JSON. If the map fragment yields no map, no views or listeners are set up.
 */
package org.renralor.android.gostore.activities;

import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import hu.velvatro.gostore.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.entities.Store;
import org.renralor.android.gostore.entities.Stores;
import org.renralor.android.gostore.remoteservices.RemoteServices;
import org.renralor.android.gostore.tools.ADialog;
import org.renralor.android.gostore.util.App;
import org.renralor.android.gostore.util.LocationService;

public class MapGoStoreActivity extends BaseActivity
implements GoogleMap.OnMarkerClickListener , View.OnClickListener {

    private GoogleMap googleMap;
    private ViewGroup bottomView, clickableStorePanel;
    private Stores storeContainer;
    private TextView bonusTv, shopNameTv, addrTv;
    /**
     * Filled only when the store list arrives and read only by onMarkerClick to find the tapped
     * marker's store.
     */
    private HashMap<Marker, Store> markerStores = new  HashMap<Marker, Store>();

    private int getScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_gostore_layout);
        googleMap = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap();
        if ( googleMap != null ) {
            // The task starts before the views below are looked up, but onPostExecute runs on the
            // main thread, so it only runs after onCreate has returned.
            new ListLoaderTask().execute();

            googleMap.getUiSettings().setZoomControlsEnabled( true );
            // Reserves one tenth of the screen height at the bottom of the map, for example 192 px
            // on a screen 1920 px tall.
            googleMap.setPadding(0, 0, 0, (int) (getScreenHeight() * 0.1f ));
            googleMap.setOnMarkerClickListener( this );

            bottomView = (ViewGroup) findViewById(R.id.bottom_views_new);
            bonusTv = (TextView) findViewById(R.id.bonusTv);
            shopNameTv = (TextView) findViewById(R.id.shopNameTv);
            addrTv = (TextView) findViewById(R.id.addrTv);
            clickableStorePanel = (ViewGroup) findViewById( R.id.clickableStorePanel );
            clickableStorePanel.setOnClickListener( this );
        }
    }

    /**
     * Loads the store list in the background into storeContainer and returns the exception
     * message, or null on success.
     */
    private class ListLoaderTask extends AsyncTask<Object, Object, String> {
        LoadingDialog ld;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ld = new LoadingDialog( MapGoStoreActivity.this );
            ld.show();
        }

        @Override
        protected String doInBackground( Object... params ) {
            String result = null;
            App app = (App)getApplication();
            RemoteServices rs = new RemoteServices( app );
            try {
                // The list goes straight into the activity field, and onPostExecute decides on
                // success from that field, not from the returned string.
                storeContainer = rs.getStores( MapGoStoreActivity.this, null, -1);
            } catch ( RemoteServices.HttpPostException e ) {
                e.printStackTrace();
                result = e.getMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute( String error ) {
            super.onPostExecute( error );
            ld.dismiss();
            // A null container shows the error dialog. A container whose stores array is null
            // shows nothing and adds no markers.
            if ( storeContainer != null ) {
                if ( storeContainer.stores != null ) {
                    for ( int i = 0; i < storeContainer.stores.length; i++ ) {
                        Store storeUnit = storeContainer.stores[i];
                        int icon = R.drawable.pin_orange;
                        if ( storeUnit.status.equals( "pending" ) ) {
                            icon = R.drawable.pin_grey;
                        }
                        Marker mark = googleMap.addMarker( new MarkerOptions()
                        .position(new LatLng( storeUnit.lat, storeUnit.lng) )
                        .title(storeUnit.name)
                        .snippet(storeUnit.getAddress())
                        .icon( BitmapDescriptorFactory.fromResource( icon ) ) );
                        markerStores.put( mark, storeUnit );
                    }

                    //a kamerát a saját helyzetünkre állítom, ha ismert
                    if ( LocationService.latitude != null
                            && LocationService.longitude != null ) {
                        // LocationService keeps the coordinates as strings, so they are parsed
                        // here. The camera then moves to them at zoom level 12.
                        LatLng myLoc = new LatLng(Double.parseDouble(LocationService.latitude) , Double.parseDouble(LocationService.longitude));
                        googleMap.animateCamera( CameraUpdateFactory.newLatLngZoom( myLoc, 12 ) );
                    }

                    //kirajzolom a mi helyzetünket is
                    googleMap.setMyLocationEnabled( true );
                }
            } else {
                ADialog.show( MapGoStoreActivity.this, error );
            }
        }
    }

    private void launchShopAct(Store store) {
        Intent intent = new Intent(MapGoStoreActivity.this, BoltAdatokActivity.class);
        // The store goes as a JSON string under the "uzlet" key, and CLEAR_TOP removes activities
        // above the target if it is already in the task.
        intent.putExtra("uzlet", new Gson().toJson(store));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(clickableStorePanel)) {
            // The tag is the Store that onMarkerClick set for the last tapped marker.
            Store store = (Store) clickableStorePanel.getTag();
            launchShopAct( store );
        }
    }

    @Override
    public boolean onMarkerClick( Marker marker ) {
        bottomView.setVisibility(View.VISIBLE);
        // A linear search over all markers. If none matches, the bonus text keeps its earlier
        // value while the name and address still update.
        for ( Map.Entry<Marker, Store> entry : markerStores.entrySet() ) {
            if ( entry.getKey().equals( marker ) ) {
                clickableStorePanel.setTag( entry.getValue() );

                // Example: a discount of 15.0 becomes "15.0", then "15", and shows "15%". A
                // discount of 12.5 stays "12.5%".
                String discountStr = "" + entry.getValue().discount ;
                if ( discountStr.endsWith( ".0" ) ) {
                    discountStr = discountStr.substring(0, discountStr.length() - 2);
                }
                bonusTv.setText(discountStr + "%");

                break;
            }
        }

        shopNameTv.setText( marker.getTitle() );
        // Only the first comma becomes a line break: "City, Street 1, 2nd floor" shows as "City"
        // and " Street 1, 2nd floor".
        addrTv. setText (marker.getSnippet().replaceFirst( "," , "\n"));

        // Returning false leaves the map's default marker handling, such as the info window, in
        // place.
        return false;
    }

}
