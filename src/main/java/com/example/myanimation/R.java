package com.example.myanimation;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int alpha = 2130771980;

    public static int bounce = 2130771981;

    public static int fade_in = 2130771998;

    public static int fade_out = 2130771999;

    public static int progress_anim = 2130772016;

    public static int rotate = 2130772017;

    public static int scale = 2130772018;

    public static int scale_shake = 2130772019;

    public static int scale_shake_6s = 2130772020;

    public static int set = 2130772021;

    public static int slide_up_fade = 2130772022;

    public static int translate = 2130772023;
  }

  public static final class color {
    private color() {}

    public static int black = 2131034145;

    public static int white = 2131035057;
  }

  public static final class drawable {
    private drawable() {}

    public static int alpha_icon = 2131165304;

    public static int bg_gradient = 2131165307;

    public static int dark_gradient_overlay = 2131165316;

    public static int glass = 2131165322;

    public static int glass_card = 2131165323;

    public static int ic_launcher_background = 2131165336;

    public static int ic_launcher_foreground = 2131165337;

    public static int logo = 2131165347;

    public static int rotate_icon = 2131165421;

    public static int rounded_image_bg = 2131165422;

    public static int sample_image = 2131165423;

    public static int scale_icon = 2131165424;

    public static int set_icon = 2131165425;

    public static int translate_icon = 2131165429;
  }

  public static final class font {
    private font() {}

    public static int poppins_medium = 2131230720;

    public static int poppins_regular = 2131230721;
  }

  public static final class id {
    private id() {}

    public static int animCode = 2131296334;

    public static int animDesc = 2131296335;

    public static int animImage = 2131296336;

    public static int animTitle = 2131296337;

    public static int animationGalleryText = 2131296340;

    public static int backBtn = 2131296355;

    public static int bgVideo = 2131296362;

    public static int btnExit = 2131296369;

    public static int detailVideo = 2131296421;

    public static int exitButton = 2131296456;

    public static int exitVideo = 2131296458;

    public static int imageView = 2131296502;

    public static int ivLogo = 2131296511;

    public static int progressBar = 2131296643;

    public static int recycler = 2131296649;

    public static int rvAnimations = 2131296661;

    public static int showButton = 2131296688;

    public static int startBtn = 2131296715;

    public static int stopBtn = 2131296723;

    public static int textView = 2131296751;

    public static int tvCreated = 2131296781;

    public static int welcomeVideo = 2131296798;
  }

  public static final class layout {
    private layout() {}

    public static int activity_animation = 2131492892;

    public static int activity_exit = 2131492893;

    public static int activity_main = 2131492894;

    public static int activity_splash = 2131492895;

    public static int activity_welcome = 2131492896;

    public static int item_animation = 2131492915;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_background = 2131623937;

    public static int ic_launcher_round = 2131623938;
  }

  public static final class raw {
    private raw() {}

    public static int bg_animation = 2131755008;

    public static int bg_video = 2131755009;

    public static int detail_bg = 2131755010;

    public static int exit = 2131755011;

    public static int welcome = 2131755012;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131820572;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_MyAnimation = 2131886199;

    public static int CircularImage = 2131886374;

    public static int ShapeAppearance_MyButton = 2131886504;

    public static int Theme_MyAnimation = 2131886779;

    public static int Widget_MyButton = 2131887312;

    public static int Widget_MyTextView = 2131887313;

    public static int WindowAnimation = 2131887315;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132017152;

    public static int data_extraction_rules = 2132017153;
  }
}
