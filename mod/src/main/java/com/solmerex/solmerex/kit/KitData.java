/*
 * Defines the fixed set of kits a player can pick, each with a numeric id, a translation key, an
 * icon file name and the command lines run on selection. Callers look a kit up with getById or
 * pick one with getRandomKit, then read its name, icon and commands. The command strings carry a
 * %player_name% token instead of a name, so the token has to be replaced before they run.
 */
package com.solmerex.solmerex.kit;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * Дані про доступні набори для гравців
 * Кожен набір має назву, іконку та команди, що виконуються при виборі
 */
public class KitData {

    public enum KitType {
        // ID 0 - Маг Вогню
        FIRE_MAGE(0, "kit.fire_mage.title", "fire_mage",
            Arrays.asList(
                "playsound solmerex:my_sounds.buy ambient %player_name% ~ ~ ~ 9999999 2",
                "execute as %player_name% at @s run function deathswap:game/kits/fire_mage"
            )
        ),

        // ID 1 - Маг Льоду
        ICE_MAGE(1, "kit.ice_mage.title", "ice_mage",
            Arrays.asList(
                "playsound solmerex:my_sounds.buy ambient %player_name% ~ ~ ~ 9999999 2",
                "execute as %player_name% at @s run function deathswap:game/kits/ice_mage"
            )
        ),

        // ID 2 - Алхімік
        ALCHEMIST(2, "kit.alchemist.title", "alchemist",
            Arrays.asList(
                "playsound solmerex:my_sounds.buy ambient %player_name% ~ ~ ~ 9999999 2",
                "execute as %player_name% at @s run function deathswap:game/kits/alchemist"
            )
        ),

        // ID 3 - Ловець
        TRAPPER(3, "kit.trapper.title", "trapper",
            Arrays.asList(
                "playsound solmerex:my_sounds.buy ambient %player_name% ~ ~ ~ 9999999 2",
                "execute as %player_name% at @s run function deathswap:game/kits/trapper"
            )
        ),

        // ID 4 - Відновлювач
        RESTORER(4, "kit.restorer.title", "restorer",
            Arrays.asList(
                "playsound solmerex:my_sounds.buy ambient %player_name% ~ ~ ~ 9999999 2",
                "execute as %player_name% at @s run function deathswap:game/kits/restorer"
            )
        );

        /**
         * getById compares this field, not the ordinal. Ids run 0 to 4 in declaration order, and a
         * duplicate id would make the later kit unreachable by lookup.
         */
        private final int id;
        private final String translationKey;
        private final String textureName;
        /**
         * Built with Arrays.asList and returned as is by getCommands, so the list is fixed-size:
         * set works, but add or remove throws.
         */
        private final List<String> commands;

        KitType(int id, String translationKey, String textureName, List<String> commands) {
            this.id = id;
            this.translationKey = translationKey;
            this.textureName = textureName;
            this.commands = commands;
        }

        public int getId() {
            return id;
        }

        public class_2561 getDisplayName() {
            return class_2561.method_43471(translationKey);
        }

        public String getTranslationKey() {
            return translationKey;
        }

        public List<String> getCommands() {
            return commands;
        }

        /**
         * Отримати текстурний ідентифікатор для GUI
         */
        public class_2960 getIconTexture() {
            // For RESTORER this gives "solmerex" with textures/gui/kits/restorer.png. The
            // image file name must match textureName exactly.
            return new class_2960("solmerex", "textures/gui/kits/" + textureName + ".png");
        }

        /**
         * Linear scan; an unknown id falls back, e.g. getById(7) returns FIRE_MAGE, so a bad id
         * looks the same as id 0.
         */
        public static KitType getById(int id) {
            for (KitType kit : KitType.values()) {
                if (kit.id == id) {
                    return kit;
                }
            }
            return FIRE_MAGE; // За замовчуванням
        }

        /**
         * nextInt(5) yields 0 to 4, giving each of the five kits equal odds; a new Random is made
         * on every call.
         */
        public static KitType getRandomKit() {
            Random random = new Random();
            KitType[] kitTypes = KitType.values();
            return kitTypes[random.nextInt(kitTypes.length)];
        }
    }
}
