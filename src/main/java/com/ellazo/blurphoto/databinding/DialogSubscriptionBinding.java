/*
 * View binding for the dialog_subscription layout, with typed fields for the header, three plan
 * rows and four text views. inflate always inflates the layout unattached, optionally adds it to a
 * parent, then calls bind. bind fills the fields in a fixed order and throws as soon as one id is
 * missing. The root doubles as layoutParent.
 */
package com.ellazo.blurphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellazo.blurphoto.R;

/**
 * Typed references to the views of dialog_subscription. Only bind creates instances, so every
 * public field is non-null.
 */
public final class DialogSubscriptionBinding implements ViewBinding {
  /**
   * Same object as layoutParent; returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View header;

  @NonNull
  public final LinearLayout layoutLifetime;

  @NonNull
  public final LinearLayout layoutMonthly;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final LinearLayout layoutYearly;

  @NonNull
  public final TextView tvLifetime;

  @NonNull
  public final TextView tvMonthly;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvYearly;

  /**
   * Reached only from bind with every view present.
   */
  private DialogSubscriptionBinding(@NonNull RelativeLayout rootView, @NonNull View header,
      @NonNull LinearLayout layoutLifetime, @NonNull LinearLayout layoutMonthly,
      @NonNull RelativeLayout layoutParent, @NonNull LinearLayout layoutYearly,
      @NonNull TextView tvLifetime, @NonNull TextView tvMonthly, @NonNull TextView tvStatus,
      @NonNull TextView tvYearly) {
    this.rootView = rootView;
    this.header = header;
    this.layoutLifetime = layoutLifetime;
    this.layoutMonthly = layoutMonthly;
    this.layoutParent = layoutParent;
    this.layoutYearly = layoutYearly;
    this.tvLifetime = tvLifetime;
    this.tvMonthly = tvMonthly;
    this.tvStatus = tvStatus;
    this.tvYearly = tvYearly;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root given to bind.
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root keeps no layout params from a container.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException.
   */
  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.dialog_subscription, parent, false);
    if (attachToParent) {
      // Added after inflation, as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the children up in a fixed order and throws for the first one missing.
   */
  @NonNull
  public static DialogSubscriptionBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.header;
      // Searches the root's descendants and returns null when no view has the id.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layout_lifetime;
      LinearLayout layoutLifetime = ViewBindings.findChildViewById(rootView, id);
      if (layoutLifetime == null) {
        break missingId;
      }

      id = R.id.layout_monthly;
      LinearLayout layoutMonthly = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonthly == null) {
        break missingId;
      }

      // The root itself, cast rather than searched for.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layout_yearly;
      // The layout_yearly lookup runs only after header, lifetime and monthly were found.
      LinearLayout layoutYearly = ViewBindings.findChildViewById(rootView, id);
      if (layoutYearly == null) {
        break missingId;
      }

      id = R.id.tv_lifetime;
      TextView tvLifetime = ViewBindings.findChildViewById(rootView, id);
      if (tvLifetime == null) {
        break missingId;
      }

      id = R.id.tv_monthly;
      TextView tvMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthly == null) {
        break missingId;
      }

      id = R.id.tv_status;
      // tv_status is required like every other field.
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_yearly;
      TextView tvYearly = ViewBindings.findChildViewById(rootView, id);
      if (tvYearly == null) {
        break missingId;
      }

      // Reached only when all eight lookups found their views.
      return new DialogSubscriptionBinding((RelativeLayout) rootView, header, layoutLifetime,
          layoutMonthly, layoutParent, layoutYearly, tvLifetime, tvMonthly, tvStatus, tvYearly);
    }
    // id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the full resource name of the first view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
