/*
 * Holds typed references to the views of the dialog_full_blur layout: a PinchImageView, an effects
 * strip inside a horizontal scroll view, a seek bar panel with its label, an ad container, and
 * plain header and loading views. inflate creates the view tree and passes its root to bind. bind
 * finds each child by ID and fails fast with a NullPointerException naming the first absent ID.
 * The root must be a RelativeLayout, because it serves both as getRoot's result and as
 * layoutParent.
 */
package com.ellazo.blurphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellazo.blurphoto.R;
import com.flashsdk.view.PinchImageView;

public final class DialogFullBlurBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, like loading, so any view class can carry these IDs.
   */
  @NonNull
  public final View header;

  @NonNull
  public final HorizontalScrollView hsvEffects;

  /**
   * findChildViewById returns a generic type, so a view with ID iv of another class fails with
   * ClassCastException when it is assigned in bind, not with the missing-ID error.
   */
  @NonNull
  public final PinchImageView iv;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final LinearLayout layoutEffects;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutSeekBar;

  @NonNull
  public final View loading;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvSeekBar;

  private DialogFullBlurBinding(@NonNull RelativeLayout rootView, @NonNull View header,
      @NonNull HorizontalScrollView hsvEffects, @NonNull PinchImageView iv,
      @NonNull FrameLayout layoutAd, @NonNull LinearLayout layoutEffects,
      @NonNull RelativeLayout layoutParent, @NonNull RelativeLayout layoutSeekBar,
      @NonNull View loading, @NonNull SeekBar seekBar, @NonNull TextView tvSeekBar) {
    this.rootView = rootView;
    this.header = header;
    this.hsvEffects = hsvEffects;
    this.iv = iv;
    this.layoutAd = layoutAd;
    this.layoutEffects = layoutEffects;
    this.layoutParent = layoutParent;
    this.layoutSeekBar = layoutSeekBar;
    this.loading = loading;
    this.seekBar = seekBar;
    this.tvSeekBar = tvSeekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullBlurBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives no parent, so the root stays detached and the layout attributes on the XML root go
    // unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; the optional addView below does that, and it
    // throws a NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.dialog_full_blur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullBlurBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so a break leaves it naming the view that
    // was missing; lookups follow declaration order, so only the first gap is reported.
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.hsv_effects;
      HorizontalScrollView hsvEffects = ViewBindings.findChildViewById(rootView, id);
      if (hsvEffects == null) {
        break missingId;
      }

      id = R.id.iv;
      PinchImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layout_effects;
      LinearLayout layoutEffects = ViewBindings.findChildViewById(rootView, id);
      if (layoutEffects == null) {
        break missingId;
      }

      // The root itself, not a looked-up child; casting a non-RelativeLayout root throws
      // ClassCastException here.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layout_seek_bar;
      RelativeLayout layoutSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekBar == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_seek_bar;
      TextView tvSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekBar == null) {
        break missingId;
      }

      // Runs only when all nine ID lookups succeeded.
      return new DialogFullBlurBinding((RelativeLayout) rootView, header, hsvEffects, iv, layoutAd,
          layoutEffects, layoutParent, layoutSeekBar, loading, seekBar, tvSeekBar);
    }
    // For example, if the loading view is absent, the first six lookups pass, id stays
    // R.id.loading, and the message ends in "id/loading".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
