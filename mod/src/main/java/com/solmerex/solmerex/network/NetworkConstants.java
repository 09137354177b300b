package com.solmerex.solmerex.network;

import net.minecraft.class_2960;

/**
 * Константи для мережного спілкування між сервером та клієнтом
 */
public class NetworkConstants {
    // Запит даних HUD
    public static final class_2960 HUD_DATA_REQUEST = new class_2960("solmerex", "hud_data_request");

    // Відповідь з даними HUD
    public static final class_2960 HUD_DATA_RESPONSE = new class_2960("solmerex", "hud_data_response");

    // Відкриття меню вибору набору
    public static final class_2960 KIT_SELECT_OPEN = new class_2960("solmerex", "kit_select_open");

    // Вибір набору
    public static final class_2960 KIT_SELECT_CHOICE = new class_2960("solmerex", "kit_select_choice");

    // Відкриття меню налаштувань
    public static final class_2960 SETTINGS_MENU_OPEN = new class_2960("solmerex", "settings_menu_open");

    // Збереження налаштувань
    public static final class_2960 SETTINGS_SAVE = new class_2960("solmerex", "settings_save");
}
