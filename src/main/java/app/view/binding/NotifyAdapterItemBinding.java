/*
 * Gives typed access to the views of one notification list item built from
 * R.layout.item_notify_adapter_thumb_lite. inflate creates the hierarchy, and bind resolves four
 * child views by id. bind fails fast with a NullPointerException naming the first id it cannot
 * find.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroro.mystery.unlock.R;

public final class NotifyAdapterItemBinding {
  public final FrameLayout rootView;

  /**
   * The same object as rootView; both come from the single cast in bind.
   */
  public final FrameLayout root;

  public final ImageView imNotifyType;

  public final ImageView imgIsRead;

  public final TextView tvNotifyContent;

  public final TextView tvNotifyType;

  public NotifyAdapterItemBinding(FrameLayout rootView, FrameLayout root,
      ImageView imNotifyType, ImageView imgIsRead,
      TextView tvNotifyContent, TextView tvNotifyType) {
    this.rootView = rootView;
    this.root = root;
    this.imNotifyType = imNotifyType;
    this.imgIsRead = imgIsRead;
    this.tvNotifyContent = tvNotifyContent;
    this.tvNotifyType = tvNotifyType;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static NotifyAdapterItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent only when attachToParent is true; a true flag with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.item_notify_adapter_thumb_lite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotifyAdapterItemBinding bind(View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any id is checked.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.im_notify_type;
      ImageView imNotifyType = rootView.findViewById(id);
      if (imNotifyType == null) {
        break missingId;
      }

      id = R.id.img_is_read;
      ImageView imgIsRead = rootView.findViewById(id);
      if (imgIsRead == null) {
        break missingId;
      }

      id = R.id.tv_notify_content;
      TextView tvNotifyContent = rootView.findViewById(id);
      if (tvNotifyContent == null) {
        break missingId;
      }

      id = R.id.tv_notify_type;
      TextView tvNotifyType = rootView.findViewById(id);
      if (tvNotifyType == null) {
        break missingId;
      }

      // Passes root for both rootView and root, which is why the two fields always hold one
      // object.
      return new NotifyAdapterItemBinding(root, root, imNotifyType, imgIsRead,
          tvNotifyContent, tvNotifyType);
    }
    // id holds the last id tried, which is the one whose lookup returned null, because every
    // successful lookup is followed by the next assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
