/*
 * Holds typed references to the views of the dialog_effect_picker layout: a done image, a
 * horizontal scroll view with two linear layouts, and a seek bar panel with its text label.
 * inflate builds the view tree and hands its root to bind. bind resolves each child by ID and
 * stops with a NullPointerException naming the first ID it cannot find. The root is cast to
 * RelativeLayout and exposed both through getRoot and as layoutParent.
 */
package com.ellazo.blurphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellazo.blurphoto.R;

public final class DialogEffectPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final LinearLayout layoutChild;

  @NonNull
  public final LinearLayout layoutEffects;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutSeekBar;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvSeekBar;

  private DialogEffectPickerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDone,
      @NonNull LinearLayout layoutChild, @NonNull LinearLayout layoutEffects,
      @NonNull RelativeLayout layoutParent, @NonNull RelativeLayout layoutSeekBar,
      @NonNull HorizontalScrollView scrollView, @NonNull SeekBar seekBar,
      @NonNull TextView tvSeekBar) {
    this.rootView = rootView;
    this.ivDone = ivDone;
    this.layoutChild = layoutChild;
    this.layoutEffects = layoutEffects;
    this.layoutParent = layoutParent;
    this.layoutSeekBar = layoutSeekBar;
    this.scrollView = scrollView;
    this.seekBar = seekBar;
    this.tvSeekBar = tvSeekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEffectPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEffectPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; attachment, when requested, happens through addView
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_effect_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEffectPickerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order iv_done, layout_child, layout_effects, layout_seek_bar,
    // scroll_view, seek_bar, tv_seek_bar; the first null result breaks here with id still set to
    // that view's ID.
    missingId: {
      id = R.id.iv_done;
      ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.layout_child;
      LinearLayout layoutChild = ViewBindings.findChildViewById(rootView, id);
      if (layoutChild == null) {
        break missingId;
      }

      id = R.id.layout_effects;
      LinearLayout layoutEffects = ViewBindings.findChildViewById(rootView, id);
      if (layoutEffects == null) {
        break missingId;
      }

      // Comes from the root by cast, not by ID, so it can never cause the missing-ID error, but a
      // root of another class fails with ClassCastException.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layout_seek_bar;
      RelativeLayout layoutSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      // Reached only after all seven lookups found a view.
      return new DialogEffectPickerBinding((RelativeLayout) rootView, ivDone, layoutChild,
          layoutEffects, layoutParent, layoutSeekBar, scrollView, seekBar, tvSeekBar);
    }
    // For example, a layout without scroll_view passes the first four lookups, breaks with id
    // equal to R.id.scroll_view, and the message ends in "id/scroll_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
