package com.lordanix.drinkhelper;

public final class R {
    public static final class anim {
        /**  Activity切换，淡入淡出_淡入动画 
         */
        public static final int alpha_in=0x7f050000;
        /**  Activity切换，淡入淡出_淡出动画 
 
         */
        public static final int alpha_out=0x7f050001;
        
        public static final int dialog_enter=0x7f050002;
        
        public static final int dialog_exit=0x7f050003;
        
        public static final int dialog_top_enter=0x7f050004;
        
        public static final int dialog_top_exit=0x7f050005;
        
        public static final int popup_right_hide=0x7f050006;
        
        public static final int popup_right_show=0x7f050007;
        
        public static final int push_bottom_in_1=0x7f050008;
        
        public static final int push_bottom_in_2=0x7f050009;
        
        public static final int push_bottom_out_1=0x7f05000a;
        
        public static final int push_bottom_out_2=0x7f05000b;
        
        public static final int push_up_in=0x7f05000c;
        
        public static final int push_up_out=0x7f05000d;
        
        public static final int slide_in_from_bottom=0x7f05000e;
        
        public static final int slide_in_from_top=0x7f05000f;
        
        public static final int slide_out_to_bottom=0x7f050010;
        
        public static final int slide_out_to_top=0x7f050011;
    }
    public static final class array {
        
        public static final int blood=0x7f080000;
        
        public static final int blossom=0x7f080001;
        
        public static final int candy=0x7f080002;
        
        public static final int dark=0x7f080003;
        
        public static final int deep=0x7f080004;
        
        public static final int grape=0x7f080005;
        
        public static final int grass=0x7f080006;
        
        public static final int orange=0x7f080007;
        
        public static final int sand=0x7f080008;
        
        public static final int sea=0x7f080009;
        
        public static final int sky=0x7f08000a;
        
        public static final int snow=0x7f08000b;
    }
    public static final class attr {
        
        public static final int anchorPoint=0x7f01001e;
        
        public static final int dragView=0x7f01001c;
        /**  Color of the fade to use in the background.  If this is not set, 
             then the view will not fade out when expanding.  Set to "#00000000" to disable 
 
         */
        public static final int fadeColor=0x7f01001a;
        /**  Minimum velocity that will be detected as a fling 
         */
        public static final int flingVelocity=0x7f01001b;
        
        public static final int gridColor=0x7f010023;
        
        public static final int initialState=0x7f01001f;
        
        public static final int lineColor=0x7f010022;
        
        public static final int lineWidth=0x7f010024;
        
        public static final int normal_icon=0x7f010002;
        
        public static final int overlay=0x7f01001d;
        /**  The size of the pull out bar 
             that responds to a click to show and hide the sliding layout 
         */
        public static final int panelHeight=0x7f010017;
        /**  If no background is defined for the dragView, and the dragView is in front, then it might be 
             nice to include some kind of parallax effect on the background view.  This param controls just 
             how much parallax by setting an offset value in pixels. Set to zero to anchored background.  This 
             value is never used when a custom background is defined. 
         */
        public static final int paralaxOffset=0x7f010019;
        
        public static final int passwordLength=0x7f010025;
        
        public static final int passwordTransformation=0x7f010026;
        
        public static final int passwordType=0x7f010027;
        
        public static final int ptrAdapterViewBackground=0x7f010014;
        
        public static final int ptrAnimationStyle=0x7f010010;
        
        public static final int ptrDrawable=0x7f01000a;
        
        public static final int ptrDrawableBottom=0x7f010016;
        
        public static final int ptrDrawableEnd=0x7f01000c;
        
        public static final int ptrDrawableStart=0x7f01000b;
        
        public static final int ptrDrawableTop=0x7f010015;
        
        public static final int ptrHeaderBackground=0x7f010005;
        
        public static final int ptrHeaderSubTextColor=0x7f010007;
        
        public static final int ptrHeaderTextAppearance=0x7f01000e;
        
        public static final int ptrHeaderTextColor=0x7f010006;
        
        public static final int ptrListViewExtrasEnabled=0x7f010012;
        
        public static final int ptrMode=0x7f010008;
        
        public static final int ptrOverScroll=0x7f01000d;
        
        public static final int ptrRefreshableViewBackground=0x7f010004;
        
        public static final int ptrRotateDrawableWhilePulling=0x7f010013;
        
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010011;
        
        public static final int ptrShowIndicator=0x7f010009;
        
        public static final int ptrSubHeaderTextAppearance=0x7f01000f;
        /**  The size of the shadow to display above the sliding layout 
         */
        public static final int shadowHeight=0x7f010018;
        
        public static final int selected_icon=0x7f010003;
        
        public static final int textColor=0x7f010020;
        
        public static final int textSize=0x7f010021;
        
        public static final int text_size=0x7f010001;
        
        public static final int title=0x7f010000;
    }
    public static final class color {
        
        public static final int add_pet_back=0x7f090000;
        
        public static final int app_default_gray_bg=0x7f090001;
        
        public static final int app_green=0x7f090002;
        
        public static final int app_red=0x7f090003;
        
        public static final int black=0x7f090004;
        
        public static final int black_33=0x7f090005;
        
        public static final int black_37=0x7f090006;
        
        public static final int black_66=0x7f090007;
        
        public static final int black_878787=0x7f090008;
        
        public static final int black_9f9f9f=0x7f090009;
        
        public static final int black_cbcbcb=0x7f09000a;
        
        public static final int blood_dark=0x7f09000b;
        
        public static final int blood_darker=0x7f09000c;
        
        public static final int blood_light=0x7f09000d;
        
        public static final int blood_primary=0x7f09000e;
        
        public static final int blossom_dark=0x7f09000f;
        
        public static final int blossom_darker=0x7f090010;
        
        public static final int blossom_light=0x7f090011;
        
        public static final int blossom_primary=0x7f090012;
        
        public static final int brand_selected_color=0x7f090013;
        
        public static final int brand_unselect_color=0x7f090014;
        
        public static final int candy_dark=0x7f090015;
        
        public static final int candy_darker=0x7f090016;
        
        public static final int candy_light=0x7f090017;
        
        public static final int candy_primary=0x7f090018;
        
        public static final int center_bg=0x7f090019;
        
        public static final int color_b5b5b5=0x7f09001a;
        
        public static final int comment=0x7f09001b;
        
        public static final int comment_content=0x7f09001c;
        
        public static final int comment_name=0x7f09001d;
        
        public static final int contents_text=0x7f09001e;
        
        public static final int cp_light_grey=0x7f09001f;
        
        public static final int dark_dark=0x7f090020;
        
        public static final int dark_darker=0x7f090021;
        
        public static final int dark_light=0x7f090022;
        
        public static final int dark_primary=0x7f090023;
        
        public static final int deep_dark=0x7f090024;
        
        public static final int deep_darker=0x7f090025;
        
        public static final int deep_light=0x7f090026;
        
        public static final int deep_primary=0x7f090027;
        
        public static final int dialog_bg=0x7f090028;
        
        public static final int dialog_title_color=0x7f090029;
        
        public static final int divider_color=0x7f09002a;
        
        public static final int filter_main_text=0x7f09002b;
        
        public static final int filter_title_normal=0x7f09002c;
        
        public static final int filter_title_select=0x7f09002d;
        
        public static final int filter_title_selected=0x7f09002e;
        
        public static final int filter_title_unselect=0x7f09002f;
        
        public static final int foot_selected=0x7f090030;
        
        public static final int grape_dark=0x7f090031;
        
        public static final int grape_darker=0x7f090032;
        
        public static final int grape_light=0x7f090033;
        
        public static final int grape_primary=0x7f090034;
        
        public static final int grass_dark=0x7f090035;
        
        public static final int grass_darker=0x7f090036;
        
        public static final int grass_light=0x7f090037;
        
        public static final int grass_primary=0x7f090038;
        
        public static final int gray=0x7f090039;
        
        public static final int gray_104=0x7f09003a;
        
        public static final int gray_cacaca=0x7f09003b;
        
        public static final int gray_d3d3d3=0x7f09003c;
        
        public static final int gray_dedede=0x7f09003d;
        
        public static final int gray_e3e3e3=0x7f09003e;
        
        public static final int gray_f2=0x7f09003f;
        
        public static final int gray_light=0x7f090040;
        
        public static final int gray_line=0x7f090041;
        
        public static final int gray_text_color=0x7f090042;
        
        public static final int guide_image_view_color=0x7f090043;
        
        public static final int hint_text=0x7f090044;
        
        public static final int index_divider_color=0x7f090045;
        
        public static final int light_gray=0x7f090046;
        
        public static final int lightgray=0x7f090047;
        
        public static final int list_driver_color=0x7f090048;
        
        public static final int listitem_color=0x7f090049;
        
        public static final int listitem_divide=0x7f09004a;
        
        public static final int login_edittext=0x7f09004b;
        
        public static final int main_black=0x7f09004c;
        
        public static final int main_header_color=0x7f09004d;
        
        public static final int main_text_color=0x7f09004e;
        
        public static final int more_text_color=0x7f09004f;
        
        public static final int msg_color=0x7f090050;
        
        public static final int myorder_list_item_color=0x7f090051;
        
        public static final int near_text=0x7f090052;
        
        public static final int orange_color=0x7f090053;
        
        public static final int orange_dark=0x7f090054;
        
        public static final int orange_darker=0x7f090055;
        
        public static final int orange_light=0x7f090056;
        
        public static final int orange_primary=0x7f090057;
        
        public static final int orange_text_color=0x7f090058;
        
        public static final int order_color=0x7f090059;
        
        public static final int pet_order_btn_bg=0x7f09005a;
        
        public static final int pet_order_btn_gary=0x7f09005b;
        
        public static final int pet_order_title_line=0x7f09005c;
        
        public static final int pet_reg_order_item_color=0x7f09005d;
        
        public static final int pet_reg_yes_attention_color=0x7f09005e;
        
        public static final int pet_setting_line_bg=0x7f09005f;
        
        public static final int price_color=0x7f090060;
        
        public static final int price_content_selected=0x7f090061;
        
        public static final int price_stroke=0x7f090062;
        
        public static final int pulltorefresh_color=0x7f090063;
        
        public static final int red=0x7f090064;
        
        public static final int red_ff3000=0x7f090065;
        
        public static final int red_ff4400=0x7f090066;
        
        public static final int redbeg_unuse=0x7f090067;
        
        public static final int redbeg_use=0x7f090068;
        
        public static final int reply_text_color=0x7f090069;
        
        public static final int reply_user_color=0x7f09006a;
        
        public static final int sand_dark=0x7f09006b;
        
        public static final int sand_darker=0x7f09006c;
        
        public static final int sand_light=0x7f09006d;
        
        public static final int sand_primary=0x7f09006e;
        
        public static final int sea_dark=0x7f09006f;
        
        public static final int sea_darker=0x7f090070;
        
        public static final int sea_light=0x7f090071;
        
        public static final int sea_primary=0x7f090072;
        
        public static final int search_bg=0x7f090073;
        
        public static final int select=0x7f090074;
        
        public static final int sex_select_text=0x7f090075;
        
        public static final int sky_dark=0x7f090076;
        
        public static final int sky_darker=0x7f090077;
        
        public static final int sky_light=0x7f090078;
        
        public static final int sky_primary=0x7f090079;
        
        public static final int snow_dark=0x7f09007a;
        
        public static final int snow_darker=0x7f09007b;
        
        public static final int snow_light=0x7f09007c;
        
        public static final int snow_primary=0x7f09007d;
        
        public static final int text_color=0x7f09007e;
        
        public static final int titlebar_bg=0x7f09007f;
        
        public static final int titlebar_search_bg=0x7f090080;
        
        public static final int titlebar_search_text=0x7f090081;
        
        public static final int titlebar_side_text_color=0x7f090082;
        
        public static final int titlebar_title_color=0x7f090083;
        
        public static final int topic_parent_title=0x7f090084;
        
        public static final int topic_parent_title_select=0x7f090085;
        
        public static final int transparent=0x7f090086;
        
        public static final int transparent_near=0x7f090087;
        
        public static final int type_line=0x7f090088;
        
        public static final int usercenter_divider_color=0x7f090089;
        
        public static final int view_color=0x7f09008a;
        
        public static final int white=0x7f09008b;
        
        public static final int white_7f_color=0x7f09008c;
    }
    public static final class dimen {
        
        public static final int activity_horizontal_margin=0x7f060000;
        
        public static final int activity_vertical_margin=0x7f060001;
        
        public static final int header_footer_left_right_padding=0x7f060002;
        
        public static final int header_footer_top_bottom_padding=0x7f060003;
        
        public static final int indicator_corner_radius=0x7f060004;
        
        public static final int indicator_internal_padding=0x7f060005;
        
        public static final int indicator_right_padding=0x7f060006;
        
        public static final int px0=0x7f060007;
        
        public static final int px1=0x7f060008;
        
        public static final int px10=0x7f060009;
        
        public static final int px100=0x7f06000a;
        
        public static final int px11=0x7f06000b;
        
        public static final int px12=0x7f06000c;
        
        public static final int px120=0x7f06000d;
        
        public static final int px128=0x7f06000e;
        
        public static final int px13=0x7f06000f;
        
        public static final int px136=0x7f060010;
        
        public static final int px14=0x7f060011;
        
        public static final int px144=0x7f060012;
        
        public static final int px15=0x7f060013;
        
        public static final int px16=0x7f060014;
        
        public static final int px160=0x7f060015;
        
        public static final int px17=0x7f060016;
        
        public static final int px176=0x7f060017;
        
        public static final int px18=0x7f060018;
        
        public static final int px180=0x7f060019;
        
        public static final int px19=0x7f06001a;
        
        public static final int px192=0x7f06001b;
        
        public static final int px2=0x7f06001c;
        
        public static final int px20=0x7f06001d;
        
        public static final int px200=0x7f06001e;
        
        public static final int px21=0x7f06001f;
        
        public static final int px22=0x7f060020;
        
        public static final int px23=0x7f060021;
        
        public static final int px24=0x7f060022;
        
        public static final int px25=0x7f060023;
        
        public static final int px26=0x7f060024;
        
        public static final int px27=0x7f060025;
        
        public static final int px28=0x7f060026;
        
        public static final int px29=0x7f060027;
        
        public static final int px3=0x7f060028;
        
        public static final int px30=0x7f060029;
        
        public static final int px31=0x7f06002a;
        
        public static final int px32=0x7f06002b;
        
        public static final int px33=0x7f06002c;
        
        public static final int px336=0x7f06002d;
        
        public static final int px34=0x7f06002e;
        
        public static final int px35=0x7f06002f;
        
        public static final int px36=0x7f060030;
        
        public static final int px37=0x7f060031;
        
        public static final int px38=0x7f060032;
        
        public static final int px39=0x7f060033;
        
        public static final int px4=0x7f060034;
        
        public static final int px40=0x7f060035;
        
        public static final int px41=0x7f060036;
        
        public static final int px42=0x7f060037;
        
        public static final int px43=0x7f060038;
        
        public static final int px44=0x7f060039;
        
        public static final int px45=0x7f06003a;
        
        public static final int px46=0x7f06003b;
        
        public static final int px47=0x7f06003c;
        
        public static final int px48=0x7f06003d;
        
        public static final int px49=0x7f06003e;
        
        public static final int px5=0x7f06003f;
        
        public static final int px50=0x7f060040;
        
        public static final int px51=0x7f060041;
        
        public static final int px52=0x7f060042;
        
        public static final int px53=0x7f060043;
        
        public static final int px54=0x7f060044;
        
        public static final int px55=0x7f060045;
        
        public static final int px56=0x7f060046;
        
        public static final int px57=0x7f060047;
        
        public static final int px58=0x7f060048;
        
        public static final int px59=0x7f060049;
        
        public static final int px6=0x7f06004a;
        
        public static final int px60=0x7f06004b;
        
        public static final int px61=0x7f06004c;
        
        public static final int px62=0x7f06004d;
        
        public static final int px63=0x7f06004e;
        
        public static final int px64=0x7f06004f;
        
        public static final int px65=0x7f060050;
        
        public static final int px66=0x7f060051;
        
        public static final int px67=0x7f060052;
        
        public static final int px68=0x7f060053;
        
        public static final int px69=0x7f060054;
        
        public static final int px7=0x7f060055;
        
        public static final int px70=0x7f060056;
        
        public static final int px71=0x7f060057;
        
        public static final int px72=0x7f060058;
        
        public static final int px73=0x7f060059;
        
        public static final int px74=0x7f06005a;
        
        public static final int px75=0x7f06005b;
        
        public static final int px76=0x7f06005c;
        
        public static final int px77=0x7f06005d;
        
        public static final int px78=0x7f06005e;
        
        public static final int px79=0x7f06005f;
        
        public static final int px8=0x7f060060;
        
        public static final int px80=0x7f060061;
        
        public static final int px81=0x7f060062;
        
        public static final int px82=0x7f060063;
        
        public static final int px83=0x7f060064;
        
        public static final int px84=0x7f060065;
        
        public static final int px85=0x7f060066;
        
        public static final int px86=0x7f060067;
        
        public static final int px87=0x7f060068;
        
        public static final int px88=0x7f060069;
        
        public static final int px89=0x7f06006a;
        
        public static final int px9=0x7f06006b;
        
        public static final int px90=0x7f06006c;
        
        public static final int px91=0x7f06006d;
        
        public static final int px92=0x7f06006e;
        
        public static final int px93=0x7f06006f;
        
        public static final int px94=0x7f060070;
        
        public static final int px95=0x7f060071;
        
        public static final int px96=0x7f060072;
        
        public static final int px97=0x7f060073;
        
        public static final int px98=0x7f060074;
        
        public static final int px99=0x7f060075;
        
        public static final int redbag_corners=0x7f060076;
        
        public static final int sp0=0x7f060077;
        
        public static final int sp1=0x7f060078;
        
        public static final int sp10=0x7f060079;
        
        public static final int sp11=0x7f06007a;
        
        public static final int sp12=0x7f06007b;
        
        public static final int sp13=0x7f06007c;
        
        public static final int sp14=0x7f06007d;
        
        public static final int sp15=0x7f06007e;
        
        public static final int sp16=0x7f06007f;
        
        public static final int sp17=0x7f060080;
        
        public static final int sp18=0x7f060081;
        
        public static final int sp19=0x7f060082;
        
        public static final int sp2=0x7f060083;
        
        public static final int sp20=0x7f060084;
        
        public static final int sp21=0x7f060085;
        
        public static final int sp22=0x7f060086;
        
        public static final int sp23=0x7f060087;
        
        public static final int sp24=0x7f060088;
        
        public static final int sp25=0x7f060089;
        
        public static final int sp26=0x7f06008a;
        
        public static final int sp27=0x7f06008b;
        
        public static final int sp28=0x7f06008c;
        
        public static final int sp29=0x7f06008d;
        
        public static final int sp3=0x7f06008e;
        
        public static final int sp30=0x7f06008f;
        
        public static final int sp31=0x7f060090;
        
        public static final int sp32=0x7f060091;
        
        public static final int sp33=0x7f060092;
        
        public static final int sp34=0x7f060093;
        
        public static final int sp35=0x7f060094;
        
        public static final int sp36=0x7f060095;
        
        public static final int sp37=0x7f060096;
        
        public static final int sp38=0x7f060097;
        
        public static final int sp39=0x7f060098;
        
        public static final int sp4=0x7f060099;
        
        public static final int sp40=0x7f06009a;
        
        public static final int sp41=0x7f06009b;
        
        public static final int sp42=0x7f06009c;
        
        public static final int sp43=0x7f06009d;
        
        public static final int sp44=0x7f06009e;
        
        public static final int sp45=0x7f06009f;
        
        public static final int sp46=0x7f0600a0;
        
        public static final int sp47=0x7f0600a1;
        
        public static final int sp48=0x7f0600a2;
        
        public static final int sp49=0x7f0600a3;
        
        public static final int sp5=0x7f0600a4;
        
        public static final int sp50=0x7f0600a5;
        
        public static final int sp51=0x7f0600a6;
        
        public static final int sp52=0x7f0600a7;
        
        public static final int sp53=0x7f0600a8;
        
        public static final int sp54=0x7f0600a9;
        
        public static final int sp55=0x7f0600aa;
        
        public static final int sp56=0x7f0600ab;
        
        public static final int sp57=0x7f0600ac;
        
        public static final int sp58=0x7f0600ad;
        
        public static final int sp59=0x7f0600ae;
        
        public static final int sp6=0x7f0600af;
        
        public static final int sp60=0x7f0600b0;
        
        public static final int sp61=0x7f0600b1;
        
        public static final int sp62=0x7f0600b2;
        
        public static final int sp63=0x7f0600b3;
        
        public static final int sp64=0x7f0600b4;
        
        public static final int sp65=0x7f0600b5;
        
        public static final int sp66=0x7f0600b6;
        
        public static final int sp67=0x7f0600b7;
        
        public static final int sp68=0x7f0600b8;
        
        public static final int sp69=0x7f0600b9;
        
        public static final int sp7=0x7f0600ba;
        
        public static final int sp70=0x7f0600bb;
        
        public static final int sp71=0x7f0600bc;
        
        public static final int sp72=0x7f0600bd;
        
        public static final int sp73=0x7f0600be;
        
        public static final int sp74=0x7f0600bf;
        
        public static final int sp75=0x7f0600c0;
        
        public static final int sp76=0x7f0600c1;
        
        public static final int sp77=0x7f0600c2;
        
        public static final int sp78=0x7f0600c3;
        
        public static final int sp79=0x7f0600c4;
        
        public static final int sp8=0x7f0600c5;
        
        public static final int sp80=0x7f0600c6;
        
        public static final int sp81=0x7f0600c7;
        
        public static final int sp82=0x7f0600c8;
        
        public static final int sp83=0x7f0600c9;
        
        public static final int sp84=0x7f0600ca;
        
        public static final int sp85=0x7f0600cb;
        
        public static final int sp86=0x7f0600cc;
        
        public static final int sp87=0x7f0600cd;
        
        public static final int sp88=0x7f0600ce;
        
        public static final int sp89=0x7f0600cf;
        
        public static final int sp9=0x7f0600d0;
        
        public static final int sp90=0x7f0600d1;
        
        public static final int sp91=0x7f0600d2;
        
        public static final int sp92=0x7f0600d3;
        
        public static final int sp93=0x7f0600d4;
        
        public static final int sp94=0x7f0600d5;
        
        public static final int sp95=0x7f0600d6;
        
        public static final int sp96=0x7f0600d7;
        
        public static final int sp97=0x7f0600d8;
        
        public static final int sp98=0x7f0600d9;
        
        public static final int sp99=0x7f0600da;
        
        public static final int titlebar_bottomline_h=0x7f0600db;
        
        public static final int titlebar_height=0x7f0600dc;
        
        public static final int titlebar_padding=0x7f0600dd;
        
        public static final int titlebar_return_h=0x7f0600de;
        
        public static final int titlebar_return_w=0x7f0600df;
        
        public static final int titlebar_side_padding=0x7f0600e0;
        
        public static final int titlebar_side_text_size=0x7f0600e1;
        
        public static final int titlebar_title_size=0x7f0600e2;
        
        public static final int topic_group_item=0x7f0600e3;
    }
    public static final class drawable {
        
        public static final int bg_brand_selected=0x7f020000;
        
        public static final int bg_brand_unselect=0x7f020001;
        
        public static final int bg_center_login=0x7f020002;
        
        public static final int bg_checkbox=0x7f020003;
        
        public static final int bg_dialog=0x7f020004;
        
        public static final int bg_edittext=0x7f020005;
        
        public static final int bg_edittext_focused=0x7f020006;
        
        public static final int bg_edittext_normal=0x7f020007;
        
        public static final int bg_gray_104=0x7f020008;
        
        public static final int bg_indicator_bottom=0x7f020009;
        
        public static final int bg_indicator_top=0x7f02000a;
        
        public static final int bg_list_item=0x7f02000b;
        
        public static final int bg_list_item_selected=0x7f02000c;
        
        public static final int bg_list_item_unselected=0x7f02000d;
        
        public static final int bg_main_bottom=0x7f02000e;
        
        public static final int bg_mylocal=0x7f02000f;
        
        public static final int bg_nearby_shop=0x7f020010;
        
        public static final int bg_newcomment=0x7f020011;
        
        public static final int bg_order=0x7f020012;
        
        public static final int bg_price_selected=0x7f020013;
        
        public static final int bg_price_unselect=0x7f020014;
        
        public static final int bg_ratebar=0x7f020015;
        
        public static final int bg_round_white=0x7f020016;
        
        public static final int bg_shadow_line=0x7f020017;
        
        public static final int bg_shop_pop=0x7f020018;
        
        public static final int btn_gray=0x7f020019;
        
        public static final int btn_home=0x7f02001a;
        
        public static final int btn_home_normal=0x7f02001b;
        
        public static final int btn_theme=0x7f02001c;
        
        public static final int btn_theme_disable=0x7f02001d;
        
        public static final int btn_theme_normal=0x7f02001e;
        
        public static final int btn_theme_pressed=0x7f02001f;
        
        public static final int btn_white=0x7f020020;
        
        public static final int edittext_selector=0x7f020021;
        
        public static final int icon_account=0x7f020022;
        
        public static final int icon_arrow_right=0x7f020023;
        
        public static final int icon_binded_mobile=0x7f020024;
        
        public static final int icon_binded_qq=0x7f020025;
        
        public static final int icon_binded_weibo=0x7f020026;
        
        public static final int icon_binded_weixin=0x7f020027;
        
        public static final int icon_checkbox_focus=0x7f020028;
        
        public static final int icon_checkbox_normal=0x7f020029;
        
        public static final int icon_clear_input=0x7f02002a;
        
        public static final int icon_edit=0x7f02002b;
        
        public static final int icon_feedback=0x7f02002c;
        
        public static final int icon_filter_select=0x7f02002d;
        
        public static final int icon_loading=0x7f02002e;
        
        public static final int icon_loading_outer=0x7f02002f;
        
        public static final int icon_login_password=0x7f020030;
        
        public static final int icon_login_user=0x7f020031;
        
        public static final int icon_mianze=0x7f020032;
        
        public static final int icon_noavatar=0x7f020033;
        
        public static final int icon_phote=0x7f020034;
        
        public static final int icon_refresh=0x7f020035;
        
        public static final int icon_return=0x7f020036;
        
        public static final int icon_right=0x7f020037;
        
        public static final int icon_takephoto=0x7f020038;
        
        public static final int icon_takepic=0x7f020039;
        
        public static final int icon_unbind_mobile=0x7f02003a;
        
        public static final int icon_unbind_qq=0x7f02003b;
        
        public static final int icon_unbind_weibo=0x7f02003c;
        
        public static final int icon_unbind_weixin=0x7f02003d;
        
        public static final int icon_usercenter_order=0x7f02003e;
        
        public static final int icon_usercenter_setting=0x7f02003f;
        
        public static final int icon_usermsg_more=0x7f020040;
        
        public static final int icon_verificode=0x7f020041;
        
        public static final int icon_weixin=0x7f020042;
        
        public static final int item_selector=0x7f020043;
        
        public static final int left_arrow_white=0x7f020044;
        
        public static final int line_divider=0x7f020045;
        
        public static final int line_dotted_gray=0x7f020046;
        
        public static final int login_qq=0x7f020047;
        
        public static final int login_weibo=0x7f020048;
        
        public static final int login_weixin=0x7f020049;
        
        public static final int modifypassword_icon=0x7f02004a;
        
        public static final int more_about=0x7f02004b;
        
        public static final int more_clean=0x7f02004c;
        
        public static final int more_mesg=0x7f02004d;
        
        public static final int more_update=0x7f02004e;
        
        public static final int my_head_icon=0x7f02004f;
        
        public static final int mycomment_rating_bar=0x7f020050;
        
        public static final int mytab_left_normal=0x7f020051;
        
        public static final int mytab_left_selected=0x7f020052;
        
        public static final int mytab_right_normal=0x7f020053;
        
        public static final int mytab_right_selected=0x7f020054;
        
        public static final int notification_progress=0x7f020055;
        
        public static final int notification_progress_bg=0x7f020056;
        
        public static final int od_itembg=0x7f020057;
        
        public static final int pop_cornerr_bg=0x7f020058;
        
        public static final int progress_custom_webview=0x7f020059;
        
        public static final int radio_selector=0x7f02005a;
        
        public static final int recharge_checked=0x7f02005b;
        
        public static final int recharge_unchecked=0x7f02005c;
        
        public static final int rect_white_bg=0x7f02005d;
        
        public static final int rectangle_bg=0x7f02005e;
        
        public static final int redbeg=0x7f02005f;
        
        public static final int redbg_background=0x7f020060;
        
        public static final int redbg_background_round=0x7f020061;
        
        public static final int redbg_detail_top_background=0x7f020062;
        
        public static final int redbg_detail_top_unselect_background=0x7f020063;
        
        public static final int redbg_select_background=0x7f020064;
        
        public static final int redbg_unselect_background=0x7f020065;
        
        public static final int reddetail_icon=0x7f020066;
        
        public static final int refresh=0x7f020067;
        
        public static final int right_arrow_white=0x7f020068;
        
        public static final int rotate_loading=0x7f020069;
        
        public static final int round_btn=0x7f02006a;
        
        public static final int round_gray=0x7f02006b;
        
        public static final int round_gray_money=0x7f02006c;
        
        public static final int round_green=0x7f02006d;
        
        public static final int round_new_msg=0x7f02006e;
        
        public static final int round_orange=0x7f02006f;
        
        public static final int round_orange_money=0x7f020070;
        
        public static final int round_order=0x7f020071;
        
        public static final int round_pet_bg=0x7f020072;
        
        public static final int round_red=0x7f020073;
        
        public static final int round_search_bg=0x7f020074;
        
        public static final int round_white=0x7f020075;
        
        public static final int round_white_money=0x7f020076;
        
        public static final int safe_icon=0x7f020077;
        
        public static final int save_icon=0x7f020078;
        
        public static final int search_icon=0x7f020079;
        
        public static final int sex_left=0x7f02007a;
        
        public static final int sex_left_selected=0x7f02007b;
        
        public static final int sex_man=0x7f02007c;
        
        public static final int sex_right=0x7f02007d;
        
        public static final int sex_right_selected=0x7f02007e;
        
        public static final int shadow_above=0x7f02007f;
        
        public static final int shadow_below=0x7f020080;
        
        public static final int wheel_bg=0x7f020081;
        
        public static final int wheel_val=0x7f020082;
        
        public static final int xieyi=0x7f020083;
    }
    public static final class id {
        
        public static final int address_password=0x7f0a00f7;
        
        public static final int agreement=0x7f0a00d4;
        
        public static final int alertTitle=0x7f0a0130;
        
        public static final int anchored=0x7f0a000b;
        
        public static final int bar_close=0x7f0a0165;
        
        public static final int bindaccount=0x7f0a00cb;
        
        public static final int bindaccount_rl=0x7f0a00ca;
        
        public static final int both=0x7f0a0003;
        
        public static final int bottomDivider=0x7f0a0135;
        
        public static final int bottomline=0x7f0a0022;
        
        public static final int btn_accept=0x7f0a00b7;
        
        public static final int btn_add_msg=0x7f0a00fd;
        
        public static final int btn_cancel=0x7f0a014b;
        
        public static final int btn_confirm=0x7f0a003a;
        
        public static final int btn_done=0x7f0a001b;
        
        public static final int btn_getverificode=0x7f0a0056;
        
        public static final int btn_getverificode_register=0x7f0a00af;
        
        public static final int btn_login=0x7f0a0066;
        
        public static final int btn_nearby_shop=0x7f0a00fc;
        
        public static final int btn_register=0x7f0a0067;
        
        public static final int btn_save=0x7f0a00fb;
        
        public static final int btn_send=0x7f0a0105;
        
        public static final int btn_submit=0x7f0a005a;
        
        public static final int button1=0x7f0a013b;
        
        public static final int button2=0x7f0a013d;
        
        public static final int button3=0x7f0a013c;
        
        public static final int cancel=0x7f0a012b;
        
        public static final int change_password=0x7f0a00f9;
        
        public static final int childlist=0x7f0a018c;
        
        public static final int clear_btn=0x7f0a0061;
        
        public static final int client_update_later=0x7f0a016f;
        
        public static final int client_update_mess=0x7f0a016e;
        
        public static final int client_update_now=0x7f0a0170;
        
        public static final int collapsed=0x7f0a000a;
        
        public static final int confirm=0x7f0a00c2;
        
        public static final int contentPanel=0x7f0a0133;
        
        public static final int copyright=0x7f0a00d6;
        
        public static final int coupons_ll=0x7f0a017e;
        
        public static final int coupons_num=0x7f0a017f;

		
        public static final int disabled=0x7f0a0000;
        
        public static final int drawer_layout=0x7f0a006c;
        
        public static final int et_address_detail=0x7f0a001a;
        
        public static final int et_amount=0x7f0a0093;
        
        public static final int et_content=0x7f0a0051;
        
        public static final int et_email=0x7f0a0052;
        
        public static final int et_head=0x7f0a001c;
        
        public static final int et_id_phone=0x7f0a0060;
        
        public static final int et_id_phone_lay=0x7f0a005e;
        
        public static final int et_id_phone_pre=0x7f0a005f;
        
        public static final int et_msg=0x7f0a0025;
        
        public static final int et_name=0x7f0a0012;
        
        public static final int et_newpassword=0x7f0a0058;
        
        public static final int et_newpassword_confim=0x7f0a0059;
        
        public static final int et_oldpassword=0x7f0a00b8;
        
        public static final int et_password_phone=0x7f0a0064;
        
        public static final int et_password_phone_pre=0x7f0a0063;
        
        public static final int et_phone=0x7f0a0015;
        
        public static final int et_phoneno=0x7f0a0054;
        
        public static final int et_search_key=0x7f0a00ba;
        
        public static final int et_select_address=0x7f0a003d;
        
        public static final int et_user_name=0x7f0a004c;
        
        public static final int et_verifycode=0x7f0a0055;
        
        public static final int et_vote=0x7f0a009e;

        
        public static final int expanded=0x7f0a0009;
        
        public static final int feedback=0x7f0a00cf;
        
        public static final int feedback_rl=0x7f0a00ce;
        
        public static final int fl_inner=0x7f0a0198;
        
        public static final int flip=0x7f0a0008;
        
        public static final int fragment_menu=0x7f0a0073;
        
        public static final int grideview_price=0x7f0a018d;
        
        public static final int gridview=0x7f0a0026;
        
        public static final int head_edit=0x7f0a0167;
        
        public static final int header_layout=0x7f0a0028;
        
        public static final int header_rl=0x7f0a005b;
        
        public static final int hidden=0x7f0a000c;
        
        public static final int horizontal_layout=0x7f0a013a;
        
        public static final int icon=0x7f0a0132;
        
        public static final int icon_add=0x7f0a0120;
        
        public static final int icon_add_select=0x7f0a0192;
        
        public static final int icon_address_after=0x7f0a014e;
        
        public static final int icon_address_arrow=0x7f0a0018;
        
        public static final int icon_address_left=0x7f0a00df;
        
        public static final int icon_arrow=0x7f0a00e0;
        
        public static final int icon_arrow_distance=0x7f0a015d;
        
        public static final int icon_arrow_type=0x7f0a0160;
        
        public static final int icon_call=0x7f0a00a3;
        
        public static final int icon_check_weixin=0x7f0a0095;
        
        public static final int icon_close=0x7f0a010f;
        
        public static final int icon_close_progressing=0x7f0a0158;
        
        public static final int icon_del=0x7f0a0024;
        
        public static final int icon_del_select=0x7f0a0190;
        
        public static final int icon_hide_cart=0x7f0a00c9;
        
        public static final int icon_location=0x7f0a0017;
        
        public static final int icon_location_after=0x7f0a003c;
        
        public static final int icon_location_pre=0x7f0a00b9;
        
        public static final int icon_login_password=0x7f0a00b1;
        
        public static final int icon_menu=0x7f0a0163;
        
        public static final int icon_msg=0x7f0a0045;
        
        public static final int icon_msg_after=0x7f0a0046;
        
        public static final int icon_msg_tag=0x7f0a0101;
        
        public static final int icon_new_msg=0x7f0a016b;
        
        public static final int icon_pay_offline=0x7f0a0098;
        
        public static final int icon_pin=0x7f0a006e;
        
        public static final int icon_pop_call=0x7f0a0153;
        
        public static final int icon_progressing=0x7f0a006d;
        
        public static final int icon_return=0x7f0a0020;
        
        public static final int icon_selected=0x7f0a0118;
        
        public static final int icon_selected_wine=0x7f0a0102;
        
        public static final int icon_sex_man=0x7f0a004a;
        
        public static final int icon_sex_woman=0x7f0a004b;
        
        public static final int icon_splash=0x7f0a00e7;
        
        public static final int icon_status=0x7f0a0115;
        
        public static final int icon_user=0x7f0a0048;
        
        public static final int icon_view_pwd=0x7f0a00b2;
        
        public static final int icon_wine=0x7f0a003f;
        
        public static final int icon_wine_after=0x7f0a0040;
        
        public static final int img_brand=0x7f0a011d;

        
        public static final int img_head=0x7f0a0173;
        
        public static final int img_progress=0x7f0a009f;
        
        public static final int img_shop=0x7f0a00db;
        
        public static final int img_wine=0x7f0a0188;
        
        public static final int iv_address=0x7f0a00f5;
        
        public static final int iv_head_img=0x7f0a00e9;
        
        public static final int iv_name=0x7f0a00ee;
        
        public static final int iv_phone=0x7f0a00ec;
        
        public static final int iv_sex=0x7f0a00f0;
        
        public static final int layout=0x7f0a0124;
        
        public static final int layout_close=0x7f0a0164;
        
        public static final int layout_left=0x7f0a001f;
        
        public static final int layout_order=0x7f0a0178;
        
        public static final int layout_redbeg=0x7f0a017b;
        
        public static final int layout_right=0x7f0a0166;
        
        public static final int layout_set=0x7f0a0184;
        
        public static final int line=0x7f0a0062;
        
        public static final int line_connect=0x7f0a011c;
        
        public static final int line_filter=0x7f0a0161;
        
        public static final int line_finish=0x7f0a0079;
        
        public static final int line_hor=0x7f0a0123;
        
        public static final int line_processing=0x7f0a0078;
        
        public static final int linearLayout=0x7f0a0186;
        
        public static final int listView_local=0x7f0a00bc;
        
        public static final int list_finish=0x7f0a007c;
        
        public static final int list_key_result=0x7f0a00be;
        
        public static final int list_processing=0x7f0a007b;
        
        public static final int list_view=0x7f0a00e5;
        
        public static final int list_view_result=0x7f0a010e;
        
        public static final int listview=0x7f0a00c8;
        
        public static final int listview_filter=0x7f0a00e6;
        
        public static final int listview_progressing=0x7f0a0157;
        
        public static final int ll_express=0x7f0a0053;
        
        public static final int ll_gotodetail=0x7f0a0174;
        
        public static final int ll_head=0x7f0a0193;
        
        public static final int ll_pet_info=0x7f0a00fa;
        
        public static final int login_out=0x7f0a00da;
        
        public static final int logo=0x7f0a005c;
        
        public static final int main=0x7f0a012c;
        
        public static final int main_select=0x7f0a0126;
        
        public static final int manualOnly=0x7f0a0004;
        
        public static final int mapview=0x7f0a0027;
        
        public static final int message=0x7f0a0134;
        
        public static final int mobile=0x7f0a002a;
        
        public static final int mobile_rl=0x7f0a0029;
        
        public static final int modifypassword=0x7f0a00cd;
        
        public static final int modifypassword_rl=0x7f0a00cc;
        
        public static final int money_tv=0x7f0a016c;
        
        public static final int more_about=0x7f0a00d8;
        
        public static final int more_about_img=0x7f0a00d9;
        
        public static final int more_clean=0x7f0a00d2;
        
        public static final int more_clean_img=0x7f0a00d3;
        
        public static final int more_clean_img2=0x7f0a00d7;
        
        public static final int more_clean_img3=0x7f0a00d5;
        
        public static final int more_update=0x7f0a00d0;
        
        public static final int more_update_img=0x7f0a00d1;
        
        public static final int name=0x7f0a0125;
        
        public static final int numberPassword=0x7f0a000d;
        
        public static final int parentPanel=0x7f0a012d;
        
        public static final int parentlist=0x7f0a018b;
        
        public static final int pet_sex_set=0x7f0a00f1;
        
        public static final int pic_head_right=0x7f0a016a;
        
        public static final int pickFromCamera=0x7f0a0128;
        
        public static final int pickFromGallery=0x7f0a012a;
        
        public static final int pop_filter=0x7f0a018a;
        
        public static final int process=0x7f0a0149;
        
        public static final int pullDownFromTop=0x7f0a0005;
        
        public static final int pullFromEnd=0x7f0a0002;
        
        public static final int pullFromStart=0x7f0a0001;
        
        public static final int pullUpFromBottom=0x7f0a0006;
        
        public static final int pull_to_refresh_image=0x7f0a0196;
        
        public static final int pull_to_refresh_progress=0x7f0a0197;
        
        public static final int pull_to_refresh_sub_text=0x7f0a0199;
        
        public static final int pull_to_refresh_text=0x7f0a0195;
        
        public static final int pwd=0x7f0a00b3;
        
        public static final int qq=0x7f0a0032;
        
        public static final int qq_rl=0x7f0a0031;
        
        public static final int rb_detail=0x7f0a001d;
        
        public static final int rb_female=0x7f0a0014;
        
        public static final int rb_level=0x7f0a009d;
        
        public static final int rb_male=0x7f0a0013;
        
        public static final int rb_none=0x7f0a001e;
        
        public static final int rb_shop_level=0x7f0a00a1;
        
        public static final int receiving_address=0x7f0a00f8;
        
        public static final int red_count=0x7f0a017d;
        
        public static final int register_service=0x7f0a00b6;
        
        public static final int request_loading=0x7f0a0159;
        
        public static final int rl_login_phone=0x7f0a005d;
        
        public static final int rotate=0x7f0a0007;
        
        public static final int select_wine_list=0x7f0a00c6;
        
        public static final int sex_female=0x7f0a00f4;
        
        public static final int sex_male=0x7f0a00f3;
        
        public static final int sp_address_city=0x7f0a00c0;
        
        public static final int sp_address_county=0x7f0a00c1;
        
        public static final int sp_address_province=0x7f0a00bf;
        
        public static final int special_coupons_ll=0x7f0a0180;
        
        public static final int special_coupons_num=0x7f0a0181;
        
        public static final int textPassword=0x7f0a000e;
        
        public static final int textVisiblePassword=0x7f0a000f;
        
        public static final int textWebPassword=0x7f0a0010;
        
        public static final int titleDivider=0x7f0a0131;
        
        public static final int title_layout=0x7f0a0162;
        
        public static final int title_template=0x7f0a012f;
        
        public static final int to_redbeg=0x7f0a017c;
        
        public static final int topPanel=0x7f0a012e;
        
        public static final int tv_accept_time=0x7f0a0089;
        
        public static final int tv_add=0x7f0a0110;
        
        public static final int tv_add_msg=0x7f0a0084;
        
        public static final int tv_address=0x7f0a0019;
        
        public static final int tv_address_detail=0x7f0a0111;
        
        public static final int tv_address_pre=0x7f0a014d;
        
        public static final int tv_audio=0x7f0a0057;
        
        public static final int tv_brand=0x7f0a011e;
        
        public static final int tv_cancel_order=0x7f0a010a;
        
        public static final int tv_cart=0x7f0a00a7;
        
        public static final int tv_confirm=0x7f0a0021;
        
        public static final int tv_confirm_time=0x7f0a008a;
        
        public static final int tv_confirm_wine=0x7f0a0141;
        
        public static final int tv_count=0x7f0a0103;
        
        public static final int tv_count_select=0x7f0a0191;
        
        public static final int tv_create_time=0x7f0a0088;
        
        public static final int tv_delete_wine=0x7f0a011f;
        
        public static final int tv_detail=0x7f0a011b;
        
        public static final int tv_distance=0x7f0a00dd;
        
        public static final int tv_error=0x7f0a0065;
        
        public static final int tv_expire_time=0x7f0a00a9;
        
        public static final int tv_fapiao=0x7f0a0104;
        
        public static final int tv_filter_distance=0x7f0a015c;
        
        public static final int tv_filter_type=0x7f0a015f;
        
        public static final int tv_findpassword=0x7f0a0068;

    
        public static final int tv_finish=0x7f0a0077;
        
        public static final int tv_index=0x7f0a010d;
        
        public static final int tv_invoice_content=0x7f0a0087;
        
        public static final int tv_invoice_head=0x7f0a0086;
        
        public static final int tv_invoice_info=0x7f0a0050;
        
        public static final int tv_main_sale=0x7f0a00e2;
        
        public static final int tv_memo=0x7f0a00ab;
        
        public static final int tv_mobile_hint=0x7f0a002c;
        
        public static final int tv_msg=0x7f0a0047;
        
        public static final int tv_name=0x7f0a00dc;
        
        public static final int tv_new_msg=0x7f0a0168;
        
        public static final int tv_open_time=0x7f0a00e3;
        
        public static final int tv_order_address=0x7f0a00ff;
        
        public static final int tv_order_amount=0x7f0a0091;
        
        public static final int tv_order_list=0x7f0a010b;
        
        public static final int tv_order_num=0x7f0a007f;
        
        public static final int tv_order_status=0x7f0a007e;
        
        public static final int tv_order_time=0x7f0a0113;
        
        public static final int tv_order_user_info=0x7f0a0100;
        
        public static final int tv_other=0x7f0a00e4;
        
        public static final int tv_pay_amount=0x7f0a009c;
        
        public static final int tv_pay_amount_pre=0x7f0a009b;
        
        public static final int tv_pay_method=0x7f0a008e;
        
        public static final int tv_pay_money=0x7f0a008f;
        
        public static final int tv_pay_offline=0x7f0a0099;
        
        public static final int tv_pay_time=0x7f0a008c;
        
        public static final int tv_pay_weixin=0x7f0a0096;
        
        public static final int tv_phone=0x7f0a00e1;
        
        public static final int tv_poi_count_end=0x7f0a0071;
        
        public static final int tv_pop_address=0x7f0a0156;
        
        public static final int tv_pop_name=0x7f0a0155;
        
        public static final int tv_price=0x7f0a0127;
        
        public static final int tv_process=0x7f0a014a;
        
        public static final int tv_processing=0x7f0a0075;
        
        public static final int tv_qq_hint=0x7f0a0034;
        
        public static final int tv_receive_time=0x7f0a004e;
        
        public static final int tv_receive_wine_time=0x7f0a008b;
        
        public static final int tv_request_time=0x7f0a0081;
        
        public static final int tv_resigerclause=0x7f0a00b5;
        
        public static final int tv_select_address=0x7f0a014f;
        
        public static final int tv_select_item=0x7f0a018f;
        
        public static final int tv_select_time=0x7f0a0106;
        
        public static final int tv_selected=0x7f0a0107;
        
        public static final int tv_selected_wine=0x7f0a0042;
        
        public static final int tv_setting=0x7f0a017a;
        
        public static final int tv_shop_address=0x7f0a00a5;
        
        public static final int tv_shop_distance=0x7f0a00a0;
        
        public static final int tv_shop_name=0x7f0a00a2;
        
        public static final int tv_shop_phone=0x7f0a00a4;
        
        public static final int tv_skip=0x7f0a00e8;
        
        public static final int tv_status=0x7f0a0112;
        
        public static final int tv_submit_time=0x7f0a0146;
        
        public static final int tv_time=0x7f0a00fe;
        
        public static final int tv_timer=0x7f0a0187;
        
        public static final int tv_title=0x7f0a0119;
        
        public static final int tv_userlocal=0x7f0a0176;
        
        public static final int tv_username=0x7f0a0175;
        
        public static final int tv_wait_time=0x7f0a011a;
        
        public static final int tv_weibo_hint=0x7f0a0038;
        
        public static final int tv_weixin_hint=0x7f0a0030;
        
        public static final int tv_wine=0x7f0a0116;

        
        public static final int tv_wine_after=0x7f0a0043;
        
        public static final int tv_wine_count=0x7f0a00c4;
        
        public static final int tv_wine_info=0x7f0a0148;
        
        public static final int tv_wine_name=0x7f0a0189;
        
        public static final int tv_wine_pre=0x7f0a0041;
        
        public static final int user_address=0x7f0a00f6;
        
        public static final int user_gender=0x7f0a00f2;
        
        public static final int user_head_img=0x7f0a00ea;
        
        public static final int user_name=0x7f0a00ef;
        
        public static final int user_phone=0x7f0a00ed;
        
        public static final int usercenter_set_item=0x7f0a0179;
        
        public static final int v_button1=0x7f0a0137;
        
        public static final int v_button2=0x7f0a0139;
        
        public static final int v_button3=0x7f0a0138;
        
        public static final int version=0x7f0a0011;
        
        public static final int versioncode=0x7f0a016d;
        
        public static final int vertical_layout=0x7f0a0136;
        
        public static final int view_accept_time=0x7f0a00ac;
        
        public static final int view_add_address=0x7f0a0016;
        
        public static final int view_add_msg=0x7f0a0144;
        
        public static final int view_address=0x7f0a0082;
        
        public static final int view_address_info=0x7f0a00de;
        
        public static final int view_agreement=0x7f0a00b4;
        
        public static final int view_arrow=0x7f0a002b;
        
        public static final int view_arrow_qq=0x7f0a0033;
        
        public static final int view_arrow_weibo=0x7f0a0037;
        
        public static final int view_arrow_weixin=0x7f0a002f;
        
        public static final int view_audio_msg=0x7f0a00b0;
        
        public static final int view_bg=0x7f0a0171;
        
        public static final int view_bottom=0x7f0a0090;
        
        public static final int view_btn=0x7f0a00ae;
        
        public static final int view_call=0x7f0a0152;
        
        public static final int view_call_order=0x7f0a0150;
        
        public static final int view_cart=0x7f0a00c7;
        
        public static final int view_confirm_time=0x7f0a00ad;
        
        public static final int view_confirm_wine=0x7f0a0140;
        
        public static final int view_confrim_info=0x7f0a013f;
        
        public static final int view_content=0x7f0a007a;
        
        public static final int view_detail_shop=0x7f0a0154;
        
        public static final int view_expire_time=0x7f0a00a8;
        
        public static final int view_filter=0x7f0a015a;
        
        public static final int view_filter_distance=0x7f0a015b;
        
        public static final int view_filter_type=0x7f0a015e;
        
        public static final int view_finish=0x7f0a0076;
        
        public static final int view_index=0x7f0a010c;
        
        public static final int view_invoice=0x7f0a0085;
        
        public static final int view_invoice_info=0x7f0a004f;
        
        public static final int view_key_search=0x7f0a00bd;
        
        public static final int view_local_pop=0x7f0a006f;
        
        public static final int view_login=0x7f0a0177;
        
        public static final int view_map_search=0x7f0a00bb;
        
        public static final int view_memo=0x7f0a00aa;
        
        public static final int view_msg=0x7f0a0044;
        
        public static final int view_order_amount=0x7f0a0142;
        
        public static final int view_order_cart=0x7f0a00a6;
        
        public static final int view_order_info=0x7f0a0145;
        
        public static final int view_order_msg=0x7f0a0083;
        
        public static final int view_paid=0x7f0a009a;
        
        public static final int view_pay_amount=0x7f0a0143;
        
        public static final int view_pay_info=0x7f0a008d;
        
        public static final int view_pay_offline=0x7f0a0097;
        
        public static final int view_pay_weixin=0x7f0a0094;
        
        public static final int view_phone=0x7f0a00eb;
        
        public static final int view_poi_list=0x7f0a014c;
        
        public static final int view_processing=0x7f0a0074;
        
        public static final int view_progressing=0x7f0a0072;
        
        public static final int view_qq=0x7f0a006a;
        
        public static final int view_receive_time=0x7f0a004d;
        
        public static final int view_request_time=0x7f0a0080;
        
        public static final int view_right=0x7f0a0114;
        
        public static final int view_right_img=0x7f0a0169;
        
        public static final int view_search=0x7f0a0023;
        
        public static final int view_select_address=0x7f0a003b;
        
        public static final int view_select_brand=0x7f0a018e;
        
        public static final int view_select_wine=0x7f0a003e;
        
        public static final int view_selected_count=0x7f0a00c3;
        
        public static final int view_shop_info=0x7f0a007d;
        
        public static final int view_shop_result=0x7f0a0070;
        
        public static final int view_shop_right=0x7f0a013e;
        
        public static final int view_time=0x7f0a0117;
        
        public static final int view_title=0x7f0a0039;
        
        public static final int view_to_order=0x7f0a0151;
        
        public static final int view_user_detail=0x7f0a0172;
        
        public static final int view_user_sex=0x7f0a0049;
        
        public static final int view_wait_pay=0x7f0a0092;
        
        public static final int view_weibo=0x7f0a006b;
        
        public static final int view_weixin=0x7f0a0069;
        
        public static final int view_wine_info=0x7f0a0147;
        
        public static final int view_wine_list=0x7f0a0121;
        
        public static final int view_wine_select_item=0x7f0a0122;
        
        public static final int wait_view=0x7f0a0185;
        
        public static final int wallet_ll=0x7f0a0182;
        
        public static final int wallet_num=0x7f0a0183;
        
        public static final int weibo=0x7f0a0036;
        
        public static final int weibo_rl=0x7f0a0035;
        
        public static final int weixin=0x7f0a002e;
        
        public static final int weixin_rl=0x7f0a002d;
        
        public static final int winebrand_list=0x7f0a00c5;
        
        public static final int wv_day=0x7f0a0108;
        
        public static final int wv_hour=0x7f0a0109;
        
        public static final int xlistview_header_content=0x7f0a0194;
        
        public static final int xuxian_ll=0x7f0a0129;
    }
    public static final class layout {
        
        public static final int activity_about=0x7f040000;
        
        public static final int activity_add_address=0x7f040001;
        
        public static final int activity_add_invoice=0x7f040002;
        
        public static final int activity_add_msg=0x7f040003;
        
        public static final int activity_address_map=0x7f040004;
        
        public static final int activity_bindaccount=0x7f040005;
        
        public static final int activity_confirm_order=0x7f040006;
        
        public static final int activity_feed_back=0x7f040007;
        
        public static final int activity_findpassworld=0x7f040008;
        
        public static final int activity_login=0x7f040009;
        
        public static final int activity_main=0x7f04000a;
        
        public static final int activity_order=0x7f04000b;
        
        public static final int activity_order_detail=0x7f04000c;
        
        public static final int activity_pay_comment=0x7f04000d;
        
        public static final int activity_progressing_order=0x7f04000e;
        
        public static final int activity_progressing_order_temp=0x7f04000f;
        
        public static final int activity_register=0x7f040010;
        
        public static final int activity_registerclause=0x7f040011;
        
        public static final int activity_resetpassworld=0x7f040012;
        
        public static final int activity_select_address_map=0x7f040013;
        
        public static final int activity_select_region=0x7f040014;
        
        public static final int activity_select_wine=0x7f040015;
        
        public static final int activity_setting=0x7f040016;
        
        public static final int activity_shop_detail=0x7f040017;
        
        public static final int activity_shop_list=0x7f040018;
        
        public static final int activity_splash=0x7f040019;
        
        public static final int activity_useinfo_detail=0x7f04001a;
        
        public static final int activity_usercenter=0x7f04001b;
        
        public static final int activity_wait_accept=0x7f04001c;
        
        public static final int dialog_order=0x7f04001d;
        
        public static final int dialog_progressing_order=0x7f04001e;
        
        public static final int dialog_select_datetime=0x7f04001f;
        
        public static final int dialog_shop_detail=0x7f040020;
        
        public static final int dialog_shop_filter=0x7f040021;
        
        public static final int dialog_wait_order_list=0x7f040022;
        
        public static final int dialog_wine_brand=0x7f040023;
        
        public static final int dialog_wine_cart=0x7f040024;
        
        public static final int item_add_msg=0x7f040025;
        
        public static final int item_address=0x7f040026;
        
        public static final int item_mylocal=0x7f040027;
        
        public static final int item_order=0x7f040028;
        
        public static final int item_poi=0x7f040029;
        
        public static final int item_progressing_order=0x7f04002a;
        
        public static final int item_shop_filter=0x7f04002b;
        
        public static final int item_waiting_order=0x7f04002c;
        
        public static final int item_wine_brand=0x7f04002d;
        
        public static final int item_wine_brand_list=0x7f04002e;
        
        public static final int item_wine_cart=0x7f04002f;
        
        public static final int item_wine_list=0x7f040030;
        
        public static final int item_wine_list_title=0x7f040031;
        
        public static final int item_wine_parent=0x7f040032;
        
        public static final int item_wine_price=0x7f040033;
        
        public static final int layout_avatar_pop=0x7f040034;
        
        public static final int layout_com_dialog=0x7f040035;
        
        public static final int layout_detail_accept_shop=0x7f040036;
        
        public static final int layout_detail_confirm_info=0x7f040037;
        
        public static final int layout_detail_order_address=0x7f040038;
        
        public static final int layout_detail_order_info=0x7f040039;
        
        public static final int layout_detail_wine=0x7f04003a;
        
        public static final int layout_down_process=0x7f04003b;
        
        public static final int layout_loading=0x7f04003c;
        
        public static final int layout_main_bottom=0x7f04003d;
        
        public static final int layout_poi_pop=0x7f04003e;
        
        public static final int layout_progress=0x7f04003f;
        
        public static final int layout_request_loading=0x7f040040;
        
        public static final int layout_shop_filter_header=0x7f040041;
        
        public static final int layout_titlebar=0x7f040042;
        
        public static final int layout_update_mess=0x7f040043;
        
        public static final int layout_usercenter_header=0x7f040044;
        
        public static final int layout_usercenter_order=0x7f040045;
        
        public static final int layout_usercenter_redbeg=0x7f040046;
        
        public static final int layout_usercenter_set=0x7f040047;
        
        public static final int layout_waiting_pop=0x7f040048;
        
        public static final int layout_wine_item=0x7f040049;
        
        public static final int layout_wine_list=0x7f04004a;
        
        public static final int layout_wine_select_item=0x7f04004b;
        
        public static final int pull_to_refresh_header=0x7f04004c;
        
        public static final int pull_to_refresh_header_horizontal=0x7f04004d;
        
        public static final int pull_to_refresh_header_vertical=0x7f04004e;
    }
    public static final class mipmap {
        
        public static final int bg_gray_line=0x7f030000;
        
        public static final int bg_order_accept=0x7f030001;
        
        public static final int bg_order_confirm=0x7f030002;
        
        public static final int bg_order_finish=0x7f030003;
        
        public static final int bg_order_receive=0x7f030004;
        
        public static final int bg_order_waiting=0x7f030005;
        
        public static final int bg_send_pos=0x7f030006;
        
        public static final int bg_user_header=0x7f030007;
        
        public static final int goodetail_star_0=0x7f030008;
        
        public static final int goodetail_star_1=0x7f030009;
        
        public static final int ic_launcher=0x7f03000a;
        
        public static final int icon_add=0x7f03000b;
        
        public static final int icon_add_msg=0x7f03000c;
        
        public static final int icon_add_to_cart=0x7f03000d;
        
        public static final int icon_add_wine=0x7f03000e;
        
        public static final int icon_alert_pop=0x7f03000f;
        
        public static final int icon_brand_recommand=0x7f030010;
        
        public static final int icon_brand_red=0x7f030011;
        
        public static final int icon_brand_white=0x7f030012;
        
        public static final int icon_call_green=0x7f030013;
        
        public static final int icon_call_white=0x7f030014;
        
        public static final int icon_cart=0x7f030015;
        
        public static final int icon_clear=0x7f030016;
        
        public static final int icon_close_progressing=0x7f030017;
        
        public static final int icon_confirm_invoice=0x7f030018;
        
        public static final int icon_confirm_request_time=0x7f030019;
        
        public static final int icon_default_shop=0x7f03001a;
        
        public static final int icon_del=0x7f03001b;
        
        public static final int icon_del_wine=0x7f03001c;
        
        public static final int icon_detail_cart=0x7f03001d;
        
        public static final int icon_detail_confirm=0x7f03001e;
        
        public static final int icon_detail_location=0x7f03001f;
        
        public static final int icon_detail_shop=0x7f030020;
        
        public static final int icon_down=0x7f030021;
        
        public static final int icon_down_list=0x7f030022;
        
        public static final int icon_end=0x7f030023;
        
        public static final int icon_filter_checked=0x7f030024;
        
        public static final int icon_filter_down=0x7f030025;
        
        public static final int icon_filter_up=0x7f030026;
        
        public static final int icon_gcoding=0x7f030027;
        
        public static final int icon_gps=0x7f030028;
        
        public static final int icon_hide_pwd=0x7f030029;
        
        public static final int icon_item_location=0x7f03002a;
        
        public static final int icon_login_password=0x7f03002b;
        
        public static final int icon_login_user=0x7f03002c;
        
        public static final int icon_menu=0x7f03002d;
        
        public static final int icon_message=0x7f03002e;
        
        public static final int icon_modify=0x7f03002f;
        
        public static final int icon_msg=0x7f030030;
        
        public static final int icon_my_local=0x7f030031;
        
        public static final int icon_near_shop=0x7f030032;
        
        public static final int icon_nearby=0x7f030033;
        
        public static final int icon_nearby_home=0x7f030034;
        
        public static final int icon_order=0x7f030035;
        
        public static final int icon_order_add_msg=0x7f030036;
        
        public static final int icon_order_cart=0x7f030037;
        
        public static final int icon_order_close=0x7f030038;
        
        public static final int icon_order_invoice=0x7f030039;
        
        public static final int icon_order_left=0x7f03003a;
        
        public static final int icon_order_location=0x7f03003b;
        
        public static final int icon_order_msg=0x7f03003c;
        
        public static final int icon_order_right=0x7f03003d;
        
        public static final int icon_pay_checked=0x7f03003e;
        
        public static final int icon_pay_uncheck=0x7f03003f;
        
        public static final int icon_phone=0x7f030040;
        
        public static final int icon_pin=0x7f030041;
        
        public static final int icon_rate_full=0x7f030042;
        
        public static final int icon_rate_half=0x7f030043;
        
        public static final int icon_rate_null=0x7f030044;
        
        public static final int icon_request_time=0x7f030045;
        
        public static final int icon_right_arrow=0x7f030046;
        
        public static final int icon_search_loc=0x7f030047;
        
        public static final int icon_select=0x7f030048;
        
        public static final int icon_selected=0x7f030049;
        
        public static final int icon_sex_checked=0x7f03004a;
        
        public static final int icon_sex_uncheck=0x7f03004b;
        
        public static final int icon_shishi=0x7f03004c;
        
        public static final int icon_shop_temp=0x7f03004d;
        
        public static final int icon_show_input=0x7f03004e;
        
        public static final int icon_show_pwd=0x7f03004f;
        
        public static final int icon_splash=0x7f030050;
        
        public static final int icon_splash_wine=0x7f030051;
        
        public static final int icon_star_empty=0x7f030052;
        
        public static final int icon_star_full=0x7f030053;
        
        public static final int icon_star_half=0x7f030054;
        
        public static final int icon_tag=0x7f030055;
        
        public static final int icon_unver_poi=0x7f030056;
        
        public static final int icon_unver_poi_green=0x7f030057;
        
        public static final int icon_up=0x7f030058;
        
        public static final int icon_user_info=0x7f030059;
        
        public static final int icon_user_phone=0x7f03005a;
        
        public static final int icon_ver_poi=0x7f03005b;
        
        public static final int icon_ver_shop=0x7f03005c;
        
        public static final int icon_white_right=0x7f03005d;
        
        public static final int icon_wine_count=0x7f03005e;
        
        public static final int icon_wine_tag=0x7f03005f;
        
        public static final int icon_yuyue=0x7f030060;
        
        public static final int noavatar_big=0x7f030061;
        
        public static final int reason_nor=0x7f030062;
        
        public static final int reason_pre=0x7f030063;
        
        public static final int txt_splash=0x7f030064;
        
        public static final int txt_splash1=0x7f030065;
        
        public static final int txt_splash2=0x7f030066;
        
        public static final int txt_splash3=0x7f030067;
    }
    public static final class string {
        
        public static final int about=0x7f0b0000;
        
        public static final int above_store=0x7f0b0001;
        
        public static final int act_push=0x7f0b0002;
        
        public static final int action_settings=0x7f0b0003;
        
        public static final int add_consignee_info=0x7f0b0004;
        
        public static final int address_city=0x7f0b0005;
        
        public static final int address_county=0x7f0b0006;
        
        public static final int address_delete=0x7f0b0007;
        
        public static final int address_detail=0x7f0b0008;
        
        public static final int address_name=0x7f0b0009;
        
        public static final int address_phone=0x7f0b000a;
        
        public static final int address_province=0x7f0b000b;
        
        public static final int address_save=0x7f0b000c;
        
        public static final int address_set_default=0x7f0b000d;
        
        public static final int address_zip=0x7f0b000e;
        
        public static final int agreement=0x7f0b000f;
        
        public static final int app_name=0x7f0b0010;
        
        public static final int b2c_shop_title=0x7f0b0011;
        
        public static final int baidutieba=0x7f0b0012;
        
        public static final int baidutieba_client_inavailable=0x7f0b0013;
        
        public static final int balance_deduction=0x7f0b0014;
        
        public static final int below_zero=0x7f0b0015;
        
        public static final int bluetooth=0x7f0b0016;
        
        public static final int boy=0x7f0b0017;
        
        public static final int btn_hide=0x7f0b0018;
        
        public static final int btn_more=0x7f0b0019;
        
        public static final int buy_time=0x7f0b001a;

        
        public static final int cancel=0x7f0b001b;
        
        public static final int cancel_order=0x7f0b001c;
        
        public static final int cash_deduction=0x7f0b001d;
        
        public static final int cat=0x7f0b001e;
        
        public static final int change=0x7f0b001f;
        
        /**  修改城市 
         */
        public static final int city_change_title=0x7f0b0020;
        
        public static final int coin_deduction=0x7f0b0021;
        
        public static final int comment_content=0x7f0b0022;
        
        public static final int comment_time=0x7f0b0023;
        
        public static final int commit=0x7f0b0024;
        
        public static final int confirm=0x7f0b0025;
        
        public static final int connect_server_failed=0x7f0b0026;
        
        public static final int connect_server_failed_tips=0x7f0b0027;
        
        public static final int contact_customer_service=0x7f0b0028;
        
        public static final int copy=0x7f0b0029;
        
        public static final int copy_successfully=0x7f0b002a;
        
        public static final int copy_to_clipboard=0x7f0b002b;
        
        public static final int copyright=0x7f0b002c;
        
        public static final int coupon_name=0x7f0b002d;
        
        public static final int delete_pet=0x7f0b002e;
        
        public static final int deliver_fare=0x7f0b002f;
        
        public static final int dlg_change_city=0x7f0b0030;
        
        public static final int dlg_change_city_title=0x7f0b0031;
        
        public static final int dog=0x7f0b0032;
        
        public static final int douban=0x7f0b0033;
        
        public static final int down_cont=0x7f0b0034;
        
        public static final int dropbox=0x7f0b0035;
        
        public static final int email=0x7f0b0036;
        
        public static final int empty=0x7f0b0037;
        
        public static final int empty_alert=0x7f0b0038;
        
        public static final int empty_btn_buy=0x7f0b0039;
        
        public static final int empty_search=0x7f0b003a;
        
        public static final int error_msg_01=0x7f0b003b;
        
        public static final int error_msg_02=0x7f0b003c;
        
        public static final int error_msg_06=0x7f0b003d;
        
        public static final int error_msg_07=0x7f0b003e;
        
        public static final int error_msg_08=0x7f0b003f;
        
        public static final int error_msg_09=0x7f0b0040;
        
        public static final int error_msg_10=0x7f0b0041;
        
        public static final int error_msg_11=0x7f0b0042;
        
        public static final int error_msg_12=0x7f0b0043;
        
        public static final int error_msg_13=0x7f0b0044;
        
        public static final int error_msg_16=0x7f0b0045;
        
        public static final int error_msg_17=0x7f0b0046;
        
        public static final int error_msg_21=0x7f0b0047;
        
        public static final int error_msg_22=0x7f0b0048;
        
        public static final int error_msg_26=0x7f0b0049;
        
        public static final int error_msg_30=0x7f0b004a;
        
        public static final int error_msg_31=0x7f0b004b;
        
        public static final int error_msg_32=0x7f0b004c;
        
        public static final int error_msg_33=0x7f0b004d;
        
        public static final int evernote=0x7f0b004e;
        
        public static final int facebook=0x7f0b004f;
        
        public static final int facebookmessenger=0x7f0b0050;
        
        public static final int female=0x7f0b0051;
        
        public static final int filter_space=0x7f0b0052;
        
        public static final int flickr=0x7f0b0053;
        
        public static final int flow_package1=0x7f0b0054;
        
        public static final int formal_website=0x7f0b0055;
        
        public static final int foursquare=0x7f0b0056;
        
        public static final int getverfitycode_msg=0x7f0b0057;
        
        public static final int gift_name=0x7f0b0058;
        
        public static final int gift_used=0x7f0b0059;
        
        public static final int girl=0x7f0b005a;
        
        public static final int google_plus_client_inavailable=0x7f0b005b;
        
        public static final int googleplus=0x7f0b005c;
        
        public static final int have_copied=0x7f0b005d;
        
        public static final int hello_world=0x7f0b005e;
        
        public static final int home_page=0x7f0b005f;
        
        public static final int httptask_waittip=0x7f0b0060;
        
        public static final int input_note=0x7f0b0061;
        
        public static final int instagram=0x7f0b0062;
        
        public static final int instagram_client_inavailable=0x7f0b0063;
        
        public static final int instapager_email_or_password_incorrect=0x7f0b0064;
        
        public static final int instapaper=0x7f0b0065;
        
        public static final int instapaper_email=0x7f0b0066;
        
        public static final int instapaper_login=0x7f0b0067;
        
        public static final int instapaper_logining=0x7f0b0068;
        
        public static final int instapaper_pwd=0x7f0b0069;
        
        public static final int kaixin=0x7f0b006a;
        
        public static final int kakaostory=0x7f0b006b;
        
        public static final int kakaostory_client_inavailable=0x7f0b006c;
        
        public static final int kakaotalk=0x7f0b006d;
        
        public static final int kakaotalk_client_inavailable=0x7f0b006e;
        
        public static final int laiwang=0x7f0b006f;
        
        public static final int laiwang_client_inavailable=0x7f0b0070;
        
        public static final int laiwangmoments=0x7f0b0071;
        
        public static final int line=0x7f0b0072;
        
        public static final int line_client_inavailable=0x7f0b0073;
        
        public static final int linkedin=0x7f0b0074;
        
        public static final int loading=0x7f0b0075;
        
        public static final int log_push=0x7f0b0076;
        
        public static final int login=0x7f0b0077;
        
        public static final int male=0x7f0b0078;
        
        public static final int mall=0x7f0b0079;
        
        public static final int message=0x7f0b007a;
        
        public static final int mingdao=0x7f0b007b;
        
        public static final int mingdao_share_content=0x7f0b007c;
        
        public static final int modifyavatar_success_msg=0x7f0b007d;
        
        public static final int more_about=0x7f0b007e;
        
        public static final int more_advice=0x7f0b007f;
        
        public static final int more_clean=0x7f0b0080;
        
        public static final int more_logout=0x7f0b0081;
        
        public static final int more_msg=0x7f0b0082;
        
        public static final int more_ulevel=0x7f0b0083;
        
        public static final int more_update=0x7f0b0084;
        
        public static final int movie_ticket_order_number=0x7f0b0085;
        
        public static final int movie_ticket_order_status=0x7f0b0086;
        
        public static final int my=0x7f0b0087;
        
        public static final int my_order=0x7f0b0088;
        
        public static final int neteasemicroblog=0x7f0b0089;
        
        public static final int network_anomaly=0x7f0b008a;
        
        public static final int nickname=0x7f0b008b;
        
        public static final int no_push_item=0x7f0b008c;
        
        public static final int not_consuming_records=0x7f0b008d;
        
        public static final int not_push=0x7f0b008e;
        
        public static final int note=0x7f0b008f;
        
        public static final int nowget_verfiy_msg=0x7f0b0090;
        
        public static final int open=0x7f0b0091;
        
        public static final int orderlist_empty_btn_msg1=0x7f0b0092;
        
        public static final int orderlist_empty_msg1=0x7f0b0093;
        
        public static final int orderlist_empty_msg2=0x7f0b0094;
        
        public static final int orderlist_empty_msg3=0x7f0b0095;
        
        public static final int orderlist_empty_msg4=0x7f0b0096;
        
        public static final int orderlist_empty_msg5=0x7f0b0097;
        
        public static final int orderlist_empty_msg6=0x7f0b0098;
        
        public static final int password_format=0x7f0b0099;
        
        public static final int pay_amount=0x7f0b009a;
        
        public static final int pay_info=0x7f0b009b;
        
        public static final int pay_way=0x7f0b009c;
        
        public static final int pet_detail_age=0x7f0b009d;
        
        public static final int pet_detail_img=0x7f0b009e;
        
        public static final int pet_detail_name=0x7f0b009f;
        
        public static final int pet_detail_sex=0x7f0b00a0;

        public static final int pet_detail_type=0x7f0b00a1;
        
        public static final int pet_name_length=0x7f0b00a2;
        
        public static final int phone_is_null=0x7f0b00a3;
        
        public static final int pinterest=0x7f0b00a4;
        
        public static final int pinterest_client_inavailable=0x7f0b00a5;
        
        public static final int pocket=0x7f0b00a6;
        
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f0b00a7;
        
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0b00a8;
        
        public static final int pull_to_refresh_from_bottom_release_label=0x7f0b00a9;
        
        public static final int pull_to_refresh_pull_label=0x7f0b00aa;
        
        public static final int pull_to_refresh_refreshing_label=0x7f0b00ab;
        
        public static final int pull_to_refresh_release_label=0x7f0b00ac;
        
        public static final int push=0x7f0b00ad;
        
        public static final int qa=0x7f0b00ae;
        
        public static final int qq=0x7f0b00af;
        
        public static final int qq_client_inavailable=0x7f0b00b0;
        
        public static final int qzone=0x7f0b00b1;
        
        public static final int redpack_deduction=0x7f0b00b2;
        
        public static final int refresh_order_detail_msg=0x7f0b00b3;
        
        public static final int refresh_success_msg=0x7f0b00b4;
        
        public static final int register=0x7f0b00b5;
        
        public static final int registerclause=0x7f0b00b6;
        
        public static final int renren=0x7f0b00b7;
        
        public static final int score_deduction=0x7f0b00b8;
        
        public static final int search_main_coupon_hint=0x7f0b00b9;
        
        public static final int search_main_good_hint=0x7f0b00ba;
        
        public static final int search_main_service_hint=0x7f0b00bb;
        
        public static final int search_main_shop_hint=0x7f0b00bc;
        
        public static final int see_more_details=0x7f0b00bd;
        
        public static final int select=0x7f0b00be;
        
        public static final int select_nothing=0x7f0b00bf;
        
        public static final int select_zero=0x7f0b00c0;
        
        public static final int sendmsg_success=0x7f0b00c1;
        
        public static final int server_no_available=0x7f0b00c2;
        
        public static final int service=0x7f0b00c3;
        
        public static final int setting_activity=0x7f0b00c4;
        
        public static final int share_to_baidutieba=0x7f0b00c5;
        
        public static final int share_to_mingdao=0x7f0b00c6;
        
        public static final int share_to_qq=0x7f0b00c7;
        
        public static final int share_to_qzone=0x7f0b00c8;
        
        public static final int share_to_qzone_default=0x7f0b00c9;
        
        public static final int shop_offer=0x7f0b00ca;
        
        public static final int shop_other_teambuys=0x7f0b00cb;
        
        public static final int shopping_cart_add=0x7f0b00cc;
        
        public static final int shopping_cart_order_bill_detail=0x7f0b00cd;
        
        public static final int shopping_cart_order_bill_head=0x7f0b00ce;
        
        public static final int shopping_cart_order_bill_type=0x7f0b00cf;
        
        public static final int shopping_cart_order_confirm=0x7f0b00d0;
        
        public static final int shopping_cart_order_confirm_address=0x7f0b00d1;
        
        public static final int shopping_cart_order_confirm_bill=0x7f0b00d2;
        
        public static final int shopping_cart_order_confirm_bill_hint=0x7f0b00d3;
        
        public static final int shopping_cart_order_confirm_phone=0x7f0b00d4;
        
        public static final int shopping_cart_order_confirm_reciver=0x7f0b00d5;
        
        public static final int shopping_cart_order_confirm_total=0x7f0b00d6;
        
        public static final int shopping_cart_order_mark_hint=0x7f0b00d7;
        
        public static final int shopping_cart_title=0x7f0b00d8;
        
        public static final int shortmessage=0x7f0b00d9;
        
        public static final int sinaweibo=0x7f0b00da;
        
        public static final int small_pet=0x7f0b00db;
        
        public static final int sohumicroblog=0x7f0b00dc;
        
        public static final int sohusuishenkan=0x7f0b00dd;
        
        public static final int spit=0x7f0b00de;
        
        public static final int square=0x7f0b00df;

        public static final int storealliance_ticket_buy_now=0x7f0b00e0;
        
        public static final int switch_to_another_theme=0x7f0b00e1;
        
        public static final int sys_push=0x7f0b00e2;
        
        public static final int t_coupon_name=0x7f0b00e3;
        
        public static final int tencentweibo=0x7f0b00e4;
        
        public static final int ticket_deduction=0x7f0b00e5;
        
        public static final int to_score=0x7f0b00e6;
        
        public static final int topic=0x7f0b00e7;
        
        public static final int tumblr=0x7f0b00e8;
        
        public static final int twitter=0x7f0b00e9;
        
        public static final int update_num=0x7f0b00ea;
        
        public static final int use_login_button=0x7f0b00eb;
        
        public static final int user_center_add_pet_lbl=0x7f0b00ec;
        
        public static final int validate_code_ss=0x7f0b00ed;
        
        public static final int version=0x7f0b00ee;
        
        public static final int vkontakte=0x7f0b00ef;
        
        public static final int wallet_name=0x7f0b00f0;
        
        public static final int water_pet=0x7f0b00f1;
        
        public static final int website=0x7f0b00f2;
        
        public static final int wechat=0x7f0b00f3;
        
        public static final int wechat_client_inavailable=0x7f0b00f4;
        
        public static final int wechatfavorite=0x7f0b00f5;
        
        public static final int wechatmoments=0x7f0b00f6;
        
        public static final int weibo_oauth_regiseter=0x7f0b00f7;
        
        public static final int weibo_upload_content=0x7f0b00f8;
        
        public static final int whatsapp=0x7f0b00f9;
        
        public static final int whatsapp_client_inavailable=0x7f0b00fa;
        
        public static final int xlistview_footer_hint_normal=0x7f0b00fb;
        
        public static final int xlistview_footer_hint_ready=0x7f0b00fc;
        
        public static final int xlistview_header_hint_loading=0x7f0b00fd;
        
        public static final int xlistview_header_hint_normal=0x7f0b00fe;
        
        public static final int xlistview_header_hint_ready=0x7f0b00ff;
        
        public static final int xlistview_header_last_time=0x7f0b0100;
        
        public static final int yixin=0x7f0b0101;
        
        public static final int yixin_client_inavailable=0x7f0b0102;
        
        public static final int yixinmoments=0x7f0b0103;
        
        public static final int youdao=0x7f0b0104;
    }
    public static final class style {
        
        public static final int ACPLDialog=0x7f070000;
        
        public static final int Theme_UMDefault=0x7f070001;
        
        public static final int Theme_UMDialog=0x7f070002;
        
        public static final int umeng_socialize_action_bar_item_im=0x7f070003;
        
        public static final int umeng_socialize_action_bar_item_tv=0x7f070004;
        
        public static final int umeng_socialize_action_bar_itemlayout=0x7f070005;
        
        public static final int umeng_socialize_popup_dialog=0x7f070006;
        
        public static final int AppTheme=0x7f070007;
        
        public static final int BG_TRANS_NoTitle=0x7f070008;
        
        public static final int CustomListItem=0x7f070009;
        
        public static final int CustomWindowTitleBackground=0x7f07000a;
        
        public static final int DialogWindowTitle=0x7f07000b;
        
        public static final int GridPasswordView=0x7f07000c;
        
        public static final int GridPasswordView_Divider=0x7f07000d;
        
        public static final int GridPasswordView_EditText=0x7f07000e;
        
        public static final int GridPasswordView_TextView=0x7f07000f;
        
        public static final int MyCommentRatingBar=0x7f070010;
        
        public static final int MyRatingBar=0x7f070011;
        
        public static final int ShopDeatailDialog_NoTitle=0x7f070012;
        
        public static final int TRANSDIALOG=0x7f070013;
        
        public static final int Theme_BasePet=0x7f070014;
        
        public static final int Theme_Pet=0x7f070015;
        
        public static final int Theme_PetNoTitle=0x7f070016;
        
        public static final int Translucent_NoTitle=0x7f070017;
        
        public static final int b2c_address_key=0x7f070018;
        
        public static final int button_cancel=0x7f070019;
        
        public static final int button_normal=0x7f07001a;
        
        public static final int button_white=0x7f07001b;
        
        public static final int dialog_btn=0x7f07001c;
        
        public static final int dialog_style=0x7f07001d;
        
        public static final int dialog_top_style=0x7f07001e;
        
        public static final int dialog_tran=0x7f07001f;
        
        public static final int dialog_untran=0x7f070020;
        
        public static final int edittext_style=0x7f070021;
        
        public static final int gray_hor_line=0x7f070022;
        
        public static final int larage_text_black=0x7f070023;
        
        public static final int loadingdialog=0x7f070024;
        
        public static final int loadingdialogHalfTranslucent=0x7f070025;
        
        public static final int more_image_left=0x7f070026;
        
        public static final int more_image_right=0x7f070027;
        
        public static final int more_item=0x7f070028;
        
        public static final int more_text=0x7f070029;
        
        public static final int normal_button=0x7f07002a;
        
        public static final int order_detail_line=0x7f07002b;
        
        public static final int order_detail_model_line=0x7f07002c;
        
        public static final int order_detail_title_icon=0x7f07002d;
        
        public static final int order_detail_title_line_cc=0x7f07002e;
        
        public static final int order_detail_title_line_ee=0x7f07002f;
        
        public static final int order_detail_title_text=0x7f070030;
        
        public static final int textview_left_style=0x7f070031;
        
        public static final int tv_question_type_sub=0x7f070032;
        
        public static final int tv_question_type_title=0x7f070033;
        
        public static final int white_hor_line=0x7f070034;
    }
    public static final class styleable {
        
        public static final int[] FootButton={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        
        public static final int FootButton_normal_icon=2;
        
        public static final int FootButton_selected_icon=3;
        
        public static final int FootButton_text_size=1;
        
        public static final int FootButton_title=0;
        
        public static final int[] PullToRefresh={
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016
        };
        
        public static final int PullToRefresh_ptrAdapterViewBackground=16;
        
        public static final int PullToRefresh_ptrAnimationStyle=12;
        
        public static final int PullToRefresh_ptrDrawable=6;
        
        public static final int PullToRefresh_ptrDrawableBottom=18;
        
        public static final int PullToRefresh_ptrDrawableEnd=8;
        
        public static final int PullToRefresh_ptrDrawableStart=7;
        
        public static final int PullToRefresh_ptrDrawableTop=17;
        
        public static final int PullToRefresh_ptrHeaderBackground=1;
        
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;
        
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        
        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
        
        public static final int PullToRefresh_ptrMode=4;
        /**  Whether the internal implementation should over-scroll if it needs to 
         */
        public static final int PullToRefresh_ptrOverScroll=9;
        /**  Drawable to use as the background of the refreshable view 
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        /**  Whether the Drawable should be continually rotated as you pull. This only 
             takes effect if using the Drawable as the Header Loading Image 
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
        /**  Whether the indicator overlay(s) should be used 
         */
        public static final int PullToRefresh_ptrShowIndicator=5;
        
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
        
        public static final int[] SlidingUpPanelLayout={
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
            0x7f01001f
        };
        
        public static final int SlidingUpPanelLayout_anchorPoint=7;
        
        public static final int SlidingUpPanelLayout_dragView=5;
        /**  Color of the fade to use in the background.  If this is not set, 
             then the view will not fade out when expanding.  Set to "#00000000" to disable 
 
         */
        public static final int SlidingUpPanelLayout_fadeColor=3;
        /**  Minimum velocity that will be detected as a fling 
         */
        public static final int SlidingUpPanelLayout_flingVelocity=4;
        
        public static final int SlidingUpPanelLayout_initialState=8;
        /**  Whether this view overlays or docks next to the drag view 
         */
        public static final int SlidingUpPanelLayout_overlay=6;
        /**  The size of the pull out bar 
             that responds to a click to show and hide the sliding layout 
         */
        public static final int SlidingUpPanelLayout_panelHeight=0;
        /**  If no background is defined for the dragView, and the dragView is in front, then it might be 
             nice to include some kind of parallax effect on the background view.  This param controls just 
             how much parallax by setting an offset value in pixels. Set to zero to anchored background.  This 
             value is never used when a custom background is defined. 
         */
        public static final int SlidingUpPanelLayout_paralaxOffset=2;
        /**  The size of the shadow to display above the sliding layout 
         */
        public static final int SlidingUpPanelLayout_shadowHeight=1;
        
        public static final int[] gridPasswordView={
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
            0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027
        };
        /**  Grid color. 
         */
        public static final int gridPasswordView_gridColor=3;
        /**  Line color. 
         */
        public static final int gridPasswordView_lineColor=2;
        /**  Line width. 
         */
        public static final int gridPasswordView_lineWidth=4;
        /**  Password length. 
         */
        public static final int gridPasswordView_passwordLength=5;
        /**  Whether the password is transformed. 
         */
        public static final int gridPasswordView_passwordTransformation=6;
        /**  Password type. 
         */
        public static final int gridPasswordView_passwordType=7;
        /**  Password text color. 
         */
        public static final int gridPasswordView_textColor=0;
        /**  Password text size. 
         */
        public static final int gridPasswordView_textSize=1;
    };
}
