package com.solmerex.solmerex.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Settings configuration screen with sliders and toggle buttons.
 * Clean modern design for demo version.
 */
public class SettingsScreen extends class_437 {

    // MODERN DESIGN SYSTEM
    private static final int SLIDER_WIDTH = 200;
    private static final int BUTTON_WIDTH = 180;
    private static final int BUTTON_HEIGHT = 22;
    private static final int ELEMENT_SPACING = 35;
    private static final int SECTION_SPACING = 15;
    private static final boolean IS_DEMO = true;

    // Controls
    private TimerSlider timerSlider;
    private HealthSlider healthSlider;
    private ToggleButton kitToggle;
    private ToggleButton inventoryToggle;
    private ToggleButton waterToggle;

    // Current values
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
     * Current and original copies start equal.
     */
    public SettingsScreen(int timer, int health, boolean kit, boolean inventory, boolean water) {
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

        // Calculate layout dimensions
        int contentHeight = 350; // Approximate total height for all elements
        // The layout is centred from a fixed 350-pixel estimate. A 400-high screen gives (400 -
        // 350) / 2 + 20 = 45.
        int startY = (this.field_22790 - contentHeight) / 2 + 20; // Center vertically with header offset

        // Timer slider
        timerSlider = new TimerSlider(
            centerX - SLIDER_WIDTH / 2, startY,
            SLIDER_WIDTH, 20, currentTimer
        );
        timerSlider.field_22763 = false; // Demo version - not editable
        this.method_37063(timerSlider);

        // Health slider
        healthSlider = new HealthSlider(
            centerX - SLIDER_WIDTH / 2, startY + ELEMENT_SPACING + SECTION_SPACING,
            SLIDER_WIDTH, 20, currentHealth
        );
        healthSlider.field_22763 = false; // Demo version - not editable
        this.method_37063(healthSlider);

        // Toggle section spacing
        int toggleSpacing = 35;
        // Two slider sections of 35 + 15 each, plus 20, put the first toggle 120 below startY.
        int toggleStartY = startY + ELEMENT_SPACING + SECTION_SPACING + ELEMENT_SPACING + SECTION_SPACING + 20;

        // Kit toggle
        kitToggle = new ToggleButton(
            centerX - BUTTON_WIDTH / 2, toggleStartY,
            BUTTON_WIDTH, BUTTON_HEIGHT,
            class_2561.method_43471("gui.solmerex.settings.kit_selection"), currentKit
        );
        kitToggle.field_22763 = false; // Demo version - not editable
        this.method_37063(kitToggle);

        // Inventory toggle
        inventoryToggle = new ToggleButton(
            centerX - BUTTON_WIDTH / 2, toggleStartY + toggleSpacing,
            BUTTON_WIDTH, BUTTON_HEIGHT,
            class_2561.method_43471("gui.solmerex.settings.keep_inventory"), currentInventory
        );
        inventoryToggle.field_22763 = false; // Demo version - not editable
        this.method_37063(inventoryToggle);

        // Water toggle
        waterToggle = new ToggleButton(
            centerX - BUTTON_WIDTH / 2, toggleStartY + toggleSpacing * 2,
            BUTTON_WIDTH, BUTTON_HEIGHT,
            class_2561.method_43471("gui.solmerex.settings.give_water"), currentWater
        );
        waterToggle.field_22763 = false; // Demo version - not editable
        this.method_37063(waterToggle);

        // Buttons - Demo version: Only show Back button
        int buttonY = toggleStartY + toggleSpacing * 3 + 60; // More spacing for demo section
        int buttonSpacing = 10; // Less spacing
        int buttonWidth = 90; // Less width

        // Approximate width for single button + spacing
        int singleButtonWidth = 120; // Narrower single button
        // The span is two button widths plus the gap, 250 in all, though only one button is
        // placed.
        int totalButtonWidth = singleButtonWidth * 2 + buttonSpacing; // Still keep 2 button widths + spacing

        // The back button starts 125 left of centre and is 120 wide, so it sits just left of the
        // middle.
        int buttonStartX = centerX - totalButtonWidth / 2;

        // Back button (only button for demo)
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.solmerex.settings.back"),
                (button) -> cancel()) // Same function as cancel
            .method_46434(buttonStartX, buttonY, singleButtonWidth, BUTTON_HEIGHT).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);

        // Header
        String titleText = "gui.solmerex.settings.title_demo";

        context.method_27534(this.field_22793, class_2561.method_43471(titleText),
                                  this.field_22789 / 2, 20, 0xFFFFFF);

        int centerX = this.field_22789 / 2;

        // Calculate layout dimensions (same as init())
        int contentHeight = 350;
        // Rendering recomputes positions instead of reading them from the widgets. These numbers
        // must stay equal to those in method_25426, or the labels drift away from their controls.
        int startY = (this.field_22790 - contentHeight) / 2 + 20;

        // Demo warning with modern styling
        context.method_27534(this.field_22793,
            class_2561.method_43471("gui.solmerex.settings.demo_warning"),
            centerX, startY - 35, 0xFF6666);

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
        int toggleSpacing = 35;
        // This is the same 120 offset used for the toggles placed in method_25426. The header sits
        // 25 above the first one.
        int toggleStartY = startY + ELEMENT_SPACING + SECTION_SPACING + ELEMENT_SPACING + SECTION_SPACING + 20;
        context.method_27534(this.field_22793,
            class_2561.method_43471("gui.solmerex.settings.options_header"),
            centerX, toggleStartY - 25, headerColor);

        // Demo message (at bottom)
        int demoMessageY = toggleStartY + toggleSpacing * 3 + 10;
        // The last toggle ends at toggleStartY + 92. This message lies 23 below it and 50 above
        // the back button.
        context.method_27534(this.field_22793,
            class_2561.method_43471("gui.solmerex.settings.demo_message"),
            centerX, demoMessageY, 0xFFAA00);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void save() {
    }

    private void cancel() {
        // Closes without writing the current values anywhere.
        this.method_25419();
    }

    private void setDefaults() {
    }

    private void openFullVersionInfo() {
        this.method_25419();
    }

    @Override
    public boolean method_25421() {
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
            // Maps 2..15 onto 0..1, so a value of 8 gives 6 / 13, about 0.46. Input is not
            // clamped, so 20 would start at 18 / 13.
            super(x, y, width, height, class_2561.method_43473(), (initialValue - 2) / 13.0); // 2-15
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            this.method_25355(class_2561.method_43469("gui.solmerex.settings.timer", getValue()));
        }

        @Override
        protected void method_25344() {
            // Demo version - do nothing when slider is changed
        }

        public int getValue() {
            // The cast drops any fraction instead of rounding.
            return (int) class_3532.method_16436(this.field_22753, 2.0, 15.0);
        }

        public void setValue(int value) {
            // Same mapping as the constructor; keep the two in step.
            this.field_22753 = (value - 2) / 13.0;
            this.method_25346();
        }
    }

    private static class HealthSlider extends class_357 {
        public HealthSlider(int x, int y, int width, int height, int initialValue) {
            // Maps 3..7 onto 0..1 in steps of 0.25, so 5 gives 0.5.
            super(x, y, width, height, class_2561.method_43473(), (initialValue - 3) / 4.0); // 3-7
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            this.method_25355(class_2561.method_43469("gui.solmerex.settings.health", getValue()));
        }

        @Override
        protected void method_25344() {
            // Demo version - do nothing when slider is changed
        }

        public int getValue() {
            return (int) class_3532.method_16436(this.field_22753, 3.0, 7.0);
        }

        public void setValue(int value) {
            this.field_22753 = (value - 3) / 4.0;
            this.method_25346();
        }
    }

    // Toggle button class for ON/OFF options
    private static class ToggleButton extends class_4185 {
        private boolean value;
        private final class_2561 baseMessage;

        public ToggleButton(int x, int y, int width, int height, class_2561 message, boolean initialValue) {
            // The label starts empty and is filled by updateMessage. baseMessage and value must be
            // assigned before that call.
            super(x, y, width, height, class_2561.method_43473(), button -> {
                // Demo version - buttons do nothing
            }, class_4185.field_40754);
            this.baseMessage = message;
            this.value = initialValue;
            this.updateMessage();
        }

        @Override
        public void method_25306() {
            // Demo version - do nothing when button is pressed
        }

        private void updateMessage() {
            class_2561 status = class_2561.method_43471(
                value ? "gui.solmerex.settings.on" : "gui.solmerex.settings.off");
            // Produces the label, then ": ", then the on or off text.
            this.method_25355(class_2561.method_43473().method_10852(baseMessage).method_27693(": ").method_10852(status));
        }

        /**
         * value is assigned only in the constructor, so this reports the state the screen was
         * opened with.
         */
        public boolean getValue() {
            return value;
        }

        public void setValue(boolean value) {
            // Demo version - do nothing when setValue is called
        }
    }
}
