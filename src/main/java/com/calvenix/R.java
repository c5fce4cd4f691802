package com.calvenix;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f050028;
    public static int ic_launcher_background = 0x7f0500a3;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_stat_ic_status_bar = 0x7f0700b4;
    public static int node_modules_reactnavigation_elements_src_assets_backicon = 0x7f0700f1;
    public static int node_modules_reactnavigation_elements_src_assets_backiconmask = 0x7f0700f2;
    public static int rn_edit_text_material = 0x7f070104;
    public static int splash_screen = 0x7f070107;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f090046;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0d0000;
    public static int ic_launcher_foreground = 0x7f0d0001;
    public static int ic_launcher_round = 0x7f0d0002;
    public static int icon = 0x7f0d0003;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 0x7f0f0002;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f10001d;
    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f100054;
    public static int com_google_firebase_crashlytics_version_control_info = 0x7f100055;
    public static int default_web_client_id = 0x7f100069;
    public static int firebase_database_url = 0x7f100070;
    public static int gcm_defaultSenderId = 0x7f100071;
    public static int google_api_key = 0x7f100072;
    public static int google_app_id = 0x7f100073;
    public static int google_crash_reporting_api_key = 0x7f100074;
    public static int google_storage_bucket = 0x7f100075;
    public static int project_id = 0x7f1000f1;
    public static int react_native_dev_server_ip = 0x7f1000f3;
    public static int scheme = 0x7f1000f5;
    public static int string_name = 0x7f100106;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f11000d;
    public static int SplashTheme = 0x7f1101c3;
  }

  public static final class xml {
    private xml() {}

    public static int filepaths = 0x7f130001;
    public static int network_security_config = 0x7f130006;
  }
}
