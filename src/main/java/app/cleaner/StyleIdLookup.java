/*
 * Maps style names to style resource ids through a static HashMap that is built once, when the
 * class is initialized. getStyleId does an exact, case-sensitive lookup and returns -1 when the
 * name is absent. Nothing in this class adds or removes entries after initialization, so the table
 * is fixed for the life of the process.
 */
package app.cleaner;

import com.tencent.qqpimsecure.sc.R;

import java.util.HashMap;

public class StyleIdLookup
{
  /**
   * Filled during class initialization, so the first getStyleId call already sees every entry.
   */
  private static HashMap<String, Integer> styleIds = createStyleIds();
  
  /**
   * Example: "b_white" returns R.style.b_white, while "B_White" or an unknown name returns -1. A
   * null name also returns -1, because HashMap accepts a null key and none is stored.
   */
  public static int getStyleId(String name)
  {
    Integer styleId = styleIds.get(name);
    // The value is unboxed only after the null check, so a miss yields -1 instead of a
    // NullPointerException.
    return styleId != null ? styleId.intValue() : -1;
  }
  
  private static HashMap<String, Integer> createStyleIds()
  {
    // Each put with a key already present would silently replace the earlier entry, so every key
    // must stay distinct for all entries to survive.
    HashMap<String, Integer> map = new HashMap<>();
    // Letter series a to f per color. Each key maps to the style resource with exactly the same
    // name.
    map.put("a_black", Integer.valueOf(R.style.a_black));
    map.put("b_black", Integer.valueOf(R.style.b_black));
    map.put("c_black", Integer.valueOf(R.style.c_black));
    map.put("d_black", Integer.valueOf(R.style.d_black));
    map.put("e_black", Integer.valueOf(R.style.e_black));
    map.put("f_black", Integer.valueOf(R.style.f_black));
    map.put("a_gray", Integer.valueOf(R.style.a_gray));
    map.put("b_gray", Integer.valueOf(R.style.b_gray));
    map.put("c_gray", Integer.valueOf(R.style.c_gray));
    map.put("d_gray", Integer.valueOf(R.style.d_gray));
    map.put("e_gray", Integer.valueOf(R.style.e_gray));
    map.put("f_gray", Integer.valueOf(R.style.f_gray));
    map.put("a_silver", Integer.valueOf(R.style.a_silver));
    map.put("b_silver", Integer.valueOf(R.style.b_silver));
    map.put("c_silver", Integer.valueOf(R.style.c_silver));
    map.put("d_silver", Integer.valueOf(R.style.d_silver));
    map.put("e_silver", Integer.valueOf(R.style.e_silver));
    map.put("f_silver", Integer.valueOf(R.style.f_silver));
    map.put("a_white", Integer.valueOf(R.style.a_white));
    map.put("b_white", Integer.valueOf(R.style.b_white));
    map.put("c_white", Integer.valueOf(R.style.c_white));
    map.put("d_white", Integer.valueOf(R.style.d_white));
    map.put("e_white", Integer.valueOf(R.style.e_white));
    map.put("f_white", Integer.valueOf(R.style.f_white));
    // Translucent variants follow the same a-to-f pattern and naming rule.
    map.put("a_white_translucent", Integer.valueOf(R.style.a_white_translucent));
    map.put("b_white_translucent", Integer.valueOf(R.style.b_white_translucent));
    map.put("c_white_translucent", Integer.valueOf(R.style.c_white_translucent));
    map.put("d_white_translucent", Integer.valueOf(R.style.d_white_translucent));
    map.put("e_white_translucent", Integer.valueOf(R.style.e_white_translucent));
    map.put("f_white_translucent", Integer.valueOf(R.style.f_white_translucent));
    // These two shadow keys stand alone, with no other letters in their series.
    map.put("a_white_shadow", Integer.valueOf(R.style.a_white_shadow));
    map.put("process_white_shadow", Integer.valueOf(R.style.process_white_shadow));
    map.put("a_blue", Integer.valueOf(R.style.a_blue));
    map.put("b_blue", Integer.valueOf(R.style.b_blue));
    map.put("c_blue", Integer.valueOf(R.style.c_blue));
    map.put("d_blue", Integer.valueOf(R.style.d_blue));
    map.put("e_blue", Integer.valueOf(R.style.e_blue));
    map.put("f_blue", Integer.valueOf(R.style.f_blue));
    map.put("a_blue_translucent", Integer.valueOf(R.style.a_blue_translucent));
    map.put("b_blue_translucent", Integer.valueOf(R.style.b_blue_translucent));
    map.put("c_blue_translucent", Integer.valueOf(R.style.c_blue_translucent));
    map.put("d_blue_translucent", Integer.valueOf(R.style.d_blue_translucent));
    map.put("e_blue_translucent", Integer.valueOf(R.style.e_blue_translucent));
    map.put("f_blue_translucent", Integer.valueOf(R.style.f_blue_translucent));
    map.put("a_yellow", Integer.valueOf(R.style.a_yellow));
    map.put("b_yellow", Integer.valueOf(R.style.b_yellow));
    map.put("c_yellow", Integer.valueOf(R.style.c_yellow));
    map.put("d_yellow", Integer.valueOf(R.style.d_yellow));
    map.put("e_yellow", Integer.valueOf(R.style.e_yellow));
    map.put("f_yellow", Integer.valueOf(R.style.f_yellow));
    map.put("a_yellow_translucent", Integer.valueOf(R.style.a_yellow_translucent));
    map.put("b_yellow_translucent", Integer.valueOf(R.style.b_yellow_translucent));
    map.put("c_yellow_translucent", Integer.valueOf(R.style.c_yellow_translucent));
    map.put("d_yellow_translucent", Integer.valueOf(R.style.d_yellow_translucent));
    map.put("e_yellow_translucent", Integer.valueOf(R.style.e_yellow_translucent));
    map.put("f_yellow_translucent", Integer.valueOf(R.style.f_yellow_translucent));
    map.put("a_green", Integer.valueOf(R.style.a_green));
    map.put("b_green", Integer.valueOf(R.style.b_green));
    map.put("c_green", Integer.valueOf(R.style.c_green));
    map.put("d_green", Integer.valueOf(R.style.d_green));
    map.put("e_green", Integer.valueOf(R.style.e_green));
    map.put("f_green", Integer.valueOf(R.style.f_green));
    map.put("a_red", Integer.valueOf(R.style.a_red));
    map.put("b_red", Integer.valueOf(R.style.b_red));
    map.put("c_red", Integer.valueOf(R.style.c_red));
    map.put("d_red", Integer.valueOf(R.style.d_red));
    map.put("e_red", Integer.valueOf(R.style.e_red));
    map.put("f_red", Integer.valueOf(R.style.f_red));
    // Size-prefixed names with suffixes such as _s, normal or secondary. Only the combinations
    // listed exist, so for example "f32_red_s" returns -1.
    map.put("f32_white_s", Integer.valueOf(R.style.f32_white_s));
    map.put("f32_normal_s", Integer.valueOf(R.style.f32_normal_s));
    map.put("f32_green_s", Integer.valueOf(R.style.f32_green_s));
    map.put("f28_normal", Integer.valueOf(R.style.f28_normal));
    map.put("f28_white_s", Integer.valueOf(R.style.f28_white_s));
    map.put("f28_secondary", Integer.valueOf(R.style.f28_secondary));
    map.put("f28_red_s", Integer.valueOf(R.style.f28_red_s));
    map.put("f24_secondary", Integer.valueOf(R.style.f24_secondary));
    map.put("f24_blue", Integer.valueOf(R.style.f24_blue));
    map.put("f24_blue_s", Integer.valueOf(R.style.f24_blue_s));
    map.put("f24_white_s", Integer.valueOf(R.style.f24_white_s));
    map.put("f24_normal", Integer.valueOf(R.style.f24_normal));
    map.put("f24_normal_s", Integer.valueOf(R.style.f24_normal_s));
    map.put("f24_disable_s", Integer.valueOf(R.style.f24_disable_s));
    map.put("f22_white_s", Integer.valueOf(R.style.f22_white_s));
    map.put("f22_normal", Integer.valueOf(R.style.f22_normal));
    map.put("f22_secondary", Integer.valueOf(R.style.f22_secondary));
    map.put("f22_secondary_s", Integer.valueOf(R.style.f22_secondary_s));
    map.put("f22_blue", Integer.valueOf(R.style.f22_blue));
    map.put("f22_red", Integer.valueOf(R.style.f22_red));
    map.put("f22_blue_s", Integer.valueOf(R.style.f22_blue_s));
    map.put("f22_disable_s", Integer.valueOf(R.style.f22_disable_s));
    map.put("f22_disable", Integer.valueOf(R.style.f22_disable));
    map.put("f18_secondary", Integer.valueOf(R.style.f18_secondary));
    map.put("f18_green", Integer.valueOf(R.style.f18_green));
    map.put("f18_blue", Integer.valueOf(R.style.f18_blue));
    map.put("f18_yellow", Integer.valueOf(R.style.f18_yellow));
    map.put("f18_red", Integer.valueOf(R.style.f18_red));
    map.put("f18_tips_s", Integer.valueOf(R.style.f18_tips_s));
    map.put("f18_normal", Integer.valueOf(R.style.f18_normal));
    map.put("f18_white", Integer.valueOf(R.style.f18_white));
    map.put("f16_inputprompt", Integer.valueOf(R.style.f16_inputprompt));
    map.put("f16_white", Integer.valueOf(R.style.f16_white));
    map.put("f16_secondary", Integer.valueOf(R.style.f16_secondary));
    // These four keys are aliases that reuse f22_white_s, f24_normal_s and f22_secondary_s instead
    // of styles of their own. Two of them share f24_normal_s.
    map.put("F_C_Showcase_Title_Tips", Integer.valueOf(R.style.f22_white_s));
    map.put("F_C_Showcase_Title", Integer.valueOf(R.style.f24_normal_s));
    map.put("F_C_Showcase_Subtitle", Integer.valueOf(R.style.f22_secondary_s));
    map.put("F_D_Showcase_Title", Integer.valueOf(R.style.f24_normal_s));
    // The key spelled Subtitle maps to the style spelled SubTitle. The F_List_SubTitle_Normal key
    // below maps to the same id, so both spellings resolve.
    map.put("F_List_Subtitle_Normal", Integer.valueOf(R.style.F_List_SubTitle_Normal));
    // From here on, each key uses the same name as its style.
    map.put("F_accelerate_list_normal", Integer.valueOf(R.style.F_accelerate_list_normal));
    map.put("F_accelerate_list_warning", Integer.valueOf(R.style.F_accelerate_list_warning));
    map.put("F_Pop_Up_Title_Blue", Integer.valueOf(R.style.F_Pop_Up_Title_Blue));
    map.put("F_Pop_Up_Title_White", Integer.valueOf(R.style.F_Pop_Up_Title_White));
    map.put("F_Pop_Up_Detail", Integer.valueOf(R.style.F_Pop_Up_Detail));
    map.put("F_Pop_Up_Tips", Integer.valueOf(R.style.F_Pop_Up_Tips));
    map.put("F_Pop_Up_Btn_Blue", Integer.valueOf(R.style.F_Pop_Up_Btn_Blue));
    map.put("F_Pop_Up_Btn_Normal", Integer.valueOf(R.style.F_Pop_Up_Btn_Normal));
    map.put("F_Pop_Up_Loading", Integer.valueOf(R.style.F_Pop_Up_Loading));
    map.put("F_Titlebar_Title", Integer.valueOf(R.style.F_Titlebar_Title));
    map.put("F_Toolbar_Blue_Normal", Integer.valueOf(R.style.F_Toolbar_Blue_Normal));
    map.put("F_Toolbar_White_Normal", Integer.valueOf(R.style.F_Toolbar_White_Normal));
    map.put("F_Toolbar_White_Disable", Integer.valueOf(R.style.F_Toolbar_White_Disable));
    map.put("F_List_Title", Integer.valueOf(R.style.F_List_Title));
    map.put("F_List_SubTitle_Normal", Integer.valueOf(R.style.F_List_SubTitle_Normal));
    map.put("F_List_SubTitle_Warning", Integer.valueOf(R.style.F_List_SubTitle_Warning));
    map.put("F_List_SubTitle_Danger", Integer.valueOf(R.style.F_List_SubTitle_Danger));
    map.put("F_List_Detail_Normal", Integer.valueOf(R.style.F_List_Detail_Normal));
    map.put("F_List_Detail_Blue", Integer.valueOf(R.style.F_List_Detail_Blue));
    map.put("F_DropList_Title", Integer.valueOf(R.style.F_DropList_Title));
    // Lookups must match case exactly: this key ends in lowercase "normal", while its Warning and
    // Danger siblings are capitalized.
    map.put("F_DropList_SubTitle_normal", Integer.valueOf(R.style.F_DropList_SubTitle_normal));
    map.put("F_DropList_SubTitle_Warning", Integer.valueOf(R.style.F_DropList_SubTitle_Warning));
    map.put("F_DropList_SubTitle_Danger", Integer.valueOf(R.style.F_DropList_SubTitle_Danger));
    map.put("F_DropList_Detail", Integer.valueOf(R.style.F_DropList_Detail));
    map.put("F_A_Showcase_Title", Integer.valueOf(R.style.F_A_Showcase_Title));
    map.put("F_A_Showcase_SubTitle_Normal", Integer.valueOf(R.style.F_A_Showcase_SubTitle_Normal));
    map.put("F_A_Showcase_SubTitle_Blue", Integer.valueOf(R.style.F_A_Showcase_SubTitle_Blue));
    map.put("F_A_Showcase_SubTitle_Green", Integer.valueOf(R.style.F_A_Showcase_SubTitle_Green));
    map.put("F_A_Showcase_SubTitle_Red", Integer.valueOf(R.style.F_A_Showcase_SubTitle_Red));
    map.put("F_B_Showcase_Title_Normal", Integer.valueOf(R.style.F_B_Showcase_Title_Normal));
    map.put("F_B_Showcase_Title_Warning", Integer.valueOf(R.style.F_B_Showcase_Title_Warning));
    map.put("F_B_Showcase_Title_Danger", Integer.valueOf(R.style.F_B_Showcase_Title_Danger));
    map.put("F_B_Showcase_Subtitle", Integer.valueOf(R.style.F_B_Showcase_Subtitle));
    map.put("F_B_Tabbar_Normal", Integer.valueOf(R.style.F_B_Tabbar_Normal));
    map.put("F_B_Tabbar_Pressed", Integer.valueOf(R.style.F_B_Tabbar_Pressed));
    map.put("F_B_Infobar", Integer.valueOf(R.style.F_B_Infobar));
    map.put("F_B_Infobar_Tips", Integer.valueOf(R.style.F_B_Infobar_Tips));
    map.put("F_B_Infobar_Tips_Pressed", Integer.valueOf(R.style.F_B_Infobar_Tips_Pressed));
    map.put("F_C_Showcase_Title_Normal", Integer.valueOf(R.style.F_C_Showcase_Title_Normal));
    map.put("F_C_Showcase_Subtitle_Normal", Integer.valueOf(R.style.F_C_Showcase_Subtitle_Normal));
    map.put("F_C_Showcase_Subtitle_Safe", Integer.valueOf(R.style.F_C_Showcase_Subtitle_Safe));
    map.put("F_C_Showcase_Subtitle_Danger", Integer.valueOf(R.style.F_C_Showcase_Subtitle_Danger));
    // The last word is lowercase in "blue" and "ink" but capitalized in "Red" and "White"; callers
    // must pass these exact forms.
    map.put("F_Btn_Loading_blue", Integer.valueOf(R.style.F_Btn_Loading_blue));
    map.put("F_Btn_Loading_ink", Integer.valueOf(R.style.F_Btn_Loading_ink));
    map.put("F_Btn_Loading_Red", Integer.valueOf(R.style.F_Btn_Loading_Red));
    map.put("F_Btn_Loading_White", Integer.valueOf(R.style.F_Btn_Loading_White));
    map.put("F_Btn_Loading_ing", Integer.valueOf(R.style.F_Btn_Loading_ing));
    map.put("F_Btn_Switch_Open", Integer.valueOf(R.style.F_Btn_Switch_Open));
    map.put("F_Btn_Switch_Warning", Integer.valueOf(R.style.F_Btn_Switch_Warning));
    map.put("F_Btn_Switch_Closed", Integer.valueOf(R.style.F_Btn_Switch_Closed));
    map.put("F_Toast", Integer.valueOf(R.style.F_Toast));
    map.put("F_Link", Integer.valueOf(R.style.F_Link));
    map.put("F_Input_Normal", Integer.valueOf(R.style.F_Input_Normal));
    map.put("F_Input_Disable", Integer.valueOf(R.style.F_Input_Disable));
    map.put("F_Icon_Text", Integer.valueOf(R.style.F_Icon_Text));
    map.put("F_Tips_Title", Integer.valueOf(R.style.F_Tips_Title));
    map.put("F_Text_Title", Integer.valueOf(R.style.F_Text_Title));
    map.put("F_Text", Integer.valueOf(R.style.F_Text));
    map.put("F_setting_data_big", Integer.valueOf(R.style.F_setting_data_big));
    map.put("F_setting_data_small", Integer.valueOf(R.style.F_setting_data_small));
    map.put("F_Keyboard_Number_Default", Integer.valueOf(R.style.F_Keyboard_Number_Default));
    map.put("F_Keyboard_Number_Pressed", Integer.valueOf(R.style.F_Keyboard_Number_Pressed));
    map.put("F_Step_Text_Default", Integer.valueOf(R.style.F_Step_Text_Default));
    map.put("F_Step_Text_Focus", Integer.valueOf(R.style.F_Step_Text_Focus));
    map.put("F_Open_Guide", Integer.valueOf(R.style.F_Open_Guide));
    map.put("F_Floating_Title", Integer.valueOf(R.style.F_Floating_Title));
    map.put("F_Floating_Text", Integer.valueOf(R.style.F_Floating_Text));
    map.put("F_Floating_Sub_Text", Integer.valueOf(R.style.F_Floating_Sub_Text));
    map.put("F_Floating_Number", Integer.valueOf(R.style.F_Floating_Number));
    map.put("F_Floating_Unit", Integer.valueOf(R.style.F_Floating_Unit));
    map.put("F_Floating_Number_Danger", Integer.valueOf(R.style.F_Floating_Number_Danger));
    map.put("F_Floating_Unit_Danger", Integer.valueOf(R.style.F_Floating_Unit_Danger));
    map.put("F_Floating_Process", Integer.valueOf(R.style.F_Floating_Process));
    map.put("F_Floating_Function", Integer.valueOf(R.style.F_Floating_Function));
    // The map returned here is the one assigned to styleIds; no copy is made.
    return map;
  }
}
