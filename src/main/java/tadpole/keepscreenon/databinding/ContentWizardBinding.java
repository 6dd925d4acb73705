/*
 * Binds the content_wizard layout's ad placeholder, next and previous floating action buttons,
 * image view and text view to fields. inflate builds the view tree and passes its root to bind.
 * bind resolves each child in turn and returns a binding only when all five exist. The first
 * absent view ends the lookup with a NullPointerException naming its resource.
 */
package tadpole.keepscreenon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tadpole.keepscreenon.R;

public final class ContentWizardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adPlaceholder;

  @NonNull
  public final FloatingActionButton nextBt;

  @NonNull
  public final FloatingActionButton previousBt;

  @NonNull
  public final ImageView wizardImageView;

  @NonNull
  public final TextView wizardTextView;

  private ContentWizardBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adPlaceholder,
      @NonNull FloatingActionButton nextBt, @NonNull FloatingActionButton previousBt,
      @NonNull ImageView wizardImageView, @NonNull TextView wizardTextView) {
    this.rootView = rootView;
    this.adPlaceholder = adPlaceholder;
    this.nextBt = nextBt;
    this.previousBt = previousBt;
    this.wizardImageView = wizardImageView;
    this.wizardTextView = wizardTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentWizardBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root that has no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so a true value relies on the explicit
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.content_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentWizardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in field order, so when several views are absent only the first is reported;
    // with both nextBt and wizardTextView gone, the message names nextBt.
    missingId: {
      id = R.id.adPlaceholder;
      FrameLayout adPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholder == null) {
        break missingId;
      }

      id = R.id.nextBt;
      FloatingActionButton nextBt = ViewBindings.findChildViewById(rootView, id);
      if (nextBt == null) {
        break missingId;
      }

      id = R.id.previousBt;
      FloatingActionButton previousBt = ViewBindings.findChildViewById(rootView, id);
      if (previousBt == null) {
        break missingId;
      }

      id = R.id.wizardImageView;
      ImageView wizardImageView = ViewBindings.findChildViewById(rootView, id);
      if (wizardImageView == null) {
        break missingId;
      }

      id = R.id.wizardTextView;
      TextView wizardTextView = ViewBindings.findChildViewById(rootView, id);
      if (wizardTextView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the layout root must be a LinearLayout, or
      // the cast fails.
      return new ContentWizardBinding((LinearLayout) rootView, adPlaceholder, nextBt, previousBt,
          wizardImageView, wizardTextView);
    }
    // The message carries the resource name rather than the integer id, which is easier to trace
    // back to the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
