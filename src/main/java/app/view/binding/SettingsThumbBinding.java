/*
 * Binds the settings screen, R.layout.fragment_settings_thumb_lite, to typed fields for its
 * clickable rows, icons, labels and a progress container. inflate creates the hierarchy and passes
 * its root to bind. bind resolves sixteen children by id, in declaration order, and takes rootHtml
 * from the root itself. Construction happens only after every lookup succeeds; otherwise bind
 * throws NullPointerException with the first missing id's resource name.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norroro.mystery.unlock.R;

public final class SettingsThumbBinding {
  /**
   * The FrameLayout root returned by getRoot; rootHtml refers to the same object.
   */
  public final FrameLayout rootView;

  public final LinearLayout clickCopyGid;

  public final LinearLayout customerOnline;

  /**
   * Resolved by the id fl_show_progress within this layout only; lookups never reach outside
   * rootView's subtree.
   */
  public final FrameLayout flShowProgress;

  public final ImageView imgLogIcon;

  public final ImageView imgRateApp;

  public final ImageView ivDrawerLogo;

  public final LinearLayout linearNotification;

  public final ImageView menuCsIcon;

  public final TextView menuCsStyle;

  public final LinearLayout rateApp;

  /**
   * Not found by id; bind assigns it from the root cast, so it always equals rootView.
   */
  public final FrameLayout rootHtml;

  public final TextView tvCopyOk;

  public final TextView tvNotifySize;

  public final TextView tvRateApp;

  public final TextView tvUpLog;

  public final LinearLayout uploadLog;

  public final TextView userGid;

  /**
   * Takes all eighteen views positionally with no checks; bind is what guarantees none are null.
   */
  public SettingsThumbBinding(FrameLayout rootView,
      LinearLayout clickCopyGid, LinearLayout customerOnline,
      FrameLayout flShowProgress, ImageView imgLogIcon,
      ImageView imgRateApp, ImageView ivDrawerLogo,
      LinearLayout linearNotification, ImageView menuCsIcon,
      TextView menuCsStyle, LinearLayout rateApp,
      FrameLayout rootHtml, TextView tvCopyOk,
      TextView tvNotifySize, TextView tvRateApp, TextView tvUpLog,
      LinearLayout uploadLog, TextView userGid) {
    this.rootView = rootView;
    this.clickCopyGid = clickCopyGid;
    this.customerOnline = customerOnline;
    this.flShowProgress = flShowProgress;
    this.imgLogIcon = imgLogIcon;
    this.imgRateApp = imgRateApp;
    this.ivDrawerLogo = ivDrawerLogo;
    this.linearNotification = linearNotification;
    this.menuCsIcon = menuCsIcon;
    this.menuCsStyle = menuCsStyle;
    this.rateApp = rateApp;
    this.rootHtml = rootHtml;
    this.tvCopyOk = tvCopyOk;
    this.tvNotifySize = tvNotifySize;
    this.tvRateApp = tvRateApp;
    this.tvUpLog = tvUpLog;
    this.uploadLog = uploadLog;
    this.userGid = userGid;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static SettingsThumbBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the addView below runs only when attachToParent is true and then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings_thumb_lite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsThumbBinding bind(View rootView) {
    // Set before each lookup and left unchanged by a break, so the code after the block knows
    // which id was missing.
    int id;
    missingId: {
      // Lookups follow this fixed order; the first null ends the search, so a layout missing both
      // rate_app and user_gid reports only rate_app.
      id = R.id.click_copy_gid;
      LinearLayout clickCopyGid = rootView.findViewById(id);
      if (clickCopyGid == null) {
        break missingId;
      }

      id = R.id.customer_online;
      LinearLayout customerOnline = rootView.findViewById(id);
      if (customerOnline == null) {
        break missingId;
      }

      id = R.id.fl_show_progress;
      FrameLayout flShowProgress = rootView.findViewById(id);
      if (flShowProgress == null) {
        break missingId;
      }

      id = R.id.img_log_icon;
      ImageView imgLogIcon = rootView.findViewById(id);
      if (imgLogIcon == null) {
        break missingId;
      }

      id = R.id.img_rate_app;
      ImageView imgRateApp = rootView.findViewById(id);
      if (imgRateApp == null) {
        break missingId;
      }

      id = R.id.iv_drawer_logo;
      ImageView ivDrawerLogo = rootView.findViewById(id);
      if (ivDrawerLogo == null) {
        break missingId;
      }

      id = R.id.linear_notification;
      LinearLayout linearNotification = rootView.findViewById(id);
      if (linearNotification == null) {
        break missingId;
      }

      id = R.id.menu_cs_icon;
      ImageView menuCsIcon = rootView.findViewById(id);
      if (menuCsIcon == null) {
        break missingId;
      }

      id = R.id.menu_cs_style;
      TextView menuCsStyle = rootView.findViewById(id);
      if (menuCsStyle == null) {
        break missingId;
      }

      id = R.id.rate_app;
      LinearLayout rateApp = rootView.findViewById(id);
      if (rateApp == null) {
        break missingId;
      }

      // The cast sits mid-sequence: a root that is not a FrameLayout throws ClassCastException
      // only after the ten lookups above have passed.
      FrameLayout rootHtml = (FrameLayout) rootView;

      id = R.id.tv_copyOk;
      TextView tvCopyOk = rootView.findViewById(id);
      if (tvCopyOk == null) {
        break missingId;
      }

      id = R.id.tv_notify_size;
      TextView tvNotifySize = rootView.findViewById(id);
      if (tvNotifySize == null) {
        break missingId;
      }

      id = R.id.tv_rate_app;
      TextView tvRateApp = rootView.findViewById(id);
      if (tvRateApp == null) {
        break missingId;
      }

      id = R.id.tv_up_log;
      TextView tvUpLog = rootView.findViewById(id);
      if (tvUpLog == null) {
        break missingId;
      }

      id = R.id.upload_log;
      LinearLayout uploadLog = rootView.findViewById(id);
      if (uploadLog == null) {
        break missingId;
      }

      id = R.id.user_gid;
      TextView userGid = rootView.findViewById(id);
      if (userGid == null) {
        break missingId;
      }

      // Runs only when all sixteen lookups return views; rootView and rootHtml receive the same
      // object.
      return new SettingsThumbBinding((FrameLayout) rootView, clickCopyGid, customerOnline,
          flShowProgress, imgLogIcon, imgRateApp, ivDrawerLogo, linearNotification, menuCsIcon,
          menuCsStyle, rateApp, rootHtml, tvCopyOk, tvNotifySize, tvRateApp, tvUpLog, uploadLog,
          userGid);
    }
    // Example: if tv_up_log is the first view not found, id equals R.id.tv_up_log, and the message
    // ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
