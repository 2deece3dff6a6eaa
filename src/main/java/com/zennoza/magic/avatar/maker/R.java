package com.zennoza.magic.avatar.maker;

public final class R {

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int gray = 0x7f05006b;
        public static final int light_gray = 0x7f05006e;
        public static final int material_green_700 = 0x7f050253;
        public static final int purple_200 = 0x7f0502ea;
        public static final int purple_500 = 0x7f0502eb;
        public static final int purple_700 = 0x7f0502ec;
        public static final int red_700 = 0x7f0502ed;
        public static final int secondary_orange = 0x7f0502f0;
        public static final int teal_200 = 0x7f0502fb;
        public static final int teal_700 = 0x7f0502fc;
        public static final int white = 0x7f0502ff;
        public static final int yellow_700 = 0x7f050300;

        private color() {
        }
    }

    public static final class dimen {
        public static final int content_padding = 0x7f06005f;
        public static final int corner_padding = 0x7f060060;
        public static final int small_padding = 0x7f060303;
        public static final int standard_padding = 0x7f060304;
        public static final int text_size_base_material = 0x7f060309;
        public static final int text_size_caption_material = 0x7f06030a;
        public static final int text_size_headline_material = 0x7f06030b;
        public static final int text_size_subhead_material = 0x7f06030c;
        public static final int text_size_title_material = 0x7f06030d;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_alert_black_18dp = 0x7f07009b;
        public static final int ic_alert_black_24dp = 0x7f07009c;
        public static final int ic_alert_black_36dp = 0x7f07009d;
        public static final int ic_alert_black_48dp = 0x7f07009e;
        public static final int ic_alert_grey600_18dp = 0x7f07009f;
        public static final int ic_alert_grey600_24dp = 0x7f0700a0;
        public static final int ic_alert_grey600_36dp = 0x7f0700a1;
        public static final int ic_alert_grey600_48dp = 0x7f0700a2;
        public static final int ic_alert_white_18dp = 0x7f0700a3;
        public static final int ic_alert_white_24dp = 0x7f0700a4;
        public static final int ic_alert_white_36dp = 0x7f0700a5;
        public static final int ic_alert_white_48dp = 0x7f0700a6;
        public static final int ic_checkbox_marked_circle_black_18dp = 0x7f0700a8;
        public static final int ic_checkbox_marked_circle_black_24dp = 0x7f0700a9;
        public static final int ic_checkbox_marked_circle_black_36dp = 0x7f0700aa;
        public static final int ic_checkbox_marked_circle_black_48dp = 0x7f0700ab;
        public static final int ic_checkbox_marked_circle_grey600_18dp = 0x7f0700ac;
        public static final int ic_checkbox_marked_circle_grey600_24dp = 0x7f0700ad;
        public static final int ic_checkbox_marked_circle_grey600_36dp = 0x7f0700ae;
        public static final int ic_checkbox_marked_circle_grey600_48dp = 0x7f0700af;
        public static final int ic_checkbox_marked_circle_white_18dp = 0x7f0700b0;
        public static final int ic_checkbox_marked_circle_white_24dp = 0x7f0700b1;
        public static final int ic_checkbox_marked_circle_white_36dp = 0x7f0700b2;
        public static final int ic_checkbox_marked_circle_white_48dp = 0x7f0700b3;
        public static final int ic_close_circle_black_18dp = 0x7f0700b6;
        public static final int ic_close_circle_black_24dp = 0x7f0700b7;
        public static final int ic_close_circle_black_36dp = 0x7f0700b8;
        public static final int ic_close_circle_black_48dp = 0x7f0700b9;
        public static final int ic_close_circle_grey600_18dp = 0x7f0700ba;
        public static final int ic_close_circle_grey600_24dp = 0x7f0700bb;
        public static final int ic_close_circle_grey600_36dp = 0x7f0700bc;
        public static final int ic_close_circle_grey600_48dp = 0x7f0700bd;
        public static final int ic_close_circle_white_18dp = 0x7f0700be;
        public static final int ic_close_circle_white_24dp = 0x7f0700bf;
        public static final int ic_close_circle_white_36dp = 0x7f0700c0;
        public static final int ic_close_circle_white_48dp = 0x7f0700c1;
        public static final int ic_cog_black_18dp = 0x7f0700c2;
        public static final int ic_cog_black_24dp = 0x7f0700c3;
        public static final int ic_cog_black_36dp = 0x7f0700c4;
        public static final int ic_cog_black_48dp = 0x7f0700c5;
        public static final int ic_cog_grey600_18dp = 0x7f0700c6;
        public static final int ic_cog_grey600_24dp = 0x7f0700c7;
        public static final int ic_cog_grey600_36dp = 0x7f0700c8;
        public static final int ic_cog_grey600_48dp = 0x7f0700c9;
        public static final int ic_cog_white_18dp = 0x7f0700ca;
        public static final int ic_cog_white_24dp = 0x7f0700cb;
        public static final int ic_cog_white_36dp = 0x7f0700cc;
        public static final int ic_cog_white_48dp = 0x7f0700cd;
        public static final int ic_delete_black_18dp = 0x7f0700ce;
        public static final int ic_delete_black_24dp = 0x7f0700cf;
        public static final int ic_delete_black_36dp = 0x7f0700d0;
        public static final int ic_delete_black_48dp = 0x7f0700d1;
        public static final int ic_delete_grey600_18dp = 0x7f0700d2;
        public static final int ic_delete_grey600_24dp = 0x7f0700d3;
        public static final int ic_delete_grey600_36dp = 0x7f0700d4;
        public static final int ic_delete_grey600_48dp = 0x7f0700d5;
        public static final int ic_delete_white_18dp = 0x7f0700d6;
        public static final int ic_delete_white_24dp = 0x7f0700d7;
        public static final int ic_delete_white_36dp = 0x7f0700d8;
        public static final int ic_delete_white_48dp = 0x7f0700d9;
        public static final int ic_download_black_18dp = 0x7f0700da;
        public static final int ic_download_black_24dp = 0x7f0700db;
        public static final int ic_download_black_36dp = 0x7f0700dc;
        public static final int ic_download_black_48dp = 0x7f0700dd;
        public static final int ic_download_grey600_18dp = 0x7f0700de;
        public static final int ic_download_grey600_24dp = 0x7f0700df;
        public static final int ic_download_grey600_36dp = 0x7f0700e0;
        public static final int ic_download_grey600_48dp = 0x7f0700e1;
        public static final int ic_download_white_18dp = 0x7f0700e2;
        public static final int ic_download_white_24dp = 0x7f0700e3;
        public static final int ic_download_white_36dp = 0x7f0700e4;
        public static final int ic_download_white_48dp = 0x7f0700e5;
        public static final int ic_export_variant_black_18dp = 0x7f0700e6;
        public static final int ic_export_variant_black_24dp = 0x7f0700e7;
        public static final int ic_export_variant_black_36dp = 0x7f0700e8;
        public static final int ic_export_variant_black_48dp = 0x7f0700e9;
        public static final int ic_export_variant_grey600_18dp = 0x7f0700ea;
        public static final int ic_export_variant_grey600_24dp = 0x7f0700eb;
        public static final int ic_export_variant_grey600_36dp = 0x7f0700ec;
        public static final int ic_export_variant_grey600_48dp = 0x7f0700ed;
        public static final int ic_export_variant_white_18dp = 0x7f0700ee;
        public static final int ic_export_variant_white_24dp = 0x7f0700ef;
        public static final int ic_export_variant_white_36dp = 0x7f0700f0;
        public static final int ic_export_variant_white_48dp = 0x7f0700f1;
        public static final int ic_gift_outline_black_18dp = 0x7f0700f2;
        public static final int ic_gift_outline_black_24dp = 0x7f0700f3;
        public static final int ic_gift_outline_black_36dp = 0x7f0700f4;
        public static final int ic_gift_outline_black_48dp = 0x7f0700f5;
        public static final int ic_gift_outline_grey600_18dp = 0x7f0700f6;
        public static final int ic_gift_outline_grey600_24dp = 0x7f0700f7;
        public static final int ic_gift_outline_grey600_36dp = 0x7f0700f8;
        public static final int ic_gift_outline_grey600_48dp = 0x7f0700f9;
        public static final int ic_gift_outline_white_18dp = 0x7f0700fa;
        public static final int ic_gift_outline_white_24dp = 0x7f0700fb;
        public static final int ic_gift_outline_white_36dp = 0x7f0700fc;
        public static final int ic_gift_outline_white_48dp = 0x7f0700fd;
        public static final int ic_image_plus_black_18dp = 0x7f0700fe;
        public static final int ic_image_plus_black_24dp = 0x7f0700ff;
        public static final int ic_image_plus_black_36dp = 0x7f070100;
        public static final int ic_image_plus_black_48dp = 0x7f070101;
        public static final int ic_image_plus_grey600_18dp = 0x7f070102;
        public static final int ic_image_plus_grey600_24dp = 0x7f070103;
        public static final int ic_image_plus_grey600_36dp = 0x7f070104;
        public static final int ic_image_plus_grey600_48dp = 0x7f070105;
        public static final int ic_image_plus_white_18dp = 0x7f070106;
        public static final int ic_image_plus_white_24dp = 0x7f070107;
        public static final int ic_image_plus_white_36dp = 0x7f070108;
        public static final int ic_image_plus_white_48dp = 0x7f070109;
        public static final int ic_image_remove_black_18dp = 0x7f07010a;
        public static final int ic_image_remove_black_24dp = 0x7f07010b;
        public static final int ic_image_remove_black_36dp = 0x7f07010c;
        public static final int ic_image_remove_black_48dp = 0x7f07010d;
        public static final int ic_image_remove_grey600_18dp = 0x7f07010e;
        public static final int ic_image_remove_grey600_24dp = 0x7f07010f;
        public static final int ic_image_remove_grey600_36dp = 0x7f070110;
        public static final int ic_image_remove_grey600_48dp = 0x7f070111;
        public static final int ic_image_remove_white_18dp = 0x7f070112;
        public static final int ic_image_remove_white_24dp = 0x7f070113;
        public static final int ic_image_remove_white_36dp = 0x7f070114;
        public static final int ic_image_remove_white_48dp = 0x7f070115;
        public static final int ic_information_outline_black_18dp = 0x7f070116;
        public static final int ic_information_outline_black_24dp = 0x7f070117;
        public static final int ic_information_outline_black_36dp = 0x7f070118;
        public static final int ic_information_outline_black_48dp = 0x7f070119;
        public static final int ic_information_outline_grey600_18dp = 0x7f07011a;
        public static final int ic_information_outline_grey600_24dp = 0x7f07011b;
        public static final int ic_information_outline_grey600_36dp = 0x7f07011c;
        public static final int ic_information_outline_grey600_48dp = 0x7f07011d;
        public static final int ic_information_outline_white_18dp = 0x7f07011e;
        public static final int ic_information_outline_white_24dp = 0x7f07011f;
        public static final int ic_information_outline_white_36dp = 0x7f070120;
        public static final int ic_information_outline_white_48dp = 0x7f070121;
        public static final int ic_palette_black_18dp = 0x7f07012a;
        public static final int ic_palette_black_24dp = 0x7f07012b;
        public static final int ic_palette_black_36dp = 0x7f07012c;
        public static final int ic_palette_black_48dp = 0x7f07012d;
        public static final int ic_palette_grey600_18dp = 0x7f07012e;
        public static final int ic_palette_grey600_24dp = 0x7f07012f;
        public static final int ic_palette_grey600_36dp = 0x7f070130;
        public static final int ic_palette_grey600_48dp = 0x7f070131;
        public static final int ic_palette_white_18dp = 0x7f070132;
        public static final int ic_palette_white_24dp = 0x7f070133;
        public static final int ic_palette_white_36dp = 0x7f070134;
        public static final int ic_palette_white_48dp = 0x7f070135;
        public static final int ic_pencil_black_18dp = 0x7f070136;
        public static final int ic_pencil_black_24dp = 0x7f070137;
        public static final int ic_pencil_black_36dp = 0x7f070138;
        public static final int ic_pencil_black_48dp = 0x7f070139;
        public static final int ic_pencil_grey600_18dp = 0x7f07013a;
        public static final int ic_pencil_grey600_24dp = 0x7f07013b;
        public static final int ic_pencil_grey600_36dp = 0x7f07013c;
        public static final int ic_pencil_grey600_48dp = 0x7f07013d;
        public static final int ic_pencil_white_18dp = 0x7f07013e;
        public static final int ic_pencil_white_24dp = 0x7f07013f;
        public static final int ic_pencil_white_36dp = 0x7f070140;
        public static final int ic_pencil_white_48dp = 0x7f070141;

        private drawable() {
        }
    }

    public static final class id {
        public static final int avatar_pack_add_selfies_button = 0x7f08005a;
        public static final int avatar_pack_alert_error = 0x7f08005b;
        public static final int avatar_pack_alert_warning = 0x7f08005c;
        public static final int avatar_pack_card = 0x7f08005d;
        public static final int avatar_pack_card_1 = 0x7f08005e;
        public static final int avatar_pack_card_2 = 0x7f08005f;
        public static final int avatar_pack_card_3 = 0x7f080060;
        public static final int avatar_pack_custom_prompt_1 = 0x7f080061;
        public static final int avatar_pack_custom_prompt_1_edit = 0x7f080062;
        public static final int avatar_pack_custom_prompt_2 = 0x7f080063;
        public static final int avatar_pack_custom_prompt_2_edit = 0x7f080064;
        public static final int avatar_pack_custom_prompt_3 = 0x7f080065;
        public static final int avatar_pack_custom_prompt_3_edit = 0x7f080066;
        public static final int avatar_pack_custom_prompt_4 = 0x7f080067;
        public static final int avatar_pack_custom_prompt_4_edit = 0x7f080068;
        public static final int avatar_pack_flipper = 0x7f080069;
        public static final int avatar_pack_gender_continue_button = 0x7f08006a;
        public static final int avatar_pack_gender_female = 0x7f08006b;
        public static final int avatar_pack_gender_male = 0x7f08006c;
        public static final int avatar_pack_gender_other = 0x7f08006d;
        public static final int avatar_pack_gender_purchase_button = 0x7f08006e;
        public static final int avatar_pack_gender_radio = 0x7f08006f;
        public static final int avatar_pack_loading = 0x7f080070;
        public static final int avatar_pack_output_bonus_addon = 0x7f080071;
        public static final int avatar_pack_output_download_all = 0x7f080072;
        public static final int avatar_pack_output_recycler = 0x7f080073;
        public static final int avatar_pack_pack_count = 0x7f080074;
        public static final int avatar_pack_pack_name = 0x7f080075;
        public static final int avatar_pack_package_a = 0x7f080076;
        public static final int avatar_pack_package_a_description = 0x7f080077;
        public static final int avatar_pack_package_b = 0x7f080078;
        public static final int avatar_pack_package_b_description = 0x7f080079;
        public static final int avatar_pack_package_c = 0x7f08007a;
        public static final int avatar_pack_package_c_description = 0x7f08007b;
        public static final int avatar_pack_progress_spinner = 0x7f08007c;
        public static final int avatar_pack_retry_gen_button = 0x7f08007d;
        public static final int avatar_pack_selfie_continue_button = 0x7f08007e;
        public static final int avatar_pack_selfie_upload_error_text = 0x7f08007f;
        public static final int avatar_pack_selfie_upload_progress = 0x7f080080;
        public static final int avatar_pack_selfie_uploaded_images_recycler = 0x7f080081;
        public static final int avatar_pack_selfies_uploaded_text = 0x7f080082;
        public static final int avatar_pack_step2_back_button = 0x7f080083;
        public static final int avatar_pack_step3_back_button = 0x7f080084;
        public static final int avatar_pack_step3_continue_button = 0x7f080085;
        public static final int avatar_pack_step4_back_button = 0x7f080086;
        public static final int avatar_pack_style_eight_chip = 0x7f080087;
        public static final int avatar_pack_style_five_chip = 0x7f080088;
        public static final int avatar_pack_style_four_chip = 0x7f080089;
        public static final int avatar_pack_style_nine_chip = 0x7f08008a;
        public static final int avatar_pack_style_one_chip = 0x7f08008b;
        public static final int avatar_pack_style_seven_chip = 0x7f08008c;
        public static final int avatar_pack_style_six_chip = 0x7f08008d;
        public static final int avatar_pack_style_ten_chip = 0x7f08008e;
        public static final int avatar_pack_style_three_chip = 0x7f08008f;
        public static final int avatar_pack_style_two_chip = 0x7f080090;
        public static final int avatar_pack_success_check = 0x7f080091;
        public static final int avatar_pack_upsell_text = 0x7f080092;
        public static final int custom_prompt_input = 0x7f0800ca;
        public static final int fifty_avatars_price = 0x7f0800fb;
        public static final int main_create_avatar_button = 0x7f080138;
        public static final int main_empty_view = 0x7f080139;
        public static final int main_recycler = 0x7f08013a;
        public static final int menu_delete = 0x7f080155;
        public static final int menu_download = 0x7f080156;
        public static final int menu_pencil = 0x7f080157;
        public static final int menu_settings = 0x7f080158;
        public static final int menu_share = 0x7f080159;
        public static final int one_hundred_avatars_price = 0x7f080191;
        public static final int output_avatar_image = 0x7f080193;
        public static final int output_avatar_spinner = 0x7f080194;
        public static final int output_avatar_style = 0x7f080195;
        public static final int rename_pack_input = 0x7f0801ac;
        public static final int selfie_input_delete_button = 0x7f0801da;
        public static final int selfie_input_preview_image = 0x7f0801db;
        public static final int settings_support_text = 0x7f0801dc;
        public static final int single_image_image = 0x7f0801e4;
        public static final int single_image_image_bg = 0x7f0801e5;
        public static final int two_hundred_avatars_price = 0x7f080234;

        private id() {
        }
    }

    public static final class integer {
        public static final int layout_span_count = 0x7f09000a;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_avatar_pack = 0x7f0b001c;
        public static final int activity_main = 0x7f0b001d;
        public static final int activity_settings = 0x7f0b001e;
        public static final int activity_single_image = 0x7f0b001f;
        public static final int activity_startup = 0x7f0b0020;
        public static final int dialog_custom_prompt = 0x7f0b0033;
        public static final int dialog_rename_pack = 0x7f0b0034;
        public static final int list_item_avatar_pack = 0x7f0b0035;
        public static final int list_item_output_avatar = 0x7f0b0036;
        public static final int list_item_selfie_preview = 0x7f0b0037;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_avatar_pack = 0x7f0d0000;
        public static final int menu_main = 0x7f0d0001;
        public static final int menu_single_avatar = 0x7f0d0002;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0000;
        public static final int ic_launcher_foreground = 0x7f0e0001;
        public static final int ic_launcher_round = 0x7f0e0002;

        private mipmap() {
        }
    }

    public static final class plurals {
        public static final int selfies_uploaded_count = 0x7f0f0001;

        private plurals() {
        }
    }

    public static final class string {
        public static final int about = 0x7f11001b;
        public static final int analog_diffusion = 0x7f11001c;
        public static final int analog_diffusion_description = 0x7f11001d;
        public static final int app_name = 0x7f11001f;
        public static final int are_you_sure = 0x7f110021;
        public static final int are_you_sure_delete_pack = 0x7f110022;
        public static final int avatar_count_text = 0x7f110023;
        public static final int avatar_downloaded = 0x7f110024;
        public static final int avatar_pack_checkout_additional_text = 0x7f110025;
        public static final int avatar_pack_checkout_additional_text_2 = 0x7f110026;
        public static final int avatar_pack_checkout_new_feature_text = 0x7f110027;
        public static final int avatar_pack_checkout_text = 0x7f110028;
        public static final int avatar_pack_choose_model_text = 0x7f110029;
        public static final int avatar_pack_choose_styles_text = 0x7f11002a;
        public static final int avatar_pack_custom_style_selection_hint = 0x7f11002b;
        public static final int avatar_pack_gender_question_text = 0x7f11002c;
        public static final int avatar_pack_selfies_additional_text = 0x7f11002d;
        public static final int avatar_pack_selfies_text = 0x7f11002e;
        public static final int avatar_pack_style_selection_hint = 0x7f11002f;
        public static final int avatars_download_success = 0x7f110030;
        public static final int back = 0x7f110031;
        public static final int bonus_gift = 0x7f110032;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f11003d;
        public static final int continue_button_text = 0x7f110050;
        public static final int custom_prompt = 0x7f110052;
        public static final int custom_prompt_dialog_text = 0x7f110053;
        public static final int custom_style_prompt_1_hint = 0x7f110054;
        public static final int custom_style_prompt_1_hint_label = 0x7f110055;
        public static final int custom_style_prompt_2_hint = 0x7f110056;
        public static final int custom_style_prompt_3_hint = 0x7f110057;
        public static final int custom_style_prompt_4_hint = 0x7f110058;
        public static final int default_web_client_id = 0x7f110059;
        public static final int delete = 0x7f11005a;
        public static final int delete_avatar_pack = 0x7f11005b;
        public static final int download = 0x7f11005c;
        public static final int download_all = 0x7f11005d;
        public static final int downloading = 0x7f11005e;
        public static final int downloading_toast = 0x7f11005f;
        public static final int edit_custom_prompt_content_description = 0x7f110060;
        public static final int edit_prompt_button_text = 0x7f110061;
        public static final int error_downloading_avatars = 0x7f110063;
        public static final int female_gender = 0x7f11006c;
        public static final int fifty_unique_avatars = 0x7f11006d;
        public static final int gcm_defaultSenderId = 0x7f11006e;
        public static final int generation_error = 0x7f11006f;
        public static final int google_api_key = 0x7f110070;
        public static final int google_app_id = 0x7f110071;
        public static final int google_crash_reporting_api_key = 0x7f110072;
        public static final int google_storage_bucket = 0x7f110073;
        public static final int images_remaining_text = 0x7f110076;
        public static final int main_create_avatar_button_text = 0x7f110087;
        public static final int main_no_avatar_packs_text = 0x7f110088;
        public static final int male_gender = 0x7f110089;
        public static final int miami_diffusion = 0x7f1100a0;
        public static final int miami_diffusion_description = 0x7f1100a1;
        public static final int most_popular = 0x7f1100a2;
        public static final int no = 0x7f1100e1;
        public static final int no_billing_loaded = 0x7f1100e2;
        public static final int no_custom_prompt = 0x7f1100e3;
        public static final int one_hundred_unique_avatars = 0x7f1100e4;
        public static final int openjourney = 0x7f1100e5;
        public static final int openjourney_description = 0x7f1100e6;
        public static final int other_gender = 0x7f1100e7;
        public static final int pack_name = 0x7f1100e8;
        public static final int package_a_description = 0x7f1100e9;
        public static final int package_b_description = 0x7f1100ea;
        public static final int package_c_description = 0x7f1100eb;
        public static final int processing_purchase_text = 0x7f1100f1;
        public static final int project_id = 0x7f1100f2;
        public static final int purchase_avatars = 0x7f1100f3;
        public static final int push_notifications = 0x7f1100f4;
        public static final int push_rationale = 0x7f1100f5;
        public static final int rename = 0x7f1100f6;
        public static final int rename_avatar_pack = 0x7f1100f7;
        public static final int rename_pack_text = 0x7f1100f8;
        public static final int retry = 0x7f1100f9;
        public static final int ropeback_text = 0x7f1100fa;
        public static final int selfie_removed = 0x7f1100ff;
        public static final int selfie_tip_1 = 0x7f110100;
        public static final int selfie_tip_2 = 0x7f110101;
        public static final int selfie_tip_3 = 0x7f110102;
        public static final int selfie_tip_4 = 0x7f110103;
        public static final int selfie_tip_5 = 0x7f110104;
        public static final int selfie_tips = 0x7f110105;
        public static final int selfie_upload_error = 0x7f110106;
        public static final int settings = 0x7f110107;
        public static final int settings_help = 0x7f110108;
        public static final int share = 0x7f110109;
        public static final int stable_diffusion = 0x7f11010c;
        public static final int stable_diffusion_description = 0x7f11010d;
        public static final int step_1_of_4 = 0x7f11010f;
        public static final int step_2_of_4 = 0x7f110110;
        public static final int step_3_of_4 = 0x7f110111;
        public static final int step_4_of_4 = 0x7f110112;
        public static final int two_hundred_unique_avatars = 0x7f110113;
        public static final int undo = 0x7f110114;
        public static final int upsell_more_images_message = 0x7f110115;
        public static final int view_avatar = 0x7f110116;
        public static final int why_charge = 0x7f110117;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Mutaro = 0x7f12026d;

        private style() {
        }
    }

    public static final class xml {
        public static final int paths = 0x7f140001;

        private xml() {
        }
    }

    private R() {
    }
}
