/*
 * Holds typed references to the views of the partial-blur dialog layout, so callers can reach them
 * without repeated id lookups. Control runs from either inflate overload, which inflates
 * R.layout.dialog_partial_blur and may attach it, into bind. bind looks up each required child by
 * id and passes them all to the private constructor. The instance keeps no state beyond these
 * final references, so it is built once per inflated hierarchy and only read afterwards. If any
 * required view is absent, bind throws instead of returning a partly filled binding.
 */
package com.ellazo.blurphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.ellazo.blurphoto.view.DrawView;

/**
 * Implements ViewBinding so getRoot exposes the inflated hierarchy; every public field is final
 * and non-null once bind returns.
 */
public final class DialogPartialBlurBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to RelativeLayout, and it is the same object that
   * is stored in layoutParent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DrawView drawView;

  @NonNull
  public final LinearLayout footer;

  /**
   * Declared as a plain View, as are layoutBackground and loading, so only View methods are
   * available on it without a cast.
   */
  @NonNull
  public final View header;

  @NonNull
  public final ImageView ivAI;

  @NonNull
  public final ImageView ivAreaTouch;

  @NonNull
  public final ImageView ivAuto;

  @NonNull
  public final ImageView ivBlur;

  @NonNull
  public final ImageView ivDraw;

  @NonNull
  public final ImageView ivLasso;

  @NonNull
  public final ImageView ivRestore;

  @NonNull
  public final ImageView ivTouch;

  @NonNull
  public final LinearLayout layoutAI;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final LinearLayout layoutAuto;

  @NonNull
  public final LinearLayout layoutAutoSelect;

  @NonNull
  public final View layoutBackground;

  @NonNull
  public final LinearLayout layoutBlur;

  @NonNull
  public final LinearLayout layoutDistance;

  @NonNull
  public final LinearLayout layoutLasso;

  @NonNull
  public final RelativeLayout layoutMain;

  /**
   * Not looked up by id: bind assigns the root view itself here, so layoutParent and getRoot()
   * return the same object.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutPointTouch;

  @NonNull
  public final LinearLayout layoutRestore;

  @NonNull
  public final LinearLayout layoutSeek;

  @NonNull
  public final LinearLayout layoutSize;

  @NonNull
  public final LinearLayout layoutTouch;

  @NonNull
  public final View loading;

  @NonNull
  public final SeekBar seekDistance;

  @NonNull
  public final SeekBar seekSize;

  @NonNull
  public final TextView tvAI;

  @NonNull
  public final TextView tvAuto;

  @NonNull
  public final TextView tvBlur;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistanceValue;

  @NonNull
  public final TextView tvLasso;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSizeValue;

  @NonNull
  public final TextView tvTouch;

  /**
   * Private so that instances come only from bind, which has already checked that each argument
   * was found; arguments arrive in field declaration order and are stored unchanged.
   */
  private DialogPartialBlurBinding(@NonNull RelativeLayout rootView, @NonNull DrawView drawView,
      @NonNull LinearLayout footer, @NonNull View header, @NonNull ImageView ivAI,
      @NonNull ImageView ivAreaTouch, @NonNull ImageView ivAuto, @NonNull ImageView ivBlur,
      @NonNull ImageView ivDraw, @NonNull ImageView ivLasso, @NonNull ImageView ivRestore,
      @NonNull ImageView ivTouch, @NonNull LinearLayout layoutAI, @NonNull FrameLayout layoutAd,
      @NonNull LinearLayout layoutAuto, @NonNull LinearLayout layoutAutoSelect,
      @NonNull View layoutBackground, @NonNull LinearLayout layoutBlur,
      @NonNull LinearLayout layoutDistance, @NonNull LinearLayout layoutLasso,
      @NonNull RelativeLayout layoutMain, @NonNull RelativeLayout layoutParent,
      @NonNull RelativeLayout layoutPointTouch, @NonNull LinearLayout layoutRestore,
      @NonNull LinearLayout layoutSeek, @NonNull LinearLayout layoutSize,
      @NonNull LinearLayout layoutTouch, @NonNull View loading, @NonNull SeekBar seekDistance,
      @NonNull SeekBar seekSize, @NonNull TextView tvAI, @NonNull TextView tvAuto,
      @NonNull TextView tvBlur, @NonNull TextView tvDistance, @NonNull TextView tvDistanceValue,
      @NonNull TextView tvLasso, @NonNull TextView tvRestore, @NonNull TextView tvSize,
      @NonNull TextView tvSizeValue, @NonNull TextView tvTouch) {
    this.rootView = rootView;
    this.drawView = drawView;
    this.footer = footer;
    this.header = header;
    this.ivAI = ivAI;
    this.ivAreaTouch = ivAreaTouch;
    this.ivAuto = ivAuto;
    this.ivBlur = ivBlur;
    this.ivDraw = ivDraw;
    this.ivLasso = ivLasso;
    this.ivRestore = ivRestore;
    this.ivTouch = ivTouch;
    this.layoutAI = layoutAI;
    this.layoutAd = layoutAd;
    this.layoutAuto = layoutAuto;
    this.layoutAutoSelect = layoutAutoSelect;
    this.layoutBackground = layoutBackground;
    this.layoutBlur = layoutBlur;
    this.layoutDistance = layoutDistance;
    this.layoutLasso = layoutLasso;
    this.layoutMain = layoutMain;
    this.layoutParent = layoutParent;
    this.layoutPointTouch = layoutPointTouch;
    this.layoutRestore = layoutRestore;
    this.layoutSeek = layoutSeek;
    this.layoutSize = layoutSize;
    this.layoutTouch = layoutTouch;
    this.loading = loading;
    this.seekDistance = seekDistance;
    this.seekSize = seekSize;
    this.tvAI = tvAI;
    this.tvAuto = tvAuto;
    this.tvBlur = tvBlur;
    this.tvDistance = tvDistance;
    this.tvDistanceValue = tvDistanceValue;
    this.tvLasso = tvLasso;
    this.tvRestore = tvRestore;
    this.tvSize = tvSize;
    this.tvSizeValue = tvSizeValue;
    this.tvTouch = tvTouch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPartialBlurBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPartialBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_partial_blur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPartialBlurBinding bind(@NonNull View rootView) {
    // Always holds the identifier of the most recent lookup, so after a break it names the view
    // that was missing.
    int id;
    // Labeled block used as a single exit: each failed lookup breaks to the error path after the
    // block, and only a full run reaches the return inside it. The lookups run in a fixed order,
    // so when several views are missing only the first one checked is reported.
    missingId: {
      id = R.id.draw_view;
      // ViewBindings.findChildViewById searches the views below rootView and returns null when
      // none has this id; the generic result is cast to the declared type on assignment, so an id
      // that belongs to a different widget class fails here with ClassCastException rather than
      // with the missing-view error.
      DrawView drawView = ViewBindings.findChildViewById(rootView, id);
      if (drawView == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_AI;
      ImageView ivAI = ViewBindings.findChildViewById(rootView, id);
      if (ivAI == null) {
        break missingId;
      }

      id = R.id.iv_area_touch;
      ImageView ivAreaTouch = ViewBindings.findChildViewById(rootView, id);
      if (ivAreaTouch == null) {
        break missingId;
      }

      id = R.id.iv_auto;
      ImageView ivAuto = ViewBindings.findChildViewById(rootView, id);
      if (ivAuto == null) {
        break missingId;
      }

      id = R.id.iv_blur;
      ImageView ivBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivBlur == null) {
        break missingId;
      }

      id = R.id.iv_draw;
      ImageView ivDraw = ViewBindings.findChildViewById(rootView, id);
      if (ivDraw == null) {
        break missingId;
      }

      id = R.id.iv_lasso;
      ImageView ivLasso = ViewBindings.findChildViewById(rootView, id);
      if (ivLasso == null) {
        break missingId;
      }

      id = R.id.iv_restore;
      ImageView ivRestore = ViewBindings.findChildViewById(rootView, id);
      if (ivRestore == null) {
        break missingId;
      }

      id = R.id.iv_touch;
      ImageView ivTouch = ViewBindings.findChildViewById(rootView, id);
      if (ivTouch == null) {
        break missingId;
      }

      id = R.id.layout_AI;
      LinearLayout layoutAI = ViewBindings.findChildViewById(rootView, id);
      if (layoutAI == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layout_auto;
      LinearLayout layoutAuto = ViewBindings.findChildViewById(rootView, id);
      if (layoutAuto == null) {
        break missingId;
      }

      id = R.id.layout_auto_select;
      LinearLayout layoutAutoSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoSelect == null) {
        break missingId;
      }

      id = R.id.layout_background;
      View layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.layout_blur;
      LinearLayout layoutBlur = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlur == null) {
        break missingId;
      }

      id = R.id.layout_distance;
      LinearLayout layoutDistance = ViewBindings.findChildViewById(rootView, id);
      if (layoutDistance == null) {
        break missingId;
      }

      id = R.id.layout_lasso;
      LinearLayout layoutLasso = ViewBindings.findChildViewById(rootView, id);
      if (layoutLasso == null) {
        break missingId;
      }

      id = R.id.layout_main;
      RelativeLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      // The parent layout is the root itself, so it needs no lookup or null check; a root that is
      // not a RelativeLayout fails here before the later lookups run.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layout_point_touch;
      RelativeLayout layoutPointTouch = ViewBindings.findChildViewById(rootView, id);
      if (layoutPointTouch == null) {
        break missingId;
      }

      id = R.id.layout_restore;
      LinearLayout layoutRestore = ViewBindings.findChildViewById(rootView, id);
      if (layoutRestore == null) {
        break missingId;
      }

      id = R.id.layout_seek;
      LinearLayout layoutSeek = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeek == null) {
        break missingId;
      }

      id = R.id.layout_size;
      LinearLayout layoutSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutSize == null) {
        break missingId;
      }

      id = R.id.layout_touch;
      LinearLayout layoutTouch = ViewBindings.findChildViewById(rootView, id);
      if (layoutTouch == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.seek_distance;
      SeekBar seekDistance = ViewBindings.findChildViewById(rootView, id);
      if (seekDistance == null) {
        break missingId;
      }

      id = R.id.seek_size;
      SeekBar seekSize = ViewBindings.findChildViewById(rootView, id);
      if (seekSize == null) {
        break missingId;
      }

      id = R.id.tv_AI;
      TextView tvAI = ViewBindings.findChildViewById(rootView, id);
      if (tvAI == null) {
        break missingId;
      }

      id = R.id.tv_auto;
      TextView tvAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvAuto == null) {
        break missingId;
      }

      id = R.id.tv_blur;
      TextView tvBlur = ViewBindings.findChildViewById(rootView, id);
      if (tvBlur == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_distance_value;
      TextView tvDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceValue == null) {
        break missingId;
      }

      id = R.id.tv_lasso;
      TextView tvLasso = ViewBindings.findChildViewById(rootView, id);
      if (tvLasso == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_size_value;
      TextView tvSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeValue == null) {
        break missingId;
      }

      id = R.id.tv_touch;
      TextView tvTouch = ViewBindings.findChildViewById(rootView, id);
      if (tvTouch == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the rootView field,
      // so rootView and layoutParent refer to one object.
      return new DialogPartialBlurBinding((RelativeLayout) rootView, drawView, footer, header, ivAI,
          ivAreaTouch, ivAuto, ivBlur, ivDraw, ivLasso, ivRestore, ivTouch, layoutAI, layoutAd,
          layoutAuto, layoutAutoSelect, layoutBackground, layoutBlur, layoutDistance, layoutLasso,
          layoutMain, layoutParent, layoutPointTouch, layoutRestore, layoutSeek, layoutSize,
          layoutTouch, loading, seekDistance, seekSize, tvAI, tvAuto, tvBlur, tvDistance,
          tvDistanceValue, tvLasso, tvRestore, tvSize, tvSizeValue, tvTouch);
    }
    // Example: if draw_view is found but footer is not, id equals R.id.footer, getResourceName
    // yields a name in package:type/entry form such as com.ellazo.blurphoto:id/footer, and the
    // message becomes Missing required view with ID: com.ellazo.blurphoto:id/footer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing NullPointerException keeps the non-null contract of the fields: a broken layout
    // fails at bind time instead of leaving a null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
