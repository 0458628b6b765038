/*
 * Holds typed references to the views of the dialog_blur_video layout: two chronometers, two seek
 * bars, a surface view, a play image, two text views and several container layouts. Both inflate
 * overloads build the view tree and pass its root to bind, and bind can also be called alone on a
 * view that is already inflated. bind looks up each required child by ID in a fixed order and
 * throws a NullPointerException naming the first ID it cannot find. The root must be a
 * RelativeLayout, because it is cast and stored both as the binding root and as layoutParent.
 */
package com.ellazo.blurphoto.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellazo.blurphoto.R;

public final class DialogBlurVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Chronometer chrCurrentTime;

  @NonNull
  public final Chronometer chrTotalTime;

  @NonNull
  public final RelativeLayout footer;

  /**
   * Declared as plain View, so the header ID may sit on any view class in the layout.
   */
  @NonNull
  public final View header;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutMax;

  @NonNull
  public final RelativeLayout layoutMediaController;

  /**
   * Never looked up by ID; bind fills it from the root itself.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SeekBar seekBarLevel;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvLevelValue;

  private DialogBlurVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull Chronometer chrCurrentTime, @NonNull Chronometer chrTotalTime,
      @NonNull RelativeLayout footer, @NonNull View header, @NonNull ImageView ivPlay,
      @NonNull FrameLayout layoutAd, @NonNull RelativeLayout layoutMax,
      @NonNull RelativeLayout layoutMediaController, @NonNull RelativeLayout layoutParent,
      @NonNull SeekBar seekBar, @NonNull SeekBar seekBarLevel, @NonNull SurfaceView surfaceView,
      @NonNull TextView tvLevel, @NonNull TextView tvLevelValue) {
    this.rootView = rootView;
    this.chrCurrentTime = chrCurrentTime;
    this.chrTotalTime = chrTotalTime;
    this.footer = footer;
    this.header = header;
    this.ivPlay = ivPlay;
    this.layoutAd = layoutAd;
    this.layoutMax = layoutMax;
    this.layoutMediaController = layoutMediaController;
    this.layoutParent = layoutParent;
    this.seekBar = seekBar;
    this.seekBarLevel = seekBarLevel;
    this.surfaceView = surfaceView;
    this.tvLevel = tvLevel;
    this.tvLevelValue = tvLevelValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBlurVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back detached, and layout_* attributes on the XML root
    // have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBlurVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so parent only supplies layout
    // params; attaching is done by hand below, and passing true with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_blur_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBlurVideoBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress, so after a break it still names the view that was
    // not found, and the error message below depends on that.
    int id;
    // Any null lookup breaks out of this labeled block and skips the constructor; because lookups
    // run in declaration order, only the first missing ID is reported.
    missingId: {
      id = R.id.chr_current_time;
      // findChildViewById searches the views below rootView, so an ID placed on the root itself is
      // not matched here.
      Chronometer chrCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (chrCurrentTime == null) {
        break missingId;
      }

      id = R.id.chr_total_time;
      Chronometer chrTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (chrTotalTime == null) {
        break missingId;
      }

      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layout_max;
      RelativeLayout layoutMax = ViewBindings.findChildViewById(rootView, id);
      if (layoutMax == null) {
        break missingId;
      }

      id = R.id.layout_media_controller;
      RelativeLayout layoutMediaController = ViewBindings.findChildViewById(rootView, id);
      if (layoutMediaController == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup: a root that is not a RelativeLayout throws
      // ClassCastException here instead of the missing-ID error.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_bar_level;
      SeekBar seekBarLevel = ViewBindings.findChildViewById(rootView, id);
      if (seekBarLevel == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_level_value;
      TextView tvLevelValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelValue == null) {
        break missingId;
      }

      // Reached only when all 13 ID lookups returned a view.
      return new DialogBlurVideoBinding((RelativeLayout) rootView, chrCurrentTime, chrTotalTime,
          footer, header, ivPlay, layoutAd, layoutMax, layoutMediaController, layoutParent,
          seekBar, seekBarLevel, surfaceView, tvLevel, tvLevelValue);
    }
    // Turns the numeric ID into its full resource name; for example, if only tv_level_value is
    // absent, every earlier lookup succeeds, id is left as R.id.tv_level_value, and the message
    // ends in "id/tv_level_value".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
