/*
 * Binds the tab shell layout, R.layout.fragment_tab, to typed fields: three tab image buttons, a
 * bottom-sheet layout and a FrameLayout container. inflate builds the hierarchy and calls bind.
 * bind resolves the five children by id in a fixed order, uses the root itself for rootHtml, and
 * throws NullPointerException naming the first id not found.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norroro.mystery.unlock.R;

public final class TabThumbBinding {
  public final RelativeLayout rootView;

  public final ImageView btnTabHome;

  public final ImageView btnTabLine;

  public final ImageView btnTabUser;

  public final RelativeLayout layoutBottomSheet;

  /**
   * A FrameLayout found by the id layout_tab_fragment_container; nothing in this class places
   * content in it.
   */
  public final FrameLayout layoutTabFragmentContainer;

  /**
   * The root cast to RelativeLayout, the same object as rootView.
   */
  public final RelativeLayout rootHtml;

  public TabThumbBinding(RelativeLayout rootView, ImageView btnTabHome,
      ImageView btnTabLine, ImageView btnTabUser,
      RelativeLayout layoutBottomSheet,
      FrameLayout layoutTabFragmentContainer,
      RelativeLayout rootHtml) {
    this.rootView = rootView;
    this.btnTabHome = btnTabHome;
    this.btnTabLine = btnTabLine;
    this.btnTabUser = btnTabUser;
    this.layoutBottomSheet = layoutBottomSheet;
    this.layoutTabFragmentContainer = layoutTabFragmentContainer;
    this.rootHtml = rootHtml;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static TabThumbBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached; it is added to parent only when attachToParent is true, in which case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabThumbBinding bind(View rootView) {
    int id;
    missingId: {
      // The tab buttons are checked first, so a missing btn_tab_home stops the search before the
      // containers are tried.
      id = R.id.btn_tab_home;
      ImageView btnTabHome = rootView.findViewById(id);
      if (btnTabHome == null) {
        break missingId;
      }

      id = R.id.btn_tab_line;
      ImageView btnTabLine = rootView.findViewById(id);
      if (btnTabLine == null) {
        break missingId;
      }

      id = R.id.btn_tab_user;
      ImageView btnTabUser = rootView.findViewById(id);
      if (btnTabUser == null) {
        break missingId;
      }

      id = R.id.layout_bottom_sheet;
      RelativeLayout layoutBottomSheet = rootView.findViewById(id);
      if (layoutBottomSheet == null) {
        break missingId;
      }

      id = R.id.layout_tab_fragment_container;
      FrameLayout layoutTabFragmentContainer = rootView.findViewById(id);
      if (layoutTabFragmentContainer == null) {
        break missingId;
      }

      // The cast follows all lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only after every child was found.
      RelativeLayout rootHtml = (RelativeLayout) rootView;

      return new TabThumbBinding((RelativeLayout) rootView, btnTabHome, btnTabLine, btnTabUser,
          layoutBottomSheet, layoutTabFragmentContainer, rootHtml);
    }
    // Example: if only layout_bottom_sheet is absent, id equals R.id.layout_bottom_sheet, and that
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
