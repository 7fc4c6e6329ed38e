/*
 * Finds a row or column of chests that face the same way as a reference chest, then previews or
 * places labels for them: check reports what signs and item frames would do, executeSigns writes
 * each single-item chest's item name on a sign, and executeFrames hangs a frame showing that item.
 * All three validate the request first and then call collectChestPositions, which hops from chest
 * to chest along one chosen axis and returns an ordered set of chest anchors.
 * calculateRelativePosition finds each decoration's support block from a chest plus a request
 * offset measured relative to the reference chest's facing. The decoration goes on the face of
 * that support named by the placement direction. The execute methods report their counts as one
 * chat message, while check returns them in a CheckResponsePayload, and fatal builds the failure
 * form of that payload.
 */
package de.fennevan.check;

import de.fennevan.mixin.ItemFrameAccessor;
import de.fennevan.model.SearchDirection;
import de.fennevan.network.CheckRequestPayload;
import de.fennevan.network.CheckResponsePayload;
import de.fennevan.network.ExecuteRequestPayload;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.entity.decoration.GlowItemFrame;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.HangingSignItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SignTextSlot;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.RotationSegment;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;

/**
 * Serverseitige Logik für Prüfungen, Planung und Ausführung.
 */
public final class StorageCheckService
{
    /**
     * Upper bound on the size of the collected set, reference chest included. scanDirection checks
     * it before every hop, and because both directions of an axis fill the same set, the two
     * directions share this cap.
     */
    private static final int MAX_CHESTS = 2000;

    /**
     * Only static methods and nested records are declared, so no instance is ever needed.
     */
    private StorageCheckService()
    {
    }

    /**
     * Prüft, welche Dekorationen geplant werden können.
     */
    public static CheckResponsePayload check(
            ServerPlayer player,
            CheckRequestPayload request)
    {
        ServerLevel level = player.level();

        // The search distance is the largest gap, in blocks, allowed between two consecutive
        // chests of the row; values outside 1 to 20 end the check before any world access.
        if (request.searchDistance() < 1 || request.searchDistance() > 20)
        {
            return fatal("message.auto_storage_labels_signs.check.invalid_search_distance");
        }

        // With neither decoration enabled there is nothing to preview, so the request fails
        // instead of returning all-zero counts.
        if (!request.signEnabled() && !request.frameEnabled())
        {
            return fatal("message.auto_storage_labels_signs.check.nothing_selected");
        }

        // A zero offset would make the chest itself the support block, so each enabled decoration
        // must point somewhere else.
        if (request.signEnabled() && isZeroOffset(request.signOffset()))
        {
            return fatal("message.auto_storage_labels_signs.check.sign_target_reference");
        }

        if (request.frameEnabled() && isZeroOffset(request.frameOffset()))
        {
            return fatal("message.auto_storage_labels_signs.check.frame_target_reference");
        }

        // Both decorations on the same support block and the same face would compete for one spot;
        // the same offset with different faces is still allowed.
        if (request.signEnabled()
                && request.frameEnabled()
                && request.signOffset().equals(request.frameOffset())
                && request.signPlacementDirection() == request.framePlacementDirection())
        {
            return fatal("message.auto_storage_labels_signs.check.same_surface");
        }

        Item selectedSignItem = BuiltInRegistries.ITEM.getValue(request.signItemId());
        // Whether the sign is hanging is decided once from the item's class and selects the
        // block-state path used below.
        boolean hangingSign = selectedSignItem instanceof HangingSignItem;

        // Example: attaching on the north face with text facing north puts both on the Z axis and
        // fails, while text facing east passes.
        if (request.signEnabled()
                && hangingSign
                && !isValidHangingSignDirection(
                        request.signPlacementDirection(),
                        request.hangingSignTextDirection()))
        {
            return fatal(
                    "message.auto_storage_labels_signs.check.invalid_hanging_sign_orientation");
        }

        BlockPos referencePos = request.referencePos();
        BlockState referenceState = level.getBlockState(referencePos);

        // The reference block must still be a chest, because its facing and its single-or-double
        // type drive both the search and the offset frame.
        if (!(referenceState.getBlock() instanceof ChestBlock))
        {
            return fatal("message.auto_storage_labels_signs.check.reference_chest_missing");
        }

        Direction referenceFacing = referenceState.getValue(ChestBlock.FACING);
        ChestType referenceType = referenceState.getValue(ChestBlock.TYPE);

        // Gathers the reference chest plus every chest reachable along the chosen axis; an error
        // key comes back when both horizontal axes are equally near.
        ChestCollectionResult collectionResult = collectChestPositions(
                level,
                referencePos,
                request.searchDirection(),
                request.searchDistance(),
                referenceFacing,
                referenceType);

        if (collectionResult.errorMessage() != null)
        {
            return fatal(collectionResult.errorMessage());
        }

        Set<BlockPos> chestPositions = collectionResult.positions();

        // Each chest adds to exactly one of empty, singleType or multipleTypes, while the sign and
        // frame counters grow only for chests that hit those cases.
        int empty = 0;
        int singleType = 0;
        int multipleTypes = 0;
        int existing = 0;
        int existingFrames = 0;
        int blocked = 0;
        int blockedFrames = 0;

        for (BlockPos chestPos : chestPositions)
        {
            BlockState chestState = level.getBlockState(chestPos);

            // Skips a position that is no longer a chest; such a position is still part of the
            // total sent back.
            if (!(chestState.getBlock() instanceof ChestBlock chestBlock))
            {
                continue;
            }

            // The final true argument requests the container even when the chest could not be
            // opened; for a double chest the vanilla method returns the combined inventory, so
            // both halves are read.
            Container container = ChestBlock.getContainer(
                    chestBlock,
                    chestState,
                    level,
                    chestPos,
                    true);

            // Distinct item types count here, not stacks, so a chest filled with many stacks of
            // one item counts as single-type.
            List<ItemStack> contents = getItemTypes(container);

            if (contents.isEmpty())
            {
                empty++;
            }
            else if (contents.size() == 1)
            {
                singleType++;
            }
            else
            {
                multipleTypes++;
            }

            if (request.signEnabled())
            {
                // The support sits at the offset from this chest, measured relative to the
                // reference chest's facing; the sign itself goes on the support's face named by
                // the placement direction.
                BlockPos signSupportPos = calculateRelativePosition(
                        chestPos,
                        referenceFacing,
                        request.signOffset());

                BlockPos signPos = signSupportPos.relative(
                        request.signPlacementDirection());

                // The order of these tests decides the category: an existing sign wins, then an
                // air support, then an occupied target, and only a free target for a hanging sign
                // is tested further by building its state.
                if (level.getBlockEntity(signPos) instanceof SignBlockEntity)
                {
                    existing++;
                }
                else if (level.getBlockState(signSupportPos).isAir())
                {
                    blocked++;
                }
                else if (!isEmptySignTarget(level.getBlockState(signPos)))
                {
                    blocked++;
                }
                else if (hangingSign)
                {
                    BlockState hangingSignState = createHangingSignState(
                            level,
                            signSupportPos,
                            request.signPlacementDirection(),
                            request.signItemId(),
                            request.hangingSignTextDirection(),
                            request.hangingSignAttached());

                    // Null means the hanging sign could not be oriented, found, attached or kept
                    // alive at that spot.
                    if (hangingSignState == null)
                    {
                        blocked++;
                    }
                }
            }

            // Frames follow the same support-and-face rule as signs; a frame already on that block
            // and face counts as existing, otherwise a temporary frame decides whether the spot is
            // blocked.
            if (request.frameEnabled())
            {
                BlockPos frameSupportPos = calculateRelativePosition(
                        chestPos,
                        referenceFacing,
                        request.frameOffset());

                Direction frameAttachment = request.framePlacementDirection();
                BlockPos framePos = frameSupportPos.relative(frameAttachment);

                if (hasMatchingItemFrame(level, framePos, frameAttachment))
                {
                    existingFrames++;
                }
                else if (!canPlaceItemFrame(level, framePos, frameAttachment))
                {
                    blockedFrames++;
                }
            }
        }

        // Picks the message key naming the axis the row was found on, or the key for a lone
        // reference chest.
        String orientationKey = buildAxisMessage(
                request.searchDirection(),
                collectionResult);

        // The total is the size of the collected set, so it includes positions the loop skipped as
        // no longer being chests.
        return new CheckResponsePayload(
                true,
                orientationKey,
                chestPositions.size(),
                empty,
                singleType,
                multipleTypes,
                existing,
                existingFrames,
                blocked,
                blockedFrames);
    }

    /**
     * Leert alle vier Zeilen und schreibt den umbrochenen Namen neu.
     *
     * <p>Bei höchstens zwei Zeilen beginnt der Text in der zweiten Zeile.</p>
     */
    private static SignText buildSignText(
            SignText originalText,
            String itemName,
            int maxLineLength)
    {
        // Each returned line holds at most maxLineLength characters and there are never more than
        // four.
        List<String> lines = wrapSignText(itemName, maxLineLength);

        SignText.Mutable mutable = originalText.asMutable();

        // All four rows are blanked first so no part of the previous text survives in rows the new
        // name does not fill.
        for (int index = 0; index < 4; index++)
        {
            mutable.setLine(index, Component.empty());
        }

        // Example: one wrapped line lands in row 1, two lines fill rows 1 and 2, and three or four
        // lines start at row 0.
        int firstLineIndex = lines.size() <= 2 ? 1 : 0;

        // The second bound keeps every row index below four independently of how many lines came
        // back.
        for (int index = 0;
                index < lines.size() && firstLineIndex + index < 4;
                index++)
        {
            mutable.setLine(
                    firstLineIndex + index,
                    Component.literal(lines.get(index)));
        }

        return mutable.asImmutable();
    }

    /**
     * Places or replaces a sign on the chosen face of each single-item chest's support and writes
     * the item's display name on it, consuming one sign item per sign unless the player has
     * infinite materials. It repeats the distance, offset, hanging-orientation and reference
     * checks of check, and additionally requires a sign-tagged item, a horizontal face for wall
     * signs and a matching wall sign block. The outcome is sent as one summary message with
     * placed, existing, blocked, empty, mixed and replaced counts.
     */
    public static void executeSigns(
            ServerPlayer player,
            ExecuteRequestPayload request)
    {
        ServerLevel level = player.level();

        if (request.searchDistance() < 1 || request.searchDistance() > 20)
        {
            sendExecutionMessage(
                    player,
                    "message.auto_storage_labels_signs.execute.sign.invalid_search_distance");
            return;
        }

        if (isZeroOffset(request.signOffset()))
        {
            sendExecutionMessage(
                    player,
                    "message.auto_storage_labels_signs.execute.sign.invalid_offset");
            return;
        }

        Item selectedSignItem = BuiltInRegistries.ITEM.getValue(request.signItemId());

        // The item must be in the signs or hanging-signs tag; any other resolved item ends the
        // request here.
        if (!selectedSignItem.builtInRegistryHolder().is(ItemTags.SIGNS)
                && !selectedSignItem.builtInRegistryHolder().is(ItemTags.HANGING_SIGNS))
        {
            sendExecutionMessage(
                    player,
                    "message.auto_storage_labels_signs.execute.sign.invalid_item");
            return;
        }

        boolean hangingSign = selectedSignItem instanceof HangingSignItem;

        if (hangingSign
                && !isValidHangingSignDirection(
                        request.signPlacementDirection(),
                        request.hangingSignTextDirection()))
        {
            sendExecutionMessage(
                    player,
                    "message.auto_storage_labels_signs.execute.sign.invalid_hanging_orientation");
            return;
        }

        // Wall signs attach only to horizontal faces, so an up or down placement direction
        // requires a hanging sign.
        if (!hangingSign
                && request.signPlacementDirection().getAxis() == Direction.Axis.Y)
        {
            sendExecutionMessage(
                    player,
                    "message.auto_storage_labels_signs.execute.sign.vertical_not_supported");
            return;
        }

        // Resolved for every request but used only for non-hanging signs; for a hanging sign id it
        // is null.
        WallSignBlock wallSignBlock = resolveWallSignBlock(request.signItemId());

        if (!hangingSign && wallSignBlock == null)
        {
            sendExecutionMessage(
                    player,
                    "message.auto_storage_labels_signs.execute.sign.wall_block_missing");
            return;
        }

        BlockPos referencePos = request.referencePos();
        BlockState referenceState = level.getBlockState(referencePos);

        if (!(referenceState.getBlock() instanceof ChestBlock))
        {
            sendExecutionMessage(
                    player,
                    "message.auto_storage_labels_signs.execute.sign.reference_missing");
            return;
        }

        Direction referenceFacing = referenceState.getValue(ChestBlock.FACING);
        ChestType referenceType = referenceState.getValue(ChestBlock.TYPE);

        ChestCollectionResult collectionResult = collectChestPositions(
                level,
                referencePos,
                request.searchDirection(),
                request.searchDistance(),
                referenceFacing,
                referenceType);

        if (collectionResult.errorMessage() != null)
        {
            // The scan error key becomes an argument of the sign-specific scan error message.
            sendExecutionMessage(
                    player,
                    "message.auto_storage_labels_signs.execute.sign.scan_error",
                    Component.translatable(collectionResult.errorMessage()));
            return;
        }

        // Stützblöcke der ausgewählten Dekorationen dürfen nicht überschrieben werden.
        Set<BlockPos> selectedSupports = collectSelectedSupports(
                collectionResult.positions(),
                referenceFacing,
                request);

        // placed counts only fresh placements; a replacement adds to replaced instead, together
        // with any extra signs removed from the same support.
        int placed = 0;
        int replaced = 0;
        int existing = 0;
        int blocked = 0;
        int emptyChests = 0;
        int mixedChests = 0;
        boolean missingItems = false;

        for (BlockPos chestPos : collectionResult.positions())
        {
            BlockState chestState = level.getBlockState(chestPos);

            if (!(chestState.getBlock() instanceof ChestBlock chestBlock))
            {
                continue;
            }

            Container container = ChestBlock.getContainer(
                    chestBlock,
                    chestState,
                    level,
                    chestPos,
                    true);

            List<ItemStack> contents = getItemTypes(container);

            // Empty and mixed chests are skipped outright, unlike in check, because a sign needs
            // exactly one item name.
            if (contents.isEmpty())
            {
                emptyChests++;
                continue;
            }

            if (contents.size() != 1)
            {
                mixedChests++;
                continue;
            }

            ItemStack itemType = contents.iterator().next();
            BlockPos supportPos = calculateRelativePosition(
                    chestPos,
                    referenceFacing,
                    request.signOffset());

            BlockPos signPos = supportPos.relative(
                    request.signPlacementDirection());

            // Signs on other faces of the same support are recorded before anything changes, and
            // only when replacing; they are removed later once the new sign stands.
            List<AttachedSign> attachedSigns = request.replaceExisting()
                    ? findAttachedSigns(
                            level,
                            supportPos,
                            signPos,
                            selectedSupports)
                    : List.of();

            BlockState targetState = level.getBlockState(signPos);
            boolean existingSign = level.getBlockEntity(signPos)
                    instanceof SignBlockEntity;

            // Without replaceExisting any sign at the target counts as existing and is left alone.
            if (existingSign && !request.replaceExisting())
            {
                existing++;
                continue;
            }

            // An air support can carry nothing, so the chest counts as blocked.
            if (level.getBlockState(supportPos).isAir())
            {
                blocked++;
                continue;
            }

            // The target may not be another chest's support, since filling it would take that
            // support away; an existing sign is an allowed target here only because
            // replaceExisting must be on at this point, while any other block that is neither air
            // nor water blocks.
            if (selectedSupports.contains(signPos)
                    || (!existingSign && !isEmptySignTarget(targetState)))
            {
                blocked++;
                continue;
            }

            // Hanging signs build their state from orientation and waterlogging, while wall signs
            // simply face away from the support along the placement direction.
            BlockState desiredState = hangingSign
                    ? createHangingSignState(
                            level,
                            supportPos,
                            request.signPlacementDirection(),
                            request.signItemId(),
                            request.hangingSignTextDirection(),
                            request.hangingSignAttached())
                    : wallSignBlock.defaultBlockState().setValue(
                            WallSignBlock.FACING,
                            request.signPlacementDirection());

            // A null hanging state or a state that cannot survive at the target counts as blocked
            // before any item is checked.
            if (desiredState == null
                    || !desiredState.canSurvive(level, signPos))
            {
                blocked++;
                continue;
            }

            // Running out of sign items stops the whole run with break, so later chests are
            // neither counted nor changed, and the summary gains the out-of-items note.
            if (!player.hasInfiniteMaterials()
                    && !hasItem(player, selectedSignItem))
            {
                missingItems = true;
                break;
            }

            // When the existing sign already has exactly the desired state, the block stays and
            // only its text is rewritten; otherwise setBlock writes the new state.
            boolean keepExistingSign = existingSign
                    && targetState.equals(desiredState);

            boolean changed = keepExistingSign
                    || level.setBlock(
                            signPos,
                            desiredState,
                            Block.UPDATE_ALL);

            // setBlock returns false when the world rejects the change; that chest counts as
            // blocked and no item has been taken for it.
            if (!changed)
            {
                blocked++;
                continue;
            }

            // Text is written only when a sign block entity exists at the target after the change.
            if (level.getBlockEntity(signPos)
                    instanceof SignBlockEntity signEntity)
            {
                Component itemName = itemType.getHoverName();
                // Hanging signs get shorter lines, 10 characters instead of 16.
                int maxLineLength = hangingSign ? 10 : 16;
                // A replaced sign starts from empty text so nothing of its old front text carries
                // over, while a new sign starts from whatever front text its block entity already
                // holds.
                SignText oldSignText = existingSign
                        ? SignText.EMPTY
                        : signEntity.getText(SignTextSlot.FRONT);

                SignText signText = buildSignText(
                        oldSignText,
                        itemName.getString(),
                        maxLineLength);

                signEntity.setText(signText, SignTextSlot.FRONT);

                // For a replaced sign the back text is also cleared and the wax removed.
                if (existingSign)
                {
                    signEntity.setText(SignText.EMPTY, SignTextSlot.BACK);
                    signEntity.setWaxed(false);
                }

                signEntity.setChanged();

                // Sending the update with the desired state as both old and new state pushes the
                // changed sign to clients.
                level.sendBlockUpdated(
                        signPos,
                        desiredState,
                        desiredState,
                        Block.UPDATE_ALL);
            }

            if (!player.hasInfiniteMaterials())
            {
                consumeOneItem(player, selectedSignItem);
            }

            // The replaced sign itself counts as one replacement, and each removed attached sign
            // adds one more.
            int replacementsHere = existingSign ? 1 : 0;

            // Without infinite materials the old sign's block drops its items at the target
            // position.
            if (existingSign && !player.hasInfiniteMaterials())
            {
                Block.dropResources(targetState, level, signPos);
            }

            // Attached signs are removed only when a sign block entity now stands at the target.
            if (level.getBlockEntity(signPos)
                    instanceof SignBlockEntity)
            {
                for (AttachedSign attachedSign : attachedSigns)
                {
                    // Each recorded sign is removed only if the same block entity and the same
                    // state are still there; it is replaced by the block form of its fluid, so a
                    // waterlogged sign leaves water and a dry one leaves air.
                    if (level.getBlockEntity(attachedSign.position())
                            != attachedSign.entity()
                            || !level.getBlockState(
                                    attachedSign.position()).equals(
                                            attachedSign.state())
                            || !level.setBlock(
                                    attachedSign.position(),
                                    attachedSign.state().getFluidState()
                                            .createLegacyBlock(),
                                    Block.UPDATE_ALL))
                    {
                        continue;
                    }

                    replacementsHere++;

                    // Removed signs drop their items only for players without infinite materials.
                    if (!player.hasInfiniteMaterials())
                    {
                        Block.dropResources(
                                attachedSign.state(),
                                level,
                                attachedSign.position());
                    }
                }
            }

            replaced += replacementsHere;

            // A chest counts as placed only when nothing was replaced there, so one chest can add
            // several to replaced but at most one to placed.
            if (replacementsHere == 0)
            {
                placed++;
            }
        }

        // Inventory changes are synchronised once after the loop, not per consumed item.
        if (!player.hasInfiniteMaterials())
        {
            player.getInventory().setChanged();
            player.inventoryMenu.broadcastChanges();
        }

        Component message = Component.translatable(
                "message.auto_storage_labels_signs.execute.sign.summary",
                placed,
                existing,
                blocked,
                emptyChests,
                mixedChests,
                replaced);

        if (missingItems)
        {
            message = message.copy()
                    .append(Component.literal(" "))
                    .append(Component.translatable(
                    "message.auto_storage_labels_signs.execute.sign.out_of_items"));
        }

        sendExecutionMessage(player, message);
    }

    /**
     * Puts an item frame holding one copy of the chest's item on the chosen face of each
     * single-item chest's support, replacing a frame already there when requested. It follows the
     * validation, scan and counting pattern of executeSigns, but works with entities: existing
     * frames are found by block position and facing, and the new frame is spawned before the old
     * one is removed.
     */
    public static void executeFrames(
            ServerPlayer player,
            ExecuteRequestPayload request)
    {
        ServerLevel level = player.level();

        if (request.searchDistance() < 1 || request.searchDistance() > 20)
        {
            sendExecutionMessage(
                    player,
                    "message.auto_storage_labels_signs.execute.frame.invalid_search_distance");
            return;
        }

        if (isZeroOffset(request.frameOffset()))
        {
            sendExecutionMessage(
                    player,
                    "message.auto_storage_labels_signs.execute.frame.invalid_offset");
            return;
        }

        Item frameItem = BuiltInRegistries.ITEM.getValue(request.frameItemId());
        // Only the plain and the glowing frame item are accepted, compared by identity with the
        // registered items.
        boolean glowFrame = frameItem == Items.GLOW_ITEM_FRAME;
        boolean normalFrame = frameItem == Items.ITEM_FRAME;

        if (!normalFrame && !glowFrame)
        {
            sendExecutionMessage(
                    player,
                    "message.auto_storage_labels_signs.execute.frame.invalid_item");
            return;
        }

        BlockPos referencePos = request.referencePos();
        BlockState referenceState = level.getBlockState(referencePos);

        if (!(referenceState.getBlock() instanceof ChestBlock))
        {
            sendExecutionMessage(
                    player,
                    "message.auto_storage_labels_signs.execute.frame.reference_missing");
            return;
        }

        Direction referenceFacing = referenceState.getValue(ChestBlock.FACING);
        ChestType referenceType = referenceState.getValue(ChestBlock.TYPE);

        ChestCollectionResult collectionResult = collectChestPositions(
                level,
                referencePos,
                request.searchDirection(),
                request.searchDistance(),
                referenceFacing,
                referenceType);

        if (collectionResult.errorMessage() != null)
        {
            sendExecutionMessage(
                    player,
                    "message.auto_storage_labels_signs.execute.frame.scan_error",
                    Component.translatable(collectionResult.errorMessage()));
            return;
        }

        int placed = 0;
        int replaced = 0;
        int existing = 0;
        int blocked = 0;
        int emptyChests = 0;
        int mixedChests = 0;
        boolean missingItems = false;

        for (BlockPos chestPos : collectionResult.positions())
        {
            BlockState chestState = level.getBlockState(chestPos);

            if (!(chestState.getBlock() instanceof ChestBlock chestBlock))
            {
                continue;
            }

            Container container = ChestBlock.getContainer(
                    chestBlock,
                    chestState,
                    level,
                    chestPos,
                    true);

            List<ItemStack> contents = getItemTypes(container);

            if (contents.isEmpty())
            {
                emptyChests++;
                continue;
            }

            if (contents.size() != 1)
            {
                mixedChests++;
                continue;
            }

            ItemStack itemType = contents.iterator().next();
            BlockPos supportPos = calculateRelativePosition(
                    chestPos,
                    referenceFacing,
                    request.frameOffset());

            // The frame entity sits in the block next to the support and faces away from it along
            // the attachment direction.
            Direction attachment = request.framePlacementDirection();
            BlockPos framePos = supportPos.relative(attachment);
            // All frames on that block with that facing are collected; more than one makes a
            // replacement invalid below.
            List<ItemFrame> existingFrames = findMatchingItemFrames(
                    level,
                    framePos,
                    attachment);
            boolean existingFrame = !existingFrames.isEmpty();

            if (existingFrame && !request.replaceExisting())
            {
                existing++;
                continue;
            }

            // The new entity is built for every chest that gets this far but is added to the world
            // only further down.
            ItemFrame newFrame = glowFrame
                    ? new GlowItemFrame(level, framePos, attachment)
                    : new ItemFrame(level, framePos, attachment);

            // Replacement needs exactly one old frame that is not fixed and still survives; the
            // old frame's survival is tested rather than the new one's, since both occupy the same
            // block and face.
            boolean replacementPlacementValid = existingFrames.size() == 1
                    && !((ItemFrameAccessor) existingFrames.getFirst()).isFixed()
                    && existingFrames.getFirst().survives();

            if (existingFrame
                    ? !replacementPlacementValid
                    : !newFrame.survives())
            {
                blocked++;
                continue;
            }

            // Running out of frame items stops the run, as for signs.
            if (!player.hasInfiniteMaterials()
                    && !hasItem(player, frameItem))
            {
                missingItems = true;
                break;
            }

            // The frame shows one item of the chest's type with its components, and its drop
            // chance is then set to zero so the held copy is not released when the frame is
            // broken.
            ItemStack displayStack = itemType.copyWithCount(1);

            newFrame.setItem(displayStack, false);

            ((ItemFrameAccessor) newFrame).setDropChance(0.0F);

            // If the world refuses the entity, any old frame stays and the chest counts as
            // blocked.
            boolean spawned = level.addFreshEntity(newFrame);

            if (!spawned)
            {
                blocked++;
                continue;
            }

            // The old frame is removed only after the new one spawned; dropItem drops it by the
            // vanilla rules with the player passed as the breaker, and discard then removes the
            // entity.
            if (existingFrame)
            {
                ItemFrame oldFrame = existingFrames.getFirst();

                oldFrame.dropItem(level, player);
                oldFrame.discard();
            }

            newFrame.playPlacementSound();

            if (!player.hasInfiniteMaterials())
            {
                consumeOneItem(player, frameItem);
            }

            // A replacement never also counts as placed, so each chest adds to exactly one of the
            // two.
            if (existingFrame)
            {
                replaced++;
            }
            else
            {
                placed++;
            }
        }

        if (!player.hasInfiniteMaterials())
        {
            player.getInventory().setChanged();
            player.inventoryMenu.broadcastChanges();
        }

        Component message = Component.translatable(
                "message.auto_storage_labels_signs.execute.frame.summary",
                placed,
                existing,
                blocked,
                emptyChests,
                mixedChests,
                replaced);

        if (missingItems)
        {
            message = message.copy()
                    .append(Component.literal(" "))
                    .append(Component.translatable(
                    "message.auto_storage_labels_signs.execute.frame.out_of_items"));
        }

        sendExecutionMessage(player, message);
    }

    /**
     * Accepts only a horizontal text direction together with an attachment that is either down,
     * giving a ceiling sign, or horizontal on the other axis than the text; up is always rejected.
     * Example: attachment west with text north passes, attachment west with text east fails,
     * attachment down with any horizontal text passes.
     */
    private static boolean isValidHangingSignDirection(
            Direction attachmentDirection,
            Direction textDirection)
    {
        return textDirection.getAxis().isHorizontal()
                && attachmentDirection != Direction.UP
                && (attachmentDirection == Direction.DOWN
                        || attachmentDirection.getAxis()
                                != textDirection.getAxis());
    }

    /**
     * Builds the hanging-sign state for a sign hung on the attachment face of supportPos, or
     * returns null when the orientation, the block lookup, the attachment test or the survival
     * test fails. Down gives a ceiling sign rotated toward the text direction; a horizontal face
     * gives a wall hanging sign whose facing is the text direction.
     */
    private static BlockState createHangingSignState(
            ServerLevel level,
            BlockPos supportPos,
            Direction attachmentDirection,
            Identifier signItemId,
            Direction textDirection,
            boolean attached)
    {
        if (!isValidHangingSignDirection(
                attachmentDirection,
                textDirection))
        {
            return null;
        }

        BlockPos signPos = supportPos.relative(attachmentDirection);
        BlockState state;

        if (attachmentDirection == Direction.DOWN)
        {
            Item item = BuiltInRegistries.ITEM.getValue(signItemId);

            // The ceiling form is the block that the hanging sign item itself places.
            if (!(item instanceof HangingSignItem hangingSignItem)
                    || !(hangingSignItem.getBlock()
                            instanceof CeilingHangingSignBlock ceilingBlock))
            {
                return null;
            }

            // The ATTACHED value comes straight from the request.
            state = ceilingBlock.defaultBlockState()
                    .setValue(
                            CeilingHangingSignBlock.ROTATION,
                            RotationSegment.convertToSegment(textDirection))
                    .setValue(CeilingHangingSignBlock.ATTACHED, attached);
        }
        else
        {
            // The wall variant is found by name: an item path such as oak_hanging_sign maps to
            // oak_wall_hanging_sign in the same namespace.
            String path = signItemId.getPath();

            if (!path.endsWith("_hanging_sign"))
            {
                return null;
            }

            Identifier wallSignId = Identifier.fromNamespaceAndPath(
                    signItemId.getNamespace(),
                    path.substring(
                            0,
                            path.length() - "_hanging_sign".length())
                            + "_wall_hanging_sign");

            // An id with no such block yields a block that is not a WallHangingSignBlock, which
            // leads to null below.
            Block block = BuiltInRegistries.BLOCK.getValue(wallSignId);

            if (!(block instanceof WallHangingSignBlock wallSignBlock))
            {
                return null;
            }

            state = wallSignBlock.defaultBlockState().setValue(
                    WallHangingSignBlock.FACING,
                    textDirection);

            // canAttachTo tests the support block for the wall form; the ceiling form relies on
            // the final canSurvive test alone.
            if (!wallSignBlock.canAttachTo(
                    level,
                    state,
                    supportPos,
                    attachmentDirection))
            {
                return null;
            }
        }

        // Only a still water source at the sign position makes the sign waterlogged; flowing water
        // gives a dry sign.
        state = state.setValue(
                BlockStateProperties.WATERLOGGED,
                level.getFluidState(signPos).getType()
                        == Fluids.WATER);

        return state.canSurvive(level, signPos) ? state : null;
    }

    /**
     * Maps a standing sign item id to its wall sign block by name, for example oak_sign to
     * oak_wall_sign in the same namespace; ids not ending in _sign, hanging sign ids and names
     * without a registered WallSignBlock give null.
     */
    private static WallSignBlock resolveWallSignBlock(
            Identifier signItemId)
    {
        String path = signItemId.getPath();

        if (!path.endsWith("_sign"))
        {
            return null;
        }

        if (path.endsWith("_hanging_sign"))
        {
            return null;
        }

        String basePath = path.substring(
                0,
                path.length() - "_sign".length());

        Identifier wallSignId = Identifier.fromNamespaceAndPath(
                signItemId.getNamespace(),
                basePath + "_wall_sign");

        Block block = BuiltInRegistries.BLOCK.getValue(wallSignId);

        return block instanceof WallSignBlock wallSignBlock
                ? wallSignBlock
                : null;
    }

    /**
     * Scans every inventory slot for any non-empty stack of exactly this item.
     */
    private static boolean hasItem(
            ServerPlayer player,
            Item requiredItem)
    {
        for (int slot = 0; slot < player.getInventory().getContainerSize();
                slot++)
        {
            ItemStack stack = player.getInventory().getItem(slot);

            if (!stack.isEmpty() && stack.getItem() == requiredItem)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Takes one item from the first matching slot in slot order; nothing changes if no slot
     * matches, which the execute methods avoid by calling hasItem first.
     */
    private static void consumeOneItem(
            ServerPlayer player,
            Item requiredItem)
    {
        for (int slot = 0; slot < player.getInventory().getContainerSize();
                slot++)
        {
            ItemStack stack = player.getInventory().getItem(slot);

            if (!stack.isEmpty() && stack.getItem() == requiredItem)
            {
                stack.shrink(1);
                return;
            }
        }
    }

    /**
     * Wraps the key and its arguments in a translatable component and sends it through the
     * component overload.
     */
    private static void sendExecutionMessage(
            ServerPlayer player,
            String translationKey,
            Object... args)
    {
        sendExecutionMessage(
                player,
                Component.translatable(translationKey, args));
    }

    private static void sendExecutionMessage(
            ServerPlayer player,
            Component message)
    {
        // The false flag sends the message to chat rather than the action bar.
        player.sendSystemMessage(message, false);
    }

    /**
     * Returns one single-count copy per distinct item and component combination, in slot order; a
     * null container gives an empty list, which callers count as an empty chest.
     */
    private static List<ItemStack> getItemTypes(
            Container container)
    {
        List<ItemStack> result = new ArrayList<>();

        if (container == null)
        {
            return result;
        }

        for (int slot = 0; slot < container.getContainerSize(); slot++)
        {
            ItemStack stack = container.getItem(slot);

            if (stack.isEmpty())
            {
                continue;
            }

            // Components take part in the comparison, so two enchanted books with different
            // enchantments count as two types.
            boolean known = result.stream()
                    .anyMatch(existing -> ItemStack.isSameItemSameComponents(
                    existing,
                    stack));

            if (!known)
            {
                result.add(stack.copyWithCount(1));
            }
        }

        return result;
    }

    /**
     * Builds the ordered set of chest anchors for one row: the reference first, then the chain in
     * the positive direction, then the negative one, with the LinkedHashSet keeping that order and
     * dropping repeats. A horizontal search first measures the nearest matching chest on each
     * horizontal axis to choose between an X row and a Z row; a vertical search uses up and down
     * directly.
     */
    private static ChestCollectionResult collectChestPositions(
            ServerLevel level,
            BlockPos referencePos,
            SearchDirection searchDirection,
            int searchDistance,
            Direction referenceFacing,
            ChestType referenceType)
    {
        Set<BlockPos> result = new LinkedHashSet<>();

        result.add(referencePos);

        boolean xAxisFound = false;
        boolean zAxisFound = false;
        boolean yAxisFound = false;

        if (searchDirection == SearchDirection.HORIZONTAL)
        {
            ChestSearchResult east = findNextChest(
                    level,
                    referencePos,
                    Direction.EAST,
                    searchDistance,
                    referenceFacing,
                    referenceType);

            ChestSearchResult west = findNextChest(
                    level,
                    referencePos,
                    Direction.WEST,
                    searchDistance,
                    referenceFacing,
                    referenceType);

            ChestSearchResult north = findNextChest(
                    level,
                    referencePos,
                    Direction.NORTH,
                    searchDistance,
                    referenceFacing,
                    referenceType);

            ChestSearchResult south = findNextChest(
                    level,
                    referencePos,
                    Direction.SOUTH,
                    searchDistance,
                    referenceFacing,
                    referenceType);

            // Integer.MAX_VALUE means no chest on that axis. Example: a chest 2 blocks east and
            // another 3 blocks north give xDistance 2 and zDistance 3, so the row runs along X.
            int xDistance = getNearestDistance(east, west);
            int zDistance = getNearestDistance(north, south);

            xAxisFound = xDistance != Integer.MAX_VALUE;
            zAxisFound = zDistance != Integer.MAX_VALUE;

            // Die nähere Achse gewinnt; bei gleichem Abstand ist die Reihe mehrdeutig.
            if (xAxisFound && zAxisFound)
            {
                if (xDistance < zDistance)
                {
                    zAxisFound = false;
                }
                else if (zDistance < xDistance)
                {
                    xAxisFound = false;
                }
                else
                {
                    // The error result keeps the reference in its set and both axis flags set, but
                    // callers stop at the error key.
                    return new ChestCollectionResult(
                            result,
                            true,
                            true,
                            false,
                            "message.auto_storage_labels_signs.check.ambiguous_row");
                }
            }

            // Only the chosen axis is scanned, in both directions; chests on the other axis are
            // left out.
            if (xAxisFound)
            {
                scanDirection(
                        level,
                        referencePos,
                        Direction.EAST,
                        searchDistance,
                        referenceFacing,
                        referenceType,
                        result);

                scanDirection(
                        level,
                        referencePos,
                        Direction.WEST,
                        searchDistance,
                        referenceFacing,
                        referenceType,
                        result);
            }
            else if (zAxisFound)
            {
                scanDirection(
                        level,
                        referencePos,
                        Direction.NORTH,
                        searchDistance,
                        referenceFacing,
                        referenceType,
                        result);

                scanDirection(
                        level,
                        referencePos,
                        Direction.SOUTH,
                        searchDistance,
                        referenceFacing,
                        referenceType,
                        result);
            }
        }
        else
        {
            ChestSearchResult up = findNextChest(
                    level,
                    referencePos,
                    Direction.UP,
                    searchDistance,
                    referenceFacing,
                    referenceType);

            ChestSearchResult down = findNextChest(
                    level,
                    referencePos,
                    Direction.DOWN,
                    searchDistance,
                    referenceFacing,
                    referenceType);

            // Any matching chest above or below makes a column.
            yAxisFound = up != null || down != null;

            if (yAxisFound)
            {
                scanDirection(
                        level,
                        referencePos,
                        Direction.UP,
                        searchDistance,
                        referenceFacing,
                        referenceType,
                        result);

                scanDirection(
                        level,
                        referencePos,
                        Direction.DOWN,
                        searchDistance,
                        referenceFacing,
                        referenceType,
                        result);
            }
        }

        return new ChestCollectionResult(
                result,
                xAxisFound,
                zAxisFound,
                yAxisFound,
                null);
    }

    /**
     * Turns the axis flags into a message key; with no axis flag for the requested search kind,
     * only the reference chest was found.
     */
    private static String buildAxisMessage(
            SearchDirection searchDirection,
            ChestCollectionResult collectionResult)
    {
        if (searchDirection == SearchDirection.HORIZONTAL)
        {
            if (!collectionResult.xAxisFound()
                    && !collectionResult.zAxisFound())
            {
                return "message.auto_storage_labels_signs.check.reference_only";
            }

            return collectionResult.xAxisFound()
                    ? "message.auto_storage_labels_signs.check.row_x"
                    : "message.auto_storage_labels_signs.check.row_z";
        }

        if (!collectionResult.yAxisFound())
        {
            return "message.auto_storage_labels_signs.check.reference_only";
        }

        return "message.auto_storage_labels_signs.check.row_y";
    }

    /**
     * Returns the nearer of two hits, a missing hit counting as Integer.MAX_VALUE, so two misses
     * return that value.
     */
    private static int getNearestDistance(
            ChestSearchResult first,
            ChestSearchResult second)
    {
        int firstDistance = first != null
                ? first.distance()
                : Integer.MAX_VALUE;

        int secondDistance = second != null
                ? second.distance()
                : Integer.MAX_VALUE;

        return Math.min(firstDistance, secondDistance);
    }

    /**
     * Walks one block at a time up to searchDistance blocks from start and returns the first
     * matching chest anchor with its step count, or null. Other blocks and chests with the wrong
     * facing or size are stepped over, so searchDistance bounds the gap to the next chest, and the
     * other half of start's own double chest is skipped by comparing logical ids. Example: with
     * searchDistance 3 a chest two blocks away is found at distance 2, while one four blocks away
     * is not found.
     */
    private static ChestSearchResult findNextChest(
            ServerLevel serverLevel,
            BlockPos start,
            Direction direction,
            int searchDistance,
            Direction referenceFacing,
            ChestType referenceType)
    {
        BlockState startState = serverLevel.getBlockState(start);
        BlockPos startId = getLogicalChestId(start, startState);

        for (int distance = 1; distance <= searchDistance; distance++)
        {
            BlockPos candidate = start.relative(direction, distance);
            BlockState candidateState = serverLevel.getBlockState(candidate);

            if (!isMatchingChestStructure(
                    candidateState,
                    referenceFacing,
                    referenceType))
            {
                continue;
            }

            BlockPos candidateId =
                    getLogicalChestId(candidate, candidateState);

            if (candidateId.equals(startId))
            {
                continue;
            }

            // A double chest comes back as the half matching the reference half, which can be the
            // partner of the block stepped on.
            BlockPos match = resolveMatchingAnchor(
                    serverLevel,
                    candidate,
                    candidateState,
                    referenceFacing,
                    referenceType);

            if (match != null)
            {
                return new ChestSearchResult(match, distance);
            }
        }

        return null;
    }

    /**
     * Follows the row by calling findNextChest again from the last chest found, so each hop may
     * cover up to searchDistance blocks. It stops when no further chest is in reach, when the next
     * anchor is already in the set, or when the shared set reaches MAX_CHESTS.
     */
    private static void scanDirection(
            ServerLevel serverLevel,
            BlockPos start,
            Direction direction,
            int searchDistance,
            Direction referenceFacing,
            ChestType referenceType,
            Set<BlockPos> result)
    {
        BlockPos current = start;

        while (result.size() < MAX_CHESTS)
        {
            ChestSearchResult searchResult = findNextChest(
                    serverLevel,
                    current,
                    direction,
                    searchDistance,
                    referenceFacing,
                    referenceType);

            if (searchResult == null)
            {
                return;
            }

            BlockPos next = searchResult.position();

            // A repeat anchor ends the scan, so the chain can never loop.
            if (!result.add(next))
            {
                return;
            }

            current = next;
        }
    }

    /**
     * A candidate matches when it is a chest with the reference's facing and the same
     * single-or-double kind; left and right halves both match a double reference, and
     * resolveMatchingAnchor picks the right half afterwards.
     */
    private static boolean isMatchingChestStructure(
            BlockState candidateState,
            Direction referenceFacing,
            ChestType referenceType)
    {
        if (!(candidateState.getBlock() instanceof ChestBlock))
        {
            return false;
        }

        if (candidateState.getValue(ChestBlock.FACING) != referenceFacing)
        {
            return false;
        }

        ChestType candidateType = candidateState.getValue(ChestBlock.TYPE);

        return referenceType == ChestType.SINGLE
                ? candidateType == ChestType.SINGLE
                : candidateType != ChestType.SINGLE;
    }

    /**
     * Returns the block of the candidate chest that has the same role as the reference block: the
     * candidate itself for single chests or when its half equals the reference half, otherwise its
     * connected partner if that partner is a chest with the reference facing and half. Using the
     * same half on every chest keeps offsets from calculateRelativePosition consistent along the
     * row.
     */
    private static BlockPos resolveMatchingAnchor(
            ServerLevel serverLevel,
            BlockPos candidate,
            BlockState candidateState,
            Direction referenceFacing,
            ChestType referenceType)
    {
        if (referenceType == ChestType.SINGLE)
        {
            return candidateState.getValue(ChestBlock.TYPE) == ChestType.SINGLE
                    ? candidate
                    : null;
        }

        ChestType candidateType = candidateState.getValue(ChestBlock.TYPE);

        // Example: with a LEFT reference a LEFT candidate is returned as is, while a RIGHT
        // candidate leads to its LEFT partner.
        if (candidateType == referenceType)
        {
            return candidate;
        }

        BlockPos partnerPos = ChestBlock.getConnectedBlockPos(
                candidate,
                candidateState);

        BlockState partnerState = serverLevel.getBlockState(partnerPos);

        if (!(partnerState.getBlock() instanceof ChestBlock))
        {
            return null;
        }

        if (partnerState.getValue(ChestBlock.FACING) != referenceFacing)
        {
            return null;
        }

        return partnerState.getValue(ChestBlock.TYPE) == referenceType
                ? partnerPos
                : null;
    }

    /**
     * Gives one position per chest: the block itself for non-chests and single chests, and for a
     * double chest the lower of its two halves, so both halves get the same id.
     */
    private static BlockPos getLogicalChestId(
            BlockPos pos,
            BlockState state)
    {
        if (!(state.getBlock() instanceof ChestBlock))
        {
            return pos;
        }

        ChestType type = state.getValue(ChestBlock.TYPE);

        if (type == ChestType.SINGLE)
        {
            return pos;
        }

        BlockPos partner = ChestBlock.getConnectedBlockPos(pos, state);

        return getLowerPosition(pos, partner);
    }

    /**
     * Orders positions by X, then Y, then Z and returns the smaller, the first one winning a full
     * tie. Example: halves at (4, 64, 10) and (5, 64, 10) give (4, 64, 10).
     */
    private static BlockPos getLowerPosition(
            BlockPos first,
            BlockPos second)
    {
        if (first.getX() != second.getX())
        {
            return first.getX() < second.getX() ? first : second;
        }

        if (first.getY() != second.getY())
        {
            return first.getY() < second.getY() ? first : second;
        }

        return first.getZ() <= second.getZ() ? first : second;
    }

    /**
     * Snapshot of a sign on another face of the support, kept so the removal step can confirm the
     * same block entity and state are still present.
     */
    private record AttachedSign(
            BlockPos position,
            BlockState state,
            SignBlockEntity entity)
    {
    }

    /**
     * Looks at all six neighbours of the support and records signs that hang from or rest on it.
     * The target position and any position reserved as another chest's support are skipped, so
     * neither is ever scheduled for removal.
     */
    private static List<AttachedSign> findAttachedSigns(
            ServerLevel serverLevel,
            BlockPos supportPos,
            BlockPos newSignPos,
            Set<BlockPos> reservedSupports)
    {
        List<AttachedSign> result = new ArrayList<>();

        for (Direction direction : Direction.values())
        {
            BlockPos surface = supportPos.relative(direction);

            if (surface.equals(newSignPos)
                    || reservedSupports.contains(surface))
            {
                continue;
            }

            BlockState state = serverLevel.getBlockState(surface);

            if (!isSignAttachedOnSide(state, direction))
            {
                continue;
            }

            // A wall hanging sign is kept only when it can actually attach to this support from
            // that side.
            if (state.getBlock() instanceof WallHangingSignBlock wall
                    && !wall.canAttachTo(
                            serverLevel,
                            state,
                            supportPos,
                            direction))
            {
                continue;
            }

            // Only positions with a sign block entity are recorded, since the removal step
            // compares that entity.
            if (serverLevel.getBlockEntity(surface)
                    instanceof SignBlockEntity entity)
            {
                result.add(new AttachedSign(
                        surface,
                        state,
                        entity));
            }
        }

        return result;
    }

    /**
     * supportSide points from the support to the sign's block. A ceiling hanging sign counts when
     * below, a standing sign when above, a wall hanging sign when beside the support with its
     * facing across that side's axis, and a wall sign when it faces away along supportSide.
     * Example: a wall sign east of the support facing east counts, one facing north does not.
     */
    private static boolean isSignAttachedOnSide(
            BlockState state,
            Direction supportSide)
    {
        if (state.getBlock() instanceof CeilingHangingSignBlock)
        {
            return supportSide == Direction.DOWN;
        }

        if (state.getBlock() instanceof StandingSignBlock)
        {
            return supportSide == Direction.UP;
        }

        if (state.getBlock() instanceof WallHangingSignBlock)
        {
            return supportSide.getAxis().isHorizontal()
                    && state.getValue(
                            WallHangingSignBlock.FACING)
                            .getAxis() != supportSide.getAxis();
        }

        return state.getBlock() instanceof WallSignBlock
                && supportSide.getAxis().isHorizontal()
                && state.getValue(WallSignBlock.FACING)
                        == supportSide;
    }

    /**
     * A sign may go only into air or water; any water state counts here, flowing water included.
     */
    private static boolean isEmptySignTarget(
            BlockState state)
    {
        return state.isAir() || state.is(Blocks.WATER);
    }

    /**
     * Collects every support position the request's enabled decorations need across all chests of
     * the row, signs and frames alike; executeSigns uses it so that no sign is placed into or
     * removed from a position another chest uses as support.
     */
    private static Set<BlockPos> collectSelectedSupports(
            Set<BlockPos> positions,
            Direction referenceFacing,
            ExecuteRequestPayload request)
    {
        Set<BlockPos> result = new LinkedHashSet<>();

        for (BlockPos position : positions)
        {
            if (request.signEnabled())
            {
                result.add(calculateRelativePosition(
                        position,
                        referenceFacing,
                        request.signOffset()));
            }

            if (request.frameEnabled())
            {
                result.add(calculateRelativePosition(
                        position,
                        referenceFacing,
                        request.frameOffset()));
            }
        }

        return result;
    }

    private static boolean hasMatchingItemFrame(
            ServerLevel level,
            BlockPos expectedPos,
            Direction expectedDirection)
    {
        // True when at least one frame sits on that block facing that way.
        return !findMatchingItemFrames(
                level,
                expectedPos,
                expectedDirection).isEmpty();
    }

    /**
     * Searches the block's box grown by a quarter block each way, then keeps only frames whose
     * block position and facing match exactly, so frames on neighbouring blocks or other faces
     * drop out.
     */
    private static List<ItemFrame> findMatchingItemFrames(
            ServerLevel level,
            BlockPos expectedPos,
            Direction expectedDirection)
    {
        AABB searchBox = new AABB(expectedPos).inflate(0.25D);

        List<ItemFrame> frames = level.getEntitiesOfClass(
                ItemFrame.class,
                searchBox);

        return frames.stream()
                .filter(frame -> frame.getPos().equals(expectedPos)
                && frame.getDirection() == expectedDirection)
                .toList();
    }

    private static boolean canPlaceItemFrame(
            ServerLevel level,
            BlockPos position,
            Direction direction)
    {
        // Tests placement with a frame that is built but never added to the world.
        ItemFrame testFrame = new ItemFrame(
                level,
                position,
                direction);

        return testFrame.survives();
    }

    /**
     * Turns an offset given relative to the reference chest into a world position: Y goes straight
     * up, X along the facing's clockwise turn and Z along the facing. Example: for a chest facing
     * north and offset (1, 2, -1) the result is 2 up, 1 east and 1 south of the chest.
     */
    private static BlockPos calculateRelativePosition(
            BlockPos chestPos,
            Direction facing,
            BlockPos offset)
    {
        BlockPos pos = chestPos.above(offset.getY());

        pos = pos.relative(
                facing.getClockWise(),
                offset.getX());

        return pos.relative(
                facing,
                offset.getZ());
    }

    /**
     * Wraps with the wall-sign width of 16 characters.
     */
    private static List<String> wrapSignText(String text)
    {
        return wrapSignText(text, 16);
    }

    /**
     * Greedy word wrap: the text is split on whitespace, long words are cut by splitLongWord, and
     * pieces are joined with single spaces while a line stays within maxLineLength. At most four
     * lines come back and any remaining text is dropped. Example with width 10: Polished
     * Blackstone Bricks wraps to Polished, Blackstone and Bricks.
     */
    private static List<String> wrapSignText(
            String text,
            int maxLineLength)
    {
        List<String> lines = new ArrayList<>();

        String[] words = text.trim().split("\\s+");

        StringBuilder currentLine = new StringBuilder();

        for (String word : words)
        {
            List<String> wordParts = splitLongWord(
                    word,
                    maxLineLength);

            for (String wordPart : wordParts)
            {
                if (currentLine.isEmpty())
                {
                    currentLine.append(wordPart);
                    continue;
                }

                int nextLength = currentLine.length()
                        + 1
                        + wordPart.length();

                if (nextLength <= maxLineLength)
                {
                    currentLine.append(" ").append(wordPart);
                }
                else
                {
                    lines.add(currentLine.toString());

                    currentLine = new StringBuilder(wordPart);
                }

                // The fourth finished line ends the wrap at once, discarding the piece just
                // started.
                if (lines.size() == 4)
                {
                    return lines;
                }
            }
        }

        // The last open line is added only while fewer than four lines exist.
        if (!currentLine.isEmpty() && lines.size() < 4)
        {
            lines.add(currentLine.toString());
        }

        return lines;
    }

    /**
     * Cuts a word longer than maxLineLength into pieces of at most that length, shortening a piece
     * when the rest after it would be 1 to 3 characters so the last piece has four. Example with
     * width 10: a 12-letter word splits 8 + 4, a 23-letter word 10 + 9 + 4, and a word of 10 or
     * fewer letters stays whole.
     */
    private static List<String> splitLongWord(
            String word,
            int maxLineLength)
    {
        List<String> result = new ArrayList<>();

        int start = 0;
        int minimumLastPartLength = 4;

        while (word.length() - start > maxLineLength)
        {
            int remaining = word.length() - start;

            int partLength = maxLineLength;

            // Zu kurze Reststücke vermeiden, indem der aktuelle Teil gekürzt wird.
            if (remaining - partLength > 0
                    && remaining - partLength < minimumLastPartLength)
            {
                // The piece loses as many characters as the last piece would fall short of four.
                partLength = maxLineLength
                        - (minimumLastPartLength
                        - (remaining - partLength));
            }

            int end = start + partLength;

            result.add(word.substring(start, end));

            start = end;
        }

        if (start < word.length())
        {
            result.add(word.substring(start));
        }

        return result;
    }

    /**
     * True only for (0, 0, 0), which would name the chest itself as the support.
     */
    private static boolean isZeroOffset(BlockPos offset)
    {
        return offset.getX() == 0 && offset.getY() == 0 && offset.getZ() == 0;
    }

    /**
     * Failure form of the check response: success false, the error key in the message slot and all
     * eight counts zero.
     */
    private static CheckResponsePayload fatal(String errorKey)
    {
        return new CheckResponsePayload(
                false,
                errorKey,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0);
    }

    /**
     * Anchor found by findNextChest and the number of steps it took; the steps decide which
     * horizontal axis wins.
     */
    private record ChestSearchResult(
            BlockPos position,
            int distance)
    {
    }

    /**
     * Result of collectChestPositions: the ordered anchors, the axis flags for the row found, and
     * an error key that is null on success.
     */
    private record ChestCollectionResult(
            Set<BlockPos> positions,
            boolean xAxisFound,
            boolean zAxisFound,
            boolean yAxisFound,
            String errorMessage)
    {
    }
}
