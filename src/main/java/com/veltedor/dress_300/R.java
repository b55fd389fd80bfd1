package com.veltedor.dress_300;

public final class R {
    public static final class anim {
        public static final int grow_fade_in_from_bottom=0x7f040000;
        public static final int rice_money_animation=0x7f040001;
        public static final int shrink_fade_out_from_bottom=0x7f040002;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int advertise_frame=0x7f020000;
        public static final int advertise_veltedor=0x7f020001;
        public static final int advertise_self_aigou=0x7f020002;
        public static final int advertise_self_jinshu=0x7f020003;
        public static final int advertise_self_waps=0x7f020004;
        public static final int advertise_waiting=0x7f020005;
        public static final int advertise_waps=0x7f020006;
        public static final int background=0x7f020007;
        public static final int button_default=0x7f020008;
        public static final int button_press=0x7f020009;
        public static final int cancel=0x7f02000a;
        public static final int confirm=0x7f02000b;
        public static final int download=0x7f02000c;
        public static final int download_bj=0x7f02000d;
        public static final int footer_1=0x7f02000e;
        public static final int footer_2=0x7f02000f;
        public static final int gp_recover=0x7f020010;
        public static final int logo=0x7f020011;
        public static final int menu_about=0x7f020012;
        public static final int menu_quit=0x7f020013;
        public static final int rice_veltedor_1=0x7f020014;
        public static final int rice_veltedor_2=0x7f020015;
        public static final int rice_veltedor_3=0x7f020016;
        public static final int rice_veltedor_4=0x7f020017;
        public static final int rice_veltedor_5=0x7f020018;
        public static final int rice_veltedor_6=0x7f020019;
        public static final int rice_veltedor_7=0x7f02001a;
        public static final int rice_veltedor_8=0x7f02001b;
        public static final int rotate=0x7f02001c;
        public static final int rotate_unable=0x7f02001d;
        public static final int selector=0x7f02001e;
        public static final int zoom=0x7f02001f;
        public static final int zoom_unable=0x7f020020;
    }
    public static final class id {
        public static final int Layout1=0x7f060003;
        public static final int advertise_list=0x7f060000;
        public static final int frame_image=0x7f060002;
        public static final int frame_name=0x7f060001;
        public static final int frame_select=0x7f060004;
        public static final int frame_snap=0x7f060005;
        public static final int frame_topmenu=0x7f060006;
        public static final int frame_cancel=0x7f060007;
        public static final int frame_confim=0x7f060008;
        public static final int frame_bottom=0x7f060009;
        public static final int frame_zoom=0x7f06000a;
        public static final int frame_recover=0x7f06000b;
        public static final int frame_rotate=0x7f06000c;
        public static final int frame_content=0x7f06000d;
        public static final int item_image=0x7f06000e;
        public static final int item_name=0x7f06000f;
        public static final int list_hooker_desc_top_left=0x7f060010;
        public static final int list_hooker_desc_top_right=0x7f060011;
        public static final int list_hooker_advertise=0x7f060012;
        public static final int imgmanager=0x7f060013;
        public static final int framelayout=0x7f060014;
        public static final int gridview=0x7f060015;
        public static final int main_jingcaituijian=0x7f060016;
        public static final int main_xiangxiangzhongguo=0x7f060017;
        public static final int veltedor_banner_download=0x7f060018;
        public static final int webview=0x7f060019;
        public static final int webView_ProgressBar=0x7f06001a;
        public static final int rice_play_root=0x7f06001b;
        public static final int rp_animation=0x7f06001c;
        public static final int rp_text=0x7f06001d;
        public static final int myPoints=0x7f06001e;
        public static final int refresh=0x7f06001f;
        public static final int artwork=0x7f060020;
        public static final int savetowallpapper=0x7f060021;
        public static final int savetoSD=0x7f060022;
    }
    public static final class layout {
        public static final int advertise=0x7f030000;
        public static final int frame=0x7f030001;
        public static final int imgcompound=0x7f030002;
        public static final int item=0x7f030003;
        public static final int list_hooker=0x7f030004;
        public static final int main=0x7f030005;
        public static final int veltedor_banner=0x7f030006;
        public static final int moreframe=0x7f030007;
        public static final int rice_play=0x7f030008;
        public static final int save_share=0x7f030009;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int snaping_error=0x7f050001;
        public static final int select_local_file_error=0x7f050002;
        public static final int openimage=0x7f050003;
        public static final int confim=0x7f050004;
        public static final int cancel=0x7f050005;
        public static final int veltedor=0x7f050006;
        public static final int select=0x7f050007;
        public static final int snap=0x7f050008;
        public static final int savetowallpapper=0x7f050009;
        public static final int savetoSD=0x7f05000a;
        public static final int sharebySMS=0x7f05000b;
        public static final int sharebyEmail=0x7f05000c;
        public static final int multitouch_remind=0x7f05000d;
        public static final int file_saved_to_left=0x7f05000e;
        public static final int file_saved_to_right=0x7f05000f;
        public static final int encoding_picture=0x7f050010;
        public static final int setwallpapper=0x7f050011;
        public static final int remind=0x7f050012;
        public static final int lack_message=0x7f050013;
        public static final int getmoney=0x7f050014;
        public static final int message_pro=0x7f050015;
        public static final int message_middle=0x7f050016;
        public static final int message_last=0x7f050017;
        public static final int toast_remind=0x7f050018;
        public static final int Esc_massage=0x7f050019;
        public static final int about_before=0x7f05001a;
        public static final int about_after=0x7f05001b;
        public static final int nextOperate_title=0x7f05001c;
        public static final int nextOperate_message=0x7f05001d;
        public static final int nextOperate=0x7f05001e;
        public static final int advertise_desc_waps=0x7f05001f;
        public static final int advertise_desc_common=0x7f050020;
        public static final int advertise_desc_veltedor=0x7f050021;
        public static final int advertise_desc_frame=0x7f050022;
        public static final int advertise_desc_self_aigou=0x7f050023;
        public static final int advertise_desc_self_jinshu=0x7f050024;
        public static final int advertise_desc_self_waps=0x7f050025;
    }
}
