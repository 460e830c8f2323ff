/*
 * Maps this module's data binding layouts to their binding classes. A layout resource id is turned
 * into a small local number through INTERNAL_LAYOUT_ID_LOOKUP, and that number picks a case in
 * getDataBinder. The root view's tag must then equal "layout/<name>_0" before the matching
 * *BindingImpl is built. getLayoutId runs the reverse path, from tag string to layout id, through
 * InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. Layouts not in the tables
 * yield null or 0 rather than an error, and collectDependencies returns the base adapters mapper
 * as a further mapper to consult.
 */
package com.pelnelix.ventures.usercenter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnelix.ventures.usercenter.databinding.ActivityAddressSettingBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.ActivityLoginByPasswordNewBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.ActivityLoginByValidateNewBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.ActivityLoginV2BindingImpl;
import com.pelnelix.ventures.usercenter.databinding.ActivityMyMessageBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.ActivityMyMessageListBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.ActivityPcUserHistoryBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.ActivityPersonalDataV2BindingImpl;
import com.pelnelix.ventures.usercenter.databinding.ActivityPersonalHomePageBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.ActivitySearchUnitBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.ActivitySignatureBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.ActivityUnitInviteCodeBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.DialogFocusOffBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.DialogLoginMoreBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.FragmentCommentMessageBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.FragmentFocusFansBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.FragmentFocusMessageBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.FragmentPraiseCollectionMessageBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.FragmentSystemMessageBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.FragmentUserCollectionBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.LayoutBaseHeaderBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.LayoutBaseHeaderRightTextBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.LayoutThirdLoginBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.LayoutThirdLoginV2BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout appears in four places that must agree: a LAYOUT_ constant, an entry in each of the
 * two lookup tables, and a case in getDataBinder. A layout added to only some of them makes
 * getDataBinder return null or throw for it, or makes getLayoutId return 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 24 with no gaps and none is 0, because SparseIntArray.get returns 0
   * for a missing key and getDataBinder reads 0 as a layout this mapper does not handle.
   */
  private static final int LAYOUT_ACTIVITYADDRESSSETTING = 1;

  private static final int LAYOUT_ACTIVITYLOGINBYPASSWORDNEW = 2;

  private static final int LAYOUT_ACTIVITYLOGINBYVALIDATENEW = 3;

  private static final int LAYOUT_ACTIVITYLOGINV2 = 4;

  private static final int LAYOUT_ACTIVITYMYMESSAGE = 5;

  private static final int LAYOUT_ACTIVITYMYMESSAGELIST = 6;

  private static final int LAYOUT_ACTIVITYPCUSERHISTORY = 7;

  private static final int LAYOUT_ACTIVITYPERSONALDATAV2 = 8;

  private static final int LAYOUT_ACTIVITYPERSONALHOMEPAGE = 9;

  private static final int LAYOUT_ACTIVITYSEARCHUNIT = 10;

  private static final int LAYOUT_ACTIVITYSIGNATURE = 11;

  private static final int LAYOUT_ACTIVITYUNITINVITECODE = 12;

  private static final int LAYOUT_DIALOGFOCUSOFF = 13;

  private static final int LAYOUT_DIALOGLOGINMORE = 14;

  private static final int LAYOUT_FRAGMENTCOMMENTMESSAGE = 15;

  private static final int LAYOUT_FRAGMENTFOCUSFANS = 16;

  private static final int LAYOUT_FRAGMENTFOCUSMESSAGE = 17;

  private static final int LAYOUT_FRAGMENTPRAISECOLLECTIONMESSAGE = 18;

  private static final int LAYOUT_FRAGMENTSYSTEMMESSAGE = 19;

  private static final int LAYOUT_FRAGMENTUSERCOLLECTION = 20;

  private static final int LAYOUT_LAYOUTBASEHEADER = 21;

  private static final int LAYOUT_LAYOUTBASEHEADERRIGHTTEXT = 22;

  private static final int LAYOUT_LAYOUTTHIRDLOGIN = 23;

  private static final int LAYOUT_LAYOUTTHIRDLOGINV2 = 24;

  /**
   * Keyed by R.layout resource id, with the LAYOUT_ constants as values. The initial capacity of
   * 24 equals the number of entries put below, so the static block fills it without growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Filled once when the class is initialized, before any getDataBinder call can read it. The
    // order of the puts does not matter because SparseIntArray keeps its keys sorted.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_address_setting, LAYOUT_ACTIVITYADDRESSSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_by_password_new, LAYOUT_ACTIVITYLOGINBYPASSWORDNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_by_validate_new, LAYOUT_ACTIVITYLOGINBYVALIDATENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_v2, LAYOUT_ACTIVITYLOGINV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_message, LAYOUT_ACTIVITYMYMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_message_list, LAYOUT_ACTIVITYMYMESSAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pc_user_history, LAYOUT_ACTIVITYPCUSERHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_personal_data_v2, LAYOUT_ACTIVITYPERSONALDATAV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_personal_home_page, LAYOUT_ACTIVITYPERSONALHOMEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_unit, LAYOUT_ACTIVITYSEARCHUNIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_signature, LAYOUT_ACTIVITYSIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_unit_invite_code, LAYOUT_ACTIVITYUNITINVITECODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_focus_off, LAYOUT_DIALOGFOCUSOFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_login_more, LAYOUT_DIALOGLOGINMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_comment_message, LAYOUT_FRAGMENTCOMMENTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_focus_fans, LAYOUT_FRAGMENTFOCUSFANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_focus_message, LAYOUT_FRAGMENTFOCUSMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_praise_collection_message, LAYOUT_FRAGMENTPRAISECOLLECTIONMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_system_message, LAYOUT_FRAGMENTSYSTEMMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_collection, LAYOUT_FRAGMENTUSERCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_base_header, LAYOUT_LAYOUTBASEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_base_header_right_text, LAYOUT_LAYOUTBASEHEADERRIGHTTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_third_login, LAYOUT_LAYOUTTHIRDLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_third_login_v2, LAYOUT_LAYOUTTHIRDLOGINV2);
  }

  /**
   * Builds the binding for a single-root layout. For example, a view inflated from
   * activity_login_v2 gives localizedLayoutId 4 and reaches the LAYOUT_ACTIVITYLOGINV2 case. With
   * the tag "layout/activity_login_v2_0" it returns a new ActivityLoginV2BindingImpl, while a
   * layout id missing from the table gives 0 and ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only layouts known here get their tag checked. Unknown ids skip straight to return null, so
    // a null result means this mapper does not handle the layout, not that binding failed.
    if(localizedLayoutId > 0) {
      // The root view's tag is compared by exact string equality. A missing tag on a known layout
      // is reported as a RuntimeException rather than as null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDRESSSETTING: {
          // The tag must match exactly, _0 suffix included. Any other tag value on a known layout
          // throws IllegalArgumentException naming the layout and the tag received, and every case
          // below follows the same pattern.
          if ("layout/activity_address_setting_0".equals(tag)) {
            return new ActivityAddressSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_address_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINBYPASSWORDNEW: {
          if ("layout/activity_login_by_password_new_0".equals(tag)) {
            return new ActivityLoginByPasswordNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_by_password_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINBYVALIDATENEW: {
          if ("layout/activity_login_by_validate_new_0".equals(tag)) {
            return new ActivityLoginByValidateNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_by_validate_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINV2: {
          if ("layout/activity_login_v2_0".equals(tag)) {
            return new ActivityLoginV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYMESSAGE: {
          if ("layout/activity_my_message_0".equals(tag)) {
            return new ActivityMyMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYMESSAGELIST: {
          if ("layout/activity_my_message_list_0".equals(tag)) {
            return new ActivityMyMessageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_message_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPCUSERHISTORY: {
          if ("layout/activity_pc_user_history_0".equals(tag)) {
            return new ActivityPcUserHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pc_user_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERSONALDATAV2: {
          if ("layout/activity_personal_data_v2_0".equals(tag)) {
            return new ActivityPersonalDataV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_personal_data_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERSONALHOMEPAGE: {
          if ("layout/activity_personal_home_page_0".equals(tag)) {
            return new ActivityPersonalHomePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_personal_home_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHUNIT: {
          if ("layout/activity_search_unit_0".equals(tag)) {
            return new ActivitySearchUnitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_unit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNATURE: {
          if ("layout/activity_signature_0".equals(tag)) {
            return new ActivitySignatureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_signature is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUNITINVITECODE: {
          if ("layout/activity_unit_invite_code_0".equals(tag)) {
            return new ActivityUnitInviteCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_unit_invite_code is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFOCUSOFF: {
          if ("layout/dialog_focus_off_0".equals(tag)) {
            return new DialogFocusOffBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_focus_off is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOGINMORE: {
          if ("layout/dialog_login_more_0".equals(tag)) {
            return new DialogLoginMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_login_more is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMENTMESSAGE: {
          if ("layout/fragment_comment_message_0".equals(tag)) {
            return new FragmentCommentMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_comment_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOCUSFANS: {
          if ("layout/fragment_focus_fans_0".equals(tag)) {
            return new FragmentFocusFansBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_focus_fans is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOCUSMESSAGE: {
          if ("layout/fragment_focus_message_0".equals(tag)) {
            return new FragmentFocusMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_focus_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRAISECOLLECTIONMESSAGE: {
          if ("layout/fragment_praise_collection_message_0".equals(tag)) {
            return new FragmentPraiseCollectionMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_praise_collection_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYSTEMMESSAGE: {
          if ("layout/fragment_system_message_0".equals(tag)) {
            return new FragmentSystemMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_system_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERCOLLECTION: {
          if ("layout/fragment_user_collection_0".equals(tag)) {
            return new FragmentUserCollectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_collection is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBASEHEADER: {
          if ("layout/layout_base_header_0".equals(tag)) {
            return new LayoutBaseHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_base_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBASEHEADERRIGHTTEXT: {
          if ("layout/layout_base_header_right_text_0".equals(tag)) {
            return new LayoutBaseHeaderRightTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_base_header_right_text is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTHIRDLOGIN: {
          if ("layout/layout_third_login_0".equals(tag)) {
            return new LayoutThirdLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_third_login is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTHIRDLOGINV2: {
          if ("layout/layout_third_login_v2_0".equals(tag)) {
            return new LayoutThirdLoginV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_third_login_v2 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when localizedLayoutId is 0, that is when layoutId is absent from
    // INTERNAL_LAYOUT_ID_LOOKUP, since each of the 24 cases above either returns or throws.
    return null;
  }

  /**
   * Variant for layouts whose content has several root views. A null or empty array returns null
   * before any lookup, and only the tag of views[0] is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no case labels. For a known layout this method therefore returns null once
      // the tag on views[0] is confirmed non-null, and a null tag still throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: maps a tag such as "layout/fragment_focus_fans_0"
   * to R.layout.fragment_focus_fans. Null or unknown tags return 0, the same not-found value that
   * INTERNAL_LAYOUT_ID_LOOKUP gives.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reading sKeys here first loads InnerLayoutIdLookup, so its map is built on the first
    // getLayoutId call rather than when DataBinderMapperImpl itself loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null check, because unboxing a null Integer directly
    // would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name of a BR id. Only id 0 is present, mapping to "_all", and any other id
   * returns null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call builds a new one-element list holding a new base adapters mapper instance, which the
   * data binding library uses alongside this mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the BR id to name table. Its static block runs on first use by convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag to layout id table. Each key is the exact tag string that getDataBinder
   * compares against, and each value is a layout id that INTERNAL_LAYOUT_ID_LOOKUP accepts, so the
   * two tables cover the same 24 layouts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      sKeys.put("layout/activity_address_setting_0", R.layout.activity_address_setting);
      sKeys.put("layout/activity_login_by_password_new_0", R.layout.activity_login_by_password_new);
      sKeys.put("layout/activity_login_by_validate_new_0", R.layout.activity_login_by_validate_new);
      sKeys.put("layout/activity_login_v2_0", R.layout.activity_login_v2);
      sKeys.put("layout/activity_my_message_0", R.layout.activity_my_message);
      sKeys.put("layout/activity_my_message_list_0", R.layout.activity_my_message_list);
      sKeys.put("layout/activity_pc_user_history_0", R.layout.activity_pc_user_history);
      sKeys.put("layout/activity_personal_data_v2_0", R.layout.activity_personal_data_v2);
      sKeys.put("layout/activity_personal_home_page_0", R.layout.activity_personal_home_page);
      sKeys.put("layout/activity_search_unit_0", R.layout.activity_search_unit);
      sKeys.put("layout/activity_signature_0", R.layout.activity_signature);
      sKeys.put("layout/activity_unit_invite_code_0", R.layout.activity_unit_invite_code);
      sKeys.put("layout/dialog_focus_off_0", R.layout.dialog_focus_off);
      sKeys.put("layout/dialog_login_more_0", R.layout.dialog_login_more);
      sKeys.put("layout/fragment_comment_message_0", R.layout.fragment_comment_message);
      sKeys.put("layout/fragment_focus_fans_0", R.layout.fragment_focus_fans);
      sKeys.put("layout/fragment_focus_message_0", R.layout.fragment_focus_message);
      sKeys.put("layout/fragment_praise_collection_message_0", R.layout.fragment_praise_collection_message);
      sKeys.put("layout/fragment_system_message_0", R.layout.fragment_system_message);
      sKeys.put("layout/fragment_user_collection_0", R.layout.fragment_user_collection);
      sKeys.put("layout/layout_base_header_0", R.layout.layout_base_header);
      sKeys.put("layout/layout_base_header_right_text_0", R.layout.layout_base_header_right_text);
      sKeys.put("layout/layout_third_login_0", R.layout.layout_third_login);
      sKeys.put("layout/layout_third_login_v2_0", R.layout.layout_third_login_v2);
    }
  }
}
