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

    public static final class string {
        public static final int Ami_replace_net_prompt3_first = 0x7f090146;
        public static final int Ami_replace_net_prompt3_second = 0x7f090147;
        public static final int Ami_replace_net_prompt3_third = 0x7f090148;
        public static final int UI_show = 0x7f0900ec;
        public static final int about = 0x7f090113;
        public static final int action_settings = 0x7f09008b;
        public static final int all_eraser_complete = 0x7f09005d;
        public static final int all_receive_complete = 0x7f0900bf;
        public static final int allow_access_wifi_msg = 0x7f09014f;
        public static final int allow_erase_data_msg = 0x7f090153;
        public static final int allow_open_ap_msg = 0x7f090152;
        public static final int allow_open_ap_msg_private = 0x7f090156;
        public static final int allow_open_wifi_location_msg = 0x7f090151;
        public static final int allow_open_wifi_location_msg_private = 0x7f090155;
        public static final int allow_open_wifi_msg = 0x7f090150;
        public static final int allow_open_wifi_msg_private = 0x7f090154;
        public static final int already_completed = 0x7f0900b8;
        public static final int already_received_files_front = 0x7f090101;
        public static final int already_received_files_suffix = 0x7f090102;
        public static final int already_send_files_front = 0x7f090100;
        public static final int ami_phone_connected = 0x7f09019d;
        public static final int amigo_action_bar_home_description = 0x7f09000a;
        public static final int amigo_action_bar_up_description = 0x7f090009;
        public static final int amigo_action_mode_done = 0x7f090019;
        public static final int amigo_actionbar_magic_item_close = 0x7f090021;
        public static final int amigo_actionbar_magic_item_more = 0x7f090020;
        public static final int amigo_activity_resolver_use_always = 0x7f09001a;
        public static final int amigo_activity_resolver_use_once = 0x7f09001b;
        public static final int amigo_app_name = 0x7f090012;
        public static final int amigo_back_button_label = 0x7f090013;
        public static final int amigo_cancel = 0x7f09000e;
        public static final int amigo_capital_off = 0x7f09000d;
        public static final int amigo_capital_on = 0x7f09000c;
        public static final int amigo_chooseActivity = 0x7f09001f;
        public static final int amigo_copy = 0x7f090003;
        public static final int amigo_cut = 0x7f090005;
        public static final int amigo_date_picker_dialog_title = 0x7f090001;
        public static final int amigo_date_time_done = 0x7f090002;
        public static final int amigo_edit_mode_leftbtn_txt = 0x7f090010;
        public static final int amigo_edit_mode_rightbtn_txt = 0x7f09000f;
        public static final int amigo_inputMethod = 0x7f090008;
        public static final int amigo_multichoice_cancel_select_all = 0x7f090024;
        public static final int amigo_multichoice_select_all = 0x7f090023;
        public static final int amigo_multichoice_select_text = 0x7f090022;
        public static final int amigo_next_button_label = 0x7f090014;
        public static final int amigo_no = 0x7f090018;
        public static final int amigo_noApplications = 0x7f09001c;
        public static final int amigo_ok = 0x7f090016;
        public static final int amigo_paste = 0x7f090004;
        public static final int amigo_select = 0x7f090007;
        public static final int amigo_selectAll = 0x7f090006;
        public static final int amigo_skip_button_label = 0x7f090015;
        public static final int amigo_smart_full_btn_label = 0x7f09000b;
        public static final int amigo_strong_warning = 0x7f090011;
        public static final int amigo_system_label = 0x7f09001d;
        public static final int amigo_time_picker_dialog_title = 0x7f090000;
        public static final int amigo_whichApplication = 0x7f09001e;
        public static final int amigo_yes = 0x7f090017;
        public static final int ap_closed = 0x7f09016d;
        public static final int ap_create_failed = 0x7f0900b3;
        public static final int ap_creating = 0x7f0900b1;
        public static final int ap_name = 0x7f0900f5;
        public static final int app = 0x7f09009a;
        public static final int app_data = 0x7f090041;
        public static final int app_data_prompt = 0x7f09005e;
        public static final int app_has_root_tips = 0x7f09014c;
        public static final int app_name = 0x7f09008a;
        public static final int app_no_root_tips = 0x7f09014d;
        public static final int app_share_title_another_phone = 0x7f0900f1;
        public static final int app_share_title_new_phone = 0x7f0900ef;
        public static final int app_share_title_old_phone = 0x7f0900f0;
        public static final int appsharehtml_path = 0x7f090089;
        public static final int are_you_sure_to_disconnect = 0x7f0900f8;
        public static final int back_to_factory = 0x7f09005b;
        public static final int back_to_home_page = 0x7f0900c0;
        public static final int bbs = 0x7f09011c;
        public static final int bbs_address = 0x7f09011d;
        public static final int break_prompt = 0x7f090199;
        public static final int calculating = 0x7f090040;
        public static final int calendar = 0x7f090098;
        public static final int calendar_import_toast = 0x7f09013d;
        public static final int calendar_subline_content = 0x7f0900df;
        public static final int call = 0x7f090091;
        public static final int call_prompt = 0x7f090061;
        public static final int call_ringtone = 0x7f090092;
        public static final int calllog_import_toast = 0x7f09013e;
        public static final int cance_delete_button = 0x7f090044;
        public static final int cancel = 0x7f09009d;
        public static final int cancel_eraser_alert = 0x7f090066;
        public static final int cancel_select_all = 0x7f090038;
        public static final int cannot_find_fileexplorer = 0x7f090137;
        public static final int choose_data = 0x7f0901b2;
        public static final int clear_data = 0x7f0900aa;
        public static final int click_look_items = 0x7f09004c;
        public static final int close_zero = 0x7f09008d;
        public static final int communication = 0x7f0900e9;
        public static final int complete_size_eraser = 0x7f090046;
        public static final int connect_break = 0x7f09018d;
        public static final int connect_exception_prompt = 0x7f0901b7;
        public static final int connect_failed_prompt = 0x7f0901ae;
        public static final int connect_failed_prompt_ios = 0x7f0901b0;
        public static final int connect_failed_prompt_private = 0x7f0901af;
        public static final int connect_phone = 0x7f0901b3;
        public static final int connect_success_can_send_data = 0x7f0900b4;
        public static final int connect_waiting_ios_phone = 0x7f0901a0;
        public static final int connect_waiting_phone = 0x7f0900b2;
        public static final int connected_fail = 0x7f0900af;
        public static final int connected_wait_for_receive_data = 0x7f0900ae;
        public static final int contact = 0x7f090090;
        public static final int contact_import_toast = 0x7f09013b;
        public static final int contact_prompt = 0x7f090060;
        public static final int continue_trans = 0x7f09015c;
        public static final int continue_trans_data = 0x7f09016c;
        public static final int continue_work = 0x7f0901a8;
        public static final int current_version = 0x7f09011b;
        public static final int data_error_please_try_again = 0x7f090158;
        public static final int data_picker_size_info_part1 = 0x7f0900c5;
        public static final int data_picker_size_info_part2 = 0x7f0900c6;
        public static final int data_picker_size_info_part3 = 0x7f0900c7;
        public static final int data_send_success = 0x7f0900e5;
        public static final int data_sended = 0x7f0900c1;
        public static final int data_transmission_to_complete = 0x7f09019e;
        public static final int decryption_and_send = 0x7f090178;
        public static final int defaut_app = 0x7f090186;
        public static final int delete = 0x7f09010d;
        public static final int delete_alert = 0x7f09005c;
        public static final int delete_apks_prompt = 0x7f090111;
        public static final int delete_button = 0x7f090043;
        public static final int delete_number_front_suffix = 0x7f090050;
        public static final int deleting_privite_files = 0x7f090058;
        public static final int details = 0x7f090104;
        public static final int disconnect = 0x7f0900e2;
        public static final int disconnected_already = 0x7f090121;
        public static final int doc = 0x7f090097;
        public static final int drop_send_notification = 0x7f0900dc;
        public static final int drop_this_connection = 0x7f09014b;
        public static final int entrance_private_title = 0x7f090192;
        public static final int entrance_prompt = 0x7f0900a3;
        public static final int entrance_title = 0x7f0900a2;
        public static final int eraser = 0x7f0900eb;
        public static final int eraser_complete_prompt = 0x7f090053;
        public static final int eraser_data_details = 0x7f090068;
        public static final int eraser_data_thorough = 0x7f090067;
        public static final int eraser_one_key = 0x7f090054;
        public static final int error_install_failed_invalid_apk = 0x7f0901c9;
        public static final int ex_cancel_receive_alert = 0x7f0900d5;
        public static final int ex_cancel_send_alert = 0x7f0900d6;
        public static final int ex_completed = 0x7f0900d1;
        public static final int ex_sucess_prompt = 0x7f0900e6;
        public static final int expected_time = 0x7f0900be;
        public static final int expected_time_to_receive_complete1 = 0x7f0900bc;
        public static final int expected_time_to_receive_complete2 = 0x7f0900bd;
        public static final int expected_time_to_send_complete1 = 0x7f0900ba;
        public static final int expected_time_to_send_complete2 = 0x7f0900bb;
        public static final int fb_fb_string_message_network_exception = 0x7f090076;
        public static final int file = 0x7f090099;
        public static final int file_prompt = 0x7f090062;
        public static final int for_new_phone_installation = 0x7f09015e;
        public static final int for_old_phone_installation = 0x7f09015d;
        public static final int ge = 0x7f0900ff;
        public static final int gn_fb_string_attach_count = 0x7f090086;
        public static final int gn_fb_string_attach_max_length = 0x7f090088;
        public static final int gn_fb_string_attach_text = 0x7f090087;
        public static final int goto_install = 0x7f0901ca;
        public static final int i_am_new_mobile = 0x7f0901cb;
        public static final int i_am_old_mobile = 0x7f0901cc;
        public static final int inspect_update = 0x7f0901cd;
        public static final int install_ami_exchange = 0x7f0901ce;
        public static final int ios_new_phone_show_info = 0x7f0901cf;
        public static final int is_finding_old_mobile = 0x7f0901d0;
        public static final int is_go_to_amigo_dataghost = 0x7f0901d1;
        public static final int is_go_to_private_dataghost = 0x7f0901d2;
        public static final int is_receiving_data = 0x7f0901d3;
        public static final int is_retry_select_data = 0x7f0901d4;
        public static final int loading_data_please_wait = 0x7f0901d5;
        public static final int local_storage_size_not_enough = 0x7f0901d6;
        public static final int location_prompt = 0x7f0901d7;
        public static final int m2017_app_share_title = 0x7f0901d8;
        public static final int m2017_replace_install_instructions_title = 0x7f0901d9;
        public static final int my_phone = 0x7f0901da;
        public static final int network_error = 0x7f0901db;
        public static final int new_phone = 0x7f0901dc;
        public static final int new_phone_install_ami_prompt = 0x7f0901dd;
        public static final int new_phone_need_install_new_apk_to_connect = 0x7f0901de;
        public static final int new_phone_no_root_tips = 0x7f0901df;
        public static final int new_phone_no_support_encrypt_prompt = 0x7f0901e0;
        public static final int new_phone_show_info = 0x7f0901e1;
        public static final int new_phone_storage_not_enough = 0x7f0901e2;
        public static final int new_phone_storage_not_enough_message_part1 = 0x7f0901e3;
        public static final int new_phone_storage_not_enough_message_part2 = 0x7f0901e4;
        public static final int new_phone_storage_not_enough_message_part3 = 0x7f0901e5;
        public static final int new_phone_support_hardware_encryption_prompt = 0x7f0901e6;
        public static final int new_phone_support_software_encryption_prompt = 0x7f0901e7;
        public static final int new_phone_version_lower = 0x7f0901e8;
        public static final int new_replace_prompt = 0x7f0901e9;
        public static final int no_data_trans = 0x7f0901ea;
        public static final int no_item_selected_notification = 0x7f0901eb;
        public static final int old_phone = 0x7f0901ec;
        public static final int old_phone_install_ami_prompt = 0x7f0901ed;
        public static final int old_phone_need_install_new_apk_to_connect = 0x7f0901ee;
        public static final int old_phone_ocuppied = 0x7f0901ef;
        public static final int old_phone_refused = 0x7f0901f0;
        public static final int old_phone_show_info = 0x7f0901f1;
        public static final int old_phone_version_lower = 0x7f0901f2;
        public static final int old_replace_prompt = 0x7f0901f3;
        public static final int opposite_cancel_exchange = 0x7f0901f4;
        public static final int opposite_stop_receive_data = 0x7f0901f5;
        public static final int opposite_stop_send_data = 0x7f0901f6;
        public static final int packaging_data = 0x7f0901f7;
        public static final int photo = 0x7f0901f8;
        public static final int please_select_items = 0x7f0901f9;
        public static final int please_wait = 0x7f0901fa;
        public static final int prepare_send_failed = 0x7f0901fb;
        public static final int preparing_receiving_data = 0x7f0901fc;
        public static final int prevent_restore_erasering = 0x7f0901fd;
        public static final int private_data = 0x7f0901fe;
        public static final int private_data_no_support_prompt = 0x7f0901ff;
        public static final int prompt = 0x7f090200;
        public static final int prompt_content = 0x7f090201;
        public static final int query_finish_end = 0x7f090202;
        public static final int query_finish_front = 0x7f090203;
        public static final int query_number_suffix = 0x7f090204;
        public static final int question = 0x7f090205;
        public static final int questions = 0x7f090206;
        public static final int quit = 0x7f090207;
        public static final int receive_android_data = 0x7f090208;
        public static final int receive_apk = 0x7f090209;
        public static final int receive_apple_data = 0x7f09020a;
        public static final int received_app = 0x7f09020b;
        public static final int recieve_private_data = 0x7f09020c;
        public static final int recover_stop = 0x7f09020d;
        public static final int recovering_prompt = 0x7f09020e;
        public static final int reminder_to_install_new_apk_using_new_phone = 0x7f09020f;
        public static final int reminder_to_install_new_apk_using_old_phone = 0x7f090210;
        public static final int reminder_user_to_eraser_data = 0x7f090211;
        public static final int remote_disconnect = 0x7f090212;
        public static final int request_connect = 0x7f090213;
        public static final int retry = 0x7f090214;
        public static final int scan_complete = 0x7f090215;
        public static final int scan_failed_prompt = 0x7f090216;
        public static final int scan_failed_prompt_private = 0x7f090217;
        public static final int scaned_privite_files = 0x7f090218;
        public static final int scanning = 0x7f090219;
        public static final int see_details = 0x7f09021a;
        public static final int select = 0x7f09021b;
        public static final int select_all = 0x7f09021c;
        public static final int select_app_prompt = 0x7f09021d;
        public static final int select_data = 0x7f09021e;
        public static final int select_image_prompt = 0x7f09021f;
        public static final int select_old_phone = 0x7f090220;
        public static final int select_others = 0x7f090221;
        public static final int send_data_to_android = 0x7f090222;
        public static final int send_private_data = 0x7f090223;
        public static final int send_receive_fail_alert = 0x7f090224;
        public static final int sending_data = 0x7f090225;
        public static final int set_password_waiting_title = 0x7f090226;
        public static final int setting_go = 0x7f090227;
        public static final int share_local_address = 0x7f090301;
        public static final int share_local_prompt1 = 0x7f090300;
        public static final int share_local_prompt2 = 0x7f090228;
        public static final int share_net_prompt3 = 0x7f090229;
        public static final int sms_prompt = 0x7f09005f;
        public static final int sms_prompt_message = 0x7f09022a;
        public static final int sms_prompt_title = 0x7f09022b;
        public static final int space_not_enough = 0x7f09022c;
        public static final int start_ap_success = 0x7f09022d;
        public static final int starting_ap = 0x7f09022e;
        public static final int stop_eraser = 0x7f09022f;
        public static final int stop_receive = 0x7f090230;
        public static final int stop_send = 0x7f090231;
        public static final int storage_disable = 0x7f090232;
        public static final int sure = 0x7f090233;
        public static final int system_prompt = 0x7f090234;
        public static final int this_version_lower = 0x7f090235;
        public static final int to_release_the_space = 0x7f090236;
        public static final int total_number = 0x7f090237;
        public static final int transfer_disconnected = 0x7f090238;
        public static final int transfer_fail = 0x7f090239;
        public static final int try_wait = 0x7f09023a;
        public static final int two_step_on_another_phone = 0x7f09023b;
        public static final int two_step_on_new_phone = 0x7f09023c;
        public static final int two_step_on_old_phone = 0x7f09023d;
        public static final int upgrade = 0x7f09023e;
        public static final int upgrade_btn_check_upgrade = 0x7f09023f;
        public static final int upgrade_btn_downloading = 0x7f090240;
        public static final int upgrade_check_no_new_version = 0x7f090241;
        public static final int upgrade_checking = 0x7f090242;
        public static final int upgrade_complete = 0x7f090243;
        public static final int upgrade_do_download = 0x7f090244;
        public static final int upgrade_error_net_connect = 0x7f090245;
        public static final int upgrade_error_no_space = 0x7f090246;
        public static final int upgrade_install = 0x7f090247;
        public static final int upgrade_install_do_install = 0x7f090248;
        public static final int upgrade_install_not_install_now = 0x7f090249;
        public static final int upgrade_install_prompt = 0x7f09024a;
        public static final int upgrade_install_title = 0x7f09024b;
        public static final int upgrade_message_new = 0x7f09024c;
        public static final int upgrade_message_old = 0x7f09024d;
        public static final int upgrade_new_app_curr_version = 0x7f09024e;
        public static final int upgrade_new_app_remote_version = 0x7f09024f;
        public static final int upgrade_new_app_size = 0x7f090250;
        public static final int upgrade_new_app_title = 0x7f090251;
        public static final int upgrade_not_download_now = 0x7f090252;
        public static final int upgrade_prompt = 0x7f090253;
        public static final int upgrade_receiving = 0x7f090254;
        public static final int upgrade_send_to_new_success = 0x7f090255;
        public static final int upgrade_send_to_old_success = 0x7f090256;
        public static final int upgrading_transport = 0x7f090257;
        public static final int user_feedback = 0x7f090258;
        public static final int verify_and_send = 0x7f090259;
        public static final int verify_password = 0x7f09025a;
        public static final int verify_password_prompt = 0x7f09025b;
        public static final int wait_for_old_moble_connect = 0x7f09025c;
        public static final int waiting_for_ap_closing = 0x7f09025d;
        public static final int waiting_for_break_ami_connection = 0x7f09025e;
        public static final int waiting_for_break_private_connection = 0x7f09025f;
        public static final int welcome_ami_prompt = 0x7f090260;
        public static final int welcome_private_prompt = 0x7f090261;
        public static final int write_setting_prompt_message = 0x7f090262;
        public static final int write_setting_prompt_title = 0x7f090263;
        public static final int data_install = 0x7f0902f0;
        public static final int data_installed = 0x7f0902f1;
        public static final int data_music = 0x7f0902f2;
        public static final int data_ownapp = 0x7f0902f3;
        public static final int data_sms = 0x7f0902f4;
        public static final int data_video = 0x7f0902f5;
        public static final int data_wifi = 0x7f0902f6;
    }

    public static final class style {
        public static final int ActionBar_Title_Light = 0x7f080090;
        public static final int Amgio_Holo_ButtonBar = 0x7f080037;
        public static final int AmigoActionBar = 0x7f080050;
        public static final int AmigoActionModeStyle = 0x7f08005f;
        public static final int AmigoAlertDialog = 0x7f08002f;
        public static final int AmigoAlertDialog_Dark = 0x7f080084;
        public static final int AmigoAlertDialog_FullScreen = 0x7f080030;
        public static final int AmigoAlertDialog_Light = 0x7f080022;
        public static final int AmigoAlphabetIndexViewStyle = 0x7f08006c;
        public static final int AmigoDatePickerDialog = 0x7f080068;
        public static final int AmigoEditModeStyle = 0x7f08006f;
        public static final int AmigoExpandableListView = 0x7f080067;
        public static final int AmigoListItemLevel1 = 0x7f08006d;
        public static final int AmigoListItemLevel2 = 0x7f08006e;
        public static final int AmigoPreference = 0x7f08005b;
        public static final int AmigoPreferenceFragment = 0x7f08005a;
        public static final int AmigoPreference_Category = 0x7f08005d;
        public static final int AmigoPreference_CheckBoxPreference = 0x7f080060;
        public static final int AmigoPreference_DialogPreference = 0x7f080062;
        public static final int AmigoPreference_DialogPreference_EditTextPreference = 0x7f080064;
        public static final int AmigoPreference_DialogPreference_YesNoPreference = 0x7f080063;
        public static final int AmigoPreference_Information = 0x7f08005e;
        public static final int AmigoPreference_PreferenceScreen = 0x7f08005c;
        public static final int AmigoPreference_RingtonePreference = 0x7f080065;
        public static final int AmigoPreference_SwitchPreference = 0x7f080061;
        public static final int AmigoSpinner = 0x7f080066;
        public static final int AmigoSwitchPreferenceStyle = 0x7f080055;
        public static final int AmigoWidgetDatePicker = 0x7f080058;
        public static final int AmigoWidgetNumberPicker = 0x7f080057;
        public static final int AmigoWidgetSearchView = 0x7f08006b;
        public static final int AmigoWidgetSwitch = 0x7f080056;
        public static final int AmigoWidgetTimePicker = 0x7f080059;
        public static final int Amigo_ActionBar_MagicBar_Item_Button = 0x7f08006a;
        public static final int AndroidDevelopers_Private = 0x7f0800af;
        public static final int AndroidDevelopers_White = 0x7f08008d;
        public static final int Animation_Amigo_Activity = 0x7f080032;
        public static final int Animation_Amigo_Dialog = 0x7f080033;
        public static final int AppBaseTheme = 0x7f0800b3;
        public static final int AppTheme = 0x7f0800b4;
        public static final int Dialog = 0x7f0800c8;
        public static final int DialogWindowTitle = 0x7f08002e;
        public static final int DialogWindowTitle_Amigo_Dark = 0x7f080085;
        public static final int DialogWindowTitle_Amigo_Light = 0x7f080054;
        public static final int TextAppearance_Amigo_Dark_DialogWindowTitle = 0x7f080072;
        public static final int TextAppearance_Amigo_Dark_Widget_ActionBar_Subtitle = 0x7f080071;
        public static final int TextAppearance_Amigo_Dark_Widget_ActionBar_Title = 0x7f080070;
        public static final int TextAppearance_Amigo_Large = 0x7f080009;
        public static final int TextAppearance_Amigo_Large_Inverse = 0x7f08000d;
        public static final int TextAppearance_Amigo_Light_DialogWindowTitle = 0x7f08002d;
        public static final int TextAppearance_Amigo_Light_Large = 0x7f080011;
        public static final int TextAppearance_Amigo_Light_Large_Inverse = 0x7f080015;
        public static final int TextAppearance_Amigo_Light_Medium = 0x7f080012;
        public static final int TextAppearance_Amigo_Light_MediumSecond = 0x7f080013;
        public static final int TextAppearance_Amigo_Light_MediumSecond_Inverse = 0x7f080017;
        public static final int TextAppearance_Amigo_Light_Medium_Inverse = 0x7f080016;
        public static final int TextAppearance_Amigo_Light_Small = 0x7f080014;
        public static final int TextAppearance_Amigo_Light_Small_Inverse = 0x7f080018;
        public static final int TextAppearance_Amigo_Light_Widget_ActionBar_Subtitle = 0x7f08002a;
        public static final int TextAppearance_Amigo_Light_Widget_ActionBar_Subtitle_Inverse = 0x7f08002b;
        public static final int TextAppearance_Amigo_Light_Widget_ActionBar_Title = 0x7f080028;
        public static final int TextAppearance_Amigo_Light_Widget_ActionBar_Title_Inverse = 0x7f080029;
        public static final int TextAppearance_Amigo_Medium = 0x7f08000a;
        public static final int TextAppearance_Amigo_MediumSecond = 0x7f08000b;
        public static final int TextAppearance_Amigo_MediumSecond_Inverse = 0x7f08000f;
        public static final int TextAppearance_Amigo_Medium_Inverse = 0x7f08000e;
        public static final int TextAppearance_Amigo_Small = 0x7f08000c;
        public static final int TextAppearance_Amigo_Small_Inverse = 0x7f080010;
        public static final int TextAppearance_Amigo_Widget_ActionBar_Menu = 0x7f08002c;
        public static final int TextAppearance_Amigo_Widget_PopupMenu_Large = 0x7f080026;
        public static final int TextAppearance_Amigo_Widget_TextView_SpinnerItem = 0x7f080027;
        public static final int Theme_ActionBar_Light = 0x7f080087;
        public static final int Theme_ActionBar_Title = 0x7f080089;
        public static final int Theme_Amigo_Dark = 0x7f080019;
        public static final int Theme_Amigo_Dark_Dialog = 0x7f08001c;
        public static final int Theme_Amigo_Dark_Dialog_Alert = 0x7f08001d;
        public static final int Theme_Amigo_Dark_NoActionBar = 0x7f08001a;
        public static final int Theme_Amigo_Dark_NoActionBar_Fullscreen = 0x7f08001b;
        public static final int Theme_Amigo_Dialog_Alert_FullScreen = 0x7f080005;
        public static final int Theme_Amigo_Dialog_Date_Picker = 0x7f080020;
        public static final int Theme_Amigo_Light = 0x7f080000;
        public static final int Theme_Amigo_Light_Dialog = 0x7f080003;
        public static final int Theme_Amigo_Light_Dialog_Alert = 0x7f080004;
        public static final int Theme_Amigo_Light_Dialog_StrongHint = 0x7f080024;
        public static final int Theme_Amigo_Light_NoActionBar = 0x7f080001;
        public static final int Theme_Amigo_Light_NoActionBar_Fullscreen = 0x7f080002;
        public static final int Theme_Amigo_Light_SplashLight = 0x7f080025;
        public static final int Theme_AndroidDevelopers_my = 0x7f08008e;
        public static final int Theme_AndroidDevelopers_private = 0x7f0800ae;
        public static final int Theme_AndroidDevelopers_private_default = 0x7f0800ad;
        public static final int Theme_AndroidDevelopers_white = 0x7f08008c;
        public static final int Theme_Light = 0x7f080086;
        public static final int Theme_TranslucentActionBar = 0x7f08008a;
        public static final int Widget_ActionBar = 0x7f08008b;
        public static final int Widget_ActionMode = 0x7f080088;
        public static final int Widget_Amigo_ActionBar_TabBar = 0x7f080021;
        public static final int Widget_Amigo_ActionButton_CloseMode = 0x7f080023;
        public static final int Widget_Amigo_AutoCompleteTextView = 0x7f08004c;
        public static final int Widget_Amigo_Dark_ActionBar = 0x7f08001e;
        public static final int Widget_Amigo_Dark_ActionBar_Solid = 0x7f08001f;
        public static final int Widget_Amigo_Dark_Button = 0x7f080073;
        public static final int Widget_Amigo_Dark_Button_Borderless = 0x7f080075;
        public static final int Widget_Amigo_Dark_Button_Small = 0x7f080074;
        public static final int Widget_Amigo_Dark_DropDownItem = 0x7f08007f;
        public static final int Widget_Amigo_Dark_DropDownItem_Spinner = 0x7f080080;
        public static final int Widget_Amigo_Dark_ExpandableListView = 0x7f080083;
        public static final int Widget_Amigo_Dark_ListPopupWindow = 0x7f080082;
        public static final int Widget_Amigo_Dark_ProgressBar_Large = 0x7f080077;
        public static final int Widget_Amigo_Dark_ProgressBar_Large_Inverse = 0x7f08007a;
        public static final int Widget_Amigo_Dark_ProgressBar_Small = 0x7f080076;
        public static final int Widget_Amigo_Dark_ProgressBar_Small_Inverse = 0x7f080079;
        public static final int Widget_Amigo_Dark_ProgressBar_Small_Title = 0x7f080078;
        public static final int Widget_Amigo_Dark_SeekBar = 0x7f08007b;
        public static final int Widget_Amigo_Dark_Spinner = 0x7f08007c;
        public static final int Widget_Amigo_Dark_Spinner_DropDown = 0x7f08007d;
        public static final int Widget_Amigo_Dark_Spinner_DropDown_ActionBar = 0x7f08007e;
        public static final int Widget_Amigo_Dark_TabWidget = 0x7f080081;
        public static final int Widget_Amigo_EditText = 0x7f080038;
        public static final int Widget_Amigo_Holo_ActionBar_TabView = 0x7f080069;
        public static final int Widget_Amigo_Light_ActionBar = 0x7f080006;
        public static final int Widget_Amigo_Light_ActionBar_Solid = 0x7f080007;
        public static final int Widget_Amigo_Light_ActionBar_Solid_Inverse = 0x7f080008;
        public static final int Widget_Amigo_Light_ActionBar_TabText = 0x7f080051;
        public static final int Widget_Amigo_Light_AutoCompleteTextView = 0x7f08004d;
        public static final int Widget_Amigo_Light_Button = 0x7f080034;
        public static final int Widget_Amigo_Light_Button_Borderless = 0x7f080036;
        public static final int Widget_Amigo_Light_Button_Small = 0x7f080035;
        public static final int Widget_Amigo_Light_DropDownItem = 0x7f080048;
        public static final int Widget_Amigo_Light_DropDownItem_Spinner = 0x7f080049;
        public static final int Widget_Amigo_Light_ExpandableListView = 0x7f080053;
        public static final int Widget_Amigo_Light_ListPopupWindow = 0x7f080052;
        public static final int Widget_Amigo_Light_ListView = 0x7f080031;
        public static final int Widget_Amigo_Light_ProgressBar = 0x7f08003a;
        public static final int Widget_Amigo_Light_ProgressBar_Horizontal = 0x7f08003c;
        public static final int Widget_Amigo_Light_ProgressBar_Inverse = 0x7f080041;
        public static final int Widget_Amigo_Light_ProgressBar_Large = 0x7f08003e;
        public static final int Widget_Amigo_Light_ProgressBar_Large_Inverse = 0x7f080043;
        public static final int Widget_Amigo_Light_ProgressBar_Small = 0x7f08003d;
        public static final int Widget_Amigo_Light_ProgressBar_Small_Inverse = 0x7f080042;
        public static final int Widget_Amigo_Light_ProgressBar_Small_Title = 0x7f080040;
        public static final int Widget_Amigo_Light_SeekBar = 0x7f080044;
        public static final int Widget_Amigo_Light_Spinner = 0x7f080046;
        public static final int Widget_Amigo_Light_Spinner_DropDown = 0x7f080047;
        public static final int Widget_Amigo_Light_Spinner_DropDown_ActionBar = 0x7f08004a;
        public static final int Widget_Amigo_Light_TabWidget = 0x7f08004b;
        public static final int Widget_Amigo_Light_TextView_ListSeparator = 0x7f08004f;
        public static final int Widget_Amigo_ProgressBar = 0x7f080039;
        public static final int Widget_Amigo_ProgressBar_Horizontal = 0x7f08003b;
        public static final int Widget_Amigo_ProgressBar_Inverse = 0x7f08003f;
        public static final int Widget_Amigo_TextView_ListSeparator = 0x7f08004e;
        public static final int Widget_Amigo_TextView_SpinnerItem = 0x7f080045;
        public static final int account_anim_down_up_style = 0x7f0800c7;
        public static final int base_content_style = 0x7f0800b5;
        public static final int btn_bottom = 0x7f0800c3;
        public static final int btn_normal = 0x7f0800c4;
        public static final int button_style = 0x7f0800b9;
        public static final int devide_line_style = 0x7f0800c5;
        public static final int devide_line_vertical_style = 0x7f0800c6;
        public static final int group_checkbox_style = 0x7f0800b8;
        public static final int list_item_checkbox_style = 0x7f0800b7;
        public static final int list_item_icon_style = 0x7f0800b6;
        public static final int nat_btn_bottom = 0x7f0800a1;
        public static final int nat_button_style = 0x7f0800a2;
        public static final int nat_button_textview_prompt_normal_2_style = 0x7f08009e;
        public static final int nat_list_item_checkbox_style = 0x7f080099;
        public static final int nat_pri_textview_list_normal_2_c1_style = 0x7f0800aa;
        public static final int nat_pri_textview_prompt_normal_2_c1_style = 0x7f0800a9;
        public static final int nat_pri_textview_prompt_normal_g1_style = 0x7f0800a8;
        public static final int nat_pri_textview_prompt_small_2_c1_style = 0x7f0800a6;
        public static final int nat_pri_textview_prompt_small_2_c4_style = 0x7f0800a7;
        public static final int nat_textview_blank_middle_style = 0x7f0800a0;
        public static final int nat_textview_localAp_style = 0x7f08009b;
        public static final int nat_textview_prompt_middle_style = 0x7f08009f;
        public static final int nat_textview_prompt_normal_style = 0x7f08009d;
        public static final int nat_textview_prompt_small_2_c1_style = 0x7f0800a4;
        public static final int nat_textview_prompt_small_2_c2_style = 0x7f0800a5;
        public static final int nat_textview_prompt_small_3_c2_style = 0x7f0800ab;
        public static final int nat_textview_prompt_style = 0x7f08009a;
        public static final int nat_textview_small_style = 0x7f08009c;
        public static final int nat_tv_actionbar_style = 0x7f080093;
        public static final int nat_tv_assist_black_style = 0x7f080097;
        public static final int nat_tv_list_assist_black_style = 0x7f080098;
        public static final int nat_tv_list_main_black_style = 0x7f080092;
        public static final int nat_tv_main_black_bold_ch_style = 0x7f080096;
        public static final int nat_tv_main_black_bold_style = 0x7f080094;
        public static final int nat_tv_main_black_normal_style = 0x7f080095;
        public static final int nat_tv_main_black_style = 0x7f080091;
        public static final int nat_tv_small_prompt_style = 0x7f0800a3;
        public static final int newLightActionBarStyle = 0x7f08008f;
        public static final int privateActionBarStyle = 0x7f0800b1;
        public static final int privateDefaultActionBarStyle = 0x7f0800b0;
        public static final int private_button = 0x7f0800b2;
        public static final int record_dialog_button = 0x7f0800ac;
        public static final int textview_prompt_style = 0x7f0800ba;
        public static final int tv_assist_black_ch_style = 0x7f0800c0;
        public static final int tv_assist_black_style = 0x7f0800be;
        public static final int tv_assist_white_ch_style = 0x7f0800c2;
        public static final int tv_assist_white_style = 0x7f0800c1;
        public static final int tv_list_assist_black_style = 0x7f0800bf;
        public static final int tv_main_black_bold_ch_style = 0x7f0800bd;
        public static final int tv_main_black_bold_style = 0x7f0800bc;
        public static final int tv_main_black_style = 0x7f0800bb;
    }

	public static final class layout {
		public static final int about_layout = 0x7f030016;
		public static final int about_list = 0x7f030017;
		public static final int actionbar_layout = 0x7f030018;
		public static final int activity_apk_manager = 0x7f030019;
		public static final int activity_app_select = 0x7f03003a;
		public static final int activity_main = 0x7f03003b;
		public static final int activity_main_data_select = 0x7f03003c;
		public static final int activity_others = 0x7f03003d;
		public static final int activity_share_local = 0x7f03003e;
		public static final int activity_share_navi = 0x7f03003f;
		public static final int amigo_action_bar_home = 0x7f030025;
		public static final int amigo_action_bar_title_item = 0x7f03001b;
		public static final int amigo_action_bar_up_container = 0x7f030033;
		public static final int amigo_action_bar_view = 0x7f030000;
		public static final int amigo_action_mode_close_item = 0x7f030024;
		public static final int amigo_actionbar_container = 0x7f030040;
		public static final int amigo_actionbar_menu_item = 0x7f030038;
		public static final int amigo_alert_dialog_light = 0x7f030011;
		public static final int amigo_alert_dialog_light_fullscreen = 0x7f030041;
		public static final int amigo_alert_dialog_progress = 0x7f030007;
		public static final int amigo_alert_dialog_title = 0x7f030001;
		public static final int amigo_breadcrumbs_in_fragment = 0x7f030042;
		public static final int amigo_date_picker = 0x7f030002;
		public static final int amigo_date_picker_dialog = 0x7f030003;
		public static final int amigo_date_time_picker_layout = 0x7f030043;
		public static final int amigo_datepicker_dialog_light = 0x7f030044;
		public static final int amigo_datetime_picker = 0x7f030045;
		public static final int amigo_dialog_button_panel = 0x7f030046;
		public static final int amigo_divider = 0x7f030047;
		public static final int amigo_edit_mode_btn = 0x7f030032;
		public static final int amigo_expandable_list_content = 0x7f030023;
		public static final int amigo_expandable_list_group_wrapper = 0x7f030034;
		public static final int amigo_expandable_multichoice_container = 0x7f030048;
		public static final int amigo_expanded_menu_layout = 0x7f03001e;
		public static final int amigo_forcetouch_menu = 0x7f030049;
		public static final int amigo_forcetouch_menu_item = 0x7f03004a;
		public static final int amigo_forcetouch_preview_layout = 0x7f03004b;
		public static final int amigo_forcetouch_sms_menu_item = 0x7f03004c;
		public static final int amigo_forcetouch_submenu_item = 0x7f03004d;
		public static final int amigo_list_content_simple = 0x7f030022;
		public static final int amigo_list_menu_item_checkbox = 0x7f030021;
		public static final int amigo_list_menu_item_icon = 0x7f03001f;
		public static final int amigo_list_menu_item_layout = 0x7f03001d;
		public static final int amigo_list_menu_item_radio = 0x7f030020;
		public static final int amigo_magicbar_listview_item = 0x7f030027;
		public static final int amigo_magicbar_menu_item = 0x7f030031;
		public static final int amigo_multichoice_checkbox = 0x7f03004e;
		public static final int amigo_multichoice_container = 0x7f03004f;
		public static final int amigo_multichoice_select_action_mode_layout = 0x7f030050;
		public static final int amigo_number_picker = 0x7f030004;
		public static final int amigo_preference = 0x7f03000a;
		public static final int amigo_preference_category = 0x7f030051;
		public static final int amigo_preference_checkbox_and_click = 0x7f03002a;
		public static final int amigo_preference_checkbox_and_click_right_btn = 0x7f030039;
		public static final int amigo_preference_child = 0x7f030052;
		public static final int amigo_preference_detail = 0x7f030053;
		public static final int amigo_preference_dialog_edittext = 0x7f03002e;
		public static final int amigo_preference_header_item = 0x7f03000c;
		public static final int amigo_preference_information = 0x7f030054;
		public static final int amigo_preference_list_content = 0x7f03000d;
		public static final int amigo_preference_list_content_single = 0x7f03000e;
		public static final int amigo_preference_list_fragment = 0x7f03000b;
		public static final int amigo_preference_widget_checkbox = 0x7f03002b;
		public static final int amigo_preference_widget_seekbar = 0x7f030010;
		public static final int amigo_preference_widget_switch = 0x7f03002d;
		public static final int amigo_progress_dialog = 0x7f030008;
		public static final int amigo_resolve_list_item_dark = 0x7f03002f;
		public static final int amigo_resolve_list_item_light = 0x7f030030;
		public static final int amigo_resolver_grid = 0x7f030055;
		public static final int amigo_resolver_grid_auto_paged = 0x7f030056;
		public static final int amigo_screen_action_bar = 0x7f03001a;
		public static final int amigo_screen_action_bar_overlay = 0x7f030026;
		public static final int amigo_screen_dialog = 0x7f03002c;
		public static final int amigo_search_dropdown_item_icons_2line = 0x7f030029;
		public static final int amigo_search_view = 0x7f030028;
		public static final int amigo_seekbar_dialog = 0x7f03000f;
		public static final int amigo_select_dialog = 0x7f030012;
		public static final int amigo_select_dialog_item = 0x7f030015;
		public static final int amigo_select_dialog_multichoice = 0x7f030013;
		public static final int amigo_select_dialog_singlechoice = 0x7f030014;
		public static final int amigo_simple_dropdown_hint = 0x7f03001c;
		public static final int amigo_simple_spinner_dropdown_item = 0x7f030036;
		public static final int amigo_simple_spinner_item = 0x7f030035;
		public static final int amigo_strong_hint_dialog = 0x7f030037;
		public static final int amigo_text_toolbar = 0x7f030009;
		public static final int amigo_time_picker = 0x7f030005;
		public static final int amigo_time_picker_dialog = 0x7f030006;
		public static final int apk_manager_child_item = 0x7f030057;
		public static final int apk_manager_group_item = 0x7f030058;
		public static final int dialog_content_layout = 0x7f030059;
		public static final int empty_actionbar = 0x7f03005a;
		public static final int eraser = 0x7f03005b;
		public static final int ex_find_phones = 0x7f03005c;
		public static final int ex_find_phones_gallary_item = 0x7f03005d;
		public static final int ex_find_phones_list_alertdialog = 0x7f03005e;
		public static final int ex_find_phones_list_item = 0x7f03005f;
		public static final int ex_receive_detail_listview_item = 0x7f030060;
		public static final int ex_wait_phones = 0x7f030061;
		public static final int expandable_child_list = 0x7f030062;
		public static final int expandable_group_list = 0x7f030063;
		public static final int file_read_activity = 0x7f030064;
		public static final int gn_fb_layout_customview = 0x7f030065;
		public static final int gn_fb_layout_deleteattach = 0x7f030066;
		public static final int gn_fb_layout_expandtextview = 0x7f030067;
		public static final int gn_fb_layout_feedbackitem = 0x7f030068;
		public static final int gn_fb_layout_mode_customview = 0x7f030069;
		public static final int gn_fb_layout_record = 0x7f03006a;
		public static final int gn_fb_layout_replyitem = 0x7f03006b;
		public static final int gn_fb_layout_send = 0x7f03006c;
		public static final int icon_right_actionbar = 0x7f03006d;
		public static final int image_item_fragment = 0x7f03006e;
		public static final int image_show_list = 0x7f03006f;
		public static final int item_shared_list = 0x7f030070;
		public static final int items_directory_fragment = 0x7f030071;
		public static final int items_directory_list = 0x7f030072;
		public static final int items_fragment = 0x7f030073;
		public static final int items_show_list = 0x7f030074;
		public static final int main_data_select_item = 0x7f030075;
		public static final int nat_about_layout = 0x7f030076;
		public static final int nat_about_list = 0x7f030077;
		public static final int nat_activity_apk_manager = 0x7f030078;
		public static final int nat_activity_app_select = 0x7f030079;
		public static final int nat_activity_main_data_select = 0x7f03007a;
		public static final int nat_activity_others = 0x7f03007b;
		public static final int nat_activity_share_lacal_success = 0x7f03007c;
		public static final int nat_activity_share_local = 0x7f03007d;
		public static final int nat_activity_share_local_starting = 0x7f03007e;
		public static final int nat_activity_share_navi = 0x7f03007f;
		public static final int nat_apk_manager_check_all = 0x7f030080;
		public static final int nat_apk_manager_child_item = 0x7f030081;
		public static final int nat_apk_manager_group_item = 0x7f030082;
		public static final int nat_app_title_list = 0x7f030083;
		public static final int nat_dialog_content_layout = 0x7f030084;
		public static final int nat_entrance_activity = 0x7f030085;
		public static final int nat_entrance_private_activity = 0x7f030086;
		public static final int nat_eraser_main = 0x7f030087;
		public static final int nat_eraser_query_detail = 0x7f030088;
		public static final int nat_eraser_query_listview_item = 0x7f030089;
		public static final int nat_ex_connect_phones = 0x7f03008a;
		public static final int nat_ex_find_phones_list_alertdialog = 0x7f03008b;
		public static final int nat_ex_find_phones_list_item = 0x7f03008c;
		public static final int nat_ex_receive_detail_listview_item = 0x7f03008d;
		public static final int nat_ex_receive_details = 0x7f03008e;
		public static final int nat_expandable_child_list = 0x7f03008f;
		public static final int nat_expandable_group_list = 0x7f030090;
		public static final int nat_image_show_list = 0x7f030091;
		public static final int nat_items_directory_fragment = 0x7f030092;
		public static final int nat_items_directory_list = 0x7f030093;
		public static final int nat_items_fragment = 0x7f030094;
		public static final int nat_items_show_list = 0x7f030095;
		public static final int nat_items_show_list_common = 0x7f030096;
		public static final int nat_main_data_select_item = 0x7f030097;
		public static final int nat_new_mobile_phone = 0x7f030098;
		public static final int nat_old_mobile_phone = 0x7f030099;
		public static final int nat_private_data = 0x7f03009a;
		public static final int nat_private_data_item = 0x7f03009b;
		public static final int nat_questions_layout = 0x7f03009c;
		public static final int nat_record_dialog_layout = 0x7f03009d;
		public static final int nat_select_data_actionbar_view = 0x7f03009e;
		public static final int nat_set_password_wait = 0x7f03009f;
		public static final int nat_show_data_xml = 0x7f0300a0;
		public static final int pub_common_actionbar_view = 0x7f0300a1;
		public static final int pub_dialog_content_layout = 0x7f0300a2;
		public static final int pub_dialog_layout = 0x7f0300a3;
		public static final int pub_entrance_activity = 0x7f0300a4;
		public static final int pub_eraser_main = 0x7f0300a5;
		public static final int pub_eraser_query_detail = 0x7f0300a6;
		public static final int pub_eraser_query_listview_item = 0x7f0300a7;
		public static final int pub_ex_connect_phones = 0x7f0300a8;
		public static final int pub_ex_receive_details = 0x7f0300a9;
		public static final int pub_progress_dialog_layout = 0x7f0300aa;
		public static final int questions_layout = 0x7f0300ab;
		public static final int record_dialog_layout = 0x7f0300ac;
		public static final int select_data_actionbar_view = 0x7f0300ad;
		public static final int show_data = 0x7f0300ae;
		public static final int show_file = 0x7f0300af;
		public static final int show_file_list = 0x7f0300b0;
	}
	public static final class integer {
		public static final int amigo_completion_Threshold = 0x7f0b000b;
		public static final int amigo_config_maxResolverActivityColumns = 0x7f0b0000;
		public static final int amigo_disabled_alpha_animation_duration = 0x7f0b000d;
		public static final int amigo_halfLargeAnimTime = 0x7f0b0004;
		public static final int amigo_largeAnimTime = 0x7f0b0005;
		public static final int amigo_longAnimTime = 0x7f0b0003;
		public static final int amigo_mediumAnimTime = 0x7f0b0002;
		public static final int amigo_preference_fragment_scrollbarStyle = 0x7f0b000a;
		public static final int amigo_preference_screen_header_scrollbarStyle = 0x7f0b0009;
		public static final int amigo_preferences_left_pane_weight = 0x7f0b0007;
		public static final int amigo_preferences_right_pane_weight = 0x7f0b0008;
		public static final int amigo_shortAnimTime = 0x7f0b0001;
		public static final int amigo_startOffset = 0x7f0b0006;
		public static final int amigo_toolbar_item_padding_left_and_right = 0x7f0b000c;
	}

    public static final class drawable {
        public static final int about_icon = 2130837528;
        public static final int actionbar_back = 2130837529;
        public static final int actionbar_back_selector = 2130837530;
        public static final int actionbar_button_selector = 2130837535;
        public static final int actionbar_pressed = 2130837536;
        public static final int amigo_actionbar_item_background_light = 2130837539;
        public static final int amigo_actionbar_item_background_material = 2130837540;
        public static final int amigo_actionbar_item_select_light = 2130837548;
        public static final int amigo_activity_picker_bg_activated_dark = 2130837549;
        public static final int amigo_activity_picker_bg_activated_light = 2130837550;
        public static final int amigo_activity_picker_bg_dark = 2130837551;
        public static final int amigo_activity_picker_bg_focused_dark = 2130837556;
        public static final int amigo_activity_picker_bg_light = 2130837557;
        public static final int amigo_auto_paged_gridview_radio_btn_selected = 2130837561;
        public static final int amigo_auto_paged_gridview_radio_btn_unselected = 2130837562;
        public static final int amigo_background_dark = 2130837567;
        public static final int amigo_background_light = 2130837568;
        public static final int amigo_bg_decorator_adapter = 2130837555;
        public static final int amigo_btn_check_dark = 2130837569;
        public static final int amigo_btn_check_light = 2130837570;
        public static final int amigo_btn_check_off_dark = 2130837571;
        public static final int amigo_btn_check_off_disabled_dark = 2130837572;
        public static final int amigo_btn_check_off_disabled_focused_dark = 2130837573;
		public static final int amigo_btn_check_off_disabled_focused_light = 0x7f020046;
		public static final int amigo_btn_check_off_disabled_light = 0x7f020047;
		public static final int amigo_btn_check_off_focused_dark = 0x7f020048;
		public static final int amigo_btn_check_off_focused_light = 0x7f020049;
		public static final int amigo_btn_check_off_light = 0x7f02004a;
		public static final int amigo_btn_check_off_pressed_dark = 0x7f02004b;
		public static final int amigo_btn_check_off_pressed_light = 0x7f02004c;
		public static final int amigo_btn_check_on_dark = 0x7f02004d;
		public static final int amigo_btn_check_on_disabled_dark = 0x7f02004e;
		public static final int amigo_btn_check_on_disabled_focused_dark = 0x7f02004f;
		public static final int amigo_btn_check_on_disabled_focused_light = 0x7f020050;
		public static final int amigo_btn_check_on_disabled_light = 0x7f020051;
		public static final int amigo_btn_check_on_focused_dark = 0x7f020052;
		public static final int amigo_btn_check_on_focused_light = 0x7f020053;
		public static final int amigo_btn_check_on_light = 0x7f020054;
		public static final int amigo_btn_check_on_pressed_dark = 0x7f020055;
		public static final int amigo_btn_check_on_pressed_light = 0x7f020056;
		public static final int amigo_btn_default_bg_ripple = 0x7f020057;
		public static final int amigo_btn_default_dark = 0x7f020058;
		public static final int amigo_btn_default_disable_mtrl_shape = 0x7f020059;
		public static final int amigo_btn_default_light = 0x7f02005a;
		public static final int amigo_btn_default_mtrl_shape = 0x7f02005b;
		public static final int amigo_btn_default_pressed_mtrl_shape = 0x7f02005c;
		public static final int amigo_btn_default_small_dark = 0x7f02005d;
		public static final int amigo_btn_default_small_light = 0x7f02005e;
		public static final int amigo_btn_default_small_normal = 0x7f02005f;
		public static final int amigo_btn_default_small_normal_dark = 0x7f020060;
		public static final int amigo_btn_default_small_normal_disable = 0x7f020061;
		public static final int amigo_btn_default_small_normal_disable_dark = 0x7f020062;
		public static final int amigo_btn_default_small_pressed = 0x7f020063;
		public static final int amigo_btn_default_small_pressed_dark = 0x7f020064;
		public static final int amigo_btn_magic_bar_light = 0x7f020065;
		public static final int amigo_btn_radio_dark = 0x7f020066;
		public static final int amigo_btn_radio_light = 0x7f020067;
		public static final int amigo_btn_radio_off_dark = 0x7f020068;
		public static final int amigo_btn_radio_off_disabled_dark = 0x7f020069;
		public static final int amigo_btn_radio_off_disabled_focused_dark = 0x7f02006a;
		public static final int amigo_btn_radio_off_disabled_focused_light = 0x7f02006b;
		public static final int amigo_btn_radio_off_disabled_light = 0x7f02006c;
		public static final int amigo_btn_radio_off_focused_dark = 0x7f02006d;
		public static final int amigo_btn_radio_off_focused_light = 0x7f02006e;
		public static final int amigo_btn_radio_off_light = 0x7f02006f;
		public static final int amigo_btn_radio_off_pressed_dark = 0x7f020070;
		public static final int amigo_btn_radio_off_pressed_light = 0x7f020071;
		public static final int amigo_btn_radio_on_dark = 0x7f020072;
		public static final int amigo_btn_radio_on_disabled_dark = 0x7f020073;
		public static final int amigo_btn_radio_on_disabled_focused_dark = 0x7f020074;
		public static final int amigo_btn_radio_on_disabled_focused_light = 0x7f020075;
		public static final int amigo_btn_radio_on_disabled_light = 0x7f020076;
		public static final int amigo_btn_radio_on_focused_dark = 0x7f020077;
		public static final int amigo_btn_radio_on_focused_light = 0x7f020078;
		public static final int amigo_btn_radio_on_light = 0x7f020079;
		public static final int amigo_btn_radio_on_pressed_dark = 0x7f02007a;
		public static final int amigo_btn_radio_on_pressed_light = 0x7f02007b;
		public static final int amigo_btn_translucent_bg_ripple = 0x7f02007c;
		public static final int amigo_button_default = 0x7f02007d;
		public static final int amigo_button_default_dark = 0x7f02007e;
		public static final int amigo_button_disabled = 0x7f02007f;
		public static final int amigo_button_disabled_dark = 0x7f020080;
		public static final int amigo_button_pressed = 0x7f020081;
		public static final int amigo_button_pressed_dark = 0x7f020082;
		public static final int amigo_cab_background_bottom_dark = 0x7f020083;
		public static final int amigo_cab_background_bottom_light = 0x7f020016;
		public static final int amigo_cab_background_top_dark = 0x7f020084;
		public static final int amigo_cab_background_top_light = 0x7f020085;
		public static final int amigo_cancel = 0x7f020086;
		public static final int amigo_cancel_light = 0x7f020087;
		public static final int amigo_detail_pressed = 0x7f020088;
		public static final int amigo_detail_unpress = 0x7f020089;
		public static final int amigo_dialog_bottom_dark = 0x7f02008a;
		public static final int amigo_dialog_bottom_light = 0x7f020015;
		public static final int amigo_dialog_full_dark = 0x7f02008b;
		public static final int amigo_dialog_full_light = 0x7f020012;
		public static final int amigo_dialog_middle_dark = 0x7f02008c;
		public static final int amigo_dialog_middle_light = 0x7f020014;
		public static final int amigo_dialog_top_dark = 0x7f02008d;
		public static final int amigo_dialog_top_light = 0x7f020013;
		public static final int amigo_edit_text = 0x7f02008e;
		public static final int amigo_expander_close_dark = 0x7f02008f;
		public static final int amigo_expander_close_light = 0x7f020090;
		public static final int amigo_expander_group_dark = 0x7f020091;
		public static final int amigo_expander_group_light = 0x7f020092;
		public static final int amigo_expander_open_dark = 0x7f020029;
		public static final int amigo_expander_open_light = 0x7f020093;
		public static final int amigo_expandlist_group_bg_light = 0x7f020017;
		public static final int amigo_expandlist_group_normal_bg = 0x7f020027;
		public static final int amigo_fastscroll_thumb = 0x7f020094;
		public static final int amigo_fastscroll_thumb_default = 0x7f020095;
		public static final int amigo_fastscroll_thumb_pressed = 0x7f020096;
		public static final int amigo_fastscroll_track_default_light = 0x7f020097;
		public static final int amigo_fastscroll_track_light = 0x7f020098;
		public static final int amigo_fastscroll_track_pressed_light = 0x7f020099;
		public static final int amigo_forcetouch_indicator = 0x7f02009a;
		public static final int amigo_forcetouch_menu_bg = 0x7f02009b;
		public static final int amigo_forcetouch_menu_icon = 0x7f02009c;
		public static final int amigo_forcetouch_menu_item_bg = 0x7f02009d;
		public static final int amigo_forcetouch_menu_item_normal_bg = 0x7f02009e;
		public static final int amigo_forcetouch_submenu_close = 0x7f02009f;
		public static final int amigo_frame_list_background_dark = 0x7f0200a0;
		public static final int amigo_frame_list_background_light = 0x7f0200a1;
		public static final int amigo_frame_list_bg_dark = 0x7f0200a2;
		public static final int amigo_frame_list_bg_light = 0x7f0200a3;
		public static final int amigo_frame_list_bg_middle_dark = 0x7f0200a4;
		public static final int amigo_frame_list_bg_middle_light = 0x7f0200a5;
		public static final int amigo_frame_list_bg_middle_pre_dark = 0x7f0200a6;
		public static final int amigo_frame_list_bg_middle_pre_light = 0x7f0200a7;
		public static final int amigo_frame_list_bg_pre_dark = 0x7f0200a8;
		public static final int amigo_frame_list_bg_pre_light = 0x7f0200a9;
		public static final int amigo_frame_list_bg_top_dark = 0x7f0200aa;
		public static final int amigo_frame_list_bg_top_light = 0x7f0200ab;
		public static final int amigo_frame_list_bg_top_pre_dark = 0x7f0200ac;
		public static final int amigo_frame_list_bg_top_pre_light = 0x7f0200ad;
		public static final int amigo_frame_list_bottom_background_dark = 0x7f0200ae;
		public static final int amigo_frame_list_bottom_background_light = 0x7f0200af;
		public static final int amigo_frame_list_bottom_dark = 0x7f0200b0;
		public static final int amigo_frame_list_bottom_light = 0x7f0200b1;
		public static final int amigo_frame_list_bottom_pre_dark = 0x7f0200b2;
		public static final int amigo_frame_list_bottom_pre_light = 0x7f0200b3;
		public static final int amigo_frame_list_middle_background_dark = 0x7f0200b4;
		public static final int amigo_frame_list_middle_background_light = 0x7f0200b5;
		public static final int amigo_frame_list_top_background_dark = 0x7f0200b6;
		public static final int amigo_frame_list_top_background_light = 0x7f0200b7;
		public static final int amigo_global_theme_actionbar_back_icon = 0x7f0200b8;
		public static final int amigo_global_theme_actionbar_bg = 0x7f0200b9;
		public static final int amigo_global_theme_actionbar_home_as_up = 0x7f0200ba;
		public static final int amigo_global_theme_actionbar_tab_indicator = 0x7f0200bb;
		public static final int amigo_global_theme_button_bg_disable = 0x7f0200bc;
		public static final int amigo_global_theme_button_bg_normal = 0x7f0200bd;
		public static final int amigo_global_theme_button_bg_press = 0x7f0200be;
		public static final int amigo_global_theme_button_bg_selector = 0x7f0200bf;
		public static final int amigo_global_theme_checkbox_bg_disable_select = 0x7f0200c0;
		public static final int amigo_global_theme_checkbox_bg_disable_unselect = 0x7f0200c1;
		public static final int amigo_global_theme_checkbox_bg_normal_select = 0x7f0200c2;
		public static final int amigo_global_theme_checkbox_bg_normal_unselect = 0x7f0200c3;
		public static final int amigo_global_theme_checkbox_bg_press_select = 0x7f0200c4;
		public static final int amigo_global_theme_checkbox_bg_press_unselect = 0x7f0200c5;
		public static final int amigo_global_theme_checkbox_bg_selector = 0x7f0200c6;
		public static final int amigo_global_theme_dialog_bg = 0x7f0200c7;
		public static final int amigo_global_theme_input_background = 0x7f0200c8;
		public static final int amigo_global_theme_magicbar_bg = 0x7f0200c9;
		public static final int amigo_global_theme_magicbar_close_icon = 0x7f0200ca;
		public static final int amigo_global_theme_magicbar_listview_bg = 0x7f0200cb;
		public static final int amigo_global_theme_magicbar_more_icon = 0x7f0200cc;
		public static final int amigo_global_theme_main_bg = 0x7f0200cd;
		public static final int amigo_global_theme_main_bg_small = 0x7f0200ce;
		public static final int amigo_global_theme_radiobtn_bg_disable_select = 0x7f0200cf;
		public static final int amigo_global_theme_radiobtn_bg_disable_unselect = 0x7f0200d0;
		public static final int amigo_global_theme_radiobtn_bg_normal_select = 0x7f0200d1;
		public static final int amigo_global_theme_radiobtn_bg_normal_unselect = 0x7f0200d2;
		public static final int amigo_global_theme_radiobutton_bg_selector = 0x7f0200d3;
		public static final int amigo_global_theme_search_close_icon = 0x7f0200d4;
		public static final int amigo_global_theme_search_close_icon_selector = 0x7f0200d5;
		public static final int amigo_global_theme_search_voice_icon = 0x7f0200d6;
		public static final int amigo_global_theme_switch_bg_disable_checked = 0x7f0200d7;
		public static final int amigo_global_theme_switch_bg_disable_unchecked = 0x7f0200d8;
		public static final int amigo_global_theme_switch_bg_normal_checked = 0x7f0200d9;
		public static final int amigo_global_theme_switch_bg_normal_unchecked = 0x7f0200da;
		public static final int amigo_global_theme_switch_bg_press_checked = 0x7f0200db;
		public static final int amigo_global_theme_switch_bg_press_unchecked = 0x7f0200dc;
		public static final int amigo_global_theme_switch_bg_selector = 0x7f0200dd;
		public static final int amigo_ic_ab_back_dark = 0x7f0200de;
		public static final int amigo_ic_ab_back_light = 0x7f0200df;
		public static final int amigo_ic_clear_dark = 0x7f02003e;
		public static final int amigo_ic_clear_light = 0x7f0200e0;
		public static final int amigo_ic_clear_light_dis = 0x7f0200e1;
		public static final int amigo_ic_clear_light_pre = 0x7f0200e2;
		public static final int amigo_ic_commit_search_api_holo_dark = 0x7f0200e3;
		public static final int amigo_ic_commit_search_api_holo_light = 0x7f0200e4;
		public static final int amigo_item_background_dark = 0x7f0200e5;
		public static final int amigo_item_background_light = 0x7f0200e6;
		public static final int amigo_item_select_dark = 0x7f0200e7;
		public static final int amigo_item_select_light = 0x7f0200e8;
		public static final int amigo_list_divider_dark = 0x7f0200e9;
		public static final int amigo_list_divider_light = 0x7f0200ea;
		public static final int amigo_list_focused = 0x7f0200eb;
		public static final int amigo_list_longpressed = 0x7f0200ec;
		public static final int amigo_list_pressed_light = 0x7f0200ed;
		public static final int amigo_list_selector_background_transition_dark = 0x7f0200ee;
		public static final int amigo_list_selector_background_transition_light = 0x7f0200ef;
		public static final int amigo_list_selector_dark = 0x7f0200f0;
		public static final int amigo_list_selector_disabled_dark = 0x7f0200f1;
		public static final int amigo_list_selector_disabled_holo_dark = 0x7f0200f2;
		public static final int amigo_list_selector_disabled_light = 0x7f0200f3;
		public static final int amigo_list_selector_light = 0x7f020028;
		public static final int amigo_listview_delete_bg = 0x7f020030;
		public static final int amigo_listview_delete_top_bg = 0x7f020031;
		public static final int amigo_magic_menu_close_icon = 0x7f0200f4;
		public static final int amigo_magic_menu_more_dark = 0x7f0200f5;
		public static final int amigo_magic_menu_more_dark_bg = 0x7f0200f6;
		public static final int amigo_magic_menu_more_icon = 0x7f0200f7;
		public static final int amigo_magic_menu_more_light_bg = 0x7f0200f8;
		public static final int amigo_magicbar_gradient = 0x7f0200f9;
		public static final int amigo_menu_dropdown_panel_dark = 0x7f0200fa;
		public static final int amigo_menu_dropdown_panel_light = 0x7f0200fb;
		public static final int amigo_menu_hardkey_panel_dark = 0x7f0200fc;
		public static final int amigo_menu_hardkey_panel_light = 0x7f0200fd;
		public static final int amigo_menu_item_background_dark = 0x7f0200fe;
		public static final int amigo_menu_item_background_light = 0x7f0200ff;
		public static final int amigo_menu_item_select_dark = 0x7f020100;
		public static final int amigo_menu_item_select_light = 0x7f020101;
		public static final int amigo_numberpicker = 0x7f020102;
		public static final int amigo_numberpicker_center = 0x7f020004;
		public static final int amigo_numberpicker_divider_down = 0x7f02003c;
		public static final int amigo_numberpicker_divider_top = 0x7f02003b;
		public static final int amigo_numberpicker_left = 0x7f020003;
		public static final int amigo_numberpicker_right = 0x7f020005;
		public static final int amigo_numberpicker_selection = 0x7f020103;
		public static final int amigo_numberpicker_selection_center = 0x7f020001;
		public static final int amigo_numberpicker_selection_left = 0x7f020000;
		public static final int amigo_numberpicker_selection_right = 0x7f020002;
		public static final int amigo_optionsmenu_transparaent = 0x7f020104;
		public static final int amigo_preference_detail = 0x7f020105;
		public static final int amigo_progress_bg_dark = 0x7f020106;
		public static final int amigo_progress_bg_light = 0x7f020107;
		public static final int amigo_progress_horizontal_dark = 0x7f020108;
		public static final int amigo_progress_horizontal_light = 0x7f020109;
		public static final int amigo_progress_indeterminate_horizontal = 0x7f02010a;
		public static final int amigo_progress_large = 0x7f02010b;
		public static final int amigo_progress_large_dark = 0x7f02010c;
		public static final int amigo_progress_medium = 0x7f02010d;
		public static final int amigo_progress_medium_dark = 0x7f02010e;
		public static final int amigo_progress_primary_dark = 0x7f02010f;
		public static final int amigo_progress_primary_light = 0x7f020110;
		public static final int amigo_progress_secondary_dark = 0x7f020111;
		public static final int amigo_progress_secondary_light = 0x7f020112;
		public static final int amigo_progress_small = 0x7f020113;
		public static final int amigo_progress_small_dark = 0x7f020114;
		public static final int amigo_progressbar_indeterminate_1 = 0x7f020115;
		public static final int amigo_progressbar_indeterminate_10 = 0x7f020116;
		public static final int amigo_progressbar_indeterminate_11 = 0x7f020117;
		public static final int amigo_progressbar_indeterminate_12 = 0x7f020118;
		public static final int amigo_progressbar_indeterminate_13 = 0x7f020119;
		public static final int amigo_progressbar_indeterminate_14 = 0x7f02011a;
		public static final int amigo_progressbar_indeterminate_15 = 0x7f02011b;
		public static final int amigo_progressbar_indeterminate_16 = 0x7f02011c;
		public static final int amigo_progressbar_indeterminate_17 = 0x7f02011d;
		public static final int amigo_progressbar_indeterminate_18 = 0x7f02011e;
		public static final int amigo_progressbar_indeterminate_19 = 0x7f02011f;
		public static final int amigo_progressbar_indeterminate_2 = 0x7f020120;
		public static final int amigo_progressbar_indeterminate_20 = 0x7f020121;
		public static final int amigo_progressbar_indeterminate_21 = 0x7f020122;
		public static final int amigo_progressbar_indeterminate_22 = 0x7f020123;
		public static final int amigo_progressbar_indeterminate_23 = 0x7f020124;
		public static final int amigo_progressbar_indeterminate_3 = 0x7f020125;
		public static final int amigo_progressbar_indeterminate_4 = 0x7f020126;
		public static final int amigo_progressbar_indeterminate_5 = 0x7f020127;
		public static final int amigo_progressbar_indeterminate_6 = 0x7f020128;
		public static final int amigo_progressbar_indeterminate_7 = 0x7f020129;
		public static final int amigo_progressbar_indeterminate_8 = 0x7f02012a;
		public static final int amigo_progressbar_indeterminate_9 = 0x7f02012b;
		public static final int amigo_radio_btn_auto_paged_gridview = 0x7f02012c;
		public static final int amigo_ripple_transparent = 0x7f02012d;
		public static final int amigo_screen_background_selector_dark = 0x7f02012e;
		public static final int amigo_screen_background_selector_light = 0x7f02012f;
		public static final int amigo_scrollbar_handle_holo_light = 0x7f020036;
		public static final int amigo_scrollbar_handle_material = 0x7f020130;
		public static final int amigo_scrollbar_handle_mtrl_alpha = 0x7f020131;
		public static final int amigo_scrubber_control_disabled_dark = 0x7f020132;
		public static final int amigo_scrubber_control_disabled_light = 0x7f020133;
		public static final int amigo_scrubber_control_focused_dark = 0x7f020134;
		public static final int amigo_scrubber_control_focused_light = 0x7f020135;
		public static final int amigo_scrubber_control_normal_dark = 0x7f020136;
		public static final int amigo_scrubber_control_normal_light = 0x7f020137;
		public static final int amigo_scrubber_control_pressed_dark = 0x7f020138;
		public static final int amigo_scrubber_control_pressed_light = 0x7f020139;
		public static final int amigo_scrubber_control_selector_dark = 0x7f02013a;
		public static final int amigo_scrubber_control_selector_light = 0x7f02013b;
		public static final int amigo_scrubber_primary_dark = 0x7f02013c;
		public static final int amigo_scrubber_primary_light = 0x7f02013d;
		public static final int amigo_scrubber_progress_horizontal_dark = 0x7f02013e;
		public static final int amigo_scrubber_progress_horizontal_light = 0x7f02013f;
		public static final int amigo_scrubber_secondary_dark = 0x7f020140;
		public static final int amigo_scrubber_secondary_light = 0x7f020141;
		public static final int amigo_scrubber_track_dark = 0x7f020142;
		public static final int amigo_scrubber_track_light = 0x7f020143;
		public static final int amigo_search_icon = 0x7f02002a;
		public static final int amigo_searchview_background = 0x7f02001b;
		public static final int amigo_searchview_background_submit = 0x7f020032;
		public static final int amigo_searchview_close_button = 0x7f020144;
		public static final int amigo_searchview_icon_1 = 0x7f02001c;
		public static final int amigo_searchview_icon_2 = 0x7f02001d;
		public static final int amigo_searchview_icon_3 = 0x7f02001e;
		public static final int amigo_spinner_ab_default_light = 0x7f020145;
		public static final int amigo_spinner_ab_disabled_light = 0x7f020146;
		public static final int amigo_spinner_ab_focused_light = 0x7f020147;
		public static final int amigo_spinner_ab_light = 0x7f020148;
		public static final int amigo_spinner_ab_pressed_light = 0x7f020149;
		public static final int amigo_spinner_background_dark = 0x7f02014a;
		public static final int amigo_spinner_background_light = 0x7f02014b;
		public static final int amigo_spinner_default_dark = 0x7f02014c;
		public static final int amigo_spinner_default_light = 0x7f02014d;
		public static final int amigo_spinner_disabled_dark = 0x7f02014e;
		public static final int amigo_spinner_disabled_light = 0x7f02014f;
		public static final int amigo_spinner_focused_dark = 0x7f020150;
		public static final int amigo_spinner_focused_light = 0x7f020151;
		public static final int amigo_spinner_large_dark = 0x7f020152;
		public static final int amigo_spinner_large_light = 0x7f020153;
		public static final int amigo_spinner_medium_dark = 0x7f020154;
		public static final int amigo_spinner_medium_light = 0x7f020155;
		public static final int amigo_spinner_pressed_dark = 0x7f020156;
		public static final int amigo_spinner_pressed_light = 0x7f020157;
		public static final int amigo_spinner_small_dark = 0x7f020158;
		public static final int amigo_spinner_small_light = 0x7f020159;
		public static final int amigo_strong_hint_dialog_info = 0x7f02003d;
		public static final int amigo_switch_bg_disabled_light = 0x7f02015a;
		public static final int amigo_switch_bg_focused_light = 0x7f02015b;
		public static final int amigo_switch_bg_light = 0x7f02015c;
		public static final int amigo_switch_inner_light = 0x7f02015d;
		public static final int amigo_switch_off = 0x7f020008;
		public static final int amigo_switch_on = 0x7f020007;
		public static final int amigo_switch_select = 0x7f020006;
		public static final int amigo_switch_thumb = 0x7f02015e;
		public static final int amigo_switch_thumb_disabled = 0x7f02015f;
		public static final int amigo_switch_thumb_disabled_light = 0x7f020160;
		public static final int amigo_switch_thumb_dot_off = 0x7f020026;
		public static final int amigo_switch_thumb_dot_off_disabled = 0x7f020161;
		public static final int amigo_switch_thumb_dot_off_enable = 0x7f020162;
		public static final int amigo_switch_thumb_dot_on = 0x7f020025;
		public static final int amigo_switch_thumb_dot_on_disabled = 0x7f020163;
		public static final int amigo_switch_thumb_dot_on_enable = 0x7f020164;
		public static final int amigo_switch_thumb_light = 0x7f020165;
		public static final int amigo_switch_thumb_pressed_light = 0x7f020166;
		public static final int amigo_switch_track_bg_off_disabled = 0x7f020167;
		public static final int amigo_switch_track_bg_off_enable = 0x7f020168;
		public static final int amigo_switch_track_bg_on_disabled = 0x7f020169;
		public static final int amigo_switch_track_bg_on_enable = 0x7f02016a;
		public static final int amigo_switch_track_light = 0x7f02016b;
		public static final int amigo_switch_track_off = 0x7f020022;
		public static final int amigo_switch_track_on = 0x7f020021;
		public static final int amigo_switch_track_sign_off = 0x7f02016c;
		public static final int amigo_switch_track_sign_off_disabled = 0x7f02016d;
		public static final int amigo_switch_track_sign_off_enable = 0x7f02016e;
		public static final int amigo_switch_track_sign_on = 0x7f02016f;
		public static final int amigo_switch_track_sign_on_disabled = 0x7f020170;
		public static final int amigo_switch_track_sign_on_enable = 0x7f020171;
		public static final int amigo_tabbar_divider = 0x7f020172;
		public static final int amigo_text_cursor_light = 0x7f020173;
        public static final int button_blue_selector = 0x7f020174;
        public static final int button_green_selector = 0x7f020175;
        public static final int button_orange_selector = 0x7f020176;
        public static final int button_red_selector = 0x7f020177;
        public static final int connect_fail = 0x7f020178;
        public static final int connect_success = 0x7f020179;
        public static final int data_delete = 0x7f02017a;
        public static final int data_scan = 0x7f02017b;
        public static final int new_phone_connect_line = 0x7f02017c;
        public static final int new_phone_diffuse_ring_view = 0x7f02017d;
        public static final int new_phone_receive_arrow_down = 0x7f02017e;
        public static final int new_phone_transfer_big = 0x7f02017f;
        public static final int new_phone_transfer_small = 0x7f020180;
        public static final int old_phone_connect_line = 0x7f020181;
        public static final int old_phone_diffuse_ring_view = 0x7f020182;
        public static final int old_phone_send_arrow_up = 0x7f020183;
        public static final int old_phone_transfer_big = 0x7f020184;
        public static final int old_phone_transfer_small = 0x7f020185;
        public static final int phone_transfer_phone_big = 0x7f020186;
        public static final int pri_dataghost_hw_enc_home_bg = 0x7f020187;
        public static final int pri_dataghost_nocrypt_home_bg = 0x7f020188;
        public static final int pri_new_phone_receive_arrow_down = 0x7f020189;
        public static final int pri_old_phone_send_arrow_up = 0x7f02018a;
        public static final int pri_phone_connect_line = 0x7f02018b;
        public static final int pri_phone_diffuse_ring_view = 0x7f02018c;
        public static final int pri_phone_transfer_big = 0x7f02018d;
        public static final int pri_phone_transfer_phone_big = 0x7f02018e;
        public static final int pri_phone_transfer_small = 0x7f02018f;
        public static final int pri_reproduction_pic_cercle = 0x7f020190;
        public static final int pri_root_ok = 0x7f020191;
        public static final int private_button_selector = 0x7f020192;
        public static final int root_ok = 0x7f020193;
        public static final int root_warn = 0x7f020194;
        public static final int wifi_ap_icon = 0x7f020195;
        public static final int wifi_ap_icon_off = 0x7f020196;
    }

    public static final class id {
        public static final int ProgressBar = 2131558719;
        public static final int about_content_tv = 2131558559;
        public static final int about_iv = 2131558557;
        public static final int action_bar_all_check = 2131558737;
        public static final int action_bar_back = 2131558690;
        public static final int action_bar_layout = 2131558689;
        public static final int action_bar_right_icon = 2131558692;
        public static final int action_bar_title = 2131558691;
        public static final int action_settings = 2131558824;
        public static final int actionbar = 2131558562;
        public static final int actionbar_about_iv = 2131558561;
        public static final int alarm = 2131558530;
        public static final int all = 2131558531;
        public static final int amigo_action_bar = 2131558471;
        public static final int amigo_action_bar_back = 2131558402;
        public static final int amigo_action_bar_container = 2131558470;
        public static final int amigo_action_bar_icon = 2131558403;
        public static final int amigo_action_bar_intellgent_container = 2131558473;
        public static final int amigo_action_bar_overlay_layout = 2131558476;
        public static final int amigo_action_bar_subtitle = 2131558401;
        public static final int amigo_action_bar_title = 2131558400;
        public static final int amigo_action_context_bar = 2131558477;
        public static final int amigo_action_menu_presenter = 2131558482;
        public static final int amigo_action_mode_close_button = 2131558479;
        public static final int amigo_action_mode_close_imageview = 2131558623;
        public static final int amigo_actionbar_container_stub = 2131558496;
        public static final int amigo_alertTitle = 2131558450;
        public static final int amigo_alert_dialog_icon = 2131558406;
        public static final int amigo_alert_dialog_title = 2131558404;
        public static final int amigo_amPm = 2131558424;
        public static final int amigo_auto_matic = 2131558521;
        public static final int amigo_back_button = 2131558436;
        public static final int amigo_body = 2131558630;
        public static final int amigo_button1 = 2131558452;
        public static final int amigo_button2 = 2131558453;
        public static final int amigo_button3 = 2131558454;
        public static final int amigo_buttonPanel = 2131558443;
        public static final int amigo_button_always = 2131558494;
        public static final int amigo_button_bar = 2131558435;
        public static final int amigo_button_item = 2131558523;
        public static final int amigo_button_once = 2131558495;
        public static final int amigo_calendar_view = 2131558410;
        public static final int amigo_cancel = 2131558448;
        public static final int amigo_checkbox = 2131558429;
        public static final int amigo_content = 2131558474;
        public static final int amigo_contentPanel = 2131558441;
        public static final int amigo_custom = 2131558445;
        public static final int amigo_customPanel = 2131558444;
        public static final int amigo_customView = 2131558511;
        public static final int amigo_datePicker = 2131558415;
        public static final int amigo_day = 2131558411;
        public static final int amigo_decrement = 2131558418;
        public static final int amigo_dialog_cancel_icon = 2131558405;
        public static final int amigo_divider = 2131558466;
        public static final int amigo_edit_query = 2131558492;
        public static final int amigo_edittext_container = 2131558430;
        public static final int amigo_empty_view = 2131558481;
        public static final int amigo_expandable_list_group_divider = 2131558501;
        public static final int amigo_expanded_menu = 2131558627;
        public static final int amigo_forcetouch_custom_view = 2131558514;
        public static final int amigo_forcetouch_indicator = 2131558515;
        public static final int amigo_headers = 2131558433;
        public static final int amigo_home = 2131558480;
        public static final int amigo_hour = 2131558422;
        public static final int amigo_icon = 2131558428;
        public static final int amigo_icon0 = 2131558461;
        public static final int amigo_icon1 = 2131558462;
        public static final int amigo_icon2 = 2131558463;
        public static final int amigo_icon3 = 2131558464;
        public static final int amigo_icon4 = 2131558465;
        public static final int amigo_increment = 2131558417;
        public static final int amigo_left_btn = 2131558626;
        public static final int amigo_list_footer = 2131558431;
        public static final int amigo_listview = 2131558467;
        public static final int amigo_lunar_mode_cb = 2131558520;
        public static final int amigo_lunar_mode_rl = 2131558519;
        public static final int amigo_magic_bar = 2131558458;
        public static final int amigo_magic_bar_bg = 2131558456;
        public static final int amigo_magic_listitem_checkbox = 2131558469;
        public static final int amigo_magic_listitem_textview = 2131558468;
        public static final int amigo_magic_listpublic_checkbox = 2131558510;
        public static final int amigo_magic_listpublic_textview = 2131558509;
        public static final int amigo_magicbar_backgroud = 2131558500;
        public static final int amigo_magicbar_shadow = 2131558459;
        public static final int amigo_magicbar_tab = 2131558460;
        public static final int amigo_menuIcon = 2131558512;
        public static final int amigo_menuIconContainer = 2131558517;
        public static final int amigo_menuTitle = 2131558513;
        public static final int amigo_message = 2131558407;
        public static final int amigo_minute = 2131558423;
        public static final int amigo_month = 2131558413;
        public static final int amigo_month_day_layout = 2131558508;
        public static final int amigo_multichoice_selectall = 2131558505;
        public static final int amigo_multichoice_selectedCount = 2131558504;
        public static final int amigo_next_button = 2131558438;
        public static final int amigo_numberpicker_input = 2131558412;
        public static final int amigo_overlap = 2131558457;
        public static final int amigo_parentPanel = 2131558522;
        public static final int amigo_pickers = 2131558408;
        public static final int amigo_preference_title_layout = 2131558502;
        public static final int amigo_prefs = 2131558434;
        public static final int amigo_prefs_frame = 2131558432;
        public static final int amigo_progress = 2131558419;
        public static final int amigo_progress_number = 2131558420;
        public static final int amigo_progress_percent = 2131558421;
        public static final int amigo_progress_percent_layout = 2131558624;
        public static final int amigo_progress_percent_num = 2131558625;
        public static final int amigo_radio = 2131558628;
        public static final int amigo_resolver_grid = 2131558493;
        public static final int amigo_right_button = 2131558503;
        public static final int amigo_scrollView = 2131558451;
        public static final int amigo_search_background = 2131558487;
        public static final int amigo_search_badge = 2131558631;
        public static final int amigo_search_bar = 2131558499;
        public static final int amigo_search_button = 2131558483;
        public static final int amigo_search_close_btn = 2131558489;
        public static final int amigo_search_edit_frame = 2131558485;
        public static final int amigo_search_go_btn = 2131558488;
        public static final int amigo_search_mag_icon = 2131558491;
        public static final int amigo_search_plate = 2131558486;
        public static final int amigo_search_src_text = 2131558484;
        public static final int amigo_search_voice_btn = 2131558490;
        public static final int amigo_seekbar = 2131558439;
        public static final int amigo_shortcut = 2131558475;
        public static final int amigo_skip_button = 2131558437;
        public static final int amigo_split_action_bar = 2131558478;
        public static final int amigo_submenuIcon = 2131558516;
        public static final int amigo_submenuIcon_layout = 2131558518;
        public static final int amigo_substance_bar = 2131558497;
        public static final int amigo_switchWidget = 2131558440;
        public static final int amigo_text1 = 2131558455;
        public static final int amigo_timePicker = 2131558416;
        public static final int amigo_time_picker = 2131558498;
        public static final int amigo_title = 2131558427;
        public static final int amigo_titleDivider = 2131558446;
        public static final int amigo_titleDividerTop = 2131558447;
        public static final int amigo_title_template = 2131558449;
        public static final int amigo_toolbar_group = 2131558425;
        public static final int amigo_toolbar_position_arrow = 2131558426;
        public static final int amigo_topPanel = 2131558442;
        public static final int amigo_up = 2131558472;
        public static final int amigo_year = 2131558414;
        public static final int anctionbar = 2131558553;
        public static final int anctionbar_entrance = 2131558814;
        public static final int anctionbar_eraser = 2131558748;
        public static final int anctionbar_ex = 2131558764;
        public static final int answer_tv = 2131558656;
        public static final int ap_aperate_another_phone = 2131558730;
        public static final int ap_icon = 2131558610;
        public static final int ap_open_hotspot_tv = 2131558728;
        public static final int ap_open_success_bottom = 2131558729;
        public static final int ap_open_wifi_image = 2131558732;
        public static final int ap_status_tv = 2131558612;
        public static final int apk_listview = 2131558563;
        public static final int app_data = 2131558585;
        public static final int app_data_tv = 2131558586;
        public static final int app_icon = 2131558697;
        public static final int app_icon_iv = 2131558632;
        public static final int app_info_ll = 2131558634;
        public static final int app_name_tv = 2131558636;
        public static final int app_title_tv = 2131558740;
        public static final int app_version_tv = 2131558637;
        public static final int audio_tv = 2131558600;
        public static final int bottom_bt = 2131558760;
        public static final int bottom_layout = 2131558582;
        public static final int btn_recieve_private_data = 2131558747;
        public static final int btn_send_private_data = 2131558746;
        public static final int button = 2131558648;
        public static final int button_devider = 2131558820;
        public static final int call = 2131558591;
        public static final int call_tv = 2131558592;
        public static final int cancel_btn = 2131558583;
        public static final int checkbox_layout = 2131558707;
        public static final int clear_data_complete = 2131558795;
        public static final int complete_size_eraser_count = 2131558647;
        public static final int complete_size_eraser_linearLayout = 2131558646;
        public static final int confirm_btn = 2131558584;
        public static final int connect_line_image = 2131558766;
        public static final int connect_phones_back = 2131558763;
        public static final int connect_phones_layout_down = 2131558769;
        public static final int connect_phones_layout_up = 2131558765;
        public static final int connectting_image = 2131558768;
        public static final int contact = 2131558589;
        public static final int contact_tv = 2131558590;
        public static final int content_ex_rl = 2131558762;
        public static final int content_listview = 2131558555;
        public static final int continue_bt = 2131558775;
        public static final int count = 2131558655;
        public static final int current_version_tv = 2131558558;
        public static final int data_count_tv = 2131558789;
        public static final int data_gost_notification_id = 2131558526;
        public static final int data_gv = 2131558604;
        public static final int data_picker_bg = 2131558725;
        public static final int data_type_img = 2131558787;
        public static final int data_type_iv = 2131558715;
        public static final int data_type_select_img = 2131558788;
        public static final int data_type_tv = 2131558716;
        public static final int delete_button = 2131558603;
        public static final int delete_iv = 2131558569;
        public static final int delete_menu = 2131558825;
        public static final int delete_tv = 2131558570;
        public static final int delete_view = 2131558568;
        public static final int description_ll = 2131558556;
        public static final int devide_iv = 2131558703;
        public static final int dialog = 2131558551;
        public static final int directory_checkbox = 2131558708;
        public static final int directory_layout = 2131558702;
        public static final int directory_name_tv = 2131558705;
        public static final int disableHome = 2131558541;
        public static final int divider_image = 2131558722;
        public static final int doc = 2131558601;
        public static final int doc_tv = 2131558602;
        public static final int down_layout = 2131558793;
        public static final int dropdown = 2131558552;
        public static final int edit_iv = 2131558566;
        public static final int edit_tv = 2131558567;
        public static final int edit_view = 2131558565;
        public static final int entrance_prompt_tv = 2131558742;
        public static final int eraser_data_thorough_button = 2131558816;
        public static final int eraser_main_layout_up = 2131558817;
        public static final int ex_receive_details_ll = 2131558785;
        public static final int explain_tv = 2131558741;
        public static final int fill_parent = 2131558548;
        public static final int find_phone_lv = 2131558654;
        public static final int fragment_action_bar = 2131558699;
        public static final int fragment_show = 2131558581;
        public static final int gallery_item_layout = 2131558649;
        public static final int gn_fb_id_addAttachImabeView = 2131558685;
        public static final int gn_fb_id_attach_count = 2131558671;
        public static final int gn_fb_id_chechbox = 2131558669;
        public static final int gn_fb_id_contactEditText = 2131558686;
        public static final int gn_fb_id_deleteViewPager = 2131558664;
        public static final int gn_fb_id_expandtextview_content = 2131558665;
        public static final int gn_fb_id_expandtextview_expandable = 2131558666;
        public static final int gn_fb_id_feedbackItem_contentLayout = 2131558668;
        public static final int gn_fb_id_feedbackitem_readstate_icon = 2131558667;
        public static final int gn_fb_id_historymenu = 2131558663;
        public static final int gn_fb_id_main_layout = 2131558524;
        public static final int gn_fb_id_messageEditText = 2131558684;
        public static final int gn_fb_id_messagecontent = 2131558670;
        public static final int gn_fb_id_mutil_selectbutton = 2131558675;
        public static final int gn_fb_id_mutil_selecttitle = 2131558674;
        public static final int gn_fb_id_new_feedback = 2131558683;
        public static final int gn_fb_id_notification = 2131558525;
        public static final int gn_fb_id_recordempty = 2131558678;
        public static final int gn_fb_id_recordlayout = 2131558677;
        public static final int gn_fb_id_replycontent = 2131558680;
        public static final int gn_fb_id_replydate = 2131558682;
        public static final int gn_fb_id_replylayout = 2131558681;
        public static final int gn_fb_id_replylist = 2131558673;
        public static final int gn_fb_id_replyviewline = 2131558679;
        public static final int gn_fb_id_sendButton = 2131558687;
        public static final int gn_fb_id_sendButton_expendtextView = 2131558688;
        public static final int gn_fb_id_senddate = 2131558672;
        public static final int gn_fb_id_timeline = 2131558676;
        public static final int gn_fb_menu_attach_choice_delete = 2131558823;
        public static final int head_ll = 2131558554;
        public static final int homeAsUp = 2131558542;
        public static final int i_am_new_mobile_bt = 2131558743;
        public static final int i_am_old_mobile_bt = 2131558744;
        public static final int icon_imageview = 2131558704;
        public static final int image = 2131558651;
        public static final int image_show_checkbox = 2131558696;
        public static final int image_show_iv = 2131558695;
        public static final int image_show_rl = 2131558694;
        public static final int img_explain = 2131558745;
        public static final int install_btn = 2131558638;
        public static final int installed_state_tv = 2131558635;
        public static final int installed_tv = 2131558639;
        public static final int items_checkbox = 2131558712;
        public static final int items_dir_rl = 2131558701;
        public static final int items_icon_imageview = 2131558711;
        public static final int items_name_tv = 2131558713;
        public static final int items_show_rl = 2131558710;
        public static final int items_size_tv = 2131558714;
        public static final int line = 2131558613;
        public static final int list_item_layout = 2131558784;
        public static final int listMode = 2131558538;
        public static final int loadingImageView = 2131558819;
        public static final int loading_layout = 2131558718;
        public static final int local_navi_ll = 2131558615;
        public static final int local_prompt1_tv = 2131558616;
        public static final int local_prompt2_tv = 2131558617;
        public static final int look_items_button = 2131558756;
        public static final int match_parent = 2131558549;
        public static final int message = 2131558807;
        public static final int message_layout = 2131558806;
        public static final int module_info_tag = 2131558529;
        public static final int month_day_layout = 2131558409;
        public static final int msg_tv = 2131558642;
        public static final int music = 2131558534;
        public static final int my_phone = 2131558781;
        public static final int my_phone_tv = 2131558770;
        public static final int name = 2131558650;
        public static final int nat_activ_share_local_dimlayout = 2131558727;
        public static final int nat_activ_share_local_layout = 2131558731;
        public static final int nat_select_actionbar_rl = 2131558811;
        public static final int nat_select_data_actionbar = 2131558721;
        public static final int navi_bt = 2131558776;
        public static final int navi_install_ami_prompt_tv = 2131558774;
        public static final int navi_local_ap = 2131558778;
        public static final int navi_local_aplayout = 2131558777;
        public static final int navi_message_remind_tv = 2131558779;
        public static final int navi_message_tv = 2131558773;
        public static final int negativeButton = 2131558808;
        public static final int net_navi_ll = 2131558619;
        public static final int net_prompt1_tv = 2131558620;
        public static final int net_prompt2_tv = 2131558621;
        public static final int net_prompt3_tv = 2131558622;
        public static final int new_mobile_center_line = 2131558790;
        public static final int no_data_layout = 2131558717;
        public static final int no_data_prompt = 2131558571;
        public static final int none = 2131558543;
        public static final int normal = 2131558539;
        public static final int notification = 2131558532;
        public static final int notify_iv = 2131558560;
        public static final int opt_view = 2131558564;
        public static final int others_bg = 2131558726;
        public static final int others_lv = 2131558609;
        public static final int phone_status_tv = 2131558771;
        public static final int phones_gallery = 2131558767;
        public static final int photo = 2131558595;
        public static final int photo_tv = 2131558596;
        public static final int positiveButton = 2131558809;
        public static final int private_bottom_layout = 2131558797;
        public static final int private_data_layout = 2131558801;
        public static final int private_data_listview = 2131558796;
        public static final int private_icon_iv = 2131558800;
        public static final int private_item_size_tv = 2131558803;
        public static final int private_items_checkbox = 2131558804;
        public static final int private_name_tv = 2131558802;
        public static final int private_sendBtn = 2131558798;
        public static final int private_wait_pb = 2131558799;
        public static final int process_assist_prompt_tv = 2131558758;
        public static final int process_button = 2131558757;
        public static final int process_end_tv = 2131558755;
        public static final int process_front_tv = 2131558753;
        public static final int process_layout = 2131558818;
        public static final int process_main_tv = 2131558754;
        public static final int process_pic = 2131558750;
        public static final int process_pic_layout = 2131558749;
        public static final int process_prompt = 2131558752;
        public static final int progress_layout = 2131558810;
        public static final int prompt = 2131558761;
        public static final int query_details_lv = 2131558759;
        public static final int question_tv = 2131558657;
        public static final int questions_listview = 2131558805;
        public static final int read_apk_btn = 2131558662;
        public static final int read_file_btn = 2131558661;
        public static final int read_image_btn = 2131558658;
        public static final int read_music_btn = 2131558659;
        public static final int read_video_btn = 2131558660;
        public static final int receive_android_data = 2131558791;
        public static final int receive_apple_data = 2131558792;
        public static final int receive_arrow_down = 2131558783;
        public static final int receive_details_lv = 2131558786;
        public static final int receive_time_prompt_tv = 2131558739;
        public static final int receive_time_tv = 2131558641;
        public static final int record = 2131558599;
        public static final int rember_cb = 2131558643;
        public static final int reminder_notification_id = 2131558527;
        public static final int right_part = 2131558633;
        public static final int ring = 2131558535;
        public static final int ringtone = 2131558533;
        public static final int root_status_image = 2131558575;
        public static final int root_tips_layout = 2131558574;
        public static final int root_tips_tv = 2131558576;
        public static final int scanning_image = 2131558780;
        public static final int sd_other_info = 2131558593;
        public static final int sd_other_info_tv = 2131558594;
        public static final int select_action_bar_back = 2131558812;
        public static final int select_action_bar_cb = 2131558738;
        public static final int select_action_bar_title_tv = 2131558813;
        public static final int select_cb = 2131558640;
        public static final int select_data_actionbar = 2131558573;
        public static final int select_menu = 2131558826;
        public static final int select_prompt_ll = 2131558577;
        public static final int select_rb = 2131558698;
        public static final int selectall = 2131558629;
        public static final int selecte_tv = 2131558724;
        public static final int selected_count_tv = 2131558578;
        public static final int selected_items_promt_tv = 2131558579;
        public static final int selected_prompt_tv = 2131558723;
        public static final int selected_size_tv = 2131558580;
        public static final int sendBtn = 2131558605;
        public static final int send_arrow_up = 2131558782;
        public static final int send_data_to_android = 2131558794;
        public static final int share_app_android = 2131558734;
        public static final int share_app_bottom = 2131558736;
        public static final int share_app_ios = 2131558735;
        public static final int share_local_bt = 2131558618;
        public static final int share_navi_sv = 2131558733;
        public static final int showCustom = 2131558544;
        public static final int showHome = 2131558545;
        public static final int showTitle = 2131558546;
        public static final int show_data_bg = 2131558720;
        public static final int show_data_gridview = 2131558693;
        public static final int show_data_listview = 2131558700;
        public static final int show_image = 2131558822;
        public static final int show_items_listview = 2131558709;
        public static final int show_listview = 2131558821;
        public static final int sms = 2131558587;
        public static final int sms_tv = 2131558588;
        public static final int status_ll = 2131558611;
        public static final int status_result_tv = 2131558751;
        public static final int system = 2131558536;
        public static final int tabHost = 2131558506;
        public static final int tabMode = 2131558540;
        public static final int title = 2131558653;
        public static final int title_layout = 2131558652;
        public static final int title_tv = 2131558507;
        public static final int top_layout = 2131558572;
        public static final int total_count_tv = 2131558706;
        public static final int total_size = 2131558607;
        public static final int total_size_to_eraser_count = 2131558645;
        public static final int total_size_to_eraser_linearLayout = 2131558644;
        public static final int total_time = 2131558608;
        public static final int up_layout = 2131558815;
        public static final int upgrade_notification_id = 2131558528;
        public static final int upgrade_progressbar = 2131558772;
        public static final int useLogo = 2131558547;
        public static final int video = 2131558597;
        public static final int video_tv = 2131558598;
        public static final int voice = 2131558537;
        public static final int wait_pb = 2131558606;
        public static final int webview = 2131558614;
        public static final int wrap_content = 2131558550;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050091;
        public static final int activity_vertical_margin=0x7f050092;
        /** 字体规格 */
        //较小
        public static final int text_size_small=0x7f050093;
        //小
        public static final int text_size_small_2=0x7f050094;
        public static final int text_size_small_3=0x7f050095;
        //较小_不用适配
        public static final int text_size_small_not_change=0x7f050096;
        //普通
        public static final int text_size_normal=0x7f050097;
        //普通_稍大
        public static final int text_size_normal_2=0x7f050098;
        //普通_稍大_不用适配
        public static final int text_size_normal_2_not_change=0x7f050099;
        //较大
        public static final int text_size_large=0x7f05009a;
        public static final int text_size_middle=0x7f05009b;
        public static final int text_size_middle_not_change=0x7f05009c;
        public static final int icon_margin=0x7f05009d;
        /** 列表间距 */
        //行高
        public static final int list_item_icon_height=0x7f05009e;
        //列表设置区域左边距
        public static final int list_item_Left=0x7f0500a4;
        public static final int icon_image_up=0x7f0500a9;
        public static final int prompt_height=0x7f0500a8;
        //间距
        public static final int button_between_margin=0x7f0500a7;
        //图标边距
        public static final int list_item_icon_margin=0x7f0500aa;
        //列表间隔
        public static final int list_item_margin_hight=0x7f0500ab;
        /** 首页按钮间距 */
        //按钮宽度
        public static final int button_width_home_page=0x7f05009f;
        //按钮高度
        public static final int button_height_home_page=0x7f0500a0;
        //按钮上边距
        public static final int button_margin_home_page=0x7f0500a1;
        //按钮下边距
        public static final int button_margin_home_page_down=0x7f0500a2;
        //按钮左右边距
        public static final int button_margin_home_page_left_right=0x7f0500a3;
        //按钮宽度
        public static final int button_width_private_data=0x7f0500ac;
        //进度图片直径
        public static final int process_pic_diameter=0x7f0500ad;
        //进度条文本提示的上边距
        public static final int process_prompt_margin_top=0x7f0500ae;
        //底部按钮距离底部的距离
        public static final int btn_bottom_marginBottom=0x7f0500af;
        //查询提示的左右边距
        public static final int eraser_query_prompt_marginLeft_right=0x7f0500b0;
        //我的手机上文本的上边距
        public static final int ex_my_phone_tv_margin_top=0x7f0500b1;
        //手机信息的上边距
        public static final int ex_phone_status_tv_margin_top=0x7f0500b2;
        //消息的上边距
        public static final int ex_navi_message_tv_margin_top=0x7f0500b3;
        //按钮的上边距
        public static final int ex_navi_button_margin_top=0x7f0500b4;
        //连接中图标上边距
        public static final int connectting_image_margin_top=0x7f0500b5;
        //"发送"列表右边距
        public static final int gn_fb_dimen_messagecontent_paddingright=0x7f0500b6;
        //"发送"列表内容字体大小
        public static final int gn_fb_dimen_messagecontent_textsize=0x7f0500b7;
        //"发送"列表日期字体大小
        public static final int gn_fb_dimen_senddate_textsize=0x7f0500b8;
        //"回复"列表底部距离
        public static final int gn_fb_dimen_replylist_paddingbottom=0x7f0500b9;
        //回复"列表的项的上边距
        public static final int gn_fb_dimen_replyitem_paddingtop=0x7f0500ba;
        //回复"列表的项的控件的上边距
        public static final int gn_fb_dimen_replycontent_margintop=0x7f0500bb;
        //回复"列表的项的控件的右边距
        public static final int gn_fb_dimen_replycontent_paddingright=0x7f0500bc;
        //回复"列表的项的发送时间离上面的日期的上边距
        public static final int gn_fb_dimen_replylayout_margintop=0x7f0500bd;
        //回复"列表的项的发送时间的左边距
        public static final int gn_fb_dimen_replylayout_paddingleft=0x7f0500be;
        //回复"列表的项的发送时间的右边距
        public static final int gn_fb_dimen_replylayout_paddingright=0x7f0500bf;
        //回复"列表的项的日期的字体大小
        public static final int gn_fb_dimen_replydate_textsize=0x7f0500c0;
        //联系方式和发送方的输入框的内距
        public static final int gn_fb_dimen_editText_padding=0x7f0500c1;
        //输入消息Tab下的输入框字体大小
        public static final int gn_fb_dimen_messageEditText_textsize=0x7f0500c2;
        //联系方式的输入框的上边距
        public static final int gn_fb_dimen_contactEditText_margintop=0x7f0500c3;
        //联系方式的输入框的字体大小
        public static final int gn_fb_dimen_contactEditText_textsize=0x7f0500c4;
        //发送按钮的上边距
        public static final int gn_fb_dimen_sendButton_margintop=0x7f0500c5;
        //发送按钮的字体大小
        public static final int gn_fb_dimen_sendButton_textsize=0x7f0500c6;
        //记录添加布局距离屏幕边框的距离
        public static final int gn_fb_dimen_recordlayout_margin=0x7f0500c7;
        //记录列表距离左边框的距离
        public static final int gn_fb_dimen_recordList_marginLeft=0x7f0500c8;
        //记录列表什么都么有时的字体大小
        public static final int gn_fb_dimen_recordempty_textsize=0x7f0500c9;
        //添加截图图像与图像之间的间隙
        public static final int gn_fb_dimen_attach_border_size=0x7f0500cb;
        //添加截图图标的上边距
        public static final int gn_fb_dimen_addAttachImabeView_margintop=0x7f0500ca;
        //发送按钮高度
        public static final int gn_fb_id_sendButton_heigh=0x7f0500cc;
        //禁用按钮的透明度
        public static final int gn_fb_dimen_disabled_alpha_material_light=0x7f0500cd;
        public static final int no_space=0x7f05006f;
        public static final int amigo_panel_Menu_List_Width=0x7f05006b;
        public static final int amigo_search_Result_List_Item_Height=0x7f05006c;
        public static final int amigo_search_view_preferred_width=0x7f050007;
        public static final int amigo_search_view_text_min_width=0x7f050036;
        public static final int amigo_item_Padding=0x7f05006d;
        public static final int amigo_progressBar_Padding=0x7f05006e;
        public static final int amigo_internal_Max_Height=0x7f050071;
        public static final int amigo_dropDown_Vertical_Offset=0x7f050070;
        public static final int amigo_dialogwindow_title_text_size=0x7f05005a;
        public static final int amigo_list_item_level1_text_size=0x7f050073;
        public static final int amigo_list_item_level2_text_size=0x7f050074;
        public static final int amigo_list_item_level2_min_text_width=0x7f050075;
        public static final int amigo_list_item_margin_left=0x7f050076;
        public static final int amigo_list_item_margin_top_bottom=0x7f050077;
        public static final int amigo_list_item_tailicon_margin_right=0x7f050078;
        public static final int amigo_list_item_tailtext_margin_right=0x7f050079;
        public static final int amigo_list_item_tailtext_margin_left=0x7f05007a;
        public static final int amigo_edit_mode_text_size=0x7f05007b;
        public static final int amigo_dialog_title_bottom_margin=0x7f050072;
        public static final int amigo_datepicker_vertical=0x7f050012;
        public static final int amigo_datepicker_horizontal=0x7f050013;
        public static final int amigo_expandablelistview_child_item=0x7f050014;
        public static final int amigo_expandablelistview_item_padding=0x7f050015;
        public static final int amigo_edit_text_margin_bottom=0x7f050016;
        public static final int amigo_edit_text_margin_left=0x7f050017;
        public static final int amigo_preferencePreferredItemHeight=0x7f050018;
        public static final int amigo_context_menu_list_maxheight=0x7f050019;
        public static final int amigo_actionbar_elevation=0x7f05001a;
        public static final int amigo_action_bar_title_text_size=0x7f05001b;
        public static final int amigo_actionbar_sub_title_text_size=0x7f05001c;
        public static final int amigo_disabled_alpha_material_light=0x7f05001d;
        public static final int amigo_alert_dialog_title_height=0x7f05001e;
        public static final int amigo_alert_dialog_button_bar_height=0x7f05001f;
        public static final int amigo_alert_dialog_title_margin_left=0x7f050020;
        public static final int amigo_alert_dialog_button_button_padding=0x7f050021;
        public static final int amigo_recyclelistview_maxheight=0x7f050023;
        public static final int amigo_alert_dialog_panel_margin=0x7f050022;
        public static final int amigo_alert_dialog_list_maxheight=0x7f050011;
        public static final int amigo_quickcontact_padding_left=0x7f050024;
        public static final int amigo_quickcontact_padding_right=0x7f050025;
        public static final int amigo_quickcontact_padding_top=0x7f050026;
        public static final int amigo_quickcontact_padding_bottom=0x7f050027;
        public static final int amigo_preference_child_padding_side=0x7f050028;
        public static final int amigo_preference_icon_minWidth=0x7f050029;
        public static final int amigo_preference_item_padding_side=0x7f05002a;
        public static final int amigo_preference_item_title_padding_top=0x7f05002b;
        public static final int amigo_preference_item_widget_frame_width=0x7f05002c;
        public static final int amigo_preference_fragment_padding_left=0x7f05002d;
        public static final int amigo_preference_fragment_padding_right=0x7f05002e;
        public static final int amigo_preference_fragment_padding_top=0x7f05002f;
        public static final int amigo_preference_fragment_padding_bottom=0x7f050030;
        public static final int amigo_preference_title_padding=0x7f050031;
        public static final int amigo_switch_thumb_Text_Padding=0x7f050033;
        public static final int amigo_switch_minwidth=0x7f050034;
        public static final int amigo_toast_y_offset=0x7f050032;
        public static final int amigo_preference_fragment_padding_side=0x7f050037;
        public static final int amigo_preference_widget_width=0x7f050038;
        public static final int amigo_magicbar_icon_height=0x7f050039;
        public static final int amigo_magicbar_title_size=0x7f05003a;
        public static final int amigo_magicbar_item_padding=0x7f05003b;
        public static final int amigo_magicbar_item_padding_land=0x7f050005;
        public static final int amigo_magicbar_item1_padding=0x7f05003c;
        public static final int amigo_magicbar_item2_padding=0x7f05003d;
        public static final int amigo_magicbar_item2_text_padding=0x7f05003e;
        public static final int amigo_magicbar_item3_padding=0x7f05003f;
        public static final int amigo_magicbar_item3_padding_land=0x7f050006;
        public static final int amigo_action_bar_stacked_tab_max_width=0x7f050000;
        public static final int amigo_action_bar_icon_vertical_padding=0x7f050041;
        public static final int amigo_action_bar_subtitle_top_margin=0x7f050042;
        public static final int amigo_actionbar_tabbar_padding=0x7f050043;
        public static final int amigo_actionbar_tabbar_height=0x7f050044;
        public static final int amigo_actionbar_height=0x7f050045;
        public static final int amigo_progress_dialog_text_margin_top=0x7f050047;
        public static final int amigo_progress_dialog_padding=0x7f050046;
        public static final int amigo_action_bar_subtitle_bottom_margin=0x7f050089;
        public static final int amigo_small_text_size=0x7f05004c;
        public static final int amigo_medium_text_size=0x7f05004a;
        public static final int amigo_medium_second_text_size=0x7f05004b;
        public static final int amigo_large_text_size=0x7f050049;
        public static final int amigo_small_inverse_text_size=0x7f050050;
        public static final int amigo_medium_inverse_text_size=0x7f05004e;
        public static final int amigo_medium_second_inverse_text_size=0x7f05004f;
        public static final int amigo_large_inverse_text_size=0x7f05004d;
        public static final int amigo_light_large_text_size=0x7f050051;
        public static final int amigo_light_medium_text_size=0x7f050052;
        public static final int amigo_light_medium_second_text_size=0x7f050053;
        public static final int amigo_light_small_text_size=0x7f050054;
        public static final int amigo_light_large_inverse_text_size=0x7f050055;
        public static final int amigo_light_medium_inverse_text_size=0x7f050056;
        public static final int amigo_light_medium_second_inverse_text_size=0x7f050057;
        public static final int amigo_light_small_inverse_text_size=0x7f050058;
        public static final int amigo_popupmenu_large_text_size=0x7f050059;
        public static final int amigo_button_small_text_size=0x7f05005b;
        public static final int amigo_dropdownitem_icon_width=0x7f050008;
        public static final int amigo_dropdownitem_text_padding_left=0x7f050009;
        public static final int amigo_dropdownitem_text_padding_right=0x7f050035;
        public static final int amigo_magicbar_max_listview_height=0x7f05000c;
        public static final int amigo_loading_button_small_size=0x7f05000a;
        public static final int amigo_temp_pading=0x7f05000b;
        public static final int amigo_magicbar_listview_left_right_margin=0x7f05000d;
        public static final int amigo_magicbar_listview_bottom_margin=0x7f05000e;
        public static final int amigo_magicbar_title_bottom_padding=0x7f05000f;
        public static final int amigo_magicbar_listview_top_margin=0x7f050010;
        public static final int amigo_magicbar_item_height=0x7f050002;
        public static final int amigo_magicbar_list_item_height=0x7f050003;
        public static final int amigo_magicbar_title_mode_height=0x7f050004;
        public static final int amigo_magicbar_text_width=0x7f050040;
        public static final int amigo_smart_full_btn_bottom_margin=0x7f050001;
        public static final int amigo_AlertDialogListItemHeight=0x7f050067;
        public static final int amigo_AlertDialogButtonHeight=0x7f050068;
        public static final int amigo_textSizeAlertDialogListItem=0x7f050066;
        public static final int amigo_textSizeAlertDialogBtn=0x7f050069;
        public static final int amigo_textSizeAlertDialogTitle=0x7f05006a;
        public static final int amigo_menu_margin_left=0x7f05005f;
        public static final int amigo_menu_more_margin_left=0x7f050060;
        public static final int amigo_menu_more_margin_right=0x7f050061;
        public static final int amigo_menu_title_margin_right=0x7f050062;
        public static final int amigo_actionbar_tabtext_text_size=0x7f05005e;
        public static final int amigo_spinneritem_text_size=0x7f05005c;
        public static final int amigo_textview_listseparator_text_size=0x7f05005d;
        public static final int amigo_menu_title_text_size=0x7f050065;
        public static final int amigo_magicbar_button_min_width=0x7f050064;
        public static final int amigo_magicbar_icon_bg_height=0x7f050063;
        public static final int amigo_button_default_text_size=0x7f05007c;
        public static final int amigo_button_height=0x7f05007d;
        public static final int amigo_button_inset_vertical_material=0x7f05007e;
        public static final int amigo_button_inset_horizontal_material=0x7f05007f;
        public static final int amigo_button_padding_vertical_material=0x7f050080;
        public static final int amigo_button_padding_horizontal_material=0x7f050081;
        public static final int amigo_control_inset_material=0x7f050082;
        public static final int amigo_control_padding_material=0x7f050083;
        public static final int amigo_control_corner_material=0x7f050084;
        public static final int amigo_listPreferredItemHeight=0x7f050085;
        public static final int amigo_edit_text_size=0x7f050048;
        public static final int amigo_forcetouch_indicator_margin=0x7f050087;
        public static final int amigo_forcetouch_preview_radius=0x7f050088;
        // About图标大小
        public static final int about_icon_height=0x7f0500a5;
        public static final int divider_height=0x7f0500a6;
        public static final int alphabetindex_max_touchble_width=0x7f050086;
        public static final int list_checkbox_left=0x7f05008a;
        public static final int gridview_checkbox_right=0x7f05008b;
        public static final int gridview_spacing=0x7f05008c;
        public static final int list_min_height=0x7f05008d;
        public static final int imageview_min_height=0x7f05008e;
        public static final int list_layout_right=0x7f05008f;
        public static final int list_item_checkbox_right=0x7f050090;
    }

    public static final class anim {
        public static final int amigo_activity_close_enter = 2131361795;
        public static final int amigo_activity_close_exit = 2131361796;
        public static final int amigo_activity_open_enter = 2131361797;
        public static final int amigo_activity_open_exit = 2131361798;
        public static final int amigo_decelerate_interpolator = 2131361794;
        public static final int amigo_dialog_enter = 2131361799;
        public static final int amigo_dialog_exit = 2131361800;
        public static final int amigo_disabled_anim_material = 2131361801;
        public static final int amigo_overshoot_interpolator = 2131361802;
        public static final int amigo_searchview_text = 2131361792;
        public static final int amigo_searchview_zoom = 2131361793;
        public static final int amigo_task_close_enter = 2131361803;
        public static final int amigo_task_close_exit = 2131361804;
        public static final int amigo_task_open_enter = 2131361805;
        public static final int amigo_task_open_exit = 2131361806;
        public static final int amigo_wallpaper_close_enter = 2131361807;
        public static final int amigo_wallpaper_close_exit = 2131361808;
        public static final int amigo_wallpaper_open_enter = 2131361809;
        public static final int amigo_wallpaper_open_exit = 2131361810;
        public static final int animation_connecting_private = 2131361811;
        public static final int animation_connectting = 2131361812;
        public static final int dialog_enter = 2131361813;
        public static final int dialog_exit = 2131361814;
        public static final int natlocalshare_connecting = 2131361815;
        public static final int natlocalshare_success = 2131361816;
        public static final int round_loading = 2131361817;
        public static final int scanning_find_mobile = 2131361818;
        public static final int send_down_arrows = 2131361819;
        public static final int send_up_arrows = 2131361820;
    }

    public static final class attr {
        public static final int amigoAutoButton = 2130772157;
        public static final int amigoAutoButtonVisible = 2130772158;
        public static final int amigoAutoColumn = 2130772156;
        public static final int amigoAutoLine = 2130772155;
        public static final int amigoAutoMaticGridViewStyle = 2130772159;
        public static final int amigoBackground = 2130772106;
        public static final int amigoButtonHeight = 2130772098;
        public static final int amigoDialogBackground = 2130772108;
        public static final int amigoDialogOtherBtnTxtColor = 2130772115;
        public static final int amigoDialogPostiveBtnColor = 2130772096;
        public static final int amigoDialogPostiveBtnColorValue = 2130772134;
        public static final int amigoDialogWindowBackground = 2130772117;
        public static final int amigoDisableSectionColor = 2130772111;
        public static final int amigoEditModeBackground = 2130772154;
        public static final int amigoEditModeBtnTxtColor = 2130772153;
        public static final int amigoEditModeLeftBtnTxt = 2130772151;
        public static final int amigoEditModeRightBtnTxt = 2130772152;
        public static final int amigoEnableSectionColor = 2130772110;
        public static final int amigoExpandableListViewStyle = 2130772091;
        public static final int amigoForceTouchMenuItemBackgroundColor = 2130772127;
        public static final int amigoForceTouchPannelBackgroundColor = 2130772126;
        public static final int amigoHintColor = 2130772105;
        public static final int amigoImeOptions = 2130772132;
        public static final int amigoInputType = 2130772133;
        public static final int amigoListItemStyleLevel1 = 2130772124;
        public static final int amigoListItemStyleLevel2 = 2130772125;
        public static final int amigoListSeparatorTextColor = 2130772118;
        public static final int amigoMaxWidth = 2130772130;
        public static final int amigoOptionsMenuAsUp = 2130772099;
        public static final int amigoQueryHint = 2130772131;
        public static final int amigoSearchViewStyle = 2130772103;
        public static final int amigoSectionFontSize = 2130772114;
        public static final int amigoShowingLetterColor = 2130772112;
        public static final int amigoStrongHintDialogLayout = 2130772102;
        public static final int amigoTextColor = 2130772104;
        public static final int amigoTouchingLeftOffset = 2130772113;
        public static final int amigoTouchingLetterFontSize = 2130772109;
        public static final int amigoVoiceIcon = 2130772107;
        public static final int amigo_dialog_content_text_color = 2130772119;
        public static final int amigo_spinner_item_text_color = 2130772120;
        public static final int amigoactionBarStyle = 2130772070;
        public static final int amigoalertDialogStyle = 2130772080;
        public static final int amigobackground = 2130771990;
        public static final int amigobackgroundSplit = 2130772062;
        public static final int amigobackgroundStacked = 2130772061;
        public static final int amigobottomBright = 2130772043;
        public static final int amigobottomDark = 2130772039;
        public static final int amigobottomMedium = 2130772044;
        public static final int amigobreadCrumbShortTitle = 2130772022;
        public static final int amigobreadCrumbTitle = 2130772021;
        public static final int amigocalendarViewShown = 2130771994;
        public static final int amigocenterBright = 2130772042;
        public static final int amigocenterDark = 2130772038;
        public static final int amigocenterMedium = 2130772045;
        public static final int amigochildDivider = 2130772090;
        public static final int amigochildIndicator = 2130772085;
        public static final int amigochildIndicatorLeft = 2130772088;
        public static final int amigochildIndicatorRight = 2130772089;
        public static final int amigocompletionHint = 2130772071;
        public static final int amigocompletionHintView = 2130772072;
        public static final int amigocompletionThreshold = 2130772073;
        public static final int amigocustomNavigationLayout = 2130772063;
        public static final int amigodatePickerDialogStyle = 2130772116;
        public static final int amigodatePickerStyle = 2130771970;
        public static final int amigodefaultValue = 2130772013;
        public static final int amigodependency = 2130772011;
        public static final int amigodialogIcon = 2130772026;
        public static final int amigodialogLayout = 2130772029;
        public static final int amigodialogMessage = 2130772025;
        public static final int amigodialogTitle = 2130772024;
        public static final int amigodisableDependentsState = 2130772019;
        public static final int amigodisplayOptions = 2130772055;
        public static final int amigodivider = 2130772060;
        public static final int amigodropDownAnchor = 2130772077;
        public static final int amigodropDownHeight = 2130772079;
        public static final int amigodropDownHorizontalOffset = 2130772076;
        public static final int amigodropDownSelector = 2130772074;
        public static final int amigodropDownVerticalOffset = 2130772075;
        public static final int amigodropDownWidth = 2130772078;
        public static final int amigoenabled = 2130772009;
        public static final int amigoendYear = 2130771992;
        public static final int amigoentries = 2130772030;
        public static final int amigoentryValues = 2130772031;
        public static final int amigofragment = 2130772006;
        public static final int amigoframeListBackground = 2130771997;
        public static final int amigoframeListBottomBackground = 2130772000;
        public static final int amigoframeListMiddleBackground = 2130771999;
        public static final int amigoframeListTopBackground = 2130771998;
        public static final int amigofullBright = 2130772040;
        public static final int amigofullDark = 2130772036;
        public static final int amigogroupIndicator = 2130772084;
        public static final int amigoheaderBackground = 2130772146;
        public static final int amigoheight = 2130772064;
        public static final int amigohomeLayout = 2130772065;
        public static final int amigohorizontalDivider = 2130772144;
        public static final int amigohorizontalProgressLayout = 2130772051;
        public static final int amigoicon = 2130772001;
        public static final int amigoid = 2130772020;
        public static final int amigoindeterminateProgressStyle = 2130772067;
        public static final int amigoindicatorLeft = 2130772086;
        public static final int amigoindicatorRight = 2130772087;
        public static final int amigointernalLayout = 2130771987;
        public static final int amigointernalMaxHeight = 2130771984;
        public static final int amigointernalMaxWidth = 2130771986;
        public static final int amigointernalMinHeight = 2130771983;
        public static final int amigointernalMinWidth = 2130771985;
        public static final int amigoitemBackground = 2130772147;
        public static final int amigoitemIconDisabledAlpha = 2130772149;
        public static final int amigoitemPadding = 2130772069;
        public static final int amigoitemTextAppearance = 2130772143;
        public static final int amigokey = 2130772002;
        public static final int amigolayout = 2130772007;
        public static final int amigolistItemLayout = 2130772049;
        public static final int amigolistLayout = 2130772046;
        public static final int amigolistPreferredItemPaddingEnd = 2130772142;
        public static final int amigolistPreferredItemPaddingStart = 2130772141;
        public static final int amigologo = 2130772059;
        public static final int amigomaxDate = 2130771996;
        public static final int amigominDate = 2130771995;
        public static final int amigomultiChoiceItemLayout = 2130772047;
        public static final int amigonavigationMode = 2130772054;
        public static final int amigonegativeButtonText = 2130772028;
        public static final int amigonumberPickerStyle = 2130771969;
        public static final int amigooptionMenuBg = 2130772094;
        public static final int amigooptionMenuListBackground = 2130772092;
        public static final int amigooptionMenuMoreBg = 2130772093;
        public static final int amigoorder = 2130772005;
        public static final int amigoorderingFromXml = 2130772023;
        public static final int amigopaddingBottom = 2130772138;
        public static final int amigopaddingLeft = 2130772135;
        public static final int amigopaddingRight = 2130772137;
        public static final int amigopaddingTop = 2130772136;
        public static final int amigopanelMenuListWidth = 2130772140;
        public static final int amigopersistent = 2130772012;
        public static final int amigopositiveButtonText = 2130772027;
        public static final int amigopreserveIconSpacing = 2130772150;
        public static final int amigoprogressBarPadding = 2130772068;
        public static final int amigoprogressBarStyle = 2130772066;
        public static final int amigoprogressLayout = 2130772050;
        public static final int amigoprompt = 2130772083;
        public static final int amigoringtoneType = 2130772032;
        public static final int amigosearchResultListItemHeight = 2130772121;
        public static final int amigosearchViewEditQuery = 2130772122;
        public static final int amigosearchViewEditQueryBackground = 2130772123;
        public static final int amigoselectable = 2130772010;
        public static final int amigoselectionDivider = 2130771980;
        public static final int amigoselectionDividerHeight = 2130771981;
        public static final int amigoselectionDividersDistance = 2130771982;
        public static final int amigoselectionSrc = 2130771989;
        public static final int amigoselectionbottomDivider = 2130772101;
        public static final int amigoselectiontopDivider = 2130772100;
        public static final int amigoshouldDisableView = 2130772014;
        public static final int amigoshowDefault = 2130772033;
        public static final int amigoshowSilent = 2130772034;
        public static final int amigosingleChoiceItemLayout = 2130772048;
        public static final int amigosolidColor = 2130771979;
        public static final int amigospinnerMode = 2130772081;
        public static final int amigospinnerStyle = 2130772082;
        public static final int amigospinnersShown = 2130771993;
        public static final int amigostartYear = 2130771991;
        public static final int amigostreamType = 2130772035;
        public static final int amigosubtitle = 2130772056;
        public static final int amigosubtitleTextStyle = 2130772058;
        public static final int amigosummary = 2130772004;
        public static final int amigosummaryOff = 2130772016;
        public static final int amigosummaryOn = 2130772015;
        public static final int amigoswitchMinWidth = 2130771977;
        public static final int amigoswitchPadding = 2130771978;
        public static final int amigoswitchStyle = 2130771968;
        public static final int amigoswitchTextOff = 2130772018;
        public static final int amigoswitchTextOn = 2130772017;
        public static final int amigotabheight = 2130772097;
        public static final int amigotextAppearance = 2130772139;
        public static final int amigotextAppearanceMediumSecond = 2130772052;
        public static final int amigotextAppearanceMediumSecondInverse = 2130772053;
        public static final int amigotextOff = 2130771975;
        public static final int amigotextOn = 2130771974;
        public static final int amigothumb = 2130771972;
        public static final int amigothumbTextPadding = 2130771976;
        public static final int amigotimePickerStyle = 2130771971;
        public static final int amigotitle = 2130772003;
        public static final int amigotitleTextStyle = 2130772057;
        public static final int amigotopBright = 2130772041;
        public static final int amigotopDark = 2130772037;
        public static final int amigotrack = 2130771973;
        public static final int amigoverticalDivider = 2130772145;
        public static final int amigovirtualButtonPressedDrawable = 2130771988;
        public static final int amigowidgetLayout = 2130772008;
        public static final int amigowindowAnimationStyle = 2130772148;
        public static final int border_inside_color = 2130772161;
        public static final int border_outside_color = 2130772162;
        public static final int border_thickness = 2130772160;
        public static final int itemBackground = 2130772129;
        public static final int pannelBackgroundColor = 2130772128;
        public static final int selectableMenuItemBackground = 2130772095;
    }

    public static final class bool {
        public static final int amigo_action_bar_embed_tabs = 2131165185;
        public static final int amigo_action_bar_expanded_action_views_exclusive = 2131165187;
        public static final int amigo_config_showMenuShortcutsWhenKeyboardPresent = 2131165186;
        public static final int amigo_preferences_prefer_dual_pane = 2131165184;
    }

    public static final class color {
        public static final int action_bar_color = 2130968664;
        public static final int action_bar_color2 = 2130968687;
        public static final int amigo_accent_color_g1 = 2130968590;
        public static final int amigo_action_menu_text = 2130968716;
        public static final int amigo_actionbar_background_color_dark_normal = 2130968638;
        public static final int amigo_actionbar_background_color_light_normal = 2130968629;
        public static final int amigo_actionbar_sub_title_color_dark = 2130968596;
        public static final int amigo_actionbar_tab_text_color_light = 2130968717;
        public static final int amigo_actionbar_tabtext_color_dark = 2130968628;
        public static final int amigo_actionbar_tabtext_color_light = 2130968627;
        public static final int amigo_actionbar_title_color_dark = 2130968597;
        public static final int amigo_actionbar_title_color_light = 2130968622;
        public static final int amigo_adaptive_color = 2130968636;
        public static final int amigo_alert_dialog_button_text_color = 2130968626;
        public static final int amigo_alert_dialog_text_light = 2130968580;
        public static final int amigo_alert_dialog_title = 2130968617;
        public static final int amigo_alert_dialog_title_divider = 2130968618;
        public static final int amigo_alert_dialog_title_divider_light = 2130968620;
        public static final int amigo_alert_dialog_title_light = 2130968619;
        public static final int amigo_bright_foreground_primary_dark = 2130968599;
        public static final int amigo_bright_foreground_primary_light = 2130968601;
        public static final int amigo_bright_foreground_secondary_dark = 2130968603;
        public static final int amigo_bright_foreground_secondary_light = 2130968605;
        public static final int amigo_bright_foreground_tertiary_dark = 2130968607;
        public static final int amigo_bright_foreground_tertiary_light = 2130968609;
        public static final int amigo_bright_foreground_yellow = 2130968611;
        public static final int amigo_btn_background_color_translucent = 2130968718;
        public static final int amigo_btn_background_disabled = 2130968640;
        public static final int amigo_btn_default_pressed_color = 2130968637;
        public static final int amigo_btn_text_color_translucent = 2130968719;
        public static final int amigo_button_disabled_bg_color = 2130968632;
        public static final int amigo_button_enable_bg_color = 2130968633;
        public static final int amigo_button_text_color = 2130968578;
        public static final int amigo_content_color_primary_on_appbar_t1 = 2130968586;
        public static final int amigo_content_color_primary_on_backgroud_c1 = 2130968583;
        public static final int amigo_content_color_secondary_on_appbar_t2 = 2130968587;
        public static final int amigo_content_color_secondary_on_backgroud_c2 = 2130968584;
        public static final int amigo_content_color_thirdly_on_appbar_t3 = 2130968588;
        public static final int amigo_content_color_thirdly_on_backgroud_c3 = 2130968585;
        public static final int amigo_content_olor_forthly_on_appbar_t4 = 2130968589;
        public static final int amigo_datepicker_bg_light = 2130968579;
        public static final int amigo_dialog_bg_color = 2130968593;
        public static final int amigo_dim_foreground_primary_dark = 2130968600;
        public static final int amigo_dim_foreground_primary_light = 2130968602;
        public static final int amigo_dim_foreground_secondary_dark = 2130968604;
        public static final int amigo_dim_foreground_secondary_light = 2130968606;
        public static final int amigo_dim_foreground_tertiary_dark = 2130968608;
        public static final int amigo_dim_foreground_tertiary_light = 2130968610;
        public static final int amigo_dim_foreground_yellow = 2130968612;
        public static final int amigo_edit_text = 2130968720;
        public static final int amigo_edit_text_background_color = 2130968581;
        public static final int amigo_edit_text_background_color_dark = 2130968582;
        public static final int amigo_editor_toolbar_text_color = 2130968576;
        public static final int amigo_expandablelist_group_divider = 2130968592;
        public static final int amigo_forcetouch_menu_press_color = 2130968641;
        public static final int amigo_forcetouch_menu_press_tint_color = 2130968642;
        public static final int amigo_forcetouch_preview_bg_color = 2130968643;
        public static final int amigo_global_theme_C1_color = 2130968653;
        public static final int amigo_global_theme_C3_color = 2130968652;
        public static final int amigo_global_theme_actionbar_bg = 2130968647;
        public static final int amigo_global_theme_actionbar_subtitle_color = 2130968645;
        public static final int amigo_global_theme_actionbar_tabtext_unselected_color = 2130968646;
        public static final int amigo_global_theme_actionbar_title_color = 2130968644;
        public static final int amigo_global_theme_button_text_color_selector = 2130968721;
        public static final int amigo_global_theme_dialog_message_color = 2130968651;
        public static final int amigo_global_theme_dialog_neutral_btn_color = 2130968650;
        public static final int amigo_global_theme_dialog_positive_btn_color_selector = 2130968649;
        public static final int amigo_global_theme_dialog_title_color = 2130968648;
        public static final int amigo_global_theme_magicbar_text_color_selector = 2130968722;
        public static final int amigo_highlighted_text_dark = 2130968616;
        public static final int amigo_highlighted_text_light = 2130968615;
        public static final int amigo_hint_foreground_dark = 2130968614;
        public static final int amigo_hint_foreground_light = 2130968613;
        public static final int amigo_loading_button_text_color = 2130968577;
        public static final int amigo_magicbar_bg_color = 2130968595;
        public static final int amigo_multiple_bg_color = 2130968631;
        public static final int amigo_numberpicker_enable = 2130968625;
        public static final int amigo_primary_text_dark = 2130968723;
        public static final int amigo_primary_text_default_material_light = 2130968630;
        public static final int amigo_primary_text_disable_only_dark = 2130968724;
        public static final int amigo_primary_text_disable_only_light = 2130968725;
        public static final int amigo_primary_text_light = 2130968726;
        public static final int amigo_primary_text_material_light = 2130968727;
        public static final int amigo_primary_text_nodisable_dark = 2130968728;
        public static final int amigo_primary_text_nodisable_light = 2130968729;
        public static final int amigo_searchview_text_color = 2130968621;
        public static final int amigo_secondary_text_dark = 2130968730;
        public static final int amigo_secondary_text_light = 2130968731;
        public static final int amigo_secondary_text_nodisable_dark = 2130968732;
        public static final int amigo_secondary_text_nodisable_light = 2130968733;
        public static final int amigo_switch_text_color = 2130968623;
        public static final int amigo_switch_thumb = 2130968591;
        public static final int amigo_switch_thumb_disabled = 2130968635;
        public static final int amigo_switch_thumb_normal = 2130968634;
        public static final int amigo_tertiary_text_dark = 2130968734;
        public static final int amigo_tertiary_text_light = 2130968735;
        public static final int amigo_text_color_light = 2130968639;
        public static final int amigo_transparent = 2130968624;
        public static final int amigo_white = 2130968598;
        public static final int amigo_window_background_color = 2130968594;
        public static final int app_share_grey = 2130968661;
        public static final int assist_white = 2130968655;
        public static final int black = 2130968658;
        public static final int black2 = 2130968659;
        public static final int black3 = 2130968674;
        public static final int black4 = 2130968676;
        public static final int black5 = 2130968677;
        public static final int black6 = 2130968678;
        public static final int black7 = 2130968686;
        public static final int btn_black = 2130968665;
        public static final int btn_disable = 2130968666;
        public static final int button_blue = 2130968683;
        public static final int button_darkblue = 2130968685;
        public static final int button_green = 2130968681;
        public static final int button_green_press = 2130968689;
        public static final int button_orange = 2130968684;
        public static final int button_red = 2130968680;
        public static final int button_red_press = 2130968688;
        public static final int button_text_color = 2130968690;
        public static final int content_background = 2130968675;
        public static final int defalut_action_bar_color = 2130968679;
        public static final int divide_line = 2130968656;
        public static final int gb_fb_color_record_timeline = 2130968695;
        public static final int gn_fb_color_alpha_actionbar = 2130968702;
        public static final int gn_fb_color_expend_text = 2130968699;
        public static final int gn_fb_color_feedbackitem_message_textColor = 2130968704;
        public static final int gn_fb_color_no_feedback = 2130968701;
        public static final int gn_fb_color_orange = 2130968697;
        public static final int gn_fb_color_reply_read = 2130968698;
        public static final int gn_fb_color_sendbutton_disable_text = 2130968693;
        public static final int gn_fb_color_sendbutton_enable_text = 2130968694;
        public static final int gn_fb_color_senddate_text = 2130968692;
        public static final int gn_fb_color_statusbar = 2130968700;
        public static final int gn_fb_color_white = 2130968696;
        public static final int gn_fb_string_attach_text_textColor = 2130968703;
        public static final int list_black = 2130968662;
        public static final int list_divider = 2130968673;
        public static final int list_grey = 2130968660;
        public static final int orange_bg = 2130968671;
        public static final int private_actionbar_color = 2130968714;
        public static final int private_button_color = 2130968710;
        public static final int private_main_color = 2130968708;
        public static final int private_text_color_G1 = 2130968715;
        public static final int private_text_phonename_color = 2130968709;
        public static final int private_textview_color_C1 = 2130968705;
        public static final int private_textview_color_C2 = 2130968706;
        public static final int private_textview_color_C3 = 2130968711;
        public static final int private_textview_color_C4 = 2130968712;
        public static final int private_textview_color_C5 = 2130968713;
        public static final int private_textview_color_G1 = 2130968707;
        public static final int red = 2130968657;
        public static final int selected_bg = 2130968672;
        public static final int text_prompt = 2130968682;
        public static final int top_phone_title_color = 2130968691;
        public static final int tv_assist_black_color = 2130968668;
        public static final int tv_assist_white_color = 2130968670;
        public static final int tv_main_black_color = 2130968667;
        public static final int tv_white_color = 2130968669;
        public static final int white = 2130968654;
        public static final int white_background = 2130968663;
    }

    public static final class array {
        public static final int answer = 2131492868;
        public static final int domestic_system_app = 2131492866;
        public static final int image_items = 2131492869;
        public static final int oversea_system_app = 2131492865;
        public static final int qustion = 2131492867;
        public static final int zzzzz_gn_themecombine = 2131492864;
    }

    public static final class menu {
        public static final int nat_app_delete_menu = 0x7f0e0000;
        public static final int nat_app_manager_menu = 0x7f0e0001;
    }

    public static final class plurals {
        public static final int find_old_mobiles_click_to_contect = 0x7f0f0000;
    }
};
