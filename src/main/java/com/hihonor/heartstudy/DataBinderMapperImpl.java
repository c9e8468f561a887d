/*
 * Maps this app's data-bound layouts to their binding classes for the androidx data binding
 * library. A layout resource id is first turned into a local number from 1 to 30 through
 * INTERNAL_LAYOUT_ID_LOOKUP. That number picks a switch case in getDataBinder, which checks the
 * root view's tag against the expected "layout/<name>_0" string before it builds the binding.
 * getLayoutId runs the other way, from a tag back to a resource id through InnerLayoutIdLookup,
 * and convertBrIdToString names variable ids through InnerBrLookup. The tables are filled once by
 * static initialisers and only read afterwards, and collectDependencies gives the library one more
 * mapper to consult.
 */
package com.hihonor.heartstudy;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.heartstudy.databinding.ActivityAddRelationBindingImpl;
import com.hihonor.heartstudy.databinding.ActivityAllDataOrExceptionDataBindingImpl;
import com.hihonor.heartstudy.databinding.ActivityAttentionApplyBindingImpl;
import com.hihonor.heartstudy.databinding.ActivityAttentionHeartDayListBindingImpl;
import com.hihonor.heartstudy.databinding.ActivityAttentionListBindingImpl;
import com.hihonor.heartstudy.databinding.ActivityHeartDayListBindingImpl;
import com.hihonor.heartstudy.databinding.ActivityMyAttentionBindingImpl;
import com.hihonor.heartstudy.databinding.ActivitySelectgenderBindingImpl;
import com.hihonor.heartstudy.databinding.ActivitySupplementInfoBindingImpl;
import com.hihonor.heartstudy.databinding.ActivityWeeklyDetailBindingImpl;
import com.hihonor.heartstudy.databinding.ActivityWeeklyShareBindingImpl;
import com.hihonor.heartstudy.databinding.FragmentAttentionHearthHealthBindingImpl;
import com.hihonor.heartstudy.databinding.FragmentAttentionListBindingImpl;
import com.hihonor.heartstudy.databinding.FragmentAttentionSleepBindingImpl;
import com.hihonor.heartstudy.databinding.FragmentFindBindingImpl;
import com.hihonor.heartstudy.databinding.FragmentFindChildBindingImpl;
import com.hihonor.heartstudy.databinding.FragmentHeartHealthBindingImpl;
import com.hihonor.heartstudy.databinding.FragmentMeasureDayBindingImpl;
import com.hihonor.heartstudy.databinding.FragmentMeasureDayBindingLandImpl;
import com.hihonor.heartstudy.databinding.FragmentMeasureDayLandscapeBindingImpl;
import com.hihonor.heartstudy.databinding.FragmentMeasureWeekBindingImpl;
import com.hihonor.heartstudy.databinding.FragmentSleepApneaBindingImpl;
import com.hihonor.heartstudy.databinding.FragmentSleepMeasureDayBindingImpl;
import com.hihonor.heartstudy.databinding.FragmentSleepMeasureMonthBindingImpl;
import com.hihonor.heartstudy.databinding.FragmentSleepMeasureWeekBindingImpl;
import com.hihonor.heartstudy.databinding.HeartMeasureDataListBlockBindingImpl;
import com.hihonor.heartstudy.databinding.ItemCheckUpgradeBindingImpl;
import com.hihonor.heartstudy.databinding.ItemMeasureDataBindingImpl;
import com.hihonor.heartstudy.databinding.LayoutNoJoinBindingImpl;
import com.hihonor.heartstudy.databinding.LayoutSciSwitchHintBindingImpl;
import com.hihonor.heartstudy.databinding.LayoutUserVisitHitBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean "not one of these layouts"; a new constant must take a number no other constant
   * uses.
   */
  private static final int LAYOUT_ACTIVITYADDRELATION = 1;

  private static final int LAYOUT_ACTIVITYALLDATAOREXCEPTIONDATA = 2;

  private static final int LAYOUT_ACTIVITYATTENTIONAPPLY = 3;

  private static final int LAYOUT_ACTIVITYATTENTIONHEARTDAYLIST = 4;

  private static final int LAYOUT_ACTIVITYATTENTIONLIST = 5;

  private static final int LAYOUT_ACTIVITYHEARTDAYLIST = 6;

  private static final int LAYOUT_ACTIVITYMYATTENTION = 7;

  private static final int LAYOUT_ACTIVITYSELECTGENDER = 8;

  private static final int LAYOUT_ACTIVITYSUPPLEMENTINFO = 9;

  private static final int LAYOUT_ACTIVITYWEEKLYDETAIL = 10;

  private static final int LAYOUT_ACTIVITYWEEKLYSHARE = 11;

  private static final int LAYOUT_FRAGMENTATTENTIONHEARTHHEALTH = 12;

  private static final int LAYOUT_FRAGMENTATTENTIONLIST = 13;

  private static final int LAYOUT_FRAGMENTATTENTIONSLEEP = 14;

  private static final int LAYOUT_FRAGMENTFIND = 15;

  private static final int LAYOUT_FRAGMENTFINDCHILD = 16;

  private static final int LAYOUT_FRAGMENTHEARTHEALTH = 17;

  private static final int LAYOUT_FRAGMENTMEASUREDAY = 18;

  private static final int LAYOUT_FRAGMENTMEASUREDAYLANDSCAPE = 19;

  private static final int LAYOUT_FRAGMENTMEASUREWEEK = 20;

  private static final int LAYOUT_FRAGMENTSLEEPAPNEA = 21;

  private static final int LAYOUT_FRAGMENTSLEEPMEASUREDAY = 22;

  private static final int LAYOUT_FRAGMENTSLEEPMEASUREMONTH = 23;

  private static final int LAYOUT_FRAGMENTSLEEPMEASUREWEEK = 24;

  private static final int LAYOUT_HEARTMEASUREDATALISTBLOCK = 25;

  private static final int LAYOUT_ITEMCHECKUPGRADE = 26;

  private static final int LAYOUT_ITEMMEASUREDATA = 27;

  private static final int LAYOUT_LAYOUTNOJOIN = 28;

  private static final int LAYOUT_LAYOUTSCISWITCHHINT = 29;

  private static final int LAYOUT_LAYOUTUSERVISITHIT = 30;

  /**
   * The capacity of 30 matches the thirty put calls below. Keys are R.layout ids and values are
   * the LAYOUT_ constants. The layout-land variant of fragment_measure_day shares that layout's
   * resource id, so it needs no entry of its own here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // Adding a data-bound layout takes four matching steps: an entry here, a LAYOUT_ constant, a
    // switch case in getDataBinder and a tag in InnerLayoutIdLookup. Without the entry here,
    // getDataBinder returns null for that layout and never reaches its case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.activity_add_relation, LAYOUT_ACTIVITYADDRELATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.activity_all_data_or_exception_data, LAYOUT_ACTIVITYALLDATAOREXCEPTIONDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.activity_attention_apply, LAYOUT_ACTIVITYATTENTIONAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.activity_attention_heart_day_list, LAYOUT_ACTIVITYATTENTIONHEARTDAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.activity_attention_list, LAYOUT_ACTIVITYATTENTIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.activity_heart_day_list, LAYOUT_ACTIVITYHEARTDAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.activity_my_attention, LAYOUT_ACTIVITYMYATTENTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.activity_selectgender, LAYOUT_ACTIVITYSELECTGENDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.activity_supplement_info, LAYOUT_ACTIVITYSUPPLEMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.activity_weekly_detail, LAYOUT_ACTIVITYWEEKLYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.activity_weekly_share, LAYOUT_ACTIVITYWEEKLYSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.fragment_attention_hearth_health, LAYOUT_FRAGMENTATTENTIONHEARTHHEALTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.fragment_attention_list, LAYOUT_FRAGMENTATTENTIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.fragment_attention_sleep, LAYOUT_FRAGMENTATTENTIONSLEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.fragment_find, LAYOUT_FRAGMENTFIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.fragment_find_child, LAYOUT_FRAGMENTFINDCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.fragment_heart_health, LAYOUT_FRAGMENTHEARTHEALTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.fragment_measure_day, LAYOUT_FRAGMENTMEASUREDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.fragment_measure_day_landscape, LAYOUT_FRAGMENTMEASUREDAYLANDSCAPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.fragment_measure_week, LAYOUT_FRAGMENTMEASUREWEEK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.fragment_sleep_apnea, LAYOUT_FRAGMENTSLEEPAPNEA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.fragment_sleep_measure_day, LAYOUT_FRAGMENTSLEEPMEASUREDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.fragment_sleep_measure_month, LAYOUT_FRAGMENTSLEEPMEASUREMONTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.fragment_sleep_measure_week, LAYOUT_FRAGMENTSLEEPMEASUREWEEK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.heart_measure_data_list_block, LAYOUT_HEARTMEASUREDATALISTBLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.item_check_upgrade, LAYOUT_ITEMCHECKUPGRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.item_measure_data, LAYOUT_ITEMMEASUREDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.layout_no_join, LAYOUT_LAYOUTNOJOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.layout_sci_switch_hint, LAYOUT_LAYOUTSCISWITCHHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.heartstudy.R.layout.layout_user_visit_hit, LAYOUT_LAYOUTUSERVISITHIT);
  }

  /**
   * Builds the binding for a layout with a single root view. An id missing from the table returns
   * null before the view is read. For a known id the tag must match exactly:
   * R.layout.fragment_find maps to 15, and case 15 accepts only "layout/fragment_find_0" and
   * throws IllegalArgumentException, naming the tag it got, for anything else.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // All stored values are 1 to 30, so this test only separates known layouts from the 0 that the
    // lookup returns for an unknown id.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged root for a known layout fails here with RuntimeException, before any case
      // compares strings; the tag is compared with equals, so it must be the exact String and not
      // just a value that prints the same.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so the only way out of this switch
      // without a result would be a number that has no case; the table never stores such a number.
      switch(localizedLayoutId) {
        // Each case follows the same pattern: compare the tag, build the matching BindingImpl from
        // component and the root view, or throw with the layout name and the tag received.
        case  LAYOUT_ACTIVITYADDRELATION: {
          if ("layout/activity_add_relation_0".equals(tag)) {
            return new ActivityAddRelationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_relation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALLDATAOREXCEPTIONDATA: {
          if ("layout/activity_all_data_or_exception_data_0".equals(tag)) {
            return new ActivityAllDataOrExceptionDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_all_data_or_exception_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYATTENTIONAPPLY: {
          if ("layout/activity_attention_apply_0".equals(tag)) {
            return new ActivityAttentionApplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_attention_apply is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYATTENTIONHEARTDAYLIST: {
          if ("layout/activity_attention_heart_day_list_0".equals(tag)) {
            return new ActivityAttentionHeartDayListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_attention_heart_day_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYATTENTIONLIST: {
          if ("layout/activity_attention_list_0".equals(tag)) {
            return new ActivityAttentionListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_attention_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHEARTDAYLIST: {
          if ("layout/activity_heart_day_list_0".equals(tag)) {
            return new ActivityHeartDayListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_heart_day_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYATTENTION: {
          if ("layout/activity_my_attention_0".equals(tag)) {
            return new ActivityMyAttentionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_attention is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTGENDER: {
          if ("layout/activity_selectgender_0".equals(tag)) {
            return new ActivitySelectgenderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_selectgender is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUPPLEMENTINFO: {
          if ("layout/activity_supplement_info_0".equals(tag)) {
            return new ActivitySupplementInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_supplement_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEEKLYDETAIL: {
          if ("layout/activity_weekly_detail_0".equals(tag)) {
            return new ActivityWeeklyDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_weekly_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEEKLYSHARE: {
          if ("layout/activity_weekly_share_0".equals(tag)) {
            return new ActivityWeeklyShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_weekly_share is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTATTENTIONHEARTHHEALTH: {
          if ("layout/fragment_attention_hearth_health_0".equals(tag)) {
            return new FragmentAttentionHearthHealthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_attention_hearth_health is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTATTENTIONLIST: {
          if ("layout/fragment_attention_list_0".equals(tag)) {
            return new FragmentAttentionListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_attention_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTATTENTIONSLEEP: {
          if ("layout/fragment_attention_sleep_0".equals(tag)) {
            return new FragmentAttentionSleepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_attention_sleep is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIND: {
          if ("layout/fragment_find_0".equals(tag)) {
            return new FragmentFindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_find is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFINDCHILD: {
          if ("layout/fragment_find_child_0".equals(tag)) {
            return new FragmentFindChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_find_child is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHEARTHEALTH: {
          if ("layout/fragment_heart_health_0".equals(tag)) {
            return new FragmentHeartHealthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_heart_health is invalid. Received: " + tag);
        }
        // Two binding classes share this resource id, and only the tag tells them apart:
        // "layout/..." builds the portrait binding and "layout-land/..." builds
        // FragmentMeasureDayBindingLandImpl. Any other tag throws.
        case  LAYOUT_FRAGMENTMEASUREDAY: {
          if ("layout/fragment_measure_day_0".equals(tag)) {
            return new FragmentMeasureDayBindingImpl(component, view);
          }
          if ("layout-land/fragment_measure_day_0".equals(tag)) {
            return new FragmentMeasureDayBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure_day is invalid. Received: " + tag);
        }
        // fragment_measure_day_landscape is a separate resource with its own id and only one
        // variant; it is not the layout-land variant handled in the case above.
        case  LAYOUT_FRAGMENTMEASUREDAYLANDSCAPE: {
          if ("layout/fragment_measure_day_landscape_0".equals(tag)) {
            return new FragmentMeasureDayLandscapeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure_day_landscape is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASUREWEEK: {
          if ("layout/fragment_measure_week_0".equals(tag)) {
            return new FragmentMeasureWeekBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure_week is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLEEPAPNEA: {
          if ("layout/fragment_sleep_apnea_0".equals(tag)) {
            return new FragmentSleepApneaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep_apnea is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLEEPMEASUREDAY: {
          if ("layout/fragment_sleep_measure_day_0".equals(tag)) {
            return new FragmentSleepMeasureDayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep_measure_day is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLEEPMEASUREMONTH: {
          if ("layout/fragment_sleep_measure_month_0".equals(tag)) {
            return new FragmentSleepMeasureMonthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep_measure_month is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLEEPMEASUREWEEK: {
          if ("layout/fragment_sleep_measure_week_0".equals(tag)) {
            return new FragmentSleepMeasureWeekBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep_measure_week is invalid. Received: " + tag);
        }
        case  LAYOUT_HEARTMEASUREDATALISTBLOCK: {
          if ("layout/heart_measure_data_list_block_0".equals(tag)) {
            return new HeartMeasureDataListBlockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for heart_measure_data_list_block is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHECKUPGRADE: {
          if ("layout/item_check_upgrade_0".equals(tag)) {
            return new ItemCheckUpgradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_check_upgrade is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEASUREDATA: {
          if ("layout/item_measure_data_0".equals(tag)) {
            return new ItemMeasureDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_measure_data is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOJOIN: {
          if ("layout/layout_no_join_0".equals(tag)) {
            return new LayoutNoJoinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_no_join is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSCISWITCHHINT: {
          if ("layout/layout_sci_switch_hint_0".equals(tag)) {
            return new LayoutSciSwitchHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sci_switch_hint is invalid. Received: " + tag);
        }
        // This is the highest local number, 30, so a new layout would take 31 and need its own
        // case here.
        case  LAYOUT_LAYOUTUSERVISITHIT: {
          if ("layout/layout_user_visit_hit_0".equals(tag)) {
            return new LayoutUserVisitHitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_user_visit_hit is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, since every known case
    // returns or throws.
    return null;
  }

  /**
   * Variant for a layout with several root views. A null or empty array returns null. Because its
   * switch has no cases, this method never builds a binding: for a known layout it returns null
   * when views[0] has a tag and throws RuntimeException when it does not.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked; the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: returns the R.layout id for a tag, or 0 for null or
   * an unknown tag. For example, both "layout/fragment_measure_day_0" and
   * "layout-land/fragment_measure_day_0" give the same id.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check, so an unknown tag gives 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the variable id up in InnerBrLookup. Only id 0 is stored, as "_all", so SparseArray.get
   * returns null for any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list on every call, holding a new base adapters mapper; the library
   * also consults that mapper for layouts this one does not know.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Because the table sits in a nested holder class, Java fills it on the first call to
   * convertBrIdToString, not when the outer mapper is loaded.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Also a lazy holder, filled on the first getLayoutId call. Its 31 entries are one tag per
   * layout plus the extra layout-land tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      // Each tag here must be spelled exactly as its case in getDataBinder compares it; otherwise
      // getLayoutId would return an id whose binding then throws for that same tag.
      sKeys.put("layout/activity_add_relation_0", com.hihonor.heartstudy.R.layout.activity_add_relation);
      sKeys.put("layout/activity_all_data_or_exception_data_0", com.hihonor.heartstudy.R.layout.activity_all_data_or_exception_data);
      sKeys.put("layout/activity_attention_apply_0", com.hihonor.heartstudy.R.layout.activity_attention_apply);
      sKeys.put("layout/activity_attention_heart_day_list_0", com.hihonor.heartstudy.R.layout.activity_attention_heart_day_list);
      sKeys.put("layout/activity_attention_list_0", com.hihonor.heartstudy.R.layout.activity_attention_list);
      sKeys.put("layout/activity_heart_day_list_0", com.hihonor.heartstudy.R.layout.activity_heart_day_list);
      sKeys.put("layout/activity_my_attention_0", com.hihonor.heartstudy.R.layout.activity_my_attention);
      sKeys.put("layout/activity_selectgender_0", com.hihonor.heartstudy.R.layout.activity_selectgender);
      sKeys.put("layout/activity_supplement_info_0", com.hihonor.heartstudy.R.layout.activity_supplement_info);
      sKeys.put("layout/activity_weekly_detail_0", com.hihonor.heartstudy.R.layout.activity_weekly_detail);
      sKeys.put("layout/activity_weekly_share_0", com.hihonor.heartstudy.R.layout.activity_weekly_share);
      sKeys.put("layout/fragment_attention_hearth_health_0", com.hihonor.heartstudy.R.layout.fragment_attention_hearth_health);
      sKeys.put("layout/fragment_attention_list_0", com.hihonor.heartstudy.R.layout.fragment_attention_list);
      sKeys.put("layout/fragment_attention_sleep_0", com.hihonor.heartstudy.R.layout.fragment_attention_sleep);
      sKeys.put("layout/fragment_find_0", com.hihonor.heartstudy.R.layout.fragment_find);
      sKeys.put("layout/fragment_find_child_0", com.hihonor.heartstudy.R.layout.fragment_find_child);
      sKeys.put("layout/fragment_heart_health_0", com.hihonor.heartstudy.R.layout.fragment_heart_health);
      sKeys.put("layout/fragment_measure_day_0", com.hihonor.heartstudy.R.layout.fragment_measure_day);
      // This second key maps to the same id as the line above, so both orientations of
      // fragment_measure_day resolve to one resource, and getDataBinder then picks the binding
      // class by the tag.
      sKeys.put("layout-land/fragment_measure_day_0", com.hihonor.heartstudy.R.layout.fragment_measure_day);
      sKeys.put("layout/fragment_measure_day_landscape_0", com.hihonor.heartstudy.R.layout.fragment_measure_day_landscape);
      sKeys.put("layout/fragment_measure_week_0", com.hihonor.heartstudy.R.layout.fragment_measure_week);
      sKeys.put("layout/fragment_sleep_apnea_0", com.hihonor.heartstudy.R.layout.fragment_sleep_apnea);
      sKeys.put("layout/fragment_sleep_measure_day_0", com.hihonor.heartstudy.R.layout.fragment_sleep_measure_day);
      sKeys.put("layout/fragment_sleep_measure_month_0", com.hihonor.heartstudy.R.layout.fragment_sleep_measure_month);
      sKeys.put("layout/fragment_sleep_measure_week_0", com.hihonor.heartstudy.R.layout.fragment_sleep_measure_week);
      sKeys.put("layout/heart_measure_data_list_block_0", com.hihonor.heartstudy.R.layout.heart_measure_data_list_block);
      sKeys.put("layout/item_check_upgrade_0", com.hihonor.heartstudy.R.layout.item_check_upgrade);
      sKeys.put("layout/item_measure_data_0", com.hihonor.heartstudy.R.layout.item_measure_data);
      sKeys.put("layout/layout_no_join_0", com.hihonor.heartstudy.R.layout.layout_no_join);
      sKeys.put("layout/layout_sci_switch_hint_0", com.hihonor.heartstudy.R.layout.layout_sci_switch_hint);
      sKeys.put("layout/layout_user_visit_hit_0", com.hihonor.heartstudy.R.layout.layout_user_visit_hit);
    }
  }
}
