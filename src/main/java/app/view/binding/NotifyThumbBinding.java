/*
 * Binds the notification page layout, R.layout.fragment_notify_thumb_lite, to typed fields: a
 * toolbar, a swipe-refresh container, a list and an empty-state layout. inflate produces the
 * hierarchy and passes its root to bind. bind resolves the required children in a fixed order and
 * throws NullPointerException naming the first absent id.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norroro.mystery.unlock.R;

public final class NotifyThumbBinding {
  public final LinearLayout rootView;

  public final LinearLayout linearNoData;

  public final Toolbar notifyPageToolbar;

  /**
   * Not looked up by id; it is the root itself, so it always equals rootView.
   */
  public final LinearLayout rootHtml;

  public final RecyclerView recyclerviewNotify;

  public final SwipeRefreshLayout refreshNotifyList;

  public NotifyThumbBinding(LinearLayout rootView, LinearLayout linearNoData,
      Toolbar notifyPageToolbar, LinearLayout rootHtml,
      RecyclerView recyclerviewNotify,
      SwipeRefreshLayout refreshNotifyList) {
    this.rootView = rootView;
    this.linearNoData = linearNoData;
    this.notifyPageToolbar = notifyPageToolbar;
    this.rootHtml = rootHtml;
    this.recyclerviewNotify = recyclerviewNotify;
    this.refreshNotifyList = refreshNotifyList;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static NotifyThumbBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the manual addView below runs only for a true attachToParent, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notify_thumb_lite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotifyThumbBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if both linear_no_data and recyclerview_notify are absent,
      // only linear_no_data is named.
      id = R.id.linear_no_data;
      LinearLayout linearNoData = rootView.findViewById(id);
      if (linearNoData == null) {
        break missingId;
      }

      id = R.id.notify_page_toolbar;
      Toolbar notifyPageToolbar = rootView.findViewById(id);
      if (notifyPageToolbar == null) {
        break missingId;
      }

      // This cast sits between lookups, so a wrong root type surfaces as ClassCastException only
      // after linear_no_data and notify_page_toolbar were found.
      LinearLayout rootHtml = (LinearLayout) rootView;

      id = R.id.recyclerview_notify;
      RecyclerView recyclerviewNotify = rootView.findViewById(id);
      if (recyclerviewNotify == null) {
        break missingId;
      }

      id = R.id.refresh_notify_list;
      SwipeRefreshLayout refreshNotifyList = rootView.findViewById(id);
      if (refreshNotifyList == null) {
        break missingId;
      }

      return new NotifyThumbBinding((LinearLayout) rootView, linearNoData, notifyPageToolbar,
          rootHtml, recyclerviewNotify, refreshNotifyList);
    }
    // Example: with the list present but refresh_notify_list absent, id is
    // R.id.refresh_notify_list here, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
