/*
 * Connects LocationPreviewActivity's annotated fields and click handler to the views in its
 * layout. Construction looks up the map, title and right button views and assigns them to the
 * activity's fields. It routes clicks on both the right button and the back view to onViewClicked
 * through debouncing listeners. unbind reverses this and may be called once.
 */
package com.teltebex.lili.activity.rongchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.teltebex.lili.coach.R;

public class LocationPreviewActivity_ViewBinding implements Unbinder {
  private LocationPreviewActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View rightButView;
  private View backButView;

  @UiThread
  public LocationPreviewActivity_ViewBinding(LocationPreviewActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationPreviewActivity_ViewBinding(final LocationPreviewActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with the quoted description when an id is missing or has the wrong
    // type.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_but, "field 'right_but' and method 'onViewClicked'");
    target.right_but = Utils.castView(view, R.id.right_but, "field 'right_but'", TextView.class);
    rightButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view is only wired for clicks and is never assigned to a field on the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationPreviewActivity target = this.target;
    // A second call throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.tv_title = null;
    target.right_but = null;

    rightButView.setOnClickListener(null);
    rightButView = null;
    backButView.setOnClickListener(null);
    backButView = null;
  }
}
