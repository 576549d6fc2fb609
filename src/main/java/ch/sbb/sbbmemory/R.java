package ch.sbb.sbbmemory;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int language_list=0x7f060000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bottomnav_big=0x7f020000;
        public static final int dialogue_btn_hover_big=0x7f020001;
        public static final int dialogue_btn_normal_big=0x7f020002;
        public static final int gamebg_big=0x7f020003;
        public static final int gamebg_quer_big=0x7f020004;
        public static final int gameenter_bg_big=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int icons_hoveractive_big=0x7f020008;
        public static final int memorybutton=0x7f020009;
        public static final int mygradient=0x7f02000a;
        public static final int reload_normal_big=0x7f02000b;
        public static final int settings_bg_big=0x7f02000c;
        public static final int settings_normal_big=0x7f02000d;
        public static final int start_normal_big=0x7f02000e;
    }
    public static final class id {
        public static final int RelativeLayout1=0x7f070014;
        public static final int RelativeLayout2=0x7f070008;
        public static final int TextView01=0x7f07000b;
        public static final int TextView02=0x7f07000d;
        public static final int btnMenu1=0x7f070002;
        public static final int btnMenu2=0x7f070003;
        public static final int btnMenu3=0x7f070004;
        public static final int btnMenuOverlay=0x7f070005;
        public static final int btnSound=0x7f07000c;
        public static final int imageView1=0x7f070001;
        public static final int mainLayout=0x7f070000;
        public static final int optionsBack=0x7f070007;
        public static final int optionsLayout=0x7f070006;
        public static final int relativeLayout1=0x7f070010;
        public static final int scoreAccept=0x7f070012;
        public static final int scoreCancel=0x7f070013;
        public static final int scoreInput=0x7f070011;
        public static final int scoreInputLayout=0x7f07000f;
        public static final int sekVolume=0x7f07000e;
        public static final int spnLanguage=0x7f07000a;
        public static final int textView1=0x7f070009;
        public static final int videoView1=0x7f070015;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int menubar=0x7f030001;
        public static final int options=0x7f030002;
        public static final int options_old=0x7f030003;
        public static final int scoreinput=0x7f030004;
        public static final int videoplayer=0x7f030005;
    }
    public static final class raw {
        public static final int ani_start_big=0x7f040000;
        public static final int ani_start_big_crop=0x7f040001;
        public static final int anigood1_big=0x7f040002;
        public static final int anigood1_big_crop=0x7f040003;
        public static final int anigood2_big=0x7f040004;
        public static final int anigood2_big_crop=0x7f040005;
        public static final int anigood3_big=0x7f040006;
        public static final int anigood3_big_crop=0x7f040007;
        public static final int gamebg_big=0x7f040008;
        public static final int klingelton_sbb_cff_ffs=0x7f040009;
        public static final int sound1=0x7f04000a;
        public static final int sound10=0x7f04000b;
        public static final int sound11=0x7f04000c;
        public static final int sound12=0x7f04000d;
        public static final int sound13=0x7f04000e;
        public static final int sound14=0x7f04000f;
        public static final int sound15=0x7f040010;
        public static final int sound16=0x7f040011;
        public static final int sound17=0x7f040012;
        public static final int sound18=0x7f040013;
        public static final int sound19=0x7f040014;
        public static final int sound2=0x7f040015;
        public static final int sound20=0x7f040016;
        public static final int sound21=0x7f040017;
        public static final int sound3=0x7f040018;
        public static final int sound4=0x7f040019;
        public static final int sound5=0x7f04001a;
        public static final int sound6=0x7f04001b;
        public static final int sound7=0x7f04001c;
        public static final int sound8=0x7f04001d;
        public static final int sound9=0x7f04001e;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int gamerestart_no=0x7f05000c;
        public static final int gamerestart_title=0x7f05000d;
        public static final int gamerestart_yes=0x7f05000b;
        public static final int hello=0x7f050000;
        public static final int home_easy=0x7f050007;
        public static final int home_hard=0x7f050008;
        public static final int home_title=0x7f050002;
        public static final int options_back=0x7f050006;
        public static final int options_language=0x7f050003;
        public static final int options_sound=0x7f050004;
        public static final int options_volume=0x7f050005;
        public static final int score_cancel=0x7f050009;
        public static final int score_ok=0x7f05000a;
        public static final int score_personname=0x7f05000e;
        public static final int score_score=0x7f05000f;
    }
}
