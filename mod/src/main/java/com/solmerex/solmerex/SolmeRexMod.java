/*
 * Server-side and common entry point: it logs start-up, builds a ServerEvents instance and calls
 * its onInitialize, then logs success. MOD_ID also serves as the logger name, and LOGGER is shared
 * with the client class.
 */
package com.solmerex.solmerex;

import com.solmerex.solmerex.server.ServerEvents;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SolmeRexMod implements ModInitializer {
    public static final String MOD_ID = "solmerex";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    
    @Override
    public void onInitialize() {
        LOGGER.info("Ініціалізація Death Swap HUD мода...");
        
        // Ініціалізуємо серверні події
        ServerEvents serverEvents = new ServerEvents();
        serverEvents.onInitialize();
        
        LOGGER.info("Death Swap HUD мод успішно ініціалізовано!");
    }
}
