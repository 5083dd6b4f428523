/*
 * Holds 89 named int constants, one per drawable, which other code passes around as plain int
 * handles. There are no methods, no instance state and no required order of calls; the class only
 * supplies values. All 89 values are distinct, so any of them can serve as a map key or a switch
 * case label without clashing with another.
 */
package unnamed;

/**
 * Every field is static final with a literal initializer, so each is a compile-time constant. The
 * compiler copies the number into every class that reads it, so a changed value here only reaches
 * callers once they are recompiled too.
 */
public final class DrawableResources {
    /**
     * Declaration order does not follow value order: this field is 2131230770 and the next is
     * 2131230769. Code that wants the ids in ascending order must sort the values rather than rely
     * on where the fields are listed.
     */
    public static final int abc_action_bar_item_background_material = 2131230770;
    /**
     * This is the lowest value in the class. The abc_ constants fill 2131230769 to 2131230846 with
     * no gaps, 78 values in all.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230769;
    public static final int abc_cab_background_internal_bg = 2131230784;
    public static final int abc_btn_check_material_anim = 2131230773;
    /**
     * The four btn_radio_ constants take 2131230883 to 2131230886, after the btn_checkbox_ run. In
     * name order they are off_mtrl 883, off_to_on 884, on_mtrl 885 and on_to_off 886.
     */
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230884;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230786;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230793;
    public static final int abc_btn_borderless_material = 2131230771;
    public static final int abc_control_background_material = 2131230787;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230796;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230780;
    public static final int abc_cab_background_top_material = 2131230785;
    /**
     * The four btn_checkbox_ constants form their own run, 2131230875 to 2131230878. No field here
     * holds 2131230847 through 2131230874.
     */
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230876;
    /**
     * Together with tooltip_frame_dark and test_level_drawable, this field holds one of the three
     * highest values, 2131231247 to 2131231249. They sit far above the btn_radio_ run, which ends
     * at 2131230886.
     */
    public static final int tooltip_frame_light = 2131231249;
    public static final int abc_ic_ab_back_material = 2131230790;
    public static final int abc_ratingbar_small_material = 2131230821;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230774;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230798;
    public static final int abc_btn_check_material = 2131230772;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230837;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230782;
    public static final int abc_list_selector_holo_dark = 2131230815;
    public static final int btn_checkbox_unchecked_mtrl = 2131230877;
    public static final int abc_item_background_holo_dark = 2131230803;
    public static final int abc_text_cursor_material = 2131230838;
    public static final int abc_ratingbar_indicator_material = 2131230819;
    public static final int btn_radio_off_mtrl = 2131230883;
    public static final int abc_list_pressed_holo_light = 2131230810;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230781;
    public static final int abc_seekbar_tick_mark_material = 2131230828;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230878;
    public static final int abc_textfield_default_mtrl_alpha = 2131230843;
    public static final int abc_btn_default_mtrl_shape = 2131230777;
    public static final int abc_popup_background_mtrl_mult = 2131230818;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230817;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230842;
    public static final int abc_list_pressed_holo_dark = 2131230809;
    public static final int abc_ratingbar_material = 2131230820;
    public static final int abc_tab_indicator_material = 2131230836;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230799;
    public static final int abc_list_focused_holo = 2131230807;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230845;
    public static final int abc_list_selector_background_transition_holo_light = 2131230812;
    public static final int tooltip_frame_dark = 2131231248;
    public static final int abc_dialog_material_background = 2131230788;
    public static final int abc_list_divider_material = 2131230805;
    public static final int abc_ic_go_search_api_material = 2131230794;
    public static final int abc_ic_menu_overflow_material = 2131230797;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230844;
    public static final int abc_edit_text_material = 2131230789;
    public static final int abc_list_longpressed_holo = 2131230808;
    public static final int abc_text_select_handle_middle_mtrl = 2131230840;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230825;
    public static final int abc_ic_search_api_material = 2131230801;
    public static final int btn_radio_on_mtrl = 2131230885;
    public static final int abc_list_selector_holo_light = 2131230816;
    /**
     * Here the values follow the names' alphabetical order. abc_scrubber_control_off_mtrl_alpha is
     * 2131230822, and the to_pressed frames 000 and 005 take 2131230823 and 2131230824.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230823;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230824;
    public static final int abc_spinner_mtrl_am_alpha = 2131230830;
    public static final int abc_item_background_holo_light = 2131230804;
    public static final int abc_seekbar_track_material = 2131230829;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230822;
    public static final int abc_switch_thumb_material = 2131230834;
    public static final int abc_text_select_handle_left_mtrl = 2131230839;
    public static final int abc_switch_track_mtrl_alpha = 2131230835;
    public static final int test_level_drawable = 2131231247;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230886;
    /**
     * This value, 2131230846, is the top of the unbroken abc_ run.
     */
    public static final int abc_textfield_search_material = 2131230846;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230800;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230826;
    public static final int abc_list_selector_disabled_holo_dark = 2131230813;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230795;
    public static final int abc_btn_colored_material = 2131230776;
    public static final int abc_list_divider_mtrl_alpha = 2131230806;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230811;
    public static final int abc_seekbar_thumb_material = 2131230827;
    public static final int abc_ic_clear_material = 2131230792;
    public static final int abc_text_select_handle_right_mtrl = 2131230841;
    public static final int btn_checkbox_checked_mtrl = 2131230875;
    public static final int abc_star_half_black_48dp = 2131230833;
    public static final int abc_list_selector_disabled_holo_light = 2131230814;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230775;
    public static final int abc_btn_radio_material = 2131230778;
    public static final int abc_btn_radio_material_anim = 2131230779;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230783;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230791;
    public static final int abc_ic_voice_search_api_material = 2131230802;
    public static final int abc_spinner_textfield_background_material = 2131230831;
    /**
     * Each value is only an int, so nothing in the type stops it from being passed where an
     * unrelated int is expected. Neighbours differ by one, as abc_star_black_48dp at 2131230832
     * and abc_star_half_black_48dp at 2131230833 do. An off-by-one slip therefore yields another
     * field's id rather than an error.
     */
    public static final int abc_star_black_48dp = 2131230832;
}
