package com.calranix.phsd;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 2131165293;
    public static int ic_launcher_foreground = 2131165294;
  }

  public static final class id {
    private id() {}

    public static int FirstFragment = 2131230725;
    public static int ImageView1 = 2131230726;
    public static int ImageView2 = 2131230727;
    public static int ImageView31 = 2131230728;
    public static int SecondFragment = 2131230736;
    public static int ThirdFragment = 2131230739;
    public static int ZeroFragment = 2131230740;
    public static int action_FirstFragment_to_ZeroFragment = 2131230779;
    public static int action_SecondFragment_to_ZeroFragment = 2131230780;
    public static int action_ThirdFragment_to_ZeroFragment = 2131230781;
    public static int action_ZeroFragment_to_FirstFragment = 2131230782;
    public static int action_ZeroFragment_to_SecondFragment = 2131230783;
    public static int action_ZeroFragment_to_ThirdFragment = 2131230784;
    public static int action_settings = 2131230801;

    public static int button_frag01 = 2131230837;
    public static int button_frag02 = 2131230838;
    public static int button_frag03 = 2131230839;
    public static int button_frag0BLE = 2131230840;
    public static int button_frag10 = 2131230841;
    public static int button_frag20 = 2131230842;
    public static int button_frag30 = 2131230843;

    public static int fab = 2131230926;
    public static int firstLayout = 2131230932;
    public static int nav_graph = 2131231041;
    public static int nav_host_fragment_content_main = 2131231043;
    public static int secondLayout = 2131231114;
    public static int textview_frag0 = 2131231192;
    public static int textview_frag1 = 2131231193;
    public static int textview_frag2 = 2131231194;
    public static int textview_frag3 = 2131231195;

  }

  public static final class color {
    private color() {}

    public static int black = 2131034145;
    public static int white = 2131034325;
    public static int colorPrimary = 2131034163;
    public static int colorPrimaryDark = 2131034164;
    public static int colorAccent = 2131034161;
    public static int colorCalranixGreen = 2131034162;
  }

  public static final class dimen {
    private dimen() {}

    public static int fab_margin = 2131099793;

  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 2131427356;
    public static int content_main = 2131427357;
    public static int fragment_0 = 2131427374;
    public static int fragment_1 = 2131427375;
    public static int fragment_2 = 2131427376;
    public static int fragment_3 = 2131427377;

  }

  public static final class menu {
    private menu() {}

    public static int menu_main = 2131492864;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131558400;

    public static int ic_launcher_round = 2131558401;
  }

  public static final class navigation {
    private navigation() {}

    public static int nav_graph = 2131623936;
  }

  public static final class string {
    private string() {}

    public static int action_settings = 2131755035;
    public static int app_name = 2131755037;
    public static int first_fragment_label = 2131755058;
    public static int lorem_ipsum = 2131755062;
    public static int next = 2131755120;
    public static int previous = 2131755126;
    public static int second_fragment_label = 2131755128;

  }

  public static final class style {
    private style() {}

    public static int Base_Theme_CalranixHomeClient = 2131820649;

    public static int Theme_CalranixHomeClient = 2131821012;

    public static int AppTheme = 2131820552;

  }

}
