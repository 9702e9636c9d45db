package com.google.android.gms.appindexing;

public final class R
{
  public static final class attr
  {
    public static final int buttonSize = 2130772004;
    public static final int circleCrop = 2130771978;
    public static final int colorScheme = 2130772005;
    public static final int imageAspectRatio = 2130771977;
    public static final int imageAspectRatioAdjust = 2130771976;
    public static final int scopeUris = 2130772006;
  }

  public static final class color
  {
    public static final int common_action_bar_splitter = 2131427356;
    public static final int common_google_signin_btn_text_dark = 2131427572;
    public static final int common_google_signin_btn_text_dark_default = 2131427358;
    public static final int common_google_signin_btn_text_dark_disabled = 2131427359;
    public static final int common_google_signin_btn_text_dark_focused = 2131427360;
    public static final int common_google_signin_btn_text_dark_pressed = 2131427361;
    public static final int common_google_signin_btn_text_light = 2131427573;
    public static final int common_google_signin_btn_text_light_default = 2131427362;
    public static final int common_google_signin_btn_text_light_disabled = 2131427363;
    public static final int common_google_signin_btn_text_light_focused = 2131427364;
    public static final int common_google_signin_btn_text_light_pressed = 2131427365;
    public static final int common_plus_signin_btn_text_dark = 2131427574;
    public static final int common_plus_signin_btn_text_dark_default = 2131427366;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131427367;
    public static final int common_plus_signin_btn_text_dark_focused = 2131427368;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131427369;
    public static final int common_plus_signin_btn_text_light = 2131427575;
    public static final int common_plus_signin_btn_text_light_default = 2131427370;
    public static final int common_plus_signin_btn_text_light_disabled = 2131427371;
    public static final int common_plus_signin_btn_text_light_focused = 2131427372;
    public static final int common_plus_signin_btn_text_light_pressed = 2131427373;
  }

  public static final class dimen
  {
  }

  public static final class drawable
  {
    public static final int common_full_open_on_phone = 2130837549;
    public static final int common_google_signin_btn_icon_dark = 2130837550;
    public static final int common_google_signin_btn_icon_dark_disabled = 2130837551;
    public static final int common_google_signin_btn_icon_dark_focused = 2130837552;
    public static final int common_google_signin_btn_icon_dark_normal = 2130837553;
    public static final int common_google_signin_btn_icon_dark_pressed = 2130837554;
    public static final int common_google_signin_btn_icon_light = 2130837555;
    public static final int common_google_signin_btn_icon_light_disabled = 2130837556;
    public static final int common_google_signin_btn_icon_light_focused = 2130837557;
    public static final int common_google_signin_btn_icon_light_normal = 2130837558;
    public static final int common_google_signin_btn_icon_light_pressed = 2130837559;
    public static final int common_google_signin_btn_text_dark = 2130837560;
    public static final int common_google_signin_btn_text_dark_disabled = 2130837561;
    public static final int common_google_signin_btn_text_dark_focused = 2130837562;
    public static final int common_google_signin_btn_text_dark_normal = 2130837563;
    public static final int common_google_signin_btn_text_dark_pressed = 2130837564;
    public static final int common_google_signin_btn_text_light = 2130837565;
    public static final int common_google_signin_btn_text_light_disabled = 2130837566;
    public static final int common_google_signin_btn_text_light_focused = 2130837567;
    public static final int common_google_signin_btn_text_light_normal = 2130837568;
    public static final int common_google_signin_btn_text_light_pressed = 2130837569;
    public static final int common_ic_googleplayservices = 2130837570;
    public static final int common_plus_signin_btn_icon_dark = 2130837571;
    public static final int common_plus_signin_btn_icon_dark_disabled = 2130837572;
    public static final int common_plus_signin_btn_icon_dark_focused = 2130837573;
    public static final int common_plus_signin_btn_icon_dark_normal = 2130837574;
    public static final int common_plus_signin_btn_icon_dark_pressed = 2130837575;
    public static final int common_plus_signin_btn_icon_light = 2130837576;
    public static final int common_plus_signin_btn_icon_light_disabled = 2130837577;
    public static final int common_plus_signin_btn_icon_light_focused = 2130837578;
    public static final int common_plus_signin_btn_icon_light_normal = 2130837579;
    public static final int common_plus_signin_btn_icon_light_pressed = 2130837580;
    public static final int common_plus_signin_btn_text_dark = 2130837581;
    public static final int common_plus_signin_btn_text_dark_disabled = 2130837582;
    public static final int common_plus_signin_btn_text_dark_focused = 2130837583;
    public static final int common_plus_signin_btn_text_dark_normal = 2130837584;
    public static final int common_plus_signin_btn_text_dark_pressed = 2130837585;
    public static final int common_plus_signin_btn_text_light = 2130837586;
    public static final int common_plus_signin_btn_text_light_disabled = 2130837587;
    public static final int common_plus_signin_btn_text_light_focused = 2130837588;
    public static final int common_plus_signin_btn_text_light_normal = 2130837589;
    public static final int common_plus_signin_btn_text_light_pressed = 2130837590;
  }

  public static final class id
  {
    public static final int adjust_height = 2131492881;
    public static final int adjust_width = 2131492882;
    public static final int auto = 2131492898;
    public static final int dark = 2131492899;
    public static final int icon_only = 2131492895;
    public static final int light = 2131492900;
    public static final int none = 2131492883;
    public static final int standard = 2131492896;
    public static final int wide = 2131492897;
  }

  public static final class integer
  {
    public static final int google_play_services_version = 2131558402;
  }

  public static final class layout
  {
  }

  public static final class raw
  {
  }

  public static final class string
  {
    public static final int auth_google_play_services_client_facebook_display_name = 2131230753;
    public static final int auth_google_play_services_client_google_display_name = 2131230754;
    public static final int common_google_play_services_api_unavailable_text = 2131230720;
    public static final int common_google_play_services_enable_button = 2131230721;
    public static final int common_google_play_services_enable_text = 2131230722;
    public static final int common_google_play_services_enable_title = 2131230723;
    public static final int common_google_play_services_install_button = 2131230724;
    public static final int common_google_play_services_install_text_phone = 2131230725;
    public static final int common_google_play_services_install_text_tablet = 2131230726;
    public static final int common_google_play_services_install_title = 2131230727;
    public static final int common_google_play_services_invalid_account_text = 2131230728;
    public static final int common_google_play_services_invalid_account_title = 2131230729;
    public static final int common_google_play_services_network_error_text = 2131230730;
    public static final int common_google_play_services_network_error_title = 2131230731;
    public static final int common_google_play_services_notification_ticker = 2131230732;
    public static final int common_google_play_services_restricted_profile_text = 2131230733;
    public static final int common_google_play_services_restricted_profile_title = 2131230734;
    public static final int common_google_play_services_sign_in_failed_text = 2131230735;
    public static final int common_google_play_services_sign_in_failed_title = 2131230736;
    public static final int common_google_play_services_unknown_issue = 2131230737;
    public static final int common_google_play_services_unsupported_text = 2131230738;
    public static final int common_google_play_services_unsupported_title = 2131230739;
    public static final int common_google_play_services_update_button = 2131230740;
    public static final int common_google_play_services_update_text = 2131230741;
    public static final int common_google_play_services_update_title = 2131230742;
    public static final int common_google_play_services_updating_text = 2131230743;
    public static final int common_google_play_services_updating_title = 2131230744;
    public static final int common_google_play_services_wear_update_text = 2131230745;
    public static final int common_open_on_phone = 2131230746;
    public static final int common_signin_button_text = 2131230747;
    public static final int common_signin_button_text_long = 2131230748;
  }

  public static final class style
  {
  }

  public static final class styleable
  {
    public static final int[] LoadingImageView;
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] SignInButton;
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;

    static
    {
      int[] loadingImageViewAttrs = new int[3];
      loadingImageViewAttrs[0] = 2130771976;
      loadingImageViewAttrs[1] = 2130771977;
      loadingImageViewAttrs[2] = 2130771978;
      LoadingImageView = loadingImageViewAttrs;
      int[] signInButtonAttrs = new int[3];
      signInButtonAttrs[0] = 2130772004;
      signInButtonAttrs[1] = 2130772005;
      signInButtonAttrs[2] = 2130772006;
      SignInButton = signInButtonAttrs;
    }
  }
}
