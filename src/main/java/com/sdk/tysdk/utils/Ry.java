/*
 * Resolves the SDK's resource ids at run time instead of compile time. Each nested holder class
 * stands for one Android resource type, and its simple name is the type string passed to
 * getIdentifier. The fields are non-final statics that start at Java's default 0, and reflection
 * overwrites them. Code such as Dialogs reads Ry.layout and Ry.id directly, so those reads see 0
 * until init has run for the current package. styleable stays outside the reflection pass and
 * keeps its declared value.
 */
package com.sdk.tysdk.utils;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

/**
 * 资源 id 表：每个字段名就是资源名，init 时按 getIdentifier(名字, 类型, 包名) 填入。
 * init 可重复调用，同一包名只填一次；在读取任何字段之前（SDK 初始化时）调用。
 */
public final class Ry {
    /**
     * The package whose ids are loaded. It is null until the first full pass and is set only after
     * every field is written, so a pass that throws is retried on the next call.
     */
    private static String sPackage;

    /**
     * Synchronized, so two threads calling init together cannot run the pass at the same time.
     */
    public static synchronized void init(Context context) {
        // The context's package name is both the key for skipping repeat calls and the package
        // that getIdentifier searches.
        String pkg = context.getPackageName();
        // A second call with the same package returns at once. A context that reports another
        // package name makes init resolve every field again against that package.
        if (pkg.equals(sPackage)) {
            return;
        }
        Resources res = context.getResources();
        // Only these six types are resolved. styleable is not listed, and its int[] field would
        // fail the type check anyway.
        for (Class<?> holder : new Class<?>[]{anim.class, drawable.class, id.class, layout.class, raw.class, style.class}) {
            // Each field is written on its own, so the order in which getDeclaredFields returns
            // them does not matter.
            for (Field f : holder.getDeclaredFields()) {
                // The check skips anything that is not a primitive int, so a non-int field added
                // to a holder does not break the pass.
                if (f.getType() == int.class) {
                    try {
                        // The field is static, so the object argument is null. For example,
                        // Ry.drawable.tysdkn_succ is looked up as ("tysdkn_succ", "drawable",
                        // pkg). A name with no matching resource gets 0 from getIdentifier.
                        f.setInt(null, res.getIdentifier(f.getName(), holder.getSimpleName(), pkg));
                    } catch (IllegalAccessException e) {
                        // Wrapped as unchecked, so init declares no exception. sPackage stays
                        // unchanged, so fields already written keep their new values and the rest
                        // keep their old ones.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // This is written last, so the early return above only skips a package whose pass has
        // finished.
        sPackage = pkg;
    }

    /**
     * Ids of the anim type: four slide transitions, named by direction.
     */
    public static final class anim {
        public static int tysdkn_slide_in_from_left;
        public static int tysdkn_slide_in_from_right;
        public static int tysdkn_slide_out_to_left;
        public static int tysdkn_slide_out_to_right;
    }

    /**
     * Ids looked up under the type "drawable". A drawable that is missing leaves its field at 0.
     */
    public static final class drawable {
        public static int tysdk_pay_method_select;
        public static int tysdkn_alipay_icon;
        public static int tysdkn_bg_yuanjiao_5;
        public static int tysdkn_bg_yuanjiao_6;
        public static int tysdkn_blue_discount_bg;
        public static int tysdkn_btn_yuanjiao_1;
        public static int tysdkn_button_yuanjiao_2;
        public static int tysdkn_button_yuanjiao_3;
        public static int tysdkn_floating_view_icon_norma;
        public static int tysdkn_floating_view_icon_norma_red;
        public static int tysdkn_gift_blue_bg;
        public static int tysdkn_green_discount_bg;
        /**
         * The trailing underscore is part of the lookup key, so the drawable's resource name must
         * end with it exactly.
         */
        public static int tysdkn_pull_left_;
        public static int tysdkn_pull_left_dark;
        public static int tysdkn_pull_left_red;
        public static int tysdkn_pull_right_;
        public static int tysdkn_pull_right_dark;
        public static int tysdkn_pull_right_red;
        public static int tysdkn_pull_right_red_dark;
        public static int tysdkn_recharge_choose_stroke;
        public static int tysdkn_recharge_choose_stroke_nor;
        public static int tysdkn_recharge_icon_discount;
        public static int tysdkn_recharge_icon_discount_unuse;
        public static int tysdkn_recharge_wechat;
        public static int tysdkn_recharge_yubi;
        public static int tysdkn_recharge_yue;
        public static int tysdkn_wechat_icon_new;
        public static int tysdkn_yellow_discount_bg;
        public static int tysdkn_yubi_icon;
        public static int tysdkn_zhifubao_img;
        /**
         * Dialogs.showDialog chooses between these two for the result icon.
         */
        public static int tysdkn_succ;
        public static int tysdkn_fail;
    }

    /**
     * View ids resolved as type "id". Dialogs passes them to CommonDialog to find views inside its
     * layouts.
     */
    public static final class id {
        public static int tysdkn_add_id_add;
        public static int tysdkn_bind_phone_back;
        public static int tysdkn_btn_bind_phone;
        public static int tysdkn_btn_bind_real_name;
        public static int tysdkn_btn_change_password;
        public static int tysdkn_btn_get_code;
        public static int tysdkn_cb_choose_choose_coupon;
        public static int tysdkn_cb_choose_coupon;
        public static int tysdkn_cb_current_user;
        public static int tysdkn_cb_no_selection_discount;
        public static int tysdkn_change_password_back;
        public static int tysdkn_choose_discount_back;
        public static int tysdkn_curgame_fra;
        public static int tysdkn_curgame_gift;
        public static int tysdkn_curgame_gift_view;
        public static int tysdkn_curgame_recharge;
        public static int tysdkn_curgame_recharge_view;
        /**
         * The ListView in showAccountList's layout, which receives the account adapter.
         */
        public static int tysdkn_dialog_account_listview;
        /**
         * The close icon, code text and copy button of the dialog built by showDialog_code, in
         * field order.
         */
        public static int tysdkn_dialog_close_code;
        public static int tysdkn_dialog_code;
        public static int tysdkn_dialog_copy;
        public static int tysdkn_dialog_forget_b1;
        public static int tysdkn_dialog_forget_b2;
        public static int tysdkn_dialog_forget_back;
        public static int tysdkn_dialog_forget_input1;
        public static int tysdkn_dialog_forget_input2;
        public static int tysdkn_dialog_forget_input3;
        public static int tysdkn_dialog_forget_input4;
        /**
         * The edit field and the two buttons of the input dialog. nvi only dismisses; pos reports
         * the trimmed text through the view tag.
         */
        public static int tysdkn_dialog_input_et;
        public static int tysdkn_dialog_inputtext_nvi;
        public static int tysdkn_dialog_inputtext_pos;
        /**
         * The close icon, content, bottom button and title of the message layout used by
         * showMessageDialog and toAppPayDialog.
         */
        public static int tysdkn_dialog_message_close;
        public static int tysdkn_dialog_message_content;
        public static int tysdkn_dialog_message_konw;
        public static int tysdkn_dialog_message_title;
        /**
         * The pay password dialog's close, confirm, amount text, forgot-password and password
         * field, in field order.
         */
        public static int tysdkn_dialog_pay_close;
        public static int tysdkn_dialog_pay_goto;
        public static int tysdkn_dialog_pay_money;
        public static int tysdkn_dialog_pay_nopass;
        public static int tysdkn_dialog_pay_pass;
        public static int tysdkn_dialog_regist_account;
        public static int tysdkn_dialog_regist_reginfo;
        public static int tysdkn_dialog_regist_sms_root;
        public static int tysdkn_dialog_register_progress_gif;
        /**
         * Title and hint views shared by several layouts. The code and switch dialogs use both;
         * the input dialog uses tv1 only.
         */
        public static int tysdkn_dialog_tv1;
        public static int tysdkn_dialog_tv2;
        /**
         * The checkbox and confirm button of the switch dialog in showStatus.
         */
        public static int tysdkn_dialog_status_cb;
        public static int tysdkn_dialog_status_pos;
        public static int tysdkn_discount_img_bg;
        public static int tysdkn_discount_start_time_tv;
        public static int tysdkn_et_code;
        public static int tysdkn_et_confirm_password;
        public static int tysdkn_et_id_card;
        public static int tysdkn_et_new_password;
        public static int tysdkn_et_old_password;
        public static int tysdkn_et_phone_number;
        public static int tysdkn_et_real_name;
        public static int tysdkn_float_tv_text;
        public static int tysdkn_frame_contain;
        public static int tysdkn_game_pay_back;
        public static int tysdkn_game_pay_bottom;
        public static int tysdkn_game_pay_jf;
        public static int tysdkn_game_pay_jf_dialog;
        public static int tysdkn_game_pay_no_land_topay;
        public static int tysdkn_game_pay_pay;
        public static int tysdkn_game_pay_price;
        public static int tysdkn_game_pay_vip_dialog;
        public static int tysdkn_game_pay_yb_count_land;
        public static int tysdkn_game_pay_zk;
        public static int tysdkn_gv_other_menu;
        public static int tysdkn_id_current;
        public static int tysdkn_id_edit;
        public static int tysdkn_id_nick;
        public static int tysdkn_img_other_news;
        public static int tysdkn_imgs_tv;
        public static int tysdkn_imgs_vp;
        public static int tysdkn_input_account_root;
        public static int tysdkn_iv_float;
        public static int tysdkn_iv_my_discount_back;
        public static int tysdkn_iv_news_red;
        public static int tysdkn_iv_other_icon;
        public static int tysdkn_layout_game_pay_zk;
        public static int tysdkn_ll_choose_choose_coupon;
        public static int tysdkn_ll_discount_item;
        public static int tysdkn_ll_game_pay_jf;
        public static int tysdkn_ll_no_selection_discount;
        public static int tysdkn_ll_nothing;
        public static int tysdkn_ll_other_item;
        public static int tysdkn_login_back_right;
        public static int tysdkn_login_commit;
        public static int tysdkn_login_dialog_account_list_item_account;
        public static int tysdkn_login_dialog_account_list_item_delete;
        public static int tysdkn_login_pass;
        public static int tysdkn_login_pass_show;
        public static int tysdkn_login_username;
        public static int tysdkn_login_username_s;
        public static int tysdkn_login_wj;
        public static int tysdkn_login_zc;
        public static int tysdkn_lv_choose_discount;
        public static int tysdkn_lv_discount;
        public static int tysdkn_lv_gift;
        public static int tysdkn_lv_my_discount;
        public static int tysdkn_lv_news;
        public static int tysdkn_main_f_chongzhiyubi;
        public static int tysdkn_main_f_chongzhiyubi_land;
        public static int tysdkn_main_f_close;
        public static int tysdkn_main_f_d_root;
        public static int tysdkn_main_f_gif;
        public static int tysdkn_main_f_gl;
        public static int tysdkn_main_f_item_iv;
        public static int tysdkn_main_f_item_red;
        public static int tysdkn_main_f_item_tag;
        public static int tysdkn_main_f_item_tv;
        public static int tysdkn_main_f_name_e_root;
        public static int tysdkn_main_f_name_tv;
        public static int tysdkn_main_f_right_layout;
        public static int tysdkn_main_f_top_layout;
        public static int tysdkn_main_f_yubi_tv;
        public static int tysdkn_main_f_yubi_tv_land;
        public static int tysdkn_main_f_yue_tv;
        public static int tysdkn_main_f_yue_tv_land;
        public static int tysdkn_main_left_lisview;
        public static int tysdkn_mainapger_img_icon;
        public static int tysdkn_mainapger_img_text;
        public static int tysdkn_mine_avatar;
        public static int tysdkn_mine_coupon;
        public static int tysdkn_mine_id_lv;
        public static int tysdkn_mine_password;
        public static int tysdkn_mine_phone;
        public static int tysdkn_mine_realname;
        public static int tysdkn_news_date;
        public static int tysdkn_news_info_back;
        public static int tysdkn_news_see_tv;
        /**
         * The close icon, result icon, title, hint and button of showDialog's layout. tv3 is both
         * the button label and its dismiss target.
         */
        public static int tysdkn_only_dialog_close;
        public static int tysdkn_only_dialog_icon;
        public static int tysdkn_only_dialog_tv1;
        public static int tysdkn_only_dialog_tv2;
        public static int tysdkn_only_dialog_tv3;
        public static int tysdkn_pay_gridview;
        public static int tysdkn_pay_tyb_back;
        public static int tysdkn_pay_tyb_coupon;
        public static int tysdkn_pay_tyb_coupon_tv;
        public static int tysdkn_pay_tyb_et;
        public static int tysdkn_pay_tyb_pay;
        public static int tysdkn_pay_tyb_price;
        public static int tysdkn_pay_tyb_tv;
        public static int tysdkn_pay_type_img;
        public static int tysdkn_pay_type_rl;
        public static int tysdkn_pay_type_sel_img;
        public static int tysdkn_pay_type_tv;
        public static int tysdkn_popwind_discount_item_red;
        public static int tysdkn_popwind_gift_item_red;
        public static int tysdkn_progressbar;
        public static int tysdkn_real_name_back;
        public static int tysdkn_recharge_icon_discount;
        public static int tysdkn_recharge_tv_cotent;
        public static int tysdkn_recharge_tv_discount;
        public static int tysdkn_reg_dilog_commit;
        public static int tysdkn_reg_dilog_input1;
        public static int tysdkn_reg_dilog_input2;
        public static int tysdkn_reg_dilog_input3;
        public static int tysdkn_reg_dilog_retrun;
        public static int tysdkn_reg_dilog_send_sms;
        public static int tysdkn_regist_pass_show;
        public static int tysdkn_regist_title;
        public static int tysdkn_rg_pay_list_layout;
        public static int tysdkn_rl_choose_coupon_bg;
        public static int tysdkn_rl_discount_bg;
        public static int tysdkn_rl_have_expired;
        public static int tysdkn_rl_have_used;
        public static int tysdkn_rl_my_coupon_bg;
        public static int tysdkn_rl_news;
        public static int tysdkn_rl_pay_page;
        public static int tysdkn_rl_unused;
        public static int tysdkn_title_img_heard_gb;
        public static int tysdkn_tv_choose_choose_coupon_desc;
        public static int tysdkn_tv_choose_choose_coupon_name;
        public static int tysdkn_tv_choose_choose_coupon_time;
        public static int tysdkn_tv_choose_coupon_condition;
        public static int tysdkn_tv_choose_coupon_title;
        public static int tysdkn_tv_choose_coupon_value;
        public static int tysdkn_tv_choose_coupon_value_left;
        public static int tysdkn_tv_choose_coupon_value_right;
        public static int tysdkn_tv_cz_discount_desc;
        public static int tysdkn_tv_cz_discount_name;
        public static int tysdkn_tv_cz_discount_num;
        public static int tysdkn_tv_cz_history;
        public static int tysdkn_tv_cz_integral;
        public static int tysdkn_tv_discount_condition;
        public static int tysdkn_tv_discount_desc;
        public static int tysdkn_tv_discount_name;
        public static int tysdkn_tv_discount_value;
        public static int tysdkn_tv_game_pay_change_discount;
        public static int tysdkn_tv_get_condition;
        public static int tysdkn_tv_gift_content;
        public static int tysdkn_tv_gift_get;
        public static int tysdkn_tv_gift_remain;
        public static int tysdkn_tv_gift_title;
        public static int tysdkn_tv_have_expired;
        public static int tysdkn_tv_have_used;
        public static int tysdkn_tv_item_news_date;
        public static int tysdkn_tv_item_news_title;
        public static int tysdkn_tv_my_coupon_condition;
        public static int tysdkn_tv_my_coupon_conten;
        public static int tysdkn_tv_my_coupon_expired_date;
        public static int tysdkn_tv_my_coupon_title;
        public static int tysdkn_tv_my_coupon_value;
        public static int tysdkn_tv_my_coupon_value_left;
        public static int tysdkn_tv_my_coupon_value_right;
        public static int tysdkn_tv_news_class;
        public static int tysdkn_tv_news_content;
        public static int tysdkn_tv_news_title;
        public static int tysdkn_tv_obtain;
        public static int tysdkn_tv_other_name;
        public static int tysdkn_tv_system_icon;
        public static int tysdkn_tv_unused;
        public static int tysdkn_tv_use_coupon;
        public static int tysdkn_tv_value_left;
        public static int tysdkn_tv_value_right;
        public static int tysdkn_ty_top_head;
        /**
         * The button in the update dialog that runs showUpdata's listener.
         */
        public static int tysdkn_updata_dialog;
        public static int tysdkn_v_have_expired;
        public static int tysdkn_v_have_used;
        public static int tysdkn_v_unused;
        public static int tysdkn_water_mark_tv1;
        public static int tysdkn_water_mark_tv2;
        public static int tysdkn_water_mark_tv3;
        public static int tysdkn_water_mark_tv4;
        public static int tysdkn_water_mark_tv5;
        public static int tysdkn_water_mark_tv6;
        public static int tysdkn_webview_click;
        public static int tysdkn_webview_func;
        public static int tysdkn_webview_func_text;
        public static int tysdkn_webview_title;
        public static int tysdkn_webview_wv;
        public static int tysdkn_yyy_icon;
    }

    /**
     * Layout ids resolved as type "layout" and passed to CommonDialog or View.inflate.
     */
    public static final class layout {
        /**
         * Inflated by forgetPwd itself instead of through create().
         */
        public static int tysdkn_dialog_forget;
        /**
         * The input dialog shared by showInputLyaout, setNameDialog and showAddidLyaout through
         * input().
         */
        public static int tysdkn_dialog_inputtext;
        public static int tysdkn_dialog_progress;
        public static int tysdkn_dialog_status;
        public static int tysdkn_dialog_typay_pass;
        public static int tysdkn_float_view;
        public static int tysdkn_fragment_bind_phone;
        public static int tysdkn_fragment_change_password;
        public static int tysdkn_fragment_choose_discount;
        public static int tysdkn_fragment_discount;
        public static int tysdkn_fragment_gift;
        public static int tysdkn_fragment_my_discount;
        public static int tysdkn_fragment_news;
        public static int tysdkn_fragment_news_info;
        public static int tysdkn_fragment_other;
        public static int tysdkn_fragment_real_name;
        public static int tysdkn_game_recharge_content;
        public static int tysdkn_homepager;
        public static int tysdkn_id_adapter_add_item;
        public static int tysdkn_id_adapter_item;
        public static int tysdkn_imge_f;
        public static int tysdkn_item_choose_discount;
        public static int tysdkn_item_cz_discount;
        public static int tysdkn_item_get_discount_coupon;
        public static int tysdkn_item_gift;
        public static int tysdkn_item_my_discount_desc;
        public static int tysdkn_item_news;
        public static int tysdkn_item_no_selection_discount;
        public static int tysdkn_item_other_icon;
        public static int tysdkn_login_dialog;
        /**
         * Holds the account ListView for showAccountList.
         */
        public static int tysdkn_login_dialog_account_list;
        public static int tysdkn_login_dialog_account_list_item;
        public static int tysdkn_main_f;
        public static int tysdkn_main_f_adapter_item;
        public static int tysdkn_main_f_adapter_item_2;
        public static int tysdkn_mainpager_title_item;
        public static int tysdkn_mine_f;
        public static int tysdkn_pay_item;
        public static int tysdkn_pay_ty_f;
        public static int tysdkn_phone_registe_dialog;
        /**
         * The layouts for showDialog, showDialog_code, the message dialogs and showUpdata, in
         * field order.
         */
        public static int tysdkn_show_dialog_dialog;
        public static int tysdkn_show_dialog_dialog_code;
        public static int tysdkn_show_dialog_messge;
        public static int tysdkn_show_dialog_updata;
        public static int tysdkn_ty_act;
        public static int tysdkn_webview_f;
    }

    /**
     * Raw resource ids, resolved as type "raw".
     */
    public static final class raw {
        public static int tysdkn_download_app;
        public static int tysdkn_processbar;
    }

    /**
     * Style ids, resolved as type "style".
     */
    public static final class style {
        public static int tysdkn_dialog1;
    }

    /**
     * init never visits this class, so its array is the declared one and stays the same for every
     * package.
     */
    public static final class styleable {
        /** MainPagerItemView 不读取任何属性，故数组为空 */
        public static int[] mainText = new int[0];
    }
}
