/*
 * Holds the views of one rating-reason row from R.layout.item_rating_reason_type_thumb_lite: a
 * check box, its label, a text field and the layout around them. bind takes an already inflated
 * root, treats it as a LinearLayout and resolves the four children by id. inflate is the entry
 * point when no view exists yet.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norroro.mystery.unlock.R;

public final class RatingReasonTypeBinding {
  public final LinearLayout rootView;

  /**
   * The same object as rootView; bind passes one cast root for both.
   */
  public final LinearLayout root;

  public final LinearLayout layoutReasonType;

  public final EditText reasonEditText;

  public final CheckBox typeCheckBox;

  public final TextView typeTextView;

  public RatingReasonTypeBinding(LinearLayout rootView, LinearLayout root,
      LinearLayout layoutReasonType, EditText reasonEditText,
      CheckBox typeCheckBox, TextView typeTextView) {
    this.rootView = rootView;
    this.root = root;
    this.layoutReasonType = layoutReasonType;
    this.reasonEditText = reasonEditText;
    this.typeCheckBox = typeCheckBox;
    this.typeTextView = typeTextView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static RatingReasonTypeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent supplies layout params only; attaching happens below, and only
    // when asked.
    View root = inflater.inflate(R.layout.item_rating_reason_type_thumb_lite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RatingReasonTypeBinding bind(View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a root that is not a LinearLayout throws ClassCastException
      // before any child is looked up.
      LinearLayout root = (LinearLayout) rootView;

      // Children are checked in this order; the first one missing stops the search, and later ids
      // are never tried.
      id = R.id.layout_reason_type;
      LinearLayout layoutReasonType = rootView.findViewById(id);
      if (layoutReasonType == null) {
        break missingId;
      }

      id = R.id.reason_edit_text;
      EditText reasonEditText = rootView.findViewById(id);
      if (reasonEditText == null) {
        break missingId;
      }

      id = R.id.type_check_box;
      CheckBox typeCheckBox = rootView.findViewById(id);
      if (typeCheckBox == null) {
        break missingId;
      }

      id = R.id.type_text_view;
      TextView typeTextView = rootView.findViewById(id);
      if (typeTextView == null) {
        break missingId;
      }

      return new RatingReasonTypeBinding(root, root, layoutReasonType,
          reasonEditText, typeCheckBox, typeTextView);
    }
    // id still names the failed lookup; for example, a row without type_check_box reports that id
    // even if type_text_view is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
