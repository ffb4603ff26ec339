/*
 * Turns a layout resource id and the tag string on the inflated root view into the matching
 * binding object. A layout's resource id first goes through INTERNAL_LAYOUT_ID_LOOKUP to get a
 * small local constant, and a switch on that constant picks the layout. The root view's tag then
 * chooses between the portrait ("layout/…") and landscape ("layout-land/…") binding class.
 * getLayoutId runs the other way, from a tag string to a resource id, using InnerLayoutIdLookup.
 * The static tables are filled once, when their classes are initialised, and are only read
 * afterwards, so calls need no particular order.
 */
package com.selvimex.android.icit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selvimex.android.icit.databinding.ActivityAbsentBindingImpl;
import com.selvimex.android.icit.databinding.ActivityAbsentBindingLandImpl;
import com.selvimex.android.icit.databinding.ActivityAbsentSuccessBindingImpl;
import com.selvimex.android.icit.databinding.ActivityAbsentSuccessBindingLandImpl;
import com.selvimex.android.icit.databinding.ActivityCardRegAlertBindingImpl;
import com.selvimex.android.icit.databinding.ActivityCardRegAlertBindingLandImpl;
import com.selvimex.android.icit.databinding.ActivityCardRegBindingImpl;
import com.selvimex.android.icit.databinding.ActivityCardRegBindingLandImpl;
import com.selvimex.android.icit.databinding.ActivityIntroBindingImpl;
import com.selvimex.android.icit.databinding.ActivityIntroBindingLandImpl;
import com.selvimex.android.icit.databinding.ActivityLearningBindingImpl;
import com.selvimex.android.icit.databinding.ActivityLearningBindingLandImpl;
import com.selvimex.android.icit.databinding.ActivityLogBindingImpl;
import com.selvimex.android.icit.databinding.ActivityLogBindingLandImpl;
import com.selvimex.android.icit.databinding.ActivityLoginBindingImpl;
import com.selvimex.android.icit.databinding.ActivityLoginBindingLandImpl;
import com.selvimex.android.icit.databinding.ActivityMainBindingImpl;
import com.selvimex.android.icit.databinding.ActivityMainBindingLandImpl;
import com.selvimex.android.icit.databinding.ActivityManualBindingImpl;
import com.selvimex.android.icit.databinding.ActivityManualBindingLandImpl;
import com.selvimex.android.icit.databinding.ActivityManualSuccessBindingImpl;
import com.selvimex.android.icit.databinding.ActivityManualSuccessBindingLandImpl;
import com.selvimex.android.icit.databinding.ActivitySettingBindingImpl;
import com.selvimex.android.icit.databinding.ActivitySettingBindingLandImpl;
import com.selvimex.android.icit.databinding.ChildAbsentAlertBindingImpl;
import com.selvimex.android.icit.databinding.ChildAbsentAlertBindingLandImpl;
import com.selvimex.android.icit.databinding.ChildItemBindingImpl;
import com.selvimex.android.icit.databinding.ChildManualAlertBindingImpl;
import com.selvimex.android.icit.databinding.ChildManualAlertBindingLandImpl;
import com.selvimex.android.icit.databinding.LogItemBindingImpl;
import com.selvimex.android.icit.databinding.TypeItemBindingImpl;
import com.selvimex.android.icit.databinding.TypeItemBindingLandImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binding mapper for this app's seventeen layouts; collectDependencies adds one further mapper
 * from the data binding base-adapters library.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout keys run from 1 to 17 with no gaps, and none is 0. SparseIntArray.get returns
   * 0 for a missing key, so 0 can mean "not one of ours" in getDataBinder. A new layout needs a
   * new positive key here, an entry in the static block below and a case in the switch.
   */
  private static final int LAYOUT_ACTIVITYABSENT = 1;

  private static final int LAYOUT_ACTIVITYABSENTSUCCESS = 2;

  private static final int LAYOUT_ACTIVITYCARDREG = 3;

  private static final int LAYOUT_ACTIVITYCARDREGALERT = 4;

  private static final int LAYOUT_ACTIVITYINTRO = 5;

  private static final int LAYOUT_ACTIVITYLEARNING = 6;

  private static final int LAYOUT_ACTIVITYLOG = 7;

  private static final int LAYOUT_ACTIVITYLOGIN = 8;

  private static final int LAYOUT_ACTIVITYMAIN = 9;

  private static final int LAYOUT_ACTIVITYMANUAL = 10;

  private static final int LAYOUT_ACTIVITYMANUALSUCCESS = 11;

  private static final int LAYOUT_ACTIVITYSETTING = 12;

  private static final int LAYOUT_CHILDABSENTALERT = 13;

  private static final int LAYOUT_CHILDITEM = 14;

  private static final int LAYOUT_CHILDMANUALALERT = 15;

  private static final int LAYOUT_LOGITEM = 16;

  private static final int LAYOUT_TYPEITEM = 17;

  /**
   * Maps each R.layout resource id to its local key. It is sized for exactly the 17 entries put in
   * below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Each layout is registered once by its resource id. The portrait and landscape variants share
    // one id and are told apart later by the view tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_absent, LAYOUT_ACTIVITYABSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_absent_success, LAYOUT_ACTIVITYABSENTSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_card_reg, LAYOUT_ACTIVITYCARDREG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_card_reg_alert, LAYOUT_ACTIVITYCARDREGALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro, LAYOUT_ACTIVITYINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_learning, LAYOUT_ACTIVITYLEARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_log, LAYOUT_ACTIVITYLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manual, LAYOUT_ACTIVITYMANUAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manual_success, LAYOUT_ACTIVITYMANUALSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.child_absent_alert, LAYOUT_CHILDABSENTALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.child_item, LAYOUT_CHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.child_manual_alert, LAYOUT_CHILDMANUALALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.log_item, LAYOUT_LOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type_item, LAYOUT_TYPEITEM);
  }

  /**
   * Both the local key lookup and the tag check must pass before a binding is built. A layout that
   * is not in the table gives null rather than an exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The result is 0 for any layoutId that was never put into the table. For example,
    // R.layout.activity_log gives 7 (LAYOUT_ACTIVITYLOG).
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only our own layouts reach the tag check. An unknown layout skips it, so even an untagged
    // view of another layout returns null instead of throwing.
    if(localizedLayoutId > 0) {
      // The tag on the root view records which resource variant was inflated. That is how one
      // layout id can lead to different binding classes.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, so no case falls through to the next one.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABSENT: {
          // The tags are exact and distinct strings, so it makes no difference whether the
          // landscape or portrait check comes first. For example, tag
          // "layout-land/activity_absent_0" gives ActivityAbsentBindingLandImpl, and
          // "layout/activity_absent_0" gives ActivityAbsentBindingImpl.
          if ("layout-land/activity_absent_0".equals(tag)) {
            return new ActivityAbsentBindingLandImpl(component, view);
          }
          if ("layout/activity_absent_0".equals(tag)) {
            return new ActivityAbsentBindingImpl(component, view);
          }
          // A view with a tag that is not null but is not one of the two expected strings is
          // rejected here, and the message includes the tag that was received. For example, a tag
          // from some other resource qualifier folder would end up here.
          throw new IllegalArgumentException("The tag for activity_absent is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYABSENTSUCCESS: {
          if ("layout-land/activity_absent_success_0".equals(tag)) {
            return new ActivityAbsentSuccessBindingLandImpl(component, view);
          }
          if ("layout/activity_absent_success_0".equals(tag)) {
            return new ActivityAbsentSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_absent_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARDREG: {
          // This case tests portrait first; other cases test landscape first. Because the strings
          // are compared exactly, changing the order would not change the result.
          if ("layout/activity_card_reg_0".equals(tag)) {
            return new ActivityCardRegBindingImpl(component, view);
          }
          if ("layout-land/activity_card_reg_0".equals(tag)) {
            return new ActivityCardRegBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_card_reg is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARDREGALERT: {
          if ("layout-land/activity_card_reg_alert_0".equals(tag)) {
            return new ActivityCardRegAlertBindingLandImpl(component, view);
          }
          if ("layout/activity_card_reg_alert_0".equals(tag)) {
            return new ActivityCardRegAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_card_reg_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTRO: {
          if ("layout-land/activity_intro_0".equals(tag)) {
            return new ActivityIntroBindingLandImpl(component, view);
          }
          if ("layout/activity_intro_0".equals(tag)) {
            return new ActivityIntroBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLEARNING: {
          if ("layout-land/activity_learning_0".equals(tag)) {
            return new ActivityLearningBindingLandImpl(component, view);
          }
          if ("layout/activity_learning_0".equals(tag)) {
            return new ActivityLearningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_learning is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOG: {
          if ("layout-land/activity_log_0".equals(tag)) {
            return new ActivityLogBindingLandImpl(component, view);
          }
          if ("layout/activity_log_0".equals(tag)) {
            return new ActivityLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_log is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout-land/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingLandImpl(component, view);
          }
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          if ("layout-land/activity_main_0".equals(tag)) {
            return new ActivityMainBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANUAL: {
          if ("layout/activity_manual_0".equals(tag)) {
            return new ActivityManualBindingImpl(component, view);
          }
          if ("layout-land/activity_manual_0".equals(tag)) {
            return new ActivityManualBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manual is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANUALSUCCESS: {
          if ("layout-land/activity_manual_success_0".equals(tag)) {
            return new ActivityManualSuccessBindingLandImpl(component, view);
          }
          if ("layout/activity_manual_success_0".equals(tag)) {
            return new ActivityManualSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manual_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          if ("layout-land/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_CHILDABSENTALERT: {
          if ("layout/child_absent_alert_0".equals(tag)) {
            return new ChildAbsentAlertBindingImpl(component, view);
          }
          if ("layout-land/child_absent_alert_0".equals(tag)) {
            return new ChildAbsentAlertBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for child_absent_alert is invalid. Received: " + tag);
        }
        // child_item has only a portrait variant, so a "layout-land/child_item_0" tag is rejected
        // with IllegalArgumentException rather than getting a landscape binding.
        case  LAYOUT_CHILDITEM: {
          if ("layout/child_item_0".equals(tag)) {
            return new ChildItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for child_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHILDMANUALALERT: {
          if ("layout/child_manual_alert_0".equals(tag)) {
            return new ChildManualAlertBindingImpl(component, view);
          }
          if ("layout-land/child_manual_alert_0".equals(tag)) {
            return new ChildManualAlertBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for child_manual_alert is invalid. Received: " + tag);
        }
        // log_item has only a portrait variant as well, and no landscape binding class exists for
        // it.
        case  LAYOUT_LOGITEM: {
          if ("layout/log_item_0".equals(tag)) {
            return new LogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for log_item is invalid. Received: " + tag);
        }
        // type_item has both variants, so it takes the same two-way check as the activity layouts.
        case  LAYOUT_TYPEITEM: {
          if ("layout/type_item_0".equals(tag)) {
            return new TypeItemBindingImpl(component, view);
          }
          if ("layout-land/type_item_0".equals(tag)) {
            return new TypeItemBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for type_item is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. Every key in
    // the table has its own case above.
    return null;
  }

  /**
   * Overload for a layout whose root is given as an array of views. The first view's tag is
   * checked in the same way, but every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup runs, so views[0] below is always
    // present.
    if(views == null || views.length == 0) {
      return null;
    }
    // The layout id goes through the same lookup as in the single-view overload, and 0 again means
    // an unknown layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and only for a known layout. An untagged first view of
      // a known layout throws RuntimeException.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this method that does not throw ends here with null, whether or not the
    // layout is known.
    return null;
  }

  /**
   * Turns a variant tag back into its layout resource id. The tags for both variants of a layout
   * map to the same id.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 without looking in the table, because HashMap would accept null as a key
    // and simply miss.
    if (tag == null) {
      return 0;
    }
    // A tag that is not in the table gives 0, the same as a null tag. For example,
    // "layout/log_item_0" gives R.layout.log_item, but "layout-land/log_item_0" gives 0 because
    // there is no landscape entry for it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the name for a binding-resource id from InnerBrLookup, which holds only id 0.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for keys it does not have, so any id other than 0 gives null.
    // Id 0 gives "_all".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call, holding one new mapper from the base-adapters library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name keeps that library's DataBinderMapperImpl apart from this class,
    // which has the same simple name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class, so its table is built only the first time convertBrIdToString reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only entry.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder class for the tag-to-layout table, built only the first time getLayoutId reads it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 32 tag strings: one per variant of each of the 17 layouts. Fifteen layouts have both
     * variants; child_item and log_item have only the portrait one.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(32);

    static {
      // Each pair of tags maps to the same R.layout id. The strings must match the ones tested in
      // getDataBinder exactly, or getLayoutId and getDataBinder would disagree about a tag.
      sKeys.put("layout-land/activity_absent_0", R.layout.activity_absent);
      sKeys.put("layout/activity_absent_0", R.layout.activity_absent);
      sKeys.put("layout-land/activity_absent_success_0", R.layout.activity_absent_success);
      sKeys.put("layout/activity_absent_success_0", R.layout.activity_absent_success);
      sKeys.put("layout/activity_card_reg_0", R.layout.activity_card_reg);
      sKeys.put("layout-land/activity_card_reg_0", R.layout.activity_card_reg);
      sKeys.put("layout-land/activity_card_reg_alert_0", R.layout.activity_card_reg_alert);
      sKeys.put("layout/activity_card_reg_alert_0", R.layout.activity_card_reg_alert);
      sKeys.put("layout-land/activity_intro_0", R.layout.activity_intro);
      sKeys.put("layout/activity_intro_0", R.layout.activity_intro);
      sKeys.put("layout-land/activity_learning_0", R.layout.activity_learning);
      sKeys.put("layout/activity_learning_0", R.layout.activity_learning);
      sKeys.put("layout-land/activity_log_0", R.layout.activity_log);
      sKeys.put("layout/activity_log_0", R.layout.activity_log);
      sKeys.put("layout-land/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout-land/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_manual_0", R.layout.activity_manual);
      sKeys.put("layout-land/activity_manual_0", R.layout.activity_manual);
      sKeys.put("layout-land/activity_manual_success_0", R.layout.activity_manual_success);
      sKeys.put("layout/activity_manual_success_0", R.layout.activity_manual_success);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout-land/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/child_absent_alert_0", R.layout.child_absent_alert);
      sKeys.put("layout-land/child_absent_alert_0", R.layout.child_absent_alert);
      // child_item has only this portrait entry, which matches the single branch in its switch
      // case.
      sKeys.put("layout/child_item_0", R.layout.child_item);
      sKeys.put("layout/child_manual_alert_0", R.layout.child_manual_alert);
      sKeys.put("layout-land/child_manual_alert_0", R.layout.child_manual_alert);
      // log_item has a single portrait entry too, while type_item below has both variants.
      sKeys.put("layout/log_item_0", R.layout.log_item);
      sKeys.put("layout/type_item_0", R.layout.type_item);
      sKeys.put("layout-land/type_item_0", R.layout.type_item);
    }
  }
}
