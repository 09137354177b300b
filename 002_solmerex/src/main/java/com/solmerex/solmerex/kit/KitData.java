package com.solmerex.solmerex.kit;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * 王牌职业数据类
 */
public class KitData {
    
    /**
     * Each kit has an id for getById, a translation key, a texture file stem, and command strings
     * holding a %player_name% placeholder.
     */
    public enum KitType {
        FIRE_MAGE(0, "kit.fire_mage.title", "fire_mage", Arrays.asList(
            "playsound solmerex:my_sounds.buy ambient %player_name% ~ ~ ~ 9999999 2",
            "execute as %player_name% at @s run function deathswap:game/kits/fire_mage"
        )),
        ICE_MAGE(1, "kit.ice_mage.title", "ice_mage", Arrays.asList(
            "playsound solmerex:my_sounds.buy ambient %player_name% ~ ~ ~ 9999999 2",
            "execute as %player_name% at @s run function deathswap:game/kits/ice_mage"
        )),
        ALCHEMIST(2, "kit.alchemist.title", "alchemist", Arrays.asList(
            "playsound solmerex:my_sounds.buy ambient %player_name% ~ ~ ~ 9999999 2",
            "execute as %player_name% at @s run function deathswap:game/kits/alchemist"
        )),
        TRAPPER(3, "kit.trapper.title", "trapper", Arrays.asList(
            "playsound solmerex:my_sounds.buy ambient %player_name% ~ ~ ~ 9999999 2",
            "execute as %player_name% at @s run function deathswap:game/kits/trapper"
        )),
        RESTORER(4, "kit.restorer.title", "restorer", Arrays.asList(
            "playsound solmerex:my_sounds.buy ambient %player_name% ~ ~ ~ 9999999 2",
            "execute as %player_name% at @s run function deathswap:game/kits/restorer"
        ));
        
        /**
         * Ids 0–4 follow declaration order, but getById matches on this field, not on ordinal.
         */
        private final int id;
        private final String translationKey;
        private final String textureName;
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
        
        /**
         * This is the shared Arrays.asList list. It is fixed-size, so add and remove throw, while
         * set changes it for every caller.
         */
        public List<String> getCommands() {
            return commands;
        }
        
        public class_2960 getIconTexture() {
            // For example, TRAPPER gives solmerex:textures/gui/kits/trapper.png.
            return new class_2960("solmerex", "textures/gui/kits/" + textureName + ".png");
        }
        
        /**
         * 根据ID获取王牌职业
         */
        public static KitType getById(int id) {
            for (KitType kit : values()) {
                if (kit.id == id) {
                    return kit;
                }
            }
            // Unknown ids such as -1 or 7 fall back to FIRE_MAGE, so this never returns null.
            return FIRE_MAGE; // 默认返回火焰法师
        }
        
        /**
         * 随机获取一个王牌职业
         */
        public static KitType getRandomKit() {
            Random random = new Random();
            KitType[] kits = values();
            // nextInt(5) gives 0–4, so each of the five kits is equally likely.
            return kits[random.nextInt(kits.length)];
        }
    }
}
