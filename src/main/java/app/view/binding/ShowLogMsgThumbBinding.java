/*
 * Binds the log display layout, R.layout.fragment_show_log_msg_thumb_lite, which needs just one
 * child text view besides its LinearLayout root. inflate builds the hierarchy, and bind checks for
 * the showLog view, then wraps the root.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norroro.mystery.unlock.R;

public final class ShowLogMsgThumbBinding {
  public final LinearLayout rootView;

  public final TextView showLog;

  public final LinearLayout root;

  public ShowLogMsgThumbBinding(LinearLayout rootView, TextView showLog,
      LinearLayout root) {
    this.rootView = rootView;
    this.showLog = showLog;
    this.root = root;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ShowLogMsgThumbBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching is done by hand below, only for a true flag.
    View root = inflater.inflate(R.layout.fragment_show_log_msg_thumb_lite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShowLogMsgThumbBinding bind(View rootView) {
    // Only one required child, so the check is inline instead of using a labeled block.
    TextView showLog = rootView.findViewById(R.id.showLog);
    if (showLog == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.showLog);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast happens after the lookup, so a missing showLog is reported before any wrong root
    // type.
    LinearLayout root = (LinearLayout) rootView;

    // One root fills both rootView and root.
    return new ShowLogMsgThumbBinding(root, showLog, root);
  }
}
