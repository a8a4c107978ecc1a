/*
 * Holds direct, typed references to the views of the home screen layout so callers can reach them
 * without repeated lookups. inflate builds the hierarchy from R.layout.fragment_home_thumb_lite
 * and hands its root to bind. bind looks up each required child by id and wraps the
 * include_notify_top subtree in its own NotifyTopBinding; only then does it construct the object.
 * Every field is final and assigned once, so a binding stays tied to the hierarchy it was built
 * from, and inflating again yields a new, separate binding.
 */
package app.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.norroro.mystery.unlock.R;
import com.valtavo.logic.core.pages.home.widgets.HomeBannerView;
import com.norroro.mystery.unlock.pages.home.widgets.VPNConnectedView;
import com.norroro.mystery.unlock.pages.home.widgets.VPNOperationButton;

public final class HomeThumbBinding {
  /**
   * The layout's outermost FrameLayout, the same object that was passed to bind; getRoot returns
   * it, so it is the view a caller attaches or hands back.
   */
  public final FrameLayout rootView;

  public final ImageView btnToLine;

  public final VPNOperationButton btnVpnOperation;

  public final ImageView closeUpdateTip;

  public final FrameLayout flShowProgress;

  public final HomeBannerView homeBannerView;

  /**
   * A nested binding rather than a view, because the layout includes a separate layout at
   * include_notify_top; its views are reached through this object's own fields.
   */
  public final NotifyTopBinding includeNotifyTop;

  public final RelativeLayout layoutHomeLine;

  public final RelativeLayout layoutHomeOperation;

  public final RelativeLayout layoutSpeed;

  public final LinearLayout layoutTopContainer;

  public final LinearLayout linearTopNotify;

  public final RelativeLayout rlHomeGroup;

  public final TextView tvHomeLine;

  public final TextView tvSpeedDownload;

  public final TextView tvSpeedUpload;

  public final CardView versionUpdateTip;

  public final View viewAdOccupy;

  public final VPNConnectedView vpnConnectedView;

  /**
   * Stores each argument as given without checking it; only bind guarantees non-null fields, so a
   * direct call with nulls is not rejected here.
   */
  public HomeThumbBinding(FrameLayout rootView, ImageView btnToLine,
      VPNOperationButton btnVpnOperation, ImageView closeUpdateTip,
      FrameLayout flShowProgress, HomeBannerView homeBannerView,
      NotifyTopBinding includeNotifyTop, RelativeLayout layoutHomeLine,
      RelativeLayout layoutHomeOperation, RelativeLayout layoutSpeed,
      LinearLayout layoutTopContainer, LinearLayout linearTopNotify,
      RelativeLayout rlHomeGroup, TextView tvHomeLine,
      TextView tvSpeedDownload, TextView tvSpeedUpload,
      CardView versionUpdateTip, View viewAdOccupy,
      VPNConnectedView vpnConnectedView) {
    this.rootView = rootView;
    this.btnToLine = btnToLine;
    this.btnVpnOperation = btnVpnOperation;
    this.closeUpdateTip = closeUpdateTip;
    this.flShowProgress = flShowProgress;
    this.homeBannerView = homeBannerView;
    this.includeNotifyTop = includeNotifyTop;
    this.layoutHomeLine = layoutHomeLine;
    this.layoutHomeOperation = layoutHomeOperation;
    this.layoutSpeed = layoutSpeed;
    this.layoutTopContainer = layoutTopContainer;
    this.linearTopNotify = linearTopNotify;
    this.rlHomeGroup = rlHomeGroup;
    this.tvHomeLine = tvHomeLine;
    this.tvSpeedDownload = tvSpeedDownload;
    this.tvSpeedUpload = tvSpeedUpload;
    this.versionUpdateTip = versionUpdateTip;
    this.viewAdOccupy = viewAdOccupy;
    this.vpnConnectedView = vpnConnectedView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static HomeThumbBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested, so parent only supplies layout params;
    // the view is added by hand below, and both paths end in bind.
    View root = inflater.inflate(R.layout.fragment_home_thumb_lite, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException;
    // when it is false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeThumbBinding bind(View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the error message after the block needs.
    int id;
    // Each step sets id and then searches rootView and its descendants; the first null breaks out,
    // so only the first missing view in this order is reported, even if several are absent.
    missingId: {
      id = R.id.btn_to_line;
      ImageView btnToLine = rootView.findViewById(id);
      if (btnToLine == null) {
        break missingId;
      }

      id = R.id.btn_vpn_operation;
      VPNOperationButton btnVpnOperation = rootView.findViewById(id);
      if (btnVpnOperation == null) {
        break missingId;
      }

      id = R.id.close_update_tip;
      ImageView closeUpdateTip = rootView.findViewById(id);
      if (closeUpdateTip == null) {
        break missingId;
      }

      id = R.id.fl_show_progress;
      FrameLayout flShowProgress = rootView.findViewById(id);
      if (flShowProgress == null) {
        break missingId;
      }

      id = R.id.home_banner_view;
      HomeBannerView homeBannerView = rootView.findViewById(id);
      if (homeBannerView == null) {
        break missingId;
      }

      id = R.id.include_notify_top;
      // Looked up as a plain View because only its subtree is needed; NotifyTopBinding.bind then
      // resolves the included views, and nothing it throws is caught here.
      View includeNotifyTop = rootView.findViewById(id);
      if (includeNotifyTop == null) {
        break missingId;
      }
      NotifyTopBinding binding_includeNotifyTop = NotifyTopBinding.bind(includeNotifyTop);

      id = R.id.layout_home_line;
      RelativeLayout layoutHomeLine = rootView.findViewById(id);
      if (layoutHomeLine == null) {
        break missingId;
      }

      id = R.id.layout_home_operation;
      RelativeLayout layoutHomeOperation = rootView.findViewById(id);
      if (layoutHomeOperation == null) {
        break missingId;
      }

      id = R.id.layout_speed;
      RelativeLayout layoutSpeed = rootView.findViewById(id);
      if (layoutSpeed == null) {
        break missingId;
      }

      id = R.id.layout_top_container;
      LinearLayout layoutTopContainer = rootView.findViewById(id);
      if (layoutTopContainer == null) {
        break missingId;
      }

      id = R.id.linear_top_notify;
      LinearLayout linearTopNotify = rootView.findViewById(id);
      if (linearTopNotify == null) {
        break missingId;
      }

      id = R.id.rl_home_group;
      RelativeLayout rlHomeGroup = rootView.findViewById(id);
      if (rlHomeGroup == null) {
        break missingId;
      }

      id = R.id.tv_home_line;
      TextView tvHomeLine = rootView.findViewById(id);
      if (tvHomeLine == null) {
        break missingId;
      }

      id = R.id.tv_speed_download;
      TextView tvSpeedDownload = rootView.findViewById(id);
      if (tvSpeedDownload == null) {
        break missingId;
      }

      id = R.id.tv_speed_upload;
      TextView tvSpeedUpload = rootView.findViewById(id);
      if (tvSpeedUpload == null) {
        break missingId;
      }

      id = R.id.version_update_tip;
      CardView versionUpdateTip = rootView.findViewById(id);
      if (versionUpdateTip == null) {
        break missingId;
      }

      id = R.id.view_ad_occupy;
      View viewAdOccupy = rootView.findViewById(id);
      if (viewAdOccupy == null) {
        break missingId;
      }

      id = R.id.vpn_connected_view;
      VPNConnectedView vpnConnectedView = rootView.findViewById(id);
      if (vpnConnectedView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed; the cast throws ClassCastException if the
      // layout root is not a FrameLayout, and it runs after every lookup has already passed.
      return new HomeThumbBinding((FrameLayout) rootView, btnToLine, btnVpnOperation,
          closeUpdateTip, flShowProgress, homeBannerView, binding_includeNotifyTop, layoutHomeLine,
          layoutHomeOperation, layoutSpeed, layoutTopContainer, linearTopNotify, rlHomeGroup,
          tvHomeLine, tvSpeedDownload, tvSpeedUpload, versionUpdateTip, viewAdOccupy,
          vpnConnectedView);
    }
    // Example: if every view through tv_speed_download is found but tv_speed_upload is not, id
    // still equals R.id.tv_speed_upload, so the message ends with that id's full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the layout does not match this binding, not that an
    // argument was null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
