/*
 * Lets a player edit five round settings on the client and send them to the server in one packet.
 * The constructor takes the starting values, and method_25426 builds from them two range sliders,
 * three on/off toggles and Cancel, Default and Save buttons. method_25394 draws labels at
 * positions worked out with the same layout sums. The widgets hold the live values: save() copies
 * them into the current* fields, writes two ints then three booleans, sends the packet on
 * NetworkConstants.SETTINGS_SAVE and closes the screen. Default only moves the widgets, so nothing
 * reaches the server until Save is pressed.
 */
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
 * Settings configuration screen with sliders and toggle buttons.
 * Edits five round settings. Save sends them all to the server in one packet, while Cancel closes
 * without sending anything.
 */
public class SettingsScreen extends class_437 {

    // Розміри та відступи
    private static final int SLIDER_WIDTH = 200;
    private static final int BUTTON_WIDTH = 180;
    private static final int BUTTON_HEIGHT = 22;
    /**
     * Vertical step between rows; together with SECTION_SPACING it fixes every row position, and
     * method_25394 repeats the same sums, so a change here must keep widgets and labels in step.
     */
    private static final int ELEMENT_SPACING = 35;
    private static final int SECTION_SPACING = 15;

    // Controls
    private TimerSlider timerSlider;
    private HealthSlider healthSlider;
    private ToggleButton kitToggle;
    private ToggleButton inventoryToggle;
    private ToggleButton waterToggle;

    /**
     * These seed the widgets in method_25426 and are overwritten from the widgets in save() and
     * when method_25426 runs again (a resize rebuilds the widgets).
     */
    private int currentTimer;
    private int currentHealth;
    private boolean currentKit;
    private boolean currentInventory;
    private boolean currentWater;

    // Stored original values
    private int originalTimer;
    private int originalHealth;
    private boolean originalKit;
    private boolean originalInventory;
    private boolean originalWater;

    /**
     * Each argument seeds both its original* and current* field; the current* ones are what
     * method_25426 hands to the widgets.
     */
    public SettingsScreen(int timer, int health, boolean kit, boolean inventory, boolean water) {
        // The title set here is what method_25394 draws centred at y 20.
        super(class_2561.method_43471("gui.solmerex.settings.title"));

        // Store original values
        this.originalTimer = timer;
        this.currentTimer = timer;
        this.originalHealth = health;
        this.currentHealth = health;
        this.originalKit = kit;
        this.currentKit = kit;
        this.originalInventory = inventory;
        this.currentInventory = inventory;
        this.originalWater = water;
        this.currentWater = water;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;

        // Після зміни розміру вікна віджети створюються наново: зберігаємо незбережені зміни
        if (timerSlider != null) {
            // timerSlider is null only on the first call, so this copy runs only on rebuilds; it
            // reads every old widget before any is replaced, and without it a resize would put
            // unsaved edits back to the constructor values.
            this.currentTimer = timerSlider.getValue();
            this.currentHealth = healthSlider.getValue();
            this.currentKit = kitToggle.getValue();
            this.currentInventory = inventoryToggle.getValue();
            this.currentWater = waterToggle.getValue();
        }

        // Calculate layout dimensions
        int contentHeight = 350; // Approximate total height for all elements
        // With a 480-high window, (480 - 350) / 2 + 20 = 85, so the timer slider sits at y 85 and
        // the health slider at 85 + 35 + 15 = 135; small windows give a negative startY and push
        // the top rows off-screen.
        int startY = (this.field_22790 - contentHeight) / 2 + 20; // Center vertically with header offset

        // Timer slider
        timerSlider = new TimerSlider(
            centerX - SLIDER_WIDTH / 2, startY,
            SLIDER_WIDTH, 20, currentTimer
        );
        this.method_37063(timerSlider);

        // Health slider
        healthSlider = new HealthSlider(
            centerX - SLIDER_WIDTH / 2, startY + ELEMENT_SPACING + SECTION_SPACING,
            SLIDER_WIDTH, 20, currentHealth
        );
        this.method_37063(healthSlider);

        // Toggle section spacing
        int toggleSpacing = ELEMENT_SPACING;
        // Adds 120 to startY, two rows of 50 plus 20 of room for the options header; with startY
        // 85 the toggles land at 205, 240 and 275.
        int toggleStartY = startY + ELEMENT_SPACING + SECTION_SPACING + ELEMENT_SPACING + SECTION_SPACING + 20;

        // Kit toggle
        kitToggle = new ToggleButton(
            centerX - BUTTON_WIDTH / 2, toggleStartY,
            BUTTON_WIDTH, BUTTON_HEIGHT,
            class_2561.method_43471("gui.solmerex.settings.kit_selection"), currentKit
        );
        this.method_37063(kitToggle);

        // Inventory toggle
        inventoryToggle = new ToggleButton(
            centerX - BUTTON_WIDTH / 2, toggleStartY + toggleSpacing,
            BUTTON_WIDTH, BUTTON_HEIGHT,
            class_2561.method_43471("gui.solmerex.settings.keep_inventory"), currentInventory
        );
        this.method_37063(inventoryToggle);

        // Water toggle
        waterToggle = new ToggleButton(
            centerX - BUTTON_WIDTH / 2, toggleStartY + toggleSpacing * 2,
            BUTTON_WIDTH, BUTTON_HEIGHT,
            class_2561.method_43471("gui.solmerex.settings.give_water"), currentWater
        );
        this.method_37063(waterToggle);

        // Action buttons at the bottom
        int buttonY = toggleStartY + ELEMENT_SPACING * 3 + SECTION_SPACING * 2;
        // buttonY is toggleStartY + 105 + 30, so 340 in the 480-high example, below the last
        // toggle at 275 with its 22-pixel height.
        int actionButtonWidth = 90;
        int actionButtonSpacing = 10;
        // Three 90-wide buttons with two 10-pixel gaps make 290, so startX is centerX - 145 and
        // the buttons begin at startX, startX + 100 and startX + 200.
        int totalActionButtonsWidth = actionButtonWidth * 3 + actionButtonSpacing * 2;
        int startX = centerX - totalActionButtonsWidth / 2;

        // Cancel closes without reading the widgets, so any unsaved edits are dropped.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.solmerex.settings.cancel"), button -> cancel())
            .method_46434(startX, buttonY, actionButtonWidth, BUTTON_HEIGHT)
            .method_46431());

        // Default only repositions the widgets; the values are sent only if Save follows.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.solmerex.settings.default"), this::onDefaultsClicked)
            .method_46434(startX + actionButtonWidth + actionButtonSpacing, buttonY, actionButtonWidth, BUTTON_HEIGHT)
            .method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("gui.solmerex.settings.save"), this::onSaveClicked)
            .method_46434(startX + (actionButtonWidth + actionButtonSpacing) * 2, buttonY, actionButtonWidth, BUTTON_HEIGHT)
            .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The background goes first so the header and labels painted next sit above it, and
        // super.method_25394 at the end draws the widgets on top.
        this.method_25420(context);

        // Header
        context.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFFF);

        int centerX = this.field_22789 / 2;

        // Calculate layout dimensions (same as init())
        int contentHeight = 350;
        // Must match the formula in method_25426, or the labels drift away from the widgets they
        // name.
        int startY = (this.field_22790 - contentHeight) / 2 + 20;

        // Section labels with consistent spacing and colors
        int labelColor = 0x888888;
        int headerColor = 0xAAAA44;

        // Timer label
        context.method_27534(this.field_22793,
            class_2561.method_43471("gui.solmerex.settings.timer_desc"),
            centerX, startY - 15, labelColor);

        // Health label
        context.method_27534(this.field_22793,
            class_2561.method_43471("gui.solmerex.settings.health_desc"),
            centerX, startY + ELEMENT_SPACING + SECTION_SPACING - 15, labelColor);

        // Toggle section header
        // This is the same 120 offset used for the toggles placed in method_25426. The header sits
        // 25 above the first one.
        int toggleStartY = startY + ELEMENT_SPACING + SECTION_SPACING + ELEMENT_SPACING + SECTION_SPACING + 20;
        context.method_27534(this.field_22793,
            class_2561.method_43471("gui.solmerex.settings.options_header"),
            centerX, toggleStartY - 25, headerColor);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Reads the widgets directly, since the current* fields are otherwise refreshed only when the
     * widgets are rebuilt.
     */
    private void save() {
        // Update the current values to match the UI
        this.currentTimer = timerSlider.getValue();
        this.currentHealth = healthSlider.getValue();
        this.currentKit = kitToggle.getValue();
        this.currentInventory = inventoryToggle.getValue();
        this.currentWater = waterToggle.getValue();

        // Send settings to server
        class_2540 buf = PacketByteBufs.create();
        // The receiver must read in this exact order and width: timer int, health int, then kit,
        // inventory and water booleans; moving one write shifts every field after it.
        buf.writeInt(currentTimer);
        buf.writeInt(currentHealth);
        buf.writeBoolean(currentKit);
        buf.writeBoolean(currentInventory);
        buf.writeBoolean(currentWater);

        ClientPlayNetworking.send(NetworkConstants.SETTINGS_SAVE, buf);

        method_25419();
    }

    private void cancel() {
        this.method_25419();
    }

    /**
     * The setters also rebuild each widget's label. Timer 3 puts its knob at (3 - 2) / 13 ≈ 0.077,
     * and health 3 puts its knob at the left end.
     */
    private void setDefaults() {
        timerSlider.setValue(3);
        healthSlider.setValue(3);
        kitToggle.setValue(true);
        inventoryToggle.setValue(true);
        waterToggle.setValue(false);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while this screen is open.
        return false; // Don't pause the game
    }

    // Event handlers
    private void onSaveClicked(class_4185 button) {
        save();
    }

    private void onDefaultsClicked(class_4185 button) {
        setDefaults();
    }

    // Custom widget classes
    private static class TimerSlider extends class_357 {
        public TimerSlider(int x, int y, int width, int height, int initialValue) {
            // Maps 2..15 onto the 0..1 slider position, so 8 gives (8 - 2) / 13 ≈ 0.46; dividing
            // by 13.0 keeps this in double, whereas integer division would give 0 for every value
            // below 15.
            super(x, y, width, height, class_2561.method_43473(), (initialValue - 2) / 13.0); // 2-15
            // Sets the label once now, because the base constructor is given an empty message.
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            // The label carries the rounded whole value from getValue, not the raw 0..1 position.
            this.method_25355(class_2561.method_43469("gui.solmerex.settings.timer", getValue()));
        }

        /**
         * Nothing is stored on change; save() and the rebuild path poll getValue instead.
         */
        @Override
        protected void method_25344() {
            // Nothing needed here, value is retrieved when needed
        }

        /**
         * Interpolates 2 + 13 * position, so position 0.46 gives 7.98, which rounds to 8.
         */
        public int getValue() {
            // Rounded to the nearest whole value; the cast alone would skew every value down.
            return (int) Math.round(class_3532.method_16436(this.field_22753, 2.0, 15.0));
        }

        public void setValue(int value) {
            // Writes the position directly, so the value passed should lie in 2..15 to keep it on
            // the track; the label is then rebuilt because the move did not come from a drag.
            this.field_22753 = (value - 2) / 13.0;
            this.method_25346();
        }
    }

    private static class HealthSlider extends class_357 {
        public HealthSlider(int x, int y, int width, int height, int initialValue) {
            // Same mapping over 3..7 with a span of 4: 5 gives (5 - 3) / 4 = 0.5, and getValue
            // turns 0.5 back into 3 + 4 * 0.5 = 5.
            super(x, y, width, height, class_2561.method_43473(), (initialValue - 3) / 4.0); // 3-7
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            this.method_25355(class_2561.method_43469("gui.solmerex.settings.health", getValue()));
        }

        @Override
        protected void method_25344() {
            // Nothing needed here, value is retrieved when needed
        }

        public int getValue() {
            // Only five whole values exist; positions from 0.375 up to just below 0.625 give
            // 4.5..5.5 and so round to 5.
            return (int) Math.round(class_3532.method_16436(this.field_22753, 3.0, 7.0));
        }

        public void setValue(int value) {
            // As with the timer, the value should lie in 3..7 so the position stays within 0..1.
            this.field_22753 = (value - 3) / 4.0;
            this.method_25346();
        }
    }

    // Toggle button class for ON/OFF options
    private static class ToggleButton extends class_4185 {
        /**
         * The on/off state; the shown text is rebuilt from it on every change.
         */
        private boolean value;
        private final class_2561 baseMessage;

        public ToggleButton(int x, int y, int width, int height, class_2561 message, boolean initialValue) {
            // The press action given here is empty because method_25306 is overridden to flip the
            // state itself.
            super(x, y, width, height, class_2561.method_43473(), button -> {}, class_4185.field_40754);
            this.baseMessage = message;
            this.value = initialValue;
            // Builds the first label, since the base button gets an empty message.
            this.updateMessage();
        }

        @Override
        public void method_25306() {
            // Each press inverts the state and rebuilds the label, so the text always matches
            // value.
            value = !value;
            updateMessage();
        }

        private void updateMessage() {
            class_2561 status = class_2561.method_43471(
                value ? "gui.solmerex.settings.on" : "gui.solmerex.settings.off");
            // The text is the base message, then ": ", then the translated on or off word, added
            // to a new empty component each time so repeated updates do not stack earlier text.
            this.method_25355(class_2561.method_43473().method_10852(baseMessage).method_27693(": ").method_10852(status));
        }

        public boolean getValue() {
            return value;
        }

        public void setValue(boolean value) {
            // Used by Default; it refreshes the label like a press but sets the state rather than
            // flipping it.
            this.value = value;
            this.updateMessage();
        }
    }
}
