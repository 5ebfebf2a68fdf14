/*
 * Draws the overlays a subclass describes on a Baidu map and keeps them so they can be removed or
 * framed later. drawOverlays clears the previous drawing, collects options from
 * createOverlayOptions, adds each to the map and records the returned Overlay; clearOverlays and
 * zoomToFitMarkers work from that record. A null map turns all three methods into no-ops.
 */
package com.teltebex.lili.fragment.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图覆盖物控制器基类。<br/> 负责根据创建{@link OverlayOptions}
 * 集合，并将其转换为{@link Overlay}添加到地图上，以及处理删除。
 */
public abstract class BaseOverlayController implements
		BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

	BaiduMap map = null;
	private List<OverlayOptions> overlayOptions = null;
	List<Overlay> overlays = null;

	public BaseOverlayController(BaiduMap map) {
		super();
		this.map = map;
		if (overlayOptions == null) {
			overlayOptions = new ArrayList<>();
		}
		if (overlays == null) {
			overlays = new ArrayList<>();
		}
	}

	public final void drawOverlays() {
		if (map != null) {
			clearOverlays();
			if (createOverlayOptions() != null) {
				// createOverlayOptions runs twice here, once for the null check and once for the
				// list that is added, so any work it does happens twice.
				overlayOptions.addAll(createOverlayOptions());
			}
			// 画各个覆盖物
			for (OverlayOptions options : overlayOptions) {
				overlays.add(map.addOverlay(options));
			}
		}
	}

	public final void clearOverlays() {
		// Each overlay is removed from the map before the lists are cleared, because clearing
		// first would lose the references needed to remove them.
		if (map != null) { // Remove all overlays from the map.
            for (Overlay marker: overlays) {
                marker.remove();
            }
			overlayOptions.clear();
			overlays.clear();
		}
	}

	/**
	 * 缩放地图，以便于显示所有marker
	 */
	public void zoomToFitMarkers() {
		if (map != null && overlays.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Overlay overlay : overlays) {
				if (overlay instanceof Marker) {
					// Only Marker overlays count toward the bounds; polylines and other overlay
					// types are skipped.
					builder.include(((Marker) overlay).getPosition());
				}
			}
			map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder
					.build()));
		}
	}

	/**
	 * 创建覆盖物Option列表，由子类实现来创建制定类型的覆盖物。
	 */
	public abstract List<OverlayOptions> createOverlayOptions();

}
