package com.jalveren.app;

public final class R {
  private R() {}

  public static final class color {
    public static int accent_green = 0x7f060019;

    public static int accent_orange = 0x7f06001c;

    public static int background_dark = 0x7f06001f;

    public static int background_dark_secondary = 0x7f060020;

    public static int black = 0x7f060025;

    public static int error_red = 0x7f060060;

    public static int primary_blue = 0x7f0602fb;

    public static int success_green = 0x7f06030a;

    public static int surface_dark = 0x7f06030b;

    public static int text_disabled = 0x7f060312;

    public static int text_primary = 0x7f060313;

    public static int text_secondary = 0x7f060314;

    public static int warning_yellow = 0x7f060317;

    public static int white = 0x7f060318;

    private color() {}
  }

  public static final class drawable {
    public static int akro_logo_official = 0x7f080077;

    public static int akro_logo_real = 0x7f080078;

    public static int akro_radio_logo = 0x7f080079;

    public static int gradient_background = 0x7f0800d8;

    public static int ic_chat_logo = 0x7f0800e0;

    public static int ic_facebook_logo = 0x7f0800e3;

    public static int ic_instagram_logo = 0x7f0800e4;

    public static int ic_pause = 0x7f0800ed;

    public static int ic_play = 0x7f0800ee;

    public static int ic_radio = 0x7f0800ef;

    public static int ic_stop = 0x7f0800f1;

    public static int ic_volume_down = 0x7f0800f2;

    public static int ic_volume_up = 0x7f0800f3;

    public static int ic_whatsapp_logo = 0x7f0800f4;

    public static int ic_whatsapp_logo_clear = 0x7f0800f5;

    public static int ic_whatsapp_simple = 0x7f0800f6;

    public static int social_button_facebook = 0x7f080148;

    public static int social_button_instagram = 0x7f080149;

    public static int social_button_whatsapp = 0x7f08014a;

    public static int spinner_background = 0x7f08014b;

    private drawable() {}
  }

  public static final class id {
    public static int artistNameText = 0x7f0a0052;

    public static int chatButton = 0x7f0a0072;

    public static int currentTrackText = 0x7f0a008a;

    public static int emptyStateLayout = 0x7f0a00b4;

    public static int facebookButton = 0x7f0a00ee;

    public static int headerLayout = 0x7f0a010b;

    public static int historyButton = 0x7f0a010f;

    public static int historyRecyclerView = 0x7f0a0110;

    public static int instagramButton = 0x7f0a011f;

    public static int logoImageView = 0x7f0a0131;

    public static int navigationLayout = 0x7f0a0170;

    public static int playPauseButton = 0x7f0a01a4;

    public static int playerCard = 0x7f0a01a5;

    public static int programmeButton = 0x7f0a01aa;

    public static int progressBar = 0x7f0a01ab;

    public static int qualitySpinner = 0x7f0a01ae;

    public static int statusText = 0x7f0a01f3;

    public static int stopButton = 0x7f0a01f6;

    public static int textLogo = 0x7f0a020d;

    public static int timeText = 0x7f0a021d;

    public static int toolbar = 0x7f0a0222;

    public static int trackNameText = 0x7f0a0226;

    public static int volumeSeekBar = 0x7f0a023e;

    public static int webView = 0x7f0a023f;

    public static int websiteButton = 0x7f0a0240;

    public static int whatsappButton = 0x7f0a0242;

    private id() {}
  }

  public static final class layout {
    public static int activity_history = 0x7f0d001c;

    public static int activity_main = 0x7f0d001d;

    public static int activity_main_old = 0x7f0d001e;

    public static int activity_webview = 0x7f0d001f;

    public static int item_track_history = 0x7f0d003c;

    public static int spinner_dropdown_item = 0x7f0d0082;

    public static int spinner_item = 0x7f0d0083;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0f0000;

    public static int ic_launcher_round = 0x7f0f0001;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f11001c;

    public static int buffering = 0x7f110025;

    public static int connecting = 0x7f110031;

    public static int error = 0x7f110033;

    public static int facebook = 0x7f11006e;

    public static int instagram = 0x7f110071;

    public static int loading = 0x7f110073;

    public static int pause = 0x7f1100e3;

    public static int play = 0x7f1100e4;

    public static int programme = 0x7f1100e5;

    public static int quality_high = 0x7f1100e6;

    public static int quality_low = 0x7f1100e7;

    public static int stop = 0x7f1100ef;

    public static int tagline = 0x7f1100f0;

    public static int website = 0x7f1100f1;

    private string() {}
  }

  public static final class style {
    public static int Theme_JalveRen = 0x7f120230;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f140000;

    public static int data_extraction_rules = 0x7f140001;

    private xml() {}
  }
}
