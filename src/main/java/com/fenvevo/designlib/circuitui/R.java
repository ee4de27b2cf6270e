package com.fenvevo.designlib.circuitui;

/**
 * Resource identifier constants.
 */
public final class R {
  private R() {
  }

  public static final class anim {
    public static int fade_out = 0x7f01002f;

    public static int slide_in_from_bottom = 0x7f010041;

    private anim() {
    }
  }

  public static final class attr {
    public static int SumUpTextBadgeLabel = 0x7f04000b;

    public static int SumUpTextBadgeLabelInverse = 0x7f04000c;

    public static int SumUpTextBody1 = 0x7f04000d;

    public static int SumUpTextBody1Error = 0x7f04000e;

    public static int SumUpTextBody1Highlight = 0x7f04000f;

    public static int SumUpTextBody1HighlightInverse = 0x7f040010;

    public static int SumUpTextBody1Inverse = 0x7f040011;

    public static int SumUpTextBody1Subtle = 0x7f040012;

    public static int SumUpTextBody1Success = 0x7f040013;

    public static int SumUpTextBody2 = 0x7f040014;

    public static int SumUpTextBody2Error = 0x7f040015;

    public static int SumUpTextBody2Highlight = 0x7f040016;

    public static int SumUpTextBody2Inverse = 0x7f040017;

    public static int SumUpTextBody2Subtle = 0x7f040018;

    public static int SumUpTextBody2Success = 0x7f040019;

    public static int SumUpTextBottomNavigationBar = 0x7f04001a;

    public static int SumUpTextContextualNavigationLabel = 0x7f04001b;

    public static int SumUpTextContextualNavigationLabel_Vertical = 0x7f04001c;

    public static int SumUpTextCtaLabel1 = 0x7f04001d;

    public static int SumUpTextCtaLabel2 = 0x7f04001e;

    public static int SumUpTextHeadline1 = 0x7f04001f;

    public static int SumUpTextHeadline1Inverse = 0x7f040020;

    public static int SumUpTextHeadline2 = 0x7f040021;

    public static int SumUpTextHeadline2Inverse = 0x7f040022;

    public static int SumUpTextHeadline3 = 0x7f040023;

    public static int SumUpTextHeadline4 = 0x7f040024;

    public static int SumUpTextHeadline4Inverse = 0x7f040025;

    public static int SumUpTextInteractiveLabel1 = 0x7f040026;

    public static int SumUpTextInteractiveLabel1Highlight = 0x7f040027;

    public static int SumUpTextInteractiveLabel2 = 0x7f040028;

    public static int SumUpTextInteractiveLabel2Highlight = 0x7f040029;

    public static int SumUpTextLargeAmount = 0x7f04002a;

    public static int SumUpTextLargeAmountInput = 0x7f04002b;

    public static int SumUpTextLink1 = 0x7f04002c;

    public static int SumUpTextLink2 = 0x7f04002d;

    public static int SumUpTextNotificationDescription = 0x7f04002e;

    public static int SumUpTextNotificationTitle = 0x7f04002f;

    public static int SumUpTextSubheadline = 0x7f040030;

    public static int bodyTextSize = 0x7f0400be;

    public static int bodyTextWeight = 0x7f0400bf;

    public static int cashbackPercentage = 0x7f0400fa;

    public static int circuitUi_tokens_background_Accent = 0x7f04012a;

    public static int circuitUi_tokens_background_Accent_Disabled = 0x7f04012b;

    public static int circuitUi_tokens_background_Accent_Hovered = 0x7f04012c;

    public static int circuitUi_tokens_background_Accent_Pressed = 0x7f04012d;

    public static int circuitUi_tokens_background_Accent_Strong = 0x7f04012e;

    public static int circuitUi_tokens_background_Accent_Strong_Disabled = 0x7f04012f;

    public static int circuitUi_tokens_background_Accent_Strong_Hovered = 0x7f040130;

    public static int circuitUi_tokens_background_Accent_Strong_Pressed = 0x7f040131;

    public static int circuitUi_tokens_background_Brand = 0x7f040132;

    public static int circuitUi_tokens_background_Brand_Disabled = 0x7f040133;

    public static int circuitUi_tokens_background_Brand_Hovered = 0x7f040134;

    public static int circuitUi_tokens_background_Brand_Pressed = 0x7f040135;

    public static int circuitUi_tokens_background_Danger = 0x7f040136;

    public static int circuitUi_tokens_background_Danger_Disabled = 0x7f040137;

    public static int circuitUi_tokens_background_Danger_Hovered = 0x7f040138;

    public static int circuitUi_tokens_background_Danger_OnStrong = 0x7f040139;

    public static int circuitUi_tokens_background_Danger_Pressed = 0x7f04013a;

    public static int circuitUi_tokens_background_Danger_Strong = 0x7f04013b;

    public static int circuitUi_tokens_background_Danger_Strong_Disabled = 0x7f04013c;

    public static int circuitUi_tokens_background_Danger_Strong_Hovered = 0x7f04013d;

    public static int circuitUi_tokens_background_Danger_Strong_Pressed = 0x7f04013e;

    public static int circuitUi_tokens_background_Elevated = 0x7f04013f;

    public static int circuitUi_tokens_background_Highlight = 0x7f040140;

    public static int circuitUi_tokens_background_Highlight_Disabled = 0x7f040141;

    public static int circuitUi_tokens_background_Highlight_Hovered = 0x7f040142;

    public static int circuitUi_tokens_background_Highlight_Pressed = 0x7f040143;

    public static int circuitUi_tokens_background_Media = 0x7f040144;

    public static int circuitUi_tokens_background_Media_Danger = 0x7f040145;

    public static int circuitUi_tokens_background_Media_Danger_Disabled = 0x7f040146;

    public static int circuitUi_tokens_background_Media_Danger_Hovered = 0x7f040147;

    public static int circuitUi_tokens_background_Media_Danger_Pressed = 0x7f040148;

    public static int circuitUi_tokens_background_Media_Disabled = 0x7f040149;

    public static int circuitUi_tokens_background_Media_Highlight = 0x7f04014a;

    public static int circuitUi_tokens_background_Media_Highlight_Disabled = 0x7f04014b;

    public static int circuitUi_tokens_background_Media_Highlight_Hovered = 0x7f04014c;

    public static int circuitUi_tokens_background_Media_Highlight_Pressed = 0x7f04014d;

    public static int circuitUi_tokens_background_Media_Hovered = 0x7f04014e;

    public static int circuitUi_tokens_background_Media_Pressed = 0x7f04014f;

    public static int circuitUi_tokens_background_Media_Subtle = 0x7f040150;

    public static int circuitUi_tokens_background_Media_Subtle_Disabled = 0x7f040151;

    public static int circuitUi_tokens_background_Media_Subtle_Hovered = 0x7f040152;

    public static int circuitUi_tokens_background_Media_Subtle_Pressed = 0x7f040153;

    public static int circuitUi_tokens_background_Media_Warning = 0x7f040154;

    public static int circuitUi_tokens_background_Media_Warning_Disabled = 0x7f040155;

    public static int circuitUi_tokens_background_Media_Warning_Hovered = 0x7f040156;

    public static int circuitUi_tokens_background_Media_Warning_Pressed = 0x7f040157;

    public static int circuitUi_tokens_background_Neutral = 0x7f040158;

    public static int circuitUi_tokens_background_Neutral_Disabled = 0x7f040159;

    public static int circuitUi_tokens_background_Neutral_Hovered = 0x7f04015a;

    public static int circuitUi_tokens_background_Neutral_Pressed = 0x7f04015b;

    public static int circuitUi_tokens_background_Neutral_Strong = 0x7f04015c;

    public static int circuitUi_tokens_background_Neutral_Strong_Disabled = 0x7f04015d;

    public static int circuitUi_tokens_background_Neutral_Strong_Hovered = 0x7f04015e;

    public static int circuitUi_tokens_background_Neutral_Strong_Pressed = 0x7f04015f;

    public static int circuitUi_tokens_background_Normal = 0x7f040160;

    public static int circuitUi_tokens_background_Normal_Disabled = 0x7f040161;

    public static int circuitUi_tokens_background_Normal_Hovered = 0x7f040162;

    public static int circuitUi_tokens_background_Normal_OnStrong = 0x7f040163;

    public static int circuitUi_tokens_background_Normal_Pressed = 0x7f040164;

    public static int circuitUi_tokens_background_Overlay = 0x7f040165;

    public static int circuitUi_tokens_background_Promo = 0x7f040166;

    public static int circuitUi_tokens_background_Promo_Disabled = 0x7f040167;

    public static int circuitUi_tokens_background_Promo_Hovered = 0x7f040168;

    public static int circuitUi_tokens_background_Promo_Pressed = 0x7f040169;

    public static int circuitUi_tokens_background_Promo_Strong = 0x7f04016a;

    public static int circuitUi_tokens_background_Promo_Strong_Disabled = 0x7f04016b;

    public static int circuitUi_tokens_background_Promo_Strong_Hovered = 0x7f04016c;

    public static int circuitUi_tokens_background_Promo_Strong_Pressed = 0x7f04016d;

    public static int circuitUi_tokens_background_Strong = 0x7f04016e;

    public static int circuitUi_tokens_background_Strong_Disabled = 0x7f04016f;

    public static int circuitUi_tokens_background_Strong_Hovered = 0x7f040170;

    public static int circuitUi_tokens_background_Strong_Pressed = 0x7f040171;

    public static int circuitUi_tokens_background_Subtle = 0x7f040172;

    public static int circuitUi_tokens_background_Subtle_Disabled = 0x7f040173;

    public static int circuitUi_tokens_background_Subtle_Hovered = 0x7f040174;

    public static int circuitUi_tokens_background_Subtle_OnStrong = 0x7f040175;

    public static int circuitUi_tokens_background_Subtle_Pressed = 0x7f040176;

    public static int circuitUi_tokens_background_Success = 0x7f040177;

    public static int circuitUi_tokens_background_Success_Disabled = 0x7f040178;

    public static int circuitUi_tokens_background_Success_Hovered = 0x7f040179;

    public static int circuitUi_tokens_background_Success_Pressed = 0x7f04017a;

    public static int circuitUi_tokens_background_Success_Strong = 0x7f04017b;

    public static int circuitUi_tokens_background_Success_Strong_Disabled = 0x7f04017c;

    public static int circuitUi_tokens_background_Success_Strong_Hovered = 0x7f04017d;

    public static int circuitUi_tokens_background_Success_Strong_Pressed = 0x7f04017e;

    public static int circuitUi_tokens_background_Transparent = 0x7f04017f;

    public static int circuitUi_tokens_background_Warning = 0x7f040180;

    public static int circuitUi_tokens_background_Warning_Disabled = 0x7f040181;

    public static int circuitUi_tokens_background_Warning_Hovered = 0x7f040182;

    public static int circuitUi_tokens_background_Warning_OnStrong = 0x7f040183;

    public static int circuitUi_tokens_background_Warning_Pressed = 0x7f040184;

    public static int circuitUi_tokens_background_Warning_Strong = 0x7f040185;

    public static int circuitUi_tokens_background_Warning_Strong_Disabled = 0x7f040186;

    public static int circuitUi_tokens_background_Warning_Strong_Hovered = 0x7f040187;

    public static int circuitUi_tokens_background_Warning_Strong_Pressed = 0x7f040188;

    public static int circuitUi_tokens_border_Accent = 0x7f040189;

    public static int circuitUi_tokens_border_Accent_Disabled = 0x7f04018a;

    public static int circuitUi_tokens_border_Accent_Hovered = 0x7f04018b;

    public static int circuitUi_tokens_border_Accent_Pressed = 0x7f04018c;

    public static int circuitUi_tokens_border_Brand = 0x7f04018d;

    public static int circuitUi_tokens_border_Brand_Disabled = 0x7f04018e;

    public static int circuitUi_tokens_border_Brand_Hovered = 0x7f04018f;

    public static int circuitUi_tokens_border_Brand_Pressed = 0x7f040190;

    public static int circuitUi_tokens_border_Danger = 0x7f040191;

    public static int circuitUi_tokens_border_Danger_Disabled = 0x7f040192;

    public static int circuitUi_tokens_border_Danger_Hovered = 0x7f040193;

    public static int circuitUi_tokens_border_Danger_Pressed = 0x7f040194;

    public static int circuitUi_tokens_border_Divider = 0x7f040195;

    public static int circuitUi_tokens_border_Divider_Disabled = 0x7f040196;

    public static int circuitUi_tokens_border_Divider_Hovered = 0x7f040197;

    public static int circuitUi_tokens_border_Divider_Pressed = 0x7f040198;

    public static int circuitUi_tokens_border_Focus = 0x7f040199;

    public static int circuitUi_tokens_border_Normal = 0x7f04019a;

    public static int circuitUi_tokens_border_Normal_Disabled = 0x7f04019b;

    public static int circuitUi_tokens_border_Normal_Hovered = 0x7f04019c;

    public static int circuitUi_tokens_border_Normal_Pressed = 0x7f04019d;

    public static int circuitUi_tokens_border_Promo = 0x7f04019e;

    public static int circuitUi_tokens_border_Promo_Disabled = 0x7f04019f;

    public static int circuitUi_tokens_border_Promo_Hovered = 0x7f0401a0;

    public static int circuitUi_tokens_border_Promo_Pressed = 0x7f0401a1;

    public static int circuitUi_tokens_border_Strong = 0x7f0401a2;

    public static int circuitUi_tokens_border_Strong_Disabled = 0x7f0401a3;

    public static int circuitUi_tokens_border_Strong_Hovered = 0x7f0401a4;

    public static int circuitUi_tokens_border_Strong_Pressed = 0x7f0401a5;

    public static int circuitUi_tokens_border_Subtle = 0x7f0401a6;

    public static int circuitUi_tokens_border_Subtle_Disabled = 0x7f0401a7;

    public static int circuitUi_tokens_border_Subtle_Hovered = 0x7f0401a8;

    public static int circuitUi_tokens_border_Subtle_Pressed = 0x7f0401a9;

    public static int circuitUi_tokens_border_Success = 0x7f0401aa;

    public static int circuitUi_tokens_border_Success_Disabled = 0x7f0401ab;

    public static int circuitUi_tokens_border_Success_Hovered = 0x7f0401ac;

    public static int circuitUi_tokens_border_Success_Pressed = 0x7f0401ad;

    public static int circuitUi_tokens_border_Warning = 0x7f0401ae;

    public static int circuitUi_tokens_border_Warning_Disabled = 0x7f0401af;

    public static int circuitUi_tokens_border_Warning_Hovered = 0x7f0401b0;

    public static int circuitUi_tokens_border_Warning_Pressed = 0x7f0401b1;

    public static int circuitUi_tokens_border_width_Kilo = 0x7f0401b2;

    public static int circuitUi_tokens_border_width_Mega = 0x7f0401b3;

    public static int circuitUi_tokens_corner_radius_Bit = 0x7f0401b4;

    public static int circuitUi_tokens_corner_radius_Byte = 0x7f0401b5;

    public static int circuitUi_tokens_corner_radius_Giga = 0x7f0401b6;

    public static int circuitUi_tokens_corner_radius_Kilo = 0x7f0401b7;

    public static int circuitUi_tokens_corner_radius_Mega = 0x7f0401b8;

    public static int circuitUi_tokens_foreground_Accent = 0x7f0401b9;

    public static int circuitUi_tokens_foreground_Accent_Disabled = 0x7f0401ba;

    public static int circuitUi_tokens_foreground_Accent_Hovered = 0x7f0401bb;

    public static int circuitUi_tokens_foreground_Accent_Pressed = 0x7f0401bc;

    public static int circuitUi_tokens_foreground_Brand = 0x7f0401bd;

    public static int circuitUi_tokens_foreground_Brand_Disabled = 0x7f0401be;

    public static int circuitUi_tokens_foreground_Brand_Hovered = 0x7f0401bf;

    public static int circuitUi_tokens_foreground_Brand_Pressed = 0x7f0401c0;

    public static int circuitUi_tokens_foreground_Danger = 0x7f0401c1;

    public static int circuitUi_tokens_foreground_Danger_Disabled = 0x7f0401c2;

    public static int circuitUi_tokens_foreground_Danger_Hovered = 0x7f0401c3;

    public static int circuitUi_tokens_foreground_Danger_Pressed = 0x7f0401c4;

    public static int circuitUi_tokens_foreground_Neutral = 0x7f0401c5;

    public static int circuitUi_tokens_foreground_Neutral_Disabled = 0x7f0401c6;

    public static int circuitUi_tokens_foreground_Neutral_Hovered = 0x7f0401c7;

    public static int circuitUi_tokens_foreground_Neutral_Pressed = 0x7f0401c8;

    public static int circuitUi_tokens_foreground_Normal = 0x7f0401c9;

    public static int circuitUi_tokens_foreground_Normal_Disabled = 0x7f0401ca;

    public static int circuitUi_tokens_foreground_Normal_Hovered = 0x7f0401cb;

    public static int circuitUi_tokens_foreground_Normal_Pressed = 0x7f0401cc;

    public static int circuitUi_tokens_foreground_OnMedia = 0x7f0401cd;

    public static int circuitUi_tokens_foreground_OnMedia_Disabled = 0x7f0401ce;

    public static int circuitUi_tokens_foreground_OnMedia_Hovered = 0x7f0401cf;

    public static int circuitUi_tokens_foreground_OnMedia_Pressed = 0x7f0401d0;

    public static int circuitUi_tokens_foreground_OnMedia_Subtle = 0x7f0401d1;

    public static int circuitUi_tokens_foreground_OnMedia_Subtle_Disabled = 0x7f0401d2;

    public static int circuitUi_tokens_foreground_OnMedia_Subtle_Hovered = 0x7f0401d3;

    public static int circuitUi_tokens_foreground_OnMedia_Subtle_Pressed = 0x7f0401d4;

    public static int circuitUi_tokens_foreground_OnStrong = 0x7f0401d5;

    public static int circuitUi_tokens_foreground_OnStrong_Disabled = 0x7f0401d6;

    public static int circuitUi_tokens_foreground_OnStrong_Hovered = 0x7f0401d7;

    public static int circuitUi_tokens_foreground_OnStrong_Pressed = 0x7f0401d8;

    public static int circuitUi_tokens_foreground_OnStrong_Subtle = 0x7f0401d9;

    public static int circuitUi_tokens_foreground_OnStrong_Subtle_Disabled = 0x7f0401da;

    public static int circuitUi_tokens_foreground_OnStrong_Subtle_Hovered = 0x7f0401db;

    public static int circuitUi_tokens_foreground_OnStrong_Subtle_Pressed = 0x7f0401dc;

    public static int circuitUi_tokens_foreground_Placeholder = 0x7f0401dd;

    public static int circuitUi_tokens_foreground_Placeholder_Disabled = 0x7f0401de;

    public static int circuitUi_tokens_foreground_Placeholder_Hovered = 0x7f0401df;

    public static int circuitUi_tokens_foreground_Placeholder_Pressed = 0x7f0401e0;

    public static int circuitUi_tokens_foreground_Promo = 0x7f0401e1;

    public static int circuitUi_tokens_foreground_Promo_Disabled = 0x7f0401e2;

    public static int circuitUi_tokens_foreground_Promo_Hovered = 0x7f0401e3;

    public static int circuitUi_tokens_foreground_Promo_Pressed = 0x7f0401e4;

    public static int circuitUi_tokens_foreground_Subtle = 0x7f0401e5;

    public static int circuitUi_tokens_foreground_Subtle_Disabled = 0x7f0401e6;

    public static int circuitUi_tokens_foreground_Subtle_Hovered = 0x7f0401e7;

    public static int circuitUi_tokens_foreground_Subtle_Pressed = 0x7f0401e8;

    public static int circuitUi_tokens_foreground_Success = 0x7f0401e9;

    public static int circuitUi_tokens_foreground_Success_Disabled = 0x7f0401ea;

    public static int circuitUi_tokens_foreground_Success_Hovered = 0x7f0401eb;

    public static int circuitUi_tokens_foreground_Success_Pressed = 0x7f0401ec;

    public static int circuitUi_tokens_foreground_Warning = 0x7f0401ed;

    public static int circuitUi_tokens_foreground_Warning_Disabled = 0x7f0401ee;

    public static int circuitUi_tokens_foreground_Warning_Hovered = 0x7f0401ef;

    public static int circuitUi_tokens_foreground_Warning_Pressed = 0x7f0401f0;

    public static int circuitUi_tokens_space_Bit = 0x7f0401f1;

    public static int circuitUi_tokens_space_Byte = 0x7f0401f2;

    public static int circuitUi_tokens_space_Exa = 0x7f0401f3;

    public static int circuitUi_tokens_space_Giga = 0x7f0401f4;

    public static int circuitUi_tokens_space_Kilo = 0x7f0401f5;

    public static int circuitUi_tokens_space_Mega = 0x7f0401f6;

    public static int circuitUi_tokens_space_Peta = 0x7f0401f7;

    public static int circuitUi_tokens_space_Tera = 0x7f0401f8;

    public static int circuitUi_tokens_space_Yotta = 0x7f0401f9;

    public static int circuitUi_tokens_space_Zetta = 0x7f0401fa;

    public static int compactTextSize = 0x7f040259;

    public static int compactTextWeight = 0x7f04025a;

    public static int countryCode = 0x7f040289;

    public static int displayTextSize = 0x7f0402b7;

    public static int displayTextWeight = 0x7f0402b8;

    public static int ellipsize = 0x7f0402e1;

    public static int flagSize = 0x7f040328;

    public static int headlineTextSize = 0x7f040368;

    public static int icon = 0x7f04037e;

    public static int iconSize = 0x7f040382;

    public static int iconTint = 0x7f040385;

    public static int illustration = 0x7f04038a;

    public static int illustrationAlignment = 0x7f04038b;

    public static int illustrationContentScale = 0x7f04038c;

    public static int logoInverted = 0x7f040431;

    public static int logoSize = 0x7f040433;

    public static int logoVariant = 0x7f040434;

    public static int numeralTextSize = 0x7f0404d6;

    public static int sizeScale = 0x7f040591;

    public static int sumUpBottomSheetStyle = 0x7f0405d5;

    public static int sumupAccordionLabel = 0x7f0405dc;

    public static int sumupAccordionLeadingIcon = 0x7f0405dd;

    public static int sumupAccordionShowBottomDivider = 0x7f0405de;

    public static int sumupAccordionTitle = 0x7f0405df;

    public static int sumupBadgeStyle = 0x7f0405e0;

    public static int sumupButtonCornerRadius = 0x7f0405e1;

    public static int sumupButtonFocusStrokeSize = 0x7f0405e2;

    public static int sumupButtonHeightGiga = 0x7f0405e3;

    public static int sumupButtonHeightKilo = 0x7f0405e4;

    public static int sumupButtonHeightTera = 0x7f0405e5;

    public static int sumupButtonIcon = 0x7f0405e6;

    public static int sumupButtonIconTint = 0x7f0405e7;

    public static int sumupButtonIsDestructive = 0x7f0405e8;

    public static int sumupButtonMaxWidth = 0x7f0405e9;

    public static int sumupButtonNavigationIcon = 0x7f0405ea;

    public static int sumupButtonNavigationIconTint = 0x7f0405eb;

    public static int sumupButtonOnColoredBackgroundColorOfBackground = 0x7f0405ec;

    public static int sumupButtonOnColoredBackgroundType = 0x7f0405ed;

    public static int sumupButtonSecondaryBackgroundBorderDisabled = 0x7f0405ee;

    public static int sumupButtonSecondaryBackgroundBorderEnabled = 0x7f0405ef;

    public static int sumupButtonSecondaryBackgroundBorderHovered = 0x7f0405f0;

    public static int sumupButtonSecondaryBackgroundBorderPressed = 0x7f0405f1;

    public static int sumupButtonSecondaryBackgroundDisabled = 0x7f0405f2;

    public static int sumupButtonSecondaryBackgroundEnabled = 0x7f0405f3;

    public static int sumupButtonSecondaryBackgroundHovered = 0x7f0405f4;

    public static int sumupButtonSecondaryBackgroundPressed = 0x7f0405f5;

    public static int sumupButtonSecondaryDestructiveBackgroundBorderDisabled = 0x7f0405f6;

    public static int sumupButtonSecondaryDestructiveBackgroundBorderEnabled = 0x7f0405f7;

    public static int sumupButtonSecondaryDestructiveBackgroundBorderHovered = 0x7f0405f8;

    public static int sumupButtonSecondaryDestructiveBackgroundBorderPressed = 0x7f0405f9;

    public static int sumupButtonSecondaryDestructiveBackgroundDisabled = 0x7f0405fa;

    public static int sumupButtonSecondaryDestructiveBackgroundEnabled = 0x7f0405fb;

    public static int sumupButtonSecondaryDestructiveBackgroundHovered = 0x7f0405fc;

    public static int sumupButtonSecondaryDestructiveBackgroundPressed = 0x7f0405fd;

    public static int sumupButtonSize = 0x7f0405fe;

    public static int sumupButtonStrokeSize = 0x7f040600;

    public static int sumupButtonTextDisabled = 0x7f040601;

    public static int sumupButtonTextEnabled = 0x7f040602;

    public static int sumupButtonTextPressed = 0x7f040603;
  }

  public static final class drawable {

    public static int sumup_ic_flag_ci_24 = 0x7f0802f9;
    public static int sumup_ic_flag_ck_24 = 0x7f0802fa;
    public static int sumup_ic_flag_cl_16 = 0x7f0802fb;
    public static int sumup_ic_flag_cl_24 = 0x7f0802fc;
    public static int sumup_ic_flag_cm_24 = 0x7f0802fd;
    public static int sumup_ic_flag_cn_24 = 0x7f0802fe;
    public static int sumup_ic_flag_co_24 = 0x7f0802ff;
    public static int sumup_ic_flag_cr_24 = 0x7f080300;
    public static int sumup_ic_flag_cu_24 = 0x7f080301;
    public static int sumup_ic_flag_cv_24 = 0x7f080302;
    public static int sumup_ic_flag_cw_24 = 0x7f080303;
    public static int sumup_ic_flag_cx_24 = 0x7f080304;
    public static int sumup_ic_flag_cy_16 = 0x7f080305;
    public static int sumup_ic_flag_cy_24 = 0x7f080306;
    public static int sumup_ic_flag_cz_16 = 0x7f080307;
    public static int sumup_ic_flag_cz_24 = 0x7f080308;
    public static int sumup_ic_flag_de_16 = 0x7f080309;
    public static int sumup_ic_flag_de_24 = 0x7f08030a;
    public static int sumup_ic_flag_dj_24 = 0x7f08030b;
    public static int sumup_ic_flag_dk_16 = 0x7f08030c;
    public static int sumup_ic_flag_dk_24 = 0x7f08030d;
    public static int sumup_ic_flag_dm_24 = 0x7f08030e;
    public static int sumup_ic_flag_do_24 = 0x7f08030f;
    public static int sumup_ic_flag_dz_24 = 0x7f080310;
    public static int sumup_ic_flag_ea_24 = 0x7f080311;
    public static int sumup_ic_flag_ec_24 = 0x7f080312;
    public static int sumup_ic_flag_ee_16 = 0x7f080313;
    public static int sumup_ic_flag_ee_24 = 0x7f080314;
    public static int sumup_ic_flag_eg_24 = 0x7f080315;
    public static int sumup_ic_flag_eh_24 = 0x7f080316;
    public static int sumup_ic_flag_er_24 = 0x7f080317;
    public static int sumup_ic_flag_es_16 = 0x7f080318;
    public static int sumup_ic_flag_es_24 = 0x7f080319;
    public static int sumup_ic_flag_et_24 = 0x7f08031a;
    public static int sumup_ic_flag_eu_24 = 0x7f08031b;
    public static int sumup_ic_flag_fi_16 = 0x7f08031c;
    public static int sumup_ic_flag_fi_24 = 0x7f08031d;
    public static int sumup_ic_flag_fj_24 = 0x7f08031e;
    public static int sumup_ic_flag_fk_24 = 0x7f08031f;
    public static int sumup_ic_flag_fm_24 = 0x7f080320;
    public static int sumup_ic_flag_fo_24 = 0x7f080321;
    public static int sumup_ic_flag_fr_16 = 0x7f080322;
    public static int sumup_ic_flag_fr_24 = 0x7f080323;
    public static int sumup_ic_flag_ga_24 = 0x7f080324;
    public static int sumup_ic_flag_gb_16 = 0x7f080325;
    public static int sumup_ic_flag_gb_24 = 0x7f080326;
    public static int sumup_ic_flag_gd_24 = 0x7f080327;
    public static int sumup_ic_flag_ge_24 = 0x7f080328;
    public static int sumup_ic_flag_gg_24 = 0x7f080329;
    public static int sumup_ic_flag_gh_24 = 0x7f08032a;
    public static int sumup_ic_flag_gi_24 = 0x7f08032b;
    public static int sumup_ic_flag_gl_24 = 0x7f08032c;
    public static int sumup_ic_flag_gm_24 = 0x7f08032d;
    public static int sumup_ic_flag_gn_24 = 0x7f08032e;
    public static int sumup_ic_flag_gq_24 = 0x7f08032f;
    public static int sumup_ic_flag_gr_16 = 0x7f080330;
    public static int sumup_ic_flag_gr_24 = 0x7f080331;
    public static int sumup_ic_flag_gt_24 = 0x7f080332;
    public static int sumup_ic_flag_gu_24 = 0x7f080333;
    public static int sumup_ic_flag_gw_24 = 0x7f080334;
    public static int sumup_ic_flag_gy_24 = 0x7f080335;
    public static int sumup_ic_flag_hk_24 = 0x7f080336;
    public static int sumup_ic_flag_hn_24 = 0x7f080337;
    public static int sumup_ic_flag_hr_24 = 0x7f080338;
    public static int sumup_ic_flag_ht_24 = 0x7f080339;
    public static int sumup_ic_flag_hu_16 = 0x7f08033a;
    public static int sumup_ic_flag_hu_24 = 0x7f08033b;
    public static int sumup_ic_flag_id_24 = 0x7f08033c;
    public static int sumup_ic_flag_ie_16 = 0x7f08033d;
    public static int sumup_ic_flag_ie_24 = 0x7f08033e;
    public static int sumup_ic_flag_il_24 = 0x7f08033f;
    public static int sumup_ic_flag_im_24 = 0x7f080340;
    public static int sumup_ic_flag_in_24 = 0x7f080341;
    public static int sumup_ic_flag_io_24 = 0x7f080342;
    public static int sumup_ic_flag_iq_24 = 0x7f080343;
    public static int sumup_ic_flag_ir_24 = 0x7f080344;
    public static int sumup_ic_flag_is_24 = 0x7f080345;
    public static int sumup_ic_flag_it_16 = 0x7f080346;
    public static int sumup_ic_flag_it_24 = 0x7f080347;
    public static int sumup_ic_flag_je_24 = 0x7f080348;
    public static int sumup_ic_flag_jm_24 = 0x7f080349;
    public static int sumup_ic_flag_jo_24 = 0x7f08034a;
    public static int sumup_ic_flag_jp_24 = 0x7f08034b;
    public static int sumup_ic_flag_ke_24 = 0x7f08034c;
    public static int sumup_ic_flag_kg_24 = 0x7f08034d;
    public static int sumup_ic_flag_kh_24 = 0x7f08034e;
    public static int sumup_ic_flag_ki_24 = 0x7f08034f;
    public static int sumup_ic_flag_km_24 = 0x7f080350;
    public static int sumup_ic_flag_kn_24 = 0x7f080351;
    public static int sumup_ic_flag_kp_24 = 0x7f080352;
    public static int sumup_ic_flag_kr_24 = 0x7f080353;
    public static int sumup_ic_flag_kw_24 = 0x7f080354;
    public static int sumup_ic_flag_ky_24 = 0x7f080355;
    public static int sumup_ic_flag_kz_24 = 0x7f080356;
    public static int sumup_ic_flag_la_24 = 0x7f080357;
    public static int sumup_ic_flag_lb_24 = 0x7f080358;
    public static int sumup_ic_flag_lc_24 = 0x7f080359;
    public static int sumup_ic_flag_li_24 = 0x7f08035a;
    public static int sumup_ic_flag_lk_24 = 0x7f08035b;
    public static int sumup_ic_flag_lr_24 = 0x7f08035c;
    public static int sumup_ic_flag_ls_24 = 0x7f08035d;
    public static int sumup_ic_flag_lt_24 = 0x7f08035e;
    public static int sumup_ic_flag_lu_16 = 0x7f08035f;
    public static int sumup_ic_flag_lu_24 = 0x7f080360;
    public static int sumup_ic_flag_lv_16 = 0x7f080361;
    public static int sumup_ic_flag_lv_24 = 0x7f080362;
    public static int sumup_ic_flag_ly_24 = 0x7f080363;
    public static int sumup_ic_flag_ma_24 = 0x7f080364;
    public static int sumup_ic_flag_mc_24 = 0x7f080365;
    public static int sumup_ic_flag_md_24 = 0x7f080366;
    public static int sumup_ic_flag_me_24 = 0x7f080367;
    public static int sumup_ic_flag_mf_24 = 0x7f080368;
    public static int sumup_ic_flag_mg_24 = 0x7f080369;
    public static int sumup_ic_flag_mh_24 = 0x7f08036a;
    public static int sumup_ic_flag_mk_24 = 0x7f08036b;
    public static int sumup_ic_flag_ml_24 = 0x7f08036c;
    public static int sumup_ic_flag_mm_24 = 0x7f08036d;
    public static int sumup_ic_flag_mn_24 = 0x7f08036e;
    public static int sumup_ic_flag_mo_24 = 0x7f08036f;
    public static int sumup_ic_flag_mp_24 = 0x7f080370;
    public static int sumup_ic_flag_mr_24 = 0x7f080371;
    public static int sumup_ic_flag_ms_24 = 0x7f080372;
    public static int sumup_ic_flag_mt_16 = 0x7f080373;
    public static int sumup_ic_flag_mt_24 = 0x7f080374;
    public static int sumup_ic_flag_mu_24 = 0x7f080375;
    public static int sumup_ic_flag_mv_24 = 0x7f080376;
    public static int sumup_ic_flag_mw_24 = 0x7f080377;
    public static int sumup_ic_flag_mx_24 = 0x7f080378;
    public static int sumup_ic_flag_my_24 = 0x7f080379;
    public static int sumup_ic_flag_mz_24 = 0x7f08037a;
    public static int sumup_ic_flag_na_24 = 0x7f08037b;
    public static int sumup_ic_flag_nc_24 = 0x7f08037c;
    public static int sumup_ic_flag_ne_24 = 0x7f08037d;
    public static int sumup_ic_flag_ng_24 = 0x7f08037e;
    public static int sumup_ic_flag_ni_24 = 0x7f08037f;
    public static int sumup_ic_flag_nl_16 = 0x7f080380;
    public static int sumup_ic_flag_nl_24 = 0x7f080381;
    public static int sumup_ic_flag_no_16 = 0x7f080382;
    public static int sumup_ic_flag_no_24 = 0x7f080383;
    public static int sumup_ic_flag_np_24 = 0x7f080384;
    public static int sumup_ic_flag_nr_24 = 0x7f080385;
    public static int sumup_ic_flag_nu_24 = 0x7f080386;
    public static int sumup_ic_flag_nz_24 = 0x7f080387;
    public static int sumup_ic_flag_om_24 = 0x7f080388;
    public static int sumup_ic_flag_pa_24 = 0x7f080389;
    public static int sumup_ic_flag_pe_24 = 0x7f08038a;
    public static int sumup_ic_flag_pf_24 = 0x7f08038b;
    public static int sumup_ic_flag_pg_24 = 0x7f08038c;
    public static int sumup_ic_flag_ph_24 = 0x7f08038d;
    public static int sumup_ic_flag_pk_24 = 0x7f08038e;
    public static int sumup_ic_flag_pl_16 = 0x7f08038f;
    public static int sumup_ic_flag_pl_24 = 0x7f080390;
    public static int sumup_ic_flag_pm_24 = 0x7f080391;
    public static int sumup_ic_flag_pn_24 = 0x7f080392;
    public static int sumup_ic_flag_pr_24 = 0x7f080393;
    public static int sumup_ic_flag_ps_24 = 0x7f080394;
    public static int sumup_ic_flag_pt_16 = 0x7f080395;
    public static int sumup_ic_flag_pt_24 = 0x7f080396;
    public static int sumup_ic_flag_pw_24 = 0x7f080397;
    public static int sumup_ic_flag_py_24 = 0x7f080398;
    public static int sumup_ic_flag_qa_24 = 0x7f080399;
    public static int sumup_ic_flag_re_24 = 0x7f08039a;
    public static int sumup_ic_flag_ro_24 = 0x7f08039b;
    public static int sumup_ic_flag_rs_24 = 0x7f08039c;
    public static int sumup_ic_flag_ru_24 = 0x7f08039d;
    public static int sumup_ic_flag_rw_24 = 0x7f08039e;
    public static int sumup_ic_flag_sa_24 = 0x7f08039f;
    public static int sumup_ic_flag_sb_24 = 0x7f0803a0;
    public static int sumup_ic_flag_sc_24 = 0x7f0803a1;
    public static int sumup_ic_flag_sd_24 = 0x7f0803a2;
    public static int sumup_ic_flag_se_16 = 0x7f0803a3;
    public static int sumup_ic_flag_se_24 = 0x7f0803a4;
    public static int sumup_ic_flag_sg_24 = 0x7f0803a5;
    public static int sumup_ic_flag_sh_24 = 0x7f0803a6;
    public static int sumup_ic_flag_si_16 = 0x7f0803a7;
    public static int sumup_ic_flag_si_24 = 0x7f0803a8;
    public static int sumup_ic_flag_sj_24 = 0x7f0803a9;
    public static int sumup_ic_flag_sk_16 = 0x7f0803aa;
    public static int sumup_ic_flag_sk_24 = 0x7f0803ab;
    public static int sumup_ic_flag_sl_24 = 0x7f0803ac;
    public static int sumup_ic_flag_sm_24 = 0x7f0803ad;
    public static int sumup_ic_flag_sn_24 = 0x7f0803ae;
    public static int sumup_ic_flag_so_24 = 0x7f0803af;
    public static int sumup_ic_flag_sr_24 = 0x7f0803b0;
    public static int sumup_ic_flag_ss_24 = 0x7f0803b1;
    public static int sumup_ic_flag_st_24 = 0x7f0803b2;
    public static int sumup_ic_flag_sv_24 = 0x7f0803b3;
    public static int sumup_ic_flag_sx_24 = 0x7f0803b4;
    public static int sumup_ic_flag_sy_24 = 0x7f0803b5;
    public static int sumup_ic_flag_sz_24 = 0x7f0803b6;
    public static int sumup_ic_flag_tc_24 = 0x7f0803b7;
    public static int sumup_ic_flag_td_24 = 0x7f0803b8;
    public static int sumup_ic_flag_tg_24 = 0x7f0803b9;
    public static int sumup_ic_flag_th_24 = 0x7f0803ba;
    public static int sumup_ic_flag_tj_24 = 0x7f0803bb;
    public static int sumup_ic_flag_tk_24 = 0x7f0803bc;
    public static int sumup_ic_flag_tl_24 = 0x7f0803bd;
    public static int sumup_ic_flag_tm_24 = 0x7f0803be;
    public static int sumup_ic_flag_tn_24 = 0x7f0803bf;
    public static int sumup_ic_flag_to_24 = 0x7f0803c0;
    public static int sumup_ic_flag_tr_24 = 0x7f0803c1;
    public static int sumup_ic_flag_tt_24 = 0x7f0803c2;
    public static int sumup_ic_flag_tv_24 = 0x7f0803c3;
    public static int sumup_ic_flag_tw_24 = 0x7f0803c4;
    public static int sumup_ic_flag_tz_24 = 0x7f0803c5;
    public static int sumup_ic_flag_ua_24 = 0x7f0803c6;
    public static int sumup_ic_flag_ug_24 = 0x7f0803c7;
    public static int sumup_ic_flag_us_16 = 0x7f0803c8;
    public static int sumup_ic_flag_us_24 = 0x7f0803c9;
    public static int sumup_ic_flag_uy_24 = 0x7f0803ca;
    public static int sumup_ic_flag_uz_24 = 0x7f0803cb;
    public static int sumup_ic_flag_va_24 = 0x7f0803cc;
    public static int sumup_ic_flag_vc_24 = 0x7f0803cd;
    public static int sumup_ic_flag_ve_24 = 0x7f0803ce;
    public static int sumup_ic_flag_vn_24 = 0x7f0803cf;
    public static int sumup_ic_flag_vu_24 = 0x7f0803d0;
    public static int sumup_ic_flag_ws_24 = 0x7f0803d1;
    public static int sumup_ic_flag_ye_24 = 0x7f0803d2;
    public static int sumup_ic_flag_za_24 = 0x7f0803d3;
    public static int sumup_ic_flag_zm_24 = 0x7f0803d4;
    public static int sumup_ic_flag_zw_24 = 0x7f0803d5;
    public static int sumup_ic_flash_off_24 = 0x7f0803d6;
    public static int sumup_ic_flash_on_24 = 0x7f0803d7;
    public static int sumup_ic_flashlight_off_24 = 0x7f0803d8;
    public static int sumup_ic_flashlight_on_24 = 0x7f0803d9;
    public static int sumup_ic_flat_lt_16 = 0x7f0803da;
    public static int sumup_ic_flip_camera_24 = 0x7f0803db;
    public static int sumup_ic_floor_plan_filled_24 = 0x7f0803dc;
    public static int sumup_ic_floor_plan_outline_24 = 0x7f0803dd;
    public static int sumup_ic_form_completed_24 = 0x7f0803de;
    public static int sumup_ic_form_not_completed_24 = 0x7f0803df;
    public static int sumup_ic_freeze_24 = 0x7f0803e0;
    public static int sumup_ic_full_return_16 = 0x7f0803e1;
    public static int sumup_ic_full_return_24 = 0x7f0803e2;
    public static int sumup_ic_gauge_24 = 0x7f0803e3;
    public static int sumup_ic_general_preferences_24 = 0x7f0803e4;
    public static int sumup_ic_general_settings_24 = 0x7f0803e5;
    public static int sumup_ic_gift_card_24 = 0x7f0803e6;
    public static int sumup_ic_gift_card_48 = 0x7f0803e7;
    public static int sumup_ic_gift_card_outlined_24 = 0x7f0803e8;
    public static int sumup_ic_globe_24 = 0x7f0803e9;
    public static int sumup_ic_gluten_24 = 0x7f0803ea;
    public static int sumup_ic_google_pay_24 = 0x7f0803eb;
    public static int sumup_ic_grid_24 = 0x7f0803ec;
    public static int sumup_ic_hamburger_menu_24 = 0x7f0803ed;
    public static int sumup_ic_health_24 = 0x7f0803ee;
    public static int sumup_ic_help_16 = 0x7f0803ef;
    public static int sumup_ic_help_24 = 0x7f0803f0;
    public static int sumup_ic_hide_24 = 0x7f0803f1;
    public static int sumup_ic_hiper_24 = 0x7f0803f2;
    public static int sumup_ic_hipercard_24 = 0x7f0803f3;
    public static int sumup_ic_history_24 = 0x7f0803f4;
    public static int sumup_ic_history_filled_24 = 0x7f0803f5;
    public static int sumup_ic_history_outlined_24 = 0x7f0803f6;
    public static int sumup_ic_home_24 = 0x7f0803f7;
    public static int sumup_ic_home_filled_24 = 0x7f0803f8;
    public static int sumup_ic_home_outlined_24 = 0x7f0803f9;
    public static int sumup_ic_hospitality_24 = 0x7f0803fa;
    public static int sumup_ic_hospitality_outline_24 = 0x7f0803fb;
    public static int sumup_ic_hotel_24 = 0x7f0803fc;
    public static int sumup_ic_id_24 = 0x7f0803fd;
    public static int sumup_ic_id_verification_24 = 0x7f0803fe;
    public static int sumup_ic_image_24 = 0x7f0803ff;
    public static int sumup_ic_image_loader_32 = 0x7f080400;
    public static int sumup_ic_import_24 = 0x7f080401;
    public static int sumup_ic_info_16 = 0x7f080402;
    public static int sumup_ic_info_24 = 0x7f080403;
    public static int sumup_ic_insights_outlined_18 = 0x7f080404;
    public static int sumup_ic_instagram_24 = 0x7f080405;
    public static int sumup_ic_insurance_24 = 0x7f080406;
    public static int sumup_ic_interest_on_balance_16 = 0x7f080407;
    public static int sumup_ic_interest_on_balance_24 = 0x7f080408;
    public static int sumup_ic_inventory_24 = 0x7f080409;
    public static int sumup_ic_investments_outlined_24 = 0x7f08040a;
    public static int sumup_ic_invoice_24 = 0x7f08040b;
    public static int sumup_ic_invoice_outlined_24 = 0x7f08040c;
    public static int sumup_ic_invoices_48 = 0x7f08040d;
    public static int sumup_ic_items_24 = 0x7f08040e;
    public static int sumup_ic_items_filled_24 = 0x7f08040f;
    public static int sumup_ic_items_outline_24 = 0x7f080410;
    public static int sumup_ic_items_outlined_18 = 0x7f080411;
    public static int sumup_ic_jcb_24 = 0x7f080412;
    public static int sumup_ic_key_24 = 0x7f080413;
    public static int sumup_ic_kiosk_24 = 0x7f080414;
    public static int sumup_ic_klarna_24 = 0x7f080415;
    public static int sumup_ic_language_24 = 0x7f080416;
    public static int sumup_ic_laptop_24 = 0x7f080417;
    public static int sumup_ic_legal_16 = 0x7f080418;
    public static int sumup_ic_legal_24 = 0x7f080419;
    public static int sumup_ic_like_24 = 0x7f08041a;
    public static int sumup_ic_link_24 = 0x7f08041b;
    public static int sumup_ic_linkedin_24 = 0x7f08041c;
    public static int sumup_ic_list_24 = 0x7f08041d;
    public static int sumup_ic_live_chat_24 = 0x7f08041e;
    public static int sumup_ic_location_16 = 0x7f08041f;
    public static int sumup_ic_location_24 = 0x7f080420;
    public static int sumup_ic_lock_24 = 0x7f080421;
    public static int sumup_ic_login_24 = 0x7f080422;
    public static int sumup_ic_logo = 0x7f080423;
    public static int sumup_ic_logo_inverted = 0x7f080424;
    public static int sumup_ic_logout_24 = 0x7f080425;
    public static int sumup_ic_loja_24 = 0x7f080426;
    public static int sumup_ic_lottery_code_24 = 0x7f080427;
    public static int sumup_ic_loyalty_24 = 0x7f080428;
    public static int sumup_ic_loyalty_add_24 = 0x7f080429;
    public static int sumup_ic_loyalty_logged_in_24 = 0x7f08042a;
    public static int sumup_ic_lupin_24 = 0x7f08042b;
    public static int sumup_ic_maestro_24 = 0x7f08042c;
    public static int sumup_ic_manage_24 = 0x7f08042d;
    public static int sumup_ic_manage_outlined_24 = 0x7f08042e;
    public static int sumup_ic_mastercard_24 = 0x7f08042f;
    public static int sumup_ic_mcc_24 = 0x7f080430;
    public static int sumup_ic_messenger_24 = 0x7f080431;
    public static int sumup_ic_microphone_24 = 0x7f080432;
    public static int sumup_ic_milk_24 = 0x7f080433;
    public static int sumup_ic_minus_16 = 0x7f080434;
    public static int sumup_ic_minus_24 = 0x7f080435;
    public static int sumup_ic_misc_cutlery_24 = 0x7f080436;
    public static int sumup_ic_misc_diamond_24 = 0x7f080437;
    public static int sumup_ic_mobile_24 = 0x7f080438;
    public static int sumup_ic_mobile_phone_24 = 0x7f080439;
    public static int sumup_ic_molluscs_24 = 0x7f08043a;
    public static int sumup_ic_month_view_16 = 0x7f08043b;
    public static int sumup_ic_month_view_24 = 0x7f08043c;
    public static int sumup_ic_moon_24 = 0x7f08043d;
    public static int sumup_ic_more_16 = 0x7f08043e;
    public static int sumup_ic_more_24 = 0x7f08043f;
    public static int sumup_ic_more_android_16 = 0x7f080440;
    public static int sumup_ic_more_android_24 = 0x7f080441;
    public static int sumup_ic_more_filled_24 = 0x7f080442;
    public static int sumup_ic_more_ios_16 = 0x7f080443;
    public static int sumup_ic_more_ios_24 = 0x7f080444;
    public static int sumup_ic_more_outlined_24 = 0x7f080445;
    public static int sumup_ic_motorbike_24 = 0x7f080446;
    public static int sumup_ic_move_24 = 0x7f080447;
    public static int sumup_ic_moved_16 = 0x7f080448;
    public static int sumup_ic_moved_24 = 0x7f080449;
    public static int sumup_ic_mustard_24 = 0x7f08044a;
    public static int sumup_ic_mute_24 = 0x7f08044b;
    public static int sumup_ic_nav_account_24 = 0x7f08044c;
    public static int sumup_ic_nav_account_filled_24 = 0x7f08044d;
    public static int sumup_ic_nav_accounting_24 = 0x7f08044e;
    public static int sumup_ic_nav_accounting_filled_24 = 0x7f08044f;
    public static int sumup_ic_nav_add_items_24 = 0x7f080450;
    public static int sumup_ic_nav_add_items_filled_24 = 0x7f080451;
    public static int sumup_ic_nav_bookings_24 = 0x7f080452;
    public static int sumup_ic_nav_bookings_filled_24 = 0x7f080453;
    public static int sumup_ic_nav_business_profile_24 = 0x7f080454;
    public static int sumup_ic_nav_business_profile_filled_24 = 0x7f080455;
    public static int sumup_ic_nav_cash_advance_24 = 0x7f080456;
    public static int sumup_ic_nav_cash_advance_filled_24 = 0x7f080457;
    public static int sumup_ic_nav_checkout_24 = 0x7f080458;
        public static int sumup_ic_week_view_16 = 0x7f0805cb;
        public static int sumup_ic_week_view_24 = 0x7f0805cc;
        public static int sumup_ic_whatsapp_24 = 0x7f0805cd;
        public static int sumup_ic_whatsapp_outlined_24 = 0x7f0805ce;
        public static int sumup_ic_wifi_24 = 0x7f0805cf;
        public static int sumup_ic_wifi_full_24 = 0x7f0805d0;
        public static int sumup_ic_wifi_high_24 = 0x7f0805d1;
        public static int sumup_ic_wifi_low_24 = 0x7f0805d2;
        public static int sumup_ic_wifi_medium_24 = 0x7f0805d3;
        public static int sumup_ic_wifi_no_ip_24 = 0x7f0805d4;
        public static int sumup_ic_wifi_no_signal_24 = 0x7f0805d5;
        public static int sumup_ic_wire_transfer_24 = 0x7f0805d6;
        public static int sumup_ic_wire_transfer_in_24 = 0x7f0805d7;
        public static int sumup_ic_youtube_24 = 0x7f0805d8;
        public static int sumup_ic_zip_file_24 = 0x7f0805d9;
        public static int sumup_ic_zoom_in_24 = 0x7f0805da;
        public static int sumup_ic_zoom_out_24 = 0x7f0805db;
        public static int sumup_icons_only_contextual_vertical_nav_item_ripple = 0x7f0805dc;
        public static int sumup_ill_bank_your_business_account = 0x7f0805dd;
        public static int sumup_ill_barcode = 0x7f0805de;
        public static int sumup_ill_clap_simple = 0x7f0805df;
        public static int sumup_ill_earning_reports = 0x7f0805e0;
        public static int sumup_ill_interest_on_balance_central = 0x7f0805e1;
        public static int sumup_ill_mobile_top_up = 0x7f0805e2;
        public static int sumup_ill_pay_bill = 0x7f0805e3;
        public static int sumup_ill_tier_indicator_plus = 0x7f0805e4;
        public static int sumup_ill_unable_to_pay_bill = 0x7f0805e5;
        public static int sumup_image_input_identity_business_placeholder = 0x7f0805e6;
        public static int sumup_image_input_identity_profile_placeholder = 0x7f0805e7;
        public static int sumup_image_input_object_placeholder = 0x7f0805e8;
        public static int sumup_image_input_progress_overlay = 0x7f0805e9;
        public static int sumup_indeterminate_alert_background = 0x7f0805ea;
        public static int sumup_indeterminate_alert_outline_background = 0x7f0805eb;
        public static int sumup_indeterminate_confirm_background = 0x7f0805ec;
        public static int sumup_indeterminate_confirm_outline_background = 0x7f0805ed;
        public static int sumup_indeterminate_neutral_background = 0x7f0805ee;
        public static int sumup_indeterminate_neutral_outline_background = 0x7f0805ef;
        public static int sumup_indeterminate_promo_background = 0x7f0805f0;
        public static int sumup_indeterminate_promo_outline_background = 0x7f0805f1;
        public static int sumup_list_item_background = 0x7f0805f2;
        public static int sumup_list_item_background_default = 0x7f0805f3;
        public static int sumup_list_item_background_focus = 0x7f0805f4;
        public static int sumup_list_item_background_pressed = 0x7f0805f5;
        public static int sumup_list_item_background_selected = 0x7f0805f6;
        public static int sumup_list_item_inset_style_background = 0x7f0805f7;
        public static int sumup_list_item_inset_style_default_background = 0x7f0805f8;
        public static int sumup_list_item_inset_style_selected_background = 0x7f0805f9;
        public static int sumup_notification_modal_background = 0x7f0805fb;
        public static int sumup_notification_toast_background = 0x7f0805fc;
        public static int sumup_phone_input_background = 0x7f0805fe;
        public static int sumup_phone_input_default_background = 0x7f0805ff;
        public static int sumup_phone_input_divider_background = 0x7f080600;
        public static int sumup_phone_input_focused_background = 0x7f080601;
        public static int sumup_phone_input_mcc_background = 0x7f080602;
        public static int sumup_phone_input_mcc_default_background = 0x7f080603;
        public static int sumup_phone_input_mcc_focused_background = 0x7f080604;
        public static int sumup_pin_background = 0x7f080605;
        public static int sumup_pin_empty = 0x7f080606;
        public static int sumup_pin_filled = 0x7f080607;
        public static int sumup_read_only_text_field_background = 0x7f080608;
        public static int sumup_search_cta_background = 0x7f08060d;
        public static int sumup_select_chevron_selector = 0x7f08060e;
        public static int sumup_select_field_background = 0x7f08060f;
        public static int sumup_select_field_dropdown_item_background = 0x7f080610;
        public static int sumup_select_field_error_background = 0x7f080611;
        public static int sumup_select_field_no_border_background = 0x7f080612;
        public static int sumup_select_popup_background = 0x7f080613;
        public static int sumup_status_badge_alert_background_shape = 0x7f080615;
        public static int sumup_status_badge_alert_outline_background_shape = 0x7f080616;
        public static int sumup_status_badge_neutral_background_shape = 0x7f080617;
        public static int sumup_status_badge_neutral_outline_background_shape = 0x7f080618;
        public static int sumup_status_badge_notify_background_shape = 0x7f080619;
        public static int sumup_status_badge_notify_outline_background_shape = 0x7f08061a;
        public static int sumup_status_badge_promo_background_shape = 0x7f08061b;
        public static int sumup_status_badge_promo_outline_background_shape = 0x7f08061c;
        public static int sumup_status_badge_special_background_shape = 0x7f08061d;
        public static int sumup_status_badge_special_outline_background_shape = 0x7f08061e;
        public static int sumup_status_badge_special_outline_black_background_shape = 0x7f08061f;
        public static int sumup_status_badge_success_background_shape = 0x7f080620;
        public static int sumup_status_badge_success_outline_background_shape = 0x7f080621;
        public static int sumup_status_line_icon_background_shape = 0x7f080622;
        public static int sumup_tab_indicator = 0x7f080625;
        public static int sumup_tab_states = 0x7f080626;
        public static int sumup_text_field_background = 0x7f080627;
        public static int sumup_text_field_default_background = 0x7f080628;
        public static int sumup_text_field_error_background = 0x7f080629;
        public static int sumup_text_field_focused_background = 0x7f08062a;
        public static int sumup_underline_background = 0x7f080639;
        public static int sumup_warning_text_field_background = 0x7f080654;

        private drawable() {}
  }

    public static final class layout {
        public static int sumup_accordion_header = 0x7f0e0099;
        public static int sumup_carousel_pagination_item = 0x7f0e00a9;
        public static int sumup_contextual_bottom_navigation = 0x7f0e00aa;
        public static int sumup_contextual_icons_only_vertical_navigation = 0x7f0e00ab;
        public static int sumup_contextual_icons_only_vertical_navigation_item = 0x7f0e00ac;
        public static int sumup_contextual_vertical_navigation = 0x7f0e00ad;
        public static int sumup_fullscreen_notification = 0x7f0e00c0;
        public static int sumup_header_bar = 0x7f0e00c1;
        public static int sumup_image_input = 0x7f0e00c2;
        public static int sumup_image_load_progress = 0x7f0e00c3;
        public static int sumup_multi_info_button = 0x7f0e00e2;
        public static int sumup_multi_line_action_list_item = 0x7f0e00e3;
        public static int sumup_multi_line_navigation_list_item = 0x7f0e00e4;
        public static int sumup_notification_banner = 0x7f0e00e5;
        public static int sumup_notification_modal_horizontal_destructive = 0x7f0e00e6;
        public static int sumup_notification_modal_hotizontal = 0x7f0e00e7;
        public static int sumup_notification_modal_vertical = 0x7f0e00e8;
        public static int sumup_notification_modal_vertical_destructive = 0x7f0e00e9;
        public static int sumup_notification_toast = 0x7f0e00ea;
        public static int sumup_onboarding_pagination = 0x7f0e00eb;
        public static int sumup_onboarding_slide = 0x7f0e00ec;
        public static int sumup_one_line_navigation_list_item = 0x7f0e00ed;
        public static int sumup_phone_input = 0x7f0e00ee;
        public static int sumup_phone_input_mcc_picker_layout = 0x7f0e00ef;
        public static int sumup_phone_number_mcc_picker_item = 0x7f0e00f0;
        public static int sumup_pin = 0x7f0e00f1;
        public static int sumup_pin_item = 0x7f0e00f2;
        public static int sumup_radio_button_list_item = 0x7f0e00f3;
        public static int sumup_radio_group = 0x7f0e00f4;
        public static int sumup_radio_item = 0x7f0e00f5;
        public static int sumup_search_bar = 0x7f0e00f6;
        public static int sumup_search_cta = 0x7f0e00f7;
        public static int sumup_select = 0x7f0e00f8;
        public static int sumup_select_dropdown_view = 0x7f0e00f9;
        public static int sumup_select_view = 0x7f0e00fa;
        public static int sumup_selector_item = 0x7f0e00fb;
        public static int sumup_side_navigation_component_icons_only = 0x7f0e00fc;
        public static int sumup_side_navigation_component_normal = 0x7f0e00fd;
        public static int sumup_status_line = 0x7f0e0101;
        public static int sumup_tab = 0x7f0e0102;
        public static int sumup_text_field = 0x7f0e0103;
        public static int sumup_tooltip = 0x7f0e0104;

        private layout() {}
    }

    public static final class id {
        public static int AE = 0x7f0b0000;
        public static int AR = 0x7f0b0002;
        public static int AT = 0x7f0b0003;
        public static int AU = 0x7f0b0004;
        public static int BE = 0x7f0b0005;
        public static int BG = 0x7f0b0006;
        public static int BR = 0x7f0b0009;
        public static int CA = 0x7f0b000a;
        public static int CH = 0x7f0b000b;
        public static int CL = 0x7f0b000c;
        public static int CO = 0x7f0b000d;
        public static int CY = 0x7f0b000f;
        public static int CZ = 0x7f0b0010;
        public static int DE = 0x7f0b0011;
        public static int DK = 0x7f0b0012;
        public static int EE = 0x7f0b0013;
        public static int ES = 0x7f0b0014;
        public static int FI = 0x7f0b0015;
        public static int FR = 0x7f0b0016;
        public static int GB = 0x7f0b0018;
        public static int GR = 0x7f0b0019;
        public static int HK = 0x7f0b001a;
        public static int HR = 0x7f0b001b;
        public static int HU = 0x7f0b001c;
        public static int IE = 0x7f0b001d;
        public static int IT = 0x7f0b001e;
        public static int JP = 0x7f0b001f;
        public static int LT = 0x7f0b0020;
        public static int LU = 0x7f0b0021;
        public static int LV = 0x7f0b0022;
        public static int MT = 0x7f0b0024;
        public static int MX = 0x7f0b0025;
        public static int MY = 0x7f0b0026;
        public static int NL = 0x7f0b0027;
        public static int NO = 0x7f0b0028;
        public static int NZ = 0x7f0b002a;
        public static int PL = 0x7f0b002b;
        public static int PR = 0x7f0b002c;
        public static int PT = 0x7f0b002d;
        public static int RO = 0x7f0b002e;
        public static int SE = 0x7f0b002f;
        public static int SG = 0x7f0b0030;
        public static int SI = 0x7f0b0035;
        public static int SK = 0x7f0b0036;
        public static int US = 0x7f0b003a;
        public static int account = 0x7f0b005d;
        public static int actionItem = 0x7f0b0061;
        public static int add = 0x7f0b0076;
        public static int alert = 0x7f0b0078;
        public static int alertOnStrong = 0x7f0b0079;
        public static int alert_message = 0x7f0b007b;
        public static int alert_outline = 0x7f0b007c;
        public static int back_to_home = 0x7f0b00a3;
        public static int barrier = 0x7f0b00ab;
        public static int bold = 0x7f0b00b5;
        public static int bookings = 0x7f0b00b6;
        public static int bottomCenter = 0x7f0b00b8;
        public static int bottomEnd = 0x7f0b00b9;
        public static int bottomStart = 0x7f0b00ba;
        public static int bottom_guide = 0x7f0b00bc;
        public static int btn_next = 0x7f0b00d0;
        public static int btn_previous = 0x7f0b00d2;
        public static int button_1 = 0x7f0b00e1;
        public static int button_2 = 0x7f0b00e2;
        public static int button_3 = 0x7f0b00e3;
        public static int button_4 = 0x7f0b00e4;
        public static int button_5 = 0x7f0b00e5;
        public static int button_6 = 0x7f0b00e6;
        public static int button_7 = 0x7f0b00e7;
        public static int button_8 = 0x7f0b00e8;
        public static int celebration = 0x7f0b00fe;
        public static int center = 0x7f0b00ff;
        public static int centerEnd = 0x7f0b0101;
        public static int centerStart = 0x7f0b0103;
        public static int checkbox = 0x7f0b0109;
        public static int chevron = 0x7f0b0111;
        public static int chevronNavigationIcon = 0x7f0b0112;
        public static int chevron_icon = 0x7f0b0113;
        public static int closable = 0x7f0b011c;
        public static int confirm = 0x7f0b0123;
        public static int confirm_outline = 0x7f0b0125;
        public static int container = 0x7f0b0129;
        public static int counrty_name_code = 0x7f0b0148;
        public static int country_code = 0x7f0b014a;
        public static int country_name = 0x7f0b014b;
        public static int crop = 0x7f0b014d;
        public static int danger = 0x7f0b0153;
        public static int default_state = 0x7f0b0159;
        public static int description = 0x7f0b015c;
        public static int detail = 0x7f0b0162;
        public static int disabled = 0x7f0b016a;
        public static int divider = 0x7f0b016c;
        public static int done = 0x7f0b016f;
        public static int edit = 0x7f0b017f;
        public static int edit_search = 0x7f0b0181;
        public static int email = 0x7f0b0184;
        public static int empty_list_message = 0x7f0b0186;
        public static int empty_state_1 = 0x7f0b0188;
        public static int empty_state_2 = 0x7f0b0189;
        public static int empty_state_3 = 0x7f0b018a;
        public static int error = 0x7f0b0191;
        public static int error_1 = 0x7f0b0192;
        public static int error_2 = 0x7f0b0193;
        public static int fillBounds = 0x7f0b01cd;
        public static int fillHeight = 0x7f0b01ce;
        public static int fillWidth = 0x7f0b01cf;
        public static int financial_milestone = 0x7f0b01d3;
        public static int fit = 0x7f0b01d5;
        public static int flag_icon = 0x7f0b01de;
        public static int focused = 0x7f0b01e1;
        public static int full = 0x7f0b01e6;
        public static int gift_cards = 0x7f0b01ea;
        public static int giga = 0x7f0b01eb;
        public static int gone = 0x7f0b01ec;
        public static int homeNavigationIcon = 0x7f0b020b;
        public static int horizontal = 0x7f0b020d;
        public static int icon = 0x7f0b0210;
        public static int iconsOnly = 0x7f0b0214;
        public static int identityBusiness = 0x7f0b0215;
        public static int identityProfile = 0x7f0b0216;
        public static int image = 0x7f0b021a;
        public static int image_input_container = 0x7f0b021c;
        public static int images_barrier = 0x7f0b021e;
        public static int indicator = 0x7f0b0223;
        public static int info = 0x7f0b0224;
        public static int inputField = 0x7f0b0227;
        public static int inset = 0x7f0b0229;
        public static int inside = 0x7f0b022a;
        public static int invoice = 0x7f0b0230;
        public static int italic = 0x7f0b0233;
        public static int item_content = 0x7f0b0235;
        public static int item_description = 0x7f0b0236;
        public static int item_title = 0x7f0b0237;
        public static int iv_back = 0x7f0b0239;
        public static int iv_clear = 0x7f0b023a;
        public static int iv_cta = 0x7f0b023c;
        public static int iv_input = 0x7f0b023f;
        public static int iv_loader = 0x7f0b0240;
        public static int iv_notification_toast_dismiss_icon = 0x7f0b0243;
        public static int iv_notification_toast_icon = 0x7f0b0244;
        public static int iv_onboarding_slide_image = 0x7f0b0246;
        public static int l = 0x7f0b0254;
        public static int label = 0x7f0b0255;
        public static int label_chevron = 0x7f0b0256;
        public static int large = 0x7f0b0258;
        public static int layout_container = 0x7f0b025a;
        public static int leading_barrier = 0x7f0b025e;
        public static int leading_icon = 0x7f0b025f;
        public static int lettersAndDigits = 0x7f0b0264;
        public static int loyalty = 0x7f0b0275;
        public static int m = 0x7f0b0277;
        public static int mark = 0x7f0b0279;
        public static int materialCardViewLayout = 0x7f0b027f;
        public static int mcc_layout = 0x7f0b0295;
        public static int mcc_list_RV = 0x7f0b0296;
        public static int medium = 0x7f0b0299;
        public static int multiSelect = 0x7f0b02c3;
        public static int multi_info_button = 0x7f0b02c4;
        public static int multi_info_end_text = 0x7f0b02c5;
        public static int nav_container = 0x7f0b02c7;
        public static int navigationIcon = 0x7f0b02ca;
        public static int navigational = 0x7f0b02d2;
        public static int neutral = 0x7f0b02d3;
        public static int neutral_outline = 0x7f0b02d4;
        public static int next = 0x7f0b02d8;
        public static int none = 0x7f0b02db;
        public static int normal = 0x7f0b02dc;
        public static int notification_banner_body = 0x7f0b02e0;
        public static int notification_banner_cta_button = 0x7f0b02e1;
        public static int notification_banner_dismiss = 0x7f0b02e2;
        public static int notification_banner_frame_layout = 0x7f0b02e3;
        public static int notification_banner_image = 0x7f0b02e4;
        public static int notification_banner_tier_indicator = 0x7f0b02e5;
        public static int notification_banner_title = 0x7f0b02e6;
        public static int notification_description = 0x7f0b02e7;
        public static int notification_image = 0x7f0b02e8;
        public static int notification_modal_buttons_holder = 0x7f0b02eb;
        public static int notification_modal_description = 0x7f0b02ec;
        public static int notification_modal_image = 0x7f0b02ed;
        public static int notification_modal_title = 0x7f0b02ee;
        public static int notification_primary_button = 0x7f0b02ef;
        public static int notification_tertiary_button = 0x7f0b02f0;
        public static int notification_title = 0x7f0b02f1;
        public static int notification_toast_container = 0x7f0b02f2;
        public static int notify = 0x7f0b02f3;
        public static int notifyOnStrong = 0x7f0b02f4;
        public static int notify_outline = 0x7f0b02f5;
        public static int number = 0x7f0b02f6;
        public static int numberDecimal = 0x7f0b02f7;
        public static int object = 0x7f0b02f8;
        public static int off = 0x7f0b02f9;
        public static int onboarding_pager = 0x7f0b02fd;
        public static int online_payments = 0x7f0b02ff;
        public static int onlyDigits = 0x7f0b0300;
        public static int overflowMenuItem = 0x7f0b0313;
        public static int paid_out = 0x7f0b0318;
        public static int pair = 0x7f0b0319;
        public static int pairInverted = 0x7f0b031a;
        public static int password = 0x7f0b0321;
        public static int passwordNumber = 0x7f0b0322;
        public static int payment_links = 0x7f0b0327;
        public static int phone = 0x7f0b032d;
        public static int phone_input = 0x7f0b032e;
        public static int pin_container = 0x7f0b0330;
        public static int pin_image_view = 0x7f0b0331;
        public static int pin_invisible_edit_text = 0x7f0b0332;
        public static int pin_item_switcher = 0x7f0b0333;
        public static int pin_text_view = 0x7f0b0334;
        public static int plain = 0x7f0b0335;
        public static int plus = 0x7f0b0336;
        public static int prefix = 0x7f0b033d;
        public static int problems = 0x7f0b0342;
        public static int progress = 0x7f0b0343;
        public static int promo = 0x7f0b0348;
        public static int promo_outline = 0x7f0b0349;
        public static int promotional = 0x7f0b034a;
        public static int promotionalOnStrong = 0x7f0b034b;
        public static int radio_button = 0x7f0b034d;
        public static int radio_buttons_view_group = 0x7f0b034e;
        public static int read_only = 0x7f0b0350;
        public static int referral = 0x7f0b0364;
        public static int refunded = 0x7f0b0365;
        public static int regular = 0x7f0b0367;
        public static int rewards = 0x7f0b036d;
        public static int right_guide = 0x7f0b0370;
        public static int s = 0x7f0b037b;
        public static int search_bar = 0x7f0b0388;
        public static int second_line_content_separator = 0x7f0b0391;
        public static int secondary_image = 0x7f0b0394;
        public static int security = 0x7f0b0396;
        public static int select_alert = 0x7f0b0399;
        public static int select_description = 0x7f0b039a;
        public static int select_input_field = 0x7f0b039c;
        public static int select_input_field_overlap_anchor = 0x7f0b039d;
        public static int selected = 0x7f0b039e;
        public static int semibold = 0x7f0b03a2;
        public static int side_nav = 0x7f0b03ae;
        public static int side_nav_bottom_icon = 0x7f0b03af;
        public static int side_nav_chevron = 0x7f0b03b0;
        public static int side_nav_contextual_navigation = 0x7f0b03b1;
        public static int side_nav_top_icon = 0x7f0b03b2;
        public static int side_nav_top_view = 0x7f0b03b3;
        public static int singleSelect = 0x7f0b03bd;
        public static int small = 0x7f0b03c6;
        public static int special = 0x7f0b03cf;
        public static int special_outline = 0x7f0b03d1;
        public static int special_outline_black = 0x7f0b03d2;
        public static int status_dot = 0x7f0b03e6;
        public static int status_line = 0x7f0b03e7;
        public static int status_line_icon = 0x7f0b03e8;
        public static int status_line_text = 0x7f0b03e9;
        public static int status_pill = 0x7f0b03ea;
        public static int status_pill_end = 0x7f0b03eb;
        public static int strikeThrough = 0x7f0b03ee;
        public static int success = 0x7f0b03f1;
        public static int suffix = 0x7f0b03f3;
        public static int sumup_contextual_icons_only_vertical_navigation_item_icon = 0x7f0b03f4;
        public static int sumup_contextual_icons_only_vertical_navigation_item_middle_badge = 0x7f0b03f5;
        public static int sumup_contextual_icons_only_vertical_navigation_item_middle_guideline = 0x7f0b03f6;
        public static int sumup_contextual_icons_only_vertical_navigation_item_middle_indeterminate = 0x7f0b03f7;
        public static int sumup_notification_modal_divider = 0x7f0b03fa;
        public static int sumup_notification_modal_negative_button = 0x7f0b03fb;
        public static int sumup_notification_modal_positive_button = 0x7f0b03fc;
        public static int sumup_notification_modal_scroll_view = 0x7f0b03fd;
        public static int superscriptTitleText = 0x7f0b03fe;
        public static int support = 0x7f0b03ff;
        public static int swapped = 0x7f0b0402;
        public static int system = 0x7f0b0405;
        public static int systemOnStrong = 0x7f0b0407;
        public static int tap_to_pay = 0x7f0b041a;
        public static int text = 0x7f0b041d;
        public static int tier_indicator = 0x7f0b042e;
        public static int time = 0x7f0b042f;
        public static int title = 0x7f0b0430;
        public static int titleText = 0x7f0b0432;
        public static int toolbar = 0x7f0b043c;
        public static int tooltip_description = 0x7f0b043d;
        public static int tooltip_dismiss = 0x7f0b043e;
        public static int tooltip_next = 0x7f0b043f;
        public static int tooltip_steps = 0x7f0b0440;
        public static int tooltip_title = 0x7f0b0441;
        public static int tooltip_title_icon = 0x7f0b0442;
        public static int topCenter = 0x7f0b0444;
        public static int topEnd = 0x7f0b0445;
        public static int topStart = 0x7f0b0447;
        public static int top_divider = 0x7f0b0449;
        public static int top_guide = 0x7f0b044a;
        public static int trailing_barrier = 0x7f0b044e;
        public static int trailing_icon = 0x7f0b044f;
        public static int tv_notification_toast_action = 0x7f0b0475;
        public static int tv_notification_toast_description = 0x7f0b0476;
        public static int tv_notification_toast_title = 0x7f0b0477;
        public static int tv_onboard_slide_body = 0x7f0b047b;
        public static int tv_onboarding_slide_title = 0x7f0b047c;
        public static int tv_search = 0x7f0b048e;
        public static int vertical = 0x7f0b049d;
        public static int vertical_center_barrier = 0x7f0b049e;
        public static int visible = 0x7f0b04a9;
        public static int waiting = 0x7f0b04ab;
        public static int warning = 0x7f0b04ac;
        public static int warningOnStrong = 0x7f0b04ad;
        public static int withoutBorder = 0x7f0b04b4;
        public static int xl = 0x7f0b04bd;
        public static int yotta = 0x7f0b04bf;

        private id() {}
    }

    public static final class font {
        public static int nan_halo_narrow_medium = 0x7f090000;
        public static int nan_holo_black = 0x7f090001;
        public static int nan_holo_black_bold = 0x7f090002;
        public static int nan_holo_narrow = 0x7f090003;
        public static int nan_holo_narrow_bold = 0x7f090004;
        public static int nan_holo_narrow_medium = 0x7f090005;
        public static int nan_holo_narrow_regular = 0x7f090006;
        public static int roboto_flex = 0x7f090007;

        private font() {}
    }

    public static final class string {
        private string() {}

        public static int circuit_barcode_scanning_camera_permission_request_button_text = 2132017200;
        public static int circuit_barcode_scanning_camera_permission_request_info_description = 2132017201;
        public static int circuit_barcode_scanning_camera_permission_request_info_title = 2132017202;
        public static int circuit_cashbackSticker_cashback_title = 2132017203;
        public static int circuit_cashbackSticker_earn_title = 2132017204;
        public static int circuit_list_moveDown_accessibility_action = 2132017205;
        public static int circuit_list_moveUp_accessibility_action = 2132017206;
        public static int circuit_navigationHeader_addButton_title = 2132017207;
        public static int circuit_navigationHeader_archiveButton_title = 2132017208;
        public static int circuit_navigationHeader_backButton_title = 2132017209;
        public static int circuit_navigationHeader_calendarButton_title = 2132017210;
        public static int circuit_navigationHeader_cancelButton_title = 2132017211;
        public static int circuit_navigationHeader_chatButton_title = 2132017212;
        public static int circuit_navigationHeader_closeButton_title = 2132017213;
        public static int circuit_navigationHeader_deleteButton_title = 2132017214;
        public static int circuit_navigationHeader_discountButton_title = 2132017215;
        public static int circuit_navigationHeader_downloadButton_title = 2132017216;
        public static int circuit_navigationHeader_editButton_title = 2132017217;
        public static int circuit_navigationHeader_filterButton_title = 2132017218;
        public static int circuit_navigationHeader_flashlightOffButton_title = 2132017219;
        public static int circuit_navigationHeader_flashlightOnButton_title = 2132017220;
        public static int circuit_navigationHeader_helpButton_title = 2132017221;
        public static int circuit_navigationHeader_hideButton_title = 2132017222;
        public static int circuit_navigationHeader_historyButton_title = 2132017223;
        public static int circuit_navigationHeader_inboxButton_title = 2132017224;
        public static int circuit_navigationHeader_minimizeButton_title = 2132017225;
        public static int circuit_navigationHeader_moreButton_title = 2132017226;
        public static int circuit_navigationHeader_printButton_title = 2132017227;
        public static int circuit_navigationHeader_refreshButton_title = 2132017228;
        public static int circuit_navigationHeader_reportButton_title = 2132017229;
        public static int circuit_navigationHeader_rewardsButton_title = 2132017230;
        public static int circuit_navigationHeader_saveButton_title = 2132017231;
        public static int circuit_navigationHeader_scanButton_title = 2132017232;
        public static int circuit_navigationHeader_searchButton_title = 2132017233;
        public static int circuit_navigationHeader_settingsButton_title = 2132017234;
        public static int circuit_navigationHeader_shareButton_title = 2132017235;
        public static int circuit_navigationHeader_showButton_title = 2132017236;
        public static int circuit_spinner_loading_accessibility_label = 2132017237;
        public static int circuit_spinner_loading_accessibility_value = 2132017238;
        public static int circuit_tierIndicator_plusTier_accessibilityLabel = 2132017239;
        public static int sumup_multi_line_navigation_content_separator = 2132017747;
        public static int sumup_pin_valid_letters_and_digits = 2132017776;
        public static int sumup_pin_valid_only_digits = 2132017777;
    }

    public static final class style {
        private style() {}

        public static int CircuitUIAlertDialogTheme = 2132082987;
        public static int CircuitUITheme = 2132082988;
        public static int CircuitUITheme_ActionBarNoShadow = 2132082989;
        public static int CircuitUITheme_NoActionBar = 2132082990;
        public static int CircuitUIThemeBase = 2132082991;
        public static int OneDesignLanguageTheme = 2132083051;
        public static int SumUpBottomNavigationBar = 2132083190;
        public static int SumUpBottomSheetDialogStyle = 2132083191;
        public static int SumUpBottomSheetShapeAppearanceOverlay = 2132083192;
        public static int SumUpBottomSheetStyle = 2132083193;
        public static int SumUpButton = 2132083194;
        public static int SumUpButtonThemeOverlay = 2132083195;
        public static int SumUpContextualNavigation = 2132083197;
        public static int SumUpContextualNavigationIcon = 2132083200;
        public static int SumUpContextualNavigationIcon_Vertical = 2132083201;
        public static int SumUpContextualNavigationIcon_Vertical_IconsOnly = 2132083202;
        public static int SumUpContextualNavigationLabel = 2132083203;
        public static int SumUpContextualNavigationLabel_Vertical = 2132083204;
        public static int SumUpContextualNavigation_Vertical = 2132083198;
        public static int SumUpContextualNavigation_Vertical_IconsOnly = 2132083199;
        public static int SumUpFullScreenDialog = 2132083209;
        public static int SumUpImageRoundedCorners = 2132083211;
        public static int SumUpIndeterminate = 2132083212;
        public static int SumUpNotificationDescription = 2132083215;
        public static int SumUpNotificationImage = 2132083216;
        public static int SumUpNotificationTitle = 2132083217;
        public static int SumUpOnboardingDialogAnimation = 2132083223;
        public static int SumUpPhoneInputPickerStyle = 2132083224;
        public static int SumUpRoundedCornersDialog = 2132083225;
        public static int SumUpSelectorStyle = 2132083226;
        public static int SumUpStoriesDialog_Compact = 2132083273;
        public static int SumUpStoriesDialog_Expended = 2132083274;
        public static int SumUpTabLayoutStyle = 2132083275;
        public static int SumUpTabTextAppearance = 2132083277;
        public static int SumUpText = 2132083279;
        public static int SumUpTextBadgeLabel = 2132083280;
        public static int SumUpTextBadgeLabel_Inverse = 2132083281;
        public static int SumUpTextBody = 2132083282;
        public static int SumUpTextBody_1 = 2132083283;
        public static int SumUpTextBody_1_Error = 2132083285;
        public static int SumUpTextBody_1_Highlight = 2132083286;
        public static int SumUpTextBody_1_Highlight_Inverse = 2132083289;
        public static int SumUpTextBody_1_Inverse = 2132083290;
        public static int SumUpTextBody_1_Subtle = 2132083291;
        public static int SumUpTextBody_1_Success = 2132083292;
        public static int SumUpTextBody_2 = 2132083293;
        public static int SumUpTextBody_2_Error = 2132083294;
        public static int SumUpTextBody_2_Highlight = 2132083295;
        public static int SumUpTextBody_2_Inverse = 2132083296;
        public static int SumUpTextBody_2_Subtle = 2132083297;
        public static int SumUpTextBody_2_Success = 2132083298;
        public static int SumUpTextCtaLabel = 2132083299;
        public static int SumUpTextCtaLabel_1 = 2132083300;
        public static int SumUpTextCtaLabel_2 = 2132083301;
        public static int SumUpTextHeadline = 2132083302;
        public static int SumUpTextHeadline_1 = 2132083303;
        public static int SumUpTextHeadline_1_Inverse = 2132083304;
        public static int SumUpTextHeadline_2 = 2132083305;
        public static int SumUpTextHeadline_2_Inverse = 2132083306;
        public static int SumUpTextHeadline_3 = 2132083307;
        public static int SumUpTextHeadline_4 = 2132083309;
        public static int SumUpTextHeadline_4_Inverse = 2132083310;
        public static int SumUpTextInteractiveLabel = 2132083311;
        public static int SumUpTextInteractiveLabel_1 = 2132083312;
        public static int SumUpTextInteractiveLabel_1_Highlight = 2132083313;
        public static int SumUpTextInteractiveLabel_2 = 2132083314;
        public static int SumUpTextInteractiveLabel_2_Highlight = 2132083315;
        public static int SumUpTextLargeAmount = 2132083316;
        public static int SumUpTextLargeAmountInput = 2132083317;
        public static int SumUpTextLink = 2132083318;
        public static int SumUpTextLink_1 = 2132083319;
        public static int SumUpTextLink_2 = 2132083320;
        public static int SumUpTextSubheadline = 2132083321;
        public static int SumUpToggle = 2132083330;
        public static int SumUpToggle_Primary = 2132083331;
    }

    public static final class styleable {
        public static int SumUpAccordion_sumupAccordionLabel = 0;
        public static int SumUpAccordion_sumupAccordionLeadingIcon = 1;
        public static int SumUpAccordion_sumupAccordionShowBottomDivider = 2;
        public static int SumUpAccordion_sumupAccordionTitle = 3;
        public static int SumUpAccordion_sumupIsExpanded = 4;
        public static int SumUpBadge_sumupBadgeStyle = 0;
        public static int SumUpBodyText_android_gravity = 1;
        public static int SumUpBodyText_android_height = 8;
        public static int SumUpBodyText_android_maxHeight = 3;
        public static int SumUpBodyText_android_maxLines = 7;
        public static int SumUpBodyText_android_maxWidth = 2;
        public static int SumUpBodyText_android_minHeight = 5;
        public static int SumUpBodyText_android_minLines = 9;
        public static int SumUpBodyText_android_minWidth = 4;
        public static int SumUpBodyText_android_scrollHorizontally = 11;
        public static int SumUpBodyText_android_singleLine = 12;
        public static int SumUpBodyText_android_text = 6;
        public static int SumUpBodyText_android_textAllCaps = 13;
        public static int SumUpBodyText_android_textColor = 0;
        public static int SumUpBodyText_android_width = 10;
        public static int SumUpBodyText_bodyTextSize = 14;
        public static int SumUpBodyText_bodyTextWeight = 15;
        public static int SumUpBodyText_ellipsize = 16;
        public static int SumUpBodyText_testTag = 17;
        public static int SumUpBodyText_textDecoration = 18;
        public static int SumUpButtonOnColoredBackground_sumupButtonOnColoredBackgroundColorOfBackground = 0;
        public static int SumUpButtonOnColoredBackground_sumupButtonOnColoredBackgroundType = 1;
        public static int SumUpButton_android_enabled = 0;
        public static int SumUpButton_android_text = 1;
        public static int SumUpButton_sumupButtonIcon = 2;
        public static int SumUpButton_sumupButtonIconTint = 3;
        public static int SumUpButton_sumupButtonIsDestructive = 4;
        public static int SumUpButton_sumupButtonNavigationIcon = 5;
        public static int SumUpButton_sumupButtonNavigationIconTint = 6;
        public static int SumUpButton_sumupButtonSize = 7;
        public static int SumUpButton_sumupButtonType = 8;
        public static int SumUpCashbackSticker_cashbackPercentage = 0;
        public static int SumUpCheckBox_android_enabled = 0;
        public static int SumUpCheckBox_sumupCheckBoxChecked = 1;
        public static int SumUpCompactText_android_gravity = 1;
        public static int SumUpCompactText_android_height = 8;
        public static int SumUpCompactText_android_maxHeight = 3;
        public static int SumUpCompactText_android_maxLines = 7;
        public static int SumUpCompactText_android_maxWidth = 2;
        public static int SumUpCompactText_android_minHeight = 5;
        public static int SumUpCompactText_android_minLines = 9;
        public static int SumUpCompactText_android_minWidth = 4;
        public static int SumUpCompactText_android_scrollHorizontally = 11;
        public static int SumUpCompactText_android_singleLine = 12;
        public static int SumUpCompactText_android_text = 6;
        public static int SumUpCompactText_android_textAllCaps = 13;
        public static int SumUpCompactText_android_textColor = 0;
        public static int SumUpCompactText_android_width = 10;
        public static int SumUpCompactText_compactTextSize = 14;
        public static int SumUpCompactText_compactTextWeight = 15;
        public static int SumUpCompactText_ellipsize = 16;
        public static int SumUpCompactText_testTag = 17;
        public static int SumUpCompactText_textDecoration = 18;
        public static int SumUpContextualNavigation_sumupContextualNavigationOrientation = 0;
        public static int SumUpContextualNavigation_sumupContextualNavigationStyle = 1;
        public static int SumUpContextualNavigation_sumupTabIcons = 2;
        public static int SumUpContextualNavigation_sumupTabLabels = 3;
        public static int SumUpDisplayText_android_gravity = 1;
        public static int SumUpDisplayText_android_height = 8;
        public static int SumUpDisplayText_android_maxHeight = 3;
        public static int SumUpDisplayText_android_maxLines = 7;
        public static int SumUpDisplayText_android_maxWidth = 2;
        public static int SumUpDisplayText_android_minHeight = 5;
        public static int SumUpDisplayText_android_minLines = 9;
        public static int SumUpDisplayText_android_minWidth = 4;
        public static int SumUpDisplayText_android_scrollHorizontally = 11;
        public static int SumUpDisplayText_android_singleLine = 12;
        public static int SumUpDisplayText_android_text = 6;
        public static int SumUpDisplayText_android_textAllCaps = 13;
        public static int SumUpDisplayText_android_textColor = 0;
        public static int SumUpDisplayText_android_width = 10;
        public static int SumUpDisplayText_displayTextSize = 14;
        public static int SumUpDisplayText_displayTextWeight = 15;
        public static int SumUpDisplayText_ellipsize = 16;
        public static int SumUpDisplayText_testTag = 17;
        public static int SumUpDisplayText_textDecoration = 18;
        public static int SumUpFlagIcon_android_contentDescription = 0;
        public static int SumUpFlagIcon_countryCode = 1;
        public static int SumUpFlagIcon_flagSize = 2;
        public static int SumUpFlagIcon_testTag = 3;
        public static int SumUpFullscreenNotification_illustration = 0;
        public static int SumUpFullscreenNotification_sumupDescription = 1;
        public static int SumUpFullscreenNotification_sumupImage = 2;
        public static int SumUpFullscreenNotification_sumupPrimaryButtonTitle = 3;
        public static int SumUpFullscreenNotification_sumupTertiaryButtonTitle = 4;
        public static int SumUpFullscreenNotification_sumupTitle = 5;
        public static int SumUpHeaderBar_sumupHeaderBarActionItemContentDescription = 0;
        public static int SumUpHeaderBar_sumupHeaderBarActionItemEnabled = 1;
        public static int SumUpHeaderBar_sumupHeaderBarActionItemIcon = 2;
        public static int SumUpHeaderBar_sumupHeaderBarOverflowMenuItemContentDescription = 3;
        public static int SumUpHeaderBar_sumupHeaderBarOverflowMenuItemIcon = 4;
        public static int SumUpHeaderBar_sumupHeaderBarStyle = 5;
        public static int SumUpHeaderBar_sumupHeaderBarSuperscriptTitle = 6;
        public static int SumUpHeaderBar_sumupHeaderBarTitle = 7;
        public static int SumUpHeaderBar_sumupHeaderBarTitleSuperscriptTitleStyle = 8;
        public static int SumUpHeadlineText_android_gravity = 1;
        public static int SumUpHeadlineText_android_height = 8;
        public static int SumUpHeadlineText_android_maxHeight = 3;
        public static int SumUpHeadlineText_android_maxLines = 7;
        public static int SumUpHeadlineText_android_maxWidth = 2;
        public static int SumUpHeadlineText_android_minHeight = 5;
        public static int SumUpHeadlineText_android_minLines = 9;
        public static int SumUpHeadlineText_android_minWidth = 4;
        public static int SumUpHeadlineText_android_scrollHorizontally = 11;
        public static int SumUpHeadlineText_android_singleLine = 12;
        public static int SumUpHeadlineText_android_text = 6;
        public static int SumUpHeadlineText_android_textAllCaps = 13;
        public static int SumUpHeadlineText_android_textColor = 0;
        public static int SumUpHeadlineText_android_width = 10;
        public static int SumUpHeadlineText_ellipsize = 14;
        public static int SumUpHeadlineText_headlineTextSize = 15;
        public static int SumUpHeadlineText_testTag = 16;
        public static int SumUpHeadlineText_textDecoration = 17;
        public static int SumUpIcon_android_contentDescription = 1;
        public static int SumUpIcon_android_src = 0;
        public static int SumUpIcon_iconSize = 2;
        public static int SumUpIcon_iconTint = 3;
        public static int SumUpIcon_testTag = 4;
        public static int SumUpIllustration_android_contentDescription = 0;
        public static int SumUpIllustration_illustration = 1;
        public static int SumUpIllustration_illustrationAlignment = 2;
        public static int SumUpIllustration_illustrationContentScale = 3;
        public static int SumUpIllustration_testTag = 4;
        public static int SumUpImageButton_android_enabled = 0;
        public static int SumUpImageButton_sumupButtonIsDestructive = 1;
        public static int SumUpImageButton_sumupButtonSize = 2;
        public static int SumUpImageButton_sumupButtonType = 3;
        public static int SumUpImageInput_sumupImage = 0;
        public static int SumUpImageInput_sumupImageInputCTAType = 1;
        public static int SumUpImageInput_sumupImageInputSize = 2;
        public static int SumUpImageInput_sumupImageInputType = 3;
        public static int SumUpIndeterminate_sumupIndeterminateStyle = 0;
        public static int SumUpLogo_android_contentDescription = 0;
        public static int SumUpLogo_logoInverted = 1;
        public static int SumUpLogo_logoSize = 2;
        public static int SumUpLogo_logoVariant = 3;
        public static int SumUpMultiInfoButton_android_enabled = 0;
        public static int SumUpMultiInfoButton_icon = 1;
        public static int SumUpMultiInfoButton_sumupButtonSize = 2;
        public static int SumUpMultiInfoButton_sumupButtonType = 3;
        public static int SumUpMultiInfoButton_sumupMultiInfoButtonEndText = 4;
        public static int SumUpMultiInfoButton_sumupMultiInfoButtonStartText = 5;
        public static int SumUpMultiLineActionListItem_sumupDescription = 0;
        public static int SumUpMultiLineActionListItem_sumupDescriptionColor = 1;
        public static int SumUpMultiLineActionListItem_sumupIcon = 2;
        public static int SumUpMultiLineActionListItem_sumupIconSize = 3;
        public static int SumUpMultiLineActionListItem_sumupLabel = 4;
        public static int SumUpMultiLineActionListItem_sumupLabelColor = 5;
        public static int SumUpMultiLineActionListItem_sumupLabelDecoration = 6;
        public static int SumUpMultiLineActionListItem_sumupLabelWeight = 7;
        public static int SumUpMultiLineActionListItem_sumupLeadingType = 8;
        public static int SumUpMultiLineActionListItem_sumupMultilineDescription = 9;
        public static int SumUpMultiLineActionListItem_sumupSecondaryImage = 10;
        public static int SumUpMultiLineActionListItem_sumupStatusLineIcon = 11;
        public static int SumUpMultiLineActionListItem_sumupStatusLineText = 12;
        public static int SumUpMultiLineActionListItem_sumupStatusStyle = 13;
        public static int SumUpMultiLineActionListItem_sumupTitle = 14;
        public static int SumUpMultiLineActionListItem_sumupTitleColor = 15;
        public static int SumUpMultiLineNavigationListItem_sumupDescription = 0;
        public static int SumUpMultiLineNavigationListItem_sumupDescriptionColor = 1;
        public static int SumUpMultiLineNavigationListItem_sumupDetail = 2;
        public static int SumUpMultiLineNavigationListItem_sumupDetailColor = 3;
        public static int SumUpMultiLineNavigationListItem_sumupDetailDecoration = 4;
        public static int SumUpMultiLineNavigationListItem_sumupDetailWeight = 5;
        public static int SumUpMultiLineNavigationListItem_sumupIcon = 6;
        public static int SumUpMultiLineNavigationListItem_sumupIconTint = 7;
        public static int SumUpMultiLineNavigationListItem_sumupLabel = 8;
        public static int SumUpMultiLineNavigationListItem_sumupLabelColor = 9;
        public static int SumUpMultiLineNavigationListItem_sumupLabelDecoration = 10;
        public static int SumUpMultiLineNavigationListItem_sumupLabelWeight = 11;
        public static int SumUpMultiLineNavigationListItem_sumupLeadingRadioButton = 12;
        public static int SumUpMultiLineNavigationListItem_sumupListItemState = 13;
        public static int SumUpMultiLineNavigationListItem_sumupListItemStyle = 14;
        public static int SumUpMultiLineNavigationListItem_sumupListItemTrailingVisibility = 15;
        public static int SumUpMultiLineNavigationListItem_sumupMultilineContentStyle = 16;
        public static int SumUpMultiLineNavigationListItem_sumupMultilineDescription = 17;
        public static int SumUpMultiLineNavigationListItem_sumupSecondaryImage = 18;
        public static int SumUpMultiLineNavigationListItem_sumupStatusLineIcon = 19;
        public static int SumUpMultiLineNavigationListItem_sumupStatusLineText = 20;
        public static int SumUpMultiLineNavigationListItem_sumupStatusPillEndText = 21;
        public static int SumUpMultiLineNavigationListItem_sumupStatusPillText = 22;
        public static int SumUpMultiLineNavigationListItem_sumupStatusStyle = 23;
        public static int SumUpMultiLineNavigationListItem_sumupTitle = 24;
        public static int SumUpMultiLineNavigationListItem_sumupTitleColor = 25;
        public static int SumUpMultiLineNavigationListItem_tierIndicatorSize = 26;
        public static int SumUpMultiLineNavigationListItem_tierIndicatorType = 27;
        public static int SumUpNotificationBanner_sumupButtonType = 0;
        public static int SumUpNotificationBanner_sumupDescription = 1;
        public static int SumUpNotificationBanner_sumupImage = 2;
        public static int SumUpNotificationBanner_sumupNotificationBannerActionText = 3;
        public static int SumUpNotificationBanner_sumupNotificationBannerImageIsSquare = 4;
        public static int SumUpNotificationBanner_sumupNotificationBannerIsDismissable = 5;
        public static int SumUpNotificationBanner_sumupNotificationBannerStyle = 6;
        public static int SumUpNotificationBanner_sumupTitle = 7;
        public static int SumUpNotificationBanner_tierIndicatorSize = 8;
        public static int SumUpNotificationBanner_tierIndicatorType = 9;
        public static int SumUpNotificationToast_sumupDescription = 0;
        public static int SumUpNotificationToast_sumupNotificationToastActionText = 1;
        public static int SumUpNotificationToast_sumupNotificationToastIsDismissable = 2;
        public static int SumUpNotificationToast_sumupNotificationToastStyle = 3;
        public static int SumUpNotificationToast_sumupTitle = 4;
        public static int SumUpNumeralText_android_gravity = 1;
        public static int SumUpNumeralText_android_height = 8;
        public static int SumUpNumeralText_android_maxHeight = 3;
        public static int SumUpNumeralText_android_maxLines = 7;
        public static int SumUpNumeralText_android_maxWidth = 2;
        public static int SumUpNumeralText_android_minHeight = 5;
        public static int SumUpNumeralText_android_minLines = 9;
        public static int SumUpNumeralText_android_minWidth = 4;
        public static int SumUpNumeralText_android_scrollHorizontally = 11;
        public static int SumUpNumeralText_android_singleLine = 12;
        public static int SumUpNumeralText_android_text = 6;

        public static int[] SumUpAccordion = {2130970076, 2130970077, 2130970078, 2130970079, 2130970157};
        public static int[] SumUpBadge = {2130970080};
        public static int[] SumUpBodyText = {16842904, 16842927, 16843039, 16843040, 16843071, 16843072, 16843087, 16843091, 16843093, 16843094, 16843097, 16843099, 16843101, 16843660, 2130968766, 2130968767, 2130969313, 2130970280, 2130970326};
        public static int[] SumUpButton = {16842766, 16843087, 2130970086, 2130970087, 2130970088, 2130970090, 2130970091, 2130970110, 2130970120};
        public static int[] SumUpButtonOnColoredBackground = {2130970092, 2130970093};
        public static int[] SumUpCashbackSticker = {2130968826};
        public static int[] SumUpCheckBox = {16842766, 2130970121};
        public static int[] SumUpCompactText = {16842904, 16842927, 16843039, 16843040, 16843071, 16843072, 16843087, 16843091, 16843093, 16843094, 16843097, 16843099, 16843101, 16843660, 2130969177, 2130969178, 2130969313, 2130970280, 2130970326};
        public static int[] SumUpContextualNavigation = {2130970129, 2130970130, 2130970206, 2130970207};
        public static int[] SumUpDisplayText = {16842904, 16842927, 16843039, 16843040, 16843071, 16843072, 16843087, 16843091, 16843093, 16843094, 16843097, 16843099, 16843101, 16843660, 2130969271, 2130969272, 2130969313, 2130970280, 2130970326};
        public static int[] SumUpFlagIcon = {16843379, 2130969225, 2130969384, 2130970280};
        public static int[] SumUpFullscreenNotification = {2130969482, 2130970132, 2130970152, 2130970190, 2130970209, 2130970230};
        public static int[] SumUpHeaderBar = {2130970139, 2130970140, 2130970141, 2130970142, 2130970143, 2130970144, 2130970145, 2130970146, 2130970147};
        public static int[] SumUpHeadlineText = {16842904, 16842927, 16843039, 16843040, 16843071, 16843072, 16843087, 16843091, 16843093, 16843094, 16843097, 16843099, 16843101, 16843660, 2130969313, 2130969448, 2130970280, 2130970326};
        public static int[] SumUpIcon = {16843033, 16843379, 2130969474, 2130969477, 2130970280};
        public static int[] SumUpIllustration = {16843379, 2130969482, 2130969483, 2130969484, 2130970280};
        public static int[] SumUpImageButton = {16842766, 2130970088, 2130970110, 2130970120};
        public static int[] SumUpImageInput = {2130970152, 2130970153, 2130970154, 2130970155};
        public static int[] SumUpIndeterminate = {2130970156};
        public static int[] SumUpLogo = {16843379, 2130969649, 2130969651, 2130969652};
        public static int[] SumUpMultiInfoButton = {16842766, 2130969470, 2130970110, 2130970120, 2130970167, 2130970168};
        public static int[] SumUpMultiLineActionListItem = {2130970132, 2130970133, 2130970149, 2130970150, 2130970158, 2130970159, 2130970160, 2130970161, 2130970163, 2130970170, 2130970191, 2130970200, 2130970201, 2130970204, 2130970230, 2130970231};
        public static int[] SumUpMultiLineNavigationListItem = {2130970132, 2130970133, 2130970134, 2130970135, 2130970136, 2130970137, 2130970149, 2130970151, 2130970158, 2130970159, 2130970160, 2130970161, 2130970162, 2130970164, 2130970165, 2130970166, 2130970169, 2130970170, 2130970191, 2130970200, 2130970201, 2130970202, 2130970203, 2130970204, 2130970230, 2130970231, 2130970373, 2130970374};
        public static int[] SumUpNotificationBanner = {2130970120, 2130970132, 2130970152, 2130970171, 2130970172, 2130970173, 2130970174, 2130970230, 2130970373, 2130970374};
        public static int[] SumUpNotificationToast = {2130970132, 2130970175, 2130970176, 2130970177, 2130970230};
        public static int[] SumUpNumeralText = {16842904, 16842927, 16843039, 16843040, 16843071, 16843072, 16843087, 16843091, 16843093, 16843094, 16843097, 16843099, 16843101, 16843660, 2130969313, 2130969814, 2130970001, 2130970280, 2130970326};
        public static int SumUpNumeralText_android_textColor = 0;

        public static int SumUpNumeralText_android_width = 10;

        public static int SumUpNumeralText_android_textAllCaps = 13;

        public static int SumUpNumeralText_ellipsize = 14;

        public static int SumUpNumeralText_numeralTextSize = 15;

        public static int SumUpNumeralText_sizeScale = 16;

        public static int SumUpNumeralText_testTag = 17;

        public static int SumUpNumeralText_textDecoration = 18;

        public static int[] SumUpOneLineNavigationItem = {16842766, 2130970149, 2130970158, 2130970159, 2130970160, 2130970161, 2130970165, 2130970204, 2130970205, 2130970230, 2130970231, 2130970373, 2130970374};
        public static int SumUpOneLineNavigationItem_android_enabled = 0;

        public static int SumUpOneLineNavigationItem_sumupIcon = 1;

        public static int SumUpOneLineNavigationItem_sumupLabel = 2;

        public static int SumUpOneLineNavigationItem_sumupLabelColor = 3;

        public static int SumUpOneLineNavigationItem_sumupLabelDecoration = 4;

        public static int SumUpOneLineNavigationItem_sumupLabelWeight = 5;

        public static int SumUpOneLineNavigationItem_sumupListItemStyle = 6;

        public static int SumUpOneLineNavigationItem_sumupStatusStyle = 7;

        public static int SumUpOneLineNavigationItem_sumupStatusText = 8;

        public static int SumUpOneLineNavigationItem_sumupTitle = 9;

        public static int SumUpOneLineNavigationItem_sumupTitleColor = 10;

        public static int SumUpOneLineNavigationItem_tierIndicatorSize = 11;

        public static int SumUpOneLineNavigationItem_tierIndicatorType = 12;

        public static int[] SumUpPhoneInput = {16842766, 2130970178, 2130970179, 2130970180, 2130970181};
        public static int SumUpPhoneInput_android_enabled = 0;

        public static int SumUpPhoneInput_sumupPhoneInputAlertMessage = 1;

        public static int SumUpPhoneInput_sumupPhoneInputEmptyListMessage = 2;

        public static int SumUpPhoneInput_sumupPhoneInputHint = 3;

        public static int SumUpPhoneInput_sumupPhoneInputSearchHint = 4;

        public static int[] SumUpPin = {2130970182, 2130970183, 2130970184, 2130970185, 2130970186, 2130970187, 2130970188, 2130970189};
        public static int SumUpPin_sumupPinFilledIcon = 0;

        public static int SumUpPin_sumupPinHideKeyboard = 1;

        public static int SumUpPin_sumupPinIsAnimated = 2;

        public static int SumUpPin_sumupPinIsHidden = 3;

        public static int SumUpPin_sumupPinLength = 4;

        public static int SumUpPin_sumupPinTextColor = 5;

        public static int SumUpPin_sumupPinType = 6;

        public static int SumUpPin_sumupPinUnfilledIcon = 7;

        public static int[] SumUpSearchBar = {2130970148};
        public static int SumUpSearchBar_sumupHint = 0;

        public static int[] SumUpSearchCTA = {2130970158};
        public static int SumUpSearchCTA_sumupLabel = 0;

        public static int[] SumUpSelect = {2130970192, 2130970193, 2130970194, 2130970195, 2130970196, 2130970197};
        public static int SumUpSelect_sumupSelectAlert = 0;

        public static int SumUpSelect_sumupSelectDescription = 1;

        public static int SumUpSelect_sumupSelectFieldState = 2;

        public static int SumUpSelect_sumupSelectLabel = 3;

        public static int SumUpSelect_sumupSelectOverlapAnchor = 4;

        public static int SumUpSelect_sumupSelectStyle = 5;

        public static int[] SumUpSelector = {2130970198, 2130970199};
        public static int SumUpSelector_sumupSelectorType = 0;

        public static int SumUpSelector_sumupSelectorWrapHorizontally = 1;

        public static int[] SumUpSideNavigationComponent = {2130970130, 2130970206, 2130970207};
        public static int SumUpSideNavigationComponent_sumupContextualNavigationStyle = 0;

        public static int SumUpSideNavigationComponent_sumupTabIcons = 1;

        public static int SumUpSideNavigationComponent_sumupTabLabels = 2;

        public static int[] SumUpStatusLine = {2130970200, 2130970201, 2130970204};
        public static int SumUpStatusLine_sumupStatusLineIcon = 0;

        public static int SumUpStatusLine_sumupStatusLineText = 1;

        public static int SumUpStatusLine_sumupStatusStyle = 2;

        public static int[] SumUpStatusPill = {16843087, 2130970204};
        public static int SumUpStatusPill_android_text = 0;

        public static int SumUpStatusPill_sumupStatusStyle = 1;

        public static int[] SumUpText = {2130970210, 2130970211, 2130970212, 2130970213, 2130970214};
        public static int[] SumUpTextField = {2130970215, 2130970216, 2130970217, 2130970218, 2130970219, 2130970220, 2130970221, 2130970222, 2130970223, 2130970224, 2130970225, 2130970226, 2130970227, 2130970228, 2130970229};
        public static int SumUpTextField_sumupTextFieldAction = 0;

        public static int SumUpTextField_sumupTextFieldAllowZeroAmount = 1;

        public static int SumUpTextField_sumupTextFieldDecimalPlaces = 2;

        public static int SumUpTextField_sumupTextFieldDescription = 3;

        public static int SumUpTextField_sumupTextFieldFractionalPlaces = 4;

        public static int SumUpTextField_sumupTextFieldHint = 5;

        public static int SumUpTextField_sumupTextFieldInputType = 6;

        public static int SumUpTextField_sumupTextFieldIsClearable = 7;

        public static int SumUpTextField_sumupTextFieldIsPercentage = 8;

        public static int SumUpTextField_sumupTextFieldLabel = 9;

        public static int SumUpTextField_sumupTextFieldLines = 10;

        public static int SumUpTextField_sumupTextFieldMaxLength = 11;

        public static int SumUpTextField_sumupTextFieldMaxLines = 12;

        public static int SumUpTextField_sumupTextFieldState = 13;

        public static int SumUpTextField_sumupTextFieldTrailingIcon = 14;

        public static int SumUpText_sumupTextColor = 0;

        public static int SumUpText_sumupTextColorInverse = 1;

        public static int SumUpText_sumupTextColorSubtle = 2;

        public static int SumUpText_sumupTextDisabled = 3;

        public static int SumUpText_sumupTextEnabled = 4;

        public static int[] SumUpTierIndicator = {16842927, 2130970373, 2130970374};
        public static int SumUpTierIndicator_android_gravity = 0;

        public static int SumUpTierIndicator_tierIndicatorSize = 1;

        public static int SumUpTierIndicator_tierIndicatorType = 2;

        private styleable() {
        }
    }

}
