/*
 * Binds the content_main layout to typed fields, so callers reach its ad placeholder, timer
 * spinner, two text views and toggle button without repeated lookups. Either inflate overload
 * inflates the layout and hands the root to bind. bind looks up each child by id and builds the
 * instance only when all five are found; otherwise it throws, naming the missing id's resource.
 */
package tadpole.keepscreenon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tadpole.keepscreenon.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adPlaceholder;

  @NonNull
  public final Spinner timerSpinner;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final TextView toggleText;

  @NonNull
  public final ToggleButton wakeLockToggle;

  private ContentMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adPlaceholder,
      @NonNull Spinner timerSpinner, @NonNull TextView timerText, @NonNull TextView toggleText,
      @NonNull ToggleButton wakeLockToggle) {
    this.rootView = rootView;
    this.adPlaceholder = adPlaceholder;
    this.timerSpinner = timerSpinner;
    this.timerText = timerText;
    this.toggleText = toggleText;
    this.wakeLockToggle = wakeLockToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false return the root unattached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout parameters apply, but attaching is always left to the
    // next step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A null lookup breaks out of this block to the throw below with id still holding the failed
    // view; for example a missing timerText leaves id equal to R.id.timerText.
    missingId: {
      id = R.id.adPlaceholder;
      FrameLayout adPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholder == null) {
        break missingId;
      }

      id = R.id.timerSpinner;
      Spinner timerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timerSpinner == null) {
        break missingId;
      }

      id = R.id.timerText;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.toggleText;
      TextView toggleText = ViewBindings.findChildViewById(rootView, id);
      if (toggleText == null) {
        break missingId;
      }

      id = R.id.wakeLockToggle;
      ToggleButton wakeLockToggle = ViewBindings.findChildViewById(rootView, id);
      if (wakeLockToggle == null) {
        break missingId;
      }

      // The root of the layout must be a LinearLayout, or this cast throws ClassCastException.
      return new ContentMainBinding((LinearLayout) rootView, adPlaceholder, timerSpinner,
          timerText, toggleText, wakeLockToggle);
    }
    // Turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
