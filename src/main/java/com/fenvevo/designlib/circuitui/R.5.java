package com.fenvevo.designlib.circuitui;

// Resource ids. The nested styleable class lists the attribute index constants and the
// attribute id arrays for the SumUp design library's custom views.
public final class R {

    public static final class styleable {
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
