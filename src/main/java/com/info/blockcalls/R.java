package com.info.blockcalls;

public final class R {
    public static final class anim {
        public static final int fadein=0x7f040000;
        public static final int fadeout=0x7f040001;
    }
    public static final class array {
        /**  Country Zip code and Conry ID 
         */
        public static final int CountryCodes=0x7f070000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ab_bottom_solid_example=0x7f020000;
        public static final int ab_solid_example=0x7f020001;
        public static final int ab_stacked_solid_example=0x7f020002;
        public static final int ab_texture_tile_example=0x7f020003;
        public static final int ab_transparent_example=0x7f020004;
        public static final int back=0x7f020005;
        public static final int back_icon=0x7f020006;
        public static final int background_round_gray=0x7f020007;
        public static final int background_round_white=0x7f020008;
        public static final int bg=0x7f020009;
        public static final int bg_unpress=0x7f02000a;
        public static final int btn_cab_done_default_example=0x7f02000b;
        public static final int btn_cab_done_example=0x7f02000c;
        public static final int btn_cab_done_focused_example=0x7f02000d;
        public static final int btn_cab_done_pressed_example=0x7f02000e;
        public static final int cab_background_bottom_example=0x7f02000f;
        public static final int cab_background_top_example=0x7f020010;
        public static final int checkbox_background=0x7f020011;
        public static final int colors=0x7f020012;
        public static final int feedback_icon=0x7f020013;
        public static final int filter=0x7f020014;
        public static final int gamepad=0x7f020015;
        public static final int ic_action_person=0x7f020016;
        public static final int ic_launcher=0x7f020017;
        public static final int incoming=0x7f020018;
        public static final int item=0x7f020019;
        public static final int list_focused_example=0x7f02001a;
        public static final int list_pressed_example=0x7f02001b;
        public static final int listselector=0x7f02001c;
        public static final int listview=0x7f02001d;
        public static final int logo=0x7f02001e;
        public static final int menu_dropdown_panel_example=0x7f02001f;
        public static final int missed=0x7f020020;
        public static final int next_icon=0x7f020021;
        public static final int outgoing=0x7f020022;
        public static final int phone=0x7f020023;
        public static final int phone_icon=0x7f020024;
        public static final int playstore_icon=0x7f020025;
        public static final int plus=0x7f020026;
        public static final int plus_icon=0x7f020027;
        public static final int progress_bg_example=0x7f020028;
        public static final int progress_horizontal_example=0x7f020029;
        public static final int progress_primary_example=0x7f02002a;
        public static final int progress_secondary_example=0x7f02002b;
        public static final int rate_icon=0x7f02002c;
        public static final int right_arrow=0x7f02002d;
        public static final int round_yellow=0x7f02002e;
        public static final int selectable_background_example=0x7f02002f;
        public static final int share_icon=0x7f020030;
        public static final int spinner_ab_default_example=0x7f020031;
        public static final int spinner_ab_disabled_example=0x7f020032;
        public static final int spinner_ab_focused_example=0x7f020033;
        public static final int spinner_ab_pressed_example=0x7f020034;
        public static final int spinner_background_ab_example=0x7f020035;
        public static final int tab_indicator_ab_example=0x7f020036;
        public static final int tab_selected_example=0x7f020037;
        public static final int tab_selected_focused_example=0x7f020038;
        public static final int tab_selected_pressed_example=0x7f020039;
        public static final int tab_unselected_example=0x7f02003a;
        public static final int tab_unselected_focused_example=0x7f02003b;
        public static final int tab_unselected_pressed_example=0x7f02003c;
        public static final int user=0x7f02003d;
        public static final int video=0x7f02003e;
    }
    public static final class id {
        public static final int add_btn=0x7f0a0043;
        public static final int btn=0x7f0a0047;
        public static final int btn_del=0x7f0a0040;
        public static final int btn_no=0x7f0a0006;
        public static final int btn_no_pattern=0x7f0a0007;
        public static final int btn_ok=0x7f0a0029;
        public static final int btn_patern=0x7f0a0048;
        public static final int btn_rate=0x7f0a003d;
        public static final int btn_set_rank=0x7f0a0049;
        public static final int btn_start=0x7f0a0046;
        public static final int camera=0x7f0a0051;
        public static final int cancel_btn=0x7f0a002c;
        public static final int cancel_btn1=0x7f0a0028;
        public static final int chk_box=0x7f0a001a;
        public static final int computer=0x7f0a004f;
        public static final int custom_tab_text=0x7f0a0001;
        public static final int custom_tab_view=0x7f0a0002;
        public static final int day=0x7f0a0012;
        public static final int edittext=0x7f0a0041;
        public static final int email=0x7f0a0053;
        public static final int etv_no=0x7f0a0033;
        public static final int etv_notes=0x7f0a0042;
        public static final int footer_view=0x7f0a002b;
        public static final int fullNameView=0x7f0a0037;
        public static final int gamepad=0x7f0a0050;
        public static final int icon_back=0x7f0a0004;
        public static final int icon_plus=0x7f0a0005;
        public static final int image_profile=0x7f0a0019;
        public static final int img_calltype=0x7f0a0017;
        public static final int img_view_rate=0x7f0a003c;
        public static final int img_view_share=0x7f0a003a;
        public static final int infoRowContainer=0x7f0a0034;
        public static final int layout_feedback=0x7f0a003f;
        public static final int layout_rate=0x7f0a003b;
        public static final int layout_share=0x7f0a0039;
        public static final int linearLayout1=0x7f0a0038;
        public static final int linearLayout3=0x7f0a003e;
        public static final int linear_1=0x7f0a0010;
        public static final int linear_2=0x7f0a0013;
        public static final int linear_View=0x7f0a0009;
        public static final int linear_layout=0x7f0a002e;
        public static final int linear_layout1=0x7f0a001f;
        public static final int linear_layout2=0x7f0a0021;
        public static final int linear_layout3=0x7f0a0023;
        public static final int linear_layout4=0x7f0a0025;
        public static final int linear_layout5=0x7f0a0026;
        public static final int list=0x7f0a0003;
        public static final int list_pattern=0x7f0a0008;
        public static final int listview=0x7f0a002a;
        public static final int name=0x7f0a0031;
        public static final int nickNameView=0x7f0a0036;
        public static final int ok_btn=0x7f0a002d;
        public static final int pager=0x7f0a0000;
        public static final int phone=0x7f0a004e;
        public static final int progressBar=0x7f0a001e;
        public static final int progressView=0x7f0a001d;
        public static final int relative=0x7f0a000f;
        public static final int relativeLayout1=0x7f0a001c;
        public static final int relative_logo=0x7f0a004d;
        public static final int sectionTextView=0x7f0a0030;
        public static final int status=0x7f0a0015;
        public static final int temp=0x7f0a002f;
        public static final int testtest=0x7f0a004b;
        public static final int textView1=0x7f0a004a;
        public static final int text_no=0x7f0a0032;
        public static final int txt_call=0x7f0a000d;
        public static final int txt_calllog=0x7f0a0022;
        public static final int txt_contacts=0x7f0a0024;
        public static final int txt_del=0x7f0a000c;
        public static final int txt_duration=0x7f0a0018;
        public static final int txt_edit=0x7f0a000e;
        public static final int txt_msg=0x7f0a000a;
        public static final int txt_msg_view=0x7f0a001b;
        public static final int txt_name=0x7f0a0016;
        public static final int txt_name_new=0x7f0a0011;
        public static final int txt_no=0x7f0a000b;
        public static final int txt_no1=0x7f0a0045;
        public static final int txt_no2=0x7f0a004c;
        public static final int txt_patern=0x7f0a0027;
        public static final int txt_time=0x7f0a0014;
        public static final int txt_title=0x7f0a0020;
        public static final int txt_title1=0x7f0a0044;
        public static final int userImg=0x7f0a0035;
        public static final int video=0x7f0a0052;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int add_block_no_fragment=0x7f030001;
        public static final int add_blockno=0x7f030002;
        public static final int ask_del_call=0x7f030003;
        public static final int ask_del_edit=0x7f030004;
        public static final int block_call_listing_cell=0x7f030005;
        public static final int call_logs_cell=0x7f030006;
        public static final int call_logs_fragment=0x7f030007;
        public static final int choice_dialog=0x7f030008;
        public static final int conform_delete_ask=0x7f030009;
        public static final int contact_list=0x7f03000a;
        public static final int contact_list_item=0x7f03000b;
        public static final int custom_tab=0x7f03000c;
        public static final int custom_view=0x7f03000d;
        public static final int edit_dialog=0x7f03000e;
        public static final int example_contact_item=0x7f03000f;
        public static final int feedback=0x7f030010;
        public static final int footer_view=0x7f030011;
        public static final int fragment_games=0x7f030012;
        public static final int get_call_logs=0x7f030013;
        public static final int get_contact_list_item=0x7f030014;
        public static final int input_dialog=0x7f030015;
        public static final int input_dialog_pattern=0x7f030016;
        public static final int list_view_cell=0x7f030017;
        public static final int main=0x7f030018;
        public static final int result=0x7f030019;
        public static final int show_number_cell=0x7f03001a;
        public static final int splash_screen=0x7f03001b;
        public static final int stop_service_fragment=0x7f03001c;
    }
    public static final class menu {
        public static final int items=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f060002;
        public static final int app_name=0x7f060000;
        public static final int camera=0x7f060006;
        public static final int computer=0x7f060004;
        public static final int email=0x7f060008;
        public static final int gamepad=0x7f060005;
        public static final int hello_world=0x7f060001;
        public static final int phone=0x7f060003;
        public static final int video=0x7f060007;
    }
    public static final class style {
        public static final int ActionBarTabStyle_Example=0x7f080006;
        public static final int ActionBar_Solid_Example=0x7f080001;
        public static final int ActionBar_Transparent_Example=0x7f080003;
        public static final int ActionButton_CloseMode_Example=0x7f080009;
        public static final int DropDownListView_Example=0x7f080005;
        public static final int DropDownNav_Example=0x7f080007;
        public static final int HoloTitleText=0x7f080002;
        public static final int PopupMenu_Example=0x7f080004;
        public static final int ProgressBar_Example=0x7f080008;
        public static final int Theme_Example=0x7f080000;
        public static final int Theme_Example_Widget=0x7f08000a;
    }
}
