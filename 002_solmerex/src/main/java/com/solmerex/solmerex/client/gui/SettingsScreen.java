package com.solmerex.solmerex.client.gui;

import com.solmerex.solmerex.network.NetworkConstants;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Edits five round settings. Save sends them all to the server in one packet, while Cancel closes
 * without sending anything.
 */
public class SettingsScreen extends class_437 {
    private static final int SLIDER_WIDTH = 200;
    private static final int BUTTON_WIDTH = 180;
    private static final int BUTTON_HEIGHT = 22;
    private static final int ELEMENT_SPACING = 35;
    private static final int SECTION_SPACING = 15;
    
    private TimerSlider timerSlider;
    private HealthSlider healthSlider;
    private ToggleButton kitToggle;
    private ToggleButton inventoryToggle;
    private ToggleButton waterToggle;
    
    private int originalTimer;
    private int originalHealth;
    private boolean originalKit;
    private boolean originalInventory;
    private boolean originalWater;
    
    /**
     * These seed the widgets in method_25426 and are overwritten from the widgets only in save().
     */
    private int currentTimer;
    private int currentHealth;
    private boolean currentKit;
    private boolean currentInventory;
    private boolean currentWater;
    
    public SettingsScreen(int currentTimer, int currentHealth, boolean currentKit, 
                         boolean currentInventory, boolean currentWater) {
        super(class_2561.method_43471("gui.solmerex.settings.title"));
        
        // Keep the settings the screen was opened with
        this.originalTimer = currentTimer;
        this.currentTimer = currentTimer;
        this.originalHealth = currentHealth;
        this.currentHealth = currentHealth;
        this.originalKit = currentKit;
        this.currentKit = currentKit;
        this.originalInventory = currentInventory;
        this.currentInventory = currentInventory;
        this.originalWater = currentWater;
        this.currentWater = currentWater;
    }
    
    @Override
    protected void method_25426() {
        int centerX = field_22789 / 2;
        int totalHeight = 300;
        // Treats the layout as 300 tall. On a 400-tall screen startY is 50 + 20 = 70. method_25394
        // repeats this calculation, so both must change together.
        int startY = (field_22790 - totalHeight) / 2 + 20; // Center with slight offset for header
        
        // Timer slider
        timerSlider = new TimerSlider(centerX - SLIDER_WIDTH / 2, startY, SLIDER_WIDTH, 20, currentTimer);
        method_37063(timerSlider);
        
        // Health slider
        healthSlider = new HealthSlider(centerX - SLIDER_WIDTH / 2, startY + ELEMENT_SPACING + SECTION_SPACING, SLIDER_WIDTH, 20, currentHealth);
        method_37063(healthSlider);
        
        // Toggle buttons
        int toggleStartY = startY + 100 + 20;
        kitToggle = new ToggleButton(centerX - BUTTON_WIDTH / 2, toggleStartY, BUTTON_WIDTH, BUTTON_HEIGHT, 
            class_2561.method_43471("gui.solmerex.settings.kit_selection"), currentKit);
        method_37063(kitToggle);
        
        inventoryToggle = new ToggleButton(centerX - BUTTON_WIDTH / 2, toggleStartY + ELEMENT_SPACING, BUTTON_WIDTH, BUTTON_HEIGHT,
            class_2561.method_43471("gui.solmerex.settings.keep_inventory"), currentInventory);
        method_37063(inventoryToggle);
        
        waterToggle = new ToggleButton(centerX - BUTTON_WIDTH / 2, toggleStartY + ELEMENT_SPACING * 2, BUTTON_WIDTH, BUTTON_HEIGHT,
            class_2561.method_43471("gui.solmerex.settings.give_water"), currentWater);
        method_37063(waterToggle);
        
        // Action buttons at the bottom
        int buttonY = toggleStartY + ELEMENT_SPACING * 3 + SECTION_SPACING * 2;
        int actionButtonWidth = 90;
        int actionButtonSpacing = 10;
        // The row is 90 × 3 + 10 × 2 = 290 wide, with the buttons at startX, startX + 100 and
        // startX + 200.
        int totalActionButtonsWidth = actionButtonWidth * 3 + actionButtonSpacing * 2;
        int startX = centerX - totalActionButtonsWidth / 2;
        
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.solmerex.settings.cancel"), button -> cancel())
            .method_46434(startX, buttonY, actionButtonWidth, BUTTON_HEIGHT)
            .method_46431());
            
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.solmerex.settings.default"), button -> setDefaults())
            .method_46434(startX + actionButtonWidth + actionButtonSpacing, buttonY, actionButtonWidth, BUTTON_HEIGHT)
            .method_46431());
            
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.solmerex.settings.save"), button -> save())
            .method_46434(startX + (actionButtonWidth + actionButtonSpacing) * 2, buttonY, actionButtonWidth, BUTTON_HEIGHT)
            .method_46431());
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background and title
        method_25420(context);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFFF);
        
        // Calculate positions
        int totalHeight = 300;
        // Must match the startY in method_25426 so the labels line up with the widgets.
        int startY = (field_22790 - totalHeight) / 2 + 20;
        
        // Sliders descriptions
        context.method_27534(field_22793, 
            class_2561.method_43471("gui.solmerex.settings.timer_desc"),
            field_22789 / 2, startY - SECTION_SPACING, 0xCCCCCC);
            
        context.method_27534(field_22793, 
            class_2561.method_43471("gui.solmerex.settings.health_desc"),
            field_22789 / 2, startY + ELEMENT_SPACING + SECTION_SPACING - SECTION_SPACING, 0xCCCCCC);
        
        // Section headers for toggle buttons
        int toggleHeaderY = startY + 100 + 20;
        context.method_27534(field_22793,
            class_2561.method_43471("gui.solmerex.settings.options_header"),
            field_22789 / 2, toggleHeaderY - 25, 0xFFDD44);
        
        super.method_25394(context, mouseX, mouseY, delta);
    }
    
    private void save() {
        // Update the current values to match the UI
        this.currentTimer = timerSlider.getValue();
        this.currentHealth = healthSlider.getValue();
        this.currentKit = kitToggle.getValue();
        this.currentInventory = inventoryToggle.getValue();
        this.currentWater = waterToggle.getValue();
        
        // Send settings to server
        class_2540 buf = PacketByteBufs.create();
        // Field order is the packet layout: timer and health as ints, then the kit, inventory and
        // water flags as booleans.
        buf.writeInt(currentTimer);
        buf.writeInt(currentHealth);
        buf.writeBoolean(currentKit);
        buf.writeBoolean(currentInventory);
        buf.writeBoolean(currentWater);
        
        ClientPlayNetworking.send(NetworkConstants.SETTINGS_SAVE, buf);
        
        method_25419();
    }
    
    private void cancel() {
        method_25419();
    }
    
    private void setDefaults() {
        // Only the widgets change here. Nothing is sent until Save is pressed.
        timerSlider.setValue(3);
        healthSlider.setValue(3);
        kitToggle.setValue(true);
        inventoryToggle.setValue(true);
        waterToggle.setValue(false);
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
    
    private static class TimerSlider extends class_357 {
        public TimerSlider(int x, int y, int width, int height, int initialValue) {
            // Stores (value - 2) / 13, so 2 maps to 0, 15 maps to 1 and 3 maps to about 0.077.
            super(x, y, width, height, class_2561.method_43473(), (initialValue - 2) / 13.0);
            method_25346();
        }
        
        @Override
        protected void method_25346() {
            method_25355(class_2561.method_43469("gui.solmerex.settings.timer", getValue()));
        }
        
        @Override
        protected void method_25344() {
            // Nothing needed here, value is retrieved when needed
        }
        
        public int getValue() {
            // The (int) cast truncates toward zero rather than rounding.
            return (int) class_3532.method_16436(field_22753, 2.0, 15.0);
        }
        
        public void setValue(int value) {
            this.field_22753 = (value - 2) / 13.0;
            method_25346();
        }
    }
    
    private static class HealthSlider extends class_357 {
        public HealthSlider(int x, int y, int width, int height, int initialValue) {
            // Stores (value - 3) / 4, so 3 maps to 0, 5 to 0.5 and 7 to 1.
            super(x, y, width, height, class_2561.method_43473(), (initialValue - 3) / 4.0);
            method_25346();
        }
        
        @Override
        protected void method_25346() {
            method_25355(class_2561.method_43469("gui.solmerex.settings.health", getValue()));
        }
        
        @Override
        protected void method_25344() {
            // Nothing needed here, value is retrieved when needed
        }
        
        public int getValue() {
            // The (int) cast truncates toward zero rather than rounding.
            return (int) class_3532.method_16436(field_22753, 3.0, 7.0);
        }
        
        public void setValue(int value) {
            this.field_22753 = (value - 3) / 4.0;
            method_25346();
        }
    }
    
    private static class ToggleButton extends class_4185 {
        private boolean value;
        private final class_2561 baseMessage;
        
        public ToggleButton(int x, int y, int width, int height, class_2561 message, boolean initialValue) {
            // The message starts empty and is filled by updateMessage() below.
            super(x, y, width, height, class_2561.method_43473(), button -> {}, field_40754);
            this.baseMessage = message;
            this.value = initialValue;
            updateMessage();
        }
        
        @Override
        public void method_25306() {
            // Each call flips the flag and refreshes the label text.
            value = !value;
            updateMessage();
        }
        
        private void updateMessage() {
            class_2561 status = class_2561.method_43471(value ? "gui.solmerex.settings.on" : "gui.solmerex.settings.off");
            // The label is rebuilt from baseMessage each time, so the status text replaces the old
            // one instead of piling up.
            method_25355(class_2561.method_43473().method_10852(baseMessage).method_27693(": ").method_10852(status));
        }
        
        public boolean getValue() {
            return value;
        }
        
        public void setValue(boolean value) {
            this.value = value;
            updateMessage();
        }
    }
}
