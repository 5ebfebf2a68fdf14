/*
 * Stand-in for the Baidu map SDK, which no registry serves. Nothing is drawn: the map keeps the
 * overlays added to it and the status it was moved to; a move reports its start, change and end to
 * the status listener on the main thread, as the end of the SDK's animation does. A move keeps the
 * centre or the zoom that it does not set.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus mapStatus;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        LatLng target = update.target != null || mapStatus == null ? update.target : mapStatus.target;
        float zoom = update.zoom > 0 || mapStatus == null ? update.zoom : mapStatus.zoom;
        final MapStatus status = new MapStatus(target, zoom);
        mapStatus = status;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (statusChangeListener != null) {
                    statusChangeListener.onMapStatusChangeStart(status);
                    statusChangeListener.onMapStatusChange(status);
                    statusChangeListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    public void setMapStatus(MapStatusUpdate update) {
        animateMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options instanceof MarkerOptions ? new Marker(this, (MarkerOptions) options) : new Overlay(this, options);
        overlays.add(overlay);
        return overlay;
    }

    /** The overlays on the map now (not an SDK call: the stand-in's view of what would be drawn). */
    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
    }

    public void clear() {
        overlays.clear();
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** The stand-in reports no taps on markers or lines, so these listeners are never called. */
    public interface OnMarkerClickListener {
    }

    public interface OnPolylineClickListener {
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
