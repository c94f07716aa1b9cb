package ps.supercode.kds;

public final class R {
    private R () {}

    public static final class array {
        private array () {}

        public static final int reply_entries=0x7f030000;
        public static final int reply_values=0x7f030001;
    }

    public static final class color {
        private color () {}

        public static final int backround=0x7f060021;
        public static final int black=0x7f060022;
        public static final int done=0x7f060059;
        public static final int header=0x7f06005e;
        public static final int ic_launcher_background=0x7f060061;
        public static final int purple_200=0x7f0602f9;
        public static final int purple_500=0x7f0602fa;
        public static final int purple_700=0x7f0602fb;
        public static final int teal_200=0x7f060308;
        public static final int teal_700=0x7f060309;
        public static final int text_color=0x7f06030a;
        public static final int waiting=0x7f06030d;
        public static final int white=0x7f06030e;
    }

    public static final class drawable {
        private drawable () {}

        public static final int checklist=0x7f080082;
        public static final int clock=0x7f080083;
        public static final int done=0x7f080089;
        public static final int done2=0x7f08008a;
        public static final int ic_launcher_background=0x7f080090;
        public static final int ic_launcher_foreground=0x7f080091;
        public static final int inventory=0x7f08009a;
        public static final int lock=0x7f08009b;
        public static final int menu_icon=0x7f0800b1;
        public static final int print=0x7f0800e5;
        public static final int settings=0x7f0800e6;
        public static final int view_kanban=0x7f0800ea;
    }

    public static final class font {
        private font () {}

        public static final int font_arabic=0x7f090000;
        public static final int noto_kufi_arabic=0x7f090001;
    }

    public static final class id {
        private id () {}

        public static final int account_name=0x7f0a0030;
        public static final int activation_end_date=0x7f0a0047;
        public static final int activation_start_date=0x7f0a0048;
        public static final int activation_status=0x7f0a0049;
        public static final int activationkey=0x7f0a004a;
        public static final int active_ch1=0x7f0a004b;
        public static final int active_ch2=0x7f0a004c;
        public static final int active_ch3=0x7f0a004d;
        public static final int active_ch4=0x7f0a004e;
        public static final int archive=0x7f0a005c;
        public static final int bottomNavigationView=0x7f0a006a;
        public static final int btn_active=0x7f0a006f;
        public static final int btn_chek_active=0x7f0a0070;
        public static final int btn_close=0x7f0a0071;
        public static final int btn_complete_order=0x7f0a0072;
        public static final int btn_send_request=0x7f0a0073;
        public static final int child_recyclerview=0x7f0a0084;
        public static final int container=0x7f0a0090;
        public static final int device=0x7f0a00a9;
        public static final int device_id=0x7f0a00aa;
        public static final int device_name=0x7f0a00ab;
        public static final int device_number=0x7f0a00ac;
        public static final int device_number_text=0x7f0a00ad;
        public static final int devicename=0x7f0a00ae;
        public static final int imageView=0x7f0a00f6;
        public static final int imageView2=0x7f0a00f7;
        public static final int item_name=0x7f0a0100;
        public static final int item_note=0x7f0a0101;
        public static final int item_qty=0x7f0a0102;
        public static final int items=0x7f0a0104;
        public static final int order_id=0x7f0a0173;
        public static final int order_status=0x7f0a0174;
        public static final int order_time=0x7f0a0175;
        public static final int parent_recyclerview=0x7f0a017f;
        public static final int print_img=0x7f0a018d;
        public static final int report_img=0x7f0a0195;
        public static final int settings=0x7f0a01b7;
        public static final int settings_button=0x7f0a01b8;
        public static final int tabel_no=0x7f0a01e3;
        public static final int textView14=0x7f0a01f8;
        public static final int textView15=0x7f0a01f9;
        public static final int textView16=0x7f0a01fa;
        public static final int textView17=0x7f0a01fb;
        public static final int textView23=0x7f0a01fc;
        public static final int textView25=0x7f0a01fd;
        public static final int textView26=0x7f0a01fe;
        public static final int textView8=0x7f0a01ff;
        public static final int text_ch1=0x7f0a0200;
        public static final int text_ch2=0x7f0a0201;
        public static final int text_ch3=0x7f0a0202;
        public static final int text_ch4=0x7f0a0203;
    }

    public static final class layout {
        private layout () {}

        public static final int activity_activeation=0x7f0d001c;
        public static final int activity_main=0x7f0d001d;
        public static final int fragment_archive_order=0x7f0d002f;
        public static final int fragment_orders=0x7f0d0030;
        public static final int order_child_item=0x7f0d0074;
        public static final int order_parent_item=0x7f0d0075;
        public static final int settings_activity=0x7f0d0089;
    }

    public static final class menu {
        private menu () {}

        public static final int bottom_navigation_menu=0x7f0f0000;
    }

    public static final class mipmap {
        private mipmap () {}

        public static final int ic_launcher=0x7f100000;
        public static final int ic_launcher_foreground=0x7f100001;
        public static final int ic_launcher_round=0x7f100002;
    }

    public static final class raw {
        private raw () {}

        public static final int bell=0x7f120000;
    }

    public static final class string {
        private string () {}

        public static final int app_name=0x7f13001c;
        public static final int attachment_summary_off=0x7f13001e;
        public static final int attachment_summary_on=0x7f13001f;
        public static final int attachment_title=0x7f130020;
        public static final int hello_blank_fragment=0x7f130032;
        public static final int messages_header=0x7f13005c;
        public static final int reply_title=0x7f1300a2;
        public static final int signature_title=0x7f1300a9;
        public static final int sync_header=0x7f1300ac;
        public static final int sync_title=0x7f1300ad;
        public static final int title_activity_settings=0x7f1300ae;
    }

    public static final class style {
        private style () {}

        public static final int Theme_KDS=0x7f14024c;
    }

    public static final class xml {
        private xml () {}

        public static final int root_preferences=0x7f160000;
    }
}
