/*
 * Binds the facebook_ad_wrapper layout, whose root is a NativeAdLayout, to one FrameLayout
 * placeholder field. inflate passes the root to bind, which throws a NullPointerException naming
 * fl_adplaceholder when that child is absent.
 */
package tadpole.keepscreenon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.ads.NativeAdLayout;

import tadpole.keepscreenon.R;

public final class FacebookAdWrapperBinding implements ViewBinding {
  @NonNull
  private final NativeAdLayout rootView;

  @NonNull
  public final FrameLayout flAdplaceholder;

  private FacebookAdWrapperBinding(@NonNull NativeAdLayout rootView,
      @NonNull FrameLayout flAdplaceholder) {
    this.rootView = rootView;
    this.flAdplaceholder = flAdplaceholder;
  }

  @Override
  @NonNull
  public NativeAdLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FacebookAdWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FacebookAdWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attaching is done by addView below rather than by the inflater, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.facebook_ad_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FacebookAdWrapperBinding bind(@NonNull View rootView) {
    // With only one required child, a single check replaces the labeled-block pattern used when
    // several views are looked up.
    FrameLayout flAdplaceholder = ViewBindings.findChildViewById(rootView, R.id.fl_adplaceholder);
    if (flAdplaceholder == null) {
      String missingId = rootView.getResources().getResourceName(R.id.fl_adplaceholder);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The layout root must be a NativeAdLayout, or this cast throws ClassCastException.
    return new FacebookAdWrapperBinding((NativeAdLayout) rootView, flAdplaceholder);
  }
}
