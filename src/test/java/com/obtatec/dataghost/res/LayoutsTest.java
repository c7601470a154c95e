/*
 * Checks resources against how the app's code uses them. LAYOUTS holds one row per layout, written
 * as the layout name, a colon, then space-separated id=Type pairs. The first test inflates each
 * layout by reflecting on R.layout, finds each id by reflecting on R.id, and checks the view
 * against the class that type() resolves. The second test checks strings, arrays, plurals, assets
 * and animations for the properties the code relies on: distinct texts, plain strings, loadable
 * assets and the right animation kind. Both run against a bare Application, so only resources are
 * exercised.
 */
package com.obtatec.dataghost.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.obtatec.dataghost.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every layout the code names inflates, and holds each id the code looks up, of the type it casts to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // resources only: the app's own start is not needed here
public class LayoutsTest {

    // layout: id=Type ... (the ids and casts the code uses; "Amigo*" types are amigoui.widget)
    private static final String[] LAYOUTS = {
        "about_layout: action_bar_back=RelativeLayout action_bar_title=TextView content_listview=ListView current_version_tv=TextView about_iv=View",
        "nat_about_layout: content_listview=AmigoListView current_version_tv=AmigoTextView about_iv=View",
        "activity_apk_manager: select_action_bar_title_tv=TextView select_action_bar_cb=CheckBox apk_listview=ListView edit_view=View delete_view=View opt_view=View no_data_prompt=View select_action_bar_back=View",
        "nat_activity_apk_manager: apk_listview=AmigoListView loading_layout=LinearLayout no_data_layout=View",
        "activity_app_select: selected_count_tv=TextView selected_size_tv=TextView selected_items_promt_tv=TextView cancel_btn=Button confirm_btn=Button select_action_bar_title_tv=TextView select_action_bar_cb=CheckBox select_action_bar_back=LinearLayout root_status_image=ImageView root_tips_tv=TextView fragment_show=ViewGroup",
        "show_data: selected_count_tv=TextView selected_size_tv=TextView selected_items_promt_tv=TextView cancel_btn=Button confirm_btn=Button select_action_bar_title_tv=TextView select_action_bar_cb=CheckBox select_action_bar_back=LinearLayout fragment_show=ViewGroup",
        "nat_show_data_xml: selected_count_tv=TextView selected_size_tv=TextView selected_items_promt_tv=TextView cancel_btn=AmigoButton confirm_btn=AmigoButton selecte_tv=TextView select_action_bar_title_tv=TextView select_action_bar_back=ImageView show_data_bg=View nat_select_data_actionbar=View fragment_show=ViewGroup",
        "nat_activity_app_select: selected_count_tv=TextView selected_size_tv=TextView selected_items_promt_tv=TextView cancel_btn=AmigoButton confirm_btn=AmigoButton selecte_tv=TextView select_action_bar_title_tv=TextView select_action_bar_back=ImageView show_data_bg=View nat_select_data_actionbar=View fragment_show=ViewGroup root_status_image=ImageView root_tips_tv=AmigoTextView",
        "activity_main_data_select: action_bar_back=RelativeLayout action_bar_title=TextView data_gv=GridView sendBtn=Button wait_pb=ProgressBar total_size=TextView total_time=TextView",
        "nat_activity_main_data_select: data_gv=GridView sendBtn=AmigoButton wait_pb=AmigoProgressBar total_size=TextView total_time=TextView",
        "activity_others: select_action_bar_back=LinearLayout select_action_bar_cb=CheckBox select_action_bar_title_tv=TextView cancel_btn=Button confirm_btn=Button others_lv=ListView",
        "nat_activity_others: cancel_btn=AmigoButton confirm_btn=AmigoButton others_lv=AmigoListView others_bg=View",
        "activity_share_local: action_bar_back=RelativeLayout action_bar_title=TextView ap_status_tv=TextView webview=WebView ap_icon=ImageView",
        "activity_share_navi: action_bar_back=RelativeLayout action_bar_title=TextView share_local_bt=Button local_prompt2_tv=TextView net_prompt3_tv=TextView",
        "nat_activity_share_local: nat_activ_share_local_layout=RelativeLayout",
        "nat_activity_share_navi: share_local_bt=AmigoButton share_app_android=LinearLayout share_app_ios=LinearLayout share_app_bottom=LinearLayout local_prompt2_tv=TextView",
        "nat_activity_share_local_starting: .=LinearLayout ap_open_wifi_image=ImageView",
        "nat_activity_share_lacal_success: .=LinearLayout ap_open_success_bottom=LinearLayout",
        "pub_entrance_activity: action_bar_back=RelativeLayout action_bar_title=TextView i_am_new_mobile_bt=View i_am_old_mobile_bt=View eraser_data_thorough_button=View action_bar_right_icon=View",
        "nat_entrance_activity: i_am_new_mobile_bt=AmigoButton i_am_old_mobile_bt=AmigoButton entrance_prompt_tv=AmigoTextView",
        "nat_entrance_private_activity: btn_send_private_data=AmigoButton btn_recieve_private_data=AmigoButton entrance_prompt_tv=AmigoTextView img_explain=ImageView up_layout=LinearLayout down_layout=RelativeLayout",
        "nat_new_mobile_phone: receive_android_data=AmigoButton receive_apple_data=AmigoButton",
        "questions_layout: action_bar_back=RelativeLayout action_bar_title=TextView questions_listview=ExpandableListView",
        "nat_questions_layout: questions_listview=AmigoExpandableListView",
        "pub_eraser_main: action_bar_back=RelativeLayout action_bar_title=TextView process_pic=ImageView status_result_tv=TextView explain_tv=TextView look_items_button=Button process_prompt=TextView process_front_tv=TextView process_main_tv=TextView process_end_tv=TextView process_assist_prompt_tv=TextView process_button=Button",
        "nat_eraser_main: process_pic=ImageView status_result_tv=AmigoTextView explain_tv=AmigoTextView look_items_button=AmigoTextView process_prompt=AmigoTextView process_front_tv=AmigoTextView process_main_tv=AmigoTextView process_end_tv=AmigoTextView process_assist_prompt_tv=AmigoTextView process_button=AmigoButton",
        "pub_eraser_query_detail: action_bar_back=RelativeLayout action_bar_title=TextView query_details_lv=ListView bottom_bt=Button",
        "nat_eraser_query_detail: query_details_lv=AmigoListView bottom_bt=AmigoButton",
        "pub_ex_connect_phones: action_bar_back=RelativeLayout action_bar_title=TextView my_phone_tv=TextView phone_status_tv=TextView navi_message_tv=TextView navi_bt=Button phones_gallery=Gallery connectting_image=ImageView my_phone=ImageView connect_line_image=ImageView continue_bt=Button scanning_image=ImageView receive_arrow_down=ImageView send_arrow_up=ImageView upgrade_progressbar=ProgressBar",
        "nat_ex_connect_phones: my_phone_tv=TextView phone_status_tv=TextView navi_message_tv=TextView navi_install_ami_prompt_tv=TextView navi_bt=AmigoButton phones_gallery=Gallery scanning_image=ImageView connectting_image=ImageView my_phone=ImageView connect_line_image=ImageView connect_phones_back=ImageView continue_bt=AmigoButton navi_message_remind_tv=TextView navi_local_aplayout=LinearLayout navi_local_ap=TextView receive_arrow_down=ImageView send_arrow_up=ImageView upgrade_progressbar=AmigoProgressBar",
        "pub_ex_receive_details: action_bar_back=RelativeLayout action_bar_title=TextView receive_details_lv=ListView no_data_layout=LinearLayout",
        "nat_ex_receive_details: receive_details_lv=AmigoListView no_data_layout=LinearLayout",
        "nat_private_data: private_sendBtn=AmigoButton private_data_listview=AmigoListView total_size=TextView total_time=TextView private_wait_pb=AmigoProgressBar",
        "nat_set_password_wait:",
        "actionbar_layout: actionbar_about_iv=View",
        "nat_apk_manager_check_all: select_action_bar_cb=AmigoTextView",
        "record_dialog_layout: message_layout=LinearLayout message=TextView positiveButton=Button negativeButton=Button progress_layout=LinearLayout",
        "nat_record_dialog_layout: message_layout=LinearLayout message=AmigoTextView title=AmigoTextView positiveButton=AmigoButton negativeButton=AmigoButton progress_layout=LinearLayout",
        "ex_find_phones_list_alertdialog: find_phone_lv=ListView",
        "nat_ex_find_phones_list_alertdialog: find_phone_lv=AmigoListView",
        "pub_dialog_content_layout: msg_tv=TextView rember_cb=CheckBox",
        "nat_dialog_content_layout: msg_tv=AmigoTextView rember_cb=AmigoCheckBox",
        "items_directory_fragment: show_data_listview=ListView",
        "nat_items_directory_fragment: show_data_listview=AmigoListView",
        "items_fragment: show_items_listview=ListView",
        "nat_items_fragment: show_items_listview=AmigoListView",
        "image_item_fragment: show_data_gridview=GridView",
    };

    /**
     * Resolves a short type name from the table. "Amigo…" names resolve under amigoui.widget,
     * WebView under android.webkit, View and ViewGroup under android.view, and everything else
     * under android.widget. So "AmigoListView" becomes amigoui.widget.AmigoListView and "Gallery"
     * becomes android.widget.Gallery. An unknown name throws ClassNotFoundException and fails the
     * test.
     */
    private static Class<?> type(String name) throws ClassNotFoundException {
        if (name.startsWith("Amigo")) return Class.forName("amigoui.widget." + name);
        if (name.equals("WebView")) return Class.forName("android.webkit.WebView");
        if (name.equals("View") || name.equals("ViewGroup")) return Class.forName("android.view." + name);
        return Class.forName("android.widget." + name);
    }

    @Test
    public void everyLayoutHoldsTheIdsAndTypesTheCodeLooksUp() throws Exception {
        // The inflater gets a Holo Light theme wrapper, so views that read theme attributes have a
        // theme to read them from.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_Holo_Light);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Collects layout names so the final count sees each name once. The table holds 47
        // distinct rows, so adding a row means raising the 47, and a duplicated row would leave
        // the count short.
        Set<String> layouts = new HashSet<>();
        for (String row : LAYOUTS) {
            // The layout name is everything before the first colon, as in "nat_private_data".
            String layout = row.substring(0, row.indexOf(':'));
            layouts.add(layout);
            // getField(...).getInt(null) reads the static int id from R.layout, and a misspelt
            // name throws NoSuchFieldException. Inflating with a null parent returns the layout's
            // own root view.
            View root = inflater.inflate(R.layout.class.getField(layout).getInt(null), null);
            // Splits the part after the colon on runs of whitespace. For "nat_set_password_wait:"
            // the trimmed text is empty and split yields one empty string, which is skipped, so
            // that layout is only checked to inflate.
            for (String pair : row.substring(row.indexOf(':') + 1).trim().split("\\s+")) {
                if (pair.isEmpty()) continue;
                String[] p = pair.split("=");
                // "." names the root view itself. For example, nat_activity_share_local_starting's
                // root must be a LinearLayout.
                View v = p[0].equals(".") ? root : root.findViewById(R.id.class.getField(p[0]).getInt(null));
                assertNotNull(layout + " lacks " + p[0], v);
                // The failure message reports the class actually inflated, which shows whether an
                // id exists but under another widget type.
                assertTrue(layout + ": " + p[0] + " is a " + v.getClass().getName(), type(p[1]).isInstance(v));
            }
        }
        assertEquals(47, layouts.size());
    }

    @Test
    public void valuesMeetWhatTheCodeDoesWithThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        // toggles compare the view text with select_all
        assertNotEquals(res.getString(R.string.select_all), res.getString(R.string.cancel_select_all));
        // NatAboutActivity dispatches on the row text
        Set<String> about = new HashSet<>();
        // The five texts go into a set. If any two were equal, the set would hold fewer than five
        // and the size check below fails.
        for (int id : new int[] {R.string.received_app, R.string.install_ami_exchange, R.string.question,
                R.string.user_feedback, R.string.inspect_update}) {
            about.add(res.getString(id));
        }
        assertEquals(5, about.size());
        // navi_bt texts compared with equals(String): plain texts, apart from the other button texts
        assertTrue(res.getText(R.string.app_share_title_old_phone) instanceof String);
        assertTrue(res.getText(R.string.app_share_title_new_phone) instanceof String);
        // The old-phone title must differ from retry, since both appear on the same button and are
        // told apart by text.
        assertNotEquals(res.getString(R.string.app_share_title_old_phone), res.getString(R.string.retry));
        // put inside a single-quoted JavaScript literal
        assertTrue(res.getString(R.string.two_step_on_old_phone).indexOf('\'') < 0);
        // the share page and the eraser's font are assets
        String page = res.getString(R.string.appsharehtml_path).replace("file:///android_asset/", "");
        // A Scanner with the \A delimiter reads the whole stream as one token. The page must
        // define setTitle.
        assertTrue(new java.util.Scanner(context.getAssets().open(page)).useDelimiter("\\A").next().contains("function setTitle("));
        assertNotNull(android.graphics.Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf"));
        // The question and answer arrays must have the same length.
        assertEquals(res.getStringArray(R.array.qustion).length, res.getStringArray(R.array.answer).length);
        // With quantity 3 and format argument 3, the chosen plural form must contain "3", so the
        // form used for 3 carries the count placeholder.
        assertTrue(res.getQuantityString(R.plurals.find_old_mobiles_click_to_contect, 3, 3).contains("3"));
        // frame animations are cast to AnimationDrawable, tweens loaded as animations
        for (int id : new int[] {R.anim.animation_connectting, R.anim.animation_connecting_private, R.anim.natlocalshare_connecting}) {
            // These are frame lists, which getDrawable inflates as AnimationDrawable. A tween here
            // would fail the instanceof check.
            assertTrue(context.getDrawable(id) instanceof AnimationDrawable);
        }
        for (int id : new int[] {R.anim.natlocalshare_success, R.anim.round_loading, R.anim.scanning_find_mobile,
                R.anim.send_down_arrows, R.anim.send_up_arrows, R.anim.amigo_activity_close_enter, R.anim.amigo_activity_close_exit}) {
            // loadAnimation throws if the resource is not a tween animation, so returning non-null
            // means each one parsed.
            assertNotNull(AnimationUtils.loadAnimation(context, id));
        }
    }
}
