/*
 * View binding for a node list row. inflate builds the row and bind looks up its required
 * children, and if one is missing bind throws with that view's resource name.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norroro.mystery.unlock.R;

/**
 * Binding for item_node_thumb_lite. layoutNodeItem is the root row itself, so it is the same
 * object as rootView.
 */
public final class NodeItemBinding {
  public final RelativeLayout rootView;

  public final RadioButton btnSelect;

  public final TextView countryLineName;

  public final RelativeLayout layoutNodeItem;

  public final ImageView nationalFlag;

  public NodeItemBinding(RelativeLayout rootView, RadioButton btnSelect,
      TextView countryLineName, RelativeLayout layoutNodeItem, ImageView nationalFlag) {
    this.rootView = rootView;
    this.btnSelect = btnSelect;
    this.countryLineName = countryLineName;
    this.layoutNodeItem = layoutNodeItem;
    this.nationalFlag = nationalFlag;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static NodeItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and then added by hand, so the root passed to bind is
    // always the row and never the parent.
    View root = inflater.inflate(R.layout.item_node_thumb_lite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block lets each failed lookup jump to the one error path below.
   */
  public static NodeItemBinding bind(View rootView) {
    int id;
    // id is set before every lookup, so after a break it holds the view that was not found.
    missingId: {
      id = R.id.btn_select;
      RadioButton btnSelect = rootView.findViewById(id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.country_line_name;
      TextView countryLineName = rootView.findViewById(id);
      if (countryLineName == null) {
        break missingId;
      }

      // No lookup is needed because the root is cast instead; a root that is not a RelativeLayout
      // throws ClassCastException rather than the missing-ID error.
      RelativeLayout layoutNodeItem = (RelativeLayout) rootView;

      id = R.id.national_flag;
      ImageView nationalFlag = rootView.findViewById(id);
      if (nationalFlag == null) {
        break missingId;
      }

      return new NodeItemBinding((RelativeLayout) rootView, btnSelect, countryLineName,
          layoutNodeItem, nationalFlag);
    }
    // getResourceName turns the numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
