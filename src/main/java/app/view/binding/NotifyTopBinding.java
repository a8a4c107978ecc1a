/*
 * View binding for the top notice bar: inflate builds it and bind finds its single text view,
 * throwing with the resource name when that view is absent.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norroro.mystery.unlock.R;

/**
 * Binding for include_notify_top. When included, the include's own ID replaces the root's, so bind
 * receives the included LinearLayout itself.
 */
public final class NotifyTopBinding {
  public final LinearLayout rootView;

  public final TextView tvNotifyTopContent;

  public NotifyTopBinding(LinearLayout rootView, TextView tvNotifyTopContent) {
    this.rootView = rootView;
    this.tvNotifyTopContent = tvNotifyTopContent;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static NotifyTopBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and then added by hand, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.include_notify_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotifyTopBinding bind(View rootView) {
    TextView tvNotifyTopContent = rootView.findViewById(R.id.tv_notify_top_content);
    // The child is required, so a missing one fails at once with its resource name.
    if (tvNotifyTopContent == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.tv_notify_top_content);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new NotifyTopBinding((LinearLayout) rootView, tvNotifyTopContent);
  }
}
