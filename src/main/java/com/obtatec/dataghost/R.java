package com.obtatec.dataghost;

public final class R {
    public static final class styleable {
        /** 描述AmigoSwitch控件的属性集合
         */
        public static final int[] AmigoSwitch = {
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
            0x7f010008, 0x7f010009, 0x7f01000a
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoswitchMinWidth}
           attribute's value can be found in the {@link #AmigoSwitch} array.
         */
        public static final int AmigoSwitch_amigoswitchMinWidth = 5;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoswitchPadding}
           attribute's value can be found in the {@link #AmigoSwitch} array.
         */
        public static final int AmigoSwitch_amigoswitchPadding = 6;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigotextOff}
           attribute's value can be found in the {@link #AmigoSwitch} array.

         */
        public static final int AmigoSwitch_amigotextOff = 3;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigotextOn}
           attribute's value can be found in the {@link #AmigoSwitch} array.

         */
        public static final int AmigoSwitch_amigotextOn = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigothumb}
           attribute's value can be found in the {@link #AmigoSwitch} array.

         */
        public static final int AmigoSwitch_amigothumb = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigothumbTextPadding}
           attribute's value can be found in the {@link #AmigoSwitch} array.
         */
        public static final int AmigoSwitch_amigothumbTextPadding = 4;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigotrack}
           attribute's value can be found in the {@link #AmigoSwitch} array.

         */
        public static final int AmigoSwitch_amigotrack = 1;
        /** 描述AmigoActionBar控件的属性集合
         */
        public static final int[] AmigoActionBar = {
            0x7f010016, 0x7f010021, 0x7f010023, 0x7f010041, 
            0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059, 
            0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d, 
            0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061, 
            0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065, 
            0x7f010081, 0x7f010083, 0x7f0100a7, 0x7f0100a8, 
            0x7f0100a9, 0x7f0100aa, 0x7f0100ab
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoOptionsMenuAsUp}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigoOptionsMenuAsUp = 21;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigopaddingLeft}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigopaddingLeft = 22;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigopaddingRight}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigopaddingRight = 24;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigopaddingTop}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigopaddingTop = 23;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigopaddingBottom}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigopaddingBottom = 25;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigobackground}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigobackground = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigobackgroundSplit}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigobackgroundSplit = 12;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigobackgroundStacked}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigobackgroundStacked = 11;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigocustomNavigationLayout}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigocustomNavigationLayout = 13;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigodisplayOptions}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigodisplayOptions = 5;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigodivider}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigodivider = 10;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoheight}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigoheight = 14;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigohomeLayout}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigohomeLayout = 15;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoicon}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigoicon = 1;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoindeterminateProgressStyle}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigoindeterminateProgressStyle = 17;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoitemPadding}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigoitemPadding = 19;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigologo}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigologo = 9;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigonavigationMode}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigonavigationMode = 4;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoprogressBarPadding}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigoprogressBarPadding = 18;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoprogressBarStyle}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigoprogressBarStyle = 16;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoshowDefault}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigoshowDefault = 3;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigosubtitle}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigosubtitle = 6;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigosubtitleTextStyle}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigosubtitleTextStyle = 8;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigotabheight}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigotabheight = 20;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigotextAppearance}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigotextAppearance = 26;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigotitle}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigotitle = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigotitleTextStyle}
           attribute's value can be found in the {@link #AmigoActionBar} array.

         */
        public static final int AmigoActionBar_amigotitleTextStyle = 7;
        /** 描述AmigoAutoCompleteTextView控件的属性集合
         */
        public static final int[] AmigoAutoCompleteTextView = {
            0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a, 
            0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e, 
            0x7f01006f
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigocompletionHint}
           attribute's value can be found in the {@link #AmigoAutoCompleteTextView} array.

         */
        public static final int AmigoAutoCompleteTextView_amigocompletionHint = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigocompletionHintView}
           attribute's value can be found in the {@link #AmigoAutoCompleteTextView} array.

         */
        public static final int AmigoAutoCompleteTextView_amigocompletionHintView = 1;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigocompletionThreshold}
           attribute's value can be found in the {@link #AmigoAutoCompleteTextView} array.

         */
        public static final int AmigoAutoCompleteTextView_amigocompletionThreshold = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigodropDownAnchor}
           attribute's value can be found in the {@link #AmigoAutoCompleteTextView} array.

         */
        public static final int AmigoAutoCompleteTextView_amigodropDownAnchor = 6;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigodropDownHeight}
           attribute's value can be found in the {@link #AmigoAutoCompleteTextView} array.

         */
        public static final int AmigoAutoCompleteTextView_amigodropDownHeight = 8;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigodropDownHorizontalOffset}
           attribute's value can be found in the {@link #AmigoAutoCompleteTextView} array.

         */
        public static final int AmigoAutoCompleteTextView_amigodropDownHorizontalOffset = 5;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigodropDownSelector}
           attribute's value can be found in the {@link #AmigoAutoCompleteTextView} array.

         */
        public static final int AmigoAutoCompleteTextView_amigodropDownSelector = 3;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigodropDownVerticalOffset}
           attribute's value can be found in the {@link #AmigoAutoCompleteTextView} array.

         */
        public static final int AmigoAutoCompleteTextView_amigodropDownVerticalOffset = 4;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigodropDownWidth}
           attribute's value can be found in the {@link #AmigoAutoCompleteTextView} array.

         */
        public static final int AmigoAutoCompleteTextView_amigodropDownWidth = 7;
        /** 描述AmigoDialogPreference控件的属性集合
         */
        public static final int[] AmigoDialogPreference = {
            0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 
            0x7f01003c, 0x7f01003d
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigodialogIcon}
           attribute's value can be found in the {@link #AmigoDialogPreference} array.

         */
        public static final int AmigoDialogPreference_amigodialogIcon = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigodialogLayout}
           attribute's value can be found in the {@link #AmigoDialogPreference} array.

         */
        public static final int AmigoDialogPreference_amigodialogLayout = 5;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigodialogMessage}
           attribute's value can be found in the {@link #AmigoDialogPreference} array.

         */
        public static final int AmigoDialogPreference_amigodialogMessage = 1;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigodialogTitle}
           attribute's value can be found in the {@link #AmigoDialogPreference} array.

         */
        public static final int AmigoDialogPreference_amigodialogTitle = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigonegativeButtonText}
           attribute's value can be found in the {@link #AmigoDialogPreference} array.

         */
        public static final int AmigoDialogPreference_amigonegativeButtonText = 4;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigopositiveButtonText}
           attribute's value can be found in the {@link #AmigoDialogPreference} array.

         */
        public static final int AmigoDialogPreference_amigopositiveButtonText = 3;
        /** 描述AmigoExpandableListView控件的属性集合
         */
        public static final int[] AmigoExpandableListView = {
            0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077, 
            0x7f010078, 0x7f010079, 0x7f01007a
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigochildDivider}
           attribute's value can be found in the {@link #AmigoExpandableListView} array.

         */
        public static final int AmigoExpandableListView_amigochildDivider = 6;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigochildIndicator}
           attribute's value can be found in the {@link #AmigoExpandableListView} array.

         */
        public static final int AmigoExpandableListView_amigochildIndicator = 1;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigochildIndicatorLeft}
           attribute's value can be found in the {@link #AmigoExpandableListView} array.

         */
        public static final int AmigoExpandableListView_amigochildIndicatorLeft = 4;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigochildIndicatorRight}
           attribute's value can be found in the {@link #AmigoExpandableListView} array.

         */
        public static final int AmigoExpandableListView_amigochildIndicatorRight = 5;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigogroupIndicator}
           attribute's value can be found in the {@link #AmigoExpandableListView} array.

         */
        public static final int AmigoExpandableListView_amigogroupIndicator = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoindicatorLeft}
           attribute's value can be found in the {@link #AmigoExpandableListView} array.

         */
        public static final int AmigoExpandableListView_amigoindicatorLeft = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoindicatorRight}
           attribute's value can be found in the {@link #AmigoExpandableListView} array.

         */
        public static final int AmigoExpandableListView_amigoindicatorRight = 3;
        /** 描述AmigoForceTouchMenu控件的属性集合。
         */
        public static final int[] AmigoForceTouchMenu = {
            0x7f0100a0, 0x7f0100a1
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#itemBackground}
           attribute's value can be found in the {@link #AmigoForceTouchMenu} array.

         */
        public static final int AmigoForceTouchMenu_itemBackground = 1;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#pannelBackgroundColor}
           attribute's value can be found in the {@link #AmigoForceTouchMenu} array.

         */
        public static final int AmigoForceTouchMenu_pannelBackgroundColor = 0;
        /** 描述AmigoAlphabetIndexView控件的属性集合
         */
        public static final int[] AmigoAlphabetIndexView = {
            0x7f01008d, 0x7f01008e, 0x7f01008f, 0x7f010090, 
            0x7f010091, 0x7f010092
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoDisableSectionColor}
           attribute's value can be found in the {@link #AmigoAlphabetIndexView} array.

         */
        public static final int AmigoAlphabetIndexView_amigoDisableSectionColor = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoEnableSectionColor}
           attribute's value can be found in the {@link #AmigoAlphabetIndexView} array.

         */
        public static final int AmigoAlphabetIndexView_amigoEnableSectionColor = 1;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoSectionFontSize}
           attribute's value can be found in the {@link #AmigoAlphabetIndexView} array.

         */
        public static final int AmigoAlphabetIndexView_amigoSectionFontSize = 5;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoShowingLetterColor}
           attribute's value can be found in the {@link #AmigoAlphabetIndexView} array.

         */
        public static final int AmigoAlphabetIndexView_amigoShowingLetterColor = 3;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoTouchingLeftOffset}
           attribute's value can be found in the {@link #AmigoAlphabetIndexView} array.

         */
        public static final int AmigoAlphabetIndexView_amigoTouchingLeftOffset = 4;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoTouchingLetterFontSize}
           attribute's value can be found in the {@link #AmigoAlphabetIndexView} array.

         */
        public static final int AmigoAlphabetIndexView_amigoTouchingLetterFontSize = 0;
        /** 描述AmigoAlertDialog控件的属性集合
         */
        public static final int[] AmigoAlertDialog = {
            0x7f010027, 0x7f010044, 0x7f010045, 0x7f010046, 
            0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 
            0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 
            0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052, 
            0x7f010053, 0x7f010080, 0x7f010086
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigobottomBright}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigobottomBright = 8;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigobottomDark}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigobottomDark = 4;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigobottomMedium}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigobottomMedium = 9;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigocenterBright}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigocenterBright = 7;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigocenterDark}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigocenterDark = 3;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigocenterMedium}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigocenterMedium = 10;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoDialogPostiveBtnColor}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigoDialogPostiveBtnColor = 17;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigofullBright}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigofullBright = 5;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigofullDark}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigofullDark = 1;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigohorizontalProgressLayout}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigohorizontalProgressLayout = 16;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigolayout}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigolayout = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigolistItemLayout}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigolistItemLayout = 14;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigolistLayout}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigolistLayout = 11;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigomultiChoiceItemLayout}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigomultiChoiceItemLayout = 12;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoprogressLayout}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigoprogressLayout = 15;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoStrongHintDialogLayout}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigoStrongHintDialogLayout = 18;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigosingleChoiceItemLayout}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigosingleChoiceItemLayout = 13;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigotopBright}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigotopBright = 6;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigotopDark}
           attribute's value can be found in the {@link #AmigoAlertDialog} array.

         */
        public static final int AmigoAlertDialog_amigotopDark = 2;
        /** 描述AmigoVolumePreference控件的属性集合
         */
        public static final int[] AmigoVolumePreference = {
            0x7f010043
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigostreamType}
           attribute's value can be found in the {@link #AmigoVolumePreference} array.

         */
        public static final int AmigoVolumePreference_amigostreamType = 0;
        /** Attributes that can be used with a DatePicker.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AmigoDatePicker_amigocalendarViewShown com.obtatec.dataghost:amigocalendarViewShown}</code></td><td>Whether the calendar view is shown.</td></tr>
           <tr><td><code>{@link #AmigoDatePicker_amigoendYear com.obtatec.dataghost:amigoendYear}</code></td><td>The end year.</td></tr>
           <tr><td><code>{@link #AmigoDatePicker_amigointernalLayout com.obtatec.dataghost:amigointernalLayout}</code></td><td></td></tr>
           <tr><td><code>{@link #AmigoDatePicker_amigomaxDate com.obtatec.dataghost:amigomaxDate}</code></td><td>The maximal date supported by this DatePicker.</td></tr>
           <tr><td><code>{@link #AmigoDatePicker_amigominDate com.obtatec.dataghost:amigominDate}</code></td><td>The minimal date supported by this DatePicker.</td></tr>
           <tr><td><code>{@link #AmigoDatePicker_amigospinnersShown com.obtatec.dataghost:amigospinnersShown}</code></td><td>Whether the spinners are shown.</td></tr>
           <tr><td><code>{@link #AmigoDatePicker_amigostartYear com.obtatec.dataghost:amigostartYear}</code></td><td>The start year.</td></tr>
           </table>
           @see #AmigoDatePicker_amigocalendarViewShown
           @see #AmigoDatePicker_amigoendYear
           @see #AmigoDatePicker_amigointernalLayout
           @see #AmigoDatePicker_amigomaxDate
           @see #AmigoDatePicker_amigominDate
           @see #AmigoDatePicker_amigospinnersShown
           @see #AmigoDatePicker_amigostartYear
         */
        public static final int[] AmigoDatePicker = {
            0x7f010013, 0x7f010017, 0x7f010018, 0x7f010019, 
            0x7f01001a, 0x7f01001b, 0x7f01001c
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigocalendarViewShown}
           attribute's value can be found in the {@link #AmigoDatePicker} array.

           <p>See <code>com.obtatec.dataghost:amigocalendarViewShown</code>.
         */
        public static final int AmigoDatePicker_amigocalendarViewShown = 4;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoendYear}
           attribute's value can be found in the {@link #AmigoDatePicker} array.

           <p>See <code>com.obtatec.dataghost:amigoendYear</code>.
         */
        public static final int AmigoDatePicker_amigoendYear = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigointernalLayout}
           attribute's value can be found in the {@link #AmigoDatePicker} array.

           <p>See <code>com.obtatec.dataghost:amigointernalLayout</code>.
         */
        public static final int AmigoDatePicker_amigointernalLayout = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigomaxDate}
           attribute's value can be found in the {@link #AmigoDatePicker} array.

           <p>See <code>com.obtatec.dataghost:amigomaxDate</code>.
         */
        public static final int AmigoDatePicker_amigomaxDate = 6;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigominDate}
           attribute's value can be found in the {@link #AmigoDatePicker} array.

           <p>See <code>com.obtatec.dataghost:amigominDate</code>.
         */
        public static final int AmigoDatePicker_amigominDate = 5;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigospinnersShown}
           attribute's value can be found in the {@link #AmigoDatePicker} array.

           <p>See <code>com.obtatec.dataghost:amigospinnersShown</code>.
         */
        public static final int AmigoDatePicker_amigospinnersShown = 3;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigostartYear}
           attribute's value can be found in the {@link #AmigoDatePicker} array.

           <p>See <code>com.obtatec.dataghost:amigostartYear</code>.
         */
        public static final int AmigoDatePicker_amigostartYear = 1;
        /** 描述AmigoTimePicker控件的属性集合
         */
        public static final int[] AmigoTimePicker = {
            0x7f010013
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigointernalLayout}
           attribute's value can be found in the {@link #AmigoTimePicker} array.

           <p>See <code>com.obtatec.dataghost:amigointernalLayout</code>.
         */
        public static final int AmigoTimePicker_amigointernalLayout = 0;
        /** 描述amigoOptionMenu控件的属性集合
         */
        public static final int[] amigoOptionMenu = {
            0x7f01007d
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigooptionMenuMoreBg}
           attribute's value can be found in the {@link #amigoOptionMenu} array.

         */
        public static final int amigoOptionMenu_amigooptionMenuMoreBg = 0;
        /** 描述AmigoNumberPicker控件的属性集合
         */
        public static final int[] AmigoNumberPicker = {
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 
            0x7f010084, 0x7f010085
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigobackground}
           attribute's value can be found in the {@link #AmigoNumberPicker} array.

           <p>See <code>com.obtatec.dataghost:amigobackground</code>.
         */
        public static final int AmigoNumberPicker_amigobackground = 11;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigointernalLayout}
           attribute's value can be found in the {@link #AmigoNumberPicker} array.

           <p>See <code>com.obtatec.dataghost:amigointernalLayout</code>.
         */
        public static final int AmigoNumberPicker_amigointernalLayout = 8;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigointernalMaxHeight}
           attribute's value can be found in the {@link #AmigoNumberPicker} array.

           <p>See <code>com.obtatec.dataghost:amigointernalMaxHeight</code>.
         */
        public static final int AmigoNumberPicker_amigointernalMaxHeight = 5;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigointernalMinHeight}
           attribute's value can be found in the {@link #AmigoNumberPicker} array.

           <p>See <code>com.obtatec.dataghost:amigointernalMinHeight</code>.
         */
        public static final int AmigoNumberPicker_amigointernalMinHeight = 4;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigointernalMaxWidth}
           attribute's value can be found in the {@link #AmigoNumberPicker} array.

           <p>See <code>com.obtatec.dataghost:amigointernalMaxWidth</code>.
         */
        public static final int AmigoNumberPicker_amigointernalMaxWidth = 7;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigointernalMinWidth}
           attribute's value can be found in the {@link #AmigoNumberPicker} array.

           <p>See <code>com.obtatec.dataghost:amigointernalMinWidth</code>.
         */
        public static final int AmigoNumberPicker_amigointernalMinWidth = 6;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoselectionDivider}
           attribute's value can be found in the {@link #AmigoNumberPicker} array.

           <p>See <code>com.obtatec.dataghost:amigoselectionDivider</code>.
         */
        public static final int AmigoNumberPicker_amigoselectionDivider = 1;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoselectionDividerHeight}
           attribute's value can be found in the {@link #AmigoNumberPicker} array.

           <p>See <code>com.obtatec.dataghost:amigoselectionDividerHeight</code>.
         */
        public static final int AmigoNumberPicker_amigoselectionDividerHeight = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoselectionDividersDistance}
           attribute's value can be found in the {@link #AmigoNumberPicker} array.

           <p>See <code>com.obtatec.dataghost:amigoselectionDividersDistance</code>.
         */
        public static final int AmigoNumberPicker_amigoselectionDividersDistance = 3;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoselectionSrc}
           attribute's value can be found in the {@link #AmigoNumberPicker} array.

           <p>See <code>com.obtatec.dataghost:amigoselectionSrc</code>.
         */
        public static final int AmigoNumberPicker_amigoselectionSrc = 10;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoselectionbottomDivider}
           attribute's value can be found in the {@link #AmigoNumberPicker} array.

           <p>See <code>com.obtatec.dataghost:amigoselectionbottomDivider</code>.
         */
        public static final int AmigoNumberPicker_amigoselectionbottomDivider = 13;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoselectiontopDivider}
           attribute's value can be found in the {@link #AmigoNumberPicker} array.

           <p>See <code>com.obtatec.dataghost:amigoselectiontopDivider</code>.
         */
        public static final int AmigoNumberPicker_amigoselectiontopDivider = 12;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigovirtualButtonPressedDrawable}
           attribute's value can be found in the {@link #AmigoNumberPicker} array.

           <p>See <code>com.obtatec.dataghost:amigovirtualButtonPressedDrawable</code>.
         */
        public static final int AmigoNumberPicker_amigovirtualButtonPressedDrawable = 9;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigosolidColor}
           attribute's value can be found in the {@link #AmigoNumberPicker} array.

           <p>See <code>com.obtatec.dataghost:amigosolidColor</code>.
         */
        public static final int AmigoNumberPicker_amigosolidColor = 0;
        /** 描述AmigoPreference控件的属性集合.
         */
        public static final int[] AmigoPreference = {
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 
            0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 
            0x7f01002d, 0x7f01002e
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigodefaultValue}
           attribute's value can be found in the {@link #AmigoPreference} array.
         */
        public static final int AmigoPreference_amigodefaultValue = 12;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigodependency}
           attribute's value can be found in the {@link #AmigoPreference} array.
         */
        public static final int AmigoPreference_amigodependency = 10;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoenabled}
           attribute's value can be found in the {@link #AmigoPreference} array.
         */
        public static final int AmigoPreference_amigoenabled = 8;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigofragment}
           attribute's value can be found in the {@link #AmigoPreference} array.
         */
        public static final int AmigoPreference_amigofragment = 5;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoicon}
           attribute's value can be found in the {@link #AmigoPreference} array.
         */
        public static final int AmigoPreference_amigoicon = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigokey}
           attribute's value can be found in the {@link #AmigoPreference} array.
         */
        public static final int AmigoPreference_amigokey = 1;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigolayout}
           attribute's value can be found in the {@link #AmigoPreference} array.
         */
        public static final int AmigoPreference_amigolayout = 6;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoorder}
           attribute's value can be found in the {@link #AmigoPreference} array.
         */
        public static final int AmigoPreference_amigoorder = 4;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigopersistent}
           attribute's value can be found in the {@link #AmigoPreference} array.
         */
        public static final int AmigoPreference_amigopersistent = 11;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoselectable}
           attribute's value can be found in the {@link #AmigoPreference} array.
         */
        public static final int AmigoPreference_amigoselectable = 9;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoshouldDisableView}
           attribute's value can be found in the {@link #AmigoPreference} array.
         */
        public static final int AmigoPreference_amigoshouldDisableView = 13;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigosummary}
           attribute's value can be found in the {@link #AmigoPreference} array.
         */
        public static final int AmigoPreference_amigosummary = 3;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigotitle}
           attribute's value can be found in the {@link #AmigoPreference} array.
         */
        public static final int AmigoPreference_amigotitle = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigowidgetLayout}
           attribute's value can be found in the {@link #AmigoPreference} array.
         */
        public static final int AmigoPreference_amigowidgetLayout = 7;
        /** 描述AmigoPreferenceGroup控件的属性集合.
         */
        public static final int[] AmigoPreferenceGroup = {
            0x7f010037
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoorderingFromXml}
           attribute's value can be found in the {@link #AmigoPreferenceGroup} array.
         */
        public static final int AmigoPreferenceGroup_amigoorderingFromXml = 0;
        /** 描述AmigoPreferenceHeader控件的属性集合.
         */
        public static final int[] AmigoPreferenceHeader = {
            0x7f010021, 0x7f010023, 0x7f010024, 0x7f010026, 
            0x7f010034, 0x7f010035, 0x7f010036
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigobreadCrumbShortTitle}
           attribute's value can be found in the {@link #AmigoPreferenceHeader} array.

         */
        public static final int AmigoPreferenceHeader_amigobreadCrumbShortTitle = 6;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigobreadCrumbTitle}
           attribute's value can be found in the {@link #AmigoPreferenceHeader} array.

         */
        public static final int AmigoPreferenceHeader_amigobreadCrumbTitle = 5;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigofragment}
           attribute's value can be found in the {@link #AmigoPreferenceHeader} array.

         */
        public static final int AmigoPreferenceHeader_amigofragment = 3;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoicon}
           attribute's value can be found in the {@link #AmigoPreferenceHeader} array.

         */
        public static final int AmigoPreferenceHeader_amigoicon = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoid}
           attribute's value can be found in the {@link #AmigoPreferenceHeader} array.

         */
        public static final int AmigoPreferenceHeader_amigoid = 4;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigosummary}
           attribute's value can be found in the {@link #AmigoPreferenceHeader} array.

         */
        public static final int AmigoPreferenceHeader_amigosummary = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigotitle}
           attribute's value can be found in the {@link #AmigoPreferenceHeader} array.

         */
        public static final int AmigoPreferenceHeader_amigotitle = 1;
        /** 描述AmigoCheckBoxPreference控件的属性集合.
         */
        public static final int[] AmigoCheckBoxPreference = {
            0x7f01002f, 0x7f010030, 0x7f010033
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigodisableDependentsState}
           attribute's value can be found in the {@link #AmigoCheckBoxPreference} array.

         */
        public static final int AmigoCheckBoxPreference_amigodisableDependentsState = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigosummaryOff}
           attribute's value can be found in the {@link #AmigoCheckBoxPreference} array.

         */
        public static final int AmigoCheckBoxPreference_amigosummaryOff = 1;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigosummaryOn}
           attribute's value can be found in the {@link #AmigoCheckBoxPreference} array.

         */
        public static final int AmigoCheckBoxPreference_amigosummaryOn = 0;
        /** 描述roundedimageview控件的属性集合.
         */
        public static final int[] roundedimageview = {
            0x7f0100c0, 0x7f0100c1, 0x7f0100c2
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#border_inside_color}
           attribute's value can be found in the {@link #roundedimageview} array.

         */
        public static final int roundedimageview_border_inside_color = 1;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#border_outside_color}
           attribute's value can be found in the {@link #roundedimageview} array.

         */
        public static final int roundedimageview_border_outside_color = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#border_thickness}
           attribute's value can be found in the {@link #roundedimageview} array.

         */
        public static final int roundedimageview_border_thickness = 0;
        /** 描述AmigoMultiSelectListPreference控件的属性集合.
         */
        public static final int[] AmigoMultiSelectListPreference = {
            0x7f01003e, 0x7f01003f
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoentries}
           attribute's value can be found in the {@link #AmigoMultiSelectListPreference} array.

         */
        public static final int AmigoMultiSelectListPreference_amigoentries = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoentryValues}
           attribute's value can be found in the {@link #AmigoMultiSelectListPreference} array.

         */
        public static final int AmigoMultiSelectListPreference_amigoentryValues = 1;
        /** 描述AmigoListPreference控件的属性集合.
         */
        public static final int[] AmigoListPreference = {
            0x7f01003e, 0x7f01003f
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoentries}
           attribute's value can be found in the {@link #AmigoListPreference} array.

         */
        public static final int AmigoListPreference_amigoentries = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoentryValues}
           attribute's value can be found in the {@link #AmigoListPreference} array.

         */
        public static final int AmigoListPreference_amigoentryValues = 1;
        /** 描述AmigoSwitchPreference控件的属性集合.
         */
        public static final int[] AmigoSwitchPreference = {
            0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 
            0x7f010033
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigodisableDependentsState}
           attribute's value can be found in the {@link #AmigoSwitchPreference} array.

         */
        public static final int AmigoSwitchPreference_amigodisableDependentsState = 4;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigosummaryOff}
           attribute's value can be found in the {@link #AmigoSwitchPreference} array.

         */
        public static final int AmigoSwitchPreference_amigosummaryOff = 1;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigosummaryOn}
           attribute's value can be found in the {@link #AmigoSwitchPreference} array.

         */
        public static final int AmigoSwitchPreference_amigosummaryOn = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoswitchTextOff}
           attribute's value can be found in the {@link #AmigoSwitchPreference} array.

           <p>See <code>com.obtatec.dataghost:amigoswitchTextOff</code>.
         */
        public static final int AmigoSwitchPreference_amigoswitchTextOff = 3;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoswitchTextOn}
           attribute's value can be found in the {@link #AmigoSwitchPreference} array.

           <p>See <code>com.obtatec.dataghost:amigoswitchTextOn</code>.
         */
        public static final int AmigoSwitchPreference_amigoswitchTextOn = 2;
        /** 描述AmigoSpinner控件的属性集合.
         */
        public static final int[] AmigoSpinner = {
            0x7f01003e, 0x7f010071, 0x7f010073
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoentries}
           attribute's value can be found in the {@link #AmigoSpinner} array.

         */
        public static final int AmigoSpinner_amigoentries = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoprompt}
           attribute's value can be found in the {@link #AmigoSpinner} array.

         */
        public static final int AmigoSpinner_amigoprompt = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigospinnerMode}
           attribute's value can be found in the {@link #AmigoSpinner} array.

         */
        public static final int AmigoSpinner_amigospinnerMode = 1;
        /** 描述AmigoRingtonePreference控件的属性集合.
         */
        public static final int[] AmigoRingtonePreference = {
            0x7f010040, 0x7f010041, 0x7f010042
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoringtoneType}
           attribute's value can be found in the {@link #AmigoRingtonePreference} array.

         */
        public static final int AmigoRingtonePreference_amigoringtoneType = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoshowDefault}
           attribute's value can be found in the {@link #AmigoRingtonePreference} array.

         */
        public static final int AmigoRingtonePreference_amigoshowDefault = 1;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoshowSilent}
           attribute's value can be found in the {@link #AmigoRingtonePreference} array.

         */
        public static final int AmigoRingtonePreference_amigoshowSilent = 2;
        /** 描述AmigoEditModeView控件的属性集合
         */
        public static final int[] AmigoEditModeView = {
            0x7f0100b7, 0x7f0100b8, 0x7f0100b9, 0x7f0100ba
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoEditModeBackground}
           attribute's value can be found in the {@link #AmigoEditModeView} array.

         */
        public static final int AmigoEditModeView_amigoEditModeBackground = 3;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoEditModeBtnTxtColor}
           attribute's value can be found in the {@link #AmigoEditModeView} array.

         */
        public static final int AmigoEditModeView_amigoEditModeBtnTxtColor = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoEditModeLeftBtnTxt}
           attribute's value can be found in the {@link #AmigoEditModeView} array.

         */
        public static final int AmigoEditModeView_amigoEditModeLeftBtnTxt = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoEditModeRightBtnTxt}
           attribute's value can be found in the {@link #AmigoEditModeView} array.

         */
        public static final int AmigoEditModeView_amigoEditModeRightBtnTxt = 1;
        /** 描述AmigoMenuView控件的属性集合
         */
        public static final int[] AmigoMenuView = {
            0x7f0100af, 0x7f0100b0, 0x7f0100b1, 0x7f0100b2, 
            0x7f0100b3, 0x7f0100b4, 0x7f0100b5, 0x7f0100b6
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoheaderBackground}
           attribute's value can be found in the {@link #AmigoMenuView} array.
         */
        public static final int AmigoMenuView_amigoheaderBackground = 3;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigohorizontalDivider}
           attribute's value can be found in the {@link #AmigoMenuView} array.
         */
        public static final int AmigoMenuView_amigohorizontalDivider = 1;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoitemBackground}
           attribute's value can be found in the {@link #AmigoMenuView} array.
         */
        public static final int AmigoMenuView_amigoitemBackground = 4;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoitemIconDisabledAlpha}
           attribute's value can be found in the {@link #AmigoMenuView} array.
         */
        public static final int AmigoMenuView_amigoitemIconDisabledAlpha = 6;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoitemTextAppearance}
           attribute's value can be found in the {@link #AmigoMenuView} array.
         */
        public static final int AmigoMenuView_amigoitemTextAppearance = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigopreserveIconSpacing}
           attribute's value can be found in the {@link #AmigoMenuView} array.
         */
        public static final int AmigoMenuView_amigopreserveIconSpacing = 7;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoverticalDivider}
           attribute's value can be found in the {@link #AmigoMenuView} array.
         */
        public static final int AmigoMenuView_amigoverticalDivider = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigowindowAnimationStyle}
           attribute's value can be found in the {@link #AmigoMenuView} array.
         */
        public static final int AmigoMenuView_amigowindowAnimationStyle = 5;
        /** 描述AmigoSearchView控件的属性集合.
         */
        public static final int[] AmigoSearchView = {
            0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b, 
            0x7f0100a2, 0x7f0100a3, 0x7f0100a4, 0x7f0100a5
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoTextColor}
           attribute's value can be found in the {@link #AmigoSearchView} array.
         */
        public static final int AmigoSearchView_amigoTextColor = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoHintColor}
           attribute's value can be found in the {@link #AmigoSearchView} array.
         */
        public static final int AmigoSearchView_amigoHintColor = 1;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoBackground}
           attribute's value can be found in the {@link #AmigoSearchView} array.
         */
        public static final int AmigoSearchView_amigoBackground = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoVoiceIcon}
           attribute's value can be found in the {@link #AmigoSearchView} array.
         */
        public static final int AmigoSearchView_amigoVoiceIcon = 3;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoMaxWidth}
           attribute's value can be found in the {@link #AmigoSearchView} array.
         */
        public static final int AmigoSearchView_amigoMaxWidth = 4;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoQueryHint}
           attribute's value can be found in the {@link #AmigoSearchView} array.
         */
        public static final int AmigoSearchView_amigoQueryHint = 5;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoImeOptions}
           attribute's value can be found in the {@link #AmigoSearchView} array.
         */
        public static final int AmigoSearchView_amigoImeOptions = 6;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoInputType}
           attribute's value can be found in the {@link #AmigoSearchView} array.
         */
        public static final int AmigoSearchView_amigoInputType = 7;
        /** 描述AmigoAutoMaticPageGridView控件的属性集合.
         */
        public static final int[] AmigoAutoMaticPageGridView = {
            0x7f0100bb, 0x7f0100bc, 0x7f0100bd, 0x7f0100be
        };
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoAutoLine}
           attribute's value can be found in the {@link #AmigoAutoMaticPageGridView} array.
         */
        public static final int AmigoAutoMaticPageGridView_amigoAutoLine = 0;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoAutoColumn}
           attribute's value can be found in the {@link #AmigoAutoMaticPageGridView} array.
         */
        public static final int AmigoAutoMaticPageGridView_amigoAutoColumn = 1;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoAutoButton}
           attribute's value can be found in the {@link #AmigoAutoMaticPageGridView} array.
         */
        public static final int AmigoAutoMaticPageGridView_amigoAutoButton = 2;
        /**
           <p>This symbol is the offset where the {@link com.obtatec.dataghost.R.attr#amigoAutoButtonVisible}
           attribute's value can be found in the {@link #AmigoAutoMaticPageGridView} array.
         */
        public static final int AmigoAutoMaticPageGridView_amigoAutoButtonVisible = 3;
    };
};
