/*
 * Draws a vehicle dashboard in the bottom-right corner whenever the local player rides a
 * VehicleEntity: name, speed, gear, speed bar, boost bar, health, then either drift charge and
 * chain or a status line, plus a red full-screen crash tint. All vehicle state is read fresh on
 * each draw. The only kept state is flashTimer, which advances once per draw and drives every
 * pulse and blink, so those effects run at frame rate rather than tick rate.
 */
package com.dalvivo.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dalvivo.DalviVo;
import com.dalvivo.entity.VehicleEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(modid = DalviVo.MOD_ID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class SpeedometerHud {

    /**
     * Counts HUD draws while riding; only its phase matters, fed into sin() for pulses and into
     * modulo tests for blinks.
     */
    private static int flashTimer = 0;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiLayerEvent.Post event) {
        // The event fires after every GUI layer; accepting only the hotbar layer draws the panel
        // once per frame, above the hotbar.
        if (!event.getName().equals(VanillaGuiLayers.HOTBAR)) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        if (!(mc.player.getVehicle() instanceof VehicleEntity vehicle)) return;

        GuiGraphics gui = event.getGuiGraphics();
        Font font = mc.font;

        flashTimer++;

        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        float rawSpeed = Math.abs(vehicle.getCurrentSpeed());
        // Speed is scaled by 110 for display: a current speed of 0.5 shows as 55, and 1.0 as 110.
        // Reverse shows the same positive number.
        int displaySpeed = (int) (rawSpeed * 110);
        boolean boosting = vehicle.isBoosting();
        boolean drifting = vehicle.isDrifting();
        boolean handbraking = vehicle.isHandbraking();
        int chargeLevel = vehicle.getDriftChargeLevel();
        int chainCount = vehicle.getDriftChainCount();

        // Panel anchored 155 units from the right edge and 90 from the bottom in scaled GUI units;
        // on a 480-wide screen hudX is 325.
        int hudX = screenWidth - 155;
        int hudY = screenHeight - 90;
        int hudW = 145;
        int hudH = 83;

        // Background
        gui.fill(hudX - 5, hudY - 5, hudX + hudW, hudY + hudH, 0xBB111111);
        gui.fill(hudX - 4, hudY - 4, hudX + hudW - 1, hudY + hudH - 1, 0xAA0A0A0A);

        // Border color based on state
        int borderColor;
        // Border colour precedence is drifting, then boosting, then handbraking, then idle grey.
        if (drifting) {
            // pulse swings between 0 and 1; at charge level 3 red runs 0xB2 to 0xFF and green 0 to
            // 100, giving a red-orange throb, while level 2 runs red 204 to 255 and green 102 to
            // 170.
            float pulse = (float)(Math.sin(flashTimer * 0.15) * 0.5 + 0.5);
            if (chargeLevel >= 3) {
                int r = (int)(0xFF * (0.7f + pulse * 0.3f));
                borderColor = 0xFF000000 | (r << 16) | ((int)(pulse * 100) << 8);
            } else if (chargeLevel >= 2) {
                int r = (int)(0xFF * (0.8f + pulse * 0.2f));
                int g = (int)(0xAA * (0.6f + pulse * 0.4f));
                borderColor = 0xFF000000 | (r << 16) | (g << 8);
            } else {
                borderColor = 0xFFFF8800;
            }
        } else if (boosting) {
            borderColor = 0xFF00CCFF;
        } else if (handbraking) {
            borderColor = 0xFFFF4444;
        } else {
            borderColor = 0xFF555555;
        }
        // Four one-pixel fills (top, bottom, left, right) form the border one pixel outside the
        // background.
        gui.fill(hudX - 6, hudY - 6, hudX + hudW + 1, hudY - 5, borderColor);
        gui.fill(hudX - 6, hudY + hudH, hudX + hudW + 1, hudY + hudH + 1, borderColor);
        gui.fill(hudX - 6, hudY - 6, hudX - 5, hudY + hudH + 1, borderColor);
        gui.fill(hudX + hudW, hudY - 6, hudX + hudW + 1, hudY + hudH + 1, borderColor);

        // Vehicle name
        String vehicleName = vehicle.getDisplayName().getString();
        gui.drawString(font, vehicleName, hudX, hudY - 2, 0xFF888888, true);

        // Big speed number
        String speedText = String.valueOf(displaySpeed);
        int speedColor;
        // At maximum charge the number alternates red and white every 3 draws, a period of 6.
        if (drifting && chargeLevel >= 3) {
            speedColor = (flashTimer % 6 < 3) ? 0xFFFF2200 : 0xFFFFFFFF;
        } else if (drifting) {
            speedColor = 0xFFFF8800;
        } else if (boosting) {
            speedColor = 0xFF00DDFF;
        } else {
            speedColor = 0xFFFFFFFF;
        }

        PoseStack pose = gui.pose();
        // Translate then scale by 3, so text drawn at 0,0 lands at hudX+5, hudY+10 at triple size;
        // popPose restores the matrix for the later draws.
        pose.pushPose();
        pose.translate(hudX + 5, hudY + 10, 0);
        pose.scale(3.0f, 3.0f, 1.0f);
        gui.drawString(font, speedText, 0, 0, speedColor, true);
        pose.popPose();

        gui.drawString(font, "km/h", hudX + 85, hudY + 25, 0xFFAAAAAA, true);

        // Gear
        String gear;
        // Gear is derived from speed alone: below 0.01 in either direction is P (checked before
        // reverse), negative signed speed is R, otherwise thresholds apply; for example 0.7
        // forward gives gear 3.
        if (rawSpeed < 0.01f) gear = "P";
        else if (vehicle.getCurrentSpeed() < 0) gear = "R";
        else if (rawSpeed < 0.3f) gear = "1";
        else if (rawSpeed < 0.6f) gear = "2";
        else if (rawSpeed < 1.0f) gear = "3";
        else if (rawSpeed < 1.5f) gear = "4";
        else if (rawSpeed < 2.5f) gear = "5";
        else gear = "6";

        int gearColor = gear.equals("R") ? 0xFFFF4444 : 0xFFFFCC00;
        gui.drawString(font, gear, hudX + hudW - 15, hudY + 10, gearColor, true);

        // Speed bar
        int barX = hudX;
        int barY = hudY + 38;
        int barWidth = hudW - 10;
        int barHeight = 5;
        gui.fill(barX, barY, barX + barWidth, barY + barHeight, 0xFF222222);

        // The bar is measured against the boost top speed while boosting; for example speed 1.0
        // against a max of 2.0 fills 0.5, i.e. 67 of the 135-pixel bar.
        float maxSpd = boosting ? vehicle.getStats().boostMaxSpeed() : vehicle.getStats().maxSpeed();
        float fillPercent = Math.min(rawSpeed / maxSpd, 1.0f);
        int fillWidth = (int)(barWidth * fillPercent);

        int barColor;
        // Boost and drift colours take priority; otherwise above 80% is red, above 50% amber and
        // the rest green.
        if (boosting) barColor = 0xFF00CCFF;
        else if (drifting) barColor = 0xFFFF8800;
        else if (fillPercent > 0.8f) barColor = 0xFFFF4444;
        else if (fillPercent > 0.5f) barColor = 0xFFFFAA00;
        else barColor = 0xFF44FF44;
        gui.fill(barX, barY, barX + fillWidth, barY + barHeight, barColor);

        // Boost bar
        int boostBarY = barY + barHeight + 2;
        gui.fill(barX, boostBarY, barX + barWidth, boostBarY + 3, 0xFF222222);
        if (boosting) {
            // The boost bar shows no stored quantity; it pulses between 70% and 100% of the width
            // while boosting.
            float boostFill = (float)(Math.sin(flashTimer * 0.2) * 0.15 + 0.85);
            gui.fill(barX, boostBarY, barX + (int)(barWidth * boostFill), boostBarY + 3, 0xFF00CCFF);
        }

        // Health
        int healthBarY = boostBarY + 5;
        // Example: 30 of 40 health gives 0.75, a green 101-pixel fill and "75%"; at or below 25%
        // the colour blinks between two reds every 4 draws.
        float healthPercent = vehicle.getVehicleHealth() / vehicle.getMaxHealth();
        gui.fill(barX, healthBarY, barX + barWidth, healthBarY + 4, 0xFF222222);

        int healthColor;
        if (healthPercent > 0.5f) healthColor = 0xFF44FF44;
        else if (healthPercent > 0.25f) healthColor = 0xFFFFAA00;
        else healthColor = (flashTimer % 8 < 4) ? 0xFFFF4444 : 0xFFFF0000;

        gui.fill(barX, healthBarY, barX + (int)(barWidth * healthPercent), healthBarY + 4, healthColor);
        int healthTextPercent = (int) (healthPercent * 100);
        gui.drawString(font, healthTextPercent + "%", barX + barWidth - 20, healthBarY - 1, healthColor, true);

        // Drift status
        if (drifting) {
            int driftBarY = healthBarY + 7;
            int driftBarHeight = 6;
            gui.fill(barX, driftBarY, barX + barWidth, driftBarY + driftBarHeight, 0xFF222222);

            int chargeTicks = vehicle.getDriftChargeTicks();
            // Charge fills over 100 ticks and is capped at full; 40 ticks fill 0.4, i.e. 54
            // pixels.
            float chargePercent = Math.min(chargeTicks / 100f, 1.0f);
            int chargeWidth = (int)(barWidth * chargePercent);

            // Threshold markers
            int mark1 = (int)(barWidth * 0.08f);
            int mark2 = (int)(barWidth * 0.4f);
            int mark3 = (int)(barWidth * 0.8f);

            int chargeColor;
            if (chargeLevel >= 3) {
                float p = (float)(Math.sin(flashTimer * 0.2) * 0.5 + 0.5);
                chargeColor = 0xFF000000 | ((int)(0xFF * (0.8f + p * 0.2f)) << 16) | ((int)(0x3C * p) << 8);
            } else if (chargeLevel >= 2) {
                chargeColor = 0xFFFFAA00;
            } else if (chargeLevel >= 1) {
                chargeColor = 0xFFFF8800;
            } else {
                chargeColor = 0xFF4488FF;
            }
            gui.fill(barX, driftBarY, barX + chargeWidth, driftBarY + driftBarHeight, chargeColor);

            // Drawn after the charge fill so the semi-transparent marks stay visible on top of it.
            gui.fill(barX + mark1, driftBarY, barX + mark1 + 1, driftBarY + driftBarHeight, 0x88FFFFFF);
            gui.fill(barX + mark2, driftBarY, barX + mark2 + 1, driftBarY + driftBarHeight, 0x88FFFFFF);
            gui.fill(barX + mark3, driftBarY, barX + mark3 + 1, driftBarY + driftBarHeight, 0x88FFFFFF);

            String driftLabel;
            int driftLabelColor;
            if (chargeLevel >= 3) {
                driftLabel = "MAX DRIFT";
                driftLabelColor = (flashTimer % 4 < 2) ? 0xFFFF2200 : 0xFFFFFF00;
            } else if (chargeLevel >= 2) {
                driftLabel = "DRIFT !!";
                driftLabelColor = 0xFFFFAA00;
            } else if (chargeLevel >= 1) {
                driftLabel = "DRIFT !";
                driftLabelColor = 0xFFFF8800;
            } else {
                driftLabel = "DRIFT";
                driftLabelColor = 0xFF888888;
            }
            gui.drawString(font, driftLabel, barX, driftBarY + driftBarHeight + 2, driftLabelColor, true);

            // Drift chain counter
            if (chainCount > 0) {
                // The label shows one more than the count: a count of 1 reads "x2 CHAIN".
                String chainText = "x" + (chainCount + 1) + " CHAIN";
                int chainColor;
                if (chainCount >= 3) {
                    chainColor = 0xFFFF00FF;
                } else if (chainCount >= 2) {
                    chainColor = 0xFFFF4444;
                } else {
                    chainColor = 0xFFFFCC00;
                }

                pose.pushPose();
                pose.translate(barX + barWidth - 50, driftBarY + driftBarHeight + 1, 0);
                // Text grows 15% per chain step, so a count of 3 draws at 1.45 times size, from
                // the translated origin.
                float chainScale = 1.0f + (chainCount * 0.15f);
                pose.scale(chainScale, chainScale, 1.0f);
                gui.drawString(font, chainText, 0, 0, chainColor, true);
                pose.popPose();
            }
        } else {
            // Without a drift the slot shows BOOST or a blinking HANDBRAKE (boost wins), followed
            // by the key hints.
            int statusY = healthBarY + 7;
            if (boosting) {
                gui.drawString(font, "BOOST", hudX + 2, statusY, 0xFF00DDFF, true);
            } else if (handbraking) {
                int blink = (flashTimer % 6 < 3) ? 0xFFFF4444 : 0xFFFF8888;
                gui.drawString(font, "HANDBRAKE", hudX + 2, statusY, blink, true);
            }
            gui.drawString(font, "[H]Horn [Space]Brake", hudX, statusY + 11, 0xFF444444, true);
        }

        // Crash flash
        int crashTicks = vehicle.getCrashTicks();
        if (crashTicks > 0) {
            // Tint alpha is crashTicks scaled so 12 ticks give 80 and 6 ticks give 40, fading as
            // the count falls.
            int alpha = (int)(crashTicks / 12.0f * 80);
            int crashColor = (alpha << 24) | 0x00FF0000;
            gui.fill(0, 0, screenWidth, screenHeight, crashColor);
        }
    }
}
