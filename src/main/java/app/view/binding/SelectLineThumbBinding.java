/*
 * Binds the line-selection screen, R.layout.fragment_select_line_thumb_lite, to typed fields: a
 * swipe-refresh container, a list and two text views. inflate builds the hierarchy and calls bind,
 * which finds each required child by id. bind throws NullPointerException naming the first id it
 * cannot resolve.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norroro.mystery.unlock.R;

public final class SelectLineThumbBinding {
  public final LinearLayout rootView;

  public final SwipeRefreshLayout selectLineRefresh;

  /**
   * Never looked up by id; it is the root cast to LinearLayout, so it always equals rootView.
   */
  public final LinearLayout selectLineRootHtml;

  public final RecyclerView selectLineRv;

  public final TextView tvNetworkMode;

  public final TextView tvSelectedCountry;

  public SelectLineThumbBinding(LinearLayout rootView,
      SwipeRefreshLayout selectLineRefresh, LinearLayout selectLineRootHtml,
      RecyclerView selectLineRv, TextView tvNetworkMode,
      TextView tvSelectedCountry) {
    this.rootView = rootView;
    this.selectLineRefresh = selectLineRefresh;
    this.selectLineRootHtml = selectLineRootHtml;
    this.selectLineRv = selectLineRv;
    this.tvNetworkMode = tvNetworkMode;
    this.tvSelectedCountry = tvSelectedCountry;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SelectLineThumbBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached; it is added to parent only when attachToParent is true, in which case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_select_line_thumb_lite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectLineThumbBinding bind(View rootView) {
    int id;
    missingId: {
      // Checked first, so if select_line_refresh is missing, none of the later lookups run.
      id = R.id.select_line_refresh;
      SwipeRefreshLayout selectLineRefresh = rootView.findViewById(id);
      if (selectLineRefresh == null) {
        break missingId;
      }

      // Cast after the first lookup: a non-LinearLayout root throws ClassCastException only once
      // select_line_refresh has been found.
      LinearLayout selectLineRootHtml = (LinearLayout) rootView;

      id = R.id.select_line_rv;
      RecyclerView selectLineRv = rootView.findViewById(id);
      if (selectLineRv == null) {
        break missingId;
      }

      id = R.id.tv_network_mode;
      TextView tvNetworkMode = rootView.findViewById(id);
      if (tvNetworkMode == null) {
        break missingId;
      }

      id = R.id.tv_selected_country;
      TextView tvSelectedCountry = rootView.findViewById(id);
      if (tvSelectedCountry == null) {
        break missingId;
      }

      // The second cast of the same root yields the object already held in selectLineRootHtml.
      return new SelectLineThumbBinding((LinearLayout) rootView, selectLineRefresh,
          selectLineRootHtml, selectLineRv, tvNetworkMode, tvSelectedCountry);
    }
    // Example: with everything present except tv_selected_country, id equals
    // R.id.tv_selected_country, and its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
