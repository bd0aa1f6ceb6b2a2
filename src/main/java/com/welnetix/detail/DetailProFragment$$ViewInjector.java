/*
 * Binds the views of DetailProFragment's layout to its fields and unbinds them again.
 * ButterKnife.inject(target, source) finds this class from the target's class name and calls
 * inject. inject looks up each id in the source through the given Finder and stores the cast view
 * in the matching package-visible field. ButterKnife.reset calls reset, which sets those same
 * thirty fields back to null. inject must run after the layout is inflated, and the fields can be
 * used only between inject and reset.
 */
package com.welnetix.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.shopenning.preview.R;

import library.com.core23library.utilities.TextViewPlus;

/**
 * The bound T accepts DetailProFragment and its subclasses, so fields are assigned on the target
 * without casts. This compiles only because the class shares the fragment's package and the fields
 * have package access.
 */
public class DetailProFragment$$ViewInjector<T extends com.welnetix.detail.DetailProFragment> implements ButterKnife.Injector<T> {
  /**
   * When called from DetailProFragment.onCreateView, source is the inflated root view, and the
   * finder decides how ids are looked up in it. Each field takes two steps: findRequiredView
   * throws if the id is absent, and castView throws if the view found is not of the field's
   * declared type. Both messages name the field through the description string, so a layout
   * missing any of these ids fails here instead of leaving a null field to fail later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Scratch variable reused for every lookup; each findRequiredView overwrites it before the
    // following castView reads it.
    View view;
    view = finder.findRequiredView(source, R.id.run_title, "field 'runTitle'");
    target.runTitle = finder.castView(view, R.id.run_title, "field 'runTitle'");
    view = finder.findRequiredView(source, R.id.status_title, "field 'statusTitle'");
    target.statusTitle = finder.castView(view, R.id.status_title, "field 'statusTitle'");
    view = finder.findRequiredView(source, R.id.status_desc, "field 'statusDesc'");
    target.statusDesc = finder.castView(view, R.id.status_desc, "field 'statusDesc'");
    view = finder.findRequiredView(source, R.id.status_control, "field 'statusControl'");
    target.statusControl = finder.castView(view, R.id.status_control, "field 'statusControl'");
    view = finder.findRequiredView(source, R.id.version_title, "field 'versionTitle'");
    target.versionTitle = finder.castView(view, R.id.version_title, "field 'versionTitle'");
    view = finder.findRequiredView(source, R.id.version_desc, "field 'versionDesc'");
    target.versionDesc = finder.castView(view, R.id.version_desc, "field 'versionDesc'");
    view = finder.findRequiredView(source, R.id.version_control, "field 'versionControl'");
    target.versionControl = finder.castView(view, R.id.version_control, "field 'versionControl'");
    view = finder.findRequiredView(source, R.id.version_submit_title, "field 'versionSubmitTitle'");
    target.versionSubmitTitle = finder.castView(view, R.id.version_submit_title, "field 'versionSubmitTitle'");
    view = finder.findRequiredView(source, R.id.version_submit_desc, "field 'versionSubmitDesc'");
    target.versionSubmitDesc = finder.castView(view, R.id.version_submit_desc, "field 'versionSubmitDesc'");
    view = finder.findRequiredView(source, R.id.version_submit_control, "field 'versionSubmitControl'");
    target.versionSubmitControl = finder.castView(view, R.id.version_submit_control, "field 'versionSubmitControl'");
    view = finder.findRequiredView(source, R.id.last_update_title, "field 'lastUpdateTitle'");
    target.lastUpdateTitle = finder.castView(view, R.id.last_update_title, "field 'lastUpdateTitle'");
    view = finder.findRequiredView(source, R.id.last_update_desc, "field 'lastUpdateDesc'");
    target.lastUpdateDesc = finder.castView(view, R.id.last_update_desc, "field 'lastUpdateDesc'");
    view = finder.findRequiredView(source, R.id.last_update_control, "field 'lastUpdateControl'");
    target.lastUpdateControl = finder.castView(view, R.id.last_update_control, "field 'lastUpdateControl'");
    view = finder.findRequiredView(source, R.id.date_create_title, "field 'dateCreateTitle'");
    target.dateCreateTitle = finder.castView(view, R.id.date_create_title, "field 'dateCreateTitle'");
    view = finder.findRequiredView(source, R.id.date_create_desc, "field 'dateCreateDesc'");
    target.dateCreateDesc = finder.castView(view, R.id.date_create_desc, "field 'dateCreateDesc'");
    view = finder.findRequiredView(source, R.id.date_create_control, "field 'dateCreateControl'");
    target.dateCreateControl = finder.castView(view, R.id.date_create_control, "field 'dateCreateControl'");
    view = finder.findRequiredView(source, R.id.date_submit_title, "field 'dateSubmitTitle'");
    target.dateSubmitTitle = finder.castView(view, R.id.date_submit_title, "field 'dateSubmitTitle'");
    view = finder.findRequiredView(source, R.id.date_submit_desc, "field 'dateSubmitDesc'");
    target.dateSubmitDesc = finder.castView(view, R.id.date_submit_desc, "field 'dateSubmitDesc'");
    view = finder.findRequiredView(source, R.id.date_submit_control, "field 'dateSubmitControl'");
    target.dateSubmitControl = finder.castView(view, R.id.date_submit_control, "field 'dateSubmitControl'");
    // The package and package-expiry rows follow the same title, desc, control pattern as the rows
    // above, and every member of each triple is required even if the fragment never reads it.
    view = finder.findRequiredView(source, R.id.package_title, "field 'packageTitle'");
    target.packageTitle = finder.castView(view, R.id.package_title, "field 'packageTitle'");
    view = finder.findRequiredView(source, R.id.package_desc, "field 'packageDesc'");
    target.packageDesc = finder.castView(view, R.id.package_desc, "field 'packageDesc'");
    view = finder.findRequiredView(source, R.id.package_control, "field 'packageControl'");
    target.packageControl = finder.castView(view, R.id.package_control, "field 'packageControl'");
    view = finder.findRequiredView(source, R.id.package_expired_title, "field 'packageExpiredTitle'");
    target.packageExpiredTitle = finder.castView(view, R.id.package_expired_title, "field 'packageExpiredTitle'");
    view = finder.findRequiredView(source, R.id.package_expired_desc, "field 'packageExpiredDesc'");
    target.packageExpiredDesc = finder.castView(view, R.id.package_expired_desc, "field 'packageExpiredDesc'");
    view = finder.findRequiredView(source, R.id.package_expired_control, "field 'packageExpiredControl'");
    target.packageExpiredControl = finder.castView(view, R.id.package_expired_control, "field 'packageExpiredControl'");
    // The fragment reads only some of these fields, such as the desc views, the icon, the title
    // and activeButton. Every one is still required, so removing an unused id from the layout
    // still makes inject throw.
    view = finder.findRequiredView(source, R.id.bottom_detail_control, "field 'bottomDetailControl'");
    target.bottomDetailControl = finder.castView(view, R.id.bottom_detail_control, "field 'bottomDetailControl'");
    view = finder.findRequiredView(source, R.id.icon_app_detail, "field 'iconAppDetail'");
    target.iconAppDetail = finder.castView(view, R.id.icon_app_detail, "field 'iconAppDetail'");
    view = finder.findRequiredView(source, R.id.title_app_detail, "field 'titleAppDetail'");
    target.titleAppDetail = finder.castView(view, R.id.title_app_detail, "field 'titleAppDetail'");
    // activeButton is cast to RelativeLayout to match its field type. Changing the layout element
    // to another view class without changing the field makes castView throw at inject time.
    view = finder.findRequiredView(source, R.id.active_button, "field 'activeButton'");
    target.activeButton = finder.castView(view, R.id.active_button, "field 'activeButton'");
    view = finder.findRequiredView(source, R.id.top_detail_control, "field 'topDetailControl'");
    target.topDetailControl = finder.castView(view, R.id.top_detail_control, "field 'topDetailControl'");
  }

  /**
   * Reached through ButterKnife.reset from the fragment's onDestroyView. It clears exactly the
   * fields inject assigned, so the fragment keeps no references to a destroyed view. Any field
   * added to inject must also be cleared here, or it keeps pointing at the old view.
   */
  @Override public void reset(T target) {
    target.runTitle = null;
    target.statusTitle = null;
    target.statusDesc = null;
    target.statusControl = null;
    target.versionTitle = null;
    target.versionDesc = null;
    target.versionControl = null;
    target.versionSubmitTitle = null;
    target.versionSubmitDesc = null;
    target.versionSubmitControl = null;
    target.lastUpdateTitle = null;
    target.lastUpdateDesc = null;
    target.lastUpdateControl = null;
    target.dateCreateTitle = null;
    target.dateCreateDesc = null;
    target.dateCreateControl = null;
    target.dateSubmitTitle = null;
    target.dateSubmitDesc = null;
    target.dateSubmitControl = null;
    target.packageTitle = null;
    target.packageDesc = null;
    target.packageControl = null;
    target.packageExpiredTitle = null;
    target.packageExpiredDesc = null;
    target.packageExpiredControl = null;
    target.bottomDetailControl = null;
    target.iconAppDetail = null;
    target.titleAppDetail = null;
    target.activeButton = null;
    target.topDetailControl = null;
  }
}
