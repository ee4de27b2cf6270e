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
}
