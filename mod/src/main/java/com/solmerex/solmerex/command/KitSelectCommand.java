/*
 * Registers the admin-only "kit_select" command, which opens a kit selection screen for the caller
 * or for chosen target players. Each opening sends an empty packet on the KIT_SELECT_OPEN channel
 * and records the player's name in the shared AWAITING_CHOICE set. Command results follow
 * Brigadier's count convention: 0 means nothing was opened, otherwise the number of players
 * reached.
 */
package com.solmerex.solmerex.command;

import com.solmerex.solmerex.network.NetworkConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * 王牌职业选择命令
 */
public class KitSelectCommand {

    /** Гравці, яким відкрито екран вибору і від яких сервер ще чекає вибір кіта */
    public static final Set<String> AWAITING_CHOICE = ConcurrentHashMap.newKeySet();
    
    /**
     * With a "targets" argument the command runs executeForTargets; with no argument it falls
     * through to executeForSelf.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("kit_select")
            .requires(source -> source.method_9259(2)) // 需要管理员权限
            .then(class_2170.method_9244("targets", class_2186.method_9308())
                .executes(KitSelectCommand::executeForTargets))
            .executes(KitSelectCommand::executeForSelf));
    }
    
    /**
     * 为自己打开王牌职业选择GUI
     */
    private static int executeForSelf(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        
        // A source that fails method_43737 gets an error pointing to the targets form and a result
        // of 0, before method_9207 is reached.
        if (!source.method_43737()) {
            source.method_9213(class_2561.method_43471("commands.solmerex.kit_select.console_use_targets"));
            return 0;
        }
        
        class_3222 player = source.method_9207();
        
        // Checks level 2 again, the same level as the requires filter at registration.
        if (!source.method_9259(2)) {
            source.method_9213(class_2561.method_43471("commands.solmerex.kit_select.no_permission"));
            return 0;
        }
        
        // 打开王牌职业选择GUI
        openKitSelectGui(player);
        
        source.method_9226(() -> class_2561.method_43471("commands.solmerex.kit_select.opened_self"), false);
        return 1;
    }
    
    /**
     * 为指定目标打开王牌职业选择GUI
     */
    private static int executeForTargets(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        Collection<class_3222> targets = class_2186.method_9312(context, "targets");
        
        if (!source.method_9259(2)) {
            source.method_9213(class_2561.method_43471("commands.solmerex.kit_select.no_permission"));
            return 0;
        }
        
        int successCount = 0;
        
        for (class_3222 player : targets) {
            // 检查玩家是否有连接
            if (player.field_13987 != null && player.field_13987.method_48106()) {
                openKitSelectGui(player);
                successCount++;
            }
        }
        
        if (successCount > 0) {
            // The lambda can only capture an effectively final copy of the counter.
            int finalCount = successCount;
            source.method_9226(
                () -> class_2561.method_43469("commands.solmerex.kit_select.opened", finalCount),
                true
            );
        } else {
            // If no target was reached, the source gets an error and the result is 0.
            source.method_9213(class_2561.method_43471("commands.solmerex.kit_select.no_valid_targets"));
        }
        
        return successCount;
    }
    
    /**
     * 打开王牌职业选择界面
     */
    private static void openKitSelectGui(class_3222 player) {
        // 发送数据包给客户端打开GUI
        try {
            // The buffer stays empty, so the channel id alone tells the client to open the screen.
            class_2540 buf = PacketByteBufs.create();
            // The name goes into the set before sending; a name already there stays a single
            // entry. Any exception is swallowed, so the caller still counts the player.
            AWAITING_CHOICE.add(player.method_7334().getName());
            ServerPlayNetworking.send(player, 
                NetworkConstants.KIT_SELECT_OPEN, buf);
        } catch (Exception e) {
            // 发送失败时忽略
        }
    }
}
