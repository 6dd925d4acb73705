package tadpole.keepscreenon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tadpole.keepscreenon.R;

/**
 * Binds activity_wizard, whose root must be a LinearLayout holding content_wizard included with
 * the id wizardContent.
 */
public final class ActivityWizardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentWizardBinding wizardContent;

  private ActivityWizardBinding(@NonNull LinearLayout rootView,
      @NonNull ContentWizardBinding wizardContent) {
    this.rootView = rootView;
    this.wizardContent = wizardContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWizardBinding bind(@NonNull View rootView) {
    // The include gives its id to the included root, so that view is bound as content_wizard.
    View wizardContent = ViewBindings.findChildViewById(rootView, R.id.wizardContent);
    if (wizardContent == null) {
      String missingId = rootView.getResources().getResourceName(R.id.wizardContent);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActivityWizardBinding((LinearLayout) rootView,
        ContentWizardBinding.bind(wizardContent));
  }
}
